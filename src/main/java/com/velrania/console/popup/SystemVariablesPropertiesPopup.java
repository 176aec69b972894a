package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;

public class SystemVariablesPropertiesPopup extends AutoDisplayPopup {

    /*
     * Variables
     */
    private ConsoleNodeServices console;
    /**
     * Group key that picks the form description, the checks in OkClicked, whether Check sends
     * mail, and the group that SetSysVar writes to.
     */
    private String strGroupName;

    /**
     * The constructor needs the popup description (vector), parameter (vector),
     * the console for calling back to other methods...
     *
     * @param vecAttributes the attribute descriptions as a vector
     * @param vecParams the parameter as a vector
     * @param vecSysVars the names of the system variables
     * @param strGroupName the system variable group
     * @param strTitle the title
     * @param console the console
     */
    public SystemVariablesPropertiesPopup(Vector vecAttributes,
            Vector vecParams,
            Vector vecSysVars,
            String strGroupName,
            String strTitle,
            ConsoleNodeServices console) {

        // Field initializers run after super returns, so the assignments below replace the empty
        // vectors declared at the end of the class.
        super(vecAttributes, vecParams, console, strTitle);
        this.vecAttributes = vecAttributes;
        this.console = console;

        this.vecSysVars = vecSysVars;

        this.strGroupName = strGroupName;

        // Called only after strGroupName is set, because the description key is built from the
        // group name.
        CreateAndPlaceObjects();

        // Packing after the rows exist sizes the window to the generated form before it is
        // centred.
        this.pack();
        this.CenterWindow();

    }

    /**
     * Creates and places the first tab aka general tab
     */
    @Override
    protected void CreateAndPlaceObjects() {
        // The description key is the fixed prefix followed by the group, so a group named MAIL
        // looks up "_AUTODISPLAYPOPUPDESCRIPTION" + "MAIL".
        super.CreateAndPlaceObjects("_AUTODISPLAYPOPUPDESCRIPTION" + strGroupName);
    }

