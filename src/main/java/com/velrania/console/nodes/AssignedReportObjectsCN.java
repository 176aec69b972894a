/*
 * Adds a node whose whole content is a DataTableAssignedReportObjects built for the parent id and
 * type, together with the licensed-software flag. Loading, columns and row actions are left to
 * that table. The node supplies only help ids, the entry name and the object type, and passes
 * every command to its superclass.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableAssignedReportObjects;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;

public class AssignedReportObjectsCN extends ConsoleNodeAssign
{
    private String strObjectType;
    private String strRelation;
    private Integer iParentId;
    private DataTableAssignedReportObjects tableObjects;
    private ConsoleNodeServices consoleNodeServices;

    /**
     * Defaults to false through the four-argument constructor. It is read only when
     * FinishInitialisation creates the table, so changing it later does not reach an existing
     * table.
     */
    private boolean isLicencedSoftware;

    public AssignedReportObjectsCN (ConsoleNodeServices oConsoleNodeServices, String strName, Integer iParentId, String strObjectType)
    {
        // initialisation du noeuf parent
        super (WidgetLocale.Lookup (strName), oConsoleNodeServices, false);
        this.consoleNodeServices = oConsoleNodeServices;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;

        this.isLicencedSoftware = false;
    }

    public AssignedReportObjectsCN (ConsoleNodeServices oConsoleNodeServices, String strName, Integer iParentId, String strObjectType, boolean isLicencedSoftware)
    {

        this (oConsoleNodeServices, strName, iParentId, strObjectType);
        this.isLicencedSoftware = isLicencedSoftware;

    }

    public String GetOnlineHelpID ()
    {
        // Chooses the help page by parent type. Patch groups and patch jobs share one page, and
        // any unlisted type falls back to the generic assigned-reports page.
        if (strObjectType.equals (Handler.OBJECTTYPE_VULNERABILITY_GROUP))
            return "vm/vm_con_reports";
        else if (strObjectType.equals (Handler.OBJECTTYPE_PATCHGROUP))
            return "assobjs/con_pm_assreports";
        else if (strObjectType.equals (Handler.OBJECTTYPE_PATCHJOB))
            return "assobjs/con_pm_assreports";
        else if (strObjectType.equals (Handler.OBJECTTYPE_COMPLIANCERULE))
            return "compliance/con_reporting";
        else if (strObjectType.equals (Handler.OBJECTTYPE_DEVICE_GROUP))
            return "assobjs/con_dgs_reports";
        else if (strObjectType.equals (Handler.OBJECTTYPE_QUERY))
            return "assobjs/con_query_report";
        else
            return "assobjs/con_assreports";
    }

    protected boolean CanDestroyNode ()
    {
        return false;
    }

    public void FinishInitialisation ()
    {
        final AssignedReportObjectsCN self = this;

        // COLONNES
        this.tableObjects = new DataTableAssignedReportObjects (this.iParentId, strObjectType, GetConsole (), "PersistencyDeviceAssigned", true, this.isLicencedSoftware);
        // The table is the single pane, with an empty title.
        AddPane (this.tableObjects, "");
    }

    // -----------------------------------------------------------
    // Gestion des actions
    // Mis en place des actions
    // -----------------------------------------------------------
    public void actionPerformed (ActionEvent event)
    {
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
        return new Integer (0);
    }

    // Recuperer le type d'objet
    public String GetObjectType ()
    {
        // Unlike fixed-type nodes, this returns the type given at construction, so it follows the
        // parent.
        return strObjectType;
    }
}
