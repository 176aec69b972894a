/*
 * Shows an agent's modules as child nodes of a console tree node, with a module configuration
 * table as its pane. The mode is fixed at construction: direct access works with a live agent
 * through the given proxy, while rollout mode works with a rollout id through the console's own
 * agent proxy. After construction, FinishInitialisation must be called; it creates the table and
 * then builds the children. The children are rebuilt when SetOSFamily changes the family of an
 * initialised or already-defined node, and when OnModuleListUpdate is called. Each rebuild asks
 * the proxy for the module list, sorts the module names by their localized caption, and maps each
 * known name to a node type; some of these are added only when a license feature is granted.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableAgentModules;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.TreePath;

public class DAAgentModulesCN
    extends ConsoleNode
    implements ActionListener
{
  /**
   * Instantiates the {@code DAAgentModulesCN}.
   * 
   * @param consoleServices The reference to the console services
   * @param clientAgent The reference to the agent object
   */
  public DAAgentModulesCN(ConsoleNodeServices consoleServices, AgentXmlProxy clientAgent, OSFamily eOSF,
      Integer iAgentVerMajor)
  {
    // The caption comes from the locale table. Both constructors then give the base table the same
    // single displayed column, so the two modes differ only in proxy, id and flag.
    super(WidgetLocale.Lookup("_NODENAME_MODULECONFIG_"), consoleServices, true);
    this.consoleServices = consoleServices;
    this.clientAgent = clientAgent;
    // With true, FinishInitialisation keys the table by this node's object id, and AddChildNodes
    // takes the direct-access branch. iRolloutId stays null in this mode.
    fDirectAccess = true;
    this.eOSF = eOSF;
    this.iAgentVerMajor = iAgentVerMajor;
    String strName = WidgetLocale.Lookup("_COLNAME_NAME_");
    GetBaseTable().AddDisplayedAttribute(strName, "_DB_ATTR_NAME_");
  }

  /**
   * Instantiates the {@code DAAgentModulesCN}.
   * 
   * @param consoleServices The reference to the console services
   * @param iRolloutId The id of the rollout
   */
  public DAAgentModulesCN(ConsoleNodeServices consoleServices, Integer iRolloutId, OSFamily eOSF,
      Integer iAgentVerMajor)
  {
    super(WidgetLocale.Lookup("_NODENAME_MODULECONFIG_"), consoleServices, true);
    this.consoleServices = consoleServices;
    // Rollout mode has no agent of its own. The console's proxy carries the rollout module-list
    // action and is passed to the child nodes that take a proxy instead of an id.
    clientAgent = GetConsole().GetAgentProxy();
    this.iRolloutId = iRolloutId;
    // With false, the rollout id keys the table, and children are built from the rollout's module
    // list, filtered by OS family.
    fDirectAccess = false;
    this.eOSF = eOSF;
    this.iAgentVerMajor = iAgentVerMajor;
    String strName = WidgetLocale.Lookup("_COLNAME_NAME_");
    GetBaseTable().AddDisplayedAttribute(strName, "_DB_ATTR_NAME_");
  }

  /**
   * Stores the new family, rebuilds the children when the rule below holds, and passes the family
   * on to the table once it exists.
   */
  public void SetOSFamily(OSFamily eOSF)
  {
    boolean fNodesChanged = false;
    // The child nodes are rebuilt only when a family was already defined or the node is
    // initialised, and the new one differs. Before initialisation, the first change away from
    // UNDEFINED just stores the value, and setting the same family again rebuilds nothing.
    if((this.eOSF.isUndefined() == false || tableModules != null) && this.eOSF.equals(eOSF) == false)
      fNodesChanged = true;
    // The field is assigned before AddChildNodes runs, because the rollout branch filters modules
    // by this.eOSF. Rebuilding first would filter with the old family.
    this.eOSF = eOSF;

    if(fNodesChanged)
      AddChildNodes();

    // Before FinishInitialisation there is no table, so only the field changes. The table receives
    // the stored family when FinishInitialisation creates it.
    if(tableModules != null)
    {
      tableModules.SetOSFamily(this.eOSF);
    }
  }

  /**
   * Finish the initialisation of the object.
   */
  public void FinishInitialisation()
  {
    // Both branches build the same table under the same persistency key and add it under the same
    // tab. The only difference is the id argument: this node's object id for direct access, the
    // rollout id otherwise.
    if(fDirectAccess)
    {
      tableModules =
          new DataTableAgentModules(null, consoleServices, "Persistency.DALoadedModulesCN.tableModules", clientAgent,
              this, fDirectAccess, GetObjectId(), eOSF, true);
      AddPane(tableModules, "_TABNAME_CONFIGURATION_");
    }
    else
    {
      tableModules =
          new DataTableAgentModules(null, consoleServices, "Persistency.DALoadedModulesCN.tableModules", clientAgent,
              this, fDirectAccess, iRolloutId, eOSF, true);

      AddPane(tableModules, "_TABNAME_CONFIGURATION_");
    }

    //
    // Adds the new child nodes to the tree
    AddChildNodes();
  }

  /**
   * Add the child nodes to the tree.
   */
  private void AddChildNodes()
  {
    // Store the expanded state of the node, since removing the children collapses it in the tree.
    TreePath currentPath = new TreePath(GetJTreeNode().getPath());
    // Stays false unless the tree reports the node's path as expanded, so a collapsed node is not
    // opened by the rebuild.
    boolean fExpanded = false;
    if(currentPath != null)
      fExpanded = GetJTree().isExpanded(currentPath);

    //
    // Delete all existing children nodes
    RemoveAllChildNode();

    //
    // Add the displayed nodes depending on the fDirectAccess flag
    if(fDirectAccess)
    {
      // The children are already removed at this point, so any early return in the builders leaves
      // the node with no children rather than the old ones.
      AddDirectAccessChildNodes();
    }
    else
    {
      AddRolloutChildNodes();
    }

    // Restore the expanded state of the node.
    if(fExpanded)
      GetJTree().expandPath(currentPath);
  }

  /**
   * Add the child nodes to the tree.
   */
  private void AddDirectAccessChildNodes()
  {
    //
    // Get the list of all loaded modules
    TreeMap mapNodeNameByCaption = new TreeMap();
    if(mapNodeNameByCaption == null)
    {
      return;
    }

    // The direct-access list action is sent with an empty parameter table; the proxy needs no
    // argument to list the agent's modules.
    Hashtable htbParamForAction = new Hashtable();
    if(htbParamForAction == null)
    {
      return;
    }

    // When the action fails, the method returns with no children added.
    if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, htbParamForAction) == false)
    {
      return;
    }

    // After a successful action, the proxy's values field holds the module names. Each element is
    // cast to String below.
    Vector vectLoadedModule = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if(vectLoadedModule == null)
    {
      return;
    }

    //
    // Populate a TreeMap with node caption as the TreeMap keys
    // and the node name as the TreeMap values
    for(int iIndex = 0; iIndex < vectLoadedModule.size(); iIndex++)
    {
      // Null entries are skipped. Any non-String entry would fail the cast.
      String strName = (String) vectLoadedModule.elementAt(iIndex);
      if(strName == null)
      {
        continue;
      }

      // The TreeMap is keyed by localized caption, so the children appear in caption order, not in
      // the agent's order. If two names share a caption, the later name replaces the earlier one,
      // and only one child is added for them.
      String strNodeCaption = WidgetLocale.Lookup(strName);
      mapNodeNameByCaption.put(strNodeCaption, strName);
    }

    //
    // Add the new child nodes in order, using the TreeMap
    String strNodeName = null;
    // Walks the entries in ascending caption order. A name that matches none of the branches below
    // gets no child node.
    for(Iterator iterOnEntries = mapNodeNameByCaption.entrySet().iterator(); iterOnEntries.hasNext();)
    {
      Map.Entry mapEntry = (Map.Entry) iterOnEntries.next();
      strNodeName = (String) mapEntry.getValue();

      if(strNodeName.equals("Identity") == true)
      {
        AddChildNode(new DAIdentityCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("AsynchronousActions") == true)
      {
        AddChildNode(new DAAsynchronousActionsCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("AutoDiscovery") == true)
      {
        AddChildNode(new DAAutodiscoveryCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("HostAccess") == true)
      {
        AddChildNode(new DAHostAccessCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("HttpProtocolHandler") == true)
      {
        AddChildNode(new DAHttpProtocolHandlerCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("UserAccess") == true)
      {
        AddChildNode(new DAUserAccessCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("Relay") == true)
      {
        // The relay node type depends on the agent's major version. Example: major 0 or 11 and
        // above builds DARelayCN, while major 10 builds DARelayLegacyCN.
        if(iAgentVerMajor == 0 || iAgentVerMajor >= 11)
          AddChildNode(new DARelayCN(consoleServices, clientAgent));
        else
          AddChildNode(new DARelayLegacyCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("FileStore") == true)
      {
        AddChildNode(new DAFileStoreCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("EventLogManager") == true)
      {
        AddChildNode(new DAEventLogManagerCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("Timer") == true)
      {
        AddChildNode(new DATimerCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("OperationalRules") == true)
      {
        AddChildNode(new DAOpeRulesCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("CiscoNAC") == true)
      {
        AddChildNode(new DACiscoNacCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("TransferWindow") == true)
      {
        AddChildNode(new DATransferWindowCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("SecurityInventory") == true)
      {
        AddChildNode(new DASecurityInventoryCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("CustomInventory") == true)
      {
        AddChildNode(new DACustomInventoryCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("HardwareInventory") == true)
      {
        AddChildNode(new DAHardwareInventoryCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("SoftwareInventory") == true)
      {
        AddChildNode(new DASoftwareInventoryCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("PatchManagementPremium") == true)
      {
        // A license-gated module is checked against its feature each time the list is rebuilt.
        // When the check fails, the module is left out and no other node takes its place.
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
          AddChildNode(new DAPatchManagementPremiumCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("VulnerabilityManager") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_SCANNERCOUNT))
          AddChildNode(new DAVulnerabilityManagerCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("PackagerCustom") == true)
      {
        AddChildNode(new DAPackagerCustomCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("PackagerMsi") == true)
      {
        AddChildNode(new DAPackagerMsiCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("PackagerSnapshot") == true)
      {
        AddChildNode(new DAPackagerSnapshotCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("PackagerRpm") == true)
      {
        AddChildNode(new DAPackagerRpmCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("PowerManagement") == true)
      {
        AddChildNode(new DAPowerManagementCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("WakeOnLan") == true)
      {
        AddChildNode(new DAWakeOnLanCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("ResourceMonitor") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_RESOURCEMONITOR))
          AddChildNode(new DAResourceMonitorCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("SelfHealing") == true)
      {
        // SelfHealing and ApplicationMonitor share the application management feature, so one
        // license shows or hides both.
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
          AddChildNode(new DASelfHealingCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("ApplicationMonitor") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
          AddChildNode(new DAApplicationMonitorCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("PerformanceCounters") == true)
      {
        // PerformanceCounters and NtEvent share the object monitoring feature. These two nodes
        // exist only in the direct-access branch.
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_OBJECTMONITORING))
          AddChildNode(new DAPerfCountersCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("NtEvent") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_OBJECTMONITORING))
          AddChildNode(new DAMonitEventsCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("RemoteInventory") == true)
      {
        AddChildNode(new DARemoteInventoryCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("DeviceManagement") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_DEVICEMANAGEMENT))
          AddChildNode(new DADeviceManagementCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("Rollout") == true)
      {
        AddChildNode(new DARolloutCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("VirtualInfrastructureManager") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_INVENTORY))
          AddChildNode(new DAVirtualInfrastructureManagerCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("SecurityProductsManagement") == true)
      {
        AddChildNode(new DASecurityProductsManagementCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("UpdateManager") == true)
      {
        AddChildNode(new DAUpdateManagerCN(consoleServices, clientAgent));
      }
    }
  }

  /**
   * Add the child nodes to the tree.
   */
  private void AddRolloutChildNodes()
  {
    //
    // Get the list of all loaded modules
    TreeMap mapNodeNameByCaption = new TreeMap();
    if(mapNodeNameByCaption == null)
    {
      return;
    }

    // The rollout action takes the rollout id as its single parameter, added below.
    Hashtable htbParamForAction = new Hashtable();
    if(htbParamForAction == null)
    {
      return;
    }

    //
    // Pass the rollout id as action parameter
    htbParamForAction.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);

    //
    // Perform the action on the selected rollout
    if(clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULES, htbParamForAction) == false)
    {
      return;
    }

    // In rollout mode, each element of the values vector is a Hashtable describing one module: its
    // name, its load flag and one support flag per OS family.
    Vector vectModule = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    if(vectModule == null)
    {
      return;
    }

    String strName = null;
    Hashtable htbModule = null;
    for(int iIndex = 0; iIndex < vectModule.size(); iIndex++)
    {
      // A null entry is skipped without affecting the others.
      htbModule = (Hashtable) vectModule.elementAt(iIndex);
      if(htbModule == null)
      {
        continue;
      }

      // Each support flag is read as an Integer, where 0 means the module is not supported on that
      // family.
      Integer iIsOsWin = (Integer) htbModule.get(Handler.DB_PARAM_SUPPORTEDONWINDOWS);
      Integer iIsOsLinux = (Integer) htbModule.get(Handler.DB_PARAM_SUPPORTEDONLINUX);
      Integer iIsOsMacOsX = (Integer) htbModule.get(Handler.DB_PARAM_SUPPORTEDONMACOSX);

      // A module is skipped when its load flag is 0, or when the support flag of the current
      // family is 0. Example: with a Linux family, a module with load 1 and Linux flag 0 is
      // dropped. With an UNDEFINED family none of the OS checks apply, so only the load flag
      // filters.
      if(((Integer) htbModule.get(Handler.DB_PARAM_LOAD)).intValue() == 0
          || (eOSF.isWindows() && iIsOsWin.intValue() == 0) || (eOSF.isLinux() && iIsOsLinux.intValue() == 0)
          || (eOSF.isMacosx() && iIsOsMacOsX.intValue() == 0))
        continue;

      Vector vectAgentModu = new Vector();
      if(vectAgentModu == null)
        continue;

      // The name is taken through toString, so any value type in the name slot becomes its string
      // form.
      strName = htbModule.get(Handler.DB_PARAM_NAME).toString();

      // These six agent module names never get a child node in rollout mode. They are skipped
      // before the caption lookup, so they never reach the map.
      if(strName.equals("AgentSecurity"))
        continue;

      if(strName.equals("AgentTcpIp"))
        continue;

      if(strName.equals("AgentUI"))
        continue;

      if(strName.equals("AgentReboot"))
        continue;

      if(strName.equals("AgentDebug"))
        continue;

      if(strName.equals("AgentModules"))
        continue;

      // As in direct access, the caption is the map key, so the children come out in caption
      // order, and names sharing a caption keep only the last one.
      String strNodeCaption = WidgetLocale.Lookup(strName);

      mapNodeNameByCaption.put(strNodeCaption, strName);
    }

    String strNodeName = null;
    for(Iterator iterOnEntries = mapNodeNameByCaption.entrySet().iterator(); iterOnEntries.hasNext();)
    {
      Map.Entry mapEntry = (Map.Entry) iterOnEntries.next();
      strNodeName = (String) mapEntry.getValue();

      // Rollout children are mostly built with the rollout id. AsynchronousActions is the
      // exception: it receives the proxy even in this mode.
      if(strNodeName.equals("Identity") == true)
      {
        AddChildNode(new DAIdentityCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("AsynchronousActions") == true)
      {
        AddChildNode(new DAAsynchronousActionsCN(consoleServices, clientAgent));
      }
      else if(strNodeName.equals("AutoDiscovery") == true)
      {
        AddChildNode(new DAAutodiscoveryCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("HostAccess") == true)
      {
        AddChildNode(new DAHostAccessCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("HttpProtocolHandler") == true)
      {
        AddChildNode(new DAHttpProtocolHandlerCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("UserAccess") == true)
      {
        AddChildNode(new DAUserAccessCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("Relay") == true)
      {
        // The rollout branch always builds DARelayCN; the agent major version plays no part here.
        AddChildNode(new DARelayCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("FileStore") == true)
      {
        AddChildNode(new DAFileStoreCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("EventLogManager") == true)
      {
        AddChildNode(new DAEventLogManagerCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("OperationalRules") == true)
      {
        AddChildNode(new DAOpeRulesCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("CiscoNAC") == true)
      {
        AddChildNode(new DACiscoNacCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("SecurityInventory") == true)
      {
        AddChildNode(new DASecurityInventoryCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("CustomInventory") == true)
      {
        AddChildNode(new DACustomInventoryCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("HardwareInventory") == true)
      {
        AddChildNode(new DAHardwareInventoryCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("SoftwareInventory") == true)
      {
        AddChildNode(new DASoftwareInventoryCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("PatchManagementPremium") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
          AddChildNode(new DAPatchManagementPremiumCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("VulnerabilityManager") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_SCANNERCOUNT))
          AddChildNode(new DAVulnerabilityManagerCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("PackagerCustom") == true)
      {
        AddChildNode(new DAPackagerCustomCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("PackagerMsi") == true)
      {
        AddChildNode(new DAPackagerMsiCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("PackagerSnapshot") == true)
      {
        AddChildNode(new DAPackagerSnapshotCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("PackagerRpm") == true)
      {
        AddChildNode(new DAPackagerRpmCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("PowerManagement") == true)
      {
        AddChildNode(new DAPowerManagementCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("WakeOnLan") == true)
      {
        AddChildNode(new DAWakeOnLanCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("ResourceMonitor") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_RESOURCEMONITOR))
          AddChildNode(new DAResourceMonitorCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("SelfHealing") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
          AddChildNode(new DASelfHealingCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("ApplicationMonitor") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
          AddChildNode(new DAApplicationMonitorCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("RemoteInventory") == true)
      {
        AddChildNode(new DARemoteInventoryCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("RemoteControl") == true)
      {
        // RemoteControl has a node only in the rollout branch. The direct-access chain has no
        // branch for that name, so it is ignored there.
        AddChildNode(new DARemoteControlCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("DeviceManagement") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_DEVICEMANAGEMENT))
          AddChildNode(new DADeviceManagementCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("Rollout") == true)
      {
        // Rollout and Timer are matched here, but the TreeMap walk still decides their position by
        // caption.
        AddChildNode(new DARolloutCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("Timer") == true)
      {
        AddChildNode(new DATimerCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("VirtualInfrastructureManager") == true)
      {
        if(CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_INVENTORY))
          AddChildNode(new DAVirtualInfrastructureManagerCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("SecurityProductsManagement") == true)
      {
        AddChildNode(new DASecurityProductsManagementCN(consoleServices, iRolloutId));
      }
      else if(strNodeName.equals("UpdateManager") == true)
      {
        AddChildNode(new DAUpdateManagerCN(consoleServices, iRolloutId));
      }
    }
  }

  /**
   * Help topic path for this node, returned unchanged in both modes.
   */
  public String GetOnlineHelpID()
  {
    return "fpac_introduction/fpac_concept_agent_configuration_subnode_moduleconfiguration";
  }

  /**
   * Give the ID to the icon displayed in the List View for this node.
   * 
   * @return The ID of the icon
   */
  public String GetNodeIconId()
  {
    // Icon path for the list view; the header uses the larger variant below.
    return "device/directaccess/modulesconfig.gif";
  }

  /**
   * Give the ID to the icon displayed in the header of the List View for this node.
   * 
   * @return The ID of the icon
   */
  public String GetHeaderIconId()
  {
    // Header icon path; the same in both modes.
    return "device/directaccess/modulesconfig_l.gif";
  }

  /**
   * Rebuild the child nodes
   */
  public void OnModuleListUpdate()
  {
    //
    // Adds the new child nodes to the tree
    AddChildNodes();
  }

  /** Reference to the console services. */
  private ConsoleNodeServices consoleServices;

  /** Proxy to the agent. */
  private AgentXmlProxy clientAgent;

  /** the Id of the Rollout. */
  private Integer iRolloutId;

  /** Flag whether the module is displayed for directly accessed agents or for agents of the rollout technique */
  private boolean fDirectAccess;

  /**
   * The OS family. Some nodes must be added to the tree only if the agent has a specific OS type
   */
  private OSFamily eOSF = OSFamily.UNDEFINED;

  /**
   * Agent major version given at construction. Here it is only read by the direct-access relay
   * choice, where 0 and 11 or more select the current relay node.
   */
  private Integer iAgentVerMajor;

  /** Data table agent modules */
  private DataTableAgentModules tableModules;
}
