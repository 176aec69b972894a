/*
 * Shows and edits the column list of one subreport in a console data table, with a panel of two
 * combo boxes that choose the query type and the query the subreport is based on. Column rows, the
 * query list and subreport attributes come from the agent through AgentXmlProxy actions. Edits
 * (query change, delete, reorder, or add and edit through ColumnsTreePopup) go back the same way,
 * after which Reload rebuilds the rows and CheckColumns re-applies the grouping and heading rules.
 * Query state lives in strQuery, iQueryId and strQueryType plus index-aligned vectors that mirror
 * the combo entries. GetListQueries, GetQueryAttributes, UpdateComboQueries and SetComboBox must
 * run in that order to keep them consistent.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ColumnsTreePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableReports extends  ConsolePaneDataTable implements ActionListener
{
	// ============================================================
	//	     CLASS FIELDS
	// ============================================================

	private Integer iSubReportId;
	/**
	 * Report that owns the subreport; it is used for the write-access check and to ask for the
	 * list of queries a subreport may use.
	 */
	private Integer iReportId;
	protected String  strQuery;
	/**
	 * Id of the current query, or 0 when the query name is empty, was not found in the filtered
	 * list, or could not be saved.
	 */
	private Integer iQueryId;
	/**
	 * Internal object type whose queries fill comboQueries; GetQueryAttributes overwrites this
	 * default with the current query's type.
	 */
	private String strQueryType = Handler.OBJECTTYPE_DEVICE;
	private ConsoleNode node;

	/**
	 * Hashtables of every available query from the agent, each with object id, name and type;
	 * stays null until the first successful fetch, and the methods that use it return early while
	 * it is null.
	 */
	private java.util.Vector vecAvailableQueries;

	// Columns
	public DataColumn	colOperation;
	private DataColumn	colSortOrder;
	private DataColumn	colAttributes;
	private DataColumn	colObjects;
	public DataColumn	colGroupBy;
	public DataColumn	colHeading;
	protected DataColumn colColNum;
	public DataColumn colColId;
	private DataColumn	colDefaultTitle;
	private DataColumn	colTitle;

	BalloonTip comboQueryTypeBalloon;
	BalloonTip comboQueryNameBalloon;

	// Query Panel

	private JPanel queryPanel = new JPanel();

	public JComboBox comboQueries = new JComboBox();
	public JComboBox comboQueryTypes = new JComboBox();

	/**
	 * vecQueriesId and vecQueriesName are index-aligned with the entries of comboQueries and hold
	 * only queries of strQueryType, so a combo index maps directly to an id and a name.
	 */
	private Vector vecQueriesId = new Vector();	
	private Vector vecQueriesName = new Vector();
	/**
	 * Internal type names, index-aligned with comboQueryTypes, whose entries are localized display
	 * text.
	 */
	private Vector vecQueriesType = new Vector();

	/**
	 * Set while Reload rebuilds the combos so that the selection events it causes do not write a
	 * query to the subreport.
	 */
	private boolean IsReload = false;
	private boolean fWriteAccess  = false;

	/**
	 * fSeries and fData are only passed on to ColumnsTreePopup.
	 */
	private boolean fSeries  = false;
	private boolean fData  = false;
	/**
	 * When the format is the table format, Reload reads each column's heading flag; for any other
	 * format the heading cell shows false.
	 */
	private String strReportFormat = Handler.DB_FORMAT_TABLE;

	/**
	 * First value of the groups field from the query list; the query type combo is enabled only
	 * while it is 0.
	 */
	private int iAssignedGroups = 0;

	// ============================================================
	//	     CONSTRUCTOR
	// ============================================================

	public DataTableReports (
		DefaultMutableTreeNode _node,
		ConsoleNodeServices _consoleServices,
		Integer piSubReportId,
		Integer piReportId,
		String _nodeName,
		String pstrQuery,
		ConsoleNode node,
		boolean _fHeader)
	{
		// The superclass is built first, because the AddColumn calls and the font below come from
		// it.
		super(_node, _consoleServices, _nodeName, _fHeader);

		this.iSubReportId = piSubReportId;
		this.strQuery = pstrQuery;
		this.iReportId = piReportId;
		this.node = node;

		// Columns
		colObjects 		= AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECT_"));
		// The order of these AddColumn calls fixes the cell order that Reload must follow when it
		// builds each row vector: eight visible cells, then the two hidden ones.
		colAttributes 	= AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		colOperation 	= AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATOR_"));
		colSortOrder 	= AddColumn(WidgetLocale.Lookup("_COLNAME_SORTORDER_"));
		colGroupBy 		= AddColumn(WidgetLocale.Lookup("_COLNAME_GROUPBY_"));
		colHeading 		= AddColumn(WidgetLocale.Lookup("_COLNAME_HEADING_"));
		colDefaultTitle = AddColumn(WidgetLocale.Lookup("_COLNAME_DEFAULTTITLE_"));
		colTitle 		= AddColumn(WidgetLocale.Lookup("_COLNAME_PERSONALISEDTITLE_"));
		// Hidden cells hold the column's current number and its id; DeleteRow and
		// PropertiesInvoked read the id from colColId.
		colColNum 		= AddHiddenColumn("");
		colColId 		= AddHiddenColumn("");

		// Replaces the panel built by the field initializer with one that uses GridBagLayout.
		queryPanel = new JPanel(new GridBagLayout()); 

		JLabel Label = new JLabel(WidgetLocale.Lookup("_DB_ATTRALIAS_QUERYTYPE_"));
		Label.setFont(DefaultFontDT);

		comboQueryTypes = new JComboBox();
		comboQueryTypes.setFont(DefaultFontDT);

		JLabel Label2 = new JLabel(WidgetLocale.Lookup("_DB_ATTRALIAS_QUERYNAME_"));
		Label2.setFont(DefaultFontDT);

		comboQueries = new JComboBox();
		comboQueries.setFont(DefaultFontDT);

		// Check Object Access
		fWriteAccess = ObjectTools.CheckAdminAccess(this.iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE);

		// Fills the type combo, fetches the queries, works out the current query's id and type,
		// filters the query combo by that type and then selects the current query; each step needs
		// the state set by the one before.
		GetQueryTypes();
		GetListQueries();
		GetQueryAttributes();
		UpdateComboQueries();
		SetComboBox();

		// Listeners are attached only after the initial fill and selection, so those changes never
		// reach actionPerformed.
		comboQueryTypes.setUI( new MetalComboBoxUI());
		comboQueryTypes.setActionCommand(EVENT_SET_QUERYTYPE);
		comboQueryTypes.addActionListener(this);
		comboQueryTypeBalloon = new BalloonTip(comboQueryTypes, "_DB_ATTRALIAS_QUERYTYPE_");

		comboQueries.setUI( new MetalComboBoxUI());
		// This literal equals EVENT_SET_QUERY, which actionPerformed compares against.
		comboQueries.setActionCommand("event_set_query");
		comboQueries.addActionListener(this);
		comboQueryNameBalloon = new BalloonTip(comboQueries, "_DB_ATTRALIAS_QUERYNAME_");

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0;	
		// Labels go in column 0 with no extra width, and combos in column 1 with weightx 1, so
		// only the combos grow when the panel widens.
		queryPanel.add(Label, constraints);

		constraints.gridx = 1;
		constraints.weightx=1;;	
		queryPanel.add(comboQueryTypes, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx=0;;	
		constraints.insets = new Insets(5, 5, 5, 5);
		queryPanel.add(Label2, constraints);

		constraints.gridx = 1;
		constraints.weightx=1;
		constraints.insets = new Insets(5, 5, 5, 5);
		queryPanel.add(comboQueries, constraints);

		if (_fHeader) SetHeadingPanel(queryPanel);

		// Without write access both combos stay disabled; the action handlers also check
		// fWriteAccess and show an error instead.
		if (!fWriteAccess)
		{
			comboQueries.setEnabled(false);
			comboQueryTypes.setEnabled(false);
		}
	}

	public JPanel GetQueryPanel()
	{
		return queryPanel;
	}
	// ============================================================
	//	     PUBLIC METHODS
	// ============================================================

	public boolean CanDestroySelection()
	{
		return false;
	}

	public boolean CanSearch()
	{
		return false;
	}

	//********************************************************************
	/**
	 * Returns the libHelp ID for this component
	 * @return String
	 **/
	 public String GetOnlineHelpID()
	 {
		 return "fpac_objects/objects_concept_subreports_columns_tab";
	 }

	 //********************************************************************

	 private String GetSubReportFormat()
	 {
		 // Send xml action:
		 com.velrania.console.utils.AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		 // Fetches the subreport's own attributes and returns its format, or an empty string when
		 // the call fails or no values come back.
		 java.util.Hashtable params = new java.util.Hashtable();
		 params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT);
		 params.put(Handler.DB_PARAM_OBJECTID, iSubReportId);

		 String strFmt="";

		 if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params))
		 {			
			// Get the result list:
			Vector resultAttrs = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (resultAttrs != null)
			{
				// Only the first element of the returned values is read; it holds the subreport's
				// attribute table.
				Hashtable subReportAttrs = (Hashtable)resultAttrs.elementAt(0);				
				strFmt = (String)subReportAttrs.get(Handler.DB_ATTRNAME_FORMAT);
			}							
		 }

		 proxy = null;
		 return strFmt;
	 }

	 public void PaneSelected()
	 {
		 super.PaneSelected();	
		 String strFormat = GetSubReportFormat();

		 // Rows are rebuilt only when the agent reports a non-empty format that differs from the
		 // one in use, because the heading cell depends on the format.
		 if (!strFormat.equals(strReportFormat) && strFormat.length() > 0)
		 {
			 strReportFormat = strFormat;
			 Reload();
		 }	
	 }

	 //********************************************************************

	 public void Reload()
	 {
		 // Send xml action:
		 com.velrania.console.utils.AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		 // Raised before the rows and combos are cleared so that the query-change branch of
		 // actionPerformed ignores the selection events this rebuild causes.
		 IsReload = true;
		 RemoveAllRows();

		 java.util.Hashtable params = new java.util.Hashtable();
		 params.put(Handler.DB_PARAM_OBJECTID, iSubReportId);
		 // Asks for the subreport's columns with a column id of 0.
		 params.put(Handler.DB_PARAM_COLUMNID, (Integer)0);

		 if (proxy.PerformAction(Handler.DB_ACTNAME_REPORT_GETCOLUMNS, params))
		 {
			// Get the result list:
			Vector resultColumns = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (resultColumns != null)
			{
				// Stuff the list:
				Vector vecValues = new Vector();
				for (int i = 0; i < resultColumns.size(); i++)
				{
					Hashtable objectAttrs = (Hashtable)resultColumns.elementAt(i);

					String objectType = (String)objectAttrs.get(Handler.DB_PARAM_QUERYOBJECTTYPE);
					// Object type PatchManagement is shown under the _NODENAME_MISSINGPATCHES_
					// locale key instead.
					if (objectType.equalsIgnoreCase("PatchManagement")) objectType = "_NODENAME_MISSINGPATCHES_";
					String objectAttr = (String)objectAttrs.get(Handler.DB_PARAM_QUERYATTRNAME);
					String objectOp = WidgetLocale.Lookup((String)objectAttrs.get(Handler.DB_PARAM_QUERYOPERATORNAME));
					String objectSortOrder = WidgetLocale.Lookup((String)objectAttrs.get(Handler.DB_PARAM_SORTORDER));
					Integer currentNumber = (Integer)objectAttrs.get(Handler.DB_PARAM_CURRENTNUMBER);
					Integer columnId = (Integer)objectAttrs.get(Handler.DB_PARAM_COLUMNID);
					Boolean objectGroupBy = (Boolean)objectAttrs.get(Handler.DB_PARAM_GROUPBY);
					// Stays false unless the format is the table format, so the heading cell shows
					// the localized false for other formats.
					Boolean objectHeading = false;

					if (strReportFormat.equals(Handler.DB_FORMAT_TABLE))
					{
						objectHeading = (Boolean)objectAttrs.get(Handler.DB_PARAM_HEADING);
					}

					String strPersonnalizedTitle = (String)objectAttrs.get(Handler.DB_PARAM_ATTRALIAS);
					String strDefaultTitle = (String)objectAttrs.get(Handler.DB_PARAM_SUBREPORTCOLUMN);
				 
					Vector vecRow = new Vector();
					// Cells are added in the same order as the constructor's columns; the boolean
					// cells hold localized "true" and "false" text, which CheckColumns compares
					// against.
					vecRow.add(WidgetLocale.Lookup(objectType));

					// Attribute names that start with a digit are shown as they are; all others
					// are translated through the locale.
					if (!Character.isDigit(objectAttr.charAt(0)))  objectAttr = WidgetLocale.Lookup(objectAttr); 
					vecRow.add(objectAttr);
					vecRow.add(objectOp);
					vecRow.add(objectSortOrder);
					vecRow.add(WidgetLocale.Lookup(objectGroupBy.toString()));
					vecRow.add(WidgetLocale.Lookup(objectHeading.toString()));
					vecRow.add(strDefaultTitle);
					vecRow.add(WidgetLocale.Lookup(strPersonnalizedTitle));
					vecRow.add(currentNumber); 
					vecRow.add(columnId);
	
					vecValues.add(vecRow);
				}
				AddListRow(vecValues);
			}
			else
			{
				// When the agent returns no column values, the subreport's stored query name is
				// read instead, so the combos below select the right query.
				Hashtable params2 = new Hashtable();
				params2.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT);
				params2.put(Handler.DB_PARAM_OBJECTID, iSubReportId);
					
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params2))
				{			
					// Get the result list:
					Vector resultAttrs2 = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (resultAttrs2 != null)
					{
						Hashtable subReportAttrs = (Hashtable)resultAttrs2.elementAt(0);
						strQuery = (String)subReportAttrs.get(Handler.DB_ATTRNAME_QUERYSUBREPORT);
					}
				}
			}
		}
		else
		{
			System.out.println("FAILED !! ************************");
		}


		// GetListQueries refreshes the list first, so GetQueryAttributes resolves against the
		// current list.
		GetListQueries();
		// Runs after the list refresh so the current query's id and type come from the fresh list.
		GetQueryAttributes();
		UpdateComboQueries();
		SetComboBox();

		// Cleared before super.Reload, so from here on query selections are handled again.
		IsReload = false;
		super.Reload();

		proxy = null;
	 }

	 //********************************************************************

	 public Vector GetActionLayer(int iLayer)
	 {
		// Only the ZONE_TABLE_MISC layer gets actions; any other layer gets an empty vector.
		Vector vecExtentedMenuActions = new Vector();
		
		if (iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			vecExtentedMenuActions.add (new ActionItem(
				"_ACTION_DELETE_COLUMN_", 
				"_TOOLTIP_DELETE_COLUMN_", 
				"report/subreport/column_minus.gif", 
				EVENT_DELETE_COLUMN,
				this, 
				2,
				KeyEvent.VK_DELETE,
				0));

			vecExtentedMenuActions.add (new ActionItem(
				"_ACTION_ADD_COLUMN_", 
				"_TOOLTIP_ADD_COLUMN_", 
				"report/subreport/column_plus.gif", 
				EVENT_ADD_COLUMN,
				this, 
				1));

			vecExtentedMenuActions.add (new ActionItem(
				"_ACTION_UP_COLUMN_", 
				"_TOOLTIP_UP_COLUMN_", 
				"menus/up.gif",
				EVENT_UP_COLUMN,
				this, 
				0)
			{
				public void SetEnabledAccordingToSelection(
					javax.swing.ListSelectionModel selModel,
					int iSelectedIndex,
					int cItemSelected)
				{
					// Move up is enabled only for a single selected row that is not the first row.
					setEnabled((cItemSelected == 1) &&
						(iSelectedIndex > 0));
				}				
			}
			);

			vecExtentedMenuActions.add (new ActionItem(
				"_ACTION_DOWN_COLUMN_", 
				"_TOOLTIP_DOWN_COLUMN_", 
				"menus/down.gif", 
				EVENT_DOWN_COLUMN,
				this, 
				0)
				{
					public void SetEnabledAccordingToSelection(
						javax.swing.ListSelectionModel selModel,
						int iSelectedIndex,
						int cItemSelected)
					{
						// Move down is enabled only for a single selected row that is not the last
						// row.
						setEnabled((cItemSelected == 1) &&
							(iSelectedIndex < (DataTableReports.this.GetRowCount() -1)));
					}				
				}
			);		
		}
		return vecExtentedMenuActions;
	}

	//********************************************************************

	public void PropertiesInvoked()
	{
		 if (fWriteAccess)
		 {
			 java.util.Vector selection = GetSelectedRows();

			 if (selection.size() > 0)
			 {
				 // Only the first selected row is edited, even when several rows are selected.
				 int rowIndex = ((Integer)selection.elementAt(0)).intValue();
				 // The popup gets the selected row's column id from the hidden colColId cell; the
				 // add-column action passes 0 instead.
				 ColumnsTreePopup treePopup = new ColumnsTreePopup(GetConsole(), iSubReportId, iQueryId, strQueryType, (Integer)colColId.GetAt(rowIndex), strReportFormat, fData, fSeries);
				 treePopup.setVisible(true);
				 // The rows are rebuilt and checked again after the popup, since it may have
				 // changed the column on the agent side.
				 Reload();
				 CheckColumns();
			 }
		 }
		 else
		 {
			 OptionPane.ShowMessageDialog (
				 GetConsole(),
				 WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
				 WidgetLocale.Lookup ("_ERRORCODE_12_"), 
				 JOptionPane.ERROR_MESSAGE);

		 }
	}

	//********************************************************************
	public void DeleteRow(int iRow)
	{
		// Sends a delete for the column id in the row's hidden cell; the local rows and the action
		// result are left untouched, so callers reload afterwards.
		com.velrania.console.utils.AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		Hashtable params = new java.util.Hashtable();
		params.put(Handler.DB_PARAM_OBJECTID, iSubReportId);	
		params.put(Handler.DB_PARAM_COLUMNID, (Integer)colColId.GetAt(iRow) );

		proxy.PerformAction(Handler.DB_ACTNAME_REPORT_DELETECOLUMN, params);

		proxy = null;
	}


	//********************************************************************
	public void SetComboBox()
	{
		// The name is searched only among queries of the current type; if it is not there, the id
		// drops to 0 and the query combo shows no selection.
		int iSel = vecQueriesName.indexOf(strQuery);
		if (iSel != -1)
		{
			iQueryId = (Integer)vecQueriesId.elementAt(iSel);
			comboQueries.setSelectedIndex(iSel);
		}
		else
		{
			iQueryId= new Integer(0);
			comboQueries.setSelectedIndex(-1);
		}
		// The type combo holds localized names, so the internal type is translated before it is
		// selected.
		comboQueryTypes.setSelectedItem(WidgetLocale.Lookup(strQueryType));
	}

	//********************************************************************

	/**
	 * Function called when an action occurs in the listbox
	 **/
	public void actionPerformed(ActionEvent anActionEvent)
	{
		if (anActionEvent.getActionCommand().equals(EVENT_SET_QUERYTYPE))			
		{	
			// Type changes are handled only when fIsFromPane is set.
			if (!fIsFromPane) return;	
			int iIndex = comboQueryTypes.getSelectedIndex();
			// The combo index picks the internal type from vecQueriesType, which GetQueryTypes
			// fills in the same order as the combo entries.
			String strNewQueryType = (String)vecQueriesType.elementAt(iIndex);
			int iCount = GetRowCount();

			if (!strNewQueryType.equals(strQueryType))
			{
				if (iCount != 0)
				{
					// Changing the type with columns present needs confirmation, because every
					// column is deleted afterwards.
					int iSel = OptionPane.ShowConfirmDialog (
					GetConsole(),
					WidgetLocale.Lookup ("_MESSAGEBOXTITLE_CONFIRMATION_"),
					WidgetLocale.Lookup ("_MESSAGEBOX_QUERY_LOOSECOLUMNS_"), 
					JOptionPane.QUESTION_MESSAGE);

					if (iSel == OptionPane.YES_OPTION)
					{
						strQueryType = strNewQueryType;
						UpdateComboQueries();

						if (vecQueriesId.size()>0) comboQueries.setSelectedIndex(0);
						if (iCount >0)
						{
							// Rows are deleted from last to first by index, and the table is
							// reloaded once at the end.
							for (int i = iCount-1; i >= 0; i--)
							{
								DeleteRow(i);
							}
							Reload();
						}
					}
					else	comboQueryTypes.setSelectedItem(WidgetLocale.Lookup(strQueryType));
				}
				else
				{
					strQueryType = strNewQueryType;
					UpdateComboQueries();
				}
			}				
		}
		else if (anActionEvent.getActionCommand().equals(EVENT_SET_QUERY))			
		{	
			// Ignored during Reload, whose combo rebuild changes the selection without a user
			// choice.
			if (IsReload) return;
			int iIndex = comboQueries.getSelectedIndex();
			if (iIndex != -1)
			{
				String strName =  comboQueries.getSelectedItem().toString();

				// if no change, do nothing.
				if (strName.equals(strQuery)) return;

				// Only a different query name is saved, so selecting the current query again sends
				// nothing to the agent.
				SetQuery(strName, iIndex);
			}
		}
		else if (anActionEvent.getActionCommand().equals(EVENT_ADD_COLUMN))
		{
			if (fWriteAccess)
			{
				// Opens the popup with column id 0 to create a new column, then rebuilds and
				// rechecks the rows.
				ColumnsTreePopup treePopup = new ColumnsTreePopup(GetConsole(), iSubReportId, iQueryId, strQueryType, new Integer(0), strReportFormat, fData, fSeries);
				treePopup.setVisible(true);

				Reload();
				CheckColumns();
			}
			else
			{				
				OptionPane.ShowMessageDialog (
					GetConsole(),					
					WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup ("_ERRORCODE_12_"), 
					JOptionPane.ERROR_MESSAGE);

			}
		}
		else if (anActionEvent.getActionCommand().equals(EVENT_DELETE_COLUMN))
		{
			if (fWriteAccess)
			{
				java.util.Vector selection = GetSelectedRows();
				// Columns are deleted only when GetUserRemoveConfirm returns true; the reload and
				// check below run in either case.
				if (node.GetUserRemoveConfirm())
				{
					java.util.Vector selection2 = selection;

					// Walks the selection from its end, so rows are deleted from the last selected
					// element to the first.
					for (int i = selection2.size() - 1; i >= 0; i--)
					{
						int iRow = ((Integer)selection2.elementAt(i)).intValue();

						DeleteRow(iRow);
					}
				}
				Reload();
				CheckColumns();
			}
			else
			{
				OptionPane.ShowMessageDialog (
					GetConsole(),
					WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup ("_ERRORCODE_12_"), 
					JOptionPane.ERROR_MESSAGE);
			}	
		}
		else if (anActionEvent.getActionCommand().equals(EVENT_DOWN_COLUMN))
		{
			if (fWriteAccess)
			{
				java.util.Vector selection = GetSelectedRows();
				if (selection.size() == 1)
				{					
					int iRow = ((Integer)selection.elementAt(0)).intValue();
					if (iRow != GetRowCount() - 1 )
					{
						// Row indexes are 0-based; UpdateColumnNumber converts them to the 1-based
						// numbers it sends and reloads on success, after which the moved row is
						// reselected.
						UpdateColumnNumber(iRow,iRow+1);
						SetRowSelectionInterval(iRow+1,iRow+1);
					}
				}
			}
			else
			{
				OptionPane.ShowMessageDialog (
					GetConsole(),
					WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup ("_ERRORCODE_12_"), 
					JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (anActionEvent.getActionCommand().equals(EVENT_UP_COLUMN))
		{
			if (fWriteAccess)
			{
				java.util.Vector selection = GetSelectedRows();
				if (selection.size() == 1)
				{
					int iRow = ((Integer)selection.elementAt(0)).intValue();
					if (iRow != 0 )
					{
						UpdateColumnNumber(iRow,iRow-1);
						SetRowSelectionInterval(iRow-1,iRow-1);
					}
				}
			}
			else
			{
				OptionPane.ShowMessageDialog (
					GetConsole(),
					WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup ("_ERRORCODE_12_"), 
					JOptionPane.ERROR_MESSAGE);
			}
		} 	
		else
		{
		 super.actionPerformed(anActionEvent); 
		}
	}

	//********************************************************************
	// Load QUERY LIST
	//********************************************************************
	private void GetListQueries()
	{
		// Send xml action:
		com.velrania.console.utils.AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		// Fresh vectors are made here; UpdateComboQueries refills them from vecAvailableQueries.
		vecQueriesId = new Vector();	
		vecQueriesName = new Vector();

		Hashtable params = new java.util.Hashtable();
		params.put(Handler.DB_PARAM_OBJECTID, iReportId);

		if (proxy.PerformAction(Handler.DB_ACTNAME_QUERYLISTFORSUBREPORT, params))
		{
			// Get the result list:
			vecAvailableQueries = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// The first element of the groups field decides whether the query type may be changed:
			// the type combo is enabled only when it is 0 and write access is granted.
			Vector groups = proxy.GetFieldAsVector(Handler.DB_PARAM_GROUPS);		
			if (groups != null)
			{
				iAssignedGroups = ((Integer)groups.elementAt(0)).intValue();
				comboQueryTypes.setEnabled(iAssignedGroups == 0 && fWriteAccess);
			}
		}
		else
		{
			System.out.println("FAILED !! ************************");
		}
		proxy = null;
	}

	//********************************************************************

	public void UpdateComboQueries()
	{
		// With no query list yet, the combo and the vectors keep what they hold.
		if (vecAvailableQueries == null) return;

		comboQueries.removeAllItems();

		vecQueriesId.clear();
		vecQueriesName.clear();

		for (int i = 0; i < vecAvailableQueries.size(); i++)
		{
			Hashtable objectAttrs = (Hashtable)vecAvailableQueries.elementAt(i);

			String tempQueryType = (String)objectAttrs.get(Handler.DB_PARAM_OBJECTTYPE);

			// Only queries of the current type are kept, and each kept query is added to the id
			// vector, the name vector and the combo at the same index.
			if (tempQueryType.equals(strQueryType))
			{
				Integer iId = (Integer)objectAttrs.get(Handler.DB_PARAM_OBJECTID);
				String strQueryName =  (String)objectAttrs.get(Handler.DB_PARAM_OBJECTNAME);

				vecQueriesId.add(iId);
				vecQueriesName.add(strQueryName);
				comboQueries.addItem(strQueryName);
			}
		}    
	}

	//********************************************************************	
	private void GetQueryTypes()
	{
		// A TreeMap keyed by localized name sorts the type combo alphabetically by display text;
		// two types with the same localized name end up as a single entry.
		java.util.TreeMap instanceNumber = new java.util.TreeMap();
		java.util.Vector objectListType = consoleServices.GetObjectTypeList().GetAvailableObjectForQuery();

		for (int i = 0; i < objectListType.size(); i++)
		{
			String strObjectType = (String)objectListType.elementAt(i);
			instanceNumber.put(WidgetLocale.Lookup(strObjectType), strObjectType);
		}

		int totalLength = instanceNumber.size();
		// Each pass takes the smallest remaining key and removes it, so the combo and
		// vecQueriesType are filled in ascending display order at matching indexes.
		for (int i = 0; i < totalLength; i++)
		{
			String temp = (String)instanceNumber.firstKey();
			String strObjectType = (String)instanceNumber.remove(temp);

			comboQueryTypes.addItem(temp);
			vecQueriesType.add(strObjectType);
		}  
	}

	//********************************************************************

	private void SetQuery(String strName, int iIndex)
	{
		Hashtable attrib = new Hashtable();
		attrib.put(Handler.DB_ATTRNAME_QUERYSUBREPORT, strName);
		// A return code of 0 means the subreport attribute was saved; only then do the local name
		// and id change.
		int retCode = ObjectTools.SetAttributes (iSubReportId, Handler.OBJECTTYPE_SUBREPORT, attrib, GetConsole());

		if (retCode == 0)
		{
			iQueryId= (Integer)vecQueriesId.elementAt(iIndex);
			strQuery = strName;			
		}
		else
		{
			OptionPane.ShowMessageDialog (
				GetConsole(),
				WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
				WidgetLocale.Lookup ("_ERRORCODE_"+retCode+"_"), 
				JOptionPane.ERROR_MESSAGE);

			// After a failed save the local query is cleared and its id set to 0.
			strQuery = "";
			iQueryId= new Integer(0);
		}
	}

	//********************************************************************

	private void UpdateColumnNumber(int iOldNumber, int iNewNumber)
	{
		// Send xml action:
		com.velrania.console.utils.AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		java.util.Hashtable params = new java.util.Hashtable();

		params.put(Handler.DB_PARAM_OBJECTID, iSubReportId);
		// Numbers are sent 1-based: moving row 2 down sends current number 3 and new number 4.
		params.put(Handler.DB_PARAM_CURRENTNUMBER, new Integer(iOldNumber+1));
		params.put(Handler.DB_PARAM_NEWNUMBER, new Integer(iNewNumber+1));

		proxy.PerformAction(Handler.DB_ACTNAME_REPORT_SETCOLUMNNUMBER, params);

		// Rows are rebuilt only if the agent's last result is 0.
		if (proxy.GetLatestResult() == 0) Reload();

		proxy = null;
	}

	//********************************************************************

	private void GetQueryAttributes()
	{
		if (vecAvailableQueries == null) return;

		// An empty query name resets the id to 0 and the type to the device type.
		if (strQuery.length() == 0)
		{
			iQueryId= new Integer(0);
			strQueryType = Handler.OBJECTTYPE_DEVICE;
			return;
		} 
		for (int i = 0; i < vecAvailableQueries.size(); i++)
		{
			Hashtable objectAttrs = (Hashtable)vecAvailableQueries.elementAt(i);
			String strQueryName = (String)objectAttrs.get(Handler.DB_PARAM_OBJECTNAME);

			// The first query whose name matches gives both id and type; with no match, both keep
			// their previous values.
			if (strQuery.equals(strQueryName))
			{
				iQueryId = (Integer)objectAttrs.get(Handler.DB_PARAM_OBJECTID);
				strQueryType = (String)objectAttrs.get(Handler.DB_PARAM_OBJECTTYPE);		
				return;
			}
		}
	}

	// *********************************************************************
	// This function check the validity the report or report template
	// We cannot have : 
	// - groups and columns without groups
	// - a column with operator and one without "none" without a GroupBy
	// *********************************************************************
	public void CheckColumns()
	{
		// Comparisons below use localized text, because Reload fills the cells with translated
		// operator, sort-order and boolean values.
		int iCount = GetRowCount();
		// With no columns there is nothing to check.
		if (iCount < 1 ) return;

		// Check "GroupBy" and operator
		boolean fNone = false;
		boolean fGroupBy = false;

		//	CHECK IF ANY COLUMN HAS AN OPERATION OTHER THAN "NONE"
		for (int i = 0; i < iCount; i++)	
		{	
			String strData = colOperation.GetAt(i).toString();
			if (!strData.equals(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE)))	
			{
				// Despite its name, fNone becomes true when some column has an operator other than
				// none.
				fNone = true;
				break;
			}
		}	

		// If we have no operation, check if one column has "group by"
		if (!fNone)
		{		
			for (int i = 0; i < iCount; i++)	
			{
				String strData = colGroupBy.GetAt(i).toString();
				if (strData.equals(WidgetLocale.Lookup("true")))
				{
					fGroupBy = true;				
					break;
				}
			}
			
			// If one has "group by", all columns must have it
			if (fGroupBy)
			{
				// With no operators, group-by is all or nothing: one grouped column means every
				// column must be grouped, and the error is shown once. Example: group-by cells
				// true, false, true show the error at the second row.
				for (int i = 0; i < iCount; i++)
				{
					String strData = colGroupBy.GetAt(i).toString();
					if (strData.equals(WidgetLocale.Lookup("false")))
					{
						OptionPane.ShowMessageDialog (
							GetConsole(),
							WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup ("_ERRORCODE_GROUPBY_MISSING_"), 
							JOptionPane.ERROR_MESSAGE);
							break;
					}
				}
			}
		}
		else
		{
			// With an operator present, each column whose operator is none must be grouped by.
			// Example: operators Sum, none, none with group-by false, true, false fail at the
			// third row, and the return skips the heading check.
			for (int i = 0; i < iCount; i++)
			{
				String strOperation = colOperation.GetAt(i).toString();
				String strGroupBy = colGroupBy.GetAt(i).toString();
				if (strOperation.equals(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE)) &&
					strGroupBy.equals(WidgetLocale.Lookup("false")))
				{
					OptionPane.ShowMessageDialog (
						GetConsole(),
						WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup ("_ERRORCODE_GROUPBYWITHOPERATOR_MISSING_"), 
						JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		int iHeaderCount =0;

		// A heading column must have a sort order other than none; the error is shown once for the
		// first such column.
		for (int i = 0; i < iCount; i++)	
		{	
			String strIsHeader = colHeading.GetAt(i).toString();
			String strSortOrder = colSortOrder.GetAt(i).toString();
			if (strIsHeader.equals(WidgetLocale.Lookup("true")) && 
				strSortOrder.equals(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE)))
			{
				OptionPane.ShowMessageDialog (
					GetConsole(),
					WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup ("_ERRORCODE_HEADING_MANDATORYSORTORDER_"), 
					JOptionPane.ERROR_MESSAGE);
					break;
			}	
		}
	}

	public String GetQueryType(Integer iQueryId)
	{
		// An id that is not among the queries of the current type gives the device type, even if
		// the full list holds it.
		int iIndex =  vecQueriesId.indexOf(iQueryId);
		if (iIndex  != -1)
		{
			for (int i = 0; i < vecAvailableQueries.size(); i++)
			{
				Hashtable objectAttrs = (Hashtable)vecAvailableQueries.elementAt(i);
				// Returns the type of the first entry in the full list whose id matches.
				if (iQueryId.equals(objectAttrs.get(Handler.DB_PARAM_OBJECTID))) return (String)objectAttrs.get(Handler.DB_PARAM_OBJECTTYPE);
			}
		}
		return Handler.OBJECTTYPE_DEVICE;
	}

	// ================================================================
	//         GET / SET METHODS 
	// ================================================================

	public void SetQueryType(String strType)
	{
		strQueryType = strType;
	}

	public String GetSubReportQuery()
	{
		return strQuery;
	}

	public Integer GetSubReportQueryId()
	{
		return iQueryId;
	}

	public String GetSubReportQueryType()
	{
		return strQueryType;
	}

	public JComboBox GetComboQueryType()
	{
		return  comboQueryTypes;
	}

	public void IsSeriesTable(boolean fValue)
	{
		fSeries = fValue;
	}

	public void IsDataTable(boolean fValue)
	{
		fData = fValue;
	}

	public void SetReportFormat(String strValue)
	{
		strReportFormat = strValue;
	}

	public void UpdateComboQuery(String strValue)
	{
		// The remembered query changes here without anything being written to the subreport.
		comboQueries.removeActionListener(this);
		comboQueries.setSelectedItem(strValue);
		comboQueries.addActionListener(this);
		strQuery = strValue;		
	}

	public String GetSelectedQueryType()
	{
		int iIndex = comboQueryTypes.getSelectedIndex();
		// Maps the selected combo index to the internal type through vecQueriesType.
		return (String)vecQueriesType.elementAt(iIndex);
	}	

	public String GetRowObjectType(int iRow)
	{
		return Handler.OBJECTTYPE_SUBREPORT_COLUMN;
	}

	/** 
	*  Get the "object" name of the specified row 
	*/
	public String GetRowObjectName(int iRow)
	{
		// Joins the displayed object and attribute texts of the row with a slash.
		return (String)colObjects.GetAt(iRow) + "/" + (String)colAttributes.GetAt(iRow);
	}

	/** 
	* Get the confirmation string for deleting a patched object
	*/
	public String GetPatchedConfirmationString(String strPatchedObjectName)
	{
		return "_COLUMN_";
	}

	// ================================================================
	//         ACTION COMMANDS 
	// ================================================================

	public static final String EVENT_SET_QUERYTYPE = "event_set_querytype";
	/**
	 * Must match the action command set on comboQueries in the constructor.
	 */
	public static final String EVENT_SET_QUERY = "event_set_query";
	public static final String EVENT_ADD_COLUMN = "event_add";
	public static final String EVENT_DELETE_COLUMN = "event_delete";
	public static final String EVENT_UP_COLUMN = "event_up";
	public static final String EVENT_DOWN_COLUMN = "event_down";
}
