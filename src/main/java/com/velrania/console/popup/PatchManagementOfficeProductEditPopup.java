/*
 * Shows an OK/Cancel form for editing the path and the share credentials of an Office product,
 * with the product version shown on top when one is given. Key listeners on the path and password
 * fields keep the OK and check buttons in step. A path that matches the share pattern or the
 * drive-letter pattern turns the field white, and only a share match enables the check button. The
 * check button sends the path and credentials to the agent's share-check action and shows the
 * result in a CheckConnectionResultPopup. After the popup closes, callers read IsOkClicked and, if
 * it is set, GetValues.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PatchManagementOfficeProductEditPopup extends PopupBase {
    /**
     * Used for preferences and as the parent console of the result popup.
     */
    protected ConsoleNodeServices console = null;
    /**
     * Agent that runs the share-connection check.
     */
    protected AgentXmlProxy agent = null;
    /**
     * Set only by OkClicked, so it stays false after Cancel or after the window is closed.
     */
    boolean fOkClicked = false;
    JTextField txtPath;
    JTextField txtUserName;
    JPasswordField txtPassword;
    JPasswordField txtConfirmPassword;
    JButton butCheck;
    /**
     * Action command that actionPerformed uses to tell the check button apart from the base class
     * buttons.
     */
    final String EVENT_CHECK = "event_check";

    /**
     * Builds the form row by row on one GridBagConstraints, then sets the initial button and
     * colour state through ManageStatusComponents.
     */
    public PatchManagementOfficeProductEditPopup(ConsoleNodeServices console, AgentXmlProxy proxy,  String strProductVersion, String strPath, String strCredentialUserName, String strCredentialUserPassword ) {
        super("_MESSAGEBOX_PM_OFFICE_PATH_", PopupBase.OK_CANCEL_BUTTONS,console);
        this.console = console;
        this.agent = proxy;


        // The version row adds one row to the form, so the height grows from 240 to 270 only when
        // a version is given.
        iDefaultWidth = 530;
        if( strProductVersion.equals("")) {
            iDefaultHeight = 240;
        } else {
            iDefaultHeight = 270;
        }

        setPreferredSize( new Dimension( iDefaultWidth, iDefaultHeight ));
        DefaultFontPB = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, this.console.GetPreferenceInteger("RowFontHeight"));

        JPanel pMainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gba = new GridBagConstraints();


        if( ! strProductVersion.equals("") ) {
            gba.gridx = 0;
            gba.gridy = 0;
            gba.weighty = 0.0d;

            gba.insets = new Insets(5, 10, 5, 10);
            gba.fill = GridBagConstraints.HORIZONTAL;

            pMainPanel.add(new JLabel(WidgetLocale.Lookup("_OFFICE_VERSION_")), gba);


            gba.gridx = 1;
            gba.gridy = 0;
            gba.gridwidth = 2;
            gba.weightx = 1.0d;


            pMainPanel.add(new JLabel(strProductVersion), gba);
        } else {
            // Set to -1 so that the gridy++ below puts the path on row 0 when there is no version
            // row; with a version row the path lands on row 1.
            gba.gridy = -1;
        }

        gba.gridx = 0;
        gba.gridy++;
        gba.gridwidth = 1;
        gba.weightx = 0.0d;

        gba.insets = new Insets(5, 10, 5, 10);
        gba.fill = GridBagConstraints.HORIZONTAL;

        pMainPanel.add( new JLabel( WidgetLocale.Lookup( "Path" ) ), gba );

        gba.gridx = 1;
        gba.weightx = 1.0d;

        txtPath = new JTextField( strPath );

        // Repeats the logic of ManageStatusComponents on each key release in the path field.
        txtPath.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                boolean fCheckButtonState = IsMatchSmbPath(txtPath.getText());

                butCheck.setEnabled(fCheckButtonState);

                // A drive-letter path is valid for OK but does not enable the check button, which
                // only works for shares.
                fCheckButtonState |= IsMatchWindowsPath(txtPath.getText());

                if (fCheckButtonState) {
                    txtPath.setBackground( Color.WHITE);
                    buttonOk.setEnabled(String.valueOf(txtPassword.getPassword()).equals(String.valueOf(txtConfirmPassword.getPassword())));
                } else {
                    txtPath.setBackground(Color.PINK);
                    buttonOk.setEnabled(false);
                }
            }

            public void keyPressed(KeyEvent e) {}
        });

        // An empty path matches neither pattern, so it starts pink with OK disabled;
        // ManageStatusComponents at the end of the constructor gives the same result.
        if( strPath.equals("") ) {
            txtPath.setBackground(Color.PINK);

            buttonOk.setEnabled(false);
        }

        pMainPanel.add( txtPath, gba );

        gba.gridx = 0;
        gba.gridy++;
        gba.weightx = 0.0d;

        gba.insets = new Insets(5, 10, 5, 10);

        pMainPanel.add( new JLabel( WidgetLocale.Lookup("_DB_ATTR_USER_NAME_") ), gba );

        gba.gridx = 1;
        // Text fields span two grid columns so they line up with the version value row.
        gba.gridwidth = 2;
        gba.weightx = 1.0d;

        txtUserName = new JTextField( strCredentialUserName );
        pMainPanel.add( txtUserName, gba );

        gba.gridx = 0;
        gba.gridy++;
        gba.gridwidth = 1;
        gba.weightx = 0.0d;

        pMainPanel.add( new JLabel( WidgetLocale.Lookup("_DB_ATTR_PASSWORD_") ), gba );

        gba.gridx = 1;
        gba.weightx = 1.0d;
        gba.gridwidth = 2;

        txtPassword = new JPasswordField( strCredentialUserPassword );
        pMainPanel.add(txtPassword, gba);

        // Typing a password re-checks the path, and OK stays disabled while the two passwords
        // differ. The confirm field is colored in its own listener.
        txtPassword.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                ManageStatusComponents();
            }

            public void keyPressed(KeyEvent e) {}
        });

        gba.gridx = 0;
        gba.gridy++;
        gba.gridwidth = 1;
        gba.weightx = 0.0d;

        pMainPanel.add( new JLabel( WidgetLocale.Lookup("_LABEL_CONFIRMPASSWORD_") ), gba );

        gba.gridx = 1;
        gba.gridwidth = 2;
        gba.weightx = 1.0d;

        txtConfirmPassword = new JPasswordField( strCredentialUserPassword );

        txtConfirmPassword.addKeyListener( new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            // Colours only the confirm field. OK is re-enabled only when the path field is already
            // white, so the path background also serves as the path-valid flag shared between the
            // listeners.
            public void keyReleased(KeyEvent e) {
                String strPsw1 = String.valueOf( txtPassword.getPassword() );
                String strPsw2 = String.valueOf( txtConfirmPassword.getPassword() );

                if( ! strPsw1.equals(strPsw2) ) {
                    txtConfirmPassword.setBackground(Color.PINK);

                    buttonOk.setEnabled(false);
                } else {
                    txtConfirmPassword.setBackground( Color.WHITE );

                    if (txtPath.getBackground().equals(Color.WHITE)) {
                        buttonOk.setEnabled(true);
                    }
                }
            }

            public void keyPressed(KeyEvent e) {}
        });

        pMainPanel.add(txtConfirmPassword, gba);

        // The check button row gets all the vertical weight and is anchored top-left, so the form
        // rows stay at the top.
        gba.gridx = 0;
        gba.gridy++;
        gba.gridwidth = 2;
        gba.weightx = 0.0d;
        gba.weighty = 1.0d;

        gba.fill = gba.NONE;
        gba.anchor = GridBagConstraints.FIRST_LINE_START;

        butCheck = new JButton( WidgetLocale.Lookup("_ACTION_CHECK_CONNECTION_") );
        butCheck.addActionListener(this);
        butCheck.setActionCommand( EVENT_CHECK );

        pMainPanel.add( butCheck, gba );

        AddMainPanel(pMainPanel);

        // Runs after butCheck exists, because the method enables or disables it.
        ManageStatusComponents();
    }

    /**
     * The check button follows only the share match. The path background follows the share match
     * or the drive-letter match, and so does the OK button while the two passwords match.
     */
    private void ManageStatusComponents() {
        boolean fCheckButtonState = IsMatchSmbPath(txtPath.getText());

        butCheck.setEnabled(fCheckButtonState);

        fCheckButtonState |= IsMatchWindowsPath(txtPath.getText());

        if (fCheckButtonState) {
            txtPath.setBackground( Color.WHITE);

            buttonOk.setEnabled(String.valueOf(txtPassword.getPassword()).equals(String.valueOf(txtConfirmPassword.getPassword())));
        } else {
            txtPath.setBackground(Color.PINK);

            buttonOk.setEnabled(false);
        }
    }

    // Rough approximation of a share path
    private boolean IsMatchSmbPath( String strText ) {
        boolean fIsMatching = false;

        // Optional leading double backslash, then a host part with no backslash or reserved
        // characters, a backslash, and a share part whose first character is not a backslash. For
        // example "\\\\srv\\Office" matches, while "srv\\" and "srv" do not.
        fIsMatching = strText.matches( "^(\\\\\\\\)?[^\\\\\\*\\?\\\"<>\\|:]+\\\\[^\\\\][^\\*\\?\\\"<>\\|:]*$");

        return fIsMatching;
    }

    private boolean IsMatchWindowsPath( String strText) {
        boolean fIsMatching = false;

        // One letter, a colon, then any characters except the reserved ones; "C:\\Office" and even
        // "C:" match.
        fIsMatching = strText.matches("^[a-zA-Z]{1}:[^\\*\\?\\\"<>\\|:]*$");

        return fIsMatching;
    }

        public void pack() {
        super.pack();
    }

    private void AddMainPanel(JPanel pPanel) {
        GetPanel().add(pPanel, BorderLayout.CENTER);
    }

    /**
     * The confirmation password is not returned; OK is only enabled while it equals the password,
     * so the two are the same once OK is clicked.
     */
    public Hashtable<String, String> GetValues() {
        Hashtable htResult = new Hashtable<String, String>();

        htResult.put("Path", txtPath.getText() );
        htResult.put("UserName", txtUserName.getText());
        htResult.put("UserPassword", String.valueOf( txtPassword.getPassword() ) );

        return htResult;
    }

    /**
     * The check button is handled here and every other command goes to the base class, which
     * handles the OK and Cancel buttons.
     */
    public void actionPerformed( ActionEvent ae ) {
        String strAci = ae.getActionCommand();

        if( strAci.equals(EVENT_CHECK) ) {
            Hashtable htAgentParams = new Hashtable();

            htAgentParams.put( Handler.AGTMOD_PARAM_COREUTILS_SMBPATHSHARE, txtPath.getText() );
            htAgentParams.put( Handler.AGTMOD_PARAM_COREUTILS_SMBUSER, txtUserName.getText() );
            htAgentParams.put( Handler.AGTMOD_PARAM_COREUTILS_SMBPASSWORD, txtPassword.getText() );

            // When the agent action fails, no result popup is shown.
            if( agent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_CHECKSMBSHARE, htAgentParams) ) {
                Hashtable htResults = agent.GetHashTable();

                String strTargetHost = (String) htResults.get(Handler.AGTMOD_PARAM_COREUTILS_SMBTARGETHOST);
                String strTargetShare = (String) htResults.get(Handler.AGTMOD_PARAM_COREUTILS_SMBTARGETSHARE);
                Integer iConnectionResult = (Integer) htResults.get(Handler.AGTMOD_PARAM_COREUTILS_SMBCONNECTIONRESULT);

                String strMessage = "";
                String strExplanation = "";
                String strIcon = "";

                String strHint = "";
                String strFullShareName = "";

                strHint = WidgetLocale.Lookup( "_POPUP_CHECKSMBSHARE_NOTE_" );
                // "$" is escaped because strFullShareName is used as a replaceAll replacement,
                // where "$" would start a group reference; for example "C$" becomes "C\\$" and
                // shows as "C$" in the text.
                strFullShareName = strTargetShare.replace( "$", "\\$");
                // Strip trailing backslashes so the share name is safe as a regex replacement
                while( strFullShareName.endsWith("\\") ) {
                    strFullShareName = strFullShareName.substring(0, strFullShareName.length() - 1);
                }

                // The hint is built whatever the result code is and is shown next to the message
                // in the result popup.
                strHint = strHint.replaceAll( "\\{ShareName\\}", strFullShareName );


                // Picks the message and icon from the agent's result code: 0 gives the success
                // icon and 1 to 4 each give their own localized message with the fail icon.
                switch( iConnectionResult ) {
                    case 0:
                        strMessage = WidgetLocale.Lookup( "_POPUP_CHECKSMBSHARE_SUCCESS_NOTE_" );
                        strIcon = "device/directaccess/Ping_Success.png";
                        break;
                    case 1:
                        strMessage = WidgetLocale.Lookup( "_POPUP_CHECKSMBSHARE_FAILED_CONNECT_NOTE_" );
                        strIcon = "device/directaccess/Ping_Fail.png";

                        // The host name is placed into the connect-failure message; the share-name
                        // message uses the escaped share name in the same way.
                        strMessage = strMessage.replaceAll( "\\{RemoteHostName\\}", strTargetHost );

                        break;
                    case 2:
                        strMessage = WidgetLocale.Lookup( "_POPUP_CHECKSMBSHARE_BAD_PASSWORD_NOTE_" );
                        strIcon = "device/directaccess/Ping_Fail.png";
                        break;
                    case 3:
                        strMessage = WidgetLocale.Lookup( "_POPUP_CHECKSMBSHARE_SHARENAME_NOTE_"  );
                        strIcon = "device/directaccess/Ping_Fail.png";

                        strMessage = strMessage.replaceAll( "\\{ShareName\\}", strFullShareName );
                        break;
                    case 4:
                        strMessage = WidgetLocale.Lookup( "_POPUP_CHECKSMBSHARE_HANDLEHOST_NOTE_"  );
                        strIcon = "device/directaccess/Ping_Fail.png";
                        break;
                    // Any other code shows the literal text "Unexpected" with the fail icon.
                    default:
                        strMessage = "Unexpected";
                        strIcon = "device/directaccess/Ping_Fail.png";
                }

                CheckConnectionResultPopup popup = new CheckConnectionResultPopup(GetConsole(), strTargetHost, WidgetLocale.Lookup("_WINTITLE_CHECKSMBSHARE_POPUP_"), OK_BUTTON, strIcon, strMessage, strHint);

                popup.setVisible(true);
            }

        } else {
            super.actionPerformed( ae );
        }
    }

    /**
     * Records the OK choice before closing, so IsOkClicked tells callers whether GetValues should
     * be used.
     */
    protected void OkClicked() {
        fOkClicked = true;
        dispose();
    }

    public boolean IsOkClicked() {
        return fOkClicked;
    }
}
