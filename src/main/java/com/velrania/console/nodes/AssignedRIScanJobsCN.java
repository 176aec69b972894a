/*
 * Lists the scan jobs related to a target list or a scan configuration, taken from the agent's
 * related-objects query, in a table with a name column and hidden assignment id, object id and
 * icon columns. The only row action is go-to. It asks for all scanners, finds the scanner device
 * whose entry matches the selected job's name, and selects that job's node in the console tree.
 * FinishInitialisation must run first, because it builds the table and sets the self reference
 * that the action item uses. Commands other than go-to are passed to ConsoleNode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

public class AssignedRIScanJobsCN extends ConsoleNode
{
    // ----------------------------
    // Membres
    // ---------------------------
    private String             strObjectType;
    /**
     * Set in the constructor from the parent type; only target-list and scan-configuration parents
     * get a relation name, and Reload sends it as given.
     */
    private String             strRelation;
    /**
     * Id of the parent object, sent as the object id in the related-objects query.
     */
    private Integer            iParentId;
    private String             strCapability;

    private DataTableSorting   tableObjects;
    private DataColumn         colName;
    private DataColumn         colAssignId;
    private DataColumn         colObjectId;
    private DataColumn         colIcon;

    /**
     * Self reference set in FinishInitialisation so that the anonymous table can pass this node as
     * the listener of the go-to action.
     */
    private AssignedRIScanJobsCN This;

    public final static String EVENT_ASSIGN   = "event_assign";
    public final static String EVENT_UNASSIGN = "event_unassign";

    /**
     * Command string shared by the go-to action item and actionPerformed.
     */
    protected final static String EVENT_GOTO = "goto_scanner"; 

    public AssignedRIScanJobsCN (ConsoleNodeServices oConsoleNodeServices, String strName, Integer iParentId, String strObjectType)
    {
        // initialisation du noeuf parent
        super (WidgetLocale.Lookup (strName),oConsoleNodeServices, false);

        this.iParentId = iParentId;
        this.strObjectType = strObjectType;

        // Relation
        if (this.strObjectType.equals (Handler.OBJECTTYPE_TARGETLIST))
        {
            strRelation = Handler.DB_RELATION_RISCANJOBTARGETLIST;
        }
        else if (this.strObjectType.equals (Handler.OBJECTTYPE_RISCANCONFIGURATION))
        {
            strRelation = Handler.DB_RELATION_RISCANJOBCONFIG;
        }
    }

    public String GetOnlineHelpID ()
    {
        return "assobjs/vm_con_tl_assigned_schedadscans";
    }


    protected boolean CanDestroyNode ()
    {
        return false;
    }
    // -----------------------------------------------------------
    // Methode de la classe abstraite
    // -----------------------------------------------------------
    public void FinishInitialisation ()
    {
        this.This = this;

        // COLONNES
        this.tableObjects = new DataTableSorting (null, GetConsole (), "PersistencyDeviceAssigned", true)
        {
            public Vector GetActionLayer (int iLayer)
            {
                Vector actions = new Vector ();

                // Ajouter les actions standards
                switch (iLayer)
                {
                    // The misc zone always gets the go-to action, and other layers get none.
                    case DynamicActions.ZONE_TABLE_MISC:
                        actions.add (new ActionItem ("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", AssignedRIScanJobsCN.EVENT_GOTO,
                                                    This, 3));
                        break;
                }
                return actions;
            }

            // QuickRefresh override
            public void Reload ()
            {
                AgentXmlProxy xmlManager = GetConsole ().GetAgentProxy ();

                // Rows and child nodes are cleared before querying, so a failed query leaves the
                // table empty instead of stale.
                RemoveAllRows ();
                AssignedRIScanJobsCN.this.RemoveAllChildNode ();

                // parametres
                Hashtable aParams = new Hashtable ();
                aParams.put (Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                aParams.put (Handler.DB_PARAM_OBJECTID, iParentId);
                aParams.put (Handler.DB_PARAM_RELNAME, strRelation);
                // action
                if (xmlManager.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, aParams))
                {
                    Vector vValues = xmlManager.GetFieldAsVector (Handler.DB_PARAM_VALUES);
                    if (vValues != null)
                    {
                        Vector vRows = new Vector ();

                        for (int i = 0; i < vValues.size (); i++)
                        {
                            // Values are added in the order of the four columns created in
                            // FinishInitialisation: name, assignment id, object id, icon. Changing
                            // one side alone shifts the hidden ids.
                            Vector aRow = new Vector ();

                            Hashtable aValues = (Hashtable) vValues.elementAt (i);

                            // recuperation des info
                            String strName = (String) aValues.get (Handler.DB_PARAM_OBJECTNAME);
                            Integer iAssignId = (Integer) aValues.get (Handler.DB_PARAM_ASSIGNID);
                            Integer iObjectId = (Integer) aValues.get (Handler.DB_PARAM_OBJECTID);

                            // ajout du resultat dans le vecteur utiliser par la table
                            aRow.add (strName);
                            aRow.add (iAssignId);
                            aRow.add (iObjectId);
                            aRow.add ((String) aValues.get (Handler.DB_PARAM_OBJECTSMALLICON));

                            vRows.add (aRow);
                        }
                        AddListRow (vRows);
                    }
                }

                xmlManager = null;
                // Runs whether or not the query succeeded.
                super.Reload ();

            }

            public Integer GetRowObjectId (int iIndex)
            {
                // The row object id is the assignment id; GetRowObjectToGoId gives the related
                // object id.
                return (Integer) colAssignId.GetAt (iIndex);
            }

            public String GetRowObjectType (int iIndex)
            {
                // Each row reports the parent type given at construction.
                return strObjectType;
            }

            public String GetRowObjectName (int iIndex)
            {
                return (String) colName.GetAt (iIndex);
            }

            public Integer GetRowObjectToGoId (int iIndex)
            {
                return (Integer) colObjectId.GetAt (iIndex);
            }

            public boolean CanDestroySelection ()
            {
                return false;
            }

            public boolean CanEditSelection ()
            {
                return false;
            }

            public boolean CanPaste ()
            {
                return false;
            }

            public boolean CanCopySelection ()
            {
                return false;
            }

            public boolean CanCutSelection ()
            {
                return false;
            }

            public ImageIcon GetRowIcon (int iIndex)
            {
                return IconTable.LoadImageIcon ((String) colIcon.GetAt (iIndex));
            }
        };

        // Nom
        this.colName = this.tableObjects.AddColumn (WidgetLocale.Lookup ("_COLNAME_NAME_"));
        //id de l'assignation
        this.colAssignId = this.tableObjects.AddHiddenColumn ("");
        // id de l'objet
        this.colObjectId = this.tableObjects.AddHiddenColumn ("");
        // icon de l'objet
        this.colIcon = tableObjects.AddHiddenColumn ("");

        // render the table
        AddPane (this.tableObjects, "");
    }

    // -----------------------------------------------------------
    // Gestion des actions
    // Mis en place des actions
    // -----------------------------------------------------------
    public void actionPerformed (ActionEvent event)
    {
        //Action speciale
        if (event.getActionCommand ().equals (EVENT_GOTO))
        {
            Vector vSelectedRows = tableObjects.GetSelectedRows ();
            // Go-to acts only when exactly one row is selected; otherwise nothing happens.
            if (vSelectedRows.size () == 1)
            {
                int iRow = ((Integer) vSelectedRows.get (0)).intValue ();

                // The job is matched by its displayed name, not by an id.
                String strJobName = this.tableObjects.GetRowObjectName (iRow);

                AgentXmlProxy xmlManager = GetConsole ().GetAgentProxy ();
                TreePath pathToGo = null;

                Hashtable aParams = new Hashtable ();
                // Scanners come back sorted by device name, and the loop stops at the first entry
                // whose object name equals the job name. With duplicate names, the earliest device
                // in that order wins. With no match, no tree selection happens.
                aParams.put ("SortAttr", "DeviceName");
                if (xmlManager.PerformAction (Handler.DB_ACTNAME_RISCANNERGETINFOS, aParams))
                {
                    Vector vValues = xmlManager.GetFieldAsVector (Handler.DB_PARAM_VALUES);
                    if (vValues != null)
                    {
                        for (int i = 0; i < vValues.size (); i++)
                        {
                            Hashtable aValues = (Hashtable) vValues.elementAt (i);
                            if (strJobName.equals ( (String) aValues.get (Handler.DB_PARAM_OBJECTNAME)))
                            {
                                String strDeviceName = (String) aValues.get (Handler.DB_PARAM_DEVICENAME);

                                // The path is built from labels: the root label taken from the
                                // tree's first row, then asset discovery, scanners, the device
                                // name, scheduled jobs and the job name. For example, job
                                // "Nightly" on device "SRV1" becomes root, asset discovery,
                                // scanners, SRV1, scheduled jobs, Nightly, with the fixed nodes in
                                // their localized labels.
                                TreePath scanDevById = new TreePath (new String []
                                { GetJTree ().getPathForRow (0).getPathComponent (0).toString (), WidgetLocale.Lookup ("_NODENAME_ASSETDISCOVERY_") });
                                scanDevById = scanDevById.pathByAddingChild (WidgetLocale.Lookup ("_NODENAME_RISCANNERS_"));

                                TreePath pathId = scanDevById.pathByAddingChild (strDeviceName);
                                TreePath pathJobs = pathId.pathByAddingChild (WidgetLocale.Lookup ("_NODENAME_SCHEDULEDJOBS_"));
                                pathToGo = pathJobs.pathByAddingChild (strJobName);

                                GetConsole ().SelectPath (pathJobs);
                                GetConsole ().SelectPath (pathToGo);
                                break;
                            }
                        }
                    }
                }
                xmlManager = null;
            }
        }

        else
            // Le reste par defaut
            super.actionPerformed (event);
    }

    // Retourner le nom de l'element managé par cette classe
    public String GetEntryName ()
    {
        // Uses the label of the parent tree node.
        return GetJTreeNode ().getParent ().toString ();
    }

    // Recuperer l'id de l'objet
    public Integer GetObjectId ()
    {
        // Always zero, because the node lists several jobs rather than standing for one object.
        return new Integer (0);
    }

    // Recuperer le type d'objet
    public String GetObjectType ()
    {
        // Fixed to the scan job type whatever the parent type.
        return Handler.OBJECTTYPE_RISCANJOB;
    }

}
