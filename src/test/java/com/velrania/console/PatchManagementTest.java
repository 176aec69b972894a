package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneDynamicDownloader;
import com.velrania.console.nodes.AssignedDeviceCN;
import com.velrania.console.nodes.AssignedDeviceForPatchScanningCN;
import com.velrania.console.nodes.AssignedGroupForPatchScanningCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneDynamicDownloaderCN;
import com.velrania.console.nodes.OnePatchGroupGroupCN;
import com.velrania.console.nodes.PatchManagementPremiumPatchDeploymentCN;
import com.velrania.console.nodes.PatchManagerPremiumPatchScanningCN;
import com.velrania.console.popup.PatchManagementOfficeProductEditPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.PatchManagementPremiumPostInstallPropertiesPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SelectPatchGroupPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The patch management node, built as RootConsoleNode builds it behind the licence check,
 * with the stand-in's agent made the patch manager (as the patch manager node does). Its
 * download and apply wizard walks a patch job through its criteria, schedule and targets, and
 * finishing it makes the patch job in the patch jobs folder. A bulletin's patch is added to a
 * patch group, whose Patches pane lists it not downloaded; a bulletin's own wizard puts its patch
 * in a new patch group with a schedule, and shows an existing group's own safe reboot options. A
 * patch group's safe reboot options keep the shutdown after reboot box on with the reboot dialog
 * off. A dynamic downloader opens on its options.
 */
