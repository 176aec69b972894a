/*
 * Opens a popup that checks whether a device can be reached, trying an agent ping first and then
 * an ICMP ping through the console's agent proxy. Both run on a background thread started from the
 * constructor. Whichever result applies sets the message and icon, and the Cancel button is then
 * swapped for Close.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.WidgetLocale;

public class DAConnectivityCheckPopup extends DADirectToolsPopup
{
	public DAConnectivityCheckPopup(ConsoleNodeServices consoleNodeServices, DeviceObjectAttr devObjectAttr)
	{		
		super(consoleNodeServices, devObjectAttr, "_MESSAGEBOXTITLE_DA_CHECKCONNECTIVITY_", PopupBase.CANCEL_BUTTON , "device/directaccess/Ping_Start.png");
		
		SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKFORDEVICE_"));
		pack();

	    StartCheckConnectivity();
	}
	

	protected void StartCheckConnectivity()
	{
		Thread checkResultThd = new Thread("ConnectivityThread")
		{			
			public void run()
			{
				// Passing true makes each failed ping also write its failure text to the status
				// line before the next step runs.
				if(ExecutePingAgent(true) == true)
				{
					SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKDEVICEISALIVE_"));
					ChangeIcon("device/directaccess/Ping_Success.png");	
				}
				else if(ExecutePingICMP(true, console.GetAgentProxy()) == true)
				{
					SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKDEVICEISONLYPINGABLE_"));
					ChangeIcon("device/directaccess/Ping_Success.png");	
				}
				else
				{
					SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKDEVICEISUNREACHABLE_"));
					ChangeIcon("device/directaccess/Ping_Fail.png");	
				}
				SwitchButtons(PopupBase.CLOSE_BUTTON);
				
			}
		};
		checkResultThd.start();	
	}
}
