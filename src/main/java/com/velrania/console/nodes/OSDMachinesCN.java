/*
 * Shows OSD target lists (machine groups) as a sortable table and, in the global view, as child
 * tree nodes, fetching them from the agent with "OSDGetGroupList". iObjectId selects the mode: 0
 * means the global list, where groups are created, duplicated, edited and deleted; a nonzero id
 * means the lists tied to one object, where they are assigned, unassigned, inspected or jumped to.
 * In that object mode a null strArchitecture marks a disk and a non-null one a project, which
 * changes both the request key and the object type sent on unassign. Actions from the node's tree
 * layer go to this class's actionPerformed, while row actions built inside the table go to the
 * table's own actionPerformed. FinishInitialisation must run before any reload, because it creates
 * the table and its columns.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDAssignPopup;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/***
 * OSD Targets management
 * */

public class OSDMachinesCN extends ConsoleNode implements ActionListener {
	/* Agent */
	private AgentXmlProxy agent;

	/* Received xml target machine group list */
	private Vector vecMachineGroups;

	/**
	 * Created in FinishInitialisation; until then this and the three columns are null, which the
	 * assign action's enabling check tests for.
	 */
	private DataTableSorting childrenTable;
	private DataColumn colName;    /* Name of target list */
	private DataColumn colId;      /* Id of target list */
	/**
	 * Holds localized architecture text; sortChildNodes maps it back to a raw key.
	 */
	private DataColumn colArch;

