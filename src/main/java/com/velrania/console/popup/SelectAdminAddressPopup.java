/*
 * Lets the user pick administrator mail addresses, either from a tree of administrators and
 * administrator groups fetched through the agent proxy or typed by hand, and appends them to a
 * text field that belongs to the calling mail popup. The constructor disables the parent popup and
 * builds the layout. Selecting a tree node with no children loads them on demand through
 * GetAllAtoms or GetSubGroups. OK chooses SetAddressFromTree or SetAddressFromText from the radio
 * buttons; both end in AddItem, which joins addresses with ";" and skips repeats. GetAdminInfo
 * passes its results to SetAddressFromTree through the strTempAddress and strTempLogin fields, not
 * through a return value.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Popup that writes into a caller-supplied text field and keeps the calling MailPopup disabled
 * until OK succeeds or Cancel is pressed.
 */
public class SelectAdminAddressPopup extends PopupBase
{

	

///////////////////////////////////////////////////////////////////////////
// **** CONSTRUCTORS **** //
///////////////////////////////////////////////////////////////////////////
public SelectAdminAddressPopup(	ConsoleNodeServices consoleServices, 
								MailPopup parentFrame, 
								JTextField txtFieldAddress)
{
	super(	WidgetLocale.Lookup("_WINTITLE_SELECTADDRESS_POPUP_"), 
			consoleServices, 
			WidgetLocale.Lookup("_POPUP_SELECTADDRESS_NOTE_"));
	
	
    
	this.consoleServices		= consoleServices;
	this.txtFieldAddress		= txtFieldAddress;
	this.parentFrame	    	= parentFrame;
	
	// The parent may be null; it is re-enabled only in CancelClicked and in OkClicked after a
	// successful selection.
	if (this.parentFrame != null)
		this.parentFrame.setEnabled (false);
	
	addComponentListener (this);
	
	// The icon has to be fetched before CreateAndPlaceObjects runs, because the two top-level tree
	// nodes are built with strGroupIcon.
	strGroupIcon = this.consoleServices.GetNodeIconForObjectType (Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
	
	// Building comes before CenterWindow so that the window has its packed size when it is
	// positioned.
	CreateAndPlaceObjects();
	CenterWindow();

}	



///////////////////////////////////////////////////////////////////////////
// **** METHODS **** //
///////////////////////////////////////////////////////////////////////////
private void CreateAndPlaceObjects()
{
	// Make them:
	GridBagConstraints	constraints1	= new GridBagConstraints(); 
	GridBagConstraints	constraints2	= new GridBagConstraints(); 
	GridBagConstraints	constraints3	= new GridBagConstraints(); 
	GridBagConstraints	constraints4	= new GridBagConstraints();
	JPanel				panObjects	= new JPanel();
		
	panObjects.setPreferredSize (new Dimension (400, 300));
	panObjects.setLayout (new GridBagLayout());
	
	// radio from list
	constraints1.gridx		= 0;
    constraints1.gridy		= 1;
    constraints1.fill		= GridBagConstraints.HORIZONTAL;
    constraints1.weightx	= 1.0;
    constraints1.insets 	= new java.awt.Insets(5, 10, 5, 10);
	radioFromList.setActionCommand (EVENT_FROMLIST);
	radioFromList.addActionListener (this);
	// List mode is the starting state, so the text field is disabled further down to match it.
	radioFromList.setSelected (true);
	radioFromList.setFont(DefaultFontPB);
	panObjects.add(radioFromList, constraints1); 
	
	// Tree
	constraints2.gridx		= 0;
    constraints2.gridy		= 2;
    constraints2.gridheight	= 1;
    constraints2.fill		= GridBagConstraints.BOTH;
    constraints2.anchor		= GridBagConstraints.CENTER;
    constraints2.weightx 	= 1.0;
    constraints2.weighty	= 1.0;
    constraints2.insets 	= new java.awt.Insets(5, 10, 5, 10);
	
	// The root is created with its flag set to false and is hidden by setRootVisible(false), so
	// the two nodes below it appear as the top level.
	RootNode	= new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLEOBJECTS_"), "?icon?", WidgetLocale.Lookup("_NODENAME_AVAILABLEOBJECTS_"), false);
	treeModel 	= new DefaultTreeModel (RootNode);
	WinPopupTreeNode	childnode;
	// Both top-level nodes carry the administrator-group type and are selectable. The selection
	// listener tells them apart by their localized label, not by type.
	childnode	= new WinPopupTreeNode(		WidgetLocale.Lookup("_NODENAME_ADMIN_"), 
											strGroupIcon, 
											Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, 
											true);
	// Inserting through the model appends at index getChildCount() and notifies the model's
	// listeners, which is how the lazily loaded children show up later.
	treeModel.insertNodeInto (childnode, RootNode, RootNode.getChildCount());
	childnode	= new WinPopupTreeNode(		WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"), 
											strGroupIcon, 
											Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, 
											true);
	treeModel.insertNodeInto (childnode, RootNode, RootNode.getChildCount());
	
	tree = new JTree (treeModel);
	// Single selection makes getLastSelectedPathComponent the one node that SetAddressFromTree
	// acts on.
	tree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
	tree.setShowsRootHandles (true);
	tree.setRootVisible (false);
	tree.setCellRenderer (new WinPopupRenderer());
	
	tree.setFont(DefaultFontPB);
	JScrollPane treeScrollPane = new JScrollPane (tree);
	treeScrollPane.setPreferredSize (new Dimension (100, 150));
	panObjects.add (treeScrollPane, constraints2);

	// radio manually
	constraints3.gridx	= 0;
    constraints3.gridy	= 3;
    constraints3.fill	= GridBagConstraints.HORIZONTAL;
    constraints3.weightx	= 1.0;
    constraints3.weighty	= 0.0;
    constraints3.insets 	= new java.awt.Insets(5, 10, 5, 10);
	radioManual.setActionCommand (EVENT_MANUALLY);
	radioManual.addActionListener (this);
	radioManual.setSelected (false);
	radioManual.setFont(DefaultFontPB);
	panObjects.add(radioManual, constraints3); 
	
	// textfield
	constraints4.gridx		= 0;
    constraints4.gridy		= 4;
    constraints4.fill		= GridBagConstraints.HORIZONTAL;
    constraints4.anchor		= GridBagConstraints.CENTER;
    constraints4.weightx 	= 1.0;
    constraints4.insets 	= new java.awt.Insets(5, 10, 5, 10);
	textAddress.setEnabled (false);
	textAddress.setFont(DefaultFontPB);
	panObjects.add (textAddress, constraints4); 
	
	mainPanel = new JPanel();
	mainPanel.setLayout (new BorderLayout());
	mainPanel.add (panObjects, BorderLayout.CENTER);
	GetPanel().add(mainPanel);
	
	pack();
	setResizable(true);
		
	tree.addTreeSelectionListener (
		new TreeSelectionListener () 
		{
			public void valueChanged (TreeSelectionEvent event)
			{	
				WinPopupTreeNode	node;
						
				// Returns null when the selection is cleared. The listener then does nothing and
				// leaves the OK button state as it was.
				node = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
				if (node == null) 
				return;
				
				// Children load lazily, only while a node has none. A group whose queries return
				// nothing stays empty and is queried again each time it is selected.
				if (node.getChildCount() == 0)
				{
					// The all-administrators node is matched by its label. Administrator leaves
					// were built with OBJECTTYPE_ADMINISTRATOR, so they match neither branch and
					// load nothing.
					if (node.toString().equals(WidgetLocale.Lookup("_NODENAME_ADMIN_")))
						GetAllAtoms (node);
					else if (node.strDescription == Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)
						GetSubGroups (node);
					
				}
	
				// Each node built in this class is selectable, so selecting any visible node
				// enables OK.
				SetIsOkButtonEnabled (node.fSelectable);				
			}
		}
	);
	
	tree.addMouseListener (new TreeMouseAdapter (tree, consoleServices));
	
}  



/**
 * Picks one of two queries from the node's label. The top "admin groups" node receives every
 * administrator group. Any other group node receives its direct subgroups and then its direct
 * members.
 */
private void GetSubGroups (WinPopupTreeNode node)
{
	AgentXmlProxy	xmlProxy;

	xmlProxy = consoleServices.GetAgentProxy();
	String	strTemp				= node.toString();
	// The top groups node takes the first branch, which does not use this id.
	Integer	iId					= node.iId;
	Vector 	vActionResults		= null;
	Hashtable	h;
	String		strObjectName;
	Integer		iObjectId;
	String		strObjectSmallIcon;
	WinPopupTreeNode	childnode;
	if (strTemp.equals (WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_")))
	{	
		Hashtable ht = new Hashtable();
		ht.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
		// On failure nothing is inserted, so the node stays empty and the next selection retries
		// the query.
		if (xmlProxy.PerformAction (Handler.DB_ACTNAME_OBJECT_LIST, ht) == true)
		{
			vActionResults = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);		
			if (vActionResults != null)
				for (int i = 0; i < vActionResults.size(); i++)
				{
					h = (Hashtable)vActionResults.elementAt (i);
					strObjectName = (String)h.get (Handler.DB_PARAM_OBJECTNAME);
					iObjectId = (Integer)h.get (Handler.DB_PARAM_OBJECTID);
					strObjectSmallIcon =(String)h.get (Handler.DB_PARAM_OBJECTSMALLICON);
					childnode = new WinPopupTreeNode(	iObjectId, 
														strObjectName, 
														strObjectSmallIcon, 
														Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, 
														true);
					treeModel.insertNodeInto (childnode, node, node.getChildCount());			
				}		
		}
		else System.out.println ("*** FAILED !! ************************");
	}
	else
	{
		Hashtable ht = new Hashtable();
		ht.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
		// Subgroups are inserted before members. For example, a group with subgroup A and members
		// x and y lists A, x, y.
		ht.put (Handler.DB_PARAM_OBJECTID, iId);
		ht.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);
		if (xmlProxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ht) == true)
		{
			vActionResults = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);		
			if (vActionResults != null)										
				for (int i = 0; i < vActionResults.size(); i++)
				{
					h = (Hashtable) vActionResults.elementAt(i);
					iObjectId = (Integer)h.get (Handler.DB_PARAM_OBJECTID);
					strObjectName = (String)h.get (Handler.DB_PARAM_OBJECTNAME);
					strObjectSmallIcon = (String)h.get (Handler.DB_PARAM_OBJECTSMALLICON);
					childnode = new WinPopupTreeNode(	iObjectId, 
														strObjectName, 
														strObjectSmallIcon, 
														Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, 
														true);
					treeModel.insertNodeInto (childnode, node, node.getChildCount());			
				}
		}
											
		// The same table is reused; only the relation name changes between the two queries.
		ht.clear();
		ht.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
		ht.put (Handler.DB_PARAM_OBJECTID, iId);
		ht.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
		if (xmlProxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ht) == true)
		{
			vActionResults = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);		
			if (vActionResults != null)
				for (int i = 0; i < vActionResults.size(); i++)
				{
					h = (Hashtable) vActionResults.elementAt(i);
					iObjectId = (Integer)h.get (Handler.DB_PARAM_OBJECTID);
					strObjectName = (String)h.get (Handler.DB_PARAM_OBJECTNAME);
					strObjectSmallIcon = (String)h.get (Handler.DB_PARAM_OBJECTSMALLICON);
					// Members are typed as administrators, so selecting one later takes the
					// single-administrator branch of SetAddressFromTree and loads no children.
					childnode = new WinPopupTreeNode(	iObjectId, 
														strObjectName, 
														strObjectSmallIcon, 
														Handler.OBJECTTYPE_ADMINISTRATOR, 
														true);
					treeModel.insertNodeInto (childnode, node, node.getChildCount());			
				}
		}
	}
	h = null;	
}    

