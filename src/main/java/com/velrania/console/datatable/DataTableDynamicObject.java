/*
 * Shows the security-profile relations of one administrator as a table, one row per related query
 * object, with its name, type, the group the relation comes through and read, write and assign
 * rights as localized text. Reload asks the agent proxy for the related objects and fills six
 * visible columns plus hidden ones holding ids, raw right codes and the icon name; later methods
 * read those hidden cells by row index. PropertiesInvoked opens a rights pop-up for the selected
 * rows the user may modify, and DeleteRows destroys the selected relations; both then call Reload
 * so the table matches the stored state.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AdministratorSecurityRightsPopUp;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class DataTableDynamicObject extends DataTableSorting {
  public DataTableDynamicObject(Integer iAdminId, String strAdminType, String strAdminName, ConsoleNodeServices consoleServices, String strTitle, boolean bReadOnly) {
    super(null, consoleServices, strTitle, bReadOnly);
    this.iAdminId = iAdminId;
    this.strAdminType = strAdminType;
    this.strAdminName = strAdminName;

    //Add columns
    colObjectName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
    colObjectType = AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTTYPE_"));
    colViaGroup = AddColumn(WidgetLocale.Lookup("_COLNAME_VIAGROUP_"));
    colTransRead = AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_READ_"));
    colTransWrite = AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_WRITE_"));
    colTransAssign = AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_ASSIGN_"));
    // Hidden columns are added in the same order that Reload appends values to each row vector, so
    // adding or moving a column needs the matching change there.
    colAssignId = AddHiddenColumn("");
    colQueryId = AddHiddenColumn("");
    colRead = AddHiddenColumn("");
    colWrite = AddHiddenColumn("");
    colAssign = AddHiddenColumn("");
    colIcon = AddHiddenColumn("");
  }

  public boolean CanDestroySelection() { return false; }
  public String GetOnlineHelpID() { return "fpac_objects/objects_concept_admins_secprofile_dynamic"; }
  /**
   * Always returns the same key, whatever confirmation string is passed in.
   */
  public String GetPatchedConfirmationString(String strConfirmation) { return "_SECURITY_"; }

  public void Reload() {
    AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
    // Rows are cleared first, so a failed request or a null value list leaves an empty table, and
    // super.Reload still runs below.
    RemoveAllRows();
    vecIcons = new Vector();

    Hashtable htParameters = new Hashtable();
    htParameters.put(Handler.DB_PARAM_OBJECTTYPE, strAdminType);
    htParameters.put(Handler.DB_PARAM_OBJECTID, iAdminId);
    htParameters.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SECURITYPROFILE);
    if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParameters)) {
      Vector vecResponseValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vecResponseValues != null) {
        Vector vecData = new Vector();
        for (int i = 0 ; i < vecResponseValues.size() ; i += 1) {
          Vector vecRow = new Vector();
          // Each response element is a Hashtable keyed by the Handler parameter names read below.
          Hashtable htValue = (Hashtable)vecResponseValues.elementAt(i);

          String strObjectName = (String)htValue.get(Handler.DB_PARAM_OBJECTNAME);
          String strQueryObjectType = (String)htValue.get(Handler.DB_PARAM_QUERYOBJECTTYPE);
          Integer iAssignId = (Integer)htValue.get(Handler.DB_PARAM_ASSIGNID);
          Integer iQueryId = (Integer)htValue.get(Handler.DB_PARAM_OBJECTID);
          String strGroupName = (String)htValue.get(Handler.DB_PARAM_GROUPNAME);
          String strIcon = (String)htValue.get(Handler.DB_PARAM_OBJECTSMALLICON);

          vecRow.add(strObjectName);
          // The returned type string is itself used as the locale key.
          vecRow.add(WidgetLocale.Lookup(strQueryObjectType));
          vecRow.add(strGroupName);

          Integer iRead = (Integer)htValue.get(Handler.DB_PARAM_READACCESS);
          // The read, write and assign values must each be present in the response, because
          // intValue is called on them directly.
          vecRow.add(TranslateIntTORightAccess(iRead.intValue()));
          Integer iWrite = (Integer)htValue.get(Handler.DB_PARAM_WRITEACCESS);
          vecRow.add(TranslateIntTORightAccess(iWrite.intValue()));
          Integer iAssign = (Integer)htValue.get(Handler.DB_PARAM_ASSIGNACCESS);
          vecRow.add(TranslateIntTORightAccess(iAssign.intValue()));
          // The raw Integer codes are kept beside their translated text so PropertiesInvoked can
          // compare rights without parsing localized strings.
          vecRow.add(iAssignId);
          vecRow.add(iQueryId);
          vecRow.add(iRead);
          vecRow.add(iWrite);
          vecRow.add(iAssign);
          vecRow.add(strIcon);

          vecData.add(vecRow);
        }
        AddListRow(vecData);
      }
    }
    super.Reload();
    htParameters = null;
  }

  /**
   * True only when at least one row is selected and none of them has a via-group name; for
   * example, a selection with group names "" and "Admins" returns false.
   */
  public boolean CanEditSelection() {
    Vector vecSelectedRows = GetSelectedRows();
    if (vecSelectedRows.size() >= 1) {
      for (int i = 0 ; i < vecSelectedRows.size() ; i++) {
        int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
        String strGroupName = (String)colViaGroup.GetAt(iRow);
        if (strGroupName.length() != 0) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  public String GetRowObjectName(int iRow) {
    return (String)colObjectName.GetAt(iRow);
  }

  /**
   * Every row reports the same type key; the index is ignored.
   */
  public String GetRowObjectType(int i) {
    return "_MISC_SECURITYACCESS_";
  }

  public ImageIcon GetRowIcon(int iRow) {
    return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
  }

  public Vector GetActionLayer(int iSelectedRows) { return null; }


  public void PropertiesInvoked() {
    if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYMANAGE)) {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
      return;
    }
    // The capability check comes first, so a user without security-manage capability sees the
    // error before the selection is read.
    Vector vSelectedRows = GetSelectedRows();
    if (vSelectedRows == null) {
      return;
    }

    Vector vQueries = new Vector();
    Vector vQueriesType = new Vector();
    Vector vAssignIds = new Vector();
    boolean bReadEqual = true;
    boolean bWriteEqual = true;
    boolean bAssignEqual = true;
    // 2 = allow
    Integer iAllow = new Integer(2);
    Integer iReadRight = iAllow;
    Integer iWriteRight = iAllow;
    Integer iAssignRight = iAllow;
    // Rows the user may not modify are skipped. The first permitted row sets the baseline rights,
    // and later rows only clear the matching equal flag when they differ; for example, read codes
    // 0, 0, 2 clear bReadEqual, so the pop-up gets 2 for read.
    for (int i = 0 ; i < vSelectedRows.size(); i++) {
      int iRow = ((Integer)vSelectedRows.elementAt(i)).intValue();
      Integer iQueryId = (Integer)colQueryId.GetAt(iRow);
      if (CheckCapabilitiesRights.CheckModifyRights(GetConsole(), iQueryId, Handler.OBJECTTYPE_QUERY, iAdminId, strAdminType)) {
        vQueries.add(iQueryId);
        vQueriesType.add(Handler.OBJECTTYPE_QUERY);
        vAssignIds.add((Integer)colAssignId.GetAt(iRow));
        if (vQueries.size() > 1) {
          if (iReadRight.compareTo((Integer)colRead.GetAt(iRow)) != 0) {
            bReadEqual = false;
          }
          if (iWriteRight.compareTo((Integer)colWrite.GetAt(iRow)) != 0) {
            bWriteEqual = false;
          }
          if (iAssignRight.compareTo((Integer)colAssign.GetAt(iRow)) != 0) {
            bAssignEqual = false;
          }
        }
        else {
          iReadRight = (Integer)colRead.GetAt(iRow);
          iWriteRight = (Integer)colWrite.GetAt(iRow);
          iAssignRight = (Integer)colAssign.GetAt(iRow);
        }
      }
    }
    // When no selected row passed the modify-rights check, the same error as a missing capability
    // is shown.
    if (vQueries.size() > 0) {
      AdministratorSecurityRightsPopUp secRightsPopUp = new AdministratorSecurityRightsPopUp(vQueriesType, vQueries, strAdminType, iAdminId, strAdminName, (bReadEqual ? iReadRight : new Integer(2)), (bWriteEqual ? iWriteRight : new Integer(2)), (bAssignEqual ? iAssignRight : new Integer(2)),vAssignIds,Handler.DB_RELATION_SECURITYPROFILE, GetConsole());
      secRightsPopUp.setVisible(true);
      // Reload runs after setVisible returns, so the table is refilled from the agent once the
      // pop-up call completes.
      Reload();
    }
    else {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Maps stored right codes to text: 2 is allow, 0 is deny, and any other value, such as 1, is
   * shown as not defined.
   */
  private String TranslateIntTORightAccess(int iAllowDeny) {
    if (iAllowDeny == 2) {
      return WidgetLocale.Lookup("_MISC_ALLOW_");
    }
    else if (iAllowDeny == 0) {
      return WidgetLocale.Lookup("_MISC_DENY_");
    }
    else {
      return WidgetLocale.Lookup("_MISC_NOTDEFINED_");
    }
  }

  public void DeleteRows() {
    Vector vSelectedRows = GetSelectedRows();
	int selectedCount = vSelectedRows.size();
	int noRightCount = 0;
    // Walks the selection from last to first; rows without modify rights are counted instead of
    // deleted, and one error message after the loop covers all of them.
    for (int i = selectedCount - 1 ; i >= 0 ; i--) {
      Integer iRow = (Integer)vSelectedRows.elementAt(i);
      Integer iQueryId = (Integer)colQueryId.GetAt(iRow);
      if (CheckCapabilitiesRights.CheckModifyRights(GetConsole(), iQueryId, Handler.OBJECTTYPE_QUERY, iAdminId, strAdminType)) {
        ObjectTools.DestroyRelation(iQueryId,Handler.OBJECTTYPE_QUERY,strAdminType,iAdminId,Handler.DB_RELATION_SECURITYPROFILE,GetConsole());
	  }
	  else {
         noRightCount++;
	  }
    }
    if (noRightCount != 0) {
       OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
    }
    // The table is reloaded whether or not every relation was destroyed.
    Reload();
  }

  /**
   * Unlike DeleteRows, this destroys the relation for one row with no rights check and no Reload
   * afterwards.
   */
  public void DeleteRow(int iRow) {
    ObjectTools.DestroyRelation((Integer)colQueryId.GetAt(iRow),Handler.OBJECTTYPE_QUERY,strAdminType,iAdminId,Handler.DB_RELATION_SECURITYPROFILE,GetConsole());
  }

  /**
   * The administrator id, type and name identify whose relations are shown; they go into the agent
   * request, the rights checks and the pop-up.
   */
  private Integer iAdminId;
  private String strAdminType;
  private String strAdminName;
  private Vector vecIcons = null;

  /**
   * The first six columns are visible and hold text; the rest are hidden and hold ids, raw right
   * codes and the icon name.
   */
  private DataColumn colObjectName;
  private DataColumn colObjectType;
  private DataColumn colViaGroup;
  private DataColumn colTransRead;
  private DataColumn colTransWrite;
  private DataColumn colTransAssign;
  private DataColumn colRead;
  private DataColumn colWrite;
  private DataColumn colAssign;
  private DataColumn colAssignId;
  private DataColumn colQueryId;
  private DataColumn colIcon;
}
