/*
 * Part of the plain stand-in for the management server (see ManagementServer): the in-memory
 * store of objects (type, id, attributes, with the name in the general name attribute) and of
 * the relations between them, and of the system variables, and the actions that read and write it, answered
 * in the shapes utils/ObjectTools, ObjectListConsoleNode and ObjectRelatedsetConsoleNode read.
 * Nothing is kept on disk: the store starts anew at each start.
 */
package com.velrania.standin;

import com.velrania.console.utils.Handler;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class ObjectStore
{
	public static class StoredObject
	{
		public int iId;
		public String strType;
		public Hashtable hashAttrs = new Hashtable();

		public String GetName()
		{
			Object name = hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_NAME);
			return name == null ? "" : name.toString();
		}
	}

	private static class Relation
	{
		int iId;
		int iParent;
		String strName;
		int iChild;
		Hashtable hashAttrs = new Hashtable();
	}

	private final Map<Integer, StoredObject> mapObjects = new Hashtable<Integer, StoredObject>();
	/** The files the server gives back by HTTP GET, by path: those the console writes there (the inventory filters), and the exports (ClipboardActions). */
	public final Map<String, byte[]> mapFiles = new Hashtable<String, byte[]>();
	/** The administrator's clipboard: the parameters of the last cut or copy (ClipboardActions), with Cut for a cut. */
	public final Hashtable hashClipboard = new Hashtable();
	private final Vector<Relation> vecRelations = new Vector<Relation>();
	private int iNextId = 1000;

	public synchronized StoredObject Add(String strType, String strName)
	{
		while (mapObjects.containsKey(iNextId))
			iNextId++;
		return Add(iNextId++, strType, strName);
	}

	public synchronized StoredObject Add(int iId, String strType, String strName)
	{
		StoredObject object = new StoredObject();
		object.iId = iId;
		object.strType = strType;
		if (mapTypes.containsKey(strType))
			object.hashAttrs.putAll(mapTypes.get(strType).hashDefaults);
		object.hashAttrs.put(Handler.DB_ATTRNAME_GENERAL_NAME, strName);
		mapObjects.put(iId, object);
		return object;
	}

	//-----------------------------------------------------------------------
	// Object types and enumerations, as the action files declare them for the console: ListTypes
	// sends a type's group flag and attributes, new objects of the type start with its defaults.
	//-----------------------------------------------------------------------

	private static class TypeInfo
	{
		int iId;
		boolean fGroup;
		Vector vecAttributes = new Vector();
		Hashtable hashDefaults = new Hashtable();
	}

	private final Map<String, TypeInfo> mapTypes = new Hashtable<String, TypeInfo>();
	private final Hashtable hashEnums = new Hashtable();

	/** The name every type shows in its lists, for a type declared without attributes. */
	public static final String NAME_ATTRIBUTE = Handler.DB_ATTRNAME_GENERAL_NAME + "\u00ac-\u00ac" + Handler.ATTRTYPE_STRING + "\u00ac-\u00ac-\u00acfalse\u00ac1\u00actrue\u00acfalse\u00ac-\u00ac-";

	/** The same, translated: for a type whose names are locale keys (capabilities). */
	public static final String KEY_NAME_ATTRIBUTE = Handler.DB_ATTRNAME_GENERAL_NAME + "\u00ac-\u00ac" + Handler.ATTRTYPE_STRING + "\u00ac-\u00ac-\u00acfalse\u00ac1\u00actrue\u00actrue\u00ac-\u00ac-";

	/**
	 * Attributes: records name, column, type, enum group, units, read only, display order, shown in
	 * lists, translated, check regex, column override, split by U+00AC, "-" for empty (as
	 * ObjectType.LoadObjectAttributs reads them). Defaults: attribute name and value pairs, also
	 * given to the objects of the type already stored. Id: the type's id where the console knows
	 * it (0: numbered by ListTypes).
	 */
	public synchronized void DeclareType(String strType, boolean fGroup, Object[] defaults, String... attributes)
	{
		DeclareType(strType, 0, fGroup, defaults, attributes);
	}

	public synchronized void DeclareType(String strType, int iId, boolean fGroup, Object[] defaults, String... attributes)
	{
		TypeInfo type = new TypeInfo();
		type.iId = iId;
		type.fGroup = fGroup;
		type.vecAttributes.addAll(java.util.Arrays.asList(attributes));
		for (int i = 0; i < defaults.length; i += 2)
			type.hashDefaults.put(defaults[i], defaults[i + 1]);
		mapTypes.put(strType, type);
		for (StoredObject object : mapObjects.values())
			if (object.strType.equals(strType))
				for (Object key : type.hashDefaults.keySet())
					object.hashAttrs.putIfAbsent(key, type.hashDefaults.get(key));
	}

	private final java.util.Set<String> setQueryTypes = new java.util.HashSet<String>();

	/** A type whose objects queries can list. */
	public synchronized void DeclareQueryType(String strType)
	{
		setQueryTypes.add(strType);
	}

	public synchronized boolean IsQueryType(String strType)
	{
		return setQueryTypes.contains(strType);
	}

	private final java.util.Set<String> setSearchTypes = new java.util.HashSet<String>();

	/** A type the console offers for the search and for bookmarks. */
	public synchronized void DeclareSearchType(String strType)
	{
		setSearchTypes.add(strType);
	}

	public synchronized boolean IsSearchType(String strType)
	{
		return setSearchTypes.contains(strType);
	}

	public synchronized int TypeId(String strType, int iNumber)
	{
		return mapTypes.containsKey(strType) && mapTypes.get(strType).iId != 0 ? mapTypes.get(strType).iId : iNumber;
	}

	/** The value new objects of the type start with for that attribute, "-" for none. */
	public synchronized String TypeDefault(String strType, String strAttribute)
	{
		return mapTypes.containsKey(strType) && mapTypes.get(strType).hashDefaults.containsKey(strAttribute) ? mapTypes.get(strType).hashDefaults.get(strAttribute).toString() : "-";
	}

	public synchronized boolean IsGroupType(String strType)
	{
		return mapTypes.containsKey(strType) && mapTypes.get(strType).fGroup;
	}

	/** The type's attribute records; the name alone for a type not declared. */
	public synchronized Vector TypeAttributes(String strType)
	{
		return mapTypes.containsKey(strType) ? mapTypes.get(strType).vecAttributes : One(NAME_ATTRIBUTE);
	}

	/** An enumeration: its names and values, in pairs. */
	public synchronized void DeclareEnum(String strEnum, String... namesAndValues)
	{
		Hashtable values = new Hashtable();
		for (int i = 0; i < namesAndValues.length; i += 2)
			values.put(namesAndValues[i], namesAndValues[i + 1]);
		hashEnums.put(strEnum, values);
	}

	/** Params: EnumName, a list of enumerations. Each one declared comes back under its name, as a struct name to value. */
	public synchronized Hashtable ListEnums(Hashtable params)
	{
		Hashtable result = ManagementServer.Ok();
		if (params.get(Handler.DB_PARAM_ENUMNAME) instanceof Vector)
			for (Object strEnum : (Vector) params.get(Handler.DB_PARAM_ENUMNAME))
				if (hashEnums.containsKey(strEnum))
					result.put(strEnum, hashEnums.get(strEnum));
		return result;
	}

	public synchronized StoredObject Get(int iId)
	{
		return mapObjects.get(iId);
	}

	private StoredObject Find(String strType, String strName)
	{
		for (StoredObject object : mapObjects.values())
			if (object.strType.equals(strType) && object.GetName().equals(strName))
				return object;
		return null;
	}

	/** The relation CHILDREN lists what the group holds as direct subgroups and direct members. */
	private static boolean RelationMatches(String strAsked, String strStored)
	{
		return strAsked.equals(strStored) || (strAsked.equals(Handler.DB_RELATION_CHILDREN)
			&& (strStored.equals(Handler.DB_RELATION_DIRECTSUBGROUPS) || strStored.equals(Handler.DB_RELATION_DIRECTMEMBERS)));
	}

	//-----------------------------------------------------------------------
	// The object actions, each taking the call's parameters and giving the answer's struct.
	//-----------------------------------------------------------------------

	/** Params: OBJECTTYPE, Offset, Count. */
	public synchronized Hashtable List(Hashtable params)
	{
		Vector<StoredObject> vecFound = new Vector<StoredObject>();
		for (StoredObject object : mapObjects.values())
			if (object.strType.equals(params.get(Handler.DB_PARAM_OBJECTTYPE)))
				vecFound.add(object);
		return Page(vecFound, params);
	}

	/**
	 * Params: OBJECTTYPE and OBJECTID of one end, RELNAME, Offset, Count. A named relation lists the
	 * objects at its other end from either side (the assigned rules of a device as the devices of a
	 * rule); the group relations list only what the group holds.
	 */
	public synchronized Hashtable GetRelated(Hashtable params)
	{
		Vector<StoredObject> vecFound = new Vector<StoredObject>();
		int iId = Int(params.get(Handler.DB_PARAM_OBJECTID));
		String strRelation = String.valueOf(params.get(Handler.DB_PARAM_RELNAME));
		boolean fBothSides = !RelationMatches(Handler.DB_RELATION_CHILDREN, strRelation);
		for (Relation relation : vecRelations)
		{
			int iOther = relation.iParent == iId ? relation.iChild : fBothSides && relation.iChild == iId ? relation.iParent : -1;
			if (iOther >= 0 && RelationMatches(strRelation, relation.strName) && mapObjects.containsKey(iOther) && !vecFound.contains(mapObjects.get(iOther)))
				vecFound.add(mapObjects.get(iOther));
		}
		return Page(vecFound, params);
	}

	/**
	 * Params: OBJECTTYPE and OBJECTID, or OBJECTNAME, of a member. VALUES: one struct per group that
	 * holds it as a direct member or subgroup (GROUPNAME, OBJECTID, DIRECTPARENT and the relation's
	 * attributes); left out when there is none.
	 */
	public synchronized Hashtable GetParents(Hashtable params)
	{
		StoredObject child = params.containsKey(Handler.DB_PARAM_OBJECTID) ? mapObjects.get(Int(params.get(Handler.DB_PARAM_OBJECTID)))
			: Find(String.valueOf(params.get(Handler.DB_PARAM_OBJECTTYPE)), String.valueOf(params.get(Handler.DB_PARAM_OBJECTNAME)));
		Vector vecRows = new Vector();
		for (Relation relation : vecRelations)
			if (child != null && relation.iChild == child.iId && RelationMatches(Handler.DB_RELATION_CHILDREN, relation.strName) && mapObjects.containsKey(relation.iParent))
			{
				Hashtable row = new Hashtable(relation.hashAttrs);
				row.put(Handler.DB_PARAM_GROUPNAME, mapObjects.get(relation.iParent).GetName());
				row.put(Handler.DB_PARAM_OBJECTID, relation.iParent);
				row.put(Handler.DB_PARAM_DIRECTPARENT, true);
				vecRows.add(row);
			}
		return vecRows.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
	}

	/**
	 * Rows sorted by name, cut to the page asked: VALUES holds one struct (id, name, type, small
	 * icon) per row and is left out when there is none, since the console takes a missing VALUES
	 * for an empty list; Total is the count before the cut.
	 */
	private Hashtable Page(Vector<StoredObject> vecFound, Hashtable params)
	{
		vecFound.sort((a, b) -> a.GetName().compareToIgnoreCase(b.GetName()));
		int iOffset = Math.max(0, Int(params.get("Offset")));
		int iCount = Int(params.get("Count"));
		Vector vecRows = new Vector();
		for (int i = iOffset; i < vecFound.size() && (iCount <= 0 || i < iOffset + iCount); i++)
		{
			StoredObject object = vecFound.get(i);
			Hashtable row = new Hashtable();
			row.put(Handler.DB_PARAM_OBJECTID, object.iId);
			row.put(Handler.DB_PARAM_OBJECTNAME, object.GetName());
			row.put(Handler.DB_PARAM_OBJECTTYPE, object.strType);
			Object icon = object.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON);
			row.put(Handler.DB_PARAM_OBJECTSMALLICON, icon == null ? "" : icon);
			vecRows.add(row);
		}
		Hashtable result = ManagementServer.Ok();
		if (!vecRows.isEmpty())
			result.put(Handler.DB_PARAM_VALUES, vecRows);
		result.put("Total", vecFound.size());
		return result;
	}

	/**
	 * Params: OBJECTTYPE, OBJECTID (one id or a list). VALUES: one attribute struct per id, in order;
	 * an empty one for an id that no object of that type holds.
	 */
	public synchronized Hashtable GetAttributes(Hashtable params)
	{
		Vector vecValues = new Vector();
		for (Integer iId : Ids(params.get(Handler.DB_PARAM_OBJECTID)))
		{
			Hashtable attrs = new Hashtable();
			StoredObject object = mapObjects.get(iId);
			if (object != null && (params.get(Handler.DB_PARAM_OBJECTTYPE) == null || object.strType.equals(params.get(Handler.DB_PARAM_OBJECTTYPE))))
			{
				// Action files also write attributes outside the store's lock: the copy holds the object's own.
				synchronized (object.hashAttrs) { attrs.putAll(object.hashAttrs); }
				attrs.put(Handler.DB_PARAM_OBJECTID, iId);
			}
			vecValues.add(attrs);
		}
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecValues);
	}

	/**
	 * Params: OBJECTTYPE, OBJECTID (list), OBJECTATTRS. A new general name renames the object; an
	 * empty name, or one another object of the type holds, is refused.
	 */
	public synchronized Hashtable SetAttributes(Hashtable params)
	{
		Object attrs = params.get(Handler.DB_PARAM_OBJECTATTRS);
		Object name = attrs instanceof Hashtable ? ((Hashtable) attrs).get(Handler.DB_ATTRNAME_GENERAL_NAME) : null;
		StoredObject holder = name == null ? null : Find(String.valueOf(params.get(Handler.DB_PARAM_OBJECTTYPE)), name.toString());
		if (name != null && (name.toString().isEmpty() || (holder != null && !Ids(params.get(Handler.DB_PARAM_OBJECTID)).contains(holder.iId))))
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		for (Integer iId : Ids(params.get(Handler.DB_PARAM_OBJECTID)))
			if (mapObjects.containsKey(iId) && attrs instanceof Hashtable)
				mapObjects.get(iId).hashAttrs.putAll((Hashtable) attrs);
		return ManagementServer.Ok();
	}

	/** Params: OBJECTTYPE, OBJECTNAME. An empty name, or one the type already holds, is refused. */
	public synchronized Hashtable Create(Hashtable params)
	{
		String strType = String.valueOf(params.get(Handler.DB_PARAM_OBJECTTYPE));
		String strName = String.valueOf(params.get(Handler.DB_PARAM_OBJECTNAME));
		if (strName.isEmpty() || Find(strType, strName) != null)
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		return Created(Add(strType, strName));
	}

	/** Params: OBJECTTYPE, OBJECTNAME; the name given is NAME_1, NAME_2 ... the first one free. */
	public synchronized Hashtable CreateAutoName(Hashtable params)
	{
		String strType = String.valueOf(params.get(Handler.DB_PARAM_OBJECTTYPE));
		String strBase = String.valueOf(params.get(Handler.DB_PARAM_OBJECTNAME));
		int i = 1;
		while (Find(strType, strBase + "_" + i) != null)
			i++;
		return Created(Add(strType, strBase + "_" + i));
	}

	private Hashtable Created(StoredObject object)
	{
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_OBJECTID, One(object.iId));
		result.put(Handler.DB_PARAM_OBJECTNAME, One(object.GetName()));
		return result;
	}

	/** Params: OBJECTID (list), OBJECTTYPE (list). The objects go with every relation they are in. */
	public synchronized Hashtable Destroy(Hashtable params)
	{
		for (Integer iId : Ids(params.get(Handler.DB_PARAM_OBJECTID)))
		{
			mapObjects.remove(iId);
			vecRelations.removeIf(relation -> relation.iParent == iId || relation.iChild == iId);
		}
		return ManagementServer.Ok();
	}

	/** Params: PARENTTYPE, PARENTID, CHILDTYPE, CHILDID (one id or a list), RELNAME. ASSIGNID: the relation ids, as text. */
	public synchronized Hashtable CreateRelation(Hashtable params)
	{
		int iParent = Int(params.get(Handler.DB_PARAM_PARENTID));
		String strRelation = String.valueOf(params.get(Handler.DB_PARAM_RELNAME));
		Vector vecAssignIds = new Vector();
		for (Integer iChild : Ids(params.get(Handler.DB_PARAM_CHILDID)))
		{
			Relation relation = FindRelation(iParent, strRelation, iChild);
			if (relation == null)
			{
				relation = new Relation();
				relation.iId = iNextId++;
				relation.iParent = iParent;
				relation.strName = strRelation;
				relation.iChild = iChild;
				vecRelations.add(relation);
			}
			vecAssignIds.add(String.valueOf(relation.iId));
		}
		return ManagementServer.Ok(Handler.DB_PARAM_ASSIGNID, vecAssignIds);
	}

	/** The objects that hold this one in a relation (its groups or folders), in the order the relations were made. */
	public synchronized Vector<StoredObject> Parents(int iChild)
	{
		Vector<StoredObject> vecParents = new Vector<StoredObject>();
		for (Relation relation : vecRelations)
			if (relation.iChild == iChild && mapObjects.containsKey(relation.iParent) && !vecParents.contains(mapObjects.get(relation.iParent)))
				vecParents.add(mapObjects.get(relation.iParent));
		return vecParents;
	}

	/**
	 * Params: OBJECTTYPE, OBJECTNAME or OBJECTID, IsHierarchy. VALUES: one struct per object of that
	 * type and name or id, whose OBJECTNAME is, with IsHierarchy, the names of its folders from the
	 * top down and its own; OBJECTSMALLICON and OBJECTID: one per object. Left out when none is found.
	 */
	public synchronized Hashtable Search(Hashtable params)
	{
		Hashtable result = ManagementServer.Ok();
		for (StoredObject object : mapObjects.values())
			if (object.strType.equals(params.get(Handler.DB_PARAM_OBJECTTYPE))
				&& (object.GetName().equals(params.get(Handler.DB_PARAM_OBJECTNAME)) || params.get(Handler.DB_PARAM_OBJECTID) != null && Int(params.get(Handler.DB_PARAM_OBJECTID)) == object.iId))
			{
				Vector vecPath = new Vector();
				for (StoredObject folder = object; folder != null; folder = Boolean.TRUE.equals(params.get("IsHierarchy")) ? Folder(folder.iId) : null)
					vecPath.add(0, folder.GetName());
				Hashtable row = new Hashtable();
				row.put(Handler.DB_PARAM_OBJECTNAME, vecPath.size() > 1 ? vecPath : object.GetName());
				((Vector) result.computeIfAbsent(Handler.DB_PARAM_VALUES, k -> new Vector())).add(row);
				Object icon = object.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON);
				((Vector) result.computeIfAbsent(Handler.DB_PARAM_OBJECTSMALLICON, k -> new Vector())).add(icon == null ? "" : icon);
				((Vector) result.computeIfAbsent(Handler.DB_PARAM_OBJECTID, k -> new Vector())).add(object.iId);
			}
		return result;
	}

	/**
	 * Params: PARENTID, RELNAME, OBJECTNAME, QUERYOPERATOR (equal or starts with). CURRENTNUMBER:
	 * the row, from 1, of the first object related to the parent whose name is (or starts with) the
	 * name asked, in the order GetRelated lists them; 0 when there is none.
	 */
	public synchronized Hashtable SearchRowNum(Hashtable params)
	{
		Vector vecRows = Rows(GetRelated(Table(Handler.DB_PARAM_OBJECTID, params.get(Handler.DB_PARAM_PARENTID), Handler.DB_PARAM_RELNAME,
			params.get(Handler.DB_PARAM_RELNAME))));
		String strName = String.valueOf(params.get(Handler.DB_PARAM_OBJECTNAME));
		for (int i = 0; i < vecRows.size(); i++)
		{
			String strRow = String.valueOf(((Hashtable) vecRows.get(i)).get(Handler.DB_PARAM_OBJECTNAME));
			if (Handler.DB_QUERYOPERATOR_STARTSWITH.equals(params.get(Handler.DB_PARAM_QUERYOPERATOR)) ? strRow.toLowerCase().startsWith(strName.toLowerCase()) : strRow.equals(strName))
				return ManagementServer.Ok(Handler.DB_PARAM_CURRENTNUMBER, One(i + 1));
		}
		return ManagementServer.Ok(Handler.DB_PARAM_CURRENTNUMBER, One(0));
	}

	/** The first folder or group that holds this object as a direct member or subgroup; null for none. */
	private StoredObject Folder(int iChild)
	{
		for (Relation relation : vecRelations)
			if (relation.iChild == iChild && RelationMatches(Handler.DB_RELATION_CHILDREN, relation.strName) && mapObjects.containsKey(relation.iParent))
				return mapObjects.get(relation.iParent);
		return null;
	}

	private Relation FindRelation(int iParent, String strRelation, int iChild)
	{
		for (Relation relation : vecRelations)
			if (relation.iParent == iParent && relation.iChild == iChild && RelationMatches(strRelation, relation.strName))
				return relation;
		return null;
	}

	/** Params: PARENTTYPE, PARENTID, CHILDTYPE, CHILDID (one id or a list), RELNAME. */
	public synchronized Hashtable DestroyRelation(Hashtable params)
	{
		int iParent = Int(params.get(Handler.DB_PARAM_PARENTID));
		String strRelation = String.valueOf(params.get(Handler.DB_PARAM_RELNAME));
		for (Integer iChild : Ids(params.get(Handler.DB_PARAM_CHILDID)))
			vecRelations.removeIf(relation -> relation.iParent == iParent && relation.iChild == iChild && RelationMatches(strRelation, relation.strName));
		return ManagementServer.Ok();
	}

	/** Params: PARENTTYPE, PARENTID, CHILDTYPE, CHILDID, RELNAME, RELATTRS. */
	public synchronized Hashtable SetRelationAttributes(Hashtable params)
	{
		int iParent = Int(params.get(Handler.DB_PARAM_PARENTID));
		String strRelation = String.valueOf(params.get(Handler.DB_PARAM_RELNAME));
		Object attrs = params.get(Handler.DB_PARAM_RELATTRS);
		for (Integer iChild : Ids(params.get(Handler.DB_PARAM_CHILDID)))
		{
			Relation relation = FindRelation(iParent, strRelation, iChild);
			if (relation != null && attrs instanceof Hashtable)
				relation.hashAttrs.putAll((Hashtable) attrs);
		}
		return ManagementServer.Ok();
	}

	/** Params: OBJECTTYPE, OBJECTNAME. OBJECTID is left out when no such object exists. */
	public synchronized Hashtable GetId(Hashtable params)
	{
		StoredObject object = Find(String.valueOf(params.get(Handler.DB_PARAM_OBJECTTYPE)), String.valueOf(params.get(Handler.DB_PARAM_OBJECTNAME)));
		return object == null ? ManagementServer.Ok() : ManagementServer.Ok(Handler.DB_PARAM_OBJECTID, One(object.iId));
	}

	//-----------------------------------------------------------------------
	// System variables: one row per variable, in the form utils/SystemVariable.RefreshGroup reads
	// (EnumName, Name, Value, DataType, OBJECTID, NOTES, DISPLAYORDER). At start: the variables the
	// console reads by name (group, name, data type, value, an Enum's enumeration), with plain values: metrics, mail and
	// remote control off or empty.
	//-----------------------------------------------------------------------

	private static final String[][] SYSTEM_VARIABLES = {
		{ Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS, Handler.DB_SYSVAR_METRICS_ENABLESOFTWAREQUALITYMETRICS, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS, Handler.DB_SYSVAR_METRICS_GATHERPRODUCTUSAGESTATISTICS, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS, Handler.DB_SYSVAR_METRICS_GATHERPRODUCTPERFORMANCEDATA, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS, Handler.DB_SYSVAR_METRICS_METRICS_ENABLESURVEYPROMPTING, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_FPINTEGRATION, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_ALLOWOBJECTASSIGNMENTFORUNKNOWNDEVICES, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_ALLOWRELAYDEPRECATION, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_TOPOLOGYAVAILABLE, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_REMOTECONTROL_LOGIN, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_OPRULE, Handler.DB_SYSVAR_OPRULE_ACTIVATEADVERTISEDRULEDEPENDENCIES, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_OPRULE, Handler.DB_SYSVAR_OPRULE_PROPAGATE_MODIFICATION, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_OPRULE, Handler.DB_SYSVAR_OPRULE_MODIFYSCHEDULER, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_OPRULE, "_DB_SYSVAR_OPRULE_WAKEUPDEVICES_", Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_OPRULE, "_DB_SYSVAR_OPRULE_UPLOADSTATUSFOROPRULE_", Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_PATCHGROUP, Handler.DB_SYSVAR_PATCHGROUP_ACTIVATIONPOPUP, Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT, Handler.ATTRTYPE_INTEGER, "25" },
		{ Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_ENCRYPTION, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_ENCRYPTIONTYPE, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_AUTHENTICATION, Handler.ATTRTYPE_ENUM, "_DB_SYSVAR_MAIL_AUTHENTICATENEVER_", Handler.DB_PARAM_ENUMMAILAUTHENTICATIONPOLICY },
		{ Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_AUTHENTICATIONTYPE, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_USERNAME, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PASSWORD, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_MAIL, "_DB_SYSVAR_MAIL_LICENSEEMAIL_", Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT, Handler.DB_SYSVAR_DEVICENAME_CASE, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT, "_DB_SYSVAR_DEVICEGUID_HOSTNAME_", Handler.ATTRTYPE_BOOL, "true" },
		{ Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT, "_DB_SYSVAR_DEVICEGUID_NETBIOSNAME_", Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT, "_DB_SYSVAR_DEVICEGUID_MACADDRESS_", Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT, "_DB_SYSVAR_DEVICEGUID_DISKSERNUM_", Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT, "_DB_SYSVAR_DEVICEGUID_HOSTID_", Handler.ATTRTYPE_BOOL, "false" },
		{ Handler.DB_SYSVAR_GROUP_REPORTS, Handler.DB_SYSVAR_CSSFILE, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_REPORTS, Handler.DB_SYSVAR_LOGOFILE, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_GROUP_REPORTS, Handler.DB_SYSVAR_CODEPAGE, Handler.ATTRTYPE_STRING, "" },
		{ Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY, Handler.ATTRTYPE_STRING, "$" },
	};

	private final Vector<Hashtable> vecSystemVariables = new Vector<Hashtable>();

	public ObjectStore()
	{
		for (String[] variable : SYSTEM_VARIABLES)
		{
			Hashtable row = new Hashtable();
			row.put(Handler.DB_PARAM_GROUPNAME, variable[0]);
			row.put("EnumName", variable.length > 4 ? variable[4] : variable[0]);
			row.put(Handler.DB_PARAM_NAME, variable[1]);
			row.put("DataType", variable[2]);
			row.put(Handler.DB_PARAM_VALUE, variable[3]);
			row.put(Handler.DB_PARAM_OBJECTID, iNextId++);
			row.put(Handler.DB_PARAM_NOTES, "");
			row.put(Handler.DB_PARAM_DISPLAYORDER, vecSystemVariables.size() + 1);
			vecSystemVariables.add(row);
		}
	}

	/** Params: GROUPNAME. VALUES: the group's rows (EnumName names an Enum variable's enumeration). */
	public synchronized Hashtable GetSystemVariables(Hashtable params)
	{
		Vector vecRows = new Vector();
		for (Hashtable row : vecSystemVariables)
			if (row.get(Handler.DB_PARAM_GROUPNAME).equals(params.get(Handler.DB_PARAM_GROUPNAME)))
				vecRows.add(new Hashtable(row));
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
	}

	/**
	 * Params: GROUPNAME, NAME and VALUE (one each or two lists); or OBJECTID, NAME, VALUE and
	 * NOTES for the one row of that id (the device menu and report variables). A name the group
	 * does not hold is left out.
	 */
	public synchronized Hashtable SetSystemVariables(Hashtable params)
	{
		Vector vecNames = params.get(Handler.DB_PARAM_NAME) instanceof Vector ? (Vector) params.get(Handler.DB_PARAM_NAME) : One(params.get(Handler.DB_PARAM_NAME));
		Vector vecValues = params.get(Handler.DB_PARAM_VALUE) instanceof Vector ? (Vector) params.get(Handler.DB_PARAM_VALUE) : One(params.get(Handler.DB_PARAM_VALUE));
		for (Hashtable row : vecSystemVariables)
		{
			if (params.get(Handler.DB_PARAM_OBJECTID) != null)
			{
				if (row.get(Handler.DB_PARAM_OBJECTID).equals(params.get(Handler.DB_PARAM_OBJECTID)))
				{
					row.put(Handler.DB_PARAM_NAME, vecNames.get(0));
					row.put(Handler.DB_PARAM_VALUE, vecValues.get(0));
					if (params.get(Handler.DB_PARAM_NOTES) != null)
						row.put(Handler.DB_PARAM_NOTES, params.get(Handler.DB_PARAM_NOTES));
				}
			}
			else if (row.get(Handler.DB_PARAM_GROUPNAME).equals(params.get(Handler.DB_PARAM_GROUPNAME)) && vecNames.contains(row.get(Handler.DB_PARAM_NAME)))
				row.put(Handler.DB_PARAM_VALUE, vecValues.get(vecNames.indexOf(row.get(Handler.DB_PARAM_NAME))));
		}
		return ManagementServer.Ok();
	}

	/** Params: GROUPNAME, OBJECTNAME: a new variable of the group (a device menu entry), of that name, a command with no value yet. OBJECTID, OBJECTNAME: its id and name. */
	public synchronized Hashtable CreateSystemVariable(Hashtable params)
	{
		Hashtable row = new Hashtable();
		row.put(Handler.DB_PARAM_GROUPNAME, params.get(Handler.DB_PARAM_GROUPNAME));
		row.put("EnumName", params.get(Handler.DB_PARAM_GROUPNAME));
		row.put(Handler.DB_PARAM_NAME, params.get(Handler.DB_PARAM_OBJECTNAME));
		row.put("DataType", Handler.ATTRTYPE_STRING);
		row.put(Handler.DB_PARAM_VALUE, "");
		row.put(Handler.DB_PARAM_OBJECTID, iNextId++);
		row.put(Handler.DB_PARAM_NOTES, "_DB_CMD_");
		row.put(Handler.DB_PARAM_DISPLAYORDER, vecSystemVariables.size() + 1);
		vecSystemVariables.add(row);
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_OBJECTID, One(row.get(Handler.DB_PARAM_OBJECTID)));
		result.put(Handler.DB_PARAM_OBJECTNAME, One(row.get(Handler.DB_PARAM_NAME)));
		return result;
	}

	/** Params: OBJECTID, the variable. */
	public synchronized Hashtable DestroySystemVariable(Hashtable params)
	{
		vecSystemVariables.removeIf(row -> row.get(Handler.DB_PARAM_OBJECTID).equals(params.get(Handler.DB_PARAM_OBJECTID)));
		return ManagementServer.Ok();
	}

	//-----------------------------------------------------------------------
	// Values kept by id: what a pair of actions sets on an object or an assignment and reads back
	// as set (a schedule template's slots, an assignment's data transfer), under a kind of value
	// of the pair's own.
	//-----------------------------------------------------------------------

	private final Map<String, Object> mapKept = new Hashtable<String, Object>();

	/** Keeps the value for each id (one id or a list) under that kind. */
	public synchronized void KeepValue(String strKind, Object ids, Object value)
	{
		for (Integer iId : Ids(ids))
			mapKept.put(strKind + "/" + iId, value);
	}

	/** The value kept for the id under that kind; the default while none is. */
	public synchronized Object KeptValue(String strKind, Object id, Object defaultValue)
	{
		return mapKept.getOrDefault(strKind + "/" + id, defaultValue);
	}

	/** An entry (name and value) the console adds to an enumeration, or null to drop the entries of that name or value. */
	public synchronized void SetEnumEntry(String strEnum, String strName, String strValue)
	{
		Hashtable values = (Hashtable) hashEnums.computeIfAbsent(strEnum, k -> new Hashtable());
		if (strValue != null)
			values.put(strName, strValue);
		else
		{
			values.remove(strName);
			values.values().removeIf(value -> value.equals(strName));
		}
	}

	//-----------------------------------------------------------------------

	/** A struct of the keys and values given in turn (the stand-in's actions build their answers with it). */
	static Hashtable Table(Object... keysAndValues)
	{
		Hashtable table = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.put(keysAndValues[i], keysAndValues[i + 1]);
		return table;
	}

	/** The rows (VALUES) of an action's answer; none when it has no list. */
	static Vector Rows(Hashtable answer)
	{
		return answer.get(Handler.DB_PARAM_VALUES) instanceof Vector ? (Vector) answer.get(Handler.DB_PARAM_VALUES) : new Vector();
	}

	/** A new schedule's values: activated at once, daily at 00:00 (the enable type the console's schedule popup writes for it). */
	static Hashtable ScheduleDefaults()
	{
		return Table(Handler.DB_PARAM_SCHEDULEENABLETYPE, Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEIMMEDIATE,
			Handler.DB_PARAM_SCHEDULEENABLETIME, 0, Handler.DB_PARAM_SCHEDULEDISABLECOUNT, 0, Handler.DB_PARAM_SCHEDULEDISABLETIME, 0,
			Handler.DB_PARAM_CRONSPEC, 0, Handler.DB_PARAM_SCHEDULEFREQSECONDS, "0", Handler.DB_PARAM_SCHEDULEFREQMINUTES, "0",
			Handler.DB_PARAM_SCHEDULEFREQHOURS, "0", Handler.DB_PARAM_SCHEDULEFREQDAYS, "*", Handler.DB_PARAM_SCHEDULEFREQWEEKDAYS, "*",
			Handler.DB_PARAM_SCHEDULEFREQMONTHS, "*");
	}

	static Vector One(Object value)
	{
		Vector vector = new Vector();
		vector.add(value);
		return vector;
	}

	static Vector<Integer> Ids(Object value)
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

	static int Int(Object value)
	{
		return value instanceof Integer ? (Integer) value : 0;
	}
}
