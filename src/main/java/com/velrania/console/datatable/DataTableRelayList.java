/*
 * Shows the server's relay list in a sortable console table and lets a user with the
 * rollout-manage capability add, edit and remove relays. Reload asks the agent proxy for the list,
 * keeps the raw per-relay Hashtables in vecRelays and builds one table row from each. Every change
 * is first made to vecRelays, then the whole vector is sent back to the server, then Reload runs
 * again so the table and vecRelays once more match what the server holds. ParametersPopup is the
 * editor for adding and editing; the outer actionPerformed handles removal itself.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AutoDisplayPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Table to keep the list of relays.
 */
public class DataTableRelayList extends DataTableSorting {
	// columns
	private DataColumn colName;
	private DataColumn colAddress;
	private DataColumn colPort;
	private DataColumn colPriority;
	/**
	 * Holds each row's position in vecRelays at load time; it has an empty caption and is added by
	 * AddHiddenColumn rather than AddColumn.
	 */
	private DataColumn colHiddenIndex;


	/**
	 * Set once, in the constructor, from the rollout-manage capability; it alone enables both
	 * actions and decides CanEditSelection.
	 */
	private boolean fManage = false;

	/**
	 * One Hashtable per relay, keyed by the relay subnet attribute names, in the order the server
	 * returned them; every save sends this entire vector, and Reload replaces it.
	 */
	private Vector vecRelays = new Vector();


	/**
	 * Constructor
	 *
	 * @param console				Console window handler.
	 * @param strObject			Name of the object for table caption.
	 * @param fEnableSelection	Enable or disable selection in the table.
	 */
	public DataTableRelayList(ConsoleNodeServices console, String strObject, boolean fEnableSelection) {
		super(null, console, strObject, fEnableSelection);

		// Column order must match the order Reload adds values to each row: name, address, port,
		// priority, then the hidden index.
		colName = AddColumn(WidgetLocale.Lookup("_COLNAME_RELAYNAME_"));
		colAddress = AddColumn(WidgetLocale.Lookup("_COLNAME_ADDRESSNET_"));
		colPort = AddColumn(WidgetLocale.Lookup("_COLNAME_RELAYPORT_"));
		colPriority = AddColumn(WidgetLocale.Lookup("_MISC_PRIORITY_"));
		colHiddenIndex = AddHiddenColumn("");

		// create actions
		fManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);

