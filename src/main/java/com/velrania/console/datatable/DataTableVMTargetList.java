/*
 * Shows one target list's members in a paged table with two visible columns (member and excluded
 * member) and three hidden ones (assignment id, object id and group flag). Reload clears the rows,
 * asks the agent proxy for one page through GetData and adds the result. actionPerformed and
 * PropertiesInvoked handle the add, remove and edit actions through popups. Each of those write
 * paths first checks write access on the target list held in iTargetListId, and reloads after a
 * successful server call. The hidden columns carry the assignment ids and group flags that
 * removal, editing, row icons and double-click handling read back.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RolloutAddFromListPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.TargetListPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Relies on inherited paging, sorting, selection and row storage (GetCurrentBaseRowIndex,
 * GetSortingInternalName, GetSelectedRows, AddListRow) and adds the target-list specific queries
 * and actions.
 */
public class DataTableVMTargetList extends ConsolePaneDataTable
{

    //////////////////////////////////////////////////////////////////////////
    // class definitions
    //////////////////////////////////////////////////////////////////////////

    private Integer iTargetListId;

    // column objects

    public DataColumn nameColumn;
    /**
     * Second visible column, holding the excluded-member string stored with each member entry.
     */
    public DataColumn excludedMemberColumn;
    /**
     * Hidden column with each row's assignment id. Removal and editing send this value, not the
     * object id, to identify a member entry.
     */
    public DataColumn assignColumn;
    /**
     * Hidden column with the DB_PARAM_OBJECTID value of each row, the fourth value in each row
     * vector built by GetData.
     */
    public DataColumn idColumn;
    /**
     * Hidden column with a Boolean per row. GetRowIcon and RowDoubleClicked unbox it, so every row
     * must carry a non-null Boolean here.
     */
    public DataColumn isGroupColumn;
    
    /**
     * Minus one means no explicit row, and PropertiesInvoked then reads the table selection.
     * RowDoubleClicked sets it only for the length of one PropertiesInvoked call.
     */
    private int iSelectedRow = -1;

    // action items

    public ActionItem actionAddDeviceFromList;
    /**
     * All five action items share the same write-capability gate set up in the constructor.
     */
    public ActionItem actionAddSingleDevice;
    public ActionItem actionRemoveDevice;
    public ActionItem actionAddExistingDevices;
    public ActionItem actionAddExistingDevGroups;

    // action events

    public final static String EVENT_OPEN_DEVICELIST = "event_open_devicelist";
    public final static String EVENT_ADD_EXISTINGDEVICES = "event_add_existingdevices";
    public final static String EVENT_ADD_EXISTINGDEVGROUPS = "event_add_existingdevicegroups";
    public final static String EVENT_ADD_ENTRY = "event_add_device";
    public final static String EVENT_DEL_DEVICE = "event_del_device";
    /**
     * No action item uses this command, but actionPerformed handles it together with
     * EVENT_DEL_DEVICE and always asks for confirmation through a dialog.
     */
    public final static String EVENT_DEL_DEVICE_IN_WIZARD = "event_del_device_wizard";
    
    //////////////////////////////////////////////////////////////////////////
    // class method definitions
    //////////////////////////////////////////////////////////////////////////


    // constructor
    // parameters: 
    // parent: parent treeNode
    // console: reference to the console
    // resourceId : resourceId (string) to show in 1st row

    public DataTableVMTargetList(DefaultMutableTreeNode parentNode, ConsoleNodeServices console, String resourceId, Integer iTargetListId,
            boolean bShowDetails)
    {
        // The base class must be set up before any column is added.
        super(parentNode, console, resourceId, bShowDetails);
        this.iTargetListId = iTargetListId;
        // Columns are indexed in the order they are added: member 0, excluded 1, assignment 2,
        // object id 3, group flag 4. GetData must build each row in this order, and GetRowIcon's
        // check for column 0 means the member column.
        nameColumn = AddColumn(WidgetLocale.Lookup("TargetMember"), "Member");
        excludedMemberColumn = AddColumn(WidgetLocale.Lookup("TargetExcludedMember"), "ExcludedMember");
        // Hidden columns get an empty header because they are never shown.
        assignColumn = AddHiddenColumn("");
        idColumn = AddHiddenColumn("");
        isGroupColumn = AddHiddenColumn("");
        
        // Disable buttons when not ACL enabled
        final boolean fAccess = CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_TARGETLIST, Handler.CAPOPERATION_WRITE, false);

        // create action items

