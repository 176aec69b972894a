/*
 * Shows one property of an inventory object type for a device group. It lists each distinct value
 * with the number of matching items in a paged table, in a bar chart and in a pie chart, and adds
 * one child node per value. GetDataInventory queries the agent proxy and writes the shared vectors
 * vecValue, vecValueUnit and vecValueCount. It turns them into table rows and, when asked, into
 * ObjectPropValueCN children. The chart panes re-query into the same vectors, and
 * DrawInventoryCharts builds labels and Cutlabels from them, which the chart mouse listeners read.
 * FinishInitialisation must run before any reload, chart draw or action, because they all use
 * tableInventory and the panes it creates.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SoftwareAddToFilterWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

/**
 * This class represents one of the properties in an inventory category It displays the number of
 * items in the inventory under this property, and under that are one node for each possible value
 * of this property (ObjectPropValueCN)
 */
public class ObjectPropertyCN extends ConsoleNode implements ActionListener {
	/**
	 * Kept for preference reads and writes of the chart item count, and handed to the software
	 * filter wizard.
	 */
	ConsoleNodeServices consoleNodeServices;

	/**
	 * Created in FinishInitialisation. Its first column holds the displayed value and its second
	 * the count. Its current page, sort column and sort order drive every server query in this
	 * class, including the chart queries.
	 */
	private ConsolePaneDataTable tableInventory; // The table showing all the unique values of this
	// property and the number of devices with that
	// value

	private DataColumn propertyNameColumn;

	/**
	 * The pie and bar chart panes are created in FinishInitialisation. Each refetches its own data
	 * and draws through DrawInventoryCharts. The redraw handler redraws the visible one and
	 * invalidates the other.
	 */
	private ConsolePaneChart panePieChart;

	private ConsolePaneChart paneBarChart;

	/**
	 * Label of the chart item last clicked once in either chart. The fix action reads it when a
	 * chart pane is selected. It is null until a chart item is clicked.
	 */
	String strSelectedChartItem;

	private String strObject;// The type of object being queried (ie, "Processor"
	private Integer iObjectId;
	private String strProperty;// The name of the property itself (ie, "Clock Speed")
	private Integer iPropertyId;
	private String strFamily; // The inventory family
	private String strGroup;
	private Integer iGroupId;
	/**
	 * These vectors describe the object's properties and are not used here beyond being passed
	 * unchanged to each ObjectPropValueCN child.
	 */
	private Vector vecProperties;
	private Vector vecAttrType;
	private Vector vecDisplayOrder;
	private Vector vecTranslation;
	private Boolean fTranslation;
	private Vector vecUnits;
	/**
	 * Parallel vectors indexed together: value text, unit key and item count for the same entry.
	 * Each table or chart fetch overwrites all three, so their contents reflect whichever query
	 * ran last.
	 */
	private Vector vecValue;
	private Vector vecValueCount;
	private Vector vecValueUnit;

	/**
	 * Maximum number of chart entries. The value -1 means draw all entries. It is re-read from the
	 * ChartsItemsNumber preference before each chart fetch and changed by the redraw button.
	 */
	private int iTopCharts;
	/**
	 * Total number of values in the last chart draw, taken from the size of vecValueUnit and shown
	 * in the chart heading.
	 */
	private int iItemsMax;

	public static final String STR_DEFAULT_NUMBER_OF_VALUES = "20"; // Default number of items in
	// a chart

