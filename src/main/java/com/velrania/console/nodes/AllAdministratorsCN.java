package com.velrania.console.nodes;

import com.velrania.console.popup.SelectAdminPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

//This class represents the console node for accessing the list of 
//all administrators
public class AllAdministratorsCN extends ObjectListConsoleNode
{	
	/**
	 * The administrator object type passed here is what the base class uses to decide which
	 * objects fill the list.
	 */
	public AllAdministratorsCN(ConsoleNodeServices consoleservices)
	{
		super(WidgetLocale.Lookup("_NODENAME_ADMIN_"), consoleservices, Handler.OBJECTTYPE_ADMINISTRATOR);
	}
	
	//Event handling constants - this console node handles the following events
	private static final String EVENT_CREATE = "create_admin_called";

	

	public Vector GetActionLayer(int iLayerID)
	{
		// The base class may return null for a layer, so an empty vector is used instead and the
		// create item can still be appended.
		Vector vHandledActionList = super.GetActionLayer(iLayerID);
		if (vHandledActionList == null)
		{
			vHandledActionList = new Vector();
		}
		
		//The "Add Administrator" action is offered on layer 6, and on layer 9
		//only while the table with the individual administrators is the
		//selected pane
		if (iLayerID == DynamicActions.ZONE_JTREE_MISC||(iLayerID == DynamicActions.ZONE_TABLE_MISC
		 && GetSelectedPane() == GetChildrenTable() ) )
		{
			ActionItem item = new ActionItem("_ACTION_CREATE_ADMIN_", 
								   "_TOOLTIP_CREATE_ADMIN_",
								   "admin/administrator_create.gif", EVENT_CREATE, this,1);
			vHandledActionList.add(item);
		}
		return vHandledActionList; 
	}

	public ConsoleNode InstantiateEntry(String sName, Integer iID)
	{
		// The id is not used; the child node is built from the name and console only.
		return (new OneAdministratorCN(sName, GetConsole()));
	}

	public String GetOnlineHelpID()
	{
		return "fpac_objects/objects_concept_admins";
	}
	

	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals(EVENT_CREATE))
		{
			Integer iCreateNumber = new Integer(0);
			// Both capabilities are required: if either check fails, the error dialog is shown and
			// the handler returns before any name or id is reserved.
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINMANAGE) ||
					   !CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			
			// The buffer is passed in so CreateAutoName can rewrite it into the final name; the
			// returned id is 0 when the creation failed.
			StringBuffer sFinalName = new StringBuffer("_DB_NEW_ADMIN_");
			iCreateNumber = ObjectTools.CreateAutoName(sFinalName, Handler.OBJECTTYPE_ADMINISTRATOR, GetConsole());
			if (iCreateNumber.intValue() != 0)
			{
				//To create an administrator, show the property editor
				GetTargetTable().EditObjectProperties(Handler.OBJECTTYPE_ADMINISTRATOR, iCreateNumber, sFinalName.toString(), GetConsole());
			}
			else
			{
				System.out.println("FAILED Create Object!! ************************");
			}
		}
		else if (e.getActionCommand().equals("event_destroy")) 
		{
			// Each selected row is mapped to its administrator id and kept only if write access is
			// granted; with 3 rows selected and 1 refused, 2 ids are kept and denialCount ends at
			// 1.
			Vector vTargetRows = GetSelectedDataTable().GetSelectedRows();
			Vector vecSelectedObjs = new Vector();

			int denialCount = 0;  
			for (int iter = 0; iter < vTargetRows.size(); iter++)
			{
				Integer iRowNumber = (Integer)(vTargetRows.elementAt(iter));
				Integer iAdminId = GetSelectedDataTable().GetRowObjectId(iRowNumber);
				if (ObjectTools.CheckAdminAccess(iAdminId, Handler.OBJECTTYPE_ADMINISTRATOR, 
								GetConsole(), Handler.CAPOPERATION_WRITE))
				{
					vecSelectedObjs.add(iAdminId);				
				}
				else
				{
					denialCount++;
				}
			}
			
			
			// The local class reads vecSelectedObjs, so the destruction runs only once the user
			// confirms the popup. It takes the first hashtable of the inputs and reads the chosen
			// owner id from it. It destroys each kept administrator with that owner, then reloads
			// the outer node's table.
			class SelectAdminPopupforAllAdministrators extends 
																SelectAdminPopup 
			{
				Vector vecAdmins = vecSelectedObjs;
				public SelectAdminPopupforAllAdministrators(ConsoleNodeServices console,
						Vector v, String objType, String adminType,
						String sMajPopupNameKey, String sPopupNameNoteKey,
						String sFilterType, int iFilterMode)
				{
						super(console, v, objType, adminType,
						sMajPopupNameKey, sPopupNameNoteKey,
						sFilterType, iFilterMode);
				}			
						
				public void SaveUserInput(Vector vDataInputs)
				{
					Hashtable parameters = (Hashtable)vDataInputs.elementAt(0);
					String sNewObjectLabel = (String)parameters.get(Handler.DB_PARAM_OBJECTNAME);
					Integer iNewOwnerID = (Integer)parameters.get(Handler.DB_PARAM_OBJECTID);
					for (int iter = 0; iter < vecAdmins.size(); iter++)
					{
						Integer  iAdminID = (Integer)(vecAdmins.elementAt(iter));
						int lReturnStatus = ObjectTools.DestroyAdmin(iAdminID, iNewOwnerID, consoleServices);
						// A failing status is only logged and the loop goes on with the next
						// administrator.
						if (lReturnStatus != 0)
						{
							System.out.println("*** ErrorCode " + lReturnStatus);
						}
					}
					AllAdministratorsCN.this.GetSelectedDataTable().Reload();
				}
			}
			// A result of 1 opens the owner-selection popup, and 0 destroys immediately. Any other
			// value destroys nothing, but the denial message below is still shown.
			int iConfirmSave =  GetUserDestroyAdminConfirm(false);
			if (iConfirmSave == 1) 
			{			
			
				SelectAdminPopupforAllAdministrators popupfordestroy = new SelectAdminPopupforAllAdministrators(GetConsole(), vecSelectedObjs, 
														Handler.OBJECTTYPE_ADMINISTRATOR,
														Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
														"_WINTITLE_SELECTADMIN_POPUP_",
														"_POPUP_SELECTADMIN_NOTE_",
														WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"),
														SelectBasePopup.SELECT_ATOM);
				popupfordestroy.setVisible(true);
			}
			else if (iConfirmSave == 0) 
			{
				for (int iter = 0; iter < vecSelectedObjs.size(); iter++)
				{
					Integer  iOneTmpID = (Integer)(vecSelectedObjs.elementAt(iter));
					// No owner is chosen on this path, so 0 is passed in place of an owner id.
					int lReturnStatus = ObjectTools.DestroyAdmin(iOneTmpID, new Integer(0), GetConsole());
					if (lReturnStatus != 0)
					{
						System.out.println("*** ErrorCode " + lReturnStatus);
					}
				}
				GetSelectedDataTable().Reload();
			}
			
			
			
			// This runs after either branch, and also when nothing was destroyed, so refused rows
			// are always reported.
			if (denialCount != 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			super.actionPerformed(e);
		}
	}
	
}
