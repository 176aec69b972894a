/*
 * Lets the user pick an LDAP entry (a container, group or organizational unit) on one of the
 * configured directory servers and bind it to a console group as that group's synchronisation
 * source. The tree starts with one node per directory server, listed through the agent proxy, and
 * loads each entry's children only when that entry is selected; GetChildren sends the LDAP query
 * for the selected server's connection attributes. Two checkboxes change the state that loading
 * depends on: all-objects mode rebuilds the server list, and the primary-users flag reloads the
 * selected node. OkClicked checks the chosen DN, may rename the group after it, stores the DN,
 * creates the server–group relation with its settings and refreshes the console tree.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shared state: iServerId follows the server above the last selected node, fIncludePrimaryUsers is
 * read whenever nodes are built or loaded, and CurrentAttributes holds the connection settings of
 * the last expanded server.
 */
public class DirectoryServerBrowserPopup extends PopupBase implements ActionListener {
	private ConsoleNodeServices consoleServices;
	private Integer iGroupId;
	private String strGroupType;
	private String strRelation;
	private String strGroupName;
	/**
	 * When false, the all-objects checkbox is left out of the layout, although it is still created
	 * and still read in OkClicked.
	 */
	private boolean fParentIsNotConnectionPopup;
	
	/**
	 * Id of the directory server under which the current selection lies, taken from the second
	 * element of the selected node's tree path.
	 */
	private Integer iServerId;
	
	private String strObjectIcon;
	private String strGroupIcon;
	
	protected String strDirServerIcon;
	
	/**
	 * Rebuilt on every GetChildren call to suit the server type and the group's object class
	 * attribute.
	 */
	private String strLdapFilter;
	
	/**
	 * Object class of the leaf entries being synchronised; nodes of this class cannot be selected.
	 */
	protected String strLdapObject;
	
	public DirectoryServerBrowserPopup(Integer iGroupId, String strGroupName, String strGroupType, String strRelation, ConsoleNodeServices consoleServices ) {
		// Defaults fParentIsNotConnectionPopup to true, so the all-objects checkbox is shown.
		this(iGroupId, strGroupName, strGroupType, strRelation, consoleServices, true);
	}

	public DirectoryServerBrowserPopup(Integer iGroupId, String strGroupName, String strGroupType, String strRelation, ConsoleNodeServices consoleServices, boolean fParentIsNotConnectionPopup ) {
		super( WidgetLocale.Lookup("_WINTITLE_SELECTDIRSERVER_POPUP_"), consoleServices );
		
		this.consoleServices = consoleServices;
		this.iGroupId = iGroupId;
		this.strGroupType = strGroupType;
		this.strRelation = strRelation;
		this.strGroupName = strGroupName;
		this.fParentIsNotConnectionPopup = fParentIsNotConnectionPopup;
		
		// Field initialisers run before this body, so the label keys set here are ready when
		// CreateAndPlaceComponent builds the checkboxes.
		strCheckPrimaryUsersLabel = "_INCLUDE_MSAD_PRIMARY_USERS_";

		
		// Device groups synchronise computer entries; any other group type synchronises person
		// entries, with separate icons and labels for user groups and admin groups.
		if ( this.strGroupType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) ) {
			strLdapObject = Handler.AGTMOD_OBJECT_COMPUTER;
			strObjectIcon = "device/client_blue.gif";
			strCheckLabel = "_SYNCHRONISE_ALLCOMPUTERS_";
		}
		else {
			strLdapObject = Handler.AGTMOD_OBJECT_PERSON;
			if ( this.strGroupType.equals(Handler.OBJECTTYPE_USERGROUP) ) {
				strObjectIcon = "user/user.gif";
				strCheckLabel = "_SYNCHRONISE_ALLUSERS_";
			}
			else {
				strObjectIcon = "admin/administrator.gif";
				strCheckLabel = "_SYNCHRONISE_ALLADMINS_";
			}
		}
		