	public ObjectPropertyCN(
		String strObject,
		Integer iObjectId,
		String strProperty,
		Integer iPropertyId,
		String strFamily,
		String strGroup,
		Integer iGroupId,
		Vector vecProperties,
		Vector vecAttrType,
		Vector vecUnits,
		Vector vecDisplayOrder,
		Vector vecTranslation,
		Boolean fTranslation,
		ConsoleNodeServices consoleNodeServices) {
		// The tree label is the localized _MISC_BY_ text, a space and the property name.
		super(WidgetLocale.Lookup("_MISC_BY_") + " " + strProperty, consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;

		this.strObject = strObject;
		this.iObjectId = iObjectId;
		this.strProperty = strProperty;
		this.iPropertyId = iPropertyId;
		this.strFamily = strFamily;
		this.strGroup = strGroup;
		this.iGroupId = iGroupId;
		this.vecProperties = vecProperties;
		this.vecUnits = vecUnits;
		this.vecAttrType = vecAttrType;
		this.vecDisplayOrder = vecDisplayOrder;
		this.vecTranslation = vecTranslation;
		this.fTranslation = fTranslation;
		// The default of 20 is written to the ChartsItemsNumber preference each time a node is
		// built. The stored preference is then parsed into iTopCharts.
		this.consoleNodeServices.SetPreference("ChartsItemsNumber", STR_DEFAULT_NUMBER_OF_VALUES);
		iTopCharts = Integer.parseInt(this.consoleNodeServices.GetPreference("ChartsItemsNumber"));
	}

	/**
	 * Return the topic to be displayed in the online help pane.
	 */
	public String GetOnlineHelpID() {
		// Picks the help topic from the inventory family. Any family not listed falls through to
		// the custom inventory topic.
		if (strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY))
			return "inventory/con_inv_dg_hw";
		else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
			return "inventory/con_inv_dg_sw";
		else if (strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY))
			return "git/git_con_inv_dg_global_members";
		else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
			return "patch/con_patchinventory";
		else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY))
			return "inventory/con_inv_secinv";
		else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
			return "vm/vm_con_inv_devicegrp_vulns_inv";
		else if (strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY))
			return "inventory/con_inv_conn";
		else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY))
			return "inventory/con_secprodinv";
		else // Could be Custom Inventory type
			return "inventory/topic_inv_custom_objtypes";
	}

	/**
	 * Do initialisation stuff, and set metadata of table columns.
	 */
	public void FinishInitialisation() {
		// Alias for the node, used as the action listener inside the anonymous table and action
		// classes, where this refers to the table or the action item.
		ObjectPropertyCN This = this;

		// The table id includes the family, so tables of different inventory families get distinct
		// ids.
		String nodeId = "NODE_ID_OBJPROP" + this.strFamily;

		tableInventory = new ConsolePaneDataTable(null, GetConsole(), nodeId, true) {
			/**
			 * Return the actions that are currently available for this class
			 */
			public Vector GetActionLayer(int iLayer) {
				// Actions exist only in the table's misc zone. Patch inventory by bulletin name
				// gets hide and fix, patch inventory by patch name gets fix only, and software
				// inventory by name gets the add-to-filter wizard. Every other property gets an
				// empty list.
				Vector v = new Vector();
				if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
					if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {
						if (strProperty.equals(WidgetLocale.Lookup("PatchName"))
							|| strProperty.equals(WidgetLocale.Lookup("BulletinName"))) {
							if (strProperty.equals(WidgetLocale.Lookup("BulletinName"))) {
								v.add(
									new ActionItem(
										"_ACTION_HIDE_BULLETIN_",
										"_TOOLTIP_HIDE_BULLETIN_",
										"vulnerabilitymanagement/log.gif",
										"event_hidebulletin",
										This, 2) {
									public void SetEnabledAccordingToSelection(
										ListSelectionModel selModel,
										int iSelectedIndex,
										int cItemSelected) {
										// Enabled only when at least one row is selected and the
										// console user has the patch group management capability.
										// Otherwise the action is disabled.
										if (tableInventory.GetSelectedRows().size() > 0
											&& CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
											setEnabled(true);
										else
											setEnabled(false);
									}
								});
							}
							v.add(
								new ActionItem(
									"_ACTION_FIX_",
									"_TOOLTIP_FIX_",
									"patchmanagement/fix.gif",
									"event_fix_entry",
									This, 2) {
								public void SetEnabledAccordingToSelection(
									ListSelectionModel selModel,
									int iSelectedIndex,
									int cItemSelected) {
									if (tableInventory.GetSelectedRows().size() > 0
										&& CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
										setEnabled(true);
									else
										setEnabled(false);
								}
							});
						}
					} else if (
						strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)
							&& strProperty.equals(WidgetLocale.Lookup("Name")))
						v.add(
							new ActionItem(
								"_ACTION_WIZARD_SWADDTOFILTER_",
								"_TOOLTIP_WIZARD_SWADDTOFILTER_",
								"inventory/filters/swfilters_createwizard.gif",
								EVENT_SWADDTOFILTERWIZARD,
								This,
								3));
				}

				return v;
			}

			/**
			 * Reload the data in this table
			 */
			public void Reload() {
				// Rows and child nodes are rebuilt from the server first, so the base table reload
				// then works on fresh data.
				GetInventoryByProperty(GetRowCountPerPage());
				super.Reload();
			}

			/**
			 * Fill the table with data
			 */
			public Vector GetData(Integer rowOffset, Integer rowCount, boolean allRows) {
				// Paged fetches go through GetDataInventory. The allRows flag decides whether
				// child nodes are created as a side effect.
				return GetDataInventory(rowOffset, rowCount, allRows);
			}

			/**
			 * Respond to double clicks on this table
			 * 
			 * @param iRowIndex
			 */
			public void RowDoubleClicked(int iRowIndex) {
				// Make the relevant child node the current node in the tree
				GetConsole().SelectChildOfCurrent(
					propertyNameColumn.GetAt(iRowIndex).toString() + " ");
			}

			// Don't allow the user to edit anything in this table
			public boolean CanEditSelection() {
				return false;
			}

			// Returns an empty icon by default. Only the severity column of patch inventory and
			// the CVSS and risk columns of vulnerability inventory get a graded image.
			public ImageIcon GetRowIcon(int iRowIndex, int iColumnIndex) {
				ImageIcon icoToReturn;
				icoToReturn = new ImageIcon();

				if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)
					&& strProperty.equals(WidgetLocale.Lookup("Severity"))) {
					if (this.GetColumnName(iColumnIndex).equals(
						WidgetLocale.Lookup("Severity"))) {
						Object oValue = this.GetValueAt(iRowIndex, iColumnIndex);
						// A missing severity value yields no icon at all, rather than the
						// unknown-severity image.
						if (oValue == null)
							return null;
						String strValue = oValue.toString().trim();

						if (strValue.equals(WidgetLocale.Lookup("Critical")))
							icoToReturn = IconTable.LoadImageIcon("patchmanagement/critical.gif");
						else if (strValue.equals(WidgetLocale.Lookup("Important")))
							icoToReturn = IconTable.LoadImageIcon("patchmanagement/important.gif");
						else if (strValue.equals(WidgetLocale.Lookup("Moderate")))
							icoToReturn = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
						else if (strValue.equals(WidgetLocale.Lookup("Low")))
							icoToReturn = IconTable.LoadImageIcon("patchmanagement/low.gif");
						else
							icoToReturn = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
					}
				} else if (
					strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)
						&& strProperty.equals(
							WidgetLocale.Lookup(Handler.DB_PARAM_CVSS))) {
					if (this
						.GetColumnName(iColumnIndex)
						.equals(WidgetLocale.Lookup(Handler.DB_PARAM_CVSS))) {
						Object oValue = this.GetValueAt(iRowIndex, iColumnIndex);

						// A missing score is treated as 0.0
						if (oValue == null)
							oValue = "0.0";

						String strValue = oValue.toString();
						if (strValue.length() == 0 || strValue.equals("Undefined")) {
							strValue = "0.0";
						}

						// Thresholds are 2.5, 5 and 7.5. A score of 6.1 fails the first two tests,
						// passes the third and gets high.gif. An empty score or "Undefined"
						// becomes 0.0 and gets low.gif.
						Double dVal = new Double(strValue);
						if (dVal.doubleValue() < 2.5) {
							icoToReturn = IconTable.LoadImageIcon("vulnerabilitymanagement/low.gif");
						} else
							if (dVal.doubleValue() < 5) {
								icoToReturn =
									IconTable.LoadImageIcon("vulnerabilitymanagement/medium.gif");
							} else
								if (dVal.doubleValue() < 7.5) {
									icoToReturn =
										IconTable.LoadImageIcon("vulnerabilitymanagement/high.gif");
								} else {
									icoToReturn =
										IconTable.LoadImageIcon(
											"vulnerabilitymanagement/critical.gif");
								}
					}
				} else if (
					strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)
						&& strProperty.equals(
							WidgetLocale.Lookup(Handler.DB_PARAM_ADVRISK))) {
					if (this
						.GetColumnName(iColumnIndex)
						.equals(WidgetLocale.Lookup(Handler.DB_PARAM_ADVRISK))) {
						// A risk text that matches none of the four localized levels keeps the
						// empty default icon.
						String strValue = this.GetValueAt(iRowIndex, iColumnIndex).toString().trim();
						if (strValue.equals(WidgetLocale.Lookup("Low")))
							icoToReturn =
								IconTable.LoadImageIcon("vulnerabilitymanagement/1.gif");
						else
							if (strValue.equals(WidgetLocale.Lookup("Moderate")))
								icoToReturn =
									IconTable.LoadImageIcon("vulnerabilitymanagement/2.gif");
							else
								if (strValue.equals(WidgetLocale.Lookup("High")))
									icoToReturn =
										IconTable.LoadImageIcon("vulnerabilitymanagement/3.gif");
								else
									if (strValue.equals(WidgetLocale.Lookup("Critical")))
										icoToReturn =
											IconTable.LoadImageIcon(
												"vulnerabilitymanagement/4.gif");

					}
				}
				return icoToReturn;
			}

			/**
			 * Caters for finding the child item in the search
			 */
			public int SetPageOfChild(String strText, String strOperator) {
				// Asks the server for the position of a value matching strText under strOperator,
				// with the table's current sort. If the value is found it switches to the page
				// holding it and reloads. It returns the page number, which is unchanged when the
				// call fails or returns no position.
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();

				int iToReturnPage = this.GetCurrentPageNumber();

				Hashtable hshParamList = new Hashtable();

				hshParamList.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
				hshParamList.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				hshParamList.put(Handler.DB_PARAM_ATTRID, iPropertyId);
				hshParamList.put(Handler.DB_PARAM_GROUPID, iGroupId);
				hshParamList.put(Handler.DB_PARAM_ATTRVALUE, strText);
				hshParamList.put("SortAttr", this.GetSortingInternalName());
				hshParamList.put("SortOrder", this.GetSortingOrder());
				hshParamList.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator);

				if (proxy
					.PerformAction(
						Handler.DB_ACTNAME_INVENTORY_SEARCHBYATTRIBUTE,
						hshParamList)) {
					{
						Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);
						if (vecValues != null) {
							// The server position is 1-based, so 0 gives -1, which means there is
							// nothing to jump to. With 20 rows per page, position 45 gives index
							// 44 and page 44 / 20 = 2, where rows 0 to 19 form page 0.
							int iInstanceIndex = ((Integer) vecValues.elementAt(0)).intValue() - 1;
							if (iInstanceIndex != -1) {
								iToReturnPage = iInstanceIndex / this.GetRowCountPerPage();
								if (iToReturnPage != this.GetCurrentPageNumber()) {
									this.SetPageNumber(iToReturnPage);
									this.Reload();
								}
							}
						}
					}

				}
				hshParamList = null;
				return iToReturnPage;
			}

		};
		// Add the columns to the table, then set up the paging function

		// Name of the property
		propertyNameColumn = tableInventory.AddColumn(strProperty, strProperty);

		// Number of objects having this property
		tableInventory.AddColumn(WidgetLocale.Lookup("_COLNAME_INVENTORY_COUNT_"), "Count");
		tableInventory.SetupPaging();

		// Add the table to the display area
		AddPane(tableInventory, "_TABNAME_INVENTORY_");

		//****************
		// Display in the bar chart format

		paneBarChart = new ConsolePaneChart(GetConsole(), "Bar Chart") {
			/**
			 * No actions available on this pane.
			 */
			public Vector GetActionLayer(int iLayer) {
				return new Vector();
			}

			////////////////////////////////////////////////////////////////////////////
			////////////////// ABSTRACT METHODS ////////////////////////////////////////////////////////////////////////////

			// get data to display
			protected void GetDataToDisplay() {
				// The preference is re-read on each fetch, so a chart picks up an item count
				// stored by the other chart's redraw button.
				iTopCharts =
					Integer.parseInt(consoleNodeServices.GetPreference("ChartsItemsNumber"));
				AgentXmlProxy proxy = GetConsole().GetAgentProxy(true, false);

				Hashtable hshParamList = new Hashtable();

				hshParamList.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
				hshParamList.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				hshParamList.put(Handler.DB_PARAM_ATTRID, iPropertyId);
				hshParamList.put(Handler.DB_PARAM_GROUPID, iGroupId);
				hshParamList.put(
					"SortAttr",
					tableInventory.GetSortingInternalName());
				hshParamList.put("SortOrder", tableInventory.GetSortingOrder());

				if (proxy
					.PerformAction(
						Handler.DB_ACTNAME_INVENTORY_GETBYATTRIBUTE,
						hshParamList)) {
					// Both chart fetches omit Offset and Count, so the shared vecValue,
					// vecValueUnit and vecValueCount then hold every value, not one table page.
					// DrawInventoryCharts reads whichever fetch wrote these fields last.
					vecValue = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRVALUE);
					vecValueUnit = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRUNIT);
					vecValueCount = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRCOUNT);
				}
			}

			// display the data
			protected void DisplayData() {
				// The chart is drawn only when the table has rows. An empty table leaves the chart
				// empty even if the chart fetch returned values.
				if (tableInventory.GetRowCount() > 0) {
					DrawInventoryCharts(iTopCharts, paneBarChart);
				} else {
					paneBarChart.SetEmpty();
				}
			}

		}; // end of bar chart

		// implement clickable listener
		paneBarChart.AddMouseListener(new MouseInputAdapter() {
			/**
			 * If the mouse click was a double click, select the item the user clicks on
			 */
			public void mouseClicked(MouseEvent e) {
				// On a double click, the chart label under the mouse is looked up in Cutlabels,
				// and the child node named by the labels entry at the same index is selected.
				if (e.getClickCount() == 2) {
					String strItem = paneBarChart.CheckSelection(e);

					if (strItem != null) {
						int j = 0;
						for (int i = 0; i < Cutlabels.length; i++) {
							if (Cutlabels[i].equals(strItem)) {
								j = i;
								break;
							}
						}

						// If the clicked text matches no entry in Cutlabels, index 0 is kept and
						// the first label is used.
						String strLabel = labels[j];
						// goto item's node
						GetConsole().SelectChildOfCurrent(strLabel);
					}
				} else if (e.getClickCount() == 1) {
					// A single click only remembers the selected item, for the fix action.
					strSelectedChartItem = paneBarChart.CheckSelection(e);
				}
			}
		});

		AddPane(paneBarChart, "_TABNAME_BARCHART_");

		// The heading button sends EVENT_REDRAW to this node's actionPerformed, which applies the
		// item count typed in the heading.
		JButton btnBarChartHeader = new JButton(WidgetLocale.Lookup("_TOOLTIP_REFRESH_"));
		btnBarChartHeader.setActionCommand(EVENT_REDRAW);
		btnBarChartHeader.addActionListener(this);
		paneBarChart.CreateHeadingPanel(btnBarChartHeader);

		//****************
		// Display in the pie chart format

		panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart") {
			/**
			 * No actions available on this pane.
			 */
			public Vector GetActionLayer(int iLayer) {
				return new Vector();
			}

			////////////////////////////////////////////////////////////////////////////
			////////////////// ABSTRACT METHODS ////////////////////////////////////////////////////////////////////////////

			// get data to display
			protected void GetDataToDisplay() {
				// Same query and shared-field writes as the bar chart. Whichever chart fetched
				// last supplies the vectors DrawInventoryCharts reads.
				iTopCharts =
					Integer.parseInt(consoleNodeServices.GetPreference("ChartsItemsNumber"));
				AgentXmlProxy proxy = GetConsole().GetAgentProxy(true, false);

				Hashtable hshParamList = new Hashtable();

				hshParamList.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
				hshParamList.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				hshParamList.put(Handler.DB_PARAM_ATTRID, iPropertyId);
				hshParamList.put(Handler.DB_PARAM_GROUPID, iGroupId);
				hshParamList.put(
					"SortAttr",
					tableInventory.GetSortingInternalName());
				hshParamList.put("SortOrder", tableInventory.GetSortingOrder());

				if (proxy
					.PerformAction(
						Handler.DB_ACTNAME_INVENTORY_GETBYATTRIBUTE,
						hshParamList)) {
					vecValue = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRVALUE);
					vecValueUnit = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRUNIT);
					vecValueCount = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRCOUNT);
				}
			}

			// display the data
			protected void DisplayData() {
				if (tableInventory.GetRowCount() > 0) {
					DrawInventoryCharts(iTopCharts, panePieChart);
				} else {
					panePieChart.SetEmpty();
				}
			}

		}; // end of pie chart

		// implement clickable listener
		panePieChart.AddMouseListener(new MouseInputAdapter() {
			/**
			 * If the mouse click was a double click, select the item the user clicks on
			 */
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					String strItem = panePieChart.CheckSelection(e);

					if (strItem != null) {
						int j = 0;
						for (int i = 0; i < Cutlabels.length; i++) {
							if (Cutlabels[i].equals(strItem)) {
								j = i;
								break;
							}
						}
						String strLabel = labels[j];
						// goto item's node
						GetConsole().SelectChildOfCurrent(strLabel);
					}
				} else if (e.getClickCount() == 1) {
					strSelectedChartItem = panePieChart.CheckSelection(e);
				}
			}
		});

		AddPane(panePieChart, "_TABNAME_PIECHART_");

		JButton btnPieChartHeader = new JButton(WidgetLocale.Lookup("_TOOLTIP_REFRESH_"));
		btnPieChartHeader.setActionCommand(EVENT_REDRAW);
		btnPieChartHeader.addActionListener(this);
		panePieChart.CreateHeadingPanel(btnPieChartHeader);
	} // FinishInitialisation method

	/** Go to the server and get the list of possible values for this property */
	private synchronized void GetInventoryByProperty(int iCount) {
		// Records whether the node is expanded before its children are removed. If it was, the
		// path is expanded again after the new rows and children are added.
		TreePath path = new TreePath(GetJTreeNode().getPath());
		boolean expanded = GetJTree().isExpanded(path);
		tableInventory.RemoveAllRows();
		RemoveAllChildNode();
		// Passing true makes GetDataInventory add one child node per returned value as it builds
		// the rows.
		Vector vecToAdd =
			GetDataInventory(
				new Integer(tableInventory.GetCurrentBaseRowIndex()),
				new Integer(tableInventory.GetRowCountPerPage()),
				true);
		tableInventory.AddListRow(vecToAdd);
		if (expanded == true) {
			GetJTree().expandPath(path);
		}
	}

	/**
	 * Queries the values and counts of this property for the group, with the table's sort, and
	 * returns one row per value: display text, then count. It also stores the results in the
	 * shared vectors and updates the table's total line count. When allRows is true it appends a
	 * child node for each value.
	 */
	public Vector GetDataInventory(Integer rowOffset, Integer rowCount, boolean allRows) {
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		Vector vecToReturn = new Vector();
		Hashtable hshParamList = new Hashtable();

		hshParamList.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
		hshParamList.put(Handler.DB_PARAM_OBJECTID, iObjectId);
		hshParamList.put(Handler.DB_PARAM_ATTRID, iPropertyId);
		hshParamList.put(Handler.DB_PARAM_GROUPID, iGroupId);
		hshParamList.put("SortAttr", tableInventory.GetSortingInternalName());
		hshParamList.put("SortOrder", tableInventory.GetSortingOrder());
		// The Offset and Count sent come from the table's current page, not from the arguments. A
		// zero rowCount only suppresses them, so that the full list is requested.
		if (rowCount.intValue() != 0) {
			hshParamList.put(
				"Offset",
				new Integer(tableInventory.GetCurrentBaseRowIndex()));
			hshParamList.put("Count", new Integer(tableInventory.GetRowCountPerPage()));
		}

		if (proxy
			.PerformAction(
				Handler.DB_ACTNAME_INVENTORY_GETBYATTRIBUTE,
				hshParamList)) {
			// Total is the number of distinct values across all pages. The table uses it for
			// paging.
			Vector vecTotal = proxy.GetFieldAsVector("Total");
			if (vecTotal != null) {
				Integer total = (Integer) vecTotal.elementAt(0);
				tableInventory.SetTotalLineCount(total);
			}
			vecValue = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRVALUE);
			vecValueUnit = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRUNIT);
			vecValueCount = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRCOUNT);
			// vecValueUnit and vecValueCount are read at the same index as vecValue, so the server
			// must return the three fields with equal lengths.
			if (vecValue != null) {
				Vector vecLine = null;
				for (int i = 0; i < vecValue.size(); i++) {
					vecLine = new Vector();
					String strVal = (String) vecValue.elementAt(i);
					String strUnit = (String) vecValueUnit.elementAt(i);
					// strVal stays the raw or key form passed to the child node, while strCode is
					// the text shown. An empty value becomes the _MISC_UNKNOWN_ key, with its
					// localized text as the display.
					String strCode = strVal;
					if (strVal.equals("")) {

						strVal = "_MISC_UNKNOWN_";
						strCode = WidgetLocale.Lookup(strVal);
					}
					if (!strUnit.equals(""))
						strUnit = WidgetLocale.Lookup(strUnit);
					// With translation on, the value is always localized. The unit is appended
					// only when it is non-empty and the value is not the unknown key.
					if (fTranslation) {
						strCode = WidgetLocale.Lookup(strVal);
						if (strUnit.equals("") || strVal.equals("_MISC_UNKNOWN_")) {
							strUnit = "";
							vecLine.add(strCode);
						} else
							vecLine.add(strCode + " " + strUnit);
					} else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)) {
						// Security inventory keeps numeric values as they are and localizes
						// anything else. An empty value has already become _MISC_UNKNOWN_, which
						// does not parse and so is localized. The unit is always appended after a
						// space, even when it is empty.
						String strTargetValue = strVal;

						try {
							Integer.valueOf(strTargetValue);
						} catch (NumberFormatException e) {
							strTargetValue = WidgetLocale.Lookup(strTargetValue);
						}
						strCode = strTargetValue;
						vecLine.add(strTargetValue + " " + strUnit);
					} else if (
						strFamily == Handler.OBJECTCLASS_CUSTOMINVENTORY // Need to translate Power Management Groups queries, too
					&& (	strObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Management")) 
						||  strObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Schemes"))) ) {
						// For custom power management or power scheme objects, integer values are
						// taken as seconds and shown as localized timeouts. Non-integers are only
						// localized.
						boolean isInteger = true;
						String strTargetValue = strVal;
						try {
							Integer.valueOf(strTargetValue);
						} catch (NumberFormatException e) {
							isInteger = false;
							strTargetValue = WidgetLocale.Lookup(strTargetValue);
						}

						// Integer values of the InstanceName property, in raw or localized form,
						// are shown as plain text rather than as timeouts.
						if (isInteger && 
							!(strProperty.equals("InstanceName") ||
							strProperty.equals(
								WidgetLocale.Lookup("InstanceName")))) {
							switch (new Integer(strVal).intValue()) {
								case 0 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_NEVER_");
									break;
								case 60 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1M_");
									break;
								case 120 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2M_");
									break;
								case 180 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3M_");
									break;
								case 300 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5M_");
									break;
								case 600 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_10M_");
									break;
								case 900 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_15M_");
									break;
								case 1200 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_20M_");
									break;
								case 1500 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_25M_");
									break;
								case 1800 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_30M_");
									break;
								case 2700 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_45M_");
									break;
								case 3600 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1H_");
									break;
								case 7200 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2H_");
									break;
								case 10800 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3H_");
									break;
								case 14400 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_4H_");
									break;
								case 18000 :
									strTargetValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5H_");
									break;
								// Integers not in the table are shown as the number plus the
								// localized seconds word. For example, 45 becomes "45" followed by
								// that word.
								default :
									strTargetValue =
										strTargetValue
											+ " "
											+ WidgetLocale.Lookup("_MISC_SECONDS_");
									break;
							}
						}
						strCode = strTargetValue;
						vecLine.add(strTargetValue + " " + strUnit);
					} else if (strUnit.equals("") || strVal.equals("_MISC_UNKNOWN_")) {
						// The unit is cleared so that the child node also receives no unit for
						// unknown or unit-less values.
						strUnit = "";
						vecLine.add(strCode);
					} else
						vecLine.add(strCode + " " + strUnit);
					// The count is cast to Integer, so the server must return integer counts.
					vecLine.add((Integer) vecValueCount.elementAt(i));
					vecToReturn.add(vecLine);
					// Each child node gets both the raw value and the display text, so it can
					// query by one and show the other.
					if (allRows == true)
						AddChildNode(
							new ObjectPropValueCN(
								strFamily,
								strGroup,
								iGroupId,
								strObject,
								iObjectId,
								strProperty,
								iPropertyId,
								vecProperties,
								vecAttrType,
								vecUnits,
								vecDisplayOrder,
								vecTranslation,
								strUnit,
								strVal,
								strCode,
								GetConsole()));
				} // for
			}
		} else {
			// On failure the shared vectors and the table total are left untouched, and an empty
			// row list is returned.
			System.out.println("*** FAILED !! ************************");
		}
		hshParamList = null;
		return vecToReturn;
	}

	/**
	 * Draw inventory object pie either in a bar or a pie chart format
	 * 
	 * @param int iTopCharts
	 * @param ConsolePaneChart consoleChartPane
	 */
	public void DrawInventoryCharts(int iTopCharts, ConsolePaneChart consoleChartPane) {
		// Builds up to iTopCharts entries from the shared vectors, in the server's order, and
		// draws them on the given pane. For example, with 35 values and iTopCharts of 20, only the
		// first 20 are drawn, and the heading receives 20 and 35.
		iItemsMax = vecValueUnit.size();
		int i;

		int iValueMax = 0;
		int iNoItemsToDraw = iItemsMax;

		String strChartXaxis = "";

		if (iTopCharts != -1 && iItemsMax > iTopCharts)
			iNoItemsToDraw = iTopCharts;

		// The heading receives the limit and the total, so it can show how many of the values are
		// drawn.
		consoleChartPane.RefreshHeadingPanel(iTopCharts, iItemsMax);

		// initialize array labels with value and unit
		labels = new String[iNoItemsToDraw];
		Cutlabels = new String[iNoItemsToDraw];

		// initialize array values
		double[] values = new double[iNoItemsToDraw];

		// load the labels received from the agent
		for (i = 0; i < iNoItemsToDraw; i++) {
			String strValue = (String) vecValue.get(i);
			if (strValue.length() == 0)
				strValue = WidgetLocale.Lookup("_MISC_UNKNOWN_");

			if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)
				|| (strFamily == Handler.OBJECTCLASS_CUSTOMINVENTORY // Need to translate Power Management Groups queries, too 
					&& (strObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Management"))
					    || strObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Schemes"))))) {
				try {
					Integer.valueOf((String) vecValue.get(i));
				} catch (NumberFormatException e) {
					strValue = WidgetLocale.Lookup((String) vecValue.get(i));
				}
			} else {
				if (fTranslation)
					strValue = WidgetLocale.Lookup((String) vecValue.get(i));
			}

			// The unknown label is shown without a unit. Every other label is value, space, unit
			// key, so a value with no unit ends in a space.
			if (strValue.equals(WidgetLocale.Lookup("_MISC_UNKNOWN_")))
				Cutlabels[i] = strValue;
			else
				Cutlabels[i] = strValue + " " + (String) vecValueUnit.get(i);

			labels[i] = Cutlabels[i];
			// Counts are cast to Integer and drawn as doubles. iValueMax tracks the largest count
			// but is only computed here.
			values[i] = ((Integer) vecValueCount.get(i)).doubleValue();

			if (iValueMax < (int) values[i])
				iValueMax = (int) values[i];
		}

		// text to be shown
		strChartXaxis = "";

		// CVSS chart for vulnerability inventory
		if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)
			&& strProperty.equals(WidgetLocale.Lookup(Handler.DB_PARAM_CVSS))) {
			// The drawing method is chosen by family and property: a CVSS chart, a risk chart, the
			// patch severity chart, or the generic chart otherwise.
			consoleChartPane.DrawCVSSChart(Cutlabels, values);
		} else if (
			// if graphic is for vulnerability risk
			strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)
				&& strProperty.equals(WidgetLocale.Lookup(Handler.DB_PARAM_ADVRISK))) {
			consoleChartPane.DrawRISKChart(Cutlabels, values);
		} else if (
			// if graphic is for patch severity
			strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)
				&& strProperty.equals(WidgetLocale.Lookup(Handler.DB_PARAM_SEVERITY))) {
			consoleChartPane.DrawChart(Cutlabels, values, true, "PatchSeverity", strChartXaxis, true);
		} else {
			consoleChartPane.DrawChart(Cutlabels, values, strChartXaxis, true);
		}
	}

	/**
	 * Dispatches on the action command. These are chart redraw, hide bulletin, fix through the
	 * patch wizard, and the software add-to-filter wizard. Any other command goes to the base
	 * node.
	 */
	public void actionPerformed(ActionEvent evt) {
		/////////////// chart redraw button
		if (evt.getActionCommand().equals(EVENT_REDRAW)) {
			// The count typed in the visible chart's heading is saved as the preference and
			// applied to that chart at once, using the vectors already loaded.
			if (GetSelectedPaneName().equals(WidgetLocale.Lookup("_TABNAME_PIECHART_"))) {
				GetConsole().SetPreference(
					"ChartsItemsNumber",
					panePieChart.GetHeadingValue());
				iTopCharts = Integer.parseInt(panePieChart.GetHeadingValue());
				DrawInventoryCharts(iTopCharts,panePieChart);

				// The other chart is only invalidated here, so it refetches and redraws with the
				// new preference the next time it is displayed.
				paneBarChart.InvalidateData();
			} else {
				GetConsole().SetPreference(
					"ChartsItemsNumber",
					paneBarChart.GetHeadingValue());
				iTopCharts = Integer.parseInt(paneBarChart.GetHeadingValue());
				DrawInventoryCharts(iTopCharts, paneBarChart);
				panePieChart.InvalidateData();

			}
		} else if (evt.getActionCommand().equals(EVENT_HIDEBULLETIN)) {
			// The popup collects free-text notes. OK hides the selected bulletins with those notes
			// and then reloads the table.
			PopupBase popup = new PopupBase("_TITLE_HIDEBULLETINS_",
					GetConsole(), "_MESSAGE_HIDEBULLETINS_") {
				JTextArea areaNotes;
				{
					areaNotes = new JTextArea();
					areaNotes.setLineWrap(true);
					JScrollPane scrollPane = new JScrollPane(areaNotes,
							JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
							JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
					GetPanel().add(scrollPane);

				}

				protected void OkClicked() {
					AgentXmlProxy proxy = GetConsole().GetAgentProxy();
					Hashtable hshParamList = new Hashtable();
					Vector vecValues = null;

					// get the selected bulletin names and look up the corresponding bulletin ids
					Vector vec = tableInventory.GetSelectedRows();

					Vector vecBulletinIds = new Vector();

					// Each selected row's bulletin name is resolved to an id by its own server
					// call. Names whose lookup fails or returns nothing are skipped.
					for (int i = 0; i < vec.size(); i++) {
						Integer rowNb = (Integer) vec.elementAt(i);
						String strBulletinName = (String) propertyNameColumn.GetAt(rowNb);
						hshParamList.clear();
						hshParamList.put(
								Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, strBulletinName);
						if (proxy.PerformAction("V64DbPatchManagementPremiumGetBulletinID",
								hshParamList)) {
							vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
							if (vecValues != null && vecValues.size() > 0) {
								vecBulletinIds.add((Integer) ((Hashtable) vecValues.elementAt(0))
										.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID));
							}
						}
					}

					hshParamList.clear();
					hshParamList.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,
							vecBulletinIds);

					hshParamList.put(Handler.DB_PARAM_NOTES, areaNotes.getText());

					// All ids are hidden in one request. Returned entries describe bulletins that
					// could not be hidden, each with its bulletin name and patch group.
					if (proxy.PerformAction("V64DbPatchManagementPremiumHideBulletin",
									hshParamList)) {
						vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vecValues != null && vecValues.size() > 0) {
							String strBulletins = "";
							Hashtable htable;
							// collect the patch groups the bulletins that could not be hidden are assigned to
							Vector vecPGNames = new Vector();
							for (int i = 0; i < vecValues.size(); i++) {
								htable = (Hashtable) vecValues.elementAt(i);
								vecPGNames
									.add(
										(String) htable
											.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME));
								if (strBulletins.length() > 0)
									strBulletins += ", ";
								strBulletins +=
									(String) htable
										.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
							}
							// Lists the bulletins that were not hidden and passes their patch
							// group names, with the patch icon, to UserValidationPopup.
							ObjectPropertyCN.this.UserValidationPopup(
								WidgetLocale
									.Lookup("_ERRORCODE_CANNOTHIDEBULLETINSASSIGNEDTOFOLLOWINGPATCHGROUPS_")
									+ "\r\n" + strBulletins, vecPGNames,
								"patchmanagement/patch.gif");
						}
					}
					hshParamList = null;

					// The table is reloaded whether or not the hide succeeded, before the popup
					// closes.
					tableInventory.Reload();
					CloseWindow();
				} // end of ok clicked
			};
			popup.setVisible(true);
		} else if (evt.getActionCommand().equals(EVENT_FIX_ENTRY)) {
			// vecRow holds row indexes when the table pane is selected, or one chart label when a
			// chart pane is selected. From it a list of bulletin or patch ids is built for the
			// download-and-apply wizard.
			Vector vecRow = new Vector();
			Vector vecIds = new Vector();
			String strGrouptype = "";
			if (GetSelectedPane() == tableInventory) {
				vecRow = tableInventory.GetSelectedRows();
			} else if (GetSelectedPane() == paneBarChart) {
				// A chart needs a prior single click on a real item. No selection, or the
				// aggregated others slice, shows an error and stops.
				if(this.strSelectedChartItem == null || this.strSelectedChartItem == ""){
					// no item selected - display message warning to user
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOITEMSELECTEDFROMCHART_"), OptionPane.ERROR_MESSAGE);
					return;
				}
				if(this.strSelectedChartItem.equals(WidgetLocale.Lookup("_MISC_CHARTS_OTHERS_"))) {
					// "others" item selected - display message warning to user
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_ITEMOTHERSSELECTED_"), OptionPane.ERROR_MESSAGE);
					return;
				}
				vecRow.add(strSelectedChartItem);
				
			} else if (GetSelectedPane() == panePieChart) {
				if(this.strSelectedChartItem == null || this.strSelectedChartItem == ""){
					// no item selected - display message warning to user
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOITEMSELECTEDFROMCHART_"), OptionPane.ERROR_MESSAGE);
					return;
				}
				if(this.strSelectedChartItem.equals(WidgetLocale.Lookup("_MISC_CHARTS_OTHERS_"))) {
					// "others" item selected - display message warning to user
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_ITEMOTHERSSELECTED_"), OptionPane.ERROR_MESSAGE);
					return;
				}
				vecRow.add(strSelectedChartItem);
				

			}

			// Bulletin name and patch name properties pick the id kind. Any other property leaves
			// strGrouptype empty, so no ids are collected.
			if (strProperty.equals(WidgetLocale.Lookup("BulletinName"))) {
				strGrouptype = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
			} else if (strProperty.equals(WidgetLocale.Lookup("PatchName"))) {
				strGrouptype = Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID;
			}

			// EITHER bulletin ids or patch names
			for (int i = 0; i < vecRow.size(); i++) {
				Integer rowNb = Integer.valueOf(0);
				String strName = "";
				if (GetSelectedPane() == tableInventory) {
					rowNb = (Integer) vecRow.elementAt(i);
					strName = (String) propertyNameColumn.GetAt(rowNb);
				} else {
					strName = (String) vecRow.elementAt(i);
				}

				// The == tests compare against the same constant references assigned above, so
				// they match exactly the two chosen branches.
				if (strGrouptype == Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID) {
					AgentXmlProxy proxy = GetConsole().GetAgentProxy();
					Hashtable hshParamList = new Hashtable();
					hshParamList.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, strName);
					proxy.PerformAction("V64DbPatchManagementPremiumGetBulletinID",
							hshParamList);
					Vector vecValues = null;
					vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

					if (vecValues != null) {
						for (int j = 0; j < vecValues.size(); j++) {
							vecIds.add((Integer) ((Hashtable) vecValues.elementAt(j))
									.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID));
						}
					}

					hshParamList = null;
				} else if (strGrouptype == Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID) {
					vecIds.add(strName);
				}
			}

			// getting the patch names id, IDs and replacing back
			if (strGrouptype == Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID) {
				// Patch names are collected first and converted to ids in one call. If that call
				// fails, vecIds still holds the names.
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				Hashtable hshParamList = new Hashtable();
				hshParamList
					.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, vecIds);
				if (proxy
					.PerformAction("V64DbPatchManagementPremiumGetPatchIDs",
							hshParamList)) {
					vecIds = proxy
							.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID);
				}
				hshParamList = null;
			}

			// dialog title
			String strTitle = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");

			Vector vecPanels = new Vector();

			vecPanels
				.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);

			// Bulletin fixes use a different panel sequence constant from patch fixes. Both start
			// with the startup panels.
			if (strGrouptype == Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID) {
				vecPanels
					.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_SEV_LANG_PGOPT_SCHED_PANELS);
			} else {
				vecPanels
					.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_LANG_PGOPT_SCHED_PANELS);
			}

			// The wizard always targets this node's device group, passed as a one-element list.
			Vector vLocalGroups = new Vector();
			vLocalGroups.add(iGroupId);

			PatchManagementPremiumDownloadAndApplyPopup popup = new PatchManagementPremiumDownloadAndApplyPopup(
					strTitle,
					Handler.OBJECTTYPE_DEVICE_GROUP, // it will be always device group so we can have the ID
					vLocalGroups, // source object Id
					strGrouptype, // patch or bulletin if it is by bulletin
					vecIds, // patches or bulletins to apply
					vecPanels,// sequence of panels
					GetConsole());

			// The popup is shown only if it was not already closed during construction. Afterwards
			// the console may jump to the patch group or task the user chose in it.
			if (popup.GetHowClosed() != OptionPane.CLOSE_OPTION) {
				popup.setVisible(true);
				if (popup.GetGoToPatchGroupSelected()) {
					GetConsole().GoToNode(popup.GetPatchGroupName(),
							Handler.OBJECTTYPE_PATCHGROUP);
				} else if (popup.GetGoToTaskSelected()) {
					GetConsole().GoToNode(popup.GetTaskName(), Handler.OBJECTTYPE_TASK);
				}
			}
		} else if (evt.getActionCommand().equals(EVENT_SWADDTOFILTERWIZARD)) {
			SoftwareAddToFilterWizardPopup dlgWiz = null;
			Vector vecRow = new Vector();
			Integer rowIndex;

			if ( GetSelectedPane() == tableInventory )
			{
				// Only the first selected row is used. Its name is read from the table's name
				// column.
				rowIndex = (Integer) (vecRow = tableInventory.GetSelectedRows()).elementAt(0);
				String strSoftName = (String) propertyNameColumn.GetAt(rowIndex);
				
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				Hashtable hshParamList = new Hashtable();

				hshParamList.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_SWINVENTORY);
				hshParamList.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				hshParamList.put(Handler.DB_PARAM_ATTRID, iPropertyId);	
				// An unknown name is an empty string on the server. The localized Unknown label
				// is turned back into the empty string before querying.
				if (strSoftName.equals(WidgetLocale.Lookup("_MISC_UNKNOWN_")))
					strSoftName = "";

				hshParamList.put(Handler.DB_PARAM_ATTRVALUE, strSoftName);
				hshParamList.put(Handler.DB_PARAM_GROUPID, iGroupId);				
				// At most two objects are requested. That is enough to tell a single matching
				// installation apart from several, while Total gives the full count.
				hshParamList.put("Count", new Integer(2));

				if (proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETBYVALUE, hshParamList))
				{
					Vector vecTotal = proxy.GetFieldAsVector("Total");
					if(vecTotal!=null) {
						Integer iCount = (Integer)vecTotal.elementAt(0);
						// Only when exactly one installation matches are its directory, version
						// and manufacturer used to prefill the wizard.
						if (iCount.intValue() == 1)
						{
							Vector vecObject = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECT);
							if (vecObject != null)
							{
								Hashtable hsh = (Hashtable)vecObject.elementAt(0);
								String strInstallDirectory = (String)hsh.get(Handler.DB_PARAM_INSTALLDIRECTORY);
								String strVersion = (String)hsh.get(Handler.DB_PARAM_VERSION);
								String strManufacturer = (String)hsh.get(Handler.DB_PARAM_MANUFACTURER);

								dlgWiz = new SoftwareAddToFilterWizardPopup(consoleNodeServices, rowIndex.intValue(),strSoftName, strInstallDirectory, strVersion, strManufacturer);
							}
						}
					}
				}
				hshParamList = null;

				// With several matches, none, or a failed query, the wizard opens with the
				// software name alone.
				if (dlgWiz == null)
					dlgWiz = new SoftwareAddToFilterWizardPopup(consoleNodeServices, rowIndex.intValue(),strSoftName);
				
				dlgWiz.setVisible(true);
			} // end if table
			
		} else // if
			super.actionPerformed(evt);
	} // actionPerformed

	/**
	 * Get the icon used for this node in the tree
	 */
	public String GetNodeIconId() {
		return "bullet.gif";
	} // GetNodeIconId method

	/**
	 * Get the icon used in the header of the pane
	 */
	public String GetHeaderIconId() {
		return "bullet.gif";
	} // GetHeaderIcon ()

	/**
	 * returns header principal icon for patch management
	 */
	public String GetHeaderPrincipalIconId() {
		// Patch inventory uses its own header banner. Every other family uses the default.
		if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
			return "v360_headerPM.png";
		else
			return "RightBanner.png";
	} // GetHeaderPrincipalIconId()

	/**
	 * Reload the inventory table
	 */
	public void ReloadBaseTable() {
		// Goes through the table's overridden Reload, so rows and child nodes are rebuilt from the
		// server.
		tableInventory.Reload();
	}

	/**
	 * Both arrays are rebuilt on each chart draw with equal lengths. labels is copied from
	 * Cutlabels, and the chart listeners map a clicked Cutlabels entry to the labels entry at the
	 * same index.
	 */
	private String[] labels = null; // array for labels
	private String[] Cutlabels = null;// array for chart labels

	/**
	 * Action commands shared by the table action items, the chart heading buttons and
	 * actionPerformed.
	 */
	public static final String EVENT_HIDEBULLETIN = "event_hidebulletin";
	public static final String EVENT_FIX_ENTRY = "event_fix_entry";
	public static final String EVENT_REDRAW = "event_redraw";
	public static final String EVENT_SWADDTOFILTERWIZARD = "sw_add_to_filter_wizard";
} // ObjectPropertyCN class
