/*
 * Lists the compliance alerts of the current console user in a sortable table and lets the user
 * add, remove or edit an alert, or jump to an alert's rule. Reload asks the agent proxy for the
 * user's alert list and fills six columns, three visible and three hidden, from each returned
 * record. The hidden assignment and rule IDs are read back by row index when a row is edited or
 * removed. Every add, remove or edit ends with a Reload, so the table follows the server.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ComplianceAlertParamsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class DataTableComplianceAlerts extends DataTableSorting
{
    /**
     * Columns are created in this order, and Reload must add each row's values in the same order
     * (name, rule name, group name, assignment ID, rule ID, group ID) or cells land under the
     * wrong heading.
     */
    public DataTableComplianceAlerts(ConsoleNodeServices cnService, String strTitle, boolean fMustBeLoadedOnDisplay)
    {
        super( null, cnService, strTitle, fMustBeLoadedOnDisplay);
        console = cnService;
        // construct the columns for the compliance alerts
        colAlertName  = AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_NAME), Handler.DB_PARAM_OBJECTNAME);
        colCRuleName  = AddColumn( WidgetLocale.Lookup("_DB_ATTRALIAS_CRULE_NAME_"), Handler.DB_PARAM_CRULENAME );
        colGroupName  = AddColumn( WidgetLocale.Lookup(Handler.DB_PARAM_GROUPNAME), Handler.DB_PARAM_GROUPNAME );
        colAssignID   = AddHiddenColumn(Handler.DB_PARAM_ASSIGNID);
        colCRuleID    = AddHiddenColumn(Handler.DB_PARAM_OBJECTID);
        AddHiddenColumn(Handler.DB_PARAM_GROUPID);
        // The manage capability is checked once here and cached, and all three actions depend on
        // this flag, so a rights change after the table is built is not seen by this instance.
        fManage = CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_CRULEMANAGE);
    }

    // action interface
    public Vector GetActionLayer( int iLayerId)
    {
        // common actions for simple objects
        Vector vecActions = new Vector();

        // Only the miscellaneous table zone gets actions; any other layer id yields an empty
        // vector rather than null.
        switch( iLayerId)
        {
            case DynamicActions.ZONE_TABLE_MISC:
                // Adding needs no selection, so this button follows the manage right alone.
                vecActions.add( new ActionItem( "_ACTION_ADD_ALERT_", "_TOOLTIP_ADD_ALERT_", "event/addalert.png",
                                        EVENT_ADD_ALERT, this, 1) {
                           public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                           {
                               setEnabled(fManage);
                           }
                         }
                    );
                vecActions.add( new ActionItem( "_ACTION_REMOVE_ALERT_", "_TOOLTIP_REMOVE_ALERT_", "event/removealert.png",
                                        EVENT_REMOVE_ALERT, this, 2) {
                           public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                           {
                               // Removal works on any number of selected rows, so one row or more
                               // is enough as long as the user may manage rules.
                               if( DataTableComplianceAlerts.this.GetSelectedRows().size()>0)
                                 setEnabled(fManage);
                               else
                                 setEnabled(false);
                           }
                         }
                    );

                vecActions.add( new ActionItem( "_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif",
                                        EVENT_GOTO_CRULE, this, 2) {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                            {
                               // Going to the rule needs exactly one row because a single rule
                               // name is read from the selection; with zero or several rows the
                               // button is disabled even for managers.
                               if( DataTableComplianceAlerts.this.GetSelectedRows().size()==1)
                                 setEnabled(fManage);
                               else
                                 setEnabled(false);
                            }
                          }
                    );
                break;
            default:
                break;
        }

        return vecActions;
    }

    public void Reload()
    {
        AgentXmlProxy axpProxy = GetConsole().GetAgentProxy();

        // Rows are cleared before the request, so if the call fails the table stays empty instead
        // of showing the previous alerts.
        RemoveAllRows();
        Vector vecDestinations = null;
        Hashtable llProperties = new Hashtable();
        Hashtable htbParams = new Hashtable();
        // The list is limited to the logged-in administrator through the user id supplied by the
        // node services.
        htbParams.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
        boolean fStatus = axpProxy.PerformAction( Handler.DB_ACTNAME_CRULEGETALERTLIST, htbParams);

        // if the connection was successful, add each entity 1 by 1 to the view
        if( fStatus)
        {
            vecDestinations = axpProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
            if( vecDestinations!=null)
            {
                // All rows are collected first and added with one AddListRow call while the table
                // is hidden, and then it is shown again.
                SetVisible( false);
                Vector entries = new Vector();
                for( int iCpt=0; iCpt<vecDestinations.size(); iCpt++)
                {
                    Vector entry = new Vector();
                    Hashtable oneAlert = (Hashtable)vecDestinations.elementAt(iCpt);
                    // A record that lacks one of these keys puts null in that cell, because
                    // Hashtable.get returns null for a missing key.
                    entry.add( oneAlert.get(Handler.DB_PARAM_OBJECTNAME) );
                    entry.add( oneAlert.get(Handler.DB_PARAM_CRULENAME) );
                    entry.add( oneAlert.get(Handler.DB_PARAM_GROUPNAME) );
                    entry.add( oneAlert.get( Handler.DB_PARAM_ASSIGNID ) );
                    entry.add( oneAlert.get( Handler.DB_PARAM_OBJECTID ) );
                    entry.add( oneAlert.get( Handler.DB_PARAM_GROUPID  ) );
                    entries.add( entry );
                }
                AddListRow( entries);
                SetVisible( true);
            }
        }
        else
            System.out.println("*** FAILED !! ************************");

        vecDestinations = null;
        // The base reload runs whether or not the request succeeded.
        super.Reload();
        llProperties = null;
    }

    // are we allowed to edit the selection ?
    public boolean CanEditSelection()
    {
        // can edit only if only one row is selected !
        Vector rowsSelected = GetSelectedRows();
        // A null selection and a multi-row selection are both refused; exactly one row is
        // editable.
        if( rowsSelected!=null && rowsSelected.size()==1)
            return( true);

        return( false);
    }

    // double click on one alert: show a dialog (the same as for showing properties)
    public void RowDoubleClicked( int iRow) { PropertiesInvoked(); }

    // open the alert parameters for the selected row
    public void PropertiesInvoked()
    {
        // only a single selection can be edited
        Vector rowsSelected = GetSelectedRows();
        if( rowsSelected!=null && rowsSelected.size()==1)
        {
            // Selected rows come back as Integer row indexes, which are then used to read the
            // hidden IDs from the same row.
            int iRow = ((Integer)rowsSelected.elementAt(0)).intValue();
            Integer iAssignId = (Integer)colAssignID.GetAt(iRow);
            Integer iCRuleId  = (Integer)colCRuleID.GetAt(iRow);
            String strAlertName = (String)colAlertName.GetAt(iRow);
            String strCRuleName = (String)colGroupName.GetAt(iRow);

            // get a popup going for editing the params of this alert
            ComplianceAlertParamsPopup cppPopUp = new ComplianceAlertParamsPopup( this.console, iCRuleId, strAlertName, strCRuleName, iAssignId);
            // The table is reloaded right after the popup is shown, so that changes made in it
            // appear in the list.
            cppPopUp.setVisible( true );
            Reload();    // reflect eventual changes
        }
    }

	public String GetOnlineHelpID()  { return "compliance/con_cr_alerts"; }

    public boolean CanSearch() { return false; }

    public Object GetStatusbarCellContent( int iCol)
    {
        switch( iCol)
        {
            // Status bar cells 3, 4, 6, 7 and 8 are blanked for this table; every other index
            // returns null.
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                return( "" );
            default:
                break;
        }

        return null;	// pass the ball to others
    }

    public void actionPerformed(ActionEvent e)
    {
        // The add popup gets zero IDs and empty names instead of values from a selected row, so it
        // starts blank.
        if( e.getActionCommand().equals(EVENT_ADD_ALERT)) // add a new alert
        {
            // get a popup going for editing the params of this alert
            ComplianceAlertParamsPopup cppPopUp = new ComplianceAlertParamsPopup( this.console, new Integer(0), new String(""), new String(""), new Integer(0));
            cppPopUp.setVisible( true );
            Reload();    // reflect eventual changes
        }
        else
        if( e.getActionCommand().equals(EVENT_REMOVE_ALERT)) // remove the selected alerts
        {
            // removes each  alert from its group !
            Vector vecAssignIds = new Vector();
            Vector vecSelected  = GetSelectedRows();
            // Each selected row index is mapped to its hidden assignment ID, and all the IDs go to
            // the server as one vector in a single remove request.
            for( int iCpt=0; iCpt<vecSelected.size(); iCpt++)
                vecAssignIds.add( colAssignID.GetAt(((Integer)vecSelected.elementAt(iCpt)).intValue()) );

            AgentXmlProxy axpProxy = GetConsole().GetAgentProxy();
            Hashtable htbParams = new Hashtable();
            htbParams.put( Handler.DB_PARAM_ASSIGNID, vecAssignIds );
            boolean fStatus = axpProxy.PerformAction( Handler.DB_ACTNAME_CRULEREMOVEALERT, htbParams);
            vecAssignIds = null;
            // A failed removal is only written to standard output, and the table is still
            // reloaded.
            if( !fStatus)
                System.out.println("***** FAILED to remove the alert *****");

            vecSelected  = null;
            Reload();    // reflect eventual changes
        }
        else
        if( e.getActionCommand().equals(EVENT_GOTO_CRULE))
        {
            // goto the selected Compliance rule
            if( GetSelectedRows().size()==1)
            {
                int iRow = ((Integer)GetSelectedRows().get(0)).intValue();
                // Navigation uses the rule name from the visible column, not the hidden rule ID.
                String tgtName = (String)colCRuleName.GetAt(iRow);
                GetConsole().GoToNode(tgtName, Handler.OBJECTTYPE_COMPLIANCERULE);
            }
        }
        else
            super.actionPerformed(e);
    }

    private boolean fManage = false;

    public DataColumn colAlertName;
    public DataColumn colCRuleName;
    public DataColumn colGroupName;
    public DataColumn colCRuleID;    // hidden
    public DataColumn colAssignID;   // hidden

    /**
     * These command strings link each ActionItem built in GetActionLayer to its branch in
     * actionPerformed.
     */
    static public final String EVENT_ADD_ALERT    = "event_add_alert";
    static public final String EVENT_REMOVE_ALERT = "event_remove_alert";
    static public final String EVENT_GOTO_CRULE   = "event_goto_crule";
    private ConsoleNodeServices console;    // node services used to identify the user and open popups
}
