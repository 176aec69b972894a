/*
 * Creates a new group through an embedded WizardObjectPage and links it to a source object such as
 * a query, device group or compliance rule. The wizard page is created in the constructor, and its
 * object id is read right away into iGroupId, which OK and Cancel both use. OkClicked creates
 * relations chosen by the source object type and group type, then saves the page's attributes and
 * its parent relation. CancelClicked destroys the group by iGroupId, and also the device group
 * when OkClicked created one.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates dynamic group and adds assignments */

public class CreateGroupAssignmentPopup extends PopupBase implements ActionListener {


	private ConsoleNodeServices consoleServices;
	/**
	 * CreateGroupAssignment Popup constructor */
	public CreateGroupAssignmentPopup (String strT,
									   ConsoleNodeServices console,
									   String strGroupT,
									   String strObjectT,
									   Integer iObjId,
									   String strObjName) {							

		// The title is passed localized to the superclass, but strTitle keeps the raw key because
		// the compliance branch of OkClicked compares against keys.
		super(WidgetLocale.Lookup (strT), console, "");
		
		strTitle = strT;
		strGroupType = strGroupT;	
		strObjectType = strObjectT;
		iObjectId = iObjId;
		strObjectName = strObjName;	
		consoleServices = console;
		
		CreateAndPlaceObjects ();
		
		pack();
	}

	
	/**
	 * Focus moves to the wizard's name field after every pack, so createPanel must exist before
	 * pack is called, as the constructor ensures.
	 */
	public void pack () {

		super.pack ();

		createPanel.SetRequestFocusOnNameField ();
	}
	
