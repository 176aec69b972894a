/*
 * Shows a dialog in which the user picks one mail recipient, either from a tree of administrators
 * and administrator groups or by typing a login and an address. The constructor builds the layout,
 * and the tree's selection listener fills a node's children from the agent proxy the first time it
 * is selected (GetAllAtoms for the admin category, GetSubGroups for group nodes). OkClicked
 * chooses SetAddressFromTree or SetAddressFromText based on the selected radio button. On success
 * that method appends four entries to the caller-owned vecInfos (admin id, group id, name,
 * address) and the window closes; on failure an error dialog appears and the window stays open.
 * GetAdminInfo passes its results to SetAddressFromTree through the strTempAddress and
 * strTempLogin fields.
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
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

public class TaskSelectAdminAddressPopup extends PopupBase
{
   /**
    * Source of the agent proxy used for every query and of the icon name for group nodes.
    */
   private ConsoleNodeServices consoleServices;

   private boolean fIsGroup;
   /**
    * Icon name for administrator groups, resolved in the constructor before the tree's category
    * nodes are built with it.
    */
   private String strGroupIcon;
   
   private JTextField txtFieldAddress;
   /**
    * Caller-supplied output vector; a successful OK appends exactly four elements in the order
    * admin id, group id, name, address, with 0 for whichever id does not apply.
    */
   private Vector vecInfos;
   private MailPopup parentFrame;
   /**
    * Written by GetAdminInfo and read by SetAddressFromTree immediately after that call; the pair
    * acts as the return value of the query.
    */
   private String strTempAddress;
   private String strTempLogin;
   
   protected JTree tree;
   /** the root node of the tree */
   private WinPopupTreeNode             RootNode;
	/** the tree model */
   private DefaultTreeModel		 treeModel;

   private JPanel mainPanel;

/*=========================================================================*/
   public TaskSelectAdminAddressPopup(ConsoleNodeServices consoleServices, Vector vecInfos)
   {
      // Passes the localized window title and the note text shown in the popup to the base class.
      super(WidgetLocale.Lookup("_WINTITLE_SELECTADDRESS_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_SELECTADDRESS_NOTE_"));

      this.consoleServices = consoleServices;
      this.vecInfos = vecInfos;
      addComponentListener(this);
      
      // Must run before CreateAndPlaceObjects, because the two category nodes are created with
      // this icon.
      this.strGroupIcon = this.consoleServices.GetNodeIconForObjectType(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);

      CreateAndPlaceObjects();
      // Centering is done after CreateAndPlaceObjects because its pack() call sets the final
      // window size.
      CenterWindow();   
   }
   
