package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableOsDeployer;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OSDTagsCN;
import com.velrania.console.nodes.OsDeploymentCN;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.popup.OSDDiskEditPopup;
import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.popup.OSDEditTargetPopup;
import com.velrania.console.popup.OSDMenuEditPopup;
import com.velrania.console.popup.OSDeploymentWizardPopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.panel.OSDDiskListPanel;
import com.velrania.console.popup.panel.OSDEditProjectPanel;
import com.velrania.console.popup.panel.OSDMulticastConfigPanel;
import com.velrania.console.popup.panel.ScheduleExecutionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The OS deployment wizard from the toolbar, with the stand-in's agent made an OS
 * deployment manager (as the OS deployment table does). The manager's environment is checked
 * first without the deployment tools path, which the check refuses, then with the paths it needs;
 * the wizard then goes on to the operation type.
 */
public class OsDeploymentTest
{
	@Test
	public void TheWizardChecksTheManagersEnvironmentBeforeGoingOn() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Manager(console);

		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, ConsoleWindow.EVENT_OSD_WIZARD)));
		OSDeploymentWizardPopup wizard = (OSDeploymentWizardPopup) StandInSession.Await(w -> w instanceof OSDeploymentWizardPopup);
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		assertEquals("OSDeploymentModuleConfiguration", wizard.GetCurrentPanel().getName());
		Object config = StandInSession.Member(wizard, OSDeploymentWizardPopup.class, "PanelOSDModuleConfig");
		SwingUtilities.invokeAndWait(() -> {
			JTextField dhcp = (JTextField) StandInSession.Member(config, config.getClass().getSuperclass(), "tfDHCPAddress");
			dhcp.setText("192.168.0.1");
			for (KeyListener listener : dhcp.getKeyListeners())
				listener.keyReleased(new KeyEvent(dhcp, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
		});
		JButton check = (JButton) StandInSession.Member(config, config.getClass().getSuperclass(), "buttonCheckStatus");

		SwingUtilities.invokeLater(check::doClick);
		Window error = StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")));
		StandInSession.Press(error, WidgetLocale.Lookup("_ACTION_CLOSE_"));
		assertFalse(wizard.IsNextButtonEnabled());
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) StandInSession.Member(config, config.getClass().getSuperclass(), "tfAIKPath")).setText("C:\\WAIK");
			((JTextField) StandInSession.Member(config, config.getClass().getSuperclass(), "tfDriverFolder")).setText("C:\\Drivers");
			check.doClick();
		});

		assertTrue(wizard.IsNextButtonEnabled());
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		assertEquals("OSDeploymentOperationType", wizard.GetCurrentPanel().getName());
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_CANCEL_"));
	}

	/**
	 * The wizard carried to its end for a setup deployment, from the OS deployment node built as
	 * RootConsoleNode builds it: a target made in the new target list, a disk made and chosen, and
	 * the finish builds the project and goes to it in the tree. The manager keeps the project with
	 * its type, image and target list.
	 */
	@Test
	public void TheWizardMakesAProjectOfItsImageAndTargets() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OSDeploymentWizardPopup wizard = ConfiguredWizard(console);
		while (!wizard.GetCurrentPanel().getName().equals("OSDeploymentEditTargetList"))
			StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		SwingUtilities.invokeLater(Action(wizard, "_OSDW_SELECT_CREATETARGET_")::doClick);
		OSDEditTargetPopup target = (OSDEditTargetPopup) StandInSession.Await(w -> w instanceof OSDEditTargetPopup);
		SwingUtilities.invokeAndWait(() -> {
			Type((JTextField) StandInSession.Member(target, OSDEditTargetPopup.class, "tfMac"), "00:11:22:33:44:55");
			Type((JTextField) StandInSession.Member(target, OSDEditTargetPopup.class, "tfIpAddress"), "192.168.0.20");
			Type((JTextField) StandInSession.Member(target, OSDEditTargetPopup.class, "tfDns"), "pc1.local");
		});
		// No product key: the question whether to give one is answered no
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(target, "event_ok")::doClick);
		StandInSession.Press(StandInSession.Await(w -> w.getClass().getName().startsWith(OptionPane.class.getName())), WidgetLocale.Lookup("_MISC_NO_"));
		// No wiped disk yet: the disks page says so
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(wizard, "event_next")::doClick);
		StandInSession.Press(StandInSession.Await(w -> w.getClass().getName().startsWith(OptionPane.class.getName())), WidgetLocale.Lookup("_ACTION_CLOSE_"));
		DeviceGroupsTest.WaitFor(() -> wizard.GetCurrentPanel().getName().equals("OSDeploymentDiskList"));
		SwingUtilities.invokeLater(Action(wizard, "_OSDW_SELECT_CREATEDISK_")::doClick);
		Window disk = StandInSession.Await(w -> w instanceof OSDDiskEditPopup);
		SwingUtilities.invokeAndWait(() -> Type((JTextField) StandInSession.Member(disk, OSDDiskEditPopup.class, "tfSize"), "10"));
		StandInSession.Press(disk, WidgetLocale.Lookup("_ACTION_TEST_"));
		DeviceGroupsTest.Click(disk, "event_ok");
		Object disks = StandInSession.Member(StandInSession.Member(wizard, OSDeploymentWizardPopup.class, "PanelOSDDiskList"), OSDDiskListPanel.class, "datatableDisk");
		SwingUtilities.invokeAndWait(() -> ((DataTable) disks).SetRowSelectionInterval(0, 0));
		while (wizard.IsNextButtonEnabled())
			StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_FINISH_"));

		assertFalse(wizard.isShowing());
		AgentXmlProxy manager = (AgentXmlProxy) StandInSession.Member(wizard, OSDeploymentWizardPopup.class, "agent");
		Hashtable id = new Hashtable();
		id.put("Id", ((Integer) StandInSession.Member(StandInSession.Member(wizard, OSDeploymentWizardPopup.class, "PanelOSDEditProject"), OSDEditProjectPanel.class, "iProjectId")).toString());
		assertTrue(manager.PerformAction("OSDGetProject", id));
		Vector vecNames = manager.GetFieldAsVector("Name");
		Vector vecValues = manager.GetFieldAsVector("Value");
		assertEquals("DeploySetup", vecValues.get(vecNames.indexOf("Prj_Type")));
		assertFalse(vecValues.get(vecNames.indexOf("Prj_GroupId")).equals("0"));
		assertEquals(vecValues.get(vecNames.indexOf("Prj_Name")), console.GetSelectedConsoleNode().toString());
		Unconfigure(manager);
	}

	/**
	 * A project for 64-bit machines: the image that the wizard makes for it (the manager gives a
	 * new image its default architecture) is listed and chosen, and the wizard goes on to its page.
	 */
	@Test
	public void TheWizardGoesOnWithTheImageItMakesForAnAmd64Project() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OSDeploymentWizardPopup wizard = ConfiguredWizard(console);
		while (!wizard.GetCurrentPanel().getName().equals("OSDeploymentEditProject"))
			StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		Object project = StandInSession.Member(wizard, OSDeploymentWizardPopup.class, "PanelOSDEditProject");
		SwingUtilities.invokeAndWait(() -> ((JComboBox) StandInSession.Member(project, OSDEditProjectPanel.class, "cbProcessorArchi")).setSelectedItem(WidgetLocale.Lookup("amd64")));
		while (!wizard.GetCurrentPanel().getName().equals("OSDeploymentImageList"))
			StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));

		assertEquals("OSDeploymentEditImage", wizard.GetCurrentPanel().getName());
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_CANCEL_"));
		Unconfigure((AgentXmlProxy) StandInSession.Member(wizard, OSDeploymentWizardPopup.class, "agent"));
	}

	/**
	 * A PXE menu made from the manager's Menus node through its own create action and popup: the
	 * menu is kept and listed under the node; a menu name emptied keeps the popup's OK off.
	 */
	@Test
	public void TheMenusNodeMakesAMenuAndRefusesAnEmptyName() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OsDeploymentCN osd = Manager(console);
		ConsoleNode menus = AssetDiscoveryTest.Child(console, AssetDiscoveryTest.Child(console, osd, "agent"), WidgetLocale.Lookup("_NODENAME_MENUS_"));
		AssetDiscoveryTest.Select(console, menus);

		for (String strName : new String[] { "Boot menu", "" })
		{
			SwingUtilities.invokeLater(() -> menus.actionPerformed(new ActionEvent(menus, 0, "event_create")));
			OSDMenuEditPopup popup = (OSDMenuEditPopup) StandInSession.Await(w -> w instanceof OSDMenuEditPopup);
			SwingUtilities.invokeAndWait(() -> Type((JTextField) StandInSession.Member(popup, OSDMenuEditPopup.class, "tfName"), strName));
			if (strName.isEmpty())
			{
				assertFalse(DeviceGroupsTest.Button(popup, "event_ok").isEnabled());
				DeviceGroupsTest.Click(popup, "event_cancel");
			}
			else
				DeviceGroupsTest.Click(popup, "event_ok");
		}

		AssetDiscoveryTest.Child(console, menus, "Boot menu");
		AgentXmlProxy manager = (AgentXmlProxy) StandInSession.Member(menus, menus.getClass(), "agent");
		assertTrue(manager.PerformAction("OSDGetMenuList", new Hashtable()));
		assertEquals(1, manager.GetFieldAsVector("Entry").size());
	}

	/**
	 * A deploy project's multicast options, its cache location the System one, confirmed with OK
	 * from the options of the project's Multicasts node: the options show System again.
	 */
	@Test
	public void TheProjectsMulticastOptionsKeepItsSystemCacheLocation() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode agent = AssetDiscoveryTest.Child(console, Manager(console), "agent");
		ConsoleNode menus = AssetDiscoveryTest.Child(console, agent, WidgetLocale.Lookup("_NODENAME_MENUS_"));
		Hashtable project = new Hashtable();
		project.put("Name", "Multicast project");
		project.put("Type", "DeploySetup");
		project.put("Architecture", "x86");
		project.put("MulticastCacheLocation", "System");
		assertTrue(((AgentXmlProxy) StandInSession.Member(menus, menus.getClass(), "agent")).PerformAction("OSDCreateProject", project));
		ConsoleNode projects = AssetDiscoveryTest.Child(console, agent, WidgetLocale.Lookup("_NODENAME_PROJECTS_"));
		ConsoleNode node = AssetDiscoveryTest.Child(console, AssetDiscoveryTest.Child(console, projects, WidgetLocale.Lookup("DeploySetup")), "Multicast project");
		ConsoleNode multicasts = AssetDiscoveryTest.Child(console, node, WidgetLocale.Lookup("_NODENAME_MULTICASTS_"));
		AssetDiscoveryTest.Select(console, multicasts);
		SwingUtilities.invokeAndWait(() -> multicasts.SetSelectedPane("_TABNAME_OPTIONS_"));
		ConsolePaneDataTable options = (ConsolePaneDataTable) multicasts.GetSelectedPane();

		SwingUtilities.invokeLater(options::PropertiesInvoked);
		Window popup = StandInSession.Await(w -> w instanceof OSDBasePopup);
		DeviceGroupsTest.Click(popup, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !popup.isShowing() && AssetDiscoveryTest.Shown(console, multicasts));

		String[] location = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < options.GetRowCount(); i++)
				if (WidgetLocale.Lookup("MulticastCacheLocation").equals(options.GetValueAt(i, 0)))
					location[0] = (String) options.GetValueAt(i, 1);
		});
		assertEquals(WidgetLocale.Lookup("System"), location[0]);
	}

	/**
	 * A project the manager says to build in full, built two days ahead from its node: the build
	 * popup locks the full build, and the manager's timer asks for it.
	 */
	@Test
	public void TheFullBuildThatAProjectNeedsIsAskedOfTheManager() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode agent = AssetDiscoveryTest.Child(console, Manager(console), "agent");
		ConsoleNode menus = AssetDiscoveryTest.Child(console, agent, WidgetLocale.Lookup("_NODENAME_MENUS_"));
		AgentXmlProxy manager = (AgentXmlProxy) StandInSession.Member(menus, menus.getClass(), "agent");
		Hashtable project = new Hashtable();
		project.put("Name", "Full build project");
		project.put("Type", "DeploySetup");
		project.put("Architecture", "x86");
		project.put("BuildRequired", "FullRebuild");
		assertTrue(manager.PerformAction("OSDCreateProject", project));
		Hashtable timer = new Hashtable();
		timer.put(Handler.AGTMOD_PARAM_TIMERNAME, manager.GetFieldAsVector("Id").get(0) + "_Full build project_DeploySetup");
		ConsoleNode projects = AssetDiscoveryTest.Child(console, agent, WidgetLocale.Lookup("_NODENAME_PROJECTS_"));
		ConsoleNode node = AssetDiscoveryTest.Child(console, AssetDiscoveryTest.Child(console, projects, WidgetLocale.Lookup("DeploySetup")), "Full build project");
		AssetDiscoveryTest.Select(console, node);
		SwingUtilities.invokeAndWait(() -> node.SetSelectedPane("_TABNAME_GENERAL_"));
		DeviceGroupsTest.WaitFor(() -> AssetDiscoveryTest.Shown(console, node));

		SwingUtilities.invokeLater(() -> ((ConsolePaneDataTable) node.GetSelectedPane()).actionPerformed(new ActionEvent(node, 0, "build_project")));
		Window popup = StandInSession.Await(w -> w instanceof OSDBasePopup);
		ScheduleExecutionPanel schedule = DeviceGroupsTest.First(popup, ScheduleExecutionPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			((JRadioButton) StandInSession.Member(schedule, "rbDeferred")).doClick();
			((JComboBox) StandInSession.Member(schedule, "comboDate")).setSelectedItem(new SimpleDateFormat("MMM d, yyyy").format(new Date(System.currentTimeMillis() + 2 * 86400000L)));
		});
		DeviceGroupsTest.Click(popup, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !popup.isShowing() && AssetDiscoveryTest.Shown(console, node));

		assertTrue(manager.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_GET, timer));
		Hashtable values = (Hashtable) manager.GetFieldAsVector(Handler.DB_PARAM_VALUES).get(0);
		assertEquals("FullRebuild", ((Hashtable) values.get(Handler.AGTMOD_ATTRNAME_TIMERACTIONPARAMSCONT)).get("BuildRequired"));
	}

	/** The table's Add popup opened and cancelled leaves the manager's node under the OS deployment node. */
	@Test
	public void CancellingTheAddPopupKeepsTheManagersInTheTree() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OsDeploymentCN osd = Manager(console);
		ConsoleNode agent = AssetDiscoveryTest.Child(console, osd, "agent");

		DataTableOsDeployer table = (DataTableOsDeployer) osd.GetSelectedPane();
		SwingUtilities.invokeLater(() -> table.actionPerformed(new ActionEvent(table, 0, DataTableOsDeployer.EVENT_ADD_DEVICE)));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof SelectObjectPopup), "event_cancel");

		assertTrue(osd.GetJTreeNode().isNodeChild(agent.GetJTreeNode()));
	}

	/**
	 * A driver made from the drivers' Tags node, which the manager reads as a WinPE driver once its
	 * inf file is chosen: OK selects the new driver under WinPE drivers, in its class family.
	 */
	@Test
	public void ADriverMadeFromTheTagsNodeIsSelectedUnderItsDriverType() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode drivers = AssetDiscoveryTest.Child(console, AssetDiscoveryTest.Child(console, Manager(console), "agent"), WidgetLocale.Lookup("_NODENAME_DRIVERS_"));
		ConsoleNode tags = AssetDiscoveryTest.Child(console, drivers, WidgetLocale.Lookup("_NODENAME_TAGS_"));
		AssetDiscoveryTest.Select(console, tags);
		AgentXmlProxy manager = (AgentXmlProxy) StandInSession.Member(tags, OSDTagsCN.class, "clientAgent");

		SwingUtilities.invokeLater(() -> tags.actionPerformed(new ActionEvent(tags, 0, "event_createdriver")));
		OSDDriverEditPopup popup = (OSDDriverEditPopup) StandInSession.Await(w -> w instanceof OSDDriverEditPopup);
		// The inf file taken as the remote file browser hands it over, and read by the manager as a WinPE driver's
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) StandInSession.Member(popup, OSDDriverEditPopup.class, "tfDriverInf")).setText("C:\\Drivers\\winpe.inf");
			popup.SetDriver(false);
			Hashtable type = new Hashtable();
			type.put("Id", popup.getDriverId().toString());
			type.put("Type", "WinPE");
			manager.PerformAction("OSDSetDriver", type);
			popup.CheckDriver();
		});
		DeviceGroupsTest.Click(popup, "event_ok");

		DeviceGroupsTest.WaitFor(() -> popup.getDriverName().equals(String.valueOf(console.GetSelectedConsoleNode())));
		assertEquals(WidgetLocale.Lookup("_NODENAME_DRIVERSDEPLOYMENT_"), console.GetSelectedConsoleNode().GetParentNode().GetParentNode().toString());
	}

	/**
	 * The manager's multicast options, in multicast mode, given an address range whose start has
	 * the larger last octet but the smaller third one: the range is taken and OK is on.
	 */
	@Test
	public void TheMulticastOptionsTakeARangeByWholeAddresses() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode multicasts = AssetDiscoveryTest.Child(console, AssetDiscoveryTest.Child(console, Manager(console), "agent"), WidgetLocale.Lookup("_NODENAME_MULTICASTS_"));
		AssetDiscoveryTest.Select(console, multicasts);
		SwingUtilities.invokeAndWait(() -> multicasts.SetSelectedPane("_TABNAME_OPTIONS_"));
		ConsolePaneDataTable options = (ConsolePaneDataTable) multicasts.GetSelectedPane();

		SwingUtilities.invokeLater(options::PropertiesInvoked);
		Window popup = StandInSession.Await(w -> w instanceof OSDBasePopup);
		OSDMulticastConfigPanel panel = DeviceGroupsTest.First(popup, OSDMulticastConfigPanel.class);
		JTextField start = (JTextField) StandInSession.Member(panel, OSDMulticastConfigPanel.class, "tfAddressStart");
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox) StandInSession.Member(panel, OSDMulticastConfigPanel.class, "cbMode")).setSelectedItem(WidgetLocale.Lookup("Multicast"));
			Type(start, "239.0.1.200");
			Type((JTextField) StandInSession.Member(panel, OSDMulticastConfigPanel.class, "tfAddressEnd"), "239.0.2.10");
		});

		assertEquals(Color.WHITE, start.getBackground());
		assertTrue(DeviceGroupsTest.Button(popup, "event_ok").isEnabled());
		DeviceGroupsTest.Click(popup, "event_cancel");
	}

	/** The agent made an OS deployment manager (as the OS deployment table does), and the OS deployment node added under the root as RootConsoleNode adds it. */
	private static OsDeploymentCN Manager(ConsoleWindow console) throws Exception
	{
		Hashtable deployer = new Hashtable();
		deployer.put(Handler.AGTMOD_OSD_ATTRNAME, true);
		deployer.put(Handler.AGTMOD_OSD_PARENT_ATTRNAME, 0);
		ObjectTools.SetAttributes(ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console), Handler.OBJECTTYPE_DEVICE, deployer, console);
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		OsDeploymentCN osd = new OsDeploymentCN(console);
		SwingUtilities.invokeAndWait(() -> root.AddChildNode(osd));
		return osd;
	}

	/** The text typed in the field, as a user does (its key listeners check it). */
	static void Type(JTextField field, String strText)
	{
		field.setText(strText);
		for (KeyListener listener : field.getKeyListeners())
			listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
	}

	/** The showing tool bar button of the action of that name. */
	private static AbstractButton Action(Container container, String strName)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof AbstractButton && ((AbstractButton) component).getAction() != null
				&& WidgetLocale.Lookup(strName).equals(((AbstractButton) component).getAction().getValue(javax.swing.Action.NAME)))
				return (AbstractButton) component;
			if (component instanceof Container && Action((Container) component, strName) != null)
				return Action((Container) component, strName);
		}
		return null;
	}

	/**
	 * The OS deployment wizard opened from the toolbar with the agent's manager selected, past the
	 * manager's configuration page (filled in and checked) where the manager still asks for it.
	 */
	private static OSDeploymentWizardPopup ConfiguredWizard(ConsoleWindow console) throws Exception
	{
		OsDeploymentCN osd = Manager(console);
		AssetDiscoveryTest.Select(console, AssetDiscoveryTest.Child(console, osd, "agent"));

		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, ConsoleWindow.EVENT_OSD_WIZARD)));
		OSDeploymentWizardPopup wizard = (OSDeploymentWizardPopup) StandInSession.Await(w -> w instanceof OSDeploymentWizardPopup);
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		if (wizard.GetCurrentPanel().getName().equals("OSDeploymentModuleConfiguration"))
		{
			Object config = StandInSession.Member(wizard, OSDeploymentWizardPopup.class, "PanelOSDModuleConfig");
			Class<?> type = config.getClass().getSuperclass();
			SwingUtilities.invokeAndWait(() -> {
				Type((JTextField) StandInSession.Member(config, type, "tfDHCPAddress"), "192.168.0.1");
				((JTextField) StandInSession.Member(config, type, "tfAIKPath")).setText("C:\\WAIK");
				((JTextField) StandInSession.Member(config, type, "tfDriverFolder")).setText("C:\\Drivers");
				((JButton) StandInSession.Member(config, type, "buttonCheckStatus")).doClick();
			});
			StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		}
		return wizard;
	}

	/** The manager's environment back to unconfigured, as the wizard's first test finds it. */
	private static void Unconfigure(AgentXmlProxy manager)
	{
		Hashtable environment = new Hashtable();
		environment.put("WaikPath", "");
		manager.PerformAction("OSDSetEnvironment", environment);
		manager.PerformAction("OSDCheckModuleConfig", new Hashtable());
	}
}
