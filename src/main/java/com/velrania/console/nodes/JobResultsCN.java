/*
 * Console tree node that lists the devices found by one scan job, identified by iJobId, in two
 * paged tables: online targets and offline targets. Both tables fetch their pages through the
 * agent proxy action DB_ACTNAME_GETDEVICEWITHVMINV and differ only in the Vitality parameter and
 * in which columns they fill. FinishInitialisation must run first, because it reads the rights
 * flags and builds the actions, tables and column handles that the selection delegates and
 * actionPerformed rely on. The online table offers clean, merge and rollout-wizard actions, which
 * actionPerformed handles by their event strings before reloading the online table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.RolloutWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RolloutTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class JobResultsCN extends ConsoleNode 
{
	// private data
	private Integer		iJobId;
	
	//onlineTargets data
	private ConsolePaneDataTable	tableOnLineTargets;
	/**
	 * Handles into the online table; colName, colID, colIcon, colTopology and colOS read the row
	 * vectors built by its GetData, whose element order matches the column order added in
	 * FinishInitialisation.
	 */
	private DataColumn				colName;
	private DataColumn				colID;
	private DataColumn				colIcon;
	private DataColumn				colTopology;
	private DataColumn				colOS;
	
	//offlineTargets
	private ConsolePaneDataTable	tableOffLineTargets;
	
	// actions
	public static final String EVENT_CLEAN	= "event_clean";
	/**
	 * Event strings double as action commands, so actionPerformed dispatches on them.
	 */
	public static final String EVENT_MERGE	= "event_merge";
	private ActionItem			actionClean;
	private ActionItem 			actionMerge;
	
	public static final String EVENT_ROLLOUTPUSH_WIZARD 			= "event_rolloutpush_wizard";
	private ActionItem actionPushWizard;
	

	// constructor
	public JobResultsCN(ConsoleNodeServices services, Integer jobId)
	{
		// Call superclass 
		super(WidgetLocale.Lookup("_NODENAME_LASTSCANRESULTS_"), services, false);
		// Job whose results are listed; it is sent as the object id of every fetch and passed to
		// each child device node.
		iJobId	= jobId;
	
	}

 	// override
	public Vector GetActionLayer(int layer)
	{ 	
		return super.GetActionLayer(layer);
	}
	public void NodeDeselected()
	{
		// Resetting the flag lets the license check in the online GetData run again the next time
		// the node is selected.
		fNodeSelected = false;
		super.NodeDeselected();
	}
	public void FinishInitialisation() 
	{
		// Rights are read only here, so the enable delegates and actions work from these cached
		// flags.
		fManage=CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_VULNERABILITYMANAGE);
		fRolloutExecute=CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_ROLLOUTEXECUTE);
		// link the actions
		actionClean = new ActionItem(
			"_ACTION_CLEANVMINV_", "_TOOLTIP_CLEANVMINV_",
			"vulnerabilitymanagement/trash.gif", EVENT_CLEAN, this, 2)
		{
			// selection change delegate
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) 
			{ 
				// disabled by default, enabled when something is selected and the user may manage
				setEnabled(false);
				// For example, three selected rows and manage right give enabled; zero rows, or no
				// manage right, keep it disabled.
				if (fManage && cItemSelected > 0)
				{
					setEnabled(true);
				}
			}
		};	
		actionMerge = new ActionItem(
			"_ACTION_MERGEDEVICE_", "_TOOLTIP_MERGEDEVICE_",
			"vulnerabilitymanagement/merge.png", EVENT_MERGE, this, 2)
		{
			// selection change delegate
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) 
			{ 
				setEnabled(false);	// default operation 				
			 	// Reads the selection from the table itself rather than cItemSelected, and merge
			 	// is offered only for exactly one row.
			 	Vector selectList	= tableOnLineTargets.GetSelectedRows();
				if (selectList.size() == 1)
				{
					int	row = ((Integer)selectList.elementAt(0)).intValue();
					String topologyType=(String)colTopology.GetAt(row);
					boolean fSelObjAdmin = ObjectTools.CheckAdminAccess((Integer)colID.GetAt(row), Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE);
					// Besides write access to the device and the manage right, the row's hidden
					// topology must be the scanned device type.
					if (fSelObjAdmin&&fManage&&topologyType.equals("_DB_DEVTYPE_SCANNED_"))
					{
						setEnabled(true);
					}
				}
			}
		};	
		
		//vm rollout action
		actionPushWizard = new ActionItem(
				"_ACTION_ROLLOUT_PUSH_WIZARD_", "_TOOLTIP_ROLLOUT_PUSH_WIZARD_",
				"rollout/rollout_createwizard.gif", EVENT_ROLLOUTPUSH_WIZARD, this, 1)
			{
				// selection change delegate
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) 
				{ 
					// disabled by default; a single selected row must be a scanned device
					setEnabled(false);
					
					// With the rollout right, several selected rows enable the wizard whatever
					// their topology; a single row enables it only when it is a scanned device, so
					// one non-scanned row disables it.
					if(tableOnLineTargets.GetSelectedRowCount() > 0 && fRolloutExecute)
					{
						setEnabled(fRolloutExecute);
						if(tableOnLineTargets.GetSelectedRowCount()==1)
						{
							int row=((Integer)tableOnLineTargets.GetSelectedRows().elementAt(0)).intValue();
							String topoType=(String)colTopology.GetAt(row);
							if(topoType.equals("_DB_DEVTYPE_SCANNED_"))
							{
								setEnabled(true);
							}
							else
							{
								setEnabled(false);
							}
						}
					}
				}
			};
		tableOnLineTargets	= new ConsolePaneDataTable(null,GetConsole(),"Persistency.TargetList",true)
		{
			// Child nodes are added by GetData under the device name, so the double-clicked row's
			// name selects its matching child node.
			public void RowDoubleClicked(int index)	
			{
				// handle as a navigation request
				GetConsole().SelectChildOfCurrent(colName.GetAt(index).toString());
			}
			// Destroy, cut and copy are refused here; removal goes through the clean action
			// instead.
			public boolean CanDestroySelection()	{ return false; }
				public boolean	CanCutSelection()		{ return false; }
				public boolean	CanCopySelection()		{ return false; }
			public Vector GetActionLayer(int layer)
			{
				Vector actLayer = new Vector();
				// Only the misc table zone gets the three actions; any other layer gets an empty
				// vector.
				if (layer == DynamicActions.ZONE_TABLE_MISC)
				{
					actLayer.add(actionClean);
					actLayer.add(actionMerge);
					actLayer.add(actionPushWizard);
				}
				return actLayer;
			}
			public void  Reload()		
			{
				// Child nodes must be cleared too, because GetData with subNodes true adds one
				// child node per row, and a reload without this would duplicate them.
				RemoveAllRows();
				RemoveAllChildNode();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}
	        // Builds one page of rows, starting at startRow with at most pageSize entries, in the
	        // server's sort order taken from the table's current sorting column and direction.
	        public Vector GetData(Integer startRow, Integer pageSize, boolean subNodes)
			{
				AgentXmlProxy	mgr		= GetConsole().GetAgentProxy();			
				Vector			retval	= new Vector();
				Vector			entries;
				Hashtable 		params	= new Hashtable();
				params.put(Handler.DB_PARAM_OBJECTID, iJobId);
				// Vitality 1 asks for the online devices of the job; the offline table sends 0.
				params.put("Vitality", new Integer(1));
				params.put("SortAttr", GetSortingInternalName());
				params.put("SortOrder", GetSortingOrder());
				params.put("Offset", startRow);
				params.put("Count", pageSize);
				if (mgr.PerformAction(Handler.DB_ACTNAME_GETDEVICEWITHVMINV, params))
				{
					// The first element of Total is the full row count used for paging, not just
					// this page's size.
					entries = mgr.GetFieldAsVector("Total");
					if (entries != null)
					{
						SetTotalLineCount((Integer)entries.elementAt(0)); 
					}
					entries	= mgr.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (entries != null)
					{
						for (int i=0; i<entries.size(); i++)
						{
							Hashtable 	entry 		= (Hashtable)entries.elementAt(i);
							String		name		= (String)entry.get(Handler.DB_PARAM_OBJECTNAME);
							Integer		id			= (Integer)entry.get(Handler.DB_PARAM_OBJECTID);

							String		topologyType= (String)entry.get("TopologyType");
							String		actualOS = (String)entry.get(Handler.DB_PARAM_OPERATINGSYSTEM);
							// Visible cells are name, IP address, localized topology and localized
							// OS, in that order.
							Vector		v			= new Vector();
							
							v.add(name);
							v.add((String)entry.get(Handler.DB_PARAM_IPADDRESS));
							String topoTypeName=WidgetLocale.Lookup(topologyType);
							v.add(topoTypeName);
							v.add(WidgetLocale.Lookup(actualOS));
							// The hidden id, icon and raw topology cells are added only with
							// subNodes; without it a row has just the four visible cells, and the
							// hidden-column getters would have nothing to read.
							if (subNodes)
							{  
								//id
								v.add(id);
								String iconName=(String)entry.get(Handler.DB_PARAM_OBJECTSMALLICON);
								v.add(iconName);
								
								// The raw, unlocalized topology key is kept so checks can compare
								// it with the scanned device type.
								v.add(topologyType);
							
								// add the children
								Hashtable nodeProps = new Hashtable();
								nodeProps.put(Handler.DB_ATTRNAME_GENERAL_NAME, name);
								nodeProps.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, (String)entry.get(Handler.DB_PARAM_OBJECTSMALLICON));
								nodeProps.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, (String)entry.get(Handler.DB_PARAM_OBJECTLARGEICON));
								// Each device becomes a child tree node tied to this job, keyed by
								// its object id.
								AddChildNode(new OneScannedDeviceCN(name, GetConsole(), iJobId), id, nodeProps);
							}
							retval.add(v);
						}
					}
				}
				
				// Errors are read even when PerformAction failed.
				Vector errors = mgr.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
				
				// check the licence count only once per selection, when adding nodes and errors were returned
				if(!fNodeSelected&&errors!=null&&subNodes)
				{
					// Set before the check so that the license warning appears at most once per
					// selection; only the first error entry is passed on.
					fNodeSelected=true;
					// check the license count
					Hashtable errorDetail = (Hashtable)errors.elementAt(0);
					CheckLicensesRights.CheckLicenseCount(errorDetail);
				}	
				
				params	= null;
				return retval;
			}
			public ImageIcon GetRowIcon(int rowIndex)
			{
				// The icon name comes from the hidden icon column filled in GetData.
				String icon=(String)colIcon.GetAt(rowIndex);
				return IconTable.LoadImageIcon(icon);
			}
			// Editing is enabled only so the properties command is available.
			public boolean	CanEditSelection()		{ return true; } //enable properties
			public boolean	CanPaste()				{ return false; }
			public void 	PropertiesInvoked()
			{
				Vector	selRows	= GetSelectedRows();						
				if (selRows.size() != 0)
				{
					// Properties open for the first selected row only, and only if the user has
					// write access to that device.
					Integer id		= GetRowObjectId((Integer)selRows.elementAt(0)); 

					boolean fSelObjAdmin = ObjectTools.CheckAdminAccess(id, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE);
					if (fSelObjAdmin)
					{
						DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_DEVICE, id, GetConsole(), true);
					}
				}
			}
			public String GetRowObjectType(int rowIndex)
			{
				return  Handler.OBJECTTYPE_DEVICE;
			}
			public Integer GetRowObjectId(int rowIndex)
			{
				return (Integer)colID.GetAt(rowIndex);
			}
			public String GetPatchedConfirmationString(String strInCase)
			{

				// The same confirmation key is returned whatever case string is passed in.
				return "_CLEAN_SCANNED_DEVICE_";
			}
			public String GetOnlineHelpID() 
			{ 
				return "vm/vm_con_commonviews_targets_online";
			}
		};
		
		
		// Column order must match the cell order in GetData, since cells are placed by position.
		colName=tableOnLineTargets.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_DEVICENAME);
		tableOnLineTargets.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"), Handler.DB_PARAM_IPADDRESS);
		tableOnLineTargets.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEVICE_TOPOLOGYTYPE_"),"TopologyType");
		colOS=tableOnLineTargets.AddColumn(WidgetLocale.Lookup("_COLNAME_OS_"), Handler.DB_PARAM_OPERATINGSYSTEM );
		
		// Hidden columns hold the id, icon name and raw topology, the last three cells of a row
		// built with subNodes.
		colID=tableOnLineTargets.AddHiddenColumn("");
		colIcon=tableOnLineTargets.AddHiddenColumn("");
		colTopology=tableOnLineTargets.AddHiddenColumn("");

		// add the view
		AddPane(tableOnLineTargets, "_TABNAME_ONLINETARGETS_");
		// Paging is set up after the columns and pane are in place.
		tableOnLineTargets.SetupPaging();
		
		// Offline table: no actions, no child nodes and a single name column.
		tableOffLineTargets	= new ConsolePaneDataTable(null,GetConsole(),"Persistency.TargetList",true)
		{
			public	boolean	CanEditSelection()		{ return false; }
			public boolean	CanPaste()				{ return false; }
			public Vector GetActionLayer(int layer)
			{
				// No actions are offered for offline devices.
				return null;
			}
			public void  Reload()		
			{
				// No child nodes are removed, since this GetData never adds any.
				RemoveAllRows();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}
	        public Vector GetData(Integer startRow, Integer pageSize, boolean subNodes)
			{
				AgentXmlProxy	mgr		= GetConsole().GetAgentProxy();			
				Vector			retval	= new Vector();
				Vector			entries;
				Hashtable 		params	= new Hashtable();
				params.put(Handler.DB_PARAM_OBJECTID, iJobId);
				// Vitality 0 selects the job's offline devices.
				params.put("Vitality", new Integer(0));
				params.put("SortAttr", GetSortingInternalName());
				params.put("SortOrder", GetSortingOrder());
				params.put("Offset", startRow);
				params.put("Count", pageSize);
				if (mgr.PerformAction(Handler.DB_ACTNAME_GETDEVICEWITHVMINV, params))
				{
					entries = mgr.GetFieldAsVector("Total");
					if (entries != null)
					{
						SetTotalLineCount((Integer)entries.elementAt(0)); 
					}
					entries	= mgr.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (entries != null)
					{
						for (int i=0; i<entries.size(); i++)
						{
							Hashtable 	entry 		= (Hashtable)entries.elementAt(i);
							String		name		= (String)entry.get(Handler.DB_PARAM_OBJECTNAME);
							// Only the name is kept, whatever the subNodes argument.
							Vector		v			= new Vector();
							v.add(name);
							
							
							retval.add(v);
						}
					}

				}
				

				params	= null;
				return retval;
			}
			public ImageIcon GetRowIcon(int rowIndex)
			{
				// Each offline row shows the same fixed icon.
				return IconTable.LoadImageIcon("device/scanned_red.png");
			}
			public String GetOnlineHelpID() 
			{ 
				return "vm/vm_con_commonviews_targets_offline";
			}
		};
		tableOffLineTargets.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_DEVICENAME);
		// add the view
		AddPane(tableOffLineTargets, "_TABNAME_OFFLINETARGETS_");
		tableOffLineTargets.SetupPaging();
		// The superclass is completed only after both panes exist.
		super.FinishInitialisation();
	}
	public void ReloadBaseTable()
	{
		// The tree path's expanded state is saved, and the path is expanded again after the reload
		// if it was expanded before.
		TreePath _path = new TreePath(GetJTreeNode().getPath());
		boolean fPathExpanded = GetJTree().isExpanded(_path);
		tableOnLineTargets.Reload();
		if (fPathExpanded)
			GetJTree().expandPath(_path);		
	}
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(EVENT_CLEAN))
		{
			
			// Nothing is cleaned if the user declines the destroy confirmation.
			if(!GetUserDestroyConfirm())
			{
				return;
			}
			int numNoRight = 0;
			int row;
			Vector	SelRows = tableOnLineTargets.GetSelectedRows();
			Vector ids		= new Vector();
			Vector cleanedList = new Vector();

			for (int i=0;i<SelRows.size();i++)
			{
				// Selected rows are split three ways: scanned devices the user may write are
				// destroyed outright, other writable devices only have their VM data cleaned, and
				// rows without write access are counted.
				row  			= ((Integer) SelRows.elementAt(i)).intValue();
				Integer objId 		= (Integer)colID.GetAt(row);
				String topologyType	=(String)colTopology.GetAt(row);
				boolean fSelObjAdmin = ObjectTools.CheckAdminAccess(objId, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE);
				if (fSelObjAdmin)
				{
					if(topologyType.equals("_DB_DEVTYPE_SCANNED_"))
					{
						ids.add(objId);
					}
					else
					{
						cleanedList.add(objId);
					}
				}else{numNoRight++;} 
			} //endfor
			if (ids.size()>0)
			{
				ObjectTools.DestroyObject(ids, Handler.OBJECTTYPE_DEVICE, GetConsole());
			}
			if(cleanedList.size()>0)
			{
				AgentXmlProxy	mgr		= GetConsole().GetAgentProxy();
				Hashtable params = new Hashtable();
				params.put(Handler.DB_PARAM_OBJECTID, cleanedList);
				// A failed clean is only printed to standard output; the table is still reloaded.
				if (mgr.PerformAction(Handler.DB_ACTNAME_INVENTORY_CLEANVMDATA, params))// cleanvmdata
				{	}
				else
				{	System.out.println("***** FAILED to clean VM Data. *****");	}
				params	= null;
			}
			tableOnLineTargets.Reload();
			// One error dialog covers every row skipped for lack of rights.
			if (numNoRight != 0)
			{
				// Assign right.
				OptionPane.ShowMessageDialog(
				   GetConsole(), 
				   WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				   WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
				   OptionPane.ERROR_MESSAGE);	
			}
		}
		else if (e.getActionCommand().equals(EVENT_MERGE))
		{
			Vector selRows = tableOnLineTargets.GetSelectedRows();
			// Merge uses the first selected row; its action is enabled only when exactly one row
			// is selected.
			int row = ((Integer)selRows.elementAt(0)).intValue();
			Integer objId 		= (Integer)colID.GetAt(row);
			ObjectTools.MergeScannedDevice(GetConsole(), objId);
			// reload the table
			tableOnLineTargets.Reload();
			
		}
		else if (e.getActionCommand().equals(EVENT_ROLLOUTPUSH_WIZARD))
		{
			Vector targets = new Vector();
			Vector OSArray = new Vector();
			Vector selected = tableOnLineTargets.GetSelectedRows();
			// This default is overwritten by each selected row's OS before it is used.
			String actualOS = Handler.OS_ROLLOUTWINX32;
			
			if (selected.size() > 0)
			{
				for (int i = 0; i < selected.size(); i++)
				{
					int selectedRow = ((Integer) selected.elementAt(i)).intValue();
					// colOS holds the localized OS name; duplicates are dropped, so three rows
					// sharing two systems give a two-entry list for RolloutTools.
					actualOS = (String) colOS.GetAt(selectedRow);
					targets.add((String) colName.GetAt(selectedRow));
					
					if (!OSArray.contains(actualOS))
					{
						OSArray.add(actualOS);
					}
				}
				
				String os = RolloutTools.GetRolloutOsName(OSArray);
				// The wizard opens with the selected device names as targets and the install
				// rollout type.
				RolloutWizardPopup rwp = new RolloutWizardPopup(GetConsole(), targets, os, Handler.ROLLOUT_TYPE_INSTALL, false);
				rwp.setVisible(true);
				rwp = null;
			}
		}
		else
		{
			// Unrecognised commands go to the superclass handler.
			super.actionPerformed(e);
		}
	}
	public String GetOnlineHelpID() 
	{ 
		return "vm/vm_con_individual_scanner_scan_lastresults";
	}
	// icon
	public String GetNodeIconId()		{ return "vulnerabilitymanagement/jobresults.png"; }
	public String GetHeaderIconId()		{ return "vulnerabilitymanagement/jobresults_l.png"; }

	public String GetObjectType()
	{
		// An empty object type is returned for this node.
		return "";
	}
	/**
	 * Set in FinishInitialisation from the vulnerability manage capability; it gates clean and
	 * merge.
	 */
	private boolean fManage=false;
	/**
	 * Set in FinishInitialisation from the rollout execute capability; it gates the push wizard.
	 */
	private boolean fRolloutExecute = false;
	/**
	 * True once the license check has run for the current selection; NodeDeselected clears it.
	 */
	private boolean fNodeSelected=false;
}
