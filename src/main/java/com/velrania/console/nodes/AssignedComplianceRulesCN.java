/*
 * Shows the compliance rules assigned to one device or device group as a sortable table, and lets
 * the user assign, unassign and evaluate them. The constructor fixes the relation name and the
 * assignment object type from the parent's object type. FinishInitialisation then builds the
 * table, its columns and, for a device parent only, a view-mode filter combo. The table's Reload
 * asks the agent proxy for the related objects and fills the rows in column order. actionPerformed
 * handles the table actions and the filter combo, then reloads the table, so FinishInitialisation
 * must run before any reload or event, because both read the columns and the filter vector it
 * creates.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ComplianceCriteriaResultPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * This class wraps the SPS Compliance Rule table into a visualization component.
 */
public class AssignedComplianceRulesCN extends ConsoleNodeAssign
{

  /*************************************************************************************************
   * Class constants
   *************************************************************************************************/
  /**
   * Do we have an assignment on a group or device basis ?
   */
  private boolean fIsGroup = false;
  /**
   * Relation name used both to read the assigned rules and to create or destroy assignments;
   * chosen in the constructor from the parent's object type.
   */
  private String strRelation;
  /**
   * Capability checked each time the action layer is built, to decide whether the evaluate action
   * may be enabled.
   */
  private String strCapability;
  /**
   * Object type reported for every row, so selecting or editing a row targets the assignment
   * record and not the compliance rule itself.
   */
  private String strAssignObject;

  /**
   * Filtering 
   */
  private JComboBox  comboFilter; 
  /**
   * Filter values kept at the same indexes as the combo items, with iViewMode holding the selected
   * index; Reload sends vecFilter[iViewMode] as the type parameter. Both are built only for a
   * device parent.
   */
  private Vector     vecFilter;   
  private int        iViewMode = 0;

  /**
   * SPS Compliance Rules table.
   */
  private DataTableSorting tableCRules;
  /*
	 * The column definitions.
	 */
  private DataColumn colName;
  /**
   * colGroup, colStatus, colGroupID and colScore are created only for a device parent and stay
   * null for a group, so group code paths must not read them.
   */
  private DataColumn colStatus;
  private DataColumn colId;
  private DataColumn colAssignId;
  private DataColumn colIcon;
  private DataColumn colGroup;
  private DataColumn colScore;
  private DataColumn colGroupID;
  private DataColumn colCompliance;
  
  private ConsoleNodeServices consoleNodeServices;

  /**
   * Some constants.
   */
  public final static String EVENT_ASSIGN_CRULE     = "event_assign_crule";
  public final static String EVENT_UNASSIGN_CRULE   = "event_unassign_crule";
  public final static String EVENT_EVALUATE_SCORE   = "event_evaluatescore";
  public final static String EVENT_COMBO_CHANGED    = "event_filter";
  
  /**
   * iParentId is the device or group id used as the source object in every query and relation call
   * below.
   */
  private String strParent;
  private Integer iParentId;
  private String strObjectType;
  
