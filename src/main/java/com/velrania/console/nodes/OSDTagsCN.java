package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.popup.OSDDriverTagPopup;
import com.velrania.console.popup.OSDMultiDriverScanPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This node displays the list of driver Tags
 */

public class OSDTagsCN extends ConsoleNode {
    /**
     * Node listing the driver tags. Each row holds a tag name and its hidden ID, and each row is
     * mirrored by one OneOSDTagCN child in the tree.
     */
    private DataTableSorting childrenTable;
    private DataColumn colName;
    private DataColumn colID;
    private AgentXmlProxy clientAgent;
    
    protected Font DefaultFontPB; //font for popup boxes
    ConsoleNodeServices consoleNodeServices;

    private final static String EVENT_CREATEDRIVER="event_createdriver";
    private final static String EVENT_SCAN="event_scan";
    private final static String EVENT_CREATETAG = "event_createtag";
    
    
    /**
     * This node is not a container. The font is built from the RowFontType and RowFontHeight
     * preferences and is passed to the driver creation popup.
     */
    public OSDTagsCN(AgentXmlProxy cc, ConsoleNodeServices CNServices) {
        super(WidgetLocale.Lookup("_NODENAME_TAGS_"),CNServices,
                false   // not a container
        );        
        clientAgent = cc;
        consoleNodeServices = CNServices;
        DefaultFontPB = new Font(consoleNodeServices.GetPreference("RowFontType"),
                                Font.PLAIN,
                                consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
    }

    public String GetOnlineHelpID() { return "osd/osd_concept_osd_manager_subnode_drivers_tags";}
    public String GetObjectType() { return "_OBJECTTYPE_OSD_DRIVER_"; }
    /**
     * Always 0. This node does not carry an object ID of its own; tags are identified by the
     * hidden ID column.
     */
    public Integer GetObjectId() { return new Integer(0); }
    public String GetNodeIconId() { return "osd/ObjectTag.png"; }
    public String GetHeaderIconId() { return "osd/ObjectTag_l.png"; }


    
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
    public Vector GetActionLayer(int layer) {
        //get default properties
        Vector v = super.GetActionLayer(layer);
        // The parent may return null. Starting from an empty Vector lets items be appended, so
        // this method never returns null.
        if (v == null) v = new Vector();
        //add create context or periphery context
        if ((layer==DynamicActions.ZONE_JTREE_MISC)||(layer==DynamicActions.ZONE_TABLE_MISC)) {
            // Only layers 6 and 9 get the scan, create driver and create tag items.
            v.add(new ActionItem("_ACTION_SCAN_DRIVER_",
                    "_TOOLTIP_SCAN_DRIVER_",
                    "osd/osddriver_scan.png",
                    EVENT_SCAN,
                    this,
                    1) {
                        // The selection arguments are ignored. The item is enabled only by the
                        // _DB_CAP_OSMANAGE_ capability, whether or not any row is selected.
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) {
                            this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                                                                    "_DB_CAP_OSMANAGE_"
                                                                                    ));
                        }
                    });
                    
