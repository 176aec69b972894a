/*
 * Shows the system variables of one group as a two-column name/value table built from
 * SystemVariable.GetSysVarGroup, and opens an editing popup from it. Reload formats each value for
 * display (yes/no for booleans, localized enum values, masked passwords) and keeps the raw value,
 * name, group and type in hidden columns. DisplaySystemVariablesPropertiesPopup reads those hidden
 * columns row by row to build field descriptions and a name-to-value map for the popup. It
 * therefore works on whatever rows the last Reload produced.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SystemVariablesPropertiesPopup;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *    Displays system variables organized by row of a specific group.
 */

public class DataTableSystemVariables extends ConsolePaneDataTable
{	
	public DataTableSystemVariables(ConsoleNodeServices services, String strGrpName, 
			                        boolean IsForAdminConsole)
	{
		// The group name is appended to the third argument, so each group gets a different value.
		super(null, services, "Persistency.SystemVars.allTables"+strGrpName, 
				IsForAdminConsole);
		
		this.strGrpName=strGrpName;
		console=services;
		
		//--- Add Columns
		colVarSysNameTranslate=AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colVarSysValueTranslate=AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		
		// Reload fills these in order: raw value, name, sysvar.Group(), type. The third column
		// therefore holds the group, and the popup passes it for Enum-typed variables.
		colHidenVarSysValue = AddHiddenColumn("COLNAME_VARSYSVALUE");
	    colHidenVarSysName = AddHiddenColumn("COLNAME_VARSYSNAME");
	    colHidenEnumName = AddHiddenColumn("COLNAME_ENUMNAME");
	    colHidenDataType = AddHiddenColumn("COLNAME_DATATYPE");
	}
	
	public String GetOnlineHelpID()
	{
		// The help page is chosen by group name; any group not listed falls through to the
		// connection-management page.
		if(strGrpName.equals(Handler.DB_SYSVAR_FAM_CALCULATIONCOST))
			return("inventory/fam_ref_globalsetts_params");
		else if(strGrpName.equals(Handler.DB_SYSVAR_GROUP_SECURITY))
			return("fpac_introduction/fpac_concept_system_variables_tab_security");
		else if(strGrpName.equals(Handler.DB_SYSVAR_USERS))
			return("fpac_introduction/fpac_concept_system_variables_tab_users");
		else if(strGrpName.equals(Handler.DB_SYSVAR_GROUP_EVENTMANAGEMENT))
			return("fpac_introduction/fpac_concept_system_variables_tab_eventmanagement");
		else if(strGrpName.equals(Handler.DB_SYSVAR_GROUP_MAIL))
			return("fpac_introduction/fpac_concept_system_variables_tab_mail");
		else if(strGrpName.equals(Handler.DB_SYSVAR_GROUP_PATCHGROUP))
			return("fpac_introduction/fpac_concept_system_variables_tab_patchgroup");
		else if(strGrpName.equals(Handler.DB_SYSVAR_GROUP_OPRULE))
			return("fpac_introduction/fpac_concept_system_variables_tab_operationalrules");
		else if(strGrpName.equals(Handler.DB_SYSVAR_GROUP_PACKAGE))
			return("fpac_introduction/fpac_concept_system_variables_tab_packages");
        else if(strGrpName.equals(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS))
            return("fpac_introduction/fpac_concept_system_variables_tab_softwarequalitymetrics");
		else
			return("fpac_introduction/fpac_concept_system_variables_tab_connectionmanagement");
	}

	public void Reload()
	{
		RemoveAllRows();
		Vector vecSysVars = SystemVariable.GetSysVarGroup(strGrpName, false);
		Vector vecTemp=new Vector();
		Enumeration enumSysVars=vecSysVars.elements();
		while(enumSysVars.hasMoreElements())
		{
			SystemVariable sysvar=(SystemVariable)enumSysVars.nextElement();
			// Variables with display order 0 are skipped and never appear in the table or the
			// popup.
			if(sysvar.DisplayOrder().intValue()==0)
			{
				continue;
			}
			Vector vecLine=new Vector();
			vecLine.add(WidgetLocale.Lookup(sysvar.Name()));
			
			// Type is matched literally against "Boolean" and "Enum"; every other type shows its
			// raw value.
			if(sysvar.Type().compareTo("Boolean")==0)
			{
				if(sysvar.toBoolean().equals(Boolean.TRUE))
				{
				    vecLine.add(WidgetLocale.Lookup("_MISC_YES_"));
				}
				else
				{
					vecLine.add(WidgetLocale.Lookup("_MISC_NO_"));
				}
			}
			else if(sysvar.Type().compareTo("Enum")==0)
			{
				vecLine.add(WidgetLocale.Lookup(sysvar.Value()));
			}
			else
			{
				// Both password variables are masked in the visible column.
				if(!sysvar.Name().equals(Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD) 
					&& !sysvar.Name().equals(Handler.DB_SYSVAR_MAIL_PASSWORD))
				{
				    vecLine.add(sysvar.Value());
				}
				else
				{
					vecLine.add("********");
				}
			}
			// Used in the Properties of the tab.
			if(sysvar.Name().equals(Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD))
				vecLine.add("********");
			else
				vecLine.add(sysvar.Value());
			vecLine.add(sysvar.Name());
			vecLine.add(sysvar.Group());
			vecLine.add(sysvar.Type());
			
			vecTemp.add(vecLine);
		}
		
		AddListRow(vecTemp);
		super.Reload();
	}
	
