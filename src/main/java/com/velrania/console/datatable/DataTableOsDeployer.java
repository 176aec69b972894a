/*
 * Lists the devices that the agent reports with the "OsDeployer" target property and lets the user
 * flag devices as OS deployers or clear that flag. GetData asks the agent proxy for the device
 * list and builds table rows. When the view is a pane, it also rebuilds the child nodes of the
 * selected console node. Adding opens a device selection popup whose footer offers the existing
 * masters (parent id 0) as possible parents. Saving writes the OSD flag and the parent attribute,
 * then reloads. Removing clears the flag on the selected rows, and actionPerformed routes the two
 * action commands to these handlers.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneOsDeploymentMachineCN;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableOsDeployer extends ConsolePaneDataTable
{
/**
 * Built again each time a popup footer is made; SaveUserInput reads the selected master from it,
 * so it always refers to the latest popup.
 */
JComboBox masterOSDListCombo;
/**
 * Also rebuilt with each footer; SaveUserInput checks it to decide between a proxy parent id and
 * 0.
 */
JCheckBox OSDAsProxyCheckBox;
private ConsoleNodeServices consoleNodeServices;
/**
 * When true, GetData also lists proxies and rebuilds the tree children, and a save selects the
 * tree child instead of the table row.
 */
private boolean fIsFromPane = false;
/**
 * Set from the selected console node in GetData and in the popup footer; GetData adds rebuilt
 * children to it.
 */
private ConsoleNode node;
private DataColumn colName;
private DataColumn colIpAddress;
private DataColumn colOSName;
/**
 * Hidden columns: colID holds the device id used for properties, access checks and reselection,
 * and colIcon holds the icon path that GetRowIcon loads.
 */
private DataColumn colID;
private DataColumn colIcon;
/**
 * Action command strings; the action items send them and actionPerformed compares against them.
 */
public final static String EVENT_ADD_DEVICE    = "event_add_device";
public final static String EVENT_REMOVE_DEVICE = "event_remove_device";

/**
 * Columns are added in the order name, IP, OS, id, icon, and GetData builds each row vector in
 * exactly that order, so both must change together.
 */
public DataTableOsDeployer(DefaultMutableTreeNode nodeLink,
                      ConsoleNodeServices consoleNodeServicesArg,
                      String sUniqIdArg,
                      boolean IsFromPaneArg) {
        super(nodeLink, consoleNodeServicesArg, sUniqIdArg, IsFromPaneArg);
        consoleNodeServices = consoleNodeServicesArg;
        fIsFromPane         = IsFromPaneArg;
        colName             = AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), "_DB_ATTR_NAME_");
        colIpAddress        = AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEVICE_IPADDRESS_"), "_DB_ATTR_DEVICE_IPADDRESS_");
        colOSName           = AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEV_OSNAME_"), "_DB_ATTR_DEV_OSNAME_");
        
        colID               = AddHiddenColumn("");
        colIcon             = AddHiddenColumn("");

        SetSelectabilityToSingleRow();
        SetupPaging();
}
/**
 * The tree zone offers only the add action. The table zone offers add and remove, and any other
 * layer gets an empty vector.
 */
public Vector GetActionLayer(int Layer) {
        Vector ListOfCommands = new Vector();

        if (Layer == DynamicActions.ZONE_JTREE_MISC) {
            ListOfCommands.add(new ActionItem("_ACTION_ADD_DEVICE_",
                                               "_TOOLTIP_ADDOSDEVICE_",
                                               "device/client_plus.gif",
                                               EVENT_ADD_DEVICE,
                                               this,
                                               1));
            }

        if (Layer == DynamicActions.ZONE_TABLE_MISC) {
            // Add element
            ListOfCommands.add(new ActionItem("_ACTION_ADD_DEVICE_",
                                               "_TOOLTIP_ADDOSDEVICE_",
                                               "device/client_plus.gif",
                                               EVENT_ADD_DEVICE,
                                               this,
                                               1));

            ListOfCommands.add(new ActionItem("_ACTION_DEL_DEVICE_",
                                               "_TOOLTIP_REMOVEOSDEVICE_",
                                               "device/client_minus.gif",
                                               EVENT_REMOVE_DEVICE,
                                               this,
                                               2));
        }
        
        return ListOfCommands;
        }
/**
 * Destroy, cut, copy and paste are all disabled, so devices leave the list only through the remove
 * action.
 */
public boolean CanDestroySelection() {
        return false;
        }
public boolean CanCutSelection() {
        return false;
        }
