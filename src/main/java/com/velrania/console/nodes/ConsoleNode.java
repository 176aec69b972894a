/*
 * Base class for every node of the console's navigation JTree. Each instance owns a
 * DefaultMutableTreeNode that carries the node itself as user object, a JTabbedPane of
 * ConsolePanes kept index for index in vecPanes, and an optional children table whose rows follow
 * the tree children. The console calls NodeSelected and NodeDeselected, and tab changes reach
 * stateChanged; TabSelected then swaps the selected pane and asks the console to rebuild its
 * action widgets, which pull ActionItems from GetActionLayer. Those items name this node as
 * listener, so their commands come back to actionPerformed, which runs clipboard, destroy, rights,
 * search and refresh work through the console services and ObjectTools. FinishInitialisation must
 * run once GetObjectType and GetObjectId answer, because the write flags it computes gate editing
 * and destroying.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.datatable.DataTableSecurity;
import com.velrania.console.popup.AdministratorSecurityRightsPopUp;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.SelectAdminPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DeviceActions;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectClient;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**************************************************************************
 *  A root super class for all tree nodes.
 *  This class manages the membership in the JTree and knows its parent's
 *  node.
 **************************************************************************/
public abstract class ConsoleNode implements ChangeListener, ActionListener, ObjectClient
{
  /**
   * Shorthand constructor that hands the node the default persistency id NODE_ID_DEFAULTCN, which
   * GetBaseTable later passes to the children table.
   */
  public ConsoleNode(String strLabel, ConsoleNodeServices console, boolean fDoAddDefaultBasePane)
  {
  	this(strLabel, console, fDoAddDefaultBasePane, NODE_ID_DEFAULTCN);
  }
  
  /**
   * Field initialisers have already run when this body starts, so tabsOfPanes, vecPanes and
   * treeNodeOwner exist and AddDefaultBasePane can insert into them. consoleServices, however, is
   * assigned here, so nothing that calls GetConsole may run before that assignment.
   */
  public ConsoleNode(String strLabel, ConsoleNodeServices console, boolean fDoAddDefaultBasePane, String strPersistencyId)
  {
  	// The label is what toString returns, so it is also the text the JTree draws for this node and
  	// the key used by label-based lookups such as SelectChildNode and the exclusion list of
  	// RemoveAllChildNode.
  	strOurLabel = new String(strLabel);
  	this.consoleServices = console;
  	this.strPersistencyId = strPersistencyId;
  	// Row fonts come from the "RowFontType" and "RowFontHeight" preferences; the header variant is
  	// bold and three points larger, so a row height of 11 yields a plain 11 point row font and a
  	// bold 14 point header font.
  	String strFntStyle = consoleServices.GetPreference("RowFontType");
    int iFntSize = consoleServices.GetPreferenceInteger("RowFontHeight");
    DefaultFontCN = new Font(strFntStyle, Font.PLAIN, iFntSize);
    DefaultHeaderFontCN = new Font(strFntStyle, Font.BOLD, iFntSize+3);
  
  	// When requested, the lazily built children table becomes the first tab, labelled by the
  	// "_TABNAME_MEMBERS_" locale id.
  	if (fDoAddDefaultBasePane)
  		AddDefaultBasePane();
  		
  	// The listener is registered only after the optional default pane exists, so the selection
  	// change the tabbed pane makes when its first tab arrives never reaches stateChanged.
  	tabsOfPanes.addChangeListener(this);
	  // Tab titles use the bold style at the plain row height, not the larger header size.
	  tabsOfPanes.setFont(new Font(strFntStyle, Font.BOLD, iFntSize));
  }

  /**
   * Base nodes expose no direct-access agent, so callers receive null unless a subclass overrides
   * this.
   */
  public AgentXmlProxy GetDirectAccessAgent() 
  {
	  return null;
  }
  
  /**
   * The JTree renders a DefaultMutableTreeNode through its user object's toString, so this label
   * is the visible node text; label comparisons elsewhere in the class also go through it.
   */
  public String toString()
  {
  	return strOurLabel;
  }
  
  /**
   * Derives the two write flags read by CanEditNode, CanDestroyNode and the table destroy item.
   * Nodes whose type is null skip everything and keep both flags false. fWriteCapa reflects the
   * administrator's write capability for the whole object type and is reassigned on every call;
   * fWriteAccess is raised only for device groups, where it is granted outright, and for devices,
   * where a per-object access check decides, and it is never lowered here.
   */
  public void FinishInitialisation()
  {
  	if (GetObjectType() != null)
  	{
  		fWriteCapa = CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),GetObjectType(),Handler.CAPOPERATION_WRITE,false);
  	
  		if 	( (GetObjectType().equals(Handler.OBJECTTYPE_DEVICE_GROUP)) )
	  	{
	  		fWriteAccess = true;
	  	}
	  	else if	( GetObjectType().equals(Handler.OBJECTTYPE_DEVICE) )
	  	{
	  		// For a device, write access is checked on this object with a device-group parent of
	  		// id 0; a failed check leaves fWriteAccess false, which keeps destroying the device
	  		// disabled.
	  		if ( ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_DEVICE_GROUP, 
	  		                                  GetConsole(), GetObjectId(), GetObjectType(), Handler.CAPOPERATION_WRITE) )
	  			fWriteAccess = true;
	  	}
  	}
  }
  
  /**
   * Returns the component the console shows for this node: the lone pane's widget when there is
   * exactly one pane, so no tab strip appears, otherwise the whole tabbed pane. TabSelected runs
   * first so the visible pane is marked selected and the action widgets match it, then the
   * children table gets its deferred first-time setup.
   */
  public Component NodeSelected()
	{
	  /*
		 * Let the tab selection do its work if we're selecting this node
		 */
		TabSelected();
		
		// baseTable is read directly, so a node that never asked for a children table does not
		// create one here.
		if (baseTable != null) 
				baseTable.DoInitialSetupIfNeeded();
		
		// A node holding only the members table returns that table's widget; one holding members
		// and security panes returns tabsOfPanes.
		return (vecPanes.size() == 1) ?
			((ConsolePane)vecPanes.elementAt(0)).GetWidget() :
			tabsOfPanes;
	}
  
  /**
   * Tells the current pane it is no longer visible and forgets the selection; with the index at -1
   * the next TabSelected does not deselect a pane again, and GetSelectedPane returns null in
   * between.
   */
  public void NodeDeselected()
  {
  	if (GetSelectedPane() != null) 
  		GetSelectedPane().PaneDeselected();
  	iPrevPaneSelection = -1;
  }
  
  /**
   * Hook asked before leaving the node; the base class accepts unconditionally.
   */
  public boolean VerifyGoodEnding()
  {
  	// to be overriden by derived classes
  	return true;
  }
  
  /**
   * iPrevPaneSelection remembers the pane that last received PaneSelected, so that pane gets the
   * matching PaneDeselected before the switch. With several panes the new index comes from the
   * tabbed pane; with one pane it is always 0, since that pane's widget is shown without tabs.
   * With no pane only a message is printed and the index stays as it was.
   */
  public void TabSelected()
  {
  	if (iPrevPaneSelection >= 0)
  		((ConsolePane) vecPanes.elementAt(iPrevPaneSelection)).PaneDeselected();
  		
  	if (vecPanes.size() > 1)
  		iPrevPaneSelection = tabsOfPanes.getSelectedIndex();
  	else if (vecPanes.size() == 1)
  		iPrevPaneSelection = 0;
  	else
  		System.out.println("*** Not Implemented Yet ***");
  		
  	// NB: GetSelectedPane() now returns the pane at iPrevPaneSelection
    GetSelectedPane().PaneSelected();
  	// The console rebuilds its action widgets only after the new pane is selected, so
  	// GetActionLayer sees that pane; the mouse listener it returns is handed to the pane for its
  	// popup menus.
  	GetSelectedPane().SetupPopupListeners(
		    GetConsole().TriggerActionWidgetsRebuild());
    
    // Refreshed last so the status cells describe the pane that is now selected.
    GetConsole().TriggerStatusbarRefresh();
  }
	
	/**
	 * Appends device actions for an object client whose view context lists the device type under
	 * the OBJECTTYPE key. A null context adds nothing, and a context without that key only logs an
	 * error. ConsoleNodes must also carry an object id greater than 1, while other clients, such
	 * as panes, qualify on their view context alone.
	 */
	private void AddObjectActions(Vector vecActionItem, ObjectClient aCNode)
	{
		Hashtable htViewContext = aCNode.GetViewContext();
    
    if (htViewContext != null) 
    {
    	if (htViewContext.containsKey(Handler.OBJECTTYPE))
      { 
    	  // The OBJECTTYPE entry must itself be a Hashtable keyed by object type names; only its
    	  // keys are consulted.
    	  Hashtable typeContext = (Hashtable)(htViewContext.get(Handler.OBJECTTYPE));
    	  
    	  if (typeContext.containsKey(Handler.OBJECTTYPE_DEVICE))
          {
            if (aCNode instanceof ConsoleNode)
            {
              ConsoleNode aConsoleNode = (ConsoleNode)aCNode;
        
              // Ids 0 and 1 are rejected, so a node with id 1 gets no device actions while a node
              // with id 57 does.
              if (!(aConsoleNode.GetObjectId().intValue() <= 1))
              {
                DeviceActions aDeviceAction = new DeviceActions(GetConsole(), aCNode);
                aDeviceAction.AddDeviceActions(vecActionItem);
              }
            }    
            else
            {
              DeviceActions aDeviceAction = new DeviceActions(GetConsole(), aCNode);
              aDeviceAction.AddDeviceActions(vecActionItem);
            }  
          }  
        }
        else
        {
          System.err.println("Coding error context must contain the object type list");
        }
      }
    }
  
	/**
	 * Null unless a subclass fills the protected deviceObjectAttr field.
	 */
	public DeviceObjectAttr GetDeviceAttributes() {
		return deviceObjectAttr;
	}
	
  /**
   * Builds the ActionItems of one toolbar or menu zone: node-level items for the zone come first,
   * then the selected pane's items for the same zone are appended, so a pane must already be
   * selected, as it is once TabSelected has run. Each item names this node as listener, so its
   * command returns to actionPerformed. Most items are anonymous subclasses overriding
   * SetEnabledAccordingToSelection, so enablement is recomputed whenever the selection changes
   * instead of being fixed at creation. Zones not matched below contribute only the pane's items.
   */
  public Vector GetActionLayer(final int iLayer)
  {
	Vector vecPaneActions;
	Vector vecRetval = new Vector();
	
  	if (iLayer == DynamicActions.ZONE_JTREE_CCP) // cut, copy and paste in the tree
  	{
  		// Tree-level clipboard items are enabled from this node's own CanCutNode, CanCopyNode and
  		// CanPasteInNode checks, not from any table selection.
  		vecRetval.add(new ActionItem("_ACTION_CUT_", "_TOOLTIP_CUT_", 
  			"menus/cut.gif", ConsoleNode.EVENT_CUT_FROM_JTREE, this, 0)
  			{
  				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
															 int iSelectedIndex,
															 int cItemSelected)
				{
					setEnabled(ConsoleNode.this.CanCutNode());
				}
  			});
  		vecRetval.add(new ActionItem("_ACTION_COPY_", "_TOOLTIP_COPY_",
				  "menus/copy.gif", ConsoleNode.EVENT_COPY_FROM_JTREE, this, 0)
				  {
  				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
															 int iSelectedIndex,
															 int cItemSelected)
				{
					setEnabled(ConsoleNode.this.CanCopyNode());
				}
  			});		
  		vecRetval.add(new ActionItem("_ACTION_PASTE_", "_TOOLTIP_PASTE_",
  			"menus/paste.gif", ConsoleNode.EVENT_PASTE_FROM_JTREE, this, 0)
			{
  				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
															 int iSelectedIndex,
															 int cItemSelected)
				{
					setEnabled(ConsoleNode.this.CanPasteInNode());
				}
  			});					
  	}
  	else if (iLayer == DynamicActions.ZONE_JTREE_MISC) // destroy in the tree
  	{
	  	vecRetval.add(new ActionItem("_ACTION_DESTROY_", "_TOOLTIP_DESTROY_",
		  	"menus/destroy.gif", ConsoleNode.EVENT_DESTROY_FROM_JTREE, this, 0)
		  	{
	  				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
					 												 int iSelectedIndex,
																	 int cItemSelected)
					{
						// nodes below the search node cannot be destroyed from the tree
						if ((ConsoleNode.this.GetParentNode() != null) && ConsoleNode.this.GetParentNode().toString().equals(WidgetLocale.Lookup("_NODENAME_SEARCH_")))
							setEnabled(false);
						else
							setEnabled(ConsoleNode.this.CanDestroyNode());
					}
				});
  	}
  	else if (iLayer == DynamicActions.ZONE_JTREE_PROPERTIES) // properties in the tree
  	{
 		// Enabled from CanEditNode, which needs a typed object with nonzero id, the type write
 		// capability and a node that is not a top node.
 		vecRetval.add(new ActionItem("_ACTION_PROPERTIES_", "_TOOLTIP_PROPERTIES_",
	 	 	"menus/properties.gif", ConsoleNode.EVENT_PROPERTIES_FROM_JTREE, this, 0)
		 	{
 				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
													 int iSelectedIndex,
													 int cItemSelected)
				{
					setEnabled(ConsoleNode.this.CanEditNode());
				}
 			});
  	}
	else if (iLayer == DynamicActions.ZONE_TABLE_REFRESH) // window actions
	{
	  // Refresh carries F5 with no modifier and is always present, unlike the lockdown item that
	  // follows.
	  vecRetval.add(new ActionItem("_ACTION_REFRESH_", "_TOOLTIP_REFRESH_", 
		"menus/refresh.gif", EVENT_REFRESH_DISPLAYED_PANE, this, 1, KeyEvent.VK_F5, 0));

	  // The lockdown item is left out entirely, not merely disabled, when the console reports
	  // IsFromFP.
	  if(!GetConsole().IsFromFP())
	  {
	 	vecRetval.add(new ActionItem("_ACTION_LOCKDOWN_", "_TOOLTIP_LOCKDOWN_", 
		"menus/lock.gif", EVENT_LOCKDOWN, this, 1, 0, 0));
	  }

	  vecRetval.add(new ActionItem("_ACTION_FULLSCREEN_", "_TOOLTIP_FULLSCREEN_", 
		"menus/fullscreen.gif", EVENT_GLOBAL_FULLSCREEN, this, 1, 0, 0));
	}
	else if (iLayer == DynamicActions.ZONE_TABLE_CCP) // cut, copy and paste in the current table
	{
		// Table-level clipboard items look at the console's currently selected node and its
		// selected pane, not at this node, and carry Ctrl+X, Ctrl+C and Ctrl+V.
		vecRetval.add( new ActionItem("_ACTION_CUT_", "_TOOLTIP_CUT_",
		"menus/cut.gif", ConsoleNode.BASE_EVENT_CUT, this, 0, KeyEvent.VK_X, ActionEvent.CTRL_MASK)
			{
  				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
															 int iSelectedIndex,
															 int cItemSelected)
				{
					// Disabled first so that a missing node or pane leaves the item greyed out
					// rather than keeping its previous state.
					this.setEnabled(false);
					if (ConsoleNode.this.GetConsole().GetSelectedConsoleNode() == null)
						return;
					
					ConsolePane pane = ConsoleNode.this.GetConsole().GetSelectedConsoleNode().GetSelectedPane();
					if (pane != null)
						this.setEnabled(pane.CanCutSelection());
				}
			}
		);
		vecRetval.add( new ActionItem("_ACTION_COPY_", "_TOOLTIP_COPY_",
		"menus/copy.gif", ConsoleNode.BASE_EVENT_COPY, this, 0, KeyEvent.VK_C, ActionEvent.CTRL_MASK)
			{
  				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
															 int iSelectedIndex,
															 int cItemSelected)
				{
					this.setEnabled(false);
					if (ConsoleNode.this.GetConsole().GetSelectedConsoleNode() == null)
						return;
					
					ConsolePane pane = ConsoleNode.this.GetConsole().GetSelectedConsoleNode().GetSelectedPane();
					if (pane != null)
						this.setEnabled(pane.CanCopySelection());
				}
			}
		);
		vecRetval.add( new ActionItem("_ACTION_PASTE_", "_TOOLTIP_PASTE_",
		"menus/paste.gif", ConsoleNode.BASE_EVENT_PASTE, this, 0, KeyEvent.VK_V, ActionEvent.CTRL_MASK)
			{
  				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
															 int iSelectedIndex,
															 int cItemSelected)
				{
					this.setEnabled(false);
					if (ConsoleNode.this.GetConsole().GetSelectedConsoleNode() == null)
						return;
					
					ConsolePane pane = ConsoleNode.this.GetConsole().GetSelectedConsoleNode().GetSelectedPane();
					if (pane != null)
						this.setEnabled(pane.CanPaste());
				}
			}
		);
	}
	else if (iLayer == DynamicActions.ZONE_JTREE_OBJECT) // actions of the selected node
	{
		// Takes the console's selected node, which need not be this node, as the object client
		// whose actions are listed.
		AddObjectActions(vecRetval, consoleServices.GetSelectedConsoleNode());
	}
	else if (iLayer == DynamicActions.ZONE_TABLE_OBJECT) // actions of the selected pane
	{
		// Only panes that also implement ObjectClient contribute object actions; the console's
		// selected node is taken to be present here.
		ConsoleNode aConsoleNode = consoleServices.GetSelectedConsoleNode();
		ConsolePane aCPane = aConsoleNode.GetSelectedPane();
		if (aCPane != null)
		{
			if (aCPane instanceof ObjectClient)
			{
				AddObjectActions(vecRetval, (ObjectClient)aCPane);
			}
		}	
	} 
	else if (iLayer == DynamicActions.ZONE_TABLE_MISC) // destroy in the current table
	{
		// SetHasDestroyButton(false) removes the table destroy item from this zone at the next
		// rebuild.
		if (fHasDestroyButton)
		{  
			vecRetval.add( new ActionItem("_ACTION_DESTROY_", "_TOOLTIP_DESTROY_",
		 		"menus/destroy.gif", BASE_EVENT_DESTROY, this, 0, KeyEvent.VK_DELETE, ActionEvent.SHIFT_MASK)
		 		{
  					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
																 int iSelectedIndex,
																 int cItemSelected)
					{
						// The selected data table must allow destroying its selection; then, when
						// this node's type is known to the console's object type list, device and
						// device-group nodes need fWriteAccess and every other type needs
						// fWriteCapa. A null type, or a type missing from the list, enables the
						// item on the table's answer alone. The table comes from the console's
						// selected node, while the type and flags are this node's.
						this.setEnabled(false);
						if (ConsoleNode.this.GetConsole().GetSelectedConsoleNode() == null)
							return;
					
						ConsolePaneDataTable cPane = ConsoleNode.this.GetConsole().GetSelectedConsoleNode().GetSelectedDataTable();
						if (cPane != null)
						{
							if (cPane.CanDestroySelection())
							{								
								String strType = ConsoleNode.this.GetObjectType();
								
								if(strType != null)
			                    {
			                    	if (ConsoleNode.this.GetConsole().GetObjectTypeList().GetType(strType) != null)
			                    	{    	
			                    		if ((strType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) || strType.equals(Handler.OBJECTTYPE_DEVICE))
			                    				&& ConsoleNode.this.fWriteAccess)
										{
			                    			this.setEnabled(true);
			                    		}	
				                    	else
				                    	{
				 			                if (ConsoleNode.this.fWriteCapa)
			                    				this.setEnabled(true);
			                    		}
			                    	}
			                    	else
			                    		this.setEnabled(true);
			                    }
			                    else
			                    	this.setEnabled(true);
							}
						}	
					}
				}
			);
		}	  
	}
	else if (iLayer == DynamicActions.ZONE_TABLE_PROPERTIES) // properties in the current table
	{
		// Properties carries F2 and follows this node's own selected pane, unlike the clipboard
		// items above.
		vecRetval.add( new ActionItem("_ACTION_PROPERTIES_", "_TOOLTIP_PROPERTIES_",
			"menus/properties.gif", ConsoleNode.BASE_EVENT_PROPERTIES, this, 0, KeyEvent.VK_F2, 0)
			{
  					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
																 int iSelectedIndex,
																 int cItemSelected)
					{
						ConsolePane aCPane = ConsoleNode.this.GetSelectedPane();
						this.setEnabled(false);
						if (aCPane != null)
							this.setEnabled(aCPane.CanEditSelection());
					}
			}
		);
	}

	// append the actions of the selected pane for this layer
	vecPaneActions = GetSelectedPane().GetActionLayer(iLayer);
	// A pane may answer null to add nothing to the zone.
	if (vecPaneActions != null)
	{
		// Each entry is cast to ActionItem, so a pane's layer vector may hold only ActionItems.
		for (int i = 0; i < vecPaneActions.size(); ++i)
			vecRetval.add((ActionItem) vecPaneActions.elementAt(i));
	}

	return vecRetval;
  }

 /*---------------------------------------------------------------------+
  | Configuration                                                        |
  +---------------------------------------------------------------------*/
  public boolean CanBookmarkNode() { return true; }
  /**
   * Cut from the tree needs a nonzero object id, a parent that also has a nonzero id, a node that
   * is not a top node and a non-null type; a node directly under a parent whose id is 0 cannot be
   * cut even with a valid id of its own.
   */
  protected boolean CanCutNode()
  {
  	if (GetObjectId() == null || GetObjectId().intValue() == 0 )
  		return false;
  	if (GetParentNode() == null)
  		return false;
  	if ( GetParentNode().GetObjectId() == null || GetParentNode().GetObjectId().intValue() == 0)
  		return false;
  	if (GetConsole().IsTopNode(GetObjectType(), GetObjectId()))
  		return false;  	
  		
  	if (GetObjectType() == null)
  		return false;
  	else	
  		return true;
  }
  /**
   * Copy needs a nonzero id and a node that is not a top node; it is refused for null types, for
   * patch groups and the monitored, prohibited and protected application types with their folders,
   * and for any type the console classes as a group. Unlike cut, the parent is not consulted.
   */
  protected boolean CanCopyNode()
  { 	
  	if (GetObjectId() == null || GetObjectId().intValue() == 0 )
  		return false;
  	if (GetConsole().IsTopNode(GetObjectType(), GetObjectId()))
  		return false;
  	
  	if (GetObjectType() == null || 	( GetObjectType().equals(Handler.OBJECTTYPE_PATCHGROUP) 			||
									  GetObjectType().equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)		||
									  GetObjectType().equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION)	||
									  GetObjectType().equals(Handler.OBJECTTYPE_MONITOREDAPPLICATIONS_FOLDER)||
									  GetObjectType().equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION)	||
									  GetObjectType().equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATIONS_FOLDER) ||
									  GetObjectType().equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION)	||
									  GetObjectType().equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATIONS_FOLDER) ))
  		return false;
  	
  	if (GetConsole().IsAGroup(GetObjectType()))
  		return false;
  	else
  		return true;
  }
  /**
   * Paste only needs this node to be a typed object with a nonzero id; no rights are consulted at
   * this point.
   */
  protected boolean CanPasteInNode() { 
   
  	if (GetObjectId() == null || GetObjectId().intValue() == 0 )
  		return false;    	
  	if (GetObjectType() == null)
  		return false;
  	else
  		return true;
  }
  /**
   * The write capability comes from FinishInitialisation, so before that call editing stays
   * disabled.
   */
  protected boolean CanEditNode()
  {
  	if (GetObjectType()==null)
  		return false;
  		
  	if (GetObjectId() == null || 	GetObjectId().intValue() == 0 )
  		return false;
  		
	if (!fWriteCapa)
		return false;
	
	if (GetConsole().IsTopNode(GetObjectType(), GetObjectId().intValue()))
  		return false;
  		
  	return true;
  }
  /**
   * Destroy is refused for untyped nodes, top nodes and ids null or 0; device and device-group
   * nodes additionally need fWriteAccess, and every node needs fWriteCapa. Both flags come from
   * FinishInitialisation, so a node on which it has not run cannot be destroyed from the tree.
   */
  protected boolean CanDestroyNode() 
  {
   String strType = GetObjectType();
   if(strType == null)
   	return false;
   if (GetConsole().IsTopNode(strType, GetObjectId()))
  		return false;
   if (GetObjectId() == null || 	GetObjectId().intValue() == 0 )
  		return false;	
   if ( ((GetObjectType().equals(Handler.OBJECTTYPE_DEVICE_GROUP)) ||
  			 ((GetObjectType().equals(Handler.OBJECTTYPE_DEVICE))    ) ) &&
  			  				   (!fWriteAccess))
	 return false;	
   
	if (!fWriteCapa)
	 	return false;
	return true;
  }
  
