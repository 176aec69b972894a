/*
 * Shows the properties of a Windows event from the keys and values passed to AutoDisplayPopup. OK
 * and Cancel both just close the window. actionPerformed sends the commands "event_ok" and
 * "event_cancel" to those handlers and prints any other event.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Popup displaying the properties of a Windows event.
 */
public class DAWindowsEventPropertiesPopup extends AutoDisplayPopup  implements ActionListener{
	
	private ConsoleNodeServices consoleNodeServices;
	private AgentXmlProxy clientAgent;
	private static final String EVENT_OK = "event_ok";
	private static final String EVENT_CANCEL = "event_cancel";
	private boolean fWriteAccess;
	

	public DAWindowsEventPropertiesPopup(AgentXmlProxy clientAgent, Vector keys, Vector res, ConsoleNodeServices consoleNodeServices, boolean fWriteAccess) {
		super(keys, res, consoleNodeServices);
		
		this.consoleNodeServices = consoleNodeServices;
		this.clientAgent = clientAgent;
		this.fWriteAccess = fWriteAccess;
		
		// The minimum width is set before CreateAndPlaceObjects and pack so that the layout and
		// packed size use it.
		POPUP_MINIMUM_SIZE_X = 500;
		CreateAndPlaceObjects();// call from sub to create and place all labels and component
		pack();
		CenterWindow();

	}
	
	protected void OkClicked() {
		CloseWindow();
	}
	
	protected void CancelClicked() {
		CloseWindow();
	}
	
	

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(EVENT_OK)) {
			OkClicked();
		} else if (e.getActionCommand().equals(EVENT_CANCEL)) {
			CancelClicked();
		} else {
			System.out.println(e);
		}
	}


}