public boolean CanCopySelection() {
        return false;
        }
public boolean CanPasteInTable() {
        return false;
        }
/**
 * Returns one row vector per listed device; on a failed agent action or a null value list the
 * result is an empty vector.
 */
public Vector GetData(Integer CurrentBaseRowIndex,
                              Integer RowCountPerPage,
                              boolean DataReload)
{
AgentXmlProxy  AgentProxy  = GetConsole().GetAgentProxy();
Vector         A           = new Vector();
Hashtable      OneDevice   = null;
Vector         oneRowData  = null;
Integer        iDeviceID   = null;
String         sDeviceName = null;
String         sOSName     = null;
String         sIPAddress  = null;
Integer        iBossDeviceID  = null;
String         sIcon       = null;
Hashtable      TargetProps = null;
Hashtable      hsAttribute = null;
Vector         V           = null;

// Clearing the selected node's children first means each reload replaces the tree children instead
// of adding duplicates.
if( fIsFromPane == true )
    {
    node = consoleNodeServices.GetSelectedConsoleNode();
    node.RemoveAllChildNode();
    }

// All info about targer
TargetProps                 = new Hashtable();
TargetProps.put(Handler.DB_PARAM_ATTRNAME, "OsDeployer");

// Only a successful action is read; otherwise nothing is added.
if( AgentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, TargetProps) )
    {
    V = AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if( V != null )
        {
        for( int i = 0; i < V.size(); i++ )
            {
            OneDevice   = (Hashtable)V.elementAt(i);
            iDeviceID   = (Integer)OneDevice.get(Handler.DB_PARAM_OBJECTID);
            sDeviceName = (String)OneDevice.get(Handler.DB_PARAM_OBJECTNAME);
            sOSName     = (String)OneDevice.get(Handler.DB_PARAM_OPERATINGSYSTEM);
            sIPAddress  = (String)OneDevice.get(Handler.DB_PARAM_IPADDRESS);
            iBossDeviceID = (Integer)OneDevice.get("OsDeployerParent");

            // A device with no OS name gets neither a row nor a tree node.
            if( sOSName == null || sOSName.equals("") )  continue;
            // Each entry is read with an integer OsDeployerParent, where 0 marks a master; outside
            // the pane view only masters are listed and proxies are skipped.
            if( fIsFromPane == false && iBossDeviceID.intValue() != 0 )  continue;

            sIcon       = (String)OneDevice.get(Handler.DB_PARAM_OBJECTSMALLICON);
            hsAttribute = new Hashtable();
            hsAttribute.put(Handler.DB_ATTRNAME_GENERAL_NAME, sDeviceName);
       
            // A master keeps the device's own icons, while a proxy gets the fixed proxy icons; for
            // example, parent id 7 gives the small icon osd/osdproxy.png.
            if( iBossDeviceID.intValue() == 0 )
                {
                hsAttribute.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, sIcon);
                hsAttribute.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, (String)OneDevice.get(Handler.DB_PARAM_OBJECTLARGEICON));
                }
            else
                {
                hsAttribute.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "osd/osdproxy.png");
                hsAttribute.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "osd/osdproxy_l.png");
                }
            
            // The tree node carries both the device id and its parent id, and the node name
            // matches the name that RowDoubleClicked later selects by.
            if( fIsFromPane == true  ) node.AddChildNode(new OneOsDeploymentMachineCN(GetConsole(), sDeviceName, iDeviceID, iBossDeviceID), iDeviceID, hsAttribute);
            
            // Add row into table
            oneRowData    = new Vector();
            oneRowData.add(sDeviceName);
            oneRowData.add(sIPAddress);
            oneRowData.add(sOSName);
            oneRowData.add(iDeviceID);
            // The hidden icon cell follows the same master/proxy rule as the tree node's small
            // icon.
            if( iBossDeviceID.intValue() == 0 )
                oneRowData.add(sIcon);
            else
                oneRowData.add("osd/osdproxy.png");
            
            A.add(oneRowData);
            }
        }
    }

TargetProps                    = null;
return A;
}
/**
 * Rows are cleared before the current page is fetched again with the reload flag set, and the base
 * Reload runs last.
 */
public void Reload() {
    RemoveAllRows();  // Remove all rows
    Vector NewData   = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
    AddListRow(NewData);
    super.Reload();  // Call the base methode
    }
/**
 * Properties over device
 */
