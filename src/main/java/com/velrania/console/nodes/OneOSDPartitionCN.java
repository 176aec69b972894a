package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.popup.OSDEditPartitionPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * this class defines the behavior of a single oneosdpartition node, 
 * which represents an agent object oneosdpartition  on the GUI  
 **/

public class OneOSDPartitionCN extends ConsoleNode implements ActionListener
{
  /*********************************************************************
   @param strName a label for this widget
   @param agent object containing a direct or non-direct access to database
   *********************************************************************/
  public OneOSDPartitionCN ( ConsoleNodeServices consoleNodeServices,String strName, AgentXmlProxy agent,Hashtable<String,String> hashPartition )
  {
    // Group id 0 leaves the node editable, subject only to the OS-manage capability.
    this( consoleNodeServices,strName, agent, hashPartition,new Integer( 0 ));
  }// eof ctr 
  
  
  
  /*********************************************************************
   @param strName a label for this widget
   @param agent object containing a direct or non-direct access to database
   @param iGroupId an explicit group id in parameter in order to signify some writing restrictions on content of this node.
   *********************************************************************/
  public OneOSDPartitionCN ( ConsoleNodeServices consoleNodeServices,String strName, AgentXmlProxy agent,Hashtable<String,String> hashPartition,Integer iGroupId)
  {
    super ( strName, consoleNodeServices, false ); // leaf node
    this.consoleNodeServices = consoleNodeServices;
    this.agent = agent;
    this.hashPartition = hashPartition;
    // A non-zero group id makes CanEditSelection, CanDestroyNode and CanEditNode return false
    // regardless of capability.
    this.iGroupId = iGroupId;
    this.DefaultFontPB = new Font(this.consoleNodeServices.GetPreference( "RowFontType" ),Font.PLAIN,this.consoleNodeServices.GetPreferenceInteger( "RowFontHeight" ));
  }// eof ctr
  
  
    
  public String GetOnlineHelpID()
  {
    return "osd/osd_concept_osd_manager_subnode_diskconfigurations_subnode_partition";
  }
  
  
  ////////////////////////////////////////////////////////////////////////////////
  // INTERFACE: ConsoleNode
  ////////////////////////////////////////////////////////////////////////////////
  
  /*********************************************************************
   @return the type of object as defined in its class
   *********************************************************************/
  public String GetObjectType()
  {
    return ( "_OBJECTTYPE_OSD_PARTITION_" );
  }
  
  
  public Integer GetObjectId()
  {
    // Always 0, whatever the partition; the real id is read from Prt_Id where it is needed.
    return new Integer(0);
  }
  
  
  public AgentXmlProxy GetDirectAccessAgent()
  {
    return this.agent;
  }
  