        // Open the list
        actionAddDeviceFromList  = new ActionItem("_ACTION_ADDMEMBERS_FROMLISTS_",
                "_TOOLTIP_ADDMEMBERS_FROMLISTS_",
                "rollout/openlist.gif", EVENT_OPEN_DEVICELIST, this, 1) {
            @Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                // fAccess is computed once in the constructor. When write capability is missing,
                // the item stays disabled whatever the selection; otherwise the base class enables
                // it according to the selection.
                if (fAccess) {
                    super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                } else {
                    setEnabled(false);
                }
            }
        };
        
        // Add existing device(s)
        actionAddExistingDevices = new ActionItem("_ACTION_ADDEXISTINGDEVICES_TARGETLIST_",
                "_TOOLTIP_ADDEXISTINGDEVICES_TARGETLIST_",
                "device/client_plus.gif", EVENT_ADD_EXISTINGDEVICES, this, 1) {
            @Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                // Same gate as the other items, so a rights change only takes effect once a new
                // table is built.
                if (fAccess) {
                    super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                } else {
                    setEnabled(false);
                }
            }
        };

        // Add existing device group(s)
        actionAddExistingDevGroups = new ActionItem("_ACTION_ADDEXISTINGDEVGROUPS_TARGETLIST_",
                "_TOOLTIP_ADDEXISTINGDEVGROUPS_TARGETLIST_",
                "devicegrp/group_plus.gif", EVENT_ADD_EXISTINGDEVGROUPS, this, 1) {
            @Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                if (fAccess) {
                    super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                } else {
                    setEnabled(false);
                }
            }
        };

        // Add single device
        actionAddSingleDevice = new ActionItem("_ACTION_ADDMEMBER_TARGETLIST_",
                "_TOOLTIP_ADDMEMBER_TARGETLIST_",
                "rollout/existingdevice_add.gif", EVENT_ADD_ENTRY, this, 1) {
            @Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                if (fAccess) {
                    super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                } else {
                    setEnabled(false);
                }
            }
        };

        // Remove device(s)
        actionRemoveDevice  = new ActionItem("_ACTION_REMOVEDEVICE_TARGETLIST_",
                "_TOOLTIP_REMOVEDEVICE_TARGETLIST_",
                "device/client_minus.gif", EVENT_DEL_DEVICE, this,
                2, KeyEvent.VK_DELETE, 0) {
            // The remove item can also be triggered with the Delete key and no modifiers, and it
            // passes through the same access gate.
            @Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                if (fAccess) {
                    super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                } else {
                    setEnabled(false);
                }
            }
        };
        
        // all column headers defined: set up paging if necessary

        SetupPaging();
    }
    

    /**
     * Fixed help topic for this table, the same for every target list.
     */
    @Override
    public String GetOnlineHelpID() {
        return "vm/vm_con_individual_target";
    }


    // return actions at a certain layer

    public Vector GetActionLayer(int iLayer)
    {
        // Only ZONE_TABLE_MISC gets actions, in menu order. Any other layer gets an empty vector,
        // never null.
        Vector vActions = new Vector();

        switch (iLayer)
        {
        case DynamicActions.ZONE_TABLE_MISC:
            // add actions to the popup menu here
            vActions.add(actionAddDeviceFromList);
            vActions.add(actionAddExistingDevices);
            vActions.add(actionAddExistingDevGroups);
            vActions.add(actionAddSingleDevice);
            vActions.add(actionRemoveDevice);
            break;

        default:
            // do nothing			
            break;
        }
        return vActions;
    }


    //
    // reload the list
    //
    public void Reload()
    {
        // first remove all elements from the list

        RemoveAllRows();

        // fill in values

        Vector vValues = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
        // Hidden columns are requested because the remove, edit, icon and double-click code read
        // the assignment id and group flag from them.
        AddListRow(vValues);

        // reload the screen
        super.Reload();
    }


    //
    // return list of rows including the hidden columns
    //

    public Vector GetData(Integer offset, Integer count, boolean fHiddenCols)
    {
        // Returns an empty vector when the server call fails or returns no values, so Reload then
        // shows an empty page.
        Vector values = new Vector();

        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        Hashtable paramTable = new Hashtable();

        // get the target list members

        paramTable.put(Handler.DB_PARAM_OBJECTID, iTargetListId);
        // Sorting comes from the table's current sort state, so the server returns the page
        // already ordered.
        paramTable.put("SortAttr", GetSortingInternalName());
        paramTable.put("SortOrder", GetSortingOrder());
        // Offset and Count frame one page. For example, a base row of 50 and 25 rows per page send
        // Offset 50 and Count 25.
        paramTable.put("Offset", offset);
        paramTable.put("Count", count);
        // If the action fails, the total line count is left unchanged from the previous load.
        if (proxy.PerformAction(Handler.DB_ACTNAME_GETTARGETLISTMEMBERS, paramTable))
        {
        	// Get total count
        	Vector totalValue = proxy.GetFieldAsVector("Total");
        	if (totalValue != null) {
        		// Only the first element of Total is used, and it sets the row count that paging
        		// works from.
        		SetTotalLineCount((Integer) totalValue.elementAt(0));
        	}
        	
            Vector vResult = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vResult != null)
            {
                // Each result entry is a Hashtable turned into a row vector whose order must match
                // the column order set in the constructor.
                for (int i = 0; i < vResult.size(); i++)
                {
                    Vector rowValues = new Vector();

                    Hashtable resultLine = (Hashtable) vResult.elementAt(i);

                    rowValues.add((String) resultLine.get(Handler.DB_PARAM_OBJECTNAME));
                    rowValues.add((String) resultLine.get(Handler.DB_PARAM_EXCLUDEDMEMBER));
                    
                    // Without hidden columns each row has only the two visible values.
                    if (fHiddenCols)
                    {
                        rowValues.add((Integer) resultLine.get(Handler.DB_PARAM_ASSIGNID));
                        rowValues.add((Integer) resultLine.get(Handler.DB_PARAM_OBJECTID));
                        rowValues.add((Boolean) resultLine.get(Handler.DB_PARAM_ISGROUP));
                    }

                    // add values to output list
                    values.add(rowValues);
                }
            }
        }
        paramTable = null;
        return values;
    }
    

    /**
     * Returns false for every selection. Members are removed only through the remove action, which
     * deletes by assignment id.
     */
    public boolean CanDestroySelection()
    {
        return false;
    }


    /**
     * Every row reports the same type, whatever its index.
     */
    public String GetRowObjectType(int iRowIndex)
    {
        return "TargetMember";
    }


    // return name of the objects at row iRowIndex
    public String GetRowObjectName(int iRowIndex)
    {
    	// The cell must be non-null because toString is called on it directly.
    	return nameColumn.GetAt(iRowIndex).toString();
    }

    public String GetRowExcludedObjectName(int iRowIndex)
    {
    	return excludedMemberColumn.GetAt(iRowIndex).toString();
    }

    // return assignment id of the object at row iRowIndex
    public Integer GetRowObjectId(int iRowIndex)
    {
        // Returns the assignment id from the hidden column, not the object id held in idColumn.
        return (Integer) assignColumn.GetAt(iRowIndex);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Dispatches on the action command. Each write branch first checks write access on the
        // target list, shows the access error and returns if it is denied.
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        Vector vIDsOut = new Vector();
        
        if (e.getActionCommand().equals(EVENT_OPEN_DEVICELIST))
        {
            // Check ACL access
            if (! ObjectTools.CheckAdminAccess(iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), 
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // This branch does not call Reload after the popup, so the table only shows new
            // members after a later reload.
            new RolloutAddFromListPopup(GetConsole(), new Integer(0), iTargetListId, Handler.OBJECTTYPE_TARGETLIST).setVisible(true);
            vIDsOut = null;
            return;
        }
        else if (e.getActionCommand().equals(EVENT_ADD_EXISTINGDEVICES))
        {
            // Check ACL access
            if (! ObjectTools.CheckAdminAccess(iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), 
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Lets the user pick devices and device groups. SaveUserInput receives the chosen
            // entries as Hashtables and turns them into a list of device names.
            new SelectObjectPopup(GetConsole(), null, Handler.OBJECTTYPE_TARGETLIST,
                        Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP,
                        "_WINTITLE_SELECTDEVICE_POPUP_", "_POPUP_SELECTEXISTINGDEVICE_NOTE_", null, SelectBasePopup.SELECT_BOTH, true)
                {
                    public void SaveUserInput(Vector vIDsOut)
                    {
                        // consoleServices belongs to the popup, and gives it the same agent proxy
                        // the table uses.
                        AgentXmlProxy proxy = consoleServices.GetAgentProxy();
                        Vector finalList = new Vector();
                        
                        // Gather the members
                        for (int i = 0; i < vIDsOut.size(); i++) {
                            Hashtable resultLine = (Hashtable) vIDsOut.elementAt(i);
                            
                            String smallIcon = (String) resultLine.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            Integer iObjectId = (Integer) resultLine.get(Handler.DB_PARAM_OBJECTID);
                            String sObjectName = (String) resultLine.get(Handler.DB_PARAM_OBJECTNAME);
                            // An entry counts as a group only if its small icon is one of these
                            // three paths. Groups are expanded to their device members, and any
                            // other entry is added by name.
                            if (smallIcon.equals("devicegrp/group_dynamic.gif") || smallIcon.equals("devicegrp/group_dirserv.gif")
                                    || smallIcon.equals("devicegrp/group.gif")) {
                                // Resolve to devices
                                Hashtable innerTable = new Hashtable();
                                innerTable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
                                innerTable.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                                innerTable.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_MEMBERS);
                                // If the relation query fails, the group adds nothing and no
                                // message is shown.
                                if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, innerTable))
                                {
                                    Vector vResult = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                    if (vResult != null)
                                    {
                                        for (int j = 0; j < vResult.size(); j++)
                                        {
                                            Hashtable resultInnerLine = (Hashtable) vResult.elementAt(j);
                                            String sObjectTypeInner = (String) resultInnerLine.get(Handler.DB_PARAM_OBJECTTYPE);
                                            // Only members of device type are kept, so groups
                                            // nested inside a selected group are not expanded.
                                            if (sObjectTypeInner.equals(Handler.OBJECTTYPE_DEVICE)) {
                                                String memberName = (String) resultInnerLine.get(Handler.DB_PARAM_OBJECTNAME);
                                                // Prevent doublettes
                                                if (finalList.indexOf(memberName) == -1) {
                                                    finalList.add(memberName);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Prevent doublettes
                                if (finalList.indexOf(sObjectName) == -1) {
                                    finalList.add(sObjectName);
                                }
                            }
                        }
                        // An empty list sends nothing to the server, but the window still closes.
                        if (finalList.size() > 0) {
                            Hashtable paramTable = new Hashtable();
                            paramTable.put(Handler.DB_PARAM_OBJECTID, iTargetListId);
                            paramTable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                            paramTable.put(Handler.DB_PARAM_OBJECTNAME, finalList);
                            // All names go in one call, tagged as devices.
                            if (proxy.PerformAction(Handler.DB_ACTNAME_ADDTARGETLISTMEMBERS, paramTable))
                            {
                                // A non-zero latest result means the server rejected at least one
                                // entry. The error is shown, but the table still reloads so
                                // accepted entries appear.
                                if (proxy.GetLatestResult() != 0) {
                                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"), OptionPane.ERROR_MESSAGE);
                                }
                                // Qualified so the call reaches the enclosing table rather than
                                // the anonymous popup.
                                DataTableVMTargetList.this.Reload();
                            }
                            paramTable = null;
                        }
                        // Runs in every case, whether or not the server call succeeded.
                        CloseWindow();
                    }
                }.setVisible(true);
            return;
        }
        else if (e.getActionCommand().equals(EVENT_ADD_EXISTINGDEVGROUPS))
        {
            // Check ACL access
            if (! ObjectTools.CheckAdminAccess(iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), 
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Group-only selection. Groups are added as group members by name and are not expanded
            // to devices.
            new SelectObjectPopup(GetConsole(), null, Handler.OBJECTTYPE_TARGETLIST, Handler.OBJECTTYPE_DEVICE_GROUP,
                    Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_SELECTDEVICEGROUP_POPUP_", "_POPUP_SELECTDEVICEGROUP_NOTE_", null,
                        SelectBasePopup.SELECT_GROUP, true) {
                    public void SaveUserInput(Vector vIDsOut)
                    {
                        AgentXmlProxy proxy = consoleServices.GetAgentProxy();
                        Vector finalList = new Vector();
                        
                        for (int i = 0; i < vIDsOut.size(); i++) {
                            Hashtable resultLine = (Hashtable) vIDsOut.elementAt(i);
                            
                            String smallIcon = (String) resultLine.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            Integer iObjectId = (Integer) resultLine.get(Handler.DB_PARAM_OBJECTID);
                            String sObjectName = (String) resultLine.get(Handler.DB_PARAM_OBJECTNAME);
                            // Prevent doublettes
                            if (finalList.indexOf(sObjectName) == -1) {
                                finalList.add(sObjectName);
                            }
                        }

                        if (finalList.size() > 0) {
                            Hashtable paramTable = new Hashtable();
                            paramTable.put(Handler.DB_PARAM_OBJECTID, iTargetListId);
                            // Tagged as device groups, unlike the device branch.
                            paramTable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
                            paramTable.put(Handler.DB_PARAM_OBJECTNAME, finalList);
                            if (proxy.PerformAction(Handler.DB_ACTNAME_ADDTARGETLISTMEMBERS, paramTable))
                            {
                                if (proxy.GetLatestResult() != 0) {
                                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"), OptionPane.ERROR_MESSAGE);
                                }
                                DataTableVMTargetList.this.Reload();
                            }
                            paramTable = null;
                        }
                        CloseWindow();
                    }
                }.setVisible(true);
            return;
        }
        else if (e.getActionCommand().equals(EVENT_ADD_ENTRY))
        {
            // Check ACL access
            if (! ObjectTools.CheckAdminAccess(iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), 
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Reading isCancelled right after setVisible requires the popup to block until it is
            // closed.
            TargetListPopup popup = new TargetListPopup(GetConsole());
            popup.setVisible(true);
            if (!popup.isCancelled()) {
                Vector finalList = new Vector();
                Vector excludedList = new Vector();
                
                // The member and excluded lists hold one entry each and match by index.
                finalList.add(popup.getMember());
                excludedList.add(popup.getExcludedMember());
                
                // now update the list
                Hashtable paramTable = new Hashtable();

                paramTable.put(Handler.DB_PARAM_OBJECTID, iTargetListId);
                paramTable.put(Handler.DB_PARAM_OBJECTNAME, finalList);
                paramTable.put(Handler.DB_PARAM_EXCLUDEDMEMBER, excludedList);
                // Unlike the other add paths, no object type is sent, only the typed member and
                // excluded member.
                if (proxy.PerformAction(Handler.DB_ACTNAME_ADDTARGETLISTMEMBERS, paramTable))
                {
                    if (proxy.GetLatestResult() != 0) {
                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"), OptionPane.ERROR_MESSAGE);
                    }
                    // Reload runs only when PerformAction succeeds. A non-zero result still
                    // reloads after the error message.
                    Reload();
                }
            }
        }
        else if (e.getActionCommand().equals(EVENT_DEL_DEVICE) ||
                 e.getActionCommand().equals(EVENT_DEL_DEVICE_IN_WIZARD))
        {
            // Check ACL access
            if (! ObjectTools.CheckAdminAccess(iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), 
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Selected indexes refer to rows of the current page, which is what the hidden
            // assignment column holds.
            Vector vRowsSelected = GetSelectedRows();
            boolean fUserWantsConfirmation = false;
            
            // The wizard command always shows a yes/no dialog. The normal command takes its
            // decision from the selected console node. In both cases false skips removal.
            if (e.getActionCommand().equals(EVENT_DEL_DEVICE_IN_WIZARD)) {
                // Use OptionPane
                int iOption = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                        WidgetLocale.Lookup("_MESSAGE_CONF_DESTROY_MISC_MEMBER_RELATION_"), OptionPane.QUESTION_MESSAGE);
                fUserWantsConfirmation = ((iOption == OptionPane.YES_OPTION) ? true : false);
            } else {
                fUserWantsConfirmation = GetConsole().GetSelectedConsoleNode().GetUserRemoveConfirm();
            }
            if (fUserWantsConfirmation) {
                // delete from list
                Vector assignIds = new Vector();
                for (int i = 0; i < vRowsSelected.size(); i++) {
                    // Collects assignment ids, not names, so entries that share a member name are
                    // removed one by one.
                    assignIds.add((Integer)assignColumn.GetAt(((Integer) vRowsSelected.elementAt(i)).intValue()));
                }
                Hashtable paramTable = new Hashtable();
                paramTable.put(Handler.DB_PARAM_OBJECTID, iTargetListId);
                paramTable.put(Handler.DB_PARAM_ASSIGNID, assignIds);
                // On failure nothing is reloaded and no message is shown.
                if (proxy.PerformAction(Handler.DB_ACTNAME_REMOVETARGETLISTMEMBERS, paramTable)) {
                    Reload();
                }
            }
        }
        else
        {
            // Any other command goes to the base class.
            super.actionPerformed(e);
        }
        vIDsOut = null;
    }


    //////////////////////////////////////////////////////////////////////////////
    // detail window invoked methods
    //////////////////////////////////////////////////////////////////////////////

    public void PropertiesInvoked()
    {
        // Check ACL access
        if (! ObjectTools.CheckAdminAccess(iTargetListId, Handler.OBJECTTYPE_TARGETLIST, GetConsole(), Handler.CAPOPERATION_WRITE)) {
            // Editing needs the same write access as adding and removing.
            OptionPane.ShowMessageDialog(GetConsole(), 
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                    WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            return;
        }
    	Vector finalListMember = new Vector();
    	Vector finalListExcluded = new Vector();
        String sObjectType = "";
        String sObjectName = "";
        String sObjectExcludedName = "";
        Integer iObjectId = 0;
        
        // With several rows selected the loop overwrites the values, so the last selected row is
        // edited. For example, with rows 2 and 5 selected, row 5 is edited. With none selected,
        // the popup opens with empty strings and assignment id 0.
        if (iSelectedRow == -1) {
            Vector vRowsSelected = GetSelectedRows();
            for (int i = 0; i < vRowsSelected.size(); i++) {
                sObjectType = GetRowObjectType(((Integer) vRowsSelected.elementAt(i)).intValue());
                iObjectId = GetRowObjectId(((Integer) vRowsSelected.elementAt(i)).intValue());
                sObjectName = nameColumn.GetAt(((Integer) vRowsSelected.elementAt(i)).intValue()).toString();
                sObjectExcludedName = excludedMemberColumn.GetAt(((Integer) vRowsSelected.elementAt(i)).intValue()).toString();
            }
        } else {
            // An explicit row set by RowDoubleClicked takes priority over the table selection.
            sObjectType = GetRowObjectType(iSelectedRow);
            iObjectId = GetRowObjectId(iSelectedRow);
            sObjectName = GetRowObjectName(iSelectedRow);
            sObjectExcludedName = GetRowExcludedObjectName(iSelectedRow);
        }
        // The popup is prefilled with the current values so the user edits them rather than
        // retyping.
        TargetListPopup popup = new TargetListPopup(GetConsole());
        popup.setMember(sObjectName);
        popup.setExcludedMember(sObjectExcludedName);
        popup.setVisible(true);
        if (!popup.isCancelled()) {
        	finalListMember.add(popup.getMember());
        	finalListExcluded.add(popup.getExcludedMember());
            // now update the list
            Hashtable paramTable = new Hashtable();
            paramTable.put(Handler.DB_PARAM_OBJECTID, iTargetListId);
            // A single Integer assignment id is sent here, while removal sends a vector of them.
            paramTable.put(Handler.DB_PARAM_ASSIGNID, iObjectId);
            paramTable.put(Handler.DB_PARAM_OBJECTNAME, finalListMember);
            paramTable.put(Handler.DB_PARAM_EXCLUDEDMEMBER, finalListExcluded);
            AgentXmlProxy proxy = GetConsole().GetAgentProxy();
            // An update replaces the member and excluded member of the existing assignment instead
            // of adding a new entry.
            if (proxy.PerformAction(Handler.DB_ACTNAME_UPDATETARGETLISTMEMBERS, paramTable))
            {
                if (proxy.GetLatestResult() != 0) {
                    OptionPane.ShowMessageDialog(GetConsole(), 
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                            WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"), OptionPane.ERROR_MESSAGE);
                }
                Reload();
            }
            paramTable = null;
        }
    }

    
    @Override
    public ImageIcon GetRowIcon(int iRowIndex, int iColumnIndex) {
    	// Starts from an empty icon, so rows that are not groups and all other columns get a
    	// non-null icon with no image.
    	ImageIcon rowIcon = new ImageIcon();
    	
    	if (iColumnIndex == 0) {
    		// Only the member column of group rows shows the group icon.
    		if (((Boolean) isGroupColumn.GetAt(iRowIndex)).booleanValue() == true) {
    			rowIcon = IconTable.LoadImageIcon("devicegrp/group.gif");
    		}
    	}
    	
    	return rowIcon;
    }


    /**
     * Does nothing unless the selection can be edited, and group rows are never opened for
     * editing.
     */
    public void RowDoubleClicked(int iSelectedRow) {
    	if (CanEditSelection()) {
    		// Double click on a non-group member opens its properties
    		if (((Boolean) isGroupColumn.GetAt(iSelectedRow)).booleanValue() == false) {
    			// The field is set through this because the parameter has the same name.
    			this.iSelectedRow = iSelectedRow;
    			PropertiesInvoked();
    			// Reset to -1 so that a later PropertiesInvoked from elsewhere uses the table
    			// selection again.
    			this.iSelectedRow = -1;
    		}
    	}
    }
}
