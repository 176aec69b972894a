/*
 * Shows, in one table pane, the schedules related to a report. FinishInitialisation creates the
 * table with visible activation, schedule and termination columns plus a hidden schedule id
 * column, then adds it as a pane. The table's Reload asks the agent proxy for the report's
 * scheduled relations and turns each schedule id into three text cells through ScheduleTools.
 * Opening properties on a row first checks write access to the report, then opens the properties
 * popup for the first selected schedule entry. Cut, copy and destroy are refused.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class ReportSchedulePlanningCN extends ConsoleNode implements ActionListener {

  private ConsolePaneDataTable  tableSchedulerEntries;

  private String           strParent;

  /**
   * Id of the report whose schedules are listed; write access to this report is also checked
   * before properties open.
   */
  private Integer          iObjectId;

  private String           strObjectType;

  private DataColumn colSchedulerEntry;

  /**
   * Hidden column holding each row's schedule id; GetRowObjectId reads from it, so the id must
   * stay the fourth value of every row.
   */
  private DataColumn colScheduleId;

  /**
   * Constructor
   */
  public ReportSchedulePlanningCN(ConsoleNodeServices consoleNodeServices,
      String strParent, Integer iObjectId, String strObjectType) {
    super(WidgetLocale.Lookup("_NODENAME_PLANNING_"), consoleNodeServices,
        false);

    this.strParent = strParent;
    this.iObjectId = iObjectId;
    this.strObjectType = strObjectType;
  }

  /**
   * GetOnlineHelpID
   */
  public String GetOnlineHelpID() {
    // Joins a fixed report prefix to the localized tab name, so the returned help id varies with
    // the locale.
    return "_Report_" + WidgetLocale.Lookup("_TABNAME_ASSIGNEDSCHEDULE_");
  }

  /**
   * GetOnlineHelpTabID
   */
  public String GetOnlineHelpTabID() {
    return "_Report_";
  }

  /**
   * FinishInitialisation
   */
  public void FinishInitialisation() {

    /* Get proxy */
    AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

    final ReportSchedulePlanningCN thisParent = this;

    tableSchedulerEntries = new ConsolePaneDataTable(null, GetConsole(),
        "PersistencyNODE_ID_SCHEDULEASSIGNEDCN", true) {

      public Vector GetActionLayer(int i) {
        return new Vector();
      }

      public void Reload() {

        /* Get proxy */
        AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

        // Rows are cleared before the query, so a failed query or a null result leaves the table
        // empty.
        tableSchedulerEntries.RemoveAllRows();

        Hashtable conditions = new Hashtable();
        // Looks up objects related to this report through the scheduled relation; each returned
        // row's object id is treated as a schedule id.
        conditions.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_REPORT);
        conditions.put(Handler.DB_PARAM_OBJECTID,iObjectId);
        conditions.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCHEDULED);

        if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,conditions)) {
          Vector vctEntries = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

          if (vctEntries != null) {
            Vector rowsList = new Vector();
            for (int i = 0; i < vctEntries.size(); i++) {
              
              Vector v = new Vector();
              Hashtable rowVal = (Hashtable) vctEntries.elementAt(i);
              Integer intScheduleId =(Integer)rowVal.get(Handler.DB_PARAM_OBJECTID);
              // Period vectors are reinitialised before every translation, once for each row.
              ScheduleTools.InitPeriodVectors();
              // The translated vector must hold at least three strings, which fill the activation,
              // schedule and termination columns in that order; fewer elements would throw.
              Vector vAttrs=ScheduleTools.TranslateSchedule(intScheduleId,GetConsole());
              
              v.add((String) vAttrs.elementAt(0));
              v.add((String) vAttrs.elementAt(1));
              v.add((String) vAttrs.elementAt(2));
              // The id goes last so that it lands in the hidden column added after the three
              // visible ones.
              v.add(intScheduleId);
              rowsList.add(v);
            }            
            // All rows are added in a single call after the loop.
            this.AddListRow(rowsList);
          }
        }
        super.Reload();
        xmlProxy = null;
      }

      public Integer GetRowObjectId(int iRow) {
        // Reads the schedule id from the hidden column at the given row index.
        return (Integer) colScheduleId.GetAt(iRow);
      }

      public String GetRowObjectType(int iRow) {
        // Every row is a scheduler entry, so the type never depends on the row.
        return Handler.OBJECTTYPE_SCHEDULERENTRY;
      }

      public void PropertiesInvoked() {
        // Write access to the report is required just to open a schedule's properties; without it
        // an error dialog is shown and nothing opens.
        if (!ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_REPORT, 
            GetConsole(), Handler.CAPOPERATION_WRITE)) {
          OptionPane.ShowMessageDialog(GetConsole(), 
                                       WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_"),
                                       WidgetLocale.Lookup( "_ERRORCODE_12_"),
                                       OptionPane.ERROR_MESSAGE);
          return;
        }        
        Vector vSel=this.GetSelectedRows();
        if (vSel.size()==0)
          return;
        // Only the first selected row is used when several rows are selected.
        int iSel=((Integer)vSel.elementAt(0)).intValue();
                
        if (GetRowObjectType(iSel)==null)
          return;
        DBObjectPropertiesPopup.InstantiatePopup(GetRowObjectType(iSel).toString(),
                                                 GetRowObjectId(iSel),
                                                 GetConsole(),
                                                 true);
      }

      /**
       * Operations are not allowed
       */
      public boolean CanCutSelection() {
        return false;
      }

      public boolean CanCopySelection() {
        return false;
      }

      public boolean CanDestroySelection() {
        return false;
      }

    };

    
    // The column order here must match the order in which Reload adds values to each row.
    tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
    colSchedulerEntry=tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
    tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
    colScheduleId = tableSchedulerEntries.AddHiddenColumn(""); 

    // Registers the table as this node's pane under the assigned schedule tab key, at index 0.
    AddPane(tableSchedulerEntries, "_TABNAME_ASSIGNEDSCHEDULE_", 0);

    xmlProxy = null;
  }

  /**
   * GetObjectType
   */
  public String GetObjectType() {
    return Handler.OBJECTTYPE_SCHEDULERENTRY;
  }

}
