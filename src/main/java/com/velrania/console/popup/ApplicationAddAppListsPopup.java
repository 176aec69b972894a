/*
 * Lets the user pick application lists from a lazily loaded folder tree, a table of all lists or a
 * search table, and links each pick to the parent ids in vecParentId. The constructor sets the
 * title from the management type and builds the three views through CreateAndPlaceObjects. It then
 * reloads the full table and opens on the tree with OK disabled; the toggle buttons swap which
 * view fills choosePanel. Table row callbacks and the tree listener enable OK, and OkClicked reads
 * the selection of the active view, asks about schedule templates and activation, then creates one
 * relation per item, naming the relation by parent type. Tree folder contents are fetched from the
 * agent by GetSubGroups on first selection, and the search operators also come from the agent.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataTableApplicationLists;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ApplicationTools;
import com.velrania.console.utils.BalloonTip;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Popup for choosing application lists to assign to a parent object.
 */
public class ApplicationAddAppListsPopup extends AutoDisplayPopup
{		
	/**
	 * Services object used for icons, the agent proxy and the top-node lookup, and passed as
	 * context to every relation created in OkClicked.
	 */
	private ConsoleNodeServices 	consoleServices;

	/**
	 * Kind of application handling that picks the title, the icons and the management-type filter
	 * sent in member queries; OkClicked may override it per item based on that item's icon.
	 */
	private String	 				strManagementType;
	/**
	 * Type of the objects receiving the lists. It selects the relation name in OkClicked, decides
	 * whether the user-assignment box exists, and adds extra query parameters.
	 */
	private String 					strParentType;
	/**
	 * Ids of the receiving objects. The whole vector goes into each CreateRelation call, and into
	 * member queries for schedule-template or application parents.
	 */
	private Vector 					vecParentId = new Vector();
	
	/**
	 * Name and id of the tree root; they keep these defaults until GetTopNodeParams returns values
	 * in CreateAndPlaceObjects.
	 */
	protected String 				strTopNode = "";
	protected Integer 				iTopNodeId = new Integer(0);

	/**
	 * Default small icon for list nodes whose server icon is empty.
	 */
	protected String strAtomIcon;
	/**
	 * Small icon for folder nodes and for subfolders with an empty server icon; strGroupLargeIcon
	 * labels the hierarchy toggle button.
	 */
	protected String strGroupIcon;
	protected String strGroupLargeIcon;
	/**
	 * Object type of folder nodes. It is also stored as the description of every folder node,
	 * which is how the tree listener tells a folder that may need loading from a list node.
	 */
	private String strObjectGroupType;
	
	public Vector vecMemberList = new Vector();

	private JPanel centralPanel;
	private JPanel choosePanel;

	private JButtonBar leftMenuPane;

	/**
	 * The group makes the three view buttons mutually exclusive, and its selected model tells
	 * OkClicked which view the selection comes from.
	 */
	private ButtonGroup leftButtonGroup;
	private JToggleButton sectionAtoms;
	private JToggleButton sectionSearch;
	private JToggleButton sectionHierarchy;

	/**
	 * Created only for user or user-group parents, and read only on those branches of OkClicked.
	 */
	private JCheckBox cboxPrimaryUser;

	/**
	 * Two tables of the same type: one holds all lists, and the other holds search results and is
	 * refilled by buttonSearchClicked.
	 */
	private DataTableApplicationLists tableApplicationLists;
	private DataTableApplicationLists tableApplicationListsSearch;

	protected TreePanel TreePanelHierarchy = null;
	
	/**
	 * Raw operator keys, index-aligned with the localized labels shown in comboOperators.
	 */
	private Vector vecOperators;
	private JComboBox comboOperators;
	private JTextField jTextFieldValues;
	private JButton buttonSearch;

	/**
	 * Object type whose Name attribute the operator list is requested for.
	 */
	private static final String INSTALLED_SOFTWARE = "Installed Software";
	
