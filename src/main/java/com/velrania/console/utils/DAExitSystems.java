/*
 * Handles reboot and power-off of a remote device. The first ExitRemoteDevice gets a connection if
 * none is given and opens the reboot or shutdown popup. The second asks the user to confirm, sends
 * the exit-system action with REBOOT or POWEROFF as its parameter, and shows an error when the
 * call or its result fails.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.DARebootPopup;
import com.velrania.console.popup.DAShutdownPopup;

import java.util.Hashtable;

import javax.swing.JOptionPane;

public class DAExitSystems
{
	public static void ExitRemoteDevice(ConsoleNodeServices console, DeviceObjectAttr deviceAttr, String strAction, AgentXmlProxy xmlProxy)
	{
		if (xmlProxy == null)
			xmlProxy = RemoteAccess.CheckGUIDAndGetRemoteConnection(deviceAttr.ObjectID, console, Handler.DB_CAPABILITY_DIRECTACCESSBYPASSWINAUTH, 20000);
    	if (xmlProxy != null)
    	{
			// Compares by reference, and the constants are built with new String, so only the
			// REBOOT or POWEROFF constant itself opens a popup; equal text from elsewhere does
			// not.
			if (strAction == REBOOT)
				new DARebootPopup(console, deviceAttr, xmlProxy).setVisible(true);
			else if (strAction == POWEROFF)
	    		new DAShutdownPopup(console, deviceAttr, xmlProxy).setVisible(true);
    	}
	}

	/**
	 * Returns true only when the user confirms, the action is sent and the agent's latest result
	 * is 0. A declined confirmation returns false with no message.
	 */
	public static boolean ExitRemoteDevice(ConsoleNodeServices console, AgentXmlProxy xmlProxy, String strAction)
	{
		if (DisplayConfirmationMessage(console, strAction))
		{
			Hashtable	hash = new Hashtable();
			hash.put(Handler.AGTMOD_PARAM_COREUTILS_EXITSYSTEM, strAction);
			if (xmlProxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_EXITOPERATINGSYSTEM, hash))
			{
				if (xmlProxy.GetLatestResult() == 0)
					return true;
				else
					DisplayErrorMessage(console, strAction);
			}
		    else
		    	DisplayErrorMessage(console, strAction);			
		}
		return false;
	}
	
	private final static boolean DisplayConfirmationMessage(ConsoleNodeServices console, String strAction)
	{	
		String	strMessage = new String("Unexpected");
		
		// Unlike the popup choice, this compares text, so any string equal to REBOOT or POWEROFF
		// picks the message. Other actions keep the "Unexpected" text.
		if (strAction.compareTo(REBOOT) == 0)
			strMessage = WidgetLocale.Lookup("_MESSAGEBOX_DA_REBOOT_");
		else if (strAction.compareTo(POWEROFF) == 0)
			strMessage = WidgetLocale.Lookup("_MESSAGEBOX_DA_POWEROFF_");		
		// OptionPane's own dialog type and result codes
		int iResult = OptionPane.ShowConfirmDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), strMessage, JOptionPane.QUESTION_MESSAGE);
		if (iResult == OptionPane.YES_OPTION)
			return true;
		return false;
	}

	private final static void DisplayErrorMessage(ConsoleNodeServices console, String strAction)
	{	
		String	strMessage = new String("Unexpected");
		
		if (strAction.compareTo(REBOOT) == 0)
			strMessage = WidgetLocale.Lookup("_ERROR_DA_REBOOT_");
		else if (strAction.compareTo(POWEROFF) == 0)
			strMessage = WidgetLocale.Lookup("_ERROR_DA_POWEROFF_");		
		OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), strMessage, JOptionPane.ERROR_MESSAGE);
	}

	public final static String	REBOOT = new String("REBOOT");
	public final static String	POWEROFF = new String("POWEROFF");

}
