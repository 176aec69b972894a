/*
 * Console node that lists the reports linked to one parent object and lets the user assign,
 * unassign, preview, generate, reschedule and set options on them. The parent can be a query,
 * device group, vulnerability group, patch group, patch job or compliance rule. The constructor
 * maps the parent type to a relation name. FinishInitialisation builds a sortable table whose
 * Reload asks the agent proxy for related objects and fills rows whose value order must match the
 * columns added right after the table is created. actionPerformed and the table's properties
 * handler read report ids, assignment ids and schedule ids back from hidden columns.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ReportOptionsPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectRelatedReportPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class AssignedReportsCN extends ConsoleNodeAssign {
	
	
	private String strParent;
	/**
	 * Type of the parent object. It chooses the relation, the help page, the offered actions and
	 * the visible columns. A null value throws NullPointerException at the first equals call in
	 * the constructor.
	 */
	String strObjectType;
	/**
	 * Relation name used both to list and to remove report links. It stays null when the parent
	 * type matches none of the constructor's branches.
	 */
	String strRelation;
	Integer iParentId;
	/**
	 * Table of linked reports, created in FinishInitialisation, so it is null before that call.
	 */
	private DataTableSorting tableReports;
    DataColumn reportNamesColumn;
	DataColumn reportIdColumn;
	DataColumn reportIconColumn;
	/**
	 * Hidden schedule-id column, only created for non-query parents, so it stays null when the
	 * parent is a query.
	 */
	DataColumn colScheduleId;
	DataColumn colAssignId;
	/**
	 * Action commands carried by the ActionItems below and dispatched in actionPerformed.
	 */
	public final static String EVENT_ASSIGN = "event_assign";
	public final static String EVENT_UNASSIGN = "event_unassign";
	public final static String EVENT_PREVIEW = "event_preview";
	public final static String EVENT_GENERATE = "event_generate";
	public static final String EVENT_REPORT_OPTIONS = "event_report_options";
	
	
	public AssignedReportsCN(ConsoleNodeServices services,Integer iParentId, String strParentObjectType)
	{
		super(WidgetLocale.Lookup("_NODENAME_REPORTS_"),services,false);
		this.iParentId=iParentId;
		this.strObjectType=strParentObjectType;
		// Picks the relation for the parent type. For example, a device group uses the
		// report-group relation and a query uses the subreport-query relation.
		if(this.strObjectType.equals(Handler.OBJECTTYPE_QUERY))
		{
			this.strRelation = Handler.DB_RELATION_SUBREPORTQUERY;
		}
		else if(this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
		{
		    this.strRelation = Handler.DB_RELATION_REPORTGROUP;
		}
		else if(this.strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
		{
		    this.strRelation = Handler.DB_RELATION_REPORTVULNERABILITYGROUP;
		}
		else if(this.strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
		{
		    this.strRelation = Handler.DB_RELATION_REPORTPATCHGROUP;
		}
		else if(this.strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
		{
		    this.strRelation = Handler.DB_RELATION_REPORTPATCHJOB;
		}
		else if(this.strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
		{
		    this.strRelation = Handler.DB_RELATION_REPORTCOMPLIANCERULE;
		}
	}	
	
	/**
	 * Patch groups and patch jobs share one help page. Any type not tested here falls back to the
	 * generic assigned-reports page.
	 */
	public String GetOnlineHelpID() {
 	   if(strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
         {
             return "vm/vm_con_reports";
        }
	   else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
   		{
 		   return "assobjs/con_pm_assreports";
	   }
       else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
	   {
 		   return "assobjs/con_pm_assreports";
	   }
	   else if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
           {
                   return "assobjs/con_assreports_dg";
	}
	    else if(strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
		{
			return "compliance/con_reporting";
		}
	    else if(strObjectType.equals(Handler.OBJECTTYPE_QUERY))
		{
			return "assobjs/con_query_report";
		}
	       return "assobjs/con_assreports";
	}
    
	/**
	 * The node cannot be deleted from the console tree.
	 */
	@Override
    protected boolean CanDestroyNode() {
    	
        return false;
    }
	
    @Override
	public void FinishInitialisation() {

		// The anonymous subclass overrides loading, row identity, editing and actions so the
		// generic sorting table works on report rows.
		tableReports = new DataTableSorting(null,GetConsole(),"PersistencyAssignedreports",true)
		{
			// Query parents get no action layer at all (null). For other parents, only the misc
			// table zone gets actions, and any other zone gets an empty vector. Preview is added
			// only for device groups, and report options only for vulnerability groups.
			public Vector GetActionLayer(int iLayerId)
            {
				if(!strObjectType.equals(Handler.OBJECTTYPE_QUERY))
				{
	                Vector vActions = new Vector();
	                if(iLayerId==DynamicActions.ZONE_TABLE_MISC)
	                {
	                	if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
	                	{
		                    vActions.add(new ActionItem("_ACTION_UNASSIGN_REPORT_","_TOOLTIP_UNASSIGNDEVICEGROUP_REPORT_","menus/unlink.png",EVENT_UNASSIGN,AssignedReportsCN.this,2));
		                    vActions.add(new ActionItem("_ACTION_ASSIGN_REPORT_","_TOOLTIP_ASSIGNDEVICEGROUP_REPORT_","menus/link.png",EVENT_ASSIGN,AssignedReportsCN.this,1));
		                    vActions.add(new ActionItem("_ACTION_PREVIEW_","_TOOLTIP_PREVIEW_","report/preview.gif",EVENT_PREVIEW,AssignedReportsCN.this,3));
	                	}
	                	else if(strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)){
		                    vActions.add(new ActionItem("_ACTION_UNASSIGN_REPORT_","_TOOLTIP_UNASSIGNVULNERABILITYGROUP_REPORT_","menus/unlink.png",EVENT_UNASSIGN,AssignedReportsCN.this,2));
		                    vActions.add(new ActionItem("_ACTION_ASSIGN_REPORT_","_TOOLTIP_ASSIGNVULNERABILITYGROUP_REPORT_","menus/link.png",EVENT_ASSIGN,AssignedReportsCN.this,1));
	                	}
	                	else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP)){
							vActions.add(new ActionItem("_ACTION_UNASSIGN_REPORT_","_TOOLTIP_UNASSIGNPATCHGROUP_REPORT_","menus/unlink.png",EVENT_UNASSIGN,AssignedReportsCN.this,2));
		                    vActions.add(new ActionItem("_ACTION_ASSIGN_REPORT_","_TOOLTIP_ASSIGNPATCHGROUP_REPORT_","menus/link.png",EVENT_ASSIGN,AssignedReportsCN.this,1));
	                	}
						else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB)){
							vActions.add(new ActionItem("_ACTION_UNASSIGN_REPORT_","_TOOLTIP_UNASSIGNPATCHJOB_REPORT_","menus/unlink.png",EVENT_UNASSIGN,AssignedReportsCN.this,2));
		                    vActions.add(new ActionItem("_ACTION_ASSIGN_REPORT_","_TOOLTIP_ASSIGNPATCHJOB_REPORT_","menus/link.png",EVENT_ASSIGN,AssignedReportsCN.this,1));
	                	}
	                	else if(strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE)){
							vActions.add(new ActionItem("_ACTION_UNASSIGN_REPORT_","_TOOLTIP_UNASSIGNCOMPLIANCERULE_REPORT_","menus/unlink.png",EVENT_UNASSIGN,AssignedReportsCN.this,2));
		                    vActions.add(new ActionItem("_ACTION_ASSIGN_REPORT_","_TOOLTIP_ASSIGNCOMPLIANCERULE_REPORT_","menus/link.png",EVENT_ASSIGN,AssignedReportsCN.this,1));
	                	}
	                	// Generate is offered to every non-query parent but is enabled only when
	                	// exactly one row is selected, because actionPerformed generates just one
	                	// report.
	                	vActions.add(new ActionItem("_ACTION_GENERATE_REPORT_","_TOOLTIP_GENERATE_REPORT_","report/report_generate.gif",EVENT_GENERATE,AssignedReportsCN.this,1)
							{
								@Override
								public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
								int iSelectedIndex, int cItemSelected) {
									if (GetSelectedRowCount() == 1)
									{
										setEnabled(true);
									}
									else
									{
										setEnabled(false);
									}
								}
	             		    });
						if(strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
	                	{
                                vActions.add(new ActionItem("_ACTION_REPORT_OPTIONS_","_TOOLTIP_REPORT_OPTIONS_","buttons/edit.png",EVENT_REPORT_OPTIONS,AssignedReportsCN.this,2));
	                	}
	                }
	                return vActions;
				}
				return null;
            }
            
            // Clears existing rows first so a reload never duplicates entries.
            public void Reload()
    		{
            	RemoveAllRows();
            	// Without the report-read capability the table is finished empty through the
            	// superclass reload.
            	if(!CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_REPORTREAD))
            	{
            		super.Reload();
                    return;
            	}
                AgentXmlProxy axp = GetConsole().GetAgentProxy();
            	Hashtable hParams = new Hashtable();
            	hParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
            	hParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
            	hParams.put(Handler.DB_PARAM_RELNAME, strRelation);
            	if (axp.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hParams)) 
            	{
            		// A null result leaves the table without rows from this relation.
            		Vector vAssignedReports = axp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(vAssignedReports==null)
                    {
                    	//doNothing
                    }
                    else
                    {
                    	// Values are added in the exact order of the columns created after the
                    	// table: name, title, activation, schedule, termination, optional
                    	// auto-generation, schedule id, report id, assign id, icon. For example, a
                    	// device-group row holds 9 values, a vulnerability-group row holds 10, and
                    	// a query row holds 5.
                    	Vector rows=new Vector();
                    	for (int j = 0; j < vAssignedReports.size(); j++) {
       		        		Hashtable hRow=(Hashtable) vAssignedReports.elementAt(j);
       		        		String strReportName = (String)hRow.get(Handler.DB_PARAM_OBJECTNAME);
       		        		Integer iReportId=(Integer) hRow.get(Handler.DB_PARAM_OBJECTID);
							String strReportTitle = (String)hRow.get(Handler.DB_PARAM_REPORTTITLE);
       		        		Vector row = new Vector();
       		        		row.add(strReportName);
       		        		row.add(strReportTitle);
       		        		if(!strObjectType.equals(Handler.OBJECTTYPE_QUERY))
       				   		{
	       		        		Hashtable objAttrs = (Hashtable)hRow.get(Handler.DB_PARAM_OBJATTRS);
	       		        		// Schedule attributes are turned into three display strings that
	       		        		// fill the activation, schedule and termination columns in that
	       		        		// order.
	       		        		ScheduleTools.InitPeriodVectors();
								Vector schedule = ScheduleTools.TranslateSchedule(objAttrs,GetConsole());
								row.add((String)schedule.elementAt(0));
								row.add((String)schedule.elementAt(1));
								row.add((String)schedule.elementAt(2));
								if(strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
									// Expects a Boolean under the auto-generation key and shows it
									// as the localized word for true or false. This column exists
									// only for vulnerability groups.
									row.add(((Boolean)hRow.get(Handler.DB_PARAM_AUTOMATICGENERATION))?WidgetLocale.Lookup("true"):WidgetLocale.Lookup("false"));
								}
								row.add((Integer)hRow.get(Handler.DB_PARAM_SCHEDULEID));
       				   		}
       		        		
       		        		row.add(iReportId);
       		        		row.add((Integer)hRow.get(Handler.DB_PARAM_ASSIGNID));
       		        		row.add((String)hRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
       		        		rows.add(row);
       		        	}
                    	AddListRow(rows);
	         		}
            	}
            	
            	// For a query parent, reports linked through a second relation (report-query) are
            	// fetched and appended. The table therefore shows both subreports and reports of
            	// the query.
            	if(strObjectType.equals(Handler.OBJECTTYPE_QUERY))
				{	
            		// The parameter map is reused, so all three keys are set again after clearing
            		// it.
            		hParams.clear();
					hParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
					hParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
					hParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTQUERY);
					if (axp.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hParams)) 
					{
						Vector vAssignedReports = axp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if(vAssignedReports==null)
						{
							//doNothing
						}
						else
						{
							Vector rows=new Vector();
							for (int j = 0; j < vAssignedReports.size(); j++) {
								Hashtable hRow=(Hashtable) vAssignedReports.elementAt(j);
								String strReportName = (String)hRow.get(Handler.DB_PARAM_OBJECTNAME);
								Integer iReportId=(Integer) hRow.get(Handler.DB_PARAM_OBJECTID);
								String strReportTitle = (String)hRow.get(Handler.DB_PARAM_REPORTTITLE);
								Vector row = new Vector();
								row.add(strReportName);
								row.add(strReportTitle);
								row.add(iReportId);
								row.add((Integer)hRow.get(Handler.DB_PARAM_ASSIGNID));
								row.add((String)hRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
								rows.add(row);
							}
							AddListRow(rows);
						 }
					}
				}
            	
            	
            	// Called last, after rows have been added, so the superclass can finish the reload
            	// with the full row set.
            	super.Reload();
    		}
            
            
    		// Row identity comes from the hidden report-id column, not from the visible name.
    		public Integer GetRowObjectId(int row) {
    			return (Integer)reportIdColumn.GetAt(row);
    		}

    		public String GetRowObjectType(int row) {
    			return Handler.OBJECTTYPE_REPORT;
    		}

    		public String GetRowObjectName(int row) {
    			return (String)reportNamesColumn.GetAt(row);
    		}

    		// Rows cannot be deleted from the table. Links are removed only through the unassign
    		// action.
    		public boolean CanDestroySelection() {
    			return false;
    		}
    		
    		// Editing opens the schedule popup, which needs the schedule-id column. Query parents
    		// have no such column, so editing is refused for them.
    		public boolean CanEditSelection() {
        		if(strObjectType.equals(Handler.OBJECTTYPE_QUERY))
    			{
    				return false;
    			}
    			else
    			{
    				return true;
    			}
    	            		
    		}

    		// Splits the selection into rows where the user has write access and rows where they
    		// do not. For writable rows, schedule ids and assign ids are collected at the same
    		// index. Example: with 3 rows selected and 1 denied, the popup opens for 2 assignments
    		// and the error box follows.
    		@Override
    		public void PropertiesInvoked() {
    			Vector vRows = GetSelectedRows();
    			Vector vScheduleIds = new Vector();
                Vector vAssignIds = new Vector();
                int noWriteAccess=0;
    			for(int i=0;i<vRows.size();i++)
    			{
    				int iRow = ((Integer)vRows.elementAt(i)).intValue();
    				if(ObjectTools.CheckAdminAccess((Integer)reportIdColumn.GetAt(iRow),Handler.OBJECTTYPE_REPORT,
    	    					GetConsole(),Handler.CAPOPERATION_WRITE))
    				{
    					vScheduleIds.add((Integer)colScheduleId.GetAt(iRow));
                        vAssignIds.add((Integer)colAssignId.GetAt(iRow));
    				}
    				else
	    			{
	    				noWriteAccess++;
	    			}
	    			
    			}
                if(vScheduleIds.size()!=0)
                {
    				// The popup is only built when at least one writable row exists.
    				SchedulePopup schedulePopup = new SchedulePopup(vScheduleIds,Handler.OBJECTTYPE_SCHEDULERENTRY,true,GetConsole())
                    {
                        // Returning false keeps the popup open. This happens on invalid validity
                        // settings or a bad cron spec. On a bad cron spec the flag is reset after
                        // the warning.
                        protected boolean Validate()
						{
							AgentXmlProxy axp = consoleServices.GetAgentProxy();
							Hashtable hValidityAndFrequency = GetValidityAndFrequency();
							if (hValidityAndFrequency == null)
							{
								return false;
							}
							if(!fCronSpecOK) {
								OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),WidgetLocale.Lookup("_MESSAGEBOX_BAD_CRONSPEC_"),OptionPane.WARNING_MESSAGE);
								fCronSpecOK=true;
								return false;
							}
							// Sends one schedule update per assignment, all with the same validity
							// and frequency map. vAssignIds has the same size as vScheduleIds.
							for(int i=0;i<vScheduleIds.size();i++)
							{
								Hashtable hParams = new Hashtable();
								hParams.put(Handler.DB_PARAM_ASSIGNID,(Integer)vAssignIds.elementAt(i));
                                hParams.put(Handler.DB_PARAM_OBJECTTYPE,strObjectType);
								hParams.put(Handler.DB_PARAM_OBJECTATTRS, hValidityAndFrequency);
								
								axp.PerformAction(Handler.DB_ACTNAME_REPORT_ASSIGNMENTSCHEDULEUPDATE, hParams);
							}
							// Refreshes the pane so the table shows the new schedules, then closes
							// the popup.
							consoleServices.RefreshCurrentlySelectedPane();
							CloseWindow();
							return true;
						}
                    };
    				schedulePopup.setVisible(true);
                }
    			
				if(noWriteAccess!=0)
				{
    				OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_MESSAGEBOX_NOWRITERIGHT_"), OptionPane.ERROR_MESSAGE);
    			}
    		}
    		    		
    		public boolean CanCutSelection() {
    			return false;
    		}
    		
    		public boolean CanCopySelection() {
    			return false;
    		}
    		
    		public boolean CanPaste() {
    			return false;
    		}
    		
            // The icon path comes from the hidden icon column filled in Reload.
            public ImageIcon GetRowIcon(int row)
    		{
    			return IconTable.LoadImageIcon((String)reportIconColumn.GetAt(row));
    		}
    		    		
    	};
    	// Column order here must stay in step with the value order built in Reload, since rows are
    	// plain vectors.
    	reportNamesColumn = tableReports.AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME));
    	tableReports.AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_REPORTTITLE));
    	if(!strObjectType.equals(Handler.OBJECTTYPE_QUERY))
		{
	    	tableReports.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
	    	tableReports.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
	    	tableReports.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
	    	if(strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)) {
				tableReports.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_AUTOMATICGENERATION));
			}
	    	// Hidden columns get empty headers.
	    	colScheduleId = tableReports.AddHiddenColumn("");
		}
    	reportIdColumn = tableReports.AddHiddenColumn("");
    	colAssignId = tableReports.AddHiddenColumn("");
    	reportIconColumn = tableReports.AddHiddenColumn("");
		AddPane(tableReports,"_TABNAME_REPORTS_");		
	}
	
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(EVENT_ASSIGN)) 
		{
			// Assigning needs the assign capability on the parent object. A report id of 0 is
			// passed because no specific report is chosen yet.
			if (!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_REPORT,GetConsole(),iParentId,strObjectType,Handler.CAPOPERATION_ASSIGN)) 
			{
				OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
				return;
			}
			SelectRelatedReportPopup srrp = new SelectRelatedReportPopup(GetConsole(),iParentId,strObjectType,strRelation,false,true);
			srrp.setVisible(true);
		} 
		else if (e.getActionCommand().equals(EVENT_UNASSIGN)) 
		{
			if (!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_REPORT,GetConsole(),iParentId,strObjectType,Handler.CAPOPERATION_ASSIGN)) 
			{
				OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
				return;
			}
			// Removes the link for each selected row, walking from last to first, and then reloads
			// the table asynchronously.
			Vector vSelection = tableReports.GetSelectedRows();
			for (int i = vSelection.size()-1; i >= 0; i--)
			{
				Integer iRow = (Integer) vSelection.elementAt(i);
				Integer iReportId = (Integer) reportIdColumn.GetAt(iRow);
				ObjectTools.DestroyRelation(iParentId, strObjectType, Handler.OBJECTTYPE_REPORT, iReportId, strRelation,GetConsole());
			}
			tableReports.startReloadAsync();
		}
		else if (e.getActionCommand().equals(EVENT_PREVIEW))
		{
			// Previews only the first selected row, as HTML. This action is offered only for
			// device-group parents.
			Vector vSelection = tableReports.GetSelectedRows();			
			Integer iRow = (Integer) vSelection.elementAt(0);
			Integer iReportId = (Integer) reportIdColumn.GetAt(iRow);
                        ReportTools.Preview(iReportId, Handler.OBJECTTYPE_REPORT, iParentId, GetConsole(), Handler.DB_ACTNAME_REPORT_PREVIEW,strObjectType,"html");
		}
		else if (e.getActionCommand().equals(EVENT_GENERATE))
		{
			// Generate works on the first selected row. The action's enable rule allows exactly
			// one selection.
			Vector vSelection = tableReports.GetSelectedRows();
			if(vSelection.size()>0)
			{
				int iRow = ((Integer)vSelection.elementAt(0)).intValue();
				Integer iReportId = tableReports.GetRowObjectId(iRow);
				Integer iScheduleId = (Integer) colScheduleId.GetAt(iRow);
				AgentXmlProxy axp = GetConsole().GetAgentProxy();
				Hashtable hParams = new Hashtable();
				hParams.put(Handler.DB_PARAM_OBJECTID, iReportId);
				
				// Report type and template type are fetched first, because generation needs both
				// along with the row's schedule id. Only the first returned entry is used.
				if (axp.PerformAction(Handler.DB_ACTNAME_REPORT_GETREPORTTYPE, hParams)) 
		         {
			         Vector vValues = axp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			         if(vValues!=null)
			          {
				          Hashtable hValues=(Hashtable) vValues.elementAt(0);
				          String strReportType = (String) hValues.get(Handler.DB_PARAM_REPORTTYPE);
				          String strTemplateType = (String) hValues.get(Handler.DB_PARAM_TEMPLATETYPE);
                          ReportTools.GenerateReport(strReportType, iReportId, iScheduleId, iParentId, strTemplateType,GetConsole());
			          }
		         }
			}
		}
        else if(e.getActionCommand().equals(EVENT_REPORT_OPTIONS))
        {
            // Same split as the properties handler: options open only for assignments the user may
            // write, and an error is shown if any row was denied. The table reloads afterwards in
            // every case.
            Vector vSelection = tableReports.GetSelectedRows();
            if(vSelection!=null)
            {
                Vector vAssignIds = new Vector();
                int noWriteAccess=0;
                for(int i=0;i<vSelection.size();i++)
                {
                    int iRow = ((Integer)vSelection.elementAt(i)).intValue();
                    if(ObjectTools.CheckAdminAccess((Integer)reportIdColumn.GetAt(iRow),Handler.OBJECTTYPE_REPORT,
                                GetConsole(),Handler.CAPOPERATION_WRITE))
                    {
                        vAssignIds.add((Integer)colAssignId.GetAt(iRow));
                    }
                    else
                   {
                            noWriteAccess++;
                   }
                }
                if(vAssignIds.size()!=0)
                {
                    ReportOptionsPopup reportOptionsPopup = new ReportOptionsPopup(vAssignIds,GetConsole());
                    reportOptionsPopup.setVisible(true);
                }
                if(noWriteAccess!=0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_MESSAGEBOX_NOWRITERIGHT_"), OptionPane.ERROR_MESSAGE);
                }
                tableReports.startReloadAsync();
            }
        }
        else
		{
			// Commands not handled here go to the superclass.
			super.actionPerformed(e);
		}
	}
	
	/**
	 * Returns the type of the listed rows (reports), not the parent's type.
	 */
	@Override
	public String GetObjectType() {
		return Handler.OBJECTTYPE_REPORT;
	}
	
	

}
