/*
 * Shows the devices that a monitored object reaches through one device group assignment, with a
 * status filter, bar and pie charts of status counts, and actions that change assignment statuses.
 * FinishInitialisation builds the table, the charts, the view-mode combo and the three panes, so
 * it must run before any reload or action. A table Reload calls GetAssignement, which fetches one
 * page of children of assignment iAssignId, filtered by the combo's status. Each chart calls
 * GetValues for five status counts. actionPerformed handles combo changes and the unassign,
 * activate and reassign actions, which write statuses through ChangeStatus or
 * ObjectTools.SetAttributes and then reload. The shared flag fNodeSelected makes the first load
 * after selection run a license check.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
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

// this node should be only used thru DeviceGroup node : its actions will directly affect parent node
// ie if status update in this node, it will be updated in group
public class OneAssignedMonitoredObjectCN extends ConsoleNodeAssign implements ActionListener {
	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable tableDevice;
	/**
	 * Id of the group assignment this node stands for; it is the object id in both agent queries
	 * and the value GetObjectId returns.
	 */
	private Integer	iAssignId;
	/**
	 * Monitored object whose write right ChangeStatus checks and whose group relations it
	 * searches.
	 */
	private Integer iMonitoredObjectId;
	/**
	 * Device group id that ChangeStatus matches against the monitored object's group relation
	 * rows.
	 */
	private Integer iDeviceGroupId;	
	/**
	 * Object type used when a status is written directly on a row's own assignment.
	 */
	private String	strAssignObject;
	private String	strObjectType;
	private String strSmallIcon;
	private JComboBox comboMode;
	/**
	 * Index of the selected combo item, and so also an index into vecStatusFilter; compared in
	 * actionPerformed to skip reloads when the selection has not changed.
	 */
	private Integer	iStatusViewMode;
	/**
	 * Holds one entry per combo item at the same index: an empty string for the "all" item, then a
	 * status code for each other item.
	 */
	private Vector	vecStatusFilter; // status filter for each view mode
	private	JPanel	StatusPanel;
	/**
	 * Rebuilt on every GetAssignement call with one raw status code per fetched row, in row order.
	 */
	private	Vector	vecStatus;
	
    private DataColumn colDevice;
    private DataColumn colStatus;
    private DataColumn colDeviceId;
    private DataColumn colAssignId;
    private DataColumn colIcon;
	
    /**
     * Both charts read their data through GetValues; a double-click on either one sets the combo
     * to the clicked status.
     */
    private ConsolePaneChart paneBarChart;
    private ConsolePaneChart panePieChart;
    
	private	String			strCapability;

    /**
     * The three action items pass this node as their listener, so their event strings come back to
     * actionPerformed.
     */
    public OneAssignedMonitoredObjectCN(ConsoleNodeServices consoleNodeServices, String name, Integer	iAssignId, Integer	iMonitoredObjectId,  Integer	iDeviceGroupId, String	strObjectType, String	strSmallIcon) {
		super(name, consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
        this.iAssignId = iAssignId;
		this.iMonitoredObjectId = iMonitoredObjectId;
		this.iDeviceGroupId = iDeviceGroupId;
		this.strObjectType = strObjectType;
		this.strSmallIcon = strSmallIcon;
		
		// db object related to assignment dialog
		strCapability = Handler.DB_CAPABILITY_MONITORINGASSIGN;
		strAssignObject = Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN;
		
        // These actions are offered only in the table's misc action zone; see GetActionLayer in
        // FinishInitialisation.
        actionUnassign = new ActionItem("_ACTION_UNASSIGNDEVICE_MONITOBJ_", "_TOOLTIP_UNASSIGNDEVICE_MONITOBJ_", "menus/unlink.png", EVENT_UNASSIGN_DEVICE, this, 2);
        actionActivate = new ActionItem("_ACTION_ACTIVATE_MONITOBJ_", "_TOOLTIP_ACTIVATE_MONITOBJ_", "menus/activate.png", EVENT_ACTIVATE_MONITOBJ, this, 2);
        actionReassign = new ActionItem("_ACTION_REASSIGN_MONITOBJ_", "_TOOLTIP_REASSIGN_MONITOBJ_", "menus/evaluate.png", EVENT_REASSIGN_MONITOBJ, this, 2);
    }

	public	String	GetOnlineHelpID()
	{
		// The id depends on the locale, because it appends the localized node name to a fixed
		// prefix.
		return "_ass_mo_"+ WidgetLocale.Lookup("_NODENAME_MONITOREDOBJS_");
	}
	public	String	GetOnlineHelpTabID()
	{
		return	"_ass_mo_";
	}
	public	Component	NodeSelected()
	{
		return	super.NodeSelected();
	}
	public	void	NodeDeselected()
	{
	
		// Clearing the flag makes the next GetValues or GetAssignement call check the license
		// again.
		fNodeSelected = false;
		super.NodeDeselected();
	}
	// Override GetAssignObjectType so that it returns the object type to be used by parent class
    protected String GetAssignObjectType(int uObjectID)
    {
    	// Returns the device type for every id, because each table row is a device.
    	return Handler.OBJECTTYPE_DEVICE;
    }
	/**
	 * Builds the panes in a fixed order: the table, then both charts, then the columns and paging,
	 * then the combo panel. The panes are added last, at indexes 0, 1 and 2.
	 */
	public	void	FinishInitialisation()	
	{
	
		// data table to display list of devices.
		tableDevice = new ConsolePaneDataTable(null,GetConsole(), "PersistencyGroupAssigned", true) 
		{	

			public	void	Reload()
	         {
	         	// Rows are refilled before super.Reload, so the base table redraws with the data
	         	// just fetched for the current page, sort order and view mode.
	         	GetAssignement();	            
                super.Reload();
			}
			
			public	Vector	GetActionLayer(int layerID)
	        {
	           	Vector vecActions;
	        
	            vecActions = new Vector();	
		    	// Every other zone gets an empty vector, so these three actions appear only in the
		    	// misc zone.
		    	if (layerID == DynamicActions.ZONE_TABLE_MISC)
		    	{
			 		vecActions.add(actionUnassign);
			 		vecActions.add(actionActivate);
			 		vecActions.add(actionReassign);
		    	}
				return vecActions;
	    	}
			
			public Integer GetRowObjectId(int rowID) 
			{
				// Row identity comes from the hidden device id column, so the row object is the
				// device and not its assignment.
				return (Integer) colDeviceId.GetAt(rowID);
			}
			
			public String GetRowObjectType(int rowID) 
			{
				return Handler.OBJECTTYPE_DEVICE;
			}
			
			public String GetRowObjectName(int rowID) 
			{
				return (String) colDevice.GetAt(rowID);
			}
			
			public ImageIcon GetRowIcon(int rowID) 
			{
				return IconTable.LoadImageIcon((String) colIcon.GetAt(rowID));
			}
			
		    // Picks the icon by the localized column header. The device column uses the row's own
		    // icon. The status column maps the cell text to a state icon. Every other column gets
		    // "noIcon".
		    public ImageIcon GetRowIcon(int iRowIndex, int iColumnIndex)
		    {
		        ImageIcon icon = new ImageIcon();
		        String strIComForCol = GetColumnName(iColumnIndex);
		        if (strIComForCol.equals(WidgetLocale.Lookup("_COLNAME_DEVICE_"))) {
		            icon = GetRowIcon(iRowIndex);
		        } else if(strIComForCol.equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))){
		        
		        	// Status cells hold localized text, so the comparisons below look up each
		        	// status code before comparing. For example, a cell showing the localized
		        	// assign-waiting text matches none of the tests and gets the processing icon.
		        	Object oStatus = GetValueAt(iRowIndex,iColumnIndex);
		        	ImageIcon retIcon;
		        	
		        	if (oStatus == null) {
		        		retIcon = null;
		        	} else {
	                	String strStatus = oStatus.toString();

	                	if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNOK)) ||
	                			strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK))){
	                    	retIcon = IconTable.LoadImageIcon("or/status_success.gif");
	                	}else if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)) ||
	                			     strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)) ||
	                			     strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED))){
	                    	retIcon = IconTable.LoadImageIcon("or/status_initial.gif");
	                	}else if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))){
	                    	retIcon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
	                	}else{
	                    	retIcon = IconTable.LoadImageIcon("or/status_processing.gif");
	                	}
		        	}
		        	return retIcon;
		        }else
		        	return IconTable.LoadImageIcon("noIcon");
		         
		            
		        return icon;
		    }
		    
			// All edit, cut, copy, paste, search and delete operations are turned off, so the
			// table is read-only and changes happen only through the three actions.
			public	boolean CanDestroySelection()
			{
				return false;
			}
			public boolean CanEditSelection()
			{
				return false;
			}
			public boolean CanSearch()
			{
				return false;
			}
			
			public boolean CanCutSelection()
			{
				return false;
			}
			
			public boolean CanCopySelection()
			{
				return false;
			}
			
			public boolean CanPaste()
			{
				return false;
			}
		};
		// The table refreshes itself on the quick cycle, and each refresh goes through the Reload
		// override above.
		tableDevice.SetIsAutoRefresh(true);	
		tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
		
		tableDevice.SetVisibilityOfColumnControl(true);

        // GetDataToDisplay fills vals and l in place through GetValues, and DisplayData draws
        // them. When GetValues cannot read a result it writes nothing, so the chart keeps the
        // previous values, or nulls and zeros on the first draw.
        paneBarChart = new ConsolePaneChart(consoleNodeServices, "Bar Chart") 
        {
            String [] vals = new String[5];
            double [] l = new double[5];

            protected void GetDataToDisplay() {
                GetValues(vals, l);
            }

            protected void DisplayData() {
                DrawChart(vals, l,true,"AssignedObjects","");
            }

            public Vector GetActionLayer(int layerID) {
                return new Vector();
            }
        };
        paneBarChart.SetIsAutoRefresh(true);
        paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
              
		// Listener for double click
     	paneBarChart.AddMouseListener(new MouseInputAdapter() {
     	   
    		public void mouseClicked(MouseEvent e) {
    			 
    			// On a double-click, CheckSelection returns the clicked label, or an empty string
    			// when nothing was hit. The chart labels are the same localized strings as combo
    			// items 1 to 5, so setSelectedItem picks the matching view mode and reaches
    			// actionPerformed through the combo listener. The node then shows pane 0, the
    			// table.
    			if(e.getClickCount() == 2) {
    				String selectStatus = paneBarChart.CheckSelection(e);
    				if(!selectStatus.equals(""))
    				{
    				 	comboMode.setSelectedItem(selectStatus);	
    				 	GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
    				}
    			}
    		}
    	});
        
        
	        // Same data flow and five-slot arrays as the bar chart.
	        panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart") {
            String [] vals = new String[5];
            double [] l = new double[5];

            protected void GetDataToDisplay() {
                GetValues(vals, l);
            }

            protected void DisplayData() {
                DrawChart(vals, l, true, "AssignedObjects", "");
            }

            public Vector GetActionLayer(int layerID) {
                return new Vector();
            }
        };
        panePieChart.SetIsAutoRefresh(true);
        panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
        // Listener for double click
        
        panePieChart.AddMouseListener(new MouseInputAdapter() {
       
        	public void mouseClicked(MouseEvent e) {
        		 
        		if(e.getClickCount() == 2) {
        		    String selectStatus = panePieChart.CheckSelection(e);
        			if(!selectStatus.equals(""))
        			{        				
        				comboMode.setSelectedItem(selectStatus);
        				GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);    				
        			}
        		}
        	}
        });
        
        
    	
		// The two visible columns carry database parameter names, which the table uses as sort
		// names. The hidden id, assignment id and icon columns are read back by GetAt in the
		// actions and icon methods.
		colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"),Handler.DB_PARAM_DEVICENAME);
		colStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),Handler.DB_PARAM_STATUS);
		colDeviceId = tableDevice.AddHiddenColumn("");
		colAssignId = tableDevice.AddHiddenColumn("");
		colIcon	= tableDevice.AddHiddenColumn("");
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"),Handler.DB_PARAM_CREATETIME);
		
		// Paging is set up after all columns exist; GetAssignement reads the page offset and size
		// from it.
		tableDevice.SetupPaging();

		
		
        // The heading panel puts the label at grid cell (0,0) and the combo at (1,0) with 5-pixel
        // insets.
        StatusPanel = new JPanel();
        StatusPanel.setLayout(new GridBagLayout());

       
        JLabel StatusLabel = new JLabel();
        StatusLabel.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
      	StatusLabel.setFont(DefaultFontCN);

      	GridBagConstraints LabelCnstrts = new GridBagConstraints();
        LabelCnstrts.gridx = 0;
        LabelCnstrts.gridy = 0;
        comboMode = new JComboBox();
        // Items and filters are added in pairs, so combo index i always matches vecStatusFilter
        // index i. For example, index 1, the paused-count label, maps to the assign-paused status,
        // and the last "other" item maps to the impossible-sending status.
        this.vecStatusFilter = new Vector();
        comboMode.setFont(DefaultFontCN);
        comboMode.setEditable(false);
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
      	
       	comboMode.setSelectedIndex(0);
       	// The listener is attached only after the combo is filled and iStatusViewMode is set. So
       	// filling the combo does not reach actionPerformed, whose comparison needs iStatusViewMode
       	// to be non-null.
       	iStatusViewMode = new Integer(0);
        comboMode.setActionCommand(EVENT_COMBO_CHANGED);
        comboMode.addActionListener(this);
        comboMode.setUI(new MetalComboBoxUI());
        GridBagConstraints CmbCnstrts = new GridBagConstraints();
        CmbCnstrts.gridx = 1;
        CmbCnstrts.gridy = 0;
        CmbCnstrts.insets = new Insets(5,5,5,5);
        StatusPanel.add(StatusLabel, LabelCnstrts);
        StatusPanel.add(comboMode, CmbCnstrts);
        
        
		
		// Pane index 0 is the table, which is the pane the chart double-click handlers switch to.
		tableDevice.SetHeadingPanel(StatusPanel);
		AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);
		AddPane(paneBarChart, "_TABNAME_BARCHART_", 1);
		AddPane(panePieChart, "_TABNAME_PIECHART_", 2);

	}
	
	/**
	 * Asks the agent for the child-status relation of assignment iAssignId and reads the first
	 * result hashtable. It fills five slots in a fixed order: paused, waiting, sent, assigned OK,
	 * other. Both arrays need at least five elements. For example, a result with 3 paused yields
	 * tabNames[0] as the localized paused label and tabValues[0] as 3.0. When the action fails or
	 * returns no values, the arrays are left unchanged.
	 */
	public void GetValues(String [] tabNames, double [] tabValues)
    {
    	AgentXmlProxy	agentXmlProxy = consoleNodeServices.GetAgentProxy(true, false);
       Hashtable actionOptions = new Hashtable();
       
       actionOptions.put(Handler.DB_PARAM_OBJECTTYPE, 	Handler.OBJECTTYPE_MONITOBJGROUPASSIGN);
       actionOptions.put(Handler.DB_PARAM_OBJECTID	   , iAssignId);
       actionOptions.put(Handler.DB_PARAM_RELNAME	   , Handler.DB_RELATION_MONITOBJGROUPCHILDSTATUS);
       
       if(agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, actionOptions))
       {  
          Vector vecResult = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          

         
          if (vecResult != null) 
          {
          	Hashtable result = (Hashtable)vecResult.elementAt(0);
          	tabNames[0] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED);
          	tabValues[0] = ((Integer)result.get(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED)).doubleValue();
		 	tabNames[1] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING);
		 	tabValues[1] = ((Integer)result.get(Handler.GRPCHLDSTATUS_ATTR_NBWAITING)).doubleValue();
		 	tabNames[2] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT);
		 	tabValues[2] = ((Integer)result.get(Handler.GRPCHLDSTATUS_ATTR_NBSENT)).doubleValue();
		 	tabNames[3] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK);
		 	tabValues[3] = ((Integer)result.get(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK)).doubleValue();
		 	tabNames[4] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER);
		   	tabValues[4] = ((Integer)result.get(Handler.GRPCHLDSTATUS_ATTR_NBOTHER)).doubleValue();
          } 
       }	
       // Errors are read whether or not the action succeeded. The license check runs only on the
       // first call after selection, and this flag is shared with GetAssignement, so whichever
       // call comes first does the check.
       Vector vecErrors = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
       // Check license rights when 1st call
       if ((!fNodeSelected) && (vecErrors != null)) {
       		fNodeSelected = true;
       		CheckLicensesRights.CheckLicenseCount((Hashtable)vecErrors.elementAt(0));
       }
       agentXmlProxy   = null;

    }	
    
	/**
	 * Replaces all table rows with the current page of children of assignment iAssignId, then
	 * updates the total line count used by the pager.
	 */
	private	void	GetAssignement()
	{   
		AgentXmlProxy	agentXmlProxy = GetConsole().GetAgentProxy();
	 
		vecStatus = new Vector();

		tableDevice.RemoveAllRows();
		String strAttrSort;
		// The view mode's status code goes out inside SortAttr, after a comma. For example, with
		// view mode 2 the value is the sort column's internal name, a comma, then the
		// assign-waiting code; with view mode 0 only the sort column name is sent.
		String strCriteria = (String)vecStatusFilter.elementAt(iStatusViewMode); 
		if(strCriteria.length()==0){
			strAttrSort = tableDevice.GetSortingInternalName();
		}else{
			strAttrSort = tableDevice.GetSortingInternalName()+","+strCriteria;
		}
		
	    Hashtable actionOptions = new Hashtable();
       
	    actionOptions.put(Handler.DB_PARAM_OBJECTTYPE, 	Handler.OBJECTTYPE_MONITOBJGROUPASSIGN);
	   
	    actionOptions.put(Handler.DB_PARAM_OBJECTID	   , iAssignId);
	    
	    actionOptions.put(Handler.DB_PARAM_RELNAME	   , Handler.DB_RELATION_MONITOBJGROUPCHILDREN);
	    actionOptions.put("SortAttr",strAttrSort);
	    actionOptions.put("SortOrder", tableDevice.GetSortingOrder());
	 	// Offset and Count come from the pager, so only the visible page is fetched; the agent's
	 	// Total field then sets the pager's total line count.
	 	actionOptions.put("Offset",new Integer(tableDevice.GetCurrentBaseRowIndex()));
	  	actionOptions.put("Count",new Integer(tableDevice.GetRowCountPerPage()));
       
	    if(agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, actionOptions))
       	{
          
          Vector vecResult = agentXmlProxy.GetFieldAsVector("Total");
          if (vecResult != null){
	          Integer iTotalLines = (Integer)vecResult.elementAt(0);
			  tableDevice.SetTotalLineCount(iTotalLines);
          }
          vecResult = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if (vecResult != null) 
	      {
             Vector	vecNewRows = new Vector();
             for(int i=0;i< vecResult.size();i++)
             {
                Hashtable result = (Hashtable)vecResult.elementAt(i);
                Vector row = new Vector();
			    String strDeviceName		=	(String)result.get(Handler.DB_PARAM_DEVICENAME);
				Integer iDeviceId			=	(Integer) result.get(Handler.DB_PARAM_OBJECTID);
				
				String strStatus			=	(String)result.get(Handler.DB_PARAM_STATUS);
				Integer iAssignId			=	(Integer)result.get(Handler.DB_PARAM_ASSIGNID);

				// An enabled status is shown as assigned OK, so the row displays that text and
				// gets the success icon.
				if(strStatus.equals(Handler.STATUS_ENABLED)){
					strStatus = Handler.STATUS_ASSIGNOK;
				}
				vecStatus.add(strStatus);
				
				// The creation time is formatted through the console's date settings before
				// display.
				String strCreateTime		=	DateTools.FormatAs((String)result.get("_DB_ATTR_CREATETIME_"), GetConsole());
				String strIcon				= (String) result.get(Handler.DB_PARAM_OBJECTSMALLICON);
				
                // Each row holds the three visible values first, then device id, assignment id and
                // icon; all rows are added to the table in a single AddListRow call.
                row.add(strDeviceName);
            	row.add(WidgetLocale.Lookup(strStatus));
            	row.add(strCreateTime);        
			
			 	row.add(iDeviceId);
			 	row.add(iAssignId);
			 	row.add(strIcon);
                
                vecNewRows.add(row);
             }
             tableDevice.AddListRow(vecNewRows);
          }
          
		}
		// Check license rights when 1st call
        Vector vecErrors = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
        // One-time license check after selection, sharing fNodeSelected with GetValues.
        if ((!fNodeSelected) && (vecErrors != null)) {
            fNodeSelected = true;
            CheckLicensesRights.CheckLicenseCount((Hashtable) vecErrors.elementAt(0));
        }
        agentXmlProxy = null;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Read before dispatch, but used only by the unassign branch.
		String	SemiAutomatic = GetConsole().GetPreference("UnassignActivation");
		if(e.getActionCommand().equals(EVENT_COMBO_CHANGED))
		{
			Integer iViewMode = new Integer(comboMode.getSelectedIndex());
			// Reloads only when the index actually changed, and also calls InvalidateData on both
			// charts.
			if(iViewMode.intValue()!= iStatusViewMode.intValue()){
				iStatusViewMode = iViewMode;
				tableDevice.Reload();	
				paneBarChart.InvalidateData();	
				panePieChart.InvalidateData();	
			}
		}else if(e.getActionCommand().equals(EVENT_UNASSIGN_DEVICE))
   		{
			// Each of the three actions first checks the assignment capability; without it, error
			// 12 is shown and the action stops before the table is touched.
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
   			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	
   				return;
   			}
   			
			// Confirmation pop-up for activation
         if (SemiAutomatic.equals("_DB_ACTIVATION_SEMIAUTOMATIC_")) {

                // Message Box for activation
                int sdret = OptionPane.ShowConfirmDialog(GetConsole(),
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                         WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"),
                                         OptionPane.QUESTION_MESSAGE);
                if (sdret == OptionPane.YES_OPTION) {
                    GetConsole().SetPreference("SemiAutomaticActivation",
                                           "1");
                } else {
                    GetConsole().SetPreference("SemiAutomaticActivation",
                                           "0");
                }
                GetConsole().SendAllAdminPrefToDb();
            }

			Vector vecSel = tableDevice.GetSelectedRows();
            int errors = 0;
            int uNumObjectsSelected = 1;
            // Only rows whose device grants the assign right are changed; the others are counted
            // and reported together in one error dialog.
            if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"), OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
                for (int i = 0; i < vecSel.size(); i++) {
                    Integer iSelRow = (Integer) vecSel.elementAt(i);
                    Integer iDeviceId = (Integer) colDeviceId.GetAt(iSelRow);
                	if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_MONITOREDOBJECT, GetConsole(),
             		                                iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN)){
	                     // bGroupRight is true here, so ChangeStatus writes the unassign-paused
	                     // status on the group assignment found for iDeviceGroupId, not on this
	                     // row's own assignment. It does this once for each permitted row.
	                     ChangeStatus(iSelRow.intValue(), Handler.STATUS_UNASSIGNPAUSED,EVENT_UNASSIGN_DEVICE,true);
	                 }else
	                 	errors++;
                }
                if(errors != 0)
                {
                	OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	
                }
		     
            }
		   // Runs whether or not the user confirmed, so the table always reflects the latest
		   // statuses.
		   tableDevice.Reload();
		}else if(e.getActionCommand().equals(EVENT_ACTIVATE_MONITOBJ))
   		{
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
   			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	
   				return;
   			}
		   ActivateMonitoreObject();   
		}else if(e.getActionCommand().equals(EVENT_REASSIGN_MONITOBJ))
   		{
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
   			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	
   				return;
   			}
		   Vector vecSel = tableDevice.GetSelectedRows();
           int errors = 0;
           // Reassign asks for no confirmation. It walks the selection from last to first and sets
           // reassign-waiting directly on each permitted row's own assignment, read from the
           // hidden assignment id column.
           for (int i = vecSel.size()-1; i >= 0 ; i--) {
				Integer iSelRow = (Integer) vecSel.elementAt(i);
           		Integer iDeviceId = (Integer) colDeviceId.GetAt(iSelRow);
           		if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_MONITOREDOBJECT, GetConsole(),
           		                                iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN)){
	   				Hashtable modif = new Hashtable();
	   				modif.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
	   				
	   				ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iSelRow.intValue()), strAssignObject, modif, GetConsole());		   				
	   			}else
	   				errors++;
	   		}
           if(errors != 0)
           {
           		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	
        	}
	   		tableDevice.Reload();
		}else{
			// Commands not handled here are passed to the parent node.
			super.actionPerformed(e);
		}
	}

     // bGroupRight: when set, the new status is written on the group assignment of the
     // monitored object for the parent device group instead of the selected row's assignment
     private	int	ChangeStatus(int iRow, String strNewStatus,String StatusAction, boolean bGroupRight)
     {
    	 Integer iObjectId = null;
    	 AgentXmlProxy	agentXmlProxy = GetConsole().GetAgentProxy();
    	 boolean ObjectRight = false;
    	 int retour = 0;
    	 
    	ObjectRight = ObjectTools.CheckAdminAccess(iMonitoredObjectId, Handler.OBJECTTYPE_MONITOREDOBJECT, GetConsole(), Handler.CAPOPERATION_WRITE);
    	
		// Check if user has the right to add assignment to parent objects
		if(ObjectRight)
		{
			// Group mode searches the monitored object's group relations for the row whose id
			// equals iDeviceGroupId. With assign right on that group, it writes the status on that
			// row's assignment. Either way, setting i to Result.size() ends the loop at the first
			// match. If no row matches, nothing is written.
			if(bGroupRight)
			{	Hashtable	actionOptions = new Hashtable();
       
				actionOptions.put(Handler.DB_PARAM_OBJECTID, iMonitoredObjectId);
				actionOptions.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_MONITOREDOBJECT);
				actionOptions.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_MONITOBJGROUP);		
				if(agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, actionOptions))
				{ 
					Vector	Result =  agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (Result != null) 
					{
						for (int i = 0; i < Result.size(); i++) 
						{
							Hashtable row = (Hashtable) Result.elementAt(i);          
							iObjectId    = (Integer) row.get(Handler.DB_PARAM_OBJECTID);
	    	     	  
							if(iObjectId.equals(iDeviceGroupId)){
			    	     	 	if(ObjectTools.CheckAdminAccess(iMonitoredObjectId, Handler.OBJECTTYPE_MONITOREDOBJECT, GetConsole(),
								                                iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN))
			    	     		{
			    	     		
			    	     			Integer			iCurrentAssignId = (Integer) row.get(Handler.DB_PARAM_ASSIGNID);	
							 		Hashtable table = new Hashtable();
							 		table.put(Handler.DB_PARAM_STATUS, strNewStatus);
							 		retour = ObjectTools.SetAttributes(iCurrentAssignId, Handler.OBJECTTYPE_MONITOBJGROUPASSIGN, table, GetConsole());		 
							 		i = Result.size();
			    	     		}else
								{
									OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	
									i = Result.size();
								}
							}
						}
	    	     	}
				}	 
			}else
			{
			    		// Direct mode writes the status on the given row's own assignment, using
			    		// the id in the hidden assignment id column.
			    		Hashtable modif = new Hashtable();
		 				modif.put(Handler.DB_PARAM_STATUS, strNewStatus);
		 				retour = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), strAssignObject, modif, GetConsole());
		 				agentXmlProxy = null;
			}
		}else
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	
		return retour;
	}
    
	/**
	 * Resumes paused rows from last to first on their own assignments: assign-paused becomes
	 * assign-waiting, unassign-paused becomes unassigned-waiting, and update-paused becomes
	 * update-waiting. For example, a row showing the localized update-paused text moves to
	 * update-waiting. Rows in any other status are skipped without an error. Rows lacking the
	 * assign right are counted and reported once, then the table reloads.
	 */
	public void ActivateMonitoreObject(){
		int errors = 0;
		Vector vecSel = tableDevice.GetSelectedRows();

		for (int i = vecSel.size()-1; i >= 0 ; i--) {			
			Integer iSelRow = (Integer) vecSel.elementAt(i);
			Integer iObjectId = (Integer) colDeviceId.GetAt(iSelRow);
			String	strStatus = (String)colStatus.GetAt(iSelRow);

			if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_MONITOBJGROUPASSIGN, GetConsole(),
			                                 iObjectId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN)){
				if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
				{
					ChangeStatus(iSelRow.intValue(), Handler.STATUS_ASSIGNWAITING,EVENT_ACTIVATE_MONITOBJ,false);	
				}
				else if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
				{
					ChangeStatus(iSelRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING,EVENT_ACTIVATE_MONITOBJ,false);
				}
				else if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
				{
					ChangeStatus(iSelRow.intValue(), Handler.STATUS_UPDATEWAITING,EVENT_ACTIVATE_MONITOBJ,false);
				}				

			}else
				errors++;
		
		}
    
	                    	
		if(errors != 0)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	
		}
		tableDevice.Reload();
	}
	
	public	String	GetEntryName()
	{
		// The entry takes its name from the parent tree node's text.
		return GetJTreeNode().getParent().toString();
		
	}
    public	Integer	GetObjectId()
    {
        // Returns the group assignment id, not the monitored object id.
        return iAssignId;
    }
    
    public	String	GetObjectType()
    {
    	return this.strObjectType;
    }
    
    public	String	GetNodeIconId()
    {
    	// Monitored objects use the small icon passed to the constructor; other types use the
    	// console's icon for that type.
    	if(strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
    		return strSmallIcon;
    	else
    		return GetConsole().GetNodeIconForObjectType(strObjectType);
    
    }

    
	public	boolean		CanDestroyNode()
    {
      return false;
    }
    
	/**
	 * Starts false, so the first load after construction also runs the license check.
	 */
	private	boolean		fNodeSelected  = false;

    private ActionItem actionUnassign;
    private ActionItem actionActivate;
    private ActionItem actionReassign;
    
	/**
	 * These command strings are matched in actionPerformed; the last three are given to the action
	 * items in the constructor.
	 */
	public static final String 	EVENT_COMBO_CHANGED = "event_combo_changed";
    public static final String 	EVENT_UNASSIGN_DEVICE = "event_unassign_device";
    
  
    public static final String 	EVENT_ACTIVATE_MONITOBJ = "event_activate_monitored_object";
    public static final String 	EVENT_REASSIGN_MONITOBJ = "event_reassign_monitored_object";
    }
