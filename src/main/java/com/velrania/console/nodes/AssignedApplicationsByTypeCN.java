/*
 * Shows, in a paged and auto-refreshing table, the application lists linked to one parent entity
 * (a device, device group, user, user group or schedule template) and carries out assign,
 * unassign, activate and reassign commands on them. The constructor fixes the parent type, which
 * picks the database relation. FinishInitialisation then builds the table, whose anonymous
 * subclass fills rows in Reload and supplies the toolbar actions that fit the parent type. Row
 * values must be added in exactly the order the columns are declared, because hidden columns keep
 * the list type, application ID, assignment ID and icon that actionPerformed and ChangeStatus read
 * back. Each of the four commands rechecks admin access, changes data through the agent proxy or
 * ObjectTools, and normally ends by reloading the table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ApplicationAddAppListsPopup;
import com.velrania.console.popup.ApplicationUserPropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ApplicationTools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Pane listing the application lists assigned to a device, a device group, a user,
 * a user group or a schedule template.
 */
@SuppressWarnings("serial")
public class AssignedApplicationsByTypeCN extends ConsoleNodeAssign {
    
    // Capabilities required for the applications table
    String strReadCapability = new String();
    /**
     * Both capabilities are overwritten in the constructor with the application-list constants,
     * whatever strAppType holds. Reload tests the read capability before it sends any query.
     */
    String strAssignCapability = new String();
    
    // "signature" elements for creating of application lists based pane
    private String strNodeName;
    private String strParent;
    /**
     * Object ID of the parent entity. It is sent with every relation query, used in every admin
     * access check and relation removal, and wrapped in a one-element vector for the assign popup.
     */
    private Integer iParentId;
    // Type of the parent entity (device, device group, user, user group or schedule template)
    private String strObjectType;
    /**
     * Used in the admin access checks, passed as the related type when schedule-template relations
     * are destroyed, and mapped by GetObjectType.
     */
    private String strAppType;
    /**
     * Chosen once in the constructor from strObjectType and sent as the relation name in Reload.
     */
    private String strRelation;
    
    // Table of assigned application lists
    private ConsolePaneDataTable tableApplications;
    // Columns inside of this table
    private DataColumn colName;
    /**
     * Column handles stay null unless FinishInitialisation adds them for the current parent type.
     * colStatus exists only for devices (visible) and device groups (hidden, raw status).
     * colSpecialCase exists only for devices. colInheritedFromGroup exists for devices, users and
     * device groups. colAssignId exists for every type except schedule templates. Any code that
     * reads one of these must be limited to the matching types.
     */
    private DataColumn colInheritedFromGroup;
    private DataColumn colType;
    private DataColumn colStatus;
    private DataColumn colAppId;
    private DataColumn colAssignId;
    private DataColumn colIcon;
    private DataColumn colSpecialCase;
    
    /**
     * Kept so that the return-code dialog for a list without applications can be parented to the
     * main application.
     */
    private ConsoleNodeServices consoleNodeServices;
    /**
     * Set by the first Reload that gets license errors back, so CheckLicenseCount runs only once.
     * NodeDeselected clears it, so the check can run again after the pane is selected anew.
     */
    private boolean fNodeSelected = false;
    
    /**
     * Action commands carried by the ActionItems built in GetActionLayer and dispatched in
     * actionPerformed. Any other command is passed on to the superclass.
     */
    public static final String EVENT_ASSIGN_APPLI = "event_assign_appli";
    public static final String EVENT_UNASSIGN_APPLI = "event_unassign_appli";
    public static final String EVENT_ACTIVATE_APPLI = "event_activate_appli";
    public static final String EVENT_REASSIGN_APPLI = "event_reassign_appli";
    