public void PropertiesInvoked() {

// The table allows one selected row, so only the first selected index is used; with no selection
// nothing opens.
Vector              vSelRowId = GetSelectedRows();
int                 iRow;

if( vSelRowId == null || vSelRowId.isEmpty() ) return;

iRow               = ((Integer)vSelRowId.elementAt(0)).intValue();
// The device id comes from the hidden id column, not from the visible name.
Integer iObjectID  = (Integer)colID.GetAt(iRow);


GetConsole().GetSelectedConsoleNode();
DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE, iObjectID, GetConsole(), true);
}
public void RowDoubleClicked(int row) {
     // Selection is by the row's name, the same name GetData gave the tree child.
     GetConsole().SelectChildOfCurrent(colName.GetAt(row).toString());
    }
/**
 * Get icon for each row
 */
public ImageIcon GetRowIcon(int row)
{
return IconTable.LoadImageIcon((String)colIcon.GetAt(row));
}
public String GetOSName(int row) { return (String)colOSName.GetAt(row); }
public String GetDeviceName(int row) { return (String)colName.GetAt(row); }
public Integer GetDeviceID(int row) { return (Integer)colID.GetAt(row); }
/**
 * Add event
 * 
 */
public void AddOSDeployer()
{
// Without the device manage capability an error dialog is shown and no popup opens.
if( ! CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE) )
        {
        OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        return;
        }
