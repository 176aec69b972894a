/*
 * Dialog for choosing which projects are attached to one menu as menu items. The constructor
 * builds the UI first. It then reads the menu's current items from the agent into the right-hand
 * table and into two maps keyed by project id. Last, it fills a tree grouped by project type and a
 * flat table with every listed project not yet selected. Add and remove only change the local maps
 * and table, and Reload refreshes the available lists after each change. OK compares the saved
 * baseline with the current selection and sends deletes, then creates, then order and text updates
 * to the agent.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableOSDMenuItems;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ButtonSplitPane;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ToolbarSplitPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Builds on PopupBase, which supplies GetPanel, buttonOk, buttonCancel, SetIsOkButtonEnabled,
 * CloseWindow and the fallback actionPerformed that this class uses.
 */
public class OSDMenuItemAddPopup extends PopupBase
{
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	private Font DefaultFontPB = null;
	/**
	 * Id of the menu being edited; when it is 0, LoadData disables OK and loads no projects.
	 */
	private Integer iMenuId = 0;
	/**
	 * Decides whether the selected-items table is built with the menu id or with 0, and whether OK
	 * stays enabled after a removal that empties the table.
	 */
	private boolean fIsEditing;
	/**
	 * Set only when all three agent passes in OkClicked finish without a nonzero result code.
	 */
	private boolean isOkClicked = false;
	/**
	 * True while the tree view is shown and false while the flat table is shown;
	 * AddItemToSelection reads the chosen project from the matching view.
	 */
	private boolean fHierarchy = true;
	
	/**
	 * Baseline of the items the server reported when the dialog opened, keyed by project id as a
	 * string. OkClicked compares it against the current selection to find deletions and creations.
	 */
	private Hashtable<String, Hashtable<String,String>> hashAlreadyAssignedItems = new Hashtable<String, Hashtable<String,String>>();
	/**
	 * Working selection with the same keys; entries added in this dialog carry MPa_Id "0" until
	 * OkClicked creates them on the server.
	 */
	private Hashtable<String, Hashtable<String,String>> hashCurrentlySelectedItems = new Hashtable<String, Hashtable<String,String>>();
	/**
	 * Field maps of the projects listed by the last LoadData, keyed by Prj_Id. Projects that were
	 * already selected are skipped and do not appear here.
	 */
	private Hashtable<String, Hashtable<String,String>> hashAllProjects = new Hashtable<String, Hashtable<String,String>>();

	private JPanel mainPanel = null;
	private JPanel centralPanel;
	private JButtonBar leftMenuPane;
	private ButtonGroup leftButtonGroup;
	private JTextArea labelProjectDescription = new JTextArea();
	private JScrollPane scrollProjectDescription;
	private JTextArea labelDescription = new JTextArea();
	private JScrollPane scrollDescription;

	protected JTree treeOp;
	
	/**
	 * Root of the available-projects tree; its children are one section node per project type.
	 */
	private WinPopupTreeNode RootNode;
	private DefaultTreeModel treeModel;
	private DataTableSorting tableProjects;
	private DataColumn colProjectId;
	private DataColumn colProjectName;
	private DataColumn colProjectDesc;
	private DataColumn colProjectType;
	/**
	 * Section node most recently inserted into the tree; LoadData clears its children before
	 * rebuilding.
	 */
	private WinPopupTreeNode currentSection;
	
	/**
	 * Right-hand table of the menu items as they will be saved; its row order is the order that
	 * OkClicked sends.
	 */
	private DataTableOSDMenuItems tableSelectedItems;
	
	private JToggleButton sectionHierarchy;
	private JToggleButton sectionAtoms;
	/**
	 * Add and remove buttons sit on the split-pane divider. Both start disabled and are enabled by
	 * selections in the views.
	 */
	ButtonSplitPane buttonAdd;
	ButtonSplitPane buttonRemove;
	
	private JButton MoveUpMenuItemButton;
	private JButton MoveDownMenuItemButton;

	/**
	 * Action commands that actionPerformed uses to tell the divider buttons apart from the OK and
	 * Cancel buttons.
	 */
	private static final String EVENT_ADD = "event_add";
	private static final String EVENT_REMOVE = "event_remove";

	public OSDMenuItemAddPopup(ConsoleNodeServices consoleServices, Font defaultfont, AgentXmlProxy agentref, int MenuId)
	{
		// The key passed to the base class looks like a locale key, as the WidgetLocale lookups
		// elsewhere use, and is presumably the popup title.
		super("_OSDW_SELECT_ADDMENUITEM_", consoleServices);
		console = consoleServices;
		agent = agentref;
		iMenuId = MenuId;
		// The GridBagLayout set here is replaced by a BorderLayout in CreateAndPlaceObject.
		mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel);
		
		DefaultFontPB = defaultfont;
		// Must run before the next two calls, which fill tableSelectedItems, tableProjects and the
		// tree model that it creates. agent and iMenuId are set above because the selected-items
		// table is built with them.
		CreateAndPlaceObject();
		