    /**
     * Constructor
     * @param consoleNodeServices The reference to the main application.
     * @param strNodeName Defines the Name of the pane.
     * @param strParent Contains the name of the calling parent entity.
     * @param iParentId Contains the ID of the calling parent entity.
     * @param strObjectType Indicates the type of the calling parent entity.
     * @param strAppType Defines the tpye of table to create: Protected applications, prohibited applications or app.lists.
     */
    public AssignedApplicationsByTypeCN(ConsoleNodeServices consoleNodeServices, String strNodeName, String strParent, Integer iParentId, String strObjectType, String strAppType) {
        // The node name key is localized for the superclass title, while the raw key is kept in
        // strNodeName.
        super(WidgetLocale.Lookup(strNodeName), consoleNodeServices, false);
        this.consoleNodeServices = consoleNodeServices;
        this.strNodeName = strNodeName;
        this.strParent = strParent;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
        this.strAppType = strAppType;
        // Assign the correct capability for creating the table for this type of application list
        strReadCapability = Handler.DB_CAPABILITY_APPLISTSREAD;
        strAssignCapability = Handler.DB_CAPABILITY_APPLISTSASSIGN;
        // Chech the type of parent for selecting a suitable relation
        if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {// In the context of a device
            strRelation = Handler.DB_RELATION_APPLICATIONDEVICES;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {// In the context of a device group
            strRelation = Handler.DB_RELATION_APPLICATIONGROUPS;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {// In the context of a user group
        	strRelation = Handler.DB_RELATION_APPLICATIONUSERGROUP;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_USER)){// In the context of a user
        	strRelation = Handler.DB_RELATION_APPLICATIONUSER;
        } else { // In the context of a Schedule template
        	strRelation = Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE;
        }        
    }
    
    /**
     * Returns the ID of the appropriate help file according to the current context
     * @return
     */
    @Override
    public String GetOnlineHelpID() {
        
        // Devices and device groups share one help page, and users and user groups share another.
        // Schedule templates and any other type get the generic page.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            return "assobjs/con_appmgmt_assigned_applists_dgs";
        } else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
            return "assobjs/con_appmgmt_assigned_applists_dgs";
        } else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
            return "assobjs/con_appmgmt_assigned_applists_ugs";
        } else if (strObjectType.equals(Handler.OBJECTTYPE_USER)){
        	return "assobjs/con_appmgmt_assigned_applists_ugs";
        } else {
            return "assobjs/con_appmgmt_assigned_applists";
        }
    }
    
    /**
     * Indicates that this node cannot be destroyed
     * @return Always 'false'
     */
    protected boolean CanDestroyNode() {
        return false;
    }	
    
    /**
     * Returns the contents to be displayed once the pane is selected.
     * @return The component provided by the parent node
     */
    @Override
    public Component NodeSelected() {
        
        return super.NodeSelected();
        
    }
    
    @Override
    public void NodeDeselected() {
        // Clearing the flag lets the license-count warning in Reload appear again the next time
        // this pane loads data.
        fNodeSelected = false;
        super.NodeDeselected();
    }
    
    /**
     * Creates the table of applications lists of the desired type.
     */
    @Override
    public void FinishInitialisation() {
        // The anonymous subclass reads this node's fields (strObjectType, iParentId and the column
        // handles). The columns are only added after the instance exists, further down, so its
        // callbacks rely on FinishInitialisation having completed before the first Reload or
        // selection event.
        tableApplications = new ConsolePaneDataTable(null,GetConsole(),"PersistencyGroupAssigned",true) {
            
            public Vector GetActionLayer(int iLayer) {
                
                Vector actions = new Vector();
                
                // Only the miscellaneous table zone gets actions; every other layer returns an
                // empty vector. Every parent type gets an unassign item and an assign item.
                // Devices and device groups also get activate and reassign items, below.
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                        actions.add (new ActionItem ("_ACTION_UNASSIGNAPPLICATIONLISTS_DEVICE_",
                                                     "_TOOLTIP_UNASSIGNAPPLICATIONLISTS_DEVICE_",
                                                     "menus/unlink.png",
                                                     EVENT_UNASSIGN_APPLI,
                                                     AssignedApplicationsByTypeCN.this, 2) {

                            // Unassign on a device is enabled only when at least one row is
                            // selected and none of the selected rows came through a user group,
                            // that is, none shows the localized "User" text in the assigned-by
                            // column. Example: selecting a direct row and a "User" row disables
                            // it, because the loop breaks with false on the second row. An empty
                            // selection never enters the loop and leaves the item disabled.
                            @Override
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {                                

                                setEnabled(false);
                                Vector vRows = tableApplications.GetSelectedRows();
                                boolean fEnabled = false;

                                for (int iRowIndex = 0; iRowIndex < vRows.size(); iRowIndex++){
                                    Integer iRowToChange = (Integer)vRows.elementAt(iRowIndex);
                                    String strStatus = (String)colSpecialCase.GetAt(iRowToChange);
                                    // The comparison is made against the localized text that
                                    // Reload writes into colSpecialCase, so both places must use
                                    // the same lookup key.
                                    if (strStatus.equals(WidgetLocale.Lookup("User"))){
                                        fEnabled = false;
                                        break;
                                    }
                                    else{
                                        fEnabled=true;
                                    }
                                }

                                setEnabled(fEnabled);
                            }
                            
                        });
                        
                       actions.add (new ActionItem ("_ACTION_ASSIGNAPPLICATIONLISTS_DEVICE_",
                                                     "_TOOLTIP_ASSIGNAPPLICATIONLISTS_DEVICE_",
                                                     "menus/link.png",
                                                     EVENT_ASSIGN_APPLI,
                                                     AssignedApplicationsByTypeCN.this, 1));
                    } else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {                        
                        actions.add (new ActionItem ("_ACTION_UNASSIGNAPPLICATIONLISTS_DEVICEGROUP_",
                                                     "_TOOLTIP_UNASSIGNAPPLICATIONLISTS_DEVICEGROUP_",
                                                     "menus/unlink.png",
                                                     EVENT_UNASSIGN_APPLI,
                                                     AssignedApplicationsByTypeCN.this, 2));
                        
                        actions.add (new ActionItem ("_ACTION_ASSIGNAPPLICATIONLISTS_DEVICEGROUP_",
                                                     "_TOOLTIP_ASSIGNAPPLICATIONLISTS_DEVICEGROUP_",
                                                     "menus/link.png",
                                                     EVENT_ASSIGN_APPLI,
                                                     AssignedApplicationsByTypeCN.this, 1));
                    } else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)){
                    	actions.add (new ActionItem ("_ACTION_UNASSIGNAPPLICATIONLISTS_DEVICEGROUP_",
                                "_TOOLTIP_UNASSIGNAPPLICATIONLISTS_USERGROUP_",
                                "menus/unlink.png",
                                EVENT_UNASSIGN_APPLI,
                                AssignedApplicationsByTypeCN.this, 2));

							actions.add (new ActionItem ("_ACTION_ASSIGNAPPLICATIONLISTS_DEVICEGROUP_",
								"_TOOLTIP_ASSIGNAPPLICATIONLISTS_USERGROUP_",
								"menus/link.png",
								EVENT_ASSIGN_APPLI,
								AssignedApplicationsByTypeCN.this, 1));
                    }
                    else if(strObjectType.equals(Handler.OBJECTTYPE_USER)){
                    	actions.add (new ActionItem ("_ACTION_UNASSIGNAPPLICATIONLISTS_DEVICEGROUP_",
                                "_TOOLTIP_UNASSIGNAPPLICATIONLISTS_USER_",
                                "menus/unlink.png",
                                EVENT_UNASSIGN_APPLI,
                                AssignedApplicationsByTypeCN.this, 2));

						actions.add (new ActionItem ("_ACTION_ASSIGNAPPLICATIONLISTS_DEVICEGROUP_",
								"_TOOLTIP_ASSIGNAPPLICATIONLISTS_USER_",
								"menus/link.png",
								EVENT_ASSIGN_APPLI,
								AssignedApplicationsByTypeCN.this, 1));
                    }
                    else { // We are in this scenario if we are trying to link a Schedule template
                    	actions.add (new ActionItem ("_ACTION_UNASSIGNAPPLISTS_SCHEDULETEMPLATE_",
                    								 "_TOOLTIP_UNASSIGNAPPLISTS_SCHEDULETEMPLATE_",
                    								 "menus/unlink.png",
                    								 EVENT_UNASSIGN_APPLI,
                                                     AssignedApplicationsByTypeCN.this, 2));
                    	
                    	actions.add (new ActionItem ("_ACTION_ASSIGNAPPLISTS_SCHEDULETEMPLATE_",
								"_TOOLTIP_ASSIGNAPPLISTS_SCHEDULETEMPLATE_",
								"menus/link.png",
								EVENT_ASSIGN_APPLI,
								AssignedApplicationsByTypeCN.this, 1));
                    }

                    // Activate and reassign read colStatus and colAssignId, which are filled only
                    // for device and device group rows.
                    if ((strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) ||
                        (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))) {
                        actions.add (new ActionItem ("_ACTION_ACTIVATE_APPLICATIONLISTS_",
                                                     "_TOOLTIP_ACTIVATE_APPLICATIONLISTS_",
                                                     "menus/activate.png",
                                                     EVENT_ACTIVATE_APPLI,
                                                     AssignedApplicationsByTypeCN.this, 2));
                    
                        actions.add (new ActionItem ("_ACTION_REASSIGN_APPLICATIONLISTS_",
                                                     "_TOOLTIP_REASSIGN_APPLICATIONLISTS_",
                                                     "menus/evaluate.png",
                                                     EVENT_REASSIGN_APPLI,
                                                     AssignedApplicationsByTypeCN.this, 2));
                    }
                }
                return actions;            
            }
            
            // Rows and child nodes are cleared first. A reload without the read capability
            // therefore leaves the table empty and only runs the superclass refresh.
            public void Reload() {

                AgentXmlProxy pers = GetConsole().GetAgentProxy();
                RemoveAllRows();
                RemoveAllChildNode();

                if(!CheckCapabilitiesRights.CheckCapability(GetConsole(),strReadCapability)){
                    super.Reload();
                    return;
                }

                // Performs the object action
                Hashtable parameters = new Hashtable();
                parameters.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                parameters.put(Handler.DB_PARAM_OBJECTID, iParentId);
                parameters.put(Handler.DB_PARAM_RELNAME, strRelation);
                // Sorting and paging are done by the agent. The request carries the internal name
                // of the current sort column, the sort order, the index of the first row of the
                // page and the page size. For example, with 25 rows per page and a base index of
                // 50, the rows 50 to 74 are asked for.
                parameters.put("SortAttr", GetSortingInternalName());
                parameters.put("SortOrder", GetSortingOrder());
                parameters.put("Offset", new Integer(GetCurrentBaseRowIndex()));
                parameters.put("Count", new Integer(GetRowCountPerPage())); 
             
                if (pers.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parameters)) {
                   
                    // Total is the full number of assignments, not just the rows on this page; the
                    // pager needs it. Only its first element is read.
                    Vector v = pers.GetFieldAsVector("Total");
                    if (v != null){
                    	SetTotalLineCount((Integer)v.elementAt(0));
                    }
                    
                    Vector orr = pers.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    
                    if(orr!= null) {
                        
                        // All rows of the page are collected first and then added with a single
                        // AddListRow call.
                        Vector vDataLines = new Vector();
                        
                        for (int indexRuleGroup=0; indexRuleGroup < orr.size(); indexRuleGroup++) {
                            
                            Vector vLineData = new Vector();
                            Hashtable tableRuleGroupData = (Hashtable)orr.elementAt(indexRuleGroup);
                            
                            // The raw type is kept for the hidden colType column, while its
                            // localized form is shown in the visible type column.
                            String strAppListType = (String)tableRuleGroupData.get(Handler.DB_PARAM_TYPE);
                            
                            vLineData.add ((String)tableRuleGroupData.get(Handler.DB_PARAM_OBJECTNAME));
                            vLineData.add (WidgetLocale.Lookup(strAppListType));
                            
                            String strAssignTime = ((String)tableRuleGroupData.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME));
                            String strStatus = ((String)tableRuleGroupData.get(Handler.DB_PARAM_STATUS));

                            // The cells of each row must follow the column layout of
                            // FinishInitialisation. A device row holds name, type, status,
                            // assigned-by, user login, inherited group and time. A user row holds
                            // name, type, inherited group and time. For all types the row then
                            // ends with the raw type, the application ID, the assignment ID (not
                            // for schedule templates) and the icon.
                            if ((strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) ||
                                (strObjectType.equals(Handler.OBJECTTYPE_USER))){
                                if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE)){
                                    vLineData.add (WidgetLocale.Lookup((String)tableRuleGroupData.get(Handler.DB_PARAM_STATUS)));
                                    // Special cases tests
                                    final int iFromUserGroup = 6;
                                    // 1st col : assignedBy
                                    //2nd col must contain user name
                                    int iSpecialCase = (Integer)tableRuleGroupData.get(Handler.DB_PARAM_SPECIALCASE);
                                    // A special-case value equal to 6 (held in iFromUserGroup)
                                    // shows the localized "User" text. Every other value shows the
                                    // direct label. The enabling test of the device unassign
                                    // action depends on this text.
                                    String strSpecialCase = WidgetLocale.Lookup("_MISC_DIRECT_");
                                    if(iSpecialCase == iFromUserGroup){
                                        strSpecialCase = WidgetLocale.Lookup("User");
                                    }
                                    vLineData.add (strSpecialCase);

                                    vLineData.add ((String)tableRuleGroupData.get(Handler.DB_PARAM_USERLOGIN));
                                }
                                vLineData.add ((String)tableRuleGroupData.get(Handler.DB_PARAM_GROUPNAME));
                                vLineData.add (DateTools.FormatAs(strAssignTime, GetConsole()));
                            }
                            else{
                                //Case device group or schedule template
                                if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
                                    // For device groups the visible status is collapsed: any
                                    // status other than the three paused ones is shown as
                                    // activated. For example, an assign-OK status appears as
                                    // activated, while an assign-paused status stays as it is.
                                    // After the time, an empty inherited-group cell and the raw
                                    // localized status are added for the hidden columns. As a
                                    // result, ChangeStatus always takes its direct branch for
                                    // device group rows.
                                    String strDisplayedStatus = strStatus;
                                    if( 
                                        (strStatus.compareTo(Handler.STATUS_ASSIGNPAUSED)  != 0) && 
                                        (strStatus.compareTo(Handler.STATUS_UPDATEPAUSED)  != 0) && 
                                        (strStatus.compareTo(Handler.STATUS_UNASSIGNPAUSED)  != 0)
                                      ){ 
                                        strDisplayedStatus = Handler.STATUS_ACTIVATED;
                                    }

                                    vLineData.add (WidgetLocale.Lookup(strDisplayedStatus));
                                }

                                // User groups, schedule templates and any other type get only the
                                // formatted assign time at this point.
                                vLineData.add (DateTools.FormatAs(strAssignTime, GetConsole()));

                                if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
                                    vLineData.add ("");
                                    vLineData.add (WidgetLocale.Lookup((String)tableRuleGroupData.get(Handler.DB_PARAM_STATUS)));
                                }
                            }
                            vLineData.add (strAppListType);                            
                            
                            /*****
                             * Add the additional columns for storing the application ID, the application list assign ID and the 
                             * attributes for display of a proper icon. The order of inclusion is very important and must 
                             * stricly corresponds to the order of declaration of the columns in the FinishInitialisation()
                             * section.
                             ****/         
                            
                            vLineData.add ((Integer)tableRuleGroupData.get(Handler.DB_PARAM_OBJECTID));
                            // No assignment ID is stored for schedule templates, matching the
                            // missing colAssignId column. GetRowObjectId then returns the
                            // application ID instead.
                            if (!strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE)){
                            	vLineData.add ((Integer)tableRuleGroupData.get(Handler.DB_PARAM_ASSIGNID));
                            }                          
                            vLineData.add ((String)tableRuleGroupData.get(Handler.DB_PARAM_OBJECTSMALLICON));
                            
                            vDataLines.add(vLineData);
                        }
                        tableApplications.AddListRow(vDataLines);
                    }

                }
                
                // The license check runs after super.Reload and reads the errors field from the
                // agent proxy. Only the first error entry is passed to CheckLicenseCount. For
                // parents other than schedule templates it fires at most once while fNodeSelected
                // stays true.
                super.Reload();
                if(!strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE)){
                	Vector vLicError = null;
                	vLicError = pers.GetFieldAsVector(Handler.DB_PARAM_ERRORS);

                	// Test if license count has exceeded
                	if(!fNodeSelected && vLicError != null){
                		fNodeSelected = true;
                		Hashtable attr = (Hashtable)vLicError.elementAt(0);
                		CheckLicensesRights.CheckLicenseCount(attr);
                	}
                }
            }
            
            /**
             * Returns the assign ID of the row, or the application ID in the context of a
             * schedule template.
             * @param iRow
             * @return
             */
            public Integer GetRowObjectId(int iRow) {
            	if (!strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE)){
                    return (Integer)colAssignId.GetAt(iRow);
            	}else{
            		return (Integer)colAppId.GetAt(iRow);
            	}
                
            }
            
            /**
             * Returns the row app ID. It must be used for the ON - GO action. The main ID parameter
             * (identical with the assign ID) is ignored.
             * @param iRow
             * @return
             */
            public Integer GetRowObjectToGoId(int iRow) {
                return (Integer)colAppId.GetAt(iRow);
            }
            
            /**
             * Returns the object type when necessary 
             * @param iRow
             * @return
             */
            public String GetRowObjectType(int iRow) {
            	// Only devices and device groups map to their own assignment types. Every other
            	// parent type, including users and user groups, gets the schedule-template
            	// assignment type.
            	if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)){
            		return Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN;
            	}else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
            		return Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN;
            	}else{
            		return Handler.OBJECTTYPE_APPLICATIONSCHEDULETEMPLATEASSIGN;
            	}               
            }
            
            /**
             * Returns the object name when necessary
             * @param iRow
             * @return
             */
            public String GetRowObjectName(int iRow) {
                return (String)colName.GetAt(iRow);
            }
            
            /**
             * Indicates whether or not the selected applications can be deleted.
             * @return Always false.
             */
            public boolean CanDestroySelection() {
                return false;
                
            }            

            // Cut, copy and paste are refused just like destroy, so the table offers no clipboard
            // operations on its rows.
            @Override
            public boolean CanCutSelection() {
                return false;
            }

            @Override
            public boolean CanCopySelection() {
                return false;
            }

            @Override
            public boolean CanPaste() {
                return false;
            }            
            
            /**
             * Indicates whether or not the selected application(s) can be edited.
             * @return True for users and user groups when at least one row is selected.
             */
            public boolean CanEditSelection() {
            	if ((strObjectType.equals(Handler.OBJECTTYPE_USER)) ||
            		(strObjectType.equals(Handler.OBJECTTYPE_USERGROUP))) {
            		if (GetSelectedRows().size() > 0) {
            			return true;
            		} else {
            			return false;
            		}
            	}
            	return false;
            }
            
            /**
             * Opens the properties popup for the selected assignments, then reloads the table.
             */

            public void PropertiesInvoked(){
                // Collects the assignment ID of every selected row. The popup receives the whole
                // list, so several assignments are edited in one go.
                Vector vTabSelected = GetSelectedRows();
            	
                if(vTabSelected != null && vTabSelected.size() > 0) {
                
                	int iNumElemSel = (Integer)vTabSelected.elementAt(0);
                	final Vector vObjs = new Vector();
                                  
                	for(int index = 0; index < vTabSelected.size(); index++){
                		iNumElemSel = (Integer)vTabSelected.elementAt(index);
                		vObjs.add((Integer)colAssignId.GetAt(iNumElemSel));
                	}       
                
                	// A user group parent uses the user-group assignment type. Every other parent
                	// is sent as a user assignment, which fits CanEditSelection allowing editing
                	// only for users and user groups.
                	String strObjType = (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP) ? Handler.OBJECTTYPE_APPLICATIONLISTUSERGROUPASSIGN : Handler.OBJECTTYPE_APPLICATIONLISTUSERASSIGN);
	                ApplicationUserPropertiesPopup appliPropPopup = new ApplicationUserPropertiesPopup(
	                															strObjType,
	                															vObjs,
	                                                                            GetConsole());
	                appliPropPopup.setVisible(true);
                }
                // The table is reloaded even when nothing was selected and no popup was shown.
                Reload();                
            }
            
            /**
             * Returns the small icon file of each application according to the content of the
             * corresponding column.
             * @param iRow The row to be considered
             * @return
             */
            public ImageIcon GetRowIcon(int iRow) {
                // colIcon holds the small-icon file name returned by the query, and IconTable
                // turns it into an icon.
                return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
            }
            
            /** Which icon is attached with the cell value? */
            public ImageIcon GetRowIcon(int prmRowIndex, int prmColumnIndex)  {
                ImageIcon ic  = new ImageIcon();

                // Columns are identified by their localized header text. The headers must
                // therefore keep the same lookup keys as in FinishInitialisation, or the name and
                // status columns lose their icons.
                String strColumnName = GetColumnName(prmColumnIndex);

                if(strColumnName.equals(WidgetLocale.Lookup("_COLNAME_NAME_"))){    
                    ic = GetRowIcon(prmRowIndex);
                }
                else if(strColumnName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))){
                    Object obj = GetValueAt(prmRowIndex, prmColumnIndex);
                    // An empty status cell gives no icon at all, rather than the placeholder.
                    if (obj == null)
                        return null;
                    String strParameter = obj.toString();

                    // Activated, assign-OK and update-OK give the success icon. The three paused
                    // statuses give the initial icon, and deactivated gives its own icon. Any
                    // other text gets the processing icon. For device groups the visible column
                    // only ever holds activated or a paused value.
                    if(strParameter.equals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED)) ||
                       strParameter.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNOK)) ||
                       strParameter.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK))){

                        ic = IconTable.LoadImageIcon("or/status_success.gif");                                
                    }
                    else if (strParameter.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)) ||
                    		 strParameter.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)) ||
                    		 strParameter.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))){
                        ic = IconTable.LoadImageIcon("or/status_initial.gif");
                    }
                    else if (strParameter.equals(WidgetLocale.Lookup(Handler.STATUS_DESACTIVATED))){
                        ic = IconTable.LoadImageIcon("or/status_desactivate.gif");
                    }
                    else{
                        ic = IconTable.LoadImageIcon("or/status_processing.gif");
                    }
                }
                else{
                    // Columns other than name and status get the placeholder name noIcon.
                    ic = IconTable.LoadImageIcon("noIcon");
                }

                return ic;
            }             
        };
        
        // Auto refresh and paging are configured before the columns are added. The paging values
        // are what Reload later sends as Offset and Count.
        tableApplications.SetIsAutoRefresh(true); 
        tableApplications.SetTypeOfAutoRefresh("NormalAutoRefresh");
        tableApplications.SetupPaging(); 
        
        // Add a column defined with its internal name to use in order to manage the sorting and its display label using the localized text
        colName = tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "ApplicationListsName");
        tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), "ApplicationListsType");        
        
        if ((strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) ||
             (strObjectType.equals(Handler.OBJECTTYPE_USER))) { // user - type different columns
            if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE)){
                colStatus = tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
                colSpecialCase = tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"), Handler.DB_PARAM_SPECIALCASE);

                tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_USERNAME_"), Handler.DB_PARAM_USERDOMAIN);
            }
            colInheritedFromGroup = tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"), Handler.DB_PARAM_GROUPNAME);
            tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
        }
        else {
            if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
                tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
            }
            tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
            if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
                // The visible status column of a device group is not kept in colStatus. The hidden
                // column declared next is the one that activate and ChangeStatus read, and it
                // holds the raw localized status.
                colInheritedFromGroup = tableApplications.AddHiddenColumn("");//Group name
                colStatus = tableApplications.AddHiddenColumn("");//STATUS
            }
        }

        // colType stores the raw list type. ChangeStatus sends it as the object type when it
        // queries the list's group relations.
        colType=tableApplications.AddHiddenColumn("");
           
        // Add hidden columns to keep stored the application IDs, the assign IDs and the icons for each row in the table.
        
        colAppId = tableApplications.AddHiddenColumn("");
        if (!strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE)){
        	colAssignId = tableApplications.AddHiddenColumn("");
        }
        colIcon = tableApplications.AddHiddenColumn("");
        
        AddPane(tableApplications,"");
    }

    // Returns the name of the parent tree node
    public String GetEntryName() {
        // Reads the label of the parent tree node, so this node must already be attached to a tree
        // node that has a parent.
        return GetJTreeNode().getParent().toString();
    }
    
    public Integer GetObjectId() {
        // Zero is also the object ID passed to every admin access check in actionPerformed.
        return new Integer(0);
    }
    
    public String GetObjectType() {        
        // Protected, prohibited, monitored and application-list types all map to the
        // application-list type. Any other value is returned unchanged.
        if(strAppType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION)){
            return Handler.OBJECTTYPE_APPLICATIONLISTS;
        }
        else if(strAppType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION)){
            return Handler.OBJECTTYPE_APPLICATIONLISTS;
        }
        else if(strAppType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION)){
            return Handler.OBJECTTYPE_APPLICATIONLISTS;
        }
        else if(strAppType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)){
            return Handler.OBJECTTYPE_APPLICATIONLISTS;
       }

        return strAppType;
    }
    
    /**
     * Writes newStatus onto the assignment behind one row, then shows an information dialog for
     * two specific return codes. It is called from unassign and activate. For parent types other
     * than device and device group, the direct branch sets nothing and ReturnCode stays 0.
     */
    private void ChangeStatus(int rowToChange, String newStatus){
       
        AgentXmlProxy pers = GetConsole().GetAgentProxy();
        Integer selectedObj = (Integer)colAppId.GetAt(rowToChange);
        int ReturnCode = 0;
        // A row with a non-empty inherited group name whose status is not "not received" is
        // changed on the group's assignment rather than the row's own one. The group assignment is
        // found by querying the group relation of the application list. Only the assignment of the
        // group named in the row is updated.
        if(!colInheritedFromGroup.GetAt(rowToChange).toString().equals("")
            && !((String)colStatus.GetAt(rowToChange)).equals(WidgetLocale.Lookup(Handler.STATUS_NOTRECEIVED)) ){

            // Example: a device row inherited from group G. The application list's group relations
            // are fetched, G's ID is looked up by name as a device group, and the first relation
            // entry with that object ID supplies the group assignment ID that receives the status.
            // If G is not found or no entry matches, nothing is changed and no message appears.
            Hashtable  htParameters = new Hashtable();                
            htParameters.put(Handler.DB_PARAM_OBJECTID, (Integer)colAppId.GetAt(rowToChange));
            // The raw list type from colType is needed because the relation query is made from the
            // application list's side, not from the device.
            String strTheObjectType = (String)colType.GetAt(rowToChange);
            htParameters.put(Handler.DB_PARAM_OBJECTTYPE, strTheObjectType);
            htParameters.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONGROUPS);
                   
            if (pers.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParameters)) {
                    
                Vector orr = pers.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    
                if(orr!= null) {
                    Integer groupID = ObjectTools.GetObjectId(colInheritedFromGroup.GetAt(rowToChange).toString(), 
                                                              Handler.OBJECTTYPE_DEVICE_GROUP, 
                                                              GetConsole());
                    for (int indexRuleGroup=0; indexRuleGroup < orr.size(); indexRuleGroup++) {                        
                        Hashtable tableRuleGroupData = (Hashtable)orr.elementAt(indexRuleGroup);                        
                        if (groupID == null || !groupID.equals(tableRuleGroupData.get(Handler.DB_PARAM_OBJECTID))) {
                            continue;
                        }
                        selectedObj = (Integer)tableRuleGroupData.get(Handler.DB_PARAM_ASSIGNID);
                        Hashtable attrs = new Hashtable();
                        attrs.put(Handler.DB_PARAM_STATUS, newStatus);
                        ReturnCode = ObjectTools.SetAttributes(selectedObj, 
                                                               Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN, 
                                                               attrs, 
                                                               GetConsole());
                        break;
                    }
                }
            }

        }
        else{

            // A direct row, or an inherited row whose status is "not received", is changed on the
            // row's own assignment ID. The parent type selects the device or group assignment
            // type.
            Hashtable attrs = new Hashtable();
            attrs.put(Handler.DB_PARAM_STATUS, newStatus);
            if  (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)){
                ReturnCode = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(rowToChange), 
                                                       Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN, 
                                                       attrs, 
                                                       GetConsole());
                        
            }else if  (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
                ReturnCode= ObjectTools.SetAttributes((Integer)colAssignId.GetAt(rowToChange), 
                                                       Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN, 
                                                       attrs, 
                                                       GetConsole());
            }              
        }
        pers = null;
        
        // Only these two return codes produce a message; any other code shows nothing.
        if(ReturnCode == Handler.V64_ERROR_RULEWAITINGTOBESENT) {
            OptionPane.ShowMessageDialog(GetConsole(),
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
                                            WidgetLocale.Lookup("_MESSAGEBOX_APPLI_ASSIGNMENTWAITING_"),
                                            OptionPane.INFORMATION_MESSAGE);             
        }
        else if(ReturnCode == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION) {
            // The message key is built from the code itself, for example a code of 42 gives the
            // key _ERRORCODE_42_.
            OptionPane.ShowMessageDialog(consoleNodeServices,
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
                                            WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_"),
                                            OptionPane.INFORMATION_MESSAGE);                   
        }  
    }
    
    /**
     * Method that is called for all actions performed on the selected application in the drop down menu 
     */
    public void actionPerformed(ActionEvent e) {
        
       // Each of the four pane commands first checks admin access for assignment on the parent
       // (object ID 0, application type, parent ID and parent type). A refusal shows error text
       // _ERRORCODE_12_ and stops the command before anything is changed.
       if (e.getActionCommand().equals(EVENT_ASSIGN_APPLI)){
            
            // Check the access rights for the object
            if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                              strAppType,
                                              GetConsole(),
                                              iParentId,
                                              strObjectType,
                                              Handler.CAPOPERATION_ASSIGN)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                              WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                              WidgetLocale.Lookup("_ERRORCODE_12_"),
                                              OptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Before the assign popup opens, the agent is asked whether the application-management
            // license still has room.
            AgentXmlProxy pers = GetConsole().GetAgentProxy();
            String strFeatureRequired = Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT;
            Hashtable license = new Hashtable(); 
            license.put(Handler.DB_PARAM_LICENSE_FEATURENAME, strFeatureRequired);

            if(pers.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, license)){
                Vector vRes = pers.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                if(vRes != null){
                    Integer iRes = ((Integer)vRes.elementAt(0));
                    // A nonzero result is an error code. Its text is shown as a warning and
                    // nothing is assigned; for example, a result of 3 shows the text under
                    // _ERRORCODE_3_. A failed request or a missing result lets the assignment go
                    // ahead.
                    if(iRes.intValue() != 0){
                        // Inform that the license count has been exceeded
                        OptionPane.ShowMessageDialog(GetConsole(),
                                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
                                                     WidgetLocale.Lookup("_ERRORCODE_" + iRes + "_"),
                                                     OptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
            
            pers = null;
            
            Vector vIds = new Vector();
            // The popup takes a list of target IDs; here it holds only this parent.
            vIds.add(iParentId);
            
            ApplicationAddAppListsPopup appliAddCpPopup = new ApplicationAddAppListsPopup(
                                                                    GetConsole(), 
                                                                    "", 
                                                                    strObjectType,
                                                                    vIds);
           appliAddCpPopup.setVisible(true);
           // The table is reloaded as soon as setVisible returns, to show what the popup assigned.
           tableApplications.Reload();
        }
        else if (e.getActionCommand().equals(EVENT_UNASSIGN_APPLI)){

            // Check the access rights for the object
            if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                              strAppType,
                                              GetConsole(),
                                              iParentId,
                                              strObjectType,
                                              Handler.CAPOPERATION_ASSIGN)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                             WidgetLocale.Lookup("_ERRORCODE_12_"),
                                             OptionPane.ERROR_MESSAGE);
                return;
            }
            if (!strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE)){
            	Vector vTabSelected = tableApplications.GetSelectedRows();

            	int iConfirmation = 1;
                int iInheritedFromGroupNumber = 0;
                int iNumElemSel = 0;
                // The first pass only counts the selected rows that are inherited from a group.
                // User groups are skipped because their rows have no inherited-group column. A
                // single inherited row is enough to ask for confirmation.
                for (int index = vTabSelected.size() - 1; index >= 0 ; index--){
                    iNumElemSel = ((Integer)vTabSelected.elementAt(index)).intValue();
                
                	// Not counted for user groups
                	if (!strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) { 
                		// Increment only if its not direct                
                		if(!colInheritedFromGroup.GetAt(iNumElemSel).toString().equals("")){
                			iInheritedFromGroupNumber ++;
                		}
                	}
                }
    
                final String MESSAGEBOX_TITLE_CONFIRM = "_MESSAGEBOXTITLE_CONFIRM_";
                if(iInheritedFromGroupNumber != 0){
                    iConfirmation = OptionPane.ShowConfirmDialog(
                                                                  GetConsole(),
                                                                  WidgetLocale.Lookup(MESSAGEBOX_TITLE_CONFIRM),
                                                                  WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"),
                                                                  OptionPane.QUESTION_MESSAGE
                                                                  );
                }
                if(iConfirmation == OptionPane.YES_OPTION){

                	Vector vObjs = new Vector();
                    iNumElemSel = 0;
                    for (int index = vTabSelected.size() - 1; index >= 0 ; index--) {
                    	iNumElemSel = ((Integer)vTabSelected.elementAt(index)).intValue();
                    	vObjs.add((Integer)colAppId.GetAt(iNumElemSel));
                    }

                    // The activation preference is reset to 0 before the question is asked, so a
                    // refusal, or lists that are not assigned, leave it at 0. SendAllAdminPrefToDb
                    // below stores it before any relation is removed or any status is changed.
                    GetConsole().SetPreference("SemiAutomaticActivation","0");
                    iConfirmation = 0;

                    // The collected application IDs serve only this check. The loop below reads
                    // the IDs from the table again.
                    if(ApplicationTools.IsAnApplicationsListAssigned(vObjs, strObjectType, GetConsole())){
                        iConfirmation = OptionPane.ShowConfirmDialog(
                                                                     GetConsole(),
                                                                     WidgetLocale.Lookup(MESSAGEBOX_TITLE_CONFIRM),
                                                                     WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"),
                                                                     OptionPane.QUESTION_MESSAGE
                                                                     );
                        if(iConfirmation == OptionPane.YES_OPTION){
                            GetConsole().SetPreference("SemiAutomaticActivation","1");
                        }
                    }
                                
                    Integer iLoopResult;
                    GetConsole().SendAllAdminPrefToDb();        

                    iNumElemSel = 0;
                    // Rows are handled in reverse selection order. User groups lose the relation
                    // directly, users either directly or through their group, and the other types
                    // get a status change.
                    for (int index = vTabSelected.size() - 1; index >= 0 ; index--) {
                    	iNumElemSel = ((Integer)vTabSelected.elementAt(index)).intValue();
                    	iLoopResult = (Integer)colAppId.GetAt(iNumElemSel);

                    	if (this.strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                    		ObjectTools.DestroyRelation(this.iParentId, 
                    									Handler.OBJECTTYPE_USERGROUP, 
                    									Handler.OBJECTTYPE_APPLICATIONLISTS, 
                    									iLoopResult, 
                    									Handler.DB_RELATION_APPLICATIONUSERGROUP, 
                    									GetConsole());
                    	} else if (this.strObjectType.equals(Handler.OBJECTTYPE_USER)) {

                    		// A user row inherited from a user group is unassigned by removing the
                    		// relation between that group, found by name, and the list, rather
                    		// than a relation of the user.
                    		if (!colInheritedFromGroup.GetAt(iNumElemSel).toString().equals("")) {
                    			Integer groupID = ObjectTools.GetObjectId(colInheritedFromGroup.GetAt(iNumElemSel).toString(), 
                    													  Handler.OBJECTTYPE_USERGROUP, 
                    													  GetConsole());
                    			ObjectTools.DestroyRelation(groupID, 
                    										Handler.OBJECTTYPE_USERGROUP, 
                    										Handler.OBJECTTYPE_APPLICATIONLISTS, 
                    										iLoopResult, 
                    										Handler.DB_RELATION_APPLICATIONUSERGROUP, 
                    										GetConsole());
                    		} else {
                    			ObjectTools.DestroyRelation(this.iParentId, 
                    										Handler.OBJECTTYPE_USER, 
                    										Handler.OBJECTTYPE_APPLICATIONLISTS, 
                    										iLoopResult, 
                    										Handler.DB_RELATION_APPLICATIONUSER, 
                    										GetConsole());
                    		}                    		
                    	} else {                                       
                    		// Devices and device groups are not unlinked here. Their assignment is
                    		// set to unassign-paused, which the activate action can later turn
                    		// into unassign-waiting.
                    		ChangeStatus(iNumElemSel, Handler.STATUS_UNASSIGNPAUSED);                    	
                    	}                    
                    }
                }            
            } else{ // Case of a Schedule Template in the context
            	Vector vTabSelected = tableApplications.GetSelectedRows();                   
                int iNumElemSel = 0;
                Integer iLoopResult;
                int iConfirmation = 0;
                // For templates the assignment check is made on the template's own ID, not on the
                // selected lists. The preference is set to 1 only on a yes answer and to 0 in
                // every other case.
                if(ApplicationTools.IsAnApplicationsListAssigned(this.iParentId, strObjectType, GetConsole())){
                    iConfirmation = OptionPane.ShowConfirmDialog(
                    						GetConsole(),
                    						WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                    						WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"),
                    						OptionPane.QUESTION_MESSAGE
                                        	);
                    if(iConfirmation == OptionPane.YES_OPTION){
                        GetConsole().SetPreference("AutomaticScheduleTemplateActivation","1");
                    } else{
                        GetConsole().SetPreference("AutomaticScheduleTemplateActivation","0");
                    }                	
                } else{
                	GetConsole().SetPreference("AutomaticScheduleTemplateActivation","0"); 
                }
                
                // The preference is stored before any relation is removed, so it is in place when
                // the relations change.
                GetConsole().SendAllAdminPrefToDb();
                for (int index = vTabSelected.size() - 1; index >= 0 ; index--) {
                	iNumElemSel = ((Integer)vTabSelected.elementAt(index)).intValue();
                	// strAppType is passed as the type of the related object, unlike the user and
                	// user-group paths, which always pass the application-list type.
                	iLoopResult = (Integer)colAppId.GetAt(iNumElemSel);
                	// Remove the relation between both parties                                     
                	ObjectTools.DestroyRelation(this.iParentId, 
                								Handler.OBJECTTYPE_SCHEDULETEMPLATE, 
                								this.strAppType, 
                								iLoopResult, 
                								Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE, 
                								 GetConsole());                
                }   
                
                // After a yes answer, the preference is set back to 0 and stored again, so the
                // next template unassignment does not inherit the earlier choice.
                if(iConfirmation == OptionPane.YES_OPTION){
                	GetConsole().SetPreference("AutomaticScheduleTemplateActivation","0"); 
                	GetConsole().SendAllAdminPrefToDb();
                }
            }
            // Reached by every unassign path that passed the access check, including a refused
            // confirmation.
            tableApplications.Reload();
        } else if (e.getActionCommand().equals(EVENT_ACTIVATE_APPLI)){
            
            // Check the access rights for the object
            if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                              strAppType,
                                              GetConsole(),
                                              iParentId,
                                              strObjectType,
                                              Handler.CAPOPERATION_ASSIGN)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                              WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                              WidgetLocale.Lookup("_ERRORCODE_12_"),
                                              OptionPane.ERROR_MESSAGE);
                return;
            }
            
            Vector vTabSelected = tableApplications.GetSelectedRows();

            int iNumElemSel = 0;
            // Device groups need an explicit confirmation. Only a NO answer cancels; any other
            // answer continues.
            if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
                if(OptionPane.ShowConfirmDialog(
                                        GetConsole(),
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                        WidgetLocale.Lookup("_MESSAGEBOX_APPLIGROUP_ACTIONS_"),
                                        OptionPane.QUESTION_MESSAGE
                                        ) == OptionPane.NO_OPTION
                    ){
                    return;
                }
            }

            // Only paused rows change: assign-paused becomes assign-waiting, unassign-paused
            // becomes unassigned-waiting, and update-paused becomes update-waiting. Rows with any
            // other status are skipped. The statuses are compared in localized form because
            // colStatus holds localized text. For device groups, the hidden raw status is the one
            // read.
            for (int index = vTabSelected.size() - 1; index >= 0 ; index--) {
                iNumElemSel = ((Integer)vTabSelected.elementAt(index)).intValue();
                String strStatus = (String)colStatus.GetAt(iNumElemSel);
                if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))){
                    ChangeStatus(iNumElemSel, Handler.STATUS_ASSIGNWAITING);
                }
                else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED))){
                    ChangeStatus(iNumElemSel, Handler.STATUS_UNASSIGNEDWAITING); 
                }
                else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))){
                    ChangeStatus(iNumElemSel, Handler.STATUS_UPDATEWAITING);
                }
            }
            tableApplications.Reload();
        } else if (e.getActionCommand().equals(EVENT_REASSIGN_APPLI)){
            
            // Check the access rights for the object
            if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                              strAppType,
                                              GetConsole(),
                                              iParentId,
                                              strObjectType,
                                              Handler.CAPOPERATION_ASSIGN)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                              WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                              WidgetLocale.Lookup("_ERRORCODE_12_"),
                                              OptionPane.ERROR_MESSAGE);                
                return;
            }
            
            Vector vTabSelected = tableApplications.GetSelectedRows();
            
            int iNumElemSel = 0;
            int iLoopResult = 0;
            // The same device group confirmation as for activate. Only a NO answer cancels.
            if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
                if(OptionPane.ShowConfirmDialog(
                                        GetConsole(),
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                        WidgetLocale.Lookup("_MESSAGEBOX_APPLIGROUP_ACTIONS_"),
                                        OptionPane.QUESTION_MESSAGE
                                        ) == OptionPane.NO_OPTION
                    ){
                    return;
                }
            }
            // Every selected row, whatever its status, is set to reassign-waiting directly on its
            // own assignment ID. The group lookup that ChangeStatus makes for inherited rows is
            // not used here.
            for (int index = vTabSelected.size() - 1; index >= 0 ; index--) {
                iNumElemSel = ((Integer)vTabSelected.elementAt(index)).intValue();
                Hashtable attrs = new Hashtable();
                attrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
                if  (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)){
                    iLoopResult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iNumElemSel), 
                                                            Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN, 
                                                            attrs, 
                                                            GetConsole());
                        
                }else if  (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
                    iLoopResult = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iNumElemSel), 
                                                            Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN, 
                                                            attrs, 
                                                            GetConsole());
                }                
            }
            
            // iLoopResult holds only the code of the last call. Because the loop runs backwards,
            // this is the row at the first position of the selection, so the message reflects that
            // row alone.
            if(iLoopResult == Handler.V64_ERROR_RULEWAITINGTOBESENT) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
                                             WidgetLocale.Lookup("_MESSAGEBOX_APPLI_ASSIGNMENTWAITING_"),
                                             OptionPane.INFORMATION_MESSAGE);             
            }
            else if(iLoopResult == Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION) {
                OptionPane.ShowMessageDialog(consoleNodeServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
                                             WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_"),
                                             OptionPane.INFORMATION_MESSAGE);                   
            }  
          
            tableApplications.Reload();            
        } else {
            // Any command other than the four defined here is handled by ConsoleNodeAssign.
            super.actionPerformed(e);
        }
    }
}
