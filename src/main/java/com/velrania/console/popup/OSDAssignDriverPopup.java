/*
 * Builds a dialog in which the user picks which drivers are assigned to an OSD project, image or
 * driver tag, and sends the difference to the agent when OK is pressed. The constructor first
 * builds the widgets and loads every available driver into a grouped tree and a flat table
 * (CreateAndPlaceObject). It then fills the right-hand table with the drivers already assigned to
 * the target object (GetAlreadyAssignedDrivers). Add and Remove move drivers into and out of that
 * table, with the name-keyed hAllDrivers map supplying each driver's details. OkClicked compares
 * the final table with the names loaded at start-up and sends at most one add request and at most
 * one remove request before closing the window.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ButtonSplitPane;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.ToolbarSplitPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Relies on PopupBase for the dialog panel, the OK button state, the default font and window
 * closing. actionPerformed handles the Add and Remove commands itself and passes any other command
 * to PopupBase.
 */
public class OSDAssignDriverPopup extends PopupBase {
	//
	// Constructor
	//
	
	public OSDAssignDriverPopup(ConsoleNodeServices console, AgentXmlProxy agent, String strFromNodeType, int iObjectId, String strFromTabType, boolean fFromTag)
	{
		// PopupBase also receives the console services; the same object is kept in the console
		// field because OkClicked passes it to OSDTools.LookupImageId.
		super("_OSDW_SELECT_ADDDRIVER_",console);
		
		this.console = console;
		this.agent = agent;
		this.fFromTag = fFromTag;
		this.strFromTabType = strFromTabType;	// type of driver to add.
		this.strFromNodeType = strFromNodeType;
		this.iObjectId = iObjectId;	// project, image or driver tag id.
		
		// The GridBagLayout set here is replaced by a BorderLayout inside CreateAndPlaceObject,
		// which also adds mainPanel to the dialog panel again, at CENTER.
		this.mainPanel = new JPanel(new GridBagLayout());
		GetPanel().add(mainPanel);
	
		// Must run before GetAlreadyAssignedDrivers: it creates tableSelectedDrivers (through
		// CreateRightHandPanel), which the next call fills, and it fills hAllDrivers, where the
		// Add path and OkClicked look up driver names.
		CreateAndPlaceObject();
		GetAlreadyAssignedDrivers();
		
		// OK starts disabled even when drivers are already assigned; only an Add or Remove action
		// enables it again, and only while the right-hand table has rows.
		SetIsOkButtonEnabled(false);
	}	
	
