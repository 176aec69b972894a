/*
 * Shows, in a paged table, the queries linked to one licensed-applications object, and lets the
 * user add links, remove links or jump to a query. The constructor stores the object id and checks
 * write access once. GetData asks the agent for the related objects and turns each returned record
 * into a four-cell row that matches the one visible and three hidden columns. Reload clears the
 * rows and fetches the current page again. Adding or removing a link sets fToBeEvaluated, which
 * PaneDeselected later reads to ask the agent whether the licence status needs re-evaluating and
 * to offer to run or reset it.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectQueryForGroupPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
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
 *
 * Licensed Apps Queries data table
 *
 */

public class DataTableLicensedApplicationsQuery extends ConsolePaneDataTable implements ActionListener {

  public DataTableLicensedApplicationsQuery(ConsoleNodeServices consoleServices,
    String strName, Integer iObjectId, boolean fIsFromPane) {
    super(null, consoleServices, strName, fIsFromPane);
    iLicensedApplicationsId = iObjectId;
    this.fIsFromPane = fIsFromPane;

    // do we have write rights on this software license ?
    if ((ObjectTools.CheckAdminAccess(iLicensedApplicationsId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(),  Handler.CAPOPERATION_WRITE))) {
      // The write right is only checked here, so enabling of the add and remove actions reflects
      // the rights held when the table was built.
      fWriteAccess = true;
    }

    // Columns are added in the order name, icon, query id, assign id, and GetData fills each row
    // in that same order; the model's AddRow rejects a row whose cell count differs from the
    // column count.
    colName = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_QUERYNAME), Handler.DB_PARAM_QUERYNAME);
    colIcon = AddHiddenColumn("");
    colQueryId = AddHiddenColumn("");
    colAssignId = AddHiddenColumn("");

    SetupPaging();
  }

  public String GetOnlineHelpID() {
    return "inventory/con_appmgmt_swlic_query";
  }

  /**
   * Only the ZONE_TABLE_MISC layer gets actions; any other layer gets an empty vector rather than
   * null.
   */
  public Vector GetActionLayer(int iLayerId) {
    Vector actionLayer = new Vector();

    // create additional actions if necessary
    if (iLayerId == DynamicActions.ZONE_TABLE_MISC) {
      // Add needs no selection: it is enabled when the console grants the licensed-apps manage
      // capability and write access was found at construction.
      actionLayer.add((new ActionItem("_ACTION_ADD_QUERY_",
                                      "_TOOLTIP_ADD_QUERY_",
                                      "query/query_plus.gif",
                                      EVENT_ADD_QUERY,
                                      this,
                                      1) {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
          if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE)) {
            setEnabled(fWriteAccess);
          } else {
            setEnabled(false);
          }
        }
      }));

      // Remove has the same rules as add, plus at least one selected row.
      actionLayer.add((new ActionItem("_ACTION_REMOVE_QUERY_",
                                      "_TOOLTIP_REMOVE_QUERY_",
                                      "query/query_minus.gif",
                                      EVENT_REMOVE_QUERY,
                                      this,
                                      2) {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
          if ((GetSelectedRows().size() > 0) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE)) {
            setEnabled(fWriteAccess);
          } else {
            setEnabled(false);
          }
        }
      }));


      // Go-to needs a selection and the query-read capability, and does not depend on write
      // access.
      actionLayer.add((new ActionItem("_ACTION_GOTO_OBJECT_",
                                      "_TOOLTIP_GOTO_OBJECT_",
                                      "menus/goto.gif",
                                      EVENT_GOTO,
                                      this,
                                      3) {
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
          if ((GetSelectedRows().size() > 0) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_QUERYREAD)) {
            setEnabled(true);
          } else {
            setEnabled(false);
          }
        }
      }));

    }

    return actionLayer;
  }

  /**
   * When the agent call fails, the result is an empty vector and the total line count is left
   * unchanged.
   */
  public Vector GetData(Integer iOffset, Integer iCount, boolean fIsFromPane) {
    Vector vecData;

    vecData = new Vector();

    // prepare the XML request to be sent to the agent
    Hashtable htActionParams = new Hashtable();
    htActionParams.put(Handler.DB_PARAM_OBJECTID, iLicensedApplicationsId);
    htActionParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
    htActionParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_LICENSEDAPPSQUERY);
    htActionParams.put("Offset", iOffset);
    htActionParams.put("Count", iCount);
    htActionParams.put("SortAttr", GetSortingInternalName());
    htActionParams.put("SortOrder", GetSortingOrder());

    // then perform action
    AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();

    if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htActionParams)) {
      Vector vecValue = xmlProxy.GetFieldAsVector("Total");
      if (vecValue != null) {
        // Only the first element of the returned "Total" field is used as the total line count for
        // paging.
        SetTotalLineCount((Integer)vecValue.elementAt(0));
      }

      vecValue = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vecValue != null) {
        for (int iIndex = 0; iIndex < vecValue.size(); iIndex++) {
          Vector vecLine = new Vector();
          Hashtable htTemp = (Hashtable)vecValue.elementAt(iIndex);

          // Cell order here must stay in step with the column order set up in the constructor.
          vecLine.add(htTemp.get(Handler.DB_PARAM_OBJECTNAME));
          vecLine.add(htTemp.get(Handler.DB_PARAM_OBJECTSMALLICON));
          vecLine.add(htTemp.get(Handler.DB_PARAM_OBJECTID));
          vecLine.add(htTemp.get(Handler.DB_PARAM_ASSIGNID));
          vecData.add(vecLine);
        }
      }
    }

    xmlProxy = null;

    return vecData;
  }

  /**
   * Does nothing unless an add or remove has changed links since the last evaluation prompt.
   */
  public void PaneDeselected() {
    // check if we need to re-evaluate bcz smth has been modified 
    if (fToBeEvaluated) {
      AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
      Hashtable params = new Hashtable();
      params.put("LicensedApplicationsID", iLicensedApplicationsId);

      // A failed call is only logged; the fields read below then decide what happens.
      if (!xmlProxy.PerformAction("V64DbIsEvaluationNeeded", params)) {
        System.out.println("IsEvaluationNeeded function failed.");
      }

      Vector vecValue = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_DEVICE);
      if ((vecValue != null) && (vecValue.size() > 0)) {
        if (((Integer)vecValue.elementAt(0)).intValue() == 0) {
          // When the agent reports 0, this returns before the flag is cleared, so the same check
          // runs again on the next deselection.
          return;
        }
      }

      vecValue = xmlProxy.GetFieldAsVector(Handler.AGTMOD_PARAM_DATE);
      // Falls back to 60 when the agent returns no value; the value replaces the {min} placeholder
      // in the message, so an agent value of 15 makes "{min}" read "15".
      Integer val = new Integer(60);
      if ((vecValue != null) && (vecValue.size() > 0)) {
        val = (Integer)vecValue.elementAt(0);
      }

      params.clear();
      params.put("LicensedApplicationsID", iLicensedApplicationsId);
      String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_LICENSEDAPPS_AUTOEVALUATION_");
      // replaceAll takes a regular expression, which is why the braces are escaped.
      strMessage = strMessage.replaceAll("\\{min\\}", val.toString());

      // Only YES_OPTION triggers evaluation; any other answer resets the licensed-applications
      // status instead.
      int res = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), strMessage, OptionPane.QUESTION_MESSAGE);
      if (res == OptionPane.YES_OPTION) {
        if (!xmlProxy.PerformAction("V64DbEvaluateLicensedApplication", params)) {
          System.out.println("Error evaluating status for licensed applications");
        }
      } else {
        if (!xmlProxy.PerformAction("V64DbResetLicensedApplicationStatus", params)) {
          System.out.println("Error reseting status for licensed applications");
        }
      }

      xmlProxy = null;
      // The flag is cleared after either choice, even if the agent call failed.
      fToBeEvaluated = false;
    }
  }

  /**
   * Refetches the page starting at the current base row with the current page size, so paging
   * position is kept.
   */
  public void Reload() {
    RemoveAllRows();
    AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
                       new Integer(GetRowCountPerPage()), true));
    super.Reload();
  }

  /** the icon to display next to the query's name, may be null */
  public ImageIcon GetRowIcon(int iRow) {
    // The icon name comes from the hidden icon column and is resolved through the icon table.
    return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
  }

  public String GetRowObjectType(int iRow) {
    return Handler.OBJECTTYPE_QUERY;
  }

  /**
   * Returns the query id column, not colAssignId. EVENT_GOTO passes this value to GoToSearchNode.
   */
  public Integer GetRowObjectId(int iRow) {
    return (Integer)colQueryId.GetAt(iRow);
  }

  public String GetRowObjectName(int iRow) {
    return (String)colName.GetAt(iRow);
  }

  // canCutSelection, canCopySelection, canPasteTo and canEditSelection are all false
  public boolean CanCutSelection() { return false; }
  public boolean CanCopySelection() { return false; }
  public boolean CanPaste() { return false; }
  public boolean CanEditSelection() { return false; }

  /**
   * Rows cannot be destroyed through the generic path; links are removed only through the remove
   * action.
   */
  public boolean CanDestroySelection() { return false; }

  public void actionPerformed(ActionEvent e) {
    // Commands are matched by string; anything not handled here goes to the superclass.
    if (e.getActionCommand().equals(EVENT_ADD_QUERY)) {
      // The popup lets the user pick queries; SaveUserInput runs once on OK with one hashtable per
      // chosen entry.
      SelectQueryForGroupPopup popup = new SelectQueryForGroupPopup(GetConsole(), iLicensedApplicationsId, Handler.OBJECTTYPE_QUERY_FOLDER,
                                                           Handler.OBJECTTYPE_QUERY, Handler.OBJECTTYPE_QUERY_FOLDER,
                                                           "_WINTITLE_ASSIGNQUERY_POPUP_", "_POPUP_ASSIGNQUERY_NOTE_",
                                                           Handler.DB_RELATION_ASSIGNEDQUERY,
                                                           SelectBasePopup.SELECT_ATOM, true, "") {
        // called when click on OK btn
        public void SaveUserInput(Vector vecUserInput) {
          for (int i = 0; i < vecUserInput.size(); i++) {
            Hashtable htTemp = (Hashtable)vecUserInput.elementAt(i);
            Integer iObjectId = (Integer)htTemp.get(Handler.DB_PARAM_OBJECTID);

            // do we have write rights on target object?
            if (ObjectTools.CheckAdminAccess(iLicensedApplicationsId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, consoleServices, iObjectId,
                                             Handler.OBJECTTYPE_QUERY, Handler.CAPOPERATION_WRITE)) {
              // Rights are checked per chosen query, and a relation is created only when the check
              // passes.
              int actionResult =
                ObjectTools.CreateRelation(iObjectId, Handler.OBJECTTYPE_QUERY,
                                           Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
                                           iLicensedApplicationsId,
                                           Handler.DB_RELATION_LICENSEDAPPSQUERY, consoleServices);

              // A nonzero result is shown through the localized key "_ERRORCODE_<n>_", so result 7
              // looks up "_ERRORCODE_7_"; only successes set fToBeEvaluated.
              if (actionResult != 0) { // an error occured ...
                OptionPane.ShowMessageDialog(consoleServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_" + actionResult + "_"),
                                             OptionPane.ERROR_MESSAGE);
              } else {
                fToBeEvaluated = true;
              }
            } else {
              OptionPane.ShowMessageDialog(consoleServices,
                                           WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                           WidgetLocale.Lookup("_MESSAGEBOX_NOWRITERIGHT_"),
                                           OptionPane.ERROR_MESSAGE);
            }
          }
        }
      };
      popup.setVisible(true);
    } else if (e.getActionCommand().equals(EVENT_REMOVE_QUERY)) {
      // do we have write rights on target object?
      if (!ObjectTools.CheckAdminAccess(iLicensedApplicationsId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
                                        GetConsole(), new Integer(0), Handler.OBJECTTYPE_QUERY, Handler.CAPOPERATION_WRITE)) {
        // The access check uses query id 0, so one check covers the whole removal; on failure
        // nothing is removed.
        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                     WidgetLocale.Lookup("_ERRORCODE_12_"),
                                     OptionPane.ERROR_MESSAGE);
        return;
      }

      int res = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_REMOVEQUERIES_"), OptionPane.QUESTION_MESSAGE);
      // Only an explicit NO cancels; every other dialog result continues with the removal.
      if (res == OptionPane.NO_OPTION)
        return;

      // Selected rows are row indexes; the query id for each is read from colQueryId before the
      // relation is destroyed.
      Vector selObjects = GetSelectedRows();
      if (selObjects != null) { //... remove the selected relations
        int i = 0, nError;

        for (; i < selObjects.size(); i++) {
          Integer objectId = (Integer)selObjects.elementAt(i);
          nError = ObjectTools.DestroyRelation((Integer)colQueryId.GetAt(objectId.intValue()), Handler.OBJECTTYPE_QUERY,
                                               Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, iLicensedApplicationsId, Handler.DB_RELATION_LICENSEDAPPSQUERY, GetConsole());
          // Failures are only logged, and the loop continues with the remaining rows.
          if (nError != 0)    // something gone wrong !
            System.out.println("*** ErrorCode " + nError);
        }

        // Reloads even when some removals failed, so the table shows what the agent now holds.
        Reload();

        // After the loop i equals the selection size, so the flag is set whenever at least one row
        // was selected, whatever the error codes.
        if (i > 0) {
          fToBeEvaluated = true;
        }
      }
    } else if (e.getActionCommand().equals(EVENT_GOTO)) {
      // Uses only the first selected row; the action is enabled only when at least one row is
      // selected.
      Integer rowNum = (Integer)GetSelectedRows().get(0);

      String strType = Handler.OBJECTTYPE_QUERY;
      String strSearchString = GetRowObjectName(rowNum.intValue());
      Integer iObjectId = GetRowObjectId(rowNum.intValue());

      // Navigates using the query type, the row's name as search text and its query id.
      GetConsole().GoToSearchNode(strType, strSearchString, iObjectId);
    } else
      super.actionPerformed(e);
  }

  /**
   * Set once by the constructor; read by the add and remove actions' enabling rules.
   */
  private boolean fWriteAccess = false;
  /**
   * Set by successful adds and by removals; read and cleared by PaneDeselected.
   */
  private boolean fToBeEvaluated = false;


  private DataColumn colName;
  private DataColumn colIcon;
  public DataColumn colQueryId;
  private DataColumn colAssignId;

  /**
   * Command strings passed to the action items and matched in actionPerformed.
   */
  public static final String EVENT_ADD_QUERY = "event_add_query";
  public static final String EVENT_REMOVE_QUERY = "event_remove_query";
  public static final String EVENT_GOTO = "event_goto";

  /**
   * Id of the licensed-applications object whose query links are shown; used in every agent
   * request.
   */
  private Integer iLicensedApplicationsId;
}
