/*
 * Shows the devices assigned to a parent object for patch scanning in a paged, auto-refreshing
 * table, and adds one child tree node per distinct device. FinishInitialisation sets the relation
 * and capability fields used later, builds an anonymous table and defines its columns. The table's
 * GetData sends the parent id, sort order and status filter to the agent proxy, and turns each
 * returned hashtable into one row whose value order matches the column order. Row actions are
 * enabled from the selection, row status and user capabilities; the scan command is handled here
 * and every other command goes to the superclass.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.PatchManagementTools;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Registered as the listener for its own actions and for the table's row actions, so every command
 * ends up in actionPerformed below.
 */
public class AssignedDeviceForPatchScanningCN extends AssignedDeviceCN implements ActionListener
{
  /**
   * Command string shared by the tree-menu scan action and the table scan action; actionPerformed
   * matches on it.
   */
  public static final	String	EVENT_SCAN_DEVICE 		= "event_scan_device";

	/**
	 * The node name is the localized patch-scanning label; the fields are set again after super,
	 * so they hold these arguments whatever the superclass constructor stores.
	 */
	public AssignedDeviceForPatchScanningCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType)
	{
		super(consoleNodeServices, strParent, iParentId, strObjectType, WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGDEVICES_"));
		this.consoleNodeServices = consoleNodeServices;
		this.strParent = strParent;
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
	}

	public String GetOnlineHelpID()
	{
		return "patch/con_scanneddevices";
	}


	/**
	 * Starts from the superclass actions and uses an empty vector when that returns null, so the
	 * add cannot fail; the scan action is added only in the tree misc zone.
	 */
	public Vector GetActionLayer(int eAgentTabLayer)
	{
		Vector vecActions;

		vecActions = super.GetActionLayer(eAgentTabLayer);
		if (vecActions == null)
			vecActions = new Vector();

		if (eAgentTabLayer == DynamicActions.ZONE_JTREE_MISC)
			vecActions.add(new ActionItem("_ACTION_SCAN_DEVICE_", "_TOOLTIP_SCAN_DEVICE_", "patchmanagement/scan_device.png", EVENT_SCAN_DEVICE, this, 1));

		return vecActions;
	}

	/**
	 * Must run before the table is shown, because GetData, the row actions and CanEditSelection
	 * read the fields set here.
	 */
	public void FinishInitialisation()
	{	
	  // Keeps a reference to the node so the anonymous ActionItems register the node, not the
	  // table, as their listener.
	  AssignedDeviceForPatchScanningCN		self = this;

		GetConsole().GetAgentProxy();

    // GetData sends strRelationDevice to the server, and CanEditSelection checks
    // strScheduleCapability.
    fIsOpRule	= true;
		strRelationDevice = Handler.DB_RELATION_PATCHSCANNINGDEVICE;
		strCapability = Handler.DB_CAPABILITY_OPRULEASSIGN;
		strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;

		tableDevice = new ConsolePaneDataTable(null, GetConsole(), "PersistencyScanDeviceAssigned", true)
		{
	  	// Row actions exist only in the table misc zone; any other zone gets an empty vector.
	  	public Vector GetActionLayer(int eAgentTabLayer)
      {
	    	Vector	vec;
	    	
	    	if (eAgentTabLayer != DynamicActions.ZONE_TABLE_MISC)
	    		return new Vector();
	    	
	    	vec = new Vector();

        // Unassign is enabled only when at least one row is selected and the user holds the assign
        // capability.
        vec.add(new ActionItem("_ACTION_UNASSIGN_SCAN_DEVICE_", "_TOOLTIP_UNASSIGN_SCAN_DEVICE_", "patchmanagement/uassign_scan_device.png", "event_unassign_device", self, 2)
      	{
      		public void SetEnabledAccordingToSelection(ListSelectionModel selModel,	int iSelectedIndex, int cItemSelected)
      		{
      		  Vector                      	vecSelectedRows;
						
      		  vecSelectedRows = tableDevice.GetSelectedRows();
      			if (vecSelectedRows !=  null && vecSelectedRows.size() > 0)
      				setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN));
      			else
      				setEnabled(false);
      		}
      	});
	
	      // Scan ignores the selection and depends only on the assign capability.
	      vec.add(new ActionItem("_ACTION_SCAN_DEVICE_", "_TOOLTIP_SCAN_DEVICE_", "patchmanagement/scan_device.png", EVENT_SCAN_DEVICE, self, 1)
      	{
      		public void SetEnabledAccordingToSelection(ListSelectionModel selModel,	int iSelectedIndex, int cItemSelected)
      		{
      			setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN));
      		}
      	});
	
	      // The status column holds localized text, so it is compared with the looked-up
	      // cancelling label. fOnlyPaused ends true only if at least one row is selected and none
	      // is cancelling; for example, paused then cancelling breaks out with false, and an empty
	      // selection leaves it false.
	      vec.add(new ActionItem("_ACTION_ACTIVATE_SCAN_DEVICE_", "_TOOLTIP_ACTIVATE_SCAN_DEVICE_", "menus/activate.png", "event_activate_oprule", self, 2)
      	{
      		public void SetEnabledAccordingToSelection(ListSelectionModel selModel,	int iSelectedIndex, int cItemSelected)
      		{
      		  Vector                      	vecSelectedRows;
      		  Integer												rowId;
						boolean                       fOnlyPaused = false;
						int 							          i;
	
						this.setEnabled(false);
						vecSelectedRows = tableDevice.GetSelectedRows();
		
						// Enabled only if no selected row is being cancelled
						for (i = 0; i < vecSelectedRows.size(); i++)
						{
				    	rowId = (Integer)vecSelectedRows.elementAt(i);
					  	if (((String)colStatus.GetAt(rowId)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING)))
					    {
					    	fOnlyPaused = false;
					    	break;
					    }
					    else
					    {
					    	fOnlyPaused = true;
					    }
					  }
	
			      this.setEnabled(fOnlyPaused && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE));
      		}
      	});
	
				// Uses the same enabling rule as activate: some rows selected, none cancelling,
				// plus the schedule capability.
				vec.add(new ActionItem("_ACTION_REASSIGN_SCAN_DEVICE_", "_TOOLTIP_REASSIGN_SCAN_DEVICE_", "menus/evaluate.png", "event_reassign_oprule", self, 2)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,	int iSelectedIndex, int cItemSelected)
      		{
           	Vector                      	vecSelectedRows;
           	Integer												rowId;
						boolean                       fOnlyPaused = false;
						int 							          i;

						this.setEnabled(false);
						vecSelectedRows = tableDevice.GetSelectedRows();

						// Enabled only if no selected row is being cancelled
						for (i = 0; i < vecSelectedRows.size(); i++)
						{
				    	rowId = (Integer)vecSelectedRows.elementAt(i);
					  	if (((String)colStatus.GetAt(rowId)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING)))
					    {
					    	fOnlyPaused = false;
					    	break;
					    }
					    else
					    {
					    	fOnlyPaused = true;
					    }
					  }

		      this.setEnabled(fOnlyPaused && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE));
      		}
				});
		
			  return vec;
	    }		

	    // Child nodes and rows are cleared first because GetData adds child nodes again; without
	    // this, every reload would duplicate them. Without device-read capability, only the
	    // superclass reload runs and the table stays empty.
	    public void Reload()
      {			  
				AssignedDeviceForPatchScanningCN.this.RemoveAllChildNode();
		    RemoveAllRows();

				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD))
					super.Reload();
				else
				{
			    // Loads only the current page, starting at the current base row, with the hidden
			    // detail columns filled.
			    AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
					super.Reload();
				}
			}

			// Returns an empty vector when no status filters exist or the proxy action fails.
			// Otherwise it fills the paging total, builds one row per returned record and adds
			// child nodes as a side effect.
			public Vector GetData(Integer iOffset, Integer iCount, boolean fWithDetails)
			{
  		  String			            	strStatusFilter;
	  	  String                    	strSortAttr;
  		  Hashtable                     params;
  		  Vector			                	vecDatas, vecData;
  		  Vector			                	vecValues, vecSchedule;
  		  Integer												iTotalLineCount;
  		  Vector			                	vecObj, vecErr;
	  		Hashtable 										htData, htObj;
  			AgentXmlProxy	              	proxy;

  			Integer	          						iDeviceId;
				Integer												iScheduleDetailId;
				Integer												iAssignId;
				Integer												iAffectedCount;
				String 												strDeviceName;
				String  											strGroupName;
				String  											strNetworkName;
  			String 												strIPAddr;
				String  											strIcon;
  		  String												strAssignStatus;
  		  String												strAssignTime;
  		  String 												strCreateTime;
				Integer												iAssignActivated;
  		  Integer												iAssignStart;
  		  Vector<Integer> 							vecDeviceId;
  		  
  		  
  		  vecDatas = new Vector();
  		  proxy = GetConsole().GetAgentProxy();
  			params = new Hashtable();
  			params.put(Handler.DB_PARAM_OBJECTID, iParentId);

				if (vecStatusFilter != null && vecStatusFilter.size() != 0)
				{
				  // The current view mode picks the filter. An empty filter leaves the sort name
				  // alone; for example, sort name N with filter F gives "N,F".
				  strStatusFilter =  (String)vecStatusFilter.elementAt(iStatusViewMode);

				  if (strStatusFilter.length() == 0)
					  strSortAttr = tableDevice.GetSortingInternalName();
				  else
				    strSortAttr = tableDevice.GetSortingInternalName() + "," + strStatusFilter;

				  params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
				  params.put(Handler.DB_PARAM_RELNAME, strRelationDevice);
				  params.put("SortAttr", strSortAttr);
				  params.put("SortOrder", GetSortingOrder());
				  params.put("Offset", iOffset);
		      params.put("Count", iCount);

				  if (proxy.PerformAction("V64DbPatchManagementPremiumGetPatchScanningObjects", params))
				  {
				  	// The first element of Total sets the table's total line count, which paging
				  	// uses for the page range.
				  	vecObj = proxy.GetFieldAsVector("Total");
  	      	if (vecObj != null)
  	      	{
  	      		iTotalLineCount = (Integer)vecObj.elementAt(0);
  	      		tableDevice.SetTotalLineCount(iTotalLineCount);
  	      	}

						vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vecValues != null)
					  {
						  // Tracks the device ids already given a child node during this call.
						  vecDeviceId = new Vector<Integer>();
						
							for (int i = 0; i < vecValues.size(); i++)
							{
								htData = (Hashtable)vecValues.elementAt(i);
								
								iAssignId = (Integer)htData.get(Handler.DB_PARAM_ASSIGNID);
								iDeviceId = (Integer)htData.get(Handler.DB_PARAM_OBJECTID);
								strDeviceName = (String)htData.get(Handler.DB_PARAM_OBJECTNAME);
								strNetworkName = (String)htData.get(Handler.DB_PARAM_NETWORKNAME);
								strIPAddr = (String)htData.get(Handler.DB_PARAM_IPADDRESS);
								strGroupName = (String)htData.get(Handler.DB_PARAM_GROUPNAME);
								strAssignStatus = (String)htData.get(Handler.DB_PARAM_STATUS);
								iScheduleDetailId = (Integer)htData.get(Handler.DB_PARAM_SCHEDULEID);
								strIcon = (String)htData.get(Handler.DB_PARAM_OBJECTSMALLICON);
								strAssignTime = (String)htData.get(Handler.DB_PARAM_LASTSTATUSUPDATE);
								// The server's timestamp is reformatted for the console before
								// display.
								strAssignTime = DateTools.FormatAs(strAssignTime, GetConsole());
								htObj = (Hashtable)htData.get(Handler.DB_PARAM_OBJATTRS);
								iAssignStart = (Integer) htData.get (Handler.DB_PARAM_ASSIGNMENTENABLETIME);
								iAssignActivated = (Integer) htData.get (Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
								strCreateTime = (String)htData.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
								iAffectedCount = (Integer) htData.get(Handler.DB_PARAM_AFFECTEDCOUNT);
									
								
								// The activation flag and enable time are both unboxed, so each
								// record must carry them. An inactive assignment shows as
								// deactivated whatever its server status is.
								if (iAssignActivated.intValue() == 0)
									strAssignStatus = Handler.STATUS_DESACTIVATED;
	
					  	 	// Value order must match the columns added in FinishInitialisation:
					  	 	// eight plain values, the assignment activation, then the three
					  	 	// schedule strings for activation, schedule and termination.
					  	 	vecData = new Vector();
						  	vecData.add(strDeviceName);         // Name
						  	vecData.add(strGroupName);        // Group
								vecData.add(strNetworkName);
					  	 	vecData.add(WidgetLocale.Lookup(strAssignStatus));        // Status
								vecData.add(strAssignTime);
								vecData.add(DateTools.FormatAs(strCreateTime, GetConsole()));
								vecData.add(strIPAddr);
								vecData.add(iAffectedCount);
								
								// Passes 3 to the translator when an enable time is set and 1 when
								// it is zero.
								if (iAssignStart.intValue() != 0)
									vecData.add(ScheduleTools.TranslateAssignActivation(new Integer(3), iAssignStart, consoleNodeServices));
				    		else
									vecData.add(ScheduleTools.TranslateAssignActivation(new Integer(1), iAssignStart, consoleNodeServices));
									
								// The period vectors are initialised again before each schedule is
								// translated; the result must hold at least three strings.
								ScheduleTools.InitPeriodVectors();
								 
								vecSchedule = ScheduleTools.TranslateSchedule(htObj, consoleNodeServices);
	
								vecData.add((String)vecSchedule.elementAt(0));
							  vecData.add((String)vecSchedule.elementAt(1));
							  vecData.add((String)vecSchedule.elementAt(2));
								 	
		
		   	  	// These four values fill the hidden columns, in the order schedule id, device id,
		   	  	// assignment id, icon, which the row getters below read.
		   	  	if (fWithDetails)
		   	  	{
							  vecData.add(iScheduleDetailId); 
							  vecData.add(iDeviceId);
							  vecData.add(iAssignId);	
							  vecData.add(strIcon);
		   	  	}
	
							vecDatas.add(vecData); 
							
							 // For device hierarchy
							if (vecDeviceId.indexOf(iDeviceId) == -1)
							{
								vecDeviceId.add(iDeviceId);
								AssignedDeviceForPatchScanningCN.this.AddChildNode(new OneAssignedDeviceForPatchScanningCN(GetConsole(), strDeviceName, iDeviceId, strIcon));
							}			
					  }
					}
					  
					  // The license error check runs only on the first load after fNodeSelected is
					  // cleared, using the first entry of the errors field.
					  if (fNodeSelected == false)
					  {
					  	fNodeSelected = true;
					  	vecErr = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
  						if (vecErr != null)
  							CheckLicensesRights.CheckLicenseCount((Hashtable)vecErr.elementAt(0));
  					}
				  }
				}
				
  		  return vecDatas;
			}

			// The row's object is the assignment, while navigation goes to the device through
			// GetRowObjectToGoId.
			public Integer GetRowObjectId(int iRow)
			{
    		return (Integer)colAssignId.GetAt(iRow);
    	}

			public Integer GetRowObjectToGoId(int iRow)
			{
    		return (Integer)colDeviceId.GetAt(iRow);
    	}

			public String GetRowObjectType(int iRow)
			{
			  // Every row reports the same assignment object type, whatever device it shows.
			  return Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS;
			}

			public String GetRowObjectName(int iRow)
			{
				return (String)colDevice.GetAt(iRow);
			}

			public ImageIcon GetRowIcon(int iRow)
			{
    		return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}

			// Column 0 shows the device icon and the status column shows an icon chosen by
			// comparing its localized text. An empty status shows no icon, an unrecognised status
			// falls back to the processing icon, and any other column shows none.
			public ImageIcon GetRowIcon(int iRow, int iCol)
			{
			  ImageIcon                   	icon = new ImageIcon();
				String												strStatus;
				
				if (iCol == 0)
					icon = GetRowIcon(iRow);
				else if (GetModelColumnName(iCol).equals(colStatus.GetLabel()))
				{
					strStatus =  (String)colStatus.GetAt(iRow);
					if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANPAUSED)))
						icon = IconTable.LoadImageIcon("or/status_initial.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANCOMPLETED)))
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANREQUESTED)))
						icon = IconTable.LoadImageIcon("or/status_desactivate.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS)))
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING)))
						icon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE)))
						icon = IconTable.LoadImageIcon("or/status_outofdate.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANFAILED)))
						icon = IconTable.LoadImageIcon("or/status_failure.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANDEFERRED)))
						icon = IconTable.LoadImageIcon("or/status_deferred.gif");
					else if (strStatus.length() == 0)
						icon = null;
					else
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
				}
				else
				  icon = null;

		    return icon;
			}

      // Rows cannot be deleted or searched here; unassigning goes through the unassign action
      // instead.
      public boolean CanDestroySelection()
      {
    		return false;
    	}

      public boolean CanSearch() 
			{
        return false;
			}
			
      public boolean CanEditSelection()
      {
      	// Editing depends on the schedule capability set in FinishInitialisation.
      	return CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability);
      }
      
		  public String GetOnlineHelpID()
      {
    		return "patch/con_scanneddevices_assdevs";
      }
      
      public void PropertiesInvoked()
      {
      	// Properties are handled by the inherited table-properties routine.
      	TableDevicePropertiesInvoked();
      }

      public void RowDoubleClicked(int iRow)
      {
      	// Selects the child node named after the device; GetData created that node when it loaded
      	// the row.
      	GetConsole().SelectChildOfCurrent(colDevice.GetAt(iRow).toString());
      }

 		};

		// Auto-refresh calls Reload again, which rebuilds both the rows and the child nodes.
		tableDevice.SetIsAutoRefresh(true);
		tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
		tableDevice.SetVisibilityOfColumnControl(true);

		// Column order must match the value order built in GetData; the second argument is each
		// column's internal name.
		colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
		colDeviceInheritedFromGroup = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"), Handler.DB_PARAM_GROUPNAME);
		tableDevice.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_NETWORKNAME), Handler.DB_PARAM_NETWORKNAME);
		colStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_SCAN_STATUS_"), Handler.DB_PARAM_STATUS);
		tableDevice.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"), Handler.DB_PARAM_LASTSTATUSUPDATE);
		colCreateTime = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
		tableDevice.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_IPADDRESS), Handler.DB_PARAM_IPADDRESS);
		colAffectedCount = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_CRITICALAFFECTEDCOUNT_"), Handler.DB_PARAM_AFFECTEDCOUNT);
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_ASSIGNMENTENABLETIME);
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"), Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
		colSchedule = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"), "FrequencySeconds");
		tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
		// The hidden columns are filled only when GetData is called with details, and the row
		// getters read from them.
		colScheduleId = tableDevice.AddHiddenColumn("");
		colDeviceId = tableDevice.AddHiddenColumn("");
		colAssignId = tableDevice.AddHiddenColumn("");
		colIcon = tableDevice.AddHiddenColumn("");

		// Paging is set up after all columns are defined, before the filters and the pane are
		// added.
		tableDevice.SetupPaging();

  	AddFilters(tableDevice);

		SetViewModeBalloonTip("_MISC_VIEWMODE_PM_SCAN_DEV_");

		// The table becomes the pane at index 0, followed by the charts.
		AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);
		AddChartsToPane();
	}

  /**
   * The scan command starts a patch-scanning assignment through the tools class; unassign,
   * activate and reassign commands fall through to the superclass.
   */
  public void actionPerformed(ActionEvent event)
 	{		
  	GetConsole().GetAgentProxy();
				
		if (event.getActionCommand().equals(EVENT_SCAN_DEVICE))
		{
  		PatchManagementTools.AssignmentToPatchScanning(consoleNodeServices, EVENT_SCAN_DEVICE);
		}
  	else
  		super.actionPerformed(event);
  }

	public String GetEntryName()
	{
		String		strModel;

		// The entry name is the text of this node's parent in the tree, not this node's own name.
		strModel = GetJTreeNode().getParent().toString();

		return strModel;
	}

}
