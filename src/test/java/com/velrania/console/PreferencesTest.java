package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.utils.Handler;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 23: the preferences window opened from the main window: the number of remembered nodes is
 * changed and OK saves it, in the console and in the administrator's preferences on the server.
 */
public class PreferencesTest
{
	@Test
	public void PreferencesAreSavedForTheAdministrator() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		String strNew = String.valueOf(Integer.parseInt(console.GetPreference("BookmarkedNodesNumber")) + 3);

		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "user_prefs")));
		Window preferences = StandInSession.Await(w -> w instanceof PreferencesWindow);
		// The first field of the general settings is the number of remembered nodes.
		JTextField remembered = DeviceGroupsTest.First(preferences, JTextField.class);
		assertEquals(console.GetPreference("BookmarkedNodesNumber"), remembered.getText());
		SwingUtilities.invokeAndWait(() -> remembered.setText(strNew));
		DeviceGroupsTest.Click(preferences, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !preferences.isShowing());

		assertEquals(strNew, console.GetPreference("BookmarkedNodesNumber"));
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_ADMINLOGIN, StandInSession.USER);
		assertEquals(strNew, StandInSession.Server().Perform(Handler.DB_ACTNAME_ADMIN_GETPREF, params).get("BookmarkedNodesNumber"));
		assertFalse(StandInSession.ConsoleWindows().isEmpty());
	}
}
