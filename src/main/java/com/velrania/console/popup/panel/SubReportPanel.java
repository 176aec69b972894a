/*
 * Builds the Swing editor for one subreport: a title field, a query panel, a format selector, a
 * data-column table, a series table shown only for non-table formats, and a preview button. Init
 * must run before the panel is used; its first call lays out the widgets and later calls only
 * refresh them for the subreport id passed in. Column rows come from the agent proxy through the
 * data table's Reload, which also fills the series table. Edits from the toolbars, the query combo
 * and the format combo go to the agent or to the subreport attributes before the tables reload.
 * Valid saves the title and checks the column rules for the current format, and both the preview
 * button and IsValid rely on it.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.datatable.DataTableReports;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.FormatOptionsParamsPopup;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.ComboBoxReportFormat;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ReportTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Listens to its own format combo, while every other widget gets an anonymous listener; both
 * tables are anonymous DataTableReports subclasses that read this panel's fields at call time.
 */
public class SubReportPanel extends JPanel implements ActionListener
{
	// consts 
	public static final String EVENT_SET_FORMAT 	= "event_set_format";
	public static final String EVENT_PREVIEW 		= "event_preview";
	
	// private declarations
	private ConsoleNodeServices console;
	/**
	 * Both ids are 0 until Init sets them. Reload, the toolbar actions and preview read these
	 * fields rather than the ids the tables were built with, so a later Init with another id takes
	 * effect.
	 */
	private Integer iSubreportId;
	private Integer iReportId;
	
	/**
	 * Fetched once in the constructor; each PerformAction call is followed by GetFieldAsVector to
	 * read that action's result values.
	 */
	private AgentXmlProxy agent;



	private JLabel labelIcon;
	private JTextField textTitle;
	
	/**
	 * Created on the first Init; while it is null, the widgets have not been built yet.
	 */
	private DataTableReports tableColumns;
	private DataTableReports tableSeries;
	
	private JPanel panelData;
	/**
	 * Holds the series toolbar and table, and is visible only when the format is not the table
	 * format.
	 */
	private JPanel panelSeries;
	
	private JButton previewButton;
	
	/**
	 * Last title written by a successful SaveAttributes call, used to skip the write when the text
	 * has not changed.
	 */
	private String strSubreportTitle = "";
	/**
	 * Current subreport format, read from the stored attribute in Init and changed only when a new
	 * combo value is saved.
	 */
	private String strFormat = Handler.DB_FORMAT_TABLE;	
		
	private ComboBoxReportFormat comboFormats;
	
	BalloonTip textTitleBalloon;
	BalloonTip comboFormatsBalloon;	

	private JToolBar buttonBarSeries;
	
	/**
	 * True only after the last Valid call passed every check; column adds, deletes and format
	 * changes reset it.
	 */
	private boolean fValid = false;
		
