/*
 * Lists licensed-applications objects in a paged table, filtered by an operator, a condition and a
 * field that are set through setters before loading. GetData sends these values, together with the
 * parent type and the paging and sort settings, to the agent. Each returned record becomes a row
 * of name, icon and id, matching the one visible and two hidden columns. Reload fetches the
 * current page again, and the reload command is routed to it. The column getters expose the
 * columns to callers.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class DataTableLicensedApps extends ConsolePaneDataTable implements ActionListener {
  public DataTableLicensedApps(ConsoleNodeServices consoleServices, String strName,
                               String strParentType, Integer iParentId, boolean fIsFromPane) {
    super(null, consoleServices, strName, fIsFromPane);
    this.strParentType = strParentType;
    this.iParentId = iParentId;

    // Row cells in GetData are added as name, icon, id, which must match this column order.
    colName = AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), "LicensedApplicationsName");
    colIcon = AddHiddenColumn("");

    colLicensedApplicationsId = AddHiddenColumn("");

    SetupPaging();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(EVENT_RELOAD))
      Reload();
    else
      super.actionPerformed(e);
  }


  /** the icon to display next to the licensed apps's name, may be null */
  public ImageIcon GetRowIcon(int iRow) {
    return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
  }

  public String GetRowObjectType(int iRow) {
    return Handler.OBJECTTYPE_LICENSEDAPPLICATIONS;
  }

  public Integer GetRowObjectId(int iRow) {
    return (Integer)colLicensedApplicationsId.GetAt(iRow);
  }

  public String GetRowObjectName(int iRow) {
    return (String)colName.GetAt(iRow);
  }

  // canPasteTo and canEditSelection are false
  public boolean CanPaste() { return false; }
  /**
   * Always returns false; the selection is fetched but does not affect the answer.
   */
  public boolean CanEditSelection() { GetSelectedRows(); return false; }

  // deletion is possible as soon as at least one row is selected
  public boolean CanDestroySelection() {
    // Returns true for any non-empty selection, so one selected row is enough.
    if (GetSelectedRows().size() > 0)
      return true;
    else
      return false;
  }

  public String GetOperator() {
    return strOperator;
  }

  public void SetOperator(String operator) {
    strOperator = operator;
  }

  public String GetCondition() {
    return strCondition;
  }

  public void SetCondition(String condition) {
    // The condition is stored in lower case, so "Office" is kept as "office"; a null argument
    // would throw.
    strCondition = condition.toLowerCase();
  }

  public void SetField(String field) {
    strField = field;
  }

  public Vector GetData(Integer iOffset, Integer iCount, boolean fIsFromPane) {
    AgentXmlProxy xmlProxy;
    Vector vecData;

    // prepare the XML request to be sent to the agent
    xmlProxy = GetConsole().GetAgentProxy();

    vecData = new Vector();
    Hashtable params = new Hashtable();
    params.put("Offset", iOffset);
    params.put("Count", iCount);
    // Filter values default to empty strings, so a load before any setter call sends empty
    // criteria.
    params.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator);
    params.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strCondition);
    params.put(Handler.DB_PARAM_QUERYFIELDVALUE, strField);
    params.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
    params.put("SortAttr", GetSortingInternalName());
    params.put("SortOrder", GetSortingOrder());

    // When the call fails, an empty vector is returned and the total line count is left unchanged.
    if (xmlProxy.PerformAction("V64DbGetLicensedApplications", params)) {
      Vector vecValue = xmlProxy.GetFieldAsVector("Total");
      if (vecValue != null) {
        SetTotalLineCount((Integer)vecValue.elementAt(0));
      }

      vecValue = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vecValue != null) {
        for (int iIndex = 0; iIndex < vecValue.size(); iIndex++) {
          Vector vecLine = new Vector();
          Hashtable htTemp = (Hashtable)vecValue.elementAt(iIndex);

          // Only name, icon and id are kept from each record; any other fields are ignored.
          vecLine.add(htTemp.get(Handler.DB_PARAM_OBJECTNAME));
          vecLine.add(htTemp.get(Handler.DB_PARAM_OBJECTSMALLICON));
          vecLine.add(htTemp.get(Handler.DB_PARAM_OBJECTID));
          vecData.add(vecLine);
        }
      }
    }

    xmlProxy = null;

    return vecData;
  }

  public void Reload() {
    RemoveAllRows();
    AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
                       new Integer(GetRowCountPerPage()), true));
    super.Reload();
  }

  /**
   * Returns null rather than an empty vector, so this table offers no extra actions on any layer.
   */
  public Vector GetActionLayer(int iLayerId) { return null; }


  public DataColumn GetColumnName() { return colName; };
  public DataColumn GetColumnIcon() { return colIcon; };
  public DataColumn GetColumnLicensedApplicationsId() { return colLicensedApplicationsId; };

  /** the columns */
  protected DataColumn colName;
  protected DataColumn colIcon;
  protected DataColumn colLicensedApplicationsId;

  private String strOperator = "";
  private String strCondition = "";
  private String strField = "";
  private String strParentType;
  private Integer iParentId;

  /**
   * Only actionPerformed matches this command, which maps it to Reload.
   */
  private static final String EVENT_RELOAD = "event_reload";
}
