/*
 * Lists the devices flagged as package factories and lets the user flag or unflag devices through
 * the agent proxy. GetData asks the agent for devices carrying the package factory attribute, one
 * page at a time, and turns each record into a row. When the table sits in a pane, GetData also
 * rebuilds the child nodes of the selected console node from the same records. Add and remove both
 * check the device-manage capability, then write access per device, then set the attribute to true
 * or false and reload the rows.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneDevicePkgFactoryCN;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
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
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Each row holds name, IP address, OS name, device ID and small icon, in the order the constructor
 * adds the columns; GetData builds its row vectors in that same order.
 */
public class DataTablePackagerFactory extends ConsolePaneDataTable {
    private ConsoleNodeServices consoleNodeServices;
    /**
     * When true, GetData clears and rebuilds the tree children of the selected console node, and
     * AddPackageFactory skips selecting the new row.
     */
    private boolean             fIsFromPane;
    /**
     * Set on every GetData call made while fIsFromPane is true, and then used to attach one child
     * node per kept row.
     */
    private ConsoleNode         node;

    private DataColumn          colName;
    private DataColumn          colIpAddress;
    private DataColumn          colOSName;
    private DataColumn          colID;
    private DataColumn          colIcon;

    public DataTablePackagerFactory(
                    DefaultMutableTreeNode entityNode,
                    ConsoleNodeServices consoleNodeServices,
                    String nameDataTable,
                    boolean fIsFromPane)
    {
        super(entityNode, consoleNodeServices, nameDataTable, fIsFromPane);
        this.consoleNodeServices = consoleNodeServices;
        this.fIsFromPane = fIsFromPane;
        
        colName = AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), Handler.DB_PARAM_DEVICENAME);
        colIpAddress = AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEVICE_IPADDRESS_"), Handler.DB_PARAM_IPADDRESS);
        colOSName = AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEV_OSNAME_"), Handler.DB_PARAM_OPERATINGSYSTEM);
        // Hidden columns holding the device ID and its icon
        colID = AddHiddenColumn("");
        // The two hidden columns come after the three visible ones, so index 3 of a row vector is
        // the ID and index 4 is the icon path.
        colIcon = AddHiddenColumn("");
        
        // Other methods read only element 0 of the selection, or loop over it, on the basis of
        // this single-row rule.
        SetSelectabilityToSingleRow(); // only single row selection is handled, no multiple cells blocks or multiple rows
        SetupPaging();
    }
    
    public static final String EVENT_ADD_DEVICE         = "event_add_device";
    public static final String EVENT_REMOVE_DEVICE      = "event_remove_device";

    /**
     * The tree's misc zone offers only the add action; the table's misc zone offers add and
     * remove, both routed back to actionPerformed through their event strings.
     */
    @Override
    public Vector GetActionLayer(int iLayer)
    {
        Vector actions = new Vector();
        if (iLayer == DynamicActions.ZONE_JTREE_MISC)
        {
            actions.add(new ActionItem("_ACTION_ADD_DEVICE_",
                                           "_TOOLTIP_ADDPKGFACTORY_", 
                                           "device/client_plus.gif",
                                           EVENT_ADD_DEVICE, this, 1));
        }
        if (iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            actions.add(new ActionItem("_ACTION_ADD_DEVICE_",
                                           "_TOOLTIP_ADDPKGFACTORY_", 
                                           "device/client_plus.gif",
                                           EVENT_ADD_DEVICE, this, 1));
            actions.add(new ActionItem("_ACTION_DEL_DEVICE_",
                                           "_TOOLTIP_DELPKGFACTORY_", 
                                           "device/client_minus.gif",
                                           EVENT_REMOVE_DEVICE, this, 2));
        }

        return actions;
    }

    @Override
    public boolean CanDestroySelection() { return false; }
    @Override
    public boolean CanCutSelection() { return false; }
    @Override
    public boolean CanCopySelection() { return false; }
    public boolean CanPasteInTable() { return false; }
    
    @Override
    public Vector GetData(Integer offset, Integer count, boolean refresh)
    {
        // The proxy keeps the result of the last PerformAction, which GetFieldAsVector reads
        // below, so the two calls must stay in this order.
        AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();

        Vector retVal = new Vector();
    
        // Children are removed before the records are read, so a failed request leaves the
        // selected node with no children.
        if (fIsFromPane) {// child node refresh
            node = consoleNodeServices.GetSelectedConsoleNode();
            node.RemoveAllChildNode();
        }

        Hashtable ht = new Hashtable();
        // Asks for devices that carry the package factory attribute, sorted by the table's current
        // sort column and order, starting at offset and returning up to count records.
        ht.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_PACKAGEFACTORY);
        ht.put("SortAttr", GetSortingInternalName());
        ht.put("SortOrder", GetSortingOrder());
        
        ht.put("Offset", offset);
        ht.put("Count", count);

        if (clientAgent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, ht))
        {
            Vector v = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (v != null)
            {
                for(int i = 0; i < v.size(); i++)
                {
                    Vector innerVector = new Vector();
                    Hashtable innerHashtable = (Hashtable)v.elementAt(i);

                    Integer id = (Integer)innerHashtable.get(Handler.DB_PARAM_OBJECTID);
                    String strObjectName = (String)innerHashtable.get(Handler.DB_PARAM_OBJECTNAME);
                    String strOSName = (String)innerHashtable.get(Handler.DB_PARAM_OPERATINGSYSTEM);
                    String strIpAddress = (String)innerHashtable.get(Handler.DB_PARAM_IPADDRESS);
                    
                    // Records without an OS name are dropped entirely: they get neither a table
                    // row nor a tree child.
                    if (strOSName == null || strOSName.equals(""))
                        continue;

                    String strSmallIcon = (String)innerHashtable.get(Handler.DB_PARAM_OBJECTSMALLICON);    

                    // Name and both icons go to the child node's attributes; the large icon is
                    // used only there and has no table column.
                    Hashtable ht2 = new Hashtable();
                    ht2.put(Handler.DB_ATTRNAME_GENERAL_NAME, strObjectName);
                    ht2.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, strSmallIcon);
                    ht2.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, (String)innerHashtable.get(Handler.DB_PARAM_OBJECTLARGEICON));
                        
            		if (fIsFromPane)
                    {
            		    node.AddChildNode(new OneDevicePkgFactoryCN(GetConsole(), strObjectName, strOSName, id), id, ht2);
            		}
                    // Row values are added in column order: name, IP, OS, ID, icon.
                    innerVector.add(strObjectName);
                    innerVector.add(strIpAddress);
                    innerVector.add(strOSName);
                    innerVector.add(id);
                    innerVector.add(strSmallIcon);
                    retVal.add(innerVector);
                }
            }
        }
        
        return retVal;
    }

    @Override
    public void Reload()
    {
        RemoveAllRows();
        // Clears every row and then refills them with the current page; for example, base index 50
        // with 25 rows per page requests records 50 to 74.
        AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
        super.Reload();
    }

    @Override
    public void PropertiesInvoked()
    {
        Vector vSelectedRows = GetSelectedRows();
        if (vSelectedRows == null || vSelectedRows.size() == 0) {
            return;
        }
        // Only the first selected row is used; the device ID comes from the hidden ID column.
        int idx = ((Integer)vSelectedRows.elementAt(0)).intValue();

        Integer objectID = (Integer)colID.GetAt(idx);
        GetConsole().GetSelectedConsoleNode();

        // the targeter UI will always be from the device side ( no UP, no filters, no profiles ) 
        DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE, objectID, GetConsole(), true);
    }
    
    @Override
    public void RowDoubleClicked(int index)
    {
        // Passes the row's name to SelectChildOfCurrent; the child nodes that GetData adds carry
        // that same object name.
        GetConsole().SelectChildOfCurrent((colName.GetAt(index)).toString());
    }

    @Override
    public ImageIcon GetRowIcon(int index)
    {
        // The icon path stored in the hidden icon column is loaded as the row's icon.
        return IconTable.LoadImageIcon((String)colIcon.GetAt(index));
    }

    public String GetOSName(int index)
    {
        return (String)colOSName.GetAt(index);
    }

    public Integer GetDeviceID(int index)
    {
        return (Integer)colID.GetAt(index);
    }
    
    /**
     * Shows an error and stops if the user lacks the device-manage capability; otherwise opens a
     * device picker whose SaveUserInput performs the actual change.
     */
    public void AddPackageFactory() {
        // verify if the user has sufficient rights to add a package factory
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE) == false) {
            OptionPane.ShowMessageDialog(
                            GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_12_"),
                            JOptionPane.OK_OPTION);
            return;
        }
        // With no parent node and no ID stack, the picker starts without a preselected location.
        final Integer parentNode = null; 
        final String             parentIDstack = null;
        
        SelectObjectPopup p = new SelectObjectPopup(
                        GetConsole(), 
                        parentNode, 
                        parentIDstack,
                        Handler.OBJECTTYPE_DEVICE, 
                        Handler.OBJECTTYPE_DEVICE_GROUP, 
                        "_WINTITLE_ADDPKGFACTORY_", 
                        "_POPUP_DEVICEAGENT_NOTE_", 
                        null, 
                        SelectBasePopup.SELECT_ATOM,
                        false)
        {
            // Enter is swallowed here and everything else goes to the default handler, so pressing
            // Enter does not confirm the picker.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() != KeyEvent.VK_ENTER) {
                    super.keyPressed(e);
                }
            }

            public void SaveUserInput(Vector vSelectedObjects)
            {
                Integer       objectID;
                Hashtable     hSelObj;
                String        strObjectName;
                // Starts at 0 so that an empty selection still satisfies the test further down
                // that skips selecting a row.
                Integer       lastObjectID = new Integer(0);
                String        strObjectSmallIcon;
                Vector        OKObjectIDs = new Vector(); 
                Vector        OKObjName = new Vector(); 
                Vector        OKObjIcon = new Vector();
                int           nobjectsAccessDenied = 0;
                
                // Walks the selection from last to first, so lastObjectID ends up as the ID of
                // element 0; with three picks it takes the IDs at 2, then 1, then 0.
                for(int i = vSelectedObjects.size()-1; i >= 0; i--) {
                    hSelObj = (Hashtable)vSelectedObjects.elementAt(i);
                    lastObjectID  = (Integer)hSelObj.get(Handler.DB_PARAM_OBJECTID);
                    objectID  = (Integer)hSelObj.get(Handler.DB_PARAM_OBJECTID);
                    strObjectName = (String)hSelObj.get(Handler.DB_PARAM_OBJECTNAME);
                    strObjectSmallIcon = (String)hSelObj.get(Handler.DB_PARAM_OBJECTSMALLICON);
                    // verify that the user has write access on the current object
                    if (ObjectTools.CheckAdminAccess(objectID, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE) == false) {
                        nobjectsAccessDenied++;
                    } else {
                        OKObjectIDs.add(objectID);
                        OKObjName.add(strObjectName);
                        OKObjIcon.add(strObjectSmallIcon);
                    }
                }
                // it is time to make these devices package factories if any of the devices that were selected has rights
                if (OKObjectIDs.size() > 0) {
                    Hashtable ht = new Hashtable();
                    // Setting the attribute to true makes the device appear in this table's query
                    // on the next GetData.
                    ht.put(Handler.DB_ATTRNAME_PKGFACTORY, new Boolean(true));
                    ObjectTools.SetAttributes(
                                    OKObjectIDs, 
                                    OKObjName, 
                                    OKObjIcon, 
                                    Handler.OBJECTTYPE_DEVICE, 
                                    Handler.OBJECTCLASS_BASIC, 
                                    ht, 
                                    GetConsole(),
                                    "_WAITING_LOADMODULE_");// long operation
                }
                // Reloads even when nothing was written, so the table reflects the current state
                // before any error is shown.
                DataTablePackagerFactory.this.Reload();
                // A single denied device shows the rights error and skips the selection step, even
                // if other devices were added.
                if (nobjectsAccessDenied != 0) {
                    OptionPane.ShowMessageDialog(
                                    GetConsole(),
                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                    WidgetLocale.Lookup("_ERRORCODE_12_"),
                                    JOptionPane.OK_OPTION);
                } else { // select the last package factory added which was an upwards processing of the list from index last>first
                         // but because only the maximum of one item is selectable, the following applies the above sentence for the focus 
                    if (fIsFromPane == true || lastObjectID.intValue() == 0)
                        return;

                    int selID = -1;
                    // Scans the rows for the ID just added and stops at the first row whose ID
                    // cell is empty.
                    for (int i=0;i<DataTablePackagerFactory.this.GetRowCount();i++) {
                        Integer currentObjectID  = (Integer)colID.GetAt(i);
                        if (currentObjectID == null)
                            break;
                        if (currentObjectID.equals(lastObjectID) ) {
                            selID = i;
                            break;
                        }
                    }
                    // Selects the matching row on the underlying widget; if the new device isn't
                    // on the current page, the selection is left unchanged.
                    if (selID != -1)
                        DataTablePackagerFactory.this.spreadsheetWidget.setRowSelectionInterval(selID, selID);
                }
            }
        };
        p.setVisible(true);
    }
    
    /**
     * Works on the selected rows instead of a picker; each row's ID, name and icon are read from
     * the columns before the write-access check.
     */
    public void RemovePackageFactory() {
        // verify if the user has sufficient rights to remove a package factory
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE) == false) {
            OptionPane.ShowMessageDialog(
                            GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_12_"),
                            JOptionPane.OK_OPTION);
            return;
        }
        int           nobjectsAccessDenied = 0;
        int     selIndex;
        Vector  selRows = GetSelectedRows();
        Vector  selObjectIDs = new Vector();
        Vector  selObjectNames = new Vector();
        Vector  selObjectIcons = new Vector();
        Integer selObjId;
        String  selObjName;
        String  selObjIcn;

        for(int i = 0; i< selRows.size(); i++) {
            selIndex = ((Integer)selRows.elementAt(i)).intValue();
            selObjId = (Integer)colID.GetAt(selIndex);
            selObjName = (String)colName.GetAt(selIndex);
            selObjIcn = (String)colIcon.GetAt(selIndex);
            boolean fUserHasWriteAccess = ObjectTools.CheckAdminAccess(selObjId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE);
            if (fUserHasWriteAccess == false) {
                nobjectsAccessDenied++;
            } else {
                selObjectIDs.add(selObjId);
                selObjectNames.add(selObjName);
                selObjectIcons.add(selObjIcn);
            }
        }
        
        // remove the package factory attribute from the selected devices the user may write
        if (selObjectIDs.size() > 0) {
            Hashtable ht = new Hashtable();
            // False clears the attribute, so these devices drop out of the next GetData result.
            ht.put(Handler.DB_ATTRNAME_PKGFACTORY, new Boolean(false));
            ObjectTools.SetAttributes(
                        selObjectIDs, 
                        selObjectNames, 
                        selObjectIcons, 
                        Handler.OBJECTTYPE_DEVICE, 
                        Handler.OBJECTCLASS_BASIC, 
                        ht, 
                        GetConsole(),
                        "_WAITING_UNLOADMODULE_");// long operation
        }
        
        // The error is reported after the permitted devices have been written, so a partial
        // removal still takes effect.
        if (nobjectsAccessDenied != 0) {
            OptionPane.ShowMessageDialog(
                            GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_12_"),
                            JOptionPane.OK_OPTION);
        }
        // The reload runs asynchronously here, unlike the direct Reload call in AddPackageFactory.
        startReloadAsync();
    }
        
    public void actionPerformed(ActionEvent e)
    {
        // Commands that aren't the two from GetActionLayer are passed to the parent class.
        if (e.getActionCommand().equals(EVENT_ADD_DEVICE)) {
            AddPackageFactory();
        }
        else if (e.getActionCommand().equals(EVENT_REMOVE_DEVICE)) {
            RemovePackageFactory();
        }
        else
        {
            super.actionPerformed(e);
        }        
    }
}
