/*
 * Shows, in a paged and auto-refreshing table, the devices or device groups related to one
 * transfer window, and lets the user assign, unassign, activate or reassign them. The constructor
 * fixes the mode once from the object type: the device type selects the device relation and
 * assignment object, and any other type selects the group ones and sets fIsGroup.
 * FinishInitialisation must run before any action, because it creates the table and the column
 * fields that actionPerformed and ChangeStatus read by row. Assigning creates relations through a
 * selection popup. The other actions write a new status onto the selected rows' assignment objects
 * through ObjectTools and then reload the table, whose GetData fetches the related objects again
 * from the agent proxy.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Tree node for the assignments of one transfer window; it is also the listener for every action
 * item it creates.
 */
public class AssignedObjectToTransferWindowCN extends ConsoleNodeAssign implements ActionListener
{
	private String strParent;
	/**
	 * Id of the transfer window whose assignments are listed; it is sent as the object id in every
	 * fetch and used in the write-access check.
	 */
	private Integer iParentId;
	private String strObjectType;
	/**
	 * Relation, capability, assignment object type and popup title key are all chosen in the
	 * constructor from the object type and stay fixed for the life of the node.
	 */
	private String strRelation;
	private String strCapability;
	private String strAssignObject;
	private String strWintitle;
	
	/**
	 * Created in FinishInitialisation, together with the column fields below; null until then.
	 */
	private ConsolePaneDataTable tableObject;
	private DataColumn colObject;
	private DataColumn colCreateTime;
	/**
	 * Inherited group name; the column exists only in device mode, and an empty value marks a
	 * device assigned directly rather than through a group.
	 */
	private DataColumn colGroup;
	private DataColumn colStatus;
	/**
	 * Hidden column with the related device or group id, used for the per-row rights checks.
	 */
	private DataColumn colObjectId;
	/**
	 * Hidden column with the assignment id, the key that status changes are written to.
	 */
	private DataColumn colAssignId;
	private DataColumn colIcon;
	/**
	 * Hidden id of the inherited group; like colGroup, it is created only in device mode.
	 */
	private DataColumn colGroupID;
	private int iCurrentRow;
		
	// definitions
	private boolean fIsGroup      = false;
	private JPanel  StatusPanel;
	private JComboBox comboMode;
	ConsoleNodeServices consoleNodeServices;
	
