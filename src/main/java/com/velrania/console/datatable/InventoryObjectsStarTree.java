package com.velrania.console.datatable;

import com.inxight.st.Link;
import com.inxight.st.StdTreeDataNode;
import com.inxight.st.TreeDataNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.StarTreeNode;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.tree.TreePath;

/**
 * A tree widget which displays the inventory object listings
 */
public class InventoryObjectsStarTree extends ConsolePaneStarTree
{
	private String strLabelLocaleId;
	private boolean fInitialSetupDone = false;
	private ConsoleNodeServices console;
	private Integer iGroupId;
	private Integer iObjectId;
	private String strFamily;
	private JPanel mainPanel;
	Vector vecData = new Vector();
	private Vector vecAttrId;
	private Vector vecAttrs;
	private Vector vecTranslat;
	private static final String EVENT_FIND_IN_TOPOLOGY = "find_in_topology";
	private static final String EVENT_OPENNODE = "open_node";
	protected String typeOfAutoRefresh = "NoAutoRefresh";

	/**
	 * Creates a new instance of InventoryObjectsStarTree.
	 * 
	 * @param console
	 *            the application's console - used in the proxy
	 * @param strName
	 *            the name of the node
	 * @param strLabel
	 *            the name of node, displayed as workspace title
	 * @param iGroupId
	 *            the ID of the device group being managed
	 * @param iObjectId
	 *            the object ID of the group (if applicable)
	 * @param vecAttrs
	 * @param vecAttrId
	 * @param vecTranslat
	 * @param strFamily
	 */
	public InventoryObjectsStarTree( ConsoleNodeServices console, String strName, String strLabel, Integer iGroupId, Integer iObjectId, Vector vecAttrs, Vector vecAttrId,
		Vector vecTranslat, String strFamily )
	{
		// An empty object type is passed on to the superclass.
		super( console, strName, strLabel, iObjectId, "" );

		this.console = console;
		this.iGroupId = iGroupId;
		this.iObjectId = iObjectId;
		this.strFamily = strFamily;
		this.vecAttrId = vecAttrId;
		this.vecAttrs = vecAttrs;
		this.vecTranslat = vecTranslat;
	}

	/**
	 * LoadData is the heart of the class.
	 * 
	 * @param pLink
	 */
	@Override
	public void LoadData( Link pLink )
	{
		AgentXmlProxy proxy = GetConsole().GetAgentProxy( false, false );

		StarTreeNode node = (StarTreeNode)pLink.getLinkChild();
		String strLabel = node.strLabel;
		String strName = node.strName;

		// Levels: the root (0) holds attribute folders (1), which hold attribute values (2), which
		// hold devices (3).
		if ( node.iLevel == 0 )
		{ // Folders
			// vecAttrs, vecAttrId and vecTranslat are read by the same index, so the other two
			// must be at least as long as vecAttrs.
			for ( int i = 0; i < vecAttrs.size(); i++ )
			{
				strName = (String)vecAttrs.elementAt( i );
				Integer iId = (Integer)vecAttrId.elementAt( i );
				Boolean fTranslat = (Boolean)vecTranslat.elementAt( i );
				if ( strName.equals( "" ) )
				{
					strName = "_MISC_UNKNOWN_";
				}
				// Folder labels are always looked up in the locale table. The vecTranslat entry is
				// stored as the node's data.
				StdTreeDataNode data1 = InstantiateNode( true, strName, iId, fTranslat, "bullet.gif", Color.white, false, Color.black, 1 );
				treeDataModel.insertChildAt( (TreeDataNode)pLink.getLinkChild(), data1, 0 );
			}
		}
		else if ( node.iLevel == 1 )
		{ // Attribute Values::

			Hashtable hashParams = new Hashtable();
			hashParams.put( Handler.DB_PARAM_OBJECTCLASS, strFamily );
			hashParams.put( Handler.DB_PARAM_OBJECTID, iObjectId );
			hashParams.put( Handler.DB_PARAM_ATTRID, node.iId );
			hashParams.put( Handler.DB_PARAM_GROUPID, iGroupId );

			if ( proxy.PerformAction( Handler.DB_ACTNAME_INVENTORY_GETBYATTRIBUTE, hashParams ) == true )
			{
				Vector vecAttrValue = proxy.GetFieldAsVector( Handler.DB_PARAM_ATTRVALUE );
				Vector vecAttrUnit = proxy.GetFieldAsVector( Handler.DB_PARAM_ATTRUNIT );
				if ( vecAttrValue == null )
				{
					return;
				}
				for ( int i = 0; i < vecAttrValue.size(); i++ )
				{
					strName = (String)vecAttrValue.elementAt( i );
					// vecAttrUnit is read by the same index as vecAttrValue and must be non-null
					// and at least as long.
					String strUnit = (String)vecAttrUnit.elementAt( i );
					if ( strName.equals( "" ) )
					{
						strName = WidgetLocale.Lookup( "_MISC_UNKNOWN_" );
					}
					// For example, value "512" with unit "MB" gives "512 MB"; an empty unit gives
					// "512".
					String strValueUnit = strName;
					if ( strUnit.length() != 0 )
					{
						strValueUnit += " ";
						strValueUnit += strUnit;
					}
					Object o = ( (StdTreeDataNode)pLink.getLinkChild() ).getNodeClientData();
					// The level-1 node's client data must be a Boolean; it becomes the translate
					// flag for the value labels. A null here throws on unboxing.
					boolean fDevGroup = (Boolean)o;
					// The value node reuses its attribute's ID so the level-2 query can send it as
					// the attribute ID.
					StdTreeDataNode data1 = InstantiateNode( fDevGroup, strValueUnit, node.iId, strName, "bullet.gif", Color.white, false, Color.black, 2 );
					treeDataModel.insertChildAt( (TreeDataNode)pLink.getLinkChild(), data1, 0 );
				}
			}
		}
		else if ( node.iLevel == 2 )
		{ // Devices::
			Hashtable hashParams = new Hashtable();
			hashParams.put( Handler.DB_PARAM_OBJECTCLASS, strFamily );
			hashParams.put( Handler.DB_PARAM_OBJECTID, iObjectId );
			hashParams.put( Handler.DB_PARAM_ATTRID, node.iId );
			strName = (String)( (StdTreeDataNode)pLink.getLinkChild() ).getNodeClientData();
			// The localized unknown label stands for an empty attribute value, so it is sent back
			// as an empty string.
			if ( strName.equals( WidgetLocale.Lookup( "_MISC_UNKNOWN_" ) ) )
			{
				strName = "";
			}
			hashParams.put( Handler.DB_PARAM_ATTRVALUE, strName );
			hashParams.put( Handler.DB_PARAM_GROUPID, iGroupId );
			hashParams.put( Handler.DB_PARAM_DEVICELIST, true );

			if ( proxy.PerformAction( Handler.DB_ACTNAME_INVENTORY_GETBYVALUE, hashParams ) == true )
			{
				Vector vecObjects = proxy.GetFieldAsVector( Handler.DB_PARAM_OBJECT );
				if ( vecObjects == null )
				{
					return;
				}
				for ( int i = 0; i < vecObjects.size(); i++ )
				{
					Hashtable oldHash = (Hashtable)vecObjects.elementAt( i );
					// Device nodes are never translated and get no user object.
					StdTreeDataNode data1 = InstantiateNode( false, (String)oldHash.get( Handler.DB_PARAM_DEVICENAME ), (Integer)oldHash.get( Handler.DB_PARAM_DEVICEID ), null,
						(String)oldHash.get( Handler.DB_PARAM_OBJECTSMALLICON ), Color.white, false, Color.black, 3 );
					treeDataModel.insertChildAt( (TreeDataNode)pLink.getLinkChild(), data1, 0 );
				}
			}
		}
		node = null;
		proxy = null;
	}

