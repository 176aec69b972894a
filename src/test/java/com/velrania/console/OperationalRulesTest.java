package com.velrania.console;

import static org.junit.Assert.assertEquals;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableOpeRuleDependencies;
import com.velrania.console.datatable.DataTableOpeRuleSteps;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.AssignedGroupCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.DAAgentConfigCN;
import com.velrania.console.nodes.OneDeviceGroupCN;
import com.velrania.console.nodes.OneOpeRuleGroupCN;
import com.velrania.console.nodes.RolloutServerCN;
import com.velrania.console.popup.ACAgentDebugPopup;
import com.velrania.console.popup.ACHostAccessEditPopup;
import com.velrania.console.popup.ACUpdatePopup;
import com.velrania.console.popup.OpRuleDeploymentConfirmPopup;
import com.velrania.console.popup.OpRuleDeploymentWizardPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.RolloutWizardPopup;
import com.velrania.console.popup.SelectDependentRulesPopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.StepTypeParamsPopup;
import com.velrania.console.popup.TreePopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The operational rules folder, built as RootConsoleNode builds it behind the licence
 * check. A rule is created in it and given two steps through the add step tree, of types the
 * stand-in offers; the rule's steps pane lists them in order, the first with its program. A rule's
 * Dependencies tab adds the rules picked in its picker, which offers the other rules but those
 * already linked to it either way, and lists them in the order picked. A rule assigned to device
 * groups with automatic activation asks whether to assign and activate its dependency too: Yes
 * does so for that group, No leaves it unassigned. The deployment wizard, given a rule by its typed
 * name, assigns it to a device group and goes to it. The rollout wizard, with the master as rollout
 * server (its default), goes on from its modules page. A rollout's agent
 * configuration (built as OneRolloutCN builds it) shows the agent's security settings. A rollout's
 * update URL keeps a new password typed in it, and its host access entry reopens with the order saved.
 */
public class OperationalRulesTest
{
	@Test
	public void StepsAddedThroughTheStepTreeAreListedInOrder() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneOpeRuleGroupCN rules = Rules(console);
		ConsoleNode rule = CreateRule(console, rules, "Rule");
		AssetDiscoveryTest.Select(console, rule);
		SwingUtilities.invokeAndWait(() -> rule.SetSelectedPane("_TABNAME_STEPS_"));
		DataTableOpeRuleSteps steps = (DataTableOpeRuleSteps) rule.GetSelectedPane();

		AddStep(steps, "_DB_STEPNAME_EXECUTEPROGRAM_", "setup.exe");
		AddStep(steps, "_DB_STEPNAME_REBOOT_", null);

