package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableReportMail;
import com.velrania.console.datatable.DataTableReportOptions;
import com.velrania.console.datatable.DataTableReports;
import com.velrania.console.datatable.ReportPreview;
import com.velrania.console.datatable.SubReportPreview;
import com.velrania.console.nodes.AssignedReportsCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneReportCN;
import com.velrania.console.nodes.OneReportDeviceGroupCN;
import com.velrania.console.nodes.OneReportGroupCN;
import com.velrania.console.nodes.OneSubReportCN;
import com.velrania.console.nodes.ReportResultsCN;
import com.velrania.console.nodes.SubReportsCN;
import com.velrania.console.popup.MailPopup;
import com.velrania.console.popup.ReportParamsPopup;
import com.velrania.console.popup.ReportPreviewPopup;
import com.velrania.console.popup.ReportTemplateParameterValues;
import com.velrania.console.popup.ReportWizard;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SubReportPopup;
import com.velrania.console.popup.WizardObjectPage;
import com.velrania.console.popup.panel.SubReportPanel;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import jakarta.mail.Multipart;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The Reports top node, built as RootConsoleNode builds it behind the licence check: a
 * report is created, its subreport shows a query of the stand-in's devices, a mail kept on its mail
 * tab goes out with the report attached when it is generated, its result is previewed from the
 * results, and the results pane is mailed from the console; both mails reach an SMTP server of the
 * test, as does a pane mailed without a login after one mailed with the preferences' login. The
 * report wizard makes a report of a template, with its title option, a device group and
 * a schedule, generates it and goes to its node; the result for the group is previewed, and the
 * group's reports node lists the report with its assignment. A subreport copied from one report
 * (Copy on the Subreports table, then on the subreport's node) replaces the subreport of another
 * (Replace on its table, then on its node), which takes its settings. The subreport of a report
 * made before another keeps the title changed in its properties. Another query type declined on
 * a subreport of the wizard keeps its columns, and a subreport the wizard makes again after a
 * change of style shows its own format.
 */
public class ReportsTest
{
	@Test
	public void ReportIsGeneratedPreviewedAndMailed() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTNAME, "Lab alpha");
		Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTNAME, "Lab beta");
		Integer iQuery = (Integer) ((Vector) Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY,
			Handler.DB_PARAM_OBJECTNAME, "Lab query").get(Handler.DB_PARAM_OBJECTID)).get(0);
		Perform(Handler.DB_ACTNAME_QUERY_ADDCRITERION, Handler.DB_PARAM_OBJECTID, iQuery, Handler.DB_PARAM_QUERYOBJECTTYPE, Handler.OBJECTTYPE_DEVICE,
			Handler.DB_PARAM_QUERYATTRNAME, Handler.DB_ATTRNAME_GENERAL_NAME, Handler.DB_PARAM_QUERYOPERATORNAME, Handler.DB_QUERYOPERATOR_EQUAL,
			Handler.DB_PARAM_QUERYCRITERIONVALUE, "Lab alpha");
		GreenMail smtp = MailServer(console);
		try
		{
			OneReportCN report = NewReport(console);
			AssetDiscoveryTest.Select(console, report);
			DeviceGroupsTest.WaitFor(() -> report.GetChildrenNodes().length == 3);
			ConsoleNode subreports = report.GetChildrenNodes()[0];
			AssetDiscoveryTest.Select(console, subreports);
			DeviceGroupsTest.WaitFor(() -> subreports.GetChildrenNodes().length == 1);
			Integer iSubreport = subreports.GetChildrenNodes()[0].GetObjectId();
			Hashtable attributes = new Hashtable();
			attributes.put(Handler.DB_ATTRNAME_QUERYSUBREPORT, "Lab query");
			Perform(Handler.DB_ACTNAME_OBJECT_SETATTR, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT, Handler.DB_PARAM_OBJECTID, iSubreport,
				Handler.DB_PARAM_OBJECTATTRS, attributes);

			// A mail of the report, kept on the server, goes out when the report is generated.
			AssetDiscoveryTest.Select(console, report);
			SwingUtilities.invokeAndWait(() -> report.SetSelectedPane("_TABNAME_SENDMAIL_"));
			DataTableReportMail mails = (DataTableReportMail) report.GetSelectedPane();
			SwingUtilities.invokeLater(() -> mails.actionPerformed(new ActionEvent(mails, 0, DataTableReportMail.EVENT_ADD_MAIL)));
			MailPopup stored = (MailPopup) StandInSession.Await(w -> w instanceof MailPopup);
			SwingUtilities.invokeAndWait(() -> stored.txtRecipient.setText("team@example.test"));
			DeviceGroupsTest.Click(stored, "event_ok");
			DeviceGroupsTest.WaitFor(() -> mails.GetRowCount() == 1);
			SwingUtilities.invokeLater(() -> report.actionPerformed(new ActionEvent(report, 0, OneReportCN.EVENT_GENERATE)));
			DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && !(w instanceof ConsoleWindow)), "event_ok");
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			Multipart parts = (Multipart) smtp.getReceivedMessages()[0].getContent();
			assertEquals("team@example.test", ((InternetAddress) smtp.getReceivedMessages()[0].getAllRecipients()[0]).getAddress());
			assertEquals(report.toString() + ".html", parts.getBodyPart(1).getFileName());
			assertTrue(((String) parts.getBodyPart(1).getContent()).contains("Lab alpha"));

			ReportResultsCN results = (ReportResultsCN) report.GetChildrenNodes()[2];
			AssetDiscoveryTest.Select(console, results);
			ConsolePaneDataTable resultTable = (ConsolePaneDataTable) results.GetSelectedPane();
			DeviceGroupsTest.WaitFor(() -> resultTable.GetRowCount() == 1);
			SwingUtilities.invokeAndWait(() -> resultTable.SetRowSelectionInterval(0, 0));
			SwingUtilities.invokeLater(() -> results.actionPerformed(new ActionEvent(results, 0, ReportResultsCN.EVENT_PREVIEW)));
			Window preview = StandInSession.Await(w -> w instanceof ReportPreviewPopup);
			String strPreview = DeviceGroupsTest.First(preview, JEditorPane.class).getText();
			SwingUtilities.invokeAndWait(preview::dispose);
			assertTrue(strPreview.contains("Lab alpha"));
			assertTrue(!strPreview.contains("Lab beta"));

			// The results pane, mailed from the console.
			SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "send_mail")));
			MailPopup mail = (MailPopup) StandInSession.Await(w -> w instanceof MailPopup && w.isShowing());
			SwingUtilities.invokeAndWait(() -> mail.txtRecipient.setText("boss@example.test"));
			DeviceGroupsTest.Click(mail, "event_ok");
			assertTrue(smtp.waitForIncomingEmail(10000, 2));
			MimeMessage message = smtp.getReceivedMessages()[1];
			assertEquals("boss@example.test", ((InternetAddress) message.getAllRecipients()[0]).getAddress());
			assertEquals("report.html", ((Multipart) message.getContent()).getBodyPart(1).getFileName());
		}
		finally
		{
			smtp.stop();
		}
	}

	/**
	 * A pane mailed through the preferences' SMTP server with its login, then through the mail
	 * system variables without a login: both mails go out.
	 */
	@Test
	public void MailWithoutLoginGoesOutAfterOneWithLogin() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		GreenMail smtp = MailServer(console);
		smtp.setUser("admin@example.test", "mailer", "secret");
		try
		{
			AssetDiscoveryTest.Select(console, Reports(console));
			console.SetPreference("SMTPServerName", "127.0.0.1");
			console.SetPreference("SMTPServerPort", String.valueOf(smtp.getSmtp().getPort()));
			// Any authentication but never gives the mail the preferences' login.
			console.SetPreference("SMTPAuthentication", "login");
			console.SetPreference("SMTPUserName", "mailer");
			console.SetPreference("SMTPPassword", "secret");
			SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "send_mail")));
			MailPopup first = (MailPopup) StandInSession.Await(w -> w instanceof MailPopup && w.isShowing());
			SwingUtilities.invokeAndWait(() -> first.txtRecipient.setText("boss@example.test"));
			DeviceGroupsTest.Click(first, "event_ok");
			assertTrue(smtp.waitForIncomingEmail(10000, 1));

			console.SetPreference("SMTPServerName", "");
			SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "send_mail")));
			MailPopup second = (MailPopup) StandInSession.Await(w -> w instanceof MailPopup && w.isShowing() && w != first);
			SwingUtilities.invokeAndWait(() -> second.txtRecipient.setText("team@example.test"));
			SwingUtilities.invokeLater(() -> DeviceGroupsTest.Button(second, "event_ok").doClick());
			assertTrue(smtp.waitForIncomingEmail(10000, 2));
		}
		finally
		{
			console.SetPreference("SMTPServerName", "");
			console.SetPreference("SMTPServerPort", "25");
			console.SetPreference("SMTPAuthentication", "_DB_SYSVAR_MAIL_AUTHENTICATENEVER_");
			console.SetPreference("SMTPUserName", "");
			console.SetPreference("SMTPPassword", "");
			smtp.stop();
		}
	}

	@Test
	public void WizardMakesTemplateReportAndGoesToIt() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Integer iGroup = (Integer) ((Vector) Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP,
			Handler.DB_PARAM_OBJECTNAME, "Lab group").get(Handler.DB_PARAM_OBJECTID)).get(0);
		Integer iDevice = (Integer) ((Vector) Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE,
			Handler.DB_PARAM_OBJECTNAME, "Lab member").get(Handler.DB_PARAM_OBJECTID)).get(0);
		Perform(Handler.DB_ACTNAME_OBJECT_CREATERELATION, Handler.DB_PARAM_PARENTID, console.GetTopNodeId(Handler.OBJECTTYPE_DEVICE_GROUP),
			Handler.DB_PARAM_CHILDID, iGroup, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);
		Perform(Handler.DB_ACTNAME_OBJECT_CREATERELATION, Handler.DB_PARAM_PARENTID, iGroup, Handler.DB_PARAM_CHILDID, iDevice, Handler.DB_PARAM_RELNAME,
			Handler.DB_RELATION_DIRECTMEMBERS);
		OneReportGroupCN reports = Reports(console);
		AssetDiscoveryTest.Select(console, reports);
		SwingUtilities.invokeLater(() -> reports.actionPerformed(new ActionEvent(reports, 0, OneReportGroupCN.EVENT_REPORT_WIZARD)));
		Window wizard = StandInSession.Await(w -> w instanceof ReportWizard);

		// A report of the template, its title option set, assigned the group, run once, generated at the end
		JComboBox type = (JComboBox) StandInSession.Member(wizard, "comboType");
		SwingUtilities.invokeAndWait(() -> type.setSelectedItem(WidgetLocale.Lookup(Handler.TEMPLATE_BASED)));
		DeviceGroupsTest.Click(wizard, "event_next");
		// Its exports are made as a template's
		assertEquals(Handler.TEMPLATE_BASED, StandInSession.Member(StandInSession.Member(wizard, "tableExport"), "strReportType"));
		DataTableReportOptions options = (DataTableReportOptions) StandInSession.Member(wizard, "tableOptions");
		SwingUtilities.invokeLater(options::PropertiesInvoked);
		Window values = StandInSession.Await(w -> w instanceof ReportTemplateParameterValues && w.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			((JCheckBox) Named(values, JCheckBox.class, Handler.DB_ATTRNAME_REPORTTITLE)).doClick();
			((JTextField) Named(values, JTextField.class, Handler.DB_ATTRNAME_REPORTTITLE)).setText("Weekly report");
		});
		DeviceGroupsTest.Click(values, "event_ok");
		DeviceGroupsTest.Click(wizard, "event_next");
		DeviceGroupsTest.Click(wizard, "event_next");
		AbstractButton assignGroup = (AbstractButton) ((JToolBar) StandInSession.Member(wizard, "buttonBar")).getComponent(0);
		SwingUtilities.invokeLater(assignGroup::doClick);
		Window select = StandInSession.Await(w -> w instanceof SelectBasePopup && w.isShowing());
		JTree tree = DeviceGroupsTest.First(select, JTree.class);
		SwingUtilities.invokeAndWait(() -> {
			tree.expandRow(0);
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Lab group"))
					tree.setSelectionRow(i);
		});
		DeviceGroupsTest.Click(select, "event_ok");
		DeviceGroupsTest.Click(wizard, "event_next");
		AbstractButton stopAfter = (AbstractButton) StandInSession.Member(StandInSession.Member(wizard, "schedulePopup"), "radioStopAfter");
		JCheckBox generate = (JCheckBox) StandInSession.Member(wizard, "checkGenerate");
		SwingUtilities.invokeAndWait(() -> {
			stopAfter.doClick();
			generate.setSelected(true);
		});
		DeviceGroupsTest.WaitFor(() -> AssetDiscoveryTest.Shown(console, null));
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(wizard, "event_finish")::doClick);
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && w.isShowing() && w != wizard && !(w instanceof ConsoleWindow)), "event_ok");

		// The new report is selected; its schedule is kept, and its result for the group shows the group's device under the title.
		DeviceGroupsTest.WaitFor(() -> console.GetSelectedConsoleNode() instanceof OneReportCN);
		OneReportCN report = (OneReportCN) console.GetSelectedConsoleNode();
		Object iSchedule = ((Hashtable) ((Vector) Perform(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, Handler.DB_PARAM_OBJECTID, report.GetObjectId(),
			Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCHEDULED).get(Handler.DB_PARAM_VALUES)).get(0)).get(Handler.DB_PARAM_OBJECTID);
		assertEquals(1, ((Hashtable) ((Vector) Perform(Handler.DB_ACTNAME_OBJECT_GETATTR, Handler.DB_PARAM_OBJECTID, iSchedule).get(Handler.DB_PARAM_VALUES)).get(0))
			.get(Handler.DB_PARAM_SCHEDULEDISABLECOUNT));
		DeviceGroupsTest.WaitFor(() -> report.GetChildrenNodes().length > 1);
		ConsoleNode groups = report.GetChildrenNodes()[1];
		OneReportDeviceGroupCN group = (OneReportDeviceGroupCN) AssetDiscoveryTest.Child(console, groups, "Lab group");
		AssetDiscoveryTest.Select(console, group);
		ConsolePaneDataTable resultTable = (ConsolePaneDataTable) group.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> resultTable.GetRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> resultTable.SetRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(() -> group.actionPerformed(new ActionEvent(group, 0, OneReportDeviceGroupCN.EVENT_PREVIEW)));
		Window preview = StandInSession.Await(w -> w instanceof ReportPreviewPopup);
		String strPreview = DeviceGroupsTest.First(preview, JEditorPane.class).getText();
		java.util.List<String> texts = StandInSession.Texts(preview);
		SwingUtilities.invokeAndWait(preview::dispose);
		assertTrue(texts.contains("Weekly report"));
		assertTrue(strPreview.contains("Lab member"));

		// The group's reports node, as AssignedObjectsCN builds it, lists the report with its assignment.
		AssignedReportsCN assigned = new AssignedReportsCN(console, iGroup, Handler.OBJECTTYPE_DEVICE_GROUP);
		SwingUtilities.invokeAndWait(() -> ((ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject()).AddChildNode(assigned));
		AssetDiscoveryTest.Select(console, assigned);
		ConsolePaneDataTable assignedTable = (ConsolePaneDataTable) assigned.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> assignedTable.GetRowCount() == 1);
		assertNotNull(((DataColumn) StandInSession.Member(assigned, "colAssignId")).GetAt(0));
	}

	/**
	 * A subreport of the wizard, in a chart format with a data column and a series: another query
	 * type chosen and the loss of the columns declined keeps both columns and the query type.
	 */
	@Test
	public void DecliningAnotherQueryTypeKeepsTheSubreportsColumns() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneReportGroupCN reports = Reports(console);
		AssetDiscoveryTest.Select(console, reports);
		SwingUtilities.invokeLater(() -> reports.actionPerformed(new ActionEvent(reports, 0, OneReportGroupCN.EVENT_REPORT_WIZARD)));
		Window wizard = StandInSession.Await(w -> w instanceof ReportWizard);
		JComboBox type = (JComboBox) StandInSession.Member(wizard, "comboType");
		SwingUtilities.invokeAndWait(() -> type.setSelectedItem(WidgetLocale.Lookup(Handler.STYLE_BASED)));
		DeviceGroupsTest.Click(wizard, "event_next");
		SubReportPanel panel = (SubReportPanel) StandInSession.Member(wizard, "subReportPanel1");
		Integer iSubreport = (Integer) StandInSession.Member(panel, "iSubreportId");
		for (String strOperator : new String[] { Handler.DB_REPORTOPERATOR_COUNT, Handler.DB_REPORTOPERATOR_NONE })
			Perform(Handler.DB_ACTNAME_REPORT_ADDCOLUMN, Handler.DB_PARAM_OBJECTID, iSubreport, Handler.DB_PARAM_QUERYOBJECTTYPE, Handler.OBJECTTYPE_DEVICE,
				Handler.DB_PARAM_QUERYATTRNAME, Handler.DB_ATTRNAME_GENERAL_NAME, Handler.DB_PARAM_QUERYOPERATORNAME, strOperator);
		DataTableReports columns = (DataTableReports) StandInSession.Member(panel, "tableColumns");
		DataTableReports series = (DataTableReports) StandInSession.Member(panel, "tableSeries");
		SwingUtilities.invokeAndWait(() -> ((JComboBox) StandInSession.Member(panel, "comboFormats")).setSelectedItem(WidgetLocale.Lookup("_DB_REPORTFORMAT_BAR_")));
		DeviceGroupsTest.WaitFor(() -> columns.GetRowCount() == 1 && series.GetRowCount() == 1);
		String strType = columns.GetSubReportQueryType();

		JComboBox types = columns.GetComboQueryType();
		SwingUtilities.invokeLater(() -> types.setSelectedIndex(types.getSelectedIndex() == 0 ? 1 : 0));
		StandInSession.Press(StandInSession.Await(w -> w.getClass().getName().startsWith(OptionPane.class.getName())), WidgetLocale.Lookup("_MISC_NO_"));
		DeviceGroupsTest.WaitFor(() -> types.getSelectedItem().equals(WidgetLocale.Lookup(strType)));
		// the rest of the combo's handler run
		SwingUtilities.invokeAndWait(() -> {});

		assertEquals(2, ((Vector) Perform(Handler.DB_ACTNAME_REPORT_GETCOLUMNS, Handler.DB_PARAM_OBJECTID, iSubreport).get(Handler.DB_PARAM_VALUES)).size());
		assertEquals(strType, columns.GetSubReportQueryType());
		DeviceGroupsTest.Click(wizard, "event_cancel");
	}

	@Test
	public void SubreportCopiedFromOneReportReplacesOneOfAnother() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY, Handler.DB_PARAM_OBJECTNAME, "Copied query");
		ConsoleNode from = Subreports(console, NewReport(console));
		ConsoleNode to = Subreports(console, NewReport(console));
		Integer iCopied = from.GetChildrenNodes()[0].GetObjectId();
		Integer iReplaced = to.GetChildrenNodes()[0].GetObjectId();
		Hashtable attributes = new Hashtable();
		attributes.put("_DB_ATTR_SUBREPORTTITLE_", "Copied");
		attributes.put(Handler.DB_ATTRNAME_QUERYSUBREPORT, "Copied query");
		Perform(Handler.DB_ACTNAME_OBJECT_SETATTR, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT, Handler.DB_PARAM_OBJECTID, iCopied,
			Handler.DB_PARAM_OBJECTATTRS, attributes);

		// Copy on the Subreports table of one report, Replace on that of the other.
		SelectFirstRow(console, from);
		SwingUtilities.invokeLater(() -> from.actionPerformed(new ActionEvent(from, 0, ConsoleNode.BASE_EVENT_COPY)));
		SelectFirstRow(console, to);
		SwingUtilities.invokeLater(() -> to.actionPerformed(new ActionEvent(to, 0, SubReportsCN.EVENT_REPLACE)));
		DeviceGroupsTest.WaitFor(() -> "Copied".equals(Attributes(iReplaced).get("_DB_ATTR_SUBREPORTTITLE_")));
		assertEquals("Copied query", Attributes(iReplaced).get(Handler.DB_ATTRNAME_QUERYSUBREPORT));

		// Copy on the subreport's tree node, Replace on the other's.
		attributes.put("_DB_ATTR_SUBREPORTTITLE_", "Copied again");
		Perform(Handler.DB_ACTNAME_OBJECT_SETATTR, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT, Handler.DB_PARAM_OBJECTID, iCopied,
			Handler.DB_PARAM_OBJECTATTRS, attributes);
		ConsoleNode copied = from.GetChildrenNodes()[0];
		AssetDiscoveryTest.Select(console, copied);
		SwingUtilities.invokeLater(() -> copied.actionPerformed(new ActionEvent(copied, 0, ConsoleNode.EVENT_COPY_FROM_JTREE)));
		ConsoleNode replaced = to.GetChildrenNodes()[0];
		AssetDiscoveryTest.Select(console, replaced);
		SwingUtilities.invokeLater(() -> replaced.actionPerformed(new ActionEvent(replaced, 0, OneSubReportCN.EVENT_REPLACE_FROM_JTREE)));
		DeviceGroupsTest.WaitFor(() -> "Copied again".equals(Attributes(iReplaced).get("_DB_ATTR_SUBREPORTTITLE_")));
	}

	@Test
	public void SubreportTitleOfAnOlderReportIsChanged() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode subreports = Subreports(console, NewReport(console));
		NewReport(console);
		ConsoleNode subreport = subreports.GetChildrenNodes()[0];
		AssetDiscoveryTest.Select(console, subreport);
		SwingUtilities.invokeLater(() -> subreport.actionPerformed(new ActionEvent(subreport, 0, ConsoleNode.BASE_EVENT_PROPERTIES)));
		Window properties = StandInSession.Await(w -> w instanceof SubReportPopup);
		SwingUtilities.invokeAndWait(() -> ((JTextField) Named(properties, JTextField.class, "_DB_ATTR_SUBREPORTTITLE_")).setText("Retitled"));
		DeviceGroupsTest.Click(properties, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !properties.isShowing());
		assertEquals("Retitled", Attributes(subreport.GetObjectId()).get("_DB_ATTR_SUBREPORTTITLE_"));
	}

	/** A mail kept on a report's mail tab shows, opened again, the format it was kept with. */
	@Test
	public void KeptMailShowsItsFormatAgain() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		GreenMail smtp = MailServer(console);
		try
		{
			OneReportCN report = NewReport(console);
			AssetDiscoveryTest.Select(console, report);
			SwingUtilities.invokeAndWait(() -> report.SetSelectedPane("_TABNAME_SENDMAIL_"));
			DataTableReportMail mails = (DataTableReportMail) report.GetSelectedPane();
			SwingUtilities.invokeLater(() -> mails.actionPerformed(new ActionEvent(mails, 0, DataTableReportMail.EVENT_ADD_MAIL)));
			MailPopup stored = (MailPopup) StandInSession.Await(w -> w instanceof MailPopup);
			JComboBox formats = DeviceGroupsTest.First(stored, JComboBox.class);
			SwingUtilities.invokeAndWait(() -> {
				stored.txtRecipient.setText("team@example.test");
				formats.setSelectedIndex(1);
			});
			Object chosen = formats.getItemAt(1);
			DeviceGroupsTest.Click(stored, "event_ok");
			DeviceGroupsTest.WaitFor(() -> mails.GetRowCount() == 1);

			SwingUtilities.invokeAndWait(() -> mails.SetRowSelectionInterval(0, 0));
			SwingUtilities.invokeLater(mails::PropertiesInvoked);
			MailPopup kept = (MailPopup) StandInSession.Await(w -> w instanceof MailPopup && w != stored);
			Object format = DeviceGroupsTest.First(kept, JComboBox.class).getSelectedItem();
			DeviceGroupsTest.Click(kept, "event_cancel");
			assertEquals(chosen, format);
		}
		finally
		{
			smtp.stop();
		}
	}

	/** A report's view saved as CSV writes a numbered file for its subreport beside the path given, here in a folder named csv. */
	@Test
	public void ReportViewIsSavedAsCsv() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneReportCN report = NewReport(console);
		File folder = new File(Files.createTempDirectory("view").toFile(), "csv");
		folder.mkdir();
		SwingUtilities.invokeAndWait(() -> new ReportPreview(console, report.GetObjectId(), null).SaveAsCsv(new File(folder, "view.csv").getPath(), "csv", true));
		assertTrue(new File(folder, "view1.csv").exists());
	}

	/** A subreport's view saved as CSV into a folder that does not exist shows the error. */
	@Test
	public void SubreportViewNotWrittenShowsTheError() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneReportCN report = NewReport(console);
		Integer iSubreport = Subreports(console, report).GetChildrenNodes()[0].GetObjectId();
		File file = new File(Files.createTempDirectory("view").toFile(), "missing/view.csv");
		SwingUtilities.invokeLater(() -> {
			SubReportPreview preview = new SubReportPreview(console, iSubreport, Handler.DB_FORMAT_TABLE, report.GetObjectId());
			preview.PaneSelected();
			preview.SaveAsCsv(file.getPath(), "csv", true);
		});
		StandInSession.Press(StandInSession.Await(w -> w.getClass().getName().startsWith(OptionPane.class.getName())), WidgetLocale.Lookup("_ACTION_CLOSE_"));
	}

	/**
	 * The second subreport of a wizard's report set to a bar chart, the style changed to one subreport
	 * and back to two: the new second subreport shows its own table format, without the series.
	 */
	@Test
	public void SubreportOfTheWizardShowsItsOwnFormat() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneReportGroupCN reports = Reports(console);
		AssetDiscoveryTest.Select(console, reports);
		SwingUtilities.invokeLater(() -> reports.actionPerformed(new ActionEvent(reports, 0, OneReportGroupCN.EVENT_REPORT_WIZARD)));
		Window wizard = StandInSession.Await(w -> w instanceof ReportWizard);
		JComboBox type = (JComboBox) StandInSession.Member(wizard, "comboType");
		JComboBox style = (JComboBox) StandInSession.Member(((WizardObjectPage) StandInSession.Member(wizard, "createPanel")).GetPropertiesPopup(), "comboStyle");
		SwingUtilities.invokeAndWait(() -> {
			type.setSelectedItem(WidgetLocale.Lookup(Handler.STYLE_BASED));
			style.setSelectedIndex(1);
		});
		DeviceGroupsTest.Click(wizard, "event_next");
		SubReportPanel panel = (SubReportPanel) StandInSession.Member(wizard, "subReportPanel2");
		JComboBox formats = (JComboBox) StandInSession.Member(panel, "comboFormats");
		SwingUtilities.invokeAndWait(() -> formats.setSelectedItem(WidgetLocale.Lookup("_DB_REPORTFORMAT_BAR_")));
		for (int iStyle : new int[] { 0, 1 })
		{
			DeviceGroupsTest.Click(wizard, "event_previous");
			SwingUtilities.invokeAndWait(() -> style.setSelectedIndex(iStyle));
			DeviceGroupsTest.Click(wizard, "event_next");
		}

		assertEquals(Handler.DB_FORMAT_TABLE, Attributes((Integer) StandInSession.Member(panel, "iSubreportId")).get(Handler.DB_ATTRNAME_FORMAT));
		assertEquals(WidgetLocale.Lookup(Handler.DB_FORMAT_TABLE), formats.getSelectedItem());
		assertFalse(((JPanel) StandInSession.Member(panel, "panelSeries")).isVisible());
		DeviceGroupsTest.Click(wizard, "event_cancel");
	}

	/** A report made with the Reports node's create popup. */
	private static OneReportCN NewReport(ConsoleWindow console) throws Exception
	{
		OneReportGroupCN reports = Reports(console);
		AssetDiscoveryTest.Select(console, reports);
		int iBefore = reports.GetChildrenNodes().length;
		SwingUtilities.invokeLater(() -> reports.actionPerformed(new ActionEvent(reports, 0, OneReportGroupCN.EVENT_CREATE_ENTRY)));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof ReportParamsPopup), "event_ok");
		DeviceGroupsTest.WaitFor(() -> reports.GetChildrenNodes().length == iBefore + 1);
		return (OneReportCN) Collections.max(Arrays.asList(reports.GetChildrenNodes()), Comparator.comparing(ConsoleNode::GetObjectId));
	}

	/** The report's Subreports node, selected, once it shows the report's one subreport. */
	private static ConsoleNode Subreports(ConsoleWindow console, OneReportCN report) throws Exception
	{
		AssetDiscoveryTest.Select(console, report);
		DeviceGroupsTest.WaitFor(() -> report.GetChildrenNodes().length == 3);
		ConsoleNode subreports = report.GetChildrenNodes()[0];
		AssetDiscoveryTest.Select(console, subreports);
		DeviceGroupsTest.WaitFor(() -> subreports.GetChildrenNodes().length == 1);
		return subreports;
	}

	/** The Subreports node selected, its one row selected in its table. */
	private static void SelectFirstRow(ConsoleWindow console, ConsoleNode subreports) throws Exception
	{
		AssetDiscoveryTest.Select(console, subreports);
		ConsolePaneDataTable table = (ConsolePaneDataTable) subreports.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> table.GetRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> table.SetRowSelectionInterval(0, 0));
	}

	/** The subreport's attributes, as the stand-in keeps them. */
	private static Hashtable Attributes(Integer iSubreport) throws Exception
	{
		return (Hashtable) ((Vector) Perform(Handler.DB_ACTNAME_OBJECT_GETATTR, Handler.DB_PARAM_OBJECTID, iSubreport).get(Handler.DB_PARAM_VALUES)).get(0);
	}

	/** The component of that class and name in the container. */
	private static Component Named(Container container, Class type, String strName)
	{
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component) && strName.equals(component.getName()))
				return component;
			if (component instanceof Container && Named((Container) component, type, strName) != null)
				return Named((Container) component, type, strName);
		}
		return null;
	}

	/** The Reports node, added once as the root node adds it. */
	private static synchronized OneReportGroupCN Reports(ConsoleWindow console) throws Exception
	{
		if (reports == null)
			reports = (OneReportGroupCN) QueriesTest.TopNode(console, Handler.OBJECTTYPE_REPORT_FOLDER);
		return reports;
	}

	private static OneReportGroupCN reports;

	private static Hashtable Perform(String strAction, Object... keysAndValues) throws Exception
	{
		Hashtable params = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		return StandInSession.Server().Perform(strAction, params);
	}

	/**
	 * An SMTP server started for the test, which the mail system variables name, and the
	 * administrator's mail address that the mail popups ask for.
	 */
	private static GreenMail MailServer(ConsoleWindow console) throws Exception
	{
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		Hashtable address = new Hashtable();
		address.put(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS, "admin@example.test");
		Perform(Handler.DB_ACTNAME_OBJECT_SETATTR, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR, Handler.DB_PARAM_OBJECTID,
			console.GetCurrentUserId(), Handler.DB_PARAM_OBJECTATTRS, address);
		SystemVariable.SetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER, "127.0.0.1");
		SystemVariable.SetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT, String.valueOf(smtp.getSmtp().getPort()));
		return smtp;
	}
}
