/*
 * Shows a tree node that lists the objects a report is related to, choosing the relation from the
 * object type string passed to the constructor. FinishInitialisation builds a child table. That
 * table's Reload asks the agent proxy for the report's related objects, clears this node's
 * children and adds one OneReportDeviceGroupCN child for each returned row. The same object type
 * string also picks the help topic, the node and header icons, and the view-all-formats flag
 * handed to each child. The table refuses cut, copy, paste, edit and destroy, and the node itself
 * cannot be destroyed.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;

import java.util.Hashtable;
import java.util.Vector;

public class ReportDeviceGroupsCN extends ConsoleNode {

  /**
   * Identifier of the report whose related objects are listed; it is sent as the object id in
   * every Reload query and passed on to each child node.
   */
  private Integer    iReportId;
  
  private DataTableChildren  childrenTable;

  private ConsoleNodeServices  consoleNodeServices;

  /**
   * True only for the report folder types tested in the constructor; it is handed unchanged to
   * every child created in Reload.
   */
  private boolean             fViewAllFormats;

  /**
   * Drives the relation, help topic and icons; it must not be null, since every branch calls
   * equals on it.
   */
  private String              strObjectType;

  /**
   * Constructor
   */
  public ReportDeviceGroupsCN(Integer iReportId, ConsoleNodeServices consoleNodeServices, String strNodeLabel, String strObjectType) {
    super(strNodeLabel, consoleNodeServices, false);
    this.iReportId = iReportId;
    this.consoleNodeServices = consoleNodeServices;
    this.strObjectType = strObjectType;
    // Folder types in this list set the flag to true; any other type sets it to false.
    if (this.strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER) || 
        this.strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER) || 
        this.strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHJOBFOLDER) || 
        this.strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER) ||
        this.strObjectType.equals(Handler.OBJECTTYPE_REPORT_DEVICEFOLDER) ||
        this.strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER) ||
        this.strObjectType.equals(Handler.OBJECTTYPE_REPORT_DEVICE) ||
        this.strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERIESFOLDER))
      fViewAllFormats = true;
    else
      fViewAllFormats = false;

    // Hides the destroy button, consistent with CanDestroyNode returning false.
    SetHasDestroyButton(false);
  }

  /**
   * GetOnlineHelpID
   */

  public String GetOnlineHelpID() {
    // Any type not matched here falls back to the generic report results topic; the patch group
    // and patch job types share one topic.
    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
      return "fpac_objects/objects_topic_device_group_results";
    else if (strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
      return "vm/vm_con_reportresults";
    else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
      return "patch/patch_task_generatereport";
    else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
      return "patch/patch_task_generatereport";
    else if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
      return "compliance/con_crreports_results";
    else
      return "fpac_objects/objects_concept_report_results";
  }
  
  
  /**
   * FinishInitialisation
   */
  public void FinishInitialisation() {

    super.FinishInitialisation();

    /* Create table */
    childrenTable = new DataTableChildren(GetJTreeNode(), this.consoleNodeServices, "PersistencyDefaultCN",
        true) {

      public Vector GetActionLayer(int i) {
        return null;
      }

      @Override
      public void Reload() {

        /* Get proxy */
        AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
        
        // Existing children are removed before the query, so a reload replaces the list rather
        // than appending to it, and a failed query leaves the node with no children.
        ReportDeviceGroupsCN.this.RemoveAllChildNode();
        
        Hashtable tableParam= new Hashtable();
        
        // The query always names the report as the source object; only the relation name chosen
        // below varies with strObjectType.
        tableParam.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_REPORT);
        tableParam.put(Handler.DB_PARAM_OBJECTID  ,iReportId);
        // The patch group query folder and the queries folder both map to the report query
        // relation; any other type, including the device folder, falls through to the report group
        // relation.
        if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER))
          tableParam.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_REPORTVULNERABILITYGROUP);
        else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_DEVICE))
          tableParam.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_REPORTDEVICE);
        else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER))
          tableParam.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_REPORTPATCHGROUP);
        else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHJOBFOLDER))
            tableParam.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_REPORTPATCHJOB);
        else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER))
          tableParam.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_REPORTQUERY);
        else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER))
          tableParam.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_REPORTCOMPLIANCERULE);
        else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERIESFOLDER))
          tableParam.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_REPORTQUERY);
        else
          tableParam.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_REPORTGROUP);
       
        // On success the related rows are read from the proxy's values field; if that field is
        // null, no children are added.
        if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,tableParam)) {
                  
          Vector values = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          
          if (values!=null)
            {
            for (int i=0;i < values.size();i++)
              {
              // Each element must be a Hashtable; any other element type throws ClassCastException
              // here.
              Hashtable rowVal = (Hashtable)values.elementAt(i);
              String strObjectName = (String)rowVal.get(Handler.DB_PARAM_OBJECTNAME);
              Integer iObjectId    = (Integer)rowVal.get(Handler.DB_PARAM_OBJECTID);
              // Copies the object name into the row under the general name attribute before the
              // row is stored with the child.
              rowVal.put(Handler.DB_ATTRNAME_GENERAL_NAME,strObjectName);
              // The object id becomes the child's key and the row becomes its data; each child
              // also receives the report id, fViewAllFormats and the folder type.
              ReportDeviceGroupsCN.this.AddChildNode(new OneReportDeviceGroupCN(strObjectName, iObjectId, iReportId, GetConsole(), fViewAllFormats, strObjectType),iObjectId,rowVal);

              }
            }
        }
        else
        {
         // Reached only when PerformAction fails; a successful call with a null values field
         // prints nothing.
         System.out.println("*** no vector !");
        }
        xmlProxy = null;
        // The base Reload runs only after the children have been rebuilt.
        super.Reload();
      }

      public boolean CanDestroySelection() {
        return false;
      }
      public boolean CanCutSelection() {
        return false;
      }
      public boolean CanCopySelection() {
        return false;
      }
      public boolean CanPasteInTable() {
        return false;
      }

      public boolean CanEditSelection() {
        return false;
      }

    };

    childrenTable.AddNameColumnDisplay();

    // Installs the configured table as this node's base table, so its overridden Reload and
    // permission checks apply to the node.
    SetBaseTable(childrenTable);
  }

  /**
   * GetEntryName()
   */
  public String GetEntryName() {
    // Takes the entry name from the text of the parent tree node rather than from this node's own
    // label.
    return this.GetJTreeNode().getParent().toString();
  }

  /**
   * GetNodeIconId
   */
  public String GetNodeIconId() {
    // Patch group and patch job folders share one icon, as do the patch group query folder and the
    // queries folder; the device folder and any unlisted type use the group results icon.
    if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER))
      return "report/result/vmgroupresults.png";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER))
      return "report/result/report_patch.gif";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHJOBFOLDER))
      return "report/result/report_patch.gif";    
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER))
      return "report/result/report_query.gif";    
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_DEVICEFOLDER))
      return "report/result/groupresults.gif";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER))
      return "report/result/report_crule.png";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERIESFOLDER))
      return "report/result/report_query.gif";
    else
      return "report/result/groupresults.gif";
  }

  public String GetHeaderIconId() {
    // Follows the same mapping as GetNodeIconId, with _l added before each file extension for the
    // large header variant.
    if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_VULNFOLDER))
      return "report/result/vmgroupresults_l.png";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHFOLDER))
      return "report/result/report_patch_l.gif";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_PATCHJOBFOLDER))
      return "report/result/report_patch_l.gif";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERY_PATCHGROUPFOLDER))
      return "report/result/report_query_l.gif";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_DEVICEFOLDER))
      return "report/result/groupresults_l.gif";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_COMPLIANCERULEFOLDER))
      return "report/result/report_crule_l.png";
    else if (strObjectType.equals(Handler.OBJECTTYPE_REPORT_QUERIESFOLDER))
      return "report/result/report_query_l.gif";
    else
      return "report/result/groupresults_l.gif";
  }

  public boolean CanDestroyNode() {
    return false;
  }

  

}
