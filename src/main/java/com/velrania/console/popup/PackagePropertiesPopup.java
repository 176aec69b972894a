/*
 * Fills the property table of a package object. It fetches the package's stored values from the
 * agent, then turns the attribute definitions of its object type into rows for the base properties
 * popup. The dynamic-package attribute is listed only when the package type is CUSTOM.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTypeAttr;

import java.util.Hashtable;
import java.util.Vector;

class PackagePropertiesPopup extends SimplePropertiesPopup
{
	public PackagePropertiesPopup(String strTitle, Integer iObjectId, ConsoleNodeServices consoleServices, boolean fIsWriteable)
	{
		super(strTitle, iObjectId, consoleServices, fIsWriteable);
	}
	
	/**
	 * Adds no controls beyond those of the base popup.
	 */
	protected void CreateAndPlaceUserDefinedObjects()
	{
	}
	
	protected void GetAttributes()
	{
		AgentXmlProxy clientAgent = consoleServices.GetAgentProxy();
		SetVectorAttrs(new Vector());
		String strPackageType = "";
		
		// Get package type
    	Hashtable htParams = new Hashtable();
    	htParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
    	htParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
    	
		// If the action fails, strPackageType stays empty, so the dynamic attribute is left out
		// and no parameter values are set.
		if(clientAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htParams))
		{
    		Vector vParamValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        	// The package type comes from the first values row; if that row lacks
        	// _DB_ATTR_PKG_TYPE_, toString throws NullPointerException.
        	Hashtable htValues = (Hashtable) vParamValues.elementAt(0);
        	strPackageType = htValues.get("_DB_ATTR_PKG_TYPE_").toString();
        	SetVectorParams(clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES));
		}
		
    	Vector vqLoadedAttrs = consoleServices.GetObjectTypeAttributes(strObjectType);
    	Vector vParamValues = null;
    	
    	// A null attribute list leaves the attribute vector empty.
    	if(vqLoadedAttrs != null)
    	{
			for(int i=0; i<vqLoadedAttrs.size(); i++)
			{
				ObjectTypeAttr objectTypeAttr = (ObjectTypeAttr)vqLoadedAttrs.elementAt(i);
				String strName = objectTypeAttr.strName;
				String strAttrType = objectTypeAttr.strAttrType;
				Integer iDisplayOrder = objectTypeAttr.iDisplayOrder;
				Boolean fIsReadOnly = objectTypeAttr.fReadOnly;
				String strEnumGroup = objectTypeAttr.strEnumGroup;
				String strRegEx = objectTypeAttr.strCheckRegex;
				
				if (!strName.equals("_DB_ATTR_PKG_ISDYNAMIC_") || strPackageType.equals("CUSTOM"))
				{
					Vector row = new Vector();			
					row.add(strName);
					row.add(strAttrType);
					row.add(fIsReadOnly);
					row.add(iDisplayOrder);
					// The enum group and regex are appended only when non-empty, so a row holds 4
					// to 6 entries, and a regex lands at index 4 when no enum group precedes it.
					if(strEnumGroup.length() != 0)
					{
						row.add(strEnumGroup);
					}
					if(strRegEx.length() != 0)
					{
						row.add(strRegEx);
					}

					GetVectorAttrs().add(row);
				}
			}
    	}

    	vqLoadedAttrs = null;
		vParamValues = null;
	}
	
	
}
