/*
 * Holds one named, typed setting value and keeps a static cache of such values, grouped by group
 * name and fetched through a shared AgentXmlProxy. GetSysVar and GetSysVarGroup call RefreshGroup
 * to load a group on first use, or when its cached copy is more than five minutes old.
 * RefreshGroup asks the proxy for the group's rows and builds one SystemVariable per row. SetProxy
 * must run before any refresh, because without a proxy RefreshGroup stores nothing. The SetSysVar
 * overloads write through the proxy and then reload the group.
 */
package com.velrania.console.utils;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class SystemVariable
{
	private String strName;
	private String strValue;
	private String strType;
	private String strEnumGroup;
	private Integer iId;
	private Integer iDisplayOrder;
	private String strDescription;
	/**
	 * Shared by every instance and static method; assigned by SetProxy and used by RefreshGroup
	 * and both SetSysVar overloads.
	 */
	private static AgentXmlProxy agentXmlSharedConnection;

	/**
	 * One cached group: the vector holds SystemVariable objects, and the timestamp records when
	 * the group was built, which the five-minute expiry checks compare against.
	 */
	private static class SystemVarsGroup {
		public SystemVarsGroup() {}
		public Date timeLastRefresh = new Date();
		public Vector vecGroupValues = new Vector();
	}
	
	public SystemVariable(String GroupName,String Name, String Value, String Type, Integer iId,String Description,Integer DisplayOrder)
	{
		this.strEnumGroup = GroupName;
		this.strName = Name;
		this.strValue = Value;
		this.strType = Type;
		this.iId = iId;
		this.strDescription = Description;
		this.iDisplayOrder = DisplayOrder;
	}
	
	/**
	 * Name, Group, Type and Value return new String copies of their fields, while Description and
	 * DisplayOrder return the stored references.
	 */
	public String  Name(){
		return new String(strName);
	}
	public String  Group(){
		return new String(strEnumGroup);
	}
	
	public String  Type(){
		return new String(strType);
	}
	
	public String  Value(){
		return new String(strValue);
	}
	public Integer iId(){
		return this.iId;
	}
	public String  Description(){
		return this.strDescription;
	}
	public Integer  DisplayOrder(){
		return this.iDisplayOrder;
	}
	
	/**
	 * Converts only when the stored type equals the boolean type constant, and any other type
	 * gives FALSE; new Boolean is true only for "true" in any letter case, so a bool-typed "yes"
	 * gives false.
	 */
	public Boolean toBoolean(){
		if (strType.compareTo(Handler.ATTRTYPE_BOOL) == 0)
			return new Boolean(strValue);
		else
			return Boolean.FALSE;
	}

	/**
	 * Parses only integer-typed values and gives 0 for other types; a non-numeric value of integer
	 * type throws NumberFormatException.
	 */
	public Integer toInteger(){
		if (strType.compareTo(Handler.ATTRTYPE_INTEGER) == 0)
			return new Integer(strValue);
		else
			return new Integer(0);
	}

	/**
	 * Parses only double-typed values and gives 0.0 for other types; unparsable text throws
	 * NumberFormatException.
	 */
	public Double toDouble(){
		if (strType.compareTo(Handler.ATTRTYPE_DOUBLE) == 0)
			return new Double(strValue);
		else
			return new Double(0);
	}

	/**
	 * Gives the value only for string-typed variables and an empty string otherwise, so printing a
	 * non-string variable shows nothing.
	 */
	public String toString(){
		if (strType.compareTo(Handler.ATTRTYPE_STRING) == 0)
			return new String(strValue);
		else
			return new String();
	}

	/**
	 * Refreshes the group if needed, then scans it in order for an exact, case-sensitive name
	 * match and returns the first hit, or null if none matches.
	 */
	public static SystemVariable GetSysVar(final String GroupName, final String strName){
		int i = 0;
		
		if ( hashVarGroups.containsKey( GroupName ) == false ) {
			//NEVER RETRIEVED FROM Agent() - refresh Group
			RefreshGroup(GroupName);
		}
		else {
			//CHECK FOR REFRESH
			SystemVarsGroup vars = (SystemVarsGroup)hashVarGroups.get( (Object)GroupName );
			Date tmCurrent = new Date();
			long timeserial = tmCurrent.getTime();
			// 1000*60*5 = 300000 ms, which is five minutes; a group cached longer than that is
			// reloaded before the lookup.
			if ( (timeserial -  vars.timeLastRefresh.getTime())  > ((1000*60)*5) )	{
				RefreshGroup(GroupName);
			}
		}
		SystemVarsGroup vars = (SystemVarsGroup)hashVarGroups.get( (Object)GroupName );
		
		while ( i < vars.vecGroupValues.size()){
			SystemVariable var = (SystemVariable)vars.vecGroupValues.elementAt(i);
			if (var.Name().equals(strName)){
				return var;
			}	
			i++;
		}	
		return null;
	}

	/**
	 * Passing bForceRefresh as true always reloads the group; the returned vector is the cached
	 * one itself, not a copy.
	 */
	public static Vector GetSysVarGroup(final String GroupName, boolean bForceRefresh){
		if ( (bForceRefresh == false) && (hashVarGroups.containsKey( GroupName ) ) ) {
			//FOUND - CHECK FOR REFRESH
			SystemVarsGroup vars = (SystemVarsGroup)hashVarGroups.get( (Object)GroupName );
			Date tmCurrent = new Date();
			long timeserial = tmCurrent.getTime();
			if ( (timeserial -  vars.timeLastRefresh.getTime())  > ((1000*60)*5) )	{
				//EXPIRED - REFRESH GROUP
				RefreshGroup(GroupName);
			}
		}
		else {
			//NOT FOUND - LOAD GROUP FROM BACKEND/AGENT
			RefreshGroup(GroupName);
		}
	
		Vector vecValues = new Vector();
		SystemVarsGroup vars = (SystemVarsGroup)hashVarGroups.get( (Object)GroupName );
		return vars.vecGroupValues; 
 	}

	public static void SetProxy(AgentXmlProxy newobj){
		agentXmlSharedConnection = newobj;
	}

	/**
	 * Each row in the "Values" field is a Hashtable whose keys are cast to the constructor's
	 * String and Integer arguments, in constructor order.
	 */
	public static void RefreshGroup(final String GroupName){
		SystemVarsGroup vars = new SystemVarsGroup();
		
		// Returns before the put below, so any group already cached under this name stays as it
		// was.
		if (agentXmlSharedConnection == null)
		{
			System.out.println("*** Null Connection!!!");
			return;
		}	
		Hashtable params = new Hashtable();
		params.put (Handler.DB_PARAM_GROUPNAME, GroupName);

		if ( agentXmlSharedConnection.PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_GET, params)) {
			Vector vecValues = agentXmlSharedConnection.GetFieldAsVector("Values");
			if (vecValues != null) {
				Vector vecVars = new Vector();
				for (int i=0;i<vecValues.size();i++){
					vecVars.add(new SystemVariable((String)((Hashtable)vecValues.elementAt(i)).get("EnumName"),
												   (String)((Hashtable)vecValues.elementAt(i)).get("Name"),
												   (String)((Hashtable)vecValues.elementAt(i)).get("Value"),
												   (String)((Hashtable)vecValues.elementAt(i)).get("DataType"),
												   (Integer)((Hashtable)vecValues.elementAt(i)).get(Handler.DB_PARAM_OBJECTID),
												   (String)((Hashtable)vecValues.elementAt(i)).get(Handler.DB_PARAM_NOTES),
												   (Integer)((Hashtable)vecValues.elementAt(i)).get(Handler.DB_PARAM_DISPLAYORDER)
							   ));
				}
				// Replaces the empty vector set in the SystemVarsGroup constructor.
				vars.vecGroupValues = vecVars;				
			}
			else
			{
				System.out.println("*** Null Vector: ");
			}
//SHOULD CHECK IF THE PERFORM ACTION RESULTED WITH A VALID CODE
		}else{
			System.out.println("*** Failed Action: ");			
		}
		// Runs even after a failed action or a null vector, so the group is cached empty with a
		// fresh timestamp and is not reloaded for five minutes unless forced.
		hashVarGroups.put(GroupName, vars);
	}
	
	/**
	 * Sends one name/value pair; a non-zero agent result returns without a refresh, and otherwise,
	 * even when PerformAction returns false, the group is reloaded.
	 */
	public static void SetSysVar(final String GroupName,final  String varname, final String value){
		Hashtable params = new Hashtable();
		
		params.put (Handler.DB_PARAM_GROUPNAME, GroupName);
		params.put (Handler.DB_PARAM_NAME, varname);
		params.put (Handler.DB_PARAM_VALUE, value);
		if ( agentXmlSharedConnection.PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_SET, params )){	
			//CHECK THAT RESULT == 0
			if (agentXmlSharedConnection.GetLatestResult() != 0) {
				System.out.println("*** System variables update has failed");
				return;
			}
		}
		RefreshGroup(GroupName);
	}
	
	/**
	 * Same flow as the single-value overload, but both vectors are put as they are under the name
	 * and value parameters.
	 */
	public static void SetSysVar(final String GroupName,final  Vector varnames, final Vector values ){
		Hashtable params = new Hashtable();
		
		params.put (Handler.DB_PARAM_GROUPNAME, GroupName);
		params.put (Handler.DB_PARAM_NAME, varnames);
		params.put (Handler.DB_PARAM_VALUE, values);
		if ( agentXmlSharedConnection.PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_SET, params )){	
			//CHECK THAT RESULT == 0
			if (agentXmlSharedConnection.GetLatestResult() != 0) {
				System.out.println("*** System variables update has failed");
				return;
			}
		}
		RefreshGroup(GroupName);
	}

	/**
	 * Maps group name to SystemVarsGroup; Hashtable rejects null keys, so a null group name throws
	 * in the lookups.
	 */
	private static Hashtable hashVarGroups = new Hashtable();

}
