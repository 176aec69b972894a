package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.SelectAdminPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

// A class that represents a FPAC capability.
// This class inherits from the ConsoleNode class.
public class OneCapabilityCN extends ConsoleNode implements ActionListener
{
  private String strLabel;
  private ConsolePaneDataTable tableParams, tableAdministrators, tableGroups;
  
  // columns of the group and administrator tables
  private DataColumn groupsMembersColumn, groupsIdColumn,
    administratorsNamesColumn, administratorsIdColumn;
  
  // actions
  public static final String EVENT_ASSIGN_GROUP = "event_assign_group";
  public static final String EVENT_UNASSIGN_GROUP = "event_unassign_group";

  public static final String EVENT_ASSIGN_ADMIN = "event_assign_admin";
  public static final String EVENT_UNASSIGN_ADMIN = "event_unassign_admin";
  
  // CONSTRUCTOR
  public OneCapabilityCN (String strLabel, ConsoleNodeServices consoleNodeServices)
  {
    // The base node gets the localized label, while strLabel keeps the untranslated key.
    super(WidgetLocale.Lookup(strLabel), consoleNodeServices, false);
    this.strLabel = strLabel;
  }

 
  // return the online help ID for the page which will be shown upon "Help > Help" menu selection. 
  public String GetOnlineHelpID()
  {
    return "fpac_introduction/fpac_concept_capa";
  }
  
  // Add tabs to the pane.
  public void FinishInitialisation()
  {
    // Defaults tab
    tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_CAPABILITY,GetConsole(),"PersistencyAttributCN", true)
    {
      // On the General tab, Properties first checks the admin-manage capability and stops with an
      // error dialog if it is missing.
      public void PropertiesInvoked()
      {
      	// user does not have the admin management capability, notify this user and leave immediately
      	if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINMANAGE))
      	{
      		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
  			return;
        }
          
