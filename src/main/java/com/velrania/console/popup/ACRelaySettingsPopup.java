/*
 * Shows the Relay module's settings in a properties dialog and saves the edits. It works in one of
 * two modes. Direct mode reads and writes the values through an agent proxy passed in by the
 * caller. Rollout mode reads and writes the Relay module parameters of a rollout object through
 * the console's own agent proxy. Initialize fetches the values, turns each one present into an
 * attribute descriptor and a display value, lets the base popup build the controls, and then looks
 * the controls up by attribute name. OkClicked validates the input and sends the values back in
 * the form each mode expects, and actionPerformed handles the enable checkbox and the
 * parent-device picker.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CollectableComboBox;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Registers itself as the ActionListener of the enable checkbox and handles the parent-device
 * button command. After OkClicked finishes in rollout mode, the caller can read the public result
 * fields.
 */
public class ACRelaySettingsPopup extends AutoDisplayPopup implements ActionListener {
	/**
	 * Used as the owner of the message dialogs and, after a save, to refresh the selected pane.
	 */
	private ConsoleNodeServices consoleServices = null;
	/**
	 * Each control field below stays null when its attribute was not among the fetched values, so
	 * every later use checks it for null first.
	 */
	private CollectableCheckBox checkboxRelayIsEnabled;

	private CollectableTextAndButton textParentName;
	private CollectableTextField textParentPort;
	private CollectableComboBox cbParentTunnel;
	private CollectableTextField textParentTunnelDeflateLevel;

	private CollectableTextField textChildRange;
	private CollectableTextField textRejectedRelay;

	private CollectableTextField textParentCheckInterval;
	private CollectableTextField textSelectInterval;
	private CollectableTextField textReselectInterval;
	private CollectableTextField textBackupRelays;
	private CollectableTextField textRunOnBackupSelected;
	private CollectableTextField textRunOnBackupUnselected;

	private CollectableTextField textMsiSharePointPath;
	private CollectableTextField textMsiSharePointName;
	private CollectableTextField textCustSharePointPath;
	private CollectableTextField textCustSharePointName;
        private CollectableTextField textMsiAdminLogin;
	private CollectablePasswordField textMsiAdminPassword;
	private CollectableCheckBox checkboxShortStoragePath;
        private CollectableComboBox comboNetworkPackageAutoInstall;

        private CollectableTextField textParentCheckRetryCount;
        private CollectableTextField textParentCheckRetryInterval;

	private CollectableTextField textBwPort;
	private CollectableTextField textPingFrequency;
	private CollectableTextField textPingDuration;
	private CollectableTextField textClientCheckFrequency;

	private CollectableTextField textSequence;
	private CollectableTextField textStaticParentName;
	private CollectableTextField textStaticParentPort;
	private CollectableTextField textScriptPath;
	private CollectableTextField textDHCPOption;
	private CollectableTextField textListServerURL;

        /**
         * Holds the text the password field showed on open; the field is compared with it so that
         * the password is saved only when edited. It stays empty unless the agent reported a
         * password attribute.
         */
        private String strPreviousPassword = "";
        /**
         * Set only by the direct-mode constructor, and used only in direct mode.
         */
        private AgentXmlProxy clientAgent;
	/**
	 * Rollout id, set only by the rollout-mode constructor and sent as the rollout key in both the
	 * read and the write request.
	 */
	private java.lang.Integer iObjectId;
	/**
	 * Fixed by the constructor; true selects the direct agent path in Initialize and OkClicked,
	 * false selects the rollout path.
	 */
	private boolean fDirectAccess;
	/**
	 * The attribute list taken right after the controls are filled in rollout mode; OkClicked
	 * compares against it to decide whether anything needs saving.
	 */
	private java.util.Vector vecInitialParams = null;

	/**
	 * Result fields for the caller, written only by a rollout-mode save that found changes.
	 * fChanged goes back to false if that save fails, but the other three keep the values copied
	 * from the controls.
	 */
	public boolean fChanged = false;
	public boolean fIsEnabled = false;
	public String strName = null;
	public String strPort = null;

	/**
	 * Direct mode: the given proxy is stored before Initialize runs, because Initialize performs
	 * its read action on that proxy.
	 */
	public ACRelaySettingsPopup(AgentXmlProxy clientAgent,
			ConsoleNodeServices consoleServices) {
		super(null, null, consoleServices);
		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		this.clientAgent = clientAgent;
		this.consoleServices = consoleServices;
		this.fDirectAccess = true;
		Initialize();
	}

	/**
	 * Rollout mode: the object id is stored before Initialize runs, because Initialize sends it as
	 * the rollout key of the read request.
	 */
	public ACRelaySettingsPopup(java.lang.Integer iObjectId,
			ConsoleNodeServices consoleServices) {
		super(null, null, consoleServices);
		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		this.iObjectId = iObjectId;
		this.consoleServices = consoleServices;
		this.fDirectAccess = false;
		Initialize();
	}

