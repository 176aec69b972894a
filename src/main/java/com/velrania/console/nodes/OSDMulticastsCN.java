/*
 * Builds an OSD project's multicast node with three tabs: an options table filled from the
 * project's Multicast attributes, a multicast dashboard pane, and a history table of multicast
 * sessions. Each tab's Reload first calls AddChildNodes, which asks the agent for the project's
 * multicast proxies and rebuilds one child node per proxy entry. All data comes from the shared
 * clientAgent: a PerformAction call is followed by GetFieldAsVector reads of its reply, so those
 * reads happen only after the action succeeded. FinishInitialisation creates the panes after
 * construction, and ShowMulticast edits the options in a popup and reloads the options table on
 * OK.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneOSDMulticast;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Node showing the multicast options, the multicast dashboard and the multicast session history of an OSD project.
 * Its children are the multicast proxies of the project.
 */

public class OSDMulticastsCN extends ConsoleNode implements ActionListener
{
  public OSDMulticastsCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent,String strProjectId) 
  {
    super(WidgetLocale.Lookup("_NODENAME_MULTICASTS_"),consoleNodeServices,false);
    this.clientAgent = clientAgent; 
    this.strProjectId = strProjectId;
    this.consoleNodeServices = consoleNodeServices;       
    // The row font is built from the RowFontType and RowFontHeight preferences in plain style.
    DefaultFontPB=new Font(this.consoleNodeServices.GetPreference("RowFontType"),Font.PLAIN,this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
  }  
 
  public String GetObjectType() 
  {
    return "_OBJECTTYPE_OSD_MULTICAST_";
  }
  
  public Integer GetObjectId() 
  {
    // Every instance reports the same id, 0.
    return new Integer(0);
  }

  public AgentXmlProxy GetDirectAccessAgent()
  {
     return clientAgent;
  }

  /** Method called at the end of the node init (i.e. after constructor execution).
   *  Build all panels in this node (each panel is a tab in the general display pane)
   */
  public void FinishInitialisation()
  {

// Panel 1 - Options list
    tableMulticast = new ConsolePaneDataTable(null,GetConsole(),"PersistencyDefaultCN",true) 
    {
      public Vector GetActionLayer(int iLayer) {return null;}
      public String GetOnlineHelpID()
      {
        return "osd/osd_concept_osd_manager_subnode_project_sessions";
      }
      public void Reload() 
      {
        // Refreshing the options tab also rebuilds the proxy child nodes, so the tree stays in
        // step with whichever tab is reloaded.
        AddChildNodes();
        RemoveAllRows();        
        
        Hashtable htbParams = new Hashtable();
        htbParams.put("Id",strProjectId);
        if(clientAgent.PerformAction("OSDGetProject",htbParams))
        {
          // Names and values arrive as two parallel vectors from the OSDGetProject reply and are
          // paired by index.
          vecAttrName = clientAgent.GetFieldAsVector(Handler.DB_PARAM_NAME);
          vecAttrValue = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
          OSDTools.sortVectorAttributes(consoleNodeServices, vecAttrName, vecAttrValue);
          // Rows are built only when both vectors exist and have equal length, since the loop
          // reads a value at each name's index.
          if( (vecAttrName != null) && (vecAttrValue != null) && (vecAttrValue.size() == vecAttrName.size()) )
          {
            Vector vecOneRow;
            String strAttrOneName,strAttrOnlyName,strAttrOneValue;
            Vector vecRowsWithMulticast = new Vector();
            for(int iOneItem=0;iOneItem<vecAttrName.size();iOneItem++)
            {
              strAttrOneName = (String)vecAttrName.elementAt(iOneItem);
              // Drops everything up to and including the first underscore, so a name like
              // X_MulticastSpeed becomes MulticastSpeed; a name with no underscore gives indexOf
              // -1, hence substring(0), and stays whole.
              strAttrOnlyName = strAttrOneName.substring(strAttrOneName.indexOf("_")+1);
              strAttrOneValue = (String)vecAttrValue.elementAt(iOneItem);
              if(strAttrOnlyName.startsWith("Multicast"))
              {
                // The listed attributes are displayed raw; any other attribute starting with
                // Multicast has its value treated as a locale key and translated.
                if(strAttrOnlyName.equals("MulticastServerPort") 
                    || strAttrOnlyName.equals("MulticastClientPorts") 
                    || strAttrOnlyName.equals("MulticastPacketSize") 
                    || strAttrOnlyName.equals("MulticastRetryCount") 
                    || strAttrOnlyName.equals("MulticastSendAhead") 
                    || strAttrOnlyName.equals("MulticastReadAhead") 
                    || strAttrOnlyName.equals("MulticastTriggerTimer") 
                    || strAttrOnlyName.equals("MulticastTriggerCount") 
                    || strAttrOnlyName.equals("MulticastSpeed") 
                    || strAttrOnlyName.equals("MulticastRetryTimeout") 
                    || strAttrOnlyName.equals("MulticastClientTimeout") 
                    || strAttrOnlyName.equals("MulticastHistory"))
                {
                  // numeric values are shown as they are
                }
                else
                {
                  strAttrOneValue = WidgetLocale.Lookup(strAttrOneValue);
                }
                vecOneRow = new Vector();
                vecOneRow.add(WidgetLocale.Lookup(strAttrOnlyName));
                vecOneRow.add(strAttrOneValue);          
                vecRowsWithMulticast.add(vecOneRow);
              }
            }    
            // All matching attributes are added in one call after the loop; attributes not
            // starting with Multicast are left out of the table.
            AddListRow(vecRowsWithMulticast);
          }       
        }
        // The parent Reload runs after the rows are in place.
        super.Reload();
      }
      public void PropertiesInvoked()
      {
        ShowMulticast();
      }
      public boolean CanEditSelection()
      {
        // Editing is allowed only when the console holds the _DB_CAP_OSMANAGE_ capability.
        return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");
      }      
      public boolean CanPaste() { return false; }
    };
    tableMulticast.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
    tableMulticast.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));     
    AddPane(tableMulticast,"_TABNAME_OPTIONS_");

    
