/*
 * Puts a search node in the console tree with two panes, a quick index search and an advanced
 * result table, and turns a chosen result into an action on the tree. Finding a result, by a row
 * double-click or the find action, goes through FindSelectedNode, which builds a tree path from
 * the row's breadcrumb and asks the console to select it. Viewing a result goes through OpenNode
 * to InstantiateNode, which fetches the object's attributes from the agent proxy and adds the
 * object as a child of this node. The clean action removes every child, clears the vecChilds
 * record of opened ids and asks the agent to drop an entry from its most-recently-used list.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneIndexSearch;
import com.velrania.console.datatable.DataTableSearch;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements ActionListener because the action items built here name this node as their listener,
 * so their commands arrive in actionPerformed.
 */
public class SearchCN extends ConsoleNode implements ActionListener
{
  public SearchCN(ConsoleNodeServices consoleMenuServices)
  {
    super(WidgetLocale.Lookup("_NODENAME_SEARCH_"), consoleMenuServices, false);
    // Keeps its own reference to the services so FinishInitialisation can read preferences.
    console = consoleMenuServices;
  }

  public void FinishInitialisation()
  {
    // Inside the anonymous table subclass below, this would be the table, so the node is captured
    // here and passed as the listener of the table's action items.
    final SearchCN This = this;
    m_strMetricsIdentifier = "_METRICSIDENTIFIER_SEARCH_";
    m_fPropagateMetricsIdentifier = true;

    // The guard builds the panes only once; the preference-based pane choice below still runs on
    // every call.
    if (tableResults == null) {
      tableResults = new DataTableSearch(
              null, GetConsole(), "PersistencySearchResults", false, true, true) {
        // The command strings given to these items match EVENT_NODESELECTED and EVENT_OPENNODE, so
        // they are handled by this node's actionPerformed; changing one side means changing the
        // other.
        public Vector GetActionLayer(int iLayer) {
          Vector vecActions = new Vector();

          if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
            vecActions.add(new ActionItem("_ACTION_FIND_INTOPOLOGY_",
                                          "_TOOLTIP_FIND_INTOPOLOGY_",
                                          "topology/findnode.gif",
                                          "event_nodeselected",
                                          This,
                                          3));
            vecActions.add(new ActionItem("_ACTION_VIEWNODE_",
                                          "_TOOLTIP_VIEWNODE_",
                                          "search/viewnode.gif",
                                          "event_opennode",
                                          This,
                                          3));
          }

          return vecActions;
        }

        public void RowDoubleClicked(int iRow)
        {
          // A double-click takes the same path as the find action: the row's breadcrumb vector is
          // read from pathColumn.
          SearchCN.this.FindSelectedNode(iRow, GetObjectTypeToFind(), (Vector)pathColumn.GetAt(iRow));
        }

        public SelectedObjects GetSelectedObjects()
        {
          // The id comes from the node's GetSelectedObjectId, which reads whichever pane is
          // selected, not necessarily this table.
          return new SelectedObjects(Integer.valueOf(SearchCN.this.GetSelectedObjectId()), GetObjectTypeToFind());
        }

        public Hashtable GetViewContext()
        {
          Hashtable hashViewContext = new Hashtable();
          Hashtable hashObjectTypes = new Hashtable();

          // The view context names only the device object type, with an empty value.
          hashObjectTypes.put(Handler.OBJECTTYPE_DEVICE, "");
          hashViewContext.put(Handler.OBJECTTYPE, hashObjectTypes);
          hashViewContext.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_VIEW);

          return hashViewContext;
        }
      };
      // OpenNode, actionPerformed and GetSelectedObjectId only read the first selected row, which
      // single-row selection keeps consistent.
      tableResults.SetSelectabilityToSingleRow();

