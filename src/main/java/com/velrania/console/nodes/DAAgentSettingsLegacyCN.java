/*
 * Shows one agent's settings as a two-column table of localized attribute names and values.
 * FinishInitialisation must run first: it creates the table, and the table's Reload override
 * clears the rows and then calls ReloadParams. ReloadParams queries the agent proxy and appends
 * one row for each value the agent returns. Double-clicking a row, or the "event_edit_properties"
 * action, opens ACAgentSettingsLegacyPopup for the same agent, but only with the AGENTCONFIGMANAGE
 * capability. The constructor's Windows flag is stored and decides whether system-tray settings
 * are queried and shown.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ACAgentSettingsLegacyPopup;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DAAgentSettingsLegacyCN
    extends ConsoleNode implements java.awt.event.ActionListener {
  private ConsolePaneDataTable tableParams;
  private DataColumn colAttributes;
  private DataColumn colValues;
  /**
   * Proxy used for every agent request in this node. Each PerformAction is followed at once by
   * GetFieldAsVector on the same proxy, so the request and the read of its result must stay
   * paired.
   */
  private AgentXmlProxy clientAgent;
  private Integer iObject;
  /**
   * When true, ReloadParams also requests the system-tray settings, and the flag is passed on to
   * the edit popup.
   */
  private boolean fWindows;
 

  /**
   * Only stores the proxy and flag; the table is built later in FinishInitialisation.
   */
  public DAAgentSettingsLegacyCN(ConsoleNodeServices AConsoleNodeServices,
                                 AgentXmlProxy pAgent, boolean Windows) {
      super(WidgetLocale.Lookup("_NODENAME_AGENTSETTINGS_"),
    		  AConsoleNodeServices, false);
      clientAgent = pAgent;
      fWindows = Windows;
  }

  /**
   * Fills the table from three agent actions in a fixed order: security, reboot, then system tray.
   * Without AGENTCONFIGREAD it shows the access-denied error, and the table stays empty because
   * Reload has already removed the rows.
   */
  private void ReloadParams() {
	  if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
		  Hashtable hsParams = null;
		  Vector vParamEnum = null;
		  Vector vValues = new Vector();

		  Hashtable ParamsIn = new Hashtable();
		  
		  // Each map returned by the security request may hold any subset of the keys below. Each
		  // key that is present adds one row, in a fixed order, so a missing key simply leaves its
		  // row out.
		  if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETSECURITY, ParamsIn)) {
			  vParamEnum = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			  if (vParamEnum != null) {
				  for (int i = 0; i < vParamEnum.size(); i++) {
					  hsParams = (Hashtable) vParamEnum.elementAt(i);
					  Vector vRowElements = new Vector();
					  Object o;
					  // The raw value goes through toString, then the PACTYPE enum turns it into a
					  // name, and that name is used as the localisation key. The table therefore
					  // shows a translated label instead of the stored code; the SSL row below
					  // works the same way with its own enum.
					  o = hsParams.get(Handler.AGTMOD_PARAM_PAC);
					  if (o != null) {
						  Vector row = new Vector();
						  row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PAC));
						  String key = o.toString();
						  AgentEnum _agentEnum = AgentEnumList.GetAgentEnum(Handler.
						      DB_PARAM_ENUM_PACTYPE);
						  String s = _agentEnum.GetNameFromValue(key);
						  row.add(new String(WidgetLocale.Lookup(s)));
						  vValues.add(row);
					  }
					  o = hsParams.get(Handler.AGTMOD_PARAM_SSL);
					  if (o != null) {
						  Vector row = new Vector();
						  row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SSL));
						  String key = o.toString();
						  AgentEnum _agentEnum = AgentEnumList.GetAgentEnum(Handler.
						      DB_PARAM_ENUM_SSLTYPE);
						  String s = _agentEnum.GetNameFromValue(key);
						  row.add(new String(WidgetLocale.Lookup(s)));
						  vValues.add(row);
					  }
					  // The certificate rows show the value text as received, without enum mapping
					  // or localisation.
					  o = hsParams.get(Handler.AGTMOD_PARAM_CERTAUTH);
					  if (o != null) {
						  Vector row = new Vector();
						  row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CERTAUTH));
						  String key = o.toString();
						  row.add(key);
						  vValues.add(row);
					  }
					    o = hsParams.get(Handler.AGTMOD_PARAM_CURRENTCERTAUTH);
					    if (o != null) {
					      Vector row = new Vector();
					      row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CURRENTCERTAUTH));
					      String key = o.toString();
					      row.add(key);
					      vValues.add(row);
					    }
					    o = hsParams.get(Handler.AGTMOD_PARAM_CERTTRUSTED);
					   if (o != null) {
					      Vector row = new Vector();
					      row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CERTTRUSTED));
					      String key = o.toString();
					      row.add(key);
					      vValues.add(row);
					   }
					   o = hsParams.get(Handler.AGTMOD_PARAM_CURRENTCERTTRUSTED);
					   if (o != null) {
					      Vector row = new Vector();
					      row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CURRENTCERTTRUSTED));
					      String key = o.toString();
					      row.add(key);
					      vValues.add(row);
					      
					   }
					   o = hsParams.get(Handler.AGTMOD_PARAM_CERTUSER);
					   if (o != null) {
					      Vector row = new Vector();
					      row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CERTUSER));
					      String key = o.toString();
					      row.add(key);
					      vValues.add(row);
					   }
					   o = hsParams.get(Handler.AGTMOD_PARAM_CURRENTCERTUSER);
					   if (o != null) {
					      Vector row = new Vector();
					      row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CURRENTCERTUSER));
					      String key = o.toString();
					      row.add(key);
					      vValues.add(row);
					   }
					  // Here the value itself is used as the localisation key, not an enum name.
					  o = hsParams.get(Handler.AGTMOD_PARAM_HCHLKIOSKMODE);
					  if (o != null) {
						  Vector row = new Vector();
						  row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_HCHLKIOSKMODE));
						  String key = o.toString();
						  row.add(new String(WidgetLocale.Lookup(key)));
						  vValues.add(row);
					  }					  	  
				  }
			  }
		  } 
		  // The same map is reused for the reboot and system-tray requests. Clearing it ensures
		  // both are sent with no entries, whatever the earlier call left in it.
		  ParamsIn.clear(); 
		  if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETREBOOTPARAMETERS, ParamsIn)) {
			  vParamEnum = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			  // The size check stops elementAt(0) from throwing on an empty result; any maps after
			  // the first are ignored.
			  if (vParamEnum != null && vParamEnum.size() > 0) {
				  // get only the first row
				  hsParams = (Hashtable) vParamEnum.elementAt(0);
				  Vector vRowElements = new Vector();
				  Object o;
				  o = hsParams.get(Handler.AGTMOD_PARAM_NONINTRUSIVEMODE);
				  if (o != null) {
					  Vector row = new Vector();
					  row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_NONINTRUSIVEMODE));
					  // The value must be a Boolean, because any other type makes this cast throw
					  // ClassCastException. It is shown as the localized yes or no text.
					  Boolean value = (Boolean) o;
					  if (value.booleanValue())
						  row.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
					  else 
						  row.add(new String(WidgetLocale.Lookup("_MISC_NO_"))); 
					  vValues.add(row);
				  }
				  o = hsParams.get(Handler.AGTMOD_PARAM_REBOOTGAP);
				  if (o != null) {
					  Vector row = new Vector();
					  row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_REBOOTGAP));
					  String key = o.toString();
					  row.add(key);
					  vValues.add(row);
				  }
			  } 
		  }
		  // Without the Windows flag no system-tray request is sent, so those rows never appear.
		  if (fWindows) {
			  if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETSYSTRAY, ParamsIn)) {
				  vParamEnum = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				  if (vParamEnum != null) {
					  for (int i = 0; i < vParamEnum.size(); i++) {
						  hsParams = (Hashtable) vParamEnum.elementAt(i);
						  Vector vRowElements = new Vector();
						  Object o;
						  o = hsParams.get(Handler.AGTMOD_PARAM_ICONMODE);
						  if (o != null) {
							  Vector row = new Vector();
							  row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_ICONMODE));
							  String key = o.toString();
							  // The icon mode is mapped through the system-tray types enum before
							  // localisation, like the PAC row.
							  AgentEnum _agentEnum = new AgentEnum(Handler.DB_PARAM_ENUMSYSTRAYTYPES);
							  String s = _agentEnum.GetNameFromValue(key);
							  row.add(new String(WidgetLocale.Lookup(s)));
							  vValues.add(row);
						  }
						  o = hsParams.get(Handler.AGTMOD_PARAM_ADVERTISEPOPUP);
						  if (o != null) {
							  Vector row = new Vector();
							  row.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_ADVERTISEPOPUP));
							  String key = o.toString();
							  row.add(new String(WidgetLocale.Lookup(key)));
							  vValues.add(row);
						  }	  
					  }
				  }
			  }
		  }
		  // Rows are added in one batch, and only when there is at least one; the table was
		  // already emptied by Reload.
		  if (vValues.size() > 0) tableParams.AddListRow(vValues);
	  } else {
			  OptionPane.ShowMessageDialog(GetConsole(),
			  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					  WidgetLocale.Lookup("_ERRORCODE_12_"),
					  JOptionPane.ERROR_MESSAGE);
	  }
  }

  public void FinishInitialisation() {
    super.FinishInitialisation();

    // Anonymous subclass that links the generic table to this node's loading and editing. The
    // string is the table's persistency key.
    tableParams = new ConsolePaneDataTable(null, GetConsole(),
                                           "Persistency.DAAgentSettingsLegacyCN",
                                           true) {
      // No per-row action layer is offered.
      public Vector GetActionLayer(int iRow) {
        return null;
      }

      // Rows are removed before ReloadParams runs, so each reload replaces the content instead of
      // appending a second copy; super.Reload runs last.
      public void Reload() {
    	tableParams.RemoveAllRows();
    	ReloadParams();
    	super.Reload();
      }

      // The row index is ignored: any row opens the same popup for the whole agent.
      public void RowDoubleClicked(int iRowIndex) {
    	  if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
    	      new ACAgentSettingsLegacyPopup(clientAgent, GetConsole(), fWindows).setVisible(true);
    	  }
      }
      
      // Editability depends only on the manage capability, not on which row is selected.
      public boolean CanEditSelection() {
    	  if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
    		  return true;
    	  return false;
      }
    };

    // Columns are added label first, then value, matching the two-element rows that ReloadParams
    // builds.
    colAttributes = tableParams.AddColumn(WidgetLocale.Lookup(
        "_COLNAME_ATTRIBUTES_"));
    colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

    AddPane(tableParams, "_TABNAME_PARAMETERS_");
  }

  public String GetOnlineHelpID() {
    return "params/ref_obj_rollout_security";
  }

  public String GetNodeIconId() {
    return "device/directaccess/agentsettings.gif";
  }

  public String GetHeaderIconId() {
    return "device/directaccess/agentsettings_l.gif";
  }

  public void actionPerformed(ActionEvent e) {
    // Any other command is passed to the superclass.
    if (e.getActionCommand().equals("event_edit_properties")) {
      if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
    	  new ACAgentSettingsLegacyPopup(clientAgent, GetConsole(), fWindows).setVisible(true);
    } else {
      super.actionPerformed(e);
    }
  }

}
