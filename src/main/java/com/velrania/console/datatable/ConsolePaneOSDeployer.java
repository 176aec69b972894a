/*
 * Builds a panel that lists OS deployer devices in a DataTableOsDeployer, with a toolbar above the
 * table to add and remove deployers. The table is an anonymous subclass whose selection callback
 * enables the remove action and the Next hook only when exactly one row is selected. Its
 * double-click callback calls ClickNext when NextButtonIsEnabled allows it. LoadData and the three
 * Next hooks do nothing here. getDeployerDeviceId and getDeployerDeviceName read the single
 * selected row back from the table, falling back to 0 or an empty string.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ConsolePaneOSDeployer implements ConsolePane {
	/**
	 * Cleared by InvalidateData and set by DoInitialSetupIfNeeded; it gates the first reload after
	 * each invalidation.
	 */
	private boolean fInitialSetupDone = false;
	private boolean fIsAutoRefresh = false;
	private String strLabelLocaleId;

	private ConsoleNodeServices console = null;
	/**
	 * Assigned in CreateAndPlaceObject; the toolbar actions reach the table through this field
	 * only when they are clicked.
	 */
	private DataTableOsDeployer dataTableOsDeployer = null;
	
	private Font DefaultFontPB = null;

	private DataColumn colDeviceIcon;
	private DataColumn colDeviceID;
	
	private JPanel mainPanel = null;	

	
	/**
	 * The console is stored before CreateAndPlaceObject because the table is built from it.
	 */
	public ConsolePaneOSDeployer(ConsoleNodeServices console, Font font) {
		
		this.console = console;
		
		mainPanel = new JPanel(new GridBagLayout());
		
		this.DefaultFontPB = font;

		CreateAndPlaceObject();
		LoadData();
	}

	private void LoadData() {
	}	
	
	//Builds the toolbar and the deployer table
    private void CreateAndPlaceObject() {
    	
    	// Replaces the GridBagLayout set in the constructor with BorderLayout: the toolbar goes
    	// north and the table goes in the centre.
    	mainPanel.setLayout(new BorderLayout());
    	   	
        // The action dereferences dataTableOsDeployer only when clicked, so it can be created
        // before the table exists.
        AbstractAction createDeployerAction = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_CREATEDEPLOYER_"), IconTable.LoadImageIcon("device/client_plus.gif")) {
            public void actionPerformed(ActionEvent e) {
                dataTableOsDeployer.AddOSDeployer();
            }
        };
        
        createDeployerAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_CREATE_DEPLOYER_"));
                
        final JToolBar osdToolBar = new JToolBar(JToolBar.HORIZONTAL);                 
        osdToolBar.setBorder(null);
        osdToolBar.setFloatable(false);
        osdToolBar.setMargin(new Insets(5, 5, 5, 5));
        osdToolBar.setRollover(true);
        osdToolBar.add(createDeployerAction);
        
		// Declared final so that the table subclass below can toggle its enabled state from
		// RowsSelected.
		final AbstractAction removeDeployerAction = new AbstractAction(WidgetLocale.Lookup( "_OSDW_SELECT_DELETEDEPLOYER_" ), IconTable.LoadImageIcon( "device/client_minus.gif" ) ) {
	
			public void actionPerformed( ActionEvent e ) {
				dataTableOsDeployer.RemoveOSDeployer();
            }
         };
         
         removeDeployerAction.putValue( AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_DELETE_DEPLOYER_"));
         
         osdToolBar.add(removeDeployerAction);	
        
    	mainPanel.add(osdToolBar, BorderLayout.NORTH); 

    	
        // The anonymous subclass routes the table's row events back to this pane through
        // ConsolePaneOSDeployer.this.
        dataTableOsDeployer = new DataTableOsDeployer(null, console, "PersistencyDefaultCN", false) {
    		
			public void RowDoubleClicked( int rowNumber ) {
				// NextButtonIsEnabled returns false in this class, so a double-click reaches
				// ClickNext only if a subclass overrides it.
				if( ConsolePaneOSDeployer.this.NextButtonIsEnabled() ){
					ConsolePaneOSDeployer.this.ClickNext();
				}
			}

			public void RowsSelected( Vector selectedRows ) {				
				// Exactly one selected row enables both removal and Next, while zero or several
				// rows disable both; for example, selecting two deployers greys out the remove
				// button.
				if( selectedRows.size() == 1 ) {
					removeDeployerAction.setEnabled( true );
					ConsolePaneOSDeployer.this.SetEnableNextButton( true ); 
				}
				else {
					removeDeployerAction.setEnabled( false );
					ConsolePaneOSDeployer.this.SetEnableNextButton( false ); 
				}
				
			}
        };
		
		// The table is set up and loaded here, before its row count is read for the initial
		// selection.
		dataTableOsDeployer.DoInitialSetupIfNeeded();		
		dataTableOsDeployer.Reload();
		
		if ( dataTableOsDeployer.GetRowCount() > 0 ) {
			// Row 0 is selected whenever the table has rows, so a lone deployer starts out
			// selected.
			dataTableOsDeployer.SetRowSelectionInterval( 0, 0 );
		}
		
		// Sets the remove action's initial state from the row count: it is enabled if any row
		// exists and disabled for an empty table.
		if ( dataTableOsDeployer.GetRowCount() > 0 ) {
			removeDeployerAction.setEnabled( true );			
		}
		else {
			removeDeployerAction.setEnabled( false );
		}

        mainPanel.add(dataTableOsDeployer.GetWidget(), BorderLayout.CENTER);		
        
    	// The top border of 60 pushes the toolbar and table down within the pane.
    	mainPanel.setBorder(BorderFactory.createEmptyBorder(60, 10, 10, 10));
    	mainPanel.setPreferredSize(new Dimension(100, 100));
    }    
    
    public void SelectFirstRow(){
    	
    	// On an empty table nothing is selected and the Next state is left unchanged.
    	if ( dataTableOsDeployer.GetRowCount() > 0 ) {
    		
			dataTableOsDeployer.SetRowSelectionInterval( 0, 0 );
			SetEnableNextButton( true );
		}    	
    }
    
    /**
     * Returns false here, which keeps the double-click path in the table from calling ClickNext.
     */
    public boolean NextButtonIsEnabled(){
    	return false;
    }
    
    public void ClickNext(){
    	
    }

    public void SetEnableNextButton( boolean boolEnable ){
    }

	public void Reload() {
		LoadData();
	}
	
	public void InvalidateData() {
		fInitialSetupDone = false;
	}	
	
	// called when pane is selected for the first time
	public void DoInitialSetupIfNeeded() {
		if ( !fInitialSetupDone ) {
			startReloadAsync();
			fInitialSetupDone = true;
		}		
	}

	public void PaneDeselected() {;}

	public void PaneSelected() {
		DoInitialSetupIfNeeded();
		// Reload only runs the empty LoadData, so selecting the pane does not reload the table.
		Reload();
	}
	
	public void PopulationChanged() {;}

	public void PropertiesInvoked() {;}

	// Access to widgets
	public JComponent GetMainPanel() {
		return this.mainPanel;
	}
	
	public Component GetWidget() {
		return mainPanel;
	}
	
    // UIManager
    public boolean CanSaveView( ) {
    	return false;
    }
	
    // Edit menu
    public boolean CanEditSelection( ) {
    	return false;
    }
    
    // Search menu
    public boolean CanSearch( ) {
    	return false;
    }
    
    public boolean CanPaste( ) {
    	return false;
    }
	
	public boolean CanCutSelection() {
		return false;
	}
	public boolean CanCopySelection() {
		return false;
	}
	

	/*
	 * Locale-specific getters and setters
	 */
	public String getLabelLocaleId() { return strLabelLocaleId; }
	public void SetLabelLocaleId( String localeId ) { strLabelLocaleId = localeId; }
	
	// Console
	public ConsoleNodeServices GetConsole() { return console; }
	
	// UIManager (Reload)
	public void startReloadAsync() {
		this.Reload();
	}
	
	// UIManager (Reload)
	public boolean IsAutoRefresh() { return fIsAutoRefresh; }

	public void SetupPopupListeners(MouseListener ml) {	;	}

	/**
	 * Uses the same mapping as the test-project pane: columns 3, 4, 6, 7 and 8 give "", and any
	 * other index gives null.
	 */
	public Object GetStatusbarCellContent( int columnType ) {
        String content = "";
        
        switch( columnType ) {
        case 3:
        	content = "";
            break;
        case 4:
        	content = "";
            break;
        case 6:
        	content = "";
            break;
        case 7:
        	content = "";
            break;
        case 8:
            break;
            default:
            	content = null;
            	break;
        }
        return content;
    }    
	
	/**
	 * This pane has no action layer
	 */
	public Vector GetActionLayer( int ActionLayerType ) {
		return null;
	}
	
	/**
	 * This is the help displayed for this particular pane.
	 * @return a string ID for the help file
	 */
	public String GetOnlineHelpID() {
		// Concatenates the selected node's help tab ID with the localized label; SetLabelLocaleId
		// must be called first.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID()+WidgetLocale.Lookup( strLabelLocaleId );
	}	
	
    // UIManager
	// This pane has no children
    public int SetPageOfChild( String childName, String subName ) {
    	return 0;
    }
    
    /**
     * Export is not supported by this pane
     */
	public void SaveAsCsv( String fileName, String delimiter, boolean ifShowDisplayName ) {;}
	public void SaveAsHtml( String fileName, String title, boolean ifShowDisplayName) {;}
	public void SaveAsXml( String fileName, String title, boolean ifShowDisplayName ) {;}
	
    public Integer getDeployerDeviceId(){
    	
    	// The cast at element 0 relies on GetSelectedRows holding Integer row identifiers that
    	// GetDeviceID accepts.
    	Vector selectedRows = dataTableOsDeployer.GetSelectedRows();
    	
        // Only a single selection maps to a device. No selection or several rows gives 0; for
        // example, two selected rows return 0 rather than the first device's ID.
        if( selectedRows!= null && selectedRows.size() == 1 ){
        	
        	Integer osdIId = (Integer)selectedRows.elementAt(0);
        	return dataTableOsDeployer.GetDeviceID(osdIId);
        }
        else {
        	
        	return 0;
        }
    }
  
    public String getDeployerDeviceName(){
    	
    	Vector selectedRows = dataTableOsDeployer.GetSelectedRows();
    	
        // Follows the same rule as getDeployerDeviceId, with the empty string as the fallback.
        if( selectedRows!= null && selectedRows.size() == 1 ){
        	
        	Integer osdIId = (Integer)selectedRows.elementAt(0);
        	return dataTableOsDeployer.GetDeviceName(osdIId);
        }
        else {
        	
        	return "";
        }
    }    
}
