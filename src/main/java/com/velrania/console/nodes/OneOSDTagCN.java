/*
 * Shows one OSD driver tag as a console tree node with two tabs. The first tab is an
 * attribute/value table filled by the agent action "OSDGetDriverTag". The second is a sortable
 * list of the tag's drivers, filled by "OSDGetDriverListForTag". Both actions are keyed by the tag
 * id. Reloading the attribute table also caches the tag's notes and description, which its
 * PropertiesInvoked hands to the tag-modify popup. The driver list keeps hidden class-family and
 * id columns, used for row icons and for opening the driver editor. Scan, create and add-existing
 * actions are offered in the tree and table misc zones and dispatched by command string in
 * actionPerformed.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDAssignDriverPopup;
import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.popup.OSDDriverTagPopup;
import com.velrania.console.popup.OSDMultiDriverScanPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class OneOSDTagCN extends ConsoleNode implements ActionListener {

	/**
	 * Only stores the tag identity, the agent proxy and the row font. The tables are built later
	 * in FinishInitialisation, so nothing that touches tableDrivers may run before that call.
	 */
	public OneOSDTagCN(ConsoleNodeServices consoleNodeServices,
			AgentXmlProxy clientAgent, String strTagName, String strTagID) {
		super(strTagName, consoleNodeServices, false);
		this.strTagID = strTagID;
		this.strTagName = strTagName;
		this.consoleNodeServices = consoleNodeServices;
		// Built from the "RowFontType" and "RowFontHeight" preferences. The font is later passed
		// to every OSDDriverEditPopup this node opens.
		DefaultFontPB = new Font(this.consoleNodeServices
				.GetPreference("RowFontType"), Font.PLAIN,
				this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
		this.clientAgent = clientAgent;
	}

	/**
	 * Returns the ID of the context sensitive help page for this object.
	 */
	@Override
	public String GetOnlineHelpID() {
		return "osd/osd_concept_osd_manager_subnode_drivers_tags";
	}

	@Override
	public void FinishInitialisation() {
		tableProperties = new ConsolePaneDataTable(null, GetConsole(),
				"PersistencyDefaultCN", true) {
			@Override
			public Vector GetActionLayer(int iLayer) {
				return null;
			}

			@Override
			public void Reload() {
				// Clearing first keeps repeated reloads from stacking duplicate rows.
				RemoveAllRows();
				Hashtable parameters = new Hashtable();
				parameters.put("Id", strTagID);
				// action
				boolean bExecuted = clientAgent.PerformAction(
						"OSDGetDriverTag", parameters);

				if (bExecuted) {
					Vector vectorName = clientAgent.GetFieldAsVector(Handler.DB_PARAM_NAME);
					Vector vectorValue = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUE);

					OSDTools.sortVectorAttributes(consoleNodeServices,
							vectorName, vectorValue);

					// Names and values are paired by index, so rows are built only when both
					// vectors exist and have the same length. Otherwise the table stays empty.
					if (vectorName != null && vectorValue != null
							&& vectorValue.size() == vectorName.size()) {
						Vector rows = new Vector();

						for (int iii = 0; iii < vectorName.size(); iii++) {
							String strName = (String) vectorName.elementAt(iii);

							String strValue = (String) vectorValue.elementAt(iii);
							// The DrvT_Id attribute gets no row. The label is the localized text
							// after the first underscore, so "DrvT_Notes" looks up "Notes". A name
							// with no underscore gives indexOf -1, plus 1 is 0, so the whole name
							// is looked up.
							if (!strName.equals("DrvT_Id")) {
								Vector vectorRow = new Vector();

								vectorRow.add(WidgetLocale.Lookup(strName
										.substring(strName.indexOf("_") + 1)));
								vectorRow.add(strValue);
								rows.add(vectorRow);
							}
							// These two values are cached for PropertiesInvoked. Until a reload
							// sees them they keep their initial empty strings.
							if (strName.equals("DrvT_Notes")) {
								strInitialNotes = strValue;
							}
							if (strName.equals("DrvT_Description")) {
								strInitialDescription = strValue;
							}
						}
						AddListRow(rows);
					}
				}
				super.Reload();
			}

			@Override
			public void PropertiesInvoked() {
				// The popup is seeded from the cached notes and description, not from the table
				// rows. bCreate is false, so the existing tag is modified. The tag id string is
				// parsed with new Integer, which throws on non-numeric text.
				Hashtable dbData = new Hashtable();

				dbData.put("DrvT_Notes", strInitialNotes);
				dbData.put("DrvT_Description", strInitialDescription);

				OSDDriverTagPopup popup = new OSDDriverTagPopup(
						consoleNodeServices, clientAgent,
						// bCreate
						false, new Integer(strTagID), strTagName, dbData,
						// iSelectedIndex
						new Integer(0), "_WINTITLE_DRIVERTAGMODIFY_POPUP_");
				popup.setVisible(true);
				// Rebuilds the node's tables after the popup returns, so edits made in it show up.
				OneOSDTagCN.this.ReloadBaseTable();
			}

			@Override
			public boolean CanEditSelection() {
				return CheckCapabilitiesRights.CheckCapability(GetConsole(),
						"_DB_CAP_OSMANAGE_");
			}

			@Override
			public boolean CanPaste() {
				return false;
			};
		};
		tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableProperties.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

		tableDrivers = new DataTableSorting(null, GetConsole(),
				"PersistencyNODE_ID_OSDDRIVERTAG",
				true) {
			@Override
			public Vector GetActionLayer(int iLayer) {
				return null;
			}

			@Override
			public void Reload() {
				// Clears through the tableDrivers field rather than the implicit this. Both name
				// the same table once the assignment at the end of this expression has run.
				tableDrivers.RemoveAllRows();
				Hashtable parameters = new Hashtable();

				parameters.put("Id", strTagID);
				// action
				boolean bExecuted = clientAgent.PerformAction(
						"OSDGetDriverListForTag", parameters);

				if (bExecuted) {
					Vector vecRowsOneDriver = null;

					Vector rows = new Vector();

					// Each "Entry" element is a Hashtable holding parallel "Name" and "Value"
					// vectors that describe one driver.
					Vector vectorP = clientAgent.GetFieldAsVector("Entry");
					if (vectorP != null) {
						for (int ij = 0; ij < vectorP.size(); ij++) {

							Hashtable strMap = (Hashtable) vectorP
									.elementAt(ij);
							Vector vectorName = (Vector) strMap.get("Name");
							Vector vectorValue = (Vector) strMap.get("Value");

							// Every field defaults to an empty string, so a driver missing a field
							// gets an empty cell, not a null.
							String drvName = "";
							String drvArch = "";
							String drvType = "";
							String drvId = "";
							String impTime = "";
							String notes = "";
							String drvCF = "";

							// Looks values up by the same index as the name. The Value vector is
							// read up to the Name vector's length.
							for (int iii = 0; iii < vectorName.size(); iii++) {
								String strName = (String) vectorName
										.elementAt(iii);
								if (strName.equals("Drv_Name")) {
									drvName = (String) vectorValue
											.elementAt(iii);
								} else if (strName.equals("Drv_Id")) {
									drvId = (String) vectorValue.elementAt(iii);
								} else if (strName.equals("Drv_Architecture")) {
									drvArch = (String) vectorValue
											.elementAt(iii);
								} else if (strName.equals("Drv_Type")) {
									drvType = (String) vectorValue
											.elementAt(iii);
								} else if (strName.equals("Drv_ImportTime")) {
									impTime = "";
									String strImpTime = (String) vectorValue
											.elementAt(iii);
									// An empty import time stays empty. Otherwise the seconds are
									// parsed as an int and widened to long before multiplying, so
									// "60" becomes 60000 ms without int overflow.
									if (strImpTime.length() > 0) {
										// import time is delivered in seconds
										impTime = DateTools.FormatMillisAs(
												1000 * ((new Integer(
														strImpTime)).longValue()),
												0, GetConsole());
									}
								} else if (strName.equals("Drv_Notes")) {
									notes = (String) vectorValue.elementAt(iii);
								} else if (strName.equals("Drv_ClassFamily")) {
									drvCF = (String) vectorValue.elementAt(iii);
								}
							}

							// The element order must match the column order added after this
							// table: name, architecture, type, import date, notes, then the hidden
							// class family and id.
							vecRowsOneDriver = new Vector();

							vecRowsOneDriver.add(drvName);
							vecRowsOneDriver.add(WidgetLocale
									.Lookup(drvArch));
							vecRowsOneDriver.add(WidgetLocale.Lookup(drvType));
							vecRowsOneDriver.add(impTime);
							vecRowsOneDriver.add(notes);
							vecRowsOneDriver.add(WidgetLocale
									.Lookup(OSDTools.GetClassFamilyName(drvCF)));
							// The id goes last, in the hidden column that PropertiesInvoked reads
							// back to open the editor.
							vecRowsOneDriver.add(drvId);

							rows.add(vecRowsOneDriver);
						}
					}
					AddListRow(rows);
				} else {
					// On failure the error is only logged and the list stays empty after the clear
					// above.
					System.out
							.println("*** Error in action AGTMOD_OSD_ACTNAME_GETDRIVERLISTFORTAG");
				}
				super.Reload();
			}

			@Override
			public boolean CanDestroySelection() {
				// overwritten to deny deletion of the selected elements
				return false;
			}

			@Override
			public boolean CanPaste() {
				// overwritten to deny pasting
				return false;
			}

			@Override
			public ImageIcon GetRowIcon(int iRow) {
				// The row icon comes from the hidden class-family cell, which holds the localized
				// family name built in Reload.
				return IconTable.LoadImageIcon((String) colFamily.GetAt(iRow));
			}

			@Override
			public boolean CanEditSelection() {
				// overwritten to permit a properties selection for a single
				// element
				boolean bResult;
				// Editing is allowed only for exactly one selected row, and only with the
				// OS-manage capability.
				if (GetSelectedRows().size() == 1)
				{
					bResult = CheckCapabilitiesRights.CheckCapability(
							GetConsole(), "_DB_CAP_OSMANAGE_");
				} else {
					bResult = false;
				}
				return bResult;
			}

			@Override
			public void PropertiesInvoked()
			// opens the driver editor only for a single selected row
			{
				Vector selectedRows = GetSelectedRows();
				if (selectedRows != null && selectedRows.size() == 1)
				{
					// The selected-rows vector holds Integer row indexes, used here to read the
					// hidden driver id.
					Integer rowIndex = (Integer) selectedRows.elementAt(0);

					String strId = (String) colDriverID.GetAt(rowIndex);

					OSDDriverEditPopup osDriverEditPopup = new OSDDriverEditPopup(
							consoleNodeServices, DefaultFontPB, clientAgent,
							WidgetLocale
									.Lookup("_OSDW_SELECT_EDITDRIVER_"),
							new Integer(strId).intValue(), "",
							"");

					// The driver's data is saved before the editor is shown. Cancelling restores
					// it, while OK reloads the list to show the changes.
					osDriverEditPopup.saveData();

					osDriverEditPopup.setVisible(true);
					if (osDriverEditPopup.isCancelClicked()) {
						osDriverEditPopup.restoreData();
					} else {
						tableDrivers.Reload();
					}
				}
			}
		};

		// The column order here must match the row vectors built in Reload.
		colName = tableDrivers.AddColumn(WidgetLocale
				.Lookup("_COLNAME_NAME_"));
		colArchitecture = tableDrivers.AddColumn(WidgetLocale
				.Lookup("_COLNAME_ARCHITECTURE_"));
		colType = tableDrivers.AddColumn(WidgetLocale
				.Lookup("_COLNAME_TYPE_"));
		colImportDate = tableDrivers.AddColumn(WidgetLocale
				.Lookup("_COLNAME_IMPORTDATE_"));
		colNotes = tableDrivers.AddColumn(WidgetLocale
				.Lookup("_COLNAME_NOTES_"));

		// Both hidden columns still take part in each row, so they must stay in this order after
		// the visible ones.
		colFamily = tableDrivers.AddHiddenColumn(WidgetLocale
				.Lookup("_COLNAME_CLASSFAMILY_"));
		colDriverID = tableDrivers.AddHiddenColumn(WidgetLocale
				.Lookup("_COLNAME_ID_"));

		// Sorting is set up only after every column, hidden ones included, has been added.
		tableDrivers.SetupSorting();

		AddPane(tableProperties, "_TABNAME_GENERAL_");
		AddPane(tableDrivers, "_TABNAME_DRIVERS_");

		// The superclass is finished after both panes are registered.
		super.FinishInitialisation();
	}

	public String GetNodeIconId() {
		return "osd/ObjectTag.png";
	}

	public String GetHeaderIconId() {
		return "osd/ObjectTag_l.png";
	}

	public void NodeDeselected() {
		super.NodeDeselected();
	}

	@Override
	public Vector GetActionLayer(int iLayer) {
		// The superclass may return no layer, so an empty one is made before actions are added.
		Vector layer = super.GetActionLayer(iLayer);
		if (layer == null)
			layer = new Vector();

		// The three tag actions appear only in the tree and table misc zones. Each is enabled
		// purely by the OS-manage capability, whatever the selection.
		if (iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC) {
			layer.add(new ActionItem("_ACTION_SCAN_DRIVER_",
					"_TOOLTIP_SCAN_DRIVER_", "osd/osddriver_scan.png",
					EVENT_SCAN, this, 1) {
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel, int iSelectedIndex,
						int cItemSelected
				) {
					setEnabled(CheckCapabilitiesRights.CheckCapability(
							OneOSDTagCN.this.GetConsole(), "_DB_CAP_OSMANAGE_")
					);
				}
			});

			layer.add(new ActionItem("_ACTION_CREATE_DRIVER_",
					"_TOOLTIP_CREATE_DRIVER_", "osd/osddriver_create.png",
					EVENT_CREATE, this, 1) {
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel, int iSelectedIndex,
						int cItemSelected
				) {
					setEnabled(CheckCapabilitiesRights.CheckCapability(
							OneOSDTagCN.this.GetConsole(), "_DB_CAP_OSMANAGE_")
					);
				}
			});

			layer.add(new ActionItem("_ACTION_ADD_EXISTINGDRIVER_",
					"_TOOLTIP_ADD_EXISTINGDRIVER_", "osd/osddriver_add.png",
					EVENT_ADD, this, 1) {
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel, int iSelectedIndex,
						int cItemSelected
				) {
					setEnabled(CheckCapabilitiesRights.CheckCapability(
							OneOSDTagCN.this.GetConsole(), "_DB_CAP_OSMANAGE_")
					);
				}
			});
		}

		return layer;
	}

	private String strInitialDescription = new String("");
	private String strInitialNotes = new String("");

	private ConsolePaneDataTable tableProperties;
	private DataTableSorting tableDrivers;

	private DataColumn colDriverID, colName, colArchitecture, colType,
			colImportDate, colNotes, colFamily;

	private AgentXmlProxy clientAgent;
	protected Font DefaultFontPB;
	ConsoleNodeServices consoleNodeServices;

	/**
	 * Command strings that the action items carry and actionPerformed compares against.
	 */
	private static final String EVENT_CREATE = "event_create";
	private static final String EVENT_SCAN = "event_scan";
	private static final String EVENT_ADD = "event_add";

	/**
	 * Refreshes the tree after a driver is created. WinPE drivers sit below this node, so this
	 * node is reloaded. Any other driver is reloaded through the sibling node named by the
	 * localized "_NODENAME_DRIVERSOS_". That sibling is found from the parent of the node
	 * currently selected in the tree. With no selection, or no node object on it, the method
	 * returns without refreshing.
	 */
	private void DriverAdded(String driverClass, String strClassFamily,
			String strDriverName) {
		ConsoleNode osdDrivers;
		if (driverClass.equals(OSDTools.WINPE_DRIVERS))
		// WinPE drivers are shown below this node
		{
			osdDrivers = this;
			ReloadBaseTable();
		} else
		// other drivers are shown below the drivers node on the same level
		{
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) GetJTree()
					.getLastSelectedPathComponent();

			if (selectedTreeNode == null) {
				return;
			}

			ConsoleNode selectedConsoleNode = (ConsoleNode) selectedTreeNode
					.getUserObject();

			if (selectedConsoleNode == null) {
				return;
			}
			ConsoleNode parentNode = selectedConsoleNode.GetParentNode();
			osdDrivers = parentNode
					.SelectSameLevelNode(WidgetLocale
							.Lookup("_NODENAME_DRIVERSOS_"));
			osdDrivers.ReloadBaseTable();
		}

		// Picks the child named by the localized class family. When found, that child is reloaded
		// and the new driver is selected in it by name.
		ConsoleNode children = SelectChildNode(osdDrivers,
				WidgetLocale.Lookup(OSDTools.GetClassFamilyName(strClassFamily)));

		if (children != null) {
			children.ReloadBaseTable();
			SelectChildNode(children, strDriverName);
		}
	}

	/**
	 * Deleting the tag node requires the OS-manage capability.
	 */
	protected boolean CanDestroyNode() {
		boolean bResult;
		bResult = CheckCapabilitiesRights.CheckCapability(GetConsole(),
				"_DB_CAP_OSMANAGE_");
		return bResult;
	};

	protected boolean CanEditNode() {
		return CheckCapabilitiesRights.CheckCapability(GetConsole(),
				"_DB_CAP_OSMANAGE_");
	}

	public String GetObjectType() {
		return "_OBJECTTYPE_OSD_DRIVERTAG_";
	}

	public Integer GetObjectId() {
		// Parses the stored id string on every call. Non-numeric text throws
		// NumberFormatException.
		return new Integer(strTagID);
	}

	/**
	 * Dispatches on the command string. Unmatched commands go to the superclass, and the two
	 * "PropertiesInvoked" branches only print a trace.
	 */
	public void actionPerformed(final ActionEvent e) {
		if (e.getActionCommand().equals("event_properties_in_jtree"))
		{
			System.out.println("PropertiesInvoked in JTree 1");
		} else if (e.getActionCommand().equals(EVENT_CREATE)) {
			String strName = OSDTools.CreateAutoName(GetConsole(),
					clientAgent, WidgetLocale
							.Lookup("_DB_NEW_DRIVER_"),
					"_OBJECTTYPE_OSD_DRIVER_");

			// An empty generated name aborts creation before any popup opens.
			if (strName.length() == 0)
				return;

			// The popup's parent list maps this tag's name to its id.
			Hashtable parentList = new Hashtable();
			parentList.put(strTagName, strTagID);

			OSDDriverEditPopup osDriverEditPopup = new OSDDriverEditPopup(
					consoleNodeServices, DefaultFontPB, clientAgent,
					WidgetLocale
							.Lookup("_OSDW_SELECT_CREATEDRIVER_"),
					"", strName,
					parentList);

			osDriverEditPopup.setVisible(true);
			// On cancel, the driver whose id the popup reports is removed through OSDTools. On OK,
			// the tree is refreshed through DriverAdded and the driver list is reloaded.
			if (osDriverEditPopup.isCancelClicked()) {
				// remove driver by id
				OSDTools.RemoveDriver(osDriverEditPopup.getDriverId(),
						clientAgent, GetConsole());
			} else {
				DriverAdded(osDriverEditPopup.GetDriverType(),
						osDriverEditPopup.GetClassFamily(), osDriverEditPopup
								.getDriverName());
				tableDrivers.Reload();
			}
		} else if (e.getActionCommand().equals(EVENT_SCAN)) {
			OSDMultiDriverScanPopup osdMultiDriverScanPopup = new OSDMultiDriverScanPopup(
					consoleNodeServices, clientAgent, strTagName);
			osdMultiDriverScanPopup.setVisible(true);

			// The list is reloaded only when the scan popup is confirmed.
			if (osdMultiDriverScanPopup.isOkClicked()) {
				tableDrivers.Reload();
			}
		} else if (e.getActionCommand().equals(
				"event_destroy_in_jtree")) {
			// Nothing is deleted unless the user confirms.
			boolean bConfirmed = GetUserDestroySelfConfirm();

			if (!bConfirmed)
				return;

			Hashtable parameters = new Hashtable();
			parameters.put("Id", strTagID);
			boolean bExecuted = clientAgent.PerformAction(
					"OSDDeleteDriverTag", parameters);

			if (bExecuted) {
				// A nonzero result code is shown through a localized key built from it; code 5
				// looks up "_ERRORCODE_5_". The parent is reloaded afterwards in every case,
				// including when the action did not execute.
				int resultCode = clientAgent.GetLatestResult();
				if (resultCode != 0) {
					OptionPane.ShowMessageDialog(consoleNodeServices,
							WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_"
									+ resultCode + "_"),
							OptionPane.ERROR_MESSAGE);
				}
			}
			// remove driver tag from tree
			GetParentNode().ReloadBaseTable();
		} else if (e.getActionCommand().equals(EVENT_ADD)) {
			// Opens the assignment popup for system drivers against this tag's object type and id.
			// The list is reloaded only on OK.
			OSDAssignDriverPopup osdAssignDriverPopup = new OSDAssignDriverPopup(
					consoleNodeServices,
					clientAgent,
					GetObjectType(),
					new Integer(strTagID),
					OSDTools.SYSTEM_DRIVERS,
					true);
			osdAssignDriverPopup.setVisible(true);
			if (osdAssignDriverPopup.isOkClicked()) {
				tableDrivers.Reload();
			}
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Node-level editing uses the same OS-manage capability check as the tables.
	 */
	public boolean CanEditSelection() {
		boolean bResult;
		bResult = CheckCapabilitiesRights.CheckCapability(GetConsole(),
				"_DB_CAP_OSMANAGE_");
		return bResult;
	}

	public void PropertiesInvoked()
	{
		System.out.println("PropertiesInvoked in JTree 2");
	}

	/**
	 * Kept as a string and parsed to Integer wherever a numeric id is needed.
	 */
	private String strTagID;

	private String strTagName;

}
