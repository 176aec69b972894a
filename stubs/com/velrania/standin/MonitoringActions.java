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

	private final ObjectStore store;
	private final Map<String, Function<Hashtable, Hashtable>> map;
	private final Vector<Link> vecLinks = new Vector<Link>();
	private final Map<String, Hashtable> mapSettings = new Hashtable<String, Hashtable>();
	private final Map<Integer, Vector<Hashtable>> mapTargetLists = new Hashtable<Integer, Vector<Hashtable>>();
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
		map.put(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, p -> AssignType(Relation(p)) == null ? related.apply(p) : Linked(p));
		Function<Hashtable, Hashtable> destroy = map.get(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION, p -> {
			for (Integer iChild : Ids(p.get(Handler.DB_PARAM_CHILDID)))
				vecLinks.removeIf(link -> link.iParent == Int(p.get(Handler.DB_PARAM_PARENTID)) && link.iChild == iChild && link.strRelation.equals(p.get(Handler.DB_PARAM_RELNAME)));
			return destroy.apply(p);
		});
		Function<Hashtable, Hashtable> relationAttrs = map.get(Handler.DB_ACTNAME_OBJECT_SETRELATIONATTRS);
		map.put(Handler.DB_ACTNAME_OBJECT_SETRELATIONATTRS, p -> {
			for (Link link : vecLinks)
				if (link.iParent == Int(p.get(Handler.DB_PARAM_PARENTID)) && Ids(p.get(Handler.DB_PARAM_CHILDID)).contains(link.iChild)
					&& link.strRelation.equals(p.get(Handler.DB_PARAM_RELNAME)) && p.get(Handler.DB_PARAM_RELATTRS) instanceof Hashtable)
					store.Get(link.iAssignId).hashAttrs.putAll((Hashtable) p.get(Handler.DB_PARAM_RELATTRS));
			return relationAttrs.apply(p);
		});

		// A schedule's assignment offers no network install here.
		map.putIfAbsent("V64dbCheckSupportNetworkInstall", p -> ManagementServer.Ok(Handler.DB_PARAM_SUPPORTNETWORKINSTALL, List(0)));

		RegisterVulnerabilityManagement();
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
		// A scanner's children are the scan jobs assigned to it.
		return strRelation.equals(Handler.DB_RELATION_SCANJOBCHILDREN) ? Handler.DB_RELATION_SCANJOBSCANNER : strRelation;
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
			Object[] scheduleDefaults = { Handler.DB_PARAM_SCHEDULEENABLETYPE, Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE,
				Handler.DB_PARAM_SCHEDULEENABLETIME, 0, Handler.DB_PARAM_SCHEDULEDISABLECOUNT, 0, Handler.DB_PARAM_SCHEDULEDISABLETIME, 0, Handler.DB_PARAM_CRONSPEC, 0,
				Handler.DB_PARAM_SCHEDULEFREQSECONDS, "0", Handler.DB_PARAM_SCHEDULEFREQMINUTES, "0", Handler.DB_PARAM_SCHEDULEFREQHOURS, "0",
				Handler.DB_PARAM_SCHEDULEFREQDAYS, "*", Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS, "*", Handler.DB_PARAM_SCHEDULEFREQMONTHS, "*" };
			for (int j = 0; j < scheduleDefaults.length; j += 2)
				schedule.hashAttrs.putIfAbsent(scheduleDefaults[j], scheduleDefaults[j + 1]);
			String strNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
			store.Add(link.iAssignId, strType, "").hashAttrs.putAll(Table(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING, Handler.DB_PARAM_LICENSEEXCEEDED, 0,
				Handler.DB_PARAM_ASSIGNTIME, strNow, Handler.DB_PARAM_LASTSTATUSUPDATE, strNow, Handler.DB_PARAM_SCHEDULEID, schedule.iId,
				Handler.DB_PARAM_GLOBALLYUNIQUEID, "{" + link.iAssignId + "}", Handler.DB_PARAM_CHECKSUM, ""));
		}
		return result;
	}

	private Vector<Link> Links(String strRelation)
	{
		Vector<Link> vecFound = new Vector<Link>();
		for (Link link : vecLinks)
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
			if (link.strRelation.equals(Handler.DB_RELATION_SCANCONFIGPORT))
			{
				// The port's protocol is a value of its link, its range an attribute of the port.
				row.put(Handler.DB_PARAM_PROTOCOL, assignment.getOrDefault(Handler.DB_PARAM_VALUE, "TCP"));
				row.put(Handler.DB_PARAM_VALUE, Text(other.hashAttrs.get(Handler.DB_ATTRNAME_PORTRANGE)));
			}
			vecRows.add(row);
		}
		return Page(vecRows, p);
	}

	//-----------------------------------------------------------------------
	// Helpers
	//-----------------------------------------------------------------------

	/** An attribute record in the form ObjectType reads: name, type, display order, shown in lists. */
	private static String Attribute(String strName, String strType, int iDisplayOrder, boolean fInList)
	{
		return String.join("\u00ac", strName, "-", strType, "-", "-", "false", String.valueOf(iDisplayOrder), String.valueOf(fInList), "false", "-", "-");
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

	private static Vector Rows(Hashtable result)
	{
		Object rows = result.get(Handler.DB_PARAM_VALUES);
		return rows instanceof Vector ? (Vector) rows : new Vector();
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

	private static Hashtable Table(Object... keysAndValues)
	{
		Hashtable table = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.put(keysAndValues[i], keysAndValues[i + 1]);
		return table;
	}

	private static Vector List(Object... values)
	{
		Vector vector = new Vector();
		for (Object value : values)
			vector.add(value);
		return vector;
	}

	private static Vector<Integer> Ids(Object value)
	{
		Vector<Integer> vecIds = new Vector<Integer>();
		if (value instanceof Integer)
			vecIds.add((Integer) value);
		else if (value instanceof Vector)
			for (Object item : (Vector) value)
				if (item instanceof Integer)
					vecIds.add((Integer) item);
		return vecIds;
	}

	private static int Int(Object value)
	{
		return value instanceof Integer ? (Integer) value : 0;
	}

	private static String Text(Object value)
	{
		return value == null ? "" : value.toString();
	}
}
