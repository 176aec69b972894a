package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StyledTextPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.RectanglePainter;

/**
 * ColumnsTreePopup is a popup consisting of a table and a tree,
 * used to add columns to a subreport or to edit an existing column.
 */
public class ColumnsTreePopup extends AddRemovePopup implements ActionListener, ComponentListener
{
	/**
	 * Constructor
	 * @param iSubReportId A valid Subreport ID
	 * @param iQueryId A valid Query ID
	 * @param strQueryType A valid Query Type
	 * @param strFormat Either "List" (DB_FORMAT_LIST) or "Table" (DB_FORMAT_TABLE) depending on the query that
	 * called us. This decides whether we offer/hide the "Heading" option.
	 * @param fData Flag that decides whether we display the columns stuff (false) or
	 * limit ourselves to data operators (true)
	 */
	public ColumnsTreePopup(ConsoleNodeServices consoleServices,
			Integer iSubReportId, Integer iQueryId, String strQueryType,
			Integer iColumnId, String strFormat, boolean fData, boolean fSeries)
	{
		super(WidgetLocale.Lookup("_WINTITLE_SELECTCOLUMN_POPUP_"), consoleServices);

		this.consoleServices = consoleServices;
		this.iSubReportId = iSubReportId;
		this.iQueryId = iQueryId;
		this.strQueryType = strQueryType;
		this.strFormat = strFormat;
		this.fSeries = fSeries;
		this.fData = fData;
		
		// A Table query is never treated as data-only, so in Table format the "None" operator
		// stays on offer and becomes the default operator.
		if (this.fData && this.strFormat.equals(Handler.DB_FORMAT_TABLE))
			this.fData = false;
		
		this.iColumnId = iColumnId;
		
		/* a non-zero iColumnId means we are EDITING an existing column */
		if (iColumnId.intValue() != 0)
			fIsEditing = true;
		
		/* keep the window from shrinking below its startup size */
		this.addComponentListener( this );
				
		// GUI panel
		CreatePanel();
		
		// This must run after CreatePanel, because it walks the tree and fills the combos and
		// checkboxes that CreatePanel builds.
		if (fIsEditing)
		{
			GetColumnsAttributes();
		}
		
		// pack() lays the window out first, so the size recorded next is the real startup size and
		// not zero.
		pack();
		GetStartupSize();
		CenterWindow();
	}

	/* of no concern */
	@Override
	public void componentHidden(ComponentEvent e){}

	/* of no concern */
	@Override
	public void componentMoved(ComponentEvent e){}

	/* of no concern */
	@Override
	public void componentShown(ComponentEvent e){}

	
	/**
	 * If either dimension drops below its startup value, both are reset. For example, with a
	 * 600x400 startup size, dragging to 500x450 snaps the window back to 600x400.
	 */
	@Override
	public void componentResized(ComponentEvent e)
	{
		/* we prevent shrinking the window below its startup size */
		if (this.getWidth() < iStartupWidth || this.getHeight() < iStartupHeight)
			this.setSize(iStartupWidth, iStartupHeight);
	}
	
		
	/** Stores the startup size of our window, so we don't make it smaller than that */
	private void GetStartupSize()
	{
		this.iStartupHeight = this.getHeight();
		this.iStartupWidth = this.getWidth();		
	}
		
	
	
	/**
	 *  Create the panel within this Popup.
	 **/
	private void CreatePanel()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		GridBagConstraints constraintsTree;

		JPanel panelLeft = new JPanel();
		JPanel panelAttribute = new JPanel();
		
		if (!fIsEditing)
		{
			/* create a new table with Columns (not used when in "edit" mode) */
			CreateAddRemovePanel("_POPUP_SELECTEDCOLUMN_SUBTITLE_");
			// The table and the col* fields are assigned only when adding. In edit mode they stay
			// null, and only the add path of actionPerformed and OkClicked reads them.
			tableColumns = GetTable();

			/* the visible columns */
			tableColumns.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECT_"));
			tableColumns.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
			tableColumns.AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATOR_"));
			tableColumns.AddColumn(WidgetLocale.Lookup("_COLNAME_SORTORDER_"));
			tableColumns.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUPBY_"));
			tableColumns.AddColumn(WidgetLocale.Lookup("_COLNAME_HEADING_"));

			/* the "hidden" columns hold the values sent to the agent */
			colType = tableColumns.AddHiddenColumn("");
			colAttr = tableColumns.AddHiddenColumn("");
			colOperator = tableColumns.AddHiddenColumn("");
			colSort = tableColumns.AddHiddenColumn("");
			colGroupBy = tableColumns.AddHiddenColumn("");
			colHeading = tableColumns.AddHiddenColumn("");
			colAlias = tableColumns.AddHiddenColumn("");
		}
		
		/**
		 * Overall Panel
		 **/
		panelLeft.setLayout(new BorderLayout());
		TitledBorder tListHead = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTCOLUMNS_SUBTITLE_"));
		tListHead.setTitleFont(DefaultFontPB);

