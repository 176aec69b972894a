/*
 * Maps a module reference string to a newly built settings popup for that module, passing on the
 * module id and the console services. Thirty exact, case-sensitive string checks run in sequence
 * and the first match returns; an unknown reference yields null.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ACApplicationMonitorSettingsPopup;
import com.velrania.console.popup.ACAutodiscoverySettingsPopup;
import com.velrania.console.popup.ACCiscoNacSettingsPopup;
import com.velrania.console.popup.ACCustomInventorySettingsPopup;
import com.velrania.console.popup.ACDevMgmtSettingsPopup;
import com.velrania.console.popup.ACEventLogManagerSettingsPopup;
import com.velrania.console.popup.ACFileStoreSettingsPopup;
import com.velrania.console.popup.ACHardwareInventorySettingsPopup;
import com.velrania.console.popup.ACHostAccessSettingsPopup;
import com.velrania.console.popup.ACHttpProtoSettingsPopup;
import com.velrania.console.popup.ACIdentitySettingsPopup;
import com.velrania.console.popup.ACOpeRuleSettingsPopup;
import com.velrania.console.popup.ACPackagerCustomSettingsPopup;
import com.velrania.console.popup.ACPackagerMsiSettingsPopup;
import com.velrania.console.popup.ACPackagerRpmSettingsPopup;
import com.velrania.console.popup.ACPackagerSnapshotSettingsPopup;
import com.velrania.console.popup.ACPatchManagementPremiumSettingsPopup;
import com.velrania.console.popup.ACPowerManagementSettingsPopup;
import com.velrania.console.popup.ACRelaySettingsPopup;
import com.velrania.console.popup.ACRemoteControlSettingsPopup;
import com.velrania.console.popup.ACRemoteInventorySettingsPopup;
import com.velrania.console.popup.ACRessourceMonitorSettingsPopup;
import com.velrania.console.popup.ACSecurityInventorySettingsPopup;
import com.velrania.console.popup.ACSecurityProductsManagementSettingsPopup;
import com.velrania.console.popup.ACSelfHealingSettingsPopup;
import com.velrania.console.popup.ACSoftwareInventorySettingsPopup;
import com.velrania.console.popup.ACUserAccessSettingsPopup;
import com.velrania.console.popup.ACVirtualInfrastructureManagerSettingsPopup;
import com.velrania.console.popup.ACVulnerabilityManagerSettingsPopup;
import com.velrania.console.popup.ACWakeOnLanSettingsPopup;
import com.velrania.console.popup.AutoDisplayPopup;

/**
 * Holds only the static lookup and keeps no state between calls, so every call builds a new popup.
 */
public class ModuleSettingsPopupTools
{
	/**
	 * @param strModuleReference: module reference of the module 
	 * @param iModuleId: identifier of the module
	 * @param services: console node services
	 * @return the settings pop-up for the module, or null if the reference is unknown
	 * 
	 * Return the settings pop-up for a specific module
	 */
	public static AutoDisplayPopup GetSettingsPopup(String strModuleReference, Integer iModuleId, ConsoleNodeServices services)
	{
		// strModuleReference must not be null, because equals is called on it here and a null
		// throws NullPointerException; iModuleId is passed on unchecked.
		if(strModuleReference.equals("ApplicationMonitor"))
			return new ACApplicationMonitorSettingsPopup(iModuleId, services);
		// AutoDiscovery is the only module whose popup takes a third argument, passed here as
		// true.
		if(strModuleReference.equals("AutoDiscovery"))
			return new ACAutodiscoverySettingsPopup(iModuleId, services, true);
		if(strModuleReference.equals("CiscoNAC"))
			return new ACCiscoNacSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("CustomInventory"))
			return new ACCustomInventorySettingsPopup(iModuleId, services);
		if(strModuleReference.equals("DeviceManagement"))
			return new ACDevMgmtSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("EventLogManager"))
			return new ACEventLogManagerSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("FileStore"))
			return new ACFileStoreSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("HardwareInventory"))
			return new ACHardwareInventorySettingsPopup(iModuleId, services);
		if(strModuleReference.equals("HostAccess"))
			return new ACHostAccessSettingsPopup(iModuleId, services);
		// Reference keys do not always match popup class names, as with HttpProtocolHandler
		// mapping to ACHttpProtoSettingsPopup, so look a module up by its key.
		if(strModuleReference.equals("HttpProtocolHandler"))
			return new ACHttpProtoSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("Identity"))
			return new ACIdentitySettingsPopup(iModuleId, services);			
		if(strModuleReference.equals("OperationalRules"))
			return new ACOpeRuleSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("PackagerCustom"))
			return new ACPackagerCustomSettingsPopup(iModuleId, services);			
		if(strModuleReference.equals("PackagerMsi"))
			return new ACPackagerMsiSettingsPopup(iModuleId, services);			
		if(strModuleReference.equals("PackagerRpm"))
			return new ACPackagerRpmSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("PackagerSnapshot"))
			return new ACPackagerSnapshotSettingsPopup(iModuleId, services);			
		if(strModuleReference.equals("PatchManagementPremium"))
			return new ACPatchManagementPremiumSettingsPopup(iModuleId, services);			
		if(strModuleReference.equals("PowerManagement"))
			return new ACPowerManagementSettingsPopup(iModuleId, services);			
		if(strModuleReference.equals("Relay"))
			return new ACRelaySettingsPopup(iModuleId, services);			
		if(strModuleReference.equals("RemoteControl"))
			return new ACRemoteControlSettingsPopup(iModuleId, services);	
		if(strModuleReference.equals("ResourceMonitor"))
			return new ACRessourceMonitorSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("SecurityInventory"))
			return new ACSecurityInventorySettingsPopup(iModuleId, services);
		if(strModuleReference.equals("SelfHealing"))
			return new ACSelfHealingSettingsPopup(iModuleId, services);
		// Matching is exact: "softwareinventory", or a key with trailing spaces, falls through to
		// return null.
		if(strModuleReference.equals("SoftwareInventory"))
			return new ACSoftwareInventorySettingsPopup(iModuleId, services);	
		if(strModuleReference.equals("SecurityProductsManagement"))
			return new ACSecurityProductsManagementSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("UserAccess"))
			return new ACUserAccessSettingsPopup(iModuleId, services);
		if(strModuleReference.equals("WakeOnLan"))
			return new ACWakeOnLanSettingsPopup(iModuleId, services);		
		// A new module needs its own branch above return null; a branch repeating an existing key
		// would never be reached, since the first match returns.
		if(strModuleReference.equals("VulnerabilityManager"))
			return new ACVulnerabilityManagerSettingsPopup(iModuleId, services);		
		if(strModuleReference.equals("RemoteInventory"))
			return new ACRemoteInventorySettingsPopup(iModuleId, services);			
		// Keys are distinct, so order changes only the cost, not the result: ApplicationMonitor
		// matches on the first comparison, VirtualInfrastructureManager on the thirtieth.
		if(strModuleReference.equals("VirtualInfrastructureManager"))
			return new ACVirtualInfrastructureManagerSettingsPopup(iModuleId, services);		
		// Null means the reference is not known here, and callers must check for it before using
		// the popup.
		return null;
	}
}