// Panel 2 - Dashboard    
    osdDashboardPanel= new ConsolePaneOSDMulticast(GetJTreeNode(),clientAgent,consoleNodeServices,"PersistencyObjectList","",strProjectId,"","ProjectMain",WidgetLocale.Lookup("_NODENAME_MULTICASTS_"), true)
    {
      public void Reload() 
      {        
        AddChildNodes();
        // After the children are rebuilt, the dashboard refresh is delegated to NodeReload.
        NodeReload();
      }
    }; 
    AddPane(osdDashboardPanel,"_OSDEPLOYER_DASHBOARD_");
    
    
// Panel 3 - History
    tableHistory = new ConsolePaneDataTable(null,GetConsole(),"PersistencyDefaultCN",true) 
    {
      public Vector GetActionLayer(int iLayer) {return null;}
      public String GetOnlineHelpID()
      {
        return "osd/osd_concept_osd_manager_subnode_project_sessions_history";
      }
      public void Reload()
      {
        AddChildNodes();
        RemoveAllRows();
        Hashtable htbParams = new Hashtable();
        // The MulticastHistory flag asks OSDGetSessionList for finished sessions, unlike the
        // MulticastProxy flag used by AddChildNodes.
        htbParams.put("MulticastHistory","Yes");
        htbParams.put("ProjectId",strProjectId);
        if(clientAgent.PerformAction("OSDGetSessionList",htbParams))
  	    {	    	
          Vector vecEntry = clientAgent.GetFieldAsVector("Entry");
          
          if(vecEntry != null)
          {
            Hashtable oneEntry;
            Vector vecAttributeNames,vecAttributeValue;
            Hashtable hEntryToRead = new Hashtable();
            String strEndTime,strProxyName,strSessionName,strProjectName,strInterfaceIP,strSpeed,strStatus,strId,strProxyID;
            Vector vecRow;

            Vector vecDataSource = new Vector();

            for (int ii=0;ii<vecEntry.size();ii++)  // for each entry
            {
              oneEntry = (Hashtable)vecEntry.get(ii);
              vecAttributeNames = (Vector)oneEntry.get("Name");
              vecAttributeValue = (Vector)oneEntry.get("Value");
              // The single map is reused for every entry, so it is cleared first to keep
              // attributes of the previous entry from leaking into this row.
              hEntryToRead.clear(); 
              for(int iAtt=0;iAtt<vecAttributeNames.size();iAtt++) 
              {
                hEntryToRead.put((String)vecAttributeNames.get(iAtt),(String)vecAttributeValue.get(iAtt));
              }
                
              strEndTime = (String)hEntryToRead.get("MctS_EndTime");
              strProxyName = (String)hEntryToRead.get("Pxy_Name");
              strSessionName = (String)hEntryToRead.get("MctS_SessionName");
              strProjectName = (String)hEntryToRead.get("Prj_Name");
              strInterfaceIP = (String)hEntryToRead.get("MctS_InterfaceIP");
              strSpeed = (String)hEntryToRead.get("MctS_Speed");
              // A speed of 0 is shown as the localized unlimited label; any other speed is shown
              // as received.
              if(strSpeed.equals("0"))strSpeed = WidgetLocale.Lookup("_MISC_UNLIMITED_");
              strStatus = (String)hEntryToRead.get("MctS_Status");
              strId = (String)hEntryToRead.get("MctS_Id");
              strProxyID = (String)hEntryToRead.get("MctS_ProxyID");

              vecRow = new Vector();                
              
              // end time is in seconds
              Integer iEndTime = new Integer(strEndTime);
              // End times arrive in seconds and are multiplied by 1000 for the formatter, so 60
              // becomes 60000 ms; a value of 0 is left as the text 0.
              if(iEndTime.intValue() != 0) strEndTime = DateTools.FormatMillisAs(iEndTime.longValue()*1000, 0,GetConsole());
              // Values are added in the same order as the columns declared below: seven visible
              // values, then session id and proxy id for the two hidden columns.
              vecRow.add(strEndTime);              

              vecRow.add(strProxyName);       
              
              vecRow.add(strSessionName); 
              
              vecRow.add(strProjectName);                 
                            
              vecRow.add(strInterfaceIP);                            
              
              vecRow.add(strSpeed);
              
              // The status code is turned into a locale key, so status 2 looks up
              // MulticastSessionStatus2.
              vecRow.add(WidgetLocale.Lookup("MulticastSessionStatus"+strStatus));
              
              vecRow.add(strId);
              
              vecRow.add(strProxyID);
              
              vecDataSource.add(vecRow);
            }
            AddListRow(vecDataSource);   

          }
        }
      super.Reload();
      }
      public void RowDoubleClicked(int iKeys)
      {
        ConsoleNode cnSelected = GetConsole().GetSelectedConsoleNode();
        String strNodeToAccess = "";
        String strOneNodeName = "";

        // iKeys is used as the row index into the session and proxy name columns; those two names
        // locate the matching project history object.
        String strSessionName = colSessionName.GetAt(iKeys).toString();
        String strProxyName = colProxyName.GetAt(iKeys).toString();
        OSDTools.GoToObject(GetConsole(),strSessionName,"_OBJECTTYPE_OSD_PROJECTHISTORY_",cnSelected,strProxyName);
      }   
      // Properties do nothing on the history tab.
      public void PropertiesInvoked() {}        
      public boolean CanEditSelection()
      {
        return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");
      }      
      public boolean CanPaste() { return false; }
    };
    tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OSDENDDATE_"));        //0
    colProxyName=tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROXYNAME_"));       //1
    colSessionName=tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSESSIONNAME_"));     //2
    tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OSDPROJECTNAME_"));    //3
    tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OSDINTERFACE_"));      //4
    tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSPEED_"));          //5
    tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OSDSTATUS_"));     //6   last visible
    // Hidden columns keep the session id and proxy id of each row without showing them.
    colHistorySessionId=tableHistory.AddHiddenColumn("");   
    colHistoryProxyId=tableHistory.AddHiddenColumn("");   
    
    AddPane(tableHistory,"_TABNAME_HISTORY_");        

    // Selects the pane at index 1 once all three panes have been added.
    SetSelectedPane(1);
    }
  
  private void AddChildNodes()
  {
    // The expansion state is recorded before the children are removed so it can be restored after
    // they are rebuilt.
    TreePath expandedPath = new TreePath(GetJTreeNode().getPath());
    boolean bWasExpanded = GetJTree().isExpanded(expandedPath);  
    RemoveAllChildNode();      
    
    Hashtable htParams = new Hashtable();
    htParams.put("MulticastProxy","Yes");
    htParams.put("ProjectId",strProjectId);
    
    // On failure only a console message is printed, and the node is left with no children, since
    // they were removed above.
    if(clientAgent.PerformAction("OSDGetSessionList",htParams))
    {
      Vector vecEntry = clientAgent.GetFieldAsVector("Entry");
      if(vecEntry != null)
      {
        Vector vecResult = new Vector();
        Hashtable hEntryToRead,oneEntry;
        Vector vecAttributeNames,vecAttributeValue;
        String strProxyId,strProxyName;
        for(int i=0;i<vecEntry.size();i++)
        {
          oneEntry = (Hashtable)vecEntry.get(i);
          vecAttributeNames = (Vector)oneEntry.get("Name");
          vecAttributeValue = (Vector)oneEntry.get("Value");
          // A fresh map per entry turns the parallel Name and Value vectors into a lookup by
          // attribute name.
          hEntryToRead = new Hashtable();
          for(int iAtt=0;iAtt<vecAttributeNames.size();iAtt++)hEntryToRead.put((String)vecAttributeNames.get(iAtt),(String)vecAttributeValue.get(iAtt));
          strProxyId = (String)hEntryToRead.get("MctS_ProxyID");
          strProxyName = (String)hEntryToRead.get("Pxy_Name");
          // Each entry becomes one proxy child bound to this project and sharing the same agent
          // and services.
          AddChildNode(new OSDOneMulticastProxyCN(strProxyName,strProxyId,strProjectId,"ProjectProxy",clientAgent,consoleNodeServices));
        }
      }
    }
    else
    {
    	System.out.println("*** FAILED !! ************************");
    }
    
    if(bWasExpanded) GetJTree().expandPath(expandedPath);

  }
  
  private void ShowMulticast()
  {
    // The popup is opened for this project with OK and Cancel buttons; its OK state is read as
    // soon as setVisible returns.
    OSDBasePopup xsiManager = new OSDBasePopup(consoleNodeServices,clientAgent,"_WINTITLE_MULTICASTPROJECT_POPUP_","MulticastPopup",null,false,strProjectId,"ok_cancel_btn");
    xsiManager.setVisible(true);
    // if this popup was closed via the "cancel" button, cancel the operation, otherwise refresh the options
    if(!xsiManager.isOkClicked()) 
    {
      xsiManager.cancelOperation();
    }
    else tableMulticast.Reload();
  }  

  public Vector GetActionLayer(int iLayer)
  {
    // Returns the parent's menu, or an empty vector when the parent gives none, so callers never
    // receive null.
    Vector vecMulticastMenu = super.GetActionLayer(iLayer);
    if(vecMulticastMenu == null)
    {
      vecMulticastMenu = new Vector();
    }
    return vecMulticastMenu;
  }

  public void actionPerformed(ActionEvent e) 
  {
    // All actions are handled by the parent node.
    super.actionPerformed(e);
  }
  
  public void GotToProject(String strDummy,String lWhereToGo)
  {
    // The children are rebuilt first so the target child exists before selection.
    AddChildNodes();
    // The inner call selects the child whose name is the localized strDummy, and its result is
    // passed on to select lWhereToGo inside it.
    SelectChildNode(SelectChildNode(WidgetLocale.Lookup(strDummy)),lWhereToGo);
  }
 
  public String GetNodeIconId() { return ("osd/osdmulticast.png" ); }
  public String GetHeaderIconId() { return ("osd/osdmulticast_l.png" ); }

  public String GetOnlineHelpID()
  {
    return "osd/osd_concept_osd_manager_subnode_project_sessions";
  }
   
  private String strProjectId ="";
      
  private ConsolePaneDataTable tableHistory;
  private ConsolePaneDataTable tableMulticast;
  private Vector vecAttrName,vecAttrValue;  
  private ConsolePaneOSDMulticast osdDashboardPanel;
  private DataColumn colHistorySessionId,colHistoryProxyId,colHistoryProjectId,colSessionName,colProxyName;      

  protected AgentXmlProxy clientAgent; 
  protected ConsoleNodeServices consoleNodeServices;    
  protected Font DefaultFontPB;    
}
