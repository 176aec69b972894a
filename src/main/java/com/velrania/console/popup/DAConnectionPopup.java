/*
 * Shows a popup while a remote device is asked to accept a direct-access connection, then reports
 * the answer. The constructor starts a background thread that logs audit code 0 and calls
 * CheckClientAccept, which runs the agent action and reads back a numeric answer. The thread then
 * either closes the window or swaps in the Close button and a warning message. Cancel and window
 * closing instead log code 9 and call DestroyAckPopup. The thread and these handlers share
 * fConnectionAborted under connectionLock, so whichever side clears it first acts and the other
 * does nothing.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class DAConnectionPopup extends DADirectToolsBasePopup
{
	public DAConnectionPopup(DeviceObjectAttr devObjectAttr, AgentXmlProxy agentProxy, ConsoleNodeServices consoleNodeServices)
	{
		super(consoleNodeServices, devObjectAttr, "_MESSAGEBOXTITLE_DA_CONNECTIONSTATUS_", PopupBase.CANCEL_BUTTON , "device/directaccess/RCConnectionInformation.png");
		console = consoleNodeServices;

		clientAgent = agentProxy;
		// Object id and agent host address are cached here because the thread and the abort
		// handler pass them to every audit call.
		iObjectId = devObjectAttr.ObjectID;
		strRemoteAgentHostAddress = clientAgent.getHostAddress();

		// The waiting message is set before pack, so the first window size is computed with it in
		// place.
		SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_DA_ACKNOWLEDGMENTINPROGRESS_"));
		pack();
		// The agent call blocks, so it runs on its own thread and the constructor returns before
		// any answer arrives.
		Thread checkResultThd = new Thread("ConnectionThread")
		{			
			public void run()
			{
				RemoteAccess.NotifyAuditLogOfRemoteAccess(console, iObjectId, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, 0, strRemoteAgentHostAddress);	

				int result = CheckClientAccept();
				// Cleared as soon as any answer arrives, so a later Cancel or window close no
				// longer logs code 9 or destroys the remote popup. An answer that comes after them
				// is ignored.
				synchronized (connectionLock)
				{
					if (!fConnectionAborted)
						return;
					fConnectionAborted = false;
				}
				// Result 0 is also what CheckClientAccept returns when the agent sends no
				// acknowledge field, so that case shows the refused message too.
				if (result == 0)
				{
					SwitchButtons(PopupBase.CLOSE_BUTTON);
					
					// Cancel sets fPopupCloseByAdmin before taking the lock, so if this thread won
					// the flag first, audit code 2 is skipped.
					if(!fPopupCloseByAdmin)
						RemoteAccess.NotifyAuditLogOfRemoteAccess(console, iObjectId, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, 2, strRemoteAgentHostAddress);
					
					UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_DA_ACKNOWLEDGMENTREFUSED_"),
								"device/directaccess/RCConnectionWarning.png");
				}
				else if (result == 1)
				{
					// Set before CloseWindow, so a caller reading IsAknowledged once the window is
					// gone sees true.
					fAcknowledged = true;
					RemoteAccess.NotifyAuditLogOfRemoteAccess(console, iObjectId, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, 4, strRemoteAgentHostAddress);	
					CloseWindow();		
				}					
				else if (result == 2)
				{
					SwitchButtons(PopupBase.CLOSE_BUTTON);					
					UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_DA_ACKNOWLEDGMENTBUSY_"),
								"device/directaccess/RCConnectionWarning.png");
					RemoteAccess.NotifyAuditLogOfRemoteAccess(console, iObjectId, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, 10, strRemoteAgentHostAddress);
				}							
				else if (result == 3)
				{
					SwitchButtons(PopupBase.CLOSE_BUTTON);					
					UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_DA_ACKNOWLEDGMENTNOUSERLOGGED_"),
								"device/directaccess/RCConnectionWarning.png");
					RemoteAccess.NotifyAuditLogOfRemoteAccess(console, iObjectId, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, 12, strRemoteAgentHostAddress);
				}								
				else if (result == 4)
				{
					SwitchButtons(PopupBase.CLOSE_BUTTON);					
					UpdateDisplayStatus(WidgetLocale.Lookup("_MESSAGEBOX_DA_ACKNOWLEDGMENTNUSERSESSIONLOCKED_"),
								"device/directaccess/RCConnectionWarning.png");
					RemoteAccess.NotifyAuditLogOfRemoteAccess(console, iObjectId, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, 13, strRemoteAgentHostAddress);
				}								
				else
				{
					// Covers -1 (action failed or nonzero agent result) and any unlisted value;
					// the window closes with no further audit entry.
					CloseWindow();
				}					
			}
		};
		checkResultThd.start();
	}

	public Boolean IsAknowledged()
	{
		return fAcknowledged;
	}


	
	/**
	 * Blocks until the agent replies and sends the display admin name and console user as
	 * parameters. It returns -1 if PerformAction fails or the latest result is nonzero. Otherwise
	 * it returns the first element of the acknowledge field, or 0 when that field is null; for
	 * example, a field holding [3] returns 3.
	 */
	public int CheckClientAccept()
	{
		Hashtable actionParams = new Hashtable();
		
		System.out.println("Verify if remote client accept connection ...");

		// Retrieve name to display in ack popup
		String strdisplayAdminName = RemoteAccess.GetDisplayAdminName(GetConsole());
		actionParams.put(Handler.DB_PARAM_DA_DISPLAYADMINNAME, strdisplayAdminName);

		// Retrieve console user to display in ack popup
		String consoleUser = console.GetCurrentUser();
		actionParams.put(Handler.AGTMOD_PARAM_PRIVACY_CONSOLEUSER, consoleUser);


		// Log display is off only for this call and is turned back on in both branches.
		clientAgent.SetDisplayLog(false);

		if (true == clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_CHECKCLIENTACCEPT, actionParams))
		{
			clientAgent.SetDisplayLog(true);

			if (clientAgent.GetLatestResult() != 0)
				return -1;

			Vector vect = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_ACKNOWLEDGE);
			int result = 0;

			if (vect != null){
				// Only the first element is read, and it must be an Integer for the cast to
				// succeed.
				result = (Integer) vect.elementAt(0);
			}
			return result;	
		}
		else
		{
			clientAgent.SetDisplayLog(true);
			System.out.println("Error CheckClientAccept...");
			return -1;
		}
	}
	



	protected void OkClicked() {}


	
      /**
       * The abort check runs before super.windowClosing, so code 9 is logged and the remote popup
       * removal is requested before the base class handles the close.
       */
      public void windowClosing(WindowEvent e)
      {
	      CloseRemotePopupIfConnectionAborted();
	      super.windowClosing(e);
	      CloseWindow();
       }

	protected void CancelClicked()
	{
		// Marked first, so the result thread can see that an admin cancelled even if it already
		// cleared fConnectionAborted.
		fPopupCloseByAdmin = true;
		CloseRemotePopupIfConnectionAborted();
		CloseWindow();
	}

	/**
	 * Acts only while the answer is still pending: clears the flag so it runs once, then logs audit
	 * code 9 and asks the agent to remove its acknowledgment popup.
	 */
	private void CloseRemotePopupIfConnectionAborted()
	{
		boolean aborted;
		synchronized (connectionLock)
		{
			aborted = fConnectionAborted;
			fConnectionAborted = false;
		}
		if (aborted)
		{				
			RemoteAccess.NotifyAuditLogOfRemoteAccess(console, iObjectId, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, 9, strRemoteAgentHostAddress);
			DestroyAckPopup();
		}
	}

	/**
	 * Sends the removal action with no parameters and false as the third argument; the outcome
	 * only goes to standard output, so callers cannot tell whether it worked.
	 */
	public void DestroyAckPopup()
	{
		Hashtable actionParams = new Hashtable();
		
		System.out.println("Connection aborded destroy remote popup...");


		if (true == clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_DESTROYACKPOPUP, actionParams, false))
		{
			if (clientAgent.GetLatestResult() == 0)
				System.out.println("Action AGTMOD_ACTNAME_COREUTILS_DESTROYACKPOPUP sent successfully");
		}
		else
		{
			System.out.println("Action AGTMOD_ACTNAME_COREUTILS_DESTROYACKPOPUP failed");
		}
	}

	private void UpdateDisplayStatus(String message, String icon)
	{
		SetInfoMessage(message);
		ChangeIcon(icon);
	}


	private JLabel labelIcon = null;
	private JTextArea textMessage = null;
	/**
	 * True while no answer has been handled; it is cleared once, under connectionLock, by the
	 * first of the result thread, Cancel or window closing.
	 */
	boolean fConnectionAborted = true;
	private final Object connectionLock = new Object();
	private ConsoleNodeServices console = null;
	boolean fPopupCloseByAdmin = false;
	private AgentXmlProxy clientAgent;
	private Integer iObjectId;
	private String strRemoteAgentHostAddress;
	
	/**
	 * Becomes true only when CheckClientAccept returns 1.
	 */
	private Boolean fAcknowledged = false;
}
