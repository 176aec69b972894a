/*
 * Undecorated dialog that makes the user define the administrator password before the console goes
 * on. Each key release in either password field re-runs the match check through actionPerformed:
 * OK is enabled only while both fields are equal and non-empty, and Enter on a matching pair
 * closes the dialog at once. CloseWindow hashes the password with MD5 into uppercase hex, stores
 * it as an attribute of administrator object 2 and saves the plain text as the node's current
 * password. It then disposes the dialog and fully restarts the console; if the store fails, the
 * dialog stays open. Exit hands control to the node's ExitForm.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdminPasswordDefPopup extends PopupRaw implements ActionListener
{
  private final String EVENT_OK = "event_ok";
  private final String EVENT_EXIT = "event_exit";
  private final String EVENT_CHANGE_PASSWD = "event_change_passwd";

  private ConsoleNodeServices consoleNode;
  private JPasswordField      txtPassword;
  private JPasswordField      txtPasswordConfirm;
  private JButton             buttonOk;
  private JButton             buttonExit;

  public AdminPasswordDefPopup(ConsoleNodeServices consoleNode)
  {
    super(consoleNode.GetModalOwnerFrame(), WidgetLocale.Lookup("_WINTITLE_ADMINPASSWORD_POPUP_"), true);

    this.consoleNode = consoleNode;

    // With no title bar there is no frame close button, so the user leaves through OK, Exit or
    // Enter; the etched border on the root pane draws the edge instead.
    setUndecorated(true);

    // Build the form
    CreateAndPlaceObjects();

    CenterWindow();
    return;
  }

  protected void CreateAndPlaceObjects()
  {
    // Fixed preferred size of 450x220; the dialog is made non-resizable once packed.
    setPreferredSize(new Dimension(450, 220));
    this.getRootPane().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
    setLayout(new BorderLayout());

    JPanel paneCore = new JPanel(new GridBagLayout());
    GridBagConstraints gbConstraintsCore = new GridBagConstraints();

    // First row - the icon
    JLabel labelIcon = new JLabel(IconTable.LoadImageIcon("warning_l.png"));
    gbConstraintsCore.gridx = 0;
    gbConstraintsCore.gridy = 0;
    gbConstraintsCore.gridwidth = 1;
    gbConstraintsCore.weightx = 0;
    gbConstraintsCore.weighty = 0;
    gbConstraintsCore.fill = GridBagConstraints.BOTH;
    gbConstraintsCore.anchor = GridBagConstraints.LINE_START;
    gbConstraintsCore.insets = new Insets(10, 10, 15, 10);
    paneCore.add(labelIcon, gbConstraintsCore);

    // row 1 - the information
    JLabel labelMessage = new JLabel("<HTML>" + WidgetLocale.Lookup("_LABEL_ADMINPASSWORDDEFINITION_") + "</HTML>");
    gbConstraintsCore.gridx = 1;
    gbConstraintsCore.gridy = 0;
    gbConstraintsCore.gridwidth = 2;
    gbConstraintsCore.weightx = 1;
    gbConstraintsCore.weighty = 0;
    gbConstraintsCore.fill = GridBagConstraints.BOTH;
    gbConstraintsCore.anchor = GridBagConstraints.LINE_START;
    gbConstraintsCore.insets = new Insets(10, 10, 15, 10);
    paneCore.add(labelMessage, gbConstraintsCore);

    // Row 2 - the password text/field
    JLabel labelPassword = new JLabel(WidgetLocale.Lookup("_LABEL_PASSWORD_"));
    gbConstraintsCore.gridx = 0;
    // gridy is incremented rather than set, so each row's position depends on the blocks above it;
    // moving a block reorders the rows.
    gbConstraintsCore.gridy++;
    gbConstraintsCore.gridwidth = 2;
    gbConstraintsCore.weightx = 0;
    gbConstraintsCore.weighty = 0;
    gbConstraintsCore.fill = GridBagConstraints.HORIZONTAL;
    gbConstraintsCore.anchor = GridBagConstraints.FIRST_LINE_START;
    gbConstraintsCore.insets = new Insets(5, 10, 5, 10);
    paneCore.add(labelPassword, gbConstraintsCore);

    txtPassword = new JPasswordField();
    txtPassword.addKeyListener((KeyListener) new KeyListener()
    {
        public void keyTyped(KeyEvent keyEvent) {
        }

        public void keyReleased(KeyEvent keyEvent)
        {
          // The key check runs on release so the field already holds the typed character. Enter is
          // tagged with ID 2 and any other key with 3; these are plain numbers read by
          // actionPerformed, not AWT event IDs.
          ActionEvent aEvent = new ActionEvent(txtPassword, (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) ? 2 : 3, "event_change_passwd");

          actionPerformed(aEvent);
        }

        public void keyPressed(KeyEvent keyEvent) {
        }
      });

    gbConstraintsCore.gridx = 2;
    gbConstraintsCore.gridwidth = 1;
    gbConstraintsCore.weightx = 1;
    gbConstraintsCore.fill = GridBagConstraints.HORIZONTAL;
    gbConstraintsCore.anchor = GridBagConstraints.FIRST_LINE_START;
    paneCore.add(txtPassword, gbConstraintsCore);

    // Row 3 - the password confirm text/field
    JLabel labelConfirm = new JLabel(WidgetLocale.Lookup("_LABEL_CONFIRMPASSWORD_"));
    gbConstraintsCore.gridx = 0;
    gbConstraintsCore.gridy++;
    gbConstraintsCore.gridwidth = 2;
    gbConstraintsCore.weightx = 0;
    gbConstraintsCore.fill = GridBagConstraints.HORIZONTAL;
    gbConstraintsCore.anchor = GridBagConstraints.FIRST_LINE_START;
    paneCore.add(labelConfirm, gbConstraintsCore);

    txtPasswordConfirm = new JPasswordField();
    txtPasswordConfirm.addKeyListener(new KeyListener()
      {
        public void keyTyped(KeyEvent keyEvent) {}

        public void keyReleased(KeyEvent keyEvent)
        {
          // Same rule as the first field, so typing in either field re-checks the pair.
          ActionEvent aEvent = new ActionEvent(txtPasswordConfirm, (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) ? 2 : 3, "event_change_passwd");

          actionPerformed(aEvent);
        }

        public void keyPressed(KeyEvent keyEvent) {
        }
      });

    gbConstraintsCore.gridx = 2;
    gbConstraintsCore.gridwidth = 1;
    gbConstraintsCore.weightx = 1;
    gbConstraintsCore.fill = GridBagConstraints.HORIZONTAL;
    gbConstraintsCore.anchor = GridBagConstraints.FIRST_LINE_START;
    paneCore.add(txtPasswordConfirm, gbConstraintsCore);

    // Row 4 - show password checkbox
    final JCheckBox ckbShowHide = new JCheckBox(" " + WidgetLocale.Lookup("_LABEL_HIDDEN_PASSWORD_"), true); 
    // An echo character of 0 makes a JPasswordField show its text plainly, while '*' masks it; the
    // box starts checked, so the text is hidden at first.
    ckbShowHide.addChangeListener(new ChangeListener()
      {
	public void stateChanged(ChangeEvent e)
	{
	  if (!ckbShowHide.isSelected())
	  {
	    txtPassword.setEchoChar('\000');
	    txtPasswordConfirm.setEchoChar('\000');
	  }
	  else
	  {
	    txtPassword.setEchoChar('*');
	    txtPasswordConfirm.setEchoChar('*');
	  }
	}
      });
    gbConstraintsCore.gridx = 0;
    gbConstraintsCore.gridy++;
    gbConstraintsCore.gridwidth = 3;
    gbConstraintsCore.weightx = 0;
    gbConstraintsCore.weighty = 1;
    paneCore.add(ckbShowHide, gbConstraintsCore);

    // The button panel
    JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 5));

    // OK
    buttonOk = new JButton("  " + WidgetLocale.Lookup("_ACTION_OK_") + "  ");
    buttonOk.setActionCommand(EVENT_OK);
    buttonOk.addActionListener(this);
    // OK stays disabled until the two fields match.
    buttonOk.setEnabled(false);
    panelButtons.add(buttonOk);

    // Exit
    buttonExit = new JButton("  " + WidgetLocale.Lookup("_LOG_EXIT_") + "  ");
    buttonExit.setActionCommand(EVENT_EXIT);
    buttonExit.addActionListener(this);
    panelButtons.add(buttonExit);

    add(paneCore, "Center");
    add(panelButtons, "South");

    pack();
    setResizable(false);
    // Focus is requested only after the layout is complete.
    txtPassword.requestFocus();
  }

  public void actionPerformed(ActionEvent event)
  {
    String strEvent = event.getActionCommand();

    if (strEvent.equals(EVENT_CHANGE_PASSWD))
    {
      // For example, "abc" and "abc" enable OK, "abc" and "ab" disable it, and two empty fields
      // also disable it.
      if (txtPassword.getText().equals(txtPasswordConfirm.getText()) && !txtPassword.getText().equals(""))
      {
        if (event.getID() == 2)
        {
          // Enter closes at once on a match. If SetPassword fails, CloseWindow returns without
          // disposing, and the line below still enables OK.
          CloseWindow();
        }
        buttonOk.setEnabled(true);
      }
      else
      {
        buttonOk.setEnabled(false);
      }
    }
    else if (strEvent.equals(EVENT_EXIT))
    {
      consoleNode.ExitForm();
    }
    else
    {
      // The enabled check is a second guard alongside the disabled button state.
      if ((strEvent.equals("event_ok")) && (buttonOk.isEnabled()))
        CloseWindow();
    }
  }

  private boolean SetPassword()
  {
    Hashtable hashAttrs = new Hashtable();

    try
    {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      try
      {
        // The password is encoded as UTF-8 before hashing; MD5 gives a 16-byte digest.
        byte[] digest = md5.digest(this.txtPassword.getText().getBytes("UTF-8"));
        String hexdigest = "";
        for (int i = 0; i < digest.length; i++) {
          // Adding 256 turns signed bytes -128..-1 into 128..255, so -1 becomes "ff"; one-digit
          // values are padded, so 10 becomes "0a". The hex string is therefore always 32
          // characters long.
          String hx = Integer.toHexString(digest[i] < 0 ? digest[i] + 256 : digest[i]);
          if (hx.length() == 1)
            hx = '0' + hx;
          hexdigest = hexdigest + hx;
        }
        hashAttrs.put("_DB_ATTR_ADMIN_PASSWORD_", hexdigest.toUpperCase());
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    // Any nonzero result counts as failure and keeps the dialog open.
    if (ObjectTools.SetAttributes(Integer.valueOf(2), "_DB_OBJECTTYPE_ADMINISTRATOR_", hashAttrs, this.consoleNode) != 0)
    {
      System.out.println("*** FAILED !! ************************");
      return false;
    }
    // The node records the plain text only after the store succeeds.
    this.consoleNode.SetCurrentPassword(this.txtPassword.getText());
    return true;
  }

  public void CloseWindow()
  {
    // Dispose and FullRestart run only after the password was stored; on failure the dialog stays
    // up for another try.
    if (!SetPassword())
      return;
    dispose();
    this.consoleNode.FullRestart();
  }
}
