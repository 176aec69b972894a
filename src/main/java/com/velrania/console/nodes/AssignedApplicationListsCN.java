/*
 * Shows, in a sortable console table, the application lists to which one managed application
 * belongs, and lets a user add that application to lists or remove it from them.
 * FinishInitialisation builds the table as an anonymous subclass. Its Reload asks the agent proxy
 * for related objects and fills three visible columns and three hidden ones with list id,
 * assignment id and icon path. The table's add and remove actions send their commands back to
 * actionPerformed. There, after an assign-access check, the code either opens a popup or destroys
 * relations one list at a time, then reloads the table by hand.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ApplicationAddAppListsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ApplicationTools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Both capability names are fixed in the constructor, so every instance checks the
 * application-list read and manage rights, whatever object type it is given.
 */
public class AssignedApplicationListsCN extends ConsoleNodeAssign implements ActionListener
{

    private String strParent;
    /**
     * Id of the managed application whose lists are shown; Reload queries with it, and removal
     * uses it as the source side of each relation.
     */
    private Integer iParentId;
    private String strObjectType;
    private String strCapability;
    private String strCapabilityManage;

    private Vector vecStatus;

    // GUI variables ***************************************************
    private DataTableSorting tableApplicationLists;

    // Table View
    private DataColumn colAppListsName;
    /**
     * Hidden column with the list's own object id; it is used for navigation and as the id passed
     * to relation removal.
     */
    private DataColumn colId;
    /**
     * Hidden column with the assignment id, reported as each row's object id.
     */
    private DataColumn colAssignId;
    /**
     * Hidden column with the small icon path that GetRowIcon loads.
     */
    private DataColumn colIcon;

    private ConsoleNodeServices consoleNodeServices;

    public AssignedApplicationListsCN(ConsoleNodeServices pConsoleNodeServices, String pParent, Integer pId, String pObjectType)
    {
        super(WidgetLocale.Lookup("_NODENAME_ASSIGNEDAPPLICATIONLISTS_"), pConsoleNodeServices, false);
        consoleNodeServices = pConsoleNodeServices;
        strParent = pParent;
        iParentId = pId;
        strObjectType = pObjectType;
        strCapability = Handler.DB_CAPABILITY_APPLISTSREAD;
        strCapabilityManage = Handler.DB_CAPABILITY_APPLISTSMANAGE;
    }

    public String GetOnlineHelpID()
    {
        return "inventory/con_appmgmt_assigned_applists";
    }

