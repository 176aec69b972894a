package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDAssignPopup;
import com.velrania.console.popup.OSDDiskEditPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class OSDHardDisksCN extends ConsoleNode implements ActionListener {

	/**
	 * Constructor with parameters
	 * @param consoleNodeServices
	 * @param agent
	 * @param iGroupId
	 * @param iProjectId
	 * @param TitleKey
	 */
	public OSDHardDisksCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, Integer iGroupId, Integer iProjectId, String TitleKey) {
		super(TitleKey, consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
		this.agent = agent;
		// The group and project ids select one of three modes: library root (both 0), group view
		// (group id not 0) and project view (project id not 0). Most methods below branch on this.
		this.iGroupId = iGroupId;
		this.iProjectId = iProjectId;
		DefaultFontPB = new Font(this.consoleNodeServices.GetPreference("RowFontType"),
				Font.PLAIN, this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
		// Ids of the disks currently listed, in row order. Reload clears and refills it, and the
		// assign popup receives it.
		vecObject = new Vector<Integer>();
	}

	/**
	 * Constructor 2 with parameters
	 */
	public OSDHardDisksCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, Integer iGroupId, String TitleKey) {
		// The TitleKey argument is not used here. The title is always looked up from
		// "_NODENAME_HDDS_", and project id 0 gives the group view.
		this(consoleNodeServices,agent,iGroupId,Integer.valueOf(0),WidgetLocale.Lookup("_NODENAME_HDDS_"));
	}
	
	/**
	 * Constructor with parameters
	 * 
	 * @param consoleNodeServices
	 * @param agent
	 */
	public OSDHardDisksCN(ConsoleNodeServices consoleNodeServices,AgentXmlProxy agent) {
		this(consoleNodeServices,agent,Integer.valueOf(0));
	}
		
	/***
	 * Constructor with parameters 3: node root
	 * @param consoleNodeServices
	 * @param agent
	 * @param iGroupId
	 */
	public OSDHardDisksCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, Integer iGroupId) {
		this(consoleNodeServices, agent, iGroupId, Integer.valueOf(0), WidgetLocale.Lookup("_NODENAME_HDDS_"));
	}

	/**
	 * Return the node online help ID.
	 */
	public String GetOnlineHelpID() {
		if ((iGroupId.intValue() == 0) && (iProjectId.intValue() == 0)) {
			return "assobjs/con_osd_hdd";
		} 
		else {
			return "osd/osd_concept_osd_manager_subnode_diskconfigurations";
		}
	}
	
	public String GetObjectType() {
		return "_OBJECTTYPE_OSD_DISK_";
	}

	public Integer GetObjectId() {
		// This node is a list, not one object, so its id is always 0.
		return new Integer(0);
	}
	
	public AgentXmlProxy GetDirectAccessAgent() {
		return agent;
	}

	/**
	 * Return action layer.
	 */
	public Vector GetActionLayer(int iLayer) {
		Vector vCmd = super.GetActionLayer(iLayer);

		if (vCmd == null) {
			vCmd = new Vector();
		}

		// Extra actions are added only for menu events 6 and 9. Other events return the superclass
		// layer unchanged, or an empty vector if that was null.
		if ((iLayer == DynamicActions.ZONE_JTREE_MISC) || (iLayer == DynamicActions.ZONE_TABLE_MISC)) {

			if ((iGroupId.intValue() == 0) && (iProjectId.intValue() == 0)) {
				
				// Custom action item :  Create disk
				vCmd.add(new ActionItem("_ACTION_CREATE_DISK_", "_TOOLTIP_CREATE_DISK_", "osd/osdhdd_create.png", OSDHardDisksCN.EVENT_CREATE, this, 1) {
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
						setEnabled(CheckCapabilitiesRights.CheckCapability(OSDHardDisksCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
					}
				});
			} 
			else {
				if (iProjectId.intValue() == 0) {

					// Custom action item : assign disk
					vCmd.add(new ActionItem("_ACTION_ASSIGN_DISK_", "_TOOLTIP_ASSIGN_DISK_", "menus/link.png", OSDHardDisksCN.EVENT_ASSIGN, this, 1) {
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
							// Assign is enabled only when the hidden id column exists and holds no
							// cells, that is, when no disk is listed yet. Before
							// FinishInitialisation colId is null, so the action stays disabled.
							if ( ((colId!=null)&&(colId.CountCells())==0) ) {
								setEnabled(CheckCapabilitiesRights.CheckCapability(OSDHardDisksCN.this.GetConsole(),"_DB_CAP_OSMANAGE_"));
							}
							else {
								setEnabled(false);
							}
						}
					});
				}
			}
		}

		return vCmd;
	}

	/**
	 * Build the disk table.
	 */
	public void FinishInitialisation() {

		// Create the data table
		childrenTable = new DataTableSorting(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true) {

			/**
			 * Return the action layer.
			 */
			public Vector GetActionLayer(int iLayer) {
				Vector vCmd = new Vector();

				if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
					
					if (iProjectId.intValue() == 0) {

						// Custom action item
						vCmd.add(new ActionItem("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png", OSDHardDisksCN.EVENT_DUPLICATE, this, 3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								// Duplicate requires a selection mask of exactly 1, while unassign
								// at line 192 accepts any positive mask.
								if (cItemSelected == 1) {
									setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
								} 
								else {
									setEnabled(false);
								}
							}
						});
					}

					if (iGroupId.intValue() != 0) {

						// Basic action item
						vCmd.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", OSDHardDisksCN.EVENT_GOTO, this, 3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								if (cItemSelected == 1) {
									setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSREAD_"));
								} 
								else {
									setEnabled(false);
								}
							}
						});
					}

					if (iGroupId.intValue() != 0) {

						// Custom action item: unassign disk
						vCmd.add(new ActionItem("_ACTION_UNASSIGN_DISK_", "_TOOLTIP_UNASSIGN_DISK_", "menus/unlink.png", OSDHardDisksCN.EVENT_UNASSIGN, this, 3) {
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								if (cItemSelected > 0) {
									setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
								} 
								else {
									setEnabled(false);
								}
							}
						});
					}
				}

				return vCmd;
			}

			/**
			 * Get the list of disks config.
			 */
			public void Reload() {
				// Rows and vecObject are emptied together so they stay index-aligned. If the agent
				// call fails, both stay empty.
				RemoveAllRows();
				vecObject.clear();

				Hashtable hParameters = new Hashtable();
				// A group id takes precedence over a project id. With both 0 no filter is sent and
				// the whole disk list is returned.
				if (iGroupId.intValue() != 0) {
					hParameters.put("Id", iGroupId.toString());
				} 
				else if (iProjectId.intValue() != 0) {
					hParameters.put("ProjectId", iProjectId.toString());
				}
				
				if (agent.PerformAction("OSDGetDiskList", hParameters)) {
					Vector vDisks = agent.GetFieldAsVector("Entry");
					if (vDisks != null) {
						
						Vector<Vector<Object>> listVect = new Vector<Vector<Object>>();

						// each vector have hashtable which contains
						// each disk config properties
						
						for (Iterator hashit = vDisks.iterator(); hashit.hasNext();) {
							Hashtable hDiskEntry = (Hashtable) hashit.next();

							Vector vKeys2 = (Vector) hDiskEntry.get("Name");
							Vector vValues2 = (Vector) hDiskEntry.get("Value");
							Hashtable hDisk = new Hashtable();

							// Each entry carries parallel "Name" and "Value" vectors. A value
							// vector shorter than the name vector throws here.
							for (int i = 0; i < vKeys2.size(); i++) {
								hDisk.put((String) vKeys2.get(i), (String) vValues2.get(i));
							}

							// Get infos
							Integer iDskId = Integer.valueOf((String) hDisk.get("Dsk_Id"));
							String sDskName = (String) hDisk.get("Dsk_Name");
							String sDskSize = (String) hDisk.get("Dsk_Size");
							String sDskPart = (String) hDisk.get("nbPartition");
							
							// update the list 
							Vector<Object> vecRow = new Vector<Object>();
							// Row layout must match the column order set up in
							// FinishInitialisation: name, size, partition, then the hidden id.
							vecRow.add(WidgetLocale.Lookup(sDskName));  // the title in tab
							vecRow.add(OSDTools.MegaToGiga(sDskSize));
							vecRow.add(sDskPart); 
							// The id is stored as an Integer, so sortChildNodes and the action
							// handlers cast colId cells back to Integer.
							vecRow.add(iDskId);    // pure id, no need to show
							vecObject.add(iDskId);  // a copy
							listVect.add(vecRow);
						}
						// add the list
						AddListRow(listVect);
					}
				} 

				// The superclass reload runs after the rows are added. sortChildNodes then
				// rebuilds tree children from the sorted rows, so the order matters.
				super.Reload();
				
				// make node in tree 
				if ((iGroupId.intValue() == 0) && (iProjectId.intValue() == 0) ) {
					sortChildNodes();
				}
			}

			public String GetRowObjectType(int nRow) {
				return "_NODENAME_HDD_";
			}

			public String GetRowObjectName(int nRow) {
				Vector vRowContent = (Vector) GetListRow().elementAt(nRow);
				return vRowContent.elementAt(0).toString();
			}

			public String GetPatchedConfirmationString(String sString) {
				
				return "_MISC_HDDCONFIG_";
			}

			/**
			 * Destroy privileges
			 */
			public boolean CanDestroySelection() {
				// Disks can be destroyed only from the library root, and only with the manage
				// capability.
				if ((GetSelectedRows().size() > 0) && (iGroupId.intValue() == 0) && (iProjectId.intValue() == 0)) {
						return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
				} 
				else {
					return false;
				}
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

			public ImageIcon GetRowIcon(int nRow) {
				return IconTable.LoadImageIcon("osd/osdhdd.png");
			}

			/**
			 * Go to subnode dsk
			 */
			public void RowDoubleClicked(int nRow) {
				String sDskName = colName.GetAt(nRow).toString();
				
				// select this child node
				if ((iGroupId.intValue() == 0) && (iProjectId.intValue() == 0) ) {
					consoleNodeServices.SelectChildOfCurrent(sDskName,nRow);
				}
				else { 
					// goto this disk in group tab
					ConsoleNode groupNode = OSDHardDisksCN.this.GetParentNode().GetParentNode().GetParentNode().GetParentNode();
					OSDTools.GoToObject(consoleNodeServices,sDskName,"_OBJECTTYPE_OSD_DISK_",groupNode,"");
				}
				
			}

			/**
			 * Update privileges
			 */
			public boolean CanEditSelection() {
				// Editing needs exactly one selected row, at the library root only.
				if ((GetSelectedRows().size() == 1) && (iGroupId.intValue() == 0) && (iProjectId.intValue() == 0)) {
						return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
					} 
				else {
					return false;
				}
			}

			/** 
			 * Sorting the list of disks
			 */
			public void sortChildNodes() {			
				// Reordering the child nodes on the basis of the sorted row
				// Remember the tree expanded state
				TreePath path = new TreePath(OSDHardDisksCN.this.GetJTreeNode().getPath());
				// The expansion state is read before the children are removed and reapplied
				// afterwards, so a rebuild does not visibly collapse the node.
				boolean bIsExpanded = OSDHardDisksCN.this.GetJTree().isExpanded(path);

				// remove the current child nodes
				OSDHardDisksCN.this.RemoveAllChildNode();

				// renew the child nodes
				for (int i = 0; i < GetRowCount(); i++) {
					
					Hashtable diskTable = new Hashtable();
					
					// Get value from the list
					String sDiskName = (String)colName.GetAt(i);
					diskTable.put("Dsk_Name",sDiskName);
					diskTable.put("Dsk_Id",((Integer)colId.GetAt(i)).toString());
					
					// Create a child node OneOSDHDDCN
					OneOSDHDDCN oNewOneOSDHDDCN = new OneOSDHDDCN(GetConsole(), sDiskName, agent, diskTable, iGroupId);
					OSDHardDisksCN.this.AddChildNode(oNewOneOSDHDDCN);
				}

				// Restore the tree expanded state
				if (bIsExpanded == true) {
					OSDHardDisksCN.this.GetJTree().expandPath(path);
				} 
			}

			/**
			 * event actionPerformed (Can be Custom action mode)
			 * 
			 * @param e
			 */
			public void actionPerformed(ActionEvent e) {
				
				if (e.getActionCommand().equals(OSDHardDisksCN.EVENT_UNASSIGN) == true) {   // Unassign
					// Unassign works on the group as a whole, and the table is reloaded to drop
					// the unlinked disks.
					OSDTools.UnassignTargetList(consoleNodeServices, agent, iGroupId, "_OBJECTTYPE_OSD_DISK_");
					Reload();
				} 
				else if (e.getActionCommand().equals(OSDHardDisksCN.EVENT_GOTO) == true) {   // Goto (assigned disk)
					Vector vSelRows = GetSelectedRows();
					if ((vSelRows == null) || (vSelRows.size() != 1)) {
						return;
					}
					Integer nSelRow = ((Integer) vSelRows.elementAt(0));
					String sDiskName =  colName.GetAt(nSelRow).toString();		
					ConsoleNode groupNode = OSDHardDisksCN.this.GetParentNode().GetParentNode().GetParentNode().GetParentNode();
					OSDTools.GoToObject(consoleNodeServices,sDiskName,"_OBJECTTYPE_OSD_DISK_",groupNode,"");
				} 
				else if (e.getActionCommand().equals(OSDHardDisksCN.EVENT_DUPLICATE) == true) {   // Duplicate
					Vector vSelRows = GetSelectedRows();
					// Only a single selection is accepted, so the loop below runs exactly once.
					if ((vSelRows == null) || (vSelRows.size() < 1) || (vSelRows.size() > 1) ) {
					  	return;
					}
					for (int nCurRow = 0; nCurRow < vSelRows.size(); nCurRow++) {
						Integer nSelRow = ((Integer) vSelRows.elementAt(nCurRow));
						Integer iSrcId = (Integer)(colId.GetAt(nSelRow));
						Integer iTargetId = new Integer(0);   // because we don't know dest yet
						
						// We get a new id copied from the old
						iTargetId = OSDTools.DuplicateObject(consoleNodeServices,agent,iSrcId,"_OBJECTTYPE_OSD_DISK_");
						
						// if we get a new id
						if (iTargetId.intValue() > 0) {   
							// ask which name we give
							String sAutoName = OSDTools.CreateAutoName(consoleNodeServices, agent, "_DB_NEW_DISK_", "_OBJECTTYPE_OSD_DISK_");
							OSDDiskEditPopup hddPopup = new OSDDiskEditPopup(consoleNodeServices, DefaultFontPB, agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITDISK_"), iTargetId.intValue(),sAutoName);
							hddPopup.setVisible(true);
							
							// if canceled, remove the new disk
							if (hddPopup.isOkClicked() == false) {
								// A cancelled duplicate is deleted again, so cancel leaves no
								// extra disk behind.
								removeDisk(iTargetId);
							}
							hddPopup = null;
						}
					}
					// update this new list 
					Reload();
				}
				else {
					// Commands not handled here go to the table's default handling.
					super.actionPerformed(e);
				}
			}
		};

		// Initialize columns
		colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
		childrenTable.AddColumn(WidgetLocale.Lookup("Size (GB)"), "Dsk_Size");
		childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_PARTITION_"), "_COLNAME_PARTITION_");
		// The id column is hidden. It maps a row back to its disk id for edit, destroy, duplicate
		// and goto.
		colId = childrenTable.AddHiddenColumn("");
		childrenTable.SetupSorting();
		childrenTable.setChildNodeSorting(true);
		
		// show table
		AddPane(childrenTable,null);
	
		super.FinishInitialisation();
	}

	// Custom basic actionPerformed
	public void actionPerformed(ActionEvent oEvent) {
		// Treat create
		if (oEvent.getActionCommand().equals(OSDHardDisksCN.EVENT_CREATE) == true) {    // the disk create

			String sAutoName = OSDTools.CreateAutoName(consoleNodeServices, agent, "_DB_NEW_DISK_", "_OBJECTTYPE_OSD_DISK_");
			// An empty auto name aborts creation before any popup is shown.
			if (sAutoName.length() == 0) {
				return;
			}

			// Id 0 opens the popup in create mode. The new id is read back from the popup
			// afterwards.
			OSDDiskEditPopup hddPopup = new OSDDiskEditPopup(consoleNodeServices, DefaultFontPB,agent ,WidgetLocale.Lookup("_OSDW_CREATE_DISK_"),new Integer(0).intValue(),sAutoName);
			
			hddPopup.setVisible(true);
			
			// If cancel, remove new created disk
			if (hddPopup.isOkClicked() == false) {
				Integer DiskId = hddPopup.getDiskId();
				// removeDisk ignores id 0, so a cancel before any disk was created sends nothing.
				removeDisk(DiskId);
			}
			hddPopup = null;
			
			// Update list
			ReloadBaseTable();
		} 
		
		else if (oEvent.getActionCommand().equals("event_destroy") == true) {   // destroy a disk
			Vector vSelRows = childrenTable.GetSelectedRows();
			if ((vSelRows == null) || (vSelRows.size() < 1)) {
				return;
			}

			if (GetUserRemoveConfirm() == true) {
				for (int nCurRow = 0; nCurRow < vSelRows.size(); nCurRow++) {
					Integer nSelRow = ((Integer) vSelRows.elementAt(nCurRow));
					// Row indexes stay valid because the table is reloaded only once, after the
					// loop.
					Integer lHDDId = (Integer)(colId.GetAt(nSelRow));
					
					// First lock it
					if (OSDTools.ModifyDisk(consoleNodeServices,agent,lHDDId)) {
						// Then delete it
						removeDisk(lHDDId);
					}
				}
				ReloadBaseTable();
			}
		} 
		
		else if (oEvent.getActionCommand().equals("event_edit_properties") == true) { // edit a disk
			ShowProperties();
		} 
		
		else if (oEvent.getActionCommand().equals(OSDHardDisksCN.EVENT_ASSIGN) == true) {   // assign a disk
			// The ids currently listed are passed to the assign popup along with the group id.
			final OSDAssignPopup assignPopup = new OSDAssignPopup(consoleNodeServices, agent, WidgetLocale.Lookup("_WINTITLE_ASSIGN_DISK_"), "_OBJECTTYPE_OSD_DISK_", iGroupId,"_OBJECTTYPE_OSD_PROJECT_","", vecObject,false);
			assignPopup.setVisible(true);
			if (assignPopup.isOkClicked()) {
				ReloadBaseTable();
			}
		} else {
			super.actionPerformed(oEvent);
		}
	}

	/**
	 * Remove a disk 
	 * @param lHDDId
	 */
	private void removeDisk(Integer lHDDId) {
		// Id 0 means no disk exists, so no delete request is sent.
		if (lHDDId.intValue() == 0) {
			return;
		}

		Hashtable hParameters = new Hashtable();
		hParameters.put("Id", lHDDId.toString());

		if (agent.PerformAction("OSDDeleteDisk", hParameters)) {
			int nReturnValue = agent.GetLatestResult();
			// A nonzero agent result becomes a localized key. For example, result 5 looks up
			// "_ERRORCODE_5_". A failed PerformAction shows nothing.
			if (nReturnValue != 0) {
				OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_" + nReturnValue + "_"), OptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Edit properties of the disk
	 */
	private void ShowProperties() {
		Vector vSelRows = childrenTable.GetSelectedRows();
		if ((vSelRows != null) && (vSelRows.size() == 1)) {

			Integer nSelRow = ((Integer) vSelRows.elementAt(0));
			Integer lDiskId = (Integer)(colId.GetAt(nSelRow));
			// The disk must be locked before it is edited. If locking fails, no popup opens and no
			// reload happens.
			if (OSDTools.ModifyDisk(consoleNodeServices, agent, lDiskId))  { 
				OSDDiskEditPopup diskPopup = new OSDDiskEditPopup(consoleNodeServices, DefaultFontPB,agent ,WidgetLocale.Lookup("_OSDW_SELECT_EDITDISK_"),lDiskId.intValue(),"");
				// Data is saved before the popup is shown so that a cancel can restore it.
				diskPopup.saveData();    // save data
				diskPopup.setVisible(true);
				
				// When clicked on cancel ... restore old data
				if (diskPopup.isOkClicked() == false) {
					diskPopup.restoreData();
				}
				diskPopup=null;
				ReloadBaseTable();
			}
		}
	}

	public void ReloadBaseTable() {
		childrenTable.Reload();
	}

	/**
	 * Image in the tree
	 */
	public String GetNodeIconId() {
		return "osd/osdhdd.png";
	}

	/**
	 * Image in the tab
	 */
	public String GetHeaderIconId() {
		return "osd/osdhdd_l.png";
	}

	/**
	 * Child node are object; can't destroy from here
	 * 
	 * @return boolean
	 */
	public boolean CanDestroyNode() {
		// Child nodes are individual disk objects, and this list node itself cannot be destroyed.
		return false;
	}

	/**
	 * Global ListeObject
	 */
	private Vector vecObject = null;

	/**
	 * listing the disks
	 */
	private DataTableSorting childrenTable;
	
	/**
	 * the disk name
	 */
	private DataColumn colName;
	
	/**
	 * the disk Id
	 */
	private DataColumn colId;

	/**
	 * when listing from a builder
	 */
	private Integer iGroupId;
	
	/**
	 * when listing from a builder, project case
	 */
	private Integer iProjectId;

	/**
	 * the agent
	 */
	private com.velrania.console.utils.AgentXmlProxy agent;
	
	/**
	 * the font
	 */
	private Font DefaultFontPB = null;

	/**
	 * the console node services
	 */
	private ConsoleNodeServices consoleNodeServices;

	/**
	 * Action event "Create"
	 */
	private final static String EVENT_CREATE = "event_create";

	/**
	 * Action event "assign"
	 */
	private static final String EVENT_ASSIGN = "event_assign";

	/**
	 * Action event "Unassign"
	 */
	private final static String EVENT_UNASSIGN = "event_unassign";

	/**
	 * Action event "Duplicate"
	 */
	private final static String EVENT_DUPLICATE = "event_duplicate";

	/**
	 * Action event "Goto"
	 */
	private final static String EVENT_GOTO = "event_goto";
}