/*---------------------------------------------------------------------+
| Getting the Label (no string interpretation)	                       |
+---------------------------------------------------------------------*/

	public String GetNodeIconId()
	{
		// An icon id set explicitly, for example from the small-icon attribute in AddChildNode,
		// wins; null falls back to the console's default icon for this node's object type.
		if (strNodeIconId == null)
			return GetConsole().GetNodeIconForObjectType(GetObjectType());
		else
  			return strNodeIconId;
	}
	public void SetNodeIconId(String strNodeIconId)
	{
		// Passing null restores the per-type default.
		this.strNodeIconId = strNodeIconId;
	}

	public String GetHeaderIconId()
	{
		// Same fallback as GetNodeIconId, using the console's header icon for the type.
		if (strHeaderIconId == null)
			return GetConsole().GetHeaderIconForObjectType(GetObjectType());
		else
  			return strHeaderIconId;
	}
	public String GetHeaderPrincipalIconId() {
		// Every node shares this fixed banner image.
		return "RightBanner.png";
	}
	public void SetHeaderIconId(String strHeaderIconId)
	{
		this.strHeaderIconId = strHeaderIconId;
	}
  
  public String GetHeaderTitle()
  {
  	// Feeds SetHeaderLabel whenever the label changes.
  	return strOurLabel;
  }

  public String GetObjectType()
  {
  	// Base nodes have no object type; a null type disables cut, copy, paste, edit and destroy,
  	// makes FinishInitialisation do nothing and makes isExportable false.
  	return null;
  }
  protected void SetObjectNodeAttributes(Hashtable hObjectAttributes)
  {
  	// Normally filled by AddChildNode with the attribute table the child was created from.
  	objectNodeAttributes = hObjectAttributes;
  }
  public Hashtable GetObjectNodeAttributes()
  {
  	// On first use the attributes are fetched through ObjectTools for this node's id and type,
  	// then kept until replaced.
  	if (objectNodeAttributes == null)
  		objectNodeAttributes = ObjectTools.GetAttributes(GetObjectId(), GetObjectType(), GetConsole());
  	return objectNodeAttributes;
  }
  
  // If the attribute is not cached, the attributes are read again from the database.
  public String GetObjectNodeAttribute(String strAttributeName)
  {
  	// The cache must already be filled, through SetObjectNodeAttributes or
  	// GetObjectNodeAttributes, before this lookup.
  	String strAttrValue = (String) objectNodeAttributes.get(strAttributeName);
  	// A missing or null entry replaces the whole cache with a fresh fetch, so asking repeatedly
  	// for an attribute the object does not have rereads it every time and still returns null.
  	if (strAttrValue == null)
  	 {
		 objectNodeAttributes = ObjectTools.GetAttributes(GetObjectId(), GetObjectType(), GetConsole());
		 strAttrValue = (String) objectNodeAttributes.get(strAttributeName);
	}
  	
  	return strAttrValue;
  }
  
  public String GetOnlineHelpID()
  {
	// everybody in need of being associated with an on-line help page should override this method
  	return "??";
  }
  
  public String GetOnlineHelpTabID()
  {
	// everybody in need of being associated with an on-line help page should override this method
  	return "??";
  }
  
  /**
   * Tab-specific help is turned off only when the node has no panes at all; a single untabbed pane
   * still counts.
   */
  public boolean GetIsTabSpecificHelpDisabled()
  {
	return vecPanes.size() < 1;
  }
  

  /**
   * Walks the whole subtree under this node: every node whose id and type both equal the given
   * pair takes the new name, so an object shown in several places, for example under different
   * groups, is renamed everywhere below this point. Recursion does not stop at a match, and nodes
   * with a null id or type are skipped while their children are still visited.
   */
  public void RenameItselfAndItsSons(Integer iObjNameSubstituted,
                                     String strObjTypeSubstituted,
                         			 String strNewNameOfTheObject)
  {
	if (iObjectId != null && GetObjectType() != null &&
	    iObjectId.equals(iObjNameSubstituted) &&
  	    GetObjectType().equals(strObjTypeSubstituted))
  	{
  		SetLabel(strNewNameOfTheObject);
	}
		
	int iNodePos;
	// Children are read straight from the JTree node, so each child's user object must be a
	// ConsoleNode.
	for (iNodePos=0; iNodePos < GetJTreeNode().getChildCount(); ++iNodePos)
	{
		ConsoleNode aNode = (ConsoleNode) ((DefaultMutableTreeNode)
							GetJTreeNode().getChildAt(iNodePos)).getUserObject();
		aNode.RenameItselfAndItsSons(iObjNameSubstituted, 
									 strObjTypeSubstituted, 
									 strNewNameOfTheObject);
	}
  }

  // overridden by nodes that reload their base table
  public void ReloadBaseTable() {}
  
   
/*---------------------------------------------------------------------+
| Modifying the Label                                                   |
+---------------------------------------------------------------------*/	

  public void SetLabel(String strNewLabel)
  {
  	// Reloading the model at this node makes the JTree redraw the new text; the header, if one was
  	// created, is updated afterwards.
  	strOurLabel = strNewLabel;
  	((DefaultTreeModel)consoleServices.GetJTree().getModel()).reload(GetJTreeNode());
  	SetHeaderLabel(GetHeaderTitle());
  }
    
  public void SetHeaderLabel(String sLabel)
  {
  	// Before CreateHeader has run there is no header label and the call does nothing.
  	if (headerLabelIcon != null)
  		headerLabelIcon.setText(sLabel);
  }
 
  protected void SetObjectId(Integer iObjectId)
  {
  	// Set by AddChildNode before the node enters the tree; null or 0 makes the Can checks refuse
  	// every tree action.
  	this.iObjectId = iObjectId;
  }
 
  public Integer GetObjectId()
  {
  	return iObjectId;
  }

 /*---------------------------------------------------------------------+
  | Panes Management                                                     |
  +---------------------------------------------------------------------*/
  
	// iInsertAtIndex is the index where this elt should be inserted
  public void AddPane(ConsolePane someMainComponent, String strLabelOfTheComponent, 
	                   int iInsertAtIndex)
  {
  	// The pane may not be added twice
  	if (vecPanes.indexOf(someMainComponent) >= 0)
  	{
  		System.out.println("*** PANIC PANIC -- a pane was inserted TWICE (!) -- aborting.");
  		return;
  	}

	// The locale id is kept on the pane so SetSelectedPane(String) and getTabMember can find it
	// later; the tab title is the localized text, or null when no label id is given.
	someMainComponent.SetLabelLocaleId(strLabelOfTheComponent);
  	// vecPanes and the tabbed pane are updated at the same index, keeping pane i the widget of tab
  	// i; the index must lie between 0 and the current pane count.
  	vecPanes.insertElementAt(someMainComponent, iInsertAtIndex);
  	tabsOfPanes.insertTab((strLabelOfTheComponent != null) ? WidgetLocale.Lookup(strLabelOfTheComponent) : null,
  								   null, someMainComponent.GetWidget(), null, iInsertAtIndex);
  }
  
  public void AddPane(ConsolePane someMainComponent, String strLabelOfTheComponent)
  {
  	// Appends after every existing pane.
  	AddPane(someMainComponent, strLabelOfTheComponent, vecPanes.size());
  }
  
  public void AddDefaultBasePane()
  {
  	AddPane(GetBaseTable(), "_TABNAME_MEMBERS_");
  }
  
  
  /**
   * Adds a security table pane when the administrator may read security rights.
   * @param iObjectId
   * @param strObjectType
   */
  protected void AddSecurityRightsPanel(Integer iObjectId, String strObjectType, 
                                        ConsoleNodeServices aConsole, String strSecurityId)  
  {
  	// The security tab appears only for administrators holding the security-read capability;
  	// otherwise nothing is added and tableSecurity keeps its previous value, which is null on a
  	// fresh node. The table is created under TABLE_ID_SECURITY.
  	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYREAD))
  	{
  		tableSecurity = new DataTableSecurity(iObjectId, strObjectType, GetConsole(), TABLE_ID_SECURITY, true);
  		AddPane(tableSecurity, "_TABNAME_SECURITY_");
	}
  }

  /**
   * Creates the security table without adding it as a pane.
   * @param iObjectId
   * @param strObjectType
   */
  protected DataTableSecurity SetSecurityRightsPanel(Integer iObjectId, String strObjectType, 
                                                     ConsoleNodeServices aConsole, String strSecurityId)
  {
  	// Returns the newly built table, or, when the capability is missing, whatever tableSecurity
  	// held before, possibly null; the caller decides where to show it.
  	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYREAD))
  	{
  		tableSecurity = new DataTableSecurity(iObjectId, strObjectType, GetConsole(), TABLE_ID_SECURITY, true);
  	}
  	return tableSecurity;
  }
  
	/**
	 * Wraps any Swing component as a minimal ConsolePane appended at the end: it never reloads,
	 * contributes no actions, supports no clipboard or saving, and answers only with the given
	 * help id. Because SetLabelLocaleId is ignored, the pane cannot later be found by locale id.
	 */
	public void AddGenericPane(final JComponent widget, String labelId, final String onlineHelpId)
	{
		AddPane(new ConsolePane() {
			public Component GetWidget() { return widget; }
			public JComponent GetMainPanel() { return widget; }

			public void Reload()
			{
				;

			}
			public Thread ReloadAsync()
			{
				// The returned thread is not started; starting it runs Reload, which does nothing.
				return new Thread()
				{
					public void run()
					{
						Reload();
					}
				};
			}
	
			public Object GetStatusbarCellContent(int iWhich)
			{
				// Status bar cells 3, 4 and 8 are blanked with empty strings; every other index
				// answers null.
				switch (iWhich)
				{
					case 3:
						return "";
					case 4:
						return "";
					case 8:
						return "";
					default: 
						return null;
				}
			}

			public Vector GetActionLayer(int iActionLayer)
			{
				return null;
			}
			
			public String GetOnlineHelpID()
			{
				return onlineHelpId;  
			}
			  
			public void SetLabelLocaleId(String strSetLabelLocaleId) {}
			
			public String getLabelLocaleId() { return null; }
			
			public void SetupPopupListeners(MouseListener myListener) {}
			public void PaneSelected() {}
			public void PaneDeselected() {}
			public boolean IsAutoRefresh()
			{
				return false;
			}
			public void PopulationChanged() {}
			public void PropertiesInvoked() {}
			public void DoInitialSetupIfNeeded() {}
			
			public void startReloadAsync()
			{
				Reload();
			}
			
			public void InvalidateData() {}
		
			// No console is reachable from this pane.
			public ConsoleNodeServices GetConsole() { return null; }
			
			public boolean CanSaveView() { return false; }
			public boolean CanEditSelection() { return false; }
			public boolean CanSearch() { return false; }
			public boolean CanCopySelection() { return false; }
			public boolean CanCutSelection() { return false; }
			public boolean CanPaste() { return false; }
			
			public int SetPageOfChild(String strChildname, String strOperatorname)
			{
				return 0;
			}
			
			public void SaveAsXml(String strFilePath, String strReportTempName, boolean fAllColumn)
			{}
			public void SaveAsHtml(String strFilePath, String strReportTempName, boolean fAllColumn)
			{}
			public void SaveAsCsv(String strFilePath, String strReportTempName, boolean fAllColumn)
			{}
		}, labelId);
	}
  
  /**
   * Swaps the pane at iInsertAtIndex for another, in both vecPanes and the tabbed pane, at the
   * same position; the index must name an existing pane. The duplicate check runs before anything
   * is removed, so a rejected replacement leaves the old pane in place.
   */
  public void ReplacePane(ConsolePane someMainComponent, String strLabelOfTheComponent, 
						   int iInsertAtIndex)
  {
  	// The pane may not be added twice
  	if (vecPanes.indexOf(someMainComponent) >= 0)
  	{
  		System.out.println("*** PANIC PANIC -- a pane was inserted TWICE (!) -- aborting.");
  		return;
  	}

  	// Removing and re-inserting the tab can move the tabbed pane's selection, which reaches
  	// stateChanged when there are several panes.
  	vecPanes.remove(iInsertAtIndex);
  	tabsOfPanes.remove(iInsertAtIndex);
  	vecPanes.insertElementAt(someMainComponent, iInsertAtIndex);
  	tabsOfPanes.insertTab((strLabelOfTheComponent != null) ? WidgetLocale.Lookup(strLabelOfTheComponent) : null,
  							     null, someMainComponent.GetWidget(), null, iInsertAtIndex);
  								   
	// When the selected tab now shows the new pane's title, that pane is wired up like a fresh
	// selection: popup listeners from a rebuilt action set, PaneSelected, and a status refresh.
	// Matching is by displayed title, so another tab with the same text also matches.
	if (GetSelectedPaneName().equals(WidgetLocale.Lookup(strLabelOfTheComponent)))
  	{
    	GetSelectedPane().SetupPopupListeners(GetConsole().TriggerActionWidgetsRebuild());
    	GetSelectedPane().PaneSelected();
    	GetConsole().TriggerStatusbarRefresh();
  	}
  }
  
 /*---------------------------------------------------------------------+
  | Nodes Management                                                     |
  +---------------------------------------------------------------------*/

  public ConsoleNode SelectChildNode(ConsoleNode aNode, String strEntryName)
  {
    // Scans only aNode's direct children, comparing labels; the first match is selected through
    // the console and the node the console then reports as selected is returned. No match returns
    // null without changing the selection.
    ConsoleNode[] children = aNode.GetChildrenNodes();
	
    for(int j=0; j < children.length; ++j)			  	
    {	
	    if	(children[j].toString().equals(strEntryName))
	    {
			  	// expand and select the found node
			  	TreePath myTreePath = new TreePath(children[j].GetJTreeNode().getPath());
			  	consoleServices.SelectPath(myTreePath);
			  	return consoleServices.GetSelectedConsoleNode();
			 }
  	}
  	return null;
  }
    
  public ConsoleNode SelectChildNode(String strEntryName)
  {
  	return SelectChildNode(this,strEntryName);
  }

  public ConsoleNode SelectSameLevelNode(String strEntryName)
  {
  	// Searches this node's siblings, itself included; a parent must exist.
  	return SelectChildNode(GetParentNode(),strEntryName);
  }

  /**
   * The path runs from the root to this node, so expanding it also expands every collapsed
   * ancestor.
   */
  public void ExpandNode()
  {
  	// the non-visible nodes of the path get expanded
  	TreePath myTreePath = new TreePath(GetJTreeNode().getPath());
  	GetJTree().expandPath(myTreePath);
  }
  
 /*---------------------------------------------------------------------+
  | Header Management												                             |
  +---------------------------------------------------------------------*/

