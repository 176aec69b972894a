/*
 * Tree node that lists devices marked with the scanner property and lets the user add or remove
 * that mark. The embedded table's Reload asks the agent for devices with that property, skips
 * those without an operating system, and rebuilds one child node per device. The add action opens
 * an object picker, and the remove action takes the selected table rows. Both check write access
 * per device, send one set-property request (1 to mark, 0 to clear), report errors and reload the
 * table asynchronously. Copy, cut, paste and destroy are turned off both for the node and for its
 * table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class RIScannerCN extends ConsoleNode {
	/**
	 * Field initialisers run after the ConsoleNode constructor returns but before this
	 * constructor's body, so GetJTreeNode() and GetConsole() are already usable here and the table
	 * exists when the constructor adds its columns.
	 */
	private DataTableChildren	childrenTable			= new DataTableChildren(GetJTreeNode(), GetConsole(), "PersistencyDefaultCN", true) {
															// The table itself contributes no actions; the add
															// and remove items come from the node's own
															// GetActionLayer.
															public Vector<Object> GetActionLayer(int drawZoneId) {
																return null;
															}

															public void Reload() {
																AgentXmlProxy proxy = GetConsole().GetAgentProxy();

																// Children are removed first so that repeated
																// reloads replace the list instead of adding
																// duplicates; if the request below fails, the node
																// is left with no children.
																RIScannerCN.this.RemoveAllChildNode();

																Hashtable<String, Object> fields = new Hashtable<String, Object>();
																fields.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_RISCANNER);
																// The attribute name sent selects which device
																// property is listed, and DB_PARAM_VALUES in the
																// reply holds one hashtable per device.
																if (proxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, fields)) {
																	Vector<Hashtable<String, Object>> lstDevice = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

																	if (lstDevice != null) {
																		for (int i = 0; i < lstDevice.size(); i++) {
																			Hashtable<String, Object> device = lstDevice.elementAt(i);
																			Integer objectID = (Integer) device.get(Handler.DB_PARAM_OBJECTID);
																			String objectName = (String) device.get(Handler.DB_PARAM_OBJECTNAME);
																			String operatingSystem = (String) device.get(Handler.DB_PARAM_OPERATINGSYSTEM);

																			// A device with a null or empty operating system is
																			// skipped, so it never appears as a child even
																			// though the agent returned it.
																			if (operatingSystem == null || operatingSystem.equals(""))
																				continue;

																			Hashtable<String, Object> attributes = new Hashtable<String, Object>();
																			attributes.put(Handler.DB_ATTRNAME_GENERAL_NAME, objectName);
																			attributes.put(Handler.DB_PARAM_OPERATINGSYSTEM, operatingSystem);
																			attributes.put(Handler.DB_PARAM_IPADDRESS, (String) device.get(Handler.DB_PARAM_IPADDRESS));
																			attributes.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, (String) device.get(Handler.DB_PARAM_OBJECTSMALLICON));
																			attributes.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, (String) device.get(Handler.DB_PARAM_OBJECTLARGEICON));

																			// The object ID serves both as the child node's
																			// identity and as the row key, which later lets
																			// GetRowObjectId map a selected row back to a
																			// device.
																			RIScannerCN.this.AddChildNode(new OneDeviceRIScannerCN(GetConsole(), objectName, objectID), objectID, attributes);
																		}
																	}
																}

																// The base Reload runs after the children are
																// rebuilt, including when the request failed, so the
																// table then shows an empty list.
																super.Reload();
																proxy = null;
															}

															public boolean CanCopySelection() {
																return(false);
															}

															public boolean CanCutSelection() {
																return(false);
															}

															public boolean CanPaste() {
																return(false);
															}
														};

	public static final String	EVENT_ADD_DEVICE		= "event_add_device";
	public static final String	EVENT_REMOVE_DEVICE		= "event_remove_device";

	public RIScannerCN(ConsoleNodeServices consoleServices) {
		super(WidgetLocale.Lookup("_NODENAME_RISCANNERS_"), consoleServices, false);

		childrenTable.AddNameColumnDisplay();
		childrenTable.AddDisplayedAttribute("_COLNAME_IPADDRESS_", Handler.DB_PARAM_IPADDRESS);
		childrenTable.AddDisplayedAttribute("_COLNAME_OS_", Handler.DB_PARAM_OPERATINGSYSTEM);

		SetBaseTable(childrenTable);
	}

	public String GetNodeIconId() {
		return "assetdiscovery/scanner.png";
	}

	public Vector<Object> GetActionLayer(int drawZoneId) {
		Vector<Object> vect = super.GetActionLayer(drawZoneId);
		if (vect == null)
			vect = new Vector<Object>();

		// The capability is read once when the action layer is built and captured by every item
		// below, so a change of rights only shows after the layer is built again.
		final boolean fAccess = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ASSETDISCOVERYMANAGE);

		// The tree zone offers only the add action, while the table zone offers both add and
		// remove.
		if (drawZoneId == DynamicActions.ZONE_JTREE_MISC) {
			vect.add(new ActionItem("_ACTION_ADD_DEVICE_", "_TOOLTIP_ADDRISCANNER_", "device/client_plus.gif", EVENT_ADD_DEVICE, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					if (fAccess)
						super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
					else
						setEnabled(false);
				}
			});
		}
		if (drawZoneId == DynamicActions.ZONE_TABLE_MISC) {
			vect.add(new ActionItem("_ACTION_ADD_DEVICE_", "_TOOLTIP_ADDRISCANNER_", "device/client_plus.gif", EVENT_ADD_DEVICE, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					if (fAccess)
						super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
					else
						setEnabled(false);
				}
			});
			vect.add(new ActionItem("_ACTION_DEL_DEVICE_", "_TOOLTIP_DELRISCANNER_", "device/client_minus.gif", EVENT_REMOVE_DEVICE, this, 2) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					if (fAccess)
						super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
					else
						setEnabled(false);
				}
			});
		}
		return(vect);
	}

	public void FinishInitialisation() {
	}

	public void actionPerformed(ActionEvent e) {
		// Adding checks the device-manage capability, not the asset-discovery capability that
		// enables the menu item, so an enabled item can still end in the rights error.
		if (e.getActionCommand().equals(EVENT_ADD_DEVICE)) {
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE)) {
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			} else {
				new SelectObjectPopup(GetConsole(), null, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, "_TOOLTIP_ADDRISCANNER_", "_POPUP_DEVICEAGENT_NOTE_", null, SelectBasePopup.SELECT_ATOM, false) {
					public void SaveUserInput(Vector selectedItem) {
						int nbrejetdroits = 0;
						AgentXmlProxy proxy = GetConsole().GetAgentProxy();
						Vector<Object> lstDevice = new Vector<Object>();
						// The selection is walked from last to first, so device IDs are sent in
						// reverse selection order.
						for (int i = selectedItem.size() - 1; i >= 0; i--) {
							Hashtable<String, Object> device = (Hashtable<String, Object>) selectedItem.elementAt(i);
							Integer objectID = (Integer) device.get(Handler.DB_PARAM_OBJECTID);

							// Devices without write access are counted rather than aborting, so
							// the allowed ones are still sent and a single rights error is shown
							// afterwards.
							if (!ObjectTools.CheckAdminAccess(objectID, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE)) {
								nbrejetdroits++;
								continue;
							}

							lstDevice.add(objectID);
						}

						if (lstDevice.size() > 0) {
							Hashtable<String, Object> fields = new Hashtable<String, Object>();
							fields.put(Handler.DB_PARAM_OBJECTID, lstDevice);
							fields.put(Handler.DB_PARAM_VALUE, new Integer(1));
							// Value 1 sets the property. The request is sent only when at least
							// one device passed the access check, so no call is made when every
							// device was rejected.
							if (proxy.PerformAction(Handler.DB_ACTNAME_DEVICESETRISCANNER, fields, false, "_WAITING_LOADMODULE_")) {
								int result = proxy.GetLatestResult();
								// A result of 1 is shown as error code 30001, and any other
								// non-zero code is shown as itself; for example, result 7 looks up
								// _ERRORCODE_7_.
								if (result != 0)
									OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + (result == 1 ? 30001 : result) + "_"), OptionPane.ERROR_MESSAGE);
							}
							fields = null;
						}

						if (nbrejetdroits != 0)
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);

						// The reload runs even after errors, so the list always reflects what the
						// agent now holds.
						RIScannerCN.this.childrenTable.startReloadAsync();
					}
				}.setVisible(true);
			}
		} else if (e.getActionCommand().equals(EVENT_REMOVE_DEVICE)) {
			// Removal needs both the device-manage and the scan-job-manage capability, while
			// adding needs only the first.
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE) || !CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANJOBMANAGE))
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			else {
				// Confirmation is asked once for the whole selection, before any per-device access
				// check.
				if (GetUserConfirm("_MESSAGE_CONF_REMOVE_SUFFIX_SCANNER", false)) {
					int nbrejetdroits = 0;
					Vector<Integer> selectedRows = childrenTable.GetSelectedRows();
					Vector<Object> lstDevice = new Vector<Object>();
					for (int i = 0; i < selectedRows.size(); i++) {
						int row = selectedRows.elementAt(i).intValue();
						// Selected row indexes are turned back into device IDs through the row
						// keys set in Reload.
						Integer objectID = childrenTable.GetRowObjectId(row);

						if (!ObjectTools.CheckAdminAccess(objectID, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE)) {
							nbrejetdroits++;
							continue;
						}
						lstDevice.add(objectID);
					}

					if (lstDevice.size() > 0) {
						Hashtable<String, Object> fields = new Hashtable<String, Object>();
						fields.put(Handler.DB_PARAM_OBJECTID, lstDevice);
						// Value 0 clears the property that adding set to 1, and errors are
						// reported the same way as when adding.
						fields.put(Handler.DB_PARAM_VALUE, new Integer(0));
						AgentXmlProxy proxy = GetConsole().GetAgentProxy();
						if (proxy.PerformAction(Handler.DB_ACTNAME_DEVICESETRISCANNER, fields, false, "_WAITING_UNLOADMODULE_")) {
							int result = proxy.GetLatestResult();
							if (result != 0)
								OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + (result == 1 ? 30001 : result) + "_"), OptionPane.ERROR_MESSAGE);
						}
						fields = null;
					}

					if (nbrejetdroits != 0)
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);

					childrenTable.startReloadAsync();
				}
			}
		} else
			super.actionPerformed(e);
	}

	/**
	 * This node and the four overrides below refuse destroy, copy, cut and paste, matching the
	 * table's refusal of copy, cut and paste.
	 */
	protected boolean CanDestroyNode() {
		return(false);
	}

	protected boolean CanCopyNode() {
		return(false);
	}

	protected boolean CanCutNode() {
		return(false);
	}

	protected boolean CanPasteInNode() {
		return(false);
	}

	public String GetObjectType() {
		return Handler.OBJECTTYPE_DEVICE;
	}

	public String GetOnlineHelpID() {
		return "inventory/con_assdisc_scanners";
	}

	public String GetHeaderIconId() {
		return "assetdiscovery/scanner_l.gif";
	}

	public String GetHeaderPrincipalIconId() {
		return "v360_headerRI.png";
	}
}
