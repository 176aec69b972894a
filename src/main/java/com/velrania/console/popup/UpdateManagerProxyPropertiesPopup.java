package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

/**
 * An automatically created popup window with a
 * <code>ConsolePaneUpdateManager</code>.
 */
public class UpdateManagerProxyPropertiesPopup extends AutoDisplayPopup {
	/** List of popup element attribute names */
	private Vector vecAttributes;
	/** List of popup element attribute parameter values */
	private Vector vecParams;
	/** Reference to the console nodes services interface. */
	private ConsoleNodeServices console;
	/** reference to the AgentXmlProxy. */
	private AgentXmlProxy clientAgent;

	/**
	 * Constructor for <code>UpdateManagerProxyPropertiesPopup</code>
	 * @param vecAttributes Vector of popup element names.
	 * @param vecParams Vector of popup element attribute values.
	 * @param console Reference to the console nodes services interface.
	 * @param clientAgent Reference to the AgentXmlProxy.
	 */
	public UpdateManagerProxyPropertiesPopup(Vector vecAttributes,
			 Vector vecParams,
			 ConsoleNodeServices console,
			 AgentXmlProxy clientAgent ) {
		// Defaults to OK and Cancel buttons.
		this(vecAttributes, vecParams, console, clientAgent, PopupBase.OK_CANCEL_BUTTONS);
	}

	/**
	 * Constructor for <code>UpdateManagerProxyPropertiesPopup</code>
	 * @param vecAttributes Vector of popup element names.
	 * @param vecParams Vector of popup element attribute values.
	 * @param console Reference to the console nodes services interface.
	 * @param clientAgent Reference to the AgentXmlProxy.
	 * @param strButtons List of buttons displayed on the popup
	 * window's panel.
	 */
	public UpdateManagerProxyPropertiesPopup(Vector vecAttributes,
		 Vector vecParams,
		 ConsoleNodeServices console,
		 AgentXmlProxy clientAgent,
		 String strButtons ) {
		// The superclass builds the elements from the vectors. The references are kept here as
		// well.
		super( vecAttributes, vecParams, console, strButtons );
		this.vecAttributes = vecAttributes;
		this.vecParams = vecParams;
		this.console = console;
		this.clientAgent = clientAgent;

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		// Create the popup elements
		CreateAndPlaceObjects( );
		// Packed once the elements exist, so the window has its final size when it is centred.
		pack();
		CenterWindow();

	}

	/**
	 * Manages the OK clicked popup event.
	 */
	public void OkClicked() {
		// OK only closes the window. Nothing is sent through clientAgent.
		CloseWindow();
	}
}
