/*
 * Shows one task as a node with a general pane, a notification pane, child nodes and a security
 * rights panel. The constructor builds a single evaluate action. GetActionLayer offers it in the
 * misc zones, and each Reload of the general pane enables or disables it from the task's
 * auto-update flag, warning text, status and evaluate-if-closed flag. Choosing the action sends a
 * task-evaluation request to the agent and then refreshes the selected pane. FinishInitialisation
 * reads the task type from the general pane to decide which assigned-objects child node to add.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneTask;
import com.velrania.console.datatable.ConsolePaneTaskNotification;
import com.velrania.console.popup.TaskParamsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class OneTaskManagerCN extends ConsoleNode implements ActionListener {

    private ConsolePaneTask tableTask;
    private ConsolePaneTaskNotification tableNotification;
    private Integer iTaskID;
    private ActionItem actionEvaluateTask;

    public final static String EVENT_EVALUATE_TASK = "event_evaluate_task";

    public OneTaskManagerCN(String strTaskSubject, Integer taskId, ConsoleNodeServices consoleNodeServices) {
        super(strTaskSubject, consoleNodeServices, false);

        iTaskID = taskId;

        // The action is created once and shared; Reload sets whether it is enabled.
        actionEvaluateTask = new ActionItem("_ACTION_EVALUATE_TASK_", "_TOOLTIP_EVALUATE_TASK_", "menus/evaluate.png", EVENT_EVALUATE_TASK, this, 4);
    }

    public String GetOnlineHelpID() {
        return "fpac_objects/objects_concept_task";
    }


    public Vector GetActionLayer(int iLayer) {
        // Inherited actions come first; a null result is replaced by an empty vector so that the
        // add below has a vector to use.
        Vector vecActions = super.GetActionLayer(iLayer);

        if(vecActions == null) {
            vecActions = new Vector();
        }

        // The evaluate action is offered only for these two layers, the same pair used by
        // OneTaskFilterCN for goto.
        if(iLayer==DynamicActions.ZONE_JTREE_MISC || iLayer==DynamicActions.ZONE_TABLE_MISC) {
            vecActions.add(actionEvaluateTask);
        }
        return vecActions;
    }


    public void FinishInitialisation() {

        // The parent's setup runs before the panes and child nodes are added.
        super.FinishInitialisation();

        tableTask = new ConsolePaneTask(GetConsole(), iTaskID, this) {

            public Vector GetActionLayer(int iLayer) {
                return super.GetActionLayer(iLayer);
            }

            public void Reload() {
                // Reload begins by disabling the action, so any case not matched below leaves it
                // off.
                super.Reload();

                /* Reset ActionItem to false */
                actionEvaluateTask.setEnabled(false);

                /* First check if Auto Update is checked */
                boolean fAutoUpdate = GetAutoUpdate();

                // The warning and the status must not be null, since length and equals are called
                // on them.
                String sWarning = GetWarning();

                String sTaskStatus = GetTaskStatus();

                boolean fEvaluateIfClosed = GetEvaluateIfClosed();

                // For a closed task, evaluate-if-closed, auto-update and an empty warning must all
                // hold. For example, a closed task with auto-update on but evaluate-if-closed off
                // stays disabled.
                if (sTaskStatus.equals(Handler.AGTMOD_TASKMANAGER_PARAM_CLOSED)) {
                    if (fEvaluateIfClosed) {
                        if (fAutoUpdate) {
                            if (sWarning.length() == 0) {
                                /* Enable evaluate task */
                                actionEvaluateTask.setEnabled(true);
                            }
                        }
                    }
                    // The return keeps the open-task rule below from re-enabling the action for a
                    // closed task.
                    return;
                }

                /* At that point we do not need to check fEvaluateIfClosed, because Task is not closed */

                if (fAutoUpdate) {
                    // For a task that is not closed, auto-update and an empty warning are enough.
                    // An open task with any warning text stays disabled.
                    if (sWarning.length() == 0) {
                        /* Enable evaluate task */
                        actionEvaluateTask.setEnabled(true);
                    }
                }

            }

            public void PaneSelected() {

                DoInitialSetupIfNeeded();

                if((typeOfAutoRefresh != null) && (!typeOfAutoRefresh.equals("NoAutoRefresh"))) {
                    GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
                }

                // Each time the pane is selected it reloads, so the action's enabled state matches
                // the current task data.
                Reload();
            }
        };

        AddPane(tableTask, "_TABNAME_GENERAL_", 0);

        tableNotification = new ConsolePaneTaskNotification(GetConsole(), iTaskID, this);
        AddPane(tableNotification, "_TABNAME_TASKNOTIFICATION_", 1);

        // The type is read after the general pane is built. A type not listed below adds no
        // assigned-objects child.
        String strTaskType = tableTask.GetTaskType();
        String strNodeType = "";

        if(strTaskType.equals(Handler.DB_PARAM_ROLLOUT))
            strNodeType = Handler.OBJECTTYPE_TASKROLLOUT;
        else if(strTaskType.equals(Handler.DB_PARAM_OPRULEDEPLOYMENT))
            strNodeType = Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT;
        else if(strTaskType.equals(Handler.DB_PARAM_PATCHDEPLOYMENT))
            strNodeType = Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT;
        else if(strTaskType.equals(Handler.DB_PARAM_VULNERABILITYSCAN))
            strNodeType = Handler.OBJECTTYPE_TASKVULNSCAN;
        else if(strTaskType.equals(Handler.DB_PARAM_SCANCLICKFIX))
            strNodeType = Handler.OBJECTTYPE_TASKSCANCLICKFIX;

        if(strNodeType.length() > 0)
            AddChildNode(new AssignedObjectsCN(GetConsole(),strNodeType, iTaskID, toString(), ""));

        // The details child is added for every task type and receives the raw type string.
        AddChildNode(new TaskDetailsCN(GetConsole(), iTaskID, toString(), strTaskType));

        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");

    }


    public void EditProperties(boolean bLocked) {
        // Editing properties always shows error 12. The task parameters popup opens through the
        // "event_properties_in_jtree" command instead.
        OptionPane.ShowMessageDialog(GetConsole(),
                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                 WidgetLocale.Lookup("_ERRORCODE_12_"),
                 JOptionPane.ERROR_MESSAGE);
    }


    public String GetObjectType() {
        return Handler.OBJECTTYPE_TASK;
    }


    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals(EVENT_EVALUATE_TASK)) {

            AgentXmlProxy xmlAgentProxy = GetConsole().GetAgentProxy();

            Hashtable propertyHashTable = new Hashtable();

            // The request carries the task id and an evaluation flag set to true.
            propertyHashTable.put(Handler.DB_PARAM_TASKID, iTaskID);
            propertyHashTable.put(Handler.AGTMOD_TASKMANAGER_PARAM_EVALUATION, true);

            if(!xmlAgentProxy.PerformAction(Handler.DB_ACTNAME_TASKEVALUATION, propertyHashTable)) {
                // A failure is printed and reported to the user (PerformAction has shown its
                // error, other codes are shown here). The pane is refreshed either way, so the
                // view shows the agent's current state.
                System.out.println("Failed to evaluate task: " + iTaskID);
            } else if (xmlAgentProxy.GetLatestResult() != 0) {
                // A call that succeeds but returns a non-zero result is shown as a localized code;
                // for example, result 5 looks up _ERRORCODE_5_.
                System.out.println("Failed to evaluate task: " + iTaskID);
                OptionPane.ShowMessageDialog(GetConsole(),
                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                         WidgetLocale.Lookup("_ERRORCODE_" + xmlAgentProxy.GetLatestResult() + "_"),
                         JOptionPane.ERROR_MESSAGE);
            }

            GetConsole().RefreshCurrentlySelectedPane();

        } else if(e.getActionCommand().equals("event_properties_in_jtree")) {
            // Create Task properties popup
            new TaskParamsPopup(GetConsole(), iTaskID, false).show();
        }

        else {
            // Any other command goes to ConsoleNode.
            super.actionPerformed(e);
        }
    }

}
