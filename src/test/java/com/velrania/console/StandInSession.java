package com.velrania.console;

import com.sun.net.httpserver.HttpServer;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.standin.ManagementServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test support: once per JVM, starts the stand-in management server in-process on a free port and
 * logs a console into it the way a user does: Console.main with -u -p -s -ssl 0, and -lp on a free
 * local port so that the window listens for a second start. The stand-in refuses every licence,
 * so the console shows its licence warning while it opens: the session keeps the warning's texts
 * (LicenceWarning) and closes it with its Close button.
 *
 * Use: StandInSession.Console() gives the logged-in ConsoleWindow (start it on first call),
 * Server() the stand-in (its store can be checked through Server().Perform(action, params)),
 * Port() the stand-in's port, LocalPort() the window's -lp port. The window stays open for the
 * whole JVM: don't close it, and don't call its ExitForm (it ends the JVM with System.exit).
 * user.home is set to a fresh temporary folder, so no saved console state of the machine is read;
 * guided help, which a first start turns on, is turned off once the window has opened.
 */
public final class StandInSession
{
	public static final String USER = "admin";
	public static final String PASSWORD = "secret";
	public static final long TIMEOUT_MS = 60000;

	private static ManagementServer server;
	private static int iPort;
	private static int iLocalPort;
	private static ConsoleWindow console;
	private static List<String> licenceWarning;
	private static javax.swing.tree.TreePath initialSelection;

	private StandInSession()
	{
	}

	public static synchronized ManagementServer Server() throws Exception
	{
		if (server == null)
		{
			System.setProperty("user.home", Files.createTempDirectory("standin-home").toString());
			ManagementServer started = new ManagementServer(USER, PASSWORD);
			HttpServer http = started.Start(0);
			iPort = http.getAddress().getPort();
			server = started;
		}
		return server;
	}

	public static int Port() throws Exception
	{
		Server();
		return iPort;
	}

	public static synchronized ConsoleWindow Console() throws Exception
	{
		if (console == null)
		{
			Server();
			iLocalPort = FreePort();
			Thread start = Start("-u", USER, "-p", PASSWORD, "-s", "localhost:" + iPort, "-ssl", "0", "-lp", String.valueOf(iLocalPort));
			String strWarning = WidgetLocale.Lookup("_MESSAGEBOX_LICENSE_EXPIRED_");
			Window warning = Await(w -> Texts(w).contains(strWarning));
			licenceWarning = Texts(warning);
			Press(warning, WidgetLocale.Lookup("_ACTION_CLOSE_"));
			start.join(TIMEOUT_MS);
			console = (ConsoleWindow) Await(w -> w instanceof ConsoleWindow);
			for (long lEnd = System.currentTimeMillis() + TIMEOUT_MS; initialSelection == null && System.currentTimeMillis() < lEnd; Thread.sleep(100))
				javax.swing.SwingUtilities.invokeAndWait(() -> initialSelection = console.GetJTree().getSelectionPath());
			// The fresh user.home makes this the console's first start, which turns guided help on:
			// the session turns it off as a user does with the toolbar's guided help switch, else a
			// test leaving a tutorial's node is stopped by the modal "stop the tutorial?" question.
			javax.swing.SwingUtilities.invokeAndWait(() -> console.SetGuidedHelpState(false));
		}
		return console;
	}

	/** The tree path selected when the session's window had opened, before any test moved it. */
	public static javax.swing.tree.TreePath InitialSelection() throws Exception
	{
		Console();
		return initialSelection;
	}

	public static int LocalPort() throws Exception
	{
		Console();
		return iLocalPort;
	}

	/** The texts of the licence warning shown while the session's window opened. */
	public static List<String> LicenceWarning() throws Exception
	{
		Console();
		return licenceWarning;
	}

	//-----------------------------------------------------------------------
	// Helpers for the tests
	//-----------------------------------------------------------------------

	/** Runs Console.main with these arguments in a thread of its own (it blocks while a modal dialog shows). */
	public static Thread Start(String... args)
	{
		Thread thread = new Thread(() -> Console.main(args), "Console.main");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/** The first showing window that matches, waited for up to TIMEOUT_MS; fails after that. */
	public static Window Await(Predicate<Window> test) throws InterruptedException
	{
		long lEnd = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < lEnd)
		{
			for (Window window : Window.getWindows())
				if (window.isShowing() && test.test(window))
					return window;
			Thread.sleep(100);
		}
		throw new AssertionError("no such window within " + TIMEOUT_MS + " ms");
	}

	/** The showing ConsoleWindows. */
	public static List<ConsoleWindow> ConsoleWindows()
	{
		List<ConsoleWindow> list = new ArrayList<ConsoleWindow>();
		for (Frame frame : Frame.getFrames())
			if (frame instanceof ConsoleWindow && frame.isShowing())
				list.add((ConsoleWindow) frame);
		return list;
	}

	/** The texts of the labels and option pane messages in a container. */
	public static List<String> Texts(Container container)
	{
		List<String> texts = new ArrayList<String>();
		for (Component component : container.getComponents())
		{
			if (component instanceof JLabel)
				texts.add(((JLabel) component).getText());
			else if (component instanceof JOptionPane)
				texts.add(String.valueOf(((JOptionPane) component).getMessage()));
			if (component instanceof Container)
				texts.addAll(Texts((Container) component));
		}
		return texts;
	}

	/** Clicks the button of that text in the window, on the event thread. */
	public static void Press(Container container, String strText) throws Exception
	{
		// A button switched in after the text a test awaited shows a moment later.
		AbstractButton button = FindButton(container, strText);
		for (long lEnd = System.currentTimeMillis() + TIMEOUT_MS; button == null && System.currentTimeMillis() < lEnd; button = FindButton(container, strText))
			Thread.sleep(100);
		if (button == null)
			throw new AssertionError("no button " + strText);
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private static AbstractButton FindButton(Container container, String strText)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof AbstractButton && strText.equals(((AbstractButton) component).getText()) && component.isShowing())
				return (AbstractButton) component;
			if (component instanceof Container)
			{
				AbstractButton button = FindButton((Container) component, strText);
				if (button != null)
					return button;
			}
		}
		return null;
	}

	/** The value of a field that type declares, read from object (a part of a screen the code keeps to itself). */
	public static Object Member(Object object, Class<?> type, String strName)
	{
		try
		{
			java.lang.reflect.Field field = type.getDeclaredField(strName);
			field.setAccessible(true);
			return field.get(object);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The value of a field that the object's own class declares. */
	public static Object Member(Object object, String strName)
	{
		return Member(object, object.getClass(), strName);
	}

	public static int FreePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
