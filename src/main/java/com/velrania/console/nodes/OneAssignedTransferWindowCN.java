package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Console node for one transfer window assignment to a device group. It shows a paged table of the
 * devices with their assignment status and two charts of status counts, with unassign, activate
 * and reassign actions on the selected rows.
 */
public class OneAssignedTransferWindowCN extends ConsoleNodeAssign implements ActionListener
{
	private String strCapability; //To check Capabilities
	private Integer iAssignId; //Id of the Assignment ...
	private Integer iTransferWindowId; //Id of the Transfer Window, which is assigned to ...
	private Integer iDeviceGroupId; //Id of the Device Group assigned ...
	private String strAssignObject;
	private String strObjectType;
	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable tableDevice;
	private ConsolePaneChart paneBarChart;
	private ConsolePaneChart panePieChart	;
	private DataColumn colDevice;
	private DataColumn colStatus;
	private DataColumn colDeviceId;
	private DataColumn colAssignId;
	private DataColumn colIcon;
	private Vector vecStatus;
	private JPanel StatusPanel;
	private JComboBox comboMode;
	private Vector vecStatusFilter;
	private Integer iStatusViewMode;
	private ActionItem actionUnassign;
    private ActionItem actionActivate;
    private ActionItem actionReassign;
	
	/**
	 * Commands not matched in actionPerformed go to ConsoleNodeAssign, so these values must not
	 * equal commands the superclass handles.
	 */
	public static final String EVENT_COMBO_CHANGED = "event_combo_changed";
	public static final String EVENT_UNASSIGN_DEVICE = "event_unassign_device";
	public static final String EVENT_ACTIVATE_TRANSFERWINDOW = "event_activate_transferwindow";
	public static final String EVENT_REASSIGN_TRANSFERWINDOW = "event_reassign";
	
	//constructor
	public OneAssignedTransferWindowCN(ConsoleNodeServices cons, String strName, Integer iAssignId, 
			Integer iTransferWindowId, Integer iDeviceGroupId, String strObjectType)
	{
		super(strName, cons, false);
		this.consoleNodeServices = cons;
		this.iAssignId = iAssignId;
		this.iTransferWindowId = iTransferWindowId;
		this.iDeviceGroupId = iDeviceGroupId;
		this.strObjectType = strObjectType;
		strCapability = Handler.DB_CAPABILITY_TWASSIGN;
		strAssignObject = Handler.OBJECTTYPE_TWDEVICEASSIGNS;
		
		
		//ActionItem Unassign Device:
		this.actionUnassign = new ActionItem("_ACTION_UNASSIGNDEVICE_TRANSFERWINDOW_", "_TOOLTIP_UNASSIGNDEVICE_TRANSFERWINDOW_", "menus/unlink.png", EVENT_UNASSIGN_DEVICE, this, 2);
		
		//ActionItem Activate TransferWindow
		this.actionActivate = new ActionItem("_ACTION_ACTIVATE_TRANSFERWINDOW_", "_TOOLTIP_ACTIVATE_TRANSFERWINDOW_","menus/activate.png", EVENT_ACTIVATE_TRANSFERWINDOW, this, 2);
		
		//ActionItem Reassign 
		this.actionReassign = new ActionItem("_ACTION_REASSIGN_TRANSFERWINDOW_", "_TOOLTIP_REASSIGN_TRANSFERWINDOW_", "menus/evaluate.png", EVENT_REASSIGN_TRANSFERWINDOW, this, 2);
	} //Constructor
	
	
	public String GetOnlineHelpID()
	  {
	    return "assobjs/con_dgs_dg";
	  }
	
	
	public Component NodeSelected()
	{
		return super.NodeSelected();
	}
	
