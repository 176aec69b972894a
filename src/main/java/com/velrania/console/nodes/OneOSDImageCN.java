/*
 * Shows one OSD image as a console tree node, built from the hashImage row passed in by the caller
 * and from server data read through the agent. FinishInitialisation creates an information table
 * whose Reload fetches the image attributes with OSDGetOsImage, filters and localizes them into
 * rows, and re-creates the projects and drivers child nodes when iProjectId is 0 (the image is not
 * under a project). Menu items from GetActionLayer and from the table send their commands back to
 * an actionPerformed, which runs server commands through the same agent and then reloads the
 * parent node's table. Editing, deleting and clearing drivers are gated on iProjectId being 0 and
 * on the _DB_CAP_OSMANAGE_ capability.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

//! Console node for one OSD image
public class OneOSDImageCN extends ConsoleNode
                           implements ActionListener {
   //! Constructor
   /*!
      \param consoleNodeServices The node services
      \param label The node label
   */
	public OneOSDImageCN (
	  ConsoleNodeServices consoleNodeServices,
      String label,
      AgentXmlProxy agent,
      Hashtable<String, String> hashImage,
      Integer iProjectId,
      String strTypeFamily
     ){
		  // The fields below are read by the table built in FinishInitialisation and by every
		  // action handler, so they must all be set here before initialisation runs.
		  super(label, consoleNodeServices, false);
		  this.consoleNodeServices = consoleNodeServices;
		  this.hashImage = hashImage;
		  this.agent = agent;
		  this.iProjectId = iProjectId;
          this.strTypeFamily = strTypeFamily;
	}
	
  //! Get online help ID
  /*!
   * \return The help ID
    */
  public String GetOnlineHelpID () {
    return "osd/osd_concept_osd_manager_subnode_images";
  }
	
   //! Return the node type
   /*!
      \return The object type
    */
   public String GetObjectType () {
      return "_OBJECTTYPE_OSD_IMAGE_";
   }
   
   //! Return the node ID
   /*!
      \return The ID
    */
   public Integer GetObjectId () {
      // Parses the Img_Id string from the image row, for example "17" gives 17; a non-numeric
      // value makes the Integer constructor throw NumberFormatException.
      return new Integer (hashImage.get("Img_Id"));
   }

   //! Return the agent
   /*!
    * \return the agent
    */
   public AgentXmlProxy GetDirectAccessAgent () {
      return agent;
   }

   //! Add actions take on this node
   /*!
      \param iState The selection state
   */
   public Vector GetActionLayer (int iLayer) {
      // Starts from the actions the base class offers and appends to them; an empty Vector is
      // created when the base returns null.
      Vector vecAction = super.GetActionLayer (iLayer);
      if (vecAction == null){ vecAction = new Vector (5); }

      // Both items are added only for the miscellaneous zones of the tree and the table, and other
      // layers get the base actions unchanged.
      if(iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC){		      
    	 // Duplicate is offered whether or not the image sits under a project; the item passes
    	 // this node as its listener, so EVENT_DUPLICATE arrives at the node's actionPerformed.
    	 vecAction.add(new ActionItem ("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png", EVENT_DUPLICATE, this, 3){
    		 public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
               setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
    		 } 
    	 });
      	
     	 // A non-zero iProjectId means the node is shown under a project, so only then can the
     	 // image be unassigned from it.
     	 if(iProjectId != 0){
	      vecAction.add (new ActionItem ("_ACTION_UNASSIGN_IMAGE_", "_TOOLTIP_UNASSIGN_IMAGE_", "menus/unlink.png", EVENT_UNASSIGN, this, 3){
	          public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
	              setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
	  		 } 
		  		 });
      	}
      }
      return vecAction;
   }
          
   //! Finish node initialization
   /*!
      Create and add the panes once all children are added in the tree
    */
   public void FinishInitialisation () {
	   
      // The anonymous table owns the attribute rows, the clear-drivers action and the child nodes;
      // its methods read the enclosing node's agent, hashImage and iProjectId directly.
      tableProperties = new ConsolePaneDataTable (null, GetConsole(), "PersistencyDefaultCN", true) {
          public Vector GetActionLayer (int iLayer) {
        	// Starts from an empty Vector rather than the base actions, so this table's action
        	// layer contains at most the clear-drivers item.
        	Vector vecActions = new Vector ();
          	if(iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC){		
          		// GetImageType may trigger a full Reload the first time it is called. Clear
          		// drivers is offered only outside a project and never for GhostImage or Wim
          		// images, the same types that get no drivers child node in Reload.
          		if(iProjectId == 0 && !GetImageType().equals("GhostImage")){ 
          			if (!GetImageType().equals ("Wim")) {
		          	      // The item's listener is this table, not the node, so EVENT_CLEARDRIVERS
		          	      // is handled by the table's own actionPerformed further down.
		          	      vecActions.add(new ActionItem ("_ACTION_CLEARDRIVERS_IMAGE_", "_TOOLTIP_CLEARDRIVERS_IMAGE_", "osd/osdimage_cleardrivers.png", EVENT_CLEARDRIVERS, this, 3){
		   	            		 public void SetEnabledAccordingToSelection (ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
		   	                         setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_"));
		   	    		         }
		   	            });
		          	}
          		}
          	 }
         	return vecActions;
          }
          
          // Holds the raw, unlocalized Type value from the last Reload; an empty string means it
          // has not been read yet.
          String strImageType = "";

          public void Reload () {
              RemoveAllRows ();
              // The expansion state is saved before the children are removed and restored after
              // they are re-added, so the user's open tree branch survives a reload.
              TreePath selectedPath = new TreePath (GetJTreeNode ().getPath ());
              boolean previousExpanded = GetJTree ().isExpanded (selectedPath);
              RemoveAllChildNode ();
              
              if(iProjectId == 0){
                  Integer iImageId = new Integer(hashImage.get("Img_Id"));
                  String strImgArch = hashImage.get("Img_Architecture");
                  String strImgType = hashImage.get("Img_Type");
                  
                  // Child nodes are built only for an image outside a project; under a project the
                  // node stays without children.
                  AddChildNode (new OSDProjectsCN (GetConsole(), agent, "_OBJECTTYPE_OSD_IMAGE_", iImageId, strImgArch));
                  
                  // Drivers are not supported for Ghost and WIM images
                  if (!strImgType.equals("GhostImage") && !strImgType.equals("Wim")) {
                      AddChildNode (new OSDDriversCN (GetConsole(), agent, "_OBJECTTYPE_OSD_IMAGE_", iImageId, strImgArch));
                  }                  
                  
              }
              
              if (previousExpanded) {
            	  GetJTree ().expandPath (selectedPath);
              }

              Hashtable<String, String> hashParam = new Hashtable<String, String> ();
              hashParam.put ("Id", hashImage.get("Img_Id"));
              
              // When PerformAction fails, the table keeps no rows because RemoveAllRows already
              // ran, but super.Reload still runs.
              if (agent.PerformAction ("OSDGetOsImage", hashParam)) {
                vecAttrName = agent.GetFieldAsVector (Handler.DB_PARAM_NAME);
                vecAttrValue = agent.GetFieldAsVector (Handler.DB_PARAM_VALUE);
                
            	//sort attributes
          	  	OSDTools.sortVectorAttributes (consoleNodeServices, vecAttrName, vecAttrValue);
            	
                // Rows are built only when both vectors exist and pair up one to one, because name
                // i is matched with value i.
                if ((vecAttrName != null) && (vecAttrValue != null) && (vecAttrValue.size () == vecAttrName.size ())) {
                    Vector<Vector<String>> vecTable = new Vector<Vector<String>> ();

                    for (int i = 0; i < vecAttrName.size (); i++) {
                      String strAttrRow = (String)vecAttrName.elementAt (i);
                      // Drops the prefix up to the first underscore, for example
                      // "Img_LastCheckStatus" gives "LastCheckStatus". A name with no underscore
                      // is kept whole, because indexOf returns -1 and the substring starts at 0.
                      String strAttrName = strAttrRow.substring (strAttrRow.indexOf ("_") + 1);
                      //the id, passwords and size are not displayed here
                      if ((!strAttrName.equals ("Id")) &&
                         (!strAttrName.equals ("DeployPasswd")) &&
                         (!strAttrName.equals ("MasterPasswd")) &&
                         (!strAttrName.equals ("Passwd")) &&
                         (!strAttrName.equals ("Size"))) {

                      	String strAttrValue = (String)vecAttrValue.elementAt (i);
                      	// Type is captured before the localization below, so GetImageType compares
                      	// against raw values such as "GhostImage" and "Wim".
                      	if(strAttrName.equals ("Type") ) {strImageType = strAttrValue;}
                        if ((strAttrName.equals ("LastCheckDeployStatus")) ||
                            (strAttrName.equals ("LastCheckMasterStatus")) ||
                            (strAttrName.equals ("LastCheckStatus")) ||
                            (strAttrName.equals ("Type")) ||
                            (strAttrName.equals ("Architecture"))) {
                            // These attributes hold coded values, so their values are translated
                            // through WidgetLocale, not just their names.
                            strAttrValue = WidgetLocale.Lookup (strAttrValue);
                        }
                        
                        //for windows flavours we replace 2008's codename (Longhorn) by its real name
                        if (strAttrName.equals ("WindowsFlavours")) {
                          strAttrValue = strAttrValue.replaceAll ("[Ll]onghorn","2008");
                        }

                        //create the list row
                        Vector<String> vecRow = new Vector<String> ();
                        
                        //field "Notes" uses its own label
                        if (strAttrName.equals ("Notes")) {
                          vecRow.add (WidgetLocale.Lookup ("_DB_ATTR_NOTES_"));
                        }
                        //otherwise use the localized attribute name
                        else {
                          vecRow.add (WidgetLocale.Lookup(strAttrName));
                        }
                        vecRow.add (strAttrValue);
                        vecTable.add (vecRow);
                      }
                    }

                    // Rows are added in the sorted attribute order, minus the skipped attributes.
                    AddListRow (vecTable);
                  }
                }
              
              super.Reload ();
          }
          
          // Triggers a Reload when the type is still empty. If the server returns no Type
          // attribute, the value stays empty and each later call reloads again.
          public String GetImageType(){
        	  if(strImageType.equals("")){
        		 Reload();
        	  }
              return strImageType;
        	  
          }

         public void PropertiesInvoked(){
             ShowProperties();
          }
          
          // Edits are allowed only outside a project, and then only with the _DB_CAP_OSMANAGE_
          // capability.
          public boolean CanEditSelection () {
            if (iProjectId == 0) {
              return CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_");
            }
            else {
              return false;
            }
          }

          // Always false, so nothing can be pasted into this table.
          public boolean CanPaste () {
            return false;
          }

          public ImageIcon GetRowIcon (int iRow, int iCol) {
            // The attribute-name column always gets the icon loaded for an empty name.
            if (iCol == 0) {
              return IconTable.LoadImageIcon ("");
            }
            if (iCol == 1) {
              ImageIcon icon = null;

              //if there is no row exit now
              if ((vecAttrName.size () == 0) || (vecAttrValue.size () == 0)) return IconTable.LoadImageIcon ("");
              
              // Table row iRow is looked up at attribute index iRow + 3; for example, row 0 reads
              // attribute 3. Past the end of the vector, the base icon is used.
              if (iRow + 3 < vecAttrName.size ()) {
                  String strAttrName = (String)vecAttrName.elementAt (iRow + 3);
                  String strAttrValue = (String)vecAttrValue.elementAt (iRow + 3);
                  // Only the LastCheckStatus row gets a status icon: success when the raw value is
                  // "Ok", and critical for any other value.
                  if (strAttrName.equals("Img_LastCheckStatus")) {
                      if (strAttrValue.equals ("Ok")) {
                          icon = IconTable.LoadImageIcon ("patchmanagement/successful.gif");
                      }
                      else {
                          icon = IconTable.LoadImageIcon ("patchmanagement/critical.gif");
                      }
                      return icon;
                  }
              }

              icon = super.GetRowIcon (iRow, iCol);
              return icon;
            }
            return super.GetRowIcon (iRow, iCol);
          }
      
          //! Handle the events
          /*!
              \param actionEvent The event
           */
          public void actionPerformed (ActionEvent actionEvent) {
              if (actionEvent.getActionCommand ().equals (EVENT_CLEARDRIVERS)) {
                  Integer iImageId = new Integer(hashImage.get("Img_Id"));
                  
                  // Nothing is sent to the server unless the user answers YES to the warning.
                  int iRet = OptionPane.ShowConfirmDialog (consoleNodeServices,
                          WidgetLocale.Lookup ("_MESSAGEBOXTITLE_IMAGECLEARDRIVERS_"),
                          WidgetLocale.Lookup ("_MESSAGEBOX_IMAGECLEARDRIVERS_"),
                          OptionPane.WARNING_MESSAGE);
                  
                  if (iRet == OptionPane.YES_OPTION) {
                      // OSDTools.CheckDrivers must return true before the clear request is sent;
                      // otherwise the command is dropped silently.
                      if (OSDTools.CheckDrivers(consoleNodeServices, agent, iImageId)) {
                          Hashtable<String, String> hashParam = new Hashtable<String, String> ();
                          hashParam.put ("Id", iImageId.toString());
                          if (agent.PerformAction ("OSDClearImageDrivers", hashParam)) {
                              int iReturnCode = agent.GetLatestResult();

                              // If the function failed, display an error message
                              if (iReturnCode != 0) {
                                  // The error text key is built from the result code; for example,
                                  // code 5 looks up "_ERRORCODE_5_".
                                  OptionPane.ShowMessageDialog (consoleNodeServices,
                                  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_ERRORCODE_" + iReturnCode + "_"), OptionPane.ERROR_MESSAGE);
                              }

                          }

                      }
                  }
              } else {
                  // Every other command, such as properties or destroy from the table, falls
                  // through to the base table handler.
                  super.actionPerformed(actionEvent);
              }
          }
      };
      // The first column holds localized attribute names and the second holds their values,
      // matching the two entries of each row built in Reload.
      tableProperties.AddColumn (WidgetLocale.Lookup ("_COLNAME_ATTRIBUTES_"));
      tableProperties.AddColumn (WidgetLocale.Lookup ("_COLNAME_VALUES_"));
      AddPane (tableProperties, "_TABNAME_INFORMATION_");

      // The pane is added before the base initialisation runs, so it is already registered when
      // that code executes.
      super.FinishInitialisation ();
   }
   
   //! Display the properties popup
   public void ShowProperties () {
       //Image Popup
       Integer iImageId = new Integer(hashImage.get("Img_Id"));
       // The popup is made visible here; the OK/cancel check right after it reads the user's
       // choice from the popup.
       OSDBasePopup properties = new OSDBasePopup (consoleNodeServices, agent, "_WINTITLE_PROPERTIES_POPUP_", "ImagePopup", iImageId);
       properties.setVisible (true);
           
       // OK saves the popup changes and reloads the parent table so the tree reflects them; cancel
       // lets the popup undo its work through cancelOperation.
       if (properties.isOkClicked ()) {
           properties.saveChanges();
           
           //Reload the parent node does it all ...
           GetParentNode().ReloadBaseTable();
           
       } else {
           //cancel
           properties.cancelOperation();
       }
   }      

   //! Handle the events
   /*!
      \param actionEvent The event
    */
   public void actionPerformed (ActionEvent actionEvent) {
       //Properties popup
       if (actionEvent.getActionCommand().equals("event_edit_properties") || actionEvent.getActionCommand().equals("event_properties_in_jtree") ) {
           // Both the table's edit event and the tree's properties event open the same popup.
           ShowProperties();
               
       // Unassign the image from the project
       } else if (actionEvent.getActionCommand ().equals (EVENT_UNASSIGN)) {
          Integer iImageId = new Integer(hashImage.get("Img_Id"));

          //try to prepare module before performing action
          if (!OSDTools.ModifyObject (consoleNodeServices, agent, iImageId, "_OBJECTTYPE_OSD_IMAGE_")) {
    	        // The unassign request is not sent unless OSDTools.ModifyObject first returns true
    	        // for this image.
    	        return;
          }
    	  
          Hashtable<String, String> hashTable = new Hashtable<String, String> ();
          // The request carries the project id under the key Id.
          hashTable.put ("Id", iProjectId.toString());

              // Perform the server command and if an error was returned display an error message
              if (agent.PerformAction ("OSDUnassignImage", hashTable)) {
                int iReturnCode = agent.GetLatestResult ();

                if (iReturnCode != 0) {
                  OptionPane.ShowMessageDialog (consoleNodeServices,
                                                WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
                                                WidgetLocale.Lookup ("_ERRORCODE_" + iReturnCode + "_"),
                                                OptionPane.ERROR_MESSAGE);
                }
              }

          //Need to reload the tab
          GetParentNode().ReloadBaseTable();

       } else if (actionEvent.getActionCommand ().equals ("event_destroy_in_jtree")) {
           Integer iImageId = new Integer(hashImage.get("Img_Id"));
     	  
    	   //ask the user for confirmation
           if (!GetUserDestroySelfConfirm ()) {
               // Deletion stops here unless the user confirms it.
               return;
           }    	  
    	   
           //try to prepare module before performing action
           if (!OSDTools.ModifyObject (consoleNodeServices, agent, iImageId, "_OBJECTTYPE_OSD_IMAGE_")) {
    	        return;
           }
    	  
           Hashtable<String, String> hashTable = new Hashtable<String, String> ();
           hashTable.put ("Id", iImageId.toString() );
           // The parent table is reloaded after the delete request whether or not the server
           // reported an error.
           if (agent.PerformAction ("OSDDeleteOsImage", hashTable)) {
                int iReturnCode = agent.GetLatestResult();

                if (iReturnCode != 0) {
                  OptionPane.ShowMessageDialog (consoleNodeServices,
                  WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_ERRORCODE_" + iReturnCode + "_"), OptionPane.ERROR_MESSAGE);
                }
           }

           //Need to reload the tab
           GetParentNode().ReloadBaseTable();

       //DUPLICATE
       }else if (actionEvent.getActionCommand ().equals (EVENT_DUPLICATE)) {
           Integer iImageId = new Integer(hashImage.get("Img_Id"));
           Integer iRootId = new Integer(0);
           // DuplicateObject returns the new image id; only a value above 0 is treated as a
           // successful copy.
           Integer iNewId = OSDTools.DuplicateObject (consoleNodeServices, agent, iImageId, "_OBJECTTYPE_OSD_IMAGE_");
           if(iNewId > 0){
        		  //Popup to edit the new object
        		  Vector<Integer> vecNewObjs = new Vector<Integer> ();
                  vecNewObjs.add (iNewId);
        	       		  
                  //Image Popup
     	          OSDBasePopup properties = new OSDBasePopup (consoleNodeServices, agent, "_WINTITLE_PROPERTIES_POPUP_", "ImagePopup", iNewId);
     	          properties.setVisible (true);
            
     	          // Cancelling the popup for the copy deletes that copy, so an abandoned duplicate
     	          // does not remain.
     	          if (!properties.isOkClicked ()) {
     	              //cancel creation means destroy ...
     	        	  DeleteImage(iNewId);
     	          }
        	}
           
          //Reload the parent node does it all ...
          GetParentNode().ReloadBaseTable();
       
       } else {
          //apply the default behavior
          super.actionPerformed(actionEvent);
       }
    }
   
   // Function that deletes the image from the database
   private void DeleteImage(Integer iImageId) {
       // The steps match the destroy branch of actionPerformed, minus the confirmation and
       // ModifyObject checks and minus the parent reload.
       Hashtable<String, String> hashTable = new Hashtable<String, String> ();
       hashTable.put ("Id", iImageId.toString() );
       if (agent.PerformAction ("OSDDeleteOsImage", hashTable)) {
            int iReturnCode = agent.GetLatestResult();

            if (iReturnCode != 0) {
              OptionPane.ShowMessageDialog (consoleNodeServices,
              WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ("_ERRORCODE_" + iReturnCode + "_"), OptionPane.ERROR_MESSAGE);
            }
       }
   }

   //! Reload the tabs
   /*!
      Reload the properties and log tables
    */
   public void Reload () {
      // The properties table exists only after FinishInitialisation, so calling this earlier
      // fails. The log table is reloaded only when it is set.
      tableProperties.Reload ();
      if(tableLog != null){
    	  tableLog.Reload ();
      } 
   }

    // Return the icon name for this node
    public String GetNodeIconId () {
    	// The tree icon and the header icon both come from the image type family passed to the
    	// constructor.
    	return OSDTools.GetImageTypeFamilyIcon(strTypeFamily );
    }
    
    // Return the icon name for this node
    public String GetHeaderIconId () {
    	return OSDTools.GetImageTypeFamilyIcon(strTypeFamily );
    }
    
  // Return true if the node can be removed
  protected boolean CanDestroyNode () {
      // Only allowed when the node is not under a project
      if (iProjectId == 0) {
          // The node can be removed only outside a project, and then only with the
          // _DB_CAP_OSMANAGE_ capability.
          return CheckCapabilitiesRights.CheckCapability (GetConsole (), "_DB_CAP_OSMANAGE_");
      } else {
          return false;
      }
  }   
  
  // Return true if the node can be edited
  protected boolean CanEditNode () {
      // Only allowed when the node is not under a project
      if (iProjectId == 0) {
          // Node editing follows the same rule as removal: outside a project and with the
          // capability.
          return CheckCapabilitiesRights.CheckCapability (GetConsole (), "_DB_CAP_OSMANAGE_");
      } else {
          return false;
      }
  }   

  
   private int iColumnCount = 0;
   private AgentXmlProxy agent;
   private Hashtable<String, String> hashImage;
   private ConsolePaneDataTable tableProperties;
   private ConsolePaneDataTable tableLog;
   private Vector vecLogs;
   /**
    * Attribute names from the last successful Reload, sorted together with vecAttrValue, so index
    * i of one matches index i of the other. GetRowIcon reads both vectors.
    */
   private Vector vecAttrName;
   private Vector vecAttrValue;
   private String strTypeFamily;
   /**
    * 0 means the node is not under a project; any other value is the id of the project the image
    * is shown under.
    */
   private Integer iProjectId = 0;
   private ConsoleNodeServices consoleNodeServices;
   /**
    * These command strings are shared by the action items and the actionPerformed branches that
    * match them.
    */
   private static String EVENT_UNASSIGN = "event_unassign";
   private static String EVENT_DUPLICATE = "event_duplicate";
   private static String EVENT_CLEARDRIVERS = "event_cleardrivers";
}