public class PatchManagementTest
{
	@Test
	public void TheWizardWalksAPatchJobToTheFolder() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		Hashtable manager = new Hashtable();
		manager.put(Handler.DB_ATTRNAME_PATCHPROXY, true);
		ObjectTools.SetAttributes(ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console), Handler.OBJECTTYPE_DEVICE, manager, console);
		PatchManagementPremiumPatchDeploymentCN patch = new PatchManagementPremiumPatchDeploymentCN(console);
		SwingUtilities.invokeAndWait(() -> {
			root.AddChildNode(patch);
			console.GetJTree().setSelectionPath(new TreePath(patch.GetJTreeNode().getPath()));
		});

		SwingUtilities.invokeLater(() -> patch.actionPerformed(new ActionEvent(patch, 0, PatchManagementPremiumPatchDeploymentCN.EVENT_PATCHPREMIUM_WIZARD)));
		PatchManagementPremiumDownloadAndApplyPopup wizard = (PatchManagementPremiumDownloadAndApplyPopup) StandInSession.Await(w -> w instanceof PatchManagementPremiumDownloadAndApplyPopup);
		assertEquals("deploymenttypepanel", wizard.GetCurrentPanel().getName());
		String strPatchJob = wizard.GetPatchJobName();
		for (String strPage : new String[] { "patchjobcriteriapanel", "patchjobschedulepanel", "objectpanel" })
		{
			StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
			assertEquals(strPage, wizard.GetCurrentPanel().getName());
		}
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_FINISH_"));

		DeviceGroupsTest.WaitFor(() -> !wizard.isShowing());
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTID, console.GetTopNodeId(Handler.OBJECTTYPE_PATCHJOB_FOLDER));
		params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);
		Vector vecJobs = (Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params).get(Handler.DB_PARAM_VALUES);
		assertTrue(vecJobs.stream().anyMatch(row -> strPatchJob.equals(((Hashtable) row).get(Handler.DB_PARAM_OBJECTNAME))));
	}

	/**
	 * A patch of a bulletin of the catalogue (found by severity, its patches listed, as the bulletin
	 * table and node ask for them behind their licence check) is added to a patch group as the
	 * bulletin node's add patch does: the group chosen in the selection popup then holds it, and its
	 * Patches pane (its folder built as the patch management node builds it) shows it not downloaded,
	 * for no device; the agent's device assigned to the group from its Assigned objects is counted,
	 * and removed from there leaves the group.
	 */
	@Test
	public void ABulletinsPatchAddedToAGroupIsInTheGroup() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iGroup = ObjectTools.CreateObject("Group", Handler.OBJECTTYPE_PATCHGROUP, console);
		ObjectTools.CreateRelation(iGroup, Handler.OBJECTTYPE_PATCHGROUP, Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
			console.GetTopNodeId(Handler.OBJECTTYPE_PATCHGROUP_FOLDER), Handler.DB_RELATION_DIRECTMEMBERS, console);
		AgentXmlProxy proxy = console.GetAgentProxy();
		Hashtable filter = new Hashtable();
		filter.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINSEVERITY, "Critical");
		proxy.PerformAction("V64DbPatchManagementPremiumGetSortBulletinList", filter);
		Vector vecBulletins = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		assertEquals(1, vecBulletins.size());
		proxy.PerformAction("V64DbPatchManagementPremiumGetBulletinPatchList", (Hashtable) vecBulletins.get(0));
		Hashtable patch = (Hashtable) proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES).get(0);

		Hashtable selected = new Hashtable();
		for (String strKey : new String[] { Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, Handler.DB_PARAM_SUPPORTEDLANGUAGES })
			selected.put(strKey, new Vector(Collections.singletonList(patch.get(strKey))));
		SwingUtilities.invokeLater(() -> new SelectPatchGroupPopup(console, Handler.OBJECTTYPE_DEVICE, null, selected, false).setVisible(true));
		Window select = StandInSession.Await(w -> w instanceof SelectPatchGroupPopup);
		SwingUtilities.invokeAndWait(() -> ((JToggleButton) DeviceGroupsTest.Button(select, WidgetLocale.Lookup("_TABNAME_ALLATOMS_"))).doClick());
		JTable groups = DeviceGroupsTest.First(select, JTable.class);
		DeviceGroupsTest.WaitFor(() -> groups.getRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> groups.setRowSelectionInterval(0, 0));
		DeviceGroupsTest.Click(select, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !select.isShowing());

		OnePatchGroupGroupCN folder = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_PATCHGROUP_FOLDER, (sName, oObjectId) -> new OnePatchGroupGroupCN(sName, oObjectId, console));
		ConsoleNode group = AssetDiscoveryTest.Child(console, folder, "Group");
		AssetDiscoveryTest.Select(console, group);
		SwingUtilities.invokeAndWait(() -> group.SetSelectedPane("_TABNAME_PATCHS_"));
		ConsolePaneDataTable patches = (ConsolePaneDataTable) group.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> MonitoredObjectsTest.Cell(patches, 0, 0) != null);
		assertEquals(patch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), MonitoredObjectsTest.Cell(patches, 0, 0));
		assertEquals(WidgetLocale.Lookup("_STATUS_NOTDOWNLOADED_"), MonitoredObjectsTest.Cell(patches, 0, 2));
		assertEquals("0", MonitoredObjectsTest.Cell(patches, 0, 3));

		// The agent's device assigned to the group from its Assigned objects (Devices, selection
		// popup) is listed there, and the patch's device count takes it in.
		ConsoleNode assigned = AssetDiscoveryTest.Child(console, group, WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_"));
		AssignedDeviceCN devices = (AssignedDeviceCN) AssetDiscoveryTest.Child(console, assigned, WidgetLocale.Lookup("_NODENAME_DEVICES_"));
		AssetDiscoveryTest.Select(console, devices);
		SwingUtilities.invokeLater(() -> devices.actionPerformed(new ActionEvent(devices, 0, AssignedDeviceCN.EVENT_ASSIGN_DEVICE)));
		Window assign = StandInSession.Await(w -> w instanceof SelectObjectPopup);
		DeviceGroupsTest.SelectAtom(assign, "agent");
		DeviceGroupsTest.Click(assign, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !assign.isShowing());
		ConsolePaneDataTable listed = (ConsolePaneDataTable) devices.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> "agent".equals(MonitoredObjectsTest.Cell(listed, 0, 0)));
		assertEquals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNWAITING), MonitoredObjectsTest.Cell(listed, 0, 1));

		AssetDiscoveryTest.Select(console, group);
		SwingUtilities.invokeAndWait(() -> group.SetSelectedPane("_TABNAME_PATCHS_"));
		ConsolePaneDataTable counted = (ConsolePaneDataTable) group.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> "1".equals(MonitoredObjectsTest.Cell(counted, 0, 3)));

		// Removed there (no operation runs on the group), it leaves the list.
		AssetDiscoveryTest.Select(console, devices);
		DeviceGroupsTest.WaitFor(() -> "agent".equals(MonitoredObjectsTest.Cell(listed, 0, 0)));
		SwingUtilities.invokeAndWait(() -> listed.GetSpreadsheetWidget().setRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(() -> devices.actionPerformed(new ActionEvent(devices, 0, AssignedDeviceCN.EVENT_UNASSIGN_DEVICE)));
		DeviceGroupsTest.WaitFor(() -> MonitoredObjectsTest.Cell(listed, 0, 0) == null);
	}

	/**
	 * A patch group's safe reboot options, from its Safe reboot pane, with the reboot dialog off
	 * (the stand-in's options): the shutdown after reboot box, outside the dialog's options, stays
	 * on.
	 */
	@Test
	public void TheShutdownAfterRebootStaysOnWithTheRebootDialogOff() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iGroup = ObjectTools.CreateObject("Reboot group", Handler.OBJECTTYPE_PATCHGROUP, console);
		ObjectTools.CreateRelation(iGroup, Handler.OBJECTTYPE_PATCHGROUP, Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
			console.GetTopNodeId(Handler.OBJECTTYPE_PATCHGROUP_FOLDER), Handler.DB_RELATION_DIRECTMEMBERS, console);
		OnePatchGroupGroupCN folder = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_PATCHGROUP_FOLDER, (sName, oObjectId) -> new OnePatchGroupGroupCN(sName, oObjectId, console));
		ConsoleNode group = AssetDiscoveryTest.Child(console, folder, "Reboot group");
		AssetDiscoveryTest.Select(console, group);
		SwingUtilities.invokeAndWait(() -> group.SetSelectedPane("_TABNAME_SAFEREBOOT_"));

		SwingUtilities.invokeLater(() -> group.actionPerformed(new ActionEvent(group, 0, "event_edit_properties")));
		Window options = StandInSession.Await(w -> w instanceof PatchManagementPremiumPostInstallPropertiesPopup);
		JCheckBox shutdown = DeviceGroupsTest.First(options, JCheckBox.class);
		assertEquals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SHUTDOWNAFTERREBOOT), shutdown.getText());
		assertTrue(shutdown.isEnabled());
		DeviceGroupsTest.Click(options, "event_cancel");
	}

	/**
	 * A bulletin's download and apply wizard, built as the bulletin node builds it behind its
	 * licence check, walked to Finish (a new group, no device, its patches to download, options and
	 * schedule): the new patch group holds the bulletin's patch and has its schedule.
	 */
	@Test
	public void TheBulletinWizardPutsItsPatchInANewGroup() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		PatchManagementPremiumDownloadAndApplyPopup wizard = BulletinWizard(console);
		// each page, and whether leaving it asks (no device; the patches to download; the result)
		String[][] steps = { { "patchgrouppanel", "" }, { "createpatchgrouppanel", "" }, { "objectpanel", "ask" }, { "severitypanel", "" }, { "languagespanel", "ask" },
			{ "patchgroupoptionspanel1", "" }, { "patchgroupoptionspanel2", "" }, { "patchgroupoptionspanel3", "" }, { "schedulepanel", "finish" } };
		Walk(wizard, steps);
		DeviceGroupsTest.WaitFor(() -> !wizard.isShowing());

		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTID, ObjectTools.GetObjectId(wizard.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP, console));
		Vector vecPatches = (Vector) StandInSession.Server().Perform("V64DbPMPPatchGroupGetAssignedPatches", params).get(Handler.DB_PARAM_VALUES);
		assertEquals("example-viewer-fix1.exe", ((Hashtable) vecPatches.get(0)).get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
		params.put(Handler.DB_PARAM_PATCHGROUPID, params.get(Handler.DB_PARAM_OBJECTID));
		assertTrue(StandInSession.Server().Perform("V64DbPatchManagementPremiumGetPGScheduleInfo", params).containsKey(Handler.DB_PARAM_SCHEDULEID));
	}

	/**
	 * A bulletin's download and apply wizard, built as in the case above, for an existing patch
	 * group whose safe reboot options tick nothing (the stand-in's): its safe reboot page shows
	 * the group's options, not those of the administrator's preferences loaded first.
	 */
	@Test
	public void TheBulletinWizardShowsTheSafeRebootOptionsOfTheGroupChosen() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ObjectTools.CreateObject("Options group", Handler.OBJECTTYPE_PATCHGROUP, console);
		PatchManagementPremiumDownloadAndApplyPopup wizard = BulletinWizard(console);
		StandInSession.Press(wizard, WidgetLocale.Lookup("_MISC_USEPATCHGROUP_"));
		JTable groups = DeviceGroupsTest.First(wizard, JTable.class);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < groups.getRowCount(); i++)
				if ("Options group".equals(groups.getValueAt(i, 0)))
					groups.setRowSelectionInterval(i, i);
		});
		// each page up to the safe reboot options, and whether leaving it asks (no device; the patches to download)
		String[][] steps = { { "patchgrouppanel", "" }, { "objectpanel", "ask" }, { "severitypanel", "" }, { "languagespanel", "ask" },
			{ "patchgroupoptionspanel1", "" }, { "patchgroupoptionspanel2", "" } };
		Walk(wizard, steps);

		assertEquals("patchgroupoptionspanel3", wizard.GetCurrentPanel().getName());
		JCheckBox dialog = (JCheckBox) StandInSession.Member(StandInSession.Member(wizard, "postInstallPropertiesPanel"), "cbDisplayRebootDialog");
		assertFalse(dialog.isSelected());
		DeviceGroupsTest.Click(wizard, "event_cancel");
	}

	/** A bulletin's download and apply wizard, built as the bulletin node builds it behind its licence check, once it shows. */
	private static PatchManagementPremiumDownloadAndApplyPopup BulletinWizard(ConsoleWindow console) throws Exception
	{
		Integer iManager = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		Vector vecPanels = new Vector(Collections.singletonList(PatchManagementPremiumDownloadAndApplyPopup.PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS));
		SwingUtilities.invokeLater(() -> new PatchManagementPremiumDownloadAndApplyPopup(WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_"),
			new Vector(Collections.singletonList(1)), iManager, "agent", new Vector(Collections.singletonList(9001)), 71, 1, vecPanels, console).setVisible(true));
		return (PatchManagementPremiumDownloadAndApplyPopup) StandInSession.Await(w -> w instanceof PatchManagementPremiumDownloadAndApplyPopup);
	}

	/** Leaves each page of steps in turn (its name, then "ask" when leaving it asks first, "finish" when it is the last). */
	private static void Walk(PatchManagementPremiumDownloadAndApplyPopup wizard, String[][] steps) throws Exception
	{
		for (String[] step : steps)
		{
			assertEquals(step[0], wizard.GetCurrentPanel().getName());
			AbstractButton next = DeviceGroupsTest.Button(wizard, step[1].equals("finish") ? "event_finish" : "event_next");
			SwingUtilities.invokeLater(next::doClick);
			if (!step[1].isEmpty())
				DeviceGroupsTest.Click(StandInSession.Await(w -> w != wizard && w instanceof Dialog && DeviceGroupsTest.Button(w, "event_ok") != null), "event_ok");
			DeviceGroupsTest.WaitFor(() -> !wizard.isShowing() || !step[0].equals(wizard.GetCurrentPanel().getName()));
		}
	}

	/**
	 * Patch scanning of a device: the scanning node's Scan device assigns its rule to the agent's
	 * device (selection popup, then schedule); its Devices node lists the device and its patch
	 * inventory (the scan is the agent's: none found).
	 */
	@Test
	public void ADeviceScannedForPatchesIsListed() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		PatchManagerPremiumPatchScanningCN scanning = Scan(console, PatchManagerPremiumPatchScanningCN.EVENT_SCAN_DEVICE, "agent");

		AssignedDeviceForPatchScanningCN scanned = (AssignedDeviceForPatchScanningCN) Arrays.stream(scanning.GetChildrenNodes())
			.filter(node -> node instanceof AssignedDeviceForPatchScanningCN).findFirst().get();
		SwingUtilities.invokeAndWait(() -> console.GetJTree().setSelectionPath(new TreePath(scanned.GetJTreeNode().getPath())));
		DeviceGroupsTest.WaitFor(() -> scanned.GetChildrenNodes().length == 1);
		assertEquals("agent", scanned.GetChildrenNodes()[0].toString());
	}

	/** A device group scanned for patches is listed with each value under its own column. */
	@Test
	public void AGroupScannedForPatchesShowsItsScheduleUnderSchedule() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iGroup = ObjectTools.CreateObject("Scan group", Handler.OBJECTTYPE_DEVICE_GROUP, console);
		ObjectTools.CreateRelation(iGroup, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_DEVICE_GROUP,
			console.GetTopNodeId(Handler.OBJECTTYPE_DEVICE_GROUP), Handler.DB_RELATION_DIRECTSUBGROUPS, console);
		PatchManagerPremiumPatchScanningCN scanning = Scan(console, PatchManagerPremiumPatchScanningCN.EVENT_SCAN_DEVICEGROUP, "Scan group");

		AssignedGroupForPatchScanningCN scanned = (AssignedGroupForPatchScanningCN) Arrays.stream(scanning.GetChildrenNodes())
			.filter(node -> node instanceof AssignedGroupForPatchScanningCN).findFirst().get();
		AssetDiscoveryTest.Select(console, scanned);
		ConsolePaneDataTable table = (ConsolePaneDataTable) scanned.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> table.GetRowCount() == 1);
		// The stand-in keeps no create time, so the assign time is empty; the schedule and its end are under their own headings.
		assertEquals("", MonitoredObjectsTest.Cell(table, 0, table.GetModelColumnPosition("_COLNAME_ASSIGNTIME_")));
		Object schedule = MonitoredObjectsTest.Cell(table, 0, table.GetModelColumnPosition("_COLNAME_SCHEDULE_"));
		assertTrue(!"".equals(schedule) && !schedule.equals(MonitoredObjectsTest.Cell(table, 0, table.GetModelColumnPosition("_COLNAME_TERMINATION_"))));
	}

	/**
	 * An office product's path and credentials, as the office options of the wizard ask for them: with
	 * two passwords that differ, a path typed or the first password typed again leaves OK disabled.
	 */
	@Test
	public void OfficePasswordsThatDifferKeepOkDisabled() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		PatchManagementOfficeProductEditPopup[] popup = new PatchManagementOfficeProductEditPopup[1];
		SwingUtilities.invokeAndWait(() -> {
			popup[0] = new PatchManagementOfficeProductEditPopup(console, console.GetAgentProxy(), "", "", "", "");
			OsDeploymentTest.Type((JTextField) StandInSession.Member(popup[0], "txtPassword"), "first");
			OsDeploymentTest.Type((JTextField) StandInSession.Member(popup[0], "txtConfirmPassword"), "other");
			OsDeploymentTest.Type((JTextField) StandInSession.Member(popup[0], "txtPath"), "\\\\server\\office");
		});
		assertFalse(popup[0].IsOkButtonEnabled());
		SwingUtilities.invokeAndWait(() -> OsDeploymentTest.Type((JTextField) StandInSession.Member(popup[0], "txtPassword"), "firsts"));
		assertFalse(popup[0].IsOkButtonEnabled());
		SwingUtilities.invokeAndWait(popup[0]::dispose);
	}

	/**
	 * A dynamic downloader, added as its folder adds those the server lists, opens on its options,
	 * which the server answers with no severities.
	 */
	@Test
	public void ADynamicDownloaderOpensOnItsOptions() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		OneDynamicDownloaderCN downloader = new OneDynamicDownloaderCN(console, 1, "Downloader", 0);
		Hashtable properties = new Hashtable();
		properties.put(Handler.DB_ATTRNAME_GENERAL_NAME, "Downloader");
		properties.put(Handler.DB_PARAM_OBJECTID, 1);
		SwingUtilities.invokeAndWait(() -> root.AddChildNode(downloader, 1, properties));
		AssetDiscoveryTest.Select(console, downloader);
		assertTrue(downloader.GetSelectedPane() instanceof ConsolePaneDynamicDownloader);
	}

	/**
	 * The patch node added under the root as RootConsoleNode adds it; its Patch scanning node's scan
	 * action (strEvent) is given the object of that name, then the schedule as it opens. The scanning node.
	 */
	private static PatchManagerPremiumPatchScanningCN Scan(ConsoleWindow console, String strEvent, String strName) throws Exception
	{
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		PatchManagementPremiumPatchDeploymentCN patch = new PatchManagementPremiumPatchDeploymentCN(console);
		SwingUtilities.invokeAndWait(() -> root.AddChildNode(patch));
		AssetDiscoveryTest.Select(console, patch);
		PatchManagerPremiumPatchScanningCN scanning = (PatchManagerPremiumPatchScanningCN) Arrays.stream(patch.GetChildrenNodes())
			.filter(node -> node instanceof PatchManagerPremiumPatchScanningCN).findFirst().get();
		AssetDiscoveryTest.Select(console, scanning);

		SwingUtilities.invokeLater(() -> scanning.actionPerformed(new ActionEvent(scanning, 0, strEvent)));
		Window select = StandInSession.Await(w -> w instanceof SelectObjectPopup);
		DeviceGroupsTest.SelectAtom(select, strName);
		DeviceGroupsTest.Click(select, "event_ok");
		Window schedule = StandInSession.Await(w -> w instanceof SchedulePopup);
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(schedule, "event_ok")::doClick);
		DeviceGroupsTest.WaitFor(() -> !schedule.isShowing());
		return scanning;
	}
}
