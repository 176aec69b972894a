package com.velrania.console;

import static org.junit.Assert.assertEquals;

import com.velrania.console.datatable.ConsolePaneComplianceCriteria;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneComplianceRuleGroupCN;
import com.velrania.console.popup.ComplianceCriteriaGroupPopup;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The compliance rules folder, built as RootConsoleNode builds it behind the licence
 * check. A rule is created and given a criteria group of one criterion (the device's OS name
 * contains "Windows") in the criteria group popup; the rule's criteria pane lists the group, as
 * group 1 of the rule.
 */
public class ComplianceTest
{
	@Test
	public void ACriteriaGroupAddedToARuleIsListedInItsCriteria() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneComplianceRuleGroupCN rules = AssetDiscoveryTest.TopNode(console, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, (sName, oObjectId) -> new OneComplianceRuleGroupCN(sName, oObjectId, console));

		SwingUtilities.invokeLater(() -> rules.actionPerformed(new ActionEvent(rules, 0, OneComplianceRuleGroupCN.EVENT_CREATE_ENTRY)));
		DeviceGroupsTest.Name(StandInSession.Await(w -> w instanceof DBObjectPropertiesPopup), "Windows devices");
		ConsoleNode rule = AssetDiscoveryTest.Child(console, rules, "Windows devices");
		AssetDiscoveryTest.Select(console, rule);
		SwingUtilities.invokeAndWait(() -> rule.SetSelectedPane("_TABNAME_CRITERIA_"));
		ConsolePaneComplianceCriteria criteria = (ConsolePaneComplianceCriteria) rule.GetSelectedPane();

		SwingUtilities.invokeLater(() -> criteria.actionPerformed(new ActionEvent(criteria, 0, ConsolePaneComplianceCriteria.EVENT_ADD_CRITERIA)));
		Window group = StandInSession.Await(w -> w instanceof ComplianceCriteriaGroupPopup);
		JList attributes = (JList) StandInSession.Member(group, "attributesList");
		DeviceGroupsTest.WaitFor(() -> attributes.getModel().getSize() > 0);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < attributes.getModel().getSize(); i++)
				if (attributes.getModel().getElementAt(i).toString().equals(WidgetLocale.Lookup(Handler.DB_ATTRNAME_DEV_OSNAME)))
					attributes.setSelectedIndex(i);
		});
		JComboBox operators = (JComboBox) StandInSession.Member(group, "comboOperators");
		DeviceGroupsTest.WaitFor(() -> operators.getItemCount() > 0);
		SwingUtilities.invokeAndWait(() -> {
			operators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_CONTAINS));
			((JTextField) StandInSession.Member(group, "jTextFieldValues")).setText("Windows");
		});
		DeviceGroupsTest.Click(group, "event_add");
		SwingUtilities.invokeAndWait(() -> ((JTextField) StandInSession.Member(group, "textGroupName")).setText("OS"));
		DeviceGroupsTest.Click(group, "event_ok");

		DeviceGroupsTest.WaitFor(() -> "OS".equals(MonitoredObjectsTest.Cell(criteria.GetTable(), 0, 1)));
		assertEquals(1, MonitoredObjectsTest.Cell(criteria.GetTable(), 0, 0));
	}
}