		/* create the guided help panel only if we are not editing an existing column */
		if (consoleServices.GetGuidedHelpPanelDisplayState()  && this.iColumnId == 0)
		{
			String strTaskName = consoleServices.GetGuidedHelpPanelCurrentTaskName();
			
			String strHelpText = WidgetLocale.HelpLookup(strTaskName + "_WINTITLE_SELECTCOLUMN_POPUP_");
			
			// A lookup result equal to its own key is treated as "no help text for this task", and
			// then no banner is added.
			if (!strHelpText.equals(strTaskName + "_WINTITLE_SELECTCOLUMN_POPUP_"))
			{
				JXPanel bannerPanel = new JXPanel(new GridBagLayout());
				
				RectanglePainter rectpainter = new RectanglePainter(10, 10, 10, 10, 8, 8, true, new Color(240, 240, 240), 1.0f, Color.LIGHT_GRAY);
				rectpainter.setAntialiasing(true);
				bannerPanel.setBackgroundPainter(rectpainter);
				
				GridBagConstraints bannerConstraints = new GridBagConstraints();
				bannerConstraints.insets = new Insets(20,20,20, 15);
		
				JLabel helpIconPanel = new JLabel(IconTable.LoadImageIcon("guidedhelp/attendance.png"));
				
				bannerConstraints.gridx = 0;
				bannerConstraints.gridy = 0;
				bannerConstraints.weightx = 0;
				bannerConstraints.anchor = GridBagConstraints.NORTHWEST;
	
				bannerPanel.add(helpIconPanel , bannerConstraints);
				
				
				/* We use a StyledTextPane as we can set specific parts of our text in bold/italic/etc */
				StyledTextPane helperText = new StyledTextPane(consoleServices);
				helperText.setText(strHelpText);
				helperText.setBackground(new Color(240, 240, 240));
							
				/* pack it in a scrollpane so that long messages can be scrolled */
				JScrollPane helperScroll = new JScrollPane(helperText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

				helperScroll.setMinimumSize(new Dimension(this.getWidth(), 120));
				helperScroll.setMaximumSize(new Dimension(this.getWidth(), 120));
									
				helperScroll.getViewport().setOpaque(false);
				helperScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				helperScroll.setOpaque(false);
	
				/* no text selected upon startup */
				helperText.setSelectionStart(0);
				helperText.setSelectionEnd(0);
				
				/* scrollpane with text goes into gridbag */
				bannerConstraints.gridx = 1;
				bannerConstraints.gridy = 0;
				
				bannerConstraints.weightx = 1.0;
                bannerConstraints.weighty = 1.0;
                bannerConstraints.fill = GridBagConstraints.HORIZONTAL;
                bannerConstraints.insets = new Insets(17, 10, 20, 20);
                
                bannerPanel.add(helperScroll, bannerConstraints);
    
                // This fixes the banner height at 150 and keeps the width the layout wants.
                bannerPanel.setPreferredSize(new Dimension(bannerPanel.getPreferredSize().width, 150));
                
				AddTopPanel(bannerPanel);
				
			}				
		}		
		
		panelLeft.setBorder(BorderFactory.createCompoundBorder(tListHead, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		AddLeftComponent(panelLeft);
		
		/**
		 * Options box
		 **/
		constraintsTree = new GridBagConstraints();
		constraintsTree.gridx = 0;
		constraintsTree.gridy = 0;
		constraintsTree.gridwidth = 1;
		constraintsTree.gridheight = 1;
		constraintsTree.fill = GridBagConstraints.BOTH;
		constraintsTree.anchor = GridBagConstraints.CENTER;
		constraintsTree.insets = new Insets(5, 0, 5, 0);
	
		tree = new JTree();
		tree.setFont(DefaultFontPB);
	
		// Several attributes can be added at once, but an edit updates exactly one column, so edit
		// mode allows only a single selection.
		if (!fIsEditing)
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		else
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		tree.setShowsRootHandles(true);
	
		/* create the Root Node */
		RootNode = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLECOLUMNS_"), "?icon?","_NODENAME_AVAILABLECOLUMNS_", false);
	
		treeModel = new DefaultTreeModel(RootNode);
	
		/* fill the tree with entries */
		GetListAttributes(RootNode, strQueryType);
		
		tree.setModel(treeModel);

		/* set the cell renderer - defines the icons of the nodes */
		tree.setCellRenderer(new WinPopupRenderer());
	
		tree.addTreeSelectionListener(new TreeSelectionListener ()
		{
			// Children are loaded lazily the first time a non-selectable node is selected. A node
			// whose request returns nothing stays empty and is queried again on each later
			// selection. GetColumnsAttributes relies on this, because selecting a node there loads
			// the next level.
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				/* what did they select ? Let's find that Node .. */
				WinPopupTreeNode node = (WinPopupTreeNode) tree.getLastSelectedPathComponent();

				/* you're not even allowed to start this if there's no node selected */
				if (node == null)
					return;

				// An object-class node directly under the root lists types related to the query
				// type. A deeper one lists types related to its parent's type. Every selection
				// also clears the alias, so an alias typed for one attribute is not carried over
				// to the next.
				WinPopupTreeNode parent = (WinPopupTreeNode) node.getParent();
	
				/* a non-selectable Node without children yet: load its children */
				if (!node.fSelectable && node.getChildCount() == 0)
				{
					/* either... */
					if (node.strAlias.equals(Handler.DB_PARAM_OBJECTCLASS))
					{
						/* we are below "Available columns" - list the related types */
						if (parent.strDescription.equals("_NODENAME_AVAILABLECOLUMNS_"))
							GetRelatedList(node, node.strDescription, strQueryType);
						
						/* or we list the related types of the parent's type */
						else
							GetRelatedList(node, node.strDescription, parent.strDescription);
					}
					else
						GetListAttributes(node, node.strDescription);
				}
				/* we got here cos we hit a selectable Node */
				else if (node.fSelectable)
					
					UpdateComboBox(node.strDescription, parent.strDescription);

				/* clear the Alias */
				textAlias.setText("");
			}
		});
	
		tree.addMouseListener(new TreeMouseAdapter(tree, consoleServices));
		
		panelLeft.add(new JScrollPane(tree), "Center");
	
		/**
		 * Attribute Panel
		 */
		panelAttribute.setLayout(new GridBagLayout());

		TitledBorder tAttributeHead = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DESCRIBE_ATTRIBUTE_"));
		tAttributeHead.setTitleFont(DefaultFontPB);
		panelAttribute.setBorder(BorderFactory.createCompoundBorder(tAttributeHead, BorderFactory.createEmptyBorder(5,5, 5, 5)));
		panelLeft.add(panelAttribute, "South");

		constraintsTree = new GridBagConstraints();

		/**
		 * Operator combo
		 **/
		JLabel labelOperator = new JLabel(WidgetLocale.Lookup("_POPUP_OPERATOR_"));
		labelOperator.setFont(DefaultFontPB);
		comboOperators = new JComboBox();
		comboOperators.setMinimumSize(new Dimension(100, 20));
		comboOperators.setFont(DefaultFontPB);
		comboOperators.setUI(new MetalComboBoxUI());

		constraintsTree.gridx = 0;
		constraintsTree.gridy = 0;
		constraintsTree.gridwidth = 1;
		constraintsTree.gridheight = 1;
		constraintsTree.anchor = GridBagConstraints.NORTHWEST;
		constraintsTree.fill = GridBagConstraints.HORIZONTAL;
		constraintsTree.weightx = 0.3;
		constraintsTree.weighty = 1.0;
		constraintsTree.insets = new Insets(5, 5, 5, 5);
		panelAttribute.add(labelOperator, constraintsTree);
	
		constraintsTree.gridx = 1;
		constraintsTree.weightx= 0.7;
		panelAttribute.add(comboOperators, constraintsTree);
		
		constraints = new GridBagConstraints();
		constraints = new GridBagConstraints();

		/**
		 * Sort Order combo
		 **/
		JLabel labelSort = new JLabel(WidgetLocale.Lookup("_POPUP_SORTORDER_"));
		labelSort.setFont(DefaultFontPB);
		comboSorts = new JComboBox(enumSortOrder.GetTranslatedNames());
		enumSortOrder.SetComboByName(comboSorts, "_DB_SORT_NONE_");
		comboSorts.setMinimumSize(new Dimension(100, 20));
		comboSorts.setEditable(false);
		comboSorts.setFont(DefaultFontPB);
		comboSorts.setUI(new MetalComboBoxUI());

		constraintsTree.gridy = 1;
		constraintsTree.gridx = 0;
		constraintsTree.weightx = 0.3;
		panelAttribute.add(labelSort, constraintsTree);
		constraintsTree.gridx = 1;
		constraintsTree.weightx = 0.7;
		panelAttribute.add(comboSorts, constraintsTree);
	
		/**
		 * GroupBy checkbox
		 **/
		JLabel labelGroupBy = new JLabel(WidgetLocale.Lookup("_POPUP_GROUPBY_"));
		labelGroupBy.setFont(DefaultFontPB);
		// GroupBy is set before its change listener is registered. checkBoxHeading is only created
		// further down, so a listener firing here would find it null.
		checkBoxGroupBy = new JCheckBox();
	
		if (fSeries)
		{
			/* when it's a Series 'Graph' we are forced to set the "GroupBy" column */
			checkBoxGroupBy.setSelected(true);
			checkBoxGroupBy.setEnabled(false);
		}
		else
		{
			checkBoxGroupBy.setSelected(false);
		}
	
		/* if the GroupBy checkbox is ticked, we sort out the display of the Heading checkbox */
		checkBoxGroupBy.addChangeListener(new ChangeListener()
			{
				// Unticking GroupBy clears Heading, and that fires the Heading listener, which may
				// put an auto-set sort order back to "None".
				@Override
				public void stateChanged(ChangeEvent e)
				{
					/* if ticked AND for a Table, allow GroupByHeader column editing */
					if (checkBoxGroupBy.isSelected() && strFormat.equals(Handler.DB_FORMAT_TABLE))
					{
						checkBoxHeading.setEnabled(true);
					}
					/* at all other times, the Heading checkbox is cleared and disabled */
					else
					{
						checkBoxHeading.setSelected(false);
						checkBoxHeading.setEnabled(false);
					}
				}
			});
	
		constraintsTree.gridy = 2;
		constraintsTree.gridx = 0;
		constraintsTree.weightx = 0.3;
		panelAttribute.add(labelGroupBy, constraintsTree);
		constraintsTree.gridx = 1;
		constraintsTree.weightx= 0.7;
		panelAttribute.add(checkBoxGroupBy, constraintsTree);
	
		/**
		 * Heading for Grouping checkbox
		 **/
		JLabel labelHeading = new JLabel(WidgetLocale.Lookup("_POPUP_HEADING_"));
		labelHeading.setFont(DefaultFontPB);
		checkBoxHeading = new JCheckBox();
	
		/* in a 'Graph' query it's not allowed to define GroupByHeading columns */
		if (fSeries)
		{
			checkBoxHeading.setSelected(false);
			checkBoxHeading.setEnabled(false);
		}
		else
		{
			checkBoxHeading.setSelected(false);
			// At this point GroupBy is ticked only in series mode, so outside series mode Heading
			// always starts disabled.
			if (checkBoxGroupBy.isSelected() && strFormat.equals(Handler.DB_FORMAT_TABLE))
			{
				checkBoxHeading.setEnabled(true);
			}
			else
			{
				checkBoxHeading.setEnabled(false);
				checkBoxHeading.setSelected(false);
			}		
		}

		checkBoxHeading.addChangeListener(new ChangeListener()
		{
			// fAutoComplete records that Ascending was chosen by this listener. Unticking Heading
			// reverts only that automatic choice and never a sort order the user picked.
			@Override
			public void stateChanged(ChangeEvent e)
			{
				/* When the user selects a 'Heading' checkbox and sort order is "None", we select "Ascending" */
				if (checkBoxHeading.isSelected() && comboSorts.getSelectedItem().toString().equals(WidgetLocale.Lookup("_DB_SORT_NONE_")))
				{
					enumSortOrder.SetComboByName(comboSorts, "_DB_SORT_ASC_");
					fAutoComplete = true;
				}

				/* when we removed the 'Heading' checkbox, we re-set the sort order to "None" */
				else if (!checkBoxHeading.isSelected() && fAutoComplete)
				{
					enumSortOrder.SetComboByName(comboSorts, "_DB_SORT_NONE_");
					fAutoComplete = false;
				}
			}
		});
	
		constraintsTree.gridy = 3;
		constraintsTree.gridx = 0;
		constraintsTree.weightx = 0.3;
		panelAttribute.add(labelHeading, constraintsTree);
		constraintsTree.gridx = 1;
		constraintsTree.weightx= 0.7;
		panelAttribute.add(checkBoxHeading, constraintsTree);

		/**
		 * Alias
		 */
		JLabel labelAlias = new JLabel(WidgetLocale.Lookup("_COLNAME_PERSONALISEDTITLE_"));
		labelAlias.setFont(DefaultFontPB);

		textAlias = new JTextField("");
		textAlias.setMinimumSize(new Dimension(150, 20));
		textAlias.setPreferredSize(new Dimension(100, 20));
		textAlias.setFont(DefaultFontPB);

		constraintsTree.gridy = 4;
		constraintsTree.gridx = 0;
		constraintsTree.weightx = 0.3;
		panelAttribute.add(labelAlias, constraintsTree);
		constraintsTree.gridx = 1;
		constraintsTree.weightx= 0.7;
		panelAttribute.add(textAlias, constraintsTree);
	}

	
	/** Get the Attributes from this Column ID */
	private void GetColumnsAttributes()
	{
		// system specific
		AgentXmlProxy       proxyAgent = consoleServices.GetAgentProxy();
		Hashtable           hashRequest = new Hashtable();

		/* what we need to display this node. First the Action to call */
		hashRequest.put(Handler.DB_PARAM_COLUMNID, this.iColumnId);
		
		if (proxyAgent.PerformAction(Handler.DB_ACTNAME_REPORT_GETCOLUMNS, hashRequest))
		{
			Vector vecResult = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (vecResult != null)
			{
				// Only the first result row is used; a column ID identifies one column.
				Hashtable hashParams = (Hashtable) vecResult.elementAt(0);
				String strObjectClass = (String) hashParams.get(Handler.DB_PARAM_OBJECTCLASS);
				// The node label for this type is built from "_NODENAME_MISSINGPATCHES_" in
				// GetRelatedList. Mapping the name here makes the path key match that label.
				String strColumnQueryType = (String) hashParams.get(Handler.DB_PARAM_QUERYOBJECTTYPE);
				/* patch management uses a translatable node name */
				if (strColumnQueryType.equalsIgnoreCase("PatchManagement"))
					strColumnQueryType = "_NODENAME_MISSINGPATCHES_";
				String strAttr = (String) hashParams.get(Handler.DB_PARAM_QUERYATTRNAME);
				// Names starting with a digit are used untranslated, the same rule
				// GetListAttributes uses for labels. A name must not be empty, or charAt(0)
				// throws.
				if (!Character.isDigit(strAttr.charAt(0)))
				{		
					strAttr = WidgetLocale.Lookup(strAttr);
				}
								
				String strOperator = WidgetLocale.Lookup((String) hashParams.get(Handler.DB_PARAM_QUERYOPERATORNAME));
				
				String strSort = WidgetLocale.Lookup((String) hashParams.get(Handler.DB_PARAM_SORTORDER));
				Boolean fGroupBy = (Boolean) hashParams.get(Handler.DB_PARAM_GROUPBY);		
				Boolean fHeading = (Boolean) hashParams.get(Handler.DB_PARAM_HEADING);
				String strAlias = WidgetLocale.Lookup((String) hashParams.get(Handler.DB_PARAM_SUBREPORTCOLUMN));

				/* build the path of node names to select in the tree */
				int iPathLength = 2;
				
				/* a column of another Entity type than the query sits two levels deeper */
				if (!strColumnQueryType.equals(strQueryType))
					iPathLength += 2;

				// The path is [root, attribute], 2 entries, for the query's own type. For another
				// type it is [root, object class, type, attribute], 4 entries.
				String[] treepath = new String[iPathLength];

				/* first item is always the root */
				treepath[0] = tree.getPathForRow(0).getPathComponent(0).toString();

				if (strColumnQueryType.equals(strQueryType))
				{
					treepath[1] = strAttr;
				}
				else
				{
					treepath[1] = WidgetLocale.Lookup(strObjectClass);
					treepath[2] = WidgetLocale.Lookup(strColumnQueryType);
					treepath[3] = strAttr;
				}
				TreePath path = new TreePath(treepath);
				// The walk moves by selection. Each selection fires valueChanged, which loads the
				// children searched next and fills the operator combo for the leaf. If a key
				// matches nothing, the selection stays put and later keys are searched under the
				// same node.
				tree.setSelectionRow(0);

				for (int nb=0; nb<path.getPathCount(); nb++)
				{
					String key = path.getPathComponent(nb).toString();
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
					
					for (int nbElem=0; nbElem<node.getChildCount(); nbElem++)
					{
						TreeNode tn = node.getChildAt(nbElem);
						if (tn.toString().equals(key))
						{
							TreePath treepathElement = tree.getSelectionPath().pathByAddingChild(tn);
							tree.setSelectionPath(treepathElement);
							tree.scrollPathToVisible(treepathElement);
						}
					}
				}
				
				// This has to come after the walk: selecting the leaf refilled the combo and
				// cleared the alias set below.
				comboOperators.setSelectedItem(strOperator);				
	
				enumSortOrder.SetComboByTranslation(comboSorts, strSort);
				
				// Setting GroupBy fires its listener, which enables Heading for tables before
				// Heading is restored.
				checkBoxGroupBy.setSelected(fGroupBy);
				if (strFormat.equals(Handler.DB_FORMAT_TABLE))
				{
					checkBoxHeading.setSelected(fHeading);
				}
				textAlias.setText(strAlias);				
			}
		}
		proxyAgent = null;	
	}
	
	
	/**
	 * Get the List of Attributes for the Query Type "strQueryObjectType"
	 * @param node the current Node below which the attribute subnodes are added
	 * @param strQueryObjectType the name of the Entity type whose attributes and related types we display
	 */
	private void GetListAttributes(WinPopupTreeNode node, String strQueryObjectType)
	{
		// system specific
		AgentXmlProxy proxyAgent = consoleServices.GetAgentProxy();
		Hashtable hashRequest = new Hashtable();

		/* what we need to display this node. First the Action to call */
		hashRequest.put(Handler.DB_PARAM_OBJECTID, iQueryId);
		hashRequest.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryObjectType);
		hashRequest.put(Handler.DB_PARAM_ISREPORT, true);
		
		/**
		 * Attributes for the Query Type
		 **/
		if (proxyAgent.PerformAction(Handler.DB_ACTNAME_QUERY_LISTATTRIBUTES, hashRequest))
		{
			Vector vecResult = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// Object classes come from the attribute response. They are read here, before the
			// related-type request below is sent.
			Vector vecObjectClasses = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_OBJECTCLASS);

			String strPreviousEntry = "";
			
			/* loop thru the attributes */
			if (vecResult != null)
			{
				ArrayList<WinPopupTreeNode> list = new ArrayList<WinPopupTreeNode>();
				
				for (int i=0 ; i < vecResult.size(); i++)
				{
					Hashtable<Object, Object> hashParams = (Hashtable<Object, Object>) vecResult.elementAt(i);
					String strQueryAttrName = (String) hashParams.get(Handler.DB_PARAM_QUERYATTRNAME);
					String strAttrAlias = (String) hashParams.get(Handler.DB_PARAM_ATTRALIAS);				
					
					String strKey = strQueryAttrName;
					
					// Names starting with a digit are shown as they are; others are translated for
					// display. The internal name is kept in the node for requests.
					if (!Character.isDigit(strKey.charAt(0)))
					{
						strKey = WidgetLocale.Lookup(strKey);
					}
									
					/* Create the Node */
					WinPopupTreeNode attrNode = new WinPopupTreeNode(strKey, "no icon?", strQueryAttrName, strAttrAlias, true);
					list.add(attrNode);
				}
				
				WinPopupTreeNode[] arrWinPopupTreeNode = new WinPopupTreeNode[list.size()];
				for (int i=0; i<list.size(); i++)
				{
					arrWinPopupTreeNode[i] = list.get(i);
				}
				// Arrays.sort needs WinPopupTreeNode to be Comparable; otherwise it throws
				// ClassCastException.
				Arrays.sort(arrWinPopupTreeNode);

				list.clear();
				
				for (int i=0; i<arrWinPopupTreeNode.length; i++)
				{
					list.add(arrWinPopupTreeNode[i]);
				}
				
				for (int i=0; i<list.size(); i++)
				{
					treeModel.insertNodeInto(list.get(i), node, node.getChildCount());
				}
				
			}		
			
			// Attributes were inserted above and sorted on their own. Related types and object
			// classes are sorted together and appended after them, so attribute leaves always come
			// before folders.
			ArrayList<WinPopupTreeNode> list = new ArrayList<WinPopupTreeNode>();
			
			/**
			 * look for objects related to our query Object type
			 **/
			Hashtable hashRelatedType =  new Hashtable();

			/* what we need to display this node. First the Action to call */
			hashRelatedType.put(Handler.DB_PARAM_OBJECTID, iQueryId);
			hashRelatedType.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
			hashRelatedType.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryObjectType);
			
