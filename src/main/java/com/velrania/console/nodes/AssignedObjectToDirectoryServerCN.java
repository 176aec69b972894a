/*
 * Shows, under a directory server node, the groups linked to that server in one paged table whose
 * rows are fetched from the agent. The constructor picks a relation name from the group type:
 * device group, user group, or anything else, which is treated as admin group. That same type also
 * selects the help page and the icons. On each reload the table clears its rows and this node's
 * children, checks read rights for the group type, and then asks the agent for one page of related
 * objects sorted by the table's current sort column. Each returned row fills three visible cells
 * and, when details are requested, three hidden ones, in the order the columns are added in
 * FinishInitialisation.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class AssignedObjectToDirectoryServerCN
    extends ConsoleNodeAssign implements ActionListener {

    private String strParent;
    private Integer iParentId;
    private String strObjectType;
    /**
     * Relation name sent to the agent in GetData; it is set only in the constructor, from
     * strObjectType.
     */
    private String strRelation;
    /**
     * Created in FinishInitialisation, so GetData and the column fields below can be used only
     * after that call.
     */
    private ConsolePaneDataTable tableObject;

    /**
     * Column handles returned by AddColumn and AddHiddenColumn; the row accessors read cell values
     * through them by row index.
     */
    private DataColumn colObject;
    private DataColumn colObjectId;
    private DataColumn colAssignId;
    private DataColumn colIcon;

  ConsoleNodeServices consoleNodeServices;

  /**
   * assigned object to director server
   * @param consoleNodeServices ConsoleNodeServices
   * @param strParent String
   */
  public AssignedObjectToDirectoryServerCN(String strName, ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType) {
    super(WidgetLocale.Lookup(strName), consoleNodeServices, false);
    this.consoleNodeServices = consoleNodeServices;
    this.strParent = strParent;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
        // Any type other than device group or user group, including an unknown one, falls through
        // to the admin group relation; a null strObjectType throws a NullPointerException here.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
            strRelation = Handler.DB_RELATION_DIRSERVERGROUP;
        else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP))
            strRelation = Handler.DB_RELATION_DIRSERVERUSERGROUP;
        else
            strRelation = Handler.DB_RELATION_DIRSERVERADMINGROUP;

  }

  public Component NodeSelected() {
    return super.NodeSelected();
  }

  public void NodeDeselected() {
    super.NodeDeselected();
  }

  /**
   * CanDestroyNode
   *
   * @return boolean
   */
  protected boolean CanDestroyNode() {
    // Tells the node framework that this node may not be destroyed.
    return false;
  }

  public String GetOnlineHelpID()
  {
          // Uses the same three-way choice as the relation in the constructor, with the admin
          // group page as the fallback.
          if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
              return "fpac_objects/objects_concept_dynamic_grps_grps_dirserv";
          else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP))
              return "fpac_objects/objects_concept_dynamic_grps_ug_dirserv";
          else
              return "fpac_objects/objects_concept_dynamic_grps_ag_dirserv";
  }

  /**
   * Returns the parent action layer, or an empty vector if there is none.
   *
   * @param iLayer int
   * @return Vector
   */
  public Vector GetActionLayer(int iLayer) {

    // Callers get an empty vector instead of null when the base class has no actions for this
    // layer.
    Vector vectResult = super.GetActionLayer(iLayer);
    if (null == vectResult)
      vectResult = new Vector();
    return vectResult;

  }

  public void FinishInitialisation() {
    tableObject = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDeviceAssigned", true) {
      private Vector vecStatus;

      public Vector GetActionLayer(int n) {
                        // No actions are offered on the table rows themselves.
                        return null;
                    }

      public void Reload() {
        // Rows and child nodes are cleared before the rights check, so without read rights the
        // table is left empty rather than showing stale rows.
        RemoveAllRows();
          AssignedObjectToDirectoryServerCN.this.RemoveAllChildNode();

          // Fetches only the current page with details. For example, base row 50 with 25 rows per
          // page asks the agent for Offset 50, Count 25, and the hidden columns are filled.
          if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), strObjectType, Handler.CAPOPERATION_READ, false))
            AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
        // The base reload runs whether or not any data was fetched.
        super.Reload();
      }

      public Vector GetData(Integer iOffset, Integer iCount, boolean bWithDetails) {
        Vector vectListRow= new Vector();
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
        Hashtable params = new Hashtable();
          // The directory server's id and type select the source object; the relation decides
          // which kind of group comes back.
          params.put(Handler.DB_PARAM_OBJECTID, iParentId);
        // Sorting is done by the agent, using the internal name and order of the table's current
        // sort column, so each page is cut from the agent-sorted list.
        String strSortAttr = tableObject.GetSortingInternalName();
                params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DIRECTORYSERVER);
                params.put(Handler.DB_PARAM_RELNAME, strRelation);
                params.put("SortAttr", strSortAttr);
                params.put("SortOrder", tableObject.GetSortingOrder());
                params.put("Offset", iOffset);
                params.put("Count", iCount);
                // If the action fails, an empty vector is returned and the total line count is
                // left unchanged.
                if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
                {
                  vecStatus = new Vector();
                  Vector vectValues = agentProxy.GetFieldAsVector("Total");
                  if (vectValues != null) {
                      // Only the first element of Total is used, as the row count for the pager.
                      Integer iTotalRows = (Integer) vectValues.elementAt(0);
                      // Set total rows on the table
                      tableObject.SetTotalLineCount(iTotalRows);
                  }

                  vectValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                  if (vectValues != null)
                  {
                      for (int index = 0; index < vectValues.size() ; index++) {
                            Hashtable row = (Hashtable) vectValues.elementAt(index);
                            // Fill the cell values and add the associated object
                            String strObjectName = (String)row.get(Handler.DB_PARAM_OBJECTNAME);
                            Integer iAssignObjectId= (Integer)row.get(Handler.DB_PARAM_ASSIGNID);
                            Integer iObjectId = (Integer)row.get(Handler.DB_PARAM_OBJECTID);
                            String strIcon= (String)row.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            String strEntryDN = (String)row.get(Handler.DB_PARAM_GROUPENTRYDN);

                            // Add a new data row
                            Vector vectRow = new Vector();
                            // Cell order must match the column order: group name, entry DN, last
                            // synchro time, then hidden object id, assignment id and icon.
                            vectRow.add(strObjectName);
                            vectRow.add(strEntryDN);
                            // Add last synchro time
                                vectRow.add(DateTools.FormatAs((String)row.get(Handler.DB_PARAM_MODIFYTIME), GetConsole()));

                                // Without details only the three visible cells are built, so the
                                // hidden columns get no values for those rows.
                                if (bWithDetails)
                                {
                                        vectRow.add(iObjectId);
                                        vectRow.add(iAssignObjectId);
                                        vectRow.add(strIcon);
                                }
                            vectListRow.add(vectRow);
                        }
                    }
                }
        agentProxy= null;
        params= null;
        return vectListRow;
      }

      public Integer GetRowObjectId(int iRow) {
        // Every row reports the parent directory server id, not the group's own id.
        return iParentId;
      }
      public Integer GetRowObjectToGoId(int iRow) {
            // The id to navigate to is the group id stored in the first hidden column.
            return (Integer )colObjectId.GetAt(iRow);
      }

      public String GetRowObjectName(int iRow) {
            return (String )colObject.GetAt(iRow);

      }

      public String GetRowObjectType(int iRow) {
        return strObjectType;
      }

          public ImageIcon GetRowIcon(int n) {
                // The icon path comes from the third hidden column, filled only when rows were
                // fetched with details.
                return IconTable.LoadImageIcon((String )colIcon.GetAt(n));
          }

      // This and the following overrides make the table read-only: no delete, search, edit, cut,
      // copy or paste.
      public boolean CanDestroySelection() {
        return false;
      }

      public boolean CanSearch() {
        return false;
      }

      public boolean CanEditSelection() {
        return false;
      }

          public boolean CanCutSelection() {
                return false;
          }

          public boolean CanCopySelection() {
                return false;
          }

          public boolean CanPaste() {
                return false;
          }
    };

    tableObject.SetIsAutoRefresh(true);
    tableObject.SetTypeOfAutoRefresh("QuickAutoRefresh");

    /****    Tableau des membres    ****/
    // Ajout des colonnes correspondantes au membre du groupe
    colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUP_"), Handler.DB_PARAM_GROUPNAME);
    tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_DIRSERVERENTRY_"), Handler.DB_PARAM_GROUPENTRYDN);
    // Add last synchro time
    tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTSYNCHRO_"), "LastSynchroTime");

    // Ajout des colonnes cachées pour identifier les objets associés
    colObjectId = tableObject.AddHiddenColumn("");
    colAssignId = tableObject.AddHiddenColumn("");
    colIcon = tableObject.AddHiddenColumn("");

    // Numérotation des pages
    tableObject.SetupPaging();

    /****    Ajout des onglets    ****/
    AddPane(tableObject, "_TABNAME_ASSIGNEDGROUP_", 0);
  }

  public void actionPerformed(ActionEvent e) {
  super.actionPerformed(e);
  }

  public String GetEntryName() {
    // Returns the text of the parent tree node; the node must already be attached under a parent.
    return this.GetJTreeNode().getParent().toString();
  }

  /**
   * Assigned objects are always of the group type given to the constructor, whatever row n is.
   */
  protected String GetAssignObjectType(int n)
  {
      return strObjectType;
  }

          public String GetObjectType()
    {
                // The node itself stands for the directory server, while its rows are groups.
                return Handler.OBJECTTYPE_DIRECTORYSERVER;
    }

    public String GetNodeIconId() {
         // Same three-way choice as the relation, with the admin group icon as the fallback for
         // any other type.
         if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) return "devicegrp/group.gif";
        if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) return "usergrp/group.gif";
        return "admingrp/admingrp.gif";
  }

  public String GetHeaderIconId() {
         // Large header variant of the icon chosen in GetNodeIconId.
         if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) return "devicegrp/group_l.gif";
        if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) return "usergrp/group_l.gif";
        return "admingrp/admingrp_l.gif";
  }

}
