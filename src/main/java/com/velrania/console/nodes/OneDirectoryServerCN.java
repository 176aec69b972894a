/*
 * Console tree node for one directory server. FinishInitialisation builds a General tab that lists
 * the server's attributes, hiding fields that don't apply to the server's LDAP type or access
 * mode. It then adds a dynamic-population child node, two LDAP field-mapping tabs (device and
 * user) and a security-rights tab. The General tab's misc zone offers a check-connection action,
 * and its event comes back to actionPerformed. That handler reads the server attributes from the
 * agent, builds a check-server request from them and reports the outcome in a dialog.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableLdapObjectFields;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class OneDirectoryServerCN extends ConsoleNode implements ActionListener
{
	private ConsoleNodeServices consoleNodeServices;
	/**
	 * Holds the General tab built in FinishInitialisation; it is null until that runs.
	 */
	private ConsolePaneDataTable tableParams;	//Container for attr/values for the selected directory server in the tree

	/** constructor
	 * @param strLabel	this node's label in the tree
	 */
	public OneDirectoryServerCN(String strLabel, ConsoleNodeServices consoleNodeServices)
	{
		super(strLabel, consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
	}

	/**
	 * @inherit
	 */
	public String GetOnlineHelpID()
	{
		return "fpac_introduction/fpac_task_create_directory_server";
	}

	/**
	 * Do the GetAttr and finish ourself.
	 */
	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_DIRECTORYSERVER, GetConsole(), "PersistencyAttributCN", true)
		{  //anonymous class

			/////////////////////////
			//Override some methods
			/////////////////////////

			public Vector GetActionLayer(int selectedRows)
			{
				Vector vecActions = new Vector();
				// The argument is matched against zone constants; only ZONE_TABLE_MISC yields the
				// check-connection item, and every other value returns an empty vector, so no
				// actions are offered there.
				switch (selectedRows)
				{
					case DynamicActions.ZONE_TABLE_MISC:
						// The enclosing node is passed as listener, so choosing this item calls
						// actionPerformed with EVENT_CHECK_CONNECTION.
						vecActions.add(new ActionItem("_ACTION_CHECK_CONNECTION_", "_TOOLTIP_CHECK_CONNECTION_", "directory_servers/check_connection.gif", EVENT_CHECK_CONNECTION, OneDirectoryServerCN.this, 1));
						break;
				}
				return vecActions;
			}

			/**
			 * Depending on settings (inherit)
			 * @return		boolean
			 */
			public boolean DisplayThisAttribute()
			{
				// Reads the stored LDAP type and anonymous flag from values and compares them with
				// the name of the attribute being tested, found at index 0 of vecOneAttr.
				// Returning false leaves that row out of the table.
				boolean fAccept = true;

				//hide 'LDAP basedn' and 'Domain alias' attributes
				String strAttrValue0 = (String)values.get(Handler.DB_ATTRNAME_LDAPTYPE);
				Integer anonymousAccess = (Integer)values.get(Handler.DB_ATTRNAME_LDAPANONYMOUSACCESS);
				// As in the properties popup: base DN is hidden for Active Directory, domain alias
				// for Domino.
				if (	("_LDAP_TYPE_MS_AD_".equals(strAttrValue0) && ((String)vecOneAttr.elementAt(0)).equals(Handler.DB_ATTRNAME_LDAPBASEDN)) ||
						("_LDAP_TYPE_IBM_DOMINO_".equals(strAttrValue0) && ((String)vecOneAttr.elementAt(0)).equals(Handler.DB_ATTRNAME_LDAPDOMAINALIAS))  )
					fAccept = false;

				//hide 'LDAP user DN' when anonymous access is set
				if (anonymousAccess.intValue() == 1 &&
					((String)vecOneAttr.elementAt(0)).equals(Handler.DB_ATTRNAME_LDAPUSERDN))
					fAccept = false;

				return fAccept;
			}

		};//anonymous class
		AddPane(tableParams, "_TABNAME_GENERAL_");

		//Add child object, Dynamic population
		AddChildNode(new DynamicPopulationCN("_NODENAME_DYNAMICGROUPS_", GetConsole(), Handler.OBJECTTYPE_DIRECTORYSERVER, GetObjectId(), this.toString(), ""));

		//Add field mapping tabs
		DataTableLdapObjectFields tableFields = new DataTableLdapObjectFields(GetConsole(), "Persistency.LdapObjectFields", GetObjectId(), Handler.OBJECTTYPE_DEVICE, true);
		DataTableLdapObjectFields tableFields2 = new DataTableLdapObjectFields(GetConsole(), "Persistency.LdapObjectFields", GetObjectId(), Handler.OBJECTTYPE_USER, true);
		AddPane(tableFields, "_TABNAME_COMPUTERFIELDS_");
		AddPane(tableFields2, "_TABNAME_USERFIELDS_");
		//Add a tab for security rights
		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}

	/**
 	 * Handle our actions (from popup menus)
	 * @param actionEvent	action coming from the popup menu invoking us
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		// The same agent proxy serves both requests below: first reading this server's attributes,
		// then asking the agent to test the connection.
		AgentXmlProxy xmlProxy	= GetConsole().GetAgentProxy();

		if (actionEvent.getActionCommand().equals(EVENT_CHECK_CONNECTION))
		{
			// Defaults used when the attribute read fails or returns no data: empty strings, and
			// zero for port and anonymous flag. The check request is still sent with these values.
			String strParamValues = null;
			String strBaseDN = "";
			String strUserDN = "";
			String strPassword = "";
			String strLdapFileType = "";
			String strLdapResult = "";
			String strLdapDomainAlias = "";
			String strHostname = "";
			Integer nParamValues = new Integer(0);
			Integer nparamAnonymous = new Integer(0);

			Hashtable params = new Hashtable();
			params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DIRECTORYSERVER);
			params.put(Handler.DB_PARAM_OBJECTID, GetObjectId());
			// The reply carries one hashtable of attribute name to value at index 0. Each field is
			// read by its attribute-name constant, and strParamValues only holds the current key.
			if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params)) {
				//recv resp: read the server's attributes
				Vector vecReceivedData = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecReceivedData != null)
				{
					Hashtable values = (Hashtable)vecReceivedData.elementAt(0);
					strParamValues =  Handler.DB_ATTRNAME_LDAPPORT;
					nParamValues =  (Integer) values.get(strParamValues);
					strParamValues = Handler.DB_ATTRNAME_LDAPBASEDN;
					strBaseDN =  (String) values.get(strParamValues);
					strParamValues = Handler.DB_ATTRNAME_LDAPUSERDN;
					strUserDN =  (String) values.get(strParamValues);
					strParamValues = Handler.DB_ATTRNAME_LDAPPASSWORD;
					strPassword =  (String) values.get(strParamValues);
					strParamValues = Handler.DB_ATTRNAME_LDAPHOSTNAME;
					strHostname =  (String) values.get(strParamValues);
					strParamValues = Handler.DB_ATTRNAME_LDAPDOMAINALIAS;
					strLdapDomainAlias =  (String) values.get(strParamValues);
					strParamValues = Handler.DB_ATTRNAME_LDAPTYPE;
					strLdapFileType =  (String) values.get(strParamValues);
					strParamValues = Handler.DB_ATTRNAME_LDAPANONYMOUSACCESS;
					nparamAnonymous =  (Integer) values.get(strParamValues);
				}
			}

			Hashtable params2 = new Hashtable();
			// For the _LDAP_TYPE_MS_AD_ type the base DN is sent empty, in line with the General
			// tab, which hides that field for the same type.
			if (strLdapFileType.equals("_LDAP_TYPE_MS_AD_")) {
				params2.put(Handler.AGTMOD_PARAM_LDAPBASEDN, "");
			} else {
				params2.put(Handler.AGTMOD_PARAM_LDAPBASEDN, strBaseDN);
			}
			// Flag 0 sends the stored user DN and password. Any other value, e.g. 1, sends both as
			// empty strings, matching the hidden user DN row.
			if (nparamAnonymous.intValue() == 0) {
				params2.put(Handler.AGTMOD_PARAM_LDAPUSERDN, strUserDN);
				params2.put(Handler.AGTMOD_PARAM_LDAPPASSWORD, strPassword);
			} else {
				params2.put(Handler.AGTMOD_PARAM_LDAPUSERDN, "");
				params2.put(Handler.AGTMOD_PARAM_LDAPPASSWORD, "");
			}
			params2.put(Handler.AGTMOD_PARAM_LDAPHOSTNAME, strHostname);
			params2.put(Handler.AGTMOD_PARAM_LDAPPORT, nParamValues);
			params2.put(Handler.AGTMOD_PARAM_LDAPDOMAINALIAS, strLdapDomainAlias);
			params2.put(Handler.AGTMOD_PARAM_LDAPTYPE, strLdapFileType);
			// A dialog appears only when the request itself goes through; if PerformAction returns
			// false, nothing is shown.
			if (xmlProxy.PerformAction(Handler.AGTMOD_ACTNAME_LDAP_CHECKSERVER, params2))
			{
				// A latest result of 0 counts as success. Otherwise the agent's LDAP result text,
				// when returned, replaces the generic failure message and is shown after the
				// wrapper text.
				if (xmlProxy.GetLatestResult() == 0) {
						OptionPane.ShowMessageDialog( consoleNodeServices ,
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
										WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_SUCCESS_"),
										OptionPane.INFORMATION_MESSAGE);
				} else {
						strLdapResult = WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_FAILED_");
						Vector vecReceivedData = xmlProxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPRESULT);
						if (vecReceivedData != null)
						{
							strLdapResult = (String)vecReceivedData.elementAt(0);
						}
						OptionPane.ShowMessageDialog( consoleNodeServices ,
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
										WidgetLocale.Lookup("_LDAP_MESSAGE_WRAPPER_") + " " + strLdapResult,
										OptionPane.ERROR_MESSAGE);
				}
			}
		}
		else
			super.actionPerformed(actionEvent);

		xmlProxy = null;
	}

	/**
	 * @inherit
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_DIRECTORYSERVER;
	}

	/**
	 * Command string carried by the check-connection action item and matched in actionPerformed.
	 */
	public static final String EVENT_CHECK_CONNECTION		=	"event_check_connection";
}