/**
 * Returns the ids of a group's direct members only; members of its subgroups are not included. On
 * a failed call or an empty result the vector comes back empty.
 */
private Vector GetDirectMembers (Integer iId)
{
	AgentXmlProxy	xmlProxy;
	
    xmlProxy		= consoleServices.GetAgentProxy();
	Vector vMembers = new Vector();
	
	Hashtable ht = new Hashtable();
	ht.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
	ht.put (Handler.DB_PARAM_OBJECTID, iId);
	ht.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
	if (xmlProxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ht) == true)
	{
		Vector vActionResults = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);		
		if (vActionResults != null)
			for (int i = 0; i < vActionResults.size(); i++)
			{
				Hashtable h = (Hashtable) vActionResults.elementAt(i);
				vMembers.add ((Integer)h.get (Handler.DB_PARAM_OBJECTID));
			}		
	}	
	ht = null;
	
	return vMembers;
}
    

/**
 * Fills the given node with every administrator as a selectable leaf, in the order the agent
 * returns them.
 */
private void GetAllAtoms (WinPopupTreeNode node)
{
	AgentXmlProxy	xmlProxy;
    
    xmlProxy		= consoleServices.GetAgentProxy();
	Vector vActionResults = null;
	
	Hashtable ht = new Hashtable();
	ht.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
	if (xmlProxy.PerformAction (Handler.DB_ACTNAME_OBJECT_LIST, ht) == true)
	{
		vActionResults = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);		
		
		if (vActionResults != null)
			for (int i = 0; i < vActionResults.size(); i++)
			{
				Hashtable h = (Hashtable) vActionResults.elementAt(i);
				String strObjectName = (String)h.get (Handler.DB_PARAM_OBJECTNAME);
				Integer iObjectId = (Integer)h.get (Handler.DB_PARAM_OBJECTID);
				String strObjectSmallIcon =(String)h.get(Handler.DB_PARAM_OBJECTSMALLICON);
				WinPopupTreeNode childnode = new WinPopupTreeNode(	iObjectId, 
																	strObjectName, 
																	strObjectSmallIcon, 
																	Handler.OBJECTTYPE_ADMINISTRATOR, 
																	true);
				treeModel.insertNodeInto (childnode, node, node.getChildCount());			
			}		
	}
	ht = null;
}

    
    
