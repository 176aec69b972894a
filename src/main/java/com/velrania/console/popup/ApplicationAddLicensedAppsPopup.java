/*
 * A popup that lets the user pick licensed applications and link each one to a parent object,
 * which is a device, a managed application or a device group depending on strParentType. The user
 * picks through one of three panels swapped in by a vertical button bar: a folder tree whose
 * children load from the agent when a folder is first selected, a table of all licensed
 * applications, and a search table driven by an operator combo and a value field. OkClicked finds
 * the active panel from the button group, collects the chosen ids, creates one relation per id
 * with ObjectTools.CreateRelation, and shows a single error popup for any failures before it
 * closes. The constructor must set the parent fields and group type before CreateAndPlaceObjects
 * runs, because that method reads them.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataTableLicensedApps;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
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

public class ApplicationAddLicensedAppsPopup extends AutoDisplayPopup
{
	/**
	 * Label of the tree root. It stays empty and iTopNodeId stays 0 until CreateAndPlaceObjects
	 * reads the top-node parameters, so the first TreePanel is built with these defaults and its
	 * root is then replaced.
	 */
	protected String strTopNode = ""; //-- Name of the top node in the tree
	protected Integer iTopNodeId = new Integer(0);

	protected String strAtomIcon;		//-- Detail icon (for each data row)
	protected String strGroupIcon;		//-- Icon for groups
	protected String strGroupLargeIcon;

	/**
	 * Object type of folder nodes. The tree listener compares a node's strDescription with it to
	 * decide whether to load children, and GetSubGroups sends it as the object type of its
	 * queries.
	 */
	private String strObjectGroupType;

	public Vector vecMemberList = new Vector();

	private JPanel centralPanel;
	private JPanel choosePanel;

	private JButtonBar            leftMenuPane;
	private ButtonGroup           leftButtonGroup;
	private JToggleButton         sectionAtoms, sectionSearch, sectionHierarchy;

	private DataTableLicensedApps tableLicensedApplications;
	private DataTableLicensedApps tableLicensedApplicationsSearch;

	//---------------------------------------
	// Definitions for the hierarchical tree
	//---------------------------------------
	protected TreePanel TreePanelHierarchy = null;

	/**
	 * Untranslated operator names, kept index for index with the translated labels in
	 * comboOperators, so a combo index maps back to the name the query needs.
	 */
	private Vector vecOperators;
	private JComboBox comboOperators;
	private JTextField jTextFieldValues;
	private JButton buttonSearch;

	private ConsoleNodeServices consoleServices;

	private String strParentType;
	private Integer iParentId;

	/**
	 * Sent as the query object type when FillInComboBox asks the agent which operators the name
	 * attribute supports.
	 */
	private static final String INSTALLED_SOFTWARE = "Installed Software";

	//--------------------
	// Component classes
	//--------------------

	class TreePanel extends javax.swing.JPanel
	{
		/**
		 * Protected and replaced by SetRootNode. The selection listener reads treeModel at event
		 * time, so folder children are always inserted into the current model.
		 */
		protected JTree tree;
		private WinPopupTreeNode RootNode;
		protected DefaultTreeModel treeModel;

		//========================================
		public TreePanel(String strRoot, boolean fLeafsSelectable)
		//========================================
		{
			GridBagConstraints constraints1 = new GridBagConstraints();

			setLayout(new GridBagLayout());

			constraints1.gridx      = 0;              // Column #
			constraints1.gridy      = 2;              // Row #
			constraints1.gridwidth  = GridBagConstraints.REMAINDER;     // rest of columns
			constraints1.gridheight = 1;              // 1 row
			constraints1.fill       = GridBagConstraints.BOTH; // Resize in HV direction
			constraints1.anchor     = GridBagConstraints.CENTER;  // Centered in cell
			constraints1.weightx    = 1.0;              // Expand H if resized
			constraints1.weighty    = 1.0;              // Expand V if resized
			constraints1.insets     = new java.awt.Insets(5, 0, 0, 0);  // Cell insets:top,left,bot,rt

			// Root is built with the current iTopNodeId and strTopNode, which are still defaults
			// when CreateAndPlaceObjects creates this panel. strGroupIcon must already be set at
			// this point.
			RootNode = new WinPopupTreeNode(iTopNodeId, WidgetLocale.Lookup(strRoot), strGroupIcon, strObjectGroupType, fLeafsSelectable);
			treeModel = new DefaultTreeModel(RootNode);
			tree = new JTree(treeModel);
			// Discontiguous selection lets the user pick several nodes. Both the listener and
			// OkClicked walk every selected path.
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			tree.setShowsRootHandles(true);
			tree.setCellRenderer(new WinPopupRenderer());
			tree.setFont(DefaultFontPB);

			JScrollPane scrollPanel = new JScrollPane(tree);
			scrollPanel.setPreferredSize(new Dimension(100,100));
			add(scrollPanel, constraints1);

			tree.addTreeSelectionListener(
				new TreeSelectionListener()
				{
					//========================================
					public void valueChanged(TreeSelectionEvent event)
					//========================================
					{
						// Clearing the selection also fires this listener with no last component,
						// so the early return leaves the OK button state alone.
						WinPopupTreeNode selectedNode =
							(WinPopupTreeNode) tree.getLastSelectedPathComponent();
						if(selectedNode == null)
							return;

						//-----------------------------------------------------------------------
						// Group node
						//-----------------------------------------------------------------------
						if(strObjectGroupType != null)
						{
							// Loads a folder's subfolders and applications lazily on its first
							// selection. A folder that the agent reports as empty still has no
							// children afterwards, so it is queried again each time it is
							// selected.
							if((selectedNode.getChildCount() == 0) && selectedNode.strDescription.equals(strObjectGroupType))
								GetSubGroups(selectedNode, treeModel);

							// OK is enabled as soon as any selected node is selectable. Folders
							// are created non-selectable and applications selectable, so selecting
							// two folders and one application enables it.
							TreePath[] selectedPaths = tree.getSelectionPaths();
							int selectionCount = tree.getSelectionCount();
							boolean isSelectable = false;
							for( int i=0; i<selectionCount; i++ )
								if( ((WinPopupTreeNode)selectedPaths[i].getLastPathComponent()).fSelectable )
								{
									isSelectable = true;
									break;
								}

							SetIsOkButtonEnabled(isSelectable);

						}

						String strSelectedIcon = null;
						String strSelectedName = null;
						String strSelectedType = null;
						Integer iSelectedId = new Integer(0);
						Hashtable hshTemp = null;
						Vector selectedRows = new Vector();

						// Builds one Hashtable of id, name, type and small icon for each
						// selectable selected node, skipping folders, and hands the list to
						// GetRowsSelected.
						TreePath[] selectedPaths = tree.getSelectionPaths();

						int selectionCount = tree.getSelectionCount();
						for( int i=0; i<selectionCount; i++ )
						{
							selectedNode = (WinPopupTreeNode) selectedPaths[i].getLastPathComponent();
							if( ! selectedNode.fSelectable )
								continue;

							strSelectedIcon = selectedNode.strIcon;
							strSelectedName = selectedNode.toString();
							strSelectedType = selectedNode.strDescription;
							iSelectedId = selectedNode.iId;

							// Adds the selected Row into HashTable
							hshTemp = new Hashtable();
							hshTemp.put(Handler.DB_PARAM_OBJECTID,   iSelectedId);
							hshTemp.put(Handler.DB_PARAM_OBJECTNAME, strSelectedName);
							hshTemp.put(Handler.DB_PARAM_OBJECTTYPE, strSelectedType);
							hshTemp.put(Handler.DB_PARAM_OBJECTSMALLICON, strSelectedIcon);
							selectedRows.add(hshTemp);
						}

						// GetRowsSelected is public and has an empty body in this class, so the
						// rows only reach code that overrides it.
						GetRowsSelected(selectedRows);
					}
				}
			 );

			//=====================================
			tree.addMouseListener(
				new TreeMouseAdapter(tree, consoleServices)
			  );

			// Selecting row 0 fires the selection listener, which can load the root's children
			// before expandPath opens it. clearSelection then leaves nothing selected, so the tree
			// opens with its first level visible.
			tree.setSelectionRow(0);
			tree.expandPath(tree.getSelectionPath());
			tree.clearSelection();
		} // end TreePanel()

		//========================================
		public void SetRootNode(WinPopupTreeNode rootNode)
		//========================================
		{
			// Swaps in a new model for the given root and repeats the select, expand and clear
			// sequence, so the new root is expanded and its children loaded in the same way.
			treeModel = new DefaultTreeModel(rootNode);
			tree.setModel(treeModel);
			tree.setSelectionRow(0);
			tree.expandPath(tree.getSelectionPath());
			tree.clearSelection();
		}

		//========================================
		public JTree GetTree()
		//========================================
		{
			return tree;
		}

	} // end TreePanel Class

	//========================================
	class WinPopupRenderer extends DefaultTreeCellRenderer
	//========================================
	{
		/**
		 * Every value is cast to WinPopupTreeNode, so every node in this tree must be of that
		 * type.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The superclass call sets the text, colours and selection look. Only the icon is then
			// replaced with the one named by the node's strIcon.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			// Set the icon
			setIcon(IconTable.LoadImageIcon(((WinPopupTreeNode)value).strIcon));
			return this;
		}
	} // end WinPopupRenderer Class

	//========================================
	public ApplicationAddLicensedAppsPopup(ConsoleNodeServices consoleServices, String strParentType, Integer iParentId)
	//========================================
	{
		super(new Vector(), new Vector(), consoleServices);

		// These fields must be set before CreateAndPlaceObjects, which picks table names and
		// builds the tables from strParentType and iParentId and reads icons through
		// consoleServices.
		this.consoleServices = consoleServices;
		this.strParentType = strParentType;
		this.iParentId = iParentId;

		setTitle(WidgetLocale.Lookup("_WINTITLE_ASSIGNLICENSEDAPP_POPUP_"));

		// Set before CreateAndPlaceObjects because the TreePanel root and the top-node lookup both
		// depend on this group type.
		strObjectGroupType = Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER;

		CreateAndPlaceObjects();

		// For a managed application parent, the all-applications table is filtered to rows whose
		// EvaluationType equals the application type. The filter is set before the first Reload so
		// that load already uses it.
		if(strParentType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION))
		{
			tableLicensedApplications.SetField("EvaluationType");
			tableLicensedApplications.SetOperator(Handler.DB_QUERYOPERATOR_EQUAL);
			tableLicensedApplications.SetCondition(Handler.OBJECTTYPE_APPLICATION);
		}

		tableLicensedApplications.Reload();

		pack();

		this.centralPanel.setPreferredSize(new Dimension(480, 350));
		setResizable(true);

		// CreateAndPlaceObjects ends by clicking the all-applications section, so this second
		// click makes the tree the panel first shown.
		sectionHierarchy.doClick();

		// The hierarchy action does not touch the OK button, unlike the other two sections, so it
		// is disabled explicitly here.
		SetIsOkButtonEnabled(false);

		CenterWindow();

	} // end ApplicationAddLicensedAppsPopup

	//========================================
	protected void CreateAndPlaceObjects()
	//========================================
	{
		JPanel panelMain = new JPanel();
		panelMain.setLayout(new BorderLayout()); // Holds graphics and buttons
		// GetPanel is the content area supplied by AutoDisplayPopup. Everything in this popup
		// hangs off panelMain.
		GetPanel().add(panelMain, BorderLayout.CENTER);

		leftMenuPane   = new JButtonBar(JButtonBar.VERTICAL);
		leftMenuPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		centralPanel = new JPanel();

		leftButtonGroup = new ButtonGroup();

		// The throwaway text field only provides the look-and-feel's text background colour, so
		// the button bar matches input fields.
		JTextField box = new JTextField();
		leftMenuPane.setBackground(box.getBackground());

		JScrollPane leftScrollPane = new JScrollPane(leftMenuPane);
		leftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		leftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		panelMain.add(leftScrollPane, BorderLayout.WEST);
		panelMain.add(centralPanel, BorderLayout.CENTER);

		centralPanel.setLayout(new BorderLayout());

		// A read-only, non-opaque, word-wrapped text area shows the localized note above the
		// chooser area and blends with the panel background.
		JTextArea topNote = new JTextArea();
		topNote.setLineWrap(true);
		topNote.setWrapStyleWord(true);
		topNote.setEditable(false);
		topNote.setOpaque(false);
		topNote.setText(WidgetLocale.Lookup("_POPUP_ASSIGNLICENSEDSOFTWARE_NOTE_"));

		centralPanel.add(topNote, BorderLayout.NORTH);

		choosePanel = new JPanel();
		choosePanel.setLayout(new BorderLayout());

		centralPanel.add(choosePanel, BorderLayout.CENTER);

		// A device parent uses the device table names, and every other parent type, group or
		// managed application, uses the group names.
		String strTableName = "";

		if(strParentType.equals(Handler.OBJECTTYPE_DEVICE)) strTableName = "Persistency.LicensedAppDev";
		else strTableName = "Persistency.LicensedAppGrp";

		// The four-way group-list table. Its overrides tie row events to the popup's OK button.
		tableLicensedApplications = new DataTableLicensedApps(GetConsole(), strTableName, strParentType, iParentId, false)
		{
			//========================================
			public void RowDoubleClicked(int rowIndex)
			//========================================
			{
				// A double-click confirms only when OK is already enabled, so it cannot add rows
				// that a single selection would not allow.
				if(IsOkButtonEnabled())
					OkClicked();
			}
			//========================================
			public void RowsSelected(Vector rowsSelected)
			//========================================
			{
				// Enables OK for exactly one selected row and does nothing for other counts, so an
				// earlier enable stays until a section switch or the constructor disables it.
				if(rowsSelected.size() == 1)
					SetIsOkButtonEnabled(true);
			}
		}; // end table definition


		if(strParentType.equals(Handler.OBJECTTYPE_DEVICE)) strTableName = "Persistency.LicensedAppDevSearch";
		else strTableName = "Persistency.LicensedAppGrpSearch";

		// The search table has the same overrides as the main table plus a GetActionLayer
		// override.
		tableLicensedApplicationsSearch = new DataTableLicensedApps(GetConsole(), strTableName, strParentType, iParentId, false)
		{
			//========================================
			public Vector GetActionLayer(int rowIndex)
			//========================================
			{
				// Returns null for every row instead of the table's own action layer.
				return null;
			}
			//========================================
			public void RowDoubleClicked(int rowIndex)
			//========================================
			{
				if(IsOkButtonEnabled())
					OkClicked();
			}
			//========================================
			public void RowsSelected(Vector rowsSelected)
			//========================================
			{
				if(rowsSelected.size() == 1)
					SetIsOkButtonEnabled(true);
			}
		}; // end table definition

		//==========================================

		String strIconPath = "";

		// The folder and application icons must be set before the TreePanel is built, because its
		// root node and GetSubGroups use them as defaults.
		strIconPath = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER);
		strGroupIcon = strIconPath;

		strIconPath = consoleServices.GetHeaderIconForObjectType(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER);
		strGroupLargeIcon = strIconPath;

		strAtomIcon = consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);

		// Built with the default top-node name and id. SetRootNode later swaps in the real root
		// once GetTopNodeParams has answered.
		TreePanelHierarchy = new TreePanel(strTopNode, false);

		//========================
		// Hierarchy interface
		//========================
		JPanel panelHierarchy = new JPanel();
		GridBagConstraints gbcHierarchy = new GridBagConstraints();

		panelHierarchy.setLayout(new GridBagLayout());

		gbcHierarchy.gridx      = 0;              // Column #
		gbcHierarchy.gridy      = 1;              // Row #
		gbcHierarchy.gridwidth  = GridBagConstraints.REMAINDER;     // rest of columns
		gbcHierarchy.gridheight = 1;              // x1 rows
		gbcHierarchy.fill       = GridBagConstraints.BOTH; // Resize in HV direction
		gbcHierarchy.anchor     = GridBagConstraints.CENTER;  // Centered in cell
		gbcHierarchy.weightx    = 1.0;              // Expand H if resized
		gbcHierarchy.weighty    = 1.0;              // Expand V if resized
		gbcHierarchy.insets     = new java.awt.Insets(5, 5, 5, 5);  // Cell insets:top,left,bot,rt

		panelHierarchy.add(TreePanelHierarchy, gbcHierarchy);

		//========================
		// All Atoms interface
		//========================
		JPanel panelAtoms = new JPanel();
		GridBagConstraints gbcAtoms = new GridBagConstraints();

		panelAtoms.setLayout(new GridBagLayout());

		gbcAtoms.gridx      = 0;              // Column #
		gbcAtoms.gridy      = 1;              // Row #
		gbcAtoms.gridwidth  = GridBagConstraints.REMAINDER;     // rest of columns
		gbcAtoms.gridheight = 1;              // x1 rows
		gbcAtoms.fill       = GridBagConstraints.BOTH; // Resize in HV direction
		gbcAtoms.anchor     = GridBagConstraints.CENTER;  // Centered in cell
		gbcAtoms.weightx    = 1.0;              // Expand H if resized
		gbcAtoms.weighty    = 1.0;              // Expand V if resized
		gbcAtoms.insets     = new java.awt.Insets(5, 5, 5, 5);  // Cell insets:top,left,bot,rt

		// The all-applications panel holds only the table widget, placed to fill all space in both
		// directions.
		panelAtoms.add(tableLicensedApplications.GetWidget(), gbcAtoms);

		//========================
		// Search interface
		//========================

		JPanel panelSearch = new JPanel();
		JPanel panelSearchConditions = new JPanel();

		GridBagConstraints gbcSearch = new GridBagConstraints();

		panelSearch.setLayout(new GridBagLayout());

		// Row #1 -- search parameters
		gbcSearch.gridx      = 0;             // Column #
		gbcSearch.gridy      = 1;             // Row #
		gbcSearch.gridwidth  = 1;             // x1 columns
		gbcSearch.gridheight = 1;             // x1 rows
		gbcSearch.fill       = GridBagConstraints.HORIZONTAL;  // Constraint type
		gbcSearch.anchor     = GridBagConstraints.CENTER; // Centered in cell
		gbcSearch.insets     = new java.awt.Insets(5, 0, 0, 0); // Cell insets:top,left,bot,rt

		panelSearchConditions.setLayout(new GridBagLayout());
		// The conditions box gets a localized title with the popup font, plus a five-pixel inner
		// margin from the compound border.
		TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DESCRIBE_APPLICATION_"));

		titledBorder.setTitleFont(DefaultFontPB);

		panelSearchConditions.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// The conditions box sits in grid row 1 and the search table in row 3. GridBagLayout
		// ignores the empty row between them, so the table sits directly below the box.
		panelSearch.add(panelSearchConditions, gbcSearch);

		//- - - - - - - - - - - - - - - - - - - - - - - - - - -
		GridBagConstraints gbcSearchTable = new GridBagConstraints();

		// Row #2 -- search table
		gbcSearchTable.gridx      = 0;                    // Column #
		gbcSearchTable.gridy      = 3;                    // Row #
		gbcSearchTable.gridwidth  = GridBagConstraints.REMAINDER; // rest of columns
		gbcSearchTable.gridheight = 1;                    // x1 rows
		gbcSearchTable.fill       = GridBagConstraints.BOTH;      // Resize in HV direction
		gbcSearchTable.anchor     = GridBagConstraints.CENTER;    // Centered in cell
		gbcSearchTable.weightx    = 1.0;                  // Expand H if resized
		gbcSearchTable.weighty    = 1.0;                  // Expand V if resized
		gbcSearchTable.insets     = new java.awt.Insets(5, 5, 5, 5); // Cell insets:top,left,bot,rt

		panelSearch.add(tableLicensedApplicationsSearch.GetWidget(), gbcSearchTable);

		//- - - - - - - - - - - - - - - - - - - - - - - - - - -
		// Add Operator Combo Controls
		//- - - - - - - - - - - - - - - - - - - - - - - - - - -

		GridBagConstraints gbcOperatorLabel = new GridBagConstraints();
		GridBagConstraints gbcOperatorCombo = new GridBagConstraints();

		// "Operator:" label
		JLabel operatorLabel = new JLabel(WidgetLocale.Lookup("_POPUP_OPERATOR_"));
		operatorLabel.setFont(DefaultFontPB);

		// String values for combo below
		vecOperators = new Vector();

		// Operator labels are filled in later by FillInComboBox. The Metal UI is set on this combo
		// regardless of the installed look-and-feel.
		comboOperators = new JComboBox();
		comboOperators.setFont(DefaultFontPB);
		comboOperators.setMinimumSize(new Dimension(100, 20));

		MetalComboBoxUI comboUIMetal = new MetalComboBoxUI();
		comboOperators.setUI(comboUIMetal);

		// "Operator:" label layout
		gbcOperatorLabel.gridx      = 0;              // Column #
		gbcOperatorLabel.gridy      = 0;              // Row #
		gbcOperatorLabel.gridwidth  = 1;              // 1x column
		gbcOperatorLabel.gridheight = 1;              // 1x rows
		gbcOperatorLabel.anchor     = GridBagConstraints.CENTER;  // Centered in cell
		gbcOperatorLabel.weightx    = 0.0;              // Expand H if resized
		gbcOperatorLabel.weighty    = 0.0;              // Expand V if resized
		gbcOperatorLabel.insets     = new Insets(5, 5, 5, 5); // Cell insets

		panelSearchConditions.add(operatorLabel, gbcOperatorLabel);

		// combo box layout
		gbcOperatorCombo.gridx      = 1;              // Column #
		gbcOperatorCombo.gridy      = 0;              // Row #
		gbcOperatorCombo.gridwidth  = 1;              // 1x column
		gbcOperatorCombo.gridheight = 1;              // 1x rows
		gbcOperatorCombo.fill       = GridBagConstraints.HORIZONTAL; // Resize in X direction
		gbcOperatorCombo.anchor     = GridBagConstraints.CENTER; // Centered in cell
		gbcOperatorCombo.weightx    = 1.0;            // Expand H if resized
		gbcOperatorCombo.weighty    = 0.0;            // Expand V if resized
		gbcOperatorCombo.insets     = new Insets(5, 5, 5, 5); // Cell insets:top,left,bot,rt

		panelSearchConditions.add(comboOperators, gbcOperatorCombo);

		//- - - - - - - - - - - - - - - - - - - - - - - - - - -
		// Add value entry
		//- - - - - - - - - - - - - - - - - - - - - - - - - - -

		GridBagConstraints gbcValueLabel = new GridBagConstraints();
		GridBagConstraints gbcValue      = new GridBagConstraints();
		GridBagConstraints gbcButton     = new GridBagConstraints();

		// "Value:" label
		JLabel valueLabel = new JLabel(WidgetLocale.Lookup("_POPUP_VALUE_"));
		valueLabel.setFont(DefaultFontPB);

		buttonSearch = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
		buttonSearch.setMinimumSize(new Dimension(100, 30));
		buttonSearch.setEnabled(true);
		// Clicking Find and pressing Enter in the value field both run buttonSearchClicked.
		buttonSearch.addActionListener
		(
			new ActionListener()
			{
				//=====================================================================================
				public void actionPerformed(ActionEvent e)
				//=====================================================================================
				{
					buttonSearchClicked();
				}
			}
		); // end ActionPerformed for button search

		jTextFieldValues = new JTextField();
		jTextFieldValues.setMinimumSize(new Dimension(80, 20));
		jTextFieldValues.setEditable(true);
		jTextFieldValues.setFont(DefaultFontPB);

		MetalTextFieldUI uiTextFieldMetal = new MetalTextFieldUI();
		jTextFieldValues.setUI(uiTextFieldMetal);

		jTextFieldValues.addKeyListener
		(
			new KeyAdapter()
			{
				//==================================================================================
				public void keyPressed(KeyEvent e)
				//==================================================================================
				{
					// Enter's key character is '\n', which equals VK_ENTER, so this comparison
					// detects Enter on key press.
					if( e.getKeyChar() == KeyEvent.VK_ENTER )
						buttonSearchClicked();
				}
			}
		); // end Key Listener

		// "Value:" label layout
		gbcValueLabel.gridx      = 0;              // Column #
		gbcValueLabel.gridy      = 1;              // Row #
		gbcValueLabel.insets     = new Insets(5, 5, 5, 5); // Cell insets:top,left,bot,rt

		panelSearchConditions.add(valueLabel, gbcValueLabel);

		// value text field layout
		gbcValue.gridx      = 1;              // Column #
		gbcValue.gridy      = 1;              // Row #
		gbcValue.gridwidth  = 1;              // 1x columns
		gbcValue.gridheight = 1;              // 1 row
		gbcValue.fill       = GridBagConstraints.HORIZONTAL; // dynamic horiz
		gbcValue.anchor     = GridBagConstraints.CENTER; // Centered in cell
		gbcValue.weightx    = 1.0;            // Expand H if resized
		gbcValue.weighty    = 0.0;            // Expand V if resized
		gbcValue.insets     = new Insets(5, 5, 5, 5); // Cell insets:top,left,bot,rt

		panelSearchConditions.add(jTextFieldValues, gbcValue);

		// button layout
		gbcButton.gridx      = 2;              // Column #
		gbcButton.gridy      = 1;              // Row #
		gbcButton.fill       = GridBagConstraints.HORIZONTAL; // dynamic horiz
		gbcButton.insets     = new Insets(5, 5, 5, 5); // Cell insets:top,left,bot,rt

		panelSearchConditions.add(buttonSearch, gbcButton);

		//-----------------------------------
		// Extra	
		//-----------------------------------

		FillInComboBox();

		//------------------------
		// Specify panels to show
		//------------------------
		String iconPath = "application/applists_l.png";

		// Each section action empties choosePanel, adds its own panel, then validates and repaints
		// so the swapped panel is laid out and drawn at once.
		AbstractAction actionHierarchy = new AbstractAction(WidgetLocale.Lookup("_TABNAME_HIERARCHY_"), IconTable.LoadImageIcon(strGroupLargeIcon))
		{
			//====================================================================================
			public void actionPerformed(ActionEvent e)
			//====================================================================================
			{
				choosePanel.removeAll();
				choosePanel.add(BorderLayout.CENTER, panelHierarchy);
				choosePanel.validate();
				choosePanel.repaint();
			}

		}; // end hierarchy action

		// All three toggles share leftButtonGroup, so only one section is selected. OkClicked uses
		// the group's selected model to tell which panel is active.
		sectionHierarchy = new JToggleButton(actionHierarchy);
		leftButtonGroup.add(sectionHierarchy);
		leftMenuPane.add(sectionHierarchy);

		AbstractAction actionAtoms = new AbstractAction(WidgetLocale.Lookup("_TABNAME_ALLATOMS_"), IconTable.LoadImageIcon(iconPath))
		{
			//====================================================================================
			public void actionPerformed(ActionEvent e)
			//====================================================================================
			{
				choosePanel.removeAll();
				choosePanel.add(BorderLayout.CENTER, panelAtoms);
				choosePanel.validate();
				choosePanel.repaint();

				// Switching to the table panels disables OK until a row is chosen there. The
				// hierarchy action above keeps whatever state the tree left.
				SetIsOkButtonEnabled(false);
			}
		}; // end Installed Software action

		sectionAtoms = new JToggleButton(actionAtoms);
		leftButtonGroup.add(sectionAtoms);
		leftMenuPane.add(sectionAtoms);

		AbstractAction actionSearch = new AbstractAction(WidgetLocale.Lookup("_TABNAME_SEARCH_"), IconTable.LoadImageIcon("search/search_l.gif"))
		{
			//====================================================================================
			public void actionPerformed(ActionEvent e)
			//====================================================================================
			{
				choosePanel.removeAll();
				choosePanel.add(BorderLayout.CENTER, panelSearch);
				choosePanel.validate();
				choosePanel.repaint();

				SetIsOkButtonEnabled(false);
			}
		}; // end Search Software action

		sectionSearch = new JToggleButton(actionSearch);
		leftButtonGroup.add(sectionSearch);
		leftMenuPane.add(sectionSearch);

		//-------------------
		// Extra
		//-------------------

		Hashtable hshNodeData = consoleServices.GetTopNodeParams(strObjectGroupType);
		// If the agent returns no top-node data, the root keeps the empty name and id 0.
		if( hshNodeData != null )
		{
			strTopNode = (String) hshNodeData.get(Handler.DB_PARAM_OBJECTNAME);
			iTopNodeId = (Integer) hshNodeData.get(Handler.DB_PARAM_OBJECTID);
		}

		// Replaces the placeholder root built by the TreePanel constructor. The node is a
		// non-selectable folder of strObjectGroupType.
		TreePanelHierarchy.SetRootNode(new WinPopupTreeNode( iTopNodeId, WidgetLocale.Lookup(strTopNode),
														 strGroupIcon, strObjectGroupType, false ));

		// Shows the all-applications panel and disables OK. The constructor later switches to the
		// hierarchy.
		sectionAtoms.doClick();

	} // end CreateAndPlaceObjects

	//========================================
	public void FillInComboBox()
	{
	//========================================
		// Fills in the Combo box with appropriate Operators from the Attribute definitions
		AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

		// strResQueryTemp holds each untranslated operator name as it is read from the agent's
		// reply.
		String strResQueryTemp = null;
		Vector vecOperatorsTemp = null;
		boolean result;

		//----------------
		// clear list
		//----------------
		comboOperators.removeAllItems();
		// Both lists are rebuilt together so each combo index still matches the same index in
		// vecOperators.
		vecOperators = new Vector();

		//------------------------------
		// query the operators for the name attribute
		//------------------------------

		Hashtable hshInput = new Hashtable();

		// Type
		hshInput.put(Handler.DB_PARAM_QUERYOBJECTTYPE, INSTALLED_SOFTWARE);

		// Name
		hshInput.put(Handler.DB_PARAM_QUERYATTRNAME,Handler.DB_PARAM_NAME);

		// Asks the agent which operators the name attribute of the installed-software type
		// supports. On failure the combo stays empty and buttonSearchClicked returns without
		// searching.
		result = agentProxy.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTROPERATORS, hshInput);

		if( result )
		{
			vecOperatorsTemp = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if(vecOperatorsTemp != null)
			{
				for(int k = 0; k < vecOperatorsTemp.size(); k++)
				{
					// Store labels
					// Note that we MUST translate the displayed operator labels
					// but internally we use untranslated labels
					strResQueryTemp = (String) vecOperatorsTemp.elementAt(k);
					// Adding the first item to an empty combo selects it, so the first operator
					// becomes the default when no label matches Contains.
					comboOperators.addItem(WidgetLocale.Lookup(strResQueryTemp));

					// Store equivalent operators
					vecOperators.add(strResQueryTemp);
				}
			}
			//----------------------------------------------------------------------------------------
			// Select operator that is "Contains"
			//----------------------------------------------------------------------------------------
			comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_CONTAINS));
		}

	} // end FillInCombo

	//=====================================================================================
	protected void buttonSearchClicked()
	//=====================================================================================
	{
		// Change the table query parameters
		String strSearchValue = jTextFieldValues.getText().toString().toLowerCase();
		// Expects an operator to be selected. With an empty combo the index is -1, and no search
		// is run.
		int i = comboOperators.getSelectedIndex();
		if( i < 0 )
			return;
		// Maps the combo index back to the untranslated name. With operators [Equal, Contains] and
		// index 1, the query receives Contains, whatever the label says in the current language.
		String strOperator = (String)vecOperators.elementAt(i);

		// The search always filters on the application name. The value is lowercased first, so
		// typing "Office" sends "office".
		tableLicensedApplicationsSearch.SetField("LicensedApplicationsName");
		tableLicensedApplicationsSearch.SetOperator(strOperator);
		tableLicensedApplicationsSearch.SetCondition(strSearchValue);
		// Resets to the first page so that new results are not shown from a page left over from an
		// earlier search.
		tableLicensedApplicationsSearch.SetPageNumber(0);
		tableLicensedApplicationsSearch.Reload();

		//-- If the Search table is not selected, make it so
		sectionSearch.doClick();

	} // end ButtonSearchClicked

	//-----------------------------------------------------
	//-- Override keyPressed to not "OK" on "Enter" keyDown
	//-----------------------------------------------------
	//=====================================================================================
	public void keyPressed(KeyEvent e)
	//=====================================================================================
	{
		// Enter typed in the value field runs a search instead of confirming. Keys other than
		// Enter are not passed to super at all.
		if( (e.getKeyCode() == KeyEvent.VK_ENTER) && !jTextFieldValues.hasFocus() )
		{
			super.keyPressed(e);
		}
	}

	//========================================
	protected void OkClicked()
	//========================================
	{
		// The selected ButtonModel is compared with each toggle's model to find which panel is in
		// use. The tree is the fallback for any other selection.
		ButtonModel selectedPopup = leftButtonGroup.getSelection();
		Vector selectedRows = new Vector();

		int rowCount = 0;
		int i = 0;

		if( selectedPopup == sectionAtoms.getModel() )
		{
			// Returns without acting or closing while the table's input has focus, so confirming
			// does not interrupt editing in that input.
			if( tableLicensedApplications.IsFocusOnInput() )
				return;

			// GetSelectedRows gives row indexes as Integers, which are then used to read the id,
			// name and icon columns.
			selectedRows = tableLicensedApplications.GetSelectedRows();
			rowCount = selectedRows.size();
		}
		else if( selectedPopup == sectionSearch.getModel() )
		{
			if( tableLicensedApplicationsSearch.IsFocusOnInput() )
				return;

			selectedRows = tableLicensedApplicationsSearch.GetSelectedRows();
			rowCount = selectedRows.size();
		}
		else
		{
			// Counts every selected tree path, folders included. Folder entries leave the id at 0
			// below and are skipped.
			rowCount = TreePanelHierarchy.GetTree().getSelectionCount();
		}

		Hashtable hshParentUserGroup = new Hashtable();
		Integer iAppAtomId;
		Vector selectedAppIds = new Vector();

		for(int r = 0; r < rowCount; r++)
		{
			if( selectedPopup == sectionAtoms.getModel() )
			{
				i = ((Integer) selectedRows.elementAt(r)).intValue();
				iAppAtomId = (Integer)tableLicensedApplications.GetColumnLicensedApplicationsId().GetAt(i);
				selectedRows.add(iAppAtomId);
			}
			else if( selectedPopup == sectionSearch.getModel() )
			{
				i = ((Integer) selectedRows.elementAt(r)).intValue();
				iAppAtomId = (Integer)tableLicensedApplicationsSearch.GetColumnLicensedApplicationsId().GetAt(i);
				selectedAppIds.add(iAppAtomId);
			}
			else 
			{
				// Hierarchy
				WinPopupTreeNode selectedNode =
					(WinPopupTreeNode) TreePanelHierarchy.GetTree().getSelectionPaths()[r].getLastPathComponent();

				// Only application nodes are selectable, so folders contribute no id.
				if( selectedNode.fSelectable )
					selectedAppIds.add(selectedNode.iId);
			}

		} // end for


		int retval = 0;
		int retvalBad = 0;
		Vector vecItems = new Vector();
		Vector vecIcons = new Vector();
		for(int r = 0; r < rowCount; r++)
		{
			// Reset for each row, so a row with id 0 counts as a success and is never listed as a
			// failure.
			retval = 0;
			String strName = "";
			String strIcon = "";
			Integer iId = new Integer(0);

			if( selectedPopup == sectionAtoms.getModel() )
			{
				i = ((Integer) selectedRows.elementAt(r)).intValue();

				strName = tableLicensedApplications.GetColumnName().GetAt(i).toString();
				iId = (Integer)tableLicensedApplications.GetColumnLicensedApplicationsId().GetAt(i);
				strIcon = tableLicensedApplications.GetColumnIcon().GetAt(i).toString();
			}
			else if( selectedPopup == sectionSearch.getModel() )
			{
				i = ((Integer) selectedRows.elementAt(r)).intValue();

				strName = tableLicensedApplicationsSearch.GetColumnName().GetAt(i).toString();
				iId = (Integer)tableLicensedApplicationsSearch.GetColumnLicensedApplicationsId().GetAt(i);
				strIcon = tableLicensedApplicationsSearch.GetColumnIcon().GetAt(i).toString();
			}
			else 
			{
				// Hierarchy
				WinPopupTreeNode selectedNode =
					(WinPopupTreeNode) TreePanelHierarchy.GetTree().getSelectionPaths()[r].getLastPathComponent();

				// A selected folder leaves name, icon and id at their defaults, so no relation is
				// attempted for it.
				if( selectedNode.fSelectable ) 
				{
					strName = selectedNode.toString();
					iId = selectedNode.iId;
					strIcon = selectedNode.strIcon;
				}
			}

			// An id of 0 marks a row with nothing to link.
			if(iId.intValue() != 0)
			{
				// The parent type chooses the relation: device to licensed-app-devices, managed
				// application to licensed-apps-application, and any other type to
				// licensed-app-groups with the parent treated as a device group.
				if(strParentType.equals(Handler.OBJECTTYPE_DEVICE))
				{
					retval = ObjectTools.CreateRelation(
						iParentId, Handler.OBJECTTYPE_DEVICE,
						Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, iId, Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES,
						consoleServices);
				}
				else if(strParentType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION))
				{
					// This branch passes GetConsole() as the last argument, where the other two
					// pass consoleServices.
					retval = ObjectTools.CreateRelation(
						iParentId, Handler.OBJECTTYPE_MANAGEDAPPLICATION,
						Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, iId, Handler.DB_RELATION_LICENSEDAPPSAPPLICATION,
						GetConsole());
				}
				else
				{
					retval = ObjectTools.CreateRelation(
						iParentId, Handler.OBJECTTYPE_DEVICE_GROUP,
						Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, iId, Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS,
						consoleServices);
				}
			}

			// Any non-zero return is a failure. Only the last failing code is kept, but every
			// failing name and icon is collected.
			if( retval != 0 )
			{
				retvalBad = retval;
				vecItems.add(strName);
				vecIcons.add(strIcon);
			}
		}

		if( retvalBad != 0 )
		{
			// One popup reports all failures under the message for the last code. With returns 0,
			// 3 and 5, the key is _ERRORCODE_5_ and two items are listed.
			consoleServices.GetSelectedConsoleNode().UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_"+retvalBad+"_"), vecItems, vecIcons);
		}

		// The window closes whether or not any relation failed. Only the focus checks above keep
		// it open.
		CloseWindow();
	} // end OkClicked

	/**
	 * Get a tree node's sub groups
	 */
	//========================================
	protected void GetSubGroups(WinPopupTreeNode SelectedNode, DefaultTreeModel treeModel)
	//========================================
	{
		// Fills a folder node in two passes: first its direct subfolders, then the licensed
		// applications directly inside it, each appended after the node's current last child.
		AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

		String strGroupName = SelectedNode.toString();
		// A node with an empty name gets no children.
		if( strGroupName.length() == 0 )
			return;

		Integer iGroupId = SelectedNode.iId;

		Hashtable hinput = new Hashtable();
		Vector vecTemp = null;
		Hashtable hshTemp = null;
		boolean result;
		//------------------
		// Get Subgroups
		//------------------
		hinput.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
		hinput.put(Handler.DB_PARAM_OBJECTID, iGroupId);
		hinput.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);

		// Asks for objects related to this folder through the direct-subgroups relation. On
		// failure or a null list, no subfolders are added, but the application pass still runs.
		result = agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hinput);

		if( result )
		{
			vecTemp = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if(vecTemp != null)
			{
				for(int k = 0; k < vecTemp.size(); k++)
				{
					hshTemp = (Hashtable) vecTemp.elementAt(k);
					Integer iId = (Integer)hshTemp.get(Handler.DB_PARAM_OBJECTID);
					String strName = (String)hshTemp.get(Handler.DB_PARAM_OBJECTNAME);
					String strIconPath = (String)hshTemp.get(Handler.DB_PARAM_OBJECTSMALLICON);

					// Subfolders are non-selectable and take the folder type, so selecting one
					// later triggers its own lazy load. An empty icon path falls back to
					// strGroupIcon.
					WinPopupTreeNode node =
						new WinPopupTreeNode(iId, strName,
											 strIconPath.length() != 0 ? strIconPath : strGroupIcon,
											 strObjectGroupType,
											 false);

					// Inserting through the model, not the node, notifies the JTree so the new
					// child appears without a reload.
					treeModel.insertNodeInto(node, SelectedNode, SelectedNode.getChildCount());
				}
			}
		}

		//-----------------
		// Get App Atoms
		//-----------------
		hinput.clear();
		// The same input map is reused, so the clear above drops the subgroup relation before the
		// member query is built.
		hinput.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
		hinput.put(Handler.DB_PARAM_OBJECTID, iGroupId);
		
		// Under a managed application parent, the member query also carries that application's id.
		if(strParentType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION))
			hinput.put("ManagedApplicationID", iParentId);

		hinput.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
		
		// Limits the direct members to licensed applications.
		hinput.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);

		result = agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hinput);

		if( result )
		{
			vecTemp = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if(vecTemp != null)
			{
				for(int k = 0; k < vecTemp.size(); k++)
				{
					hshTemp = (Hashtable) vecTemp.elementAt(k);
					Integer iId = (Integer)hshTemp.get(Handler.DB_PARAM_OBJECTID);
					String strName = (String)hshTemp.get(Handler.DB_PARAM_OBJECTNAME);
					String strIconPath = (String)hshTemp.get(Handler.DB_PARAM_OBJECTSMALLICON);

					boolean fSelectable = true;

					if (fSelectable)
					{
						// Application nodes are selectable and have description "0", which never
						// matches the folder type, so selecting them never triggers loading. An
						// empty icon path falls back to strAtomIcon.
						WinPopupTreeNode node =
							new WinPopupTreeNode(iId, strName,
												 strIconPath.length() != 0 ? strIconPath : strAtomIcon,
												 "0",
												 true);

						treeModel.insertNodeInto(node, SelectedNode, SelectedNode.getChildCount());
					}

				} // end for
			} // end if
		}

		// Drops the references to the agent's reply data once the nodes have been built.
		vecTemp = null;
		hshTemp = null;
	} // end getSubGroups

	//========================================
	public void GetRowsSelected(Vector rows)
	//========================================
	{
	}

} // end ApplicationAddLicensedAppsPopup
