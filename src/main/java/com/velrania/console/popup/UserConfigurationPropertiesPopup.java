/*
 * Builds a properties popup from the given attribute and parameter vectors, keeping the object
 * type, object IDs, console and agent proxy in fields. The constructor sets a localized title,
 * creates the elements, then sizes and centers the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

public class UserConfigurationPropertiesPopup extends AutoDisplayPopup
{
	public Vector vecAttributes;
	public Vector vecParams;
	public Vector vecObjectIDs;
	public String strObjectType;

	/** Reference to a ConsoleNodeSevices object instance */
	private ConsoleNodeServices console;
	public AgentXmlProxy clientAgent;

	public UserConfigurationPropertiesPopup(String strObjectType, Vector vecObjectIDs,
											Vector vecAttributes, Vector vecParams,
											ConsoleNodeServices console, AgentXmlProxy clientAgent )
	{
		super( vecAttributes, vecParams, console );
		this.strObjectType = strObjectType;
		this.vecObjectIDs = vecObjectIDs;
		this.vecAttributes = vecAttributes;
		this.vecParams = vecParams;
		this.console = console;
		this.clientAgent = clientAgent;

		setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));

		// Create the popup elements
		CreateAndPlaceObjects( );
		// Packing must follow CreateAndPlaceObjects so the window is sized to fit the elements
		// just created.
		pack();
		CenterWindow();

	}

	/**
	 * Called when the OK button is clicked.
	 */
	public void OkClicked() {

		// Closes the window without collecting or sending any field values.
		CloseWindow();
	}
}
