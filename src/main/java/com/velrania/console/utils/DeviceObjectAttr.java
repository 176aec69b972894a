package com.velrania.console.utils;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @ingroup utils
 */

public class DeviceObjectAttr {

	/**
	 * Class used to get device info
	 */
	public static String DEVICE_TYPE_SERVER = new String("server");
	/**
	 * These values match the literals used by DoesInventoryExistsForThisDeviceType. Because each
	 * one is a separate String instance, they must be compared with equals(), never with ==.
	 */
	public static String DEVICE_TYPE_GENERALPURPOSE = new String("general purpose");
	public static String DEVICE_TYPE_LABTOP = new String("laptop");
	public static String DEVICE_TYPE_OTHER = new String("other");
	
	public boolean fMasterLinux = false;
	public boolean fUnconnected = false;
	public boolean fUninstallRollout = false;
	public boolean fVProAvailable = false;
	public boolean fNtSpecificAvailable = false;

	/**
	 * Functionalities
	 */
	public enum DAFunctionality {
	FILE_SYSTEM, REGISTRY, SERVICES, PROCESS, EVENT, FILETRANSFER, WAKEUP, REBOOT, SHUTDOWN, CONNECTIVITY_CHECK, CONFIGURATION_SUMMARY, REMOTE_CONTROL
																								};

	/**
	 * OS Family
	 */
	private OSFamily eOS = OSFamily.UNDEFINED; 

	public String strDeviceName = new String();
	public String strOSName = new String();
	public String strIPAddress = new String();
	public String strHttpPort = new String();
	public String strNetwork = new String();
	public String strMacAddress = new String();
	public String strNetbiosName = new String();
	public String strOsRevision = new String();
	public String strTopologyType = new String();
	public String strDeviceType = new String();
	public String strLCStatus = new String();
	public String strGUID = new String();
	public String strParent = new String();
	public String strHostID = new String();
	public String strFAMAssetTag = new String();
	public String strPrimaryUser = new String();

	public Integer ObjectID = 0;
	public Integer iOsVerMajor = 0;
	public Integer iOsVerMinor = 0;
	public String strLargeIcon = new String();
	public String strSmallIcon = new String();
	public Integer iAgentVerMajor = 0;

	private HashSet<DAFunctionality> daFunctionaltyWindows = new HashSet<DAFunctionality>();
	private HashSet<DAFunctionality> daFunctionaltyLinux = new HashSet<DAFunctionality>();
	private HashSet<DAFunctionality> daFunctionaltyMac = new HashSet<DAFunctionality>();



	ConsoleNodeServices console;

	/**
	 * \brief Constructor for the case where we already have the device attributes
	 * \param[in] ConsoleNodeServices to communicate with the agent
	 * \param[in] Hashtable of attributes, already obtained by an audit value transfer for example
	 * \param[in] ObjectID of the object of device
	 */
	public DeviceObjectAttr(ConsoleNodeServices console, Hashtable attributes, Integer objectID){

		this.console = console;
		//Get value for the attributes;
		if (attributes != null){
			// With null attributes only the console is set, not even ObjectID, which stays 0.
			ObjectID = objectID;
			this.InitialiseValues(console,  attributes);
		}
	}


	/**
	 * \brief Constructor which will get the attributes thanks to the ObjectID of the device
	 * \detail this constructor should only be used if attributes are not already available
	 * \param[in] ConsoleNodeServices to communicate with the agent
	 * \param[in] ObjectID of the object of device
	 */

