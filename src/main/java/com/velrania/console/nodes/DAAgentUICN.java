/*
 * Shows agent user-interface settings in a two-column attribute/value table, read from one of two
 * sources. The first constructor reads live from a given agent proxy; the second reads the stored
 * parameters of a rollout through the console's proxy. fDirectAccess, fixed by the constructor,
 * chooses the read path, the capability needed to edit (AGENTCONFIGMANAGE or ROLLOUTMANAGE) and
 * which popup constructor is used. Every row is emitted only when eOSF reports Windows, and eOSF
 * is read again on each reload, so SetOSFamily affects the next Reload.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.popup.ACAgentUIPopup;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DAAgentUICN
    extends ConsoleNode implements java.awt.event.ActionListener {
  private ConsolePaneDataTable tableParams;
  private AgentXmlProxy clientAgent;
  private Integer iRolloutId;
  /**
   * True when settings come live from an agent, false when they come from a rollout.
   */
  private boolean fDirectAccess;

  public DAAgentUICN(ConsoleNodeServices AConsoleNodeServices,
                           AgentXmlProxy pAgent, OSFamily osf) {
      super(WidgetLocale.Lookup("_NODENAME_AGENT_USERINTERFACE_"),
    		  AConsoleNodeServices, false);
      clientAgent = pAgent;
      fDirectAccess = true;
      eOSF = osf;
  }

  /**
   * Takes the proxy from the console, so the console must be available once the superclass
   * constructor has returned.
   */
  public DAAgentUICN(ConsoleNodeServices AConsoleNodeServices,
                     Integer RolloutId, OSFamily osf) {
      super(WidgetLocale.Lookup("_NODENAME_AGENT_USERINTERFACE_"), AConsoleNodeServices, false);
      clientAgent = GetConsole().GetAgentProxy();
      iRolloutId = RolloutId;
      fDirectAccess = false;
      eOSF = osf;
  }
  
  public void SetOSFamily(OSFamily osf)
  {
	  eOSF = osf;
  }

  /**
   * Called only from the table's Reload, after the rows have been removed.
   */
  private void ReloadParams() {
    if (fDirectAccess)  ReadDirectAccess();
    else ReadRollout();
  }

  /**
   * Without the read capability an error dialog is shown and no request is sent, so the table
   * stays empty.
   */
  protected void ReadDirectAccess() {
    if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
      OptionPane.ShowMessageDialog(GetConsole(),
          WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
          WidgetLocale.Lookup("_ERRORCODE_12_"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    ReadDirectAccessCore();
  }

  protected void ReadDirectAccessCore() {
    Hashtable hsParams = null;
    Vector vParamEnum = null;
    Vector vValues = new Vector();

    Hashtable ParamsIn = new Hashtable();

    if (ParamsIn == null)
      return;

    // A failed request, or a null result below, ends the read with no rows added.
    if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETUI, ParamsIn))
      return;

    vParamEnum = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if (vParamEnum == null)
      return;

    Vector vRowElements = new Vector();
    if (vRowElements == null)
      return;

    // Each returned map can add up to three rows: icon mode, icon status and advertise popup, in
    // that order.
    for (int i = 0; i < vParamEnum.size(); i++) {
      hsParams = (Hashtable) vParamEnum.elementAt(i);

      Object oVal1 = null;
      Object oVal2 = null;
      String sVal1;
      String sVal2;

      // only on windows
      if(eOSF.isWindows())
      {
      sVal1 = Handler.AGTMOD_PARAM_ICONMODE;
      oVal1 = hsParams.get(sVal1);
      // A missing key gives null, and that row is skipped.
      sVal2 = (oVal1 != null) ? oVal1.toString() : null;
      if (sVal2 != null) {
        // The icon mode code is first turned into an enum name, which is then localized; the other
        // two values are localized directly.
        AgentEnum _agentEnum = new AgentEnum(Handler.DB_PARAM_ENUM_ICONMODE);
        sVal2 = _agentEnum.GetNameFromValue(sVal2);

        vRowElements = new Vector();
        vRowElements.add(WidgetLocale.Lookup(sVal1));
        vRowElements.add(WidgetLocale.Lookup(sVal2));
        vValues.add(vRowElements);
      }
      }
                
      if(eOSF.isWindows())
      {
     sVal1 = Handler.AGTMOD_PARAM_ICONSTATUS;
      oVal1 = hsParams.get(sVal1);
      sVal2 = (oVal1 != null) ? oVal1.toString() : null;
     if (sVal2 != null) {
        vRowElements = new Vector();
        vRowElements.add(WidgetLocale.Lookup(sVal1));
        vRowElements.add(WidgetLocale.Lookup(sVal2));
        vValues.add(vRowElements);
      }
     }
                
      if(eOSF.isWindows())
      {
     sVal1 = Handler.AGTMOD_PARAM_ADVERTISEPOPUP;
      oVal1 = hsParams.get(sVal1);
      sVal2 = (oVal1 != null) ? oVal1.toString() : null;
      if (sVal2 != null) {
        vRowElements = new Vector();
        vRowElements.add(WidgetLocale.Lookup(sVal1));
        vRowElements.add(WidgetLocale.Lookup(sVal2));
        vValues.add(vRowElements);
      }
      }
    } // for

    if (vValues.size() > 0)
      tableParams.AddListRow(vValues);
  }

  /**
   * Unlike ReadDirectAccess, this path checks no read capability.
   */
  protected void ReadRollout() {
    ReadRolloutCore();
  }

  protected void ReadRolloutCore() {
    Hashtable hsParams = null;
    Vector vParamEnum = null;
    Vector vValues;
    hsParams = null;
    vParamEnum = null;
    vValues = new Vector();

    Hashtable ParamsIn = new Hashtable();

    if (ParamsIn == null)
      return;

    // The request names the rollout and the module whose stored parameters are wanted.
    ParamsIn.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
    ParamsIn.put(Handler.DB_PARAM_NAME, "AgentUI");

    if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS,
                                   ParamsIn))
      return;

    vParamEnum = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if (vParamEnum == null)
      return;

    Vector vRowElements = new Vector();
    if (vRowElements == null)
      return;

    for (int i = 0; i < vParamEnum.size(); i++) {
      hsParams = (Hashtable) vParamEnum.elementAt(i);

      // Each map describes one attribute through its alias and value. The alias must be present,
      // because toString on a missing alias throws NullPointerException.
      String sParamKey = hsParams.get(Handler.DB_PARAM_ATTRALIAS).toString();

      String sValue = null;

      // per Windows
      if (eOSF.isWindows() && sParamKey.equals(Handler.AGTMOD_PARAM_ICONMODE)) {
        Object oValue = hsParams.get(Handler.DB_PARAM_VALUE);
        sValue = (oValue != null) ? oValue.toString() : null;
        if (sValue != null) {
          AgentEnum _agentEnum = new AgentEnum(Handler.DB_PARAM_ENUM_ICONMODE);
          sValue = _agentEnum.GetNameFromValue(sValue);

          vRowElements = new Vector();
          vRowElements.add(WidgetLocale.Lookup(sParamKey));
          vRowElements.add(WidgetLocale.Lookup(sValue));
          vValues.add(vRowElements);
        }
      } else if (eOSF.isWindows() && sParamKey.equals(Handler.AGTMOD_PARAM_ICONSTATUS)) {
        Object oValue = hsParams.get(Handler.DB_PARAM_VALUE);
        sValue = (oValue != null) ? oValue.toString() : null;
        if (sValue != null) {
          vRowElements = new Vector();
          vRowElements.add(WidgetLocale.Lookup(sParamKey));
          vRowElements.add(WidgetLocale.Lookup(sValue));
          vValues.add(vRowElements);
        }
      } else if (eOSF.isWindows() && sParamKey.equals(Handler.AGTMOD_PARAM_ADVERTISEPOPUP)) {
        Object oValue = hsParams.get(Handler.DB_PARAM_VALUE);
        sValue = (oValue != null) ? oValue.toString() : null;
        if (sValue != null) {
          vRowElements = new Vector();
          vRowElements.add(WidgetLocale.Lookup(sParamKey));
          vRowElements.add(WidgetLocale.Lookup(sValue));
          vValues.add(vRowElements);
        }
      }
    } // for

    // Rows are added in one batch, and only when there is at least one.
    if (vValues.size() > 0)
      tableParams.AddListRow(vValues);
  }

  public void FinishInitialisation() {
    super.FinishInitialisation();

    tableParams = new ConsolePaneDataTable(null, GetConsole(),
                                           "Persistency.DAAgentUICN",
                                           true) {
      public Vector GetActionLayer(int iRow) {
        return null;
      }

      // Rows are removed before ReloadParams so that a reload replaces the content instead of
      // duplicating it.
      public void Reload() {
        tableParams.RemoveAllRows();
        ReloadParams();
        super.Reload();
      }
      // The popup is built for the agent or for the rollout to match the node's source, each
      // behind its own capability. It stays null, and nothing opens, when that capability is
      // missing.
      public void RowDoubleClicked(int iRowIndex) {
    	  ACAgentUIPopup t = null;
    	  if (fDirectAccess) {
    		  if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
    			  t = new ACAgentUIPopup(clientAgent, GetConsole(), eOSF);
    		  }
    	  } else {
    		  if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
    			  t = new ACAgentUIPopup(iRolloutId, GetConsole(), eOSF);
    		  }
    	  }

    	  if (t != null)
    		  t.setVisible(true);
      }
      // Uses the same capability split as RowDoubleClicked, so a row counts as editable exactly
      // when double-clicking it would open a popup.
      public boolean CanEditSelection() {
		  if (fDirectAccess) {
			  if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
				  return true;
		  } else {
			  if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
				  return true;
		  }
    	  return false;
      }
    };

    tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
    tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

    AddPane(tableParams, "_TABNAME_PARAMETERS_");
  }

  public String GetOnlineHelpID() {
    return "params/ref_obj_rollout_ui";
  }

  public String GetNodeIconId() {
    return "device/directaccess/agentui.gif";
  }

  public String GetHeaderIconId() {
    return "device/directaccess/agentui_l.gif";
  }

  /**
   * Handles the edit command with the same source-dependent popup and capability check as a
   * double-click; other commands go to the superclass.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("event_edit_properties")) {

      ACAgentUIPopup t = null;
      if (fDirectAccess) {
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
          t = new ACAgentUIPopup(clientAgent, GetConsole(), eOSF);
        }
      } else {
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
          t = new ACAgentUIPopup(iRolloutId, GetConsole(), eOSF);
        }
      }

      if (t != null)
        t.setVisible(true);
    } else {
      super.actionPerformed(e);
    }
  }

  /**
   * Field initializers run before the rest of the constructor body, so both constructors overwrite
   * this UNDEFINED default.
   */
  private OSFamily eOSF = OSFamily.UNDEFINED;

}
