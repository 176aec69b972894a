package com.velrania.console.nodes;

import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.popup.OSDMultiDriverScanPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * This node manages OSD drivers for all contexts (WINPE and Host Operating Systems)
 */

public class OSDTopDriverCN extends ConsoleNode {
    /**
     * Container node grouping the WINPE drivers, the OS drivers and the driver tags under one
     * branch.
     */
    protected AgentXmlProxy clientAgent;
    protected ConsoleNodeServices consoleNodeServices;
    protected Font DefaultFontPB; //font for popup boxes
    
    
    private final static String EVENT_CREATE="event_create";
    private final static String EVENT_SCAN="event_scan";
    

    public OSDTopDriverCN(ConsoleNodeServices CNServices,
                          AgentXmlProxy cc) {
        // This node is presented as a container.
        super(WidgetLocale.Lookup("_NODENAME_DRIVERS_"),CNServices,
              true   // present as container
        );
        clientAgent = cc;
        consoleNodeServices = CNServices;
        // The popup font comes from the RowFontType and RowFontHeight preferences.
        DefaultFontPB = new Font(consoleNodeServices.GetPreference("RowFontType"),
                                Font.PLAIN,
                                consoleNodeServices.GetPreferenceInteger("RowFontHeight"));

        // listed attributes to be retrieved with GetList
        GetBaseTable().AddDisplayedAttribute("_COLNAME_DRIVERSTYPE_", "_DB_ATTR_NAME_"); // type
  }
    
    
    public String GetOnlineHelpID() {return "osd/osd_concept_osd_manager_subnode_drivers";}
    public String GetObjectType() { return "_OBJECTTYPE_OSD_DRIVER_"; }
    /**
     * Always 0. This node stands for no single object.
     */
    public Integer GetObjectId() { return new Integer(0); }
    
    public String GetNodeIconId() { return "osd/osddriver.png"; } 
    public String GetHeaderIconId() { return "osd/osddriver_l.png"; }

 // returns the agent used to get the data from the server
    public AgentXmlProxy GetDirectAccessAgent() {
        return clientAgent;
    }


    
    
