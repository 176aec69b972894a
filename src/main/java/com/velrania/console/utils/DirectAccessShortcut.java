/*
 * Builds the Direct Access entries of a device's actions list and runs them when one is chosen.
 * Each item checks the current selection, the console rights, licences and capabilities, and the
 * device's OS and topology type to decide whether it is enabled. The DeviceObjectAttr of the
 * selected device is cached in deviceObjectAttr by HaveDevice, so HaveDevice must run before any
 * check that reads it. When an item fires, actionPerformed either moves to the view named by
 * whereTogo and re-sends the command with DIRECTSHORTCUT_HEADER in front, or runs the command in
 * the current view.
 */
package com.velrania.console.utils;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneDeviceCN;
import com.velrania.console.nodes.TopologyCN;
import com.velrania.console.popup.DAConnectivityCheckPopup;
import com.velrania.console.popup.DATransferFilesPopup;
import com.velrania.console.popup.DAWakeUpPopup;
import com.velrania.console.utils.DeviceObjectAttr.DAFunctionality;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Output the Direct Access action items to a vector for the actions list window
 */
public class DirectAccessShortcut implements ActionListener
{

	/**
	 * Use this constructor when the device is already known: fKnowDeviceID is set, so HaveDevice
	 * returns true at once and never reads the selection. whereTogo comes from the view context
	 * under WHERETOGO, and the cast throws ClassCastException if another type is stored there.
	 */
	public DirectAccessShortcut(ConsoleNodeServices console, ObjectClient objectClient, DeviceObjectAttr deviceObjectAttr) {
		this.console = console;
		this.objectClient = objectClient;
		this.deviceObjectAttr = deviceObjectAttr;
		whereTogo  = (DAWHERETOGO) this.objectClient.GetViewContext().get( DirectAccessShortcut.WHERETOGO);
		if (deviceObjectAttr != null) fKnowDeviceID = true;
	}

	/**
	 * Use this constructor when the device comes from the selection: deviceObjectAttr stays null
	 * and fKnowDeviceID stays false, so HaveDevice loads the device the first time it runs.
	 */
	public DirectAccessShortcut(ConsoleNodeServices console, ObjectClient objectClient) {
		this.console = console;
		this.objectClient = objectClient;
		whereTogo  = (DAWHERETOGO) this.objectClient.GetViewContext().get( DirectAccessShortcut.WHERETOGO);
	}

		/** The wheretogo parameter is one of these constants */
		public enum DAWHERETOGO {	GOTO_VIEW, //go to the Direct Access Tools view associated to the Topology or Group
									GOTO_TOPOLOGY, //go to Topology View and the build the View back to the action
									GOTO_GROUP, //go to Group View and the build the View back to the action
									GOTO_ITSELF, //execute the action inside the current Direct Access Tools view
									GOTO_CHILDREN //execute the action inside the first level under the Direct Access Tools view
		}

	/**
	 * Adds at most two entries. The remote control item needs the remote control right and
	 * licence. The root item needs the Direct Access right, and its ten children are built by
	 * GetShortcutActionsList when this runs.
	 */
	public void AddDirectAccessActions(Vector vActions) {
		//Remote control
		if (	DeviceObjectAttr.HaveRemoteControlRightsAndLicence(console)	)
				vActions.add(GetShortcutRemoteControl());	
		
		
		if ( 	DeviceObjectAttr.HaveDirectAccessRight(console) ) {
			vActions.add(GetShortcutDirectAccessRoot());
		}
	}

	/**
	 * Returns false unless exactly one object is selected and its ID is at least 1. Otherwise it
	 * makes sure deviceObjectAttr matches that ID. Example: the first call with object 42 loads
	 * 42; a second call with 42 reuses it; selecting 57 loads a new one.
	 */
	protected boolean HaveDevice() {
		if (fKnowDeviceID) return true;
		int iObjectID = objectClient.GetSelectedObjects().GetObjectID();
		if (!objectClient.GetSelectedObjects().IsOnlyOneSelected()) return false;
		if (iObjectID < 1) return false;

		// The device is reloaded only when none is cached or the selected ID changed, so repeated
		// enable checks on the same selection do not rebuild DeviceObjectAttr.
		if  (( deviceObjectAttr == null ) || (iPreviousDeviceID != iObjectID) )
		{
			deviceObjectAttr = new DeviceObjectAttr(console, iObjectID);
		}
		// Recording the ID here is what lets the next call find that nothing changed.
		iPreviousDeviceID = iObjectID;
		return true;
	}

