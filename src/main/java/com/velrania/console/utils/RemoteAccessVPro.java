package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RemoteAccessPopup;

import java.util.Hashtable;
import java.util.Vector;

/**
* The Remote Access vPro class in order to access to vPro Objects.
*/
public class RemoteAccessVPro {

	// Variables

	/** Stored devices (in order to remember the login and password) */
	private static Hashtable devicesHashtable = new Hashtable();
	public static String strUser;
	public static String strPassword;
	/**
	 * Set when the login popup closes without both a login and a password; this class only ever
	 * sets it to true.
	 */
	private static boolean bCancelClicked = false;

	/**
	* Tries to connect with an existing login/password
	*/
	private static Hashtable TryConnectionWithAnExistingAddress( String strAddress, Integer iObjectId, ConsoleNodeServices theConsole ){
		
		// Credentials are cached per address as a two-element Vector holding the login and then
		// the password.
		if(devicesHashtable.containsKey( strAddress ) ){			
			Vector vecLoginPass = (Vector)devicesHashtable.get(strAddress);
			strUser = (String)vecLoginPass.get(0);
			strPassword = (String)vecLoginPass.get(1);
			// getVProHardware returns an empty table on failure, never null. So CreateConnection
			// checks the size before returning, and moves on when the stored credentials are rejected.
			return getVProHardware(iObjectId, strAddress, strUser, strPassword, theConsole);
		}

		return null;
	}

	/**
	* Tries to connect with the last login/password that worked
	*/	
	private static Hashtable TryConnectionWithRightLastLogin( String strAddress, Integer iObjectId, ConsoleNodeServices theConsole ){
		
		// "Global" holds the last credentials that succeeded on any address, so a new device first
		// tries them before prompting.
		if(devicesHashtable.containsKey( "Global" )){
			Vector vecLoginPassGlobal = (Vector)devicesHashtable.get("Global");
			strUser = (String)vecLoginPassGlobal.get(0);
			strPassword = (String)vecLoginPassGlobal.get(1);
	
			return getVProHardware(iObjectId, strAddress, strUser, strPassword, theConsole);
		}

		return null;
	}


	/**
	* Asks for the login and the password
	*/	
	private static Hashtable AskUserLoginAndPassword( Integer iObjectId, String strAddress, ConsoleNodeServices theConsole, String strTitle  ){

		// Starts empty, so cancelling the first prompt returns an empty table rather than null.
		Hashtable hashVProHardware = new Hashtable();
		
		StringWrapper strLogin = new StringWrapper();
		StringWrapper passwordWrapper = new StringWrapper();
		
		// Re-prompts after every rejected login until a query succeeds or the user cancels.
		while( getProfile( strLogin, passwordWrapper, theConsole, strTitle ) ){
			// Save the new values
			strUser = strLogin.string;
			strPassword = passwordWrapper.string;
			
			hashVProHardware = getVProHardware(iObjectId, strAddress, strUser, strPassword, theConsole);
			if( hashVProHardware.size() > 0 ){
				return hashVProHardware;
			}
		}
		
		return hashVProHardware;		
	}

	/**
	* Try to create a connection
	*/	
	public static Hashtable CreateConnection( Integer iObjectId, String strAddress, ConsoleNodeServices theConsole, String strTitle  ){
		
	    Hashtable hashVProHardware = null;

		BooleanWrapper isCancelButton = new BooleanWrapper();
		
		// Try with an existing login/password
		hashVProHardware = TryConnectionWithAnExistingAddress( strAddress, iObjectId, theConsole );
		// A null or empty table moves on to the next step.
		if( hashVProHardware != null && hashVProHardware.size() > 0 ){
			return hashVProHardware;
		}
		
		// Try with the current login/password if there is one existing
		hashVProHardware = TryConnectionWithRightLastLogin( strAddress, iObjectId, theConsole );
		if( hashVProHardware != null && hashVProHardware.size() > 0 ){
			return hashVProHardware;
		}
		
		// Ask for login and password
		hashVProHardware = AskUserLoginAndPassword( iObjectId, strAddress, theConsole, strTitle );
		if( hashVProHardware != null ){
			return hashVProHardware;			
		}
		
		return new Hashtable();  // Make sure to return a non null value

	}

