/*
 * Lists the objects of one entries type as tree children and as a paged children table, filled
 * from the agent's object list action. The table's Reload runs the fetch (GetDataToDisplay) on a
 * new worker thread, then passes the results to the Swing thread, where DisplayData rebuilds the
 * child nodes and rows and applies any pending console selection. The field reloadThread, guarded
 * by a one-permit semaphore, marks the latest worker; only that worker publishes its results.
 * ReloadChildren runs the same fetch-and-display path on the calling thread. Subclasses supply the
 * child node for each object through InstantiateEntry.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Node listing the objects of one entries type
 */
public abstract class ObjectListConsoleNode extends DynColumnsConsoleNode {
  public ObjectListConsoleNode(String strNodeName, ConsoleNodeServices consoleNodeServices, String strEntriesType) {
    super(strNodeName, consoleNodeServices);
    this.strEntriesType = strEntriesType;
    Vector vec = new Vector();
    vec.add(this.strEntriesType);
    // The column set holds only this node's entries type.
    SetColumnSets(vec);
    // The starting view type is recorded here; DisplayData compares it with the current view type
    // to decide when to rebuild the table columns.
    strCurrentViewType = GetConsole().GetPreference("ViewType");

    SetTargetTable(new DataTableChildren(GetJTreeNode(),consoleNodeServices,"PersistencyDefaultCN",true) {
      
      /**
       * {@inheritDoc}
       */
      public void startReloadAsync() {
        // Starting an async reload simply delegates to Reload, which starts its own worker thread.
        Reload();
      }

      /**
       *  {@inheritDoc}
       */
      
      public void Reload() {
    
        // A second request for the page already being reloaded is ignored. A request for a
        // different page starts a new worker even while one is still running.
        if ((fIsReloading) && ObjectListConsoleNode.this.iPageNumber.intValue() == GetCurrentPageNumber()) {
          return;
        }

        // The page being loaded is stored so that the check above can compare the next request
        // against it.
        ObjectListConsoleNode.this.iPageNumber = GetCurrentPageNumber();
        
        DisplayBusyLabel();

        Runnable reload = new Runnable() {
          public void run() {
            VectorWrapper vecObjects = new VectorWrapper();
            VectorWrapper vecObjectData = new VectorWrapper();
            VectorWrapper vecRows = new VectorWrapper();

            // The agent calls run before the semaphore is taken, so a slow fetch does not block
            // Reload from registering a newer worker.
            ObjectListConsoleNode.this.GetDataToDisplay(vecObjects, vecObjectData, vecRows);

            // Taking the mutex orders this check with the reloadThread assignment in Reload. For
            // example, if the page 1 worker A is still fetching when a page 2 request starts
            // worker B, then A finds reloadThread == B and drops its results.
            ObjectListConsoleNode.this.mutex.acquireUninterruptibly();

            /**
             * While we work, another thread may have change the worker thread ?
             */
            if (ObjectListConsoleNode.this.reloadThread == Thread.currentThread())
            {
              /**
               * Run into Swing dispatch thread only !
               */
              class Display implements Runnable {
                private Vector vecDataObj;
                private Vector vecObj;
                private Vector vecRowCount;
                public Display(Vector vecObj, Vector vecDataObj,Vector vecRowCount) {
                  this.vecObj = vecObj;
                  this.vecDataObj = vecDataObj;
                  this.vecRowCount = vecRowCount;
                }

                public void run() {
                  // The node's cached result fields are replaced on the Swing thread, from the
                  // wrappers filled by the worker.
                  ObjectListConsoleNode.this.vecData = vecObjects.vector;
                  ObjectListConsoleNode.this.vecParams = vecObjectData.vector;
                  ObjectListConsoleNode.this.vecCount = vecRows.vector;
                  ObjectListConsoleNode.this.DisplayData(vecObj, vecDataObj,vecRowCount);

                  /**
                   * Inform the table that this node has been reloaded.
                   */
                  SuperReload();

                  // After the data is shown, a pending console selection is applied by id when it
                  // has one, otherwise by searching the rows for its name. It is then cleared so
                  // it is applied only once. With no pending selection, the console moves to its
                  // target node instead.
                  ObjectInfo obj = GetConsole().GetSelectedObject();
                  if (obj != null) {
                    if (obj.GetObjectId() != null) {
                      SelectTargetObject(obj.GetObjectId(),
                                         obj.GetObjectType(),
                                         obj.GetObjectName());
                    }
                    else {
                      int iRow = RowSearch(obj.GetObjectName());
                      // RowSearch gives -1 when no row matches, and then nothing is selected.
                      if (iRow != -1) {
                        SetRowSelectionInterval(iRow,iRow);
                        ScrollToARow(iRow);
                      }
                    }
                    GetConsole().ClearSelectedObject();
                  }
                  else {
                    GetConsole().GoToTargetNode();
                  }
                }
              }

              // Display work is posted to the Swing event thread; a superseded worker posts
              // nothing.
              SwingUtilities.invokeLater(new Display(vecObjects.vector, vecObjectData.vector,vecRows.vector));
            }
            ObjectListConsoleNode.this.mutex.release();
          }
        };
        // The worker is assigned and started while the mutex is held, so a worker cannot check
        // reloadThread between these two steps.
        ObjectListConsoleNode.this.mutex.acquireUninterruptibly();
        ObjectListConsoleNode.this.reloadThread = new Thread(reload);
        ObjectListConsoleNode.this.reloadThread.start();
        ObjectListConsoleNode.this.mutex.release();
      }

      // Fetches one page synchronously. First it gets the object list for the sort, offset and
      // count, then the attributes for the returned ids, and builds one cell vector per object
      // that follows the order of vecDisplayedAttributes.
      public Vector GetData(Integer iStartRow, Integer iRowCount, boolean bOrderedUpwards) {
        Vector vecDataModel = new Vector();
        AgentXmlProxy agent = GetConsole().GetAgentProxy();
        Hashtable hash = new Hashtable();
        hash.put(Handler.DB_PARAM_OBJECTTYPE,ObjectListConsoleNode.this.strEntriesType);
        hash.put("SortAttr",GetSortingInternalName());
        hash.put("SortOrder",GetSortingOrder());
        hash.put("Offset",iStartRow);
        hash.put("Count",iRowCount);
        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST,hash)) {
          
          Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if (vec != null) {
            Vector values = null;
            ObjectListConsoleNode.this.strViewType = GetConsole().GetPreference("ViewType");

            Vector vecObjectIds = new Vector();
            for (int i=0;i<vec.size();i++) {
              Hashtable hashItem = (Hashtable) vec.elementAt(i);
              Integer intObjectId = (Integer) hashItem.get(Handler.DB_PARAM_OBJECTID);
              vecObjectIds.add(intObjectId);
            }

            // Get all data for these objects :
            Hashtable hashSend = new Hashtable();
            hashSend.put(Handler.DB_PARAM_OBJECTTYPE,ObjectListConsoleNode.this.strEntriesType);
            hashSend.put(Handler.DB_PARAM_OBJECTID,vecObjectIds);
            if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,hashSend)) {
               values = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }

            String strAttrName = Handler.DB_ATTRNAME_GENERAL_NAME;            
            String strLogin = null;
            
            if (ObjectListConsoleNode.this.strEntriesType.equals(Handler.OBJECTTYPE_ADMINISTRATOR)) {
              strLogin = Handler.DB_ATTRNAME_ADMIN_LOGIN;
            }
            
            for (int i=0;i<vec.size();i++) {

              Vector vecEntry = new Vector();
              
              // Attribute maps are matched to list entries by position. If the attribute fetch
              // failed, every cell is null but the row is still added, so the row count stays the
              // same.
              Hashtable hashValues = (values != null) ? (Hashtable) values.elementAt(i) : null;
              
              for (int j=0; j<vecDisplayedAttributes.size(); j++) {
                if (hashValues != null) {
                  Object obj = hashValues.get(vecDisplayedAttributes.elementAt(j).toString());
                  if (obj == null) {
                    vecEntry.insertElementAt(null,j);
                  } else {

                    String strValue = obj.toString();
                    /**
                     * Format date if required
                     */
                    if (vecDisplayedAttributes.elementAt(j).toString().equals("_DB_ATTR_ADMIN_LASTLOGON_")) {
                      // The last logon attribute is always passed through date formatting,
                      // whatever its text.
                      vecEntry.insertElementAt(DateTools.FormatAs(strValue,GetConsole()),j);
                    }
                    else if (strValue.length()>1 && strValue.charAt(0)=='_' && strValue.charAt(strValue.length()-1)=='_') {
                      vecEntry.insertElementAt(WidgetLocale.Lookup(strValue),j);
                    }
                    else if (strValue.equals("false") || strValue.equals("true")) {
                      // Values whose text is "true" or "false" are shown as the localized yes or
                      // no label.
                      vecEntry.insertElementAt(WidgetLocale.Lookup(((Boolean) obj).booleanValue() ? "_MISC_YES_" : "_MISC_NO_"),j);
                    } else {
                      vecEntry.insertElementAt(strValue, j);
                    }
                  }

                } else {
                  vecEntry.insertElementAt(null,j);
                }
              }
              vecDataModel.add(vecEntry);
            }
          }
          else System.out.println("*** no vector !");
        }