  /**
   * Create the console node.
   *
   * @param pConsoleNodeServices Services to display the extra node pane.
   */
  public AssignedComplianceRulesCN(ConsoleNodeServices pConsoleNodeServices, String parent, Integer iParentId, String strPObjectType)
  {

          super(com.velrania.console.utils.WidgetLocale.Lookup("_NODENAME_COMPLIANCERULES_"), pConsoleNodeServices, false);
          consoleNodeServices = pConsoleNodeServices;

          strParent     = parent;
          this.iParentId     = iParentId;
          strObjectType = strPObjectType;

          //Determine Capebilities
          strCapability = Handler.DB_CAPABILITY_CRULEASSIGN;
          // Any object type other than a device is treated as a group, which sets fIsGroup; that
          // flag removes the group, compliance, details, group-id and score columns and turns off
          // editing.
          if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
        	  strRelation    = Handler.DB_RELATION_CRULEDEVICE;
        	  strAssignObject = Handler.OBJECTTYPE_CRULEDEVICEASSIGN; 
    		      }
          else {
        	  fIsGroup = true;
        	  strRelation    = Handler.DB_RELATION_CRULEDEVICEGROUP;
        	  strAssignObject = Handler.OBJECTTYPE_CRULEGROUPASSIGN;
        	  }
	  }

  /**
   * Returns a different help topic for group and device nodes.
   */
  public String GetOnlineHelpID()
  {
  	String strNode;
  	if (fIsGroup)
    	strNode = "assobjs/con_dg_crs";
    else  	
    	strNode = "assobjs/con_dev_crs";

  	return strNode;
  	}

  
  /**
   * Creating or destroying the node itself is never allowed.
   *
   * @return True if the node can be destroyed.
   */
  protected boolean CanDestroyNode()
  {

	  // Returns false in every case, whatever the node's state.
	  return false;
  }


  /**
   * Do any extra construction of panes.
   */
  public void FinishInitialisation()
  {
          // Anonymous table subclass that supplies the actions, loads the rows and maps each row
          // to the ids, names, icons and types the console framework asks for.
          tableCRules = new DataTableSorting(null, GetConsole(), "Persistency.CRuleAssigned", true)
          {
            private Vector vecStatus;

      	    // Builds the action items only for the table's misc zone; any other zone gets an empty
      	    // vector.
      	    public Vector GetActionLayer( int iActionLayerId)
      	    {
      	      Vector vecAction = new Vector();
              // Read once per call, so the evaluate item reflects the capability as it was when
              // the layer was built.
              boolean fAssign = CheckCapabilitiesRights.CheckCapability( GetConsole(), strCapability); 

      	        if (iActionLayerId == DynamicActions.ZONE_TABLE_MISC)
      	        {
      	        	
      	          // Device and group nodes differ only in the tooltip keys; both offer unassign
      	          // and assign with the same events.
      	          if (!fIsGroup)
      	          {
	      	          vecAction.add(new ActionItem("_ACTION_UNASSIGNCRULE_","_TOOLTIP_UNASSIGNCRULE_DEVICE_"  ,"menus/unlink.png"  ,EVENT_UNASSIGN_CRULE  , com.velrania.console.nodes.AssignedComplianceRulesCN.this,2));
	      	          vecAction.add(new ActionItem("_ACTION_ASSIGNCRULE_"  ,"_TOOLTIP_ASSIGNCRULE_DEVICE_"    ,"menus/link.png"    ,EVENT_ASSIGN_CRULE  ,AssignedComplianceRulesCN.this,1));
	      	          }
      	          else 
      	          {
                    vecAction.add(new ActionItem("_ACTION_UNASSIGNCRULE_","_TOOLTIP_UNASSIGNCRULE_GROUP_","menus/unlink.png", EVENT_UNASSIGN_CRULE, AssignedComplianceRulesCN.this,2));
                    vecAction.add(new ActionItem("_ACTION_ASSIGNCRULE_"  ,"_TOOLTIP_ASSIGNCRULE_GROUP_"  ,"menus/link.png"   ,EVENT_ASSIGN_CRULE  , com.velrania.console.nodes.AssignedComplianceRulesCN.this,1));

      	          } 

   	    	   	  // The evaluate item starts disabled on every selection change and is enabled
   	    	   	  // only when a row is selected and the user holds the assign capability; for
   	    	   	  // example, index -1 leaves it disabled.
   	    	   	  vecAction.add(
      		               new ActionItem("_ACTION_EVALUATESCORE_","_TOOLTIP_EVALUATESCORE_","menus/evaluate.png", EVENT_EVALUATE_SCORE, AssignedComplianceRulesCN.this,2) 
      		               {
      		               public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
      		               {
      		            	  setEnabled(false);
      		            	  if (iSelectedIndex != -1)
      		            		  setEnabled(fAssign);
      		               }
      		               }
      		               );
      	          
      	        } //if (iActionLayerId == DynamicActions.ZONE_TABLE_MISC)
      	             
        	    return vecAction;
        	      
      	    }

      	  
            // Clears the rows and the node's child nodes, then refills the rows from the agent
            // proxy before calling the base Reload, so the base class sees the new data.
            public void Reload()
            {
              AgentXmlProxy dbproxy = GetConsole().GetAgentProxy();

              RemoveAllRows();
              AssignedComplianceRulesCN.this.RemoveAllChildNode();

  	          // Without the rule-read capability no query is sent, so after the clearing above the
  	          // table stays empty.
  	          if (!CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_CRULEREAD)) 
            	  super.Reload();

              else
                {
  	  	          Hashtable hash = new Hashtable();
  	              hash.put(Handler.DB_PARAM_OBJECTTYPE,strObjectType);
                  hash.put(Handler.DB_PARAM_OBJECTID,iParentId);
                  hash.put(Handler.DB_PARAM_RELNAME, strRelation);
                  		  
                  // The type filter is sent only for a device parent, matching the fact that the
                  // combo and vecFilter exist only in that case.
                  if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                	  hash.put(Handler.DB_PARAM_TYPE,(String) vecFilter.elementAt(iViewMode));
                  }
                  
                  // When the action fails, no rows are added, yet the base Reload still runs,
                  // which leaves an empty table.
                  if (dbproxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,hash))
                  {
                	  
                	  vecStatus      = new Vector();      
                	   
                    Vector vecRsltSet = dbproxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecRsltSet != null)
                    {
                      Vector vecRows = new Vector();
                      for (int iCount = 0; iCount < vecRsltSet.size(); iCount++)
                      {
                        Vector vecElem = new Vector();
                        Hashtable hashElem = (Hashtable) vecRsltSet.elementAt(iCount);

                        // Stays 0 for groups, where the score is neither shown nor stored.
                        Integer  iScore = 0;

                        vecElem.add((String) hashElem.get(Handler.DB_PARAM_OBJECTNAME)); 
                        String strLastEvaluation = (String) hashElem.get(Handler.DB_PARAM_LASTEVALUATION);

                        if (!fIsGroup){
                        	vecElem.add((String) hashElem.get(Handler.DB_PARAM_GROUPNAME)); 
                        	iScore = (Integer) hashElem.get(Handler.DB_PARAM_SCORE) ;
                        	// An empty last-evaluation string shows the unknown icon; otherwise
                        	// the score picks the icon, for example a score of 2 gives nodata.png.
                        	if (strLastEvaluation.length() == 0)                        		
                        		vecElem.add(com.velrania.console.utils.IconTable.LoadImageIcon("unknown.png")); 
                        	else
                      			vecElem.add(GetCompliance(iScore));
                        }

                        // Values are added in the same order as the visible columns created in
                        // FinishInitialisation, so adding or removing a column here means doing
                        // the same there.
                        vecElem.add(DateTools.FormatAs(strLastEvaluation, GetConsole()));

                        String strResult = (String) hashElem.get(Handler.DB_PARAM_STATUS);
                        vecElem.add(WidgetLocale.Lookup(strResult));
                        
                        if (!fIsGroup)
                        	vecElem.add(WidgetLocale.Lookup((String) hashElem.get(Handler.DB_PARAM_DETAILS)));
                        
                        
                        	
                        // Hidden values follow: rule id, assignment id and icon name, then group
                        // id and score for devices, matching colId, colAssignId, colIcon,
                        // colGroupID and colScore.
                        vecElem.add((Integer) hashElem.get(Handler.DB_PARAM_OBJECTID)); 
                        vecElem.add((Integer) hashElem.get(Handler.DB_PARAM_ASSIGNID)); 
                        vecElem.add((String) hashElem.get(Handler.DB_PARAM_OBJECTSMALLICON));
                        
                        if (!fIsGroup) {
                        	vecElem.add((Integer) hashElem.get(Handler.DB_PARAM_GROUPID));
                        	vecElem.add(iScore);
                        	}
                        
                        vecRows.add(vecElem);
                      }
                      // All rows are added in one call after the loop.
                      AddListRow(vecRows);
                    } //if (vecRsltSet != null)
                  } //if (dbproxy.PerformAction
                  super.Reload();
                }
            }

            // The framework's object id for a row is the assignment id, while GetRowObjectToGoId
            // gives the rule id used for navigation.
            public Integer GetRowObjectId(int iRow)
            {
            	return (Integer) colAssignId.GetAt(iRow);
            }

            public Integer GetRowObjectToGoId(int iRow)
            {
            	return (Integer) colId.GetAt(iRow);
            }

            public String GetRowObjectType(int iRow)
            {
              /*
      	       * We select and edit the relation object itself instead of the assigned object.
               */
              return strAssignObject;
            }

      	    public String GetRowObjectName(int iRow)
      	    {
                return (String) colName.GetAt(iRow);
      	    }

  	        public boolean CanDestroySelection()
  	        {
  		        return false;
  	        }
  	        
  	        // Editing is allowed only on device nodes, because the result popup needs the score
  	        // column, which only devices have.
  	        public boolean CanEditSelection()
  	        {
  	        if (!fIsGroup)
              	return true;
              else
              	return false;
  	        }

          //EDIT
  	        public void PropertiesInvoked()
  	        {
              // Opens the criteria result popup for the first selected row only, passing the rule
              // id, the parent device id and the stored score.
              Vector vecSelectedRowsTop = GetSelectedRows();
              if (vecSelectedRowsTop.size() > 0)
              {
                  Integer iRow = (Integer) vecSelectedRowsTop.elementAt(0);

                  (new ComplianceCriteriaResultPopup(GetConsole(),(Integer) colId.GetAt(iRow),iParentId,(Integer)colScore.GetAt(iRow))).setVisible(true);
              }
            }
            
            // Loads the row icon from the icon name kept in the hidden column.
            public ImageIcon GetRowIcon(int iRow)
            {

  		        return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
            }
            
          //inactive
          	    public boolean CanCutSelection()
          	    {
          	    	return  false;
          	    }
          
          //inactive
          	    public boolean CanCopySelection()
          	    {
          	    	return  false;
          	    }
          	
          //inactive    
          	    public boolean CanPaste()
          	    {
          	    	return  false;
          	    }
        	    };
        	    
        	   
        	    // Turns on the table's quick auto-refresh, so Reload can also run without a user
        	    // action.
        	    tableCRules.SetIsAutoRefresh(true); 
     		    tableCRules.SetTypeOfAutoRefresh("QuickAutoRefresh");

     		    //data
     		    colName = tableCRules.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
     		    // Visible columns for a device are name, inherited group, compliance icon, last
     		    // evaluation, evaluation status and status; a group keeps only name, last
     		    // evaluation and evaluation status.
     		    if (!fIsGroup) {
     		    	colGroup = tableCRules.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"),Handler.DB_PARAM_GROUPNAME); 
     		    	      		    
	     		    tableCRules.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPLIANT_"),Handler.DB_PARAM_SCORE); 
     		    	}
     		    
        		tableCRules.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTEVALUATION_"),Handler.DB_PARAM_LASTEVALUATION);
        		tableCRules.AddColumn(WidgetLocale.Lookup("_COLNAME_EVALUATIONSTATUS_"),Handler.DB_PARAM_EVALUATIONSTATUS); 
	     		if (!fIsGroup) 
	     		colStatus = tableCRules.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),Handler.DB_PARAM_STATUS);

	     		//hidden
        		colId    = tableCRules.AddHiddenColumn("");  
     		    colAssignId    = tableCRules.AddHiddenColumn("");
     		    
     		    colIcon  = tableCRules.AddHiddenColumn("");
     		  
      		    if (!fIsGroup) {
      		    	colGroupID = tableCRules.AddHiddenColumn("");
      		    	colScore   = tableCRules.AddHiddenColumn("");
      		    	}
      		    
      		    //filter
  				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
    	      	{
	    	      	// The view-mode combo is placed in a heading panel above the table, with its
	    	      	// label in grid cell 0 and the combo in cell 1.
	    	      	JPanel panelSelectType = new JPanel( new GridBagLayout() );
	    	        GridBagConstraints constraints = new GridBagConstraints();
	    	
	    	        constraints.gridx = 0;
	    	        constraints.gridy = 0;
	    	        constraints.anchor = GridBagConstraints.EAST;
	    	        constraints.insets = new Insets(5,5,5,5);  
	
	    	        JLabel labelSelectType = new JLabel();
	    	        labelSelectType.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
	    	        labelSelectType.setFont(DefaultFontCN);
	    	        panelSelectType.add(labelSelectType,constraints);
  				
    	    	    comboFilter = new JComboBox();
    	    	
    	    	    vecFilter = new Vector();  
    	    	    comboFilter.setFont(DefaultFontCN);
    	    	
    	    	    comboFilter.addItem(WidgetLocale.Lookup("_MISC_COMPLIANCE_ALL_"));
    	    	    // Index 0 is the "all" entry; indexes 1 to 4 pair each localized label with
    	    	    // the filter value sent to the agent.
    	    	    vecFilter.add("");
    	    	
    	    	    comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT));
    	    	    vecFilter.add(Handler.DB_PARAM_COMPLIANT);
    	    	
    	    	    comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT));
    	    	    vecFilter.add(Handler.DB_PARAM_NOCOMPLIANT);
    	    	    
    	    	    comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE));
    	    	    vecFilter.add(Handler.DB_PARAM_NOTAVAILABLE);

    	    	    comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOTEVALUATED));
    	    	    vecFilter.add(Handler.DB_PARAM_NOTEVALUATED);

    	    	    // Selecting index 0 and setting iViewMode to match means an event with the
    	    	    // same index does not trigger an extra reload.
    	    	    comboFilter.setSelectedIndex(0);
    	    	    iViewMode = 0;
    	    	
    	    	    comboFilter.setActionCommand(EVENT_COMBO_CHANGED);
    	    	    // Combo changes arrive in actionPerformed as EVENT_COMBO_CHANGED.
    	    	    comboFilter.addActionListener(this);
  				
    	    	 // force the Metal UI for the combo box
    	    	 comboFilter.setUI(new MetalComboBoxUI());			
    	    	    
    	    	constraints.gridx = 1;
    	
    	    	constraints.gridy = 0;
    	    	panelSelectType.add(comboFilter,constraints);

    	    	// Places the filter above the table's rows.
    	    	tableCRules.SetHeadingPanel(panelSelectType);
  				}
      		    
      	    // Adds the finished table as this node's pane.
      	    AddPane(tableCRules,"");
      	    }

   // Map the score to its icon: 1 compliant, 2 no data, anything else not compliant
   private ImageIcon GetCompliance(Integer iScore) 
  	{
  	 // Called only for device rows with a non-empty last evaluation.
  	 ImageIcon icon;
  	 
  	 if (iScore == 1){
  		 icon = IconTable.LoadImageIcon("yes.png");
  		 }
  	  else if (iScore == 2) 
		  icon = IconTable.LoadImageIcon("nodata.png");
  	  else 
		 icon = IconTable.LoadImageIcon("no.png");
  	  
  	  return icon;
  		 
  	 }
  

  /**
   * Process the table events.
   *
   * @param event Event in the table.
   */
  public void actionPerformed(ActionEvent event)
  {

  	  // Gives the popup's SaveUserInput a reference to this node, through which it reads
  	  // strObjectType.
  	  AssignedComplianceRulesCN self = this;
  	  
	  if (event.getActionCommand().equals(EVENT_ASSIGN_CRULE)) { 
	  
  
			  // Checks assign rights with object id 0 before opening the popup; when they are
			  // missing the user sees error code 12 and nothing else happens.
			  if (!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_ASSIGN)) {
		
			  OptionPane.ShowMessageDialog(GetConsole(),
					  					  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					  					  WidgetLocale.Lookup("_ERRORCODE_12_"),
					  					  OptionPane.ERROR_MESSAGE);
					return;
          	  }         
		  
		  // Popup listing compliance rules and their folders for the parent, where only single
		  // rule objects (SELECT_ATOM) can be selected.
		  SelectObjectPopup dlg = new SelectObjectPopup ( 
				  									  	GetConsole(), 
				  									  	iParentId,           
				  									  	strObjectType,                          
				  									  	Handler.OBJECTTYPE_COMPLIANCERULE,
				  									  	Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, 
													    "_WINTITLE_ASSIGNCRULE_POPUP_",                             
													    "_POPUP_ASSIGNCOMPLIANCERULE_NOTE_",                              
														strRelation,
														SelectBasePopup.SELECT_ATOM,                                    
														true) 
				/**
				 * We have to override the method that is triggered when the user hits OK.
				 */
				{
				  // Runs when the user confirms; each selected rule is handled on its own, so one
				  // failure does not stop the others.
				  public void SaveUserInput( Vector vecSelectedRows)
				  {
					// Counts rules skipped for missing rights, so the user gets one message
					// instead of one per rule.
					int noRightCount = 0;
					for(int iCount = 0; iCount < vecSelectedRows.size(); iCount++)
					{
					  Hashtable hashElem = (Hashtable) vecSelectedRows.elementAt(iCount);
					  
					  Integer iCRuleId     	  = (Integer) hashElem.get(Handler.DB_PARAM_OBJECTID);
					  // Rights are checked again for each rule id, since the earlier check only
					  // used id 0.
					  if( ObjectTools.CheckAdminAccess(iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), iParentId, self.strObjectType, Handler.CAPOPERATION_ASSIGN)) {

						  int iErrorCode =  ObjectTools.CreateRelation(iParentId,self.strObjectType,Handler.OBJECTTYPE_COMPLIANCERULE,iCRuleId,strRelation,GetConsole());
						  // Each non-zero error code shows its own message, whose key is built
						  // from the code, for example code 12 gives "_ERRORCODE_12_".
						  if (iErrorCode != 0)
		                  {
		                      OptionPane.ShowMessageDialog(GetConsole(),
		                                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
		                                                    WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"),
		                                                    OptionPane.ERROR_MESSAGE);
		                  }
	                  }
		    	   else
		    	   {
		               noRightCount++;
		    	   }
					}
	                if(noRightCount != 0){
				          OptionPane.ShowMessageDialog(GetConsole(),
		                                               WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				          								WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), 
				          								OptionPane.ERROR_MESSAGE);		      			    		      	
	            }
			  }
		  }; 
		  
		  // The table is reloaded after setVisible returns, to show any relations created in
		  // SaveUserInput.
		  dlg.setVisible(true);
          
		  tableCRules.Reload();
        }

	  else if (event.getActionCommand().equals(EVENT_UNASSIGN_CRULE)) {
          
			  // Same id-0 rights check as for assigning, with the same error message and early
			  // return.
			  if (!ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_ASSIGN)) {
			
			  OptionPane.ShowMessageDialog(GetConsole(),
					  					  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					  					  WidgetLocale.Lookup("_ERRORCODE_12_"),
					  					  OptionPane.ERROR_MESSAGE);
					return;
	          	  }
		  
		  // Selected rows come back as row indexes, which are used to read the hidden columns.
		  Vector vecRows = tableCRules.GetSelectedRows();
          int iResult = 1;
          // Counts selected device rows whose rule is inherited from a group, meaning the hidden
          // group id is non-zero.
          int numAssignToGroup = 0;
          
          /** 
           * Ask the user
           */            
          if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
        	  for(int iRows = 0; iRows < vecRows.size(); iRows++)
        	  {
        		  Integer iCalcRow = (Integer) vecRows.elementAt(iRows);
        		  Integer iSrcId          = (Integer) colGroupID.GetAt(iCalcRow.intValue());
        		  if (iSrcId.intValue() != 0)
        			  numAssignToGroup++;
        	  }        	  
          }	  
          // A confirmation is asked only when at least one selected rule comes from a group;
          // otherwise iResult keeps its starting value.
          if (numAssignToGroup != 0) {
        	  iResult = OptionPane.ShowConfirmDialog(GetConsole(),
        			  								WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),	
        			  								WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"),
        			  								OptionPane.QUESTION_MESSAGE); 
          	  } 
          
          // Removal runs only if iResult equals YES_OPTION, either from the user's answer or from
          // its starting value.
          if (iResult == OptionPane.YES_OPTION){
		  
              for (int iRows = 0; iRows < vecRows.size(); iRows++)
              {
          	      Integer iCalcRow     = (Integer) vecRows.elementAt(iRows);
          	      Integer iTgtId       = (Integer) colId.GetAt(iCalcRow.intValue());
          	      
          	      if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
          	      {
          	    	  //check if device is asigned to a group (if so delete assignment to group)
          	    	  Integer iSrcId          = (Integer) colGroupID.GetAt(iCalcRow.intValue());
	                  // For an inherited rule the group's own assignment is destroyed; for
	                  // example, a row with group id 7 and rule id 42 removes the relation from
	                  // group 7 to rule 42, not one on the device.
	                  if (iSrcId.intValue() != 0)
		      			  ObjectTools.DestroyRelation(iSrcId,Handler.OBJECTTYPE_DEVICE_GROUP,Handler.OBJECTTYPE_COMPLIANCERULE,iTgtId,Handler.DB_RELATION_CRULEDEVICEGROUP,GetConsole());
	                  else 	  //loesche Assignment direkt am Device ...  
	      			      ObjectTools.DestroyRelation(iParentId,strObjectType,Handler.OBJECTTYPE_COMPLIANCERULE,iTgtId,strRelation,GetConsole());
          	      }
          	      else // auf Gruppenebene
          	    	  ObjectTools.DestroyRelation(iParentId,strObjectType,Handler.OBJECTTYPE_COMPLIANCERULE,iTgtId,strRelation,GetConsole());

          	      }
              }
		  
		  // Reload runs even when the user declined, so the table always reflects the current
		  // state.
		  tableCRules.Reload();
          }          

	  else if (event.getActionCommand().equals(EVENT_EVALUATE_SCORE)) {
		  
		    Vector vecRows = tableCRules.GetSelectedRows();
		    
		    AgentXmlProxy dbproxy = GetConsole().GetAgentProxy();
		    
		    int numInactives = 0;
		    
		    // Sends one evaluation request per selected row, with the rule id as the parent id.
		    for (int iRows = 0; iRows < vecRows.size(); iRows++)
            {
		    	Integer iCalcRow     = (Integer) vecRows.elementAt(iRows);
		    	Hashtable hashEvaluate = new Hashtable();
		    	hashEvaluate.put(Handler.DB_PARAM_PARENTID,(Integer) colId.GetAt(iCalcRow.intValue()));

    	       
    	        // The result code is checked only when the request succeeds; failed requests are
    	        // neither counted nor reported.
    	        if (dbproxy.PerformAction( Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, hashEvaluate))
                    {
                    	Integer iErrCode = dbproxy.GetLatestResult();
			        	// 16204: the compliance rule is inactive
			        	if (iErrCode == 16204) {
			        		numInactives++;
			        		} 
                       }                 
            }
		    
		    // One warning covers all inactive rules found in the loop.
		    if (numInactives != 0)
		    	OptionPane.ShowMessageDialog(GetConsole(),
	                     				     WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
	                                         WidgetLocale.Lookup("_CRULE_INACTIVES_"),
	                                         OptionPane.WARNING_MESSAGE);
		    
        }  
	  else if (event.getActionCommand().equals(EVENT_COMBO_CHANGED))
	  {
		  // if the filter selection has changed 
		  int iCurrentSelection = comboFilter.getSelectedIndex();
		  // Reloads only when the selection really changed, so picking the same entry again sends
		  // no query.
		  if (iCurrentSelection != iViewMode){       
			  iViewMode = iCurrentSelection;
			  tableCRules.Reload();
		  	  }
	  }  
	  
      else
	  {
		  // Commands not handled here go to the base class.
		  super.actionPerformed(event);
	  }
		  
  }

  /**
   * Return the node caption
   * @return The caption 
   */
  public String GetEntryName()
  {
    // The caption is the text of the parent tree node, so it follows the device or group this node
    // is under.
    return GetJTreeNode().getParent().toString();
  }
  
  
  /**
   * Structural Overrides
   */
  
  public Integer GetObjectId()
  {
    // Returns the constant 0, because the node stands for the list of assignments and not for a
    // single stored object.
    return new Integer(0);
  }

  public String GetObjectType()
  {
    // Reports the compliance rule type for the node, whether its parent is a device or a group.
    return Handler.OBJECTTYPE_COMPLIANCERULE;
  }
  

}