	/**
	 * Builds the popup for the given parents. Order matters here: strObjectGroupType must be set
	 * before CreateAndPlaceObjects, because the tree and the top-node lookup read it. The full
	 * table must exist before its management type is set and it is reloaded.
	 */
	public ApplicationAddAppListsPopup(ConsoleNodeServices consoleServices, String strManagementType, String strParentType, Vector vecParentId)
	{
		super(new Vector(), new Vector(), consoleServices);
		
		this.consoleServices = consoleServices;
		this.strManagementType = strManagementType;
		this.strParentType = strParentType;
		this.vecParentId = vecParentId;
		
		// The title follows the management type; any other type gets the generic assignment title.
		if (strManagementType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION))
		{
			setTitle(WidgetLocale.Lookup("_WINTITLE_APPLICATIONLISTSTOMONITOR_POPUP_"));
		}
		else if (strManagementType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION))
		{
			setTitle(WidgetLocale.Lookup("_WINTITLE_APPLICATIONLISTSTOPROHIBIT_POPUP_"));
		}
		else if (strManagementType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
		{
			setTitle(WidgetLocale.Lookup("_WINTITLE_APPLICATIONLISTSTOPROTECT_POPUP_"));
		}
		else
		{
			setTitle(WidgetLocale.Lookup("_WINTITLE_ASSIGNAPPLIST_POPUP_"));
		}
		
		this.strObjectGroupType = Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER;
		CreateAndPlaceObjects();
		
		// For user and user-group parents the full table is restricted to protected applications;
		// buttonSearchClicked and GetSubGroups apply the same rule to the search table and the
		// tree queries.
		if (strParentType.equals(Handler.OBJECTTYPE_USER) || strParentType.equals(Handler.OBJECTTYPE_USERGROUP))
		{
			tableApplicationLists.SetManagementType(Handler.OBJECTTYPE_PROTECTEDAPPLICATION);
		}
		
		tableApplicationLists.Reload();
		
		pack();

		// Set after pack(), so the first window size comes from the components' natural sizes;
		// this preferred size only counts on later layout passes.
		centralPanel.setPreferredSize(new Dimension(480,350));
		
		setResizable(true);
		
		// CreateAndPlaceObjects ended on the table view; this switches the visible view to the
		// hierarchy tree.
		sectionHierarchy.doClick();

		// The hierarchy action does not touch the OK button, so OK is disabled here until the tree
		// listener or a table row selection enables it.
		SetIsOkButtonEnabled(false);
		
		CenterWindow();
	}
	
	@Override
	protected void CreateAndPlaceObjects()
	{
		// The button bar sits in a scroll pane on the left. On the right are a note at the top,
		// the active view in choosePanel in the centre, and, for user parents, the assignment box
		// at the bottom.
		JPanel panelinit = new JPanel();
		panelinit.setLayout(new BorderLayout());
		GetPanel().add(panelinit, BorderLayout.CENTER);

		leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
		leftMenuPane.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
		centralPanel = new JPanel();

		leftButtonGroup = new ButtonGroup();
		
		// A throwaway text field only supplies the look-and-feel's text background colour for the
		// button bar.
		JTextField tfTmp = new JTextField();
		leftMenuPane.setBackground(tfTmp.getBackground());
		
		JScrollPane scrollPane = new JScrollPane(leftMenuPane);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		panelinit.add(scrollPane, BorderLayout.WEST);
		panelinit.add(centralPanel, BorderLayout.CENTER);

		centralPanel.setLayout(new BorderLayout());
		
		JTextArea notePane = new JTextArea();
		notePane.setLineWrap(true);
		notePane.setWrapStyleWord(true);
		notePane.setEditable(false);
		notePane.setOpaque(false);
		notePane.setText(WidgetLocale.Lookup("_POPUP_ASSIGNAPPLIST_NOTE_"));		
		
		centralPanel.add(notePane, BorderLayout.NORTH);

		choosePanel = new JPanel();
		choosePanel.setLayout(new BorderLayout());
		centralPanel.add(choosePanel, BorderLayout.CENTER);

		if (strParentType.equals(Handler.OBJECTTYPE_USER) || strParentType.equals(Handler.OBJECTTYPE_USERGROUP))
		{
			JPanel panelUserAssignment = new JPanel();
			panelUserAssignment.setLayout(new GridBagLayout());

			TitledBorder border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_USERASSIGNMENTPROPERTIES_"));
			border.setTitleFont(DefaultFontPB);
			panelUserAssignment.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5, 5, 5, 5);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0.;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.gridx = 0;
			gbc.gridy = 0;
			
			cboxPrimaryUser = new JCheckBox(" " + WidgetLocale.Lookup("_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_"));
			cboxPrimaryUser.setName("_PREF_USERASSIGNMENTNOTONLYPRIMARYUSER_");
			// The box starts checked only if the stored preference is exactly "true".
			cboxPrimaryUser.setSelected(GetConsole().GetPreference("UserAssignmentNotOnlyPrimaryUser").equals("true"));

			panelUserAssignment.add(cboxPrimaryUser, gbc);
			
			new BalloonTip(cboxPrimaryUser, "_DB_ATTR_NOTONLYPRIMARYUSER_");

			centralPanel.add(panelUserAssignment, BorderLayout.SOUTH);
		}
		
		// A double-click confirms the popup only when OK is already enabled. A selection of
		// exactly one row enables OK; selections of other sizes leave the button as it was, and
		// switching views disables it again.
		tableApplicationLists = new DataTableApplicationLists(GetConsole(), "PersistencyManagedApplication", false, strManagementType, strParentType, vecParentId, false)
		{
			@Override
			public void RowDoubleClicked(int currentRow)
			{
				if (ApplicationAddAppListsPopup.this.IsOkButtonEnabled())
				{
					ApplicationAddAppListsPopup.this.OkClicked();
				}
			}
			
			@Override
			public void RowsSelected(Vector vec)
			{
				if (vec.size() == 1)
				{
					ApplicationAddAppListsPopup.this.SetIsOkButtonEnabled(true);
				}
			}
		};
		
		// Same row behaviour for the search results table, which also returns null from
		// GetActionLayer.
		tableApplicationListsSearch = new DataTableApplicationLists(GetConsole(), "PersistencyManagedApplication", false, strManagementType, strParentType, vecParentId, false)
		{
			@Override
			public Vector GetActionLayer(int selectedRow)
			{
				return null;
			}

			@Override
			public void RowDoubleClicked(int currentRow)
			{
				if (ApplicationAddAppListsPopup.this.IsOkButtonEnabled())
				{
					ApplicationAddAppListsPopup.this.OkClicked();
				}
			}
			
			@Override
			public void RowsSelected(Vector vec)
			{
				if (vec.size() == 1)
				{
					ApplicationAddAppListsPopup.this.SetIsOkButtonEnabled(true);
				}
			}
		};
		
		// Folder icons follow the management type; the fallback uses the generic application-lists
		// folder.
		if (strManagementType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION))
		{
			strGroupIcon = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_MONITOREDAPPLICATIONS_FOLDER);
			strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType(Handler.OBJECTTYPE_MONITOREDAPPLICATIONS_FOLDER);
		}
		else if (strManagementType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION))
		{
			strGroupIcon = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_PROHIBITEDAPPLICATIONS_FOLDER);
			strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType(Handler.OBJECTTYPE_PROHIBITEDAPPLICATIONS_FOLDER);
		}
		else if (strManagementType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
		{
			strGroupIcon = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_PROTECTEDAPPLICATIONS_FOLDER);
			strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType(Handler.OBJECTTYPE_PROTECTEDAPPLICATIONS_FOLDER);
		}
		else
		{
			strGroupIcon = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER);
			strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER);
		}
		
		strAtomIcon = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_APPLICATIONLISTS);
		
		// At this point strTopNode is still empty and iTopNodeId is 0, so the root built here is a
		// placeholder; SetRootNode replaces it once the real top node is known.
		TreePanelHierarchy = new TreePanel(strTopNode, false);
		
		JPanel panelHierarchy = new JPanel();
		GridBagConstraints cHierarchy = new GridBagConstraints();
					
		panelHierarchy.setLayout(new GridBagLayout());
		cHierarchy.gridx = 0;
		cHierarchy.gridy = 1;
		cHierarchy.gridwidth = GridBagConstraints.REMAINDER;
		cHierarchy.gridheight = 1;
		cHierarchy.fill = GridBagConstraints.BOTH;
		cHierarchy.anchor = GridBagConstraints.CENTER;
		cHierarchy.weightx = 1.0;
		cHierarchy.weighty = 1.0;
		cHierarchy.insets = new Insets(5,5,5,5);
		panelHierarchy.add(TreePanelHierarchy, cHierarchy);

		JPanel panelTable = new JPanel();
		GridBagConstraints cTable = new GridBagConstraints();
		
		panelTable.setLayout(new GridBagLayout());
		cTable.gridx = 0;
		cTable.gridy = 1;
		cTable.gridwidth = GridBagConstraints.REMAINDER;
		cTable.gridheight = 1;
		cTable.fill = GridBagConstraints.BOTH;
		cTable.anchor = GridBagConstraints.CENTER;
		cTable.weightx = 1.0;
		cTable.weighty = 1.0;
		cTable.insets = new Insets(5,5,5,5);
		panelTable.add(tableApplicationLists.GetWidget(), cTable);

		// Search view: the criteria box sits at grid row 1 and the results table at row 3, where
		// it takes all extra space.
		final JPanel panelsearch = new JPanel();

		JPanel dlgPanel = new JPanel();
		GridBagConstraints layout = new GridBagConstraints();
		panelsearch.setLayout(new GridBagLayout());

		layout.gridx = 0;
		layout.gridy = 1;
		layout.gridwidth = 1;
		layout.gridheight = 1;
		layout.fill = GridBagConstraints.HORIZONTAL;
		layout.anchor = GridBagConstraints.CENTER;
		layout.insets = new Insets(5,0,0,0);

		dlgPanel.setLayout(new GridBagLayout());

		TitledBorder DescribeBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DESCRIBE_APPLICATION_"));
		DescribeBorder.setTitleFont(DefaultFontPB);
		dlgPanel.setBorder(BorderFactory.createCompoundBorder(DescribeBorder, BorderFactory.createEmptyBorder(5,5,5,5)));

		panelsearch.add(dlgPanel,layout);

		GridBagConstraints layoutTableSearch;
		layoutTableSearch = new GridBagConstraints();

		layoutTableSearch.gridx = 0;
		layoutTableSearch.gridy = 3;
		layoutTableSearch.gridwidth = GridBagConstraints.REMAINDER;
		layoutTableSearch.gridheight = 1;
		layoutTableSearch.fill = GridBagConstraints.BOTH;
		layoutTableSearch.anchor = GridBagConstraints.CENTER;
		layoutTableSearch.weightx = 1.0;
		layoutTableSearch.weighty = 1.0;
		layoutTableSearch.insets = new Insets(5,5,5,5);

		panelsearch.add(tableApplicationListsSearch.GetWidget(), layoutTableSearch);

		GridBagConstraints glayout = new GridBagConstraints();
		GridBagConstraints glayout2 = new GridBagConstraints();

		final JLabel operatorLabel = new JLabel(WidgetLocale.Lookup("_POPUP_OPERATOR_"));
		operatorLabel.setFont(this.DefaultFontPB);
		vecOperators = new Vector();
		
		comboOperators = new JComboBox();
		comboOperators.setFont(this.DefaultFontPB);

		comboOperators.setMinimumSize(new Dimension(100,20));
		comboOperators.setUI(new MetalComboBoxUI());

		glayout.gridx = 0;
		glayout.gridy = 0;
		glayout.gridwidth = 1;
		glayout.gridheight = 1;
		glayout.anchor = GridBagConstraints.CENTER;
		glayout.weightx = 0.;
		glayout.weighty = 0.;
		glayout.insets = new Insets(5,5,5,5);

		dlgPanel.add(operatorLabel, glayout);

		glayout2.gridx = 1;
		glayout2.gridy = 0;
		glayout2.gridwidth = 1;
		glayout2.gridheight = 1;
		glayout2.fill = GridBagConstraints.HORIZONTAL;
		glayout2.anchor = GridBagConstraints.CENTER;
		glayout2.weightx = 1.;
		glayout2.weighty = 0.;
		glayout2.insets = new Insets(5,5,5,5);

		dlgPanel.add(comboOperators, glayout2);

		// Needs comboOperators to exist already, since it fills the combo from the agent.
		FillInComboBox();

		GridBagConstraints jLabelLayout = new GridBagConstraints();
		GridBagConstraints jTextLayout = new GridBagConstraints();
		GridBagConstraints jButtonLayout = new GridBagConstraints();

		final JLabel jLabelValues = new JLabel(WidgetLocale.Lookup("_POPUP_VALUE_"));
		jLabelValues.setFont(this.DefaultFontPB);

		buttonSearch = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
		buttonSearch.setMinimumSize(new Dimension(100,30));
		buttonSearch.setEnabled(true);

		// Both the Find button and Enter in the value field run the same search.
		buttonSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonSearchClicked();
			}
		});

		jTextFieldValues = new JTextField();
		jTextFieldValues.setMinimumSize(new Dimension(80,20));
		jTextFieldValues.setEditable(true);
		jTextFieldValues.setFont(this.DefaultFontPB);
		jTextFieldValues.setUI(new MetalTextFieldUI());

		jTextFieldValues.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyChar() == KeyEvent.VK_ENTER)
				{
					buttonSearchClicked();
				}
			}
		});

		jLabelLayout.gridx = 0;
		jLabelLayout.gridy = 1;
		jLabelLayout.insets = new Insets(5,5,5,5);

		dlgPanel.add(jLabelValues, jLabelLayout);

		jTextLayout.gridx = 1;
		jTextLayout.gridy = 1;
		jTextLayout.gridwidth = 1;
		jTextLayout.gridheight = 1;
		jTextLayout.fill = GridBagConstraints.HORIZONTAL;
		jTextLayout.anchor = GridBagConstraints.CENTER;
		jTextLayout.weightx = 1.;
		jTextLayout.weighty = 0.;
		jTextLayout.insets = new Insets(5,5,5,5);

		dlgPanel.add(jTextFieldValues, jTextLayout);

		jButtonLayout.gridx = 2;
		jButtonLayout.gridy = 1;
		jButtonLayout.fill = GridBagConstraints.HORIZONTAL;
		jButtonLayout.insets = new Insets(5,5,5,5);
		dlgPanel.add(buttonSearch,jButtonLayout);

		// Large icon for the all-lists toggle button, chosen by management type like the folder
		// icons.
		String strTableIconPath = "";
		if (strManagementType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION))
		{
			strTableIconPath = "application/monitor_l.gif";
		}
		else if (strManagementType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION))
		{
			strTableIconPath = "application/prohibit_l.gif";
		}
		else if (strManagementType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
		{
			strTableIconPath = "application/healing_l.gif";
		}
		else 
		{
			strTableIconPath = "application/applists_l.png";
		}
		
		// Each view action swaps the single child of choosePanel; validate and repaint are needed
		// because the panel is already on screen when the user switches.
		AbstractAction actionHierarchy = new AbstractAction(WidgetLocale.Lookup("_TABNAME_HIERARCHY_"), IconTable.LoadImageIcon(strGroupLargeIcon))
		{
			public void actionPerformed(ActionEvent e)
			{
				choosePanel.removeAll();
				choosePanel.add(BorderLayout.CENTER, panelHierarchy);
				choosePanel.validate();
				choosePanel.repaint();
			}
		};
		sectionHierarchy = new JToggleButton(actionHierarchy);
		leftButtonGroup.add(sectionHierarchy);
		leftMenuPane.add(sectionHierarchy);

		// The table and search views disable OK on entry, so a row must be selected again in the
		// newly shown table.
		AbstractAction actionTable = new AbstractAction(WidgetLocale.Lookup("_TABNAME_ALLATOMS_"), IconTable.LoadImageIcon(strTableIconPath))
		{
			public void actionPerformed(ActionEvent e)
			{
				choosePanel.removeAll();
				choosePanel.add(BorderLayout.CENTER, panelTable);
				choosePanel.validate();
				choosePanel.repaint();
				SetIsOkButtonEnabled(false);
			}
		};
		sectionAtoms = new JToggleButton(actionTable);
		leftButtonGroup.add(sectionAtoms);
		leftMenuPane.add(sectionAtoms);

		AbstractAction actionSearch = new AbstractAction(WidgetLocale.Lookup("_TABNAME_SEARCH_"), IconTable.LoadImageIcon("search/search_l.gif"))
		{
			public void actionPerformed(ActionEvent e)
			{
				choosePanel.removeAll();
				choosePanel.add(BorderLayout.CENTER, panelsearch);
				choosePanel.validate();
				choosePanel.repaint();
				SetIsOkButtonEnabled(false);
			}
		};
		sectionSearch = new JToggleButton(actionSearch);
		leftButtonGroup.add(sectionSearch);
		leftMenuPane.add(sectionSearch);

		// If the service returns no parameters, the root keeps the empty name and id 0.
		Hashtable hashtableTopNode = consoleServices.GetTopNodeParams(strObjectGroupType);
		if (hashtableTopNode != null)
		{
		 	strTopNode = (String)hashtableTopNode.get(Handler.DB_PARAM_OBJECTNAME);
		 	iTopNodeId = (Integer)hashtableTopNode.get(Handler.DB_PARAM_OBJECTID);
		}
		
		// Replaces the placeholder root; SetRootNode's selection of row 0 also loads the root's
		// first level through the tree listener.
		TreePanelHierarchy.SetRootNode(new WinPopupTreeNode(iTopNodeId, WidgetLocale.Lookup(strTopNode), strGroupIcon, strObjectGroupType, false));
		
		// Shows the all-lists view and disables OK; the constructor later switches to the
		// hierarchy.
		sectionAtoms.doClick();
	}
	
	/**
	 * Fills the operator combo from the agent. For each operator key returned for the Name
	 * attribute of INSTALLED_SOFTWARE objects, the localized label goes into the combo and the raw
	 * key into vecOperators at the same index. If the request fails, both stay empty and every
	 * search is refused.
	 */
	public void FillInComboBox()
	{
		AgentXmlProxy objAgentProxy = consoleServices.GetAgentProxy();
		
		// Both lists are rebuilt together so their indexes keep matching.
		comboOperators.removeAllItems();
		vecOperators = new Vector();
		
		Hashtable reqParams = new Hashtable();
		reqParams.put(Handler.DB_PARAM_QUERYOBJECTTYPE, INSTALLED_SOFTWARE);
		reqParams.put(Handler.DB_PARAM_QUERYATTRNAME, Handler.DB_PARAM_NAME);
		
		if (objAgentProxy.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTROPERATORS, reqParams))
		{
			Vector vecTmp = objAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			if (vecTmp != null)
			{
				for (int i = 0; i < vecTmp.size(); i++)
				{
					String strTmp = (String)vecTmp.elementAt(i);
					comboOperators.addItem(WidgetLocale.Lookup(strTmp));
					vecOperators.add(strTmp);
				}
			}			
			
			// Preselects the contains operator, matched by its localized label.
			comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_CONTAINS));
		}
		
		objAgentProxy = null;
	}
	
	/**
	 * Runs a search using the selected operator and the lowercased value text, reloads the search
	 * table from its first page and shows the search view.
	 */
	protected void buttonSearchClicked()
	{
		String strCondition = jTextFieldValues.getText().toString().toLowerCase();
		String strOperator;

		// Index -1 (nothing selected) or an index past the end of vecOperators stops the search.
		// Example: with keys [K0, K1] and the second label selected, the index is 1 and the
		// operator is K1.
		int iIndex = comboOperators.getSelectedIndex();
		if (iIndex < 0 || iIndex >= vecOperators.size())
		{
			return;
		}
		strOperator = (String)vecOperators.elementAt(iIndex);
		
		tableApplicationListsSearch.SetOperator(strOperator);
		tableApplicationListsSearch.SetCondition(strCondition);

		if (strParentType.equals(Handler.OBJECTTYPE_USER) || strParentType.equals(Handler.OBJECTTYPE_USERGROUP))
		{
			tableApplicationListsSearch.SetManagementType(Handler.OBJECTTYPE_PROTECTEDAPPLICATION);
		}

        // A new search always starts at page 0, whatever page the previous results were on.
        tableApplicationListsSearch.SetPageNumber(0);
		tableApplicationListsSearch.Reload();
		
		// Shows the results; the view action also disables OK until a row is picked.
		sectionSearch.doClick();
	}	
	
	/**
	 * Only Enter is passed to the base handler, and not while the value field has focus, so Enter
	 * there runs the search instead of the popup's own Enter handling; other keys are not
	 * forwarded.
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{	
			boolean fKey = true;
			
			if (jTextFieldValues.hasFocus())
			{
				fKey = false;
			}
			
			if (fKey)
			{
				super.keyPressed(e);
			}
		}
	}	
	
	/* (non-Javadoc)
	 * @see com.velrania.console.popup.AutoDisplayPopup#OkClicked()
	 */
	@Override
	protected void OkClicked()
	{		
		// The selected model of the button group decides whether ids come from the full table, the
		// search table or the tree.
		ButtonModel modelRadioButton = leftButtonGroup.getSelection();

		int iCount = 0;
		Vector selectedRows = new Vector();
		
		if (modelRadioButton == sectionAtoms.getModel())
		{
			// If the table reports focus on input, OK does nothing and the window stays open.
			if (tableApplicationLists.IsFocusOnInput())
			{
				return;
			}

			selectedRows = tableApplicationLists.GetSelectedRows();
			iCount = selectedRows.size();				
		}
		else if (modelRadioButton == sectionSearch.getModel())
		{
			if (tableApplicationListsSearch.IsFocusOnInput())
			{
				return;
			}

			selectedRows = tableApplicationListsSearch.GetSelectedRows();
			iCount = selectedRows.size();				
		}
		else
		{
			// For the tree this count includes folder nodes; the loops below skip them because
			// they are not selectable.
			iCount = TreePanelHierarchy.GetTree().getSelectionCount();
		}
		
		if (iCount > 0)
		{
			// Becomes nonzero if any picked list has a schedule template. For the tables it takes
			// the first nonzero schedule column value. For the tree it is set to 1 when a node's
			// description, which holds the schedule id or "0", is not "0"; for example, picks with
			// descriptions "0" and "7" give 1.
			Integer iScheduleTemplateId = new Integer(0);

			Vector vecAtomsId = new Vector();
			
			for (int i = 0; i < iCount; i++)
			{
				if (modelRadioButton == sectionAtoms.getModel())
				{
					int iSelected = ((Integer)selectedRows.elementAt(i)).intValue();
					vecAtomsId.add((Integer)tableApplicationLists.GetColumnApplicationListsId().GetAt(iSelected));

					if (iScheduleTemplateId == 0)
					{
						iScheduleTemplateId = (Integer)tableApplicationLists.GetColumnScheduleTemplate().GetAt(iSelected);
					}					
				}
				else if (modelRadioButton == sectionSearch.getModel())
				{
					int iSelected = ((Integer)selectedRows.elementAt(i)).intValue();
					vecAtomsId.add((Integer)tableApplicationListsSearch.GetColumnApplicationListsId().GetAt(iSelected));

					if (iScheduleTemplateId == 0)
					{
						iScheduleTemplateId = (Integer)tableApplicationListsSearch.GetColumnScheduleTemplate().GetAt(iSelected);
					}					
				}
				else
				{
					WinPopupTreeNode node = (WinPopupTreeNode)TreePanelHierarchy.GetTree().getSelectionPaths()[i].getLastPathComponent();
					
					if (node.fSelectable == true)
					{
						vecAtomsId.add(node.iId);
						
						if (iScheduleTemplateId == 0 && !node.strDescription.equals("0"))
						{
							iScheduleTemplateId = 1;
						}
					}
				}
			}

			// Any answer but Yes aborts, and the return skips CloseWindow, so the popup stays
			// open.
			if (iScheduleTemplateId != 0)
			{
				if (OptionPane.ShowConfirmDialog(GetConsole(),  WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_TEMPLATESCHEDULE_ASSIGN_CHANGE_"), OptionPane.WARNING_MESSAGE) != OptionPane.YES_OPTION)
				{
					return;
				}				
			}			
			
			// When the picked lists are reported as already assigned, the user's answer is saved
			// as "1" or "0". It goes into the schedule-template preference if any pick has a
			// template, otherwise into the semi-automatic preference, and the preferences are sent
			// before any relation is created.
			if (ApplicationTools.IsAnApplicationsListAssigned(vecAtomsId, Handler.OBJECTTYPE_APPLICATIONLISTS, GetConsole()))
			{
				int iAutomaticActivation = OptionPane.ShowConfirmDialog(GetConsole(),  WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_APPLIST_AUTOMATIC_ACTIVATION_"), OptionPane.QUESTION_MESSAGE);
								
				if (iScheduleTemplateId != 0)
				{
					if (iAutomaticActivation == OptionPane.YES_OPTION)
					{
						GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "1");
					}
					else
					{
						GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "0");
					}
				}
				else
				{
					if (iAutomaticActivation == OptionPane.YES_OPTION)
					{
						GetConsole().SetPreference("SemiAutomaticActivation", "1");
					}
					else
					{
						GetConsole().SetPreference("SemiAutomaticActivation", "0");
					}
				}	
				
				GetConsole().SendAllAdminPrefToDb();
			}
						
			int iErrorCode = 0;
			int iRelationErrorCode = 0;
			
			Vector vecNamesList = new Vector();
			Vector vecTypesList = new Vector();

			// Second pass: creates one relation per picked item and records failures.
			for (int i = 0; i < iCount; i++)
			{
				String strSelectedName = "";
				String strSelectedIcon = "";
				Integer iAtomId = new Integer(0);
				// Reset for each item so an earlier failure is not counted again.
				iRelationErrorCode = 0;
				
				if (modelRadioButton == sectionAtoms.getModel())
				{
					int iSelected = ((Integer)selectedRows.elementAt(i)).intValue();
					
					strSelectedName = tableApplicationLists.GetColumnName().GetAt(iSelected).toString();
					iAtomId = (Integer)(tableApplicationLists.GetColumnApplicationListsId().GetAt(iSelected));
					strSelectedIcon = tableApplicationLists.GetColumnIcon().GetAt(iSelected).toString();
				}
				else if (modelRadioButton == sectionSearch.getModel())
				{
					int iSelected = ((Integer)selectedRows.elementAt(i)).intValue();
					
					strSelectedName = tableApplicationListsSearch.GetColumnName().GetAt(iSelected).toString();
					iAtomId = (Integer)(tableApplicationListsSearch.GetColumnApplicationListsId().GetAt(iSelected));
					strSelectedIcon = tableApplicationListsSearch.GetColumnIcon().GetAt(iSelected).toString();
				}
				else
				{
					// Folder nodes leave the id at 0 and so create no relation.
					WinPopupTreeNode node = (WinPopupTreeNode)TreePanelHierarchy.GetTree().getSelectionPaths()[i].getLastPathComponent();
					
					if (node.fSelectable == true)
					{
						strSelectedName = node.toString();
						iAtomId = node.iId;
						strSelectedIcon = node.strIcon;
					}
				}
				
				if (iAtomId != 0)
				{
				    // The item's own icon can override the type sent with the relation: the
				    // healing, prohibit and monitor icons map to protected, prohibited and
				    // monitored, and any other icon keeps strManagementType.
				    String strObjectType = strManagementType;
				    if (strSelectedIcon.equals("application/healing.gif"))
				    {
				    	strObjectType = Handler.OBJECTTYPE_PROTECTEDAPPLICATION;
				    }
				    else if (strSelectedIcon.equals("application/prohibit.gif"))
				    {
				    	strObjectType = Handler.OBJECTTYPE_PROHIBITEDAPPLICATION;
				    }
				    else if (strSelectedIcon.equals("application/monitor.gif"))
				    {
				    	strObjectType = Handler.OBJECTTYPE_MONITOREDAPPLICATION;
				    }
				    
				    // The relation depends on the parent type. Schedule templates, devices and
				    // device groups get the item's object type. Users and user groups use the
				    // application-lists type plus the not-only-primary-user flag from the
				    // checkbox. Any other parent is sent as a managed application.
				    if (strParentType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE))
					{
						iRelationErrorCode = ObjectTools.CreateRelation(vecParentId, strParentType, strObjectType, iAtomId, Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE, consoleServices);
					}
				    else if (strParentType.equals(Handler.OBJECTTYPE_DEVICE) || strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					{
						if (strParentType.equals(Handler.OBJECTTYPE_DEVICE)) 
						{
							iRelationErrorCode = ObjectTools.CreateRelation(vecParentId, strParentType, strObjectType, iAtomId, Handler.DB_RELATION_APPLICATIONDEVICES, consoleServices);
						}
						else
						{
							iRelationErrorCode = ObjectTools.CreateRelation(vecParentId, strParentType, strObjectType, iAtomId, Handler.DB_RELATION_APPLICATIONGROUPS, consoleServices);
						}
					}
					else if (strParentType.equals(Handler.OBJECTTYPE_USER))
					{
						Hashtable userAssignmentProperties = new Hashtable();
						userAssignmentProperties.put(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER, new Boolean(cboxPrimaryUser.isSelected()));
						IntegerWrapper iRelationId = new IntegerWrapper();
						iRelationErrorCode = ObjectTools.CreateRelation(vecParentId, strParentType, Handler.OBJECTTYPE_APPLICATIONLISTS, iAtomId, Handler.DB_RELATION_APPLICATIONUSER, iRelationId, null, consoleServices, userAssignmentProperties);
					}
					else if (strParentType.equals(Handler.OBJECTTYPE_USERGROUP))
					{
						Hashtable userAssignmentProperties = new Hashtable();
						userAssignmentProperties.put(Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER, new Boolean(cboxPrimaryUser.isSelected()));
						IntegerWrapper iRelationId = new IntegerWrapper();
						iRelationErrorCode = ObjectTools.CreateRelation(vecParentId, strParentType, Handler.OBJECTTYPE_APPLICATIONLISTS, iAtomId, Handler.DB_RELATION_APPLICATIONUSERGROUP, iRelationId, null, consoleServices, userAssignmentProperties);
					}
					else
					{
						iRelationErrorCode = ObjectTools.CreateRelation(vecParentId, Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.OBJECTTYPE_APPLICATIONLISTS, iAtomId, Handler.DB_RELATION_APPLISTSAPPLICATION, consoleServices);
					}
				}
				
				// iErrorCode keeps the last nonzero code, while the names and icons of every
				// failed item are collected for the report.
				if (iRelationErrorCode != 0)
				{
					iErrorCode = iRelationErrorCode;
					vecNamesList.add (strSelectedName);
					vecTypesList.add (strSelectedIcon);
				}
			}
			
			// After the relations, the schedule-template activation preference is set back to "0"
			// and sent, whatever was answered earlier.
			GetConsole().SetPreference("AutomaticScheduleTemplateActivation", "0");
			
			GetConsole().SendAllAdminPrefToDb();
			
			if (iErrorCode != 0)
			{
				// One popup reports all failures under the message for the last error code; for
				// example, code 12 looks up "_ERRORCODE_12_".
				consoleServices.GetSelectedConsoleNode().UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), vecNamesList, vecTypesList);
			}
		}
		
		// Also reached when nothing is selected, which closes the popup without changes.
		CloseWindow();
	}
	
	/**
	 * Loads one tree level on demand: first the direct subfolders of parentNode, then its direct
	 * application-list members, each appended after existing children in the order returned.
	 * Folder nodes get strObjectGroupType as description and are not selectable. List nodes are
	 * selectable and carry their schedule id, or "0", as description.
	 */
	protected void GetSubGroups(WinPopupTreeNode parentNode, DefaultTreeModel treeModel)
	{
		AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

		// A node with an empty label is not queried.
		if (parentNode.toString().length() == 0)
		{
			return;
		}
		
		Integer parentId = parentNode.iId;
		
		Hashtable reqParams = new Hashtable();
		{
			reqParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
			reqParams.put(Handler.DB_PARAM_OBJECTID, parentId);
			reqParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);

			// For user and user-group parents only protected applications are requested.
			if (strParentType.equals(Handler.OBJECTTYPE_USER) || strParentType.equals(Handler.OBJECTTYPE_USERGROUP))
			{
				reqParams.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_PROTECTEDAPPLICATION);
			}
			
			if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, reqParams))
			{
				Vector vecSubGroups = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				if (vecSubGroups != null)
				{
					for (int i = 0; i < vecSubGroups.size(); i++)
					{
						Hashtable hashtableSubGroupInfo = (Hashtable)vecSubGroups.elementAt(i);
						
						Integer iGroupId = (Integer)hashtableSubGroupInfo.get(Handler.DB_PARAM_OBJECTID);

						String strName = (String)hashtableSubGroupInfo.get(Handler.DB_PARAM_OBJECTNAME);
						String strIcon = (String)hashtableSubGroupInfo.get(Handler.DB_PARAM_OBJECTSMALLICON);
						
						// An empty server icon falls back to the folder icon.
						if (strIcon.length() == 0)
						{
							strIcon = strGroupIcon;
						}
						
						treeModel.insertNodeInto(new WinPopupTreeNode(iGroupId, strName, strIcon, strObjectGroupType, false), parentNode, parentNode.getChildCount());
					}
				}
			}
		}
		
		// The same table is reused for the member query, so it is cleared first.
		reqParams.clear();
		{
			reqParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
			reqParams.put(Handler.DB_PARAM_OBJECTID, parentId);
			reqParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
			reqParams.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_APPLICATIONLISTS);

			// The management-type filter is sent only when the type is non-null and non-empty.
			if (strManagementType != null && strManagementType.length() > 0)
			{
				reqParams.put(Handler.DB_PARAM_MANAGEMENT_TYPE, strManagementType);
			}
			
			// For schedule-template or application parents, the parent ids go with the query.
			if (strParentType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE))
			{
				reqParams.put(Handler.DB_PARAM_SCHEDULEID, vecParentId);
			}			
			else if (strParentType.equals(Handler.OBJECTTYPE_APPLICATION))
			{
				reqParams.put("ApplicationID", vecParentId);
			}
			
			// For user parents this replaces the application-lists type put above, since
			// Hashtable.put overwrites an existing key.
			if (strParentType.equals(Handler.OBJECTTYPE_USER) || strParentType.equals(Handler.OBJECTTYPE_USERGROUP))
			{
				reqParams.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_PROTECTEDAPPLICATION);
			}

			if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, reqParams))
			{
				Vector vecMembers = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				if (vecMembers != null)
				{				
					for (int i = 0; i < vecMembers.size(); i++)
					{
						Hashtable hashtableMemberInfo = (Hashtable)vecMembers.elementAt(i);
						
						Integer iMemberId = (Integer)hashtableMemberInfo.get(Handler.DB_PARAM_OBJECTID);
						
						String strName = (String)hashtableMemberInfo.get(Handler.DB_PARAM_OBJECTNAME);
						String strIcon = (String)hashtableMemberInfo.get(Handler.DB_PARAM_OBJECTSMALLICON);
						
						boolean bInsert = true;

						Integer iSchedule = (Integer)hashtableMemberInfo.get(Handler.DB_PARAM_SCHEDULEID);
						
						if (bInsert)
						{
							if (strIcon.length() == 0)
							{
								strIcon = strAtomIcon;
							}
							
							// The schedule id is stored as text in the description, which
							// OkClicked compares with "0".
							treeModel.insertNodeInto(new WinPopupTreeNode(iMemberId, strName, strIcon, (iSchedule == null ? "0" : iSchedule.toString()), true), parentNode, parentNode.getChildCount());
						}
					}
				}
			}
		}
		
		agentProxy = null;
	}

	/**
	 * Keeps the default rendering of text and selection but replaces the icon with the one named
	 * by each node's strIcon, for folders and leaves alike.
	 */
	class WinPopupRenderer extends DefaultTreeCellRenderer 
	{
	    @Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	    {
	        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	        WinPopupTreeNode node = (WinPopupTreeNode)value;
	        setIcon(IconTable.LoadImageIcon(node.strIcon));
	        return this;
	    }
	}
	
	/**
	 * Receives the selected hierarchy entries; nothing is done with them here.
	 * 
	 * @param rowdataTable 
	 */
	public void GetRowsSelected(Vector rowdataTable)
	{
	}
	
	/**
	 * Panel holding the scrolling multi-select tree. Its selection listener loads folders on
	 * demand, keeps the OK button in step with the selection and passes selected lists to
	 * GetRowsSelected.
	 */
	class TreePanel extends JPanel 
	{
	    protected JTree tree;
	    private WinPopupTreeNode RootNode;
	    protected DefaultTreeModel treeModel;
	    
	    public TreePanel(String topnode, boolean select) 
	    {
			GridBagConstraints c = new GridBagConstraints();
            setLayout(new GridBagLayout());

            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.CENTER;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.insets = new Insets(5,0,0,0);

			// The select argument becomes the root's selectable flag; the popup passes false, so
			// the root can't be picked.
			RootNode = new WinPopupTreeNode(iTopNodeId, WidgetLocale.Lookup(topnode), strGroupIcon, strObjectGroupType, select);

	        treeModel = new DefaultTreeModel(RootNode);
	        tree = new JTree(treeModel);
	        // Discontiguous selection lets several lists in different folders be picked at once.
	        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	        tree.setShowsRootHandles(true);

	        //custom renderer showing each node's own icon
	        tree.setCellRenderer(new WinPopupRenderer());
	        tree.setFont(DefaultFontPB);

	        JScrollPane scrollPane = new JScrollPane(tree);
	        scrollPane.setPreferredSize(new Dimension(100,100)); 

	        add(scrollPane, c);
	        
		    tree.addTreeSelectionListener(new TreeSelectionListener()
	        {
	        	public void valueChanged(TreeSelectionEvent e)
	        	{
	        		WinPopupTreeNode node = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
	    	        if (node == null)
	    	        {
	    	            return;
	    	        }
					
					// strObjectGroupType is set in the popup constructor before the tree is built.
					if (strObjectGroupType != null)
					{
						// group nodes load their children on first selection
						if (node.getChildCount() == 0 && node.strDescription.equals(strObjectGroupType))
						{
							// A folder whose queries return nothing keeps zero children and is
							// queried again on each later selection.
							GetSubGroups(node, treeModel);
						}
						
						TreePath [] selections = tree.getSelectionPaths();
						int iCount = tree.getSelectionCount();
						
						// OK is enabled if at least one selected node is a list; folders alone
						// disable it. Example: a folder plus a list enables it.
						boolean fEnable = false;
						for (int i = 0; i < iCount; i++)
						{
							node = (WinPopupTreeNode)selections[i].getLastPathComponent();							
							if (node.fSelectable == true)
							{
								fEnable = true;
								break;
							}
						}
						
						SetIsOkButtonEnabled(fEnable);
					}
					
					String strIcon = null;
					String strText = null;
					String strDescription = null;
					Integer iId = new Integer(0);
					
					// Builds one table of id, name, type (the schedule-id description) and icon
					// for each selected list node.
					Vector vecContentResult = new Vector();
								
					TreePath [] selections = tree.getSelectionPaths();
					int iCount = tree.getSelectionCount();
					
					for (int i = 0; i < iCount; i++)
					{
						node = (WinPopupTreeNode)selections[i].getLastPathComponent();
						
						if (node.fSelectable == true)
						{
							strIcon = node.strIcon;
							strText = node.toString();
							strDescription = node.strDescription;
							iId = node.iId;
							
							Hashtable tmpHashtable = new Hashtable();
							tmpHashtable.put(Handler.DB_PARAM_OBJECTID, iId);
							tmpHashtable.put(Handler.DB_PARAM_OBJECTNAME, strText);
							tmpHashtable.put(Handler.DB_PARAM_OBJECTTYPE, strDescription);							
							tmpHashtable.put(Handler.DB_PARAM_OBJECTSMALLICON, strIcon);
							
							vecContentResult.add(tmpHashtable);
						}
					}
					
					GetRowsSelected(vecContentResult);
	        	}
	        });

	        tree.addMouseListener(new TreeMouseAdapter(tree, consoleServices));
	        	        
	        // Selecting row 0 fires the listener, which can load the root's first level. Expanding
	        // it and then clearing the selection leaves the root open with nothing picked, and the
	        // clearing event is ignored because the node is null.
	        tree.setSelectionRow(0);
	        tree.expandPath(tree.getSelectionPath());
	        tree.clearSelection();
	    }
	    
		/**
		 * Replaces the model with one rooted at node. The listener reads the treeModel field, so
		 * later loads insert into the new model; the same select, expand and clear sequence then
		 * loads and opens the new root.
		 */
		public void SetRootNode(WinPopupTreeNode node)
		{			
	        treeModel = new DefaultTreeModel(node);
	        tree.setModel(treeModel);
	        tree.setSelectionRow(0);
	        tree.expandPath(tree.getSelectionPath());
	        tree.clearSelection();

		}

		public JTree GetTree()
		{
			return tree;
		}
	}	
}
