package com.velrania.console;

import static org.junit.Assert.assertFalse;

import com.velrania.console.popup.DAConnectivityCheckPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * One device opened straight from the command line. Its connectivity check (-n NAME -Ping,
 * in the small console of -Limited) reaches the device's agent, which the stand-in answers for
 * through the tunnel. Closing the check ends the small console (here, where another console is open,
 * it only closes its window; the window the login goes on to show is closed by the test).
 */
public class OpenDeviceTest
{
	@Test
	public void ConnectivityCheckFromTheCommandLineFindsTheAgent() throws Exception
	{
		// The window already open keeps the JVM alive when the small console ends.
		ConsoleWindow running = StandInSession.Console();
		Thread start = StandInSession.Start("-u", StandInSession.USER, "-p", StandInSession.PASSWORD, "-s", "localhost:" + StandInSession.Port(),
			"-ssl", "0", "-n", "agent", "-Ping", "-Limited");

		String strAlive = WidgetLocale.Lookup("_MESSAGEBOX_DA_CONNECTIVITYCHECKDEVICEISALIVE_");
		Window check = StandInSession.Await(w -> w instanceof DAConnectivityCheckPopup && Contains(w, strAlive));
		StandInSession.Press(check, WidgetLocale.Lookup("_ACTION_CLOSE_"));

		start.join(StandInSession.TIMEOUT_MS);
		assertFalse(start.isAlive());
		for (ConsoleWindow window : StandInSession.ConsoleWindows())
			if (window != running)
				window.dispose();
	}

	private static boolean Contains(Container container, String strText)
	{
		for (Component component : container.getComponents())
			if (component instanceof JTextComponent && strText.equals(((JTextComponent) component).getText())
				|| component instanceof Container && Contains((Container) component, strText))
				return true;
		return false;
	}
}
