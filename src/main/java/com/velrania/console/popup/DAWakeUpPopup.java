/*
 * Asks the user to confirm a wake-up of one device through its parent, then polls until the device
 * answers or three minutes pass. The constructor puts the parent's name into the message.
 * OkClicked runs the wake-on-LAN action through the console's agent proxy. Only if that succeeds
 * does it start a background thread that tries an agent ping and then an ICMP ping on each pass.
 * CancelClicked clears a volatile flag that the thread reads on each pass, then closes the popup.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Popup that asks for confirmation of a Direct Access wake up and then
 * waits for the device to come online.
 */
public class DAWakeUpPopup extends DADirectToolsPopup {
	public DAWakeUpPopup(ConsoleNodeServices consoleNodeServices, DeviceObjectAttr deviceObjectAttr) {
		super(consoleNodeServices, deviceObjectAttr, "_MESSAGEBOXTITLE_DA_WAKEUP_", PopupBase.YES_NO_BUTTONS,
				"device/directaccess/WakeUp_Confirm.png");

		// The {AwakenerName} placeholder becomes the parent name. quoteReplacement keeps any $ or
		// \ in that name from being read as a group reference.
		SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_WAKEUPFORDEVICEFROMPARENT_").replaceFirst(new String("\\{AwakenerName\\}"), java.util.regex.Matcher.quoteReplacement(this.deviceObjectAttr.strParent)));
		pack();
	}

	protected void OkClicked() {
		// execute wake up specific bit
		if (ExecuteWakeup())
			// start ping activity (thread: for max 3 minutes)
			StartCheckConnectivity();
	}

	/**
	 * Returns true only when PerformAction succeeds and no result field comes back. Each other
	 * path shows an error message and icon, then returns false, so no polling starts.
	 */
	private boolean ExecuteWakeup() {
		// call WakeOnLan.WakeUpDevices through the device parents,
		// with 1 retry and a retry interval of 1000ms
		String strTargetDevList = Handler.OBJECTTYPE_DEVICE + ":"
				+ deviceObjectAttr.ObjectID;
		// The device list holds only this device, written as "type:id". The object class is left
		// empty.
		Hashtable actionParams = new Hashtable();
		actionParams.put(Handler.DB_PARAM_OBJECTCLASS, "");
		actionParams.put(Handler.DB_PARAM_DEVICELIST, strTargetDevList);
		actionParams.put(Handler.AGTMOD_PARAM_WAKEONLAN_WAKENERMODE,
				Handler.AGTMOD_ATTRNAME_WOL_USEPARENTS);
		actionParams.put(Handler.AGTMOD_ACTNAME_WAKEONLAN_PARAM_NBRETR, 1);
		actionParams
				.put(Handler.AGTMOD_PARAM_WAKEONLAN_RETRYINTERVAL, 1000);
		String actionName = Handler.AGTMOD_ACTNAME_WAKEONLAN_WAKEUPDEVICES;
		AgentXmlProxy agtProxy = console.GetAgentProxy();
		agtProxy.SetRefreshBarStatus(false);
		if (agtProxy.PerformAction(actionName, actionParams)) {
			System.out.println(agtProxy.GetHashTable());
	
			// a returned result means the wakener reported a failure
			Vector resultTable = agtProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if (resultTable != null) {
				if (((String) resultTable.elementAt(0)).compareTo("_ERROR_STEPWAKEUPFAILED_") == 0) {
				}
				SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_WAKEUPACTIONCALLONAWAKENERFAILED_").replaceFirst(new String("\\{AwakenerName\\}"), java.util.regex.Matcher.quoteReplacement(this.deviceObjectAttr.strParent)));
				ChangeIcon("device/directaccess/WakeUp_AwakenerFailed.png");
				// A single close button ends the flow here, because returning false stops
				// OkClicked from starting the connectivity check.
				SwitchButtons(PopupBase.CLOSE_BUTTON);
				return false;
			} else {
				return true;
			}
		}
		else {
			// PerformAction itself failed, so the message blames the master rather than the parent
			// awakener.
			this.SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_WAKEUPACTIONCALLONAMASTERFAILED_"));
			ChangeIcon("menus/error.gif");
			if (iconPanel != null) {
				JLabel errIcon = new JLabel(IconTable.LoadImageIcon("menus/error.gif"));
				iconPanel.removeAll();
				iconPanel.add(errIcon);
			}
			return false;
		}
	}

	/**
	 * Start a thread for checking connection during 3 minutes by agent ping or icmp
	 */
	private void StartCheckConnectivity() {
		SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_WAKINGUPFORDEVICE_"));
		ChangeIcon("device/directaccess/WakeUp_Start.png");
		// Polling runs on its own thread so that the caller of OkClicked is not blocked for up to
		// three minutes.
		new Thread("ConnectivityThread") {
			public void run() {
				SwitchButtons(PopupBase.CANCEL_BUTTON);
				// The deadline is the start time plus 180000 ms. The loop has no pause, so each
				// pass takes as long as the two pings need. A pass whose pings both fail at start
				// plus 180001 ms ends with the timeout message.
				long timeout = System.currentTimeMillis() + 3 * 60 * 1000;
				// When cancel clears the flag, the loop ends without touching the display, since
				// CancelClicked has already closed the popup.
				while (fCheckContinue) {
					
					// client ping
					if (ExecutePingAgent(false)) {
						SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_DEVICEISAWAKE_"));
						ChangeIcon("device/directaccess/WakeUp_Success.png");
						SwitchButtons(PopupBase.CLOSE_BUTTON);
						return;
					}
					else {
						// master ping
						if (ExecutePingICMP(false, DAWakeUpPopup.this.console.GetAgentProxy())) {
							SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_DEVICEISAWAKE_"));
							ChangeIcon("device/directaccess/WakeUp_Success.png");
							SwitchButtons(PopupBase.CLOSE_BUTTON);
							return;
						}
						else {
							// timeoutcheck
							long now = System.currentTimeMillis();
							if (now > timeout) {
								SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_WAKEUPTIMEOUT_"));
								SetStatuMessage("");
								ChangeIcon("device/directaccess/WakeUp_AwakenerFailed.png");
								SwitchButtons(PopupBase.CLOSE_BUTTON);
								return;
							}
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Warn the thread that it should terminate
	 */
	protected void CancelClicked() {
		// The flag is cleared before closing so the thread stops at its next check. A ping already
		// running still finishes first.
		fCheckContinue = false;
		super.CloseClicked();
	}
	
	private JPanel iconPanel = null;
	/**
	 * It is volatile so that the write made by CancelClicked is seen by the polling thread.
	 */
	private volatile boolean fCheckContinue = true;
}
