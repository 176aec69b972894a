package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableApplicationListsApp;
import com.velrania.console.nodes.ApplicationsCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneApplicationListsGroupCN;
import com.velrania.console.nodes.OneManagedApplicationsGroupCN;
import com.velrania.console.popup.ApplicationAddUserDefinedPopup;
import com.velrania.console.popup.ApplicationListsAddApplicationPopup;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The application management node, built as RootConsoleNode builds it behind the licence
 * check. An application is added by hand to the managed applications, an application list is
 * created, and the application is added to the list in its add popup: the list's applications
 * pane lists it. A file size beyond the integer range (3 GB in bytes) is refused and leaves no
 * application behind.
 */
public class ApplicationsTest
{
	@Test
	public void AManagedApplicationAddedToAListIsListedInIt() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ApplicationsCN applications = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, (sName, oObjectId) -> new ApplicationsCN(sName, oObjectId, console));

		ConsoleNode managed = AssetDiscoveryTest.Child(console, applications, WidgetLocale.Lookup("Managed Applications"));
		Window application = AddApplication(console, managed, "Notepad", "1.0", "notepad.exe");
		DeviceGroupsTest.Click(application, "event_ok");
		AssetDiscoveryTest.Child(console, managed, "Notepad 1.0");

		ConsoleNode lists = AssetDiscoveryTest.Child(console, applications, WidgetLocale.Lookup("Application Lists"));
		AssetDiscoveryTest.Select(console, lists);
		SwingUtilities.invokeLater(() -> lists.actionPerformed(new ActionEvent(lists, 0, OneApplicationListsGroupCN.EVENT_CREATE_APPLICATIONLIST)));
		DeviceGroupsTest.Name(StandInSession.Await(w -> w instanceof DBObjectPropertiesPopup), "Office tools");
		ConsoleNode list = AssetDiscoveryTest.Child(console, lists, "Office tools");
		AssetDiscoveryTest.Select(console, list);
		SwingUtilities.invokeAndWait(() -> list.SetSelectedPane("_TABNAME_APPLICATIONS_"));
		ConsolePaneDataTable listed = (ConsolePaneDataTable) list.GetSelectedPane();

		SwingUtilities.invokeLater(() -> ((DataTableApplicationListsApp) listed).actionPerformed(new ActionEvent(listed, 0, DataTableApplicationListsApp.EVENT_ADD_APPLICATION)));
		Window add = StandInSession.Await(w -> w instanceof ApplicationListsAddApplicationPopup);
		JTree tree = DeviceGroupsTest.First(add, JTree.class);
		DeviceGroupsTest.WaitFor(() -> tree.getRowCount() > 1);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Notepad 1.0"))
					tree.setSelectionRow(i);
		});
		DeviceGroupsTest.Click(add, "event_ok");

		DeviceGroupsTest.WaitFor(() -> MonitoredObjectsTest.Cell(listed, 0, 0) != null);
		assertEquals("Notepad 1.0", MonitoredObjectsTest.Cell(listed, 0, 0));
	}

	@Test
	public void AFileSizeBeyondTheIntegerRangeIsRefusedAndLeavesNoApplication() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ApplicationsCN applications = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, (sName, oObjectId) -> new ApplicationsCN(sName, oObjectId, console));
		Window application = AddApplication(console, AssetDiscoveryTest.Child(console, applications, WidgetLocale.Lookup("Managed Applications")),
			"Installer", "2.0", "setup.exe");
		// 3 GB, in bytes
		SwingUtilities.invokeAndWait(() -> ((JTextField) StandInSession.Member(application, "textFileSize")).setText("3221225472"));
		SwingUtilities.invokeLater(() -> DeviceGroupsTest.Button(application, "event_ok").doClick());
		Window error = StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")));
		assertEquals(WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), DeviceGroupsTest.First(error, JTextArea.class).getText());
		StandInSession.Press(error, WidgetLocale.Lookup("_ACTION_CLOSE_"));
		assertTrue(application.isShowing());
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_MANAGEDAPPLICATION);
		params.put(Handler.DB_PARAM_OBJECTNAME, "Installer 2.0");
		assertNull(StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_GETID, params).get(Handler.DB_PARAM_OBJECTID));
		DeviceGroupsTest.Click(application, "event_cancel");
	}

	/** The managed applications' add popup, opened by their node's action, with a name, version and file name typed in. */
	private static Window AddApplication(ConsoleWindow console, ConsoleNode managed, String name, String version, String file) throws Exception
	{
		AssetDiscoveryTest.Select(console, managed);
		SwingUtilities.invokeLater(() -> managed.actionPerformed(new ActionEvent(managed, 0, OneManagedApplicationsGroupCN.EVENT_ADD_UDENTRY)));
		Window application = StandInSession.Await(w -> w instanceof ApplicationAddUserDefinedPopup);
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) StandInSession.Member(application, "textAppName")).setText(name);
			((JTextField) StandInSession.Member(application, "textAppVersion")).setText(version);
			((JTextField) StandInSession.Member(application, "textFileName")).setText(file);
		});
		return application;
	}
}
