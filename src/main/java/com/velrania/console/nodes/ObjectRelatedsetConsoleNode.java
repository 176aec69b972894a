/*
 * Builds a tree node that lists the objects related to one parent object and shows them both as
 * child tree nodes and as rows of a paged children table. The constructor records the parent type
 * and id and up to two relation names and column sets, then installs a DataTableChildren subclass
 * whose Reload fetches through GetDataToDisplay and renders through DisplayData. The reload runs
 * inline while the console is initialising, and otherwise on a worker thread whose result is
 * posted to the Swing event thread. GetChidrenData answers the table's page requests with a
 * related-objects query followed by chunked attribute queries, and subclasses supply
 * InstantiateEntry to build each child node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * <P><code>ObjectRelatedsetConsoleNode</code> is an abstract base class for 
 * object related set tree nodes. These nodes contain their related children 
 * objects as their own children ;</P>
 * 
 * 
  */
public abstract class ObjectRelatedsetConsoleNode extends DynColumnsConsoleNode {

  /**
   * @param nodeIcon Node icon
   * @param nodeLabel Node label
   * @param console Main console
   * @param objectType Object type
   * @param objectId Object objserverId
   */
  public ObjectRelatedsetConsoleNode(
    String nodeLabel, 
    String nodeIcon,
    ConsoleNodeServices console, 
    String objectType, 
    Integer objectId, 
    String defaultColumnSet, 
    String relName1, 
    String defaultColumnSet2, 
    String relName2)
  {
    super(nodeLabel, console);

    // Captured here so that DisplayData can tell when the ViewType preference has changed since
    // the columns were last built, and rebuild them.
    strCurrentViewType = GetConsole().GetPreference("ViewType");

    //---Member parameters***************************************************************
    strObjectType = objectType;
    iParentId = objectId;
    // Null names are skipped, so vecRelations holds zero, one or two names in this order; both
    // data methods issue one related-objects query per name, and with none they run no queries at
    // all.
    if(relName1 != null)
      vecRelations.add(relName1);
      
    if(relName2 != null)
      vecRelations.add(relName2);
      
    // The non-null column set names are collected and handed to SetColumnSets just below.
    if(defaultColumnSet != null)
      vecChildrenTypes.add(defaultColumnSet);
    if(defaultColumnSet2 != null)
      vecChildrenTypes.add(defaultColumnSet2);
    //END-Member parameters**************************************************************

    SetColumnSets(vecChildrenTypes);

    // Decides below whether the children table auto-refreshes: only nodes that are not top nodes
    // do.
    fIsTopNode = GetConsole().IsTopNode(strObjectType, iParentId);


    //---Create children table
    SetTargetTable((
      new DataTableChildren(
        GetJTreeNode(), 
        GetConsole(), 
        nodeIcon,
        true) 
      {
      /**
      * Start the reload process in a new thread
      */
      public void startReloadAsync()
      {
        // Delegates to Reload, which makes its own choice between running inline and starting a
        // worker thread.
        Reload();
      }
      
      /**
      * Refresh the table to show all members
      */
      public void Reload()
      {
        // A reload already in progress for the same page is not restarted. A request for another
        // page goes ahead and replaces reloadThread, so the older worker's result is dropped at
        // its identity check.
        if (fIsReloading && (iPageNumber == GetCurrentPageNumber()))
          return;
        fIsReloading = true;
        
        // While the console initialises, data is fetched and displayed synchronously on the
        // calling thread, and the reloading flag is cleared before returning.
        if (GetConsole().IsInitialiasing()) {
          VectorWrapper vecObj = new VectorWrapper();
          VectorWrapper vecData = new VectorWrapper();
          VectorWrapper vecRowCount = new VectorWrapper();
          GetDataToDisplay(vecObj, vecData, vecRowCount);
          vecEntries = vecObj.vector;
          vecRowsAttrs = vecData.vector;
          DisplayData(vecObj.vector, vecData.vector, vecRowCount.vector);

          SuperReload();
          fIsReloading = false;

          return;
        }
        // Records the page being loaded so the guard above can compare the next request against
        // it.
        iPageNumber = this.GetCurrentPageNumber();

        DisplayBusyLabel();
        Runnable action = new Runnable() {
          public void run() {
            VectorWrapper vecObjects = new VectorWrapper();
            VectorWrapper vecObjectData = new VectorWrapper();
            VectorWrapper vecRowCount = new VectorWrapper();
            // The fetch runs outside the semaphore, so several workers may query the agent at
            // once; only the result of the worker that reloadThread still refers to is displayed.
            GetDataToDisplay(vecObjects, vecObjectData, vecRowCount);
            // Holding the semaphore makes the identity check and the posting of Display one step
            // with respect to the replacement of reloadThread in Reload.
            mutex.acquireUninterruptibly();
            // Only the most recently started reload thread may update the display
            if (reloadThread == Thread.currentThread()) {
              // Carries the fetched vectors to the event thread, where all table and tree updates
              // happen.
              class Display implements Runnable {
                private Vector vecObj; 
                private Vector vecData;
                private Vector vecRowCount;
                
                public Display(Vector vecObj, Vector vecData, Vector vecRowCount) {
                  this.vecObj = vecObj;
                  this.vecData = vecData;
                  this.vecRowCount = vecRowCount;
                }
                
                public void run() {
                  
                  vecEntries = vecObjects.vector;
                  vecRowsAttrs = vecObjectData.vector;
                  
                  DisplayData(vecObj, vecData, vecRowCount);
                  
                  SuperReload();
                  fIsReloading = false;

                  // A pending console selection is applied once the rows exist. Without an object
                  // context it is selected by id, or, with no id, by searching the name. With a
                  // context, the console goes to its target node. The pending selection is then
                  // cleared. With no pending selection, the console goes to its target node.
                  ObjectInfo obj = GetConsole().GetSelectedObject();
                  if (obj != null) {
                    if (obj.GetObjectContext() == null) {
                      if(obj.GetObjectId() != null)
                        SelectTargetObject(obj.GetObjectId(), obj.GetObjectType(), obj.GetObjectName());
                      else {
                        // RowSearch returns -1 when no row matches, and the selection is then left
                        // as it was.
                        int iIndex = RowSearch(obj.GetObjectName());
                        if (iIndex != -1) {
                          SetRowSelectionInterval(iIndex, iIndex);
                          ScrollToARow(iIndex);
                        }
                      }
                    } else {
                      GetConsole().GoToTargetNode();
                    }
                    GetConsole().ClearSelectedObject();
                  } else {
                    GetConsole().GoToTargetNode();
                  }
                }
              }

              // Swing components must only be touched on the event dispatch thread, so rendering
              // is queued there rather than done on the worker.
              SwingUtilities.invokeLater(new Display(vecObjects.vector, vecObjectData.vector, vecRowCount.vector));
            }
            // Released outside the identity check so that stale workers also give the permit back.
            mutex.release();
          }
        };
        // A new worker blocks at its own acquire until this release, so it never reaches the
        // identity check before reloadThread has been set to it.
        mutex.acquireUninterruptibly();
        reloadThread = new Thread(action); 
        reloadThread.start();
        mutex.release();
      }

      /**
      * Get the table content
      * @param offset Table offset
      * @param count Maximum number of rows to return
      * @param parameter True for getting all the objects, false for getting the selected ones
      */
      public Vector GetData(Integer offset, Integer count, boolean parameter) 
      {

        // Delegates to the node's GetChidrenData, which also overwrites the node's vecEntries and
        // vecRowsAttrs.
        return GetChidrenData(offset, count, parameter);
      }

      /**
      * Action to perform for changing page number
      * @param strName Name of the wanted object
      * @param strQOperator Query operator
      * @return New page number
      */
      public int SetPageOfChild(String strName, String strQOperator)
      {
        // Returns the current page unchanged if the search fails, returns no row number, or finds
        // nothing.
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        int iNewPage = this.GetCurrentPageNumber();
        
        Hashtable tableParam = new Hashtable();
        // The search is scoped to the children relation of the parent, whatever relation names
        // this node was built with.
        tableParam.put(Handler.DB_PARAM_PARENTID, iParentId);
        tableParam.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        tableParam.put(Handler.DB_PARAM_OBJECTNAME, strName);
        tableParam.put("SortAttr", GetSortingInternalName());
        tableParam.put("SortOrder", GetSortingOrder());
        tableParam.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);
        tableParam.put(Handler.DB_PARAM_QUERYOPERATOR, strQOperator);

        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHGETROWNUM, tableParam)) {

          Vector vecResult = proxy.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);
          if (vecResult != null) {
            // The agent's row number is 1-based, so a returned 0 becomes -1 and means no match.
            // For example, 57 with 25 rows per page gives index 56 and page 56/25 = 2
            // (zero-based).
            int iRowIndex = ((Integer)vecResult.elementAt(0)).intValue() - 1;
            if (iRowIndex != -1) {
              iNewPage = iRowIndex/this.GetRowCountPerPage();
              if (iNewPage != GetCurrentPageNumber()) {
                // The object is recorded as the console's selection before Reload so that the
                // Display step, which reads GetSelectedObject, can highlight the found row.
                GetConsole().SetSelectedObject(null, strObjectType, strName, null);
                SetPageNumber(iNewPage);
                Reload();
              }
            }
          }
        }

        proxy = null;
        return iNewPage;
      }


