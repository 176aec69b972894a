/*
 * Defines a console tree node that shows the agent's HTTP protocol handler web service settings as
 * a two-column attribute/value table and opens popups to edit those settings or to prepare and
 * install certificates. FinishInitialisation builds the table, and its Reload asks the agent proxy
 * for the handler values, turning each returned entry into up to four rows. Certificate actions
 * are offered by GetActionLayer with this node as listener, so their clicks return through
 * actionPerformed keyed on the two event constants. Editing by double-click requires the
 * agent-config-manage capability.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.popup.ACWebServicePopup;
import com.velrania.console.popup.WsdlInstallCertificatePopup;
import com.velrania.console.popup.WsdlPrepareCertificatePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class WsdlConfigurationCN extends ConsoleNode implements ActionListener {
	
	public WsdlConfigurationCN(ConsoleNodeServices CNS) {
		super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_WEBSERVICE_"), CNS, false);
	}
	
	public String GetOnlineHelpID() {
		return "integration/con_external_integration_conf";
	}
	
	/**
	 * The two certificate items are added to the parent's list only for the tree and table misc
	 * zones; every other zone gets the parent's result unchanged.
	 */
	public Vector GetActionLayer(int L) {
		Vector Ret = super.GetActionLayer(L);
		switch (L) {
		case DynamicActions.ZONE_JTREE_MISC:
		case DynamicActions.ZONE_TABLE_MISC:
			Ret.add(new ActionItem("_ACTION_PREPARE_CERTIFICATE_", "_TOOLTIP_PREPARE_CERTIFICATE_", "integration/PrepareCertificate.png", EVENT_PREPARE_CERTIFICATE, this, 1));
			Ret.add(new ActionItem("_ACTION_INSTALL_CERTIFICATE_", "_TOOLTIP_INSTALL_CERTIFICATE_",  "integration/InstallCertificate.png", EVENT_INSTALL_CERTIFICATE, this, 1));
			break;
		}
		return Ret;
	}
	
	/**
	  * This override will be called by ConsoleNode once all init information has
	  * been set (name, console bridge, etc.)
	  * Here can go layouts, customizations, etc. which might be specific to
	  * this class.
	  */
	public void FinishInitialisation() {
		// The table itself returns null for every action layer, so the node's certificate items
		// come from the node, not the table.
		ConsolePaneDataTable Tab = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAHttpProtocolHandlerCN", true) {
			public Vector GetActionLayer(int L) { return null; }

			public void Reload() {
				// Rows are cleared first so repeated reloads do not stack duplicate rows; if the
				// agent call fails or returns no values, the table stays empty.
				RemoveAllRows();
				Hashtable Parameters = new Hashtable();
				AgentXmlProxy Proxy = GetConsole().GetAgentProxy();
				if (Proxy.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_GETVALUES, Parameters)) {
					Vector Values = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (Values != null) {
						Vector DataRows = new Vector();
						Object Value;
						// Every element must be a Hashtable, and each attribute present in it
						// becomes one row with its localized name, while absent keys are skipped.
						// For example, an entry with enable set to true and port 8080 yields two
						// rows: the enable label with Yes, and the port label with "8080".
						for (int idx = 0; idx < Values.size(); ++idx) {
							Hashtable EnumVal = (Hashtable) Values.elementAt(idx);
							Vector Data = new Vector();
							if ( (Value = EnumVal.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_ENABLEWEBSERVICE)) != null) {
								Data = new Vector();
								Data.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_ENABLEWEBSERVICE));
								// The enable value is cast to Boolean and unboxed, so any other
								// type there throws.
								if ((Boolean) Value) {
									Data.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
								} else {
									Data.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
								}
								DataRows.add(Data);
							}
							if ( (Value = EnumVal.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICEPORT)) != null) {
								Data = new Vector();
								Data.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICEPORT));
								Data.add(Value.toString());
								DataRows.add(Data);
							}
							if ( (Value = EnumVal.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICETHREADCOUNT)) != null) {
								Data = new Vector();
								Data.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICETHREADCOUNT));
								Data.add(Value.toString());
								DataRows.add(Data);
							}
							if ( (Value = EnumVal.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICECERTPATH)) != null) {
								Data = new Vector();
								Data.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_WEBSERVICECERTPATH));
								Data.add(Value.toString());
								DataRows.add(Data);
							}
						}
						// All collected rows are added in one call after the loop.
						AddListRow(DataRows);
					}
				}
			}
			
			public void RowDoubleClicked(int Row) {
				// Any row opens the same popup; without the capability nothing happens.
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
					WsdlConfigurationCN.this.ModifyConfigurationPopup();
				}
			}
			
			public boolean CanEditSelection() {
				return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
			}
		};
		Tab.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		Tab.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(Tab, "_TABNAME_PARAMETERS_");
	}
	
	/**
	 * Method activated when dealing with the edit configuration action
	 */
	private void ModifyConfigurationPopup() {
		// A new popup is created on each call, so no dialog state carries over between edits.
		ACWebServicePopup currentPopup = new ACWebServicePopup(GetConsole());
		currentPopup.setVisible(true);
	}
	
	private static final String EVENT_PREPARE_CERTIFICATE        = "event_prepare_certificate";
	private static final String EVENT_INSTALL_CERTIFICATE        = "event_install_certificate";

	/**
	 * This routine receives action events which
	 * have been dispatched from GetActionLayer
	 */
	public void actionPerformed(ActionEvent ae) {
		String ac = ae.getActionCommand();
		// The edit command is matched before the certificate commands, and any unmatched command
		// goes to the parent so inherited actions still work.
		if (ac.equals("event_edit_properties")) {
			ModifyConfigurationPopup();
		} else if (ac.equals(EVENT_PREPARE_CERTIFICATE)) {
			WsdlPrepareCertificatePopup currentPopup = new WsdlPrepareCertificatePopup(GetConsole());
			currentPopup.setVisible(true);
		 } else if (ac.equals(EVENT_INSTALL_CERTIFICATE)) {
	            WsdlInstallCertificatePopup currentPopup = new WsdlInstallCertificatePopup(GetConsole());
	            currentPopup.setVisible(true);
		} else {
			super.actionPerformed(ae);
		}
	}
	
	public String GetHeaderIconId() { return "objects/configuration_l.png"; }
	public String GetNodeIconId() { return "objects/configuration.png"; }
	
	public boolean CanEditNode() { return false; }
	public String GetObjectType() { return null; }
}
