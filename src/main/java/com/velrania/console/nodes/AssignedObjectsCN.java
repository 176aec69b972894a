/*
 * Builds the "assigned objects" node of the console tree for one object, given by type, id, name
 * and description. The constructor only stores these values and adds a name column to the base
 * table. FinishInitialisation must run after that, because it reads the stored type, name, id and
 * description to decide which child nodes to attach. It picks one branch by object type, then
 * gates each child on product licenses, user capabilities and, for devices, text in the
 * description. For device groups, GetActionLayer adds an evaluate-assignments menu entry, and
 * actionPerformed answers that entry by sending the group id and type to the agent proxy.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

public class AssignedObjectsCN extends ConsoleNode
{
  // Members
  private ConsoleNodeServices consoleServices;
  /**
   * Id and type of the object whose assignments this node shows; every child node is built from
   * them, and actionPerformed sends both to the agent.
   */
  private Integer iObjectId;
  private String strObjectType;
  /**
   * Name is passed on to many child nodes. The description is only read in the device branch,
   * where it is matched against operating system patterns.
   */
  private String strObjectName;
  private String strObjectDesc;

  //Identifiers of active UI objects:
  public static final String EVENT_EVALUATE_ASSIGNMENTS = "event_evaluate_assignments";

  /**
   * Constructor.
   * @param consoleServices ConsoleNodeServices object
   * @param strType String.
   * @param iValue Integer.
   * @param strOName String.
   * @param strODesc String.
   */
  public AssignedObjectsCN(ConsoleNodeServices consoleServices, String strType, Integer iValue, String strOName, String strODesc)
  {
    // The node title is the localized node-name key, and the services object is passed to the base
    // class as well as kept in the local field. Every field below is set before
    // FinishInitialisation can read it.
    super(WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_"), consoleServices, true);

    strObjectType = strType;
    iObjectId = iValue;
    this.consoleServices = consoleServices;
    strObjectName = strOName;
    strObjectDesc = strODesc;

    // The column header is looked up in the locale, while "_DB_ATTR_NAME_" is the database
    // attribute key whose values fill that column of the base table.
    String strFieldName = WidgetLocale.Lookup("_COLNAME_NAME_");
    GetBaseTable().AddDisplayedAttribute(strFieldName, "_DB_ATTR_NAME_");
  }

  /**
   * Returns whether or not the current node may be destructed.
   * @return Boolean
   */
  protected boolean CanDestroyNode()
  {
    // Always returns false, so this node never reports itself as destructible, whatever object
    // type it was built for.
    return false;
  }

  /**
   * Used to perform extended initialisation.
   */
  public void FinishInitialisation()
  {
    // The consolidation license is checked once and reused by the device and device group
    // branches. When it is present, most children in those two branches are left out, while the
    // patch children and the device-group reports child are still added.
    boolean fConsolidate = CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);

    // The else-if chain compares the stored type against each known type in turn, and only the
    // first match builds children. A type that matches no branch leaves the node with no children
    // added here.
    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE) == true)
    {
      // The metrics identifier and its propagate flag are set only in the device and device group
      // branches. The other branches keep whatever the base class holds.
      m_strMetricsIdentifier = "_METRICSIDENTIFIER_DEVICEASSIGNEDOBJECTS_";
      m_fPropagateMetricsIdentifier = true;

      if (fConsolidate == false)
      {
        // Each child is added only if its capability or license check returns true. The order of
        // the AddChildNode calls is the order in which the children are added.
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_OPRULEREAD) == true)
        {
          this.AddChildNode(new AssignedOpRulesCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
        }
       
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_TWREAD) == true)
        {
          this.AddChildNode(new AssignedTransferWindowsCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
        }
       
        // String.matches must match the whole description, so each pattern is wrapped in ".*". For
        // example, "Microsoft Windows 2000 Server" passes through ".*Windows.*200.*", while
        // "Linux" fails every pattern and gets no monitoring child. Because "." does not match
        // line breaks by default, text split across lines before the keyword does not match.
        if ((strObjectDesc.matches(".*Windows XP.*") == true) ||
            (strObjectDesc.matches(".*Windows NT.*") == true) ||
            (strObjectDesc.matches(".*Windows Vista.*") == true) ||
            (strObjectDesc.matches(".*Windows.*200.*") == true) ||
            (strObjectDesc.matches(".*Windows 7.*") == true))
        {
            // Three checks must all pass: the operating system pattern, the object-monitoring
            // license and the monitoring-read capability.
            if (CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_OBJECTMONITORING) == true)
            {
              if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_MONITORINGREAD) == true)
              {
                this.AddChildNode(new AssignedMonitoredObjectsCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
              }
            }
        }

        // The application-list child needs the application-management license and either the read
        // or the manage capability. Both the list child and the licensed-applications child sit
        // under that one license.
        if (CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT) == true)
        {
          // Capabilities in this check are tested through GetConsole(), while the neighbouring
          // checks pass consoleServices.
          if ((CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSREAD) == true) ||
              (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSMANAGE) == true))
          {
            this.AddChildNode(new AssignedApplicationsByTypeCN(consoleServices, "_NODENAME_ASSIGNEDAPPLICATIONLISTS_", strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_APPLICATIONLISTS));
          }

          if ((CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_LICENSEDAPPSREAD) == true) ||
              (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE) == true))
          {
            this.AddChildNode(new AssignedLicensedApplicationsCN(consoleServices, "_NODENAME_ASSIGNEDLICENSEDAPPLICATIONS_", strObjectName, iObjectId, strObjectType));
          }
        }

        // The inventory-filter child needs both the inventory license and the filter-read
        // capability.
        if (CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_INVENTORY) == true)
        {
          if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_INVENTORYFILTERREAD) == true)
          {
            this.AddChildNode(new AssignedInventoryFiltersCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
          }
        }
      }
	  // This block lies outside the consolidation check, so patch children can appear even on a
	  // consolidated master. Only descriptions containing "Mac OS X" or "SunOS" skip it; for
	  // example, "SunOS 5.10" gets no patch nodes.
	  if ((strObjectDesc.matches(".*Mac OS X.*") == false) && (strObjectDesc.matches(".*SunOS.*") == false)) 
	  {
      // Both patch children need the premium patch-management license. Beyond that, each one has
      // its own read capability check.
      if ((CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true))
      {
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_PATCHGROUPREAD) == true)
        {
          this.AddChildNode(new AssignedPatchGroupsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_DEVICE));
        }
        
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_PATCHJOBREAD) == true)
        {
          this.AddChildNode(new AssignedPatchJobsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_DEVICE));
        }
      }
	  }
      
      // The vulnerability and compliance children come after the patch children and again only
      // without consolidation.
      if (fConsolidate == false)
      {
        // The vulnerability child is gated by an operation-level read check on the
        // vulnerability-group type, not by a plain capability constant, plus the scanner-count
        // license.
        if ((CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SCANNERCOUNT) == true)
            && (CheckCapabilitiesRights.CheckCapabilityOperation(consoleServices, Handler.OBJECTTYPE_VULNERABILITY_GROUP, Handler.CAPOPERATION_READ, false) == true))
        {
          AddChildNode(new AssignedVulnerabilityGroupsCN(consoleServices, "_NODENAME_VULNERABILITYGROUPS_", iObjectId, Handler.OBJECTTYPE_DEVICE));
        }
        
        if (CheckLicensesRights.CheckLicense (GetConsole(), Handler.DB_LICENSEFEATURE_COMPLIANCERULE) == true)
        {
          if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_CRULEREAD) == true)
          {
            AddChildNode(new AssignedComplianceRulesCN(consoleServices, "_NODENAME_COMPLIANCERULES_", iObjectId, Handler.OBJECTTYPE_DEVICE));
          }
        }
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) == true)
    {
      // For the group that consoleServices reports as the top node, no children are added. Only
      // the metrics identifier below is set.
      boolean fTopNode = consoleServices.IsTopNode(Handler.OBJECTTYPE_DEVICE_GROUP,iObjectId);

      m_strMetricsIdentifier = "_METRICSIDENTIFIER_DEVICEGROUPASSIGNEDOBJECTS_";
      m_fPropagateMetricsIdentifier = true;
	 
      if (fTopNode == false)
      {
        // This mirrors the device branch without the operating-system test: every non-top group is
        // offered the monitoring child if the license and capability allow it.
        if (fConsolidate == false)
        {
          if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_OPRULEREAD) == true)
          {
            this.AddChildNode(new AssignedOpRulesCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
          }
          
          if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_TWREAD) == true)
          {
            this.AddChildNode(new AssignedTransferWindowsCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
          }

          if (CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_OBJECTMONITORING) == true)
          {
            if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_MONITORINGREAD) == true)
            {
              this.AddChildNode(new AssignedMonitoredObjectsCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
            }
          }

          if (CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT) == true)
          {
            if ((CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_APPLISTSREAD) == true) ||
                (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_APPLISTSMANAGE) == true))
            {
              this.AddChildNode(new AssignedApplicationsByTypeCN(consoleServices, "_NODENAME_ASSIGNEDAPPLICATIONLISTS_", strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_APPLICATIONLISTS));
            }

            if ((CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_LICENSEDAPPSREAD) == true) ||
                (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE) == true))
            {
              this.AddChildNode(new AssignedLicensedApplicationsCN(consoleServices, "_NODENAME_ASSIGNEDLICENSEDAPPLICATIONS_", strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
            }
          }
        }
		
        // The inventory-filter child is gated only by the consolidation flag and the filter-read
        // capability. No license check applies to it here.
        if ((fConsolidate == false) && (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_INVENTORYFILTERREAD) == true))
        {
            this.AddChildNode(new AssignedInventoryFiltersCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
        }

        // The reports child for groups depends only on the report-read capability, so it appears
        // under consolidation too.
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_REPORTREAD) == true)
        {
            AddChildNode(new AssignedReportsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
        }
        
        // As for devices, patch children for groups ignore the consolidation flag and need only
        // the premium license plus the matching read capability.
        if ((CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true))
        {
          if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_PATCHGROUPREAD) == true)
          {
            this.AddChildNode(new AssignedPatchGroupsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
          }
          
          if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_PATCHJOBREAD) == true)
          {
            this.AddChildNode(new AssignedPatchJobsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
          }
        }
        
        // Only non-consolidated setups get the vulnerability, compliance and rollout children for
        // groups. The rollout child exists only in this branch.
        if (fConsolidate == false)
        {
          if ((CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SCANNERCOUNT) == true)
              && (CheckCapabilitiesRights.CheckCapabilityOperation(consoleServices, Handler.OBJECTTYPE_VULNERABILITY_GROUP, Handler.CAPOPERATION_READ, false) == true))
          {
            AddChildNode(new AssignedVulnerabilityGroupsCN(consoleServices, "_NODENAME_VULNERABILITYGROUPS_", iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
          }
          
          if (CheckLicensesRights.CheckLicense (GetConsole(), Handler.DB_LICENSEFEATURE_COMPLIANCERULE) == true)
          {
            if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_CRULEREAD) == true)
            {
              AddChildNode(new AssignedComplianceRulesCN(consoleServices, "_NODENAME_COMPLIANCERULES_", iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
            }
          }

          if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_ROLLOUTREAD) == true)
          {
            AddChildNode(new AssignedRolloutsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
          }
        }
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_QUERY) == true)
    {
      // A query gets at most two children, reports and admins, each behind its own read
      // capability.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_REPORTREAD) == true)
      {
        this.AddChildNode(new AssignedReportsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_QUERY));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_ADMINREAD) == true)
      {
       this.AddChildNode(new AssignedAdminsCN(consoleServices, iObjectId));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_TRANSFERWINDOW) == true)
    {
      // Transfer windows list the device groups and devices assigned to them. The second argument
      // chooses which of the two kinds each child shows.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTransferWindowCN("_NODENAME_DEVICEGROUPS_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTransferWindowCN("_NODENAME_DEVICES_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE) == true)
    {
      // An op rule shows the groups, devices, user groups and users it is assigned to. Each
      // group-style child is given the relation name that links it to the rule.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_OPERULE, Handler.DB_RELATION_OPRULEGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedDeviceCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_OPERULE));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_USERGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedUserGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_OPERULE, Handler.DB_RELNAME_OPRULEUSERGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_USERREAD) == true)
      {
        this.AddChildNode(new AssignedUserCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_OPERULE));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_PATCHGROUP, Handler.DB_RELATION_PATCHGROUPDEVICEGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedDeviceCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_PATCHGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_REPORTREAD) == true)
      {
        this.AddChildNode(new AssignedReportsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_PATCHGROUP));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_REPORTREAD) == true)
      {
        this.AddChildNode(new AssignedReportsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_PATCHJOB));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_MONITOREDOBJECT, Handler.DB_RELATION_MONITOBJGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedDeviceCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_MONITOREDOBJECT));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_OPRULEREAD) == true)
      {
        // This is the only AssignedOpRulesCN call here that passes an explicit node-name key as a
        // fifth argument.
        this.AddChildNode(new AssignedOpRulesCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_MONITOREDOBJECT, "_NODENAME_OPRULE_"));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION) == true)
    {
      // Managed applications need the application-management license before either child is
      // considered.
      if (CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT) == true)
      {
        if ((CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_MANAGEDAPPLIREAD) == true) ||
            (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_APPLISTSREAD) == true))
        {
          this.AddChildNode(new AssignedApplicationListsCN(consoleServices, strObjectName, iObjectId, strObjectType));
        }

        // Check if the application is user defined. In this case the CN 'AssignedLicensedApplicationsCN' shall not be
        // appended.
        if ((CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_MANAGEDAPPLIREAD) == true) ||
                (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_LICENSEDAPPSREAD) == true))
            {
            
              // The flag starts true, so if the attribute action fails or returns no rows, the
              // licensed-applications child is still added.
              boolean fAppendAppCN = true;
              
              // The request carries the type and id of this application, so the agent returns the
              // attributes of this one object.
              Hashtable<String, Object> params = new Hashtable<String, Object>();
              
              AgentXmlProxy xmapProxy = GetConsole().GetAgentProxy(); 
              
              params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
              params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
              // Only after PerformAction returns true is the values field read back from the same
              // proxy. The read depends on that call having run first.
              if (xmapProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params))
              {
                  Vector<Hashtable<String, Object>> tableFieldValuesList = xmapProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                  // A null or empty result skips the check, and the flag stays true.
                  if(tableFieldValuesList != null && tableFieldValuesList.size() > 0)
                  {
                      // Only the first row is used; any further rows returned for the object are
                      // ignored.
                      Hashtable<String, Object> values = tableFieldValuesList.elementAt(0);
                      
                      // Check if app is user defined: 
                      
                      if(values.get("_DB_ATTR_APPLICATION_TYPE_").equals("_DB_USERDEFINED_") == true || 
                         values.get("_DB_ATTR_APPLICATION_VERSION_").toString().length() == 0 ||
                         Integer.valueOf(values.get("_DB_ATTR_APPLICATION_INSTALLEDCOUNT_").toString()) == 0)
                      {
                          // The || operators stop at the first true test. For example, an
                          // application whose type is "_DB_USERDEFINED_" is excluded without
                          // reading its version or count, and one with a version "5.1" but an
                          // installed count "0" is excluded by the third test.
                          fAppendAppCN = false;
                      }
                  }
              }
              // check if the node shall be appended. 
              if(fAppendAppCN)
              {
                // This is reached when the capability check passed and no exclusion test fired.
                this.AddChildNode(new AssignedLicensedApplicationsCN(consoleServices, "_NODENAME_ASSIGNEDLICENSEDAPPLICATIONS_", strObjectName, iObjectId, strObjectType));
              }
            }
      }
    }
    else if ((strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) == true) ||
             (strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION) == true) ||
             (strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) == true))
    {
      // Monitored, protected and prohibited applications share this branch. Later checks on
      // strObjectType decide which extra children each kind gets.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedGroupCN(consoleServices, strObjectName, iObjectId, strObjectType, Handler.DB_RELATION_APPLICATIONGROUPS));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedDeviceCN(consoleServices, strObjectName, iObjectId, strObjectType));
      }
      
      // Protected applications get only the group and device children. The other two kinds also
      // get user group and user children.
      if ((strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION) == false))
      {
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_USERGROUPREAD) == true)
        {
          // The user group and user children are built with the application-list type rather than
          // the stored application type.
          this.AddChildNode(new AssignedUserGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_APPLICATIONLISTS, Handler.DB_RELATION_APPLICATIONUSERGROUP));
        }
        
        // Here the capability result is used directly as the condition, which behaves like
        // comparing it with true.
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_USERREAD))
        {
          this.AddChildNode(new AssignedUserCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_APPLICATIONLISTS));
        }
      }

      // Schedule template children are added only for prohibited and monitored applications, each
      // under the same capability. The schedule template child receives the stored type as its
      // second argument.
      if (strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) == true)
      {
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_SCHEDULETEMPLATEREAD) == true)
        {
          this.AddChildNode(new AssignedScheduleTemplateCN(consoleServices, strObjectType, iObjectId, Handler.OBJECTTYPE_APPLICATIONLISTS));
        }
      }
      
      if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) == true)
      {
        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_SCHEDULETEMPLATEREAD) == true)
        {
          this.AddChildNode(new AssignedScheduleTemplateCN(consoleServices, strObjectType, iObjectId, Handler.OBJECTTYPE_APPLICATIONLISTS));
        }
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP) == true)
    {
      // A user group gets op rules and, under the application-management license, assigned
      // application lists.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_OPRULEREAD) == true)
      {
        this.AddChildNode(new AssignedOpRulesCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_USERGROUP));
      }
      
      if (CheckLicensesRights.CheckLicense(consoleServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT) == true)
      {
        if ((CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_APPLISTSREAD) == true) ||
            (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_APPLISTSMANAGE) == true))
        {
          this.AddChildNode(new AssignedApplicationsByTypeCN(consoleServices, "_NODENAME_ASSIGNEDAPPLICATIONLISTS_", strObjectName, iObjectId, Handler.OBJECTTYPE_USERGROUP, Handler.OBJECTTYPE_APPLICATIONLISTS));
        }
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_USER) == true)
    {
      // A user gets the same two children as a user group, but the application-list child here has
      // no license check, only the capability.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_OPRULEREAD) == true)
      {
        this.AddChildNode(new AssignedOpRulesCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_USER));
      }
      
      if ((CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_APPLISTSREAD) == true) ||
          (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_APPLISTSMANAGE) == true))
      {
        this.AddChildNode(new AssignedApplicationsByTypeCN(consoleServices, "_NODENAME_ASSIGNEDAPPLICATIONLISTS_", strObjectName, iObjectId, Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_APPLICATIONLISTS));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG) == true)
    {
      // Op packages show groups, devices, user groups and users. They also get a package-specific
      // op rule child that takes no type argument.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_OPPKG, Handler.DB_RELATION_OPPKGGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedDeviceCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_OPPKG));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_USERGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedUserGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_OPPKG, Handler.DB_RELATION_OPPKGUSERGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_USERREAD) == true)
      {
        this.AddChildNode(new AssignedUserCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_OPPKG));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_OPRULEREAD) == true)
      {
        this.AddChildNode(new AssignedOpRulesToPackageCN(consoleServices, strObjectName, iObjectId));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER) == true)
    {
      // Hardware and software inventory filters are handled alike and both use the
      // filter-to-device-group relation.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_HWINVENTORYFILTER, Handler.DB_RELATION_FILTERDEVICEGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedDeviceCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_HWINVENTORYFILTER));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedGroupCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_SWINVENTORYFILTER, Handler.DB_RELATION_FILTERDEVICEGROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedDeviceCN(consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_SWINVENTORYFILTER));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT) == true)
    {
      // Report and report-folder types each get one AssignedReportObjectsCN. It is keyed by a
      // node-name and by the type of object listed, and gated by the read capability for that
      // type.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_DEVICEGROUPS_", iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER) == true)
    {
      // This folder uses the operation-level read check on vulnerability groups, like the device
      // branches above.
      if (CheckCapabilitiesRights.CheckCapabilityOperation(consoleServices, Handler.OBJECTTYPE_VULNERABILITY_GROUP, Handler.CAPOPERATION_READ, false) == true)
      {
        AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_VULNERABILITYGROUPS_", iObjectId, Handler.OBJECTTYPE_VULNERABILITY_GROUP));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_PATCHGROUPREAD) == true)
      {
        AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_PATCHGROUPS_", iObjectId, Handler.OBJECTTYPE_PATCHGROUP));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_QUERYREAD) == true)
      {
        AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_QUERIES_", iObjectId, Handler.OBJECTTYPE_QUERY));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHJOBFOLDER) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_PATCHJOBREAD) == true)
      {
        AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_PATCHJOBS_", iObjectId, Handler.OBJECTTYPE_PATCHJOB));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERIESFOLDER) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_QUERYREAD) == true)
      {
        // Among the report folders, only the queries folder passes an extra boolean to its child
        // node.
        AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_QUERIES_", iObjectId, Handler.OBJECTTYPE_QUERY, true));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_CRULEREAD) == true)
      {
        AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_COMPLIANCERULES_", iObjectId, Handler.OBJECTTYPE_COMPLIANCERULE));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_DEVICEFOLDER) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_DEVICEGROUPS_", iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_DEVICE) == true)
    {
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        AddChildNode(new AssignedReportObjectsCN(consoleServices, "_NODENAME_DEVICES_", iObjectId, Handler.OBJECTTYPE_DEVICE));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE) == true)
    {
      // Schedule templates get one child listing their assigned application lists, with the
      // capability checked through GetConsole().
      if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSREAD) == true)
      {
        this.AddChildNode(new AssignedApplicationsByTypeCN(consoleServices, "_NODENAME_ASSIGNEDAPPLICATIONLISTS_", strObjectName, iObjectId, Handler.OBJECTTYPE_SCHEDULETEMPLATE, Handler.OBJECTTYPE_APPLICATIONLISTS));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_SCANCONFIGURATION) == true)
    {
      // The scan configuration, remote scan configuration and scan port branches add their child
      // without any license or capability check.
      this.AddChildNode(new AssignedScanJobsCN(consoleServices, "_NODENAME_SCANJOBS_", iObjectId, Handler.OBJECTTYPE_SCANCONFIGURATION));
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_RISCANCONFIGURATION) == true)
    {
      this.AddChildNode(new AssignedRIScanJobsCN(consoleServices, "_NODENAME_RISCANJOBS_", iObjectId, Handler.OBJECTTYPE_RISCANCONFIGURATION));
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_SCANPORT) == true)
    {
      this.AddChildNode(new AssignedScanConfigsCN(consoleServices, "_NODENAME_SCANCONFIGS_", iObjectId, Handler.OBJECTTYPE_SCANPORT));
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_TARGETLIST) == true)
    {
      // Index 1 of the selected tree path is the element just below the root. Its text is compared
      // with the localized asset-discovery name, so the choice depends on the current tree
      // selection when this method runs.
      String strNodeName = (GetConsole().GetJTree().getSelectionPath().getPath()[1].toString());
      // the localized name of the selected top level tree node decides the order of the child nodes
      if (WidgetLocale.Lookup("_NODENAME_ASSETDISCOVERY_").equals(strNodeName) == true)
      {
        // accessed from asset discovery
        this.AddChildNode(new AssignedRIScanJobsCN(consoleServices, "_NODENAME_RISCANJOBS_", iObjectId, Handler.OBJECTTYPE_TARGETLIST));
        // From asset discovery the order is remote scan jobs, scan jobs, vulnerability groups.
        // From anywhere else, remote scan jobs move to the end. The same three children are added
        // in both cases, and none of them is gated by a check.
        this.AddChildNode(new AssignedScanJobsCN(consoleServices, "_NODENAME_SCANJOBS_", iObjectId, Handler.OBJECTTYPE_TARGETLIST));
        this.AddChildNode(new AssignedVulnerabilityGroupsCN(consoleServices, "_NODENAME_VULNERABILITYGROUPS_", iObjectId, Handler.OBJECTTYPE_TARGETLIST));
      }
      else
      {
        this.AddChildNode(new AssignedScanJobsCN(consoleServices, "_NODENAME_SCANJOBS_", iObjectId, Handler.OBJECTTYPE_TARGETLIST));
        this.AddChildNode(new AssignedVulnerabilityGroupsCN(consoleServices, "_NODENAME_VULNERABILITYGROUPS_", iObjectId, Handler.OBJECTTYPE_TARGETLIST));
        this.AddChildNode(new AssignedRIScanJobsCN(consoleServices, "_NODENAME_RISCANJOBS_", iObjectId, Handler.OBJECTTYPE_TARGETLIST));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_TASKVULNSCAN) == true)
    {
      // Each task type gets AssignedObjectToTaskCN children. The first argument is the node-name
      // key, and the last is the object type the child lists.
      this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_SCAN_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_TASKVULNSCAN));
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT) == true)
    {
      this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_PUSHROLLOUT_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_TASKROLLOUT));
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT) == true)
    {
      // Op-rule deployment tasks show rules, device-group filters and device filters. The filter
      // children pass the group and device types instead of the task type.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_OPRULEREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_OPRULES_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_DEVICEGROUPSFILTER_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_DEVICESFILTER_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_TASKSCANCLICKFIX) == true)
    {
      // The assigned-vulnerabilities child of a scan-and-fix task has no capability check, while
      // its two filter children do.
      this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_ASSIGNEDVULN_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_TASKSCANCLICKFIX));
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_DEVICEGROUPSFILTER_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_DEVICESFILTER_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT) == true)
    {
      // The patch-group child of a patch deployment task needs both the premium patch license and
      // the patch-group read capability.
      if ((CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) == true) &&
          (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_PATCHGROUPREAD) == true))
      {
        this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_PATCHGROUP_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_DEVICEGROUPSFILTER_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedObjectToTaskCN("_NODENAME_DEVICESFILTER_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE) == true)
    {
      // Compliance rules list their assigned device groups and devices, plus reports if report
      // reading is allowed.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        AddChildNode(new AssignedObjectToComplianceRuleCN("_NODENAME_DEVICEGROUPS_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP));
      }

      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        AddChildNode(new AssignedObjectToComplianceRuleCN("_NODENAME_DEVICES_", consoleServices, strObjectName, iObjectId, Handler.OBJECTTYPE_DEVICE));
      }     

      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_REPORTREAD) == true)
      {
        this.AddChildNode(new AssignedReportsCN(consoleServices, iObjectId, Handler.OBJECTTYPE_COMPLIANCERULE));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) == true)
    {
      // Licensed applications list the groups and devices they are assigned to, under the
      // device-group and device read capabilities.
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD) == true)
      {
        this.AddChildNode(new AssignedGroupCN(consoleServices, strObjectName, iObjectId, strObjectType, Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS));
      }
      
      if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEREAD) == true)
      {
        this.AddChildNode(new AssignedDeviceCN(consoleServices, strObjectName, iObjectId, strObjectType));
      }
    }
    else if (strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT) == true)
    {
        // A rollout always gets its rollout server child, with no check.
        AddChildNode(new AssignedRolloutServerCN(consoleServices, strObjectName, iObjectId, strObjectType));
    }
  }

  /**
   * This method returns the online help id of the node.
   */  
  public String GetOnlineHelpID()
  {
    // The fixed help id is the same for every object type this node is built for.
    return "fpac_introduction/fpac_concept_common_node_assignedobjects";
  }

  /**
   * Returns Icon to show besides node in tree.
   * @return String
   */
  public String GetNodeIconId()
  {
    // The tree icon and the header icon are fixed relative paths and do not depend on the object
    // type.
    return "objects/objects.gif";
  }

  /**
   * Returns the header icon of the node.
   * @return String
   */
  public String GetHeaderIconId()
  {
    return "objects/objects_l.gif";
  }