                        v.add(new ActionItem("_ACTION_CREATE_DRIVER_",                                                  
                                                    "_TOOLTIP_CREATE_DRIVER_",
                                                    "osd/osddriver_create.png",
                                                    EVENT_CREATEDRIVER,
                                                    this,
                                                    1) {
                                        // The enabled state depends only on the capability, as for
                                        // scan.
                                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) {
                                            this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                                                                                    "_DB_CAP_OSMANAGE_"
                                                                                                    ));
                                        }
                                  });
                    // Fonction ouvrant pop up Create Driver Tag                             
                        v.add(new ActionItem("_ACTION_CREATE_TAG_",                                                  
                                                    "_TOOLTIP_CREATE_TAG_",
                                                    "osd/ObjectTag_Create.png",
                                                    EVENT_CREATETAG,
                                                    this,
                                                    1) {
                                        // The enabled state depends only on the capability, as for
                                        // scan.
                                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) {
                                            this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                                                                                     "_DB_CAP_OSMANAGE_"
                                                                                                    ));
                                        }
                                 });
    
    }
    return v;
   }
    
      
    /**
     * The table is built first, its columns are added, then it is docked, and only then does the
     * parent finish. ReloadBaseTable dereferences childrenTable, so it cannot run before this
     * method.
     */
    public void FinishInitialisation() {  
	 
       
        //childrenTable initialization
     
        childrenTable = new DataTableSorting(
                GetJTreeNode(),           // parent node
                consoleNodeServices,           // console node service
                "PersistencyDefaultCN",
                true                    // invisible root
        ) {
            
            // The table contributes no actions of its own. All menu items come from the node's
            // GetActionLayer.
            public Vector GetActionLayer(int layer) { return null; } //no action!
            
            
            //If this is a middle node, this method is called when Children Table requires to reload
                //the list of children to display
                public void Reload()
                {
                  
                        String  nom;
                        String  ID;
                        
                        
                        // Rows are cleared first so that a reload replaces the list instead of
                        // appending to it.
                        RemoveAllRows();
                        
                        // If the server call fails or returns no Entry, nothing is added.
                        // super.Reload and sortChildNodes still run, so the tree children end up
                        // empty too.
                        Vector Rows = null;

                        Hashtable InParams = new Hashtable();
                        if (clientAgent.PerformAction("OSDGetTagList",
                                                      InParams))
                        {
                            //get all the attributes of this object form the server reply
                            Vector v = clientAgent.GetFieldAsVector("Entry");
                            if (v != null)
                            {
                                Rows = new Vector();
                                for (int i = 0; i < v.size(); i++)
                                {
                                    // Each entry pairs a Name vector with a Value vector by index.
                                    // An attribute that is absent leaves an empty string. A
                                    // repeated attribute keeps its last value.
                                    Hashtable ht = (Hashtable)v.elementAt(i);
                                    Vector Names = (Vector)ht.get("Name");
                                    Vector Values = (Vector)ht.get("Value");
                                    
                                    nom="";
                                    ID="";
                                    for (int j=0; j<Names.size(); j++)
                                    {         
                                       String att=(String)Names.elementAt(j);
                                       if (att.equals("DrvT_Name"))
                                           nom = (String)Values.elementAt(j);
                                       else if (att.equals("DrvT_Id"))
                                           ID = (String)Values.elementAt(j);
                                    }
                                    // The row order is name then ID. This must match the column
                                    // order (colName added before colID) and GetRowObjectName,
                                    // which reads element 0.
                                    Vector Line = new Vector();
                                    Line .add(nom);
                                    Line.add(ID);
                                    Rows.add(Line);
                                }
                               AddListRow(Rows) ;
                               
                            }
                        }   
                    // The tree children are rebuilt from the reloaded rows after the base reload.
                    super.Reload();
                    sortChildNodes();
                }
                       
           
            
            //get this object image name
            public String GetRowObjectType(int row) { return "Tag"; }
            
            //get this object name
            public String GetRowObjectName(int row) {
                  // Element 0 of a row is the tag name.
                  Vector RowData=(Vector)GetListRow().elementAt(row);
                  return (RowData.elementAt(0)).toString();
            }

    
            //get confirmation string for create/delete operation
            public String GetPatchedConfirmationString(String confirmString) {
                // The same key is returned whatever confirmString holds.
                return "_MISC_TAG_";
            }
            
                /** Checks whether the current Rows selection can be destroyed. This answer
                might vary with conditions. Default is false to prevent accidental deletion. 
                */
            public boolean CanDestroySelection()  {
                    // Deletion needs at least one selected row and the _DB_CAP_OSMANAGE_
                    // capability.
                    if (GetSelectedRows().size()>0) {
                            return CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                                                      "_DB_CAP_OSMANAGE_"
                                                                     );
                    }
                   else {
                            return false;
               }
            }
    
             /** Checks whether the current Rows selection can be cut.
         *  @return a boolean telling whether this node (or node selection) can be cut
         */
        public boolean CanCutSelection() {
                 // Tags cannot be cut, copied or pasted.
                 return false;
                
        }
    
        /** Checks whether the current Rows selection can be copied.
          *  @return a boolean telling whether this node (or node selection) can be copied
        */
        public boolean CanCopySelection() {
                return false;
        }
    
        
        public boolean CanPaste() {
                return false;
        }
    
        public boolean CanPasteInTable() {
            return false;
        }
        
        //get this object icon name
        public ImageIcon GetRowIcon(int row) {
            // Every row shows the node's own tag icon.
            return IconTable.LoadImageIcon(OSDTagsCN.this.GetNodeIconId());
        }
        
        public void RowDoubleClicked(int row) {

            // The parent used for the lookup is the tree's last selected node, not necessarily
            // this node. If nothing is selected, nothing happens.
            DefaultMutableTreeNode SelectedNode = (DefaultMutableTreeNode)GetJTree().getLastSelectedPathComponent();
            if(SelectedNode==null){ return;}

            ConsoleNode deptCN = (ConsoleNode)SelectedNode.getUserObject();
            if(deptCN==null){return;}

            // The child is matched by its displayed name.
            String RowName=(String)colName.GetAt(row);
            OSDTagsCN.this.SelectChildNode(deptCN,RowName);

        } 
        
        //Checks whether the current Rows selection can be edited. This answer
         //might vary with conditions. Default is false to prevent accidental edition.
        public boolean CanEditSelection() {
             // Editing is allowed only for exactly one selected row, and only with the capability.
             if (GetSelectedRows().size()==1) {
                return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");
             } 
             else 
                 return false;
        }
        
        
        // Rebuilds one child node per table row, in row order. This is used instead of the table's
        // own sort because child-node sorting is enabled.
        public void sortChildNodes() {
            TreePath ForNode = new TreePath(OSDTagsCN.this.GetJTreeNode().getPath());
            // The expansion state is read before the children are removed, so that the branch can
            // be reopened after the rebuild.
            boolean WasExpanded = OSDTagsCN.this.GetJTree().isExpanded(ForNode);

            //build the list of child node to be added in sorted order, and add them
            OSDTagsCN.this.RemoveAllChildNode();
            for (int i = 0; i < this.GetRowCount(); i++) {
                String Name=(String)colName.GetAt(i);
                String ID=(String)colID.GetAt(i);

                OSDTagsCN.this.AddChildNode(new OneOSDTagCN( GetConsole(),clientAgent,Name,ID ));
            }
            if (WasExpanded)
                GetJTree().expandPath(ForNode);
        }
        
        
        //list of properties of selected Drivers wanted
        public void PropertiesInvoked() {
             
             Vector SelIndex= childrenTable.GetSelectedRows();
             // Properties are shown only for a single selection. Any other count returns silently.
             if ((SelIndex==null)||(SelIndex.size()!=1)) return; 
             
             String Nom="";
             //Obtaining information  
             Integer Index = (Integer)SelIndex.elementAt(0);
             // The ID is later turned into an Integer, so it must be a numeric string. A row
             // without DrvT_Id holds "" and cannot be parsed.
             String ID =(String)colID.GetAt(Index);
          
             Hashtable htTags=new Hashtable();
              
               //see if this tag exists, and get its info  
                Hashtable InParams = new Hashtable();
                InParams.put("Id", ID);
                // If this call fails, the popup still opens, with an empty name and no parameters.
                if (clientAgent.PerformAction("OSDGetDriverTag",
                                              InParams))
                {
                    // Names and values are paired by index. They are read only when both vectors
                    // exist and have the same size.
                    Vector AttrNames = clientAgent.GetFieldAsVector(Handler.DB_PARAM_NAME);
                    Vector AttrValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUE);
                    //tri des param par nom
                    OSDTools.sortVectorAttributes(consoleNodeServices, AttrNames, AttrValues);
                
                    //get the value and save it in the Hashtable values
                
                    if ((AttrNames != null) && (AttrValues  != null)){             
                        if((AttrValues.size() == AttrNames.size())){
                    
                            for (int i = 0; i < AttrNames.size(); i++)
                            {
                                String attrname = (String)AttrNames.elementAt(i);
                                String attrvalue = (String)AttrValues.elementAt(i);
                                // Only DrvT_Name, DrvT_Notes and DrvT_Description are passed to
                                // the popup. Other attributes are ignored.
                                if (attrname.equals("DrvT_Name")){
                                    htTags.put("DrvT_Name",attrvalue);
                                    Nom = attrvalue;
                                }
                                if (attrname.equals("DrvT_Notes"))
                                htTags.put("DrvT_Notes",attrvalue);
                                if (attrname.equals("DrvT_Description"))
                                    htTags.put("DrvT_Description",attrvalue);
                            }
                        }
                    }  
                }
                //driver tag edition window
                OSDDriverTagPopup OSDProperty  = new OSDDriverTagPopup(
                                                        consoleNodeServices,    // console node service	        	                                
                                                        clientAgent,            // client agent with HTTP connection to server
                                                        false,
                                                        new Integer(ID),        // ID modification         
                                                        Nom,                    // Driver Tags Name
                                                        htTags,                 // htModifyParams
                                                        new Integer(0),
                                                        "_WINTITLE_DRIVERTAGMODIFY_POPUP_"); //window title
                                                        // The popup is built with false as its third
                                                        // argument, as in tag creation. Its ID is the
                                                        // selected tag's ID instead of 0.
                                                        OSDProperty.setVisible(true);//display menu
    
            // The table is reloaded after the popup is shown, whether or not anything was changed.
            ReloadBaseTable();//reload the base table
        }
     
     };
  
    
    
         //names of Columns displayed in ND table
    
        //Name
        colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),"Drv_Name");

        //Invisible ID data to be retrieved on request
        colID=childrenTable.AddHiddenColumn("");

        //sort capabilities
		childrenTable.SetupSorting();
        
        //sort using children node instead of current table sort
        childrenTable.setChildNodeSorting(true);
         
        //add children table to display
		AddPane(childrenTable,null);
    
        // The parent initialisation runs only after the pane has been added.
        super.FinishInitialisation();
    }
  
    
    public void ReloadBaseTable() {
        childrenTable.Reload();
    }
    
    
    // reloads the driver families after a driver creation and selects the new driver
     private void DriverAdded(String drivertype,String ClassFamily,String NomDriver){

        // WINPE drivers are reselected under the sibling WinPE drivers node. All other types are
        // reselected under the sibling OS drivers node. Each level is reloaded before its child is
        // selected, so the new entry is present when it is looked up.
        ConsoleNode CN;
        
        if (drivertype.equals(OSDTools.WINPE_DRIVERS)){
            CN = SelectSameLevelNode(WidgetLocale.Lookup("_NODENAME_DRIVERSDEPLOYMENT_"));
            CN.ReloadBaseTable();
        }
        else{ //OS Drivers
            CN = SelectSameLevelNode(WidgetLocale.Lookup("_NODENAME_DRIVERSOS_"));
          
            //reload the children of the drivers OS node
            CN.ReloadBaseTable();
        }

        //select Class family node
        CN = SelectChildNode(CN,WidgetLocale.Lookup(OSDTools.GetClassFamilyName(ClassFamily)));
       
        //reload the children of the Class Family
        CN.ReloadBaseTable();

        //select created driver node in displayed list
        CN = SelectChildNode(CN,NomDriver);
    }

    
     // ACTION RECEIVER  
     public void actionPerformed(ActionEvent ae){
     
     
     
        if (ae.getActionCommand().equals(EVENT_CREATEDRIVER)){ // Driver creation
           // An empty name means no name was obtained, and creation stops before any popup opens.
           String DriverNewName = OSDTools.CreateAutoName(GetConsole(),
                                                           clientAgent, 
                                                           WidgetLocale.Lookup("_DB_NEW_DRIVER_"),
                                                          "_OBJECTTYPE_OSD_DRIVER_");
            if (DriverNewName.length()==0) return;//no string recovered
            
            
            //Tags of the newly created driver
            Hashtable htTagAdd=new Hashtable();
            
            //the tags selected in the children table become creation tags
            Vector SelIndex= childrenTable.GetSelectedRows();
            // The selected tags are passed as creation tags, keyed by name with ID as value. Two
            // selected rows with the same name collapse into one entry.
            if ((SelIndex!=null)&&(SelIndex.size()>0)){         
                Integer Index = new Integer(0);
                String Name;
                
                for (Iterator it = SelIndex .iterator(); it.hasNext();) {
                    Index=(Integer)it.next();
                    String ID =(String)colID.GetAt(Index);
                    Name = (String)colName.GetAt(Index);
                    htTagAdd.put(Name,ID);
                } 
            }
            //Driver Creation
            OSDDriverEditPopup OSDProperty = new OSDDriverEditPopup(
                consoleNodeServices,              // console node service 
                DefaultFontPB,                     // default alert font
                clientAgent,                       // client agent with HTTP connection to server        								                			                	    
                WidgetLocale.Lookup("_OSDW_SELECT_CREATEDRIVER_"),  // window title
                "",                              // no file
                DriverNewName,                      // Driver Name
                htTagAdd);                      //HashTable containing the selected Tags as Creation Tags
        
            OSDProperty.setVisible(true);
            
        
            if (OSDProperty.isCancelClicked() == true){ 
                // On cancel, the driver the popup reports by ID is removed.
                OSDTools.RemoveDriver(OSDProperty.getDriverId(),clientAgent, GetConsole());
            }
            else {
                    // Navigates to the new driver first, then refreshes this table so that it
                    // reflects the new state.
                    DriverAdded(OSDProperty.GetDriverType(),
                                    OSDProperty.GetClassFamily(),
                                    OSDProperty.getDriverName());

                    //refresh the current children table
                    ReloadBaseTable();
             }      
       }
       else if (ae.getActionCommand().equals(EVENT_SCAN)){
            // The scan popup is prefilled with a tag name only when exactly one row is selected.
            // Otherwise it gets an empty string.
            String SelectedName="";
            Vector SelIndex= childrenTable.GetSelectedRows();
            if ((SelIndex!=null)&&(SelIndex.size()==1)){
                Integer Index = (Integer)SelIndex.elementAt(0);
                SelectedName=(String)colName.GetAt(Index);
            }
            
            OSDMultiDriverScanPopup OSDProperty = 
                    new OSDMultiDriverScanPopup(consoleNodeServices,
                                                clientAgent,
                                                SelectedName);
                
            OSDProperty.setVisible(true);
            // The table is reloaded only when the scan is confirmed with OK.
            if (OSDProperty.isOkClicked()){        
                    ReloadBaseTable();
           }
            
        }
        else if (ae.getActionCommand().equals(EVENT_CREATETAG)){ // Tag creation
         
             // Creation mode: ID 0, empty name and null parameters. This branch does not reload
             // the table afterwards.
             OSDDriverTagPopup OSDProperty = new OSDDriverTagPopup(
                consoleNodeServices,              // console node service 
                clientAgent,                       // client agent with HTTP connection to server        								                			                	    
                false,
                new Integer(0),
                "",
                null,                            // htModifyParams
                new Integer(0),
                "_WINTITLE_DRIVERTAGCREATE_POPUP_");  // window title
        
                OSDProperty.setVisible(true);
                
                
  
        }
  
        else if (ae.getActionCommand().equals("event_destroy")){ //tag suppression

            Vector SelIndex= childrenTable.GetSelectedRows();
            // With no selection, no confirmation is asked and nothing is deleted.
            if ((SelIndex==null)||(SelIndex.size()<1)) return;
            
            // One confirmation covers all selected rows.
            if (GetUserRemoveConfirm()==true) {
               
               
                Integer Index =new Integer(0);
                // Each tag is deleted by its own request. A failure is reported to the user and the
                // loop continues with the next ID. The table is reloaded once at the end.
                for (int i=0; i<SelIndex.size();i++){
                    Index=(Integer)SelIndex.elementAt(i);
                   
                    //transfer the information to the server
                    String ID =(String)colID.GetAt(Index);
                   
                    Hashtable InParams = new Hashtable();
                    InParams.put("Id", ID);
                   
                    //get response
                    if (!clientAgent.PerformAction("OSDDeleteDriverTag",InParams))
                        System.out.println("Failed to delete driver tag id: "+ID);
                    else if (clientAgent.GetLatestResult() != 0)
                        OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
                }
                //reload the base table
                ReloadBaseTable();
            }
        }
    
        else{ //just forward the event to the parent to be treated
               // Commands not handled here, such as refresh, go to the parent.
               super.actionPerformed(ae);
        }    
                
    }
 }
