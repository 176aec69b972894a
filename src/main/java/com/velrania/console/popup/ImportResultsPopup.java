/*
 * Lists objects found during an import, lets the user tick which ones to update, and then sends
 * the import request with the unticked objects marked. The constructor stores the object list,
 * file data, language and access-right flag, then builds the table and selection buttons and
 * centres the window. The table's Reload override turns each object hashtable into a row: a
 * visible name, a localised type and an update flag, followed by the hidden raw type and id. On
 * OK, the hidden values of unticked rows are gathered and sent with the import parameters through
 * the agent proxy before the window closes.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

//--------------------------------------------------------------------------
//
/** Class ImportResultsPopup
 * 
 *  Description:
 *  This class implements the popup with the results.
 *
 *-------------------------------------------------------------------------*/

public class ImportResultsPopup extends PopupBase implements ActionListener
{
  //------------------------------------------------------------------------
  //
  // Constructor
  //
  //------------------------------------------------------------------------

  public ImportResultsPopup(Vector vecObj, String strFile, String strRlFile, String strLng, ConsoleNodeServices services, boolean fRight)
  { 
    // The third argument is the note text shown by the base popup.
    super( WidgetLocale.Lookup( "_WINTITLE_IMPORTRESULTS_POPUP_" ), services, WidgetLocale.Lookup( "_POPUP_IMPORTOBJECTALREADYEXIST_NOTE_" ) );
    vecObjects = vecObj;
    consoleServices = services;
    strFileData = strFile;
    strRelatedFileData = strRlFile;
    strLanguage = strLng;
    fCheckAccessRight = fRight;
    CreateAndPlaceObjects();
    this.CenterWindow();
  }