	/**
	 * Instantiates a StarTree node and assigns the surrogate, icon in cue and color
	 * node data.  The text color is assigned to a default. 
	 * 
	 * @param fTranslate
	 *               whether the shown label is looked up in the locale table
	 * @param strName
	 * @param iId
	 * @param data
	 * @param strIcon
	 * @param color
	 * @param fAccess
	 * @param colText
	 * @param iLevel
	 *               the depth of the node in the tree
	 * @return the new node
	 */
	private StdTreeDataNode InstantiateNode( boolean fTranslate, String strName, Integer iId, Object data, String strIcon, Color color, boolean fAccess, Color colText, int iLevel )
	{
		String strShownName = strName;
		if ( fTranslate )
		{
			strShownName = WidgetLocale.Lookup( strName );
		}
		StdTreeDataNode node = new StarTreeNode( iId, strShownName, strIcon, strName, iLevel );

		node.setUserObject( data );
		// Every node built here has the surrogate flag false.
		node.setSurrogateData( 0, fAccess, "no_url" );
		node.setIcon( IconTable.LoadImageIcon( strIcon ).getImage() );
		node.setNodeColor( color );
		node.setTextColor( colText );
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
	 * SetLabelLocaleId lets the user change the string for the console node when
	 * it is minimized to a tabbed pane.
	 * 
	 * @param strLabelLocaleId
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

	/**
	 * Returns whether the current selection can be edited (using the
	 * properties dialog)
	 * 
	 * @return true for nodes on level 3 or 4
	 */
	@Override
	public boolean CanEditSelection()
	{
		StarTreeNode node = (StarTreeNode)GetStarTree().getSelectedItem();
		if ( node != null )
		{
			// LoadData only creates device nodes at level 3.
			if ( ( node.iLevel == 3 ) || ( node.iLevel == 4 ) )
				return true;
		}
		return false;
	}

	/**
	 * GetActionLayer returns the inherited action items without additions.
	 * 
	 * @param layer
	 *            the layer you need to use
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
		return vecActionItems;
	}

	@Override
	public ConsoleNodeServices GetConsole()
	{
		return console;
	}

	/**
	 *  No properties popup is shown for inventory nodes.
	 */
	@Override
	public void PropertiesInvoked()
	{
		StarTreeNode node = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
		if ( node != null )
		{
		}
	}

	/**
	 * actionPerformed contains logic for providing the actual navigation to the
	 * source node
	 * 
	 * @param event
	 *            user generated event to track
	 */
	@Override
	public void actionPerformed( ActionEvent event )
	{
		if ( event.getActionCommand().equals( this.EVENT_FIND_IN_TOPOLOGY ) == true )
		{
			TreePath path = GetConsole().GetJTree().getSelectionPath();
			Vector vecPaths = new Vector();
			StarTreeNode node = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
			String strName = GetConsole().GetSelectedConsoleNode().toString();
			while ( node != null )
			{

				vecPaths.addElement( node.toString() );
				node = (StarTreeNode)node.getParent();
			}
			// The star tree root is dropped and the remaining names are appended root-to-leaf. An
			// empty selection makes remove( -1 ) throw.
			vecPaths.remove( vecPaths.size() - 1 ); // so we don't have ourselves
			for ( int i = 0; i < vecPaths.size(); i++ ) // and add node's path
			{
				path = path.pathByAddingChild( vecPaths.elementAt( vecPaths.size() - i - 1 ) );
			}
			GetConsole().SelectPath( path );
			GetConsole().ScrollPathToVisible();
		}
		else
		{
			super.actionPerformed( event );
		}
	}

	public void LoadObjects( Vector vecData )
	{
		this.vecData = vecData;
	}
}
