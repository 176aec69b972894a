package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Object types loaded once from the agent in the constructor, keyed by type name. The search and
 * query lists keep type names in the order received.
 */
public class ObjectTypeList
{

	/**
	 * Throws if the agent action fails.
	 */
	public ObjectTypeList(ConsoleNodeServices console, String objectType) throws Exception
	{
		this.console = console;

		LoadObjectTypeHashtable(objectType);
	}

	@SuppressWarnings("unchecked")
	private void LoadObjectTypeHashtable(String objectType)throws Exception
	{
		AgentXmlProxy proxy=null;
		Hashtable params=null;

		
		proxy = console.GetAgentProxy();

		params = new Hashtable();

		// Do we need all the type or only one and his children
		if (objectType != null)
		{
			params.put(Handler.DB_PARAM_OBJECTTYPE,objectType);
		}

		// Execute the DB_ACTNAME_OBJECT_LISTTYPESANDATTRS action
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LISTTYPESANDATTRS,params))
		{
			// Get the vector of strings recieved from the server
			Vector vec = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);
			// vecAttr runs parallel to vec: element i holds a Hashtable with the attributes of
			// type i. It must hold at least as many elements as vec.
			Vector vecAttr = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTATTRS);

			if (vec != null)
			{ 
				// Read through the result vector
				for (int i=0;i < vec.size(); i++)
				{ 
					// A vector of object types is contain in one string value delimited by '¬'
					// we need to dissociate them
					String strValues = (String)vec.elementAt(i);

					// Record fields in order: id, name, class, small icon, large icon, parent
					// type, search, query, group, check security. "-" means empty, and a missing
					// field throws NoSuchElementException.
					StringTokenizer strToken = new StringTokenizer(strValues, "¬");
					String str, strTypeName, strTypeId;
					strTypeId = strToken.nextToken(); // IOTID

					str = strToken.nextToken(); // Type name
					strTypeName = str;
					ObjectType objectT = new ObjectType(str);
					// Set before LoadObjectAttributs so every attribute carries the type id. A
					// non-numeric id throws NumberFormatException.
					objectT.iObjectTypeID = Integer.valueOf(strTypeId);

					objectT.strTypeName = strTypeName;

					str = strToken.nextToken(); // Class				
					objectT.strClass = str;
					if (objectT.strClass.equals("-")) objectT.strClass="";

					str = strToken.nextToken(); // Small Icon
					objectT.strSmallIcon = str;
					if (objectT.strSmallIcon.equals("-")) objectT.strSmallIcon="";

					str = strToken.nextToken(); // Large Icon
					objectT.strLargeIcon = str;
					if (objectT.strLargeIcon.equals("-")) objectT.strLargeIcon="";

					str = strToken.nextToken(); // Parent type
					objectT.strParentType = str;
					// For loaded types a missing parent becomes "" rather than null.
					if (objectT.strParentType.equals("-")) objectT.strParentType="";

					str = strToken.nextToken(); // AvailableForSearch
					objectT.fAvailableForSearch = str.equals("true");

					str = strToken.nextToken(); // AvailableForQuery
					objectT.fAvailableForQuery = str.equals("true");

					str = strToken.nextToken(); // IsGroup
					objectT.fGroup = str.equals("true");

					str = strToken.nextToken(); // CheckSecurity
					objectT.fCheckSecurity = str.equals("true");

					if (objectT.fAvailableForSearch)
						vecAvailableForSearch.add(objectT.strTypeName);

					if (objectT.fAvailableForQuery)
						vecAvailableForQuery.add(objectT.strTypeName);

					// Convert the attributes
					Hashtable ht = (Hashtable)vecAttr.elementAt(i);
					Vector v = new Vector();
					// A single value arrives as a bare object, not a Vector, so it is wrapped in a
					// one-element vector. An empty table gives no attributes.
					if(!ht.isEmpty())
					{
						if (ht.get(Handler.DB_PARAM_VALUES) instanceof Vector)
							v = (Vector)ht.get(Handler.DB_PARAM_VALUES);
						else 
							v.add(ht.get(Handler.DB_PARAM_VALUES));
					}

					// Load the attributes for this object type
					objectT.LoadObjectAttributs(console, v);

					// Add it into the HashTable
					ObjectList.put(objectT.strTypeName,objectT);
				}
			}
			vec = null;
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
			throw new Exception();
		}
	}

	public ObjectType GetType(String strObjectType)
	{
		if (strObjectType != null)
			return(ObjectType)ObjectList.get(strObjectType);
		else
			return null;
	}

	public Vector GetAvailableObjectForSearch()
	{
		return vecAvailableForSearch;
	}

	public Vector GetAvailableObjectForQuery()
	{
		return vecAvailableForQuery;
	}


	/**
	 * Does not add the type to the search or query lists.
	 */
	public void AddObjectType(ObjectType objectType)
	{
		ObjectList.put(objectType.strTypeName,objectType);
	}

	private ConsoleNodeServices console = null;
	// Hashtable for fast indexes lookup
	private Hashtable ObjectList = new Hashtable();
	private Vector	vecAvailableForSearch = new Vector();
	private Vector	vecAvailableForQuery = new Vector();
}