/**
 * Results go into strTempAddress and strTempLogin rather than a return value. With several rows
 * the last one wins. The address is reset to null and the login to empty first, so a failed call
 * leaves nothing of the previous administrator.
 */
private void GetAdminInfo (Integer iId)
{
	AgentXmlProxy	xmlProxy;
	strTempAddress	= null;
	strTempLogin	= "";
    
    xmlProxy		= consoleServices.GetAgentProxy();
	Vector vActionResults = null;
	
	Hashtable ht = new Hashtable();
	ht.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
	ht.put (Handler.DB_PARAM_OBJECTID, iId);
	if (xmlProxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETATTR, ht) == true)
	{
		vActionResults = xmlProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);		
		if (vActionResults != null)
			for (int i = 0; i < vActionResults.size(); i++)
			{
				Hashtable h = (Hashtable) vActionResults.elementAt(i);
				// If a row has no mail attribute, the address becomes null. SetAddressFromTree
				// treats that the same as an empty address.
				strTempAddress = (String)h.get (Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
				strTempLogin = (String)h.get (Handler.DB_ATTRNAME_ADMIN_LOGIN);
			}
	}
	ht = null;
}


public void AddItem (JTextField txtFieldMail, String strItem)
{
	String strTempItem = txtFieldMail.getText();
	
	if (strTempItem.equals (""))
	{
		txtFieldMail.setText (strItem);
	}			
	else
	{
		// Removes one trailing ";" from the local copy only. If the item turns out to be a repeat,
		// the field keeps its original text.
		if (strTempItem.lastIndexOf (new String (";")) == strTempItem.length()-1)
			strTempItem = strTempItem.substring (0, strTempItem.length()-1);
			
		// A field holding just ";" becomes empty after stripping and is replaced by the item.
		if (strTempItem.equals (""))
			txtFieldMail.setText (strItem);			
		else
		{
			if (strTempItem.indexOf (new String (";")) != -1)													// Multi-Adresssen:
			{
				StringTokenizer token = new StringTokenizer (strTempItem, ";");					// Adressen andhand des ";" trennen
				while (token.hasMoreTokens())	
					if (token.nextToken().equals (strItem))
						return;												// Doppelt vorhanden => nicht einfuegen
			}
			else
			{
				if (strTempItem.equals (strItem)) 
					return;
			}
			txtFieldMail.setText (strTempItem + ";" + strItem);
		}
	}
}


