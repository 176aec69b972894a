/*
 * Shows the outcome of a device list import as a sorted two-column table of device names and
 * status messages. The table sits below a wrapped note and a toolbar with a save-view action. The
 * constructor stores the services and result vector, builds the widgets and centres the window.
 * Only then does it fill the table, because the filling step writes into the table that the
 * building step creates. Only the first element of the result vector is read: it maps each device
 * name to an integer code that is turned into a localised message.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

//--------------------------------------------------------------------------
//
/** Class ImportDeviceListResultsPopup
 * 
 *  Description:
 *  This class implements the popup with the results.
 *
 *-------------------------------------------------------------------------*/

public class ImportDeviceListResultsPopup extends PopupBase
{
  //------------------------------------------------------------------------
  //
  // Constructor
  //
  //------------------------------------------------------------------------
  
  /** Create the ImportDeviceListResultsPopup. */
  public ImportDeviceListResultsPopup(ConsoleNodeServices services, Vector vecres)
  {
    // Initialize the base class
    super( WidgetLocale.Lookup( "_WINTITLE_IMPORTDEVICELISTRESULTS_POPUP_" ),
           PopupBase.CLOSE_BUTTON, services);
    // Stored before the GUI is built because the table constructor and the save-view action both
    // read this field.
    consoleServices = services;
    vecResults = vecres;
    
    // Add as a listener for events
    addComponentListener( this );
        
    // Create the GUI
    CreateAndPlaceComponent();

    // Center the window
    this.CenterWindow();

    Initialise(); 
  }
  
  //------------------------------------------------------------------------
  //
  /** Create and place the main GUI components.
  */
  //
  //------------------------------------------------------------------------
  public void CreateAndPlaceComponent()
  {
    // Create the main panel
    mainPanel.setLayout( new GridBagLayout() );
    mainPanel.setPreferredSize( new Dimension(400, 300) );

    GetPanel().add( mainPanel, BorderLayout.CENTER ); 

    // Create the general constraints
    GridBagConstraints gridConst = new GridBagConstraints();
    GridBagConstraints gridbagconstraints = new GridBagConstraints();

    JTextArea notes;

    // Create the importants notes
    gridConst.gridx = 0;
    gridConst.gridy = 0;
    gridConst.gridwidth = GridBagConstraints.REMAINDER;
    gridConst.gridheight = 1;
    gridConst.fill= GridBagConstraints.HORIZONTAL;
    // Zero weights keep the note at its natural height, so the table panel below, with weights of
    // 1.0, takes all extra space when the window is resized.
    gridConst.weightx = 0;
    gridConst.weighty = 0;
    gridConst.insets = new Insets( 10, 5, 5, 5 );
    notes = new JTextArea( WidgetLocale.Lookup("_POPUP_IMPORTDEVICELIST_NOTE_") );
    notes.setLineWrap(true);
    notes.setWrapStyleWord(true);
    notes.setEditable(false);
    // Matching the panel background and dropping the border makes the read-only text area look
    // like a wrapped label rather than an input field.
    notes.setBackground(mainPanel.getBackground());
    notes.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    notes.setFont(DefaultFontPB);
    mainPanel.add( notes, gridConst );

    // Create the Export Toolbar buttons 
    Action saveviewAction = new AbstractAction(WidgetLocale.Lookup("_ACTION_SAVEVIEW_"), IconTable.LoadImageIcon("menus/save.gif") )
    {
        public void actionPerformed( ActionEvent e )
        {
          // tableObjects is read when the button is clicked, not when the action is created, so
          // the table assigned further down already exists by then.
          new SaveViewPopup(consoleServices, tableObjects).setVisible(true);
        }
    };
    saveviewAction.putValue(Action.SHORT_DESCRIPTION, (WidgetLocale.Lookup("_TOOLTIP_SAVEVIEW_")) ); 
    
    // Create a new panel
    JPanel toolbarPanel = new JPanel(new BorderLayout());
    
    // Create the toolbarbuttons and add them to the menu-bar
    JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
    toolbar.setBorder(null);
    toolbar.setFloatable(false);
    toolbar.setMargin(new Insets(5, 5, 5, 5));
    toolbar.setRollover(true);
    toolbar.add(saveviewAction);
    toolbarPanel.add(toolbar, BorderLayout.NORTH);
  
    // Create the datatable.
    tableObjects = new ConsolePaneDataTable( null, consoleServices, "",false )
    {
      // Returns null for every row, so rows supply no action list.
      public Vector GetActionLayer( int nRowIndex )
      {
        return( null );
      }

      // Every row gets the device icon, whatever its status.
      public ImageIcon GetRowIcon(int nRowIndex)
      {
        return( IconTable.LoadImageIcon(Handler.OBJECTTYPE_DEVICE) );  
      }
    };
    columnName = tableObjects.AddColumn( WidgetLocale.Lookup("_COLNAME_NAME_") );  
    tableObjects.AddColumn( WidgetLocale.Lookup("_COLNAME_STATUS_") );  
    tableObjects.SetLabelLocaleId(WidgetLocale.Lookup("_TABNAME_DEVICELIST_"));  

    toolbarPanel.add(tableObjects.GetWidget(), BorderLayout.CENTER);  

    gridbagconstraints.gridx = 0;
    // Row 2 leaves grid row 1 empty; with no component there it takes no space.
    gridbagconstraints.gridy = 2;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.fill = GridBagConstraints.BOTH;
    gridbagconstraints.anchor = GridBagConstraints.CENTER;
    gridbagconstraints.weightx = 1.0;
    gridbagconstraints.weighty = 1.0;
    gridbagconstraints.insets = new Insets( 5, 5, 5, 5 );

    mainPanel.add( toolbarPanel, gridbagconstraints );

    // Pack the window
    pack();
    this.setResizable( true );
  }