	/**
	 * Needs deviceObjectAttr loaded, so callers run HaveDevice first. Without the Direct Access
	 * right everything is off. Without DB_CAPABILITY_DIRECTACCESSMANAGE, wake up, reboot and
	 * shutdown are turned off. Without DB_CAPABILITY_FILETRANSFERMANAGE, file transfer is turned
	 * off.
	 */
	private boolean IsCapabilityLicenceAndAvailableFor(DAFunctionality DAFunct) {
		// The Direct Access right is checked first, before the OS and topology filter. The
		// capability checks below can only turn a functionality off, never on.
		if (DeviceObjectAttr.HaveDirectAccessRight(console)) {
			boolean bTheFunctionalityApplyOnThisOS = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DAFunct);
			if (bTheFunctionalityApplyOnThisOS ) {
				// Without this capability only WAKEUP, REBOOT and SHUTDOWN are removed; the browse
				// tools, file transfer and connectivity check stay as the OS filter left them.
				if (!CheckCapabilitiesRights.CheckCapability(console,Handler.DB_CAPABILITY_DIRECTACCESSMANAGE)) {
					//Power capabilities not available
					if  (DAFunctionality.WAKEUP == DAFunct)	bTheFunctionalityApplyOnThisOS = false;
					else if (DAFunctionality.REBOOT == DAFunct)  bTheFunctionalityApplyOnThisOS = false;
					else if(DAFunctionality.SHUTDOWN == DAFunct)  bTheFunctionalityApplyOnThisOS = false;
				}
				//File transfer needs its own capability
				if (!CheckCapabilitiesRights.CheckCapability(console,Handler.DB_CAPABILITY_FILETRANSFERMANAGE)) {
					// This check is separate from the one above. Example: FILETRANSFER without
					// DIRECTACCESSMANAGE but with FILETRANSFERMANAGE stays enabled.
					if (DAFunctionality.FILETRANSFER == DAFunct)  bTheFunctionalityApplyOnThisOS = false;
				}
			} 
			return bTheFunctionalityApplyOnThisOS;
		}
		// Without the Direct Access right every functionality is reported unavailable.
		return false;
	}

	/**
	 * Builds the item that starts a remote control connection; it fires EVENT_REMOTE_CONTROL to
	 * this listener.
	 */
	public ActionItem GetShortcutRemoteControl() { 
			return new ActionItem(
						"_ACTION_CONNECT_", 
						"_TOOLTIP_CONNECT_",
						"device/directaccess/remotecontrol_connect.gif",
						DirectAccessShortcut.EVENT_REMOTE_CONTROL,
						this,
						1 ) {

				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
				{
					// HaveDevice comes first, and the short-circuit of && means
					// IsDeviceHaveRemoteControl only reads deviceObjectAttr after it has been
					// loaded.
					setEnabled( HaveDevice() && IsDeviceHaveRemoteControl() &&
							objectClient.GetSelectedObjects().IsOnlyOneSelected() );
				}
			};
    }
	
	/**
	 * The root item has an empty command, so it only holds the Direct Access submenu built by
	 * GetShortcutActionsList.
	 */
	public ActionItem GetShortcutDirectAccessRoot() { 
		return new ActionItem(
					"_ACTION_DIRECT_TOOLS_", 
					"_TOOLTIP_DIRECTACCESSROOT_",
					"device/directaccess/da_directacces.png",
					"",
					1,
					GetShortcutActionsList()
					) {

			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				boolean enable = false;
				// This needs deviceObjectAttr to be loaded already. With the selection-based
				// constructor the root stays disabled until HaveDevice has run once from another
				// item's check.
				if ((deviceObjectAttr != null) && (objectClient.GetSelectedObjects().IsOnlyOneSelected() ) ) {
						// The root is enabled when any functionality other than REMOTE_CONTROL and
						// CONFIGURATION_SUMMARY is available; the loop stops at the first one
						// found.
						for (DAFunctionality DAFunct : DAFunctionality.values()) {
							if (DAFunct != DAFunctionality.REMOTE_CONTROL) {
								if (DAFunct != DAFunctionality.CONFIGURATION_SUMMARY) {
									if (HaveDevice())
									if (IsCapabilityLicenceAndAvailableFor(DAFunct)) {
										enable = true;
										break;
									}
								}
							}
						}
				}
				setEnabled( enable );
			}
		};
}

	/**
	 * Builds the item that opens the device's configuration summary. It is enabled only for a
	 * single selected device that passes IsDeviceHaveConfigurationSummary.
	 */
	protected ActionItem GetShortcutActionConfSummary() {
		return new ActionItem(
					"_ACTION_CONFIGURATION_SUMMARY_",
					"_TOOLTIP_CONFIGURATION_SUMMARY_",
					"device/directaccess/da_configuration_summary.png",
					DirectAccessShortcut.EVENT_CONFIGURATION_SUMMARY,
					this,
					1 ) {

			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				// HaveDevice runs first so that IsDeviceHaveConfigurationSummary has a loaded
				// deviceObjectAttr.
				if	(      
						HaveDevice()
						&& IsDeviceHaveConfigurationSummary()
						&& objectClient.GetSelectedObjects().IsOnlyOneSelected() )
				{	setEnabled(true);
				}
				else
				{
					setEnabled(false);
				}
			}
		};
	}
	
	/**
	 * Needs the inventory licence and the inventory read capability, then filters by OS. Windows
	 * and Linux pass for any topology type. Mac passes for relay, client, unknown, unconnected,
	 * retired and scanned. Other families pass only for unknown, unconnected, retired and scanned.
	 * Example: a Mac master gives false and a Linux master gives true.
	 */
	private boolean IsDeviceHaveConfigurationSummary() {
		if  (		CheckLicensesRights.CheckLicense(console,Handler.DB_LICENSEFEATURE_INVENTORY)
				&& 	CheckCapabilitiesRights.CheckCapability(console,Handler.DB_CAPABILITY_INVENTORYREAD) )
		{
			if (deviceObjectAttr.GetOSFamily() == OSFamily.WINDOWS || deviceObjectAttr.GetOSFamily() == OSFamily.LINUX) 
				return true; //available on All Windows and linux OS
			else 	if (deviceObjectAttr.GetOSFamily() == OSFamily.MACOSX) {
				// Available for MAC relays, clients and unreachable agents
				if (deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_RELAY_")
						|| deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_CLIENT_")
						|| deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNKNOWN_")
						|| deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_")
						|| deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_RETIRED_")
						|| deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_SCANNED_") )
					return true;
			} else 	//usual behaviour for other directly connected/unreachable Agents with other OS FAmilies
				if (
						deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNKNOWN_")
						|| deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_")
						|| deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_RETIRED_")
						|| deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_SCANNED_") )
					return true;
		}
		// Reached when the licence or capability is missing, or when the topology type is not in
		// the list for the device's OS family.
		return false;
	}
	
	
	/**
	 * Return True if the OS is Windows and the device is a master, relay, client or admin relay
	 */
	public boolean IsDeviceHaveRemoteControl() {
		// Uses the cached deviceObjectAttr, so HaveDevice must have loaded it first.
		return IsDeviceHaveRemoteControl(deviceObjectAttr,console);
	}


	/**
	 * Static so it can be called with any DeviceObjectAttr. It needs the remote control right and
	 * licence, the Windows OS family, and a master, relay, client or admin relay topology type.
	 * Example: a Windows client gives true; a Linux client gives false.
	 */
	public static boolean IsDeviceHaveRemoteControl(DeviceObjectAttr devAttr,ConsoleNodeServices console) {
		if (     	DeviceObjectAttr.HaveRemoteControlRightsAndLicence(console)
				 &&	(devAttr.GetOSFamily() == OSFamily.WINDOWS ) &&
				 (
						(devAttr.strTopologyType.equals("_DB_DEVTYPE_MASTER_"))
						|| (devAttr.strTopologyType.equals("_DB_DEVTYPE_RELAY_"))
						|| (devAttr.strTopologyType.equals("_DB_DEVTYPE_CLIENT_"))
						|| (devAttr.strTopologyType.equals("_DB_DEVTYPE_ADMRELAY_") )
					)
				)
		{
				return true;
		}
		return false;
	}

	/**
	 * Builds a new list of ten items on each call. Group 1 holds the five browse tools, group 2
	 * holds file transfer, and group 3 holds connectivity check, reboot, shutdown and wake up.
	 * Each item is enabled only when HaveDevice succeeds and its functionality passes
	 * IsCapabilityLicenceAndAvailableFor.
	 */
	public List<ActionItem> GetShortcutActionsList() {
		List<ActionItem> rc = new ArrayList<ActionItem>();
		ActionItem aifilesystem=null;
		ActionItem airegistry=null;
		ActionItem aiservices=null;
		ActionItem aievent = null;
		ActionItem aiprocess = null;
		ActionItem aitransfer = null;
		ActionItem aiconnectivity = null;
		ActionItem aireboot = null;
		ActionItem aishutdown = null;
		ActionItem aiwakeup = null;

		// Items with the same group string are grouped together in the menu.
		final String GROUP_1 = "DA_GROUP_1";

		aifilesystem = new ActionItem("_NODENAME_FILESYSTEM_",
										"_TOOLTIP_FILE_SYSTEM_",
										"device/directaccess/drives.gif",
										EVENT_FILESYSTEM,
										this,
										1,
										GROUP_1 ) {

			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
					// The same pattern is used by every item below: HaveDevice must succeed before
					// the capability check reads deviceObjectAttr.
					setEnabled( HaveDevice() && IsCapabilityLicenceAndAvailableFor(DAFunctionality.FILE_SYSTEM));
			}
		};


		airegistry = new ActionItem("_NODENAME_REGISTRY_",
										"_TOOLTIP_REGISTRY_",
										"device/directaccess/registry.gif",
										EVENT_REGISTRY,
										this,
										1,
										GROUP_1 ) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
					setEnabled( HaveDevice() && IsCapabilityLicenceAndAvailableFor(DAFunctionality.REGISTRY));
			}
		};


		aiservices = new ActionItem("_NODENAME_SERVICES_",
										"_TOOLTIP_SERVICES_",
										"device/directaccess/services.gif",
										EVENT_SERVICES,
										this,
										1,
										GROUP_1) {
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
					{
							setEnabled( HaveDevice() && IsCapabilityLicenceAndAvailableFor(DAFunctionality.SERVICES));
					}
		};


		aiprocess = new ActionItem("_NODENAME_PROCESS_",
										"_TOOLTIP_PROCESS_",
										"device/directaccess/process.gif",
										EVENT_PROCESS,
										this,
										1, GROUP_1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
				{
						setEnabled( HaveDevice() && IsCapabilityLicenceAndAvailableFor(DAFunctionality.PROCESS));
				}
		};


		aievent = new ActionItem("_NODENAME_WINDOWSEVENT_",
										"_TOOLTIP_EVENT_",
										"device/directaccess/folder_winevent.gif",
										EVENT_WINDOWSEVENT,
										this,
										1, GROUP_1) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
					setEnabled( HaveDevice() && IsCapabilityLicenceAndAvailableFor(DAFunctionality.EVENT));
			}
		};


		final String GROUP_2 = "DA_GROUP_2";
		
		aitransfer = new ActionItem("_ACTION_TRANSFERT_FILES_",
										"_TOOLTIP_FILE_TRANSFER_",
										"device/directaccess/transfert_files.gif",
										EVENT_TRANSFERT_FILES,
										this,
										1,GROUP_2) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
					setEnabled( 
								HaveDevice()
								&& IsCapabilityLicenceAndAvailableFor(DAFunctionality.FILETRANSFER));
			}
		};
		
		final String GROUP_3 = "DA_GROUP_3";
		
		aiconnectivity = new ActionItem("_ACTION_CHECK_CONNECTIVITY_",
										"_TOOLTIP_CONNECTIVITY_CHECK_",
										"device/directaccess/da_ico_ping.png",
										EVENT_CHECK_CONNECTIVITY,
										this,
										1,GROUP_3) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
					// Calling equals on the literal keeps a null strDeviceType from throwing, and
					// such a device stays eligible.
					setEnabled( 
								HaveDevice()
								&& IsCapabilityLicenceAndAvailableFor(DAFunctionality.CONNECTIVITY_CHECK)
								//disable check connectivity menu for device type Mobile phone and Tablet
								&& !"mobile phone".equals(deviceObjectAttr.strDeviceType)
								&& !"tablet".equals(deviceObjectAttr.strDeviceType) );
			}
		};
		
		aireboot = new ActionItem("_ACTION_REBOOT_",
										"_TOOLTIP_REBOOT_",
										"device/directaccess/da_restart.gif",
										EVENT_REBOOT,
										this,
										1,GROUP_3) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
					setEnabled( 
								HaveDevice()
								&& IsCapabilityLicenceAndAvailableFor(DAFunctionality.REBOOT) );
			}
		};
		
		aishutdown = new ActionItem("_ACTION_SHUTDOWN_",
										"_TOOLTIP_SHUTDOWN_",
										"device/directaccess/da_stop.gif",
										EVENT_SHUTDOWN,
										this,
										1,GROUP_3) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
					setEnabled( 
								HaveDevice()
								&& IsCapabilityLicenceAndAvailableFor(DAFunctionality.SHUTDOWN) );
			}
		};
		aiwakeup = new ActionItem("_ACTION_WAKEUP_",
										"_TOOLTIP_WAKEUP_",
										"device/directaccess/da_start.gif",
										EVENT_WAKEUP,
										this,
										1,GROUP_3) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				setEnabled( 
							HaveDevice()
							&& IsCapabilityLicenceAndAvailableFor(DAFunctionality.WAKEUP));
			}
		};

		// The list order is not the build order: Windows events are added before process.
		rc.add(aifilesystem);
		rc.add(airegistry);
		rc.add(aiservices);
		rc.add(aievent);
		rc.add(aiprocess);
		rc.add(aitransfer);
		rc.add(aiconnectivity);
		rc.add(aireboot);
		rc.add(aishutdown);
		rc.add(aiwakeup);

		return rc;
	}

	public static final String EVENT_FILESYSTEM="EVENT_FILESYSTEM";
	public static final String EVENT_REGISTRY = "EVENT_REGISTRY";
	public static final String EVENT_SERVICES="EVENT_SERVICES";
	public static final String EVENT_PROCESS="EVENT_PROCESS";
	public static final String EVENT_WINDOWSEVENT="EVENT_WINDOWSEVENT";
	public static final String EVENT_TRANSFERT_FILES="EVENT_TRANSFERT_FILES";
	public static final String EVENT_WAKEUP="EVENT_WAKEUP";
	public static final String EVENT_REBOOT="EVENT_REBOOT";
	public static final String EVENT_SHUTDOWN="EVENT_SHUTDOWN";
	public static final String EVENT_CHECK_CONNECTIVITY="EVENT_CHECK_CONNECTIVITY";
	public static final String EVENT_CONFIGURATION_SUMMARY="EVENT_CONFIGURATION_SUMMARY";
	/**
	 * A command starting with this prefix has already been forwarded, so actionPerformed strips it
	 * and runs the action instead of navigating again.
	 */
	public static final String DIRECTSHORTCUT_HEADER="DIRECTSHORTCUT_HEADER_"; //prefix of the actionCommand when an action is forwarded to be executed directly
	private static final String EVENT_REMOTE_CONTROL="EVENT_REMOTE_CONTROL";
	
	/**
	 * Key of the DAWHERETOGO value in the view context parameters
	 */
	public static final String WHERETOGO = "wheretogo";

	/**
	 * Read from the view context in the constructor. actionPerformed can overwrite it with
	 * GOTO_VIEW, and that value stays for later events on this instance.
	 */
	private DAWHERETOGO whereTogo=null;


	protected ConsoleNodeServices console =  null;
	protected DeviceObjectAttr  deviceObjectAttr  = null;
	/**
	 * Starts at 0. HaveDevice rejects IDs below 1, so 0 never matches a real selection.
	 */
	protected int iPreviousDeviceID = 0;
	/**
	 * The ObjectClient which give the List of selected Object and also the view context
	 */
	protected ObjectClient objectClient = null;
	/**
	 * Set to TRUE if we allready know the deviceObjectAttr ObjectID to avoid calling objectClient each time
	 */
	protected boolean fKnowDeviceID = false;


	/**
	 * Works in two phases. First it decides whether the command is forwarded (it has the header),
	 * runs in place (a direct-hit action, or GOTO_ITSELF), or needs navigation. Then it either
	 * navigates and forwards the command, or runs it in the current view. deviceObjectAttr is read
	 * on every path, so it must be loaded before any event arrives.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean bIsHeader = false;
		boolean bIsDirectHitTopoOrGroup = false;
		final String strCommand = e.getActionCommand();
		ActionEvent  ae = e;
		// Only a leading header is removed, because of the ^ anchor. The rest of the method reads
		// the command from ae, not e.
		if (e.getActionCommand().startsWith(DirectAccessShortcut.DIRECTSHORTCUT_HEADER)) {
			//the action has been forwarded and must now be executed here
			bIsHeader = true;
			//then cut the header in front of actionPerformed command to execute the action
			String strNewCommand = strCommand.replaceFirst("^" + DirectAccessShortcut.DIRECTSHORTCUT_HEADER,"");
			// The new event has this object as source and id 0, the same as the events built by
			// ExecuteShortCut.
			ae = new ActionEvent(this, 0, strNewCommand);
		} else {
			//File transfer, power and connectivity actions should never change the current view
			if (e.getActionCommand().equals(EVENT_TRANSFERT_FILES)) bIsDirectHitTopoOrGroup= true;
			else if (e.getActionCommand().equals(EVENT_WAKEUP)) bIsDirectHitTopoOrGroup= true;
			else if (e.getActionCommand().equals(EVENT_REBOOT)) bIsDirectHitTopoOrGroup= true;
			else if (e.getActionCommand().equals(EVENT_CHECK_CONNECTIVITY)) bIsDirectHitTopoOrGroup= true;
			else if (e.getActionCommand().equals(EVENT_SHUTDOWN)) bIsDirectHitTopoOrGroup= true;
			//the action must be performed inside the current view
			else if (whereTogo == DAWHERETOGO.GOTO_ITSELF) bIsDirectHitTopoOrGroup = true;
		}

		//an unconnected device can't be reached in Topology view, so show its configuration summary in its own view
		if (deviceObjectAttr.strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_") && whereTogo == DAWHERETOGO.GOTO_TOPOLOGY
		 && ae.getActionCommand().equals(DirectAccessShortcut.EVENT_CONFIGURATION_SUMMARY))
			 whereTogo = DAWHERETOGO.GOTO_VIEW;
			
		
		
		// Navigation happens only for commands that are neither forwarded nor run in place. An
		// unconnected device asking for its configuration summary under GOTO_TOPOLOGY was switched
		// to GOTO_VIEW above. If whereTogo is null, no branch matches and nothing happens.
		if (!bIsHeader && !bIsDirectHitTopoOrGroup) 
		 {
			//go to the target view, then forward the action with the DIRECTSHORTCUT_HEADER in front of actionCommand
			if (whereTogo == DAWHERETOGO.GOTO_TOPOLOGY) {
				
				// GoToDevice gets the prefixed command and the ID of the selected object, not
				// deviceObjectAttr.ObjectID.
				console.GoToDevice(DIRECTSHORTCUT_HEADER+ae.getActionCommand(), "", objectClient.GetSelectedObjects().GetObjectID(), ConsoleNodeServices.GO_TO_DEVICE.TOPOLOGY);
			} else if (whereTogo == DAWHERETOGO.GOTO_GROUP) {

				console.GoToDevice(DIRECTSHORTCUT_HEADER+ae.getActionCommand(), "", objectClient.GetSelectedObjects().GetObjectID(), ConsoleNodeServices.GO_TO_DEVICE.GROUP);
			} else if (whereTogo == DAWHERETOGO.GOTO_VIEW) {
				// For GOTO_VIEW and GOTO_CHILDREN, navigation is followed at once by a re-entry
				// through ExecuteShortCut with the prefixed command. Example: EVENT_FILESYSTEM
				// under GOTO_CHILDREN selects the child named after the device, then comes back as
				// DIRECTSHORTCUT_HEADER_EVENT_FILESYSTEM, is stripped, and runs the file system
				// branch.
				console.GoToSearchNode(Handler.OBJECTTYPE_DEVICE, deviceObjectAttr.strDeviceName, deviceObjectAttr.ObjectID);
				// execute the action selected from the dialog
				ExecuteShortCut(DIRECTSHORTCUT_HEADER+ae.getActionCommand());
			} else if (whereTogo == DAWHERETOGO.GOTO_CHILDREN) {
				// The child is found by the device name, so the action then runs inside that
				// device's node.
				console.SelectChildOfCurrent(deviceObjectAttr.strDeviceName);
				// execute the action selected from the dialog
				ExecuteShortCut(DIRECTSHORTCUT_HEADER+ae.getActionCommand());
			}
		
		} else {
		
			// Each browse tool selects two nodes under the current one, first the Direct Access
			// node and then the tool's node; the reverse order would look for the tool under the
			// wrong parent. Node names go through WidgetLocale.Lookup so they match the names
			// shown in the tree.
			if (ae.getActionCommand().equals(EVENT_FILESYSTEM)) {
				//(scrollTab→)Direct Access tools(→FileSystem drives of the device)
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_"));
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_FILESYSTEM_"));
			} else if (ae.getActionCommand().equals(EVENT_REGISTRY)) {
				//(scrollTab→)Direct Access tools(→Registry drives of the device)
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_"));
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_REGISTRY_"));
			} else if (ae.getActionCommand().equals(EVENT_SERVICES)) {
				//(scrollTab→)Direct Access tools(→Services of the device)
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_"));
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_SERVICES_"));
			} else if (ae.getActionCommand().equals(EVENT_PROCESS)) {
				//(scrollTab→)Direct Access tools(→Process of the device)
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_"));
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_PROCESS_"));
			} else if (ae.getActionCommand().equals(EVENT_WINDOWSEVENT)) {
				//(scrollTab→)Direct Access tools(→Event of the device)
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_"));
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_WINDOWSEVENT_"));
			} else if (ae.getActionCommand().equals(EVENT_TRANSFERT_FILES)) {
				// Opens a remote connection to the device with the bypass-Windows-authentication
				// capability and a limit of 20000. The popup is shown only if a proxy comes back;
				// otherwise nothing is shown here.
				final Integer iObjectID = deviceObjectAttr.ObjectID;
				AgentXmlProxy proxy=  RemoteAccess.CheckGUIDAndGetRemoteConnection(iObjectID,console,
						Handler.DB_CAPABILITY_DIRECTACCESSBYPASSWINAUTH, 20000);
				if (proxy != null) {
					DATransferFilesPopup dtfp = new DATransferFilesPopup(console,proxy);
					dtfp.setVisible(true);
				}
			} else if (ae.getActionCommand().equals(EVENT_WAKEUP)) {
				// The wake up popup gets the device attributes and is shown at once.
				DAWakeUpPopup daWakeUp = new DAWakeUpPopup(console,deviceObjectAttr);
				daWakeUp.setVisible(true);
			} else if (ae.getActionCommand().equals(EVENT_REBOOT)) {
				// Reboot and shutdown go through the same DAExitSystems call and differ only in
				// the mode constant.
				DAExitSystems.ExitRemoteDevice(console,deviceObjectAttr,DAExitSystems.REBOOT,null);
			} else if (ae.getActionCommand().equals(EVENT_SHUTDOWN)) {
				// POWEROFF is the shutdown mode; as with reboot, the last argument is null.
				DAExitSystems.ExitRemoteDevice(console,deviceObjectAttr,DAExitSystems.POWEROFF,null);
			} else  if (ae.getActionCommand().equals(EVENT_CHECK_CONNECTIVITY)) {
				// The connectivity check popup gets the device attributes and is shown at once.
				DAConnectivityCheckPopup daCheckCP = new DAConnectivityCheckPopup(console, deviceObjectAttr);
				daCheckCP.setVisible(true);
			} else if (ae.getActionCommand().equals(EVENT_CONFIGURATION_SUMMARY)) {
				// The configuration summary is the Inventory child of the current node, so this
				// works only after navigation has reached the device's node.
				console.SelectChildOfCurrent(WidgetLocale.Lookup("_NODENAME_INVENTORY_"));
			} else if (ae.getActionCommand().equals(EVENT_REMOTE_CONTROL)) {
				// The connection is made through the selected console node. Only a OneDeviceCN or
				// a TopologyCN can connect; for any other node type nothing happens.
				ConsoleNode cn = console.GetSelectedConsoleNode();
				if(cn instanceof OneDeviceCN)
					((OneDeviceCN)cn).Connect();
				if(cn instanceof TopologyCN)
					((TopologyCN)cn).Connect();
			}
		}
	}



	/**
	 * Execute the given action command on this shortcut
	 * @param popupcommand
	 */
	public void ExecuteShortCut(String popupcommand) {
	   // Runs at once on the calling thread. With a prefixed command it takes the forwarded branch
	   // of actionPerformed.
	   this.actionPerformed(new ActionEvent(this, 0, popupcommand));
 }
}