	/**
	 * Builds the dialog from live values. Only attributes that the read returned get a descriptor
	 * and a control, so the set of fields differs from one relay to the next. The descriptors and
	 * values must be handed to the base class before CreateAndPlaceObjects builds the controls,
	 * and the controls must exist before they are looked up by name.
	 */
	private void Initialize() {
		Vector attrs = new Vector();
		Hashtable vals = new Hashtable();

		// Every descriptor is a Vector of attribute name, type constant, a Boolean flag, and a
		// display order, sometimes followed by extra items for that type. The icon and module
		// entries below take orders 0 and 1 and are the only ones with the flag set to true.
		Vector vecAttrInfo = new Vector();
		vecAttrInfo.add("_DB_ATTR_LARGEICON_");
		vecAttrInfo.add(new String(Handler.ATTRTYPE_STRING));
		vecAttrInfo.add(new Boolean(true));
		vecAttrInfo.add(new Integer(0));
		attrs.add(vecAttrInfo);
		// Only this descriptor and the module one are added unconditionally; their entries in vals
		// are never sent back in either save path.
		vals.put("_DB_ATTR_LARGEICON_",
				"device/relay_green_l.gif");

		vecAttrInfo = new Vector();
		vecAttrInfo.add("_MISC_RELAY_MODULE_");
		vecAttrInfo.add(new String(Handler.ATTRTYPE_STRING));
		vecAttrInfo.add(new Boolean(true));
		vecAttrInfo.add(new Integer(1));
		attrs.add(vecAttrInfo);
		vals.put("_MISC_RELAY_MODULE_",
				"");

		java.util.Hashtable hshAttrValues = null;
		// Direct mode sends the get-values action with the usage-display parameter set to true and
		// reads the reply from the same proxy object.
		if (this.fDirectAccess) {
			java.util.Hashtable hshParams = new java.util.Hashtable();
			hshParams.put(Handler.AGTMOD_PARAM_USAGEDISPLAY,
					new Boolean(true));

			if (this.clientAgent.PerformAction(
					Handler.AGTMOD_ACTNAME_RELAY_GETVALUES,
					hshParams)) {
				java.util.Vector vecl = this.clientAgent
						.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				// Only the first element of the returned values vector is used, and it is taken as
				// the attribute-name to value map.
				hshAttrValues = (java.util.Hashtable) vecl.elementAt(0);
			}
		} else {
			// Rollout mode asks for the "Relay" module parameters of this rollout. The reply is a
			// list of rows, and each row carries an attribute alias and its value.
			AgentXmlProxy anAgent = GetConsole().GetAgentProxy();
			java.util.Hashtable request = new java.util.Hashtable();
			request.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);
			request.put(Handler.DB_PARAM_NAME, "Relay");
			if (anAgent.PerformAction(
					Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS,
					request)) {
				java.util.Vector vecModuleParams = anAgent
						.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				hshAttrValues = new java.util.Hashtable();
				// Flattens the rows into one map keyed by alias, so the rest of Initialize handles
				// both modes the same way. If two rows share an alias, the later row wins.
				for (int i = 0; i < vecModuleParams.size(); i++) {
					java.util.Hashtable htRow = (java.util.Hashtable) vecModuleParams
							.elementAt(i);
					hshAttrValues.put(htRow.get(Handler.DB_PARAM_ATTRALIAS),
							htRow.get(Handler.DB_PARAM_VALUE));
				}
			}

			anAgent = null;
		}

