/*
 * Part of the plain stand-in for the management server (see ManagementServer): the deployment side
 * of its store, for the console's operational rules and rollouts, packages, patch management and OS
 * deployment. Register declares the types and enumerations these objects take and adds the
 * server's answers about them: the steps of a rule are stored objects whose step attributes are
 * given back in the rule's step list (the step types are a short fixed list), and its dependencies
 * in their order; the assignments of a rule or a rollout are links, each with an assignment object
 * (status, deferred activation, network install) and its schedule; a rule's new assignment starts
 * activated or paused as the administrator's saved preferences ask, and activating its
 * dependencies assigns and activates the rules it depends on; a rollout's targets and accounts,
 * its post-install script and files, its agent's modules (the agent stand-in's) and their
 * parameters, the patch jobs' settings, the patch groups' options and schedule and the
 * devices made package factories, patch managers or OS deployment managers are kept as set. The
 * agent's packager modules and OS deployment module are answered from plain state kept here
 * (folders and packages with their files, settings, options and scripts; environment, menus,
 * target lists, projects and images). It
 * commands nothing, builds no package and takes no snapshot, and the vendor's patch catalogue is
 * two made-up bulletins of one patch each, with a few fixed names for the patch job criteria.
 */
package com.velrania.standin;

import static com.velrania.standin.ObjectStore.Ids;
import static com.velrania.standin.ObjectStore.One;
import static com.velrania.standin.ObjectStore.Rows;
import static com.velrania.standin.ObjectStore.Table;

import com.velrania.console.utils.Handler;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Function;

public class DeploymentActions
{
	/**
	 * The relations that assign a rule or a rollout: relation, its other name (as the wizards make
	 * it, or as read from the rollout), assignment type, the type of the end assigned (the owner).
	 */
	private static final String[][] ASSIGNMENTS = {
		{ Handler.DB_RELATION_OPRULEGROUP, Handler.DB_RELATION_OPRULEGROUPWIZARD, Handler.OBJECTTYPE_OPERULEGROUPASSIGNS, Handler.OBJECTTYPE_OPERULE },
		{ Handler.DB_RELATION_OPRULEDEVICE, Handler.DB_RELATION_OPRULEDEVICEWIZARD, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, Handler.OBJECTTYPE_OPERULE },
		{ Handler.DB_RELNAME_OPRULEUSERGROUP, Handler.DB_RELNAME_OPRULEUSERGROUP, Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS, Handler.OBJECTTYPE_OPERULE },
		{ Handler.DB_RELNAME_OPRULEUSER, Handler.DB_RELNAME_OPRULEUSER, Handler.OBJECTTYPE_OPERULEUSERASSIGNS, Handler.OBJECTTYPE_OPERULE },
		{ Handler.DB_RELATION_ASSIGNEDROLLOUTCONFIG, Handler.DB_RELNAME_ROLLOUTASSIGNEDSERVER, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, Handler.OBJECTTYPE_ROLLOUT },
	};

	private static final String ENUM_SERVICESTARTUP = "EnumServiceStartupType";

	/** The patch job criteria: criterion, then the values the catalogue offers. */
	private static final String[][] PATCH_CRITERIA = {
		{ Handler.DB_PARAM_SEVERITY, "Critical", "Important", "Moderate", "Low" },
		{ Handler.DB_PARAM_TYPE, "Security patch", "Service pack" },
		{ Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, "Windows", "Office" },
	};

	/** A patch group's pre-install, install and post-install options with their defaults. */
	private static final String[] PATCH_OPTIONS = {
		Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUP, "0", Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTEXT, "", Handler.AGTMOD_PATCHMANAGER_PARAM_EXTENDCOUNTDOWN, "0",
		Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUT, "5", Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTINC, "5",
		Handler.AGTMOD_PATCHMANAGER_PARAM_INFORMATIONPOPUPTIMEOUTMAX, "30", Handler.DB_PARAM_OPRULENAME, "", Handler.AGTMOD_PATCHMANAGER_PARAM_QUIETMODE, "1",
		Handler.AGTMOD_PATCHMANAGER_PARAM_STOPONERROR, "0", Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARD, "0", Handler.AGTMOD_PATCHMANAGER_PARAM_LOCKMOUSEANDKEYBOARDMESSAGE, "",
		Handler.AGTMOD_PATCHMANAGER_PARAM_FORCEINSTALL, "0", Handler.AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS, "3", Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLTYPE, "0",
		Handler.AGTMOD_PATCHMANAGER_PARAM_OFFICEINSTALLPOINTPATH, "", Handler.AGTMOD_PATCHMANAGER_PARAM_REBOOTTYPE, "1", Handler.AGTMOD_PATCHMANAGER_PARAM_POSTOPTIONMASK, "0",
		Handler.AGTMOD_PATCHMANAGER_PARAM_POSTINITIALTIMEMIN, "5", Handler.AGTMOD_PATCHMANAGER_PARAM_POSTTIMEINCREMENTMIN, "5", Handler.AGTMOD_PATCHMANAGER_PARAM_POSTMAXTIMEMIN, "30",
		Handler.AGTMOD_PATCHMANAGER_PARAM_POSTSAFEREBOOTPROGRAMNAME, "", Handler.AGTMOD_PATCHMANAGER_PARAM_POSTUSER, "",
	};

	/**
	 * The vendor's catalogue, made up for the stand-in: bulletin id, name, severity, title, product
	 * family id and name, its one patch's id and file.
	 */
	private static final Object[][] BULLETINS = {
		{ 9001, "XB-2026-001", "Critical", "Made-up fix for Example Viewer", 71, "Example Suite", 9101, "example-viewer-fix1.exe" },
		{ 9002, "XB-2026-002", "Important", "Made-up update for Sample Notes", 72, "Sample Tools", 9102, "sample-notes-fix2.exe" },
	};

	/** The device attributes that make a device a package factory, a patch manager or an OS deployment manager (and its master), and the property each gives it. */
	private static final String[][] DEVICE_PROPERTIES = {
		{ Handler.DB_ATTRNAME_PKGFACTORY, Handler.DB_PARAM_PACKAGEFACTORY },
		{ Handler.DB_ATTRNAME_PATCHPROXY, Handler.DB_PARAM_PATCHPROXY },
		{ Handler.AGTMOD_OSD_ATTRNAME, Handler.DB_PARAM_OSD },
		{ Handler.AGTMOD_OSD_PARENT_ATTRNAME, Handler.DB_PARAM_OSD_PARENT },
	};

	/** The packagers: module, action prefix, separator, package extension, the lister, the remover, the package type. */
	private static final String[][] PACKAGERS = {
		{ "PackagerCustom", "Custom", "/", ".cst", Handler.AGTMOD_ACTNAME_CUSTOM_GETLISTPACKAGE, Handler.AGTMOD_ACTNAME_CUSTOM_DESTROY, "CUSTOM" },
		{ "PackagerMsi", "Msi", "\\", ".msi", Handler.AGTMOD_ACTNAME_MSI_GETLISTPACKAGE, Handler.AGTMOD_ACTNAME_MSI_UNLOADFILEINFO, "MSI" },
		{ "PackagerRpm", "Rpm", "/", ".rpm", Handler.AGTMOD_ACTNAME_RPM_GETLISTPACKAGE, Handler.AGTMOD_ACTNAME_RPM_DESTROY, "RPM" },
		{ "PackagerSnapshot", "Snp", "\\", ".snp", Handler.AGTMOD_ACTNAME_SNP_GETLISTDATADIRS, Handler.AGTMOD_ACTNAME_SNP_DELETE, "SNP" },
	};

	/** The step types: name, group, then the parameters as label, type, mandatory. */
	private static final Object[][] STEP_TYPES = {
		{ "_DB_STEPNAME_EXECUTEPROGRAM_", "_DB_STEPGROUP_PROGRAMS_", "_DB_STEPPARAM_PROGRAM_", Handler.ATTRTYPE_STRING, true,
			"_DB_STEPPARAM_ARGUMENTS_", Handler.ATTRTYPE_STRING, false },
		{ "_DB_STEPNAME_CHECKFREESPACE_", "_DB_STEPGROUP_SYSTEM_", "_DB_STEPPARAM_MINFREESPACE_", Handler.ATTRTYPE_STRING, true },
		{ "_DB_STEPNAME_REBOOT_", "_DB_STEPGROUP_SYSTEM_" },
	};

