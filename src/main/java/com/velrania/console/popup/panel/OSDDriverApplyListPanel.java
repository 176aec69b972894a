/*
 * Shows the drivers the agent returns, filtered by architecture, in a table whose editable Use
 * column marks the drivers assigned to the current image, and turns changed ticks into add and
 * remove requests. The table's Reload fetches the rows and stores them in vecRowList. That list is
 * then the baseline that applyDrivers and IsDriverSelectionChanged compare the table's current
 * rows against, pairing rows by position. LoadData wraps Reload so that rows ticked before a
 * refresh stay ticked after it. The toolbar actions and a row double click reach actionPerformed
 * by command string, and drivers created here are recorded in vecCreated so DeleteCreated can
 * delete them again.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.popup.OSDTagListPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class OSDDriverApplyListPanel extends JPanel
{
	private ConsoleNodeServices console = null;
	private AgentXmlProxy	agent		= null;
	/**
	 * Image whose assigned drivers start ticked; 0 skips the per-image query, so no Use flag
	 * starts true from the server.
	 */
	private Integer			iImageId	= 0;
	private Font	DefaultFontPB = null;

	/**
	 * Architecture filter for rows; null or empty lets every driver through, otherwise a driver
	 * passes when either architecture string equals or contains the other.
	 */
	private String strArchitecture = "";

	/**
	 * Ids of drivers created through this panel; DeleteCreated deletes them, and editing one of
	 * them skips the irreversible-change warning.
	 */
	private Vector vecCreated = null;
	/**
	 * Rows from the table's most recent Reload, each laid out as name, class family, class, Use
	 * flag, id; it is the baseline for change detection and maps selected row indexes to driver
	 * ids during editing.
	 */
	private Vector vecRowList = null;

	/**
	 * Ids returned by the tag picker, compared against the hidden id column as strings.
	 */
	private Vector vecDriverIds = new Vector();

	private Integer iCurrentPageNumber = 1;

	private AbstractAction actionEditDriver = null;
	private AbstractAction actionAddTag = null;

	/**
	 * Action commands that actionPerformed dispatches on; the toolbar actions and the double-click
	 * handler send them.
	 */
	public static final String EVENT_ADD_DRIVER = "event_add_driver";
	public static final String EVENT_EDIT_DRIVER = "event_edit_driver";
	public static final String EVENT_ADD_TAG = "event_add_tag";

	private ConsolePaneDataTable driverTable = null;
	private DataColumn colName = null;
	private DataColumn colUse = null;
	private DataColumn colIds = null;

	// outer instance reference used by the anonymous actions
	final OSDDriverApplyListPanel This = this;

	/**
	 * The table must exist before LoadData reads it, so CreateAndPlaceObject runs first; with a
	 * null agent LoadData returns at once and the table stays empty until setAgent is called.
	 */
	public OSDDriverApplyListPanel(ConsoleNodeServices console, Font font, AgentXmlProxy agent)
	{
		super();
		this.console = console;
		this.agent = agent;
		this.setLayout(new GridBagLayout());

		DefaultFontPB = font;

		CreateAndPlaceObject();
		LoadData();

		// Runs after LoadData so the first column is sized with rows present.
		driverTable.ResizeColToFit(0);

		vecCreated = new Vector();
	}

	/**
	 * Refreshes the table while keeping the user's ticks: true Use flags are recorded by driver
	 * id, the table reloads, and each row whose id was ticked is ticked again. False flags are not
	 * restored, so rows keep whatever flag GetData computed. Example: ids 4 and 9 ticked before,
	 * and the reload returns 9 and 12 with 12 ticked by the server; afterwards 9 and 12 are
	 * ticked.
	 */
	private void LoadData()
	{
		if(agent==null)
			return;

		//用于保存原来的选择信息,以便刷新之后可以再次选中
		int i = 0;
		Hashtable htSelectedIds = new Hashtable();
		Vector listRow = driverTable.GetListRow();
		if(listRow!=null&&listRow.size()!=0)
		{
			for(i=0;i<listRow.size();i++)
			{
				Vector vecCell = (Vector)listRow.elementAt(i);

				// Index 3 holds the Use flag and index 4 the driver id, following the row layout
				// built in GetData.
				boolean bIsSelected = (Boolean)vecCell.elementAt(3);

				htSelectedIds.put((Integer)vecCell.elementAt(4),bIsSelected);
			}

		}

		this.driverTable.Reload();

		listRow = this.driverTable.GetListRow();
		if(listRow!=null&&listRow.size()!=0)
		{
			for(i=0;i<listRow.size();i++)
			{
				Vector vecCell = (Vector)listRow.elementAt(i);

				// Rows whose id did not exist before, such as a driver just created, keep the flag
				// GetData computed.
				if(htSelectedIds.containsKey((Integer)vecCell.elementAt(4)))
				{
					boolean bIsSelected = (Boolean)htSelectedIds.get((Integer)vecCell.elementAt(4));
					if(bIsSelected==true)
					{
						colUse.SetAt(htSelectedIds.get((Integer)vecCell.elementAt(4)), i);
					}
				}
			}
		}
	}

	/**
	 * Builds the driver table with its columns and lays out three GridBag rows: a note, the
	 * toolbar sharing a cell with the unselect-all link, and the table.
	 */
	private void CreateAndPlaceObject()
	{
		// -------------------------------------------------------------------------------------------
		// Set Layout
		// -------------------------------------------------------------------------------------------
        this.setPreferredSize(new Dimension(400, 350));

		// -------------------------------------------------------------------------------------------
		// Create
		// -------------------------------------------------------------------------------------------
				            
		driverTable = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false)
		    		{
					
						@Override
						public Vector GetActionLayer(int baseRowIndex) 
						{
							return null;
						}

						// Rebuilds the rows from scratch and stores the fetched rows in the
						// panel's vecRowList before handing them to the table; the paging values
						// come from the table's own methods, not the panel's methods of the same
						// name.
						@Override
						public void Reload()
						{
				    	    RemoveAllRows();
					    	vecRowList = this.GetData(new Integer(this.GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()),true);

							AddListRow(vecRowList);
							
				            // call the method from super class to refresh
				            super.Reload();		        	
						}

		    		    /******************************************************************************
		    		    	GetData
		    		    	gather data for this table
		    		    ******************************************************************************/	
						public Vector GetData(Integer iBaseRowIndex, Integer iRowsPerPage,boolean bCheckImportant) 
						{
							// Makes up to two agent calls. The first asks for the drivers assigned
							// to the image and puts the matching ids into usedDrivers. The second
							// fetches the full list, and each driver passing the architecture
							// filter becomes a row whose Use flag is set when usedDrivers has its
							// id. With no agent it returns null; failed calls or no entries give
							// an empty vector.
							if(agent==null)
								return null;
						
							Vector vResults = new Vector();
				
							Hashtable ht = new Hashtable();
							Hashtable usedDrivers = new Hashtable();
							if(iImageId!=0)
							{
								ht.put("Id",iImageId.toString());
								ht.put("Type",Handler.OBJECTTYPE_OSDIMAGE);
								if (agent.PerformAction("OSDGetDriverList", ht))
								{
									Vector vecEntry = agent.GetFieldAsVector("Entry");
									if(vecEntry!=null)
									{
										for(int i=0;i<vecEntry.size();i++)
										{
											Hashtable htEntry = (Hashtable)vecEntry.elementAt(i);
											Vector vecName = (Vector)htEntry.get("Name");
											Vector vecValue = (Vector)htEntry.get("Value");
											
											if(vecName!=null&&vecValue!=null)
											{
												String sName="";

												String sArchitecture="";
												String sTypeFamily="";

												Integer iId=0;
												
												//find properties and store
												for(int j=0;j<vecName.size();j++)
												{
													sName = (String)vecName.elementAt(j);
													// Drv_Id values go through Integer.parseInt, which
													// throws on a non-numeric value.
													if(sName.equals("Drv_Id"))
														iId = Integer.parseInt((String)vecValue.elementAt(j));
													else if(sName.equals("Drv_Architecture"))
														sArchitecture=(String)vecValue.elementAt(j);
												}	
												
												// The same filter is applied to both lists.
												// String.contains treats an empty string as
												// contained, so a driver with no architecture
												// property passes any filter; with filter x64,
												// drivers reporting x64 or nothing pass and one
												// reporting x86 does not.
												if(strArchitecture==null||strArchitecture.equals("")
																||sArchitecture.equals(strArchitecture)
																||sArchitecture.contains(strArchitecture)
																||strArchitecture.contains(sArchitecture))
												{
													usedDrivers.put(iId, true);
												}			
											}
										}
									}
								}							
							}
							
							// With Id and Type removed the same command is sent without
							// parameters, and its entries are used as the complete list of
							// drivers.
							ht.clear();
													
							if (agent.PerformAction("OSDGetDriverList", ht))
							{
								Vector vecEntry = agent.GetFieldAsVector("Entry");
								if(vecEntry!=null)
								{
									for(int i=0;i<vecEntry.size();i++)
									{
										Hashtable htEntry = (Hashtable)vecEntry.elementAt(i);
										Vector vecName = (Vector)htEntry.get("Name");
										Vector vecValue = (Vector)htEntry.get("Value");
										Vector vecCellData = new Vector();
										
										if(vecName!=null&&vecValue!=null)
										{
											//data initialization
											String sName="";
											String sArchitecture="";
											String sTypeFamily="";
											String sClassFamily="";
											String sRegularClass="";
											
											Integer iId=0;
											
											//find properties and store
											for(int j=0;j<vecName.size();j++)
											{
												String sKey = (String)vecName.elementAt(j);
												if(sKey.equals("Drv_Name"))
													sName = (String)vecValue.elementAt(j);
												else if(sKey.equals("Drv_Id"))
													iId = Integer.parseInt((String)vecValue.elementAt(j));
												else if(sKey.equals("Drv_Architecture"))
													sArchitecture=(String)vecValue.elementAt(j);
												else if(sKey.equals("Drv_ClassFamily"))
													sClassFamily=(String)vecValue.elementAt(j);
												else if(sKey.equals("Drv_Class"))
													sRegularClass=(String)vecValue.elementAt(j);
											}	
											
											if(strArchitecture==null||strArchitecture.equals("")
															||sArchitecture.equals(strArchitecture)
															||sArchitecture.contains(strArchitecture)
															||strArchitecture.contains(sArchitecture))
											{
												// Cell order must match the AddColumn calls below:
												// name, class family, class, the editable Use flag,
												// then the hidden id.
												vecCellData.add(sName);
	
												vecCellData.add(WidgetLocale.Lookup(sClassFamily));
												vecCellData.add(WidgetLocale.Lookup(sRegularClass));
	
												vecCellData.add(usedDrivers.containsKey(iId));
												vecCellData.add(iId);
												
												vResults.add(vecCellData);
											}		
										}
									}
								}
							}
							
							return vResults;
						}

						public void RowsSelected(Vector vRowIndeces)
						{
							super.RowsSelected(vRowIndeces);
							// Editing needs exactly one row, so the edit action is disabled for
							// zero or several selected rows.
							if(vRowIndeces.size()==1)
							{
								actionEditDriver.setEnabled(true);
							}
							else
								actionEditDriver.setEnabled(false);
						}
				        /******************************************************************************
				             RowDoubleClicked
				             Driver Table Row Double Click
				        ******************************************************************************/
				        public void RowDoubleClicked(int iRowIndex)
				        {
				        	// Sends the same command as the edit button, so both paths share the
				        	// one-row check in actionPerformed.
				        	This.actionPerformed(new ActionEvent(this, 0, EVENT_EDIT_DRIVER));
				        }  
		    		};

		// The returned column handles are kept for name lookups, setting Use flags and reading ids
		// by row.
		colName = driverTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Name");
		driverTable.AddColumn(WidgetLocale.Lookup("ClassFamily"), "DriverClassFamily");
		driverTable.AddColumn(WidgetLocale.Lookup("Class"), "DriverTypeFamily");
		colUse = driverTable.AddEditableColumn(WidgetLocale.Lookup("_COLNAME_USE_"), "Value");
		colIds = driverTable.AddHiddenColumn("");
		
		// -------------------------------------------------------------------------------------------
		// Create Components
		// -------------------------------------------------------------------------------------------

        JTextArea lbTextArea = new JTextArea();
			        
		// Replaces the font passed to the constructor with the row font from preferences; this
		// font is also handed to the popups opened later.
		DefaultFontPB = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
		
		lbTextArea.setFont(DefaultFontPB.deriveFont(Font.BOLD));
        lbTextArea.setLineWrap(true);
        lbTextArea.setWrapStyleWord(true);
        lbTextArea.setText(WidgetLocale.Lookup("_MISC_NOTE_OSDADDDRIVEROS_"));
        lbTextArea.setOpaque(false);
        lbTextArea.setEditable(false);
        
        // Row 0: the note text stretches across the panel width and takes no extra height.
        GridBagConstraints constraints3 = new GridBagConstraints();	

        constraints3.gridx			= 0;
        constraints3.gridy			= 0;
        constraints3.fill			= GridBagConstraints.HORIZONTAL;
        constraints3.anchor			= GridBagConstraints.NORTHEAST;
        constraints3.weightx		= 1;
        constraints3.weighty		= 0;		 
        constraints3.insets	        = new Insets(5,20,5,20);
				
		add(lbTextArea,constraints3);
		       
		// -------------------------------------------------------------------------------------------
		// Add Action Toolbar
		// -------------------------------------------------------------------------------------------
        JToolBar	toolbar = new JToolBar(JToolBar.HORIZONTAL);
        
		toolbar.setBorder(null);
		toolbar.setFloatable(false);
        toolbar.setMargin(new Insets(5,20,5,20));
	    toolbar.setRollover(true);	
	    
	    //create brand-new driver
	    AbstractAction actionAddDriver = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_CREATEDRIVER_"),
	    		IconTable.LoadImageIcon("osd/osddriver_create.png")) 
	    {
			public void actionPerformed(ActionEvent evt) 
			{
				This.actionPerformed(new ActionEvent(this, 0, EVENT_ADD_DRIVER));
			}
	    };	    
		actionAddDriver.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_CREATE_DRIVER_"));
		toolbar.add(actionAddDriver);
	    
		//edit driver
		actionEditDriver = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_EDITDRIVER_"),
	    		IconTable.LoadImageIcon("menus/properties.gif")) 
	    {
			public void actionPerformed(ActionEvent evt) 
			{
				This.actionPerformed(new ActionEvent(this, 0, EVENT_EDIT_DRIVER));
			}
	    };	    
	    actionEditDriver.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_EDIT_DRIVER_"));
	    toolbar.add(actionEditDriver);
		
	    //apply drivers by pre-define tag
		actionAddTag = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_ADDTAG_"),
	    		IconTable.LoadImageIcon("osd/ObjectTag.png")) 
	    {
			public void actionPerformed(ActionEvent evt) 
			{
				This.actionPerformed(new ActionEvent(this, 0, EVENT_ADD_TAG));
			}
	    };
	    
	    actionAddTag.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADD_BYTAG_"));
	    
	    toolbar.add(actionAddTag);        
	        
	    
		// Row 1 is shared: the toolbar anchors west and the unselect-all link below anchors east
		// in the same cell.
		GridBagConstraints constraints4 = new GridBagConstraints();	

		constraints4.gridx			= 0;
	    constraints4.gridy			= 1;
	    constraints4.fill			= GridBagConstraints.NONE;
	    constraints4.anchor			= GridBagConstraints.NORTHWEST;
	    constraints4.insets	        = new Insets(5,20,5,20);
	    constraints4.weightx		= 0.5;
	    constraints4.weighty		= 0;		 
    	add(toolbar,constraints4);	    
        
	    LinkActionLabel lalAll		= new LinkActionLabel(console, WidgetLocale.Lookup("_ACTION_UNSELECTALL_"), "unselect_all", Color.BLUE)
	    {
	        public void actionPerformed(ActionEvent evt)
	        {
	        	// Reload runs first and every flag is cleared afterwards, so the restored and
	        	// server-computed flags do not tick the rows again.
		        OSDDriverApplyListPanel.this.Reload();
	        	for(int i=0;i<driverTable.GetRowCount();i++)
	        		colUse.SetAt(false, i);
		        
	        }
	    };
	        
	    GridBagConstraints constraints5 = new GridBagConstraints();	
	    constraints5.gridx			= 0;
	    constraints5.gridy			= 1;
	    constraints5.fill			= GridBagConstraints.NONE;
	    constraints5.anchor			= GridBagConstraints.NORTHEAST;
	    constraints5.insets	        = new Insets(5,20,5,20);
	    constraints5.weightx		= 0.5;
	    constraints5.weighty		= 0;
        add(lalAll,constraints5);		       
        
		// Row 2: only the table has vertical weight, so it absorbs all extra height.
		GridBagConstraints constraints1 = new GridBagConstraints();	
 
        constraints1.gridx			= 0;
	    constraints1.gridy			= 2;
	    constraints1.fill			= GridBagConstraints.BOTH;
	    constraints1.anchor			= GridBagConstraints.NORTHWEST;
	    constraints1.weightx		= 1;
	    constraints1.weighty		= 1;		 
	    constraints1.insets	        = new Insets(5,20,40,20);
        add(driverTable.GetWidget(),constraints1);
	}

	/**
	 * Deletes one driver on the server; a nonzero result code shows the matching localized error,
	 * while a false PerformAction shows nothing.
	 */
	private void removeDriver(Integer driverId)
	{
		Hashtable ht = new Hashtable();
	
		ht.put("Id",driverId.toString());
		
			
		if (agent.PerformAction("OSDDeleteDriver", ht))
		{
			//check result code
			int iResult = agent.GetLatestResult();
			if(iResult!=0)
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"), OptionPane.ERROR_MESSAGE);
		}	
	}
	
	/**
	 * Sends only the differences between the baseline vecRowList and the table's current Use
	 * flags, pairing rows by index, so both lists must share one order and the current list may
	 * not be longer. Example: baseline flags for ids 5, 6, 7 are true, false, true and current
	 * flags are true, true, false; id 6 is added and id 7 removed. Returns true when nothing
	 * changed or every request succeeded.
	 */
	public boolean applyDrivers()
	{

		int i = 0;

		//用于保存原来的选择信息
		Vector listRow = new Vector();
		for(i=0;i<vecRowList.size();i++)
		{
			Vector vecCell = (Vector)vecRowList.elementAt(i);

			boolean bIsUsed = (Boolean)vecCell.elementAt(3);
			listRow.add(bIsUsed);	
		}
		
		// The current rows become the new baseline, so a second call without further edits finds
		// no difference.
		vecRowList.clear();
		vecRowList = driverTable.GetListRow();
		if(vecRowList!=null&&vecRowList.size()!=0)
		{
			Vector vecIdToBeAdded = new Vector();
			Vector vecIdToBeRemoved = new Vector();
			for(i=0;i<vecRowList.size();i++)
			{				
				Vector vecCell = (Vector)vecRowList.elementAt(i);

				boolean bIsUsed = (Boolean)vecCell.elementAt(3);
				boolean	bWasUsed = (Boolean)listRow.elementAt(i);
				
				Integer iId = (Integer)vecCell.elementAt(4);
				
				if(bIsUsed&&(!bWasUsed))
					vecIdToBeAdded.add(iId.toString());
				else if(bWasUsed&&(!bIsUsed))
					vecIdToBeRemoved.add(iId.toString());
				
			}
			
			Hashtable ht = new Hashtable();			
			// Ids travel as strings in a vector under DriverId, with the image id and type naming
			// the target.
			if(vecIdToBeAdded.size()>0)
			{
				ht.put("Id",iImageId.toString());
				ht.put("Type",Handler.OBJECTTYPE_OSDIMAGE);
				ht.put("DriverId",vecIdToBeAdded);
						
				// Additions are sent before removals, and the method returns false on the first
				// nonzero result code, so a failed add means no removal is attempted. When
				// PerformAction itself returns false, no dialog is shown and the method returns false.
				if (!agent.PerformAction("OSDAddDriver", ht))
					return false;
				else
				{
					//check result code
					int iResult = agent.GetLatestResult();
					if(iResult!=0)
					{
						OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"), OptionPane.ERROR_MESSAGE);
						return false;
					}
				}									
			}
						
			// The same table is reused; putting the three keys again replaces the values sent with
			// the add request.
			if(vecIdToBeRemoved.size()>0)
			{
				ht.put("Id",iImageId.toString());
				ht.put("Type",Handler.OBJECTTYPE_OSDIMAGE);
				ht.put("DriverId",vecIdToBeRemoved);
			
				if (!agent.PerformAction("OSDRemoveDriver", ht))
					return false;
				else
				{
					//check result code
					int iResult = agent.GetLatestResult();
					if(iResult!=0)
					{
						OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"), OptionPane.ERROR_MESSAGE);
						return false;
					}
				}				
			}			
		}

		return true;
	}

	/**
	 * Deletes every driver recorded in vecCreated, one request each; a nonzero result shows an
	 * error and the loop goes on. The list itself is left as it is.
	 */
	public void DeleteCreated()
	{
		if(vecCreated.size()==0||agent==null)
			return;

		Hashtable ht = new Hashtable();

		for(int i=0;i<vecCreated.size();i++)
		{
			ht.clear();
	
			ht.put("Id",((Integer)vecCreated.elementAt(i)).toString());

			if (agent.PerformAction("OSDDeleteDriver", ht)) 
			{
			    int iResult = agent.GetLatestResult();
			    if (iResult != 0)
			    	OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.ERROR_MESSAGE);				     			        
			}
		}
	}

	/**
	 * Always reports the list as valid.
	 */
	public boolean CheckDriverList()
	{
		return true;
	}
		
	/**
	 * Uses the same index-by-index comparison as applyDrivers but stops at the first differing
	 * flag and leaves the baseline untouched. An empty or missing current list counts as changed.
	 */
	public boolean IsDriverSelectionChanged()
	{
		int i;
	
		Vector listRow = new Vector();
		for(i=0;i<vecRowList.size();i++)
		{
			Vector vecCell = (Vector)vecRowList.elementAt(i);

			boolean bIsUsed = (Boolean)vecCell.elementAt(3);
			listRow.add(bIsUsed);	
		}
		
		driverTable.GetListRow();
		Vector vecCurrentRows = driverTable.GetListRow();
		if(vecCurrentRows!=null&&vecCurrentRows.size()!=0)
		{
			for(i=0;i<vecCurrentRows.size();i++)
			{				
				Vector vecCell = (Vector)vecCurrentRows.elementAt(i);

				boolean bIsUsed = (Boolean)vecCell.elementAt(3);
				boolean	bWasUsed = (Boolean)listRow.elementAt(i);
		
				Integer iId = (Integer)vecCell.elementAt(4);
				
				if(bIsUsed&&(!bWasUsed))
					return true;
				else if(bWasUsed&&(!bIsUsed))
					return true;		
			}
		}
		else 
			return true;
		return false;
	}
	public void Reload()
	{
		LoadData();
	}

	/**
	 * Assigning the agent reloads at once, which fills a table that was built without one.
	 */
	public void setAgent(AgentXmlProxy agent)
	{
		this.agent = agent;
		
		this.Reload();
	}

	public int GetRowCountPerPage()
	{
		return console.GetPreferenceInteger("NumRowsPerPage");
	}

	/******************************************************************************
	 GetCurrentBaseRowIndex
	 Get Current Base Row Index
	 ******************************************************************************/
	public int GetCurrentBaseRowIndex()
	{
		// Page number times page size; with page 1 and 25 rows per page the base index is 25.
		return (iCurrentPageNumber.intValue() * this.GetRowCountPerPage());
	}	
    /**
     * Changing the image reloads so the Use flags follow that image's drivers; id 0 skips the
     * image query, leaving only ticks carried over by LoadData.
     */
    public void setImageId(Integer imageId)
    {
    	iImageId = imageId;
    	
    	this.Reload();
    }
    
    public void setArchitecture( String strArchitecture){
    	// Reloads only when the filter text differs from the current one, so the same value does
    	// not trigger another round of agent calls.
    	if(!this.strArchitecture.equals(strArchitecture))
    	{
    		this.strArchitecture = strArchitecture;

    		this.Reload();
    	}
    }
    

    /**
     * Ticks every row whose hidden id, as a string, appears in vecDriverIds, then reloads;
     * LoadData keeps those ticks because it restores true flags. Vector.contains compares with
     * equals, so ids from the tag picker match only if they are held as strings.
     */
    private void CheckDriversFromTags()
    {
    	String emptyId = "0";

		String strId = "";
		for(int i=0;i<driverTable.GetRowCount();i++)
		{
			strId = colIds.GetAt(i).toString();
			
			if(vecDriverIds.contains(strId))
				colUse.SetAt(true, i);
		}
		
		this.Reload();
    }
    
	// get the action click event
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the command string; any other command does nothing.
		if(e.getActionCommand().equals(EVENT_ADD_DRIVER))
		{
			// An empty name aborts before any popup opens.
			String strName = OSDTools.CreateAutoName(console, agent, WidgetLocale.Lookup("_DB_NEW_DRIVER_"), "_OBJECTTYPE_OSD_DRIVER_");
			if(strName.length()==0)
				return;
			
			OSDDriverEditPopup editDriverPopup = new OSDDriverEditPopup(console,
					DefaultFontPB,
					agent,
					WidgetLocale.Lookup("_OSDW_SELECT_CREATEDRIVER_"),
					strArchitecture,
					strName,
					Handler.DRIVER_OSD_DISPLAYOTHER, true, false);
			editDriverPopup.setVisible(true);
            
			// The result is read right after setVisible returns; the popup may already have
			// created the driver, so on cancel a nonzero id is deleted again.
			Integer iId = editDriverPopup.getDriverId();
			
			if(editDriverPopup.isCancelClicked())
			{
				//remove create one
				if(iId!=0)
					this.removeDriver(iId);
				
				return;
			}
			
			String strDriverName	= editDriverPopup.getDriverName();
			String strDriverType	= editDriverPopup.getDriverType();
			
			Vector vecCellData = new Vector();
			vecCellData.add(strDriverName);
				
			vecCellData.add(WidgetLocale.Lookup(strDriverType));
				
			vecCellData.add(true);
			vecCellData.add(iId);						
			
			vecRowList.add(vecCellData);
			
			// The id is recorded even if the user never applies, so DeleteCreated can still remove
			// the driver.
			vecCreated.add(iId);			
			
		    this.LoadData();

		    if(!editDriverPopup.isCancelClicked())
			{    
		    	String strName2 = editDriverPopup.getDriverName();
		    	
		    	int i=0;
			    // Finds the new driver by name; for duplicate names the first match wins, and if
			    // the filter hides it nothing is selected or ticked.
			    for(i=0;i<this.driverTable.GetRowCount();i++)
		    	{
		    		String strTmp = (String)colName.GetAt(i);
		    		if(strTmp.equals(strName2))
		    			break;
		    	}
			    
			   if(i==this.driverTable.GetRowCount())
				   return;
			   this.driverTable.SetRowSelectionInterval(i, i);
			   // The baseline from the reload has this row unticked unless the image already uses
			   // it, so applyDrivers treats the tick as an addition.
			   colUse.SetAt(true, i);			    
			}        
		}
		else if(e.getActionCommand().equals(EVENT_EDIT_DRIVER))
		{
			Vector vecRow = new Vector();
			Vector vecSelections = this.driverTable.GetSelectedRows();
	    	int intRowsSelected	= this.driverTable.GetSelectedRowCount();
	        
	        if(intRowsSelected==0||intRowsSelected>1)
	        	return;
	        
	        // The selected index is looked up in vecRowList, so that list must line up with the
	        // table's rows; index 4 is the driver id.
	        Integer iId = (Integer)( ((Vector)vecRowList.elementAt((Integer)vecSelections.elementAt(0))).elementAt(4));

	        // Only drivers created in this panel skip the warning; any answer other than NO_OPTION
	        // goes on to the editor.
	        if(!vecCreated.contains(iId))
	        {
		        int iResult = OptionPane.ShowConfirmDialog(
		        		console, 
		        		WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
		        		WidgetLocale.Lookup("_WARNING_OSD_CHANGES_IRREVERSIBLE_"), 
		        		OptionPane.WARNING_MESSAGE); 
		        if(iResult==OptionPane.NO_OPTION)
		    		return;	
	        }
			
			OSDDriverEditPopup editDriverPopup = new OSDDriverEditPopup(console,
					DefaultFontPB,
					agent,
					WidgetLocale.Lookup("_OSDW_SELECT_EDITDRIVER_"),
					iId.intValue(),
					strArchitecture,
					"",
					Handler.DRIVER_OSD_DISPLAYOTHER, true, false, null);
			editDriverPopup.setVisible(true);
			
	        // Reloads before reselecting because the edit may have renamed the driver; the row is
	        // found again by the name the popup returns.
	        this.LoadData();
	        
	        if(!editDriverPopup.isCancelClicked())
			{
	        	String strName2 = editDriverPopup.getDriverName();
	        	
	        	int i=0;
	        	for(i=0;i<this.driverTable.GetRowCount();i++)
	        	{
	        		String strTmp = (String)colName.GetAt(i);
	        		if(strTmp.equals(strName2))
	        			break;
	        	}
	        	
	        	if(i==this.driverTable.GetRowCount())
	        		return;
	        	this.driverTable.SetRowSelectionInterval(i, i);
			}
		}
		else if(e.getActionCommand().equals(EVENT_ADD_TAG))
		{
			OSDTagListPopup tagListPopup = new OSDTagListPopup(console, DefaultFontPB, agent, "_OSDW_SELECT_DRIVER_TAGS_");
			tagListPopup.setVisible(true);
			
			// Only an OK replaces the stored tag ids; the previous vector is cleared before it is
			// replaced.
			if(tagListPopup.isOkClicked())
			{
				vecDriverIds.clear();
				vecDriverIds = tagListPopup.GetDriverIdsFromSelectedTags();
				
				this.CheckDriversFromTags();
			}
		}
	}	
}
