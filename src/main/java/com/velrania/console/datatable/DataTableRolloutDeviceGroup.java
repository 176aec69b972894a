/*
 * Lists the device groups assigned as rollout targets to one rollout-to-server assignment. It lets
 * the user assign or unassign groups and switch the assignment's auto-rollout attribute. Reload
 * clears the table, fills it from GetData, which asks the agent proxy for related objects, and
 * sets the checkbox from the assignment's attributes. actionPerformed handles the three commands,
 * and each write goes through the agent proxy. Afterwards it either reloads (wizard mode) or
 * refreshes the console pane, invalidates the linked target list and sends EVENT_CONFIG_CHANGED to
 * the owner node. The non-wizard path expects SetRolloutTargetsTable to be called first, and
 * SetOwner if an owner should be notified.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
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

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Sortable table whose rows are device groups; each row holds a name, an id and an icon name, in
 * column order.
 */
public class DataTableRolloutDeviceGroup extends DataTableSorting
{
    /**
     * Action commands routed back into actionPerformed. EVENT_CONFIG_CHANGED is only sent outward,
     * to the owner node.
     */
    public static final String EVENT_ASSIGN_GROUP   = "event_assign_group";
    public static final String EVENT_UNASSIGN_GROUP = "event_unassign_group";
    public static final String EVENT_CONFIG_CHANGED = "event_config_changed";
    public static final String EVENT_CHECK_CHANGED  = "event_check_changed";

    
    /**
     * Row vectors from GetData are positional, so they must match the column creation order: name,
     * id, icon.
     */
    public DataColumn colGroupName;
    public DataColumn colIcon;
    public DataColumn colGroupId;
    
    
    public ActionItem       actionAddGroup, actionRemoveGroup;
    
    /**
     * iAssignId identifies the rollout-config-server-assign object whose relations and attributes
     * are read and written. fWizard picks the refresh path and hides the auto-rollout heading.
     */
    Integer iRolloutId;
    Integer iServerId;
    Integer iAssignId;
    Boolean fWizard;
    
    private JPanel StatusPanel;
    private JCheckBox cbAutoRollout;
    /**
     * Computed once in the constructor, so rights that change later are not reflected until a new
     * table is created.
     */
    private boolean fModifyRollout = false;

    /**
     * Target list to invalidate after a change; it stays null until SetRolloutTargetsTable is
     * called.
     */
    private DataTableRolloutTargetList tableTargets;
        