public void UpdateParameters(Hashtable hParameters)
{
	
}

  /**
   * Builds the banner label shown above the panes and keeps it so SetHeaderLabel can change its
   * text later. In the full console the Home node gets a fixed icon and no text, and other nodes
   * show their level-1 ancestor's icon with "ancestor / label" text; in the mini console the
   * target device's name and icon are used instead. Text is white, bold and two points larger than
   * rows.
   */
  public JLabel CreateHeader()
  {
  	String strFntStyle = GetConsole().GetPreference("RowFontType");
  	int iFntSize = GetConsole().GetPreferenceInteger("RowFontHeight");
  	Font myFont = new Font(strFntStyle, Font.BOLD, iFntSize+2);
  	ConsoleNode parentNode = null;
  	String strParentNodeLabel = "";
    String strParentNodeIconId	= "";
	
	String strMyIconId 		= "";
	String strMyNodeLabel 	= "";
   	
	if (!GetConsole().IsMiniConsole())
	{
		if (this.strOurLabel.equals(WidgetLocale.Lookup("_NODENAME_HOME_")))
		{
			strMyIconId = "FPAC_toolbar.png";
			strMyNodeLabel = "";
		}
		else
		{
	  		parentNode = GetParentTopNode();
	  		strParentNodeLabel = parentNode.toString();
	  		strParentNodeIconId = parentNode.GetNodeIconId();
			strMyIconId = strParentNodeIconId;
			// use the 48 pixel variant of the top node's icon
			int iPos = (strMyIconId).lastIndexOf(".png");
			// The large variant is derived by inserting "48" before the last ".png", so
			// "Devices.png" becomes "Devices48.png"; the ancestor's icon id must contain ".png".
			strMyIconId = (strMyIconId).substring(0,iPos) + "48.png";
			
			// A top-level node shows only its own label, for example "Devices"; a deeper node
			// shows "Devices / Servers", naming only the top ancestor and none of the levels
			// between.
			if 	(strParentNodeLabel.equals(strOurLabel))
				strMyNodeLabel = strParentNodeLabel;
			else 
				strMyNodeLabel = strParentNodeLabel + " / " + strOurLabel;
 		}
 	}
 	// This is for miniconsole
 	else
 	{
 		strMyNodeLabel = GetConsole().GetTargetDeviceName();
 		strMyIconId = GetConsole().GetTargetDeviceIcon();
 	}			
  	headerLabelIcon = new JLabel(strMyNodeLabel,
                                 IconTable.LoadImageIcon(strMyIconId),
	                              JLabel.LEFT);
      headerLabelIcon.setForeground(Color.white);
      headerLabelIcon.setVerticalTextPosition(JLabel.CENTER);
      headerLabelIcon.setFont(myFont);
      headerLabelIcon.setIconTextGap(10);
      // Fixed bounds at 10,5 with size 600 by 60 place the label directly in its container.
      headerLabelIcon.setBounds(10, 5, 600, 60);
      return headerLabelIcon;
  }
  
 /*---------------------------------------------------------------------+
  | JTree Adaptation                                                     |
  +---------------------------------------------------------------------*/
  	  
  public DefaultMutableTreeNode GetJTreeNode()
  {
  	return treeNodeOwner;
  }

  public ConsoleNode GetParentNode()
  {
  	// The root has no parent tree node, so the root node gets null here.
  	DefaultMutableTreeNode temp = (DefaultMutableTreeNode) GetJTreeNode().getParent();
  	if (temp == null)
  		return null;
  	else
  		return (ConsoleNode)temp.getUserObject();
  }
  
  // return the ancestor at level 1, 
  // possibly the node's instance if the current node is of level 1.
  public ConsoleNode GetParentTopNode()
  {
	// A node directly under the root is its own top node; a node at level 3 climbs twice to reach
	// its level-1 ancestor.
	if (GetJTreeNode().getLevel() == 1)
		return this;
	DefaultMutableTreeNode temp = (DefaultMutableTreeNode) GetJTreeNode().getParent();
  	while (temp.getLevel() != 1)
  		temp = (DefaultMutableTreeNode)temp.getParent();
  	return (ConsoleNode)temp.getUserObject();
  }
  
  /**
   * Returns a snapshot of the children's user objects in tree order; later tree changes do not
   * alter the array.
   */
  public ConsoleNode[] GetChildrenNodes()
  {
  	int iAmount = treeNodeOwner.getChildCount();
  	ConsoleNode listSons[] = new ConsoleNode[iAmount]; 
  	for (int iIndex = 0; iIndex < iAmount; ++iIndex)
  		listSons[iIndex] = (ConsoleNode) ((DefaultMutableTreeNode)treeNodeOwner.getChildAt(iIndex)).getUserObject();
  	return listSons;
  }
  
  /**
   * Adds child as a child of this node; its label is stored under the given attribute name.
   */
  public void AddChildNode(ConsoleNode child, String strName)
  {
  	if (child == null)
  		return;
  	// Wraps the child's label in a one-entry attribute table under strName and adds the child with
  	// id 0.
  	Hashtable hAttributes = new Hashtable();
  	hAttributes.put(strName, child.toString());
  	AddChildNode(child, new Integer(0), hAttributes);
  }
  
  /**
   * Adds child as a child of this node.
   */
  public void AddChildNode(ConsoleNode child)
  {
  	// Null children are ignored here and in every AddChildNode overload.
  	if (child == null)
  			return;
    Hashtable hAttributes = new Hashtable();
    // Same as the named overload with the fixed "_DB_ATTR_NAME_" key and id 0.
    hAttributes.put("_DB_ATTR_NAME_", child.toString());
    AddChildNode(child, new Integer(0), hAttributes);
  }
  
  
  /**
   * Adds child as a child of this node.
   */
  public void AddChildNode(ConsoleNode child,
						   Integer iObjectId,
						   Hashtable hObjectAttributes)
  						    
  {
  	// A row is appended to the children table when one exists, the child receives its id, icons
  	// and attribute cache, and only then is it inserted as the last tree child through the model,
  	// so the JTree is notified and its first render already has the icons. Appending the row and
  	// the tree node at the same end keeps row i matched to child i, which RemoveChildNode relies
  	// on. hObjectAttributes must not be null.
  	if (child == null)
  		return;

      // Uses the field rather than GetBaseTable, so no table is created just to hold a row.
      if (baseTable != null)		
    	{
        Vector myVectorOfValues=new Vector();
        // The row values are the child's type, the general-name attribute key and the id, passed
        // with the attribute table to AddRowAsConfigured.
        myVectorOfValues.add(child.GetObjectType());
        myVectorOfValues.add(Handler.DB_ATTRNAME_GENERAL_NAME);
        myVectorOfValues.add(iObjectId);
        GetBaseTable().AddRowAsConfigured(myVectorOfValues,
										  hObjectAttributes);
      	}
	  
      child.SetObjectId(iObjectId);
      // Missing icon attributes arrive as null, which leaves the per-type default icons in force.
      child.SetNodeIconId((String)hObjectAttributes.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON));
      child.SetHeaderIconId((String)hObjectAttributes.get(Handler.DB_ATTRNAME_GENERAL_LARGEICON));
      child.SetObjectNodeAttributes(hObjectAttributes);
      GetJTreeModel().insertNodeInto(child.GetJTreeNode(),
									 this.GetJTreeNode(),
									 this.GetJTreeNode().getChildCount() );
  }
  
  /**
   * Adds child at the end of the node following the tree's first row.
   */
  public void AddChildNode(ConsoleNode child,
						   Integer iObjectId,
						   Hashtable hObjectAttributes,
						   int position)
  						    
  {
  	// Places the child not under this node but at the end of the node that follows, in preorder,
  	// the node shown in the tree's first row; the table row still goes into this node's children
  	// table.
  	if (child == null)
  		return;

      if (baseTable != null)		
    	{
        Vector myVectorOfValues=new Vector();
        myVectorOfValues.add(child.GetObjectType());
        myVectorOfValues.add(Handler.DB_ATTRNAME_GENERAL_NAME);
        myVectorOfValues.add(iObjectId);
        GetBaseTable().AddRowAsConfigured(myVectorOfValues,
										  hObjectAttributes);
      	}
	  
      child.SetObjectId(iObjectId);
      child.SetNodeIconId((String)hObjectAttributes.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON));
      child.SetHeaderIconId((String)hObjectAttributes.get(Handler.DB_ATTRNAME_GENERAL_LARGEICON));
      child.SetObjectNodeAttributes(hObjectAttributes);
   
      // Row 0 is the topmost visible row; getNextNode returns the node after it in a preorder
      // walk, which must exist.
      DefaultMutableTreeNode tree1 = (DefaultMutableTreeNode) GetJTree().getPathForRow(0).getLastPathComponent();
      
  		GetJTreeModel().insertNodeInto(child.GetJTreeNode(),
									 tree1.getNextNode(),
									 tree1.getNextNode().getChildCount());
  }
  

  /**
   * Hook called by NotifyAllChildrenRemoving before a node leaves the tree; the base class does
   * nothing.
   */
  public void NodeRemoved()
  {
  }
  /**
   * Removes all child nodes
   */
  public void RemoveAllChildNode()
  {
  	// With an empty exclusion list every child is notified and removed.
  	RemoveAllChildNode(new Vector());
  }
  
  /**
   * Do not remove child in exclude list
   */
  public void RemoveAllChildNode(Vector vecExceptionalNode)
  {
    // The children table is hidden while rows are removed one by one and shown again at the end.
    if (baseTable != null)
    	baseTable.SetVisible(false);  
    // Notifications go out before any removal, while the subtree is still intact.
    NotifyAllChildrenRemoving(GetJTreeNode(), vecExceptionalNode);
	 /*
		* enumerate the children backwards and remove them all
		*/
  	for (int i = GetJTreeNode().getChildCount()-1; i >= 0; --i)
    {
    	// Children are removed from the last index down so the indexes still to be visited do not
    	// shift; with children A, B, C and an exception labelled B, index 2 removes C, index 1
    	// keeps B and index 0 removes A.
    	boolean removeIt = true;
    		
    	for (int j = 0; j < vecExceptionalNode.size(); ++j)
    	{
    		// Exceptions match on label text via toString, so any child whose label equals an
    		// excluded entry's text is kept, even if it is a different node.
    		if (vecExceptionalNode.elementAt(j).toString().equals(GetJTreeNode().getChildAt(i).toString()))
    		{
    			removeIt = false;
    			break;
    		}
    	}
    		
    	// RemoveChildNode also drops the table row at the same index and reselects this node.
    	if (removeIt)	
    		RemoveChildNode(i);
    }
  	if (baseTable != null)
    	baseTable.SetVisible(true);
 }

/**
 * Exclusions apply only to direct children of the starting node: excluded children and their whole
 * subtrees get no call, while below every notified child all descendants are notified, depth
 * first, with an empty exclusion list.
 */
protected void NotifyAllChildrenRemoving(DefaultMutableTreeNode aTreeNode, Vector vecExceptionalNode)
{
	/* Tell each child that is not in the exclude list that it is being removed,
	 * then recursively do the same for its children
	 */
	int iChildCount = aTreeNode.getChildCount();
	for (int i = 0; i < iChildCount; ++i)
	{
		boolean notify = true;
    		
    	for (int j = 0; j < vecExceptionalNode.size(); ++j)
    	{
    		// The tree node's text equals its user object's label, matching how RemoveAllChildNode
    		// compares.
    		if (vecExceptionalNode.elementAt(j).toString().equals( ((DefaultMutableTreeNode)aTreeNode.getChildAt(i)).toString() ))
    		{
    			notify = false;
    			break;
    		}
    	}
		
		if (notify)
		{	
			((ConsoleNode)((DefaultMutableTreeNode)aTreeNode.getChildAt(i)).getUserObject()).NodeRemoved();
		
			if (aTreeNode.getChildAt(i).getChildCount() > 0)
				NotifyAllChildrenRemoving((DefaultMutableTreeNode)aTreeNode.getChildAt(i), new Vector());
		}	
	}
}


  /** 
   * Removing the <Index>th child of a node 
   */
  public boolean RemoveChildNode(int iIndex)  
  {
  	// Indexes at or past the child count return false without any change.
  	if (iIndex >= (GetJTreeNode().getChildCount()))
  		return false;
  		
	// Drops the table row at the same index, which relies on rows and tree children being in the
	// same order.
	if (baseTable != null)
  		baseTable.RemoveRow(iIndex);
  	
  	GetJTreeModel().removeNodeFromParent((MutableTreeNode)GetJTreeNode().getChildAt(iIndex));
  	// This node is selected afterwards so the selection never points at the removed child.
  	GetJTree().setSelectionPath(new TreePath(GetJTreeNode().getPath()));
	return true;
  }

  public void NodeChange()
  {
  	// Signals a change of this node's own display only, without a structural reload of its
  	// children.
  	GetJTreeModel().nodeChanged(treeNodeOwner);
  }

  /**
   * Depth-first search of all descendants for an open remote-control session, stopping at the
   * first one found; IsRCSessionOpen is false unless a subclass overrides it. The enumeration only
   * drives the loop, while children are fetched by the running index i.
   */
  public boolean AskChildrenIfRCSession()
  {
  	Enumeration childNodes = GetJTreeNode().children();

    ConsoleNode childNode = null;
  	int i = 0;
  	while (childNodes.hasMoreElements())
  	{
  		childNodes.nextElement();
  		
  		childNode = (ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(i)).getUserObject();
  		
  		if (childNode.IsRCSessionOpen())
  			return true;
        
  		if (childNode.AskChildrenIfRCSession())
  		      return true;
  		
  		i++;
   	}
  	return false;
  }
  
  protected void RemoveThisNode()
  {
  	// The parent is selected before removal so the selection moves off this node while it still
  	// exists; a parent is required.
  	GetJTree().setSelectionPath(new TreePath(GetParentNode().GetJTreeNode().getPath()));
  	GetJTreeModel().removeNodeFromParent(GetJTreeNode());
  }

