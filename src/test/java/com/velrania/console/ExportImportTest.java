package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneDeviceGroupCN;
import com.velrania.console.nodes.OnePatchGroupGroupCN;
import com.velrania.console.popup.ImportResultsPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * From behind the licence check that keeps Export and Import out of the File menu: a device
 * group under Devices (built as RootConsoleNode builds it) with notes is exported to a file
 * (subgroups asked for) and deleted; the file imported back, through the import results, makes a
 * new group of that name under Devices, with the notes. A patch group file imported without its
 * configuration file is shown as not found.
 */
public class ExportImportTest
{
	@Test
	public void AnExportedGroupImportedBackIsANewGroupWithItsAttributes() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneDeviceGroupCN devices = DeviceGroupsTest.DevicesNode(console);
		DeviceGroupsTest.CreateGroup(devices, "Group");
		ConsoleNode group = AssetDiscoveryTest.Child(console, devices, "Group");
		Hashtable notes = new Hashtable();
		notes.put(Handler.DB_ATTRNAME_GENERAL_NOTES, "notes");
		Perform(Handler.DB_ACTNAME_OBJECT_SETATTR, Handler.DB_PARAM_OBJECTID, group.GetObjectId(), Handler.DB_PARAM_OBJECTATTRS, notes);
		File file = new File(Files.createTempDirectory("export").toFile(), "group.xml");

		AssetDiscoveryTest.Select(console, group);
		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "event_export")));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"))), "event_ok");
		Choose(file);
		DeviceGroupsTest.WaitFor(() -> file.length() > 0);
		Perform(Handler.DB_ACTNAME_OBJECT_DESTROY, Handler.DB_PARAM_OBJECTID, group.GetObjectId());

		AssetDiscoveryTest.Select(console, devices);
		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "event_import")));
		Choose(file);
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof ImportResultsPopup), "event_ok");
		DeviceGroupsTest.WaitFor(() -> DeviceGroupsTest.Members(devices).contains("Group"));
		Hashtable found = Perform(Handler.DB_ACTNAME_OBJECT_GETID, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.DB_PARAM_OBJECTNAME, "Group");
		Object iNewId = ((Vector) found.get(Handler.DB_PARAM_OBJECTID)).get(0);
		assertNotEquals(group.GetObjectId(), iNewId);
		Hashtable attrs = (Hashtable) ((Vector) Perform(Handler.DB_ACTNAME_OBJECT_GETATTR, Handler.DB_PARAM_OBJECTID, iNewId).get(Handler.DB_PARAM_VALUES)).get(0);
		assertEquals("notes", attrs.get(Handler.DB_ATTRNAME_GENERAL_NOTES));
	}

	/**
	 * Import on the patch group folder (built as the patch management node builds it) of a main
	 * file whose companion configuration file is missing: the file is shown as not found.
	 */
	@Test
	public void APatchGroupFileWithoutItsConfigurationIsNotFound() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_PATCHGROUP_FOLDER, (sName, oObjectId) -> new OnePatchGroupGroupCN(sName, oObjectId, console));
		File file = new File(Files.createTempDirectory("import").toFile(), "pg.xml");
		file.createNewFile();

		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "event_import")));
		Choose(file);
		Window error = StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")));
		assertEquals(WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_"), DeviceGroupsTest.First(error, JTextArea.class).getText());
		StandInSession.Press(error, WidgetLocale.Lookup("_ACTION_CLOSE_"));
	}

	/** The file chosen in the file chooser that opens. */
	private static void Choose(File file) throws Exception
	{
		JFileChooser chooser = DeviceGroupsTest.First(StandInSession.Await(w -> w instanceof Dialog && DeviceGroupsTest.First(w, JFileChooser.class) != null), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	private static Hashtable Perform(String strAction, Object... keysAndValues) throws Exception
	{
		Hashtable params = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		return StandInSession.Server().Perform(strAction, params);
	}
}