	public void NodeDeselected()
	{
		super.NodeDeselected();
	}
	
	
	//Define all Panes and Actions
	public void FinishInitialisation()
	{
		//Anonymous definition of the ConsolePaneDataTable:
		tableDevice = new ConsolePaneDataTable (null, GetConsole(),"PersistencyGroupAssigned", true){
			public void Reload()
			{
				//remove data of the table and the trees first
				RemoveAllRows();
				// Child tree nodes are cleared before fetching, so super.Reload rebuilds them from
				// the new rows.
				OneAssignedTransferWindowCN.this.RemoveAllChildNode();
				
				//get the data
				Vector vectRows = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
				AddListRow (vectRows); //add the vector of vectors of row data
			
				//reload tree structure
				super.Reload();
			}
			
			
			public Vector GetData(Integer iOffset, Integer iCount, boolean bInitializeIcons)
			{
				Vector vectDataRows = new Vector(); //Vector of rows, showed in the table
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				// Reset on every call, so vecStatus only ever holds the untranslated statuses of
				// the latest page, in row order.
				vecStatus = new Vector();
				
				//construct sort attributes:
				String strOrder = (String) vecStatusFilter.elementAt(iStatusViewMode.intValue());
				String strAttributes = "";
				// An empty filter sorts by the column's internal name only. Otherwise the status
				// constant is appended after a comma, giving "<sort name>,<status>".
				if (strOrder.length() == 0) strAttributes = tableDevice.GetSortingInternalName();//only sort name
				else strAttributes = tableDevice.GetSortingInternalName()+","+strOrder;//sort name and status
				
				
				//construct hashtable with all request parameters:
				Hashtable args = new Hashtable();
				// Asks for the devices under this assignment. GetValues asks the same object for
				// its status counts through another relation.
				args.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TWGROUPASSIGNS);//Type Of object which children we search
				args.put(Handler.DB_PARAM_OBJECTID, iAssignId); //ID of this object
				args.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_TWGROUPCHILDREN); //Relation which we need
				
				args.put("SortAttr", strAttributes);
				args.put("SortOrder", tableDevice.GetSortingOrder());
				
				args.put("Offset", iOffset);
				args.put("Count", iCount);
				
				
				//execute Action and get a list of Child-Objects
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, args))
				{
					Vector vectTotal = proxy.GetFieldAsVector("Total");
					//if the total number of devices is given
					if (vectTotal != null)
					{
						// The total is the first element of its field. If the reply has no Total,
						// the previous line count is kept.
						Integer iTotal = (Integer) vectTotal.elementAt(0);
						tableDevice.SetTotalLineCount(iTotal);
					}
					//get the data
					Vector vectAttrs = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);//values
					if (vectAttrs != null)
					{
						for (int i = 0; i < vectAttrs.size(); i++)
						{
							Hashtable hashRow = (Hashtable)vectAttrs.elementAt(i); //get RowData
							Vector vectRow = new Vector(); //Create each data row as a Vector
							
							//Get all attributes
							String strDeviceName = (String) hashRow.get(Handler.DB_PARAM_DEVICENAME);
							Integer iDeviceId = (Integer)hashRow.get(Handler.DB_PARAM_OBJECTID);
							
							//Translate the status
							String strStatus = (String)hashRow.get(Handler.DB_PARAM_STATUS);
							
							Integer iAssgnId = (Integer) hashRow.get(Handler.DB_PARAM_ASSIGNID);
							
							vectRow.add(strDeviceName);
							// The status is stored translated. Every later status comparison, in
							// GetRowIcon and ActivateTransferWindow, must compare against
							// WidgetLocale.Lookup of the constant, never the raw constant.
							vectRow.add(WidgetLocale.Lookup(strStatus));
							
							String strCreationTime = DateTools.FormatAs((String)hashRow.get("_DB_ATTR_CREATETIME_"), GetConsole());
							vectRow.add(strCreationTime);
							
							// The three trailing values feed the hidden columns read back through
							// colDeviceId, colAssignId and colIcon. Without bInitializeIcons the
							// rows carry only the three visible values and vecStatus stays empty.
							if (bInitializeIcons)
							{
								vecStatus.add(strStatus);
								vectRow.add(iDeviceId);
								vectRow.add(iAssgnId);
								vectRow.add((String)hashRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
							}
							
							vectDataRows.add(vectRow);
						}
					}
				}
				
				//Don't need it longer:
				proxy = null;
				
				return vectDataRows;
			}
			
			
			/**
			 *Overwritten from Class Data Table:
			 *Set Menu-Actions 
			 */
			public Vector GetActionLayer(int iLayer)
			{
				Vector vectActions = new Vector();
				
				//Add Action on the Selection, if there is any
				if (iLayer == DynamicActions.ZONE_TABLE_MISC)
				{
					vectActions.add(actionUnassign);
					vectActions.add(actionActivate);
					vectActions.add(actionReassign);
				}
				return vectActions;
			}
			
			public Integer GetRowObjectId(int iRow)
			{
				return (Integer)colDeviceId.GetAt(iRow);
			}
			
			public String GetRowObjectType(int iRow)
			{
				return Handler.OBJECTTYPE_DEVICE;
			}
			
			public String GetRowObjectName(int iRow)
			{
				return (String)colDevice.GetAt(iRow);
			}
			public ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}
			public ImageIcon GetRowIcon(int iRow, int iColumn)
			{
				ImageIcon ii = new ImageIcon();
				String strColName = GetColumnName(iColumn);
				//If current colum is the device column, we get the device icon
				if (strColName.equals(WidgetLocale.Lookup("_COLNAME_DEVICE_")))
				{
					ii = GetRowIcon(iRow);
				}
				//proper icon to display for the assignment status
				else if (strColName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
				{
					Object objStatus = GetValueAt(iRow, iColumn);
					// A missing status gives no icon at all rather than an empty one.
					if (objStatus == null) 
						return null;
					
					String s = objStatus.toString();
					
					if (s.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNOK)) ||
							s.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK)))
						ii = IconTable.LoadImageIcon("or/status_success.gif");
					else if(s.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))  ||
							s.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)) ||
							s.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
						ii = IconTable.LoadImageIcon("or/status_initial.gif");
					else if (s.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)))
						ii = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
					else
						ii = IconTable.LoadImageIcon("or/status_processing.gif");
				}
				else 
					ii = IconTable.LoadImageIcon("noIcon");
				
				return ii;
			} // GetRowIcon
			
			/** 
			 * returns true, if Data can be searched
			 */
			public boolean CanSearch()
			{
				return false;
			}
			
			/**
			 * return true if selected rows from Table can be deleted
			 */
			public boolean CanDestroySelection()
			{
				return false;
			}
			/**
			 * return true if selected rows from Table can be edited
			 */
			public boolean CanEditSelection()
			{
				return false;
			}
			/**
			 * return true if selected rows from Table can be cut
			 */
			public boolean CanCutSelection()
			{
				return false;
			}
			
			/**
			 * return true if rows can be pasted into the Table
			 */
			public boolean CanPaste()
			{
				return false;
			}
			/**
			 * return true if selected rows from Table can be copied
			 */
			public boolean CanCopySelection()
			{
				return false;
			}
		}; //anonymous class definition
		
		//add Auto Refresh to tableDevice
		tableDevice.SetIsAutoRefresh(true);
		tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
		
		tableDevice.SetVisibilityOfColumnControl(true);
		
		
		//add a Bar Chart pane:
		paneBarChart = new ConsolePaneChart(consoleNodeServices, "Bar Chart"){
			// Size 5 matches the five slots GetValues writes. If the server returns no values, the
			// arrays keep their previous contents, which start as null labels and 0.0.
			String strValueName[] = new String[5];
			double dV[] = new double[5];
			
			protected void GetDataToDisplay()
			{
				OneAssignedTransferWindowCN.this.GetValues(strValueName, dV);
			}//GetDataToDisplay
			
			protected void DisplayData()
			{DrawChart(strValueName, dV, true, "AssignedObjects", "");}//DisplayData

			public Vector GetActionLayer(int iLayer)
			{return new Vector();}//GetActionLayer
		};
		
		//Add Auto Refresh
		paneBarChart.SetIsAutoRefresh(true);
		paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
		
		
		/** 
		 * If user double clicks on a value, 
		 * we get the corresponding value,
		 * we select the corresponding value from the combo and
		 * we return to the tabulated view. 
		 */
	    paneBarChart.AddMouseListener(
	    		new MouseInputAdapter(){
	    			public void mouseClicked(MouseEvent e)
	    			{
	    				if (e.getClickCount() == 2)
	    				{
	    					String strValue = paneBarChart.CheckSelection(e);
	    					if (!strValue.equals(""))
	    					{
	    			    		// The clicked label was built by WidgetLocale.Lookup of the same
	    			    		// GRPCHLDSTATUS constants used for the combo items, so it selects
	    			    		// the matching view mode. The selection fires EVENT_COMBO_CHANGED,
	    			    		// which reloads the table.
	    			    		comboMode.setSelectedItem(strValue);
	    						// Pane 0 is the device table, added first by AddPane.
	    						GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
	    					}
	    				}
	    			}
	    		}//MouseInputAdapter()
	   	); //add the listener to the chartPanel

		
		//add a Pie Chart pane:
		panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart"){
			// Same five-slot layout as the bar chart, filled by the same GetValues call.
			String strValueName[] = new String[5];
			double dV[] = new double[5];
			
			protected void GetDataToDisplay()
			{
				OneAssignedTransferWindowCN.this.GetValues(strValueName, dV);
			}//GetDataToDisplay
			
			protected void DisplayData()
			{DrawChart(strValueName, dV, true, "AssignedObjects", "");}//DisplayData

			public Vector GetActionLayer(int iLayer)
			{return new Vector();}//GetActionLayer
		};
		//Add Auto Refresh
		panePieChart.SetIsAutoRefresh(true);
		panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
		
		/** 
		 * If user double clicks on a value, 
		 * we get the corresponding value,
		 * we select the corresponding value from the combo and
		 * we return to the tabulated view. 
		 */
	    panePieChart.AddMouseListener(
	    		new MouseInputAdapter(){
	    			public void mouseClicked(MouseEvent e)
	    			{
	    				if (e.getClickCount() == 2)
	    				{
	    					String strValue = panePieChart.CheckSelection(e);
	    					if (!strValue.equals(""))
	    					{
	    			    		comboMode.setSelectedItem(strValue);
	    						GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
	    					}
	    				}
	    			}
	    		}//MouseInputAdapter()
	   	); //add the listener to the chartPanel

	    

		
		//defines the default columns
		colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"),Handler.DB_PARAM_DEVICENAME);
		colStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),Handler.DB_PARAM_STATUS);
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
		colDeviceId = tableDevice.AddHiddenColumn( "");
		colAssignId = tableDevice.AddHiddenColumn("");
		colIcon = tableDevice.AddHiddenColumn("");
		
		//Calculate number of rows per page according to the actual size of the window
		tableDevice.SetupPaging();
		
		
		
	    //Create the view mode panel with its label and combo box
	    StatusPanel = new JPanel();
	    StatusPanel.setLayout(new GridBagLayout());
	    
	    JLabel labelMode = new JLabel();
	    labelMode.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
	    labelMode.setFont(DefaultFontCN);
	    GridBagConstraints c = new GridBagConstraints();
	    c.gridx = 0;
	    c.gridy = 0;
	    
	    
	    comboMode =new JComboBox();
	    // GetData reads vecStatusFilter and iStatusViewMode, so the table must not load data
	    // before both are set here.
	    vecStatusFilter = new Vector();
	    comboMode.setFont(DefaultFontCN);
	    comboMode.setEditable(false);
	    
	    //Fill up the combo box with the possible favorite states to see
		comboMode.addItem(WidgetLocale.Lookup("_MISC_ASSIGNMENT_VIEWMODE_ALL_"));
		vecStatusFilter.add("");
		comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
		vecStatusFilter.add(Handler.STATUS_ASSIGNPAUSED);
		comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING));
		vecStatusFilter.add(Handler.STATUS_ASSIGNWAITING);
		comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT));
		vecStatusFilter.add(Handler.STATUS_ASSIGNSENT);
		comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK));
		vecStatusFilter.add(Handler.STATUS_ASSIGNOK);
		comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER));
		vecStatusFilter.add(Handler.STATUS_IMPOSSIBLESENDING);
		// Items and selection are set before the listener is registered, so filling the combo does
		// not trigger a reload. iStatusViewMode must start at this same index.
		comboMode.setSelectedIndex(0);
		iStatusViewMode = new Integer(0);
		
	    comboMode.setActionCommand(EVENT_COMBO_CHANGED);
	    comboMode.addActionListener(this);
	    comboMode.setUI(new MetalComboBoxUI());
	    GridBagConstraints c1 = new GridBagConstraints();
	    c1.gridx=1; c1.gridy=0;
	    c1.insets = new Insets(5,5,5,5);
	    
	    StatusPanel.add(labelMode,c);
	    StatusPanel.add(comboMode,c1);
	    tableDevice.SetHeadingPanel(StatusPanel);
		
		//Add all the panes
	    AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_",0);
		AddPane(paneBarChart,"_TABNAME_BARCHART_",1);
		AddPane(panePieChart,"_TABNAME_PIECHART_",2);
	} //FinishInitialisation
	
	/**For the graphic, get the list of the values with which we will construct the tables*/
	public void GetValues(String strValueName[], double dV[])
	{
		AgentXmlProxy proxy = consoleNodeServices.GetAgentProxy(true, false);
		//construct hashtable with all request parameters:
		Hashtable args = new Hashtable();
		args.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TWGROUPASSIGNS);//Type Of object which children we search
		args.put(Handler.DB_PARAM_OBJECTID, iAssignId); //ID of this object
		args.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_TWGROUPCHILDSTATUS); //Relation which we need

		
		//execute Action
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, args))
		{			
			//get the data
			Vector vectAttrs = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vectAttrs != null)
			{
				// Only the first value row is read, and it must hold all five counters as Integer
				// objects.
				Hashtable vectValue = (Hashtable)vectAttrs.elementAt(0); //get RowData
				// Index order 0 to 4 (paused, waiting, sent, assigned OK, other) follows combo
				// items 1 to 5, so chart value i corresponds to combo index i+1.
				strValueName[0] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED);
				dV[0] = ((Integer)vectValue.get(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED)).doubleValue();
				strValueName[1] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING);
				dV[1] = ((Integer)vectValue.get(Handler.GRPCHLDSTATUS_ATTR_NBWAITING)).doubleValue();
				strValueName[2] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT);
				dV[2] = ((Integer)vectValue.get(Handler.GRPCHLDSTATUS_ATTR_NBSENT)).doubleValue();
				strValueName[3] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK);
				dV[3] = ((Integer)vectValue.get(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK)).doubleValue();
				strValueName[4] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER);
				dV[4] = ((Integer)vectValue.get(Handler.GRPCHLDSTATUS_ATTR_NBOTHER)).doubleValue();
			}
		}
		proxy = null;	
	}//GetValues
	
	/**
	 * Used to catch the Action performed on this Node (like the view mode combo
	 * or the context menu actions)
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{	
		String strSemiActivation = GetConsole().GetPreference("UnassignActivation");
		//////combo have changed event
		if (actionEvent.getActionCommand().equals(EVENT_COMBO_CHANGED))
		{
			Integer iIndex = new Integer(comboMode.getSelectedIndex());
			// The combo fires an action even when the same item is selected again, for example by
			// a repeated double-click on a chart. Comparing indices avoids a needless reload.
			if (iIndex.intValue()!= iStatusViewMode.intValue())
			{
				iStatusViewMode = iIndex;
				tableDevice.Reload(); //reload the table
				paneBarChart.InvalidateData();
				panePieChart.InvalidateData();
			}
		}
	    else if (actionEvent.getActionCommand().equals(EVENT_UNASSIGN_DEVICE))
	    {
	    	//Check user capabilities, if ok, continue
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											 WidgetLocale.Lookup("_ERRORCODE_12_"),
											 OptionPane.ERROR_MESSAGE);
				return;
			}
			//get Semi-Automatic activation
			if (strSemiActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_"))
			{
				int iValue = OptionPane.ShowConfirmDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
						WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"), OptionPane.QUESTION_MESSAGE);
				// The answer is stored and the admin preferences saved before the unassign
				// confirmation below, so it persists even if that confirmation is declined.
				if (iValue == OptionPane.YES_OPTION)			
					GetConsole().SetPreference("SemiAutomaticActivation", "1");
				else
					GetConsole().SetPreference("SemiAutomaticActivation", "0");
				GetConsole().SendAllAdminPrefToDb();//Save Admin-Preferences back to the DB
			}
			//get all the selected rows
			Vector vecRows = tableDevice.GetSelectedRows();
			Integer iDevId;
			boolean isWriteRequest = true;
			int nbNoRight = 0;
			int iConfirm = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
					WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"), OptionPane.QUESTION_MESSAGE);
			// Any answer other than 1 skips the loop, but the table is still reloaded.
			if (iConfirm == OptionPane.YES_OPTION)
			{
				for (int i = 0; i<vecRows.size(); i++)
				{
					Integer iRow = (Integer)vecRows.elementAt(i);//get the current row Index
					iDevId = (Integer)colDeviceId.GetAt(iRow);
					//Check if user has Assign right on Device
					isWriteRequest = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), iDevId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN);
					
					if (isWriteRequest)
					{
						// With bFlag true, ChangeStatus ignores iRow and writes the status to this
						// transfer window's group assignment for iDeviceGroupId. The same object
						// is therefore written once per permitted row.
						ChangeStatus(iRow, Handler.STATUS_UNASSIGNPAUSED, EVENT_UNASSIGN_DEVICE, true);
					}
					else nbNoRight++;//increment the errors
				}
			}
			//if we have at least one assign we don't have the rights for
			if (nbNoRight != 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
										OptionPane.ERROR_MESSAGE);
			}
			tableDevice.Reload(); //reload the table
	    }
	    else if (actionEvent.getActionCommand().equals(EVENT_ACTIVATE_TRANSFERWINDOW))
	    {
	    	//Check user capabilities, if ok, continue
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											 WidgetLocale.Lookup("_ERRORCODE_12_"),
											 OptionPane.ERROR_MESSAGE);
				return;
			}
	    	ActivateTransferWindow();
	    }
	    else if (actionEvent.getActionCommand().equals(EVENT_REASSIGN_TRANSFERWINDOW))
	    {
	    	//Check user capabilities, if ok, continue
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											 WidgetLocale.Lookup("_ERRORCODE_12_"),
											 OptionPane.ERROR_MESSAGE);
				return;
			}
			//get all the selected rows
			Vector vecRows = tableDevice.GetSelectedRows();
			Integer iDevId;
			boolean isWriteRequest = true;
			int nbNoRight = 0;
			// Each selected row's own device assignment is set to STATUS_REASSIGNWAITING. The
			// table is reloaded only after the loop, so the row indices stay valid throughout.
			for (int i = vecRows.size()-1; i>=0; i--)
			{
				Integer iRow = (Integer)vecRows.elementAt(i);//get the current row Index
				iDevId = (Integer)colDeviceId.GetAt(iRow);
				//Check if user has Assign right on Device
				isWriteRequest = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), iDevId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN);
				
				if (isWriteRequest)
				{
					Hashtable attrs = new Hashtable();
					attrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
					//Set Attributes to the Server
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow.intValue()), strAssignObject, attrs, GetConsole());
				}
				else nbNoRight++;//increment the errors
			}
			//if we have at least one assign we don't have the rights for
			if (nbNoRight != 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
										OptionPane.ERROR_MESSAGE);
			}
			tableDevice.Reload(); //reload the table
	    }
		else //for all the other actions
		{   //call the ConsoleNodeAssign Action Performed method
			super.actionPerformed(actionEvent); 
		}
		
	}//action Performed
	
	 /**
	  * Returns 0 when nothing is written: no write right on the transfer window, no related group
	  * matching iDeviceGroupId, or no assign right on that group. Otherwise it returns the result
	  * of SetAttributes. A refused right shows a dialog on every call, so a loop over rows can
	  * show it several times.
	  */
	 private int ChangeStatus (int iRow, String strStatus, String strEvent, boolean bFlag)
	 {
		 AgentXmlProxy proxy = GetConsole().GetAgentProxy(); 
		 int i = 0;
		 boolean isWriteRequest = ObjectTools.CheckAdminAccess(iTransferWindowId, Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), Handler.CAPOPERATION_WRITE);
		 
		 //If user has write access on the Transfer Window we will change the status
		 if (isWriteRequest)
		 {
			if (bFlag)
			{
				Hashtable args = new Hashtable();
				args.put(Handler.DB_PARAM_OBJECTID, iTransferWindowId); //ID of this object
				args.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TRANSFERWINDOW);
				args.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_TWGROUP); //Relation which we need
				//execute get Relation List
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, args))
				{
					Vector vectAttrs = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);//values
					if (vectAttrs != null)
					{
						for (int j=0; j<vectAttrs.size(); j++)
						{
							//loop on the related Device Groups
							Hashtable hRows = (Hashtable)vectAttrs.elementAt(j);
							Integer iObjId = (Integer)hRows.get(Handler.DB_PARAM_OBJECTID);
							// Only the relation entry for this assignment's device group is
							// changed, and the loop returns on the first match.
							if (iObjId.equals(iDeviceGroupId))
							{
								//Check Assign right on the Device Group of this Assignment
								boolean isOk = ObjectTools.CheckAdminAccess(iTransferWindowId, Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(),
																				iObjId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN);
								if (isOk)
								{
									Integer iAssId = (Integer)hRows.get(Handler.DB_PARAM_ASSIGNID);
									Hashtable attrs = new Hashtable();
									attrs.put(Handler.DB_PARAM_STATUS, strStatus);
									//Set Attributes to the Server
									i = ObjectTools.SetAttributes(iAssId, Handler.OBJECTTYPE_TWGROUPASSIGNS, attrs, GetConsole());
									return i;
								}
								else
								{
									OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
																			   WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
																			   OptionPane.ERROR_MESSAGE);
									return i;
								}
							}
						}
					}
				}
			}
			else
			{
				// Without bFlag, only this row's device assignment, taken from the hidden assign
				// id column, is written.
				Hashtable attrs = new Hashtable();
				attrs.put(Handler.DB_PARAM_STATUS, strStatus);
				i = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), strAssignObject, attrs, GetConsole());
				proxy = null;
			}
		 }
		 //otherwise we only report the error
		 else
		 {
			 OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
												WidgetLocale.Lookup("_ERRORCODE_12_"),
												OptionPane.ERROR_MESSAGE);
			 		  
		 }
		 return i;
	 }//ChangeStatus
	 
	 /**
	  * This method does not check strCapability itself; actionPerformed does so before calling it.
	  * Only paused statuses change: assign, unassign and update paused move to their waiting
	  * states. Any other status is left as is and not counted as an error.
	  */
	 public void ActivateTransferWindow()
	 {
	 //get all the selected rows
		Vector vecRows = tableDevice.GetSelectedRows();
		Integer iDevId;
		String strDevStatus;
		boolean isWriteRequest = true;
		int nbNoRight = 0;
		for (int i = vecRows.size()-1; i>=0; i--)
		{
			Integer iRow = (Integer)vecRows.elementAt(i);//get the current row Index
			iDevId = (Integer)colDeviceId.GetAt(iRow);
			strDevStatus = (String)colStatus.GetAt(iRow);
			//Check if user has Assign right on Device
			isWriteRequest = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), iDevId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN);
			
			if (isWriteRequest)
			{
				// colStatus holds translated text, hence the Lookup.
				if (strDevStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
				{
					ChangeStatus(iRow, Handler.STATUS_ASSIGNWAITING, EVENT_ACTIVATE_TRANSFERWINDOW, false);
				}
				else if (strDevStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
				{
					ChangeStatus(iRow, Handler.STATUS_UNASSIGNEDWAITING, EVENT_ACTIVATE_TRANSFERWINDOW, false);
				}
				else if (strDevStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
				{
					ChangeStatus(iRow, Handler.STATUS_UPDATEWAITING, EVENT_ACTIVATE_TRANSFERWINDOW, false);
				}
			}
			else nbNoRight++;//increment the errors
		}
		//if we have at least one assign we don't have the rights for
		if (nbNoRight != 0)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
										OptionPane.ERROR_MESSAGE);
		}
		tableDevice.Reload(); //reload the table
	 }//ActivateTransferWindow
	 
	 /**
	  * Returns the name of the parent tree node
	  */
	 public String GetEntryName()
	 {
	    // Requires the node to be attached under a parent tree node.
	    return GetJTreeNode().getParent().toString();
	 } //GetEntryName
	 
	 /**
	  * Get the Id at this Node
	  *
	  * @return Id based on iAssignId
	  */
	  public Integer GetObjectId()
	  {
	    // The node's id is the assignment id, not the transfer window id.
	    return iAssignId;
	  }
	  
	  public String GetObjectType()
	  {
	    return strObjectType;
	  }
	 
	 
	 /**
	  * @param iLevel int, deepness 
	  * @return String, the type of the assigned objects
	  */
	  protected String GetAssignObjectType(int iLevel)
	  {
	    // iLevel is ignored; the assigned objects are always devices.
	    return Handler.OBJECTTYPE_DEVICE;
	  }
	 
	  public boolean CanDestroyNode (){return false;}
} //OneAssignedTransferWindowCN
