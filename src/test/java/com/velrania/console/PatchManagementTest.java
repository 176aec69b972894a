package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.PatchManagementPremiumPatchDeploymentCN;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Job 12: the patch management node, built as RootConsoleNode builds it behind the licence check,
 * with the stand-in's agent made the patch manager (as the patch manager node does). Its
 * download and apply wizard walks a patch job through its criteria, schedule and targets, and
 * finishing it makes the patch job in the patch jobs folder.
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
}
