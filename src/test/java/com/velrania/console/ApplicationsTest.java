package com.velrania.console;

import static org.junit.Assert.assertEquals;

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

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 16: the application management node, built as RootConsoleNode builds it behind the licence
 * check. An application is added by hand to the managed applications, an application list is
 * created, and the application is added to the list in its add popup: the list's applications
 * pane lists it.
 */
public class ApplicationsTest
{
	@Test
	public void AManagedApplicationAddedToAListIsListedInIt() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ApplicationsCN applications = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, (sName, oObjectId) -> new ApplicationsCN(sName, oObjectId, console));

		ConsoleNode managed = AssetDiscoveryTest.Child(console, applications, WidgetLocale.Lookup("Managed Applications"));
		AssetDiscoveryTest.Select(console, managed);
		SwingUtilities.invokeLater(() -> managed.actionPerformed(new ActionEvent(managed, 0, OneManagedApplicationsGroupCN.EVENT_ADD_UDENTRY)));
		Window application = StandInSession.Await(w -> w instanceof ApplicationAddUserDefinedPopup);
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) StandInSession.Member(application, "textAppName")).setText("Job16 Notepad");
			((JTextField) StandInSession.Member(application, "textAppVersion")).setText("1.0");
			((JTextField) StandInSession.Member(application, "textFileName")).setText("notepad.exe");
		});
		DeviceGroupsTest.Click(application, "event_ok");
		AssetDiscoveryTest.Child(console, managed, "Job16 Notepad 1.0");

		ConsoleNode lists = AssetDiscoveryTest.Child(console, applications, WidgetLocale.Lookup("Application Lists"));
		AssetDiscoveryTest.Select(console, lists);
		SwingUtilities.invokeLater(() -> lists.actionPerformed(new ActionEvent(lists, 0, OneApplicationListsGroupCN.EVENT_CREATE_APPLICATIONLIST)));
		DeviceGroupsTest.Name(StandInSession.Await(w -> w instanceof DBObjectPropertiesPopup), "Job16 Office tools");
		ConsoleNode list = AssetDiscoveryTest.Child(console, lists, "Job16 Office tools");
		AssetDiscoveryTest.Select(console, list);
		SwingUtilities.invokeAndWait(() -> list.SetSelectedPane("_TABNAME_APPLICATIONS_"));
		ConsolePaneDataTable listed = (ConsolePaneDataTable) list.GetSelectedPane();

		SwingUtilities.invokeLater(() -> ((DataTableApplicationListsApp) listed).actionPerformed(new ActionEvent(listed, 0, DataTableApplicationListsApp.EVENT_ADD_APPLICATION)));
		Window add = StandInSession.Await(w -> w instanceof ApplicationListsAddApplicationPopup);
		JTree tree = DeviceGroupsTest.First(add, JTree.class);
		DeviceGroupsTest.WaitFor(() -> tree.getRowCount() > 1);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Job16 Notepad 1.0"))
					tree.setSelectionRow(i);
		});
		DeviceGroupsTest.Click(add, "event_ok");

		DeviceGroupsTest.WaitFor(() -> MonitoredObjectsTest.Cell(listed, 0, 0) != null);
		assertEquals("Job16 Notepad 1.0", MonitoredObjectsTest.Cell(listed, 0, 0));
	}
}
