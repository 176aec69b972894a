package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RemoteAccessPopup;
import com.velrania.console.socket.ConsoleSocketFactory;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class RemoteAccess {

	public static final int AUDIT_LOG_DA_WAIT_ACKNOWLEDGMENT = 0;
	public static final int AUDIT_LOG_RC_WAIT_ACKNOWLEDGMENT = 1;
	public static final int AUDIT_LOG_DA_REFUSED_ACKNOWLEDGMENT = 2;
	public static final int AUDIT_LOG_RC_REFUSED_ACKNOWLEDGMENT = 3;
	public static final int AUDIT_LOG_DA_ACCEPTED_ACKNOWLEDGMENT = 4;
	public static final int AUDIT_LOG_RC_ACCEPTED_ACKNOWLEDGMENT = 5;
	public static final int AUDIT_LOG_RC_DISCONNECTED = 6;
	public static final int AUDIT_LOG_RC_NO_USER_LOGGED = 7;
	public static final int AUDIT_LOG_RC_ABORT = 8;
	public static final int AUDIT_LOG_DA_ABORT = 9;
	public static final int AUDIT_LOG_DA_BUSY = 10;
	public static final int AUDIT_LOG_RC_NO_USER_SESSION_LOCKED = 11;
	public static final int AUDIT_LOG_DA_NO_USER_LOGGED = 12;
	public static final int AUDIT_LOG_DA_USER_SESSION_LOCKED = 13;
	public static final int AUDIT_LOG_RC_CONNECTED = 14;


	public enum PING {
		AGENT, ICMP
	};

	/**
	 * @brief Call the AgentXML to retrieve the information of a device
	 * @param nObjectId
	 *            the identifier of a device
	 * @param sIPAddress
	 * @param nHTTPPort
	 * @param sAgentGUID
	 * @return true if information retrieved, false otherwise
	 */
	private static boolean GetTargetGUID(Integer nObjectId,
			StringWrapper sIPAddress, IntegerWrapper nHTTPPort,
			StringWrapper sAgentGUID, ConsoleNodeServices theMainFrame,
			StringWrapper sAgentName) {
		/* Pré requis */
		consoleNodeServices = theMainFrame;

		AgentXmlProxy theAgentProxy = consoleNodeServices
				.GetAgentProxy(false, false);

		Hashtable<String, Serializable> uagentParams = new Hashtable<String, Serializable>();
		Vector<Serializable> vToRetrieve;

		/* Traitement */
		/* Retrieve GUID and IP */
		uagentParams.put(Handler.DB_PARAM_OBJECTTYPE,
				Handler.OBJECTTYPE_DEVICE);
		uagentParams.put(Handler.DB_PARAM_OBJECTID, nObjectId);

		if (!theAgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,
				uagentParams))
			return (false);

		vToRetrieve = theAgentProxy
				.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if (null == vToRetrieve)
			return (false);
		@SuppressWarnings("unchecked")
		Hashtable<String, Serializable> h = (Hashtable<String, Serializable>) vToRetrieve
				.elementAt(0);
		/* Fill sIPAddress and sAgentGUID */
		sIPAddress.string = (String) h.get(Handler.ATTRNAME_IPADDRESS);
		Object objTemp = (Object) h.get(Handler.ATTRNAME_HTTPCONSOLEPORT);
		nHTTPPort.integer = (objTemp != null) ? Integer.parseInt(objTemp
				.toString()) : 0;
		sAgentGUID.string = (String) h.get(Handler.DB_ATTRNAME_DEV_AGENTGUID);

		sAgentName.string = (String) h.get(Handler.DB_ATTRNAME_GENERAL_NAME);

		return (true);
	}

	/**
	 * @brief Verify if Bypass conditions exists to right access to Da, RC,
	 *        Shell
	 *        When provided, the bypass credentials are left in sDALogon and pAssword.
	 * @param sDALogon Valid login if a bypass is to be performed otherwise un-specify value
	 * @param sPassword Password Valid login if a bypass is to be performed
	 * @param sCapability the Bypassable capability to check
	 */
	static private boolean IsBypassCapaEnabledFor(StringWrapper sDALogon,
			StringWrapper sPassword, String sCapability,
			ConsoleNodeServices consoleNodeServices) {
		if (sCapability.equals(""))
			return false;
		/** (1) Bypass login and password defined in supervizor's security ? */
		if (consoleNodeServices.RemoteBypassSecurity()) {
			// override login and password with corect field []
			sDALogon.string = SystemVariable.GetSysVar(
					Handler.DB_SYSVAR_GROUP_SECURITY,
					Handler.DB_SYSVAR_REMOTECONTROL_LOGIN).toString();
			sPassword.string = SystemVariable.GetSysVar(
					Handler.DB_SYSVAR_GROUP_SECURITY,
					Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD).toString();
		}
		if ((sDALogon.string.equals("") == false)
				&& (CheckCapabilitiesRights.CheckCapability(consoleNodeServices,
						sCapability))) {
			return true;
		}

		return false;
	}

	/**
	 * Hint! This methode has tricky parameters, be carreful when calling!
	 * 
	 * @param sRemoteName
	 *            - remote name of host (requested by Handler.)
	 * @param nRemotePort
	 *            - remote port of host (requested by Handler.)
	 * @param sUserAccess
	 *            - Handler.
	 * @param sLocalParams
	 *            - remote password of host (requested by Handler.)
	 */
	static private void CreateDummyUserForByPass(String sRemoteName,
			Integer nRemotePort, String sUserAccess, String sLocalParams,
			ConsoleNodeServices theMainFrame, int nTimeOut) {

		Hashtable<String, Serializable> uagentParams = new Hashtable<String, Serializable>();
		Hashtable<String, Serializable> uagentParamsRemote = new Hashtable<String, Serializable>();
		Hashtable<String, Serializable> oRemoteHostAttributes = new Hashtable<String, Serializable>();
		AgentXmlProxy theAgentProxy = theMainFrame.GetAgentProxy();
		/* Pr&eacute;pare objet et attributs */
		uagentParams.put(Handler.AGTMOD_ATTRNAME_USERACCESSREMOTENAME,
				sRemoteName);
		uagentParams.put(Handler.AGTMOD_ATTRNAME_USERACCESSREMOTEPORT,
				new Integer(nRemotePort));
		uagentParamsRemote.put(
				Handler.AGTMOD_PARAM_USERACCESSNAME, sUserAccess);
		oRemoteHostAttributes.put(Handler.AGTMOD_ATTRNAME_USERACCESSNAME,
				sUserAccess);
		oRemoteHostAttributes.put(
				Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE, new Integer(1));
		oRemoteHostAttributes.put(Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN, sUserAccess);
		oRemoteHostAttributes.put(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS,
				sLocalParams);
		oRemoteHostAttributes.put(Handler.AGTMOD_ATTRNAME_USERACCESSORDER,
				new Integer(0));
		uagentParamsRemote.put(
				Handler.AGTMOD_PARAM_USERACCESSVALUES, oRemoteHostAttributes);
		uagentParams.put(Handler.AGTMOD_PARAM_USERACCESSREMOTE,
				uagentParamsRemote);
		/* Cree les donnees sur le pair distant */
		theAgentProxy.PerformActionWithTunnelCreationFlag(
				Handler.AGTMOD_ACTNAME_USERACCESS_ADDENTRYONREMOTEHOST,
				uagentParams, false, null, true, nTimeOut);
	}

	/**
	 * Get the target informations, using GetTargetGUID() and create a
	 * connection, using GetConnection
	 * 
	 * @param nDeviceOID
	 *            the device OID
	 * @param sCapability
	 *            the capability that will simplify the connection
	 * @param apiTimeout
	 *            the timeout to establish communication
	 * @return the agent XML connection if any, null otherwise
	 */
	static public AgentXmlProxy CheckGUIDAndGetRemoteConnection(
			Integer nDeviceOID, ConsoleNodeServices theMainFrame,
			String sCapability, int apiTimeout) {
		/* Pré requis */
		AgentXmlProxy oAgentXMLClientToReturn = null;
		IntegerWrapper oacntHTTPPortNumber = new IntegerWrapper();
		StringWrapper ostrPassword = new StringWrapper();
		StringWrapper oacntAgentGUID = new StringWrapper();
		StringWrapper ostrAgentName = new StringWrapper();
				
		/* Traitement */
		if (false == GetTargetGUID(nDeviceOID, oacntAgentGUID,
				oacntHTTPPortNumber, ostrPassword, theMainFrame, ostrAgentName))
			return (null);
		
		oAgentXMLClientToReturn = GetConnection(oacntAgentGUID.string,
				oacntHTTPPortNumber.integer, nDeviceOID, ostrPassword.string,
				theMainFrame, sCapability, apiTimeout, ostrAgentName.string);
		return (oAgentXMLClientToReturn);
	}
	

	/**
	 * @brief Create a Console TCP Client in order to connect an agent
	 * @param nDeviceOID
	 *            When a nDeviceOID Id>0 that is used to update the device
	 * @return the created Console TCP Client
	 */
	static public AgentXmlProxy GetConnection(String sIpAddress,
			Integer nHTTPPort, Integer nDeviceOID, String sMessage,
			ConsoleNodeServices theMainFrame, String sCapability, int nTimeout,
			String sDeviceName) {
		AgentXmlProxy oToReturn = null;
		Vector<String> vUserCredential;
		StringWrapper sDALogon = new StringWrapper();
		StringWrapper sPassword = new StringWrapper();

		/* Bypassed there is a UserName and a Password in the security system variables */
		if (IsBypassCapaEnabledFor(sDALogon, sPassword, sCapability,
				theMainFrame)) {
			CreateDummyUserForByPass(sIpAddress, nHTTPPort, sDALogon.string,
					sPassword.string, theMainFrame, nTimeout);
		}

		oToReturn = CreateConnection(sIpAddress, nHTTPPort, sMessage,
				theMainFrame, sDALogon.string, sPassword.string, nTimeout,
				sDeviceName);

		/* Save en memory cache */
		if (null != oToReturn) {
			if (sDALogon.string.equals("") == false) {
				vUserCredential = new Vector<String>();
				vUserCredential.add(0, sDALogon.string);
				vUserCredential.add(1, sPassword.string);
				devicesHashtable.put("Bypass", vUserCredential);
				/* Save en memory cache by specific device name */
				devicesHashtable.put(sIpAddress, vUserCredential);
			}
			/* Update table with the last connection */
			if (nDeviceOID != 0) {
				theMainFrame.UpdateLastConnections(nDeviceOID);
			}
		}
		return (oToReturn);
	}

	/**
	 * Try a connection with Credential's User and password
	 * 
	 * @param sIpAddress
	 * @param nHTTPPort
	 * @param sUser
	 * @param sPassword
	 * @param sMessage
	 * @param bRejectedConnection
	 * @return
	 */
	static private AgentXmlProxy TryConnectionWithLogonAndPassProvided(
			String sIpAddress, int nHTTPPort, String sUser, String sPassword,
			String sMessage, BooleanWrapper bRejectedConnection,
			ConsoleNodeServices theMainFrame, int nTimeout) {
		AgentXmlProxy oToReturn = null;
		Vector<String> vUserInformations = null;

		if (sUser.equals(""))
			return null;
		oToReturn = CheckXmlClientWithCheckGUID(sIpAddress, nHTTPPort, sUser,
				sPassword, true, sMessage, bRejectedConnection, theMainFrame,
				nTimeout);
		if (oToReturn != null) {
			vUserInformations = new Vector<String>();
			vUserInformations.add(0, sUser);
			vUserInformations.add(1, sPassword);
			devicesHashtable.put(sIpAddress, vUserInformations);
			devicesHashtable.put("Global", vUserInformations);
		}
		return oToReturn;
	}

	/**
	 * Try a connection with an existing address
	 * 
	 * @param sIpAddress
	 * @param nHTTPPort
	 * @param sMessage
	 * @param bRejectedConnection
	 * @return
	 */
	static private AgentXmlProxy TryConnectionWithAnExistingAddress(
			String sIpAddress, int nHTTPPort, String sMessage,
			BooleanWrapper bRejectedConnection,
			ConsoleNodeServices theMainFrame, int nTimeout) {
		Vector<String> vUserInformations = null;
		AgentXmlProxy oToReturn = null;
		String sUser;
		String sPassword;

		if (devicesHashtable.containsKey(sIpAddress)) {
			vUserInformations = devicesHashtable.get(sIpAddress);
			sUser = vUserInformations.get(0);
			sPassword = vUserInformations.get(1);
			if (sUser.equals("") == false) {

				oToReturn = CheckXmlClientWithCheckGUID(sIpAddress, nHTTPPort,
						sUser, sPassword, true, sMessage, bRejectedConnection,
						theMainFrame, nTimeout);
			}
		}
		return oToReturn;
	}

	/**
	 * Try a connection with the right last login
	 * 
	 * @param sIpAddress
	 * @param nHTTPPort
	 * @param sMessage
	 * @param bRejectedConnection
	 * @return
	 */
	static private AgentXmlProxy TryConnectionWithRightLastLogin(
			String sIpAddress, int nHTTPPort, String sMessage,
			BooleanWrapper bRejectedConnection,
			ConsoleNodeServices theMainFrame, int nTimeout) {
		Vector<String> vUserInformations = null;
		AgentXmlProxy oToReturn = null;
		String sUser;
		String sPassword;

		if (devicesHashtable.containsKey("Global")) {
			vUserInformations = devicesHashtable.get("Global");
			sUser = vUserInformations.get(0);
			sPassword = vUserInformations.get(1);
			if (sUser.equals("") == false) {
				oToReturn = CheckXmlClientWithCheckGUID(sIpAddress, nHTTPPort,
						sUser, sPassword, true, sMessage, bRejectedConnection,
						theMainFrame, nTimeout);
				if (oToReturn != null) {
					vUserInformations.set(0, sUser);
					vUserInformations.set(1, sPassword);
					devicesHashtable.put(sIpAddress, vUserInformations);
					devicesHashtable.put("Global", vUserInformations);
				}
			}
		}
		return oToReturn;
	}

	/**
	 * Try a connection with the current ConsoleAdmin
	 * 
	 * @param sIpAddress
	 * @param nHTTPPort
	 * @param sMessage
	 * @param bRejectedConnection
	 * @return
	 */
	static private AgentXmlProxy TryConnectionWithCurrentConsoleAdminLogin(
			String sIpAddress, int nHTTPPort, String sMessage,
			BooleanWrapper bRejectedConnection,
			ConsoleNodeServices theMainFrame, int nTimeout) {
		AgentXmlProxy oToReturn = null;
		Vector<String> vUserCredential;
		String sUser = "";
		String sPassword = "";
		sUser = theMainFrame.GetCurrentUser();
		sPassword = theMainFrame.GetCurrentUserPassword();
		if (sUser.equals("") == false) {
			oToReturn = CheckXmlClientWithCheckGUID(sIpAddress, nHTTPPort,
					sUser, sPassword, true, sMessage, bRejectedConnection,
					theMainFrame, nTimeout);
			if (oToReturn != null) {
				vUserCredential = new Vector<String>();
				vUserCredential.add(0, sUser);
				vUserCredential.add(1, sPassword);
				devicesHashtable.put(sIpAddress, vUserCredential);
				devicesHashtable.put("Global", vUserCredential);
			}
		}
		return oToReturn;
	}

	/**
	 * Ask to the User for login and password
	 * 
	 * @param sIpAddress
	 * @param nHTTPPort
	 * @param sMessage
	 * @param theMainFrame
	 * @param nTimeout
	 * @return
	 */
	static private AgentXmlProxy AskUserLoginAndPassword(String sIpAddress,
			int nHTTPPort, String sMessage, ConsoleNodeServices theMainFrame,
			int nTimeout, String sDeviceName) {
		Vector<String> vUserCredential;
		AgentXmlProxy oToReturn = null;
		StringWrapper oacntLogin = new StringWrapper();
		StringWrapper oacntPassword = new StringWrapper();
		BooleanWrapper oacntSaveCredential = new BooleanWrapper();
		boolean bFromFile = true;

		// Ask to the user
		/*
		 * On cycle pour forcer le user &agrave; donner son login
		 */
		while (getProfile(oacntLogin, oacntPassword, oacntSaveCredential,
				bFromFile, theMainFrame, sDeviceName)) {
			if (oacntLogin.string.equals(""))
				continue;
			BooleanWrapper bNewUserRequired = new BooleanWrapper();
			oToReturn = CheckXmlClientWithCheckGUID(sIpAddress, nHTTPPort,
					oacntLogin.string, oacntPassword.string, true, sMessage,
					bNewUserRequired, theMainFrame, nTimeout);
			if (oToReturn != null)// Les credentials sont bons
			{
				// on ajoute au cache memoire les credential
				vUserCredential = new Vector<String>();
				vUserCredential.add(0, oacntLogin.string);
				vUserCredential.add(1, oacntPassword.string);
				// publication des credential dans la table de hashage
				devicesHashtable.put(sIpAddress, vUserCredential);
				devicesHashtable.put("Global", vUserCredential);
				SaveCredentials(theMainFrame, oacntSaveCredential.bool,
						oacntLogin.string, oacntPassword.string);
				break;
			} else {
				if (bNewUserRequired.bool != true) {// not rejected, ask again
					bFromFile = false;
					continue;
				}
			}
			break;
		}

		return oToReturn;
	}

	/**
	 * Save the credentials
	 * 
	 * @param theMainFrame
	 * @param bSaveCredential
	 * @param strLogin
	 * @param strPassword
	 */
	static public void SaveCredentials(ConsoleNodeServices theMainFrame,
			boolean bSaveCredential, String strLogin, String strPassword) {
		theMainFrame.SetPreference("DaSavedLogin", ((bSaveCredential == true) ? strLogin : ""));
		if (bSaveCredential == true) {
			theMainFrame.SetPreference("DaSavedLogin", strLogin);
			// Enregistrement du mot de passe apr&egrave;s l'avoir masqu&eacute;
			char c1[] = strPassword.toCharArray();
			char c2[] = new char[c1.length];
			for (int i = 0; i < c1.length; i++) {
				char a = c1[i];
				char b = (char) ((int) a ^ 1);
				c2[i] = b;
			}
			String strPasswordEncoded = new String(c2);
			theMainFrame.SetPreference("DaSavedPassword", strPasswordEncoded);
		} else {
			theMainFrame.SetPreference("DaSavedLogin", "");
			theMainFrame.SetPreference("DaSavedPassword", "");
		}
	}

	/**
	 * Create an XML client with check GUID
	 * 
	 * @param sIpAddress
	 * @param nHTTPPort
	 * @param sUser
	 * @param sPassword
	 * @param bShowError
	 * @param sAgentGUID
	 * @param bRejectedConnection
	 * @return
	 */
	static private AgentXmlProxy CheckXmlClientWithCheckGUID(
			String sIpAddress, int nHTTPPort, String sUser, String sPassword,
			boolean bShowError, String sAgentGUID,
			BooleanWrapper bRejectedConnection,
			ConsoleNodeServices theMainFrame, int nTimeout) {
		AgentXmlProxy oToReturn = null;
		IntegerWrapper nResult = new IntegerWrapper();
		String strLabel = "";

		oToReturn = new AgentXmlProxy(sAgentGUID, sIpAddress, nHTTPPort,
				sUser, sPassword, theMainFrame, false, bShowError);
		bRejectedConnection.bool = false;

		/* Identity Check GUID */
		Hashtable<String, Serializable> uagentParams = new Hashtable<String, Serializable>();

		uagentParams.put(Handler.AGTMOD_PARAM_IDENTITYGUID, sAgentGUID);

		if (oToReturn.PerformActionWithTunnelCreationFlag(
				Handler.AGTMOD_ACTNAME_IDENTITY_CHECKGUID, uagentParams,
				bShowError, null, true, nTimeout)) {
			nResult.integer = oToReturn.GetLatestResult();
			if (nResult.integer != 0) {
				if (nResult.integer == 1) {

				
					System.out.println("GUID not match");

					strLabel = "_ERROR_DA_GUIDNOTMATCH_";
					if (bShowError == true)
						OptionPane.ShowMessageDialog(theMainFrame,
								WidgetLocale
										.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup(strLabel),
								OptionPane.ERROR_MESSAGE);
				} else {
					System.err.println("Error IdentituCheckGUID on device "
							+ sIpAddress + ":" + nHTTPPort);
					/* Erreur generale avec destruction du tunnel */
					strLabel = "Error Check GUID " + nResult.integer;
					if (bShowError == true)
						OptionPane.ShowMessageDialog(theMainFrame,
								WidgetLocale
										.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								strLabel, OptionPane.ERROR_MESSAGE);
				}
				bRejectedConnection.bool = true;
				oToReturn = null;
				ConsoleSocketFactory.ClearTunnel(sAgentGUID);
				ConsoleSocketFactory.RemovePathCacheEntry(sAgentGUID);
				AgentXmlProxy.ClearCredential(sAgentGUID);
			}
		} else {
			nResult.integer = oToReturn.GetLatestResult();
			if (nResult.integer != 991)
				bRejectedConnection.bool = true;
			oToReturn = null;
		}
		return oToReturn;
	}
	

	/**
	 * Check that a device is reachable, either through its agent or by an
	 * ICMP ping.
	 * 
	 * @param nObjectId
	 *            the identifier of the device
	 * @param channel
	 *            the way the device is checked
	 * @param proxy
	 *            the proxy used for the ICMP ping
	 * @return true if the device answered, false otherwise
	 */
	public static boolean CheckConnection(Integer nObjectId,
			ConsoleNodeServices theMainFrame, PING channel,
			AgentXmlProxy proxy) {
		boolean bToReturn = false;
		IntegerWrapper intTemp = new IntegerWrapper();
		StringWrapper strTemp = new StringWrapper();
		StringWrapper strGUID = new StringWrapper();
		StringWrapper strAgentName = new StringWrapper();
		

		if (false == GetTargetGUID(nObjectId, strTemp, intTemp, strGUID,
				theMainFrame, strAgentName))
			return (false);
		if (channel == PING.AGENT) {
			BooleanWrapper bNewUserRequired = new BooleanWrapper();
			bToReturn = (CheckXmlClientWithCheckGUID(strTemp.string,
					intTemp.integer, "", "", false, strGUID.string,
					bNewUserRequired, theMainFrame, 7000) != null) ? true
					: false;
		} else if (channel == PING.ICMP) {
			Hashtable<String, Serializable> uagentParams = new Hashtable<String, Serializable>();
			uagentParams.put(Handler.AGTMOD_PARAM_COREUTILS_PINGADDR,
					strTemp.string);
			if (proxy.PerformAction(
					Handler.AGTMOD_ACTNAME_COREUTILS_PINGICMP, uagentParams)) {
				if (0 != proxy.GetLatestResult())
					return (false);
				/* Get and check the result */
				Vector<Serializable> vToRetrieve = proxy
						.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				if (null != vToRetrieve)
					bToReturn = (Boolean) vToRetrieve.elementAt(0);
			}
		}
		return (bToReturn);
	}


	/**
	 * Create the connection to the agent
	 * 
	 * @param sIpAddress
	 * @param nHTTPPort
	 * @param sMessage
	 * @param theMainFrame
	 * @param sDALogon
	 * @param sPassword
	 * @return
	 */
	static private AgentXmlProxy CreateConnection(String sIpAddress,
			int nHTTPPort, String sMessage, ConsoleNodeServices theMainFrame,
			String sDALogon, String sPassword, int nTimeout, String sDeviceName) {
		AgentXmlProxy oToReturn = null;
		BooleanWrapper bRejectedConnection = new BooleanWrapper();

		/** (1) First try with credentials provided in parameters */
		oToReturn = TryConnectionWithLogonAndPassProvided(sIpAddress,
				nHTTPPort, sDALogon, sPassword, sMessage, bRejectedConnection,
				theMainFrame, nTimeout);
		if ((oToReturn == null) && (bRejectedConnection.bool == false)) {
			/** (2) Connection refused, try with existing address . */
			// verification de presence et correction de notre table de hashage
			oToReturn = TryConnectionWithAnExistingAddress(sIpAddress,
					nHTTPPort, sMessage, bRejectedConnection, theMainFrame,
					nTimeout);
		}
		if ((oToReturn == null) && (bRejectedConnection.bool == false)) {
			/** (3) Connection refused, try with last login. */
			oToReturn = TryConnectionWithRightLastLogin(sIpAddress, nHTTPPort,
					sMessage, bRejectedConnection, theMainFrame, nTimeout);
		}
		if ((oToReturn == null) && (bRejectedConnection.bool == false)) {
			/** (4) Connection refused, try with current ConsoleAdmin's login. */
			oToReturn = TryConnectionWithCurrentConsoleAdminLogin(sIpAddress,
					nHTTPPort, sMessage, bRejectedConnection, theMainFrame,
					nTimeout);
		}
		if ((oToReturn == null) && (bRejectedConnection.bool == false)) {
			/** (5) Connection refused, ask to user. */
			oToReturn = AskUserLoginAndPassword(sIpAddress, nHTTPPort, sMessage,
					theMainFrame, nTimeout, sDeviceName);
		}

		return oToReturn;
	}

	/**
	 * Returns the Login and Password of given extremity. ATTENTION These LOgin
	 * and PassWord are not already tested or checked! Must have been obtained
	 * through correct ways (account test)
	 * 
	 * @param sAdressIp
	 *            hook of the Vector [[Login][PassWord]], "" if login or
	 *            password not recorded.
	 * @return the Vector [Login, PassWord], null if none is recorded
	 */

	static public Vector<String> GetDeviceLogin(String sAdressIp) {
		if (devicesHashtable.containsKey(sAdressIp)) {
			Vector<String> vUserAndPassword;
			vUserAndPassword = devicesHashtable.get(sAdressIp);
			return vUserAndPassword;
		}

		return null;
	};

	/**
	 * @brief Display the popup with user and password. The user can save this
	 *        information in the preferences
	 * @param sLogin
	 * @param sPassword
	 * @param bWithWidget
	 * @param bSaveAuthentification
	 * @param theMainFrame
	 */
	@SuppressWarnings("unchecked")
	private static boolean getProfile(StringWrapper sLogin,
			StringWrapper sPassword, BooleanWrapper bSaveAuthentification,
			boolean bWithWidget, ConsoleNodeServices theMainFrame, String sDeviceName) {

		Vector<Serializable> vLogin = new Vector<Serializable>();
		vLogin.add("_POPUP_DEFINE_USER_");
		vLogin.add(new String("String"));
		vLogin.add(new Boolean(false));
		vLogin.add(new Integer(1));

		Vector<Serializable> vPassword = new Vector<Serializable>();
		vPassword.add("_POPUP_DEFINE_PASSWORD_");
		vPassword.add(new String("Password"));
		vPassword.add(new Boolean(false));
		vPassword.add(new Integer(2));

		Vector<Serializable> vSaveChecked = new Vector<Serializable>();
		vSaveChecked.add("_POPUP_SAVE_CREDENTIALS_");
		vSaveChecked.add(new String(Handler.ATTRTYPE_BOOL));
		vSaveChecked.add(new Boolean(false));
		vSaveChecked.add(new Integer(3));

		Vector<Vector<Serializable>> vAttributesSet = new Vector<Vector<Serializable>>();
		vAttributesSet.add(vLogin);
		vAttributesSet.add(vPassword);
		vAttributesSet.add(vSaveChecked);

		Hashtable<String, String> attributeLogin = new Hashtable<String, String>();
		String strUser = "";
		String strPassword = "";
		String strSaveChecked = "false";
		if (bWithWidget == true) {
			StringWrapper szTemp = new StringWrapper();
			ReadCredentials(theMainFrame, sLogin, sPassword, szTemp);
			strUser = sLogin.string;
			strPassword = sPassword.string;
			strSaveChecked = szTemp.string;
		} else {
			strUser = sLogin.string;
			strPassword = sPassword.string;
			strSaveChecked = (bSaveAuthentification.bool) ? "true" : "false";
		}
		attributeLogin.put("_POPUP_DEFINE_USER_", strUser);
		attributeLogin.put("_POPUP_DEFINE_PASSWORD_", strPassword);
		attributeLogin.put("_POPUP_SAVE_CREDENTIALS_", strSaveChecked);

		Vector<Hashtable<String, String>> vAttributesTableValues = new Vector<Hashtable<String, String>>();
		vAttributesTableValues.add(attributeLogin);
		RemoteAccessPopup theDialogAttributesSet = new RemoteAccessPopup(
				vAttributesSet, vAttributesTableValues, theMainFrame, sDeviceName);

		theDialogAttributesSet.setVisible(true);
		if ((theDialogAttributesSet.strLogin != null)
				&& (theDialogAttributesSet.strPassword != null)) {
			sLogin.string = theDialogAttributesSet.strLogin;
			sPassword.string = theDialogAttributesSet.strPassword;
			bSaveAuthentification.bool = theDialogAttributesSet.fSaveCredentials;
			return true;

		}
		return false;
	}

	/**
	 * @brief Read the login and the password from the preferences and the check
	 *        box from the interface.
	 * @param sLogin
	 * @param sPassword
	 * @param sSaved
	 * @param theMainFrame
	 */
	static public void ReadCredentials(ConsoleNodeServices theMainFrame,
			StringWrapper sLogin, StringWrapper sPassword, StringWrapper sSaved) {
		sLogin.string = theMainFrame.GetPreference("DaSavedLogin");
		/* Recupere le password puis le dé-masque puis l'affecte à sèPassword */
		String strPasswordEncoded = theMainFrame.GetPreference("DaSavedPassword");
		char c1[] = strPasswordEncoded.toCharArray();
		char c2[] = new char[c1.length];
		for (int i = 0; i < c1.length; i++) {
			char a = c1[i];
			char b = (char) ((int) a ^ 1);
			c2[i] = b;
		}
		sPassword.string = new String(c2);
		sSaved.string = (theMainFrame.GetPreference("DaSavedLogin").equals("")) ? "false"
				: "true";
	}

	/**
	 * @brief Get the administrator name to display in case of logon refusal
	 * @return the administrator display name
	 */
	static public String GetDisplayAdminName(ConsoleNodeServices theMainFrame) {
		String strToReturn = new String();
		String strLastName;
		String strFirstName;
		String strUser;

		Hashtable<String, Serializable> uagentParams = new Hashtable<String, Serializable>();

		uagentParams.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
		uagentParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
		uagentParams.put(Handler.DB_PARAM_OBJECTID, theMainFrame.GetCurrentUserId());

		AgentXmlProxy theAgentProxy = theMainFrame.GetAgentProxy();
		if (theAgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,
				uagentParams) == true) {
			theAgentProxy.DumpLatestResult();
			Vector<?> vToRetrieve = theAgentProxy
					.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (null != vToRetrieve) {
				Hashtable<?, ?> oRetrieve = (Hashtable<?, ?>) vToRetrieve
						.elementAt(0);
				/* Fill first name, last name and login */
				strFirstName = (String) oRetrieve.get(Handler.DB_ATTRNAME_ADMIN_FIRSTNAME);
				strLastName = (String) oRetrieve.get(Handler.DB_ATTRNAME_ADMIN_LASTNAME);
				/* No need to test login */
				strUser = (String) oRetrieve.get(Handler.DB_ATTRNAME_ADMIN_LOGIN);
				if (strFirstName.equals("") && strLastName.equals("")) {
					/* If no first nor last name return login */
					strToReturn = strUser;
				} else// return the couple "Last name First name"
				{
					strToReturn = strLastName + " " + strFirstName;
				}
			}
		}
		return strToReturn;
	}

	/**
	 * @param objectOID
	 * @param strComment
	 */
	public static void NotifyAuditLogOfRemoteAccess(
			ConsoleNodeServices theMainFrame, Integer objectOID,
			String objectClass, Integer actionKey, String strComment) {
		AgentXmlProxy theAgentProxy = theMainFrame.GetAgentProxy();
		Hashtable<String, Serializable> uagentParams = new Hashtable<String, Serializable>();

		uagentParams.put(Handler.DB_PARAM_OBJECTID, objectOID);
		uagentParams.put(Handler.DB_PARAM_ADMINLOGIN, theMainFrame.GetCurrentUser());
		uagentParams.put(Handler.DB_PARAM_OBJECTCLASS, objectClass);
		uagentParams.put(Handler.DB_PARAM_AUDITLOGID, actionKey);
		uagentParams.put(Handler.DB_PARAM_AUDITHOSTADDR, strComment);

		String accessToken = theMainFrame.GetAccessToken();
		if (accessToken != null && accessToken.length() != 0) {
			uagentParams.put("AccessToken", accessToken);
		}

		theAgentProxy.PerformAction(
				Handler.DB_ACTNAME_ADMINAUDITLOGOFREMOTEACCESS, uagentParams);
	}

	static private Hashtable<String, Vector<String>> devicesHashtable = new Hashtable<String, Vector<String>>();

	/* Static variable to share parameters in specific methods */
	private static ConsoleNodeServices consoleNodeServices;
}
