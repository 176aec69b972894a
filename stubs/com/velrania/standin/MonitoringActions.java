/*
 * Part of the plain stand-in for the management server (see ManagementServer): the server's answers
 * for the console's vulnerability management, compliance, applications, monitored objects, events
 * and tasks. What the console sets is kept and given back: the links it makes between these objects
 * (each with an assignment object holding its status, schedule and link attributes), the scan
 * configuration values, target list members, group options and the like. What only a scan or an
 * agent would bring (vulnerabilities, scanned devices, events) stays empty. It commands nothing, and
 * every licence count is 0.
 */
package com.velrania.standin;

import static com.velrania.standin.ObjectStore.Ids;
import static com.velrania.standin.ObjectStore.Int;
import static com.velrania.standin.ObjectStore.Rows;
import static com.velrania.standin.ObjectStore.Table;

import com.velrania.console.utils.Handler;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

public class MonitoringActions
{
	/** A link the console made between two objects, by a relation whose rows carry an assignment. */
	private static class Link
	{
		int iAssignId;
		int iParent;
		String strRelation;
		int iChild;
	}

	/** The relations kept here, each with the type of its assignment objects. */
	private static final String[][] RELATIONS = {
		{ Handler.DB_RELATION_SCANJOBSCANNER, Handler.OBJECTTYPE_SCANNERJOBASSIGN },
		{ Handler.DB_RELATION_SCANJOBCONFIG, Handler.DB_RELATION_SCANJOBCONFIG },
		{ Handler.DB_RELATION_SCANJOBTARGETLIST, Handler.DB_RELATION_SCANJOBTARGETLIST },
		{ Handler.DB_RELATION_SCANCONFIGPORT, Handler.DB_RELATION_SCANCONFIGPORT },
		{ Handler.DB_RELATION_CRULEDEVICE, Handler.DB_RELATION_CRULEDEVICE },
		{ Handler.DB_RELATION_CRULEDEVICEGROUP, Handler.DB_RELATION_CRULEDEVICEGROUP },
		{ Handler.DB_RELATION_DASHBOARDCHART, Handler.DB_RELATION_DASHBOARDCHART },
		{ Handler.DB_RELATION_APPLISTSAPPLICATION, Handler.DB_RELATION_APPLISTSAPPLICATION },
		{ Handler.DB_RELATION_LICENSEDAPPSAPPLICATION, Handler.DB_RELATION_LICENSEDAPPSAPPLICATION },
		{ Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES, Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES },
		{ Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS, Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS },
		{ Handler.DB_RELATION_APPLICATIONDEVICES, Handler.DB_RELATION_APPLICATIONDEVICES },
		{ Handler.DB_RELATION_APPLICATIONGROUPS, Handler.DB_RELATION_APPLICATIONGROUPS },
		{ Handler.DB_RELATION_APPLICATIONUSER, Handler.DB_RELATION_APPLICATIONUSER },
		{ Handler.DB_RELATION_APPLICATIONUSERGROUP, Handler.DB_RELATION_APPLICATIONUSERGROUP },
		{ Handler.DB_RELATION_MONITOBJDEVICE, Handler.DB_RELATION_MONITOBJDEVICE },
		{ Handler.DB_RELATION_MONITOBJGROUP, Handler.DB_RELATION_MONITOBJGROUP },
		{ Handler.DB_RELATION_PATCHGROUPDEVICE, Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS },
		{ Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS },
	};

	/** The scan configuration values: parameter, then value and description pairs. */
	private static final String[][] CONFIG_VALUES = {
		{ "Protocol", "TCP", "TCP ports", "UDP", "UDP ports", "ICMP", "ICMP echo", "SNMP", "SNMP communities", "SMB", "Windows shares", "SSH", "Secure shell" },
		{ "Stage", "init", "Initialisation", "discovery", "Device discovery", "portscan", "Port scan", "vulnscan", "Vulnerability checks" },
	};

	/** The CVSS base metrics a vulnerability group can leave out (AdvancedVGOptionPanel). */
	private static final String[] ADVANCED_OPTIONS = { "AvRequire", "AvAdjacent", "AvNetwork", "AcHigh", "AcMedium", "AcLow", "AuMultiple", "AuSingle",
		"AcNoAuthentication", "ConfImpactNone", "ConfImpactPartial", "ConfImpactComplete", "IntegImpactNone", "IntegImpactPartial", "IntegImpactComplete",
		"AvailImpactNone", "AvailImpactPartial", "AvailImpactComplete" };

	private static final String APPLICATION_VERSION = "_DB_ATTR_APPLICATION_VERSION_";

	/** The kinds of monitored object, each with its parameters: name, type, default value. */
	private static final String[][] MONITORED_TYPES = {
		{ "_DB_MONITOREDTYPE_PROCESS_", "Process name", Handler.ATTRTYPE_STRING, "", "Maximum CPU (%)", Handler.ATTRTYPE_INTEGER, "90" },
		{ "_DB_MONITOREDTYPE_SERVICE_", "Service name", Handler.ATTRTYPE_STRING, "" },
		{ "_DB_MONITOREDTYPE_DISKSPACE_", "Drive", Handler.ATTRTYPE_STRING, "C:", "Minimum free space (MB)", Handler.ATTRTYPE_INTEGER, "500" },
	};

	/** The event models of the event log viewer. */
	private static final String[] EVENT_MODELS = { Handler.DB_EVENTLOG_MODELNAME_ALERT, "_EVENTLOG_MODELNAME_SOFTWAREDISTRIBUTION_",
		"_EVENTLOG_MODELNAME_MONITOREDAPPLICATION_", "_EVENTLOG_MODELNAME_PROHIBITEDAPPLICATION_", "_EVENTLOG_MODELNAME_POWERMANAGEMENTTYPE_" };

	/** The task fields whose changes make a task's evolution. */
	private static final String[] TASK_COUNTS = { Handler.DB_ATTRNAME_NUMBEROFITEMS, Handler.DB_ATTRNAME_PERCENTCOMPLETE, Handler.DB_ATTRNAME_PERCENTERROR };

	private final ObjectStore store;
	private final Map<String, Function<Hashtable, Hashtable>> map;
	private final Vector<Link> vecLinks = new Vector<Link>();
	private final Map<String, Hashtable> mapSettings = new Hashtable<String, Hashtable>();
	private final Map<Integer, Vector<Hashtable>> mapTargetLists = new Hashtable<Integer, Vector<Hashtable>>();
	private final Map<Integer, Vector<Hashtable>> mapCriteriaGroups = new Hashtable<Integer, Vector<Hashtable>>();
	private final Vector<String[]> vecQueryAttributes = new Vector<String[]>();
	private final Vector<Hashtable> vecAlerts = new Vector<Hashtable>();
	private final Map<Integer, Vector<Hashtable>> mapLicenses = new Hashtable<Integer, Vector<Hashtable>>();
	private final Map<Integer, Vector<Hashtable>> mapAttachments = new Hashtable<Integer, Vector<Hashtable>>();
	private final Map<Integer, Vector<Hashtable>> mapMonitoredParameters = new Hashtable<Integer, Vector<Hashtable>>();
	private final Map<Integer, Vector<Hashtable>> mapTaskChanges = new Hashtable<Integer, Vector<Hashtable>>();
	private int iNextValueId = 900000;

	private MonitoringActions(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map)
	{
		this.store = store;
		this.map = map;
	}

	public static void Register(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map)
	{
		new MonitoringActions(store, map).Register();
	}

	private void Register()
	{
		// Links: made, given back from either end, with their attributes, and undone
		Function<Hashtable, Hashtable> create = map.get(Handler.DB_ACTNAME_OBJECT_CREATERELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_CREATERELATION, p -> CreateLink(create, p));
		Function<Hashtable, Hashtable> related = map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS);
		map.put(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, p -> Handler.DB_RELATION_PATCHGROUPGROUPCHILDREN.equals(p.get(Handler.DB_PARAM_RELNAME)) ? GroupChildren(p)
			: AssignType(Relation(p)) == null ? related.apply(p) : Linked(p));
		Function<Hashtable, Hashtable> destroy = map.get(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION, p -> {
			for (Integer iChild : Ids(p.get(Handler.DB_PARAM_CHILDID)))
				vecLinks.removeIf(link -> link.iParent == Int(p.get(Handler.DB_PARAM_PARENTID)) && link.iChild == iChild && link.strRelation.equals(p.get(Handler.DB_PARAM_RELNAME)));
			return destroy.apply(p);
		});
		Function<Hashtable, Hashtable> relationAttrs = map.get(Handler.DB_ACTNAME_OBJECT_SETRELATIONATTRS);
		map.put(Handler.DB_ACTNAME_OBJECT_SETRELATIONATTRS, p -> {
			for (Link link : new Vector<Link>(vecLinks))
				if (link.iParent == Int(p.get(Handler.DB_PARAM_PARENTID)) && Ids(p.get(Handler.DB_PARAM_CHILDID)).contains(link.iChild)
					&& link.strRelation.equals(p.get(Handler.DB_PARAM_RELNAME)) && p.get(Handler.DB_PARAM_RELATTRS) instanceof Hashtable)
					store.Get(link.iAssignId).hashAttrs.putAll((Hashtable) p.get(Handler.DB_PARAM_RELATTRS));
			return relationAttrs.apply(p);
		});

		// A schedule's assignment offers no network install here.
		map.putIfAbsent("V64dbCheckSupportNetworkInstall", p -> ManagementServer.Ok(Handler.DB_PARAM_SUPPORTNETWORKINSTALL, List(0)));

