/*
 * Builds the agent's module-configuration tree node, whose children are one configuration node per
 * module that the agent reports. FinishInitialisation asks the agent proxy for the module list and
 * orders the module ids by their localized names. It then clears the current children and adds a
 * child for each recognised id. Some children are added only when a platform flag and a license
 * check allow it. The tree's expanded state for this node is read before the rebuild and
 * re-applied after it. The constructor only stores the agent, the platform flags and the object
 * id, and adds a name column to the base table.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.TreePath;

public class DAModulesConfigLegacyCN extends ConsoleNode {
    private ConsoleNodeServices consoleServices;
    private Integer iObjectId;
    /**
     * Rollout and availability flags given by the caller; the child-building loop reads the MacOSX
     * and NT-specific flags to hide some modules.
     */
    public boolean fRolloutWindows;
    public boolean fRolloutLinux;
    public boolean fRolloutMacOSX;
    public boolean fNtSpecificAvailable;
    
    private TreeMap sortedModules;
    
    
    private Vector vecModules;
    private Vector vecModulesWindows;
    private Vector vecModulesLinux;
    private Vector vecModulesMacOSX;
    
    
    private AgentXmlProxy clientAgent;
    
    private AgentXmlProxy agent;
    
    // CONSTRUCTORS
    // <Function name="DAModulesConfigLegacyCN">
    public DAModulesConfigLegacyCN(ConsoleNodeServices consoleServices, AgentXmlProxy agent, Integer iObjectId, boolean fRolloutWindows, boolean fRolloutLinux, boolean fRolloutMacOSX, boolean fNtSpecificAvailable) {
        // The node title is the localized module-configuration name, and the online help ID below
        // reuses that same lookup.
        super(WidgetLocale.Lookup("_NODENAME_MODULECONFIG_"), consoleServices, true);
        
        this.iObjectId = iObjectId;
        
        this.consoleServices = consoleServices;
        this.clientAgent = agent;

        this.fRolloutWindows = fRolloutWindows;
        this.fRolloutLinux = fRolloutLinux;
        this.fRolloutMacOSX = fRolloutMacOSX;
        this.fNtSpecificAvailable = fNtSpecificAvailable;

        
        String columnLabel = WidgetLocale.Lookup("_COLNAME_NAME_");
        // Shows one column in the base table, headed by the localized "name" label and bound to
        // the _DB_ATTR_NAME_ attribute.
        GetBaseTable().AddDisplayedAttribute(columnLabel, "_DB_ATTR_NAME_");
    }

  @Override
    public void FinishInitialisation() {
        AddDirectAccessNodes();
    }
    
    private void AddDirectAccessNodes() {
        
        // The path and whether it is expanded are read before the children are removed and
        // re-added, so the expansion can be restored at the end of the method.
        TreePath tmpPath = new TreePath(this.GetJTreeNode().getPath());
        boolean isGroupExpanded = this.GetJTree().isExpanded(tmpPath);
        
        // The list request sends no parameters, so the agent returns every module it has.
        Hashtable dataHash = new Hashtable();
        // A TreeMap keyed by localized name gives iteration in that name's natural String order,
        // so children appear alphabetically by displayed name. If two ids localize to the same
        // text, the later put replaces the earlier one and only one child is created.
        TreeMap sortedModules = new TreeMap();
        
        if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, dataHash)) {
            Vector modules = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            for(int i = 0; i < modules.size(); i++) {
                // Every element of the returned vector is expected to be a String id; any other
                // type fails this cast with a ClassCastException.
                String mod = (String) modules.elementAt(i);
                sortedModules.put(WidgetLocale.Lookup(mod), mod);
            }
        }
        
        // This runs even when the list action fails, in which case the map is empty and the node
        // is left with no children.
        RemoveAllChildNode();
        
        Set set = sortedModules.entrySet();
      // Get an iterator
      Iterator i = set.iterator();
      // Add a child node for each module, sorted by localized name
      while(i.hasNext()) {
         Map.Entry me = (Map.Entry)i.next();
         String modId = (String)me.getValue();
         
        // Ids are matched with case-sensitive equals. An id that matches none of the branches
        // below creates no child.
        if (modId.equals("Identity")) {
            AddChildNode(new DAIdentityCN(GetConsole(), this.clientAgent));
        } 
        else if (modId.equals("AutoDiscovery")) {
            AddChildNode(new DAAutodiscoveryCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("HostAccess")) {
            AddChildNode(new DAHostAccessCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("HttpProtocolHandler")) {
            AddChildNode(new DAHttpProtocolHandlerCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("UserAccess")) {
            AddChildNode(new DAUserAccessCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("Relay")) {
            AddChildNode(new DARelayLegacyCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("FileStore")) {
            AddChildNode(new DAFileStoreCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("EventLogManager")) {
            AddChildNode(new DAEventLogManagerCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("Timer")) {
            AddChildNode(new DATimerCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("OperationalRules")) {
            AddChildNode(new DAOpeRulesCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("CiscoNAC")) {
            AddChildNode(new DACiscoNacCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("TransferWindow")) {
            AddChildNode(new DATransferWindowCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("SecurityInventory")) {
            // SecurityInventory needs both a non-MacOSX rollout and the inventory license feature.
            if (!fRolloutMacOSX) {
                if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY)) {
                    AddChildNode(new DASecurityInventoryCN(GetConsole(), this.clientAgent));
                }
            }
        }
        
        else if (modId.equals("CustomInventory")) {
            // The same inventory license feature gates CustomInventory, HardwareInventory and
            // SoftwareInventory, so losing that one license hides all four inventory modules.
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY)) {
                AddChildNode(new DACustomInventoryCN(GetConsole(), this.clientAgent));
            }
        }
        
        else if (modId.equals("HardwareInventory")) {
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY)) {
                AddChildNode(new DAHardwareInventoryCN(GetConsole(), this.clientAgent));
            }
        }
        
        else if (modId.equals("SoftwareInventory")) {
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY)) {
                AddChildNode(new DASoftwareInventoryCN(GetConsole(), this.clientAgent));
            }
        }
        
        else if (modId.equals("PatchManagementPremium")) {
            // PatchManagementPremium needs the NT-specific flag first, and the license is checked
            // only when that flag is true.
            if (fNtSpecificAvailable) {
                if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)) {
                    AddChildNode(new DAPatchManagementPremiumCN(GetConsole(), this.clientAgent));
                }
            }
        }
        
        else if (modId.equals("InfrastructureManagement")) {
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_INFRASTRUCTMANAGEMENT)) {
                AddChildNode(new DAInfraStructManagementCN(GetConsole(), this.clientAgent));
            }
        }
        else if (modId.equals("VulnerabilityManager")) {
            // VulnerabilityManager is gated by the scanner-count license feature rather than a
            // feature of its own name.
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SCANNERCOUNT)) {
                AddChildNode(new DAVulnerabilityManagerCN(GetConsole(), this.clientAgent));
            }
        }
        
        else if (modId.equals("PackagerCustom")) {
            // The packager modules (Custom, Msi, Snapshot, Rpm) are added with no flag or license
            // condition.
            AddChildNode(new DAPackagerCustomCN(GetConsole(), this.clientAgent));
        }
        
        else if (modId.equals("PackagerMsi")) {
            AddChildNode(new DAPackagerMsiCN(GetConsole(), this.clientAgent));
        }
        
        else if (modId.equals("PackagerSnapshot")) {
            AddChildNode(new DAPackagerSnapshotCN(GetConsole(), this.clientAgent));
        }
        
        else if (modId.equals("PackagerRpm")) {
            AddChildNode(new DAPackagerRpmCN(GetConsole(), this.clientAgent));
        }
        
        else if (modId.equals("PowerManagement")) {
            // PowerManagement depends only on the NT-specific flag, with no license check.
            if (fNtSpecificAvailable) {
                AddChildNode(new DAPowerManagementCN(GetConsole(), this.clientAgent));
            }

        }
        else if (modId.equals("WakeOnLan")) {
            AddChildNode(new DAWakeOnLanCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("ResourceMonitor")) {
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_RESOURCEMONITOR)) {
                AddChildNode(new DAResourceMonitorCN(GetConsole(), this.clientAgent));
            }
        }
        else if (modId.equals("SelfHealing")) {
            // SelfHealing and ApplicationMonitor share the same two conditions: not a MacOSX
            // rollout, plus the application-management license feature.
            if (!fRolloutMacOSX) {
                if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT)) {
                    AddChildNode(new DASelfHealingCN(GetConsole(), this.clientAgent));
                }
            }
        }
        else if (modId.equals("ApplicationMonitor")) {
            if (!fRolloutMacOSX) {
                if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT)) {
                    AddChildNode(new DAApplicationMonitorCN(GetConsole(), this.clientAgent));
                } 
            }
        }
        else if (modId.equals("PerformanceCounters")) {
            // PerformanceCounters and NtEvent are both gated by the object-monitoring license
            // feature.
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_OBJECTMONITORING)) {
                AddChildNode(new DAPerfCountersCN(GetConsole(), this.clientAgent));
            }
        }
        else if (modId.equals("NtEvent")) {
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_OBJECTMONITORING)) {
                AddChildNode(new DAMonitEventsCN(GetConsole(), this.clientAgent));
            }
        }
        else if (modId.equals("RemoteInventory")) {
            AddChildNode(new DARemoteInventoryCN(GetConsole(), this.clientAgent));
        }
        else if (modId.equals("DeviceManagement")) {
            if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DEVICEMANAGEMENT)) {
                AddChildNode(new DADeviceManagementCN(GetConsole(), this.clientAgent));
            }
        }


      
      }
      
      // Restore tree expansion state.
      if(isGroupExpanded == true)
         this.GetJTree().expandPath(tmpPath);
            
    }

  @Override
    public String GetOnlineHelpID() {
        // The help ID joins a fixed prefix with the localized node name, so it differs from one
        // locale to another.
        return "_DeviceAgentConfig_" + WidgetLocale.Lookup("_NODENAME_MODULECONFIG_");
    }
    
  @Override
    public String GetOnlineHelpTabID() {
        return "_DeviceAgentConfig_";
    }
    
  @Override
    public String GetNodeIconId() {
        return "device/directaccess/modulesconfig.gif";
    }

  @Override
    public String GetHeaderIconId() {
        return "device/directaccess/modulesconfig_l.gif";
    }

}
