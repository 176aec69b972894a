package com.velrania.console.nodes;

import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

//This class represents the console node for accessing the list of 
//all administrator groups
public class AdministratorsCN extends ObjectListConsoleNode
{
	//Event handling constants - this console node handles the following events
	public static final String EVENT_CREATE_GROUP = "create_group";
	
	//Constructor - sets the node's human-readable string and a pointer to the console
	public AdministratorsCN(ConsoleNodeServices consoleservices)
	{
		super(WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"), 
						consoleservices, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
	}
	
	/**
	 * The base class's actions are kept. A null result is replaced by an empty list, so the add
	 * below works and callers never get null.
	 */
	public Vector GetActionLayer(int iLayerID)
	{
		Vector vHandledActionList = super.GetActionLayer(iLayerID);
		if (vHandledActionList == null)
		{
			vHandledActionList = new Vector();
		}
		
		//The "Add Administrator Group" action is offered on layer 6, and on layer 9
		//only while the table with the administrator groups is the selected pane
		if (iLayerID == DynamicActions.ZONE_JTREE_MISC||(iLayerID == DynamicActions.ZONE_TABLE_MISC
														  && GetSelectedPane() == GetChildrenTable() )  )
		{
			ActionItem item = new ActionItem("_ACTION_CREATE_ADMINGROUP_", 
								   "_TOOLTIP_CREATE_ADMINGROUP_",
								   "admingrp/admingrp_create.gif", EVENT_CREATE_GROUP, this, 1);
			vHandledActionList.add(item);
		}
		
		return vHandledActionList; 
	}	
	
	public String GetOnlineHelpID()
	{
		return "fpac_objects/objects_concept_admin_groups";
	}
	
	public ConsoleNode InstantiateEntry(String sName, Integer iID)
	{
		return (new OneAdministratorGroupCN(sName, iID, GetConsole()));
	}

	public void actionPerformed(ActionEvent actionentry)
	{
		// Only the create command is handled here. Every other command goes to the base class.
		if (actionentry.getActionCommand().equals(EVENT_CREATE_GROUP))
		{
			Integer iCreateNumber = new Integer(0);
			// Both capabilities are required. If either is missing, the error dialog is shown and
			// nothing is created.
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINMANAGE) ||
					   !CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			StringBuffer sFinalName = new StringBuffer("_DB_NEW_ADMINGRP_");
			// CreateAutoName writes the generated name into sFinalName and returns the new ID.
			// Zero means creation failed, so the property editor opens only for a non-zero ID.
			iCreateNumber = ObjectTools.CreateAutoName(sFinalName, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, GetConsole());
			if (iCreateNumber.intValue() != 0)
			{
				GetTargetTable().EditObjectProperties(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP, iCreateNumber, sFinalName.toString(), GetConsole());
			}
			else
			{
				System.out.println("FAILED Create Object !! ************************");
			}
		}
		else
		{
			super.actionPerformed(actionentry);
		}
	}
}
