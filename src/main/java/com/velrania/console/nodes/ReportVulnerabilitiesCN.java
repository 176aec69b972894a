/*
 * Shows a report node whose only pane is a summary table; that table's Reload is empty and its
 * action layer is null. The remaining methods return fixed help ids and icon names.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

public class ReportVulnerabilitiesCN extends ConsoleNode {

  private Integer      iObjectId;

  private ConsolePaneDataTable table;

  public ReportVulnerabilitiesCN(ConsoleNodeServices consoleNodeServices, Integer iObjectId) {
    super(WidgetLocale.Lookup("_NODENAME_REPORTS_"), consoleNodeServices,  false);
    this.iObjectId    = iObjectId;
  }

  /**
   * Returns the base class action layer unchanged.
   */
  public Vector GetActionLayer(int iSelCount) {
    return super.GetActionLayer(iSelCount);
  }

  public void FinishInitialisation() {

    table = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDefaultCN",true) {

      public void Reload() {
      }

      public Vector GetActionLayer(int row) {
        return null;
      }
    };

    AddPane(table, 
            "_TABNAME_SUMMARY_");
  }

  public String GetOnlineHelpID() {
    // The help id joins the vulnerability group prefix to the localized name of the assigned
    // vulnerability groups node.
    return "_vm_vulngrps_" + WidgetLocale.Lookup( "_NODENAME_ASSIGNEDVULNERABILITYGROUPS_" );
  }

  public String GetOnlineHelpTabID() {
    return "_vm_vulngrps_";
  }

  public String GetNodeIconId() {
    return "report/report.gif";
  }

  public String GetHeaderIconId() {
    return "report/report_l.gif";
  }

  public String GetHeaderPrincipalIconId() {
    return "v360_headerVM.png";
  }

}