// The popup is an anonymous subclass that supplies its own header note, the parent chooser footer
// and the save logic.
new SelectObjectPopup(GetConsole(),
                           null,
                           null,
                           Handler.OBJECTTYPE_DEVICE,
                           Handler.OBJECTTYPE_DEVICE_GROUP,
                           "_TOOLTIP_ADDOSDEVICE_",
                           "_POPUP_DEVICEAGENT_NOTE_",
                           null,
                           SelectBasePopup.SELECT_ATOM, 
                           false) {
    
    // The header holds one note label, anchored at the line start with the extra width.
    protected JPanel GetHeaderPanel() {
        JPanel      JP       = new JPanel();
        GridBagLayout   gbl  = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        JP.setLayout(gbl);
        
        // Note
        String sNote   = WidgetLocale.Lookup("_POPUP_SELECTOSDMANAGER_NOTE_");
        JLabel jlLabel = new JLabel(sNote);
        gbc.insets = new Insets(10 ,10, 10, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbl.setConstraints(jlLabel, gbc);
        JP.add(jlLabel);
        
        return JP;
        }
    // Builds the checkbox and master combo, fills the combo from the agent, and returns null
    // instead of a panel when the agent gives no value list.
    protected JPanel GetFooterPanel() {
        JPanel      JP       = new JPanel();
        GridBagLayout   gbl  = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        JP.setLayout(gbl);
        
        // list of already OSD master
        masterOSDListCombo = new JComboBox();
        masterOSDListCombo.setFont(DefaultFontPB);
        masterOSDListCombo.setUI(new MetalComboBoxUI());
        // The combo starts disabled and is enabled only while the proxy checkbox is ticked.
        masterOSDListCombo.setEnabled(false);
        new BalloonTip(masterOSDListCombo , "_OSD_CHOOSE_OSD_MASTER_");

        // CheckBox - Configure as proxy of
        OSDAsProxyCheckBox = new JCheckBox(WidgetLocale.Lookup("_OSD_SELECT_CONFIGURE_AS_PROXY_OF_"));
        new BalloonTip(OSDAsProxyCheckBox , "_OSD_SELECT_CONFIGURE_AS_PROXY_OF_");
        // The listener ties the combo's enabled state to the checkbox's selected state on every
        // change.
        OSDAsProxyCheckBox.addChangeListener(new CheckBoxListener() {
                        public void stateChanged(ChangeEvent e)
                            {
                            if( ((JCheckBox)e.getSource()).isSelected() == true )
                                {
                                masterOSDListCombo.setEnabled(true);
                                }
                            else
                                {
                                masterOSDListCombo.setEnabled(false);
                                }
                            }
                        });
        
        
        
        // read OSD device list
        //
        AgentXmlProxy  AgentProxy  = GetConsole().GetAgentProxy();
        Vector         A           = new Vector();
        Hashtable      OneDevice   = null;
        Integer        iDeviceID   = null;
        String         sDeviceName = null;
        Integer        iBossDeviceID  = null;
        Hashtable      TargetProps = null;
        ComboElement   oneCombo    = null;
        Vector         V           = null;

        if( fIsFromPane == true  )
            {
            node = consoleNodeServices.GetSelectedConsoleNode();
            }

        // All info about targer
        TargetProps   = new Hashtable();
        // Same device query as GetData, but the request also names OsDeployerParent under the null
        // attribute parameter.
        TargetProps.put(Handler.DB_PARAM_ATTRNAME, "OsDeployer");
        TargetProps.put(Handler.DB_PARAM_NULLATTRNAME, "OsDeployerParent");

        if( AgentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, TargetProps) )
            {
            V = AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if( V == null ) return null;

            for( int i = 0; i < V.size(); i++ )
                {
                OneDevice   = (Hashtable)V.elementAt(i);
                iDeviceID   = (Integer)OneDevice.get(Handler.DB_PARAM_OBJECTID);
                sDeviceName = (String)OneDevice.get(Handler.DB_PARAM_OBJECTNAME);
                iBossDeviceID = (Integer)OneDevice.get("OsDeployerParent");

                // Only masters, parent id 0, become combo items; each item shows the device name
                // through its toString.
                if( iBossDeviceID.intValue() == 0 )  // add element to the list
                    {
                    oneCombo = new ComboElement(sDeviceName, iDeviceID);
                    masterOSDListCombo.addItem(oneCombo);
                    }
                }
            }
        // With no master found the checkbox is disabled, so a proxy can't be requested without a
        // parent to choose. For example, 0 masters leaves both checkbox and combo disabled.
        OSDAsProxyCheckBox.setEnabled(masterOSDListCombo.getItemCount() > 0);

        gbc.insets = new Insets(10 ,10, 10, 0);
        // RELATIVE gridx puts the checkbox and combo side by side on row 0; the combo gets weight
        // 1 so it takes the spare width.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbl.setConstraints(OSDAsProxyCheckBox, gbc);
        JP.add(OSDAsProxyCheckBox);

        gbc.weightx = 1.0;
        gbl.setConstraints(masterOSDListCombo, gbc);
        JP.add(masterOSDListCombo);
        
        
        return JP;
        }   
    // Selected devices without write access are only counted; the rest go into three parallel
    // vectors that stay aligned by index for SetAttributes.
    public void SaveUserInput(Vector vSelectedRow)
    {
    Hashtable   h          = null;
    int         nRow       = 0;
    int         nbResObj   = 0;
    Integer     ObjectID   = new Integer(0);
    String      ObjectName = "";
    String      SmallIcon  = "";
    Vector      vID        = new Vector();
    Vector      vName      = new Vector();
    Vector      vSmallIcon = new Vector();
    ComboElement CO        = null;

    // Rows are walked from last to first, so afterwards ObjectID and ObjectName hold the first
    // selected row's values, which the reselection below uses.
    for( nRow = vSelectedRow.size() - 1; nRow >= 0; nRow-- )
        {
        h          = (Hashtable)vSelectedRow.elementAt(nRow); 
        ObjectID   = (Integer)h.get(Handler.DB_PARAM_OBJECTID);
        ObjectName = (String)h.get(Handler.DB_PARAM_OBJECTNAME);
        SmallIcon  = (String)h.get(Handler.DB_PARAM_OBJECTSMALLICON);

        if( ObjectTools.CheckAdminAccess(ObjectID,
                                         Handler.OBJECTTYPE_DEVICE,
                                         GetConsole(),
                                         Handler.CAPOPERATION_WRITE) == false )
            {
            nbResObj++;
            }
        else
            {
            vID.add(ObjectID);
            vName.add(ObjectName);
            vSmallIcon.add(SmallIcon);
            }
        }

    // Two attribute writes are made to the same devices: first the OSD flag, then the parent.
    if( vID.size() > 0 )
        {
        Hashtable attr = new Hashtable();
        attr.put("_DB_ATTR_OSD_", true);
        
        if( ObjectTools.SetAttributes(vID,
                                      vName, 
                                      vSmallIcon,
                                      Handler.OBJECTTYPE_DEVICE, 
                                      Handler.OBJECTCLASS_BASIC, 
                                      attr, 
                                      GetConsole(), 
                                      "_WAITING_LOADMODULE_") == 0 )
            {
            }

        // Clearing the table makes the second write carry only the parent attribute.
        attr.clear();
        if( OSDAsProxyCheckBox.isSelected() == true )
            {
            // The checkbox can be ticked only when the combo has items, and a JComboBox selects
            // its first added item, so a selected element is present here.
            CO = (ComboElement)masterOSDListCombo.getSelectedItem();        
            attr.put("_DB_ATTR_OSD_PARENT_", CO.GetObejctID());
            }
        else
            {
            // An unticked checkbox writes parent 0, which makes the device a master.
            attr.put("_DB_ATTR_OSD_PARENT_", 0);
            }
        
        if( ObjectTools.SetAttributes(vID,
                                      vName,
                                      vSmallIcon,
                                      Handler.OBJECTTYPE_DEVICE, 
                                      Handler.OBJECTCLASS_BASIC, 
                                      attr, 
                                      GetConsole(), 
                                      "_WAITING_LOADMODULE_") == 0 )
            {
            }
        }
    
    // One error dialog covers any number of devices that failed the access check.
    if( nbResObj != 0 )
        {
        OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        }
    
    startReloadAsync();

    // With exactly one selected device, its id is looked up in the hidden id column. In the table
    // view that row is selected and the search stops; in the pane view the tree child is selected
    // by name and index.
    if( vSelectedRow.size() == 1 )
        {
        // Search the good row to select it
        for( int i = 0; i < colID.CountCells(); i++ )
            {
            if( ((Integer)colID.GetAt(i)).intValue() == ObjectID.intValue() )
                {
                if( fIsFromPane == false )
                    {
                    SetRowSelectionInterval(i, i);
                    break;
                    }
                else
                    {
                    consoleNodeServices.SelectChildOfCurrent(ObjectName, i);
                    }
                }
            }
        }
            
    return;
    }
}.setVisible(true);
}
    