          Vector vEntries = GetSelectedRows();
        // At least one row must be selected, but the popup always opens for this capability's own
        // object ID, not for a row value.
        if (vEntries.size() > 0)
        {
          // it's in vector form in case we're in a dataTableCollection (tabbed multi-datatables)
          Integer iObjectId = (Integer)vEntries.elementAt(0);
        
            // show properties
            DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_CAPABILITY, OneCapabilityCN.this.GetObjectId(), GetConsole(), true);
        }
      }    
  };
    
    AddPane(tableParams, "_TABNAME_GENERAL_");
    
    
    // ***********************************
    // Update the panel for the Group tab
    OneCapabilityCN capabilityNode = this;
    
    // set up columns and actions
        tableGroups = new ConsolePaneDataTable(null, GetConsole(),"PersistencyCapabilityCN", true)
        {
            public Vector GetActionLayer(int iLayer)
            {
                Vector vActions = new Vector();
            
                // Assign and unassign items are offered only for action type 9; any other type
                // gets an empty list.
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                  vActions.add(new ActionItem("_ACTION_ASSIGNGROUP_CAPABILITY_", "_TOOLTIP_ASSIGNGROUP_CAPABILITY_",
                "menus/link.png", EVENT_ASSIGN_GROUP, capabilityNode, 1));
              vActions.add(new ActionItem("_ACTION_UNASSIGNGROUP_CAPABILITY_", "_TOOLTIP_UNASSIGNGROUP_CAPABILITY_",
                "menus/unlink.png", EVENT_UNASSIGN_GROUP, capabilityNode, 2));
                }
                
                return(vActions);
        }// Overrides.

    // Rows are re-fetched from the server before the base reload runs, so the base class sees the
    // current group list.
    public void Reload()
  {
    GetAssignedMembers(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, tableGroups);
    
    super.Reload();
  }
    
        public void PropertiesInvoked()
        {
            Vector vEntries = GetSelectedRows();
            if (vEntries.size() > 0)
            {
                // it's in vector form in case we're in a dataTableCollection (tabbed multi-datatables)
                Integer iObjectId = (Integer)vEntries.elementAt(0);
                
                // The selected row index goes through the hidden ID column to get the group's
                // object ID for the popup.
                DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, 
                        (Integer)groupsIdColumn.GetAt(iObjectId), GetConsole(), true);
            }
        }
    
    // Editing is allowed only when exactly one row is selected, so the multiple-values dialog
    // never opens here.
    public boolean CanEditSelection()
    {
      // do not open the multiple values dialog box
      if (GetSelectedRows().size() == 1)
        return true;
      else
        return false;
    }

        public String GetOnlineHelpID()
        {
            return "fpac_introduction/fpac_concept_capa_grp";
        }
    
    };
    
    // Add some columns
    groupsMembersColumn = tableGroups.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUP_"));
    // The hidden column holds the object ID. Column order must match the row vectors built in
    // GetAssignedMembers: name, then ID.
    groupsIdColumn = tableGroups.AddHiddenColumn("");
    
    AddPane(tableGroups, "_TABNAME_GROUP_");
    
    
    // ***********************************
    // Update the panel for the Admin tab
    
    // set up columns and actions
        tableAdministrators = new ConsolePaneDataTable(null, GetConsole(),"PersistencyCapabilityCN", true)
        {
            public Vector GetActionLayer(int iLayer)
            {
                Vector vActions = new Vector();
            
                // As on the Group tab, only action type 9 yields assign and unassign items.
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    vActions.add(new ActionItem("_ACTION_ASSIGNADMIN_CAPABILITY_", "_TOOLTIP_ASSIGNADMIN_CAPABILITY_",
                    "menus/link.png", EVENT_ASSIGN_ADMIN, capabilityNode, 1));
                    vActions.add(new ActionItem("_ACTION_UNASSIGNADMIN_CAPABILITY_", "_TOOLTIP_UNASSIGNADMIN_CAPABILITY_",
                    "menus/unlink.png", EVENT_UNASSIGN_ADMIN, capabilityNode, 1));
                }
                
                return(vActions);
            }// Overrides.

            // Re-fetches the administrator rows before the base reload, as in the Group tab.
            public void Reload()
    	    {
              GetAssignedMembers(Handler.OBJECTTYPE_ADMINISTRATOR, tableAdministrators);
    	    
    	      super.Reload();
    	    }
   
            public void PropertiesInvoked()
            {
                Vector vEntries = GetSelectedRows();
                if (vEntries.size() > 0)
                {
                    // it's in vector form in case we're in a dataTableCollection (tabbed multi-datatables)
                    Integer iObjectId = (Integer)vEntries.elementAt(0);
                    
                    // show properties
                    DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_ADMINISTRATOR, (Integer)administratorsIdColumn.GetAt(iObjectId), GetConsole(), true);
                }
            }

	public boolean CanEditSelection()
	{
	  // do not open the multiple values dialog box
	  if (GetSelectedRows().size() == 1)
              return true;
          else
              return false;
    	}

        public String GetOnlineHelpID()
        {
            return "fpac_introduction/fpac_concept_capa_admin";
        }

           
        };
    
    // Add some columns
    administratorsNamesColumn = tableAdministrators.AddColumn(WidgetLocale.Lookup("_COLNAME_ADMIN_"));
    // This column takes the group name that GetAssignedMembers adds only to administrator rows.
    // Administrator rows are therefore name, group, ID.
    tableAdministrators.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"));
    administratorsIdColumn = tableAdministrators.AddHiddenColumn("");
    
    AddPane(tableAdministrators, "_TABNAME_ADMIN_");
  }
  
  // Get assigned members from the server and fill a table with them
  public void GetAssignedMembers(String strMemberType, ConsolePaneDataTable tableAdminGroups)
  {
    Hashtable PArgs;
    Vector vRelateRequest;
    
    // post a DB_ACTNAME_OBJECT_GETRELATEOBJECTS request with the
    // object type, object ID, and relation name.
    AgentXmlProxy axpXmlProxy = GetConsole().GetAgentProxy();
    // The table is cleared before the request, so it stays empty if the request fails or returns
    // no values.
    tableAdminGroups.RemoveAllRows();
       
    PArgs = new Hashtable();
    PArgs.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_CAPABILITY);
    PArgs.put(Handler.DB_PARAM_OBJECTID, GetObjectId());
    PArgs.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ASSIGNEDCAPABILITY);
    // One relation query returns every object assigned to this capability. Groups and
    // administrators are split by the type filter below.
    if (axpXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, PArgs))
    {
      vRelateRequest = axpXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      
      if (vRelateRequest != null)
      {
        // Process each relation, collecting the rows to add
        Vector vRows = new Vector();
        Vector vCurrent;
        Hashtable PTemp;
        
        for (int iRelation = 0 ; iRelation < vRelateRequest.size(); ++iRelation)
        {
          PTemp = (Hashtable)vRelateRequest.elementAt(iRelation);
          
          // Entries whose object type differs from strMemberType are skipped. The same reply fills
          // either tab.
          if (PTemp.get(Handler.DB_PARAM_OBJECTTYPE).toString().equals(strMemberType))
          {
            vCurrent = new Vector();
            vCurrent.add(PTemp.get(Handler.DB_PARAM_OBJECTNAME).toString());
            // Only administrator rows carry the extra group-name cell, which keeps each row as
            // wide as that table's columns: 3 for administrators, 2 for groups.
            if (strMemberType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
              vCurrent.add(PTemp.get(Handler.DB_PARAM_GROUPNAME).toString());
            // The ID goes last so it lands in the hidden column added last.
            vCurrent.add((Integer)PTemp.get(Handler.DB_PARAM_OBJECTID));
          
            vRows.add(vCurrent);
          }// end if is relation we want to add
        }// end for relations
        
        // All matching rows are added in one call after the loop.
        tableAdminGroups.AddListRow(vRows);
      }
      else
      {
        // A missing values vector is only logged to the console; the user sees an empty table.
        System.out.println("*** Dang ! - empty values vector");
      }// end if found one or more relations
    }
    else
    {
      // A failed request is likewise only logged; no dialog is shown.
      System.out.println("*** FAILED !! ************************");
    }// end if ask for the relations was a success
    PArgs = null;
  }



  /**
   * Removes the capability relation with one administrator or group. The table is not touched
   * here; callers reload it afterwards.
   */
  public void UnAssignMember(String strTargetObjectType, 
                             Integer iTargetObjectId)
  {
    // A nonzero result from DestroyRelation counts as failure. It is only logged, and the caller
    // is not told.
    if (ObjectTools.DestroyRelation(GetObjectId(), 
                                    Handler.OBJECTTYPE_CAPABILITY,
                                    strTargetObjectType,
                                    iTargetObjectId,
                                    Handler.DB_RELATION_ASSIGNEDCAPABILITY,
                                    GetConsole()) != 0)
    {
      System.out.println("*** FAILED**************");
    }
  }

  // handle actions on this node 
  public void actionPerformed(ActionEvent aevent)
  {
    // assign admin button selected: show the requester
    if (aevent.getActionCommand().equals(EVENT_ASSIGN_ADMIN))
    {
	    		// user does not have the admin management capability, notify this user and leave immediately
	    		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINMANAGE))
	    		{
	    			// Without the admin-manage capability, the selection dialog never opens.
	    			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    				return;
    			}
    
      // Atom selection, so only individual administrators can be picked in this dialog.
      SelectAdminPopup dlgAdmins =
        new SelectAdminPopup(GetConsole(), GetObjectId(), 
          Handler.OBJECTTYPE_ADMINISTRATOR,
          Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
          "_WINTITLE_ASSIGNADMIN_POPUP_",
          "_POPUP_ASSIGNADMIN_NOTE_",
          WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"),
          Handler.DB_RELATION_ASSIGNEDCAPABILITY,
          SelectBasePopup.SELECT_ATOM, true)
        {
          // Called with the picked entries. Each one needs write access before a relation is
          // created.
          public void SaveUserInput(Vector vUserInfo)
          {
            Hashtable PTemp;
                        // Counts members that failed the write-access check, so one message covers
                        // them all after the loop.
                        int denyUnassign = 0;
            
              for (int iMember = 0 ; iMember < vUserInfo.size(); ++iMember)
              {
                PTemp = (Hashtable)vUserInfo.elementAt(iMember);
                Integer iMemberId =  ((Integer)PTemp.get(Handler.DB_PARAM_OBJECTID));
                                // Members without write access are skipped; the others are still
                                // assigned.
                                if (ObjectTools.CheckAdminAccess(iMemberId, Handler.OBJECTTYPE_ADMINISTRATOR, GetConsole(), Handler.CAPOPERATION_WRITE))
                                {
                                // Create new relation
                                ObjectTools.CreateRelation(OneCapabilityCN.this.GetObjectId(), 
                                                Handler.OBJECTTYPE_CAPABILITY, 
                                                Handler.OBJECTTYPE_ADMINISTRATOR,
                                                iMemberId,
                                                  Handler.DB_RELATION_ASSIGNEDCAPABILITY, GetConsole());
                                        
                                }
                        else
                                    ++denyUnassign;
              }// end for each result
                        // A single error dialog is shown if at least one member was refused.
                        if (denyUnassign != 0 )
                        {
                    // one or more objects did not have write access rights : notify the user
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                      WidgetLocale.Lookup("_MESSAGEBOX_NOWRITERIGHT_"), OptionPane.ERROR_MESSAGE);
                }
          }// end SaveUserInput
        };
      dlgAdmins.setVisible(true);
      
    }
    // Assign Group selected 
    else if (aevent.getActionCommand().equals(EVENT_ASSIGN_GROUP))
    {
	    		// user does not have the admin management capability, notify this user and leave immediately
	    		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINMANAGE))
	    		{
	    			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    				return;
    			}
    
      // Same flow as admin assignment, but group selection picks administrator groups.
      SelectAdminPopup dlgAdminsGroup =
        new SelectAdminPopup(GetConsole(), GetObjectId(), 
          Handler.OBJECTTYPE_ADMINISTRATOR,
          Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
          "_WINTITLE_ASSIGNADMINGROUP_POPUP_",
          "_POPUP_ASSIGNADMINGROUP_NOTE_",
          WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"),
          Handler.DB_RELATION_ASSIGNEDCAPABILITY,
          SelectBasePopup.SELECT_GROUP, true)
        {
          public void SaveUserInput(Vector vUserInfo)
          {
            Hashtable PTemp;
                        int denyUnassign = 0;
            
              for (int iMember = 0 ; iMember < vUserInfo.size(); ++iMember)
              {
                PTemp = (Hashtable)vUserInfo.elementAt(iMember);
                Integer iMemberId =  ((Integer)PTemp.get(Handler.DB_PARAM_OBJECTID));
                                // The write-access check uses the group type here, matching the
                                // relation created below.
                                if (ObjectTools.CheckAdminAccess(iMemberId, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, GetConsole(), Handler.CAPOPERATION_WRITE))
                                {
                                // Create new relation from the capability with group
                                ObjectTools.CreateRelation(OneCapabilityCN.this.GetObjectId(), 
                                                Handler.OBJECTTYPE_CAPABILITY, 
                                                Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                                                iMemberId,
                                  Handler.DB_RELATION_ASSIGNEDCAPABILITY, GetConsole());
                                        
                                }
                        else
                                    ++denyUnassign;
              }// end for each result
                        if (denyUnassign != 0 )
                        {
                    // one or more objects did not have write access rights : notify the user
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                      WidgetLocale.Lookup("_MESSAGEBOX_NOWRITERIGHT_"), OptionPane.ERROR_MESSAGE);
                }
          }// end SaveUserInput
        };
      dlgAdminsGroup.setVisible(true);
      
    }
    // UnAssign admin button selected : unassign the selected admins
    else if (aevent.getActionCommand().equals(EVENT_UNASSIGN_ADMIN))
    {
	    		// user does not have the admin management capability, notify this user and leave immediately
	    		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINMANAGE))
	    		{
	    			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    				return;
    			}
    
      
      // Counts administrators that could not be unassigned, for one message after the loop.
      int denyUnassign = 0;
      Vector vRow = tableAdministrators.GetSelectedRows();
      
      Integer iRow, iObjectId;
      
      // loop over all rows
      for (int i = vRow.size() - 1; i >=0; --i)
      {
        iRow = ((Integer)vRow.elementAt(i));
        iObjectId = (Integer)administratorsIdColumn.GetAt(iRow);
        
        // The built-in admin is never unassigned and counts as refused, which triggers the
        // no-remove-right message.
        if (iObjectId.equals(Handler.USERID_ADMIN))
        {
           // the built-in admin cannot be unassigned
           ++denyUnassign;       
        }
        else
        {
                // Administrators without write access are skipped; the rest are still unassigned.
                if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_ADMINISTRATOR, GetConsole(), Handler.CAPOPERATION_WRITE))
                {
                    UnAssignMember(Handler.OBJECTTYPE_ADMINISTRATOR,iObjectId);
                }
                else
                    ++denyUnassign;
            }
      }

            // For administrators the remove-right message is used, because the built-in admin may
            // be the cause as well as missing access.
            if (denyUnassign != 0 )
            {
              // one or more objects could not be removed : notify the user
              OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                WidgetLocale.Lookup("_MESSAGEBOX_NOREMOVERIGHT_"), OptionPane.ERROR_MESSAGE);
            }
      
      // Update the list of admins
      tableAdministrators.Reload();
    }
    // UnAssign group selected : unassign the selected groups
    else if (aevent.getActionCommand().equals(EVENT_UNASSIGN_GROUP))
    {
	    		// user does not have the admin management capability, notify this user and leave immediately
	    		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINMANAGE))
	    		{
	    			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    				return;
    			}
    
            int denyUnassign = 0;
      Vector vRow = tableGroups.GetSelectedRows();
      
      Integer iRow, iObjectId;
      
      // loop over all rows
      for (int i = vRow.size() - 1; i >=0; --i)
      {
        iRow = ((Integer)vRow.elementAt(i));
        iObjectId = (Integer)groupsIdColumn.GetAt(iRow);

        // Groups have no built-in exception; only write access decides.
        if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, GetConsole(), Handler.CAPOPERATION_WRITE))
        {
            UnAssignMember(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,iObjectId);
        }
        else
                    ++denyUnassign;
      }
      // For groups the write-right message is used, since missing access is the only reason for
      // refusal.
      if (denyUnassign != 0 )
      {
        // one or more objects did not have write access rights : notify the user
        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
          WidgetLocale.Lookup("_MESSAGEBOX_NOWRITERIGHT_"), OptionPane.ERROR_MESSAGE);
      }
      
      // Update the list of groups
      tableGroups.Reload();
    }
    else
    {
    // not one of the actions this node manages itself; ask the super class 
    // to try and handle it
    super.actionPerformed(aevent);
    }
  }

  
  // Get the object type.
  public String GetObjectType()
  {
    return Handler.OBJECTTYPE_CAPABILITY;
  }

  // Capability node can't be deleted.
  protected boolean CanDestroyNode()
  {
    // Capability nodes can never be deleted from the console.
    return (false);
  }

}
