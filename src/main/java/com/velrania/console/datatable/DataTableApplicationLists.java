/*
 * Shows a paged table of application lists fetched from the agent, optionally narrowed to those
 * attached to given schedule templates or applications. GetData builds one request from the filter
 * fields, parent settings and current sort, calls the agent action, and turns each returned
 * hashtable into a row vector whose order matches the columns created in the constructor. Reload,
 * also triggered by the EVENT_RELOAD action command, clears the table and refills the current page
 * through GetData. Selection rules decide whether editing and deleting are offered.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class is use to display the list of application lists.
 * 
 * The set of application lists can be filtered by association with different parent.
 * 
 */
public class DataTableApplicationLists extends ConsolePaneDataTable implements ActionListener
{
	/**
	 * Command string that actionPerformed answers with a local Reload; any other command goes to
	 * the parent class.
	 */
	private static final String EVENT_RELOAD = "event_reload";
	/**
	 * Needed for CanEditSelection: without it, editing is refused even when exactly one row is
	 * selected.
	 */
	private boolean fManagedApplication = false;
	/**
	 * GetData calls equals on this value, so it must be non-null; a value other than the two types
	 * listed adds no parent filter.
	 */
	private String strParentType; //it can be an application or a scheduletemplate
    /**
     * Sent as the object type filter only when it is non-null and non-empty.
     */
    private String strManagementType;
	/**
	 * Operator, criterion value and field are sent as they stand on every GetData call, starting
	 * as empty strings.
	 */
	private String strOperator = "";
    private String strCondition = "";
    private String strField = ""; 
    /**
     * The whole vector is passed as the parent id parameter, so several parents can be given at
     * once.
     */
    private Vector vecParentId;
    
    //data list with its fields
	protected DataColumn colName;
	protected DataColumn colScheduleTemplate; //schedule id, 0 when none
	protected DataColumn colIcon;
	protected DataColumn colApplicationListsId;

