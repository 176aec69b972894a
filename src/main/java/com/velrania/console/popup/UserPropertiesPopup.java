/*
 * Shows a user's properties and checks them before saving. When the first parameter row carries a
 * non-empty entry DN, the synchronized fields get a red border and a warning label is added at the
 * top. On OK, the login and domain are read from the panel and an empty login is rejected. When
 * creating, the agent is asked whether the user already exists. Disabling a user who was enabled
 * needs confirmation, and only then does validation and the object update run.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * An automatically created properties popup window for a user.
 */
class UserPropertiesPopup extends SimplePropertiesPopup {
	private Vector vecLdapParams;

	/**
	 * Constructor for <code>UserPropertiesPopup</code>
	 * @param strObjectType Object type
	 * @param iObjectId Object id
	 * @param console Reference to a ConsoleNodeServices
	 * @param fIsEditing Boolean, true is edit, false to create on
	 */
	public UserPropertiesPopup(String strObjectType, Integer iObjectId, ConsoleNodeServices console, boolean fIsEditing) {
		super(strObjectType, iObjectId, console, fIsEditing);
	}

	/**
	 * Create user objects
	 */
	protected void CreateAndPlaceUserDefinedObjects() {
		Vector vec = GetVectorAttrs();
		Vector params = GetVectorParams();
		Hashtable values;
		// Starts empty, so when no _DB_ATTR_ENTRYDN_ attribute is listed the highlighting below is
		// skipped.
		String entrydn = "";
		if (vec != null && params != null) {
			for (int i = 0; i < vec.size(); i++) {
				Vector vecElement = (Vector)vec.elementAt(i);
				String stringName = vecElement.elementAt(0).toString();
				if (stringName.equals("_DB_ATTR_ENTRYDN_")) {
					// The value always comes from the first parameter row, whatever the index of
					// the matching attribute.
					values = (Hashtable)params.elementAt(0);
					entrydn = (String)values.get("_DB_ATTR_ENTRYDN_");
				};
			}
		}
		// A row without the key yields null, which this check treats like an empty DN.
		if (entrydn != null && entrydn.length() != 0) {
			Border line = BorderFactory.createLineBorder(Color.RED, 1);
			GetPopupElementByName("_DB_ATTR_USERLOGIN_").GetComponent().setBorder(line);
			GetPopupElementByName("_DB_ATTR_USERDOMAIN_").GetComponent().setBorder(line);
			GetPopupElementByName("_DB_ATTR_USERENABLED_").GetComponent().setBorder(line);
			GetPopupElementByName("_DB_ATTR_EMPLOYEEID_").GetComponent().setBorder(line);
			GetPopupElementByName("_DB_ATTR_LOCATION_").GetComponent().setBorder(line);
			GetPopupElementByName("_DB_ATTR_ADMIN_OFFICEPHONE_").GetComponent().setBorder(line);
			GetPopupElementByName("_DB_ATTR_ADMIN_FIRSTNAME_").GetComponent().setBorder(line);
			GetPopupElementByName("_DB_ATTR_ADMIN_LASTNAME_").GetComponent().setBorder(line);
			GetPopupElementByName("_DB_ATTR_NAME_").GetComponent().setBorder(line);
			JLabel jl = new JLabel(WidgetLocale.Lookup("_WARNING_SYNCHROLDAP_PARAMS_"));
			jl.setBorder(line);
			GridBagConstraints constraints = new GridBagConstraints();
			// Row 0, column 0, two cells wide: the label spans both the name and value columns at
			// the top of the panel.
			constraints.gridx     = 0;
			constraints.gridy     = 0;
			constraints.anchor    = GridBagConstraints.NORTH;
			constraints.fill      = GridBagConstraints.HORIZONTAL;
			constraints.insets    = new Insets(5,5,5,5);
			constraints.weightx   = 1.0;
			constraints.weighty   = 1.0;
			constraints.gridwidth = 2;
			GetGeneralPanel().add(jl,constraints);
		}

	}


	/**
	 * Manages the event when the ok button is clicked by checking user data
	 */
	protected void OkClicked() {
		String log = "";
		String dom = "";
		// Steps by two because each attribute sits as a pair: a component named after the
		// attribute, followed by its value component.
		for (int i = 0; i<GetGeneralPanel().getComponentCount(); i+=2) {
			String name = GetGeneralPanel().getComponent(i).getName();
			if (name.equals("_DB_ATTR_USERLOGIN_")) {
				log = (String)((PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue();
			} else if (name.equals("_DB_ATTR_USERDOMAIN_")) {
				dom = (String)((PopupCollectable)GetGeneralPanel().getComponent(i+1)).GetValue();
			}
			// Stops once both values are found; if the domain stays empty, the whole panel is
			// scanned.
			if (!log.equals("") && !dom.equals("")) {
				break;
			}
		}
		// Returning early leaves the popup open so the user can fill in the login.
		if (log.equals("")) {
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_USER_EMPTY_LOGIN_"), OptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (!fIsEditing) {
			AgentXmlProxy proxy = GetConsole().GetAgentProxy();
			Hashtable par = new Hashtable();
			par.put(Handler.DB_PARAM_LOGIN, log);
			par.put(Handler.DB_PARAM_DOMAINNAME, dom);
			// If the agent call fails, the duplicate check is skipped and saving goes on.
			if (proxy.PerformAction("V64DbUserCheckExist", par)) {
				Vector vec = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vec != null && vec.size() != 0) {
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_USER_ALREADY_EXIST_"), OptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
		}
		// Asks only when the box is now cleared but the stored value was "true", i.e. on a change
		// from enabled to disabled.
		if (!((AutoDisplayPopup.CollectableCheckBox)GetPopupElementByName("_DB_ATTR_USERENABLED_")).isSelected() &&
			(((Hashtable)GetVectorParams().elementAt(0)).get("_DB_ATTR_USERENABLED_")).toString().equals("true")) {
			int retkey = OptionPane.ShowConfirmDialog(consoleServices,
													  WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
													  WidgetLocale.Lookup("_ERRORCODE_16550_"),
													  OptionPane.QUESTION_MESSAGE);
			// Answering No keeps the popup open with nothing saved.
			if (retkey == OptionPane.NO_OPTION) {
				return;
			}
		}

		if (Valid()) {
			// A false result from the update triggers a refresh of the selected pane.
			if( UpdateConsoleNodeObjectGUI( ) == false ) {
				consoleServices.RefreshCurrentlySelectedPane();
			}

			CloseWindow();
		}
		return;

	}

}
