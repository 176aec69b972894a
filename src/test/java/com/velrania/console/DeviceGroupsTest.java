package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrania.console.nodes.OneDeviceGroupCN;
import com.velrania.console.popup.DeviceGroupPropertiesPopup;
import com.velrania.console.popup.ImportDevicesPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The Devices top node, built as RootConsoleNode builds it behind the licence check: two
 * groups are created and named in their properties (an empty name is refused and the properties
 * stay open), then one is removed from Devices.
 */
public class DeviceGroupsTest
{
	@Test
	public void GroupsAreCreatedNamedAndRemoved() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneDeviceGroupCN devices = DevicesNode(console);

		CreateGroup(devices, "Lab Workstations");
		Window properties = CreateGroup(devices, "");
		assertTrue(properties.isShowing());
		Name(properties, "Lab Servers");
		WaitFor(() -> !properties.isShowing());
		WaitFor(() -> devices.GetChildrenTable().RowSearch("Lab Servers") >= 0 && devices.GetChildrenTable().RowSearch("Lab Workstations") >= 0);
		assertEquals(2, Members(devices).stream().filter(name -> name.startsWith("Lab ")).count());

		int iRow = devices.GetChildrenTable().RowSearch("Lab Servers");
		SwingUtilities.invokeAndWait(() -> devices.GetChildrenTable().SetRowSelectionInterval(iRow, iRow));
		SwingUtilities.invokeLater(() -> devices.actionPerformed(new ActionEvent(devices, 0, OneDeviceGroupCN.EVENT_REMOVE)));
		Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"))), "event_ok");
		WaitFor(() -> !Members(devices).contains("Lab Servers"));
		assertTrue(Members(devices).contains("Lab Workstations"));
	}

	/** Import devices from a CSV file: a device whose address is left empty (its line ends with the separator) does not make the file refused. */
	@Test
	public void ACsvFileWithAnEmptyLastValueIsTaken() throws Exception
	{
		OneDeviceGroupCN devices = DevicesNode(StandInSession.Console());
		File file = File.createTempFile("import", ".csv");
		Files.write(file.toPath(), "DeviceName,IPAddress\nimport1,10.0.0.5\nimport2,\n".getBytes("utf-8"));

		SwingUtilities.invokeLater(() -> devices.actionPerformed(new ActionEvent(devices, 0, OneDeviceGroupCN.EVENT_ADD_DEVICE_FROMLIST)));
		Window popup = StandInSession.Await(w -> w instanceof ImportDevicesPopup);
		WaitFor(() -> Button(popup, WidgetLocale.Lookup("_ACTION_BROWSE_")) != null);
		SwingUtilities.invokeLater(Button(popup, WidgetLocale.Lookup("_ACTION_BROWSE_"))::doClick);
		JFileChooser chooser = First(StandInSession.Await(w -> w instanceof Dialog && First(w, JFileChooser.class) != null), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		WaitFor(() -> file.getAbsolutePath().equals(First(popup, JTextField.class).getText()));
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(Button(popup, "event_ok").isEnabled());
		Click(popup, "event_cancel");
	}

	/** Devices, as RootConsoleNode adds it under the root (once), selected. */
	static OneDeviceGroupCN DevicesNode(ConsoleWindow console) throws Exception
	{
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) console.GetJTree().getModel().getRoot();
		for (int i = 0; i < rootNode.getChildCount(); i++)
			if (((DefaultMutableTreeNode) rootNode.getChildAt(i)).getUserObject() instanceof OneDeviceGroupCN)
			{
				OneDeviceGroupCN devices = (OneDeviceGroupCN) ((DefaultMutableTreeNode) rootNode.getChildAt(i)).getUserObject();
				AssetDiscoveryTest.Select(console, devices);
				return devices;
			}
		return AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_DEVICE_GROUP, (sName, oObjectId) -> new OneDeviceGroupCN(sName, oObjectId, console));
	}

	/** Create group once the group's pane shows, loaded (the group made before listed), then the name typed in the properties that open, and OK. */
	static Window CreateGroup(OneDeviceGroupCN group, String strName) throws Exception
	{
		WaitFor(() -> AssetDiscoveryTest.Shown(StandInSession.Console(), group));
		SwingUtilities.invokeLater(() -> group.actionPerformed(new ActionEvent(group, 0, OneDeviceGroupCN.EVENT_CREATE_GROUP)));
		Window properties = StandInSession.Await(w -> w instanceof DeviceGroupPropertiesPopup);
		Name(properties, strName);
		return properties;
	}

	/** The name typed in the properties, and OK once the pane behind shows the reload that the create started (its new row, named on OK). */
	static void Name(Window properties, String strName) throws Exception
	{
		WaitFor(() -> AssetDiscoveryTest.Shown(StandInSession.Console(), null));
		SwingUtilities.invokeAndWait(() -> First(properties, JTextField.class).setText(strName));
		Click(properties, "event_ok");
	}

	/** The names the group holds, as the store has them. */
	static Vector<String> Members(OneDeviceGroupCN group) throws Exception
	{
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTID, group.GetObjectId());
		params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);
		Vector<String> vecNames = new Vector<String>();
		for (Object row : (Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params).getOrDefault(Handler.DB_PARAM_VALUES, new Vector()))
			vecNames.add((String) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTNAME));
		return vecNames;
	}

	/** In a selection popup, the row of that name on its All tab, selected once it is listed. */
	static void SelectAtom(Window select, String strName) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> ((JToggleButton) Button(select, WidgetLocale.Lookup("_TABNAME_ALLATOMS_"))).doClick());
		JTable found = First(select, JTable.class);
		int[] iRow = { -1 };
		WaitFor(() -> {
			for (int i = 0; i < found.getRowCount(); i++)
				if (strName.equals(String.valueOf(found.getValueAt(i, 0))))
					iRow[0] = i;
			return iRow[0] >= 0;
		});
		SwingUtilities.invokeAndWait(() -> found.setRowSelectionInterval(iRow[0], iRow[0]));
	}

	static <T extends Component> T First(Container container, Class<T> type)
	{
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
				return type.cast(component);
			if (component instanceof Container && First((Container) component, type) != null)
				return First((Container) component, type);
		}
		return null;
	}

	/** Clicks the button of that action command, on the event thread, once it shows. */
	static void Click(Container container, String strCommand) throws Exception
	{
		WaitFor(() -> Button(container, strCommand) != null);
		SwingUtilities.invokeAndWait(Button(container, strCommand)::doClick);
	}

	/** The showing button of that action command. */
	static AbstractButton Button(Container container, String strCommand)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof AbstractButton && component.isShowing() && strCommand.equals(((AbstractButton) component).getActionCommand()))
				return (AbstractButton) component;
			if (component instanceof Container && Button((Container) component, strCommand) != null)
				return Button((Container) component, strCommand);
		}
		return null;
	}

	/** The tree may change on the event thread while a test reads it: a read that fails then is tried again. */
	private static boolean Holds(Callable<Boolean> condition) throws Exception
	{
		try
		{
			return condition.call();
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	static void WaitFor(Callable<Boolean> condition) throws Exception
	{
		long lEnd = System.currentTimeMillis() + StandInSession.TIMEOUT_MS;
		while (!Holds(condition))
		{
			if (System.currentTimeMillis() > lEnd)
				throw new AssertionError("condition not met within " + StandInSession.TIMEOUT_MS + " ms");
			Thread.sleep(100);
		}
	}
}