//------------------------------------------------------------------------------------------------------
// actions
//------------------------------------------------------------------------------------------------------

  /**
   * Returns a layer to select the context menu entries.
   * @param iLayer Integer.
   * @return layer
   */
  public Vector GetActionLayer(int iLayer)
  {
    // Starts from the entries the base class supplies for this layer. A null result is replaced by
    // an empty Vector so items can still be added.
    Vector menu = super.GetActionLayer(iLayer);

    if (menu == null)
    {
      menu = new Vector();
    }

    // Only device-group nodes get the extra entry, and only in the table and tree misc zones. For
    // example, a device group asked for ZONE_TABLE_MISC returns the base items plus one, while a
    // device returns the base items alone.
    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
    {
      if ((iLayer == DynamicActions.ZONE_TABLE_MISC) || (iLayer == DynamicActions.ZONE_JTREE_MISC))
      {
        // The entry's event string is what actionPerformed compares against, and this node is
        // passed as the item's receiver, so changing the constant changes both ends together.
        menu.add(new ActionItem("_ACTION_EVALUATEASSIGNMENTS_", "_TOOLTIP_EVALUATEASSIGNMENTS_", "menus/evaluate.png", EVENT_EVALUATE_ASSIGNMENTS, this, 1));
      }
    }

    return menu;
  }

  /**
   * Triggers the events of the Widgets in this view.
   * @param e <code>ActionEvent</code> That was triggered that was triggered by any GUI-Object initialized in this class
   */    
  public void actionPerformed(ActionEvent e)
  {
    // Only the evaluate-assignments command is handled; any other command reaches this method and
    // is ignored.
    if (e.getActionCommand().equals(EVENT_EVALUATE_ASSIGNMENTS) == true)
    {
      Hashtable <String, Object> params = new Hashtable <String, Object>();

      // The request names this node's stored object by id and type, so for a device group it asks
      // the agent to evaluate that group's assignments.
      params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
      params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);

      AgentXmlProxy xmpProxy = GetConsole().GetAgentProxy();
      
      // The boolean result of PerformAction is not read, so a failed request leaves no trace in
      // this method.
      xmpProxy.PerformAction(Handler.DB_ACTNAME_EVALUATE_OBJECTASSIGNMENTS, params);
    }
  }
}