      // The quick pane goes at index 0 and the advanced table at index 1; SetSelectedPane below
      // relies on these positions.
      indexSearchPanel = new ConsolePaneIndexSearch(GetConsole(), this);
      AddPane(indexSearchPanel, "_TABNAME_QUICKSEARCH_", 0);
      AddPane(tableResults, "_TABNAME_ADVANCEDSEARCH_", 1);
    }

    // Any preference value other than "true" opens the quick search pane.
    if (console.GetPreference("AdvancedSearchAsDefault").equals("true"))
      SetSelectedPane(1);
    else
      SetSelectedPane(0);
  }

  public Component NodeSelected()
  {
    Component compReturn = super.NodeSelected();

    // The warning is shown only while the quick pane is active and it holds a non-zero error; the
    // code becomes a localised key, so error 5 looks up "_ERRORCODE_5_".
    if (!(GetSelectedPane() instanceof DataTableSearch) && (indexSearchPanel.iLastError != 0)) {
      OptionPane.ShowMessageDialog(GetConsole(),
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                         WidgetLocale.Lookup("_ERRORCODE_" + indexSearchPanel.iLastError + "_"),
                                         OptionPane.WARNING_MESSAGE);
      // Resetting the error makes the warning appear once instead of on every later selection.
      indexSearchPanel.iLastError = 0;
    }

    return compReturn;
  }

  public Vector GetActionLayer(int iLayer)
  {
    Vector vecActions = super.GetActionLayer(iLayer);

    // The base class may return null, so an empty vector is made before items are added.
    if (vecActions == null)
      vecActions = new Vector();

    // The clean action is offered only when this node has children to remove.
    if ((iLayer == DynamicActions.ZONE_JTREE_MISC) && (GetJTreeNode().getChildCount() != 0)) {
      vecActions.add(new ActionItem("_ACTION_CLEANNODE_",
                                    "_TOOLTIP_CLEANNODE_",
                                    "vulnerabilitymanagement/trash.gif",
                                    EVENT_CLEANNODE,
                                    this,
                                    1));
    }

    return vecActions;
  }

  /**
   * Builds the labels of a tree path: the tree's root label, then fixed localised section labels
   * chosen by object type, then the localised first breadcrumb entry, then the remaining
   * breadcrumb entries as they are. iOffset is the array slot where breadcrumb entry 1 goes, and
   * every branch leaves iEntries minus iOffset equal to the breadcrumb length minus one. For an
   * administrator with breadcrumb [a, b, c], iEntries is 5, iOffset is 3 and the path becomes
   * [root, global settings, a looked up, b, c]. The breadcrumb must hold at least one entry, since
   * entry 0 is always read.
   */
  private void FindSelectedNode(int iRow, String strObjectType, Vector vecBreadCrumb)
  {
    int i, iOffset, iEntries, iBreadCrumbLength;
    String[] asMissionControl;

    iBreadCrumbLength = vecBreadCrumb.size();

    if (strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR)
        || strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)
        || strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT)
        || strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT_FOLDER)
        || strObjectType.equals(Handler.OBJECTTYPE_TRANSFERWINDOW)
        || strObjectType.equals(Handler.OBJECTTYPE_TW_FOLDER)) {
      iEntries = iBreadCrumbLength + 2;
      asMissionControl = new String[iEntries];
      // The root label is the first path component of the tree's row 0.
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
      asMissionControl[2] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
      iOffset = 3;
    } else if (strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE)
                || strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER)) {
      iEntries = iBreadCrumbLength + 2;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_");
      asMissionControl[2] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
      iOffset = 3;
    } else if (strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION)
                || strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER)) {
      iEntries = iBreadCrumbLength + 2;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_");
      // Managed applications use a fixed lookup key here instead of breadcrumb entry 0, which is
      // therefore not used for this type.
      asMissionControl[2] = WidgetLocale.Lookup("Applications Catalogue");
      iOffset = 3;
    } else if (strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)
                || strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER)) {
      iEntries = iBreadCrumbLength + 2;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_");
      asMissionControl[2] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
      iOffset = 3;
    } else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS)
                || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER)) {
      iEntries = iBreadCrumbLength + 2;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_");
      asMissionControl[2] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
      iOffset = 3;
    } else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)
                || strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP_FOLDER)) {
      iEntries = iBreadCrumbLength + 2;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
      asMissionControl[2] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
      iOffset = 3;
    } else if (strObjectType.equals(Handler.OBJECTTYPE_TARGETLIST)
                || strObjectType.equals(Handler.OBJECTTYPE_TARGETLIST_FOLDER)
                || strObjectType.equals(Handler.OBJECTTYPE_SCANPORT)
                || strObjectType.equals(Handler.OBJECTTYPE_SCANPORT_FOLDER)
                || strObjectType.equals(Handler.OBJECTTYPE_SCANCONFIGURATION)
                || strObjectType.equals(Handler.OBJECTTYPE_SCANCONFIG_FOLDER)) {
      // Scan-related types sit one level deeper, under a configuration node, so three prefix
      // labels come before the breadcrumb and iOffset is 4.
      iEntries = iBreadCrumbLength + 3;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
      asMissionControl[2] = WidgetLocale.Lookup("_NODENAME_CONFIGURATION_");
      asMissionControl[3] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
      iOffset = 4;
    } else if (strObjectType.equals(Handler.OBJECTTYPE_RISCANCONFIGURATION)
                || strObjectType.equals(Handler.OBJECTTYPE_RISCANCONFIG_FOLDER)) {
      iEntries = iBreadCrumbLength + 3;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_ASSETDISCOVERY_");
      asMissionControl[2] = WidgetLocale.Lookup("_NODENAME_CONFIGURATION_");
      asMissionControl[3] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
      iOffset = 4;
    }else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)
              || strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)
              || strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB_FOLDER)
              || strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB)) {
      iEntries = iBreadCrumbLength + 2;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_");
      asMissionControl[2] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
      iOffset = 3;
    } else {
      // Other types hang directly under the root, with the breadcrumb head localised in slot 1.
      iEntries = iBreadCrumbLength + 1;
      asMissionControl = new String[iEntries];
      asMissionControl[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
      // A lost-and-found breadcrumb lives under global settings, so the array grows by one slot;
      // Arrays.copyOf keeps the root label already in slot 0.
      if (!"_NODENAME_LOSTANDFOUND_".equals(vecBreadCrumb.elementAt(0))) {
        asMissionControl[1] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
        iOffset = 2;
      } else {
        iEntries = iBreadCrumbLength + 2;
        asMissionControl = Arrays.copyOf(asMissionControl, iEntries);
        asMissionControl[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
        asMissionControl[2] = WidgetLocale.Lookup((String)vecBreadCrumb.elementAt(0));
        iOffset = 3;
      }
    }

    // Copies breadcrumb entries 1 onward without localisation; with iOffset 3, slot 3 gets entry 1
    // and slot 4 gets entry 2.
    for (i = iOffset; i < iEntries; i++)
      asMissionControl[i] = (String)vecBreadCrumb.elementAt(i - iOffset + 1);

    TreePath treePath = new TreePath(asMissionControl);
    // After the select and scroll, the path is compared with the tree's actual selection: if they
    // match it is scrolled again, and if not the path is handed to SetGoToPath.
    GetConsole().SelectPath(treePath);

    GetConsole().ScrollPathToVisible();
    if (treePath.equals(GetJTree().getSelectionPath()))
      GetConsole().ScrollPathToVisible();
    else
      GetConsole().SetGoToPath(treePath);
  }


  /**
   * An empty suffix makes InstantiateNode select the node it opens or finds.
   */
  public boolean OpenNode()
  {
    return OpenNode("");
  }


  /**
   * Gathers the object from the first selected row of the active pane and delegates to
   * InstantiateNode; at least one row must be selected. The advanced table supplies object type
   * and search type, while the quick pane always yields a device with an empty search type.
   */
  public boolean OpenNode(String strPathSuffix)
  {
    String strObjectName;
    String strSearchType = "";
    int index;
    Integer idObject = 0;
    Vector vecIDs;
    String strObjectType = Handler.OBJECTTYPE_DEVICE;

    if (GetSelectedPane() instanceof DataTableSearch) {
      vecIDs = tableResults.GetSelectedRows();
      index = ((Integer)vecIDs.elementAt(0)).intValue();
      idObject = (Integer)tableResults.IdColumn.GetAt(index);
      strObjectType = tableResults.GetObjectTypeToFind();
      strObjectName = tableResults.GetRowObjectName(index);
      strSearchType = tableResults.GetSearchType();
    } else {
      vecIDs = indexSearchPanel.GetSelectedRows();
      index = ((Integer)vecIDs.elementAt(0)).intValue();
      idObject = indexSearchPanel.GetRowObjectId(index);
      strObjectName = indexSearchPanel.GetRowObjectName(index);
      strObjectType = Handler.OBJECTTYPE_DEVICE;
    }

    return InstantiateNode(strObjectType, strObjectName, idObject, strPathSuffix, strSearchType);
  }

  /**
   * Shows the object as a child of this node. With an empty suffix and an id already opened, an
   * existing child whose label equals strObjectName is selected instead. Otherwise the object's
   * attributes are fetched with OBJECT_GETATTR and a child is created from them. Returns false
   * only when InstantiateObjectEntry yields no node; a failed agent call or an empty response
   * still returns true without adding anything.
   */
  public boolean InstantiateNode(String strObjectType, String strObjectName, Integer idObject, String strPathSuffix, String strSearchType)
  {
    Hashtable hashParams;
    Vector vecResponse;
    Hashtable hashAttributes;
    String strDisplayName;
    AgentXmlProxy agentXmlProxy;
    ConsoleNode node;
    TreeNode treenodeTemp;
    TreePath path;
    int iIndex = 0;

    // The match is by label, not id: if no child's label equals the name, execution falls through
    // and a new child is created.
    if ((vecChilds.contains(idObject)) && (strPathSuffix.length() == 0)) {
      iIndex = GetJTreeNode().getChildCount();
      for (int i = 0; i < iIndex; i++) {
        treenodeTemp = GetJTreeNode().getChildAt(i);

        if (treenodeTemp.toString().equals(strObjectName)) {
          // The child path extends the current selection, so this search node is expected to be
          // the selected one.
          path = GetJTree().getSelectionPath().pathByAddingChild(treenodeTemp);
          GetJTree().setSelectionPath(path);
          GetJTree().expandPath(path);
          GetJTree().scrollPathToVisible(path);
          return true;
        }
      }
    }

    agentXmlProxy = GetConsole().GetAgentProxy();
    // Get attributes of the object in order to find the objectName.
    hashParams = new Hashtable();
    hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
    hashParams.put(Handler.DB_PARAM_OBJECTID, idObject);

    if (agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashParams)) {
      vecResponse = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

      if (vecResponse != null) {
        hashAttributes = (Hashtable)vecResponse.elementAt(0);
        // Administrators are labelled by login; every other type by its general name.
        if (strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
          strDisplayName = (String)hashAttributes.get(Handler.DB_ATTRNAME_ADMIN_LOGIN);
        else
          strDisplayName = (String)hashAttributes.get(Handler.DB_ATTRNAME_GENERAL_NAME);

        // The child count before adding is taken as the new child's position, so with 2 children
        // the new one is looked up at index 2; this holds when AddChildNode appends.
        iIndex = GetJTreeNode().getChildCount();
        node = InstantiateObjectEntry(strDisplayName, strObjectType, idObject, strSearchType);
        if (node == null) {
          OptionPane.ShowMessageDialog(GetConsole(),
                                       WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                       WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"),
                                       OptionPane.WARNING_MESSAGE);
          node = null;
          return false;
        }
        AddChildNode(node, idObject, hashAttributes);

        // Only with an empty suffix is the new child selected and its id recorded; children added
        // with a suffix are never reused by the check at the top.
        if (strPathSuffix.length() == 0) {
          treenodeTemp = ((DefaultMutableTreeNode)GetJTree().getLastSelectedPathComponent()).getChildAt(iIndex);

          path = GetJTree().getSelectionPath().pathByAddingChild(treenodeTemp);
          GetJTree().setSelectionPath(path);
          GetJTree().expandPath(path);
          GetJTree().scrollPathToVisible(path);

          vecChilds.add(idObject);
        }
      }
    }

    node = null;
    return true;
  }

   /**
    * Dispatches the three commands of this node and passes any other command to the base class.
    */
   public void actionPerformed(ActionEvent e)
  {
    Hashtable hashParams;
    if (e.getActionCommand().equals(EVENT_NODESELECTED)) {
      Vector vecIDs = tableResults.GetSelectedRows();
      int index = ((Integer)vecIDs.elementAt(0)).intValue();
      FindSelectedNode(index, tableResults.GetObjectTypeToFind(), (Vector)tableResults.pathColumn.GetAt(index));
    } else if (e.getActionCommand().equals(EVENT_OPENNODE)) {
      OpenNode();
    } else if (e.getActionCommand().equals(EVENT_CLEANNODE)) {
      // Children are notified before removal; the loop then removes index 0 until RemoveChildNode
      // returns false.
      NotifyAllChildrenRemoving(GetJTreeNode(), new Vector());

      while (RemoveChildNode(0));
      // Clearing the ids keeps InstantiateNode from trying to reuse removed children.
      vecChilds.clear();
      hashParams = new Hashtable();
      hashParams.put(Handler.DB_PARAM_LANGUAGE, GetConsole().GetPreference("Language"));
      // The entry to drop is named by the localised home and search node labels joined with a
      // slash; a failure is only printed to standard output.
      hashParams.put(Handler.DB_PARAM_PATH, WidgetLocale.Lookup("_NODENAME_HOME_")+"/"+WidgetLocale.Lookup("_NODENAME_SEARCH_"));
      if (!GetConsole().GetAgentProxy().PerformAction(Handler.DB_ACTNAME_MRUREMOVEENTRY, hashParams))
        System.out.println("****** FAILED to remove an entry from the MRU list");
    } else {
      super.actionPerformed(e);
    }
  }

  // Return help ID (anchor string)
  public String GetOnlineHelpID() {return("fpac_introduction/fpac_concept_search");}

  public String GetHeaderIconId() {return("search/search_l.gif");}

  public String GetNodeIconId() {return("topnode/tni_search.png");}

  public DataTableSearch GetDataTableSearch() {return tableResults;}

  public ConsolePaneIndexSearch GetIndexSearchPanel() {return indexSearchPanel;}

  /**
   * Returns the id of the first selected row in the active pane, or 0 when that pane has no
   * selection.
   */
  public int GetSelectedObjectId()
  {
    Vector vecIDs;
    int index;

    if (GetSelectedPane() instanceof DataTableSearch) {
      vecIDs = tableResults.GetSelectedRows();

      if (vecIDs.size() < 1)
        return 0;

      index = ((Integer)vecIDs.elementAt(0)).intValue();
      return(tableResults.GetRowObjectId(index));
    } else {
      vecIDs = indexSearchPanel.GetSelectedRows();

      if (vecIDs.size() < 1)
        return 0;

      index = ((Integer)vecIDs.elementAt(0)).intValue();
      return(indexSearchPanel.GetRowObjectId(index));
    }
  }

  private DataTableSearch tableResults;
  private ConsolePaneIndexSearch indexSearchPanel;
  private ConsoleNodeServices console;
  /**
   * Ids of objects opened as children through InstantiateNode with an empty suffix; emptied by the
   * clean action.
   */
  private Vector vecChilds = new Vector();

  /**
   * These values must equal the command strings passed to the action items built in this class.
   */
  public static final String EVENT_NODESELECTED = "event_nodeselected";
  public static final String EVENT_OPENNODE = "event_opennode";
  public static final String EVENT_CLEANNODE = "event_cleannode";
}