	/**
	This method asks the user for a login and a password.<br>
	*/
	private static boolean getProfile(StringWrapper mLogin, StringWrapper mPassword, ConsoleNodeServices consoleServices, String strTitle) {

		/* Login */
		Vector vecLogin = new Vector();
		vecLogin.add(new String( WidgetLocale.Lookup("_POPUP_DEFINE_USER_")));
		vecLogin.add(new String("String"));
		vecLogin.add(new Boolean( false ));
		vecLogin.add(new Integer( 1 ));
		
		/* Password */
		Vector vecPassword = new Vector();
		vecPassword.add(new String( WidgetLocale.Lookup("_POPUP_DEFINE_PASSWORD_")));
		// Control name
		vecPassword.add(new String("Password"));
		vecPassword.add(new Boolean( false ));
		vecPassword.add(new Integer( 2 ));

		/* Save credentials: RemoteAccessPopup reads this check box too */
		Vector vecSaveChecked = new Vector();
		vecSaveChecked.add(new String( WidgetLocale.Lookup("_POPUP_SAVE_CREDENTIALS_")));
		vecSaveChecked.add(new String(Handler.ATTRTYPE_BOOL));
		vecSaveChecked.add(new Boolean( false ));
		vecSaveChecked.add(new Integer( 3 ));

		Vector mContainer = new Vector();
		mContainer.add(vecLogin);
		mContainer.add(vecPassword);
		mContainer.add(vecSaveChecked);
    	
	   	RemoteAccessPopup popup;

   		Hashtable mTabCatStrings = new Hashtable();
   		
   		// Keys are the same localized labels used in the field descriptors, each starting as an
   		// empty value.
   		mTabCatStrings.put( WidgetLocale.Lookup("_POPUP_DEFINE_USER_"), "" );
   		mTabCatStrings.put( WidgetLocale.Lookup("_POPUP_DEFINE_PASSWORD_"), "" );
   		mTabCatStrings.put( WidgetLocale.Lookup("_POPUP_SAVE_CREDENTIALS_"), "false" );

   		Vector mVector = new Vector();
   		mVector.add(mTabCatStrings);
    	
		popup = new RemoteAccessPopup( mContainer, mVector, consoleServices, strTitle );

		// The popup's fields are read straight after this call, so it relies on setVisible
		// returning only once the dialog has closed.
		popup.setVisible(true);

		// A null login or password counts as cancel; empty strings are accepted and sent to the
		// agent.
		if ((popup.strLogin == null ) || (popup.strPassword == null )) {
	        // Cancel
			bCancelClicked = true;
			return false;
	    }
	    
   	  	mLogin.string = popup.strLogin;
   	  	mPassword.string = popup.strPassword;
		return true;
	}
	/*
	* Requests the vPro hardware of the object with the given login/password
	*/
	private static Hashtable getVProHardware(Integer iObjectID, String strAddress, String strLogin, String strPassword, 
													ConsoleNodeServices theConsole){

		AgentXmlProxy _AgentProxy = theConsole.GetAgentProxy();

		Hashtable hashVProHardware = new Hashtable();
		hashVProHardware.put(Handler.DB_PARAM_OBJECTID, iObjectID);  
		// Stays 0 when the action fails or returns no result, so both cases count as a rejected
		// login.
		Integer iValue = 0; // sets to cancel
		
		hashVProHardware.put(Handler.DB_PARAM_LOGIN, strLogin); 
		hashVProHardware.put(Handler.DB_PARAM_PASSWORD, strPassword);
	
		if(_AgentProxy.PerformAction(Handler.DB_ACTNAME_V64GETVPROHARDWARE, hashVProHardware)) {
			Vector vecValues = _AgentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
	
			if( vecValues != null ){				
				iValue = (Integer) vecValues.elementAt( 0 );			
			}
		}		

	    // Only a first result element equal to 1 is success; any other value clears the table.
	    if(iValue == 1){
	    	// The agent's response replaces the request table, which held the login and password.
	    	hashVProHardware = _AgentProxy.GetHashTable();
	    	
	    	// Save the data with the new address
	    	Vector vecLoginPass = new Vector();
	    	vecLoginPass.add(0,strLogin);
	    	vecLoginPass.add(1,strPassword);
	    	// The same Vector is stored under both the address and "Global".
	    	devicesHashtable.put(strAddress,vecLoginPass);
	    	// Save the data with the global address
	    	devicesHashtable.put("Global",vecLoginPass);
	    } else {
	     	// The emptied table is how callers detect failure (size() == 0).
	     	hashVProHardware.clear();
	    }
	    
		return hashVProHardware;
	}
}
