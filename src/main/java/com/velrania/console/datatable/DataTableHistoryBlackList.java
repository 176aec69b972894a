package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>DataTableHistoryBlackList</b><br>
 * Paged table listing the object and property name pairs of the inventory history blacklist.
 */
public class DataTableHistoryBlackList extends ConsolePaneDataTable implements ActionListener
{
	/**
	 * Constructs a <b>DataTableHistoryBlackList</b><br>
	 * 
	 * @param nodeServices      The console node services
	 * @param strTitle          The table title
	 * @param strInventoryType  The inventory type used for the filtering
	 * @param fShowEditAction   Whether the edit action is shown
	 */
	public DataTableHistoryBlackList(ConsoleNodeServices nodeServices, String strTitle,String strInventoryType,boolean fShowEditAction)
	{
		super(null,nodeServices,strTitle,fShowEditAction);
		
		this.strInventoryType = strInventoryType;
		
		// Add columns
		colObjectName	= super.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_OBJECTNAME),"ObjectName");
		colPropertyName	= super.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_PROPERTYNAME),"PropertyName");
		// Hidden columns come after the visible ones; GetData fills each line in the same order:
		// two localized names, then the two raw names.
		colHiddenObjectName = super.AddHiddenColumn("");
		colHiddenPropertyName = super.AddHiddenColumn("");

		SetupPaging();
	}
	// ################################################################################
	// ==================== [Local Event Handling Process ] ========================
	// ################################################################################
	/**
	 * Overriden event handler for table driven events.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// A null action command would throw NullPointerException in the comparison below.
		final String strAction = ae.getActionCommand();
		
		// event : "event_reload" reloads the current table
		if(strAction.equals(EVENT_RELOAD))
		{
			// Only the reload command is handled here; every other command goes to the parent
			// table.
			this.Reload();
		}
		else
		{
			//If not override, pass the control to the superior class
			super.actionPerformed(ae);
		}				  
	}
	/**
		 * This virtual method allows the Instance Table to provide the proper inventory class of a concrete
		 * row index. Here every row is reported as a managed application.
		 * @param ind     The row index to determine the concrete Object Type
		 * @return String The concrete Object Type of this instance
		 */
	@Override
	public String GetRowObjectType(int ind) { return Handler.OBJECTTYPE_MANAGEDAPPLICATION; }
	/**
		 * This virtual method allows the Instance Table to provide the proper inventory object name of a concrete
		 * row index, taken from the hidden object name column.
		 * @param ind     The row index to determine the concrete Object Name
		 * @return String The concrete Object Name of this instance
		 */
	@Override
	public String GetRowObjectName(int ind) { return (String)colHiddenObjectName.GetAt(ind); }
	/**
		 * This method provides the property name of a concrete row index, taken from the hidden
		 * property name column.
		 * @param ind     The row index to determine the concrete Property Name
		 * @return String The concrete Property Name of this instance
		 */
	public String GetRowPropertyName(int ind) { return (String)colHiddenPropertyName.GetAt(ind); }
	/**
	 * This virtual method enables the paste action and should be overwritten if paste can be supported
	 * @return boolean Whether pasting action is enabled or not
	 */
	@Override
	public boolean CanPaste() { return false; }		
	/**
	 * This virtual method enables the edit selected rows action and should be overwritten if it can be supported
	 * @return boolean Whether is enabled or not
	 */
	@Override
	public boolean CanEditSelection() 
	{ 
		// Editing is only possible for a single selected row
		if (GetSelectedRows().size() == 1) 
			return true; 
		// Editing needs exactly one row; zero or several selected rows disable it.
		return false; 
	}
	/**
	 * This virtual method enables the destroy selected rows action and should be overwritten if it can be supported
	 * @return boolean Whether is enabled or not
	 */
	@Override
	public boolean CanDestroySelection() 
	{ 
		// Any non-empty selection can be destroyed.
		if (GetSelectedRows().size() > 0) 
			return true; 
		return false; 

	}
	/**
	 * Virtual method used for determining the valid actions for any historic record.
	 * This table provides no row specific actions.
	 * @param ind Integer The index in the layer array of the selected row
	 * @return Vector Always null
	 */
	@Override
	public Vector GetActionLayer(int ind) 
	{
		// Callers get null, not an empty vector, and must check for it.
		return null;
	}	
	/**
	 * Getter for the current Operator
	 * @return String The current operator
	 */	
	public String GetOperator() { 	return strOperator;	}
	/**
	 * Getter for the current Condition
	 * @return String The current condition
	 */	
	public String GetCondition() { 	return strCondition;	}
	/**
	 * Setter for the current Operator
	 * @param strOperator The new operator
	 */	
	public void SetOperator(String strOperator) { 	this.strOperator = strOperator;	}
	/**
	 * Setter for the current Condition
	 * @param strCondition The new condition
	 */	
	public void SetCondition(String strCondition) { 	this.strCondition = strCondition;	}
	/**
	 * Return the number of elements to print in the whole dataset and takes care of the different filtering conditions before returning the subset page
	 * required for the table
	 * @param startIndex    Integer: The offset for the query, where to start
	 * @param offset        Integer: The count to retrieve
	 * @param flRealQuery   Whether the query should be executed at the Agent; not used by this table
	 * @return Vector The subsection of data that is required to display in the current page in the table view
	 */
	@Override
	public Vector GetData(Integer startIndex,Integer offset,boolean flRealQuery) 
	{
		// Create Result
		Vector ret = new Vector();

		// Retrieve Proxy
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		// Prepare Parameters for doing the first search
		Hashtable parms = new Hashtable();	
		
		//Inventory Type for the filtering
		parms.put(Handler.DB_PARAM_OBJECTCLASS,strInventoryType);
		
		// startIndex is the first row and offset is the row count. For example, the third page at
		// 50 rows per page sends Offset 100 and Count 50.
		parms.put("Offset",startIndex);
		parms.put("Count",offset);
        // Hashtable rejects null values, so setting the operator or condition to null makes this
        // method throw. The empty-string defaults keep the first load working. The inventory type
        // and the sorting values must not be null either.
        parms.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator);		
        parms.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strCondition);
        // The agent does the sorting, so the order covers the whole result set and not just the
        // current page.
        parms.put("SortAttr",GetSortingInternalName());
        parms.put("SortOrder",GetSortingOrder());

		// Execute Action
		if(!proxy.PerformAction(Handler.DB_ACTNAME_INVENTORYHISTORY_GETOBJECTANDPROPERTY,parms)) return ret;
		{			
			//Returns a vector with an integer with the number of total selected elements
			Vector vectTotal = proxy.GetFieldAsVector("Total");
			// If no total comes back, the previous total line count is kept.
			if (vectTotal != null)
				SetTotalLineCount((Integer)vectTotal.elementAt(0));
			// Get List
			Vector vectValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// If no values come back, the page is returned empty.
			if(vectValues != null) 
			{
				for(int i = 0;i < vectValues.size();i++) 
				{
					// Prepare local vector to hold an instance line
					Vector vectLine = new Vector();				
					// Retrieve Hash
					Hashtable hash = (Hashtable)vectValues.elementAt(i);

					// Raw names are used as lookup keys for display and are also kept as they are.
					// This lets the row accessors return untranslated names.
					String strObjectName = (String)hash.get(Handler.DB_PARAM_OBJECTNAME);
					String strPropertyName = (String)hash.get(Handler.DB_PARAM_PROPERTYNAME);
					
					// Fill in public fields					
					vectLine.add(WidgetLocale.Lookup(strObjectName));
					vectLine.add(WidgetLocale.Lookup(strPropertyName));
					// Raw names must follow the localized ones to match the hidden column order.
					vectLine.add(strObjectName);
					vectLine.add(strPropertyName);

					//Add instance line to the table
					ret.add(vectLine);
				}
			}			
		}		
		parms = null;
		return ret;
	}
	/**
	 * This virtual method is automatically called every time the table is changed (change of filtering conditions for 
	 * example) or the paging changed
	 */
	@Override
	public void Reload()
	{
		//Removes all table elements
		RemoveAllRows();
		
		//Retrieve data for the new paging configuration (reloads actual state)
		AddListRow(GetData(new Integer(this.GetCurrentBaseRowIndex()),new Integer(this.GetRowCountPerPage()),true));			
		// Runs after the rows are refilled. A failed query leaves the table empty because all rows
		// were removed first.
		super.Reload();
	}

	// ################################################################################
	// ================ [ Attributes ] =============================================
	// ################################################################################	
	/** Inventory type used for the filtering */
	public String strInventoryType;
	/** Column for the object name */
	public DataColumn colObjectName;
	/** Column for the property name */
	public DataColumn colPropertyName;
	/** Hidden column holding the raw object name */
	public DataColumn colHiddenObjectName;
	/** Hidden column holding the raw property name */
	public DataColumn colHiddenPropertyName;
	/** Query operator */
	private String strOperator = "";
	/** Query condition value */
	private String strCondition = "";
	/** Event: Reload the Entire table */
	public final static String EVENT_RELOAD = "event_reload";		   

}