	public static void Register(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map, AgentActions agent)
	{
		store.DeclareEnum("VerificationActions", Handler.OPRULESTEPVERIFICATIONACTION_NONE, Handler.OPRULESTEPVERIFICATIONACTION_NONE,
			Handler.OPRULESTEPVERIFICATIONACTION_LOOPONERROR, Handler.OPRULESTEPVERIFICATIONACTION_LOOPONERROR,
			Handler.OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS, Handler.OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS);
		store.DeclareEnum("StepActions", Handler.OPRULESTEPACTION_FAILED, Handler.OPRULESTEPACTION_FAILED,
			Handler.OPRULESTEPACTION_CONTINUE, Handler.OPRULESTEPACTION_CONTINUE, Handler.OPRULESTEPACTION_SUCCEED, Handler.OPRULESTEPACTION_SUCCEED);

		Declare(store, Handler.OBJECTTYPE_OPERULE, null, Handler.DB_ATTRNAME_OPRULETYPE, Handler.OPRULETYPE_OPRULE);
		map.put(Handler.DB_ACTNAME_OPRULE_GETINFO, p -> {
			ObjectStore.StoredObject rule = store.Get((Integer) p.get(Handler.DB_PARAM_OPRULEID));
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_RESULT, One(rule == null ? 12 : 0));
			if (rule != null)
			{
				result.put(Handler.DB_PARAM_OPRULETYPE, One(rule.hashAttrs.get(Handler.DB_ATTRNAME_OPRULETYPE)));
				result.put(Handler.DB_PARAM_OPRULEDEPENDENCY, One(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, rule.iId,
					Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEDEPENDENCES)).get("Total")));
			}
			return result;
		});

		// No network install for the targets of a rule
		map.put("V64dbCheckSupportNetworkInstall", p -> ManagementServer.Ok(Handler.DB_PARAM_SUPPORTNETWORKINSTALL, One(0)));

		// Rollouts: what the agent they install is, and where
		store.DeclareEnum(Handler.DB_PARAM_ENUMROLLOUTTYPES, Handler.ROLLOUT_TYPE_INSTALL, Handler.ROLLOUT_TYPE_INSTALL,
			Handler.ROLLOUT_TYPE_REINSTALL, Handler.ROLLOUT_TYPE_REINSTALL, Handler.ROLLOUT_TYPE_UNINSTALL, Handler.ROLLOUT_TYPE_UNINSTALL);
		store.DeclareEnum(Handler.DB_PARAM_ENUMROLLOUTOS, Handler.OS_ROLLOUTWINX32, Handler.OS_ROLLOUTWINX32, Handler.OS_ROLLOUTWINX64, Handler.OS_ROLLOUTWINX64,
			Handler.OS_ROLLOUTLINUX, Handler.OS_ROLLOUTLINUX, Handler.OS_ROLLOUTLINUX64, Handler.OS_ROLLOUTLINUX64, Handler.OS_ROLLOUTMACOSX, Handler.OS_ROLLOUTMACOSX);
		store.DeclareEnum(ENUM_SERVICESTARTUP, "_DB_SERVICESTARTUP_AUTOMATIC_", "_DB_SERVICESTARTUP_AUTOMATIC_", "_DB_SERVICESTARTUP_MANUAL_", "_DB_SERVICESTARTUP_MANUAL_");
		Declare(store, Handler.OBJECTTYPE_ROLLOUT,
			Attribute(Handler.DB_ATTRNAME_ROLLOUTTYPE, Handler.ATTRTYPE_ENUM, Handler.DB_PARAM_ENUMROLLOUTTYPES, false, 2), Handler.DB_ATTRNAME_ROLLOUTTYPE, Handler.ROLLOUT_TYPE_INSTALL,
			Attribute(Handler.DB_ATTRNAME_ROLLOUTOS, Handler.ATTRTYPE_ENUM, Handler.DB_PARAM_ENUMROLLOUTOS, false, 3), Handler.DB_ATTRNAME_ROLLOUTOS, Handler.OS_ROLLOUTWINX32,
			Attribute(Handler.DB_ATTRNAME_ROLLOUTSERVICENAME, Handler.ATTRTYPE_STRING, "-", false, 4), Handler.DB_ATTRNAME_ROLLOUTSERVICENAME, "Agent",
			Attribute(Handler.DB_ATTRNAME_ROLLOUTINSTALLDIR, Handler.ATTRTYPE_STRING, "-", false, 5), Handler.DB_ATTRNAME_ROLLOUTINSTALLDIR, "C:\\Program Files\\Agent",
			Attribute(Handler.DB_ATTRNAME_ROLLOUTINSTALLERNAME, Handler.ATTRTYPE_STRING, "-", false, 6), Handler.DB_ATTRNAME_ROLLOUTINSTALLERNAME, "setup.exe",
			Attribute(Handler.DB_ATTRNAME_ROLLOUTSERVICESTART, Handler.ATTRTYPE_BOOL, "-", false, 7), Handler.DB_ATTRNAME_ROLLOUTSERVICESTART, true,
			Attribute(Handler.DB_ATTRNAME_ROLLOUTSERVICEWINDOWSSTARTUPTYPE, Handler.ATTRTYPE_ENUM, ENUM_SERVICESTARTUP, false, 8),
				Handler.DB_ATTRNAME_ROLLOUTSERVICEWINDOWSSTARTUPTYPE, "_DB_SERVICESTARTUP_AUTOMATIC_",
			Attribute(Handler.DB_ATTRNAME_ROLLOUTSILENTINSTALLER, Handler.ATTRTYPE_BOOL, "-", false, 9), Handler.DB_ATTRNAME_ROLLOUTSILENTINSTALLER, false);

		for (String[] assignment : ASSIGNMENTS)
			store.DeclareType(assignment[2], false, new Object[0], Attribute(Handler.DB_PARAM_STATUS, Handler.ATTRTYPE_STRING, "-", true, 1));
		// A rule's user and user group assignments also say whom they serve (the user kiosk or the users' devices), how,
		// and whether they install as the user and wake the devices
		for (String strType : new String[] { Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS, Handler.OBJECTTYPE_OPERULEUSERASSIGNS })
			store.DeclareType(strType, false, new Object[] { Handler.DB_ATTRNAME_USERKIOSK, false, Handler.DB_ATTRNAME_NOTONLYPRIMARYUSER, false,
				Handler.DB_ATTRNAME_USERASSIGNPOLICY, "_ASSIGN_USERLOGIN_", Handler.DB_ATTRNAME_INSTALLASUSER, false, "_DB_ATTR_WAKEUPDEVICES_", false },
				Attribute(Handler.DB_PARAM_STATUS, Handler.ATTRTYPE_STRING, "-", true, 1), Attribute(Handler.DB_ATTRNAME_INSTALLASUSER, Handler.ATTRTYPE_BOOL, "-", false, 2),
				Attribute("_DB_ATTR_WAKEUPDEVICES_", Handler.ATTRTYPE_BOOL, "-", false, 3));

		// The targets and the accounts of a rollout's assignment to a rollout server, in order;
		// targets wait, filtered by status when one is asked
		Map<Object, Vector<Hashtable>> mapTargets = new Hashtable<Object, Vector<Hashtable>>();
		Map<Object, Vector<Hashtable>> mapAccounts = new Hashtable<Object, Vector<Hashtable>>();
		int[] iNextEntry = { 1 };
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS, p -> {
			Vector<Hashtable> vecTargets = mapTargets.computeIfAbsent(p.getOrDefault(Handler.DB_PARAM_ASSIGNID, p.get(Handler.DB_PARAM_OBJECTID)), k -> new Vector<Hashtable>());
			for (Object name : List(((Hashtable) p.get(Handler.DB_PARAM_VALUES)).get(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME)))
				if (vecTargets.stream().noneMatch(target -> target.get(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME).equals(name)))
					vecTargets.add(Table(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETID, iNextEntry[0]++, Handler.DB_ATTRNAME_ROLLOUTTARGETNAME, name,
						Handler.DB_ATTRNAME_ROLLOUTTARGETSTATUS, "_STATUS_WAITING_", Handler.DB_ATTRNAME_ROLLOUTTARGETDESCRIPTION, "",
						Handler.DB_PARAM_LASTSTATUSUPDATE, "", Handler.DB_PARAM_GROUPNAME, ""));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTREMOVETARGETS, p -> {
			Vector vecNames = List(((Hashtable) p.get(Handler.DB_PARAM_VALUES)).get(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME));
			mapTargets.getOrDefault(p.get(Handler.DB_PARAM_ASSIGNID), new Vector<Hashtable>()).removeIf(target -> vecNames.contains(target.get(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME)));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTGETTARGETS, p -> {
			Vector vecTargets = new Vector();
			for (Hashtable target : mapTargets.getOrDefault(p.get(Handler.DB_PARAM_ASSIGNID), new Vector<Hashtable>()))
				if ("".equals(p.getOrDefault(Handler.DB_PARAM_STATUS, "")) || target.get(Handler.DB_ATTRNAME_ROLLOUTTARGETSTATUS).equals(p.get(Handler.DB_PARAM_STATUS)))
					vecTargets.add(target);
			Hashtable result = ManagementServer.Ok("Total", One(vecTargets.size()));
			result.put(Handler.DB_PARAM_GLOBALLYUNIQUEID, One("{" + p.get(Handler.DB_PARAM_ASSIGNID) + "}"));
			if (!vecTargets.isEmpty())
				result.put(Handler.DB_PARAM_VALUES, One(Table(Handler.DB_ATTRNAME_ROLLOUTTARGETLIST, vecTargets)));
			return result;
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDACCOUNT, p -> {
			Vector<Hashtable> vecAccounts = mapAccounts.computeIfAbsent(p.get(Handler.DB_PARAM_ASSIGNID), k -> new Vector<Hashtable>());
			vecAccounts.add(Table(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID, iNextEntry[0]++, Handler.DB_ATTRNAME_ROLLOUTACCOUNTORDER, vecAccounts.size() + 1,
				Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN, p.getOrDefault(Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN, ""),
				Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN, p.getOrDefault(Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN, ""),
				Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD, p.getOrDefault(Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD, "")));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTREMOVEACCOUNT, p -> {
			Vector vecIds = List(((Hashtable) p.get(Handler.DB_PARAM_VALUES)).get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID));
			mapAccounts.getOrDefault(p.get(Handler.DB_PARAM_ASSIGNID), new Vector<Hashtable>()).removeIf(account -> vecIds.contains(account.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID)));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTLISTACCOUNTS, p -> {
			Vector<Hashtable> vecAccounts = mapAccounts.getOrDefault(p.get(Handler.DB_PARAM_ASSIGNID), new Vector<Hashtable>());
			return vecAccounts.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(Table(Handler.DB_ATTRNAME_ROLLOUTACCOUNTENTRY, vecAccounts)));
		});
		// An account by its id: read, changed (the password only when given), moved up or down its list, which is numbered again
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTGET, p -> {
			for (Vector<Hashtable> vecAccounts : mapAccounts.values())
				for (Hashtable account : vecAccounts)
					if (account.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID).equals(p.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID)))
						return ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(account));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTSET, p -> {
			for (Vector<Hashtable> vecAccounts : mapAccounts.values())
				for (Hashtable account : vecAccounts)
					if (account.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID).equals(p.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID)))
						for (String strField : new String[] { Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN, Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN, Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD })
							if (p.containsKey(strField))
								account.put(strField, p.get(strField));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTMOVE, p -> {
			for (Vector<Hashtable> vecAccounts : mapAccounts.values())
				for (int i = 0; i < vecAccounts.size(); i++)
					if (vecAccounts.get(i).get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID).equals(p.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID)))
					{
						vecAccounts.add(i + (Integer) p.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTMOVE), vecAccounts.remove(i));
						for (int j = 0; j < vecAccounts.size(); j++)
							vecAccounts.get(j).put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTORDER, j + 1);
						return ManagementServer.Ok();
					}
			return ManagementServer.Ok();
		});
		// A target renamed; the status of the targets named (all when none is), as the console sets it
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTUPDATETARGETNAME, p -> {
			for (Hashtable target : mapTargets.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID), new Vector<Hashtable>()))
				if (target.get(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETID).equals(p.get(Handler.ROLLOUT_PARAM_ROLLOUTTARGETID)))
					target.put(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME, p.get(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTUPDATETARGETSSTATUS, p -> {
			for (Hashtable target : mapTargets.getOrDefault(p.get(Handler.DB_PARAM_ASSIGNID), new Vector<Hashtable>()))
				if (!p.containsKey(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETNAME) || List(p.get(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETNAME)).contains(target.get(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME)))
					target.put(Handler.DB_ATTRNAME_ROLLOUTTARGETSTATUS, p.get(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETSTATUS));
			return ManagementServer.Ok();
		});

		// A rollout's post-install script, given back encoded as the agent does, and its post-install files (objects with their
		// name and destination, changed and deleted as objects)
		Map<Object, Object> mapPostScripts = new Hashtable<Object, Object>();
		map.put(Handler.DB_ACTNAME_ROLLOUT_SAVEPOSTSCRIPT, p -> {
			mapPostScripts.put(p.get(Handler.DB_PARAM_OBJECTID), p.get(Handler.DB_PARAM_ROLLOUTSCRIPT));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_LOADPOSTSCRIPT, p -> mapPostScripts.containsKey(p.get(Handler.DB_PARAM_OBJECTID)) ? ManagementServer.Ok(Handler.DB_PARAM_ROLLOUTSCRIPT,
			One(java.util.Base64.getEncoder().encodeToString(mapPostScripts.get(p.get(Handler.DB_PARAM_OBJECTID)).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)))) : ManagementServer.Ok());
		Map<Object, Vector<Integer>> mapPostInstallFiles = new Hashtable<Object, Vector<Integer>>();
		map.put(Handler.DB_ACTNAME_ROLLOUTADDPOSTINSTALLFILES, p -> {
			Hashtable files = (Hashtable) p.get(Handler.DB_PARAM_VALUES);
			Vector vecNames = List(files.get(Handler.DB_PARAM_NAME));
			for (int i = 0; i < vecNames.size(); i++)
			{
				ObjectStore.StoredObject file = store.Add(Handler.OBJECTTYPE_ROLLOUTPOSTINTALLFILE, vecNames.get(i).toString());
				file.hashAttrs.putAll(Table(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILENAME, vecNames.get(i), Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILEPATH, List(files.get(Handler.DB_PARAM_PATH)).get(i)));
				mapPostInstallFiles.computeIfAbsent(p.get(Handler.DB_PARAM_OBJECTID), k -> new Vector<Integer>()).add(file.iId);
			}
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUTGETPOSTINSTALLFILES, p -> {
			Vector vecFiles = new Vector();
			for (Integer iFile : mapPostInstallFiles.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID), new Vector<Integer>()))
				if (store.Get(iFile) != null)
					vecFiles.add(Table(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILEID, iFile, Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILENAME, store.Get(iFile).hashAttrs.get(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILENAME),
						Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILEPATH, store.Get(iFile).hashAttrs.get(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILEPATH)));
			return vecFiles.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecFiles);
		});
		// The files are picked in the server's file system, which its agent, the agent stand-in, answers for
		if (agent != null)
			for (String strAction : new String[] { Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESYSTEMS, Handler.AGTMOD_ACTNAME_COREUTILS_GETDIRLIST })
				map.put(strAction, p -> agent.Perform(strAction, p));

		// The server's agent modules, as the console lists those it can load on an agent: the agent stand-in's first ones, each
		// for Windows, Linux and Mac OS X but not Solaris
		Vector vecServerModules = new Vector();
		if (agent != null)
			for (Object module : (Vector) agent.Perform(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, new Hashtable()).get(Handler.DB_PARAM_VALUES))
				vecServerModules.add(Table(Handler.DB_PARAM_NAME, module, Handler.DB_PARAM_SUPPORTEDONWINDOWS, true, Handler.DB_PARAM_SUPPORTEDONLINUX, true,
					Handler.DB_PARAM_SUPPORTEDONMACOSX, true, Handler.DB_PARAM_SUPPORTEDONSOLARIS, false));
		map.put(Handler.DB_ACTNAME_GETAGENTMODULES, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecServerModules));

		// The agent a rollout installs has the agent stand-in's modules, each loaded until the console unloads it (by the
		// module's id in the rollout), and the module parameters the console sets, as text, the others as the agent stand-in's
		// module has them (under the console's rollout names where it has some); a module with parameters set is no longer at its
		// defaults.
		Map<Object, Vector<Hashtable>> mapModules = new Hashtable<Object, Vector<Hashtable>>();
		Map<String, Map<Object, Object>> mapModuleParams = new Hashtable<String, Map<Object, Object>>();
		Hashtable rolloutNames = Table(Handler.AGTMOD_PARAM_PAC, Handler.AGTMOD_ROLLOUTPARAM_PAC, Handler.AGTMOD_PARAM_SSL, Handler.AGTMOD_ROLLOUTPARAM_SSL,
			Handler.AGTMOD_PARAM_CERTAUTH, Handler.AGTMOD_ROLLOUTPARAM_CERTAUTH, Handler.AGTMOD_PARAM_CERTTRUSTED, Handler.AGTMOD_ROLLOUTPARAM_CERTTRUSTED,
			Handler.AGTMOD_PARAM_CERTUSER, Handler.AGTMOD_ROLLOUTPARAM_CERTUSER, Handler.AGTMOD_PARAM_HCHLKIOSKMODE, Handler.AGTMOD_ROLLOUTPARAM_HCHLKIOSKMODE,
			Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECT, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECT,
			Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTHH, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTHH,
			Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTMM, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTMM,
			Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECTSS, Handler.AGTMOD_ROLLOUTPARAM_REMOTECONTROL_AUTODECONNECTSS);
		map.put(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULES, p -> {
			Vector<Hashtable> vecModules = mapModules.computeIfAbsent(p.get(Handler.DB_PARAM_ROLLOUTID), k -> new Vector<Hashtable>());
			if (vecModules.isEmpty() && agent != null)
				for (Object module : (Vector) agent.Perform(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, new Hashtable()).get(Handler.DB_PARAM_VALUES))
					vecModules.add(Table(Handler.DB_PARAM_OBJECTID, iNextEntry[0]++, Handler.DB_PARAM_NAME, module, Handler.DB_PARAM_LOAD, 1, Handler.DB_PARAM_ISMANDATORY, 0,
						Handler.DB_PARAM_SUPPORTEDONWINDOWS, 1, Handler.DB_PARAM_SUPPORTEDONLINUX, 1, Handler.DB_PARAM_SUPPORTEDONMACOSX, 1));
			Vector vecRows = new Vector();
			for (Hashtable module : vecModules)
			{
				vecRows.add(new Hashtable(module));
				((Hashtable) vecRows.lastElement()).put(Handler.DB_PARAM_DEFAULT, mapModuleParams.containsKey(p.get(Handler.DB_PARAM_ROLLOUTID) + "/" + module.get(Handler.DB_PARAM_NAME)) ? 0 : 1);
			}
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULES, p -> {
			for (Object change : List(p.get(Handler.DB_PARAM_VALUES)))
				for (Vector<Hashtable> vecModules : mapModules.values())
					for (Hashtable module : vecModules)
						if (module.get(Handler.DB_PARAM_OBJECTID).equals(((Hashtable) change).get(Handler.DB_PARAM_OBJECTID)))
							module.put(Handler.DB_PARAM_LOAD, ((Hashtable) change).get(Handler.DB_PARAM_LOAD));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, p -> {
			Map<Object, Object> mapParams = mapModuleParams.computeIfAbsent(p.get(Handler.DB_PARAM_ROLLOUTID) + "/" + p.get(Handler.DB_PARAM_MODULENAME), k -> new java.util.LinkedHashMap<Object, Object>());
			for (Object param : List(p.get(Handler.DB_PARAM_VALUES)))
				mapParams.put(((Hashtable) param).get(Handler.DB_PARAM_NAME), ((Hashtable) param).get(Handler.DB_PARAM_VALUE).toString());
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, p -> {
			Map<Object, Object> mapParams = new java.util.LinkedHashMap<Object, Object>();
			if (agent != null)
				agent.GetSettings(String.valueOf(p.get(Handler.DB_PARAM_NAME))).forEach((name, value) -> mapParams.put(rolloutNames.getOrDefault(name, name), value.toString()));
			mapParams.putAll(mapModuleParams.getOrDefault(p.get(Handler.DB_PARAM_ROLLOUTID) + "/" + p.get(Handler.DB_PARAM_NAME), new Hashtable<Object, Object>()));
			Vector vecParams = new Vector();
			for (Map.Entry<Object, Object> param : mapParams.entrySet())
				vecParams.add(Table(Handler.DB_PARAM_ATTRALIAS, param.getKey(), Handler.DB_PARAM_VALUE, param.getValue(), Handler.DB_PARAM_TYPE, Handler.ATTRTYPE_STRING,
					Handler.DB_PARAM_DISPLAYORDER, vecParams.size() + 1));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecParams);
		});

		// A device made a package factory, a patch manager or an OS deployment manager carries that
		// property too, and the devices listed by a property say their topology type and OS
		// deployment master.
		Function<Hashtable, Hashtable> setAttributes = map.get(Handler.DB_ACTNAME_OBJECT_SETATTR);
		map.put(Handler.DB_ACTNAME_OBJECT_SETATTR, p -> {
			Hashtable result = setAttributes.apply(p);
			Object attrs = p.get(Handler.DB_PARAM_OBJECTATTRS);
			for (String[] property : DEVICE_PROPERTIES)
				if (attrs instanceof Hashtable && ((Hashtable) attrs).containsKey(property[0]))
					for (Integer iId : Ids(p.get(Handler.DB_PARAM_OBJECTID)))
						if (store.Get(iId) != null)
							store.Get(iId).hashAttrs.put(property[1], ((Hashtable) attrs).get(property[0]));
			return result;
		});
		Function<Hashtable, Hashtable> listProperty = map.get(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY);
		map.put(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, p -> {
			Hashtable result = listProperty.apply(p);
			if (result.get(Handler.DB_PARAM_VALUES) instanceof Vector)
				for (Object row : (Vector) result.get(Handler.DB_PARAM_VALUES))
				{
					Hashtable device = store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)).hashAttrs;
					((Hashtable) row).put("TopologyType", device.getOrDefault(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE, ""));
					((Hashtable) row).put(Handler.DB_PARAM_OSD_PARENT, device.getOrDefault(Handler.DB_PARAM_OSD_PARENT, 0));
				}
			return result;
		});

		Declare(store, Handler.OBJECTTYPE_OPPKG, Attribute(ATTRNAME_PKGTYPE, Handler.ATTRTYPE_STRING, "-", true, 2), ATTRNAME_PKGTYPE, "CUSTOM");

		// A published package: its virtual path, and whether one of that name is published already
		map.put("V64dbGetPackageVirtualPath", p -> {
			Hashtable found = store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG, Handler.DB_PARAM_OBJECTNAME, p.get(Handler.DB_PARAM_PACKAGENAME)));
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_RESULT, One(found.containsKey(Handler.DB_PARAM_OBJECTID)));
			result.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH, One("/Packages"));
			return result;
		});
		map.put("V64dbCheckForNetworkPublish", p -> ManagementServer.Error(store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG,
			Handler.DB_PARAM_OBJECTNAME, String.valueOf(p.get(Handler.DB_PARAM_OPPACKAGENAME)).replaceFirst("^.*[/\\\\]", "").replaceFirst("\\.[^.]*$", ""))).containsKey(Handler.DB_PARAM_OBJECTID) ? ERROR_REFUSED : 0));

		// Patch management: the patch manager the wizards download from is the first device made one
		map.put("V64DbPatchManagementPremiumGetAutomaticPatchManager", p -> {
			Hashtable managers = map.get(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY).apply(Table(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_PATCHPROXY));
			if (!(managers.get(Handler.DB_PARAM_VALUES) instanceof Vector))
				return ManagementServer.Ok();
			Hashtable manager = (Hashtable) ((Vector) managers.get(Handler.DB_PARAM_VALUES)).get(0);
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_DEVICEID, manager.get(Handler.DB_PARAM_OBJECTID));
			result.put(Handler.DB_PARAM_DEVICENAME, manager.get(Handler.DB_PARAM_OBJECTNAME));
			return result;
		});

		// Patch jobs: their criteria, office products and schedule, as the wizard saves them over
		// the defaults; the catalogue offers a few severities, types, products and languages
		Map<Object, Hashtable> mapPatchJobs = new Hashtable<Object, Hashtable>();
		Function<Object, Hashtable> patchJob = id -> mapPatchJobs.getOrDefault(id == null ? 0 : id, new Hashtable());
		map.put("V64DbPMPSavePatchJob", p -> {
			mapPatchJobs.computeIfAbsent(p.getOrDefault(Handler.DB_PARAM_PATCHJOBID, 0), k -> new Hashtable()).putAll(p);
			return ManagementServer.Ok();
		});
		map.put("V64DbPMPGetPatchJobCriteria", p -> {
			Hashtable saved = patchJob.apply(p.get(Handler.DB_PARAM_PATCHJOBID));
			Hashtable result = ManagementServer.Ok(Handler.AGTMOD_PATCHMANAGER_PARAM_SELECTALLPRODUCTS,
				One(saved.getOrDefault(Handler.AGTMOD_PATCHMANAGER_PARAM_SELECTALLPRODUCTS, true)));
			for (String[] criterion : PATCH_CRITERIA)
			{
				Hashtable names = new Hashtable();
				Hashtable checked = new Hashtable();
				Object chosen = saved.get(criterion[0]);
				for (int i = 1; i < criterion.length; i++)
				{
					names.put(String.valueOf(i - 1), criterion[i]);
					checked.put(criterion[i], chosen instanceof Hashtable ? Boolean.TRUE.equals(((Hashtable) chosen).get(criterion[i])) : true);
				}
				Vector vecCriterion = new Vector();
				vecCriterion.add(names);
				vecCriterion.add(checked);
				result.put(criterion[0], vecCriterion);
			}
			return result;
		});
		map.put("V64DbPMPGetPatchJobOfficeOptions", p -> {
			Hashtable result = ManagementServer.Ok("Total", One(0));
			result.put("Products", One(Table(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, new Vector())));
			return result;
		});
		map.put("V64DbPMPGetPatchJobScheduleOptions", p -> {
			Hashtable result = ManagementServer.Ok();
			Hashtable saved = patchJob.apply(p.get(Handler.DB_PARAM_PATCHJOBID));
			Object[] defaults = { Handler.DB_PARAM_DAILY, "1", Handler.DB_PARAM_WEEKLY, "0", Handler.DB_PARAM_MONTHLY, "0", Handler.DB_PARAM_MONTHOCCURENCE, "0",
				Handler.DB_PARAM_DAYS, "1111111", Handler.DB_PARAM_STARTDOWNLOADINGATSTARTTIME, "0", Handler.DB_PARAM_WINDOWSTARTTIME, "00:00",
				Handler.DB_PARAM_WINDOWENDTIME, "23:00", Handler.DB_PARAM_NOENDTIME, "1", Handler.DB_PARAM_DEPLOYANYTIME, "1" };
			for (int i = 0; i < defaults.length; i += 2)
				result.put(defaults[i], saved.getOrDefault(defaults[i], defaults[i + 1]));
			return result;
		});
		map.put("V64DbPatchManagementPremiumGetLanguages", p -> {
			Vector vecLanguages = new Vector();
			for (String strLanguage : new String[] { "English", "French", "German" })
				vecLanguages.add(Table(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, strLanguage, Handler.AGTMOD_PATCHMANAGER_PARAM_ISSELECTED, strLanguage.equals("English"),
					Handler.DB_PARAM_ISENABLED, true));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecLanguages);
		});

		map.put("V64DbPatchManagementPremiumGetSeverityList", p -> {
			Vector vecSeverities = new Vector();
			for (int i = 1; i < PATCH_CRITERIA[0].length; i++)
				vecSeverities.add(Table(Handler.AGTMOD_PATCHMANAGER_PARAM_NAME, PATCH_CRITERIA[0][i]));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecSeverities);
		});
		// The wizard's patch group not yet made (id 0) reads as a group without name and schedule,
		// and schedule 0 as none (the console then shows its default schedule)
		Function<Hashtable, Hashtable> getAttributes = map.get(Handler.DB_ACTNAME_OBJECT_GETATTR);
		map.put(Handler.DB_ACTNAME_OBJECT_GETATTR, p -> !Ids(p.get(Handler.DB_PARAM_OBJECTID)).equals(Ids(0)) ? getAttributes.apply(p)
			: Handler.OBJECTTYPE_PATCHGROUP.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) ? ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(Table(Handler.DB_ATTRNAME_GENERAL_NAME, "", Handler.DB_PARAM_SCHEDULEID, 0)))
			: Handler.OBJECTTYPE_SCHEDULERENTRY.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) ? ManagementServer.Ok() : getAttributes.apply(p));

		// The catalogue's bulletins, filtered by severity (a list of names), text and product
		// family; its product families; a bulletin's patches, each with the count of the devices
		// the patch groups holding it go to (the devices and the members of the device groups that
		// download and apply named or that were assigned the group); a patch of the catalogue by
		// name; a bulletin's patches added to a patch group by download and apply, whole or by
		// patch (they stay not downloaded, as the catalogue gives them: nothing is downloaded), and
		// the patches of a group
		Map<Object, Vector<Hashtable>> mapGroupPatches = new Hashtable<Object, Vector<Hashtable>>();
		Map<Object, Hashtable> mapGroupOptions = new Hashtable<Object, Hashtable>();
		Function<Object, Integer> deviceCount = patch -> {
			Vector vecDevices = new Vector();
			for (Object group : mapGroupPatches.keySet())
				if (mapGroupPatches.get(group).stream().anyMatch(row -> row.get(Handler.DB_PARAM_OBJECTID).equals(patch)))
				{
					Hashtable options = mapGroupOptions.getOrDefault(group, new Hashtable());
					Vector vecFound = new Vector(Ids(options.get(Handler.DB_PARAM_DEVICEID)));
					Vector<Integer> vecGroups = new Vector<Integer>(Ids(options.get(Handler.DB_PARAM_GROUPID)));
					for (Object device : Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, group, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHGROUPDEVICE))))
						vecFound.add(((Hashtable) device).get(Handler.DB_PARAM_OBJECTID));
					for (Object assigned : Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, group, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHGROUPDEVICEGROUP))))
						vecGroups.add((Integer) ((Hashtable) assigned).get(Handler.DB_PARAM_OBJECTID));
					for (Integer iGroup : vecGroups)
						for (Object member : Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, iGroup, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS))))
							vecFound.add(((Hashtable) member).get(Handler.DB_PARAM_OBJECTID));
					for (Object device : vecFound)
						if (!vecDevices.contains(device))
							vecDevices.add(device);
				}
			return vecDevices.size();
		};
		Function<Object[], Hashtable> bulletin = b -> Table(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, b[0], Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, b[1],
			Handler.AGTMOD_PATCHMANAGER_PARAM_NAME, b[2], Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE, b[3], Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, b[4],
			Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME, b[5], Handler.AGTMOD_PATCHMANAGER_PARAM_NEWBULLETIN, 0, Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER, "1",
			Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED, "2026/01/15", Handler.DB_PATCHMANAGEMENT_DEVICECOUNT, 0, Handler.DB_PARAM_SUPPORTEDLANGUAGES, 1,
			Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS, "_STATUS_NOTDOWNLOADED_", Handler.DB_PARAM_NOTES, "");
		map.put("V64DbPatchManagementPremiumGetSortBulletinList", p -> {
			Vector vecRows = new Vector();
			for (Object[] b : BULLETINS)
				if (String.valueOf(p.getOrDefault(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINSEVERITY, b[2])).contains(b[2].toString())
					&& (b[1] + " " + b[3]).toLowerCase().contains(String.valueOf(p.getOrDefault(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINCONTAINS, "")).toLowerCase())
					&& p.getOrDefault(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, b[4]).equals(b[4]))
					vecRows.add(bulletin.apply(b));
			Hashtable result = ManagementServer.Ok("Total", One(vecRows.size()));
			if (!vecRows.isEmpty())
				result.put(Handler.DB_PARAM_VALUES, vecRows);
			return result;
		});
		map.put("V64DbPatchManagementPremiumGetProductFamilyList", p -> {
			Vector vecFamilies = new Vector();
			for (Object[] b : BULLETINS)
				vecFamilies.add(Table(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, b[4], Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME, b[5]));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecFamilies);
		});
		map.put("V64DbPatchManagementPremiumGetBulletinPatchList", p -> {
			Vector vecPatches = new Vector();
			for (Object[] b : BULLETINS)
				if (b[1].equals(p.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME)))
					vecPatches.add(Table(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, b[6], Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, b[7], Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, "1.0",
						Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY, b[2], Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS, "_STATUS_NOTDOWNLOADED_", Handler.DB_PARAM_FILESIZE, 0,
						Handler.AGTMOD_PATCHMANAGER_PARAM_DETAILS, "", Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT, b[3], Handler.DB_PARAM_CVEID, "", Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER, "",
						Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY, "", Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT, deviceCount.apply(b[6]), Handler.DB_PARAM_SUPPORTEDLANGUAGES, 1));
			return vecPatches.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecPatches);
		});
		map.put("V64DbPatchManagementPremiumGetPatch", p -> {
			Vector vecPatches = new Vector();
			for (Object[] b : BULLETINS)
				if (b[7].equals(p.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME)))
					vecPatches.add(Table(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, b[7], Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY, b[2],
						Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS, "_STATUS_NOTDOWNLOADED_", Handler.AGTMOD_PATCHMANAGER_PARAM_TEXT, b[3],
						Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, b[1], Handler.DB_PARAM_CVEID, "", Handler.AGTMOD_PATCHMANAGER_PARAM_SQNUMBER, "",
						Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERCEDEDBY, "", Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHURL, "", Handler.AGTMOD_PATCHMANAGER_PARAM_URL, ""));
			return vecPatches.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecPatches);
		});
		map.put("V64DbPatchManagementPremiumDownloadAndApply", p -> {
			Object group = p.get(Handler.DB_PARAM_PATCHGROUPID);
			if (group == null)
				group = ((Vector) store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_PATCHGROUP, Handler.DB_PARAM_OBJECTNAME,
					p.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME))).getOrDefault(Handler.DB_PARAM_OBJECTID, One(0))).get(0);
			Vector<Hashtable> vecPatches = mapGroupPatches.computeIfAbsent(group, k -> new Vector<Hashtable>());
			for (Object[] b : BULLETINS)
				if ((List(p.getOrDefault(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, new Vector())).contains(b[0])
					|| List(p.getOrDefault(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, new Vector())).contains(b[6]))
					&& vecPatches.stream().noneMatch(patch -> patch.get(Handler.DB_PARAM_OBJECTID).equals(b[6])))
					vecPatches.add(Table(Handler.DB_PARAM_OBJECTID, b[6], Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, b[7], Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, "1.0",
						Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, "English", Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS, "_STATUS_NOTDOWNLOADED_", Handler.DB_PARAM_FILESIZE, 0,
						Handler.DB_PARAM_REFERENCE, b[1], Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK, 0, Handler.DB_PARAM_CVEID, "", Handler.AGTMOD_PATCHMANAGER_PARAM_UNINSTALLABLE, 1,
						Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY, b[2]));
			Hashtable options = mapGroupOptions.computeIfAbsent(group, k -> new Hashtable());
			options.putAll(p);
			if (p.containsKey(Handler.DB_PARAM_ASSIGNMENTENABLETIME) && !options.containsKey(Handler.DB_PARAM_SCHEDULEID))
				options.put(Handler.DB_PARAM_SCHEDULEID, store.Add(Handler.OBJECTTYPE_SCHEDULERENTRY, "Schedule_" + group).iId);
			if (options.containsKey(Handler.DB_PARAM_SCHEDULEID))
				store.Get((Integer) options.get(Handler.DB_PARAM_SCHEDULEID)).hashAttrs.putAll(p);
			return ManagementServer.Ok();
		});
		// A patch group's options and schedule, as download and apply last gave them (else the defaults)
		map.put("V64DbPatchManagementPremiumLoadOptions", p -> {
			Hashtable saved = mapGroupOptions.getOrDefault(p.get(Handler.DB_PARAM_PATCHGROUPID), new Hashtable());
			Hashtable result = ManagementServer.Ok();
			for (int i = 0; i < PATCH_OPTIONS.length; i += 2)
				result.put(PATCH_OPTIONS[i], One(saved.getOrDefault(PATCH_OPTIONS[i], PATCH_OPTIONS[i + 1])));
			return result;
		});
		map.put("V64DbPatchManagementPremiumGetPGScheduleInfo", p -> {
			Object schedule = mapGroupOptions.getOrDefault(p.get(Handler.DB_PARAM_PATCHGROUPID), new Hashtable()).get(Handler.DB_PARAM_SCHEDULEID);
			Hashtable result = ManagementServer.Ok();
			if (schedule != null)
			{
				result.put(Handler.DB_PARAM_SCHEDULEID, One(schedule));
				result.put(Handler.DB_PARAM_ASSIGNID, One(0));
			}
			return result;
		});
		// The devices and device groups of a patch group (or, ISPATCHJOB 1, of a patch job), as
		// download and apply (or the patch job's save) last named them
		map.put("V64DbPatchManagementPremiumGetDeviceAndDeviceGroupList", p -> {
			Hashtable saved = ObjectStore.Int(p.get(Handler.DB_PARAM_ISPATCHJOB)) == 1 ? patchJob.apply(p.get(Handler.DB_PARAM_PATCHGROUPID))
				: mapGroupOptions.getOrDefault(p.get(Handler.DB_PARAM_PATCHGROUPID), new Hashtable());
			Vector vecObjects = new Vector();
			for (String strKey : new String[] { Handler.DB_PARAM_DEVICEID, Handler.DB_PARAM_GROUPID })
				for (Integer iId : Ids(saved.get(strKey)))
					if (store.Get(iId) != null)
						vecObjects.add(Table(Handler.DB_PARAM_OBJECTID, iId, Handler.DB_PARAM_OBJECTNAME, store.Get(iId).GetName(), Handler.DB_PARAM_OBJECTTYPE, store.Get(iId).strType,
							Handler.DB_PARAM_OBJECTSMALLICON, store.Get(iId).hashAttrs.getOrDefault(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "")));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecObjects);
		});
		// The patches download and apply would fetch for the bulletins or patches asked, of the severities ticked
		map.put("V64DbPatchManagementPremiumGetListOfPatchesToDownload", p -> {
			Vector vecNames = new Vector(), vecLanguages = new Vector(), vecAvailable = new Vector(), vecSizes = new Vector();
			for (Object[] b : BULLETINS)
				if ((List(p.getOrDefault(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, new Vector())).contains(b[0])
					|| List(p.getOrDefault(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, new Vector())).contains(b[6])) && !Boolean.FALSE.equals(p.get(b[2])))
				{
					vecNames.add(b[7]);
					vecLanguages.add("English");
					vecAvailable.add(true);
					vecSizes.add(0);
				}
			Hashtable result = ManagementServer.Ok("Total", One(vecNames.size()));
			result.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, vecNames);
			result.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, vecLanguages);
			result.put(Handler.DB_PARAM_ISAVAILABLE, vecAvailable);
			result.put(Handler.DB_PARAM_FILESIZE, vecSizes);
			return result;
		});
		// A patch group's patches, each with its device count as the bulletin's patch list gives it
		map.put("V64DbPMPPatchGroupGetAssignedPatches", p -> {
			Vector<Hashtable> vecPatches = mapGroupPatches.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID), new Vector<Hashtable>());
			for (Hashtable patch : vecPatches)
				patch.put(Handler.DB_PATCHMANAGEMENT_DEVICECOUNT, deviceCount.apply(patch.get(Handler.DB_PARAM_OBJECTID)));
			Hashtable result = ManagementServer.Ok("Total", One(vecPatches.size()));
			if (!vecPatches.isEmpty())
				result.put(Handler.DB_PARAM_VALUES, vecPatches);
			return result;
		});
		// What a patch group's (or patch job's) download still has to fetch, in kilobytes: nothing,
		// as the stand-in downloads nothing, so no group is ever busy downloading
		map.put("V64DbPatchManagementPremiumGetWizardInfos", p -> ManagementServer.Ok(Handler.DB_PARAM_RESULT, One(0L)));
		// The operation running on a patch group, which its unassigns and patch changes wait for:
		// the first of its patches being downloaded (none is, as above), else 0
		map.put("V64DbPatchManagementPremiumCheckOperationOnPatchGroup", p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES,
			One(mapGroupPatches.getOrDefault(p.get(Handler.DB_PARAM_PATCHGROUPID), new Vector<Hashtable>()).stream()
				.filter(patch -> Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING.equals(patch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS)))
				.map(patch -> patch.get(Handler.DB_PARAM_OBJECTID)).findFirst().orElse(0))));

		// The packager modules of the agent: each keeps its folders and packages (by path) with
		// their settings
		if (agent != null)
			for (String[] packager : PACKAGERS)
				agent.AddModule(packager[0], PackagerActions(store, packager));

		// The OS deployment module of the agent
		if (agent != null)
			agent.AddModule("OsDeployment", OsDeploymentActions());

		// The master is a rollout server, a Windows one: it starts among the devices made one (the
		// rollout servers listed), and says it is one while it is listed.
		Function<Hashtable, Hashtable> master = map.get(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION);
		Hashtable masterDevice = store.Get((Integer) ((Hashtable) ((Vector) master.apply(new Hashtable()).get(Handler.DB_PARAM_VALUES)).get(0)).get(Handler.DB_PARAM_DEVICEID)).hashAttrs;
		if ("".equals(masterDevice.getOrDefault(Handler.DB_ATTRNAME_DEV_OSNAME, "")))
			masterDevice.put(Handler.DB_ATTRNAME_DEV_OSNAME, "Windows Server");
		masterDevice.putIfAbsent(Handler.DB_PARAM_ROLLOUTSERVER, true);
		map.put(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, p -> {
			Hashtable result = master.apply(p);
			for (Object values : (Vector) result.get(Handler.DB_PARAM_VALUES))
				((Hashtable) values).put(Handler.DB_PARAM_ROLLOUTSERVER, Boolean.TRUE.equals(masterDevice.get(Handler.DB_PARAM_ROLLOUTSERVER)) ? 1 : 0);
			return result;
		});

		// The administrator's preferences as the console last saved them, which say how new rule assignments start
		Function<String, String> preference = strName -> String.valueOf(map.get(Handler.DB_ACTNAME_ADMIN_GETPREF).apply(Table(Handler.DB_PARAM_ADMINLOGIN,
			store.Get(Handler.USERID_ADMIN).hashAttrs.get(Handler.DB_ATTRNAME_ADMIN_LOGIN))).getOrDefault(strName, ""));

		// Rule and rollout assignments: a link between a rule or rollout and its target, with an assignment object (status,
		// schedule) under the relation's id, given back from either end
		Vector<int[]> vecLinks = new Vector<int[]>();
		Function<Hashtable, Hashtable> create = map.get(Handler.DB_ACTNAME_OBJECT_CREATERELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_CREATERELATION, p -> {
			int iKind = Assignment(p.get(Handler.DB_PARAM_RELNAME));
			if (iKind < 0)
				return create.apply(p);
			Hashtable params = new Hashtable(p);
			params.put(Handler.DB_PARAM_RELNAME, ASSIGNMENTS[iKind][0]);
			Hashtable result = create.apply(params);
			Vector vecAssignIds = (Vector) result.get(Handler.DB_PARAM_ASSIGNID);
			Vector<Integer> vecChildren = Ids(p.get(Handler.DB_PARAM_CHILDID));
			for (int i = 0; i < vecChildren.size(); i++)
			{
				int iAssignId = Integer.parseInt(vecAssignIds.get(i).toString());
				if (store.Get(iAssignId) != null)
					continue;
				// Kept as assignment id, owner, target, row of ASSIGNMENTS, whichever end the owner was given at
				int iParent = (Integer) p.get(Handler.DB_PARAM_PARENTID);
				boolean fRuleParent = store.Get(iParent) != null && ASSIGNMENTS[iKind][3].equals(store.Get(iParent).strType);
				vecLinks.add(new int[] { iAssignId, fRuleParent ? iParent : vecChildren.get(i), fRuleParent ? vecChildren.get(i) : iParent, iKind });
				ObjectStore.StoredObject schedule = store.Add(Handler.OBJECTTYPE_SCHEDULERENTRY, "Schedule_" + iAssignId);
				schedule.hashAttrs.putAll(ObjectStore.ScheduleDefaults());
				// One made by a wizard waits paused until the wizard confirms it; a rule's other one starts activated (waiting to be
				// sent) only as the administrator's preferences ask (automatic activation, or yes to the semi-automatic question),
				// with the network install chosen.
				boolean fWizard = String.valueOf(p.get(Handler.DB_PARAM_RELNAME)).endsWith("Wizard");
				boolean fRule = ASSIGNMENTS[iKind][3].equals(Handler.OBJECTTYPE_OPERULE);
				boolean fPaused = fWizard || (fRule && (preference.apply("AssignActivation").equals("_DB_ACTIVATION_MANUAL_")
					|| (preference.apply("AssignActivation").equals("_DB_ACTIVATION_SEMIAUTOMATIC_") && preference.apply("SemiAutomaticActivation").equals("0"))));
				store.Add(iAssignId, ASSIGNMENTS[iKind][2], "").hashAttrs.putAll(Table(Handler.DB_PARAM_STATUS,
					fPaused ? Handler.STATUS_ASSIGNPAUSED : Handler.STATUS_ASSIGNWAITING, Handler.DB_PARAM_SCHEDULEID, schedule.iId,
					Handler.DB_PARAM_ASSIGNMENTISACTIVATE, 1, Handler.DB_PARAM_SPECIALCASE, 0, Handler.DB_PARAM_ASSIGNMENTENABLETIME, 0,
					Handler.DB_PARAM_NETWORKINSTALL, fRule && !preference.apply("NetworkInstallActivation").isEmpty() ? Integer.valueOf(preference.apply("NetworkInstallActivation")) : 0));
				// The values the console gives with it are kept (those of a user assignment)
				if (p.get(Handler.DB_PARAM_VALUES) instanceof Hashtable)
					store.Get(iAssignId).hashAttrs.putAll((Hashtable) p.get(Handler.DB_PARAM_VALUES));
			}
			return result;
		});
		Function<Hashtable, Hashtable> destroyRelation = map.get(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION, p -> {
			int iKind = Assignment(p.get(Handler.DB_PARAM_RELNAME));
			if (iKind < 0)
				return destroyRelation.apply(p);
			Hashtable params = new Hashtable(p);
			params.put(Handler.DB_PARAM_RELNAME, ASSIGNMENTS[iKind][0]);
			for (Integer iChild : Ids(p.get(Handler.DB_PARAM_CHILDID)))
				vecLinks.removeIf(link -> link[3] == iKind && ((link[1] == (Integer) p.get(Handler.DB_PARAM_PARENTID) && link[2] == iChild)
					|| (link[2] == (Integer) p.get(Handler.DB_PARAM_PARENTID) && link[1] == iChild)));
			return destroyRelation.apply(params);
		});
		// Patch scanning: a rule of the server (made when first asked for) assigned to devices or groups with a schedule;
		// the scan itself is the agents', so its results are the patch inventory the store holds
		int[] iScanRule = { 0 };
		map.put("V64DbPatchManagementPremiumGetPatchScanningRule", p -> {
			if (iScanRule[0] == 0)
				iScanRule[0] = store.Add(Handler.OBJECTTYPE_OPERULE, "Patch scanning").iId;
			return ManagementServer.Ok(Handler.DB_PARAM_OPRULEID, One(iScanRule[0]));
		});
		map.put("V64DbPatchManagementPremiumPatchScanningCreateAssignment", p -> {
			Hashtable result = map.get(Handler.DB_ACTNAME_OBJECT_CREATERELATION).apply(Table(Handler.DB_PARAM_PARENTID, p.get(Handler.DB_PARAM_PARENTID),
				Handler.DB_PARAM_CHILDID, p.get(Handler.DB_PARAM_CHILDID), Handler.DB_PARAM_RELNAME,
				Handler.OBJECTTYPE_DEVICE_GROUP.equals(p.get(Handler.DB_PARAM_CHILDTYPE)) ? Handler.DB_RELATION_OPRULEGROUP : Handler.DB_RELATION_OPRULEDEVICE));
			for (Object iAssignId : (Vector) result.getOrDefault(Handler.DB_PARAM_ASSIGNID, new Vector()))
				map.get(Handler.DB_ACTNAME_OPRULE_ASSIGNMENTSCHEDULEUPDATE).apply(Table(Handler.DB_PARAM_OBJECTID, Integer.valueOf(iAssignId.toString()),
					Handler.DB_PARAM_OBJECTATTRS, p.getOrDefault(Handler.DB_PARAM_OBJECTATTRS, new Hashtable())));
			return ManagementServer.Ok();
		});
		map.put("V64DbPatchManagementPremiumGetPatchScanningObjects", p -> {
			Hashtable result = map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS).apply(Table(Handler.DB_PARAM_OBJECTID, iScanRule[0], Handler.DB_PARAM_RELNAME,
				Handler.OBJECTTYPE_DEVICE_GROUP.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) || Handler.DB_RELATION_PATCHSCANNINGDEVICEGROUP.equals(p.get(Handler.DB_PARAM_RELNAME))
					? Handler.DB_RELATION_OPRULEGROUP : Handler.DB_RELATION_OPRULEDEVICE));
			for (Object row : Rows(result))
				((Hashtable) row).putAll(Table(Handler.DB_PARAM_NETWORKNAME, ((Hashtable) row).get(Handler.DB_PARAM_OBJECTNAME), Handler.DB_PARAM_LASTSTATUSUPDATE, "",
					Handler.DB_ATTRNAME_GENERAL_CREATETIME, "", Handler.DB_PARAM_AFFECTEDCOUNT, 0));
			result.put("Total", One(result.get("Total")));
			return result;
		});
		map.put(Handler.DB_ACTNAME_OPRULE_ASSIGNMENTSCHEDULEUPDATE, p -> {
			for (Integer iAssignId : Ids(p.get(Handler.DB_PARAM_OBJECTID)))
				if (store.Get(iAssignId) != null && p.get(Handler.DB_PARAM_OBJECTATTRS) instanceof Hashtable)
					store.Get((Integer) store.Get(iAssignId).hashAttrs.get(Handler.DB_PARAM_SCHEDULEID)).hashAttrs.putAll((Hashtable) p.get(Handler.DB_PARAM_OBJECTATTRS));
			return ManagementServer.Ok();
		});
		// The deferred activation time of rule and rollout assignments, kept on the assignment
		Function<Hashtable, Hashtable> setTransfer = p -> {
			for (Integer iAssignId : Ids(p.get(Handler.DB_PARAM_OBJECTID)))
				if (store.Get(iAssignId) != null)
					store.Get(iAssignId).hashAttrs.put(Handler.DB_PARAM_ASSIGNMENTENABLETIME, p.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME));
			return ManagementServer.Ok();
		};
		Function<Hashtable, Hashtable> getTransfer = p -> {
			ObjectStore.StoredObject assignment = store.Get((Integer) p.get(Handler.DB_PARAM_OBJECTID));
			return assignment == null ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(Table(Handler.DB_PARAM_ASSIGNMENTENABLETIME,
				assignment.hashAttrs.getOrDefault(Handler.DB_PARAM_ASSIGNMENTENABLETIME, 0))));
		};
		map.put(Handler.DB_ACTNAME_OPRULE_ASSIGNMENTSETDATATRANSFERT, setTransfer);
		map.put(Handler.DB_ACTNAME_OPRULE_ASSIGNMENTGETDATATRANSFERT, getTransfer);
		map.put(Handler.DB_ACTNAME_ROLLOUTCONFIG_ASSIGNMENTSETDATATRANSFERT, setTransfer);
		map.put(Handler.DB_ACTNAME_ROLLOUTCONFIG_ASSIGNMENTGETDATATRANSFERT, getTransfer);
		// The network install of rule assignments, as set; read for a rule and relation, from its last assignment
		map.put(Handler.DB_ACTNAME_OPRULE_SETNETWORKINSTALL, p -> {
			for (Object assignment : List(p.get(Handler.DB_PARAM_VALUES)))
				if (store.Get((Integer) ((Hashtable) assignment).get(Handler.DB_PARAM_ASSIGNID)) != null)
					store.Get((Integer) ((Hashtable) assignment).get(Handler.DB_PARAM_ASSIGNID)).hashAttrs.put(Handler.DB_PARAM_NETWORKINSTALL, p.get(Handler.DB_PARAM_NETWORKINSTALL));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_OPRULE_GETNETWORKINSTALL, p -> {
			Object networkInstall = 0;
			for (int[] link : vecLinks)
				if (link[1] == (Integer) p.get(Handler.DB_PARAM_OBJECTID) && link[3] == Assignment(p.get(Handler.DB_PARAM_RELNAME)) && store.Get(link[0]) != null)
					networkInstall = store.Get(link[0]).hashAttrs.get(Handler.DB_PARAM_NETWORKINSTALL);
			return ManagementServer.Ok(Handler.DB_PARAM_NETWORKINSTALL, One(networkInstall));
		});

		// A rule's dependencies, in their order, kept as the console adds, removes and moves them (a rule is the parent of
		// the rules it depends on)
		Map<Integer, Vector<Integer>> mapDependencies = new Hashtable<Integer, Vector<Integer>>();
		// A rule assigned activated (not by a wizard) while the administrator's preferences ask for automatic activation
		// of its dependencies gets them activated too.
		boolean[] fActivating = { false };
		Function<Hashtable, Hashtable> createDependence = map.get(Handler.DB_ACTNAME_OBJECT_CREATERELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_CREATERELATION, p -> {
			if (Handler.DB_RELATION_OPRULEDEPENDENCES.equals(p.get(Handler.DB_PARAM_RELNAME)))
				for (Integer iDependence : Ids(p.get(Handler.DB_PARAM_CHILDID)))
					if (!mapDependencies.computeIfAbsent((Integer) p.get(Handler.DB_PARAM_PARENTID), k -> new Vector<Integer>()).contains(iDependence))
						mapDependencies.get(p.get(Handler.DB_PARAM_PARENTID)).add(iDependence);
			Hashtable result = createDependence.apply(p);
			int iKind = Assignment(p.get(Handler.DB_PARAM_RELNAME));
			if (iKind >= 0 && ASSIGNMENTS[iKind][3].equals(Handler.OBJECTTYPE_OPERULE) && !String.valueOf(p.get(Handler.DB_PARAM_RELNAME)).endsWith("Wizard")
				&& !fActivating[0] && preference.apply("AutomaticDependenciesActivation").equals("1"))
				for (Object iAssignId : (Vector) result.getOrDefault(Handler.DB_PARAM_ASSIGNID, new Vector()))
					if (store.Get(Integer.valueOf(iAssignId.toString())) != null && Handler.STATUS_ASSIGNWAITING.equals(store.Get(Integer.valueOf(iAssignId.toString())).hashAttrs.get(Handler.DB_PARAM_STATUS)))
						map.get(Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT).apply(Table(Handler.DB_PARAM_ASSIGNID, Integer.valueOf(iAssignId.toString())));
			return result;
		});
		Function<Hashtable, Hashtable> destroyDependence = map.get(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION, p -> {
			if (Handler.DB_RELATION_OPRULEDEPENDENCES.equals(p.get(Handler.DB_PARAM_RELNAME)))
				mapDependencies.getOrDefault(p.get(Handler.DB_PARAM_PARENTID), new Vector<Integer>()).removeAll(Ids(p.get(Handler.DB_PARAM_CHILDID)));
			return destroyDependence.apply(p);
		});
		Function<Hashtable, Hashtable> relatedDependences = map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS);
		map.put(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, p -> {
			// The rules a rule may be given as dependencies: the others, but those linked to it by a dependency either way
			if (Handler.DB_RELATION_OPRULECANDIDATELIST.equals(p.get(Handler.DB_PARAM_RELNAME)))
			{
				Hashtable result = store.List(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE));
				Rows(result).removeIf(row -> ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID).equals(p.get(Handler.DB_PARAM_OBJECTID))
					|| mapDependencies.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID), new Vector<Integer>()).contains(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID))
					|| mapDependencies.getOrDefault(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID), new Vector<Integer>()).contains(p.get(Handler.DB_PARAM_OBJECTID)));
				result.put("Total", Rows(result).size());
				return result;
			}
			Hashtable result = relatedDependences.apply(p);
			if (Handler.DB_RELATION_OPRULEDEPENDENCES.equals(p.get(Handler.DB_PARAM_RELNAME)) && result.get(Handler.DB_PARAM_VALUES) instanceof Vector)
			{
				Vector<Integer> vecDependencies = mapDependencies.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID), new Vector<Integer>());
				Vector<Hashtable> vecRows = (Vector<Hashtable>) result.get(Handler.DB_PARAM_VALUES);
				vecRows.removeIf(row -> !vecDependencies.contains(row.get(Handler.DB_PARAM_OBJECTID)));
				for (Hashtable row : vecRows)
					row.putAll(Table(Handler.DB_PARAM_OPRULENAME, row.get(Handler.DB_PARAM_OBJECTNAME), Handler.DB_PARAM_OPDEPNUMBER, vecDependencies.indexOf(row.get(Handler.DB_PARAM_OBJECTID)) + 1));
				vecRows.sort((a, b) -> (Integer) a.get(Handler.DB_PARAM_OPDEPNUMBER) - (Integer) b.get(Handler.DB_PARAM_OPDEPNUMBER));
				result.put("Total", vecRows.size());
			}
			return result;
		});
		map.put(Handler.DB_ACTNAME_OPRULE_OPDEPREVERSEORDER, p -> {
			Vector<Integer> vecDependencies = mapDependencies.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID), new Vector<Integer>());
			Vector<Integer> vecSwapped = Ids(p.get(Handler.DB_PARAM_OPDEPENDENCEID));
			Collections.swap(vecDependencies, vecDependencies.indexOf(vecSwapped.get(0)), vecDependencies.indexOf(vecSwapped.get(1)));
			return ManagementServer.Ok();
		});
		// Whether a rule the rule depends on lacks an assignment to one of the targets, in the relation asked
		Function<int[], Boolean> assigned = rule -> vecLinks.stream().anyMatch(link -> link[1] == rule[0] && link[2] == rule[1] && link[3] == rule[2] && store.Get(link[0]) != null);
		map.put(Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, p -> ManagementServer.Ok(Handler.DB_PARAM_RESULT, One(mapDependencies.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID), new Vector<Integer>())
			.stream().anyMatch(iDependence -> store.Get(iDependence) != null && Ids(p.get(Handler.DB_PARAM_CHILDID)).stream()
				.anyMatch(iTarget -> !assigned.apply(new int[] { iDependence, iTarget, Assignment(p.get(Handler.DB_PARAM_RELNAME)) }))))));
		// Activating an assignment's dependencies: each rule the assigned rule depends on (and so on down) is assigned to the
		// same target as the console asks, where it is not yet, and its assignment is activated (waiting to be sent).
		Function<Hashtable, Hashtable> activateDependencies = p -> {
			fActivating[0] = true;
			Vector<int[]> vecTodo = new Vector<int[]>();
			vecLinks.stream().filter(link -> link[0] == (Integer) p.get(Handler.DB_PARAM_ASSIGNID)).findFirst().ifPresent(vecTodo::add);
			java.util.Set<Integer> setDone = new java.util.HashSet<Integer>();
			while (!vecTodo.isEmpty())
			{
				int[] link = vecTodo.remove(0);
				for (Integer iDependence : mapDependencies.getOrDefault(link[1], new Vector<Integer>()))
				{
					if (store.Get(iDependence) == null || !setDone.add(iDependence))
						continue;
					if (!assigned.apply(new int[] { iDependence, link[2], link[3] }))
						map.get(Handler.DB_ACTNAME_OBJECT_CREATERELATION).apply(Table(Handler.DB_PARAM_PARENTID, iDependence, Handler.DB_PARAM_CHILDID, link[2],
							Handler.DB_PARAM_RELNAME, ASSIGNMENTS[link[3]][0]));
					for (int[] dependence : vecLinks)
						if (dependence[1] == iDependence && dependence[2] == link[2] && dependence[3] == link[3] && store.Get(dependence[0]) != null)
						{
							store.Get(dependence[0]).hashAttrs.putAll(Table(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING, Handler.DB_PARAM_ASSIGNMENTISACTIVATE, 1));
							vecTodo.add(dependence);
						}
				}
			}
			fActivating[0] = false;
			return ManagementServer.Ok();
		};
		map.put(Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT, activateDependencies);
		map.put(Handler.DB_ACTNAME_OPRULE_USERACTIVATEDEPASSIGNMENT, activateDependencies);
		// A rule made for a package and dropped when its deployment wizard is cancelled
		map.put(Handler.DB_ACTNAME_OPRULE_DESTROYOPRULE, p -> map.get(Handler.DB_ACTNAME_OBJECT_DESTROY).apply(p));
		// A group's first rule assignment and its schedule (0 for none); a group assignment made for the devices an import
		// adds (its schedule and activation as given) is kept until the import resets it.
		map.put(Handler.DB_ACTNAME_OPRULE_GETDEVICEASSIGNIDFROMGROUP, p -> {
			int[] found = vecLinks.stream().filter(link -> link[2] == (Integer) p.get(Handler.DB_PARAM_GROUPID) && link[3] == 0 && store.Get(link[0]) != null)
				.findFirst().orElse(new int[] { 0 });
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_OBJECTID, One(found[0]));
			result.put(Handler.DB_PARAM_SCHEDULEID, One(found[0] == 0 ? 0 : store.Get(found[0]).hashAttrs.get(Handler.DB_PARAM_SCHEDULEID)));
			return result;
		});
		Map<Object, Hashtable> mapGroupAssignments = new Hashtable<Object, Hashtable>();
		map.put(Handler.DB_ACTNAME_OPRULE_CREATEGROUPASSIGNMENT, p -> {
			Object iAssignId = iNextEntry[0]++;
			mapGroupAssignments.put(iAssignId, new Hashtable(p));
			return ManagementServer.Ok(Handler.DB_PARAM_ASSIGNID, One(iAssignId));
		});
		map.put(Handler.DB_ACTNAME_OPRULE_RESETGROUPASSIGNMENT, p -> {
			mapGroupAssignments.remove(p.get(Handler.DB_PARAM_ASSIGNID));
			return ManagementServer.Ok();
		});

		// The steps of a rule come in their order, each with its step attributes.
		Function<Hashtable, Hashtable> related = map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS);
		map.put(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, p -> {
			int iKind = Assignment(p.get(Handler.DB_PARAM_RELNAME));
			if (iKind >= 0)
			{
				// One row per link of the object asked, for the object at the other end
				int iId = (Integer) p.get(Handler.DB_PARAM_OBJECTID);
				Vector vecRows = new Vector();
				for (int[] link : vecLinks)
				{
					ObjectStore.StoredObject other = store.Get(link[1] == iId ? link[2] : link[1]);
					if (link[3] != iKind || (link[1] != iId && link[2] != iId) || other == null || store.Get(link[1]) == null)
						continue;
					Hashtable assignment = store.Get(link[0]).hashAttrs;
					Hashtable row = new Hashtable(assignment);
					row.remove(Handler.DB_ATTRNAME_GENERAL_NAME);
					// Every link is a direct assignment: no inherited group, nor a user's logon or logoff to enable it
					row.putAll(Table(Handler.DB_PARAM_OBJECTID, other.iId, Handler.DB_PARAM_OBJECTNAME, other.GetName(), Handler.DB_PARAM_OBJECTTYPE, other.strType,
						Handler.DB_PARAM_OBJECTSMALLICON, other.hashAttrs.getOrDefault(Handler.DB_ATTRNAME_GENERAL_SMALLICON, ""), Handler.DB_PARAM_ASSIGNID, link[0],
						Handler.DB_PARAM_OBJATTRS, store.Get((Integer) assignment.get(Handler.DB_PARAM_SCHEDULEID)).hashAttrs,
						Handler.DB_PARAM_OPRULETYPE, store.Get(link[1]).hashAttrs.getOrDefault(Handler.DB_ATTRNAME_OPRULETYPE, Handler.OPRULETYPE_OPRULE),
						Handler.DB_PARAM_GROUPID, 0, Handler.DB_PARAM_GROUPNAME, "", Handler.DB_PARAM_ENABLETYPE, 0, Handler.DB_PARAM_TRANSPORTMODE, "",
						Handler.DB_PARAM_OPERATINGSYSTEM, other.hashAttrs.getOrDefault(Handler.DB_ATTRNAME_DEV_OSNAME, ""),
						Handler.DB_PARAM_IPADDRESS, other.hashAttrs.getOrDefault(Handler.ATTRNAME_IPADDRESS, "")));
					// A user assignment's kiosk and install as user, as the lists read them (1 for yes), and its policy
					if (assignment.containsKey(Handler.DB_ATTRNAME_USERKIOSK))
						row.putAll(Table(Handler.DB_PARAM_USERKIOSK, Boolean.TRUE.equals(assignment.get(Handler.DB_ATTRNAME_USERKIOSK)) ? 1 : 0,
							Handler.DB_PARAM_USERASSIGNPOLICY, assignment.get(Handler.DB_ATTRNAME_USERASSIGNPOLICY),
							Handler.DB_PARAM_INSTALLASUSER, Boolean.TRUE.equals(assignment.get(Handler.DB_ATTRNAME_INSTALLASUSER)) ? 1 : 0));
					vecRows.add(row);
				}
				Hashtable result = ManagementServer.Ok("Total", vecRows.size());
				if (!vecRows.isEmpty())
					result.put(Handler.DB_PARAM_VALUES, vecRows);
				return result;
			}
			Hashtable result = related.apply(p);
			if (Handler.DB_RELATION_OPRULESTEPS.equals(p.get(Handler.DB_PARAM_RELNAME)) && result.get(Handler.DB_PARAM_VALUES) instanceof Vector)
			{
				Vector<Hashtable> vecRows = (Vector<Hashtable>) result.get(Handler.DB_PARAM_VALUES);
				for (Hashtable row : vecRows)
				{
					Hashtable attrs = store.Get((Integer) row.get(Handler.DB_PARAM_OBJECTID)).hashAttrs;
					row.put(Handler.DB_PARAM_OPSTEPNUMBER, attrs.getOrDefault(Handler.ATTRNAME_STEPNUMBER, 0));
					row.put(Handler.DB_PARAM_OPSTEPTYPENAME, attrs.getOrDefault(Handler.ATTRNAME_STEPTYPE, row.get(Handler.DB_PARAM_OBJECTNAME)));
					row.put(Handler.DB_PARAM_OPSTEPVERIFACTION, attrs.getOrDefault(Handler.ATTRNAME_STEPVERIFCONDITION, Handler.OPRULESTEPVERIFICATIONACTION_NONE));
					row.put(Handler.DB_PARAM_OPSTEPSTOPONERROR, attrs.getOrDefault(Handler.ATTRNAME_STEPSTOPONERROR, Handler.OPRULESTEPACTION_FAILED));
					row.put(Handler.DB_PARAM_OPSTEPNOTE, attrs.getOrDefault(Handler.ATTRNAME_STEPNOTE, ""));
					row.put(Handler.DB_PARAM_DESCRIPTION, row.get(Handler.DB_PARAM_OPSTEPTYPENAME));
				}
				vecRows.sort((a, b) -> (Integer) a.get(Handler.DB_PARAM_OPSTEPNUMBER) - (Integer) b.get(Handler.DB_PARAM_OPSTEPNUMBER));
			}
			return result;
		});

		// Operational rule steps: their types, and the parameters of a type or of a step (kept by step id)
		Map<Object, Hashtable> mapStepParams = new Hashtable<Object, Hashtable>();
		map.put("V64DbOpRuleOpStepGetTypes", p -> {
			Vector vecTypes = new Vector();
			for (Object[] type : STEP_TYPES)
				vecTypes.add(Table(Handler.DB_PARAM_OPSTEPTYPENAME, type[0], Handler.DB_PARAM_GROUPNAME, type[1]));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecTypes);
		});
		map.put(Handler.DB_ACTNAME_OPRULE_OPSTEPGETPARAMS, p -> {
			ObjectStore.StoredObject step = p.containsKey(Handler.DB_PARAM_OPSTEPID) ? store.Get((Integer) p.get(Handler.DB_PARAM_OPSTEPID)) : null;
			Object type = step != null ? step.hashAttrs.get(Handler.ATTRNAME_STEPTYPE) : p.get(Handler.DB_PARAM_OPSTEPTYPENAME);
			Hashtable values = step != null ? mapStepParams.getOrDefault(step.iId, new Hashtable()) : new Hashtable();
			Vector vecParams = new Vector();
			Vector vecSet = new Vector();
			for (Object[] stepType : STEP_TYPES)
				for (int i = 2; stepType[0].equals(type) && i < stepType.length; i += 3)
				{
					vecParams.add(Table(Handler.DB_PARAM_OPSTEPPARAMLABEL, stepType[i], Handler.DB_PARAM_OPSTEPPARAMTYPE, stepType[i + 1],
						Handler.DB_PARAM_OPSTEPPARAMMANDATORY, stepType[i + 2], Handler.DB_PARAM_OPSTEPPARAMOPTIONAL, !(Boolean) stepType[i + 2],
						Handler.DB_PARAM_OPSTEPPARAMCHECKREGEX, "", Handler.DB_PARAM_OPSTEPPARAMCONDITION, "",
						Handler.DB_PARAM_OPSTEPPARAMISSET, values.containsKey(stepType[i]), Handler.DB_PARAM_OPSTEPPARAMVALUE, values.getOrDefault(stepType[i], "")));
					if (values.containsKey(stepType[i]))
						vecSet.add(vecParams.lastElement());
				}
			// VALUES: the parameters of the type; VALUESBIS: those the step has set.
			Hashtable result = ManagementServer.Ok();
			if (!vecParams.isEmpty())
				result.put(Handler.DB_PARAM_VALUES, vecParams);
			if (!vecSet.isEmpty())
				result.put(Handler.DB_PARAM_VALUESBIS, vecSet);
			return result;
		});
		map.put(Handler.DB_ACTNAME_OPRULE_OPSTEPSETPARAMS, p -> {
			if (p.get(Handler.DB_PARAM_VALUES) instanceof Hashtable)
				mapStepParams.computeIfAbsent(p.get(Handler.DB_PARAM_OPSTEPID), k -> new Hashtable()).putAll((Hashtable) p.get(Handler.DB_PARAM_VALUES));
			return ManagementServer.Ok();
		});
	}

	/**
	 * A type with the general attributes (name, then the extra ones, then notes, creation and last
	 * change, the last four read only, empty at first); for each extra attribute: its record (null
	 * for one the console does not list), its name and its start value.
	 */
	private static void Declare(ObjectStore store, String strType, Object... extraDefaults)
	{
		Vector vecAttributes = new Vector();
		vecAttributes.add(ObjectStore.NAME_ATTRIBUTE);
		Vector vecDefaults = new Vector();
		for (int i = 0; i < extraDefaults.length; i += 3)
		{
			if (extraDefaults[i] != null)
				vecAttributes.add(extraDefaults[i]);
			vecDefaults.add(extraDefaults[i + 1]);
			vecDefaults.add(extraDefaults[i + 2]);
		}
		vecAttributes.add(Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, vecAttributes.size() + 1));
		String[] general = { Handler.DB_ATTRNAME_GENERAL_CREATEDBY, Handler.DB_ATTRNAME_GENERAL_CREATETIME, Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY,
			Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME };
		vecDefaults.add(Handler.DB_ATTRNAME_GENERAL_NOTES);
		vecDefaults.add("");
		for (String strAttribute : general)
		{
			vecAttributes.add(Attribute(strAttribute, strAttribute.endsWith("TIME_") ? Handler.ATTRTYPE_DATE : Handler.ATTRTYPE_STRING, "-", true, vecAttributes.size() + 1));
			vecDefaults.add(strAttribute);
			vecDefaults.add("");
		}
		store.DeclareType(strType, false, vecDefaults.toArray(), (String[]) vecAttributes.toArray(new String[0]));
	}

	/**
	 * The actions of one packager module. Its folders and packages are kept by path (the module's
	 * separator, packages with their extension), each with the settings the console gave it; a
	 * package is made by the module's Create (or NextAvailableName then Create) and published as a
	 * package object of the server under the virtual path it names (the packages folder when none).
	 */
	private static Map<String, Function<Hashtable, Hashtable>> PackagerActions(ObjectStore store, String[] packager)
	{
		String strPrefix = packager[1];
		String strSlash = packager[2];
		TreeMap<String, Hashtable> mapEntries = new TreeMap<String, Hashtable>(String.CASE_INSENSITIVE_ORDER);
		Map<String, Function<Hashtable, Hashtable>> actions = new Hashtable<String, Function<Hashtable, Hashtable>>();
		Function<Object, String> path = value -> value == null ? "" : value.toString().replace("/", strSlash).replace("\\", strSlash);
		// The entries right under a folder, by name: VALUES holds one struct "0", "1" ... to names
		actions.put(packager[4], p -> {
			String strFolder = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME));
			String strStart = strFolder.isEmpty() ? "" : strFolder + strSlash;
			Hashtable names = new Hashtable();
			for (String strEntry : mapEntries.keySet())
				if (strEntry.toLowerCase().startsWith(strStart.toLowerCase()) && !strEntry.substring(strStart.length()).contains(strSlash))
					names.put(String.valueOf(names.size()), strEntry.substring(strStart.length()));
			return ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, One(names));
		});
		// A folder made under the path asked, under the first free name, and renamed
		actions.put(strPrefix + (strPrefix.equals("Snp") ? "CreateDir" : "CreateNewDir"), p -> {
			String strStart = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGER_PATH));
			strStart = strStart.isEmpty() ? "" : strStart + strSlash;
			String strName = String.valueOf(p.get(Handler.AGTMOD_PARAM_PACKAGER_NEWFOLDER));
			for (int i = 2; mapEntries.containsKey(strStart + strName); i++)
				strName = p.get(Handler.AGTMOD_PARAM_PACKAGER_NEWFOLDER) + " " + i;
			mapEntries.put(strStart + strName, new Hashtable());
			return ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_NEWFOLDER, One(strName));
		});
		actions.put(strPrefix + "ModifyDirName", p -> {
			String strOld = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_OLDFOLDER));
			String strNew = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGER_FOLDER));
			if (strNew.isEmpty() || (mapEntries.containsKey(strNew) && !strNew.equalsIgnoreCase(strOld)))
				return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
			Rename(mapEntries, strOld, strNew, strSlash);
			return ManagementServer.Ok();
		});
		actions.put(packager[5], p -> {
			String strEntry = path.apply(p.getOrDefault(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, p.get(Handler.AGTMOD_PARAM_PACKAGER_PATH)));
			mapEntries.keySet().removeIf(strKey -> strKey.equalsIgnoreCase(strEntry) || strKey.toLowerCase().startsWith(strEntry.toLowerCase() + strSlash));
			return ManagementServer.Ok();
		});
		// Packages: the next free name, a name checked, made, renamed, their settings kept
		actions.put(strPrefix + "NextAvailableName", p -> {
			int i = 1;
			while (mapEntries.containsKey("Package_" + i + packager[3]))
				i++;
			return ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, One("Package_" + i));
		});
		actions.put(strPrefix + "IsValid", p -> mapEntries.containsKey(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)))
			? ManagementServer.Error(ERROR_PACKAGEEXISTS) : ManagementServer.Ok());
		actions.put(strPrefix + "Create", p -> {
			String strPackage = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME));
			if (mapEntries.containsKey(strPackage))
				return ManagementServer.Error(ERROR_PACKAGEEXISTS);
			Hashtable settings = new Hashtable(p);
			settings.remove(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME);
			String strNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
			settings.putAll(Table(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_CREATION_DATE, strNow, Handler.AGTMOD_PARAM_PACKAGERCUSTOM_LAST_MODIFICATION_DATE, strNow,
				Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MODIFIED_BY, p.getOrDefault(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, ""),
				Handler.AGTMOD_PARAM_PACKAGERCUSTOM_TOTALFILESIZE, 0, Handler.AGTMOD_PARAM_PACKAGERCUSTOM_TOTALNUMBEROFFILES, 0));
			mapEntries.put(strPackage, settings);
			return ManagementServer.Ok();
		});
		// An MSI or RPM package is made from a package file of the device: named after it, in the folder asked, holding it
		if (packager[6].equals("MSI") || packager[6].equals("RPM"))
		{
			Function<Hashtable, Hashtable> create = actions.get(strPrefix + "Create");
			actions.put(strPrefix + (packager[6].equals("MSI") ? "CopyFile" : "Create"), p -> {
				String strFolder = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGER_PATH));
				Hashtable params = new Hashtable(p);
				params.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, (strFolder.isEmpty() ? "" : strFolder + strSlash)
					+ String.valueOf(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)).replaceFirst("^.*[/\\\\]", ""));
				Hashtable result = create.apply(params);
				params.put(Handler.AGTMOD_PARAM_PACKAGER_FILES, p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME));
				return result.get("ErrorCode").equals(0) ? actions.get(strPrefix + "AddFilesToZipArchive").apply(params) : result;
			});
		}
		// An MSI package's settings, the files added to it (under its path) and its installation options, kept as set
		if (packager[6].equals("MSI"))
		{
			// The file's summary (a made-up msi has an empty one) and who made the package, when
			actions.put("MsiGetPackParam", p -> {
				Hashtable result = actions.get("MsiGetPackageParam").apply(p);
				if (result.get(Handler.AGTMOD_PARAM_PACKAGER_VALUES) instanceof Vector)
				{
					Hashtable settings = (Hashtable) ((Vector) result.get(Handler.AGTMOD_PARAM_PACKAGER_VALUES)).get(0);
					for (String strKey : new String[] { Handler.AGTMOD_PARAM_PACKAGERMSI_AUTHOR, Handler.AGTMOD_PARAM_PACKAGERMSI_LAST_AUTHOR, Handler.AGTMOD_PARAM_PACKAGERMSI_LAST_MODIFIED_DATE })
						settings.putIfAbsent(strKey, "");
					settings.putIfAbsent(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGECREATEDBY, settings.getOrDefault(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, ""));
					settings.putIfAbsent(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGEMODIFIEDBY, settings.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MODIFIED_BY));
					settings.putIfAbsent(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGECREATION_DATE, settings.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_CREATION_DATE));
					settings.putIfAbsent(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGEMODIFIED_DATE, settings.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_LAST_MODIFICATION_DATE));
				}
				return result;
			});
			actions.put("MsiCopyOptionalFile", p -> {
				Hashtable params = new Hashtable(p);
				params.put(Handler.AGTMOD_PARAM_PACKAGER_FILES, p.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME));
				params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, p.get(Handler.AGTMOD_PARAM_PACKAGER_PATH));
				return actions.get("MsiAddFilesToZipArchive").apply(params);
			});
			actions.put("MsiMakeXMLOptionsFile", p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME)));
				if (settings == null)
					return ManagementServer.Error(ERROR_REFUSED);
				Hashtable options = (Hashtable) settings.computeIfAbsent(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTIONS, k -> new Hashtable());
				Vector vecNames = List(p.get(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTIONS));
				for (int i = 0; i < vecNames.size(); i++)
					options.put(vecNames.get(i), List(p.get(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION_VALUES)).get(i));
				return ManagementServer.Ok();
			});
			// The module's general options: installation (install) and user interface (full), unless the package's options say otherwise
			actions.put("MsiGetGeneralOptions", p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES,
				One(Table("0", Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION, "1", Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE))));
			actions.put("MsiGetDefaultOption", p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, One(Table(p.get(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION),
				Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION.equals(p.get(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION)) ? Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALL : Handler.AGTMOD_PARAM_PACKAGERMSI_FULL))));
			Object[][] choices = { { Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE, Table("0", Handler.AGTMOD_PARAM_PACKAGERMSI_FULL, "1", Handler.AGTMOD_PARAM_PACKAGERMSI_REDUCED,
				"2", Handler.AGTMOD_PARAM_PACKAGERMSI_NONE) }, { Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION, Table("0", Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALL,
				"1", Handler.AGTMOD_PARAM_PACKAGERMSI_REPAIR, "2", Handler.AGTMOD_PARAM_PACKAGERMSI_UNINSTALL) } };
			actions.put("MsiGetSpecificOptions", p -> {
				for (Object[] choice : choices)
					if (choice[0].equals(p.get(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION)))
						return ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, One(choice[1]));
				return ManagementServer.Ok();
			});
			actions.put("MsiGetOptionsFromXMLFile", p -> actions.get("MsiGetPackageOptions").apply(p));
			actions.put("MsiGetPackageOptions", p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME)));
				return settings == null ? ManagementServer.Error(ERROR_REFUSED)
					: ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, One(settings.getOrDefault(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTIONS, new Hashtable())));
			});
		}
		actions.put(strPrefix + "ChangePackageName", p -> {
			String strOld = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_OLDPACKAGENAME));
			String strNew = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME));
			if (mapEntries.containsKey(strNew) && !strNew.equalsIgnoreCase(strOld))
				return ManagementServer.Error(ERROR_PACKAGEEXISTS);
			if (mapEntries.containsKey(strOld))
				Rename(mapEntries, strOld, strNew, strSlash);
			Hashtable settings = mapEntries.get(strNew);
			if (settings != null)
				for (Object key : p.keySet())
					if (!key.equals(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_OLDPACKAGENAME) && !key.equals(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME))
						settings.put(key, p.get(key));
			return ManagementServer.Ok();
		});
		// Its properties: archive type and publish folder
		for (String strChange : new String[] { strPrefix.equals("Snp") ? "ChangeArchiveType" : "ChangePackageArchiveType", "ChangePackagePublishVirtualPath" })
			actions.put(strPrefix + strChange, p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
				if (settings == null)
					return ManagementServer.Error(ERROR_REFUSED);
				settings.putAll(p);
				settings.remove(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME);
				return ManagementServer.Ok();
			});
		actions.put(strPrefix + "LoadPackage", p -> mapEntries.containsKey(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)))
			? ManagementServer.Ok() : ManagementServer.Error(ERROR_REFUSED));
		actions.put(strPrefix + "GetPackageParam", p -> {
			Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
			return settings == null ? ManagementServer.Error(ERROR_REFUSED) : ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, One(settings));
		});
		// A package's options (overwrite, installation): what was set, over the defaults
		Object[][] options = {
			{ "Overwrite", Handler.AGTMOD_PARAM_PACKAGERCUSTOM_NONSYSTEM, true, Handler.AGTMOD_PARAM_PACKAGERCUSTOM_SYSTEM, false,
				Handler.AGTMOD_PARAM_PACKAGERCUSTOM_CHECKVERSION, false, Handler.AGTMOD_PARAM_PACKAGERCUSTOM_READONLY, false },
			{ "Installation", Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DESTINATION, "", Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COMMAND_RUN, "",
				Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FASTINSTALL, false, Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PROGRAMCONTEXT, false },
		};
		for (Object[] option : options)
		{
			actions.put(strPrefix + "Get" + option[0], p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
				if (settings == null)
					return ManagementServer.Error(ERROR_REFUSED);
				Hashtable values = (Hashtable) settings.computeIfAbsent(option[0], k -> new Hashtable());
				for (int i = 1; i < option.length; i += 2)
					values.putIfAbsent(option[i], option[i + 1]);
				return ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, One(values));
			});
			actions.put(strPrefix + "Set" + option[0], p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
				if (settings == null)
					return ManagementServer.Error(ERROR_REFUSED);
				((Hashtable) settings.computeIfAbsent(option[0], k -> new Hashtable())).putAll(p);
				return ManagementServer.Ok();
			});
		}

		// The files of a package, all at its root: added from the device's files, listed
		actions.put(strPrefix + "IsZipUnderConstruction", p -> ManagementServer.Ok());
		actions.put(strPrefix + "AddFilesToZipArchive", p -> {
			Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
			if (settings == null)
				return ManagementServer.Error(ERROR_REFUSED);
			Vector<Hashtable> vecFiles = (Vector<Hashtable>) settings.computeIfAbsent(Handler.AGTMOD_PARAM_PACKAGER_FILES, k -> new Vector<Hashtable>());
			for (Object file : List(p.getOrDefault(Handler.AGTMOD_PARAM_PACKAGER_FILES, new Vector())))
			{
				String strFile = file.toString().replaceFirst("^.*[/\\\\]", "");
				if (!strFile.isEmpty() && vecFiles.stream().noneMatch(entry -> entry.get(Handler.AGTMOD_PARAM_PACKAGER_FILENAME).equals(strFile)))
					vecFiles.add(Table(Handler.AGTMOD_PARAM_PACKAGER_FILENAME, strFile, Handler.AGTMOD_PARAM_PACKAGER_SIZE, 0, Handler.AGTMOD_PARAM_PACKAGER_COMPRESSED, 0,
						Handler.AGTMOD_PARAM_PACKAGER_FILEDATE, (int) (System.currentTimeMillis() / 1000)));
			}
			settings.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_TOTALNUMBEROFFILES, vecFiles.size());
			return ManagementServer.Ok();
		});
		actions.put(strPrefix + "GetZipFolders", p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES,
			One(Table(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH, "", Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DYNAMIC, 0))));
		actions.put(strPrefix + "GetZipFiles", p -> {
			Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
			Object files = settings == null || !"".equals(p.getOrDefault(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, "")) ? null : settings.get(Handler.AGTMOD_PARAM_PACKAGER_FILES);
			return files == null ? ManagementServer.Ok() : ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, files);
		});
		// A snapshot package's archive: its settings (executive user, files present or absent) kept as set; built by CompileZip
		// (which dates it), ready to publish once built
		if (packager[6].equals("SNP"))
		{
			Object[] zipDefaults = { Handler.AGTMOD_PARAM_PACKAGERSNP_LOGIN, "", Handler.AGTMOD_PARAM_PACKAGERSNP_LOGINOPTION, false,
				Handler.AGTMOD_PARAM_PACKAGERSNP_PRESENT, new Vector(), Handler.AGTMOD_PARAM_PACKAGERSNP_ABSENT, new Vector() };
			// The stand-in takes no snapshot of the device: none taken, no change found
			actions.put("SnpSnpInfo", p -> {
				Hashtable result = ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE, One(""));
				for (String strCount : new String[] { Handler.AGTMOD_PARAM_PACKAGERSNP_DIR, Handler.AGTMOD_PARAM_PACKAGERSNP_FILE, Handler.AGTMOD_PARAM_PACKAGERSNP_EXT,
					Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_NAME, Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_VALUE, Handler.AGTMOD_PARAM_PACKAGERSNP_SD_NAME })
					result.put(strCount, One(0));
				return result;
			});
			actions.put("SnpChgInfo", p -> {
				Hashtable result = ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE, One(""));
				result.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKED, One(0));
				for (String strKind : new String[] { Handler.AGTMOD_PARAM_PACKAGERSNP_NEW, Handler.AGTMOD_PARAM_PACKAGERSNP_CHANGED, Handler.AGTMOD_PARAM_PACKAGERSNP_DELETED })
					result.put(strKind, One(Table(Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_DIR, 0, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_FILE, 0, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_KEY, 0,
						Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_VAL, 0, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_SRV, 0)));
				return result;
			});
			actions.put("SnpGetAllZipSettings", p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME)));
				if (settings == null)
					return ManagementServer.Error(ERROR_REFUSED);
				Hashtable result = ManagementServer.Ok();
				for (int i = 0; i < zipDefaults.length; i += 2)
				{
					Object value = settings.getOrDefault(zipDefaults[i], zipDefaults[i + 1]);
					result.put(zipDefaults[i], value instanceof Vector ? value : One(value));
				}
				return result;
			});
			actions.put("SnpSetAllZipSettings", p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME)));
				if (settings == null)
					return ManagementServer.Error(ERROR_REFUSED);
				for (int i = 0; i < zipDefaults.length; i += 2)
					if (p.containsKey(zipDefaults[i]))
						settings.put(zipDefaults[i], p.get(zipDefaults[i]));
				return ManagementServer.Ok();
			});
			actions.put("SnpCompileZip", p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME)));
				if (settings == null)
					return ManagementServer.Error(ERROR_REFUSED);
				settings.put(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
				return ManagementServer.Ok();
			});
			actions.put("SnpIsZipReady", p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME)));
				return ManagementServer.Error(settings == null || !settings.containsKey(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE) ? ERROR_PACKAGEEMPTY : 0);
			});
			actions.put("SnpZipInfo", p -> {
				Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME)));
				if (settings == null)
					return ManagementServer.Error(ERROR_REFUSED);
				Hashtable result = ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, One(settings.getOrDefault(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE, "ZIP")));
				result.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH, One(settings.getOrDefault(Handler.AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH, "")));
				if (settings.containsKey(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE))
				{
					result.put(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE, One(settings.get(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE)));
					result.put(Handler.AGTMOD_PARAM_PACKAGER_SIZE, One(0));
					result.put(Handler.AGTMOD_PARAM_PACKAGERSNP_FILE, One(0));
				}
				return result;
			});
		}
		// The scripts of a package, an install and an uninstall one: kept as saved, given back encoded as the agent does
		actions.put(strPrefix + "GetScriptsName", p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, One(Table("0", "install.chx", "1", "uninstall.chx"))));
		actions.put(strPrefix + "SaveScriptFile", p -> {
			Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
			if (settings == null)
				return ManagementServer.Error(ERROR_REFUSED);
			((Hashtable) settings.computeIfAbsent(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTNAME, k -> new Hashtable()))
				.put(p.get(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTNAME), p.get(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTCONTENTS));
			return ManagementServer.Ok();
		});
		actions.put(strPrefix + "LoadScriptFile", p -> {
			Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
			if (settings == null)
				return ManagementServer.Error(ERROR_REFUSED);
			Object script = ((Hashtable) settings.getOrDefault(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTNAME, new Hashtable())).getOrDefault(p.get(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTNAME), "");
			return ManagementServer.Ok(Handler.AGTMOD_PARAM_PACKAGER_VALUES, One(Table(Handler.AGTMOD_PARAM_PACKAGER_SCRIPTCONTENTS,
				java.util.Base64.getEncoder().encodeToString(script.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)))));
		});
		// A package is ready to publish once it holds files (41003: it is empty)
		actions.put(strPrefix + "PkgAvailable", p -> {
			Hashtable settings = mapEntries.get(path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME)));
			return ManagementServer.Error(settings == null || !settings.containsKey(Handler.AGTMOD_PARAM_PACKAGER_FILES) ? ERROR_PACKAGEEMPTY : 0);
		});
		// Publishing makes (or keeps) the package object, in the packages folder
		actions.put(strPrefix + "PublishPkg", p -> {
			String strPackage = path.apply(p.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME));
			String strName = strPackage.substring(strPackage.lastIndexOf(strSlash) + 1).replaceFirst("\\.[^.]*$", "");
			Hashtable found = store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG, Handler.DB_PARAM_OBJECTNAME, strName));
			if (!found.containsKey(Handler.DB_PARAM_OBJECTID))
			{
				Integer iFolder = (Integer) ((Vector) store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPPKG_FOLDER, Handler.DB_PARAM_OBJECTNAME, "Packages"))
					.get(Handler.DB_PARAM_OBJECTID)).get(0);
				ObjectStore.StoredObject object = store.Add(Handler.OBJECTTYPE_OPPKG, strName);
				object.hashAttrs.put(ATTRNAME_PKGTYPE, packager[6]);
				store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, iFolder, Handler.DB_PARAM_CHILDID, object.iId, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS));
			}
			return ManagementServer.Ok();
		});
		return actions;
	}

	/** The attribute of a package object that says its packager. */
	private static final String ATTRNAME_PKGTYPE = "_DB_ATTR_PKG_TYPE_";

	private static final int ERROR_REFUSED = ManagementServer.ERROR_REFUSED;

	/** The answer of a package with no file to publish. */
	private static final int ERROR_PACKAGEEMPTY = 41003;

	/**
	 * The OS deployment module's actions. Its environment (tools and shared folders) is kept as
	 * set and checked for the paths it needs; the objects it keeps are OsDeploymentActions'.
	 */
	private static Map<String, Function<Hashtable, Hashtable>> OsDeploymentActions()
	{
		Map<String, Function<Hashtable, Hashtable>> actions = new Hashtable<String, Function<Hashtable, Hashtable>>();
		Map<String, String> mapEnvironment = new TreeMap<String, String>();
		for (String strName : new String[] { "WaikPath", "TftpRoot", "TftpUnc", "TftpLogin", "TftpPasswd", "DriversRoot", "DhcpAddress" })
			mapEnvironment.put(strName, "");
		mapEnvironment.put("DhcpSkip", "false");
		mapEnvironment.put("TftpIntUse", "true");
		mapEnvironment.put("DhcpIntUse", "false");
		mapEnvironment.put("Status", "_OSD_ENV_NOTCONFIGURED_");
		actions.put("OSDGetEnvironment", p -> {
			Vector vecNames = new Vector();
			for (String strName : mapEnvironment.keySet())
				vecNames.add("Env_" + strName);
			Hashtable result = ManagementServer.Ok("Name", vecNames);
			result.put("Value", new Vector(mapEnvironment.values()));
			return result;
		});
		// Set takes the names as the console sends them
		String[][] names = { { "TftpUncLogin", "TftpLogin" }, { "TftpUncPasswd", "TftpPasswd" }, { "TftpInternal", "TftpIntUse" }, { "DhcpInternal", "DhcpIntUse" } };
		actions.put("OSDSetEnvironment", p -> {
			for (Object key : p.keySet())
			{
				String strName = key.toString();
				for (String[] name : names)
					strName = strName.equals(name[0]) ? name[1] : strName;
				if (mapEnvironment.containsKey(strName))
					mapEnvironment.put(strName, p.get(key).toString());
			}
			return ManagementServer.Ok();
		});
		// The tools path (63030) and the drivers folder (63032) must be given
		actions.put("OSDCheckModuleConfig", p -> {
			int iResult = mapEnvironment.get("WaikPath").isEmpty() ? 63030 : mapEnvironment.get("DriversRoot").isEmpty() ? 63032 : 0;
			mapEnvironment.put("Status", iResult == 0 ? "Ok" : "_OSD_ENV_NOTCONFIGURED_");
			return ManagementServer.Error(iResult);
		});
		return actions;
	}

	/** The error of a package name already taken. */
	private static final int ERROR_PACKAGEEXISTS = 11;

	/** Moves an entry and what is under it to a new path. */
	private static void Rename(TreeMap<String, Hashtable> mapEntries, String strOld, String strNew, String strSlash)
	{
		for (String strKey : new Vector<String>(mapEntries.keySet()))
			if (strKey.equalsIgnoreCase(strOld) || strKey.toLowerCase().startsWith(strOld.toLowerCase() + strSlash))
				mapEntries.put(strNew + strKey.substring(strOld.length()), mapEntries.remove(strKey));
	}

	/** The row of ASSIGNMENTS for a relation name, -1 for another relation. */
	private static int Assignment(Object relation)
	{
		for (int i = 0; i < ASSIGNMENTS.length; i++)
			if (ASSIGNMENTS[i][0].equals(relation) || ASSIGNMENTS[i][1].equals(relation))
				return i;
		return -1;
	}


	/** A list of one value or of several. */
	private static Vector List(Object value)
	{
		return value instanceof Vector ? (Vector) value : One(value);
	}


	/** An attribute record as ObjectType.LoadObjectAttributs reads it. */
	private static String Attribute(String strName, String strType, String strEnum, boolean fReadOnly, int iDisplayOrder)
	{
		return String.join("\u00ac", strName, "-", strType, strEnum, "-", String.valueOf(fReadOnly), String.valueOf(iDisplayOrder),
			"false", String.valueOf(strType.equals(Handler.ATTRTYPE_ENUM)), "-", "-");
	}

}