	public DeviceObjectAttr(ConsoleNodeServices console, Integer objectID) {

		AgentXmlProxy xmlProxy = console.GetAgentProxy();
		Hashtable hshParams = new Hashtable();

		/* Store the ObjectID */
		this.ObjectID = objectID;
		this.console = console;

		/* Fill Call parameters */
		hshParams.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
		hshParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
		hshParams.put(Handler.DB_PARAM_OBJECTID, ObjectID);

		/* Launch the communication with the Agent */ 
		if (true == xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hshParams)) {
			// The reply field is read only when the action succeeded. On failure the object keeps
			// its defaults in the same way as for an unknown device.
			Vector vAttr = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			/* We got an answer */ 
			if (vAttr != null) {

				// Only the first element of the reply is read.
				Hashtable attributes = (Hashtable) vAttr.elementAt(0);

				/* The device can be unknown */
				if(attributes.size() == 0){
					// An empty attribute table leaves every field at its default: empty strings,
					// zero IDs, OSFamily.UNDEFINED and empty functionality sets. The functionality
					// check then returns false for every value.
					return;
				}

				this.InitialiseValues(console,  attributes);
			}
		}
	}

	/**
	 * \brief Initialise the fields from the device attributes
	 * \detail will be used by the constructor 
	 * \param[in] ConsoleNodeServices used to communicate with the Agent
	 * \param[in] Attributes of the devices
	 */  
	private void InitialiseValues(ConsoleNodeServices console, Hashtable attributes){
		// This key must be present: toString() on a missing entry throws before any other field is
		// set. The same applies to the device type, asset tag and primary user keys below.
		this.strTopologyType = attributes.get(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE).toString();

		//Check if topology type of the device is Unconnected
		if (strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_")) {
			this.fUnconnected = true;
		}

		this.strOSName     = (String)attributes.get(Handler.DB_ATTRNAME_DEV_OSNAME);
		this.iOsVerMajor = (Integer)attributes.get(Handler.DB_ATTRNAME_DEV_OSVERMAJOR);
		this.iOsVerMinor = (Integer)attributes.get(Handler.DB_ATTRNAME_DEV_OSVERMINOR);
		this.strOsRevision = (String)attributes.get(Handler.DB_ATTRNAME_DEV_OSREVISION);

		this.strDeviceName = (String)attributes.get(Handler.DB_ATTRNAME_GENERAL_NAME);
		this.strIPAddress = (String)attributes.get(Handler.ATTRNAME_IPADDRESS);
		// The port must arrive as an Integer. A missing port throws on toString().
		this.strHttpPort = ((Integer)attributes.get(Handler.ATTRNAME_HTTPPORT)).toString();
		this.strNetwork   = (String)attributes.get(Handler.ATTRNAME_NETWORKNAME);
		this.strMacAddress = (String)attributes.get(Handler.ATTRNAME_MACADDRESS);
		// Unboxing a missing VPro attribute throws.
		this.fVProAvailable = (Boolean)attributes.get(Handler.DB_ATTRNAME_VPROAVAILABLE);
		this.strGUID = (String)attributes.get(Handler.DB_ATTRNAME_DEV_AGENTGUID);
		this.strNetbiosName = (String)attributes.get(Handler.ATTRNAME_NETBIOSNAME);

		this.strParent = (String)attributes.get("_DB_ATTR_PARENT_");
		this.strLargeIcon = (String)attributes.get(Handler.DB_ATTRNAME_GENERAL_LARGEICON);
		this.strSmallIcon = (String)attributes.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON);
		this.iAgentVerMajor = (Integer)attributes.get(Handler.DB_ATTRNAME_DEV_AGENTVERMAJOR);

		this.strDeviceType = attributes.get(Handler.DB_ATTRNAME_DEV_DEVICETYPE).toString();
		this.strHostID = (String)attributes.get(Handler.ATTRNAME_HOSTID);
		this.strFAMAssetTag =  attributes.get(Handler.ATTRNAME_FAMASSETTAG).toString();
		this.strPrimaryUser =  attributes.get(Handler.ATTRNAME_PRIMARYUSER).toString();

		//Check if uninstall rollout feature is available
		if (this.iAgentVerMajor != 0) {
			// Any non-zero agent major version enables uninstall rollout. A missing version throws
			// on unboxing.
			this.fUninstallRollout = true;
		}

		//Get OSFamily and NT specific
		if (this.strOSName.matches(".*Windows.*"))
		{
			// matches() tests the whole string, so ".*Windows.*" means "contains Windows". Windows
			// is tested before Linux and Mac OS X, so a name containing several of them counts as
			// Windows. strOSName must not be null here.
			this.eOS = OSFamily.WINDOWS;
			/* Checks is the Windows is NT specific aware */
			Integer iWindowsVersion = (iOsVerMajor * 10) + iOsVerMinor;
			// Anything above 40 qualifies. At exactly 40 the revision only has to contain a 6
			// somewhere in the string.
			if (iWindowsVersion > 40) {
				/* Later than Version 4.00 */
				this.fNtSpecificAvailable = true;
			} else if ((iWindowsVersion == 40) && (strOsRevision.matches(".*6.*"))) {
				/* Windows NT Version 4.00 - with a revision containing 6 (SP6) */
				this.fNtSpecificAvailable = true;
			}     
		}
		else if (this.strOSName.matches(".*Linux.*"))
		{
			this.eOS = OSFamily.LINUX;
		}
		else if (this.strOSName.matches(".*Mac OS X.*"))
		{
			this.eOS = OSFamily.MACOSX;
		}

		// This uses the OS name directly rather than eOS, but it uses the same Linux pattern.
		if (this.strTopologyType.equals("_DB_DEVTYPE_MASTER_") && this.strOSName.matches(".*Linux.*"))
			fMasterLinux = true;

		// These sets are filled on every initialisation, not in the field declarations, so they
		// stay empty when no attributes were loaded. Windows gets all twelve values. Linux and Mac
		// lack REGISTRY, SERVICES, EVENT and REMOTE_CONTROL.
		daFunctionaltyWindows.add(DAFunctionality.FILE_SYSTEM);
		daFunctionaltyWindows.add(DAFunctionality.REGISTRY);
		daFunctionaltyWindows.add(DAFunctionality.SERVICES);
		daFunctionaltyWindows.add(DAFunctionality.PROCESS);
		daFunctionaltyWindows.add(DAFunctionality.EVENT);
		daFunctionaltyWindows.add(DAFunctionality.FILETRANSFER);
		daFunctionaltyWindows.add(DAFunctionality.WAKEUP);
		daFunctionaltyWindows.add(DAFunctionality.REBOOT);
		daFunctionaltyWindows.add(DAFunctionality.SHUTDOWN);
		daFunctionaltyWindows.add(DAFunctionality.CONNECTIVITY_CHECK);
		daFunctionaltyWindows.add(DAFunctionality.CONFIGURATION_SUMMARY);
		daFunctionaltyWindows.add(DAFunctionality.REMOTE_CONTROL);

		daFunctionaltyLinux.add(DAFunctionality.FILE_SYSTEM);
		daFunctionaltyLinux.add(DAFunctionality.PROCESS);
		daFunctionaltyLinux.add(DAFunctionality.FILETRANSFER);
		daFunctionaltyLinux.add(DAFunctionality.WAKEUP);
		daFunctionaltyLinux.add(DAFunctionality.REBOOT);
		daFunctionaltyLinux.add(DAFunctionality.SHUTDOWN);
		daFunctionaltyLinux.add(DAFunctionality.CONNECTIVITY_CHECK);
		daFunctionaltyLinux.add(DAFunctionality.CONFIGURATION_SUMMARY);

		daFunctionaltyMac.add(DAFunctionality.FILE_SYSTEM);
		daFunctionaltyMac.add(DAFunctionality.PROCESS);
		daFunctionaltyMac.add(DAFunctionality.FILETRANSFER);
		daFunctionaltyMac.add(DAFunctionality.WAKEUP);
		daFunctionaltyMac.add(DAFunctionality.REBOOT);
		daFunctionaltyMac.add(DAFunctionality.SHUTDOWN);
		daFunctionaltyMac.add(DAFunctionality.CONNECTIVITY_CHECK);
		daFunctionaltyMac.add(DAFunctionality.CONFIGURATION_SUMMARY);
	}

	/**
	 * \brief Check if a functionality is available regarding topology type and OS
	 * \Param[in] Functionality to check
	 */
	public boolean IsFunctionalityAvailableFollowingTopologyTypeAndOS(DAFunctionality eFunc)
	{
		/* Check the topology type */
		/* Check first if node is a master or ADM Relay */
		if(strTopologyType.equals("_DB_DEVTYPE_MASTER_") || strTopologyType.equals("_DB_DEVTYPE_ADMRELAY_"))
		{
			/* Check if those features are allowed on that type of device */
			if((eFunc == DAFunctionality.REBOOT) ||
					(eFunc == DAFunctionality.SHUTDOWN) || (eFunc == DAFunctionality.CONNECTIVITY_CHECK) ||   (eFunc == DAFunctionality.WAKEUP)){
				// Master and ADM relay nodes reject these four before the OS lookup, even though
				// every OS set contains them.
				return false;
			}
		}
		// Unconnected and scanned devices allow only the connectivity check, whatever their OS.
		if(strTopologyType.equals("_DB_DEVTYPE_UNCONNECTED_") || strTopologyType.equals("_DB_DEVTYPE_SCANNED_"))
		{
			/* Check if those features are allowed on that type of device */
			if(eFunc == DAFunctionality.CONNECTIVITY_CHECK){
				return true;
			}
			return false;
		}
		else if(strTopologyType.equals("_DB_DEVTYPE_MASTER_") || strTopologyType.equals("_DB_DEVTYPE_RELAY_") || 
				strTopologyType.equals("_DB_DEVTYPE_CLIENT_") || strTopologyType.equals("_DB_DEVTYPE_ADMRELAY_"))
		{
			/* Normal node we need to check functionality */
			/* Checks according to OS */
			if(eOS == OSFamily.WINDOWS)
				return daFunctionaltyWindows.contains(eFunc);
			else if(eOS == OSFamily.LINUX)
				return daFunctionaltyLinux.contains(eFunc);
			else if(eOS == OSFamily.MACOSX)
				return daFunctionaltyMac.contains(eFunc);
		}
		// An unlisted topology type, or an OS that is not Windows, Linux or Mac OS X, gives false.
		return false;
	}

	/**
	 * \brief Check if the user have a right on remote control feature of a device
	 * \detail He need several rights to activate remote control on the device
	 *
	 * \param[in] A pointer to the node_services library
	 * 
	 * \return true if user has enough rights
	 */
	public static boolean HaveRemoteControlRightsAndLicence(ConsoleNodeServices console) {
		/* Check Capability */
		if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_REMOTECONTROLREAD)
				&& CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_REMOTECONTROL)) {
			// Both capability and license are required. The license is not checked when the
			// capability is missing.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * \brief For a device, we can test if a kind of inventory can really exists (and will do something) currently
	 * \detail This will return true only in some cases
	 * \param[in] ObjectClass of the inventory class we want
	 */
	public static boolean DoesInventoryExistsForThisDeviceType(String strObjectType, String TopologyType,  String DeviceType){

		// An unlisted object type returns false. A null object type throws on the first equals().
		boolean fInventoryExist = false;

		if (strObjectType.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY)) { /* We can always initiate a Custom inventory */
			// A custom inventory ignores both device type and topology.
			fInventoryExist = true;
		} else if (strObjectType.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {

			/* Patch Inventory is available on general purpose and server devices */
			/* And on laptops that are not unknown, scanned, unconnected or retired */
			if (DeviceType.equals("general purpose") || DeviceType.equals("server")
					|| (DeviceType.equals("laptop") &&
							!TopologyType.equals("_DB_DEVTYPE_UNKNOWN_") &&
							!TopologyType.equals("_DB_DEVTYPE_SCANNED_") &&
							!TopologyType.equals("_DB_DEVTYPE_UNCONNECTED_") &&
							!TopologyType.equals("_DB_DEVTYPE_RETIRED_")))
			{

				// Patch and power management inventories also exclude laptops that are unconnected
				// or retired.
				fInventoryExist= true;	
			} else {
				fInventoryExist = false;
			}
		} else if (strObjectType.equals(Handler.OBJECTCLASS_HWINVENTORY)) {
			if (DeviceType.equals("general purpose") || DeviceType.equals("server")
					|| (DeviceType.equals("laptop") &&
							!TopologyType.equals("_DB_DEVTYPE_UNKNOWN_") &&
							!TopologyType.equals("_DB_DEVTYPE_SCANNED_"))){
				// Hardware and software inventories exclude only unknown and scanned laptops.
				// Unconnected or retired laptops still qualify.
				fInventoryExist = true;
			} else {
				fInventoryExist = false;
			}

		} else if (strObjectType.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
			if (DeviceType.equals("general purpose") || DeviceType.equals("server")
					|| (DeviceType.equals("laptop") &&
							!TopologyType.equals("_DB_DEVTYPE_UNKNOWN_") &&
							!TopologyType.equals("_DB_DEVTYPE_SCANNED_"))){
				fInventoryExist = true;
			} else {
				fInventoryExist = false;
			}

		} else if (strObjectType.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY)) {
			if (!TopologyType.equals("_DB_DEVTYPE_UNKNOWN_") &&
					!TopologyType.equals("_DB_DEVTYPE_SCANNED_")){

				// Connectivity depends only on topology, so devices of type "other" can qualify
				// here.
				fInventoryExist = true;
			} else {
				fInventoryExist = false;
			}
		} else if (strObjectType.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY)) {
			if (DeviceType.equals("general purpose") || DeviceType.equals("server")
					|| (DeviceType.equals("laptop") &&
							!TopologyType.equals("_DB_DEVTYPE_UNKNOWN_") &&
							!TopologyType.equals("_DB_DEVTYPE_SCANNED_") &&
							!TopologyType.equals("_DB_DEVTYPE_UNCONNECTED_") &&
							!TopologyType.equals("_DB_DEVTYPE_RETIRED_")))

			{

				fInventoryExist= true;	
			} else {
				fInventoryExist = false;
			}
		} else if (strObjectType.equals(Handler.OBJECTCLASS_SECURITYINVENTORY) || strObjectType.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY)) {
			if (DeviceType.equals("general purpose") || DeviceType.equals("server")
					|| (DeviceType.equals("laptop") &&
							!TopologyType.equals("_DB_DEVTYPE_UNKNOWN_") &&
							!TopologyType.equals("_DB_DEVTYPE_SCANNED_") &&
							!TopologyType.equals("_DB_DEVTYPE_UNCONNECTED_"))){
				// Security inventories and the asset summary exclude unknown, scanned and
				// unconnected laptops, but allow retired ones.
				fInventoryExist = true;
			} else {
				fInventoryExist = false;
			}
		} else if (strObjectType.equals("_DB_OBJECTTYPCLASS_VMINVENTORY_")) {
			if (!TopologyType.equals("_DB_DEVTYPE_UNKNOWN_")){

				// The VM inventory excludes only unknown topology, whatever the device type.
				fInventoryExist= true;	
			} else {
				fInventoryExist = false;
			}

		}
		else if (strObjectType.equals("_DB_OBJECTTYPCLASS_ASSETSUMMARYCOMLIANCE_"))
		{
			if (DeviceType.equals("general purpose") || DeviceType.equals("server")
					|| (DeviceType.equals("laptop") &&
							!TopologyType.equals("_DB_DEVTYPE_UNKNOWN_") &&
							!TopologyType.equals("_DB_DEVTYPE_SCANNED_") &&
							!TopologyType.equals("_DB_DEVTYPE_UNCONNECTED_"))){
				fInventoryExist = true;
			} else {
				fInventoryExist = false;
			}

		}
		return fInventoryExist;
	}

	/**
	 * \brief Check Capabilities and License for Direct Access feature
	 * \return True - if user have Direct Access Capability AND License for Direct Access
	 */
	public static boolean HaveDirectAccessRight(ConsoleNodeServices console) {
		if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_DIRECTACCESSREAD)
				&& CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_DIRECTACCESS)) {
			// Both capability and license are required, as for remote control.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This stays UNDEFINED until a recognised OS name has been loaded.
	 */
	public OSFamily GetOSFamily() {
		return(this.eOS);
	}

	/**
	 * \brief Check objects and license to know is device is auditable
	 * \detail If device is auditable, we will be able to get its inventory
	 * \return True - if the device is auditable
	 */
	public boolean IsDeviceAuditable()
	{
		/* License for consolidated master must not be present */
		if(!CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
		{
			/* Check the Version of the agent */
			if(iAgentVerMajor >= 10) {
				/* Check license for inventory management */
				if(CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_INVENTORY)){
					/* Check Capability for inventory */
					if(CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_INVENTORYMANAGE)){
						/* Check first OS Family */
						if((this.GetOSFamily() == OSFamily.WINDOWS) || (this.GetOSFamily() == OSFamily.LINUX)) {
							/* Check the topology type */
							if(strTopologyType.equals("_DB_DEVTYPE_MASTER_") || strTopologyType.equals("_DB_DEVTYPE_RELAY_") ||
									strTopologyType.equals("_DB_DEVTYPE_CLIENT_") || strTopologyType.equals("_DB_DEVTYPE_ADMRELAY_")){
								/* Device is auditable */
								return (true);
							}
						} else if(this.GetOSFamily() == OSFamily.MACOSX) {
							/* Only relay or client devices */
							if(strTopologyType.equals("_DB_DEVTYPE_RELAY_") || strTopologyType.equals("_DB_DEVTYPE_CLIENT_")){
								/* Device is auditable */
								return (true);
							}
						}
					}
				}
			}
		}
		/* Device is not auditable */
		return (false);
	}


}