/*=========================================================================*/
   /** 
    *    Method: <b>CreateAndPlaceObjects</b>
    *    <p>
    *    <b>Description: </b>Puts the window objects at the defined place.
    */
   /*======================================================================*/
   private void CreateAndPlaceObjects()
   {
      // One constraint object per row of radioPanel: the list radio at row 1, the tree at row 2,
      // the manual radio at row 3 and the manual fields at row 4.
      GridBagConstraints            gbc1          = new GridBagConstraints();
      GridBagConstraints            gbcTree       = new GridBagConstraints();
      GridBagConstraints            gbc2          = new GridBagConstraints();
      GridBagConstraints            gbcTools      = new GridBagConstraints();
      
      JPanel radioPanel = new JPanel();
      radioPanel.setPreferredSize(new Dimension(400,300));
 		radioPanel.setLayout(new GridBagLayout());
 		gbc1.gridx = 0;
 		gbc1.gridy = 1;
 		gbc1.fill = GridBagConstraints.HORIZONTAL;
 		gbc1.weightx = 1.0;
 		gbc1.insets = new Insets(5, 10, 5, 10);
 		// The action command routes clicks to actionPerformed in this class, which switches
 		// between list and manual mode.
 		radioFromList.setActionCommand(EVENT_FROMLIST); 		
 		radioFromList.addActionListener(this);
 		// List mode is the starting state, which is why the text fields are created disabled
 		// below.
 		radioFromList.setSelected(true);
 		radioFromList.setFont(DefaultFontPB);
 		radioPanel.add(radioFromList,gbc1);
 		
 		gbcTree.gridx = 0;
 		gbcTree.gridy = 2;
 		gbcTree.gridheight = 1;
 		gbcTree.fill = GridBagConstraints.BOTH;
 		gbcTree.anchor = GridBagConstraints.CENTER;
 		gbcTree.weightx = 1.0;
 		gbcTree.weighty = 1.0;
 		gbcTree.insets = new Insets(5, 10, 5, 10);
 		// The root is hidden by setRootVisible(false), so its two children appear as the top-level
 		// entries.
 		RootNode = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLEOBJECTS_"), "?icon?", WidgetLocale.Lookup("_NODENAME_AVAILABLEOBJECTS_"), false);
      treeModel = new DefaultTreeModel(RootNode);
      
 		// This node carries the group type as its description, but the listener checks its name
 		// first so that selecting it lists all administrators rather than groups.
 		WinPopupTreeNode adminNode = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_ADMIN_"), strGroupIcon, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, true); 
      // Inserting at getChildCount() appends, so the admin category comes before the groups
      // category.
      treeModel.insertNodeInto(adminNode, RootNode, RootNode.getChildCount());
      WinPopupTreeNode adminGroupNode = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"), strGroupIcon, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, true);
      treeModel.insertNodeInto(adminGroupNode, RootNode, RootNode.getChildCount());
 		tree = new JTree(treeModel);
 		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
 		tree.setShowsRootHandles(true);
 	   tree.setRootVisible(false);
 		// The custom renderer supplies per-node icons and the grey icons shown while the tree is
 		// disabled in manual mode.
 		tree.setCellRenderer(new WinPopupRenderer());
 		tree.setFont(DefaultFontPB);
 		JScrollPane scroller = new JScrollPane(tree);
 		scroller.setPreferredSize(new Dimension(100, 150));
 		
 		radioPanel.add(scroller,gbcTree);
 		
 		gbc2.gridx = 0;
 		gbc2.gridy = 3;
 		gbc2.fill = GridBagConstraints.HORIZONTAL;
 		gbc2.weightx = 1.0;
 		gbc2.weighty = 0.0;
 		gbc2.insets = new Insets(5, 10, 5, 10);
 		radioManual.setActionCommand(EVENT_MANUALLY);
 		radioManual.addActionListener(this);
 		radioManual.setSelected(false);
 		radioManual.setFont(DefaultFontPB);
 		radioPanel.add(radioManual,gbc2);
 		
 		
 		JPanel manualPanel = new JPanel();
 		manualPanel.setLayout(new GridBagLayout());
 		gbcTools.gridx = 0;
 		gbcTools.gridy = 0;
 		gbcTools.anchor = GridBagConstraints.LINE_START;
 		gbcTools.fill = GridBagConstraints.HORIZONTAL;
 		gbcTools.insets = new Insets(5, 10, 5, 10);
 		manualPanel.add(new JLabel(WidgetLocale.Lookup("_COLNAME_USERNAME_")),gbcTools);
 		
 		gbcTools.gridx = 1;
 		gbcTools.weightx = 1.0;
 		textUserName.setEnabled(false);
 		textUserName.setFont(DefaultFontPB);
 		manualPanel.add(textUserName,gbcTools);
 		
 		gbcTools.gridx = 0;
 		gbcTools.gridy = 1;
 		gbcTools.weightx = 0.0;
 		manualPanel.add(new JLabel(WidgetLocale.Lookup("_COLNAME_USERMAIL_")),gbcTools);
 		
 		gbcTools.gridx = 1;
 		gbcTools.weightx = 1.0;
 		textAddress.setEnabled(false);
 		textAddress.setFont(DefaultFontPB);
 		manualPanel.add(textAddress,gbcTools);

 		// Reuses gbcTools with gridx reset to place the whole manual panel in radioPanel at row 4,
 		// keeping its horizontal fill and insets.
 		gbcTools.gridx = 0;
 		gbcTools.gridy = 4;
 		gbcTools.weightx = 1.0;
 		radioPanel.add(manualPanel,gbcTools);
 		
 		mainPanel = new JPanel();
 		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(radioPanel,BorderLayout.CENTER);
		GetPanel().add(mainPanel);
       
        pack();                   
        setResizable(true); 

        tree.addTreeSelectionListener(new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					WinPopupTreeNode node = null;
					node = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
					// The selection can become empty, for example when it is cleared, and then
					// there is nothing to load.
					if(node == null)
						return;
					// children are loaded lazily on first selection
					if(node.getChildCount() == 0)
					{
					    // A node whose query returned no children stays empty, so it is queried
					    // again each time it is selected.
					    if (node.toString().equals(WidgetLocale.Lookup("_NODENAME_ADMIN_")))
					      GetAllAtoms(node);
					    else
					      if (node.strDescription == Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)
					          GetSubGroups(node);
					}
					// OK is enabled only for selectable nodes; every node added by this class is
					// built selectable.
					SetIsOkButtonEnabled((node).fSelectable);
				}
			});
      tree.addMouseListener(new TreeMouseAdapter(tree,consoleServices));
   }
   /**
    * Loads the children of a group node. The groups category gets every administrator group; a
    * concrete group gets its direct subgroups followed by its direct members.
    */
   private void GetSubGroups(WinPopupTreeNode AdminGroupNode)
   {
     AgentXmlProxy   axProxy  = consoleServices.GetAgentProxy();

     String strAdminGroup     = AdminGroupNode.toString();
     Integer iId              = AdminGroupNode.iId;

     // Category node: a flat list of all administrator groups is requested instead of a relation
     // query.
     if (strAdminGroup.equals(WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_")))
     {
     	Hashtable       htQuery    = new Hashtable();
        htQuery.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
   	  
   	    // PerformAction returns true on success, and the result rows are then read from the
   	    // proxy's DB_PARAM_VALUES field.
   	    if (axProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, htQuery))
   	    {
   		      Vector DirectObjectsVector = axProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
   		      if (DirectObjectsVector == null)
   		      {
   		      }
   		      else
   		      {
   			   	  for (int i=0; i < DirectObjectsVector.size(); i++)
   			   	  {
   					  Hashtable htCurrentEntry       =  (Hashtable) DirectObjectsVector.elementAt(i);
   					  String strObjectName           = (String)htCurrentEntry.get(Handler.DB_PARAM_OBJECTNAME);
   					  Integer iChildId               = (Integer)htCurrentEntry.get(Handler.DB_PARAM_OBJECTID);
   					  String  strIcon                = (String)htCurrentEntry.get(Handler.DB_PARAM_OBJECTSMALLICON);
   					  WinPopupTreeNode    winPopupNode;
   					  // Each child is typed as a group, so selecting it later takes the
   					  // relation-query branch below with the child's own id.
   					  winPopupNode = new WinPopupTreeNode(iChildId,strObjectName,strIcon,Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, true);
   			          treeModel.insertNodeInto(winPopupNode,AdminGroupNode,AdminGroupNode.getChildCount());
   			   	  }
   		      }
   	    }
   	    else
   	   	{
            //handle error
            System.out.println("*** FAILED !! ************************");
   	   	}
     }
     else
     {
	    	 // Concrete group: two relation queries on the group id, direct subgroups first, then
	    	 // direct members.
	    	 Hashtable       htQuery    = new Hashtable();
	         htQuery.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
	    	 htQuery.put(Handler.DB_PARAM_OBJECTID,   iId);
	    	 htQuery.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);
	   	  
	    	 if (axProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htQuery))
	    	 {
	  		      Vector DirectObjectsVector = axProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	  		      if (DirectObjectsVector == null)
	  		      {
	  		      }
	  		      else
	  		      {
	  			   	  for (int i=0; i < DirectObjectsVector.size(); i++)
	  			   	  {
	  					  Hashtable htCurrentEntry       =  (Hashtable) DirectObjectsVector.elementAt(i);
	  					  Integer iChildId               = (Integer)htCurrentEntry.get(Handler.DB_PARAM_OBJECTID);
	  					  String strObjectName           = (String)htCurrentEntry.get(Handler.DB_PARAM_OBJECTNAME);
	  					  String strIcon                 = (String)htCurrentEntry.get(Handler.DB_PARAM_OBJECTSMALLICON);
	  					  WinPopupTreeNode    winPopupNode;
	  					  winPopupNode = new WinPopupTreeNode(iChildId,strObjectName,strIcon,Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, true);
	  			          treeModel.insertNodeInto(winPopupNode,AdminGroupNode,AdminGroupNode.getChildCount());
	  			   	  }
	  		      }
	    	 }
	    	 
	      	 // The same table is reused for the second query; only the relation name differs.
	      	 htQuery.clear();
	         htQuery.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
	         htQuery.put(Handler.DB_PARAM_OBJECTID,   iId);
	         htQuery.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
	   	  
	    	 if (axProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htQuery))
	    	 {
	  		      Vector DirectObjectsVector = axProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	  		      if (DirectObjectsVector == null)
	  		      {
	  		      }
	  		      else
	  		      {
	  			   	  for (int i=0; i < DirectObjectsVector.size(); i++)
	  			   	  {
	  					  Hashtable htCurrentEntry       =  (Hashtable) DirectObjectsVector.elementAt(i);
	  					  Integer iChildId               = (Integer)htCurrentEntry.get(Handler.DB_PARAM_OBJECTID);
	  					  String strObjectName           = (String)htCurrentEntry.get(Handler.DB_PARAM_OBJECTNAME);
	  					  String strIcon                 = (String)htCurrentEntry.get(Handler.DB_PARAM_OBJECTSMALLICON);
	  					  WinPopupTreeNode    winPopupNode;
	  					  // Members are typed as administrators, so selecting them loads nothing
	  					  // further and SetAddressFromTree treats them as single recipients.
	  					  winPopupNode = new WinPopupTreeNode(iChildId,strObjectName,strIcon,Handler.OBJECTTYPE_ADMINISTRATOR, true);
	  			          treeModel.insertNodeInto(winPopupNode,AdminGroupNode,AdminGroupNode.getChildCount());
	  			   	  }
	  		      }
	    	 }
     }
     axProxy = null;
   }
   /**
    * Collects the object ids of a group's direct members; it returns an empty vector when the
    * query fails or yields no rows.
    */
   private Vector GetDirectMembers(Integer iGroupId)
   {
       AgentXmlProxy   axProxy  = consoleServices.GetAgentProxy();
       
       Vector vecReturn = new Vector();
	   Hashtable htQuery    = new Hashtable();
  	   htQuery.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
  	   htQuery.put(Handler.DB_PARAM_OBJECTID,   iGroupId);
  	   htQuery.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
	   if (axProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htQuery))
	   {
	       Vector DirectObjectsVector = axProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	       if (DirectObjectsVector != null)
	       {
		   	  for (int i=0; i < DirectObjectsVector.size(); i++)
		   	  {
				  Hashtable htCurrentEntry       =  (Hashtable) DirectObjectsVector.elementAt(i);
				  Integer iId                    = (Integer)htCurrentEntry.get(Handler.DB_PARAM_OBJECTID);
				  vecReturn.add(iId);
		   	  }
	        }
	   }
	   htQuery = null;
	   axProxy = null;
	   return vecReturn;
   }
   /**
    * Appends every administrator as a flat child of the given node, each typed as an
    * administrator.
    */
   private void GetAllAtoms(WinPopupTreeNode groupnode)
   {
	   AgentXmlProxy   axProxy  = consoleServices.GetAgentProxy();

	   Hashtable htQuery    = new Hashtable();
	   htQuery.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);

	   if (axProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, htQuery))
	   {
	      Vector DirectObjectsVector = axProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	      if (DirectObjectsVector != null)
	      {
		   	  for (int i=0; i < DirectObjectsVector.size(); i++)
		   	  {
				  Hashtable htCurrentEntry       =  (Hashtable) DirectObjectsVector.elementAt(i);
				  String strObjectName           = (String)htCurrentEntry.get(Handler.DB_PARAM_OBJECTNAME);
				  Integer iId                    = (Integer)htCurrentEntry.get(Handler.DB_PARAM_OBJECTID);
				  String  strIcon                = (String)htCurrentEntry.get(Handler.DB_PARAM_OBJECTSMALLICON);

				  WinPopupTreeNode    winPopupNode;
				  winPopupNode = new WinPopupTreeNode(iId,strObjectName,strIcon,Handler.OBJECTTYPE_ADMINISTRATOR, true);
		          treeModel.insertNodeInto(winPopupNode,groupnode,groupnode.getChildCount());
		   	  }
	      }
	   }
	   htQuery = null;
	   axProxy = null;
   }
   /**
    * Reads the mail address and login attributes of one administrator into strTempAddress and
    * strTempLogin.
    */
   private void GetAdminInfo(Integer iAdminId)
   {
	   AgentXmlProxy   axProxy  = consoleServices.GetAgentProxy();

	   Hashtable htQuery    = new Hashtable();
	   htQuery.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
	   htQuery.put(Handler.DB_PARAM_OBJECTID,   iAdminId);

	   if (axProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htQuery))
	   {
	      Vector DirectObjectsVector = axProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	      if (DirectObjectsVector != null)
	      {
		   	  // If several rows come back, the last one wins; if none come back, the two fields
		   	  // keep their earlier values.
		   	  for (int i=0; i < DirectObjectsVector.size(); i++)
		   	  {
				  Hashtable htCurrentEntry       =  (Hashtable) DirectObjectsVector.elementAt(i);
				  strTempAddress               = (String)htCurrentEntry.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
				  strTempLogin                 = (String)htCurrentEntry.get(Handler.DB_ATTRNAME_ADMIN_LOGIN);
		   	  }
	      }
	   }
	   htQuery = null;
	   axProxy = null;
   }

   /**
    * Validates the typed address and, if it passes, appends 0, 0, login and address to vecInfos.
    * The login may be empty.
    */
   private boolean SetAddressFromText()
   {
     String strAddress = "";
     String strLogin   = "";
     strLogin = textUserName.getText();
     strAddress = textAddress.getText();
     
     if (!strAddress.equals(""))
     {
	     // check, if @ and . exists
	     boolean fFoundAt   = false;
	     boolean fFoundDot  = false;
	     
	     // This only checks that at least one '@' and at least one '.' occur somewhere, in any
	     // order. For example, "a.b@c" passes and "user@host" fails because it has no dot.
	     for (int i=0;i < strAddress.length();i++)
	     {
	    	 char charAt = strAddress.charAt(i);
	    	 // compareTo returning 0 means the character equals '@'.
	    	 if (new Character(charAt).compareTo(new Character('@')) == 0)
	    	 {
	    		 fFoundAt = true;
	    	 }
	    	 if (new Character(charAt).compareTo(new Character('.')) == 0)
	    	 {
	    		 fFoundDot = true;
	    	 }
	     }
	     
	     // A missing '@' or '.' shows the invalid-address error; an empty field shows the separate
	     // no-address error in the else branch below.
	     if (!fFoundDot || !fFoundAt)
	     {
	         OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_INVALIDADDRESS_"), OptionPane.ERROR_MESSAGE);	         
	    	 return false;
	     }
	     
	     vecInfos.add(new Integer(0));
	     vecInfos.add(new Integer(0));
	     vecInfos.add(strLogin);
	     vecInfos.add(strAddress);
	     return true;
     }
     else
     {
         OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOMAILADDRESS_"), OptionPane.ERROR_MESSAGE);
     }
     return false;
   }
   
   /**
    * Turns the selected tree node into the four vecInfos entries; it returns false, leaving
    * vecInfos untouched, when nothing usable is selected.
    */
   private boolean SetAddressFromTree()
   {
     String   strAddress  = new String();
     String   strObjectName = new String();
   	WinPopupTreeNode currentNode     = null;
   	Integer iId = new Integer(0);

   	currentNode = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
   	// With no selection it returns false without showing a message.
   	if (currentNode == null)
   		return false;
   	if (currentNode.strDescription == Handler.OBJECTTYPE_ADMINISTRATOR)
   	{
   	   iId = currentNode.iId;
       // Fills strTempAddress and strTempLogin, which are read on the next two lines.
       GetAdminInfo(iId);
       strAddress = strTempAddress;
       strObjectName = strTempLogin;
       // A null address and an empty address both produce the same no-admin-address error.
       if (strAddress == null)
       {
    	   OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOADMINMAILADDRESS_"), OptionPane.ERROR_MESSAGE);
    	   return false;
       }
       if (strAddress.equals(""))
       {
    	   OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOADMINMAILADDRESS_"), OptionPane.ERROR_MESSAGE);
    	   return false;
       }
	     // Administrator entry: the admin id, then 0 for the group, the login as the name and the
	     // mail address.
	     vecInfos.add(iId);
	     vecInfos.add(new Integer(0));
	     vecInfos.add(strObjectName);
	     vecInfos.add(strAddress);
     }
     else
     {
	     if (currentNode.strDescription == Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)
	     {
		     iId = currentNode.iId;
		     // Only a group with a positive id is accepted; other group-typed nodes get the
		     // not-an-admin-group error.
		     if (iId > 0)
		     {
		    	 // Group entry: 0 for the admin, the group id, the group name and an empty
		    	 // address.
		    	 vecInfos.add(new Integer(0));
		    	 vecInfos.add(iId);
		    	 vecInfos.add(currentNode.GetName());

			     vecInfos.add("");
		     }
		     else
		     {
		    	 OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOTADMINGROUP_"), OptionPane.ERROR_MESSAGE);
		             return false;
		     }
	     }
	     else
	     {
	    	 // Nodes of any other type are rejected with the same not-an-admin-group message.
	    	 OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOTADMINGROUP_"), OptionPane.ERROR_MESSAGE);
	    	 return false;
	     }
     }
     return true;
   }
   
   /**
    * Closes without touching vecInfos and re-enables the parent window if one is set.
    */
   protected void CancelClicked()
   {
   	if (parentFrame != null)
   	{
   		parentFrame.setEnabled(true);
   	}
     CloseWindow();
   }
   /**
    * The window closes only when the chosen method accepted the input; otherwise it stays open so
    * the user can correct the choice after the error dialog.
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
       CloseWindow();
   }

/**
 * Keeps the two radio buttons mutually exclusive by setting both explicitly, and enables either
 * the text fields or the tree to match the chosen mode.
 */
