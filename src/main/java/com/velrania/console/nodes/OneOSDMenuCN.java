/*
 * Console tree leaf for one OSD menu record, identified by the "BMen_Id" entry of the map passed
 * to the constructor. FinishInitialisation builds two panes: a general attribute table that
 * fetches the menu through the agent's "OSDGetMenu" action, and a table of the menu's items.
 * ReloadBaseTable refreshes both. actionPerformed dispatches command strings to add an item, open
 * the edit dialog, remove the selected item, or delete the whole menu through "OSDDeleteMenu" and
 * then reload the parent. FinishInitialisation must run before ReloadBaseTable or actionPerformed
 * touches the tables, since both are null until it runs.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableOSDMenuItems;
import com.velrania.console.popup.OSDMenuEditPopup;
import com.velrania.console.popup.OSDMenuItemAddPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/** 
 * this class defines the behavior of a single osd menu node, 
 * which represents an agent object osd menu on the GUI  
 **/

public class OneOSDMenuCN extends ConsoleNode implements ActionListener
{
  /*********************************************************************
   @param strName a label for this widget
   @param agent object containing a direct or non-direct access to database
   *********************************************************************/
  public OneOSDMenuCN ( ConsoleNodeServices consoleNodeServices,String strName, AgentXmlProxy agent, Hashtable<String,String> hashMenu )
  {
    super( strName, consoleNodeServices, false ); // leaf node
    this.consoleNodeServices = consoleNodeServices;
    this.hashMenu = hashMenu;
    this.agent = agent;
    this.strName = strName;
    // The font comes from the "RowFontType" and "RowFontHeight" preferences and is handed to both
    // the add-item and edit-menu popups.
    this.DefaultFontPB = new Font( this.consoleNodeServices.GetPreference( "RowFontType" ),Font.PLAIN,this.consoleNodeServices.GetPreferenceInteger( "RowFontHeight" ) );
  }// eof ctr
  
  
  public String GetOnlineHelpID()//defined a string that contains the ToolTip Help filename
  {
	return "osd/osd_concept_osd_manager_subnode_pxemenus_tab_general";
  }
  
  
  ////////////////////////////////////////////////////////////////////////////////
  // INTERFACE: ConsoleNode
  ////////////////////////////////////////////////////////////////////////////////
  
  /*********************************************************************
   @return the type of object as defined in its class
   *********************************************************************/
  public String GetObjectType()
  {
    return ( "_OBJECTTYPE_OSD_MENU_" );
  }
  
  
  public Integer GetObjectId()
  {
    // Parses "BMen_Id" afresh on each call; a missing or non-numeric entry throws
    // NumberFormatException.
    return new Integer(this.hashMenu.get("BMen_Id"));
  }
  
  public AgentXmlProxy GetDirectAccessAgent()
  {
    return this.agent;
  }
  
  public Vector GetActionLayer( int iLayerType )
  {
    // Starts from the superclass layer and replaces a null with an empty vector, so the add button
    // below can always be appended.
    Vector vTmp = super.GetActionLayer( iLayerType );
    
    if ( vTmp == null )
    {
      vTmp = new Vector();
    }
    
    switch ( iLayerType )
    {
      case DynamicActions.ZONE_JTREE_MISC :
      	// add menu item


        	vTmp.add(new ActionItem("_BUTTON_ADD_", "_TOOLTIP_ADD_MENUITEM_", "buttons/btn_add.png", EVENT_ADD, this, 1) {
        		// Enablement ignores the selection arguments and depends only on the OS-management
        		// capability.
        		public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 	{
        			setEnabled( CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));	
        		}});      
        
        
        break;

    }
    
