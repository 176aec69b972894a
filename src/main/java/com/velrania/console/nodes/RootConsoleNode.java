/*
 * Builds the top level of the console tree. FinishInitialisation reads license validity from the
 * database and checks the main capabilities. It then creates and shows the dashboard pane, warns
 * the user when licenses are not valid, and adds child nodes in a fixed order, each gated by
 * license features, capabilities and the console's table of top-node folders. The dashboard field
 * is set only in FinishInitialisation and is later used by NodeSelected and actionPerformed, so
 * FinishInitialisation must run before either of them reaches the dashboard.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.Dashboard;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Root node of the console tree.
 * Manages the '360 dashboard pane, and then the tree of nodes and leaf
 * nodes.
 * 
 */
public class RootConsoleNode extends ConsoleNode
{

  //------------------------------------------------------------------------
  // Constructor.
  //------------------------------------------------------------------------

  public RootConsoleNode(ConsoleNodeServices oServices, String sNodeName)
  {
    // Only the node name and services are handed to ConsoleNode here. The dashboard and the
    // first-selection flag are set up later, by FinishInitialisation and by the field initialiser.
    super(sNodeName, oServices, false);
  }

  /**
   * The help topic is a constant, so every instance of this node maps to the same help page
   * whatever its name.
   */
  public String GetOnlineHelpID()
  {
    return "fpac_introduction/fpac_concept_root";
  }

  //------------------------------------------------------------------------
  // Node tree service methods.
  //------------------------------------------------------------------------

