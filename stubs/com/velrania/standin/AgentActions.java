/*
 * Part of the plain stand-in for the management server (see ManagementServer): one device with an
 * agent, answered for on this machine. Register puts the device in the store (in the Devices group,
 * a Windows client whose address, HTTP port and GUID are the agent's), starts its agent (AgentStandIn)
 * and adds the server's answers for it: its route, which says it takes a tunnel and is reached
 * directly, and the audit log of remote accesses, which is let go. The agent answers from a small
 * in-memory state, commanding nothing: the file system is a folder it is given, the registry,
 * services, processes, Windows events, timers, loaded modules and module settings are lists it
 * keeps, and its hypervisor runs two fixed virtual machines; running a program adds a process, and
 * power, reboot and wake-on-LAN answer success without acting. Actions it does not know answer an
 * empty success and are printed on stderr.
 *
 * Settings (system properties): standin.agent.address, the address the agent listens on and the
 * device's address (the loopback host when not set); standin.agent.port (a free port when not set);
 * standin.agent.folder, the folder its file system shows (a new empty temporary folder when not set);
 * standin.agent.name, the device's name ("agent" when not set).
 */
package com.velrania.standin;

import static com.velrania.standin.ObjectStore.Table;

import com.velrania.console.utils.Handler;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;
import java.util.function.Function;

public class AgentActions
{
	private final String strName = System.getProperty("standin.agent.name", "agent");
	private final String strGuid = UUID.randomUUID().toString().toUpperCase();
	private final Map<String, Function<Hashtable, Hashtable>> mapActions = new Hashtable<String, Function<Hashtable, Hashtable>>();
	private File folder;
	private final Map<String, String> mapAliases = new Hashtable<String, String>();
	/** The settings of each module and of the agent, by name in any case (module WakeOnLan, actions WakeOnLANGetValues ...). */
	private final Map<String, Hashtable> mapSettings = new TreeMap<String, Hashtable>(String.CASE_INSENSITIVE_ORDER);
	private final Vector<String> vecModules = new Vector<String>(Arrays.asList("Identity", "HttpProtocolHandler", "Registry", "WindowsServices",
		"NtEvent", "Timer", "Relay", "PowerManagement", "WakeOnLan", "RemoteControl"));
	private final TreeMap<String, Map<String, String[]>> mapRegistry = new TreeMap<String, Map<String, String[]>>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, Hashtable> mapServices = new LinkedHashMap<String, Hashtable>();
	private final Vector<Hashtable> vecProcesses = new Vector<Hashtable>();
	private final Map<String, Vector<Hashtable>> mapEventLogs = new LinkedHashMap<String, Vector<Hashtable>>();
	private final Map<String, Hashtable> mapTimers = new LinkedHashMap<String, Hashtable>();
	private int iNextProcessId = 100;

	/** The agent started, null when it could not start. */
	public static AgentActions Register(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map)
	{
		try
		{
			AgentActions agent = new AgentActions();
			agent.Start(store, map);
			return agent;
		}
		catch (IOException e)
		{
			System.err.println("agent stand-in not started: " + e);
			return null;
		}
	}

	/** A module the agent also has, with its actions, which another stand-in file answers. */
	public synchronized void AddModule(String strModule, Map<String, Function<Hashtable, Hashtable>> actions)
	{
		if (!vecModules.contains(strModule))
			vecModules.add(strModule);
		mapActions.putAll(actions);
	}