public void actionPerformed(ActionEvent e)
{
	if (e.getActionCommand().equals(EVENT_MANUALLY))
    {
    	radioFromList.setSelected(false);
    	radioManual.setSelected(true);
    	textAddress.setEnabled(true);
    	textUserName.setEnabled(true);
    	// The tree is disabled in manual mode; its nodes then show the grey icons chosen by
    	// WinPopupRenderer.
    	tree.setEnabled(false);
    }
    else
    	if (e.getActionCommand().equals(EVENT_FROMLIST))
    {
		radioFromList.setSelected(true);
		radioManual.setSelected(false);
		textAddress.setEnabled(false);
		// Switching back to list mode clears the typed text so it does not remain when manual mode
		// is selected again.
		textAddress.setText("");
	  	textUserName.setEnabled(false);
	  	textUserName.setText("");
	  	tree.setEnabled(true);
    }
    else
    {
	  // All other commands go to the base class.
	  super.actionPerformed(e);
    }
 }
   
   /**
    * @uml.property  name="textAddress"
    * @uml.associationEnd  
    */
   private JTextField textAddress = new JTextField();

   /**
    * @uml.property  name="textUserName"
    * @uml.associationEnd  
    */
   private JTextField textUserName = new JTextField();

   /**
    * @uml.property  name="radioFromList"
    * @uml.associationEnd  
    */
   private JRadioButton radioFromList = new JRadioButton(WidgetLocale.Lookup("_POPUP_SELECT_FROMLIST_"));

   /**
    * @uml.property  name="radioManual"
    * @uml.associationEnd  
    */
   private JRadioButton radioManual = new JRadioButton(WidgetLocale.Lookup("_POPUP_SELECT_MANUALLY_"));

   /**
    * @uml.property  name="iStartupWidth"
    */
   private int iStartupWidth;

   /**
    * @uml.property  name="iStartupHeight"
    */
   private int iStartupHeight;

   /**
    * @uml.property  name="EVENT_FROMLIST" readOnly="true"
    */
   public final static String EVENT_FROMLIST = "event_fromlist";

   /**
    * @uml.property  name="EVENT_MANUALLY" readOnly="true"
    */
   public final static String EVENT_MANUALLY = "event_manually";

   /**
    * Renders each node with its own icon and picks the grey administrator or group icon to use as
    * the disabled icon.
    */
   class WinPopupRenderer extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree,Object value,
				boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The base call sets the text and the selection colors first, and only the icons are
			// replaced afterwards.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			WinPopupTreeNode        refNode  = (WinPopupTreeNode)value;
			setIcon(IconTable.LoadImageIcon(refNode.strIcon));
			// Administrator icons, normal or grey, get the grey administrator disabled icon; group
			// icons get the grey group one; any other icon keeps the default disabled icon.
			if( (!refNode.strIcon.equals("admin/administrator.gif")) && (!refNode.strIcon.equals("admin/administrator_grey.gif")) )
			{
				if( (refNode.strIcon.equals("admingrp/admingrp.gif")) ||  (refNode.strIcon.equals("admingrp/admingrp_grey.gif")))
				 setDisabledIcon(IconTable.LoadImageIcon("admingrp/admingrp_grey.gif"));
			}
			else
				setDisabledIcon(IconTable.LoadImageIcon("admin/administrator_grey.gif"));

			return this;
       }
   }
} // class TaskSelectAdminAddressPopup
