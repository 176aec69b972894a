/*
 * Shows the devices of a group assigned to an operational rule as a paged table pane and as bar
 * and pie chart panes, and lets the user act on the selected device assignments. The constructor
 * builds the action items. FinishInitialisation must then run to create the table, its columns,
 * the status filter combo and the two charts. The table's GetData and this node's GetValues both
 * query the agent proxy with the object id. The combo index in iStatusViewMode selects an extra
 * sort attribute from vecStatusFilter. actionPerformed dispatches each toolbar or menu command,
 * then reloads the table where the command changed assignment data.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.LogFileEditPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SupportToolsParamsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Console node showing the devices of a group assigned to an operational rule.
 * 
 */

public class OneAssignedGroupCN extends ConsoleNodeAssign implements ActionListener { 
    
	/**
	 * Capability checked before properties, advertise and re-evaluation-style edits; the
	 * constructor sets it to the operational-rule assign capability.
	 */
	protected String strCapability;
	/**
	 * Capability checked before activate, reassign and schedule editing; the constructor sets it
	 * to the operational-rule schedule capability.
	 */
	protected String strScheduleCapability;
	/**
	 * Id of the group-assignment object; it is sent as the object id of every related-objects
	 * query and returned by GetObjectId.
	 */
	protected Integer iObjectId;
	/**
	 * Rule id; it is sent only in the dependent-assignment check inside ActivateOpRule.
	 */
	protected Integer iOpRuleId;
	protected String strObjectType;
	/**
	 * Group id copied from the first element of each GetData response; remove uses it as the group
	 * whose direct membership is destroyed, so removal relies on the table having loaded at least
	 * once.
	 */
	protected Integer iGroupId;
	/**
	 * Compared with the "_NODENAME_PATCHSCANNING_" key throughout to switch between the eight
	 * patch-scanning statuses and the ten general assignment statuses.
	 */
	protected String strOpRuleName;
	/**
	 * Same services object passed to the superclass; used for the chart agent proxy, schedule text
	 * translation and information dialogs.
	 */
	protected ConsoleNodeServices consoleNodeServices;
	
