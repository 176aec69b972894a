/*
 * Console tree node that lists the devices acting as scanners and lets an administrator add or
 * remove that role. Its children table rebuilds the child nodes from a server query on each reload
 * and keeps only devices that report an operating system. GetActionLayer supplies add and remove
 * menu items whose action commands return through actionPerformed. Adding checks capability and
 * license count, opens a device picker, rechecks licenses and per-device write access, then sends
 * the scanner flag to the server. Both add and remove end by reloading the table asynchronously.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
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

import javax.swing.ListSelectionModel;

public class VMScannerCN extends ConsoleNode implements ActionListener {
    private ConsoleNodeServices consoleNodeServices;
    private AgentXmlProxy       clientAgent;
    private boolean             fObjectJustCreated;

    /**
     * Built and installed as the base table in the constructor; actionPerformed reads its selected
     * rows for removal and reloads it after every add or remove.
     */
    private DataTableChildren   childrenTable;

    // Constants for events
    public static final String EVENT_ADD_DEVICE    = "event_add_device";
    /**
     * These strings are the action commands of the items built in GetActionLayer, and
     * actionPerformed compares them to pick the add or remove branch, so the two places must stay
     * in step.
     */
    public static final String EVENT_REMOVE_DEVICE = "event_remove_device";

    public VMScannerCN(ConsoleNodeServices cns) {
        super(WidgetLocale.Lookup("_NODENAME_VMSCANNERS_"), cns, false);

        consoleNodeServices = cns;

        // The anonymous subclass forbids cut, copy, paste and destroy on the rows and offers no
        // actions of its own, so scanner rows change only through this node's add and remove
        // commands.
        childrenTable = new DataTableChildren(this.GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true) {
            public boolean CanCutSelection() {
                return false;
            }

            public boolean CanDestroySelection() {
                return false;
            }

            public boolean CanCopySelection() {
                return false;
            }

            public boolean CanPasteInTable() {
                return false;
            }

            public Vector GetActionLayer(int iLayer) {
                return null;
            }

            // Rebuilds the children from scratch. Every existing child is dropped first, so a
            // failed query leaves no children rather than stale ones, and super.Reload runs in
            // both cases.
            public void Reload() {
                AgentXmlProxy local_clientAgent = GetConsole().GetAgentProxy();
                Hashtable params;

                // clears all children
                VMScannerCN.this.RemoveAllChildNode();
                params = new Hashtable();
                params.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_SCANNER);
                // If PerformAction returns false nothing is added, and a null value list is
                // treated the same way.
                if (local_clientAgent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, params)) {
                    Vector elements = local_clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (elements != null) {
                        for (int i = 0; i < elements.size(); i++) {
                            Hashtable fields = (Hashtable) elements.elementAt(i);
                            Integer objectId = (Integer) fields.get(Handler.DB_PARAM_OBJECTID);
                            String name = (String) fields.get(Handler.DB_PARAM_OBJECTNAME);
                            String os = (String) fields.get(Handler.DB_PARAM_OPERATINGSYSTEM);
                            
                            // Only rows with a non-empty operating system become children; a row
                            // whose os is null or "" is skipped.
                            if (os != null && !os.equals("")) {
                                String csmallIcon = (String) fields.get(Handler.DB_PARAM_OBJECTSMALLICON);
                                Hashtable childAttributes = new Hashtable();
                                childAttributes.put(Handler.DB_ATTRNAME_GENERAL_NAME, name);
                                childAttributes.put(Handler.DB_PARAM_OPERATINGSYSTEM, os);
                                childAttributes.put(Handler.DB_PARAM_IPADDRESS, (String) fields.get(Handler.DB_PARAM_IPADDRESS));
                                childAttributes.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, csmallIcon);
                                childAttributes.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, (String) fields.get(Handler.DB_PARAM_OBJECTLARGEICON));
        
                                // Each child is keyed by its object id, and its attributes hold
                                // the IP and OS under the same keys the constructor binds to the
                                // displayed columns.
                                VMScannerCN.this.AddChildNode(new OneDeviceScannerCN(GetConsole(), name, objectId), objectId, childAttributes);
                            }
                        }
                    }
                }

                super.Reload();
                local_clientAgent = null;
            }
        };

        // Columns appear in order: name, IP address, then operating system.
        childrenTable.AddNameColumnDisplay();
        childrenTable.AddDisplayedAttribute("_COLNAME_IPADDRESS_", Handler.DB_PARAM_IPADDRESS);
        childrenTable.AddDisplayedAttribute("_COLNAME_OS_", Handler.DB_PARAM_OPERATINGSYSTEM);

        SetBaseTable(childrenTable);
    }

    /**
     * Starts from the parent's actions for the layer, replacing a null result with an empty Vector
     * so items can be appended.
     */
    public Vector GetActionLayer(int iLayer) {
        Vector typeActions = super.GetActionLayer(iLayer);

        if (typeActions == null) {
            typeActions = new Vector();
        }
        // The capability is read once per call and captured by every item built below. An item
        // follows the selection only when the check passed; otherwise it is forced disabled. This
        // gates on vulnerability-management rights, while actionPerformed checks device and
        // scan-job management rights.
        final boolean fAccess = CheckCapabilitiesRights.CheckCapability(
                GetConsole(),
                Handler.DB_CAPABILITY_VULNERABILITYMANAGE);

        // At layer 6 only adding is offered. At layer 9 both adding and removing are
        // offered. Other layers add nothing.
        if (iLayer == DynamicActions.ZONE_JTREE_MISC) {
            typeActions.add(new ActionItem(
                    "_ACTION_ADD_DEVICE_",
                    "_TOOLTIP_ADDSCANNER_",
                    "device/client_plus.gif",
                    EVENT_ADD_DEVICE,
                    this,
                    1) {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    if (fAccess == true) super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                    else setEnabled(false);
                }
            });
        }
        if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
            typeActions.add(new ActionItem(
                    "_ACTION_ADD_DEVICE_",
                    "_TOOLTIP_ADDSCANNER_",
                    "device/client_plus.gif",
                    EVENT_ADD_DEVICE,
                    this,
                    1) {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    if (fAccess == true) super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                    else setEnabled(false);
                }
            });
            typeActions.add(new ActionItem(
                    "_ACTION_DEL_DEVICE_",
                    "_TOOLTIP_DELSCANNER_",
                    "device/client_minus.gif",
                    EVENT_REMOVE_DEVICE,
                    this,
                    2) {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    if (fAccess == true) super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                    else setEnabled(false);
                }
            });
        }

        return typeActions;
    }

    /**
     * Nothing is deferred to this step: the table is fully set up in the constructor and loads its
     * children through Reload.
     */
    public void FinishInitialisation() {
    }

    public String GetHeaderPrincipalIconId() {
        return "v360_headerVM.png";
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_DEVICE;
    }

    public String GetOnlineHelpID() {
        return "vm/vm_con_individual_scanners";
    }

    public String GetHeaderIconId() {
        return "vulnerabilitymanagement/scanner_l.gif";
    }

    public String GetNodeIconId() {
        return "vulnerabilitymanagement/scanner.gif";
    }

    /**
     * Dispatches on the action command. EVENT_ADD_DEVICE and EVENT_REMOVE_DEVICE are handled here,
     * and any other command goes to the superclass.
     */
    public void actionPerformed(ActionEvent e) {
        // Add requires device-management capability and then a positive scanner license count
        // before the picker opens. Each failed check shows a dialog and returns, except a failed
        // license query, which returns silently.
        if (e.getActionCommand().equals(EVENT_ADD_DEVICE)) {
            if (!CheckCapabilitiesRights.CheckCapability(
                    GetConsole(),
                    Handler.DB_CAPABILITY_DEVICEMANAGE)) {
                OptionPane.ShowMessageDialog(
                        GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"),
                        OptionPane.ERROR_MESSAGE);
                return;
            }

            AgentXmlProxy local_clientAgent = GetConsole().GetAgentProxy();
            Hashtable params = new Hashtable();
            int maxScannerAllowed = 0;
            
            if (local_clientAgent.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, params)) {
                // Gets the list of available licenses, and its only item containing the remaining number of licenses
                Vector elements = local_clientAgent.GetFieldAsVector(Handler.DB_PARAM_LICENCES_COUNT);
                // Only the first element of the returned list is read, and the count is taken from
                // its _DB_LICENSEFEATURE_SCANNERCOUNT_ entry.
                Hashtable hashResult = (Hashtable) elements.elementAt(0);
                
                try {
                    // The value is converted with toString and then parsed. For example "3" gives
                    // 3 and the flow continues, while a non-numeric value throws
                    // NumberFormatException and falls back to 0.
                    maxScannerAllowed = Integer.valueOf(hashResult.get("_DB_LICENSEFEATURE_SCANNERCOUNT_").toString()).intValue();
                }
                catch (NumberFormatException nfe) {
                    maxScannerAllowed = 0;
                }
                
                // If the license for the feature is not OK, or the count is not enough
                if (maxScannerAllowed <= 0) {
                    // A zero or negative count, including the parse fallback, shows an information
                    // message and stops before the picker opens.
                    OptionPane.ShowMessageDialog(
                            GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                            WidgetLocale.Lookup("_ERRORCODE_16071_"),
                            OptionPane.INFORMATION_MESSAGE);
                    return;
                }
            } else {
                // A failed license query ends the command without any message.
                return;
            }

            // Lets the user select the devices to become scanners
            SelectObjectPopup listDevices = new SelectObjectPopup(
                    GetConsole(),
                    null,
                    null,
                    Handler.OBJECTTYPE_DEVICE,
                    Handler.OBJECTTYPE_DEVICE_GROUP,
                    "_TOOLTIP_ADDSCANNER_",
                    "_POPUP_DEVICEAGENT_NOTE_",
                    null,
                    SelectBasePopup.SELECT_ATOM,
                    false) {
                // Called with the devices chosen in the picker. The license count is fetched again
                // here, so the comparison uses the count at save time rather than the one read
                // when the picker opened.
                public void SaveUserInput(Vector elements) {
                    Hashtable params = null;
                    int nbAccessDenied = 0;

                    int maxScannerAllowed = 0;
                    // Checks whether there is enough remaining licenses
                    {
                        AgentXmlProxy local_clientAgent = GetConsole().GetAgentProxy();
                        Hashtable licenseParams = new Hashtable();
                        // If this query fails, maxScannerAllowed stays 0, so any non-empty
                        // selection fails the check below.
                        if (local_clientAgent.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, licenseParams)) {
                            // Gets the list of available licenses, and its only item containing the remaining number of licenses
                            Vector licenses = local_clientAgent.GetFieldAsVector(Handler.DB_PARAM_LICENCES_COUNT);
                            Hashtable hashResult = (Hashtable) licenses.elementAt(0);
                            Object value = hashResult.get("_DB_LICENSEFEATURE_SCANNERCOUNT_");
                            try {
                                maxScannerAllowed = Integer.parseInt(value.toString());
                            }
                            catch (NumberFormatException nfe) {
                                maxScannerAllowed = 0;
                            }
                        }
                    }

                    // If there are more devices selected than the remaining licenses not enough message
                    if (maxScannerAllowed < elements.size()) {
                        String msg = WidgetLocale.Lookup("_ERRORCODE_16072_");
                        // The braces are escaped because replaceFirst takes a regex. For example,
                        // 5 devices selected with 3 licenses left puts 5 in place of {1} and 3 in
                        // place of {2}, and nothing is sent to the server.
                        msg = msg.replaceFirst("\\{1\\}", ""+elements.size());
                        msg = msg.replaceFirst("\\{2\\}", ""+maxScannerAllowed);
                        
                        // There is not enough remaining licenses to activate more devices
                        OptionPane.ShowMessageDialog(
                                GetConsole(),                        
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                msg,
                                OptionPane.INFORMATION_MESSAGE);
                        
                        return;
                    }
                    
                    // Checks the rights on the selected devices
                    Vector vObjRights = new Vector();
                    // Walks the selection from last to first, so vObjRights holds the permitted
                    // ids in reverse order. A device without write access is counted but not sent.
                    for (int i = elements.size() - 1; i >= 0; i--) {
                        Hashtable fields = (Hashtable) elements.elementAt(i);
                        Integer objectId = (Integer) fields.get(Handler.DB_PARAM_OBJECTID);
                        if (!ObjectTools.CheckAdminAccess(objectId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                            nbAccessDenied++;
                        } else {
                            vObjRights.add(objectId);
                        }
                    }

                    // Adds all devices, except the ones for which the user has no right
                    if (vObjRights.size() > 0) {
                        params = new Hashtable();
                        params.put(Handler.DB_PARAM_OBJECTID, vObjRights);
                        // Value 1 turns the scanner role on; the remove branch sends the same
                        // action with 0.
                        params.put(Handler.DB_PARAM_VALUE, new Integer(1));

                        AgentXmlProxy local_clientAgent = GetConsole().GetAgentProxy();
                        // After an add, only result code 16071 is reported. Other codes, or a
                        // false return from PerformAction, show no dialog here.
                        if (local_clientAgent.PerformAction(Handler.DB_ACTNAME_DEVICESETSCANNER, params, false, "_WAITING_LOADMODULE_")) {
                            int resultCode = local_clientAgent.GetLatestResult();
                            
                            if (resultCode == 16071) {
                                OptionPane.ShowMessageDialog(
                                        GetConsole(),                        
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERRORCODE_" + resultCode + "_"),
                                        OptionPane.ERROR_MESSAGE);
                            }
                        }
                        local_clientAgent = null;
                    }
                    // The access-denied dialog comes after the server call, so permitted devices
                    // are already updated when it appears.
                    if (nbAccessDenied != 0) {
                        // There was at least one group/device for which the administrator had no rights
                        OptionPane.ShowMessageDialog(
                                GetConsole(),
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_ERRORCODE_12_"),
                                OptionPane.ERROR_MESSAGE);
                    }

                    // Reloads the downchild
                    VMScannerCN.this.childrenTable.startReloadAsync();

                }
            };
            // The saving and the reload happen later in SaveUserInput, once the user confirms a
            // selection.
            listDevices.setVisible(true);
        } else if (e.getActionCommand().equals(EVENT_REMOVE_DEVICE)) {
            // Remove needs both device-management and scan-job-management capability. Missing
            // either shows error 12 and returns before the confirmation.
            if ((!CheckCapabilitiesRights.CheckCapability(
                        GetConsole(),
                        Handler.DB_CAPABILITY_DEVICEMANAGE)) ||
                (!CheckCapabilitiesRights.CheckCapability(
                        GetConsole(),
                        Handler.DB_CAPABILITY_SCANJOBMANAGE))) {
                OptionPane.ShowMessageDialog(
                    GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_12_"),
                    OptionPane.ERROR_MESSAGE);
                return;
            }

            // If the user declines the confirmation, nothing is changed and no reload occurs.
            if (GetUserConfirm("_MESSAGE_CONF_REMOVE_SUFFIX_SCANNER", false)) {
                Hashtable params = null;
                int nbAccessDenied = 0;

                // The selection holds row indices, which are converted to object ids through the
                // table. Ids without write access are counted and left out.
                Vector elements = childrenTable.GetSelectedRows();
                Vector vObjRights = new Vector();
                for (int i = 0; i < elements.size(); i++) {
                    int selRow = ((Integer) elements.elementAt(i)).intValue();
                    Integer objectId = childrenTable.GetRowObjectId(selRow);
                    if (!ObjectTools.CheckAdminAccess(objectId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                        nbAccessDenied++;
                    } else {
                        vObjRights.add(objectId);
                    }
                }

                if (vObjRights.size() > 0) {
                    params = new Hashtable();
                    params.put(Handler.DB_PARAM_OBJECTID, vObjRights);
                    params.put(Handler.DB_PARAM_VALUE, new Integer(0));

                    AgentXmlProxy local_clientAgent = GetConsole().GetAgentProxy();
                    if (local_clientAgent.PerformAction(Handler.DB_ACTNAME_DEVICESETSCANNER, params, false, "_WAITING_UNLOADMODULE_")) {
                        int resultCode = local_clientAgent.GetLatestResult();
                        // Unlike the add branch, any nonzero result is shown by looking up
                        // _ERRORCODE_<code>_; for example code 16071 uses _ERRORCODE_16071_.
                        if (resultCode != 0) {
                            OptionPane.ShowMessageDialog(GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                         WidgetLocale.Lookup("_ERRORCODE_" + resultCode + "_"),
                                                         OptionPane.ERROR_MESSAGE);
                        }
                    }
                    local_clientAgent = null;
                }
                if (nbAccessDenied != 0) {
                    // There was at least one group/device for which the administrator had no rights
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_12_"),
                                                 OptionPane.ERROR_MESSAGE);
                }
                // Reloads the downchild
                childrenTable.startReloadAsync();
            }
        } else { super.actionPerformed(e); }
    }
}
