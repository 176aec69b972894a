package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.frames.MtxFrame;
import com.velrania.console.utils.CommandLineTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The command line, its help, and the hand-over to a running console on its local port (-lp). */
public class CommandLineTest
{
	@Test
	public void HelpIsPrintedAndNothingStarts() throws Exception
	{
		List<Frame> before = Arrays.asList(Frame.getFrames());
		String strOut = Captured(() -> Console.main(new String[] { "-h" }));

		assertTrue(strOut.contains("Usage: \n -u user \n -p password \n -s server:port"));
		for (Frame frame : Frame.getFrames())
			assertTrue(before.contains(frame) || !frame.isShowing());
	}

	@Test
	public void OptionsAreReadInAnyOrder()
	{
		CommandLineTools tools = new CommandLineTools();
		tools.Process("-n PC1 -inv -search -lp 5999 -u admin -s host:8080 -ssl 0 -i 42 -Limited -p");

		assertEquals("admin", tools.GetUser());
		assertEquals("", tools.GetPassword());
		assertEquals("host:8080", tools.GetServer());
		assertEquals("0", tools.GetSSL());
		assertEquals(5999, tools.GetLocalPort().intValue());
		assertEquals("PC1", tools.GetObjectName());
		assertEquals(42, tools.GetObjectId().intValue());
		assertEquals("ConfigSummary", tools.GetContext(tools.GetNode()));
		assertTrue(tools.GetOnSearchNode());
		assertTrue(tools.IsLimited());
		assertFalse(tools.GetExit());
	}

	@Test
	public void SameUserIsHandedToTheRunningWindow() throws Exception
	{
		ConsoleWindow running = StandInSession.Console();
		String strOut = Captured(() -> {
			Thread start = StandInSession.Start("-u", StandInSession.USER, "-p", StandInSession.PASSWORD,
				"-s", "localhost:" + StandInSession.Port(), "-ssl", "0", "-lp", String.valueOf(StandInSession.LocalPort()));
			start.join(StandInSession.TIMEOUT_MS);
			assertFalse(start.isAlive());
		});

		// The second start read the running window's banner and built no window of its own.
		assertTrue(strOut.contains(", User: " + StandInSession.USER + ")"));
		assertEquals(Arrays.asList(running), StandInSession.ConsoleWindows());
	}

	@Test
	public void AnotherUserAsksTheRunningConsoleToExit() throws Exception
	{
		// The running window's banner, from its listener.
		String strBanner;
		try (Socket socket = new Socket("localhost", StandInSession.LocalPort()))
		{
			strBanner = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
		}
		// The running console's "-exit" ends its JVM: its part is played here by a listener that
		// gives the same banner and keeps what the new start sends.
		try (ServerSocket listener = new ServerSocket(0))
		{
			CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = listener.accept())
				{
					new PrintWriter(socket.getOutputStream(), true).println(strBanner);
					return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
				}
				catch (Exception e)
				{
					return e.toString();
				}
			});
			Thread start = StandInSession.Start("-u", "other", "-lp", String.valueOf(listener.getLocalPort()));

			assertEquals("-exit", received.get(StandInSession.TIMEOUT_MS, TimeUnit.MILLISECONDS));
			// The new start goes on to its own login window.
			Window login = StandInSession.Await(w -> w instanceof MtxFrame && !(w instanceof ConsoleWindow));
			SwingUtilities.invokeAndWait(login::dispose);
			start.join(StandInSession.TIMEOUT_MS);
		}
	}

	@Test
	public void ALoginWindowStartKeepsTheSavedSettings() throws Exception
	{
		// The session's start made the state folder (NAMPAppDataFolder) in its fresh user.home:
		// the saved settings say no SSL and name an earlier server.
		StandInSession.Console();
		Path state = Paths.get(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties");
		byte[] session = Files.readAllBytes(state);
		Files.write(state, Arrays.asList("ssl=0", "SuperAgentName=server1", "SuperAgentPort=1612",
			"SuperAgentNameHistory1=server1", "SuperAgentPortHistory1=1612"));
		try
		{
			Thread start = StandInSession.Start("-s", "localhost:" + StandInSession.Port());
			Window login = StandInSession.Await(w -> w instanceof MtxFrame && !(w instanceof ConsoleWindow));
			// What its server list and SSL choice offer.
			List<Object> listed = new ArrayList<Object>(), selected = new ArrayList<Object>();
			for (Deque<Container> todo = new ArrayDeque<Container>(Arrays.asList(login)); !todo.isEmpty(); )
				for (Component component : todo.pop().getComponents())
					if (component instanceof JComboBox)
					{
						JComboBox<?> combo = (JComboBox<?>) component;
						selected.add(combo.getSelectedItem());
						for (int i = 0; i < combo.getItemCount(); i++)
							listed.add(combo.getItemAt(i));
					}
					else if (component instanceof Container)
						todo.add((Container) component);
			SwingUtilities.invokeAndWait(login::dispose);
			start.join(StandInSession.TIMEOUT_MS);

			assertTrue(listed.toString(), listed.contains("server1:1612"));
			assertTrue(selected.toString(), selected.contains(WidgetLocale.Lookup("_MISC_SSL_0_")));
		}
		finally
		{
			Files.write(state, session);
		}
	}

	@Test
	public void HandedOverDeviceIsShownOnTheEventThread() throws Exception
	{
		ConsoleWindow running = StandInSession.Console();
		javax.swing.tree.TreePath initial = StandInSession.InitialSelection();
		List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<Boolean>();
		javax.swing.event.TreeSelectionListener listener = e -> onEventThread.add(SwingUtilities.isEventDispatchThread());
		SwingUtilities.invokeAndWait(() -> {
			running.GetJTree().setSelectionPath(initial);
			running.GetJTree().addTreeSelectionListener(listener);
		});
		try
		{
			Thread start = StandInSession.Start("-u", StandInSession.USER, "-p", StandInSession.PASSWORD, "-s", "localhost:" + StandInSession.Port(),
				"-ssl", "0", "-lp", String.valueOf(StandInSession.LocalPort()), "-n", "agent");
			start.join(StandInSession.TIMEOUT_MS);
			// The running window leaves its node for the device's path.
			DeviceGroupsTest.WaitFor(() -> !initial.equals(running.GetJTree().getSelectionPath()));
		}
		finally
		{
			SwingUtilities.invokeAndWait(() -> running.GetJTree().removeTreeSelectionListener(listener));
		}
		assertFalse(onEventThread.contains(false));
	}

	private interface Action
	{
		void Run() throws Exception;
	}

	/** What the action prints on System.out, which is also printed through. */
	private static String Captured(Action action) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream()
		{
			@Override
			public void write(int b)
			{
				bytes.write(b);
				out.write(b);
			}
		}, true));
		try
		{
			action.Run();
		}
		finally
		{
			System.setOut(out);
		}
		return bytes.toString();
	}
}