	public DataTableApplicationLists(ConsoleNodeServices p_consoleservices, String p_strTitle, boolean p_fManagedApplication, String p_strManagementType, String p_strParentType, Vector p_vecParentId, boolean p_fWithHeader)
	{
		super(null, p_consoleservices, p_strTitle, p_fWithHeader);
		
		fManagedApplication = p_fManagedApplication;
		strManagementType = p_strManagementType;
        strParentType = p_strParentType;
        vecParentId = p_vecParentId;

		// create columns
		colName = AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), "ApplicationListsName");
		// Hidden columns must be added in the same order in which GetData appends values to each
		// row (schedule id, icon, object id), because rows are matched to columns by position.
		colScheduleTemplate = AddHiddenColumn("");
		colIcon = AddHiddenColumn("");
		colApplicationListsId = AddHiddenColumn("");

		SetupPaging();
	}

	public String GetOnlineHelpID()
	{
		return "inventory/con_applist_apps"; //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent p_event)
	{
		if (p_event.getActionCommand().equals(EVENT_RELOAD))
		{
			Reload();
		}
		else
		{
			super.actionPerformed(p_event);
		}
	}

	// virtuals
	public ImageIcon GetRowIcon(int p_iRow)
	{
		// The icon column holds the value the agent returned as the small icon, and IconTable
		// resolves it into an image.
		return IconTable.LoadImageIcon((String) colIcon.GetAt(p_iRow));
	}

	public String GetRowObjectType(int p_iRow)
	{
		return Handler.OBJECTTYPE_APPLICATIONLISTS;
	}

	public Integer GetRowObjectId(int p_iRow)
	{
		// The cast requires the agent to return the object id as an Integer.
		return ((Integer) colApplicationListsId.GetAt(p_iRow));
	}

	public String GetRowObjectName(int p_iRow)
	{
		return ((String) colName.GetAt(p_iRow));
	}

	public boolean CanPaste()
	{		
		return false;
	}

	public boolean CanEditSelection()
	{
		// Editing needs exactly one selected row and a table created for managed applications;
		// both conditions must hold.
		if (GetSelectedRows().size() == 1 && (fManagedApplication))		
		{
			return true;
		}	
		return false;
	}

	public boolean CanDestroySelection()
	{   
		// Deleting is allowed for any non-empty selection.
		if (GetSelectedRows().size() > 0)
		{
			return true;
		}
		return false;
	}
	
	public String GetOperator()
    {
        return strOperator;
    }
    
    public void SetOperator( String p_strValue )
    {
        strOperator = p_strValue;
    }
    
    public String GetCondition()
    {
        return strCondition;
    }
    
    public void SetCondition( String p_strValue )
    {
        strCondition = p_strValue;
    }
      
    public void SetManagementType( String p_strValue )
    {
        strManagementType = p_strValue;
    }
    
	/**
	 * The sorted flag is not read; sorting always comes from the current sort column and order. If
	 * the action fails or returns no values, an empty vector is returned and the total count is
	 * left unchanged.
	 */
	public Vector GetData(Integer p_iOffset, Integer p_iCount, boolean p_fSorted)
	{
		AgentXmlProxy AP = GetConsole().GetAgentProxy();
		Vector vecData = null;
		Vector vecValues = new Vector();
        
        Hashtable table = new Hashtable();
        table.put("Offset", p_iOffset);
        table.put("Count", p_iCount);
		table.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator);
        table.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strCondition);
        table.put(Handler.DB_PARAM_QUERYFIELDVALUE, strField);
        table.put("SortAttr", GetSortingInternalName());
        table.put("SortOrder", GetSortingOrder());
        // Both branches send the same parent id vector; only the parent type differs.
        if (strParentType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE))
        {
            table.put(Handler.DB_PARAM_PARENTTYPE, Handler.OBJECTTYPE_SCHEDULETEMPLATE);
            table.put(Handler.DB_PARAM_PARENTID, vecParentId);
        }
        else if (strParentType.equals(Handler.OBJECTTYPE_APPLICATION))
        {
            table.put(Handler.DB_PARAM_PARENTTYPE, Handler.OBJECTTYPE_APPLICATION);
            table.put(Handler.DB_PARAM_PARENTID, vecParentId);
        }
        if(strManagementType != null && strManagementType.length() > 0)
        {
            table.put (Handler.DB_PARAM_OBJECTTYPE, strManagementType);
        }
        
        if (AP.PerformAction("V64DbApplicationGetApplicationList", table))
		{
            Vector vecTotalCount = AP.GetFieldAsVector("Total");
            // Only the first element of the Total field is read, and it becomes the table's total
            // line count for paging.
            if(vecTotalCount != null)
                SetTotalLineCount((Integer) vecTotalCount.elementAt(0));
            
			vecData = AP.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecData != null)
            {
				for (int iIndex = 0; iIndex < vecData.size(); iIndex++)
            	{
            		Vector vecRow = new Vector();
					Hashtable hashRows = (Hashtable) vecData.elementAt(iIndex);
					vecRow.add(hashRows.get("_DB_ATTR_NAME_"));
					// A row without a schedule id gets Integer 0, so the schedule column never
					// holds null.
					vecRow.add(hashRows.get(Handler.DB_PARAM_SCHEDULEID) == null ? new Integer(0) : (hashRows.get(Handler.DB_PARAM_SCHEDULEID)));
					vecRow.add(hashRows.get(Handler.DB_PARAM_OBJECTSMALLICON));
					vecRow.add(hashRows.get(Handler.DB_PARAM_OBJECTID));
            		vecValues.add(vecRow);
				}				
            }
		}
        table = null;
		return vecValues;
	}


	public void Reload()
	{
		RemoveAllRows();
		// The page starts at the current base row index and holds at most the rows-per-page count;
		// super.Reload runs only after the new rows are added.
		AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
		super.Reload();
	}

	/**
	* @see com.velrania.console.datatable.ConsolePaneDataTable#GetActionLayer(int)
	*/
	public Vector GetActionLayer(int iLayer)
	{
		return null;
	}

	public DataColumn GetColumnName()
	{
		return colName;
	}
	
	public DataColumn GetColumnScheduleTemplate()
	{
		return colScheduleTemplate;
	}
	
	public DataColumn GetColumnIcon()
	{
		return colIcon;
	}
	public DataColumn GetColumnApplicationListsId()
	{
		return colApplicationListsId;
	}
}
