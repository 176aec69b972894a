/*
 * Console tree node that lists either device groups or devices for diagnostics, depending on the
 * object type given at construction. FinishInitialisation must run before the node is used. It
 * takes the agent proxy, builds four capability-gated actions, and builds a paged table whose
 * GetData queries the agent and, when filling the child cache, creates one DiagnosticCN child per
 * row. GetActionLayer offers the add and delete pair that matches the object type. actionPerformed
 * routes those commands: add opens a selection popup that either launches a diagnostic directly or
 * opens a parameters popup, and delete sends the selected ids to the agent and reloads the table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SupportToolsParamsPopup;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class DiagnosticDevicesCN extends ConsoleNode implements ActionListener 
{

	/**
	 * Chooses between group and device behaviour. Some branches compare it with the group constant
	 * and others with the device constant, and the result decides the title, columns, data action,
	 * actions, icons and help ID.
	 */
	private String 					strObjectType;
	/**
	 * Created in FinishInitialisation and null until then, so the delete branch of actionPerformed
	 * depends on initialisation having run.
	 */
	private ConsolePaneDataTable 	tableList;
	private DataColumn 	    		colName;
	/**
	 * Hidden column holding each row's object id. GetData adds the value only when called with
	 * bForChildNodeCache true; GetRowObjectId, the add popup's existing-id list and delete all
	 * read it.
	 */
	private DataColumn 	    		colID;
	/**
	 * Assigned only for the device object type and left null for groups, which is why GetRowIcon
	 * reads it only when the type is device.
	 */
	private DataColumn 	    		colResult;
	/**
	 * Hidden column holding each row's small icon path, filled under the same cache condition as
	 * colID and read by GetRowIcon for column 0.
	 */
	private DataColumn 	    	    colSmallIcon;
	/**
	 * Set once in FinishInitialisation and used both for the list query and for the delete
	 * request.
	 */
	private AgentXmlProxy	    	agent;	
	
	/**
	 * Built in FinishInitialisation and handed out by GetActionLayer; each one sends its event
	 * command back to this node's actionPerformed.
	 */
	private ActionItem actionAddGroup; 
	private ActionItem actionAddDevice; 
	private ActionItem actionDelGroup;   
	private ActionItem actionDelDevice; 
	
	/**
	 * Action commands that actionPerformed compares against to dispatch the four actions.
	 */
	public static final String EVENT_ADD_GROUP  = "add_group"; 
	public static final String EVENT_ADD_DEVICE = "add_device"; 
	public static final String EVENT_DEL_GROUP  = "del_group"; 
	public static final String EVENT_DEL_DEVICE = "del_device";
	
	public DiagnosticDevicesCN( ConsoleNodeServices cns, String strObjectType )
	{
		// The title has to be chosen inside the super call, before the field can be set; any type
		// other than the group constant gets the devices title.
		super( ( strObjectType.equals( Handler.OBJECTTYPE_DEVICE_GROUP) ) ? WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_")		   
																		  : WidgetLocale.Lookup("_NODENAME_DEVICES_"),
				cns, false );
		
		this.strObjectType = strObjectType;
	}
	
	/**
	 * Must run before GetActionLayer or actionPerformed, because both use the actions, table and
	 * columns created here.
	 */
	public void FinishInitialisation()
	{
		agent = GetConsole().GetAgentProxy(); 

 		actionAddGroup = new ActionItem("_ACTION_ADDDEVICEGROUP_DEVICEGROUP_",
 	    "_TOOLTIP_ADDDEVICEGROUP_DIAGNOSTICTOOL_",
 		"devicegrp/group_plus.gif", EVENT_ADD_GROUP, this, 1)
 		{
 			// Enabled whenever the console has the device group manage capability, whatever is
 			// selected.
 			public void SetEnabledAccordingToSelection( ListSelectionModel selModel,
 					                                    int iSelectedIndex,
 					                                    int cItemSelected)
 			{
 				setEnabled( CheckCapabilitiesRights.CheckCapability( DiagnosticDevicesCN.this.GetConsole(), 
                                                                      Handler.DB_CAPABILITY_DEVICEGROUPMANAGE ) );
 			}
 		};

 		actionAddDevice = new ActionItem("_ACTION_ADDDEVICE_DEVICEGROUP_",
 	    "_TOOLTIP_ADDDEVICE_DIAGNOSTICTOOL_",
 		"device/client_plus.gif", EVENT_ADD_DEVICE, this, 1)
 		{
 			// Enabled whenever the console has the device manage capability, whatever is selected.
 			public void SetEnabledAccordingToSelection( ListSelectionModel selModel,
                    										int iSelectedIndex,
                    										int cItemSelected)
 			{
 				setEnabled( CheckCapabilitiesRights.CheckCapability( DiagnosticDevicesCN.this.GetConsole(), 
 						                                              Handler.DB_CAPABILITY_DEVICEMANAGE ) );
 			}
 		};

 		actionDelGroup = new ActionItem("_ACTION_DEL_DEVICEGROUP_",
 	    "_TOOLTIP_DELDEVICEGROUP_DIAGNOSTICTOOL_",
 		"devicegrp/group_minus.gif", EVENT_DEL_GROUP, this, 2)
 		{
 			public void SetEnabledAccordingToSelection( ListSelectionModel selModel,
                    										int iSelectedIndex,
                    										int cItemSelected)
 			{
 				// Disabled first so that with no selection (index -1) it stays off; once a row is
 				// selected it follows the device group manage capability.
 				setEnabled( false );
 				if ( iSelectedIndex != -1 )
 				{
 					setEnabled( CheckCapabilitiesRights.CheckCapability( DiagnosticDevicesCN.this.GetConsole(), 
 							                                              Handler.DB_CAPABILITY_DEVICEGROUPMANAGE ) );
 				}
 			}
 		};
		 
 		actionDelDevice = new ActionItem("_ACTION_DEL_DEVICE_",
 	    "_TOOLTIP_DEL_DEVICE_DIAGNOSTICTOOL_",
 		"device/client_minus.gif", EVENT_DEL_DEVICE, this, 2)
 		{
 			public void SetEnabledAccordingToSelection( ListSelectionModel selModel,
                    										int iSelectedIndex, 
                    										int cItemSelected)
 			{
 				// Same pattern as the group delete: off with no selection, otherwise it follows
 				// the device manage capability.
 				setEnabled( false );
 				if ( iSelectedIndex != -1 )
 				{
 					setEnabled( CheckCapabilitiesRights.CheckCapability( DiagnosticDevicesCN.this.GetConsole(), 
 							                                              Handler.DB_CAPABILITY_DEVICEMANAGE ) );
 				}
 			}
 		};	
 		
		// Its overrides make the table read-only: no clipboard, edit or destroy, and no
		// table-level actions of its own.
		tableList = new ConsolePaneDataTable( null, GetConsole(), "Persistency.TargetList", true )
		{	
			public void RowDoubleClicked( int iRow )
			{
 				// Moves the console to the child node whose name matches the row's name cell, so
 				// it relies on Reload having created those children.
 				GetConsole().SelectChildOfCurrent( colName.GetAt( iRow ).toString() );
			}
 
			// An empty vector here leaves actions to the node's own GetActionLayer.
			public Vector GetActionLayer( int iLayer )
			{
				return( new Vector() );
			}
			
			public boolean CanPaste()
			{
				return( false );
			}
			
			public boolean CanCutSelection()
			{
				return( false );
			}
			
			public boolean CanPasteSelection()
			{
				return( false );
			}
			
			public boolean CanCopySelection()
			{
				return( false );
			}
			
			public boolean CanEditSelection()
			{
				return( false );
			}
			
			public boolean CanDestroySelection()
			{
				return( false );
			}
			
			// Rebuilds the table rows and the tree children in one pass, then restores the
			// expansion state that removing the children would otherwise lose.
			public void Reload()
			{
				// store current state for later restore
				TreePath tpExpanded = new TreePath( DiagnosticDevicesCN.this.GetJTreeNode().getPath() );
				boolean bExpanded = DiagnosticDevicesCN.this.GetJTree().isExpanded( tpExpanded );
				
				// delete all entries and load them again, reset cache
				RemoveAllRows();
				// Children must be cleared before GetData runs with the cache flag; that call adds
				// a fresh child for each row, and the old children would otherwise stay beside
				// them.
				DiagnosticDevicesCN.this.RemoveAllChildNode(); 
				// Loads only the current page, with offset and count taken from the paging state;
				// true makes GetData fill the hidden columns and create the child nodes.
				AddListRow( GetData( new Integer( GetCurrentBaseRowIndex() ),
									 new Integer( GetRowCountPerPage() ),
									 true ) );
 
				// restore expansion state
				if ( bExpanded )
				{
					DiagnosticDevicesCN.this.GetJTree().expandPath( tpExpanded );			
				}
				
				// The superclass reload runs last, once the rows and children are already in
				// place.
				super.Reload();
			}
			
			// Returns one vector per row in column order: name, then the result text for devices,
			// then id and small icon when bForChildNodeCache is true. If the agent action fails or
			// returns no values, the returned vector is empty.
			public Vector GetData( Integer iOffset, Integer iRowCnt, boolean bForChildNodeCache )
			{
				Vector vecData = new Vector();
				String strDataCommand;
				Hashtable hashData;

				// prepare access to target list base command
				hashData = new Hashtable();
				// Sorting and paging go to the agent so it returns just this page, already in the
				// order the table shows.
				hashData.put( "SortAttr",  GetSortingInternalName() );
				hashData.put( "SortOrder", GetSortingOrder() );
				hashData.put( "Offset",    iOffset );
				hashData.put( "Count",     iRowCnt );
				
				// access target list base
				strDataCommand = Handler.DB_ACTNAME_GETDEVICEGROUPSLIST;
				// Any type other than device keeps the group list action; the device type switches
				// to the device action.
				if( strObjectType.equals( Handler.OBJECTTYPE_DEVICE ) )
				{
 					strDataCommand = Handler.DB_ACTNAME_GETDEVICEWITHDT;
				}
				
				if( agent.PerformAction( strDataCommand, hashData ) )
				{
					// update total row count
					Vector vecTotal = agent.GetFieldAsVector( "Total" );
					// Total is optional. When present, its first element sets the table's total
					// line count across all pages, not just the rows on this page.
					if( vecTotal != null )
					{
						SetTotalLineCount( ( Integer )vecTotal.elementAt( 0 ) );
					}
					
					// read all rows and fill each of them
					Vector vecRows = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
					if( vecRows != null )
					{
						for ( int iRow = 0; iRow < vecRows.size(); ++iRow )
						{
							// Each row arrives as a hashtable. hashData is reused here, which is
							// harmless because the request parameters have already been sent.
							hashData = ( Hashtable )vecRows.elementAt( iRow );
							
							// read row data
							String  strObjectName      = ( String  )hashData.get( Handler.DB_PARAM_OBJECTNAME );
							Integer iObjectId          = ( Integer )hashData.get( Handler.DB_PARAM_OBJECTID );
							String  strObjectSmallIcon = ( String  )hashData.get( Handler.DB_PARAM_OBJECTSMALLICON );
							String  strObjectLargeIcon = ( String  )hashData.get( Handler.DB_PARAM_OBJECTLARGEICON );
 							
							// fill one table row
							Vector vecOneRowData = new Vector();
 							vecOneRowData.add( strObjectName );
							if( strObjectType.equals( Handler.OBJECTTYPE_DEVICE ) )
							{
								// A non-empty result key is localised and shown; an empty one
								// falls back to the localised status. For example, a row with
								// result "" and some status key shows that status's translation,
								// so devices always get exactly one cell in this column.
								if( !( ( String )hashData.get( Handler.DB_PARAM_RESULT) ).equals( "" ) )
								{
									vecOneRowData.add( WidgetLocale.Lookup(( String )hashData.get( Handler.DB_PARAM_RESULT ) ) );								
 								}
								else
								{
 									// no specific result so far, show status instead
									vecOneRowData.add( WidgetLocale.Lookup( ( String )hashData.get( Handler.DB_PARAM_STATUS ) ) );
								}
							}
							
							// add new child node if fetched for cache
							if( bForChildNodeCache )
							{
								// Id and small icon go after the visible cells, so their positions
								// line up with the hidden columns added after the visible ones.
								vecOneRowData.add( iObjectId );
								vecOneRowData.add( strObjectSmallIcon );
								
								// create child node and add it
								Hashtable hashChildNodeCreation = new Hashtable();
								hashChildNodeCreation.put( Handler.DB_ATTRNAME_GENERAL_NAME, strObjectName );
								DiagnosticDevicesCN.this.AddChildNode( new DiagnosticCN( GetConsole(), 
									 					        iObjectId, 
									 					        strObjectType,
									 					        strObjectSmallIcon, 
									 					        strObjectLargeIcon,
									 					        strObjectName ),
									 					        iObjectId,
									 					        hashChildNodeCreation );
							}					
							vecData.add( vecOneRowData );
						}
					}
				}
				return( vecData );
			}
			
			// Column 0 takes its icon path from the hidden small icon column. For devices, column
			// 1 holds translated text rather than the raw key, so it is matched against the
			// localised status strings to pick an icon. Any other column or unmatched text yields
			// null.
			public ImageIcon GetRowIcon( int iRow, int iColumn )
			{
				if( iColumn == 0 )
				{
					// icon from child node
					return( IconTable.LoadImageIcon( ( String )colSmallIcon.GetAt( iRow ) ) );
				}

				if( iColumn == 1 && strObjectType.equals( Handler.OBJECTTYPE_DEVICE ) )
				{
					// Result icon
					String strResultText = ( String )colResult.GetAt( iRow );
					if( strResultText.equals( WidgetLocale.Lookup( "_STATUS_SUPPORTTOOLS_RESULTSTATUSSUCCES_" ) ) )
					{
						return( IconTable.LoadImageIcon( "diagnostic/diagsuccess.gif" ) );
					}
					else if( strResultText.equals( WidgetLocale.Lookup( "_STATUS_SUPPORTTOOLS_RESULTSTATUSFAILED_" ) ) )
					{
						return( IconTable.LoadImageIcon( "diagnostic/diagfailed.gif" ) );
					}
					else if( strResultText.equals( WidgetLocale.Lookup( "_STATUS_SUPPORTTOOLS_RESULTSTATUSINIFAILED_" ) ) )
					{
						return( IconTable.LoadImageIcon( "diagnostic/diagfailed.gif" ) );
					}
					else if( strResultText.equals( WidgetLocale.Lookup( "_STATUS_SUPPORTTOOLS_STATUSCANCELED_" ) ) )
					{
						return( IconTable.LoadImageIcon( "diagnostic/diagfailed.gif" ) );
					}
					else if( strResultText.equals( WidgetLocale.Lookup( "_STATUS_SUPPORTTOOLS_STATUSRUNNING_" ) ) )
					{
						return( IconTable.LoadImageIcon( "diagnostic/statusrunning.gif" ) );
					}
					else if( strResultText.equals( WidgetLocale.Lookup( "_STATUS_SUPPORTTOOLS_STATUSWAITING_" ) ) )
					{
						return( IconTable.LoadImageIcon( "diagnostic/statuswaiting.gif" ) );
					}
				}
				return( null );
			}

			public String GetRowObjectType( int iRow )
 			{
				return( strObjectType );
			}
			
			public Integer GetRowObjectId( int iRow )
			{
				// Reads the hidden id column, which has values only for rows loaded with the cache
				// flag.
				return( ( Integer )colID.GetAt( iRow ) );
			}
		};
		
		tableList.SetIsAutoRefresh( true );
		tableList.SetTypeOfAutoRefresh( "NormalAutoRefresh" );		
	
		// Columns are added in the order GetData builds each row: name, then result for devices
		// only, then the two hidden columns.
		if( strObjectType.equals( Handler.OBJECTTYPE_DEVICE_GROUP ) )
		{
			colName = tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_" ) , Handler.DB_PARAM_GROUPNAME );
		}
		else
		{
			colName = tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_" ) , Handler.DB_PARAM_DEVICENAME );
			colResult = tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_DIAGNOSTICRESULT_" ) , Handler.DB_PARAM_RESULT );
		}
		colID        = tableList.AddHiddenColumn( "" );
		colSmallIcon = tableList.AddHiddenColumn( "" );
 		tableList.SetupPaging();
		AddPane( tableList, "_TABNAME_MEMBERS_" );
	} // End FinishInitialisation
	
	/**
	 * Starts from the superclass actions, or from an empty vector when that returns null. Only in
	 * the tree or table misc zones does it add the delete and add pair for this node's type,
	 * delete first.
	 */
	public Vector GetActionLayer( int iLayer )
	{
		Vector vecActions = super.GetActionLayer( iLayer );
		
		if( vecActions == null )
		{
			vecActions = new Vector();
		}
		
		if ( iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC )
		{
			if( strObjectType.equals( Handler.OBJECTTYPE_DEVICE_GROUP ) )
			{
				vecActions.add( actionDelGroup );
 				vecActions.add( actionAddGroup );
			}
			else
			{
				vecActions.add( actionDelDevice );
 				vecActions.add( actionAddDevice );
			}
		}
		
		return( vecActions );
	}
	
 	public String GetOnlineHelpID ()
	{
 		String tmp;
 		// Help topic follows the object type; any type other than the group constant gets the
 		// device topic.
 		if( strObjectType.equals( Handler.OBJECTTYPE_DEVICE_GROUP ) )
 		{
 			tmp = "supporttools/con_diagnostic_tool_grp";
 		}
 		else
 		{
 			tmp = "supporttools/con_diagnostic_tool_dev";
 		}
		return( tmp );
	}
	
	public String GetNodeIconId()
	{
		if( strObjectType.equals( Handler.OBJECTTYPE_DEVICE_GROUP ) )
		{
			return( "devicegrp/group.gif" );
		}
		// Devices use the same icon for the tree node and the header; only groups have a separate
		// large header icon.
		return( "device/client_blue.gif" );
	}
	
	public String GetHeaderIconId() 
	{
		if( strObjectType.equals( Handler.OBJECTTYPE_DEVICE_GROUP ) )
		{
			return( "devicegrp/group_l.gif" );
		}
		return( "device/client_blue.gif" );
	}

	/**
	 * This node cannot be bookmarked, cut, copied, pasted into, edited or destroyed.
	 */
	public boolean CanBookmarkNode()
	{
		return( false );
	}
	
	protected boolean CanCutNode()
	{
		return( false );
	}
	
	protected boolean CanCopyNode()
	{
		return( false );
	}
	
	protected boolean CanPasteInNode()
	{
		return( false );
	}
	
	protected boolean CanEditNode()
	{
		return( false );
	}
	
	protected boolean CanDestroyNode()
	{
		return( false );
	}
	
	public String GetObjectType()
	{
		return( strObjectType );
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// Both add commands share one flow. The popup title, note and select mode depend on this
		// node's object type, not on which command fired.
		if( e.getActionCommand().equals( EVENT_ADD_DEVICE ) ||
			e.getActionCommand().equals( EVENT_ADD_GROUP ) )
		{
			// create vector with existing objects 
			Vector vecExistingIds = new Vector();
			// Gathers the ids already listed from the hidden id column and passes them to the
			// popup as its last argument.
			int iRowCnt = colID.CountCells();
			for ( int iRow = 0; iRow < iRowCnt; ++iRow )
			{
				vecExistingIds.add( new Integer( ( ( Integer )colID.GetAt( iRow ) ).intValue() ) );
			}
			// select existing Device or DeviceGroup and add into table
			new SelectObjectPopup( GetConsole(), GetObjectId(), 
					               Handler.OBJECTTYPE_DEVICE_GROUP, 
					               Handler.OBJECTTYPE_DEVICE, 
					               Handler.OBJECTTYPE_DEVICE_GROUP, 
					               (strObjectType.equals( Handler.OBJECTTYPE_DEVICE ) )? "_WINTITLE_SELECTDEVICE_POPUP_" 
					            		   												  : "_WINTITLE_SELECTDEVICEGROUP_POPUP_",
					            (strObjectType.equals( Handler.OBJECTTYPE_DEVICE ) )? "_POPUP_SELECTEXISTINGDEVICE_NOTE_"
	            		   												  			  : "_POPUP_SELECTDEVICEGROUP_NOTE_",
	            		   	(strObjectType.equals( Handler.OBJECTTYPE_DEVICE ) )? SelectBasePopup.SELECT_ATOM
	            		   														  : SelectBasePopup.SELECT_GROUP,
					               true,
					               vecExistingIds )
			{
				// Turns the selection into three parallel vectors with one entry per selected row;
				// every entry gets this node's type and the diagnostic type Client.
				public void SaveUserInput( Vector vecSelection )
				{
					Vector vecSelectedObjectIds     = new Vector();
					Vector vecSelectedObjectTypes   = new Vector();
					Vector vecDiagnosticTypes       = new Vector();
					
					for( int iRow = 0; iRow < vecSelection.size(); iRow++ )
					{
						Hashtable hashRow = ( Hashtable )vecSelection.elementAt( iRow );
	
						vecSelectedObjectIds.add( ( Integer )hashRow.get( Handler.DB_PARAM_OBJECTID ) ); 	
						vecSelectedObjectTypes.add( DiagnosticDevicesCN.this.strObjectType );
						vecDiagnosticTypes.add( "Client" );
					}
					// A single selected device whose id equals the console's master id is
					// requested directly through the agent, with an information message on
					// success. Every other selection goes to the parameters popup. For example,
					// selecting only the master's id sends one request, while selecting devices 7
					// and 9 opens the popup.
					if( vecSelectedObjectIds.size() == 1 && strObjectType.equals( Handler.OBJECTTYPE_DEVICE ) && 
						GetConsole().GetMasterId().intValue() == ( ( Integer )vecSelectedObjectIds.elementAt( 0 ) ).intValue() )
					{
						Hashtable hashData = new Hashtable();
						
						hashData.put( Handler.DB_PARAM_OBJECTID, ( ( Integer )vecSelectedObjectIds.elementAt( 0 ) ) );
						hashData.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType );
						hashData.put( "DiagnosticType", "Client" );
						
						if( GetConsole().GetAgentProxy().PerformAction( "V64DbRequestDiagnostic", hashData ) )
						{
							OptionPane.ShowMessageDialog( GetConsole(),
									                       WidgetLocale.Lookup( "_MESSAGEBOXTITLE_INFORMATION_" ),
									                       WidgetLocale.Lookup( "_MESSAGEBOX_LAUNCHDIAGNOSTIC_" ),
									                       OptionPane.INFORMATION_MESSAGE );
						}
					}
					else
					{
						SupportToolsParamsPopup diagnosticParamsPopup = new SupportToolsParamsPopup( GetConsole(), 
																								 vecSelectedObjectIds, 
																								 vecSelectedObjectTypes,
																								 vecDiagnosticTypes );
						diagnosticParamsPopup.setVisible( true );
					}
				}
			}.setVisible( true );	
		}
		else
		if( e.getActionCommand().equals( EVENT_DEL_DEVICE ) ||
			e.getActionCommand().equals( EVENT_DEL_GROUP ) )
		{
			// All selected ids go in one request, each read from the hidden id column by row
			// index. The table reloads only when the agent reports success, so after a failure the
			// rows stay as shown.
			Vector vecSelectedRows = tableList.GetSelectedRows();
			int iRowCnt = tableList.GetRowCount();
			Vector vecObjectIds = new Vector();
			for( int iIdx = 0; iIdx < vecSelectedRows.size(); ++iIdx )
			{
				Integer iSelRow = ( Integer )vecSelectedRows.elementAt( iIdx );
				Integer iObjectId = ( Integer )colID.GetAt( iSelRow.intValue() );
				vecObjectIds.add( iObjectId );
			}
			Hashtable hashParams = new Hashtable();
			hashParams.put( Handler.DB_PARAM_OBJECTID, vecObjectIds );
			hashParams.put( Handler.DB_PARAM_OBJECTTYPE, strObjectType );
			if( agent.PerformAction( "V64DbDeleteDiagnostic", hashParams ) )
			{
				tableList.Reload();
			}
		}
		else
		{
			// Commands other than the four handled here fall through to the superclass.
			super.actionPerformed( e );
 		}
	}
}