/**
 * Accepts the typed text only if it contains at least one '@' and at least one '.', in any order
 * and at any position; for example "x.y@z" passes. On false an error dialog has been shown and
 * OkClicked keeps the popup open.
 */
private boolean SetAddressFromText()
{
	String strTempText = textAddress.getText();
	Character cATToCheck = new Character ('@');
	Character cDOTToCheck = new Character ('.');
	Character cTemp;
	boolean fContainsAT = false;
	boolean fContainsDOT = false;
	
	if (!strTempText.equals (""))
	{
		for (int col = 0; col < strTempText.length(); col++)
		{
			cTemp = new Character (strTempText.charAt(col));
			if (cTemp.compareTo(cATToCheck) == 0)
				fContainsAT = true;
			if (cTemp.compareTo(cDOTToCheck) == 0)
				fContainsDOT = true;
		}
		if (fContainsDOT && fContainsAT)
		{
			AddItem (txtFieldAddress, strTempText);
			return true;
		}
		else OptionPane.ShowMessageDialog(	consoleServices, 
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
												WidgetLocale.Lookup("_MESSAGEBOX_MAIL_INVALIDADDRESS_"), 
												OptionPane.ERROR_MESSAGE);
	}
	else OptionPane.ShowMessageDialog(	consoleServices, 
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
											WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOMAILADDRESS_"), 
											OptionPane.ERROR_MESSAGE);

	return false;
}
    