// TAB PANE  	

  public String GetSelectedPaneName()
  {
  	// Returns the localized tab title, not the locale id, or an empty string when no tab is
  	// selected.
  	int iSel = tabsOfPanes.getSelectedIndex();
  	if (iSel == -1) return "";
  	return tabsOfPanes.getTitleAt(iSel);
  }

        public String GetObjectName()
          	{
          	return strOurLabel;
          	}
          	
          	
        public String GetEntryName()
          {
		  	return GetObjectName();
          }
  	
  /**
   * Answers the pane last selected through TabSelected rather than querying the tabbed pane; null
   * before the first selection and after NodeDeselected.
   */
  public ConsolePane GetSelectedPane()
  {
  	if (iPrevPaneSelection < 0)
  		return null;
  	else
    	return (ConsolePane) vecPanes.elementAt(iPrevPaneSelection); 
  }

  public ConsolePane GetGeneralPane() 
  {
  	// Always the pane at index 0, which for nodes built with the default pane is the members
  	// table; at least one pane must exist.
  	return (ConsolePane) vecPanes.elementAt(0);
  }

  
  public void SetSelectedPane(int iIndexOfPane) 
  {
  	// A changed index fires stateChanged, which runs TabSelected when there are several panes.
  	tabsOfPanes.setSelectedIndex(iIndexOfPane);
  }
  
  public void SetSelectedPane(String strLabelLocaleIdOfPane) 
  {
  	// search for the pane whose getLabelLocaleId() == strLabelLocaleIdOfPane, compute its index and then change 
  	// tab pane's selection to it
  	
	if (vecPanes == null || strLabelLocaleIdOfPane == null)
		return;
  	
	// The counter advances in the loop header together with nextElement, so i is the index of the
	// pane just examined; the first pane whose locale id matches is selected, and a miss changes
	// nothing.
	int i = 0;
	for (Enumeration panesI = vecPanes.elements() ; panesI.hasMoreElements(); ++i)
		if (strLabelLocaleIdOfPane.equals(((ConsolePane)panesI.nextElement()).getLabelLocaleId()))
		{
		  	tabsOfPanes.setSelectedIndex(i);
			break;
		}
  }
  
  public ConsolePaneDataTable GetSelectedDataTable()
  {
  	// Null when no pane is selected or the selected pane is not a data table, for example a
  	// generic pane.
  	ConsolePane aPane = GetSelectedPane();
  	if (aPane instanceof ConsolePaneDataTable)
  		return (ConsolePaneDataTable) aPane;
  	else
  		return null;
  }
  
