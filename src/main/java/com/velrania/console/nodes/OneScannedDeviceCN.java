/*
 * Builds the console view of one device as recorded by one scan job. The view has a general
 * attribute tab, visible and hidden vulnerability tabs tied to the job id, a ports-and-services
 * tab filled from an agent action, and a security rights panel. The constructor stores the job id
 * and whether the user may manage vulnerabilities, and FinishInitialisation then builds the tabs
 * from those values. The fix action sits in the visible vulnerability table and fires "event_fix",
 * which actionPerformed turns into a patch download-and-apply popup for the selected
 * vulnerabilities, optionally followed by navigation. The node cannot be destroyed, copied or
 * pasted into.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.datatable.DataTableVulnerabilities;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OneScannedDeviceCN
  extends ConsoleNode
  implements ActionListener
{
  private ConsolePaneDataTable tableParams;
  private DataTableVulnerabilities tableVulnerabilities;
  private DataTableVulnerabilities tableHiddenVuln;
  private ConsolePaneDataTable tableServices;
  private Integer iJobId;
  
  public OneScannedDeviceCN(String sName, ConsoleNodeServices theConsole, Integer iJobId)
  {
    super(sName, theConsole, false);
    this.iJobId = iJobId;
    // The field initializer at the bottom of the class runs before this body, so this capability
    // check is the value the fix action uses.
    this.fManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYMANAGE);
  }
  
  public String GetOnlineHelpID()
  {
    return "vm/vm_con_individual_scanneddev";
  }
  
  public void FinishInitialisation()
  {
    super.FinishInitialisation();
    
    this.tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_DEVICE, GetConsole(), "PersistencyAttributCN", true)
    {
    };
    AddPane(this.tableParams, "_TABNAME_GENERAL_");
    
    // Enablement ignores the selModel arguments and reads the vulnerability table directly: the
    // action is on only when at least one row is selected and fManage is true. It depends on
    // tableVulnerabilities, which is assigned just below, so it must not be evaluated before that
    // assignment.
    this.actionFix = new ActionItem("_ACTION_FIXVULN_", "_TOOLTIP_FIXVULN_", "vulnerabilitymanagement/fixvuln.gif", "event_fix", this, 2)
    {
      
      public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
      {
        if (OneScannedDeviceCN.this.tableVulnerabilities.GetSelectedRows().size() > 0) {
          setEnabled(OneScannedDeviceCN.this.fManage);
        } else {
          setEnabled(false);
        }
      }
    };
    // The visible vulnerability tab. Its action layer falls back to an empty vector when the base
    // returns null, so the fix action can always be appended to the table's misc zone.
    this.tableVulnerabilities = new DataTableVulnerabilities(GetConsole(), GetObjectId(), Handler.OBJECTTYPE_DEVICE, new Integer(0), "Persistency.Vulnerability", false, false, true, false)
    {
      public Vector GetActionLayer(int iLayer)
      {
        Vector vResult = super.GetActionLayer(iLayer);
        if (vResult == null) {
          vResult = new Vector();
        }
        if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
          vResult.add(OneScannedDeviceCN.this.actionFix);
        }
        return vResult;
      }
    };
    // The job id from the constructor ties this table to the scan job that created the node.
    this.tableVulnerabilities.SetJobId(this.iJobId);
    AddPane(this.tableVulnerabilities, "_TABNAME_VULNERABILITIES_");
    
    // Same arguments as the visible table except that the first boolean is true, which is the only
    // difference between the two vulnerability tabs.
    this.tableHiddenVuln = new DataTableVulnerabilities(GetConsole(), GetObjectId(), Handler.OBJECTTYPE_DEVICE, new Integer(0), "Persistency.Vulnerability", true, false, true, false);
    this.tableHiddenVuln.SetJobId(this.iJobId);
    AddPane(this.tableHiddenVuln, "_TABNAME_HIDDENVULNERABILITIES_");
    // Has no backing object id (null) and builds its own rows in Reload from an agent query.
    this.tableServices = new DataTableSorting(null, GetConsole(), "PersistencyDefaultCN", true)
    {
      public Vector GetActionLayer(int iLayer)
      {
        // Null gives this tab no actions of its own.
        return null;
      }
      
      public void Reload()
      {
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        // Clearing first keeps repeated reloads from piling up duplicate rows.
        OneScannedDeviceCN.this.tableServices.RemoveAllRows();
        
        Hashtable hTable = new Hashtable();
        hTable.put(Handler.DB_PARAM_OBJECTID, OneScannedDeviceCN.this.GetObjectId());
        hTable.put(Handler.DB_PARAM_JOBID, OneScannedDeviceCN.this.iJobId);
        // The query is keyed by both device id and job id. If the action fails or returns no
        // values, the table stays empty but super.Reload still runs.
        if (proxy.PerformAction(Handler.DB_ACTNAME_VULNGROUPGETPORTSANDSERVICES, hTable))
        {
          Vector vPortsAndServices = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if (vPortsAndServices != null)
          {
            Vector rows = new Vector();
            for (int j = 0; j < vPortsAndServices.size(); j++)
            {
              Vector vRow = new Vector();
              // Each element is a Hashtable whose six values are read in the same order as the
              // columns added below. A missing key puts null in that cell, and a value of another
              // type throws ClassCastException.
              Hashtable hScanProp = (Hashtable)vPortsAndServices.elementAt(j);
              
              vRow.add((Integer)hScanProp.get(Handler.DB_PARAM_PORT));
              vRow.add((String)hScanProp.get(Handler.DB_PARAM_IPPROTOCOL));
              vRow.add((String)hScanProp.get(Handler.DB_PARAM_TRANSPORT));
              vRow.add((String)hScanProp.get(Handler.DB_PARAM_DETECTEDPROTOCOL));
              vRow.add((String)hScanProp.get(Handler.DB_PARAM_DETECTEDSERVICE));
              vRow.add((Integer)hScanProp.get(Handler.DB_PARAM_VULNERABILITY));
              rows.add(vRow);
            }
            OneScannedDeviceCN.this.tableServices.AddListRow(rows);
          }
        }
        super.Reload();
        proxy = null;
      }
      
      public String GetOnlineHelpID()
      {
        return "vm/vm_con_commonviews_ports_services";
      }
      
      public boolean CanEditSelection()
      {
        // Rows are read-only, since they are rebuilt from the agent on every reload.
        return false;
      }
    };
    // Column order must match the order of vRow.add calls in Reload, or values will land under the
    // wrong heading.
    this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_PORT_"));
    this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_IPPROTOCOL_"));
    this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_TRANSPORT_"));
    this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_DETECTEDPROTOCOL_"));
    this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_DETECTEDSERVICE_"));
    this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_VULNERABILITY_"));
    AddPane(this.tableServices, "_TABNAME_PORTANDSERVICE_");
    AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
  }
  
  public void actionPerformed(ActionEvent theEvent)
  {
    // Compares against the same literal that EVENT_FIX holds and the fix action was created with,
    // so all three must change together.
    if (theEvent.getActionCommand().equals("event_fix"))
    {
      // Collects the ids from the column whose localized name is the lookup of the
      // vulnerability-id key.
      Vector vObjIds = this.tableVulnerabilities.GetSelectedVulnID(WidgetLocale.Lookup(Handler.DB_PARAM_VULNID));
      String sTitle = WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_");
      Vector vManagedVulnPopupPanels = new Vector();
      vManagedVulnPopupPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
      vManagedVulnPopupPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_SEV_LANG_PGOPT_SCHED_PANELS);
      
      Vector vParentIds = new Vector();
      vParentIds.add(GetObjectId());
      
      // The device is both the single parent and the target object. The selected vulnerability ids
      // are passed under the patch manager's bulletin-id parameter.
      PatchManagementPremiumDownloadAndApplyPopup dFixVuln = new PatchManagementPremiumDownloadAndApplyPopup(sTitle, Handler.OBJECTTYPE_DEVICE, vParentIds, Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vObjIds, GetObjectId(), vManagedVulnPopupPanels, GetConsole());
      
      // A popup that already reports CLOSE_OPTION after construction is never shown. After it is
      // shown, a patch-group choice wins over a task choice if both are set.
      if (dFixVuln.GetHowClosed() != OptionPane.CLOSE_OPTION)
      {
        dFixVuln.setVisible(true);
        if (dFixVuln.GetGoToPatchGroupSelected()) {
          GetConsole().GoToNode(dFixVuln.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
        } else if (dFixVuln.GetGoToTaskSelected()) {
          GetConsole().GoToNode(dFixVuln.GetTaskName(), Handler.OBJECTTYPE_TASK);
        }
      }
    }
    else
    {
      super.actionPerformed(theEvent);
    }
  }
  
  public String GetObjectType()
  {
    return Handler.OBJECTTYPE_DEVICE;
  }
  
  /**
   * Appends a fixed suffix, e.g. selection "X" gives "X_CLEAN_SCANNED_DEVICE_"; fMultiple is
   * ignored.
   */
  public String GetKeyForBigTest(String sSelection, boolean fMultiple)
  {
    return sSelection + "_CLEAN_SCANNED_DEVICE_";
  }
  
  public boolean CanDestroyNode()
  {
    return false;
  }
  
  public boolean CanCopyNode()
  {
    return false;
  }
  
  public boolean CanPasteNode()
  {
    return false;
  }
  
  /**
   * The selection is always this one device, whatever rows are highlighted.
   */
  public SelectedObjects GetSelectedObjects()
  {
    return new SelectedObjects(GetObjectId(), Handler.OBJECTTYPE_DEVICE);
  }
  
  /**
   * Returns a context whose object map has the device type as its only key, plus a "wheretogo"
   * entry set to the view shortcut.
   */
  public Hashtable GetViewContext()
  {
    Hashtable hView = new Hashtable();
    
    Hashtable object = new Hashtable();
    object.put(Handler.OBJECTTYPE_DEVICE, "");
    hView.put(Handler.OBJECTTYPE, object);
    hView.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_VIEW);
    
    return hView;
  }
  
  /**
   * Declared after the methods but still initialised before the constructor body runs.
   */
  private boolean fManage = false;
  private ActionItem actionFix;
  /**
   * Must equal the command string given to actionFix and checked in actionPerformed.
   */
  public static final String EVENT_FIX = "event_fix";
  
}