	private void Start(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map) throws IOException
	{
		InetAddress address = InetAddress.getByName(System.getProperty("standin.agent.address", InetAddress.getLoopbackAddress().getHostName()));
		String strFolder = System.getProperty("standin.agent.folder");
		folder = strFolder != null ? new File(strFolder) : Files.createTempDirectory("agent-standin").toFile();
		AgentStandIn agent = new AgentStandIn(address, Integer.getInteger("standin.agent.port", 0), this);
		String strAddress = address.getHostAddress();

		ObjectStore.StoredObject device = store.Add(Handler.OBJECTTYPE_DEVICE, strName);
		Object[] attributes = {
			Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE, "_DB_DEVTYPE_CLIENT_", Handler.DB_ATTRNAME_DEV_DEVICETYPE, "general purpose",
			Handler.DB_ATTRNAME_DEV_OSNAME, "Windows 10", Handler.DB_ATTRNAME_DEV_OSVERMAJOR, 10, Handler.DB_ATTRNAME_DEV_OSVERMINOR, 0,
			Handler.DB_ATTRNAME_DEV_OSREVISION, "", Handler.ATTRNAME_IPADDRESS, strAddress, Handler.ATTRNAME_HTTPPORT, agent.GetPort(),
			Handler.ATTRNAME_HTTPCONSOLEPORT, agent.GetPort(), Handler.ATTRNAME_NETWORKNAME, strName, Handler.ATTRNAME_MACADDRESS, "",
			Handler.DB_ATTRNAME_VPROAVAILABLE, false, Handler.DB_ATTRNAME_DEV_AGENTGUID, strGuid, Handler.ATTRNAME_NETBIOSNAME, strName.toUpperCase(),
			"_DB_ATTR_PARENT_", "", Handler.DB_ATTRNAME_GENERAL_LARGEICON, "device/device_l.gif", Handler.DB_ATTRNAME_GENERAL_SMALLICON, "device/device_win.gif",
			Handler.DB_ATTRNAME_DEV_AGENTVERMAJOR, 12, Handler.ATTRNAME_HOSTID, "", Handler.ATTRNAME_FAMASSETTAG, "", Handler.ATTRNAME_PRIMARYUSER, "",
		};
		for (int i = 0; i < attributes.length; i += 2)
			device.hashAttrs.put(attributes[i], attributes[i + 1]);
		Hashtable groups = store.List(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP));
		for (Object group : (Vector) groups.get(Handler.DB_PARAM_VALUES))
			if ("Devices".equals(((Hashtable) group).get(Handler.DB_PARAM_OBJECTNAME)))
				store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, ((Hashtable) group).get(Handler.DB_PARAM_OBJECTID), Handler.DB_PARAM_CHILDID, device.iId,
					Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS));

		// The name shown to the device's user for a remote access (RemoteAccess.GetDisplayAdminName)
		ObjectStore.StoredObject admin = store.Get(Handler.USERID_ADMIN);
		admin.hashAttrs.putIfAbsent(Handler.DB_ATTRNAME_ADMIN_FIRSTNAME, "");
		admin.hashAttrs.putIfAbsent(Handler.DB_ATTRNAME_ADMIN_LASTNAME, "");

		// The server's answers for this device
		Function<Hashtable, Hashtable> route = map.get(Handler.DB_ACTNAME_ADMIN_GETDEVICEROUTE);
		Hashtable hashRoute = ManagementServer.Ok(Handler.DB_PARAM_DEVICESUPPORTSTUNNEL, true);
		hashRoute.put(Handler.DB_PARAM_VALUES, List(Table(Handler.DB_PARAM_DEVICENAME, strName, Handler.DB_PARAM_GLOBALLYUNIQUEID, strGuid,
			Handler.DB_PARAM_DEVICEIPADDRESS, strAddress, Handler.DB_PARAM_DEVICELOCALIPADDRESSES, strAddress, Handler.DB_PARAM_HTTPCONSOLEPORT, agent.GetPort())));
		map.put(Handler.DB_ACTNAME_ADMIN_GETDEVICEROUTE, p -> strGuid.equals(p.get(Handler.DB_PARAM_DEVICEGUID)) ? hashRoute : route.apply(p));
		map.put(Handler.DB_ACTNAME_ADMINAUDITLOGOFREMOTEACCESS, p -> ManagementServer.Ok());
		map.put(Handler.AGTMOD_ACTNAME_WAKEONLAN_WAKEUPDEVICES, p -> ManagementServer.Ok());
		// The contexts a device opens in (ConsoleWindow.OpenDeviceNode): label key, node name
		store.DeclareEnum(Handler.DB_PARAM_ENUMUFOOTPRINTSCONTEXT, "_NODENAME_REMOTECONTROL_", "_NODENAME_REMOTECONTROL_", "_NODENAME_INVENTORY_", "_NODENAME_INVENTORY_",
			"_NODENAME_OPRULES_", "_NODENAME_OPRULES_", "_NODENAME_DIRECTACCESS_", "_NODENAME_DIRECTACCESS_", "_NODENAME_FILESYSTEM_", "_NODENAME_FILESYSTEM_",
			"_NODENAME_REGISTRY_", "_NODENAME_REGISTRY_", "_NODENAME_SERVICES_", "_NODENAME_SERVICES_", "_NODENAME_WINDOWSEVENT_", "_NODENAME_WINDOWSEVENT_",
			"_NODENAME_PROCESS_", "_NODENAME_PROCESS_", "_ACTION_CHECK_CONNECTIVITY_", "Ping", "_ACTION_TRANSFERT_FILES_", "FileTransfer", "_ACTION_WAKEUP_", "WakeUp",
			"_ACTION_REBOOT_", "Reboot", "_ACTION_SHUTDOWN_", "Shutdown");
		// The PAC and SSL types of the agent's security settings (ACAgentSecurityPopup's combos): label key, the value its settings hold
		store.DeclareEnum(Handler.DB_PARAM_ENUM_PACTYPE, "_MISC_NO_", "_MISC_NO_", "_MISC_YES_", "_MISC_YES_");
		store.DeclareEnum(Handler.DB_PARAM_ENUM_SSLTYPE, "_MISC_SSL_0_", "_MISC_SSL_0_", "_MISC_SSL_2_", "_MISC_SSL_2_", "_MISC_SSL_3_", "_MISC_SSL_3_");
		FillState();
		RegisterAgentActions();
		System.err.println("agent stand-in of device " + strName + " listening on " + strAddress + ":" + agent.GetPort() + ", file system " + folder);
	}

	//-----------------------------------------------------------------------
	// For AgentStandIn
	//-----------------------------------------------------------------------

	public String GetDeviceName()
	{
		return strName;
	}

	public synchronized Hashtable Perform(String strAction, Hashtable params)
	{
		Function<Hashtable, Hashtable> action = mapActions.get(strAction);
		if (action != null)
			return action.apply(params);
		// Module and agent settings: XGetValues / XSetValues, AgentGetX / AgentSetX
		String strKey = SettingsKey(strAction);
		if (!strKey.equals(strAction))
		{
			Hashtable settings = mapSettings.computeIfAbsent(strKey, k -> new Hashtable());
			if (strAction.matches(".*SetValues|AgentSet.*"))
			{
				// A setting keeps the type it has: a text stays a text.
				for (Object value : params.values())
					if (value instanceof Hashtable)
						for (Object key : ((Hashtable) value).keySet())
							settings.put(key, settings.get(key) instanceof String ? ((Hashtable) value).get(key).toString() : ((Hashtable) value).get(key));
				return ManagementServer.Ok();
			}
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, List(settings));
		}
		System.err.println("unhandled agent action " + strAction + " " + params.keySet());
		return ManagementServer.Ok();
	}

	/** The settings an action reads or writes (XGetValues, XSetValues: X; AgentGetX, AgentSetX: AgentX); the action itself when it is none. */
	private static String SettingsKey(String strAction)
	{
		return strAction.replaceFirst("^(.*)(Get|Set)Values$", "$1").replaceFirst("^Agent(Get|Set)", "Agent");
	}

	/** The settings the agent keeps for a module (or AgentX), empty for one it keeps none of. */
	public synchronized Hashtable GetSettings(String strModule)
	{
		return new Hashtable(mapSettings.getOrDefault(strModule, new Hashtable()));
	}

	/** A path under an alias the console added, as a file of the folder; null for an unknown alias. */
	public synchronized File Resolve(String strAlias, String strPath)
	{
		String strAliasPath = mapAliases.get(strAlias);
		return strAliasPath == null ? null : FileOf(strAliasPath + "/" + strPath);
	}

	//-----------------------------------------------------------------------
	// State
	//-----------------------------------------------------------------------

	private void FillState()
	{
		mapRegistry.put("HKEY_LOCAL_MACHINE", new LinkedHashMap<String, String[]>());
		mapRegistry.put("HKEY_CURRENT_USER", new LinkedHashMap<String, String[]>());
		mapRegistry.put("HKEY_LOCAL_MACHINE\\SOFTWARE", new LinkedHashMap<String, String[]>());
		Map<String, String[]> values = new LinkedHashMap<String, String[]>();
		values.put("ProductName", new String[] { "REG_SZ", "Windows 10" });
		mapRegistry.put("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft", values);

		AddService("Spooler", "Print Spooler", "SERVICE_RUNNING", "SERVICE_AUTO_START");
		AddService("W32Time", "Windows Time", "SERVICE_STOPPED", "SERVICE_DEMAND_START");

		AddProcess("System", "SYSTEM");
		AddProcess("explorer.exe", "user");

		mapEventLogs.put("Application", new Vector<Hashtable>());
		mapEventLogs.put("System", new Vector<Hashtable>());
		mapEventLogs.get("System").add(Table(Handler.AGTMOD_PARAM_WINDOWSEVENTS_TYPE, 4, Handler.AGTMOD_PARAM_WINDOWSEVENTS_DATETIME, "2024/01/02 10:00:00",
			Handler.AGTMOD_PARAM_WINDOWSEVENTS_SOURCE, "EventLog", Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATEGORY, 0, Handler.AGTMOD_PARAM_WINDOWSEVENTS_ID, 6005,
			Handler.AGTMOD_PARAM_WINDOWSEVENTS_USER, "SYSTEM", Handler.AGTMOD_PARAM_WINDOWSEVENTS_DESCRIPTION, "The event log service was started."));

		mapSettings.put("AgentReboot", Table(Handler.AGTMOD_PARAM_NONINTRUSIVEMODE, "false", Handler.AGTMOD_PARAM_REBOOTGAP, 10));
		mapSettings.put("AgentSecurity", Table(Handler.AGTMOD_PARAM_PAC, "_MISC_NO_", Handler.AGTMOD_PARAM_SSL, "_MISC_SSL_0_", Handler.AGTMOD_PARAM_CERTAUTH, "",
			Handler.AGTMOD_PARAM_CURRENTCERTAUTH, "", Handler.AGTMOD_PARAM_CERTTRUSTED, "", Handler.AGTMOD_PARAM_CURRENTCERTTRUSTED, "", Handler.AGTMOD_PARAM_CERTUSER, "",
			Handler.AGTMOD_PARAM_CURRENTCERTUSER, "", Handler.AGTMOD_PARAM_HCHLKIOSKMODE, "_MISC_NO_"));
		mapSettings.put("AgentDebug", Table(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE, "mtxagent.log", Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST, "",
			Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST, "", Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST, "_MISC_NO_", Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES, "",
			Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE, 10, Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT, 5, Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART, "_MISC_NO_",
			Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE, 10, Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT, 5, Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART, "_MISC_NO_",
			Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR, ";", Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT, "", Handler.AGTMOD_PARAM_ENABLEALERTERROR, "_MISC_NO_"));
		mapSettings.put("AgentTCPIP", Table(Handler.AGTMOD_PARAM_DEFAULTTIMEOUT, 30, Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT, 5, Handler.AGTMOD_PARAM_FRAMESIZE, 262144,
			Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE, 10, Handler.AGTMOD_PARAM_TUNNELTIMEOUT, 30));
		mapSettings.put("HttpProtocolHandler", Table(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT, 1610, Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT, 0));
		Hashtable relay = new Hashtable();
		for (String strKey : new String[] { Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME, Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE, Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH,
			Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME, Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL, Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS,
			Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED, Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED, Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION,
			Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN, Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD })
			relay.put(strKey, "");
		relay.putAll(Table(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT, 1610, Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT, 1610, Handler.AGTMOD_ATTRNAME_RELAYISENABLED, false));
		mapSettings.put("Relay", relay);
		mapSettings.put("Timer", Table(Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER, false));
		mapSettings.put("WakeOnLAN", Table(Handler.AGTMOD_ATTRNAME_WAKEONLAN_LOCAL, true, Handler.AGTMOD_ATTRNAME_WAKEONLAN_AUTO, false));
		mapSettings.put("PowerManagement", Table(Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS, false));
	}

	private void AddService(String strService, String strDisplay, String strState, String strStartType)
	{
		mapServices.put(strService, Table(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME, strService, Handler.AGTMOD_PARAM_SERVICES_DISPLAYNAME, strDisplay,
			Handler.AGTMOD_PARAM_SERVICES_CURRENTSTATE, strState, Handler.AGTMOD_PARAM_SERVICES_STARTTYPE, strStartType,
			Handler.AGTMOD_PARAM_SERVICES_DESCRIPTION, "", Handler.AGTMOD_PARAM_SERVICES_BINARYPATH, "C:\\Windows\\System32\\" + strService + ".exe",
			Handler.AGTMOD_PARAM_SERVICES_STARTNAME, "LocalSystem"));
	}

	private void AddProcess(String strProcess, String strOwner)
	{
		vecProcesses.add(Table(Handler.AGTMOD_PARAM_COREUTILS_PROCESSNAME, strProcess, Handler.AGTMOD_PARAM_COREUTILS_PROCESSID, String.valueOf(iNextProcessId++),
			Handler.AGTMOD_PARAM_COREUTILS_PROCESSOWNER, strOwner, Handler.AGTMOD_PARAM_COREUTILS_PROCESSCURRENTCPU, 0,
			Handler.AGTMOD_PARAM_COREUTILS_PROCESSTOTALCPU, "0:00:00", Handler.AGTMOD_PARAM_COREUTILS_PROCESSMEMORYUSED, 1024,
			Handler.AGTMOD_PARAM_COREUTILS_PROCESSMEMORYVIRTUAL, 2048, Handler.AGTMOD_PARAM_COREUTILS_PROCESSTHREADSCOUNT, 1,
			Handler.AGTMOD_PARAM_COREUTILS_PROCESSPARENTID, "0", Handler.AGTMOD_PARAM_COREUTILS_PROCESSPATH, strProcess));
	}

	/** A device path (drive C:, "/" or "\" separators) as a file of the folder. */
	private File FileOf(Object path)
	{
		String strPath = String.valueOf(path).replace('\\', '/').replaceFirst("^[A-Za-z]:", "");
		File file = folder;
		for (String strPart : strPath.split("/"))
			if (!strPart.isEmpty() && !strPart.equals(".") && !strPart.equals(".."))
				file = new File(file, strPart);
		return file;
	}

	private static String KeyPath(Object path)
	{
		return String.join("\\", Arrays.stream(String.valueOf(path).split("\\\\")).filter(s -> !s.isEmpty()).toArray(String[]::new));
	}

	//-----------------------------------------------------------------------
	// The agent's actions
	//-----------------------------------------------------------------------

	private void On(String strAction, Function<Hashtable, Hashtable> action)
	{
		mapActions.put(strAction, action);
	}

	private void RegisterAgentActions()
	{
		// Identity, privacy, modules
		On(Handler.AGTMOD_ACTNAME_IDENTITY_CHECKGUID, p -> ManagementServer.Error(strGuid.equals(p.get(Handler.AGTMOD_PARAM_IDENTITYGUID)) ? 0 : 1));
		On(Handler.AGTMOD_ACTNAME_PRIVACY_MERGE, p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_PRIVACY_RESULT, true));
		// An action is registered when the agent answers it: one of its actions, or the settings of a module whose settings it keeps
		On(Handler.AGTMOD_ACTNAME_AGENT_ISACTIONREGISTERED, p -> {
			String strAction = String.valueOf(p.get("ActionName"));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, List(mapActions.containsKey(strAction) || !SettingsKey(strAction).equals(strAction) && mapSettings.containsKey(SettingsKey(strAction))));
		});
		On(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, p -> {
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_VALUES, new Vector(vecModules));
			Vector vecVersions = new Vector();
			for (String strModule : vecModules)
				vecVersions.add("12.0");
			result.put(Handler.AGTMOD_ATTRNAME_MODULEVERSION, vecVersions);
			return result;
		});
		On(Handler.AGTMOD_ACTNAME_AGENTMODULES_UNLOAD, p -> {
			vecModules.remove(p.get(Handler.AGTMOD_PARAM_MODULENAME));
			return ManagementServer.Ok();
		});
		On(Handler.AGTMOD_ACTNAME_AGENTMODULES_LOAD, p -> {
			if (!vecModules.contains(p.get(Handler.AGTMOD_PARAM_MODULENAME)))
				vecModules.add((String) p.get(Handler.AGTMOD_PARAM_MODULENAME));
			return ManagementServer.Ok();
		});

		// Virtual machines of its hypervisor (DAVIMManagementPopup): one with a network adapter, one with none, whose MAC list is left out
		On(Handler.AGTMOD_ACTNAME_VIM_GETHYPERVISORDATA, p -> {
			Hashtable result = ManagementServer.Ok(Handler.AGTMOD_ATTRNAME_VIM_SUPPORTSVIRTUALMACHINESMANAGEMENT, true);
			result.put(Handler.AGTMOD_ATTRNAME_VIM_HYPERVISORNOTRUNNING, false);
			result.put(Handler.AGTMOD_ATTRNAME_VIM_VIRTUALMACHINES, List(Table(Handler.AGTMOD_ATTRNAME_VIM_FRIENDLYNAME, "Guest", Handler.AGTMOD_ATTRNAME_VIM_NAME, "guest-1",
				Handler.AGTMOD_ATTRNAME_VIM_STATE, "Started", Handler.AGTMOD_ATTRNAME_VIM_MACADDRESSES, List("00:15:5D:00:00:01")),
				Table(Handler.AGTMOD_ATTRNAME_VIM_FRIENDLYNAME, "Template", Handler.AGTMOD_ATTRNAME_VIM_NAME, "guest-2", Handler.AGTMOD_ATTRNAME_VIM_STATE, "Stopped")));
			return result;
		});

		// File system: the folder, as drive C:
		On(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESYSTEMS, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES,
			List(Table(Handler.DB_PARAM_NAME, "C:", Handler.DB_PARAM_DRIVETYPE, 3, Handler.DB_PARAM_VOLUMENAME, strName))));
		On(Handler.AGTMOD_ACTNAME_COREUTILS_GETDIRLIST, this::DirList);
		On(Handler.AGTMOD_ACTNAME_COREUTILS_CREATEDIRECTORY, p -> ManagementServer.Error(FileOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_PATH)).mkdirs() ? 0 : 1));
		On(Handler.AGTMOD_ACTNAME_COREUTILS_DELETEFILE, p -> ManagementServer.Error(FileOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_PATH)).delete() ? 0 : 1));
		On(Handler.AGTMOD_ACTNAME_COREUTILS_DIRDELETE, p -> ManagementServer.Error(Delete(FileOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_PATH))) ? 0 : 1));
		Function<Hashtable, Hashtable> rename = p -> ManagementServer.Error(FileOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_SRCPATH))
			.renameTo(FileOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_DESTPATH))) ? 0 : 1);
		On(Handler.AGTMOD_ACTNAME_COREUTILS_RENAMEFILE, rename);
		On(Handler.AGTMOD_ACTNAME_COREUTILS_RENAMEDIR, rename);
		On(Handler.AGTMOD_ACTNAME_COREUTILS_COPYFILE, p -> {
			try
			{
				Files.copy(FileOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_SRCPATH)).toPath(), FileOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_DESTPATH)).toPath());
				return ManagementServer.Ok();
			}
			catch (IOException e)
			{
				return ManagementServer.Error(1);
			}
		});
		On(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESIZE, p -> ManagementServer.Ok(Handler.DB_PARAM_RESULT, List(FileOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_PATH)).length())));
		On(Handler.DB_ATTRNAME_HTTPPROTO_ADDALIAS, p -> {
			mapAliases.put(String.valueOf(p.get(Handler.DB_PARAM_HTTPPROTO_ALIASNAME)), String.valueOf(p.get(Handler.DB_PARAM_HTTPPROTO_ALIASPATH)));
			return ManagementServer.Ok();
		});
		On(Handler.DB_ATTRNAME_HTTPPROTO_DELETEALIAS, p -> {
			mapAliases.remove(String.valueOf(p.get(Handler.DB_PARAM_HTTPPROTO_ALIASNAME)));
			return ManagementServer.Ok();
		});

		// Registry
		On(Handler.AGTMOD_ACTNAME_REGISTRY_GETKEYSUBKEYS, p -> {
			String strKey = KeyPath(p.get(Handler.DB_PARAM_KEYPATH));
			Vector vecSubKeys = new Vector();
			for (String strOther : mapRegistry.keySet())
			{
				String strParent = strOther.contains("\\") ? strOther.substring(0, strOther.lastIndexOf('\\')) : "";
				if (strParent.equalsIgnoreCase(strKey))
					vecSubKeys.add(strOther.substring(strOther.lastIndexOf('\\') + 1));
			}
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_KEYSUBKEYS, vecSubKeys);
			Vector vecNames = new Vector(), vecTypes = new Vector(), vecDatas = new Vector();
			for (Map.Entry<String, String[]> value : mapRegistry.getOrDefault(strKey, new LinkedHashMap<String, String[]>()).entrySet())
			{
				vecNames.add(value.getKey());
				vecTypes.add(value.getValue()[0]);
				vecDatas.add(value.getValue()[1]);
			}
			result.put(Handler.DB_PARAM_KEYNAME, vecNames);
			result.put(Handler.DB_PARAM_KEYTYPE, vecTypes);
			result.put(Handler.DB_PARAM_KEYDATA, vecDatas);
			return result;
		});
		On(Handler.AGTMOD_ACTNAME_REGISTRY_CREATEKEY, p -> {
			mapRegistry.putIfAbsent(KeyPath(p.get(Handler.DB_PARAM_KEYPATH)), new LinkedHashMap<String, String[]>());
			return ManagementServer.Ok();
		});
		On(Handler.AGTMOD_ACTNAME_REGISTRY_DELETEKEY, p -> {
			String strKey = KeyPath(p.get(Handler.DB_PARAM_KEYPATH));
			if (mapRegistry.keySet().stream().anyMatch(k -> k.toLowerCase().startsWith(strKey.toLowerCase() + "\\")))
				return ManagementServer.Error(1);
			mapRegistry.remove(strKey);
			return ManagementServer.Ok();
		});
		On(Handler.AGTMOD_ACTNAME_REGISTRY_SETKEYVALUE, p -> {
			mapRegistry.computeIfAbsent(KeyPath(p.get(Handler.DB_PARAM_KEYPATH)), k -> new LinkedHashMap<String, String[]>())
				.put(String.valueOf(p.get(Handler.DB_PARAM_KEYNAME)), new String[] { String.valueOf(p.get(Handler.DB_PARAM_KEYTYPE)), String.valueOf(p.get(Handler.DB_PARAM_KEYDATA)) });
			return ManagementServer.Ok();
		});
		On(Handler.AGTMOD_ACTNAME_REGISTRY_DELETEVALUE, p -> {
			Map<String, String[]> values = mapRegistry.get(KeyPath(p.get(Handler.DB_PARAM_KEYPATH)));
			return ManagementServer.Error(values != null && values.remove(p.get(Handler.DB_PARAM_KEYNAME)) != null ? 0 : 1);
		});

		// Services
		On(Handler.AGTMOD_ACTNAME_SERVICES_LISTSERVICES, p -> {
			Hashtable result = ManagementServer.Ok();
			for (String strField : new String[] { Handler.AGTMOD_PARAM_SERVICES_SERVICENAME, Handler.AGTMOD_PARAM_SERVICES_DISPLAYNAME, Handler.AGTMOD_PARAM_SERVICES_CURRENTSTATE,
				Handler.AGTMOD_PARAM_SERVICES_DESCRIPTION, Handler.AGTMOD_PARAM_SERVICES_BINARYPATH, Handler.AGTMOD_PARAM_SERVICES_STARTNAME, Handler.AGTMOD_PARAM_SERVICES_STARTTYPE })
			{
				Vector vecField = new Vector();
				for (Hashtable service : mapServices.values())
					vecField.add(service.get(strField));
				result.put(strField, vecField);
			}
			return result;
		});
		On(Handler.AGTMOD_ACTNAME_SERVICES_STARTSERVICE, p -> SetServiceState(p, "SERVICE_RUNNING", 0));
		On(Handler.AGTMOD_ACTNAME_SERVICES_RESTARTSERVICE, p -> SetServiceState(p, "SERVICE_RUNNING", true));
		On(Handler.AGTMOD_ACTNAME_SERVICES_STOPSERVICE, p -> SetServiceState(p, "SERVICE_STOPPED", true));
		On(Handler.AGTMOD_ACTNAME_SERVICES_MODIFYSERVICE, p -> {
			Hashtable service = mapServices.get(p.get(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME));
			if (service == null)
				return ManagementServer.Error(1);
			for (String strField : new String[] { Handler.AGTMOD_PARAM_SERVICES_STARTTYPE, Handler.AGTMOD_PARAM_SERVICES_DISPLAYNAME, Handler.AGTMOD_PARAM_SERVICES_DESCRIPTION })
				if (p.get(strField) instanceof String)
					service.put(strField, p.get(strField));
			return ManagementServer.Ok();
		});

		// Processes: running a program adds one, ending one removes it
		On(Handler.AGTMOD_ACTNAME_COREUTILS_LISTPROCESSES, p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_COREUTILS_VALUES, new Vector(vecProcesses)));
		On(Handler.AGTMOD_ACTNAME_COREUTILS_INFOSPROCESSAVAILABLE, p -> {
			Hashtable result = ManagementServer.Ok();
			for (Object strField : vecProcesses.get(0).keySet())
				result.put(strField, List(true));
			return result;
		});
		On(Handler.AGTMOD_ACTNAME_COREUTILS_RUNPROGRAM, p -> {
			String strPath = String.valueOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_PATH));
			AddProcess(strPath.substring(strPath.replace('\\', '/').lastIndexOf('/') + 1), "user");
			return ManagementServer.Ok();
		});
		On(Handler.AGTMOD_ACTNAME_COREUTILS_TERMINATEPROCESS, p -> {
			Object ids = p.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSID);
			Vector vecIds = ids instanceof Vector ? (Vector) ids : List(ids);
			return ManagementServer.Error(vecProcesses.removeIf(process -> vecIds.contains(process.get(Handler.AGTMOD_PARAM_COREUTILS_PROCESSID))) ? 0 : 1);
		});

		// Windows events: one log per category, in the order of the categories
		On(Handler.AGTMOD_ACTNAME_WINDOWSEVENTS_GETCATEGORIES, p -> {
			Vector vecCategories = new Vector();
			for (Map.Entry<String, Vector<Hashtable>> log : mapEventLogs.entrySet())
				vecCategories.add(Table(Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATNAME, log.getKey(), Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATTYPE, "Log",
					Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATDESC, log.getKey(), Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATSIZE, 1024 * log.getValue().size()));
			return ManagementServer.Ok(Handler.AGTMOD_PARAM_WINDOWSEVENTS_VALUES, vecCategories);
		});
		On(Handler.AGTMOD_ACTNAME_WINDOWSEVENTS_GETEVENTS, p -> {
			Vector<Vector<Hashtable>> vecLogs = new Vector<Vector<Hashtable>>(mapEventLogs.values());
			int iIndex = p.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_INDEX) instanceof Integer ? (Integer) p.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_INDEX) : 0;
			Vector<Hashtable> vecEvents = iIndex >= 0 && iIndex < vecLogs.size() ? vecLogs.get(iIndex) : new Vector<Hashtable>();
			Hashtable result = ManagementServer.Ok(Handler.AGTMOD_PARAM_WINDOWSEVENTS_VALUES, new Vector(vecEvents));
			result.put("Total", List(vecEvents.size()));
			return result;
		});

		// Timers
		On(Handler.AGTMOD_ACTNAME_TIMER_LIST, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, new Vector(mapTimers.keySet())));
		On(Handler.AGTMOD_ACTNAME_TIMER_GET, p -> {
			Hashtable timer = mapTimers.get(p.get(Handler.AGTMOD_PARAM_TIMERNAME));
			return timer == null ? ManagementServer.Error(1) : ManagementServer.Ok(Handler.DB_PARAM_VALUES, List(timer));
		});
		Function<Hashtable, Hashtable> setTimer = p -> {
			Hashtable timer = mapTimers.remove(p.get(Handler.AGTMOD_PARAM_TIMERNAME));
			if (timer == null)
				timer = Table(Handler.AGTMOD_ATTRNAME_TIMERNAME, p.get(Handler.AGTMOD_PARAM_TIMERNAME), Handler.AGTMOD_ATTRNAME_TIMERDESCRIPTION, "",
					Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC, "", Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME, "", Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNT, 0,
					Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNTLEFT, 0, Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT, 0, Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNTLEFT, 0,
					Handler.AGTMOD_ATTRNAME_TIMERENABLETIME, 0, Handler.AGTMOD_ATTRNAME_TIMERSTATUS, 0, Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE, Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPENEVER);
			if (p.get(Handler.AGTMOD_PARAM_TIMERVALUES) instanceof Hashtable)
				timer.putAll((Hashtable) p.get(Handler.AGTMOD_PARAM_TIMERVALUES));
			mapTimers.put(String.valueOf(timer.get(Handler.AGTMOD_ATTRNAME_TIMERNAME)), timer);
			return ManagementServer.Ok();
		};
		On(Handler.AGTMOD_ACTNAME_TIMER_CREATE, setTimer);
		On(Handler.AGTMOD_ACTNAME_TIMER_SET, setTimer);
		On(Handler.AGTMOD_ACTNAME_TIMER_DELETE, p -> ManagementServer.Error(mapTimers.remove(p.get(Handler.AGTMOD_PARAM_TIMERNAME)) != null ? 0 : 1));

		// Power: success, without acting
		On(Handler.AGTMOD_ACTNAME_COREUTILS_EXITOPERATINGSYSTEM, p -> ManagementServer.Ok());
		On(Handler.AGTMOD_ACTNAME_WAKEONLAN_WAKEUPDEVICES, p -> ManagementServer.Ok());

		// Remote control, protocol version 3: the screen comes on the connection of the connect call
		On(Handler.AGTMOD_ACTNAME_REMOTECONTROL_PARAMETERSGIVENATCONNEXION, p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_REMOTECONTROL_VERSION, List(3)));
		mapSettings.put("RemoteControl", Table(Handler.AGTMOD_PARAM_REMOTECONTROL_IPADDRESS, "&&auto", Handler.AGTMOD_PARAM_REMOTECONTROL_TCPPORT, "0",
			Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECT, false, Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTHH, "0",
			Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTMM, "30", Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTSS, "0"));
		On(Handler.AGTMOD_ACTNAME_REMOTECONTROL_CONNECT, p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_REMOTECONTROL_VALUES,
			List(Table(Handler.AGTMOD_PARAM_REMOTECONTROL_ACCESSRIGHT, false, Handler.AGTMOD_PARAM_REMOTECONTROL_KEYBOARDLAYOUTNAME, "00000409"))));
	}

	private Hashtable SetServiceState(Hashtable params, String strState, Object answer)
	{
		Hashtable service = mapServices.get(params.get(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME));
		if (service != null)
			service.put(Handler.AGTMOD_PARAM_SERVICES_CURRENTSTATE, strState);
		return ManagementServer.Ok(Handler.AGTMOD_PARAM_SERVICES_ACTIONRESULT, List(service == null ? (answer instanceof Integer ? (Object) 1 : (Object) false) : answer));
	}

	/** Params: Path, Offset, Count. VALUES: name, size (long), date (seconds), mode, directory flag; Total. */
	private Hashtable DirList(Hashtable params)
	{
		File[] files = FileOf(params.get(Handler.DB_PARAM_KEYPATH)).listFiles();
		if (files == null)
			return ManagementServer.Error(1);
		Arrays.sort(files);
		int iOffset = params.get("Offset") instanceof Integer ? (Integer) params.get("Offset") : 0;
		int iCount = params.get("Count") instanceof Integer ? (Integer) params.get("Count") : files.length;
		Vector vecRows = new Vector();
		for (int i = Math.max(0, iOffset); i < files.length && i < iOffset + iCount; i++)
			vecRows.add(Table(Handler.DB_PARAM_NAME, files[i].getName(), Handler.DB_PARAM_SIZE, files[i].length(),
				Handler.DB_PARAM_MODIFYDATE, (int) (files[i].lastModified() / 1000), Handler.DB_PARAM_MODE, files[i].isDirectory() ? 040755 : 0100644,
				Handler.DB_PARAM_ISDIRECTORY, files[i].isDirectory(), Handler.DB_PARAM_ISTEXT, files[i].getName().endsWith(".txt"), Handler.DB_PARAM_ISHIDDEN, false));
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
		result.put("Total", List(files.length));
		return result;
	}

	private static boolean Delete(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				Delete(child);
		return file.delete();
	}


	private static Vector List(Object... values)
	{
		return new Vector(Arrays.asList(values));
	}
}