  //------------------------------------------------------------------------
  //
  /** Create and place the main GUI components.
  */
  //
  //------------------------------------------------------------------------
  private void CreateAndPlaceObjects()
  {
    // Create the data table
    tableObjects = new DataTableSorting( null, consoleServices, "ImportResult", false )
    {
    	// Returns null for every row, so rows offer no action list.
    	public Vector GetActionLayer(int nRowIndex)
    	{
    	  return(null);
    	}
    	
      // Appends one row per entry in vecObjects, each a hashtable keyed by the Handler object
      // type, name and id constants, then defers to the base reload. Each row vector holds five
      // values in the same order as the five columns added below, so adding or reordering a column
      // means changing both places.
      public void Reload()
      {
        // Load the pane
        for(int i=0; i<vecObjects.size(); i++)
        {
          Hashtable htResult = (Hashtable)vecObjects.elementAt(i);
          String strType = (String)htResult.get(Handler.DB_PARAM_OBJECTTYPE);
          String strValue = (String)htResult.get(Handler.DB_PARAM_OBJECTNAME);
          String strId = (String)htResult.get(Handler.DB_PARAM_OBJECTID);	
	      // Add row
          Vector vObject = new Vector();
	      vObject.add(strValue);
	      // The raw type string serves as the locale key for the visible Type column and is kept
	      // unchanged in the hidden column.
	      vObject.add(WidgetLocale.Lookup(strType));
	      // Every row starts unticked, so if the user changes nothing, every object ends up in the
	      // lists sent on OK.
	      vObject.add(false);
          vObject.add(strType);   
          vObject.add(strId);
	      tableObjects.AddRow(vObject);   
        }
          super.Reload();
      }
    };
    
    // Create and add the columns
	tableObjects.AddColumn( WidgetLocale.Lookup("_COLNAME_NAME_") );  
	tableObjects.AddColumn( WidgetLocale.Lookup("_COLNAME_TYPE_") );
	// Only this column is editable; its Boolean values are what OkClicked reads back.
	columnUpdate = tableObjects.AddEditableColumn( WidgetLocale.Lookup("_COLNAME_UPDATE_"), "" );
	columnTypeHidden = tableObjects.AddHiddenColumn( "" );
	columnIdHidden = tableObjects.AddHiddenColumn( "" );
    GetPanel().add( tableObjects.GetWidget(), java.awt.BorderLayout.CENTER );  

    // Create Panel
    JPanel panelHorSelect = new JPanel( new GridBagLayout() );
    GetPanel().add( panelHorSelect, java.awt.BorderLayout.SOUTH );
    
    // Set defaults
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 0;
    gridbagconstraints.fill = GridBagConstraints.NONE;
    gridbagconstraints.anchor = GridBagConstraints.CENTER;
    // Both buttons use weight 0.5 at grid columns 0 and 1, so they share spare width equally.
    gridbagconstraints.weightx = 0.5;
    gridbagconstraints.insets = new Insets( 5, 5, 5, 5 );
				
    // Create button for selecting all
    JButton btnAll = new JButton( WidgetLocale.Lookup("_ACTION_SELECT_ALLOBJECTS_") );
    btnAll.setFont( DefaultFontPB );
    btnAll.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e)
      {
        if( e.getActionCommand().equals( EVENT_GLOBAL ) )
        {  
          // The table is hidden while every row's flag is set and shown again afterwards.
          tableObjects.SetVisible(false);  
          for(int i=0; i<tableObjects.GetRowCount(); i++ )
          {
            columnUpdate.SetAt(true,i);           
          }
          tableObjects.SetVisible(true);
        }
      }
    });
    // The listener acts only on this command, which both buttons set.
    btnAll.setActionCommand( EVENT_GLOBAL );
    panelHorSelect.add( btnAll, gridbagconstraints );
    
    // Create button for unselecting all
    JButton btnNone = new JButton( WidgetLocale.Lookup("_ACTION_UNSELECT_ALLOBJECTS_") );
    btnNone.setFont( DefaultFontPB );
    btnNone.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        if( e.getActionCommand().equals( EVENT_GLOBAL ) )
        {
          tableObjects.SetVisible(false);        	
          for(int i=0; i<tableObjects.GetRowCount(); i++ )
          {
            columnUpdate.SetAt(false,i); 
          }  
          tableObjects.SetVisible(true);
        }
      }
    });
    btnNone.setActionCommand( EVENT_GLOBAL );
    gridbagconstraints.gridx = 1;
    panelHorSelect.add( btnNone, gridbagconstraints );
    // Reload runs only after all five columns exist, since each row supplies a value for every
    // column.
    tableObjects.Reload();
    // Pack the window
    pack();
    this.setResizable( true );
  }

  //------------------------------------------------------------------------
  //
  /** Forward the add event
  */
  //
  //------------------------------------------------------------------------
  protected void OkClicked()
  {
  	
	  String strTemp=null;  
	  Vector vType = new Vector();
	  Vector vId = new Vector();
	  
	  // Collect the objects that are not to be updated
	  for (int i=0; i<tableObjects.GetRowCount(); i++)
      {
		// Each Update value is a Boolean. Rows whose value prints as "false" add their hidden type
		// and id, so vType and vId always grow together and index i in one matches index i in the
		// other.
		strTemp = ((Boolean)columnUpdate.GetAt(i)).toString();
		if( strTemp == "false" )
		{
		  vType.add((String)columnTypeHidden.GetAt(i));
		  vId.add((String)columnIdHidden.GetAt(i));	
		}  
      }
      // Make the import request
      AgentXmlProxy proxy = consoleServices.GetAgentProxy();
      Hashtable htParams = new Hashtable();  
      // A non-empty language sends only the language. Otherwise the file and related-file contents
      // are sent.
      if(strLanguage.length() != 0) 
        htParams.put( Handler.DB_PARAM_LANGUAGE, strLanguage);      
      else
      {
        htParams.put( Handler.DB_PARAM_VALUE, strFileData);
        htParams.put( Handler.DB_PARAM_RELATED_VALUE, strRelatedFileData);
      }
      // The check-objects flag goes as the string "false", while the access-right flag goes as a
      // boolean.
      htParams.put( Handler.DB_PARAM_CHECKOBJECTS, "false");
      htParams.put( Handler.DB_PARAM_RIGHT, fCheckAccessRight);
      // Type and id lists are added only when at least one row was unticked. When every row is
      // ticked, the request carries neither key.
      if((vType.size()>0) && (vId.size()>0))
      {
        htParams.put( Handler.DB_PARAM_OBJECTTYPE,vType);
        htParams.put( Handler.DB_PARAM_OBJECTID,vId);       	
      }  
      System.out.println( "Request  " + htParams );
      if( proxy.PerformAction( Handler.DB_ACTNAME_OBJECT_IMPORT, htParams ) == false )
      {
 	  }
      // The window closes whatever PerformAction returns.
      CloseWindow();
  }

  //------------------------------------------------------------------------
  //	
  //  Constants
  //
  //------------------------------------------------------------------------
  private static final String EVENT_GLOBAL = "event_global";
  
  //------------------------------------------------------------------------
  //
  //  GUI Members
  //
  //------------------------------------------------------------------------  
  
  private DataColumn columnTypeHidden;
  private DataColumn columnUpdate;
  private DataColumn columnIdHidden;
 
  
  //------------------------------------------------------------------------
  //
  //  Members
  //
  //------------------------------------------------------------------------  
  private boolean fCheckAccessRight = true;
  private Vector vecObjects = new Vector();
  private DataTableSorting tableObjects;
  private ConsoleNodeServices consoleServices;
  private String strFileData;
  private String strRelatedFileData;
  private String strLanguage;
}
