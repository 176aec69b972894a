/*
 * Shows a process's attributes through the auto-display popup base, which receives the attribute
 * names and values as given. The action commands event_ok and event_cancel are routed to two
 * handlers. OkClicked refreshes the console's selected pane and then closes the window, while
 * CancelClicked only closes it. Any other command is printed to standard output.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class DAProcessPropertiesPopup extends AutoDisplayPopup implements ActionListener
{

	private ConsoleNodeServices consoleNodeServices;
	private AgentXmlProxy clientAgent;
	private final static String EVENT_OK = "event_ok";
	private final static String EVENT_CANCEL = "event_cancel";
	private boolean fWriteAccess;

	public DAProcessPropertiesPopup(AgentXmlProxy clientAgent, Vector vObjectAttributes, Vector vAttributeValues,
			ConsoleNodeServices console, boolean fWriteAccess)
	{
		super(vObjectAttributes, vAttributeValues, console);

		this.consoleNodeServices = console;
		this.clientAgent = clientAgent;
		this.fWriteAccess = fWriteAccess;

		CreateAndPlaceObjects();

		pack();
		CenterWindow();
	}

	@Override
	protected void OkClicked()
	{
		consoleNodeServices.RefreshCurrentlySelectedPane();
		CloseWindow();
	}

	@Override
	protected void CancelClicked()
	{
		CloseWindow();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Commands are matched by exact string, so a control must fire these same constants to
		// reach the handlers.
		if (e.getActionCommand().equals(EVENT_OK))
		{
			OkClicked();
		}
		else if (e.getActionCommand().equals(EVENT_CANCEL))
		{
			CancelClicked();
		}
		else
		{
			System.out.println(e);
		}
	}
}