	//
	// PRIVATE METHODS	
	//
	private void GetAlreadyAssignedDrivers()
	{
		// Loads the drivers currently assigned to the target object into tableSelectedDrivers and
		// records each name in vecAlreadyAssignedDrivers, the baseline that OkClicked compares
		// against. The request depends on strFromNodeType: a WinPE tab on a project queries the
		// project ordered by Type, any other project tab queries images by ProjectId, an image
		// queries itself by Id, and a driver tag uses a separate action. Any other node type sends
		// only an OrderBy.
		Hashtable h = new Hashtable();
		
		// Is type project ?
		if (strFromNodeType.equals("_OBJECTTYPE_OSD_PROJECT_"))
		{
			// Is type winpe
			if (strFromTabType.equals(OSDTools.WINPE_DRIVERS))
			{
				// Used OSDGetDriverList with Type + Id
				h.put("Type", Handler.OBJECTTYPE_OSDPROJECT);
				h.put("Id", iObjectId.toString());
				h.put("OrderBy", "Type");
			}
			else
			{
				// Use OSDGetDriverList with Type=Image + ProjectId
				h.put("Type", Handler.OBJECTTYPE_OSDIMAGE);
				// Here the project id is sent as ProjectId, whereas OkClicked first turns the
				// project id into an image id through OSDTools.LookupImageId.
				h.put("ProjectId", iObjectId.toString());
				h.put("OrderBy", "DriverTypeFamily");
			}
		}
		else if (strFromNodeType.equals("_OBJECTTYPE_OSD_IMAGE_"))
		{
			// Use OSDGetDriverList with Type=Image + Id=ImageId
			h.put("Type", Handler.OBJECTTYPE_OSDIMAGE);
			h.put("Id", iObjectId.toString());
			h.put("OrderBy", "DriverTypeFamily");
		}
		else if (strFromNodeType.equals("_OBJECTTYPE_OSD_DRIVERTAG_"))
		{
			// Only the tag id is sent. The tag branch returns after its own request, so the
			// generic OSDGetDriverList call below is never made for tags.
			h.put("Id", iObjectId.toString());
			
			// Use OSDGetDriverListForTag
			if (agent.PerformAction("OSDGetDriverListForTag", h))
			{
				// Each entry is a Hashtable holding two parallel Vectors, Name and Value; index i
				// of one pairs with index i of the other. They are zipped into hDrivers so that
				// fields can be read by column name.
				Vector vecDrivers = agent.GetFieldAsVector("Entry");
				if ( vecDrivers != null )
				{
					Enumeration en = vecDrivers.elements(); 
					while (en.hasMoreElements())
					{
						Hashtable hDriver = (Hashtable)en.nextElement();
						
						Vector vecColumns = (Vector)hDriver.get("Name");
						Vector vecColValues = (Vector)hDriver.get("Value");
						Hashtable hDrivers = new Hashtable();
						
						for(int iIdx=0;iIdx<vecColumns.size();iIdx++)
							hDrivers.put((String)vecColumns.get(iIdx), (String)vecColValues.get(iIdx));
						
						String strDriverName = (String)hDrivers.get("Drv_Name");
						String strDriverArch = (String)hDrivers.get("Drv_Architecture");
						String strDriverType = (String)hDrivers.get("Drv_Type");
						String strDriverFamily = (String)hDrivers.get("Drv_ClassFamily");
						String strDriverDesc = (String)hDrivers.get("Drv_Description");
						String strDriverId = (String)hDrivers.get("Drv_Id");
						
						// The baseline is kept by name, not by id: OkClicked matches table rows
						// against this list by name.
						vecAlreadyAssignedDrivers.add(strDriverName);
						
						// Row values must follow the column order created in CreateRightHandPanel:
						// name, architecture, localized type, localized family, then the hidden
						// description and id columns.
						Vector vecRows = new Vector();
						vecRows.add(strDriverName);
						vecRows.add(strDriverArch);
						vecRows.add(WidgetLocale.Lookup(strDriverType));
						vecRows.add(WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strDriverFamily)));
						vecRows.add(strDriverDesc);
						vecRows.add(strDriverId);
						tableSelectedDrivers.AddRow(vecRows);
					}
				}
			}
			return;
		}
		else
			h.put("OrderBy", "DriverTypeFamily");
					
		// Do the request
		if (agent.PerformAction("OSDGetDriverList", h))
		{
			// Parsed the same way as in the tag branch; each returned driver becomes one
			// pre-assigned row.
			Vector vecDrivers = agent.GetFieldAsVector("Entry");
			if ( vecDrivers != null )
			{
				Enumeration en = vecDrivers.elements(); 
				while (en.hasMoreElements())
				{
					Hashtable hDriver = (Hashtable)en.nextElement();
					
					Vector vecColumns = (Vector)hDriver.get("Name");
					Vector vecColValues = (Vector)hDriver.get("Value");
					Hashtable hDrivers = new Hashtable();
					
					for(int iIdx=0;iIdx<vecColumns.size();iIdx++)
						hDrivers.put((String)vecColumns.get(iIdx), (String)vecColValues.get(iIdx));
					
					String strDriverName = (String)hDrivers.get("Drv_Name");
					String strDriverArch = (String)hDrivers.get("Drv_Architecture");
					String strDriverType = (String)hDrivers.get("Drv_Type");
					String strDriverFamily = (String)hDrivers.get("Drv_ClassFamily");
					String strDriverDesc = (String)hDrivers.get("Drv_Description");
					String strDriverId = (String)hDrivers.get("Drv_Id");
					
					vecAlreadyAssignedDrivers.add(strDriverName);
					
					Vector vecRows = new Vector();
					vecRows.add(strDriverName);
					vecRows.add(strDriverArch);
					vecRows.add(WidgetLocale.Lookup(strDriverType));
					vecRows.add(WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strDriverFamily)));
					vecRows.add(strDriverDesc);
					vecRows.add(strDriverId);
					tableSelectedDrivers.AddRow(vecRows);
				}
			}
		}
	}	
	
	/**
	 * Builds the whole dialog. A split pane holds, on one side, a vertical section bar and a
	 * central panel that switches between a tree and a flat table of available drivers; on the
	 * other side it holds the selected-drivers table, with Add and Remove buttons on the divider.
	 * The method also sends OSDGetDriverList and OSDGetTagList to fill the available-driver tree
	 * and table, and fills hAllDrivers, the name-keyed detail map the rest of the class depends
	 * on.
	 */
	private void CreateAndPlaceObject()
	{
		mainPanel.setPreferredSize(new Dimension(800, 500));
		mainPanel.setLayout(new BorderLayout());
		
		// Get underlying panel of Dialog Box
		GetPanel().add(mainPanel, BorderLayout.CENTER);
				
		// Right is passed first to the split pane below and receives the section bar and the
		// available-driver views. Left is passed second and receives the selected-drivers table
		// from CreateRightHandPanel.
		JPanel Right = new JPanel();
		Right.setLayout(new BorderLayout());
				
		JPanel Left = new JPanel();
		CreateRightHandPanel(Left);
		
		ToolbarSplitPane splitFrame = new ToolbarSplitPane(JSplitPane.HORIZONTAL_SPLIT, Right, Left);
		// Add "Add" button
		buttonAdd = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_add.png"));
		buttonAdd.addActionListener(this);
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.setFont(DefaultFontPB);
		buttonAdd.setPreferredSize(new Dimension(50, 25));
		buttonAdd.setEnabled(false);
		splitFrame.AddButton(buttonAdd);
		
		// Add "Remove" button
		buttonRemove = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_remove.png"));
		buttonRemove.addActionListener(this);
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.setFont(DefaultFontPB);
		buttonRemove.setPreferredSize(new Dimension(50, 25));
		buttonRemove.setEnabled(false);
		splitFrame.AddButton(buttonRemove);
		
		// Initialise the divider command panel
		splitFrame.InitialiseDividerCommandPanel(false, false);
		mainPanel.add(splitFrame, BorderLayout.CENTER);
		
		// Add the sections pane menu on the left
		leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
		// The text field is created only to supply its background colour, so the section bar
		// matches text-field backgrounds.
		JTextField textField = new JTextField();
		leftMenuPane.setBackground(textField.getBackground());
		JScrollPane iconScrollPane = new JScrollPane(leftMenuPane);
		iconScrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		iconScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED); 
		iconScrollPane.setBorder(BorderFactory.createEmptyBorder());

		Right.add(iconScrollPane, BorderLayout.WEST);

		JPanel panelSideScreen = new JPanel(new BorderLayout());
		Right.add(panelSideScreen, BorderLayout.CENTER);
		
		// The two section actions below swap the content of centralPanel between panelTree and the
		// flat table.
		centralPanel = new JPanel(new BorderLayout());
		
		// Add a description above the left panel
		JTextArea textAreaDescriptionLeftPanel = new JTextArea(WidgetLocale.Lookup("_POPUP_SELECTDRIVERS_SUBTITLE_"));
		textAreaDescriptionLeftPanel.setFont(DefaultFontPB);
		textAreaDescriptionLeftPanel.setLineWrap(true);
		textAreaDescriptionLeftPanel.setWrapStyleWord(true);
		textAreaDescriptionLeftPanel.setEditable(false);
		textAreaDescriptionLeftPanel.setOpaque(false);
		textAreaDescriptionLeftPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		panelSideScreen.add(textAreaDescriptionLeftPanel, BorderLayout.NORTH);
		centralPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		panelSideScreen.add(centralPanel, BorderLayout.CENTER);
		
		TitledBorder border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DESCRIBE_DRIVER_"));
		border.setTitleFont(this.DefaultFontPB);
		
		// Shows the description of whatever is selected on the available side, whether in the tree
		// or in the flat table.
		labelDriverDescription = new JTextArea();
		labelDriverDescription.setFont(DefaultFontPB);
		labelDriverDescription.setLineWrap(true);
		labelDriverDescription.setWrapStyleWord(true);
		labelDriverDescription.setEditable(false);
		labelDriverDescription.setOpaque(false);
		scrollDriverDescription = new JScrollPane(
				labelDriverDescription);
		scrollDriverDescription
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollDriverDescription
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		scrollDriverDescription.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(5, 5, 5, 5)) ); 
		scrollDriverDescription.setPreferredSize(new Dimension(310, 110));
		scrollDriverDescription.setMinimumSize(new Dimension(310, 110));
		panelSideScreen.add(scrollDriverDescription, BorderLayout.SOUTH);
		
		JPanel panelTree = new JPanel();
		GridBagConstraints gridBagConstraintsTree = new GridBagConstraints();
		gridBagConstraintsTree.gridx = 0;
		gridBagConstraintsTree.gridy = 0;
		gridBagConstraintsTree.gridwidth = 1;
		gridBagConstraintsTree.gridheight = 1;
		gridBagConstraintsTree.fill = GridBagConstraints.BOTH;
		gridBagConstraintsTree.anchor = GridBagConstraints.CENTER;
		gridBagConstraintsTree.weightx = 1;
		gridBagConstraintsTree.weighty = 1;
		gridBagConstraintsTree.insets = new Insets(10, 5, 5, 5);
		panelTree.setLayout(new GridBagLayout());
		
		// Single selection keeps getLastSelectedPathComponent meaningful for AddItemToSelection
		// and the selection listener, which read only that one node.
		treeOp = new JTree();
		treeOp.setFont(this.DefaultFontPB);
		treeOp.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    treeOp.setShowsRootHandles(true);
	    
		// RootNode is the model root. At most two children are added under it: the driver category
		// node and the tags node, each only if it receives at least one driver.
		RootNode = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLEDRIVERS_"), "osd/osdproject.png", WidgetLocale.Lookup("_NODENAME_AVAILABLEDRIVERS_"), "", false);
		treeModel = new DefaultTreeModel(RootNode);
		
		// Flat table of available drivers. Its selection drives the Add button and the description
		// box, and GetRowIcon gives every row the same driver icon.
		tableDrivers = new DataTableSorting(null,consoleServices,"PersistencyPopup" , false) {
			public Vector GetActionLayer(int iRow)
			{
				return null;
			}
			
			public void Reload()
			{
				super.Reload();
			}
			
			public void RowDoubleClicked(int iRow)
			{
				labelDriverDescription.setText((String)colDriverDesc.GetAt(iRow));
				labelDriverDescription.setCaretPosition(0);
			}
			
			public void RowsSelected(Vector vecSelectedRows)
			{
				// With no selected row Add is disabled; with exactly one, that row's hidden
				// description is shown and Add is enabled; with more than one, the button is left
				// as it was.
				if (vecSelectedRows.size() == 0)
				{
					buttonAdd.setEnabled(false);
				}
				
				if (vecSelectedRows.size() == 1)
				{
					int iRow = (Integer)vecSelectedRows.elementAt(0);
					labelDriverDescription.setText((String)colDriverDesc.GetAt(iRow));
					labelDriverDescription.setCaretPosition(0);

					// Allow selection ?
					if (buttonAdd != null)
						buttonAdd.setEnabled(true);
				}
			}
			
			public ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon("osd/osddriver.png");
			}
		};
						
		// Columns are created in the same order in which the row vectors below are filled; the two
		// hidden columns carry the description and the id.
		colDriverName = tableDrivers.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
		colDriverArchi = tableDrivers.AddColumn(WidgetLocale.Lookup("Architecture"), "Drv_Architecture");
		colDriverType = tableDrivers.AddColumn(WidgetLocale.Lookup("Type"), "Drv_Type");
		colDriverFamily = tableDrivers.AddColumn(WidgetLocale.Lookup("_COLNAME_DRIVERSFAMILY_"), "Drv_ClassFamily");
		colDriverDesc = tableDrivers.AddHiddenColumn("");
		colDriverId = tableDrivers.AddHiddenColumn("");
		tableDrivers.SetSelectabilityToSingleRow();
		
		JPanel table = new JPanel();
		GridBagConstraints gridBagConstraintsTableColumns = new GridBagConstraints();
		table.setLayout(new GridBagLayout());
		gridBagConstraintsTableColumns.gridx = 0;
		gridBagConstraintsTableColumns.gridy = 2;
		gridBagConstraintsTableColumns.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraintsTableColumns.gridheight = 1;
		gridBagConstraintsTableColumns.fill = GridBagConstraints.BOTH;
		gridBagConstraintsTableColumns.anchor = GridBagConstraints.CENTER;
		gridBagConstraintsTableColumns.weightx = 1;
		gridBagConstraintsTableColumns.weighty = 1;
		gridBagConstraintsTableColumns.insets = new Insets(5, 0, 5, 0);
		tableDrivers.GetWidget().setPreferredSize(new Dimension(310, 200));
		table.add(tableDrivers.GetWidget(), gridBagConstraintsTableColumns);
				
		// Cleared before rebuilding so that it holds only the drivers from this request, keyed by
		// name.
		hAllDrivers.clear();
		Hashtable h = new Hashtable();
		// fDoSecond chooses how the tree is grouped: true groups by class family, false by driver
		// type. Groups are formed from consecutive runs of equal keys, so the OrderBy sent must
		// match the grouping. Project WinPE tabs group by type; other project tabs, images and
		// driver tags group by family; any other node type sends no OrderBy and groups by type.
		boolean fDoSecond = false;
		if (strFromNodeType.equals("_OBJECTTYPE_OSD_PROJECT_"))
		{
			// Is type winpe
			if (strFromTabType.equals(OSDTools.WINPE_DRIVERS))
				h.put("OrderBy", "Type");
			else
			{
				h.put("OrderBy", "DriverTypeFamily");
				fDoSecond = true;
			}
		}
		else if (strFromNodeType.equals("_OBJECTTYPE_OSD_IMAGE_") || strFromNodeType.equals("_OBJECTTYPE_OSD_DRIVERTAG_"))
		{
			h.put("OrderBy", "DriverTypeFamily");
			fDoSecond = true;
		}
		
		// Do the request
		if (agent.PerformAction("OSDGetDriverList", h))
		{
			// strBaseType and strBaseFamily hold the raw key of the run being collected.
			// strTypeName and strFamilyName hold its localized name, which becomes the map key
			// when the run is flushed.
			String strBaseType = "";
			String strTypeName = "";
			String strBaseFamily = "";
			String strFamilyName = "";
			WinPopupTreeNode nodeDrivers = null;
			Vector vecDrivers = agent.GetFieldAsVector("Entry");
			if ( vecDrivers != null )
			{
				// arrayTree collects the nodes of the current run. mapFamily maps each localized
				// group name to its sorted node list, and mapUnlock maps the same localized name
				// to the raw type or family value. Both are TreeMaps with the same keys, so taking
				// firstKey from each later gives matching pairs in alphabetical order of localized
				// name.
				ArrayList arrayTree = new ArrayList();
				TreeMap mapFamily = new TreeMap();
				TreeMap mapUnlock = new TreeMap();
				boolean fFirstNode = true;
				Enumeration en;
				// The table stays hidden during the bulk AddRow calls and is shown and reloaded
				// once afterwards.
				tableDrivers.SetVisible(false);
				
				en = vecDrivers.elements();
				while (en.hasMoreElements())
				{
					Hashtable hDriver = (Hashtable)en.nextElement();
					
					Vector vecColumns = (Vector)hDriver.get("Name");
					Vector vecColValues = (Vector)hDriver.get("Value");
					Hashtable hDrivers = new Hashtable();
					
					for(int iIdx=0;iIdx<vecColumns.size();iIdx++)
						hDrivers.put((String)vecColumns.get(iIdx), (String)vecColValues.get(iIdx));
					
					String strId = (String)hDrivers.get("Drv_Id");
					// Drv_Id must be a numeric string; otherwise Integer.valueOf throws
					// NumberFormatException, which stops the dialog from being built.
					Integer iId = Integer.valueOf(strId);
					String strType = (String)hDrivers.get("Drv_Type");
					String strName = (String)hDrivers.get("Drv_Name");
					String strArch = (String)hDrivers.get("Drv_Architecture");
					String strFamily = (String)hDrivers.get("Drv_ClassFamily");
					String strDesc = (String)hDrivers.get("Drv_Description");
					
					Hashtable h2 = new Hashtable();
					h2.put("Drv_Id", strId);
					h2.put("Drv_Type", strType);
					h2.put("Drv_Architecture", strArch);
					h2.put("Drv_ClassFamily", strFamily);
					h2.put("Drv_Description", strDesc);
					
					// Every driver is recorded here before the type filter below, so a driver left
					// out of the tree and table can still be found by name. A later entry with the
					// same name replaces an earlier one.
					hAllDrivers.put(strName,h2);
					
					// When grouping by type, drivers with an empty type are left out of both the
					// tree and the flat table.
					if (fDoSecond == false && strType.equals(""))
						continue;
					
					if (fDoSecond)
					{
						// Example with families A, A, B: the first A differs from the initial
						// empty key, so it only starts a run (fFirstNode) and maps A's localized
						// name to A in mapUnlock. The second A joins that run. B flushes the
						// sorted two-node list into mapFamily under A's localized name and starts
						// a new run under B's. The final run is flushed after the loop.
						if (!strFamily.equals(strBaseFamily))
						{
							strBaseFamily = strFamily;
							if (fFirstNode)
								fFirstNode = false;
							else
							{
								WinPopupTreeNode[] wpNodeList = new WinPopupTreeNode[arrayTree.size()];
								int iIdx2 = 0;
								for(;iIdx2<arrayTree.size();iIdx2++)
									wpNodeList[iIdx2] = (WinPopupTreeNode)arrayTree.get(iIdx2);
								
								// Sort
								Arrays.sort(wpNodeList);
								
								// Copy to arraytree
								arrayTree.clear();
								arrayTree.addAll(Arrays.asList(wpNodeList));
								// If two runs that are not next to each other have the same
								// localized name, this put replaces the earlier list with the
								// later one.
								mapFamily.put(strFamilyName, arrayTree);
								arrayTree = new ArrayList();
							}
							
							// Lookup family name
							strFamilyName = WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strFamily));
							mapUnlock.put(strFamilyName, strFamily);
						}
					}
					else
					{
						// Same run detection as above, but keyed on the raw Drv_Type, with the
						// localized type name as the map key.
						if (!strType.equals(strBaseType))
						{
							strBaseType = strType;
							if (fFirstNode)
								fFirstNode = false;
							else
							{
								WinPopupTreeNode[] wpNodeList = new WinPopupTreeNode[arrayTree.size()];
								int iIdx2 = 0;
								for(;iIdx2<arrayTree.size();iIdx2++)
									wpNodeList[iIdx2] = (WinPopupTreeNode)arrayTree.get(iIdx2);
								
								// Sort
								Arrays.sort(wpNodeList);
								
								// Copy to arraytree
								arrayTree.clear();
								arrayTree.addAll(Arrays.asList(wpNodeList));
								mapFamily.put(strTypeName, arrayTree);
								arrayTree = new ArrayList();
							}
							
							// Lookup driver type
							strTypeName = WidgetLocale.Lookup(strType);
							mapUnlock.put(strTypeName, strType);
						}
					}
				
					// Driver leaves pass true as their last argument. Their text is the driver
					// name, which AddItemToSelection later uses as the key into hAllDrivers.
					arrayTree.add(new WinPopupTreeNode(iId, strName, "osd/osddriver.png", WidgetLocale.Lookup(strDesc), true));
					
					// Row values follow the column order. The id is stored here as an Integer,
					// while the selected-drivers table stores it as a String.
					Vector vecRows = new Vector();
					vecRows.add(strName);
					vecRows.add(strArch);
					vecRows.add(WidgetLocale.Lookup(strType));
					vecRows.add(WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strFamily)));
					vecRows.add(strDesc);
					vecRows.add(iId);
					tableDrivers.AddRow(vecRows);
				}
				
				// Get last node
				if (arrayTree.size() > 0)
				{
					// Create the main node
					String strCat = WidgetLocale.Lookup("_NODENAME_DRIVERSOS_");
					// The category node is titled for deployment drivers on the WinPE tab and for
					// OS drivers otherwise.
					if (strFromTabType.equals(OSDTools.WINPE_DRIVERS))
						strCat = WidgetLocale.Lookup("_NODENAME_DRIVERSDEPLOYMENT_");

					// arrayTree is non-empty exactly when at least one driver passed the filter,
					// because every run starts by adding a node. So nodeDrivers exists whenever
					// mapFamily will hold entries, and stays null otherwise.
					nodeDrivers = new WinPopupTreeNode(strCat, "osd/osddriver.png", WidgetLocale.Lookup("_MISC_EXPAND_"), "", false);
					treeModel.insertNodeInto(nodeDrivers, (MutableTreeNode)RootNode, RootNode.getChildCount());
				}
				
				// Flushes the last run, which the loop never flushes because no key change follows
				// it.
				WinPopupTreeNode[] wpList = new WinPopupTreeNode[arrayTree.size()];
				int iIdx = 0;
				for(;iIdx<arrayTree.size();iIdx++)
					wpList[iIdx] = (WinPopupTreeNode)arrayTree.get(iIdx);
				
				// Sort
				Arrays.sort(wpList);
				
				// Copy to arraytree
				arrayTree.clear();
				arrayTree.addAll(Arrays.asList(wpList));
				
				if (fDoSecond && arrayTree.size() > 0)
					mapFamily.put(strFamilyName, arrayTree);
				else if (arrayTree.size() > 0)
					mapFamily.put(strTypeName, arrayTree);
					
				// Each pass takes the alphabetically first localized name from mapUnlock and the
				// first list from mapFamily. Because the two maps share keys, these belong
				// together; the group node stores the raw key next to its localized title.
				while(mapFamily.size() > 0)
				{
					String strNodeName = (String)mapUnlock.firstKey();
					String strNodeKey = (String)mapUnlock.remove(strNodeName);
					WinPopupTreeNode nodeKey = new WinPopupTreeNode(strNodeName, "osd/osddriver.png", WidgetLocale.Lookup("_MISC_EXPAND_"), strNodeKey, false);
					treeModel.insertNodeInto(nodeKey, (MutableTreeNode)nodeDrivers, nodeDrivers.getChildCount());
					currentSection = nodeKey;
					
					arrayTree = new ArrayList();
					arrayTree = (ArrayList) mapFamily.remove(mapFamily.firstKey());
					int iNumOfSubNodes = arrayTree.size();
					
					for(int iIdx3=0;iIdx3<iNumOfSubNodes;iIdx3++)
						treeModel.insertNodeInto((MutableTreeNode)arrayTree.get(iIdx3), (MutableTreeNode)currentSection, currentSection.getChildCount());
				}
			}
			// Runs whenever the request succeeded, even when there is no Entry vector, so the
			// table is always made visible again.
			tableDrivers.SetVisible(true);
			tableDrivers.Reload();
		}
		else
			System.out.println("*** FAILED !! ************************");
		
		// Now get driver groups for tag support.
		h = new Hashtable();
		// Second tree branch: one node per driver tag, holding that tag's drivers, fetched with
		// one OSDGetDriverListForTag request per tag.
		if (agent.PerformAction("OSDGetTagList", h))
		{
			Vector vecTags = agent.GetFieldAsVector("Entry");
			if ( vecTags != null )
			{
				ArrayList arrayTree = new ArrayList();
				TreeMap mapFamily = new TreeMap();
				TreeMap mapUnlock = new TreeMap();
				
				boolean fFirstNode = true;
				String strBaseType = "";
				String strBaseFamily = "";
				boolean fFirstDriver = true;
				WinPopupTreeNode nodeKey = null;
				WinPopupTreeNode nodeOS = null;
				
				Enumeration e1 = vecTags.elements();
				while (e1.hasMoreElements())
				{
					Hashtable hTag = (Hashtable)e1.nextElement();
					
					Vector vecColumns = (Vector)hTag.get("Name");
					Vector vecColValues = (Vector)hTag.get("Value");
					Hashtable hDO = new Hashtable();
					
					for(int iIdx=0;iIdx<vecColumns.size();iIdx++)
						hDO.put((String)vecColumns.get(iIdx), (String)vecColValues.get(iIdx));

					String strTagName = (String)hDO.get("DrvT_Name");
					String strTagId = (String)hDO.get("DrvT_Id");
					
					// h is reused for every per-tag request, so it is cleared first and then holds
					// only this tag's Id.
					h.clear();
					h.put("Id",strTagId);
					arrayTree.clear();

					// Get the drivers of this tag.
					if (agent.PerformAction("OSDGetDriverListForTag", h))
					{
						Vector vecDriverList = agent.GetFieldAsVector("Entry");
						if ( vecDriverList != null )
						{
							fFirstNode = true;
							
							Enumeration e = vecDriverList.elements();
							while (e.hasMoreElements())
							{
								Hashtable hAppEntry = (Hashtable)e.nextElement();
								
								Vector vecColumns1 = (Vector)hAppEntry.get("Name");
								Vector vecColValues1 = (Vector)hAppEntry.get("Value");
								Hashtable hDO1 = new Hashtable();
								
								for(int iIdx=0;iIdx<vecColumns1.size();iIdx++)
									hDO1.put((String)vecColumns1.get(iIdx), (String)vecColValues1.get(iIdx));

								String strDriverName     = (String)hDO1.get("Drv_Name");
								String strDriverType     = (String)hDO1.get("Drv_Type");
								Integer iDriverId      = Integer.valueOf((String)hDO1.get("Drv_Id"));
								String strDriverDesc     = (String)hDO1.get("Drv_Description");
								
								String strDriverImage = "osd/osddriver.png";
								
								
								// On the WinPE tab, tag drivers with an empty type are left out,
								// matching the type filter of the driver tree.
								if (strFromTabType.equals(OSDTools.WINPE_DRIVERS) && strDriverType.equals(""))
									continue;
								
								if (!strTagName.equals(strBaseType))
								{
									strBaseType = strTagName;
									if (fFirstNode)
										fFirstNode = false;
									else
									{
										WinPopupTreeNode[] wpTypeArray = new WinPopupTreeNode[arrayTree.size()];
										int iIdx1 = 0;
										for(;iIdx1<arrayTree.size();iIdx1++)
											wpTypeArray[iIdx1] = (WinPopupTreeNode)arrayTree.get(iIdx1);
										
										// Sort
										Arrays.sort(wpTypeArray);
										
										// Copy to arraytree
										arrayTree.clear();
										arrayTree.addAll(Arrays.asList(wpTypeArray));
										mapFamily.put(strBaseFamily, arrayTree);
										arrayTree = new ArrayList();
									}
									
									strBaseFamily = strTagName;
									mapUnlock.put(strTagName, strTagName);
								}							
								
								// Tag driver leaves are built like the category leaves; they are
								// looked up in hAllDrivers by name only when added to the
								// selection.
								arrayTree.add(new WinPopupTreeNode(iDriverId, strDriverName, strDriverImage, WidgetLocale.Lookup(strDriverDesc), true));
							}
						}
					}

					// A tag with no remaining drivers gets no node at all.
					if (arrayTree.size() > 0)
					{
						// Create the main node if not already done.
						if (fFirstDriver)
						{
							fFirstDriver = false;
							nodeOS = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_TAGS_"), "osd/osddriver.png", WidgetLocale.Lookup("_MISC_EXPAND_"), "", false);
							treeModel.insertNodeInto(nodeOS, (MutableTreeNode)RootNode, RootNode.getChildCount());
						}

						WinPopupTreeNode[] wpTypeArray = new WinPopupTreeNode[arrayTree.size()];
						int iIdx1 = 0;
						for(;iIdx1<arrayTree.size();iIdx1++)
							wpTypeArray[iIdx1] = (WinPopupTreeNode)arrayTree.get(iIdx1);
						
						// Sort
						Arrays.sort(wpTypeArray);
						
						// Copy to arraytree
						arrayTree.clear();
						arrayTree.addAll(Arrays.asList(wpTypeArray));
						// Stored under the tag name, which mapUnlock also holds, so the loop below
						// takes this single entry and builds the tag node from it.
						mapFamily.put(strBaseFamily, arrayTree);
						
						
						// Loop for each type insert node type.
						for(int iFamilyIdx=0;iFamilyIdx<mapFamily.size();iFamilyIdx++)
						{
							// Node type
							strBaseFamily = (String)mapUnlock.firstKey();
							strBaseType = (String)mapUnlock.remove(strBaseFamily);
							// The tag node passes true as its last argument, as the driver leaves
							// do and the family or type nodes do not.
							nodeKey = new WinPopupTreeNode(strBaseFamily, "osd/osddriver.png", WidgetLocale.Lookup("_MISC_EXPAND_"), strBaseType, true);
							treeModel.insertNodeInto(nodeKey, (MutableTreeNode)nodeOS, nodeOS.getChildCount());
							currentSection = nodeKey;
							
							arrayTree = new ArrayList();
							arrayTree = (ArrayList) mapFamily.remove(mapFamily.firstKey());
							int iNumOfSubNodes = arrayTree.size();
							// Loop to add drivers
							for(int iIdx2=0;iIdx2<iNumOfSubNodes;iIdx2++){
								treeModel.insertNodeInto((MutableTreeNode)arrayTree.get(iIdx2), (MutableTreeNode)currentSection, currentSection.getChildCount());
							}
						}
					}
				}					
			}
		}
		else
			System.out.println("*** FAILED !! ************************");
		
		// The model is attached only after both branches are built.
		treeOp.setModel(treeModel);
		treeOp.setCellRenderer(new TreeDriverRenderer());	  
		// Tree selection shows the node's description, scrolled to the top by the caret reset, and
		// enables Add only for nodes whose fSelectable is set.
		treeOp.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) 
			{
				WinPopupTreeNode nodeSelected = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
				if (nodeSelected == null)
					return;

				labelDriverDescription.setText(nodeSelected.strDescription);
				labelDriverDescription.setCaretPosition(0);

				// Allow selection ?
				if (buttonAdd != null)
					buttonAdd.setEnabled(nodeSelected.fSelectable);
			}
		});
		
		// Mouse handling for the tree
		treeOp.addMouseListener(new TreeMouseAdapter(treeOp, consoleServices));
		JScrollPane scrollPaneTree = new JScrollPane(treeOp);
		scrollPaneTree.setPreferredSize(new Dimension(310, 350));
		
		gridBagConstraintsTree = new GridBagConstraints();
		gridBagConstraintsTree.gridx = 0;
		gridBagConstraintsTree.gridy = 0;
		gridBagConstraintsTree.gridwidth = 1;
		gridBagConstraintsTree.gridheight = 1;
		gridBagConstraintsTree.fill = GridBagConstraints.BOTH;
		gridBagConstraintsTree.anchor = GridBagConstraints.CENTER;
		gridBagConstraintsTree.weightx = 1;
		gridBagConstraintsTree.weighty = 1;
		panelTree.add(scrollPaneTree, gridBagConstraintsTree);
		
		GridBagConstraints gridBagConstraints  = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		
		// Shows the tree view. It swaps panelTree into centralPanel, clears the description and
		// sets Add again from the current tree selection, because the state left by the table view
		// does not apply here. fHierarchy tells AddItemToSelection to read the tree.
		Action sectionSysInfo = new AbstractAction(WidgetLocale.Lookup("_TABNAME_HIERARCHY_"), IconTable.LoadImageIcon("osd/osddriver_l.png")) {
			public void actionPerformed(ActionEvent e) {
				centralPanel.removeAll();
				
				labelDriverDescription.setText("");
				
				centralPanel.add(BorderLayout.CENTER, panelTree);
				centralPanel.validate();
				centralPanel.repaint();
				
				WinPopupTreeNode nodeSelected = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
				if (nodeSelected != null && nodeSelected.fSelectable)
					buttonAdd.setEnabled(true);
				else
					buttonAdd.setEnabled(false);
				fHierarchy = true;
			}
		};
		sectionHierarchy = new JToggleButton(sectionSysInfo);
		// The ButtonGroup keeps at most one of the two section toggles pressed.
		leftButtonGroup = new ButtonGroup();
		leftButtonGroup.add(sectionHierarchy);
		leftMenuPane.add(sectionHierarchy);
		
		
		
		// Shows the flat table view. Add is enabled only when exactly one row is already selected,
		// and setting fHierarchy to false makes AddItemToSelection read the table.
		Action sectionRegInfo = new AbstractAction(WidgetLocale.Lookup("_TABNAME_ALLATOMS_"), IconTable.LoadImageIcon("osd/osdmachine_l.png")) {
			public void actionPerformed(ActionEvent e) {
				centralPanel.removeAll();
				
				labelDriverDescription.setText("");
				
				centralPanel.add(BorderLayout.CENTER, table);
				centralPanel.validate();
				centralPanel.repaint();
				
				Vector vec = tableDrivers.GetSelectedRows();

				if (vec.size() != 1)
					buttonAdd.setEnabled(false);
				else
					buttonAdd.setEnabled(true);
				fHierarchy = false;
			}
		};
		sectionAtoms = new JToggleButton(sectionRegInfo);
		leftButtonGroup.add(sectionAtoms);
		leftMenuPane.add(sectionAtoms);
					
		// Clicking the hierarchy toggle shows the tree first and sets fHierarchy and the Add state
		// together. It must come after both actions and centralPanel exist.
		sectionHierarchy.doClick();
	}
	
	/**
	 * Builds the second side of the split pane: the table of drivers that will be assigned, with a
	 * description box under it. The column order matches the row vectors built in
	 * GetAlreadyAssignedDrivers and AddSingleDriverToSelection.
	 */
	public void CreateRightHandPanel(JPanel PanelLeft)  
	{
		PanelLeft.setLayout(new BorderLayout());
		
		JPanel table = new JPanel(new BorderLayout());
		TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTEDOBJECT_SUBTITLE_"));
		tb.setTitleFont(this.DefaultFontPB);

		table.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		
		// Double-clicking a row shows its description and, when OK is enabled, submits the dialog
		// at once through OkClicked.
		tableSelectedDrivers = new DataTableSorting(null,consoleServices,"PersistencyPopup" , false) {
			public Vector GetActionLayer(int iRow)
			{
				return null;
			}
			
			public void Reload()
			{
				super.Reload();
			}
			
			public void RowDoubleClicked(int iRow)
			{
				labelDescription.setText((String)colSelectedDriverDesc.GetAt(iRow));
								
				// If we have an ok button enabled then just click it
				if ( IsOkButtonEnabled() )
					OkClicked();
			}
			
			public void RowsSelected(Vector vecSelectedRows)
			{
				// A non-empty selection shows the first selected row's description and enables
				// Remove; an empty selection disables Remove.
				if (vecSelectedRows.size() == 0)
				{
					buttonRemove.setEnabled(false);
				}
				else
				if (vecSelectedRows.size() >= 1)
				{
					int iRow = (Integer)vecSelectedRows.elementAt(0);
					labelDescription.setText((String)colSelectedDriverDesc.GetAt(iRow));
									
					// Allow selection ?
					if (buttonRemove != null)
						buttonRemove.setEnabled(true);
				}
			}
			
			public ImageIcon GetRowIcon(int iRow)
			{
				String strType = colSelectedDriverType.GetAt(iRow).toString();
				
				return IconTable.LoadImageIcon("osd/osddriver.png");
			}
		};
						
		colSelectedDriverName = tableSelectedDrivers.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
		colSelectedDriverArchi = tableSelectedDrivers.AddColumn(WidgetLocale.Lookup("Architecture"), "Drv_Architecture");
		colSelectedDriverType = tableSelectedDrivers.AddColumn(WidgetLocale.Lookup("Type"), "Drv_Type");
		colSelectedDriverFamily = tableSelectedDrivers.AddColumn(WidgetLocale.Lookup("_COLNAME_DRIVERSFAMILY_"), "Drv_ClassFamily");
		colSelectedDriverDesc = tableSelectedDrivers.AddHiddenColumn("");
		colSelectedDriverId = tableSelectedDrivers.AddHiddenColumn("");
		tableSelectedDrivers.SetSelectabilityToSingleRow();
		
		JPanel tablePanel = tableSelectedDrivers.GetTablePanel();
		tablePanel.setPreferredSize(new Dimension(300, 250));
		
		table.add(tablePanel, BorderLayout.CENTER);
		PanelLeft.add(table, BorderLayout.CENTER);
		
		TitledBorder tb2 = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DISPLAY_DESCRIPTION_"));
		tb2.setTitleFont(this.DefaultFontPB);
		labelDescription = new JTextArea();
		labelDescription.setFont(this.DefaultFontPB);
		labelDescription.setLineWrap(true);
		labelDescription.setWrapStyleWord(true);
		labelDescription.setEditable(false);
		labelDescription.setOpaque(false);
		// validate() is overridden to reset the vertical scroll bar to the top before each layout,
		// so a newly shown description starts at its first line.
		scrollDescription = new JScrollPane(
				labelDescription) {
			public void validate() {
				getVerticalScrollBar().setValue(0);
				super.validate();
			}
		};
		scrollDescription
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollDescription
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		scrollDescription.setBorder(BorderFactory.createCompoundBorder(tb2, BorderFactory.createEmptyBorder(5, 5, 5, 5)) );
		scrollDescription.setPreferredSize(new Dimension(310, 110));
		scrollDescription.setMinimumSize(new Dimension(310, 110));
		PanelLeft.add(scrollDescription, BorderLayout.SOUTH);
	}
		
	/**
	 * Does nothing: the dialog's contents are loaded only once, from the constructor.
	 */
	public void Reload()
	{
	}
	
	/**
	 * Applies the user's changes by comparing the table with vecAlreadyAssignedDrivers. Example:
	 * with {A, B} assigned at start and {B, C} in the table at OK, one add request is sent with
	 * C's id and one remove request with A's id; B sends nothing. Additions are sent before
	 * removals, failures are only printed, and the window closes in every case.
	 */
	protected void OkClicked()
	{
		//
		// Notify the panel that OK has been clicked
		//
		isOkClicked = true;
		
		String strCurrentName;
		String strCurrentId;
		
		Vector vecDriverId = new Vector();
		Vector vecDriverForRemove = new Vector();
		Vector vecDriver = new Vector();
		
		// Every name in the selected table is looked up in hAllDrivers, so each must be one of the
		// drivers loaded by CreateAndPlaceObject.
		for(int iIdx=0;iIdx<tableSelectedDrivers.GetRowCount();iIdx++)
		{
			strCurrentName = (String)colSelectedDriverName.GetAt(iIdx);
			vecDriver.add(strCurrentName);
			strCurrentId = (String)((Hashtable)hAllDrivers.get(strCurrentName)).get("Drv_Id");
			
			// Check if driver is new
			if (vecAlreadyAssignedDrivers.indexOf(strCurrentName) == -1)
				vecDriverId.add(strCurrentId);
		}
		
		if (vecDriverId.size() > 0)
		{
			Hashtable h = new Hashtable();
			boolean fResyncProject = true;
			// Target parameters: a project on the WinPE tab is targeted by its own Id; on other
			// tabs the project's image id is found through OSDTools.LookupImageId; an image
			// targets itself. A driver tag uses OSDAddTagToDriver with the whole id vector and
			// skips the project request. Any other node type sends OSDAddDriver with only
			// DriverId.
			if (strFromNodeType.equals("_OBJECTTYPE_OSD_PROJECT_"))
			{
				// Is type winpe
				if (strFromTabType.equals(OSDTools.WINPE_DRIVERS))
				{
					h.put("Type", Handler.OBJECTTYPE_OSDPROJECT);
					h.put("Id", iObjectId.toString());
				}
				else
				{
					h.put("Type", Handler.OBJECTTYPE_OSDIMAGE);
					h.put("Id", OSDTools.LookupImageId(console, agent, iObjectId).toString());
				}
			}
			else if (strFromNodeType.equals("_OBJECTTYPE_OSD_IMAGE_"))
			{
				h.put("Type", Handler.OBJECTTYPE_OSDIMAGE);
				h.put("Id", iObjectId.toString());
			}
			else if (strFromNodeType.equals("_OBJECTTYPE_OSD_DRIVERTAG_"))
			{
				h.put("DrvT_Id", iObjectId.toString());
				h.put("Id", vecDriverId);
				fResyncProject = false;
				
				if (agent.PerformAction("OSDAddTagToDriver", h) == false)
					System.out.println("Failed to add driver to driver tag.");
			}
			
			if (fResyncProject)
			{
				// The id Vector itself goes into the request table, so the agent receives the
				// whole list of ids under DriverId.
				h.put("DriverId", vecDriverId);
				if (agent.PerformAction("OSDAddDriver", h) == false)
					System.out.println("Failed to add driver to the project.");
			}
		}
		
		// Already-assigned names that are missing from the table at OK time are collected for
		// removal; their ids also come from hAllDrivers.
		for(int iIdx=0;iIdx<vecAlreadyAssignedDrivers.size();iIdx++)
		{
			strCurrentName = (String)vecAlreadyAssignedDrivers.elementAt(iIdx);
			if (vecDriver.indexOf(strCurrentName) == -1)
			{
				strCurrentId = (String)((Hashtable)hAllDrivers.get(vecAlreadyAssignedDrivers.elementAt(iIdx))).get("Drv_Id");
				vecDriverForRemove.add(strCurrentId);
			}
		}
		
		if (vecDriverForRemove.size() > 0)
		{
			Hashtable h = new Hashtable();
			boolean fResyncProject = true;
			// Chooses the target the same way as for additions, using the remove actions.
			if (strFromNodeType.equals("_OBJECTTYPE_OSD_PROJECT_"))
			{
				// Is type winpe
				if (strFromTabType.equals(OSDTools.WINPE_DRIVERS))
				{
					h.put("Type", Handler.OBJECTTYPE_OSDPROJECT);
					h.put("Id", iObjectId.toString());
				}
				else
				{
					h.put("Type", Handler.OBJECTTYPE_OSDIMAGE);
					h.put("Id", OSDTools.LookupImageId(console, agent, iObjectId).toString());
				}
			}
			else if (strFromNodeType.equals("_OBJECTTYPE_OSD_IMAGE_"))
			{
				h.put("Type", Handler.OBJECTTYPE_OSDIMAGE);
				h.put("Id", iObjectId.toString());
			}
			else if (strFromNodeType.equals("_OBJECTTYPE_OSD_DRIVERTAG_"))
			{
				h.put("DrvT_Id", iObjectId.toString());
				h.put("Id", vecDriverForRemove);
				fResyncProject = false;
			
				if (agent.PerformAction("OSDRemoveTagFromDriver", h) == false)
					System.out.println("Failed to remove driver from driver tag.");
			}
			
			if (fResyncProject)
			{
				h.put("DriverId", vecDriverForRemove);
				if (agent.PerformAction("OSDRemoveDriver", h) == false)
					System.out.println("Failed to add driver to the project.");
			}
		}
		
		// Closes after both requests whether or not they succeeded; the caller learns that OK was
		// pressed only through isOkClicked.
		CloseWindow();
	}
	
	/**
	 * Reports whether OkClicked has run on this dialog.
	 */
	public boolean isOkClicked()
	{
		return isOkClicked;
	}
	
	/**
	 * Adds the current selection from whichever view fHierarchy says is shown. In the tree, a leaf
	 * is one driver and any other node stands for its direct children; in the table, the first
	 * selected row's name is used. Returns false only when the table view has no selected row, and
	 * then actionPerformed leaves the OK button unchanged.
	 */
	private boolean AddItemToSelection()
	{
		String strDriverName = "";
		String strDriverClass = "";
		
		if (fHierarchy)
		{
			// Add is enabled in this view only while a node is selected, so a selected node is
			// expected here.
			WinPopupTreeNode wpDrivers = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
			
			// Add drivers
			if (wpDrivers.isLeaf())
				strDriverName = wpDrivers.toString();
			else
				strDriverClass = wpDrivers.toString();
		}
		else		
		{
			Vector vec = tableDrivers.GetSelectedRows();
			
			// Check there is an object to manage
			if ( vec == null || vec.size() <= 0 )
				return false;

			// Get the actual selected object
			Integer iRow = (Integer)vec.elementAt(0);

			// Retrieve the selected object
			strDriverName = (String)colDriverName.GetAt(iRow);
		}
		
		// Group or driver
		if (!strDriverName.isEmpty())
			AddSingleDriverToSelection(strDriverName);
		else
			if (!strDriverClass.isEmpty() && fHierarchy)
			{
				// Only direct children are visited, and each is added by its toString text as a
				// driver name.
				WinPopupTreeNode wpDrivers = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
				int iNum = wpDrivers.getChildCount();
				// Browse all driver in class
				for(int iIdx=0;iIdx<iNum;iIdx++)
				{
					WinPopupTreeNode wpClassItem = (WinPopupTreeNode)wpDrivers.getChildAt(iIdx);
					AddSingleDriverToSelection(wpClassItem.toString());
				}
			}
		
		return true;
	}
	
	/**
	 * Adds one driver to the selected table unless a row with the same name is already there,
	 * taking its details from hAllDrivers; the name must be a key of that map. Row values follow
	 * the selected table's column order.
	 */
	private void AddSingleDriverToSelection(String strDriverName)
	{
		// Lookup the driver details
		Hashtable hDrivers = (Hashtable)hAllDrivers.get(strDriverName);
		
		String strId = (String)hDrivers.get("Drv_Id");
		String strType = (String)hDrivers.get("Drv_Type");
		String strArchitecture = (String)hDrivers.get("Drv_Architecture");
		String strDesc = (String)hDrivers.get("Drv_Description");
		String strFamily = (String)hDrivers.get("Drv_ClassFamily");
		
		boolean fFound = false;
		// Linear scan by name; the loop carries on after a match, but the result is the same.
		for(int iIdx=0; iIdx<tableSelectedDrivers.GetRowCount(); iIdx++)
			if (strDriverName.equals((String)colSelectedDriverName.GetAt(iIdx)))
				fFound = true;
		
		if (fFound == false)
		{
			// Add
			Vector vecRow = new Vector();
			vecRow.add(strDriverName);
			vecRow.add(strArchitecture);
			vecRow.add(WidgetLocale.Lookup(strType));
			vecRow.add(WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strFamily)));
			vecRow.add(strDesc);
			vecRow.add(strId);
			tableSelectedDrivers.AddRow(vecRow);
		}
		
		// vecSelectedDriver gains the name only if it is not already listed and not pre-assigned,
		// so it holds the drivers newly added in this dialog, without duplicates.
		if (vecSelectedDriver.indexOf(strDriverName) == -1)
			if (vecAlreadyAssignedDrivers.indexOf(strDriverName) == -1)
				vecSelectedDriver.add(strDriverName);
	}

	/**
	 * After either an Add or a Remove, OK is enabled exactly when the selected table has rows.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getActionCommand().equals(EVENT_ADD))
		{
			// Add the selected item from the table or tree
			if (!AddItemToSelection())
				return;
			
			// Enable the OK button
			SetIsOkButtonEnabled(tableSelectedDrivers.GetRowCount() > 0);
		}
		else
		if (e.getActionCommand().equals(EVENT_REMOVE))
		{
			Vector vec = tableSelectedDrivers.GetSelectedRows();
			// Walks the selected rows from last to first, so removing a row does not shift the
			// indices still to be removed, provided the indices are in ascending order.
			for(int iIdx=vec.size(); iIdx>0; iIdx--)
			{
				int iRow = (Integer)vec.elementAt(iIdx-1);
				String strName = (String)colSelectedDriverName.GetAt(iRow);
				tableSelectedDrivers.RemoveRow(iRow);
				if (vecSelectedDriver.indexOf(strName) != -1)
					vecSelectedDriver.remove(strName);
			}
			// Reloads once after the removals. Remove is then disabled because the removed rows
			// were the whole selection.
			tableSelectedDrivers.Reload();
			
			// Enable the OK button
			SetIsOkButtonEnabled(tableSelectedDrivers.GetRowCount() > 0);
			buttonRemove.setEnabled(false);
		}
		else
			super.actionPerformed(e);	
	}
	
	//
	// MEMBER VARIABLES
	//
	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	/**
	 * Id of the project, image or driver tag named by strFromNodeType.
	 */
	private Integer iObjectId = 0;
	/**
	 * One of the three OSD object-type keys; every method that talks to the agent compares it to
	 * choose the request.
	 */
	private String strFromNodeType = new String("");
	/**
	 * Compared with OSDTools.WINPE_DRIVERS to choose between WinPE and other driver handling.
	 */
	private String strFromTabType = new String("");
	private boolean fFromTag = false;
	
	// Boolean to notify the user has selected OK
	private boolean isOkClicked = false;
	private JPanel  mainPanel  = null;
		
	private JPanel centralPanel;
	private JButtonBar leftMenuPane;
	private ButtonGroup leftButtonGroup;
	
	// Description Labels
	private JTextArea labelDriverDescription = new JTextArea();
	private JScrollPane scrollDriverDescription;
	private JTextArea labelDescription = new JTextArea();
	private JScrollPane scrollDescription;
	
	protected JTree treeOp;
	private WinPopupTreeNode RootNode;
	/**
	 * The last category or tag node created while building the tree, used as the parent for
	 * inserting its drivers.
	 */
	private WinPopupTreeNode currentSection;
	private DefaultTreeModel treeModel;
	
	/**
	 * Maps each driver name to a Hashtable of Drv_Id, Drv_Type, Drv_Architecture, Drv_ClassFamily
	 * and Drv_Description, built from the full driver list; the Add path and OkClicked look names
	 * up here.
	 */
	private Hashtable hAllDrivers = new Hashtable();
	
	/**
	 * Names added during this dialog that were not already assigned, kept in step with Add and
	 * Remove.
	 */
	private Vector vecSelectedDriver = new Vector();
	/**
	 * Names assigned when the dialog opened; the baseline that OkClicked compares against.
	 */
	private Vector vecAlreadyAssignedDrivers = new Vector();
	
	private DataTableSorting tableDrivers;
	private DataColumn colDriverId;
	private DataColumn colDriverName;
	private DataColumn colDriverArchi;
	private DataColumn colDriverFamily;
	/**
	 * colDriverDesc and colDriverId are hidden columns holding the description text and the
	 * numeric id.
	 */
	private DataColumn colDriverDesc;
	private DataColumn colDriverType;
	
	private DataTableSorting tableSelectedDrivers;
	private DataColumn colSelectedDriverId;
	private DataColumn colSelectedDriverName;
	private DataColumn colSelectedDriverArchi;
	private DataColumn colSelectedDriverFamily;
	private DataColumn colSelectedDriverDesc;
	private DataColumn colSelectedDriverType;
	
	private JToggleButton sectionHierarchy;
	private JToggleButton sectionAtoms;
	/**
	 * True while the tree view is shown and false for the flat table; set by the two section
	 * actions.
	 */
	private boolean fHierarchy = true;
	
	ButtonSplitPane buttonAdd;
	ButtonSplitPane buttonRemove;
	
	/**
	 * Action commands of the Add and Remove buttons, matched in actionPerformed.
	 */
	private static final String	EVENT_ADD						= "event_add";
	private static final String	EVENT_REMOVE					= "event_remove";
}
