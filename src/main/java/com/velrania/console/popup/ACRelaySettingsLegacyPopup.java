/*
 * Shows and saves the relay settings of one agent in a properties window, working in one of two
 * modes chosen by the constructor: directly against a given agent proxy, or against a rollout
 * identified by an object id through the console's agent proxy. Initialize reads the current
 * values, turns each value that is present into a field descriptor plus a display string, and
 * passes both to the base popup, which builds the widgets. It then looks the widgets up by
 * attribute name and keeps them in fields. OkClicked validates the input, then either sends a
 * typed value table straight to the agent or, in rollout mode, sends a name/value list built by
 * GetAttributes, and only when it differs from the snapshot taken at the end of Initialize.
 * SelectChanged and RelayChanged set which fields can be edited, and actionPerformed reruns them
 * when a checkbox changes and opens a device picker for the parent name button.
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
 * Properties window for relay settings; it listens to its own checkboxes through ActionListener
 * and passes every other command on to the base popup.
 */
public class ACRelaySettingsLegacyPopup extends AutoDisplayPopup implements ActionListener {
    /**
     * Direct mode: values are read from and written to the given agent proxy, and the rollout id
     * stays null.
     */
    public ACRelaySettingsLegacyPopup(AgentXmlProxy agent, ConsoleNodeServices services) {
        super(null, null, services);
        AutoDisplayPopup popup = this;
        popup.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        clientAgent = agent;
        consoleServices = services;

        // Must be set before Initialize runs, because Initialize, OkClicked and the final snapshot
        // all branch on this flag.
        fDirectAccess = true;
        Initialize();
    }

    /**
     * Rollout mode: values are read and written through the console's agent proxy, keyed by this
     * object id, and clientAgent stays null.
     */
    public ACRelaySettingsLegacyPopup(Integer id, ConsoleNodeServices services) {
        super(null, null, services);
        AutoDisplayPopup popup = this;
        popup.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
        iObjectId = id;
        consoleServices = services;

        // Selects the rollout path in Initialize and OkClicked, and makes Initialize store the
        // initial attribute snapshot that OkClicked compares against.
        fDirectAccess = false;
        Initialize();
    }

