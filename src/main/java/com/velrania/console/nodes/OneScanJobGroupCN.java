/*
 * Builds the console tree node for a scan-job folder that belongs to one scanner device, and lists
 * its subfolders and scan jobs through the inherited related-set machinery. The constructor
 * computes three permission flags once. The enablement checks of the three toolbar actions read
 * those flags, and GetActionLayer adds the actions to the tree and table menus. When an action
 * fires, actionPerformed matches its command string against the EVENT_* constants. It then creates
 * a folder or job, links it to the scanner and opens its property editor, or it opens the scan-job
 * wizard.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.VulnerabilityManagementWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OneScanJobGroupCN extends ObjectRelatedsetConsoleNode
{

    public OneScanJobGroupCN(Integer integer, String s, Integer integerScannerId, ConsoleNodeServices consolenodeservices, AgentXmlProxy agentxmlproxy)
    {
        // The related set is this folder's children of type scan-job folder or scan job;
        // InstantiateEntry turns each row into a node.
        super(s, "Persistency.ScanPortGroup", consolenodeservices, Handler.OBJECTTYPE_SCANJOB_FOLDER, integer, Handler.OBJECTTYPE_SCANJOB_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_SCANJOB, null);
        // The flags start false and are computed once below, so permission changes after
        // construction are not reflected in action enablement.
        fAssign = false;
        fManage = false;
        fWriteAccess = false;

        iScannerId = integerScannerId;
        clientAgent = agentxmlproxy;

        // fManage means the user may write scan jobs in general; fAssign additionally needs the
        // scan-job-assign capability plus assign access on this node's scanner device.
        fManage = CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_SCANJOB, Handler.CAPOPERATION_WRITE, false);
        if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANJOBASSIGN) && ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_SCANJOB_FOLDER, GetConsole(), iScannerId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN))
            fAssign = true;

        // Write access is checked on this particular folder, and only the wizard requires it.
        fWriteAccess = ObjectTools.CheckAdminAccess(integer, Handler.OBJECTTYPE_SCANJOB_FOLDER, GetConsole(), Handler.CAPOPERATION_WRITE);

        // The command string "create_folder" equals EVENT_CREATE_FOLDER, which is how
        // actionPerformed routes clicks on this item.
        actionCreateFolder = new ActionItem("_ACTION_CREATE_SCANJOBFOLDER_", "_TOOLTIP_CREATE_SCANJOBFOLDER_", "menus/folder_create.png", "create_folder", this, 1) {

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    if(fManage && fAssign)
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            };

        actionCreate = new ActionItem("_ACTION_CREATE_SCANJOB_", "_TOOLTIP_CREATE_SCANJOB_", "vulnerabilitymanagement/scanjob_create.gif", "create_entry", this, 1) {

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    if(fManage && fAssign)
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            };

        actionWizard = new ActionItem("_ACTION_WIZARD_SCANJOB_", "_TOOLTIP_WIZARD_SCANJOB_", "vulnerabilitymanagement/scanjob_wizard.gif", "event_wizard", this, 1) {

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // The wizard needs all three flags, whereas the two create actions need only
                    // fManage and fAssign.
                    if(fManage && fAssign && fWriteAccess)
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            };
    }

    public Vector GetActionLayer(int i)
    {
        Vector vector = super.GetActionLayer(i);
        // A null layer from the superclass is replaced by an empty Vector so the additions below
        // never hit a null.
        if(vector == null)
            vector = new Vector();
        // Because && binds tighter than ||, the tree menu always gets the three actions, while the
        // table menu gets them only when the children table is the selected pane.
        if(i == DynamicActions.ZONE_JTREE_MISC || i == DynamicActions.ZONE_TABLE_MISC && (GetSelectedPane() == GetChildrenTable()))
        {
            vector.add(actionCreateFolder);
            vector.add(actionCreate);
            vector.add(actionWizard);
        }
        return vector;
    }

    public String GetOnlineHelpID()
    {
        return "vm/vm_con_individual_scanner_assscans";
    }

    public void FinishInitialisation()
    {
        // The general attribute tab is inserted at index 0 before super.FinishInitialisation, so
        // it comes ahead of any panes the superclass adds; the security panel is added afterwards.
        tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_SCANJOB_FOLDER, GetConsole(), "PersistencyAttributCN", true);
        AddPane(tableParams, "_TABNAME_GENERAL_", 0);
        super.FinishInitialisation();

        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_SCANJOB_FOLDER;
    }

    public Integer GetScanner()
    {
        return iScannerId;
    }

    
    /**
     * s1 is the row's object type: subfolders get a new folder node carrying the same scanner id,
     * so nested folders stay bound to that scanner, and every other type becomes a scheduled-job
     * node.
     */
    public ConsoleNode InstantiateEntry(String s, String s1, Integer integer)
    {
        if(s1.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER))
            return new OneScanJobGroupCN(integer, s, iScannerId, GetConsole(),clientAgent);
        else
            return new OneScheduledJobCN(integer, s, GetConsole(), clientAgent);
    }

    
    public void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getActionCommand().equals(EVENT_CREATE_FOLDER))
        {
            // The same buffer is passed to CreateBasicObject and its contents are later used as
            // the name shown in the property editor.
            StringBuffer stringbuffer = new StringBuffer("_DB_NEW_SCANJOBFOLDER_");
            Integer integer = ObjectTools.CreateBasicObject(stringbuffer, Handler.OBJECTTYPE_SCANJOB_FOLDER, Handler.OBJECTTYPE_SCANJOB_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole());
            // A returned id of 0 is treated as failure, and nothing further happens for the
            // folder.
            if(integer.intValue() != 0)
            {
                // Links the scanner device to the new folder; a nonzero result is an error code,
                // e.g. 5 is shown through the locale key "_ERRORCODE_5_".
                int i = ObjectTools.CreateRelation(iScannerId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_SCANJOB_FOLDER, integer, Handler.DB_RELATION_SCANJOBSCANNER, GetConsole());
                if(i != 0)
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup((new StringBuilder("_ERRORCODE_")).append(i).append("_").toString()), OptionPane.ERROR_MESSAGE);
                // The property editor opens even when the scanner relation failed, because the
                // object itself was created.
                GetTargetTable().EditObjectProperties(Handler.OBJECTTYPE_SCANJOB_FOLDER, integer, stringbuffer.toString(), GetConsole());
            }
        } else
        if(actionevent.getActionCommand().equals(EVENT_CREATE_ENTRY))
        {
            StringBuffer stringbuffer1 = new StringBuffer("_DB_NEW_SCANJOB_");
            // Same flow as folder creation, but the scan job is attached as a direct member
            // instead of a direct subgroup.
            Integer integer1 = ObjectTools.CreateBasicObject(stringbuffer1, Handler.OBJECTTYPE_SCANJOB, Handler.OBJECTTYPE_SCANJOB_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole());
            if(integer1.intValue() != 0)
            {
                int j = ObjectTools.CreateRelation(iScannerId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_SCANJOB, integer1, Handler.DB_RELATION_SCANJOBSCANNER, GetConsole());
                if(j != 0)
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup((new StringBuilder("_ERRORCODE_")).append(j).append("_").toString()), OptionPane.ERROR_MESSAGE);
                GetTargetTable().EditObjectProperties(Handler.OBJECTTYPE_SCANJOB, integer1, stringbuffer1.toString(), GetConsole());
            } else
            {
                System.out.println("FAILED Create Object!! ************************");
            }
        } else
        if(actionevent.getActionCommand().equals(EVENT_WIZARD))
            (new VulnerabilityManagementWizardPopup(iScannerId, GetObjectId(), GetConsole())).setVisible(true);
        else
            super.actionPerformed(actionevent);
    }

    /**
     * Scan-job folder nodes cannot be cut.
     */
    protected boolean CanCutNode()
    {
        return false;
    }

    private ConsolePaneDataTable tableParams;
    /**
     * Scanner device id shared by the permission checks, the created relations, child folders and
     * the wizard.
     */
    private Integer iScannerId;
    private boolean fAssign;
    private boolean fManage;
    private boolean fWriteAccess;
    private AgentXmlProxy clientAgent;
    private ActionItem actionCreate;
    private ActionItem actionCreateFolder;
    private ActionItem actionWizard;
    public static final String EVENT_CREATE_FOLDER = "create_folder";
    public static final String EVENT_CREATE_ENTRY = "create_entry";
    public static final String EVENT_WIZARD = "event_wizard";

}
