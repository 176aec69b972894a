/*
 * Holds the metadata of one object type and the attribute definitions parsed for it.
 * ObjectTypeList, in the same package, fills the protected fields directly and sets the type ID,
 * then calls LoadObjectAttributs with '¬'-delimited attribute records. Each parsed attribute goes
 * both into an ordered vector and into a name-keyed table, so callers can walk the attributes in
 * load order or look one up by name or by column.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ObjectType
{
	protected int		iObjectTypeID = 0;
	protected String	strParentType = null;
	protected String	strClass = "";
	protected String	strTypeName;
	protected boolean	fGroup;
	protected boolean	fCheckSecurity;
	protected String	strSmallIcon = null;
	protected String	strLargeIcon = null;
	protected Boolean	fAvailableForSearch = false;
	protected Boolean	fAvailableForQuery = false;

	private String strObjectType;
	
	public Hashtable attributes;
	/**
	 * Keyed by attribute name; a later attribute with the same name replaces the earlier one here,
	 * while vecAttributes keeps both.
	 */
	private Hashtable AttributesList = new Hashtable();
	private Vector vecAttributes = new Vector();

	public ObjectType(String strObjectType)
	{
		this.strObjectType = strObjectType;
	}

	public void LoadObjectAttributs(ConsoleNodeServices console, Vector v)
	{
		// Load the attributes
		vecAttributes = new Vector();

		if(v != null)
		{
			for (int i=0;i < v.size(); i++)
			{ 
				// A vector of attributes is contain in one string value delimited by '¬'
				// we need to dissociate them
				String strValues = (String)v.elementAt(i);
			
				ObjectTypeAttr attr = new ObjectTypeAttr();
					
				// Fields come in a fixed order: name, column, type, enum group, units, read-only,
				// display order, show-in-list, needs-translation, check regex and column override.
				// StringTokenizer drops empty fields, so "-" stands for an empty value; fewer than
				// eleven tokens throw NoSuchElementException.
				StringTokenizer strToken = new StringTokenizer(strValues, "¬");
				String str;
				str = strToken.nextToken(); // strAttrName
				if (str.equals("-")) str="";
				attr.strName = str;
				
					
				str = strToken.nextToken(); // strColumn
				if (str.equals("-")) str="";
				attr.strAttrColumn = str;
					
				str = strToken.nextToken(); // strAttrType;
				if (str.equals("-")) str="";
				attr.strAttrType = str;
					
				str = strToken.nextToken(); // strEnumGroup;
				if (str.equals("-")) str="";
				attr.strEnumGroup = str;
					
				// Units are read only to move past them; the value is not stored.
				str = strToken.nextToken(); // strUnits;
				
				str = strToken.nextToken(); // fReadOnly;
				attr.fReadOnly = str.equals("true");
				
				str = strToken.nextToken(); // iDisplayOrder;
				// Must be a decimal integer, else NumberFormatException ends the whole load.
				attr.iDisplayOrder = new Integer(str);
									
				str = strToken.nextToken(); // fDisplayInList;
				attr.fDisplayInList = str.equals("true");
				
				str = strToken.nextToken(); // fNeedTranslation;
				attr.fNeedTranslation = str.equals("true");
					
				str = strToken.nextToken(); // strCheckRegex;
				if (str.equals("-")) str="";
				attr.strCheckRegex = str;
															
				// An override other than "-" replaces the column read earlier, e.g. COL1 followed
				// by COL9 leaves COL9.
				str = strToken.nextToken(); // strAttrColumnOverride;
				if (!str.equals("-")) 
					attr.strAttrColumn = str;

				// Copies this type's ID, so iObjectTypeID must be set before the attributes are
				// loaded.
				attr.iObjectTypeId	 = this.iObjectTypeID;	

				AttributesList.put(attr.strName,attr);	
				vecAttributes.add(attr);
			}
		}
	}
	
	public Vector GetAttributesList() 
	{ 
		return vecAttributes; 
	}

	public ObjectTypeAttr GetAttribute(String strAttributeName)
	{
		return (ObjectTypeAttr)AttributesList.get(strAttributeName);
	}
	
	/**
	 * Returns the name of the first attribute, in load order, whose column equals the value, or
	 * null if none does.
	 */
	public String HasAttributeColumn(String strValue)
	{
		for (int i=0;i < vecAttributes.size(); i++)
		{ 
			ObjectTypeAttr attr = (ObjectTypeAttr)vecAttributes.elementAt(i);
			if (attr.strAttrColumn.equals(strValue))
			{
				return attr.strName;				
			}
		}
		return null;
	}
	
	
	public String GetSmallIcon() { return strSmallIcon; }
	public String GetLargeIcon() { return strLargeIcon; }
	
	public Boolean IsAvailableForQuery() { return fAvailableForQuery; }
	public Boolean IsAvailableForSearch() { return fAvailableForSearch; }
	
	/**
	 * The name must be one loaded by LoadObjectAttributs, because the table entry is read
	 * directly.
	 */
	public Boolean IsToBeTranslated(String strAttrName) 
	{ 
		ObjectTypeAttr attr = (ObjectTypeAttr)AttributesList.get(strAttrName);
		return attr.fNeedTranslation;
	}
	
	public boolean IsGroup() { return fGroup; }
	
	public String GetParentType() { return strParentType; }
	public boolean CheckSecurity() { return fCheckSecurity; }
	public String GetClass() { return strClass; }
	public int GetObjectTypeID() { return this.iObjectTypeID; }
	
}
