package com.velrania.console;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneDeviceGroupCN;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Between two device groups under Devices (built as RootConsoleNode builds it behind the
 * licence check): the master's device, cut from the members of one group with the table's Cut and
 * pasted into the other with Paste, moves; copied back with Copy and pasted, it is in both.
 */
public class ClipboardTest
{
	@Test
	public void ADeviceCutMovesAndACopyIsInBothGroups() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneDeviceGroupCN devices = DeviceGroupsTest.DevicesNode(console);
		DeviceGroupsTest.CreateGroup(devices, "From");
		DeviceGroupsTest.CreateGroup(devices, "To");
		OneDeviceGroupCN from = (OneDeviceGroupCN) AssetDiscoveryTest.Child(console, devices, "From");
		OneDeviceGroupCN to = (OneDeviceGroupCN) AssetDiscoveryTest.Child(console, devices, "To");
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_PARENTID, from.GetObjectId());
		params.put(Handler.DB_PARAM_CHILDID, console.GetMasterId());
		params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
		StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_CREATERELATION, params);

		Table(console, devices, "From", ConsoleNode.BASE_EVENT_CUT);
		Table(console, devices, "To", ConsoleNode.BASE_EVENT_PASTE);
		DeviceGroupsTest.WaitFor(() -> DeviceGroupsTest.Members(to).contains("localhost"));
		assertFalse(DeviceGroupsTest.Members(from).contains("localhost"));

		Table(console, devices, "To", ConsoleNode.BASE_EVENT_COPY);
		Table(console, devices, "From", ConsoleNode.BASE_EVENT_PASTE);
		DeviceGroupsTest.WaitFor(() -> DeviceGroupsTest.Members(from).contains("localhost"));
		assertTrue(DeviceGroupsTest.Members(to).contains("localhost"));
	}

	/** The group of that name selected (its node as the tree has it now), its member the master's device selected in its table for a cut or a copy, then the Edit menu's action on the table. */
	private static void Table(ConsoleWindow console, OneDeviceGroupCN devices, String strGroup, String strCommand) throws Exception
	{
		OneDeviceGroupCN group = (OneDeviceGroupCN) AssetDiscoveryTest.Child(console, devices, strGroup);
		AssetDiscoveryTest.Select(console, group);
		if (!strCommand.equals(ConsoleNode.BASE_EVENT_PASTE))
		{
			DeviceGroupsTest.WaitFor(() -> group.GetChildrenTable().RowSearch("localhost") >= 0);
			SwingUtilities.invokeAndWait(() -> group.GetChildrenTable().SetRowSelectionInterval(group.GetChildrenTable().RowSearch("localhost"), group.GetChildrenTable().RowSearch("localhost")));
		}
		SwingUtilities.invokeLater(() -> group.actionPerformed(new ActionEvent(group, 0, strCommand)));
	}
}
