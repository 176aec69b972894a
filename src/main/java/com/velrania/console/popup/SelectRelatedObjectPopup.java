package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A modified version of the generic popup window which allows
 * the user to select objects filtered by their type (which is an
 * additional argument to this constructor). 
 */
public class SelectRelatedObjectPopup extends SelectBasePopup
{
   protected ConsoleNodeServices consoleServices;
   
   protected String strRelation;

   protected Integer iParentId;
   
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
    */
   public SelectRelatedObjectPopup(ConsoleNodeServices consoleServices,
                                   final Integer parentId, 
                                   final String parentType,
                                   final String objectType,
                                   final String objectGroupType, 
                                   final String title, 
                                   final String popupIconFileName,
                                   final String relation,
                                   final Integer iSelectionMode,
                                   final boolean isGroup)
   {
     // Delegates with the permission-popup flag off.
     this( consoleServices,parentId,parentType,objectType,objectGroupType,title,popupIconFileName,
            relation,iSelectionMode,isGroup,false ) ;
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
    */
   public SelectRelatedObjectPopup(ConsoleNodeServices consoleServices,
                                   final Integer parentId, 
                                   final String parentType,
                                   final String objectType,
                                   final String objectGroupType, 
                                   final String title, 
                                   final String popupIconFileName,
                                   final String relation,
                                   final Integer iSelectionMode,
                                   final boolean isGroup,
                                   final boolean bisPermissionPopupInvoked )
   {
      super( consoleServices,objectType,objectGroupType,title,popupIconFileName,iSelectionMode, bisPermissionPopupInvoked );
           
      this.consoleServices = consoleServices;
      this.iParentId = parentId;
      this.strRelation = relation;
      this.strParentType = parentType;

      // parentType must not be null. Under a task, multiple selection is turned on only for rules,
      // devices and device groups; every other type is made single-select.
      if( this.strParentType.equals( Handler.OBJECTTYPE_TASK ))
       {
          if( objectType.equals( Handler.OBJECTTYPE_OPERULE ) || 
              objectType.equals( Handler.OBJECTTYPE_DEVICE ) ||
              objectType.equals( Handler.OBJECTTYPE_DEVICE_GROUP ))
          {
             SetMultiSelectionEnabled( true );
          }
          else
          {
             this.SetMultiSelectionEnabled( false );
          }
       }

       // Reports use the style-based setting under a device group and the template-based one under
       // vulnerability groups, patch groups and compliance rules. Other parents get neither.
       if( this.strObjectType.equals( Handler.OBJECTTYPE_REPORT ) )
       {
          if( strParentType.equals( Handler.OBJECTTYPE_DEVICE_GROUP ))
          {
             this.SetReportStyleBased();
          }
          else if( strParentType.equals( Handler.OBJECTTYPE_VULNERABILITY_GROUP ) ||
                   strParentType.equals( Handler.OBJECTTYPE_PATCHGROUP ) ||
                   strParentType.equals( Handler.OBJECTTYPE_COMPLIANCERULE ))
          {
             this.SetReportTemplateBased();
          }
       }
       else if( this.strObjectType.equals( Handler.OBJECTTYPE_SCHEDULETEMPLATE ))
       {
          SetMultiSelectionEnabled( false );
       }

       // allow same selection for rules and packages on a device
       if( ((strObjectType != null && (strObjectType.equals( Handler.OBJECTTYPE_OPERULE ) || strObjectType.equals( Handler.OBJECTTYPE_OPPKG ))) &&
                  strParentType.equals( Handler.OBJECTTYPE_DEVICE )) )
       {
          fAllowSameSelection = true;
       }
       
       // disallow same selection for rollouts on a device
       if(( strObjectType != null && strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
              && strParentType.equals(Handler.OBJECTTYPE_DEVICE ))
       {
          fAllowSameSelection = false;
       }
      
       // Without a parent id, vecMemberList gets nothing from here. This must come before
       // CreateAndPlaceObjects so the current selections are known first.
       if( this.iParentId != null )
       {
          GetRelatedObjects( this.iParentId,
                             this.strParentType,
                             this.strRelation );
       }
       
       if( strObjectGroupType.equals( Handler.OBJECTTYPE_ADMINISTRATOR_GROUP ) ||
           strObjectGroupType.equals( Handler.OBJECTTYPE_DIRECTORYSERVER ) ||
           strObjectGroupType.equals( Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER ) ||
           strObjectGroupType.equals( Handler.OBJECTTYPE_VULNERABILITY_GROUP ))
       {
          CreateAndPlaceObjects( true );
       }
       else if( consoleServices.GetTopNodeParams( strObjectGroupType ) != null )
       {
          CreateAndPlaceObjects( true );
       }
       else
       {
          CreateAndPlaceObjects( false );
       }
   }
   
   /**
    * Adds to vecMemberList the ids of objects related to the parent through strRelation. The list
    * is appended to, never cleared, so calling this twice repeats ids. A failed request leaves it
    * unchanged.
    */
   public void GetRelatedObjects( Integer iParentId,
                                  String strParentType,
                                  String strRelation )
   {
      Vector vecResults;
      Hashtable htValues;
      Hashtable htParams;
      Integer iObjectId;
      String strObjectType;
      
      AgentXmlProxy proxy = consoleServices.GetAgentProxy();
      
      htParams = new Hashtable();
      htParams.put( Handler.DB_PARAM_OBJECTTYPE, strParentType );
      htParams.put( Handler.DB_PARAM_OBJECTID, iParentId );
      htParams.put( Handler.DB_PARAM_RELNAME, strRelation );
      
      if( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams ) == true )
      {
         vecResults = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
         if( vecResults != null )
         {
            for( int i = 0; i < vecResults.size(); i++ )
            {
               htValues = (Hashtable)vecResults.elementAt( i );
               
                  iObjectId = (Integer)htValues.get( Handler.DB_PARAM_OBJECTID );
   
                  // This local strObjectType shadows the field. The comparison below uses
                  // this.strObjectType, the type the popup selects.
                  strObjectType = (String)htValues.get( Handler.DB_PARAM_TYPE );
                  
                  // Related objects of another type are ignored. Rows with no type cannot be
                  // filtered and are kept.
                  if(( strObjectType != null ) && ( strObjectType.equals( this.strObjectType )))
                  {
                     vecMemberList.add( iObjectId );
                  }

                  else if (strObjectType == null)
                  {
                     vecMemberList.add( iObjectId );
                  }
            }
         }
      }
      
      htValues = null;
      vecResults = null;
      htParams = null;
   }
   
   /**
    * @see com.velrania.console.popup.SelectBasePopup#SaveUserInput(java.util.Vector)
    */
   public void SaveUserInput( final Vector vecSelections )
   {
      Integer iObjectId;
      Hashtable htObject;
      int iReturnCode;

      // Each selection is handled on its own: access on the selected object is checked against the
      // parent, then the relation is created. A failure shows a dialog and the loop goes on.
      // Earlier relations stay.
      for( int i = 0; i < vecSelections.size(); i++ )
      {
         htObject = (Hashtable)vecSelections.elementAt( i );
         iObjectId = (Integer)htObject.get( Handler.DB_PARAM_OBJECTID );
            
         if( ObjectTools.CheckAdminAccess( iObjectId, 
                                           strObjectType,
                                           consoleServices,
                                           iParentId,
                                           strParentType, 
                                           Handler.CAPOPERATION_WRITE ) == true )
         {
            iReturnCode = ObjectTools.CreateRelation( iParentId, 
                                                      strParentType,
                                                      strObjectType,
                                                      iObjectId,
                                                      strRelation,
                                                      consoleServices );
            // Code n is shown through the key _ERRORCODE_n_, so 12 gives _ERRORCODE_12_.
            if( iReturnCode != 0 )
            {
               OptionPane.ShowMessageDialog( consoleServices,
                                             com.velrania.console.utils.WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
                                             WidgetLocale.Lookup( "_ERRORCODE_" + iReturnCode + "_" ),
                                             OptionPane.ERROR_MESSAGE );
            }
         }
         else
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
}