/**
 * Works on the rows selected in this table, not on a popup; it needs the same capability and shows
 * the same error when it is missing.
 */
public void RemoveOSDeployer()
    {
    if( ! CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE) )
        {
        OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        return;
        }

    int          nRow       = 0;
    int          iRow       = 0;
    int          nbResObj   = 0;
    Integer      iObjectID  = null;
    Vector       vSelRowId  = GetSelectedRows();
    Vector       vID        = new Vector();
    Vector       vName      = new Vector();
    Vector       vSmallIcon = new Vector();
    String       ObjectName = "";
    String       SmallIcon  = "";


    // Each selected row's id, name and icon are read from the columns, and only devices with write
    // access are collected.
    for( nRow = 0; nRow < vSelRowId.size(); nRow++ )
        {
        iRow       = ((Integer)vSelRowId.elementAt(nRow)).intValue();
        iObjectID  = (Integer)colID.GetAt(iRow); 
        ObjectName = (String)colName.GetAt(iRow);
        SmallIcon  = (String)colIcon.GetAt(iRow);

        if( ObjectTools.CheckAdminAccess(iObjectID,
                                         Handler.OBJECTTYPE_DEVICE,
                                         GetConsole(),
                                         Handler.CAPOPERATION_WRITE) == false )
            {
            nbResObj++;
            }
        else
            {
            vID.add(iObjectID);
            vName.add(ObjectName);
            vSmallIcon.add(SmallIcon);
            }
        }

    // Only the OSD flag is set to false, and the parent attribute is left unchanged.
    if( vID.size() > 0 )
        {
        Hashtable attr = new Hashtable();
        
        attr.put("_DB_ATTR_OSD_", false);
        
        if( ObjectTools.SetAttributes(vID,
                                      vName, 
                                      vSmallIcon,
                                      Handler.OBJECTTYPE_DEVICE, 
                                      Handler.OBJECTCLASS_BASIC, 
                                      attr, 
                                      GetConsole(), 
                                      "_WAITING_UNLOADMODULE_") == 0 )
            {
            }
        }
        
    // One error dialog reports all the devices that were denied.
    if( nbResObj != 0 )
        {
        OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        }
    
    // The reload runs whether or not any device was changed.
    startReloadAsync();

    return;
    }

    /**
     * The two OSD commands go to the add and remove handlers; any other command goes to the base
     * class.
     */
    public void actionPerformed(ActionEvent e) {
        if     ( e.getActionCommand().equals(EVENT_ADD_DEVICE) ) AddOSDeployer();
        else if( e.getActionCommand().equals(EVENT_REMOVE_DEVICE) ) RemoveOSDeployer();
        else super.actionPerformed(e);
    }
    


/**
 * A combo item that shows a device name and keeps its id, which SaveUserInput writes as the parent
 * attribute.
 */
class ComboElement
{
private String  str;
private Integer iID;

public ComboElement(String sObjectNameArg, Integer iIdArg)
{
str = sObjectNameArg;
iID = iIdArg;
}

public String toString() { return str;}
public Integer GetObejctID() { return iID; }
}


/**
 * An empty ChangeListener that the footer's anonymous listener overrides.
 */
class CheckBoxListener implements ChangeListener 
{
public void stateChanged (ChangeEvent e) {}
}

}
