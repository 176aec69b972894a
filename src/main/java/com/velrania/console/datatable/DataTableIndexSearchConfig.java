/*
 * Lists the agent's search-index operations in an auto-refreshing table and lets the user start or
 * stop the selected one. Reload asks the agent proxy for all operations and turns each returned
 * record into a row: translated name and status, last run time, the three schedule texts, plus two
 * hidden cells holding the schedule id and the raw operation name. The start and stop actions read
 * that hidden raw name on the first selected row to pick the update or maintenance command, then
 * reload. The properties action opens the scheduler entry whose id sits in the hidden schedule-id
 * cell.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class DataTableIndexSearchConfig
	extends ConsolePaneDataTable
{
	// stored values --------------------------------------------------------//
	private DataColumn colName;
	private DataColumn colOperation;
	private DataColumn colStatus;
	private DataColumn colScheduleId;
	
	private ConsoleNodeServices console;

	// Events
	public static final String EVENT_START = "event_start";
	public static final String EVENT_STOP = "event_stop";

	public DataTableIndexSearchConfig(ConsoleNodeServices console)
	{
		super(null, console, "Persistency.SystemVars.allTables", true);
		console = console;

		colName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colStatus = AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		AddColumn(WidgetLocale.Lookup("_COLNAME_LASTINDEXEDTIME_"));
    	AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
    	AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
    	AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
    	
    	// The hidden columns must be added in this order, schedule id first and operation second,
    	// because Reload appends the row values in that same order.
    	colScheduleId = AddHiddenColumn("");
    	colOperation = AddHiddenColumn("");
    	
    	SetIsAutoRefresh(true);
    	SetTypeOfAutoRefresh("NormalAutoRefresh");
    }

	public void Reload()
    {
        AgentXmlProxy proxyObj = GetConsole().GetAgentProxy();
        RemoveAllRows();
        Hashtable tblFilters = new Hashtable();
        
        // The filter table is sent empty, so the agent returns every index operation.
        if (proxyObj.PerformAction(Handler.DB_ACTNAME_INDEXGETOPERATIONS, tblFilters))
        {
        	Vector vObjects = proxyObj.GetFieldAsVector(Handler.DB_PARAM_VALUES);        	
        	if (vObjects != null)
        	{
	        	Vector vAllSearches = new Vector();
	        	for (int i = 0; i < vObjects.size(); i++)
	        	{
	        		Hashtable tblEvaluation = (Hashtable)vObjects.elementAt(i);
	        		
	        		String strName = (String)tblEvaluation.get(Handler.DB_PARAM_NAME);
	        		String strStatus = (String)tblEvaluation.get(Handler.DB_PARAM_STATUS);
	        		// The agent reports the date in whole seconds, and this converts it to
	        		// milliseconds as a long: 1700 becomes 1700000.
	        		long liLastRun = 1000 * ((Integer) tblEvaluation.get(Handler.DB_PARAM_DATE)).longValue();
	        		Integer iID = (Integer)tblEvaluation.get(Handler.DB_PARAM_SCHEDULEID);
	        		Hashtable tblSchedule = (Hashtable)tblEvaluation.get(Handler.DB_PARAM_OBJATTRS);
	        		
	        		Vector vSearch = new Vector();
                    vSearch.add(WidgetLocale.Lookup(strName));
                    vSearch.add(WidgetLocale.Lookup(strStatus));
	        		// A zero timestamp means the operation has not run yet, so the cell is left
	        		// blank rather than formatted.
	        		vSearch.add(liLastRun != 0 ? DateTools.FormatMillisAs(liLastRun, 0, GetConsole()) : "");
	        		// schedule
	        		ScheduleTools.InitPeriodVectors();
	        		Vector vAllPeriods = ScheduleTools.TranslateSchedule(tblSchedule, GetConsole());
	        		vSearch.add((String)vAllPeriods.elementAt(0));
	        		vSearch.add((String)vAllPeriods.elementAt(1));
	        		vSearch.add((String)vAllPeriods.elementAt(2));
	        		
	        		// ids are not visible
	        		vSearch.add(iID);
	        		// The untranslated name goes into the hidden operation cell, and
	        		// actionPerformed compares it against "V64Db_IndexUpdate".
	        		vSearch.add(strName);
	        		
	        		// add the vector
	        		vAllSearches.add(vSearch);
	        	}
	        	
	        	// add the list
	        	AddListRow(vAllSearches);
        	}
        }
        // The base reload runs after the rows are filled, and it also runs when the agent call
        // fails, leaving the table empty.
        super.Reload();
    }

    public Vector GetActionLayer(int iLayerID)
    {
        Vector vResult = new Vector();
        
        if (iLayerID == DynamicActions.ZONE_TABLE_MISC)
        {
        	vResult.add(new ActionItem("_ACTION_INDEXSTART_", "_TOOLTIP_INDEXSTART_",
            		"menus/start.gif", EVENT_START, this, 3)
            {
                // Enabling depends only on the system-variable-manage capability, not on how many
                // rows are selected, so the handler in actionPerformed must check the selection
                // itself.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
            		// check capability
            		setEnabled(CheckCapabilitiesRights.CheckCapability(DataTableIndexSearchConfig.this.GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE));
                }
            });
        	vResult.add(new ActionItem("_ACTION_STOP_", "_TOOLTIP_INDEXSTOP_",
            		"menus/stop.gif", EVENT_STOP, this, 3)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
            		// check capability
            		setEnabled(CheckCapabilitiesRights.CheckCapability(DataTableIndexSearchConfig.this.GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE));
                }
            });        	
        }
        return vResult;
    }
    
    public Integer GetRowObjectId(int iRow)
    {
    	// Returns the schedule id stored in the row's hidden cell, which is what the properties
    	// popup opens.
    	return (Integer)colScheduleId.GetAt(iRow);
    }

    public void PropertiesInvoked()
    {
    	// check capability
    	if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
    	{
	        Vector vSelection = GetSelectedRows();
	        if (vSelection.size() != 0)
	        {
	            // Only the first selected row is used, even when several are selected.
	            int iSelectedRow = ((Integer)vSelection.elementAt(0)).intValue();
	
	            // create the popup
	            DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_SCHEDULERENTRY, GetRowObjectId(iSelectedRow), GetConsole(), true);
	        }
    	}
    	else
    	{
    		// Users without the capability get the error dialog instead of the popup.
    		OptionPane.ShowMessageDialog(GetConsole(),  
    				WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
    				WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);    		
    	}    	
    }

    public boolean CanEditSelection()
    {
        return (GetSelectedRowCount() == 1);
    }

    public String GetOnlineHelpID()
    {
        return("fpac_introduction/fpac_concept_system_variables_tab_quicksearch");
    }
    
	/**
	 * Start and stop share one pattern: they take the first selected row, read its hidden
	 * operation name and send the matching update or maintenance command. If no row is selected,
	 * nothing is sent. Any name other than "V64Db_IndexUpdate" falls through to the maintenance
	 * command.
	 */
	public void actionPerformed(ActionEvent event)
	{
		AgentXmlProxy proxyObj = GetConsole().GetAgentProxy();

		if (event.getActionCommand().equals(EVENT_START))
        {
            Vector vSelection = GetSelectedRows();
            if (vSelection.size() != 0)
            {
                int iSelectedRow = ((Integer)vSelection.elementAt(0)).intValue();
                if (((String)colOperation.GetAt(iSelectedRow)).equals("V64Db_IndexUpdate"))
                {
                	proxyObj.PerformAction(Handler.DB_ACTNAME_INDEXSTARTUPDATE, new Hashtable());	
                }
                else
                {
                	proxyObj.PerformAction(Handler.DB_ACTNAME_INDEXSTARTMAINTENANCE, new Hashtable());
                }
                // Reloads so the status and last-run columns show what the command changed.
                Reload();
            }
        }
		else if (event.getActionCommand().equals(EVENT_STOP))
        {
            Vector vSelection = GetSelectedRows();
            if (vSelection.size() != 0)
            {
                int iSelectedRow = ((Integer)vSelection.elementAt(0)).intValue();
                if (((String)colOperation.GetAt(iSelectedRow)).equals("V64Db_IndexUpdate"))
                {
                	proxyObj.PerformAction(Handler.DB_ACTNAME_INDEXSTOPUPDATE, new Hashtable());
                }
                else
                {
                	proxyObj.PerformAction(Handler.DB_ACTNAME_INDEXSTOPMAINTENANCE, new Hashtable());                	
                }
                Reload();
            }
        }
		else
		{
			// Any command other than start or stop is passed to the base table.
			super.actionPerformed(event);
		}
	}
}
