/*
 * Shows which administrators and administrator groups hold read, write and assign rights on one
 * object, and lets the user remove or change those assignments. Reload fetches the assigned rights
 * from the agent proxy and FillAdminRightAccessTable turns each result into a row of visible text
 * columns plus hidden columns holding the raw type, id, right codes and icon path. Rows whose
 * right comes through a query or a group are not editable, and that test decides whether the
 * delete action is enabled. DestroySelectedRows and PropertiesInvoked both read the hidden columns
 * of the selected rows to build their requests and then reload the table.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AdministratorSecurityRightsPopUp;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

/**
 * Rows are filled positionally, so each vector built in FillAdminRightAccessTable must keep the
 * exact order of the columns added in the constructor.
 */
public class DataTableSecurity extends DataTableSorting  {
    private Vector         vecIconsNames = null;
    private Boolean        fIsGroup;

    /**
     * Id and type of the object whose rights are listed; both are sent with every fetch, unassign
     * and edit request.
     */
    private Integer        iObjectId;
    private String         strObjectType;

    private DataColumn     colAdmin;
    private DataColumn     colViaQuery;
    private DataColumn     colViaGroup;
    private DataColumn     colTranslateRead;
    private DataColumn     colTranslateWrite;
    private DataColumn     colTranslateAssign;

    /**
     * Hidden columns carry the raw data actions need: admin object type and id, the three right
     * codes as Integers (2 allow, 0 deny, else not defined), and the icon path.
     */
    private DataColumn     colType;
    private DataColumn     colId;
    private DataColumn     colRead;
    private DataColumn     colWrite;
    private DataColumn     colAssign;
    private DataColumn     colIcon;


    public DataTableSecurity (Integer iId, String strType, ConsoleNodeServices _consoleNodeServices, String strTitle, boolean fHasPanes) {
        super(null, _consoleNodeServices, strTitle, fHasPanes);

        iObjectId     = iId;
        strObjectType = strType;


        // add columns, and remember them (to identify columns)
        colAdmin           = AddColumn (WidgetLocale.Lookup ("_COLNAME_ADMINISTRATORS_"));
        colViaQuery        = AddColumn (WidgetLocale.Lookup ("_COLNAME_VIAQUERY_"));
        colViaGroup        = AddColumn (WidgetLocale.Lookup ("_COLNAME_VIAGROUP_"));
        colTranslateRead   = AddColumn (WidgetLocale.Lookup ("_COLNAME_ADMINISTRATORS_READ_"));
        colTranslateWrite  = AddColumn (WidgetLocale.Lookup ("_COLNAME_ADMINISTRATORS_WRITE_"));
        colTranslateAssign = AddColumn (WidgetLocale.Lookup ("_COLNAME_ADMINISTRATORS_ASSIGN_"));


        colType   = AddHiddenColumn ("");
        colId     = AddHiddenColumn ("");
        colRead   = AddHiddenColumn ("");
        colWrite  = AddHiddenColumn ("");
        colAssign = AddHiddenColumn ("");
        colIcon   = AddHiddenColumn ("");
    }


    /**
     * Fixed help page id, the same for every row.
     */
    public String GetOnlineHelpID ()
    {
        return ("fpac_introduction/fpac_concept_tab_security");
    }


    public String GetPatchedConfirmationString (String adminName)
    {
        return ("_SECURITY_");
    }


    /**
     * Direct destruction is turned off; rights are removed through the delete action, which calls
     * DestroySelectedRows.
     */
    public boolean CanDestroySelection ()
    {
        return (false);
    }


    /**
     * True only when at least one row is selected and every selected row has empty via-query and
     * via-group text, that is, each right is assigned directly. One inherited row among several
     * selected makes the whole selection uneditable.
     */
    public boolean CanEditSelection ()
    {
        int       iRow;
        String    strRights;
        Vector    vecSelectedRows;

        vecSelectedRows = GetSelectedRows ();
        if (vecSelectedRows.size () >= 1)
        {
            for (int iIndex = 0; iIndex < vecSelectedRows.size (); iIndex ++)
            {
                iRow             = ((Integer)vecSelectedRows.elementAt (iIndex)).intValue ();
                strRights        = (String)colViaQuery.GetAt (iRow);
                if (strRights.length () != 0)
                {
                    return (false);
                }

                strRights        = (String)colViaGroup.GetAt (iRow);
                if (strRights.length () != 0)
                {
                    return (false);
                }
            }

            return (true);
        }

        return (false);
    }


