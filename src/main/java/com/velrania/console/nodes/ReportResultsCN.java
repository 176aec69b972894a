/*
 * Shows the archived results of reports linked to one console object in a paged table, and lets
 * the user preview, delete and assign reports from it. The constructor fixes the object id and
 * type and decides whether three per-format status columns replace the single status column.
 * FinishInitialisation then builds the anonymous table subclass, whose GetData fetches rows
 * through the agent proxy, and adds the columns in the same order GetData fills each row.
 * actionPerformed handles the destroy, assign and preview commands, reads raw values back from
 * hidden columns and reloads the table after changes.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.ReportResultPopup;
import com.velrania.console.popup.SelectRelatedReportPopup;
import com.velrania.console.popup.SelectReportFormatForPreviewPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ReportResultsCN extends ConsoleNode {
	/**
	 * Id of the object whose results are listed; it is sent as the object id in every lookup and
	 * used in access checks.
	 */
	private Integer iObjectId;
	/**
	 * Object type string; it selects relation names, tooltips, help topics, visible columns and
	 * whether the assign action is offered.
	 */
	private String strObjectType;
	/**
	 * Set once in the constructor and true when XML, HTML and PDF statuses each get their own
	 * column; it must stay fixed because both column creation and the row layout in GetData depend
	 * on it.
	 */
	private boolean fViewAllFormats;
	private ConsoleNodeServices consoleNodeServices;
	
	/**
	 * Created in FinishInitialisation, so the action handlers below rely on that method having run
	 * first.
	 */
	private ConsolePaneDataTable tableResults;
	private DataColumn colName;
	private DataColumn colTStatus;
	private DataColumn colTXMLStatus;
	private DataColumn colTHTMLStatus;
	private DataColumn colTPDFStatus;
	private DataColumn colPublic;
	private DataColumn colReportName;
	/**
	 * Hidden column filled from each result's parent id, the report the result belongs to; it is
	 * used for per-report access checks and for preview.
	 */
	private DataColumn colReportId;
	/**
	 * Hidden result id, used as the row object id, for the properties popup and for deletion.
	 */
	private DataColumn colResultId;
	// Icon
	private DataColumn colIcon;
	/**
	 * Raw, untranslated status; delete and preview compare it with the handler status constants
	 * rather than with the translated text shown to the user.
	 */
	private DataColumn colStatus;
	private DataColumn colXMLStatus; // Only used when showing all formats
	private DataColumn colHTMLStatus; // Only used when showing all formats
	private DataColumn colPDFStatus; // Only used when showing all formats

	public static final String EVENT_ASSIGN = "event_assign";
	public static final String EVENT_PREVIEW = "event_preview";

	/**
	 * Picks the tooltip key for the assign action from the object type; types not listed get an
	 * empty key.
	 */
	private String GetReportAssignTooltip() {
		String strTooltip = "";
		if (strObjectType.equals(Handler.OBJECTTYPE_QUERY))
			strTooltip = "_TOOLTIP_ASSIGNQUERY_REPORT_";
		else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			strTooltip = "_TOOLTIP_ASSIGNDEVICEGROUP_REPORT_";
		else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
			strTooltip = "_TOOLTIP_ASSIGNVULNERABILITYGROUP_REPORT_";
		else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
			strTooltip = "_TOOLTIP_ASSIGNPATCHGROUP_REPORT_";
		else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			strTooltip = "_TOOLTIP_ASSIGNPATCHJOB_REPORT_";
		else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
			strTooltip = "_TOOLTIP_ASSIGNCOMPLIANCERULE_REPORT_";
		return(strTooltip);
	}
	
	/**
	 * Maps the object type to a help topic; report, query and any other type fall back to the
	 * general report results topic.
	 */
	public String GetOnlineHelpID() {
		if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			return "fpac_objects/objects_topic_device_group_results";
		else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
			return "vm/vm_con_reportresults";
		else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
			return "patch/patch_task_generatereport";
		else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			return "patch/patch_task_generatereport";
		else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
			return "compliance/con_crreports_results";
		else
			return "fpac_objects/objects_concept_report_results";
	}	

	/**
	 * The destroy button is enabled so the destroy command reaches actionPerformed below.
	 */
	public ReportResultsCN(Integer id, String strType, ConsoleNodeServices cns) {
		super(WidgetLocale.Lookup("_NODENAME_REPORTRESULTS_"), cns, false);		

		iObjectId = id;
		strObjectType = strType;
		consoleNodeServices = cns;
		
		// Example: a patch job or device group gets three format columns, while a report or query
		// gets the single status column.
		fViewAllFormats = strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP)
				|| strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP) || strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB)
				|| strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE) || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP);
		
		SetHasDestroyButton(true);
	}
	
	/**
	 * Must run after the constructor, since the table and its columns read fViewAllFormats and
	 * strObjectType.
	 */
	public void FinishInitialisation() {
		super.FinishInitialisation();

		m_strMetricsIdentifier = "_METRICSIDENTIFIER_REPORTS_";
		m_fPropagateMetricsIdentifier = true;		
		// Report Results table.
		tableResults = new ConsolePaneDataTable(null, consoleNodeServices, "PersistencyDefaultCN", true) {
			public Vector GetActionLayer(int iLayer) {
				Vector vectRet = new Vector();

				// Actions are offered only in the misc table zone; view is always present, and
				// assign is left out when the node lists a report's own results.
				if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
					vectRet.add(new ActionItem("_ACTION_VIEW_", "_TOOLTIP_VIEW_", "report/preview.gif", ReportResultsCN.EVENT_PREVIEW, ReportResultsCN.this, 3));
					if (!strObjectType.equals(Handler.OBJECTTYPE_REPORT))
						vectRet.add(new ActionItem("_ACTION_ASSIGN_REPORT_", GetReportAssignTooltip(), "menus/link.png", EVENT_ASSIGN, ReportResultsCN.this, 1));
				}

				return(vectRet);
			}
			
			public String GetOnlineHelpID() {
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					return "fpac_objects/objects_topic_device_group_results";
				else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
					return "vm/vm_con_reportresults";
				else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
					return "patch/patch_task_generatereport";
				else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
					return "patch/patch_task_generatereport";
				else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
					return "compliance/con_crreports_results";
				else
					return "fpac_objects/objects_concept_report_results";
			}	
				
			// Rows and child nodes are cleared before fetching, so repeated reloads do not
			// duplicate lines or children.
			public void Reload() {
				String strSQLQuery;
				Hashtable hashData;
				AgentXmlProxy proxy;

				RemoveAllRows();
				ReportResultsCN.this.RemoveAllChildNode();					
				proxy = GetConsole().GetAgentProxy();

				// Check if children should be allowed.
				if (strObjectType.equals(Handler.OBJECTTYPE_REPORT)) {
					// For this objecttype, check if Report/DeviceGroupResults children should be created.
					hashData = new Hashtable();
					// Asks the agent for the report's result groups; the device group results
					// child is added only when the call succeeds and returns a value list.
					hashData.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
					hashData.put(Handler.DB_PARAM_OBJECTID, iObjectId);
					hashData.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTRESULTGROUPS);
					hashData.put(Handler.DB_PARAM_TYPE, strObjectType);
					if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashData))
						if ((proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES) != null) && (strObjectType.equals(Handler.OBJECTTYPE_REPORT)))
							ReportResultsCN.this.AddChildNode(new ReportDeviceGroupsCN(iObjectId, GetConsole(), WidgetLocale.Lookup("_NODENAME_DEVICEGROUPRESULTS_"), strObjectType), "_DB_ATTR_NAME_");
				}

				// Fetches only the current page, starting at the page's base row index for one
				// page of rows, including hidden columns so that actions can read ids and raw
				// statuses.
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
				strSQLQuery = null;
			}
			
			// A report's own results use the report results relation; any other object type uses
			// the group report results relation. iOffset and iCount page the request, and the sort
			// attribute and order come from the table.
			public Vector GetData(Integer iOffset, Integer iCount, boolean fIncludeHiddenColumns) {
				Vector lstRet = new Vector();
				Hashtable data;
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				String strRelation;
				if (strObjectType.equals(Handler.OBJECTTYPE_REPORT))
					strRelation = Handler.DB_RELATION_REPORTRESULTS;
				else
					strRelation = Handler.DB_RELATION_GROUPREPORTRESULTS;
				data = new Hashtable();
				data.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
				data.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				data.put(Handler.DB_PARAM_RELNAME, strRelation);
				
				// This one type is sent as the queries folder type; every other type is passed
				// through unchanged.
				if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER))
					data.put(Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_REPORT_QUERIESFOLDER);
				else
					data.put(Handler.DB_PARAM_TYPE, strObjectType);
				data.put("SortAttr", GetSortingInternalName());
				data.put("SortOrder", GetSortingOrder());
				data.put("Offset", iOffset);
				data.put("Count", iCount);
				// If the call fails, the empty vector is returned and the table stays empty.
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, data)) {
					Vector vectResults = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					Vector vectTotal = proxy.GetFieldAsVector("Total");
					// Total is the full result count across all pages and drives paging; only its
					// first element is read.
					if (vectTotal != null)
						SetTotalLineCount((Integer)vectTotal.elementAt(0));	
					
					if (vectResults != null) {
						Vector vectLine;
						for (int i = 0; i < vectResults.size(); i++) {
							// Values are added in the order the columns were created: name, status
							// column or columns, report name for non-report types only, public
							// flag, then the hidden values.
							vectLine = new Vector();
							data = (Hashtable)vectResults.elementAt(i);
							vectLine.add(DateTools.FormatAs((String) data.get(Handler.DB_PARAM_OBJECTNAME), GetConsole(), false));
							
							String strXMLStatus = (String) data.get(Handler.DB_PARAM_XMLSTATUS);
							String strHTMLStatus = (String) data.get(Handler.DB_PARAM_HTMLSTATUS);
							String strPDFStatus = (String) data.get(Handler.DB_PARAM_PDFSTATUS);
							String strStatus = (String) data.get(Handler.DB_PARAM_STATUS);
							// Translated status text is shown to the user; the raw values are kept
							// for the hidden columns below.
							if (fViewAllFormats) {
								vectLine.add(WidgetLocale.Lookup(strXMLStatus));
								vectLine.add(WidgetLocale.Lookup(strHTMLStatus));
								vectLine.add(WidgetLocale.Lookup(strPDFStatus));
							}
							else
								vectLine.add(WidgetLocale.Lookup(strStatus));
							if (!(strObjectType.equals(Handler.OBJECTTYPE_REPORT)))
								vectLine.add((String) data.get(Handler.DB_PARAM_PARENTNAME));

							// The public flag arrives as an Integer; 1 shows yes and any other
							// value shows no.
							vectLine.add(WidgetLocale.Lookup(((Integer) data.get(Handler.DB_PARAM_PUBLICREPORT)).intValue() == 1 ? "_MISC_YES_" : "_MISC_NO_"));
							// Example: a patch job row with hidden columns has 13 entries (name,
							// three statuses, report name, public flag, report id, result id,
							// icon, three raw statuses, raw status), while a report row has 7.
							if (fIncludeHiddenColumns) {
								vectLine.add((Integer) data.get(Handler.DB_PARAM_PARENTID));
								vectLine.add((Integer) data.get(Handler.DB_PARAM_OBJECTID));
								vectLine.add((String) data.get(Handler.DB_PARAM_OBJECTSMALLICON));	
								if (fViewAllFormats) {
									vectLine.add(strXMLStatus);
									vectLine.add(strHTMLStatus);
									vectLine.add(strPDFStatus);
								}
								vectLine.add(strStatus);
							}
							lstRet.add(vectLine);							
						}
					}
				}
				data = null;
				strRelation = null;
				return(lstRet);
			}
			
			// Destroy is allowed for any non-empty selection; the per-row checks happen in
			// actionPerformed.
			public boolean CanDestroySelection() {
				int iSelCount = GetSelectedRows().size();
				if (iSelCount > 0)
					return true;
				else
					return false;
			}
			
			// Cut, copy and paste are always refused for result rows.
			public boolean CanCutSelection() {
				return false;
			}
			
			public boolean CanCopySelection(){
					return false;
			}

			public boolean CanPaste() {
				return false;
			}
			
			// Only the first selected row is used; any further selected rows are ignored.
			public void PropertiesInvoked() {
				// Retrieve the properties of the selected report.
				int iRow = ((Integer) GetSelectedRows().elementAt(0)).intValue();
				ReportResultPopup ePopup = new ReportResultPopup((Integer) colResultId.GetAt(iRow), GetConsole());
				ePopup.setVisible(true);
			}
			
			// Every row is a report result, whatever the node's own object type.
			public String GetRowObjectType(int iRow) {
				return Handler.OBJECTTYPE_REPORT_RESULT;
			}
			
			public Integer GetRowObjectId(int iRow) {
				return (Integer) colResultId.GetAt(iRow);
			}
			
			public String GetRowObjectName(int iRow) {
				return (String) colName.GetAt(iRow);
			}	
			
			public ImageIcon GetRowIcon(int iRow) {
				return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));							
			}
			
			// Chooses an icon per cell by comparing the column header with localized column names:
			// the name column gets the row icon, status columns get a status icon, and other
			// columns get an empty icon.
			public ImageIcon GetRowIcon(int iRow, int iCol) {
				ImageIcon iconRet = new ImageIcon();
				Object oTemp;
				String strColumnName;
				strColumnName = GetColumnName(iCol);
				if((strColumnName.equals(WidgetLocale.Lookup("_COLNAME_NAME_"))))
				{
					iconRet = GetRowIcon(iRow);
				}
				else if(strColumnName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
				{
					// The displayed text is localized, so it is compared with looked-up status
					// strings; a null cell gets no icon at all.
					oTemp = GetValueAt(iRow,iCol);
					if (oTemp == null)
						return null;
					String strTemp = oTemp.toString();
					if (strTemp.equals(WidgetLocale.Lookup("_STATUS_AVAILABLE_"))){
						iconRet = IconTable.LoadImageIcon("or/status_success.gif");
					}
					else if (strTemp.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_"))){
						iconRet = IconTable.LoadImageIcon("or/status_processing.gif");
					}
					else if (strTemp.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_"))){
						iconRet = IconTable.LoadImageIcon("or/status_processing.gif");
					}
					else	// Everything that is not one of the above results in a failure
						iconRet = IconTable.LoadImageIcon("or/status_failure.gif");					
				}
				else if((strColumnName.equals(WidgetLocale.Lookup("_COLNAME_XMLSTATUS_"))) || (strColumnName.equals(WidgetLocale.Lookup("_COLNAME_HTMLSTATUS_"))) || (strColumnName.equals(WidgetLocale.Lookup("_COLNAME_PDFSTATUS_"))))
				{
					// Per-format columns use the result icon set and add an info icon for not
					// requested; any text not matched falls through to the failure icon.
					oTemp = GetValueAt(iRow,iCol);
					if (oTemp == null)
						return null;
					String strTemp = oTemp.toString();
					if (strTemp.equals(WidgetLocale.Lookup("_STATUS_AVAILABLE_"))){
						iconRet = IconTable.LoadImageIcon("report/result/status_success.gif");
					}
					else if (strTemp.equals(WidgetLocale.Lookup("_STATUS_NOTREQUESTED_"))){
						iconRet = IconTable.LoadImageIcon("report/result/status_info.gif");
					}
					else if (strTemp.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_"))){
						iconRet = IconTable.LoadImageIcon("report/result/status_processing.gif");
					}
					else if (strTemp.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_"))){
						iconRet = IconTable.LoadImageIcon("report/result/status_processing.gif");
					}
					else	// Everything that is not one of the above results in a failure
						iconRet = IconTable.LoadImageIcon("report/result/status_failure.gif");					
				}
				return iconRet;
			}
		}; // of tableResults
		
		// Columns must be created in the same order in which GetData adds values to each line.
		colName = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "ResultName");
		if (fViewAllFormats) {
			colTStatus = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_XMLSTATUS_"), "XMLStatus");
			colTStatus = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_HTMLSTATUS_"), "HTMLStatus");
			colTStatus = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_PDFSTATUS_"), "PDFStatus");
		}
		else
			colTStatus = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), "Status");
		if (!strObjectType.equals(Handler.OBJECTTYPE_REPORT))
			colReportName = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_REPORTNAME_"), "ReportName");
		colPublic = tableResults.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PUBLICREPORT_"), "PublicReport"); 
		// hidden columns
		colReportId = tableResults.AddHiddenColumn("");
		colResultId = tableResults.AddHiddenColumn("");
		colIcon = tableResults.AddHiddenColumn("");
		if (fViewAllFormats) {
			colXMLStatus = tableResults.AddHiddenColumn("");
			colHTMLStatus = tableResults.AddHiddenColumn("");
			colPDFStatus = tableResults.AddHiddenColumn("");
		}
		colStatus = tableResults.AddHiddenColumn("");
		// Auto refresh and paging are configured before the pane is added to the node.
		tableResults.SetIsAutoRefresh(true);
		tableResults.SetTypeOfAutoRefresh("NormalAutoRefresh");
		tableResults.SetupPaging();
		AddPane(tableResults, "");
	}

	/**
	 * Dispatches on the action command string; any command not handled here goes to the base
	 * class.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("event_destroy")) {
			Integer iReportId, iResultId;
			Vector vectSel;
			int k = 0;

			vectSel = tableResults.GetSelectedRows();
			// For a report's own results, write access on that one report is checked once for the
			// whole selection; without it nothing is deleted.
			if (strObjectType.equals(Handler.OBJECTTYPE_REPORT)) {
				// If ReportResultsCN is accessed from the main Reports node we need to check if the admin has write permissions on the report.
				if (!ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE)) {
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// After confirmation each selected row is handled from last to first; rows still
			// executing are skipped and counted, and on group nodes each row's parent report needs
			// write access.
			if (GetUserDestroyConfirm()) {
				int iNrExecuting = 0;
				int iNrNoAccess = 0;
				for (int i = vectSel.size() - 1; i >= 0; i--) {
					k = ((Integer) vectSel.elementAt(i)).intValue();
					iResultId = (Integer) colResultId.GetAt(k);
					iReportId = (Integer) colReportId.GetAt(k);
					// Check whether the selected Report Result is currently being generated
					if (!((String) colStatus.GetAt(k)).equals(Handler.STATUS_EXECUTING)) {
						// If ReportResultsCN is accessed from a report group node we need to check if the admin has write permissions on the report.
						if (strObjectType.equals(Handler.OBJECTTYPE_REPORT))
							ObjectTools.DestroyObject(iResultId, Handler.OBJECTTYPE_REPORT_RESULT, GetConsole());
						else if (ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE))
							ObjectTools.DestroyObject(iResultId, Handler.OBJECTTYPE_REPORT_RESULT, GetConsole());
						else
							iNrNoAccess++;
					}
					else
						iNrExecuting++;
				}
				// Each count produces at most one error dialog, so two executing rows plus one row
				// without access give two dialogs in total before the reload.
				if (iNrExecuting != 0)
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_16068_"), OptionPane.ERROR_MESSAGE);
				if (iNrNoAccess != 0)
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				tableResults.Reload();
			}
		}

		else if (e.getActionCommand().equals(EVENT_ASSIGN)) {
			// Assign reports to this object.
			if (!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_REPORT, GetConsole(), iObjectId, strObjectType, Handler.CAPOPERATION_ASSIGN)) {
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			// The relation name follows the object type; types not listed keep an empty relation.
			String strRelation = "";
			if (strObjectType.equals(Handler.OBJECTTYPE_QUERY))
				strRelation = Handler.DB_RELATION_SUBREPORTQUERY;
			else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
				strRelation = Handler.DB_RELATION_REPORTGROUP;
			else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
				strRelation = Handler.DB_RELATION_REPORTVULNERABILITYGROUP;
			else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
				strRelation = Handler.DB_RELATION_REPORTPATCHGROUP;
			else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
				strRelation = Handler.DB_RELATION_REPORTPATCHJOB;
			else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
				strRelation = Handler.DB_RELATION_REPORTCOMPLIANCERULE;

			// The popup is shown before its ids are read, and the returned report ids are then
			// processed one at a time.
			SelectRelatedReportPopup ePopup = new SelectRelatedReportPopup(GetConsole(), iObjectId, strObjectType, strRelation, false, false);
			ePopup.setVisible(true);
			Vector vectReportIds = ePopup.GetAssignIds();
			for (int i = 0; i < vectReportIds.size(); i++) {
				Hashtable h = new Hashtable();
				// Each request carries a one-element vector; for example, ids [7, 9] give two
				// calls, first with [7] and then with [9].
				h.put(Handler.DB_PARAM_ASSIGNID, new Vector(vectReportIds.subList(i, i + 1)));
				AgentXmlProxy proxy = consoleNodeServices.GetAgentProxy();
				if (proxy.PerformAction(Handler.DB_ACTNAME_REPORT_ASSIGNMENTGETOPTIONS, h)) {
					// A non-zero result skips this id with a console message and moves on to the
					// next id.
					if (proxy.GetLatestResult() != 0)
						System.out.println("Failed to call AssignementGetOptions");
					else {
						Hashtable hAssignOptions = proxy.GetHashTable();
						// Each option is the first element of a vector in the returned table;
						// together they feed report generation.
						Integer iReportId = (Integer) ((Vector)hAssignOptions.get(Handler.DB_PARAM_REPORTID)).elementAt(0);
						Integer iTaggedObjectId = (Integer) ((Vector)hAssignOptions.get(Handler.DB_PARAM_OBJECTID)).elementAt(0);
						Integer iScheduleId = (Integer) ((Vector)hAssignOptions.get(Handler.DB_PARAM_SCHEDULEID)).elementAt(0);
						String strTaggedObjectType = (String) ((Vector)hAssignOptions.get(Handler.DB_PARAM_REPORTTYPE)).elementAt(0);
						String strTemplateType = (String) ((Vector)hAssignOptions.get(Handler.DB_PARAM_TEMPLATETYPE)).elementAt(0);

						// Show a confirm popup so user is given a choice to generate the report immediately.
						String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_REPORTGENERATION_") + " ";
						int iRet = OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), strMessage, OptionPane.QUESTION_MESSAGE);
						// Any answer other than no starts generation; vectPopupCheck collects the
						// data the cancel popup then uses.
						if (iRet != OptionPane.NO_OPTION) {
							VectorWrapper vectPopupCheck = new VectorWrapper();
							ReportTools.GenerateReport(strTaggedObjectType, iReportId, iScheduleId, iTaggedObjectId, strTemplateType, consoleNodeServices, vectPopupCheck, false);
							ReportTools.CancelPopup popupCancel = new ReportTools.CancelPopup("_MESSAGEBOX_GENERATIONINPROGRESS_", PopupBase.CANCEL_BUTTON, consoleNodeServices, iReportId, strTaggedObjectType, vectPopupCheck.vector);
							popupCancel.ShowPopupIsNeeded();
							// A return code of 0 leaves the handler at once, so later ids and the
							// reload below are not processed.
							if (popupCancel.GetReturnCode() == 0) {
								return;
							}
						}
						// The table reloads after each id that is processed.
						tableResults.Reload();
					}
				}
			}
		}
		else if (e.getActionCommand().equals(EVENT_PREVIEW)) {
			Vector vectSel = tableResults.GetSelectedRows();
			// Preview uses only the first selected row and does nothing when no row is selected.
			if (vectSel.size() > 0) {
				Integer iRow = (Integer) vectSel.elementAt(0);
				Integer ireportResultId = (Integer) colResultId.GetAt(iRow);

				// Only results that are available can be previewed.
				if (((String) colStatus.GetAt(iRow)).equals(Handler.STATUS_AVAILABLE)) {					
					// html is the default format when the formats are not listed separately.
					String strFormat = "html";
					if(fViewAllFormats) {
						// If multiple formats can be available, check which of them are.
						Vector vectAvailable = new Vector();
						// When only one format is available it is used without a popup: xml or pdf
						// set it here, and html keeps the default. When several are available, pdf
						// takes priority over xml here, but the popup then decides.
						if(colXMLStatus.GetAt(iRow).equals(Handler.STATUS_AVAILABLE)){
								vectAvailable.add("xml");
								strFormat = "xml";
						}
						if(colHTMLStatus.GetAt(iRow).equals(Handler.STATUS_AVAILABLE)){
								vectAvailable.add("html");
						}
						if(colPDFStatus.GetAt(iRow).equals(Handler.STATUS_AVAILABLE)){
								vectAvailable.add("pdf");
								strFormat = "pdf";
						}
						if(vectAvailable.size() == 0){
							// No status with available found, return with a popup message.
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_REPORTRESULTNOTAVAILABLE_"), OptionPane.WARNING_MESSAGE);
							return;
						}
						else{  // Pop up dialog and let user choose a format or not		
							SelectReportFormatForPreviewPopup ePopup = new SelectReportFormatForPreviewPopup(consoleNodeServices, vectAvailable);
							// Example: with html and pdf available the popup is shown and its
							// choice replaces the preset pdf.
							if(vectAvailable.size() > 1) { //Show the selection popup only if there is more than one format available
								ePopup.setVisible(true);
								strFormat = ePopup.GetFormat();
							}
						}
					}
					// strFormat is empty if the format selection popup was canceled.
					if (!strFormat.equals(""))
						ReportTools.Preview((Integer) colReportId.GetAt(iRow), Handler.OBJECTTYPE_REPORT_RESULT, ireportResultId, GetConsole(), Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE, "", strFormat);
				}
				else { // The result is not available, so notify the user
					// The raw status is not available, so only a warning is shown.
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_REPORTRESULTNOTAVAILABLE_"), OptionPane.WARNING_MESSAGE);
					return;
				}
			}
		} else
			super.actionPerformed(e);
	}

	/**
	 * Small icon for the node in the tree; the header uses the large variant below.
	 */
	public String GetNodeIconId() {
		return "report/result/results.gif";
	}

	public String GetHeaderIconId() {
		return "report/result/results_l.gif";
	}
	
	/**
	 * The node reports its own type as a report result, matching its rows.
	 */
	public String GetObjectType() {
		return Handler.OBJECTTYPE_REPORT_RESULT;
	}
	
}