/**************************************************************************
 * Utilities for Derivates
 **************************************************************************/
  
  protected ConsoleNodeServices GetConsole()
  {
  	return consoleServices;
  }
  
  protected JTree GetJTree()
  {
  	return GetConsole().GetJTree();
  }
  
  protected DefaultTreeModel GetJTreeModel()
  {
  	// The tree's model must be a DefaultTreeModel.
  	return (DefaultTreeModel)GetConsole().GetJTree().getModel();
  }
  
  public DataTableChildren GetBaseTable()
  {
  	// Built once on first request and bound to this node's tree node and persistency id; later
  	// calls return the same table.
  	if (baseTable == null)
  	{
  		baseTable = new DataTableChildren(GetJTreeNode(), GetConsole(), strPersistencyId, true)
  		{
  			public void Reload()
  			{
		  		// A reload first lets the node refresh its own data through ReloadBaseTable, then
		  		// runs the table's usual reload.
		  		ConsoleNode.this.ReloadBaseTable();
  				super.Reload();
  			}
  			public Vector GetEnabledStatusbarCells()
			{
				// Enables status bar cells 4, 3, 1 and 2, in that order.
				Vector vecRetval = new Vector();
				vecRetval.add(new Integer(4));
				vecRetval.add(new Integer(3));
				vecRetval.add(new Integer(1));
				vecRetval.add(new Integer(2));
  				return vecRetval;
  			}
  		};
  	}
  	return baseTable;
  }  
  

  protected void SetBaseTable(DataTableChildren baseTable)
  {
  	// The given table becomes baseTable and is appended as an untitled tab; panes added earlier
  	// stay where they are.
  	this.baseTable=baseTable;
  	AddPane(this.baseTable,null);
  }
  
  protected void SetBaseTable(DataTableChildren baseTable, String strLabel)
  {
  	this.baseTable=baseTable;
  	// Same, with the tab titled from strLabel's localized text.
  	AddPane(this.baseTable,strLabel);
  }
  
  // questions asked to the user
  
  public boolean GetUserRemoveConfirm()
  {
  	// Removal confirmation listing the selected rows of the current data table; the message key
  	// ends with the table's confirmation string for this node's type.
  	return GetUserConfirm("_MESSAGE_CONF_REMOVE_SUFFIX", false);  	
  }
  
  public boolean GetUserDestroyConfirm()
  {
  	// Same listing with the destroy message prefix.
  	return GetUserConfirm("_MESSAGE_CONF_DESTROY_SUFFIX", false);
  }

  public boolean GetUserDestroySelfConfirm()
  {	
  	// Lists only this node, and the message key ends with the parent node's object type.
  	return GetUserConfirm("_MESSAGE_CONF_DESTROY_SUFFIX", true);
  }
  
	/*
	 * strIcon the predefined icon's filename (using icon table to obtain the icon)
	 */
	public void UserValidationPopup(String strMsgKey, Vector vecMsgParms, String strIcon)
	{
		// The single icon serves every row, since rows without their own entry fall back to index
		// 0.
		Vector vecIcon = new Vector();
		vecIcon.add(strIcon);
		UserValidationPopup(strMsgKey, vecMsgParms, vecIcon, null);
	}
  
	/*
	 * vecIcons may contain one icon per row of the popup; rows without
	 * an icon of their own use the icon at index 0. The entries can be
	 * icons or icons' filenames (predefined ones).
	 */
	public void UserValidationPopup(String strMsgKey, Vector vecMsgParms, Vector vecIcons)
	{
		UserValidationPopup(strMsgKey, vecMsgParms, vecIcons, null);
	}

	// if vecDescriptions has the same length as vecMsgParms, then an additional 
	// column has its contents in it
	public void UserValidationPopup(String strMsgKey, Vector vecMsgParms, Vector vecIcons, Vector vecDescriptions)
	{
		// Rows are filled while vecIcon grows in step, so icon i belongs to row i; vecIcons needs
		// at least one entry whenever vecMsgParms is not empty.
		final Vector vecIcon = new Vector();
		DataTable tblConfirmByUser = new DataTable(GetConsole()) {
				// Entries may be ready ImageIcons or icon file names resolved through IconTable.
				public ImageIcon GetRowIcon(int iRow) {
					if (iRow > vecIcon.size())
						return null;
					
					if (vecIcon.elementAt(iRow) instanceof ImageIcon)
						return (ImageIcon) vecIcon.elementAt(iRow);
					else
						return IconTable.LoadImageIcon((String) vecIcon.elementAt(iRow));
				}
		 };
		tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		// The description column appears only when there is one description per row, for example
		// three names with three descriptions; any other count leaves it out.
		if ( (vecDescriptions != null) && (vecDescriptions.size() == vecMsgParms.size()) )
				tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"));
		

		for (int iParm = 0; iParm < vecMsgParms.size(); ++ iParm)
		{
			Vector vecRow = new Vector();
			vecRow.add(vecMsgParms.elementAt(iParm));
			if ( (vecDescriptions != null) && (vecDescriptions.size() == vecMsgParms.size()) )
				vecRow.add(vecDescriptions.elementAt(iParm));
			tblConfirmByUser.AddRow(vecRow);
			/*
			 * Use the row's own icon from vecIcons, else 
			 * use the 0th icon for the current row
			 */
			if (iParm < vecIcons.size())
				vecIcon.add(vecIcons.elementAt(iParm));
			else
				vecIcon.add(vecIcons.elementAt(0));
		}
		
		tblConfirmByUser.GetSpreadsheetWidget().packAll();
		// Shows the list in an information dialog; there is no answer to return.
		OptionPane.ShowValidateListDialog(GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
										WidgetLocale.Lookup(strMsgKey),
										tblConfirmByUser.GetSpreadsheetWidget());
	}
  
	/**
	 * Same table as UserValidationPopup without descriptions; returns true only when the user
	 * chooses yes.
	 */
	public boolean UserConfirmPopup(String strMsgKey, Vector vecMsgParms, Vector vecIcons)
	{
		final Vector vecIcon = new Vector();
		DataTable tblConfirmByUser = new DataTable(GetConsole()) {
				public ImageIcon GetRowIcon(int iRow) {
					if (iRow > vecIcon.size())
						return null;
					
					if (vecIcon.elementAt(iRow) instanceof ImageIcon)
						return (ImageIcon) vecIcon.elementAt(iRow);
					else
						return IconTable.LoadImageIcon((String) vecIcon.elementAt(iRow));
				}
		 };
		tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));

		for (int iParm = 0; iParm < vecMsgParms.size(); ++ iParm)
		{
			Vector vecRow = new Vector();
			vecRow.add(vecMsgParms.elementAt(iParm));
			tblConfirmByUser.AddRow(vecRow);
			/*
			 * Use the row's own icon from vecIcons, else 
			 * use the 0th icon for the current row
			 */
			if (iParm < vecIcons.size())
				vecIcon.add(vecIcons.elementAt(iParm));
			else
				vecIcon.add(vecIcons.elementAt(0));
		}
		
		tblConfirmByUser.GetSpreadsheetWidget().packAll();
		return (OptionPane.ShowConfirmListDialog(GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
										WidgetLocale.Lookup(strMsgKey),
										tblConfirmByUser.GetSpreadsheetWidget()) == OptionPane.YES_OPTION);
	}

	/**
	 * Builds a name and type table for the confirmation: with fSingleSelection only this node is
	 * listed, with its label, localized type and node icon; otherwise every selected row of the
	 * current data table. The message key is the prefix plus a type suffix from GetKeyForBigTest,
	 * and only a yes answer returns true.
	 */
	public boolean GetUserConfirm(String strKeyPrefix, boolean fSingleSelection)
    {
		final Vector vecIcon = new Vector();
		DataTable tblConfirmByUser = new DataTable(GetConsole()) {
				public ImageIcon GetRowIcon(int iRow) {
					if (iRow > vecIcon.size())
						return null;
					
					if (vecIcon.elementAt(iRow) instanceof ImageIcon)
						return (ImageIcon) vecIcon.elementAt(iRow);
					else
						return IconTable.LoadImageIcon((String) vecIcon.elementAt(iRow));
				}
		 };
		tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

		if (fSingleSelection)
		{
			Vector vecRow = new Vector();
			vecRow.add(this.toString());
			vecRow.add(WidgetLocale.Lookup(GetObjectType()));
			tblConfirmByUser.AddRow(vecRow);
			vecIcon.add(GetNodeIconId());
		}
		else
		{
			FillOutUserConfirmTable(tblConfirmByUser, vecIcon, GetSelectedDataTable());
		}
			
		tblConfirmByUser.GetSpreadsheetWidget().packAll();
		String messageKey = GetKeyForBigTest(strKeyPrefix, fSingleSelection);
		return (OptionPane.ShowConfirmListDialog(GetConsole(),
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
												WidgetLocale.Lookup(messageKey),
												tblConfirmByUser.GetSpreadsheetWidget())
												== OptionPane.YES_OPTION);
    }

  // builds the confirmation message key from the prefix and the object type
  public String GetKeyForBigTest(String strKeyPrefix,boolean fSingleSelection){
	  // Single selection appends the parent node's object type, giving for example
	  // "_MESSAGE_CONF_DESTROY_SUFFIX" followed by the parent's type; otherwise the selected data
	  // table supplies a suffix derived from this node's type. The single case needs a parent, the
	  // multiple case a selected data table.
	  if (fSingleSelection)
  	{
	  	strKeyPrefix+= GetParentNode().GetObjectType();
  	}
  	else
  	{
  		strKeyPrefix+= GetSelectedDataTable().GetPatchedConfirmationString(GetObjectType());
  	}
	  return strKeyPrefix;
  }

	/**
	 * Same listing as GetUserConfirm, but the message is always the administrator destroy text and
	 * the raw yes/no/cancel result is returned for the caller to interpret.
	 */
	public int GetUserDestroyAdminConfirm(boolean fSingleSelection)
    {
		final Vector vecIcon = new Vector();
		
		DataTable tblConfirmByUser = new DataTable(GetConsole()) 
		{
			public ImageIcon GetRowIcon(int iRow)
			{
				if (iRow > vecIcon.size())
					return null;
				
				if (vecIcon.elementAt(iRow) instanceof ImageIcon)
					return (ImageIcon) vecIcon.elementAt(iRow);
				else
					return IconTable.LoadImageIcon((String) vecIcon.elementAt(iRow));
			}
		 };
		tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

		if (fSingleSelection)
		{
			Vector vecRow = new Vector();
			vecRow.add(this.toString());
			vecRow.add(WidgetLocale.Lookup(GetObjectType()));
			tblConfirmByUser.AddRow(vecRow);
			vecIcon.add(GetNodeIconId());
		}
		else
		{
			FillOutUserConfirmTable(tblConfirmByUser, vecIcon, GetSelectedDataTable());					
		}
		
		tblConfirmByUser.GetSpreadsheetWidget().packAll();
		
		String msg = "_MESSAGE_CONF_DESTROY_SUFFIX" + Handler.OBJECTTYPE_ADMINISTRATOR;
		
		return OptionPane.ShowYesNoCancelListDialog(GetConsole(),
											  WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
											  WidgetLocale.Lookup(msg),
											  tblConfirmByUser.GetSpreadsheetWidget());
    }
	
	/*
	  Asks the user how to remove the selected objects
	*/
	public int	GetUserRemoveYesNoCancelConfirm(String strObjectTypeForSelectedObject, boolean fSingleSelection)
	{	
		// Always lists the selected rows of the current data table; fSingleSelection only decides
		// whether the message suffix is the given type or the table's confirmation string.
		final Vector vecIcon = new Vector();
		
		DataTable tblConfirmByUser = new DataTable(GetConsole()) {
				public ImageIcon GetRowIcon(int iRow) {
					if (iRow > vecIcon.size())
						return null;
					
					if (vecIcon.elementAt(iRow) instanceof ImageIcon)
						return (ImageIcon) vecIcon.elementAt(iRow);
					else
						return IconTable.LoadImageIcon((String) vecIcon.elementAt(iRow));
				}
		 };
		tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tblConfirmByUser.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

		FillOutUserConfirmTable(tblConfirmByUser, vecIcon, GetSelectedDataTable());

		tblConfirmByUser.GetSpreadsheetWidget().packAll();
		String strMsgKey = "_MESSAGE_CONF_REMOVE_SUFFIX";	
  		if (fSingleSelection)
  		{
  			strMsgKey += strObjectTypeForSelectedObject;
  		}
  		else
  		{
  			strMsgKey += GetSelectedDataTable().GetPatchedConfirmationString(GetObjectType());
  		}
		return OptionPane.ShowYesNoCancelListDialog(GetConsole(),
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
												WidgetLocale.Lookup(strMsgKey),
												tblConfirmByUser.GetSpreadsheetWidget());
	}
	
	
	/**
	 * Asks the user to confirm a modification of an object that is tracked by an
	 * operational rule folder.
	 * @param objectid target list id
	 * @param fSingleSelection
	 * @return -1 when cancelled, 0 when propagation got disabled, 1 otherwise
	 */
	public int PerformPropagateModification(Integer objectid,boolean fSingleSelection)
	{
		// Asks the usual confirmation in the single-selection case.
		return PerformPropagateModification(objectid,fSingleSelection,true);
	}
	  
	/**
	 * Asks the agent whether the object is tracked. For a tracked object with the propagation
	 * system variable on, a three-way dialog follows: no turns propagation off in the preferences
	 * and returns 0, cancel returns -1, yes continues. With the variable off, the remove
	 * confirmation (single) or modify confirmation (multiple) is asked, and refusal returns -1.
	 * Every path reaching the end, including a failed agent call or an untracked object, stores
	 * "1", sends all administrator preferences and returns 1.
	 */
	public int PerformPropagateModification(Integer objectid,boolean fSingleSelection, boolean askconfirm) 
	{
		AgentXmlProxy symAgent = GetConsole().GetAgentProxy();
		Hashtable parm = new Hashtable();
	    parm.put(Handler.DB_PARAM_OBJECTID, objectid);
	    if (symAgent.PerformAction(Handler.DB_ACTNAME_OPRULE_ISPROPAGATEMODIFICATIONNEEDED, parm))
	    {
	      Vector ans = symAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
	      if (ans != null)
	      {
	    	  // The first element of the result is the tracking flag; any nonzero value counts as
	    	  // tracked.
	    	  int isTraking = ((Integer) ans.elementAt(0)).intValue();
	    	  
	    	  Boolean toogleIsEnable = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_OPRULE,Handler.DB_SYSVAR_OPRULE_PROPAGATE_MODIFICATION).toBoolean();
	    	  if (isTraking != 0)
	    	  {	        	
	    		  	if (toogleIsEnable)
	    		  	{
	    		  		int result = OptionPane.ShowConfirmCancelDialog(
	    		        		GetConsole(), 
	    		        		WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
	    		        		WidgetLocale.Lookup("_POPUP_PROPAGATESTATUS_MESSAGE_"),
	    		        		JOptionPane.INFORMATION_MESSAGE);
	    	        	if ( result == OptionPane.NO_OPTION)
	    	        	{
	    	        		// The changed preference is sent to the database right away together
	    	        		// with the other administrator preferences.
	    	        		GetConsole().SetPreference("OpRulePropagateModification", "0");
	    	        		GetConsole().SendAllAdminPrefToDb();
	    	        		return 0;
	    	        	}
	    	        	else if (result == OptionPane.CANCEL_OPTION)
	    	        		return -1;
	    		  	}
	    		  	else
	    		  	{
	    		  		if (fSingleSelection)
	    		    	{
	    		  			// With askconfirm false the single-selection case proceeds without
	    		  			// asking.
	    		  			if (askconfirm && !GetUserRemoveConfirm())
	    		  				return -1;
	    		    	}
	    		  		else
	    		  		{
	    		  			if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGE_CONF_MODIFY_SUFFIX_DB_OBJECTTYPE_OPERATIONALRULEFOLDER_"),JOptionPane.INFORMATION_MESSAGE) == OptionPane.NO_OPTION)
	    		  				return -1;
	    		  		}
	    		  	}
	    	  }
	      }
	    }
	    GetConsole().SetPreference("OpRulePropagateModification","1");
	    GetConsole().SendAllAdminPrefToDb();
	    return 1;
	}
	
	
	/**
	 * Adds one name and type row per selected row of aDataTable and one icon entry per row, in the
	 * same order, so GetRowIcon in the confirmation table finds icon i for row i. Names come from
	 * the table; an empty name triggers an attribute fetch when the row has an id and a type the
	 * console knows, and falls back to the "not available" text.
	 */
	protected void FillOutUserConfirmTable(DataTable tblConfirmByUser, Vector vecIcons, ConsolePaneDataTable aDataTable)
	{
		Vector vecSelectedObjects = aDataTable.GetSelectedRows();		
		
		for (int iIdxSelectedObj = 0; iIdxSelectedObj < vecSelectedObjects.size(); ++iIdxSelectedObj)
		{
			Integer idxRow = (Integer) vecSelectedObjects.elementAt(iIdxSelectedObj);

			String strObjType = aDataTable.GetRowObjectType(idxRow);
			ImageIcon imgSmallIcon = aDataTable.GetRowIcon(idxRow.intValue());
			
			String strObjName;
			Vector vecRow = new Vector();
			Hashtable hObjectAttributes = null;
			String strAttributeToDisplay = Handler.DB_ATTRNAME_GENERAL_NAME;
			// Administrators are shown by login instead of general name.
			if (strObjType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
				strAttributeToDisplay = Handler.DB_ATTRNAME_ADMIN_LOGIN;
			
			strObjName = aDataTable.GetRowObjectName(idxRow);
			if (strObjName.equals(""))
			{
				if (aDataTable.GetRowObjectId(idxRow) != null && GetConsole().GetObjectTypeList().GetType(strObjType) != null)
		 			hObjectAttributes = ObjectTools.GetAttributes(aDataTable.GetRowObjectId(idxRow.intValue()),strObjType,GetConsole());
		 		strObjName = (hObjectAttributes != null) ? (String)hObjectAttributes.get(strAttributeToDisplay):"";
		 		if ((strObjName == null) || (strObjName.equals("")))
		 			strObjName = WidgetLocale.Lookup("_MISC_NOTAVAILABLE_");
			}					
			
			vecRow.add(strObjName);
			
			vecRow.add(WidgetLocale.Lookup(strObjType));
				
			tblConfirmByUser.AddRow(vecRow);
			
			// The icon is the fetched small-icon file name when attributes were read, otherwise
			// the row's ImageIcon; the confirmation tables accept either form.
			vecIcons.add(hObjectAttributes !=null ? hObjectAttributes.get("_DB_ATTR_SMALLICON_") : (Object)imgSmallIcon);
		}
	}

  
 /*---------------------------------------------------------------------+
  | Listeners                                                            |
  +---------------------------------------------------------------------*/

  public void stateChanged(ChangeEvent ce) 
  {
  	// Only reacts with several panes, since a single pane is handled through NodeSelected; the
  	// console's running data request is stopped before the new tab is selected.
  	if (vecPanes.size() > 1)
  	{
		GetConsole().stopCurrentDataRequestThread();
		
	  	TabSelected();
  	}
  }
  
	protected void RegisterDragDrop(String strAcceptedForDragging, int iWithRespectTo)
	{
		// The two vectors are parallel: type i is paired with action i.
		vecDragDropAllowedTypes.add(strAcceptedForDragging);
		vecDragDropAllowedActions.add(new Integer(iWithRespectTo));
	}
  
  /**
   * Dispatches on the command string of the triggering ActionItem; the first equal constant wins,
   * so command constants must differ. The agent proxy is fetched once up front for the
   * force-destroy requests. An unknown command prints a message and shows a yes/no dialog whose
   * answer has no effect.
   */
  public void actionPerformed(ActionEvent ae)
  {
  	AgentXmlProxy	symAgent = GetConsole().GetAgentProxy();
  	
  	String	strActionCommand = ae.getActionCommand();
  	if (strActionCommand.equals(EVENT_REFRESH_DISPLAYED_PANE))
	{
	  	// After refreshing, an auto-refreshing pane has its timer stopped and started again, so
	  	// the next automatic refresh counts from this manual one.
	  	GetConsole().RefreshCurrentlySelectedPane();

        // restart the auto refresh timer after the refresh
        if (GetSelectedPane() != null && GetSelectedPane().IsAutoRefresh())
        {
            GetConsole().StopAutoRefreshTimer();
            GetConsole().StartAutoRefreshTimer();
        }
  	}
  	else if (strActionCommand.equals(EVENT_LOCKDOWN))
	{
	  	// The lockdown timer is stopped first, then the console is locked.
	  	GetConsole().StopTimerLockDownConsole();		  	
		GetConsole().LockDownConsole();
	}
	else if (strActionCommand.equals(EVENT_GLOBAL_FULLSCREEN))
	{
		GetConsole().SetFullScreen();
	}
  	else if (strActionCommand.equals(EVENT_PROPERTIES_FROM_JTREE))
  	{
	  	DBObjectPropertiesPopup.InstantiatePopup(GetObjectType(),GetObjectId(),GetConsole(),true);
  	}
  	else if (strActionCommand.equals(EVENT_DESTROY_FROM_JTREE))
	{
		// Destroy from the tree: under an ObjectListConsoleNode plain write access on this object
		// decides, elsewhere a destroy check against the parent object. After confirmation the
		// object is destroyed; a linked-object error offers a forced destroy, and a final result
		// of 0 reloads the parent's children table.
		ConsoleNode aNodeParent = GetParentNode();
		boolean fDestroyAllowed = false;
	
		if (aNodeParent instanceof ObjectListConsoleNode)
			fDestroyAllowed = ObjectTools.CheckAdminAccess(GetObjectId(), GetObjectType(), GetConsole(), Handler.CAPOPERATION_WRITE);
		else
			fDestroyAllowed = CheckCapabilitiesRights.CheckDestroyObject(GetConsole(),GetObjectId(),GetObjectType(),GetParentNode().GetObjectId(),GetParentNode().GetObjectType());

		if (fDestroyAllowed)
		  {
			if (GetUserDestroySelfConfirm())
			{
				int	iDestroyObjectRetVal = ObjectTools.DestroyObject(GetObjectId(),GetObjectType(),GetConsole());
				// Linked-object errors lead to a type-specific prompt and agent action: devices by
				// default, with device groups, user groups and users each using their own message
				// key and force-destroy action.
				if  ((iDestroyObjectRetVal == Handler.V64_ERROR_DEVICELINKEDTOOBJECT)
				  || (iDestroyObjectRetVal == Handler.V64_ERROR_USERLINKEDTOOBJECT) )
				{
					// the object is still linked: offer a forced destroy

          String messageOption = "_MESSAGEBOX_FORCE_DESTROY_ALLDEVICES_";
          String fOp = Handler.DB_ACTNAME_DEVICE_FORCEDESTROY;

          if (GetObjectType().equals(Handler.OBJECTTYPE_DEVICE_GROUP))
          {
            messageOption = "_MESSAGEBOX_FORCE_DESTROY_ALLDEVICEGROUPS_";
            fOp = Handler.DB_ACTNAME_DEVICEGROUP_FORCEDESTROY;
          }
          else if (GetObjectType().equals(Handler.OBJECTTYPE_USERGROUP))
          {
            messageOption = "_MESSAGEBOX_FORCE_DESTROY_ALLUSERGROUPS_";
            fOp = Handler.DB_ACTNAME_USERGROUP_FORCEDESTROY;
          }
          else if (GetObjectType().equals(Handler.OBJECTTYPE_USER))
          {
            messageOption = "_MESSAGEBOX_FORCE_DESTROY_ALLUSERS_";
            fOp = Handler.DB_ACTNAME_USER_FORCEDESTROY;
          }						
							
					int iMsgResult = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup(messageOption), JOptionPane.QUESTION_MESSAGE);
					// Yes sends the force action with the parent and child type and id.
					if (iMsgResult == OptionPane.YES_OPTION)
					{
						Hashtable hParam = new Hashtable();
						hParam.put(Handler.DB_PARAM_PARENTTYPE, aNodeParent.GetObjectType());		  
						hParam.put(Handler.DB_PARAM_PARENTID, GetParentNode().GetObjectId());
						hParam.put(Handler.DB_PARAM_CHILDTYPE, GetObjectType());
						hParam.put(Handler.DB_PARAM_CHILDID, GetObjectId());
						
						if (!symAgent.PerformAction(fOp, hParam))
							System.out.println("***** FAILED TO DESTROY OBJECT");
						else
						{
              // Group types only reload the parent; other types are destroyed again and the new
              // result replaces the old one, so the check below reloads the parent when the retry
              // returns 0. For groups the earlier error code remains, so that second reload is
              // skipped.
              if( GetObjectType().equals(Handler.OBJECTTYPE_DEVICE_GROUP) ||
							    GetObjectType().equals(Handler.OBJECTTYPE_USERGROUP))
              { 
                aNodeParent.ReloadBaseTable();
              }	
              else
              {
							  iDestroyObjectRetVal = ObjectTools.DestroyObject(GetObjectId(),GetObjectType(),GetConsole());
              }
						}
					}
				}
				if (iDestroyObjectRetVal == 0)
					GetParentNode().ReloadBaseTable();
			}
		  }
		else					  
		  		OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);
	}
	else if (strActionCommand.equals(EVENT_CUT_FROM_JTREE))
	{
		// Cut from the tree needs write access on this object under its parent; the single object
		// goes to the server clipboard with the parent as source, and the parent's children table
		// is reloaded afterwards.
		if (ObjectTools.CheckAdminAccess(GetParentNode().GetObjectId(),GetParentNode().GetObjectType(), 
		  				                         GetConsole(), GetObjectId(), GetObjectType(), Handler.CAPOPERATION_WRITE))
		{
			Vector vecObjectIds = new Vector();
			Vector vecObjectTypes = new Vector();
			vecObjectIds.add(GetObjectId());
			vecObjectTypes.add(GetObjectType());
			GetConsole().CutToServerClipboard(vecObjectIds, vecObjectTypes,
					                          GetParentNode().GetObjectId(),GetParentNode().GetObjectType()); 			  		
	 
			GetParentNode().ReloadBaseTable();
		}
		else			  	
		  		OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);
	}
	else if (strActionCommand.equals(BASE_EVENT_CUT))
	{
	  	// Table cut checks every selected row on its own: permitted rows are collected and cut
	  	// together, refused ones only counted. With five rows selected and two refused, three are
	  	// cut and one error dialog is shown; with all refused, nothing reaches the clipboard.
	  	ConsolePaneDataTable aDataTable = GetSelectedDataTable();
	  	if (aDataTable != null)	  		
	  	{
	  		int iNbNotCut = 0;
	  		Vector vecSelectedRows = aDataTable.GetSelectedRows();
	  		Vector vecObjectIds = new Vector();
	  		Vector vecObjectTypes = new Vector();

	  		for (int i = 0; i < vecSelectedRows.size(); ++i)
			{
				Integer idxRow = (Integer) vecSelectedRows.elementAt(i);
				Integer anId = aDataTable.GetRowObjectId(idxRow);
				String strType = aDataTable.GetRowObjectType(idxRow);
		  		if (ObjectTools.CheckAdminAccess(GetObjectId(),GetObjectType(),GetConsole(),anId,strType,Handler.CAPOPERATION_WRITE))
		  		{
			  		vecObjectIds.add(anId);
			  		vecObjectTypes.add(strType);
		  		}
		  		else
		  			++iNbNotCut;
			 }
			 if (vecObjectIds.size() > 0)
			 {
			  	GetConsole().CutToServerClipboard(vecObjectIds, vecObjectTypes,
			  	                                  GetObjectId(),GetObjectType());
			 }
	
		  	if (iNbNotCut != 0)
		  	{
		  			OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_MESSAGEBOX_NOCUTRIGHT_"),JOptionPane.ERROR_MESSAGE);
		  	}
  		}
	}
	else if (strActionCommand.equals(BASE_EVENT_COPY))
	{
		// Table copy puts every selected row on the server clipboard without a rights check; the
		// boolean is true only when this node's label equals the localized Lost and Found name.
		ConsolePaneDataTable aDataTable = GetSelectedDataTable();
		if (aDataTable != null)	  		
		{
	  		Vector vecSelectedRows = aDataTable.GetSelectedRows();
	  		Vector vecObjectIds = new Vector();
	  		Vector vecObjectTypes = new Vector();
	  		
	  		for (int i = 0; i < vecSelectedRows.size(); ++i)
			{
				Integer idxRow = (Integer) vecSelectedRows.elementAt(i);
		  		vecObjectIds.add(aDataTable.GetRowObjectId(idxRow.intValue()));
		  		vecObjectTypes.add(aDataTable.GetRowObjectType(idxRow.intValue()));
			}	
	  		if (strOurLabel.equals(WidgetLocale.Lookup("_NODENAME_LOSTANDFOUND_")))
		 		GetConsole().CopyToServerClipboard(vecObjectIds, vecObjectTypes,true,
		 		                                   GetObjectId(),GetObjectType());
		  	else		
		  	    GetConsole().CopyToServerClipboard(vecObjectIds, vecObjectTypes,false,
		  	                                       GetObjectId(),GetObjectType());
		}
	}			 
	else if (strActionCommand.equals(BASE_EVENT_PASTE))
	{
		// Pastes the server clipboard into this node's object.
		GetConsole().PasteFromServerClipboard(GetObjectId(),GetObjectType(),true);
	}		 	
  	else if (strActionCommand.equals(BASE_EVENT_DESTROY))
	{
		// A data table must be selected; an empty selection ends the command silently.
		Vector vecSelectedRows = GetSelectedDataTable().GetSelectedRows(); 
		if (vecSelectedRows.size() == 0)
		{
			return;  	
		}
		
		int iNbNotDestroyed = 0;
		String strObjectType = GetObjectType();		
			
		// A node with a nonzero id and a type is a real container and goes through rights checks;
		// any other node only asks for confirmation. iObjectId must be set here.
		if (iObjectId.intValue() != 0 && strObjectType != null) 
		{
			boolean fDestroyAllowed;
			// A device group is checked for write access together with a device of id 0; other
			// containers need plain write access on themselves.
			if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))   
				fDestroyAllowed = ObjectTools.CheckAdminAccess(iObjectId,strObjectType,GetConsole(),
													new Integer(0),Handler.OBJECTTYPE_DEVICE,				
													Handler.CAPOPERATION_WRITE);
			else
				fDestroyAllowed = ObjectTools.CheckAdminAccess(iObjectId,strObjectType,GetConsole(),
													Handler.CAPOPERATION_WRITE);

		  	if (fDestroyAllowed)
		  	{
		  	  if (GetUserDestroyConfirm())
		  	  {
		  	    // Containers other than device groups, user groups, devices and users destroy the
		  	    // selection in one call through ObjectTools; patch groups, when the premium patch
		  	    // license is present and the distribution license is not, pass their own type and
		  	    // id, everything else passes an empty type and 0.
		  	    if (!strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) &&
		  	        !strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)    &&
		  	        !strObjectType.equals(Handler.OBJECTTYPE_DEVICE)       &&
		  	        !strObjectType.equals(Handler.OBJECTTYPE_USER))
		  	    {
		  	    	if (!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION)
		  	    			&& CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)
		  	    			&& strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
		  	    		ObjectTools.DestroySelectedObjectsFromDataTable(consoleServices, strObjectType, iObjectId);
		  	    	else
		  	    		ObjectTools.DestroySelectedObjectsFromDataTable(consoleServices, "", 0);
		  	    	GetSelectedDataTable().Reload();
		  	    }
		  	    else
		  	    {
		  	    	boolean fForceDestroyAll = false;
		  	    	boolean fUserAsked = false;
		  	    	// Device and user containers destroy row by row, from the last selected row to
		  	    	// the first, each row needing write access of its own; refused rows are
		  	    	// counted.
		  	    	for (int i=vecSelectedRows.size()-1; i >=0;  --i)
		  	    	{
		  	    		Integer idxRow = (Integer) vecSelectedRows.elementAt(i);
		  	    		Integer objectID = GetSelectedDataTable().GetRowObjectId(idxRow);
		  	    		String objectTYPE = GetSelectedDataTable().GetRowObjectType(idxRow);
		  	    		if (ObjectTools.CheckAdminAccess(objectID,objectTYPE,GetConsole(),Handler.CAPOPERATION_WRITE))
		  	    		{
		  	    			int iDestroyObjectRetVal = ObjectTools.DestroyObject(objectID,objectTYPE,GetConsole());
		  	    			// A linked-object error picks the force message and action from the
		  	    			// child: device groups use the group action, user-linked errors the
		  	    			// user-group or user action, and anything else the device action.
		  	    			if  ((iDestroyObjectRetVal == Handler.V64_ERROR_DEVICELINKEDTOOBJECT)
		  	    			  || (iDestroyObjectRetVal == Handler.V64_ERROR_USERLINKEDTOOBJECT))
		  	    			{
		  	    				String messageOption = "_MESSAGEBOX_FORCE_DESTROY_ALLDEVICES_";
		  	    				String fOp = Handler.DB_ACTNAME_DEVICE_FORCEDESTROY;
		  	    				if (objectTYPE.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
		  	    				{
		  	    					messageOption = "_MESSAGEBOX_FORCE_DESTROY_ALLDEVICEGROUPS_";
		  	    					fOp = Handler.DB_ACTNAME_DEVICEGROUP_FORCEDESTROY;
		  	    				}
		  	    				else if (iDestroyObjectRetVal == Handler.V64_ERROR_USERLINKEDTOOBJECT)
		  	    				{
		  	    					if (objectTYPE.equals(Handler.OBJECTTYPE_USERGROUP))
		  	    					{
		  	    						messageOption = "_MESSAGEBOX_FORCE_DESTROY_ALLUSERGROUPS_";
		  	    						fOp = Handler.DB_ACTNAME_USERGROUP_FORCEDESTROY;
		  	    					}
		  	    					else
		  	    					{
		  	    						messageOption = "_MESSAGEBOX_FORCE_DESTROY_ALLUSERS_";
		  	    						fOp = Handler.DB_ACTNAME_USER_FORCEDESTROY;
		  	    					}
		  	    				}

		  	    				// the user is asked only once for the whole selection
		  	    				if (!fUserAsked)
		  	    				{
		  	    					if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup(messageOption), JOptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
		  	    						fForceDestroyAll = true;
		  	    					fUserAsked = true;
		  	    				}

		  	    				// The single answer applies to every later linked row, so one yes
		  	    				// force-destroys them all and one no skips them all.
		  	    				if (fForceDestroyAll)
		  	    				{
		  	    					Hashtable hParam = new Hashtable();
		  	    					hParam.put(Handler.DB_PARAM_PARENTTYPE, strObjectType);
		  	    					hParam.put(Handler.DB_PARAM_PARENTID, iObjectId);
		  	    					hParam.put(Handler.DB_PARAM_CHILDTYPE, objectTYPE);
		  	    					hParam.put(Handler.DB_PARAM_CHILDID, objectID);

		  	    					// The force request names this container as parent; on success
		  	    					// non-group children are destroyed again, while group children
		  	    					// only trigger a reload of the parent node's children table.
		  	    					if (!symAgent.PerformAction(fOp, hParam))
		  	    						System.out.println("***** FAILED TO DESTROY OBJECT");
		  	    					else if (!objectTYPE.equals(Handler.OBJECTTYPE_DEVICE_GROUP) &&
		  	    					         !objectTYPE.equals(Handler.OBJECTTYPE_USERGROUP))
		  	    						ObjectTools.DestroyObject(objectID,objectTYPE,GetConsole());
		  	    					else
		  	    						GetParentNode().ReloadBaseTable();
		  	    				}
		  	    			}
		  	    		}
		  	    		else
		  	    			++iNbNotDestroyed;
		  	    	}
		  	    	// The table is reloaded once after the whole loop.
		  	    	GetSelectedDataTable().Reload();
		  	    }
		  	  }
			    // The error about refused rows appears once, after the work, and only when at
			    // least one row was refused; declining the confirmation leaves the count at 0.
			    if (iNbNotDestroyed != 0)
				    OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_MESSAGEBOX_NODESTROYRIGHT_"),JOptionPane.ERROR_MESSAGE);
			}
			else
			    OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);
		}
		else if (GetUserDestroyConfirm())
		{
			boolean fForceDestroyAll = false;							
			boolean fUserAsked = false;
			
			for (int i=vecSelectedRows.size()-1; i >=0;  --i)
	  		{
	  			Integer idxRow = (Integer) vecSelectedRows.elementAt(i);
	  			Integer objectID = GetSelectedDataTable().GetRowObjectId(idxRow);
				String objectTYPE = GetSelectedDataTable().GetRowObjectType(idxRow);												
							
				if  (ObjectTools.DestroyObject(objectID,objectTYPE,GetConsole()) == Handler.V64_ERROR_DEVICELINKEDTOOBJECT)
  				{
					// the user is asked only once for the whole selection
					if (!fUserAsked)
					{
						if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_FORCE_DESTROY_ALLDEVICES_"), JOptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
							fForceDestroyAll = true;
						fUserAsked = true;
					}

					if (fForceDestroyAll)
					{
						Hashtable hParam = new Hashtable();
						hParam.put(Handler.DB_PARAM_PARENTTYPE, strObjectType);
						hParam.put(Handler.DB_PARAM_PARENTID, iObjectId);
						hParam.put(Handler.DB_PARAM_CHILDTYPE, objectTYPE);
						hParam.put(Handler.DB_PARAM_CHILDID, objectID);

						if (symAgent.PerformAction(Handler.DB_ACTNAME_DEVICE_FORCEDESTROY, hParam))
							ObjectTools.DestroyObject(objectID,objectTYPE,GetConsole());
					}
  				} 	
			} 						    		
			GetSelectedDataTable().Reload();
		}
	}
	else if (strActionCommand.equals(BASE_EVENT_PROPERTIES))
	{
	  	// Properties are handled by the selected pane itself.
	  	GetSelectedPane().PropertiesInvoked();
	}
	else if (strActionCommand.equals(BASE_EVENT_SEARCH))
	{	  
	  	// Search looks on the current page first. When absent and the table has several pages, the
	  	// page holding a child whose name starts with the text is loaded and the search repeated;
	  	// the no-result status appears only for single-page tables. With three pages and the match
	  	// on page two, SetPageOfChild loads page two and the found row is selected and scrolled
	  	// into view.
	  	String itemToSearch = GetConsole().GetObjectToSearch();	  	
	  	if (itemToSearch.length() == 0)
	  		return;
	  	int ind = GetSelectedDataTable().RowSearch(itemToSearch);

		if (ind != -1)
		{
			GetSelectedDataTable().SetRowSelectionInterval(ind,ind);
			GetSelectedDataTable().ScrollToARow(ind);
		}	
	  	else if (GetSelectedDataTable().GetCountTotalPages() > 1)
	  	{
	  		GetSelectedDataTable().SetPageOfChild(itemToSearch, Handler.DB_QUERYOPERATOR_STARTSWITH);
		  	ind = GetSelectedDataTable().RowSearch(itemToSearch);
			if (ind != -1)
			{
				GetSelectedDataTable().SetRowSelectionInterval(ind,ind);
				GetSelectedDataTable().ScrollToARow(ind);
			} 
	  	}     	
	  	else
	  		GetConsole().SetStatus(WidgetLocale.Lookup("_SEARCH_NORESULT_"));
	}
	else if (strActionCommand.equals(EVENT_SETRIGHTS))
	{
		// The rights dialog opens only when the administrator may set rights on this object;
		// otherwise nothing happens.
		if (CheckCapabilitiesRights.CheckSetRights(GetConsole(), GetObjectId(), GetObjectType()))
		{
			SelectAdminPopup aSelectAdminPopup = new SelectAdminPopup(GetConsole(),GetObjectId(),
																			Handler.OBJECTTYPE_ADMINISTRATOR,
																			Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
																			"_WINTITLE_ASSIGNADMINANDGROUP_POPUP_",
																			"_POPUP_ASSIGNADMINANDGROUP_NOTE_",
																		    WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"),
																			null,
																			SelectBasePopup.SELECT_BOTH, 
																			true) 
			{		
			// Collects id and type of each chosen administrator or group and opens the rights
			// editor for this node's object with them.
			public void SaveUserInput(Vector vecSelectedObjects)
			{
			Vector vecSelectedAdmin = new Vector();
			Vector vecSelectedObjectType = new Vector();
			// Walked from the end, so both vectors hold the choices in reverse order but stay
			// paired by index.
			for (int i=vecSelectedObjects.size() - 1 ; i >= 0 ; --i)
			{
				Hashtable hParms = (Hashtable) vecSelectedObjects.elementAt(i);
				vecSelectedAdmin.add((Integer)hParms.get(Handler.DB_PARAM_OBJECTID));
				vecSelectedObjectType.add((String) hParms.get(Handler.DB_PARAM_OBJECTTYPE));
			}	
		
				AdministratorSecurityRightsPopUp iPopUp = new AdministratorSecurityRightsPopUp(
					ConsoleNode.this.GetObjectType(), ConsoleNode.this.GetObjectId(),
					vecSelectedObjectType, vecSelectedAdmin,null,
					new Integer(2) ,new Integer(2),
					new Integer(2), null, null, consoleServices);
				iPopUp.setVisible(true);
			} 
		   };
		    aSelectAdminPopup.setVisible(true);
		}				
	}
	else if (strActionCommand.equals(EVENT_DELETERIGHTS))
	{
		// Deleting rights requires the security-manage capability, and the security table must
		// have been created through AddSecurityRightsPanel or SetSecurityRightsPanel.
		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_SECURITYMANAGE))
		{
			OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);
			return;
		}	
		
		Vector vecSelectedRows = tableSecurity.GetSelectedRows(); 
		// The confirmation is asked before the selection size is checked; an empty selection
		// deletes nothing.
		if (GetUserRemoveConfirm())
			if (vecSelectedRows.size() > 0)
				tableSecurity.DestroySelectedRows();
	}	
	else if (strActionCommand.equals(EVENT_COPY_FROM_JTREE))
	{
		// Copies the console's selected node, naming this node's parent as the source container.
		Vector vecObjectIds = new Vector();
		Vector vecObjectTypes = new Vector();
		vecObjectIds.add(GetConsole().GetSelectedConsoleNode().GetObjectId());
		vecObjectTypes.add(GetConsole().GetSelectedConsoleNode().GetObjectType());
		GetConsole().CopyToServerClipboard(vecObjectIds,vecObjectTypes,
		  		                           false,
		  		                           GetParentNode().GetObjectId(),
		                                   GetParentNode().GetObjectType()); 
	}
	else if (strActionCommand.equals(EVENT_PASTE_FROM_JTREE))
	{
		// Pastes into the console's selected node, then reloads this node's children table.
		GetConsole().PasteFromServerClipboard(GetConsole().GetSelectedConsoleNode().GetObjectId(),
		                                      GetConsole().GetSelectedConsoleNode().GetObjectType(),false);     	
		ReloadBaseTable();
	}	
	else if (strActionCommand.equals(EVENT_RC_CONNECTION))
	{
		// RCConnect is a hook that does nothing in the base class.
		RCConnect();
	}
	else
	{
  		// un-supported command
  		System.out.println("*** ConsoleNode: non understood action...");
		// The answer is ignored; the dialog only reports the unhandled command.
		if (0 == JOptionPane.showConfirmDialog(GetConsole().GetModalOwnerFrame(),
			WidgetLocale.Lookup("_MESSAGEBOX_NOHANDLERACTION_") + " " + ae.getActionCommand(),
			"Bummer!", JOptionPane.YES_NO_OPTION)) {}
	}
	
	symAgent = null;
  }
  protected void RCConnect() {}

  /**
   * Read when GetActionLayer builds the table destroy zone, so a change shows at the next action
   * rebuild.
   */
  protected void SetHasDestroyButton(boolean fHasDestroyButton)
  {
  	this.fHasDestroyButton = fHasDestroyButton;
  }

	public int GetTabCount() {
		// Matches the pane count as long as panes are only added through AddPane and ReplacePane.
		return tabsOfPanes.getTabCount();
	}

  /*
   * set the page of the nodes child which as an entry name=strChildname 
   * using the operator strOperatorname 
   */
  public int NodeSetPageOfChild(String strChildname,String strOperatorname) {
  	// Base nodes have no paging and answer 0.
  	return 0;
  }
  
