package com.velrania.console.utils;

import java.util.Hashtable;

/**
 * CapaObjectType
 *
 *	This is a class to pair a list of object attribute names with their
 *	IDs seperately from the names of the allowed objects.
 *
 */
public class CapaObjectType
{

	public Hashtable attributes;
	protected String strObjectType;
	/**
	 * CapabilityList fills these from the first visible server row of the type; defaults are 0, 0
	 * and null.
	 */
	protected Integer iDisplayOrder = 0;
	protected Integer iSection = 0;
	protected String strIcon = null;
	
	// attribute names mapped to their IDs for this object type
	protected Hashtable CapaAttrs;
	
	/**
	 * CapaObjectType
	 * 
	 * on the initialization, the object is
	 * pretty empty, just a name for the capability set
	 *
	 */
	public CapaObjectType(String strObjectType)
	{
		CapaAttrs = new Hashtable();
		this.strObjectType = strObjectType;
	}
	
	/**
	 * GetIcon
	 * 
	 * This is a simple function to return the name of the icon to use with the 
	 * treenode for the given object type. 
	 * 
	 * @return
	 * The icon name for this object, or null.
	 * 
	 */
	public String GetIcon()
	{
		return (strIcon);
	}
	
	public String GetObjectType()
	{
		return (strObjectType);
	}
	
	public Integer GetDisplayOrder() 
	{
		return (iDisplayOrder);
	}
	
	public Integer GetSection() 
	{
		return (iSection);
	}
	
	/**
	 * Returns the live map: attribute names to Integer ids.
	 */
	public Hashtable GetCapaAttributes()
	{
		return (CapaAttrs);
	}
} // CapaObjectType
