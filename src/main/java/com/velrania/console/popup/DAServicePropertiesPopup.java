/*
 * Shows an auto-built form for editing a service's display name, description and startup type. OK
 * compares the form values with the originals in the first parameter table. If any differ, it
 * sends a modify-service action to the agent with the startup type mapped to a SERVICE_* constant,
 * then refreshes the selected pane. The window closes in both cases. actionPerformed routes the
 * OK, Cancel and Close commands to their handlers.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DAServicePropertiesPopup extends AutoDisplayPopup implements ActionListener
{
  private ConsoleNodeServices consoleNodeServices;
  private AgentXmlProxy       clientAgent;

  // Action codes for action listener
  static private final String EVENT_OK     = "event_ok";
  static private final String EVENT_CANCEL = "event_cancel";
  static private final String EVENT_CLOSE  = "event_close";

  /**
   * Constructor
   * 
   * @param agent
   * @param vectParamAttr
   * @param vectDynamicAttr
   * @param localConsole
   */

  public DAServicePropertiesPopup(AgentXmlProxy agent, Vector vectParamAttr, Vector vectDynamicAttr,
      ConsoleNodeServices localConsole)
  {
    super(vectParamAttr, vectDynamicAttr, localConsole);

    consoleNodeServices = localConsole;

    this.clientAgent = agent;

    CreateAndPlaceObjects();
    pack();
    CenterWindow();
  }

  protected void OkClicked()
  {
    // Filled only when something changed; otherwise nothing is sent to the agent.
    Hashtable<String, String> ptrParams = new Hashtable<String, String>();

    // initialize with current values
    Hashtable<String, String> ptrCurrentData = (Hashtable<String, String>) GetVectorParams().elementAt(0);

    String strCurrentName, strDisplayName, strCurrentDisplayName;
    String procInfo, strCurrentProcInfo;
    String strStartupType, strCurrentStartupType;

    // The first element of GetVectorParams must be a String table keyed by localized column
    // titles; a missing key makes new String(null) throw.
    strCurrentName = new String(ptrCurrentData.get(WidgetLocale.Lookup("_COLNAME_NAME_")));

    // Both variables start as the original value; strCurrentDisplayName is then overwritten with
    // the form's value, unlike the other two pairs, where the "Current" variable keeps the
    // original.
    strDisplayName = strCurrentDisplayName = new String(ptrCurrentData.get(WidgetLocale.Lookup("_COLNAME_DISPLAYNAME_")));

    procInfo = strCurrentProcInfo = new String(ptrCurrentData.get(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_")));

    strStartupType = strCurrentStartupType = new String(ptrCurrentData.get(WidgetLocale.Lookup("_COLNAME_STARTUPTYPE_")));

    // get current modified values
    strCurrentDisplayName = (String) ((PopupCollectable) (GetGeneralPanel().getComponent(3))).GetValue();

    // Fields 3, 5 and 7 of the general panel must match the placement order of display name,
    // description and startup type.
    procInfo = (String) ((PopupCollectable) (GetGeneralPanel().getComponent(5))).GetValue();

    strStartupType = (String) ((PopupCollectable) (GetGeneralPanel().getComponent(7))).GetValue();

    // compareTo returns 0 only for equal strings, so a change in any of the three fields triggers
    // the update.
    if (strDisplayName.compareTo(strCurrentDisplayName) != 0 || strCurrentProcInfo.compareTo(procInfo) != 0
        || strCurrentStartupType.compareTo(strStartupType) != 0)
    {
      // The start type put here is replaced below by the mapped constant.
      ptrParams.put(Handler.AGTMOD_PARAM_SERVICES_STARTTYPE, strStartupType);
      ptrParams.put(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME, strCurrentName);
      ptrParams.put(Handler.AGTMOD_PARAM_SERVICES_DISPLAYNAME, strCurrentDisplayName);
      ptrParams.put(Handler.AGTMOD_PARAM_SERVICES_DESCRIPTION, procInfo);

      // A value equal to the localized Automatic text gives SERVICE_AUTO_START and Manual gives
      // SERVICE_DEMAND_START; any other text, including an unexpected one, gives SERVICE_DISABLED.
      if (strStartupType.compareTo(WidgetLocale.Lookup("_POPUP_SELECT_AUTOMATIC_")) == 0)
        ptrParams.put(Handler.AGTMOD_PARAM_SERVICES_STARTTYPE, new String("SERVICE_AUTO_START"));
      else if (strStartupType.compareTo(WidgetLocale.Lookup("_POPUP_SELECT_MANUAL_")) == 0)
        ptrParams.put(Handler.AGTMOD_PARAM_SERVICES_STARTTYPE, new String("SERVICE_DEMAND_START"));
      else
        ptrParams.put(Handler.AGTMOD_PARAM_SERVICES_STARTTYPE, new String("SERVICE_DISABLED"));

      if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SERVICES_MODIFYSERVICE, ptrParams))
      {

      }

      // Refreshes whatever PerformAction returned, so the pane shows the agent's current state.
      consoleNodeServices.RefreshCurrentlySelectedPane();

    }

    CloseWindow();
  }

  @Override
  public void actionPerformed(ActionEvent consoleEvent)
  {
    // Commands are matched against the EVENT_* constants; any other command is only printed.
    if (consoleEvent.getActionCommand().equals(EVENT_OK)) // bouton OK
    {
      OkClicked();
    }
    else if (consoleEvent.getActionCommand().equals(EVENT_CANCEL)) // bouton
      // Cancel
      CancelClicked();
    else if (consoleEvent.getActionCommand().equals(EVENT_CLOSE)) // bouton
      // Close
      CloseClicked();
    else
      System.out.println(consoleEvent);
  }
}
