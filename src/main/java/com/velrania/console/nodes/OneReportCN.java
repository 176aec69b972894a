/*
 * Shows a single report object as a console node, with generate, preview and view-last actions and
 * a set of panes built in FinishInitialisation: general properties, optional report options,
 * publishing, assigned schedules, mail delivery and access rights. The properties table's Reload
 * asks the agent for the report's attributes and stores the report type and template object type
 * in fields. Those two fields then decide which property rows appear, which child nodes are
 * rebuilt under the node, whether preview is enabled, and what arguments actionPerformed passes to
 * ReportTools. Reload also pushes the report type into the export and mail tables, so both must
 * exist before it runs.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableReportExport;
import com.velrania.console.datatable.DataTableReportMail;
import com.velrania.console.datatable.DataTableReportOptions;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

//
// Purpose: Report node content
//

public class OneReportCN extends ConsoleNode implements ActionListener {
    ////////////////////////////////////////////////////////////
    // Lifetime Management
    ////////////////////////////////////////////////////////////

    //
    //	Instantiate content node
    //
    public OneReportCN(String propstrName, Integer propintObjectId, ConsoleNodeServices console) {		
        super(propstrName, console, false);
        consoleNodeServices = console;
        
        // Each action carries one of the EVENT_ commands and this node as listener, so clicks come
        // back through actionPerformed below.
        actionGenerate = new ActionItem("_ACTION_GENERATE_REPORT_",
                "_TOOLTIP_GENERATE_REPORT_", "report/report_generate.gif", EVENT_GENERATE, this, 1);

        // Overrides the enable rule so preview ignores the selection: it is off for template-based
        // reports and on otherwise. It reads strReportType when called, so it follows the last
        // properties Reload.
        actionPreview = new ActionItem("_ACTION_PREVIEW_", "_TOOLTIP_PREVIEW_", "report/preview.gif", EVENT_PREVIEW, this, 0)
        {
        	public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
        	{
        		if (strReportType.equals(Handler.TEMPLATE_BASED) ) 
        		{
        			this.setEnabled (false);
        		} 
        		else 
        		{
        			this.setEnabled (true);
        		}
        	} 
        };
        
        actionPreviewLast = new ActionItem("_ACTION_VIEWLAST_", "_TOOLTIP_VIEWLAST_", "report/lastpreview.gif", EVENT_PREVIEWLAST, this, 1);
    }

    ////////////////////////////////////////////////////////////
    // For deriviation
    ////////////////////////////////////////////////////////////
    public String GetOnlineHelpID () 
    {
    	return "fpac_objects/objects_topic_types_of_reports";
    }

    /**
     * Starts from the parent's actions, or an empty vector if the parent returns null. Preview,
     * view last and generate are appended, in that order, only for the tree and table misc zones;
     * other zones get the parent's list unchanged.
     */
    public Vector GetActionLayer(int propintLayerType) 
    {
        Vector vec = super.GetActionLayer (propintLayerType);
        
        if (vec == null) 
        {
            vec = new Vector ();
        }

        // Object Action
        if (propintLayerType == DynamicActions.ZONE_JTREE_MISC ||
                propintLayerType == DynamicActions.ZONE_TABLE_MISC) 
        {
            vec.add (actionPreview);
            vec.add (actionPreviewLast);
            vec.add (actionGenerate);
        }

        return vec;
    }
    //
    //	Finish initialisation
    //
    public void FinishInitialisation()
    {
        // Write access to this report is checked once here. The result later decides whether the
        // assigned-schedules table allows editing.
        fReportManage = ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE);

        // Finish data structure
        tableParams = new DataTableCollection (GetObjectId(), Handler.OBJECTTYPE_REPORT, GetConsole(), "PersistencyAttributCN", true) {

        	public void Reload () 
        	{
        		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        		// Rows are cleared first so a repeated reload does not append a second copy of the
        		// attribute list.
        		RemoveAllRows ();	

        		// Each metadata entry is a vector: element 0 is the attribute name, element 1 its
        		// field type, and element 2 an Integer where 0 hides the attribute.
        		Vector vecMetadata = GetAttributes();

        		Hashtable hashFfilter = new Hashtable ();
        		hashFfilter.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
        		hashFfilter.put (Handler.DB_PARAM_OBJECTID, GetObjectId());

        		// The filter selects this report by type and id. If the call fails, a message is
        		// printed, but preferences are still applied and child nodes are still rebuilt
        		// using the report type already held.
        		if (proxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETATTR, hashFfilter))
        		{	            
        			Vector vecObjects = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        			if (vecObjects != null && !vecObjects.isEmpty()) {
        				// The table is hidden while rows are built and shown again after the
        				// single AddListRow call.
        				SetVisible (false);

                        // Only the first returned object is read; an empty vector is skipped
                        // above.
                        Hashtable hashObject = (Hashtable) vecObjects.elementAt(0);

            			// 	add object properties
        				Vector outerdata = new Vector();
        				for (int posI = 0; posI < vecMetadata.size(); posI++) 
        				{
        					Vector vecFieldDef = (Vector) vecMetadata.elementAt(posI);
        					if (((Integer) vecFieldDef.elementAt (2)).intValue() == 0) {	// skip invisible
        						continue;
        					} 

        					String strName = (String) vecFieldDef.elementAt (0);
        					String strFieldType = (String) vecFieldDef.elementAt (1);

        					// strReportType changes inside the loop. Attributes that come before
        					// the report type in metadata order are filtered by the previous type,
        					// so the rules below only see the new type from this row onward.
        					if (strName.equals (Handler.DB_ATTRNAME_REPORTTYPE)) 
        					{
        						strReportType = (String) hashObject.get (strName);

        						tableMails.SetReportType (strReportType);
        						tableExport.SetReportType (strReportType);
        					}

        					// For template-based reports, the style, CSS, logo, code page and
        					// sub-report count rows are left out.
        					if ((strName.equals (Handler.DB_ATTRNAME_REPORTSTYLE)	||
        							strName.equals (Handler.DB_ATTRNAME_REPORTCSSFILE)	||
        							strName.equals (Handler.DB_ATTRNAME_REPORTLOGOFILE) ||
        							strName.equals (Handler.DB_ATTRNAME_REPORTCODEPAGE) || 
        							strName.equals (Handler.DB_ATTRNAME_SUBREPORTCOUNT)) && 
        							strReportType.equals (Handler.TEMPLATE_BASED)) {
        						continue;
        					}

        					// The template row is dropped for style-based reports. Otherwise its
        					// presence is when the template object type is read, and that value
        					// later chooses the child-node destination type.
        					if (strName.equals (Handler.DB_ATTRNAME_REPORTTEMPLATE)) 
        					{
        						if (strReportType.equals (Handler.STYLE_BASED)) 
        						{
        							continue;
        						} 
        						else 
        						{
        							strTemplateObjectType = (String) hashObject.get ("_DB_ATTR_TEMPLATETYPE_");
        						}
        					}

        					// Style-based reports also hide the XML, HTML and PDF generation
        					// flags. The template name in this test is already skipped above.
        					if (strReportType.equals (Handler.STYLE_BASED)  && (strName.equals (Handler.DB_ATTRNAME_REPORTTEMPLATE) || strName.equals (Handler.DB_ATTRNAME_GENERATEXML) || strName.equals (Handler.DB_ATTRNAME_GENERATEHTML) ||
        							strName.equals (Handler.DB_ATTRNAME_GENERATEPDF))) 
        					{
        						continue;
        					}

        					String strValue = GetAttrValue (strFieldType, strName, vecFieldDef, hashObject);

        					// For a style-based report with an empty logo, a localized label is
        					// shown in place of the blank value.
        					if ( strReportType.equals( Handler.STYLE_BASED) && strName.equals(Handler.DB_ATTRNAME_REPORTLOGOFILE) && strValue.equals("") ) {
        						strValue = WidgetLocale.Lookup( "_LABEL_USECSSFILE_" );
        					}

        					// Row layout is the localized attribute name, then the value, then the
        					// raw field type.
        					Vector rowv = new Vector ();
        					rowv.add (WidgetLocale.Lookup(strName));
        					rowv.add (strValue);
        					rowv.add (strFieldType);
        					outerdata.add(rowv);
        				} 			

        				AddListRow(outerdata);
        				SetVisible (true);
        			}
        		} 
        		else 
        		{
        			System.out.println ("*** FAILED !! ************************");
        		}
        		ApplyUserPrefsToCols();

        		// Existing children are removed first, so each reload rebuilds the child set for
        		// the current report type.
        		RemoveAllChildNode ();
        		String strDestinationType = new String (Handler.OBJECTTYPE_REPORT);

        		// Style-based reports get three children: sub-reports, objects assigned under the
        		// plain report type, and report results.
        		if (strReportType.equals (Handler.STYLE_BASED)) 
        		{
        			subReportsCN = new SubReportsCN (GetObjectId(), GetConsole());

        			AddChildNode (subReportsCN);

        			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType, GetObjectId(), toString(), ""));
        			AddChildNode (new ReportResultsCN (GetObjectId(), strDestinationType, GetConsole()));
        		} 
        		else 
        		{
        			// the assigned objects type depends on the template object type
        			if (strTemplateObjectType.equals (Handler.OBJECTTYPE_VULNERABILITY_GROUP )) 
        			{
        				// The chain maps the template object type to a report-specific destination
        				// type. For example, OBJECTTYPE_PATCHGROUP becomes
        				// OBJECTTYPE_REPORT_PATCHFOLDER and OBJECTTYPE_DEVICE becomes
        				// OBJECTTYPE_REPORT_DEVICE.
        				strDestinationType = Handler.OBJECTTYPE_REPORT_VULNFOLDER;
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			else
        			if (strTemplateObjectType.equals (Handler.OBJECTTYPE_PATCHGROUP )) 
        			{
        				strDestinationType =Handler.OBJECTTYPE_REPORT_PATCHFOLDER;
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			else
        			if (strTemplateObjectType.equals (Handler.OBJECTTYPE_QUERY_PATCHGROUP )) 
        			{
        				strDestinationType = Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER;
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			else
        			if (strTemplateObjectType.equals (Handler.OBJECTTYPE_PATCHJOB )) 
        			{
        				strDestinationType = Handler.OBJECTTYPE_REPORT_PATCHJOBFOLDER;
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			else
        			if (strTemplateObjectType.equals (Handler.OBJECTTYPE_DEVICE_GROUP )) 
        			{
        				strDestinationType = Handler.OBJECTTYPE_REPORT_DEVICEFOLDER;
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			else
        			if (strTemplateObjectType.equals (Handler.OBJECTTYPE_DEVICE )) 
        			{
        				strDestinationType = Handler.OBJECTTYPE_REPORT_DEVICE;
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			else
        			if (strTemplateObjectType.equals (Handler.OBJECTTYPE_COMPLIANCERULE )) 
        			{
        				strDestinationType = Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER;
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			else
        			if (strTemplateObjectType.equals (Handler.OBJECTTYPE_QUERY )) 
        			{
        				strDestinationType = Handler.OBJECTTYPE_REPORT_QUERIESFOLDER;
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			else
        			{
            			// An unmatched template type, including the empty initial value, keeps
            			// OBJECTTYPE_REPORT as the destination.
            			AddChildNode (new AssignedObjectsCN (GetConsole(), strDestinationType,  GetObjectId(), toString(),""));
        			}
        			
        			// Template-based reports show results through a device-group node that gets
        			// the same destination type as the assigned-objects child.
        			AddChildNode (new ReportDeviceGroupsCN (GetObjectId(), GetConsole(), WidgetLocale.Lookup("_NODENAME_REPORTRESULTS_"), strDestinationType), "_DB_ATTR_NAME_");
        		}

        		Vector nodev = null;
        	}
        };

        // add properties viewer
        AddPane(tableParams, "_TABNAME_GENERAL_", 0);


        // add report options
        DataTableReportOptions options = new DataTableReportOptions(GetObjectId(), GetConsole(), "PersistencyReportOptionsCN", true);
        // Options are loaded at once, and the tab is added only when there is at least one option,
        // after ValidateData has run on it.
        options.Reload();
        if ( options.HasOptions() ) 
        {
        	options.ValidateData();
        	AddPane( options, "_TABNAME_OPTIONS_" );
        }

        // add report publication 
        tableExport = new DataTableReportExport(GetObjectId(), GetConsole(), "PersistencyNODE_ID_REPORTPUBLIHCN", strReportType, true);

        AddPane(tableExport, "_TABNAME_PUBLISH_");

        // add table for shown schedulers
        tableSchedulerEntries = new ConsolePaneDataTable (null, GetConsole(), "PersistencyNODE_ID_SCHEDULEASSIGNEDCN", true) {
        	public Vector GetActionLayer(int propintLayerType) {
        		// An empty action layer means the schedule table contributes no actions of its
        		// own.
        		return new Vector ();
        	}

        	public void Reload () {
        		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        		tableSchedulerEntries.RemoveAllRows ();	

        		Hashtable hashFfilter = new Hashtable ();
        		hashFfilter.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
        		hashFfilter.put (Handler.DB_PARAM_OBJECTID, GetObjectId());
        		// Only objects linked to this report through the scheduled relation are requested.
        		hashFfilter.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCHEDULED);

        		if (proxy.PerformAction (Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashFfilter))
        		{	            
        			Vector vecObjects = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        			if (vecObjects != null) {
            			Vector outerdata = new Vector();

            			for (int i = 0; i < vecObjects.size(); i++) 
            			{
            				Vector rowv = new Vector();

            				Hashtable hashObject = (Hashtable) vecObjects.elementAt(i);
            				Integer intScheduleId = (Integer) hashObject.get (Handler.DB_PARAM_OBJECTID);

            				// Period tables are initialised for every row before TranslateSchedule
            				// reads them.
            				ScheduleTools.InitPeriodVectors();
            				Vector scheduleData = ScheduleTools.TranslateSchedule (intScheduleId, GetConsole());
            				// The first three translated strings fill the activation, schedule and
            				// termination columns. The schedule id goes in the fourth, hidden
            				// column.
            				rowv.add ((String)scheduleData.elementAt(0));
            				rowv.add ((String)scheduleData.elementAt(1));
            				rowv.add ((String)scheduleData.elementAt(2));
            				rowv.add (intScheduleId);

            				outerdata.add (rowv);
            			}
            			AddListRow(outerdata);
        			}
        		} 
        		// The parent Reload runs after the rows are filled, whether or not the agent call
        		// succeeded.
        		super.Reload ();
        	}
        	public Integer GetRowObjectId(int propintRow) {
        		// The row's object id comes from the hidden column. colScheduleId is assigned only
        		// after this table is created, so it must be set before any row lookup.
        		return (Integer)colScheduleId.GetAt(propintRow);
        	}

        	public String GetRowObjectType(int propintRow) {
        		return Handler.OBJECTTYPE_SCHEDULERENTRY;
        	}

        	// Editing depends only on the write-access result found at the start of
        	// FinishInitialisation.
        	public boolean CanEditSelection() {
        		return fReportManage;
        	}

        	@Override
        	public String  GetOnlineHelpID () 
        	{
        		return "fpac_objects/objects_topic_assigned_schedule_reports";
        	}

        	// With nothing selected nothing happens; otherwise only the first selected row's
        	// properties popup opens.
        	public void PropertiesInvoked() {
        		Vector selectedrows = GetSelectedRows();
        		if (selectedrows.size() == 0) {
        			return;
        		}
        		int selrow = ((Integer)selectedrows.elementAt(0)).intValue();	// Only first row


        		if (GetRowObjectType(selrow) == null) {
        			return;
        		}

       			DBObjectPropertiesPopup.InstantiatePopup(GetRowObjectType(selrow).toString(), GetRowObjectId(selrow), GetConsole(), true);
        	}
        	
        	// Cut, copy and delete are switched off for schedule entries in this table.
        	public boolean CanCutSelection(){return false;}
        	public boolean CanCopySelection(){return false;}
        	public boolean CanDestroySelection(){return false;}
        	        	
        };

        // Column order must match the row vectors built in Reload: activation, schedule,
        // termination, then the hidden id.
        tableSchedulerEntries.AddColumn (WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
        colSchedulerEntry = tableSchedulerEntries.AddColumn (WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
        tableSchedulerEntries.AddColumn (WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
        colScheduleId = tableSchedulerEntries.AddHiddenColumn ("");

        AddPane(tableSchedulerEntries, "_TABNAME_ASSIGNEDSCHEDULE_");

        // add send report per mail pane
        tableMails = new DataTableReportMail(GetObjectId(), GetConsole(), "PersistencyNODE_ID_REPORTPUBLIHCN", strReportType, true);	
        AddPane(tableMails, "_TABNAME_SENDMAIL_");	

        // add access rights 
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), ""); 
        // The parent's initialisation runs last, after every pane has been added.
        super.FinishInitialisation();
    }

    ////////////////////////////////////////////////////////////
    // ActionListener Interface
    ////////////////////////////////////////////////////////////
    public void actionPerformed (ActionEvent event) 
    {
        if (event.getActionCommand().equals (EVENT_GENERATE)) 
        {
            // Generation passes the current report type and template object type, with 0 for both
            // Integer arguments.
            ReportTools.GenerateReport (strReportType, GetObjectId(), new Integer(0), new Integer(0), strTemplateObjectType, GetConsole());
        } 
        else
        if (event.getActionCommand().equals (EVENT_PREVIEW)) 
        {
            // Preview requests HTML output for this report id.
            ReportTools.Preview (GetObjectId(), Handler.OBJECTTYPE_REPORT, new Integer(0), GetConsole(), Handler.DB_ACTNAME_REPORT_PREVIEW, strTemplateObjectType, "html");
        } 
        else 
        if (event.getActionCommand().equals (EVENT_PREVIEWLAST)) 
        {
            // View-last looks up objects of the report-result type for this report.
            ReportTools.PreviewLast (strReportType, GetObjectId(), Handler.OBJECTTYPE_REPORT_RESULT, GetConsole(), strTemplateObjectType, false);
        } 
        else 
        {
            // Commands not handled here go to the parent node.
            super.actionPerformed (event);
        }
    }

    //
    //	Return Database Object Type
    //
    public String GetObjectType() {
        return Handler.OBJECTTYPE_REPORT;
    }
    /**
     * Style-based until a properties Reload reads the report type attribute.
     */
    private String strReportType = Handler.STYLE_BASED;
    /**
     * Stays empty unless a template-based report's template row is read, so the destination
     * mapping falls through to its default case.
     */
    private String strTemplateObjectType = new String();
    private ConsolePaneDataTable tableSchedulerEntries;
    private DataColumn colSchedulerEntry;
    private DataColumn colScheduleId;
    private DataTableReportMail tableMails;
    private DataTableReportExport tableExport;
    private ActionItem actionPreview;
    private ActionItem actionPreviewLast;
    private ActionItem actionGenerate;
    ConsoleNodeServices consoleNodeServices;
    public static final String EVENT_GENERATE = "event_generate";
    public static final String EVENT_PREVIEW = "event_preview";
    public static final String EVENT_PREVIEWLAST = "event_previewlast";
    private boolean fHasOptions;
    private boolean fReportManage = false;

    private ConsolePaneDataTable tableParams;
    /**
     * Assigned only when a style-based reload adds the sub-reports child.
     */
    private ConsoleNode subReportsCN;
}
