package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.VulnerabilityManagementWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Console node for scan job management on a particular device level. <br>
 * A folder / tabbed pane table is used to show scan job folders and scan job objects. <br>
 * A separate sorting table contains information about scan job assignments.
 */

public class ScheduledJobsCN extends ConsoleNode {
	
	/**
	 * The device object id is used as the parent in every relation query and relation this node
	 * creates.
	 */
	private Integer				iDeviceId;
	private DataTableChildren	tableChildren;
	private DataTableSorting	tableObjects;
	private DataColumn			colName;
	private DataColumn			colStatus;
	private DataColumn			colAssignId;
	
	private DataColumn			colObjectId;
	private DataColumn			colIcon;
	private DataColumn			colGUId;
	private DataColumn			colSchedule;
	private DataColumn			colScheduleId;
	private DataColumn			colChecksum;
	private ConsoleNodeServices consoleNodeServices;
	
	/**
	 * This stays null until the first job command.
	 */
	private AgentXmlProxy clientAgent;
	
	/**
	 * Constructor for the node. <br>
	 * Initializes some capability attributes based on iDeviceId.
	 * @param consoleNodeServices	the instance of the parent console of the node
	 * @param iDevice	the objectId of a scanner device, to reference the folder relation in DataStore
	 */
	public ScheduledJobsCN(ConsoleNodeServices consoleNodeServices, Integer iDevice) {
        super(WidgetLocale.Lookup("_NODENAME_SCHEDULEDJOBS_"), consoleNodeServices, false);
        this.consoleNodeServices = consoleNodeServices;
		// Init helper members
		this.iDeviceId = iDevice;
		
		// Check capabilities
		fManage = CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_SCANJOB, Handler.CAPOPERATION_WRITE, false);
		// fSchedule gates the activate, reassign, start, cancel, pause and resume actions.
		fSchedule = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANJOBSCHEDULE);
		
		// Check if the admin is allowed to modify the assignment of a scanjob.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANJOBASSIGN))
			if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_SCANJOB_FOLDER, GetConsole(), this.iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN))
				fAssign = true;
	}

	/**
	 * get ID for online help.
	 * @return String the help ID for online help
	 */
	public String GetOnlineHelpID() {
		return "vm/vm_con_individual_scanner_assscans";
	}

	/**
	 * Allows to determine, if a node can be destroyed at all.
	 * @return  if this node can be deleted
	 */
    protected boolean CanDestroyNode() {
        // This node is virtual and is never destroyed.
        return false; // this is a "virtual node", it should not get destroyed
    }
    
    /**
     * Reloads all data into the node.
     */
    public void ReloadBaseTable() {
        tableChildren.Reload();
    }

    /**
     * Performs the GUI initialization work.
     */
	public void FinishInitialisation() {

		// This is passed to each ActionItem. Its command strings are the ones actionPerformed
		// dispatches on.
		final ScheduledJobsCN node = this;
		// ------------------------------------------------------------------------------------------
		// Create the children pane the first tabbed pane
		// ------------------------------------------------------------------------------------------
		tableChildren = new DataTableChildren(GetJTreeNode(), consoleNodeServices, "Persistency.ScanJobs", true) {

			/**
			 * Overrides the default implementation to add child-node specific actions.
			 * @param layer layer value
			 * @return a Vector of ActionItem objects
			 */
			public Vector GetActionLayer(int layer) {
				Vector vecActions = new Vector();
				// The create actions are offered only for layers 17 and 9. Every other layer gets
				// an empty list.
				if (layer == DynamicActions.ZONE_JTREE_MENU || layer == DynamicActions.ZONE_TABLE_MISC) {
					vecActions.add(new ActionItem("_ACTION_CREATE_SCANJOBFOLDER_", "_TOOLTIP_CREATE_SCANJOBFOLDER_", "menus/folder_create.png", "create_folder", node, 1) {
						/**
						 * Overrides the default implementation to determine if this ActionItem should be enabled based on the row selection in the table to which this ActionItem is associated.
						 * @param theSelectionModel ListSelectionModel of the table to which this ActionItem is associated.
						 * @param minIndex int min selection range in the table to which this ActionItem is associated.
						 * @param maxIndex int the max selection range in the table to which this ActionItem is associated.
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							// Creating folders and jobs needs both the write capability and
							// assignment rights on this device.
							if (ScheduledJobsCN.this.fManage && ScheduledJobsCN.this.fAssign)
								setEnabled(true);
							else
								setEnabled(false);
						}
					});
					vecActions.add(new ActionItem("_ACTION_CREATE_SCANJOB_", "_TOOLTIP_CREATE_SCANJOB_", "vulnerabilitymanagement/scanjob_create.gif", "create_entry", node, 1) {
						/**
						 * Overrides the default implementation to determine if this ActionItem should be enabled based on the row selection in the table to which this ActionItem is associated.
						 * @param theSelectionModel ListSelectionModel of the table to which this ActionItem is associated.
						 * @param minIndex int min selection range in the table to which this ActionItem is associated.
						 * @param maxIndex int the max selection range in the table to which this ActionItem is associated.
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if (ScheduledJobsCN.this.fManage && ScheduledJobsCN.this.fAssign)
								setEnabled(true);
							else
								setEnabled(false);
						}
					});
					vecActions.add(new ActionItem("_ACTION_WIZARD_SCANJOB_", "_TOOLTIP_WIZARD_SCANJOB_", "vulnerabilitymanagement/scanjob_wizard.gif", "event_wizard", node, 1) {
						/**
						 * Overrides the default implementation to determine if this ActionItem should be enabled based on the row selection in the table to which this ActionItem is associated.
						 * @param theSelectionModel ListSelectionModel of the table to which this ActionItem is associated.
						 * @param minIndex int min selection range in the table to which this ActionItem is associated.
						 * @param maxIndex int the max selection range in the table to which this ActionItem is associated.
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if (ScheduledJobsCN.this.fManage && ScheduledJobsCN.this.fAssign)
								setEnabled(true);
							else
								setEnabled(false);
						}
					});
				}
				return vecActions;
			}

			/**
			 * Creates the nodes table by reloading the content of the table. <br>
			 * After reload, all suddenly existing tree nodes will be allocated and the content tab of selected nodes get reloaded.
			 */
			public void Reload() {

				Vector vecRowData = new Vector();

				AgentXmlProxy xmlAgent = GetConsole().GetAgentProxy();

				// Preserve tree expansion of current node
				TreePath path = new TreePath(ScheduledJobsCN.this.GetJTreeNode().getPath());
				// The expansion state is taken before the child nodes are removed and is restored
				// only after super.Reload, so a reload does not leave the node collapsed.
				boolean fExpanded = ScheduledJobsCN.this.GetJTree().isExpanded(path);

				// Now describe the content of the table. (step 1. prepare)
				RemoveAllRows();

				// Now remove all existing nodes. (step 2. "ReloadContentsTab")
				while (ScheduledJobsCN.this.RemoveChildNode(0));

				// Add child objects
				// Get all children

				// To get the children of the current object,
				// we invoke DB_ACTNAME_OBJECT_GETRELATEOBJECTS with the following arguments:
				Hashtable htParams = new Hashtable();
				// current node
				htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
				htParams.put(Handler.DB_PARAM_OBJECTID, ScheduledJobsCN.this.iDeviceId);
				// relation
				htParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCANJOBCHILDREN);
				// sorting
				htParams.put("SortAttr", GetSortingInternalName());
				// Sorting and paging come from the table itself, so only one page of children is
				// requested per reload.
				htParams.put("SortOrder", GetSortingOrder());
				// Paging
				htParams.put("Offset", new Integer(GetCurrentBaseRowIndex()));
				htParams.put("Count", new Integer(GetRowCountPerPage()));
				// Now invoke the action.
				if (xmlAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams)) {

					// We received a list of related objects. (step 3. "BeginAddingNewNodes")
					Vector vecObjects = xmlAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

					// The total is needed for paging across all pages. It is skipped when the
					// server does not send one, and only element 0 is read.
					Vector vecTotal = xmlAgent.GetFieldAsVector("Total");
					if (vecTotal != null)
						SetTotalLineCount((Integer) vecTotal.elementAt(0));

					if (vecObjects != null) {
						for (int i = 0; i < vecObjects.size(); i++) {

							Hashtable htObject = (Hashtable) vecObjects.elementAt(i);

							Integer iChildId = (Integer) htObject.get(Handler.DB_PARAM_OBJECTID);
							String strChildType = (String) htObject.get(Handler.DB_PARAM_OBJECTTYPE);
							String strChildName = (String) htObject.get(Handler.DB_PARAM_OBJECTNAME);
							String strIcon = (String) htObject.get(Handler.DB_PARAM_OBJECTSMALLICON);

							// (step 4. "AddInternalTableRow")
							Vector vecRow = new Vector();
							vecRow.add(strChildName);
							vecRow.add(strChildType);
							vecRow.add(Handler.DB_ATTRNAME_GENERAL_NAME);
							vecRow.add(iChildId);
							vecRow.add(strIcon);

							// (step 5. ModifyTableRowData is implemented inline here.)
							htObject.remove(Handler.DB_PARAM_OBJECTNAME);
							htObject.put(Handler.DB_ATTRNAME_GENERAL_NAME, strChildName);
							htObject.put(Handler.DB_PARAM_OBJECTLARGEICON, strIcon);

							// Any child type other than a scan job becomes a scan job group node.
							// A null type throws here.
							if (strChildType.equals(Handler.OBJECTTYPE_SCANJOB))
								ScheduledJobsCN.this.AddChildNode(new OneScheduledJobCN(iChildId, strChildName, GetConsole(), ScheduledJobsCN.this.clientAgent), iChildId, htObject);
							else
								ScheduledJobsCN.this.AddChildNode(new OneScanJobGroupCN(iChildId, strChildName, ScheduledJobsCN.this.iDeviceId, GetConsole(), ScheduledJobsCN.this.clientAgent), iChildId, htObject);

							// (step 6. "AddTableRow" is implemented inline here.)
							// Keep in mind: Row index is identical to every other vector: Just append stuff!
							vecRowData.add(vecRow);

						} // for
					} // if

					// (step 7. "EndAddingNewNodes")
					AddListRow(vecRowData);

				} // if PerformAction

				// ----------------------------------------------------------------------------------------
				// Do this very last, after everything else is done.
				super.Reload();

				xmlAgent = null;
				// Restore tree expansion of current node
				if (fExpanded)
					ScheduledJobsCN.this.GetJTree().expandPath(path);
			}

			/**
			 * Overrides the default implementation to show the icon stored in the icon column.
			 * @return ImageIcon the icon of the row
			 * @see com.velrania.console.datatable.DataTable#GetRowIcon(int)
			 */
			public ImageIcon GetRowIcon(int row) {
				// The icon path is read from the icon column at the same row index as the row
				// vector built in Reload.
				String str = (String) iconColumn.GetAt(row);
				return IconTable.LoadImageIcon(str);
			}

			/**
			 * Determines if this table can cut the selection. <br>
			 * Nothing can be cut, copied, or pasted in this node.
			 * @return  if the selection can be cut
			 */
            public boolean CanCutSelection()  { return false; }

			/**
			 * Determines if this table can copy the selection. <br>
			 * Nothing can be cut, copied, or pasted in this node.
			 * @return  if the selection can be copied
			 */
			public boolean CanCopySelection() { return false; }

			/**
			 * Determines if the things currently in session buffer can be inserted here. <br>
			 * Nothing can be cut, copied, or pasted in this node.
			 * @return  if the session buffer can be pasted
			 */
            public boolean CanPaste()         { return false; }

		};
		
		// Add simple columns in the correct order
		tableChildren.AddNameColumnDisplay();
		tableChildren.AddIconColumn();

		// Setup paging
		tableChildren.SetupPaging();
		
		// Setup AutoRefresh of this table
        tableChildren.SetTypeOfAutoRefresh("NormalAutoRefresh");
        tableChildren.SetIsAutoRefresh(true);

		// Add as first pane
		AddPane(tableChildren, "_TABNAME_MEMBERS_");


		// ------------------------------------------------------------------------------------------
		// Create the scan assignments pane (DataTableSorting)
		// ------------------------------------------------------------------------------------------
		tableObjects = new DataTableSorting(null, GetConsole(), "PersistencyDeviceAssigned", true) {

			private Vector vecStatus;
			/**
             * Overrides the default implementation to add assignment specific actions.
             * @param layer layer value
             * @return a Vector of ActionItem objects
			 */
			public Vector GetActionLayer(int layer) {
				Vector vecActions = new Vector();
				// This is fetched once per call and captured by the wizard item. Without target
				// list folder parameters the wizard stays disabled whatever the selection.
				Hashtable htParamValues = GetConsole().GetTopNodeParams(Handler.OBJECTTYPE_TARGETLIST_FOLDER);

				if (layer == DynamicActions.ZONE_JTREE_MENU || layer == DynamicActions.ZONE_TABLE_MISC) {
					vecActions.add(new ActionItem("_ACTION_WIZARD_SCANJOB_", "_TOOLTIP_WIZARD_SCANJOB_", "vulnerabilitymanagement/scanjob_wizard.gif", "event_wizard", node, 1) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if (ScheduledJobsCN.this.fManage && ScheduledJobsCN.this.fAssign && htParamValues != null)
								super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
							else
								setEnabled(false);
						}
					});
				}
				// The job control actions exist only in layer 9. Each of them is gated by
				// fSchedule before the selection-based default applies.
				if (layer == DynamicActions.ZONE_TABLE_MISC) {
					vecActions.add(new ActionItem("_ACTION_ACTIVATE_JOB_", "_TOOLTIP_ACTIVATE_JOB_", "menus/activate.png", "event_activate", node, 2) {
						/**
						 * Overrides default implementation to enable/disable the menu item according to the selected object entries.
						 *@param theSelectionModel [ListSelectionModel] TList - SelectionModel
						 *@param minIndex [int] is the anchor selection
						 *@param maxIndex [int] is the lead selection index
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if (ScheduledJobsCN.this.fSchedule) {
								super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
							}
							else
							setEnabled(false);
						}					
					});
					vecActions.add(new ActionItem("_ACTION_REASSIGN_JOB_", "_TOOLTIP_REASSIGN_JOB_", "menus/evaluate.png", "event_reassign", node, 2) {
						/**
						 * Override default implementation to enable/disable the menu item according to the selected object entries.
						 *@param theSelectionModel [ListSelectionModel] TList - SelectionModel
						 *@param minIndex [int] is the anchor selection
						 *@param maxIndex [int] is the lead selection index
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if (ScheduledJobsCN.this.fSchedule) {
								super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
							}
							else
							setEnabled(false);
						}
					});
                    vecActions.add(new ActionItem("_ACTION_START_JOB_", "_TOOLTIP_START_JOB_",	"menus/start.gif", "event_start", node, 2) {
                    	/**
						 * Overrides default implementation to enable/disable the menu item according to the selected object entries.
						 *@param theSelectionModel [ListSelectionModel] TList - SelectionModel
						 *@param minIndex [int] is the anchor selection
						 *@param maxIndex [int] is the lead selection index
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if ( ScheduledJobsCN.this.fSchedule ) super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
							else setEnabled (false);
						}
					});
					vecActions.add(new ActionItem("_ACTION_CANCEL_JOB_", "_TOOLTIP_CANCEL_JOB_", "menus/cancel.gif",	"event_cancel", node, 2) {
						/**
						 * Overrides default implementation to enable/disable the menu item according to the selected object entries.
						 *@param theSelectionModel [ListSelectionModel] TList - SelectionModel
						 *@param minIndex [int] is the anchor selection
						 *@param maxIndex [int] is the lead selection index
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if ( ScheduledJobsCN.this.fSchedule ) super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
							else setEnabled (false);
						}
					});
					vecActions.add(new ActionItem("_ACTION_PAUSE_JOB_", "_TOOLTIP_PAUSE_JOB_", "menus/pause.gif", "event_pause", node, 2) {
						/**
						 * Overrides default implementation to enable/disable the menu item according to the selected object entries.
						 *@param theSelectionModel [ListSelectionModel] TList - SelectionModel
						 *@param minIndex [int] is the anchor selection
						 *@param maxIndex [int] is the lead selection index
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if ( ScheduledJobsCN.this.fSchedule ) super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
							else setEnabled (false);
						}
					});
					vecActions.add(new ActionItem("_ACTION_RESUME_JOB_", "_TOOLTIP_RESUME_JOB_", "menus/resume.gif", "event_resume", node, 2) {						
						/**
						 * Overrides default implementation to enable/disable the menu item according to the selected object entries.
						 *@param theSelectionModel [ListSelectionModel] TList - SelectionModel
						 *@param minIndex [int] is the anchor selection
						 *@param maxIndex [int] is the lead selection index
						 */
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if ( ScheduledJobsCN.this.fSchedule ) super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
							else setEnabled (false);
						}
					});
 				}
				return vecActions;
			}

			/**
			 * Reloads the scan job assignments of the device into the table.
			 */
			public void Reload() {

				AgentXmlProxy xmlAgent = GetConsole().GetAgentProxy();
				vecStatus = new Vector();
				RemoveAllRows();

				Hashtable htParams = new Hashtable();
				// current node
				htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
				htParams.put(Handler.DB_PARAM_OBJECTID, ScheduledJobsCN.this.iDeviceId);
				// relation
				htParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCANJOBSCANNER);

				// Now invoke the action.
				if (xmlAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams)) {

					Vector vecObjects = xmlAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecObjects != null) {
						Vector vecRows = new Vector();

						for (int i = 0; i < vecObjects.size(); i++) {
							Vector vecRow = new Vector();

							Hashtable htObject = (Hashtable) vecObjects.elementAt(i);

							vecRow.add((String) htObject.get(Handler.DB_PARAM_OBJECTNAME));
							// The license flag wins over the server status: a value of 1 shows the
							// license-exceeded text. The status column holds localized text, not
							// the raw status key, so GetRowIcon and ActivateJob must compare
							// against WidgetLocale lookups. A missing license flag makes intValue
							// throw.
							vecRow.add( ( (Integer) htObject.get(Handler.DB_PARAM_LICENSEEXCEEDED) ).intValue() == 1 ? WidgetLocale.Lookup("_STATUS_LICENSEEXCEEDED_") : WidgetLocale.Lookup((String) htObject.get(Handler.DB_PARAM_STATUS)) );
							vecRow.add(DateTools.FormatAs((String) htObject.get(Handler.DB_PARAM_LASTSTATUSUPDATE),GetConsole()));
							Hashtable htEventObjAttrs = (Hashtable) htObject.get(Handler.DB_PARAM_OBJATTRS);
							Integer iEventSchedule = (Integer) htObject.get(Handler.DB_PARAM_SCHEDULEID);
							// The period vectors are initialized before every translation.
							// TranslateSchedule must return at least three strings, which fill the
							// activation, schedule and termination columns in that order.
							ScheduleTools.InitPeriodVectors();
							Vector vecTemp = com.velrania.console.utils.ScheduleTools.TranslateSchedule(htEventObjAttrs, ScheduledJobsCN.this.consoleNodeServices);

							vecRow.add((String) vecTemp.elementAt(0));
							vecRow.add((String) vecTemp.elementAt(1));
							vecRow.add((String) vecTemp.elementAt(2));
							vecRow.add(DateTools.FormatAs((String) htObject.get(Handler.DB_PARAM_ASSIGNTIME), GetConsole()));
							vecRow.add((Integer) htObject.get(Handler.DB_PARAM_ASSIGNID));
							vecRow.add((Integer) htObject.get(Handler.DB_PARAM_OBJECTID));
							vecRow.add((String) htObject.get(Handler.DB_PARAM_GLOBALLYUNIQUEID));
							vecRow.add((Integer) htObject.get(Handler.DB_PARAM_SCHEDULEID));
							vecRow.add((String) htObject.get(Handler.DB_PARAM_CHECKSUM));
							vecRow.add((String) htObject.get(Handler.DB_PARAM_OBJECTSMALLICON));

							// Add them to the table data
							vecRows.add(vecRow);
						}
						AddListRow(vecRows);
					}
				}

				super.Reload();
			} // reload()

			/**
			 * depends on the account if the right to edit everything is given.
			 * @return boolean true if current can perform "edit everything" capability on its own
			 */
			public boolean CanEditSelection() {
				// The capability is checked again on every call, unlike fSchedule, which is fixed
				// at construction.
				return (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANJOBSCHEDULE));
			}

			/**
			 * Returns the object type that a specific row refers to. <br>
			 * The object type is an internal and language-independent identifier.
			 * @param row which row to take the value from
			 * @return Object the object type
			 */
			public String GetRowObjectType(int row) { return Handler.OBJECTTYPE_SCANJOB; }

			/**
			 * Returns the name of the object that a specific row refers to. <br>
			 * The column has to be a name column to get a value back.
			 * @param row which row to take the value from
			 * @return Object the object's name
			 */
			public String GetRowObjectName(int row) { return (String) ScheduledJobsCN.this.colName.GetAt(row); }

			/**
			 * Overrides the default implementation to determine the icon of a row.
			 * @param row which row to take the value from
			 * @return ImageIcon the icon to the row
			 */
			public ImageIcon GetRowIcon(int row) {
				String str = (String) ScheduledJobsCN.this.colIcon.GetAt(row);
				return (IconTable.LoadImageIcon(str));
			}

			/**
			 * Overrides the default implementation to set the icons to the value of status column.
			 * @param row which row to take the value from
			 * @param column which column to take the value from
			 * @return ImageIcon the icon of the status column in given row
			 */
			public ImageIcon GetRowIcon(int row, int column) {
				// For a status that matches none of the lists, an empty ImageIcon is returned. A
				// null status cell returns null. Columns other than name and status get "noIcon".
				// Columns are identified by their localized header text.
				ImageIcon icon = new ImageIcon();
				// specifying related columns using locale independent IDs
				String columnName = GetColumnName(column);
				if ( columnName.equals(WidgetLocale.Lookup ("_COLNAME_NAME_")) ) {
					icon = GetRowIcon(row);
				} else if ( columnName.equals(WidgetLocale.Lookup ("_COLNAME_STATUS_")) ) {
					Object oTemp = GetValueAt(row, column);
					if ( oTemp == null ) return null;
					String strTemp = oTemp.toString();

					if ( strTemp.equals(WidgetLocale.Lookup ("_STATUS_ASSIGNOK_")) || 
						 strTemp.equals(WidgetLocale.Lookup ("_STATUS_UNASSIGNEDOK_"))||
						 strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTEDOK_"))
					   ) {
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					} else if ( strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTEFAILED_")) || 
 							    strTemp.equals(WidgetLocale.Lookup ("_STATUS_CONFIGUREFAILURE_")) ||
							    strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTECANCELLED_")) ||
							    strTemp.equals(WidgetLocale.Lookup ("_STATUS_LICENSEEXCEEDED_"))
					) {
						icon = IconTable.LoadImageIcon("or/status_failure.gif");
 					} else if ( strTemp.equals(WidgetLocale.Lookup ("_STATUS_ASSIGNPAUSED_"))      ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_UNASSIGNEDPAUSED_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTEPAUSED_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTEPENDING_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTEPOSTPONED_"))

                    ) {
 						icon = IconTable.LoadImageIcon("or/status_initial.gif");
 					} else if ( strTemp.equals(WidgetLocale.Lookup ("_STATUS_ASSIGNWAITING_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_ASSIGNSENT_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_UPDATEWAITING_"))     ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_UPDATESENT_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_UNASSIGNEDWAITING_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_UNASSIGNEDSENT_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_REASSIGNWAITING_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTEPAUSING_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTECANCELLING_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTING_")) ||
                                strTemp.equals(WidgetLocale.Lookup ("_STATUS_EXECUTESCHEDULED_"))
                          ) {
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
					}
				} else icon = IconTable.LoadImageIcon("noIcon");

				return icon;
			}

			/**
			 * Specifies whether the selected rows of this table can be destroyed.
			 * @return if the selected objects can be destroyed.
			 */
			public boolean CanDestroySelection() {
				// Destroy is always offered here. The rights check runs per row in
				// actionPerformed.
				return true;
			}

			/**
			 * Makes reaction on rows double-clicking.
			 * @param row which row was double clicked
			 */
            public void RowDoubleClicked(int row) {
				// The child is selected by its name, as taken from the assignment row.
				GetConsole().SelectChildOfCurrent( ScheduledJobsCN.this.colName.GetAt(row).toString() );
			}
            
			/**
			 * Overrides the default implementation to open the schedule popup for the first selected assignment.
			 */
			public void PropertiesInvoked() {

				Vector vecSelectedRows = GetSelectedRows();
				int iSelRow;
				if (vecSelectedRows.size() != 0) {
					Integer iAssignID;

					// Only the first selected row opens the schedule popup. Further selections are
					// ignored.
					iSelRow = (Integer) vecSelectedRows.elementAt(0);
					iAssignID = (Integer) ScheduledJobsCN.this.colAssignId.GetAt(iSelRow);

					SchedulePopup vwDlgEvSchedule = new SchedulePopup(iAssignID, Handler.OBJECTTYPE_SCANNERJOBASSIGN, false, GetConsole(), true);
					vwDlgEvSchedule.setVisible(true);

				}
			}

			/**
			 * gets the online help ID for this node.
			 * @return String the help ID of the node
			 */
			public String GetOnlineHelpID() {
				return "vm/vm_con_individual_scanner_schedule";
			}
		};

		// Add columns in the correct order
		colName = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colStatus = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		tableObjects.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"));
		tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
		colSchedule = tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
		tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
		tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"));
		colAssignId = tableObjects.AddHiddenColumn("");
		colObjectId = tableObjects.AddHiddenColumn("");
		colGUId = tableObjects.AddHiddenColumn("");
		colScheduleId = tableObjects.AddHiddenColumn("");
		colChecksum = tableObjects.AddHiddenColumn("");
		colIcon = tableObjects.AddHiddenColumn("");
		
		// allow tab to auto refresh
		tableObjects.SetIsAutoRefresh(true);
		// The assignments tab uses the quick auto-refresh type, while the members tab uses the
		// normal type.
		tableObjects.SetTypeOfAutoRefresh("QuickAutoRefresh");

		// Add as second pane
		AddPane(tableObjects, "_TABNAME_INFOSCANS_");
		
		// The base initialization runs after both panes are added, so it sees the final pane set.
		super.FinishInitialisation();
	}
	
	/**
	 * Overrides this method to handle ActionItems MenuItem clicked.
	 * @param e the event
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals(EVENT_CREATE_ENTRY)) {

			// Create the scan job with an automatically generated name.
			StringBuffer strNewName = new StringBuffer("_DB_NEW_SCANJOB_");
			// An id of 0 means no object was created, and nothing else is done.
			Integer iNewObjectId = ObjectTools.CreateAutoName(strNewName, Handler.OBJECTTYPE_SCANJOB, GetConsole());

			if (iNewObjectId.intValue() != 0) {
				int iRetCode = ObjectTools.CreateRelation(iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_SCANJOB, iNewObjectId, Handler.DB_RELATION_SCANJOBSCANNER, GetConsole());
				// A relation error is reported, but the properties editor still opens for the new
				// object.
				if (iRetCode != 0)
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iRetCode + "_"), OptionPane.ERROR_MESSAGE);

				tableChildren.EditObjectProperties(Handler.OBJECTTYPE_SCANJOB, iNewObjectId, strNewName.toString(), GetConsole());
			}
		}

		else if (e.getActionCommand().equals(EVENT_CREATE_FOLDER)) {

			// Create the folder with an automatically generated name.
			StringBuffer strNewName = new StringBuffer("_DB_NEW_SCANJOBFOLDER_");
			Integer iNewObjectId = ObjectTools.CreateAutoName(strNewName, Handler.OBJECTTYPE_SCANJOB_FOLDER, GetConsole());

			if (iNewObjectId.intValue() != 0) {
				int iRetCode = ObjectTools.CreateRelation(iDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_SCANJOB_FOLDER, iNewObjectId, Handler.DB_RELATION_SCANJOBSCANNER, GetConsole());
				if (iRetCode != 0)
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iRetCode + "_"), OptionPane.ERROR_MESSAGE);

				tableChildren.EditObjectProperties(Handler.OBJECTTYPE_SCANJOB_FOLDER, iNewObjectId, strNewName.toString(), GetConsole());
			}
		}

		else if (e.getActionCommand().equals(EVENT_WIZARD)) {
			(new VulnerabilityManagementWizardPopup(iDeviceId, new Integer(0), GetConsole())).setVisible(true);
		}

		else if (e.getActionCommand().equals("event_destroy")) {

			// Destroy needs write rights on scan job folders on both tabs. The final argument lets
			// the check report a refusal itself.
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_SCANJOB_FOLDER, Handler.CAPOPERATION_WRITE, true))
				return;

			// The selected pane is told apart by its localized tab name.
			if (GetSelectedPaneName().equals(WidgetLocale.Lookup("_TABNAME_MEMBERS_"))) {
				super.actionPerformed(e);
			}

			else {

				if (GetUserDestroyConfirm()) {

					Vector vecRows = tableObjects.GetSelectedRows();
					int iNoOfFailedActions = 0;

					for (int i = 0; i < vecRows.size(); i++) {

						Integer iCurRow = (Integer) vecRows.elementAt(i);

						// Check if the admin can access the Vulnerability Management permissions at assignment level
						Integer iObjectId = (Integer) colObjectId.GetAt(iCurRow);

						// Access is checked per assignment. Rows that fail are counted and
						// reported together once after the loop.
						if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_DEVICE, GetConsole(), iObjectId, Handler.OBJECTTYPE_SCANJOB, Handler.CAPOPERATION_ASSIGN)) {

							Hashtable htAtts = new Hashtable();
							// Destroying an assignment only sets its status to unassigned-waiting.
							// The scan job object itself is not deleted here.
							htAtts.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNEDWAITING);
							ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iCurRow.intValue()), Handler.OBJECTTYPE_SCANNERJOBASSIGN, htAtts, GetConsole());

						} else iNoOfFailedActions++;

					}

					if (iNoOfFailedActions != 0)
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);

					tableObjects.Reload();
				}
			}
		}
		else if (e.getActionCommand().equals(EVENT_ACTIVATE)) {			
            this.ActivateJob();
		}
		else if (e.getActionCommand().equals(EVENT_REASSIGN)) {
			Vector vecRows = tableObjects.GetSelectedRows();
			int iNoOfFailedActions = 0;
			int iCurRow;

			// Rows are walked from last to first.
			for (int i = vecRows.size() - 1; i >= 0; i--) {
				iCurRow = ( (Integer) vecRows.elementAt(i)).intValue();

				Hashtable htAtts = new Hashtable();
				htAtts.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
				ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iCurRow), Handler.OBJECTTYPE_SCANNERJOBASSIGN, htAtts, GetConsole());
			}
			if (iNoOfFailedActions != 0)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);

			tableObjects.Reload();
		}

		else if (e.getActionCommand().equals(EVENT_START)) {
			ModifyJobs(Handler.VM_ACTNAME_STARTJOB);
		} 
		else if (e.getActionCommand().equals(EVENT_RESUME)) {
			ModifyJobs(Handler.VM_ACTNAME_RESUMEJOB);
		} 
		else if (e.getActionCommand().equals(EVENT_PAUSE)) {
			ModifyJobs(Handler.VM_ACTNAME_PAUSEJOB);
		} 
		else if (e.getActionCommand().equals(EVENT_CANCEL)) {
			ModifyJobs(Handler.VM_ACTNAME_CANCELJOB);
		}

		else super.actionPerformed(e);
	}

	/**
	 * Changes the scan job status on the scanner.
	 * @param actionName the name of the action to perform
	 */
	private void ModifyJobs(String actionName) {
		// The remote connection is opened lazily on the first job command and then reused. Child
		// nodes built in tableChildren.Reload get whatever value this field holds at that moment,
		// which may be null.
		if (clientAgent == null) {
			clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId,GetConsole(),"",0);
		}
		Vector vecSelectedRows = tableObjects.GetSelectedRows();
		Hashtable htTemp = new Hashtable();
		Vector vecGUID = new Vector();
		Vector vecChecksum = new Vector();
		
		// The GUID and checksum vectors are parallel: index i in both belongs to the same selected
		// row.
		for (int i = 0; i < vecSelectedRows.size(); i++) {
			int iCurRow = ( (Integer) vecSelectedRows.elementAt(i)).intValue();
			vecGUID.add(colGUId.GetAt(iCurRow));
			vecChecksum.add(colChecksum.GetAt(iCurRow));
		}			
		htTemp.put(Handler.VM_PARAM_JOBGUID, vecGUID);
		htTemp.put(Handler.VM_PARAM_JOBCHECKSUM, vecChecksum);
		
		if (actionName.equals(Handler.VM_ACTNAME_CANCELJOB)) {
			// When the confirmation dialog returns 0, the cancel is dropped and nothing is sent.
			// Start, pause and resume are sent without asking.
			if (OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_CANCELJOB_"), OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION) {
				return;
			}
		}

		clientAgent.PerformAction(actionName, htTemp);
	}
	
	/**
	 * Activate a job
	 */
	public void ActivateJob() {
        
        AgentXmlProxy xmlAgent = GetConsole().GetAgentProxy();
        // Selected row indexes are captured before the reload. Statuses are then read from the
        // reloaded rows at the same indexes, so this relies on the row order staying the same
        // across the reload.
        Vector vecSelectedRows = tableObjects.GetSelectedRows();
        tableObjects.Reload();
        
        int iNoOfFailedActions=0;
        int iCurRow;
        Hashtable htAtts=new Hashtable();
        
        for (int i=0;i<vecSelectedRows.size();i++) {

            iCurRow=((Integer)vecSelectedRows.elementAt(i)).intValue();
            
            
            String strStatus=(String)colStatus.GetAt(iCurRow);
            
            // Only the three paused statuses map to a waiting status. Any other status sends an
            // empty attribute table to SetAttributes.
            htAtts = new Hashtable();
            
            // A paused assignment goes back to the matching waiting status
            if ( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))) htAtts.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
            else if ( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED))) htAtts.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNEDWAITING);
            else if ( strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))) htAtts.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);
            
            ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iCurRow), Handler.OBJECTTYPE_SCANNERJOBASSIGN, htAtts, GetConsole());
            
            // The result is read from the console agent proxy after each row, so a message can
            // appear once per selected row.
            int retcode=xmlAgent.GetLatestResult();
            if(retcode==Handler.V64_ERROR_RULEALREADYACTIVE)
                OptionPane.ShowMessageDialog(consoleNodeServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"), OptionPane.INFORMATION_MESSAGE);
            else if(retcode==Handler.V64_ERROR_RULEWAITINGTOBESENT)
                OptionPane.ShowMessageDialog(consoleNodeServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"), OptionPane.INFORMATION_MESSAGE);
        }
        if (iNoOfFailedActions!=0)
            OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
        
        tableObjects.Reload();
        xmlAgent=null;
        
    }

	/**
	 * Object id 0 matches the folder id used in the constructor's access check and in the wizard
	 * call.
	 */
	public Integer GetObjectId() {
		return (new Integer(0));
	}

	public String GetObjectType() {
		return Handler.OBJECTTYPE_SCANJOB_FOLDER;
	}

	/**
	 * gets principle icon ID for the node.
	 * @return String the object icon ID
	 */
	public String GetHeaderPrincipalIconId() {
		return "v360_headerVM.png"; //$NON-NLS-1$
	}

	public Integer GetScanner() {
		return iDeviceId;
	}
	
	/**
	 * Java runs these initializers after the super constructor returns but before the constructor
	 * body, so the values the constructor assigns are kept. Code that runs inside the super
	 * constructor would still see false.
	 */
	private boolean fManage = false;
	private boolean fSchedule = false;
	private boolean fAssign = false;
	// Events
	static public final String EVENT_CREATE_ENTRY = "create_entry"; //$NON-NLS-1$
	static public final String EVENT_CREATE_FOLDER = "create_folder"; //$NON-NLS-1$
	static public final String EVENT_ACTIVATE = "event_activate"; //$NON-NLS-1$
	static public final String EVENT_REASSIGN = "event_reassign"; //$NON-NLS-1$
	static public final String EVENT_START = "event_start"; //$NON-NLS-1$
	static public final String EVENT_RESUME = "event_resume"; //$NON-NLS-1$
	static public final String EVENT_PAUSE = "event_pause"; //$NON-NLS-1$
	static public final String EVENT_CANCEL = "event_cancel"; //$NON-NLS-1$
	static public final String EVENT_WIZARD = "event_wizard"; //$NON-NLS-1$

}
