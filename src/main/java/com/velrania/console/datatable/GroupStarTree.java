package com.velrania.console.datatable;

import com.inxight.st.GraphDataModel;
import com.inxight.st.Link;
import com.inxight.st.StdGraphDataModel;
import com.inxight.st.StdTreeDataNode;
import com.inxight.st.TreeDataModel;
import com.inxight.st.TreeDataNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.StarTreeNode;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Star tree showing the contents of a user group or device group. Members can
 * be cut, copied and pasted between groups when the user has the populate
 * capability for the group type.
 */
public class GroupStarTree extends ConsolePaneStarTree
{
	private String strLabelLocaleId;
	private ConsoleNodeServices console;
	private Integer iObjectId;
	private String strGroupType;
	private String strChildType;
	private static final String EVENT_FIND_IN_HIERACHY = "find_in_hierachy";
	private static final String EVENT_OPENNODE = "open_node";

	/**
	 * Creates a new instance of GroupStarTree.
	 *
	 * @param console     the application's console - used in the proxy
	 * @param strName
	 * @param iObjectId   the ID of the group being managed
     * @param strLabel    the group name
     * @param strGroupType the group type, user group or device group
	 */
	public GroupStarTree( ConsoleNodeServices console, String strName, Integer iObjectId, String strLabel, String strGroupType )
	{
		super( console, strName, strLabel, iObjectId, strGroupType );
		this.console = console;

		this.iObjectId = iObjectId;
		this.strGroupType = strGroupType;
		// strGroupType must be non-null. Any value other than the user group type is handled as a
		// device group.
		if ( this.strGroupType.equals( Handler.OBJECTTYPE_USERGROUP ) )
		{
			strChildType = Handler.OBJECTTYPE_USER;
			// fPopulate is computed once here. CanCopySelection, CanCutSelection and CanPaste
			// return it without rechecking the capability.
			fPopulate = CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_USERGROUPPOPULATE );
		}
		else
		{
			strChildType = Handler.OBJECTTYPE_DEVICE;
			fPopulate = CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE );
		}
	}

	/**
	 * LoadData fetches the children of the link's child node from the agent
	 * and inserts them into the tree.
	 *
	 * @param pLink
	 */
	@Override
	public void LoadData( Link pLink )
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy( false, false );

		Hashtable hashParams = new Hashtable();
		hashParams.put( Handler.DB_PARAM_OBJECTTYPE, strGroupType );
		// The expanded node's client data is used as the object ID, so each expansion fetches that
		// node's own children and not only those of the managed group.
		hashParams.put( Handler.DB_PARAM_OBJECTID,		(Integer)((StdTreeDataNode)pLink.getLinkChild()).getNodeClientData() );
		hashParams.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN );

		if ( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams ) == true )
		{
			Vector vecObjects = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			if ( vecObjects == null )
			{
				return;
			}
			for ( int i = 0; i < vecObjects.size(); i++ )
			{
				Hashtable hash = (Hashtable)vecObjects.elementAt( i );
				String strObjectName = (String)hash.get( Handler.DB_PARAM_OBJECTNAME );
				String strObjectType = (String)hash.get( Handler.DB_PARAM_OBJECTTYPE );
				StdTreeDataNode node = InstantiateNode( strObjectName, (Integer)hash.get( Handler.DB_PARAM_OBJECTID ), (String)hash.get(Handler.DB_PARAM_OBJECTSMALLICON),
					Color.white, strObjectType );
				// Each row is inserted at index 0, so children appear in the reverse of the
				// agent's order.
				treeDataModel.insertChildAt( (TreeDataNode)pLink.getLinkChild(), node, 0 );
			}
		}
	}

	/**
	 * Instantiates a star tree node and assigns the surrogate, icon in cue and color
	 * node data.  The surrogate flag is set only for nodes of the group type.
	 *
	 * @param strName
	 * @param iObjectId
	 * @param strIcon
	 * @param color
	 * @param strObjectType
	 * @return the new node
	 */
	private StdTreeDataNode InstantiateNode( String strName, Integer iObjectId, String strIcon, Color color, String strObjectType )
	{
		StdTreeDataNode node = new StarTreeNode( iObjectId, strName, strObjectType, true );
		node.setUserObject( iObjectId );

		boolean fAccess = false;
		// Only nodes of the group's own type get a true surrogate flag; members (users or devices)
		// get false.
		if (strObjectType.equals(strGroupType))
			fAccess = true;

		if (fAccess)
			node.setSurrogateData(0, true, "no_url");
		else
			node.setSurrogateData(0, false, "no_url");

		node.setIcon( IconTable.LoadImageIcon( strIcon ).getImage() );
		node.setNodeColor( color );
		node.setTextColor( Color.black );
		node.setCueColor( Color.white );
		node.setCueBackgroundColor( Color.black );
		return node;
	}

	/**
	 * Reload() works here just like it would on a full blown ConsolePaneStarTree.
	 */
	@Override
	public void Reload()
	{
		super.Reload();
	}

	/**
	 * SetLabelLocadeId lets the user change the string for the console node when
	 * it is minimized to a tabbed pane.
	 *
	 * @param strLabelLocaleId the string to use instead of the default
	 */
	@Override
	public void SetLabelLocaleId( String strLabelLocaleId )
	{
		// allows new plugins to override the default name shown
		this.strLabelLocaleId = strLabelLocaleId;
	}


	@Override
	public String getLabelLocaleId()
	{
		// allows tree pane to try and use custom locale id
		return strLabelLocaleId;
	}


	@Override
	public boolean CanEditSelection()
	{
		if ( stpanel.getStarTree().getSelectedItem() != null )
		{
			return true;
		}
		return false;
	}

	/**
	 * GetActionLayer adds the find-in-hierarchy and view-node items to layer 9.
	 *
	 * @param layer the layer you need to use
	 * @return a descendant action item vector
	 */
	@Override
	public Vector GetActionLayer( int layer )
	{
		Vector vecActionItems = super.GetActionLayer( layer );
		if ( vecActionItems == null )
		{
			vecActionItems = new Vector();
		}

		if ( layer == DynamicActions.ZONE_TABLE_MISC )
		{
			vecActionItems.add( new ActionItem( "_ACTION_FIND_INTOPOLOGY_", "_TOOLTIP_FIND_INTOPOLOGY_", "topology/findnode.gif", EVENT_FIND_IN_HIERACHY, this, 0 )
			{
				@Override
				public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
				{
					if ( stpanel.getStarTree().getSelectedItem() != null )
					{
						setEnabled( true );
					}
					else
					{
						setEnabled( false );
					}
				}
			} );
			vecActionItems.add( new ActionItem( "_ACTION_VIEWNODE_", "_TOOLTIP_VIEWNODE_", "search/viewnode.gif", EVENT_OPENNODE, this, 0 )
			{
				@Override
				public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
				{
					StarTreeNode node = (StarTreeNode)GetStarTree().getSelectedItem();
					if ( node == null )
					{
						setEnabled( false );
					}
					else
					{
						if ( node.fAccess )
						{
							setEnabled( true );
						}
						else
						{
							setEnabled( false );
						}
					}
				}
			} );
		}
		return vecActionItems;
	}

	@Override
	public void PropertiesInvoked()
	{
		StarTreeNode node = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
		if ( node != null )
		{
			Integer iId = node.iId;
			DBObjectPropertiesPopup.InstantiatePopup( node.strObjectType, iId, this.GetConsole(), true );
		}
	}

	/**
	 * actionPerformed selects the path of the selected node in the main tree,
	 * or opens the selected node in the search view.
	 *
	 * @param event   user generated event to track
	 */
	@Override
	public void actionPerformed( ActionEvent event )
	{
		if ( event.getActionCommand().equals( this.EVENT_FIND_IN_HIERACHY ) == true )
		{
			TreePath path = GetConsole().GetJTree().getSelectionPath();
			Vector vecPaths = new Vector();
			TreeNode node = (TreeNode)stpanel.getStarTree().getSelectedItem();

			while ( node != null )
			{
				vecPaths.addElement( node.toString() );
				node = node.getParent();
			}
			// The walk ends at the star tree root, which is dropped. The rest is appended
			// root-to-leaf: names [C, B, A, root] extend the path with A, B, C. An empty selection
			// leaves the vector empty, and remove( -1 ) throws.
			vecPaths.remove( vecPaths.size() - 1 ); // so we don't have ourselves
			for ( int i = 0; i < vecPaths.size(); i++ ) // and add node's path
			{
				path = path.pathByAddingChild( vecPaths.elementAt( vecPaths.size() - i - 1 ) );
			}
			GetConsole().SelectPath( path );
		}
		else if ( event.getActionCommand().equals( this.EVENT_OPENNODE ) == true )
		{  // go to global search
			StarTreeNode node = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
			// The node is cast and used without a null check; this item is enabled only while an
			// accessible node is selected.
			Integer iObjectId = (Integer)node.getNodeClientData();

			GetConsole().GoToSearchNode( node.strObjectType, node.toString(), iObjectId );
		}
		else
		{
			super.actionPerformed( event );
		}
	}

	public void Cut()
	{
		// copiedLink is kept even when the rights check fails, so a later paste can still use it.
		copiedLink = stpanel.getPopupNode();

		StarTreeNode parent = (StarTreeNode)( copiedLink.getLinkParent() );
		StarTreeNode child = (StarTreeNode)( copiedLink.getLinkChild() );
		// The check covers the link's parent group and the cut child's type. Without the right
		// nothing is removed.
		if ( CheckCapabilitiesRights.CheckPopulateGroup( GetConsole(), parent.strObjectType, parent.iId, child.strObjectType ) )
		{
			RemoveLink( copiedLink, child );
		}
	}


	public void Copy()
	{
		copiedLink = stpanel.getPopupNode();
	}

	public void Paste()
	{
		Link currentLink = stpanel.getPopupNode();
		TreeDataModel model = stree.getTree();
		// Paste needs a graph model; otherwise it does nothing.
		if ( !( model instanceof GraphDataModel ) )
		{
			return;
		}
		StdGraphDataModel graphModel = (StdGraphDataModel)model;
		// The copied link's child is the object being pasted; currentNode is the target group it
		// is added to.
		StarTreeNode parentNode = (StarTreeNode)( copiedLink.getLinkChild() );
		StarTreeNode currentNode = (StarTreeNode)( currentLink.getLinkChild() );
		// The rights check uses the target group and the type of the object being pasted.
		if ( !CheckCapabilitiesRights.CheckPopulateGroup( GetConsole(), currentNode.strObjectType, currentNode.iId, parentNode.strObjectType ) )
		{
			return;
		}
		try
		{
			AgentXmlProxy proxy = GetConsole().GetAgentProxy();
			Hashtable hash = new Hashtable();
			hash.put( Handler.DB_PARAM_PARENTID, (Integer)currentNode.getNodeClientData() );
			// The parent type is always the managed group type, whatever the target node's own
			// type is.
			hash.put( Handler.DB_PARAM_PARENTTYPE, strGroupType );
			hash.put( Handler.DB_PARAM_CHILDID, (Integer)parentNode.getNodeClientData() );
			hash.put( Handler.DB_PARAM_CHILDTYPE, parentNode.strObjectType );

			if ( proxy.PerformAction( Handler.DB_ACTNAME_PASTECHILDOBJECT, hash ) == true )
			{
				int retval = proxy.GetLatestResult();
				// Only a result of 0 updates the tree. Any other result leaves it unchanged.
				if ( retval == 0 )
				{
					Vector vecObjects = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
					if ( vecObjects != null )
					{
						// Only the first returned row is used. When the agent returns no values,
						// the copied node itself is linked under the target instead of a new node.
						Hashtable hash2 = (Hashtable)vecObjects.elementAt( 0 );
						String strObjectName = (String)hash2.get( Handler.DB_PARAM_OBJECTNAME );
						String strObjectType = (String)hash2.get( Handler.DB_PARAM_OBJECTTYPE );
						parentNode = (StarTreeNode)InstantiateNode( strObjectName, (Integer)hash2.get( Handler.DB_PARAM_OBJECTID ), (String)hash2
								.get( Handler.DB_PARAM_OBJECTSMALLICON ), Color.white, strObjectType );
					}
					graphModel.addLink( parentNode, currentNode );
					stpanel.repaintAll();
				} // with retval == 0
			} // with action performed
			hash = null;
		}
		catch ( IllegalArgumentException ex )
		{
			// When the tree model rejects the change, the whole tree is rebuilt.
			Reload();
		}
	}

	/**
	 * RemoveLink is a private utility for removing a link from the starTree and
	 * destroying the relation between the two nodes through ObjectTools.
	 *
	 * @param link      the star tree link to use
	 * @param childNode the link's child node
	 */
	private void RemoveLink( Link link, StarTreeNode childNode )
	{
		TreeDataModel model = stree.getTree();
		if ( model instanceof GraphDataModel )
		{
			StarTreeNode parentNode = (StarTreeNode)link.getLinkParent();
			int retValue = 0;
			String strProperty;
			// Subgroups and members live under different relations, so the child's type selects
			// which relation is destroyed.
			if ( childNode.strObjectType.equals( strGroupType ) )
			{
				strProperty = Handler.DB_RELATION_DIRECTSUBGROUPS;
			}
			else
			{
				strProperty = Handler.DB_RELATION_DIRECTMEMBERS;
			}
			retValue = ObjectTools.DestroyRelation( childNode.iId, childNode.strObjectType, strGroupType, parentNode.iId, strProperty, GetConsole() );
			if ( retValue == 0 )
			{
				// Removing a subgroup rebuilds the whole tree. Removing a member drops just that
				// node.
				if ( childNode.strObjectType.equals( strGroupType ) ) // could be user/user group or device/device group
				{
					Reload();
				}
				else
				{
					( (StdGraphDataModel)model ).removeChild( (TreeDataNode)link.getLinkChild(), (TreeDataNode)link.getLinkParent() );
				}
				stpanel.repaintAll();
			}
		}
	}

	@Override
	public boolean CanCopySelection()
	{
		StarTreeNode selNode = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
		if ( selNode != null )
		{
			// Groups cannot be copied, only their members.
			if ( selNode.strObjectType.equals( strGroupType ) )
			{
				return false;
			}
		}
		return fPopulate;
	}

	@Override
	public boolean CanCutSelection()
	{
		StarTreeNode selNode = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
		if ( selNode != null )
		{
			// The managed group itself cannot be cut.
			if ( Objects.equals( selNode.iId, iObjectId ) )
			{
				return false;
			}
		}
		return fPopulate;
	}

	@Override
	public boolean CanPaste()
	{
		if ( copiedLink == null )
		{
			return false;
		}
		StarTreeNode selNode = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
		if ( selNode != null )
		{
			// Pasting onto a member is refused; only groups or an empty selection accept a paste.
			if ( selNode.strObjectType.equals( strChildType ) )
			{
				return false;
			}
		}
		return fPopulate;
	}

	/**
	 * GetSelectedObjects returns the ID and type of the selected object in the star tree,
	 * or an empty selection when nothing accessible is selected.
	 *
	 * @return the currently selected object in the star tree
	 */
	@Override
	public SelectedObjects GetSelectedObjects()
	{
		if ( GetStarTree() == null )
		{
			return new SelectedObjects( Integer.valueOf( 0 ), "" );
		}
		StarTreeNode node = (StarTreeNode)GetStarTree().getSelectedItem();
		// Nodes without a type or without access report ID 0 and an empty type.
		if ( ( node == null ) || ( node.strObjectType == null ) || ( node.fAccess == false ) )
		{
			return new SelectedObjects( Integer.valueOf( 0 ), "" );
		}
		return new SelectedObjects( node.iId, node.strObjectType );
	}

	@Override
	public Hashtable GetViewContext()
	{
		Hashtable hash = new Hashtable();
		Hashtable obj = new Hashtable();
		obj.put( Handler.OBJECTTYPE_DEVICE, "" );
		hash.put( Handler.OBJECTTYPE, obj );
		hash.put( "wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_GROUP );

		return hash;
	}

	private Link copiedLink = null;
	private boolean fPopulate = false;
	protected String typeOfAutoRefresh = "NoAutoRefresh";
}
