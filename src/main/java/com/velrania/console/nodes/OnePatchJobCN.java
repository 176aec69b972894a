/*
 * Provides the console node for a single patch job: a properties pane, a child node for assigned
 * objects, and a report-results child when the user may read reports. FinishInitialisation
 * computes write access and builds the pane, so it must run before the action items are enabled or
 * any command is handled. Two tree-menu actions are gated by that write access. One reopens the
 * premium wizard in patch-job mode and then reloads the pane; the other asks the agent to
 * recompute the job's dynamic results.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePanePatchJob;
import com.velrania.console.datatable.DataTableSecurity;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This ConsoleNode handles UI requests on a single patch job.
 * 
 */
public class OnePatchJobCN extends ConsoleNode implements ActionListener
{
	public static final String EVENT_LAUNCHWIZARD = "event_launchwizard";

	public static final String EVENT_EVALUATENOW = "event_evaluatenow";

	/**
	 * The constructor arguments are kept so that FinishInitialisation and the wizard can be given
	 * the job's type, id and label.
	 */
	private String strObjectType;

	private String strLabel;

	private Integer iObjectID;

	private ConsoleNodeServices console = null;

	private ConsolePanePatchJob consolePanePatchJob;

	/**
	 * Set once in FinishInitialisation and read by both tree-menu action items whenever their
	 * enabled state is updated.
	 */
	private Boolean fWriteAccess;

	public OnePatchJobCN(String strLabel, ConsoleNodeServices console, String strObjectType, Integer iObjectID)
	{
		super(strLabel, console, false);
		this.console = console;
		this.strObjectType = strObjectType;
		this.iObjectID = iObjectID;
		this.strLabel = strLabel;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetOnlineHelpID()
	 */
	public String GetOnlineHelpID()
	{
		return "patch/con_patchjob";
	}

	public Vector GetActionLayer(int iLayer)
	{
		Vector vActionLayer = super.GetActionLayer(iLayer);
		if (vActionLayer == null) vActionLayer = new Vector();

		// New action items are created on every call, and only for the tree zone.
		if (iLayer == DynamicActions.ZONE_JTREE_MISC)
		{
			vActionLayer.add(new ActionItem("_ACTION_PATCHJOBS_MODIFYWIZARD_", "_TOOLTIP_PATCHJOBS_MODIFYWIZARD_",
					"patchmanagement/download_activate_bulletin_wizard.gif", OnePatchJobCN.EVENT_LAUNCHWIZARD, this,
					1)
			{
				public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex,
						int cItemSelected)
				{
					this.setEnabled(fWriteAccess);
				}
			});

			vActionLayer.add(new ActionItem("_ACTION_PATCHJOBS_EVALUATENOW_", "_TOOLTIP_PATCHJOBS_EVALUATENOW_",
					"menus/evaluate.png", OnePatchJobCN.EVENT_EVALUATENOW, this,
					1)
			{
				public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex,
						int cItemSelected)
				{
					this.setEnabled(fWriteAccess);
				}
			});
		}
		return vActionLayer;
	}

	public void NodeDeselected()
	{
		super.NodeDeselected();
	}

	public void FinishInitialisation()
	{
		// Write access is checked once against this job's id and the patch-job type.
		fWriteAccess = ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_PATCHJOB, GetConsole(), Handler.CAPOPERATION_WRITE);
		
		// The pane is built before it is added. GetConsolePanePatchJob, GetSelectedDataTable and
		// actionPerformed all read this field.
		consolePanePatchJob = new ConsolePanePatchJob(GetConsole(), strObjectType, iObjectID, GetHeaderIconId(), strLabel, this);
		/* Add a prop table */
		AddPane(consolePanePatchJob, "_TABNAME_CONSTANTS_");

		AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_PATCHJOB, GetObjectId(), toString(), ""));

		// The report-results child is added only when the user has read capability for reports.
		if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_REPORT, Handler.CAPOPERATION_READ, false))
			AddChildNode(new ReportResultsCN(GetObjectId(), Handler.OBJECTTYPE_PATCHJOB, GetConsole()));

		super.FinishInitialisation();
	}

	public DataTableSecurity GetSecurityRightsPanel()
	{
		return SetSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}

	public ConsolePanePatchJob GetConsolePanePatchJob()
	{
		return consolePanePatchJob;
	}

	public String GetHeaderIconId()
	{
		return "patchmanagement/patchjob_l.png";
	}

	public String GetNodeIconId()
	{
		return "patchmanagement/patchjob.png";
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerPM.png";
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_PATCHJOB;
	}

	public ConsolePaneDataTable GetSelectedDataTable()
	{
		/* Get the selected pane */
		ConsolePaneDataTable datatable = consolePanePatchJob.GetSelectedTabbePane();
		// datatable is already declared as ConsolePaneDataTable, so this test only filters out
		// null, which happens when no tab is selected.
		if (datatable instanceof ConsolePaneDataTable)
			return datatable;
		else
			return null;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("event_edit_properties"))
		{
			// Editing properties is delegated to the job pane.
			consolePanePatchJob.PropertiesInvoked();
		}
		else if (e.getActionCommand().equals(EVENT_LAUNCHWIZARD))
		{
			PatchManagementPremiumDownloadAndApplyPopup popup = new PatchManagementPremiumDownloadAndApplyPopup(GetConsole(),
					iObjectID, Handler.OBJECTTYPE_PATCHJOB, "", true);
			// The pane is reloaded only after the wizard was shown, so changes made in it appear.
			if (popup.GetHowClosed() != OptionPane.CLOSE_OPTION)
			{
				popup.setVisible(true);
				consolePanePatchJob.Reload();
			}
		}
		else if (e.getActionCommand().equals(EVENT_EVALUATENOW))
		{
			// This uses the console passed to the constructor. A failed evaluation is logged and
			// shown to the user.
			AgentXmlProxy Agent = console.GetAgentProxy();
			Hashtable Params = new Hashtable();
			// Sends only the job id, and asks the agent to recompute the job's dynamic results.
			Params.put(Handler.DB_PARAM_PATCHJOBID, iObjectID);
			if (!Agent.PerformAction("V64DbPMPCalculatePatchJobDynamicResults", Params))
			{
				System.out.println("***** FAILED to Evaluate the Patch Job *****");
			}
			else if (Agent.GetLatestResult() != 0)
			{
				// The error key follows the same pattern as elsewhere. For example, result 7 looks
				// up "_ERRORCODE_7_".
				OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + Agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
			}
			Agent = null;
		}
		else
		{
			super.actionPerformed(e);
		}
	}

}