    public void FinishInitialisation()
    {
        // Visible and hidden columns are added after this subclass is built, and the values Reload
        // puts in each row must follow that same column order.
        tableApplicationLists = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true)
        {
            public Vector GetActionLayer(final int layer)
            {
                Vector vActions = new Vector();
                // Actions exist only for the misc table zone; any other layer gets an empty
                // vector.
                if (layer == DynamicActions.ZONE_TABLE_MISC)
                {
                    vActions.add(new ActionItem("_ACTION_ADD_APPLICATIONTOLIST_", "_TOOLTIP_ADD_APPLICATIONTOLIST_", "application/applists_plus.png", AssignedApplicationListsCN.EVENT_ADDTOLIST, AssignedApplicationListsCN.this, 1)
                    {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                        {
                            // Enabling depends only on the manage capability, not on the
                            // selection, so both actions stay enabled with no rows selected;
                            // actionPerformed copes with a null selection.
                            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapabilityManage))
                            {
                                setEnabled(false);
                            }
                            else
                            {
                                setEnabled(true);
                            }
                        }
                    });
                    vActions.add(new ActionItem("_ACTION_REMOVE_APPLICATIONFROMLIST_", "_TOOLTIP_REMOVE_APPLICATIONFROMLIST_", "application/applists_minus.png", AssignedApplicationListsCN.EVENT_REMOVEFROMLIST, AssignedApplicationListsCN.this, 2)
                    {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                        {
                            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapabilityManage))
                            {
                                setEnabled(false);
                            }
                            else
                            {
                                setEnabled(true);
                            }

                        }
                    });
                }
                return vActions;
            }

            public void Reload()
            {
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                Hashtable hParams;
                // Rows are cleared before the read-capability check, so a user without that right
                // sees an empty table rather than stale rows.
                RemoveAllRows();
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
                {
                    hParams = new Hashtable();
                    hParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_MANAGEDAPPLICATION);
                    hParams.put(Handler.DB_PARAM_TYPE, strObjectType);
                    hParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
                    hParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONAPPLISTS);
                    // If the action fails or returns no values, the table is left empty after the
                    // clear above.
                    if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hParams))
                    {
                        Vector vTable = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vTable != null)
                        {
                            vecStatus = new Vector();
                            Vector vDataTable = new Vector();
                            for (int i = 0; i < vTable.size(); i++)
                            {
                                Vector vTableRow = new Vector();
                                Hashtable hRow = (Hashtable) vTable.elementAt(i);
                                String strName = (String) hRow.get(Handler.DB_PARAM_OBJECTNAME);
                                Integer iId = (Integer) hRow.get(Handler.DB_PARAM_OBJECTID);
                                Integer iAssignId = (Integer) hRow.get(Handler.DB_PARAM_ASSIGNID);
                                String strType = (String) hRow.get(Handler.DB_PARAM_TYPE);
                                String strCreateTime = (String) hRow.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
                                // Values go in column order: name, localised type, formatted
                                // assign time, list id, assignment id, icon. For a row with list
                                // id 12 and assignment id 40, GetRowObjectToGoId returns 12 and
                                // GetRowObjectId returns 40.
                                vTableRow.add(strName);
                                vTableRow.add(WidgetLocale.Lookup(strType));
                                vTableRow.add(DateTools.FormatAs(strCreateTime, GetConsole()));
                                vTableRow.add(iId);
                                vTableRow.add(iAssignId);
                                vTableRow.add((String) hRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
                                vDataTable.add(vTableRow);
                            }
                            tableApplicationLists.AddListRow(vDataTable);
                        }
                    }
                }
                // The base reload runs after the rows are added, whether or not any data was
                // loaded.
                super.Reload();
                proxy = null;
            }

            public Integer GetRowObjectId(int pRow)
            {
                return (Integer) colAssignId.GetAt(pRow);
            }

            public Integer GetRowObjectToGoId(int pRow)
            {
                return (Integer) colId.GetAt(pRow);
            }

            public String GetRowObjectName(int pRow)
            {
                return (String) colAppListsName.GetAt(pRow);
            }

            public String GetRowObjectType(int pRow)
            {
                // Every row reports the node's object type, not the type read from the row.
                return strObjectType;
            }

            public boolean CanDestroySelection()
            {
                // This and the next four overrides return false, so destroy, edit, cut, copy and
                // paste are never offered for these rows.
                return false;
            }

            public boolean CanEditSelection()
            {
                return false;
            }

            public boolean CanCutSelection()
            {
                return false;
            }

            public boolean CanCopySelection()
            {
                return false;
            }

            public boolean CanPaste()
            {
                return false;
            }

            public ImageIcon GetRowIcon(int pRow)
            {
                return IconTable.LoadImageIcon((String) colIcon.GetAt(pRow));
            }
        };
        // With auto-refresh off, the table changes only through the explicit Reload calls in
        // actionPerformed.
        tableApplicationLists.SetIsAutoRefresh(false);

        colAppListsName = tableApplicationLists.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        tableApplicationLists.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

        // The assign-time column is paired with the same create-time attribute that Reload reads
        // for it.
        tableApplicationLists.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_ATTRNAME_GENERAL_CREATETIME);
        // Hidden columns come after the three visible ones, matching the fourth to sixth values of
        // each row.
        colId = tableApplicationLists.AddHiddenColumn("");
        colAssignId = tableApplicationLists.AddHiddenColumn("");
        colIcon = tableApplicationLists.AddHiddenColumn("");

        AddPane(tableApplicationLists, "");
    }

    public String GetEntryName()
    {
        // The entry name is the text of this node's parent in the tree.
        return GetJTreeNode().getParent().toString();
    }

    public Integer GetObjectId()
    {
        // Reports 0 as its own object id; the application id is kept separately in iParentId.
        return new Integer(0);
    }

    public String GetObjectType()
    {
        return strObjectType;
    }

    protected boolean CanDestroyNode()
    {
        return false;
    }

    protected String GetAssignObjectType(int pTab)
    {
        // The same assign type is returned for every tab.
        return Handler.OBJECTTYPE_APPLICATIONLISTS;
    }

    public void actionPerformed(ActionEvent pEvent)
    {
        // Commands are matched against the event constants at the end of the class; any other
        // command goes to the base class.
        if (pEvent.getActionCommand().equals(EVENT_ADDTOLIST))
        {
            // Both commands need assign access on the parent object; without it, error code 12 is
            // shown and nothing changes.
            if (!ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), Handler.CAPOPERATION_ASSIGN))
            {
                 OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            }
            else
            {
                Vector vObject = new Vector();
                vObject.add(iParentId);
                // The popup gets the parent id wrapped in a one-element vector.
                ApplicationAddAppListsPopup addappsplpopup = new ApplicationAddAppListsPopup(GetConsole(), strObjectType, Handler.OBJECTTYPE_APPLICATION, vObject);
                addappsplpopup.setVisible(true);
                // Reloading is needed here because auto-refresh is off.
                tableApplicationLists.Reload();
            }
        }
        else if (pEvent.getActionCommand().equals(EVENT_REMOVEFROMLIST))
        {
            if (!ObjectTools.CheckAdminAccess(iParentId, strObjectType, GetConsole(), Handler.CAPOPERATION_ASSIGN))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            }
            else
            {
                // Selected row indexes are turned into list ids from the hidden id column, not
                // assignment ids.
                Vector vSelected = tableApplicationLists.GetSelectedRows();
                if (vSelected != null)
                {
                    Vector vApplistIDs = new Vector();
                    for (int i = 0; i < vSelected.size(); i++)
                    {
                        Integer iRow = (Integer) vSelected.elementAt(i);
                        vApplistIDs.add((Integer) colId.GetAt(iRow.intValue()));
                    }
                    // check if one of the selected lists is assigned
                    GetConsole().SetPreference("SemiAutomaticActivation", "0");
                    // The preference was reset to "0" above, so it becomes "1" only when a
                    // selected list is assigned and the user answers yes.
                    if (ApplicationTools.IsAnApplicationsListAssigned(vApplistIDs, Handler.OBJECTTYPE_APPLICATIONLISTS, GetConsole()) == true)
                    {
                        // ask the user if the application shall be activated
                        int itmp = OptionPane.ShowConfirmDialog(GetConsole(),
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"),
                                OptionPane.QUESTION_MESSAGE);
                        if (itmp == OptionPane.YES_OPTION)
                        {
                            GetConsole().SetPreference("SemiAutomaticActivation", "1");
                        }
                    }
                    // Preferences are sent before any relation is destroyed, so the stored value
                    // is already updated when the removals run.
                    GetConsole().SendAllAdminPrefToDb();

                    // remove from the selected lists
                    for (int i = 0; i < vApplistIDs.size(); i++)
                    {
                        // Each removal uses the relation name from the application-list side, not
                        // the one Reload queries with; a return code of 0 counts as success.
                        int iCode = ObjectTools.DestroyRelation(iParentId, Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.OBJECTTYPE_APPLICATIONLISTS, (Integer) vApplistIDs.elementAt(i), Handler.DB_RELATION_APPLISTSAPPLICATION, GetConsole());
                        // A failed removal is printed and shown to the user, and the loop goes on
                        // with the remaining lists.
                        if (iCode != 0)
                        {
                            System.out.println("*** ErrorCode " + iCode);
                            // The message key is built from the code, so code 7 looks up
                            // "_ERRORCODE_7_".
                            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iCode + "_"), OptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                // Runs even when nothing was selected, which still refreshes the table.
                tableApplicationLists.Reload();
            }
        }
        else
        {
            // Commands not handled here go to ConsoleNodeAssign.
            super.actionPerformed(pEvent);
        }
    }
// *****************************************************************************
// - Event Constants
// *****************************************************************************
    public static final String EVENT_ADDTOLIST = "event_addtolist";
    /**
     * Both constants are passed as the action commands of the table's ActionItems and compared in
     * actionPerformed.
     */
    public static final String EVENT_REMOVEFROMLIST= "event_removefromlist";
}