	/**
	 * Create and place all objects */
	private void CreateAndPlaceObjects (){

		/** Objects mit denen wir Wizard fuettern wollen
		**/
		Vector<String> vectObjects = new Vector<String>();

		/** Alle angezeigten Attribute
		**/
		vectObjects.add (Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
		// These attribute names are handed to the wizard page as the attributes it displays.
		vectObjects.add (Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		vectObjects.add (Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
		vectObjects.add (Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);		
		vectObjects.add (Handler.DB_ATTRNAME_GENERAL_NOTES);

		/** Balloon Tip 
		**/
		AddBalloonTipButton ();

		/** Create Preset des GruppenNamens, wenn Devicegroup noch nicht besteht
		**/
		String strPresetName = strObjectName;
		// GetObjectId yields 0 when no object of that name and group type exists, and the object
		// name is then kept as the preset group name.
		if (ObjectTools.GetObjectId (strObjectName, strGroupType, GetConsole()).intValue() != 0) {
			// An existing group already has this name, so the preset is dropped. OkClicked still
			// looks up or creates its device group by strObjectName.
			strPresetName = null;
		}
			
		// Only device groups, user groups and patch group folders create a wizard page here.
		if (strGroupType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
			
			createPanel = new WizardObjectPage (strGroupType, 
								                strGroupType, 
								                vectObjects, 
								                GetConsole(),
								                "_TOOLTIP_SELECTPARENT_",
								                "_DB_NEW_DEVICEGROUP_", 
								                "_DB_NEW_DEVICEGROUP_",
								                strPresetName); 								                			

			((DeviceGroupPropertiesPopup)createPanel.GetPropertiesPopup()).SetIsDynamic ();
			
		} else if (strGroupType.equals(Handler.OBJECTTYPE_USERGROUP)) {
		
			createPanel = new WizardObjectPage (strGroupType, 
								                strGroupType, 
								                vectObjects, 
								                GetConsole(),
								                "_TOOLTIP_SELECTPARENT_",
								                "_DB_NEW_USERGROUP_", 
								                "_DB_NEW_USERGROUP_",
								                strPresetName); 								                											
		} else if (strGroupType.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)) {

			// For a patch group folder the new object is a patch group, and the folder type is
			// given separately as the parent type.
			createPanel = new WizardObjectPage (Handler.OBJECTTYPE_PATCHGROUP, 
								                Handler.OBJECTTYPE_PATCHGROUP_FOLDER, 
								                vectObjects, 
								                GetConsole(),
								                "_TOOLTIP_SELECTPARENT_",
								                "_DB_NEW_PG_", 
								                "_DB_NEW_PGFOLDER_",
								                strPresetName); 								                											
		}
		
		// The group id is captured right after the page is built, so OK and Cancel refer to the
		// same object.
		iGroupId = createPanel.GetObjectId();

		GetPanel().add (createPanel, BorderLayout.CENTER);		
	}
	
	/**
	 * Get Group ID */	
	public Integer GetGroupID() {
		
		return (iGroupId);
	}
	/**
	 * Button OK */	
	protected void OkClicked() {

		Hashtable<String, Object> ht;
		int    iError = 0;

    	if (strObjectType.equals(Handler.OBJECTTYPE_QUERY)) {
		
			if ((strGroupType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) ||
				(strGroupType.equals(Handler.OBJECTTYPE_USERGROUP))) {
			
				// Only when the display-members choice equals the localized "with agent" text is
				// the raw key stored on the group, before the query is assigned.
				if (strGroupType.equals (Handler.OBJECTTYPE_DEVICE_GROUP)
					&& ((DeviceGroupPropertiesPopup)createPanel.GetPropertiesPopup()).GetDisplayMemberValue().equals(WidgetLocale.Lookup("_DB_DISPLAYMEMBERS_WITHAGENT_"))) {

					ht = new Hashtable<String, Object>();
					ht.put (Handler.DB_ATTRNAME_DISPLAYMEMBERS, "_DB_DISPLAYMEMBERS_WITHAGENT_");
					ObjectTools.SetAttributes (iGroupId,
										   	   strGroupType,
											   ht,
											   consoleServices);
				}
				
				iError = ObjectTools.CreateRelation (iObjectId,
												 strObjectType,
												 strGroupType,
												 iGroupId,
												 Handler.DB_RELATION_ASSIGNEDQUERY,
												 GetConsole());
				
				// On a relation error the code prints the error and returns without saving
				// attributes or closing, so the user can retry or cancel.
				if (iError != 0) {
					System.out.println("*** ErrorCode " + iError);
					return;
				}
			} else if (strGroupType.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)) {				

				iDeviceGroupId = ObjectTools.GetObjectId (strObjectName,
						                                  Handler.OBJECTTYPE_DEVICE_GROUP,
						                                  GetConsole());						                                  

				// A result of 0 means no device group has this name, so one is created and
				// fCreateDeviceGroup is set so that Cancel also removes it.
				if (iDeviceGroupId.intValue() == 0) {
				
					iDeviceGroupId = ObjectTools.CreateObject (strObjectName,
							   								   Handler.OBJECTTYPE_DEVICE_GROUP,
							   								   GetConsole());		
	
					if (iDeviceGroupId.intValue() != 0) {					
						
						fCreateDeviceGroup = true;
						
						Hashtable <String, Object> ht1 = GetConsole().GetTopNodeParams (Handler.OBJECTTYPE_DEVICE_GROUP);
																											   
						// The new device group is placed under the device-group top node only when
						// its parameters are available.
						if (ht1 != null) {
							
							Integer iParentId = (Integer)ht1.get(Handler.DB_PARAM_OBJECTID);							
							iError = ObjectTools.CreateRelation (iDeviceGroupId,
																 Handler.OBJECTTYPE_DEVICE_GROUP,
																 Handler.OBJECTTYPE_DEVICE_GROUP,
																 iParentId,
																 Handler.DB_RELATION_DIRECTSUBGROUPS, 
															   	 GetConsole());
						}
						
						iError = ObjectTools.CreateRelation (iObjectId,
															 Handler.OBJECTTYPE_QUERY,
															 Handler.OBJECTTYPE_DEVICE_GROUP,
															 iDeviceGroupId,
															 Handler.DB_RELATION_ASSIGNEDQUERY,
															 GetConsole());
						
						if (iError != 0) {
							System.out.println("*** ErrorCode " + iError);
							return;
						}						
					} else {
						System.out.println("Failed to create Device group");
						return;
					}
				}				
				
				// The found or new device group is then linked to the patch group.
				iError = ObjectTools.CreateRelation (iDeviceGroupId,
													 Handler.OBJECTTYPE_DEVICE_GROUP,
													 Handler.OBJECTTYPE_PATCHGROUP,
													 iGroupId,
													 Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, 
													 GetConsole());
			}
    	} else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
		
			// A device-group source is linked directly to the new patch group.
			iError = ObjectTools.CreateRelation (iObjectId,
										 		 Handler.OBJECTTYPE_DEVICE_GROUP,
												 Handler.OBJECTTYPE_PATCHGROUP,
												 iGroupId,
												 Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, 
												 GetConsole());
		
    	} else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
    		
			// For a compliance rule the server builds the dynamic group, and the raw title key
			// picks which single compliance flag is true, with any other title selecting "not
			// available".
			AgentXmlProxy proxy = GetConsole().GetAgentProxy();

    		ht = new Hashtable<String, Object>();
			
        	ht.put (Handler.DB_PARAM_GROUPID, iGroupId);
        	ht.put (Handler.DB_PARAM_OBJECTID, iObjectId);
        	
        	if (strTitle.equals("_ACTION_CREATE_COMPLIANTDEVICEGROUP_")) {
        		
            	ht.put (Handler.DB_PARAM_COMPLIANT, true);
            	ht.put (Handler.DB_PARAM_NOCOMPLIANT, false);
            	ht.put (Handler.DB_PARAM_NOTAVAILABLE, false);
        	} else if (strTitle.equals("_ACTION_CREATE_NOCOMPLIANTDEVICEGROUP_")) {

               	ht.put (Handler.DB_PARAM_COMPLIANT, false);
            	ht.put (Handler.DB_PARAM_NOCOMPLIANT, true);
            	ht.put (Handler.DB_PARAM_NOTAVAILABLE, false);
        	} else {

              	ht.put (Handler.DB_PARAM_COMPLIANT, false);
            	ht.put (Handler.DB_PARAM_NOCOMPLIANT, false);
            	ht.put (Handler.DB_PARAM_NOTAVAILABLE, true);        		
        	}
        	
        	if (proxy.PerformAction(Handler.DB_ACTNAME_COMPLIANCECREATEDYNAMICGROUP, ht)) {
			
        		// A server-side error is printed, and the flow still goes on to save attributes
        		// and close.
        		int iError1 = proxy.GetLatestResult();
			
        		if (iError1 != 0) {
				
        			System.out.println("Server-Side Error: " + iError1);
        		}
        	}		
        
	        proxy = null;	            
		}
		