	public AssignedObjectToTransferWindowCN(String strNodeTextCode, ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType)
	{
	  super(WidgetLocale.Lookup(strNodeTextCode), consoleNodeServices, false);
	  this.consoleNodeServices = consoleNodeServices;
	  this.strParent = strParent;
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
		
		if(this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
		{
			// Device mode: statuses are written to device assignment objects over the device
			// relation.
			strRelation = Handler.DB_RELATION_TWDEVICE;
			strCapability = Handler.DB_CAPABILITY_TWASSIGN;			
			strAssignObject = Handler.OBJECTTYPE_TWDEVICEASSIGNS;
			strWintitle = "_WINTITLE_ASSIGNDEVICE_POPUP_";			
		}
		else
		{
		  // Any other type, including the device group type, takes group mode.
		  fIsGroup = true;
			strRelation = Handler.DB_RELATION_TWGROUP;
			strCapability = Handler.DB_CAPABILITY_TWASSIGN;
			strAssignObject = Handler.OBJECTTYPE_TWGROUPASSIGNS;
			strWintitle = "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_";			
		}
	}	
	
	// node selector
	public Component NodeSelected()
	{
		return super.NodeSelected();
	}
	
	public void NodeDeselected()
	{
		super.NodeDeselected();
	}
	
	// we can't be destroyed
	protected boolean CanDestroyNode() 
	{
		return false;
	}
	
	// specify help ID
	public String GetOnlineHelpID()
	{
		// Every type other than device gets the device-group help page.
		if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
			return "assobjs/con_tw_dev";
		else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			return "assobjs/con_tw_dg";
		else
			return "assobjs/con_tw_dg";
	}
	
	// build menu
	public Vector GetActionLayer(int iLayer)
	{
		Vector vecItems;
		
		// Items from the parent layer are kept; a null result is replaced so the assign entry can
		// still be added.
		vecItems = super.GetActionLayer(iLayer);
		if(vecItems == null)
			vecItems = new Vector();
		switch(iLayer)
		{
			case DynamicActions.ZONE_JTREE_MISC:
				{
					if(!fIsGroup)
						vecItems.add(new ActionItem("_ACTION_ASSIGNDEVICE_TRANSFERWINDOW_", "_TOOLTIP_ASSIGNDEVICE_TRANSFERWINDOW_", "menus/link.png", EVENT_ASSIGN_DEVICE, this, 1));
					else
						vecItems.add(new ActionItem("_ACTION_ASSIGNGROUP_TRANSFERWINDOW_", "_TOOLTIP_ASSIGNGROUP_TRANSFERWINDOW_", "menus/link.png", EVENT_ASSIGN_GROUP, this, 1));
					break;
				}
		}
		return vecItems;
	}
	
	public void FinishInitialisation()
	{
		// Table subclass that fetches its rows page by page from the agent proxy and defines the
		// row menu, row identity and icons.
		tableObject = new ConsolePaneDataTable(null,GetConsole(),"PersistencyDeviceAssigned", true)
		{
			private Vector vecStatus;
			
			public Vector GetActionLayer(int iLayer)
			{
				Vector vecItems;
				
				// A fresh vector on each call; only the table misc zone gets items, and which
				// items depends on the mode.
				vecItems = new Vector();
				switch(iLayer)
				{
					case DynamicActions.ZONE_TABLE_MISC:
						{
							if(!fIsGroup)
							{
						vecItems.add(new ActionItem("_ACTION_UNASSIGNDEVICE_TRANSFERWINDOW_", "_TOOLTIP_UNASSIGNDEVICE_TRANSFERWINDOW_", "menus/unlink.png", EVENT_UNASSIGN_DEVICE, AssignedObjectToTransferWindowCN.this, 2));
								vecItems.add(new ActionItem("_ACTION_ASSIGNDEVICE_TRANSFERWINDOW_", "_TOOLTIP_ASSIGNDEVICE_TRANSFERWINDOW_", "menus/link.png", EVENT_ASSIGN_DEVICE, AssignedObjectToTransferWindowCN.this, 1));
								vecItems.add(new ActionItem("_ACTION_ACTIVATE_TRANSFERWINDOW_", "_TOOLTIP_ACTIVATE_TRANSFERWINDOW_", "menus/activate.png", EVENT_ACTIVATE_TRANSFERWINDOW, AssignedObjectToTransferWindowCN.this, 2));	
							 																		  			 								vecItems.add(new ActionItem("_ACTION_REASSIGN_TRANSFERWINDOW_", "_TOOLTIP_REASSIGN_TRANSFERWINDOW_", "menus/evaluate.png", EVENT_REASSIGN_TRANSFERWINDOW, AssignedObjectToTransferWindowCN.this, 2));
							}
							else
							{
								vecItems.add(new ActionItem("_ACTION_UNASSIGNGROUP_TRANSFERWINDOW_", "_TOOLTIP_UNASSIGNGROUP_TRANSFERWINDOW_", "menus/unlink.png", EVENT_UNASSIGN_GROUP, AssignedObjectToTransferWindowCN.this, 2));
								vecItems.add(new ActionItem("_ACTION_ASSIGNGROUP_TRANSFERWINDOW_", "_TOOLTIP_ASSIGNGROUP_TRANSFERWINDOW_", "menus/link.png", EVENT_ASSIGN_GROUP, AssignedObjectToTransferWindowCN.this, 1));
							  vecItems.add(new ActionItem("_ACTION_ACTIVATE_TRANSFERWINDOW_", "_TOOLTIP_ACTIVATE_TRANSFERWINDOW_", "menus/activate.png", EVENT_ACTIVATE_TRANSFERWINDOW, AssignedObjectToTransferWindowCN.this, 2));
							                                          vecItems.add(new ActionItem("_ACTION_REASSIGN_TRANSFERWINDOW_", "_TOOLTIP_REASSIGN_TRANSFERWINDOW_", "menus/evaluate.png", EVENT_REASSIGN_TRANSFERWINDOW, AssignedObjectToTransferWindowCN.this, 2));
							}
	            break;
	          }
        }
	      return vecItems;
			}			
			
			public void Reload()
			{
				// clear content
				RemoveAllRows();
				// Child nodes are removed here and added again by GetData for group rows, so the
				// tree matches the current page.
				AssignedObjectToTransferWindowCN.this.RemoveAllChildNode();
				
				// Without read capability the table is refreshed empty and no child nodes are
				// added.
				if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), strObjectType, Handler.CAPOPERATION_READ, false))
				{
					super.Reload();
					return;
				}
				
				// update rows
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),new Integer(GetRowCountPerPage()), true));
				super.Reload();	
			}
										
			public Vector GetData(Integer iStart, Integer iCount, boolean Ids)	
			{						  				  					  			 				
			  Vector vecResult = new Vector();
				Hashtable hashTable;
				AgentXmlProxy xmlProxy;	 
				Vector vecData;
				String strName;
				Integer iAssignID;
				Integer iRealID;
				
				xmlProxy = GetConsole().GetAgentProxy();
				// create attributes
				hashTable = new Hashtable();
				// Asks for the objects related to this transfer window over the mode's relation,
				// sorted like the table and limited to one page.
				hashTable.put(Handler.DB_PARAM_OBJECTID, iParentId);
				String strSort;
				String strOrder;
				
				strSort = tableObject.GetSortingInternalName();	
				
				hashTable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TRANSFERWINDOW);
				hashTable.put(Handler.DB_PARAM_RELNAME, strRelation);
				hashTable.put("SortAttr", strSort);
				hashTable.put("SortOrder", tableObject.GetSortingOrder());
				hashTable.put("Offset",iStart);
				hashTable.put("Count",iCount);

				// perform action
				if(xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashTable))
				{
					vecStatus = new Vector();
					// Total counts all related objects rather than just this page, so the table
					// can page; only its first element is read.
					vecData = xmlProxy.GetFieldAsVector("Total");
					
					if(vecData != null)
					{
						Integer iTotal = (Integer)vecData.elementAt(0);						
						tableObject.SetTotalLineCount(iTotal);
					}
					
					vecData = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
					if(vecData != null)
					{						
						// iterate data
						for(int i=0;i<vecData.size();i++)
						{
							hashTable = (Hashtable) vecData.elementAt(i); 

							// we use either group or device
							strName = (String)hashTable.get(Handler.DB_PARAM_OBJECTNAME);
							iAssignID = (Integer)hashTable.get(Handler.DB_PARAM_ASSIGNID);
							iRealID = (Integer)hashTable.get(Handler.DB_PARAM_OBJECTID);	
				      
							String strIconId; 
				      strIconId = (String)hashTable.get(Handler.DB_PARAM_OBJECTSMALLICON);
							
							Vector vecTemp = new Vector();					
							vecTemp.add(strName);	
							
							// map status
							String strStatus = (String) hashTable.get(Handler.DB_PARAM_STATUS);
							// In group mode only the three paused states are shown as they are;
							// any other status is shown as activated. For example, a group row
							// with the assign-ok status appears as activated.
							if(fIsGroup && (strStatus.compareTo(Handler.STATUS_ASSIGNPAUSED) != 0) && (strStatus.compareTo(Handler.STATUS_UPDATEPAUSED) != 0) && (strStatus.compareTo(Handler.STATUS_UNASSIGNPAUSED) != 0))
							  strStatus = Handler.STATUS_ACTIVATED;
							// The cell holds the localized text, so later status comparisons look
							// up the localized keys as well.
							vecTemp.add(WidgetLocale.Lookup(strStatus));
							vecStatus.add(strStatus);
							
							if(!fIsGroup)
								vecTemp.add((String)hashTable.get(Handler.DB_PARAM_GROUPNAME)); 
							
							strOrder = (String) hashTable.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
							vecTemp.add(DateTools.FormatAs(strOrder,GetConsole()));
	
							// Hidden values are appended in the order of the hidden columns:
							// object id, assignment id, group id in device mode, then icon id;
							// changing either order puts values into the wrong columns.
							if(Ids == true)// necessary to have the possibility to search for selection
							{
								vecTemp.add(iRealID);
				        vecTemp.add(iAssignID);
				        if(!fIsGroup)
				          vecTemp.add((Integer)hashTable.get(Handler.DB_PARAM_GROUPID));
				        vecTemp.add(strIconId);
				      }
				      
				      vecResult.add(vecTemp);
				      // create child node
				      if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
						    AssignedObjectToTransferWindowCN.this.AddChildNode(new OneAssignedTransferWindowCN(GetConsole(),strName,iAssignID,iParentId,iRealID,Handler.OBJECTTYPE_DEVICE_GROUP));		
					  }
				  }
				}
				hashTable = null;
				xmlProxy = null;	
				return vecResult;
			}
										
			public Integer GetRowObjectId(int iRow)
			{
				// Every row reports the transfer window as its object, while GetRowObjectToGoId
				// gives the row's own device or group.
				return iParentId;		
			}
			
			public Integer GetRowObjectToGoId(int iRow)
			{		
				return (Integer)colObjectId.GetAt(iRow);
			}
			
		  public String GetRowObjectName(int iRow)
			{
				return (String)colObject.GetAt(iRow);		
			}
			
			public String GetRowObjectType(int iRow)
			{
				return Handler.OBJECTTYPE_TRANSFERWINDOW;
			}
			
			public  ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
			}
			
			public  ImageIcon GetRowIcon(int iRow, int iColumn)
			{
			  ImageIcon ii = null;
			  Object o;
			  String strValue;
			  String strColumnName;
			  
			  // Columns are recognised by their localized header, so these lookups must use the
			  // same keys as the AddColumn calls.
			  strColumnName = GetColumnName(iColumn);
			  if(strColumnName.equals(WidgetLocale.Lookup("_COLNAME_DEVICE_")) 
			    || strColumnName.equals(WidgetLocale.Lookup("_COLNAME_GROUP_")))
			    ii = GetRowIcon(iRow);
			  else if(strColumnName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
				{
					o = GetValueAt(iRow,iColumn);
					if(o == null)
						return null;
					strValue = o.toString();
					
					/* we have to test here because of locales */
					if (strValue.equals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED)) || strValue.equals(WidgetLocale.Lookup(Handler.STATUS_EXECUTEDOK)) || strValue.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNOK)) || strValue.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK)))
						ii = IconTable.LoadImageIcon("or/status_success.gif");
					else if (strValue.equals(WidgetLocale.Lookup(Handler.STATUS_CONFLICT)))
						ii = IconTable.LoadImageIcon("or/status_failure.gif");
					else if (strValue.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)) || strValue.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)) || strValue.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
						ii = IconTable.LoadImageIcon("or/status_initial.gif");
					else if (strValue.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)))
						ii = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
					else
						ii = IconTable.LoadImageIcon("or/status_processing.gif");
				}
			  else
			    ii = IconTable.LoadImageIcon("noIcon");
			  return ii;
			}
			
			public String GetOnlineHelpID()
			{
				return "assobjs/con_tw_dg_dev";
			}	
			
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
			  return false;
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

		// The table refreshes itself using the quick auto-refresh type.
		tableObject.SetIsAutoRefresh(true);
		tableObject.SetTypeOfAutoRefresh("QuickAutoRefresh");
		
		// Columns are added in the same order in which GetData fills each row vector; the
		// inherited group column exists only in device mode.
		if(!fIsGroup)
			colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
		else
			colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUP_"), Handler.DB_PARAM_GROUPNAME);
		
		colStatus = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
		
		if (!fIsGroup)
			colGroup = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"), Handler.DB_PARAM_GROUPNAME);
		
		colCreateTime = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);  
		// Hidden columns carry the ids and the icon per row for the rights checks and status
		// writes, in the order GetData appends them.
		colObjectId = tableObject.AddHiddenColumn("");
		colAssignId = tableObject.AddHiddenColumn("");
		if(!fIsGroup)
		  colGroupID = tableObject.AddHiddenColumn("");
		colIcon = tableObject.AddHiddenColumn("");
		// Paging is set up only after all columns exist.
		tableObject.SetupPaging();
		
		AddPane(tableObject,"_TABNAME_ASSIGNEDDEVICE_",0);
	}
	
	/**
	 * Action commands that actionPerformed compares against the command of each incoming event.
	 */
	public static final String EVENT_ASSIGN_DEVICE     = "event_assign_device";
	public static final String EVENT_UNASSIGN_DEVICE   = "event_unassign_device";
	public static final String EVENT_ASSIGN_GROUP      = "event_assign_group";
	public static final String EVENT_UNASSIGN_GROUP    = "event_unassign_group";
	public static final String EVENT_ACTIVATE_TRANSFERWINDOW = "event_activate_transferwindow";
	public static final String EVENT_REASSIGN_TRANSFERWINDOW = "event_reassign";


	
	/**
	 * Writes strStatus to the assignment behind a row and returns the SetAttributes result, or 0
	 * when nothing was written.
	 */
	private int ChangeStatus(int iRow, String strStatus, String action, boolean fRequirePlausCheck)
	{
		int iRet = 0;
		Hashtable hashTable;
		Vector vecData;
		AgentXmlProxy xmlProxy;
		Integer i;
		Integer iObjectID;
		Integer iAssignID;
		
		xmlProxy = GetConsole().GetAgentProxy();
		i = (Integer)colObjectId.GetAt(iRow);
		
		// check rights
    if(!ObjectTools.CheckAdminAccess(iParentId, Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), Handler.CAPOPERATION_WRITE))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	  
			return iRet;
		}
		
	  // if device is member of a group, and device should be paused, then first check the right on the group		   	  			
		// If this is true, then we have the <tw,dev> assign
		if (!fRequirePlausCheck || (fRequirePlausCheck && colGroup.GetAt(iRow).toString().equals(""))) 
		{
			hashTable = new Hashtable();
			hashTable.put(Handler.DB_PARAM_STATUS, strStatus);	
			iRet = ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), strAssignObject, hashTable, GetConsole());
			hashTable = null;
		}
		// check group capability
		else
		{
		  // get assign of device to group with capability
		  hashTable = new Hashtable();
		  hashTable.put(Handler.DB_PARAM_OBJECTID, iParentId);
		  hashTable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TRANSFERWINDOW);
		  hashTable.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_TWGROUP);
		
		
      if(xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashTable))
      {
        vecData = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
  	 		if(vecData != null)
  			{
  				for(int n=0;n<vecData.size();n++)
	        {
		        hashTable = (Hashtable) vecData.elementAt(n); 
            iObjectID = (Integer)hashTable.get(Handler.DB_PARAM_OBJECTID);
            // Stops at the first match; if no relation matches, nothing is written and 0 is
            // returned.
            if (iObjectID.equals((Integer)colGroupID.GetAt(iRow)))
            {
              // changeable
              if(ObjectTools.CheckAdminAccess(iParentId, Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), iObjectID, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN))
              {
                iAssignID = (Integer)hashTable.get(Handler.DB_PARAM_ASSIGNID);
                hashTable = new Hashtable();
			          hashTable.put(Handler.DB_PARAM_STATUS, strStatus);
			          // This sets the status of the whole group assignment, not of the single
			          // device.
			          iRet = ObjectTools.SetAttributes(iAssignID, Handler.OBJECTTYPE_TWGROUPASSIGNS, hashTable, GetConsole());
              }	
              // not changeable
              else
              {  	  
		            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	  
              }
              break;
            }        
          }	
        }		   	
      }
		}
		
		xmlProxy = null;
		hashTable = null;
		vecData = null;
		return iRet;
	}	
		
	/**
	 * Dispatches on the action command; every branch first checks the node's capability and stops
	 * with an error message if it is missing, and commands not handled here go to the parent
	 * class.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		int iRet;
		// Held so the popup subclass can reach this node's object type.
		final AssignedObjectToTransferWindowCN THIS_NODE = this;
		String strActivation; 
    String strUnactivation;
    strActivation = GetConsole().GetPreference("AssignActivation");
    strUnactivation = GetConsole().GetPreference("UnassignActivation");
		
		if(ae.getActionCommand().equals(EVENT_ASSIGN_DEVICE) || ae.getActionCommand().equals(EVENT_ASSIGN_GROUP))
		{
		  if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
		  {
			  OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	  
			  return;
		  }
      // The user is asked only with semi-automatic activation; the answer is stored as 1 or 0 in
      // the SemiAutomaticActivation preference, and all admin preferences are sent to the database
      // before the popup opens.
      if (strActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_"))
      {
        String strMsg = new String();
        strMsg = WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_");
        iRet = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), strMsg, OptionPane.QUESTION_MESSAGE);
        if(iRet == OptionPane.YES_OPTION)
        {
          GetConsole().SetPreference("SemiAutomaticActivation", "1");
        }
        else  
         GetConsole().SetPreference("SemiAutomaticActivation", "0");
        GetConsole().SendAllAdminPrefToDb();
      } 		     			
				
			// The popup selects single devices in device mode and groups otherwise, for this
			// transfer window and relation.
			SelectObjectPopup dialog = new SelectObjectPopup(GetConsole(), iParentId, Handler.OBJECTTYPE_TRANSFERWINDOW, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, strWintitle, "_POPUP_DEVICEAGENT_NOTE_", strRelation, strObjectType.equals(Handler.OBJECTTYPE_DEVICE) ? SelectBasePopup.SELECT_ATOM : SelectBasePopup.SELECT_GROUP, false)
			{
				public void SaveUserInput(Vector vecObjects)
				{
				  Vector selection;
					Hashtable hashTemp;
					int iRet;
					
					selection = new Vector();
					// Collects the object id of each chosen entry and creates all relations in one
					// call.
					for(int i=0; i<vecObjects.size(); i++)
					{
						hashTemp = (Hashtable) vecObjects.elementAt(i);
						selection.add((Integer) hashTemp.get(Handler.DB_PARAM_OBJECTID));					
					}
					
					iRet = ObjectTools.CreateRelation(selection,THIS_NODE.strObjectType, GetParentType(), iParentId, strRelation, GetConsole());
					selection = null;
					// A nonzero code is shown through its message key; for example, a code of 5
					// gives the key _ERRORCODE_5_.
					if(iRet != 0)				
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iRet + "_"), OptionPane.ERROR_MESSAGE);	  
				}
			};
			dialog.setVisible(true);	
					
			// reload list
			tableObject.startReloadAsync();
			return;
		}		
		else if(ae.getActionCommand().equals(EVENT_UNASSIGN_GROUP))
		{
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	  
				return;
			}
			if (strUnactivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_"))
      {
        String strMsg = new String();
        strMsg = WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_");
        iRet = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), strMsg, OptionPane.QUESTION_MESSAGE);
        if(iRet == OptionPane.YES_OPTION)
        {
          GetConsole().SetPreference("SemiAutomaticActivation", "1");
        }
        else  
         GetConsole().SetPreference("SemiAutomaticActivation", "0");
        GetConsole().SendAllAdminPrefToDb();
      } 
			Vector vecOrder;
			int iRow;
			Hashtable hashTable;
			boolean fError = false;
			Integer i;
			
			// Unassigning a group writes the unassign-paused status straight to each selected
			// assignment; rows without the assign right are skipped and reported once after the
			// loop.
			vecOrder = tableObject.GetSelectedRows(); 
					
			for(int key = 0; key < vecOrder.size(); key++)
			{
				iRow = ((Integer)vecOrder.elementAt(key)).intValue();
				i = (Integer)colObjectId.GetAt(iRow);
				
				// check rights
				if(!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), i, strObjectType, Handler.CAPOPERATION_ASSIGN))
				{
					fError = true;
					continue;  
				}
				
				hashTable = new Hashtable();
				hashTable.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED);
				ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), strAssignObject, hashTable, GetConsole());
				
			}
			if(fError)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	  
			tableObject.Reload();
		}
		else if (ae.getActionCommand().equals(EVENT_UNASSIGN_DEVICE))
		{
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	  
				return;
			}
			if (strUnactivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_"))
      {
        String strMsg = new String();
        strMsg = WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_");
        iRet = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), strMsg, OptionPane.QUESTION_MESSAGE);
        if(iRet == OptionPane.YES_OPTION)
        {
          GetConsole().SetPreference("SemiAutomaticActivation", "1");
        }
        else  
          GetConsole().SetPreference("SemiAutomaticActivation", "0");
        GetConsole().SendAllAdminPrefToDb();
      }			
			Vector vecOrder;
			int iRow;
			int iReturn = 1;
			boolean fError = false;
			int iNumDevices = 0;
			Integer i;
			
			vecOrder = tableObject.GetSelectedRows(); 
	 					 														
			// get groups state
			for(int key = 0; key < vecOrder.size(); key++)
			{
				iRow = ((Integer)vecOrder.elementAt(key)).intValue();
				if(!colGroup.GetAt(iRow).toString().equals(""))
					iNumDevices++;  
			}
			
			// The confirmation is asked only if at least one such row is selected; otherwise
			// iReturn keeps its initial value of 1.
			if (iNumDevices != 0)
				iReturn = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"), OptionPane.QUESTION_MESSAGE);
			if (iReturn == OptionPane.YES_OPTION)
			{
				for(int key = 0; key < vecOrder.size(); key++)
				{
					iRow = ((Integer)vecOrder.elementAt(key)).intValue();
					i = (Integer)colObjectId.GetAt(iRow);
					
					// check rights
					if(!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), i, strObjectType, Handler.CAPOPERATION_ASSIGN))
					{
						fError = true;
						continue;  
					}
					
					
					// Once any inherited row was counted, the group check is requested for every
					// selected row; ChangeStatus still writes directly for rows whose group is
					// empty.
					ChangeStatus(iRow, Handler.STATUS_UNASSIGNPAUSED, EVENT_UNASSIGN_DEVICE, iNumDevices != 0);
					
				}
			  if(fError)
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	  
			}
			tableObject.Reload();
		}			
		else if(ae.getActionCommand().equals(EVENT_ACTIVATE_TRANSFERWINDOW))
		{
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	  
				return;
			}
			Vector vecOrder;
			int iRow;
			boolean fError = false;
			String strStatus;
			Integer i;
			
			vecOrder = tableObject.GetSelectedRows(); 
			
			for(int key = 0; key < vecOrder.size(); key++)
			{
				iRow = ((Integer)vecOrder.elementAt(key)).intValue();
				i = (Integer)colObjectId.GetAt(iRow);
				// Status cells hold localized text, so they are compared with the localized keys.
				strStatus = (String)colStatus.GetAt(iRow);
				
				// check rights
				if(!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), i, strObjectType, Handler.CAPOPERATION_ASSIGN))
				{
					fError = true;
					continue;  
				}
				
				// get status
				if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
				{
					ChangeStatus(iRow, Handler.STATUS_ASSIGNWAITING, EVENT_ACTIVATE_TRANSFERWINDOW, false);
				}
				else if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
				{
					ChangeStatus(iRow, Handler.STATUS_UNASSIGNEDWAITING, EVENT_ACTIVATE_TRANSFERWINDOW, false);
				}
				else if(strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
				{
					ChangeStatus(iRow, Handler.STATUS_UPDATEWAITING, EVENT_ACTIVATE_TRANSFERWINDOW, false);
				}
				
			}
			
			if(fError)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	  
			tableObject.startReloadAsync();
		}
	    
			else if(ae.getActionCommand().equals(EVENT_REASSIGN_TRANSFERWINDOW))
			{
				if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);	  
					return;
				}
				Vector vecOrder;
				int iRow;
				Hashtable hashTable;
				boolean fError = false;
				Integer i;
				
				vecOrder = tableObject.GetSelectedRows(); 
				
				// The selection is walked from last to first; each permitted row gets the
				// reassign-waiting status on its assignment.
				for(int key = vecOrder.size()-1; key >=0; key--)
				{
					iRow = ((Integer)vecOrder.elementAt(key)).intValue();
					i = (Integer)colObjectId.GetAt(iRow);
					
					// check rights
					if(!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), i, strObjectType, Handler.CAPOPERATION_ASSIGN))
					{
						fError = true;
						continue;  
					}
					
					hashTable = new Hashtable();
					hashTable.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
					ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), strAssignObject, hashTable, GetConsole());
					
				}
				if(fError)
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);	  
				tableObject.Reload();
		}
		else
		  super.actionPerformed(ae);
	}
	
	public String GetEntryName()
	{
		// Uses the text of this node's parent in the tree.
		return GetJTreeNode().getParent().toString();
	}
	
	protected String GetAssignObjectType(int i)
	{
	  // The same type is reported for every index.
	  return strObjectType;
	}
	
	// get object type
	public String GetObjectType()
	{
		// The node reports the transfer window type in both modes.
		return Handler.OBJECTTYPE_TRANSFERWINDOW;
	}
	
	public String GetNodeIconId()
	{
		// The icon is chosen by mode: the device icon in device mode, the group icon for every
		// other type.
		if(!fIsGroup)
			return "device/client_blue.gif";
		else
			return "devicegrp/group.gif";
	}

	public String GetHeaderIconId()
	{
		// Large header icon, chosen by mode in the same way as the node icon.
		if(!fIsGroup)
			return "device/client_blue_l.gif";
		else
			return "devicegrp/group_l.gif";
	}	
}
