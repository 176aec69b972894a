package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;

import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Selection results and target types are kept in static fields shared by every caller, so they
 * always hold the state of the most recent assignment flow.
 */
public class PatchManagementTools
{
	
	/**
	 * Create the assignment between Patch Scanning and Devices or Device Group
	 *  i.e. The current selection proposed by the user.
	 * 
	 * @param console 	Console Service Node
	 * 
	 * @return false if the selection popup was not closed with OK, true otherwise.
	 */
	public static boolean AssignmentToPatchScanning( final ConsoleNodeServices console, final String strDeviceTarget )
	{
		Integer iTypeOfObject			= SelectBasePopup.SELECT_ATOM;
		String strTitleName 			= "_WINTITLE_ASSIGNDEVICE_POPUP_";
		String strNoteName				= "_POPUP_DEVICEAGENT_NOTE_";
		// These statics are reset to the device defaults on each call so a previous group call
		// does not leak into a device call. The anonymous popups below read strDevObjectType.
		strRelation						= Handler.DB_RELATION_OPRULEDEVICE;
		strDevObjectType				= Handler.OBJECTTYPE_DEVICE;
		strOpRuleAssignment				= Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS;
		
		// strDeviceTarget must not be null, or equals throws a NullPointerException. Any value
		// other than EVENT_SCAN_DEVICEGROUP is handled as a device target.
		if(strDeviceTarget.equals(EVENT_SCAN_DEVICEGROUP))
		{
			strRelation					= Handler.DB_RELATION_OPRULEGROUP;
			iTypeOfObject				= SelectBasePopup.SELECT_GROUP;
			strTitleName 				= "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_";
			strNoteName					= "_POPUP_ASSIGNDEVICEGROUP_NOTE_";
			strDevObjectType			= Handler.OBJECTTYPE_DEVICE_GROUP;
			strOpRuleAssignment			= Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
		}
		
		SelectObjectPopup popSelectDevices = new SelectObjectPopup( console, 
								PatchManagementTools.GetPatchScanningOpRuleID(console), 
								Handler.OBJECTTYPE_OPERULE,
								Handler.OBJECTTYPE_DEVICE,
								Handler.OBJECTTYPE_DEVICE_GROUP,
			strTitleName, strNoteName, strRelation, iTypeOfObject, false)
		{
			// Enter key presses are not passed to the base popup. All other keys are.
			public void keyPressed(KeyEvent key) {
				if (key.getKeyCode() != KeyEvent.VK_ENTER)
					super.keyPressed(key);
			}
			
			// The vectors are cleared first so that pressing OK again does not accumulate entries.
			// The loop runs from last to first, so the vectors hold objects in reverse selection
			// order. Objects failing the admin assign check go to the error vectors only and are
			// never sent.
			public void SaveUserInput(Vector vecObjects)
			{
				vecObjectsInError.clear();
				vecIconsInError.clear();
				vecObjectsToAssign.clear();
				vecObjectsNameToAssign.clear();
				vecObjectsIconToAssign.clear();
				
				// Fetch the Chosen Devices or group objects.
				for( int i=vecObjects.size()-1 ; i>=0 ; i--)
				{
					Hashtable hashObject = (Hashtable)vecObjects.elementAt(i);
					Integer iRuleObjectId =  (Integer)hashObject.get(Handler.DB_PARAM_OBJECTID);
					String strObject = (String)hashObject.get(Handler.DB_PARAM_OBJECTNAME);
					String strObjectIcon = (String)hashObject.get(Handler.DB_PARAM_OBJECTSMALLICON);
					
					if(!ObjectTools.CheckAdminAccess( GetPatchScanningOpRuleID(console), Handler.OBJECTTYPE_OPERULE, console, iRuleObjectId, strDevObjectType, Handler.CAPOPERATION_ASSIGN))
					{
						vecObjectsInError.add(strObject);
						vecIconsInError.add(strObjectIcon);
					}
					else
					{
						vecObjectsToAssign.add(iRuleObjectId);
						vecObjectsNameToAssign.add(strObject);
						vecObjectsIconToAssign.add(strObjectIcon);
					}
				}
				
				// A value of 1 marks the selection as accepted. It is checked after the popup
				// closes.
				this.iClose = OptionPane.YES_OPTION;
			}
		};
		
		// Starts the Assignments Popup.
		popSelectDevices.setVisible(true);
		
		// Any other close state counts as a cancel, and the schedule popup is skipped.
		if( popSelectDevices.GetHowClosed()!=OptionPane.YES_OPTION )
			return false;
			
		SchedulePopup popup = new SchedulePopup(console)
		{
			protected boolean Validate()
			{
				AgentXmlProxy agentxml = console.GetAgentProxy();
				Hashtable hashSchedule = GetValidityAndFrequency();
				if (hashSchedule == null)
					return false;
				
				Hashtable hashInput = new Hashtable();
				hashInput.put(Handler.DB_PARAM_PARENTTYPE, Handler.OBJECTTYPE_OPERULE);
				hashInput.put(Handler.DB_PARAM_PARENTID, GetPatchScanningOpRuleID(console));
				hashInput.put(Handler.DB_PARAM_CHILDTYPE, strDevObjectType);
				hashInput.put(Handler.DB_PARAM_CHILDID, vecObjectsToAssign);
				hashInput.put(Handler.DB_PARAM_OBJECTATTRS, hashSchedule);
				
				// On failure the window is not closed here; only the success path calls
				// CloseWindow.
				if (!agentxml.PerformAction("V64DbPatchManagementPremiumPatchScanningCreateAssignment", hashInput))
				{
					// Devices where not  added to the Patch Scanning Operational Rule.
					System.out.println("***** FAILED to create assignments between the Patch Scanning Operational Rule and a Device/Device Group. *****");
					
					return false;
				}
				
				// Fetch the list of Object ID in ERROR (i.e. from which the Assignment was NOT created).
				Vector vecObjectID = agentxml.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				
				// The result lists the IDs that were not assigned. It is passed with the parallel
				// ID, name and icon vectors to show their names and icons.
				if( vecObjectID!=null && vecObjectID.size() > 0 )
				{
					// Display the list of devices in error.
					ObjectTools.DisplayErrorsInList(console, 
						vecObjectID, vecObjectsToAssign, vecObjectsNameToAssign, vecObjectsIconToAssign);
				}
				
				CloseWindow();
				return true;
			}
		};
		
		popup.SetIsOkButtonEnabled(true);
		popup.setVisible(true);
		
		// Refresh the Console Pane targeted (i.e. With Assignments or Not).
		console.RefreshCurrentlySelectedPane();
		
		// Go to the current selected Device or Device Group.
		if(strDeviceTarget.equals(EVENT_SCAN_DEVICEGROUP))
		{
			// Select the Device Group if only one has been assigned.
			if(vecObjectsNameToAssign!=null && vecObjectsNameToAssign.size()==1 )
			{  console.GoToTargetNode("_NODENAME_PATCHSCANNINGGROUPS_", (String)vecObjectsNameToAssign.elementAt(0));   }
			else
			{  console.GoToTargetNode("_NODENAME_PATCHSCANNINGGROUPS_"); }
		}
		else
		{  console.GoToTargetNode("_NODENAME_PATCHSCANNINGDEVICES_");   }
		
		// True once the selection is accepted, whatever the outcome of the schedule popup.
		return true;
	}
	
	
	/**
	 * @return the Patch Scanning Operational Rule ID. 
	 *  0 is returned if an error occurred.
	 *  
	 * @param console Service Node.
	 */
	public static Integer GetPatchScanningOpRuleID( ConsoleNodeServices console )
	{
		// The ID is cached. A value of 0 means it was never fetched or the fetch failed, so a
		// failure is retried on the next call.
		if( iPatchScanningOpRuleID!=null && iPatchScanningOpRuleID.intValue()!=0 )
			return iPatchScanningOpRuleID;
			
		AgentXmlProxy agentxml = console.GetAgentProxy();
		if( agentxml.PerformAction("V64DbPatchManagementPremiumGetPatchScanningRule"
					, new Hashtable() ) )
		{
			Vector vec = agentxml.GetFieldAsVector(Handler.DB_PARAM_OPRULEID);
			// Only the first returned ID is used.
			if( vec!=null && vec.size()>0 )
				iPatchScanningOpRuleID = (Integer)vec.elementAt(0);
			vec = null;
		}
			
		// In case of ERROR... Displays a message.
		if( iPatchScanningOpRuleID==null || iPatchScanningOpRuleID.intValue()==0 )
		{
			System.out.println("***** FAILED To fetch the Patch Scanning Rule ID. *****");
			// A null result is normalised to 0, so callers never receive null.
			iPatchScanningOpRuleID = new Integer(0);
		}
		
		return iPatchScanningOpRuleID;
	}
	/**
	 * Starting at 0 forces a fetch on first use.
	 */
	private static Integer iPatchScanningOpRuleID = new Integer(0);
	
	
	
	
	/*******************
	 * GLOBAL VARIABLES 
	 *******************/
	
	// Vector of Devices or Device Group the User as selected.
	public final static Vector vecObjectsToAssign = new Vector();
	/**
	 * The ID, name and icon vectors are parallel: the same index refers to the same selected
	 * object.
	 */
	public final static Vector vecObjectsNameToAssign = new Vector();
	public final static Vector vecObjectsIconToAssign = new Vector();
	/**
	 * These hold the names and icons of selected objects that failed the admin assign check, kept
	 * in parallel.
	 */
	public final static Vector vecObjectsInError = new Vector();
	public final static Vector vecIconsInError = new Vector();
	
	public static String strRelation;
	public static String strDevObjectType;
	public static String strOpRuleAssignment;
	
	/**
	 * The Event identification in the action node.
	 */
	public static final String EVENT_SCAN_DEVICEGROUP = "event_scan_devicegroup";
}
