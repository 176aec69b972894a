package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.popup.OSDeploymentWizardPopup;
import com.velrania.console.utils.GuidedHelpPanel;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.StyledTextPane;
import com.velrania.console.utils.TutorialListPanel;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The preferences window opened from the main window: the number of remembered nodes is
 * changed and OK saves it, in the console and in the administrator's preferences on the server.
 * Guided help: a tutorial of the home page's list is opened and stepped through; a wizard opened
 * with guided help on but no tutorial open starts with no preset.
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

	@Test
	public void TutorialOfTheHomePageStepsThroughItsTasks() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		DeviceGroupsTest.DevicesNode(console);
		SwingUtilities.invokeAndWait(() -> console.GetJTree().setSelectionRow(0));
		Component[] link = new Component[1];
		DeviceGroupsTest.WaitFor(() -> (link[0] = Link(console, "Create a device group")) != null);

		SwingUtilities.invokeAndWait(() -> {
			for (MouseListener listener : link[0].getMouseListeners())
				listener.mouseClicked(new MouseEvent(link[0], MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
		try
		{
			GuidedHelpPanel panel = console.GetGuidedHelpPanel();
			assertEquals(WidgetLocale.Lookup("_NODENAME_DEVICES_"), console.GetJTree().getSelectionPath().getLastPathComponent().toString());
			assertTrue(StandInSession.Texts(panel).contains("Create a device group (1/3)"));
			StyledTextPane task = DeviceGroupsTest.First(panel, StyledTextPane.class);
			assertTrue(task.getText().startsWith("Select the Devices node"));

			StandInSession.Press(panel, WidgetLocale.Lookup("_ACTION_NEXT_"));
			assertEquals(2, console.GetGuidedHelpPanelCurrentTaskId());
			assertTrue(StandInSession.Texts(panel).contains("Create a device group (2/3)"));
			assertTrue(task.getText().startsWith("Right-click Devices"));
		}
		finally
		{
			SwingUtilities.invokeAndWait(() -> console.SetGuidedHelpState(false));
		}
	}

	@Test
	public void WizardOpensInGuidedHelpModeWithNoTutorialOpen() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		SwingUtilities.invokeAndWait(() -> console.SetGuidedHelpState(true));
		try
		{
			assertNull(console.GetGuidedHelpPanel());
			SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, ConsoleWindow.EVENT_OSD_WIZARD)));
			Window wizard = StandInSession.Await(w -> w instanceof OSDeploymentWizardPopup);
			StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_CANCEL_"));
		}
		finally
		{
			SwingUtilities.invokeAndWait(() -> console.SetGuidedHelpState(false));
		}
	}

	/** The showing link of the tutorials list of that text. */
	private static Component Link(Container container, String strText)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof TutorialListPanel.GuidedHelpLink && strText.equals(((JLabel) component).getText()) && component.isShowing())
				return component;
			if (component instanceof Container && Link((Container) component, strText) != null)
				return Link((Container) component, strText);
		}
		return null;
	}
}
