/*
 * Lists the report results of one report for one group in a paged, auto-refreshing table, and lets
 * the user preview or delete them. FinishInitialisation builds an anonymous table whose GetData
 * asks the agent proxy for one page of results, passing group id, report id, sort column, sort
 * order, offset and count. Each row holds visible cells (name, one status or three per-format
 * statuses, public flag) followed by hidden cells with ids, icon and raw status codes.
 * fViewAllFormats decides the column layout, so GetData must append cells in exactly the order
 * columns are added. actionPerformed reads the hidden cells of selected rows to destroy results or
 * to preview one in a chosen format, and passes any other command to the superclass.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ReportResultPopup;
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
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class OneReportDeviceGroupCN extends ConsoleNode {

	private Integer iGroupId;
	private Integer iReportId;
	/**
	 * Chooses between three per-format status columns and a single status column, both among the
	 * visible and the hidden columns.
	 */
	private boolean fViewAllFormats;
	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable tableResults;
	private String strObjectType;

	/**
	 * Only one set of visible status columns is assigned, depending on fViewAllFormats; the other
	 * set stays null.
	 */
	private DataColumn colName;
	private DataColumn colTStatus;
	private DataColumn colTXMLStatus;
	private DataColumn colTHTMLStatus;
	private DataColumn colTPDFStatus;
	private DataColumn colPublic;

	/**
	 * colReportId is filled from the parent id of each result row and colResultId from its object
	 * id.
	 */
	private DataColumn colReportId;
	private DataColumn colResultId;

	private DataColumn colIcon;
	private DataColumn colStatus;

	/**
	 * Created only when fViewAllFormats is set, and the preview reads them only in that case.
	 */
	private DataColumn colXMLStatus;
	private DataColumn colHTMLStatus;
	private DataColumn colPDFStatus;

	/**
	 * Command of the per-line view action, matched in actionPerformed.
	 */
	public static final String EVENT_PREVIEW = "event_preview";

	public OneReportDeviceGroupCN(String strName,
													Integer iGroupId,
													Integer iReportId,
													ConsoleNodeServices consoleNodeServices,
													boolean fViewAllFormats,
													String strObjectType) {
		super(strName,consoleNodeServices, false);
		this.iGroupId = iGroupId;
		this.iReportId = iReportId;
		this.fViewAllFormats = fViewAllFormats;
		this.strObjectType = strObjectType;
		this.consoleNodeServices= consoleNodeServices;
		// Destroy requests reach actionPerformed as the "event_destroy" command and delete the
		// selected result rows.
		SetHasDestroyButton(true);
	}

	/**
	 * Any object type not listed, including the device and patch job types that GetNodeIconId
	 * tells apart, falls back to the device group results topic.
	 */
	public String GetOnlineHelpID() {
		if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER))
			return "vm/vm_con_reportresults";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER))
			return "patch/patch_task_generatereport";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER))
			return "assobjs/con_reportresults_query";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER))
			return "compliance/con_crreports_results";
		else
			return "fpac_objects/objects_topic_device_group_results";
	}

	public void FinishInitialisation() {
		super.FinishInitialisation();
		tableResults = new ConsolePaneDataTable(null, consoleNodeServices,
		        "PersistencyDefaultCN", true) {
			// Only the table-misc zone gets the view action; every other zone gets an empty
			// vector.
			public Vector GetActionLayer(int iLayer) {
				Vector vecActions = new Vector();
				// layer 9 holds the per-line actions
				if (iLayer == DynamicActions.ZONE_TABLE_MISC)
					vecActions.add(new ActionItem("_ACTION_VIEW_", 
												  "_TOOLTIP_VIEW_",
														"report/preview.gif", EVENT_PREVIEW, OneReportDeviceGroupCN.this, 3));
				return vecActions;
			}

      // Same mapping as the node's own help id, so the table and the node open the same topic.
      public String GetOnlineHelpID() {
      	if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER))
      		return "vm/vm_con_reportresults";
      	else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER))
      		return "patch/patch_task_generatereport";
      	else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER))
      		return "assobjs/con_reportresults_query";
        else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER))
          return "compliance/con_crreports_results";
      	else
          return "fpac_objects/objects_topic_device_group_results";
      }

			// Clears the rows and fetches the current page, hidden columns included, before the
			// base reload runs.
			public void Reload() {
				RemoveAllRows();

				// Offset is the first row of the current page and Count the page size; for example
				// base row 50 with 25 rows per page requests rows 50 to 74.
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}

			public Vector GetData(Integer Offset, Integer Count, boolean fWithHiddenColumns) {
				Vector v;
				Vector vecVals;
				Vector vTotal;
				Hashtable hRow;
				String strXMLStatus;
				String strHTMLStatus;
				String strPDFStatus;
				String strStatus;
				v = new Vector();
				AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
				Hashtable htParams = new Hashtable();
				htParams.put(Handler.DB_PARAM_GROUPID, iGroupId);
				htParams.put(Handler.DB_PARAM_REPORTID, iReportId);
				htParams.put("SortAttr", GetSortingInternalName());
				htParams.put("SortOrder", GetSortingOrder());
				htParams.put("Offset", Offset);
				htParams.put("Count", Count);
				// If the action fails, the empty vector is returned and the table shows no rows.
				if (xmlProxy.PerformAction(Handler.DB_ACTNAME_REPORT_GETREPORTRESULTS, htParams)) {
					vecVals = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					vTotal = xmlProxy.GetFieldAsVector("Total");
					// The first element of "Total" is the full result count, which paging uses to
					// work out the number of pages.
					if (vTotal != null)
						SetTotalLineCount((Integer)vTotal.elementAt(0));
					if (vecVals != null) {
						for (int z = 0; z < vecVals.size(); z++) {
							Vector vecRow = new Vector();
							hRow = (Hashtable)vecVals.elementAt(z);
							vecRow.add(DateTools.FormatAs((String)hRow.get(Handler.DB_PARAM_OBJECTNAME), GetConsole(), false));
							strXMLStatus = (String)hRow.get(Handler.DB_PARAM_XMLSTATUS);
							strHTMLStatus = (String)hRow.get(Handler.DB_PARAM_HTMLSTATUS);
							strPDFStatus = (String)hRow.get(Handler.DB_PARAM_PDFSTATUS);
							strStatus = (String)hRow.get(Handler.DB_PARAM_STATUS);
							// Visible cells hold translated text, while the raw status strings are
							// kept for the hidden columns so later checks compare against Handler
							// constants rather than translated text.
							if (fViewAllFormats) {
								vecRow.add(WidgetLocale.Lookup(strXMLStatus));
								vecRow.add(WidgetLocale.Lookup(strHTMLStatus));
								vecRow.add(WidgetLocale.Lookup(strPDFStatus));
							} else {
								vecRow.add(WidgetLocale.Lookup(strStatus));
							}
							// The public flag must be a non-null Integer; 1 shows yes and any
							// other value shows no.
							vecRow.add(WidgetLocale.Lookup((((Integer)hRow.get(Handler.DB_PARAM_PUBLICREPORT)).intValue() == 1) ?
																						 "_MISC_YES_" :
																						 "_MISC_NO_"));
							// Hidden cells follow the AddHiddenColumn order: parent id, object id,
							// icon, the three format statuses when fViewAllFormats is set, then
							// status. A single-status row thus has 7 cells (name, status, public,
							// parent, object, icon, status) and an all-formats row has 12.
							if (fWithHiddenColumns) {
							  vecRow.add((Integer)hRow.get(Handler.DB_PARAM_PARENTID));
								vecRow.add((Integer)hRow.get(Handler.DB_PARAM_OBJECTID));
								vecRow.add((String)hRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
								if (fViewAllFormats) {
									vecRow.add(strXMLStatus);
									vecRow.add(strHTMLStatus);
									vecRow.add(strPDFStatus);
								}
								vecRow.add(strStatus);
							}
							v.add(vecRow);
						}
					}
				}
				vecVals = null;
				return v;
			}

			// Opens the properties popup for the first selected row, so at least one row must be
			// selected.
			public void PropertiesInvoked() {
				Vector vecSel = GetSelectedRows();
				Integer iRow = (Integer)vecSel.elementAt(0);
				ReportResultPopup popup = new ReportResultPopup((Integer)colResultId.GetAt(iRow.intValue()), GetConsole());
				popup.show();
			}

			// Every row in this table is a report result, whatever its index.
			public String GetRowObjectType(int iRow) {
      	return Handler.OBJECTTYPE_REPORT_RESULT;
			}

			public Integer GetRowObjectId(int iRow) {
				return (Integer)colResultId.GetAt(iRow);
			}

			public String GetRowObjectName(int iRow) {
				String strName;
				strName = (String)colName.GetAt(iRow);
				return strName;
			}

			// Deleting is offered whenever one or more rows are selected; cut, copy and paste are
			// always refused.
			public boolean CanDestroySelection() {
    		if (GetSelectedRows().size() > 0)
    			return true;
    		else
    			return false;
			}

  		public boolean CanCutSelection() {
  			return false;
  		}

  		public boolean CanCopySelection() {
  			return false;
  		}

  		public boolean CanPasteInTable() {
  			return false;
  		}

			// The icon path comes from the hidden icon cell filled by GetData.
			public ImageIcon GetRowIcon(int iRow) {
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}

			// Picks a cell icon by comparing the column header with the localised column names,
			// then the cell text with localised status names. Executing and scheduled share the
			// processing icon, any unrecognised text gets the failure icon, a null cell gets no
			// icon, and columns other than name and status get an empty ImageIcon.
			public ImageIcon GetRowIcon(int iRow, int iCol) {
				ImageIcon imgIcon = new ImageIcon();
				Object objVal;
				String strVal;
				String strColName;

				strColName = this.GetColumnName(iCol);

				if (strColName.equals(WidgetLocale.Lookup("_COLNAME_NAME_"))) {
					return GetRowIcon(iRow);
				} else if (strColName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))) {
					objVal = GetValueAt(iRow, iCol);
					if (objVal == null)
						return null;

					strVal = objVal.toString();
					if (strVal.equals(WidgetLocale.Lookup("_STATUS_AVAILABLE_"))) {
						return IconTable.LoadImageIcon("or/status_success.gif");
					} else if (strVal.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_"))) {
						return IconTable.LoadImageIcon("or/status_processing.gif");
					} else if (strVal.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_"))) {
						return IconTable.LoadImageIcon("or/status_processing.gif");
					} else {
						return IconTable.LoadImageIcon("or/status_failure.gif");
					}
				} else if (strColName.equals(WidgetLocale.Lookup("_COLNAME_XMLSTATUS_")) ||
									 strColName.equals(WidgetLocale.Lookup("_COLNAME_HTMLSTATUS_")) ||
									 strColName.equals(WidgetLocale.Lookup("_COLNAME_PDFSTATUS_"))) {
					objVal = GetValueAt(iRow, iCol);
					if (objVal == null)
						return null;

					strVal = objVal.toString();
					if (strVal.equals(WidgetLocale.Lookup("_STATUS_AVAILABLE_"))) {
						return IconTable.LoadImageIcon("report/result/status_success.gif");
					} else if (strVal.equals(WidgetLocale.Lookup("_STATUS_NOTREQUESTED_"))) {
          		return IconTable.LoadImageIcon("report/result/status_info.gif");
					} else if (strVal.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_"))) {
						return IconTable.LoadImageIcon("report/result/status_processing.gif");
					} else if (strVal.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_"))) {
						return IconTable.LoadImageIcon("report/result/status_processing.gif");
					} else {
						return IconTable.LoadImageIcon("report/result/status_failure.gif");
					}
				}

				return imgIcon;
			}
		};
		// Visible columns are added in the same order GetData builds the visible cells.
		colName = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "ResultName");

		if (fViewAllFormats) {
			colTXMLStatus = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_XMLSTATUS_"), "XMLStatus");
			colTHTMLStatus = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_HTMLSTATUS_"), "HTMLStatus");
			colTPDFStatus = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_PDFSTATUS_"), "PDFStatus");
		} else {
			colTStatus = tableResults.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), "Status");
		}

    colPublic = tableResults.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PUBLICREPORT_"), "PublicReport");
		
		//hidden columns
		colReportId = tableResults.AddHiddenColumn(""); // hidden column
		colResultId = tableResults.AddHiddenColumn(""); // hidden column
		colIcon = tableResults.AddHiddenColumn(""); // hidden column
		// Hidden format columns exist only in all-formats mode, matching the extra hidden cells
		// GetData adds in that mode.
		if (fViewAllFormats) {
			colXMLStatus = tableResults.AddHiddenColumn(""); // hidden column
			colHTMLStatus = tableResults.AddHiddenColumn(""); // hidden column
			colPDFStatus = tableResults.AddHiddenColumn(""); // hidden column
		}
		// Added last because GetData appends the raw status as the last cell of every row.
		colStatus = tableResults.AddHiddenColumn("");

		// Auto refresh and paging are set up only after every column exists, then the table is
		// shown as the node's pane.
		tableResults.SetIsAutoRefresh(true);
		tableResults.SetTypeOfAutoRefresh("NormalAutoRefresh");
		tableResults.SetupPaging();
		AddPane(tableResults, "");
	}

	/**
	 * Handles action events for this node
	 */
	public void actionPerformed(ActionEvent actEvent) {
		// Destroy action
		if( actEvent.getActionCommand().equals("event_destroy")) {
			// Write access on the report is checked before anything is deleted; without it an
			// error message is shown and no row is touched.
			if (ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT,
					GetConsole(), Handler.CAPOPERATION_WRITE)) {
				Vector vecSel = tableResults.GetSelectedRows();
				Integer iRow;
				boolean fOneReportExecuting = false;
				// Nothing is deleted or reloaded unless the user confirms.
				if (this.GetUserDestroyConfirm()) {
        	// Beginning with last because of list index adjustment (deletion with list all list elements are shifted up)
					for (int z = vecSel.size() - 1; z >= 0; z--) {
						// Deletion
						iRow = (Integer)vecSel.elementAt(z);
						Integer iResultId = (Integer)this.colResultId.GetAt(iRow.intValue());
						// The raw status in the hidden column is compared with the executing
						// constant; executing results are skipped and reported once, after the
						// loop.
						if (!((String)colStatus.GetAt(iRow.intValue())).equals(Handler.STATUS_EXECUTING)) {
							ObjectTools.DestroyObject(iResultId, Handler.OBJECTTYPE_REPORT_RESULT, GetConsole());
						} else {
							fOneReportExecuting = true;
						}
					}
					if (fOneReportExecuting) {
						OptionPane.ShowMessageDialog(GetConsole(),
                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                     WidgetLocale.Lookup("_ERRORCODE_16068_"), OptionPane.ERROR_MESSAGE);
					}
					// Reloads after every confirmed destroy, even when some rows were skipped, so
					// deleted rows leave the page.
					tableResults.Reload();
				}
			} else {
				OptionPane.ShowMessageDialog(GetConsole(),
                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                     WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			}
		}
		else if (actEvent.getActionCommand().equals(OneReportDeviceGroupCN.EVENT_PREVIEW)) {
			// Only the first selected row is previewed; with no selection nothing happens.
			Vector vecSel = tableResults.GetSelectedRows();
			if (vecSel.size() > 0) {
				Integer iRow = (Integer)vecSel.elementAt(0);
				Integer iResultId = (Integer)this.colResultId.GetAt(iRow.intValue());
				// The overall status must be available even in all-formats mode, since colStatus
				// is filled in both modes.
				if (!((String)this.colStatus.GetAt(iRow.intValue())).equals(Handler.STATUS_AVAILABLE)) {
					OptionPane.ShowMessageDialog(GetConsole(),
							 														 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
							 														 WidgetLocale.Lookup("_ERRORCODE_REPORTRESULTNOTAVAILABLE_"), OptionPane.WARNING_MESSAGE);
					return;
				}
				// With one available format, strFormat ends as that format: xml only gives "xml",
				// pdf only gives "pdf", and html only keeps the default "html".
				String strFormat = "html";
				if (fViewAllFormats) {
					Vector vecFormats = new Vector();
					if (this.colXMLStatus.GetAt(iRow.intValue()).equals(Handler.STATUS_AVAILABLE)) {
						vecFormats.add("xml");
						strFormat = "xml";
					}
					if (this.colHTMLStatus.GetAt(iRow.intValue()).equals(Handler.STATUS_AVAILABLE))
						vecFormats.add("html");
					if (this.colPDFStatus.GetAt(iRow.intValue()).equals(Handler.STATUS_AVAILABLE)) {
						vecFormats.add("pdf");
						strFormat = "pdf";
					}
					if (vecFormats.size() > 0) {
						SelectReportFormatForPreviewPopup popup = new SelectReportFormatForPreviewPopup(consoleNodeServices, vecFormats);
						// The popup is shown only when two or more formats are available, and its
						// choice replaces the default.
						if (vecFormats.size() > 1) {
							popup.setVisible(true);
							strFormat = popup.GetFormat();
						}
					} else {
						OptionPane.ShowMessageDialog(GetConsole(),
                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                     WidgetLocale.Lookup("_ERRORCODE_REPORTRESULTNOTAVAILABLE_"), OptionPane.WARNING_MESSAGE);
						return;
					}
				}
				// An empty format string means no format was picked, so no preview is opened.
				if (!strFormat.equals("")) {
					// The report id comes from the hidden parent id cell and the result is loaded
					// from the archive in the chosen format.
					ReportTools.Preview((Integer)colReportId.GetAt(iRow.intValue()),
								Handler.OBJECTTYPE_REPORT_RESULT,
								iResultId,
								GetConsole(), Handler.DB_ACTNAME_REPORT_LOADFROMARCHIVE, "", strFormat);
				}
			}
		} else {
			super.actionPerformed(actEvent);
		}
	}

	/**
	 * Device and patch job types get their own node icon, although the header icon falls back to
	 * the group icon for them.
	 */
	public String GetNodeIconId() {
		if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER))
			return "patchmanagement/patch.gif";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER))
			return "vulnerabilitymanagement/vulnerabilitygrp.gif";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER))
			return "query/query.gif";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER))
      return "compliancerule/crule.png";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_DEVICE))
			return "device/client_blue.gif";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHJOBFOLDER))
			return "patchmanagement/patchjob.png";
		else
			return "devicegrp/group.gif";
	}

	public String GetHeaderIconId() {
		if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER))
			return "patchmanagement/patch_l.gif";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER))
			return "vulnerabilitymanagement/vulnerabilitygrp_l.gif";
		else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER))
			return "query/query_l.gif";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER))
      return "compliancerule/crule_l.png";
		else
			return "devicegrp/group_l.gif";
	}

  /**
   * The node reports itself as a report result, and the node itself cannot be destroyed, only the
   * result rows in its table.
   */
  public String GetObjectType() {
  	return Handler.OBJECTTYPE_REPORT_RESULT;
  }

  public boolean CanDestroyNode() {
  	return false;
  }
}
