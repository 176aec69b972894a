/*
 * Shows the progress and outcome of opening a remote control session. The constructor displays "in
 * progress" and runs the panel's ExecuteConnect on its own thread. If ExecuteConnect throws, an
 * error dialog is shown. SetConnectionStatus receives numeric status codes and, for each, updates
 * the message, icon and buttons, logs an audit entry, and may send an acknowledgement byte or
 * close the connection. The last code is kept so that closing the window or pressing Cancel can
 * abort the session, unless status 1 was reached.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.remotecontrol.DARemoteControlPanel;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.WindowEvent;

public class DARemoteControlConnectionPopup extends DADirectToolsBasePopup
{
  /**
   * -1 means no status has arrived yet; AbortConnection treats every value except 1 as not
   * connected.
   */
  private int                   iConnectionSatus = -1;
  private ConsoleNodeServices   console          = null;

  private DARemoteControlPanel  dARemoteControlPanel;

  public DARemoteControlConnectionPopup(DARemoteControlPanel pdARemoteControlPanel, DeviceObjectAttr ptrObjectID,
      ConsoleNodeServices aconsole)
  {
    // Starts with no buttons; status 0 adds Cancel, and most later codes switch to Close.
    super(aconsole, ptrObjectID, "_MESSAGEBOXTITLE_RC_CONNECTIONSTATUS_", PopupBase.NO_BUTTON,
        "device/directaccess/RCConnectionInformation.png");

    console = aconsole;
    dARemoteControlPanel = pdARemoteControlPanel;

    SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_RC_CONNECTIONINPROGRESS_"));
    pack();

    // Connecting runs off the constructor's thread so the popup can be shown meanwhile; any
    // Throwable, Errors included, ends in the TCP failure dialog.
    Thread connectionThread = new Thread("ConnectionThread")
    {
      @Override
      public void run()
      {
        try
        {
          dARemoteControlPanel.ExecuteConnect();
        }
        catch (Throwable e)
        {
          OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
              .Lookup("_ERROR_DA_TCPCONNFAIL_"), OptionPane.ERROR_MESSAGE);
          e.printStackTrace();
        }
      }
    };
    connectionThread.start();

  }

  protected void OkClicked()
  {
  }

  /**
   * Each case sets message and icon first, then buttons, audit logging and connection handling;
   * the audit codes passed are 1, 5, 3, 7, 11 and, in AbortConnection, 8.
   */
  public void SetConnectionStatus(int pConnectionSatus)
  {
    switch (pConnectionSatus)
    {
      // Cancel is offered so the user can abort while waiting; the connection is left open.
      case 0:
        UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_RC_ACKNOWLEDGMENTINPROGRESS_"),
            "device/directaccess/RCConnectionInformation.png");
        SwitchButtons(CANCEL_BUTTON);
        RemoteAccess.NotifyAuditLogOfRemoteAccess(console, dARemoteControlPanel.GetObjectID(),
            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 1, dARemoteControlPanel
                .GetRemoteAgentHostAddress());
        break;
      // Sends acknowledgement byte 0 and keeps the connection; status 1 also makes later close or
      // cancel skip the abort.
      case 1:
        UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_RC_ACKNOWLEDGMENTACCEPTED_"),
            "device/directaccess/RCConnectionInformation.png");
        RemoteAccess.NotifyAuditLogOfRemoteAccess(console, dARemoteControlPanel.GetObjectID(),
            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 5,
            dARemoteControlPanel.GetRemoteAgentHostAddress());
        SwitchButtons(CLOSE_BUTTON);
        dARemoteControlPanel.connection.SendLocalConnectionAcknoledgement((byte) 0);
        break;
      // Sends byte 0 like the accepted case, but then closes the connection.
      case 2:
        UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_RC_ACKNOWLEDGMENTREFUSED_"),
            "device/directaccess/RCConnectionWarning.png");
        RemoteAccess.NotifyAuditLogOfRemoteAccess(console, dARemoteControlPanel.GetObjectID(),
            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 3, dARemoteControlPanel
                .GetRemoteAgentHostAddress());
        SwitchButtons(CLOSE_BUTTON);
        dARemoteControlPanel.connection.SendLocalConnectionAcknoledgement((byte) 0);
        dARemoteControlPanel.connection.CloseConnection();
        break;
      case 3:
        UpdateDisplayStatus("Remote control resource are missing", "device/directaccess/RCConnectionError.png");
        SwitchButtons(CLOSE_BUTTON);
        // notify Audit log?
        break;
      // Cases 4 and 5 close the connection without sending any acknowledgement byte.
      case 4:
      {
        UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_RC_ACKNOWLEDGMENTNOUSERLOGGED_"),
            "device/directaccess/RCConnectionWarning.png");
        // restart auto logon?
        RemoteAccess.NotifyAuditLogOfRemoteAccess(console, dARemoteControlPanel.GetObjectID(),
            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 7, dARemoteControlPanel
                .GetRemoteAgentHostAddress());
        SwitchButtons(CLOSE_BUTTON);
        dARemoteControlPanel.connection.CloseConnection();
        break;
      }
      case 5:
      {
        UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_RC_ACKNOWLEDGMENTNUSERSESSIONLOCKED_"),
            "device/directaccess/RCConnectionWarning.png");
        // restart auto logon?
        RemoteAccess.NotifyAuditLogOfRemoteAccess(console, dARemoteControlPanel.GetObjectID(),
            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 11, dARemoteControlPanel
                .GetRemoteAgentHostAddress());
        SwitchButtons(CLOSE_BUTTON);
        dARemoteControlPanel.connection.CloseConnection();
        break;
      }
      case 6:
        UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_REMOTECONTROL_CLIENTALREADYCONNECTED_"),
            "device/directaccess/RCConnectionWarning.png");
        SwitchButtons(CLOSE_BUTTON);
        break;
      // Leaves the display unchanged, but the code is still stored below.
      case 7:
        break;
      case 8:
        UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_FAILED_"), "device/directaccess/RCConnectionError.png");
        SwitchButtons(CLOSE_BUTTON);
        // notify Audit log?
        this.setTitle(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"));
        break;
      case 100:
        UpdateDisplayStatus("Error", "device/directaccess/RCConnectionError.png");
        SwitchButtons(CLOSE_BUTTON);
        // notify Audit log?
        break;
      // Unknown codes show their number, for example "Unexpected Error 42", and leave the buttons
      // as they were.
      default:
      {
        UpdateDisplayStatus("Unexpected Error " + pConnectionSatus, "device/directaccess/RCConnectionError.png");
        break;
      }
    }
    // Stored after handling, so AbortConnection always sees the latest code.
    iConnectionSatus = pConnectionSatus;
  }

  /**
   * Aborts first, so the remote side is told before the window is disposed.
   */
  @Override
  public void windowClosing(WindowEvent event)
  {
    AbortConnection();
    super.windowClosing(event);
    CloseWindow();
  }

  private void UpdateDisplayStatus(String pMessage, String pIcon)
  {
    SetInfoMessage(pMessage);
    ChangeIcon(pIcon);
  }

  protected void CancelClicked()
  {
    AbortConnection();
    CloseWindow();
  }

  /**
   * Does nothing when status is 1 or when the panel has no connection object yet.
   */
  protected void AbortConnection()
  {
    if (iConnectionSatus != 1) // if not already connected!
    {
      if (dARemoteControlPanel.connection != null)
      {
        // send REFUSED acknoledgement
        dARemoteControlPanel.connection.SendLocalConnectionAcknoledgement((byte) 1);
        // close connection (to kill remote thread if in the middle of
        // acknoledgement!)
        dARemoteControlPanel.connection.CloseConnection();
        // Audit code 8 is logged only when a connection object existed and was closed.
        RemoteAccess.NotifyAuditLogOfRemoteAccess(console, dARemoteControlPanel.GetObjectID(),
            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 8, dARemoteControlPanel
                .GetRemoteAgentHostAddress());
      }
    }
  }
}
