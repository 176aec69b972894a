/*
 * Collects a login and a password typed twice, and makes the entered values available through
 * getters once the dialog closes. The grid holds the login field, two password fields and a
 * checkbox that toggles masking of both password fields. OK first compares the two passwords and
 * then runs login checks. It warns once about an empty password and refuses an empty login when a
 * password is given or when the supplied login list already holds the empty login. Callers can
 * check isCancelled to see whether Cancel was pressed, and read getLogin and getPassword for the
 * values.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PasswordPopup
    extends PopupBase
{

    /**
     * Field initializers and the instance block run before this body, so both password fields
     * already exist; only the login field is built here, prefilled with strLogin, before the
     * layout is created.
     */
    public PasswordPopup(ConsoleNodeServices consoleNode, String strLogin, List listLogin)
    {
        super(WidgetLocale.Lookup("_MISC_CREDENTIAL_"), consoleNode);
        fieldLogin = new JTextField(strLogin);
        this.listLogin = listLogin;
        this.consoleNode = consoleNode;
        CreateAndPlaceObjects();
        CenterWindow();
    }

    public PasswordPopup(ConsoleNodeServices consoleNode, List listLogin)
    {
        // Starts the dialog with an empty login.
        this(consoleNode, "", listLogin);
    }

        protected void CreateAndPlaceObjects()
        {
                // Grid holding the credential labels and fields
                final JPanel panelTemp = new JPanel(new GridLayout(4,2,5,5));

                // Labels for the credential fields
                JLabel labelLogin = new JLabel (WidgetLocale.Lookup("_LABEL_LOGIN_"));
                JLabel labelPassword = new JLabel (WidgetLocale.Lookup("_LABEL_PASSWORD_"));
                JLabel labelConfirmPassword = new JLabel (WidgetLocale.Lookup("_LABEL_CONFIRMPASSWORD_"));
                JCheckBox chkHiddenPassword = new JCheckBox (" " + WidgetLocale.Lookup("_LABEL_HIDDEN_PASSWORD_"));


                // The checkbox starts ticked, so the dialog opens in the masked state that the
                // listener below keeps in step with the checkbox.
                chkHiddenPassword.setSelected(true);

                // Add the credential labels and fields to the panel
                panelTemp.add(labelLogin);
                // A grid of four rows by two columns holds seven components, so its last cell
                // stays empty.
                panelTemp.add(fieldLogin);
                panelTemp.add(labelPassword);
                panelTemp.add(fieldPassword);
                panelTemp.add(labelConfirmPassword);
                panelTemp.add(fieldPasswordConfirm);
                panelTemp.add(chkHiddenPassword);


                // Attach localized tips to the fields
                new BalloonTip (fieldLogin, "_LABEL_LOGIN_", false);
                new BalloonTip (fieldPassword, "_LABEL_PASSWORD_", false);
                new BalloonTip (fieldPasswordConfirm, "_LABEL_CONFIRMPASSWORD_", false);
                new BalloonTip (chkHiddenPassword, "_LABEL_HIDDEN_PASSWORD_", false);

                panelTemp.setBorder (BorderFactory.createEmptyBorder(10, 10, 10, 10));
                GetPanel().add(panelTemp, BorderLayout.CENTER);

                chkHiddenPassword.addActionListener(new ActionListener()
                                {
                                    public void actionPerformed(ActionEvent e)
                                    {
                                        // When ticked, both fields mask with '*'; when unticked,
                                        // the echo character is set to zero, which JPasswordField
                                        // takes as showing the text as typed.
                                        if(chkHiddenPassword.isSelected())
                                        {
                                            fieldPassword.setEchoChar('*');
                                            fieldPasswordConfirm.setEchoChar('*');
                                        }
                                        else
                                        {
                                            fieldPassword.setEchoChar(EMPTY_CAR);
                                            fieldPasswordConfirm.setEchoChar(EMPTY_CAR);
                                        }
                                    }
                                });
                // Add the balloon tip button
                AddBalloonTipButton ();
                // pack runs after every component is added, so the fixed, non-resizable window is
                // sized to fit them all.
                this.pack();
                this.setResizable(false);
        }

    protected void CancelClicked()
    {
        // Only this path sets the flag, so a dialog closed through OK reports not cancelled.
        fCancel = true;
        super.CancelClicked();
    }

    protected void OkClicked()
    {

                // Mismatched passwords clear both fields and show an error, leaving the dialog
                // open; matching ones go on to the login checks below.
                if (fieldPassword.getText().equals(fieldPasswordConfirm.getText()))
                {
                        // With a blank login and password "x" the dialog refuses. With a blank
                        // login and a blank password, the first OK shows the empty-password
                        // notice, and the second OK closes the dialog only if listLogin holds no
                        // empty login.
                        if ("".equals(fieldLogin.getText()))
                        {
                                /*
                                 * If the login is empty but there is a password
                                 */
                                if (!"".equals(fieldPassword.getText()))
                                {
                                        OptionPane.ShowMessageDialog(consoleNode,
                                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_LOGINREQUIRED_"),
                                                    WidgetLocale.Lookup("_MESSAGEBOX_LOGINREQUIRED_WITH_PASSWORD_"),
                                                    OptionPane.ERROR_MESSAGE);

                                        return;
                                }
                                /*
                                 * Check that there is no empty password
                                 * If so warn the user once
                                 */
                                else if (!fEmptyPassword && "".equals(fieldPassword.getText()))
                                {
                                        // The flag is set before the notice, so a second OK with
                                        // the same empty password skips this warning and moves on
                                        // to the next check.
                                        fEmptyPassword = true;
                                        OptionPane.ShowMessageDialog(consoleNode,
                                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_EMPTYPASSWORD_"),
                                                    WidgetLocale.Lookup("_MESSAGEBOX_EMPTYPASSWORD_"),
                                                    OptionPane.INFORMATION_MESSAGE);
                                        return;
                                }
                                /*
                                 * Check if this password and empty login has already been put.
                                 */
                                else if (listLogin.contains(""))
                                {
                                        // listLogin is consulted only for an empty login, so an
                                        // empty login is refused once the list already contains
                                        // one.
                                        OptionPane.ShowMessageDialog(consoleNode,
                                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_LOGINREQUIRED_"),
                                                    WidgetLocale.Lookup("_MESSAGEBOX_LOGIN_EMPTY_EXIST_"),
                                                    OptionPane.ERROR_MESSAGE);
                                        return;
                                }
                        }
                        else
                        {
                                /*
                                 * Check if the password is empty
                                 */
                                if (!fEmptyPassword && "".equals(fieldPassword.getText()))
                                {
                                        // With a login given, an empty password is warned about
                                        // only once, and the next OK closes the dialog.
                                        fEmptyPassword = true;
                                        OptionPane.ShowMessageDialog(consoleNode,
                                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_EMPTYPASSWORD_"),
                                                    WidgetLocale.Lookup("_MESSAGEBOX_EMPTYPASSWORD_"),
                                                    OptionPane.INFORMATION_MESSAGE);
                                        return;
                                }
                        }
                        // Reached only when every check has passed; the entered values stay
                        // readable through the getters after closing.
                        CloseWindow();
                }
                else
                {
                        fieldPassword.setText("");
                        fieldPasswordConfirm.setText("");
                        OptionPane.ShowMessageDialog(consoleNode,
                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMPASSWORD_"),
                                    WidgetLocale.Lookup("_MESSAGEBOX_CONFIRMPASSWORD_WRONGPASSWORD_"),
                                    OptionPane.ERROR_MESSAGE);
                }
    }

    public String getLogin()
    {
        return fieldLogin.getText();
    }

    public String getPassword()
    {
        return fieldPassword.getText();
    }

    public boolean isCancelled()
    {
        return fCancel;
    }
        private JTextField fieldLogin;
        private JPasswordField fieldPassword = new JPasswordField();
        private JPasswordField fieldPasswordConfirm = new JPasswordField();
        private List listLogin;
        private boolean fCancel;
        private boolean fEmptyPassword;
        /**
         * Echo character zero, used to show the password fields' text unmasked.
         */
        private final static char EMPTY_CAR = '\0';
        private ConsoleNodeServices consoleNode;
    {
        // This instance initializer runs before each constructor body and starts both flags as
        // false.
        fCancel = false;
        fEmptyPassword = false;
    }
}