    /**
     * Clears rows first, so without admin read capability the table is shown empty.
     */
    public void Reload ()
    {
        RemoveAllRows ();
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD))
        {                                                                                                                   // check if user has the right
            GetAccessRights    ();
        }

        super.Reload ();
    }


    /**
     * Only the misc table zone gets actions; every other layer gets an empty vector.
     */
    public Vector GetActionLayer (int iLayer)
    {
        Vector        vecActions;

        vecActions = new Vector ();
        if (iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            vecActions.add (new ActionItem ("_ACTION_DELETE_ADMINORADMINGRP_",    "_TOOLTIP_DELETE_ADMINORADMINGRP_",   "menus/unlink.png",                  "event_deleterights",     GetConsole ().GetSelectedConsoleNode (), 2, 127, 0)
            {
                // Recomputes the delete action's enabled state on each selection change, so it is
                // disabled for empty selections or any query- or group-derived row.
                public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled (DataTableSecurity.this.CanEditSelection ());
                }
            });
            vecActions.add (new ActionItem ("_ACTION_ADD_ADMINORADMINGRP_",       "_TOOLTIP_ADD_ADMINORADMINGRP_",      "menus/link.png",                    "event_setrights",        GetConsole ().GetSelectedConsoleNode (), 1 ));
        }

        return (vecActions);
    }


    /**
     * Sends the object's type and id; rows are filled only when the action succeeds, otherwise a
     * message is printed and the table stays empty.
     */
    private void GetAccessRights ()
    {
        AgentXmlProxy     proxy = GetConsole().GetAgentProxy();
        Hashtable         htParams = null;

        vecIconsNames = new Vector ();

        htParams = new Hashtable ();
        htParams.put (Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        htParams.put (Handler.DB_PARAM_OBJECTID, iObjectId);
        if (proxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETASSIGNEDACCESSRIGHTS, htParams))
        {
            FillAdminRightAccessTable ();
        }
        else
        {
            System.out.println ("*** ObjectGetAccessRights action Failed !!!!!!!");
        }

        htParams = null;
    }


    public ImageIcon GetRowIcon(int iRow)
    {
        return (IconTable.LoadImageIcon ((String)colIcon.GetAt (iRow)));
    }


    /**
     * Reads the values field through GetLastAgentProxy, so it is only called right after the
     * successful fetch in GetAccessRights; a null or empty result adds no rows.
     */
    private void FillAdminRightAccessTable ()
    {
        int                 iRows, iIndex;
        String              strAdminObjectType;
        Hashtable           htRow;
        Vector              vecRows;
        Vector              vecGroups;

        vecRows = GetConsole().GetLastAgentProxy().GetFieldAsVector (Handler.DB_PARAM_VALUES);
        if (vecRows == null)
        {
            return;
        }

        iRows = vecRows.size ();
        if (iRows == 0)
        {
            return;
        }

        for (iIndex = 0; iIndex < iRows; iIndex ++)
        {
            htRow = (Hashtable)vecRows.elementAt (iIndex);

            vecGroups = new Vector ();
            // Visible columns first: name, via query, via group, then the three rights as
            // localized text.
            vecGroups.add ((String)htRow.get (Handler.DB_PARAM_ADMINOBJECTNAME));
            vecGroups.add ((String)htRow.get (Handler.DB_PARAM_QUERYRIGHT));
            vecGroups.add ((String)htRow.get (Handler.DB_PARAM_GROUPNAME));
            // Right codes are cast straight to Integer, so a missing code in the server row fails
            // on intValue.
            vecGroups.add (TranslateIntTORightAccess (((Integer)htRow.get (Handler.DB_PARAM_READACCESS)).intValue ()));
            vecGroups.add (TranslateIntTORightAccess (((Integer)htRow.get (Handler.DB_PARAM_WRITEACCESS)).intValue ()));
            vecGroups.add (TranslateIntTORightAccess (((Integer)htRow.get (Handler.DB_PARAM_ASSIGNACCESS)).intValue ()));

            strAdminObjectType = (String)htRow.get (Handler.DB_PARAM_ADMINOBJECTTYPE);
            // Hidden columns follow in constructor order: type, id, then the raw read, write and
            // assign codes reused by PropertiesInvoked.
            vecGroups.add  (strAdminObjectType);
            vecGroups.add  ((Integer)htRow.get (Handler.DB_PARAM_ADMINOBJECTID));
            vecGroups.add  ((Integer)htRow.get (Handler.DB_PARAM_READACCESS));
            vecGroups.add  ((Integer)htRow.get (Handler.DB_PARAM_WRITEACCESS));
            vecGroups.add  ((Integer)htRow.get (Handler.DB_PARAM_ASSIGNACCESS));

            // Icon
            if (strAdminObjectType.compareTo (Handler.OBJECTTYPE_ADMINISTRATOR) == 0)
            {
                vecGroups.add  ("admin/administrator.gif");
            }
            else
            {
                if (strAdminObjectType.compareTo (Handler.OBJECTTYPE_ADMINISTRATOR_GROUP) == 0)
                {
                    vecGroups.add  ("admingrp/admingrp.gif");
                }
            }

            AddRow         (vecGroups);
        }

        vecRows = null;
    }


    /**
     * Maps a right code to text: 2 is allow, 0 is deny and any other value, such as 1 or -1, is
     * not defined.
     */
    private String TranslateIntTORightAccess (int iAccess)
    {
        if (iAccess == 2)
        {
            return (WidgetLocale.Lookup ("_MISC_ALLOW_"));
        }
        else
        {
            if (iAccess == 0)
            {
                return (WidgetLocale.Lookup ("_MISC_DENY_"));
            }
            else
            {
                return (WidgetLocale.Lookup ("_MISC_NOTDEFINED_"));
            }

        }
    }


    public String GetRowObjectType(int iRow)
    {
        return ("_MISC_SECURITYACCESS_");
    }


    /**
     * The row's name is the administrator or group name from the first column.
     */
    public String GetRowObjectName(int iRow)
    {
        return ((String)colAdmin.GetAt (iRow));
    }


    /**
     * Removes the selected assignments one by one; without the manage capability it returns
     * without a message.
     */
    public void DestroySelectedRows()
    {
        int                 iRow, iFailure;
        AgentXmlProxy    proxy = GetConsole().GetAgentProxy();
        String              strAdminObjectType;
        Integer             iAdminObjectId;
        Hashtable           htParams;
        Vector              vecRows;

        if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYMANAGE))
        {
            return;
        }

        iFailure = 0;

        vecRows = GetSelectedRows ();
        for (int iIndex = 0; iIndex < vecRows.size (); iIndex ++)
        {
            iRow = ((Integer)vecRows.elementAt (iIndex)).intValue ();

            strAdminObjectType = (String)colType.GetAt (iRow);
            iAdminObjectId     = (Integer)colId.GetAt (iRow);
            // The write check is made against this table's object, the same for every row; each
            // refusal is counted instead of stopping the loop.
            if (ObjectTools.CheckAdminAccess (iObjectId, strObjectType, consoleServices, Handler.CAPOPERATION_WRITE))
            {
                htParams = new Hashtable ();
                htParams.put (Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                htParams.put (Handler.DB_PARAM_OBJECTID, iObjectId);

                htParams.put (Handler.DB_PARAM_ADMINOBJECTTYPE, strAdminObjectType);
                htParams.put (Handler.DB_PARAM_ADMINOBJECTID, iAdminObjectId);

                proxy.PerformAction (Handler.DB_ACTNAME_OBJECT_UNASSIGNACCESSRIGHT, htParams);
            }
            else
            {
                iFailure ++;
            }

        }

        if (iFailure != 0)
        {
            // A single error dialog is shown however many rows were refused.
            OptionPane.ShowMessageDialog (GetConsole(), WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_MESSAGEBOX_NOASSIGNRIGHT_"), JOptionPane.ERROR_MESSAGE);
        }

        // Reload runs even when nothing was removed, so the table always matches the server
        // afterwards.
        Reload ();
        htParams = null;
    }


    /**
     * Collects the selected rows the user may modify and opens the rights popup for them, seeded
     * with their shared right codes.
     */
    public void PropertiesInvoked ()
    {
        int                 iRow;
        int                 readPrivilege, writePrivilege, assignPrivilege;
        boolean             readMatch, writeMatch, assignMatch;
        Vector              vecGroupObjects = null;
        Vector              vecType = null;
        Vector              vecId   = null;

        if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYMANAGE))
        {
            OptionPane.ShowMessageDialog (consoleServices, WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        Vector vecRows = GetSelectedRows ();
        if (vecRows == null)
        {
            return;
        }

        vecGroupObjects = new Vector ();
        vecType         = new Vector ();
        vecId           = new Vector ();
        readMatch       = true;
        writeMatch      = true;
        assignMatch     = true;
        // Seed value 2 is what the popup gets for any right whose codes differ among the kept
        // rows.
        readPrivilege = writePrivilege = assignPrivilege = 2;

        for (int iIndex = 0; iIndex < vecRows.size (); iIndex ++)
        {
            iRow = ((Integer)vecRows.elementAt (iIndex)).intValue ();

            String strAdminName = (String)colAdmin.GetAt (iRow);
            Integer iAdminId    = (Integer)colId.GetAt (iRow);
            String strAdminType = (String)colType.GetAt (iRow);
            // Rows the user cannot modify are skipped silently; they add nothing to the id and
            // type lists and take no part in the match test.
            if (!CheckCapabilitiesRights.CheckModifyRights(GetConsole (), iObjectId, strObjectType, iAdminId, strAdminType))
            {
                continue;
            }

            vecId.add   (iAdminId);
            vecType.add (strAdminType);
            // The first row kept seeds the three codes; each later row clears a match flag
            // when its code differs. Reads of 0 and 0 pass 0; reads of 0 and 2 pass 2.
            if (vecId.size () > 1)
            {
                if (readPrivilege != ((Integer)colRead.GetAt (iRow)).intValue ())
                {
                    readMatch = false;
                }

                if (writePrivilege != ((Integer)colWrite.GetAt (iRow)).intValue ())
                {
                    writeMatch = false;
                }

                if (assignPrivilege != ((Integer)colAssign.GetAt (iRow)).intValue ())
                {
                    assignMatch = false;
                }
            }
            else
            {
                readPrivilege   = ((Integer)colRead.GetAt (iRow)).intValue ();
                writePrivilege  = ((Integer)colWrite.GetAt (iRow)).intValue ();
                assignPrivilege = ((Integer)colAssign.GetAt (iRow)).intValue ();
            }
        }

        // If every selected row was skipped, an error is shown and no popup opens. For example,
        // three kept rows with write codes 0, 0, 0 pass write 0, while read codes 2, 0, 2 clear
        // readMatch and pass 2.
        if (vecId.size () != 0)
        {
            new AdministratorSecurityRightsPopUp (
                strObjectType,
                iObjectId,
                vecType,
                vecId,
                null,
                readMatch ? new Integer(readPrivilege) : new Integer(2),
                writeMatch ? new Integer(writePrivilege) : new Integer(2),
                assignMatch ? new Integer(assignPrivilege) : new Integer(2),
                null,
                null,
                GetConsole()).setVisible (true);
            // Reload follows the popup's setVisible call so the table shows the rights as they
            // stand afterwards.
            Reload ();
        }
        else
        {
            OptionPane.ShowMessageDialog (consoleServices, WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
