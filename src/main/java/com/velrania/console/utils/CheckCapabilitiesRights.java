/*
 * Decides whether the current console user may perform capability-gated actions, and caches each
 * capability's answer in a static table. Each public entry point stores the ConsoleNodeServices
 * object on its first call. It then lets the administrator through: by login name "admin" in
 * capability lookups, and by Handler.USERID_ADMIN in the object checks. Otherwise it asks the
 * database through the proxy given to SetProxy, often combined with ObjectTools.CheckAdminAccess.
 * SetProxy must run before any non-admin lookup. Several checks show a localized error dialog when
 * they refuse.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.Hashtable;
import java.util.Vector;

public class CheckCapabilitiesRights 
{
	/**
	 * Set by SetProxy and used by CheckCapabilityRight and RefreshCapabilities for every database
	 * query.
	 */
	private static AgentXmlProxy agentCapabilityProxy;
	/**
	 * Maps a capability name to a Boolean. It is filled lazily by CheckCapabilityRight and in bulk
	 * by RefreshCapabilities. The shown code only adds or overwrites entries.
	 */
	private static Hashtable capabilities = new Hashtable();
	
	// Capability check generic function, it uses some auxiliary functions
	private static boolean CheckCapabilityRight(String capability)
	{
		// consoleServices must already be stored by one of the public entry points before this
		// runs.
		String userName = consoleServices.GetCurrentUser();
		
		// The "admin" login skips both the cache and the database.
		if(userName.equals("admin"))
		{
			return true;
		}
		
		// Cached answers, including false ones, are returned without a new query.
		if(capabilities.containsKey(capability))
		{
			return ((Boolean)capabilities.get(capability)).booleanValue();
		}
		else
		{
			// result stays false when the action or its status fails. Such outcomes are not
			// cached, so the next call queries again.
			boolean result = false;
			
			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_ADMINLOGIN, userName);
			hashParams.put(Handler.DB_PARAM_CAPABILITYNAME, capability);
			// Check against DB
			if (agentCapabilityProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_CHECKCAPABILITY, hashParams))
			{				
				// A latest result of 0 means the query succeeded. The first element of the result
				// vector holds the Boolean grant.
				if (agentCapabilityProxy.GetLatestResult() == 0)
				{
					Vector vecResult = agentCapabilityProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
					result = ((Boolean)vecResult.elementAt(0)).booleanValue();					
					// Only successful database answers reach the cache.
					capabilities.put(capability, (Boolean)vecResult.elementAt(0));					
				}
			}
			
			return result;
		}
	}
	
	/**
	 * The services object is kept from the first call. Later p_consoleServices arguments are
	 * ignored once it is set.
	 */
	public static boolean CheckCapability(ConsoleNodeServices p_consoleServices, String capability)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		return CheckCapabilityRight(capability);		
	}
	
	public static void SetProxy(AgentXmlProxy p_agentCapabilityProxy)
	{		
		agentCapabilityProxy = p_agentCapabilityProxy;		
	}

	public static boolean CheckCapabilityOperation(ConsoleNodeServices p_consoleServices, String p_objectType, String p_operation)
	{
		return CheckCapabilityOperation(p_consoleServices, p_objectType, p_operation, true);
	}

	/**
	 * Builds a "type/operation" key, maps it through GetCapabilityName and checks it. For example,
	 * type "Group" with operation "Read" gives "Group/Read". On refusal the error dialog appears
	 * only when fShowMessage is true.
	 */
	public static boolean CheckCapabilityOperation(ConsoleNodeServices p_consoleServices, String p_objectType, String p_operation, boolean fShowMessage)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		String capability = p_objectType + "/" + p_operation;
		if (CheckCapabilityRight(consoleServices.GetCapabilityName(capability)))
		{
			return true;
		}
		if (fShowMessage)
		{
			OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * Preloads the cache for non-admin users. The admin never reads it.
	 */
	public static void CheckMainCapabilities(ConsoleNodeServices p_consoleServices)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		if(consoleServices.GetCurrentUser().equals("admin"))
		{
			return;
		}
		RefreshCapabilities();
	}

	/**
	 * Reads every capability linked to the current user's administrator object through the
	 * assigned-capability relation, and caches each one.
	 */
	public static void RefreshCapabilities()
	{
		String userName = consoleServices.GetCurrentUser();
		
		if(userName.equals("admin"))
		{
			return;
		}
		Hashtable hshSource=new Hashtable();
		hshSource.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_ADMINISTRATOR);
		hshSource.put(Handler.DB_PARAM_OBJECTID,consoleServices.GetCurrentUserId());
		hshSource.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_ASSIGNEDCAPABILITY);
		if (agentCapabilityProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hshSource))
		{
			Vector vecCaps = agentCapabilityProxy.GetFieldAsVector(Handler.DB_PARAM_CAPABILITYNAME);
			Vector vecAssigns = agentCapabilityProxy.GetFieldAsVector(Handler.DB_PARAM_CAPABILITYASSIGN);
			// Both vectors are read at the same index, so element i of each describes the same
			// capability.
			if (vecCaps != null && vecAssigns != null)
			{
		 		for(int i = 0; i < vecCaps.size(); i++)
		 		{
		 			String capability = (String)vecCaps.elementAt(i);
		 			int assign = ((Integer)vecAssigns.elementAt(i)).intValue();
		 			// Any nonzero assign value, for example 2, counts as granted. These entries
		 			// overwrite ones cached lazily.
		 			capabilities.put(capability, (assign != 0));
		 		}
			}
		}		
	}
	
	public static boolean CheckAssign(ConsoleNodeServices p_consoleServices, String  p_objectType, String  p_objectName, Integer p_iGroupID)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		
		boolean iReturn = false ;
		// The admin is recognized here by user id rather than login name. Anyone else is allowed
		// only when the ObjectTools assign-operation check passes, and a refusal shows the error
		// dialog.
		if(consoleServices.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			iReturn = true ;
		}
		else if (!ObjectTools.CheckAdminAccess( new Integer(0), p_objectType , consoleServices , p_iGroupID , p_objectName, Handler.CAPOPERATION_ASSIGN))
		{
	    	OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
	    	iReturn = false ;
		}
		else
		{
			iReturn = true ;
		}
				
		return iReturn ;			
	}
	
	////////////////////////////////////////////////////////////
	// HERE YOU CHECK THE ACCESS TO THE CREATION OF OBJECTS //
	/////////////////////////////////////////////////////////////
	public static boolean CheckCreateObject(ConsoleNodeServices p_consoleServices ,String p_objectType ,Integer p_iParentID ,String p_sParentClass)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		
		boolean iReturn = false ;
		if(consoleServices.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			iReturn = true ;
		}
		else
		{
			// Creation needs both the write capability for the object type and the ObjectTools
			// write check on the parent. The || short-circuits, so the ObjectTools call is skipped
			// when the capability is denied.
			String capability=p_objectType+"/"+Handler.CAPOPERATION_WRITE;
			if (!CheckCapabilityRight(consoleServices.GetCapabilityName(capability)) || !ObjectTools.CheckAdminAccess( p_iParentID , p_sParentClass , consoleServices , new Integer(0), p_objectType , Handler.CAPOPERATION_WRITE))
			{
		    	OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
		    	iReturn = false ;
			}
			else
			{
				iReturn = true ;
			}	
		}
				
		return iReturn ;
	}
	
	public static boolean CheckDestroyObject(ConsoleNodeServices p_consoleServices ,Integer p_iParentID ,String p_sParentClass,Integer p_iObjectID,String p_ObjectClass)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		boolean iReturn = false ;
		if(consoleServices.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			iReturn = true ;
		}
		else
		{
			// Destruction checks the write capability of the parent class, not of the object, plus
			// object-level write access. Unlike creation, no dialog is shown on refusal.
			String capability=p_sParentClass+"/"+Handler.CAPOPERATION_WRITE;
			if (! (CheckCapabilityRight(consoleServices.GetCapabilityName(capability)) && ObjectTools.CheckAdminAccess( p_iObjectID , p_ObjectClass , consoleServices , p_iParentID , p_sParentClass , Handler.CAPOPERATION_WRITE)))
			{
				iReturn = false ;
			}
			else
			{
				iReturn = true ;
			}
		}
		
		return iReturn ;
	}

	
	public static boolean CheckModify(ConsoleNodeServices p_consoleServices ,Integer p_iObjectID ,String p_sObjectClass)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		boolean iReturn = false ;
		if(consoleServices.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			iReturn = true ;
		}
		else if (!ObjectTools.CheckAdminAccess( p_iObjectID , p_sObjectClass , consoleServices , Handler.CAPOPERATION_WRITE))
		{
			iReturn = false ;
		}
		else
		{
			iReturn = true ;
		}
		return iReturn ;
	}
	
	public static boolean CheckSetRights(ConsoleNodeServices p_consoleServices ,Integer p_iAdminID ,String p_sAdminClass)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		boolean iReturn = false ;
		if(consoleServices.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			iReturn = true ;
		}
		else
		{
			String capability=p_sAdminClass+"/"+Handler.CAPOPERATION_WRITE;
			consoleServices.GetCapabilityName(capability);
			// Needs the security-manage capability together with write access on the administrator
			// object. Both must pass, or the error dialog is shown.
			if (! (CheckCapabilityRight(Handler.DB_CAPABILITY_SECURITYMANAGE) &&  ObjectTools.CheckAdminAccess( p_iAdminID , p_sAdminClass , consoleServices , Handler.CAPOPERATION_WRITE)))
			{
		    	OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
		    	iReturn = false ;
			}
			else
			{
				iReturn = true ;
			}
		}
		return iReturn ;
	}
	
	public static boolean CheckModifyRights(ConsoleNodeServices p_consoleServices ,Integer p_iParentID ,String p_sParentClass,Integer p_iObjectID,String p_ObjectClass)
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		boolean iReturn = false ;
		if(consoleServices.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			iReturn = true ;
		}
		else
		{
			String capability=p_sParentClass+"/"+Handler.CAPOPERATION_WRITE;
			consoleServices.GetCapabilityName(capability);
			// The decision rests on ObjectTools write access to the parent, and no dialog is
			// shown.
			if (! ObjectTools.CheckAdminAccess( p_iParentID , p_sParentClass , consoleServices , Handler.CAPOPERATION_WRITE))
			{
				iReturn = false ;
			}
			else
			{
				iReturn = true ;
			}
		}
		
		return iReturn ;
	}
	
	// POPULATE GROUP
	public static boolean CheckPopulateGroup(ConsoleNodeServices p_consoleServices,String p_objectType, Integer p_iGroupID, String p_objectName )
	{
		return CheckPopulateGroup(p_consoleServices, p_objectType, p_iGroupID, p_objectName,  true);
	}
	
	public static boolean CheckPopulateGroup(ConsoleNodeServices p_consoleServices,String p_objectType, Integer p_iGroupID, String p_objectName, boolean fShowMessage )
	{
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		if(consoleServices.GetCurrentUserId().equals(Handler.USERID_ADMIN))
		{
			return true;
		}
		
		// Populating a group requires write access for the object within the group. The dialog on
		// refusal is optional.
		if (ObjectTools.CheckAdminAccess( p_iGroupID , p_objectType , consoleServices , new Integer(0), p_objectName , Handler.CAPOPERATION_WRITE))
	    {
	    	return true;
	    }
		else if (fShowMessage)
		{
			OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_12_"),OptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	
	// Requests the privacy profile of the object for the current user, sets bwActive from the
	// returned user policy flag and merges the returned privacy parameters on the remote proxy.
	// Returns the merge result, or false if any request fails.
	public static boolean GetRequestPrivacyProfile(Integer objId, String objectClass, AgentXmlProxy remoteInventoryServerProxy,BooleanWrapper bwActive ,ConsoleNodeServices p_consoleServices)
	{
		boolean result=false;
		if (consoleServices == null)
		{
			consoleServices = p_consoleServices;
		}
		// Uses an agent proxy obtained from the services object, not agentCapabilityProxy. The
		// request also carries the remote server's host address.
		AgentXmlProxy agentProxy = consoleServices.GetAgentProxy(false, false);
		Hashtable htParams = new Hashtable();
		htParams.put(Handler.DB_PARAM_OBJECTID,objId);
		htParams.put(Handler.DB_PARAM_ADMINLOGIN, consoleServices.GetCurrentUser());
		htParams.put(Handler.DB_PARAM_OBJECTCLASS, objectClass);
		htParams.put(Handler.DB_PARAM_REMOTEADDR, remoteInventoryServerProxy.getHostAddress());
		if(agentProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_REQUESTPRIVACYPROFILE,htParams))
		{
			if (agentProxy.GetLatestResult() == 0)
			{
				Vector vecResults = agentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);	
				// Element 0 is an Integer policy flag, and element 1 is the privacy parameter
				// table passed unchanged to the merge action.
				Integer fGetUserPolicy = (Integer)vecResults.elementAt(0);	
				Hashtable hshPrivacyParams=(Hashtable)vecResults.elementAt(1);
				// Only the value 1 sets bwActive to true. Any other value, for example 2 or 0,
				// sets it to false.
				if(fGetUserPolicy.intValue()==1)
					bwActive.bool=true;
				else
					bwActive.bool=false;
				if (remoteInventoryServerProxy.PerformAction(Handler.AGTMOD_ACTNAME_PRIVACY_MERGE,hshPrivacyParams))
				{
					if (remoteInventoryServerProxy.GetLatestResult() == 0)
					{
						remoteInventoryServerProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);	
						Hashtable result1=remoteInventoryServerProxy.GetHashTable();
						// A missing privacy result key leaves result false.
						if(result1.get(Handler.AGTMOD_PARAM_PRIVACY_RESULT)!=null)
							result=((Boolean)result1.get(Handler.AGTMOD_PARAM_PRIVACY_RESULT)).booleanValue();
					}
				}
				 
					
			}
		}
	return result;
	}
	
	
	// Checks if Inventory Node should be displayed
	public static boolean CheckReadInventoryNode(ConsoleNodeServices p_consoleServices)
	{
		// The node is shown when any of these holds: the inventory-read capability with the
		// inventory license; the patch premium license alone; the vulnerability-read capability
		// with the scanner license; the green IT license; the software catalog license; or the
		// asset-discovery-read capability alone. Evaluation short-circuits, so later queries run
		// only when earlier terms fail.
		if ((CheckCapability(p_consoleServices,Handler.DB_CAPABILITY_INVENTORYREAD) && CheckLicensesRights.CheckLicense(p_consoleServices,Handler.DB_LICENSEFEATURE_INVENTORY))
		|| CheckLicensesRights.CheckLicense(p_consoleServices,Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) 
		||(CheckCapability(p_consoleServices,Handler.DB_CAPABILITY_VULNERABILITYREAD) && CheckLicensesRights.CheckLicense(p_consoleServices,Handler.DB_LICENSEFEATURE_SCANNERCOUNT))
		|| CheckLicensesRights.CheckLicense(p_consoleServices,Handler.DB_LICENSEFEATURE_GREENIT)
		|| CheckLicensesRights.CheckLicense(p_consoleServices,Handler.DB_LICENSEFEATURE_SWCATALOG)
		|| CheckCapability(p_consoleServices,Handler.DB_CAPABILITY_ASSETDISCOVERYREAD))
		{
			return true;
		}
		return false;
	}
	
	//
	// The console services object for displaying messages in the right place
	//
	private static ConsoleNodeServices consoleServices;
}
