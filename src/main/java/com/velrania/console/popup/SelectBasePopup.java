/*
 * Builds an object-selection popup whose vertical button bar swaps the centre panel between a
 * lazily expanded group hierarchy tree, a table of all objects of one type, a search table and,
 * for devices, a topology tree. The constructors turn the object type, window title and note label
 * into mode flags. Those flags choose the extra type filter carried by the agent requests in
 * GetObjectList, GetSubGroups, GetTopology and GetRelatedObjects. A subclass calls
 * CreateAndPlaceObjects once to build the widgets, and SetComponentValues or SetTopNodeValues
 * later retarget them. Ids already in vecMemberList are normally shown disabled, and OkClicked
 * hands the active tab's selection to SaveUserInput.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSearch;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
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
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.RectanglePainter;

/**
 * Listens to its own component events only to keep the popup from shrinking below a startup size;
 * everything else is built later by CreateAndPlaceObjects.
 */
public abstract class SelectBasePopup extends PopupBase implements ComponentListener {
	/**
	 * Same as the full constructor with fPackageOnly set to false.
	 */
	public SelectBasePopup(ConsoleNodeServices console, String strObjectType,
			String strObjectGroupType, java.lang.String windowTitle,
			String strNoteLabel, Integer iSelectionMode) {
		this(console, strObjectType, strObjectGroupType, windowTitle, strNoteLabel, iSelectionMode, false);
	}

	/**
	 * Stores the object and group types and derives the mode flags; windowTitle, strNoteLabel and
	 * strObjectGroupType are dereferenced here, so passing null for any of them throws a
	 * NullPointerException. Pass an empty group type when the objects have no groups.
	 */
	public SelectBasePopup(
		ConsoleNodeServices console,
		String strObjectType,
		String strObjectGroupType,
		java.lang.String windowTitle,
		String strNoteLabel,
		Integer iSelectionMode,
		boolean fPackageOnly) {
		super(WidgetLocale.Lookup(windowTitle), console);

		this.consoleServices = console;
		this.strObjectType = strObjectType;
		this.strObjectGroupType = strObjectGroupType;
		this.strNoteLabel = strNoteLabel;
		this.iSelectionMode = iSelectionMode;
		this.fPackageOnly = fPackageOnly;

		// Registers this popup as its own ComponentListener so componentResized runs on every
		// resize.
		addComponentListener(this);

		// Group icons are resolved only for a non-empty group type; CreateAndPlaceObjects and
		// SetComponentValues resolve them again from the same console calls.
		if(!this.strObjectGroupType.equals("")) {
			strGroupIcon = this.consoleServices.GetNodeIconForObjectType(this.strObjectGroupType);
			strGroupLargeIcon = this.consoleServices.GetHeaderIconForObjectType(this.strObjectGroupType);
		}

		// The window title picks at most one role flag because the branches form an else-if chain
		// and the first match wins; for devices a second, independent choice is made from the note
		// label below.
		if(this.strObjectType == Handler.OBJECTTYPE_QUERY && windowTitle == "_WINTITLE_ASSIGNQUERY_POPUP_")
			fIsQuery = true;
		else if(this.strObjectType == Handler.OBJECTTYPE_PGPKG && windowTitle.equals("_WINTITLE_SELECTPATCH_POPUP_"))
			fIsPatchGroup = true;
		else if(this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
			if(windowTitle == "_WINTITLE_SENDPACKAGEFROMRELAYBACKTODEVICE_POPUP_" || windowTitle == "_WINTITLE_PUBLISHTOMASTER_POPUP_")
				fAtomOnly = true;
			else if(windowTitle == "_WINTITLE_SENDPACKAGEBACKTODEVICE_POPUP_") 
				fIsPackageFactory = true;
			else if(windowTitle == "_TOOLTIP_CHANGEPATCHPROXY_" || windowTitle.equals("_WINTITLE_SELECTPATCHDEVICE_POPUP_"))
				fIsPatchManager = true;
			else if(windowTitle == "_TOOLTIP_ADDSCANNER_")
				fIsScanner = true;
			else if(windowTitle == "_TOOLTIP_ADDRISCANNER_")
				fIsRIScanner = true;
			else if(windowTitle == "_TOOLTIP_ADDOSDEVICE_")
				fIsOsDeployer = true;
			else if(windowTitle == "_WINTITLE_ASSIGNROLLOUTSERVER_POPUP_")
				fRolloutServer = true;

			// The agent note sets fScannedDevice as well, so AddAdditionnalInfo and
			// GetRelatedObjects stop adding the scanned-device filter and add the device GUID
			// filter instead.
			if(strNoteLabel.equals("_POPUP_DEVICEAGENT_NOTE_")) {
				fIsAgent = true;
				fScannedDevice = true;// Display this tab too
			} else if(strNoteLabel.equals("_POPUP_SELECTEXISTINGDEVICE_NOTE_")) 
				fScannedDevice = true;
		} 
		// Checked for every object type, not only devices; the flag later adds an enabled-only
		// filter to list, hierarchy and search requests.
		if(strNoteLabel.equals("_POPUP_ASSIGNUSER_NOTE_")) {
			fEnabledUser = true;
		}

		if(windowTitle == "_WINTITLE_SELECT_ADMINISTRATED_RELAY_"){
			fSelectRelay = true;
		}
	}

	/**
	 * Multi-type constructor: no object or group type is stored, so both stay null until
	 * SetComponentValues sets them. The selection mode is fixed to SELECT_BOTH and
	 * fMultiObjectType makes CreateAndPlaceObjects skip icon lookup and add the add/remove panel.
	 */
	public SelectBasePopup(
		ConsoleNodeServices console,
		java.lang.String windowTitle,
		String strNoteLabel) {
		super(WidgetLocale.Lookup(windowTitle), console);

		this.consoleServices = console;
		this.strNoteLabel = strNoteLabel;

		iSelectionMode = SELECT_BOTH;

		addComponentListener(this);
		fMultiObjectType = true;
	}

	/**
	 * Hook naming one object to hide: GetObjectList skips any row whose name equals the returned
	 * text, and the search table asks this method through its own override.
	 */
	protected String GetFilteredElement() { return ""; }

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Whenever the main panel is narrower or shorter than iStartupWidth by iStartupHeight, the
	 * whole popup is set back to that size; mainPanel must exist, so CreateAndPlaceObjects has to
	 * run before the popup can be resized.
	 */
	public void componentResized(ComponentEvent e) {
		if(mainPanel.getWidth() < iStartupWidth || mainPanel.getHeight() < iStartupHeight)
			setSize(iStartupWidth, iStartupHeight);
	}

	/**
	 * Default layout shows the hierarchy tab when a group type allows it.
	 */
	protected void CreateAndPlaceObjects() { CreateAndPlaceObjects(true); }

	/**
	 * Hooks for subclasses: a non-null header goes above and a non-null footer below the note text
	 * and choose panel on the right side.
	 */
	protected JPanel GetHeaderPanel() { return null; }
	protected JPanel GetFooterPanel() { return null; }

	/**
	 * Builds the whole popup in a fixed order: optional help panel, button bar, right-hand area,
	 * hierarchy tab, atoms table, search tab, initial tab click and pack, then top-node
	 * resolution, the topology tab and a reload of the first tab. It ends by disabling OK, so OK
	 * is only re-enabled by later selection handlers.
	 */
	protected void CreateAndPlaceObjects(boolean fShowHierarchy) {

		this.fShowHierarchy = fShowHierarchy;

		// Package-factory and atom-only popups never get a hierarchy tab, whatever the argument
		// says.
		if(fIsPackageFactory || fAtomOnly)
			this.fShowHierarchy = false;

		mainPanel = new JPanel(new BorderLayout());

		// The help panel is shown only while the console's guided help is displayed, and it uses
		// the current task name plus a fixed suffix as the help key.
		if(consoleServices.GetGuidedHelpPanelDisplayState()) {
			String strCurrentTask = consoleServices.GetGuidedHelpPanelCurrentTaskName();
			String strHelpText = WidgetLocale.HelpLookup(strCurrentTask+"_WINTITLE_SELECTCOLUMN_POPUP_");
			// The panel is added only when the help lookup returns something other than the key it
			// was given.
			if(!strHelpText.equals(strCurrentTask+"_WINTITLE_SELECTCOLUMN_POPUP_")) {

				JXPanel jxpHelp = new JXPanel(new GridBagLayout());
				RectanglePainter rp = new RectanglePainter(10, 10 ,10 ,10, 8, 8, true, new Color(240,240,240), 1.0f, Color.LIGHT_GRAY);
				rp.setAntialiasing(true);
				jxpHelp.setBackgroundPainter(rp);

				GridBagConstraints c = new GridBagConstraints();
				c.insets = new Insets(20,20,20,15); c.gridx = 0; c.gridy = 0; c.weightx = 0; c.anchor = GridBagConstraints.NORTHWEST;
				jxpHelp.add(new JLabel(IconTable.LoadImageIcon("guidedhelp/attendance.png")), c);

				StyledTextPane jtpHelp = new StyledTextPane(consoleServices); jtpHelp.setText(strHelpText); jtpHelp.setBackground(new Color(240,240,240));
				JScrollPane jspSideList = new JScrollPane(jtpHelp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				// The help text scroll pane is pinned to 120 pixels tall and to the popup's width
				// at the time this runs.
				jspSideList.setMinimumSize(new Dimension(this.getWidth(), 120)); jspSideList.setMaximumSize(new Dimension(this.getWidth(), 120));
				jspSideList.getViewport().setOpaque(false); jspSideList.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0)); jspSideList.setOpaque(false);
				// Collapses the selection to the start of the text so nothing appears highlighted.
				jtpHelp.setSelectionStart(0); jtpHelp.setSelectionEnd(0);

				c.gridx = 1; c.gridy = 0; c.weightx = 1.0D; c.fill = GridBagConstraints.HORIZONTAL; c.insets = new Insets(17,10,20,20);
				c.weighty = 1.0D;
				jxpHelp.add(jspSideList, c);

				// Keeps the computed preferred width but fixes the help panel's height at 150
				// pixels.
				jxpHelp.setPreferredSize(new Dimension(jxpHelp.getPreferredSize().width, 150));

				GetPanel().add(jxpHelp, BorderLayout.NORTH);
			}
		}
		GetPanel().add(mainPanel, BorderLayout.CENTER);

