package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ApplicationUserPropertiesPopup;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectGroupForQueryPopup;
import com.velrania.console.popup.SelectUserAssignmentPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

//
// Console node to show assignments for user groups
//

public class AssignedUserGroupCN extends ConsoleNodeAssign implements ActionListener {
	
    // The names of the actions handled by this class
    public static final String 	EVENT_ASSIGN_GROUP	 	= "event_assign_group";
    public static final String 	EVENT_UNASSIGN_GROUP 	= "event_unassign_group";
	    
	private Integer 	          	iParentId;									// Id of the parent object
    private String 					strObjectType;								// Object type of the the parent object
    private String 					strRelation; 								// Relation of usergroup to the parent object
    private String 					strCapability; 								// Capability required to assign or unassign groups
    private DataTableSorting    	tableGroup;									// Table displaying assignment to usergroups
    private DataColumn 				colGroup, colAssignId, colGroupId, colIcon;	// Columns in the assignment table   
	private ConsoleNodeServices 	consoleNodeServices;		    			// Global infos from the console
   
    // Constructor
    //
    public AssignedUserGroupCN(ConsoleNodeServices consoleNodeServices, String strNodeLabel, Integer iParentId, String strObjectType, String strRelation) {
        super(WidgetLocale.Lookup ("_NODENAME_USERGROUPS_"), consoleNodeServices, false);
        
        // Store parameter
        this.consoleNodeServices = consoleNodeServices;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
        this.strRelation = strRelation;
    }
    
    // Specify if node can be destroyed
    //
    protected boolean CanDestroyNode () { return false; };
    
	// Get online help topic assoviated with this node
    //
    public String GetOnlineHelpID() 
    {
      	// The query help id includes the localised node name, so it differs between locales.
      	if (strObjectType.equals (Handler.OBJECTTYPE_OPERULE)) return "assobjs/con_ugs_or";
      	else if (strObjectType.equals (Handler.OBJECTTYPE_OPPKG)) return "assobjs/con_pkg_ug";
      	else if (strObjectType.equals (Handler.OBJECTTYPE_QUERY)) return "_dyn_usrgrps_" + WidgetLocale.Lookup ("_NODENAME_USERGROUPS_");
      	else return "assobjs/con_assigned_ug";
    }
    
