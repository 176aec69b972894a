/*
 * Provides a console node that lists external integration objects held by the agent, both as child
 * tree nodes and as rows of a paged table, beside one hard-coded WSDL configuration child. Reload
 * asks the agent for one page of objects, using the table's sort and paging settings. It then
 * fetches all their attributes in one bulk call and rebuilds the tree and the table from the two
 * answers. Create actions and ManageIntegration make an auto-named object and open
 * ExternalIntegrationPopup on it. Creation, management and destruction are each followed by a
 * refresh of the security system variable group.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.ExternalIntegrationPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreePath;

public class ExternalIntegrationCN extends ConsoleNode
{
  //***********************************
  // Default Constructor
  //***********************************
  public ExternalIntegrationCN(ConsoleNodeServices consoleNodeServices)
  {
    super(WidgetLocale.Lookup("_NODENAME_INTEGRATION_"), consoleNodeServices, false);
    // Turns on the destroy button, whose "event_destroy" command is handled in actionPerformed.
    SetHasDestroyButton(true);
  }
  //***********************************
  // GetOnlineHelpID
  //***********************************
  public String GetOnlineHelpID()
  {
    return("integration/con_external_integration");
  }
  public Vector GetActionLayer(int iLayer) 
  {
    Vector vec = super.GetActionLayer(iLayer);
    // Both create actions appear only in the miscellaneous zones of the tree and of the table;
    // every other layer gets the inherited actions unchanged.
    if ((iLayer == DynamicActions.ZONE_JTREE_MISC)||(iLayer == DynamicActions.ZONE_TABLE_MISC))
    {
      vec.add(new ActionItem("_ACTION_CREATE_FOOTPRINTSINTEGRATION_", "_TOOLTIP_CREATE_FOOTPRINTSINTEGRATION_", "integration/FootPrintsCreate.png", EVENT_CREATE_FOOTPRINTS, this, 1));
      vec.add(new ActionItem("_ACTION_CREATE_REMEDYFORCEINTEGRATION_", "_TOOLTIP_CREATE_REMEDYFORCEINTEGRATION_","integration/RemedyForceCreate.png", EVENT_CREATE_REMEDYFORCE, this, 1));
    }     
    return(vec);
  }
  //***********************************
  // FinishInitialisation
  //***********************************
  //* Initialisation Process *
  public void FinishInitialisation()
  {
    // The table is an anonymous subclass so that its Reload can rebuild this node's tree children
    // along with its own rows.
    childrenTable = new  DataTableChildren(GetJTreeNode(), GetConsole(), "PersistencyDefaultCN", true)
    {
      //* reloadBaseTable *
      public void Reload()
      {
        // Query the Agent
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
        Vector vecAddToTable = new Vector(); 

        //Save old expansion state
        TreePath treePath = new TreePath(ExternalIntegrationCN.this.GetJTreeNode().getPath());
        // Expansion state is read before the children are removed, and it is restored once the
        // rebuild at the end of Reload is done.
        boolean fExpanded = ExternalIntegrationCN.this.GetJTree().isExpanded(treePath);

        // Empty current table & tree children
        ExternalIntegrationCN.this.RemoveAllChildNode(ExternalIntegrationCN.this.vecHardCodedChildren);
        RemoveAllRows();

        //****************
        // 1- get the list
        //****************
        Hashtable hashPayload = new Hashtable();

        hashPayload.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_EXTERNALINTEGRATION);

        // Sort column, order, start offset and page size all come from the table, so the agent
        // returns only the current page; for example, offset 50 with count 25 asks for 25 objects
        // starting at base row 50.
        hashPayload.put("SortAttr", GetSortingInternalName());
        hashPayload.put("SortOrder", GetSortingOrder());
        hashPayload.put("Offset", new Integer(GetCurrentBaseRowIndex()));
        hashPayload.put("Count" , new Integer(GetRowCountPerPage()));

        if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, hashPayload))
        {
          Vector vecReturnedValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if (vecReturnedValues != null)
          {

            // Only the ids are collected first, so the attributes of the whole page can be fetched
            // in one GETATTR call rather than one call per object.
            Vector ids = new Vector();
            for (int z = 0; z < vecReturnedValues.size(); z++)
            {
              Hashtable object = (Hashtable) vecReturnedValues.elementAt(z);
              ids.add((Integer)object.get(Handler.DB_PARAM_OBJECTID));
            }
            
            Hashtable hashBlocParam = new Hashtable();
            
            hashBlocParam.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_EXTERNALINTEGRATION);
            hashBlocParam.put(Handler.DB_PARAM_OBJECTID, ids);

            // Starts empty, so a failed GETATTR call leaves no attributes, and the loop below then
            // skips every object.
            Vector vecBlocParameters = new Vector();

            if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashBlocParam))
            {
              vecBlocParameters = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }
            // Attributes are matched to list entries by position, so both answers must come in the
            // same order. If the list has 3 objects but only 2 attribute tables come back, the
            // third object is skipped, and so is any null entry.
            for (int i=0;i< vecReturnedValues.size();i++)
            {              
              //get object attributes values
              Hashtable hashParams = (vecBlocParameters != null && i < vecBlocParameters.size()) ? (Hashtable) vecBlocParameters.elementAt(i) : null;
              if (hashParams == null) continue;
              // Column order is name, type, icon, id; ManageIntegration reads column 2 as the
              // icon, so the two must change together.
              Vector recordData = new Vector();
              
              //get base values
              Hashtable hashObjectParams = (Hashtable) vecReturnedValues.elementAt(i); 
              String sObjName = (String) hashObjectParams.get(Handler.DB_PARAM_OBJECTNAME);
              Integer iObjectId = (Integer) hashObjectParams.get(Handler.DB_PARAM_OBJECTID);           
              String sObjectIcon = (String)hashObjectParams.get(Handler.DB_PARAM_OBJECTSMALLICON);              

              // The instance-name attribute is swapped for the general name attribute, which
              // carries the list's object name, before the hashtable goes to the child node.
              hashParams.remove("_DB_ATTR_INSTANCENAME_");
              hashParams.put(Handler.DB_ATTRNAME_GENERAL_NAME,sObjName);

              ExternalIntegrationCN.this.AddChildNode(ExternalIntegrationCN.this.InstantiateEntry(sObjName,iObjectId), iObjectId, hashParams);
              
              //fill recordData :
              recordData.add(sObjName);   //name
              recordData.add(Handler.OBJECTTYPE_EXTERNALINTEGRATION);   //object type
              recordData.add(sObjectIcon);   //smallIcon
              recordData.add(iObjectId);   //object id
              vecAddToTable.add(recordData);
            }
          }
          else
          {
            System.out.println("*** no vector !");
          }
        }
        // do the final step with the super function
        AddListRow(vecAddToTable);
        // Rows are added even when the list call fails; in that case the empty vector leaves the
        // table empty before the inherited reload runs.
        super.Reload();
        //Free temporarily used resources
        vecAddToTable = null;

        // Re-expands the saved path only if it was expanded before the rebuild.
        if (fExpanded) ExternalIntegrationCN.this.GetJTree().expandPath(treePath);
      }

      //*********************
      // Support Copy/Cut/etc.
      //*********************
      public String GetRowObjectType(int iRowIndex)  {  return Handler.OBJECTTYPE_EXTERNALINTEGRATION;  }
      public String GetPatchedConfirmationString(String strPluralObjectType)  {  return Handler.OBJECTTYPE_EXTERNALINTEGRATION;  }
      // Only destruction is allowed on these rows; cut, copy and paste are refused.
      public boolean CanDestroySelection()  {  return true;  }
      public boolean CanCutSelection()   { return false;}
      public boolean CanCopySelection()  { return false;}
      public boolean CanPaste()  { return false;}
    };

    // Setup the columns..      
    // By default : only the name is displayed
    childrenTable.AddNameColumnDisplay();

    // The WSDL configuration node is added once here, and Reload does not create it again.
    vecHardCodedChildren.add(new WsdlConfigurationCN(GetConsole()));


    childrenTable.SetIconRendererOffset(vecHardCodedChildren.size());
    AddChildNode((ConsoleNode)vecHardCodedChildren.elementAt(0),"_DB_ATTR_NAME_");

    // Setup the tab pane
    AddPane(childrenTable, "_TABNAME_GENERAL_", 0);
    // Paging is set up before DoInitialSetupIfNeeded, since Reload reads the offset and page size
    // for its request.
    childrenTable.SetupPaging();

    childrenTable.DoInitialSetupIfNeeded();
    //***************************************
    // Show the column control of the sub panel table
    //***************************************
    childrenTable.SetVisibilityOfColumnControl(true);

  }
  //***********************************
  // ReloadBaseTable
  //***********************************
  public void ReloadBaseTable()
  {
    childrenTable.Reload();
  }
  //***********************************
  // GetHeaderIconId
  //***********************************
  public String GetHeaderIconId()
  {
    return "integration/integration.png";
  }
  //***********************************
  // GetNodeIconId
  //***********************************
  public String GetNodeIconId()
  {
    return("integration/integration.png");
  }
  //***********************************
  // actionPerformed
  //***********************************
  public void actionPerformed(ActionEvent event)
  {
    // Both create commands share one path and differ only in the product label that is passed to
    // the popup.
    if ((event.getActionCommand().equals(EVENT_CREATE_REMEDYFORCE))||(event.getActionCommand().equals(EVENT_CREATE_FOOTPRINTS)))
    {
      String sProduct = "BMC Remedy Force"; 
      if (event.getActionCommand().equals(EVENT_CREATE_FOOTPRINTS))
        sProduct = "BMC FootPrints Service Core";
      // The popup opens only for a nonzero id returned by CreateAutoName; an id of 0 skips both
      // the popup and the refresh.
      Integer objectID =new Integer(0);
      // create instance & open the properties
      objectID = ObjectTools.CreateAutoName(new StringBuffer("_DB_NEW_EXTERNALINTEGRATION_"), Handler.OBJECTTYPE_EXTERNALINTEGRATION, GetConsole());

      // add the instance to the list
      if (objectID.intValue() != 0)
      {
        // open popup
        ExternalIntegrationPopup popup = new ExternalIntegrationPopup(GetConsole(), objectID, sProduct, false, null);
        popup.setVisible(true);
        // The security system variable group is refreshed after each popup is shown, both here and
        // in ManageIntegration.
        SystemVariable.RefreshGroup(Handler.DB_SYSVAR_GROUP_SECURITY);
      }        
    }  
    else if (event.getActionCommand().equals("event_destroy"))
    {
      super.actionPerformed(event);
      SystemVariable.RefreshGroup(Handler.DB_SYSVAR_GROUP_SECURITY);
    } 
    else super.actionPerformed(event);

  }
  //***********************************************
  // ManageIntegration
  //***********************************************
  public void ManageIntegration(String strIntegrationType, Vector vecLicenseInfo)
  {
    boolean fManageIntegration = false; 
    // Scans the table rows for the first one whose icon column holds the given image and manages
    // that object; the break means only the first match is used.
    int iNumberOfInstances = childrenTable.GetRowCount();
    for (int i=0;i<iNumberOfInstances;i++)
    {
      String sImage = (String)childrenTable.GetDataColumn(2).GetAt(i); 
      if (sImage.equals("integration/RemedyForce.png"))
      {
        // get the objectID of the instance
        Integer objectID = childrenTable.GetRowObjectId(i);
        // open the popup
        ExternalIntegrationPopup popup = new ExternalIntegrationPopup(GetConsole(), objectID, strIntegrationType, true, vecLicenseInfo);
        // This popup gets true and the license info, while newly created objects, below and in
        // actionPerformed, get false.
        popup.setVisible(true);
        SystemVariable.RefreshGroup(Handler.DB_SYSVAR_GROUP_SECURITY); 
        fManageIntegration = true;
        break;
      }
    }           
    // With no matching row, a new object is created the same way as by the create actions, but its
    // popup gets the requested integration type and the license info.
    if (fManageIntegration == false)
    {
      Integer objectID =new Integer(0);

      // create instance & open the properties
      objectID = ObjectTools.CreateAutoName(new StringBuffer("_DB_NEW_EXTERNALINTEGRATION_"), Handler.OBJECTTYPE_EXTERNALINTEGRATION, GetConsole());

      // add the instance to the list
      if (objectID.intValue() != 0)
      {
        // open popup
        ExternalIntegrationPopup popup = new ExternalIntegrationPopup(GetConsole(), objectID, strIntegrationType, false, vecLicenseInfo);
        popup.setVisible(true);
        SystemVariable.RefreshGroup(Handler.DB_SYSVAR_GROUP_SECURITY);
      }        
    }
  }

  /**
   * Only the name and the console reach the child node; the id given here is not passed on.
   */
  public ConsoleNode InstantiateEntry(String sName, Integer iObjectId)  {  return new  OneExternalIntegrationCN(sName, GetConsole());}

  private DataTableChildren childrenTable;
  private Vector vecHardCodedChildren = new Vector();
  private ConsoleNodeServices consoleNodeServices;

  private static final String EVENT_CREATE_FOOTPRINTS = "create_FootPrints";
  private static final String EVENT_CREATE_REMEDYFORCE = "create_RemedyForce";



}
