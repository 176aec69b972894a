package com.velrania.console;

import static org.junit.Assert.assertEquals;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneMonitoredObjectGroupCN;
import com.velrania.console.popup.MonitoredObjectParamsPopup;
import com.velrania.console.popup.MonitoredObjectTypeParamsPopup;
import com.velrania.console.utils.Handler;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The monitored objects folder, built as RootConsoleNode builds it behind the licence
 * check. A monitored object is created from behind the creation action's licence check; the
 * parameters of its type are set in its parameter popup and its parameters pane shows them.
 */
public class MonitoredObjectsTest
{
	@Test
	public void AMonitoredObjectKeepsTheParametersSetForIt() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneMonitoredObjectGroupCN monitored = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER, (sName, oObjectId) -> new OneMonitoredObjectGroupCN(sName, oObjectId, console));

		SwingUtilities.invokeLater(() -> monitored.actionPerformed(new ActionEvent(monitored, 0, OneMonitoredObjectGroupCN.EVENT_CREATE_ENTRY)));
		DeviceGroupsTest.Name(StandInSession.Await(w -> w instanceof MonitoredObjectParamsPopup), "web server");
		ConsoleNode object = AssetDiscoveryTest.Child(console, monitored, "web server");
		AssetDiscoveryTest.Select(console, object);
		SwingUtilities.invokeAndWait(() -> object.SetSelectedPane("_TABNAME_MONITOBJPARAMS_"));
		ConsolePaneDataTable parameters = (ConsolePaneDataTable) object.GetSelectedPane();
		boolean[] fSelected = new boolean[1];
		DeviceGroupsTest.WaitFor(() -> {
			SwingUtilities.invokeAndWait(() -> {
				if (parameters.GetRowCount() > 0)
				{
					parameters.SetRowSelectionInterval(0, 0);
					fSelected[0] = true;
				}
			});
			return fSelected[0];
		});

		SwingUtilities.invokeLater(parameters::PropertiesInvoked);
		Window popup = StandInSession.Await(w -> w instanceof MonitoredObjectTypeParamsPopup);
		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(popup, JTextField.class).setText("httpd"));
		DeviceGroupsTest.Click(popup, "event_ok");

		DeviceGroupsTest.WaitFor(() -> "httpd".equals(Cell(parameters, 0, 1)));
		assertEquals("httpd", Cell(parameters, 0, 1));
	}

	/** A cell of a pane that reloads on its own, read on the event thread; null while the row is not there. */
	static Object Cell(ConsolePaneDataTable table, int iRow, int iColumn) throws Exception
	{
		Object[] value = new Object[1];
		SwingUtilities.invokeAndWait(() -> value[0] = table.GetRowCount() > iRow ? table.GetValueAt(iRow, iColumn) : null);
		return value[0];
	}
}