  //------------------------------------------------------------------------
  //
  /** Forward the OK event
  */
  //
  //------------------------------------------------------------------------
  protected void OkClicked()
  {
    // Closing is the only effect, since this popup gathers no input.
    CloseWindow();
  }

  /**
   * Reads only element 0 of the results, a table of device name to integer code. The names are
   * copied into a vector and sorted in natural String order so rows appear alphabetically, because
   * hashtable key order is unspecified. An empty result vector leaves the table with no rows.
   */
  private void Initialise()
  {
    // Temporary vector
    Vector vecRow;

    if(vecResults.size() != 0)
    {
      Hashtable htResult = (Hashtable)vecResults.elementAt(0); 
      // For sorting purposes we need the following three Objects
      Hashtable htTempResult = new Hashtable();
      Vector vecTempResult = new Vector();
      String strMessage;

      // Go through the master list
      Enumeration enumResult = htResult.keys();
      while( enumResult.hasMoreElements() )
      {
        String strkey = (String)enumResult.nextElement();
        // The cast requires each code to be an Integer; the copy keeps the mapping that the sorted
        // names are looked up in below.
        htTempResult.put(strkey, (Integer)htResult.get(strkey));
        vecTempResult.add(strkey);
      }

      // Sort the objects
      Collections.sort(vecTempResult);

      for(int i=0; i<vecTempResult.size(); i++)
      {
        vecRow = new Vector();        
        vecRow.add(vecTempResult.elementAt(i));
       
        String strValue = (htTempResult.get(vecTempResult.elementAt(i))).toString();
        // The message key is built from the code, e.g. a device with code 0 looks up
        // "_ERRORCODE_0_".
        strMessage = WidgetLocale.Lookup("_ERRORCODE_" + htTempResult.get(vecTempResult.elementAt(i)) + "_");         
        
        // For code 16115, found by comparing the code's string form, the generic error message is
        // replaced with the group-already-assigned message.
        if(strValue.equals(new String("16115")) == true)
            strMessage = WidgetLocale.Lookup("_MESSAGEBOX_IMPORTGROUPALREADYASSIGNED_POPUP_");
        
        // Row order, name then message, matches the two columns added in CreateAndPlaceComponent.
        vecRow.add(strMessage);
        tableObjects.AddRow( vecRow );
      }     
    }
  }

  //------------------------------------------------------------------------
  //	
  //  GUI Members
  //
  //------------------------------------------------------------------------
  private JPanel mainPanel = new JPanel();
  private ConsolePaneDataTable tableObjects;
  private DataColumn columnName;
  private DataColumn columnType;  

  //------------------------------------------------------------------------
  //
  //  Members
  //
  //------------------------------------------------------------------------  
  private ConsoleNodeServices consoleServices;
  private Vector vecResults;
}
