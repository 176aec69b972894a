/*
 * Shows one sub report of a report as a console tree node with three panes: general attributes,
 * report columns and format options. FinishInitialisation first reads the sub report's query and
 * format into strQuery and strFormat, then builds the panes, two of which are constructed with
 * those values. Tree and table actions arrive in actionPerformed, which handles replace, copy to
 * the server clipboard and preview, and passes other commands to the superclass. Editing the
 * properties and replacing check write access on the parent report held in iReportId, not on the
 * sub report itself.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableFormatOptions;
import com.velrania.console.datatable.DataTableReports;
import com.velrania.console.popup.FormatOptionsParamsPopup;
import com.velrania.console.popup.SubReportPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * One Report Sub node only
 *
 */

@SuppressWarnings({"unchecked", "serial"})
public class OneSubReportCN extends ConsoleNode implements ActionListener
{
	/**
	 * Constructor
	 *
	 * @param	strText		The text of the node
	 */
	public OneSubReportCN(String strText, Integer iParentId, ConsoleNodeServices _services)
	{
		super(WidgetLocale.Lookup(strText), _services, false);
		// The parent report id is kept for the access checks, the replace and copy requests and
		// the preview, all of which work at report level.
		iReportId = iParentId;
		// A single preview action is shared by the tree and table menus and stays enabled whatever
		// the selection is.
		actionPreview = new ActionItem("_ACTION_PREVIEW_", "_TOOLTIP_PREVIEW_", "report/preview.gif", EVENT_PREVIEW, this, 0) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				setEnabled(true);
			}
		};
	}

	/**
	 * Build the actions available for the given layer
	 */
	public Vector GetActionLayer(int iLayer)
	{
		// The superclass may return null, so an empty vector is used in that case before this
		// node's actions are appended.
		Vector vec = super.GetActionLayer(iLayer);
		if (vec == null)
			vec = new Vector();
		if (iLayer == DynamicActions.ZONE_JTREE_MISC) {
			// A new replace action is built on each call and is always enabled; its command is
			// handled in actionPerformed.
			vec.add(new ActionItem("_ACTION_REPLACE_", "_TOOLTIP_REPLACE_", "menus/replace.gif", EVENT_REPLACE_FROM_JTREE, this, 0) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					setEnabled(true);
				}
			});
			vec.add(actionPreview);
		} else if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
			vec.add(actionPreview);
		}
		return vec;
	}

	/*
	 * Returns Online help link.
	 */
	public String GetOnlineHelpID()
	{
		return "fpac_objects/objects_concept_subreports";
	}

	protected boolean CanDestroyNode()
	{
		// The node cannot be deleted from the tree.
		return false;
	}

	protected boolean CanPasteInNode()
	{
		// Nothing can be pasted into this node.
		return false;
	}

	protected boolean CanCopyNode()
	{
		// Copying is allowed and is handled by the copy command in actionPerformed.
		return true;
	}

	/**
	 * Instanciate all collections
	 */
	public void FinishInitialisation()
	{
		// Kept so that the anonymous table below can reach this node's EditProperties from
		// PropertiesInvoked.
		OneSubReportCN me = this;
		final Integer iObjectId = GetObjectId();
		// Must run before the column and format tables are built, because their constructors take
		// strQuery and strFormat.
		GetSubReportParams();

		// TABLE PARAMS
		tableParams = new DataTableCollection (
			GetObjectId(), Handler.OBJECTTYPE_SUBREPORT, GetConsole(),
			"PersistencyAttributCN", true
		) {
			public void Reload()
			{
				AgentXmlProxy prox = GetConsole().GetAgentProxy();
				// Clears old rows so that each Reload rebuilds the pane from scratch.
				RemoveAllRows();

				/*
				 * Get attributes for this type
				 */
				Vector vecAttrTypes = new Vector();
				Vector vecTypes = GetConsole().GetObjectTypeAttributes(Handler.OBJECTTYPE_SUBREPORT);
				if (vecTypes != null) {
					// Each attribute type becomes a four-item vector: name, type, read-only flag
					// and display order, read back by index in the loop below.
					for(int i=0;i<vecTypes.size(); i++) {
						ObjectTypeAttr attr = (ObjectTypeAttr)vecTypes.elementAt(i);
						Vector vecTemp = new Vector();
						vecTemp.add(attr.strName);
						vecTemp.add(attr.strAttrType);
						vecTemp.add(attr.fReadOnly);
						vecTemp.add(attr.iDisplayOrder);
						vecAttrTypes.add(vecTemp);
					}
				} else {
					System.out.println("*** FAILED !! ************************");
				}

				/*
				 * Get values
				 */
				Vector vecResult = null;
				Hashtable tabParams = new Hashtable();
				tabParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT);
				tabParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				if (prox.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, tabParams)) {
					vecResult = prox.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if ( null != vecResult ) {
						// Only the first row of the result is read; it maps attribute names to
						// their values.
						Hashtable oneLine = (Hashtable)vecResult.elementAt(0);

						/*
						 * Fill the table with values
						 */
						Vector listVals = new Vector();
						for(int i=0; i < vecAttrTypes.size(); i++) {
							Vector vecTemp = (Vector)vecAttrTypes.elementAt(i);
							// Attributes with a display order of 0 are left out of the pane.
							if (((Integer)vecTemp.elementAt(3)).intValue() != 0) {
								String strAttrName = (String)vecTemp.elementAt(0);
								String strAttrType = (String)vecTemp.elementAt(1);
								Boolean fReadOnly = (Boolean)vecTemp.elementAt(2);
								String strValue = null;
								if (strAttrType.equals(Handler.ATTRTYPE_STRING) || strAttrType.equals(Handler.ATTRTYPE_TEXT) || strAttrType.equals(Handler.ATTRTYPE_ENUM)) {
									// Any string is mapped to a resource string ID; the Name is mapped through the sub report number
									if (strAttrName.equals(Handler.DB_ATTRNAME_GENERAL_NAME)) {
										Integer iReportNumber = (Integer)oneLine.get(Handler.DB_ATTRNAME_SUBREPORTNUMBER);
										// The name is not read from the row; it comes from the sub
										// report number, so number 3 gives the resource key
										// "_DB_SUBREPORT3_".
										strValue = WidgetLocale.Lookup("_DB_SUBREPORT" + iReportNumber.toString() + "_");
									} else {
										// Other string, text and enum values are themselves
										// resource keys and are shown translated.
										strValue = WidgetLocale.Lookup(oneLine.get(strAttrName).toString());
									}
								} else if (strAttrType.equals(Handler.ATTRTYPE_DATE)) {
									strValue = DateTools.FormatAs((oneLine.get(strAttrName).toString()), GetConsole());
								} else if (strAttrType.equals(Handler.ATTRTYPE_INTEGER)) {
									strValue = ((Integer)oneLine.get(strAttrName)).toString();
								} else if (strAttrType.equals(Handler.ATTRTYPE_DOUBLE)) {
									strValue = ((Double)oneLine.get(strAttrName)).toString();
								} else if (strAttrType.equals(Handler.ATTRTYPE_BOOL)) {
									strValue = ((Boolean)oneLine.get(strAttrName)).toString();
								} else {
									// For an unknown type strValue stays null, but the row is
									// still added with an empty value.
									System.out.println("**** What the heck is this ???" + strAttrType);
								}
								Vector oneLineVector = new Vector();
								// Each row holds the translated attribute name, the formatted
								// value and the attribute type.
								oneLineVector.add(WidgetLocale.Lookup(strAttrName));
								oneLineVector.add(strValue);
								oneLineVector.add(strAttrType);

								listVals.add(oneLineVector);
							}
						}
						AddListRow(listVals);
					}
				} else {
					System.out.println("*** FAILED !! ************************");
				}
				// The table is hidden while user column preferences are applied, then shown again,
				// and listeners are told the row set changed.
				SetVisible(false);
				ApplyUserPrefsToCols();
				SetVisible(true);
				PopulationChanged();
				prox = null;
			}

			/* (non-Javadoc)
			 * @see com.velrania.console.datatable.DataTableCollection#PropertiesInvoked()
			 */
			public void PropertiesInvoked()
			{
				// Properties on the general pane open the node's own editor, with its parent
				// report access check.
				me.EditProperties();
			}
		};
		AddPane(tableParams, "_TABNAME_GENERAL_");

		// TABLE COLUMN REPORTS
		tableColumns = new DataTableReports(
			null, GetConsole(), GetObjectId(), iReportId, "PersistencyReportColumnCN", strQuery, this, true
		);
		AddPane(tableColumns, "_TABNAME_COLUMNS_");

		// TABLE OPTION FORMAT
		tableOptions = new DataTableFormatOptions(
			null, GetConsole(), "PersistencyNODE_ID_SUBREPORTOPTIONCN", strFormat, GetObjectId(), iReportId, true
		) {
			/* (non-Javadoc)
			 * @see com.velrania.console.datatable.DataTableFormatOptions#GetActionLayer(int)
			 */
			public Vector GetActionLayer(int iLayer)
			{
				// The format pane offers no extra actions.
				return new Vector();
			}

			/* (non-Javadoc)
			 * @see com.velrania.console.datatable.DataTableFormatOptions#PropertiesInvoked()
			 */
			public void PropertiesInvoked()
			{
				/*
				 * Unlike to The properties for The node, the properties for the TABLE go to the Report level, so the user has to have a right on the parent report.iReportId
				 */
				if (ObjectTools.CheckAdminAccess(OneSubReportCN.this.iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE)) {
					// The popup gets the sub report id and the current format.
					new FormatOptionsParamsPopup(GetConsole(), OneSubReportCN.this.GetObjectId(), GetSubReportFormat()).show();
				} else {
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				}
			}
		};
		AddPane(tableOptions, "_TABNAME_FORMAT_");
	}

	/**
	 * Catch events from the tree
	 * @param evt The event information
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Each command compares the action command string; commands not matched here fall through
		// to the superclass.
		AgentXmlProxy prox = GetConsole().GetAgentProxy();

		if (evt.getActionCommand().equals(EVENT_REPLACE_FROM_JTREE)) {
			/*
			 * Replace the node
			 */
			if (!ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE))
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			else {
				Hashtable tabParams = new Hashtable();
				tabParams.put(Handler.DB_PARAM_PARENTID, iReportId);
				tabParams.put(Handler.DB_PARAM_OBJECTID, GetObjectId());
				if (prox.PerformAction(Handler.DB_ACTNAME_SUBREPORT_REPLACE, tabParams)) {
					// A result of 0 means success; any other value picks its message key, so 12
					// gives "_ERRORCODE_12_".
					int iResult = prox.GetLatestResult();
					if (iResult == 0) { // OK
						// Refresh order matters: the attributes reload, then GetSubReportParams
						// re-reads query and format so that the column and format tables get the
						// new values before they reload.
						tableParams.Reload();
						GetSubReportParams();
						tableColumns.UpdateComboQuery(strQuery);
						tableColumns.Reload();
						tableOptions.UpdateComboFormat(strFormat);
						tableOptions.Reload();
					} else {
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.ERROR_MESSAGE);
					}
				}
			}
		} else if (evt.getActionCommand().equals(EVENT_COPY_FROM_JTREE)) {
			// Copied under its report, the parent Replace names (the Subreports node has no type)
			Vector vecIds = new Vector();
			Vector vecTypes = new Vector();
			vecIds.add(GetObjectId());
			vecTypes.add(Handler.OBJECTTYPE_SUBREPORT);
			// Only this sub report is put on the clipboard, with the parent report id and report
			// type given as its context.
			GetConsole().CopyToServerClipboard(vecIds, vecTypes, false, iReportId, Handler.OBJECTTYPE_REPORT);
		} else if (evt.getActionCommand().equals(EVENT_PREVIEW)) {
			// The preview asks for HTML output of this sub report through the sub report preview
			// action, under its parent report.
			ReportTools.Preview(iReportId, Handler.OBJECTTYPE_SUBREPORT, GetObjectId(), GetConsole(), Handler.DB_ACTNAME_SUBREPORT_PREVIEW, "", "html");
		} else {
			super.actionPerformed(evt);
		}
		prox = null;
	}

	/**
	 * Get Properties of the SubQuery ( Query, Format )
	 */
	private void GetSubReportParams()
	{
		AgentXmlProxy prox = GetConsole().GetAgentProxy();

		Hashtable tabParams = new Hashtable();
		tabParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT);
		tabParams.put(Handler.DB_PARAM_OBJECTID, GetObjectId());
		// On a failed request or a null result, strQuery and strFormat keep their previous values,
		// which start as empty strings.
		if (prox.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, tabParams)) {
			Vector vecResult = prox.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if ( null != vecResult ) {
				Hashtable oneLine = (Hashtable)vecResult.elementAt(0);
				strQuery = (String)oneLine.get(Handler.DB_ATTRNAME_QUERYSUBREPORT);
				strFormat = (String)oneLine.get(Handler.DB_ATTRNAME_FORMAT);
			}
		}
		prox = null;
	}

	/**
	 * Edit the properties of the node
	 */
	public void EditProperties()
	{
		/*
		 * Depending on the right the user has on the PARENT the properties can be given or not
		 */
		if (ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE)) {
			(new SubReportPopup(GetObjectId(), GetConsole())).show();
		} else {
			// Error code 12 is the same message used on the other report-level access failures in
			// this class.
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Get the object type of the node
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_SUBREPORT;
	}


	/*** FIELDS *******************************************************************************************************/
	private Integer iReportId;
	// Filled by GetSubReportParams and passed to the column table as its query.
	private String strQuery = "";
	private Integer iQueryId;
	private String strQueryType = "";
	// Filled by GetSubReportParams and passed to the format table and the format popup.
	private String strFormat = "";
	private ConsolePaneDataTable tableParams;
	private DataColumn colValues;
	private DataTableReports tableColumns;
	private DataTableFormatOptions tableOptions;
	private ActionItem actionPreview;

	// Action command for the tree replace action, matched in actionPerformed.
	public static final String EVENT_REPLACE_FROM_JTREE = "event_replace_from_jtree";
	// Action command for the shared preview action, matched in actionPerformed.
	public static final String EVENT_PREVIEW = "event_preview";
}
