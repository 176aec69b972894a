/*
 * Shows the HTTP protocol handler module's parameters in one of two modes, and the constructor
 * fixes which. With an agent proxy, FinishInitialisation builds a two-column attribute/value
 * table. That table's Reload clears the rows and calls ReloadParams, which fetches the values from
 * the agent and adds one row for each parameter present. With an object id, a rollout parameter
 * table keyed by that id is used instead. Double-clicks and the edit-properties action open the
 * settings popup for the agent or the object id, after checking the capability for the mode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACHttpProtoSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The console node for HTTP protocol handler module. If an agent is given
 * without an object id, the parameters of HTTP protocol handler module
 * ("HttpProtocolHandler") will be shown. If an object id is given, a parameter
 * table for the respective rollout module will be displayed.
 */
public class DAHttpProtocolHandlerCN extends ConsoleNode implements ActionListener {
	/**
	 * Null until FinishInitialisation creates it; ReloadParams writes its rows into it.
	 */
	private ConsolePaneDataTable tableParams = null;
	/**
	 * Set only in direct-access mode, where attributes come first and values second, matching each
	 * row ReloadParams builds.
	 */
	private DataColumn colAttributes = null;
	private DataColumn colValues = null;
	private AgentXmlProxy clientAgent = null;
	/**
	 * True only for the agent-proxy constructor, where clientAgent is set and iObject stays null;
	 * the other constructor sets only iObject.
	 */
	private boolean fDirectAccess = false;
	private Integer iObject = null;

	public DAHttpProtocolHandlerCN(ConsoleNodeServices services, AgentXmlProxy clientAgent) {
		super(/* sName */WidgetLocale.Lookup("_NODENAME_HTTPPROTOCOLHANDLER_"), services, false);
		this.clientAgent = clientAgent;
		fDirectAccess = true;
	}

	public DAHttpProtocolHandlerCN(ConsoleNodeServices services, Integer iObject) {
		super(/* sName */WidgetLocale.Lookup("_NODENAME_HTTPPROTOCOLHANDLER_"), services, false);
		this.iObject = iObject;
		fDirectAccess = false;
	}

	/**
	 * Sends the get-values action with an empty parameter table, then reads the values field back
	 * from the proxy, so that read only follows a successful call. Each returned entry is a
	 * Hashtable, and each of the six known keys that is present becomes a row of localized label
	 * and the value's toString text. All rows go to the table in one AddListRow call. A failed
	 * action or null values add nothing, and missing read rights show an error dialog.
	 */
	private void ReloadParams() {
		Hashtable params = null;
		Vector receivedData = null;
		Hashtable receivedLine = null;
		Vector vReceivedValues = null;
		Vector vLine = null;
		Object receivedValue = null;
		// check if user is authorized to read configurations:
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
			params = new Hashtable();
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_GETVALUES, params)) {
				vReceivedValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vReceivedValues != null) {
					Vector vData = new Vector();
					for (int j = 0; j < vReceivedValues.size(); j++) {
						receivedLine = (Hashtable) vReceivedValues.elementAt(j);
						receivedData = new Vector();
						receivedValue = receivedLine.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT);
						// A missing key gives no row; an entry holding only port 8080 and retry
						// number 3 yields two rows, showing "8080" and "3".
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_MAXTHREADS));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEMAXTHREADS));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYNUMBER));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_ATTRNAME_HTTPPROTO_RETRYINTERVAL));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
					}
					// fill the table:
					tableParams.AddListRow(vData);
				}
			}
		} else { // user not authorized:
			// When reached from Reload, the table was already cleared, so it stays empty after
			// this message.
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
					.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * @see ConsoleNode.FinishInitialisation()
	 */
	public void FinishInitialisation() {
		super.FinishInitialisation();
		if (!fDirectAccess) {
			// Rollout mode: the table is keyed by the object id and the module caption, and it can
			// be edited only with the rollout-manage capability.
			tableParams = new DataTableRolloutModulesParams(iObject, /* sCaption: */"HttpProtocolHandler",
					GetConsole(), "Persistency.DAHttpProtocolHandlerCN", true) {
				// The row number is not used; any double-click opens the popup for this object
				// id's module settings.
				public void RowDoubleClicked(int iRow) {
					// check authorization:
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
						new ACHttpProtoSettingsPopup(DAHttpProtocolHandlerCN.this.iObject, GetConsole())
								.setVisible(true);
					}
				}

				public boolean CanEditSelection() {
					// Returns the result of the rollout-manage capability check.
					return (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) ? true
							: false;
				}
			};
			AddPane(tableParams, /* sCaption: */"_TABNAME_PARAMETERS_");
		} else {
			// Direct-access mode: a plain table with no added actions, whose Reload refills it
			// from the agent.
			tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAHttpProtocolHandlerCN", true) {
				/** @see DataTable.GetActionLayer(int) */
				public Vector GetActionLayer(int layerId) {
					// Returning null gives this table no action layer of its own.
					return null;
				}

				/** Reloads the table */
				public void Reload() {
					// clear the display list:
					DAHttpProtocolHandlerCN.this.tableParams.RemoveAllRows();
					// Clearing first keeps repeated reloads from stacking rows; the superclass
					// Reload runs once the new rows are in.
					DAHttpProtocolHandlerCN.this.ReloadParams();
					super.Reload();
				} // END Reload()

				public void RowDoubleClicked(int row) {
					// check if user is authorized to change configurations:
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
							Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
						// Passes the agent proxy rather than an object id.
						new ACHttpProtoSettingsPopup(DAHttpProtocolHandlerCN.this.clientAgent, GetConsole())
								.setVisible(true);
					}
				}

				public boolean CanEditSelection() {
					return (CheckCapabilitiesRights.CheckCapability(GetConsole(),
							Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) ? true : false;
				}
			};
			// Attribute column first and value column second, matching the order within each row.
			colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		}
	} // END FinishInitialisation()

	/** @see ConsoleNode.GetOnlineHelpID() */
	public String GetOnlineHelpID() {
		return "params/ref_httpprotocolhandler";
	}

	/**
	 * @see ConsoleNode.GetNodeIconId()
	 */
	public String GetNodeIconId() {
		return "device/directaccess/httpprotocolhandler.gif";
	}

	/**
	 * @see ConsoleNode.GetHeaderIconId()
	 */
	public String GetHeaderIconId() {
		return "device/directaccess/httpprotocolhandler_l.gif";
	}

	/**
	 * Makes the console node responsive to menu actions and/or button pushes.
	 */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		// Each mode checks its own capability before opening the popup, and nothing happens if
		// that capability is missing; any other command goes to the superclass.
		if (actionCommand.equals("event_edit_properties")) {
			if (fDirectAccess) {
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
						Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
					new ACHttpProtoSettingsPopup(clientAgent, GetConsole()).setVisible(true);
				}
			} else {
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
					new ACHttpProtoSettingsPopup(iObject, GetConsole()).setVisible(true);
				}
			}
		} else { // some other action, that is handled in the superclass:
			super.actionPerformed(event);
		}
	} // END actionPerformed(ActionEvent)
} // END class DAHttpProtocolHandlerCN
