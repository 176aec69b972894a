package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneReportCN;
import com.velrania.console.nodes.OneReportGroupCN;
import com.velrania.console.nodes.ReportResultsCN;
import com.velrania.console.popup.MailPopup;
import com.velrania.console.popup.ReportParamsPopup;
import com.velrania.console.popup.ReportPreviewPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SystemVariable;

import jakarta.mail.Multipart;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 20: the Reports top node, built as RootConsoleNode builds it behind the licence check: a
 * report is created, its subreport shows a query of the stand-in's devices, the report is
 * generated, its result is previewed from the results, and the results pane is mailed through an
 * SMTP server of the test; the mail arrives with the pane as its attachment.
 */
public class ReportsTest
{
	@Test
	public void ReportIsGeneratedPreviewedAndMailed() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTNAME, "Job20 alpha");
		Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTNAME, "Job20 beta");
		Integer iQuery = (Integer) ((Vector) Perform(Handler.DB_ACTNAME_OBJECT_CREATE, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY,
			Handler.DB_PARAM_OBJECTNAME, "Job20 query").get(Handler.DB_PARAM_OBJECTID)).get(0);
		Perform(Handler.DB_ACTNAME_QUERY_ADDCRITERION, Handler.DB_PARAM_OBJECTID, iQuery, Handler.DB_PARAM_QUERYOBJECTTYPE, Handler.OBJECTTYPE_DEVICE,
			Handler.DB_PARAM_QUERYATTRNAME, Handler.DB_ATTRNAME_GENERAL_NAME, Handler.DB_PARAM_QUERYOPERATORNAME, Handler.DB_QUERYOPERATOR_EQUAL,
			Handler.DB_PARAM_QUERYCRITERIONVALUE, "Job20 alpha");
		OneReportGroupCN reports = (OneReportGroupCN) QueriesTest.TopNode(console, Handler.OBJECTTYPE_REPORT_FOLDER);

		SwingUtilities.invokeLater(() -> reports.actionPerformed(new ActionEvent(reports, 0, OneReportGroupCN.EVENT_CREATE_ENTRY)));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof ReportParamsPopup), "event_ok");
		DeviceGroupsTest.WaitFor(() -> reports.GetChildrenNodes().length == 1);
		OneReportCN report = (OneReportCN) reports.GetChildrenNodes()[0];
		AssetDiscoveryTest.Select(console, report);
		DeviceGroupsTest.WaitFor(() -> report.GetChildrenNodes().length == 3);
		ConsoleNode subreports = report.GetChildrenNodes()[0];
		AssetDiscoveryTest.Select(console, subreports);
		DeviceGroupsTest.WaitFor(() -> subreports.GetChildrenNodes().length == 1);
		Integer iSubreport = subreports.GetChildrenNodes()[0].GetObjectId();
		Hashtable attributes = new Hashtable();
		attributes.put(Handler.DB_ATTRNAME_QUERYSUBREPORT, "Job20 query");
		Perform(Handler.DB_ACTNAME_OBJECT_SETATTR, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SUBREPORT, Handler.DB_PARAM_OBJECTID, iSubreport,
			Handler.DB_PARAM_OBJECTATTRS, attributes);

		AssetDiscoveryTest.Select(console, report);
		SwingUtilities.invokeLater(() -> report.actionPerformed(new ActionEvent(report, 0, OneReportCN.EVENT_GENERATE)));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && !(w instanceof ConsoleWindow)), "event_ok");
		ReportResultsCN results = (ReportResultsCN) report.GetChildrenNodes()[2];
		AssetDiscoveryTest.Select(console, results);
		ConsolePaneDataTable resultTable = (ConsolePaneDataTable) results.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> resultTable.GetRowCount() == 1);

		SwingUtilities.invokeAndWait(() -> resultTable.SetRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(() -> results.actionPerformed(new ActionEvent(results, 0, ReportResultsCN.EVENT_PREVIEW)));
		Window preview = StandInSession.Await(w -> w instanceof ReportPreviewPopup);
		String strPreview = DeviceGroupsTest.First(preview, JEditorPane.class).getText();
		SwingUtilities.invokeAndWait(preview::dispose);
		assertTrue(strPreview.contains("Job20 alpha"));
		assertTrue(!strPreview.contains("Job20 beta"));

		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try
		{
			Hashtable address = new Hashtable();
			address.put(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS, "admin@job20.test");
			Perform(Handler.DB_ACTNAME_OBJECT_SETATTR, Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR, Handler.DB_PARAM_OBJECTID,
				console.GetCurrentUserId(), Handler.DB_PARAM_OBJECTATTRS, address);
			SystemVariable.SetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER, "127.0.0.1");
			SystemVariable.SetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT, String.valueOf(smtp.getSmtp().getPort()));
			SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, "send_mail")));
			MailPopup mail = (MailPopup) StandInSession.Await(w -> w instanceof MailPopup);
			SwingUtilities.invokeAndWait(() -> mail.txtRecipient.setText("boss@job20.test"));
			DeviceGroupsTest.Click(mail, "event_ok");
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage message = smtp.getReceivedMessages()[0];
			assertEquals("boss@job20.test", ((InternetAddress) message.getAllRecipients()[0]).getAddress());
			Multipart parts = (Multipart) message.getContent();
			assertEquals("report.html", parts.getBodyPart(1).getFileName());
		}
		finally
		{
			smtp.stop();
		}
	}

	private static Hashtable Perform(String strAction, Object... keysAndValues) throws Exception
	{
		Hashtable params = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		return StandInSession.Server().Perform(strAction, params);
	}
}