		DeviceGroupsTest.WaitFor(() -> steps.GetRowCount() == 2);
		assertEquals(WidgetLocale.Lookup("_DB_STEPNAME_EXECUTEPROGRAM_"), MonitoredObjectsTest.Cell(steps, 0, 1));
		assertEquals("setup.exe", MonitoredObjectsTest.Cell(steps, 0, 2));
		assertEquals(WidgetLocale.Lookup("_DB_STEPNAME_REBOOT_"), MonitoredObjectsTest.Cell(steps, 1, 1));
	}

	@Test
	public void DependenciesPickedInThePickerAreListed() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneOpeRuleGroupCN rules = Rules(console);
		for (String strName : new String[] { "App", "Base", "Extra" })
			CreateRule(console, rules, strName);

		DataTableOpeRuleDependencies dependencies = Dependencies(console, AssetDiscoveryTest.Child(console, rules, "App"));
		List<String> candidates = Pick(dependencies, "Base");
		assertEquals(Arrays.asList(true, true, false), Arrays.asList(candidates.contains("Base"), candidates.contains("Extra"), candidates.contains("App")));
		DeviceGroupsTest.WaitFor(() -> dependencies.GetRowCount() == 1);
		candidates = Pick(dependencies, "Extra");
		assertEquals(Arrays.asList(false, true), Arrays.asList(candidates.contains("Base"), candidates.contains("Extra")));
		DeviceGroupsTest.WaitFor(() -> dependencies.GetRowCount() == 2);
		assertEquals("Base", MonitoredObjectsTest.Cell(dependencies, 0, 1));
		assertEquals("Extra", MonitoredObjectsTest.Cell(dependencies, 1, 1));

		// The rule it depends on no longer offers it
		DataTableOpeRuleDependencies baseDependencies = Dependencies(console, AssetDiscoveryTest.Child(console, rules, "Base"));
		candidates = Pick(baseDependencies, null);
		assertEquals(Arrays.asList(false, false, true), Arrays.asList(candidates.contains("App"), candidates.contains("Base"), candidates.contains("Extra")));
		assertEquals(0, baseDependencies.GetRowCount());
	}

	@Test
	public void AssignedToAGroupItsDependencyIsAssignedAsAnswered() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneOpeRuleGroupCN rules = Rules(console);
		CreateRule(console, rules, "Needs");
		CreateRule(console, rules, "Needed");
		DataTableOpeRuleDependencies dependencies = Dependencies(console, AssetDiscoveryTest.Child(console, rules, "Needs"));
		Pick(dependencies, "Needed");
		DeviceGroupsTest.WaitFor(() -> dependencies.GetRowCount() == 1);
		OneDeviceGroupCN devices = DeviceGroupsTest.DevicesNode(console);
		for (String strGroup : new String[] { "Yes Group", "No Group" })
		{
			Window properties = DeviceGroupsTest.CreateGroup(devices, strGroup);
			DeviceGroupsTest.WaitFor(() -> !properties.isShowing());
		}

		ConsoleNode groups = DeviceGroups(console, AssetDiscoveryTest.Child(console, rules, "Needs"));
		AssignGroup(console, groups, "Yes Group", "event_ok");
		AssignGroup(console, groups, "No Group", "event_no");
		ConsolePaneDataTable assigned = (ConsolePaneDataTable) DeviceGroups(console, AssetDiscoveryTest.Child(console, rules, "Needed")).GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> "Yes Group".equals(MonitoredObjectsTest.Cell(assigned, 0, 0)));
		assertEquals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED), MonitoredObjectsTest.Cell(assigned, 0, 1));
		assertEquals(1, assigned.GetRowCount());
	}

	@Test
	public void RolloutWizardGoesOnFromItsModulesPage() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		SwingUtilities.invokeLater(() -> console.LaunchWizard("event_rollout_wizard"));
		RolloutWizardPopup wizard = (RolloutWizardPopup) StandInSession.Await(w -> w instanceof RolloutWizardPopup);
		SwingUtilities.invokeAndWait(((JCheckBox) StandInSession.Member(wizard, RolloutWizardPopup.class, "cbRolloutModules"))::doClick);
		DeviceGroupsTest.Click(wizard, "event_next");
		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First((Container) wizard.GetCurrentPanel(), JTextField.class).setText("Rollout"));
		DeviceGroupsTest.Click(wizard, "event_next");
		assertEquals("loadedmodulepanel", wizard.GetCurrentPanel().getName());
		DeviceGroupsTest.Click(wizard, "event_next");
		assertEquals("accountpanel", wizard.GetCurrentPanel().getName());
		DeviceGroupsTest.Click(wizard, "event_cancel");
	}

	@Test
	public void RolloutSecurityShowsTheAgentsSettings() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iRollout = ObjectTools.CreateObject("Security", Handler.OBJECTTYPE_ROLLOUT, console);
		DAAgentConfigCN config = new DAAgentConfigCN(console, iRollout, false, OSFamily.WINDOWS, 0);
		SwingUtilities.invokeAndWait(() -> ((ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject()).AddChildNode(config));
		ConsoleNode security = AssetDiscoveryTest.Child(console, config, WidgetLocale.Lookup("_NODENAME_AGENT_SECURITY_"));
		AssetDiscoveryTest.Select(console, security);
		ConsolePaneDataTable pane = (ConsolePaneDataTable) security.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> {
			for (int i = 0; i < pane.GetRowCount(); i++)
				if (WidgetLocale.Lookup(Handler.AGTMOD_ROLLOUTPARAM_PAC).equals(MonitoredObjectsTest.Cell(pane, i, 0)))
					return WidgetLocale.Lookup("_MISC_NO_").equals(MonitoredObjectsTest.Cell(pane, i, 1));
			return false;
		});
	}

	@Test
	public void ARolloutAssignedToTheMasterIsListedByItsServer() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		RolloutServerCN servers = new RolloutServerCN(console);
		SwingUtilities.invokeAndWait(() -> ((ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject()).AddChildNode(servers));
		AssetDiscoveryTest.Select(console, servers);
		DeviceGroupsTest.WaitFor(() -> servers.GetJTreeNode().getChildCount() > 0);
		ConsoleNode master = (ConsoleNode) ((DefaultMutableTreeNode) servers.GetJTreeNode().getChildAt(0)).getUserObject();
		Integer iRollout = ObjectTools.CreateObject("Served", Handler.OBJECTTYPE_ROLLOUT, console);
		assertEquals(0, ObjectTools.CreateRelation(master.GetObjectId(), Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_ROLLOUT, iRollout, Handler.DB_RELATION_ASSIGNEDROLLOUTCONFIG, console));
		AssetDiscoveryTest.Select(console, master);
		ConsolePaneDataTable assigned = (ConsolePaneDataTable) master.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> {
			for (int i = 0; i < assigned.GetRowCount(); i++)
				if ("Served".equals(MonitoredObjectsTest.Cell(assigned, i, 0)))
					return true;
			return false;
		});
	}

	@Test
	public void RolloutDebugLoadFirstKeepsTheChoice() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iRollout = ObjectTools.CreateObject("Debug", Handler.OBJECTTYPE_ROLLOUT, console);
		String strEnable = WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST);
		SwingUtilities.invokeLater(() -> new ACAgentDebugPopup(iRollout, console, OSFamily.WINDOWS).setVisible(true));
		Window popup = StandInSession.Await(w -> w instanceof ACAgentDebugPopup);
		SwingUtilities.invokeAndWait(() -> ((JComboBox) StandInSession.Member(popup, ACAgentDebugPopup.class, "comboLoadFirst")).setSelectedItem(strEnable));
		StandInSession.Press(popup, WidgetLocale.Lookup("_ACTION_OK_"));
		SwingUtilities.invokeLater(() -> new ACAgentDebugPopup(iRollout, console, OSFamily.WINDOWS).setVisible(true));
		Window again = StandInSession.Await(w -> w instanceof ACAgentDebugPopup && w != popup);
		Object selected = ((JComboBox) StandInSession.Member(again, ACAgentDebugPopup.class, "comboLoadFirst")).getSelectedItem();
		StandInSession.Press(again, WidgetLocale.Lookup("_ACTION_CANCEL_"));
		assertEquals(strEnable, selected);
	}

	/** A rollout's update URL edited with a new password keeps that password, not the mask shown. */
	@Test
	public void RolloutUpdateUrlKeepsANewPassword() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iRollout = ObjectTools.CreateObject("Update", Handler.OBJECTTYPE_ROLLOUT, console);
		Hashtable attributes = new Hashtable();
		attributes.put(Handler.AGTMOD_PARAM_AGENT_UPGRADEURL, "http://user:old@server:8080/agent");
		assertEquals(0, ObjectTools.SetAttributes(iRollout, Handler.OBJECTTYPE_ROLLOUT, attributes, console));
		SwingUtilities.invokeLater(() -> new ACUpdatePopup(iRollout, console).setVisible(true));
		Window popup = StandInSession.Await(w -> w instanceof ACUpdatePopup);
		SwingUtilities.invokeAndWait(() -> ((JTextField) StandInSession.Member(popup, ACUpdatePopup.class, "textUpdateURL")).setText("http://user:new@server:8080/agent"));
		StandInSession.Press(popup, WidgetLocale.Lookup("_ACTION_OK_"));
		DeviceGroupsTest.WaitFor(() -> !popup.isShowing());
		assertEquals("http://user:new@server:8080/agent", ObjectTools.GetAttributes(iRollout, Handler.OBJECTTYPE_ROLLOUT, console).get(Handler.AGTMOD_PARAM_AGENT_UPGRADEURL));
	}

	/** A rollout's host access entry saved with an order shows that order when it is opened again. */
	@Test
	public void RolloutHostAccessReopensWithItsOrder() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iRollout = ObjectTools.CreateObject("Hosts", Handler.OBJECTTYPE_ROLLOUT, console);
		SwingUtilities.invokeLater(() -> new ACHostAccessEditPopup(iRollout, null, PopupBase.OK_CANCEL_BUTTONS, console).setVisible(true));
		Window popup = StandInSession.Await(w -> w instanceof ACHostAccessEditPopup);
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) StandInSession.Member(popup, ACHostAccessEditPopup.class, "nameText")).setText("server");
			((JTextField) StandInSession.Member(popup, ACHostAccessEditPopup.class, "OrderText")).setText("3");
		});
		StandInSession.Press(popup, WidgetLocale.Lookup("_ACTION_OK_"));
		DeviceGroupsTest.WaitFor(() -> !popup.isShowing());
		Integer iHostAccess = (Integer) StandInSession.Member(popup, ACHostAccessEditPopup.class, "iHostAccessID");
		ACHostAccessEditPopup[] again = new ACHostAccessEditPopup[1];
		SwingUtilities.invokeAndWait(() -> again[0] = new ACHostAccessEditPopup(iRollout, iHostAccess, PopupBase.CLOSE_BUTTON, console));
		assertEquals("3", ((JTextField) StandInSession.Member(again[0], ACHostAccessEditPopup.class, "OrderText")).getText());
		SwingUtilities.invokeAndWait(again[0]::dispose);
	}

	/**
	 * The deployment wizard (Wizards toolbar) given a rule by typing its name, not through its
	 * search, assigns it to a device group and, finished with Go to ticked, selects the rule.
	 */
	@Test
	public void TheDeploymentWizardGoesToARuleTypedByName() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode rule = CreateRule(console, Rules(console), "Typed");
		AssetDiscoveryTest.Select(console, rule);
		SwingUtilities.invokeAndWait(() -> rule.SetSelectedPane("_TABNAME_STEPS_"));
		AddStep((DataTableOpeRuleSteps) rule.GetSelectedPane(), "_DB_STEPNAME_REBOOT_", null);
		Window properties = DeviceGroupsTest.CreateGroup(DeviceGroupsTest.DevicesNode(console), "Typed Group");
		DeviceGroupsTest.WaitFor(() -> !properties.isShowing());

		SwingUtilities.invokeLater(() -> console.LaunchWizard("event_opruledeployment_wizard"));
		OpRuleDeploymentWizardPopup wizard = (OpRuleDeploymentWizardPopup) StandInSession.Await(w -> w instanceof OpRuleDeploymentWizardPopup);
		SwingUtilities.invokeAndWait(() -> ((JTextField) StandInSession.Member(wizard, OpRuleDeploymentWizardPopup.class, "textOpRuleName")).setText("Typed"));
		DeviceGroupsTest.Click(wizard, "event_next");
		SwingUtilities.invokeLater(((JButton) StandInSession.Member(wizard, OpRuleDeploymentWizardPopup.class, "addDeviceGroupButton"))::doClick);
		Window select = StandInSession.Await(w -> w instanceof SelectObjectPopup);
		JTree tree = DeviceGroupsTest.First(select, JTree.class);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
		int[] iGroup = { -1 };
		DeviceGroupsTest.WaitFor(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Typed Group"))
					iGroup[0] = i;
			return iGroup[0] >= 0;
		});
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(iGroup[0]));
		DeviceGroupsTest.Click(select, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !select.isShowing());
		while (wizard.IsNextButtonEnabled())
			DeviceGroupsTest.Click(wizard, "event_next");
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(wizard, "event_finish")::doClick);
		Window confirm = StandInSession.Await(w -> w instanceof OpRuleDeploymentConfirmPopup);
		SwingUtilities.invokeAndWait(() -> ((OpRuleDeploymentConfirmPopup) confirm).GetGoToOpRule().setSelected(true));
		DeviceGroupsTest.Click(confirm, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !wizard.isShowing() && Arrays.stream(console.GetJTree().getSelectionPath().getPath()).anyMatch(node -> node.toString().equals("Typed")));
		DeviceGroupsTest.WaitFor(() -> "Typed Group".equals(MonitoredObjectsTest.Cell((ConsolePaneDataTable) console.GetSelectedConsoleNode().GetSelectedPane(), 0, 0)));
	}

	/** The operational rules folder, added under the root as RootConsoleNode adds it (once), and selected. */
	private static synchronized OneOpeRuleGroupCN Rules(ConsoleWindow console) throws Exception
	{
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) console.GetJTree().getModel().getRoot();
		for (int i = 0; i < rootNode.getChildCount(); i++)
			if (((DefaultMutableTreeNode) rootNode.getChildAt(i)).getUserObject() instanceof OneOpeRuleGroupCN)
			{
				OneOpeRuleGroupCN rules = (OneOpeRuleGroupCN) ((DefaultMutableTreeNode) rootNode.getChildAt(i)).getUserObject();
				AssetDiscoveryTest.Select(console, rules);
				return rules;
			}
		return AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_OPERULE_FOLDER, (sName, oObjectId) -> new OneOpeRuleGroupCN(sName, oObjectId, console));
	}

	/** Create rule in the folder, named in the properties that open: its node once it is there. */
	private static ConsoleNode CreateRule(ConsoleWindow console, OneOpeRuleGroupCN rules, String strName) throws Exception
	{
		AssetDiscoveryTest.Select(console, rules);
		SwingUtilities.invokeLater(() -> rules.actionPerformed(new ActionEvent(rules, 0, OneOpeRuleGroupCN.EVENT_CREATE_ENTRY)));
		DeviceGroupsTest.Name(StandInSession.Await(w -> w.getClass().getSimpleName().equals("OpRulePropertiesPopup")), strName);
		return AssetDiscoveryTest.Child(console, rules, strName);
	}

	/** The rule selected, on its Dependencies tab. */
	private static DataTableOpeRuleDependencies Dependencies(ConsoleWindow console, ConsoleNode rule) throws Exception
	{
		AssetDiscoveryTest.Select(console, rule);
		SwingUtilities.invokeAndWait(() -> rule.SetSelectedPane("_TABNAME_DEPENDENCES_"));
		return (DataTableOpeRuleDependencies) rule.GetSelectedPane();
	}

	/** The Dependencies tab's add: the rules its picker offers; the one named is picked (OK) when offered, else the picker is cancelled. */
	private static List<String> Pick(DataTableOpeRuleDependencies dependencies, String strName) throws Exception
	{
		SwingUtilities.invokeLater(() -> dependencies.actionPerformed(new ActionEvent(dependencies, 0, DataTableOpeRuleDependencies.EVENT_ADD_DEPENDENCE)));
		Window picker = StandInSession.Await(w -> w instanceof SelectDependentRulesPopup);
		JTree tree = DeviceGroupsTest.First(picker, JTree.class);
		List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++)
				for (int j = 0; j < root.getChildAt(i).getChildCount(); j++)
				{
					DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) root.getChildAt(i).getChildAt(j);
					names.add(leaf.toString());
					if (leaf.toString().equals(strName))
						tree.setSelectionPath(new javax.swing.tree.TreePath(leaf.getPath()));
				}
		});
		DeviceGroupsTest.Click(picker, names.contains(strName) ? "event_ok" : "event_cancel");
		DeviceGroupsTest.WaitFor(() -> !picker.isShowing());
		return names;
	}

	/** The rule's Assigned objects, Device groups, selected. */
	private static ConsoleNode DeviceGroups(ConsoleWindow console, ConsoleNode rule) throws Exception
	{
		ConsoleNode groups = AssetDiscoveryTest.Child(console, AssetDiscoveryTest.Child(console, rule, WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_")),
			WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"));
		AssetDiscoveryTest.Select(console, groups);
		return groups;
	}

	/** Assign there: Yes to automatic activation, the group picked (OK), and the dependency question answered with that button. */
	private static void AssignGroup(ConsoleWindow console, ConsoleNode groups, String strGroup, String strAnswer) throws Exception
	{
		AssetDiscoveryTest.Select(console, groups);
		SwingUtilities.invokeLater(() -> groups.actionPerformed(new ActionEvent(groups, 0, AssignedGroupCN.EVENT_ASSIGN_GROUP)));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"))), "event_ok");
		Window select = StandInSession.Await(w -> w instanceof SelectObjectPopup);
		DeviceGroupsTest.SelectAtom(select, strGroup);
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(select, "event_ok")::doClick);
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"))), strAnswer);
		DeviceGroupsTest.WaitFor(() -> !select.isShowing());
	}

	/** Picks the step type in the add step tree and confirms its parameters, the program if given. */
	private static void AddStep(DataTableOpeRuleSteps steps, String strType, String strProgram) throws Exception
	{
		SwingUtilities.invokeLater(() -> steps.actionPerformed(new ActionEvent(steps, 0, DataTableOpeRuleSteps.EVENT_ADD_STEP)));
		Window tree = StandInSession.Await(w -> w instanceof TreePopup);
		JTree types = DeviceGroupsTest.First(tree, JTree.class);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < types.getRowCount(); i++)
				if (types.getPathForRow(i).getLastPathComponent().toString().equals(WidgetLocale.Lookup(strType)))
					types.setSelectionRow(i);
		});
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(tree, "event_ok")::doClick);
		Window params = StandInSession.Await(w -> w instanceof StepTypeParamsPopup);
		if (strProgram != null)
			SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(params, JTextField.class).setText(strProgram));
		DeviceGroupsTest.Click(params, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !tree.isShowing());
	}
}