	/* Constructors */
	public OSDMachinesCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, Integer iObjectId,
						 String strArchitecture, String strTitleLocaleID, boolean fMultiSelect) {

		// The title is looked up as a locale key before any field below is set.
		super(WidgetLocale.Lookup(strTitleLocaleID), consoleNodeServices, false);

		// Fields declared at the bottom of the class are initialized after super() returns, so
		// these assignments replace those defaults.
		this.consoleNodeServices = consoleNodeServices;

		this.agent = agent;
		this.iObjectId = iObjectId;
		this.strArchitecture = strArchitecture;
		this.fMultiSelect = fMultiSelect;

		// Replaced by each table Reload with the ids shown, and handed to the assign popup.
		vecObject = new Vector();

	}

	/**
	 * Defaults to single selection.
	 */
	public OSDMachinesCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, Integer iObjectId,
						 String strArchitecture, String strTitleLocaleID) {
		this(consoleNodeServices, agent, iObjectId, strArchitecture, strTitleLocaleID, false);
	}

	/**
	 * Uses the default target-list title with single selection.
	 */
	public OSDMachinesCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, Integer iObjectId,
						 String strArchitecture) {
		this(consoleNodeServices, agent, iObjectId, strArchitecture, "_NODENAME_TARGETLISTS_", false);
	}

	public OSDMachinesCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, Integer iObjectId,
						 String strArchitecture, boolean fMultiSelect) {
		this(consoleNodeServices, agent, iObjectId, strArchitecture, "_NODENAME_TARGETLISTS_", fMultiSelect);
	}

	/**
	 * Global mode: object id 0 and an empty architecture, so create, duplicate, edit and delete
	 * actions are offered.
	 */
	public OSDMachinesCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent) {
		this(consoleNodeServices, agent, new Integer(0), "", "_NODENAME_TARGETLISTS_", false);
	}

	/*
	 * Return help ID.
	 */
	public String GetOnlineHelpID() {
		// Global mode gets the list help page; object mode gets the single-target page.
		if (iObjectId.intValue() == 0)
			return "osd/osd_concept_osd_manager_subnode_targetlist";

		return "osd/osd_concept_osd_manager_subnode_target";
	}

	public String GetObjectType() {
		return "_OBJECTTYPE_OSD_TARGETLIST_";
	}

	/**
	 * Returns 0 whatever iObjectId holds.
	 */
	public Integer GetObjectId() {
		return new Integer(0);
	}

	public AgentXmlProxy GetDirectAccessAgent() {
		return agent;
	}

	public Vector GetActionLayer(int layer) {
		/* Start with all actions defined in our parent */
		Vector vecActions = super.GetActionLayer(layer);
		if (null == vecActions) {
			vecActions = new Vector();
		}

		// Both tree and table zones get the same single create-or-assign item, on top of the
		// parent's actions.
		if (layer == DynamicActions.ZONE_JTREE_MISC ||
				layer == DynamicActions.ZONE_TABLE_MISC) {
			/* Include context specific actions */
			if (iObjectId.intValue() == 0) {
				// Passing this routes EVENT_CREATE to the node's actionPerformed, not to the
				// table's.
				vecActions.add(new ActionItem("_ACTION_CREATE_TARGETLIST_",
						"_TOOLTIP_CREATE_TARGETLIST_", "osd/osdmachine_create.png", EVENT_CREATE, this, 1) {
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
						/* Check capability */
						setEnabled(CheckCapabilitiesRights.CheckCapability(
								GetConsole(), "_DB_CAP_OSMANAGE_"));
					}
				});
			} else {
				vecActions.add(new ActionItem("_ACTION_ASSIGN_TARGETLIST_",
						"_TOOLTIP_ASSIGN_TARGETLIST_", "menus/link.png", EVENT_ASSIGN, this, 1) {
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
						/* Check capability */

						if (!fMultiSelect) {
							// In single-select mode assigning is allowed only while the hidden Id
							// column is empty, meaning no target list is linked to the object yet;
							// before the table exists colId is null and the action stays disabled.
							if (colId != null && colId.CountCells() == 0) {
								setEnabled(CheckCapabilitiesRights.CheckCapability(
										GetConsole(), "_DB_CAP_OSMANAGE_"));
							} else {
								setEnabled(false);
							}
						} else {
							setEnabled(CheckCapabilitiesRights.CheckCapability(
									GetConsole(), "_DB_CAP_OSMANAGE_"));
						}
					}
				});
			}
		}
		return vecActions;
	}

	/* Finish UI initialisation */
	public void FinishInitialisation() {
		// An anonymous subclass holds the fetch, row actions and navigation; it shares agent,
		// iObjectId and strArchitecture with the enclosing node.
		childrenTable = new DataTableSorting(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true) {

			/* Provide the list of available actions depending on selection */
			@Override
			public Vector GetActionLayer(int layer) {
				// Starts from an empty vector, so the table's misc zone offers only the items
				// added below; inside this class, this refers to the table, so their events reach
				// the table's actionPerformed.
				Vector vecActions = new Vector();

				if (layer == DynamicActions.ZONE_TABLE_MISC) {

					// Duplicating is offered only in global mode and only for exactly one selected
					// row.
					if (iObjectId.intValue() == 0) {
						/* Duplicate group action */
						vecActions.add(new ActionItem("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png",
								EVENT_DUPLICATE_GROUP, this, 3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								if (cItemSelected == 1) {
									setEnabled(CheckCapabilitiesRights.CheckCapability(
											GetConsole(), "_DB_CAP_OSMANAGE_"));
								} else {
									setEnabled(false);
								}
							}
						});
					}

					// Zoom and go-to need exactly one row and the read capability, while unassign
					// below accepts any non-empty selection and needs the manage capability.
					if (iObjectId.intValue() != 0) {
						/* Zoom action */
						vecActions.add(new ActionItem("_ACTION_SHOWTARGETLIST_",
								"_TOOLTIP_SHOWTARGETLIST_", "osd/osdmachine_zoom.png", EVENT_SHOWTARGETLIST, this, 3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								if (cItemSelected == 1) {
									setEnabled(CheckCapabilitiesRights.CheckCapability(
											GetConsole(), "_DB_CAP_OSREAD_"));
								} else {
									setEnabled(false);
								}
							}
						});

						/* GoTo Object action */
						vecActions.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_",
								"menus/goto.gif", EVENT_GOTO, this, 3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								if (cItemSelected == 1) {
									setEnabled(CheckCapabilitiesRights.CheckCapability(
											GetConsole(), "_DB_CAP_OSREAD_"));
								} else {
									setEnabled(false);
								}
							}
						});
					}
					if (iObjectId.intValue() != 0) {
						vecActions.add(new ActionItem("_ACTION_UNASSIGN_TARGETLIST_",
								"_TOOLTIP_UNASSIGN_TARGETLIST_", "menus/unlink.png", EVENT_UNASSIGN, this, 3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								/* Check capability */
								if (cItemSelected > 0) {
									setEnabled(CheckCapabilitiesRights.CheckCapability(
											GetConsole(), "_DB_CAP_OSMANAGE_"));
								} else {
									setEnabled(false);
								}
							}
						});
					}
				}
				return vecActions;
			}

			/*
			 * Fetch or refresh all table data
			 */
			public void Reload() {
				/* Clear table */
				RemoveAllRows();
				// vecObject is cleared with the rows so it never keeps ids from an earlier fetch.
				vecObject.clear();

				// An empty map asks for every group in global mode; in object mode the id goes
				// under "DiskId" for a disk (null architecture) or "Id" for a project.
				Hashtable ht = new Hashtable();
				/* If this table contain targetlist in project context than request for project GroupList */
				if (iObjectId.intValue() != 0) {
					if (strArchitecture == null) {
						ht.put("DiskId", iObjectId.toString());
					} else {
						ht.put("Id", iObjectId.toString());
					}
				}

				/* Request list */
				if (agent.PerformAction("OSDGetGroupList", ht)) {
					// If PerformAction fails, the table stays empty but the parent reload and
					// child rebuild below still run.
					vecMachineGroups = agent.GetFieldAsVector("Entry");

					/* Show all target lists */
					if (vecMachineGroups != null) {
						Vector<Vector> vecMachineGroupsRows = new Vector<Vector>();
						// Each entry carries parallel "Name" and "Value" vectors; pairing them by
						// index gives a field map, e.g. Name [MGrp_Id, MGrp_Name] with Value
						// ["7","Lab"] gives MGrp_Id=7 and MGrp_Name=Lab.
						for (Hashtable htEntry : (Vector<Hashtable>) vecMachineGroups) {
							Vector vecName = (Vector) htEntry.get("Name");
							Vector vecValue = (Vector) htEntry.get("Value");
							Hashtable htValues = new Hashtable();
							for (int x = 0; x < vecName.size(); x++) {
								htValues.put((String) vecName.get(x), (String) vecValue.get(x));
							}

							// Integer.valueOf throws NumberFormatException when MGrp_Id is absent
							// or not numeric, which aborts the whole reload.
							Integer iId = Integer.valueOf((String) htValues.get("MGrp_Id"));
							String strName = (String) htValues.get("MGrp_Name");
							String strArch = (String) htValues.get("MGrp_Architecture");

							// Values go in the order the columns are added in FinishInitialisation
							// (name, architecture, hidden id); changing one without the other
							// misaligns the cells.
							Vector vecRowValues = new Vector();
							vecRowValues.add(strName);
							vecRowValues.add(WidgetLocale.Lookup(strArch));
							vecRowValues.add(iId);

							// vecObject and the rows are filled in the same order, so vecObject
							// holds the ids in fetch order.
							vecObject.add(iId);

							vecMachineGroupsRows.add(vecRowValues);
						}

						AddListRow(vecMachineGroupsRows);
					}
				}
				/* Inform parent */
				super.Reload();

				// Only the global list mirrors its rows as child tree nodes, and they are rebuilt
				// after every reload.
				if (iObjectId.intValue() == 0)
					this.sortChildNodes();

			}

			@Override
			public String GetRowObjectType(int row) {
				return "_DB_OBJECTTYPE_TARGETLIST_";
			}

			@Override
			public String GetRowObjectName(int row) {
				// Element 0 of a row is the group name, as placed by Reload.
				return ((Vector) GetListRow().elementAt(row)).elementAt(0).toString();
			}

			@Override
			public String GetPatchedConfirmationString(String objectName) {
				return "_MISC_TARGETLIST_";
			}

			@Override
			public boolean CanDestroySelection() {
				// Deleting is offered only in global mode and needs the manage capability.
				if (GetSelectedRows().size() > 0 && iObjectId.intValue() == 0) {
					return CheckCapabilitiesRights.CheckCapability(
							GetConsole(), "_DB_CAP_OSMANAGE_");
				} else {
					return false;
				}
			}

			@Override
			public boolean CanCutSelection() {
				return false;
			}

			public boolean CanCopySelection() {
				return false;
			}

			public boolean CanPaste() {
				return false;
			}

			public boolean CanPasteInTable() {
				return false;
			}

			@Override
			public void RowDoubleClicked(int row) {
				// The name is the key used to find the child node or target object.
				String strNodeName = (colName.GetAt(row)).toString();

				// Global mode opens the matching child node; object mode navigates to the list in
				// its own tree, four parent levels up.
				if (iObjectId.intValue() == 0) {
					/* Get sub node */
					consoleNodeServices.SelectChildOfCurrent(strNodeName, row);

				} else {
					ConsoleNode oCN = GetParentNode().GetParentNode().GetParentNode().GetParentNode();
					String strTargetObjectType = "_OBJECTTYPE_OSD_TARGETLIST_";
					OSDTools.GoToObject(consoleNodeServices, strNodeName, strTargetObjectType, oCN,
							"");
				}

			}

			public ImageIcon GetRowIcon(int row) {
				return IconTable.LoadImageIcon("osd/osdmachine.png");
			}

			@Override
			public boolean CanEditSelection() {
				if (GetSelectedRows().size() == 1 && iObjectId.intValue() == 0) {
					return CheckCapabilitiesRights.CheckCapability(
							GetConsole(), "_DB_CAP_OSMANAGE_");
				} else {
					return false;
				}
			}

			public void sortChildNodes()
			{
				/* Remember if the tree was expanded, so it can be restored once the children are re-added. */
				TreePath tpParentNode = new TreePath( GetJTreeNode().getPath() );
				// Records expansion first, because removing every child collapses the node.
				boolean fExpanded = GetJTree().isExpanded(tpParentNode);

				/* Remove all child nodes */
				RemoveAllChildNode();

				/* Re add all children */
				for ( int iIndex = 0; iIndex < GetRowCount(); iIndex++ )
				{
					// Children are rebuilt from the table's current row order, so their order
					// follows the table's sort.
					Hashtable<String, String> htValues = new Hashtable<String, String>();

					String strName = (String)colName.GetAt(iIndex);
					String strArch;

					// Converts the localized text back to its raw key by comparing against Lookup
					// of each key; e.g. a cell equal to Lookup("amd64") gives "amd64", and any
					// other text, including the combined value, gives "x86/amd64".
					if ( ((String)colArch.GetAt(iIndex)).equals(WidgetLocale.Lookup("x86")) )
						strArch = "x86";
					else if ( ((String)colArch.GetAt(iIndex)).equals(WidgetLocale.Lookup("amd64")) )
						strArch = "amd64";
					else
						strArch = "x86/amd64";

					htValues.put("MGrp_Name", strName);
					htValues.put("MGrp_Architecture", strArch);
					// The hidden Id column holds Integer values, as stored by Reload.
					htValues.put("MGrp_Id", ((Integer)colId.GetAt(iIndex)).toString());

					/* Add child */
					AddChildNode( new OneOSDMachineGroupCN( GetConsole(), strName, agent, htValues, iObjectId ));
				}

				/* Expand if needed */
				if ( fExpanded )
					GetJTree().expandPath(tpParentNode);
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// Unassign handles every selected row, then reloads once at the end.
				if ((e.getActionCommand()).equals(EVENT_UNASSIGN)) {
					/* Get selected rows */
					Vector vRows = GetSelectedRows();

					/* At least one item must be selected */
					if (vRows == null || vRows.size() < 1) {
						return;
					}

					Integer iRow, iId;
					for (int i = 0; i < vRows.size(); i++) {
						iRow = (Integer) vRows.elementAt(i);
						iId = (Integer) colId.GetAt(iRow);

						// A null architecture means the ids are unlinked from a disk; otherwise
						// they are unlinked as target lists of the project.
						if (strArchitecture == null) {
							OSDTools.UnassignTargetList(consoleNodeServices, agent, iId, "_OBJECTTYPE_OSD_DISK_");
						} else {
							OSDTools.UnassignTargetList(consoleNodeServices, agent, iId, "_OBJECTTYPE_OSD_TARGETLIST_");
						}

					}
					Reload();
				} else if ((e.getActionCommand()).equals(EVENT_DUPLICATE_GROUP)) {
					/* Duplicate group */
					Vector vRows = GetSelectedRows();

					/* Exactly one item must be selected */
					if (vRows == null || vRows.size() < 1 || vRows.size() > 1) {
						return;
					}

					// The loop runs once, because the guard above admits exactly one row.
					Integer iRow;
					for (int i = 0; i < vRows.size(); i++) {
						iRow = (Integer) vRows.elementAt(i);
						Integer iGroupId = (Integer) colId.GetAt(iRow);

						/* Id of new group */
						Integer iIdNew = new Integer(0);
						/* Duplicate group */
						iIdNew = OSDTools.DuplicateObject(consoleNodeServices, agent, iGroupId, "_OBJECTTYPE_OSD_TARGETLIST_");
						// DuplicateObject returns the new group's id; a value of 0 or less means
						// it failed and no dialog is shown. On success the table is reloaded
						// before the properties popup so the copy already appears as a row.
						if (iIdNew.intValue() > 0) {
							/* Reload table */
							Reload();
							/* Show properties of copy */
							OSDBasePopup propPopup = new OSDBasePopup(consoleNodeServices,
									agent, "_WINTITLE_PROPERTIES_POPUP_", "TargetListPopup", iIdNew);
							propPopup.setVisible(true);
							if (!propPopup.isOkClicked()) {
								propPopup.cancelOperation(true);
							} else {
								propPopup.saveChanges();
							}
						}
					}
					/* Reload table */
					Reload();
				} else if ((e.getActionCommand()).equals(EVENT_GOTO)) {
					Vector vRows = GetSelectedRows();

					/* Exactly one item must be selected */
					if (vRows == null || vRows.size() != 1) {
						return;
					}
					int iRow = (Integer) vRows.elementAt(0);
					// Name and node are read before Reload, which clears and refills the rows, so
					// the row index may no longer point at this entry afterwards.
					String strNodeName = (colName.GetAt(iRow)).toString();
					ConsoleNode oCN = GetParentNode().GetParentNode().GetParentNode().GetParentNode();
					String strTargetObjectType = "_OBJECTTYPE_OSD_TARGETLIST_";

					/* Reload before goto */
					Reload();

					OSDTools.GoToObject(consoleNodeServices, strNodeName, strTargetObjectType, oCN,
							"");
				} else if ((e.getActionCommand()).equals(EVENT_SHOWTARGETLIST)) {
					Vector vRows = GetSelectedRows();

					/* Exactly one item must be selected */
					if (vRows == null || vRows.size() != 1) {
						return;
					}

					int iRow = (Integer) vRows.elementAt(0);
					// Stored final so the popup table's Reload can send it as the "Id" of the
					// "OSDGetMachineList" request.
					final Integer iSelectedId = (Integer) colId.GetAt(iRow);
					String strSelectedName = (colName.GetAt(iRow)).toString();

					// A throwaway table with no tree node, used only as the widget of the dialog
					// below; its null action layer means no row actions.
					DataTableSorting mytable = new DataTableSorting(null, consoleServices, "PersistencyPopup.OSD.TargetList", false) {
						Vector<Vector> vecTargetListMachineRows;

						public Vector GetActionLayer(int layer) {
							return null;
						}

						@Override
						public void Reload() {
							RemoveAllRows();

							Hashtable ht = new Hashtable();
							ht.put("Id", iSelectedId.toString());

							/* Request list */
							if (agent.PerformAction("OSDGetMachineList", ht)) {
								Vector vecTargetListMachine = new Vector();

								// As in the outer Reload, each entry is a pair of parallel Name
								// and Value vectors.
								vecTargetListMachine = agent.GetFieldAsVector("Entry");

								/* Show all entries */
								if (vecTargetListMachine != null) {
									vecTargetListMachineRows = new Vector<Vector>();
									for (Hashtable htEntry : (Vector<Hashtable>) vecTargetListMachine) {
										Vector vecName = (Vector) htEntry.get("Name");
										Vector vecValue = (Vector) htEntry.get("Value");
										Hashtable htValues = new Hashtable();
										for (int x = 0; x < vecName.size(); x++) {
											htValues.put((String) vecName.get(x), (String) vecValue.get(x));
										}

										String strName = (String) htValues.get("M_Name");
										String strStatus = (String) htValues.get("M_Status");
										String strEnabled = (String) htValues.get("M_Enabled");
										String strPxeSubnet = (String) htValues.get("M_PxeSubnet");

										Vector vecRowValues = new Vector();
										vecRowValues.add(strName);
										// A non-empty M_PxeSubnet marks the entry as a PXE subnet,
										// and an empty one as a plain target machine.
										if (!strPxeSubnet.equals("")) {
											vecRowValues.add(WidgetLocale.Lookup("PxeSubnet"));
										} else {
											vecRowValues.add(WidgetLocale.Lookup("Target"));
										}
										vecRowValues.add(WidgetLocale.Lookup(strStatus));
										vecRowValues.add(WidgetLocale.Lookup(strEnabled));

										vecTargetListMachineRows.add(vecRowValues);
									}
									// Row values follow the four columns added after this class:
									// name, type, status, enable state.
									AddListRow(vecTargetListMachineRows);
								}
							}
							/* Inform parent */
							super.Reload();
						}

						@Override
						public ImageIcon GetRowIcon(int iRow, int iColumn) {
							// The cell value is read once and then tested against localized
							// strings, so the icon follows the translated text and not a raw code.
							Object objStatusOfRow = GetValueAt(iRow, iColumn);
							if (iColumn == 0) {
								return IconTable.LoadImageIcon("osd/osdmachine.png");
							}
							// Status column: no error maps to a success icon, the warning and
							// information states to a moderate icon, Unknown to an unknown icon,
							// and every other status to critical.
							if (iColumn == 2) {
								String strStatus = objStatusOfRow.toString();
								if (strStatus.equals(WidgetLocale.Lookup("OSD_EndedWithNoError"))) {
									return IconTable.LoadImageIcon("patchmanagement/successful.gif");
								} else if (strStatus.equals(WidgetLocale.Lookup("OSD_WarningGeneric")) || strStatus.equals(WidgetLocale.Lookup("OSD_WarningUnattend")) ||
										strStatus.equals(WidgetLocale.Lookup("OSD_InformationGeneric"))) {
									return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
								} else if (strStatus.equals(WidgetLocale.Lookup("Unknown"))) {
									return IconTable.LoadImageIcon("patchmanagement/unknown.gif");

								} else {
									return IconTable.LoadImageIcon("patchmanagement/critical.gif");
								}
							}
							// Enable column: only the localized "Activated" gets the success icon.
							if (iColumn == 3) {
								if (objStatusOfRow.toString().equals(WidgetLocale.Lookup("Activated"))) {
									return IconTable.LoadImageIcon("patchmanagement/successful.gif");
								} else {
									return IconTable.LoadImageIcon("patchmanagement/critical.gif");
								}
							}
							return null;
						}

					};

					// Columns are added before Reload, because the rows it adds have four values
					// each.
					mytable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
					mytable.AddColumn(WidgetLocale.Lookup("Type"));
					mytable.AddColumn(WidgetLocale.Lookup("Status"));
					mytable.AddColumn(WidgetLocale.Lookup("EnableStatus"));
					mytable.Reload();

					String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_OSDTARGETLIST_POPUP_");
					Pattern pattern;
					Matcher matcher;

					pattern = Pattern.compile("\\{TargetListName\\}");
					matcher = pattern.matcher(strMessage);
					// Only the first {TargetListName} is replaced; quoteReplacement makes any $ or
					// backslash in the name count literally, e.g. name Lab gives 'Lab' in quotes.
					strMessage = matcher.replaceFirst(Matcher.quoteReplacement("'" + strSelectedName + "'"));

					/* Show target list entries */
					OptionPane.ShowValidateListDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_OSDTARGETLIST_POPUP_"),
							strMessage, 4,
							mytable.GetWidget());
				} else {
					super.actionPerformed(e);

				}
			}
		};

		/* Define columns */
		colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "MGrp_Name");
		// Adding Architecture after Name makes it column 1, matching the row vectors built in
		// Reload.
		colArch = childrenTable.AddColumn(WidgetLocale.Lookup("Architecture"), "MGrp_Architecture");

		// The hidden id column is the third value of each row, read by every action that needs a
		// group id.
		colId = childrenTable.AddHiddenColumn("");

		// Sorting is set up after every column has been added.
		childrenTable.SetupSorting();
		childrenTable.setChildNodeSorting(true);

		/* Add table to the page */
		AddPane(childrenTable, null);

		// The base initialisation runs last, once the table pane is in place.
		super.FinishInitialisation();
	}

	/* Process events */
	public void actionPerformed(ActionEvent e) {
		// Handles the tree-level actions plus destroy and edit, which read the selection from
		// childrenTable.
		if ((e.getActionCommand()).equals(EVENT_CREATE)) {
			String strTargetListName;
			// An empty generated name stops creation before any request is sent.
			strTargetListName = OSDTools.CreateAutoName(GetConsole(), agent, WidgetLocale.Lookup("_DB_NEW_TARGETLIST_"), "_OBJECTTYPE_OSD_TARGETLIST_");
			if (strTargetListName.length() == 0) {
				return;
			}
			Integer iGroupId = new Integer(0);
			Hashtable hashtable = new Hashtable();
			hashtable.put("Name", strTargetListName);
			// If PerformAction returns false, nothing is shown and no dialog opens.
			if (agent.PerformAction("OSDCreateGroup", hashtable)) {
				int result = agent.GetLatestResult();
				// A nonzero result is shown through its own locale key, e.g. result 5 looks up
				// "_ERRORCODE_5_"; on zero the new group's id is the first element of the "Id"
				// field.
				if (result != 0) {
					OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + result + "_"),
							OptionPane.ERROR_MESSAGE);
					return;
				} else {
					/* Retrieve id of created group */
					iGroupId = Integer.parseInt((String) agent.GetFieldAsVector("Id").elementAt(0));
				}
			} else {
				return;
			}
			/* Start properties dialog */
			OSDBasePopup propPopup = new OSDBasePopup(consoleNodeServices,
					agent, "_WINTITLE_PROPERTIES_POPUP_", "TargetListPopup", iGroupId);
			// The group already exists on the agent; cancelling the dialog calls
			// cancelOperation(true), and OK saves its edits.
			propPopup.setVisible(true);
			if (!propPopup.isOkClicked()) {
				propPopup.cancelOperation(true);
			} else {
				propPopup.saveChanges();
			}
			// Reloading also rebuilds the child nodes, so the new group appears in the tree.
			ReloadBaseTable();
		} else if ((e.getActionCommand()).equals("event_destroy")) {
			/* Get selected rows */
			Vector vRows = childrenTable.GetSelectedRows();

			/* At least one item must be selected */
			if (vRows == null || vRows.size() < 1) {
				return;
			}

			/* Ask for confirmation (if appropriate) */
			if (GetUserRemoveConfirm()) {
				// Ids come from the hidden column by selected row index, and each is deleted in
				// its own request.
				Integer iRow, iId;
				for (int i = 0; i < vRows.size(); i++) {
					iRow = (Integer) vRows.elementAt(i);
					iId = (Integer) colId.GetAt(iRow);
					// A failure shows a dialog but does not stop the loop, so the remaining groups
					// are still deleted.
					removeTargetList(iId);
				}
				/* Reload table */
				ReloadBaseTable();
			}
		} else if ((e.getActionCommand()).equals("event_edit_properties")) {
			// The edit action opens the properties popup for exactly one selected row.
			ShowProperties();
		} else if ((e.getActionCommand()).equals(EVENT_ASSIGN)) {
			final Integer iAssignId;
			// The first row's id is the target list now linked to the object, or 0 when none is.
			Integer iAssign = 0;
			if (colId.CountCells() != 0) {
				iAssign = (Integer) colId.GetAt(0);
			}
			iAssignId = iAssign;

			/* Without an architecture the node belongs to a disk, which must be checked first */
			if (strArchitecture == null) {
				// In disk mode the disk is checked first; if the check fails an error is shown and
				// no popup opens.
				if (!OSDTools.CheckDisk(consoleNodeServices, agent, iObjectId)) {
					OptionPane.ShowMessageDialog(consoleNodeServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERROR_OSD_CHECKDISK_"),
							OptionPane.ERROR_MESSAGE);
					return;
				}

			}
			// vecObject gives the popup the ids already linked in this context.
			OSDAssignPopup assignPopup
					= new OSDAssignPopup(consoleNodeServices, agent, WidgetLocale.Lookup("_WINTITLE_ASSIGN_TARGETLIST_"),
					"_OBJECTTYPE_OSD_TARGETLIST_", iObjectId, "_OBJECTTYPE_OSD_PROJECT_", strArchitecture,
					vecObject, fMultiSelect) {
				@Override
				protected void OkClicked() {
					// A previous link is handled only in project mode: the project is modified
					// first, then the old list is unlinked; if either step fails, super.OkClicked
					// is not called.
					if (iAssignId.intValue() != 0) {
						/* Open project */
						if (strArchitecture != null) {
							if (!OSDTools.ModifyProject(consoleNodeServices, agent, iObjectId)) {
								return;
							}
						}
						/* Remove old assigned targetlist */
						if (strArchitecture != null) {
							if (!OSDTools.UnassignTargetList(consoleNodeServices, agent, iAssignId, "_OBJECTTYPE_OSD_TARGETLIST_")) {
								return;
							}
						}
					}
					super.OkClicked();
				}
			};
			assignPopup.setVisible(true);

			// The table is reloaded only when the user confirmed the popup.
			if (assignPopup.isOkClicked()) {
				ReloadBaseTable();
			}

		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Deletes one group by id; a nonzero result shows the error dialog, while a failed
	 * PerformAction is silent.
	 */
	private void removeTargetList(Integer iGroupId) {
		Hashtable hashtable = new Hashtable();
		hashtable.put("Id", iGroupId.toString());
		if (agent.PerformAction("OSDDeleteGroup", hashtable)) {
			int result = agent.GetLatestResult();
			if (result != 0) {
				OptionPane.ShowMessageDialog(consoleNodeServices,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_" + result + "_"),
						OptionPane.ERROR_MESSAGE);
			}
		}
	}

	/* Show property box of selected item */
	private void ShowProperties() {
		/* Get selected rows */
		Vector vRows = childrenTable.GetSelectedRows();

		/* Exactly one item must be selected */
		if (vRows == null || vRows.size() != 1) {
			return;
		}

		// The selected index maps to an id through the hidden column.
		Integer iRow = (Integer) vRows.elementAt(0);
		Integer iId = (Integer) colId.GetAt(iRow);

		OSDBasePopup propPopup = new OSDBasePopup(consoleNodeServices,
				agent, "_WINTITLE_PROPERTIES_POPUP_", "TargetListPopup", iId);
		propPopup.setVisible(true);

		/* Check if OK was clicked */
		if (!propPopup.isOkClicked()) {
			// Called here with no argument, unlike the create and duplicate paths, which pass
			// true.
			propPopup.cancelOperation();
		} else {
			/* Save changes */
			propPopup.saveChanges();
		}
		/* Reload after close popup */
		ReloadBaseTable();
	}

	@Override
	public void ReloadBaseTable() {
		// Delegates to the table, whose Reload in global mode also rebuilds the child nodes.
		childrenTable.Reload();
	}

	public String GetNodeIconId() {
		return "osd/osdmachine.png";
	}

	public String GetHeaderIconId() {
		return "osd/osdmachine_l.png";
	}

	/* Private attributes */
	private Vector vecObject = null; /* Vector with id osd objects which assigned in this context */
	/**
	 * 0 selects the global list; any other value is the disk or project whose lists are shown.
	 */
	private Integer iObjectId = 0;   /* This is id of object node */
	/**
	 * null marks a disk; any other value, even the empty string from the two-argument constructor,
	 * is treated as a project where the code tests for null.
	 */
	private String strArchitecture = ""; /* This is project architecture or nothing */
	/**
	 * When false, assigning is allowed only while no list is linked yet.
	 */
	private boolean fMultiSelect = false;
	/**
	 * Set again in the constructor after the superclass constructor runs.
	 */
	private ConsoleNodeServices consoleNodeServices =null;

	/* Action events */
	private final static String EVENT_CREATE = "create_group";
	/**
	 * These strings are the action commands compared in both actionPerformed methods.
	 */
	private final static String EVENT_ASSIGN = "event_assign";
	private final static String EVENT_UNASSIGN = "event_unassign";
	private final static String EVENT_DUPLICATE_GROUP = "event_duplicate_group";
	private static String EVENT_GOTO = "event_goto";
	private static String EVENT_SHOWTARGETLIST = "event_showtargetlist";
}
