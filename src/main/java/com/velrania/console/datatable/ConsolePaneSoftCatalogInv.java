/*
 * Builds a console pane for software license inventory: a paged top table of license units sits
 * above a lower panel that shows the details of the one selected unit and, in group mode, the
 * devices it is installed on. The constructor that is used picks the mode: group mode sets
 * iGroupId, device mode sets iDeviceId, and every query sends the matching ID. Selecting exactly
 * one license row queries the details, caches them in vecDetails, and reloads the details table,
 * which consumes that cache and then clears it. All data comes from named agent actions through
 * AgentXmlProxy, and pane-level calls such as Reload, selection and properties are forwarded to
 * the inner tables. The first PaneSelected triggers the first load, and InvalidateData arms
 * another one.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.TableColumnModel;

import net.java.balloontip.BalloonTip.AttachLocation;

public class ConsolePaneSoftCatalogInv extends ConsolePaneDataTable 
{
    //**************************************
    //* 			Members
    //**************************************	
	private boolean fInitialSetupDone = false;
	/**
	 * Sent as the object class in both the group and the device license queries.
	 */
	private String strFamily;
	private Integer iGroupId; 					// The group (Catalog) ID
	/**
	 * In group mode this is sent as the object ID of the by-value query; in device mode it is sent
	 * as the object type ID, while the device ID goes in the object ID slot.
	 */
	private Integer iObjectId;
	private Integer iPropertyId;				// The ID of the property to filter by
	/**
	 * The four property vectors must stay index-aligned, because columns and cell values are
	 * looked up by the same position j; in device mode GetObjectAttributes replaces all of them,
	 * and vecAttrType with them, from the server response.
	 */
	private Vector vecProperties;				// The list of property names to send to the db
	private Vector vecTranslation;				// The list of property translations (T/F) parallel to vecProperties
	private Vector vecUnits;					// The list of property units parallel to vecProperties
	/**
	 * A value of "_MISC_UNKNOWN_" is rewritten to an empty string before it is sent, and the field
	 * keeps that rewrite for later queries.
	 */
	private String strValue;					// The property value to filter by
	private String strLabelLocaleId;			// Locale id for tab's title
	/**
	 * Starts as "Licenses"; the RowsSelected overrides of the inner tables overwrite it with
	 * "License", "Details" or "Devices". When there is no tabbed panel, CanEditSelection and
	 * PropertiesInvoked route to the license table only while it equals "Licenses".
	 */
	private String strTableSelected = "Licenses"; // Table that is selected in current pane
	/**
	 * Non-null only through the device constructor, and every query checks it to choose between
	 * the device and the group parameters.
	 */
	private Integer iDeviceId = null;
	/**
	 * Attribute type for each entry of vecProperties, filled only by GetObjectAttributes; device
	 * rows use it to format date values.
	 */
	private Vector vecAttrType;
	private ConsoleNodeServices console;
	private JSplitPane splitPane = new JSplitPane();
    private JPanel mainPanel;
	private JPanel bottomPanel;
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * Divider position saved before the lower panel collapses, so it can be restored once a single
	 * row is selected again.
	 */
	private int iDividerLocation = 0;
    /**
     * True while the lower panel is collapsed because the selection is not exactly one row; it
     * keeps a second collapse from saving the collapsed position over the real one.
     */
    private boolean fLowerPanelHidden = false;
	private JLabel descriptionLabel;
	private JLabel lDetailsHeader;
	private ConsolePaneDataTable tableLicenseList;		// The Table displaying all License 
	private DataColumn columnName;
	private DataColumn columnManufacturer;
	/**
	 * Last license rows fetched; null until the first fetch, and while it is null no sort
	 * parameters are sent with the query.
	 */
	private Vector vecDataRow;							// The rows returned
	private JTabbedPane tabbedPanel;
	/**
	 * Total count reported with a details or device query; each table reload that uses it resets
	 * it to 0.
	 */
	private Integer iTotalLineCount = new Integer(0); 	// Number of Table Rows 
	private ConsolePaneDataTable tableDeviceList;
	private DataColumn colDeviceName;
	private DataColumn colDeviceIcon;
	/**
	 * Cached device rows; when null, the device table's GetData runs the query itself, and after
	 * building rows it clears the cache again.
	 */
	private Vector vecDeviceList;		
	private DataTableSorting tableDetailsList; 			// Table containing details on a selected License
	private DataColumn colDetailsObjectName;
	private DataColumn colDetailsObjectID;
	private DataColumn colDetailsAppID;
	/**
	 * Details rows fetched by the license table's RowsSelected; the details Reload uses them when
	 * present, fetches them when null, and clears them afterwards.
	 */
	private Vector vecDetails;
	/**
	 * Hint that asks the user to select one license; shown when the selection is not exactly one
	 * row, hidden on a single selection, on reload, on deselect and on invalidation.
	 */
	private BalloonTip tableLicenseListBalloon;

    /**
     * "NoAutoRefresh" means no timer; any other non-null value is passed to StartAutoRefreshTimer
     * when the pane is selected.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";
    
	//**************************************
	//* 			Constants
	//**************************************
    public static final String EVENT_GOTO = "event_goto";

    //*****************************************************
    //* 			Constructor
    //* 
    //*  -for a group
    //*****************************************************
    public ConsolePaneSoftCatalogInv(ConsoleNodeServices console,String 
    		inFamily,	Integer inGroupId,String strTabsLocaleId ,Integer inObjectId, Integer inPropId, 		
    		Vector vecChards,Vector vecTrans,Vector vecUnits, String inValue)
    {
	    // Fields must all be assigned before CreateAndPlaceObjects runs, because it reads iGroupId
	    // to decide whether the device table and the tabs exist at all.
	    super(null, console, "", true);
	    this.console = console;
    	strFamily = inFamily;
   		iGroupId = inGroupId;
    	iObjectId = inObjectId;
    	iPropertyId = inPropId;
    	this.vecProperties = vecChards;
    	this.vecTranslation = vecTrans;
    	this.vecUnits = vecUnits;
    	strValue = inValue;
    	
        CreateAndPlaceObjects();        
    }
    
    
    //*****************************************************
    //* 			Constructor
    //* 
    //*  -for a device
    //*****************************************************
    public ConsolePaneSoftCatalogInv(ConsoleNodeServices console,String 
    		inFamily,	String strTabsLocaleId ,Integer inObjectId, Integer inDeviceId)
    {
	    // iGroupId stays null here, so no device tab is built; the property, unit and translation
	    // vectors stay null until the first device fetch fills them through GetObjectAttributes.
	    super(null, console, "", true);
	    this.console = console;
    	strFamily = inFamily;
    	iObjectId = inObjectId;
    	iDeviceId = inDeviceId;
        CreateAndPlaceObjects();        
    }
    
    /**
     * Builds the whole widget tree without querying anything: the license table on top of a
     * vertical split, the details table and, in group mode, a tabbed panel with the device table
     * below, and finally a scroll pane around the main panel. Data is first fetched by Reload.
     */
    private void CreateAndPlaceObjects()
    {    		
        
            mainPanel = new JPanel(new BorderLayout());
            mainPanel.setBackground(Color.WHITE);
            mainPanel.setBorder(BorderFactory.createLineBorder(new Color(138,167,190),1));
            
            splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT);
            splitPane.setDividerSize(3);
            splitPane.setBorder(BorderFactory.createEmptyBorder());
            splitPane.setOneTouchExpandable(false);
            // The cast needs the split pane's UI to be a BasicSplitPaneUI, otherwise a
            // ClassCastException is thrown; the divider then gets a 3-pixel grey top border
            // matching the divider size.
            BasicSplitPaneDivider divider = ((BasicSplitPaneUI)splitPane.getUI()).getDivider();
            divider.setBorder(BorderFactory.createMatteBorder(3, 0, 0, 0, new Color(210 , 210 , 210)));
             
            // Top component is the License Object list
            tableLicenseList = new ConsolePaneDataTable(null,GetConsole(),"Persistency.LicenseUnitInv",true)
            {  
                // The license table offers no actions of its own, so GetActionLayer of the pane
                // contributes nothing for it.
                public Vector GetActionLayer(int iSelectedRow)
                {
                	return new Vector<ActionItem>();
                }
                
                // Populate the table with data from the database
                public void Reload()
                {
                	//hiding balloon tip
                	tableLicenseListBalloon.HideBalloon();
                	// Fetches the current page with bRebuildColumns set, so the columns, and with
                	// them columnName and columnManufacturer, are rebuilt on every reload before
                	// the base class refreshes the view.
                	AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                    super.Reload();
                    // After the base reload, the first row is selected so that a single license is
                    // highlighted.
                    tableLicenseList.SetRowSelectionInterval(0, 0);
                }
                
                // Dispatches on the mode: a non-null iDeviceId means the licensable objects of one
                // device, otherwise the license units of the group filtered by property and value.
                public Vector GetData(Integer inOffset, Integer inCount, boolean 
                        bRebuildColumns)
                {      
                	//If this is inventory for a device, then get the list of licensable objects the device has
                	//Otherwise, get a list of all valid License Units of the selected type for the Group (catalog).
                	if (iDeviceId!=null)
                		return GetLicenseDeviceData(inOffset, inCount, bRebuildColumns);
                	else
                		return GetLicenseGroupData(inOffset, inCount, bRebuildColumns);
                }
                
                // Disable EditProperties for this table
                public boolean CanEditSelection()
                {
                    return false;
                }

                // Drives the lower panel from the license selection: shows or hides the balloon,
                // collapses the panel unless exactly one row is selected, and for one row queries
                // that unit's details and reloads the lower tables.
                public void RowsSelected(Vector vecSelected)
                {                                 
                	strTableSelected = "License";
                	
                	super.RowsSelected(vecSelected);
                	
                	// A single selected row hides the hint; an empty, null or multiple selection
                	// shows it.
                	if( vecSelected != null && vecSelected.size() == 1 ) {                		
                		tableLicenseListBalloon.HideBalloon();
                	}
                	else {
                		tableLicenseListBalloon.ShowBalloon();
                	}
                	
                    // if selection is not 1 row hide lower panel
                    if( vecSelected == null || vecSelected.size() == 0 || vecSelected.size() > 1)
                    {
                    	if( !fLowerPanelHidden ) { 
                    		if (bottomPanel != null) {
                    			bottomPanel.setVisible( false );
                    		}
	            			// The divider position is saved before moving it to 1.0, which gives
	            			// the whole height to the top table.
	            			iDividerLocation = splitPane.getDividerLocation();
            		        splitPane.setDividerLocation(1.0);
            		        fLowerPanelHidden = true;
                    	}
            			return;
                    }
                    
                    // Restores the saved divider position only when the panel was collapsed, so a
                    // new single selection does not move a divider the user has placed.
                    if( fLowerPanelHidden ) {
                		if( bottomPanel != null) {
                			bottomPanel.setVisible( true );
                		}
                		splitPane.setDividerLocation(iDividerLocation);
                		fLowerPanelHidden = false;
                	}
	                                        
                    // The first selected index is used as the row for columnName and
                    // columnManufacturer, which exist only after a column rebuild has seen the
                    // name and manufacturer attributes.
                    int iRow = ((Integer) vecSelected.elementAt(0)).intValue();
                    
                    String objectName = (String)columnName.GetAt(iRow);
                    String manufacturerName = (String)columnManufacturer.GetAt(iRow);

                    // Update bottom title information
                	descriptionLabel.setText(objectName);

                    // Retrieve Details for the selected license unit
                    AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
                    
                    // The unit is identified by name and manufacturer together, scoped to the
                    // device in device mode or to the group otherwise.
                    Hashtable hParams = new Hashtable();
                    hParams.put(Handler.DB_PARAM_OBJECTNAME, objectName);
                    hParams.put("ManufacturerName", manufacturerName);
                    //If this is inventory for a device, then get the list of details list for every license the device has
                	//Otherwise get the details list based on the selected group
                    if (iDeviceId!=null)
						hParams.put(Handler.DB_PARAM_DEVICEID,iDeviceId);                    	
                    else
                    	hParams.put(Handler.DB_PARAM_GROUPID, iGroupId);                       
                    
                    // On success the details are cached in vecDetails and the details table is
                    // reloaded, which builds rows from that cache; in group mode the device table
                    // is reloaded too, and since vecDeviceList is null it runs its own query.
                    if (agentProxy.PerformAction("V64DbSwCatGetLicenseDetails", hParams))
                    {
                    	   vecDetails = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                		   // Update Total with Total number of records
                	       Vector vecTotal = agentProxy.GetFieldAsVector("Total");
                	       if( vecTotal != null ) {
                	    	   // The total is taken from the first element of the "Total" field.
                	    	   iTotalLineCount = (Integer) vecTotal.elementAt( 0 );
                	       }                	   
                    	  	tableDetailsList.Reload();
                    	  	
                    	  	//If this is inventory for a group, then get the list of Installed Devices
                            if (iGroupId!=null)                          
       	    					tableDeviceList.Reload();    					
                    }
                    
                    hParams = null;
                }
                
                // Every license row gets the same license-unit icon.
                public ImageIcon GetRowIcon(int iRow)
                {
                    return IconTable.LoadImageIcon("inventory/licenseunit.png");
                }
            };
                
            // Paging makes GetData receive a base row index and a page size, which both queries
            // send as Offset and Count.
            tableLicenseList.SetupPaging();
            tableLicenseList.GetMainPanel().setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
            
    		// The balloon is created only after the license table exists because it is anchored to
    		// that table's panel; it sits above the panel, 35 pixels lower, and starts hidden.
    		tableLicenseListBalloon = new BalloonTip(tableLicenseList.GetTablePanel(), WidgetLocale.Lookup("_POPUP_DEFINE_SELECTONELICENSEFORDETAILS_"));
    		tableLicenseListBalloon.SetAttachLocation(AttachLocation.NORTH);
    		tableLicenseListBalloon.SetVerticalOffset(35);
    		tableLicenseListBalloon.HideBalloon(); 
    		// Preferred size of 250 by 200 for the table panel.
    		tableLicenseList.GetTablePanel().setPreferredSize(new Dimension(250, 200));                            
    		splitPane.setTopComponent( tableLicenseList.GetMainPanel() );

       
    		// Bottom part of the split is composed of details retrieved from the DB		
    		
            tableDetailsList = new DataTableSorting(null, GetConsole(),
                "Persistency.LicenseUnitInvDetails", true)
            {      
                public Vector GetActionLayer(int iSelectedRow)
                {
                	return new Vector<ActionItem>();
                }
                
                public void Reload()
                {                    
                    // Columns are rebuilt on each reload because the device-count column exists
                    // only in group mode and the header depends on the type of the first row.
                    RemoveAllColumns();
                    RemoveAllRows();

                    Vector vecTableRow = new Vector();
                    
                    // Populate the rows based on what was retrieved from the DB
            		if( vecDetails == null ) {
	    				// Retrieve the selected value                    
	                        Vector vecSelected = tableLicenseList.GetSelectedRows();
	                        // When no cached details exist, the query is repeated from the current
	                        // license selection; with no, or more than one, selected row the
	                        // method returns with rows and columns already removed and without
	                        // calling super.Reload.
	                        if( vecSelected == null || vecSelected.size() == 0 
	                        		|| vecSelected.size() > 1)
	                        	return;
	                    
						AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
	                                        
	                    int iRow = ((Integer) vecSelected.elementAt(0)).intValue();
	                    String objectName = (String)columnName.GetAt(iRow);
	                    String manufacturerName = (String)columnManufacturer.GetAt(iRow);
	                                                
	                    Hashtable hParams = new Hashtable();
	                    hParams.put(Handler.DB_PARAM_OBJECTNAME, objectName);
	                    hParams.put("ManufacturerName", manufacturerName);
	                                    
	                    if (iDeviceId!=null)
							hParams.put(Handler.DB_PARAM_DEVICEID,iDeviceId);
	                    else
	                    	hParams.put(Handler.DB_PARAM_GROUPID, iGroupId);
	        
	                    // On failure a message is printed and the method returns before anything
	                    // is added.
	                    if (!agentProxy.PerformAction("V64DbSwCatGetLicenseDetails", hParams))
	                    {
	                        System.out.println("***** FAILED to get the list of Devices for the selected license unit.");
	                        return;
	                    }                    
	                    
	                    vecDetails = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            		}
                    
                    // The header is taken from the first row's type; for example, if the header
                    // text holds {Type} and that row's type is localized as Suite, {Type} becomes
                    // Suite.
                    if( vecDetails != null && vecDetails.size() > 0 )
                    {
                    	Hashtable h = (Hashtable)vecDetails.elementAt(0);
                    	String strType = (String)h.get(Handler.DB_PARAM_TYPE);
                    	String strTitle = WidgetLocale.Lookup("_MISC_LICENSEUNIT_HEADER_");
                    	lDetailsHeader.setText( strTitle.replaceAll("\\{Type\\}", WidgetLocale.Lookup(strType)) );
                    	
	                    // Column order must match the row items built below: icon, name, type,
	                    // category, version, the device count in group mode only, and a hidden
	                    // object ID. colDetailsObjectName holds the Type column.
	                    AddColumn("");
	                    AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_NAME), Handler.DB_PARAM_NAME);
	                    colDetailsObjectName = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_TYPE), Handler.DB_PARAM_TYPE);
	                    AddColumn(WidgetLocale.Lookup("_DB_ATTR_CATEGORY_"), "CategoryName");
	                    AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_VERSION), Handler.DB_PARAM_VERSION);
	                    if (iGroupId!=null)
	                    	AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICECOUNT), Handler.DB_PARAM_DEVICECOUNT);
	                    colDetailsObjectID = AddHiddenColumn("");
	                            
	                    // The first column holds the properties icon and is fixed at 25 pixels and
	                    // not resizable.
	                    TableColumnModel tcm = GetSpreadsheetWidget().getColumnModel();
	                    tcm.getColumn(0).setMaxWidth(25);
	                    tcm.getColumn(0).setMinWidth(25);
	                    tcm.getColumn(0).setResizable(false);
	                    
	                    // Create rows
	                    for (int i=0; i<vecDetails.size(); i++)
	                    {
	                    	// Type and category are shown localized; name and version are shown as
	                    	// received.
	                    	h = (Hashtable)vecDetails.elementAt(i);
	                    
	                    	String tableType = (String)h.get(Handler.DB_PARAM_TYPE);
	                        Vector vecTableItem = new Vector();
	                        vecTableItem.add(IconTable.LoadImageIcon("menus/properties.gif")); // Properties Icon
	                        vecTableItem.add((String)h.get(Handler.DB_PARAM_OBJECTNAME));

	                        vecTableItem.add(WidgetLocale.Lookup(tableType));
	                        vecTableItem.add(WidgetLocale.Lookup((String)h.get("CategoryName")));
                                vecTableItem.add((String)h.get(Handler.DB_PARAM_VERSION));
                                if (iGroupId!=null)
                                	vecTableItem.add((Integer)h.get(Handler.DB_PARAM_DEVICECOUNT));
                                vecTableItem.add((Integer)h.get(Handler.DB_PARAM_OBJECTID));                        
	                        vecTableRow.add(vecTableItem);
	                    }           
                    }
                    // Clearing the cache makes the next Reload query again, and the total is reset
                    // to 0 after the rows are used.
                    vecDetails = null;
                    iTotalLineCount = new Integer( 0 );
                    AddListRow(vecTableRow);
                    
                    super.Reload();
                }
                
                // If the row's localized type equals the localized "Application", the file list of
                // that application is shown; any other type opens a popup that lists the
                // applications of the selected item. The ID is read from the selected row, not
                // from iRow.
                public void RowDoubleClicked(int iRow)
                {
                    if( iRow < 0 )
                        return;
                     
                    if( colDetailsObjectName.GetAt(iRow).toString().equals(WidgetLocale.Lookup("Application")) )
                    {
                        Vector vecSelected = tableDetailsList.GetSelectedRows();                        
                  
                        if( vecSelected == null || vecSelected.size() == 0
                                || vecSelected.size() > 1)
                            return;
                        
                        int iSelectedRow = ((Integer) vecSelected.elementAt(0)).intValue();
                        
                        Integer iAppID = (Integer) colDetailsObjectID.GetAt(iSelectedRow);
                        ApplicationFileListPopup(iAppID);
                    }
                    else
                    {
                    	// Table shown inside the applications popup; it reads the selected details
                    	// row at query time, so the details selection must not change before it
                    	// reloads.
                    	final ConsolePaneDataTable tableApplications = new ConsolePaneDataTable(null,GetConsole(), "Persistency.ESIDApplicationList", false) 
                    	{
                            public Vector GetActionLayer(int inRow)
                            {
                                return null;
                            }
                            
                            public void Reload()
                            {                                
                                RemoveAllRows();
                                AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                                super.Reload();
                            }
                            
                            // Queries the applications of the selected details object, scoped to
                            // the device or to the group; the offset and count are not sent. Each
                            // row is icon, name, version, localized category and the hidden AppID.
                            public Vector GetData(Integer Offset, Integer Count, boolean fRebuildColumns)
                            {      
                                Vector vecTableRows = new Vector();
                                
                                Vector vecSelectedRow = tableDetailsList.GetSelectedRows();
                                if( vecSelectedRow == null || vecSelectedRow.size() == 0
                                            || vecSelectedRow.size() > 1) {
                                    return vecTableRows;        
                                }
                                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
									                               
                                int iSelectedRow = ((Integer) vecSelectedRow.elementAt(0)).intValue();
                                Integer iObjectId = (Integer) colDetailsObjectID.GetAt(iSelectedRow);                                
                                Hashtable hParams = new Hashtable();
                                hParams.put(Handler.DB_PARAM_OBJECTID,iObjectId);
                    			if (iDeviceId!=null)
    								hParams.put(Handler.DB_PARAM_DEVICEID,iDeviceId);
                                else 
                                	hParams.put(Handler.DB_PARAM_GROUPID, iGroupId);
    	       					
                                if (agentProxy.PerformAction("V64DbSwCatGetApplicationList", hParams))          
                                {
                                	Vector vecApplications = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                	if (vecApplications!=null){

            							for (int i = 0; i< vecApplications.size(); i++)
                                        {	
            								Hashtable h = (Hashtable)vecApplications.elementAt(i);                        								
                                            Vector vecTableItem = new Vector();
                                            vecTableItem.add(IconTable.LoadImageIcon("menus/properties.gif")); // Properties Icon
                                            
                                            vecTableItem.add((String)h.get(Handler.DB_PARAM_NAME));
                                            vecTableItem.add((String)h.get(Handler.DB_PARAM_VERSION));
                                            vecTableItem.add(WidgetLocale.Lookup((String)h.get("CategoryName")));
                                            vecTableItem.add((Integer)h.get("AppID"));
                                            vecTableRows.add(vecTableItem);
                                        }
            							
                                	}
                                	
                                }
                                
                                hParams = null;                            
                                return vecTableRows;
                            }
                            
                            // A double-click opens the file list of the application in the
                            // selected row, read from the hidden AppID column.
                            public void RowDoubleClicked(int inRow) 
                            {
                            	if( inRow < 0 )
                            		return;
                            	
								Vector vecSelectedRow = GetSelectedRows();                                
                                if( vecSelectedRow == null || vecSelectedRow.size() == 0
                                            || vecSelectedRow.size() > 1) {
                                    return;        
                                }
								int iSelectedRow = ((Integer) vecSelectedRow.elementAt(0)).intValue();
	                            Integer iAppID = (Integer)colDetailsAppID.GetAt(iSelectedRow);	                
	                            ApplicationFileListPopup(iAppID);
							}
                            
                            public ImageIcon GetRowIcon(int inRow)
                            {
                                return IconTable.LoadImageIcon("inventory/softwaretitle.png");
                            }
                        };
                        
                        // Column order matches the row items of GetData, and the last column is
                        // hidden.
                        tableApplications.AddColumn("");
                        tableApplications.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_NAME));
                        tableApplications.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_VERSION));
                        tableApplications.AddColumn(WidgetLocale.Lookup("_DB_ATTR_CATEGORY_"));
                        // colDetailsAppID is a field of the outer pane, so opening a new
                        // applications popup replaces it.
                        colDetailsAppID = tableApplications.AddHiddenColumn(null);
                        // A single click on the icon column behaves like a double-click on that
                        // row.
                        tableApplications.AddMouseListener(new MouseAdapter() {

                    		public void mouseClicked(MouseEvent evt) {
                    			if (evt.getClickCount() == 1) {
                    				int iCol = tableApplications.GetSpreadsheetWidget().columnAtPoint( evt.getPoint());
                    				if (iCol == 0) {
	                    				int iRow = 	tableApplications.GetSpreadsheetWidget().rowAtPoint(evt.getPoint());
										tableApplications.RowDoubleClicked(iRow);
                    				}
                    			}
                    				
                    		}
					});
                        // The popup has only a close button, and OkClicked simply closes the
                        // window.
                        PopupBase popup = new PopupBase("_POPUP_LISTOFAPPLICATIONS_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole()) {
                            
                            public void OkClicked()
                            {
                                CloseWindow();
                            }
                        };
                        tableApplications.SetSelectabilityToSingleRow();
                        popup.GetPanel().add(tableApplications.GetWidget());
                        
                        popup.setPreferredSize(new Dimension(450, 300));
                        
                        // Centers the popup on the screen; for example a 1920 by 1080 screen and a
                        // 450 by 300 popup give the location (735, 390).
                        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                        Dimension dialog = popup.getPreferredSize();
                        popup.setLocation((int)(screen.width/2-dialog.getWidth()/2), (int)(screen.height/2-dialog.getHeight()/2));                    
                        
                        // Rows are loaded before the popup is shown, so it opens already filled.
                        tableApplications.Reload();
                        
                        popup.setVisible(true);
                    }
                    
                }
                
                ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                // Displays the icon matching the object type in the name column
                ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                public ImageIcon GetRowIcon(int iRow, int iColumn)
                {
                    // Only the name column gets an icon, chosen by comparing the Type column with
                    // the localized "Suite" and "Application"; other cells get none.
                    if( iColumn == 1 )
                    {
                        if( colDetailsObjectName.GetAt(iRow).toString().equals(WidgetLocale.Lookup("Suite")) )
                            return IconTable.LoadImageIcon("inventory/softwaresuite.png");
                        else if( colDetailsObjectName.GetAt(iRow).toString().equals(WidgetLocale.Lookup("Application")) )
                            return IconTable.LoadImageIcon("inventory/softwaretitle.png");
                    }
                    return null;
                }

                ///////////////////////////////////////////////////////////////////////
                // EditProperties can only be done when 1 and only one item is selected
                ///////////////////////////////////////////////////////////////////////
                public boolean CanEditSelection()
                {
                    // Editing properties needs exactly one selected details row.
                    if( tableDetailsList.GetSelectedRowCount() != 1 )
                        return false;
                    return true;
                }
                
                // Properties on a single selected row take the same path as a double-click on it.
                public void PropertiesInvoked()
                {        	
                    Vector vec = tableDetailsList.GetSelectedRows();
                    if( vec != null && vec.size() == 1 )
                    {
                        int iRow = ((Integer) vec.elementAt(0)).intValue();
                        tableDetailsList.RowDoubleClicked(iRow);
                    }
                }
                
                public void RowsSelected(Vector vecSelected)
                {                                 
                	strTableSelected = "Details";
                	super.RowsSelected(vecSelected);                      
                }
            };
                               
            // Single-row selection keeps the selected-row lookups in RowDoubleClicked unambiguous.
            tableDetailsList.SetSelectabilityToSingleRow();
            // A single click on the first, icon column acts as a double-click, as in the
            // applications popup.
            tableDetailsList.AddMouseListener(new MouseAdapter() {

        		public void mouseClicked(MouseEvent evt) {
        			if (evt.getClickCount() == 1) {
        				int iCol = tableDetailsList.GetSpreadsheetWidget().columnAtPoint( evt.getPoint());
        				if (iCol == 0) {
	        				int iRow = 	tableDetailsList.GetSpreadsheetWidget().rowAtPoint(evt.getPoint());
							tableDetailsList.RowDoubleClicked(iRow);
        				}
        			}
        		}
        	});
          
      
            // Adding Devices List for selected License Product
			//---------------------------------------------------------------
            if (iGroupId != null)
            {
                // The device table exists only in group mode; in device mode tableDeviceList stays
                // null, and callers check for that.
                tableDeviceList = new ConsolePaneDataTable(null,GetConsole(),"Persistency.LicenseUnitInvDevList",true)
                {  
                	// Only the misc zone gets the go-to action, and the action is enabled only
                	// while exactly one device row is selected.
                	public Vector GetActionLayer(int iSelectedRow)
                	{
 						Vector vecActions = new Vector();
                        if (iSelectedRow == DynamicActions.ZONE_TABLE_MISC)
                            vecActions.add(new ActionItem("_ACTION_GOTO_OBJECT_",
                                "_TOOLTIP_GOTO_OBJECT_","menus/goto.gif",EVENT_GOTO, this, 3){
                        			    public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                        			            int iSelectedIndex, int cItemSelected)
                        			    {
                        			        if (tableDeviceList.GetSelectedRows().size()==1)
                        			            setEnabled(true);
                        			        else
                        			            setEnabled(false);
                        			    }                                		                                  			   	
                        		});
                        
                        return vecActions;
                	}
                    
                    // Populate the table with data from the database
                    public void Reload()
                    {
                             // Clears the rows, fetches the current page, then lets the base class
                             // refresh the view.
                             RemoveAllRows();
                             AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                             super.Reload();
                    }
                    
                    public Vector GetData(Integer inOffset, Integer inCount, boolean 
                            bRebuildColumns)
                    {
                        Vector vecTableRows = new Vector();
                        
                        // A cached list is used as is; otherwise the query is built from the one
                        // selected license row, and an empty vector is returned when the selection
                        // is not exactly one row.
                        if (vecDeviceList == null) {                        
                        
                        // Retrieve the selected value
                            Vector vecSelected = tableLicenseList.GetSelectedRows();
                            if( vecSelected == null || vecSelected.size() == 0 
                                    || vecSelected.size() > 1) {
                                return vecTableRows;        
                            }
                                                                    
                    	    AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
                        		       
                            int iRow = ((Integer) vecSelected.elementAt(0)).intValue();
                            String objectName = (String)columnName.GetAt(iRow);
                            String manufacturerName = (String)columnManufacturer.GetAt(iRow);
                                        
                            Hashtable hParams = new Hashtable();
                            hParams.put(Handler.DB_PARAM_OBJECTNAME,objectName);
                            hParams.put("ManufacturerName", manufacturerName);
                            hParams.put(Handler.DB_PARAM_GROUPID, iGroupId);                                   
                            // Unlike the details, the device list is sorted and paged by the
                            // query, using the table's sort attribute, order, offset and count.
                            hParams.put("SortAttr", GetSortingInternalName());
                            hParams.put("SortOrder", GetSortingOrder());
                            hParams.put("Offset", inOffset);
                            hParams.put("Count", inCount);
                 		  
                    	    if (!agentProxy.PerformAction("V64DbSwCatGetDeviceList", hParams))
                    	    {
                    	        System.out.println("***** FAILED to get the list of Devices for the selected license unit.");
                    	        return vecTableRows;
                    	    }                    
                    	    
                    	    vecDeviceList = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                 			  // Update Total with Total number of records
                	    	  Vector vecTotal = agentProxy.GetFieldAsVector("Total");
                	    	  if( vecTotal != null )
                	    	  {
                	    		  // The total is taken from the first element of "Total" and given
                	    		  // to the paging below.
                	    		  iTotalLineCount = (Integer) vecTotal.elementAt( 0 );
                	    	  }        	    	  
						}
                    	    
             		    if (vecDeviceList != null)
             		    {
             		        // Build one row per device
                            tableDeviceList.SetTotalLineCount(iTotalLineCount);

             		    for (int i=0; i<vecDeviceList.size(); i++) {
                             Hashtable h = (Hashtable)vecDeviceList.elementAt(i);                    	        
                             Vector vecTableItem = new Vector();
                             // Item order must match the columns added after this table: name,
                             // user, localized type, IP address, operating system, and the hidden
                             // icon path.
                             vecTableItem.add((String)h.get(Handler.DB_PARAM_DEVICENAME));
                             vecTableItem.add((String)h.get(Handler.DB_PARAM_USERNAME));
                             vecTableItem.add(WidgetLocale.Lookup((String)h.get("DeviceType")));
                             vecTableItem.add((String)h.get(Handler.DB_PARAM_IPADDRESS));
                             vecTableItem.add((String)h.get(Handler.DB_PARAM_OPERATINGSYSTEM));
                             vecTableItem.add((String)h.get(Handler.DB_PARAM_OBJECTSMALLICON));
                             vecTableRows.add(vecTableItem);
             		          }                    	        
                            }
             		     // The cache and total are cleared, so the next reload queries again.
             		     vecDeviceList = null;
                         iTotalLineCount = new Integer( 0 );              		    

                         return vecTableRows;                         
                    }
                    
                    public ImageIcon GetRowIcon(int iRow)
                    {
                		// The row icon is loaded from the path held in the hidden icon column.
                		return IconTable.LoadImageIcon((String)colDeviceIcon.GetAt(iRow));
                    }
                    
                    public boolean CanEditSelection()
                    {
                        return false;
                    }
                    
                    public void RowsSelected(Vector vecSelected)
                    {                                 
                    	strTableSelected = "Devices";
                    	super.RowsSelected(vecSelected);
                                                                                    
                    }
                    
                    // The go-to command navigates the console to the device named in the single
                    // selected row; other commands go to the base class.
                    public void actionPerformed(ActionEvent evt)
                    {
                        if (evt.getActionCommand().equals(EVENT_GOTO))
                        {
                            if (GetSelectedRows().size()==1)
                            {
                		int iRow = (Integer)GetSelectedRows().get(0);
                                String deviceName = (String)colDeviceName.GetAt(iRow);
                                GetConsole().GoToNode(deviceName, Handler.OBJECTTYPE_DEVICE);
                            }                        	
                        }
                        else super.actionPerformed(evt);
                    }
                };

        		// Add Devices List columns
        		//---------------------------------------------------------------				
	            	colDeviceName = tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICENAME), Handler.DB_PARAM_DEVICENAME);
	                // Columns are added in the same order as the row items of GetData, with the
	                // icon path last and hidden.
	                tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_USERNAME), Handler.DB_PARAM_USERNAME);
	                tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_TYPE), Handler.DB_PARAM_TYPE);
	                tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_IPADDRESS), Handler.DB_PARAM_IPADDRESS);
	                tableDeviceList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_OPERATINGSYSTEM), Handler.DB_PARAM_OPERATINGSYSTEM);
	                colDeviceIcon = tableDeviceList.AddHiddenColumn("");                              
        		//---------------------------------------------------------------
	            	tableDeviceList.SetupPaging();
            }
		// -----------------------------------------------------------------
            			
            bottomPanel = new JPanel( new GridBagLayout() );	
            // The bottom panel is laid out in one grid column: the bold title in row 0, the
            // details header in row 1, and the content that takes the extra space in row 2.
            bottomPanel.setBackground( Color.WHITE );
            
            // One constraints object is reused for every cell; only gridy and the weights change
            // between additions.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.anchor = c.NORTHWEST;
            c.fill = c.BOTH;
            c.weightx = 0.0;
            c.weighty = 0.0;
            // Insets of 10, 15, 5 and 15 pixels (top, left, bottom, right) around each cell.
            c.insets = new Insets(10, 15, 5, 15);

            // Add bottom title
            descriptionLabel = new JLabel();
            // The title shows the name of the selected license unit, set by the license table's
            // RowsSelected.
            descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(Font.BOLD, 16));
            descriptionLabel.setForeground(new Color(97,176,232));
            descriptionLabel.setIcon(IconTable.LoadImageIcon("inventory/licenseunit_l.png"));
            bottomPanel.add(descriptionLabel, c);
            
            // Starts with the untouched localized header; the details Reload rewrites it with the
            // type of the first row.
            lDetailsHeader = new JLabel(WidgetLocale.Lookup("_MISC_LICENSEUNIT_HEADER_"));
            lDetailsHeader.setFont(lDetailsHeader.getFont().deriveFont(Font.BOLD));
            c.gridy = 1;
            bottomPanel.add(lDetailsHeader, c);
            
            if (iGroupId != null)
            {
                tabbedPanel = new JTabbedPane();
                tabbedPanel.setBackground( Color.WHITE );
                tabbedPanel.setOpaque(true);
            
				// -----------------------------------------------------------------
                // Adding Tabs
                //--------------------------------------------------------------
                tabbedPanel.addChangeListener(new ChangeListener() {
        			public void stateChanged(ChangeEvent evt) {

        				if (tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex()).equals(WidgetLocale.Lookup("_TABNAME_INSTALLEDDEVICES_")))
        				{
        					if( tableDeviceList != null && tableDeviceList.GetRowCount() == 0 )
        						tableDeviceList.Reload();
        				}
        				console.GetSelectedConsoleNode().TabSelected();
        			}
        		});
                // Tabs are found by their localized titles, not by index, in the listener,
                // GetActionLayer, CanEditSelection and PropertiesInvoked.
                tabbedPanel.addTab(WidgetLocale.Lookup("_TABNAME_DETAILS_"), null, tableDetailsList.GetWidget());
                tabbedPanel.addTab(WidgetLocale.Lookup("_TABNAME_INSTALLEDDEVICES_"), null, tableDeviceList.GetWidget());
                c.gridy = 2;
                c.weightx = 1.0;
                c.weighty = 1.0;
                bottomPanel.add(tabbedPanel,c);
            }
            else 
            {
            	// In device mode the details table goes directly into row 2 without tabs.
            	c.gridy = 2;
                c.weightx = 1.0;
                c.weighty = 1.0;
                bottomPanel.add(tableDetailsList.GetWidget(), c);
            }
		//--------------------------------------------------------------

	        
            splitPane.setBottomComponent( bottomPanel );
            // The divider starts 200 pixels above the height of the tree's visible area; for
            // example, a visible height of 700 gives a divider at 500.
            splitPane.setDividerLocation( (int)(GetConsole().GetJTree().getVisibleRect().getHeight() - 200) );
            // Saved at once so that the first collapse and restore return to this position.
            iDividerLocation = splitPane.getDividerLocation();
    		mainPanel.add(splitPane, BorderLayout.CENTER);

            // Place the mainPanel in a scroll pane for the main widget                     
            scrollPane = new JScrollPane(mainPanel);
            scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			
		    // Normalize scroll increments	
       	    GetConsole().NormalizeScrollingIncrements(scrollPane);                        
    }
        
    /**
     * Opens a popup listing the files of one application; it is used from the details table and
     * from the applications popup.
     */
    public void ApplicationFileListPopup(Integer iAppID)
    {
        // Final copy so the anonymous table class can read the ID.
        final Integer iApp = iAppID;
        
        final ConsolePaneDataTable tableFileList = new ConsolePaneDataTable(null,GetConsole(), "Persistency.ESIDApplicationFileList", false) 
        {
            public Vector GetActionLayer(int inRow)
            {
                return null;
            }
            
            public void Reload()
            {
                RemoveAllRows();
                AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                super.Reload();
            }
            
            // Queries the application's files by AppID only; the offset and count are not sent,
            // and a failed action or missing values give an empty list.
            public Vector GetData(Integer Offset, Integer Count, boolean fRebuildColumns)
            {      
                Vector vecTableRows = new Vector();
                
                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
                   
                Hashtable hParams = new Hashtable();
                hParams.put("AppID",iApp);
                
                if (agentProxy.PerformAction("V64DbSwCatGetApplicationFileList", hParams))
                {
                    Vector vecFileList = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
                    if (vecFileList!=null)
                    {      
                        for (int i = 0; i< vecFileList.size(); i++)
                        {
                            Hashtable h = (Hashtable)vecFileList.elementAt(i);                        
                            
                            Vector vecTableItem = new Vector();                                                        
                            vecTableItem.add((String)h.get(Handler.DB_PARAM_NAME));
                            // The file size is added as the integer received; type is localized,
                            // and name is shown as is.
                            vecTableItem.add((Integer)h.get(Handler.DB_PARAM_FILESIZE));
                            vecTableItem.add(WidgetLocale.Lookup((String)h.get(Handler.DB_PARAM_TYPE)));
                            
                            vecTableRows.add(vecTableItem);
                        }
                    }
                }
                
                hParams = null;                            
                return vecTableRows;
            }

            // Double-clicks on files do nothing.
            public void RowDoubleClicked(int inRow) {}

			public ImageIcon GetRowIcon(int inRow)
			{
				return null;
			}
        };
        
        // Column order matches the row items of GetData: name, file size, type.
        tableFileList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_NAME));
        tableFileList.AddColumn(WidgetLocale.Lookup("_COLNAME_FILESIZE_"));
        tableFileList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_TYPE));    
        
        PopupBase popup = new PopupBase("_POPUP_LISTOFAPPLICATIONFILES_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole()) {
            
            public void OkClicked()
            {
                CloseWindow();
            }
        };        
        
        popup.GetPanel().add(tableFileList.GetWidget());
        
        popup.setPreferredSize(new Dimension(450, 300));
        
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialog = popup.getPreferredSize();
        popup.setLocation((int)(screen.width/2-dialog.getWidth()/2), (int)(screen.height/2-dialog.getHeight()/2));                    
        
        tableFileList.Reload();
        
        popup.setVisible(true);
        
        return;
    }
    
	/**
	 * Reloading the pane reloads the license table, whose selection of the first row then
	 * refreshes the lower tables.
	 */
	public void Reload()
	{
		tableLicenseList.Reload();
	}

	/**
	 * Selection, object IDs and names of the pane all refer to the license table.
	 */
	public Vector GetSelectedRows()
	{    
		return tableLicenseList.GetSelectedRows();
	}
	
	public Integer GetRowObjectId(int iRow) 
	{
		return tableLicenseList.GetRowObjectId( iRow );
	}
	
	public String GetRowObjectName(int iRow)
	{
		return tableLicenseList.GetRowObjectName( iRow );
	}

	public void SetRowSelectionInterval(int start, int end)
	{
		// Sets the selection directly on the license table's spreadsheet widget.
		tableLicenseList.GetSpreadsheetWidget().setRowSelectionInterval(start,end);
	}

    /**
     * Merges the license table's actions with those of the lower table on the selected tab;
     * without a tabbed panel, as in device mode, only the license table's actions are returned.
     */
    public Vector GetActionLayer( int iSelectedRow )
    {
    	Vector listActions = new Vector();
    	
    	if (tableLicenseList != null)
    	{
    		Vector temp = tableLicenseList.GetActionLayer( iSelectedRow );
    		if( temp != null && temp.size() > 0 )
    		{
	    		for( int i = 0; i < temp.size(); i++ )
	    		{
	    			listActions.add( temp.elementAt(i) );
	    		}
    		}
    	}
    	if (tabbedPanel!=null)
    	{
			if( tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex()).equals(WidgetLocale.Lookup("_TABNAME_INSTALLEDDEVICES_")))
	    	{
				if (tableDeviceList != null )
				{
					Vector temp = tableDeviceList.GetActionLayer( iSelectedRow );
					if( temp != null && temp.size() > 0 )
					{
						for( int i = 0; i < temp.size(); i++ )
						{
							listActions.add( temp.elementAt(i) );
						}
					}
				}
	    	}
    	
			else
			{
				if (tableDetailsList != null)
				{
					Vector temp = tableDetailsList.GetActionLayer( iSelectedRow );
					if( temp != null && temp.size() > 0 )
					{
						for( int i = 0; i < temp.size(); i++ )
						{
							listActions.add( temp.elementAt(i) );
						}
					}
				}
			}
    	}   
    	return listActions;
    }
    
    /**
     * The scroll pane that wraps the main panel is the widget placed in the console.
     */
    public Component GetWidget()
    {
        return scrollPane;    
    }

    public JComponent GetMainPanel()
    {
        return mainPanel;
    }

    /**
     * Help topic ID for this pane.
     */
    public String GetOnlineHelpID()
    {
        return "inventory/con_swinv_licunits";
    }
    
	public void SetLabelLocaleId( String strLabelLocaleId )
	{
		this.strLabelLocaleId = strLabelLocaleId;
	}
	
	public String getLabelLocaleId()
	{
		return strLabelLocaleId;
	}

	/**
	 * Places the given panel as the column header of the outer scroll pane.
	 */
	public void SetHeaderView(JPanel column)
	{
		scrollPane.setColumnHeaderView(column);
	}

	/**
	 * The pane itself handles no actions; the device table handles its go-to command itself.
	 */
	public void actionPerformed(ActionEvent evt)
	{
	}

	/**
	 * Export is a no-op here, and CanSaveView returns false.
	 */
	public void SaveAsCsv( String strPathName, String strSeparator, boolean fFixedWidth ){}
	public void SaveAsHtml( String strPathName, String strTitle, boolean fShowColumnNames ){}
	public void SaveAsXml( String strPathName, String strTitle, boolean fShowColumnNames ){}

 	public boolean CanSaveView()
	{
 		return false;
	}
	
	public boolean CanSearch()
	{
		return false;
	}
	
	/**
	 * With tabs, asks the table on the selected tab; without tabs, the license table answers only
	 * while strTableSelected equals "Licenses", otherwise the details table. If the matching table
	 * is null, the details table answers at the end.
	 */
	public boolean CanEditSelection()   
	{	
		if (tabbedPanel != null)
		{
			if( tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex()).equals(WidgetLocale.Lookup("_TABNAME_INSTALLEDDEVICES_")))
	    	{
				if (tableDeviceList != null )
					return tableDeviceList.CanEditSelection();
	    	}
			else
			{
				if (tableDetailsList != null)
					return tableDetailsList.CanEditSelection();
			}
		}
		else if (strTableSelected.equals("Licenses"))
			return tableLicenseList.CanEditSelection();
		
		return tableDetailsList.CanEditSelection();
	}
	
	/**
	 * Same routing as CanEditSelection, forwarding the properties request to the chosen table.
	 */
	public void PropertiesInvoked()    	
	{
		if (tabbedPanel != null)
		{
			if( tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex()).equals(WidgetLocale.Lookup("_TABNAME_INSTALLEDDEVICES_")))
	    	{
				if (tableDeviceList != null )
					tableDeviceList.PropertiesInvoked();
	    	}
			else
			{
				if (tableDetailsList != null)
					tableDetailsList.PropertiesInvoked();
			}
		}
		else if (strTableSelected.equals("Licenses"))
			tableLicenseList.PropertiesInvoked();
		else
			tableDetailsList.PropertiesInvoked();
		
	}
	
	public boolean CanCopySelection()
	{
		return false;
	}
	
	public boolean CanCutSelection()
	{
		return false;
	}
	
	public boolean CanPaste()
	{
		return false;
	}	

	/**
	 * No child pages exist, so 0 is returned.
	 */
	public int SetPageOfChild(String strChild, String strPageName) 
	{
		return 0;
	}

	/*
	 *	Set the listeners for popup menus
	*/
	public void SetupPopupListeners( MouseListener listener )
	{		
		// Each table is checked for null because the device table exists only in group mode.
		if (tableLicenseList != null) tableLicenseList.SetupPopupListeners(listener);
		if (tableDetailsList != null) tableDetailsList.SetupPopupListeners(listener);
		if (tableDeviceList != null) tableDeviceList.SetupPopupListeners(listener);
	}
	
    /**
     * Only stored and read back through the two accessors below.
     */
    private boolean fIsAutoRefresh = false;
    public void SetIsAutoRefresh( boolean fAutoRefresh )
    {
        fIsAutoRefresh = fAutoRefresh;
    }
    
    public boolean IsAutoRefresh()
    {
      return fIsAutoRefresh;
    }
    
    public void SetTypeOfAutoRefresh( String strType )
    {
    	typeOfAutoRefresh = strType;
    }
 
	/**
	 * Runs the first load if needed, shows the hint unless exactly one license is selected, then
	 * starts the auto-refresh timer unless the type is "NoAutoRefresh".
	 */
	public void PaneSelected()
	{
        DoInitialSetupIfNeeded();
		if(tableLicenseList.GetSelectedRows() == null || tableLicenseList.GetSelectedRows().size() != 1) {
			tableLicenseListBalloon.ShowBalloon();
		}
		super.PaneSelected();        
        if( typeOfAutoRefresh != null && !typeOfAutoRefresh.equals("NoAutoRefresh"))
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
	}
	
	/**
	 * Hides the hint and stops the console's auto-refresh timer when the pane loses focus.
	 */
	public void PaneDeselected()
	{
		tableLicenseListBalloon.HideBalloon();
	    GetConsole().StopAutoRefreshTimer();        
	}
	
	public void PopulationChanged(){}
	/**
	 * Only the first call after construction or InvalidateData loads data; later calls do nothing.
	 */
	public void DoInitialSetupIfNeeded()
    {
        if( !fInitialSetupDone )
        {
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }
    /**
     * Calls Reload directly on the caller's thread.
     */
    public void startReloadAsync()
    {
        Reload();
    }
    /**
     * Marks the data as stale, so the next PaneSelected reloads.
     */
    public void InvalidateData()
    {
    	tableLicenseListBalloon.HideBalloon();
        fInitialSetupDone = false;
    }    
    public ConsoleNodeServices GetConsole() { return console; }
    
    /**
     * Status bar text comes from the license table: column 1 shows loaded and total rows, column 2
     * the selected count, columns 3, 4, 6, 7 and 8 are empty strings, and any other column is
     * null.
     */
    public Object GetStatusbarCellContent(int iColumn)
    {		
    	
        switch (iColumn)
        {
            case 0:
                return null;
            case 1:
            {		
            	// For example, 25 loaded rows of 140 give "25/140 " followed by the plural
            	// message; 0 and 1 pick their own messages.
            	int iRowCount = tableLicenseList.GetRowCount();
            	String strTextWithNumber = iRowCount + "/" + tableLicenseList.GetCountTotalRows() + " ";
            	String strText;
                switch (iRowCount)
                {
                    case 0:
                        strText = strTextWithNumber + WidgetLocale.Lookup("_STATUSBAR_0ENTRY_MESSAGE_");
                        return strText;
                    case 1:
                        strText = strTextWithNumber + WidgetLocale.Lookup("_STATUSBAR_1ENTRY_MESSAGE_");
                        return strText;
                    default:
                        strText = strTextWithNumber + WidgetLocale.Lookup("_STATUSBAR_2ENTRY_MESSAGE_");
                        return strText;			
                }
            }
            case 2:
            {
            	int iSelectedRowCount = tableLicenseList.GetSelectedRowCount();
            	String strTextWithNumber = iSelectedRowCount + " ";
            	String strText;
                switch (iSelectedRowCount)
                {
                    case 0:
                        strText = strTextWithNumber + WidgetLocale.Lookup("_STATUSBAR_0ENTRYSELECTED_MESSAGE_");
                        return strText;
                    case 1:
                        strText = strTextWithNumber + WidgetLocale.Lookup("_STATUSBAR_1ENTRYSELECTED_MESSAGE_");
                        return strText;
                    default:
                        strText = strTextWithNumber + WidgetLocale.Lookup("_STATUSBAR_2ENTRYSELECTED_MESSAGE_");
                        return strText;
                }
            }

            case 3:
                return "";
            case 4:
                return "";

            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
        }
		return null;
	}
    
    /**
     * Group-mode fetch: queries the license units matching the property filter and value in the
     * group, sets the total, optionally rebuilds one column per property, and builds a row of
     * display strings per unit.
     */
    private Vector GetLicenseGroupData(Integer inOffset, Integer inCount, boolean 
            bRebuildColumns)
    {
	    AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
	    Hashtable hParams = new Hashtable();

	    hParams.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
	    hParams.put(Handler.DB_PARAM_OBJECTTYPE, "_DB_OBJECTTYPE_CATALOGLICENSE_");
	    hParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
	    hParams.put(Handler.DB_PARAM_ATTRID, iPropertyId);
	    // "_MISC_UNKNOWN_" is sent as an empty value; a null strValue would throw here.
	    if (strValue.equals("_MISC_UNKNOWN_"))
	        strValue = "";
	    hParams.put(Handler.DB_PARAM_ATTRVALUE, strValue);
	    hParams.put(Handler.DB_PARAM_GROUPID, iGroupId);
	    
	    // Sort parameters are sent only after a first fetch, while vecDataRow is no longer null.
	    if( vecDataRow != null )
	    {
	        hParams.put("SortAttr", tableLicenseList.GetSortingInternalName());
	        hParams.put("SortOrder", tableLicenseList.GetSortingOrder());
	    }
	    hParams.put("Offset", inOffset);
	    hParams.put("Count", inCount);
	                                        
	    // On success the total goes to the paging, and vecDataRow becomes the returned objects or
	    // an empty vector; on failure it keeps the rows of the previous fetch.
	    if (agentProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETBYVALUE, hParams))
	    {
	            // Retrieve the value for total number of rows (before applying filtering
	            // on what number of rows we are going to bring)
	    	    Vector vecTotalRecord = agentProxy.GetFieldAsVector("Total");
	    	    Integer iTotalReturnedFromQuery = null;
	    	    if (vecTotalRecord!=null)
	    	    {
	    	    	iTotalReturnedFromQuery = (Integer)vecTotalRecord.elementAt(0);
	    	    	tableLicenseList.SetTotalLineCount(iTotalReturnedFromQuery);
	    	    }
	    	    
	    	    Vector vecData = agentProxy.GetFieldAsVector(Handler.DB_PARAM_OBJECT);
	    	    vecDataRow = new Vector();
	    	    if (vecData != null)
	    	    {
	    	        vecDataRow = vecData;
	    	    } 
	    }
	    // Each property becomes a column; a name that starts with a digit is shown as is, any
	    // other is localized. The name and manufacturer columns are kept for the selection
	    // lookups.
	    if( bRebuildColumns )
	    {
	    	tableLicenseList.RemoveAllRows();
	    	tableLicenseList.RemoveAllColumns();
	        for (int j=0; j<vecProperties.size(); j++)
	        {
	            String strPropertyTagName = (String)vecProperties.get(j);
	            String strPropertyTagDisplayName = strPropertyTagName;
	            if (strPropertyTagName.length() != 0 && ! Character.isDigit(strPropertyTagName.charAt(0)))
	                strPropertyTagDisplayName = WidgetLocale.Lookup(strPropertyTagName);
	            if( strPropertyTagName.equals(Handler.DB_ATTRNAME_GENERAL_NAME) ) {
	                columnName = tableLicenseList.AddColumn(strPropertyTagDisplayName, strPropertyTagName);
	            } else if( strPropertyTagName.equals("_DB_ATTR_MANUFACTURER_") ) {
	            	columnManufacturer = tableLicenseList.AddColumn(strPropertyTagDisplayName, strPropertyTagName);
	            } else {
	            	tableLicenseList.AddColumn(strPropertyTagDisplayName, strPropertyTagName);
	            }
	        }
	    }
	    Vector vecTableRow = new Vector();
	    // Null only when no fetch has succeeded yet.
	    if (null == vecDataRow)
	        return vecTableRow;
	    
	    // Builds one cell per property in column order; for example, a value of 512 with unit MB
	    // gives "512 MB", and a translated property shows the localized value.
	    for( int i = 0; i < vecDataRow.size(); i++ )
	    {
	    	Vector vecItem = new Vector();
	    	Hashtable h = (Hashtable)vecDataRow.elementAt( i );
	    	for( int j = 0; j < vecProperties.size(); j++ )
	    	{   
	    		String strColChar = (String)vecProperties.get(j);
	    		String strColValue = new String("");
	            String strUnit = "";
	            Boolean fTrans = false;
	    		// The unit and translation flag are read only when the row has a value; a missing
	    		// value gives an empty, untranslated cell with no unit.
	    		if( h.get(strColChar) != null )
	    		{
	    			strColValue = h.get(strColChar).toString();
	    			strUnit = (String)vecUnits.get(j);
	    			fTrans = (Boolean)vecTranslation.elementAt(j);
	    		}
	            
	            if( strUnit.length() != 0 && strColValue.length() != 0) {
	                strColValue += " ";
	                strColValue += strUnit;
	            }
	            
	            // FileSize values go through SizeConverter; a value of "0" or an empty one shows
	            // the localized "Unknown" instead.
	            if( strColChar.equalsIgnoreCase("FileSize") ) {
	                if( !strColValue.equals("0") && !strColValue.equals("") ) {
	                    strColValue = SizeConverter.Convert(strColValue);
	                }
	                else {
	                    strColValue = WidgetLocale.Lookup("Unknown");
	                }
	                vecItem.add( strColValue );
	            }
	            else {
		            if( fTrans ) { vecItem.add( WidgetLocale.Lookup(strColValue) ); }
		            else { vecItem.add( strColValue ); }
	            }
	    	}
	    	vecTableRow.add( vecItem );
	    }
	    return vecTableRow;
    }
    
    /**
     * Device-mode fetch: takes the object list and attribute list of one device, builds the
     * columns from those attributes, drops columns with no data, and transposes the column-major
     * values into rows with a hidden object ID column.
     */
    private Vector GetLicenseDeviceData(Integer inOffset, Integer inCount, boolean 
            bRebuildColumns)
    {
	    AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();	
	    Vector vecTableRows = new Vector();
	    Hashtable hParams = new Hashtable();

	    hParams.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
	    // The object type ID slot carries iObjectId and the object ID slot carries the device ID.
	    hParams.put(Handler.DB_PARAM_OBJECTTYPEID, iObjectId);
	    hParams.put(Handler.DB_PARAM_OBJECTID, iDeviceId);	    
	    hParams.put("Offset", inOffset);
	    hParams.put("Count", inCount);
	    
        if( vecDataRow != null )
        {
            hParams.put("SortAttr", tableLicenseList.GetSortingInternalName());
            hParams.put("SortOrder", tableLicenseList.GetSortingOrder());
        }
        
	    if (agentProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETDEVICE, hParams))
	    {
	        vecDataRow = agentProxy.GetFieldAsVector(Handler.DB_PARAM_OBJECT);
	    	// The property vectors are rebuilt from the response here, so in device mode the
	    	// columns come from the server, not from the constructor.
	    	GetObjectAttributes(agentProxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTATTRS));

	    if( vecDataRow != null )
	    {
	    	Vector vecTotalRecord = agentProxy.GetFieldAsVector("Total");
    	    Integer iTotalReturnedFromQuery = null;
    	    if (vecTotalRecord!=null)
    	    {
    	    	iTotalReturnedFromQuery = (Integer)vecTotalRecord.elementAt(0);
    	    	tableLicenseList.SetTotalLineCount(iTotalReturnedFromQuery);
    	    }   	    	    	    
	        // The table is also hidden while its columns are rebuilt.
	        if( bRebuildColumns )
	        {
	        	tableLicenseList.RemoveAllColumns();
		        tableLicenseList.RemoveAllRows();
		        tableLicenseList.SetVisible(false);
	        }
			Vector vecTableColumns = new Vector();
			Vector vecColumnsName = new Vector();
			Vector vecColumnsHasData = new Vector();
	        // Builds one vector per property: index 0 holds the localized header and index i the
	        // value of row i-1.
	        for (int j=0; j<vecProperties.size(); j++)
	        {
	        	
	        	String strColChar = (String)vecProperties.elementAt(j);
	        	String strAttrType = (String)vecAttrType.elementAt(j);
	        	String strUnit = (String)vecUnits.elementAt(j);
	        	Boolean fTrans = (Boolean)vecTranslation.elementAt(j);
	        		        	
	        	Vector vecColumn = new Vector();
	        	vecColumnsName.add(strColChar);	            
	        	vecColumn.add(WidgetLocale.Lookup(strColChar));
	        	boolean fHasDataInColumn = false;
	        	for (int i=0; i<vecDataRow.size(); i++)
	        	{
	        		Hashtable h = (Hashtable)vecDataRow.elementAt(i);
	        		String strColValue = (String)h.get(strColChar);
	        		// A column is kept if any row has a non-empty value, or if the
	        		// "InventoryEmptyFields" preference is "true".
	        		if ((strColValue!=null && !strColValue.equals(""))  || GetConsole().GetPreference("InventoryEmptyFields").equals("true"))
                                
	        			fHasDataInColumn = true;		        			
	        		// Date attributes are formatted through DateTools before a unit is appended.
	        		if (strAttrType.equals(Handler.ATTRTYPE_DATE))
						strColValue = DateTools.FormatAs(strColValue,GetConsole());		        		                                                           
                            if( strUnit.equals("") != true && strColValue != null && strColValue.length() != 0) {
                                strColValue += " ";
                                strColValue += WidgetLocale.Lookup(strUnit);
                            }
                        // Translated properties show the localized value, others the value as
                        // received.
                        if( fTrans == true ) { vecColumn.add( WidgetLocale.Lookup(strColValue) ); }
                        else { vecColumn.add( strColValue ); }
					}
					vecTableColumns.add(vecColumn);
		        	vecColumnsHasData.add(fHasDataInColumn);			        	
	                }
			        
			        // Hidden column holding the object IDs
			        Vector vecColumnIDs = new Vector();
			        // The object-ID column is added last and is kept even when empty, so it
			        // becomes the hidden column below.
			        vecColumnIDs.add(WidgetLocale.Lookup("id"));
			        for (int i=0; i<vecDataRow.size(); i++)
			        {
			        	Hashtable h = (Hashtable)vecDataRow.elementAt(i);
			        	vecColumnIDs.add((Integer)h.get(Handler.DB_PARAM_OBJECTID));
			        }
			        vecTableColumns.add(vecColumnIDs);
			        vecColumnsHasData.add(true);
			        
	        	// Columns are added only for kept vectors; the last one, holding the object IDs,
	        	// is added hidden.
	        	if (bRebuildColumns==true)
		        {			
		            for (int i=0; i<vecTableColumns.size(); i++)
		            {
		            	boolean fHasData = ((Boolean)vecColumnsHasData.elementAt(i)).booleanValue();
		            	if (fHasData==false)
                            continue;
		            	Vector vecTemp = ((Vector)vecTableColumns.elementAt(i));
		            	String strColumnName = (String)vecTemp.elementAt(0);
		            	if (i == vecTableColumns.size()-1)                                
		            		tableLicenseList.AddHiddenColumn(strColumnName);
		            	else if( vecColumnsName.elementAt(i).toString().equals(Handler.DB_ATTRNAME_GENERAL_NAME) )
		            	    columnName = tableLicenseList.AddColumn(strColumnName, (String) vecColumnsName.elementAt(i));
		            	else if( vecColumnsName.elementAt(i).toString().equals("_DB_ATTR_MANUFACTURER_") )
		            	    columnManufacturer = tableLicenseList.AddColumn(strColumnName, (String) vecColumnsName.elementAt(i));
		            	else
		            		tableLicenseList.AddColumn(strColumnName, (String) vecColumnsName.elementAt(i));
		            }
		        }
	            
		        // Transposes the columns into rows, starting at index 1 to skip the header; for
		        // example, three objects, four properties with one empty and the ID column give
		        // three rows of three values plus the ID. Without a rebuild the ID value is left
		        // out.
		        for (int i=1; i<((Vector)vecTableColumns.elementAt(0)).size(); i++)
		        {
	        		Vector vecColumn = new Vector();
		            for (int j=0; j<vecTableColumns.size(); j++)
		            {
		            	if (j==vecTableColumns.size()-1 && !bRebuildColumns)
	                        continue;
		            	if (((Boolean)vecColumnsHasData.elementAt(j)).booleanValue())
		            		vecColumn.add(((Vector)vecTableColumns.elementAt(j)).elementAt(i));
		            	}
			        vecTableRows.add(vecColumn);
		        }
	        } else {
	        	// When the device query fails, this pane's own rows are removed and an empty
	        	// vector is returned.
	        	RemoveAllRows();
	        }
	    }
	    hParams = null;
	    return vecTableRows;
    }
    
    /**
     * Each entry is a string split by the given delimiter into eight tokens: internal name, value,
     * type, units, browsable flag, device count, translated flag and data count. A "-" makes the
     * name, type or units empty; fewer tokens throw NoSuchElementException, and a non-numeric
     * count throws NumberFormatException.
     */
    private void GetObjectAttributes(Vector vecAttributes)
    {
    	vecProperties = new Vector();
        vecUnits = new Vector();
        vecAttrType = new Vector();
        vecTranslation = new Vector();
        
        if (vecAttributes!=null)
        {
        	for (int i=0; i<vecAttributes.size(); i++)
            {
        	   String  strLine = (String)vecAttributes.elementAt(i);
               StringTokenizer st = new StringTokenizer(strLine, "\u00c2\u00ac");
               String    strInternalAttrName = st.nextToken();
               if (strInternalAttrName.equals("-"))
               	strInternalAttrName = "";
               String strAttrValue   = st.nextToken();                       
               String strAttrType = st.nextToken();
               if (strAttrType.equals("-"))                       		
                   strAttrType = "";               
               String strUnits = st.nextToken();
               if (strUnits.equals("-"))                       		
               		strUnits = "";               
               String strBrowsable = st.nextToken();
               // Retrieve the number of devices in the group with the same attribute/value
               Integer iDevicesInAttributeValue = new Integer(st.nextToken());
               // Only the exact string "true" counts as translated.
               String strTranslated = st.nextToken();
               Boolean fTranslated;
               if (strTranslated.equals("true"))
            	   fTranslated = true;
               else
            	   fTranslated = false;
               // Retrieve the value of total number of devices in the group with that particular value
               String strDataCount = st.nextToken();               
               // If browsable but no devices ignore it
               if (iDevicesInAttributeValue.intValue() != 0)
               {
                // Attributes with a device count of 0 are dropped, and the four vectors grow
                // together so they stay index-aligned.
                vecProperties.add(strInternalAttrName);
                vecUnits.add(strUnits);
                vecAttrType.add(strAttrType);
                vecTranslation.add(fTranslated);
               }
        	}	
        }
    }
}