    ///////////////////////////////////////////////////////////////////////////
    //  Nodes Creation, Destruction, Insertion, Replacement
    ///////////////////////////////////////////////////////////////////////////
    
   
    /**
     * makes last initialization after the CN has been inserted in the tree and 
     * before it is attempted to display it in any viewer. Adds the defined 
     * drivers under its branches
     */
    public void FinishInitialisation() {        
        // This only builds the three child nodes.
        AddChildNodes();
    }
    
    
    private void AddChildNodes() {        
        // Existing children are removed first. This method runs again on refresh and after a
        // confirmed scan, and without this step the children would be duplicated.
        RemoveAllChildNode();
        
        //add the driver WINPE nodes
	    AddChildNode(new OSDDriversDeploymentCN(clientAgent, 
                                           new Integer(0),
                                           GetConsole()));
        
	    // add the driver OS nodes
		AddChildNode(new OSDDriversOSCN(clientAgent, 
                                           new Integer(0),
                                           GetConsole()));
        
         //add the OSD tags node
        AddChildNode(new OSDTagsCN(clientAgent,
                                           GetConsole()));
    }

     
     /** 
     * Builds and returns this node's action layer.
     *
     * @param layer specifies which layer to build. Layers are coded as enclosing docking area
     *  (center or period, see class <code>ConsoleNode</code>) plus one for right click
     *  popup. (layer is fixed for a given class node, but can be changed by subclasses
     *  if need be)
     * @return a Vector of <code>ActionItem</code> describing the action to wire and how to build each
     *  menu and/or button. Null is returned if no action is expected at a given layer.
     */
        public Vector GetActionLayer(int layer)  {
        //get default properties
        Vector v = super.GetActionLayer(layer);
        // The parent may return null. An empty Vector is used instead, so the result is never
        // null.
        if (v == null) v = new Vector();
        //add create context or periphery context
        if ((layer==DynamicActions.ZONE_JTREE_MISC)||(layer==DynamicActions.ZONE_TABLE_MISC)) {
            // Only layers 6 and 9 get the scan and create items. Both are enabled only by the
            // _DB_CAP_OSMANAGE_ capability, regardless of the selection.
            v.add(new ActionItem("_ACTION_SCAN_DRIVER_",
                    "_TOOLTIP_SCAN_DRIVER_",
                    "osd/osddriver_scan.png",
                    EVENT_SCAN,
                    this,
                    1) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) {
                            this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                                                                    "_DB_CAP_OSMANAGE_"
                                                                                  ));
                       }
                    });
                    
                    v.add(new ActionItem("_ACTION_CREATE_DRIVER_",                                  
                                                    "_TOOLTIP_CREATE_DRIVER_",
                                                    "osd/osddriver_create.png",
                                                    EVENT_CREATE,
                                                    this,
                                                    1) {
                                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) {
                                            this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                                                                                   "_DB_CAP_OSMANAGE_"
                                                                                                  ));
                                        }
                                 });

        }
                    
        return v;
    }
    
    
    
     // ACTION RECEIVER
    public void actionPerformed(ActionEvent ae){
        
        if (ae.getActionCommand().equals(EVENT_CREATE)){ // Driver creation
        
            String DriverNewName = OSDTools.CreateAutoName(GetConsole(),
                                                clientAgent, 
                                               WidgetLocale.Lookup("_DB_NEW_DRIVER_"),
                                               "_OBJECTTYPE_OSD_DRIVER_");
            // An empty generated name stops creation.
            if (DriverNewName.length()==0) return;//no string recovered
          
            // Creation from here starts with no tags, unlike creation from the tags node.
            OSDDriverEditPopup OSDProperty = new OSDDriverEditPopup(
                                                        consoleNodeServices,              // console node service 
			                                        DefaultFontPB,                  

			                                        clientAgent,                          // client agent with HTTP connection to server        								                			                	    
                                                                    WidgetLocale.Lookup("_OSDW_SELECT_CREATEDRIVER_"), // window title
                                                                    "",                            // no file initially present
                                                                    DriverNewName,               //driver Name
                                                                    null);               //NO selected Tag.

            OSDProperty.setVisible(true);
        
                //canceled getting some fields in the driver property
                if (OSDProperty.isCancelClicked() == true){
                        // On cancel, the driver the popup reports by ID is removed.
                        OSDTools.RemoveDriver(OSDProperty.getDriverId(),clientAgent,GetConsole());
                }//driver creation
                else{ 
                   // The driver is always searched for under the OS drivers node. Its driver type
                   // is not consulted here.
                   GoToDriver(OSDProperty.GetClassFamily(),OSDProperty.getDriverName());
                }
           }
       
            
            else if (ae.getActionCommand().equals("refresh_displayed_pane")){
               
                // The children are rebuilt before the parent handles the refresh.
                AddChildNodes();
                 super.actionPerformed(ae);
                
            }
        
            else if (ae.getActionCommand().equals(EVENT_SCAN)){
                // An empty name starts the scan with no preselected tag.
                OSDMultiDriverScanPopup OSDProperty = 
                    new OSDMultiDriverScanPopup(consoleNodeServices,
                                                clientAgent,
                                                "");
                

                    OSDProperty.setVisible(true);
                    
                    // The children are rebuilt only when the scan is confirmed with OK.
                    if (OSDProperty.isOkClicked()){
                        AddChildNodes();
                    }
            } 
        
            else{
                    // All other commands go to the parent.
                    super.actionPerformed(ae);
            }

   
    }
    // GoToDriver (ClassFamily,DriverName)
//  selects the specified driver in the tree
    public void GoToDriver(String ClassFamily,String DriverName)
    {

        // get node to target driver
        ConsoleNode CN = SelectChildNode(WidgetLocale.Lookup("_NODENAME_DRIVERSOS_"));

        //reload the children of the drivers OS node
        CN.ReloadBaseTable();

        // The class family node is matched by the localized name of its family, so this lookup
        // depends on the current locale's strings. The OS drivers node is reloaded just above,
        // before this step, so that the family exists when it is looked up.
        CN = SelectChildNode(CN, WidgetLocale.Lookup(OSDTools.GetClassFamilyName(ClassFamily)));

        //select created driver node in displayed list
        SelectChildNode(CN, DriverName);
    }
}