	/**
	 * Creates a new OneAssignedGroupCN instance.
	 * 
	 * @param asServices
	 * @param asDfltFont
	 * @param asObjectId
	 * @param objectType
	 * @param asopRuleId
	 * @param strOPRuleName 
	 */
	public OneAssignedGroupCN( ConsoleNodeServices asServices, 
								String asDfltFont,
								Integer asObjectId,
								String objectType,
								Integer asopRuleId, 
								String strOPRuleName 
								)
	{
		// The superclass receives the font and services with a false flag; the services are also
		// kept locally because several inner classes use them directly.
		super(asDfltFont, asServices, false);

		consoleNodeServices = asServices;
		iObjectId = asObjectId;
		iOpRuleId = asopRuleId;
		strObjectType = objectType;
		strOpRuleName = strOPRuleName;
		
		// Remove has no selection override and is bound to the Delete key with no modifiers; its
		// handler checks the populate-group right and asks for confirmation.
		actionRemove = new ActionItem("_ACTION_REMOVE_","_TOOLTIP_REMOVE_", "menus/remove.gif", EVENT_REMOVE, this, 2, KeyEvent.VK_DELETE, 0);
		// Activate is enabled only when at least one row is selected and no selected row shows the
		// impossible-sending status. For example, selecting rows with statuses sent and
		// impossible-sending disables it; an empty selection leaves it disabled.
		actionAssign = new ActionItem("_ACTION_ACTIVATE_OPRULE_","_TOOLTIP_ACTIVATE_OPRULE_", "menus/activate.png", EVENT_ACTIVATE_OPRULE, this, 2)
		{
			public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
			{
				int selRow;
				boolean fVisible = false;
				setEnabled( false );
				// The status column holds the looked-up display text, so each comparison looks up
				// the status key first rather than comparing raw keys.
				Vector vecRows = tableDevice.GetSelectedRows();
				for ( int iNum = 0; iNum < vecRows.size(); iNum++ )
				{
					selRow =  ((Integer)vecRows.elementAt(iNum)).intValue();
					if ( ((String)colStatus.GetAt(selRow)).equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)) )
					{
						fVisible = false;
						break;
					}else 
						fVisible = true;
				}
				setEnabled( fVisible );
			}
		};
		// Reassign is disabled if any selected row is impossible-sending or in any of the three
		// unassigned statuses (waiting, sent, ok); otherwise a non-empty selection enables it.
		actionReAssign = new ActionItem("_ACTION_REASSIGN_OPRULE_","_TOOLTIP_REASSIGN_OPRULE_", "menus/evaluate.png", EVENT_REASSIGN_OPRULE, this, 2)
		{
			public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
			{
				int selRow;
				String str;
				setEnabled( false );
				boolean fVisible = false; 
				Vector vecRows = tableDevice.GetSelectedRows();
				for ( int iNum = 0; iNum < vecRows.size(); iNum++ )
				{
					selRow =  ((Integer)vecRows.elementAt(iNum)).intValue();
					str = (String)colStatus.GetAt(selRow);
					// A single matching row breaks the loop with the action disabled, so the order
					// of selected rows does not change the result.
					if (str.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))
							|| str.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDWAITING))
							|| str.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDSENT))
							|| str.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDOK))) 
					{
						fVisible = false;
						break; 
					}else
						fVisible = true;
				}
				setEnabled( fVisible );
			}
		};
		// Advertise follows the same rule as activate: a non-empty selection with no
		// impossible-sending row.
		actionAdvertise = new ActionItem("_ACTION_ADVERTISE_OPRULE_","_TOOLTIP_ADVERTISE_OPRULE_", "or/oprules_advertised.gif", EVENT_ADVERTISE_OPRULE, this, 2)
		{
			public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
			{
				int selRow;
				String str;
				boolean fVisible = false ;
				setEnabled( false ); 
				Vector vecRows = tableDevice.GetSelectedRows();
				for ( int iNum = 0; iNum < vecRows.size(); iNum++ )
				{
					selRow =  ((Integer)vecRows.elementAt(iNum)).intValue();
					str = (String)colStatus.GetAt(selRow);
					if ( str.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))) 
					{
						fVisible = false;
						break; 
					}else
						fVisible = true;
				}
				setEnabled( fVisible );
			}
		};
		// View log inspects only the first selected row, because its handler opens a log for a
		// single device.
		actionViewLog = new ActionItem("_ACTION_VIEW_OPERULELOG_","_TOOLTIP_VIEW_OPERULELOG_", "device/directaccess/editfile.gif", EVENT_VIEW_OPERULELOG, this, 3)
		{
			public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected )
			{
				int selRow;
				String str;
				boolean fVisible = false; 
				setEnabled( false ); 
				Vector vecRows = tableDevice.GetSelectedRows();
				// With no selection the action stays disabled, which keeps the handler's read of
				// the first selected row from running on an empty vector.
				if( vecRows.size() > 0 ) 
				{
					selRow =  ((Integer)vecRows.elementAt(0)).intValue();	
					str = (String)colStatus.GetAt(selRow);
					if ( !str.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))) 
						fVisible = true;
				}
				setEnabled( fVisible );	
			}
		};
        // Diagnostics has no selection rule here; the table's action layer adds it only when the
        // user has the system-variable manage capability.
        actionDiagnostic  = new ActionItem("_ACTION_DIAGNOSTICS_", "_TOOLTIP_DIAGNOSTICS_", "diagnostic/diagnostic.gif", EVENT_DIAGNOSTICS, this, 2);	

		// These two capabilities gate every action handler below; subclasses can overwrite the
		// fields after construction to use different rights.
		this.strCapability = Handler.DB_CAPABILITY_OPRULEASSIGN;
		this.strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;	
	}

	/**
	 * Gets corresponding help key.
	 *
	 * @return  Help key
	 */
	public String GetOnlineHelpID()
	{
	    // Maps the node's object type to a help key; the operational-rule type yields
	    // "assobjs/con_dgs_ors", and a query type builds a dynamic key from the looked-up
	    // device-groups node name. Unmatched types fall back to the generic assigned-group key.
	    if ( strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
		{
	        if ( strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
	            return "assobjs/con_dgs_ors";
	        else
	            return "assobjs/con_pkg_dg";
		}
	    else if ( strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
            return "assobjs/con_dgs_pg";
	    else if ( strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
            return "assobjs/con_dgs_dg";
	    else if ( strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) 
	            || strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) 
	            || strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
            return "assobjs/con_appmgmt_assigned_applists";
	    else if ( strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
            return "assobjs/con_appmgmt_swlics_assigned_dgs";
	    else if ( strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) 
	            || strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER) )
            return "assobjs/con_assigned_dg";
	    else if ( strObjectType.equals(Handler.OBJECTTYPE_TRANSFERWINDOW))
            return "assobjs/con_tw_dg";
        else if ( strObjectType.equals(Handler.OBJECTTYPE_QUERY))
            return "_dyn_devgrps_"+ WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_");
	    else 
            return "assobjs/con_assigned_dg";
	}

	/**
	 * Called when the node becomes the selected node.
	 *
	 * @return panel to be displayed in console frame
	 */
	public Component NodeSelected()
	{
        return super.NodeSelected() ;
	}

	/**
	 * This method is called when this node is no longer the selected remote.
	 */
	public void NodeDeselected()
	{
		// Clearing the flag lets the license-count check in GetData or GetValues run again the
		// next time the node loads data.
		fNodeSelected=false;
		super.NodeDeselected();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.velrania.console.utils.ConsoleComponent#GetActionLayer()
	 */
	public Vector GetActionLayer(int iLayer)
	{
		// Callers always receive a vector, empty when the superclass supplies none for this layer.
		Vector a = super.GetActionLayer(iLayer);	
		if ( a == null ) 
		    a = new Vector();
		return a;
	}

	/**
	 * Finish the panes initialisation.
	 */
	public void FinishInitialisation()
	{
		// The anonymous table subclass supplies data loading, row identity, icons and the edit
		// rules for device assignment rows; the final flag argument and the persistency name are
		// passed unchanged to the table.
		tableDevice = new ConsolePaneDataTable(null, GetConsole(), "PersistencyGroupAssigned", true )
		{
	         // Rows are cleared before fetching so a reload shows only the current page;
	         // advRefresh is true so the four hidden columns are filled.
	         public void Reload()
	         {
	        	RemoveAllRows();
	        	// The page window is the current base row index and the rows-per-page count, so
	        	// the query returns at most one page of assignments.
	        	AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
							   new Integer(GetRowCountPerPage()),
							   true ));
				super.Reload();
	         }

			/***
			 * GET DATA FOR DEVICE/GROUP TABLE USING XML AGENT
			 *
			 * @param offset - Row in the table where data begins
			 * @param count  - Number of rows to be displayed on the table
			 * @param advRefresh - When true, the hidden column values are added too
			 * @return Vector containing data according to each column
			 */
	        public Vector GetData(Integer offset, Integer count, boolean advRefresh)			
			{
				// Builds one row vector per device assignment in exactly the column order added in
				// FinishInitialisation; a mismatch would shift values into the wrong columns.
				Hashtable h, hall, halldef;
				AgentXmlProxy axp = GetConsole().GetAgentProxy();
				Vector vtRet = new Vector();						// Return value
				vecStatus = new Vector();

				String sortValue="";
				// The combo index picks the filter attribute. Index 0 maps to an empty string and
				// sorts only by the chosen column; index 5 in the general list appends the
				// executed-ok status, giving "sortName,status".
				String sortAttr = (String)vecStatusFilter.elementAt(iStatusViewMode.intValue());
				if ( sortAttr.length() == 0 )
					sortValue=tableDevice.GetSortingInternalName();
				else
					sortValue=tableDevice.GetSortingInternalName()+","+sortAttr;

				h = new Hashtable();
				// Requests the device children of the group assignment, sorted and paged by the
				// values placed below.
				h.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULEGROUPASSIGNS);
				h.put( Handler.DB_PARAM_OBJECTID, iObjectId );
				h.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEGROUPCHILDREN );
				h.put( "SortAttr",sortValue);
				h.put( "SortOrder",GetSortingOrder());
				h.put( "Offset",offset);
				h.put( "Count",count);

				String s = Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS;
				// If the action fails, no rows are produced and only the error check below runs,
				// so the table shows empty.
				if ( axp.PerformAction(s,h) )
				{
					// Total line count, used for paging
					Vector v = axp.GetFieldAsVector("Total");
					// When no Total field is returned the line count is left unchanged.
					Integer iTotalCount = 0;
					if ( v != null )
					{
						iTotalCount = (Integer)v.elementAt(0);
						this.SetTotalLineCount(iTotalCount);
					}
					
					// Each element of the Values vector is one assignment hashtable; the group id
					// is taken from the first, assuming every row belongs to the same group.
					Vector vtResponse = axp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if ( vtResponse != null )
					{
						hall = (Hashtable)(vtResponse.elementAt(0));
						// An empty Values vector would fail on this element read, so the server is
						// expected to omit the field rather than send it empty.
						iGroupId  = (Integer) hall.get(Handler.DB_PARAM_GROUPID);
						for ( int i = 0; i < vtResponse.size(); i++)
						{
							h = (Hashtable)vtResponse.elementAt(i);
							Vector vtRow = new Vector();
							String deviceName = (String) h.get(Handler.DB_PARAM_DEVICENAME);
							Integer deviceId  = (Integer) h.get(Handler.DB_PARAM_OBJECTID);
							String status = (String) h.get(Handler.DB_PARAM_STATUS);
							Integer activateAssign  = (Integer)h.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
							// A zero activation flag replaces whatever status the server sent with
							// the deactivated status, so such rows display and filter as
							// deactivated.
							if ( activateAssign.intValue() == 0 )
								status = Handler.STATUS_DESACTIVATED;
							String transportMode =  (String) h.get(Handler.DB_PARAM_TRANSPORTMODE);
							// The last-update text is reformatted through the console's date
							// settings before display.
							String tempDateTime = DateTools.FormatAs((String) h.get(Handler.DB_PARAM_LASTSTATUSUPDATE),
															GetConsole());
							Integer assignId  = (Integer)h.get(Handler.DB_PARAM_ASSIGNID);
							// Raw status keys are kept in vecStatus in row order, while the table
							// column shows the looked-up text.
							vecStatus.add( status );
							vtRow.add( deviceName );
							vtRow.add( WidgetLocale.Lookup(status) );
							vtRow.add( tempDateTime );
							Integer iActivateTime = (Integer)h.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
							// A non-zero enable time is translated with mode 3, a zero time with
							// mode 1; the mode picks how ScheduleTools words the activation.
							if ( iActivateTime.intValue() != 0 )
							    vtRow.add( ScheduleTools.TranslateAssignActivation(new Integer(3), iActivateTime, consoleNodeServices) );
							else
							    vtRow.add( ScheduleTools.TranslateAssignActivation(new Integer(1), iActivateTime, consoleNodeServices) );
							vtRow.add( WidgetLocale.Lookup(transportMode) );
							// The special-case code gives the assigned-by column: 1 is a monitored
							// object, 2 or 5 a patch group, 7 a patch job, and any other value a
							// direct assignment. The action handlers later read this text to
							// refuse edits.
							int specialCase  = ((Integer)h.get(Handler.DB_PARAM_SPECIALCASE)).intValue();
							if (specialCase == 1) 
							    vtRow.add( WidgetLocale.Lookup("_Mobj_"));
							else if ((specialCase == 2) || (specialCase == 5))
							    vtRow.add( WidgetLocale.Lookup("_Pgrp_"));
							else if (specialCase == 7) 
							    vtRow.add( WidgetLocale.Lookup("_Pjob_"));
							else 
							    vtRow.add( WidgetLocale.Lookup("_MISC_DIRECT_"));
							Integer scheduleId  = (Integer)h.get(Handler.DB_PARAM_SCHEDULEID);
							hall = (Hashtable)h.get(Handler.DB_PARAM_OBJATTRS);
							// The period vectors are reinitialised before every row's translation,
							// and the returned vector's first three strings fill the activation,
							// schedule and termination columns.
							ScheduleTools.InitPeriodVectors();
							Vector vecTrans = ScheduleTools.TranslateSchedule(hall, consoleNodeServices);
							vtRow.add( (String)vecTrans.elementAt(0) );
							vtRow.add( (String)vecTrans.elementAt(1) );
							vtRow.add( (String)vecTrans.elementAt(2) );
							Integer iErrorStepNumber = (Integer)h.get(Handler.DB_PARAM_ERRORSTEPNUMBER);
							String strErrorType = (String)h.get(Handler.DB_PARAM_ERRORTYPE);
							Integer iErrorCode = (Integer)h.get("ErrorCode");
							String strErrorText = (String)h.get(Handler.DB_PARAM_ERRORTEXT);
							vtRow.add( WidgetLocale.Lookup(strErrorType) );
							vtRow.add( iErrorCode );
							vtRow.add( iErrorStepNumber );
							vtRow.add( WidgetLocale.Lookup(strErrorText) );							
							Integer iNetwkInst = (Integer)h.get(Handler.DB_PARAM_NETWORKINSTALL);
							String strNetwkInst = "";
							// Install mode 0, 1 and 2 map to normal, administrative and network
							// install text; any other value leaves the cell empty.
							switch ( iNetwkInst.intValue() )
							{
								case 0:
									strNetwkInst = WidgetLocale.Lookup("_MISC_NORMALINSTALL_MODE_");
									break;
								case 1:
									strNetwkInst = WidgetLocale.Lookup("_MISC_ADMINISTRATIVEINSTALL_MODE_");
									break;
								case 2:
									strNetwkInst = WidgetLocale.Lookup("_MISC_NETWORKINSTALL_MODE_");
									break;
							}
							vtRow.add( strNetwkInst );
							
							// Hidden values are appended only on advanced refresh, in the order of
							// the hidden columns: device id, assignment id, schedule id, then icon
							// name.
							if ( advRefresh )
							{
								vtRow.add( deviceId );
								vtRow.add ( assignId );
								vtRow.add ( scheduleId );
								vtRow.add( (String)h.get (Handler.DB_PARAM_OBJECTSMALLICON) );
							}
							vtRet.add(vtRow);
						}
					}
				}
		
				// The errors field is read even after a failed action, and the license count is
				// checked only once per selection because fNodeSelected is set here and cleared in
				// NodeDeselected.
				Vector vtLics = axp.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
				if ( !fNodeSelected && vtLics != null )
				{
					fNodeSelected=true;
					hall = (Hashtable)vtLics.elementAt(0);
					CheckLicensesRights.CheckLicenseCount(hall);	
				}
				halldef = null;
				return vtRet;
			}// GetData

			/**
			 * @see com.velrania.console.utils.ConsoleComponent#GetActionLayer()
			 */
			public Vector GetActionLayer(int iLayer)
			{
				Vector a = new Vector();
				// All six row actions appear only in the table's miscellaneous zone; every other
				// layer gets an empty vector.
				if ( iLayer == DynamicActions.ZONE_TABLE_MISC)
				{
					a.add( actionRemove );
					a.add( actionAssign );
					a.add( actionReAssign );
					a.add( actionAdvertise );
					a.add( actionViewLog );
					if ( CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE) )
					    a.add( actionDiagnostic );
				}
				return a;
			}

			/**
			 * Gets corresponding help key.
			 */
			public String GetOnlineHelpID()
			{
				return "assobjs/con_dgs_ors_dg_devs";
			}

			/**
			 * Get Object Id of a row
			 *
			 * @param	row			Row index
			 */
			public Integer GetRowObjectId( int row )
			{
				// Row identity comes from the hidden device-id column, so it is null for rows
				// loaded without advanced refresh.
				return (Integer)colDeviceId.GetAt( row);
			}

			/**
			 * Get Object Type of a row
			 *
			 * @param	row			Row index
			 */
			public String GetRowObjectType( int row )
			{ 
				// Every row is a device, regardless of index.
				return Handler.OBJECTTYPE_DEVICE; 
			}

			/**
			 * Get Object Name of a row
			 *
			 * @param	row			Row index
			 */
			public String GetRowObjectName( int row )
			{ 
				return (String)colDevice.GetAt( row );
			}

			/**
			 * Get Row Icon Image
			 *
			 * @param	row			Row index
			 */
			public ImageIcon GetRowIcon( int row )
			{
				// The row icon is loaded from the hidden icon-name column filled by GetData.
				return IconTable.LoadImageIcon ((String) colIcon.GetAt (row));
			}
			
			/**
			 * Get Row Icon Image
			 *
			 * @param	row			Row index
			 */
			public ImageIcon GetRowIcon( int row, int column )
			{
				// Chooses an icon by column name. The device column uses the row icon, the status
				// column maps its text to an outcome icon, and every other column gets the
				// "noIcon" image.
				ImageIcon img = new ImageIcon();
				String str = GetColumnName( column );
				
				if ( str.equals(WidgetLocale.Lookup("_COLNAME_DEVICE_")))
				    img = GetRowIcon( row );
				else
				if ( str.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
				{
					Object value = GetValueAt( row, column );
					// A status cell with no value returns null instead of an icon.
					if ( value == null ) return null;
					String strStatus = value.toString();
					// Success gets the success icon. The seven failure statuses share the failure
					// icon, the three paused statuses the initial icon and impossible-sending its
					// own icon; any other status shows the processing icon.
					if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_EXECUTEDOK))) 						
					    img = IconTable.LoadImageIcon( "or/status_success.gif");	//execution success
					else 
					if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_EXECUTEFAILED)) 
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_VERIFICATIONFAILED))	
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_DEPENDENCIESCHECKFAILED))
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_NOTRECEIVED))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_ADVERTISENOTRECEIVED_"))
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SOMEPATCHESFAILED))
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNABLEEXTRACTPATCHES))) 
					    img = IconTable.LoadImageIcon( "or/status_failure.gif");	//On error
					else 
					if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))	
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED))) 
					    img = IconTable.LoadImageIcon( "or/status_initial.gif");	//Not executed		 	
					else 
					if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))) 						
					    img = IconTable.LoadImageIcon( "or/status_impossiblesending.gif");	//Impossible sending
					else 
	    				img = IconTable.LoadImageIcon( "or/status_processing.gif");		//In progress		    
				}
				else
					img = IconTable.LoadImageIcon("noIcon");
	
				return img;
			}
			
			public boolean CanDestroySelection()
			{
				return false;
			}
	
			public boolean CanEditSelection()
			{
				// Editing requires the schedule capability; for patch-group nodes it also requires
				// a selected row, otherwise the capability alone allows it.
				boolean fRet = CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability);
				if ( fRet && strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP) )
				{
					Vector vecRows = GetSelectedRows();
					if ( vecRows == null || vecRows.size() == 0 )
						fRet = false;
				}
				return fRet;
			}
	
			public boolean CanSearch()
			{
				return false;
			}

			public void PropertiesInvoked()
			{
				TableDevicePropertiesInvoked();
			}

			public boolean CanCutSelection()
			{
				return false;
			}

			public boolean CanCopySelection()
			{
				return false;
			}

			public boolean CanPaste()
			{
				return false;
			}
         };
         // The table refreshes itself in the quick auto-refresh mode, and the user can show or
         // hide columns.
         tableDevice.SetIsAutoRefresh(true);
         tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
         tableDevice.SetVisibilityOfColumnControl(true);
         
         // Create the data table headers

         colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
         // The status column is kept in a field because the action enable rules, the icons and
         // ActivateOpRule read its text.
         colStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
         tableDevice.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"), Handler.DB_PARAM_LASTSTATUSUPDATE);
         
         tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_ASSIGNMENTENABLETIME);
         tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_TRANSPORTMODE_"), Handler.DB_PARAM_TRANSPORTMODE);
         colSpecialCase = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"), Handler.DB_PARAM_SPECIALCASE);
         tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"), Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
         colSchedule = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"), Handler.AGTMOD_ATTRNAME_TIMERFREQSECONDS);
         tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
         tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORTYPE_"), Handler.DB_PARAM_ERRORTYPE);
         tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORCODE_"), "ErrorCode");
         tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORSTEPNUMBER_"), Handler.DB_PARAM_ERRORSTEPNUMBER);
         tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORTEXT_"), Handler.DB_PARAM_ERRORTEXT);
         
         colNetworkInstall = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_NETWORKINSTALL_"), Handler.DB_PARAM_NETWORKINSTALL);
         
         //Hidden columns for table operations
         colDeviceId = tableDevice.AddHiddenColumn("");
         // The hidden columns carry ids and the icon name, which handlers use to address
         // assignments and devices without showing them.
         colAssignId = tableDevice.AddHiddenColumn("");
         colScheduleId = tableDevice.AddHiddenColumn("");
         colIcon = tableDevice.AddHiddenColumn("");
        
         // Paging is set up after all columns exist. AddFilters must run before the first load,
         // because GetData reads vecStatusFilter and iStatusViewMode; StatusPanel only exists once
         // AddFilters has created it, so it can become the heading panel after that call.
         tableDevice.SetupPaging();
         
         //Add Table Custom Filters
         AddFilters( tableDevice );

         //Add filters panel to the data table interface
         tableDevice.SetHeadingPanel( StatusPanel );

         //Add pane to the Data Table 
         AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0 );
         
         //Adds the Charts into the Main Pane
         AddChartsToPane();
     }
	
	/**
	 * Add Bar Chart and Pie Chart to the node pane.
	 */
	protected void AddChartsToPane( )
	{		
		/**Create an instance of the Bar Chart ploter an encapsulates in it the required data*/
		paneBarChart = new ConsolePaneChart(consoleNodeServices, "Bar Chart") 
		{
			// Label and value arrays are rebuilt on every data fetch and then drawn by
			// DisplayData.
			String[] arrayLabels;
			double[] arrayData;
			
			protected void GetDataToDisplay() 
			{			
				// The array length matches the status count that GetValues fills: eight for patch
				// scanning, ten otherwise, so every slot gets a label.
				int iLength = 10;
				if ( strOpRuleName.equals("_NODENAME_PATCHSCANNING_")) 
					iLength = 8; 
				arrayLabels = new String[iLength];
				arrayData = new double[iLength];
				// If GetValues gets no response, the arrays keep their default nulls and zeros.
				GetValues(arrayLabels, arrayData);
			}
			
			protected void DisplayData()
			{
				// Patch-scanning nodes draw with the "PatchScanning" chart key, all others with
				// "OpRules".
				if ( strOpRuleName.equals("_NODENAME_PATCHSCANNING_")) 
					DrawChart(arrayLabels,arrayData, true, "PatchScanning","");
				else
					DrawChart(arrayLabels,arrayData, true, "OpRules", "");
			}

			public Vector GetActionLayer(int iLayer)
			{
				return new Vector();
			} 
		};
		// The bar chart follows the table's quick auto-refresh mode.
		paneBarChart.SetIsAutoRefresh(true);
		paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");	
	
		/**Add listener to handle doubleclick event on the Bar Chart*/
		paneBarChart.AddMouseListener(new MouseInputAdapter()
		{
			public void mouseClicked(MouseEvent e) 
			{
				// Only a double click filters; single clicks are ignored.
				if(e.getClickCount() == 2) 
				{				
					// CheckSelection returns the label of the clicked element, or an empty string
					// when the click misses one.
					String strStatus=paneBarChart.CheckSelection(e);
					if (strStatus!="") 
					{
						// Selecting the matching combo item fires EVENT_COMBO_CHANGED, which
						// reloads the table with that status filter. Chart labels use the same
						// lookup keys as the combo items, which lets the text match.
						comboMode.setSelectedItem(strStatus);
						// Switches the selected node's view to pane 0, the device table added
						// first.
						GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);  	
					}	
				}						
			}	    
		});
						
		/**Create an instance of the Pie Chart ploter an encapsulates in it the required data*/
		panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart") 
		{
			// The pie chart mirrors the bar chart: same data source, array sizes and chart keys.
			String[] arrayLabels;
			double[] arrayData;
			
			protected void GetDataToDisplay()
			{			
				int iLength = 10;
				if ( strOpRuleName.equals("_NODENAME_PATCHSCANNING_")) 
					iLength = 8; 
				arrayLabels = new String[iLength];
				arrayData = new double[iLength];
				GetValues(arrayLabels, arrayData);		
			}
			
			protected void DisplayData() 
			{				
				if ( strOpRuleName.equals("_NODENAME_PATCHSCANNING_")) 
					DrawChart(arrayLabels,arrayData, true, "PatchScanning","");
 				else
					DrawChart(arrayLabels,arrayData, true, "OpRules", "");
			}
			
			public Vector GetActionLayer(int iLayer)
			{
				return new Vector();
			}	
		};
		panePieChart.SetIsAutoRefresh(true);	
		panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
		
		/**Add listener to handle doubleclick event on the Pie Chart*/
		panePieChart.AddMouseListener(new MouseInputAdapter()
		{
			public void mouseClicked(MouseEvent e) 
			{
				if(e.getClickCount() == 2) 
				{				
					String strStatus=panePieChart.CheckSelection(e);
					if (!strStatus.equals("")) 
					{
						comboMode.setSelectedItem(strStatus);
						GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);  	
					}
				}						
			}	    
		});
		
		// Pane indices 1 and 2 follow the table at 0, the index the double-click handlers rely on.
		AddPane(paneBarChart , "_TABNAME_BARCHART_" , 1);
		AddPane(panePieChart ,"_TABNAME_PIECHART_" , 2);
	 }
	
	/**
	 * Adds 'Status Filter' to DataTable.
	 *
	 * @param table		 Data table
	 */
	protected void AddFilters( ConsolePaneDataTable table)
	{ 
		// Builds the view-mode label and combo in a grid bag panel that FinishInitialisation
		// places above the table.
		StatusPanel = new JPanel();
		StatusPanel.setLayout(new GridBagLayout());
		
		JLabel txtStatusFilter = new JLabel();
		txtStatusFilter.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
		txtStatusFilter.setFont(DefaultFontCN);
		
		GridBagConstraints c0 = new GridBagConstraints();
		c0.gridx = 0;
		c0.gridy = 0;
		
		comboMode = new JComboBox();
		// vecStatusFilter is kept parallel to the combo: entry i is the status attribute added to
		// the sort when item i is chosen.
		vecStatusFilter = new Vector();
		comboMode.setFont(DefaultFontCN);
		comboMode.setEditable(false);
			
		// Add combo elements, corresponding to each status attributes
		comboMode.addItem(WidgetLocale.Lookup("_MISC_ASSIGNMENT_VIEWMODE_ALL_"));
		// Item 0 shows all assignments and maps to an empty attribute, so no filter is appended.
		vecStatusFilter.add("");
		// Patch-scanning nodes offer the eight scan statuses, using each status key both for the
		// label and as its filter value.
		if ( strOpRuleName.equals("_NODENAME_PATCHSCANNING_")) 
		{ 
			comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_SCANDEFERRED));
			vecStatusFilter.add(Handler.STATUS_SCANDEFERRED);
			comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_SCANPAUSED));
			vecStatusFilter.add(Handler.STATUS_SCANPAUSED);
			comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_SCANCOMPLETED));
			vecStatusFilter.add(Handler.STATUS_SCANCOMPLETED);
			comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_SCANREQUESTED));
			vecStatusFilter.add(Handler.STATUS_SCANREQUESTED);
			comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS));
			vecStatusFilter.add(Handler.STATUS_SCANINPROGRESS);
			comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING));
			vecStatusFilter.add(Handler.STATUS_SCANCANCELLING);
			comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE));
			vecStatusFilter.add(Handler.STATUS_SCANOUTOFDATE);
			comboMode.addItem(WidgetLocale.Lookup(Handler.STATUS_SCANFAILED));
			vecStatusFilter.add(Handler.STATUS_SCANFAILED);
			
		}else
		{
			// General nodes label items with the group-child count keys but filter by the matching
			// status constant. The last item, labelled other, filters by impossible-sending.
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
			vecStatusFilter.add(Handler.STATUS_ASSIGNPAUSED);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING));
			vecStatusFilter.add(Handler.STATUS_ASSIGNWAITING);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT));
			vecStatusFilter.add(Handler.STATUS_ASSIGNSENT);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBREADY));
			vecStatusFilter.add(Handler.STATUS_CONFIGUREDOK);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED));
			vecStatusFilter.add(Handler.STATUS_EXECUTEDOK);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBFAILED));
			vecStatusFilter.add(Handler.STATUS_EXECUTEFAILED);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED));
			vecStatusFilter.add(Handler.STATUS_NOTRECEIVED);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED));
			vecStatusFilter.add(Handler.STATUS_ASSIGNPLANNED);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK));
			vecStatusFilter.add(Handler.STATUS_ASSIGNOK);
			comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER));
			vecStatusFilter.add(Handler.STATUS_IMPOSSIBLESENDING);	
		}

		// The combo and iStatusViewMode both start at 0; the index is stored before the listener
		// is added, so the initial selection triggers no reload.
		comboMode.setSelectedIndex(0);		// Select 1st element by default
		iStatusViewMode = new Integer(0);
		comboMode.setActionCommand(EVENT_COMBO_CHANGED);
        comboMode.addActionListener(this);	// Add ActionListener
        // The Metal combo UI is set explicitly, replacing whatever UI the look and feel installed.
        comboMode.setUI(new MetalComboBoxUI());
	
		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridx = 1;
		c1.gridy = 0;
		c1.insets = new Insets(5,5,5,5);

		StatusPanel.add(txtStatusFilter, c0);
		StatusPanel.add(comboMode,c1);
	}

	/**
	 * Sets a balloon tip on the status selection filter.
	 *
	 * @param keyword	Why the control will have a balloon tip
	 */
	public void SetViewFilterBalloonTip( String keyword )
	{
		// A balloon tip is created once on the combo and then only re-keyed; nothing happens
		// before AddFilters has created the combo.
		if (comboMode != null)
	    {
		    if (balViewMode == null)
			    balViewMode = new BalloonTip(comboMode, keyword);
	        else
	            balViewMode.SetKeyword(keyword);
	    }
	}
	
	/**
	 * Gets the values for Bar Chart and Pie Chart.
	 *
	 * @param strValues Strings of the status
	 * @param iValues Count for each status
	 */ 
	public void GetValues(String []strValues, double []iValues) 
	{
		Hashtable h;
		Vector v;
		// Fetches per-status counts for the charts. Label i and count i are written in matching
		// slots, so both arrays must be at least eight or ten long for the chosen branch.
		AgentXmlProxy axp = consoleNodeServices.GetAgentProxy(true, false);
		h = new Hashtable();
		h.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULEGROUPASSIGNS);
		h.put(  Handler.DB_PARAM_OBJECTID, iObjectId );
		// The relation name decides which count set the server returns: scan statuses or
		// group-child status counts.
		if ( strOpRuleName.equals("_NODENAME_PATCHSCANNING_")) 
		{	
			h.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHSCANNINGCHILDSTATUS );
		
			if ( axp.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,h) )
		    {				
				Vector vtResponse = axp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if ( vtResponse != null )
				{
					// Each count is read from the first response element by the same key that
					// supplies its label; a missing key would fail the unboxing.
					Hashtable hall = (Hashtable)(vtResponse.elementAt(0));
					strValues[0] = WidgetLocale.Lookup(Handler.STATUS_SCANDEFERRED);
					iValues[0] = (((Integer)hall.get(Handler.STATUS_SCANDEFERRED))).doubleValue();
					strValues[1] = WidgetLocale.Lookup(Handler.STATUS_SCANPAUSED);
					iValues[1] = (((Integer)hall.get(Handler.STATUS_SCANPAUSED))).doubleValue();
					strValues[2] = WidgetLocale.Lookup(Handler.STATUS_SCANCOMPLETED);
					iValues[2] = (((Integer)hall.get(Handler.STATUS_SCANCOMPLETED))).doubleValue();
					strValues[3] = WidgetLocale.Lookup(Handler.STATUS_SCANREQUESTED);
					iValues[3] = (((Integer)hall.get(Handler.STATUS_SCANREQUESTED))).doubleValue();
					strValues[4] = WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS);
					iValues[4] = (((Integer)hall.get(Handler.STATUS_SCANINPROGRESS))).doubleValue();
					strValues[5] = WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING);
					iValues[5] = (((Integer)hall.get(Handler.STATUS_SCANCANCELLING))).doubleValue();
					strValues[6] = WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE);
					iValues[6] = (((Integer)hall.get(Handler.STATUS_SCANOUTOFDATE))).doubleValue();
					strValues[7] = WidgetLocale.Lookup(Handler.STATUS_SCANFAILED);
					iValues[7] = (((Integer)hall.get(Handler.STATUS_SCANFAILED))).doubleValue();					
				}
		    }
		}else{
			
			// The general chart order (paused, planned, waiting, sent, not received, ready,
			// succeeded, failed, assigned ok, other) differs from the combo order; both use the
			// same keys, so double-click matching still works.
			h.put( Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEGROUPCHILDSTATUS );
		
			if ( axp.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,h) )
		    {				
				Vector vtResponse = axp.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if ( vtResponse != null )
				{
					Hashtable hall = (Hashtable)(vtResponse.elementAt(0));
					strValues[0] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED);
					iValues[0] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED))).doubleValue();
					strValues[1] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED);
					iValues[1] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBPLANNED))).doubleValue();
					strValues[2] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING);
					iValues[2] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBWAITING))).doubleValue();
					strValues[3] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT);
					iValues[3] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBSENT))).doubleValue();
					strValues[4] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED);
					iValues[4] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBNOTRECEIVED))).doubleValue();
					strValues[5] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBREADY);
					iValues[5] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBREADY))).doubleValue();
					strValues[6] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED);
					iValues[6] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBSUCCEED))).doubleValue();
					strValues[7] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBFAILED);
					iValues[7] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBFAILED))).doubleValue();
					strValues[8] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK);
					iValues[8] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK))).doubleValue();
					strValues[9] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER);
					iValues[9] = (((Integer)hall.get(Handler.GRPCHLDSTATUS_ATTR_NBOTHER))).doubleValue();
				}
			}
		}	
		// This shares the once-per-selection license check with GetData, so whichever loads first
		// after selection performs it.
		Vector vtRet = axp.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
		if ( !fNodeSelected && vtRet != null )
		{
			fNodeSelected=true;
			Hashtable hash = (Hashtable)vtRet.elementAt(0);
			CheckLicensesRights.CheckLicenseCount(hash);
		}	
		h = null;        
	}
	
	/**
	 * Handles the properties of devices when this is invoked from a Data Table
	 */
	protected void TableDevicePropertiesInvoked()
	{
		String strTemp;
		// Without the assign capability the user gets error dialog 12 and nothing else happens.
		if ( ! CheckCapabilitiesRights.CheckCapability( GetConsole(), strCapability ))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			return;
		}

		// With no selected row the method does nothing.
		Vector vtRows = tableDevice.GetSelectedRows();
		if ( vtRows.size() != 0 )
		{
			int row = ((Integer)vtRows.elementAt(0)).intValue();
			// GetRowObjectType always returns the device type here, so the branch runs whenever a
			// row is selected.
			String strObjectType = tableDevice.GetRowObjectType(row);
			if ( strObjectType != null )
			{
				// Rows assigned through a monitored object or a patch job make the whole request
				// stop with a read-only warning. Patch-group rows are not refused here, unlike in
				// activate, advertise and reassign.
				if ( colSpecialCase != null )
				{
					int i;
					for (i = 0; i < vtRows.size(); i++)
					{
						row = ((Integer)vtRows.elementAt(i)).intValue();
						strTemp = WidgetLocale.Lookup( (String)colSpecialCase.GetAt(row));
						if ( strTemp.equals( WidgetLocale.Lookup("_Mobj_")))
						{
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"), OptionPane.WARNING_MESSAGE);
							return;
						}
						else
						if ( strTemp.equals( WidgetLocale.Lookup("_Pjob_")))
						{
							OptionPane.ShowMessageDialog(GetConsole(),
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
													WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_READONLY_"), 
													OptionPane.WARNING_MESSAGE);
							return;
						}
					}
				}
				
				Integer deviceId;
				int nbRead;
				Vector vtAssigns = new Vector();

				// Rows are split by the per-device assign check: refused rows are only counted,
				// and allowed rows contribute their assignment id to the schedule popup.
				nbRead = 0;
				for (int i = 0; i < vtRows.size(); i++)
				{
					row = ((Integer)vtRows.elementAt(i)).intValue();
					deviceId = (Integer) colDeviceId.GetAt( row );

					if (ObjectTools.CheckAdminAccess(new Integer(0),
													Handler.OBJECTTYPE_OPERULE,
													GetConsole(),
													deviceId,
													Handler.OBJECTTYPE_DEVICE,
													Handler.CAPOPERATION_ASSIGN) == false)
					{
						nbRead++;
					}else
						vtAssigns.add( (Integer)colAssignId.GetAt(row));
				}

				// The popup opens with only the allowed assignments. For example, three selected
				// rows with one refused open it for two, then the error below is shown.
				if ( vtAssigns.size() != 0 )
				{
					SchedulePopup ad = new SchedulePopup(vtAssigns, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, false, GetConsole());
					// Patch-scanning assignments get the popup without its assign tab.
					if ( strOpRuleName.equals("_NODENAME_PATCHSCANNING_")) ad.SetTabAssign(false);
					ad.setVisible( true );
				}
		
				if ( nbRead != 0 )
				{
					OptionPane.ShowMessageDialog(GetConsole(),
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
												WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), 
												OptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see actionPerformed(java.awt.event.ActionEvent event)
	 */
	 public void actionPerformed(ActionEvent event)	
	 {
		AgentXmlProxy axp = GetConsole().GetAgentProxy();
		// The action command string selects the branch; unknown commands are passed to the
		// superclass at the end.
		if ( event.getActionCommand().equals(EVENT_COMBO_CHANGED) )
		{
		    Integer index = new Integer( comboMode.getSelectedIndex() );
			// Reloading happens only when the index actually changes. The charts are invalidated
			// so they refetch their counts.
			if ( index.intValue() != iStatusViewMode.intValue() )
			{
			    iStatusViewMode = index;
				tableDevice.Reload();
				paneBarChart.InvalidateData();
				panePieChart.InvalidateData();
			}
		}else
		if ( event.getActionCommand().equals(EVENT_ACTIVATE_OPRULE)) 
		{
			// Activation needs the schedule capability and refuses any selection containing a
			// monitored-object, patch-group or patch-job row; the first such row stops the whole
			// command.
			if ( ! CheckCapabilitiesRights.CheckCapability( GetConsole(), this.strScheduleCapability ))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			int selRow;
			Vector vtRows = tableDevice.GetSelectedRows();
		    if ( colSpecialCase != null )
		    {
		    	int i;
				String strTemp;
		    	for (i = 0; i < vtRows.size(); i++)
		    	{
		    		selRow =  ((Integer)vtRows.elementAt(i)).intValue();
					strTemp = WidgetLocale.Lookup((String) colSpecialCase.GetAt(selRow));
					if ( strTemp.equals(WidgetLocale.Lookup("_Mobj_")))
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
												WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"), OptionPane.WARNING_MESSAGE);
						return;
					}
					else 
					if ( strTemp.equals(WidgetLocale.Lookup("_Pgrp_")))
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
												WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_READONLY_"), OptionPane.WARNING_MESSAGE);
						return;
					}
					else 
					if ( strTemp.equals(WidgetLocale.Lookup("_Pjob_")))
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
										WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_READONLY_"), OptionPane.WARNING_MESSAGE);
						return;
					}
		    	}
		    }
		    // ActivateOpRule rereads the selection itself and performs the per-device rights
		    // check.
		    ActivateOpRule();	
		}else
		if ( event.getActionCommand().equals(EVENT_ADVERTISE_OPRULE)) 
		{
			// Advertise needs the general capability, then applies the same read-only refusal by
			// assigned-by text.
			if ( ! CheckCapabilitiesRights.CheckCapability( GetConsole(), this.strCapability ) )
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			
			int nbRead, selRow;
			Vector vtRows = tableDevice.GetSelectedRows();
		    
			int i;
			String strTemp;
			for (i = 0; i < vtRows.size(); i++)
			{
	    		selRow =  ((Integer)vtRows.elementAt(i)).intValue();
				strTemp = WidgetLocale.Lookup((String) colSpecialCase.GetAt(selRow));
				if ( strTemp.equals(WidgetLocale.Lookup("_Mobj_")))
				{
					OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
											WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
											OptionPane.WARNING_MESSAGE);
					return;
				}
				else 
				if ( strTemp.equals( WidgetLocale.Lookup("_Pgrp_")))
				{
					OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
											WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_READONLY_"),
											OptionPane.WARNING_MESSAGE);
					return;
				}
				else
				if ( strTemp.equals( WidgetLocale.Lookup("_Pjob_")))
				{
					OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
											WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_READONLY_"),
											OptionPane.WARNING_MESSAGE);
					return;
				}
			}
	
			Integer deviceId;
			Hashtable attrs;
			nbRead = 0;
			// Selected rows are walked from last to first. Each allowed assignment is set to
			// advertise-waiting, and refused devices are counted for a single error after the
			// loop.
			for ( int iNum = vtRows.size()-1; iNum >=0; iNum-- )
			{
	    		selRow =  ((Integer)vtRows.elementAt(iNum)).intValue();

	    		deviceId = (Integer) colDeviceId.GetAt( selRow );
					
				if (ObjectTools.CheckAdminAccess(new Integer(0),
												Handler.OBJECTTYPE_OPERULE,GetConsole(), 
												deviceId, Handler.OBJECTTYPE_DEVICE, 
												Handler.CAPOPERATION_ASSIGN) == false)
				{
					nbRead++;
				}else{
					attrs = new Hashtable();
					attrs.put( Handler.DB_PARAM_STATUS, Handler.STATUS_ADVERTISEWAITING);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(selRow),Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS,attrs,GetConsole());
				}
			}

			if ( nbRead != 0 )
			{
				OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
											OptionPane.ERROR_MESSAGE);
			}
			// Reload after the loop shows the new statuses even when some rows were refused.
			tableDevice.Reload();
		}else
		if ( event.getActionCommand().equals(EVENT_REASSIGN_OPRULE)) 
	 	{
	 		// Reassign mirrors advertise, but needs the schedule capability and sets
	 		// reassign-waiting instead.
	 		if ( ! CheckCapabilitiesRights.CheckCapability( GetConsole(), this.strScheduleCapability ))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			int selRow, nbRead;
			Vector vtRows = tableDevice.GetSelectedRows();
			nbRead = 0;
		    if ( colSpecialCase != null )
		    {
		    	int i;
				String strTemp;
				for (i = 0; i < vtRows.size(); i++)
				{
					selRow =  ((Integer)vtRows.elementAt(i)).intValue();
					strTemp = WidgetLocale.Lookup((String) colSpecialCase.GetAt(selRow));
					if ( strTemp.equals( WidgetLocale.Lookup("_Mobj_")))
					{
						OptionPane.ShowMessageDialog(GetConsole(),
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
												WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
												OptionPane.WARNING_MESSAGE);
						return;
					}
					else 
					if ( strTemp.equals( WidgetLocale.Lookup("_Pgrp_")))
					{
						OptionPane.ShowMessageDialog(GetConsole(),
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
												WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_READONLY_"),
												OptionPane.WARNING_MESSAGE);
						return;
					}
					else 
					if ( strTemp.equals( WidgetLocale.Lookup("_Pjob_")))
					{
						OptionPane.ShowMessageDialog(GetConsole(),
												WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
												WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_READONLY_"),
												OptionPane.WARNING_MESSAGE);
						return;
					}
				}
		    }
	    	for ( int iNum = vtRows.size()-1; iNum >=0; iNum-- )
		    {
	    		selRow =  ((Integer)vtRows.elementAt(iNum)).intValue();
	    		
	    		Integer deviceId = (Integer) colDeviceId.GetAt( selRow );
					
				if (ObjectTools.CheckAdminAccess(new Integer(0),
												Handler.OBJECTTYPE_OPERULE,GetConsole(), 
												deviceId, Handler.OBJECTTYPE_DEVICE, 
												Handler.CAPOPERATION_ASSIGN) == false)
				{
					nbRead++;
				}else{
					Hashtable attrs = new Hashtable();
					attrs.put( Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(selRow),Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, attrs, GetConsole());
				}
	    	} 
			if ( nbRead != 0 )
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") , 
										WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
			}	
	    	tableDevice.Reload();
		}else
		if ( event.getActionCommand().equals("event_properties_in_jtree")) 
		{
			// Opens the properties popup for this node's own object, using GetObjectType and
			// GetObjectId.
			DBObjectPropertiesPopup.InstantiatePopup ( GetObjectType(), GetObjectId(), GetConsole(),true );
		}else
		if ( event.getActionCommand().equals(EVENT_REMOVE)) 
		{
		    // fRemove is true while removal runs, so GetObjectType reports the device-group type
		    // instead of the group-assignment type; it is cleared after the branch.
		    fRemove = true;
		    Vector vecRows = tableDevice.GetSelectedRows();
			// The confirmation is asked only after the populate-group right on iGroupId passes,
			// because the && short-circuits.
			if (CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(),
															Handler.OBJECTTYPE_DEVICE_GROUP,
															iGroupId,
															Handler.OBJECTTYPE_DEVICE)
				&& GetUserRemoveConfirm())
			{
				Vector vecDev = vecRows;
				// Each selected device loses its direct-member relation to the group iGroupId,
				// which detaches it from the assigned group rather than deleting the device.
				for ( int iNum = vecDev.size()-1; iNum >= 0; iNum-- )
				{
					Integer row = ((Integer)vecDev.elementAt(iNum)).intValue();

					ObjectTools.DestroyRelation( (Integer)colDeviceId.GetAt(row.intValue()),
										 		Handler.OBJECTTYPE_DEVICE,
										 		Handler.OBJECTTYPE_DEVICE_GROUP,
										 		iGroupId,
										 		Handler.DB_RELATION_DIRECTMEMBERS,
										 		GetConsole() );
					
				}// for( int iNum = 0; ...
				tableDevice.Reload();
			}
			fRemove = false;
		}else
		if ( event.getActionCommand().equals(EVENT_VIEW_OPERULELOG)) 
		{
			AgentXmlProxy axpLog = null;
			String iPort = "";
			Hashtable h = new Hashtable();
			Vector vecRows = tableDevice.GetSelectedRows();
			// Only the first selected row is used; the enable rule of actionViewLog keeps this
			// branch from running without a selection.
			Integer rowDevId = ((Integer)vecRows.elementAt(0)).intValue(); 
			Integer deviceId = (Integer) colDeviceId.GetAt( rowDevId );
			// The device's remote connection is opened with the bypass-Windows-authentication
			// capability. A null result means no connection and shows the connection-impossible
			// error.
			axpLog = RemoteAccess.CheckGUIDAndGetRemoteConnection( deviceId, GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH , 0);
			if ( axpLog != null )
			    new LogFileEditPopup( GetConsole(), axpLog, PopupBase.CLOSE_BUTTON, strOpRuleName, "OperationalRules" , WidgetLocale.Lookup("_WINTITLE_LOGFILEOPRULE_POPUP_")).setVisible( true );
			else
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_IMPOSSIBLE_"), OptionPane.ERROR_MESSAGE);
		}else
        if ( event.getActionCommand().equals(EVENT_DIAGNOSTICS)) 
        {
        	// Diagnostics collect the assignment id of each selected row, in reverse order, and
        	// all of them use the assignment object type and the name "Assignment".
        	Vector vecRows = tableDevice.GetSelectedRows();
            Vector vecObjIds = new Vector();
            Vector vecObjTypes = new Vector();
            Vector vecNames = new Vector();
            
            // Get information for each selected row
            for (int iNum = vecRows.size()-1; iNum >=0; iNum--)
            {
                Integer row = ((Integer)vecRows.elementAt(iNum)).intValue();
                Integer deviceId = (Integer) colDeviceId.GetAt(row);
                Integer assignId = (Integer) colAssignId.GetAt(row);
                  
                vecObjIds.add(assignId);
                vecObjTypes.add(Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS);
                String strObjName = (String)colDevice.GetAt(row);
                vecNames.add("Assignment");
                System.out.println(">> About to request Assign diagnostic for device \"" + strObjName + "\" (" + deviceId + ") and Operational Rule assignment (" + assignId + ")");
            }
            
            // Request diagnostic on Assignments
            new SupportToolsParamsPopup(GetConsole(), vecObjIds, vecObjTypes, vecNames).setVisible( true );
        }
        else super.actionPerformed(event);
        axp = null;
	}
		
     /**
	  * Activate the Operational Rule on the assignment.
	  * It depends of the actual device assignment status. 
	  */
	 public void ActivateOpRule( )
	 {
		// Activates the selected assignments in two passes: first a dependency check across rows,
		// then a status change per row, followed by one table reload.
		String deviceName, strStatus;
		Vector vecRows;

		AgentXmlProxy axp = GetConsole().GetAgentProxy();
		vecRows = tableDevice.GetSelectedRows();
		Hashtable h = new Hashtable();

		boolean dependancyFound = false,dependancyFoundForDevice = false;
		// answer starts as YES so that, when no dependency is missing, the dependent-assignment
		// activation still runs for each activated row.
		int answer = OptionPane.YES_OPTION;
		// Check whether a dependent assignment is missing for a selected device
		h.put( Handler.DB_PARAM_OBJECTID, iOpRuleId );
		// Rows in unassign-paused status are skipped in the check. The loop stops at the first
		// device whose dependent assignment is missing.
		for ( int iNum = vecRows.size()-1; iNum >=0; iNum-- )
		{
			int selRow = ((Integer)vecRows.elementAt(iNum)).intValue();
			strStatus = (String)colStatus.GetAt(selRow);
			if ( strStatus.compareTo(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)) == 0 )
				continue;

			deviceName = (String)colDevice.GetAt(selRow);
			h.put( Handler.DB_PARAM_DEVICE, deviceName );

			Integer deviceId = (Integer) colDeviceId.GetAt( selRow );
			h.put( Handler.DB_PARAM_CHILDID, deviceId );

			if ( axp.PerformAction(Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING,h) )
			{
				Vector vecResponse = axp.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			    // The result field's first element is the missing-dependency flag; a failed action
			    // leaves the flag unread and the loop continues.
			    dependancyFoundForDevice = ((Boolean)vecResponse.elementAt(0)).booleanValue();
				if ( dependancyFoundForDevice )
				{
					dependancyFound = true;
					break;
				}
			}
		}

		// Only a missing dependency asks the user; cancel skips the activation pass, and the table
		// is still reloaded.
		if ( dependancyFound )
		{ //If dependancy is found show a confirmation dialog
			answer = OptionPane.ShowConfirmCancelDialog(GetConsole(), 
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"), 
													WidgetLocale.Lookup("_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_"), 
													OptionPane.QUESTION_MESSAGE);
		}

		if ( answer != OptionPane.CANCEL_OPTION )
		{
			Hashtable attrs;
			int nbRead = 0,value,row;

			for ( int iNum = vecRows.size()-1; iNum >=0; iNum-- )
			{
	    		row =  ((Integer)vecRows.elementAt(iNum)).intValue();

				Integer deviceId = (Integer) colDeviceId.GetAt( row );
					
				// Devices without assign rights are counted and reported once after the loop; the
				// others are updated.
				if (ObjectTools.CheckAdminAccess(new Integer(0),
												Handler.OBJECTTYPE_OPERULE,GetConsole(), 
												deviceId, Handler.OBJECTTYPE_DEVICE, 
												Handler.CAPOPERATION_ASSIGN) == false)
				{
					nbRead++;
				}else{
					// Paused statuses are moved to their waiting counterpart
					attrs = new Hashtable();
					// Paused statuses move to their waiting counterpart: assign-paused to
					// assign-waiting, unassign-paused to unassigned-waiting, update-paused to
					// update-waiting. Any other status sends an empty attribute set.
					value = ((String)colStatus.GetAt(row)).compareTo(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED));

					if ( value == 0 )
					{
						attrs.put( Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
					} else
					{
						value = ((String)colStatus.GetAt(row)).compareTo(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED));
						if ( value == 0 )
						{
							attrs.put( Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNEDWAITING);
							// Setting answer to cancel stops dependent activation for this row and
							// for every row handled after it in the backward loop. For example,
							// with rows 0 to 2 and row 1 unassign-paused, only row 2 still gets
							// it.
							answer = OptionPane.CANCEL_OPTION;
						} 
						else
						{
							value = ((String)colStatus.GetAt(row)).compareTo(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED));
							if ( value == 0 )
								attrs.put( Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);
						}
					}

					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(row),Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS,attrs,GetConsole());

					// The latest proxy result after the attribute update selects an information
					// dialog for an already active rule, a rule without steps, or an assignment
					// still waiting to be sent.
					int iErr = axp.GetLatestResult();
					if ( iErr == Handler.V64_ERROR_RULEALREADYACTIVE )
					{
						OptionPane.ShowMessageDialog(consoleNodeServices,
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
													WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"), 
													OptionPane.INFORMATION_MESSAGE);
					} 
					else
					if ( iErr == Handler.V64_ERROR_RULEWITHOUTSTEP )
					{
						OptionPane.ShowMessageDialog(consoleNodeServices, 
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
													WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEWITHOUTSTEP_"), 
													OptionPane.INFORMATION_MESSAGE);
					}
					else
					if ( iErr == Handler.V64_ERROR_RULEWAITINGTOBESENT )
					{
						OptionPane.ShowMessageDialog(consoleNodeServices,
													WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
													WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"), 
													OptionPane.INFORMATION_MESSAGE);
					}
					// While answer is still YES, the dependent assignment is activated for this
					// row's assignment id.
					if ( answer == OptionPane.YES_OPTION )
					{
						Hashtable attr2s = new Hashtable();
						attr2s.put( Handler.DB_PARAM_ASSIGNID, (Integer)colAssignId.GetAt(row) );
						attr2s.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
						axp.PerformAction(Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT, attr2s);
					}
				}
			}// for( int iNum = 0; ...
			if ( nbRead != 0 )
			{
				OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), 
											OptionPane.ERROR_MESSAGE);
			}

		}// if answer not canceled
		
		// The reload runs whether or not the user cancelled, so the table always reflects the
		// server after the command.
		tableDevice.Reload();

		h = null;
		axp = null;
	}

	public String GetEntryName( )
	{
	    // The entry name is the text of the parent tree node, so this node must already be
	    // attached to a parent.
	    return GetJTreeNode().getParent().toString();
	}
	  
	/**
	 * Get Object Id of this assignment.
	 */
	public Integer GetObjectId() { return iObjectId; }

	/**
	 * Get Object Type of this node.
	 */
	public String GetObjectType() 
	{ 
	    // Removal temporarily reports the device-group type; all other callers see the
	    // group-assignment type.
	    if ( fRemove ) 
	        return Handler.OBJECTTYPE_DEVICE_GROUP; 
	    else 
	    	return Handler.OBJECTTYPE_OPERULEGROUPASSIGNS; 
	}
	
	/**
	 * Every assignment row concerns a device.
	 */
	protected String GetAssignObjectType( int row )
	{
		return Handler.OBJECTTYPE_DEVICE;
	}

	/* 
	 * (non-Javadoc)
	 * 
	 * @see ConsoleNodeAssign#CanDestroyNode()
	 */
	public boolean CanDestroyNode()
	{
		// The node itself can never be destroyed from the console.
		return false;
	}
	
	/**
	 * Set only around the remove handler; GetObjectType reads it.
	 */
	protected boolean fRemove = false;	// to adjust removal between Group / assigns  
	
	protected ConsolePaneDataTable	tableDevice; 
	protected ConsolePaneChart 		paneBarChart;
	protected ConsolePaneChart 		panePieChart;
		
	protected DataColumn colDevice;
	protected DataColumn colStatus;
	protected DataColumn colSpecialCase;
	protected DataColumn colSchedule;
	protected DataColumn colScheduleId;
	protected DataColumn colDeviceId;
	protected DataColumn colAssignId;
	protected DataColumn colGroupId;
	protected DataColumn colIcon;
	protected DataColumn colNetworkInstall;
	protected DataColumn colAffectedCount;
	
	/**
	 * Raw status keys of the loaded rows, in row order, rebuilt on each GetData call.
	 */
	protected Vector vecStatus;

	protected JPanel StatusPanel;
	protected JComboBox comboMode;
	/**
	 * Sort attribute per combo index, filled in AddFilters; index 0 is the empty attribute.
	 */
	protected Vector vecStatusFilter;
	/**
	 * Index of the combo item last applied; compared in actionPerformed so a reselection of the
	 * same item does not reload.
	 */
	protected Integer iStatusViewMode;

	/**
	 * True once a license check has run for the current selection; NodeDeselected clears it.
	 */
	protected boolean fNodeSelected = false;

	protected ActionItem actionAssign;
	protected ActionItem actionReAssign;
	private ActionItem actionAdvertise;
	protected ActionItem actionRemove;
    protected ActionItem actionViewLog;
    protected ActionItem actionDiagnostic;
    
    protected BalloonTip balViewMode; 
    
    /**
     * Action command strings matched in actionPerformed; the combo and each action item are
     * created with one of them.
     */
    public static final String EVENT_COMBO_CHANGED = "event_combo_changed"; 
	public static final String EVENT_ACTIVATE_OPRULE = "event_activate_oprule";
	public static final String EVENT_REASSIGN_OPRULE = "event_reassign_oprule";
	public static final String EVENT_ADVERTISE_OPRULE = "event_advertise_oprule";
	public static final String EVENT_REMOVE = "event_remove_device";
    public static final String EVENT_VIEW_OPERULELOG = "event_view_log";
    public static final String EVENT_DIAGNOSTICS = "event_diagnostics";
}