/**
 * Finds the pane registered under the "_TABNAME_MEMBERS_" locale id, as AddDefaultBasePane does;
 * the first match wins and null means the node has none.
 */
public ConsolePane getTabMember() {
	ConsolePane membersPane = null;
	boolean found = false;
	if (vecPanes == null) {
		return null;
	} 
		Iterator iterator;
		for (iterator = vecPanes.iterator(); !found && iterator.hasNext();) {
			ConsolePane pane_iterator = (ConsolePane) iterator.next();
			String lableId = pane_iterator.getLabelLocaleId();
			if ("_TABNAME_MEMBERS_".equals(lableId)) {
				found = true;
				membersPane = pane_iterator;
			} 
		} 
	
	return membersPane;
}

public void setExpandCurrendNode(boolean expandCurrendNode) {
	// The flag is only stored and returned here.
	this.expandCurrendNode = expandCurrendNode;
}

public boolean isExpandCurrendNode() {
	return expandCurrendNode;
}

public boolean IsRCSessionOpen()
{
	// Base nodes never hold a remote-control session; AskChildrenIfRCSession relies on overrides
	// of this.
	return false;	
}

public ConsoleNode InstantiateObjectEntry(String strObjectName,
                                          String strObjectType,
                                          Integer iObjectId,
                                          String strEntryName)
{
	// Overload without an agent proxy, which only scan-job nodes receive.
	return InstantiateObjectEntry(strObjectName, strObjectType, iObjectId,
                                   strEntryName,
                                   null);
}

public ConsoleNode InstantiateObjectEntry(String strObjectName,
                                          String strObjectType,
                                          Integer iObjectId,
                                          String strEntryName,
                                          AgentXmlProxy aAgentXmlProxy)
{
	// Maps an object type constant to a new node of the matching class; the first matching type
	// wins. strObjectType must not be null, and strEntryName is consulted only for devices. Some
	// constructors take the id and some do not; AddChildNode later sets the id on every child
	// anyway. An unmapped type yields null, so callers must handle a missing node.
	if (strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP))
		return new OneAdministratorGroupCN(strObjectName,iObjectId,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
		return new OneAdministratorCN (strObjectName,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
		return new OneDeviceGroupCN(strObjectName,iObjectId,GetConsole());
	// A device entry whose name equals the localized topology label becomes a topology node; any
	// other device entry becomes an ordinary device node.
	if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
		if (strEntryName.equals(WidgetLocale.Lookup("_MISC_TOPOLOGY_")))
			return new TopologyCN(GetConsole(), iObjectId, strObjectName);
		else
			return new OneDeviceCN(strObjectName,iObjectId,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE_FOLDER))
		return new OneOpeRuleGroupCN(strObjectName,iObjectId,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
		return new OneOpeRuleCN(strObjectName,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG_FOLDER))
		return new OneOpeRulePackageGroupCN(strObjectName,iObjectId,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
		return new OneOpeRulePackageCN(strObjectName,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_QUERY_FOLDER))
		return new OneQueryGroupCN(strObjectName,iObjectId,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_QUERY))
		return new OneQueryCN(strObjectName,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_FOLDER))
		return new OneReportGroupCN(strObjectName,iObjectId,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_REPORT))
		return new OneReportCN(strObjectName,iObjectId,GetConsole());

	if (strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT_FOLDER)) {
		return new OneRolloutGroupCN(strObjectName, iObjectId, GetConsole(), true);
}

	if (strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
		return new OneRolloutCN(strObjectName,iObjectId,GetConsole());
	
	if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER))
	  return new OnePatchGroupGroupCN(strObjectName,iObjectId,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
	  return new OnePatchGroupCN(strObjectName,GetConsole());
	  
	if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB_FOLDER))
	  return new OnePatchJobGroupCN(strObjectName,iObjectId,GetConsole());
	if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
	  return new OnePatchJobCN(strObjectName,GetConsole(),strObjectType,iObjectId);

	if (strObjectType.equals(Handler.OBJECTTYPE_TW_FOLDER))
	  return new OneTransferWindowGroupCN(strObjectName,iObjectId,GetConsole());

	if (strObjectType.equals(Handler.OBJECTTYPE_TRANSFERWINDOW))
	  return new OneTransferWindowCN(strObjectName,GetConsole());

	if (strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS))
	  return new OneApplicationListsCN(strObjectName,GetConsole());

	if (strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE))
	  return new OneScheduleTemplateCN(strObjectName, GetConsole());

	if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
	  return new OneMonitoredObjectCN(strObjectName,GetConsole());

	if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER))
	  return new OneMonitoredObjectGroupCN(strObjectName,iObjectId,GetConsole());

	if (strObjectType.equals(Handler.OBJECTTYPE_USER))
	  return new OneUserCN(strObjectName,GetConsole());
  
	if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP))
	  return new OneUserGroupCN(strObjectName,iObjectId,GetConsole());

  // vulnerability groups
	if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
	  return new OneVulnerabilityGroupCN(strObjectName,iObjectId,GetConsole());

	if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP_FOLDER))
	  return new OneVulnerabilityGroupFolderCN(strObjectName,iObjectId,GetConsole());

  // scan configurations
	if (strObjectType.equals(Handler.OBJECTTYPE_SCANCONFIGURATION))
	  return new OneScanConfigurationCN(strObjectName,GetConsole());

  	if (strObjectType.equals(Handler.OBJECTTYPE_SCANCONFIG_FOLDER))
  		return new OneScanConfigurationGroupCN(strObjectName,iObjectId,GetConsole());
  	
	if (strObjectType.equals(Handler.OBJECTTYPE_RISCANCONFIGURATION))
	  return new OneRIScanConfigurationCN(strObjectName,GetConsole());

  	if (strObjectType.equals(Handler.OBJECTTYPE_RISCANCONFIG_FOLDER))
  		return new OneRIScanConfigurationGroupCN(strObjectName,iObjectId,GetConsole());
  	  	
  	if (strObjectType.equals(Handler.OBJECTTYPE_TARGETLIST))
  		return new OneTargetListCN(strObjectName,GetConsole());

  	if (strObjectType.equals(Handler.OBJECTTYPE_TARGETLIST_FOLDER))
  		return new OneTargetListGroupCN(strObjectName,iObjectId,GetConsole());
  	
  	// Only scan-job nodes receive the optional agent proxy.
  	if (strObjectType.equals(Handler.OBJECTTYPE_SCANJOB))
  		return new OneScheduledJobCN(iObjectId,strObjectName,GetConsole(), aAgentXmlProxy);
  	
  	if (strObjectType.equals(Handler.OBJECTTYPE_SCANPORT))
  		return new OneScanPortCN(strObjectName,GetConsole());

  	if (strObjectType.equals(Handler.OBJECTTYPE_SCANPORT_FOLDER))
  		return new OneScanPortGroupCN(strObjectName,iObjectId,GetConsole());

  	if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
    {
      return new OneComplianceRuleCN(strObjectName,iObjectId,GetConsole());
  	}

	if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER)){
		return new OneComplianceRuleGroupCN(strObjectName,iObjectId,GetConsole());
	}
  	  
  	if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
  	  return new OneLicensedApplicationsCN(strObjectName,GetConsole());

    if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER))
      return new OneLicensedApplicationsGroupCN(strObjectName,iObjectId,GetConsole());
      
	return null;
}


protected void SetStrOurLabel(String strOurLabel) {
	// Changes the label without reloading the tree model or touching the header, unlike SetLabel.
	this.strOurLabel = strOurLabel;
}

// implements ObjectClient
public SelectedObjects GetSelectedObjects()
{
	// Base nodes report object id 0 with an empty type.
	return new SelectedObjects(new Integer(0),"");
}

/**
 * A null context makes AddObjectActions add no object actions for this node.
 */
public Hashtable GetViewContext()
{
	// no context by default
	return null;
}