    /**
     * Builds the descriptors and display values, hands them to the base popup, creates the
     * widgets, binds the widget fields, wires listeners and sets the initial editability. A field
     * appears only if the fetched values contain its key, so any widget field may end up null, and
     * every later use checks for that.
     */
    private void Initialize() {
        // Each element is a Vector describing one field: attribute name, a Handler ATTRTYPE
        // constant, a Boolean, a running number, and for some types extra entries that the base
        // popup reads.
        Vector vecAttributes = new Vector();

        // Build values for display
        Hashtable<String, String> ht = new Hashtable<>();

        // The two fixed entries come first with running numbers 0 and 1 and the Boolean true;
        // every relay entry added below uses false and continues the numbering from 2 up to 28 in
        // the order the blocks run.
        Vector ve = new Vector();
        ve.add("_DB_ATTR_LARGEICON_");
        ve.add(new String(Handler.ATTRTYPE_STRING));
        ve.add(new Boolean(true));
        ve.add(new Integer(0));
        vecAttributes.add(ve);
        // ht maps each attribute name to the string shown at start; it is wrapped in a one-element
        // Vector and passed with SetVectorParams once all fields are known.
        ht.put("_DB_ATTR_LARGEICON_", "device/relay_green_l.gif");

        Vector ve2 = new Vector();
        ve2.add("_MISC_RELAY_MODULE_");
        ve2.add(new String(Handler.ATTRTYPE_STRING));
        ve2.add(new Boolean(true));
        ve2.add(new Integer(1));
        vecAttributes.add(ve2);
        ht.put("_MISC_RELAY_MODULE_", "");

        Hashtable vals = null;	// Used if collecting local data, to be processed when done

        // Direct mode asks the agent for its relay values with the usage-display flag set and
        // takes the first element of the returned VALUES vector as the value table. If the action
        // fails, vals stays null and no relay fields are added.
        if (fDirectAccess) {
            Hashtable h = new Hashtable();
            h.put(Handler.AGTMOD_PARAM_USAGEDISPLAY, (Boolean)true);
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_GETVALUES, h)) {
                Vector v = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                vals = (Hashtable)v.elementAt(0);
            }
        } else {
            // Rollout mode asks for the module parameters named "Relay" for this rollout id
            // through the console's proxy rather than clientAgent, which is null in this mode.
            AgentXmlProxy agent = GetConsole().GetAgentProxy();

            Hashtable h = new Hashtable();
            h.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
            h.put(Handler.DB_PARAM_NAME, "Relay");

            if (agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, h)) {
                Vector v = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                // The reply is a list of rows; each row's alias becomes a key and its value the
                // entry, so later lookups work the same in both modes. With two rows that share an
                // alias, the later row wins.
                vals = new Hashtable();
                for (int i=0; i<v.size(); i++) {
                    Hashtable vv = (Hashtable)v.elementAt(i);
                    vals.put(vv.get(Handler.DB_PARAM_ATTRALIAS), vv.get(Handler.DB_PARAM_VALUE));
                }
            }

            h = null;	// No longer necessary
        }

        // If data was collected, process it
        if (vals != null) {
            // Each block below follows one pattern: look up a key, and only when it is present add
            // a descriptor and put the value's toString into ht. A key that is absent leaves out
            // both the widget and, later, every read and write of that setting.
            Object oObj;

            // Enabled/disabled
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
                ve.add(new String(Handler.ATTRTYPE_BOOL));
                ve.add(new Boolean(false));
                ve.add(new Integer(2));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYISENABLED, oObj.toString());
            }

            // Parent name
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
                // A text-and-button field takes three extra entries after the running number: the
                // action command for its button, an icon path and a tooltip key.
                ve.add(new String(Handler.ATTRTYPE_TEXTANDBUTTON));
                ve.add(new Boolean(false));
                ve.add(new Integer(3));
                // This command string is the same text as EVENT_BUTTON_ADDDEVICE, which
                // actionPerformed handles by opening the device picker.
                ve.add("event_button_adddevice");
                ve.add("device/client_plus.gif");
                ve.add("_TOOLTIP_SELECT_EXISTINGDEVICE_");
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME, oObj.toString());
            }

            // Parent port
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(4));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT, oObj.toString());
            }

            // Parent tunnel
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
                // An enum field takes one extra entry, the name of the enumeration that supplies
                // its choices.
                ve.add(new String(Handler.ATTRTYPE_ENUM));
                ve.add(new Boolean(false));
                ve.add(new Integer(5));
                ve.add(Handler.DB_PARAM_ENUM_TUNNELTOPARENTTYPE);
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL, oObj.toString());
            }

            // Parent tunnel deflate level
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(6));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL, oObj.toString());
            }

            // Child range
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
                // These text fields use the STRINGNOLOCAL type, while the two fixed entries at the
                // top use the plain STRING type.
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(7));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE, oObj.toString());
            }

            // Automatic selection enabled
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE);
                ve.add(new String(Handler.ATTRTYPE_BOOL));
                ve.add(new Boolean(false));
                ve.add(new Integer(8));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE, oObj.toString());
            }

            // Rejected relay list
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(9));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY, oObj.toString());
            }

            // Automatic selection interval
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(10));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL, oObj.toString());
            }

            // Selection interval
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYSELECTINTERVAL);
            if (oObj!= null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYSELECTINTERVAL);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(11));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYSELECTINTERVAL, oObj.toString());
            }

            // Backup relays
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(12));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS, oObj.toString());
            }

            // RunOnBackupSelected
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RUNONBACKUPSELECTED);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RUNONBACKUPSELECTED);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(13));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RUNONBACKUPSELECTED, oObj.toString());
            }

            // RunOnBackupUnselected
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(14));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED, oObj.toString());
            }

            // Parent check retry count
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(15));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT, oObj.toString());
            }

            // Parent check retry interval
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(16));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL, oObj.toString());
            }

            // Bandwidth port
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_BWPORT);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_BWPORT);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(17));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_BWPORT, oObj.toString());
            }

            // Ping frequency
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(18));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY, oObj.toString());
            }

            // Client check frequency
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(19));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY, oObj.toString());
            }

            // Ping duration
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_PINGDURATION);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_PINGDURATION);
                ve.add(new String(Handler.ATTRTYPE_INTEGER));
                ve.add(new Boolean(false));
                ve.add(new Integer(20));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_PINGDURATION, oObj.toString());
            }

            // MSI share point path
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(21));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH, oObj.toString());
            }

            // MSI share point name
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(22));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME, oObj.toString());
            }

            // MSI admin login
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(23));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN, oObj.toString());
            }

            // MSI admin password
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
                // Whatever value comes back, the field is later overwritten with the mask text,
                // and the same mask is stored as the previous password, so OkClicked can tell
                // whether the user typed a new one.
                ve.add(new String(Handler.ATTRTYPE_PASSWD));
                ve.add(new Boolean(false));
                ve.add(new Integer(24));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD, oObj.toString());
                this.SetPreviousPassword("********");
            }

            // MSI short storage path
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
                ve.add(new String(Handler.ATTRTYPE_BOOL));
                ve.add(new Boolean(false));
                ve.add(new Integer(25));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH, oObj.toString());
            }

            // Custom share point path
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(26));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH, oObj.toString());
            }

            // Custom share point name
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
                ve.add(new String(Handler.ATTRTYPE_STRINGNOLOCAL));
                ve.add(new Boolean(false));
                ve.add(new Integer(27));
                vecAttributes.add(ve);
                ht.put(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME, oObj.toString());
            }

            // Network package auto install
            oObj = vals.get(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
            if (oObj != null) {
                ve = new Vector();
                ve.add(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
                // A user combo takes the number of choices, here 4, followed by that many labels,
                // each translated through WidgetLocale.
                ve.add(new String(Handler.ATTRTYPE_USERCOMBO));
                ve.add(new Boolean(false));
                ve.add(new Integer(28));
                ve.add(new Integer(4));
                ve.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NONE));
                ve.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL));
                ve.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL));
                ve.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_ALL));

                vecAttributes.add(ve);
                // The stored key is translated as well, so the display value matches one of the
                // four labels; OkClicked and GetAttributes turn the chosen label back into its
                // key.
                ht.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, WidgetLocale.Lookup(oObj.toString()));
            }

            // Descriptors and values reach the base popup only when values were fetched, so after
            // a failed fetch even the two fixed entries are left out.
            SetVectorAttrs(vecAttributes);

            Vector vecParams = new Vector();
            vecParams.add(ht);
            SetVectorParams(vecParams);
        }

        // Widgets exist only after this call, so the lookups below have to follow it; a name with
        // no descriptor comes back null.
        CreateAndPlaceObjects();

        // The casts follow the ATTRTYPE chosen for each descriptor above; changing a type there
        // means changing the cast here and the field's declared type.
        checkboxRelayIsEnabled = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
        textParentName = (CollectableTextAndButton)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
        textParentPort = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
        cbParentTunnel = (CollectableComboBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
        textParentTunnelDeflateLevel = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
        textChildRange = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
        checkboxRelayAutoSelect = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE);
        textRejectedRelay = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
        textAutoSelectInterval = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL);
        textSelectInterval = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYSELECTINTERVAL);
        textBackupRelays = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
        textRunOnBackupSelected = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RUNONBACKUPSELECTED);
        textRunOnBackupUnselected = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED);
        textBwPort = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_BWPORT);
        textPingFrequency = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
        textPingDuration = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_PINGDURATION);
        textClientCheckFrequency = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
        textMsiSharePointPath = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
        textMsiSharePointName = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
        textCustSharePointPath = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
        textCustSharePointName = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
        textMsiAdminLogin = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
        textMsiAdminPassword = (CollectablePasswordField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
        checkboxShortStoragePath = (CollectableCheckBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
        comboNetworkPackageAutoInstall = (CollectableComboBox)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
        textParentCheckRetryCount = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT);
        textParentCheckRetryInterval = (CollectableTextField)GetPopupElementByName(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL);

        // Show the password masked
        if (textMsiAdminPassword != null)
            textMsiAdminPassword.setText("********");

        // The action commands set here are what actionPerformed dispatches on to rerun the
        // editability rules.
        if (checkboxRelayIsEnabled != null) {
            checkboxRelayIsEnabled.setActionCommand(EVENT_ISENABLED);
            checkboxRelayIsEnabled.addActionListener(this);
        }

        if (checkboxRelayAutoSelect != null) {
            checkboxRelayAutoSelect.setActionCommand(EVENT_SELECTENABLE);
            checkboxRelayAutoSelect.addActionListener(this);
        }

        // Runs both editability rules once so the starting state matches the loaded checkbox
        // values before the window is sized and shown.
        SelectChanged();
        RelayChanged();
        pack();
        CenterWindow();

        // The snapshot is taken after the password mask is written, so an unchanged mask does not
        // count as a change when OkClicked compares lists.
        if (!fDirectAccess) {
            vecInitialParams = GetAttributes();
        }
    }

    /**
     * Saves the settings and closes the window. Each failure path returns early and leaves the
     * window open with the edits.
     */
    protected void OkClicked() {
        // Error raised if incorrect Backup Relay IP Format
        if (textBackupRelays != null) {
            String backupRelaysText = textBackupRelays.getText();
            // Accepts one or more host:port items separated by commas, where the host part
            // excludes the characters / : " * ? < > | and the port is digits; for example
            // "relayA:1610,relayB:8080" matches, while "relayA" or "relayA:1610," does not.
            String patternText = "^([^/\\:\"*?<>|]+:[0-9]+)(,[^/\\:\"*?<>|]+:[0-9]+)*$";
            Pattern pattern = Pattern.compile(patternText);
            Boolean matches = pattern.matcher(backupRelaysText).matches();

            // An empty field passes; otherwise the whole text is selected and focused so the user
            // sees what to fix.
            if (backupRelaysText.length() != 0 && !matches) {
                textBackupRelays.requestFocusInWindow();
                textBackupRelays.setSelectionStart(0);
                textBackupRelays.setSelectionEnd(backupRelaysText.length());
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                        WidgetLocale.Lookup("_BACKUP_RELAY_WARNING_"), OptionPane.WARNING_MESSAGE);
                return;
            }
        }

        AgentXmlProxy agent = GetConsole().GetAgentProxy();

        // Direct mode sends a table of typed values: Strings for text, Integers for numeric fields
        // and Booleans for checkboxes.
        if (fDirectAccess) {
            Hashtable h2 = new Hashtable();
            Hashtable h = new Hashtable();
            // Every Integer parse sits inside this try, so the first bad number abandons the whole
            // table and nothing is sent.
            try {

            if (textParentName != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME, textParentName.getText());
            }
            if (textChildRange != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE, textChildRange.getText());
            }
            if (textRejectedRelay != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY, textRejectedRelay.getText());
            }
            if (textSelectInterval != null) {
                // Integer fields are parsed with the Integer constructor. Text that is not a
                // decimal integer stops the save with a message, before anything is sent, and the
                // window stays open.
                h.put(Handler.AGTMOD_ATTRNAME_RELAYSELECTINTERVAL, new Integer(textSelectInterval.getText()));
            }

            if (textParentPort != null) {
                String text = textParentPort.getText();

                // An empty parent port is saved as 1610 instead of failing the parse.
                if (text.length() == 0)
                    text = "1610";
                h.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT, new Integer(text));
            }
            if (cbParentTunnel != null) {
                // The tunnel combo's value is sent as an Integer, so its value text must be a
                // decimal number or the save stops with the bad-value message.
                h.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL, new Integer(cbParentTunnel.GetValue().toString()));
            }
            if (textParentTunnelDeflateLevel != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL, new Integer(textParentTunnelDeflateLevel.getText()));
            }
            if (textBackupRelays != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS, textBackupRelays.getText());
            }
            if (textRunOnBackupSelected != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RUNONBACKUPSELECTED, textRunOnBackupSelected.getText());
            }
            if (textRunOnBackupUnselected != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED, textRunOnBackupUnselected.getText());
            }
            if (checkboxRelayIsEnabled != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RELAYISENABLED, new Boolean(checkboxRelayIsEnabled.isSelected()));
            }
            if (checkboxRelayAutoSelect != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE, new Boolean(checkboxRelayAutoSelect.isSelected()));
            }
            if (textAutoSelectInterval != null) {
                h.put(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL, new Integer(textAutoSelectInterval.getText()));
            }
            if (textBwPort != null) {
                h.put(Handler.AGTMOD_ATTRNAME_BWPORT, new Integer(textBwPort.getText()));
            }
            if (textPingFrequency != null) {
                h.put(Handler.AGTMOD_ATTRNAME_PINGFREQUENCY, new Integer(textPingFrequency.getText()));
            }
            if (textPingDuration != null) {
                h.put(Handler.AGTMOD_ATTRNAME_PINGDURATION, new Integer(textPingDuration.getText()));
            }
            if (textClientCheckFrequency != null) {
                h.put(Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY, new Integer(textClientCheckFrequency.getText()));
            }
            if (textMsiSharePointPath != null) {
                h.put(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH, textMsiSharePointPath.getText());
            }
            if (textMsiSharePointName != null) {
                h.put(Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME, textMsiSharePointName.getText());
            }
            if (textCustSharePointPath != null) {
                h.put(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH, textCustSharePointPath.getText());
            }
            if (textCustSharePointName != null) {
                h.put(Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME, textCustSharePointName.getText());
            }
            if (textMsiAdminLogin != null) {
                h.put(Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN, textMsiAdminLogin.getText());
            }
            if (textMsiAdminPassword != null) {
                // Don't reset values from AutoDisplayPopup if no modifications (AGTMOD_ATTRNAME_MSIADMINPASSWORD = '********')
                if (!this.GetPreviousPassword().equals(textMsiAdminPassword.getText()))
                    h.put(Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD, textMsiAdminPassword.getText());
            }
            if (checkboxShortStoragePath != null) {
                h.put(Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH, new Boolean(checkboxShortStoragePath.isSelected()));
            }
            if (comboNetworkPackageAutoInstall != null) {
                // The combo holds translated labels; each is compared with the current translation
                // of a key, and the key itself is what gets saved.
                String cmbBoxValue = (String)comboNetworkPackageAutoInstall.getSelectedItem();

                if (cmbBoxValue.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NONE))) {
                    h.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, Handler.AGTMOD_PARAM_RELAY_NONE);
                } else if (cmbBoxValue.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL))) {
                    h.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL);
                } else if (cmbBoxValue.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL))) {
                    h.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL);
                } else {
                    // Any label that matches none of the first three, including one from a
                    // different translation, is saved as the ALL key.
                    h.put(Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL, Handler.AGTMOD_PARAM_RELAY_ALL);
                }
            }
            if (textParentCheckRetryCount != null) {
                h.put(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT, new Integer(textParentCheckRetryCount.getText()));
            }
            if (textParentCheckRetryInterval != null) {
                h.put(Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL, new Integer(textParentCheckRetryInterval.getText()));
            }
            } catch (NumberFormatException ex) {
                // Reached on the first field that fails to parse; the user sees a generic
                // bad-value warning with no field named.
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.WARNING_MESSAGE);
                return;
            }

            // The agent expects the relay values nested under one parameter rather than as
            // top-level parameters.
            h2.put(Handler.AGTMOD_PARAM_RELAYVALUES, h);

            // A rejected action is printed to standard output and reported, and the window stays
            // open with the edits.
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_SETVALUES, h2) || clientAgent.GetLatestResult() != 0) {
                System.out.println("*** FAILED !! ************************");
                // The error text key is built from the result code, so a result of 5 looks up
                // "_ERRORCODE_5_".
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            h = null;
            h2 = null;
        }
        else {
            // Rollout mode sends the name/value list from GetAttributes rather than typed values,
            // so numeric fields go as the raw text in their fields.
            Hashtable h = new Hashtable();
            h.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);

            // Only update if changed
            Vector vecAttrs = GetAttributes();
            // Vector.equals compares element by element in order, and each element is a Hashtable
            // compared by its entries. GetAttributes always emits the same fields in the same
            // order, so any edited value makes the lists differ; with no change nothing is sent
            // and the window simply closes.
            if (!vecInitialParams.equals(vecAttrs)) {
                // These public fields let the caller read the enabled state, parent name and
                // parent port that were just saved once the window has closed.
                fChanged = true;
                if (checkboxRelayIsEnabled != null) fIsEnabled = checkboxRelayIsEnabled.isSelected();
                if (textParentName != null) strName = textParentName.getText();
                if (textParentPort != null) strPort = textParentPort.getText();

                h.put(Handler.DB_PARAM_VALUES, vecAttrs);
                h.put(Handler.DB_PARAM_MODULENAME, "Relay");

                // A failed action only prints to standard output; unlike a nonzero result it shows
                // no dialog, and the window stays open.
                if (!agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, h)) {
                        System.out.println("*** FAILED !! ************************");
                        fChanged = false;
                        return;
                }
                if (agent.GetLatestResult() != 0) {
                        OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                        fChanged = false;
                        return;
                }

                vecAttrs = null;
                h = null;
            }
        }

        // Reached on both paths, whether or not anything was sent, unless a save action failed.
        ACRelaySettingsLegacyPopup.this.consoleServices.RefreshCurrentlySelectedPane();
        CloseWindow();
    }

    /**
     * Returns one Hashtable per existing widget, each holding the attribute name and current
     * value, in a fixed order that the equality check in OkClicked depends on. Text fields give
     * their raw text, checkboxes and the tunnel combo their GetValue result, and the install combo
     * its key.
     */
    private Vector GetAttributes() {
        Hashtable h;
        Vector vecAttrs = new Vector();

        if (textParentName != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME);
            h.put(Handler.DB_PARAM_VALUE, textParentName.getText());
            vecAttrs.add(h);
        }
        if (textChildRange != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYCHILDRANGE);
            h.put(Handler.DB_PARAM_VALUE, textChildRange.getText());
            vecAttrs.add(h);
        }
        if (textRejectedRelay != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYREJECTEDRELAY);
            h.put(Handler.DB_PARAM_VALUE, textRejectedRelay.getText());
            vecAttrs.add(h);
        }
        if (textSelectInterval != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYSELECTINTERVAL);
            h.put(Handler.DB_PARAM_VALUE, textSelectInterval.getText());
            vecAttrs.add(h);
        }
        if (textParentPort != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT);
            h.put(Handler.DB_PARAM_VALUE, textParentPort.getText());
            vecAttrs.add(h);
        }
        if (cbParentTunnel != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL);
            // Unlike the direct path, the tunnel value is kept as the object GetValue returns, not
            // converted to Integer.
            h.put(Handler.DB_PARAM_VALUE, cbParentTunnel.GetValue());
            vecAttrs.add(h);
        }
        if (textParentTunnelDeflateLevel != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNELDEFLATELEVEL);
            h.put(Handler.DB_PARAM_VALUE, textParentTunnelDeflateLevel.getText());
            vecAttrs.add(h);
        }
        if (textBackupRelays != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYBACKUPRELAYS);
            h.put(Handler.DB_PARAM_VALUE, textBackupRelays.getText());
            vecAttrs.add(h);
        }
        if (textRunOnBackupSelected != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RUNONBACKUPSELECTED);
            h.put(Handler.DB_PARAM_VALUE, textRunOnBackupSelected.getText());
            vecAttrs.add(h);
        }
        if (textRunOnBackupUnselected != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RUNONBACKUPUNSELECTED);
            h.put(Handler.DB_PARAM_VALUE, textRunOnBackupUnselected.getText());
            vecAttrs.add(h);
        }
        if (checkboxRelayIsEnabled != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
            // Checkboxes report through GetValue here, while the direct path in OkClicked uses
            // isSelected.
            h.put(Handler.DB_PARAM_VALUE, checkboxRelayIsEnabled.GetValue());
            vecAttrs.add(h);
        }
        if (checkboxRelayAutoSelect != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE);
            h.put(Handler.DB_PARAM_VALUE, checkboxRelayAutoSelect.GetValue());
            vecAttrs.add(h);
        }
        if (textAutoSelectInterval != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTINTERVAL);
            h.put(Handler.DB_PARAM_VALUE, textAutoSelectInterval.getText());
            vecAttrs.add(h);
        }
        if (textBwPort != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_BWPORT);
            h.put(Handler.DB_PARAM_VALUE, textBwPort.getText());
            vecAttrs.add(h);
        }
        if (textPingFrequency != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_PINGFREQUENCY);
            h.put(Handler.DB_PARAM_VALUE, textPingFrequency.getText());
            vecAttrs.add(h);
        }
        if (textPingDuration != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_PINGDURATION);
            h.put(Handler.DB_PARAM_VALUE, textPingDuration.getText());
            vecAttrs.add(h);
        }
        if (textClientCheckFrequency != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_CLIENTCHECKFREQUENCY);
            h.put(Handler.DB_PARAM_VALUE, textClientCheckFrequency.getText());
            vecAttrs.add(h);
        }
        if (textMsiSharePointPath != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_MSISHAREPOINTPATH);
            h.put(Handler.DB_PARAM_VALUE, textMsiSharePointPath.getText());
            vecAttrs.add(h);
        }
        if (textMsiSharePointName != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_MSISHAREPOINTNAME);
            h.put(Handler.DB_PARAM_VALUE, textMsiSharePointName.getText());
            vecAttrs.add(h);
        }
        if (textCustSharePointPath != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTPATH);
            h.put(Handler.DB_PARAM_VALUE, textCustSharePointPath.getText());
            vecAttrs.add(h);
        }
        if (textCustSharePointName != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_CUSTSHAREPOINTNAME);
            h.put(Handler.DB_PARAM_VALUE, textCustSharePointName.getText());
            vecAttrs.add(h);
        }
        if (textMsiAdminLogin != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_MSIADMINLOGIN);
            h.put(Handler.DB_PARAM_VALUE, textMsiAdminLogin.getText());
            vecAttrs.add(h);
        }
        if (textMsiAdminPassword != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_MSIADMINPASSWORD);
            // This carries the field's text, which is the mask unless the user typed over it, and
            // it is part of the change comparison like every other field.
            h.put(Handler.DB_PARAM_VALUE, textMsiAdminPassword.getText());
            vecAttrs.add(h);
        }
        if (checkboxShortStoragePath != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_MSISHORTSTORAGEPATH);
            h.put(Handler.DB_PARAM_VALUE, checkboxShortStoragePath.GetValue());
            vecAttrs.add(h);
        }
        if (comboNetworkPackageAutoInstall != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_NETWORKPACKAGEAUTOINSTALL);
            // Same label-to-key mapping as in OkClicked, so a translated label never reaches the
            // saved list or the snapshot.
            String cmbBoxValue = (String)comboNetworkPackageAutoInstall.getSelectedItem();
            if (cmbBoxValue.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NONE))) {
                h.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_RELAY_NONE);
            } else if (cmbBoxValue.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL))) {
                h.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_RELAY_ADMINISTRATIVEINSTALL);
            } else if (cmbBoxValue.equals(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL))) {
                h.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_RELAY_NETWORKINSTALL);
            } else {
                h.put(Handler.DB_PARAM_VALUE, Handler.AGTMOD_PARAM_RELAY_ALL);
            }
            vecAttrs.add(h);
        }
        if (textParentCheckRetryCount != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYCOUNT);
            h.put(Handler.DB_PARAM_VALUE, textParentCheckRetryCount.getText());
            vecAttrs.add(h);
        }
        if (textParentCheckRetryInterval != null) {
            h = new Hashtable();
            h.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_PARENTCHECKRETRYINTERVAL);
            h.put(Handler.DB_PARAM_VALUE, textParentCheckRetryInterval.getText());
            vecAttrs.add(h);
        }
        return(vecAttrs);
    }

    /**
     * Applies the auto-select rule: with auto-select on, only the rejected relay list is editable
     * and the parent name, port and tunnel are locked; with it off the reverse holds. A missing
     * checkbox counts as off.
     */
    protected void SelectChanged() {
        boolean fAutoSelect = checkboxRelayAutoSelect != null && checkboxRelayAutoSelect.isSelected();
        if (textRejectedRelay != null)
            textRejectedRelay.setEditable(fAutoSelect);
        // The share point fields, admin login and password are made editable on every call,
        // whatever the checkbox shows.
        if (textMsiSharePointPath != null)
            textMsiSharePointPath.setEditable(true);
        if (textMsiSharePointName != null)
            textMsiSharePointName.setEditable(true);
        if (textMsiAdminLogin != null)
            textMsiAdminLogin.setEditable(true);
        if (textMsiAdminPassword != null)
            textMsiAdminPassword.setEditable(true);
        if (textParentName != null)
            textParentName.setEditable(!fAutoSelect);
        if (textParentPort != null)
            textParentPort.setEditable(!fAutoSelect);
        // The combo is disabled rather than made read-only, which is the way this code locks the
        // tunnel choice.
        if (cbParentTunnel != null)
            cbParentTunnel.setEnabled(!fAutoSelect);
    }

    /**
     * Holds the text the password field showed at load, against which OkClicked checks whether a
     * new password was typed.
     */
    protected void SetPreviousPassword(String p) {
        strPreviousPassword = p;
    }

    protected String GetPreviousPassword() {
        return(strPreviousPassword);
    }

    /**
     * The child range can be edited only while the relay is enabled; if either widget is missing,
     * nothing changes.
     */
    protected void RelayChanged() {
        if (textChildRange != null && checkboxRelayIsEnabled != null)
            textChildRange.setEditable(checkboxRelayIsEnabled.isSelected());
    }


    /**
     * Handles the checkbox events and the parent device selection button.
     */
    public void actionPerformed(ActionEvent event) {
        // Dispatches on the command strings set in Initialize; the device button's command comes
        // from the parent name descriptor.
        if (event.getActionCommand().equals(EVENT_SELECTENABLE)) {
            SelectChanged();
        } else if (event.getActionCommand().equals(EVENT_ISENABLED)) {
            RelayChanged();
        } else if (event.getActionCommand().equals(EVENT_BUTTON_ADDDEVICE)) {
            // Opens a picker for devices and device groups with single-row selection; the chosen
            // device fills in the parent name and, when known, the parent port.
            SelectObjectPopup popup = new SelectObjectPopup(GetConsole(),
                                        null,
                                        Handler.OBJECTTYPE_ROLLOUT,
                                        Handler.OBJECTTYPE_DEVICE,
                                        Handler.OBJECTTYPE_DEVICE_GROUP,
                                        "_WINTITLE_SELECTDEVICE_POPUP_",
                                        "_POPUP_DEVICEAGENT_NOTE_", null,
                                        SelectBasePopup.SELECT_ATOM, true) {
                // For each selected row, puts the object name into the parent name field, then
                // asks for that device's attributes and copies its HTTP port into the parent port
                // field if both the value and the field exist. With several rows the last one
                // processed wins.
                public void SaveUserInput(Vector vecSelected) {
                    for (int i=0; i<vecSelected.size(); i++) {
                        Hashtable ht = (Hashtable)vecSelected.elementAt(i);
                        String strName = (String)ht.get(Handler.DB_PARAM_OBJECTNAME);
                        Integer iObjectId = (Integer)ht.get(Handler.DB_PARAM_OBJECTID);
                        ACRelaySettingsLegacyPopup.this.textParentName.setText(strName);

                        AgentXmlProxy agent = GetConsole().GetAgentProxy();

                        ht = new Hashtable();
                        ht.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                        ht.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                        // If the action fails or returns no rows, only the name is updated and the
                        // port keeps its old text.
                        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, ht)) {
                            Vector v = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                            if (v != null && v.size() > 0) {
                                Hashtable hh = (Hashtable)v.elementAt(0);
                                Object val = hh.get(Handler.ATTRNAME_HTTPPORT);
                                if (val != null && ACRelaySettingsLegacyPopup.this.textParentPort != null)
                                    ACRelaySettingsLegacyPopup.this.textParentPort.setText(val.toString());
                            }
                        }

                        ht = null;
                        agent = null;
                    }

                    CloseWindow();
                }
            };

            // Restricts the picker's table to one row before it is shown, so the loop above
            // normally sees a single selection.
            popup.GetTableObjects().SetSelectabilityToSingleRow();
            popup.setVisible(true);
        } else {
            // Commands not handled here go to the base popup.
            super.actionPerformed(event);
        }
    }


    /**
     * Outcome for the caller after the window closes, set only by a rollout-mode save that found
     * changes; fChanged is cleared again when that save fails.
     */
    public boolean fChanged = false;
    /**
     * Enabled state saved by a rollout-mode save that found changes; it is left unchanged
     * otherwise.
     */
    public boolean fIsEnabled = false;
    /**
     * Parent name text saved by the same rollout-mode save, or null if none ran.
     */
    public String strName = null;
    /**
     * Parent port text saved by the same rollout-mode save, kept as the raw text in the field.
     */
    public String strPort = null;

    /**
     * Snapshot from GetAttributes taken at the end of Initialize, and only in rollout mode, where
     * OkClicked compares it with the current list.
     */
    private Vector vecInitialParams = null;
    /**
     * Rollout id sent with both the read and the save in rollout mode; null in direct mode.
     */
    private Integer iObjectId;
    /**
     * Agent proxy used for reads and saves in direct mode; null in rollout mode.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Services used for message dialogs and for refreshing the selected pane after a save.
     */
    private ConsoleNodeServices consoleServices;
    /**
     * Replaced by the mask text only when a password value was loaded; OkClicked compares it with
     * the password field.
     */
    private String strPreviousPassword = "";

    /**
     * Widget fields bound by name in Initialize; each is null when its key was missing from the
     * loaded values.
     */
    private CollectableCheckBox checkboxRelayIsEnabled;
    private CollectableTextAndButton textParentName;
    private CollectableTextField textParentPort;
    private CollectableComboBox cbParentTunnel;
    private CollectableTextField textParentTunnelDeflateLevel;
    private CollectableTextField textChildRange;
    private CollectableTextField textRejectedRelay;
    private CollectableTextField textSelectInterval;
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
    private CollectableCheckBox checkboxRelayAutoSelect;
    private CollectableTextField textAutoSelectInterval;
    private CollectableTextField textBwPort;
    private CollectableTextField textPingFrequency;
    private CollectableTextField textPingDuration;
    private CollectableTextField textClientCheckFrequency;
    private CollectableTextField textParentCheckRetryCount;
    private CollectableTextField textParentCheckRetryInterval;

    /**
     * True for the agent-proxy constructor, false for the rollout-id constructor.
     */
    private boolean fDirectAccess;

    /**
     * Action commands for the two checkboxes and the parent name button, matched in
     * actionPerformed.
     */
    public static final String EVENT_SELECTENABLE = "event_selecteenable";
    public static final String EVENT_ISENABLED = "event_isenabled";
    public static final String EVENT_BUTTON_ADDDEVICE = "event_button_adddevice";
}
