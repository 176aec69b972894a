/*
 * Shows a multicast session's proxy, interface, project and session, and lets the user edit its
 * speed. The static helpers build the attribute descriptors and initial values that
 * AutoDisplayPopup needs before the subclass fields exist. The constructor then lays out the
 * elements and loads the current speed. On OK, the speed is scaled and sent to the proxy reached
 * through mainOsd, and the window closes whatever the outcome.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class OSDChangeMulticastSpeedPopup extends AutoDisplayPopup {
	
	/**
	 * Each descriptor is a vector holding a key, a type, a boolean flag and a position index.
	 * Speed is the only entry with a false flag, and it also appends its integer range of 0 to
	 * 10000.
	 */
	private static Vector getInitialAutoDisplayPopupAttributes(){
		Vector vctAttr;
		Vector vctAttributes = new Vector();
		// Large Icon
		vctAttr = new Vector();
		vctAttr.addElement( "_DB_ATTR_LARGEICON_" );
		vctAttr.addElement( new String(Handler.ATTRTYPE_STRING) );
		vctAttr.addElement( new Boolean(true) );
		vctAttr.addElement( new Integer(0) );
		vctAttributes.addElement( vctAttr );
		// Proxy Name
		vctAttr = new Vector();
		vctAttr.addElement( "_COLNAME_OSDPROXYNAME_" );
		vctAttr.addElement( new String(Handler.ATTRTYPE_STRING) );
		vctAttr.addElement( new Boolean(true) );
		vctAttr.addElement( new Integer(1) );
		vctAttributes.addElement( vctAttr );
		// Interface Name
		vctAttr = new Vector();
		vctAttr.addElement( "_COLNAME_OSDINTERFACE_" );
		vctAttr.addElement( new String(Handler.ATTRTYPE_STRING) );
		vctAttr.addElement( new Boolean(true) );
		vctAttr.addElement( new Integer(2) );
		vctAttributes.addElement( vctAttr );
		// Project Name
		vctAttr = new Vector();
		vctAttr.addElement( "_COLNAME_OSDPROJECTNAME_" );
		vctAttr.addElement( new String(Handler.ATTRTYPE_STRING) );
		vctAttr.addElement( new Boolean(true) );
		vctAttr.addElement( new Integer(3) );
		vctAttributes.addElement( vctAttr );
		// Session Name
		vctAttr = new Vector();
		vctAttr.addElement( "_COLNAME_OSDSESSIONNAME_" );
		vctAttr.addElement( new String(Handler.ATTRTYPE_STRING) );
		vctAttr.addElement( new Boolean(true));
		vctAttr.addElement( new Integer(4) );
		vctAttributes.addElement( vctAttr );
		// Speed
		vctAttr = new Vector();
		vctAttr.addElement( "_COLNAME_OSDSPEED_" );
		vctAttr.addElement( new String(Handler.ATTRTYPE_RANGEINTEGER) );
		vctAttr.addElement( new Boolean(false) );
		vctAttr.addElement( new Integer(5) );
		vctAttr.addElement( 0 );
		vctAttr.addElement( 10000 );
		vctAttributes.addElement( vctAttr );		
		
		return vctAttributes;
	}
	
	/**
	 * The initial values are keyed the same way as the descriptors. Speed starts empty here and is
	 * set in the constructor after the elements exist.
	 */
	private static Vector getInitialAutoDisplayPopupParameters(String proxyName, String interfaceName, String projectName, String session){
		Vector vctInitParameters = new Vector();
		Hashtable hshParameters = new Hashtable();
		hshParameters.put( "_DB_ATTR_LARGEICON_", "topnode/tni_osd.png" );
		hshParameters.put( "_COLNAME_OSDPROXYNAME_"       , proxyName);
		hshParameters.put( "_COLNAME_OSDINTERFACE_"       , interfaceName);
		hshParameters.put( "_COLNAME_OSDPROJECTNAME_"     , projectName);
		hshParameters.put( "_COLNAME_OSDSESSIONNAME_"     , session);
		hshParameters.put( "_COLNAME_OSDSPEED_"           , "");
		
		vctInitParameters.addElement( hshParameters );
			
		return vctInitParameters;
	}

	/**
	 * Kept for OkClicked, which needs them to reach the proxy and name the session.
	 */
	AgentXmlProxy mainOsd;
	private String strProxyId;
	private String strInterface;
	private String strProjectId;
	private String strSessionName;
	/**
	 * 
	 * @param mainOsd Is the main proxy osd
	 * @param strProxyId Is the id of the proxy to be setup
	 */
	public OSDChangeMulticastSpeedPopup(AgentXmlProxy mainOsd, ConsoleNodeServices console, String strProxyId, String strProxyName, String strInterface, String strProjectId, 
			String strProjectName, String strSessionName, String speed) {
		super(OSDChangeMulticastSpeedPopup.getInitialAutoDisplayPopupAttributes(), OSDChangeMulticastSpeedPopup.getInitialAutoDisplayPopupParameters(strProxyName, strInterface, strProjectName, strSessionName), console);
		super.setTitle(WidgetLocale.Lookup("_WINTITLE_OSDCHANGEMULTICASTSESSIONBANDWIDTH_POPUP_"));
		this.mainOsd = mainOsd;
		this.strProxyId = strProxyId;
		this.strInterface = strInterface;
		this.strProjectId = strProjectId;
		this.strSessionName = strSessionName;

		CreateAndPlaceObjects();
		
		// A speed string that is not a number falls back to 0 instead of failing the popup.
		Integer intSpeed;
		try{
			intSpeed = new Integer(speed);
		}catch(NumberFormatException e){
			intSpeed = new Integer(0);
		}
		GetPopupElementByName( "_COLNAME_OSDSPEED_" ).SetValue( intSpeed.toString() );
		pack();
		CenterWindow();
	}

	@Override
	protected void OkClicked() {
		// If no connection to the proxy can be obtained, nothing is sent and the window simply
		// closes.
		AgentXmlProxy xmlProxy = OSDTools.GetXmlProxyToProxy(consoleServices, mainOsd, strProxyId);
		if(xmlProxy != null){
			Hashtable hParams = new Hashtable();
			hParams.put("MulticastInterface", strInterface);
			// The entity is named from the project id plus ".project"; for example, id "42"
			// becomes "42.project".
			hParams.put("MulticastEntityName", strProjectId+".project");
			// The session name must parse as an integer, otherwise this throws
			// NumberFormatException before anything is sent.
			hParams.put("MulticastSessionId", new Integer(strSessionName));
			// The entered value is multiplied by 131072 (128 * 1024). For example, 10 becomes
			// 1310720, and the range maximum of 10000 gives 1310720000, which still fits in an
			// int.
			hParams.put("MulticastSpeed", new Integer(GetPopupElementByName("_COLNAME_OSDSPEED_").GetValue().toString()).intValue() * 128 * 1024 );
			if(xmlProxy.PerformAction("OSDMulticastChangeSessionSpeed", hParams))
			{
				int intLatestResult = xmlProxy.GetLatestResult();
	      // A non-zero result is shown as the localized message for that error code, but the popup
	      // still closes.
	      if( intLatestResult != 0 )
				{
	      	OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_"+intLatestResult+"_"), OptionPane.ERROR_MESSAGE);
				}
			}
		}
		CloseWindow();
	}
}
