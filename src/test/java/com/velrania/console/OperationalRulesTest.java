package com.velrania.console;

import static org.junit.Assert.assertEquals;

import com.velrania.console.datatable.DataTableOpeRuleSteps;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneOpeRuleGroupCN;
import com.velrania.console.popup.StepTypeParamsPopup;
import com.velrania.console.popup.TreePopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 11: the operational rules folder, built as RootConsoleNode builds it behind the licence
 * check. A rule is created in it and given two steps through the add step tree, of types the
 * stand-in offers; the rule's steps pane lists them in order, the first with its program.
 */
public class OperationalRulesTest
{
	@Test
	public void StepsAddedThroughTheStepTreeAreListedInOrder() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneOpeRuleGroupCN rules = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_OPERULE_FOLDER, (sName, oObjectId) -> new OneOpeRuleGroupCN(sName, oObjectId, console));

		SwingUtilities.invokeLater(() -> rules.actionPerformed(new ActionEvent(rules, 0, OneOpeRuleGroupCN.EVENT_CREATE_ENTRY)));
		DeviceGroupsTest.Name(StandInSession.Await(w -> w.getClass().getSimpleName().equals("OpRulePropertiesPopup")), "Job11 Rule");
		ConsoleNode rule = AssetDiscoveryTest.Child(console, rules, "Job11 Rule");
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
