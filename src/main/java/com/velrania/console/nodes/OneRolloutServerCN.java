/*
 * A console tree node for one device that lists the rollout configurations assigned to it in a
 * paged, auto-refreshing table and offers actions to assign, unassign, start or rebuild those
 * assignments. FinishInitialisation must run before the table is used, because it builds the
 * table, declares its visible and hidden columns and adds it as a pane. Reload asks the agent for
 * the device's assigned-rollout relations, builds one row per assignment and rebuilds the child
 * tree nodes from the same results. Each action reads the hidden assign-id column to address an
 * assignment, writes status changes through ObjectTools.SetAttributes and then reloads the table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RolloutTools;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

public class OneRolloutServerCN extends ConsoleNodeAssign{
	/**
	 * Kept so Reload can pass it to the schedule translation helpers for each row.
	 */
	private ConsoleNodeServices consoleNodeServices;
	/**
	 * Stays null until FinishInitialisation runs, and the action handlers reach the table through
	 * this field.
	 */
	private ConsolePaneDataTable tableRolloutConfig;

	/**
	 * Column handles returned by AddColumn and AddHiddenColumn; the table overrides read rows
	 * through them, so they must be set before any row is read.
	 */
	private DataColumn colConfigName;
	private DataColumn colConfigStatus;
	private DataColumn colScheduleId;
	private DataColumn iconColumn;
	private DataColumn idColumn;
	/**
	 * Holds the assignment object id for each row; every status write, the schedule popup and
	 * ChangeStatus address assignments through this column.
	 */
	private DataColumn colAssignId;
	
	/**
	 * The device id, used as the parent in every rights check and as the source of new relations.
	 */
	private Integer iObjectId;

	/**
	 * These strings are both the command of each ActionItem and the values matched in the table's
	 * actionPerformed.
	 */
	public static final String EVENT_ASSIGN_ROLLOUTCONFIG = "event_assign_rolloutconfig"; 
	public static final String EVENT_UNASSIGN_ROLLOUTCONFIG = "event_unassign_rolloutconfig";
	public static final String EVENT_ACTIVATE_ROLLOUTCONFIG = "event_activate_rolloutconfig";
	public static final String EVENT_START_ROLLOUT = "event_start_rollout";
	public static final String EVENT_REBUILD_ROLLOUTCONFIG = "event_rebuild_rolloutconfig";

	/**
	 * The constructor does not build the rollout table; that happens only in FinishInitialisation.
	 */
	public OneRolloutServerCN (ConsoleNodeServices consoleNodeServices, String name, Integer iObjectId){
		super (name, consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
		this.iObjectId = iObjectId;
		this.GetBaseTable().AddNameColumnDisplay();


	}

	@Override
	public String GetOnlineHelpID() {
		return "rollout/con_ro_server";
	}

	@Override
	protected boolean CanDestroyNode() {
		return false;
	}

	@Override
	public boolean CanBookmarkNode() {
		return false;
	}

	public void FinishInitialisation() {
		// An anonymous subclass, so its overrides can use the node's fields and column handles,
		// which are assigned only after this expression has finished.
		tableRolloutConfig = new ConsolePaneDataTable (null, GetConsole(), "Persistency.OneRolloutServer.AssignedConfig", true) {
			public Vector GetActionLayer (int layer) {
				Vector vecActions = new Vector();
				// Only the miscellaneous table zone gets the four actions; every other layer gets
				// an empty vector.
				if (layer == DynamicActions.ZONE_TABLE_MISC) {
					vecActions.add (new ActionItem(	"_ACTION_UNASSIGNROLLOUTCONFIG_DEVICE_",
							"_TOOLTIP_UNASSIGNROLLOUTCONFIG_DEVICE_",
							"menus/unlink.png", EVENT_UNASSIGN_ROLLOUTCONFIG, this, 2));
					vecActions.add (new ActionItem(	"_ACTION_ASSIGNROLLOUTCONFIG_DEVICE_",
							"_TOOLTIP_ASSIGNROLLOUTCONFIG_DEVICE_",
							"menus/link.png", EVENT_ASSIGN_ROLLOUTCONFIG, this, 1));
					vecActions.add (new ActionItem(	"_ACTION_START_ROLLOUT_",
							"_TOOLTIP_START_ROLLOUT_",
							"menus/evaluate.png", EVENT_START_ROLLOUT, this, 2));
					vecActions.add (new ActionItem(	"_ACTION_REBUILD_ROLLOUTCONFIG_",
							"_TOOLTIP_REBUILD_ROLLOUTCONFIG_",
							"menus/packages_cleanup.gif", EVENT_REBUILD_ROLLOUTCONFIG, this, 2));		
				}
				return vecActions;		
			}


			@Override
			public void Reload() {
				AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();
				// The expansion state is read before the children are removed, so the same path
				// can be expanded again once the children have been rebuilt.
				TreePath treePath = new TreePath (OneRolloutServerCN.this.GetJTreeNode().getPath());
				boolean bExpanded = OneRolloutServerCN.this.GetJTree().isExpanded(treePath);

				OneRolloutServerCN.this.RemoveAllChildNode();

				RemoveAllRows();
				//Attributes of the request to do
				Hashtable hashParams = new Hashtable();
				// Sorting, offset and count come from the table's pager, so only the current page
				// of assignments is fetched.
				hashParams.put ("SortAttr", GetSortingInternalName());
				hashParams.put ("SortOrder", GetSortingOrder());
				hashParams.put ("Offset", GetCurrentBaseRowIndex());
				hashParams.put ("Count", GetRowCountPerPage());
				hashParams.put (Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
				hashParams.put (Handler.DB_PARAM_OBJECTID, OneRolloutServerCN.this.GetObjectId());
				hashParams.put (Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ASSIGNEDROLLOUTCONFIG);

				// If the request fails, the table and the child list stay empty, but the tree is
				// still re-expanded and super.Reload still runs.
				if (agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,hashParams)){
					// The first element of Total is cast to Integer and becomes the line count the
					// pager uses.
					Vector vTotal = agentXmlProxy.GetFieldAsVector("Total");
					if (vTotal != null)
						SetTotalLineCount((Integer) vTotal.elementAt(0));

					Vector vResult = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vResult != null) {
						int iResultSize = vResult.size();
						Vector vData = new Vector();
						// Each row is positional: values must be appended in exactly the order the
						// columns are declared in FinishInitialisation, ending with the four
						// hidden columns (object id, icon, schedule id, assign id). The
						// available-for-pull cell is left empty when that attribute is absent
						// from the result.
						for (int i = 0; i< iResultSize; i++){
							Hashtable hashResult = (Hashtable) vResult.elementAt(i);
							Vector vLine = new Vector();
							String objectName = (String)hashResult.get (Handler.DB_PARAM_OBJECTNAME);
							vLine.add (objectName);

							vLine.add (WidgetLocale.Lookup((String)hashResult.get(Handler.DB_PARAM_STATUS)));
							vLine.add (DateTools.FormatAs((String)hashResult.get(Handler.DB_PARAM_LASTSTATUSUPDATE), GetConsole()));
							Hashtable hashObjAttrs = (Hashtable)hashResult.get (Handler.DB_PARAM_OBJATTRS);
							Integer iSchedId = (Integer) hashResult.get(Handler.DB_PARAM_SCHEDULEID);
							Integer iAssignId = (Integer)hashResult.get (Handler.DB_PARAM_ASSIGNID);

							Vector vSchedTranslation = null;
							// The period vectors are set up again before each translation; the
							// first three elements of the returned vector fill the activation,
							// schedule and termination cells.
							ScheduleTools.InitPeriodVectors();
							vSchedTranslation = ScheduleTools.TranslateSchedule (hashObjAttrs, consoleNodeServices);

							//add assign activation column
							Integer iActivateUpdate = (Integer)hashResult.get (Handler.DB_PARAM_ASSIGNMENTENABLETIME);
							// A nonzero enable time is translated with 3 and a zero time with 1;
							// for example, a time of 0 becomes TranslateAssignActivation(1, 0,
							// ...).
							if (iActivateUpdate.intValue() != 0 )							
								vLine.add(ScheduleTools.TranslateAssignActivation(new Integer(3) , iActivateUpdate, consoleNodeServices));							
							else
								vLine.add(ScheduleTools.TranslateAssignActivation(new Integer(1) , iActivateUpdate, consoleNodeServices));							

							//Add activation/deactivation column
							vLine.add ((String)vSchedTranslation.elementAt(0));

							//Add schedule column
							vLine.add ((String)vSchedTranslation.elementAt(1));

							//Add termination column
							vLine.add ((String)vSchedTranslation.elementAt(2));
							Object rolloutAvailableForPull = hashResult.get (Handler.DB_ATTRNAME_ROLLOUTAVAILABLEFORPULL);
							if (rolloutAvailableForPull != null){
								// The attribute is cast to boolean and shown as the localized yes
								// or no text.
								if ((boolean)rolloutAvailableForPull)
									vLine.add (new String (WidgetLocale.Lookup("_MISC_YES_")));
								else
									vLine.add (new String (WidgetLocale.Lookup("_MISC_NO_")));
							} else
								vLine.add ("");
							vLine.add (DateTools.FormatAs((String)hashResult.get(Handler.DB_ATTRNAME_ROLLOUTLASTPULLUPDATE), GetConsole()));
							vLine.add (DateTools.FormatAs((String)hashResult.get(Handler.DB_PARAM_CREATETIME), GetConsole()));
							// The hidden values: the rollout object id, the fixed icon path, the
							// schedule id and the assign id.
							vLine.add ((Integer)hashResult.get (Handler.DB_PARAM_OBJECTID));
							vLine.add ("rollout/rollout.gif");
							vLine.add (iSchedId);
							vLine.add (iAssignId);
							vData.add (vLine);

							//Add assigned rollout node as child
							OneAssignedRolloutServerCN oneAssignedRolloutServerCN = new OneAssignedRolloutServerCN (objectName, Handler.OBJECTTYPE_ROLLOUT, OneRolloutServerCN.this.GetObjectId(), (Integer)hashResult.get (Handler.DB_PARAM_OBJECTID), iAssignId,GetConsole(),"rollout/rollout.gif");
							OneRolloutServerCN.this.AddChildNode (oneAssignedRolloutServerCN);
						}
						AddListRow (vData);
					}
				}
				if (bExpanded)
					OneRolloutServerCN.this.GetJTree().expandPath (treePath);

				// The base reload runs only after the rows and children have been rebuilt.
				super.Reload ();
				Vector vResult = null;
			}

			public ImageIcon GetRowIcon (int iRow){

				// Reads the icon path from the hidden column; Reload puts the same rollout icon
				// path in every row.
				return IconTable.LoadImageIcon((String) iconColumn.GetAt(iRow));
			}	
			// The cell icon is chosen by comparing the localized column header. The name column
			// gets the row icon, the status column is mapped by its localized text, and every
			// other column gets "noIcon". For example, the localized update-paused text gives
			// status_initial.gif, and any status not listed gives status_processing.gif.
			public ImageIcon GetRowIcon(int iRow, int iCol) {
				ImageIcon icon = new  ImageIcon();
				String colLabel = GetColumnName(iCol);

				if (colLabel.equals(WidgetLocale.Lookup("_DB_ATTR_NAME_"))) {
					icon = GetRowIcon(iRow);
				} else if (colLabel.equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))){
					Object objValue = GetValueAt(iRow, iCol);
					// An empty status cell gives no icon at all rather than the processing icon.
					if (objValue == null)
						return null;
					String sStatus = objValue.toString();
					// now according to Status do some action
					if (sStatus.equals (WidgetLocale.Lookup("_STATUS_EXECUTEDOK_"))
							||sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AVAILABLE))
							||sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED))
					){
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					} // end executed ok
					else if (sStatus.equals (WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_"))
							|| sStatus.equals (WidgetLocale.Lookup("_STATUS_NOTRECEIVED_"))
							|| sStatus.equals (WidgetLocale.Lookup("_STATUS_CONFIGUREFAILURE_"))
					){
						icon = IconTable.LoadImageIcon("or/status_failure.gif");
					} // end execut failed
					else if (sStatus.equals (WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_"))
							|| sStatus.equals (WidgetLocale.Lookup("_STATUS_UPDATEPAUSED_"))
							|| sStatus.equals (WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_"))
					){
						icon = IconTable.LoadImageIcon("or/status_initial.gif");
					} // end paused
					else {
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
					}
				}else {
					icon = IconTable.LoadImageIcon("noIcon"); 
				}
				return icon;
			}

			public boolean CanEditSelection() {
				// Editing is allowed as soon as at least one row is selected.
				if (tableRolloutConfig.GetSelectedRows().size() != 0)
					return true;
				else
					return false;
			}

			public boolean CanDestroySelection() {
				return false;
			}

			public String GetRowObjectType (int iRow) {
				// Every row reports the assignment object type, whatever the row index.
				return Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS;
			}
			public Integer GetRowObjectId (int iRow) {
				return (Integer)idColumn.GetAt(iRow);
			}	
			public String GetRowObjectName (int iRow) {
				return (String)colConfigName.GetAt(iRow);
			}
			// Collects the assign ids of all selected rows and opens one SchedulePopup for all of
			// them. The object type is taken from the first selected row. The table reloads
			// afterwards, even when nothing was selected.
			public void PropertiesInvoked(){
				Vector vSelectedLines = tableRolloutConfig.GetSelectedRows();
				if (vSelectedLines.size() != 0){
					int iRow = ((Integer)vSelectedLines.elementAt(0)).intValue();
					String  sTypeObjects =  GetRowObjectType(iRow);
					if (sTypeObjects != null){
						String objectType = GetRowObjectType(iRow);
						Vector vIdsToProceed = new Vector();
						for (int i = 0; i < vSelectedLines.size(); i++){
							iRow = ((Integer)vSelectedLines.elementAt(i)).intValue();
							vIdsToProceed.add(colAssignId.GetAt(iRow));
						}
						
						SchedulePopup schedPopWin = new SchedulePopup (vIdsToProceed, objectType, false, GetConsole());
						schedPopWin.setVisible (true);
						schedPopWin = null;
					}
				}
				Reload();
			}
			public void actionPerformed (ActionEvent actionEv) {
				// Assigning needs write capability on the assignment type, checked against this
				// device.
				if (actionEv.getActionCommand().equals(EVENT_ASSIGN_ROLLOUTCONFIG)){
					//First check rights
					if (!ObjectTools.CheckAdminAccess (new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), iObjectId,
							OneRolloutServerCN.this.GetObjectType(),
							Handler.CAPOPERATION_WRITE)){
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_12_"),
								OptionPane.ERROR_MESSAGE);
						return;
					}

					// The popup lets the user pick rollout objects from rollout folders, and
					// SaveUserInput is overridden to create the relations.
					SelectRelatedObjectPopup selectRelatedObjectPopup = new SelectRelatedObjectPopup(
							GetConsole(), //console
							iObjectId, OneRolloutServerCN.this.GetObjectType(), //parent type id
							Handler.OBJECTTYPE_ROLLOUT,	//objectype from which we want to catch ids
							Handler.OBJECTTYPE_ROLLOUT_FOLDER, //Folder to check
							"_WINTITLE_ASSIGNROLLOUTCONFIG_POPUP_",	//title
							"_POPUP_ASSIGNROLLOUTCONFIG_NOTE_",	//note
							Handler.DB_RELATION_ASSIGNEDROLLOUTCONFIG,	//type of relation to take into account
							SelectBasePopup.SELECT_ATOM,	//atom/molecule
							true
							){

						public void CreateAndPlaceObjects (boolean bWithContent){
							super.CreateAndPlaceObjects (bWithContent);
						}

						// Ids already in vecMemberList are skipped, so a rollout that is already
						// assigned is not linked twice. Each failure records the rollout's name
						// and icon, but only the last nonzero code is kept. For example, failures
						// with codes 5 and then 7 show the _ERRORCODE_7_ text with both names
						// listed.
						public void SaveUserInput(Vector vSelection){
							int iKo = 0;
							int iResult = 0;
							Hashtable hashSel =null;
							Integer iChildId = null;
							String sChildName = null;
							String sObjIcon = null;
							//Create the new relations
							Vector vListIdNotDone = new Vector();
							Vector vNoteNotOK = new Vector();
							int iErrorCode = 0;
							for (int i = 0; i < vSelection.size(); i++){
								hashSel = (Hashtable) vSelection.elementAt(i);
								iChildId = (Integer) hashSel.get(Handler.DB_PARAM_OBJECTID);
								sChildName = (String) hashSel.get(Handler.DB_PARAM_OBJECTNAME);
								sObjIcon = (String) hashSel.get(Handler.DB_PARAM_OBJECTSMALLICON);
								if (vecMemberList.indexOf(iChildId) == -1){
									iResult = ObjectTools.CreateRelation (iObjectId, GetParentType(),
											Handler.OBJECTTYPE_ROLLOUT, iChildId, Handler.DB_RELATION_ASSIGNEDROLLOUTCONFIG, GetConsole());
									if (iResult != 0){
										iErrorCode = iResult;
										vListIdNotDone.add(sChildName);
										vNoteNotOK.add(sObjIcon);
									}
								}
							}

							if (iKo!= 0){
								OptionPane.ShowMessageDialog(
										GetConsole(),
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
										OptionPane.ERROR_MESSAGE);
							} else {
								if (iErrorCode !=0)
									OneRolloutServerCN.this.UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_"+iErrorCode+"_"), vListIdNotDone, vNoteNotOK);
							}
						}//end save user input
					};
					//Finally use this new object as popup
					selectRelatedObjectPopup.setVisible (true);
					// Reloads once setVisible returns, so newly created relations appear as rows.
					tableRolloutConfig.Reload();
					selectRelatedObjectPopup = null;
				}//end if actionEv.getActionCommand().equals (EVENT_ASSIGN_... 
				else if (actionEv.getActionCommand().equals (EVENT_UNASSIGN_ROLLOUTCONFIG)){
					//First check rights
					if (!ObjectTools.CheckAdminAccess (new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), iObjectId,
							OneRolloutServerCN.this.GetObjectType(),
							Handler.CAPOPERATION_WRITE)){
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_12_"),
								OptionPane.ERROR_MESSAGE);
						return;
					}
					Vector vActionLines = tableRolloutConfig.GetSelectedRows();
					Integer iRow = null;
					// Each selected row is set to unassign-paused through ChangeStatus, which may
					// show its own message for each row.
					for (int i = 0; i <  vActionLines.size(); i++){
						iRow = (Integer)vActionLines.elementAt(i);
						ChangeStatus (iRow, Handler.STATUS_UNASSIGNPAUSED,EVENT_UNASSIGN_ROLLOUTCONFIG,false);					
					}
					tableRolloutConfig.Reload();
				} // end action unassign command				
				else if (actionEv.getActionCommand().equals (EVENT_START_ROLLOUT)){
					//First check rights
					if (!ObjectTools.CheckAdminAccess (new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), iObjectId,
							OneRolloutServerCN.this.GetObjectType(),
							Handler.CAPOPERATION_ASSIGN)){
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_12_"),
								OptionPane.ERROR_MESSAGE);
						return;
					}

					// The first pass only counts the selected rows that are update-paused or
					// assign-paused, comparing the displayed localized status text. The second
					// pass writes the new statuses.
					Vector vActionLines = tableRolloutConfig.GetSelectedRows();
					Integer iRow = null;
					int iUpdatePaused = 0;
					int iAssignPaused  = 0;
					int iUpdateBehaviour = 0;
					for (int i = 0; i <  vActionLines.size(); i++){
						iRow = (Integer)vActionLines.elementAt(i);
						String sStatus = (String) colConfigStatus.GetAt(iRow);
						if (sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))){
							iUpdatePaused++;
						} else if (sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))){
							iAssignPaused++;
						}
					}

					// If any row is update-paused, Cancel aborts, Yes makes update-paused rows go
					// to reassign-waiting, and any other answer sends them to update-waiting.
					// Otherwise, if not every row is assign-paused, No aborts. For example, with
					// two assign-paused rows and one activated row, 2 is not 3, so the
					// confirmation is shown. With nothing selected, 0 equals 0, so no dialog
					// appears and only the reload happens.
					if (iUpdatePaused > 0){
						int iOpt = OptionPane.ShowConfirmCancelDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
								WidgetLocale.Lookup("_MESSAGEBOX_REASSIGNALLTARGETS_"),
								OptionPane.QUESTION_MESSAGE);
						if (iOpt == OptionPane.CANCEL_OPTION)
							return;
						if (iOpt == OptionPane.YES_OPTION)
							iUpdateBehaviour = 1;
					}else if (iAssignPaused!= vActionLines.size()){
						int iReponse = OptionPane.ShowConfirmDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
								WidgetLocale.Lookup("_MESSAGEBOX_REASSIGNTARGETS_"),
								OptionPane.QUESTION_MESSAGE);
						if (iReponse == OptionPane.NO_OPTION)
							return;
					}

					//Only now do the update of selected lines
					for (int i = 0; i <  vActionLines.size(); i++){
						iRow = (Integer)vActionLines.elementAt(i);
						String sStatus = (String) colConfigStatus.GetAt(iRow);
						Hashtable hashParamsSet = new Hashtable();

						// Assign-paused becomes assign-waiting and unassign-paused becomes
						// unassigned-waiting; update-paused depends on the dialog choice, and any
						// other status becomes reassign-waiting.
						if (sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))){
							hashParamsSet.put (Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
						} else if (sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED))){
							hashParamsSet.put (Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNEDWAITING);
						}else if (sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))){
							if (iUpdateBehaviour != 0 )
								hashParamsSet.put (Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
							else
								hashParamsSet.put (Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);
						} else
							hashParamsSet.put (Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
						// The assignment's targets are marked waiting before the assignment status
						// itself is written, for every selected row.
						RolloutTools.UpdateTargetsStatus ((Integer)colAssignId.GetAt(iRow), null, "_STATUS_WAITING_", GetConsole());
						ObjectTools.SetAttributes ((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, hashParamsSet, GetConsole());
					}
					tableRolloutConfig.Reload();

				} // end action start rollout				
				else if (actionEv.getActionCommand().equals (EVENT_REBUILD_ROLLOUTCONFIG)){
					//First check rights
					if (!ObjectTools.CheckAdminAccess (new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), iObjectId,
							OneRolloutServerCN.this.GetObjectType(),
							Handler.CAPOPERATION_ASSIGN)){
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_12_"),
								OptionPane.ERROR_MESSAGE);
						return;
					}
					// Rebuilding uses no dialogs and does not touch targets. Rows already in one
					// of the four waiting states are skipped by the continue. An unassign-paused
					// row matches none of the first branches, so it becomes reassign-waiting.
					Vector vActionLines = tableRolloutConfig.GetSelectedRows();
					Integer iRow = null;
					for (int i = 0; i <  vActionLines.size(); i++){
						iRow = (Integer)vActionLines.elementAt(i);
						String sStatus = (String) colConfigStatus.GetAt(iRow);
						Hashtable hashParams = new Hashtable();
						if (sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))){
							hashParams.put (Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
						} else 	if (sStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))) {
							hashParams.put (Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);
						} else if (!sStatus.equals (WidgetLocale.Lookup(Handler.STATUS_ASSIGNWAITING))
								&& !sStatus.equals (WidgetLocale.Lookup(Handler.STATUS_UPDATEWAITING))
								&& !sStatus.equals (WidgetLocale.Lookup(Handler.STATUS_REASSIGNWAITING))
								&& !sStatus.equals (WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDWAITING))
						){
							hashParams.put (Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);						
						} else{
							continue;
						}
						ObjectTools.SetAttributes ((Integer)colAssignId.GetAt(iRow.intValue()), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, hashParams, GetConsole());
					}
					tableRolloutConfig.Reload();

				} // end action rebuild rollout config

				else{//Default actions
					// Any other command goes to the base table's handler.
					super.actionPerformed (actionEv);
				}
			}


		};
		// GetRowIcon matches cells on these same localized header strings, so changing a label
		// here also changes which cells get icons.
		colConfigName = tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"), "RolloutName");
		colConfigStatus = tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), "Status");
		tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"), Handler.DB_PARAM_LASTSTATUSUPDATE);
		tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_ASSIGNMENTENABLETIME);

		tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"),Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
		tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"), "FrequencySeconds");
		tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
		
		tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_AVAILABLEFORPULL_"), Handler.DB_ATTRNAME_ROLLOUTAVAILABLEFORPULL);
		tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTPULLUPDATE_"), Handler.DB_ATTRNAME_ROLLOUTLASTPULLUPDATE);
		tableRolloutConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);

		// The hidden columns are declared in the order id, icon, schedule id, assign id, which is
		// the order Reload appends their values.
		idColumn = tableRolloutConfig.AddHiddenColumn(""); 
		iconColumn = tableRolloutConfig.AddHiddenColumn("");
		colScheduleId = tableRolloutConfig.AddHiddenColumn("");
		colAssignId = tableRolloutConfig.AddHiddenColumn("");
		tableRolloutConfig.SetIsAutoRefresh(true);		
		tableRolloutConfig.SetTypeOfAutoRefresh("QuickAutoRefresh");

		// Paging is set up only after every column exists, and then the table is registered as a
		// tab of this node.
		tableRolloutConfig.SetupPaging();
		AddPane (tableRolloutConfig, "_TABNAME_ROLLOUTCONFIG_");
	}

	/**
	 * Each call checks assign capability, writes the new status to the assignment in the given
	 * row, and turns two result codes into information dialogs. Any other result, success or
	 * failure, shows nothing.
	 */
	private void ChangeStatus(int iRow, String sNewStatus, String sEventName, boolean bRemoveInTheList){
		if (!ObjectTools.CheckAdminAccess (new Integer(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole(), iObjectId,
				GetObjectType(),
				Handler.CAPOPERATION_ASSIGN)){
			OptionPane.ShowMessageDialog(
					GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
			return;
		}

		int iResult = 0;
		Hashtable hashParams = new Hashtable();
		hashParams.put (Handler.DB_PARAM_STATUS, sNewStatus);
		iResult = ObjectTools.SetAttributes ((Integer)colAssignId.GetAt(iRow), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, hashParams, GetConsole());
		//Now translate the result
		if (iResult == Handler.V64_ERROR_ROLLOUTCONFIGALREADYACTIVE){
			OptionPane.ShowMessageDialog(
					GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUTCONFIG_RULEALREADYACTIVE_"),
					OptionPane.INFORMATION_MESSAGE);
		}  else if (iResult == Handler.V64_ERROR_ROLLOUTCONFIGWAITINGTOBESENT){
			OptionPane.ShowMessageDialog(
					GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUTCONFIG_ASSIGNMENTWAITING_"),
					OptionPane.INFORMATION_MESSAGE);
		} 
	}//end method 

	public void actionPerformed(ActionEvent actionEvent) {
		super.actionPerformed (actionEvent);
	}
	/**
	 * The node reports the device type, which is used as the parent type in rights checks and
	 * relation creation.
	 */
	public String GetObjectType() {
		return Handler.OBJECTTYPE_DEVICE;
	}
	public String GetHeaderPrincipalIconId() {
		return "RightBanner.png";
	}

	/**
	 * Every assign tab uses the rollout object type, whatever the tab index.
	 */
	protected String GetAssignObjectType(int iAssignTabIndex) {
		return Handler.OBJECTTYPE_ROLLOUT;
	}
}
