/*
 * Shows a log file in a resizable popup holding a file-editing pane, editable unless the popup has
 * only a close button. The pane is an anonymous subclass whose file type and default filter come
 * from this popup's name and type fields. Those fields are set in the constructor before the pane
 * is created. OK only closes the window, and the Enter key is kept from reaching the base popup.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneLogFileEdition;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * Implements LogFileEdit popup window.
 */
public class LogFileEditPopup extends PopupBase {
  /**
   * Passed to the pane to decide whether the file can be edited.
   */
  private boolean fWritable = false;
  private boolean fConverted = false;

  private ConsoleNodeServices consoleServices;
  private AgentXmlProxy clientAgent;

  /**
   * Constructor; the file is read-only when only a close button is shown.
   */
  public LogFileEditPopup(ConsoleNodeServices consoleServices,
                          AgentXmlProxy clientAgent,
                          String buttontype,
                          String strName,
                          String strType,
                          String winTitle) {
    super(winTitle, buttontype, consoleServices);

    this.consoleServices = consoleServices;
    this.clientAgent = clientAgent;
 
    // Must be set before CreateAndPlaceObjects, because the pane's anonymous overrides read them.
    this.strName = strName;
    this.strType = strType;

    // The button type is compared by identity with PopupBase.CLOSE_BUTTON; any other value makes
    // the file writable.
    if (buttontype == PopupBase.CLOSE_BUTTON)
      this.fWritable = false;
    else
      this.fWritable = true;

    CreateAndPlaceObjects();

    CenterWindow();
  }

  /**
   * Creates the components and places them inside the frame.
   */
  private void CreateAndPlaceObjects() {
    // create panel
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GetPanel().add(panel, BorderLayout.CENTER);

    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 0;
    gridbagconstraints.fill = GridBagConstraints.BOTH;
    gridbagconstraints.anchor = GridBagConstraints.CENTER;
    gridbagconstraints.weightx = 1;
    gridbagconstraints.weighty = 1;

    // The overrides supply the file type, and use the name as the default filter, with a null name
    // becoming an empty filter.
    fileEdit = new ConsolePaneLogFileEdition(consoleServices,
                                             clientAgent,
                                             fWritable,
                                             false,
                                             true) {
      public String TypeFile () {
        return LogFileEditPopup.this.strType;
      }
      public String GetDefaultFilter () {
        return (LogFileEditPopup.this.strName == null)? "" : LogFileEditPopup.this.strName;
      }
    };

    panel.add(fileEdit.GetWidget(), gridbagconstraints);
    // The content is loaded before pack(), so the window is sized with the pane already filled.
    fileEdit.Reload();
    pack();

    setResizable(true);
  }

  // override abstract functions
  protected void OkClicked() {
    CloseWindow();
  }

  /**
   * Overrides {@link PopupBase#keyPressed(KeyEvent)}; the Enter key is ignored.
   */
  public void keyPressed(KeyEvent evt) {
    // Enter is dropped here; every other key goes to the base popup's handling.
    if (evt.getKeyCode() != KeyEvent.VK_ENTER)
      super.keyPressed(evt);
  }

  private String strName, strType;
  private ConsolePaneLogFileEdition fileEdit;
}