    public DataTableRolloutDeviceGroup(DefaultMutableTreeNode nodeParent, ConsoleNodeServices services, String strDefTitle,Integer RolloutId, Integer AssignId, Integer ServerId, Boolean Wizard, boolean fReadOnly)
    {
        super(nodeParent, services, strDefTitle, fReadOnly);
        
        iRolloutId = RolloutId;
        iAssignId = AssignId;
        iServerId = ServerId;
        fWizard = Wizard;
        
        // No owner is notified until SetOwner supplies one.
        nodeOwner = null;
                
        // The group id and icon name live in hidden columns, so the unassign and icon code can
        // read them per row without showing them.
        colGroupName = AddColumn(WidgetLocale.Lookup("_COLNAME_GROUP_"));
        colGroupId = AddHiddenColumn("");
        colIcon = AddHiddenColumn(""); 
        
        // Declared final so the anonymous action items below can capture it; the capability is
        // checked only here.
        final boolean fAssign = CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_ROLLOUTEXECUTE);
        fModifyRollout = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_DEVICE, GetConsole(), 
                                                      iRolloutId, Handler.OBJECTTYPE_ROLLOUT, Handler.CAPOPERATION_ASSIGN);
        
        //assign actions
        actionAddGroup = new ActionItem("_ACTION_ASSIGN_DEVICEGROUP_","_TOOLTIP_ASSIGN_ROLLOUTDEVICEGROUP_","menus/link.png", EVENT_ASSIGN_GROUP, this,1)
        {
            // Assigning does not depend on the selection, so only the two rights decide it.
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                setEnabled(fAssign && DataTableRolloutDeviceGroup.this.fModifyRollout);
            }
        };
        actionRemoveGroup = new ActionItem("_ACTION_UNASSIGN_DEVICEGROUP_","_TOOLTIP_UNASSIGN_ROLLOUTDEVICEGROUP_","menus/unlink.png", EVENT_UNASSIGN_GROUP, this,2,KeyEvent.VK_DELETE,0)
        {
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                // Unassigning needs at least one selected row and both rights; with nothing
                // selected it is always disabled.
                if (DataTableRolloutDeviceGroup.this.GetSelectedRows().size() >= 1)
                {
                    setEnabled(fAssign && DataTableRolloutDeviceGroup.this.fModifyRollout);
                }
                else
                {
                    setEnabled(false);
                }
            }
        };
        
        // Builds the checkbox heading; the checkbox must exist before Reload sets its state.
        AddStatusFilter();
    } 
    
    /**
     * Only the ZONE_TABLE_MISC layer gets both actions; any other layer gets an empty vector.
     */
    public Vector GetActionLayer(int nLayer)
    {
        Vector actions = new Vector();
        
        switch(nLayer)
        {
        case DynamicActions.ZONE_TABLE_MISC:
            actions.add(actionAddGroup);
            actions.add(actionRemoveGroup);
        }
        
        return(actions);
    }

    public void AddStatusFilter()
    {   
        
        // Uses the row font preferences so the heading text matches the table rows.
        Font f = new Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));

        StatusPanel = new JPanel();
        
        StatusPanel.setLayout(new GridBagLayout());
        
        JLabel labelAutoRollout = new JLabel();
        labelAutoRollout.setText(WidgetLocale.Lookup("_MISC_AUTOROLLOUT_"));
        labelAutoRollout.setFont(f);
        
        cbAutoRollout = new JCheckBox();
        cbAutoRollout.setFont(f);
        // Clicking the checkbox comes back here as EVENT_CHECK_CHANGED.
        cbAutoRollout.setActionCommand(EVENT_CHECK_CHANGED);
        cbAutoRollout.addActionListener(this);
        
        GridBagConstraints gridBC = new GridBagConstraints();
        gridBC.gridx = 0;
        gridBC.gridy = 0;
        gridBC.insets = new Insets(5,5,5,5);
        GridBagConstraints cbBC = new GridBagConstraints();
        cbBC.gridx = 1;
        cbBC.gridy = 0;
        cbBC.insets = new Insets(5,5,5,5);
        
        // In wizard mode the panel and checkbox are still built but never attached as heading.
        // Reload can still set the checkbox without checking for null.
        if (!fWizard)
        {
            StatusPanel.add(labelAutoRollout,gridBC);
            labelAutoRolloutBalloon = new BalloonTip( labelAutoRollout,"_MISC_AUTOROLLOUT_" );
            
            StatusPanel.add(cbAutoRollout,cbBC);
            cbAutoRolloutBalloon = new BalloonTip( cbAutoRollout,"_MISC_AUTOROLLOUT_" );
            
            SetHeadingPanel(StatusPanel);
        }
    }
    
    public void SetRolloutTargetsTable(DataTableRolloutTargetList tableList)
    {
        tableTargets = tableList;  
    }
    
    /**
     * The remaining overrides make the table read-only for clipboard and edit operations.
     */
    public String GetOnlineHelpID()
    {
        return("rollout/topic_targets");
    }    
    public boolean CanPaste()
    {
        return(false);
    }
    public boolean CanCopySelection()
    {
        return(false);
    }
    public boolean CanEditSelection()
    {
        return(false);
    }    
           
    /**
     * Every row is reported as a device group, whatever the row index.
     */
    public String GetRowObjectType(int nRow)
    {
        return(Handler.OBJECTTYPE_DEVICE_GROUP);
    }   
    
    public String GetRowObjectName(int nRow)
    {
        return colGroupName.GetAt(nRow).toString();
    }   
    
    /**
     * Ignores strSource and always returns the device group object type.
     */
    public String GetPatchedConfirmationString(String strSource)
    {
        return Handler.OBJECTTYPE_DEVICE_GROUP;
    }   

    /**
     * Rows are replaced before the checkbox is updated. If the attribute is absent, the checkbox
     * falls back to unchecked. A programmatic setSelected on a Swing checkbox fires no
     * ActionEvent, so reloading never reopens the confirmation dialog.
     */
    public void Reload()
    {
        RemoveAllRows();
        AddListRow(GetData());
        Boolean fAutoRollout = false;
        Hashtable SeverAttribs = new Hashtable();
       
        Hashtable Attribs = ObjectTools.GetAttributes(iAssignId,Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS,GetConsole());
        
        if (Attribs.containsKey("_DB_ATTR_AUTOROLLOUT_"))
        {
            fAutoRollout = (Boolean)Attribs.get("_DB_ATTR_AUTOROLLOUT_");
        }
        
        cbAutoRollout.setSelected(fAutoRollout);
        
        // The superclass reload runs last, after rows and checkbox are current.
        super.Reload();
    }

    /**
     * Builds one positional row per related group. For example, two related groups give two
     * vectors of [name, id, icon]. If the proxy action fails or returns no values, the result is
     * empty and the table shows no rows.
     */
    public Vector GetData()
    {
        Vector colRolloutDeviceGroups = new Vector();

        AgentXmlProxy proxy = consoleServices.GetAgentProxy();
        
        Hashtable paramsGroupIds = new Hashtable();
        paramsGroupIds.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS);
        paramsGroupIds.put(Handler.DB_PARAM_OBJECTID,iAssignId);
        paramsGroupIds.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELNAME_ROLLOUTDEVICEGROUP);
        
        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, paramsGroupIds))
        {       	
            Vector colCurrentGroups = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            
            if(colCurrentGroups != null)
            {            
                for (int nIndex = 0; nIndex < colCurrentGroups.size(); nIndex++)            	
                {
                    Hashtable hashCurrentValue = (Hashtable) colCurrentGroups.elementAt(nIndex);
                    String strObjectName = (String) hashCurrentValue.get(Handler.DB_PARAM_OBJECTNAME);
                    Integer nObjectId = (Integer) hashCurrentValue.get(Handler.DB_PARAM_OBJECTID);
                    String strSmallIconName = (String) hashCurrentValue.get(Handler.DB_PARAM_OBJECTSMALLICON);

                    Vector colInstalledServer = new Vector();
                    colInstalledServer.add(strObjectName);
                    colInstalledServer.add(nObjectId);
                    colInstalledServer.add(strSmallIconName);

                    colRolloutDeviceGroups.add(colInstalledServer);
                }
            }
        }
        
        proxy = null;
        
        return (colRolloutDeviceGroups);
    }

    /**
     * The icon name comes from the hidden column filled by GetData.
     */
    public ImageIcon GetRowIcon(int nRow)
    {
        return IconTable.LoadImageIcon((String)colIcon.GetAt(nRow));
    }

    /**
     * Dispatches on the action command; unknown commands fall through to the superclass.
     */
    public void actionPerformed(ActionEvent e)
    {
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        
        if (e.getActionCommand().equals(EVENT_ASSIGN_GROUP))
        {

            // The popup lists device groups for the rollout. SaveUserInput runs with the chosen
            // groups, sends one add request and closes the window.
            new SelectObjectPopup(GetConsole(),iRolloutId,Handler.OBJECTTYPE_ROLLOUTPUSH,Handler.OBJECTTYPE_DEVICE_GROUP,
                    Handler.OBJECTTYPE_DEVICE_GROUP,"_WINTITLE_SELECTDEVICEGROUP_POPUP_","_POPUP_SELECTDEVICEGROUP_NOTE_",null,
                    SelectBasePopup.SELECT_GROUP, true)
            {
                public void SaveUserInput(Vector listGroups)
                {
                    AgentXmlProxy proxy = consoleServices.GetAgentProxy();
                    
                    Vector listGroupIds = new Vector();
                    boolean fOk;

                    // Only the object id of each chosen entry is used to build the request.
                    for (int nIndex = 0; nIndex < listGroups.size(); nIndex++)
                    {
                        Hashtable agentResponse = (Hashtable) listGroups.elementAt(nIndex);

                        String SmallIcon = (String)agentResponse.get(Handler.DB_PARAM_OBJECTSMALLICON);
                        Integer nAddGroupId = (Integer)agentResponse.get(Handler.DB_PARAM_OBJECTID);
                        String strGroupName = (String)agentResponse.get(Handler.DB_PARAM_OBJECTNAME);

                        listGroupIds.add(nAddGroupId);
                    }

                    // An empty selection sends nothing, but the window still closes.
                    if(listGroupIds.size() > 0)
                    {                    
                        // The add request passes the assignment id under DB_PARAM_OBJECTID, with
                        // the group id list nested under DB_PARAM_VALUES.
                        Hashtable paramsAddGroups = new Hashtable();
                        paramsAddGroups.put(Handler.DB_PARAM_GROUPID,listGroupIds);
                        Hashtable paramsRollout = new Hashtable();
                        paramsRollout.put(Handler.DB_PARAM_ROLLOUTID, DataTableRolloutDeviceGroup.this.iRolloutId);
                        paramsRollout.put(Handler.DB_PARAM_OBJECTID, DataTableRolloutDeviceGroup.this.iAssignId);
                        paramsRollout.put(Handler.DB_PARAM_VALUES,paramsAddGroups);

                        fOk = proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS, paramsRollout);
                        
                        if (fOk)
                        {
                            // On success the refresh follows the same wizard/non-wizard split as
                            // the outer handler, but here the target list is not invalidated.
                            if (DataTableRolloutDeviceGroup.this.fWizard)
                            {
                                DataTableRolloutDeviceGroup.this.Reload();
                            }
                            else
                            {
                                GetConsole().RefreshCurrentlySelectedPane();
                                if (DataTableRolloutDeviceGroup.this.nodeOwner != null) 
                                {
                                    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EVENT_CONFIG_CHANGED);
                                    
                                    DataTableRolloutDeviceGroup.this.nodeOwner.actionPerformed(e);
                                }                     
                            }
                        }
                    }

                    CloseWindow();
                }
            }.setVisible(true);       

            // Once setVisible returns, the table is refreshed again with the same split; in
            // non-wizard mode the target list is also invalidated and the owner notified.
            if (fWizard)
            {
                Reload();
            }
            else
            {
                GetConsole().RefreshCurrentlySelectedPane();
                tableTargets.InvalidateData();
                if (nodeOwner != null) 
                {
                    ActionEvent eCfg = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EVENT_CONFIG_CHANGED);
                    
                    nodeOwner.actionPerformed(eCfg);
                } 
            }
        }
        else if (e.getActionCommand().equals(EVENT_UNASSIGN_GROUP))
        {
            // Selected rows are row indices; the group ids are read from the hidden id column. For
            // example, selecting rows 0 and 2 sends the ids stored in those two rows.
            Vector selectedRows = GetSelectedRows();

            Vector vecRolloutDeviceGroupIds = new Vector();
            for (int i = 0; i < selectedRows.size(); i++)
            {
                vecRolloutDeviceGroupIds.add((Integer) colGroupId.GetAt((Integer) selectedRows.elementAt(i)));
            }
            
            Hashtable paramsGroupIds = new Hashtable();
            paramsGroupIds.put(Handler.DB_PARAM_GROUPID,vecRolloutDeviceGroupIds);
            Hashtable paramsRollout = new Hashtable();
            paramsRollout.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
            // The remove request passes the assignment id under DB_PARAM_ASSIGNID, whereas the add
            // request uses DB_PARAM_OBJECTID.
            paramsRollout.put(Handler.DB_PARAM_ASSIGNID,iAssignId);
            paramsRollout.put(Handler.DB_PARAM_VALUES,paramsGroupIds);

            boolean fOk = proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTREMOVETARGETS, paramsRollout);        
            
            // Nothing is refreshed when the removal fails, so the rows stay as they were.
            if (fOk)
            {
                if (fWizard)
                {
                    Reload();
                }
                else
                {
                    GetConsole().RefreshCurrentlySelectedPane();
                    tableTargets.InvalidateData();
                    if (nodeOwner != null) 
                    {
                        ActionEvent e2 = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EVENT_CONFIG_CHANGED);
                        
                        nodeOwner.actionPerformed(e2);
                    } 
                }
            }
        }
        else if (e.getActionCommand().equals(EVENT_CHECK_CHANGED))
        {
            // When the action fires, the checkbox already shows its new state, so the message
            // matches what the user just turned on or off.
            String strMessage = "_MESSAGEBOX_ROLLOUT_AUTOROLLOUTON_";
            
            if (!cbAutoRollout.isSelected())
            {
                strMessage = "_MESSAGEBOX_ROLLOUT_AUTOROLLOUTOFF_";
            }
            
            int nResponse = OptionPane.ShowConfirmDialog(
                    GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                    WidgetLocale.Lookup(strMessage),OptionPane.QUESTION_MESSAGE);

            // Only a yes answer writes the attribute. Reload then runs in every case and re-reads
            // it, so a declined change puts the checkbox back to the stored value.
            if (nResponse == OptionPane.YES_OPTION)
            {
                Hashtable attributes = new Hashtable();
                attributes.put("_DB_ATTR_AUTOROLLOUT_",cbAutoRollout.isSelected());
                ObjectTools.SetAttributes(iAssignId, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, attributes, GetConsole());
                
                // Refreshes the target list only if one was linked.
                if (tableTargets != null)
                {
                    tableTargets.InvalidateData();
                }
            }
            
            Reload();
        }
        else
        {
            super.actionPerformed(e);
        }

        proxy = null;
    }

    /**
     * Changing the assignment id does not reload; the next Reload and any later action use the new
     * id.
     */
    public void SetAssignId(Integer iId)
    {
        iAssignId = iId;
    }

    public void SetServerId(Integer iId)
    {
        iServerId = iId;
    }

    /**
     * The owner receives EVENT_CONFIG_CHANGED after non-wizard changes.
     */
    public void SetOwner(ConsoleNode nOwner)
    {
        nodeOwner = nOwner;
    }

    private ConsoleNode nodeOwner;
    
    /**
     * The tooltips for the heading label and checkbox are kept in fields; they are created only
     * when the heading is shown.
     */
    private BalloonTip cbAutoRolloutBalloon; 
    private BalloonTip labelAutoRolloutBalloon;
}
