package com.velrania.console.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.ConsoleWindow;
import com.velrania.console.StandInSession;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.popup.ACAgentCommunicationPopup;
import com.velrania.console.popup.ACAgentDebugPopup;
import com.velrania.console.popup.ACAgentSecurityPopup;
import com.velrania.console.popup.ACAutodiscoverySettingsPopup;
import com.velrania.console.popup.ACSoftwareInventorySettingsPopup;
import com.velrania.console.popup.ACUpdateManagerSettingPopup;
import com.velrania.console.popup.DAVIMManagementPopup;
import com.velrania.console.popup.DARegistryPropertiesValuePopup;
import com.velrania.console.popup.SelectAgentModulePopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Direct access to the device's agent. The node is built as OneDeviceCN builds it behind
 * its licence check, which the stand-in refuses; selecting it connects to the agent through the
 * server's tunnel and lists the agent's modules; a service stopped from its node is stopped on the
 * agent. The device's agent configuration (built as OneDeviceCN builds it) opens its security
 * properties on the agent's PAC type and its communication properties on the agent's timeouts. The
 * hypervisor's virtual machines are all listed, one that reports no MAC address list among them.
 */
public class DirectAccessTest
{
	@Test
	public void ServiceStoppedThroughTheAgent() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DATopLevelCN directAccess = new DATopLevelCN(console, new DeviceObjectAttr(console, iDevice));
		try
		{
			Select(console, directAccess, null);
			List<String> children = new ArrayList<String>();
			for (ConsoleNode child : directAccess.GetChildrenNodes())
				children.add(child.toString());
			assertEquals(List.of(WidgetLocale.Lookup("_NODENAME_FILESYSTEM_"), WidgetLocale.Lookup("_NODENAME_REGISTRY_"), WidgetLocale.Lookup("_NODENAME_SERVICES_"),
				WidgetLocale.Lookup("_NODENAME_PROCESS_"), WidgetLocale.Lookup("_NODENAME_WINDOWSEVENT_")), children);

			DATopServicesCN services = (DATopServicesCN) directAccess.GetChildrenNodes()[2];
			int iSpooler = Select(console, services, "Spooler");
			SwingUtilities.invokeAndWait(() -> services.StopClicked(iSpooler));

			Hashtable params = new Hashtable();
			assertTrue(directAccess.GetRemoteProxy().PerformAction(Handler.AGTMOD_ACTNAME_SERVICES_LISTSERVICES, params));
			Vector vecNames = directAccess.GetRemoteProxy().GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME);
			assertEquals("SERVICE_STOPPED", directAccess.GetRemoteProxy().GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_CURRENTSTATE).get(vecNames.indexOf("Spooler")));
		}
		finally
		{
			SwingUtilities.invokeAndWait(directAccess::RemoveThisNode);
		}
	}

	@Test
	public void AgentSecurityAndCommunicationPropertiesOpenOnTheAgentsSettings() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DeviceObjectAttr device = new DeviceObjectAttr(console, iDevice);
		DAAgentConfigCN config = new DAAgentConfigCN(console, iDevice, true, device.GetOSFamily(), device.iAgentVerMajor);
		try
		{
			Select(console, config, null);
			DAAgentSecurityCN security = (DAAgentSecurityCN) config.GetChildrenNodes()[0];
			Select(console, security, WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PAC));
			SwingUtilities.invokeLater(() -> security.actionPerformed(new ActionEvent(security, 0, "event_edit_properties")));
			Window popup = StandInSession.Await(w -> w instanceof ACAgentSecurityPopup);
			assertEquals(WidgetLocale.Lookup("_MISC_NO_"), ((JComboBox) StandInSession.Member(popup, ACAgentSecurityPopup.class, "comboPAC")).getSelectedItem());
			StandInSession.Press(popup, WidgetLocale.Lookup("_ACTION_CANCEL_"));

			DAAgentCommunicationCN communication = (DAAgentCommunicationCN) config.GetChildrenNodes()[1];
			Select(console, communication, null);
			SwingUtilities.invokeLater(() -> communication.actionPerformed(new ActionEvent(communication, 0, "event_edit_properties")));
			Window timeouts = StandInSession.Await(w -> w instanceof ACAgentCommunicationPopup);
			assertEquals(30, StandInSession.Member(timeouts, ACAgentCommunicationPopup.class, "iTcpIpTimeout"));
			StandInSession.Press(timeouts, WidgetLocale.Lookup("_ACTION_CANCEL_"));
		}
		finally
		{
			SwingUtilities.invokeAndWait(config::RemoveThisNode);
		}
	}

	/** Editing the first of two selected registry values changes it and keeps the other. */
	@Test
	public void EditingOneOfTwoSelectedRegistryValuesKeepsTheOther() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DATopLevelCN directAccess = new DATopLevelCN(console, new DeviceObjectAttr(console, iDevice));
		try
		{
			Select(console, directAccess, null);
			AgentXmlProxy agent = directAccess.GetRemoteProxy();
			Hashtable params = new Hashtable();
			params.put(Handler.DB_PARAM_KEYPATH, "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft");
			params.put(Handler.DB_PARAM_KEYNAME, "Second");
			params.put(Handler.DB_PARAM_KEYTYPE, "REG_SZ");
			params.put(Handler.DB_PARAM_KEYDATA, "two");
			assertTrue(agent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_SETKEYVALUE, params));
			DARegistryCN key = new DARegistryCN(console, "Microsoft", "SOFTWARE\\Microsoft", "HKEY_LOCAL_MACHINE", "device/directaccess/keys.gif", "device/directaccess/keys_l.gif", agent);
			SwingUtilities.invokeAndWait(() -> directAccess.AddChildNode(key));
			Select(console, key, "Second");
			DataTable table = (DataTable) StandInSession.Member(key, DARegistryCN.class, "tableEntries");
			SwingUtilities.invokeAndWait(() -> table.AddRowSelectionInterval(0, 1));
			SwingUtilities.invokeLater(() -> key.actionPerformed(new ActionEvent(key, 0, "event_edit_properties")));
			Window popup = StandInSession.Await(w -> w instanceof DARegistryPropertiesValuePopup);
			SwingUtilities.invokeAndWait(() -> {
				for (JTextComponent text : Components(popup, JTextComponent.class))
					if (text.getText().equals("two"))
						text.setText("three");
			});
			StandInSession.Press(popup, WidgetLocale.Lookup("_ACTION_OK_"));
			Select(console, key, "three");

			params.remove(Handler.DB_PARAM_KEYNAME);
			assertTrue(agent.PerformAction(Handler.AGTMOD_ACTNAME_REGISTRY_GETKEYSUBKEYS, params));
			assertEquals(List.of("ProductName", "Second"), agent.GetFieldAsVector(Handler.DB_PARAM_KEYNAME));
		}
		finally
		{
			SwingUtilities.invokeAndWait(directAccess::RemoveThisNode);
		}
	}

	/** The legacy agent settings of an agent not on Windows list its security settings. */
	@Test
	public void LegacySettingsOfAnAgentNotOnWindowsListItsSecurity() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DAAgentConfigLegacyCN config = new DAAgentConfigLegacyCN(console, iDevice, false, true, false, false, false);
		try
		{
			Select(console, config, null);
			ConsoleNode settings = config.GetChildrenNodes()[0];
			// Selected later, so that an error dialog opened by the selection fails the wait and does not block it.
			SwingUtilities.invokeLater(() -> console.GetJTree().setSelectionPath(new TreePath(settings.GetJTreeNode().getPath())));
			Select(console, settings, WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PAC));
		}
		finally
		{
			SwingUtilities.invokeAndWait(config::RemoveThisNode);
		}
	}

	/** The hypervisor's virtual machines are listed, one that reports no MAC address list among them. */
	@Test
	public void VirtualMachinesAreListedWithOneWithoutMacAddresses() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		Integer iGuest = ObjectTools.CreateObject("guest", Handler.OBJECTTYPE_DEVICE, console);
		Hashtable attributes = new Hashtable();
		attributes.put(Handler.ATTRNAME_MACADDRESS, "00:15:5D:00:00:01");
		assertEquals(0, ObjectTools.SetAttributes(iGuest, Handler.OBJECTTYPE_DEVICE, attributes, console));
		DATopLevelCN directAccess = new DATopLevelCN(console, new DeviceObjectAttr(console, iDevice));
		try
		{
			Select(console, directAccess, null);
			DAVIMManagementPopup[] popup = new DAVIMManagementPopup[1];
			SwingUtilities.invokeAndWait(() -> popup[0] = new DAVIMManagementPopup(console, directAccess.GetRemoteProxy(), false));
			ConsolePaneDataTable table = (ConsolePaneDataTable) StandInSession.Member(popup[0], DAVIMManagementPopup.class, "tableEntries");
			List<String> rows = new ArrayList<String>();
			SwingUtilities.invokeAndWait(() -> {
				for (int iRow = 0; iRow < table.GetRowCount(); iRow++)
					rows.add(table.GetValueAt(iRow, 0) + " " + table.GetValueAt(iRow, 4));
				popup[0].dispose();
			});
			assertEquals(List.of("Guest guest", "Template "), rows);
		}
		finally
		{
			SwingUtilities.invokeAndWait(directAccess::RemoveThisNode);
		}
	}

	/**
	 * On a Mac OS X agent (as its agent modules table opens the popup), a module the server has for
	 * Mac OS X but not Solaris, and that the agent no longer runs, is offered; OK loads it again.
	 */
	@Test
	public void AModuleForMacOsXIsOfferedOnAMac() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DATopLevelCN directAccess = new DATopLevelCN(console, new DeviceObjectAttr(console, iDevice));
		try
		{
			Select(console, directAccess, null);
			AgentXmlProxy agent = directAccess.GetRemoteProxy();
			Hashtable params = new Hashtable();
			params.put(Handler.AGTMOD_PARAM_MODULENAME, "WakeOnLan");
			assertTrue(agent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_UNLOAD, params));

			SwingUtilities.invokeLater(() -> new SelectAgentModulePopup(agent, iDevice, console, OSFamily.MACOSX).setVisible(true));
			Window popup = StandInSession.Await(w -> w instanceof SelectAgentModulePopup);
			JTable table = Components(popup, JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
			StandInSession.Press(popup, WidgetLocale.Lookup("_ACTION_OK_"));
			assertTrue(agent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, new Hashtable()));
			assertTrue(agent.GetFieldAsVector(Handler.DB_PARAM_VALUES).contains("WakeOnLan"));
		}
		finally
		{
			SwingUtilities.invokeAndWait(directAccess::RemoveThisNode);
		}
	}

	/** A cleared or too long number in the agent's discovery or software inventory settings is refused, and the window stays open. */
	@Test
	public void ABadNumberInTheAgentsModuleSettingsIsRefused() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DATopLevelCN directAccess = new DATopLevelCN(console, new DeviceObjectAttr(console, iDevice));
		try
		{
			Select(console, directAccess, null);
			AgentXmlProxy agent = directAccess.GetRemoteProxy();
			Hashtable values = new Hashtable();
			values.put(Handler.AGTMOD_ATTRNAME_AUTODISCTIMEOUT, 30);
			Hashtable params = new Hashtable();
			params.put(Handler.AGTMOD_PARAM_AUTODISCVALUES, values);
			assertTrue(agent.PerformAction(Handler.AGTMOD_ACTNAME_AUTODISC_SETVALUES, params));
			values = new Hashtable();
			values.put(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL, 60);
			params = new Hashtable();
			params.put(Handler.DB_PARAM_VALUES, values);
			assertTrue(agent.PerformAction(Handler.AGTMOD_ACTNAME_SOFTWAREINVENTORY_SETVALUES, params));
			DAAutodiscoveryCN discovery = new DAAutodiscoveryCN(console, agent);
			DASoftwareInventoryCN inventory = new DASoftwareInventoryCN(console, agent);
			SwingUtilities.invokeAndWait(() -> {
				directAccess.AddChildNode(discovery);
				directAccess.AddChildNode(inventory);
			});
			Refused(console, discovery, ACAutodiscoverySettingsPopup.class, "textTimeout", "");
			Refused(console, inventory, ACSoftwareInventorySettingsPopup.class, "textUploadInterval", "3000000000");
		}
		finally
		{
			SwingUtilities.invokeAndWait(directAccess::RemoveThisNode);
		}
	}

	/** A cleared number in the agent's debug settings is refused, and the window stays open. */
	@Test
	public void AClearedNumberInTheAgentsDebugSettingsIsRefused() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DATopLevelCN directAccess = new DATopLevelCN(console, new DeviceObjectAttr(console, iDevice));
		try
		{
			Select(console, directAccess, null);
			DAAgentDebugCN debug = new DAAgentDebugCN(console, directAccess.GetRemoteProxy(), OSFamily.WINDOWS);
			SwingUtilities.invokeAndWait(() -> directAccess.AddChildNode(debug));
			Refused(console, debug, ACAgentDebugPopup.class, "textMaxFileSize", "");
		}
		finally
		{
			SwingUtilities.invokeAndWait(directAccess::RemoveThisNode);
		}
	}

	/** Opens the node's settings, types the text into the field and presses OK: the bad value is shown and the settings stay open. */
	private static void Refused(ConsoleWindow console, ConsoleNode node, Class<?> type, String strField, String strText) throws Exception
	{
		Select(console, node, null);
		SwingUtilities.invokeLater(() -> node.actionPerformed(new ActionEvent(node, 0, "event_edit_properties")));
		Window popup = StandInSession.Await(type::isInstance);
		SwingUtilities.invokeAndWait(() -> ((JTextComponent) StandInSession.Member(popup, strField)).setText(strText));
		SwingUtilities.invokeLater(() -> Components(popup, AbstractButton.class).stream().filter(b -> b.getText().equals(WidgetLocale.Lookup("_ACTION_OK_"))).findFirst().get().doClick());
		Window error = StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")));
		assertEquals(WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), Components(error, JTextArea.class).get(0).getText());
		StandInSession.Press(error, WidgetLocale.Lookup("_ACTION_CLOSE_"));
		assertTrue(popup.isShowing());
		StandInSession.Press(popup, WidgetLocale.Lookup("_ACTION_CANCEL_"));
	}

	/**
	 * Selects the node as a click does (a new node goes under the tree's root first) and, for a row
	 * text, waits for its table to show it and gives the row.
	 */
	private static int Select(ConsoleWindow console, ConsoleNode node, String strRow) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			if (node.GetParentNode() == null)
			{
				((ConsoleNode) ((javax.swing.tree.DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject()).AddChildNode(node);
				((DefaultTreeModel) console.GetJTree().getModel()).reload();
			}
			console.GetJTree().setSelectionPath(new TreePath(node.GetJTreeNode().getPath()));
		});
		for (long lEnd = System.currentTimeMillis() + StandInSession.TIMEOUT_MS; strRow != null && System.currentTimeMillis() < lEnd; Thread.sleep(200))
			for (JTable table : Components(console, JTable.class))
				for (int iRow = 0; iRow < table.getRowCount(); iRow++)
					for (int iColumn = 0; iColumn < table.getColumnCount(); iColumn++)
						if (strRow.equals(table.getValueAt(iRow, iColumn)))
							return iRow;
		if (strRow != null)
			throw new AssertionError("no row " + strRow);
		return -1;
	}

	private static <T extends Component> List<T> Components(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component) && component.isShowing())
				found.add(type.cast(component));
			else if (component instanceof Container)
				found.addAll(Components((Container) component, type));
		}
		return found;
	}

	/** The agent's update manager settings, of which the agent holds none, open with no field, and OK closes them. */
	@Test
	public void UpdateManagerSettingsWithNoValuesCloseOnOk() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iDevice = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		DATopLevelCN directAccess = new DATopLevelCN(console, new DeviceObjectAttr(console, iDevice));
		try
		{
			Select(console, directAccess, null);
			SwingUtilities.invokeLater(() -> new ACUpdateManagerSettingPopup(directAccess.GetRemoteProxy(), console).setVisible(true));
			Window popup = StandInSession.Await(w -> w instanceof ACUpdateManagerSettingPopup);
			assertEquals(List.of(), Components(popup, JTextComponent.class));
			StandInSession.Press(popup, WidgetLocale.Lookup("_ACTION_OK_"));
			assertFalse(popup.isShowing());
		}
		finally
		{
			SwingUtilities.invokeAndWait(directAccess::RemoveThisNode);
		}
	}
}
