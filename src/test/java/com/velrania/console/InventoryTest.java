package com.velrania.console;

import static org.junit.Assert.assertEquals;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableHistoryBlackList;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ObjectFamilyCN;
import com.velrania.console.nodes.OneDeviceGroupCN;
import com.velrania.console.popup.DeviceGroupPropertiesPopup;
import com.velrania.console.popup.InventoryAddBlackListedObjectPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.junit.Test;

/**
 * The hardware inventory of the agent's device (a property of it hidden from the history),
 * and of a group holding it: the values its devices report and their chart, built as InventoryCN
 * builds it behind the inventory licence check.
 */
public class InventoryTest
{
	@Test
	public void DeviceAndGroupHardwareInventory() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneDeviceGroupCN devices = DeviceGroupsTest.DevicesNode(console);
		ConsoleNode agent = AssetDiscoveryTest.Child(console, devices, "agent");
		ObjectFamilyCN hardware = (ObjectFamilyCN) Hardware(console, AssetDiscoveryTest.Child(console, agent, WidgetLocale.Lookup("_NODENAME_INVENTORY_")), agent);
		ConsoleNode processor = AssetDiscoveryTest.Child(console, hardware, "Processor");
		AssetDiscoveryTest.Select(console, processor);
		JTable instances = processor.GetSelectedDataTable().GetSpreadsheetWidget();
		DeviceGroupsTest.WaitFor(() -> instances.getColumnCount() > 2);
		assertEquals("CPU0", instances.getValueAt(0, 1));
		assertEquals("CPU1", instances.getValueAt(0, 2));

		// A property hidden from the history in its popup: the hidden objects pane lists it
		SwingUtilities.invokeLater(() -> hardware.actionPerformed(new ActionEvent(hardware, 0, ObjectFamilyCN.EVENT_INVHISTBLACKLIST_ADD)));
		Window hide = StandInSession.Await(w -> w instanceof InventoryAddBlackListedObjectPopup);
		DataTableHistoryBlackList candidates = (DataTableHistoryBlackList) StandInSession.Member(hide, InventoryAddBlackListedObjectPopup.class, "tableBlackList");
		DeviceGroupsTest.WaitFor(() -> candidates.GetRowCount() > 0);
		SwingUtilities.invokeAndWait(() -> candidates.SetRowSelectionInterval(0, 0));
		DeviceGroupsTest.Click(hide, "event_ok");
		ConsolePaneDataTable hidden = (ConsolePaneDataTable) StandInSession.Member(hardware, ObjectFamilyCN.class, "tableBlackList");
		DeviceGroupsTest.WaitFor(() -> hidden.GetRowCount() == 1);

		// A group that shows its functions (its Inventory) in the tree, holding the agent's device
		AssetDiscoveryTest.Select(console, devices);
		SwingUtilities.invokeLater(() -> devices.actionPerformed(new ActionEvent(devices, 0, OneDeviceGroupCN.EVENT_CREATE_GROUP)));
		Window properties = StandInSession.Await(w -> w instanceof DeviceGroupPropertiesPopup);
		SwingUtilities.invokeAndWait(() -> {
			DeviceGroupsTest.First(properties, JTextField.class).setText("Group");
			DeviceGroupsTest.First(properties, JComboBox.class).setSelectedItem(WidgetLocale.Lookup("_DB_DISPLAYNODES_FUNCTIONNALITIES_"));
		});
		DeviceGroupsTest.Click(properties, "event_ok");
		ConsoleNode group = AssetDiscoveryTest.Child(console, devices, "Group");
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_PARENTID, group.GetObjectId());
		params.put(Handler.DB_PARAM_CHILDID, agent.GetObjectId());
		params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
		StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_CREATERELATION, params);

		ConsoleNode speed = AssetDiscoveryTest.Child(console, AssetDiscoveryTest.Child(console,
			Hardware(console, AssetDiscoveryTest.Child(console, group, WidgetLocale.Lookup("_NODENAME_INVENTORY_")), group), "Processor"), "By Speed");
		AssetDiscoveryTest.Select(console, speed);
		JTable values = speed.GetSelectedDataTable().GetSpreadsheetWidget();
		DeviceGroupsTest.WaitFor(() -> values.getRowCount() == 1);
		assertEquals("2400 MHz", values.getValueAt(0, 0));
		assertEquals("2", values.getValueAt(0, 1).toString());
		SwingUtilities.invokeAndWait(() -> speed.SetSelectedPane("_TABNAME_BARCHART_"));
		ChartPanel chart = (ChartPanel) speed.GetSelectedPane().GetMainPanel();
		DeviceGroupsTest.WaitFor(() -> chart.getChart() != null && ((CategoryPlot) chart.getChart().getPlot()).getDataset().getRowCount() == 1);
		assertEquals("2400 MHz", ((CategoryPlot) chart.getChart().getPlot()).getDataset().getRowKey(0));
	}

	/** The hardware inventory node, added under Inventory as InventoryCN adds it. */
	static ConsoleNode Hardware(ConsoleWindow console, ConsoleNode inventory, ConsoleNode owner) throws Exception
	{
		String strName = WidgetLocale.Lookup("_NODENAME_HWINVENTORY_");
		Hashtable attributes = new Hashtable();
		attributes.put(Handler.DB_ATTRNAME_GENERAL_NAME, strName);
		ConsoleNode[] node = new ConsoleNode[1];
		SwingUtilities.invokeAndWait(() -> {
			node[0] = new ObjectFamilyCN(strName, owner.toString(), owner.GetObjectId(), owner.GetObjectType(), "", console);
			inventory.AddChildNode(node[0], new Integer(0), attributes);
		});
		return node[0];
	}
}