		// The icons are looked up before the tree is built, because GetDirectoryServers and
		// GetChildren give them to every node they create.
		strDirServerIcon = this.consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_DIRECTORYSERVER);
		strGroupIcon = this.consoleServices.GetNodeIconForObjectType(this.strGroupType);
		
		addComponentListener( this );
		
		// Builds the tree and loads the directory server list at once, so a proxy request is made
		// while the popup is being constructed.
		CreateAndPlaceComponent();
		
		CenterWindow();
		
	}

	/**
	 * Lays out a grid with the note label, optional checkboxes and the tree in one column, then
	 * fills the tree with the server list and wires up lazy loading on selection.
	 */
	public void CreateAndPlaceComponent() {
		mainPanel.setLayout( new GridBagLayout() );

		mainPanel.setPreferredSize( new Dimension(400, 300) );
		
		GetPanel().add(mainPanel,  BorderLayout.CENTER);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		
		JPanel leftPanel = new JPanel();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets( 5, 5, 5, 5 );
		
		leftPanel.setLayout( new GridBagLayout() );
		
		mainPanel.add( leftPanel, gbc );
		
		cbAllObjects = new JCheckBox( WidgetLocale.Lookup(strCheckLabel));
		cbAllObjects.setActionCommand( EVENT_ALLOBJECTS );
		cbAllObjects.addActionListener( this );
		
		new BalloonTip( cbAllObjects, strCheckLabel, false );

		
		cbIncludePrimaryUsers = new JCheckBox ( WidgetLocale.Lookup(strCheckPrimaryUsersLabel) );
		cbIncludePrimaryUsers.setActionCommand( EVENT_INCLUDEPRIMARYUSERS );
		cbIncludePrimaryUsers.addActionListener( this );		

		new BalloonTip( cbIncludePrimaryUsers, strCheckPrimaryUsersLabel, false );

		GridBagConstraints gbc2 = new GridBagConstraints();
		
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.weightx = 0;
		gbc2.weighty = 0;
		gbc2.insets = new Insets( 5, 10, 5, 10 );
		
		// The note text key is built from the group type, so each group type needs its own
		// localised entry.
		leftPanel.add( new JLabel(WidgetLocale.Lookup("_POPUP_SELECTDIRSERVER"+ strGroupType + "NOTE_")), gbc2 );

		if (fParentIsNotConnectionPopup) {
			gbc2.gridy++;
			leftPanel.add( cbAllObjects, gbc2 );
		}
		
		// Primary users are an option only for person-based groups, so the checkbox is hidden when
		// the label is the computer one.
		if ( !strCheckLabel.equals("_SYNCHRONISE_ALLCOMPUTERS_")) {
			gbc2.gridy++;
			leftPanel.add( cbIncludePrimaryUsers, gbc2 );
		}		
		
		
		// Only the tree row gets weight and BOTH fill, so extra space on resize goes to the tree.
		gbc2.gridy++;
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.anchor = GridBagConstraints.CENTER;
		gbc2.weightx = 1;
		gbc2.weighty = 1;
		
		tree = new JTree();
		tree.setFont( DefaultFontPB );
		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.setShowsRootHandles(true);

		// The root is not selectable and gets CurrentAttributes while it is still the empty table.
		RootNode = new WinTreeNode( new Integer(0), WidgetLocale.Lookup("_NODENAME_DIRECTORYSERVERS_"), "","", "directory_servers/directory_servers.gif", CurrentAttributes, false );
		treeModel = new DefaultTreeModel(RootNode);
		
		GetDirectoryServers(RootNode, treeModel);
		
		tree.setModel(treeModel);
		
		tree.setCellRenderer( new WinPopupRenderer() );
		
		// Loads children lazily: a leaf is queried the first time it is selected, and a node whose
		// children were loaded under a different primary-users setting is emptied and reloaded.
		tree.addTreeSelectionListener( new TreeSelectionListener() {			
			public void valueChanged( TreeSelectionEvent e) {
				WinTreeNode node = (WinTreeNode)tree.getLastSelectedPathComponent();
				if ( node == null )
					return;
				
				
				String strObjectClass = node.strObjectClass;
				// Path element 0 is the root and element 1 is the server node, so every node below
				// the root gives its server's id.
				if ( node.getLevel() > 0 )
					iServerId = ((WinTreeNode)node.getPath()[1]).iId;
				
				// In all-objects mode no child entries are loaded, so the tree stays at the server
				// level.
				if ( node.getChildCount() == 0 && !cbAllObjects.isSelected() ) {
					if ( node.toString().length() != 0) {
						// Server nodes carry the class domainDNS and start their search at the
						// server's base DN; deeper containers use their own DN with the connection
						// settings they inherited.
						if ( strObjectClass.equals("domainDNS") ) {
							// CurrentAttributes switches to this server's connection settings.
							CurrentAttributes = node.Attributes;
							GetChildren(node, (String)node.Attributes.get( Handler.DB_ATTRNAME_LDAPBASEDN), CurrentAttributes );
						}
						else if ( !strObjectClass.equals("Person") && node != RootNode ) {
							GetChildren(node, node.strEntryDN, node.Attributes );
						}
					}
				}
				else if ( node != RootNode && ((node.fHasPrimaryUsers && !fIncludePrimaryUsers) || (fIncludePrimaryUsers && !node.fHasPrimaryUsers))){
					System.out.println(fIncludePrimaryUsers);
					System.out.println(node.fHasPrimaryUsers);
					// Setting the flag first records the mode the new children are loaded with, so
					// a second selection does not reload again.
					node.fHasPrimaryUsers = fIncludePrimaryUsers;
					String strPath = node.strEntryDN;
					
					TreePath ntp = tree.getSelectionPath();
					
					int i;					
					
					// Children are removed from the last index down so the remaining indices stay
					// valid; the selection is moved away beforehand and the saved path is restored
					// and expanded after the reload.
					if ( node.getChildCount() > 0 ) {
						tree.setSelectionRow(tree.getRowCount()-1);
						for ( i = node.getChildCount()-1; i >= 0; i-- ) 
							treeModel.removeNodeFromParent( (MutableTreeNode)node.getChildAt(i) );
					}		
					
					GetChildren(node,strPath,node.Attributes);

					tree.setSelectionPath(ntp);
					tree.expandPath(ntp);
				}
				
				// OK is enabled only for nodes built as selectable: servers, containers and
				// groups, never the root or entries of the synchronised object class.
				SetIsOkButtonEnabled( node.fSelectable );
			}
			
		});
		tree.addMouseListener( new TreeMouseAdapter( tree, consoleServices) );
		scrollTree = new JScrollPane( tree);
		
		leftPanel.add( scrollTree, gbc2 );
		
		
		AddBalloonTipButton();
		
		pack();
		
		setResizable(true);		
		
	}
	
	/**
	 * EVENT_ALLOBJECTS is also passed on to super.actionPerformed, because only the primary-users
	 * test has an else branch.
	 */
	public void actionPerformed( ActionEvent e ) {
		if ( e.getActionCommand().equals(EVENT_ALLOBJECTS) ) {
			// All-objects mode greys out the primary-users option, since no group members are
			// listed in that mode.
			if ( cbAllObjects.isSelected() ) {
				for ( int i = tree.getRowCount(); i > 0; i-- )
					tree.collapseRow(i);
				cbIncludePrimaryUsers.setEnabled(false);
			}
			else {
				cbIncludePrimaryUsers.setEnabled(true);
			}
			// Selecting row 0 makes the root the last selected node, so the loop below empties the
			// whole tree before the server list is loaded again.
			tree.setSelectionRow(0);
			
			WinTreeNode node = (WinTreeNode)tree.getLastSelectedPathComponent();
			int i;

			for ( i = node.getChildCount()-1; i >= 0; i-- ) 
				treeModel.removeNodeFromParent( (MutableTreeNode)node.getChildAt(i) );
						
			GetDirectoryServers(RootNode, treeModel);
			
			tree.setSelectionRow(0);
			tree.expandPath(tree.getSelectionPath());
	
		}

		if ( e.getActionCommand().equals(EVENT_INCLUDEPRIMARYUSERS) ) {
			fIncludePrimaryUsers = false;
			
			// getSelectedObjects returns null for an unchecked box, so the flag follows the
			// checkbox state.
			if ( cbIncludePrimaryUsers.getSelectedObjects() != null ) {
				fIncludePrimaryUsers = true;		
			}
			
			WinTreeNode node = (WinTreeNode)tree.getLastSelectedPathComponent();
			// With nothing selected, or only the root, the flag is still updated but nothing is
			// reloaded; later loads use the new value.
			if ( node == null || node == RootNode )
				return;
			
			String strPath = node.strEntryDN;
						
			TreePath ntp = tree.getSelectionPath();
			int i ;
			
			int childCount = node.getChildCount();
			// Reloads the selected node at once with the new setting, using the same
			// remove-then-reload steps as the selection listener.
			node.fHasPrimaryUsers = fIncludePrimaryUsers;
			
			if ( childCount > 0 ) {
				tree.setSelectionRow(tree.getRowCount()-1);
				for ( i = node.getChildCount()-1; i >= 0; i-- ) 
					treeModel.removeNodeFromParent( (MutableTreeNode)node.getChildAt(i) );
			}		

			GetChildren(node,strPath,node.Attributes);

			tree.setSelectionPath(ntp);
			tree.expandPath(ntp);
			
		}
		
		else
			super.actionPerformed(e);
	}
	
	/**
	 * Runs a fixed order of agent calls: check the DN, find or set the group name, store the DN,
	 * create the relation, set relation attributes, then optionally open the assign popup. A
	 * cancelled assign popup rolls back the relation and keeps this window open.
	 */
	protected void OkClicked() {
		boolean fClose = true;
		
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		
		WinTreeNode node = (WinTreeNode)tree.getLastSelectedPathComponent();
		
		if ( node != null && node.fSelectable) {
			// check that this DirectoryServer object is not already connected to the group
			
			boolean fEntryAlreadyConnected = false;
			
			Hashtable hRequest = new Hashtable();
			
			hRequest.put( Handler.DB_PARAM_PARENTID, iGroupId );
			hRequest.put( Handler.DB_PARAM_GROUPTYPE, strGroupType );
			hRequest.put( Handler.DB_PARAM_OBJECTID, iServerId );
			hRequest.put( Handler.DB_PARAM_GROUPENTRYDN, node.strEntryDN );
			
			// If the proxy call itself fails, the check is skipped and the entry is treated as not
			// yet connected.
			if ( proxy.PerformAction( Handler.DB_ACTNAME_DIRSERVER_CHECKENTRYDN, hRequest ) ) {
				int iErrorCode = proxy.GetLatestResult();
				
				// A nonzero result shows the localised text for that error code and returns with
				// the popup left open.
				if ( iErrorCode != 0 ) {
					System.out.println("*** ErrorCode "+iErrorCode+" "+hRequest);
					OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
								WidgetLocale.Lookup("_ERRORCODE_"+iErrorCode+"_"), JOptionPane.ERROR_MESSAGE );
					
					return;

				}

				fEntryAlreadyConnected = (Boolean)proxy.GetFieldAsVector( Handler.DB_PARAM_RESULT ).elementAt(0);
				// An already connected entry only shows a message; fClose stays true, so the popup
				// then closes without changing anything.
				if ( fEntryAlreadyConnected ) {
					OptionPane.ShowMessageDialog( consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_MESSAGEBOX_DIRSERVER_CHECKENTRYDN_"), JOptionPane.ERROR_MESSAGE );

				}
			}
			
			boolean fNewConnection = false;
			
			String strGroupPathName = "";

			if ( !fEntryAlreadyConnected ) {
				String strGroupNameNew;
				String strDN = node.strEntryDN;
				
				// The group name is built from the DN values joined with dots, e.g.
				// "OU=Sales,DC=corp,DC=example" gives "Sales.corp.example"; an RDN with no "=" is
				// used whole.
				if ( strDN.length() != 0 ) {
					StringTokenizer stToParts = new StringTokenizer(strDN,",");
					int iParts = stToParts.countTokens();
					
					while ( stToParts.hasMoreTokens() ) {
						String strNextPart = stToParts.nextToken();
						StringTokenizer stToValue = new StringTokenizer(strNextPart,"=");
						if ( stToValue.hasMoreTokens() ) {
							strNextPart = stToValue.nextToken();
							if ( stToValue.hasMoreTokens() ) {
								strNextPart = stToValue.nextToken();
							}
						}
						if ( strGroupPathName.length() != 0 ) {
							strGroupPathName = strGroupPathName + ".";
						}
						strGroupPathName = strGroupPathName + strNextPart;
					}
					
				}
				else
					strGroupPathName = node.toString();
				
				// Replaces each of / \ : " * ? < > | with a dash, e.g. "A/B:C" becomes "A-B-C".
				strGroupNameNew = strGroupPathName.replaceAll("[/\\\\:\\\"*?<>|]", "-");
					
				Hashtable hAttrValues = new Hashtable();
				
				// A name lookup result of 0 means no object has the new name, so the group is
				// renamed to it; an id of another object stops with error 11, and this group's own
				// id needs no rename.
				if ( !strGroupName.equals( strGroupNameNew) ) {
					hRequest = new Hashtable();
					hRequest.put( Handler.DB_PARAM_OBJECTTYPE, strGroupType);
					hRequest.put( Handler.DB_PARAM_OBJECTNAME, strGroupNameNew);
					Integer iObjectId = new Integer( 0 );
					if ( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETID, hRequest)) {
						Vector vValues = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
						if ( vValues != null )
							iObjectId = (Integer)vValues.elementAt(0);
					}
					if ( iObjectId.intValue() == 0 ) {
						hAttrValues.put(Handler.DB_ATTRNAME_GENERAL_NAME, strGroupNameNew);
						fNewConnection = true;
					}
					else {
						if ( iObjectId.intValue() != iGroupId.intValue() ) {
							OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
									WidgetLocale.Lookup("_ERRORCODE_11_"), JOptionPane.ERROR_MESSAGE );
							
							CloseWindow();
							
							return;
							
						}
					}
				}
				
				hAttrValues.put( Handler.DB_ATTRNAME_GRP_ENTRYDN, node.strEntryDN);
				// The entry DN is always stored, and the name goes into the same update only when
				// a rename is due.
				ObjectTools.SetAttributes( iGroupId, strGroupType, hAttrValues, consoleServices );
				
				int	iCreateResult = ObjectTools.CreateRelation( iServerId, Handler.OBJECTTYPE_DIRECTORYSERVER, strGroupType, 
						iGroupId, strRelation, consoleServices);
				
				// The failing request is logged and the window closes, so the relation attributes
				// are never set in that case.
				if ( iCreateResult != 0 ) {
					System.out.println("*** ErrorCode "+iCreateResult+" "+hRequest);
					
					CloseWindow();
					
					return;
					
				}
							
				Hashtable hEntry = new Hashtable();
				hEntry.put( Handler.DB_PARAM_OBJECTCLASS, node.strObjectClass );
				// The presence of primaryGroupID with value 1 marks all-objects mode;
				// IncludePrimaryUsers is always sent as 1 or 0.
				if ( cbAllObjects.isSelected() )
					hEntry.put( "primaryGroupID", new Integer(1) );
				
				if (fIncludePrimaryUsers == true)
					hEntry.put( "IncludePrimaryUsers", new Integer(1) );
				else 
					hEntry.put( "IncludePrimaryUsers", new Integer(0) );
				
			    int	iResponseCode = ObjectTools.SetRelationAttrs( iServerId,  Handler.OBJECTTYPE_DIRECTORYSERVER, strGroupType, iGroupId, strRelation, hEntry, GetConsole());

			    // The id and login type are added after SetRelationAttrs, so they reach only the
			    // assign popup and are not stored as relation attributes.
			    hEntry.put( Handler.DB_PARAM_OBJECTID, iServerId );
				hEntry.put( Handler.DB_PARAM_LOGINTYPE, "_DB_LOGIN_WINDOWS_" );

				if ( iResponseCode == 0 ) {
					
					// Group types other than user groups go on to the assign popup; cancelling it
					// sets fClose to false.
					if ( !strGroupType.equals(Handler.OBJECTTYPE_USERGROUP)) {
						DirectoryServerAssignPopup assignPopup = new DirectoryServerAssignPopup( consoleServices, iGroupId, strGroupType, hEntry, true );
						
						assignPopup.setVisible( true );
						fClose = !assignPopup.GetIsCancel();					
					}
					if ( fClose ) {
						// A renamed group changes the names in the console tree, so every selected
						// path element equal to the old name is replaced with the new one before
						// it is selected again.
						if ( fNewConnection ) {
							Object[] ooPath = consoleServices.GetJTree().getSelectionPath().getPath();
							
							consoleServices.GetSelectedConsoleNode().GetParentTopNode().RenameItselfAndItsSons( iGroupId, strGroupType, strGroupNameNew );
	
							String[] oNewPath = new String[ooPath.length];
							
							for ( int k = 0; k < ooPath.length; k++ ) {
								String strNodeName = ooPath[k].toString();
								
								if ( strNodeName.equals(strGroupName) )
									strNodeName = strGroupNameNew;
								
								oNewPath[k] = strNodeName;
							}
							TreePath tp = new TreePath(oNewPath);
							consoleServices.SelectPath( tp );
							consoleServices.RefreshCurrentlySelectedPane();
						}
						else {
							consoleServices.RefreshCurrentlySelectedPane();

						}
					}
				}
			}
			if ( fClose )
				CloseWindow();
			else {
				// Reached only when the assign popup was cancelled: the relation just created is
				// destroyed and this popup stays open.
				int iDestroyResult = ObjectTools.DestroyRelation( iServerId, Handler.OBJECTTYPE_DIRECTORYSERVER, strGroupType, iGroupId, strRelation, consoleServices);
				
				if ( iDestroyResult != 0 ) {
					System.out.println("*** ErrorCode "+iDestroyResult);
				}
			}
		}
		else {
			// Reached when nothing selectable is chosen; answering yes closes the popup without
			// any change.
			int iConfirm = OptionPane.ShowConfirmDialog( consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_DIRSERVER_SELECTENTRYDN_"), JOptionPane.INFORMATION_MESSAGE );
			
			if ( iConfirm == JOptionPane.YES_OPTION )
				CloseWindow();
		}
	}

	/**
	 * Returns the server's stored attributes, or an empty table if the request fails or returns no
	 * values. The encrypt flag is always set to false on the returned table, and GetChildren
	 * passes it on in its requests.
	 */
	protected Hashtable GetServerAttributes( Integer iObjectId ) {
		Hashtable hAttributes = new Hashtable();
		
		Hashtable hRequest = new Hashtable();
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();

		// Attributes
		hRequest.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DIRECTORYSERVER );
		hRequest.put( Handler.DB_PARAM_OBJECTID, iObjectId );
		
		if ( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETATTR, hRequest ) ) {
			Vector vValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			if ( vValues != null ) {
			
				hAttributes = (Hashtable)vValues.elementAt(0);
				hAttributes.put( Handler.AGTMOD_PARAM_LDAPENCRYPTPASS, false );
			}
		}

		return hAttributes;
	}
	/**
	 * Appends one selectable domainDNS node per listed server to parent, with the server's base DN
	 * as its entry DN and its own attributes, fetched with one more request per server.
	 */
	protected void GetDirectoryServers(WinTreeNode parent, DefaultTreeModel newModel) {
		// load list of DIRECTORYSERVER
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		Hashtable hRequest = new Hashtable();
		Hashtable hFields = new Hashtable();
		
		
		hRequest.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DIRECTORYSERVER );
		if ( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_LIST, hRequest ) ) {
			Vector vValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if ( vValues != null ){
				for ( int i = 0; i < vValues.size(); i++ ) {
					Hashtable hValues = (Hashtable)vValues.elementAt(i);
					String strName = (String)hValues.get( Handler.DB_PARAM_OBJECTNAME );
					Integer iObjectId = (Integer)hValues.get( Handler.DB_PARAM_OBJECTID);
					
					Hashtable hDSAttributes = GetServerAttributes( iObjectId );
					
					WinTreeNode Node = new WinTreeNode(iObjectId, strName, (String)hDSAttributes.get( Handler.DB_ATTRNAME_LDAPBASEDN ), "domainDNS", strDirServerIcon, hDSAttributes, true );
					newModel.insertNodeInto( Node,parent,parent.getChildCount() );
				}
			}
		}
	}
	
	/**
	 * True for every class except the synchronised leaf class, so containers and groups can be
	 * chosen and single persons or computers cannot.
	 */
	protected boolean getSelectableattribute(String strObjectClass) {
		return  !(strObjectClass.equals(strLdapObject));
	}
	
	/**
	 * Queries the agent for the entries below strPath on the server described by hTreeAttributes
	 * and appends a node for each under parent. Group parents list their members; any other parent
	 * lists one level below its DN.
	 */
	private void GetChildren(WinTreeNode parent, String strPath, Hashtable hTreeAttributes) {
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();		
		Hashtable hRequest = new Hashtable();
		
		String strDN;
		String strObjectCategory;
		
		Integer iServerPort = (Integer)hTreeAttributes.get( Handler.DB_ATTRNAME_LDAPPORT );
		Integer iAnonymousAccess = (Integer)hTreeAttributes.get( Handler.DB_ATTRNAME_LDAPANONYMOUSACCESS );
		String  strServerType = (String)hTreeAttributes.get( Handler.DB_ATTRNAME_LDAPTYPE );
		
		String strUserClass = "";
		
		// Set on every call from the server being queried; it decides whether person names are
		// built from userPrincipalName or sAMAccountName.
		fUseMSADService = strServerType.equals("_LDAP_TYPE_MS_AD_");
		
		if (strGroupType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			strUserClass = (String)hTreeAttributes.get( "_DB_ATTR_COMPUTERCLASS_" );
		else
			strUserClass = (String)hTreeAttributes.get( "_DB_ATTR_USERCLASS_" );

		// The default filter matches organizations, organizational units, containers, groups and
		// the configured user or computer class; Domino swaps containers and groups for
		// dominoGroup, and eDirectory drops containers and adds groupOfNames.
		strLdapFilter = "(|(objectclass=organization)(objectclass=organizationalunit)(objectclass=container)(objectclass=group)(objectClass="+strUserClass+"))";
		
		if ( strServerType.equals("_LDAP_TYPE_IBM_DOMINO_") )
			strLdapFilter = "(|(objectclass=organization)(objectclass=organizationalunit)(objectclass=dominoGroup)(objectClass="+strUserClass+"))";

		if ( strServerType.equals("_LDAP_TYPE_NOVELL_EDIRECTORY_"))
			strLdapFilter = "(|(objectclass=organization)(objectclass=organizationalunit)(objectclass=group)(objectclass=groupOfNames)(objectClass="+strUserClass+"))";

		hRequest.put( Handler.AGTMOD_PARAM_LDAPTYPE, strServerType);		
		
		if ( iServerPort != null )
			hRequest.put( Handler.AGTMOD_PARAM_LDAPPORT, iServerPort);
		
		hRequest.put( Handler.AGTMOD_PARAM_LDAPHOSTNAME, (String)hTreeAttributes.get( Handler.DB_ATTRNAME_LDAPHOSTNAME ) );
		hRequest.put( Handler.AGTMOD_PARAM_LDAPBASEDN, (String)hTreeAttributes.get( Handler.DB_ATTRNAME_LDAPBASEDN ) );
		

		// A zero anonymous-access value sends the stored bind DN and password; any other value
		// sends empty credentials.
		if ( iAnonymousAccess.intValue() == 0 ) {
			hRequest.put( Handler.AGTMOD_PARAM_LDAPUSERDN, (String)hTreeAttributes.get( Handler.DB_ATTRNAME_LDAPUSERDN ) );
			hRequest.put( Handler.AGTMOD_PARAM_LDAPPASSWORD, (String)hTreeAttributes.get( Handler.DB_ATTRNAME_LDAPPASSWORD ) );
		}
		else {
			hRequest.put( Handler.AGTMOD_PARAM_LDAPUSERDN, "" );
			hRequest.put( Handler.AGTMOD_PARAM_LDAPPASSWORD, "" );
		}		
		
		hRequest.put( Handler.AGTMOD_PARAM_LDAPENCRYPTPASS, (Boolean)hTreeAttributes.get( Handler.AGTMOD_PARAM_LDAPENCRYPTPASS ) );
		hRequest.put( Handler.AGTMOD_PARAM_LDAPSEARCHDN, strPath );
		hRequest.put( Handler.AGTMOD_PARAM_LDAPSEARCHFILTER, strLdapFilter );

		
		
		// A group's members are read from its member attribute with a base-scope search on the
		// group's own DN, instead of listing one level below it.
		if ( parent.strObjectClass.equals("Group") ) {
			hRequest.put( Handler.AGTMOD_PARAM_LDAPSEARCHATTR, "member" );
			hRequest.put( Handler.AGTMOD_PARAM_LDAPSEARCHSCOPE, "SCOPE_BASE" );
			Hashtable attrValues = new Hashtable();
			attrValues.put( Handler.DB_ATTRNAME_ADMIN_LOGIN, "sAMAccountName" );
			attrValues.put( "_DB_ATTR_USERPRINCIPALNAME_", "userPrincipalName");
			hRequest.put( Handler.AGTMOD_PARAM_LDAPVALUES, attrValues);
			
			// Tells the agent whether members that have the group as their primary group are
			// listed too.
			hRequest.put( Handler.AGTMOD_PARAM_LDAPSHOWMSADPRIMARYUSERS, fIncludePrimaryUsers);
			
			if ( proxy.PerformAction(Handler.AGTMOD_ACTNAME_LDAP_GETGROUPMEMBERS, hRequest)) {
				Vector vEntries = proxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPENTRYDN);
				Vector vCategories = proxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPOBJECTCATEGORY);
		
				// Entries and categories are parallel vectors, as are the values read per index i
				// further on.
				if ( vEntries != null && vCategories != null ) {
					String strSubdomain = new String();
							
					for ( int i = 0; i < vEntries.size(); i++ ) {
						strDN = (String)vEntries.elementAt(i);
						strObjectCategory = (String)vCategories.elementAt(i);

						// Takes the first RDN, e.g. "CN=Doe\, John,OU=Staff" first gives
						// "CN=Doe\", which ends with a backslash and is joined with the next part
						// into "CN=Doe, John".
						StringTokenizer stToken = new StringTokenizer(strDN,",");
						String strRDN = "";
						strRDN = stToken.nextToken();
						// a trailing backslash escapes the comma inside the RDN
						while ( strRDN.endsWith("\\") ) {
							String strNextPart = stToken.nextToken();
							strRDN = strRDN.substring(0, strRDN.length()-1) +","+strNextPart;
						}
						StringTokenizer stToken2 = new StringTokenizer(strRDN,"=");
						
									 			
						// Skips the attribute type so strName gets the value after "=".
						stToken2.nextToken();
						String strName = stToken2.nextToken();
						WinTreeNode item;
						
						if ( strObjectCategory.equals(strLdapObject) ) {
							if ( strGroupType == Handler.OBJECTTYPE_USERGROUP ) {
								Hashtable hEntryValues = (Hashtable)proxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPVALUES).elementAt(i);
								String strNewName = strName;

								// The domain prefix comes from the first DC component, e.g.
								// "CN=jdoe,OU=Users,DC=corp,DC=local" gives "CORP".
								if ( fUseMSADService ) {
									StringTokenizer stSubDomain = new StringTokenizer(strDN,",");
									strSubdomain = stSubDomain.nextToken();
									while ( strSubdomain != null && !strSubdomain.startsWith("DC=") ) {
										strSubdomain = stSubDomain.nextToken();
									}
									if ( strSubdomain != null ) {
										StringTokenizer stAreaName = new StringTokenizer( strSubdomain, "=" );
										stAreaName.nextToken();
										strSubdomain= stAreaName.nextToken().toUpperCase();
									}
								}
								
								if ( strObjectCategory.equals("Person") ) {
									String strAttributeValue;
									strName = strNewName;
									if ( fUseMSADService ) {
										
										strAttributeValue = (String)hEntryValues.get("userPrincipalName");

										if ( strAttributeValue == null ) {
											
											strAttributeValue = (String)hEntryValues.get("sAMAccountName");
											if ( strSubdomain != null && strAttributeValue != null ) {
												strDN = strSubdomain+"\\"+strAttributeValue;
												strName = strAttributeValue;
											}
										}
										else {
											strDN = strAttributeValue;
											
											if ( strDN.lastIndexOf("/") >= 0 )
												strDN = strDN.substring(strDN.lastIndexOf("/")+1);
											strName = new StringTokenizer(strDN, "@").nextToken();
										}																			
									}
									else {
										strName = strNewName;
									}
									item = new WinTreeNode( strName, strDN, strLdapObject, strObjectIcon, hTreeAttributes, getSelectableattribute(strObjectCategory) );
								}
								else {
									// Group members of the synchronised class are stored with that
									// class instead of the reported category, so they share its
									// icon and cannot be selected.
									item = new WinTreeNode( strName, strDN, strLdapObject, strObjectIcon, hTreeAttributes, getSelectableattribute(strObjectCategory) );
								}
							}
							else {
								item = new WinTreeNode( strName, strDN, strLdapObject, strObjectIcon, hTreeAttributes, getSelectableattribute(strObjectCategory) );
							}
						}
						else {
							item = new WinTreeNode( strName, strDN, strObjectCategory, strGroupIcon, hTreeAttributes, getSelectableattribute(strObjectCategory) );
						}

				
						treeModel.insertNodeInto( item,parent,parent.getChildCount() );
					}
				}			
			}
		}
		else {
			// One-level listing below strPath also asks for the login and principal name
			// attributes, which are used for person entries.
			hRequest.put( Handler.AGTMOD_PARAM_LDAPSEARCHSCOPE, "SCOPE_ONELEVEL" );
			Hashtable attrValues = new Hashtable();
			attrValues.put( Handler.DB_ATTRNAME_ADMIN_LOGIN, "sAMAccountName" );
			attrValues.put( "_DB_ATTR_USERPRINCIPALNAME_", "userPrincipalName");
			hRequest.put( Handler.AGTMOD_PARAM_LDAPVALUES, attrValues);
		
		if ( proxy.PerformAction(Handler.AGTMOD_ACTNAME_LDAP_LISTDN, hRequest)) {
			Vector vEntries = null;
			Integer iCount = new Integer(0);
			
			// check login data for DirectoryServer
			if ( proxy.GetLatestResult() != 0 ) {
				String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_FAILED_");
				
				vEntries = proxy.GetFieldAsVector( Handler.AGTMOD_PARAM_LDAPRESULT );
				if ( vEntries != null ) 
					strMessage = (String)vEntries.elementAt(0);
					
				OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
						WidgetLocale.Lookup("_LDAP_MESSAGE_WRAPPER_")+" "+strMessage, JOptionPane.ERROR_MESSAGE );

				return;
			}

			vEntries = proxy.GetFieldAsVector( Handler.AGTMOD_PARAM_LDAPENTRYCOUNT );
			if ( vEntries != null ) 
				iCount = (Integer)vEntries.elementAt(0);
			
			
			// An entry count of 0, or a missing count, leaves parent without children.
			if ( iCount.intValue() != 0 ) {
				vEntries = proxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPENTRYDN);
				Vector vCategories = proxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPOBJECTCATEGORY);
		
				if ( vEntries != null ) {
					String strSubdomain = new String();
							
					for ( int i = 0; i < vEntries.size(); i++ ) {
						strDN = (String)vEntries.elementAt(i);
	
						StringTokenizer stToken = new StringTokenizer(strDN,",");
						String strRDN = "";
						strRDN = stToken.nextToken();
						// a trailing backslash escapes the comma inside the RDN
						while ( strRDN.endsWith("\\") ) {
							String strNextPart = stToken.nextToken();
							strRDN = strRDN.substring(0, strRDN.length()-1) +","+strNextPart;
						}
						StringTokenizer stToken2 = new StringTokenizer(strRDN,"=");
						
									 			
						stToken2.nextToken();
						String strName = stToken2.nextToken();
						WinTreeNode item;
						
						strObjectCategory = Handler.AGTMOD_OBJECT_ORGANIZATIONAlUNIT;
						strObjectCategory = (String)vCategories.elementAt(i);
						// Any category outside the listed ones is shown as an organizational unit,
						// so it gets the group icon and can be selected.
						if ( !(strObjectCategory.equals(strLdapObject)||
								strObjectCategory.equals(Handler.AGTMOD_OBJECT_ORGANIZATION) ||
								strObjectCategory.equals(Handler.AGTMOD_OBJECT_ORGANIZATIONAlUNIT) ||strObjectCategory.equals(Handler.AGTMOD_OBJECT_CONTAINER)||
								strObjectCategory.equals("Group") ) ) {
							strObjectCategory = Handler.AGTMOD_OBJECT_ORGANIZATIONAlUNIT;
						}
						
						if ( strObjectCategory.equals(strLdapObject) ) {
							if ( strGroupType == Handler.OBJECTTYPE_USERGROUP ) {
								Hashtable hEntryValues = (Hashtable)proxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPVALUES).elementAt(i);
								String strNewName = strName;

								if ( fUseMSADService ) {
									StringTokenizer stSubDomain = new StringTokenizer(strDN,",");
									strSubdomain = stSubDomain.nextToken();
									while ( strSubdomain != null && !strSubdomain.startsWith("DC=") ) {
										strSubdomain = stSubDomain.nextToken();
									}
									StringTokenizer stAreaName = new StringTokenizer( strSubdomain, "=" );
									stAreaName.nextToken();
									strSubdomain= stAreaName.nextToken().toUpperCase();
								}
								
								if ( strObjectCategory.equals("Person") ) {
									String strAttributeValue;
									strName = strNewName;
									if ( fUseMSADService ) {
										
										strAttributeValue = (String)hEntryValues.get("userPrincipalName");

										if ( strAttributeValue == null ) {
											
											strAttributeValue = (String)hEntryValues.get("sAMAccountName");
											if ( strSubdomain != null && strAttributeValue != null ) {
												strDN = strSubdomain+"\\"+strAttributeValue;
												strName = strAttributeValue;
											}
										}
										else {
											strDN = strAttributeValue;
											
											if ( strDN.lastIndexOf("/") >= 0 )
												strDN = strDN.substring(strDN.lastIndexOf("/")+1);
											strName = new StringTokenizer(strDN, "@").nextToken();
										}																			
									}
									else {
										strName = strNewName;
									}
									item = new WinTreeNode( strName, strDN, strObjectCategory, strObjectIcon, hTreeAttributes, getSelectableattribute(strObjectCategory) );
								}
								else {
									item = new WinTreeNode( strName, strDN, strObjectCategory, strObjectIcon, hTreeAttributes, getSelectableattribute(strObjectCategory) );
								}
							}
							else {
								item = new WinTreeNode( strName, strDN, strObjectCategory, strObjectIcon, hTreeAttributes, getSelectableattribute(strObjectCategory) );
							}
						}
						else {
							item = new WinTreeNode( strName, strDN, strObjectCategory, strGroupIcon, hTreeAttributes, getSelectableattribute(strObjectCategory) );
						}

						treeModel.insertNodeInto( item,parent,parent.getChildCount() );
					}
				}			
				else {
					// A copy is logged so the password can be removed from it while hRequest stays
					// unchanged.
					Hashtable hLoggedRequest = new Hashtable(hRequest);
					hLoggedRequest.remove( Handler.AGTMOD_PARAM_LDAPPASSWORD );
					System.out.println("*** Error  "+hLoggedRequest);
				}
					
			}
			}
		}
	}

	
	/**
	 * Tree node carrying the LDAP data for one entry; its label is the display name.
	 * fHasPrimaryUsers starts at the current primary-users setting, which records the mode its
	 * children are loaded under.
	 */
	public class WinTreeNode extends DefaultMutableTreeNode {
		public WinTreeNode(Integer iId, String strLabel, String strEntryDN, String strObjectClass, String strIcon, Hashtable hAttributes, boolean fSelectable) {
			super(strLabel);
			this.iId = iId;
			this.strIcon = strIcon;
			this.strEntryDN = strEntryDN;
			this.strObjectClass = strObjectClass;
			Attributes = hAttributes;
			this.fSelectable = fSelectable;
			this.fHasPrimaryUsers = fIncludePrimaryUsers;
		}	
		
		/**
		 * Used for LDAP entries, which keep the default id 0; only server nodes get a real id.
		 */
		public WinTreeNode(String strLabel, String strEntryDN, String strObjectClass, String strIcon, Hashtable hAttributes, boolean fSelectable) {
			super(strLabel);
			this.strIcon = strIcon;
			this.strEntryDN = strEntryDN;
			this.strObjectClass = strObjectClass;
			Attributes = hAttributes;
			this.fSelectable = fSelectable;
			this.fHasPrimaryUsers = fIncludePrimaryUsers;
		}

		public Integer iId = new Integer(0);
		public String strEntryDN = new String();
		public String strObjectClass = new String();
		public String strIcon;
		public Hashtable Attributes;
		public boolean fSelectable;
		public boolean fHasPrimaryUsers;
		
    }

	
	/**
	 * Draws each node with the icon path stored on it, loaded through IconTable on each paint.
	 */
	class WinPopupRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object obj, boolean sel, boolean expanded,boolean leaf, int row, boolean hasFocus) {
			
			super.getTreeCellRendererComponent(tree, obj, sel, expanded, leaf, row, hasFocus);
			
			setIcon( IconTable.LoadImageIcon(((WinTreeNode)obj).strIcon));
			
			return this;	
		}
	}		

	
	private JPanel mainPanel = new JPanel();
	protected JTree tree;
	private WinTreeNode RootNode;
	private DefaultTreeModel treeModel;
	private JScrollPane scrollTree;
	private JCheckBox cbAllObjects;
	private String strCheckLabel;
	private JCheckBox cbIncludePrimaryUsers;
	private String strCheckPrimaryUsersLabel;
	/**
	 * Shared by loading, node construction and OkClicked; it changes only through the
	 * primary-users checkbox.
	 */
	private boolean fIncludePrimaryUsers = false;
	/**
	 * Starts empty for the root and is replaced by a server's attributes when that server's node
	 * is first expanded.
	 */
	private Hashtable CurrentAttributes = new Hashtable();
	
	/**
	 * Action commands that let actionPerformed tell the two checkboxes apart from the base class
	 * events.
	 */
	private String EVENT_ALLOBJECTS = "event_allobjects";
	private String EVENT_INCLUDEPRIMARYUSERS = "event_includeprimaryusers";
	
	private boolean fUseMSADService;

}
