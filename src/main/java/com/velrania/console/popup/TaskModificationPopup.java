/*
 * Opens an editor for one task's attributes, hosting a ConsolePaneModificationTask that holds the
 * editable fields. On OK the pane's values are saved through ObjectTools.SetAttributes; after a
 * successful save an optional evaluation or log removal action is sent, the console node is
 * refreshed with the task's display label, and the window closes.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneModificationTask;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JPanel;

public class TaskModificationPopup extends PopupBase implements ActionListener
{
	private ConsoleNodeServices       consoleServices                    = null;
	private JPanel                    panelPopup                         = null;
	private AgentXmlProxy             clientAgent                        = null;
	private Hashtable                 allValues                          = null;
	private Integer                   iTaskID                            = null;
	private ConsolePaneModificationTask consolePaneModificationTask      = null;

	
	public TaskModificationPopup(ConsoleNodeServices _consoleServices, Integer _iTaskID, Hashtable _allValues,
		AgentXmlProxy _clientAgent)
	{
		super("_WINTITLE_TASKMODIFICATION_POPUP_", _consoleServices);

		iTaskID = _iTaskID;
		consoleServices = _consoleServices;
		clientAgent = _clientAgent;
		allValues = _allValues;
		
		panelPopup = new JPanel();
		
		CreateAndPlaceObjects();
		pack();

		CenterWindow();
	}
	
	
	protected void CreateAndPlaceObjects()
	{
		AddBalloonTipButton();
		// The pane is built from the stored constructor arguments, so the constructor must assign
		// those fields before this method runs.
		consolePaneModificationTask = new ConsolePaneModificationTask(consoleServices, iTaskID, allValues, clientAgent, "");
		panelPopup.add(consolePaneModificationTask.GetWidget());
		GetPanel().add(panelPopup);

		consolePaneModificationTask.DisableTextAreaListener();
	}
	
		
	protected void OkClicked()
	{
		// An empty table means there is nothing to save, so the window closes without calling
		// SetAttributes; an ErrorCode entry equal to 0 returns early, keeping the window open
		// without saving.
		Hashtable values = consolePaneModificationTask.GetValues(false);
		if((values != null))
		{
			if(values.size() == 0)
			{
				CloseWindow();
				
				return;
			}

			Integer ErrorCode = (Integer) values.get("ErrorCode");
			
			if(ErrorCode != null)
				if(ErrorCode.intValue() == 0)
					return;
		}
		
		int iResult = ObjectTools.SetAttributes(iTaskID, Handler.OBJECTTYPE_TASK, values, consoleServices);
		// A refused save keeps the window open with its edits.
		if(iResult != 0)
			return;

		// if requested, call the module action to update the task and remove logs of the last evaluation
		boolean bUpdate = consolePaneModificationTask.GetImmediateEvaluation();
		boolean bRemoveLogs = consolePaneModificationTask.GetRemoveLog();
		// This goes through the console's agent proxy rather than clientAgent. A failure is only
		// printed, and the window still closes.
		if(bUpdate || bRemoveLogs)
		{
			Hashtable params = new Hashtable();
			AgentXmlProxy agentClient = GetConsole().GetAgentProxy();
			params.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, iTaskID);
			params.put(Handler.AGTMOD_TASKMANAGER_PARAM_EVALUATION, Boolean.valueOf(bUpdate));
			params.put(Handler.AGTMOD_TASKMANAGER_PARAM_REMOVELOGS, Boolean.valueOf(bRemoveLogs));
			boolean bOk = agentClient.PerformAction(Handler.DB_ACTNAME_TASKEVALUATION, params);
			if(!bOk)
				System.out.println("Failed to call action: TaskEvaluation");
		}
		
		if(iResult == 0)
		{
			String strTaskID = "";
			int iID = iTaskID.intValue();
			
			// IDs under 10000 are padded to five digits by adding 100000 and dropping the leading
			// 1: 42 becomes 100042, then "00042". IDs of 10000 or more print unchanged, so the
			// label reads like "#00042: " followed by the task name taken from the saved values.
			if(iID < 10000)
			{
				strTaskID = new Integer(iID+100000).toString();
				strTaskID = strTaskID.substring(1, strTaskID.length());
			}
			else strTaskID = new Integer(iID).toString();
			
			consoleServices.RefreshConsoleNodeObject(iTaskID, Handler.OBJECTTYPE_TASK, "#" + strTaskID + 
				": " + (String) values.get(Handler.DB_ATTRNAME_TASK_NAME));
		}
		
		CloseWindow();
	}
	
	
	protected void CancelClicked()
	{
		// Cancel saves nothing from the pane; only the base class handling runs.
		super.CancelClicked();

		// currently, nothing to do
	}
}