		// Save Attributes
		createPanel.SaveAttributes ();
					
		/**
		 * Relation to Lost and Found
		 */
		if (!createPanel.CreateParentRelation ()) {
			
			// Reached when the wizard page's parent relation is not created, and the user is only
			// informed before the window closes.
			OptionPane.ShowMessageDialog (GetConsole(),
										  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_INFORMATION_"), 
										  WidgetLocale.Lookup ("_MESSAGEBOX_LOSTANDFOUND_"),
										  OptionPane.INFORMATION_MESSAGE);
		}
		
		CloseWindow ();
	}
	
	
	/**
	 * Button Cancel */	
	protected void CancelClicked () {
			
		// The patch group type is used here to match the type the wizard page created for a folder
		// group.
		if (strGroupType.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)) {

			ObjectTools.DestroyObject (iGroupId, Handler.OBJECTTYPE_PATCHGROUP, consoleServices);
			
			// The device group is removed only when OkClicked created it, never when an existing
			// one was found by name.
			if (fCreateDeviceGroup) {				

				ObjectTools.DestroyObject (iDeviceGroupId, Handler.OBJECTTYPE_DEVICE_GROUP, consoleServices);
			}

		} else {
			ObjectTools.DestroyObject (iGroupId, strGroupType, consoleServices);
		}
		
		CloseWindow ();
	}
		
	/**
	 * declarations */
	private String strGroupType;
	private String strObjectType;
	private Integer iObjectId;
	private String strObjectName;
	private Integer iGroupId;
	private String strTitle;
	/**
	 * Set by OkClicked when it creates the device group, and read by CancelClicked to decide
	 * whether to destroy it.
	 */
	private boolean fCreateDeviceGroup = false;
	private Integer iDeviceGroupId;
	
	/**
	 * declaration WizardObjectPage */
	private WizardObjectPage createPanel;

}
