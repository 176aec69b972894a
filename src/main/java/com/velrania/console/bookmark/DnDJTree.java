package com.velrania.console.bookmark;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A bookmark tree that lets the user drag a bookmark or folder onto a folder. It is its own
 * selection listener, drag gesture listener, drag source listener and drop target. Each drop is
 * written to the database before the tree model changes.
 */
public class DnDJTree extends JTree 
							implements TreeSelectionListener, 
							DragGestureListener, 
							DropTargetListener, 
							DragSourceListener {

	/**
	 * Node becomes the root of the tree. Console supplies the agent proxy used to store each drop.
	 */
	public DnDJTree( BookMarksNode Node, ConsoleNodeServices Console )
	{
		super(Node);
		console = Console;
		// The selection listener keeps SelectedNode and SelectedTreePath current, and both drag
		// handlers read them.
		addTreeSelectionListener(this);
		dragSource = DragSource.getDefaultDragSource();
		DragGestureRecognizer dgr = dragSource.createDefaultDragGestureRecognizer
				(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
		dgr.setSourceActions(dgr.getSourceActions() & ~4);
		// Constructing the DropTarget with this component registers the tree as the drop target,
		// so no reference needs to be kept.
		DropTarget dropTarget = new DropTarget(this,this);
	}

	/**
	 * Returns the node at the last lead selection, or null when nothing is selected.
	 */
	public BookMarksNode getSelectedNode() {
		return SelectedNode;
	}

	/**
	 * Only the selected node is dragged, and with no selection the gesture is ignored. The node's
	 * user object must implement Transferable or the cast throws ClassCastException.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		BookMarksNode node = getSelectedNode();
		if(node != null){
			Transferable transferable = 
				(Transferable)(node.getUserObject());
	
			Cursor cursor = DragSource.DefaultMoveDrop;
			if(dge.getDragAction() == DnDConstants.ACTION_MOVE)
			cursor = DragSource.DefaultMoveNoDrop;
	
			// The drag image is a 25x25 dark square with its hotspot at the top-left corner.
			Color c = new Color(40,40,40);
			Image image = createImage(25, 25);
			Graphics g = image.getGraphics();
			g.setColor(c);
			g.fillRect(0,0,25,25);
			g.dispose();
			
			dragSource.startDrag(dge, DragSource.DefaultMoveDrop, 
					image, new Point(0,0), transferable, this);
		}
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {}
	public void dragEnter(DragSourceDragEvent dsde) {}
	public void dragOver(DragSourceDragEvent dsde) {}
	public void dropActionChanged(DragSourceDragEvent dsde) {}
	public void dragExit(DragSourceEvent dse) {}

	public void drop(DropTargetDropEvent dtde) {
		try {
			Transferable tr = dtde.getTransferable();
			if (tr.isDataFlavorSupported(BookMarksTransferable.infoFlavor)) {
				BookMarksTransferable transfer = (BookMarksTransferable) tr.getTransferData(BookMarksTransferable.infoFlavor);
				Point loc = dtde.getLocation();
				TreePath destinationPath = getPathForLocation(loc.x, loc.y);
				// These are the same checks dragOver uses, and a non-null message refuses the
				// drop.
				String msg = testDropTarget(destinationPath, SelectedTreePath);
				if (msg != null){
					dtde.rejectDrop();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							}
						});
					return;
				}
	
				// destinationPath is not null here because testDropTarget refuses a null path.
				BookMarksNode newParent = 
					(BookMarksNode)destinationPath.getLastPathComponent();
				BookMarksNode oldParent = 
					(BookMarksNode)(getSelectedNode().getParent());
	
				int action = dtde.getDropAction();
				// Any drop action other than copy is handled as a move.
				boolean copyAction = (action == DnDConstants.ACTION_COPY);
	
				BookMarksNode ChildNode = getSelectedNode();

				// The database is updated first, so the tree changes only when the relation calls
				// succeed. A copy keeps the old relation and only adds the new one.
				if ( copyAction ? ! this.ExecuteRelation(Handler.DB_ACTNAME_OBJECT_CREATERELATION, newParent, ChildNode)
						: ! this.UpdateDataBaseRelation(oldParent, newParent, ChildNode) )
				{
					dtde.rejectDrop();
					return;
				}
	
				try {
					// On a move the node leaves its old parent before it is added to the new one.
					// A copy adds a node of its own for the same object, as a reload would show it.
					if (!copyAction) {
						oldParent.remove(getSelectedNode());
					} else {
						BookMarksTransferable UserO = (BookMarksTransferable) ChildNode.getUserObject();
						ChildNode = new BookMarksNode(ChildNode.iId, UserO.toString(), ChildNode.strIcon, ChildNode.strDescription,
								true, new BookMarksTransferable(UserO.toString(), UserO.IsBookmarkLink()), ChildNode.isLeaf());
					}
					newParent.add(ChildNode);
					if(copyAction){
						dtde.acceptDrop(DnDConstants.ACTION_COPY);
					} else {
						dtde.acceptDrop(DnDConstants.ACTION_MOVE);
					}
				} catch (java.lang.IllegalStateException ils) {
					dtde.rejectDrop();
				}
				dtde.getDropTargetContext().dropComplete(true);
	
				// Reload both parents and expand the new parent
				DefaultTreeModel model = (DefaultTreeModel)this.getModel();
				// Both parents are reloaded because a move changes the children of each.
				model.reload(oldParent);
				model.reload(newParent);
				TreePath parentPath = new TreePath(newParent.getPath());
				expandPath(parentPath);
			} else {
				dtde.rejectDrop();
			}
		} catch (IOException io) { dtde.rejectDrop();
		} catch (UnsupportedFlavorException ufe) { dtde.rejectDrop();}
	}

	//! Update the database to reflect the change the user made in the tree and return true
	//! if succesful, else return false.
	public boolean UpdateDataBaseRelation(  BookMarksNode oldParent, BookMarksNode newParent, BookMarksNode ChildNode)
	{
		// The old relation is destroyed before the new one is created. If the destroy fails, the
		// create is not attempted.
		if ( ! ExecuteRelation( 	Handler.DB_ACTNAME_OBJECT_DESTROYRELATION, 
									oldParent, 
									ChildNode ) )
		{
			return( false );
		}

		if ( ! ExecuteRelation( 	Handler.DB_ACTNAME_OBJECT_CREATERELATION, 
									newParent, 
									ChildNode ) )
		{
			ExecuteRelation( Handler.DB_ACTNAME_OBJECT_CREATERELATION, oldParent, ChildNode );
			return( false );
		}

		return( true );
	}

	//! Add or destroy a relation hierarchy between the specified parent and child nodes.
	//! The actual action is specified by PerformActionName.
	//! This function returns true if success, else false if an error occured.
	private boolean ExecuteRelation( 	String PerformActionName,
										BookMarksNode ParentNode, 
										 BookMarksNode ChildNode)
	{
		AgentXmlProxy proxy;
		Hashtable Parameters;
		
		// Every relation call goes through the console's agent proxy.
		proxy = console.GetAgentProxy();

		//
		// Is the child a Bookmark or a Bookmark Folder. A bookmark is related to its
		// folder as a direct member, a child folder as a direct subgroup.
		//
		if ( ChildNode.IsBookmarkLink() )
		{
			// In both branches the parent type is a bookmark folder. Only the child type and the
			// relation name differ.
			Parameters = new Hashtable();
			Parameters.put(Handler.DB_PARAM_PARENTTYPE, Handler.OBJECTTYPE_BOOKMARK_FOLDER);
			Parameters.put( Handler.DB_PARAM_PARENTID,  ParentNode.iId); 
			Parameters.put( Handler.DB_PARAM_CHILDTYPE, Handler.OBJECTTYPE_BOOKMARK); 
			Parameters.put( Handler.DB_PARAM_CHILDID, ChildNode.iId);
			Parameters.put( Handler.DB_PARAM_RELNAME,   Handler.DB_RELATION_DIRECTMEMBERS);

			proxy.PerformAction( PerformActionName, Parameters);

			// Any nonzero latest result from the proxy counts as failure.
			if ( proxy.GetLatestResult() != 0 )
			{
				return( false );
			}
		}
		else
		{
			Parameters = new Hashtable();
			Parameters.put(Handler.DB_PARAM_PARENTTYPE, Handler.OBJECTTYPE_BOOKMARK_FOLDER);
			Parameters.put( Handler.DB_PARAM_PARENTID,   ParentNode.iId); 
			Parameters.put( Handler.DB_PARAM_CHILDTYPE,  Handler.OBJECTTYPE_BOOKMARK_FOLDER); 
			Parameters.put( Handler.DB_PARAM_CHILDID,  ChildNode.iId);
			Parameters.put( Handler.DB_PARAM_RELNAME,  Handler.DB_RELATION_DIRECTSUBGROUPS);

			proxy.PerformAction( PerformActionName, Parameters);

			if ( proxy.GetLatestResult() != 0 )
			{

				return( false );
			}
		}

		return( true );
	}


	public void dragEnter(DropTargetDragEvent dtde) {}
	public void dragExit(DropTargetEvent dte) {}
	/**
	 * The drag is accepted as copy or move only where a drop would pass testDropTarget. Elsewhere
	 * it is rejected, so the user sees a no-drop cursor before letting go.
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		Point loc = dtde.getLocation();
		TreePath destinationPath = getPathForLocation(loc.x, loc.y);
		String msg = testDropTarget(destinationPath, SelectedTreePath);
		if (msg == null){
			dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		} else {
			dtde.rejectDrag();
		}
	}
	public void dropActionChanged(DropTargetDragEvent dtde) {}

	public void valueChanged(TreeSelectionEvent tse) {
		// The path becomes null when the selection is cleared, and then SelectedNode is cleared
		// too.
		SelectedTreePath = tse.getNewLeadSelectionPath();
		if(SelectedTreePath == null) {
			SelectedNode = null;
		} else {
			SelectedNode = (BookMarksNode) SelectedTreePath.getLastPathComponent();
		}
	}

	// Null means we can drop
	private String testDropTarget(TreePath destination, TreePath dropper) {
		// Nothing under the drop location
		boolean destinationPathIsNull = destination == null;
		if (destinationPathIsNull) {
			return "Invalid drop location.";
		}

		// bookmarks don't allow children
		if (((BookMarksNode)destination.getLastPathComponent()).IsBookmarkLink() )
		{
			return( "This node does not allow children" );
		}

		// Nothing is selected to drop
		if (dropper == null) {
			return "Nothing selected to drop.";
		}

		// Thou shalt not Drop onto yourself
		if(destination.equals(dropper)) {
			return "Destination cannot be same as source";
		}

		// Thou shalt not Drop onto your descendants
		if(dropper.isDescendant(destination)){
			return "Destination node cannot be a descendant.";
		}

		// Thou shalt not Drop onto your parent
		if(dropper.getParentPath().equals(destination)){
			return "Destination node cannot be a parent.";
		}

		return null;
	}

	/**
	 * Both fields are written only by valueChanged.
	 */
	protected TreePath SelectedTreePath = null;
	protected BookMarksNode SelectedNode = null;
	private DragSource dragSource = null;
	private ConsoleNodeServices console;

}
