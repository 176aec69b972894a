/*
 * Adds connectivity and power helpers to the direct-tools popup, each reporting progress in the
 * status line. ExecutePingAgent checks the device with an agent ping and a null proxy, and
 * ExecutePingICMP does an ICMP ping through the given proxy. ExitRemoteDevice asks an agent to run
 * an exit action such as REBOOT or POWEROFF. For the pings, fShowInfoMsg decides only whether the
 * failure text is shown; the in-progress and success text always appear.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;

public class DADirectToolsPopup extends DADirectToolsBasePopup
{
	public DADirectToolsPopup(ConsoleNodeServices consoleNodeServices, DeviceObjectAttr devObjectAttr, String strTextBoxTitle, String strTextBoxButton, String strIconFile)
	{		
        super(consoleNodeServices, devObjectAttr, strTextBoxTitle, strTextBoxButton, strIconFile);
	}
	

	protected boolean ExecutePingAgent(boolean fShowInfoMsg)
    {    
        SetStatuMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKPINGAGENTINPROGRESS_"));
        
        
    	if(RemoteAccess.CheckConnection(deviceObjectAttr.ObjectID, console, RemoteAccess.PING.AGENT, null))
		{
	        SetStatuMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKPINGAGENTSUCCESSFULLY_"));
	
        	return true;
		}	
        
              
		if(fShowInfoMsg == true)
		{

	        SetStatuMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKPINGAGENTAILED_"));
			
		}
		
		return false;
	}



	protected boolean ExecutePingICMP(boolean fShowInfoMsg, AgentXmlProxy agent)
	{
        SetStatuMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKPINGICMPINPROGRESS_"));
        
    	if(RemoteAccess.CheckConnection(deviceObjectAttr.ObjectID, console, RemoteAccess.PING.ICMP, agent))
		{
	        SetStatuMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKPINGICMPSUCCESSFULLY_"));
        	return true;		
		}
           
		if(fShowInfoMsg == true)
		{ 
	        SetStatuMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKPINGICMPFAILED_"));
			
		}
		
		return false;
	}
	
	
	/**
	 * Returns true only when the action is performed and the agent's latest result is 0. Any other
	 * outcome writes an error to the status line and switches to the Close button.
	 */
	protected boolean ExitRemoteDevice(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, String action)
	{
		Hashtable actionParams = new Hashtable();
		
		actionParams.put(Handler.AGTMOD_PARAM_COREUTILS_EXITSYSTEM, action);
		if(agent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_EXITOPERATINGSYSTEM, actionParams))
	     {
	     	if(agent.GetLatestResult() == 0)
	     	{
	     		return true;
	     	}
	     	
	     	DisplayErrorMessage(consoleNodeServices, action);
	     	  
	     }
	     else
	     {
	     	DisplayErrorMessage(consoleNodeServices, action);
	     	  
	     }
	      
		SwitchButtons(PopupBase.CLOSE_BUTTON);

		return false;
	}



	/**
	 * Picks the message by string content, since compareTo compares characters. Any action other
	 * than REBOOT or POWEROFF keeps the literal text "Unexpected".
	 */
	private void DisplayErrorMessage(ConsoleNodeServices console, String action)
	{
		String msg = new String("Unexpected");
		
		if(action.compareTo(REBOOT) == 0)
			msg = WidgetLocale.Lookup("_ERROR_DA_REBOOT_");
		else if(action.compareTo(POWEROFF) == 0)
			msg = WidgetLocale.Lookup("_ERROR_DA_POWEROFF_");
		
		
		SetStatuMessage(msg);
	}

	/**
	 * These values are what ExitRemoteDevice passes to the agent and what DisplayErrorMessage
	 * matches against.
	 */
	protected static final String REBOOT = new String("REBOOT");
	protected static final String POWEROFF  = new String("POWEROFF");
}
