/*
 * Shows a yes/no confirmation for rebooting a device, then tracks the reboot from the popup
 * itself. On Yes it sends the reboot request through ExitRemoteDevice and, only if that returns
 * true, starts a background thread that pings the agent every 3 seconds. It waits first for pings
 * to fail and then for them to succeed again, updating the message and icon at each phase. Cancel
 * clears a shared flag that ends both polling loops.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.WidgetLocale;

public class DARebootPopup extends DADirectToolsPopup
{
  /**
   * Volatile because CancelClicked writes it on the UI thread while the polling thread reads it;
   * after cancel, polling stops within one 3-second sleep.
   */
  private volatile boolean      fCheckContinue = true;
  private AgentXmlProxy         clientAgent    = null;

  public DARebootPopup(ConsoleNodeServices console, DeviceObjectAttr objAttr, AgentXmlProxy clientAgent)
  {
    super(console, objAttr, "_MESSAGEBOXTITLE_DA_REBOOT_", PopupBase.YES_NO_BUTTONS, "device/directaccess/Reboot_Confirm.png");
    this.clientAgent = clientAgent;
    SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_REBOOT_"));
    pack();
  }

  protected void OkClicked()
  {
    // Only Cancel is offered from here on, so the user can stop the wait; if ExitRemoteDevice
    // returns false, the popup stays open with just Cancel.
    SwitchButtons(PopupBase.CANCEL_BUTTON);
    if (ExitRemoteDevice(console, clientAgent, REBOOT))
    {
      StartCheckReboot();
    }
  }

  private void StartCheckReboot()
  {
    SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_DEVICESHUTTINGDOWN_"));
    ChangeIcon("device/directaccess/Reboot_Shutdown.png");

    // start check reboot thread
    new Thread("rebootThread")
    {
      @Override
      public void run()
      {
        // wait for reboot to start
        while (fCheckContinue && ExecutePingAgent(false))
        {
          Sleep(3000);
        }

        // Reached once a ping returns false, or after cancel; after cancel the second loop is
        // skipped.
        SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_DEVICEBOOTING_"));
        ChangeIcon("device/directaccess/Reboot_Startup.png");

        // wait for reboot completion and then close
        while (fCheckContinue)
        {
          // The first successful ping after the outage counts as the reboot being done, and the
          // buttons switch to Close.
          if (ExecutePingAgent(false))
          {
            SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_DEVICEREBOOTED_"));
            ChangeIcon("device/directaccess/Reboot_Success.png");
            SwitchButtons(PopupBase.CLOSE_BUTTON);
            break;
          }
          Sleep(3000);
        }

      }
    }.start();
  }

  @Override
  protected void CancelClicked()
  {
    fCheckContinue = false;
    super.CloseClicked();
  }

}