  /**
   * Final initialisation of the node.
   * Creates the dashboard pane and adds the top nodes allowed by the
   * licenses and capabilities.
   */
  public void FinishInitialisation()
  {
    // Licensing check. / Capabilities.
    boolean checkLicenses = CheckLicensesRights.GetLicensesValidityFromDb(); 
    // The result of this call is not kept. It runs before the dashboard is built, so the main
    // capability check has happened before any pane or child node is created.
    CheckCapabilitiesRights.CheckMainCapabilities(GetConsole());

    // Create the '360 dashboard pane.
    // ---------------------------------------------------------------------
    dashboard = new Dashboard(GetConsole(), checkLicenses);

    // Display the pane.
    // ---------------------------------------------------------------------
    AddPane(dashboard, "TABNAME_DASHBOARD");



    // If the licenses are no longer valid, display a warning dialog.
    // ---------------------------------------------------------------------
    if (!checkLicenses)
    {
      // Build the GUI.
      // -------------------------------------------------------------------

      JPanel panel = new JPanel(new GridBagLayout());

      // One constraints object serves both rows of the warning panel. Only gridy changes between
      // them, so the message and the link share column 0 and the same anchor, fill and insets.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // Each of the two cells gets a 5-pixel margin on all four sides.
      gbc.insets = new Insets(5, 5, 5, 5);
      // A weightx of 1 with horizontal fill lets both rows stretch to the full width of the
      // dialog.
      gbc.weightx = 1;


      // The message text comes from a locale key, so it follows the console language rather than
      // being hard-coded.
      JLabel messageLabel = new JLabel(WidgetLocale.Lookup("_MESSAGEBOX_LICENSE_EXPIRED_"));

      panel.add(messageLabel, gbc);


      // The anonymous subclass overrides actionPerformed so that activating the label opens, in
      // the browser, the same address that was given to the constructor for display.
      LinkActionLabel linkAction = new LinkActionLabel(GetConsole(), "http://www.vendor.example", "vendorsite")
      { public void actionPerformed(ActionEvent e) { BrowserControl.displayURL("http://www.vendor.example"); } };
      
      // Row 1 puts the link directly under the expiry message in row 0.
      gbc.gridy = 1;
      panel.add(linkAction, gbc);


      // Display the GUI.
      // -------------------------------------------------------------------

      OptionPane.ShowValidatePanelDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), "", panel);

    }



    // If licenses are valid, add the search node.
    // Pos 0.
    // ---------------------------------------------------------------------
    if ( checkLicenses )
    {
      // The search node is added only when licenses are valid. Because it is added before
      // GlobalSettingsCN, it becomes the first child, and the order of the AddChildNode calls
      // below fixes the order of the top nodes in the tree.
      AddChildNode(GetConsole().GetSearchNode(0));
    }

    // Pos 1: the GlobalSettingsCN node.
    // ---------------------------------------------------------------------
    AddChildNode(new GlobalSettingsCN(GetConsole(), checkLicenses));







    // Add other top nodes for license features.
    // ---------------------------------------------------------------------
    boolean checkConsolidated = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);

    // Every node from here on needs valid licenses. With invalid licenses the tree under the root
    // holds only GlobalSettingsCN, beside the dashboard pane and the warning dialog.
    if ( checkLicenses )
    {
      // Discovery.
      if ( !checkConsolidated && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ASSETDISCOVERYREAD) )
      {
        // Discovery is hidden whenever the consolidated-master license feature is present, as are
        // most of the nodes below that test checkConsolidated.
        AddChildNode(new AssetDiscoveryCN(GetConsole()));
      }

      // Topology.
      if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD) )
      {
        // Topology is created with object id 0 and an empty string rather than with data from the
        // top-node table, so it needs only the device-read capability.
        AddChildNode(new TopologyCN(GetConsole(), new Integer(0), ""));
      }

      // First, check read rights at top node level, and retrieve icons names.
      // -------------------------------------------------------------------

      Hashtable htTopNodes = GetConsole().GetHashtableTopNodes();
      
      // When the console returns no top-node table, every folder-based node in this block is
      // skipped. That includes the patch deployment node further down, even though its own test
      // does not read the table.
      if (htTopNodes != null)
      {
        // Devicegroups. Your_devices.
        // ---------------------------------------------------------------
        if ( htTopNodes.containsKey(Handler.OBJECTTYPE_DEVICE_GROUP) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_READ, false) )
        {
          // The entry is cloned so that the name and icon attributes put below go into a private
          // copy. Hashtable.clone is shallow, so the console's cached table entry is left
          // unchanged. The containsKey test above makes sure the key is present before this get.
          Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_DEVICE_GROUP)).clone();

          // The object id read from the table is used both to build the child node and to register
          // it through the three-argument AddChildNode.
          Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
          // The stored object name is treated as a locale key. Its translation becomes both the
          // node's display name and the general-name attribute put below.
          String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

          // Name, small icon and large icon are written into the copied table, which then travels
          // with the child node as its attribute set.
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_devicegroups.png");
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "devicegrp/group_l.gif");

          // This form of AddChildNode takes the id and attribute table as well as the node, unlike
          // the one-argument form used for nodes without a folder entry.
          AddChildNode(new OneDeviceGroupCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
        }

        // Usergroups Your_users.
        // ---------------------------------------------------------------
        if ( !checkConsolidated && htTopNodes.containsKey(Handler.OBJECTTYPE_USERGROUP) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_USERGROUP, Handler.CAPOPERATION_READ, false) )
        {
          // User groups follow the same clone, lookup and put pattern as device groups, but they
          // are also hidden under the consolidated-master feature.
          Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_USERGROUP)).clone();

          Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
          String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_usergroups.png");
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "usergrp/group_l.gif");

          AddChildNode(new OneUserGroupCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
        }
      }

      // OS Deployment.
      if ( !checkConsolidated && CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_OSDEPLOYMENT) )
      {
        // This capability is checked with a literal key string rather than a Handler constant.
        // Both a license feature and this capability must pass before the OS deployment node
        // appears.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSREAD_"))
        {
          // OsDeploymentCN takes no folder entry, so it needs neither the top-node table nor an
          // object id.
          AddChildNode(new OsDeploymentCN(GetConsole()));
        }
      }


      // ---------------------------------------------------------------------
      // Packager_ORPackage.
      // Packager_ORGroup.
      // ---------------------------------------------------------------------

      if (htTopNodes != null)
      {
        // Packager_ORPackage.
        // ---------------------------------------------------------------
        if ( !checkConsolidated && htTopNodes.containsKey(Handler.OBJECTTYPE_OPPKG_FOLDER) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG_FOLDER, Handler.CAPOPERATION_READ, false) )
        {
          // Check license for package distribution.
          if ( CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION) )
          {
            // The package folder needs four things to show: no consolidated-master feature, a
            // table entry, read rights on the folder type, and the package distribution license.
            Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_OPPKG_FOLDER)).clone();

            Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
            String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_packages.png");
            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "device/packager/package_l.gif");
  
            // The localized name, folder id and augmented attribute copy are passed just as for
            // the group nodes above.
            AddChildNode(new OneOpeRulePackageGroupCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
          }
        }

        // Packager_ORGroup. Your_Operation_Rule_Groups.
        // ---------------------------------------------------------------
        if ( !checkConsolidated && htTopNodes.containsKey(Handler.OBJECTTYPE_OPERULE_FOLDER) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPERULE_FOLDER, Handler.CAPOPERATION_READ, false) )
        {
          // Operation-rule groups need no extra license beyond the general license validity. They
          // are gated only by consolidation, folder presence and read rights.
          Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_OPERULE_FOLDER)).clone();

          Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
          String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_or.png");
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "or/oprules_l.gif");

          AddChildNode(new OneOpeRuleGroupCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
        }

        // Patch deployment node.
        if ( CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) 
            && ( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_PATCHGROUP_FOLDER, Handler.CAPOPERATION_READ, false) ||
                 CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_PATCHJOB_FOLDER, Handler.CAPOPERATION_READ, false) ) )
        {
          // Patch deployment appears with the premium patch-management license and read rights on
          // either the patch group folder or the patch job folder. For example, job-folder read
          // alone is enough. The consolidated-master feature does not hide it.
          AddChildNode(new PatchManagementPremiumPatchDeploymentCN(GetConsole()));
        }

      } // if (htTopNodes != null)


      // ---------------------------------------------------------------------
      // Vulnerability.
      // ---------------------------------------------------------------------
      if ( !checkConsolidated && CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SCANNERCOUNT) )
      {
        // Both the scanner license feature and the vulnerability-read capability are required.
        // This node sits outside the null test on the table because it uses no folder entry.
        if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYREAD) )
        {
          AddChildNode(new VulnerabilityManagementCN(GetConsole()));
        }
      }
      
      
      // The table is tested for null again because the vulnerability block above sits outside the
      // earlier guarded block.
      if (htTopNodes != null)
      {
        // ---------------------------------------------------------------------
        // Compliance.
        // ---------------------------------------------------------------------
        if ( !checkConsolidated && htTopNodes.containsKey(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, Handler.CAPOPERATION_READ, false) )
        {
          // The compliance license is checked only after the cheaper table and read-right tests
          // have passed.
          if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_COMPLIANCERULE))
          {
            Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER)).clone();

            Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
            String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_crule.png");
            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "compliancerule/crule_l.png");

            AddChildNode(new OneComplianceRuleGroupCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
          }
        }


        // ---------------------------------------------------------------------
        // Application Management.
        // ---------------------------------------------------------------------
        if ( !checkConsolidated && htTopNodes.containsKey(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIREAD) && CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT) )
        {
          // Unlike the other folder nodes, application management is gated by a plain capability
          // plus a license in one condition, not by a read operation on its folder type.
          Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER)).clone();

          Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
          String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_mng_applications.png");
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "application/monitor_l.gif");

          AddChildNode(new ApplicationsCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
        }


        // ---------------------------------------------------------------------
        // Monitoring Objects.
        // ---------------------------------------------------------------------
        if (!checkConsolidated && htTopNodes.containsKey(Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER, Handler.CAPOPERATION_READ, false))
        {
          // Monitored objects follow the usual pattern, with the object-monitoring license as the
          // inner test.
          if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_OBJECTMONITORING))
          {
            Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER)).clone();

            // The same id is passed to both the node constructor and AddChildNode, keeping the
            // node and its attribute entry aligned.
            Integer objectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
            String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_monitor_obj.png");
            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "monitoring/monitobj_l.gif");

            // Add the top node.
            // -------------------------------------------------------------
            AddChildNode(new OneMonitoredObjectGroupCN(sName, objectId, GetConsole()), objectId, htTopNode);
          }
        }


        // ---------------------------------------------------------------------
        // Task_Management.
        // ---------------------------------------------------------------------
        if ( !checkConsolidated && htTopNodes.containsKey(Handler.OBJECTTYPE_TASK_FOLDER) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_TASK_FOLDER, Handler.CAPOPERATION_READ, false) )
        {
          // Task management needs its own license feature on top of folder presence and read
          // rights.
          if ( CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) )
          {
            Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_TASK_FOLDER)).clone();

            Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
            String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_tasks.png");
            htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "task/task_l.gif");

            AddChildNode(new OneTaskManagerGroupCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
          }
        }


        // ---------------------------------------------------------------------
        // Reports_Your_Queries.
        // ---------------------------------------------------------------------
        if ( htTopNodes.containsKey(Handler.OBJECTTYPE_QUERY_FOLDER) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_QUERY_FOLDER, Handler.CAPOPERATION_READ, false) )
        {
          // Queries are not hidden by the consolidated-master feature and need no license feature.
          // Folder presence and read rights on the query folder are enough.
          Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_QUERY_FOLDER)).clone();

          Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
          String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_queries.png");
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "query/query_l.gif");

          AddChildNode(new OneQueryGroupCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
        }


        // Reports_Report_Definitions.
        // ---------------------------------------------------------------------
        if ( htTopNodes.containsKey(Handler.OBJECTTYPE_REPORT_FOLDER) && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_REPORT_FOLDER, Handler.CAPOPERATION_READ, false) )
        {
          // Report definitions are gated the same way as queries and are added right after them.
          Hashtable htTopNode = (Hashtable)((Hashtable)htTopNodes.get(Handler.OBJECTTYPE_REPORT_FOLDER)).clone();

          Integer oObjectId = (Integer)htTopNode.get(Handler.DB_PARAM_OBJECTID);
          String sName = WidgetLocale.Lookup((String)htTopNode.get(Handler.DB_PARAM_OBJECTNAME));

          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, "topnode/tni_reports.png");
          htTopNode.put(Handler.DB_ATTRNAME_GENERAL_LARGEICON, "report/report_l.gif");

          AddChildNode(new OneReportGroupCN(sName, oObjectId, GetConsole()), oObjectId, htTopNode);
        }

      } // if (htTopNodes != null)

      // ---------------------------------------------------------------------
      // Events.
      // ---------------------------------------------------------------------
      if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_EVENTREAD) )
      {
      // Events sit outside the table checks and are added last, so when present they are the final
      // top node. The node gets id 0 and an empty name, as Topology does.
      AddChildNode(new EventsCN(GetConsole(), new Integer(0), new String()));
      }

    } // Valid license.

  }



  /**
   * Called when the node is selected in the tree.
   * Redefined to reload the '360 dashboard pane.
   * 
   * @return Component to display in node view.
   */
  public Component NodeSelected()
  {
    // The reload is skipped on the very first selection, when the dashboard has just been built.
    // It is also skipped while the console is navigating to another node or while the guided-help
    // panel is displayed.
    if ( !fFirstSelection && !GetConsole().isGoingToNode() && !GetConsole().GetGuidedHelpPanelDisplayState() )
    {
      // This call passes false, while the refresh action below calls the no-argument Reload. What
      // the argument changes is decided inside Dashboard.
      dashboard.Reload(false);
    }

    // The flag is cleared whether or not a reload happened, so only the first call ever skips the
    // reload on this ground.
    fFirstSelection = false;

    // The component to display is still chosen by ConsoleNode. This override only adds the
    // dashboard refresh.
    return super.NodeSelected();
  }



  /**
   * Called when an action is performed by one of its branches or leaf nodes
   * (thru pane listeners).
   * Redefined only to refresh current pane when the user clicks on the
   * toolbar's refresh button.
   * 
   * @param actionEvent Action received.
   */
  public void actionPerformed(ActionEvent actionEvent)
  {
    // Only the toolbar's refresh command is handled here. Every other command goes to ConsoleNode
    // unchanged, so node-level handling of other actions is kept.
    if ( actionEvent.getActionCommand().equals("refresh_displayed_pane") )
    {
      // A refresh always reloads the dashboard, unlike selection, which checks the
      // first-selection, navigation and guided-help conditions first.
      dashboard.Reload();
    }
    else
    {
      super.actionPerformed(actionEvent);
    }
  }


  //------------------------------------------------------------------------
  // Node properties needed service methods.
  //------------------------------------------------------------------------

  /**
   * Returns tree small icon file name for this node.
   */
  public String GetNodeIconId() { return "topnode/house.png"; }
  /**
   * The header uses its own large image, separate from the small house icon shown in the tree.
   */
  public String GetHeaderIconId() { return "v360_l.png"; }


  //------------------------------------------------------------------------
  // Local members.
  //------------------------------------------------------------------------

  // Dashboard pane.
  private Dashboard dashboard;


  // First node selection flag.
  private boolean fFirstSelection = true;

}
