/*
 * Part of the plain stand-in for the management server (see ManagementServer): the in-memory
 * store of objects (type, id, attributes, with the name in the general name attribute) and of
 * the relations between them, and the generic object actions that read and write it, answered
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
		object.hashAttrs.put(Handler.DB_ATTRNAME_GENERAL_NAME, strName);
		mapObjects.put(iId, object);
		return object;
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

	/** Params: OBJECTTYPE and OBJECTID of the parent, RELNAME, Offset, Count. */
	public synchronized Hashtable GetRelated(Hashtable params)
	{
		Vector<StoredObject> vecFound = new Vector<StoredObject>();
		int iParent = Int(params.get(Handler.DB_PARAM_OBJECTID));
		String strRelation = String.valueOf(params.get(Handler.DB_PARAM_RELNAME));
		for (Relation relation : vecRelations)
			if (relation.iParent == iParent && RelationMatches(strRelation, relation.strName) && mapObjects.containsKey(relation.iChild)
				&& !vecFound.contains(mapObjects.get(relation.iChild)))
				vecFound.add(mapObjects.get(relation.iChild));
		return Page(vecFound, params);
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

	/** Params: OBJECTTYPE, OBJECTID (one id or a list). VALUES: one attribute struct per id, in order. */
	public synchronized Hashtable GetAttributes(Hashtable params)
	{
		Vector vecValues = new Vector();
		for (Integer iId : Ids(params.get(Handler.DB_PARAM_OBJECTID)))
		{
			Hashtable attrs = new Hashtable();
			StoredObject object = mapObjects.get(iId);
			if (object != null)
			{
				attrs.putAll(object.hashAttrs);
				attrs.put(Handler.DB_PARAM_OBJECTID, iId);
			}
			vecValues.add(attrs);
		}
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecValues);
	}

	/** Params: OBJECTTYPE, OBJECTID (list), OBJECTATTRS. A new general name renames the object. */
	public synchronized Hashtable SetAttributes(Hashtable params)
	{
		Object attrs = params.get(Handler.DB_PARAM_OBJECTATTRS);
		for (Integer iId : Ids(params.get(Handler.DB_PARAM_OBJECTID)))
			if (mapObjects.containsKey(iId) && attrs instanceof Hashtable)
				mapObjects.get(iId).hashAttrs.putAll((Hashtable) attrs);
		return ManagementServer.Ok();
	}

	/** Params: OBJECTTYPE, OBJECTNAME. A name the type already holds is refused. */
	public synchronized Hashtable Create(Hashtable params)
	{
		String strType = String.valueOf(params.get(Handler.DB_PARAM_OBJECTTYPE));
		String strName = String.valueOf(params.get(Handler.DB_PARAM_OBJECTNAME));
		if (Find(strType, strName) != null)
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

	private static Vector One(Object value)
	{
		Vector vector = new Vector();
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
}