    // Overload method to return action for the action menu of specified layer
    //
    public Vector GetActionLayer (int iLayer)
    {
    	// Get vector established by super class
    	Vector vecActions = super.GetActionLayer (iLayer);
        // The superclass may return null. An empty vector is used instead so the adds below work.
        if (vecActions == null) vecActions = new Vector ();
        
        // Add assign actions only for the node's action layer
        if (iLayer == DynamicActions.ZONE_JTREE_MISC)
        {
        	// Add operation specific actions
        	if (strObjectType.equals (Handler.OBJECTTYPE_OPERULE))
        		vecActions.add (new ActionItem ("_ACTION_ASSIGNUSERGROUP_OPRULE_",
        				"_TOOLTIP_ASSIGNUSERGROUP_OPRULE_", "menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
        	else if (strObjectType.equals (Handler.OBJECTTYPE_OPPKG))
        		vecActions.add (new ActionItem ("_ACTION_ASSIGNUSERGROUP_OPPKG_",
    				"_TOOLTIP_ASSIGNUSERGROUP_OPPKG_", "menus/link.png", EVENT_ASSIGN_GROUP, this, 1)
    			{
	        		// Overload method to enable the element the element if distribution license is available
	        		//
	        		public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
	        		{
	        			// Enabled state depends only on the distribution license, not on the
	        			// current selection.
	        			setEnabled (CheckLicensesRights.CheckLicense (AssignedUserGroupCN.this.GetConsole (), Handler.DB_LICENSEFEATURE_DISTRIBUTION));
	        		};
	        	});
	        	
	        else if (strObjectType.equals (Handler.OBJECTTYPE_APPLICATIONLISTS))
        		vecActions.add (new ActionItem ("_ACTION_ASSIGNUSERGROUP_OPRULE_",
        				"_TOOLTIP_ASSIGNUSERGROUP_APPLIST_", "menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
        	else
        		vecActions.add (new ActionItem ("_ACTION_ASSIGNGROUP_QUERY_",
        				"_TOOLTIP_ASSIGNGROUP_QUERY_", "menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
        }
       
        
        return vecActions;
    }
    
    // Method called automatically on opening node afters constructor has finished
    //
    public void FinishInitialisation ()
    {
    	// Get console node
    	final AssignedUserGroupCN This = this;
    	
    	// Get the capability required by this node
    	if (strObjectType.equals (Handler.OBJECTTYPE_QUERY))
    		strCapability = Handler.DB_CAPABILITY_USERGROUPPOPULATE; 
    	else if (strObjectType.equals (Handler.OBJECTTYPE_APPLICATIONLISTS))
    		strCapability = Handler.DB_CAPABILITY_APPLISTSASSIGN;
    	else
    		strCapability = Handler.DB_CAPABILITY_OPRULEASSIGN; 
    		
    		// Establish table
        tableGroup = new DataTableSorting (null, GetConsole (), "PersistencyGroupAssigned", true)
        {
        	// Overload method to return action for the action menu of specified layer
        	//
        	public Vector GetActionLayer (int iLayer)
        	{
        		// Table layers other than 9 return an empty vector. Nothing is taken from the
        		// superclass here.
        		Vector vecActions = new Vector ();
                
                // Add assign and unassign actions only for the table's action layer
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                	// If a operation rule get option to assign current group to other operation rule or unassign this operation rule
                	// from the current 
                	if (strObjectType.equals (Handler.OBJECTTYPE_OPERULE))
                	{
                		vecActions.add (new ActionItem ("_ACTION_UNASSIGNUSERGROUP_OPRULE_",
                				"_TOOLTIP_UNASSIGNUSERGROUP_OPRULE_", "menus/unlink.png", EVENT_UNASSIGN_GROUP, This, 2));
                		vecActions.add (new ActionItem ("_ACTION_ASSIGNUSERGROUP_OPRULE_",
                				"_TOOLTIP_ASSIGNUSERGROUP_OPRULE_", "menus/link.png", EVENT_ASSIGN_GROUP, This, 1));
                	}
                	// If a operation package get option to assign current group to other operation package or unassign this package
                	// from the current 
                	else if (strObjectType.equals (Handler.OBJECTTYPE_OPPKG))
                	{
                		vecActions.add (new ActionItem ("_ACTION_UNASSIGNUSERGROUP_OPPKG_",
                				"_TOOLTIP_UNASSIGNUSERGROUP_OPPKG_", "menus/unlink.png", EVENT_UNASSIGN_GROUP, This, 2));
                		vecActions.add (new ActionItem ("_ACTION_ASSIGNUSERGROUP_OPPKG_",
                				"_TOOLTIP_ASSIGNUSERGROUP_OPPKG_", "menus/link.png", EVENT_ASSIGN_GROUP, This, 1)
        		        {
    		        		// Overload method to enable the element the element if distribution license is available
    		        		//
    		        		public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
    		        		{
    		        			setEnabled (CheckLicensesRights.CheckLicense (GetConsole (), Handler.DB_LICENSEFEATURE_DISTRIBUTION));
    		        		};
        		        });
                	}
                	else if (strObjectType.equals (Handler.OBJECTTYPE_APPLICATIONLISTS))
            		{
            			// Add unassign and assign actions for application lists
                		vecActions.add (new ActionItem ("_ACTION_UNASSIGNUSERGROUP_OPRULE_",
        						"_TOOLTIP_UNASSIGNUSERGROUP_APPLIST_", "menus/unlink.png", EVENT_UNASSIGN_GROUP, This, 2));
                		vecActions.add (new ActionItem ("_ACTION_ASSIGNUSERGROUP_OPRULE_",
        					"_TOOLTIP_ASSIGNUSERGROUP_APPLIST_", "menus/link.png", EVENT_ASSIGN_GROUP, This, 1));
            		}
                	// Otherwise if a query
                	else
                	{
                		vecActions.add (new ActionItem ("_ACTION_UNASSIGNUSERGROUP_QUERY_",
                				"_TOOLTIP_UNASSIGNUSERGROUP_QUERY_", "menus/unlink.png", EVENT_UNASSIGN_GROUP, This, 2));
                		vecActions.add (new ActionItem ("_ACTION_ASSIGNUSERGROUP_QUERY_",
                				"_TOOLTIP_ASSIGNUSERGROUP_QUERY_", "menus/link.png", EVENT_ASSIGN_GROUP, This, 1));
                	}
                }
        		
        		return vecActions;
        	};
        	
        	// Overload method to reload data of the table
        	//
        	public void Reload ()
        	{
        		// Remove all rows
        		RemoveAllRows ();
        		
        		// Get the current assignments of group to the parent object if user has permission to read user groups
        		// otherwise leave table empty
        		if (!CheckCapabilitiesRights.CheckCapability (GetConsole (), Handler.DB_CAPABILITY_USERGROUPREAD))
        		{
        			// Without the read capability, the rows stay removed and the table is
        			// redisplayed empty.
        			super.Reload ();
        			return;
        		}
        		// This also removes this node's child nodes and queues the rows. The following
        		// super.Reload displays them.
        		GetAssignement ();
        		
        		// Add all rows to table
        		super.Reload ();
        	};
        	
        	// Selection is always editable. PropertiesInvoked then either shows group properties
        	// or edits the assignments.
        	public boolean CanEditSelection() 
        	{ 
        		return true; 
        	};
        	
        	// Invoked if node in table is doubleclicked
        	//
        	public void PropertiesInvoked ()
        	{
        		// Get all selected rows
        		Vector vecSelectedRows = tableGroup.GetSelectedRows ();
        		
        		// If query then get properties of selected group
        		if (strObjectType.equals (Handler.OBJECTTYPE_QUERY))
        		{
        			// If selection is empty then all assignemnts have been removed from another console
        			// so nothing to be done
        			if (vecSelectedRows == null || vecSelectedRows.size () == 0) return;
        			
        			// Show properties of the selected group
        			int iSelectedRow= (Integer) vecSelectedRows.elementAt (0);
        			// Only the first selected row is used. The group id comes from the hidden
        			// group column.
        			DBObjectPropertiesPopup.InstantiatePopup (Handler.OBJECTTYPE_USERGROUP, (Integer) colGroupId.GetAt (iSelectedRow), GetConsole (), true);
        		}
        		// Otherwise edit selected assignments
        		else
        		{
        			// If selection is empty then all assignment have been removed in another console
        			// so nothing to be done
        			if (vecSelectedRows != null && vecSelectedRows.size () > 0)
        			{
	        			// Read the first selected row and initialize the array of assignment ids
	        			int iLatestAssignId = (Integer) vecSelectedRows.elementAt (0);
	        			Vector vecAssignIds = new Vector ();
	        			
	        			// Collect the assignment ids of all selected rows
	        			for (int iRow = 0; iRow < vecSelectedRows.size (); iRow++)
	        			{
	        				// Each selected entry is a row index, not an assignment id. The id is
	        				// read from the hidden assignment column.
	        				Integer iAssignId = (Integer) vecSelectedRows.elementAt (iRow);
	        				vecAssignIds.add ((Integer) colAssignId.GetAt (iAssignId));
	        			}
	        			
	        			// For an application list edit the user group association
	            		if (strObjectType.equals (Handler.OBJECTTYPE_APPLICATIONLISTS))
	            		{
	             			// Show assign dialogue for this assignment to deal with the selected relationship
	            			new ApplicationUserPropertiesPopup (Handler.OBJECTTYPE_APPLICATIONLISTUSERGROUPASSIGN, vecAssignIds, GetConsole ()).setVisible (true);
	            		}
	        			else
	        			{
	        				// Show schedule dialog for the selected assignments
	        				new SchedulePopup (vecAssignIds, Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS, false, GetConsole ()).setVisible (true);
	        			}
        			}
        			
        			// Refresh list after editing relations
        			Reload ();
        		}
        	};
        	
        	public Integer GetRowObjectId (int iRowIndex) 
        	{ 
        		return (Integer) colAssignId.GetAt (iRowIndex); 
        	};
        	
        	public Integer GetRowObjectToGoId (int iRowIndex) 
        	{ 
        		return (Integer) colGroupId.GetAt (iRowIndex); 
        	};
        	
        	public String GetRowObjectType (int iRowIndex) 
        	{ 
        		// Every row reports the operation rule assignment type, whatever the parent object
        		// type is.
        		return Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS;
        	};
        	
        	public String GetRowObjectName (int iRowIndex) 
        	{ 
        		return (String) colGroup.GetAt (iRowIndex); 
        	};
        	
        	// Get icon for specified row
        	//
        	public ImageIcon GetRowIcon (int iRowIndex)
        	{
        		return IconTable.LoadImageIcon ((String) colIcon.GetAt (iRowIndex));
        	};
        	
        	// Assignments cannot be destroyed, cut, copied or pasted from this table. Unassigning
        	// goes through the unassign action instead.
        	public boolean CanDestroySelection() 
        	{ 
        		return false;
        	};
        	
        	public boolean CanCutSelection() 
        	{ 
        		return false;
        	};
        	
        	public boolean CanCopySelection() 
        	{ 
        		return false;
        	};
        	
        	public boolean CanPaste() 
        	{ 
        		return false;
        	};
        };
        colGroup 	= tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_GROUP_"));
    	// Add last evaluation column only for query
    	if (strObjectType.equals (Handler.OBJECTTYPE_QUERY))
    		tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_LASTEVALUATION_"), Handler.DB_PARAM_MODIFYTIME);
    	
    	// Add assign columns for operation rules and packages
    	else if (strObjectType.equals (Handler.OBJECTTYPE_OPERULE) || strObjectType.equals (Handler.OBJECTTYPE_OPPKG))
    	{
    		// These seven columns are filled by the operation specific block in GetAssignement, in
    		// this order.
    		tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_ASSIGNEDBY_"), Handler.DB_PARAM_USERKIOSK);
    		tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_USERASSIGNPOLICY);
    		tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_INSTALLASUSER_"), Handler.DB_PARAM_INSTALLASUSER);
    		tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_ACTIVATION_"), Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
    		tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_SCHEDULE_"), "FrequencySeconds");
    		tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
    		tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_NETWORKINSTALL_"));
    	}
    	// Visible columns depend on the type. A query gets group, last evaluation and assign time.
    	// An operation rule or package gets group, seven operation columns and assign time. Every
    	// other type gets only group and assign time. Each row in GetAssignement must supply the
    	// same count in the same order.
    	tableGroup.AddColumn (WidgetLocale.Lookup ("_COLNAME_ASSIGNTIME_"), Handler.DB_ATTRNAME_GENERAL_CREATETIME);
   		// The three hidden columns must stay last and in this order: each row built in
   		// GetAssignement ends with the assignment id, the group id and the icon name, in that
   		// order. GetRowObjectId, GetRowObjectToGoId and GetRowIcon read these columns.
   		colAssignId = tableGroup.AddHiddenColumn ("");
    	colGroupId = tableGroup.AddHiddenColumn ("");
    	colIcon = tableGroup.AddHiddenColumn ("");
        tableGroup.SetSelectabilityToSingleRow ();
        
        // Display table
        AddPane (tableGroup, "_TABNAME_ASSIGNEDGROUP_", 0);
    };
    
    // Read assignment records for the parent from the database through the appropriate Agent API
    // then display them
    //
    private void GetAssignement ()
    {
    	// Get agent proxy
		AgentXmlProxy agentProxy = GetConsole ().GetAgentProxy ();
		
		// Remove all child node of ourselves
		RemoveAllChildNode ();
		
		// Request assignment of specified object through the appropriate Agent API
		Hashtable htParams = new Hashtable ();
		htParams.put (Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		htParams.put (Handler.DB_PARAM_OBJECTID, iParentId);
       	htParams.put (Handler.DB_PARAM_RELNAME, strRelation);
       	if (agentProxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams)) 
       	{
       		// Get matching objects
       		Vector vecAssignments = agentProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);
       		// If the request fails or returns no values, no rows are added. The rows already
       		// removed in Reload leave the table empty.
       		if (vecAssignments != null) 
       		{
       			// For all found assignment add a row to display them
       			Vector vecRows = new Vector ();
       			for (int iPos = 0; iPos < vecAssignments.size (); iPos++)
       			{
       				// Get assigned group and add line for this group
       				Hashtable htAssignment = (Hashtable) vecAssignments.elementAt (iPos);
       				Vector vecValues = new Vector ();
       				vecValues.add ((String) htAssignment.get (Handler.DB_PARAM_OBJECTNAME));
       				String strAssignDate = (String) htAssignment.get (Handler.DB_ATTRNAME_GENERAL_CREATETIME);
       				
       				
       				// Add operation specific information to line
               		if (strObjectType.equals (Handler.OBJECTTYPE_OPERULE) || strObjectType.equals (Handler.OBJECTTYPE_OPPKG))
            		{
       					// Unboxing throws NullPointerException if the kiosk flag is missing. 0
       					// means a user assignment and shows the assign policy. Any other value
       					// means a kiosk assignment.
       					if (((Integer) htAssignment.get (Handler.DB_PARAM_USERKIOSK)).intValue () == 0) {
           					vecValues.add (WidgetLocale.Lookup ("User"));
           					vecValues.add (WidgetLocale.Lookup ((String) htAssignment.get (Handler.DB_PARAM_USERASSIGNPOLICY)));
       					} else {
       						vecValues.add (WidgetLocale.Lookup ("_UserKiosk_"));
           					// An empty cell keeps the kiosk row aligned with the seven operation
           					// columns.
           					vecValues.add ("");
       					}
           				// Only 1 shows as true. 0 and every other value show as false.
           				vecValues.add (((Integer) htAssignment.get (Handler.DB_PARAM_INSTALLASUSER)).intValue () == 1 ? 
           						WidgetLocale.Lookup ("True") : WidgetLocale.Lookup ("False"));
           				
           				// Translate time intervals of assignment to display schedule, activation and termination
           				Hashtable htSchedule = (Hashtable) htAssignment.get (Handler.DB_PARAM_OBJATTRS);
           				// The period tables are initialised again for every row, before each
           				// schedule translation.
           				ScheduleTools.InitPeriodVectors ();
           				Vector vecSchedule = ScheduleTools.TranslateSchedule (htSchedule, consoleNodeServices);
           				// The first three schedule strings fill the activation, schedule and
           				// termination columns, in the order those columns are added.
           				// TranslateSchedule must return at least three elements.
           				vecValues.add ((String) vecSchedule.elementAt (0));
           				vecValues.add ((String) vecSchedule.elementAt (1));
           				vecValues.add ((String) vecSchedule.elementAt (2));
           				
           				// Translate network install flag to string
           				String strNetworkStringId = "";
           				// Unboxing the network flag throws NullPointerException if the value is
           				// missing. 1 maps to administrative install, 2 to network install, and any
           				// other value to normal install.
           				switch ((Integer) htAssignment.get (Handler.DB_PARAM_NETWORKINSTALL)) {
           					case 1: strNetworkStringId = Handler.DB_PARAM_ADMINISTRATIVEINSTALLMODE;
           							break;
           					case 2: strNetworkStringId = Handler.DB_PARAM_NETWORKINSTALLMODE;
           							break;
           					default: strNetworkStringId = Handler.DB_PARAM_NORMALINSTALLMODE;
           				}
           				vecValues.add (WidgetLocale.Lookup (strNetworkStringId));
            		}
   					// Filled only for a query, matching the last evaluation column added only for
   					// that type.
   					if (strObjectType.equals (Handler.OBJECTTYPE_QUERY))
   						vecValues.add (DateTools.FormatAs ((String) htAssignment.get (Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME), GetConsole ()));
               		vecValues.add (DateTools.FormatAs (strAssignDate, GetConsole ()));
       				
               		// Add assign id and object id (for goto action) and icon to row
       				vecValues.add ((Integer) htAssignment.get (Handler.DB_PARAM_ASSIGNID));
       				vecValues.add ((Integer) htAssignment.get (Handler.DB_PARAM_OBJECTID));
       				vecValues.add ((String) htAssignment.get (Handler.DB_PARAM_OBJECTSMALLICON));
					vecRows.add (vecValues);
       			}
       			
       			// Insert assignments in table
       			tableGroup.AddListRow (vecRows);
       		}
       	}
    };
    
    // The method unassigns all selected group from the parent node
    //
    private void UnassignGroup ()
    {
		// Walk through the selected rows from last to first
		Vector vecSelectedRows = tableGroup.GetSelectedRows ();
		// Refused groups are only counted, and the permitted ones are still unassigned. One error
		// dialog follows the loop if at least one was refused.
		int iNotAllowedCount = 0;
		// Unassigning does not change the table during the loop. Rows are removed only by the
		// reload at the end.
		for (int iRow = vecSelectedRows.size () - 1; iRow >= 0; iRow--)
		{
			// Get the id of the group of the selected row
			Integer iSelectedIndex = (Integer) vecSelectedRows.elementAt (iRow);
			Integer iGroupObjectId = (Integer) colGroupId.GetAt (iSelectedIndex);
			
			// Check if the admin node has permission to assign the child node to the parent node
			if (!ObjectTools.CheckAdminAccess (iParentId, strObjectType, GetConsole (), iGroupObjectId, Handler.OBJECTTYPE_USERGROUP, Handler.CAPOPERATION_ASSIGN))
			{
				iNotAllowedCount ++;
			}
			// Unassign the group from the parent object
			else
			{
				// GetObjectType returns strObjectType, so this is the same parent type used in the
				// access check.
				ObjectTools.DestroyRelation (iGroupObjectId, Handler.OBJECTTYPE_USERGROUP, GetObjectType (), iParentId, strRelation, GetConsole ());
			}
		}
		
		// Display warning if assign operations wasn't allowed for all objects
		if (iNotAllowedCount != 0)
			OptionPane.ShowMessageDialog (GetConsole (),
			                              WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
							              WidgetLocale.Lookup ("_MESSAGEBOX_NOASSIGNRIGHT_"),
									      OptionPane.ERROR_MESSAGE);
		
		// Reload data
		tableGroup.Reload ();
    };
    
    // Interface method receiving all actions invoked by menu of assign tasks
    //
    public void actionPerformed (ActionEvent e) 
    {
    	if (e.getActionCommand ().equals (EVENT_ASSIGN_GROUP)) 
		{
    		// Check if user has permission to assign, otherwise exit
			if (!CheckCapabilitiesRights.CheckCapability (GetConsole (), strCapability))
			{
				OptionPane.ShowMessageDialog (GetConsole (), WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup ("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
									
			// Show the assignment popup matching the parent object type
			if (strObjectType.equals (Handler.OBJECTTYPE_QUERY))
    		{
				new SelectGroupForQueryPopup (GetConsole (), iParentId, strObjectType,
		  				Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_USERGROUP, "_WINTITLE_ASSIGNUSERGROUPTOQUERY_POPUP_",
		  				"_POPUP_ASSIGNUSERGROUP_NOTE_", strRelation, SelectBasePopup.SELECT_GROUP, false).setVisible (true);
    		}
			else
			{
				new SelectUserAssignmentPopup (GetConsole (), iParentId, strObjectType,
		  				Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_USERGROUP, "_WINTITLE_ASSIGNUSERGROUPOR_POPUP_",
		  				"_POPUP_ASSIGNUSERGROUPOR_NOTE_", strRelation, SelectBasePopup.SELECT_GROUP, false).setVisible (true);
			}
			
			// Reload list of assigned groups
			tableGroup.Reload ();
		}	
    	else if (e.getActionCommand ().equals (EVENT_UNASSIGN_GROUP)) 
        {
    		// Check if user has permission to assign, otherwise exit
			if (!CheckCapabilitiesRights.CheckCapability (GetConsole (), strCapability))
			{
				OptionPane.ShowMessageDialog (GetConsole (), WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup ("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// Remove selected groups
			UnassignGroup ();
        }
    	else if (e.getActionCommand ().equals (EVENT_GOTO_OBJECT)) 
        {
    		// Get selected object and goto this object
    		Integer iSelection = ((Integer) GetSelectedDataTable ().GetSelectedRows ().elementAt (0)).intValue ();
    		// This local shadows the field and is always the user group type.
    		String strObjectType = GetAssignObjectType (iSelection);
    		String strName = GetSelectedDataTable ().GetRowObjectName (iSelection);
    		GetConsole ().GoToSearchNode (strObjectType, strName, GetSelectedDataTable ().GetRowObjectToGoId (iSelection));
        }
        else super.actionPerformed (e);
    };
    
    // Entry name dealt with assigments
    //
    public String GetEntryName () 
	{
    	// The entry name is the text of the parent tree node, so the node must have a parent.
    	return GetJTreeNode ().getParent ().toString ();
	};
    
	// General methods
	// Get the object type managed by this node
	//
    public String GetObjectType () { return strObjectType; };
    
	// Return the object type for the specified row in the table of assignment
	//
    protected String GetAssignObjectType (int iObjectIndex) { return Handler.OBJECTTYPE_USERGROUP; };
    
    // Return the icon for this console node
    //
    public String GetNodeIconId()
    {
    	// Every type other than query, including application lists, uses the operation rule icon.
    	if (strObjectType.equals (Handler.OBJECTTYPE_QUERY))
    		return "usergrp/group_query.gif";
    	else
    		return "usergrp/group_or.gif";
    };
    
    // Return the icon for the header page of this node
    //
    public String GetHeaderIconId()
    {
    	if (strObjectType.equals (Handler.OBJECTTYPE_QUERY))
    		return "usergrp/group_query_l.gif";
    	else
    		return "usergrp/group_or_l.gif";
    };
    
    // Disallow the copy, cut and paste operation
    //
    protected boolean CanCopyNode () 	{ return false; };
    protected boolean CanCutNode () 	{ return false; };
    protected boolean CanPasteInNode () { return false; };
    
}