		// Loading the assigned items first matters, because LoadData hides every project already
		// in hashCurrentlySelectedItems.
		GetAlreadyAssignedItems();
		LoadData();
	}
	
	/**
	 * Asks the agent for the menu by id and reads its "Entry" vector. Each entry holds parallel
	 * Name and Value vectors, which are zipped into one field map per item. Each map becomes both
	 * a baseline and a current entry and also a row of the right-hand table.
	 */
	private void GetAlreadyAssignedItems()
	{
		Hashtable register = new Hashtable(); 
		register.put("Id", iMenuId.toString());
		if(agent.PerformAction("OSDGetMenu", register))
		{
			if(agent.PerformAction("OSDGetMenu", register))
			{
				// Both maps are emptied so that they hold only what this response returns.
				hashAlreadyAssignedItems.clear();
				hashCurrentlySelectedItems.clear();
				Vector triplets = agent.GetFieldAsVector("Entry");
				if (triplets != null)
				{
					Enumeration e = triplets.elements();
					while( e.hasMoreElements() )
					{
						Hashtable triplet = (Hashtable)e.nextElement();

						Vector vNames = (Vector)triplet.get("Name");
						Vector vValues = (Vector)triplet.get("Value");
						
						Hashtable hsValuePairs = new Hashtable();
						// Pairs names with values by index, so vValues must be at least as long as
						// vNames.
						for( int i=0; i<vNames.size(); i++)
							hsValuePairs.put((String)vNames.get(i), (String)vValues.get(i));
						
						// MPa_Id, MPa_ProjectId and MPa_Order must be numeric strings; a missing
						// or non-numeric value makes Integer.valueOf throw NumberFormatException.
						Integer iIdStored = Integer.valueOf((String)hsValuePairs.get("MPa_Id"));
						String strName = (String)hsValuePairs.get("MPa_Name");
						String strSupportRep = (String)hsValuePairs.get("Prj_Name");
						String strDescription = (String)hsValuePairs.get("MPa_Description");
						String strStatus = (String)hsValuePairs.get("MPa_Status");
						String strDefault = (String)hsValuePairs.get("MPa_Default");
						String strInternal = (String)hsValuePairs.get("MPa_Internal");
						Integer iProjectIdStored = Integer.valueOf((String)hsValuePairs.get("MPa_ProjectId"));
						Integer iOrder = Integer.valueOf((String)hsValuePairs.get("MPa_Order"));
						
						// The same map object goes into both tables, so later edits made through
						// hashCurrentlySelectedItems, such as a new name or a created id, also
						// show in the baseline entry. Two entries for one project leave only the
						// last one in the maps, but both appear as table rows.
						hashAlreadyAssignedItems.put(iProjectIdStored.toString(), hsValuePairs);
						hashCurrentlySelectedItems.put(iProjectIdStored.toString(), hsValuePairs);
						// Row values in column order: item name, project name, description,
						// status, default, order, internal flag, project id, item id.
						// AddItemToSelection builds rows in the same order.
						Vector row = new Vector();
						row.add(WidgetLocale.Lookup(strName));
						row.add(WidgetLocale.Lookup(strSupportRep));
						row.add(WidgetLocale.Lookup(strDescription));
						row.add(WidgetLocale.Lookup(strStatus));
						row.add(strDefault);
						row.add(iOrder);
						row.add(strInternal);
						row.add(iProjectIdStored);
						row.add(iIdStored);
						tableSelectedItems.AddRow(row);

					}	// End of while
				}	// End of if
			}
		}
	}
	
	/**
	 * Loads the projects not yet assigned to the menu into the tree and the table
	 */
	private void LoadData()
	{
		// Without a menu id or an agent there is nothing to filter or save, so OK is disabled and
		// the lists stay as they are.
		if(iMenuId == 0 || agent == null)
		{
			buttonOk.setEnabled(false);
			return;
		}
		Hashtable register = new Hashtable(); 
		register.clear();
		hashAllProjects.clear();

		// The table, the root's children and the last section are all cleared so that a Reload
		// rebuilds from scratch. setRoot makes the model announce the emptied tree.
		tableProjects.RemoveAllRows();
		treeOp.removeAll();
		RootNode.removeAllChildren();
		treeModel.setRoot(RootNode);
		
		if(currentSection != null)
			currentSection.removeAllChildren();
		
		// The project list is requested with an empty parameter table.
		if(agent.PerformAction("OSDGetProjectList", register))
		{
			Vector triplets = agent.GetFieldAsVector("Entry");
			String actualType = "";
			String actualName = "";
			if (triplets != null)
			{
				ArrayList nodesSection = new ArrayList();
				TreeMap hsNodes = new TreeMap();
				TreeMap hsTypes = new TreeMap();
				
				boolean newType = true;
				int i=0;
				tableProjects.SetVisible(false);
				Enumeration e = triplets.elements();
				while( e.hasMoreElements() )
				{
					Hashtable triplet = (Hashtable)e.nextElement();
					
					Vector vNames = (Vector)triplet.get("Name");
					Vector vValues = (Vector)triplet.get("Value");
					
					Hashtable hsValuePairs = new Hashtable();
					for( int j=0; j<vNames.size(); j++)
						hsValuePairs.put((String)vNames.get(j), (String)vValues.get(j));
		
					boolean ignore = false;
					
					String strProjectId = (String)hsValuePairs.get("Prj_Id");
					// Any project whose id is already a key of the current selection is skipped;
					// the loop has the same effect as containsKey.
					Enumeration enumProjectStored = hashCurrentlySelectedItems.keys();
					while( enumProjectStored.hasMoreElements() )
	    			{
	        			String key = (String)enumProjectStored.nextElement();
	        			if(key.equals(strProjectId))
	        				ignore = true;
	    			}
					
					if(ignore) continue;
					
					String strProjectType = (String)hsValuePairs.get("Prj_Type");
					// Groups are built from consecutive runs of the same Prj_Type, so projects of
					// one type are expected to arrive together. A later run whose localized name
					// matches an earlier one replaces that earlier list in hsNodes.
					if (!strProjectType.equals(actualType))
					{
						actualType = strProjectType;
						// The first type seen only starts a group. Each later change first sorts
						// and stores the finished group under the previous localized name.
						if(newType)
							newType = false;
						else
						{
							WinPopupTreeNode[] auxnodes = new WinPopupTreeNode[nodesSection.size()];
							for(int j=0; j<nodesSection.size(); j++)
								auxnodes[j] = (WinPopupTreeNode)nodesSection.get(j);	
							// Arrays.sort uses natural ordering, so WinPopupTreeNode must be
							// Comparable or this throws ClassCastException.
							Arrays.sort(auxnodes);

							nodesSection.clear();
							nodesSection.addAll(Arrays.asList(auxnodes));
							hsNodes.put(actualName, nodesSection);
							nodesSection = new ArrayList();
						}
						
						// hsTypes maps the localized type name to the raw type. hsNodes is keyed
						// by the same localized name, so both TreeMaps sort identically.
						actualName = WidgetLocale.Lookup(strProjectType);
						hsTypes.put(actualName, strProjectType);
					}
					
					String strproject = (String)hsValuePairs.get("Prj_Id");
					Integer iProjectId = Integer.valueOf(strproject);
					String strProjectName = (String)hsValuePairs.get("Prj_Name");
					String strProjectDescription = (String)hsValuePairs.get("Prj_Description");

					hashAllProjects.put(strproject, hsValuePairs);
					
					// The icon is chosen from the raw type; unknown types keep the generic project
					// icon.
					String strIconName = "osd/osdproject.png";
					if(strProjectType.equals("CaptureImage"))
						strIconName = "osd/osdprojectcaptureimage.png";
					else if(strProjectType.equals("CustomDeploy"))
						strIconName = "osd/osdprojectcustomdeploy.png";
					else if(strProjectType.equals("DeploySetup"))
						strIconName = "osd/osdprojectdeploysetup.png";
					else if(strProjectType.equals("DeployImage"))
						strIconName = "osd/osdprojectdeployimage.png";
					WinPopupTreeNode aux = new WinPopupTreeNode(iProjectId, strProjectName, strIconName, WidgetLocale.Lookup(strProjectDescription), true);
					nodesSection.add(aux);
					
					// Table row order is type, name, description, id, which matches the four
					// columns added in CreateAndPlaceObject.
					Vector row = new Vector();
					row.add(WidgetLocale.Lookup(strProjectType));
					row.add(strProjectName);
					row.add(WidgetLocale.Lookup(strProjectDescription));
					row.add(iProjectId);
					tableProjects.AddRow(row);
					i++;
				}
				// Closes the last group after the loop. If every project was filtered out, an
				// empty list is stored under "", but hsTypes is then empty and no section is
				// inserted.
				WinPopupTreeNode[] auxnodes = new WinPopupTreeNode[nodesSection.size()];
				for(int j=0; j<nodesSection.size(); j++)
					auxnodes[j] = (WinPopupTreeNode)nodesSection.get(j);	
				Arrays.sort(auxnodes);

				nodesSection.clear();
				nodesSection.addAll(Arrays.asList(auxnodes));
				hsNodes.put(actualName, nodesSection);
						
				// Takes the smallest remaining key from hsTypes and from hsNodes on each pass.
				// Since both are keyed by localized name, each section receives its own projects
				// and sections appear in alphabetical order of their localized names. For example,
				// localized names "Beta" and "Alpha" produce Alpha then Beta.
				int totalSections = hsNodes.size();
				for(int j=0; j<totalSections; j++)
				{
					if( !hsTypes.isEmpty() )
					{
						String firstElement = (String)hsTypes.firstKey();
						String actualSection = (String)hsTypes.remove(firstElement);
						// Types that match none of the four known values keep this fallback icon
						// name.
						String strIconName = "?icon?";
						
						if(actualSection .equals("CaptureImage"))
							strIconName = "osd/osdprojectcaptureimage.png";
						else if(actualSection .equals("CustomDeploy"))
							strIconName = "osd/osdprojectcustomdeploy.png";
						else if(actualSection .equals("DeploySetup"))
							strIconName = "osd/osdprojectdeploysetup.png";
						else if(actualSection .equals("DeployImage"))
							strIconName = "osd/osdprojectdeployimage.png";
						// The section node is labelled with the localized type name. It gets false
						// as its last argument, where project nodes get true.
						WinPopupTreeNode upsection = new WinPopupTreeNode(firstElement, strIconName, WidgetLocale.Lookup("_MISC_EXPAND_"), actualSection, false);
						treeModel.insertNodeInto(upsection, RootNode, RootNode.getChildCount());
						currentSection = upsection;
						nodesSection = new ArrayList();
						
						Object firstElementValue = hsNodes.firstKey();
						nodesSection = (ArrayList)hsNodes.remove(firstElementValue);
						for(int k=0; k<nodesSection.size(); k++)
							treeModel.insertNodeInto((MutableTreeNode)nodesSection.get(k), currentSection, currentSection.getChildCount());
					}
				}
			}
			
	        // The table is hidden while rows are added and shown again before Reload redraws it.
	        tableProjects.SetVisible(true);
			tableProjects.Reload();
			// Row 0 is the root, so expanding it makes the type sections visible.
			treeOp.expandRow(0);
		}
		else
		{
			// On failure only a console line is printed; the tree and table stay empty after the
			// clearing above.
			System.out.println("*** FAILED !! ************************");
		}

	}
	
	/**
	 * 	Create and place Swing object
	 */
	private void CreateAndPlaceObject()
	{		
		mainPanel.setPreferredSize(new Dimension(800,500));

		mainPanel.setLayout(new BorderLayout());
		// Re-adds mainPanel at CENTER now that GetPanel is assumed to use a BorderLayout.
		GetPanel().add(mainPanel, BorderLayout.CENTER);
		
		JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());

        JPanel rightPanel = new JPanel();
        CreateRightHandPanel(rightPanel);
        
        // The left side holds the view switcher and the current view, and the right side holds the
        // selected items. The add and remove buttons are placed on the divider between them.
        ToolbarSplitPane tsp = new ToolbarSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        
        buttonAdd = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_add.png"));
        // Registering this class as listener sends clicks to actionPerformed, where the command
        // string selects the add branch.
        buttonAdd.addActionListener(this);
        buttonAdd.setActionCommand(EVENT_ADD);
        buttonAdd.setFont(DefaultFontPB);
        buttonAdd.setPreferredSize(new Dimension(50, 25));
        buttonAdd.setEnabled(false);
        tsp.AddButton(buttonAdd);
 
        buttonRemove = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_remove.png"));
        buttonRemove.addActionListener(this);
        buttonRemove.setActionCommand(EVENT_REMOVE);
        buttonRemove.setFont(DefaultFontPB);
        buttonRemove.setPreferredSize(new Dimension(50, 25));
        buttonRemove.setEnabled(false);
        tsp.AddButton(buttonRemove);
        
        tsp.InitialiseDividerCommandPanel(false, false);
		
		mainPanel.add(tsp, BorderLayout.CENTER);		

		leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
		// The text field is created only to borrow its background colour for the button bar.
		JTextField aux = new JTextField();
		leftMenuPane.setBackground(aux.getBackground());
		JScrollPane scrolledMenuPane = new JScrollPane(leftMenuPane);
		scrolledMenuPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrolledMenuPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrolledMenuPane.setBorder(BorderFactory.createEmptyBorder());		
		leftPanel.add(scrolledMenuPane, BorderLayout.WEST);


        JPanel mainContent = new JPanel(new BorderLayout());
		leftPanel.add(mainContent, BorderLayout.CENTER);

		centralPanel = new JPanel(new BorderLayout());

		JTextArea descriptionPopup = new JTextArea(WidgetLocale.Lookup("_POPUP_SELECTPROJECTS_SUBTITLE_"));
		descriptionPopup.setFont(DefaultFontPB);
		descriptionPopup.setLineWrap(true);
		descriptionPopup.setWrapStyleWord(true);
		descriptionPopup.setEditable(false);
		descriptionPopup.setOpaque(false);
		descriptionPopup.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		mainContent.add(descriptionPopup, BorderLayout.NORTH);

		centralPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		mainContent.add(centralPanel, BorderLayout.CENTER);
		
		TitledBorder borderDescription = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DESCRIBE_PROJECT_"));
		borderDescription.setTitleFont(DefaultFontPB);
		// Replaces the text area created by the field initialiser, so only this instance is on
		// screen.
		labelProjectDescription = new JTextArea();
		labelProjectDescription.setFont(DefaultFontPB);
		labelProjectDescription.setLineWrap(true);
		labelProjectDescription.setWrapStyleWord(true);
		labelProjectDescription.setEditable(false);
		labelProjectDescription.setOpaque(false);
		scrollProjectDescription = new JScrollPane(labelProjectDescription);
		scrollProjectDescription.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollProjectDescription.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollProjectDescription.setBorder(BorderFactory.createCompoundBorder(borderDescription, BorderFactory.createEmptyBorder(5,5,5,5)));
		scrollProjectDescription.setPreferredSize(new Dimension(310, 110));
		scrollProjectDescription.setMinimumSize(new Dimension(310, 110));

		mainContent.add(scrollProjectDescription, BorderLayout.SOUTH);
					
		// **************************************************	
		// Tree panel
		JPanel panelTree = new JPanel();
		GridBagConstraints gridConstraintsLeft = new GridBagConstraints();
		gridConstraintsLeft.gridx = 0;
		gridConstraintsLeft.gridy = 0;
		gridConstraintsLeft.gridwidth = 1;
		gridConstraintsLeft.gridheight = 1;
		gridConstraintsLeft.fill = GridBagConstraints.BOTH;
		gridConstraintsLeft.anchor = GridBagConstraints.CENTER;
		gridConstraintsLeft.weightx = 1;
		gridConstraintsLeft.weighty = 1;
		gridConstraintsLeft.insets = new Insets(10, 5, 5, 5);
		panelTree.setLayout(new GridBagLayout());

		// Single selection keeps AddItemToSelection working on exactly one node.
		treeOp = new JTree();
		treeOp.setFont(DefaultFontPB);
		treeOp.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeOp.setShowsRootHandles(true);
		RootNode = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLEPROJECTS_"), "osd/osdproject.png", WidgetLocale.Lookup("_NODENAME_AVAILABLEPROJECTS_"), "", false);
		treeModel = new DefaultTreeModel(RootNode);
		
		// **************************************************
		// Data Table
		tableProjects = new DataTableSorting(null, consoleServices, "PersistencyPopup", false)
		{
			public Vector GetActionLayer(int row)
			{
				return null;
			}

			public void Reload()
			{
				super.Reload();
			}

			public void RowDoubleClicked(int row)
			{
				labelProjectDescription.setText((String)colProjectDesc.GetAt(row));        	
				labelProjectDescription.setCaretPosition(0);

				if(IsOkButtonEnabled())
					OkClicked();
			}

			public void RowsSelected(Vector selectedRows)
			{
				if(selectedRows.size() == 1)
				{
					int row = ((Integer)selectedRows.elementAt(0)).intValue();
	
					labelProjectDescription.setText((String)colProjectDesc.GetAt(row));        	
					labelProjectDescription.setCaretPosition(0);

					// Falls back to enabling OK when no add button exists.
					if(buttonAdd != null)
						buttonAdd.setEnabled(true);
					else
						SetIsOkButtonEnabled(true);
				}
			}

			public ImageIcon GetRowIcon(int row)
			{
				// The type column holds localized text, so the row type is compared against the
				// localized type names to pick the icon.
				String strProjectType = colProjectType.GetAt(row).toString();
				String strIconName = "osd/osdproject.png";
				if(strProjectType.equals(WidgetLocale.Lookup("CaptureImage")))
					strIconName = "osd/osdprojectcaptureimage.png";
				else if(strProjectType.equals(WidgetLocale.Lookup("CustomDeploy")))
					strIconName = "osd/osdprojectcustomdeploy.png";
				else if(strProjectType.equals(WidgetLocale.Lookup("DeploySetup")))
					strIconName = "osd/osdprojectdeploysetup.png";
				else if(strProjectType.equals(WidgetLocale.Lookup("DeployImage")))
					strIconName = "osd/osdprojectdeployimage.png";
				return(IconTable.LoadImageIcon(strIconName));
			}
		};

		// Type column
		colProjectType = tableProjects.AddColumn(WidgetLocale.Lookup("_COLNAME_PROJECTSTYPE_"));
		// Name column
		colProjectName = tableProjects.AddColumn(WidgetLocale.Lookup("_COLNAME_PROJECTNAME_"));
		// Description column
		colProjectDesc = tableProjects.AddHiddenColumn("");
		colProjectId = tableProjects.AddHiddenColumn("");
		tableProjects.SetSelectabilityToSingleRow();

		JPanel panelTable = new JPanel();
		GridBagConstraints gridConstraintsTable = null;
		panelTable.setLayout(new GridBagLayout());
		gridConstraintsTable = new GridBagConstraints();
		gridConstraintsTable.gridx = 0;
		// The table sits alone in panelTable, so the grid row number has no visible effect on
		// placement.
		gridConstraintsTable.gridy = 2;
		gridConstraintsTable.gridwidth = GridBagConstraints.REMAINDER;
		gridConstraintsTable.gridheight = 1;
		gridConstraintsTable.fill = GridBagConstraints.BOTH;
		gridConstraintsTable.anchor = GridBagConstraints.CENTER;
		gridConstraintsTable.weightx = 1;
		gridConstraintsTable.weighty = 1;
		gridConstraintsTable.insets = new Insets(5,0,5,0);
		tableProjects.GetWidget().setPreferredSize(new Dimension(310, 200));
		panelTable.add(tableProjects.GetWidget(), gridConstraintsTable);
		
		treeOp.setModel(treeModel);
		treeOp.setCellRenderer(new TreeProjectRenderer());
		treeOp.addTreeSelectionListener(
			new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent event)
				{
					// Shows the node's description and enables add only for nodes flagged
					// selectable. A section node leaves add disabled.
					WinPopupTreeNode node = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
					if(node == null) return;
					
					labelProjectDescription.setText(node.strDescription);
					labelProjectDescription.setCaretPosition(0);

					if(buttonAdd != null)
						buttonAdd.setEnabled(node.fSelectable);
					else
						SetIsOkButtonEnabled(node.fSelectable);
				}
			}
		);
		treeOp.addMouseListener(new TreeMouseAdapter(treeOp, consoleServices));
		JScrollPane scrollctl = new JScrollPane(treeOp);

		scrollctl.setPreferredSize(new Dimension(310, 350));
		GridBagConstraints gridConstraintsCtl = new GridBagConstraints();
		gridConstraintsCtl.gridx = 0;
		gridConstraintsCtl.gridy = 0;
		gridConstraintsCtl.gridwidth = 1;
		gridConstraintsCtl.gridheight = 1;
		gridConstraintsCtl.fill = GridBagConstraints.BOTH;
		gridConstraintsCtl.anchor = GridBagConstraints.CENTER;
		gridConstraintsCtl.weightx = 1;
		gridConstraintsCtl.weighty = 1;
		panelTree.add(scrollctl, gridConstraintsCtl);

		// Buttons panel
		GridBagConstraints gridConstraintsButtons = new GridBagConstraints();
		gridConstraintsButtons.gridx = 0;
		gridConstraintsButtons.gridy = 1;
		gridConstraintsButtons.gridwidth = 1;
		gridConstraintsButtons.gridheight = 1;
		gridConstraintsButtons.fill = GridBagConstraints.HORIZONTAL;
		gridConstraintsButtons.anchor = GridBagConstraints.CENTER;
		gridConstraintsButtons.weightx = 0;
		gridConstraintsButtons.weighty = 0;
		gridConstraintsButtons.insets = new Insets(5,0,0,0);

		// Switches the centre to the tree, clears the description and sets the add button from the
		// current tree selection.
		Action actionHierarchy = new AbstractAction(WidgetLocale.Lookup("_TABNAME_HIERARCHY_"), IconTable.LoadImageIcon("osd/osdproject_l.png"))
		{
			public void actionPerformed(ActionEvent e)
			{
				centralPanel.removeAll();
	    		labelProjectDescription.setText("");
				centralPanel.add(BorderLayout.CENTER, panelTree);
				// validate and repaint are needed after removeAll and add, or the swapped-in panel
				// would not be laid out or drawn.
				centralPanel.validate();
				centralPanel.repaint();
				
				WinPopupTreeNode node = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
				if(node == null || !node.fSelectable)
					buttonAdd.setEnabled(false);
				else
					buttonAdd.setEnabled(true);

				fHierarchy = true;
			}
		};
		sectionHierarchy = new JToggleButton(actionHierarchy);
		leftButtonGroup = new ButtonGroup();
		leftButtonGroup.add(sectionHierarchy);
		leftMenuPane.add(sectionHierarchy);

		// Switches the centre to the flat table; add is enabled only when exactly one table row is
		// selected.
		Action actionAtoms = new AbstractAction(WidgetLocale.Lookup("_TABNAME_ALLATOMS_"), IconTable.LoadImageIcon("osd/osdmachine_l.png"))
		{
			public void actionPerformed(ActionEvent e)
			{
				centralPanel.removeAll();
	    		labelProjectDescription.setText("");
				centralPanel.add(BorderLayout.CENTER, panelTable);
				centralPanel.validate();
				centralPanel.repaint();
				
				if(tableProjects.GetSelectedRows().size() != 1)
					buttonAdd.setEnabled(false);
				else
					buttonAdd.setEnabled(true);

				fHierarchy = false;
			}
		};
		sectionAtoms = new JToggleButton(actionAtoms);
		leftButtonGroup.add(sectionAtoms);
		leftMenuPane.add(sectionAtoms);

		// Clicking the hierarchy toggle runs its action, so the dialog opens on the tree view with
		// fHierarchy true. panelTree, panelTable and buttonAdd must already exist at this point.
		sectionHierarchy.doClick();
	}
	
	/**
	 * Builds the selected-items side: up and down buttons above the table and a description box
	 * below it. It is called from CreateAndPlaceObject after agent and iMenuId are set, because
	 * the table is built with them.
	 */
	public void CreateRightHandPanel(JPanel rightPanel)
	{
		rightPanel.setLayout(new BorderLayout());

        JPanel selectedObjectsPannel = new JPanel(new BorderLayout());
        TitledBorder borderAssignedObjects = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTEDOBJECT_SUBTITLE_"));
        borderAssignedObjects.setTitleFont(DefaultFontPB);
        selectedObjectsPannel.setBorder(BorderFactory.createCompoundBorder(borderAssignedObjects, BorderFactory.createEmptyBorder(0,0,0,0)));
        
        GridBagConstraints gridRightPannel = new GridBagConstraints();
        gridRightPannel.gridx = 2;
        gridRightPannel.gridy = 0;
        gridRightPannel.gridwidth = 1;
        gridRightPannel.gridheight = 2;
        gridRightPannel.fill = GridBagConstraints.BOTH;
        gridRightPannel.anchor = GridBagConstraints.CENTER;
        gridRightPannel.weightx = 1;
        gridRightPannel.weighty = 1;
        gridRightPannel.insets = new Insets(5, 5, 5, 5);

    	// Moving rows changes only table order; OkClicked later sends each item's row index as its
    	// order.
    	Action actionUpButton = new AbstractAction("", IconTable.LoadImageIcon("menus/up.gif"))
		{
			public void actionPerformed(ActionEvent e)
			{
				tableSelectedItems.MoveUpRow();
			}
		};
		actionUpButton.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_MOVEUP_MENUITEM_"));
		MoveUpMenuItemButton = new JButton(actionUpButton); 

		MoveUpMenuItemButton.setEnabled(true);
		
    	Action actionDownButton = new AbstractAction("", IconTable.LoadImageIcon("menus/down.gif"))
		{
			public void actionPerformed(ActionEvent e)
			{
				tableSelectedItems.MoveDownRow();
			}
		};
		actionDownButton.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_MOVEDOWN_MENUITEM_"));
		MoveDownMenuItemButton = new JButton(actionDownButton); 

		MoveDownMenuItemButton.setEnabled(true);
		
		JToolBar iconsToolBar = new JToolBar(JToolBar.HORIZONTAL);
		iconsToolBar.setBorder(null);
		iconsToolBar.setFloatable(false);
		iconsToolBar.setMargin(new Insets(5,5,5,5));
		iconsToolBar.setRollover(true);
		iconsToolBar.add(actionUpButton);
		iconsToolBar.add(actionDownButton);
		
		selectedObjectsPannel.add(iconsToolBar, BorderLayout.NORTH);
		
        // The table gets the menu id only when fIsEditing is set, and 0 otherwise.
        tableSelectedItems = new DataTableOSDMenuItems(null, agent, consoleServices, "PersistencyPopup", (fIsEditing ? iMenuId : new Integer(0)), "", false)
		{
			public Vector GetActionLayer(int row)
			{
				return null;
			}

			// Any reload of this table also enables OK.
			public void Reload()
			{
				SetIsOkButtonEnabled(true);
				super.Reload();
			}

			public void RowsSelected(Vector selectedRows)
			{
				// Selections of zero or several rows leave the description and the remove button
				// unchanged.
				if(selectedRows.size() != 1)
					return;
				int row = ((Integer)selectedRows.elementAt(0)).intValue();
				
				labelDescription.setText((String)colDescription.GetAt(row));
				buttonRemove.setEnabled(true);
			}
			
			// Edits the item's name and description in a separate popup. The table text and the
			// item's fields in hashCurrentlySelectedItems are updated here.
			public void RowDoubleClicked(int row)
			{
				OSDMenuItemEditPopup dlg = new OSDMenuItemEditPopup(OSDMenuItemAddPopup.this.console, DefaultFontPB, OSDMenuItemAddPopup.this.agent, tableSelectedItems.GetRowObjectId(row), false, tableSelectedItems.GetRowObjectItemName(row), tableSelectedItems.GetRowObjectDesc(row));
				dlg.setVisible(true);
				if(dlg.isOkClicked())
				{
					tableSelectedItems.UpdateMenuItemText(dlg.GetMenuId(), dlg.GetMenuName(), dlg.GetMenuDescription());
					// The entry is found by the row's project id. If it is the map shared with the
					// baseline, the new name and description reach the server through
					// OSDSetMenuItem on OK.
					Hashtable<String,String> hItem = hashCurrentlySelectedItems.get(tableSelectedItems.GetProjectIdAtRow(row));
					hItem.put("MPa_Name", dlg.GetMenuName());
					hItem.put("MPa_Description", dlg.GetMenuDescription());
				}
			}
		};
		JPanel panelTableAssigned = tableSelectedItems.GetTablePanel();
		panelTableAssigned.setPreferredSize(new Dimension(300, 250));
		selectedObjectsPannel.add(panelTableAssigned, BorderLayout.CENTER);
		
		rightPanel.add(selectedObjectsPannel, BorderLayout.CENTER);
		
		TitledBorder borderDescription = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DISPLAY_DESCRIPTION_"));
		borderDescription.setTitleFont(DefaultFontPB);
		labelDescription = new JTextArea();
		labelDescription.setFont(DefaultFontPB);
		labelDescription.setLineWrap(true);
		labelDescription.setWrapStyleWord(true);
		labelDescription.setEditable(false);
		labelDescription.setOpaque(false);
		// Resets the vertical scroll to the top on each layout pass so that a newly shown
		// description starts at its first line.
		scrollDescription = new JScrollPane(labelDescription)
		{
			public void validate()
			{
				JScrollBar s = getVerticalScrollBar();
				s.setValue(0);
				super.validate();
			}
		};
		scrollDescription.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollDescription.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollDescription.setBorder(BorderFactory.createCompoundBorder(borderDescription, BorderFactory.createEmptyBorder(5,5,5,5)));
		scrollDescription.setPreferredSize(new Dimension(310, 110));
		scrollDescription.setMinimumSize(new Dimension(310, 110));
		
		rightPanel.add(scrollDescription, BorderLayout.SOUTH);
	}

	/* 
	 * Reloads the available projects
	 */
	public void Reload()
	{
		LoadData();
	}

	/* 
	 * Method called when OK button is clicked and popup is about to be closed
	 */	
	protected void OkClicked()
	{
		Hashtable register = new Hashtable(); 
		Hashtable fieldsMenuItem = new Hashtable(); 
		Vector triplets;
		String strId = "";

		//********************************
		// Delete removed menu items
		Enumeration e = hashAlreadyAssignedItems.keys();
		while( e.hasMoreElements() )
		{
			String key = (String)e.nextElement();
			// Deletes when the project left the selection, or when its current entry has MPa_Id
			// "0". The second case covers a project that was removed and added again: its fresh
			// map replaced the shared one, so the old item is deleted here and recreated in the
			// next pass.
			boolean delete = (!hashCurrentlySelectedItems.containsKey(key) || (hashCurrentlySelectedItems.containsKey(key) && hashCurrentlySelectedItems.get(key).get("MPa_Id").equals("0")));
			if(delete)
			{		 
				register.clear();
				// The item id comes from the baseline map, which still holds the original id when
				// the current entry was replaced by a new map.
				register.put("Id", hashAlreadyAssignedItems.get(key).get("MPa_Id"));
				if(agent.PerformAction("OSDDeleteMenuItem", register))
				{
					int resultcode = agent.GetLatestResult();
					if (resultcode != 0)
					{
						OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_"), OptionPane.ERROR_MESSAGE);
						return;
					}		
				}
			}
		}
		
		//********************************
		// Add new menu items
		e = hashCurrentlySelectedItems.keys();
		while( e.hasMoreElements() )
		{
			String key = (String)e.nextElement();
			// Creates items whose project is not in the baseline, or whose current entry still has
			// MPa_Id "0", as in the re-added case above.
			boolean newitem = (!hashAlreadyAssignedItems.containsKey(key) || hashCurrentlySelectedItems.get(key).get("MPa_Id").equals("0"));
			if(newitem)
			{		 
				register.clear();
				register.put("MenuId", iMenuId.toString());
				register.put("ProjectId", key);						
				if(agent.PerformAction("OSDCreateMenuItem", register))
				{
					int resultcode = agent.GetLatestResult();
					if (resultcode != 0)
					{
						OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_"), OptionPane.ERROR_MESSAGE);
						return;
					}

					// The new item's id is read from the response's "Id" field and stored so that
					// the update pass can address it. Without it, MPa_Id stays "0" and the update
					// pass sends "0".
					triplets = agent.GetFieldAsVector("Id");
					if (triplets != null && !triplets.isEmpty())
					{
						strId = (String)triplets.elementAt(0);
						Hashtable hTemp = hashCurrentlySelectedItems.get(key);
						hTemp.put("MPa_Id", strId);
						hashCurrentlySelectedItems.put(key, hTemp);
					}
				}
			}
		}
		
		//********************************
		// Update order modifications
		e = hashCurrentlySelectedItems.keys();
		// Every selected item is updated, changed or not. The order is the 0-based table row whose
		// project id matches the key; for example, rows for projects 7 then 3 send order "0" for 7
		// and "1" for 3. An item with no matching row is sent without an Order entry.
		while( e.hasMoreElements() )
		{
			String key = (String)e.nextElement();
			register.clear();
			
			int i = 0;
			while (i < tableSelectedItems.GetRowCount())
			{
				if(key.equals(tableSelectedItems.GetProjectIdAtRow(i)))
					register.put("Order", new Integer(i).toString());
					
				i++;
			}
			
			register.put("Id", hashCurrentlySelectedItems.get(key).get("MPa_Id"));		 		
			register.put("Name", hashCurrentlySelectedItems.get(key).get("MPa_Name"));		 		
			register.put("Description", hashCurrentlySelectedItems.get(key).get("MPa_Description"));		 		

			if(agent.PerformAction("OSDSetMenuItem", register))
			{
				int resultcode = agent.GetLatestResult();
				if (resultcode != 0)
				{
					OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + resultcode + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		isOkClicked = true;
		CloseWindow();
	}
	
	public Integer getMenuId()
	{
		return iMenuId;
	}
			
	/**
	 * Callers check this after the dialog closes to learn whether the changes were saved.
	 */
	public boolean isOkClicked()
	{
		return isOkClicked;
	}
		
	/**
	 * Adds the project chosen in the current view to the selection through OSDMenuItemEditPopup.
	 * It returns false only when the current view has no selected row or node. A project already selected is
	 * left alone and still returns true.
	 */
	private boolean AddItemToSelection()
	{
		String strProjectId = "";
		Vector availableRows;
		Integer row;
		WinPopupTreeNode node;
		Hashtable hTemp;	
	
		// In hierarchy mode a selected node is taken to be a project node, which is the state in
		// which the add button is enabled.
		if(fHierarchy)
		{
			node = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
			if (node == null)
				return false;
			// Project nodes carry the project id in iId; it becomes the string key used by the
			// maps.
			strProjectId = node.iId.toString();
		}
		else
		{		
			availableRows = tableProjects.GetSelectedRows();
			if (availableRows == null || availableRows.size() <= 0) 
				return false;
			row = (Integer)availableRows.elementAt(0);
			strProjectId = colProjectId.GetAt(row).toString();
		}
		
		// The id must be one of the projects listed by the last LoadData; otherwise hTemp is null
		// and the next line throws.
		hTemp = hashAllProjects.get(strProjectId);
		String strProjectIdStored = (String)hTemp.get("Prj_Id");
		if (!hashCurrentlySelectedItems.containsKey(strProjectId))
		{
			// The edit popup opens with item id 0 and the project's name and description as its
			// initial text.
			OSDMenuItemEditPopup dlg = new OSDMenuItemEditPopup(console, DefaultFontPB, agent, 0, false, (String)hTemp.get("Prj_Name"), (String)hTemp.get("Prj_Description"));
			dlg.setVisible(true);
			
			if(dlg.isOkClicked())
			{
				// The dialog's fields form the new entry, and project data is added on top.
				// Prj_Online becomes the item's status.
				Hashtable hsValuePairs = dlg.GetUpdatedFields();
				hsValuePairs.put("ProjectId", strProjectIdStored);
				hsValuePairs.put("Prj_Name", hashAllProjects.get(strProjectIdStored).get("Prj_Name"));
				// MPa_Id "0" marks the item as not yet created, which OkClicked uses to decide to
				// create it.
				hsValuePairs.put("MPa_Id", "0");
				hsValuePairs.put("MPa_Status", hashAllProjects.get(strProjectIdStored).get("Prj_Online"));
				hsValuePairs.put("MPa_Default", "");
				hsValuePairs.put("MPa_ProjectId", strProjectIdStored);
				hsValuePairs.put("MPa_Internal", "");
				// The new order is the largest existing MPa_Order plus one. For example, orders 0,
				// 2 and 5 give 6, and an empty selection gives 1. Every current entry needs a
				// numeric MPa_Order or Integer.valueOf throws.
				Integer iMaxOrder = 0;
				Integer iActualOrder = 0;
				
				Enumeration e = hashCurrentlySelectedItems.keys();
				while( e.hasMoreElements() )
				{
					String key = (String)e.nextElement();
					iActualOrder = Integer.valueOf(hashCurrentlySelectedItems.get(key).get("MPa_Order"));
					if(iMaxOrder < iActualOrder)
						iMaxOrder = iActualOrder;
				}
				
				hsValuePairs.put("MPa_Order", Integer.valueOf(iMaxOrder + 1).toString());
				
				hashCurrentlySelectedItems.put(strProjectIdStored, hsValuePairs);
				
				// Same column order as the rows in GetAlreadyAssignedItems, but the order and
				// project id are added as strings instead of Integers.
				Vector vVector = new Vector();
				vVector.add(WidgetLocale.Lookup((String)hsValuePairs.get("MPa_Name")));
				vVector.add(WidgetLocale.Lookup((String)hsValuePairs.get("Prj_Name")));
				vVector.add(WidgetLocale.Lookup((String)hsValuePairs.get("MPa_Description")));
				vVector.add(WidgetLocale.Lookup((String)hsValuePairs.get("MPa_Status")));
				vVector.add(hsValuePairs.get("MPa_Default"));
				vVector.add(hsValuePairs.get("MPa_Order"));
				vVector.add(hsValuePairs.get("MPa_Internal"));
				vVector.add(strProjectIdStored);
				vVector.add(hsValuePairs.get("MPa_Id"));
				tableSelectedItems.AddRow(vVector);
			}

			// 1 means the dialog was closed with OK
			if(dlg.GetHowClosed() == OptionPane.YES_OPTION)
				buttonOk.requestFocus();
			else
				buttonCancel.requestFocus();
		}
		
		return true;
	}
	
	/*
	 * Action performed event
	 * 
	 * The add/remove buttons are handled here, the OK and Cancel buttons are 
	 * handled by super class.
	 */
	public void actionPerformed(ActionEvent e)
	{	
		if (e.getActionCommand().equals(EVENT_ADD))
		{
			// Nothing changes when no row or node is selected in the current view.
			if(!AddItemToSelection())
				return;

			Reload();
			// OK is enabled only when at least one item is selected.
			SetIsOkButtonEnabled(tableSelectedItems.GetRowCount() > 0);
		}
		else if (e.getActionCommand().equals(EVENT_REMOVE))
		{
			// Walks the selected rows from last to first, so that removing a row does not shift
			// the indexes still to be processed, given that the rows come in ascending order.
			Vector availableRows = tableSelectedItems.GetSelectedRows();

			int i = availableRows.size();
			while(i > 0)
			{
				Integer row = (Integer)availableRows.elementAt(i-1);
				String strProjectId = tableSelectedItems.GetProjectIdAtRow(row.intValue());
				// Rows whose internal flag is "Yes" are skipped and stay selected; items added in
				// this dialog have an empty flag and can be removed.
				if(!tableSelectedItems.GetRowObjectInternal(row.intValue()).equals("Yes"))
				{
					tableSelectedItems.RemoveRow(row.intValue());
					hashCurrentlySelectedItems.remove(strProjectId);
					// Reload returns the removed project to the available tree and table.
					Reload();
				}
				--i;
			}
			if(fIsEditing)
				SetIsOkButtonEnabled(true);
			else
				SetIsOkButtonEnabled(tableSelectedItems.GetRowCount() > 0);
			// Remove stays disabled until RowsSelected sees a new single-row selection.
			buttonRemove.setEnabled(false);
		}
		else
		{
			super.actionPerformed(e);
		}
	}
}