	/**
	 * Turns a sort-order name into its stored value when Reload writes back columns whose group by
	 * it has forced on.
	 */
	private AgentEnum sortEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMSORTORDERS);
	
	
	// methods
	public SubReportPanel(ConsoleNodeServices console)
	{
		this.iSubreportId	= new Integer(0);
		this.iReportId		= new Integer(0);
		labelIcon 			= new JLabel();
		
		this.console = console;
		
		setLayout(new GridBagLayout());
		
	    agent = this.console.GetAgentProxy();
	}
	
	public void Init(Integer iSubreportId, Integer iReportId, String strIconPath)
	{
		// Later Init calls overwrite these ids, and the anonymous tables and listeners read them
		// back through the panel, so they follow the subreport last passed in.
		this.iSubreportId = iSubreportId;
		this.iReportId = iReportId;
		// The format stored for this subreport, the table format if none is read.
		String strStoredFormat = (String)ObjectTools.GetAttributes(iSubreportId, Handler.OBJECTTYPE_SUBREPORT, console).get(Handler.DB_ATTRNAME_FORMAT);
		strFormat = strStoredFormat != null ? strStoredFormat : Handler.DB_FORMAT_TABLE;
		
		// tableColumns is null only on the first Init, so widgets are built once. Later calls only
		// show the format read, reload and swap the icon.
		if (tableColumns == null)
		{
			// These outer constraints are reused for every row of the panel; gridwidth 2 lets the
			// title row span both columns.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;				
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(10, 5, 5, 5);
			gbc.weightx = 0;	
			gbc.gridwidth = 2;
			
			// Title row: label, a fixed 200x20 text field, then the icon, which takes all extra
			// width (weightx 1) and is right-aligned so it sits at the far end.
			JPanel titlePanel = new JPanel(new GridBagLayout());	
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.gridx = 0;				
			gbc2.gridy = 0;	
			gbc2.anchor = GridBagConstraints.NORTHWEST;
			gbc2.fill = GridBagConstraints.NONE;
			gbc2.insets = new Insets(5, 5, 5, 5);		
			gbc2.weightx = 0;
			
			titlePanel.add(new JLabel(WidgetLocale.Lookup("_DB_ATTR_SUBREPORTTITLE_")), gbc2);
			labelIcon.setIcon(IconTable.LoadImageIcon(strIconPath));
			labelIcon.setHorizontalAlignment(SwingConstants.RIGHT);
			textTitle = new JTextField();
			textTitle.setPreferredSize(new Dimension(200, 20));
			textTitle.setMinimumSize(new Dimension(200, 20));
			textTitle.setMaximumSize(new Dimension(200, 20));
			textTitle.setText("");
			
			textTitleBalloon = new BalloonTip(textTitle, "_DB_ATTR_SUBREPORTTITLE_");
			
			gbc2.gridx = 1;
			titlePanel.add(textTitle, gbc2);
			gbc2.gridx = 2;
			gbc2.anchor = GridBagConstraints.NORTHEAST;
			gbc2.fill = GridBagConstraints.HORIZONTAL;	
			gbc2.weightx = 1;
			titlePanel.add(labelIcon,gbc2);
			
			// row 0
			gbc.insets = new Insets(5, 5, 5, 5);
			add(titlePanel, gbc);
			
			// format
			gbc.gridy = 1;	
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.NORTHWEST;

			JPanel formatsPanel = new JPanel(new GridBagLayout());
			JLabel labelFormats = new JLabel(WidgetLocale.Lookup("_MISC_SUBREPORT_FORMAT_"));
			comboFormats = new ComboBoxReportFormat(console);
			comboFormats.SetFormat(strFormat);
			comboFormats.setActionCommand(EVENT_SET_FORMAT);
			comboFormats.addActionListener(this);
			comboFormatsBalloon = new BalloonTip(comboFormats, "_MISC_SUBREPORT_FORMAT_");

			GridBagConstraints gbc3 = new GridBagConstraints();	
			gbc3.gridx = 0;
			gbc3.gridy = 0;
			gbc3.weightx = 0;
			gbc3.anchor = GridBagConstraints.NORTHWEST;
			gbc3.insets = new Insets(5, 5, 5, 5);
			formatsPanel.add(labelFormats, gbc3);
			gbc3.gridx = 1;
			gbc3.gridy = 0;					
			gbc3.weightx = 1;
			gbc3.fill = GridBagConstraints.NONE;
			formatsPanel.add(comboFormats, gbc3);
						
			ImageIcon iconPalette = IconTable.LoadImageIcon("report/palette.png");
			JButton buttonPal = new JButton(iconPalette);
			buttonPal.setPreferredSize(new Dimension(23, 23));
			buttonPal.setMinimumSize(new Dimension(23, 23));
			buttonPal.setMaximumSize(new Dimension(23, 23));
			buttonPal.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_DISPLAYOPTIONS_"));
			buttonPal.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e)
				{						
					// Reads the panel's current id and format at click time, so the popup reflects
					// any format change made since Init.
					FormatOptionsParamsPopup popup = new FormatOptionsParamsPopup(console, SubReportPanel.this.iSubreportId, strFormat);
					popup.setVisible(true);
				}
			});
			gbc3.gridx = 2;
			gbc3.gridy = 0;					
			gbc3.weightx = 0;
			formatsPanel.add(buttonPal, gbc3);
			
			// The data and series panels each stack a toolbar above their table widget.
			panelData = new JPanel(new GridBagLayout());
			panelSeries = new JPanel(new GridBagLayout());

			Border emptyBorder = BorderFactory.createEmptyBorder();
			TitledBorder dataTitle = BorderFactory.createTitledBorder(emptyBorder, WidgetLocale.Lookup("_COLNAME_DATA_"));
			TitledBorder seriesTitle = BorderFactory.createTitledBorder(emptyBorder, WidgetLocale.Lookup("_COLNAME_SERIES_"));
			panelData.setBorder(dataTitle);
			panelSeries.setBorder(seriesTitle);

			// create table
			tableColumns = new DataTableReports(null, console, iSubreportId, iReportId, "PersistencyReportColumnCN", "", null, false)
			{
				// Rebuilds both tables from one REPORT_GETCOLUMNS call. In the table format every
				// row goes to this table. In other formats, rows whose operator is NONE go to the
				// series table and the rest stay here. Series rows that are not grouped are shown
				// as grouped at once and collected for writing back, with their sort order turned
				// from name to stored value, after the user column preferences are applied.
				public void Reload()
				{
					// Both tables are cleared first, so a failed agent call leaves them empty
					// rather than showing old rows.
					RemoveAllRows();
					SubReportPanel.this.tableSeries.RemoveAllRows();
					
					// Loop for columns that are not table ! no operator = series
					boolean fUpdateGroupBy = false;
					Vector fGroupBy_Data_Vector = new Vector();
								
					Hashtable hashtable = new Hashtable();
					hashtable.put(Handler.DB_PARAM_OBJECTID, SubReportPanel.this.iSubreportId );
					boolean fExecution = SubReportPanel.this.agent.PerformAction(Handler.DB_ACTNAME_REPORT_GETCOLUMNS, hashtable);
	
					if (fExecution)
					{
						Vector vectorValues = SubReportPanel.this.agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vectorValues != null)
						{
							
							Vector vectorReportTable = new Vector();
							Vector vectorReportSeries = new Vector();
		
							for (int i = 0; i < vectorValues.size(); i++) 
							{	
								
								Vector vector = new Vector();
								// Here is a single object  !
								Hashtable hashTableObject = (Hashtable)vectorValues.elementAt(i);
		
								String strQueryObjectType = (String)hashTableObject.get(Handler.DB_PARAM_QUERYOBJECTTYPE);
								if (strQueryObjectType.equalsIgnoreCase("PatchManagement"))
								{
									strQueryObjectType = "_NODENAME_MISSINGPATCHES_";
								}
												
								String strQueryAttrName = (String)hashTableObject.get(Handler.DB_PARAM_QUERYATTRNAME);
								String strQueryOperatorName = (String)hashTableObject.get(Handler.DB_PARAM_QUERYOPERATORNAME);
								String strSortOrder = (String)hashTableObject.get(Handler.DB_PARAM_SORTORDER); 
								// The column id travels with the row and is what the delete action
								// sends back to the agent.
								Integer iCurrentNumber = (Integer)hashTableObject.get(Handler.DB_PARAM_CURRENTNUMBER);
								Integer iColId = (Integer)hashTableObject.get(Handler.DB_PARAM_COLUMNID);
								Boolean fGroupBy = (Boolean)hashTableObject.get(Handler.DB_PARAM_GROUPBY); 
								Boolean fHeading = (Boolean)hashTableObject.get(Handler.DB_PARAM_HEADING);
								String strAlias = (String)hashTableObject.get(Handler.DB_PARAM_ATTRALIAS);
								String strSubreportColumn  = (String)hashTableObject.get(Handler.DB_PARAM_SUBREPORTCOLUMN);
	
								// if the column has no operator and is not use for table's grouping, put it in the group by list to be validate 
								// If queryoperator == NONE and groupby == false => put it in group by list
								if(!SubReportPanel.this.strFormat.equals(Handler.DB_FORMAT_TABLE) && (strQueryOperatorName.equals(Handler.DB_REPORTOPERATOR_NONE) && !fGroupBy))
								{
									// Example: in a chart format, a column with operator NONE and
									// group by false becomes group by true, both in the displayed
									// row and in the map sent back later.
									fGroupBy = new Boolean(true); // info in DataTable                           
									hashTableObject.put(Handler.DB_PARAM_GROUPBY, true);  // info in DB
									hashTableObject.put(Handler.DB_PARAM_OBJECTID, SubReportPanel.this.iSubreportId);
									// The row carries the sort order as a display name, and
									// SETCOLUMN needs the stored value, so it is converted through
									// sortEnum.
									String in_sort_order = SubReportPanel.this.sortEnum.GetValueFromName(strSortOrder);
									hashTableObject.put(Handler.DB_PARAM_SORTORDER, in_sort_order);
	
									fUpdateGroupBy = true;
									fGroupBy_Data_Vector.add(hashTableObject);
								}
	
								// Row layout: object type, attribute, operator, sort order, group
								// by, heading, alias, subreport column, current number, column id;
								// the delete action reads the column id back through colColId.
								vector.add(WidgetLocale.Lookup(strQueryObjectType));
	
								// Attribute names starting with a digit are shown as they are; all
								// others are treated as locale keys.
								if(!Character.isDigit(strQueryAttrName.charAt(0)))
								{
									strQueryAttrName = WidgetLocale.Lookup(strQueryAttrName);
								}
	
								vector.add(strQueryAttrName);
								vector.add(WidgetLocale.Lookup(strQueryOperatorName));
								vector.add(WidgetLocale.Lookup(strSortOrder));
								vector.add(WidgetLocale.Lookup((fGroupBy).toString()));
								vector.add(WidgetLocale.Lookup((fHeading).toString()));
								vector.add(WidgetLocale.Lookup(strAlias));
								vector.add(strSubreportColumn);
								vector.add(iCurrentNumber);
								vector.add(iColId);
	
								// Same test as the group-by check but without the group-by
								// condition, so in a chart format every NONE-operator row lands in
								// the series table.
								if(!SubReportPanel.this.strFormat.equals(Handler.DB_FORMAT_TABLE) && strQueryOperatorName.equals(Handler.DB_REPORTOPERATOR_NONE))
								{
									vectorReportSeries.add(vector);
								}
								else
								{
									vectorReportTable.add(vector);
								}
									
							}
																		
							// add table
							this.AddListRow(vectorReportTable);
							SubReportPanel.this.tableSeries.AddListRow(vectorReportSeries);
						// first time the table has no column ! 
						}
						else
						{
							// No column values came back: the subreport's query attribute is read
							// instead and stored in the table's strQuery.
							Object obj;
							Vector v = null;
							hashtable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT);
							hashtable.remove(Handler.DB_PARAM_OBJECTID);
							hashtable.put(Handler.DB_PARAM_OBJECTID, SubReportPanel.this.iSubreportId);
							fExecution = SubReportPanel.this.agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashtable);
							if (fExecution)
							{
								v = SubReportPanel.this.agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
								if (v != null)
								{
									Hashtable hashtable2 = (Hashtable)v.elementAt(0);
								    obj = hashtable2.get(Handler.DB_ATTRNAME_QUERYSUBREPORT);
								    strQuery = (String)obj;
								}
							}
						}
					}
					else
					{
						System.out.println("FAILED !! ************************");
					}
	
					// Apply user column preferences
					ApplyUserPrefsToCols();
	
					// Group By data columns
					if(fUpdateGroupBy)
					{
						// The write-back runs after the rows are shown and the preferences
						// applied; each map holds the subreport id, group by true and the
						// converted sort order.
						for(int i=0; i<fGroupBy_Data_Vector.size(); i++)
						{
							hashtable = (Hashtable)fGroupBy_Data_Vector.elementAt(i);
							SubReportPanel.this.agent.PerformAction(Handler.DB_ACTNAME_REPORT_SETCOLUMN, hashtable);
						}
					}
	
				}
			};
			
			// Marks this as the data table and gives it the current format; the series table below
			// is marked as the series table instead.
			tableColumns.IsDataTable(true);
			tableColumns.SetReportFormat(strFormat);
			tableColumns.GetWidget().setPreferredSize(new Dimension(200, 200));
			add(tableColumns.GetQueryPanel(), gbc);
			tableColumns.GetComboQueryType().addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e)
				{						
					// A new query type invalidates the existing columns. The user is asked only
					// when the data table has rows, and declining puts the previous query back in
					// the combo. Accepting deletes the data rows and then the series rows from
					// last to first, after which both tables switch query and reload.
					String strQuery = tableColumns.GetSelectedQueryType(); 
					String strSubReportQuery = tableColumns.GetSubReportQueryType();
					int iRows = tableColumns.GetRowCount();
					
					if(!strQuery.equals(strSubReportQuery))
					{
						// Delete table columns
						boolean fLooseCols = false;
	
						if(iRows != 0)
						{
							int i = OptionPane.ShowConfirmDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_QUERY_LOOSECOLUMNS_"), OptionPane.QUESTION_MESSAGE);
							// User accepted losing the columns
							if(i==OptionPane.YES_OPTION)
							{
								// Remove table columns
								if(iRows > 0)
			   						{
			   							// Deleting from the highest index down keeps the remaining
			   							// indices valid while rows are removed.
			   							for(int r=iRows-1; r>=0; r--)
			   							{
			   								tableColumns.DeleteRow(r);
			   							}
			   						}
							}
							else
							{	
							   // user declined: cancel table query modification	
								tableColumns.GetComboQueryType().setSelectedItem(WidgetLocale.Lookup(strSubReportQuery));
								return;
							}	
						}
						
						// delete all series !
						iRows = tableSeries.GetRowCount();
						// Series rows are removed without asking, even when the data table was
						// empty.
						if(iRows > 0)
	   					{
	   						for(int r=iRows-1; r>=0; r--)
	   						{
	   							tableSeries.DeleteRow(r);
	   						}
	   					}
						// UPDATE queryType selection of table and series
						tableColumns.SetQueryType(strQuery);
						tableSeries.SetQueryType(strQuery);
	
						// Update comboboxes and Reload table
						tableColumns.UpdateComboQueries();
						// One reload refills both tables for the new query.
						tableColumns.Reload();
					}			
				}
			});

			// row 2
			gbc.gridy = 2;
			gbc.weightx = 1;
			gbc.insets = new Insets(0, 5, 0, 5);
			add(formatsPanel, gbc);

			gbc3 = new GridBagConstraints();	
			gbc3.gridx = 0;
			gbc3.gridy = 0;
			gbc3.weightx = 1;
			gbc3.anchor = GridBagConstraints.NORTHWEST;
			gbc3.fill = GridBagConstraints.NONE;
			gbc3.insets = new Insets(0, 0, 0, 0);
			// Each table gets its own toolbar, whose actions work on that table.
			panelData.add(AddToolBarActions(tableColumns), gbc3);			
			gbc3.gridx = 0;
			gbc3.gridy = 1;
			gbc3.insets = new Insets(0, 0, 0, 0);
			gbc3.fill = GridBagConstraints.BOTH;
			panelData.add(tableColumns.GetWidget(), gbc3);

			//			 row 3
			gbc.gridy = 3;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.fill = gbc.BOTH;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(panelData, gbc);
			
			// create table
			tableSeries = new DataTableReports(null, console, iSubreportId, iReportId, "PersistencyReportColumnCN", "", null, false)
			{
				public void Reload()
				{
					SubReportPanel.this.tableColumns.Reload();
					ApplyUserPrefsToCols();
				}
			};
				
			tableSeries.IsSeriesTable(true);			
			tableSeries.GetWidget().setPreferredSize(new Dimension(200, 100));
			gbc3 = new GridBagConstraints();	
			gbc3.gridx = 0;
			gbc3.gridy = 0;
			gbc3.weightx = 1;
			gbc3.anchor = GridBagConstraints.NORTHWEST;
			gbc3.fill = GridBagConstraints.NONE;
			gbc3.insets = new Insets(0, 0, 0, 0);
			panelSeries.add(AddToolBarActions(tableSeries), gbc3);			
			gbc3.gridx = 0;
			gbc3.gridy = 1;
			gbc3.insets = new Insets(0, 0, 0, 0);
			gbc3.fill = GridBagConstraints.BOTH;
			panelSeries.add(tableSeries.GetWidget(), gbc3);
			
			//			 row 4
			gbc.gridy = 4;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.fill = gbc.BOTH;
			gbc.anchor = gbc.NORTHWEST;
			add(panelSeries, gbc);
			// Shown only for a chart format; the table format has no series.
			panelSeries.setVisible(!strFormat.equals(Handler.DB_FORMAT_TABLE));									
			
			// row 5
			gbc.gridx = 0;
			gbc.gridy = 5;
			gbc.weightx = 0;
			// weighty 1 on the last row takes all spare height, keeping the rows above packed at
			// the top.
			gbc.weighty = 1;
			gbc.fill = gbc.NONE;
			gbc.anchor = gbc.NORTH;
			gbc.insets = new Insets(10, 10, 10, 10);
			previewButton = new JButton(WidgetLocale.Lookup("_MISC_SUBREPORTVISUALISATION_"));
			previewButton.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_SUBREPORTPREVIEW_"));
			previewButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e)
				{						
					// Valid also saves the title, so the preview uses the stored title; an empty
					// result means every check passed and the subreport preview is requested as
					// html.
					String strError = Valid();
					if(strError.length()==0)
					{
						ReportTools.Preview(SubReportPanel.this.iReportId, Handler.OBJECTTYPE_SUBREPORT, SubReportPanel.this.iSubreportId, console, Handler.DB_ACTNAME_SUBREPORT_PREVIEW, "", "html");
					}
					else
					{
						OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup(strError), OptionPane.ERROR_MESSAGE);
					}
				}
			});								
	
			add(previewButton, gbc);
		}		
		else
		{
			// On a later Init only the format display, series visibility, table rows and icon are
			// refreshed; the title text is left as it was.
			comboFormats.SetFormat(strFormat);
			tableColumns.SetReportFormat(strFormat);
			panelSeries.setVisible(!strFormat.equals(Handler.DB_FORMAT_TABLE));
			tableColumns.Reload();
			labelIcon.setIcon(IconTable.LoadImageIcon(strIconPath));					
		}
		
	}

	/**
	 * Builds a non-floating toolbar with add, delete, up and down actions bound to the given
	 * table. Add, up and down pass a command string to the table's own actionPerformed, while
	 * delete calls the agent directly. Add and delete clear fValid.
	 */
	private JToolBar AddToolBarActions(final DataTableReports table)
	{
		AbstractAction actionAdd = new AbstractAction("", IconTable.LoadImageIcon("report/subreport/column_plus.gif"))
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				table.actionPerformed(new ActionEvent(this, 0, "event_add"));
				fValid = false;
			}
		};
		actionAdd.putValue("ShortDescription", WidgetLocale.Lookup("_TOOLTIP_ADD_COLUMN_"));

		AbstractAction actionDelete = new AbstractAction("", IconTable.LoadImageIcon("report/subreport/column_minus.gif")) 
		{
			public void actionPerformed(ActionEvent actionEvent) 
			{
				// Selected rows are walked from last to first, and each column is deleted on the
				// agent by its column id; the table reloads once after all the deletes.
				Vector rows = table.GetSelectedRows();
				for (int i = rows.size()-1; i>=0; i--)
				{
					Integer currentSelection = (Integer)rows.elementAt(i);

					Hashtable hashtable = new Hashtable();
					hashtable.put(Handler.DB_PARAM_OBJECTID, iSubreportId);
					hashtable.put(Handler.DB_PARAM_COLUMNID, (Integer)table.colColId.GetAt(currentSelection));
					agent.PerformAction(Handler.DB_ACTNAME_REPORT_DELETECOLUMN, hashtable);				
				}	

				// For the series table this Reload goes through tableColumns, so both tables show
				// the deletions.
				table.Reload();
				fValid = false;
			}
		};
		actionDelete.putValue("ShortDescription", WidgetLocale.Lookup("_TOOLTIP_DELETE_COLUMN_"));
				
		AbstractAction actionUp = new AbstractAction("", IconTable.LoadImageIcon("menus/up.gif")) 
		{
			public void actionPerformed(ActionEvent actionEvent) 
			{
				table.actionPerformed(new ActionEvent(this, 0, "event_up"));
			}
		};
		actionUp.putValue("ShortDescription", WidgetLocale.Lookup("_TOOLTIP_UP_COLUMN_"));

		AbstractAction actionDown = new AbstractAction("", IconTable.LoadImageIcon("menus/down.gif")) 
		{
			public void actionPerformed(ActionEvent actionEvent) 
			{
				table.actionPerformed(new ActionEvent(this, 0, "event_down"));
			}
		};
		actionDown.putValue("ShortDescription", WidgetLocale.Lookup("_TOOLTIP_DOWN_COLUMN_"));

		JToolBar buttonbar = new JToolBar(JToolBar.HORIZONTAL);
		buttonbar.setBorder(null);

		buttonbar.setFloatable(false);
		buttonbar.setMargin(new Insets(5, 5, 0, 5));
		buttonbar.setRollover(true);
		buttonbar.add(actionAdd);
		buttonbar.add(actionDelete);
		buttonbar.add(actionUp);
		buttonbar.add(actionDown);

		return buttonbar;
	}
	
		
	/**
	 * Handles the format combo only; selecting no item (index -1) or the current format does
	 * nothing. A new format is first saved as the subreport attribute. Only when the save returns
	 * 0 does the panel adopt it, toggle the series panel and reload, which moves NONE-operator
	 * rows between the two tables. Otherwise the combo is set back to the previous format.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(EVENT_SET_FORMAT))
		{
			if (comboFormats.getSelectedIndex() != -1)
			{
				String strFormat = comboFormats.GetSubReportFormat();
				
				if(!strFormat.equals(this.strFormat))
				{
					Hashtable attributes = new Hashtable();
					attributes.put(Handler.DB_ATTRNAME_FORMAT, strFormat);
					if (ObjectTools.SetAttributes(iSubreportId, Handler.OBJECTTYPE_SUBREPORT, attributes, console) == 0)
					{
						// change subreport format					
						this.strFormat = strFormat;
						tableColumns.SetReportFormat(this.strFormat);
					
						// if format = table panel series visible else not.
						if(this.strFormat.equals(Handler.DB_FORMAT_TABLE))
						{							
							panelSeries.setVisible(false);
							// Without the series panel the data table gets a height of 200; with
							// series shown it drops to 100 to share the space.
							tableColumns.GetWidget().setPreferredSize(new Dimension(200, 200));
							// Update columns colType. Updates SeriesTable content too
							tableColumns.Reload();
						}
						else
						{
							panelSeries.setVisible(true);
							tableColumns.GetWidget().setPreferredSize(new Dimension(200, 100));
							// Update columns colType. Updates SeriesTable content too
							tableColumns.Reload();
						}
					}
					else
					{
						comboFormats.SetFormat(this.strFormat);
					}
						
					// Reset on every attempted change, whether the save succeeded or not.
					fValid = false;
				}
			}
		}
	}
	
	/**
	 * Writes the title attribute only when the field differs from the last saved title; on a
	 * nonzero result the cached title is kept, so the next call tries again.
	 */
	public void SaveAttributes()
	{
		if (!strSubreportTitle.equals(textTitle.getText()))
		{
			Hashtable attributes = new Hashtable();
			attributes.put("_DB_ATTR_SUBREPORTTITLE_", textTitle.getText());
			if (ObjectTools.SetAttributes(iSubreportId, Handler.OBJECTTYPE_SUBREPORT, attributes, console) == 0)
			{
				strSubreportTitle = textTitle.getText();			
			}
		}
	}
	
	/**
	 * Returns an error locale key, or an empty string when the subreport passes. fValid is cleared
	 * first and set only on the success paths. Table format rules: there must be at least one row;
	 * if no row has an operator, group by must be on for every row or for none; if any row has an
	 * operator, every row without one must be grouped. Chart formats need at least one data row
	 * and one series row.
	 */
	public String Valid()
	{
		String strError = "";
		
		SaveAttributes();
		
		fValid = false;
		
		if(this.strFormat.equals(Handler.DB_FORMAT_TABLE))
		{
			// check that if table format, there is at least one column
			if(tableColumns.GetRowCount() == 0)
			{
				return "_ERRORCODE_SUBREPORTEMPTY_";
			}
			
			// boolean : no operator and no group by 
			boolean fContainsOperators = false;
			// Cells hold localized text, so they are compared against the localized NONE, true and
			// false strings.
			for(int i=0; i<tableColumns.GetRowCount(); i++)
			{
				if(!tableColumns.colOperation.GetAt(i).toString().equals(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE)))
				{
					fContainsOperators = true;
					break;
				}					
			}	
			
			
			// check that if operators are missing , then GroupBy is set
			if(!fContainsOperators)
			{
				// has at least one GroupBy
				for(int i=0; i<tableColumns.GetRowCount(); i++)
				{
					// Example: with all operators NONE and group by [true, false], this loop finds
					// a true and the next loop returns GROUPBY_MISSING at the false; [false,
					// false] finds no true and passes.
					if(tableColumns.colGroupBy.GetAt(i).toString().equals(WidgetLocale.Lookup("true")))
					{
						fContainsOperators = true;
						break;
					}
				}
				
				// if contains , then all must be ticked !
				if(fContainsOperators)
				{
					for(int i=0; i<tableColumns.GetRowCount(); i++)
					{
						if(tableColumns.colGroupBy.GetAt(i).toString().equals(WidgetLocale.Lookup("false")))
						{
							return "_ERRORCODE_GROUPBY_MISSING_";
						}
					}
				}
			}	
			// check that if operators contained, all columns have operators
			else
			{
				for(int i=0; i< tableColumns.GetRowCount(); i++)
				{
					// Example: if the first row has an operator and the second has NONE with group
					// by false, the second row returns this error; setting its group by to true
					// lets the check pass.
					if((tableColumns.colOperation.GetAt(i).toString().equals(WidgetLocale.Lookup(Handler.DB_REPORTOPERATOR_NONE))) && (tableColumns.colGroupBy.GetAt(i).toString().equals(WidgetLocale.Lookup("false"))))
					{
						return "_ERRORCODE_GROUPBYWITHOPERATOR_MISSING_";
					}
				}
			}	
			fValid = true;
		}
		else
		{
			// check that if there is at least one column and a serie
			if(tableColumns.GetRowCount() == 0 || tableSeries.GetRowCount() == 0)
			{
				return "_ERRORCODE_CHARTFORMAT_";
			}
			
			fValid = true;
		}
	
		return strError;
	}
	
	/**
	 * Runs the full check, including the title save, and reports only whether it passed, dropping
	 * the error key.
	 */
	public boolean IsValid()
	{
			Valid();

			return fValid;
	}
}