/**
 * Expects a node to be selected. A node typed as administrator adds that one address; any other
 * node is treated as a group and adds the addresses of its direct members.
 */
private boolean SetAddressFromTree()
{	
	String strTempItem = new String ();
	Vector vNotFound = new Vector();
	WinPopupTreeNode treenode = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
	Integer			iId 		= treenode.iId;
	String			strName 	= treenode.toString();
	
	if (treenode.strDescription == Handler.OBJECTTYPE_ADMINISTRATOR)
	{
		// GetAdminInfo sets strTempAddress and strTempLogin, which are read right after the call.
		GetAdminInfo (iId);
		strTempItem = strTempAddress;		
		if (strTempItem == null)
		{
			OptionPane.ShowMessageDialog(	consoleServices, 
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
													WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOADMINMAILADDRESS_"), 
													OptionPane.ERROR_MESSAGE);			
			return false;	
		}
		if (strTempItem.equals (""))
		{
			OptionPane.ShowMessageDialog(	consoleServices, 
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
													WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOADMINMAILADDRESS_"), 
													OptionPane.ERROR_MESSAGE);			
			return false;
		}
		else
			AddItem (txtFieldAddress, strTempItem);
	}
	else		// admin group
	{
		int iAnswer;
		// Addresses are collected first and added only once every member has been checked, so
		// aborting part way leaves the field unchanged.
		Vector vSelectedAdmins = GetDirectMembers (iId);		
		if (vSelectedAdmins != null)
		{
			for (int i = 0; i < vSelectedAdmins.size(); i++)
			{
				GetAdminInfo ((Integer)vSelectedAdmins.elementAt(i));
				strTempItem = strTempAddress;		// gefundene Administratoradressen.
				if (strTempItem != null && !strTempItem.equals (""))
					vNotFound.add (strTempItem);
				else
				{
					// strTempLogin, set by the GetAdminInfo call just above, names the
					// administrator who lacks an address.
					iAnswer = OptionPane.ShowConfirmDialog (	consoleServices, 
																WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
																WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOADMINMAILADDRESS_") + " "+ strTempLogin + " " + WidgetLocale.Lookup("_MESSAGEBOX_CONTINUE_"),
																OptionPane.QUESTION_MESSAGE);
					// An answer of 0 aborts the whole selection and keeps the popup open; any
					// other answer skips this member. For example, with members 1, 2 and 3, where
					// 2 has no address and the answer is not 0, the addresses of 1 and 3 are
					// added.
					if (iAnswer == 0)
						return false;
				}
			}
			// AddItem drops addresses already present in the field, including repeats within this
			// group.
			for (int j = 0; j < vNotFound.size(); j++) AddItem (txtFieldAddress, (String)vNotFound.elementAt (j));
		}
	}
	// Also reached for a group with no direct members, which closes the popup without adding
	// anything.
	return true;
}    

	
	
/**
 * The parent is re-enabled before the window closes, so it never stays disabled after Cancel.
 */
protected void CancelClicked()
{
	if (parentFrame != null)
		parentFrame.setEnabled (true);
	
	CloseWindow();
}
	