      /**
      * Get selected objects
      * @return Selected objects
      */
      public SelectedObjects GetSelectedObjects() 
      {
        // Without an objectContext, or with no selected rows, a SelectedObjects built from id 0
        // and an empty type is returned.
        if (objectContext != null) {

          Vector vecSelect = GetSelectedRows();
          if (vecSelect.size() > 0) {

            ArrayList vecSelObject = new ArrayList();
            Integer objectId;
            String strObjectType;

            // Each selected row index becomes an ObjectInfo of that row's id and type, kept in
            // selection order.
            for (int i = 0; i < vecSelect.size(); i ++) {
              Integer iIndex = (Integer)(vecSelect.elementAt(i));

              objectId = this.GetRowObjectId(iIndex);
              strObjectType = this.GetRowObjectType(iIndex);

              vecSelObject.add(new ObjectInfo(objectId, strObjectType));
            }
            return (new SelectedObjects(vecSelObject));
          }
        }

        return (new SelectedObjects(Integer.valueOf(0), ""));
      }

      /**
      * Get view context (parent object)
      * @return Table parent context
      */
      public Hashtable GetViewContext() 
      {
        return (objectContext);
      } 
      
      /**
      * Can current selection be edited ?
      * @return true if the selection can be edited
      */
      public boolean CanEditSelection()
      {
        // Managed application objects and their folders can only be edited with the
        // managed-application capability; every other type uses the base rule.
        if (strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION) 
            || strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER))
          return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE);

        return super.CanEditSelection();     
      }
      
      /**
      * Can pasting be enabled on this table ?
      * @return true if paste is enabled.
      */
      public boolean CanPasteInTable()
      {
        // Pasting is always allowed, whatever the parent object type.
        return true;
      
      }
    
      /**
      * Can copy be enabled in this table ?
      * @return true if copy is enabled.
      */
      public boolean CanCopySelection()
      {
        boolean fIsCopyEnabled = super.CanCopySelection();
        
        // Copy is turned off for these parent types whatever the base rule says; all other types
        // keep the base result.
        if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)
            || strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)
            || strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS)
            || strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER)
            || strObjectType.equals(Handler.OBJECTTYPE_OPPKG)
            || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS)
            || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER)
            || strObjectType.equals(Handler.OBJECTTYPE_OPPKG_FOLDER)
            || strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER))
          fIsCopyEnabled = false;

        return fIsCopyEnabled;
      }
      
      /**
      * Get the icon for the specified row of the table
      * @param iRow Row index
      * @return Row icon
      */
      public javax.swing.ImageIcon GetRowIcon(int iRow)
      {
        // The icon column holds icon names, which IconTable resolves into images.
        String strIcon = (String)iconColumn.GetAt(iRow);
        return(IconTable.LoadImageIcon(strIcon));
      }


      }));
    // Must follow SetTargetTable, because GetTargetTable returns the table installed just above.
    GetTargetTable().AddIconColumn();
    
    if (!fIsTopNode) {
      GetTargetTable().SetIsAutoRefresh(true);
      GetTargetTable().SetTypeOfAutoRefresh("NormalAutoRefresh");
    }
    
    // Shows the destroy button on this node.
    SetHasDestroyButton(true);
    
    //END-Create children table
  }//END Constructor

  /**
   * Finish node initialization
   */
  public void FinishInitialisation() {
    super.FinishInitialisation();
  }

  /**
   * Refresh the view
   */
  public void ReloadBaseTable()
  {
    // Goes through the table's Reload, so the same guard and threading rules apply.
    GetChildrenTable().Reload();
  }
  
  /**
  * Get the table content
  * @param vecObjects Wrapper (output parameter) that will be filled with the related objects
  * @param vecObjectData Wrapper (output parameter) that will be filled with the objects attributes
  * @param vecRowCount Wrapper (output parameter) that will be filled with the total row count
  */
  protected void GetDataToDisplay(VectorWrapper vecObjects, VectorWrapper vecObjectData, VectorWrapper vecRowCount)
  {
    AgentXmlProxy proxy = GetConsole().GetAgentProxy(true, false);
    // The busy cursor is turned off for these queries; during asynchronous reloads the table shows
    // its own busy label instead.
    proxy.SetBusyCursor(false);
    // Re-read on each fetch; DisplayData compares it with strCurrentViewType.
    strViewType = GetConsole().GetPreference("ViewType");

    // Each relation's results replace the wrapper contents, so with two relations the wrappers end
    // up holding the results of the last successful query.
    for (int j = 0; j < vecRelations.size(); j ++)
    {
      String strRelName = (String)vecRelations.elementAt(j);
    
      Hashtable tableParam = new Hashtable();
      tableParam.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
      tableParam.put(Handler.DB_PARAM_OBJECTID, iParentId);
      tableParam.put(Handler.DB_PARAM_RELNAME, strRelName);
      tableParam.put("SortAttr", GetChildrenTable().GetSortingInternalName());
      tableParam.put("SortOrder", GetChildrenTable().GetSortingOrder());
      // Only one page is requested, starting at the table's current base row index.
      tableParam.put("Offset", new Integer(GetChildrenTable().GetCurrentBaseRowIndex()));
      tableParam.put("Count", new Integer(GetChildrenTable().GetRowCountPerPage()));

      if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, tableParam))
      {
        vecRowCount.vector = proxy.GetFieldAsVector("Total");
        vecObjects.vector = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if (vecObjects.vector != null)
        {
          String strObjectType = null;
          Vector vecIds = new Vector();
          Vector vecObjectType = new Vector();
          Vector vecTemp = null;
          Vector vecNumberOfElements = new Vector();

          // In the details view, the ids are cut into chunks of a single type; vecNumberOfElements
          // counts the chunks of each type in vecObjectType. The index i counts chunks of the
          // current type.
          int i = 0;
          int iMod = 50;
          // Group the ids by object type, in chunks of limited size
          if (strViewType.equals("_MENU_VIEWDETAILS_"))
            for (int k = 0; k < vecObjects.vector.size(); k++)
            {
              Hashtable tableTemp = (Hashtable)vecObjects.vector.elementAt(k);
              Integer iObjectId = (Integer)tableTemp.get(Handler.DB_PARAM_OBJECTID);
              String strObjectTypeTemp = (String)tableTemp.get(Handler.DB_PARAM_OBJECTTYPE);
              if ((strObjectType == null) || (!strObjectType.equals(strObjectTypeTemp)))
              {
                // The previous type's chunk is stored and counted before its count is recorded
                // just below.
                if (vecTemp != null)
                {
                  vecIds.add(vecTemp);
                  i++;
                }
                vecTemp = new Vector();
                if (k != 0)
                {
                  vecNumberOfElements.add(Integer.valueOf(i));
                  i = 0;
                }
                strObjectType = strObjectTypeTemp;
                vecObjectType.add(strObjectType);
              }
              if (vecTemp != null)
                vecTemp.add(iObjectId);
              // A chunk is also closed after every nonzero index that is a multiple of 50. For
              // example, 120 entries of one type give chunks of 51, 50 and 19 ids and a count of
              // 3.
              if (((k % iMod) == 0) && (!(k == 0)))
              {
                vecIds.add(vecTemp);
                i++;
                vecTemp = new Vector();
              }
            }
          // Stores the trailing chunk. In other views vecTemp stays null, so nothing is stored and
          // no attribute queries follow.
          if ((vecTemp != null) && (vecTemp.size() > 0))
          {
            vecIds.add(vecTemp);
            i++;
          }

          // The last type's count is added here, because counts are otherwise recorded only when a
          // new type begins.
          if (vecObjectType.size() > vecNumberOfElements.size())
            vecNumberOfElements.add(Integer.valueOf(i));

          vecObjectData.vector = new Vector();
          Vector vecData = null;

          // Walks vecIds in order with k shared across types, sending vecNumberOfElements[j1]
          // chunks for type j1 by reusing tableParam with the type and an id vector.
          if (strViewType.equals("_MENU_VIEWDETAILS_"))
          {
            int iNumberOfObjectType = 0;
            int k = 0;
            for (int j1 = 0; j1 < vecObjectType.size(); j1++)
            {
              tableParam.put(Handler.DB_PARAM_OBJECTTYPE, (String)vecObjectType.elementAt(j1));
              iNumberOfObjectType = 0;
              for (int j2 = k; j2 < vecIds.size(); j2++)
              {
                tableParam.put(Handler.DB_PARAM_OBJECTID, (Vector)vecIds.elementAt(j2));

                // Results are appended in chunk order; DisplayData reads them by the same index as
                // vecObjects, so alignment depends on each query returning one entry per id.
                if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, tableParam))
                {
                  vecData = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                  if (vecData != null)
                  {
                    for (int l = 0; l < vecData.size(); l++)
                    {
                      vecObjectData.vector.add(vecData.elementAt(l));
                    }
                  }
                }
                // k advances even when the action fails, so a failed chunk adds no rows.
                k++;
                iNumberOfObjectType++;
                if (iNumberOfObjectType == ((Integer)vecNumberOfElements.elementAt(j1)).intValue())
                  break;
              }
            }
          }
        }
      }
    }
    proxy = null;
  }//END GetDataToDisplay
  
  /**
  * Display the table content
  * @param vecObjects Vector containing the related objects
  * @param vecObjectData Vector containing the objects attributes
  * @param vecRowCount Vector containing the total row count
  */
  @SuppressWarnings("unchecked")
  protected void DisplayData(Vector vecObjects, Vector vecObjectData, Vector vecRowCount)
  {
    boolean fExpanded = false;
    // The expansion state is read before the children are removed, and restored at the end when
    // there are objects to show.
    TreePath treePath = new TreePath(GetJTreeNode().getPath());
    fExpanded = GetJTree().isExpanded(treePath);
    
    boolean fEditMode = false;
    boolean fAddNode = true;

    // Device groups choose which nodes are displayed from their display nodes attribute
    if(GetObjectType().equals(Handler.OBJECTTYPE_DEVICE_GROUP))
    {
      fEditMode = true;
      strDisplayNodes = GetObjectNodeAttribute(Handler.DB_ATTRNAME_DISPLAYNODES);
      if(strDisplayNodes.equals("_DB_DISPLAYNODES_MEMBERS_"))
      {
        fEditMode = false;
        GetChildrenTable().SetIconRendererOffset(0);
      }
      else if(strDisplayNodes.equals("_DB_DISPLAYNODES_FUNCTIONNALITIES_"))
      {
        fAddNode = false;
      }
      RemoveAllChildNode();
    }
    else
    {
      RemoveAllChildNode(vecHardCodedChildren);
    }

    GetChildrenTable().RemoveAllRows();
    
    if(fEditMode)
    {
      // The icon renderer offset equals the number of hard-coded children placed ahead of the
      // rows; the members mode sets it to 0.
      GetChildrenTable().SetIconRendererOffset(vecHardCodedChildren.size());
      for(int i = 0; i < vecHardCodedChildren.size(); i++)
      {
        if(strHardCodedChildrenColName == null)
          AddChildNode((ConsoleNode)vecHardCodedChildren.elementAt(i));
        else
          AddChildNode((ConsoleNode)vecHardCodedChildren.elementAt(i), strHardCodedChildrenColName);
      }
    }
    // When the view type has changed, the columns are rebuilt before any rows are added.
    if (!strCurrentViewType.equals(strViewType))
    {
      GetChildrenTable().RemoveVisibleColumns();
      GetChildrenTable().InitialiseDisplayAttributes();
      GetChildrenTable().InitialiaseNameColumn();
      this.SetTableColumns();

      strCurrentViewType = strViewType;
    }
    if (vecRowCount != null)
    {
      // The first element of the agent's Total field is the row count used by the table's paging.
      Integer iChildrenCount = (Integer)vecRowCount.elementAt(0);
      GetChildrenTable().SetTotalLineCount(iChildrenCount);
    }
    
    Hashtable tableAttr;
    Vector vecList = new Vector();
    listProps = new Vector();
    Vector vecRow;

    if(vecObjects != null)
    {
      for (int i = 0; i < vecObjects.size(); i++)
      {
        //Entry
        Hashtable tableEntry = (Hashtable)vecObjects.elementAt(i);

        //Set members
        Integer iObjectId = (Integer)(tableEntry.get(Handler.DB_PARAM_OBJECTID));
        String strObjectName = (String)tableEntry.get(Handler.DB_PARAM_OBJECTNAME);
        String strObjectType = (String)tableEntry.get(Handler.DB_PARAM_OBJECTTYPE);
        String strObjectSmallIcon = (String)(tableEntry.get(Handler.DB_PARAM_OBJECTSMALLICON));
        
        tableAttr = new Hashtable();
        // The details view takes the attribute map at the same index from vecObjectData. Other
        // views build a minimal map of id, small icon and name, with the name stored under the
        // login attribute for administrators.
        if (strViewType.equals("_MENU_VIEWDETAILS_")){
          tableAttr = (Hashtable)vecObjectData.elementAt(i);
          if(tableAttr == null)
            tableAttr = new Hashtable();
        } else
          {
            tableAttr.put(Handler.DB_PARAM_OBJECTID, iObjectId);
            String strProp = Handler.DB_ATTRNAME_GENERAL_NAME;
            if(strObjectType.equals(Handler.OBJECTTYPE_ADMINISTRATOR))
              strProp = Handler.DB_ATTRNAME_ADMIN_LOGIN;
            tableAttr.put(strProp, strObjectName);
            tableAttr.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, strObjectSmallIcon);
          }
        // The stored file size must be an Integer; it is replaced by SizeConverter's display form.
        if(tableAttr.containsKey("_DB_ATTR_APPLICATION_FILESIZE_"))
          tableAttr.put("_DB_ATTR_APPLICATION_FILESIZE_", SizeConverter.Convert(((Integer)tableAttr.get("_DB_ATTR_APPLICATION_FILESIZE_")).intValue()));
        
        // Child nodes come from the subclass's InstantiateEntry, keyed by object id together with
        // the row attributes.
        if(fAddNode)
          AddChildNode(InstantiateEntry(strObjectName, strObjectType, iObjectId), iObjectId, tableAttr);

        // Row descriptor of type, name attribute key, id and small icon, paired by index with the
        // map added to listProps.
        vecRow = new Vector();
        vecRow.add(strObjectType);
        vecRow.add(Handler.DB_ATTRNAME_GENERAL_NAME);
        vecRow.add(iObjectId);
        vecRow.add(strObjectSmallIcon);

        vecList.add(vecRow);
        listProps.add(tableAttr);
      }
      GetChildrenTable().AddListRowAsConfigured(vecList, listProps);

      if(fExpanded)
        GetJTree().expandPath(treePath);
    }
  }//END DisplayData
  /**
  * Refresh the view
  */
  protected synchronized void ReloadChildren()
  {
    // The same fetch and display sequence as Reload's initialising branch, run synchronously and
    // synchronized on this node.
    VectorWrapper vecObj = new VectorWrapper();
    VectorWrapper vecData = new VectorWrapper();
    VectorWrapper vecRowCount = new VectorWrapper();
    GetDataToDisplay(vecObj, vecData, vecRowCount);
    vecEntries = vecObj.vector;
    vecRowsAttrs = vecData.vector;
    DisplayData(vecObj.vector, vecData.vector, vecRowCount.vector);

    GetChildrenTable().SuperReload();
  }//END ReloadChildren

  /**
  * Get the table content
  * @param offset Table offset
  * @param count Maximum number of rows to return
  * @param parameter True for getting all the objects, false for getting the selected ones
  */
  public Vector GetChidrenData(Integer offset, Integer count, boolean parameter) 
  {
    AgentXmlProxy proxy = GetConsole().GetAgentProxy();
    // vData collects rows from every relation and is never reset, while vecEntries is replaced on
    // each relation.
    Vector vData = new Vector();
    for (int j = 0; j < vecRelations.size(); j ++)
    {
      String strRelName = (String)vecRelations.elementAt(j);
    
      Hashtable tableParam = new Hashtable();
      tableParam.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
      tableParam.put(Handler.DB_PARAM_OBJECTID, iParentId);
      tableParam.put(Handler.DB_PARAM_RELNAME, strRelName);
      tableParam.put("SortAttr", GetChildrenTable().GetSortingInternalName());
      tableParam.put("SortOrder", GetChildrenTable().GetSortingOrder());
      tableParam.put("Offset", offset);
      tableParam.put("Count", count);


      if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, tableParam))
      {
        vecEntries = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if (vecEntries != null)
        {
          String strObjectType = null;
          Vector vecIds = new Vector();
          Vector vecObjectType = new Vector();
          Vector vecTemp = null;
          // A new chunk starts when the type changes or at each nonzero multiple of 100, and each
          // chunk adds its type to vecObjectType, so the two vectors run in parallel. For example,
          // 250 entries of one type give chunks 0-99, 100-199 and 200-249.
          int iMod = 100;
          for (int k = 0; k < vecEntries.size(); k++)
          {
            Hashtable tableTemp = (Hashtable)vecEntries.elementAt(k);
            Integer iObjectId = (Integer)tableTemp.get(Handler.DB_PARAM_OBJECTID);
            String strObjectTypeTemp = (String)tableTemp.get(Handler.DB_PARAM_OBJECTTYPE);
            if ((strObjectType == null) || (!strObjectType.equals(strObjectTypeTemp)) || ((k % iMod) == 0) && ((k != 0)))
            {
              if (vecTemp != null)
                vecIds.add(vecTemp);
              vecTemp = new Vector();
              strObjectType = strObjectTypeTemp;
              vecObjectType.add(strObjectType);
            }
            if (vecTemp != null)
              vecTemp.add(iObjectId);
          }
          // Stores the final chunk; with no entries it adds null, but vecObjectType is then empty,
          // so it is never read.
          vecIds.add(vecTemp);

          vecRowsAttrs = new Vector();
          Vector vecData = null;
          int iExpectedRows = 0;

          for (int j1 = 0; j1 < vecObjectType.size(); j1++)
          {
            // Running total of ids sent so far, used by the padding below.
            iExpectedRows += ((Vector)vecIds.elementAt(j1)).size();
            Hashtable tableParam1 = new Hashtable();
            tableParam1.put(Handler.DB_PARAM_OBJECTTYPE, (String)vecObjectType.elementAt(j1));

            tableParam1.put(Handler.DB_PARAM_OBJECTID, (Vector)vecIds.elementAt(j1));

            if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, tableParam1))
            {
              // A nonzero agent result returns only the rows built for earlier relations, because
              // this relation's rows are added to vData only after all chunks succeed.
              if (proxy.GetLatestResult() != 0)
              {
                System.out.println("Error no data ");
                return vData;
              }
              vecData = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
              for (int i = 0; vecData != null && i < vecData.size(); i++)
              {
                vecRowsAttrs.add(vecData.elementAt(i));
              }
            }
            // Pad a failed or short chunk so later chunks keep their row positions
            while (vecRowsAttrs.size() < iExpectedRows)
              vecRowsAttrs.add(null);
          }

          // Each entry becomes one row of display values in the table's displayed-attribute order,
          // with null where the attributes or a value are missing.
          for (int i = 0; i < vecEntries.size(); i++)
          {
            Vector vecRowData = new Vector();

            Hashtable tableTemp = (Hashtable)vecRowsAttrs.elementAt(i);
            for (int k = 0; k < GetChildrenTable().CountDisplayedAttributes(); k++)
            {
              if (tableTemp != null)
              {
                Object objectTemp = tableTemp.get(GetChildrenTable().GetDisplayedAttributes().elementAt(k).toString());

                if (objectTemp == null)
                  vecRowData.insertElementAt(null, k);
                else
                {
                  String strData = objectTemp.toString();
                  // Text longer than one character that starts and ends with an underscore is
                  // treated as a locale key and translated.
                  if ((strData.length() > 1) && ((strData.charAt(0) == '_') && (strData.charAt(strData.length() - 1) == '_')))
                  {
                    vecRowData.insertElementAt(WidgetLocale.Lookup(strData), k);
                  }
                  else if (((strData.equals("false")) || (strData.equals("true"))))
                  {
                    // Values whose text is true or false are cast to Boolean, so they must be
                    // Boolean objects here.
                    vecRowData.insertElementAt(WidgetLocale.Lookup(((Boolean)objectTemp).booleanValue() ? "_MISC_YES_" : "_MISC_NO_"), k);
                  }
                  else
                    vecRowData.insertElementAt(strData, k);
                }
              }
              else
                vecRowData.insertElementAt(null, k);
            }
            vData.add(vecRowData);
          }
        }
      }
    }
    proxy = null;
    return(vData);
  }//END GetChidrenData

  
  /**
   * Sets the hard coded (custom) node child collection
   * 
   * @param vecHardCodedChildren
   * @param strColumnName
   */  
  public void SetHardCodedNodes (Vector vecHardCodedChildren, String strColumnName)
  {
        // Device groups do not add these nodes here; DisplayData adds them in edit mode after
        // removing all child nodes. Other types add them at once, behind an icon offset of the
        // same size.
        this.vecHardCodedChildren = vecHardCodedChildren;
        this.strHardCodedChildrenColName = strColumnName;
        if(!GetObjectType().equals(Handler.OBJECTTYPE_DEVICE_GROUP))
        {
          GetChildrenTable().SetIconRendererOffset(this.vecHardCodedChildren.size());
          for(int i = 0; i < this.vecHardCodedChildren.size(); i++)
          {
            if(this.strHardCodedChildrenColName == null)
              AddChildNode((ConsoleNode)this.vecHardCodedChildren.elementAt(i));
            else
              AddChildNode((ConsoleNode)this.vecHardCodedChildren.elementAt(i), this.strHardCodedChildrenColName);
          }
        }  
  }
  
  /**
  * Set selected node at given location
  * @param strObjectName Name of the wanted object
  * @param strQOperator Query Operator
  * @return Requested page number
  */
  public int NodeSetPageOfChild(String strObjectName, String strQOperator)
  {
    AgentXmlProxy proxy = GetConsole().GetAgentProxy();
    // Mirrors the table's SetPageOfChild but sets no console selection, so after the reload no
    // particular row is highlighted.
    int iRequestedPage = GetChildrenTable().GetCurrentPageNumber();
    

    Hashtable tableParam = new Hashtable();
    tableParam.put(Handler.DB_PARAM_PARENTID, iParentId);
    tableParam.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
    tableParam.put(Handler.DB_PARAM_OBJECTNAME, strObjectName);
    tableParam.put("SortAttr", GetChildrenTable().GetSortingInternalName());
    tableParam.put("SortOrder", GetChildrenTable().GetSortingOrder());
    tableParam.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);
    tableParam.put(Handler.DB_PARAM_QUERYOPERATOR, strQOperator);

    if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHGETROWNUM, tableParam))
    {
      Vector vecAgentReturn = proxy.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);
      if (vecAgentReturn != null)
      {
        // The agent's row number is 1-based; 0 becomes -1 and leaves the page unchanged.
        int iRow = ((Integer)vecAgentReturn.elementAt(0)).intValue() - 1;
        if (iRow != -1)
        {
          iRequestedPage = iRow/GetChildrenTable().GetRowCountPerPage();
          if (iRequestedPage != GetChildrenTable().GetCurrentPageNumber())
          {
            GetChildrenTable().SetPageNumber(iRequestedPage);
            GetChildrenTable().Reload();
          }
        }
      }
    }
    proxy = null;
    return(iRequestedPage);
  }//END NodeSetPageOfChild
  
  /**
  * Instantiate a new entry
  */
  abstract public ConsoleNode InstantiateEntry(String strName, String strType, Integer iObjectId);

  /**
   * Relation names queried in this order by both data methods.
   */
  private Vector vecRelations = new Vector();
  /**
   * Column set names passed to SetColumnSets.
   */
  private Vector vecChildrenTypes = new Vector();
  
  /**
   * Nodes listed ahead of the related objects; set through SetHardCodedNodes.
   */
  private Vector vecHardCodedChildren = new Vector();
  private String strHardCodedChildrenColName = null;

  /**
  * Object Id of the parent object
  */
  private Integer iParentId;
  
  /**
  * Type of the parent object
  */
  private String strObjectType;

  /**
  * The type of view
  */
  private String strViewType;
  
  /**
   * The type of view currently displayed
   */
  private String strCurrentViewType;
    
  /**
   * Updated from the parent's attribute in DisplayData for device groups only.
   */
  private String strDisplayNodes = "_DB_DISPLAYNODES_MEMBERS_";
  
  /**
   * Attribute maps from the last DisplayData call, index-aligned with the rows added to the table.
   */
  private Vector listProps; 
    
  /**
   * The most recently started reload worker; only this thread may post its data for display.
   */
  private Thread reloadThread;
 
  /**
   * Single-permit, non-fair semaphore guarding reloadThread between Reload and its workers.
   */
  private Semaphore mutex = new Semaphore(1, false);
  
  /**
   * Related-object maps from the last fetch, overwritten by reloads and by GetChidrenData.
   */
  private Vector vecEntries;
  
  /**
   * Attribute maps aligned by index with vecEntries.
   */
  private Vector vecRowsAttrs;
  
  /**
   * The page of the reload in progress; compared in Reload's guard.
   */
  private int iPageNumber = 0;
   
  private boolean fIsTopNode = false;
}
