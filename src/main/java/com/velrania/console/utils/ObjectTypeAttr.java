package com.velrania.console.utils;

/**
 * The sort order depends on the flag of the receiver, not the argument, so it must be set the same
 * way on every element before sorting. Attributes built with the no-argument constructor have no
 * translated name.
 */
public class ObjectTypeAttr implements Comparable {
	public int			iAttrId;				// ID of the attribute
	public int			iObjectTypeId;			// ID of the object type the attribute belongs to
	public String		strName;				// Name of the attribute
	public String 		strTranslatedName;
	public String		strAttrType;			// type of the value
	public String		strEnumGroup;
	public String 		strUnits;
	public String		strAttrColumn;			// Column of the attribute
	
	public String		strCheckRegex;			// Regex
	
	public Boolean		fReadOnly;
	public Integer		iDisplayOrder;			// Display order
	public Boolean		fDisplayInList;
	public Boolean		fNeedTranslation;		// true if the values needs to be translated
	
	public ObjectTypeAttr()
	{
	}
	public ObjectTypeAttr(Integer attributeId, String attributeName, String type, boolean isEnum, boolean needsTranslating)
	{
		this.iAttrId = attributeId;
		this.strAttrType = type;
		// fNeedTranslation comes from isEnum. needsTranslating only decides whether the display
		// name is looked up.
		this.fNeedTranslation = isEnum;
		this.strName = attributeName;
		if(needsTranslating)
			this.strTranslatedName = WidgetLocale.Lookup(strName);
		else
			this.strTranslatedName = this.strName;
	}
	/**
	 * The string form is the translated name, or null if it was never set.
	 */
	public String toString()
	{
		return this.strTranslatedName;
	}
	
	public int compareTo(Object o) 
	{
	    ObjectTypeAttr c = (ObjectTypeAttr)o;
	    	    
	    // Order by display order
	    if (fSortByDisplayOrder)
	    	return this.iDisplayOrder.compareTo(c.iDisplayOrder);
	    else
	    	return this.strTranslatedName.compareTo(c.strTranslatedName);
	}
  
	public void SetSortByDisplayOrder() { fSortByDisplayOrder = true; }
	
	public String GetAttributeType() { return strAttrType; }
	
	public Boolean fSortByDisplayOrder = false;     
}