    /**
     * Process if OK is pressed
     */
    @Override
    protected void OkClicked() {

        /*
         * check if forguid is allowed
         */
        if (strGroupName.equals(Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT) == true) {

            // All flags start false, so a device-ID variable with no row in the form counts as
            // off.
            boolean isHostId = false;
            boolean isDiskSerNum = false;
            boolean isMacAddress = false;
            boolean isNetbiosName = false;
            boolean isHostname = false;

            // Components come in pairs: the label is at the even index and the editor at the next
            // one, so intLoop / 2 is the row. For example, intLoop 4 reads label 4, editor 5 and
            // row 2.
            for (int intLoop = 0; intLoop < GetGeneralPanel().getComponentCount(); intLoop += 2) {

                String sysVarName = (String) vecSysVars.elementAt(intLoop / 2);

                // Enum rows are skipped. Only editors whose value reads as the text "true" (any
                // case) set a flag, because new Boolean(String) is false for every other string.
                if (((Vector) vecAttributes.elementAt(intLoop / 2)).elementAt(1).equals(Handler.ATTRTYPE_ENUM) == false) {

                    if (sysVarName.equals("_DB_SYSVAR_DEVICEGUID_HOSTNAME_")) {
                        isHostname = new Boolean(((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue().toString()).booleanValue();
                    }
                    if (sysVarName.equals("_DB_SYSVAR_DEVICEGUID_NETBIOSNAME_")) {
                        isNetbiosName = new Boolean(((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue().toString()).booleanValue();
                    }
                    if (sysVarName.equals("_DB_SYSVAR_DEVICEGUID_MACADDRESS_")) {
                        isMacAddress = new Boolean(((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue().toString()).booleanValue();
                    }
                    if (sysVarName.equals("_DB_SYSVAR_DEVICEGUID_DISKSERNUM_")) {
                        isDiskSerNum = new Boolean(((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue().toString()).booleanValue();
                    }
                    if (sysVarName.equals("_DB_SYSVAR_DEVICEGUID_HOSTID_")) {
                        isHostId = new Boolean(((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue().toString()).booleanValue();
                    }
                }
            }

            // If none of the five identifiers is selected, a warning is shown and the method
            // returns. Nothing is saved and the window stays open.
            if ((isHostname
                    || isNetbiosName
                    || isMacAddress
                    || isDiskSerNum
                    || isHostId) == false) {

                OptionPane.ShowMessageDialog(console,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_NODATATOFORGUID_"),
                        OptionPane.WARNING_MESSAGE);

                return;
            }

        } else if (strGroupName.equals(Handler.DB_SYSVAR_FAM_CALCULATIONCOST) == true) {

            /*
             * checking either the custom currency as an option
             */
            if (((CollectableTextField) GetPopupElementByName(Handler.DB_SYSVAR_FAM_CURRENCY)).GetValue().toString().length() == 0) {

                // An empty currency field blocks saving in the same way, leaving the popup open
                // for correction.
                OptionPane.ShowMessageDialog(console,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_EMPTYCURRENCY_"),
                        OptionPane.WARNING_MESSAGE);

                return;
            }
        }

        // These are parallel lists, so the name at each index pairs with the value at the same
        // index for SetSysVar.
        Vector vecNames = new Vector();
        Vector vecValues = new Vector();

        /*
         * creating a hashtable for easier get the default value
         */
        Hashtable hshDefaultValues = (Hashtable) GetVectorParams().elementAt(0);

        for (int intLoop = 0; intLoop < GetGeneralPanel().getComponentCount(); intLoop += 2) {

            // The label's component name is the key into the default-value table. Rows whose label
            // has no name are never saved.
            String valueName = GetGeneralPanel().getComponent(intLoop).getName();
            if (valueName != null) {

                Object newValue = ((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue();

                Object defaulfValue = hshDefaultValues.get(valueName);

                // Only values whose text differs from the default are sent. For example, a check
                // box still at "false" with default "false" is left out.
                if (newValue.toString().equals(defaulfValue.toString()) == false) {

                    String sysVarName = (String) vecSysVars.elementAt(intLoop / 2);

                    String name = "";
                    String value = "";

                    // Element 1 of a row's attribute vector is its type and element 4 is its enum
                    // definition. AgentEnum turns the combo box's selected index into the stored
                    // value rather than the displayed text.
                    if (((Vector) vecAttributes.elementAt(intLoop / 2)).elementAt(1).equals(Handler.ATTRTYPE_ENUM)) {

                        String enumString = ((Vector) vecAttributes.elementAt(intLoop / 2)).elementAt(4).toString();

                        AgentEnum agEnum = new AgentEnum(enumString);

                        value = agEnum.GetSelectedValue(((JComboBox) GetGeneralPanel().getComponent(intLoop + 1)).getSelectedIndex());

                    } else {

                        value = ((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue().toString();

                        // For the remote-control password, the masked text means the field was not
                        // edited. Any other text is replaced by its MD5 hash.
                        if (sysVarName.equals(Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD) == true) {

                            if (value.equals("********") == false) {
                                try {

                                    String az = ((String) ((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue());

                                    MessageDigest md = MessageDigest.getInstance("MD5");
                                    // String.getBytes() uses the platform default charset, so the
                                    // hash depends on that encoding for non-ASCII input.
                                    byte[] theMD5digest = md.digest(az.getBytes());

                                    String strMD5 = "";

                                    for (int count = 0; count < theMD5digest.length; count++) {

                                        // Java bytes are signed, so adding 256 maps -128..-1 onto
                                        // 128..255. For example, byte -1 becomes 255, which is
                                        // "ff".
                                        int wert = theMD5digest[count];

                                        if (wert < 0) {
                                            wert += 256;
                                        }

                                        String wertHex = Integer.toHexString(wert);

                                        // Single-digit hex is left-padded so every byte gives two
                                        // characters, for example 10 gives "a" and then "0a". The
                                        // 16-byte digest therefore gives 32 characters.
                                        if (wertHex.length() == 1) {
                                            wertHex = '0' + wertHex;
                                        }

                                        strMD5 += wertHex;
                                    }

                                    // The result is stored in upper case, so "0aff…" becomes
                                    // "0AFF…".
                                    value = strMD5.toUpperCase();

                                } catch (NoSuchAlgorithmException nsaexp) {
                                    nsaexp.printStackTrace();
                                }
                            }
                        }
                    }

                    // Every changed row is added except a password row that still shows the mask.
                    // A hashed password never equals the mask, so it is always kept.
                    if (sysVarName.equals(Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD) != true
                            || (sysVarName.equals(Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD) == true
                            && value.equals("********") == false)) {

                        name = sysVarName;
                        vecNames.add(name);
                        vecValues.add(value);
                    }
                }
            }
        }

        // SetSysVar is called only when something changed. The refresh and close below happen
        // either way.
        if (vecNames.size() > 0) {
            SystemVariable.SetSysVar(strGroupName, vecNames, vecValues);
        }

        /*
         * Reloading the contents
         */
        console.RefreshCurrentlySelectedPane();

        /*
         * close pane
         */
        CloseWindow();

    }

    /**
     * Process if Check is pressed
     */
    @Override
    protected void CheckClicked() {

        // For any group other than mail, Check just closes the popup.
        if (strGroupName.equals(Handler.DB_SYSVAR_GROUP_MAIL) == false) {

            /*
             * close pane
             */
            CloseWindow();
            return;
        }

        /*
         * sending a test mail to the admin
         */
        boolean blnSuccessful = true;

        // Null means no usable address yet. Every later step tests this, and an empty string is
        // folded into null.
        String adminMail = null;

        /*
         * 1. Trying to get the admin mail from the database.
         */
        Hashtable hshParameter = new Hashtable();
        // Asks for the attributes of the administrator object whose id is the current console
        // user.
        hshParameter.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
        hshParameter.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
        hshParameter.put(Handler.DB_PARAM_OBJECTID, console.GetCurrentUserId());

        AgentXmlProxy xmlProxy = console.GetAgentProxy();
        // The proxy keeps the reply of its latest action, so the result fields read below must be
        // fetched before the next PerformAction call overwrites them.
        blnSuccessful = xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hshParameter);

        if (blnSuccessful == true) {

            Vector vecValues = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecValues != null) {
                // The first element of the returned values is taken as the attribute table of the
                // requested object.
                Hashtable hshValues = (Hashtable) vecValues.elementAt(0);
                if (hshValues != null) {
                    adminMail = (String) hshValues.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);

                    if (adminMail.length() == 0) {
                        adminMail = null;
                    }
                }
            }

            // If the stored address is missing or empty, the user is asked for one. A null or
            // empty answer leaves adminMail null, so no mail is sent and no message appears.
            if (adminMail == null) {

                /*
                 * 2. Fallback. Show dialog window for getting new admin mail
                 */
                adminMail = OptionPane.ShowInputDialog(console,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_MAIL_ENTERMAILADDRESS_"),
                        "",
                        OptionPane.QUESTION_MESSAGE);

                if (adminMail != null && adminMail.length() == 0) {
                    adminMail = null;
                }
            }

            if (adminMail != null) {

                // The values come from the editors as currently shown, so settings not yet saved
                // with OK can be tested.
                String MAIL_SERVER = GetParameterValue(Handler.DB_SYSVAR_MAIL_SERVER);
                String MAIL_PORT = GetParameterValue(Handler.DB_SYSVAR_MAIL_PORT);
                String MAIL_ENCRYPTION = GetParameterValue(Handler.DB_SYSVAR_MAIL_ENCRYPTION);
                String MAIL_ENCRYPTION_TYPE = GetParameterValue(Handler.DB_SYSVAR_MAIL_ENCRYPTIONTYPE);
                String MAIL_AUTHENTICATION = GetParameterValue(Handler.DB_SYSVAR_MAIL_AUTHENTICATION);
                String MAIL_AUTHENTICATION_TYPE = GetParameterValue(Handler.DB_SYSVAR_MAIL_AUTHENTICATIONTYPE);
                String MAIL_USERNAME = GetParameterValue(Handler.DB_SYSVAR_MAIL_USERNAME);
                String MAIL_PASSWORD = GetParameterValue(Handler.DB_SYSVAR_MAIL_PASSWORD);

                // A port that does not parse is sent as 0. For example, "587" gives 587 and "abc"
                // gives 0.
                Integer shortPort = new Integer(0);
                try {
                    shortPort = Integer.parseInt(MAIL_PORT);
                } catch (Exception ex) {
                }

                // The test mail is sent from and to the same administrator address, with a
                // localized subject and body.
                Hashtable hshSSL = new Hashtable();
                hshSSL.put(Handler.DB_PARAM_MAILSERVERNAME, MAIL_SERVER);
                hshSSL.put(Handler.DB_PARAM_MAILSERVERPORT, shortPort);
                hshSSL.put(Handler.DB_PARAM_MAILSUBJECT, WidgetLocale.Lookup("_MESSAGEBOX_MAIL_MAILSUBJECT_"));
                hshSSL.put(Handler.DB_PARAM_MAILMESSAGE, WidgetLocale.Lookup("_MESSAGEBOX_MAIL_MAILMESSAGE_"));
                hshSSL.put(Handler.DB_PARAM_MAILSENDER, adminMail);
                hshSSL.put(Handler.DB_PARAM_MAILRECIPIENT, adminMail);
                hshSSL.put(Handler.DB_PARAM_MAILENCRYPTION, MAIL_ENCRYPTION);
                hshSSL.put(Handler.DB_PARAM_MAILAUTHENTICATION, MAIL_AUTHENTICATION);
                hshSSL.put(Handler.DB_PARAM_MAILUSERNAME, MAIL_USERNAME);
                hshSSL.put(Handler.DB_PARAM_MAILENCPASSWORD, MAIL_PASSWORD);

                // Comma-separated type lists become vectors, for example "A,B" gives ["A","B"] and
                // an empty string gives an empty vector.
                StringTokenizer stzMailCrypto = new StringTokenizer(MAIL_ENCRYPTION_TYPE, ",");
                Vector enctype = new Vector();
                while (stzMailCrypto.hasMoreTokens()) {
                    enctype.addElement(stzMailCrypto.nextToken());
                }
                hshSSL.put(Handler.DB_PARAM_MAILENCRYPTIONTYPE, enctype);

                StringTokenizer stzMailAuth = new StringTokenizer(MAIL_AUTHENTICATION_TYPE, ",");
                Vector authtype = new Vector();
                while (stzMailAuth.hasMoreTokens()) {
                    authtype.addElement(stzMailAuth.nextToken());
                }
                hshSSL.put(Handler.DB_PARAM_MAILAUTHENTICATIONTYPE, authtype);

                // The request table from the attribute lookup is reused. Clearing it ensures only
                // the mail values are sent.
                hshParameter.clear();
                hshParameter.put(Handler.DB_PARAM_VALUES, hshSSL);

                blnSuccessful = xmlProxy.PerformAction(Handler.AGTMOD_ACTNAME_SMTP_SENDMAIL, hshParameter);

                if (blnSuccessful == true) {

                    // The action succeeded, but a non-zero latest result means the agent reported
                    // an error. A "Result" entry in the reply replaces that code when present, and
                    // code 5 looks up "_ERRORCODE_5_".
                    int intError = xmlProxy.GetLatestResult();

                    if (intError != 0) {

                        Integer valueResult = (Integer) xmlProxy.GetHashTable().get("Result");

                        if (valueResult != null) {
                            intError = valueResult.intValue();
                        }

                        String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_MAIL_MAILNOTSENT_")
                                + " "
                                + WidgetLocale.Lookup(new StringBuilder("_ERRORCODE_").append(intError).append("_").toString());

                        OptionPane.ShowMessageDialog(console,
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                strMessage,
                                OptionPane.ERROR_MESSAGE);

                    } else {

                        String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_MAIL_MAILSENTTO_")
                                + " " + adminMail;

                        OptionPane.ShowMessageDialog(console,
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                strMessage,
                                OptionPane.INFORMATION_MESSAGE);
                    }
                } else {

                    // The call itself failed, so the proxy's latest result code is shown without
                    // the "mail not sent" prefix.
                    int intError = xmlProxy.GetLatestResult();

                    OptionPane.ShowMessageDialog(console,
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_" + intError + "_"),
                            OptionPane.ERROR_MESSAGE);
                }
            }
        } else {

            // The administrator lookup failed, so no address is sought and no mail is sent.
            int intError = xmlProxy.GetLatestResult();

            OptionPane.ShowMessageDialog(console,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_" + intError + "_"),
                    OptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Scans every row and returns the value of the row whose system variable name matches, using
     * the same enum-or-plain rule as OkClicked. If several rows match, the last one wins. If none
     * matches, "" is returned.
     */
    private String GetParameterValue(String searchSysVar) {

        String value = "";

        for (int intLoop = 0; intLoop < GetGeneralPanel().getComponentCount(); intLoop += 2) {
            if (searchSysVar.equals((String) vecSysVars.elementAt(intLoop / 2)) == true) {

                if (((Vector) vecAttributes.elementAt(intLoop / 2)).elementAt(1).equals(Handler.ATTRTYPE_ENUM)) {

                    String enumString = ((Vector) vecAttributes.elementAt(intLoop / 2)).elementAt(4).toString();

                    AgentEnum agEnum = new AgentEnum(enumString);

                    value = agEnum.GetSelectedValue(((JComboBox) GetGeneralPanel().getComponent(intLoop + 1)).getSelectedIndex());

                } else {

                    value = ((AutoDisplayPopup.PopupCollectable) GetGeneralPanel().getComponent(intLoop + 1)).GetValue().toString();
                }
            }
        }

        return value;
    }

    /**
     * Parallel to the form rows: element i names the variable of row i, and vecAttributes element
     * i is that row's description vector, with the type at 1 and the enum definition at 4.
     */
    Vector vecSysVars = new Vector();
    Vector vecAttributes = new Vector();
}
