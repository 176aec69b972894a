/*
 * Lists one administrator's access rights on objects as a paged table, which Reload fills from the
 * agent proxy's assigned-rights action. Each row has six visible columns of localized text and six
 * hidden columns holding the raw object id, raw type, the read/write/assign integers and the icon
 * name. Later actions read the hidden columns back by row index. PropertiesInvoked and DeleteRows
 * check a capability or per-object modify rights before opening the rights popup or sending
 * unassign requests, and then call Reload to refresh the rows. CanEditSelection refuses any
 * selection that includes a right inherited through a group.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AdministratorSecurityRightsPopUp;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *    Displays the access rights an administrator has on objects.
 */

public class DataTableStaticObject extends ConsolePaneDataTable
{
	/**
	 * Identifies the administrator whose rights are listed; sent with every agent request and
	 * passed to the rights popup.
	 */
	private Integer iAdminId;
	private String strAdminName;
	
	/**
	 *  @param iAdminId is the ID of the Administrator in the database
	 *  @param strAdminName is the Name of the Administrator
	 */
	
	public DataTableStaticObject(Integer iAdminId, String strAdminType, 
			                     String strAdminName, ConsoleNodeServices console, 
                                 String strSelectedDomain, boolean IsAdminConsole)
	{
		super(null, console, strSelectedDomain, IsAdminConsole);
				
		this.iAdminId = iAdminId;
		this.strAdminType = strAdminType;
		this.strAdminName = strAdminName;
		
		//--- Add Columns
		colObjectName=        AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),  Handler.DB_PARAM_NAME);
		colTranslateObjectType =        AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTTYPE_"),  Handler.ATTRTYPE_OBJECTTYPE);
		colViaGroup 	   =        AddColumn(WidgetLocale.Lookup("_COLNAME_VIAGROUP_"),  Handler.DB_PARAM_GROUPNAME);
		colTransRead		   =        AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_READ_"), Handler.DB_PARAM_READACCESS);
		colTransWrite    = 		AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_WRITE_"), Handler.DB_PARAM_WRITEACCESS);
		colTransAssign    =      AddColumn(WidgetLocale.Lookup("_COLNAME_ADMINISTRATORS_ASSIGN_"), Handler.DB_PARAM_ASSIGNACCESS);

		// Hidden columns follow the six visible ones, and Reload appends values in exactly this
		// column order: id, raw type, three raw access integers, icon name. PropertiesInvoked,
		// DeleteRows and GetRowIcon read these columns back by row, so adding or reordering
		// columns needs the same change in Reload.
		colObjectId =        AddHiddenColumn("");
		colObjectType=        AddHiddenColumn("");
		colRead= 		AddHiddenColumn("");
		colWrite =       AddHiddenColumn("");
		colAssign=       AddHiddenColumn("");
		colIcon=         AddHiddenColumn("");
		
		// Paging is set up after all columns exist; Reload reads the page offset and page size
		// from it.
		SetupPaging();
	}
	
	/**
	 * This method change the generic Panel Table reference to the object Online help
	 */
	public String GetOnlineHelpID() {
		return ("fpac_objects/objects_concept_admins_secprofile_static");
	}
	
	public String GetPatchedConfirmationString(String a_Action) {
		return ("_SECURITY_");
	}
	
	public Vector GetActionLayer(int iLayer)
	{
		return(null);
	}
	
	/**
	 * Always false, so a selection in this table is never reported as destroyable.
	 */
	public boolean CanDestroySelection()
	{
		return(false);
	}
	
	/**
	 * Rebuilds only the current page: clears the rows, sends sort attribute, sort order, offset,
	 * page size and the administrator's type and id, then fills rows before the base Reload runs.
	 */
	public void Reload()
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		RemoveAllRows();
		
	    vecIcons = new Vector();
		
    	Hashtable hshParms=new Hashtable();
    	hshParms.put("SortAttr", GetSortingInternalName());
		hshParms.put("SortOrder", GetSortingOrder());
		hshParms.put("Offset", GetCurrentBaseRowIndex());
		hshParms.put("Count", GetRowCountPerPage());
		hshParms.put(Handler.DB_PARAM_ADMINOBJECTTYPE, strAdminType);
		hshParms.put(Handler.DB_PARAM_ADMINOBJECTID, iAdminId);
		
		// If the action fails, no rows are added and the table stays empty, but super.Reload still
		// runs.
		if(agentProxy.PerformAction(Handler.DB_ACTNAME_ADMINGETASSIGNEDRIGHTS, hshParms))
		{
			// Total is the row count across all pages and drives paging; only its first element is
			// read.
			Vector vecNumber = agentProxy.GetFieldAsVector("Total");
			if(vecNumber!=null)
			{
				SetTotalLineCount((Integer)vecNumber.elementAt(0));
			}
			// Each element is a Hashtable describing one object the administrator has rights on.
			Vector vecTemp=agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vecTemp!=null)
			{
				Vector vecCopy=new Vector();
				for(int i=0; i<vecTemp.size(); i++)
				{
					Vector vecLine=new Vector();
					Hashtable values=(Hashtable)vecTemp.elementAt(i);
				
					String strName=(String)values.get(Handler.DB_PARAM_OBJECTNAME);
					String strType=(String)values.get(Handler.DB_PARAM_OBJECTTYPE);
                    String strViaGroup=(String)values.get(Handler.DB_PARAM_GROUPNAME);
					Integer iObjectId=(Integer)values.get(Handler.DB_PARAM_OBJECTID);
					String strIconName=(String)values.get(Handler.DB_PARAM_OBJECTSMALLICON);
					
					vecLine.add(strName);
					// The visible type is localized, while the raw type key is kept in a hidden
					// column for rights checks and agent requests.
					vecLine.add(WidgetLocale.Lookup(strType));
					vecLine.add(strViaGroup);
					
					// Each access value is unboxed directly, so a row without one throws a
					// NullPointerException here.
					Integer iTmp = (Integer)values.get(Handler.DB_PARAM_READACCESS);					
					vecLine.add(TranslateIntTORightAccess(iTmp.intValue()));
					
					iTmp = (Integer)values.get(Handler.DB_PARAM_WRITEACCESS);
					vecLine.add(TranslateIntTORightAccess(iTmp.intValue()));
					
					iTmp = (Integer)values.get(Handler.DB_PARAM_ASSIGNACCESS);
					vecLine.add(TranslateIntTORightAccess(iTmp.intValue()));
					
					vecLine.add(iObjectId);
					vecLine.add(strType);
					
					//--- Reload the "hidden" info
					iTmp = (Integer)values.get(Handler.DB_PARAM_READACCESS);
					vecLine.add(iTmp);
					iTmp = (Integer)values.get(Handler.DB_PARAM_WRITEACCESS);
					vecLine.add(iTmp);
					iTmp = (Integer)values.get(Handler.DB_PARAM_ASSIGNACCESS);
					vecLine.add(iTmp);

					//--- Add name of icon
					vecLine.add(strIconName);
					
					vecCopy.add(vecLine);
				}
				// The whole page is added in one call, after all rows are built.
				AddListRow(vecCopy);
			}
		}
		super.Reload();
	}
	
	/**
	 * True only when at least one row is selected and every selected row has an empty group name,
	 * meaning a direct assignment. For example, selecting one direct row and one inherited through
	 * a group returns false.
	 */
	public boolean CanEditSelection()
	{
		Vector vecNums=GetSelectedRows();
		if(vecNums.size()>=1)
		{
			for(int i=0; i<vecNums.size(); i++)
			{
				int iNum=((Integer)vecNums.elementAt(i)).intValue();
				String strViaGroup = (String)colViaGroup.GetAt(iNum);
				if(strViaGroup.length()!=0)
				{
					//--- You cannot modify the right of an object that is assign via a group
					return(false);
				}
			}
			return(true);
		}
		else
		{
			return(false);
		}
	}
	
	public String GetRowObjectName(int iRow)
	{
		return((String)colObjectName.GetAt(iRow));
	}

	public String GetRowObjectType(int iRow)
	{
		// The same type key is returned for every row, whatever the object's real type.
		return("_MISC_SECURITYACCESS_");
	}
	
	public ImageIcon GetRowIcon(int iRow)
	{
		// The icon comes from the name stored in the hidden icon column by Reload.
		return(IconTable.LoadImageIcon((String)colIcon.GetAt(iRow)));
	}
	
	public void PropertiesInvoked()
	{
	    // Without the security-manage capability, nothing else runs and only the error dialog is
	    // shown.
	    if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYMANAGE))	   
	    {
	    	OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);				    
	    	return;
	    }	    
	    
		Vector vecNums = GetSelectedRows();
		
		if(vecNums==null)
		{
			return;
		}
		
		// When the allowed rows disagree on a right, 2 is passed for that right instead of a
		// shared value.
		Vector vecIds=new Vector();
		Vector vecTypes=new Vector();
		Integer iReadAcdess=new Integer(2);
		Integer iWriteAccess=new Integer(2);
		Integer iAssignAccess=new Integer(2);
		boolean bEqualRead=true;
		boolean bEqualWrite=true;
		boolean bEqualAssign=true;
		
		for(int i=0; i<vecNums.size(); i++)
		{   
			int iNumLine=((Integer)vecNums.elementAt(i)).intValue();
			
			Integer iId=(Integer)(colObjectId).GetAt(iNumLine);			
			String strTypeObject=(String)(colObjectType).GetAt(iNumLine);

			// Rows the current user may not modify are skipped silently and take no part in the
			// comparison.
			if((CheckCapabilitiesRights.CheckModifyRights(GetConsole(), iId, strTypeObject, iAdminId, strAdminType)))	
			{			
				vecIds.add(iId);
			
				vecTypes.add(strTypeObject);
			
			    // The baseline comes from the first selected row that passes the rights check.
			    // Later allowed rows are compared against it.
			    if(vecIds.size() > 1)
			    {
					// Example: allowed rows with read values 2, 2, 0 set the baseline 2 from the
					// first row, and the third row clears bEqualRead, so the popup receives 2 for
					// read.
					if(iReadAcdess.compareTo((Integer)(colRead).GetAt(iNumLine)) != 0)
					{
						bEqualRead=false;
					}
					if(iWriteAccess.compareTo((Integer)(colWrite).GetAt(iNumLine)) != 0)
					{
						bEqualWrite=false;
					}
					if(iAssignAccess.compareTo((Integer)(colAssign).GetAt(iNumLine)) != 0)
					{
						bEqualAssign=false;
					}
			    }
			    else
			    {
					iReadAcdess = (Integer)(colRead).GetAt(iNumLine);			
					iWriteAccess = (Integer)(colWrite).GetAt(iNumLine);			
					iAssignAccess = (Integer)(colAssign).GetAt(iNumLine);		
			    }
			}
		}
	
		// If no selected row passed the rights check, which includes an empty selection, the error
		// dialog is shown instead.
		if(vecIds.size() > 0)
		{
			new AdministratorSecurityRightsPopUp(vecTypes, vecIds, strAdminType, iAdminId, strAdminName, 
					                        (bEqualRead ?iReadAcdess : new Integer(2)),
					                        (bEqualWrite ?iWriteAccess : new Integer(2)),
					                        (bEqualAssign ?iAssignAccess : new Integer(2)),					                   
					                        null, null, GetConsole()).setVisible(true);
			// Runs after setVisible returns, so the table shows rights changed through the popup.
			Reload();
		}
		else
		{
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);				    
		}
	}

	/**
	 * Maps 2 to Allow and 0 to Deny; any other value, such as 1, shows as Not defined.
	 */
	private String TranslateIntTORightAccess(int iAccess)
	{
		String strRet = "";
		
		if(iAccess == 2)
		{
			strRet=WidgetLocale.Lookup("_MISC_ALLOW_");
		}
		else if(iAccess == 0)
		{
			strRet=WidgetLocale.Lookup("_MISC_DENY_");
		}
		else
		{
			strRet=WidgetLocale.Lookup("_MISC_NOTDEFINED_");
		}
		
		return strRet;
	}

	/**
	 *  Method used to delete object in a group or an administrator panel.
	 */
	public void DeleteRows()
	{
		
		AgentXmlProxy ap = GetConsole().GetAgentProxy();
		Vector vecNums = GetSelectedRows();
		int errorCount = 0;
		
		// Each selected row is checked on its own. Rows that pass send one unassign request each,
		// and refused rows are only counted.
		for(int i=vecNums.size()-1; i>=0; i--)
		{
			Integer iNum = (Integer)vecNums.elementAt(i);
			String strType = (String)(colObjectType).GetAt(iNum);
			Integer iId = (Integer)(colObjectId).GetAt(iNum);
			
			if (CheckCapabilitiesRights.CheckModifyRights(GetConsole(), iId, strType, iAdminId, strAdminType))	
			{
			
				Hashtable hshParms=new Hashtable();		
				hshParms.put(Handler.DB_PARAM_OBJECTTYPE, strType);
				hshParms.put(Handler.DB_PARAM_OBJECTID, iId);
				hshParms.put(Handler.DB_PARAM_ADMINOBJECTTYPE, strAdminType);
				hshParms.put(Handler.DB_PARAM_ADMINOBJECTID, iAdminId);
				ap.PerformAction(Handler.DB_ACTNAME_OBJECT_UNASSIGNACCESSRIGHT, hshParms);    
			}
			else
			{
				errorCount = errorCount + 1;
			}
		}
		
		// A single error dialog covers all refused rows, however many there were. Reload then runs
		// either way.
		if(errorCount!=0)
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);				    			 
		Reload();
	}

	/**
	 *  Method used to delete object in a group or an administrator panel.
	 */
	public void DeleteRow (int iNumLine)
	{
		// Unlike DeleteRows, this makes no modify-rights check and does not reload the table.
		AgentXmlProxy ap = GetConsole().GetAgentProxy();		     
		String strType = (String)(colObjectType).GetAt(iNumLine);
		Integer iId = (Integer)(colObjectId).GetAt(iNumLine);
			
		Hashtable hshParms=new Hashtable();
		hshParms.put(Handler.DB_PARAM_OBJECTTYPE, strType);
		hshParms.put(Handler.DB_PARAM_OBJECTID, iId);
		hshParms.put(Handler.DB_PARAM_ADMINOBJECTTYPE, strAdminType);
		hshParms.put(Handler.DB_PARAM_ADMINOBJECTID, iAdminId);
		ap.PerformAction(Handler.DB_ACTNAME_OBJECT_UNASSIGNACCESSRIGHT, hshParms);    
		hshParms=null;
	}

	private Vector vecIcons=null;
	private String strAdminType;
    public DataColumn colObjectName;
    private DataColumn colTranslateObjectType, colViaGroup;
    private DataColumn colTransRead, colTransWrite, colTransAssign;
    /**
     * Raw integer access values behind the translated read, write and assign columns.
     */
    private DataColumn colRead, colWrite, colAssign;
    /**
     * Object id, raw type key and icon name, used for agent requests, rights checks and row icons.
     */
    private DataColumn colObjectId, colObjectType, colIcon;
}