		// Each tab is a JToggleButton added both to this bar and to leftButtonGroup, so only one
		// tab is selected at a time and GetLastSelectedButton reports which one.
		leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
		leftMenuPane.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));

		choosePanel = new JPanel();
		leftButtonGroup = new ButtonGroup();

		// The throwaway text field is created only to borrow its background colour for the button
		// bar.
		JTextField dummy = new JTextField();

		leftMenuPane.setBackground((dummy.getBackground()));
		JScrollPane scrolleft = new JScrollPane(leftMenuPane);
		scrolleft.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrolleft.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		mainPanel.add(scrolleft, BorderLayout.WEST);

		JPanel rightMainPanel = new JPanel();
		rightMainPanel.setLayout(new BorderLayout());

		JPanel rightPanel = new JPanel(new BorderLayout());

		// Header and footer come from the overridable hooks, so a subclass can frame the chooser
		// without replacing this method.
		JPanel headerPanel = GetHeaderPanel();
		JPanel footerPanel = GetFooterPanel();

		if(headerPanel != null) rightPanel.add(headerPanel, BorderLayout.NORTH);
		rightPanel.add(rightMainPanel, BorderLayout.CENTER);
		if(footerPanel != null) rightPanel.add(footerPanel, BorderLayout.SOUTH);

		mainPanel.add(rightPanel, BorderLayout.CENTER);

		choosePanel.setLayout(new BorderLayout());

		// The note label key is looked up and shown read-only, wrapped at word boundaries, above
		// the active tab's panel.
		JTextArea text = new JTextArea();
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setEditable(false);
		text.setOpaque(false);
		text.setText(WidgetLocale.Lookup(strNoteLabel));

		rightMainPanel.add(text, BorderLayout.NORTH);
		rightMainPanel.add(choosePanel, BorderLayout.CENTER);

		// For a single object type the atom and group icons are resolved here; with an empty group
		// type there is nothing to browse, so the hierarchy tab is dropped.
		if(!fMultiObjectType) {
			strAtomIcon = consoleServices.GetNodeIconForObjectType(strObjectType);
			strAtomLargeIcon = consoleServices.GetHeaderIconForObjectType(strObjectType);
			if(!strObjectGroupType.equals("")) {
				strGroupIcon = consoleServices.GetNodeIconForObjectType(strObjectGroupType);
				strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType(strObjectGroupType);
			} else 
				this.fShowHierarchy = false;
		}

		// The tree is built while strTopNode and iTopNodeId still hold their initial values; its
		// root is replaced after top-node resolution further down.
		if(this.fShowHierarchy) {
			// Tree Panel
			TreePanelHierarchy = new TreePanel(strTopNode, true, fIsTopNodeSelectable);
			// Clicking the tab swaps the choose panel to the tree and, once AddCreatePanel has
			// run, adds the new-folder panel below it; fCreatePanel is read at click time, so a
			// later AddCreatePanel shows up on the next click.
			Action a = new AbstractAction(WidgetLocale.Lookup("_TABNAME_HIERARCHY_"), IconTable.LoadImageIcon(strGroupLargeIcon)) {
				public void actionPerformed(ActionEvent ae) {
					choosePanel.removeAll();
					choosePanel.add(BorderLayout.CENTER, TreePanelHierarchy);

					if(fCreatePanel)
						choosePanel.add(BorderLayout.SOUTH, createPanel);

					choosePanel.validate();
					choosePanel.repaint();
				}
			};
			this.sectionHierarchy = new JToggleButton(a);
			leftButtonGroup.add(sectionHierarchy);
			leftMenuPane.add(sectionHierarchy);
		}

		// Atom Panel
		tableObjects = new DataTableSorting(null, consoleServices, "PersistencyPopup", false) {
			public Vector GetActionLayer(int i) {
				return null;
			}
			public void Reload() { super.Reload(); }
			public void RowDoubleClicked(int row) {
				if(!fMultiObjectType && IsOkButtonEnabled()) OkClicked();
			}
			public void RowsSelected(Vector v) { 
				super.RowsSelected(v);
				TableSelectionChanged(v); 
				GetRowsSelected(v); 
			}
			// The row icon path is read from the hidden icon column of the same row.
			public ImageIcon GetRowIcon(int row) { return IconTable.LoadImageIcon((String)columnIcon.GetAt(row)); }
		};
		// Column order name, icon, id, type must match the order of the four values that
		// GetObjectList puts into each row vector; GetSelectedObject reads the selection back
		// through these columns.
		columnName = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		columnIcon = tableObjects.AddHiddenColumn("");
		columnId = tableObjects.AddHiddenColumn("");
		columnType = tableObjects.AddHiddenColumn("");

		JPanel resultPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();

		resultPanel.setLayout(new GridBagLayout()); c.gridx = 0; c.gridy = 2; 
		c.gridwidth = GridBagConstraints.REMAINDER; c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH; c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1.0; c.weighty = 1.0; c.insets = new Insets(5,5,5,5);
		resultPanel.add(tableObjects.GetWidget(), c);


		// The atoms tab loads its table only on the first visit after construction or a retarget;
		// doClick selects the toggle button before the action runs, so TabSelected sees this
		// button as selected.
		Action a = new AbstractAction(WidgetLocale.Lookup("_TABNAME_ALLATOMS_"), IconTable.LoadImageIcon(strAtomLargeIcon)) {
			public void actionPerformed(ActionEvent ae) {
				choosePanel.removeAll();
				choosePanel.add(BorderLayout.CENTER, resultPanel);
				choosePanel.validate();
				choosePanel.repaint();

				if(!fTableObjectIsLoaded)
					TabSelected();
			}
		};
		this.sectionAtoms = new JToggleButton(a);
		leftButtonGroup.add(sectionAtoms);
		leftMenuPane.add(sectionAtoms);

		// Search Panel
		if(!fAtomOnly) {
			AddSearchTab();
		}
		// Single-type popups start at 480 by 350 and can be resized; multi-type popups add the
		// subclass add/remove panel on the right and start at a fixed 900 by 350.
		if(!fMultiObjectType) {
			mainPanel.setPreferredSize(new Dimension(480, 350));
			setResizable(true);
		} else {
			JPanel addRemovePanel = new JPanel();
			CreateAddRemovePanel(addRemovePanel);

			mainPanel.add(addRemovePanel, BorderLayout.EAST);
			mainPanel.setPreferredSize(new Dimension(900, 350));
			setResizable(false);
		}

		// Clicking the first tab before pack puts its content in the choose panel so pack sizes
		// the popup around it; for the atoms tab this also triggers the first load.
		if(this.fShowHierarchy)  sectionHierarchy.doClick();
		else sectionAtoms.doClick();

		pack();

		// Resolves the top node: console parameters for the group type win; otherwise a few known
		// types get a fixed localized name, id 0 and, for some, fixed icons, and any other type
		// keeps the initial empty name and id 0.
		if(!fMultiObjectType) {
			Hashtable hashTopNodeInfos = consoleServices.GetTopNodeParams(strObjectGroupType);
			if(hashTopNodeInfos != null) {
				strTopNode = (String)hashTopNodeInfos.get(Handler.DB_PARAM_OBJECTNAME);
				iTopNodeId = (Integer)hashTopNodeInfos.get(Handler.DB_PARAM_OBJECTID);
			} else if(strObjectGroupType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)) {
				strTopNode = WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_");
				iTopNodeId = new Integer(0);
				fIsTopNodeSelectable = false;
			} 
			else if(strObjectType.equals(Handler.OBJECTTYPE_DIRECTORYSERVER)) {
				strTopNode = WidgetLocale.Lookup("_NODENAME_DIRECTORYSERVERS_");
				iTopNodeId = new Integer(0);
				fIsTopNodeSelectable = false;
				strGroupIcon = "directory_servers/directory_servers.gif";
				strGroupLargeIcon = "directory_servers/directory_servers_l.gif";
			} else if(strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER)) {
				strTopNode = WidgetLocale.Lookup("_NODENAME_MANAGEDAPPS_");
				iTopNodeId = new Integer(0);
				fIsTopNodeSelectable = true;
				strGroupIcon = "application/folder.gif";
				strGroupLargeIcon = "application/folder_l.gif";
			} else if(strObjectGroupType.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER)) {
				strTopNode = WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANJOB_FOLDER);
				iTopNodeId = new Integer(0);
				fIsTopNodeSelectable = false;
				strGroupIcon = "vulnerabilitymanagement/scanjob_folder.gif";
				strGroupLargeIcon = "vulnerabilitymanagement/scanjob_folder_l.gif";
			} else if(strObjectGroupType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER)) {
				strTopNode = WidgetLocale.Lookup(Handler.OBJECTTYPE_RISCANJOB_FOLDER);
				iTopNodeId = new Integer(0);
				fIsTopNodeSelectable = false;
				strGroupIcon = "vulnerabilitymanagement/scanjob_folder.gif";
				strGroupLargeIcon = "vulnerabilitymanagement/scanjob_folder_l.gif";
			} 

			// The topology tab is added only for devices not in group-only mode; the button count
			// below 4 keeps it from being added a second time when hierarchy, atoms and search are
			// already three.
			if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE) && 
					iSelectionMode.compareTo(SELECT_GROUP) != 0 &&
					leftButtonGroup.getButtonCount() < 4 &&
					!fIsPackageFactory &&
					!fAtomOnly
			) {
				// Topo Panel
				TreePanelTopology = new TreePanel(strTopNode, false, fIsTopNodeSelectable);
				a = new AbstractAction(WidgetLocale.Lookup("_TABNAME_TOPOLOGY_"), IconTable.LoadImageIcon("topology/folder_l.png")) {
					public void actionPerformed(ActionEvent ae) {
						choosePanel.removeAll();
						choosePanel.add(BorderLayout.CENTER, TreePanelTopology);
						choosePanel.validate();
						choosePanel.repaint();
					}
				};
				this.sectionTopology = new JToggleButton(a);
				leftButtonGroup.add(sectionTopology);
				leftMenuPane.add(sectionTopology);
			}

			// The hierarchy TreePanel was built before strTopNode, iTopNodeId and
			// fIsTopNodeSelectable were resolved above, so its root is replaced here with the
			// resolved values.
			// Without the hierarchy, the atoms table was loaded before the top node was known,
			// so it is loaded again to skip that node.
			if(this.fShowHierarchy)
				TreePanelHierarchy.SetRootNode(new WinPopupTreeNode(iTopNodeId, 
															WidgetLocale.Lookup(strTopNode), 
															strGroupIcon,
															strObjectGroupType, 
															fIsTopNodeSelectable));
			else
				TabSelectedAtom();
			
		}

		// Centres the popup and starts with OK disabled; only selection handlers turn it back on.
		CenterWindow();

		SetIsOkButtonEnabled(false);
	}
	
	/**
	 * Only Enter is forwarded to the base handler; other keys are not passed on.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Enter validates the popup unless the search field has the focus
		if((tableSearch == null || !tableSearch.TextNameHasFocusOnIt()) && e.getKeyCode() == KeyEvent.VK_ENTER)
			super.keyPressed(e);
	}

	/**
	 * Creates the search tab; scan job and RI scan job folder groups get no search tab at all, so
	 * tableSearch stays null for them.
	 */
	protected void AddSearchTab() {

		if(strObjectGroupType != null && strObjectGroupType.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER))
			return;
		if(strObjectGroupType != null && strObjectGroupType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER))
			return;
		
		// Search rows are single-select except in SELECT_BOTH mode.
		boolean fSingleRowSelection = true;
		if(iSelectionMode == SELECT_BOTH) 
			fSingleRowSelection = false;

		// Search table whose selection rules mirror TableSelectionChanged but read ids from the
		// search table's own id column.
		tableSearch = new DataTableSearch(null, this.consoleServices, "PersistencyPopup", true, false, fSingleRowSelection) {
			protected String GetFilteredElement() {
				return SelectBasePopup.this.GetFilteredElement();
			}
			public void RowDoubleClicked(int row) {
				if(IsOkButtonEnabled()) OkClicked();
			}
			public void RowsSelected(Vector v) { 
				super.RowsSelected(v);
				boolean f = false;
				Integer idRow = new Integer(0), id;
				SetIsOkButtonEnabled(false);
				// Single selection enables OK only for exactly one row whose id is not in
				// vecMemberList; multi-selection enables it when at least one selected id is new.
				// For example, with members 5 and 7, selecting ids 5 and 9 enables OK, while
				// selecting 5 and 7 enables it only when fAllowSameSelection is set and the popup
				// is not for monitored objects.
				if(!SelectBasePopup.this.fMultiSelectionEnabled) { // Single Selection
					if(v.size() == 1) {
						idRow = (Integer)v.elementAt(0);
						id = (Integer)this.IdColumn.GetAt(idRow);
						if(vecMemberList.indexOf(id) == -1)
							SetIsOkButtonEnabled(true);
					}
				} else { // Multi Selection across the groups 
					if(v.size() > 0) {
						for(int i = 0; i < v.size(); i++) {
							idRow = (Integer)v.elementAt(i);
							id = (Integer)this.IdColumn.GetAt(idRow);
							if(vecMemberList.indexOf(id) == -1) {
								f = true;
								break;
							}
						}
					}
					// Multi-type popups never enable OK from here.
					if(!fMultiObjectType) {
						if(fMonitoredObject) {
							if(f)
								SetIsOkButtonEnabled(true);
						} else if(f || fAllowSameSelection)
							SetIsOkButtonEnabled(true);
					}
				}

				GetRowsSelected(v); 
			}

		};

		// TabSelected runs while the search button is already selected, so TabSelectedSearch sees
		// the table as not loaded on the first visit or after SetComponentValues, sets its
		// conditions, and only then is the table marked loaded.
		Action a = new AbstractAction(WidgetLocale.Lookup("_TABNAME_SEARCH_"), IconTable.LoadImageIcon("search/search_l.gif")) {
			public void actionPerformed(ActionEvent ae) {
				TabSelected();
				tableSearch.SetTableLoaded(true);
				choosePanel.removeAll();
				choosePanel.add(BorderLayout.CENTER, tableSearch.GetWidget());
				choosePanel.validate();
				choosePanel.repaint();
			}
		};
		this.sectionSearch = new JToggleButton(a);
		leftButtonGroup.add(sectionSearch);
		leftMenuPane.add(sectionSearch);

		// These filters are applied once when the search table is created.
		if(fScannedDevice)
			tableSearch.AllowScannedDevices();
		if(fIsAgent)
			tableSearch.OnlyDevicesWithAgent();
	}

	// Switches the popup to list the top nodes in the atoms table.
	protected void SetTopNodeValues() {

		// The localized top-nodes text becomes the object type, which GetObjectList recognizes to
		// list the console's top nodes instead of querying the agent; fTopNodes lets
		// SetComponentValues restore the removed buttons later.
		strObjectGroupType = "";
		strObjectType = WidgetLocale.Lookup("_TOPNODES_");

		// Hide useless buttons
		leftButtonGroup.remove(sectionHierarchy);
		leftMenuPane.remove(sectionHierarchy);
		leftButtonGroup.remove(sectionSearch);
		leftMenuPane.remove(sectionSearch);
		if(sectionTopology != null) {
			leftButtonGroup.remove(sectionTopology);
			leftMenuPane.remove(sectionTopology);
		}
		leftMenuPane.repaint();

		fTopNodes = true;
		// Clearing the loaded flag makes the atoms click below reload the table with the top
		// nodes.
		fTableObjectIsLoaded = false;

		sectionAtoms.setIcon(IconTable.LoadImageIcon("admin/security/topnodes_l.gif"));
		sectionAtoms.doClick();
	}

	/**
	 * Retargets an existing popup to new types: resolves the top node and icons again, rebuilds
	 * the hierarchy root, marks the atoms and search tables for reload and shows the first tab.
	 * tableSearch must exist, so this needs a search tab.
	 */
	protected void SetComponentValues(String strObjectGroupType, String strObjectType) {

		// Set the values
		this.strObjectGroupType = strObjectGroupType;
		this.strObjectType = strObjectType;

		tableSearch.SetObjectType(this.strObjectType);
		tableSearch.SetObjectGroupType(this.strObjectGroupType);

		// Leaving top-node mode re-adds the buttons; atoms is removed first and added again so the
		// bar order ends as hierarchy, atoms, search.
		if(fTopNodes) {
			leftButtonGroup.remove(sectionAtoms);
			leftMenuPane.remove(sectionAtoms);

			leftButtonGroup.add(sectionHierarchy);
			leftMenuPane.add(sectionHierarchy);

			leftButtonGroup.add(sectionAtoms);
			leftMenuPane.add(sectionAtoms);

			leftButtonGroup.add(sectionSearch);
			leftMenuPane.add(sectionSearch);

			leftMenuPane.repaint();
			fTopNodes = false;
		}

		// The topology tab only applies to devices
		if(!(strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) && (leftButtonGroup.getButtonCount() == 4)) {
			leftButtonGroup.remove(sectionTopology);
			leftMenuPane.remove(sectionTopology);
			leftMenuPane.repaint();
		}

		// Multi-type popups start with a selectable top node, though some of the fixed cases below
		// set it back to false.
		if(fMultiObjectType) {
			fIsTopNodeSelectable = true;
		}

		// Same top-node resolution as in CreateAndPlaceObjects; both copies must stay in step.
		Hashtable hashTopNodeInfos = consoleServices.GetTopNodeParams(this.strObjectGroupType);
		if(hashTopNodeInfos != null) {
			strTopNode = (String)hashTopNodeInfos.get(Handler.DB_PARAM_OBJECTNAME);
			iTopNodeId = (Integer)hashTopNodeInfos.get(Handler.DB_PARAM_OBJECTID);
		} else if(this.strObjectGroupType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)) {
			strTopNode = WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_");
			iTopNodeId = new Integer(0);
			fIsTopNodeSelectable = false;
		} else if(this.strObjectType.equals(Handler.OBJECTTYPE_DIRECTORYSERVER)) {
			strTopNode = WidgetLocale.Lookup("_NODENAME_DIRECTORYSERVERS_");
			iTopNodeId = new Integer(0);
			strGroupIcon = "directory_servers/directory_servers.gif";
			strGroupLargeIcon = "directory_servers/directory_servers_l.gif";
			fIsTopNodeSelectable = false;
		} else if(this.strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER)) {
			strTopNode = WidgetLocale.Lookup("_NODENAME_MANAGEDAPPS_");
			iTopNodeId = new Integer(0);
			strGroupIcon = "application/folder.gif";
			strGroupLargeIcon = "application/folder_l.gif";
			fIsTopNodeSelectable = true;
		} else if(this.strObjectGroupType.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER)) {
			strTopNode = WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANJOB_FOLDER);
			iTopNodeId = new Integer(0);
			fIsTopNodeSelectable = false;
			strGroupIcon = "vulnerabilitymanagement/scanjob_folder.gif";
			strGroupLargeIcon = "vulnerabilitymanagement/scanjob_folder_l.gif";
		} else if(this.strObjectGroupType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER)) {
			strTopNode = WidgetLocale.Lookup(Handler.OBJECTTYPE_RISCANJOB_FOLDER);
			iTopNodeId = new Integer(0);
			fIsTopNodeSelectable = false;
			strGroupIcon = "vulnerabilitymanagement/scanjob_folder.gif";
			strGroupLargeIcon = "vulnerabilitymanagement/scanjob_folder_l.gif";
		} 

		// Icons Atom and Group
		strAtomIcon = consoleServices.GetNodeIconForObjectType(this.strObjectType);
		strAtomLargeIcon = consoleServices.GetHeaderIconForObjectType(this.strObjectType);
		if(!this.strObjectGroupType.equals("")) {
			strGroupIcon = consoleServices.GetNodeIconForObjectType(this.strObjectGroupType);
			strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType(this.strObjectGroupType);
		}

		// The hierarchy tree keeps its panel but gets a new root built from the resolved top node.
		if(this.fShowHierarchy) {
			// hierarchy view
			TreePanelHierarchy.SetRootNode(new WinPopupTreeNode(iTopNodeId, 
															WidgetLocale.Lookup(strTopNode), 
															strGroupIcon, 
															this.strObjectGroupType, fIsTopNodeSelectable));
			sectionHierarchy.setIcon(IconTable.LoadImageIcon(strGroupLargeIcon));
		}

		// All atoms view
		sectionAtoms.setIcon(IconTable.LoadImageIcon(strAtomLargeIcon));
		// Both tables are marked unloaded so the next visit queries with the new types.
		fTableObjectIsLoaded = false;

		// Search view
		tableSearch.SetTableLoaded(false);

		// Topology view
		if(this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE) && 
				this.iSelectionMode.compareTo(SELECT_GROUP) != 0 &&
				this.leftButtonGroup.getButtonCount() < 4 &&
				!fIsPackageFactory &&
				!fAtomOnly
		) {
			TreePanelTopology = new TreePanel(this.strTopNode, false, fIsTopNodeSelectable);
			Action a = new AbstractAction(WidgetLocale.Lookup("_TABNAME_TOPOLOGY_"), IconTable.LoadImageIcon("topology/folder_l.png")) {
				public void actionPerformed(ActionEvent ae) {
					choosePanel.removeAll();
					choosePanel.add(BorderLayout.CENTER, TreePanelTopology);
					choosePanel.validate();
					choosePanel.repaint();
				}
			};
			this.sectionTopology = new JToggleButton(a);
			leftButtonGroup.add(sectionTopology);
			leftMenuPane.add(sectionTopology);
		}

		// Clicking the first tab shows it and, for the atoms tab, reloads the table.
		if(this.fShowHierarchy)
			this.sectionHierarchy.doClick();
		else 
			this.sectionAtoms.doClick();
	}

	/**
	 * Fills the atoms table according to the selection mode: atoms only, groups only for
	 * SELECT_GROUP and SELECT_MOVETO, or atoms followed by groups for SELECT_BOTH. Any other mode
	 * leaves the table empty but still marks it loaded.
	 */
	public void TabSelectedAtom() {
		tableObjects.RemoveAllRows();

		// Query on the Atoms
		if(iSelectionMode.compareTo(SELECT_ATOM) == 0) {
			GetObjectList(strObjectType);
		}
		// Query on the groups only
		else if(iSelectionMode.compareTo(SELECT_GROUP) == 0 || iSelectionMode.compareTo(SELECT_MOVETO) == 0) {
			GetObjectList(strObjectGroupType);
		}
		// Query on the atoms and the groups
		else if(iSelectionMode.compareTo(SELECT_BOTH) == 0) {
			GetObjectList(strObjectType);
			GetObjectList(strObjectGroupType);
		}
		// Marked loaded so later clicks on the atoms tab reuse the rows until a retarget clears
		// the flag.
		fTableObjectIsLoaded = true;

		if(tableObjects.GetSelectedRowCount() == 0)
			SetIsOkButtonEnabled(false);
	}
	
	/**
	 * Prepares the search table only when it is not yet loaded: one search condition taken from
	 * the first matching flag, then the searched object and group types. The atom mode checks the
	 * most flags, and SELECT_BOTH tests the monitored flag before the scanner flags.
	 */
	protected void TabSelectedSearch() {
		fTableSearchIsLoaded = tableSearch.IsTableLoaded();

		if(!fTableSearchIsLoaded) {
			tableSearch.RemoveAllRows();

			if(iSelectionMode.compareTo(SELECT_ATOM) == 0) {
				// In query mode the condition is whatever strParentType holds.
				if(fIsPackageFactory) 		tableSearch.SetSearchCondition(Handler.DB_PARAM_PACKAGEFACTORY);
				else if(fIsQuery)			tableSearch.SetSearchCondition(strParentType);
				else if(fSelectRelay) 		tableSearch.SetSearchCondition("TopologyType");
				else if(fIsPatchManager)	tableSearch.SetSearchCondition(Handler.DB_PARAM_PATCHPROXY);
				else if(fIsScanner)			tableSearch.SetSearchCondition(Handler.DB_PARAM_SCANNER);
				else if(fRolloutServer)		tableSearch.SetSearchCondition(Handler.DB_PARAM_ROLLOUTSERVER);
				else if(fIsRIScanner)		tableSearch.SetSearchCondition(Handler.DB_PARAM_RISCANNER);
				else if(fIsOsDeployer)		tableSearch.SetSearchCondition("OsDeployer");
				else if(fReportStyleBased)	tableSearch.SetSearchCondition(Handler.STYLE_BASED);
				else if(fReportTemplateBased)	tableSearch.SetSearchCondition(Handler.TEMPLATE_BASED);
				else if(fMonitoredObject)	tableSearch.SetSearchCondition(Handler.OBJECTTYPE_MONITOREDOBJECT);
				else if(fEnabledUser)		tableSearch.SetSearchCondition(Handler.DB_PARAM_ISENABLED);

				tableSearch.SetObjectType(strObjectType);
				tableSearch.SetObjectGroupType("");
			} else if(iSelectionMode.compareTo(SELECT_GROUP) == 0 || iSelectionMode.compareTo(SELECT_MOVETO) == 0) {
				if(fIsPatchManager) 		tableSearch.SetSearchCondition(Handler.DB_PARAM_PATCHPROXY);
				else if(fIsScanner) 		tableSearch.SetSearchCondition(Handler.DB_PARAM_SCANNER);
				else if(fRolloutServer)		tableSearch.SetSearchCondition(Handler.DB_PARAM_ROLLOUTSERVER);
				else if(fIsRIScanner) 		tableSearch.SetSearchCondition(Handler.DB_PARAM_RISCANNER);
				else if(fMonitoredObject)	tableSearch.SetSearchCondition(Handler.OBJECTTYPE_MONITOREDOBJECT);
				else if(fIsOsDeployer)		tableSearch.SetSearchCondition("OsDeployer");
				else if(fEnabledUser)		tableSearch.SetSearchCondition(Handler.DB_PARAM_ISENABLED);

				// Group-type searches put the group type in the object-type slot and clear the
				// group type, so the search returns groups as plain objects.
				tableSearch.SetObjectType(strObjectGroupType);
				tableSearch.SetObjectGroupType("");
			} else if(iSelectionMode.compareTo(SELECT_BOTH) == 0) {
				if(fIsPatchManager) 		tableSearch.SetSearchCondition(Handler.DB_PARAM_PATCHPROXY);
				else if(fMonitoredObject)	tableSearch.SetSearchCondition(Handler.OBJECTTYPE_MONITOREDOBJECT);
				else if(fIsScanner) 		tableSearch.SetSearchCondition(Handler.DB_PARAM_SCANNER);
				else if(fRolloutServer)		tableSearch.SetSearchCondition(Handler.DB_PARAM_ROLLOUTSERVER);
				else if(fIsRIScanner) 		tableSearch.SetSearchCondition(Handler.DB_PARAM_RISCANNER);
				else if(fIsOsDeployer)		tableSearch.SetSearchCondition("OsDeployer");
				else if(fEnabledUser)		tableSearch.SetSearchCondition(Handler.DB_PARAM_ISENABLED);

				// SELECT_BOTH searches atoms and groups together by passing both types.
				tableSearch.SetObjectType(strObjectType);
				tableSearch.SetObjectGroupType(strObjectGroupType);
			}
		}

		if(tableSearch.GetSelectedRowCount() == 0)
			SetIsOkButtonEnabled(false);		
	}
	
	/**
	 * Dispatches on the selected button: the atoms table is filled only when not yet loaded, and
	 * the search tab is prepared by TabSelectedSearch, which does its own loaded check.
	 */
	public void TabSelected() {
		ButtonModel buttonModel = GetLastSelectedButton();

		// All Atoms
		if((buttonModel == sectionAtoms.getModel()) && !fTableObjectIsLoaded) {
			TabSelectedAtom();
		}
		// Search
		else if(buttonModel == sectionSearch.getModel()) {
			TabSelectedSearch();
		}
	}

	/**
	 * Hook told about every selection change; the two tables pass a vector of row indices while
	 * the trees pass a vector of hashtables with id, name, type and icon, so an override has to
	 * handle both shapes.
	 */
	public void GetRowsSelected(Vector v) {}

	/**
	 * Recomputes OK for the atoms table with the same rules as the search table: one new id in
	 * single selection, at least one new id, or fAllowSameSelection for non-monitored objects, in
	 * multi-selection. Multi-type popups return before touching the button.
	 */
	public void TableSelectionChanged(Vector v) {
		if(fMultiObjectType) return;

		boolean f = false;
		Integer idRow = new Integer(0), id;
		SetIsOkButtonEnabled(false);
		if(!this.fMultiSelectionEnabled) { // Single Selection
			if(v.size() == 1) {
				idRow = (Integer)v.elementAt(0);
				id = (Integer)this.columnId.GetAt(idRow);
				if(vecMemberList.indexOf(id) == -1)
					SetIsOkButtonEnabled(true);
			}
		} else { // Multi Selection across the groups 
			if(v.size() > 0) {
				for(int i = 0; i < v.size(); i++) {
					idRow = (Integer)v.elementAt(i);
					id = (Integer)this.columnId.GetAt(idRow);
					if(vecMemberList.indexOf(id) == -1) {
						f = true;
						break;
					}
				}
			}
			if(!fMultiObjectType) {
				if(fMonitoredObject) {
					if(f)
						SetIsOkButtonEnabled(true);
				} else if(f || fAllowSameSelection)
					SetIsOkButtonEnabled(true);
			}
		}
	}

	/**
	 * Adds attributes to the hashTable that is given to the agent when listing objects.
	 * Override this to add more.
	 * @param hashTable
	 * @param objectType
	 */
	protected void AddAdditionnalInfo(Hashtable hashTable, String objectType) {
		// Only the first matching flag adds a type filter; the scan job folder types add the
		// scanner id instead, and only when none of the flags before them is set.
		if(fIsPatchGroup)				hashTable.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_PATCHGROUP);
		else if(fSelectRelay)			hashTable.put(Handler.DB_PARAM_TYPE, "TopologyType");
		else if(fIsPatchManager && objectType.equals(Handler.OBJECTTYPE_DEVICE))	hashTable.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_PATCHPROXY);
		else if(fIsScanner)				hashTable.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_SCANNER);
		else if(fRolloutServer)			hashTable.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ROLLOUTSERVER);
		else if(fIsRIScanner)			hashTable.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_RISCANNER);
		else if(fIsOsDeployer)			hashTable.put(Handler.DB_PARAM_TYPE, "OsDeployer");
		else if(fMonitoredObject)		hashTable.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_MONITOREDOBJECT);
		else if(fReportStyleBased)		hashTable.put(Handler.DB_PARAM_TYPE, Handler.STYLE_BASED);
		else if(fReportTemplateBased)	hashTable.put(Handler.DB_PARAM_TYPE, Handler.TEMPLATE_BASED);
		else if(objectType.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER))
			hashTable.put(Handler.DB_PARAM_SCANNER, iScannerId);
		else if(objectType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER))
			hashTable.put(Handler.DB_PARAM_RISCANNER, iScannerId);
		else if(fEnabledUser && objectType.equals(Handler.OBJECTTYPE_USER))	hashTable.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ISENABLED);

		// These two device filters are added independently of the chain above: the scanned-device
		// filter unless scanned devices are allowed, and the device GUID filter for agent popups.
		if(!fScannedDevice && objectType.equals(Handler.OBJECTTYPE_DEVICE))	hashTable.put("TopologyType", "_DB_DEVTYPE_SCANNED_");
		if(fIsAgent && objectType.equals(Handler.OBJECTTYPE_DEVICE))	hashTable.put(Handler.DB_PARAM_DEVICEGUID, Handler.DB_PARAM_DEVICEGUID);
	}

	/**
	 * Adds attributes to the hashTable that is given to the agent when listing group members.
	 * Override this to add.
	 * @param hashTable
	 */
	protected void AddHierarchyInfo(Hashtable hashTable) {
	}

	/**
	 * Gets all atoms from a certain object type  
	 * @param strObjectType Object type to list
	 */
	protected void GetObjectList(String strObjectType) {
		// Appends rows for one type to the atoms table and reloads it; SELECT_BOTH calls it twice,
		// so atoms are followed by groups without clearing between calls.
		Hashtable hash;

		// Top-node mode reads the console's top nodes, skips those whose check-security value is
		// 0, and uses a fixed padding of 14 instead of the row padding preference.
		if(strObjectType.equals(WidgetLocale.Lookup("_TOPNODES_"))) {

			tableObjects.SetRowHeight(GetConsole().GetPreferenceInteger("RowFontHeight") + 14);
			Hashtable hashtableTopNodes = consoleServices.GetHashtableTopNodes();
			Enumeration topNodesKeys = hashtableTopNodes.keys();
			while(topNodesKeys.hasMoreElements())
			{
				String topNodeType = topNodesKeys.nextElement().toString();
				Hashtable topNodesParams = (Hashtable)hashtableTopNodes.get(topNodeType);


				Integer iCheckSecurity = (Integer)topNodesParams.get(Handler.DB_PARAM_CHECKSECURITY);

				if(iCheckSecurity.intValue() == 0) continue;

				Vector v = new Vector();
				v.add(WidgetLocale.Lookup((String) topNodesParams.get(Handler.DB_PARAM_OBJECTNAME)));
				v.add((String) topNodesParams.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON));
				v.add((Integer) topNodesParams.get(Handler.DB_PARAM_OBJECTID));
				v.add(topNodeType);

				tableObjects.AddRow(v);
			}
			tableObjects.Reload();
		} else {
			// An empty type returns before the reload, so a group-only mode with no group type
			// leaves the table as it was.
			if(strObjectType.equals(""))
				return;

			tableObjects.SetRowHeight(consoleServices.GetPreferenceInteger("RowFontHeight") + consoleServices.GetPreferenceInteger("RowPadding"));

			AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();
			hash = new Hashtable();

			hash.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);

			AddAdditionnalInfo(hash, strObjectType);

			// When the agent request fails, nothing is added but the table is still reloaded
			// below.
			if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, hash)) {

				Vector vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vResult != null) {
					Vector vData;
					Hashtable hashData;
					String strData;
					Integer iData;
					for(int j = 0; j < vResult.size(); j++) {

						hashData = (Hashtable)vResult.elementAt(j);
						strData = (String)hashData.get(Handler.DB_PARAM_OBJECTNAME);
						iData = (Integer)hashData.get(Handler.DB_PARAM_OBJECTID);
						String str = (String)hashData.get(Handler.DB_PARAM_OBJECTSMALLICON);

						vData = new Vector();

						// skip the top node and the filtered element
						if(strData.equals(strTopNode) || strData.equals(GetFilteredElement())) continue;

						vData.add(strData);
						vData.add(str); // icon
						vData.add(iData);
						vData.add(strObjectType); // type

						tableObjects.AddRow(vData);
					}
				}
			}
			tableObjects.Reload();
		}
		hash = null;
	}

	/**
	 * Adds the scan job folders linked to the selected scanner device under the given node;
	 * without a scanner id (0) nothing is listed.
	 */
	protected void GetScanJobFolders(WinPopupTreeNode parentNode, DefaultTreeModel treeModel) {	
		if(iScannerId.intValue() == 0) return;
		
		AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();
		
		Hashtable hash = new Hashtable();		
		hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);			
		hash.put(Handler.DB_PARAM_OBJECTID, iScannerId);
		hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCANJOBCHILDREN);
		
		if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash)) {
			Vector vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vResult != null) {
				for(int j = 0; j < vResult.size(); j++) {
					hash = (Hashtable)vResult.elementAt(j);
					String name = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);
					Integer id = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);

					String type = (String)hash.get(Handler.DB_PARAM_OBJECTTYPE);
					
					// The relation also returns scan jobs; only folders go into the tree.
					if(type.equals(Handler.OBJECTTYPE_SCANJOB)) continue;
										
					WinPopupTreeNode newNode;
					// A folder is selectable only outside atom-only mode and only when its id is
					// not already a member.
					if(iSelectionMode.compareTo(SELECT_ATOM) != 0 && vecMemberList.indexOf(id) == -1) {
						newNode = new WinPopupTreeNode(id, name, strGroupIcon, Handler.OBJECTTYPE_SCANJOB_FOLDER, true);
					} else {
						newNode = new WinPopupTreeNode(id, name, strGroupIcon, Handler.OBJECTTYPE_SCANJOB_FOLDER, false);
					}
					treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
				}
			}
		}
		proxyEntry = null;
	}

	/**
	 * Same as GetScanJobFolders for RI scan job folders, using the RI relation and skipping RI
	 * scan jobs.
	 */
	protected void GetRIScanJobFolders(WinPopupTreeNode parentNode, DefaultTreeModel treeModel) {	
		if(iScannerId.intValue() == 0) return;
		
		AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();
		
		Hashtable hash = new Hashtable();		
		hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);			
		hash.put(Handler.DB_PARAM_OBJECTID, iScannerId);
		hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_RISCANJOBCHILDREN);
		
		if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash)) {
			Vector vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vResult != null) {
				for(int j = 0; j < vResult.size(); j++) {
					hash = (Hashtable)vResult.elementAt(j);
					String name = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);
					Integer id = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);

					String type = (String)hash.get(Handler.DB_PARAM_OBJECTTYPE);
					
					if(type.equals(Handler.OBJECTTYPE_RISCANJOB)) continue;
										
					WinPopupTreeNode newNode;
					if(iSelectionMode.compareTo(SELECT_ATOM) != 0 && vecMemberList.indexOf(id) == -1) {
						newNode = new WinPopupTreeNode(id, name, strGroupIcon, Handler.OBJECTTYPE_RISCANJOB_FOLDER, true);
					} else {
						newNode = new WinPopupTreeNode(id, name, strGroupIcon, Handler.OBJECTTYPE_RISCANJOB_FOLDER, false);
					}
					treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
				}
			}
		}
		proxyEntry = null;
	}

	/**
	 * Gets the direct sub groups and members of a group node
	 * @param parentNode WinPopupTreeNode that has been selected
	 */
	protected void GetSubGroups(WinPopupTreeNode parentNode, DefaultTreeModel treeModel) {

		AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();

		if(strObjectGroupType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)) {
			GetAdminSubGroups(parentNode, treeModel);
		} else if(strObjectType.equals(Handler.OBJECTTYPE_DIRECTORYSERVER)) {
			GetHierarchyObjects(parentNode, treeModel, strObjectType, "");
		} else if(strObjectGroupType.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER) && parentNode.toString().equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_SCANJOB_FOLDER))) {
			this.GetScanJobFolders(parentNode, treeModel);
		} else if(strObjectGroupType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER) && parentNode.toString().equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_RISCANJOB_FOLDER))) {
			this.GetRIScanJobFolders(parentNode, treeModel);
		} else {
			String parentNodeName = parentNode.toString();

			// A node with an empty name is left without children.
			if(parentNodeName.length() == 0) return;

			Integer parentNodeId = parentNode.iId;
			WinPopupTreeNode newNode;
			Vector vResult;
			Hashtable hash = new Hashtable();

			// Managed Objects
			hash.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
			hash.put(Handler.DB_PARAM_OBJECTID, parentNodeId);

			// Container Objects
			hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);

			if(fIsPatchGroup) hash.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_PATCHGROUP);
			else if(fIsPatchManager) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_PATCHPROXY);
			else if(fIsScanner) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_SCANNER);
			else if(fRolloutServer) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ROLLOUTSERVER);
			else if(fIsRIScanner) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_RISCANNER);
			else if(fIsOsDeployer) hash.put(Handler.DB_PARAM_TYPE, "OsDeployer");
			else if(fMonitoredObject) hash.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_MONITOREDOBJECT);
			else if(fReportStyleBased) hash.put(Handler.DB_PARAM_TYPE, Handler.STYLE_BASED);
			else if(fReportTemplateBased) hash.put(Handler.DB_PARAM_TYPE, Handler.TEMPLATE_BASED);
			else if(fEnabledUser) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ISENABLED);

			if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash)) {

				vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vResult != null) {
					Hashtable hashData;
					String strData;
					Integer iData;
					for(int j = 0; j < vResult.size(); j++) {

						hashData = (Hashtable)vResult.elementAt(j);
						iData = (Integer)hashData.get(Handler.DB_PARAM_OBJECTID);
						strData = (String)hashData.get(Handler.DB_PARAM_OBJECTNAME);
						String str = (String)hashData.get(Handler.DB_PARAM_OBJECTSMALLICON);
						// A subgroup already in vecMemberList stays selectable only when
						// fAllowSameSelection is set.
						boolean fEnabled = true;

						// Check if this group has been already selected 
						if(vecMemberList.indexOf(iData) != -1)
							fEnabled = fAllowSameSelection;

						// Subgroups are selectable only in SELECT_GROUP and SELECT_BOTH modes; in
						// atom and move-to modes they are shown for browsing only. An empty server
						// icon falls back to the group icon.
						newNode = new WinPopupTreeNode(iData, 
								strData, 
								str.length() != 0 ? str : strGroupIcon, 
										strObjectGroupType, 
										iSelectionMode.compareTo(SELECT_GROUP) != 0 && iSelectionMode.compareTo(SELECT_BOTH) != 0 ? false : fEnabled);
						treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
					}
				}
			}
			// Members are fetched only when atoms can be chosen; subclasses can add request keys
			// through AddHierarchyInfo.
			if(iSelectionMode.compareTo(SELECT_GROUP) != 0) {
				hash.clear(); hash = null;
				Hashtable hash2 = new Hashtable();

				// Managed Objects
				hash2.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
				hash2.put(Handler.DB_PARAM_OBJECTID, parentNodeId);

				// Container Objects
				hash2.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);

				// Additionnal info
				AddHierarchyInfo(hash2);

				// Specific type
				if(fIsPatchGroup) hash2.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_PATCHGROUP);
				else if(fIsPatchManager) hash2.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_PATCHPROXY);
				else if(fIsScanner) hash2.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_SCANNER);
				else if(fRolloutServer) hash2.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ROLLOUTSERVER);
				else if(fIsRIScanner) hash2.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_RISCANNER);
				else if(fIsOsDeployer) hash2.put(Handler.DB_PARAM_TYPE, "OsDeployer");
				else if(fMonitoredObject) hash2.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_MONITOREDOBJECT);
				else if(fReportStyleBased) hash2.put(Handler.DB_PARAM_TYPE, Handler.STYLE_BASED);
				else if(fReportTemplateBased) hash2.put(Handler.DB_PARAM_TYPE, Handler.TEMPLATE_BASED);
				else if(fEnabledUser) hash2.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ISENABLED);
				// Agent popups on device groups list only members matching the device GUID filter.
				if(fIsAgent && strObjectGroupType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) hash2.put(Handler.DB_PARAM_DEVICEGUID, Handler.DB_PARAM_DEVICEGUID);

				if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash2)) {

					vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vResult != null) {
						Hashtable hashData;
						String strData;
						Integer iData;
						for(int j = 0; j < vResult.size(); j++) {

							hashData = (Hashtable)vResult.elementAt(j);
							iData = (Integer)hashData.get(Handler.DB_PARAM_OBJECTID);
							strData = (String)hashData.get(Handler.DB_PARAM_OBJECTNAME);
							String str = (String)hashData.get(Handler.DB_PARAM_OBJECTSMALLICON);
							boolean fEnabled = true;

							// Check if this member has been already selected 
							if(vecMemberList.indexOf(iData) != -1)
								fEnabled = fAllowSameSelection;

							// Members carry strObjectType as their type, so the tree listener
							// never expands them; only nodes typed with the group type load
							// children.
							newNode = new WinPopupTreeNode(iData, strData, 
									str.length() != 0 ? str : strAtomIcon, 
											strObjectType, 
											fEnabled);
							treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
						}
					}
				}
				hash2.clear(); hash2 = null;
			}
		}
		proxyEntry = null;
	}

	/**
	 * Stores the flag for trees built later and applies it to any tree that already exists; the
	 * selection handlers also read it to pick single or multi rules.
	 */
	protected void SetMultiSelectionEnabled(boolean fMultiSelectionEnabled) {

		this.fMultiSelectionEnabled = fMultiSelectionEnabled;

		if(TreePanelHierarchy != null)
			TreePanelHierarchy.SetMultiSelection(this.fMultiSelectionEnabled);
		if(TreePanelTopology != null)
			TreePanelTopology.SetMultiSelection(this.fMultiSelectionEnabled);
	}

	/**
	 * Gets the members of an administrator group    
	 * @param parentNode WinPopupTreeNode that has been selected
	 */
	protected void GetAdminSubGroups(WinPopupTreeNode parentNode, DefaultTreeModel treeModel) {

		AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();

		String parentNodeName = parentNode.toString();
		Integer parentNodeId = parentNode.iId;

		WinPopupTreeNode newNode;
		Vector vResult;
		Hashtable hash = new Hashtable();

		// Top Group Selected
		if(parentNodeName.equals(strTopNode)) {
			hash.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);

			if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, hash)) {

				vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vResult != null) {
					Hashtable hashData;
					String strData;
					Integer iData;
					for(int j = 0; j < vResult.size(); j++) {

						hashData = (Hashtable)vResult.elementAt(j);
						strData = (String)hashData.get(Handler.DB_PARAM_OBJECTNAME);
						iData = (Integer)hashData.get(Handler.DB_PARAM_OBJECTID);

						// Existing objects
						if(iSelectionMode.compareTo(SELECT_ATOM) != 0 && vecMemberList.indexOf(iData) == -1)
							newNode = new WinPopupTreeNode(iData, strData, strGroupIcon, strObjectGroupType, true);
						else 
							newNode = new WinPopupTreeNode(iData, strData, strGroupIcon, strObjectGroupType, false);

						treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
					}
				}
			}
		} 
		// Sub Group of admin selected
		else {
			// Members are not listed when only groups can be selected
			if(iSelectionMode.compareTo(SELECT_GROUP) != 0) {

				hash.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
				hash.put(Handler.DB_PARAM_OBJECTID, parentNodeId);

				// Container Objects
				hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);

				// Specific type
				if(fIsPatchGroup) hash.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_PATCHGROUP);

				if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash)) {

					vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vResult != null) {
						Hashtable hashData;
						String strData;
						Integer iData;
						for(int j = 0; j < vResult.size(); j++) {

							hashData = (Hashtable)vResult.elementAt(j);
							iData = (Integer)hashData.get(Handler.DB_PARAM_OBJECTID);
							strData = (String)hashData.get(Handler.DB_PARAM_OBJECTNAME);
							boolean fEnabled = true;

							// Check if this member has been already selected 
							if(vecMemberList.indexOf(iData) != -1)
								fEnabled = false;

							newNode = new WinPopupTreeNode(iData, strData, strAtomIcon, strObjectType, fEnabled);
							treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the groups and atoms below the top node    
	 * @param parentNode WinPopupTreeNode that has been selected
	 */
	protected void GetHierarchyObjects(WinPopupTreeNode parentNode, DefaultTreeModel treeModel, String strAtomType, String strGroupType) {

		AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();

		String parentNodeName = parentNode.toString();

		WinPopupTreeNode newNode;
		Vector vResult;
		Hashtable hash = new Hashtable();

		// Top Group Selected
		if(parentNodeName.equals(strTopNode)) {

			// Group of hierarchy
			if(strGroupType.length() != 0) {
				hash.put(Handler.DB_PARAM_OBJECTTYPE, strGroupType);

				if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, hash)) {

					vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vResult != null) {
						Hashtable hashData;
						String strData;
						Integer iData;
						for(int j = 0; j < vResult.size(); j++) {

							hashData = (Hashtable)vResult.elementAt(j);
							strData = (String)hashData.get(Handler.DB_PARAM_OBJECTNAME);
							iData = (Integer)hashData.get(Handler.DB_PARAM_OBJECTID);

							// Existing objects
							if(iSelectionMode.compareTo(SELECT_ATOM) != 0 && vecMemberList.indexOf(iData) == -1)
								newNode = new WinPopupTreeNode(iData, strData, strGroupIcon, strGroupType, true);
							else 
								newNode = new WinPopupTreeNode(iData, strData, strGroupIcon, strGroupType, false);

							treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
						}
					}
				}
			}

			// Atom of hierarchy
			if(strAtomType.length() == 0) return;

			hash = new Hashtable();
			hash.put(Handler.DB_PARAM_OBJECTTYPE, strAtomType);

			if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, hash)) {

				vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vResult != null) {
					Hashtable hashData;
					String strData;
					Integer iData;
					for(int j = 0; j < vResult.size(); j++) {

						hashData = (Hashtable)vResult.elementAt(j);
						strData = (String)hashData.get(Handler.DB_PARAM_OBJECTNAME);
						iData = (Integer)hashData.get(Handler.DB_PARAM_OBJECTID);

						// Existing objects
						if(iSelectionMode.compareTo(SELECT_ATOM) != 0 && vecMemberList.indexOf(iData) == -1)
							newNode = new WinPopupTreeNode(iData, strData, strAtomIcon, strObjectType, true);
						else 
							newNode = new WinPopupTreeNode(iData, strData, strAtomIcon, strObjectType, false);

						treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
					}
				}
			}
		}
	}

	/**
	 * Gets the children of a topology node    
	 * @param parentNode WinPopupTreeNode that has been selected
	 */
	protected void GetTopology(WinPopupTreeNode parentNode, DefaultTreeModel treeModel) {

		AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();

		WinPopupTreeNode newNode;
		Vector vResult;
		Hashtable hash = new Hashtable();

		Integer parentNodeId = parentNode.iId;
		hash.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		hash.put(Handler.DB_PARAM_OBJECTID, parentNodeId);
		hash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);

		// Specific type
		if(fIsPatchManager) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_PATCHPROXY);
		else if(fIsScanner) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_SCANNER);
		else if(fRolloutServer) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ROLLOUTSERVER);
		else if(fIsRIScanner) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_RISCANNER);
		else if(fIsOsDeployer) hash.put(Handler.DB_PARAM_TYPE, "OsDeployer");

		if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash)) {

			vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vResult != null) {
				Hashtable hashData;
				String strData;
				Integer iData;
				for(int j = 0; j < vResult.size(); j++) {

					hashData = (Hashtable)vResult.elementAt(j);
					iData = (Integer)hashData.get(Handler.DB_PARAM_OBJECTID);
					strData = (String)hashData.get(Handler.DB_PARAM_OBJECTNAME);
					String str = (String)hashData.get(Handler.DB_PARAM_OBJECTSMALLICON);

					// Already present
					if(vecMemberList.indexOf(iData) != -1 && !fAllowSameSelection) {
						newNode = new WinPopupTreeNode(iData, strData, str, strObjectType, false);
					} else { // New Obj
						newNode = new WinPopupTreeNode(iData, strData, str, strObjectType, true);
					}
					treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
				}
			}
		}
	}

	/**
	 * Appends to vecGroups the names of the object's direct parent groups only; indirect parents
	 * returned by the agent are skipped.
	 */
	protected void GetParents(String objName, String objType, Vector vecGroups) {

		AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();

		Hashtable hash = new Hashtable();
		hash.put(Handler.DB_PARAM_OBJECTTYPE, objType);
		hash.put(Handler.DB_PARAM_OBJECTNAME, objName);

		if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_GETPARENTS, hash)) {

			Vector vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vResult != null) {
				for(int j = 0; j < vResult.size(); j++) {

					hash = (Hashtable)vResult.elementAt(j);
					String name = (String) hash.get(Handler.DB_PARAM_GROUPNAME);
					Boolean bDirect = (Boolean) hash.get(Handler.DB_PARAM_DIRECTPARENT);

					if(bDirect.booleanValue()) vecGroups.add(name);
				}
			}
		}
		proxyEntry = null;
	}

	/**
	 * Appends the ids related to one object to vecMemberList, which is never cleared here, so
	 * repeated calls accumulate. Tree nodes and OK checks read the list when they are built or
	 * evaluated, so ids added after a node exists do not change that node.
	 */
	public void GetRelatedObjects(Integer id, String objType, String strRelName) {

		AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();

		Hashtable hash = new Hashtable();
		Vector vResult;

		hash.put(Handler.DB_PARAM_OBJECTTYPE, objType);
		hash.put(Handler.DB_PARAM_OBJECTID, id);

		// Container Objects
		hash.put(Handler.DB_PARAM_RELNAME, strRelName);

		// Specific type
		if(fIsPatchGroup) hash.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_PATCHGROUP);
		else if(fIsPatchManager) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_PATCHPROXY);
		else if(fIsScanner) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_SCANNER);
		else if(fRolloutServer)	hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ROLLOUTSERVER);
		else if(fIsRIScanner) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_RISCANNER);
		else if(fIsOsDeployer) hash.put(Handler.DB_PARAM_TYPE, "OsDeployer");
		else if(fMonitoredObject) hash.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_MONITOREDOBJECT);
		else if(fReportStyleBased) hash.put(Handler.DB_PARAM_TYPE, Handler.STYLE_BASED);
		else if(fReportTemplateBased) hash.put(Handler.DB_PARAM_TYPE, Handler.TEMPLATE_BASED);
		else if(fEnabledUser) hash.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_ISENABLED);
		
		// The device filters depend on the popup's own object type, not on objType.
		if(!fScannedDevice && strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
			hash.put("TopologyType", "_DB_DEVTYPE_SCANNED_");
		}
		if(fIsAgent && strObjectType.equals(Handler.OBJECTTYPE_DEVICE))	hash.put(Handler.DB_PARAM_DEVICEGUID, Handler.DB_PARAM_DEVICEGUID);

		if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hash)) {

			vResult = proxyEntry.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vResult != null) {
				for(int j = 0; j < vResult.size(); j++) {

					hash = (Hashtable)vResult.elementAt(j);
					Integer newId = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);

					vecMemberList.add(newId);
				}
			}
		}
		proxyEntry = null;
	}

	/**
	 * Hook receiving the hashtables built by GetSelectedObject when OK confirms a non-empty
	 * selection.
	 */
	protected void SaveUserInput(Vector vecPatches){}

	/**
	 * Hook filled by multi-type subclasses; its panel goes on the right of the main panel.
	 */
	protected void CreateAddRemovePanel(JPanel panel) {}

	@Override
	protected void OkClicked() {

		// An empty selection asks for confirmation and closes without saving on YES; otherwise the
		// selection is saved, the console's current pane is refreshed and the popup closes.
		Vector v = GetSelectedObject();

		// Nothing selected
		if(v.size() == 0) {
			int iAnswer = OptionPane.ShowConfirmDialog(consoleServices, 
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), 
					OptionPane.INFORMATION_MESSAGE
			);
			if(iAnswer == OptionPane.YES_OPTION)
				CloseWindow();
		} else {
			// Save the data 
			SaveUserInput(v);

			// Reload the node
			consoleServices.RefreshCurrentlySelectedPane();
			CloseWindow();
		}
	}

	/**
	 * Returns the model of the selected tab button; callers compare it with each toggle button's
	 * model to tell which tab is active.
	 */
	public ButtonModel GetLastSelectedButton() {

		return leftButtonGroup.getSelection();
	}
	
	/**
	 * Builds one hashtable per selected item of the active tab, each with id, name, type and small
	 * icon. Tree tabs keep only selectable nodes, table tabs read the values through their columns
	 * by row index, and topology items are always typed as devices.
	 */
	public Vector GetSelectedObject() {
		int id;
		Vector vecResult;
		String name, icon, type = "";

		Object buttonModel = GetLastSelectedButton();
		Hashtable hashData = null;
		id = 0;
		Integer iId;

		vecResult = new Vector();
		// Tree panel
		if((sectionHierarchy != null) && (buttonModel == sectionHierarchy.getModel())) {
			TreePath selectedPath[] = this.TreePanelHierarchy.GetTree().getSelectionPaths();
			int nbSelectedNodes = this.TreePanelHierarchy.GetTree().getSelectionCount();
			for(int nSelectedNodes = 0; nSelectedNodes < nbSelectedNodes; nSelectedNodes++) {

				WinPopupTreeNode node = (WinPopupTreeNode)selectedPath[nSelectedNodes].getLastPathComponent();
				if(node.fSelectable) {
					icon = node.strIcon;
					name = node.toString();
					type = node.strDescription;
					iId = node.iId;

					hashData = new Hashtable();
					hashData.put(Handler.DB_PARAM_OBJECTID, iId);
					hashData.put(Handler.DB_PARAM_OBJECTNAME, name);
					hashData.put(Handler.DB_PARAM_OBJECTTYPE, type);
					hashData.put(Handler.DB_PARAM_OBJECTSMALLICON, icon);

					vecResult.add(hashData);
				}
			}
		} 
		// Atom tab
		else if (buttonModel == sectionAtoms.getModel()) {
			Vector vSelectedRows = tableObjects.GetSelectedRows();
			for(int j = 0; j < vSelectedRows.size(); j++)
			{
				id = ((Integer)vSelectedRows.elementAt(j)).intValue();
				name = (String)this.columnName.GetAt(id);
				type = (String)this.columnType.GetAt(id);
				icon = (String)this.columnIcon.GetAt(id);
				iId = (Integer)this.columnId.GetAt(id);

				hashData = new Hashtable();
				hashData.put(Handler.DB_PARAM_OBJECTID, iId);
				hashData.put(Handler.DB_PARAM_OBJECTNAME, name);
				hashData.put(Handler.DB_PARAM_OBJECTTYPE, type);
				hashData.put(Handler.DB_PARAM_OBJECTSMALLICON, icon);
				vecResult.add(hashData);
			}
		} 
		// Search tab
		else if (buttonModel == sectionSearch.getModel()) {
			Vector vSelectedRows = tableSearch.GetSelectedRows();
			for(int j = 0; j < vSelectedRows.size(); j++)
			{
				id = ((Integer)vSelectedRows.elementAt(j)).intValue();
				name = (String)tableSearch.resultColumn.GetAt(id);
				type = (String)tableSearch.typeColumn.GetAt(id);
				icon = (String)tableSearch.iconColumn.GetAt(id);
				iId = (Integer)tableSearch.IdColumn.GetAt(id);

				hashData = new Hashtable();
				hashData.put(Handler.DB_PARAM_OBJECTID, iId);
				hashData.put(Handler.DB_PARAM_OBJECTNAME, name);
				hashData.put(Handler.DB_PARAM_OBJECTTYPE, type);
				hashData.put(Handler.DB_PARAM_OBJECTSMALLICON, icon);
				vecResult.add(hashData);
			}
		} 
		// Topology tree panel
		else if(buttonModel == sectionTopology.getModel()) {
			TreePath selectedPath[] = this.TreePanelTopology.GetTree().getSelectionPaths();
			int nbSelectedNodes = this.TreePanelTopology.GetTree().getSelectionCount();
			for(int nSelectedNodes = 0; nSelectedNodes < nbSelectedNodes; nSelectedNodes++) {

				WinPopupTreeNode node = (WinPopupTreeNode)selectedPath[nSelectedNodes].getLastPathComponent();
				if(node.fSelectable) {
					icon = node.strIcon;
					name = node.toString();
					iId = node.iId;

					hashData = new Hashtable();
					hashData.put(Handler.DB_PARAM_OBJECTID, iId);
					hashData.put(Handler.DB_PARAM_OBJECTNAME, name);
					hashData.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
					hashData.put(Handler.DB_PARAM_OBJECTSMALLICON, icon);

					vecResult.add(hashData);
				}
			}
		}
		return vecResult;
	}
	
	/**
	 * Gives subclasses and callers the atoms table itself.
	 */
	public ConsolePaneDataTable	GetTableObjects() { return tableObjects; }
	protected JPanel			GetMainPanel() { return mainPanel; }

	/**
	 * Report flags must be set before the tables or trees load, because they only shape later
	 * agent requests and search conditions.
	 */
	public void SetReportStyleBased() { fReportStyleBased = true; }
	public void SetReportTemplateBased() { fReportTemplateBased = true; }

	// Adds the panel with the button creating a new folder below the hierarchy tree
	protected void AddCreatePanel(String strParentName, Integer iScannerId) {

		this.iScannerId = iScannerId;

		createPanel = new JPanel(new GridBagLayout());
		JLabel label = new JLabel(WidgetLocale.Lookup("_NEW_FOLDER_"));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 0; c.anchor = GridBagConstraints.NORTHWEST; c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5,5,5,5); c.weightx = 0;
		createPanel.add(label, c);

		c.gridx = 1; c.weightx = 1.0;
		JButton createButton = new JButton(IconTable.LoadImageIcon("menus/folder_create.png"));
		createButton.setPreferredSize(new Dimension(23, 23));
		createButton.setMinimumSize(new Dimension(23, 23));
		createButton.setMaximumSize(new Dimension(23, 23));
		createButton.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_CREATEFOLDER_"));
		createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				Integer parentId = new Integer(0);
				// With nothing selected the root row is selected first, so the new folder has a
				// node to appear under.
				if(TreePanelHierarchy.GetTree().getSelectionCount() == 0)
					SetSelectionRoot();
				WinPopupTreeNode selectedNode = (WinPopupTreeNode)TreePanelHierarchy.GetTree().getSelectionPaths()[0].getLastPathComponent();
				// Only a selectable node becomes the parent; a non-selectable root leaves the
				// parent id at 0.
				if(selectedNode.fSelectable)
					parentId = selectedNode.iId;

				AgentXmlProxy proxyEntry = consoleServices.GetAgentProxy();
				Hashtable hash = new Hashtable();
				hash.put(Handler.DB_PARAM_OBJECTTYPE, strParentType);
				hash.put(Handler.DB_PARAM_OBJECTNAME, WidgetLocale.Lookup(strParentName));

				// The folder is created with an automatic name; a latest result of 0 counts as
				// success and the new id and name are read from the reply.
				if(proxyEntry.PerformAction(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, hash)) {
					Integer iResult = proxyEntry.GetLatestResult();
					if(iResult.intValue() == 0) {
						Integer newId = (Integer)proxyEntry.GetFieldAsVector(Handler.DB_PARAM_OBJECTID).elementAt(0);
						String strNewName = (String)proxyEntry.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME).elementAt(0);

						// Let the user edit the new folder
						SimplePropertiesPopup popup = new SimplePropertiesPopup(strParentType, newId, consoleServices, false);
						popup.setVisible(true);
						// The final folder name is read from the properties popup right after
						// setVisible returns, and is later used to find the new node.
						String strFolderName = popup.GetGUIComponentObjectName();

						// A real parent gets a direct-subgroup relation; otherwise, with a scanner
						// set, the folder is linked to the scanner by the relation matching the
						// parent name key. With neither, iResult keeps the creation result.
						if(parentId.intValue() != 0) {
							iResult = ObjectTools.CreateRelation(newId, strParentType, strParentType, parentId,
									Handler.DB_RELATION_DIRECTSUBGROUPS, consoleServices);
						} else if(SelectBasePopup.this.iScannerId.intValue() != 0) {
							if("_DB_NEW_SCANJOBFOLDER_".equals(strParentName)) {
								iResult = ObjectTools.CreateRelation(SelectBasePopup.this.iScannerId, Handler.OBJECTTYPE_DEVICE,
										Handler.OBJECTTYPE_SCANJOB_FOLDER, newId, Handler.DB_RELATION_SCANJOBSCANNER, consoleServices);
							} else if("_DB_NEW_RISCANJOBFOLDER_".equals(strParentName)) {
								iResult = ObjectTools.CreateRelation(SelectBasePopup.this.iScannerId, Handler.OBJECTTYPE_DEVICE,
										Handler.OBJECTTYPE_RISCANJOB_FOLDER, newId, Handler.DB_RELATION_RISCANJOBSCANNER, consoleServices);
							}
						}

						// On success the selected node's children are removed in reverse index
						// order and loaded again; for a root of a scan job folder tree with
						// scanner 12, GetSubGroups goes to GetScanJobFolders and the new folder is
						// then selected by name.
						if(iResult.intValue() == 0) {
							// Reload the children of the selected node
							for(int i = selectedNode.getChildCount() - 1; i >= 0; i--) {
								TreePanelHierarchy.GetTreeModel().removeNodeFromParent((DefaultMutableTreeNode)selectedNode.getChildAt(i));
							}
							GetSubGroups(selectedNode, TreePanelHierarchy.GetTreeModel());

							// Select the new folder
							for(int i = 0; i < selectedNode.getChildCount(); i++) {
								TreeNode childNode = selectedNode.getChildAt(i);
								if(childNode.toString().equals(strFolderName)) {
									TreePath path = TreePanelHierarchy.GetTree().getSelectionPath().pathByAddingChild(childNode);
									TreePanelHierarchy.GetTree().setSelectionPath(path);
									break;
								}
							}
						}
					}
				}
				proxyEntry = null;
			}
		});
		createPanel.add(createButton, c);

		fCreatePanel = true;
		fIsTopNodeSelectable = true;
	}

	/**
	 * Row 0 is the root node of the hierarchy tree.
	 */
	protected void SetSelectionRoot() {
		TreePanelHierarchy.GetTree().setSelectionRow(0);
	}

	/**
	 * Keeps the caller's vector itself, so GetRelatedObjects appends into the caller's list after
	 * this call.
	 */
	protected void SetMemberList(Vector vecMemberList) {
		this.vecMemberList = vecMemberList;
	}

	/**
	 * Returns the new-folder field's text when such a field is set, otherwise an empty string.
	 */
	protected String GetNewFolderName() {
		if(newFolderTextField != null)
			return newFolderTextField.getText();
		return "";
	}

	/**********************************************************************************************
	 ****************************                Members              ******************************
	 **********************************************************************************************/

	protected ConsoleNodeServices consoleServices;
	/**
	 * Object type used for folders made by the create button and as the search condition in query
	 * mode.
	 */
	protected String strParentType;
	protected String strObjectType;
	protected String strObjectGroupType;

	/**
	 * Name of the tree root; empty until top-node resolution, and also the name that GetObjectList
	 * hides from the atoms table.
	 */
	protected String strTopNode = "";
	/**
	 * Id given to the hierarchy root node; 0 when no console top node is found.
	 */
	protected Integer iTopNodeId = new Integer(0);
	/**
	 * One of the SELECT_ constants, always compared by value through compareTo in the loaders.
	 */
	protected Integer iSelectionMode;
	protected String strAtomIcon, strAtomLargeIcon, strGroupIcon, strGroupLargeIcon;
	protected boolean fMultiSelectionEnabled = true;
	
	/**
	 * Ids already chosen elsewhere; matched with indexOf, so it must hold Integer ids equal to the
	 * ones the agent returns.
	 */
	public Vector vecMemberList = new Vector();

	// GUI
	protected JPanel mainPanel;
	protected JPanel choosePanel;
	protected JButtonBar leftMenuPane;
	protected ButtonGroup leftButtonGroup;
	/**
	 * Hierarchy and topology buttons can be null when those tabs were never created.
	 */
	private JToggleButton sectionHierarchy, sectionTopology;
	protected JToggleButton sectionAtoms;
	protected JToggleButton sectionSearch;
	protected JTabbedPane tabPane;

	// Panels
	protected TreePanel TreePanelHierarchy = null;
	protected TreePanel TreePanelTopology = null;
	protected DataTableSorting tableObjects;
	/**
	 * Hidden id, icon and type columns back each visible name, in the order of the row vectors.
	 */
	protected DataColumn columnName, columnIcon, columnId, columnType;
	protected DataTableSearch tableSearch;

	// Show Hier
	private boolean fShowHierarchy;

	/**
	 * When set, ids already in vecMemberList stay selectable and can enable OK.
	 */
	protected boolean fAllowSameSelection = false;
	protected boolean fMultiObjectType = false;
	protected boolean fIsTopNodeSelectable = false;
	
	/**
	 * Loaded flags let tab clicks skip agent queries until a retarget clears them.
	 */
	protected boolean fTableObjectIsLoaded = false;
	protected boolean fTableSearchIsLoaded = false;
	/**
	 * Set while the atoms tab lists top nodes, so SetComponentValues knows to restore the other
	 * buttons.
	 */
	protected boolean fTopNodes = false;

	private boolean fIsQuery = false;
	private boolean fIsPatchGroup = false;
	private boolean fPackageOnly = false;
	protected boolean fAtomOnly = false;
	private boolean fIsPackageFactory = false;
	private boolean fIsPatchManager = false;
	private boolean fIsScanner = false;
	private boolean fIsRIScanner = false;
	private boolean fRolloutServer = false;
	private boolean fSelectRelay = false;
	private boolean fScannedDevice = false;
	private boolean fIsOsDeployer = false;
	private boolean fIsAgent = false;
	private boolean fReportStyleBased = false;
	private boolean fReportTemplateBased = false;
	protected boolean fEnabledUser = false;

	protected boolean fIsLinuxRollout = false;
	
	// Monitor
	protected boolean fMonitoredObject = false;

	/**
	 * Minimum popup size enforced by componentResized.
	 */
	private int iStartupHeight, iStartupWidth;
	private JPanel createPanel;
	boolean fCreatePanel = false;
	private JTextField newFolderTextField;
	/**
	 * Scanner whose scan job folders are listed; 0 means none, and the folder loaders return
	 * early.
	 */
	private Integer iScannerId = new Integer(0);

	/**
	 * Selection modes: groups, atoms, both, or move-to, which loads like groups in tables and
	 * searches.
	 */
	public static final Integer SELECT_GROUP = new Integer(0);
	public static final Integer SELECT_ATOM = new Integer(1);
	public static final Integer SELECT_BOTH = new Integer(2);
	public static final Integer SELECT_MOVETO = new Integer(3);
	public static final String EVENT_FIND = "event_find";

	// Note Text
	private String strNoteLabel;

	/**
	 * Scrollable tree used for both the hierarchy and the topology tab. Children are fetched from
	 * the agent the first time a childless node is selected, and each selection recomputes OK and
	 * reports the selectable nodes to GetRowsSelected.
	 */
	class TreePanel extends JPanel{

		protected JTree tree;
		private WinPopupTreeNode RootNode;
		protected DefaultTreeModel treeModel;
		private final boolean fIsHierarchy;

		public TreePanel(String strRootNodeName, boolean fIsHierarchy, boolean fSelectableRootNode) {

			this.fIsHierarchy = fIsHierarchy;

			GridBagConstraints c = new GridBagConstraints();
			this.setLayout(new GridBagLayout()); c.gridx = 0; c.gridy = 2; 
			c.gridwidth = GridBagConstraints.REMAINDER; c.gridheight = 1;
			c.fill = GridBagConstraints.BOTH; c.anchor = GridBagConstraints.CENTER;
			c.weightx = 1.0; c.weighty = 1.0; c.insets = new Insets(5,0,0,0);

			// The hierarchy root is built from the outer popup's top node id, group icon and group
			// type as they are at construction time, which is why SetRootNode is called once they
			// are resolved.
			if(this.fIsHierarchy) {
				RootNode = new WinPopupTreeNode(iTopNodeId, 
										WidgetLocale.Lookup(strRootNodeName), 
										strGroupIcon,  
										strObjectGroupType,
										fSelectableRootNode); // root
			}
			else RootNode = new WinPopupTreeNode(new Integer(0), WidgetLocale.Lookup("_NODENAME_DEVICETOPOLOGY_"), "topnode/tni_topology.png", "", false); // root

			treeModel = new DefaultTreeModel(RootNode); // model
			tree = new JTree(treeModel);

			// Needs the tree created first, and reads the outer popup's current multi-selection
			// flag.
			SetMultiSelection(fMultiSelectionEnabled);
			tree.setShowsRootHandles(true);

			tree.setCellRenderer(new WinPopupRenderer());
			tree.setFont(DefaultFontPB);

			JScrollPane scrolltree = new JScrollPane(tree);
			scrolltree.setPreferredSize(new Dimension(100, 100));
			this.add(scrolltree, c);
			
			tree.addTreeSelectionListener( new TreeSelectionListener(){
				public void valueChanged(TreeSelectionEvent arg0) {

					WinPopupTreeNode lastSelectedNode = (WinPopupTreeNode)tree.getLastSelectedPathComponent();

					if(lastSelectedNode == null) return; //the user cancelled the selection.

					// Load the children of a leaf node when it is selected
					if(strObjectGroupType != null) {
						// A node is queried only while it has no children, so a node whose request
						// returned nothing is queried again on every later selection.
						if(lastSelectedNode.getChildCount() == 0) {
							// Hierarchy
							if(fIsHierarchy && lastSelectedNode.strDescription.equals(strObjectGroupType)) {
								GetSubGroups(lastSelectedNode, treeModel);
							}
							// Topology 
							else if(!fIsHierarchy)
								GetTopology(lastSelectedNode, treeModel);
						}
						if(!fMultiObjectType) {
							// Check for the "Ok" button if there's selectable item
							TreePath selectedPath[] = tree.getSelectionPaths();
							int nbSelectedNodes = tree.getSelectionCount();
							boolean fEnableOk = false;

							for(int nSelectedNodes = 0; nSelectedNodes < nbSelectedNodes; nSelectedNodes++) {

								WinPopupTreeNode node = (WinPopupTreeNode)selectedPath[nSelectedNodes].getLastPathComponent();
								if(node.fSelectable) {
									fEnableOk = true;
									break;
								}
							}
							SetIsOkButtonEnabled(fEnableOk);
						}
					}
					// Needed for additional check.
					if(lastSelectedNode.strIcon != null)
						if(fSelectRelay && !lastSelectedNode.strIcon.matches(".*relay.*")) {
							//	Select only relays
							SetIsOkButtonEnabled(false);
						}
					// Pass the selectable nodes to GetRowsSelected
					String icon, type, name;
					Hashtable hashData = null;
					new Integer(0);
					Vector vecResult = new Vector();
					Integer iId;

					// The hashtables built here have the same four keys as those from
					// GetSelectedObject.
					TreePath selectedPath[] = tree.getSelectionPaths();
					int nbSelectedNodes = tree.getSelectionCount();
					for(int nSelectedNodes = 0; nSelectedNodes < nbSelectedNodes; nSelectedNodes++) {

						WinPopupTreeNode node = (WinPopupTreeNode)selectedPath[nSelectedNodes].getLastPathComponent();
								
						if(node.fSelectable) {
							icon = node.strIcon;
							name = node.toString();
							type = node.strDescription;
							iId = node.iId;

							hashData = new Hashtable();
							hashData.put(Handler.DB_PARAM_OBJECTID, iId);
							hashData.put(Handler.DB_PARAM_OBJECTNAME, name);
							hashData.put(Handler.DB_PARAM_OBJECTTYPE, type);
							hashData.put(Handler.DB_PARAM_OBJECTSMALLICON, icon);
							
							vecResult.add(hashData);
						}
					}
					GetRowsSelected(vecResult);
				}
			});
			tree.addMouseListener(new TreeMouseAdapter(tree, consoleServices));

			// Selecting the root fires the listener, which loads the root's children before the
			// path is expanded; clearing the selection fires it again with no node, and it returns
			// at once.
			tree.setSelectionRow(0);
			tree.expandPath(tree.getSelectionPath());
			tree.clearSelection();			
		}

		/**
		 * Replaces the model, and because the listener reads the treeModel field at call time,
		 * later child loading goes into the new model; selecting and expanding the root again
		 * loads its first level.
		 */
		public void SetRootNode(WinPopupTreeNode rootNode) { 

			treeModel = new DefaultTreeModel(rootNode);
			tree.setModel(treeModel);

			tree.setSelectionRow(0);
			tree.expandPath(tree.getSelectionPath());
			tree.clearSelection();	
		}

		public JTree 			GetTree() {

			return tree;
		}
		public DefaultTreeModel GetTreeModel() {

			return treeModel;
		}
		/**
		 * Switches the tree between single selection and free selection of any set of nodes.
		 */
		protected void SetMultiSelection(boolean fMultiSelectionEnabled) {

			// Single selection
			if(!fMultiSelectionEnabled) {
				tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
			}
			// Multiselection across all group
			else {
				tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			}
		}

	}

	/**
	 * Draws each node with the default look, then replaces the icon with the one named by the
	 * node's own icon path; every tree value must be a WinPopupTreeNode.
	 */
	class WinPopupRenderer extends DefaultTreeCellRenderer {
		public WinPopupRenderer() {
		}

		public Component getTreeCellRendererComponent(
				JTree tree, 
				Object value, 
				boolean sel, 
				boolean expanded, 
				boolean leaf, 
				int row, 
				boolean hasFocus) {  

			super.getTreeCellRendererComponent(tree, value, sel,
					expanded, leaf, row,
					hasFocus);
			setIcon(IconTable.LoadImageIcon(((WinPopupTreeNode)value).strIcon));
			return this;
		}
	}
}