public boolean isExportable() {
	// Exportable means a typed object with a nonzero id whose type is outside the exclusion list
	// below; a report folder with id 12 is exportable, while a scan job, or any object with id 0,
	// is not.
	boolean bRet = false;
	String objetTYpe = GetObjectType();
	
	if (objetTYpe != null &&
	!objetTYpe.equals(Handler.OBJECTTYPE_SUBREPORT) &&
        !objetTYpe.equals(Handler.OBJECTTYPE_REPORT_RESULT) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_OPPKG) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_OPPKG_FOLDER) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_SCANJOB) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATIONS_FOLDER) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATIONS_FOLDER) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATIONS_FOLDER) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER) &&	
	!objetTYpe.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_TASK_FOLDER) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER) &&
	!objetTYpe.equals(Handler.OBJECTTYPE_TASK) &&
	!objetTYpe.equals("_OBJECTTYPE_OSD_MENU_")
	)
	{
		Integer oid = GetObjectId();
		if (oid != null && oid.intValue()!=0)
			bRet = true;
	}
	return bRet;
}

public boolean PropagateMetricsIdentifier()
{
	// Whether children without their own metrics identifier inherit from this node; true by
	// default.
	return m_fPropagateMetricsIdentifier;
}

/**
 * A node without its own identifier inherits from its parent when that parent propagates; the
 * parent applies the same rule, so the search climbs until a node has an identifier, a parent does
 * not propagate, or the root is reached. If a grandparent has "X" and the parent has none but
 * propagates, this node gets "X".
 */
public String GetMetricsIdentifier()
{
	String strIdentifier = m_strMetricsIdentifier;
	if (strIdentifier.equals("_METRICSIDENTIFIER_NO_"))
	{
		ConsoleNode parent = GetParentNode();
		if (parent != null)
		{
			if (parent.PropagateMetricsIdentifier())
				strIdentifier = parent.GetMetricsIdentifier();
		}
	}
	return strIdentifier;
}

/**************************************************************************
 * Data Members
 **************************************************************************/
 
  private	String							strPersistencyId			= "PersistencyDefaultCN";
  /**
   * Tab i always shows the widget of vecPanes element i; the change listener is attached in the
   * constructor.
   */
  private 	JTabbedPane						tabsOfPanes 				= new JTabbedPane();

  /**
   * Created by CreateHeader; null until then, which SetHeaderLabel tolerates.
   */
  private 	JLabel							headerLabelIcon; 			// used as header
  
  /**
   * Built during field initialisation with this node as user object, so every tree lookup can cast
   * a user object back to ConsoleNode; one tree node serves the node for its whole life.
   */
  private	DefaultMutableTreeNode			treeNodeOwner				= new DefaultMutableTreeNode(this);
  private 	String							strOurLabel;
  /**
   * Null means the console's default icon for the object type is used.
   */
  private 	String							strNodeIconId;
  private 	String							strHeaderIconId;
  /**
   * Attribute cache filled by AddChildNode or fetched lazily; GetObjectNodeAttribute refetches it
   * on a miss.
   */
  private	Hashtable						objectNodeAttributes;
  
  /**
   * Parallel lists filled by RegisterDragDrop.
   */
  private	Vector							vecDragDropAllowedTypes		= new Vector();
  private	Vector							vecDragDropAllowedActions	= new Vector();
  
  /**
   * Insertion order is tab order.
   */
  private 	Vector							vecPanes 					= new Vector();
  /**
   * Null until GetBaseTable or SetBaseTable; while null, adding or removing children touches no
   * table rows.
   */
  protected DataTableChildren				baseTable;
  /**
   * Set only when the administrator can read security rights; the delete-rights command works on
   * it.
   */
  private	DataTableSecurity				tableSecurity;
  /**
   * Null until SetObjectId; 0 marks a node that the Can checks treat as standing for no object.
   */
  private	Integer							iObjectId;
  
  public	Font							DefaultFontCN;
  public	Font							DefaultHeaderFontCN;
  
  /**
   * Both false until FinishInitialisation runs, so edit and destroy start disabled.
   */
  private	boolean							fWriteAccess				= false;
  private	boolean							fWriteCapa					= false;
  public	boolean							fHasFinishInitBeenCalled	= false;
  private	boolean							expandCurrendNode			= false;
  
  /**
   * The "_METRICSIDENTIFIER_NO_" marker means no identifier of its own, which makes
   * GetMetricsIdentifier ask the parent.
   */
  protected	String							m_strMetricsIdentifier		= "_METRICSIDENTIFIER_NO_";
  protected	boolean							m_fPropagateMetricsIdentifier = true;
  
  protected DeviceObjectAttr deviceObjectAttr = null;
 
  /*
   *  iPrevPaneSelection
   *  index of the currently selected pane, -1 when none is selected
   */
  private 	int								iPrevPaneSelection		   	 = -1;
  
  /**
   * True by default; read when the table destroy item is built.
   */
  private	boolean							fHasDestroyButton 			= true;

/**
 * Assigned once in the constructor; every console call goes through it.
 */