    return ( vTmp );
  }
  
  public void FinishInitialisation()// overide
  {
    /////////////////////
    // MENU EXPLORER NODE
    childrenTable = new DataTableOSDMenuItems( GetJTreeNode(), this.agent, consoleNodeServices, "PersistencyDefaultCN", new Integer(this.hashMenu.get("BMen_Id")), this.strName, true );
    
    tableProperties = new ConsolePaneDataTable( null, GetConsole(), "PersistencyDefaultCN", true ) {
      public Vector GetActionLayer( int iLayerType )
      {
        // An empty vector means the properties pane contributes no actions of its own.
        return new Vector();
      }
      
      public void Reload()
      {
        // populate or repopulate here
        
        this.RemoveAllRows();
        
        // Reload clears the rows first, so a failed "OSDGetMenu" call leaves the pane empty rather
        // than showing stale rows.
        Hashtable<String,String> hashParams = new Hashtable<String,String>();
        hashParams.put( "Id", hashMenu.get("BMen_Id") );
        
        if ( agent.PerformAction( "OSDGetMenu", hashParams ) == true )
        {
          Vector vecNames  = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
          Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
          
          // tri en colonneet specifiques recuperation du nom local
          OSDTools.sortVectorAttributes(consoleNodeServices, vecNames, vecValues);
          
          // Rows are built only when the name and value vectors line up one-to-one.
          if ( vecNames != null && vecValues != null &&
               vecValues.size() == vecNames.size() )
          {
          	Vector vecAllRows = new Vector();
            for ( int i=0; i < vecNames.size(); i++ )
            {
              Vector currentRow = null;
              
              // Strips everything up to the first underscore, e.g. "BMen_Name" becomes "Name". A
              // label without an underscore is unchanged, because indexOf gives -1 and
              // substring(0) is the whole string. "_DB_ATTR_NOTES_" is exempt, since stripping it
              // would leave "DB_ATTR_NOTES_".
              String strLabel = ((String)vecNames.elementAt(i));
              if (!strLabel.equals("_DB_ATTR_NOTES_")) {
            	  strLabel = strLabel.substring (strLabel.indexOf("_")+1);
              }
              
              // These attributes are never shown in the general pane.
              if( strLabel.equals("Id") || 
                  strLabel.equals("BackgroundImage") ||
                  strLabel.equals("Background") ||
                  strLabel.equals("Foreground") ||
                  strLabel.equals("Color") ||
                  strLabel.equals("Passwd") 
                ) { continue; }
              
              String strAttributes = strLabel ;
              String strValues = (String)vecValues.elementAt(i) ;
              
              // menu name/description are localized
              if (strAttributes.equals("Name"))
              {    
                // Only Name and Description values go through the locale lookup; every other value
                // is shown as returned.
                strValues = WidgetLocale.Lookup(strValues);
              }
              if (strAttributes.equals("Description"))
              {    
                strValues = WidgetLocale.Lookup(strValues);
              }
              
              //Traduction _DB_ATTR_xxx par WidgetLocale
              //-----------------------------------------
              currentRow = new Vector();
              // The attribute column is always localized, while the value column keeps the text
              // chosen above.
              currentRow.add( WidgetLocale.Lookup(strAttributes ));
              currentRow.add( strValues );
              //---------------------------------------------------------------
              vecAllRows.add( currentRow );
            } // eof for
            
            // All rows are added in one call after the loop rather than row by row.
            this.AddListRow( vecAllRows );
          }
        }
      } // eof method
      
      public void PropertiesInvoked()
      {
        ShowProperties();
      }  // eof method
      
      // utilisateur legal
      public boolean CanEditSelection()
      {
        // iGroupId is initialised to 0 and never reassigned in this class, so editing rights
        // reduce to the capability check.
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
      
      public String GetOnlineHelpID()
      {
    	return "osd/osd_concept_osd_manager_subnode_pxemenus_tab_general";
      }// eof method
    }; // eof anonymous class

    
    tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
    tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
    // Sorting is set up after both columns exist.
    tableProperties.SetupSorting();
    ////////////////////////////////////////////////////////////
    // ajoute des onglets supplementaires et recharge la table
    // des items de menu
    AddPane( tableProperties, "_TABNAME_GENERAL_" );
    AddPane( childrenTable, "_TABNAME_MENUITEMS_" );
    // Only the item table is populated here; the general pane is filled when its Reload is called.
    childrenTable.Reload();

    super.FinishInitialisation();
  }// eof method
  
  public void actionPerformed( ActionEvent e )
    {
      // EVENT_ADD is the command of the add button built in GetActionLayer, which registers this
      // node as its listener.
      if ( e.getActionCommand().equals( EVENT_ADD )  )
      {
    	  Integer iMenuId = new Integer(this.hashMenu.get("BMen_Id"));
    	  OSDMenuItemAddPopup DialogBoxPopup = new OSDMenuItemAddPopup( consoleNodeServices,DefaultFontPB, this.agent, iMenuId );
    	  DialogBoxPopup.setVisible(true);
    	  
          // Both tables are reloaded whether or not an item was actually added in the popup.
          ReloadBaseTable();
      }
      
      else if ( e.getActionCommand().equals( "event_edit_properties" ) )
      {
        // The same edit command opens the menu dialog on the general tab, but is forwarded to the
        // item table on the items tab.
        if (this.GetSelectedPane()== this.tableProperties)
        {
         this.ShowProperties();
        }
        else
        {
        	childrenTable.PropertiesInvoked();
        }
      } // eof else
      
      else if ( e.getActionCommand().equals( "event_properties_in_jtree" ) )
      {
        this.ShowProperties();
      } // eof else
      
      else if ( e.getActionCommand().equals( "event_destroy" ) )
      {
        // Destroy only removes menu items, and only while the item table is the selected pane.
        if (this.GetSelectedPane() == childrenTable)
        {
        	childrenTable.RemoveMenuItem();
        }
      } // eof else
      
      else if ( e.getActionCommand().equals( "event_destroy_in_jtree" ) )
      {
        Integer iObjectId = new Integer(hashMenu.get("BMen_Id"));
        
        // If the user declines confirmation, nothing is sent to the agent.
        if ( !this.GetUserDestroySelfConfirm() )
        {
          return;
        }
        
        Hashtable<String,String>hashParams = new Hashtable<String,String>();
        hashParams.put( "Id", iObjectId.toString() );
        
        if ( agent.PerformAction( "OSDDeleteMenu", hashParams ) == true )
          {
            // erreur: n'a pas supprimé
            int iErrorReturnCode = this.agent.GetLatestResult();
            
            // The error dialog appears only when the call went through but reported a non-zero
            // result. For example, result 5 looks up "_ERRORCODE_5_". The parent is reloaded
            // afterwards in every case.
            if (iErrorReturnCode != 0 )
              {
            	OptionPane.ShowMessageDialog(
            			consoleNodeServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_"+iErrorReturnCode+"_"),
                        OptionPane.ERROR_MESSAGE);
              }
          }
        
        // reload the parent so that the node disappears
        this.GetParentNode().ReloadBaseTable();
      } // eof else 
      
      else
      {
        // Unhandled commands fall back to the default node behaviour.
        super.actionPerformed( e );
      }
    } // eof method
  
  private void ShowProperties()
  {
    // create dialog box for editing the menu
    Integer iMenuId = new Integer(this.hashMenu.get("BMen_Id"));
    OSDMenuEditPopup DialogBoxPopup = new OSDMenuEditPopup( this.consoleNodeServices,this.DefaultFontPB, this.agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITMENU_"), iMenuId, "" , false);
    DialogBoxPopup.saveData();
    DialogBoxPopup.setVisible(true);
    // The popup's data is saved before it is shown and restored on cancel. Only an OK reloads the
    // tables.
    if ( DialogBoxPopup.isOkClicked() == false ) {DialogBoxPopup.restoreData(); return;}

    // recharge menu item et sous menu item
    ReloadBaseTable();
  }

  
  /**
   * Reloads the item table before the properties table; both must already be built.
   */
  public void ReloadBaseTable()
  {    
	childrenTable.Reload();
	tableProperties.Reload();

  } // eof method
  
  
  public String GetNodeIconId()
  {
    return ( "osd/osdmenu.png" );
  }
  
  public String GetHeaderIconId()
  {
    return ( "osd/osdmenu_l.png" );
  }
  
/**
 * Deleting follows the same group-and-capability rule as editing.
 */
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

  private Hashtable<String,String> hashMenu = null; 
  private String strName = null;
  /**
   * Stays 0 here, so the group checks in this class always pass to the capability test.
   */
  private Integer iGroupId = new Integer( 0 );

  // children
  private DataTableOSDMenuItems childrenTable = null;
  private ConsolePaneDataTable  tableProperties = null;
  
  /**
   * This string must match the command given to the add ActionItem for actionPerformed to
   * recognise it.
   */
  private static final String EVENT_ADD = "create_menuitem";
  
  private Font                    DefaultFontPB   = null; 
  private ConsoleNodeServices consoleNodeServices;

} // eof class
