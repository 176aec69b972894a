/*
 * Shows the patch jobs assigned to a device or a device group in a sortable table, filled from the
 * agent's related-objects query. It offers two row actions: opening the download-and-apply wizard
 * and requesting an immediate evaluation. FinishInitialisation computes the write-access flag and
 * builds the table and its columns, and Reload, the action items and actionPerformed all read
 * these. Reload must add row values in the same order as the columns declared in
 * FinishInitialisation. The hidden columns carry the ids that actionPerformed and the row
 * accessors read back.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class AssignedPatchJobsCN extends ConsoleNodeAssign
{
    /**
     * Id of the parent device or group; every related-objects query sends it as the object id.
     */
    private Integer               iParentId;
    /**
     * Chooses the relation that is queried, the column layout and the row object type. Columns
     * past the name column, and both actions, exist only for device or device-group values.
     */
    private String                strObjectType;
    /**
     * Write access to patch jobs, checked once in FinishInitialisation with object id 0. It stays
     * false until then, so both actions are refused before initialisation.
     */
    private boolean               fEnableAccess      = false;

    private DataTableSorting      tablePatchJobs;
    private DataColumn            colPatchJob;
    /**
     * Hidden column holding the patch job id. Both actions and go-to navigation read it.
     */
    private DataColumn            colId;
    /**
     * Hidden column holding the assignment id, which is returned as the row object id.
     */
    private DataColumn            colAssignId;
    /**
     * Hidden column holding the icon name that GetRowIcon loads.
     */
    private DataColumn            colIcon;

    public final static String    EVENT_LAUNCHWIZARD = "event_launchwizard";
    public final static String    EVENT_EVALUATENOW  = "event_evaluatenow";

    public AssignedPatchJobsCN (ConsoleNodeServices oConsoleNodeServices, Integer iParentId, String strObjectType)
    {
        // Initialisation de la classe mere
        super (WidgetLocale.Lookup ("_NODENAME_PATCHJOBS_"), oConsoleNodeServices, false);

        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
    }

    /**
     * strName is not used here; the node label is the locale lookup of strLocalId.
     */
    public AssignedPatchJobsCN (ConsoleNodeServices oConsoleNodeServices, String strName, Integer iParentId, String strObjectType, String strLocalId)
    {
        // Initialisation de la classe mere
        super (WidgetLocale.Lookup (strLocalId), oConsoleNodeServices, false);

        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
    }

    public String GetOnlineHelpID ()
    {
        return "assobjs/con_pmjob_assdevice";
    }

    protected boolean CanDestroyNode ()
    {
        return false;
    }

    // -----------------------------------------------------------
    // FinishInitialisation
    // -----------------------------------------------------------
    public void FinishInitialisation ()
    {
        // check if access admin
        this.fEnableAccess = ObjectTools.CheckAdminAccess (new Integer (0), Handler.OBJECTTYPE_PATCHJOB, GetConsole (), Handler.CAPOPERATION_WRITE);

        // COLONNES
        this.tablePatchJobs = new DataTableSorting (null, GetConsole (), "PersistencyGroupAssigned", true)
        {
            // Only the misc table zone gets actions, and only under a device or group parent.
            // Every other layer, or any other parent type, yields an empty vector.
            public Vector GetActionLayer (int iLayer)
            {
                Vector aAction = new Vector ();

                switch (iLayer)
                {
                    case DynamicActions.ZONE_TABLE_MISC:
                        // actions supported
                        if (strObjectType.equals (Handler.OBJECTTYPE_DEVICE) || strObjectType.equals (Handler.OBJECTTYPE_DEVICE_GROUP))
                        {
                            aAction.add (new ActionItem ("_ACTION_PATCHJOBS_MODIFYWIZARD_", "_TOOLTIP_PATCHJOBS_MODIFYWIZARD_", "patchmanagement/download_activate_bulletin_wizard.gif", EVENT_LAUNCHWIZARD,
                                            AssignedPatchJobsCN.this, 1)
                            {
                                public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                                {
                                    // The wizard item needs write access and exactly one selected
                                    // row, so selecting two rows disables it even for a user with
                                    // write access.
                                    boolean fEnable = AssignedPatchJobsCN.this.fEnableAccess;
                                    fEnable = fEnable && (GetSelectedRows ().size () == 1);
                                    setEnabled (fEnable);
                                }
                            });
                            aAction.add (new ActionItem ("_ACTION_PATCHJOBS_EVALUATENOW_", "_TOOLTIP_PATCHJOBS_EVALUATENOW_", "menus/evaluate.png", EVENT_EVALUATENOW,
                                                AssignedPatchJobsCN.this, 1)
                            {
                                public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                                {
                                    // Enabling depends only on access, not on the selection.
                                    // actionPerformed still does nothing unless exactly one row is
                                    // selected.
                                    boolean fEnable = AssignedPatchJobsCN.this.fEnableAccess;
                                    setEnabled (fEnable);
                                }
                            });
                        }
                        break;
                }

                return aAction;
            }

            // QuickRefresh override
            public void Reload ()
            {
                AgentXmlProxy xmlManager = GetConsole ().GetAgentProxy ();

                // Rows and child nodes are cleared before the capability check. A user without
                // patch-job read capability therefore sees an empty table instead of stale rows.
                RemoveAllRows ();
                AssignedPatchJobsCN.this.RemoveAllChildNode ();

                if (CheckCapabilitiesRights.CheckCapability (GetConsole (), Handler.DB_CAPABILITY_PATCHJOBREAD))
                {
                    // parametres
                    Hashtable aParams = new Hashtable ();

                    aParams.put (Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                    aParams.put (Handler.DB_PARAM_OBJECTID, iParentId);
                    // The relation name depends on whether the parent is a device or a group; for
                    // any other type, no relation parameter is sent.
                    if (strObjectType.equals (Handler.OBJECTTYPE_DEVICE))
                        aParams.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHJOBDEVICE);
                    else if (strObjectType.equals (Handler.OBJECTTYPE_DEVICE_GROUP))
                        aParams.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHJOBDEVICEGROUP);

                    // action
                    if (xmlManager.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, aParams))
                    {
                        Vector vValues = xmlManager.GetFieldAsVector (Handler.DB_PARAM_VALUES);
                        // A missing values field leaves the table empty after the clear above.
                        if (vValues != null)
                        {
                            Vector vRows = new Vector ();

                            for (int i = 0; i < vValues.size (); i++)
                            {
                                // Values must follow the column order exactly, or every later
                                // column shifts. For a device, a row holds the name, inherited
                                // group name, assign time, patch job id, assign id, group id and
                                // icon, which is seven values. For a group, the group name moves
                                // after the assign id into a hidden column, which still gives
                                // seven values.
                                Vector aRow = new Vector ();

                                Hashtable aValues = (Hashtable) vValues.elementAt (i);

                                // recuperation des info
                                String strName = (String) aValues.get (Handler.DB_PARAM_OBJECTNAME);
                                Integer iPatchJobId = (Integer) aValues.get (Handler.DB_PARAM_OBJECTID);
                                Integer iAssignId = (Integer) aValues.get (Handler.DB_PARAM_ASSIGNID);
                                Integer iInheritedGroup = (Integer) aValues.get (Handler.DB_PARAM_GROUPID);
                                String strInheritedGroupName = (String) aValues.get (Handler.DB_PARAM_GROUPNAME);
                                String strAssignTime = (String) aValues.get (Handler.DB_ATTRNAME_GENERAL_CREATETIME);

                                // ajout du resultat dans le vecteur utiliser par la table
                                aRow.add (strName);
                                if (strObjectType.equals (Handler.OBJECTTYPE_DEVICE))
                                    aRow.add (strInheritedGroupName);
                                aRow.add (DateTools.FormatAs (strAssignTime, GetConsole ()));
                                aRow.add (iPatchJobId);
                                aRow.add (iAssignId);
                                if (!strObjectType.equals (Handler.OBJECTTYPE_DEVICE))
                                    aRow.add (strInheritedGroupName);
                                aRow.add (iInheritedGroup);
                                aRow.add ((String) aValues.get (Handler.DB_PARAM_OBJECTSMALLICON));

                                vRows.add (aRow);

                            }
                            // All rows are added in one call after the loop rather than one by
                            // one.
                            tablePatchJobs.AddListRow (vRows);
                        }
                    }
                    xmlManager = null;
                }
                // Runs whether or not the capability held or the query succeeded.
                super.Reload ();
            }

            public Integer GetRowObjectId (int iRow)
            {
                // The row object id is the assignment id, while GetRowObjectToGoId gives the patch
                // job id for navigation.
                return (Integer) colAssignId.GetAt (iRow);
            }

            public Integer GetRowObjectToGoId (int iRow)
            {
                return (Integer) colId.GetAt (iRow);
            }

            public String GetRowObjectName (int iRow)
            {
                return (String) colPatchJob.GetAt (iRow);
            }

            public String GetRowObjectType (int iRow)
            {
                // Device parents produce device-assignment rows; every other parent type is
                // treated as a group assignment.
                if (strObjectType.equals (Handler.OBJECTTYPE_DEVICE))
                    return Handler.OBJECTTYPE_PATCHJOBDEVICEASSIGNS;
                else
                    return Handler.OBJECTTYPE_PATCHJOBGROUPASSIGNS;
            }

            // Delete, edit, cut, copy and paste are all disabled, and the properties action does
            // nothing, so this table is read-only apart from the two custom actions.
            public boolean CanDestroySelection ()
            {
                return false;
            }

            public void PropertiesInvoked ()
            {
            };

            public boolean CanEditSelection ()
            {
                return false;
            };

            public boolean CanCutSelection ()
            {
                return false;
            }

            public boolean CanCopySelection ()
            {
                return false;
            }

            public boolean CanPaste ()
            {
                return false;
            }

            public ImageIcon GetRowIcon (int iRow)
            {
                return IconTable.LoadImageIcon ((String) colIcon.GetAt (iRow));
            }

        };

        // auto-refresh
        this.tablePatchJobs.SetIsAutoRefresh (true);
        // Auto-refresh is turned on with the quick type, which the Reload override above serves.
        this.tablePatchJobs.SetTypeOfAutoRefresh ("QuickAutoRefresh");

        // Nom du PatchJob
        colPatchJob = tablePatchJobs.AddColumn (WidgetLocale.Lookup ("_COLNAME_PATCHJOBS_"));

        // The inherited-group column is visible only for a device; for a group, the group name is
        // hidden after the assignment id. Together with the two trailing hidden columns, this
        // mirrors the row layout built in Reload.
        if (this.strObjectType.equals (Handler.OBJECTTYPE_DEVICE) || this.strObjectType.equals (Handler.OBJECTTYPE_DEVICE_GROUP))
        {
            if (this.strObjectType.equals (Handler.OBJECTTYPE_DEVICE))
                // Groupe d'origine du PatchJob
                tablePatchJobs.AddColumn (WidgetLocale.Lookup ("_COLNAME_INHERITEDGROUP_"));
            // Heure d'assignation du PatchJob
            tablePatchJobs.AddColumn (WidgetLocale.Lookup ("_COLNAME_ASSIGNTIME_"), Handler.DB_ATTRNAME_GENERAL_CREATETIME);

            // id du patchJob
            colId = tablePatchJobs.AddHiddenColumn ("");
            // id de l'assignation
            colAssignId = tablePatchJobs.AddHiddenColumn ("");
            // Nom du groupe d'origine du PatchJob
            if (!this.strObjectType.equals (Handler.OBJECTTYPE_DEVICE))
                tablePatchJobs.AddHiddenColumn ("");
        }
        // id du groupe d'origine du PatchJob
        tablePatchJobs.AddHiddenColumn ("");
        // icon
        colIcon = tablePatchJobs.AddHiddenColumn ("");

        // affichage de la table
        AddPane (tablePatchJobs, "");
    }

    // -----------------------------------------------------------
    // Gestion des actions
    // Mis en place des actions
    // -----------------------------------------------------------
    public void actionPerformed (ActionEvent event)
    {
        // Fetched before the command is checked, but only the evaluation branch uses it.
        AgentXmlProxy lAgentXMLProxy = GetConsole ().GetAgentProxy ();

        // Executer l'action si acceptee
        if (event.getActionCommand ().equals (EVENT_LAUNCHWIZARD) || event.getActionCommand ().equals (EVENT_EVALUATENOW))
        {

            // Without write access, either command shows the _ERRORCODE_12_ message and does
            // nothing else.
            if (this.fEnableAccess)
            {
                Integer iPatchJobId = new Integer (0);
                Vector vIndexes = tablePatchJobs.GetSelectedRows ();
                // If the selection is null, empty, or has more than one row, nothing happens and
                // no message is shown.
                if (vIndexes != null && vIndexes.size () == 1)
                {
                    Integer iIndex = (Integer) vIndexes.elementAt (0);
                    // The patch job id is read from the hidden id column, not the assignment
                    // column, so both actions work on the job itself.
                    iPatchJobId = (Integer) this.colId.GetAt (iIndex.intValue ());

                    // Les actions supplementaires
                    if (event.getActionCommand ().equals (EVENT_LAUNCHWIZARD))
                    {
                        PatchManagementPremiumDownloadAndApplyPopup downloadAndApplyPopup = new PatchManagementPremiumDownloadAndApplyPopup (GetConsole (), iPatchJobId, Handler.OBJECTTYPE_PATCHJOB, "", true);
                        // The popup is shown, and the list reloaded, only when GetHowClosed
                        // reports a value other than 2 right after construction.
                        int iClosed = downloadAndApplyPopup.GetHowClosed ();

                        if (iClosed != 2)
                        {
                            downloadAndApplyPopup.setVisible (true);
                            tablePatchJobs.Reload (); // mise a jour de la liste
                        }
                    }
                    else if (event.getActionCommand ().equals (EVENT_EVALUATENOW))
                    {
                        Hashtable aParams = new Hashtable ();
                        aParams.put (Handler.DB_PARAM_PATCHJOBID, iPatchJobId);
                        // Evaluation is requested for the patch job, not the assignment. A failure
                        // is printed to standard output and shown, and the list is not reloaded.
                        if (!lAgentXMLProxy.PerformAction ("V64DbPMPCalculatePatchJobDynamicResults", aParams))
                        {
                            System.out.println ("***** FAILED to Evaluate the Patch Job *****");
                        }
                        else if (lAgentXMLProxy.GetLatestResult () != 0)
                        {
                            // The message key is built from the result code; for example, a result
                            // of 7 looks up "_ERRORCODE_7_".
                            OptionPane.ShowMessageDialog (GetConsole (), WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_ERRORCODE_" + lAgentXMLProxy.GetLatestResult () + "_"), OptionPane.ERROR_MESSAGE);
                        }
                    }
                }

            }
            else
            {
                OptionPane.ShowMessageDialog (GetConsole (), WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            }
        }

        else
            // Le reste par defaut
            super.actionPerformed (event);
        lAgentXMLProxy = null;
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
        // Always zero, because the node lists several assignments rather than standing for one
        // object.
        return new Integer (0);
    }

    // -----------------------------------------------------------
    // recuperer le type
    // -----------------------------------------------------------
    public String GetObjectType ()
    {
        // Fixed to the patch job type whatever the parent type.
        return Handler.OBJECTTYPE_PATCHJOB;
    }

    // Recuperer le nom de l'icone principal pour header
    public String GetHeaderPrincipalIconId ()
    {
        return "v360_headerPM.png";
    }

}
