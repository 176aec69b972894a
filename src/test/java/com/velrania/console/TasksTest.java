package com.velrania.console;

import static org.junit.Assert.assertEquals;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneTask;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneTaskManagerGroupCN;
import com.velrania.console.popup.TaskModificationPopup;
import com.velrania.console.popup.TaskParamsPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

/**
 * The tasks folder, built as RootConsoleNode builds it behind the licence check. A task
 * is created in its properties popup, then set in progress at 40 % of 10 items (10 % in error) in its
 * modification popup: the "In progress" status filter lists it, under its numbered name, and its
 * details draw its evolution from that change, then from a second change the same day (50 %).
 */
public class TasksTest
{
	@Test
	public void ATaskSetInProgressIsListedByItsStatusFilter() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneTaskManagerGroupCN tasks = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_TASK_FOLDER, (sName, oObjectId) -> new OneTaskManagerGroupCN(sName, oObjectId, console));

		SwingUtilities.invokeLater(() -> tasks.actionPerformed(new ActionEvent(tasks, 0, OneTaskManagerGroupCN.EVENT_CREATE_ENTRY)));
		DeviceGroupsTest.Name(StandInSession.Await(w -> w instanceof TaskParamsPopup), "Replace printers");
		ConsoleNode[] task = new ConsoleNode[1];
		DeviceGroupsTest.WaitFor(() -> {
			for (ConsoleNode child : tasks.GetChildrenNodes())
				if (child.toString().endsWith(": Replace printers"))
					task[0] = child;
			return task[0] != null;
		});
		AssetDiscoveryTest.Select(console, task[0]);
		ConsolePaneTask general = (ConsolePaneTask) task[0].GetSelectedPane();
		SwingUtilities.invokeLater(() -> general.actionPerformed(new ActionEvent(general, 0, ConsolePaneTask.EVENT_TASK_MODIFICATION)));
		Window modification = StandInSession.Await(w -> w instanceof TaskModificationPopup);
		Object fields = StandInSession.Member(modification, "consolePaneModificationTask");
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox) StandInSession.Member(fields, "comboStatus")).setSelectedItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_INPROGRESS));
			((JTextField) StandInSession.Member(fields, "textNumberOfItems")).setText("10");
			((JTextField) StandInSession.Member(fields, "textComplete")).setText("40");
			((JTextField) StandInSession.Member(fields, "textError")).setText("10");
		});
		DeviceGroupsTest.Click(modification, "event_ok");

		ConsoleNode filters = AssetDiscoveryTest.Child(console, tasks, WidgetLocale.Lookup("_NODENAME_TASKFILTERS_"));
		ConsoleNode byStatus = AssetDiscoveryTest.Child(console, filters, WidgetLocale.Lookup("_NODENAME_BYSTATUS_"));
		ConsoleNode inProgress = AssetDiscoveryTest.Child(console, byStatus, WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_INPROGRESS));
		AssetDiscoveryTest.Select(console, inProgress);
		ConsolePaneDataTable listed = (ConsolePaneDataTable) inProgress.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> MonitoredObjectsTest.Cell(listed, 0, 0) != null);
		assertEquals(task[0].toString(), MonitoredObjectsTest.Cell(listed, 0, 0));

		ConsoleNode details = AssetDiscoveryTest.Child(console, task[0], WidgetLocale.Lookup("_NODENAME_TASKDETAILS_"));
		AssetDiscoveryTest.Select(console, details);
		SwingUtilities.invokeAndWait(() -> details.SetSelectedPane("_NODENAME_EVOLUTION_"));
		ChartPanel chart = (ChartPanel) StandInSession.Member(details.GetSelectedPane(), "panelEvolutionChart");
		DeviceGroupsTest.WaitFor(() -> ((CategoryPlot) chart.getChart().getPlot()).getDataset().getColumnCount() == 1);
		CategoryDataset values = ((CategoryPlot) chart.getChart().getPlot()).getDataset();
		assertEquals("4 complete, 1 error, 5 remaining", values.getValue(0, 0).intValue() + " complete, " + values.getValue(1, 0).intValue() + " error, "
			+ values.getValue(2, 0).intValue() + " remaining");

		// A second change the same day, to 50 % complete: the day's bar shows the last one.
		AssetDiscoveryTest.Select(console, task[0]);
		ConsolePaneTask again = (ConsolePaneTask) task[0].GetSelectedPane();
		SwingUtilities.invokeLater(() -> again.actionPerformed(new ActionEvent(again, 0, ConsolePaneTask.EVENT_TASK_MODIFICATION)));
		Window second = StandInSession.Await(w -> w instanceof TaskModificationPopup && w != modification);
		Object secondFields = StandInSession.Member(second, "consolePaneModificationTask");
		SwingUtilities.invokeAndWait(() -> ((JTextField) StandInSession.Member(secondFields, "textComplete")).setText("50"));
		DeviceGroupsTest.Click(second, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !second.isShowing());
		AssetDiscoveryTest.Select(console, details);
		SwingUtilities.invokeAndWait(() -> details.SetSelectedPane("_NODENAME_EVOLUTION_"));
		ChartPanel redrawn = (ChartPanel) StandInSession.Member(details.GetSelectedPane(), "panelEvolutionChart");
		DeviceGroupsTest.WaitFor(() -> ((CategoryPlot) redrawn.getChart().getPlot()).getDataset().getValue(0, 0).intValue() == 5);
		CategoryDataset last = ((CategoryPlot) redrawn.getChart().getPlot()).getDataset();
		assertEquals("5 complete, 1 error, 4 remaining", last.getValue(0, 0).intValue() + " complete, " + last.getValue(1, 0).intValue() + " error, "
			+ last.getValue(2, 0).intValue() + " remaining");
	}
}
