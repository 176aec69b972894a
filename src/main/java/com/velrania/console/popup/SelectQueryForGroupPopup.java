/*
 * Lets the user pick query objects to relate to a parent object, showing only queries whose query
 * type matches a single value. The constructor first collects the queries already related to the
 * parent, plus the parent's own id, into the inherited vecMemberList. It then calls
 * CreateAndPlaceObjects, which relies on the GetObjectList and GetSubGroups overrides to fill the
 * table and expand tree nodes. Both overrides ask the agent proxy for objects, and GetSubGroups
 * uses vecMemberList to disable entries that are already selected. SaveUserInput checks write
 * access for each chosen object and then creates the relation, showing a localized error dialog
 * when either step fails.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * A modified version of the generic popup window which allows
 * the user to select objects filtered by their type (which is an
 * additional argument to this constructor). 
 */
public class SelectQueryForGroupPopup extends SelectBasePopup
{
   /**
    * Supplies the agent proxy for every lookup, the top-node check in the constructor, the access
    * and relation calls, and the owner of the no-permission dialog.
    */
   protected ConsoleNodeServices consoleServices;
   
   protected String strGroupName;

   /**
    * The same relation name is used to read the current selections in the constructor and to
    * create new relations in SaveUserInput.
    */
   protected String strRelation;
   
   /**
    * Parent id passed to both the access check and CreateRelation for every selection.
    */
   private Integer iParentId;
   
   private boolean fIsGroup;
   
   /**
    * The query type a query must carry to be listed, either given by the caller or derived from
    * the parent type in the constructor.
    */
   private String strQueryType;
   
   /**
    * @param consoleServices an instance of ConsoleNodeServices
    * @param parentId the object id for which relations are examined
    *        to determine which objects are "current selections"
    * @param parentType the type of the parent object
    * @param objectType the object type to be selected 
    * @param objectGroupType the object group type to be selected
    * @param title the title of the popup window
    * @param popupIconFileName the image filename of the popup
    *           window's icon 
    * @param relation the relation used to identify the current selections
    * @param iSelectionMode atom, group or both
    */
   public SelectQueryForGroupPopup(
                           ConsoleNodeServices consoleServices,
                           final Integer parentId, 
                           final String parentType,
                           final String objectType,
                           final String objectGroupType, 
                           final String title, 
                           final String popupIconFileName,
                           final String relation,
                           final Integer iSelectionMode,
                           final boolean fIsGroup)
   {
      // Passes an empty query type, so the constructor below derives it from the parent type.
      this( consoleServices, parentId,parentType,objectType,objectGroupType,title,popupIconFileName,relation,iSelectionMode,fIsGroup, "" ) ;
   }   
  
   /**
    * @param consoleServices an instance of ConsoleNodeServices
    * @param parentId the object id for which relations are examined
    *        to determine which objects are "current selections"
    * @param parentType the type of the parent object
    * @param objectType the object type to be selected 
    * @param objectGroupType the object group type to be selected
    * @param title the title of the popup window
    * @param popupIconFileName the image filename of the popup
    *           window's icon 
    * @param relation the relation used to identify the current selections
    * @param iSelectionMode atom, group or both
    * @param strQryType the query type to filter by; if empty, user or
    *        device is chosen from the parent type
    */   
   public SelectQueryForGroupPopup(
                           ConsoleNodeServices consoleServices,
                           final Integer parentId, 
                           final String parentType,
                           final String objectType,
                           final String objectGroupType, 
                           final String title, 
                           final String popupIconFileName,
                           final String relation,
                           final Integer iSelectionMode,
                           final boolean fIsGroup,
                           final String strQryType
                           )
   {
      // The base constructor takes the object type, group type and selection mode; this class
      // reads strObjectGroupType and iSelectionMode later but never assigns them itself.
      super( consoleServices,objectType,objectGroupType,title,popupIconFileName,iSelectionMode );
           
      this.consoleServices = consoleServices;
      this.iParentId = parentId;
      // strParentType is an inherited field; GetParentType returns it and the query-type default
      // below depends on it.
      this.strParentType = parentType;
      this.strQueryType = strQryType;
      this.fIsGroup = fIsGroup;
      this.strRelation = relation;
       
      // An empty query type selects the default, and a null one would throw here. For example, a
      // user-group parent gives the user type, while any other parent type, including a device
      // group, gives the device type.
      if(strQueryType.length() == 0)
      {
         if(strParentType.equals( Handler.OBJECTTYPE_USERGROUP ))
         {
            strQueryType = Handler.OBJECTTYPE_USER;
         }
         else
         {
            strQueryType = Handler.OBJECTTYPE_DEVICE;
         }
      }
      
       // Fills vecMemberList with the ids already related through the relation, looked up with the
       // query object type. It must run before CreateAndPlaceObjects so that GetSubGroups can
       // disable those entries.
       GetRelatedObjects( parentId,
                         Handler.OBJECTTYPE_QUERY,
                         relation );

       // Counting the parent's own id as a member means a tree entry with that id is disabled
       // unless fAllowSameSelection is set.
       vecMemberList.add( parentId );

       // The flag passed to CreateAndPlaceObjects is true only when the services report top-node
       // parameters for the group type.
       if( consoleServices.GetTopNodeParams( strObjectGroupType ) != null )
       {
          CreateAndPlaceObjects( true );
       }
       else
       {
          CreateAndPlaceObjects( false );
       }
   }
   