			if (proxyAgent.PerformAction(Handler.DB_ACTNAME_QUERY_LISTRELATEDTYPE, hashRelatedType))
			{
				Vector vecResultsObjects = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				Vector vecObjectTypes = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_OBJECTTYPE);
				
				strPreviousEntry = "";
				
				/* loop thru the related types */
				if (vecResultsObjects != null)
				{
					for (int i=0 ; i < vecResultsObjects.size(); i++)
					{
						String objType = (String) vecResultsObjects.elementAt(i);
						/* Check for duplicates */
						if (!objType.equals(strPreviousEntry))
						{
							// Only consecutive repeats are skipped. For "A", "A", "B", "A", three
							// nodes are created, and the second "A" is dropped.
							strPreviousEntry = objType;
		
							// vecObjectTypes is indexed in parallel with the results and must be
							// at least as long.
							WinPopupTreeNode leafNode = new WinPopupTreeNode(WidgetLocale.Lookup(objType), "no icon?", objType, (String) vecObjectTypes.elementAt(i), false, false);
							list.add(leafNode);
						}
					}
				}
			}
				
			if (vecObjectClasses!= null)
			{
				for (int i=0; i<vecObjectClasses.size(); i++)
				{
					String strObjectClass = (String) vecObjectClasses.elementAt(i);
					WinPopupTreeNode leafNode = new WinPopupTreeNode(WidgetLocale.Lookup(strObjectClass), "no icon?", strObjectClass, Handler.DB_PARAM_OBJECTCLASS, false);
					
					list.add(leafNode);
				}
			}
			
			if (list.size() > 0)
			{
				WinPopupTreeNode[] arrWinPopupTreeNode = new WinPopupTreeNode[list.size()];
				for (int i=0; i<list.size(); i++)
				{
					arrWinPopupTreeNode[i] = list.get(i);
				}
				Arrays.sort(arrWinPopupTreeNode);
	
				list.clear();
				
				for (int i=0; i<arrWinPopupTreeNode.length; i++)
				{
					list.add(arrWinPopupTreeNode[i]);
				}
				
				for (int i=0; i<list.size(); i++)
				{
					treeModel.insertNodeInto(list.get(i), node, node.getChildCount());
				}
			}
						
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
		}
		proxyAgent = null;
	}
	
	
	/**
	 * List the types related to the given object class and query type below the given node
	 */
	public void GetRelatedList(WinPopupTreeNode node, String strObjectClass, String strQueryObjectType)
	{
		// system specific
		AgentXmlProxy proxyAgent = consoleServices.GetAgentProxy();
		Hashtable hashRequest = new Hashtable();

		/* what we need to display this node. First the Action to call */
		hashRequest.put(Handler.DB_PARAM_OBJECTID, iQueryId);
		hashRequest.put(Handler.DB_PARAM_OBJECTCLASS, strObjectClass);
		hashRequest.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryObjectType);

		/* do the request .. ie XML conversation between Console and Agent */
		if (proxyAgent.PerformAction(Handler.DB_ACTNAME_QUERY_LISTRELATEDTYPE, hashRequest))
		{
			Vector vecResult = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			Vector vecObjectTypes = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_OBJECTTYPE);

			String strPreviousEntry = "";
			
			/* "vecResult" will be null when there are no Entities */
			if (vecResult != null)
			{
				ArrayList<WinPopupTreeNode> list = new ArrayList<WinPopupTreeNode>();
				for (int i=0 ; i < vecResult.size(); i++)
				{
					// The same consecutive-only duplicate check as in GetListAttributes applies
					// here.
					String strName = (String) vecResult.elementAt(i);
					/* Check for duplicates */
					if (!strName.equals(strPreviousEntry))
					{
						strPreviousEntry = strName;
	
						// "PatchManagement" gets its label from a separate key;
						// GetColumnsAttributes maps the name the same way when rebuilding a path.
						String strLabel;
						
						/* look for a UI translation of the Entity name */
						if (strName.equalsIgnoreCase("PatchManagement"))
							strLabel = WidgetLocale.Lookup("_NODENAME_MISSINGPATCHES_");
						else
							strLabel = WidgetLocale.Lookup(strName);
	
						/* Create the Node */
						WinPopupTreeNode leafNode = new WinPopupTreeNode(strLabel, "no icon?", strName, (String) vecObjectTypes.elementAt(i), false);
						list.add(leafNode);
					}
				}
				
				WinPopupTreeNode[] arrWinPopupTreeNode = new WinPopupTreeNode[list.size()];
				for (int i=0; i<list.size(); i++)
				{
					arrWinPopupTreeNode[i] = list.get(i);
				}
				Arrays.sort(arrWinPopupTreeNode);

				list.clear();

				for (int i=0; i<arrWinPopupTreeNode.length; i++)
				{
					list.add(arrWinPopupTreeNode[i]);
				}

				for (int i=0; i<list.size(); i++)
				{
					treeModel.insertNodeInto(list.get(i), node, node.getChildCount());
				}
			}
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
		}
		proxyAgent = null;
	}
	
	
	/**
	 * make sure the comboOperator only gets populated with operators meaningful for the selected attribute
	 * @param strAttrName the name of the selected Attribute Node
	 * @param strParentName the parent description from the node
	 */
	private void UpdateComboBox(String strAttrName, String strParentName)
	{
		/* create the agent request dude */
		// system specific
		AgentXmlProxy proxyAgent = consoleServices.GetAgentProxy();
		
		/* function relevant vars */
		String strQueryType;
		Hashtable hashRequest;

		/* clear entries prior to re-filling */
		comboOperators.removeAllItems();
		
		int iNbSelected = tree.getSelectionCount();

		// vecOperators holds the internal name for each combo entry at the same index. Every
		// addItem below is paired with an add here.
		vecOperators = new Vector();

		/* execute that thang ..*/
		if (iNbSelected == 1)
		{
			/* set the default */
			strQueryType = this.strQueryType;

			/* we specify the current Query Type - unless we are "directly" attached to ROOT */
			if (!strParentName.equals("_NODENAME_AVAILABLECOLUMNS_"))
			{
				// An attribute under a type folder takes its operators from that folder's type,
				// not from the query type.
				strQueryType = strParentName;
			}
			
			/* in series mode the only offered operator is "None" */
			if (fSeries)
			{
				// Series mode offers only "None" and sends no request.
				vecOperators.add(Handler.DB_REPORTOPERATOR_NONE);
				comboOperators.addItem(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE));
				comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE));
			}
			else
			{
				/* specify the details asked for by the Action */
				hashRequest = new Hashtable();
				hashRequest.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryType);
				hashRequest.put(Handler.DB_PARAM_QUERYATTRNAME, strAttrName);
	
				/* make the appropriate request .. returns multiple Results */
				if (proxyAgent.PerformAction(Handler.DB_ACTNAME_REPORT_GETATTROPERATORS, hashRequest))
				{
					/* get the Result and re-factor */
					Vector vecResult = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
					if (vecResult != null)
					{
						/* fill the Operator combo */
						for (int i=0; i<vecResult.size(); i++)
						{
							// In data mode "None" is filtered out. The default then becomes Count,
							// and if Count is not in the list, the non-editable combo keeps its
							// current selection.
							String strOperator = (String) vecResult.elementAt(i);
							
							/* 'None' is only an option for simple Attribute lists, not for columns relating to calculations/summations of data */
							if (!fData || !strOperator.equals(Handler.DB_REPORTOPERATOR_NONE))
							{						
								comboOperators.addItem(WidgetLocale.Lookup(strOperator));
								vecOperators.add(strOperator);
							}
						}
					}
				}
				
				/* when we're in data mode, we select 'count' operator as a sensible default */
				if (fData)
					comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_COUNT));
				
				/* List Mode: we select 'None' operator */
				else
					comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE));
			}
		}

		/* multiple selections - so we reset to the default Operator */
		else
		{
			// With several nodes selected, only "None" is offered and sort goes back to None, so
			// one setting fits every chosen attribute. Outside series mode GroupBy is cleared too.
			vecOperators.add(Handler.DB_REPORTOPERATOR_NONE);
			comboOperators.addItem(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE));
			comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE));
			enumSortOrder.SetComboByName(comboSorts, "_DB_SORT_NONE_");
			
			/* when we are selecting multiple nodes, then we clear the GroupBy */
			if (!fSeries)
				checkBoxGroupBy.setSelected(false);
		}

		proxyAgent = null;
	}
	
	
	
	/**
	 * Function of ActionListener to process the actions for this window.
	 **/
	@Override
	public void actionPerformed(ActionEvent action)
	{
		/* "Add" a potential set of selected nodes */
		if (action.getActionCommand().equals("event_add"))
		{
			/* what did they select ? Let's find those Nodes .. */
			WinPopupTreeNode nodeLeaf = (WinPopupTreeNode) tree.getLastSelectedPathComponent();

			/* not allowed to "Add" if there's no or a non-selectable Node selected */
			if (nodeLeaf == null)
				return;

			if (!nodeLeaf.fSelectable)
				return;
			
			/* try to get the operator */
			int iOperatorIndex = comboOperators.getSelectedIndex();
			String strOperatorDisplay = (String) comboOperators.getSelectedItem();
			// The combo index maps to the internal operator name through vecOperators.
			String strOperatorDatabase = (String) vecOperators.elementAt(iOperatorIndex);

			/* list of paths of all selected nodes */
			TreePath[] treepaths = tree.getSelectionPaths();

			/* number of selected paths */
			int iNbSelected = tree.getSelectionCount();

			// The operator, sort order, GroupBy, Heading and alias apply to every selected
			// attribute. Non-selectable nodes in the selection are skipped.
			for (int i = 0; i < iNbSelected; i++)
			{
				/* try to find this intermediate node */
				nodeLeaf = (WinPopupTreeNode) treepaths[i].getLastPathComponent();
		
				/* ignore non-selectable nodes */
				if (!nodeLeaf.fSelectable)
				{
					continue;
				}

				WinPopupTreeNode parent = (WinPopupTreeNode) nodeLeaf.getParent();
				
				String strQueryType = parent.strDescription;
				String strAlias = parent.toString();

				// An attribute directly under the root belongs to the query type. Its object
				// column then shows the translated query type rather than the root label.
				if (strQueryType.equals("_NODENAME_AVAILABLECOLUMNS_"))
				{
					strQueryType = this.strQueryType;
					strAlias = WidgetLocale.Lookup(strQueryType);
				}

				String strSort = (String) comboSorts.getSelectedItem();
				boolean fGroupBy = checkBoxGroupBy.isSelected();
				boolean fHeading = checkBoxHeading.isSelected();

				/* if we're grouping ALONG A 'Heading', then a sort order GOT TO be set */
				if (fGroupBy && fHeading && strSort.equals(WidgetLocale.Lookup("None")))
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_HEADING_MANDATORYSORTORDER_"), OptionPane.ERROR_MESSAGE);
					/* don't even bother inserting anything when we didnt specify a sort order for a Heading column */
					return;
				}
							
				// Six display values followed by seven values for the agent, in the column order
				// set up in CreatePanel.
				Vector vecCollonne = new Vector();

				vecCollonne.add(strAlias);
				vecCollonne.add(nodeLeaf.toString());
				vecCollonne.add(strOperatorDisplay);
				vecCollonne.add(strSort);
				// The display column shows the translated "true"/"false"; the hidden column keeps
				// the Boolean.
				vecCollonne.add(WidgetLocale.Lookup(new Boolean(fGroupBy).toString()));
				vecCollonne.add(WidgetLocale.Lookup(new Boolean(fHeading).toString()));
				vecCollonne.add(strQueryType);
				vecCollonne.add(nodeLeaf.strDescription); // attributename
				vecCollonne.add(strOperatorDatabase); // operator (internal)
				vecCollonne.add(enumSortOrder.GetValueFromTranslatedName(strSort));
				vecCollonne.add(new Boolean(fGroupBy));
				vecCollonne.add(new Boolean(fHeading));
				vecCollonne.add(textAlias.getText());
				tableColumns.AddRow(vecCollonne);
			}
			// The table is reloaded once after all rows are added.
			tableColumns.Reload();
		}
		/* "Remove" one or more entries in the table */
		else if (action.getActionCommand().equals("event_remove"))
		{
			super.actionPerformed(action);
		}
		/* any other button is handled by the superclass */
		else
		{
			super.actionPerformed(action);
		}
	}
	
		
	/**
	 * Called when user presses Ok
	 * Adds the listed columns to the subreport, or updates the edited column
	 **/
	@Override
	protected void OkClicked()
	{
		AgentXmlProxy proxyAgent = consoleServices.GetAgentProxy();

		if (!fIsEditing)
		{
			int iRowCount = tableColumns.GetRowCount();
	
			if (iRowCount == 0)
			{
				int result = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
						WidgetLocale.Lookup("_POPUP_SELECTCOLUMN_MESSAGE_"), OptionPane.INFORMATION_MESSAGE);
				if (result == OptionPane.YES_OPTION)
					CloseWindow();
				return;
			}
	
			/* loop thru all columns and add them one by one */
			for (int i = 0; i< iRowCount; i++)
			{
				// Rows are sent from the hidden columns, which hold internal names rather than
				// translated text.
				String strQueryType = (String) colType.GetAt(i);
				String strAttrName = (String) colAttr.GetAt(i);
				String strOperatorName = (String) colOperator.GetAt(i);
		
				Hashtable hashParams = new Hashtable();
				hashParams.put(Handler.DB_PARAM_OBJECTID, iSubReportId);
				hashParams.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryType);
				hashParams.put(Handler.DB_PARAM_QUERYATTRNAME, strAttrName);
				hashParams.put(Handler.DB_PARAM_QUERYOPERATORNAME, strOperatorName);
				hashParams.put(Handler.DB_PARAM_SORTORDER, (String) colSort.GetAt(i));
				hashParams.put(Handler.DB_PARAM_GROUPBY, (Boolean) colGroupBy.GetAt(i));
				hashParams.put(Handler.DB_PARAM_HEADING, (Boolean) colHeading.GetAt(i));
				hashParams.put(Handler.DB_PARAM_ATTRALIAS, (String) colAlias.GetAt(i));
	
				// Each row is its own request. A failed request does not stop the remaining rows,
				// and a non-zero result is only logged.
				if (proxyAgent.PerformAction(Handler.DB_ACTNAME_REPORT_ADDCOLUMN, hashParams))
				{
					int result = proxyAgent.GetLatestResult();
	
					if (result != 0)
						System.out.println("*** Error " + result + "  " + hashParams);
				}
			}
		}
		else
		{
			/* what did they select ? Let's find that Node .. */
			WinPopupTreeNode nodeLeaf = (WinPopupTreeNode) tree.getLastSelectedPathComponent();
			if (nodeLeaf == null || !nodeLeaf.fSelectable)
			{
				int result = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
						WidgetLocale.Lookup("_POPUP_SELECTCOLUMN_MESSAGE_"), OptionPane.INFORMATION_MESSAGE);
				if (result == OptionPane.YES_OPTION)
					CloseWindow();
				/* nothing to update without a selectable attribute */
				return;
			}
			
			/* try to get the operator */
			int iOperatorIndex = comboOperators.getSelectedIndex();

			WinPopupTreeNode parent = (WinPopupTreeNode) nodeLeaf.getParent();				
			String strQueryType = parent.strDescription;
			
			if (strQueryType.equals("_NODENAME_AVAILABLECOLUMNS_"))
				strQueryType = this.strQueryType;
			
			
			/* if they are trying to create headings for grouping elements, the sort order HAS to be set */
			if (checkBoxHeading.isSelected() && comboSorts.getSelectedItem().toString().equals(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE)))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_HEADING_MANDATORYSORTORDER_"), OptionPane.ERROR_MESSAGE);
				/* don't even bother inserting anything when they hit Ok and we are still missing a sort order */
				strQueryType = null;
				return;
			}
			
			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strQueryType);
			hashParams.put(Handler.DB_PARAM_QUERYATTRNAME, nodeLeaf.strDescription);
			hashParams.put(Handler.DB_PARAM_QUERYOPERATORNAME, (String) vecOperators.elementAt(iOperatorIndex));
			// The combo was filled from the enum's translated names, so its index maps straight to
			// the enum value.
			hashParams.put(Handler.DB_PARAM_SORTORDER, enumSortOrder.GetSelectedValue(comboSorts.getSelectedIndex()));
			hashParams.put(Handler.DB_PARAM_GROUPBY, new Boolean(checkBoxGroupBy.isSelected()));
			hashParams.put(Handler.DB_PARAM_HEADING, new Boolean(checkBoxHeading.isSelected()));
			hashParams.put(Handler.DB_PARAM_ATTRALIAS, textAlias.getText());
			hashParams.put(Handler.DB_PARAM_COLUMNID, this.iColumnId);
			hashParams.put(Handler.DB_PARAM_OBJECTID, this.iSubReportId);
	
			if (!proxyAgent.PerformAction(Handler.DB_ACTNAME_REPORT_SETCOLUMN, hashParams))
				System.out.println("*** FAILED !! *********************" + hashParams);
		}	
		// The window closes whether or not the requests succeeded. The early returns above keep it
		// open so the input can be corrected.
		CloseWindow();
		proxyAgent = null;
	}

	
	/*
	 * VARIABLES
	 */
	/** The Selectable tree */
	private JTree tree;
	
	/** The root of the tree, we need to access this for list attributes, depending on the Query type */
	private WinPopupTreeNode RootNode;
	
	/** Tree model used by the JTree */
	private DefaultTreeModel treeModel;

	/** The table of columns */
	private ConsolePaneDataTable tableColumns;
	/**
	 * Hidden table columns holding the agent-side values of each row; assigned only when adding.
	 */
	private DataColumn colType;
	private DataColumn colAttr;
	private DataColumn colOperator;
	private DataColumn colSort;
	private DataColumn colGroupBy;
	private DataColumn colHeading;
	private DataColumn colAlias;
	
	private ConsoleNodeServices consoleServices;
	
	/** The combo of the operators */
	private JComboBox comboOperators;
	
	/** Internal names of the operators in the combo */
	private Vector vecOperators = new Vector();
	
	/** The combo of the Sort Orders */
	private JComboBox comboSorts;
	
	/** the checkbox that manages the "Group By" feature (for tables) */
	private JCheckBox checkBoxGroupBy;
	
	/** the checkbox that manages whether the "Group By" column gets a heading (for tables) */
	private JCheckBox checkBoxHeading;
	
	/** Alias used to display the title on table headers */
	private JTextField textAlias;
	
	private int iStartupHeight;
	private int iStartupWidth;
	private boolean fAutoComplete = false;

	private Integer iSubReportId;
	private Integer iQueryId;
	private String strQueryType;
	private String strFormat;
	private Integer iColumnId;
	private boolean fIsEditing = false;
	private boolean fSeries = false;
	private boolean fData = false;  
	
  	/**
  	 * Field initialisers run before the rest of the constructor, so this enum is ready when
  	 * CreatePanel fills the sort combo.
  	 */
  	private AgentEnum enumSortOrder = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMSORTORDERS);


  	/**
	 * The renderer gives "selectable" and "unselectable" nodes different icons
	 */
	class WinPopupRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Selectable attribute nodes get a report icon. Folders show an open or closed icon
		 * depending on whether they are expanded.
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus)
		{
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);

			if (((WinPopupTreeNode) value).fSelectable)
			{
				setIcon(IconTable.LoadImageIcon("report/subreport/folderreport.gif"));
			}
			else 
			{
				setIcon(IconTable.LoadImageIcon(expanded?"report/subreport/openfolder.gif":"report/subreport/closedfolder.gif"));
			}
			return this;
		}
	}
}
