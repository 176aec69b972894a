/*
 * Console node for a single schedule template. The constructor registers drag-and-drop for
 * templates and template folders with mode 1. FinishInitialisation then adds a general attribute
 * tab, a planning tab, a child node listing objects assigned to the template, and a security
 * rights panel. Every action event is left to the superclass.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableSchedule;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class OneScheduleTemplateCN
  extends ConsoleNode
  implements ActionListener
{
  private ConsolePaneDataTable tableParams;
  private DataTableSchedule tableSchedule;
  private ConsolePaneDataTable tableSecurity;
  
  public OneScheduleTemplateCN(String sName, ConsoleNodeServices theConsole)
  {
    super(sName, theConsole, false);
    RegisterDragDrop(Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, 1);
    RegisterDragDrop(Handler.OBJECTTYPE_SCHEDULETEMPLATE, 1);
  }
  
  public String GetOnlineHelpID()
  {
    return "inventory/con_appmgmt_sched";
  }
  
  /**
   * Adds nothing of its own; it only turns a null layer from the superclass into an empty vector
   * so callers can append or iterate safely.
   */
  public Vector GetActionLayer(int iLayer)
  {
    Vector vResult = super.GetActionLayer(iLayer);
    if (vResult == null) {
      vResult = new Vector();
    }
    return vResult;
  }
  
  public void FinishInitialisation()
  {
    super.FinishInitialisation();
    
    this.tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_SCHEDULETEMPLATE, GetConsole(), "PersistencyAttributCN", true);
    AddPane(this.tableParams, "_TABNAME_GENERAL_");
    
    // The planning tab is keyed by this template's id and type, with no initial data (null).
    this.tableSchedule = new DataTableSchedule(null, GetObjectId(), GetObjectType(), GetConsole(), "PersistencyNODE_ID_SCHEDULECN", true);
    AddPane(this.tableSchedule, "_TABNAME_PLANNING_");
    // The child node is scoped to the schedule-template type and this object's id.
    AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_SCHEDULETEMPLATE, GetObjectId(), toString(), ""));
    
    AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
  }
  
  public String GetNodeIconId()
  {
    return "application/scheduletemplate.gif";
  }
  
  public String GetHeaderIconId()
  {
    return "application/scheduletemplate_l.gif";
  }
  
  public void actionPerformed(ActionEvent theEvent)
  {
    super.actionPerformed(theEvent);
  }
  
  public String GetObjectType()
  {
    return Handler.OBJECTTYPE_SCHEDULETEMPLATE;
  }
}