private ConsoleNodeServices consoleServices;
 
 /**************************************************************************
  * Constants Definitions
  **************************************************************************/

  public static final String NODE_ID_DEFAULTCN = "PersistencyDefaultCN";
  /**
   * Persistency id strings; a node constructed with one of these passes it to its children table
   * in GetBaseTable.
   */
  public static final String NODE_ID_GLOBALSETTINGSCN = "PersistencyGlobalSettingsCN";
  
  public static final String NODE_ID_ATTRIBUTECN = "PersistencyAttributCN";
  public static final String NODE_ID_CAPABILITYCN = "PersistencyCapabilityCN";
  public static final String NODE_ID_ADMINGROUPCN = "PersistencyAdminGroupCN";
  public static final String NODE_ID_OPERULECN = "PersistencyOpeRuleCN";
  
  public static final String NODE_ID_OBJNAME_DB_OBJECTTYPCLASS_HARDWAREINVENTORY_ = "PersistencyObjNameHWInv";
  public static final String NODE_ID_OBJNAME_DB_OBJECTTYPCLASS_SOFTWAREINVENTORY_ = "PersistencyObjNameSWInv";
  public static final String NODE_ID_OBJNAME_DB_OBJECTTYPCLASS_CUSTOMINVENTORY_ = "PersistencyObjNameCustInv";
  public static final String NODE_ID_OBJNAME_DB_OBJECTTYPCLASS_SECURITYINVENTORY_ = "PersistencyObjNameSecurInv";
  public static final String NODE_ID_OBJNAME_DB_OBJECTTYPCLASS_PATCHINVENTORY_ = "PersistencyObjNamePatchInv";
  public static final String NODE_ID_OBJNAME_DB_OBJECTTYPCLASS_VMINVENTORY_ = "PersistencyObjNameVMInv";
  public static final String NODE_ID_OBJNAME_DB_OBJECTTYPCLASS_SPMINVENTORY_ = "PersistencyObjNameSPMInv";

  public static final String NODE_ID_OBJNAME_VPRO = "PersistencyObjNameVPro";

  public static final String NODE_ID_OBJPROP_DB_OBJECTTYPCLASS_HARDWAREINVENTORY_ = "PersistencyObjPropHWInv";
  public static final String NODE_ID_OBJPROP_DB_OBJECTTYPCLASS_SOFTWAREINVENTORY_ = "PersistencyObjPropSWInv";
  public static final String NODE_ID_OBJPROP_DB_OBJECTTYPCLASS_CUSTOMINVENTORY_ = "PersistencyObjPropCustInv";
  public static final String NODE_ID_OBJPROP_DB_OBJECTTYPCLASS_SECURITYINVENTORY_ = "PersistencyObjPropSecurInv";
  public static final String NODE_ID_OBJPROP_DB_OBJECTTYPCLASS_PATCHINVENTORY_ = "PersistencyObjPropPatchInv";
  public static final String NODE_ID_OBJPROP_DB_OBJECTTYPCLASS_VMINVENTORY_ = "PersistencyObjPropVMInv";
  public static final String NODE_ID_OBJPROP_DB_OBJECTTYPCLASS_SPMINVENTORY_ = "PersistencyObjPropSPMInv";

  public static final String NODE_ID_OBJPROPVALUE_DB_OBJECTTYPCLASS_HARDWAREINVENTORY_ = "PersistencyObjPropValueHWInv";
  public static final String NODE_ID_OBJPROPVALUE_DB_OBJECTTYPCLASS_SOFTWAREINVENTORY_ = "PersistencyObjPropValueSWInv";
  public static final String NODE_ID_OBJPROPVALUE_DB_OBJECTTYPCLASS_CUSTOMINVENTORY_ = "PersistencyObjPropValueCustInv";
  public static final String NODE_ID_OBJPROPVALUE_DB_OBJECTTYPCLASS_SECURITYINVENTORY_ = "PersistencyObjPropValueSecurInv";
  public static final String NODE_ID_OBJPROPVALUE_DB_OBJECTTYPCLASS_PATCHINVENTORY_ = "PersistencyObjPropValuePatchInv";
  public static final String NODE_ID_OBJPROPVALUE_DB_OBJECTTYPCLASS_VMINVENTORY_ = "PersistencyObjPropValueVMInv";
  public static final String NODE_ID_OBJPROPVALUE_DB_OBJECTTYPCLASS_SPMINVENTORY_ = "PersistencyObjPropValueSPMInv";
   
  // Device Assigned
  public static final String NODE_ID_DEVICEASSIGNED = "PersistencyDeviceAssigned";
  public static final String NODE_ID_GROUPASSIGNED = "PersistencyGroupAssigned";
  public static final String NODE_ID_SCAN_DEVICEASSIGNED = "PersistencyScanDeviceAssigned";
  public static final String NODE_ID_SCAN_GROUPASSIGNED = "PersistencyScanGroupAssigned";
  public static final String NODE_ID_QUERYCN = "PersistencyQueryCN";
  public static final String NODE_ID_SCHEDULE = "PersistencySchedule";
  public static final String NODE_ID_QUERYPREVIEWCN = "PersistencyQueryPreviewCN";
  public static final String NODE_ID_TWSCHEDULECN = "PersistencyTranferWindowScheduleCN";
  
  public static final String NODE_ID_HOSTACCESSCN = "PersistencyHostAccessCN";
  public static final String NODE_ID_PRIVACYCN = "PersistencyPrivacyCN";
  public static final String NODE_ID_TRAPSCN = "PersistencyTrapsCN";
  public static final String NODE_ID_USERSCN = "PersistencyUsersCN";
  public static final String NODE_ID_MIBCOMMUNITIESCN = "PersistencyMibCommunitiesCN";
  
  public static final String NODE_ID_DEPOTSCN = "PersistencyDepotsCN";
  public static final String NODE_ID_DEVICESCN = "PersistencyDevicesCN";
  public static final String NODE_ID_ROLLOUTCN = "PersistencyRolloutCN";
  public static final String NODE_ID_ROLLOUTTARGETSCN = "PersistencyRolloutTargetsCN";
  public static final String NODE_ID_ROLLOUTPUSHCN = "PersistencyRolloutPushCN";
  public static final String NODE_ID_ROLLOUTSERVERSASSIGNED = "PersistencyRolloutServersAssignedCN";
  public static final String NODE_ID_REPORTCOLUMNCN = "PersistencyReportColumnCN";
  public static final String NODE_ID_REPORTOPTIONS = "PersistencyReportOptionsCN";
  public static final String NODE_ID_SUBREPORTCN = "PersistencySubReportCN";
  public static final String NODE_ID_REPORTPUBLISHCN = "PersistencyNODE_ID_REPORTPUBLIHCN";
  public static final String NODE_ID_SUBREPORTOPTIONSCN = "PersistencyNODE_ID_SUBREPORTOPTIONCN";

  public static final String NODE_ID_MSICONTENTS = "PersistencyNODE_ID_MSIPACKAGECONTENTS";
  public static final String NODE_ID_MSICONFIGURATION = "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN";
  public static final String NODE_ID_SCHEDULEASSIGNED = "PersistencyNODE_ID_SCHEDULEASSIGNEDCN";
  public static final String NODE_ID_PATCHGROUPCN = "PersistencyNODE_ID_PATCHGROUPCN";
  public static final String NODE_ID_INVENTORYHISTORY = "PersistencyNODE_ID_INVENTORYHISTORY";
  public static final String NODE_ID_INVENTORYHISTORYBLACKLIST = "PersistencyNODE_ID_INVENTORYHISTORYBLACKLIST";
  public static final String NODE_ID_WMIRULE = "PersistencyNODE_ID_WMIRULE";
  public static final String NODE_ID_HWCLEANRULE = "PersistencyNODE_ID_HWCLEANRULE";
  public static final String NODE_ID_SWTRANSLATERULE = "PersistencyNODE_ID_SWTRANSLATERULE";
  public static final String NODE_ID_SWCLEANRULE = "PersistencyNODE_ID_SWCLEANRULE";
  public static final String NODE_ID_SCHEDULECN = "PersistencyNODE_ID_SCHEDULECN";
  
  public static final String NODE_ID_VULNBYATTR = "Persistency.VulnByAttributes";
  public static final String NODE_ID_VPROREMOTECTRL = "Persistency.VProRemoteControl";
  public static final String NODE_ID_TASKHISTORY = "Persistency.TaskHistory";
  public static final String NODE_ID_TASKLIST = "Persistency.TaskList";
  public static final String NODE_ID_CUSTOMMAP = "Persistency.CustomMapping";
  public static final String NODE_ID_CRULEASSIGNED = "Persistency.CRuleAssigned";
  public static final String NODE_ID_CRULECN = "Persistency.CRuleCriteria";
  public static final String NODE_ID_ASSIGNEDROLLOUTGROUP = "Persistency.AssignedRolloutGroup";
  public static final String NODE_ID_PATCHSCANNINGDEVGRPINVCN = "Persistency.PatchScanningDevGrpInv";
  public static final String NODE_ID_DEVICELIST = "Persistency.DevicesList";
 	// compliance configuration
  public static final String NODE_ID_COMPLIANCECONFIGCN = "Persistency.ComplianceConfiguration";

  // compliance constants
  public static final String NODE_ID_CRULECONSTANT = "Persistency.ComplianceConstants";
 	// vulnerabilities
  public static final String NODE_ID_VULNCN = "Persistency.VulnID";  
  public static final String TABLE_ID_CRULERESULTS = "Persistency.CRuleResults";
  public static final String TABLE_ID_FAM_DEVICETYPE = "Persistency.FAMDeviceType";
  public static final String TABLE_ID_FAM_CALCULATIONCOST = "Persistency.FAMCalculationCost";
  public static final String TABLE_ID_FAMATTACHMENTS = "Persistency.FAMAttachments";
  public static final String NODE_ID_FAM_DEVICEHIERARCHY = "Persistency.FAMDeviceHierarchy";
  public static final String NODE_ID_FAM_DEVICES = "Persistency.FAMDevices";
  public static final String TABLE_ID_CRULECRITERIARESULTS = "Persistency.CRuleCriteriaResults";
  public static final String TABLE_ID_FAM_MANAGESTATUS = "Persistency.FAMManageStatus";
  public static final String NODE_ID_CRGROUPASSIGNED = "Persistency.OneCRuleGroup";
  
  public static final String TABLE_ID_DA_DIR_ENTRIES = "Persistency.DADirectoryCN.tableEntries";
  public static final String TABLE_ID_DA_PROCESS = "Persistency.DATopProcessCN.tableEntries";
  public static final String TABLE_ID_SELECTRELAY = "Persistency.OneOpeRulePackageCN.tableEntries";
  public static final String TABLE_ID_DA_REGISTRY = "Persistency.DATopRegistryCN.tableEntries";
  public static final String TABLE_ID_DA_SERVICE = "Persistency.DATopServicesCN.tableEntries";
  public static final String TABLE_ID_DA_WINEVENT = "Persistency.DATopWindowsEventCN.tableEntries";
  public static final String TABLE_ID_DA_VIMMANAGEMENT = "Persistency.DAVIMManagementPopup.tableEntries";
  public static final String TABLE_ID_DA_MODULES = "Persistency.DALoadedModulesCN.tableModules";
  public static final String TABLE_ID_DA_DATAMOVER = "Persistency.DADataMoverCN.tableDataMover"; 
  public static final String TABLE_ID_DA_FILESTORE = "Persistency.DAFileStoreCN.tableFileStore";
  public static final String TABLE_ID_DA_EVENTLOGMANAGER = "Persistency.DAEventLogManagerCN.tableEventLogManager";
  public static final String TABLE_ID_DA_SELFHEALING = "Persistency.DAEventLogManagerCN.tableSelfHealing";
  public static final String TABLE_ID_DA_RESOURCEMONITOR = "Persistency.DAResourceMonitorCN.tableResourceMonitor";
  public static final String TABLE_ID_DA_IDENTITY = "Persistency.DAIdentityCN.tableIdentity";
  public static final String TABLE_ID_DA_REMOTECONTROL = "Persistency.DARemoteControlCN.tableRemoteControl";
  public static final String TABLE_ID_DA_CISCONAC = "Persistency.DACiscoNacCN.tableCiscoNAC";
  public static final String TABLE_ID_DA_HOSTACCESS = "Persistency.DAHostAccessCN.tableHosts";
  public static final String TABLE_ID_DA_USERACCESS = "Persistency.DAUserAccessCN.tableUsers";
  public static final String TABLE_ID_DA_TIMER = "Persistency.DATimerCN.tableTimers";
  public static final String TABLE_ID_DA_OPERULES = "Persistency.DAOpeRulesCN.tableOpeRules";
  public static final String TABLE_ID_DA_APPLICATIONMONITOR = "Persistency.DAApplicationMonitorCN.tableApplications";
  public static final String TABLE_ID_DA_PERFCOUNTERS = "Persistency.DAPerfCountersCN.tableCountersList";
  public static final String TABLE_ID_DA_MONITEVENTS = "Persistency.DAMonitEventsCN.tableMonitEventsList";
  public static final String TABLE_ID_DA_AUTODISC = "Persistency.DAAutodiscoveryCN.tableDiscDevices";
  public static final String TABLE_ID_DA_EVENTS = "Persistency.DAEventsCN.tableEvents";
  public static final String TABLE_ID_DA_EVENTLOGS = "Persistency.EventLogsCN.tableEventLogs";
  public static final String TABLE_ID_DA_REMOTEINVENTORY = "Persistency.DARemoteInventoryCN.tableParams";
  public static final String TABLE_ID_DA_REMOTEINVENTORYDEVICES = "Persistency.DARemoteInventoryCN.tableDiscDevices";
  public static final String TABLE_ID_DA_REMOTEINVENTORYCREDENTIALS = "Persistency.DARemoteInventoryCN.tableCredentials";
  public static final String TABLE_ID_DA_BULLETINSLIST = "Persistency.DAPatchManagerCN.tableBulletinsList";
  public static final String TABLE_ID_DA_BULLETINSLISTWIZARD = "Persistency.DAPatchManagerCN.tableBulletinsListWizard";
  public static final String TABLE_ID_DA_PRODUCTLIST = "Persistency.DAPatchManagerCN.tableProductList";
  public static final String TABLE_ID_DA_PATCHESLIST = "Persistency.DAPatchManagerCN.tablePatchesList";
  public static final String TABLE_ID_DA_PATCHESPREMIUMLIST = "Persistency.DAPatchPremiumCN.tablePatchesList";
  public static final String TABLE_ID_DA_GENERALPATCHESPREMIUMLIST = "Persistency.DAGeneralPatchPremiumCN.tableGeneralList";
  public static final String TABLE_ID_DA_PATCHPREINSTALLCONFIG = "Persistency.DAPatchManagerCN.tablePreInstall";
  public static final String TABLE_ID_DA_PATCHCONFIG = "Persistency.DAPatchManagerCN.tableConfiguration";
  public static final String TABLE_ID_DA_UPDATEMANAGERPARAMETER = "Persistency.DAUpdateManager.tableParameter";
  public static final String TABLE_ID_DA_UPDATEMANAGERTATUS= "Persistency.DAUpdateManager.tableStatus";
  public static final String TABLE_ID_DA_MOBILEDEVICEMANAGEMENT = "Persistency.DAMDM.members";
  
  public static final String TABLE_ID_DA_UPDATEMANAGERPROXY = "Persistency.DAUpdateManager.tableProxy";
  
  public static final String TABLE_ID_DA_STORAGEMGR = "Persistency.DAStorageManagerCN.tableStoredFiles";
  public static final String TABLE_ID_DA_POSTINSTALL = "Persistency.OneRolloutPostScriptCN.tableFiles";
  public static final String TABLE_ID_MSI_DIR_ENTRIES = "Persistency.PackagerMsiCN.tableEntries";
  public static final String TABLE_ID_SNP_DIR_ENTRIES = "Persistency.PackagerSnpCN.tableEntries";
  public static final String TABLE_ID_SYSTEM_VARIABLES = "Persistency.SystemVars.allTables";
  
  public static final String TABLE_ID_ALL_ADMINS = "Persistency.AllAdministrator.members";
  public static final String TABLE_ID_ONEADMINGROUP = "Persistency.OneAdminGroup.members";
  public static final String TABLE_ID_ONEDEVICEGROUP = "Persistency.OneDeviceGroup.members";
  public static final String TABLE_ID_ONEOPERULEGROUP = "Persistency.OneOpeRuleGroup.members";
  public static final String TABLE_ID_ONEOPERULEPACKAGEGROUP = "Persistency.OneOpeRulePackageGroup.members";
  public static final String TABLE_ID_ONEQUERYGROUP = "Persistency.OneQueryGroup.members";
  public static final String TABLE_ID_ONEREPORTGROUP = "Persistency.OneReportGroup.members";
  public static final String TABLE_ID_ONEROLLOUT = "Persistency.OneRollout.members";
  public static final String TABLE_ID_ONEROLLOUTGROUP = "Persistency.OneRolloutGroup.members";
  
  public static final String TABLE_ID_ASSIGNEDROLLOUTCONFIG = "Persistency.OneRolloutServer.AssignedConfig";
  public static final String TABLE_ID_ONETRANSFERWINDOWGROUP = "Persistency.OneTransferWindowGroup.members";
  public static final String TABLE_ID_TOPOLOGY = "Persistency.Topology.members";
  public static final String TABLE_ID_COMPLIANCESUMMARY = "Persistency.ComplianceSummary.members";
  public static final String TABLE_TOPOLOGY_GROUPS = "Persistency.Topology.groups";
  
  // Events
  public static final String TABLE_EVENTS = "PersistencyEvents";
  /**
   * Used as the table id of the security pane.
   */
  public static final String TABLE_ID_SECURITY = "PersistencySecurity";
  public static final String TABLE_SECURITY_STATIC =  "PersistencySecurityStatic";
  public static final String TABLE_SECURITY_DYNAMIC = "PersistencySecurityDynamic";
  
  // Lost And Found
  public static final String TABLE_LOSTANDFOUND = "PersistencyLostAndFound";
  public static final String TABLE_LICENSES = "PersistencyLicenses";
  public static final String TABLE_SEARCH_RESULTS = "PersistencySearchResults";
  public static final String TABLE_SEARCH_QUERY = "PersistencySearchQuery";
  public static final String TABLE_VMSEARCH = "PersistencyVMSearch";
  public static final String TABLE_LICENSEUNITSEARCH = "PersistencyLicenseUnitSearch";
  public static final String TABLE_POPUP = "PersistencyPopup";
  
  // PatchManager
  public static final String TABLE_PATCHMANAGER = "PersistencyPatchManager";
  public static final String TABLE_PATCHGROUP = "PersistencyPatchGroup";
  public static final String TABLE_OBJECTLIST = "PersistencyObjectList";
  public static final String TABLE_BULLETINLIST = "PersistencyBulletinList";
  public static final String TABLE_SPLIST = "PersistencySPList";
  public static final String TABLE_ID_PATCHES_DEVICES = "Persistency.Patches.Devices";
  public static final String TABLE_AUTODISCOBJECTS = "PersistencyAutoDisc";
  
  public static final String TABLE_ID_ONEMONITOBJGROUP = "PersistencyMonitObjGroup";

  public static final String TABLE_ID_ONEMONITOREDAPPLICATIONGROUP = "PersistencyMonitoredApplicationGroup";
  public static final String TABLE_ID_ONEPROHIBITEDAPPLICATIONGROUP = "PersistencyProhibitedApplicationGroup";
  public static final String TABLE_ID_ONEPROTECTEDAPPLICATIONGROUP = "PersistencyProtectedApplicationGroup";
  public static final String TABLE_ID_MANAGEDAPPLICATION = "PersistencyManagedApplication";
  
  public static final String TABLE_ID_DOWNLOADSINPROGESS = "PersistencyDownloadsInProgress";
  public static final String TABLE_ID_PATCHES_PRODUCTS = "Persistency.Patches.Products";
  public static final String TABLE_ID_ONEUSER = "Persistency.OneUser.members";
  public static final String TABLE_ID_ONEUSERGROUP = "Persistency.OneUserGroup.members";
  public static final String TABLE_ID_REPORTSASSIGNED = "PersistencyAssignedreports";
  public static final String TABLE_ID_PATCHGROUP = "Persistency.PatchGroup.members";
  
  public static final String TABLE_ID_DA_PATCHMANAGEMENTPREMIUM = "Persistency.DAPatchManagementPremiumCN.DAtables";
  public static final String TABLE_ID_INVENTORYHISTORYBLACKLIST = "Persistency.InventoryHistoryBlackList";
  public static final String TABLE_ID_RELAY_LIST = "Persistency.DeviceRelayList";
  public static final String TABLE_ID_ONESCHEDULETEMPLATEGROUP = "Persistency.OneScheduleTemplateGroup";
  public static final String TABLE_ID_SCANPORT = "Persistency.ScanPort";
  public static final String TABLE_ID_SCANPROTOCOL = "Persistency.ScanProtocol";
  public static final String TABLE_ID_SCANSTAGE = "Persistency.ScanStage";
  public static final String TABLE_ID_JOBSESSIONS = "Persistency.Sessions";
  public static final String TABLE_ID_TARGETLIST = "Persistency.TargetList";
  public static final String TABLE_ID_VULNERABILITY = "Persistency.Vulnerability";
  public static final String TABLE_ID_SCANJOBS = "Persistency.ScanJobs";
  public static final String TABLE_SCANNERINFOS = "Persistency.ScannerInfo";
  public static final String TABLE_TASKUSERNOTIFICATION = "Persistency.TaskUserNotification";
  public static final String TABLE_VMSOFTUPDATE = "Persistency.VMSoftUpdate";
  public static final String TABLE_VMSCANNERUPDATE = "Persistency.VMScannerUpdate";
  public static final String TABLE_VMOPTION = "Persistency.VMOption";
  public static final String TABLE_VMPROXY = "Persistency.VMProxy";

  // Power management
  public static final String TABLE_ID_DA_POWERMANAGEMENT = "Persistency.DAPowerManagementCN.DAtables";
  
  public static final String NODE_ID_DYNAMICDOWNLOADER = "Persistency.DynamicDownloader";
  public static final String TABLE_ID_LANGUAGEDETAILS = "Persistency.LanguageDetails";
  public static final String TABLE_ID_ONETASKGROUP = "Persistency.TaskManagement";
  
  public static final String TABLE_ID_DA_ADMINLIST = "Persistency.AdminList";
  public static final String TABLE_ID_DA_VULN = "Persistency.AffectedDevices";
  public static final String TABLE_ID_DA_DEVMGMT = "Persistency.DeviceManagement";
  public static final String TABLE_ID_DA_VIM = "Persistency.VirtualInfrastructureManagement";
  public static final String TABLE_ID_DA_ROLLOUT = "Persistency.Rollout";
  public static final String TABLE_ID_DA_ASYNCHRONOUSACTIONS = "Persistency.AsynchronousActions";
  
  // compliance rule group
  public static final String TABLE_ID_ONECRULEGROUP = "Persistency.ComplianceGroup";
 
  // Scan configuration
  public static final String TABLE_ID_ONESCANCONFIGGROUP = "Persistency.ScanConfigGroup";
  
  // Scan port configurations
  public static final String TABLE_ID_ONESCANPORTGROUP = "Persistency.ScanPortGroup";
  
  // vulnerability groups
  public static final String TABLE_ID_ONEVULNGROUP = "Persistency.VulnGroup";
  
  // Rollout push wizard
  public static final String TABLE_WIZROLLOUTPUSH = "Persistency.WizRolloutPush";
  public static final String TABLE_ROLLOUTSERVER = "Persistency.RolloutServer";
  //OSD Target List popup
  public static final String TABLE_OSDTARGETLISTPOPUP = "PersistencyPopup.OSD.TargetList";
  
  public static final String TABLE_ID_APPLICATIONS = "Persistency.Applications";
  
  /** Software catalog */
  public static final String TABLE_ID_SOFTWARECATALOG = "Persistency.SoftwareCatalog";
  
  /** Applicationgroup content */
  public static final String TABLE_ID_ONEAPPLICATIONGROUP = "Persistency.OneApplicationGroup";
  
  
  public static final String TABLE_REGISTREDCONSOLE = "Persistency.ConnectedConsole";
  
  public static final String TABLE_ID_LICENSEDAPPLICATIONSAPPS = "Persistency.LicensedApplicationsApps";
  public static final String TABLE_ID_LICENSEDAPPLICATIONSQUERIES = "Persistency.LicensedApplicationsQueries";
  public static final String TABLE_ID_LICENSEDAPPLICATIONSLICENSES = "Persistency.LicensedApplicationsLicenses";
  public static final String TABLE_ID_LICENSEDAPPLICATIONSATTACHMENTS = "Persistency.LicensedApplicationsAttachments";
  public static final String NODE_ID_LICENSEDAPPSCONFIGCN = "Persistency.LicensedAppsConfiguration";
  
  // FAR
  public static final String TABLE_ID_HARDWARESUMMARY = "Persistency.HardwareSummary";
  public static final String TABLE_ID_SECURITYSUMMARY = "Persistency.SecuritySummary";
  public static final String TABLE_ID_ADDLICENSEDAPPS = "Persistency.AddLicensedApps";
  
  // LicensedApplications & FAR
  public static final String TABLE_ID_LICENSEDAPPLICATIONSAPPDEV = "Persistency.LicensedAppDev";
  public static final String TABLE_ID_LICENSEDAPPLICATIONSAPPDEVSEARCH = "Persistency.LicensedAppDevSearch";
  public static final String TABLE_ID_LICENSEDAPPLICATIONSAPPGRP = "Persistency.LicensedAppGrp";
  public static final String TABLE_ID_LICENSEDAPPLICATIONSAPPGRPSEARCH = "Persistency.LicensedAppGrpSearch";
  
  // Inventory Status node ID
  public static final String NODE_ID_INVSTATUSCN = "Persistency.InventoryStatus";
    
  // Persistency for relay selected methods
  public static final String TABLE_RELAYSELECTEDMETHODS="Persistency.RelaySelectedMethods";
  
  // persistency id for node list of relays
  public static final String TABLE_ID_RELAYLISTCN="Persistency.RelayList";
 
  // FAM root node id
  public static final String NODE_ID_FAMCN="Persistency.FAM";
  
  // persistency id for ManageStatus
  public static final String TABLE_MANAGESTATUS="Persistency.ManageStatus";
  public static final String TABLE_ID_FAMDEVICES="Persistency.FAMDevices";
  
  public static final String TABLE_ID_LICENSEUNITINV="Persistency.LicenseUnitInv";
  public static final String TABLE_ID_LICENSEUNITINVDEVLIST="Persistency.LicenseUnitInvDevList";
  public static final String TABLE_ID_LICENSEUNITINVDETAILS="Persistency.LicenseUnitInvDetails";
  
  /**esid view : list of installed applications**/
  public static final String TABLE_ID_ESID_APPLICATIONLIST = "Persistency.ESIDApplicationList";
  
  /**esid view : list of file present**/
  public static final String TABLE_ID_ESID_APPLICATIONFILELIST = "Persistency.ESIDApplicationFileList";
 
  //table id for ldap object fields
  public static final String TABLE_ID_LDAPOBJECTFIELDS="Persistency.LdapObjectFields";
  
  // OSD parameters
  public static final String NODE_ID_OSDDRIVERTAG = "PersistencyNODE_ID_OSDDRIVERTAG";
  
  // Patch job wizard
  public static final String TABLE_ID_PMWIZARD_OFFICEPRODUCTS="Persistency.PMWizard.OfficeProducts";
  
  //Patch Job Monitoring Summary
  public static final String TABLE_ID_PATCHJOB_SUMMARY = "Persistency.PatchJob.Summary";
  public static final String TABLE_ID_PATCHJOB_HISTORY = "Persistency.PatchJob.History";
  public static final String TABLE_ID_PATCHJOB_DETAILS = "Persistency.PatchJob.Details";
  public static final String TABLE_ID_PATCHJOB_OFFICEINSTALLATION = "Persistency.PatchJob.OfficeInstallation";
  public static final String TABLE_ID_PATCHJOB_DEVICES = "Persistency.PatchJob.Devices";
  public static final String TABLE_ID_PATCHJOB_DEVICESGROUP = "Persistency.PatchJob.DevicesGroup";
  public static final String TABLE_ID_PATCHJOB_DEVICELISTFORPATCH= "DeviceListForPatch";
  
  // Diagnostic tables	
  public static final String TABLE_ID_DIAGNOSTIC = "Persistency.DiagnosticCN.tableEntries";
  public static final String TABLE_ID_DIAGNOSTIC_STATUS = "Persistency.Diagnostic.tableStatus";
  public static final String TABLE_ID_DIAGNOSTIC_SUMMARY = "Persistency.Diagnostic.tableSummary";
  public static final String TABLE_ID_DIAGNOSTIC_RESULTS = "Persistency.Diagnostic.tableResults";
  public static final String TABLE_ID_DIAGNOSTIC_SUBRESULTS = "Persistency.Diagnostic.tableSubResults";
  public static final String TABLE_ID_DIAGNOSTIC_WORKQUEUE = "Persistency.Diagnostic.tableWorkQueue";
  public static final String TABLE_ID_DIAGNOSTIC_FILESTOREQUEUE = "Persistency.Diagnostic.tableFileStoreQueue";
  
  public static final String TABLE_ID_UPDATE_MANAGER = "Persistency.UpdateManager.tableEntries";
  
  /*---------------------------------------------------------------------+
  | Actions Definitions                                                  |
  +---------------------------------------------------------------------*/
  
  public static final String BASE_EVENT_CUT 			= "event_cut_from_current_table";
  /**
   * Table-level command strings, like the cut command above, are matched by string equality in
   * actionPerformed.
   */
  public static final String BASE_EVENT_COPY 		= "event_copy_from_current_table";
  public static final String BASE_EVENT_PASTE 		= "event_paste_to_current_table";  
  
  public static final String BASE_EVENT_MOVEFROM	= "event_move_from";
  public static final String BASE_EVENT_MOVETO		= "event_move_to";
  
  public static final String BASE_EVENT_DESTROY		= "event_destroy";
  public static final String BASE_EVENT_PROPERTIES	= "event_edit_properties";
  public static final String BASE_EVENT_SEARCH		= "event_search";
  
  /**
   * Tree-level command strings issued by the tree action items and matched in actionPerformed.
   */
  public static final String EVENT_COPY_FROM_JTREE = "event_copy_from_jtree";
  public static final String EVENT_PASTE_FROM_JTREE = "event_paste_from_jtree";
  public static final String EVENT_CUT_FROM_JTREE = "event_cut_from_jtree";
  public static final String EVENT_STOP_RELOAD_PANE = "stop_reload_pane";
  public static final String EVENT_DESTROY_FROM_JTREE	= "event_destroy_in_jtree";
  public static final String EVENT_PROPERTIES_FROM_JTREE	= "event_properties_in_jtree";
  public static final String EVENT_SETRIGHTS			= "event_setrights";
  public static final String EVENT_DELETERIGHTS			= "event_deleterights";
  public static final String EVENT_LOCKDOWN 			= "event_lockdown";
  public static final String EVENT_GLOBAL_FULLSCREEN 	= "event_global_fullscreen";
  public static final String EVENT_REFRESH_DISPLAYED_PANE= "refresh_displayed_pane";
  public static final String EVENT_RC_CONNECTION 		= "event_rc_connection";
}
