package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableModel;
import com.velrania.console.nodes.OneDeviceGroupCN;
import com.velrania.console.popup.PrintViewPopup;
import com.velrania.console.popup.SaveViewPopup;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

/**
 * On the members of Devices: list and details views, a hidden column kept in the
 * preferences, the view saved to a file as CSV and shown for printing. The status bar keeps its
 * auto-refresh bar when the look and feel is set again.
 */
public class PaneViewsTest
{
	@Test
	public void ListDetailsColumnsSaveAndPrint() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneDeviceGroupCN devices = DeviceGroupsTest.DevicesNode(console);
		DeviceGroupsTest.CreateGroup(devices, "Laptops");
		AssetDiscoveryTest.Child(console, devices, "Laptops");
		JXTable table = devices.GetChildrenTable().GetSpreadsheetWidget();

		Menu(console, "event_list");
		DeviceGroupsTest.WaitFor(() -> table.getColumnCount() == 2);
		// Editing started on a read-only column opens on that column, which stays read-only
		DataColumn name = ((DataTableModel) table.getModel()).ColumnAt(0);
		SwingUtilities.invokeAndWait(() -> name.StartEditingAt(table, 0));
		assertEquals(0, table.getEditingColumn());
		assertEquals(false, name.IsEditable());
		SwingUtilities.invokeAndWait(() -> table.getCellEditor().cancelCellEditing());
		Menu(console, "event_details");
		DeviceGroupsTest.WaitFor(() -> table.getColumnCount() > 2);

		SwingUtilities.invokeAndWait(() -> table.getColumnExt(table.getColumnName(1)).setVisible(false));
		SwingUtilities.invokeAndWait(() -> devices.GetChildrenTable().PaneDeselected());
		assertTrue(console.GetPreference("Persistency.OneDeviceGroup.members").contains("-1"));

		File file = new File(Files.createTempDirectory("view").toFile(), "devices");
		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "event_saveview")));
		Window save = StandInSession.Await(w -> w instanceof SaveViewPopup);
		// The title field, then the file path field; the format CSV, among those the stand-in offers
		SwingUtilities.invokeAndWait(() -> {
			DeviceGroupsTest.First(save, JComboBox.class).setSelectedItem(WidgetLocale.Lookup("_DB_EXPORTFORMAT_CSV_"));
			DeviceGroupsTest.First(save, JTextField.class).setText("Devices view");
			DeviceGroupsTest.First(save, JTextField.class).setName("title");
			for (Component component : DeviceGroupsTest.First(save, JTextField.class).getParent().getComponents())
				if (component instanceof JTextField && component.getName() == null)
					((JTextField) component).setText(file.getPath());
		});
		DeviceGroupsTest.Click(save, "event_ok");
		File saved = file.getParentFile().listFiles()[0];
		assertEquals("devices.csv", saved.getName());
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Laptops"));

		// Saved again to the same name, the file is not overwritten unasked: No keeps it, and the popup open
		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "event_saveview")));
		Window again = StandInSession.Await(w -> w instanceof SaveViewPopup);
		SwingUtilities.invokeAndWait(() -> {
			DeviceGroupsTest.First(again, JComboBox.class).setSelectedItem(WidgetLocale.Lookup("_DB_EXPORTFORMAT_CSV_"));
			for (Component component : DeviceGroupsTest.First(again, JTextField.class).getParent().getComponents())
				if (component instanceof JTextField && component != DeviceGroupsTest.First(again, JTextField.class))
					((JTextField) component).setText(file.getPath());
		});
		SwingUtilities.invokeLater(() -> DeviceGroupsTest.Button(again, "event_ok").doClick());
		Window exists = StandInSession.Await(w -> w instanceof Dialog && WidgetLocale.Lookup("_WINTITLE_FILEEXISTS_").equals(((Dialog) w).getTitle()));
		DeviceGroupsTest.Click(exists, "event_cancel");
		DeviceGroupsTest.WaitFor(() -> !exists.isShowing());
		assertTrue(again.isShowing() && saved.exists());
		DeviceGroupsTest.Click(again, "event_cancel");

		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "event_printview")));
		Window print = StandInSession.Await(w -> w instanceof PrintViewPopup);
		DeviceGroupsTest.WaitFor(() -> DeviceGroupsTest.First(print, JEditorPane.class).getText().contains("Laptops"));
		DeviceGroupsTest.Click(print, "event_close");
		assertEquals(false, print.isShowing());
	}

	/** The view saved into a folder that does not exist shows the error. */
	@Test
	public void AViewNotWrittenShowsTheError() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneDeviceGroupCN devices = DeviceGroupsTest.DevicesNode(console);
		File file = new File(Files.createTempDirectory("view").toFile(), "missing/devices.csv");
		SwingUtilities.invokeLater(() -> devices.GetChildrenTable().SaveAsCsv(file.getPath(), "Devices view", true));
		StandInSession.Press(StandInSession.Await(w -> w.getClass().getName().startsWith(OptionPane.class.getName())), WidgetLocale.Lookup("_ACTION_CLOSE_"));
	}

	@Test
	public void TheAutoRefreshBarStaysWhenTheLookAndFeelIsSetAgain() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		StatusBar statusBar = (StatusBar) StandInSession.Member(console, "statusBar");
		boolean[] fShown = new boolean[1];
		int[] iMaximum = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			// The maximum as the auto-refresh timer sets it, then the look and feel set as the preferences window sets it
			statusBar.setMaximumProgressBarValue(30);
			console.SetPreference("LookAndFeel", console.GetPreference("LookAndFeel"));
			fShown[0] = statusBar.GetProgressBar().getParent() == statusBar;
			iMaximum[0] = statusBar.getMaximumProgressBarValue();
		});
		assertTrue(fShown[0]);
		assertEquals(30, iMaximum[0]);
	}

	static void Menu(ConsoleWindow console, String strCommand) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> console.actionPerformed(new ActionEvent(console, 0, strCommand)));
	}
}
