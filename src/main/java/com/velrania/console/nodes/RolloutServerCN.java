/*
 * Shows, as a console tree node, the devices that the agent lists under the rollout-server
 * attribute, and lets the user add or remove that marking. The constructor builds an anonymous
 * paged children table. That table's Reload asks the agent proxy for one page of devices and
 * rebuilds this node's children from the answer. GetActionLayer offers add and remove actions,
 * which are enabled only when the user has the device-manage capability. actionPerformed checks
 * write access for each chosen device, sets the rollout-server attribute to true or false through
 * ObjectTools.SetAttributes, reports any refused devices in one dialog, and then reloads the table
 * asynchronously.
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

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Acts as its own ActionListener: each ActionItem built in GetActionLayer passes this node as the
 * listener, so the add and remove commands come back through actionPerformed.
 */
public class RolloutServerCN extends ConsoleNode implements ActionListener
{

    /**
     * These command strings tie the ActionItems to their handlers: they are given to the
     * ActionItems and compared against event.getActionCommand() in actionPerformed.
     */
    public static final String EVENT_ADD_DEVICE          = "event_add_device";
    public static final String EVENT_REMOVE_DEVICE       = "event_remove_device";

    private ConsoleNodeServices consoleNodeServices = null;

    private AgentXmlProxy       clientAgent         = null;
    private boolean             fObjectJustCreated;

    /**
     * The paged table that Reload fills; both the add and the remove handlers restart it with
     * startReloadAsync after changing attributes.
     */
    private DataTableChildren childrenTable;

