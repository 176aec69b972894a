/*
 * Builds the wizard page for a new task by placing a ConsolePaneModificationTask inside a grid-bag
 * panel. The pane is created for task id 0 with defaults for requester, owner and auto-update, and
 * can be given a preset name. After construction, every accessor delegates to that single pane, so
 * reads and writes of the name and values go straight to it.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneModificationTask;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * <p>Title: WizardTaskPage</p>
 *
 * <p>Description: A wizard page for the Task object</p>
 */

public class WizardTaskPage extends JPanel
{
  /** Holds the type of the new object*/
  private String strObjectType;
  
  /** Holds the ConsoleNodeServices*/
  private ConsoleNodeServices console;

  /**
   * The task pane shown by this page
   */
  private ConsolePaneModificationTask consolePaneModificationTask;

  
  public WizardTaskPage(String objectType,  ConsoleNodeServices console, AgentXmlProxy agentServices, String strTaskNameAlreadyPreset)
  {
  	super();
    this.console = console;
    strObjectType = objectType;
    this.setLayout(new GridBagLayout());
    final GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NORTH;

    // Defaults for the new task: the current console user is both requester and owner, and
    // auto-update starts on.
    Hashtable paramsTask = new Hashtable();
    paramsTask.put(Handler.DB_ATTRNAME_REQUESTEDBY, console.GetCurrentUser());
    paramsTask.put(Handler.DB_ATTRNAME_OWNER, console.GetCurrentUser());
    paramsTask.put(Handler.DB_ATTRNAME_AUTOUPDATE, true);
    // Create the task pane for a new task
    consolePaneModificationTask = new ConsolePaneModificationTask(console, 0, paramsTask, agentServices, strObjectType); 
    // The preset name is applied only when one is given; otherwise the pane keeps whatever name it
    // set itself.
    if (consolePaneModificationTask != null && strTaskNameAlreadyPreset != null) consolePaneModificationTask.setName(strTaskNameAlreadyPreset);

    // The constraints are reset for the actual placement: cell (0,0), no fill and no insets, so
    // the pane keeps its own preferred size.
    c.gridx = 0; c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(0,0,0,0);
    this.add(consolePaneModificationTask.GetMainPanel(), c);
  }
  

  /**
   * Gets the task pane  
   * 
   * @return	ConsolePaneModificationTask
   */
  public ConsolePaneModificationTask GetTaskPane() {
    return consolePaneModificationTask;
  }
  
  protected String GetTaskName()
  {
    return consolePaneModificationTask.getName();
  }
  
  protected void SetTaskName(String name)
  {
    consolePaneModificationTask.setName(name);
  }
  
	/**
	 * The flag is passed through unchanged to the pane, which decides whether hidden fields are
	 * included.
	 */
	protected Hashtable GetValues(boolean includeHiddenField) {
		return consolePaneModificationTask.GetValues(includeHiddenField);
	}
}
