/*
 * Shows the projects linked to one OSD object, which may be a driver, image or target list, chosen
 * by strType and iObjectId, and lets the user assign, unassign, duplicate or open those projects.
 * FinishInitialisation builds an anonymous DataTableSorting whose Reload asks the agent for
 * OSDGetAssociatedProjects and fills both the table rows and vecProjectId. Toolbar items raise the
 * EVENT_* commands, which that table's actionPerformed handles by calling agent actions or
 * OSDTools helpers and then reloading. vecProjectId is shared with OSDAssignPopup, and hidden
 * columns hold each row's project id and raw type for later lookups.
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class OSDProjectsCN extends ConsoleNode implements ActionListener {
	public OSDProjectsCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, String strType, Integer iObjectId, String strObjectArchitecture) {
		super(WidgetLocale.Lookup("_NODENAME_PROJECTS_"), consoleNodeServices, false);
		
		this.consoleNodeServices = consoleNodeServices;
		this.agent = agent;
		this.strType = strType;
		this.iObjectId = iObjectId;
		this.strObjectArchitecture = strObjectArchitecture;
		
		// Created here so Reload and the assign popup can use it before any data has loaded.
		vecProjectId = new Vector();
	}
	
	public String GetOnlineHelpID() {
		return "assobjs/con_osd_projects";
	}
	
	public String GetObjectType() {
		return "_OBJECTTYPE_OSD_PROJECT_";
	}
	
	/**
	 * The node stands for the list rather than a single project, so it reports id 0.
	 */
	public Integer GetObjectId() {
		return new Integer(0);
	}
	
	public AgentXmlProxy GetDirectAccessAgent() {
		return agent;
	}
	
	/**
	 * Callers always get a vector, empty when the base class supplies none.
	 */
	public Vector GetActionLayer(int iLayer) {
		Vector vecLayer = super.GetActionLayer(iLayer);
		if (vecLayer == null)
			vecLayer = new Vector();
		return vecLayer;
	}
	
	public void FinishInitialisation() {
		// The table is built, given its columns and added as a pane before
		// super.FinishInitialisation runs at the end of this method.
		childrenTable = new DataTableSorting(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true) {
			public Vector GetActionLayer(int iLayer) {
				Vector vecActionExtra = new Vector();
				ActionItem actionItem;
				String strTip;
					
				if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
					actionItem = new ActionItem("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png", EVENT_DUPLICATE, this, 3) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							// Enabled only when cItemSelected is exactly 1; the handler also
							// rejects any selection other than a single row.
							if (cItemSelected == 1)
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
							else
								setEnabled(false);
						}
					};
					vecActionExtra.addElement(actionItem);
					
					actionItem = new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO, this, 3) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if (cItemSelected == 1)
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSREAD_"));
							else
								setEnabled(false);
						}
					};
					vecActionExtra.addElement(actionItem);
					
					// strTip stays empty when strType matches none of the three object types.
					strTip = "";
					if (strType.equals("_OBJECTTYPE_OSD_DRIVER_"))
						strTip = "_TOOLTIP_UNASSIGN_PROJECT_DRIVER_";
					else if (strType.equals("_OBJECTTYPE_OSD_IMAGE_"))
						strTip = "_TOOLTIP_UNASSIGN_PROJECT_IMAGE_";
					else if (strType.equals("_OBJECTTYPE_OSD_TARGETLIST_"))
						strTip = "_TOOLTIP_UNASSIGN_PROJECT_TARGETLIST_";
					actionItem = new ActionItem("_ACTION_UNASSIGN_PROJECT_", strTip, "menus/unlink.png", EVENT_UNASSIGN, this, 2) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							if (cItemSelected > 0)
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
							else
								setEnabled(false);
						}
					};
					vecActionExtra.addElement(actionItem);
					
					strTip = "";
					if (strType.equals("_OBJECTTYPE_OSD_DRIVER_"))
						strTip = "_TOOLTIP_ASSIGN_PROJECT_DRIVER_";
					else if (strType.equals("_OBJECTTYPE_OSD_IMAGE_"))
						strTip = "_TOOLTIP_ASSIGN_PROJECT_IMAGE_";
					else if (strType.equals("_OBJECTTYPE_OSD_TARGETLIST_"))
						strTip = "_TOOLTIP_ASSIGN_PROJECT_TARGETLIST_";
					actionItem = new ActionItem("_ACTION_ASSIGN_PROJECT_", strTip, "menus/link.png", EVENT_ASSIGN, this, 1) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
							// Assigning needs no selection, so only the capability check decides
							// whether it is enabled.
							setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
						}
					};
					vecActionExtra.addElement(actionItem);
				}
				
				return vecActionExtra;
			}
			
			public void Reload() {
				Hashtable hashActionArgs;
				String strActionName;
				
				RemoveAllRows();
				// Cleared together with the rows so that vecProjectId always lists exactly the ids
				// currently shown.
				vecProjectId.clear();
				
				hashActionArgs = new Hashtable();
				strActionName = "OSDGetAssociatedProjects";
				
				hashActionArgs.put("Id", iObjectId.toString());
				hashActionArgs.put("Type", strType);
				
				if (agent.PerformAction(strActionName, hashActionArgs)) {
					// Each entry is a Hashtable holding parallel "Name" and "Value" vectors, which
					// the loop below flattens into one name-to-value map.
					Vector entries = agent.GetFieldAsVector("Entry");
					
					if (entries != null) {
						Hashtable htProjectInfo;
						Vector vecNames, vecValues;
						Integer iProjectId;
						String strProjectName, strProjectArchitecture, strProjectType, strProjectOnline, strBuildRequired;
						Vector vecRows = new Vector(), vecRow;
						
						for(Enumeration enumWalk = entries.elements(); enumWalk.hasMoreElements(); ) {
							htProjectInfo = (Hashtable)enumWalk.nextElement();
							
							vecNames = (Vector)htProjectInfo.get("Name");
							vecValues = (Vector)htProjectInfo.get("Value");
							htProjectInfo = new Hashtable();
							
							// Names and values are paired by index, so value i belongs to name i.
							for(int iWalk = 0; iWalk < vecNames.size(); iWalk++)
								htProjectInfo.put((String)vecNames.get(iWalk), (String)vecValues.get(iWalk));					
							// new Integer throws NumberFormatException if Prj_Id is missing or not
							// numeric, which ends this Reload.
							iProjectId = new Integer((String)htProjectInfo.get("Prj_Id"));
							strProjectName = (String)htProjectInfo.get("Prj_Name");
							strProjectArchitecture = (String)htProjectInfo.get("Prj_Architecture");
							strProjectType = (String)htProjectInfo.get("Prj_Type");
							strProjectOnline = (String)htProjectInfo.get("Prj_Online");
							strBuildRequired = (String)htProjectInfo.get("Prj_BuildRequired");
							if (strBuildRequired != null && strBuildRequired.equalsIgnoreCase("true")) {
							}
							
							// Cell order must match the column order set up in
							// FinishInitialisation: name, architecture, type, online, then the
							// hidden id and hidden raw type.
							vecRow = new Vector();
							vecRow.add(strProjectName);
							vecRow.add(WidgetLocale.Lookup(strProjectArchitecture));
							vecRow.add(WidgetLocale.Lookup(strProjectType));
							vecRow.add(WidgetLocale.Lookup(strProjectOnline));
							vecRow.add(iProjectId);
							// The raw, unlocalised type goes into the colTypeFamily cell and is
							// what GetRowIcon uses to pick the icon.
							vecRow.add(strProjectType);
							
							vecProjectId.add(iProjectId);
							vecRows.add(vecRow);
						}
						// All rows are added in one call after the loop, and the base Reload then
						// runs.
						AddListRow(vecRows);
					}
				}
				
				super.Reload();
			}
			public boolean CanDestroySelection() {
				return false;
			}
			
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
			
			public void RowDoubleClicked(int iRow) {
				GoToProject(iRow);
			}
			
			public ImageIcon GetRowIcon(int iRow) {
				// Reads the raw type from the hidden colTypeFamily column, not the localised Type
				// column.
				return IconTable.LoadImageIcon(OSDTools.GetProjectTypeFamilyIcon(colTypeFamily.GetAt(iRow).toString()));
			}
			
			public boolean CanEditSelection() {
				return false;
			}
			
			public String GetRowObjectType(int iRow) {
				// Index 2 is the localised type text, not the raw type key.
				return (((Vector)GetListRow().elementAt(iRow)).elementAt(2)).toString();
			}
			
			public String GetRowObjectName(int iRow) {
				return (((Vector)GetListRow().elementAt(iRow)).elementAt(0)).toString();
			}
			
			public String GetPatchedConfirmationString(String strString) {
				return "_MISC_PROJECT_";
			}
			
			public void actionPerformed(ActionEvent evt) {
				if (evt.getActionCommand().equals(EVENT_UNASSIGN)) {
					Vector vecSelectedRows = GetSelectedRows();
					if (vecSelectedRows == null || vecSelectedRows.size() < 1)
						return;
					// Each selected row is unassigned with its own agent call, so one failure does
					// not stop the others; the table reloads once after the loop.
					for(int iRow = 0; iRow < vecSelectedRows.size(); iRow++) {
						Integer iCurrentRow = (Integer)vecSelectedRows.elementAt(iRow);
						
						Integer iProjectId = (Integer)colId.GetAt(iCurrentRow);
						String strActionName = "";
						Hashtable hashActionArgs = new Hashtable();
						// The arguments depend on strType. A driver also sends DriverId and a
						// target list sends GroupId, both taken from iObjectId, while an image
						// sends only the project Id.
						if (strType.equals("_OBJECTTYPE_OSD_DRIVER_")) {
							strActionName = "OSDRemoveDriver";
							hashActionArgs.put("DriverId", iObjectId.toString());
						}
						else if (strType.equals("_OBJECTTYPE_OSD_IMAGE_"))
							strActionName = "OSDUnassignImage";
						else if (strType.equals("_OBJECTTYPE_OSD_TARGETLIST_")) {
							strActionName = "OSDUnassignGroup";
							hashActionArgs.put("GroupId", iObjectId.toString());
						}
						hashActionArgs.put("Id", iProjectId.toString());
						if (agent.PerformAction(strActionName, hashActionArgs)) {
							int latestResult = agent.GetLatestResult();
							// A nonzero result is shown through the localised key
							// "_ERRORCODE_<n>_", so result 5 looks up "_ERRORCODE_5_".
							if (latestResult != 0) {
								OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + latestResult + "_"), OptionPane.ERROR_MESSAGE);
							}
						}
					}
					
					Reload();
				}
				else if (evt.getActionCommand().equals(EVENT_GOTO)) {
					Vector vecSelectedRows = GetSelectedRows();
					if (vecSelectedRows == null || vecSelectedRows.size() != 1)
						return;
					Integer iCurrentRow = (Integer)vecSelectedRows.elementAt(0);
					
					GoToProject(iCurrentRow);
				}
				else if (evt.getActionCommand().equals(EVENT_ASSIGN)) {					
					Hashtable hashActionArgs = new Hashtable();
					// Copied into a local so the popup's OkClicked can pass the target list id to
					// UnassignTargetList.
					Integer iTargetListId = iObjectId;
					
					OSDAssignPopup assignPopup = new OSDAssignPopup(consoleNodeServices, agent, WidgetLocale.Lookup("_WINTITLE_ASSIGN_PROJECT_"), strType, iObjectId, strObjectArchitecture, vecProjectId, "_OBJECTTYPE_OSD_PROJECT_") {
						protected void OkClicked() {
							Integer iProjectId;
							
							// When the first id in vecProjectId is nonzero, the helpers below run
							// first, and a false return from any of them skips super.OkClicked.
							if (vecProjectId.size() > 0) {
								iProjectId = (Integer)vecProjectId.elementAt(0);
								if (iProjectId.intValue() != 0) {
									// For a target list, the existing target list assignment is
									// removed before the project is modified.
									if (strType.equals("_OBJECTTYPE_OSD_TARGETLIST_")) {
										if (!OSDTools.UnassignTargetList(consoleNodeServices, agent, iTargetListId, "_OBJECTTYPE_OSD_TARGETLIST_"))
											return;
									}
									if (!OSDTools.ModifyProject(consoleNodeServices, agent, iProjectId))
										return;
								}
							}
							
							super.OkClicked();
						}
					};
					
					assignPopup.setVisible(true);
					// The popup is shown with setVisible and then checked, so the table reloads
					// only after it was confirmed.
					if (assignPopup.isOkClicked()) {						
						ReloadBaseTable();
					}
				}
				else if (evt.getActionCommand().equals(EVENT_DUPLICATE)) {
					Vector vecSelectedRows = GetSelectedRows();
					// Exactly one row must be selected, so the loop below runs at most once.
					if (vecSelectedRows == null || vecSelectedRows.size() < 1 || vecSelectedRows.size() > 1)
						return;

					for(int iRow = 0; iRow < vecSelectedRows.size(); iRow++) {
						Integer iCurrentRow = (Integer)vecSelectedRows.elementAt(iRow);
						Integer iProjectId = (Integer)colId.GetAt(iCurrentRow);
						Integer iParentId = new Integer(0);
						
						// A result greater than zero is taken as the new project's id; any other
						// value skips the reload and the properties popup.
						Integer iNewProjectId = OSDTools.DuplicateObject(consoleNodeServices, agent, iProjectId, "_OBJECTTYPE_OSD_PROJECT_");
						if (iNewProjectId.intValue() > 0) {
							// The table is reloaded before the properties popup opens so the copy
							// is already listed.
							Reload();
							
							OSDBasePopup popup = new OSDBasePopup(consoleNodeServices, agent, "_WINTITLE_PROPERTIES_POPUP_", "ProjectPopup", iNewProjectId);
							
							popup.setVisible(true);
							// Cancelling calls cancelOperation and confirming calls saveChanges;
							// either way the table is reloaded once more afterwards.
							if (!popup.isOkClicked())
								popup.cancelOperation();
							else
								popup.saveChanges();
						}
					}
					
					Reload();
				}
				else
					super.actionPerformed(evt);
			}
		};
		
		// The order of these AddColumn and AddHiddenColumn calls gives the cell positions that
		// Reload fills in each row.
		colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
		childrenTable.AddColumn(WidgetLocale.Lookup("Architecture"), "Prj_Architecture");
		colType = childrenTable.AddColumn(WidgetLocale.Lookup("Type"), "Prj_Type");
		childrenTable.AddColumn(WidgetLocale.Lookup("Online"), "Prj_Online");
		// Both hidden columns take no header text; colId holds the Integer project id and
		// colTypeFamily holds the raw project type.
		colId = childrenTable.AddHiddenColumn("");
		colTypeFamily = childrenTable.AddHiddenColumn("");
		
		childrenTable.SetupSorting();
		childrenTable.setChildNodeSorting(true);
		
		AddPane(childrenTable, null);

		super.FinishInitialisation();
	}
	
	private void GoToProject(int iRow) {
		String strName, strType;
		ConsoleNode nodeRoot;
		
		strName = colName.GetAt(iRow).toString();
		strType = colType.GetAt(iRow).toString();
		// Climbs four parent levels to reach the node that GoToObject is given as the root for its
		// search.
		nodeRoot = GetParentNode().GetParentNode().GetParentNode().GetParentNode();
		OSDTools.GoToObject(consoleNodeServices, strName, "_OBJECTTYPE_OSD_PROJECT_", nodeRoot, strType);
	}
	
	/**
	 * Called after a confirmed assign popup so the list refreshes through the table's own Reload.
	 */
	public void ReloadBaseTable() {
		childrenTable.Reload();
	}
	
	public String GetNodeIconId() {
		return "osd/osdproject.png";
	}
	
	public String GetHeaderIconId() {
		return "osd/osdproject_l.png";
	}
	
	public boolean CanDestroyNode() {
		return false;
	}
	
	private AgentXmlProxy agent;
	private DataTableSorting childrenTable;
	/**
	 * Set in FinishInitialisation and read by GoToProject and the table's handlers.
	 */
	private DataColumn colName, colType, colId, colTypeFamily;
	private String strType;
	
	/**
	 * The default is replaced by the constructor argument.
	 */
	private Integer iObjectId = 0;
	private String strObjectArchitecture = "";
	
	private ConsoleNodeServices consoleNodeServices;
	/**
	 * Project ids of the rows shown, rebuilt by each Reload and passed to OSDAssignPopup.
	 */
	private Vector vecProjectId;
	
	/**
	 * Action command strings that link each ActionItem to its branch in the table's
	 * actionPerformed.
	 */
	private static final String EVENT_ASSIGN = 		"event_assign";
	private static final String EVENT_UNASSIGN = 	"event_unassign";
	private static final String EVENT_DUPLICATE = 	"event_duplicate";
	private static final String EVENT_GOTO = 		"event_goto";
}