/**
 * A false result from either setter returns early, so the popup stays open and the parent stays
 * disabled until the input is corrected or Cancel is pressed.
 */
protected void OkClicked()
{
	if (radioFromList.isSelected())
	{
		if (!SetAddressFromTree())
			return;
	}
	else
	{
		if (!SetAddressFromText())
			return;
	}
	
	if (parentFrame != null)
		parentFrame.setEnabled (true);

	CloseWindow();
}


    
    
/**
 * The two radio buttons are kept mutually exclusive here by hand. The tree and the text field are
 * enabled only while their own mode is active.
 */
public void actionPerformed (ActionEvent event)
{
	String strCommand = event.getActionCommand();

	if (strCommand.equals (EVENT_MANUALLY))
	{
		radioFromList.setSelected (false);
		radioManual.setSelected (true);
		textAddress.setEnabled (true);
		tree.setEnabled (false);
	}
	
	else if (strCommand.equals (EVENT_FROMLIST))
	{
		radioFromList.setSelected (true);
		radioManual.setSelected (false);
		textAddress.setEnabled (false);
		// Leaving manual mode clears the typed text.
		textAddress.setText ("");
		tree.setEnabled (true);
	}

	else super.actionPerformed (event);
}



///////////////////////////////////////////////////////////////////////////
// **** MEMBERS **** //
///////////////////////////////////////////////////////////////////////////
private ConsoleNodeServices	consoleServices;

private boolean						fIsGroup;
private String						strGroupIcon;
/**
 * The caller's field that receives the chosen addresses through AddItem.
 */
private JTextField					txtFieldAddress;
private MailPopup						parentFrame;
/**
 * Output slots written by GetAdminInfo and read right after each call in SetAddressFromTree.
 */
private String						strTempAddress;
private String						strTempLogin;

protected JTree 			tree;	
private WinPopupTreeNode	RootNode;
private DefaultTreeModel 	treeModel;

	
private JPanel	mainPanel;


private JTextField		textAddress		= new JTextField();
private JRadioButton	radioFromList	= new JRadioButton(WidgetLocale.Lookup("_POPUP_SELECT_FROMLIST_"));		
private JRadioButton	radioManual		= new JRadioButton(WidgetLocale.Lookup("_POPUP_SELECT_MANUALLY_"));


private int				iStartupWidth;
private int				iStartupHeight;

/**
 * Action commands set on the two radio buttons and matched in actionPerformed; any other command
 * goes to the base class.
 */
public static final String EVENT_FROMLIST	= "event_fromlist";
public static final String EVENT_MANUALLY	= "event_manually";



///////////////////////////////////////////////////////////////////////////
// **** INNER CLASS **** //
///////////////////////////////////////////////////////////////////////////
class WinPopupRenderer extends DefaultTreeCellRenderer
{
	public WinPopupRenderer()
	{
		super();
		
	}
	
    // Sets the node's own icon and, for administrator and administrator
	// group icons, the matching grey icon shown when the tree is disabled.
    public Component 	getTreeCellRendererComponent (	JTree tree, 
														Object value, 
														boolean sel, 
														boolean expanded, 
														boolean leaf, 
														int row, 
														boolean hasFocus)
	{
		// The base call sets the label text and selection colours; only the icons are replaced
		// afterwards.
		super.getTreeCellRendererComponent (tree, value, sel,
						expanded, leaf, row, hasFocus);

		WinPopupTreeNode node = (WinPopupTreeNode) value;

		setIcon (IconTable.LoadImageIcon( node.strIcon ));
		
		// The grey icons are used when the tree is disabled, which happens when manual entry is
		// chosen in actionPerformed.
		if ( node.strIcon.equals(  "admin/administrator.gif" ) || node.strIcon.equals(  "admin/administrator_grey.gif" )  )
		{
			setDisabledIcon( IconTable.LoadImageIcon( "admin/administrator_grey.gif" ) );
		}
		else if (node.strIcon.equals(  "admingrp/admingrp.gif" ) || node.strIcon.equals(  "admingrp/admingrp_grey.gif" )  )
		{
			setDisabledIcon( IconTable.LoadImageIcon( "admingrp/admingrp_grey.gif" ) );
		}
        return this;
	}
}



}