        agent = null;
        
        return vecDataModel;
      }

      // Finds the page that holds the first object matching the search on the sort attribute. It
      // returns the current page when nothing is found.
      public int SetPageOfChild(String strSearchedData, String strQueryOperator) {
        AgentXmlProxy agent = GetConsole().GetAgentProxy();
        int iPageNumber = GetCurrentPageNumber();
        Hashtable hash = new Hashtable();
        hash.put(Handler.DB_PARAM_OBJECTTYPE,ObjectListConsoleNode.this.strEntriesType);
        hash.put(Handler.DB_PARAM_ATTRNAME,GetSortingInternalName());
        hash.put(Handler.DB_PARAM_ATTRVALUE,strSearchedData);
        hash.put("SortAttr",GetSortingInternalName());
        hash.put("SortOrder",GetSortingOrder());
        hash.put(Handler.DB_PARAM_QUERYOPERATOR,strQueryOperator);

        if (agent.PerformAction(Handler.DB_ACTNAME_SEARCH_OBJECTLIST,hash)) {
          Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);

          if (vec != null) {
            
            // The agent's position is 1-based. For example, position 45 becomes row 44, and with
            // 20 rows per page, 44 / 20 gives page 2. Position 0 becomes -1, which means no match.
            int iRowNumber = ((Integer) vec.elementAt(0)).intValue()-1;
            
            if (iRowNumber != -1) {
              iPageNumber = iRowNumber/GetRowCountPerPage();
              
              if (iPageNumber != GetCurrentPageNumber()) {
                // The searched name is stored as the pending selection before reloading, so the
                // Display step selects that row once the new page arrives.
                GetConsole().SetSelectedObject(null,ObjectListConsoleNode.this.strEntriesType,strSearchedData,null);
                SetPageNumber(iPageNumber);
                Reload();
              }
            }
          }
        }
        
        agent = null;

        return iPageNumber;
      }

      /**
       * Affiche l'icone de la ligne
       */
      public ImageIcon GetRowIcon(int iRow) {
        // The icon for each row comes from the icon column value at that row.
        return IconTable.LoadImageIcon((String) iconColumn.GetAt(iRow));
      }
    });
    
    /**
     * we expect to display an icon in first column
     */
    GetTargetTable().AddIconColumn();
    
    SetHasDestroyButton(true);
  }
  
  /**
   * Reloads the base table, then the children table.
   */
  public void ReloadBaseTable() {
    super.ReloadBaseTable();
    GetChildrenTable().Reload();
  }

  /**
   * Méthode appelé d'un thread différent du thread rafraichissant la vue.
   * Cet méthode doit optimisée et ne référencer en aucun cas des méthodes
   * qui se sychronise en l'environnement de Swing.
   *
   * Retourne simplement dans des vecteurs les données utilisées par la vue
   */
  protected void GetDataToDisplay(VectorWrapper vecObjects, VectorWrapper vecObjectData,VectorWrapper vecRows) {
    // Busy cursor display is switched off on this agent, since this fetch runs on a background
    // thread.
    AgentXmlProxy agent =  GetConsole().GetAgentProxy(true,false);
    agent.SetBusyCursor(false);
    Hashtable hash = new Hashtable();
    hash.put(Handler.DB_PARAM_OBJECTTYPE,strEntriesType);
    hash.put("SortAttr",GetChildrenTable().GetSortingInternalName());

    hash.put("SortOrder",GetChildrenTable().GetSortingOrder());
    // Paging comes from the children table's current state: the offset is its base row index and
    // the count is its rows per page.
    hash.put("Offset",new Integer(GetChildrenTable().GetCurrentBaseRowIndex()));
    hash.put("Count",new Integer(GetChildrenTable().GetRowCountPerPage()));
    if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST,hash)) {
      // The first element of the "Total" field is later used as the table's total line count.
      vecRows.vector = agent.GetFieldAsVector("Total");
      vecObjects.vector = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if (vecObjects.vector != null) {
        // Earlier attribute data is dropped; it is refilled only in the details view below.
        vecParams = null;
        strViewType = GetConsole().GetPreference("ViewType");

        // Only the details view needs full attributes, so only that view makes the second agent
        // call. Other views use the name and icon from the list entries.
        if (strViewType.equals("_MENU_VIEWDETAILS_")) 
        {
          Vector values = new Vector();
          for (int i=0;i<vecObjects.vector.size();i++) {
            Hashtable hashItem = (Hashtable) vecObjects.vector.elementAt(i);
            Integer intObjectId = (Integer) hashItem.get(Handler.DB_PARAM_OBJECTID);
            values.add(intObjectId);
          }

          // Get all data for these objects :
          Hashtable hashSend = new Hashtable();
          hashSend.put(Handler.DB_PARAM_OBJECTTYPE,strEntriesType);
          hashSend.put(Handler.DB_PARAM_OBJECTID,values);
          if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,hashSend)) {
            vecObjectData.vector = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          }
        }
      }
    } else {
      System.out.println("*** DANG IT !!");      
    }
        
    agent = null;        

  }

  /**
   * Méthode appelé dans le thread travaillant avec Swing.
   * Reçoit les données principales à afficher dans 
   * différent vecteur. A la différence de GetDataToDisplay(), 
   * cette méthode s'exécute dans le thread d'affichage et peut 
   * donc rafraichir l'affichage
   */
  protected void DisplayData(Vector vecObjects, Vector vecObjectData,Vector vecRows) {

    TreePath treeSelPath = new TreePath(GetJTreeNode().getPath());
    // The expanded state is recorded before the children are removed, so the node can be expanded
    // again after they are rebuilt.
    boolean fRestoreExpand = GetJTree().isExpanded(treeSelPath);

    RemoveAllChildNode();
    GetChildrenTable().RemoveAllRows();

    //Verifications des Capabilities de la node.
    //permet de savoir si on peut travailler sur cette node ou non
    String strCapability = strEntriesType + "/" + Handler.CAPOPERATION_READ;
    String strCapabilityToCheck = GetConsole().GetCapabilityName(strCapability);
    // Without the read capability for this entries type, the node stays empty, because its
    // children and rows were already removed above.
    if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapabilityToCheck)) {
      return;
    }

    /**
     * Table column configuration could have changed.
     * If it has, we call SetTableColumns() to really
     * configure columns to display and save current type
     */
    if ((strCurrentViewType == null) || (!strCurrentViewType.equals(strViewType))) {
      GetChildrenTable().RemoveVisibleColumns();
      GetChildrenTable().InitialiseDisplayAttributes();
      GetChildrenTable().InitialiaseNameColumn();
      SetTableColumns();
      strCurrentViewType = strViewType;
    }

    if (vecRows != null) {
      Integer iCount = (Integer) vecRows.elementAt(0);
      GetChildrenTable().SetTotalLineCount(iCount);
    }
    
    if (vecObjects != null) {
      String strAttrName = Handler.DB_ATTRNAME_GENERAL_NAME;
      // Administrators use the login attribute as the name column, and every other type uses the
      // general name.
      if (strEntriesType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
        strAttrName = Handler.DB_ATTRNAME_ADMIN_LOGIN;

      Vector vecRow = new Vector();
      Vector vecData = new Vector();
      for (int i=0;i<vecObjects.size();i++) {
        Hashtable hashItem = (Hashtable) vecObjects.elementAt(i);
        Integer intObjectId = (Integer) hashItem.get(Handler.DB_PARAM_OBJECTID);
        String strObjectName = (String) hashItem.get(Handler.DB_PARAM_OBJECTNAME);
        String strSmallIcon = (String) hashItem.get(Handler.DB_PARAM_OBJECTSMALLICON);
        
        Hashtable hahsData = new Hashtable();
        if (strViewType.equals("_MENU_VIEWDETAILS_") && vecObjectData != null)
        {
          // In the details view, the attribute map at the same index is used, and its last logon
          // value is replaced by the formatted date when formatting gives a non-null result.
          hahsData = (Hashtable) vecObjectData.elementAt(i);
          /**
           * Mise en forme de la date de la dernière connexion
           */
          String strPatchLastConnection = (String) hahsData.get("_DB_ATTR_ADMIN_LASTLOGON_");
          String strFormatedLastLogon = DateTools.FormatAs(strPatchLastConnection,GetConsole());
          if (strFormatedLastLogon != null){
            hahsData.put("_DB_ATTR_ADMIN_LASTLOGON_",strFormatedLastLogon);
          }
        } else {
          // Other views build a minimal map that holds only the name and the small icon.
          hahsData.put(strAttrName,strObjectName);
          hahsData.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON,strSmallIcon);
        }
        
        // Add a Tree Node
        AddChildNode(InstantiateEntry(strObjectName,intObjectId),intObjectId,hahsData);
        // Each row descriptor holds, in this order: the entries type, the name attribute key, the
        // object id and the small icon.
        Vector vecSingleRow = new Vector();
        vecSingleRow.add(strEntriesType);
        vecSingleRow.add(strAttrName);
        vecSingleRow.add(intObjectId);
        vecSingleRow.add(strSmallIcon);
        vecRow.add(vecSingleRow);
        vecData.add(hahsData);
      }
      
      // All rows are handed to the table in one call, after the loop.
      GetChildrenTable().AddListRowAsConfigured(vecRow,vecData);
      if (fRestoreExpand) {
        GetJTree().expandPath(treeSelPath);
      }
    }
  }

  /**
   * Reloads and displays the children in the calling thread
   */
  public synchronized void ReloadChildren() {
    VectorWrapper vecObjects = new VectorWrapper();
    VectorWrapper vecObjectData = new VectorWrapper();
    VectorWrapper vecRows = new VectorWrapper();
    
    GetDataToDisplay(vecObjects, vecObjectData,vecRows);
    
    vecData = vecObjects.vector;
    vecParams = vecObjectData.vector;
    vecCount = vecRows.vector;
    DisplayData(vecObjects.vector, vecObjectData.vector,vecRows.vector);
    
    GetChildrenTable().SuperReload();
  }  

  /**
   * Does the same position search as the table's SetPageOfChild, but through the children table,
   * and it sets no pending selection before the reload.
   */
  public int NodeSetPageOfChild(String strSearchedData, String strQueryOperator) {
    AgentXmlProxy agent = GetConsole().GetAgentProxy();
    int iPageNumber = GetChildrenTable().GetCurrentPageNumber();
    Hashtable hash = new Hashtable();
    hash.put(Handler.DB_PARAM_OBJECTTYPE,strEntriesType);
    hash.put(Handler.DB_PARAM_ATTRNAME,GetChildrenTable().GetSortingInternalName());
    hash.put(Handler.DB_PARAM_ATTRVALUE,strSearchedData);
    hash.put("SortAttr",GetChildrenTable().GetSortingInternalName());
    hash.put("SortOrder",GetChildrenTable().GetSortingOrder());
    hash.put(Handler.DB_PARAM_QUERYOPERATOR,strQueryOperator);

    if (agent.PerformAction(Handler.DB_ACTNAME_SEARCH_OBJECTLIST,hash)) {
      Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);

      if (vec != null) {

        int iRowNumber = ((Integer) vec.elementAt(0)).intValue()-1;

        if (iRowNumber != -1) {
          iPageNumber = iRowNumber/GetChildrenTable().GetRowCountPerPage();

          /**
           * We need to reload only in case of new requested page number
           */
          if (iPageNumber != GetChildrenTable().GetCurrentPageNumber()) {
            // The reload runs only when the search lands on a different page from the one shown.
            GetChildrenTable().SetPageNumber(iPageNumber);
            GetChildrenTable().Reload();
          }
        }
      }
    }

    agent = null;

    return iPageNumber;
  }

  /**
   * Creates the child node of one listed object
   */
  public abstract ConsoleNode InstantiateEntry(String strObjectName, Integer intObjectId);

  public String GetObjectType() {
    return strEntriesType;
  }
  
  //--------------------------------------------------------
  //                     PRIVATE FIELDS
  //--------------------------------------------------------

  private String strEntriesType;
  /**
   * This starts empty and is set from the "ViewType" preference on each fetch.
   */
  private String strViewType = "";
  private String strCurrentViewType;

  /**
   * reloadThread is the most recently started reload worker, and only that worker may publish its
   * results. The semaphore has one permit and is not fair; it guards both this field and the
   * publish check.
   */
  private Thread reloadThread;
  private Semaphore mutex = new Semaphore(1,false);
 
  /**
   * The page number of the most recently started reload, which Reload uses to ignore repeated
   * requests for the same page.
   */
  private Integer iPageNumber = new Integer(0);
 
  /**
   * The last published total, list and attribute results, replaced on each display.
   */
  private Vector vecCount;
  private Vector vecData;
  private Vector vecParams;
  
 
}