		RegisterVulnerabilityManagement();
		RegisterCompliance();
		RegisterApplications();
		RegisterMonitoring();
		RegisterTasks();
	}

	//-----------------------------------------------------------------------
	// Vulnerability management (14)
	//-----------------------------------------------------------------------

	private void RegisterVulnerabilityManagement()
	{
		store.DeclareType(Handler.OBJECTTYPE_SCANPORT, false, new Object[] { Handler.DB_ATTRNAME_PORTRANGE, "", Handler.DB_ATTRNAME_GENERAL_NOTES, "" },
			ObjectStore.NAME_ATTRIBUTE, Attribute(Handler.DB_ATTRNAME_PORTRANGE, Handler.ATTRTYPE_STRING, 2, true), Notes());
		// A scan job knows its scanner (OneScheduledJobCN), hidden from its properties.
		store.DeclareType(Handler.OBJECTTYPE_SCANJOB, false, new Object[] { Handler.DB_ATTRNAME_GENERAL_NOTES, "", Handler.DB_PARAM_DEVICEID, 0, Handler.DB_PARAM_GLOBALLYUNIQUEID, "" },
			ObjectStore.NAME_ATTRIBUTE, Notes(), Attribute(Handler.DB_PARAM_DEVICEID, Handler.ATTRTYPE_INTEGER, 0, false), Attribute(Handler.DB_PARAM_GLOBALLYUNIQUEID, Handler.ATTRTYPE_STRING, 0, false));
		for (String strType : new String[] { Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.OBJECTTYPE_TARGETLIST, Handler.OBJECTTYPE_VULNERABILITY_GROUP })
			store.DeclareType(strType, false, new Object[] { Handler.DB_ATTRNAME_GENERAL_NOTES, "" }, ObjectStore.NAME_ATTRIBUTE, Notes());

		// Devices carrying a property (Scanner ...), and the scanner property set by hand
		map.putIfAbsent(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, p -> {
			Vector vecRows = new Vector();
			for (ObjectStore.StoredObject device : Objects(Handler.OBJECTTYPE_DEVICE))
				if (Boolean.TRUE.equals(device.hashAttrs.get(p.get(Handler.DB_PARAM_ATTRNAME))))
					vecRows.add(Table(Handler.DB_PARAM_OBJECTID, device.iId, Handler.DB_PARAM_OBJECTNAME, device.GetName(),
						Handler.DB_PARAM_OPERATINGSYSTEM, Text(device.hashAttrs.get(Handler.DB_ATTRNAME_DEV_OSNAME)),
						Handler.DB_PARAM_IPADDRESS, Text(device.hashAttrs.get(Handler.ATTRNAME_IPADDRESS)),
						Handler.DB_PARAM_OBJECTSMALLICON, Text(device.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON)),
						Handler.DB_PARAM_OBJECTLARGEICON, Text(device.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_LARGEICON))));
			return Values(vecRows);
		});
		map.put(Handler.DB_ACTNAME_DEVICESETSCANNER, p -> {
			for (Integer iId : Ids(p.get(Handler.DB_PARAM_OBJECTID)))
				if (store.Get(iId) != null)
					store.Get(iId).hashAttrs.put(Handler.DB_PARAM_SCANNER, Int(p.get(Handler.DB_PARAM_VALUE)) == 1);
			return ManagementServer.Ok();
		});
		// Every licence count is 0: the stand-in grants no licence
		map.putIfAbsent(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, p -> {
			Hashtable counts = new Hashtable();
			for (Field field : Handler.class.getFields())
				if (field.getName().startsWith("DB_LICENSEFEATURE_"))
					try { counts.put(field.get(null), 0); } catch (IllegalAccessException e) { e.printStackTrace(); }
			return ManagementServer.Ok(Handler.DB_PARAM_LICENCES_COUNT, List(counts));
		});
		// The scanners and the scan jobs assigned to them
		map.put(Handler.DB_ACTNAME_SCANNERGETINFOS, p -> {
			Vector vecRows = new Vector();
			for (Link link : Links(Handler.DB_RELATION_SCANJOBSCANNER))
			{
				ObjectStore.StoredObject scanner = store.Get(link.iChild);
				vecRows.add(Table(Handler.DB_PARAM_DEVICENAME, scanner.GetName(), Handler.DB_PARAM_IPADDRESS, Text(scanner.hashAttrs.get(Handler.ATTRNAME_IPADDRESS)),
					Handler.DB_PARAM_OBJECTNAME, store.Get(link.iParent).GetName(), Handler.DB_PARAM_STATUS, store.Get(link.iAssignId).hashAttrs.get(Handler.DB_PARAM_STATUS),
					Handler.DB_PARAM_OPERATINGSYSTEM, Text(scanner.hashAttrs.get(Handler.DB_ATTRNAME_DEV_OSNAME)), Handler.DB_PARAM_OBJECTSMALLICON, "vulnerabilitymanagement/scanjob.gif"));
			}
			return Page(vecRows, p);
		});

		// The values of a scan configuration's parameter (protocols, stages), each one on or off
		map.put(Handler.DB_ACTNAME_GETCONFIGPARAMVALUES, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, ConfigValues(p)));
		map.put(Handler.DB_ACTNAME_SETCONFIGPARAMVALUES, p -> {
			Vector vecAssignIds = (Vector) p.get(Handler.DB_PARAM_ASSIGNID);
			for (Hashtable value : ConfigValues(p))
				if (vecAssignIds.contains(value.get(Handler.DB_PARAM_ASSIGNID)))
					value.put(Handler.DB_PARAM_ASSIGNMENTISACTIVATE, ((Vector) p.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE)).get(vecAssignIds.indexOf(value.get(Handler.DB_PARAM_ASSIGNID))));
			return ManagementServer.Ok();
		});

		// Target list members: names of devices, groups or addresses, each with what it leaves out
		map.put(Handler.DB_ACTNAME_GETTARGETLISTMEMBERS, p -> Page(TargetList(p), p));
		map.put(Handler.DB_ACTNAME_ADDTARGETLISTMEMBERS, p -> {
			Vector vecNames = (Vector) p.get(Handler.DB_PARAM_OBJECTNAME);
			Vector vecExcluded = (Vector) p.get(Handler.DB_PARAM_EXCLUDEDMEMBER);
			for (int i = 0; i < vecNames.size(); i++)
			{
				ObjectStore.StoredObject member = p.get(Handler.DB_PARAM_OBJECTTYPE) == null ? null : Find((String) p.get(Handler.DB_PARAM_OBJECTTYPE), (String) vecNames.get(i));
				TargetList(p).add(Table(Handler.DB_PARAM_ASSIGNID, iNextValueId++, Handler.DB_PARAM_OBJECTNAME, vecNames.get(i),
					Handler.DB_PARAM_EXCLUDEDMEMBER, vecExcluded == null ? "" : vecExcluded.get(i), Handler.DB_PARAM_OBJECTID, member == null ? 0 : member.iId,
					Handler.DB_PARAM_ISGROUP, Handler.OBJECTTYPE_DEVICE_GROUP.equals(p.get(Handler.DB_PARAM_OBJECTTYPE))));
			}
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_UPDATETARGETLISTMEMBERS, p -> {
			for (Hashtable member : TargetList(p))
				if (member.get(Handler.DB_PARAM_ASSIGNID).equals(p.get(Handler.DB_PARAM_ASSIGNID)))
				{
					member.put(Handler.DB_PARAM_OBJECTNAME, ((Vector) p.get(Handler.DB_PARAM_OBJECTNAME)).get(0));
					member.put(Handler.DB_PARAM_EXCLUDEDMEMBER, ((Vector) p.get(Handler.DB_PARAM_EXCLUDEDMEMBER)).get(0));
				}
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_REMOVETARGETLISTMEMBERS, p -> {
			TargetList(p).removeIf(member -> Ids(p.get(Handler.DB_PARAM_ASSIGNID)).contains(member.get(Handler.DB_PARAM_ASSIGNID)));
			return ManagementServer.Ok();
		});

		// The stand-in holds no vulnerabilities: a group counts none of any value.
		map.put(Handler.DB_ACTNAME_GETVULNBYATTRIBUTE, p -> {
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_ATTRVALUE, new Vector());
			result.put(Handler.DB_PARAM_ATTRCOUNT, new Vector());
			return result;
		});
		// The options of a vulnerability group, and its environmental score settings
		map.put(Handler.DB_ACTNAME_GETVULNGROUPENVOPTIONS, p -> {
			Hashtable result = ManagementServer.Ok();
			result.putAll(Settings("EnvOptions", p.get(Handler.DB_PARAM_GROUPID), Handler.DB_PARAM_ENVCVSS_ACTIVATED, false, Handler.DB_PARAM_ENVCVSS_CDP, "_MISC_NOTDEFINED_",
				Handler.DB_PARAM_ENVCVSS_CONFREQ, "_MISC_NOTDEFINED_", Handler.DB_PARAM_ENVCVSS_INTEGREQ, "_MISC_NOTDEFINED_", Handler.DB_PARAM_ENVCVSS_AVAILREQ, "_MISC_NOTDEFINED_"));
			return result;
		});
		map.put(Handler.DB_ACTNAME_SETVULNGROUPENVOPTIONS, p -> {
			Settings("EnvOptions", p.get(Handler.DB_PARAM_GROUPID)).putAll(p);
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_GETDYNAMICVULNGROUPOPTIONS, p -> {
			Hashtable options = Settings("GroupOptions", p.get(Handler.DB_PARAM_GROUPID));
			Hashtable result = ManagementServer.Ok();
			Vector vecCVSS = new Vector();
			for (String strSeverity : new String[] { Handler.CVSS_CRITICAL, Handler.CVSS_HIGH, Handler.CVSS_MEDIUM, Handler.CVSS_LOW })
				vecCVSS.add(Table(Handler.DB_PARAM_VALUE, strSeverity, Handler.DB_PARAM_ISSELECTED, options.getOrDefault(strSeverity, 1)));
			result.put(Handler.DB_PARAM_CVSS, vecCVSS);
			Vector vecAdvanced = new Vector();
			for (String strOption : ADVANCED_OPTIONS)
				vecAdvanced.add(Table(Handler.DB_PARAM_VALUE, strOption, Handler.DB_PARAM_ISSELECTED, options.getOrDefault(strOption, 1)));
			vecAdvanced.add(Table(Handler.DB_PARAM_VALUE, "BaseScoreFrom", Handler.DB_PARAM_ISSELECTED, options.getOrDefault("BaseScoreFrom", 101)));
			vecAdvanced.add(Table(Handler.DB_PARAM_VALUE, "BaseScoreTo", Handler.DB_PARAM_ISSELECTED, options.getOrDefault("BaseScoreTo", 102)));
			result.put("VGAdvancedOption", vecAdvanced);
			for (String strDate : new String[] { Handler.DB_PARAM_DATEFROMENABLED, Handler.DB_PARAM_DATEFROM, Handler.DB_PARAM_DATETOENABLED, Handler.DB_PARAM_DATETO,
				Handler.DB_PARAM_DISCLOSUREDATEFROMENABLED, Handler.DB_PARAM_DISCLOSUREDATEFROM, Handler.DB_PARAM_DISCLOSUREDATETOENABLED, Handler.DB_PARAM_DISCLOSUREDATETO })
				result.put(strDate, options.getOrDefault(strDate, 0));
			// The scanners, target lists, groups and devices the group is limited to, by id and name
			for (String strList : new String[] { Handler.DB_PARAM_SCANNER, Handler.DB_PARAM_TARGETLIST, Handler.DB_PARAM_DEVICEGROUP, Handler.DB_PARAM_DEVICE })
			{
				Vector vecObjects = new Vector();
				for (Integer iId : Ids(options.get(strList)))
					if (store.Get(iId) != null)
						vecObjects.add(Table(Handler.DB_PARAM_OBJECTID, iId, Handler.DB_PARAM_OBJECTNAME, store.Get(iId).GetName()));
				result.put(strList, vecObjects);
			}
			return result;
		});
		map.put(Handler.DB_ACTNAME_SETDYNAMICVULNGROUPOPTIONS, p -> {
			// A list left out of the request is empty; a base score left out is not set.
			Hashtable options = Settings("GroupOptions", p.get(Handler.DB_PARAM_GROUPID));
			options.clear();
			options.putAll(p);
			return ManagementServer.Ok();
		});
		store.DeclareEnum(Handler.DB_PARAM_ENUM_VMCDP, "_MISC_NOTDEFINED_", "_MISC_NOTDEFINED_", "_CVSS_NONE_", "_CVSS_NONE_", "_CVSS_LOW_", "_CVSS_LOW_",
			"_CVSS_MEDIUM_", "_CVSS_MEDIUM_", "_CVSS_HIGH_", "_CVSS_HIGH_");
		store.DeclareEnum(Handler.DB_PARAM_ENUM_VMIMPACTREQ, "_MISC_NOTDEFINED_", "_MISC_NOTDEFINED_", "_CVSS_LOW_", "_CVSS_LOW_",
			"_CVSS_MEDIUM_", "_CVSS_MEDIUM_", "_CVSS_HIGH_", "_CVSS_HIGH_");
	}

	//-----------------------------------------------------------------------
	// Compliance (15)
	//-----------------------------------------------------------------------

	private void RegisterCompliance()
	{
		store.DeclareEnum(Handler.DB_PARAM_ENUMCONSTANTETYPES, Handler.ATTRTYPE_STRING, Handler.ATTRTYPE_STRING, Handler.ATTRTYPE_INTEGER, Handler.ATTRTYPE_INTEGER,
			Handler.ATTRTYPE_DATE, Handler.ATTRTYPE_DATE);
		// A rule keeps its relation between criteria groups and whether that relation was checked.
		store.DeclareType(Handler.OBJECTTYPE_COMPLIANCERULE, false, new Object[] { Handler.DB_ATTRNAME_GENERAL_NOTES, "", Handler.DB_ATTRNAME_SQLQUERY, "",
			Handler.DB_ATTRNAME_STATUS, 0, Handler.DB_ATTRNAME_QUERYOPERATOR, "" }, ObjectStore.NAME_ATTRIBUTE, Notes(),
			Attribute(Handler.DB_ATTRNAME_SQLQUERY, Handler.ATTRTYPE_STRING, 0, false), Attribute(Handler.DB_ATTRNAME_STATUS, Handler.ATTRTYPE_INTEGER, 0, false));
		store.DeclareType(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD, false, new Object[] { Handler.DB_ATTRNAME_GENERAL_NOTES, "" }, ObjectStore.NAME_ATTRIBUTE, Notes());
		store.DeclareType(Handler.OBJECTTYPE_COMPLIANCECHART, false, new Object[] { Handler.DB_ATTRNAME_AUTONAME, true }, ObjectStore.NAME_ATTRIBUTE,
			Attribute(Handler.DB_ATTRNAME_AUTONAME, Handler.ATTRTYPE_BOOL, 2, false));
		store.DeclareType(Handler.OBJECTTYPE_CRITERIACONSTANT, false, new Object[] { Handler.DB_ATTRNAME_GENERAL_TYPE, Handler.ATTRTYPE_STRING, Handler.DB_ATTRNAME_VALUE, "",
			Handler.DB_ATTRNAME_GENERAL_NOTES, "" }, ObjectStore.NAME_ATTRIBUTE,
			String.join("\u00ac", Handler.DB_ATTRNAME_GENERAL_TYPE, "-", Handler.ATTRTYPE_ENUM, Handler.DB_PARAM_ENUMCONSTANTETYPES, "-", "false", "2", "true", "true", "-", "-"),
			Attribute(Handler.DB_ATTRNAME_VALUE, Handler.ATTRTYPE_STRING, 3, true), Notes());

		// The attributes a criterion can test, numbered as the server numbers them
		Function<Hashtable, Hashtable> attributes = map.get(Handler.DB_ACTNAME_QUERY_LISTATTRIBUTES);
		if (attributes != null)
			map.put(Handler.DB_ACTNAME_QUERY_LISTATTRIBUTES, p -> {
				Hashtable result = attributes.apply(p);
				for (Object row : Rows(result))
					((Hashtable) row).put(Handler.DB_PARAM_ATTRID, AttributeId(String.valueOf(p.get(Handler.DB_PARAM_QUERYOBJECTTYPE)), (Hashtable) row));
				return result;
			});
		map.put(Handler.DB_ACTNAME_GETATTROPERATORS, p -> {
			Vector vecOperators = List(Handler.DB_QUERYOPERATOR_EQUAL, "_DB_QUERYOPERATOR_NOTEQUAL_");
			if (Handler.ATTRTYPE_STRING.equals(p.get(Handler.DB_PARAM_ATTRTYPE)) || Handler.ATTRTYPE_TEXT.equals(p.get(Handler.DB_PARAM_ATTRTYPE)))
				vecOperators.addAll(List(Handler.DB_QUERYOPERATOR_CONTAINS, Handler.DB_QUERYOPERATOR_STARTSWITH, Handler.DB_QUERYOPERATOR_ENDSWITH));
			else
				vecOperators.add(Handler.DB_QUERYOPERATOR_GREATHERTHANOREQUAL);
			vecOperators.addAll(List(Handler.DB_QUERYOPERATOR_ISNULL, Handler.DB_QUERYOPERATOR_ISNOTNULL));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecOperators);
		});
		// The inventory a criterion group tests: the devices' own attributes
		map.put(Handler.DB_ACTNAME_COMPLIANCEGETAVAILABLETABLES, p -> p.get(Handler.DB_PARAM_OBJECTCLASS) == null
			? ManagementServer.Ok(Handler.DB_PARAM_OBJECTCLASS, List(Handler.OBJECTCLASS_BASIC))
			: Table("ErrorCode", 0, Handler.DB_PARAM_NAME, List("Devices"), Handler.DB_PARAM_OBJECTTYPE, List(Handler.OBJECTTYPE_DEVICE)));

		// Criteria groups of a rule, numbered from 1 in the order the rule's relation uses them
		map.put(Handler.DB_ACTNAME_COMPLIANCEGETCRITERIAGROUPLIST, p -> {
			Hashtable rule = store.Get(Int(p.get(Handler.DB_PARAM_OBJECTID))).hashAttrs;
			Vector vecRows = new Vector();
			for (Hashtable group : CriteriaGroups(p.get(Handler.DB_PARAM_OBJECTID)))
			{
				Hashtable row = new Hashtable(group);
				row.remove(Handler.DB_PARAM_VALUES);
				vecRows.add(row);
			}
			Hashtable result = Page(vecRows, p);
			result.put(Handler.DB_PARAM_STATUS, rule.get(Handler.DB_ATTRNAME_STATUS));
			result.put(Handler.DB_PARAM_SQLQUERY, rule.get(Handler.DB_ATTRNAME_SQLQUERY));
			return result;
		});
		map.put(Handler.DB_ACTNAME_COMPLIANCE_ADDCRITERIONGROUP, p -> {
			Vector<Hashtable> vecGroups = CriteriaGroups(p.get(Handler.DB_PARAM_OBJECTID));
			// A name the rule already holds is refused as invalid data.
			for (Hashtable group : vecGroups)
				if (group.get(Handler.DB_PARAM_GROUPNAME).equals(p.get(Handler.DB_PARAM_GROUPNAME)))
					return ManagementServer.Error(11);
			Hashtable group = Table(Handler.DB_PARAM_GROUPID, iNextValueId++, Handler.DB_PARAM_GROUPNAME, p.get(Handler.DB_PARAM_GROUPNAME),
				Handler.DB_PARAM_OBJECTTYPE, p.get(Handler.DB_PARAM_OBJECTTYPE), Handler.DB_PARAM_QUERYCRITERIONNUMBER, vecGroups.size() + 1, "Table", "Devices",
				Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC, Handler.DB_PARAM_VALUES, new Vector());
			AddCriteria(group, p);
			vecGroups.add(group);
			return ManagementServer.Ok(Handler.DB_PARAM_GROUPID, group.get(Handler.DB_PARAM_GROUPID));
		});
		map.put(Handler.DB_ACTNAME_COMPLIANCEGETCRITERIAGROUP, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, CriteriaGroup(p.get(Handler.DB_PARAM_GROUPID)).get(Handler.DB_PARAM_VALUES)));
		map.put(Handler.DB_ACTNAME_COMPLIANCESETCRITERIAGROUP, p -> {
			Hashtable group = CriteriaGroup(p.get(Handler.DB_PARAM_GROUPID));
			if (p.get(Handler.DB_PARAM_GROUPNAME) != null)
				group.put(Handler.DB_PARAM_GROUPNAME, p.get(Handler.DB_PARAM_GROUPNAME));
			((Vector<Hashtable>) group.get(Handler.DB_PARAM_VALUES)).removeIf(criterion -> Ids(p.get(Handler.DB_PARAM_CRITERIONID)).contains(criterion.get(Handler.DB_PARAM_CRITERIONID)));
			AddCriteria(group, p);
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_COMPLIANCEREMOVECRITERIAGROUP, p -> {
			Vector<Hashtable> vecGroups = CriteriaGroups(p.get(Handler.DB_PARAM_OBJECTID));
			vecGroups.removeIf(group -> Ids(p.get(Handler.DB_PARAM_GROUPID)).contains(group.get(Handler.DB_PARAM_GROUPID)));
			for (int i = 0; i < vecGroups.size(); i++)
				vecGroups.get(i).put(Handler.DB_PARAM_QUERYCRITERIONNUMBER, i + 1);
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_COMPLIANCESETGROUPNUMBER, p -> {
			Vector<Hashtable> vecGroups = CriteriaGroups(p.get(Handler.DB_PARAM_OBJECTID));
			vecGroups.add(Int(p.get(Handler.DB_PARAM_NEWNUMBER)) - 1, vecGroups.remove(Int(p.get(Handler.DB_PARAM_CURRENTNUMBER)) - 1));
			for (int i = 0; i < vecGroups.size(); i++)
				vecGroups.get(i).put(Handler.DB_PARAM_QUERYCRITERIONNUMBER, i + 1);
			return ManagementServer.Ok();
		});
		// The criteria groups on the clipboard (copied from a rule's criteria) pasted into a rule:
		// new groups of the same criteria after the rule's own; a name the rule holds is refused as in the add.
		map.put(Handler.DB_ACTNAME_COMPLIANCEPASTECRITERIAGROUP, p -> {
			Vector<Hashtable> vecGroups = CriteriaGroups(p.get(Handler.DB_PARAM_PARENTID));
			for (Integer iGroup : Ids(store.hashClipboard.get(Handler.DB_PARAM_CHILDID)))
				for (Hashtable group : vecGroups)
					if (group.get(Handler.DB_PARAM_GROUPNAME).equals(CriteriaGroup(iGroup).get(Handler.DB_PARAM_GROUPNAME)))
						return ManagementServer.Error(11);
			for (Integer iGroup : Ids(store.hashClipboard.get(Handler.DB_PARAM_CHILDID)))
				if (CriteriaGroup(iGroup).containsKey(Handler.DB_PARAM_GROUPID))
				{
					Hashtable group = new Hashtable(CriteriaGroup(iGroup));
					group.put(Handler.DB_PARAM_GROUPID, iNextValueId++);
					group.put(Handler.DB_PARAM_QUERYCRITERIONNUMBER, vecGroups.size() + 1);
					group.put(Handler.DB_PARAM_VALUES, new Vector());
					for (Object criterion : (Vector) CriteriaGroup(iGroup).get(Handler.DB_PARAM_VALUES))
					{
						Hashtable copy = new Hashtable((Hashtable) criterion);
						copy.put(Handler.DB_PARAM_CRITERIONID, iNextValueId++);
						((Vector) group.get(Handler.DB_PARAM_VALUES)).add(copy);
					}
					vecGroups.add(group);
				}
			return ManagementServer.Ok();
		});
		// The relation between groups: their numbers joined by AND, OR, NOT and parentheses
		map.put(Handler.DB_ACTNAME_COMPLIANCECHECKSQLRELATION, p -> {
			String strError = CheckRelation(String.valueOf(p.get(Handler.DB_PARAM_SQLQUERY)), CriteriaGroups(p.get(Handler.DB_PARAM_OBJECTID)).size());
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_RESULT, strError == null);
			if (strError != null)
				result.put(Handler.DB_PARAM_ERRORTYPE, strError);
			return result;
		});

		// Results: no device is evaluated here, so every assigned device counts as not evaluated.
		map.put(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, p -> ManagementServer.Ok());
		map.put(Handler.DB_ACTNAME_COMPLIANCERESULTSUMMARY, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, List(Summary(Int(p.get(Handler.DB_PARAM_OBJECTID)), Int(p.get(Handler.DB_PARAM_GROUPID))))));

		// Settings, constants and alerts
		map.put(Handler.DB_ACTNAME_COMPLIANCEGETCONFIGURATION, p -> {
			Hashtable result = ManagementServer.Ok();
			result.putAll(Settings("Compliance", 0, Handler.DB_PARAM_EVALUATIONGAP, 24));
			return result;
		});
		map.put(Handler.DB_ACTNAME_COMPLIANCESETCONFIGURATION, p -> {
			Settings("Compliance", 0).put(Handler.DB_PARAM_EVALUATIONGAP, p.get(Handler.DB_PARAM_EVALUATIONGAP));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_CRULECONSTANTS_LIST, p -> {
			Vector vecRows = new Vector();
			for (ObjectStore.StoredObject constant : Objects(Handler.OBJECTTYPE_CRITERIACONSTANT))
				if (!IsTopNode(constant) && (p.get(Handler.DB_PARAM_ATTRTYPE) == null || p.get(Handler.DB_PARAM_ATTRTYPE).equals(constant.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_TYPE))))
					vecRows.add(Table(Handler.DB_PARAM_NAME, constant.GetName(), Handler.DB_PARAM_TYPE, constant.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_TYPE),
						Handler.DB_PARAM_VALUE, constant.hashAttrs.get(Handler.DB_ATTRNAME_VALUE), Handler.DB_PARAM_NOTES, constant.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_NOTES),
						Handler.DB_PARAM_OBJECTID, constant.iId, Handler.DB_PARAM_OBJECTSMALLICON, Text(constant.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON))));
			return Values(vecRows);
		});
		map.put(Handler.DB_ACTNAME_CRULEISCONSTANTINUSE, p -> {
			Vector vecRules = new Vector();
			for (Integer iRule : mapCriteriaGroups.keySet())
				for (Hashtable group : mapCriteriaGroups.get(iRule))
					for (Object criterion : (Vector) group.get(Handler.DB_PARAM_VALUES))
						if (((Hashtable) criterion).get(Handler.DB_PARAM_ASSIGNID).equals(p.get(Handler.DB_PARAM_OBJECTID)) && store.Get(iRule) != null && !vecRules.contains(store.Get(iRule).GetName()))
							vecRules.add(store.Get(iRule).GetName());
			return vecRules.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_OBJECTNAME, vecRules);
		});
		map.put(Handler.DB_ACTNAME_CRULENEWALERTNAME, p -> ManagementServer.Ok(Handler.DB_PARAM_NAME, List("Compliance alert " + (vecAlerts.size() + 1))));
		map.put(Handler.DB_ACTNAME_CRULEADDALERT, p -> {
			Hashtable alert = null;
			for (Hashtable kept : vecAlerts)
				if (kept.get(Handler.DB_PARAM_ASSIGNID).equals(p.get(Handler.DB_PARAM_ASSIGNID)))
					alert = kept;
			if (alert == null)
				vecAlerts.add(alert = Table(Handler.DB_PARAM_ASSIGNID, iNextValueId++));
			ObjectStore.StoredObject group = store.Get(Int(p.get(Handler.DB_PARAM_GROUPID)));
			alert.putAll(Table(Handler.DB_PARAM_OBJECTNAME, p.get(Handler.DB_PARAM_OBJECTNAME), Handler.DB_PARAM_OBJECTID, p.get(Handler.DB_PARAM_OBJECTID),
				Handler.DB_PARAM_CRULENAME, store.Get(Int(p.get(Handler.DB_PARAM_OBJECTID))).GetName(), Handler.DB_PARAM_GROUPID, Int(p.get(Handler.DB_PARAM_GROUPID)),
				Handler.DB_PARAM_GROUPNAME, group == null ? "" : group.GetName()));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_CRULEGETALERTLIST, p -> {
			vecAlerts.removeIf(alert -> store.Get((Integer) alert.get(Handler.DB_PARAM_OBJECTID)) == null);
			return Values(new Vector(vecAlerts));
		});
		map.put(Handler.DB_ACTNAME_CRULEREMOVEALERT, p -> {
			vecAlerts.removeIf(alert -> Ids(p.get(Handler.DB_PARAM_ASSIGNID)).contains(alert.get(Handler.DB_PARAM_ASSIGNID)));
			return ManagementServer.Ok();
		});
	}

	//-----------------------------------------------------------------------
	// Applications (16)
	//-----------------------------------------------------------------------

	private void RegisterApplications()
	{
		// A managed application, as the console adds one by hand (ApplicationAddUserDefinedPopup)
		store.DeclareType(Handler.OBJECTTYPE_MANAGEDAPPLICATION, false, new Object[] { "_DB_ATTR_APPLICATION_TYPE_", "_DB_USERDEFINED_", APPLICATION_VERSION, "",
			"_DB_ATTR_APPLICATION_FILENAME_", "", "_DB_ATTR_APPLICATION_FILECHKSUM_", "", "_DB_ATTR_APPLICATION_FILESIZE_", 0, "_DB_ATTR_APPLICATION_INSTALLEDCOUNT_", 0,
			Handler.DB_ATTRNAME_GENERAL_NOTES, "", Handler.DB_ATTRNAME_GENERAL_SMALLICON, "application/apps.png" }, ObjectStore.NAME_ATTRIBUTE, Attribute(APPLICATION_VERSION, Handler.ATTRTYPE_STRING, 2, true),
			Attribute("_DB_ATTR_APPLICATION_FILENAME_", Handler.ATTRTYPE_STRING, 3, true), Attribute("_DB_ATTR_APPLICATION_FILECHKSUM_", Handler.ATTRTYPE_STRING, 4, false),
			Attribute("_DB_ATTR_APPLICATION_FILESIZE_", Handler.ATTRTYPE_INTEGER, 5, false), Notes());
		// An application list: what it does with its applications, and where they come from
		store.DeclareEnum("EnumAppListTypes", Handler.OBJECTTYPE_MONITOREDAPPLICATION, Handler.OBJECTTYPE_MONITOREDAPPLICATION,
			Handler.OBJECTTYPE_PROHIBITEDAPPLICATION, Handler.OBJECTTYPE_PROHIBITEDAPPLICATION, Handler.OBJECTTYPE_PROTECTEDAPPLICATION, Handler.OBJECTTYPE_PROTECTEDAPPLICATION);
		store.DeclareEnum("EnumAppListSources", Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.OBJECTTYPE_MANAGEDAPPLICATION,
			Handler.OBJECTTYPE_SOFTWARECATALOG, Handler.OBJECTTYPE_SOFTWARECATALOG);
		store.DeclareType(Handler.OBJECTTYPE_APPLICATIONLISTS, false, new Object[] { Handler.DB_ATTRNAME_GENERAL_TYPE, Handler.OBJECTTYPE_MONITOREDAPPLICATION,
			"_DB_ATTR_SOURCE_", Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.DB_ATTRNAME_GENERAL_NOTES, "", Handler.DB_ATTRNAME_GENERAL_SMALLICON, "application/applists.png" },
			ObjectStore.NAME_ATTRIBUTE,
			String.join("\u00ac", Handler.DB_ATTRNAME_GENERAL_TYPE, "-", Handler.ATTRTYPE_ENUM, "EnumAppListTypes", "-", "true", "2", "true", "true", "-", "-"),
			String.join("\u00ac", "_DB_ATTR_SOURCE_", "-", Handler.ATTRTYPE_ENUM, "EnumAppListSources", "-", "true", "3", "false", "true", "-", "-"), Notes());
		store.DeclareEnum(Handler.DB_PARAM_ENUM_LICENSETYPE, "Per device", "Per device", "Per user", "Per user", "Site", "Site");
		store.DeclareEnum("EnumEvaluationTypes", Handler.OBJECTTYPE_APPLICATION, Handler.OBJECTTYPE_APPLICATION, Handler.OBJECTTYPE_QUERY, Handler.OBJECTTYPE_QUERY);
		store.DeclareType(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, false, new Object[] { "_DB_ATTR_EVALUATIONTYPE_", Handler.OBJECTTYPE_APPLICATION,
			Handler.DB_ATTRNAME_GENERAL_NOTES, "", Handler.DB_ATTRNAME_GENERAL_SMALLICON, "application/licensedapp.png" }, ObjectStore.NAME_ATTRIBUTE,
			String.join("\u00ac", "_DB_ATTR_EVALUATIONTYPE_", "-", Handler.ATTRTYPE_ENUM, "EnumEvaluationTypes", "-", "false", "2", "true", "true", "-", "-"), Notes());

		// Managed applications and the lists that hold them
		map.put("V64DbApplicationGetListOfApplications", p -> {
			Vector vecRows = new Vector();
			for (ObjectStore.StoredObject application : Objects(Handler.OBJECTTYPE_MANAGEDAPPLICATION))
			{
				Hashtable row = new Hashtable(application.hashAttrs);
				row.putAll(Table(Handler.DB_PARAM_OBJECTID, application.iId, Handler.DB_PARAM_OBJECTSMALLICON, Text(application.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON)),
					"_DB_ATTR_SOFTHASFILE_", Text(application.hashAttrs.get("_DB_ATTR_APPLICATION_FILENAME_")).isEmpty() ? 0 : 1));
				vecRows.add(row);
			}
			return Page(vecRows, p);
		});
		map.put("V64DbApplicationCountApplicationList", p -> ManagementServer.Ok(Handler.DB_PARAM_RESULT, Objects(Handler.OBJECTTYPE_APPLICATIONLISTS).size()));
		map.put("V64DbApplicationGetApplicationList", p -> {
			Vector vecRows = new Vector();
			for (ObjectStore.StoredObject list : Objects(Handler.OBJECTTYPE_APPLICATIONLISTS))
			{
				boolean fHolds = !Handler.OBJECTTYPE_APPLICATION.equals(p.get(Handler.DB_PARAM_PARENTTYPE));
				for (Link link : Links(Handler.DB_RELATION_APPLISTSAPPLICATION))
					fHolds |= link.iParent == list.iId && Ids(p.get(Handler.DB_PARAM_PARENTID)).contains(link.iChild);
				if (fHolds && (p.get(Handler.DB_PARAM_OBJECTTYPE) == null || p.get(Handler.DB_PARAM_OBJECTTYPE).equals(list.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_TYPE))))
					vecRows.add(Table(Handler.DB_ATTRNAME_GENERAL_NAME, list.GetName(), Handler.DB_PARAM_OBJECTID, list.iId,
						Handler.DB_PARAM_OBJECTSMALLICON, Text(list.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON))));
			}
			return Page(vecRows, p);
		});
		map.put("V64DbApplicationGetAppListsType", p -> {
			Hashtable list = store.Get(Int(p.get("ApplicationListsID"))).hashAttrs;
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_TYPE, list.get(Handler.DB_ATTRNAME_GENERAL_TYPE));
			result.put("Source", list.get("_DB_ATTR_SOURCE_"));
			return result;
		});
		// A list's applications, each with what a protected list keeps of it
		map.put("V64DbApplicationGetAppListsApplications", p -> {
			Vector vecRows = new Vector();
			for (Object linked : Rows(Linked(Table(Handler.DB_PARAM_OBJECTID, p.get(Handler.DB_PARAM_OBJECTID), Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLISTSAPPLICATION))))
			{
				Hashtable row = new Hashtable(store.Get((Integer) ((Hashtable) linked).get(Handler.DB_PARAM_OBJECTID)).hashAttrs);
				row.putAll((Hashtable) linked);
				row.putIfAbsent(Handler.DB_PARAM_LOCALBACKUP, 0);
				row.putIfAbsent(Handler.DB_PARAM_RECURSIVE, 0);
				row.putIfAbsent(Handler.DB_PARAM_FILETYPEFILTER, "");
				row.putIfAbsent(Handler.DB_PARAM_EXCLUDETYPEFILTER, "");
				vecRows.add(row);
			}
			return Page(vecRows, p);
		});
		map.put("V64DbApplicationGetAppListsAppProperties", p -> {
			Integer iAssignId = (Integer) ((Vector) p.get(Handler.DB_PARAM_ASSIGNID)).get(0);
			Hashtable link = store.Get(iAssignId).hashAttrs;
			Hashtable result = ManagementServer.Ok();
			for (Link kept : Links(Handler.DB_RELATION_APPLISTSAPPLICATION))
				if (kept.iAssignId == iAssignId)
					result.put(Handler.DB_PARAM_APPLICATIONNAME, store.Get(kept.iChild).GetName());
			result.putAll(Table(Handler.DB_PARAM_LOCALBACKUP, Int(link.get(Handler.DB_PARAM_LOCALBACKUP)) == 1, Handler.DB_PARAM_RECURSIVE, Int(link.get(Handler.DB_PARAM_RECURSIVE)) == 1,
				Handler.DB_PARAM_FILETYPEFILTER, Text(link.get(Handler.DB_PARAM_FILETYPEFILTER)), Handler.DB_PARAM_EXCLUDETYPEFILTER, Text(link.get(Handler.DB_PARAM_EXCLUDETYPEFILTER))));
			return result;
		});
		map.put("V64DbApplicationSetAppListsAppProperties", p -> {
			for (Integer iAssignId : Ids(p.get(Handler.DB_PARAM_ASSIGNID)))
				if (store.Get(iAssignId) != null)
					store.Get(iAssignId).hashAttrs.putAll(Table(Handler.DB_PARAM_LOCALBACKUP, Boolean.TRUE.equals(p.get(Handler.DB_PARAM_LOCALBACKUP)) ? 1 : 0,
						Handler.DB_PARAM_RECURSIVE, Boolean.TRUE.equals(p.get(Handler.DB_PARAM_RECURSIVE)) ? 1 : 0,
						Handler.DB_PARAM_FILETYPEFILTER, p.get(Handler.DB_PARAM_FILETYPEFILTER), Handler.DB_PARAM_EXCLUDETYPEFILTER, p.get(Handler.DB_PARAM_EXCLUDETYPEFILTER)));
			return ManagementServer.Ok();
		});

		// Whether lists (or schedule templates) are assigned to devices, groups or users
		map.put(Handler.DB_ACTNAME_SCHEDULETEMPLATE_ISTEMPLATEASSIGNED, p -> {
			boolean fAssigned = false;
			for (String strRelation : new String[] { Handler.DB_RELATION_APPLICATIONDEVICES, Handler.DB_RELATION_APPLICATIONGROUPS,
				Handler.DB_RELATION_APPLICATIONUSER, Handler.DB_RELATION_APPLICATIONUSERGROUP })
				for (Link link : Links(strRelation))
					fAssigned |= Ids(p.get(Handler.DB_PARAM_OBJECTID)).contains(link.iParent);
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, List(fAssigned));
		});

		// Licensed applications: their licences, attachments, settings and result, none evaluated here
		map.put("V64DbGetLicensedApplications", p -> {
			Vector vecRows = new Vector();
			for (ObjectStore.StoredObject application : Objects(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
				vecRows.add(Table(Handler.DB_PARAM_OBJECTNAME, application.GetName(), Handler.DB_PARAM_OBJECTID, application.iId,
					Handler.DB_PARAM_OBJECTSMALLICON, Text(application.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON))));
			return Page(vecRows, p);
		});
		map.put("V64DbGetLicensedApplicationCategories", p -> ManagementServer.Ok(Handler.DB_PARAM_CATEGORY, List("Office", "Development", "Utilities")));
		map.put("V64DbLicensedApplicationsGetLicenses", p -> Page(Licenses(p.get("LicensedApplicationsID")), p));
		map.put("V64DbLicensedApplicationsAddLicense", p -> {
			Hashtable license = null;
			for (Hashtable kept : Licenses(p.get("LicensedApplicationsID")))
				if (kept.get(Handler.DB_PARAM_OBJECTID).equals(p.get(Handler.DB_PARAM_OBJECTID)))
					license = kept;
			if (license == null)
				Licenses(p.get("LicensedApplicationsID")).add(license = Table(Handler.DB_PARAM_ASSIGNID, 0, Handler.DB_PARAM_OBJECTSMALLICON, ""));
			Object id = license.getOrDefault(Handler.DB_PARAM_OBJECTID, iNextValueId++);
			license.putAll(p);
			license.put(Handler.DB_PARAM_OBJECTID, id);
			license.remove("ConsoleUser");
			license.remove(Handler.DB_PARAM_NEWVALUE);
			license.put("LicenseType", p.get(Handler.DB_PARAM_TYPE));
			// Dates come as seconds and are shown as stored dates.
			for (String strDate : new String[] { "PurchaseDate", "ExpirationDate", "DateReceived", "ServiceStartDate" })
				license.put(strDate, Int(p.get(strDate)) <= 0 ? "" : new SimpleDateFormat("yyyy/MM/dd").format(new Date(Int(p.get(strDate)) * 1000L)));
			return ManagementServer.Ok();
		});
		map.put("V64DbLicensedApplicationsRemoveLicense", p -> {
			for (Vector<Hashtable> vecLicenses : mapLicenses.values())
				vecLicenses.removeIf(license -> Ids(p.get(Handler.DB_PARAM_OBJECTID)).contains(license.get(Handler.DB_PARAM_OBJECTID)));
			return ManagementServer.Ok();
		});
		map.put("V64DbGetLicensedAppsLicenseVendors", p -> {
			Vector vecVendors = new Vector();
			for (Vector<Hashtable> vecLicenses : mapLicenses.values())
				for (Hashtable license : vecLicenses)
					if (!vecVendors.contains(license.get(Handler.DB_PARAM_VENDOR)))
						vecVendors.add(license.get(Handler.DB_PARAM_VENDOR));
			return ManagementServer.Ok(Handler.DB_PARAM_VENDOR, vecVendors);
		});
		map.put("V64DbGetLicensedApplicationResults", p -> {
			int iQuantity = 0;
			for (Hashtable license : Licenses(p.get("LicensedApplicationsID")))
				iQuantity += Int(license.get("Quantity"));
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_LASTEVALUATION, "");
			result.putAll(Table("_DB_ATTR_EVALUATIONTYPE_", store.Get(Int(p.get("LicensedApplicationsID"))).hashAttrs.get("_DB_ATTR_EVALUATIONTYPE_"),
				"_DB_ATTR_APPLICATIONSTATUS_", "_STATUS_NOTEVALUATED_", Handler.STATUS_AUTHORIZED, 0, Handler.STATUS_UNAUTHORIZED, 0, Handler.DB_PARAM_INSTALLEDCOUNT, 0, "Quantity", iQuantity));
			return result;
		});
		map.put("V64DbIsEvaluationNeeded", p -> ManagementServer.Ok(Handler.DB_PARAM_DEVICE, 0));
		map.put("V64DbGetAttachments", p -> Values(new Vector(Attachments(p.get(Handler.DB_PARAM_OBJECTID)))));
		map.put("V64DbAddAttachment", p -> {
			Attachments(p.get(Handler.DB_PARAM_OBJECTID)).add(Table("FileName", p.get("FileName"), Handler.DB_PARAM_FILESIZE, Int(p.get(Handler.DB_PARAM_FILESIZE)),
				"Comments", Text(p.get("Comments")), Handler.DB_PARAM_OBJECTID, iNextValueId++, Handler.DB_PARAM_PATH, Text(p.get("FileName"))));
			return ManagementServer.Ok();
		});
		map.put("V64DbRemoveAttachment", p -> {
			Attachments(p.get(Handler.DB_PARAM_OBJECTID)).removeIf(attachment -> attachment.get(Handler.DB_PARAM_OBJECTID).equals(p.get(Handler.DB_PARAM_ATTACHMENTID)));
			return ManagementServer.Ok();
		});
		map.put("V64DbLicensedApplicationsGetConfiguration", p -> {
			Hashtable result = ManagementServer.Ok();
			result.putAll(Settings("LicensedApplications", 0, "ExpirationDateLimit", 30, "InstallationMinimumPercent", 90, "ExceedingLicensePercent", 10, Handler.DB_PARAM_SCHEDULEID, 0));
			return result;
		});
		map.put("V64DbLicensedApplicationsSetConfiguration", p -> {
			for (String strKey : new String[] { "ExpirationDateLimit", "InstallationMinimumPercent", "ExceedingLicensePercent", Handler.DB_PARAM_SCHEDULEID })
				if (p.containsKey(strKey))
					Settings("LicensedApplications", 0).put(strKey, p.get(strKey));
			return ManagementServer.Ok();
		});
	}

	//-----------------------------------------------------------------------
	// Monitored objects, events and alerts (17)
	//-----------------------------------------------------------------------

	private void RegisterMonitoring()
	{
		Vector vecTypes = new Vector();
		for (String[] type : MONITORED_TYPES)
			vecTypes.add(Table(Handler.DB_PARAM_NAME, type[0]));
		// The type is the second attribute: its popup finds the type box by display order.
		store.DeclareType(Handler.OBJECTTYPE_MONITOREDOBJECT, false, new Object[] { Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE, MONITORED_TYPES[0][0],
			Handler.DB_ATTRNAME_GENERAL_NOTES, "" }, ObjectStore.NAME_ATTRIBUTE, Attribute(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE, Handler.ATTRTYPE_STRING, 2, true), Notes());
		map.put(Handler.DB_ACTNAME_MONITOBJLISTTYPES, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecTypes));
		// A monitored object's parameters are those of its type, with the values set for it.
		map.put(Handler.DB_ACTNAME_MONITOBJGETPARAMS, p -> {
			int iId = Int(p.get(Handler.DB_PARAM_OBJECTID));
			Object type = store.Get(iId).hashAttrs.get(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE);
			Vector<Hashtable> vecParameters = mapMonitoredParameters.get(iId);
			if (vecParameters == null || !type.equals(vecParameters.get(0).get("MonitoredType")))
			{
				vecParameters = new Vector<Hashtable>();
				for (String[] kind : MONITORED_TYPES)
					for (int i = 1; kind[0].equals(type) && i < kind.length; i += 3)
						vecParameters.add(Table(Handler.DB_PARAM_NAME, kind[i], Handler.DB_PARAM_OBJECTTYPE, kind[i + 1], Handler.DB_PARAM_VALUE, kind[i + 2],
							Handler.DB_PARAM_ENUMNAME, "", Handler.DB_PARAM_OBJECTID, vecParameters.size() + 1, "MonitoredType", type));
				mapMonitoredParameters.put(iId, vecParameters);
			}
			return Values(new Vector(vecParameters));
		});
		map.put(Handler.DB_ACTNAME_MONITOBJSETPARAMS, p -> {
			for (Object value : (Vector) p.get(Handler.DB_PARAM_VALUES))
				for (Hashtable parameter : mapMonitoredParameters.getOrDefault(Int(p.get(Handler.DB_PARAM_OBJECTID)), new Vector<Hashtable>()))
					if (parameter.get(Handler.DB_PARAM_OBJECTID).equals(((Hashtable) value).get(Handler.DB_PARAM_OBJECTID)))
						parameter.put(Handler.DB_PARAM_VALUE, Text(((Hashtable) value).get(Handler.DB_PARAM_VALUE)));
			return ManagementServer.Ok();
		});

		// Events come from agents and the server's own work: none is kept here, the log is empty.
		map.put(Handler.DB_ACTNAME_EVENTLOGS_GETTYPES, p -> {
			Hashtable result = ManagementServer.Ok(Handler.DB_ATTR_EVENTLOG_TYPENAME, new Vector(java.util.Arrays.asList(EVENT_MODELS)));
			result.put(Handler.DB_PARAM_STATUS, List("_EVENT_STATUS_NEW_", "_EVENT_STATUS_ACKNOWLEDGED_", "_EVENT_STATUS_CLOSED_"));
			return result;
		});
		map.put(Handler.DB_ACTNAME_EVENTLOGS_GETEVENTS, p -> {
			Hashtable result = ManagementServer.Ok("Total", 0);
			Vector vecFields = new Vector();
			for (String strField : new String[] { Handler.DB_PARAM_DEVICENAME, Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE, Handler.DB_ATTRNAME_STATUS,
				Handler.DB_ATTRNAME_TASKDESCRIPTION, Handler.DB_PARAM_EVENTLOGID })
				vecFields.add(Table(Handler.DB_PARAM_NAME, strField));
			result.put(Handler.DB_PARAM_FIELD, vecFields);
			return result;
		});
	}

	//-----------------------------------------------------------------------
	// Task management (18)
	//-----------------------------------------------------------------------

	private void RegisterTasks()
	{
		store.DeclareEnum("EnumTaskTypes", Handler.DB_PARAM_TROUBLESHOOTING, Handler.DB_PARAM_TROUBLESHOOTING, Handler.DB_PARAM_SERVERMAINTENANCE,
			Handler.DB_PARAM_SERVERMAINTENANCE, Handler.DB_PARAM_SYSTEMMONITORING, Handler.DB_PARAM_SYSTEMMONITORING, Handler.DB_PARAM_OTHER, Handler.DB_PARAM_OTHER);
		store.DeclareEnum("EnumTaskStatus", Handler.AGTMOD_TASKMANAGER_PARAM_OPEN, Handler.AGTMOD_TASKMANAGER_PARAM_OPEN, Handler.AGTMOD_TASKMANAGER_PARAM_INPROGRESS,
			Handler.AGTMOD_TASKMANAGER_PARAM_INPROGRESS, Handler.AGTMOD_TASKMANAGER_PARAM_PLANNED, Handler.AGTMOD_TASKMANAGER_PARAM_PLANNED,
			Handler.AGTMOD_TASKMANAGER_PARAM_DEFERRED, Handler.AGTMOD_TASKMANAGER_PARAM_DEFERRED, Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED, Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED);
		store.DeclareEnum("EnumTaskPriorities", Handler.AGTMOD_TASKMANAGER_PARAM_CRITICAL, Handler.AGTMOD_TASKMANAGER_PARAM_CRITICAL, Handler.AGTMOD_TASKMANAGER_PARAM_HIGH,
			Handler.AGTMOD_TASKMANAGER_PARAM_HIGH, Handler.AGTMOD_TASKMANAGER_PARAM_MEDIUM, Handler.AGTMOD_TASKMANAGER_PARAM_MEDIUM, Handler.AGTMOD_TASKMANAGER_PARAM_LOW,
			Handler.AGTMOD_TASKMANAGER_PARAM_LOW);
		store.DeclareEnum(Handler.DB_PARAM_TASKENUMEVOLUTIONSCALE, "_DBSYNTAX_DATEDAY_", "_DBSYNTAX_DATEDAY_", "_DBSYNTAX_DATEWEEK_", "_DBSYNTAX_DATEWEEK_",
			"_DBSYNTAX_DATEMONTH_", "_DBSYNTAX_DATEMONTH_");
		// The type is the second attribute: the task popup finds its box by display order.
		store.DeclareType(Handler.OBJECTTYPE_TASK, false, new Object[] { Handler.DB_ATTRNAME_TASK_TYPE, Handler.DB_PARAM_OTHER,
			Handler.DB_ATTRNAME_TASKSTATUS, Handler.AGTMOD_TASKMANAGER_PARAM_OPEN, Handler.DB_ATTRNAME_PRIORITY, Handler.AGTMOD_TASKMANAGER_PARAM_MEDIUM,
			Handler.DB_ATTRNAME_TASKDESCRIPTION, "", Handler.DB_ATTRNAME_REQUESTEDBY, "", Handler.DB_ATTRNAME_OWNER, "", Handler.DB_ATTRNAME_STARTDATE, "",
			Handler.DB_ATTRNAME_DUEDATE, "", Handler.DB_ATTRNAME_LASTEVALUATIONDATE, "", Handler.DB_ATTRNAME_AUTOUPDATE, false, Handler.DB_ATTRNAME_EVALUATEIFCLOSED, false,
			Handler.DB_ATTRNAME_EVALUATEIFREACHED, false, Handler.DB_ATTRNAME_NUMBEROFITEMS, 0, Handler.DB_ATTRNAME_PERCENTCOMPLETE, 0, Handler.DB_ATTRNAME_PERCENTERROR, 0,
			Handler.DB_ATTRNAME_GENERAL_NOTES, "", Handler.DB_ATTRNAME_GENERAL_CREATEDBY, "", Handler.DB_ATTRNAME_GENERAL_CREATETIME, "",
			Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY, "", Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME, "" }, ObjectStore.NAME_ATTRIBUTE,
			String.join("\u00ac", Handler.DB_ATTRNAME_TASK_TYPE, "-", Handler.ATTRTYPE_ENUM, "EnumTaskTypes", "-", "false", "2", "true", "true", "-", "-"),
			String.join("\u00ac", Handler.DB_ATTRNAME_TASKSTATUS, "-", Handler.ATTRTYPE_ENUM, "EnumTaskStatus", "-", "false", "3", "true", "true", "-", "-"),
			String.join("\u00ac", Handler.DB_ATTRNAME_PRIORITY, "-", Handler.ATTRTYPE_ENUM, "EnumTaskPriorities", "-", "false", "4", "true", "true", "-", "-"),
			Attribute(Handler.DB_ATTRNAME_TASKDESCRIPTION, Handler.ATTRTYPE_TEXT, 5, false), Attribute(Handler.DB_ATTRNAME_REQUESTEDBY, Handler.ATTRTYPE_STRING, 6, false),
			Attribute(Handler.DB_ATTRNAME_STARTDATE, Handler.ATTRTYPE_DATE, 7, true), Attribute(Handler.DB_ATTRNAME_DUEDATE, Handler.ATTRTYPE_DATE, 8, true), Notes());

		// A task's name shows its number ("#01042: subject"); what changes in it is logged, by whom and when.
		Function<Hashtable, Hashtable> setAttributes = map.get(Handler.DB_ACTNAME_OBJECT_SETATTR);
		map.put(Handler.DB_ACTNAME_OBJECT_SETATTR, p -> {
			if (!Handler.OBJECTTYPE_TASK.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) || !(p.get(Handler.DB_PARAM_OBJECTATTRS) instanceof Hashtable))
				return setAttributes.apply(p);
			Hashtable attrs = (Hashtable) p.get(Handler.DB_PARAM_OBJECTATTRS);
			String strNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
			for (Integer iId : Ids(p.get(Handler.DB_PARAM_OBJECTID)))
			{
				ObjectStore.StoredObject task = store.Get(iId);
				if (task == null)
					continue;
				String strName = Text(attrs.getOrDefault(Handler.DB_ATTRNAME_GENERAL_NAME, task.GetName()));
				String strPrefix = "#" + (iId < 10000 ? String.format("%05d", iId) : String.valueOf(iId)) + ": ";
				if (!strName.isEmpty() && !strName.startsWith(strPrefix))
					attrs.put(Handler.DB_ATTRNAME_GENERAL_NAME, strPrefix + strName);
				Vector<Hashtable> vecChanges = new Vector<Hashtable>();
				for (Object field : attrs.keySet())
					if (!String.valueOf(task.hashAttrs.get(field)).equals(String.valueOf(attrs.get(field))))
						vecChanges.add(Table(Handler.DB_PARAM_OBJECTID, iNextValueId++, Handler.DB_PARAM_CHANGEDFIELD, field, Handler.DB_PARAM_CHANGEDBY,
							Text(p.get("ConsoleUser")), Handler.DB_PARAM_CHANGEDDATE, strNow, Handler.DB_PARAM_FROMVALUE, Text(task.hashAttrs.get(field)),
							Handler.DB_PARAM_TOVALUE, Text(attrs.get(field))));
				if (Text(task.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME)).isEmpty())
					attrs.putAll(Table(Handler.DB_ATTRNAME_GENERAL_CREATEDBY, Text(p.get("ConsoleUser")), Handler.DB_ATTRNAME_GENERAL_CREATETIME, strNow));
				attrs.putAll(Table(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY, Text(p.get("ConsoleUser")), Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME, strNow));
				Hashtable one = new Hashtable(p);
				one.put(Handler.DB_PARAM_OBJECTID, iId);
				Hashtable result = setAttributes.apply(one);
				if (Int(result.get("ErrorCode")) != 0)
					return result;
				mapTaskChanges.computeIfAbsent(iId, k -> new Vector<Hashtable>()).addAll(vecChanges);
			}
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_TASKGETLISTDEFAULTFILTERS, p -> {
			Vector vecOwners = new Vector();
			for (ObjectStore.StoredObject task : Objects(Handler.OBJECTTYPE_TASK))
				if (!vecOwners.contains(task.hashAttrs.get(Handler.DB_ATTRNAME_OWNER)))
					vecOwners.add(task.hashAttrs.get(Handler.DB_ATTRNAME_OWNER));
			Hashtable result = ManagementServer.Ok(Handler.DB_ATTRNAME_OWNER, vecOwners);
			result.putAll(Table(Handler.DB_ATTRNAME_TASK_TYPE, List(Handler.DB_PARAM_TROUBLESHOOTING, Handler.DB_PARAM_SERVERMAINTENANCE, Handler.DB_PARAM_SYSTEMMONITORING,
				Handler.DB_PARAM_OTHER), Handler.DB_ATTRNAME_TASKSTATUS, List(Handler.AGTMOD_TASKMANAGER_PARAM_OPEN, Handler.AGTMOD_TASKMANAGER_PARAM_INPROGRESS,
				Handler.AGTMOD_TASKMANAGER_PARAM_PLANNED, Handler.AGTMOD_TASKMANAGER_PARAM_DEFERRED, Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED),
				Handler.DB_ATTRNAME_PRIORITY, List(Handler.AGTMOD_TASKMANAGER_PARAM_CRITICAL, Handler.AGTMOD_TASKMANAGER_PARAM_HIGH, Handler.AGTMOD_TASKMANAGER_PARAM_MEDIUM,
				Handler.AGTMOD_TASKMANAGER_PARAM_LOW)));
			return result;
		});
		// The tasks a filter keeps: the name holds the text asked, the other fields match (empty: any)
		map.put(Handler.DB_ACTNAME_TASKGETLIST, p -> {
			Vector vecRows = new Vector();
			for (ObjectStore.StoredObject task : Objects(Handler.OBJECTTYPE_TASK))
			{
				boolean fKept = task.GetName().toLowerCase().contains(Text(p.get(Handler.DB_ATTRNAME_TASK_NAME)).toLowerCase());
				for (String strField : new String[] { Handler.DB_ATTRNAME_TASK_TYPE, Handler.DB_ATTRNAME_TASKSTATUS, Handler.DB_ATTRNAME_PRIORITY, Handler.DB_ATTRNAME_OWNER })
				{
					String strAsked = Text(p.get(strField)).equals("None") ? "" : Text(p.get(strField));
					if (strField.equals(Handler.DB_ATTRNAME_TASKSTATUS) && strAsked.equals(Handler.AGTMOD_TASKMANAGER_PARAM_NOTCLOSED))
						fKept &= !Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED.equals(task.hashAttrs.get(strField));
					else if (p.get(strField) != null && !Text(p.get(strField)).isEmpty())
						fKept &= strAsked.equals(Text(task.hashAttrs.get(strField)));
				}
				if (fKept)
				{
					Hashtable row = new Hashtable(task.hashAttrs);
					row.put(Handler.DB_PARAM_OBJECTID, task.iId);
					vecRows.add(row);
				}
			}
			return Page(vecRows, p);
		});
		map.put(Handler.DB_ACTNAME_GETTASKDEFAULTFILTERS, p -> {
			Vector vecFields = new Vector(), vecBy = new Vector();
			for (Hashtable change : mapTaskChanges.getOrDefault(Int(p.get(Handler.DB_PARAM_TASKID)), new Vector<Hashtable>()))
			{
				if (!vecFields.contains(change.get(Handler.DB_PARAM_CHANGEDFIELD)))
					vecFields.add(change.get(Handler.DB_PARAM_CHANGEDFIELD));
				if (!vecBy.contains(change.get(Handler.DB_PARAM_CHANGEDBY)))
					vecBy.add(change.get(Handler.DB_PARAM_CHANGEDBY));
			}
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_CHANGEDFIELD, vecFields);
			result.put(Handler.DB_PARAM_CHANGEDBY, vecBy);
			return result;
		});
		map.put(Handler.DB_ACTNAME_GETTASKCHANGELOG, p -> {
			Vector vecRows = new Vector();
			for (Hashtable change : mapTaskChanges.getOrDefault(Int(p.get(Handler.DB_PARAM_TASKID)), new Vector<Hashtable>()))
				if ((Text(p.get(Handler.DB_PARAM_CHANGEDFIELD)).isEmpty() || p.get(Handler.DB_PARAM_CHANGEDFIELD).equals(change.get(Handler.DB_PARAM_CHANGEDFIELD)))
					&& (Text(p.get(Handler.DB_PARAM_CHANGEDBY)).isEmpty() || p.get(Handler.DB_PARAM_CHANGEDBY).equals(change.get(Handler.DB_PARAM_CHANGEDBY))))
					vecRows.add(change);
			return Page(vecRows, p);
		});
		// The evolution of a task's counts, from the changes logged, one value per day, week
		// (year/week) or month (year/month) as the scale asks; a period's changes in the order the
		// console reads them (items, complete, error), each field's newest first (the console keeps
		// the first it reads), the periods in order.
		map.put(Handler.DB_ACTNAME_GETTASKEVOLUTIONDATA, p -> {
			Vector vecFields = new Vector(), vecDates = new Vector(), vecValues = new Vector(), vecAllDates = new Vector();
			Vector<Hashtable> vecChanges = new Vector<Hashtable>(mapTaskChanges.getOrDefault(Int(p.get(Handler.DB_PARAM_OBJECTID)), new Vector<Hashtable>()));
			java.util.Collections.reverse(vecChanges);
			for (String strField : TASK_COUNTS)
				for (Hashtable change : vecChanges)
					if (strField.equals(change.get(Handler.DB_PARAM_CHANGEDFIELD)))
					{
						String strDay = ((String) change.get(Handler.DB_PARAM_CHANGEDDATE)).substring(0, 10);
						if ("_DBSYNTAX_DATEMONTH_".equals(p.get(Handler.DB_PARAM_SCALE)))
							strDay = strDay.substring(0, 7);
						else if ("_DBSYNTAX_DATEWEEK_".equals(p.get(Handler.DB_PARAM_SCALE)))
						{
							java.time.LocalDate day = java.time.LocalDate.parse(strDay, java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd"));
							strDay = String.format("%d/%02d", day.get(java.time.temporal.IsoFields.WEEK_BASED_YEAR), day.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR));
						}
						vecFields.add(change.get(Handler.DB_PARAM_CHANGEDFIELD));
						vecDates.add(strDay);
						vecValues.add(Integer.valueOf((String) change.get(Handler.DB_PARAM_TOVALUE)));
						if (!vecAllDates.contains(strDay))
							vecAllDates.add(strDay);
					}
			java.util.Collections.sort(vecAllDates);
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_EVOLUTIONDATA, List(vecFields.isEmpty() ? new Hashtable()
				: Table(Handler.DB_PARAM_CHANGEDFIELD, vecFields, Handler.DB_PARAM_VALUE, vecDates, Handler.DB_PARAM_TOVALUE, vecValues)));
			result.put(Handler.DB_PARAM_DATE, List(Table(Handler.DB_PARAM_VALUE, vecAllDates)));
			return result;
		});
		// Who a task's changes are mailed to, and how
		map.put(Handler.DB_ACTNAME_GETTASKNOTIFICATIONS, p -> {
			Hashtable settings = Settings("TaskNotifications", p.get(Handler.DB_PARAM_TASKID), Handler.DB_PARAM_NOTIFICATIONTYPE, "_NOTIFY_STATUSCHANGES_",
				Handler.DB_PARAM_NOTIFICATIONLANGUAGE, "English", Handler.DB_PARAM_NOTIFICATIONMESSAGE, "", Handler.DB_PARAM_DELETENOTIFICATION, 0,
				Handler.DB_PARAM_TASKCREATOR, 0, Handler.DB_PARAM_TASKOWNER, 0, Handler.DB_PARAM_TASKOTHER, 0, Handler.DB_PARAM_VALUES, new Vector());
			Hashtable result = ManagementServer.Ok();
			for (Object key : settings.keySet())
				result.put(key, settings.get(key) instanceof Integer ? (Object) (Int(settings.get(key)) == 1) : settings.get(key));
			if (((Vector) settings.get(Handler.DB_PARAM_VALUES)).isEmpty())
				result.remove(Handler.DB_PARAM_VALUES);
			return result;
		});
		map.put(Handler.DB_ACTNAME_SETTASKNOTIFICATIONS, p -> {
			Hashtable settings = Settings("TaskNotifications", p.get(Handler.DB_PARAM_TASKID));
			for (String strKey : new String[] { Handler.DB_PARAM_NOTIFICATIONTYPE, Handler.DB_PARAM_NOTIFICATIONLANGUAGE, Handler.DB_PARAM_NOTIFICATIONMESSAGE,
				Handler.DB_PARAM_DELETENOTIFICATION, Handler.DB_PARAM_TASKCREATOR, Handler.DB_PARAM_TASKOWNER, Handler.DB_PARAM_TASKOTHER })
				settings.put(strKey, p.get(strKey));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_SAVETASKNOTIFICATIONUSERS, p -> {
			Settings("TaskNotifications", p.get(Handler.DB_PARAM_TASKID)).put(Handler.DB_PARAM_VALUES, p.get(Handler.DB_PARAM_VALUES));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_TASKEVALUATION, p -> ManagementServer.Ok());
		map.put(Handler.DB_ACTNAME_GETTASKWARNINGMESSAGE, p -> ManagementServer.Ok());
		map.put(Handler.DB_ACTNAME_TASKGETCONFIGURATION, p -> {
			Hashtable result = ManagementServer.Ok();
			result.putAll(Settings("Tasks", 0, Handler.DB_PARAM_EVALUATIONGAP, 24, Handler.DB_PARAM_ADMINLOGIN, "", Handler.DB_PARAM_ISGROUP, 0));
			return result;
		});
		map.put(Handler.DB_ACTNAME_TASKSETCONFIGURATION, p -> {
			for (String strKey : new String[] { Handler.DB_PARAM_EVALUATIONGAP, Handler.DB_PARAM_ADMINLOGIN, Handler.DB_PARAM_ISGROUP })
				if (p.containsKey(strKey))
					Settings("Tasks", 0).put(strKey, p.get(strKey));
			return ManagementServer.Ok();
		});
	}

	private Vector<Hashtable> Licenses(Object applicationId)
	{
		return mapLicenses.computeIfAbsent(Int(applicationId), k -> new Vector<Hashtable>());
	}

	private Vector<Hashtable> Attachments(Object applicationId)
	{
		return mapAttachments.computeIfAbsent(Int(applicationId), k -> new Vector<Hashtable>());
	}

	private Vector<Hashtable> CriteriaGroups(Object ruleId)
	{
		return mapCriteriaGroups.computeIfAbsent(Int(ruleId), k -> new Vector<Hashtable>());
	}

	private Hashtable CriteriaGroup(Object groupId)
	{
		for (Vector<Hashtable> vecGroups : mapCriteriaGroups.values())
			for (Hashtable group : vecGroups)
				if (group.get(Handler.DB_PARAM_GROUPID).equals(groupId))
					return group;
		return Table(Handler.DB_PARAM_VALUES, new Vector());
	}

	/** The criteria given as parallel lists (attribute ids, operators, values ...) join the group. */
	private void AddCriteria(Hashtable group, Hashtable p)
	{
		Vector vecAttributeIds = (Vector) p.get(Handler.DB_PARAM_ATTRID);
		for (int i = 0; vecAttributeIds != null && i < vecAttributeIds.size(); i++)
		{
			String[] attribute = vecQueryAttributes.get((Integer) vecAttributeIds.get(i) - 1);
			((Vector) group.get(Handler.DB_PARAM_VALUES)).add(Table(Handler.DB_PARAM_ATTRNAME, attribute[1], Handler.DB_PARAM_ATTRID, vecAttributeIds.get(i),
				Handler.DB_PARAM_ATTRTYPE, attribute[2], Handler.DB_PARAM_ATTRNEEDTRANSLATION, attribute[3].equals("1"),
				Handler.DB_PARAM_QUERYOPERATOR, ((Vector) p.get(Handler.DB_PARAM_QUERYOPERATORNAME)).get(i), Handler.DB_PARAM_OPERATORDATE, ((Vector) p.get(Handler.DB_PARAM_OPERATORDATE)).get(i),
				Handler.DB_PARAM_VALUE, ((Vector) p.get(Handler.DB_PARAM_VALUE)).get(i), Handler.DB_PARAM_ASSIGNID, ((Vector) p.get(Handler.DB_PARAM_ASSIGNID)).get(i),
				Handler.DB_PARAM_REVERSED, ((Vector) p.get(Handler.DB_PARAM_REVERSED)).get(i), Handler.DB_PARAM_CRITERIONID, iNextValueId++));
		}
	}

	private int AttributeId(String strType, Hashtable row)
	{
		String[] attribute = { strType, (String) row.get(Handler.DB_PARAM_QUERYATTRNAME), (String) row.get(Handler.DB_PARAM_QUERYATTRTYPE), String.valueOf(row.get(Handler.DB_PARAM_ATTRNEEDTRANSLATION)) };
		for (int i = 0; i < vecQueryAttributes.size(); i++)
			if (vecQueryAttributes.get(i)[0].equals(strType) && vecQueryAttributes.get(i)[1].equals(attribute[1]))
				return i + 1;
		vecQueryAttributes.add(attribute);
		return vecQueryAttributes.size();
	}

	/** Null when the relation is well formed and names only groups the rule has; else what is wrong. */
	private static String CheckRelation(String strRelation, int iGroups)
	{
		int iDepth = 0;
		boolean fOperand = true;
		for (String strToken : strRelation.toUpperCase().replace("(", " ( ").replace(")", " ) ").trim().split("\\s+"))
		{
			if (strToken.isEmpty())
				return "The relation is empty";
			if (strToken.equals("("))
				iDepth++;
			else if (strToken.equals(")") && --iDepth < 0)
				return "Unbalanced parentheses";
			else if (strToken.equals("NOT") && !fOperand)
				return "NOT after a group";
			else if (strToken.equals("AND") || strToken.equals("OR"))
			{
				if (fOperand)
					return strToken + " without a group before it";
				fOperand = true;
			}
			else if (!strToken.equals(")") && !strToken.equals("NOT"))
			{
				if (!strToken.matches("\\d+") || Integer.parseInt(strToken) < 1 || Integer.parseInt(strToken) > iGroups)
					return "No criteria group " + strToken;
				if (!fOperand)
					return "Group " + strToken + " without AND or OR before it";
				fOperand = false;
			}
		}
		return iDepth != 0 ? "Unbalanced parentheses" : fOperand ? "The relation ends without a group" : null;
	}

	/** A rule's result on its devices, or on a group's devices: none is evaluated here. */
	private Hashtable Summary(int iRule, int iGroup)
	{
		int iTotal = 0;
		if (iGroup != 0)
			iTotal = Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, iGroup, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN))).size();
		else
			for (Link link : Links(Handler.DB_RELATION_CRULEDEVICE))
				if (link.iParent == iRule)
					iTotal++;
		ObjectStore.StoredObject rule = store.Get(iRule);
		return Table("Total", iTotal, Handler.DB_PARAM_NOTEVALUATED, iTotal, Handler.DB_PARAM_LASTEVALUATION, "",
			Handler.DB_PARAM_STATUS, rule != null && Int(rule.hashAttrs.get(Handler.DB_ATTRNAME_STATUS)) == 1 ? "_CONST_ACTIVE_" : Handler.STATUS_INACTIVE);
	}

	private boolean IsTopNode(ObjectStore.StoredObject object)
	{
		Hashtable topNodes = (Hashtable) Rows(map.get(Handler.DB_ACTNAME_OBJECT_GETROOTNODES).apply(new Hashtable())).get(0);
		return topNodes.get(object.strType) instanceof Hashtable && ((Hashtable) topNodes.get(object.strType)).get(Handler.DB_PARAM_OBJECTID).equals(object.iId);
	}

	/** The values of one parameter of one scan configuration, made on first asking, all on. */
	private Vector<Hashtable> ConfigValues(Hashtable p)
	{
		String strParam = (String) p.get(Handler.DB_PARAM_ATTRNAME);
		Hashtable settings = Settings("ConfigValues", p.get(Handler.DB_PARAM_OBJECTID));
		if (!settings.containsKey(strParam))
		{
			Vector vecValues = new Vector();
			for (String[] values : CONFIG_VALUES)
				for (int i = 1; values[0].equals(strParam) && i < values.length; i += 2)
					vecValues.add(Table(Handler.DB_PARAM_ENUMVALUE, values[i], Handler.DB_PARAM_DESCRIPTION, values[i + 1], Handler.DB_PARAM_ASSIGNID, iNextValueId++,
						Handler.DB_PARAM_ASSIGNMENTISACTIVATE, 1, Handler.DB_PARAM_ASSIGNMENTISAUTH, 0, Handler.DB_PARAM_ADMINLOGIN, ""));
			settings.put(strParam, vecValues);
		}
		return (Vector<Hashtable>) settings.get(strParam);
	}

	private Vector<Hashtable> TargetList(Hashtable p)
	{
		return mapTargetLists.computeIfAbsent(Int(p.get(Handler.DB_PARAM_OBJECTID)), k -> new Vector<Hashtable>());
	}

	//-----------------------------------------------------------------------
	// Links
	//-----------------------------------------------------------------------

	private static String Relation(Hashtable p)
	{
		String strRelation = String.valueOf(p.get(Handler.DB_PARAM_RELNAME));
		// A scanner's children are the scan jobs assigned to it; an application's licensed
		// applications are those that hold it.
		return strRelation.equals(Handler.DB_RELATION_SCANJOBCHILDREN) ? Handler.DB_RELATION_SCANJOBSCANNER
			: strRelation.equals(Handler.DB_RELATION_APPLICATIONLICENSEDAPPS) ? Handler.DB_RELATION_LICENSEDAPPSAPPLICATION : strRelation;
	}

	private static String AssignType(String strRelation)
	{
		for (String[] relation : RELATIONS)
			if (relation[0].equals(strRelation))
				return relation[1];
		return null;
	}

	/** The store makes the relation; a kept one also gets its assignment object, under the relation's id. */
	private Hashtable CreateLink(Function<Hashtable, Hashtable> create, Hashtable p)
	{
		Hashtable result = create.apply(p);
		String strType = AssignType(String.valueOf(p.get(Handler.DB_PARAM_RELNAME)));
		Vector vecAssignIds = (Vector) result.get(Handler.DB_PARAM_ASSIGNID);
		Vector<Integer> vecChildren = Ids(p.get(Handler.DB_PARAM_CHILDID));
		for (int i = 0; strType != null && i < vecChildren.size(); i++)
		{
			Link link = new Link();
			link.iAssignId = Integer.parseInt(vecAssignIds.get(i).toString());
			link.iParent = Int(p.get(Handler.DB_PARAM_PARENTID));
			link.strRelation = (String) p.get(Handler.DB_PARAM_RELNAME);
			link.iChild = vecChildren.get(i);
			if (store.Get(link.iAssignId) != null)
				continue;
			vecLinks.add(link);
			if (link.strRelation.equals(Handler.DB_RELATION_SCANJOBSCANNER))
				store.Get(link.iParent).hashAttrs.putAll(Table(Handler.DB_PARAM_DEVICEID, link.iChild, Handler.DB_PARAM_GLOBALLYUNIQUEID, "{" + link.iParent + "}"));
			ObjectStore.StoredObject schedule = store.Add(Handler.OBJECTTYPE_SCHEDULERENTRY, "Schedule_" + link.iAssignId);
			ObjectStore.ScheduleDefaults().forEach(schedule.hashAttrs::putIfAbsent);
			String strNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
			store.Add(link.iAssignId, strType, "").hashAttrs.putAll(Table(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING, Handler.DB_PARAM_LICENSEEXCEEDED, 0,
				Handler.DB_PARAM_ASSIGNTIME, strNow, Handler.DB_PARAM_LASTSTATUSUPDATE, strNow, Handler.DB_PARAM_SCHEDULEID, schedule.iId,
				Handler.DB_PARAM_GLOBALLYUNIQUEID, "{" + link.iAssignId + "}", Handler.DB_PARAM_CHECKSUM, "", Handler.DB_PARAM_LASTEVALUATION, "",
				Handler.DB_PARAM_SCORE, 0, Handler.DB_PARAM_GROUPID, 0, Handler.DB_PARAM_GROUPNAME, "", Handler.DB_ATTRNAME_GENERAL_CREATETIME, strNow,
				Handler.DB_PARAM_SPECIALCASE, 0, "Installed", 0, "GlobalStatus", "_STATUS_NOTEVALUATED_", "ApplicationUsage", "",
				Handler.DB_PARAM_SCHEDULESTATUS, "", Handler.DB_PARAM_AFFECTEDCOUNT, 0));
			// The values given with the link (a chart's rule, group and place) are kept with it.
			if (p.get(Handler.DB_PARAM_VALUES) instanceof Hashtable)
				store.Get(link.iAssignId).hashAttrs.putAll((Hashtable) p.get(Handler.DB_PARAM_VALUES));
			if (link.strRelation.equals(Handler.DB_RELATION_DASHBOARDCHART))
			{
				// A chart added without a place takes the dashboard's first free one.
				Hashtable chart = store.Get(link.iAssignId).hashAttrs;
				chart.put(Handler.DB_PARAM_PARENTID, chart.remove(Handler.DB_PARAM_OBJECTID));
				for (int iPlace = 1; Int(chart.get(Handler.DB_PARAM_DISPLAYORDER)) == 0; iPlace++)
				{
					chart.put(Handler.DB_PARAM_DISPLAYORDER, iPlace);
					for (Link other : Links(link.strRelation))
						if (other != link && other.iParent == link.iParent && store.Get(other.iAssignId).hashAttrs.get(Handler.DB_PARAM_DISPLAYORDER).equals(iPlace))
							chart.put(Handler.DB_PARAM_DISPLAYORDER, 0);
				}
			}
		}
		return result;
	}

	private Vector<Link> Links(String strRelation)
	{
		Vector<Link> vecFound = new Vector<Link>();
		for (Link link : new Vector<Link>(vecLinks))
			if (link.strRelation.equals(strRelation) && store.Get(link.iParent) != null && store.Get(link.iChild) != null)
				vecFound.add(link);
		return vecFound;
	}

	/**
	 * The objects linked to the one asked, from either end: one row per link (id, name, type, icon,
	 * ASSIGNID), with the assignment's attributes, its schedule and the link's values for the row.
	 */
	private Hashtable Linked(Hashtable p)
	{
		int iId = Int(p.get(Handler.DB_PARAM_OBJECTID));
		Vector vecRows = new Vector();
		for (Link link : Links(Relation(p)))
		{
			if (link.iParent != iId && link.iChild != iId)
				continue;
			ObjectStore.StoredObject other = store.Get(link.iParent == iId ? link.iChild : link.iParent);
			if (p.get(Handler.DB_PARAM_CHILDID) != null && !Ids(p.get(Handler.DB_PARAM_CHILDID)).contains(other.iId))
				continue;
			Hashtable assignment = store.Get(link.iAssignId).hashAttrs;
			Hashtable row = new Hashtable(assignment);
			row.remove(Handler.DB_ATTRNAME_GENERAL_NAME);
			row.putAll(Table(Handler.DB_PARAM_OBJECTID, other.iId, Handler.DB_PARAM_OBJECTNAME, other.GetName(), Handler.DB_PARAM_OBJECTTYPE, other.strType,
				Handler.DB_PARAM_OBJECTSMALLICON, Text(other.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON)), Handler.DB_PARAM_ASSIGNID, link.iAssignId,
				Handler.DB_PARAM_OBJATTRS, store.Get((Integer) assignment.get(Handler.DB_PARAM_SCHEDULEID)).hashAttrs));
			if (other.hashAttrs.containsKey(APPLICATION_VERSION))
				row.put(Handler.DB_PARAM_VERSION, other.hashAttrs.get(APPLICATION_VERSION));
			if (link.strRelation.equals(Handler.DB_RELATION_SCANCONFIGPORT))
			{
				// The port's protocol is a value of its link, its range an attribute of the port.
				row.put(Handler.DB_PARAM_PROTOCOL, assignment.getOrDefault(Handler.DB_PARAM_VALUE, "TCP"));
				row.put(Handler.DB_PARAM_VALUE, Text(other.hashAttrs.get(Handler.DB_ATTRNAME_PORTRANGE)));
			}
			if (link.strRelation.equals(Handler.DB_RELATION_DASHBOARDCHART))
			{
				// A chart shows its rule's result, on one of the rule's groups or on all its devices.
				ObjectStore.StoredObject group = store.Get(Int(row.get(Handler.DB_PARAM_GROUPID)));
				row.putAll(Table(Handler.DB_PARAM_TITLE, other.GetName(), Handler.DB_PARAM_GROUPNAME, group == null ? "" : group.GetName(), Handler.DB_PARAM_READACCESS, true,
					Handler.DB_PARAM_VALUES, Summary(Int(row.get(Handler.DB_PARAM_PARENTID)), Int(row.get(Handler.DB_PARAM_GROUPID)))));
			}
			vecRows.add(row);
		}
		if (Relation(p).equals(Handler.DB_RELATION_DASHBOARDCHART))
		{
			// A dashboard gives its name and its charts.
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_NAME, store.Get(iId).GetName());
			result.put(Handler.DB_PARAM_OBJECTS, vecRows);
			return result;
		}
		return Page(vecRows, p);
	}

	/**
	 * The devices a patch group's assignment to a device group (OBJECTID: its ASSIGNID) reaches: the
	 * group's member devices, each with the assignment's row and the group it comes through.
	 */
	private Hashtable GroupChildren(Hashtable p)
	{
		Vector vecRows = new Vector();
		for (Link link : Links(Handler.DB_RELATION_PATCHGROUPDEVICEGROUP))
			if (link.iAssignId == Int(p.get(Handler.DB_PARAM_OBJECTID)))
				for (Object member : Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, link.iChild, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS))))
					if (Handler.OBJECTTYPE_DEVICE.equals(((Hashtable) member).get(Handler.DB_PARAM_OBJECTTYPE)))
					{
						Hashtable row = new Hashtable(store.Get(link.iAssignId).hashAttrs);
						row.remove(Handler.DB_ATTRNAME_GENERAL_NAME);
						row.putAll((Hashtable) member);
						row.putAll(Table(Handler.DB_PARAM_ASSIGNID, link.iAssignId, Handler.DB_PARAM_GROUPID, link.iChild, Handler.DB_PARAM_GROUPNAME, store.Get(link.iChild).GetName()));
						vecRows.add(row);
					}
		return Page(vecRows, p);
	}

	//-----------------------------------------------------------------------
	// Helpers
	//-----------------------------------------------------------------------

	/**
	 * An attribute record in the form ObjectType reads: name, type, display order, shown in lists;
	 * translated for a monitored object's type, a locale key.
	 */
	private static String Attribute(String strName, String strType, int iDisplayOrder, boolean fInList)
	{
		return String.join("\u00ac", strName, "-", strType, "-", "-", "false", String.valueOf(iDisplayOrder), String.valueOf(fInList),
			String.valueOf(strName.equals(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE)), "-", "-");
	}

	private static String Notes()
	{
		return Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, 9, false);
	}

	/** The settings kept under a name and an id, made with these defaults on first asking. */
	private Hashtable Settings(String strName, Object id, Object... defaults)
	{
		Hashtable settings = mapSettings.computeIfAbsent(strName + "/" + id, k -> new Hashtable());
		for (int i = 0; i < defaults.length; i += 2)
			settings.putIfAbsent(defaults[i], defaults[i + 1]);
		return settings;
	}

	private Vector<ObjectStore.StoredObject> Objects(String strType)
	{
		Vector<ObjectStore.StoredObject> vecFound = new Vector<ObjectStore.StoredObject>();
		for (Object row : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, strType))))
			vecFound.add(store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)));
		return vecFound;
	}

	private ObjectStore.StoredObject Find(String strType, String strName)
	{
		for (ObjectStore.StoredObject object : Objects(strType))
			if (object.GetName().equals(strName))
				return object;
		return null;
	}

	/** The rows cut to the page asked (Offset, Count), with Total; VALUES left out when empty. */
	private static Hashtable Page(Vector vecRows, Hashtable p)
	{
		int iOffset = Math.max(0, Int(p.get("Offset")));
		int iCount = Int(p.get("Count"));
		Vector vecPage = new Vector();
		for (int i = iOffset; i < vecRows.size() && (iCount <= 0 || i < iOffset + iCount); i++)
			vecPage.add(vecRows.get(i));
		Hashtable result = Values(vecPage);
		result.put("Total", vecRows.size());
		return result;
	}

	private static Hashtable Values(Vector vecRows)
	{
		return vecRows.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
	}


	private static Vector List(Object... values)
	{
		Vector vector = new Vector();
		for (Object value : values)
			vector.add(value);
		return vector;
	}



	private static String Text(Object value)
	{
		return value == null ? "" : value.toString();
	}
}
