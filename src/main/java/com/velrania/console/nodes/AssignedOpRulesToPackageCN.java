/*
 * Lists the operational rules related to one operational package and adds one child tree node per
 * rule. On each reload the table clears its rows and this node's children. It then asks the agent
 * for every object linked to the package through the op-rule/package relation. Each returned row
 * becomes a name, a localized rule type, the rule id and an icon path, in the order
 * FinishInitialisation adds two visible and two hidden columns. All related rules are fetched in
 * one call, with no offset, count or sort parameters.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class AssignedOpRulesToPackageCN
    extends ConsoleNodeAssign {
  private String strParent;
  private Integer iParentId;
  private String strRelation;
  /**
   * Built in FinishInitialisation; the row accessors read it through the column fields below.
   */
  private DataTableSorting tableOpRules;

  private DataColumn colOpRule;
  private DataColumn colId;
  private DataColumn colIcon;

  private ConsoleNodeServices consoleNodeServices;

  /**
   * assigned operational rules to package
   * @param consoleNodeServices ConsoleNodeServices
   * @param strParent String
   */
  public AssignedOpRulesToPackageCN(ConsoleNodeServices consoleNodeServices,String strParent, Integer iParentId) {
    super(WidgetLocale.Lookup("_NODENAME_OPRULES_"), consoleNodeServices,false);
    this.consoleNodeServices=consoleNodeServices;
    this.strParent = strParent;
    this.iParentId = iParentId;
  }
    public String GetOnlineHelpID(){
            return "assobjs/con_pkg_ors";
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


  public void FinishInitialisation() {
    tableOpRules = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true) {
      private Vector vecOpRuleStatus;

      // No actions are offered on the table rows themselves.
      public Vector GetActionLayer(int n) { return null;}

      public void Reload() {
      AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
        // Rows and child nodes are removed before fetching, so a failed call leaves both empty and
        // repeated reloads do not pile up child nodes.
        RemoveAllRows();
          AssignedOpRulesToPackageCN.this.RemoveAllChildNode();

          Hashtable params = new Hashtable();
          // The package is the source object; the relation name selects the operational rules
          // linked to it.
          params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG);
          params.put(Handler.DB_PARAM_OBJECTID, iParentId);
        params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEPACKAGES);
          // Lecture des règles opérationnelles associées au package
        if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
        {
          vecOpRuleStatus = new Vector();
          // When Values is null, no rows or children are added, but the base Reload below still
          // runs.
          Vector vectValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if (vectValues != null)
          {
              Vector vectListRow= new Vector();
            for (int n = 0; n < vectValues.size(); n++) {
                Vector vectByFlag = new Vector();
              Hashtable row = (Hashtable)vectValues.elementAt(n);

              String strRuleType = (String )row.get(Handler.DB_PARAM_OPRULETYPE);
              String strRuleName = (String )row.get(Handler.DB_PARAM_OBJECTNAME);
              Integer iRuleId = (Integer )row.get(Handler.DB_PARAM_OBJECTID);
              vectByFlag.add(strRuleName);
              // The rule type key is shown through WidgetLocale, so the Type column holds
              // localized text, while the raw key is passed to the child node.
              vectByFlag.add(WidgetLocale.Lookup(strRuleType));
              // Id and icon go last to match the hidden columns colId and colIcon.
              vectByFlag.add(iRuleId);
              vectByFlag.add((String )row.get(Handler.DB_PARAM_OBJECTSMALLICON));
              vectListRow.add(vectByFlag);
              // Each rule also becomes a child node. GetObjectId on this node returns 0
              // unconditionally, so 0 is what each child receives as its first id.
              AssignedOpRulesToPackageCN.this.AddChildNode(new OpRuleDependanciesCN(GetConsole(), AssignedOpRulesToPackageCN.this.GetObjectId(), strRuleName, iRuleId, strRuleType));
            }
            // All rows are added in one call after the loop.
            tableOpRules.AddListRow(vectListRow);
          }
        }
        super.Reload();
          agentProxy = null;
          params = null;
      }

      public Integer GetRowObjectId(int iRow) {
        // Every row reports 0 as its object id; the rule id is available through
        // GetRowObjectToGoId.
        return  new Integer(0);
      }

      public Integer GetRowObjectToGoId(int iRow) {
            return (Integer )colId.GetAt(iRow);
      }

      public String GetRowObjectName(int iRow) {
            return (String)colOpRule.GetAt(iRow);
      }
      public String GetRowObjectType(int iRow) {
             // Every row is an operational rule, whatever its index.
             return Handler.OBJECTTYPE_OPERULE;
      }

      // Together with the overrides below, this makes the table read-only: no delete, cut, copy,
      // paste or edit.
      public boolean CanDestroySelection() {
        return false;
      }

      /*
       * disable cut selection
       *
       * @return boolean
       */
      public boolean CanCutSelection() {
        return false;
      }

      /*
       * disable copy selection
       *
       * @return boolean
       */
      public boolean CanCopySelection() {
        return false;
      }

      /*
       * disable paste
       *
       * @return boolean
       */
      public boolean CanPaste() {
        return false;
      }

      public boolean CanEditSelection() {
        return false;
      }

          public String GetOnlineHelpID(){
                  // Help page for the table, distinct from the node's own help page.
                  return "assobjs/con_pkg_ors_or";
          }
          public ImageIcon GetRowIcon(int n) {
                return IconTable.LoadImageIcon((String )colIcon.GetAt(n));
          }
    };

    // Ajout des colonnes correspondantes
    colOpRule = tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_OPRULES_"));
    tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));

    // Ajout des colonnes cachées pour identifier les objets associés
    colId = tableOpRules.AddHiddenColumn("");
    colIcon = tableOpRules.AddHiddenColumn("");

    /****    Ajout des onglets    ****/

    AddPane(tableOpRules, "");
  }

  public void actionPerformed(ActionEvent e) {
  super.actionPerformed(e);
  }

  public String GetEntryName() {
    // Returns the text of the parent tree node; the node must already be attached under a parent.
    return this.GetJTreeNode().getParent().toString();
  }

  public Integer GetObjectId()
    {
                // The node has no object id of its own and reports 0; Reload passes this value to
                // each child node.
                return new Integer(0);
    }

  public String GetObjectType()
    {
                return Handler.OBJECTTYPE_OPERULE;
    }

    public String GetNodeIconId() {
        return "or/oprules_pkg.gif";
  }

  public String GetHeaderIconId() {
        return "or/oprules_pkg_l.gif";
  }

}