    /**
     * Order matters here: the table is created, then given its columns, then set as the base
     * table, and only then is paging set up.
     */
    public RolloutServerCN(final ConsoleNodeServices consoleNodeServices)
    {
        super(WidgetLocale.Lookup("_NODENAME_ROLLOUTSERVERS_"), consoleNodeServices, false);
        this.consoleNodeServices = consoleNodeServices;

        childrenTable = new DataTableChildren(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true)
        {

            // Returns null, so the table adds no action items of its own.
            @Override
            public Vector GetActionLayer(final int iLayer)
            {
                return(null);
            }

            @Override
            public void Reload()
            {
                // The local proxy shadows the field of the same name, and the request below goes
                // through this fresh reference from the console.
                AgentXmlProxy clientAgent = GetConsole().GetAgentProxy();
                boolean wasExpanded = false;
                TreePath path = null;
                // The tree path and its expanded state are read before the children are removed;
                // once the list is cleared, isExpanded could no longer report the earlier state.
                path = new TreePath(RolloutServerCN.this.GetJTreeNode().getPath());
                // do it before clearing the List
                wasExpanded = RolloutServerCN.this.GetJTree().isExpanded(path);

                RolloutServerCN.this.RemoveAllChildNode();

                // The request carries the current sort column and order and the paging window
                // (start row and rows per page), so the agent returns only the rows for the page
                // on screen.
                final Hashtable toServer = new Hashtable();
                toServer.put("SortAttr", GetSortingInternalName());
                toServer.put("SortOrder", GetSortingOrder());
                toServer.put("Offset", GetCurrentBaseRowIndex());
                toServer.put("Count", GetRowCountPerPage());
                toServer.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_ROLLOUTSERVER);

                // If the action fails, no children are added, but the expansion is still restored
                // and super.Reload still runs on the now empty list.
                if (clientAgent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, toServer))
                {
                    // The total row count comes from the first element of the Total field and
                    // drives paging; if the field is missing, the previous total is kept.
                    Vector vectTmp = clientAgent.GetFieldAsVector("Total");
                    if (vectTmp != null)
                    {
                        Integer Total = (Integer) vectTmp.elementAt(0);
                        SetTotalLineCount(Total);
                    }

                    Vector vectDeviceInfo = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (vectDeviceInfo != null)
                    {
                        for (int i = 0; i < vectDeviceInfo.size(); ++i)
                        {
                            Hashtable itemAttributeList = (Hashtable) vectDeviceInfo.elementAt(i);

                            Integer objInstId = (Integer) itemAttributeList.get(Handler.DB_PARAM_OBJECTID);
                            String name = (String) itemAttributeList.get(Handler.DB_PARAM_OBJECTNAME);

                            String operatingSystem = (String) itemAttributeList.get(Handler.DB_PARAM_OPERATINGSYSTEM);
                            // skip devices without an operating system
                            if (operatingSystem == null || operatingSystem.equals(""))
                            {
                                continue;
                            }

                            String smallIcon = (String) itemAttributeList.get(Handler.DB_PARAM_OBJECTSMALLICON);

                            // The keys in tableDetails match the name column and the displayed
                            // attributes registered in the constructor, which is how the IP
                            // address and OS columns get their values.
                            Hashtable tableDetails = new Hashtable();
                            tableDetails.put(Handler.DB_ATTRNAME_GENERAL_NAME, name);

                            tableDetails.put(Handler.DB_PARAM_OPERATINGSYSTEM, operatingSystem);
                            tableDetails.put(Handler.DB_PARAM_IPADDRESS, (String) itemAttributeList.get(Handler.DB_PARAM_IPADDRESS));

                            tableDetails.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, smallIcon);
                            tableDetails.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, (String) itemAttributeList.get(Handler.DB_PARAM_OBJECTLARGEICON));

                            // Each child is keyed by its object id, which the remove handler later
                            // reads back through GetRowObjectId.
                            ConsoleNode node = new OneRolloutServerCN(GetConsole(), name, objInstId);
                            RolloutServerCN.this.AddChildNode(node, objInstId, tableDetails);
                        }
                    }
                }
                if (wasExpanded)
                {
                    RolloutServerCN.this.GetJTree().expandPath(path);
                }

                // Runs after the children are rebuilt, so the base table refreshes from the new
                // child list.
                super.Reload();

                clientAgent = null;
            }

            // Destroy, cut, copy and paste are all refused, so the selection can only be changed
            // through the add and remove actions.
            @Override
            public boolean CanDestroySelection()
            {
                return(false);
            }

            @Override
            public boolean CanCutSelection()
            {
                return(false);
            }

            @Override
            public boolean CanCopySelection()
            {
                return(false);
            }

            public boolean CanPasteInTable()
            {
                return(false);
            }

            @Override
            public String GetPatchedConfirmationString(final String strTreeNodeName)
            {
                // Returns a fixed locale token, whatever tree node name is passed in.
                return("_ROLLOUTSERVER_");
            }

        };

        // Each displayed attribute pairs a column-title token with the key that Reload stores in
        // tableDetails.
        childrenTable.AddNameColumnDisplay();
        childrenTable.AddDisplayedAttribute("_COLNAME_IPADDRESS_", Handler.DB_PARAM_IPADDRESS);
        childrenTable.AddDisplayedAttribute("_COLNAME_OS_", Handler.DB_PARAM_OPERATINGSYSTEM);

        SetBaseTable(childrenTable);
        childrenTable.SetupPaging();
    }

    /**
     * Starts from the parent's actions for this layer, or from an empty Vector when the parent
     * returns null, and then appends this node's items.
     */
    @Override
    public Vector GetActionLayer(final int iLayer)
    {
        Vector actionLayer = null;

        actionLayer = super.GetActionLayer(iLayer);

        if (actionLayer == null)
        {
            actionLayer = new Vector();
        }

        // The capability is checked once per call and captured by every ActionItem below, so a
        // change in rights only shows when the layer is built again.
        boolean fAccess = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE);

        // The tree context menu gets only the add action.
        if (iLayer == DynamicActions.ZONE_JTREE_MISC)
        { //___________________ RIGHT CLICK TABLE CHILDREN_______________
            actionLayer.add(new ActionItem("_ACTION_ADD_DEVICE_", "_TOOLTIP_ADDROLLOUTSERVER_", "device/client_plus.gif", EVENT_ADD_DEVICE, this, 1)
            {
                @Override
                public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected)
                {
                    // Without the capability the item stays disabled whatever the selection; with
                    // it, the parent's selection-based rule decides.
                    if (fAccess)
                    {
                        super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                    }
                    else
                    {
                        setEnabled(false);
                    }
                }
            });
        }
        // The table bar gets both add and remove; remove acts on the rows selected in the table.
        if (iLayer == DynamicActions.ZONE_TABLE_MISC)
        { //___________________ RIGHT CLICK TABLE BAR_______________
            actionLayer.add(new ActionItem("_ACTION_ADDROLLOUTSERVER_", "_TOOLTIP_ADDROLLOUTSERVER_", "device/client_plus.gif", EVENT_ADD_DEVICE, this, 1)
            {
                @Override
                public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected)
                {
                    if (fAccess)
                    {
                        super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                    }
                    else
                    {
                        setEnabled(false);
                    }
                }
            });
            actionLayer.add(new ActionItem("_ACTION_DELROLLOUTSERVER_", "_TOOLTIP_DELROLLOUTSERVER_", "device/client_minus.gif", EVENT_REMOVE_DEVICE, this, 2)
            {
                @Override
                public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected)
                {
                    if (fAccess)
                    {
                        super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                    }
                    else
                    {
                        setEnabled(false);
                    }
                }
            });
        }

        return(actionLayer);
    }

    @Override
    public void FinishInitialisation()
    {
    }

    @Override
    public String GetObjectType()
    {
        // Children are handled as plain devices, matching the object type used in the access
        // checks and attribute writes.
        return(Handler.OBJECTTYPE_DEVICE);
    }

    @Override
    public String GetOnlineHelpID()
    {
        // A fixed help topic path for this node.
        return("rollout/con_ro_servers");
    }

    @Override
    public void actionPerformed(final ActionEvent event)
    {
        if (event.getActionCommand().equals(EVENT_ADD_DEVICE))
        {
            // Opens a picker over devices and device groups, in SELECT_ATOM mode; the result comes
            // back through SaveUserInput.
            SelectObjectPopup	popup = new SelectObjectPopup(GetConsole(), null, null, 
                    Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP,
                    "_TOOLTIP_ADDROLLOUTSERVER_", "_POPUP_DEVICEAGENT_NOTE_", null,
                    SelectBasePopup.SELECT_ATOM, false) 
            {
                @Override
                public void SaveUserInput(Vector vObjectlist)
                {
                    Hashtable tempHash = null;
                    Integer objectId = null;
                    String objName = null;
                    String objIcon = null;
                    int failledNumber = 0;


                    Vector	objIdList = new Vector();
                    Vector	objNameList = new Vector();
                    Vector	objIconList = new Vector();

                    // The selection is walked from last to first, so the id, name and icon lists
                    // end up in reverse order of selection but stay aligned with each other.
                    int i = vObjectlist.size()-1;

                    while (i >= 0)
                    {
                        tempHash = (Hashtable) vObjectlist.elementAt(i);
                        objectId = (Integer) tempHash.get(Handler.DB_PARAM_OBJECTID);
                        objName = (String) tempHash.get(Handler.DB_PARAM_OBJECTNAME);
                        objIcon = (String) tempHash.get(Handler.DB_PARAM_OBJECTSMALLICON);                			

                        // verification des droit admin
                        if(!ObjectTools.CheckAdminAccess(objectId, Handler.OBJECTTYPE_DEVICE, 
                                GetConsole(), Handler.CAPOPERATION_WRITE) )
                        {
                            failledNumber++;
                            i--;
                            continue;
                        }
                        objIdList.add(objectId);
                        objNameList.add(objName);
                        objIconList.add(objIcon);
                        i--;
                    }
                    // SetAttributes is called only when at least one device passed the check, so
                    // if every device is refused only the error dialog appears.
                    if (objIdList.size() > 0)
                    {
                        Hashtable parameters = null;
                        parameters = new Hashtable();

                        // Setting the rollout-server attribute to true is what makes the device
                        // appear in this node's list on the next Reload.
                        parameters.put(Handler.DB_ATTRNAME_ROLLOUTSERVER, new Boolean(true));

                        ObjectTools.SetAttributes(objIdList, objNameList, objIconList, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTCLASS_BASIC, 
                                parameters, GetConsole(), "_WAITING_LOADMODULE_");
                    }  

                    // However many devices were refused, one generic error message is shown, and
                    // it does not name them.
                    if (failledNumber != 0)
                    {
                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + 12 + "_"), JOptionPane.ERROR_MESSAGE);
                    }                    
                    // The table reloads even when nothing changed, so rows stay in step with the
                    // server after partial failures.
                    RolloutServerCN.this.childrenTable.startReloadAsync();
                }
            };
            popup.setVisible(true);
        }
        else if (event.getActionCommand().equals(EVENT_REMOVE_DEVICE))
        {
            // Nothing happens unless the user confirms the removal.
            if (GetUserConfirm("_MESSAGE_CONF_REMOVE_SUFFIX", false))
            {
                Vector	objIdList = new Vector();
                Vector	objNameList = new Vector();
                // GetSelectedRows gives row indices; each index is turned into an object id and
                // name through the table.
                Vector	tempList = childrenTable.GetSelectedRows();

                int i = 0;
                Integer objectId = null;
                String objName = null;
                int failledNumber = 0;

                while (i < tempList.size())
                {
                    int selectedRow = ((Integer)tempList.elementAt(i)).intValue();
                    objectId = childrenTable.GetRowObjectId(selectedRow);
                    objName = childrenTable.GetRowObjectName(selectedRow);

                    // verification des droit admin
                    if(!ObjectTools.CheckAdminAccess(objectId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE))
                    {
                        failledNumber++;
                        i++;
                        continue;
                    }                	
                    objIdList.add(objectId);
                    objNameList.add(objName);
                    i++;
                }

                if (objIdList.size() > 0)
                {
                    Hashtable parameters = null;
                    parameters = new Hashtable();
                    // Setting the attribute to false takes the device out of the list on the next
                    // Reload, and the device object itself is kept.
                    parameters.put(Handler.DB_ATTRNAME_ROLLOUTSERVER, new Boolean(false));

                    // No icon list is passed on removal, unlike the add path.
                    ObjectTools.SetAttributes(objIdList, objNameList, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTCLASS_BASIC, 
                            parameters, GetConsole(), "_WAITING_UNLOADMODULE_");
                } 

                if (failledNumber != 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + 12 + "_"), JOptionPane.ERROR_MESSAGE);
                }
                childrenTable.startReloadAsync();
            }

        }
        else
        {
            // Any other command goes to the parent node's handler.
            super.actionPerformed(event);
        }

    }

    @Override
    public String GetNodeIconId()
    {
        // The node and the header use the same icon.
        return "rollout/rolloutserver.png";
    }

    @Override
    public String GetHeaderIconId()
    {
        return "rollout/rolloutserver.png";
    }

    @Override
    public String GetHeaderPrincipalIconId()
    {
        return "RightBanner.png";
    }
}
