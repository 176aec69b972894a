package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.datatable.Dashboard;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Start and log in from the command line against the stand-in, which refuses licences. */
public class StartAndLoginTest
{
	@Test
	public void CommandLineLoginOpensTheMainWindowOnTheLicences() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();

		assertTrue(StandInSession.LicenceWarning().contains(WidgetLocale.Lookup("_MESSAGEBOX_LICENSE_EXPIRED_")));
		assertTrue(console.GetJTree().isShowing());
		assertTrue(console.GetToolBar().isShowing());
		assertTrue(console.GetStatusBar().isShowing());
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		assertTrue(root.GetGeneralPane() instanceof Dashboard);
		// With refused licences the window opens on Global settings / Licenses.
		TreePath path = StandInSession.InitialSelection();
		assertEquals(3, path.getPathCount());
		assertEquals(WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_"), path.getPathComponent(1).toString());
		assertEquals(WidgetLocale.Lookup("_NODENAME_LICENSES_"), path.getPathComponent(2).toString());
	}

	@Test
	public void WrongPasswordGivesTheConsoleErrorAndNoWindow() throws Exception
	{
		int iWindows = StandInSession.ConsoleWindows().size();
		Thread start = StandInSession.Start("-u", StandInSession.USER, "-p", "wrong", "-s", "localhost:" + StandInSession.Port(), "-ssl", "0");

		Window error = StandInSession.Await(w -> StandInSession.Texts(w).contains(WidgetLocale.Lookup("_ERRORCODE_991_")));
		SwingUtilities.invokeAndWait(error::dispose);
		start.join(StandInSession.TIMEOUT_MS);

		assertFalse(start.isAlive());
		assertEquals(iWindows, StandInSession.ConsoleWindows().size());
	}
}