		// Enabled by fManage alone, whatever the selection is.
		actionAddRelay = new ActionItem("_ACTION_ADDRELAY_", "_TOOLTIP_ADDRELAY_", "device/client_plus.gif", EVENT_ADD_RELAY, this, 1) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
				setEnabled(fManage);
			}
		};
		// Also bound to the Delete key; like the add action, it ignores the selection when
		// deciding whether it is enabled.
		actionRemoveRelay = new ActionItem("_ACTION_REMOVERELAY_", "_TOOLTIP_REMOVERELAY_", "device/client_minus.gif", EVENT_REMOVE_RELAY, this, 2, KeyEvent.VK_DELETE, 0) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
				setEnabled(fManage);
			}
		};
	}


	/**
	 * Clears the rows first, so if the request fails the table stays empty; a nonzero result shows
	 * the error and returns without super.Reload, and vecRelays keeps its earlier contents.
	 */
	public void Reload() {
		// clear table
		RemoveAllRows();

		// retrieve list of relays
		// from server
		Hashtable htInput = new Hashtable();
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		// Error text is looked up from the result code; for example, result 5 gives the key
		// "_ERRORCODE_5_".
		if( proxy.PerformAction(Handler.DB_ACTNAME_V64DBGETRELAYLIST, htInput) ) {
			int iResult = proxy.GetLatestResult();
			if( iResult == 0 ) {
				// get relay list
				vecRelays = proxy.GetFieldAsVector(Handler.AGTMOD_ATTRNAME_RELAYSUBNET);

				// A missing field means there are no relays; an empty vector keeps the add and
				// save paths from hitting a null vecRelays.
				if( vecRelays != null ) {
					// create table with items
					// accordingly from the server
					Vector vecRows = new Vector();

					// The casts expect the name and address as Strings and the port and priority
					// as Integers; any other type throws ClassCastException.
					for( int i = 0; i < vecRelays.size(); i ++ ) {
						Hashtable htRow = (Hashtable)vecRelays.elementAt(i);

						Vector vecRelay = new Vector();

						vecRelay.add((String)htRow.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME));
						vecRelay.add((String)htRow.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS));
						vecRelay.add((Integer)htRow.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT));
						vecRelay.add((Integer)htRow.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPRIORITY));
						vecRelay.add(new Integer(i));

						vecRows.add(vecRelay);
					}

					// add relays to the table
					AddListRow(vecRows);
				} else {
					vecRelays = new Vector();
				}
			} else {
				OptionPane.ShowMessageDialog(
						GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
						OptionPane.ERROR_MESSAGE);
				htInput = null;
				return;
			}
		}

		// reload as usual
		super.Reload();
	}


	/**
	 * Only the misc table zone offers the two relay actions; any other layer gets an empty vector.
	 */
	public Vector GetActionLayer(int iLayer) {
		Vector vecLayer = new Vector();

		switch( iLayer ) {
			case DynamicActions.ZONE_TABLE_MISC:
				vecLayer.add(actionAddRelay);
				vecLayer.add(actionRemoveRelay);
				break;
		}

		return vecLayer;
	}


	public boolean CanEditSelection() {
		return fManage;
	}


	/**
	 * Only the first entry of GetSelectedRows is edited; with no selection nothing opens.
	 */
	public void PropertiesInvoked() {
		// edit the first selected row
		Vector vecSelection = GetSelectedRows();

		if( vecSelection.size() > 0 ) {
			int iSelRow = ((Integer)vecSelection.get(0)).intValue();

			new ParametersPopup(GetConsole(), true, iSelRow).setVisible(true);
		}
	}


	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals(EVENT_ADD_RELAY)) {
			// Row 0 is a placeholder; with fEdition false the popup never reads it.
			new ParametersPopup(GetConsole(), false, 0).setVisible(true);
		} else if (ae.getActionCommand().equals(EVENT_REMOVE_RELAY)) {
			// retrieve selection
			Vector vecRows = GetSelectedRows();

			// Walks the selected rows from last to first; each row's four visible values are
			// matched against vecRelays and the first fully matching entry is removed, so two
			// identical relays need two selected rows to remove both.
			for (int i = vecRows.size()-1; i >= 0; i--) {
				int iRow = ((Integer)vecRows.elementAt(i)).intValue();
				// access relay address
				String strAddress = (String)colAddress.GetAt(iRow);
				String strName = (String)colName.GetAt(iRow);
				Integer iPort = (Integer)colPort.GetAt(iRow);
				Integer iPriority = (Integer)colPriority.GetAt(iRow);

				// find in array
				for( int j = 0; j < vecRelays.size(); j ++ ) {
					Hashtable htRelay = (Hashtable)vecRelays.elementAt(j);

					// All four fields must be equal; an entry missing one of these keys makes get
					// return null and throws NullPointerException.
					if( htRelay.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS).equals(strAddress) &&
						htRelay.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME).equals(strName) &&
						htRelay.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT).equals(iPort) &&
						htRelay.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPRIORITY).equals(iPriority) ) {
						// remove entry by vector value
						vecRelays.removeElementAt(j);
						break;
					}
				}
			}

			// send changes over to server
			// request and save a list of agent relay addresses
			Hashtable htInput = new Hashtable();
			AgentXmlProxy proxy = GetConsole().GetAgentProxy();

			// The whole remaining list is sent, not just the removed entries, so the server's list
			// is replaced by it.
			htInput.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNET, vecRelays);

			// process
			if( proxy.PerformAction(Handler.DB_ACTNAME_V64DBSETRELAYLIST, htInput) ) {
				int iResult = proxy.GetLatestResult();
				if( iResult != 0 ) {
					OptionPane.ShowMessageDialog(
							GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
							OptionPane.ERROR_MESSAGE);
					htInput = null;
				}

				// reload for visual list update
				Reload();
			}

			// clear
			htInput = null;
		} else if (ae.getActionCommand().equals("event_edit_properties")) {
			// Needs at least one selected row; it opens the editor on the first one.
			Vector vecRows = GetSelectedRows();

			new ParametersPopup(
				GetConsole(),
				true,
				((Integer)vecRows.elementAt(0)).intValue())
				.setVisible(true);
		} else {
			super.actionPerformed(ae);
		}
	}


	/**
	 * Define popup window to edit relay parameters
	 */
	public class ParametersPopup extends AutoDisplayPopup {
		/**
		 * fNNew true edits the relay shown in table row iNRow; false starts a new relay from the
		 * field defaults.
		 */
		public ParametersPopup(ConsoleNodeServices console, boolean fNNew, int iNRow) {
			super(new Vector(), new Vector(), console);

			fEdition = fNNew;
			iCurrentRow = iNRow;

			Vector vecAttrList = new Vector();
			Hashtable htValuesList = new Hashtable();

			Vector vecElement = null;
			// Counts 1 to 4, giving the field order name, address, port, priority.
			int iOrderIndex = 1;

			// describe fields and their initial values
			vecElement = new Vector();
			vecElement.add(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME);
			vecElement.add(new String(Handler.ATTRTYPE_TEXTANDBUTTON));
			vecElement.add(new Boolean(false));
			vecElement.add(new Integer(iOrderIndex ++));
			vecElement.add(EVENT_CHOOSE);
			vecElement.add("device/client_plus.gif");
			vecElement.add("_TOOLTIP_SELECT_EXISTINGDEVICE_");
			vecAttrList.add(vecElement);
			// In edit mode each initial value is read from the table row; otherwise the field
			// initializers apply, since they have already run once super returns.
			if( fEdition ) {
				strName = (String)colName.GetAt(iCurrentRow);
			}
			htValuesList.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME, strName);

			vecElement = new Vector();
			vecElement.add(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS);
			vecElement.add(Handler.ATTRTYPE_STRING);
			vecElement.add(new Boolean(false));
			vecElement.add(new Integer(iOrderIndex ++));
			vecAttrList.add(vecElement);
			if( fEdition ) {
				strAddress = (String)colAddress.GetAt(iCurrentRow);
			}
			htValuesList.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS, strAddress);

			vecElement = new Vector();
			vecElement.add(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT);
			vecElement.add(Handler.ATTRTYPE_INTEGER);
			vecElement.add(new Boolean(false));
			vecElement.add(new Integer(iOrderIndex ++));
			vecAttrList.add(vecElement);
			if( fEdition ) {
				iPort = (Integer)colPort.GetAt(iCurrentRow);
			}
			htValuesList.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT, iPort);

			vecElement = new Vector();
			vecElement.add(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPRIORITY);
			vecElement.add(Handler.ATTRTYPE_INTEGER);
			vecElement.add(new Boolean(false));
			vecElement.add(new Integer(iOrderIndex ++));
			vecAttrList.add(vecElement);
			if( fEdition ) {
				iPriority = (Integer)colPriority.GetAt(iCurrentRow);
			}
			htValuesList.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPRIORITY, iPriority);

			SetVectorAttrs(vecAttrList);

			Vector vecValuesList = new Vector();
			vecValuesList.add(htValuesList);
			SetVectorParams(vecValuesList);

			CreateAndPlaceObjects();
			// Changes iCurrentRow from a table row index into a position in vecRelays, which can
			// differ once the table is sorted. For example, if table row 0 shows the entry at
			// index 2, iCurrentRow becomes 2; if several entries match, the last one wins, and if
			// none matches the table index is kept.
			if( fEdition ) {
				// place row number
				for( int i = 0; i < vecRelays.size(); i ++ ) {
					Hashtable htRelay = (Hashtable)vecRelays.elementAt(i);

					if( htRelay.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS).equals(strAddress) &&
						htRelay.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME).equals(strName) &&
						htRelay.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT).equals(iPort) &&
						htRelay.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPRIORITY).equals(iPriority)) {
						iCurrentRow = i;
					}
				}
			}
		}




		/**
		 * Actions handler
		 */
		public void actionPerformed(ActionEvent ae) {
			// Opens a device picker; choosing a device fills in the name, port and subnet fields.
			if( ae.getActionCommand().equals(EVENT_CHOOSE) ) {
				// object selector
				SelectObjectPopup spAgent = new SelectObjectPopup(GetConsole(), null,
					Handler.OBJECTTYPE_ROLLOUT,
					Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_SELECTDEVICE_POPUP_",
					"_POPUP_DEVICEAGENT_NOTE_", null, SelectBasePopup.SELECT_ATOM, true) {
					// place defined objects
					public void SaveUserInput(Vector vecEntries) {
						// Single-row selectability is set before the picker opens, so normally one
						// entry arrives.
						for( int i = 0; i < vecEntries.size(); i ++ ) {
							Hashtable htLineInput = (Hashtable)vecEntries.elementAt(i);

							String strDeviceName = (String)htLineInput.get(Handler.DB_PARAM_OBJECTNAME);

							// get selected object id
							Integer iObjectID = (Integer)htLineInput.get(Handler.DB_PARAM_OBJECTID);
							// save device name
							ParametersPopup.this.GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME).SetValue(strDeviceName);

							// get agent port and device ip to determine network address
							// access server and request port
							AgentXmlProxy proxy = GetConsole().GetAgentProxy();
							Hashtable htInput = new Hashtable();

							// request attributes of the selected device
							htInput.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
							// Asks for the attributes of the chosen device by its object id.
							htInput.put(Handler.DB_PARAM_OBJECTID, iObjectID);

							// process
							if( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htInput) ) {
								// get reply attributes
								Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
								if( vecValues != null ) {
									// get content
									Hashtable htAttrs = (Hashtable)vecValues.elementAt(0);

									// get and save port value
									ParametersPopup.this.GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT).SetValue(
										htAttrs.get(Handler.ATTRNAME_HTTPPORT).toString());

									// join ip and netmask to determine network address
									String strIP = htAttrs.get(Handler.ATTRNAME_IPADDRESS).toString();
									String strMask = htAttrs.get(Handler.DB_ATTRNAME_DEV_NETWORKMASK_).toString();

									// create subnet address from network mask and ip address
									StringTokenizer stIP = new StringTokenizer(strIP, ".");
									StringTokenizer stMask = new StringTokenizer(strMask, ".");

									String strSubnet = "";
									while( stIP.hasMoreTokens() ) {
										if( strSubnet.length() != 0 ) {
											strSubnet += ".";
										}

										strSubnet += (new Integer(stIP.nextToken()).longValue() &
											new Integer(stMask.nextToken()).longValue());
									}

									// save as agent address
									ParametersPopup.this.GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS).SetValue(strSubnet);
								}
							}

							// clean
							htInput = null;
						}
					}
				};

				// determine selectability
				spAgent.GetTableObjects().SetSelectabilityToSingleRow();
				// open selected popup
				spAgent.setVisible(true);
			} else {
				// standard actions
				super.actionPerformed(ae);
			}
		}




		/**
		 * Method to create and place user defined fields.
		 */
		protected void CreateAndPlaceUserDefinedObjects() {
			// The port field is checked twice: on each key release, and when the mouse leaves it.
			final CollectableTextField textInput = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT).GetComponent();

			textInput.addKeyListener(new KeyAdapter() {
				// Text that is not a number, such as an empty field during typing, is left alone
				// here. Only a parsed value outside 0 to 65535 is reset to 1610 with a warning;
				// for example, typing 70000 resets it.
				public void keyReleased(KeyEvent ke) {
					Integer iPort = new Integer(0);
					try {
						iPort = new Integer(textInput.getText());
					} catch(NumberFormatException ne) {
						iPort = null;
					} finally {
						if( iPort != null ) {
							if( (iPort.intValue() < 0) || (iPort.intValue() >= 65536) ) {
								// display warning
								OptionPane.ShowMessageDialog(
									GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
									WidgetLocale.Lookup("_PORT_WARNING_"),
									OptionPane.WARNING_MESSAGE);
								// return to default port
								textInput.setText("1610");
							}
						}
					}
				}
			});
			textInput.addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent me) {
				}
				public void mousePressed(MouseEvent me) {
				}
				public void mouseReleased(MouseEvent me) {
				}
				public void mouseEntered(MouseEvent me) {
				}
				// Stricter than the key check: empty or non-numeric text also triggers the
				// warning, the reset to 1610 and a return of focus to the field.
				public void mouseExited(MouseEvent me) {
					Integer iPort = new Integer(0);
					try {
						iPort = new Integer(textInput.getText());
					} catch(NumberFormatException ne) {
						iPort = null;
					} finally {
						if( (iPort == null) || (iPort.intValue() < 0) || (iPort.intValue() >= 65536) ) {
							// display warning
							OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
								WidgetLocale.Lookup("_PORT_WARNING_"),
								OptionPane.WARNING_MESSAGE);
							// return to default port
							textInput.setText("1610");
							textInput.requestFocus();
						}
					}
				}
			});
		}




		/**
		 * Method to determine the reaction of Popup window to user
		 * clicking Ok button.
		 */
		protected void OkClicked() {
			// read name and address values
			String strName = GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME).GetValue().toString();
			// Checks run in this order: name, address, priority. Each failure shows an error and
			// returns with the popup still open, and for name and address the offending field gets
			// the focus.
			String strAddress = GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS).GetValue().toString();

			// custom checks
			if( strName.length() == 0 ) {
				OptionPane.ShowMessageDialog(
					GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"),
					OptionPane.ERROR_MESSAGE);
				((CollectableTextAndButton)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME)).requestFocus();
				return;
			}
			if( strAddress.length() == 0 ) {
				OptionPane.ShowMessageDialog(
					GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_SUBNET_"),
					OptionPane.ERROR_MESSAGE);
				((CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS)).requestFocus();
				return;
			}

			// Priority text that does not parse as an integer is refused here.
			Integer iPriorityValue = null;
			try {
				iPriorityValue = new Integer(GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPRIORITY).GetValue().toString());
			} catch(NumberFormatException ne) {
				OptionPane.ShowMessageDialog(
					GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_MISC_PRIORITY_"),
					OptionPane.ERROR_MESSAGE);
				return;
			}

			// allow further processing
			Hashtable htParams = new Hashtable();

			htParams.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNETNAME, strName);
			htParams.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNETADDRESS, strAddress);
			// Port text must parse as an integer, or Integer throws
			// NumberFormatException here.
			htParams.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT,
				new Integer(GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPORT).GetValue().toString()));
			htParams.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNETPRIORITY, iPriorityValue);

			// An edit replaces the entry at iCurrentRow, the vecRelays position found in the
			// constructor; a new relay is appended. Either way the full list is then sent to the
			// server.
			if( !htParams.isEmpty() ) {
				if( fEdition ) {
					vecRelays.setElementAt(htParams, iCurrentRow);
				} else {
					vecRelays.add(htParams);
				}

				// send changes over to server
				// request and save a list of agent relay addresses
				Hashtable htInput = new Hashtable();
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();

				htInput.put(Handler.AGTMOD_ATTRNAME_RELAYSUBNET, vecRelays);

				// process
				if( proxy.PerformAction(Handler.DB_ACTNAME_V64DBSETRELAYLIST, htInput) ) {
					int iResult = proxy.GetLatestResult();
					if( iResult != 0 ) {
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
								OptionPane.ERROR_MESSAGE);
						htInput = null;

						// close popup first
						CloseWindow();
					}

					// reload for visual list update
					DataTableRelayList.this.Reload();
				}

				// clear
				htInput = null;
			}

			// close popup window
			CloseWindow();
		}




		/**
		 * Defaults for a new relay: empty name and address, port 1610, priority 0; edit mode
		 * overwrites them from the table row.
		 */
		private String strAddress = "";
		private String strName = "";
		private Integer iPort = new Integer(1610);
		private Integer iPriority = new Integer(0);

		/**
		 * fEdition is true when editing; iCurrentRow ends up as an index into vecRelays.
		 */
		private boolean fEdition = false;
		private int iCurrentRow = 0;

		/**
		 * Command sent by the button beside the name field; handled by actionPerformed in this
		 * popup.
		 */
		public static final String EVENT_CHOOSE = "event_choose";
	}



	// actions
	public ActionItem actionAddRelay;
	/**
	 * The two command strings below are compared in the outer actionPerformed to tell the actions
	 * apart.
	 */
	public ActionItem actionRemoveRelay;
	public static final String EVENT_ADD_RELAY = "event_add_relay";
	public static final String EVENT_REMOVE_RELAY = "event_del_relay";
}
