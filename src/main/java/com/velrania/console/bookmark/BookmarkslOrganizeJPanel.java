/*
 * Shows the bookmark folders and bookmarks as a drag-and-drop tree, filled from the agent proxy
 * and extended one level at a time as folders are expanded. The constructor builds the root from
 * the top bookmark-folder node and loads its first level before the tree exists. A selection
 * listener keeps fIsBMNodeModifiable current, and the right-click popup and double-click rename
 * read it. Create, rename and remove first call the backend and change the local nodes and reload
 * the model only when that call succeeds.
 */
package com.velrania.console.bookmark;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class BookmarkslOrganizeJPanel extends JPanel {

	/**
	 * console must be assigned first, because CreateJtreeFistLevel reads preferences and proxies
	 * through it; an exception from jbInit is only printed, and the tree is still built.
	 */
	public BookmarkslOrganizeJPanel(ConsoleNodeServices console) {
		this.console = console;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		CreateJtreeFistLevel();
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		this.add(jScrollPane, BorderLayout.CENTER);
	}

	// Use MouseAdapter instead of MouseListener to avoid mouseEntered(), mouseExited() and mousePressed() in the adaptors
	private class BookmarkTreeListener extends MouseAdapter {

		public void mouseReleased(MouseEvent evt) {
			// getModifiers must equal BUTTON3_MASK exactly, so a right release while a modifier
			// key such as Shift is held adds bits and shows no menu.
			if (evt.getModifiers() == MouseEvent.BUTTON3_MASK) {
				(new PopUpMenuBookmarks()).show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
		
		/**
		 * The && chain short-circuits, so getSelectedNode is only consulted once the flag shows a
		 * non-root node is selected.
		 */
		public void mouseClicked(MouseEvent evt){
			if (evt.getClickCount() == 2 && fIsBMNodeModifiable == true &&
					jDndJTreeBookmarks.getSelectedNode().IsBookmarkLink()){
				DisplayRenamePopup();
			}
		}

	}
	
	private class DndTreeSelectionListener implements TreeSelectionListener {

		/**
		 * With SINGLE_TREE_SELECTION the last selected path component is the only selected node;
		 * root or an empty selection sets the flag to false.
		 */
		public void valueChanged(TreeSelectionEvent ev) {
			// Get the last BookMark node selected
			BookMarksNode node = (BookMarksNode) (jDndJTreeBookmarks.getLastSelectedPathComponent());

			// A cleared selection makes the node not modifiable.
			fIsBMNodeModifiable = node != null && !node.isRoot();
		}
	}
	
	/**
	 * A new menu is built on each right-click, so the enabled state of Rename and Delete reflects
	 * the flag at that moment; Create is always enabled.
	 */
	@SuppressWarnings("serial")
	private class PopUpMenuBookmarks extends JPopupMenu implements ActionListener {

		public PopUpMenuBookmarks() {

			JMenuItem newCreateAction = new JMenuItem(WidgetLocale.Lookup("_ACTION_CREATE_BMFOLDER_"));
			newCreateAction.setActionCommand("_ACTION_CREATE_BMFOLDER_");
			newCreateAction.addActionListener(this);
			newCreateAction.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, console.GetPreferenceInteger("MenuFontHeight")));
			this.add(newCreateAction);

			JMenuItem newRenameAction = new JMenuItem(WidgetLocale.Lookup("_ACTION_RENAME_BMFOLDER_"));
			newRenameAction.setActionCommand("_ACTION_RENAME_BMFOLDER_");
			newRenameAction.addActionListener(this);
			newRenameAction.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, console.GetPreferenceInteger("MenuFontHeight")));
			this.add(newRenameAction);

			newRenameAction.setEnabled(fIsBMNodeModifiable);

			JMenuItem newDeleteAction = new JMenuItem(WidgetLocale.Lookup("_ACTION_DELETE_"));
			// The command string differs from the label key; actionPerformed matches on the
			// command, so both must stay in step.
			newDeleteAction.setActionCommand("_ACTION_REMOVE_BMFOLDER_");
			newDeleteAction.addActionListener(this);
			newDeleteAction.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, console.GetPreferenceInteger("MenuFontHeight")));
			this.add(newDeleteAction);

			newDeleteAction.setEnabled(fIsBMNodeModifiable);

		}

		/**
		 * Unknown commands fall through all branches and do nothing.
		 */
		public void actionPerformed(ActionEvent evt) {
			String command = evt.getActionCommand();

			if (command.equals("_ACTION_CREATE_BMFOLDER_")) {
				CreateFolderBookmark();
			} else if (command.equals("_ACTION_RENAME_BMFOLDER_")) {
				DisplayRenamePopup();
			} else if (command.equals("_ACTION_REMOVE_BMFOLDER_")) {
				RemoveBookmark();
			}

		}
	}

	private class treeFolderExpansionListener implements TreeExpansionListener {

		public treeFolderExpansionListener() {
		}

		public void treeCollapsed(TreeExpansionEvent evt) {

		}

		/**
		 * Only a node with no children yet is queried, so the first expansion loads it and later
		 * ones reuse what is in memory. A folder with no children on the server is built as a leaf
		 * and offers no expand handle. reload fires a structure change that resets the node's
		 * expansion, so expandPath opens it again.
		 */
		public void treeExpanded(TreeExpansionEvent evt) {
			TreePath path = null;
			BookMarksNode updatedNode = (BookMarksNode) evt.getPath().getLastPathComponent();

			// Load the children lazily the first time a folder is expanded
			if (updatedNode.getChildCount() == 0) {
				GetBookmarksChildren(updatedNode);
				((DefaultTreeModel) jDndJTreeBookmarks.getModel()).reload(updatedNode);
				path = new TreePath(updatedNode.getPath());
				jDndJTreeBookmarks.expandPath(path);
			}
		}
	}

	// ----------------------------------------------
	// Create the left arbre (Tree) by the BookMark
	// ----------------------------------------------
	private void CreateJtreeFistLevel() {
		// Builds the root as a folder node from the top bookmark-folder id and fills its first
		// level before the DnDJTree is created, so the tree starts with that level present.
		Integer iId;
		Hashtable constants = null;
		BookMarksTransferable UserO;
		// Create the root node -- Get the first node of the "bookmark" folder

		constants = console.GetTopNodeParams(Handler.OBJECTTYPE_BOOKMARK_FOLDER);
		iId = (Integer) constants.get(Handler.DB_PARAM_OBJECTID);
		UserO = new BookMarksTransferable(WidgetLocale.Lookup("_NODENAME_AVAILABLEBOOKMARKS_"), false);
		rootNode = new BookMarksNode(iId, WidgetLocale.Lookup("_NODENAME_AVAILABLEBOOKMARKS_"), "", "", false, UserO,
				false);
		// Try to show the first level of the bookmark
		GetBookmarksChildren(rootNode);
		
		// Create a DnDJTree based on the rootNode
		jDndJTreeBookmarks = new DnDJTree(rootNode, console);
		// Track whether the selected node may be modified
		jDndJTreeBookmarks.addTreeSelectionListener(new DndTreeSelectionListener());
		// Internal listener for a double click (rename) and clic right
		// mouse button (popup menu)
		jDndJTreeBookmarks.addMouseListener(new BookmarkTreeListener());

		bookmarkTreeCellRenderer = new BookmarkTreeCellRenderer();
		jDndJTreeBookmarks.setCellRenderer(bookmarkTreeCellRenderer);

		jDndJTreeBookmarks.addTreeExpansionListener(new treeFolderExpansionListener());

		// Display the dnd tree
		jScrollPane.getViewport().add(jDndJTreeBookmarks, null);
		// The selection listener is already attached, so selecting the root here fires it and
		// leaves fIsBMNodeModifiable false.
		jDndJTreeBookmarks.setSelectionPath(new TreePath(rootNode));
		// Every action reads getLastSelectedPathComponent, which single selection makes
		// unambiguous.
		jDndJTreeBookmarks.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		return;
	}

	/**
	 * Asks the proxy for the children relation of the folder with the node's iId and appends one
	 * node per returned Hashtable, in returned order. Types that console.IsAGroup accepts become
	 * folder nodes, and any other type becomes a link node whose transferable flag is true. If the
	 * action fails or the values vector is null, nothing is appended.
	 */
	private void GetBookmarksChildren(BookMarksNode updatedNode) {
		AgentXmlProxy proxy = console.GetAgentProxy();
		Hashtable parameters = new Hashtable();
		parameters.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_BOOKMARK_FOLDER);
		parameters.put(Handler.DB_PARAM_OBJECTID, updatedNode.iId);
		parameters.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parameters)) {
			Vector vector = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vector != null) {

				BookMarksNode newNode = null;
				for (int i = 0; i < vector.size(); i++) {
					Hashtable ht = (Hashtable) vector.elementAt(i);
					String strObjectName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
					String strTypeObj = (String) ht.get(Handler.DB_PARAM_OBJECTTYPE);
					Integer iObjectId = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);

					String strSpace = "";
					boolean fCreatNode = true;
					BookMarksTransferable UserO = null;
					boolean fIsLeaf = true;

					if (console.IsAGroup(strTypeObj)) {
						UserO = new BookMarksTransferable(strObjectName, false);
						// This node is replaced just below; only the last argument, the leaf flag,
						// differs, and IsBookmarkFolderHasChild picks it, costing one extra proxy
						// call per folder.
						newNode = new BookMarksNode(iObjectId, strObjectName, strSpace, "", true, UserO, true);

						// A folder with children is not a leaf, so it can be expanded
						if (IsBookmarkFolderHasChild(iObjectId)) {
							newNode = new BookMarksNode(iObjectId, strObjectName, strSpace, "", true, UserO,
									false);
						} else {
							newNode = new BookMarksNode(iObjectId, strObjectName, strSpace, "", true, UserO,
									true);
						}

					} else {
						UserO = new BookMarksTransferable(strObjectName, true);
						newNode = new BookMarksNode(iObjectId, strObjectName, strSpace, "", fCreatNode, UserO,
								fIsLeaf);
					}

					// Append the newNode as the child/leaf of the updatedNode
					updatedNode.add(newNode);

				}

			}
		}
		parameters = null;
	}

	
	/**
	 * Runs the same children query as GetBookmarksChildren and returns true as soon as the action
	 * succeeds with a non-null values vector; the vector's size is not examined.
	 */
	private boolean IsBookmarkFolderHasChild(Integer iId) {
		
		AgentXmlProxy proxy = console.GetAgentProxy();
		Hashtable parameters = new Hashtable();
		parameters.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_BOOKMARK_FOLDER);
		parameters.put(Handler.DB_PARAM_OBJECTID, iId);
		parameters.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parameters)) {
			Vector vector = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vector != null) {
				parameters = null;
				return true;
			}		
		}
		parameters = null;
		return false;
	}
 	
	/**
	 * Describes two dialog fields and their starting values, then shows the dialog; a null folder
	 * name ends the method without changes. The new folder goes under the selected folder, under
	 * root when nothing is selected, or under the parent when a link is selected.
	 */
	void CreateFolderBookmark() {
		int iPos1;

		Vector bmAttr = new Vector();
		Vector running = new Vector();
		Vector vector1 = new Vector();
		// Setting for field 1 : Bookmark folder icon
		vector1.add("Large Icon");
		vector1.add(Handler.ATTRTYPE_STRING);
		vector1.add(new Boolean(true));
		vector1.add(new Integer(0));
		bmAttr.add(vector1);

		// Setting for field 2: Note
		vector1 = new Vector();
		vector1.add(WidgetLocale.Lookup("_POPUP_CREATEBMFOLDER_NOTE_"));
		vector1.add(Handler.ATTRTYPE_STRING);
		vector1.add(new Boolean(false));
		vector1.add(new Integer(1));
		bmAttr.add(vector1);

		// Setting for field values
		Vector vector = new Vector();
		Hashtable values = new Hashtable();
		values.put("Large Icon", "bookmark/openfolder.gif");
		// The note label is looked up once for the descriptor and again for this key, so both
		// resolve to the same string.
		values.put(WidgetLocale.Lookup("_POPUP_CREATEBMFOLDER_NOTE_"), "");
		vector.add(values);
		BookmarksCreateFolderPopup bmDlg = new BookmarksCreateFolderPopup(bmAttr, vector, console);

		bmDlg.show();

		String strBookmarkObject = bmDlg.GetFolderName();
		if (strBookmarkObject == null) {
			return;
		}
		BookMarksNode newBookmark = null;

		BookMarksNode selectedNode = (BookMarksNode) jDndJTreeBookmarks.getLastSelectedPathComponent();
		if (selectedNode == null) {
			selectedNode = rootNode;
		} else if (selectedNode.IsBookmarkLink()) {
			selectedNode = (BookMarksNode) selectedNode.getParent();
		}

		// Add a new bookmark as well as a new relation
		Integer iBookmarkId;

		iBookmarkId = ObjectTools.CreateObject(strBookmarkObject, Handler.OBJECTTYPE_BOOKMARK_FOLDER, console);
		// An id of 0 is taken as a failed create, and nothing else happens.
		if (iBookmarkId != 0) {
			BookMarksTransferable UserO = new BookMarksTransferable(strBookmarkObject, false);
			newBookmark = new BookMarksNode(iBookmarkId, strBookmarkObject, "", "", true, UserO, true);
			// Add it as the "DirectSubGroup" relation
			iPos1 = ObjectTools.CreateRelation(iBookmarkId, Handler.OBJECTTYPE_BOOKMARK_FOLDER, Handler.OBJECTTYPE_BOOKMARK_FOLDER,
					selectedNode.iId, Handler.DB_RELATION_DIRECTSUBGROUPS, console);
			// The node is added to the parent only when the relation exists. On a relation failure
			// the created folder object is destroyed.
			if (iPos1 == 0) {
				// Add this new bookmark to the parent node as its child
				selectedNode.add(newBookmark);
				((DefaultTreeModel) jDndJTreeBookmarks.getModel()).reload(selectedNode);
				TreePath path = new TreePath(selectedNode.getPath());
				jDndJTreeBookmarks.expandPath(path);
			} else {
				System.out.println("*** Failed to create the relation between " + selectedNode.toString() + " and " + strBookmarkObject);
				Hashtable ParamsH = new Hashtable();
				ParamsH.put(Handler.DB_PARAM_OBJECTID, iBookmarkId);
				ParamsH.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_BOOKMARK_FOLDER);
				console.GetAgentProxy().PerformAction(Handler.DB_ACTNAME_OBJECT_DESTROY, ParamsH);
			}
		}
	}

	/**
	 * The note field uses the raw key "_POPUP_RENAMEBM_NOTE_" in both the descriptor and the
	 * values map, which keeps them matched, and is prefilled with the current name.
	 * RenameBookmarks runs only when the returned name differs, so an unchanged name makes no
	 * backend call.
	 */
	void DisplayRenamePopup() {

		BookMarksNode selectedNode = jDndJTreeBookmarks.getSelectedNode();
		BookMarksTransferable UserO = (BookMarksTransferable) selectedNode.getUserObject();
		String strOldName = UserO.toString();

		Vector bmAttr = new Vector();
		Vector running = new Vector();
		Vector vector1 = new Vector();
		// Setting for field 1 : Bookmark folder icon
		vector1.add("Large Icon");
		vector1.add(Handler.ATTRTYPE_STRING);
		vector1.add(new Boolean(true));
		vector1.add(new Integer(0));
		bmAttr.add(vector1);

		// Setting for field 2: Note
		vector1 = new Vector();
		vector1.add("_POPUP_RENAMEBM_NOTE_");
		vector1.add(Handler.ATTRTYPE_STRING);
		vector1.add(new Boolean(false));
		vector1.add(new Integer(1));
		bmAttr.add(vector1);

		// Setting for field values
		Vector vector = new Vector();
		Hashtable values = new Hashtable();
		values.put("Large Icon", "bookmark/openfolder.gif");
		values.put("_POPUP_RENAMEBM_NOTE_", strOldName);
		vector.add(values);
		BookmarksRenamePopup bmDlg = new BookmarksRenamePopup(bmAttr, vector, console);
		bmDlg.show();

		String strNewBookmarkName = bmDlg.GetRenameName();
		if (strNewBookmarkName == null) {
			return; // 'Cancel' clicked
		}
		if (!strOldName.equals(strNewBookmarkName)) {
			RenameBookmarks(strNewBookmarkName, selectedNode);
		}

	}

	/**
	 * Links and folders store their name under different attributes and object types, so the
	 * choice follows IsBookmarkLink.
	 */
	private void RenameBookmarks(String strNewName, BookMarksNode updatedChildNode) {
		Hashtable attributes = new Hashtable();
		String type;

		if (updatedChildNode.IsBookmarkLink() == true) {
			attributes.put(Handler.DB_ATTRNAME_BOOKMARK_OBJECTNAME, strNewName);
			type = Handler.OBJECTTYPE_BOOKMARK;
		} else {
			attributes.put(Handler.DB_ATTRNAME_GENERAL_NAME, strNewName);
			type = Handler.OBJECTTYPE_BOOKMARK_FOLDER;
		}
		// Only a 0 result from SetAttributes updates the tree, so on failure the displayed name
		// stays as it was.
		if (ObjectTools.SetAttributes(updatedChildNode.iId, type, attributes, console) == 0) {
			// Update the suitable node
			BookMarksTransferable UserO = (BookMarksTransferable) updatedChildNode.getUserObject();
			// The name is changed on the existing user object, and reload redraws the node with
			// it.
			UserO.setName(strNewName);
			((DefaultTreeModel) jDndJTreeBookmarks.getModel()).reload(updatedChildNode);
		}

		attributes = null;

	}

	/**
	 * Destroy the selected bookmark according to the user
	 */
	void RemoveBookmark() {

		AgentXmlProxy proxy = console.GetAgentProxy();

		// Only a dialog result of 1 counts as confirmation; any other value leaves the tree and
		// the backend untouched.
		if (OptionPane.ShowConfirmDialog(console,
							  WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
							  WidgetLocale.Lookup("_MESSAGEBOX_BOOKMARK_DESTROYBOOKMARK_"),
							  OptionPane.QUESTION_MESSAGE) == 1) {
			
			// The popup enables Delete only while fIsBMNodeModifiable is true, which requires a
			// non-null, non-root selection, so getParent below has a parent to return.
			BookMarksNode selectedNode = (BookMarksNode) jDndJTreeBookmarks.getLastSelectedPathComponent();
			Hashtable ParamsH = new Hashtable();
			ParamsH.put(Handler.DB_PARAM_OBJECTID, selectedNode.iId);
			if (selectedNode.IsBookmarkLink())
				ParamsH.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_BOOKMARK);
			else
				ParamsH.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_BOOKMARK_FOLDER);
			
			// Both the action call and a latest result of 0 are required before the node leaves
			// the tree, so a refused destroy keeps it visible.
			if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_DESTROY, ParamsH) == true) {
				if (proxy.GetLatestResult() == 0) {
					// Remove node
					BookMarksNode parentNode = (BookMarksNode) selectedNode.getParent();
					parentNode.remove(selectedNode);
					((DefaultTreeModel) jDndJTreeBookmarks.getModel()).reload(parentNode);
				}
			}
		}
	}

	/**
	 * Unlike the internal actions, this never returns null: an empty selection yields the root.
	 */
	public BookMarksNode GetSelectedNode() {
		BookMarksNode nodeSelected = (BookMarksNode) jDndJTreeBookmarks.getLastSelectedPathComponent();
		if (nodeSelected == null) {
			nodeSelected = rootNode;
		}
		return nodeSelected;
	}

	// SYNOPSIS: Fields
	// ##########################################
	private JScrollPane jScrollPane = new JScrollPane();
	private BorderLayout borderLayoutDndJtree = new BorderLayout();
	private JPanel jPanelDndTree = new JPanel();
	private DnDJTree jDndJTreeBookmarks;
	private BookmarkTreeCellRenderer bookmarkTreeCellRenderer;
	private ConsoleNodeServices console;

	/**
	 * Assigned once in CreateJtreeFistLevel; CreateFolderBookmark and GetSelectedNode fall back to
	 * it when nothing is selected.
	 */
	private BookMarksNode rootNode;
	// Is it a modifiable Node, i.e. it's not a root node (children of the
	// bookmarksfolder)
	private boolean fIsBMNodeModifiable = false;

	// END SYNOPSIS: Fields
	// #############################################
}
