/*
 * Edits one user access entry in a dialog, either on an agent addressed by user name or as a
 * rollout user access object in the console database. Each constructor records the mode and the
 * write flag, builds the form, loads the stored entry when one is named, then calls
 * ComboBoxChanged so the password or parameter row fits the selected authentication type.
 * FillInformation fills the fields and remembers the loaded name, order, type and passwords.
 * OkClicked checks the input against those remembered values, sends passwords only when they
 * changed, and writes the entry through the agent or the database before refreshing the selected
 * pane and closing. Action events from the type combo come back through actionPerformed to
 * ComboBoxChanged.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

/**
 * Works in two modes: direct (an agent call keyed by user name) and object (a database id plus the
 * rollout it belongs to); fDirectAccess picks the branch in every method below.
 */
public class ACUserAccessEditPopup extends AutoDisplayPopup implements
		ActionListener {
	/**
	 * Direct-mode constructor: a null user name opens an empty form for creating an entry;
	 * otherwise the agent's entry of that name is loaded and later saved under it. The fields must
	 * be set before CreateAndPlaceObjects, which reads fWriteAccess and fDirectAccess to choose
	 * between editable and bare widgets.
	 */
	public ACUserAccessEditPopup(AgentXmlProxy clientAgent, String strUserName,
			String strButton, ConsoleNodeServices nodeServices,
			Vector vectOrder) {
		super(new Vector(), new Vector(), nodeServices, strButton);

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		// Any button other than CLOSE_BUTTON gives an editable form; CLOSE_BUTTON shows the entry
		// read-only.
		if (strButton.equals(CLOSE_BUTTON)) {
			fWriteAccess = false;
		} else {
			fWriteAccess = true;
		}

		this.clientAgent = clientAgent;
		this.strUserName = strUserName;
		this.consoleServices = nodeServices;
		fDirectAccess = true;
		this.vecOrder = vectOrder;

		CreateAndPlaceObjects();

		if (strUserName != null) {
			FillInformation();
		}
		// Runs after FillInformation so the password or action-name row matches the loaded type,
		// or the combo's current selection on an empty form.
		ComboBoxChanged();

		pack();
		CenterWindow();
	}

	/**
	 * Object-mode constructor: iObjectId is the rollout that owns the entry, and a null
	 * iUserAccessID means a new entry that OkClicked creates and relates to that rollout.
	 * vectOrders lists the orders already used in that rollout.
	 */
	public ACUserAccessEditPopup(Integer iObjectId, Integer iUserAccessID,
			String strButton, ConsoleNodeServices nodeServices,
			Vector vectOrders) {
		super(new Vector(), new Vector(), nodeServices, strButton);
		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		this.iObjectId = iObjectId;
		this.iUserAccessID = iUserAccessID;
		consoleServices = nodeServices;
		fDirectAccess = false;
		vecOrder = vectOrders;
		if (strButton.equals(CLOSE_BUTTON)) {
			fWriteAccess = false;
		} else {
			fWriteAccess = true;
		}
		CreateAndPlaceObjects();
		if (iUserAccessID != null) {
			FillInformation();
		}
		// Same order as in the other constructor: the fields are filled first, then the row-5
		// widgets are matched to the selected type.
		ComboBoxChanged();
		pack();
		CenterWindow();
	}

	/**
	 * Lays the form on a two-column grid with labels in column 0, fields in column 1 and one row
	 * per attribute; the header sits in row 0 and spans both columns. Row 5 holds the parameter
	 * text and the password field in the same cell, and ComboBoxChanged shows one and hides the
	 * other. The confirmation row 6 and the type combo appear only in write mode; read-only mode
	 * shows the type as plain text instead.
	 */
	@Override
	protected void CreateAndPlaceObjects() {
		GridBagConstraints fieldConstraints;
		GridBagConstraints labelConstraints;
		AutoDisplayPopup.CollectableLabel label;

		AddBalloonTipButton();

		setPreferredSize(new Dimension(500, 350));

		fieldConstraints = new GridBagConstraints();
		fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		fieldConstraints.anchor = GridBagConstraints.NORTH;
		fieldConstraints.insets = new Insets(5, 5, 5, 10);
		fieldConstraints.weightx = 1.0D;
		fieldConstraints.gridx = 1;

		labelConstraints = new GridBagConstraints();
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.anchor = GridBagConstraints.NORTH;
		labelConstraints.insets = new Insets(5, 10, 5, 5);
		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		labelConstraints.gridwidth = 2;

		label = new AutoDisplayPopup.CollectableLabel();
		label.setPreferredSize(new Dimension(100, 50));
		label.setIconTextGap(4);
		label.setText(WidgetLocale.Lookup("_MISC_USERACCESS_ENTRY_"));
		label.setIcon(IconTable.LoadImageIcon("device/directaccess/user_l.gif"));
		GetGeneralPanel().add(label, labelConstraints);

		// gridwidth goes back to 1 so each later label takes only column 0.
		labelConstraints.gridwidth = 1;
		labelConstraints.gridy = 1;
		GetGeneralPanel().add(
				new AutoDisplayPopup.CollectableLabel(WidgetLocale
						.Lookup(Handler.AGTMOD_ATTRNAME_USERACCESSORDER)),
				labelConstraints);
		fieldConstraints.gridy = 1;
		OrderText = new AutoDisplayPopup.CollectableTextField();
		// The pattern given to the document filter matches only positive whole numbers with no
		// leading zero, such as 7 or 120, but not 0 or 07.
		OrderTextFilter = new DocumentJTextFieldFilter("[1-9][0-9]*");
		OrderText.setDocument(OrderTextFilter);

		// In direct mode the order is shown but not edited; only object mode sends it back.
		if (fDirectAccess) {
			OrderText.setEditable(false);
			OrderText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		GetGeneralPanel().add(OrderText, fieldConstraints);
		new BalloonTip(OrderText, Handler.AGTMOD_ATTRNAME_USERACCESSORDER);
		labelConstraints.gridy = 2;
		GetGeneralPanel().add(
				new AutoDisplayPopup.CollectableLabel(WidgetLocale
						.Lookup(Handler.AGTMOD_PARAM_USERACCESSNAME)),
				labelConstraints);
		fieldConstraints.gridy = 2;
		nameText = new AutoDisplayPopup.CollectableTextField();

		if (!fWriteAccess) {
			nameText.setEditable(false);
			nameText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}

		GetGeneralPanel().add(nameText, fieldConstraints);
		new BalloonTip(nameText, Handler.AGTMOD_PARAM_USERACCESSNAME);

		labelConstraints.gridy = 3;
		GetGeneralPanel().add(
				new AutoDisplayPopup.CollectableLabel(WidgetLocale
						.Lookup(Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN)),
				labelConstraints);
		fieldConstraints.gridy = 3;
		loginText = new AutoDisplayPopup.CollectableTextField();

		if (!fWriteAccess) {
			loginText.setEditable(false);
			loginText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}

		GetGeneralPanel().add(loginText, fieldConstraints);
		new BalloonTip(loginText, Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN);

		labelConstraints.gridy = 4;
		GetGeneralPanel().add(
				new AutoDisplayPopup.CollectableLabel(WidgetLocale
						.Lookup(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE)),
				labelConstraints);
		fieldConstraints.gridy = 4;

		comboAuthType = new CollectableComboBox(DefaultFontPB);
		// vecAuthTypes gets each key and the combo its localized text in the same order, so combo
		// index i maps to key i: 0 private, 1 system, 2 action. ComboBoxChanged and the
		// object-mode save rely on this pairing.
		vecAuthTypes.add(new String("_DB_USERAUTHTYPE_PRIVATE_"));
		comboAuthType.AddItem(WidgetLocale
				.Lookup("_DB_USERAUTHTYPE_PRIVATE_"));

		vecAuthTypes.add(new String("_DB_USERAUTHTYPE_SYSTEM_"));
		comboAuthType
				.AddItem(WidgetLocale.Lookup("_DB_USERAUTHTYPE_SYSTEM_"));

		vecAuthTypes.add(new String("_DB_USERAUTHTYPE_ACTION_"));
		comboAuthType.AddItem(WidgetLocale.Lookup("_DB_USERAUTHTYPE_ACTION_"));

		comboAuthType.setActionCommand("event_authtype");
		comboAuthType.addActionListener(this);

		textAuthType = new AutoDisplayPopup.CollectableTextField();

		// Read-only mode shows the type as plain text. The combo is still built and given the
		// loaded selection, because ComboBoxChanged and OkClicked read it.
		if (!fWriteAccess) {
			textAuthType.setEditable(false);
			textAuthType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			GetGeneralPanel().add(textAuthType, fieldConstraints);
			new BalloonTip(textAuthType, Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE);
		} else {
			GetGeneralPanel().add(comboAuthType, fieldConstraints);
			new BalloonTip(comboAuthType, Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE);
		}

		// Separate constraints for row 5, where two widgets share one cell.
		paramfieldConstraint = new GridBagConstraints();
		paramfieldConstraint.fill = GridBagConstraints.HORIZONTAL;
		paramfieldConstraint.anchor = GridBagConstraints.NORTH;
		paramfieldConstraint.insets = new Insets(5, 5, 5, 10);
		paramfieldConstraint.gridx = 1;
		paramfieldConstraint.gridy = 5;
		labelConstraints.gridy = 5;

		labelParams = new AutoDisplayPopup.CollectableLabel(WidgetLocale
				.Lookup("_POPUP_DEFINE_PASSWORD_"));
		GetGeneralPanel().add(labelParams, labelConstraints);
		paramsText = new AutoDisplayPopup.CollectableTextField();
		new BalloonTip(paramsText, "_POPUP_DEFINE_ACTIONNAME_");
		if (!fWriteAccess) {
			paramsText.setEditable(false);
			paramsText.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}

		GetGeneralPanel().add(paramsText, paramfieldConstraint);
		passPassword = new AutoDisplayPopup.CollectablePasswordField();
		if (!fWriteAccess) {
			passPassword.setEditable(false);
			passPassword.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		// Added to the same cell as paramsText; ComboBoxChanged decides which of the two is
		// visible.
		GetGeneralPanel().add(passPassword, paramfieldConstraint);
		new BalloonTip(passPassword, "_POPUP_DEFINE_PASSWORD_");
		labelConstraints.gridy = 6;
		if (fWriteAccess) {
			GetGeneralPanel().add(
					new AutoDisplayPopup.CollectableLabel(WidgetLocale
							.Lookup("_POPUP_DEFINE_CONFIRMPASSWORD_")),
					labelConstraints);
		}
		fieldConstraints.gridy = 6;
		// Created even in read-only mode, where it is not added to the panel, because
		// FillInformation and ComboBoxChanged write to it.
		passPassword2 = new AutoDisplayPopup.CollectablePasswordField();
		if (fWriteAccess) {
			GetGeneralPanel().add(passPassword2, fieldConstraints);
			new BalloonTip(passPassword2, "_POPUP_DEFINE_CONFIRMPASSWORD_");
		}
		GetPanel().add(GetGeneralPanel(), "Center");
	}

	/**
	 * Direct mode asks the agent for the entry named strUserName; object mode reads the attributes
	 * of object iUserAccessID through the console's proxy. A failed call or an empty result leaves
	 * every field as it was built. Each element of the returned vector overwrites the fields, so
	 * with several elements the last one wins.
	 */
	protected void FillInformation() {
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		Hashtable params = new Hashtable();
		Vector vecValues = null;

		if (fDirectAccess) {
			params.put(Handler.AGTMOD_PARAM_USERACCESSNAME, strUserName);
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_USERACCESS_GET, params)) {
				vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}
		} else {
			params.put(Handler.DB_PARAM_OBJECTTYPE,
					Handler.OBJECTTYPE_ROLLOUTUSERACCESS);
			params.put(Handler.DB_PARAM_OBJECTID, iUserAccessID);

			if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params)) {
				vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}
		}

		if (vecValues != null
				&& vecValues.size() > 0) {
			for (int i = 0; i < vecValues.size(); i++) {

				Hashtable userAccess = (Hashtable) vecValues.elementAt(i);
				nameText.setText((String) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSNAME));
				// Remembered so OkClicked lets the entry keep its own name when checking the
				// rollout's list of names.
				strPreviousName = nameText.getText();
				loginText.setText((String) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN));

				OrderText.setText(((Integer) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSORDER))
						.toString());
				// Remembered so the duplicate-order check in OkClicked accepts the entry's own
				// order.
				strPreviousOrder = OrderText.getText();

				if (fDirectAccess) {
					// The agent stores the type as a number: 1 private, 2 system, 3 action. Any
					// other value leaves the type fields and remembered passwords untouched.
					Integer authTypeValue = (Integer) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE);
					if (authTypeValue.compareTo(Integer.valueOf(1)) == 0) {

						comboAuthType.setSelectedItem(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_PRIVATE_"));
						textAuthType.setText(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_PRIVATE_"));
						strPreviousAuthType = "_DB_USERAUTHTYPE_PRIVATE_";
						// Each password is kept per type so ComboBoxChanged can restore it when
						// the user switches back, and so OkClicked can tell whether it changed.
						strPreviousPrivatePwd = (String) userAccess
								.get(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS);
						passPassword.setText(strPreviousPrivatePwd);
						passPassword2.setText(strPreviousPrivatePwd);

					} else if (authTypeValue.compareTo(Integer.valueOf(2)) == 0) {

						comboAuthType.setSelectedItem(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_SYSTEM_"));
						textAuthType.setText(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_SYSTEM_"));
						strPreviousAuthType = "_DB_USERAUTHTYPE_SYSTEM_";
						strPreviousSystemPwd = (String) userAccess
								.get(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS);
						passPassword.setText(strPreviousSystemPwd);
						passPassword2.setText(strPreviousSystemPwd);

					} else if (authTypeValue.compareTo(Integer.valueOf(3)) == 0) {
						textAuthType.setText(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_ACTION_"));
						strPreviousAuthType = "_DB_USERAUTHTYPE_ACTION_";
						comboAuthType.setSelectedItem(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_ACTION_"));
						paramsText.setText((String) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS));
					}
				} else {
					// The database stores the type as its locale key, which is looked up here to
					// get the combo text.
					strPreviousAuthType = (String) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE);
					comboAuthType.setSelectedItem(WidgetLocale
							.Lookup(strPreviousAuthType));

					if (strPreviousAuthType.equals("_DB_USERAUTHTYPE_SYSTEM_")) {
						textAuthType.setText(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_SYSTEM_"));
						strPreviousSystemPwd = (String) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS);
						passPassword.setText(strPreviousSystemPwd);
						passPassword2.setText(strPreviousSystemPwd);

					} else if (strPreviousAuthType
							.equals("_DB_USERAUTHTYPE_PRIVATE_")) {
						textAuthType.setText(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_PRIVATE_"));
						strPreviousPrivatePwd = (String) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS);
						passPassword.setText(strPreviousPrivatePwd);
						passPassword2.setText(strPreviousPrivatePwd);
					} else if (strPreviousAuthType
							.equals("_DB_USERAUTHTYPE_ACTION_")) {
						textAuthType.setText(WidgetLocale
								.Lookup("_DB_USERAUTHTYPE_ACTION_"));
						paramsText.setText((String) userAccess.get(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS));
					}
				}
			}

		}
	}

	/**
	 * Checks run in this order: the name is not empty; in object mode an order is given and no
	 * other entry uses it; for the private and system types the two password fields match. A
	 * failed check shows an error and returns with the window open. Only a fully successful save
	 * refreshes the selected pane and closes the window.
	 */
	@Override
	protected void OkClicked() {
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		String text = nameText.getText();

		if (text == null) {
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_DAUSERACCESS_NOUSERNAME_"), OptionPane.ERROR_MESSAGE);
			return;
		} else {
			if (text.equals("")) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup(
						"_MESSAGEBOX_DAUSERACCESS_NOUSERNAME_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		if (!fDirectAccess) {
			String orderText = OrderText.getText();
			if (orderText == null) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_DAUSERACCESS_NOORDER_"), OptionPane.ERROR_MESSAGE);
				return;
			} else {
				if (orderText.equals("")) {

					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup(
							"_MESSAGEBOX_DAUSERACCESS_NOORDER_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// The order text is compared by equals with the entries of vecOrder, so that vector
			// must hold the orders as strings in the same form. An entry keeps its own order.
			if (vecOrder.contains(orderText) && !orderText.equals(strPreviousOrder)) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup(
						"_MESSAGEBOX_DAUSERACCESS_ORDERALREADYEXIST_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}

		if ((!comboAuthType.getSelectedItem().equals(
				WidgetLocale.Lookup("_DB_USERAUTHTYPE_PRIVATE_")))
				&& (!comboAuthType.getSelectedItem().equals(
						WidgetLocale.Lookup("_DB_USERAUTHTYPE_SYSTEM_")))) {
			// no password to confirm for this authentication type
		} else {

			if (!new String(passPassword.getPassword())
					.equals(new String(passPassword2.getPassword()))) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_DIFFERENTPWD_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		Hashtable params = new Hashtable();
		Hashtable values = new Hashtable();

		// When editing, the new name goes in values and the request is keyed by the old name in
		// params, so a rename is possible. When creating, the name is passed only in params.
		if (fDirectAccess) {
			if (strUserName != null) {
				values.put(Handler.AGTMOD_ATTRNAME_USERACCESSNAME, nameText.getText());
				params.put(Handler.AGTMOD_PARAM_USERACCESSNAME, strUserName);
			} else {
				params.put(Handler.AGTMOD_PARAM_USERACCESSNAME, nameText.getText());
			}

			if (comboAuthType.getSelectedItem().equals(
					WidgetLocale.Lookup("_DB_USERAUTHTYPE_PRIVATE_"))) {
				values.put(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE, Integer.valueOf(1));
				// The password is sent only if it differs from the loaded one or the type changed.
				// Example: a private entry loaded with abc and left as abc sends no parameter;
				// typing xyz sends xyz. For a new entry strPreviousAuthType is empty, so the
				// password is always sent.
				if ((!strPreviousPrivatePwd
						.equals(new String(passPassword.getPassword())))
						|| (!strPreviousAuthType
								.equals("_DB_USERAUTHTYPE_PRIVATE_"))) {

					values.put(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS, new String(passPassword
							.getPassword()));
				}

			} else if (comboAuthType.getSelectedItem().equals(
					WidgetLocale.Lookup("_DB_USERAUTHTYPE_SYSTEM_"))) {
				values.put(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE, Integer.valueOf(2));
				if ((!strPreviousSystemPwd
						.equals(new String(passPassword.getPassword())))
						|| (!strPreviousAuthType
								.equals("_DB_USERAUTHTYPE_SYSTEM_"))) {

					values.put(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS, new String(passPassword.getPassword()));
				}
			} else if (comboAuthType.getSelectedItem().equals(
					WidgetLocale.Lookup("_DB_USERAUTHTYPE_ACTION_"))) {

				// The action type always sends its parameter text, changed or not.
				values.put(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE, Integer.valueOf(3));
				values.put(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS, paramsText.getText());
			}
		} else {
			values.put(Handler.AGTMOD_ATTRNAME_USERACCESSNAME, nameText.getText());
			params.put(Handler.DB_PARAM_OBJECTTYPE,
					Handler.OBJECTTYPE_ROLLOUTUSERACCESS);
			// Object mode stores the type as its locale key, chosen from vecAuthTypes by combo
			// index, not as the number the agent uses.
			values
					.put(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE, vecAuthTypes
							.elementAt(comboAuthType.getSelectedIndex()));

			// Text the filter lets through can still exceed the int range; it is refused as a
			// value not valid.
			try {
				values.put(Handler.AGTMOD_ATTRNAME_USERACCESSORDER, Integer.valueOf(new Integer(OrderText.getText())
						.intValue()));
			} catch (NumberFormatException e) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			if (comboAuthType.getSelectedItem().equals(
					WidgetLocale.Lookup("_DB_USERAUTHTYPE_PRIVATE_"))) {

				// Same rule as in direct mode: the password is sent only if it changed or the type
				// changed.
				if ((!strPreviousPrivatePwd
						.equals(new String(passPassword.getPassword())))
						|| (!strPreviousAuthType
								.equals("_DB_USERAUTHTYPE_PRIVATE_"))) {
					values.put(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS, new String(passPassword
							.getPassword()));
				}

			} else if (comboAuthType.getSelectedItem().equals(
					WidgetLocale.Lookup("_DB_USERAUTHTYPE_SYSTEM_"))) {
				if ((!strPreviousSystemPwd
						.equals(new String(passPassword.getPassword())))
						|| (!strPreviousAuthType
								.equals("_DB_USERAUTHTYPE_SYSTEM_"))) {

					values.put(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS, new String(passPassword.getPassword()));
				}
			} else if (comboAuthType.getSelectedItem().equals(
					WidgetLocale.Lookup("_DB_USERAUTHTYPE_ACTION_"))) {
				values.put(Handler.AGTMOD_ATTRNAME_USERACCESSPARAMS, paramsText.getText());
			}
		}
		// The login is sent in both modes, even when empty.
		values.put(Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN, loginText.getText());

		// A failed agent call is printed and shown (the agent's proxy shows none itself); the
		// window stays open.
		if (fDirectAccess) {
			params.put(Handler.AGTMOD_PARAM_USERACCESSVALUES, values);

			if (strUserName != null) {
				if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_USERACCESS_SET, params) || clientAgent.GetLatestResult() != 0) {
					System.out.println("*** FAILED !! ************************");
					// The message key is built from the agent's result code, so a result of 5
					// looks up _ERRORCODE_5_.
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					return;
				}
			} else if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_USERACCESS_CREATE, params) || clientAgent.GetLatestResult() != 0) {

				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else {
			// Collects the names of all user access objects related to rollout iObjectId. If the
			// lookup fails the list stays empty and the name check below passes.
			Hashtable relationParams = new Hashtable();
			Vector vecNames = new Vector();
			relationParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);

			relationParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			relationParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ROLLOUTUSERACCESS);
			if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, relationParams)) {
				Vector relatedObjects = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (relatedObjects != null) {
					for (int i = 0; i < relatedObjects.size(); i++) {
						vecNames.add((String) ((Hashtable) relatedObjects
								.elementAt(i)).get(Handler.DB_PARAM_OBJECTNAME));
					}
		
				}

			}

			// A name already used in this rollout is refused unless it is the entry's own loaded
			// name.
			if (vecNames.indexOf(nameText.getText()) != -1
					&& !nameText.getText().equals(strPreviousName)) {
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_USERACCESSEXISTSFORROLLOUT_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			if (iUserAccessID == null) {
				// CreateAutoName gives 0 when nothing was created: the window then stays open and
				// a retry creates the entry again. The relation to the rollout is made only for a
				// nonzero id.
				iUserAccessID = ObjectTools.CreateAutoName(nameText.getText(),
						Handler.OBJECTTYPE_ROLLOUTUSERACCESS, consoleServices);

				if (iUserAccessID.intValue() != 0) {

					ObjectTools.CreateRelation(iUserAccessID,
							Handler.OBJECTTYPE_ROLLOUTUSERACCESS, Handler.OBJECTTYPE_ROLLOUT, iObjectId,
							Handler.DB_RELATION_ROLLOUTUSERACCESS, consoleServices);
					// Updated so that, if SetAttributes fails below and OK is clicked again, the
					// name check above does not refuse the name of the entry just created.
					strPreviousName = nameText.getText();
				} else {
					iUserAccessID = null;
					System.out.println("*** FAILED !! ************************");
					return;
				}

			}

			// A nonzero result from SetAttributes is printed and the window stays open (the
			// console's proxy shows the errors of its popup list).
			if (ObjectTools.SetAttributes(iUserAccessID,
					Handler.OBJECTTYPE_ROLLOUTUSERACCESS, values, consoleServices) != 0) {
				System.out.println("*** FAILED !! ************************");
				return;
			}
		}
		// Reached only after a successful save in either mode.
		consoleServices.RefreshCurrentlySelectedPane();
		CloseWindow();
	}

	/**
	 * Maps the combo index through vecAuthTypes to a type key and shows the matching row-5 widget:
	 * the password field for system and private, the parameter text for action. In write mode,
	 * switching to a password type reloads the password remembered for that type and drops
	 * anything typed. For example, going from private to system and back restores the loaded
	 * private password. validate lays the panel out again after the visibility change.
	 */
	protected void ComboBoxChanged() {
		String strAuthType = (String) vecAuthTypes.elementAt(comboAuthType
				.getSelectedIndex());
		if (strAuthType.equals("_DB_USERAUTHTYPE_SYSTEM_")) {
			labelParams.SetValue(WidgetLocale
					.Lookup("_POPUP_DEFINE_PASSWORD_"));
			if (fWriteAccess) {
				passPassword2.setEditable(true);
				passPassword.setEditable(true);
				passPassword.setText(strPreviousSystemPwd);
				passPassword2.setText(strPreviousSystemPwd);
			}
			paramsText.setEditable(false);
			paramsText.setVisible(false);
			passPassword.setVisible(true);
			GetGeneralPanel().validate();
		} else if (strAuthType.equals("_DB_USERAUTHTYPE_PRIVATE_")) {
			labelParams.SetValue(WidgetLocale
					.Lookup("_POPUP_DEFINE_PASSWORD_"));
			if (fWriteAccess) {
				passPassword2.setEditable(true);
				passPassword.setEditable(true);

				passPassword.setText(strPreviousPrivatePwd);
				passPassword2.setText(strPreviousPrivatePwd);
			}
			paramsText.setEditable(false);
			paramsText.setVisible(false);
			passPassword.setVisible(true);
			GetGeneralPanel().validate();
		} else if (strAuthType.equals("_DB_USERAUTHTYPE_ACTION_")) {
			labelParams.SetValue(WidgetLocale
					.Lookup("_POPUP_DEFINE_ACTIONNAME_"));
			// For the action type both password fields become read-only; the confirmation field is
			// not hidden.
			passPassword2.setEditable(false);
			passPassword.setEditable(false);
			if (fWriteAccess) {
				paramsText.setEditable(true);
				paramsText.setVisible(true);
			}
			passPassword.setVisible(false);
			GetGeneralPanel().validate();
		}
	}

	/**
	 * Combo events carry the command event_authtype, the value of EVENT_AUTHTYPE; every other
	 * command goes to the superclass.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("event_authtype"))
			ComboBoxChanged();
		else
			super.actionPerformed(e);
	}

	private AutoDisplayPopup.CollectableTextField nameText;
	private AutoDisplayPopup.CollectableTextField loginText;
	private AutoDisplayPopup.CollectableTextField paramsText;
	private AutoDisplayPopup.CollectablePasswordField passPassword;
	private AutoDisplayPopup.CollectablePasswordField passPassword2;
	private AutoDisplayPopup.CollectableLabel labelParams;
	private CollectableComboBox comboAuthType;
	private AutoDisplayPopup.CollectableTextField textAuthType;
	private AutoDisplayPopup.CollectableTextField OrderText;
	private DocumentJTextFieldFilter OrderTextFilter;
	/**
	 * Type keys in combo order; see CreateAndPlaceObjects for the index pairing.
	 */
	private Vector vecAuthTypes = new Vector();
	private GridBagConstraints paramfieldConstraint;
	/**
	 * Loaded values kept for comparison in OkClicked. They start as empty strings, which is what a
	 * new entry is compared against.
	 */
	private String strPreviousAuthType = new String();
	private String strPreviousPrivatePwd = new String();
	private String strPreviousSystemPwd = new String();
	private String strPreviousName = new String();
	private String strPreviousOrder = new String();
	/**
	 * False only when the popup was opened with CLOSE_BUTTON.
	 */
	private boolean fWriteAccess;
	/**
	 * Used only in direct mode; strUserName keys the entry and is null for a new one.
	 */
	private AgentXmlProxy clientAgent;
	private String strUserName;
	/**
	 * Object mode: the id of the owning rollout.
	 */
	private Integer iObjectId;
	/**
	 * Object mode: the entry's own id, null until the entry exists in the database.
	 */
	private Integer iUserAccessID;
	/**
	 * True for the name-based constructor, false for the id-based one.
	 */
	private boolean fDirectAccess;
	private ConsoleNodeServices consoleServices;
	/**
	 * Orders already used in the rollout, compared as strings with the order field's text.
	 */
	private Vector vecOrder;
	public static final String EVENT_AUTHTYPE = "event_authtype";
}