  public void FinishInitialisation()
  {
    /////////////////////
    // MENU EXPLORER NODE
    
    tableProperties = new ConsolePaneDataTable( null, GetConsole(), "PersistencyDefaultCN", true ) {
      public Vector GetActionLayer( int iLayerType )
      {
        // Returns null rather than an empty vector, so this pane adds no actions.
        return null;
      }
      
      public void Reload()
      {
        // populate or repopulate here
        
        this.RemoveAllRows();
        
        Hashtable<String,String> hashParams = new Hashtable<String,String>();
        hashParams.put( "Id", hashPartition.get("Prt_Id") );
        
        // Rows are cleared first, so a failed OSDGetPartition leaves the tab empty; super.Reload
        // still runs afterwards.
        if ( agent.PerformAction( "OSDGetPartition", hashParams ) == true )
        {
          Vector vecNames  = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
          Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
          
        // tri en colonneet specifiques recuperation du nom local
          OSDTools.sortVectorAttributes(consoleNodeServices, vecNames, vecValues);
          
          // Names and values are paired by index; rows are built only when both lists exist and
          // their lengths match.
          if ( vecNames != null && vecValues != null &&
               vecValues.size() == vecNames.size() )
          {
            Vector vecAllRows = new Vector();
            
            for ( int i=0; i < vecNames.size(); i++ )
            {
              Vector currentRow = null;
              
              String strLabel = ((String)vecNames.elementAt(i));
              if (!strLabel.equals("_DB_ATTR_NOTES_")) {
            	  // Drop everything up to the first underscore, e.g. "Prt_Size" becomes "Size".
            	  // "_DB_ATTR_NOTES_" is kept whole as a locale key.
            	  strLabel = strLabel.substring (strLabel.indexOf("_")+1);
              }
              // Internal identifiers are hidden from the table.
              if( strLabel.equals("Id") || 
                  strLabel.equals("DiskId")
                ) { continue; }
              
              String strAttributes = strLabel ;
              String strValues = (String)vecValues.elementAt(i) ;
              
              // les valeurs de ces attributs sont localisees
              if (strLabel.equals("Active") ||
                  strLabel.equals("Extend") ||
                  strLabel.equals("Type") ||
                  strLabel.equals("Format") 
                  )
              {
                // For these attributes the stored value itself is a locale key, so the value is
                // translated too, not only the label.
                strValues = WidgetLocale.Lookup(strValues);
              }
              
              
              //Traduction _DB_ATTR_xxx par WidgetLocale
              //-----------------------------------------
              currentRow = new Vector();
              
              // attribut 'Size' doit etre en Giga: conversion
              if(strLabel.equals("Size"))
              {
                  // Size is relabelled and its value passed through OSDTools.MegaToGiga, so the
                  // value column shows the converted figure rather than the stored one.
                  currentRow.add( WidgetLocale.Lookup("Size (GB)"));
                  currentRow.add( OSDTools.MegaToGiga(strValues));
              }
              else
              {
                  currentRow.add( WidgetLocale.Lookup(strAttributes ));
                  currentRow.add( strValues );
              }
              //---------------------------------------------------------------
              
              vecAllRows.add( currentRow );
            } // eof for
            
            this.AddListRow( vecAllRows );
          }
        }
        // Runs after the rows are added, and also when the action failed.
        super.Reload();
      } // eof method
      
      public void PropertiesInvoked()
      {
        ShowProperties();
      }  // eof method
      
      // utilisateur legal
      public boolean CanEditSelection()
      {
        if ( iGroupId.intValue() == 0 )
        {
          return ( CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_") );
        }
        return ( false );
      }// eof method
      
      public boolean  CanPaste()
      {
        return ( false );
      }// eof method
      
    }; // eof anonymous class
    
    tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
    tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
    
    ////////////////////////////////////////////////////////////
    // ajoute l'onglet de la table de proprietes
    AddPane( tableProperties, "_TABNAME_PARITION_" );

    super.FinishInitialisation();
  }// eof method
  
  
  /**
   * Both Prt_Id and Dsk_Id must be decimal integer strings, or the Integer constructor throws
   * NumberFormatException. This dialog has no save/restore step, unlike the menu editor.
   */
  private void ShowProperties()
  {
    // create dialog box for editing the partition

    Integer iPartitionId = new Integer(hashPartition.get("Prt_Id"));
    Integer iHddId = new Integer(hashPartition.get("Dsk_Id"));

    OSDEditPartitionPopup DialogBoxPopup = new OSDEditPartitionPopup( this.consoleNodeServices,this.DefaultFontPB, this.agent,WidgetLocale.Lookup("_OSDW_EDIT_PARTITION_"),
                                                              iPartitionId.intValue(),iHddId.intValue(), 0);
    DialogBoxPopup.setVisible(true);

    if ( DialogBoxPopup.isOkClicked() == false )
    {
     return;
    }
    // recharge le noeud parent et ce noeud
    GetParentNode().ReloadBaseTable();
    ReloadBaseTable();
  }
  
  
  public void actionPerformed( ActionEvent e )
  {
    if ( e.getActionCommand().equals( "event_edit_properties" ) )
    {
     ShowProperties();
    } // eof else
    else if ( e.getActionCommand().equals( "event_properties_in_jtree" ) )
    {
      ShowProperties();
    } // eof else
    else if ( e.getActionCommand().equals( "event_destroy_in_jtree" ) )
    {
      Integer iPartitionId = new Integer(hashPartition.get("Prt_Id"));
      Integer iHddOrder = new Integer(hashPartition.get("Prt_Order"));
      
      // The cast assumes the parent is always a OneOSDHDDCN; any other parent throws
      // ClassCastException. It runs before confirmation, as do both id parses.
      OneOSDHDDCN parentHddCN = (OneOSDHDDCN)GetParentNode();
      if ( !this.GetUserDestroySelfConfirm() )
      {
        return;
      }

      Integer iPartitionPositionToRemove = 0;

      // supprime la partition et sauve l'ordonnancement de la table
      iPartitionPositionToRemove = iPartitionPositionToRemove.intValue() + parentHddCN.removePartition(iPartitionId).intValue();
      // Passes Prt_Order minus one, e.g. a Prt_Order of "3" gives 2, together with the removed
      // position.
      parentHddCN.saveMovedPartitionOrder(iHddOrder.intValue() - 1, iPartitionPositionToRemove);
      parentHddCN.ReloadBaseTable();
      
    } // eof else 
    else
    {
      super.actionPerformed( e );
    }
  } // eof method
  
  public void ReloadBaseTable()
  {    
    // Only the properties table is reloaded. It exists only after FinishInitialisation.
    tableProperties.Reload();
  } // eof method
  
  
  public String GetNodeIconId()
  {
    return ( "osd/osdpartition.png" );
  }
  
  public String GetHeaderIconId()
  {
    return ( "osd/osdpartition_l.png" );
  }
  
  
  public String GetHeaderPrincipalIconId()
  {
    return ( "RightBanner.png" );
  }
  
  
  protected boolean CanDestroyNode()
  {	
    if ( iGroupId.intValue() == 0 )
    {
      return ( CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_") );
    }
    
    return ( false );
  } // eof method
  
  protected boolean CanEditNode()
  {	
    if ( iGroupId.intValue() == 0 )
    {
      return ( CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_") );
    }
    
    return ( false );
  } // eof method
  
  ////////////////////////////////////////////////////////////////////////////////
  // DATA
  
  // cache 
  private AgentXmlProxy agent = null;
  private Hashtable<String,String> hashPartition = null; 
  private Integer iGroupId = new Integer( 0 );
  
  // local
  private Font DefaultFontPB = null; 
  
  // children
  private ConsolePaneDataTable  tableProperties = null;
  
  private ConsoleNodeServices consoleNodeServices;

} // eof class