   /* (non-Javadoc)
    * @see com.velrania.console.popup.SelectBasePopup#GetObjectList(java.lang.String)
    */
   protected void GetObjectList( final String objectType )
   {
      Vector vecBuffer;
      Hashtable htParams;
      Hashtable htValues;

      // Lists all query objects of strQueryType in one agent call and adds one table row per
      // result.
      AgentXmlProxy proxy = consoleServices.GetAgentProxy();
      
      htParams = new Hashtable();

      // Both the object type and the type parameter name the query type, and the query-type
      // attribute narrows the list to strQueryType.
      htParams.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY );

      htParams.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_QUERY);
      
      htParams.put(Handler.DB_ATTRNAME_QUERYTYPE, strQueryType);

      // If the action fails or returns no values, no rows are added, but the table is still
      // reloaded below.
      if( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_LIST, htParams ) == true )
      {
          Vector vecResults;
          
         vecResults = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES ); 
         if( vecResults != null )
         {
             String strObjectName;
             Integer iObjectId;
             String strSmallIcon;
             Vector vecRow;
            for( int i = 0; i < vecResults.size(); i++ )
            {
               htValues = (Hashtable)vecResults.elementAt( i );
               strObjectName = (String)htValues.get( Handler.DB_PARAM_OBJECTNAME );
               iObjectId = (Integer)htValues.get( Handler.DB_PARAM_OBJECTID );
               strSmallIcon = (String)htValues.get( Handler.DB_PARAM_OBJECTSMALLICON );
               
               vecRow = new Vector();
               
               // Leaves out the entry whose name equals the top node's name, so the root never
               // appears as a choice.
               if(!strObjectName.equals( strTopNode ))
               {
                  // Each row holds the name, icon, id and object type, in that order.
                  vecRow.add( strObjectName );
                  vecRow.add( strSmallIcon );
                  vecRow.add( iObjectId );
                  vecRow.add( objectType );
   
                  tableObjects.AddRow( vecRow );
               }
            }
         }
      }

      // Runs on every path, so the table is refreshed even when nothing was added.
      tableObjects.Reload();

      htValues = null;
      vecBuffer = null;
   }
   
   /* (non-Javadoc)
    * @see com.velrania.console.popup.SelectBasePopup#GetSubGroups(com.velrania.console.utils.WinPopupTreeNode, javax.swing.tree.DefaultTreeModel)
    */
   protected void GetSubGroups( WinPopupTreeNode nodeParent, DefaultTreeModel model )
   {
      AgentXmlProxy proxy = consoleServices.GetAgentProxy();
      Hashtable htParams;
      
      // A node with an empty label is not expanded, and no agent call is made.
      if( nodeParent.toString().length() == 0 )
      {
         return;
      }
      
      Integer iId = nodeParent.iId;

      htParams = new Hashtable();
      htParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType );
      htParams.put( Handler.DB_PARAM_OBJECTID, iId );
      // The first pass asks for the direct subgroups of the clicked group.
      htParams.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS );

      if( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams ) == true )
      {
          Vector vecResults;
          Hashtable htValues;
          Integer iObjectId;
          String strObjectName;
          String strSmallIcon;
          
         vecResults = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
         if( vecResults != null )
         {
            for( int i = 0; i < vecResults.size(); i++ )
            {
               htValues = (Hashtable)vecResults.elementAt( i );
               iObjectId = (Integer)htValues.get( Handler.DB_PARAM_OBJECTID );
               strObjectName = (String)htValues.get( Handler.DB_PARAM_OBJECTNAME );
               strSmallIcon = (String)htValues.get( Handler.DB_PARAM_OBJECTSMALLICON );
               
               boolean fEnabled = true;
               
               // A group that is already related stays selectable only when fAllowSameSelection
               // allows it.
               if( vecMemberList.indexOf( iObjectId ) != -1 )
               {
                  fEnabled = fAllowSameSelection;
               }

               // Group nodes can be selected only in SELECT_GROUP or SELECT_BOTH mode and are
               // shown disabled otherwise. An empty small icon falls back to strGroupIcon.
               model.insertNodeInto( new WinPopupTreeNode( iObjectId,
                                                      strObjectName,
                                                      strSmallIcon.length() != 0 ? strSmallIcon : strGroupIcon,
                                                      strObjectGroupType,
                                                      iSelectionMode.compareTo( SELECT_GROUP ) == 0 || iSelectionMode.compareTo( SELECT_BOTH ) == 0 ? fEnabled: false ),
                                                         nodeParent, nodeParent.getChildCount() );
            }
         }
      }

      // The second pass adds member queries in every mode except SELECT_GROUP.
      if( iSelectionMode.compareTo( SELECT_GROUP ) != 0 )
      {
         // Reuses the parameter table, and clearing it drops the subgroup relation before the
         // members request is built.
         htParams.clear();
         htParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType );
         htParams.put( Handler.DB_PARAM_OBJECTID, iId );
         htParams.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS );

         if( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams ) == true )
         {
             Vector vecResults;
             Hashtable htValues;
             Integer iObjectId;
             String strObjectName;
             String strSmallIcon;
             
             vecResults = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
            if( vecResults != null )
            {
               for( int i = 0; i < vecResults.size(); i++ )
               {
                  htValues = (Hashtable)vecResults.elementAt( i );
                  iObjectId = (Integer)htValues.get( Handler.DB_PARAM_OBJECTID );
                  strObjectName = (String)htValues.get( Handler.DB_PARAM_OBJECTNAME );
                  strSmallIcon = (String)htValues.get( Handler.DB_PARAM_OBJECTSMALLICON );
                  
                  //Check if it is pertaining to the required type 
                     boolean fEnabled = true;
                     boolean fOpengroupFlag = true;
                     
                     // Each member costs one extra agent call, which reads its attributes to learn
                     // its query type.
                     Hashtable htQryParams = new Hashtable();
                     
                     String strQuery = "";
                     
                     htQryParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType );
                     htQryParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                     
                     if( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETATTR, htQryParams ) == true )
                     {
                        Vector vecAttribs = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
                        if( vecAttribs != null )
                        {
                           // Only the first attribute row is used to read the member's query type.
                           htValues = (Hashtable)vecAttribs.elementAt( 0 );
      
                           strQuery   = htValues.get( Handler.DB_ATTRNAME_QUERYTYPE ).toString();
                        }
                     }
                     
                     // If the attribute call fails, strQuery stays empty, and since the
                     // constructor always leaves strQueryType non-empty, that member is skipped.
                     // For example, with strQueryType set to device, a member of type user is not
                     // added.
                     if(strQueryType.equals( strQuery ))
                     {
                        if( vecMemberList.indexOf( iObjectId ) != -1 )
                        {
                           fEnabled = fAllowSameSelection;
                        }
      
                        // Member nodes use strAtomIcon as the fallback and strObjectType as their
                        // type, and, unlike group nodes, their enabled state does not depend on
                        // the selection mode.
                        model.insertNodeInto( new WinPopupTreeNode( iObjectId,
                                                        strObjectName,
                                                        strSmallIcon.length() != 0 ? strSmallIcon : strAtomIcon,
                                                        strObjectType,
                                                        fEnabled ),
                                                            nodeParent, nodeParent.getChildCount() );
                     } 
               }
            }
         }
      }
      
      htParams = null;
   }
   
   /**
    * @see com.velrania.console.popup.SelectBasePopup#SaveUserInput(java.util.Vector)
    */
   public void SaveUserInput( final Vector vecSelections )
   {
      Integer iObjectId;
      String strObjectName;
      Hashtable htObject;
      boolean fNoPermission;
      int iReturnCode;
      
      // Each selection is handled on its own, so a denied or failed selection shows a dialog and
      // the loop moves on to the next one.
      for( int i = 0; i < vecSelections.size(); i++ )
      {
         fNoPermission = false;

         htObject = (Hashtable)vecSelections.elementAt( i );
         
         strObjectName = (String)htObject.get( Handler.DB_PARAM_OBJECTNAME );
         
         iObjectId = (Integer)htObject.get( Handler.DB_PARAM_OBJECTID );
            
         // Write access is checked with the selected object as the group type and the parent
         // treated as a query object.
         if( ObjectTools.CheckAdminAccess( iObjectId, 
                                           strObjectGroupType,
                                           consoleServices,
                                           iParentId,
                                           Handler.OBJECTTYPE_QUERY, 
                                           Handler.CAPOPERATION_WRITE ) == true )
         {
            // Relates the parent, as a query, to the selected object of the group type through
            // strRelation, and a non-zero code means the call failed.
            iReturnCode = ObjectTools.CreateRelation( iParentId, 
                                                      Handler.OBJECTTYPE_QUERY,
                                                      strObjectGroupType,
                                                      iObjectId,
                                                      this.strRelation,
                                                      consoleServices );
            if( iReturnCode != 0 )
            {
               // The message key is built from the return code, so code 5, for example, looks up
               // "_ERRORCODE_5_".
               OptionPane.ShowMessageDialog( GetConsole(),
                                             com.velrania.console.utils.WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                             WidgetLocale.Lookup( "_ERRORCODE_" + iReturnCode + "_" ),
                                             OptionPane.ERROR_MESSAGE );
            }
         }
         else
         {
             fNoPermission = true;
         }

         // A denied selection shows one no-permission dialog, owned by consoleServices rather than
         // GetConsole().
         if( fNoPermission == true )
         {
            OptionPane.ShowMessageDialog( consoleServices,
                                          com.velrania.console.utils.WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                          WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_" ),
                                          OptionPane.ERROR_MESSAGE );
         }
      }
   }
 
   public String GetParentType()
   {
      return strParentType;
   }
   
   /**
    * Override the superclass method so we can filter by either
    * the object type or the object group type.
    */
   protected void TabSelectedSearch()
   {
      // The search table is only set up while it is not yet loaded, so returning to the tab keeps
      // earlier results.
      fTableSearchIsLoaded = tableSearch.IsTableLoaded();

      if( fTableSearchIsLoaded == false )
      {
         tableSearch.RemoveAllRows();

         // Atom mode searches queries by the query-type condition, group and move-to modes search
         // groups only, and both mode searches both types. Any other mode leaves the emptied table
         // without a type set.
         if( iSelectionMode.compareTo( SELECT_ATOM ) == 0 )
         {
            tableSearch.SetSearchCondition(strQueryType);
            tableSearch.SetObjectType(strObjectType);
            tableSearch.SetObjectGroupType("");
         }
         else if( iSelectionMode.compareTo( SELECT_GROUP ) == 0 || iSelectionMode.compareTo( SELECT_MOVETO ) == 0 )
         {
            tableSearch.SetObjectType( strObjectGroupType );
            tableSearch.SetObjectGroupType("");
         }
         else if( iSelectionMode.compareTo( SELECT_BOTH ) == 0 )
         {
            tableSearch.SetObjectType(strObjectType);
            tableSearch.SetObjectGroupType(strObjectGroupType);
         }
      }
   }   
}
