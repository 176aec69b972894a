/*
 * Asks the user to confirm powering off a device. On Yes it sends the POWEROFF exit request
 * through the chosen agent and, if that succeeds, starts a background thread that keeps pinging
 * the agent. Once the ping stops answering, the thread switches the popup to a stopped state.
 * Cancel clears the shared flag that ends that loop.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.WidgetLocale;

import javax.swing.JPanel;

/**
 * Device shutdown popup (power off)
 */
public class DAShutdownPopup extends DADirectToolsPopup {
	public DAShutdownPopup(ConsoleNodeServices consoleNodeServices, DeviceObjectAttr doa, AgentXmlProxy whichAgent){
		super(consoleNodeServices, doa, "_MESSAGEBOXTITLE_DA_POWEROFF_", PopupBase.YES_NO_BUTTONS, "device/directaccess/Shutdown_Confirm.png");
		clientAgent = whichAgent;
		
		SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_POWEROFF_"));
		
		pack();
	}
	
	/**
	 * Yes clicked
	 */
	protected void OkClicked() {
		// Only Cancel stays available while the request runs, so Cancel is also the way to stop
		// the ping loop.
		SwitchButtons(PopupBase.CANCEL_BUTTON);
		
		if(ExitRemoteDevice(console, clientAgent, POWEROFF) == true)
			StartCheckShutdown();
	}
	
	/**
	 * Start check shutdown thread
	 */
	private void StartCheckShutdown () {
		SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_DEVICESHUTTINGDOWN_"));

		ChangeIcon("device/directaccess/Shutdown_Start.png");

		new Thread("shutdownThread") {
			public void run() {
				while (fCheckContinue && ExecutePingAgent(false))
					;
				
				// ping doesn't respond any more => device stopped

				SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_DEVICESTOPED_"));
				ChangeIcon("device/directaccess/Shutdown_Success.png");
				SetStatuMessage ("");

				SwitchButtons(PopupBase.CLOSE_BUTTON);
			}
		}.start();
	}
	
	/**
	 * Cancel clicked
	 */
	protected void CancelClicked() {
		fCheckContinue = false;
		super.CloseClicked();		
	}

	
	private JPanel iconPanel = null;
	/**
	 * Volatile because the Cancel handler sets it on the UI thread while the shutdown thread reads
	 * it.
	 */
	private volatile boolean	fCheckContinue = true;
	private AgentXmlProxy	 clientAgent = null;	
}
