/*
 * Read-only holder for an object's id and type, with an optional name and context supplied by the
 * wider constructors.
 */
package com.velrania.console.utils;

public class ObjectInfo
{
	/**
	 * Id and type are stored as given, with no null checks.
	 */
	public ObjectInfo(Integer iObjectId, String strObjectType)
	{
		this.iObjectId = iObjectId;                        
		this.strObjectType = strObjectType;               
	}                                                     
																												  				
	public ObjectInfo(Integer iObjectId, String strObjectType, String strObjectName)
	{
		this.iObjectId    = iObjectId;                        
		this.strObjectType = strObjectType;               
		this.strObjectName= strObjectName; 
	}

	public ObjectInfo(Integer iObjectId, String strObjectType, String strObjectName, String strContext)
	{
		this.iObjectId     = iObjectId;                        
		this.strObjectType = strObjectType;               
		this.strObjectName = strObjectName; 
		this.strContext    = strContext; 
	}
	

    public Integer GetObjectId()
	{
		return iObjectId; 
	}

    public String GetObjectType()
	{
		return strObjectType;
	} 

    public String GetObjectName()
	{
		return strObjectName;
	} 

    public String GetObjectContext()
	{
		return strContext;
	} 
    
    private Integer iObjectId; 
    private String strObjectType;
    /**
     * Name and context default to "", so the shorter constructors leave them empty rather than
     * null; an explicit null argument still overrides this, since field initializers run before
     * the constructor body.
     */
    private String strObjectName = "";
    private String strContext = "";
  
}