	public Vector GetActionLayer(int iLayer)
	{
		return(null);
	}
	
	public void PropertiesInvoked()
	{
		if((CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)==true))	    
		{
			DisplaySystemVariablesPropertiesPopup();
		}
		else
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);				    
		}
	}
	
	public void DisplaySystemVariablesPropertiesPopup()
	{
		// Every row in the table is used, not only the selected ones.
		int iNbCount=colVarSysNameTranslate.CountCells();

		String strColVarSysName="";
		String strColVarSysValue="";
		String strColDataType="";
		
		Vector vecLine=new Vector();
		Vector vecLines=new Vector();
		Vector vecValues=new Vector();
		Vector vecNames=new Vector();
		Hashtable hshValues=new Hashtable();
		
		//--- Construct the column for the properties Dialog
		for(int i=0; i<iNbCount; i++)
		{
		    strColVarSysName = (String)colHidenVarSysName.GetAt(i);
		    strColVarSysValue = (String)colHidenVarSysValue.GetAt(i);
		    strColDataType = (String)colHidenDataType.GetAt(i);
		    
		    vecNames.add(colHidenVarSysName.GetAt(i));
		    
			// Each field description holds name, type, false, the 1-based position (the third row
			// gets 3), then optionally the enum group and a pattern.
			vecLine.add(strColVarSysName);
			vecLine.add(strColDataType);
			vecLine.add(new Boolean(false));
			vecLine.add(new Integer(i+1));
			
			if(strColDataType.equals(Handler.ATTRTYPE_ENUM))
			{
				vecLine.add((String)colHidenEnumName.GetAt(i));
			}
			
			if(strGrpName.equals(Handler.DB_SYSVAR_FAM_CALCULATIONCOST) &&
			   strColVarSysName.equals(Handler.DB_SYSVAR_FAM_CURRENCY))
			{
				// Accepts one to three non-digit characters, so "$" matches but "12" does not.
				String strRegEx = "[^0-9][^0-9]?[^0-9]?";
				vecLine.add( strRegEx );
			}
			
			vecLines.add(vecLine);    
			
			// Each row gets a fresh vector so the description lines do not share one list.
			vecLine=new Vector();
			
			// Keyed by raw variable name; if a name appears twice, the later value replaces the
			// earlier one.
			hshValues.put(strColVarSysName, strColVarSysValue);
			
			strColVarSysName="";
			strColVarSysValue="";
			strColDataType="";
		}
		//--- Add to label List
		vecValues.add(hshValues);
		String strButtonType = "";
				
		// Only the mail group's popup gets the extra check button.
		if(strGrpName.equals(Handler.DB_SYSVAR_GROUP_MAIL))
		{
			strButtonType = PopupBase.OK_CANCEL_CHECK_BUTTONS;
		}
		else
		{
			strButtonType = PopupBase.OK_CANCEL_BUTTONS;
		}
		SystemVariablesPropertiesPopup sysVarProParamsPopup = 
		   new SystemVariablesPropertiesPopup(vecLines, vecValues, vecNames, strGrpName, strButtonType, GetConsole());
		
		// The calculation-cost popup keeps its current width and is given a height of 210.
		if(strGrpName.equals(Handler.DB_SYSVAR_FAM_CALCULATIONCOST))
		{
			int iNewWidth = sysVarProParamsPopup.getWidth();
			sysVarProParamsPopup.setPreferredSize( new Dimension( iNewWidth, 210 ) );
		}
		
		sysVarProParamsPopup.setVisible(true);
	}
	
	private DataColumn colVarSysNameTranslate,colHidenVarSysName,colVarSysValueTranslate,colHidenVarSysValue,colHidenEnumName,colHidenDataType;
	private Vector vecSysVars=new Vector();
	private String strGrpName;
	private ConsoleNodeServices console;
}
