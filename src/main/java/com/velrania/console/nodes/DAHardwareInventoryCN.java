/*
 * Shows the hardware inventory module's parameters in one of two modes, and the constructor fixes
 * which. With an agent proxy, FinishInitialisation builds a two-column attribute/value table. That
 * table's Reload clears it and calls ReloadParams, which fetches the values from the agent and
 * adds one row for each parameter present. With an object id, a rollout parameter table keyed by
 * that id is used instead. Double-clicks and the edit-properties action open the settings popup
 * with the agent or the object id, chosen by fDirectAccess; the table handlers first check the
 * capability that fits the mode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACHardwareInventorySettingsPopup;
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
 * The console node for the hardware inventory module. If an agent is given
 * without an object id, the parameters of inventory module
 * ("HardwareInventory") will be shown. If an object id is given, a parameter
 * table for the respective rollout module will be displayed.
 */
public class DAHardwareInventoryCN extends ConsoleNode implements ActionListener {
	/**
	 * Created only in FinishInitialisation and null before that, so ReloadParams and the table
	 * handlers need that call to have run first.
	 */
	private ConsolePaneDataTable tableParams = null;
	/**
	 * Set only in direct-access mode; the column order, attributes then values, matches the
	 * two-element rows ReloadParams builds.
	 */
	private DataColumn colAttributes = null;
	private DataColumn colValues = null;
	/**
	 * True only when built from an agent proxy; decides which table FinishInitialisation creates
	 * and whether the popup gets clientAgent or iObject.
	 */
	private boolean fDirectAccess = false;
	/**
	 * Null in rollout mode, where only iObject is set; iObject in turn stays null in direct-access
	 * mode.
	 */
	private AgentXmlProxy clientAgent;
	private Integer iObject = null;

	public DAHardwareInventoryCN(ConsoleNodeServices services, AgentXmlProxy clientAgent) {
		super(WidgetLocale.Lookup("HardwareInventory"), services, false);
		this.clientAgent = clientAgent;
		fDirectAccess = true;
	}

	public DAHardwareInventoryCN(ConsoleNodeServices services, Integer iObject) {
		super(WidgetLocale.Lookup("HardwareInventory"), services, false);
		this.iObject = iObject;
		fDirectAccess = false;
	}

	/**
	 * Asks the agent for the module's values with an empty parameter table, then reads the values
	 * field back from the proxy. The result is a vector of hashtables, and each of the five known
	 * keys that is present becomes a row of localized label and value text. Rows from all entries
	 * go to the table in one AddListRow call. A failed action or null values add nothing; without
	 * read rights an error dialog is shown instead.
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
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HARDWAREINVENTORY_GETVALUES, params)) {
				vReceivedValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vReceivedValues != null) {
					Vector vData = new Vector();
					for (int j = 0; j < vReceivedValues.size(); j++) {
						// Every element must be a Hashtable, or the cast throws
						// ClassCastException.
						receivedLine = (Hashtable) vReceivedValues.elementAt(j);
						receivedData = new Vector();
						receivedValue = receivedLine.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE);
						// Absent keys give no row, so an entry holding only the upload interval,
						// say 60, yields the single row [interval label, "60"].
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_TRANSLATIONFILE));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADONSTARTUP));
							// The value must be a Boolean: true shows the localized yes text and
							// false the no text, so upload-on-startup false displays the no label.
							if ((Boolean) receivedValue == true) {
								vLine.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							} else {
								vLine.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							}
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine
									.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADINTERVAL));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale
									.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_DIFFERENCIALUPLOAD));
							if ((Boolean) receivedValue == true) {
								vLine.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							} else {
								vLine.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							}
							vData.add(vLine);
						}
						receivedValue = receivedLine.get(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP);
						if (receivedValue != null) {
							vLine = new Vector();
							vLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HARDWAREINVENTORY_UPLOADGAP));
							vLine.add(receivedValue.toString());
							vData.add(vLine);
						}
					}
					// fill the table:
					tableParams.AddListRow(vData);
				}
			}
		} else { // user not authorized:
			// No rows are added here; when reached from the table's Reload, the rows were already
			// cleared, so the table stays empty.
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
			// Rollout mode: the table is keyed by the object id and the module caption, and its
			// overrides allow editing only with the rollout-manage capability.
			tableParams = new DataTableRolloutModulesParams(iObject, /* sCaption: */"HardwareInventory", GetConsole(),
					"Persistency.DAHardwareInventoryCN", true) {
				// The clicked row is ignored; any double-click opens the popup for this object
				// id's whole module configuration.
				public void RowDoubleClicked(int iRow) {
					// check authorization:
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
						new ACHardwareInventorySettingsPopup(DAHardwareInventoryCN.this.iObject, GetConsole())
								.setVisible(true);
					}
				}

				public boolean CanEditSelection() {
					return (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) ? true
							: false;
				}
			};
			AddPane(tableParams, /* sCaption: */"_TABNAME_PARAMETERS_");
		} else { // fDirectAccess:
			// Direct-access mode: a plain table with no action layer, whose Reload refills it from
			// the agent; editing needs the agent-config-manage capability.
			tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAHardwareInventoryCN", true) {
				/** @see DataTable.GetActionLayer(int) */
				public Vector GetActionLayer(int layerId) {
					return null;
				}

				/** Reloads the table */
				public void Reload() {
					// clear the display list:
					DAHardwareInventoryCN.this.tableParams.RemoveAllRows();
					// ReloadParams runs after RemoveAllRows, so each reload shows only the latest
					// values instead of appending to the old rows; super.Reload runs once the new
					// rows are in.
					DAHardwareInventoryCN.this.ReloadParams();
					super.Reload();
				} // end Reload()

				public void RowDoubleClicked(int row) {
					// check if user is authorized to change configurations:
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
							Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
						new ACHardwareInventorySettingsPopup(DAHardwareInventoryCN.this.clientAgent, GetConsole())
								.setVisible(true);
					}
				}

				public boolean CanEditSelection() {
					return (CheckCapabilitiesRights.CheckCapability(GetConsole(),
							Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) ? true : false;
				}
			};
			colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		}
	} // end FinishInitialisation()

	/** @see ConsoleNode.GetOnlineHelpID() */
	public String GetOnlineHelpID() {
		return "params/ref_hardwareinventory";
	}

	/**
	 * @see ConsoleNode.GetNodeIconId()
	 */
	public String GetNodeIconId() {
		return "inventory/hardware.gif";
	}

	/**
	 * @see ConsoleNode.GetHeaderIconId()
	 */
	public String GetHeaderIconId() {
		return "inventory/hardware_l.gif";
	}

	/**
	 * Makes the console node responsive to menu actions and/or button pushes.
	 */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		// Opens the settings popup for the agent or the object id, chosen by the mode; all other
		// commands are passed to the superclass.
		if (actionCommand.equals("event_edit_properties")) {
			if (fDirectAccess) {
				new ACHardwareInventorySettingsPopup(clientAgent, GetConsole()).setVisible(true);
			} else {
				new ACHardwareInventorySettingsPopup(iObject, GetConsole()).setVisible(true);
			}
		} else { // some action, that is handled in the superclass:
			super.actionPerformed(event);
		}
	} // END actionPerformed(ActionEvent)
} // end class DAHardwareInventoryCN