		// Starts at 2 because orders 0 and 1 belong to the icon and module entries. It advances
		// only for attributes that are present. If only the enabled flag and the parent name were
		// returned, they get orders 2 and 3, and every later attribute moves up.
		int iLogicalOrder = 2;
		// When the read action fails, hshAttrValues stays null: no descriptors are set,
		// CreateAndPlaceObjects still runs, and the lookups and OkClicked then work only with
		// whatever controls it produced.
		if (hshAttrValues != null) {
			// Each block below repeats one pattern: fetch the value, and if it is not null add a
			// descriptor with the next order and store the value as a string. Values are converted
			// with toString, so a Boolean true reaches the control as "true".
			Object objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
				vecAttrInfo.add(new String(Handler.ATTRTYPE_BOOL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYISENABLED,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY,
						objValue.toString());
			}

			// Besides the usual four items, the text-and-button type gets three more: the action
			// command string, the button icon path and the tooltip key. The command string equals
			// EVENT_BUTTON_ADDDEVICE, which actionPerformed handles by opening the device picker.
			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_TEXTANDBUTTON));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				vecAttrInfo.add("event_button_adddevice");// button event
				vecAttrInfo.add("device/client_plus.gif");// button image
				vecAttrInfo.add("_TOOLTIP_SELECT_EXISTINGDEVICE_");// button tooltip
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT,
						objValue.toString());
			}

			// The enum type carries one extra item, the name of the enumeration to fill the combo
			// from. OkClicked later parses the chosen value as an integer.
			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
				vecAttrInfo.add(new String(Handler.ATTRTYPE_ENUM));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				vecAttrInfo.add(Handler.DB_PARAM_ENUM_TUNNELTOPARENTTYPE);
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL,
						objValue.toString());

			}

                        objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT);	// Retry Count
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT,
						objValue.toString());
			}

                        objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL);	// Retry Interval
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(
						Handler.AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL,
						objValue.toString());
			}

			objValue = hshAttrValues
					.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(
						Handler.AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL,
						objValue.toString());
			}

			objValue = hshAttrValues
					.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(
						Handler.AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE,
						objValue.toString());
			}

			objValue = hshAttrValues
					.get(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(
						Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME,
						objValue.toString());
			}

			objValue = hshAttrValues
					.get(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(
						Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN,
						objValue.toString());
			}

			// The password is typed with the password attribute type. Its stored value goes into
			// vals like any other, but the field's text is replaced with asterisks at the end of
			// Initialize.
			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
			if (objValue != null) {
                                vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_PASSWD));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(
						Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD,
						objValue.toString());

                                // Paired with the setText on the password field near the end of
                                // Initialize. Both hold the same eight asterisks, so an untouched
                                // field matches the previous password, and neither save path
                                // includes the password.
                                SetPreviousPassword("********"); // Cheat and echo a bunch of asterisks for display purposes.
			}

			objValue = hshAttrValues
					.get(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_BOOL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(
						Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_STRINGNOLOCAL));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME,
						objValue.toString());
			}

			// A user combo needs an item count followed by exactly that many labels. Here the
			// count is 4 and four localized labels follow, so the count must be changed together
			// with the list.
			objValue = hshAttrValues
					.get(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
			if (objValue != null) {
                                vecAttrInfo = new Vector();
                                vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
                                vecAttrInfo.add(new String(
                                                Handler.ATTRTYPE_USERCOMBO));
                                vecAttrInfo.add(new Boolean(false));
                                vecAttrInfo.add(new Integer(iLogicalOrder++));
                                vecAttrInfo.add(new Integer(4));
                                vecAttrInfo.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NONE));
                                vecAttrInfo.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL));
                                vecAttrInfo.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL));
                                vecAttrInfo.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_ALL));
                                attrs.add(vecAttrInfo);
                                // The combo lists localized labels, so the stored key is localized
                                // too in order to match one of them. Both save paths map the
                                // selected label back to its key.
                                vals.put(
                                                Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL,
                                                WidgetLocale.Lookup(objValue.toString()));
                        }

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_BWPORT);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_BWPORT);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_BWPORT,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo
						.add(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(
						Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY,
						objValue.toString());
			}

			objValue = hshAttrValues.get(Handler.AGTMOD_ATTRNAME_PINGDURATION);
			if (objValue != null) {
				vecAttrInfo = new Vector();
				vecAttrInfo.add(Handler.AGTMOD_ATTRNAME_PINGDURATION);
				vecAttrInfo.add(new String(
						Handler.ATTRTYPE_INTEGER));
				vecAttrInfo.add(new Boolean(false));
				vecAttrInfo.add(new Integer(iLogicalOrder++));
				attrs.add(vecAttrInfo);
				vals.put(Handler.AGTMOD_ATTRNAME_PINGDURATION,
						objValue.toString());
			}

			// Hands the descriptor list to the base popup, which uses it in CreateAndPlaceObjects.
			SetVectorAttrs(attrs);

			// The values are wrapped as a one-element Vector holding the single name-to-value map.
			Vector realAttrs = new Vector();
			realAttrs.add(vals);

			SetVectorParams(realAttrs);
		}

		CreateAndPlaceObjects();

		// Each lookup uses the same attribute name the descriptor was built with. A name that got
		// no descriptor is expected to come back null, which leaves the field null for the null
		// checks elsewhere.
		checkboxRelayIsEnabled = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYISENABLED);

		textParentName = (CollectableTextAndButton) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
		textParentPort = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
		cbParentTunnel = (CollectableComboBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
		textParentTunnelDeflateLevel = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);

		textChildRange = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
		textRejectedRelay = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
		textParentCheckInterval = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL);
		textSelectInterval = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL);
		textReselectInterval = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL);
		textSequence = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE);
		textStaticParentName = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME);
		textStaticParentPort = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT);
		textScriptPath = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH);
		textDHCPOption = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION);
		textListServerURL = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL);
		textBackupRelays = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
		textRunOnBackupSelected = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED);
		textRunOnBackupUnselected = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED);

		textBwPort = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_BWPORT);
		textPingFrequency = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
		textPingDuration = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_PINGDURATION);
		textClientCheckFrequency = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);

		textMsiSharePointPath = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
		textMsiSharePointName = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
		textCustSharePointPath = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
		textCustSharePointName = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
		textMsiAdminLogin = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
		// The cast to a password field matches the password attribute type used for this name when
		// its descriptor was built.
		textMsiAdminPassword = (CollectablePasswordField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);

		checkboxShortStoragePath = (CollectableCheckBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
                comboNetworkPackageAutoInstall = (CollectableComboBox) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);

                textParentCheckRetryCount = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT);
                textParentCheckRetryInterval = (CollectableTextField) GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL);

                // Force echoing of a bunch fo asterisks for display purposes.
                if (textMsiAdminPassword != null) {
                        // Without this line the field would show the stored value, which would
                        // differ from the asterisk previous password, so an unedited field would
                        // always be saved.
                        textMsiAdminPassword.setText("********");
                }

		// Only the enable checkbox gets this dialog as a listener. Its command routes to
		// RelayChanged in actionPerformed.
		if (checkboxRelayIsEnabled != null) {
			checkboxRelayIsEnabled.setActionCommand(EVENT_ISENABLED);
			checkboxRelayIsEnabled.addActionListener(this);
		}

		pack();
		CenterWindow();

		// The snapshot is taken last, after the controls are filled and the password field shows
		// asterisks, so it matches what the user first sees. Direct mode never takes one, so the
		// field stays null there.
		if (!this.fDirectAccess) {
			this.vecInitialParams = GetAttributes();
		}
	}

	/**
	 * Validates the backup relay list, then saves according to the mode and closes. A validation
	 * failure returns early and keeps the dialog open. A failed save action prints a line and
	 * also keeps the dialog open.
	 */
	protected void OkClicked() {
		// Runs before anything is sent. With no backup-relay field, the check is skipped.
		if (textBackupRelays != null) {
			String srMatchStr = textBackupRelays.getText();
			// must be blank or must be: host:port,host:port,...
			String srPattern = "^([^/\\:\"*?<>|]+:[0-9]+)(,[^/\\:\"*?<>|]+:[0-9]+)*$";
			// The host part allows any character except slash, colon, double quote, asterisk,
			// question mark, angle brackets and pipe, and the port must be one or more digits.
			// "r1:80,r2:8080" matches. "r1" (no port), "r1:80," (trailing comma) and "r1:80, r2:x"
			// (non-digit port) fail. Spaces are not excluded, so "r 1:80" passes.
			Pattern p = Pattern.compile(srPattern);
			// Empty text is accepted by the length test, because the pattern needs at least one
			// pair.
			if (srMatchStr.length() == 0 || p.matcher(srMatchStr).matches()) {
			} else {
				// Focuses the field and selects its entire text before warning, so the user can
				// type over the rejected list right away.
				textBackupRelays.requestFocusInWindow();
				textBackupRelays.setSelectionStart(0);
				textBackupRelays.setSelectionEnd(srMatchStr.length());
				OptionPane.ShowMessageDialog(consoleServices,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_BACKUP_RELAY_WARNING_"),
						OptionPane.WARNING_MESSAGE);
				return;
			}
		}

		// Fetched in both modes, though only the rollout branch uses it. Direct mode saves through
		// clientAgent.
		AgentXmlProxy anAgent = GetConsole().GetAgentProxy();

		// Direct mode sends typed values: numbers as Integer and flags as Boolean. Each numeric
		// field must hold text that parses as an int, or the save stops with a message and the
		// dialog stays open.
		if (this.fDirectAccess) {
			java.util.Hashtable request = new java.util.Hashtable();
			java.util.Hashtable htModuleParams = new java.util.Hashtable();
			// All integer conversions in the block share this one try. The first text that does
			// not parse stops the whole block, and nothing is sent.
			try {

			if (textParentName != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME,
						textParentName.getText());
			}

			if (textChildRange != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE,
						textChildRange.getText());
			}

			if (textRejectedRelay != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY,
						textRejectedRelay.getText());
			}

			if (textParentPort != null) {
				// An empty parent port becomes "1610" rather than failing. Every other integer
				// field has no default, so empty text there causes a NumberFormatException and the
				// bad-value dialog. Text such as "99999999999" also fails, because it is outside
				// the int range.
				String str = textParentPort.getText();
				if (str.length() == 0) {
					str = "1610";
				}

				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT,
						new Integer(str));
			}

			if (cbParentTunnel != null) {
				// GetValue's string form must be an integer, or the catch below reports a bad
				// value.
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL,
						new Integer(cbParentTunnel.GetValue().toString()));
			}

			if (textParentTunnelDeflateLevel != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL,
						new Integer(textParentTunnelDeflateLevel.getText()));
			}

			if (textSequence != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE,
						textSequence.getText());
			}

			if (textStaticParentName != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME,
						textStaticParentName.getText());
			}

			if (textStaticParentPort != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT,
						new Integer(textStaticParentPort.getText()));
			}

			if (textListServerURL != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL,
						textListServerURL.getText());
			}

			// An empty option (none set, as the agent may report it) is left out rather than refused.
			if (textDHCPOption != null && textDHCPOption.getText().length() > 0) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION,
						new Integer(textDHCPOption.getText()));
			}

			if (textScriptPath != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH,
						textScriptPath.getText());
			}

			if (textBackupRelays != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS,
						textBackupRelays.getText());
			}

			if (textRunOnBackupSelected != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED,
						textRunOnBackupSelected.getText());
			}

			if (textRunOnBackupUnselected != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED,
						textRunOnBackupUnselected.getText());
			}

			// Flags are sent as Boolean objects here, while the rollout path sends the checkbox's
			// own GetValue.
			if (checkboxRelayIsEnabled != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYISENABLED,
						new Boolean(checkboxRelayIsEnabled.isSelected()));
			}

			if (textParentCheckInterval != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL,
						new Integer(textParentCheckInterval.getText()));
			}

			if (textSelectInterval != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL,
						new Integer(textSelectInterval.getText()));
			}

			if (textReselectInterval != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL,
						new Integer(textReselectInterval.getText()));
			}

			if (textBwPort != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_BWPORT,
						new Integer(textBwPort.getText()));
			}

			if (textPingFrequency != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY,
						new Integer(textPingFrequency.getText()));
			}

			if (textPingDuration != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_PINGDURATION,
						new Integer(textPingDuration.getText()));
			}

			if (textClientCheckFrequency != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY,
						new Integer(textClientCheckFrequency.getText()));
			}

			if (textMsiSharePointPath != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH,
						textMsiSharePointPath.getText());
			}

			if (textMsiSharePointName != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME,
						textMsiSharePointName.getText());
			}

			if (textCustSharePointPath != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH,
						textCustSharePointPath.getText());
			}

			if (textCustSharePointName != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME,
						textCustSharePointName.getText());
			}
			if (textMsiAdminLogin != null) {
				htModuleParams.put(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN,
						textMsiAdminLogin.getText());
			}
			// If the previous password is "********" and the field still shows it, the entry is
			// left out; typing anything else sends the typed text.
			if (textMsiAdminPassword != null) {
				// only send the password when it was changed.
				if (!GetPreviousPassword().equals(
                                                textMsiAdminPassword.getText())) {
					htModuleParams.put(
							Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD,
							textMsiAdminPassword.getText());
                                }
                        }

			if (checkboxShortStoragePath != null) {
				htModuleParams.put(
						Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH,
						new Boolean(checkboxShortStoragePath.isSelected()));
			}

			// The selected label is matched against the localized labels in the same order they
			// were added. Any label that matches none of the first three, including a null
			// selection cast to String, is not covered here: a null would throw when equals is
			// called, while any other unmatched label falls to the last branch.
			if (comboNetworkPackageAutoInstall != null) {
                                String str = (String) comboNetworkPackageAutoInstall
                                                .getSelectedItem();
                                if (str.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NONE))) {
                                        htModuleParams.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, Handler.AGTMOD_PARAM_RELAY_NONE);
                                } else if (str.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL))) {
                                        htModuleParams.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL);
                                } else if (str.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL))) {
                                        htModuleParams.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL);
                                } else {
                                        // The fallback branch, so any label other than the first
                                        // three maps to the "all" key.
                                        htModuleParams.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, Handler.AGTMOD_PARAM_RELAY_ALL);
                                }
                        }

                        if (textParentCheckRetryCount != null) {
                                htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT,
                                                new Integer(textParentCheckRetryCount.getText()));
                        }

                        if (textParentCheckRetryInterval != null) {
                                htModuleParams.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL,
                                                new Integer(textParentCheckRetryInterval.getText()));
                        }

			} catch (NumberFormatException ex) {
				// Shown for any field whose text did not parse as an int. The return keeps the
				// dialog open with the user's edits.
				OptionPane.ShowMessageDialog(consoleServices,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"),
						OptionPane.WARNING_MESSAGE);
				return;
			}

                        // The module values travel as one nested map under a single request key.
                        request.put(Handler.AGTMOD_PARAM_RELAYVALUES, htModuleParams);

                        // A failure is printed and reported, and the dialog stays open with the edits.
                        if (!this.clientAgent.PerformAction(
                                                Handler.AGTMOD_ACTNAME_RELAY_SETVALUES,
                                                request) || this.clientAgent.GetLatestResult() != 0) {
                                System.out.println("*** FAILED !! ************************");
                                // Builds the message key from the result code: a result of 5 looks
                                // up "_ERRORCODE_5_". The code is also read when PerformAction
                                // itself returned false, and then the key uses whatever result the
                                // proxy holds.
                                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + this.clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                                return;
                        }
                } else {
                        // Rollout mode sends string values in the same name/value row form that
                        // GetAttributes builds, and sends them only if something differs from the
                        // snapshot.
                        java.util.Hashtable request = new java.util.Hashtable();
                        request.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);

                        // Built by the same method as the snapshot, so the fields appear in the
                        // same order and the two Vectors can be compared element by element.
                        Vector vecParams = GetAttributes();

                        // Vector.equals compares the rows pairwise, and each Hashtable compares by
                        // content. Changing the parent port from "1610" to "1611" changes one row
                        // and makes the lists unequal. An unchanged dialog sends nothing but still
                        // refreshes and closes.
                        if (!this.vecInitialParams.equals(vecParams)) {
                                // Indicate to the console that it needs to do
                                // something
                                this.fChanged = true;
                                // These copies are taken before the save and are not cleared if it
                                // fails; only fChanged is reset on failure.
                                if (checkboxRelayIsEnabled != null) this.fIsEnabled = checkboxRelayIsEnabled.isSelected();
                                if (textParentName != null) this.strName = textParentName.getText();
                                if (textParentPort != null) this.strPort = textParentPort.getText();

                                // Unlike direct mode, the values go as a Vector of name/value rows
                                // together with the module name.
                                request.put(Handler.DB_PARAM_VALUES, vecParams);
                                request.put(Handler.DB_PARAM_MODULENAME, "Relay");

                                if (!anAgent
                                                .PerformAction(
                                                        Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS,
                                                        request)) {
                                        System.out.println("*** FAILED !! ************************");
                                        // A failed action keeps the dialog open and leaves
                                        // fChanged false, so the caller does not act on an unsaved
                                        // change. Unlike the result-code failure below, this path
                                        // shows no message box.
                                        this.fChanged = false;
                                        return;
                                }
                                if (anAgent.GetLatestResult() != 0) {
                                        OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + anAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                                        this.fChanged = false;
                                        return;
                                }
                        }
                }

                // Runs in both modes, unless a save action failed.
                this.consoleServices.RefreshCurrentlySelectedPane();

		// Reached only when validation passed and no save action failed. Only this path closes the
		// dialog from OkClicked.
		CloseWindow();

		anAgent = null;
	}

	/**
	 * Reads the current control state into a Vector of rows. Each row holds the attribute name and
	 * its current value. Controls that were not built are skipped, so the list holds one row per
	 * present control, except that the password row appears only when the field differs from the
	 * previous password. The order of the blocks sets the row order, which the snapshot comparison
	 * in OkClicked relies on; reordering them is harmless only because both lists come from this
	 * same method.
	 */
	private Vector GetAttributes() {
		Hashtable param = null;
		Vector vecAttrs = null;

		vecAttrs = new Vector();
		param = new Hashtable();

		// Text fields give their raw text, with no integer parsing or default. An empty parent
		// port stays empty here, unlike the direct-mode save.
		if (textParentName != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
			param.put(Handler.DB_PARAM_VALUE,
					textParentName.getText());
			vecAttrs.add(param);
		}

		if (textChildRange != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
			param.put(Handler.DB_PARAM_VALUE,
					textChildRange.getText());
			vecAttrs.add(param);
		}

		if (textRejectedRelay != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
			param.put(Handler.DB_PARAM_VALUE,
					textRejectedRelay.getText());
			vecAttrs.add(param);
		}

		if (textParentCheckInterval != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTCHECKINTERVAL);
			param.put(Handler.DB_PARAM_VALUE,
					textParentCheckInterval.getText());
			vecAttrs.add(param);
		}

		if (textSelectInterval != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTSELECTINTERVAL);
			param.put(Handler.DB_PARAM_VALUE,
					textSelectInterval.getText());
			vecAttrs.add(param);
		}

		if (textReselectInterval != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTRESELECTINTERVAL);
			param.put(Handler.DB_PARAM_VALUE,
					textReselectInterval.getText());
			vecAttrs.add(param);
		}
		if (textParentPort != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
			param.put(Handler.DB_PARAM_VALUE,
					textParentPort.getText());
			vecAttrs.add(param);
		}

		// Stores the combo's GetValue object itself rather than its string form.
		if (cbParentTunnel != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
			param.put(Handler.DB_PARAM_VALUE,
					cbParentTunnel.GetValue());
			vecAttrs.add(param);
		}

		if (textParentTunnelDeflateLevel != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
			param.put(Handler.DB_PARAM_VALUE,
					textParentTunnelDeflateLevel.getText());
			vecAttrs.add(param);
		}

		if (textSequence != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYSEQUENCE);
			param.put(Handler.DB_PARAM_VALUE,
					textSequence.getText());
			vecAttrs.add(param);
		}

		if (textStaticParentName != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTNAME);
			param.put(Handler.DB_PARAM_VALUE,
					textStaticParentName.getText());
			vecAttrs.add(param);
		}

		if (textStaticParentPort != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYSTATICPARENTPORT);
			param.put(Handler.DB_PARAM_VALUE,
					textStaticParentPort.getText());
			vecAttrs.add(param);
		}

		if (textListServerURL != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYLISTSERVERURL);
			param.put(Handler.DB_PARAM_VALUE,
					textListServerURL.getText());
			vecAttrs.add(param);
		}
		if (textDHCPOption != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYDHCPEXTENDEDOPTION);
			param.put(Handler.DB_PARAM_VALUE,
					textDHCPOption.getText());
			vecAttrs.add(param);
		}

		if (textScriptPath != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYSCRIPTPATH);
			param.put(Handler.DB_PARAM_VALUE,
					textScriptPath.getText());
			vecAttrs.add(param);
		}

		if (textBackupRelays != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
			param.put(Handler.DB_PARAM_VALUE,
					textBackupRelays.getText());
			vecAttrs.add(param);
		}

		if (textRunOnBackupSelected != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYBACKUPSELECTED);
			param.put(Handler.DB_PARAM_VALUE,
					textRunOnBackupSelected.getText());
			vecAttrs.add(param);
		}

		if (textRunOnBackupUnselected != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYBACKUPUNSELECTED);
			param.put(Handler.DB_PARAM_VALUE,
					textRunOnBackupUnselected.getText());
			vecAttrs.add(param);
		}

		// Uses the checkbox's GetValue, not isSelected, so the value has whatever form the control
		// gives for storage.
		if (checkboxRelayIsEnabled != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
			param.put(Handler.DB_PARAM_VALUE,
					checkboxRelayIsEnabled.GetValue());
			vecAttrs.add(param);
		}

		if (textBwPort != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_BWPORT);
			param.put(Handler.DB_PARAM_VALUE, textBwPort.getText());
			vecAttrs.add(param);
		}

		if (textPingFrequency != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
			param.put(Handler.DB_PARAM_VALUE,
					textPingFrequency.getText());
			vecAttrs.add(param);
		}

		if (textPingDuration != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_PINGDURATION);
			param
					.put(Handler.DB_PARAM_VALUE, textPingDuration
							.getText());
			vecAttrs.add(param);
		}

		if (textClientCheckFrequency != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
			param.put(Handler.DB_PARAM_VALUE,
					textClientCheckFrequency.getText());
			vecAttrs.add(param);
		}

		if (textMsiSharePointPath != null) {
			param = new Hashtable();
			param
					.put(Handler.DB_PARAM_NAME,
							Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
			param.put(Handler.DB_PARAM_VALUE,
					textMsiSharePointPath.getText());
			vecAttrs.add(param);
		}

		if (textMsiSharePointName != null) {
			param = new Hashtable();
			param
					.put(Handler.DB_PARAM_NAME,
							Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
			param.put(Handler.DB_PARAM_VALUE,
					textMsiSharePointName.getText());
			vecAttrs.add(param);
		}

		if (textCustSharePointPath != null) {
			param = new Hashtable();
			param
					.put(Handler.DB_PARAM_NAME,
							Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
			param.put(Handler.DB_PARAM_VALUE,
					textCustSharePointPath.getText());
			vecAttrs.add(param);
		}

		if (textCustSharePointName != null) {
			param = new Hashtable();
			param
					.put(Handler.DB_PARAM_NAME,
							Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
			param.put(Handler.DB_PARAM_VALUE,
					textCustSharePointName.getText());
			vecAttrs.add(param);
		}

                if (textMsiAdminLogin != null) {
                        param = new Hashtable();
                        param
                                        .put(Handler.DB_PARAM_NAME,
                                                        Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
                        param.put(Handler.DB_PARAM_VALUE,
                                        textMsiAdminLogin.getText());
                        vecAttrs.add(param);
                }
		// Leaving out the unchanged password also keeps it out of the snapshot. So if only the
		// password is edited, the new list has one more row than the snapshot, and the save still
		// happens.
		if (textMsiAdminPassword != null) {
			// only send the password when it was changed.
			if (!GetPreviousPassword().equals(
					textMsiAdminPassword.getText())) {
				param = new Hashtable();
				param
						.put(Handler.DB_PARAM_NAME,
								Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
				param.put(Handler.DB_PARAM_VALUE,
						textMsiAdminPassword.getText());
				vecAttrs.add(param);
			}
		}
		if (checkboxShortStoragePath != null) {
			param = new Hashtable();
			param
					.put(Handler.DB_PARAM_NAME,
							Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
			param.put(Handler.DB_PARAM_VALUE,
					checkboxShortStoragePath.GetValue());
			vecAttrs.add(param);
		}

		// Uses the same label-to-key mapping as the direct save, so the stored value is always one
		// of the four keys and never a localized label.
		if (comboNetworkPackageAutoInstall != null) {
			param = new Hashtable();
			param
					.put(Handler.DB_PARAM_NAME,
							Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
			String str = (String) comboNetworkPackageAutoInstall
					.getSelectedItem();
			if (str.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NONE))) {
				param.put(Handler.DB_PARAM_VALUE,
						Handler.AGTMOD_PARAM_RELAY_NONE);
			} else if (str
					.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL))) {
				param.put(Handler.DB_PARAM_VALUE,
						Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL);
			} else if (str.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL))) {
				param.put(Handler.DB_PARAM_VALUE,
						Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL);
			} else {
				param.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_RELAY_ALL);
			}

			vecAttrs.add(param);
		}

                    if (textParentCheckRetryCount != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCCOUNT);
			param.put(Handler.DB_PARAM_VALUE,
					textParentCheckRetryCount.getText());
			vecAttrs.add(param);
		}

                if (textParentCheckRetryInterval != null) {
			param = new Hashtable();
			param.put(Handler.DB_PARAM_NAME,
					Handler.AGTMOD_ATTRNAME_RELAYPARENTRESYNCINTERVAL);
			param.put(Handler.DB_PARAM_VALUE,
					textParentCheckRetryInterval.getText());
			vecAttrs.add(param);
		}

		// Returns a new Vector on every call and never null. It is empty when no listed control
		// exists.
		return vecAttrs;
	}

	/**
	 * Sets the editability of a fixed group of controls: the rejected-relay field becomes
	 * read-only, the others listed become editable, and the tunnel combo is enabled. Only the
	 * tunnel combo is checked for null here.
	 */
	protected void SelectChanged() {
		textRejectedRelay.setEditable(false);
		textMsiSharePointPath.setEditable(true);
		textMsiSharePointName.setEditable(true);
		textMsiAdminLogin.setEditable(true);
		textMsiAdminPassword.setEditable(true);
		textParentName.setEditable(true);
		textParentPort.setEditable(true);
		if (cbParentTunnel != null) {
			cbParentTunnel.setEnabled(true);
		}
	}

	/**
	 * Called from Initialize with asterisks when a password attribute exists. Both save paths read
	 * it back through GetPreviousPassword to decide whether to include the password.
	 */
	protected void SetPreviousPassword(String pwd) {
		this.strPreviousPassword = pwd;
	}

	protected String GetPreviousPassword() {
		return this.strPreviousPassword;
	}

	/**
	 * Empty hook that the enable checkbox reaches through actionPerformed; being protected, a
	 * subclass can override it to react to the toggle.
	 */
	protected void RelayChanged() {
	}

	/**
	 * Action commands this dialog recognizes. EVENT_ISENABLED is set on the enable checkbox in
	 * Initialize. EVENT_BUTTON_ADDDEVICE equals the event string stored in the parent-name
	 * descriptor.
	 */
	public static final String EVENT_SELECTENABLE = "event_selecteenable";
	public static final String EVENT_ISENABLED = "event_isenabled";
	public static final String EVENT_BUTTON_ADDDEVICE = "event_button_adddevice";

	/**
	 * Matches the command against the three known strings in order. Any other command goes to the
	 * base popup's handler, so the dialog's other buttons keep working through it.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals(EVENT_SELECTENABLE)) {
			// ignored
		} else if (e.getActionCommand().equals(EVENT_ISENABLED)) {
			RelayChanged();
		} else if (e.getActionCommand().equals(EVENT_BUTTON_ADDDEVICE)) {
			// Opens a device picker for choosing the parent. The anonymous subclass overrides
			// SaveUserInput so that the choice is written straight into this dialog's parent
			// fields, not returned to the caller.
			SelectObjectPopup popup = new SelectObjectPopup(GetConsole(), null,
					Handler.OBJECTTYPE_ROLLOUT,
					Handler.OBJECTTYPE_DEVICE, // iSourceType
					Handler.OBJECTTYPE_DEVICE_GROUP, // iSourceGroupType
					"_WINTITLE_SELECTDEVICE_POPUP_", // szWindowTitle
					"_POPUP_DEVICEAGENT_NOTE_", // szDescription
					null, // vecMembers
					SelectBasePopup.SELECT_ATOM, // iGroupSelectability
					true)// fContainerSelectable
					{
						public void SaveUserInput(Vector vecUserInput) {
                                                        // Handles every returned row. Single-row
                                                        // selectability is set below, so usually only one
                                                        // arrives; with more, the last one's name and port
                                                        // remain.
                                                        for (int i = 0; i < vecUserInput.size(); i++) {
								Hashtable rowData = (Hashtable) vecUserInput.elementAt(i);
								String strObjectName = (String) rowData.get(Handler.DB_PARAM_OBJECTNAME);
								Integer iObjectId = (Integer) rowData.get(Handler.DB_PARAM_OBJECTID);

								// The name is written before the port lookup, so it is filled even
								// if that lookup fails or returns no port.
								textParentName.setText(strObjectName);

                                                                // Asks for the chosen device's attributes by type
                                                                // and id through the console's proxy, separate from
                                                                // the proxy used in direct mode.
                                                                AgentXmlProxy anAgent = GetConsole().GetAgentProxy();
								Hashtable request = new Hashtable();
								request.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
								request.put(Handler.DB_PARAM_OBJECTID, iObjectId);
								if (anAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, request)) {
									Vector row = anAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

									if (row != null && row.size() > 0) {
										Hashtable rowAttrData = (Hashtable) row.elementAt(0);

										// Copies the device's HTTP port into the parent-port field
										// when both exist. Otherwise the port field keeps its
										// earlier text.
										Object port = rowAttrData.get(Handler.ATTRNAME_HTTPPORT);
										if (port != null && textParentPort != null)
											textParentPort.setText(port.toString());
									}
								}

								anAgent = null;
							}

							// Called inside the anonymous subclass once every row is processed,
							// after the fields have been updated.
							CloseWindow();
						}
					};

			// Set before the picker is shown, which limits the table to a single selected row.
			popup.GetTableObjects().SetSelectabilityToSingleRow();
			popup.setVisible(true);
		} else {
			super.actionPerformed(e);
		}
	}
}
