/*
 * Shows devices as an expandable star tree inside a console pane and fills each branch on demand
 * from agent requests. LoadData runs for each expanded link and takes one of three paths: objects
 * related by a relation name, an address hierarchy built prefix by prefix, or connectivity
 * relations with devices gathered under group nodes. For the root object the constructor adds a
 * header combo. Its selection sets fIPAdress and calls startReloadAsync, which runs Reload on a
 * worker thread behind a busy panel. Selection-driven actions then move the console tree to the
 * matching path or open the device in search.
 */
package com.velrania.console.datatable;

import com.inxight.st.Link;
import com.inxight.st.StdTreeDataNode;
import com.inxight.st.TreeDataNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BusyPanel;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.StarTreeNode;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.TreePath;

public class TopologyStarTree extends ConsolePaneStarTree
{private String							strLabelLocaleId;
 /**
  * Agent proxy shared by every request in this pane; LoadData and GetSubIPAddress read each
  * action's results back from it after PerformAction.
  */
 private AgentXmlProxy		agent;
 /**
  * Starts as "NoAutoRefresh"; it is protected, so subclasses may read or change it.
  */
 protected String 				typeOfAutoRefresh = "NoAutoRefresh";
 
 //===============================================================================================
 public TopologyStarTree(ConsoleNodeServices p_console,
                         String              p_strTitle,
                         Integer             p_iObjectId,
                         String              p_strObjectType)
	 {super(p_console,p_strTitle,p_strObjectType,p_iObjectId,"");
		console    = p_console;
		iObjectId  = p_iObjectId;
		// Children is the default relation; for the root it can be switched to topology just
		// below.
		strRelation = Handler.DB_RELATION_CHILDREN;
		
		agent = GetConsole().GetAgentProxy(false,false);
		// The busy cursor is turned off because reloads show the busy panel instead.
		agent.SetBusyCursor(false);

		// Only the root object (id 0) gets the display choice header; other objects always use the
		// children relation and never get a combo.
		if (iObjectId.intValue()==0)
			{ // root object: the display choice is offered
				SystemVariable tmpsv=SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_SECURITY,Handler.DB_SYSVAR_TOPOLOGYAVAILABLE);
				// The topology relation needs the security system variable to exist and be true;
				// if it is missing, the children relation stays.
				if ((null!=tmpsv)&&(tmpsv.toBoolean()==true))
				{ //  Topology option is available
					this.strRelation=Handler.DB_RELATION_TOPOLOGY;
				}
			JPanel		panel = new JPanel(new FlowLayout(10,10,0));

			panel.setBackground(Color.white);
			JLabel label = new JLabel(WidgetLocale.Lookup("_DISPLAY_BY_"));
				comboChoice= new JComboBox();
			// Combo items map to indexes 0 (object relations), 1 (address tree) and 2
			// (connectivity). actionPerformed and LoadData test these indexes, so reordering the
			// items would change which loader runs.
			comboChoice.setUI(new MetalComboBoxUI());
			comboChoice.addItem(WidgetLocale.Lookup("_CRISTON_TOPOLOGY_"));
			comboChoice.addItem(WidgetLocale.Lookup("_NETWORK_TOPOLOGY_"));
			// The connectivity option needs both the inventory license and the inventory read
			// capability, so the combo may hold only two items.
			if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY)&&
					CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_INVENTORYREAD)){
				comboChoice.addItem(WidgetLocale.Lookup("_CONNECTIVITY_TOPOLOGY_"));
			}
			comboChoice.setActionCommand(EVENT_CHOICE);
			comboChoice.addActionListener(this);
			
			panel.add(label);
			panel.add(comboChoice);
			panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
   		AddHeader(panel);
			}

		// Created for every instance, root or not, because startReloadAsync swaps it into the main
		// panel on each non-address reload.
		busyPanel = new BusyPanel(BusyPanel.BusyPanelSize.LARGE);
   }

	 //===============================================================================================
   public void LoadData(Link p_linkParent)
	 {int i;
		 int     iLevel;
    Hashtable                  parameters=new Hashtable();
    StarTreeNode               node;
    Vector                     vector;
    Integer                    iChildId;
    String                     strChildName;
    String												 strChildType;
    boolean                    fReadAccess;
    Color                      nodeColor;
    StdTreeDataNode            childNode;
    String                     strNumber="";
    String                     strObjectType;
    int                        iCounter;
    StdTreeDataNode            groupNode;
		String                     strName;
		boolean										 fValueRequested;
   Hashtable currentEntry;
    Color backNodeColor;
    String                     strLabel;
    Integer                    nodeId;
    Integer                    groupId;
    Integer                    iGroupId;

		// Reset on each load; each address branch below stores the level it handled.
		iNodeLevel=0;

		if (fIPAdress)
			{if (this.comboChoice.getSelectedIndex()==1)
					{
					fValueRequested = false;

					node = (StarTreeNode)p_linkParent.getLinkChild();
					// Node levels give the address depth: 0 is the tree root, 1 to 3 are prefix
					// nodes, 4 are devices.
					if (node.iLevel == 0)
						{ // we retrieve the first 3 digits
					 	parameters.put(Handler.AGTMOD_ATTRNAME_DEVICEIPADDRESS, "");
						iNodeLevel = 0;
						// Root expansion passes maxLevel 2, so GetSubIPAddress builds two prefix
						// levels at once (levels 1 and 2). Control then continues to the
						// PerformAction below with fValueRequested false, so that result is not
						// added to the tree.
						GetSubIPAddress("",iNodeLevel,node,node.iLevel + 2);
						}
					else if (node.iLevel == 1)
						{ // we retreive the second 3 digits
					 	parameters.put(Handler.AGTMOD_ATTRNAME_DEVICEIPADDRESS, node.strLabel);
						iNodeLevel = 1;
						// maxLevel is 2, so only the level-2 children of this prefix are created
						// before the recursion stops.
						GetSubIPAddress(node.strLabel,iNodeLevel,node,node.iLevel + 1);
						return;
						}
					else if (node.iLevel == 2)
						{ // we retreive the third 3 digits
					 	parameters.put(Handler.AGTMOD_ATTRNAME_DEVICEIPADDRESS, node.strLabel);
						iNodeLevel = 2;
						// maxLevel is 3, which creates level-3 nodes; the recursion then ends at
						// the level==3 guard.
						GetSubIPAddress(node.strLabel,iNodeLevel,node,node.iLevel + 1);
						return;
						}
					else if (node.iLevel == 3)
						{ // we retrieve the units
						parameters.put(Handler.AGTMOD_ATTRNAME_DEVICEIPADDRESS, node.strLabel);
						// Only the last prefix level asks for values, so the agent returns device
						// rows instead of more prefixes.
						parameters.put(Handler.DB_PARAM_VALUES, Boolean.TRUE);
						fValueRequested = true;
						// Devices land at level 4 (3 + 1); the else below returns for deeper
						// nodes, so expanding a device loads nothing.
						iNodeLevel = node.iLevel + 1;
						}
					else
						return;

					if (agent.PerformAction(Handler.DB_ACTNAME_DEVICE_GETIPADDRESS,parameters))
						{if (fValueRequested)
								{ // we'll fill the tree with the result of the request
									vector =agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
									if (vector != null)
										{for (i=0;i<vector.size();i++)
											{currentEntry=(Hashtable)vector.elementAt(i);
											strLabel =(String)currentEntry.get(Handler.AGTMOD_ATTRNAME_DEVICEIPADDRESS);
											childNode = InstantiateDeviceNode((String)currentEntry.get(Handler.DB_PARAM_OBJECTNAME),
                          strLabel,
                          "",
                          (Integer)currentEntry.get(Handler.DB_PARAM_OBJECTID),
											    (String)currentEntry.get(Handler.DB_PARAM_OBJECTSMALLICON),
                          Color.white,
													true,
                          Color.black,
													4);
											// Each row is inserted at index 0, so devices appear
											// in the reverse order of the returned vector.
											super.treeDataModel.insertChildAt(((TreeDataNode)p_linkParent.getLinkChild()), childNode, 0);
											}
										}
								}
						}
					}
				else 
					{		
					//device topology with CP (connectivity Topology)

					node = (StarTreeNode)p_linkParent.getLinkChild();
					// The expanded node's client data is the object id sent to the agent; the root
					// of the tree carries 0.
					nodeId =(Integer)node.getNodeClientData();
					// Parent id defaults to 0 when the node has no parent, as for the tree root.
					groupId=new Integer(0);
					
					if (node!=null)
					{StarTreeNode ParentNode=(StarTreeNode)node.getParent();
						if (ParentNode!=null)
							{groupId=(Integer)ParentNode.getNodeClientData();}
					}
						
					 	parameters.put(Handler.DB_PARAM_OBJECTID,nodeId);
					 	parameters.put(Handler.DB_PARAM_PARENTID,groupId);
						if (agent.PerformAction(Handler.DB_ACTNAME_RIGETCONNECTIVITYRELATIONS,parameters ))
						{
							vector = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
							if (vector!=null)
							{//devices linked to CP
								//to manage group we need to have a table that remember all the  groups Nodes where criston device nodes will be inserted
								
								Map HashGroup= new HashMap();
								
									for (int j = 0; j < vector.size(); j++)
									{currentEntry=(Hashtable)vector.elementAt(j);
									strLabel=(String)currentEntry.get(Handler.AGTMOD_ATTRNAME_DEVICEIPADDRESS);
									strChildName =(String)currentEntry.get(Handler.DB_PARAM_OBJECTNAME);
									strChildType=(String)currentEntry.get("TopologyType");
									
									// when node 0 there are no port number
									strNumber="";
									// The agent's port is used only for nodes other than the root,
									// so root-level tooltips show the address alone.
									if (nodeId.intValue()!=0)
										strNumber	=(String)currentEntry.get(Handler.DB_PARAM_PORT);
									iChildId=(Integer)currentEntry.get(Handler.DB_PARAM_OBJECTID);
									iGroupId=(Integer)currentEntry.get(Handler.DB_PARAM_GROUPID);
									// A connection status of 0 means the device is drawn as not
									// connected below; this cast fails if the entry lacks the
									// status.
									iCounter=((Integer)currentEntry.get(Handler.DB_PARAM_CONNECTIONSTATUS)).intValue();
									strObjectType=(String)currentEntry.get(Handler.DB_PARAM_OBJECTSMALLICON);
									iLevel=1;
									nodeColor=Color.black;
									backNodeColor=Color.white;
										
									// A group id of 0 means the device hangs directly under the
									// expanded node.
									if(iGroupId.intValue()==0)
									{// no group (direct attached to CP)	
											//node corresponding to attached device
											childNode = InstantiateDeviceNode(strChildName,
													strLabel,
													strNumber,
													iChildId,
													strObjectType,
													backNodeColor,
													true,
													Color.black,
													0);
											super.treeDataModel.insertChildAt(((TreeDataNode)p_linkParent.getLinkChild()), childNode, 0);
											// link style of a device that is not connected
											if (iCounter==0)
												childNode.getLink().getLinkData().setLinkStyle(2);
										}
									else
									{//group under CP
											// For example, rows with group ids 5, 5, 7 create
											// group nodes for 5 and 7 once each, and the second
											// row with 5 reuses the cached node.
											groupNode=(StdTreeDataNode)HashGroup.get(iGroupId);
										if (groupNode==null)
											{ //creation of the Group node
												strName="";
											backNodeColor=Color.white;
											
												nodeColor=Color.gray; //no label and gray
												
												// The group node has id 0 and an empty label, so
												// CanEditSelection and the action items treat it as
												// not selectable for editing, find or open. Its port
												// is that of the first device seen in the group.
												groupNode = InstantiateDeviceNode(strName,
														"",
														strNumber,
														0,
														"device/directaccess/harddisk.gif",
														backNodeColor,
														true,
														nodeColor,
														0);
												HashGroup.put(iGroupId,groupNode);
												super.treeDataModel.insertChildAt(((TreeDataNode)p_linkParent.getLinkChild()), groupNode, 0);
											}
										//When group node exist or has been created, we plug the child node in this group
											strNumber="";//no port to display
											backNodeColor=Color.white;
											
										childNode = InstantiateDeviceNode(strChildName,
												strLabel,
												strNumber,
												iChildId,
												strObjectType,
												backNodeColor,
												true,
												Color.black,
												0);
										// Group members go under the group node rather than under
										// the expanded node, also at index 0.
										super.treeDataModel.insertChildAt(groupNode, childNode, 0);
										// link style of a device that is not connected
										if (iCounter==0)
											childNode.getLink().getLinkData().setLinkStyle(2);
									}
									
								}
								//we release the groups node which stayed in the caches
								HashGroup.clear();
								HashGroup=null;
							}	
						}}
			}
		else
			{
			parameters.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
			// The expanded node's client data is the object id whose related devices are requested
			// under strRelation.
			parameters.put(Handler.DB_PARAM_OBJECTID, (Integer)((StdTreeDataNode)p_linkParent.getLinkChild()).getNodeClientData());
			parameters.put(Handler.DB_PARAM_RELNAME, strRelation);

			if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,parameters))
	      {
					vector =agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vector != null)
					{
						for (i=0;i<vector.size();i++)
            {
						currentEntry=(Hashtable)vector.elementAt(i);
            strChildName =(String)currentEntry.get(Handler.DB_PARAM_OBJECTNAME);
						strChildType=(String)currentEntry.get("TopologyType");
            iChildId     =(Integer)currentEntry.get(Handler.DB_PARAM_OBJECTID);
            // The small icon path is kept in strNumber and passed as the object type argument,
            // which InstantiateNode uses only to load the icon.
            strNumber    = (String)currentEntry.get(Handler.DB_PARAM_OBJECTSMALLICON);
	          fReadAccess  = true;
  	        nodeColor    = Color.black;
							
							// nodes without read access are greyed
							if (strRelation.equals(Handler.DB_RELATION_TOPOLOGY))
							{
								// Read access is read only for the topology relation; for the
								// children relation every node keeps full access and black text.
								fReadAccess=((Boolean)currentEntry.get(Handler.DB_PARAM_READACCESS)).booleanValue();
								if (fReadAccess == false)
									nodeColor=new Color(153,153,153);
							}
							
 							childNode = InstantiateNode(strChildName,
  	                                        strChildName,
  	                                        iChildId,
  	                                        strNumber,
    	                                      Color.white,
											(strChildType.equals("_DB_DEVTYPE_MASTER_"))||(strChildType.equals("_DB_DEVTYPE_RELAY_"))||(strChildType.equals("_DB_DEVTYPE_ADMRELAY_")),
						                      fReadAccess,
        	                                nodeColor,
											0);
	            	super.treeDataModel.insertChildAt((TreeDataNode)p_linkParent.getLinkChild(), childNode, 0);
							}
						}
					}
	      }
    }
 	 
 	 /**
 	  * Recursively creates prefix nodes under parentNode, one agent request per node, from level+1
 	  * up to min(maxLevel, 3). For example, level 0 and maxLevel 2 yields level-1 nodes, each with
 	  * level-2 children.
 	  */
 	 private void GetSubIPAddress(String ip, int level, StarTreeNode parentNode, int maxLevel)
 	 	{Hashtable                  parameters=new Hashtable();
 	 	 Vector																vector;
 	 	 StdTreeDataNode											childNode;
 	 	 String                                   strLabel;
 	 	 int																			i;
 	 	 // Level 3 is the deepest prefix level, so no request is made past it whatever maxLevel
 	 	 // says.
 	 	 if (level==3)
 	 	 	return;
 	 	 level++;
 	 	 if (level>maxLevel)
 	 	 	return;
 	 	 // display of the classes
 	 	 parameters.put(Handler.AGTMOD_ATTRNAME_DEVICEIPADDRESS, ip);
 	 	 // An empty prefix asks for the top-level prefixes; each returned string becomes both the
 	 	 // name and the label of a child.
 	 	 if (agent.PerformAction(Handler.DB_ACTNAME_DEVICE_GETIPADDRESS, parameters))
 	 	 	{vector =agent.GetFieldAsVector(Handler.AGTMOD_ATTRNAME_DEVICEIPADDRESS);
 	 	 	 if (vector!=null)
 	 	 	 	{for (i=0; i<vector.size(); i++)
 	 	 	 		{strLabel = (String)vector.elementAt(i);
              childNode = InstantiateNode(strLabel,
      	                                  strLabel,
    	                                    new Integer(0),
  	                                      "",
	                                        Color.white,
         											    false,
                						          true,
          	                              Color.black,
          	                              level);
              super.treeDataModel.insertChildAt(parentNode, childNode, 0);
                
              // The recursion reuses the incremented level, so each child's subtree starts one
              // level deeper than the child.
              GetSubIPAddress(strLabel,level,(StarTreeNode)childNode,maxLevel);
 	 	 	 		}
 	 	 	 	}
 	 	 	}
 	 	}

	//===============================================================================================
	private StdTreeDataNode InstantiateNode(     String	strName,
                                               String strLabel,
                                               Integer iId,
                                               String strObjectType,
                                               Color  backColor,
                                               boolean fHasChildren,
                                               boolean fAccess,
                                               Color	  nodeColor,
                                               int   iLevel)
	{
		StdTreeDataNode			result;

		result = new StarTreeNode(iId,strName,strLabel,Handler.OBJECTTYPE_DEVICE,fAccess,iLevel);
		result.setUserObject(iId);
		result.setSurrogateData(0,fHasChildren,"no_url");
		// strObjectType is an icon path given to IconTable, not an object type; the node's type is
		// always device.
		result.setIcon(IconTable.LoadImageIcon(strObjectType).getImage());
		result.setNodeColor(backColor);
		result.setTextColor(nodeColor);
    
		result.setCueColor(Color.white);
		result.setCueBackgroundColor(Color.black);

		return(result);
	}

	/**
	 * Like InstantiateNode but never expandable, and it adds a tooltip of label plus port, e.g.
	 * "label - 3", or the label alone when the port is empty.
	 */
	private StdTreeDataNode InstantiateDeviceNode(     String strName,
                                               String strLabel,
                                               String strPort,
                                               Integer iId,
                                               String strObjectType,
                                               Color  backColor,
                                               boolean fAccess,
                                               Color	  nodeColor,
                                               int   iLevel)
	{
		StdTreeDataNode			result;

		result = new StarTreeNode(iId,strName,strLabel,Handler.OBJECTTYPE_DEVICE,fAccess,iLevel);
		result.setUserObject(iId);
		result.setSurrogateData(0,false,"no_url");
		result.setIcon(IconTable.LoadImageIcon(strObjectType).getImage());
		result.setNodeColor(backColor);
		result.setTextColor(nodeColor);
    
		result.setCueColor(Color.white);
		result.setCueBackgroundColor(Color.black);
		if (strPort.length()!=0)
		result.setTooltipText( strLabel + " - " + strPort);
		else
		result.setTooltipText( strLabel);

		return(result);
	}

	
	//===============================================================================================
	private boolean fInitialSetupDone = false;
	private ConsoleNodeServices		console;
	private Integer								iObjectId;
	/**
	 * Set once in the constructor; it decides both the related-objects request and whether read
	 * access is checked in LoadData and actionPerformed.
	 */
	private String								strRelation;
	/**
	 * Stays null for non-root objects, since only the root builds the header combo.
	 */
	private JComboBox						comboChoice;
	/**
	 * True for combo indexes 1 and 2; it selects the address or connectivity loaders and the
	 * superclass reload path.
	 */
	private boolean								fIPAdress=false;
	private	int														iNodeLevel=0;
	private final static String EVENT_FIND_IN_TOPOLOGY = "find_in_topology";
	private final static String EVENT_OPENNODE = "open_node";
	private final static String   EVENT_CHOICE           = "event_choice";

  /**
   * Editing is allowed for any selected node except those with id 0 (tree root, prefix and group
   * nodes); read access is not checked here.
   */
  public boolean CanEditSelection()
  {StarTreeNode   selected;
		selected = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
    if ((selected != null)&&(0 != selected.iId.intValue()))
    return true;
    else
    return false;
  }

  public Vector GetActionLayer ( int p_iLayerId )
  {Vector actions = super.GetActionLayer(p_iLayerId);
    
   
    // The superclass may return null, so a fresh vector is used to hold this pane's actions.
    if ( actions == null)
    {actions=new Vector();
      
    }
    // Both actions are added only to the misc table zone; their command strings match
    // EVENT_FIND_IN_TOPOLOGY and EVENT_OPENNODE handled in actionPerformed.
    if ( p_iLayerId == DynamicActions.ZONE_TABLE_MISC)
    {	actions.add(new ActionItem( "_ACTION_FIND_INTOPOLOGY_","_TOOLTIP_FIND_INTOPOLOGY_","topology/findnode.gif","find_in_topology",this,0)
      {public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
        {StarTreeNode   oNode = (StarTreeNode)TopologyStarTree.this.GetStarTree().getSelectedItem();
          // Enabled only for a real, readable device: non-null, accessible and with a nonzero id.
          if ((oNode == null)||(oNode.fAccess == false)||(0 == oNode.iId.intValue()))
          setEnabled(false);
          else
          setEnabled( true );
        }
      });
      actions.add(new ActionItem( "_ACTION_VIEWNODE_","_TOOLTIP_VIEWNODE_","search/viewnode.gif","open_node",this,0)
        {public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
          {StarTreeNode   oNode = (StarTreeNode)TopologyStarTree.this.GetStarTree().getSelectedItem();

            if ((oNode == null)||(oNode.fAccess == false)||(0 == oNode.iId.intValue()))
            setEnabled(false);
            else
            setEnabled( true );
          }
        });
    }
    return ( actions );
  }
  public ConsoleNodeServices GetConsole()
  {return ( console );
  }
  public void PropertiesInvoked()
  {//TODO: pour l'instant, seulement devices
  	// Opens device properties for any selection, including id 0 nodes.
  	StarTreeNode selected = (StarTreeNode)stpanel.getStarTree().getSelectedItem();

    if (selected != null)
    {Integer   	iId = selected.iId;

    	DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE,iId,GetConsole(),true);
  	}
  }
  public void actionPerformed( ActionEvent event )
  {StarTreeNode StarTreeSelectedNode;
    String strName;
    
    // Rebuilds the console tree path to the selected star node by collecting labels from the node
    // up to the star root.
    if (event.getActionCommand().equals(EVENT_FIND_IN_TOPOLOGY))
    {TreePath CurrentSelectionPath= GetConsole().GetJTree().getSelectionPath();//find the treepath to the selected node
    	Vector stackOfPath= new Vector();
    	StarTreeSelectedNode= (StarTreeNode)stpanel.getStarTree().getSelectedItem();
      strName=GetConsole().GetSelectedConsoleNode().toString();
      while (StarTreeSelectedNode!=null)
      {stackOfPath.addElement(StarTreeSelectedNode.strLabel);
        StarTreeSelectedNode = (StarTreeNode)StarTreeSelectedNode.getParent();
        if (StarTreeSelectedNode!=null)
        {if ((strRelation.equals(Handler.DB_RELATION_TOPOLOGY))&&(!StarTreeSelectedNode.strName.equals(strName)))
          {if (!StarTreeSelectedNode.fAccess)
            {OptionPane.ShowMessageDialog( GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                      WidgetLocale.Lookup("_MESSAGEBOX_NOREADACCESSONPARENTS_"),      
                                                      OptionPane.ERROR_MESSAGE);
            return;
            }
          }
        }
      }
      // Labels were collected leaf first, so the last element is the star root, which matches the
      // console node already on the selection path.
      stackOfPath.remove(stackOfPath.size()-1); // the star tree root is not added to the path
      // Labels are appended in reverse. For example, a stack [C, B, R] becomes [C, B] after the
      // removal, and the path gets B then C.
      for(int i=0;i<stackOfPath.size();i++)
      {CurrentSelectionPath=CurrentSelectionPath.pathByAddingChild(stackOfPath.elementAt(stackOfPath.size()-i-1));
      }
      GetConsole().SelectPath(CurrentSelectionPath);
      GetConsole().ScrollPathToVisible();
    }
    else if (event.getActionCommand().equals(EVENT_OPENNODE))
    {StarTreeSelectedNode = (StarTreeNode)stpanel.getStarTree().getSelectedItem();
      // The client data holds the device id, passed with the label to the console's search
      // navigation.
      Integer id=(Integer)StarTreeSelectedNode.getNodeClientData();
      
      GetConsole().GoToSearchNode(Handler.OBJECTTYPE_DEVICE,StarTreeSelectedNode.strLabel,id);
    }
    else if(event.getActionCommand().equals(EVENT_CHOICE))
    {if (comboChoice.getSelectedIndex()==0)
        fIPAdress=false;
      else
        fIPAdress=true;
        startReloadAsync();
    }
    else
      super.actionPerformed(event);
  }

	//===============================================================================================
	//intermediate thread by-pass from conceptual tree panel.....
	//- need to do all this work here!
	private BusyPanel busyPanel;
	private Thread reloadThread;
	
	@Override
	public void startReloadAsync() {
		// Address and connectivity views reload through the superclass path; only the object
		// relation view uses the busy panel swap below.
		if (fIPAdress) {
			super.startReloadAsync();
			return;
		}

		try {
			ConsolePaneStarTree paneClass = this; 
			// The star tree panel is replaced by the busy panel before the worker thread starts,
			// so no stale tree is shown while Reload runs.
			paneClass.GetMainPanel().remove(stpanel);
			paneClass.GetMainPanel().add(busyPanel,"Center");
			busyPanel.SetBusy(true);
			paneClass.GetMainPanel().updateUI();
			
			Runnable r = new Runnable() {
				@Override
				public void run() {

					// Reload runs on the worker thread, off the Swing event thread.
					paneClass.Reload();
					
					// back on the event thread once the reload is done
					class Display implements Runnable {
						public void run() {
							busyPanel.SetBusy(false);
							paneClass.GetMainPanel().remove(busyPanel);
							paneClass.GetMainPanel().updateUI();
							paneClass.GetConsole().TriggerStatusbarRefresh();
							paneClass.GetConsole().setReloading(false);
						} 
					}
					// Swing components must be changed on the event thread, so the busy panel is
					// removed and the console's reloading flag cleared there after Reload returns.
					SwingUtilities.invokeLater(new Display());
					
				}
			};
			// A new thread is started on every call; the field keeps only the most recent one.
			reloadThread = new Thread(r);
			reloadThread.start();
				
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		
	}
	public void Reload() {
		super.Reload();
	}
	
@Override
public void SetLabelLocaleId(String strLocaleId)
{this.strLabelLocaleId=strLocaleId;
}

public String getLabelLocaleId()
{return this.strLabelLocaleId;
}



	@Override
	public SelectedObjects GetSelectedObjects ( )
	{if ( GetStarTree()==null)
			return new SelectedObjects ( Integer.valueOf ( 0 ),"" );
		StarTreeNode node = (StarTreeNode)GetStarTree().getSelectedItem();
		if ( node==null || node.strObjectType==null || node.fAccess==false )
			return new SelectedObjects ( Integer.valueOf ( 0 ),"" );
		return new SelectedObjects ( node.iId,node.strObjectType );
	}


  public Hashtable GetViewContext()
  {Hashtable hashContext = new Hashtable();
    Hashtable hashObjs=new Hashtable();
    hashObjs.put(Handler.OBJECTTYPE_DEVICE,"");
    hashContext.put(Handler.OBJECTTYPE,hashObjs);
    // Marks the view context as pointing to topology for device objects.
    hashContext.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_TOPOLOGY );
    return hashContext;
  }
  
  /**
   * Returns 0 in the same cases where GetSelectedObjects returns its empty selection; otherwise
   * the node id is unboxed to int.
   */
  public int GetDeviceId()
  	{if ( GetStarTree()==null)
  		return 0;
  		
  		StarTreeNode node = (StarTreeNode)GetStarTree().getSelectedItem();
  		if ( node==null || node.strObjectType==null || node.fAccess==false )
  			return 0;	
  		return node.iId;
  	}
  
  /**
   * Sets the flag without reloading; callers must start a reload for the view to change.
   */
  protected void SetfIPAddress(boolean ipAddress)
  	{fIPAdress=ipAddress;}
}
