/*
 * Represents a patch job folder in the console tree, whose children table lists sub folders and
 * patch jobs; each child row becomes either another folder node or a patch job node.
 * FinishInitialisation must run before GetActionLayer, because it computes the folder write flag
 * and builds the four action items that GetActionLayer hands out. Each action's enabled state
 * combines that write flag with capability checks, and the wizard and evaluate actions also need
 * exactly one selected row that is not a folder. actionPerformed routes the four event strings to
 * folder creation, the patch job creation dialog, the download-and-apply wizard or an agent
 * evaluation call, and passes any other command to the parent class.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OnePatchJobGroupCN extends ObjectRelatedsetConsoleNode
{
  /**
   * Holds the same services object that is passed to the superclass; the evaluate branch uses it
   * directly for the agent proxy and as the parent of the error dialog.
   */
  private ConsoleNodeServices console;

  /**
  *    <pre>
  *    Patch job folder node, listing its sub folders and patch jobs.
  *    Saved actions :
  *   
  *      - Create   (New folder or patch job - WRITE access needed)
  *      - Cut      (Cut from the ParentNode)
  *      - Paste    (Paste in the SubNode)
  *    </pre>
  */
  public OnePatchJobGroupCN(String in_strName, Integer in_iObjectId, ConsoleNodeServices in_Console)
  {
    // Passes this node's folder type and id to the parent together with the children relation and
    // the patch job type, so the children table can hold both sub folders and patch jobs, as
    // InstantiateEntry expects.
    super(in_strName, "Persistency.OneDeviceGroup.members",
          in_Console, Handler.OBJECTTYPE_PATCHJOB_FOLDER, in_iObjectId, 
          Handler.OBJECTTYPE_PATCHJOB_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_PATCHJOB, null);
    // Kept locally because GetObjectId returns this field rather than asking the parent.
    iObjectId = in_iObjectId;
    console = in_Console;
  }

  //********************************************************************************************************************
  public Component NodeSelected()
  {
    return(super.NodeSelected()); 
  }
  
  //********************************************************************************************************************
  public void NodeDeselected()
  {
    super.NodeDeselected();
  }

  /**
   * Starts from the parent's actions for the layer, or an empty Vector when there are none, and
   * appends this node's items only for the tree misc zone, or for the table misc zone while the
   * children table is the selected pane. The action fields are built in FinishInitialisation, so
   * calling this before it would add null entries.
   */
  public Vector GetActionLayer(int iLayer)
  {
    Vector vectActions= super.GetActionLayer(iLayer);
    
    if (vectActions == null)
      vectActions = new Vector();
      
    if(iLayer == DynamicActions.ZONE_JTREE_MISC
      || (iLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable()))
    {

      vectActions.add(actionCreatePatchJobFolder);
      vectActions.add(actionCreatePatchJob);
      // Folder and job creation are always offered in these zones; the wizard and evaluate items
      // are added only when the license check for the consolidated master feature returns false.
      if (!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER ))
      {
        vectActions.add(actionPatchPremiumWizard);
        vectActions.add(actionPatchJobEvaluation);
      }
    }
    
    return(vectActions);
  }
  //********************************************************************************************************************
  /**
    *    <pre>
    *   This Node can't be copied
    *    </pre>
    */
  protected boolean CanCopyNode() {
      // Copy stays off for folders, while cut and paste below stay on.
      return(false);
  }  
  //********************************************************************************************************************
  /**
    *    <pre>
    *   This Node can be cut
    *    </pre>
    */
  protected boolean CanCutNode() {
      return(true);
  }  
  //********************************************************************************************************************
  /**
    *    <pre>
    *   A Node can be paste in this node
    *    </pre>
    */
  protected boolean CanPasteInNode() {
      return(true);
  }  
  
  //********************************************************************************************************************
  /**
    *    <pre>
    *   As this Node is a Object, we must be capable of returning the ID
    *    </pre>
    */
  public Integer GetObjectId()
  {
    return(iObjectId);
  }
  //********************************************************************************************************************
  public String GetOnlineHelpID()
  {
    return("patch/con_patchjobs");
  }  
  //********************************************************************************************************************
  /**
    * <pre>
    *   Creates the action items, then finishes the node and adds the security rights panel
    * </pre> 
    */
  public void FinishInitialisation()
  {
		// The write flag is computed once here and read by every enabling check below, so it
		// reflects access at initialisation time, not at click time.
		fWriteAccess = ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_PATCHJOB_FOLDER,
  																								GetConsole(),  Handler.CAPOPERATION_WRITE);
    // Folder and job creation ignore the table selection: they are enabled only from the write
    // flag and the patch job manage capability.
    actionCreatePatchJobFolder = new ActionItem("_ACTION_CREATE_PATCHJOBFOLDER_", "_TOOLTIP_CREATE_PATCHJOBFOLDER_",
    											"patchmanagement/patchjob_folder_create.png",  EVENT_CREATE_FOLDER,
                                  			this, 1)
    {
      public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
      {
        // It can be create only if we have the ACCESS_WRITE operation
        setEnabled(fWriteAccess &&  CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBMANAGE));
      }
    };
    
    actionCreatePatchJob = new ActionItem("_ACTION_CREATE_PATCHJOB_", "_TOOLTIP_CREATE_PATCHJOB_",
    											"patchmanagement/patchjob_create.png",  EVENT_CREATE_ENTRY,
                                  			this, 1)
    {
      public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
      {
        // It can be create only if we have the ACCESS_WRITE operation
        setEnabled(fWriteAccess && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBMANAGE));
      }
    };
    // Enabled only for a single selected row that is not a folder, and then only with write access
    // plus both the assign and manage capabilities. Example: two selected jobs give a selection
    // size of 2, so the else branch disables it; no selection disables it the same way.
    actionPatchPremiumWizard = new ActionItem("_ACTION_PATCHJOBS_MODIFYWIZARD_", "_TOOLTIP_PATCHJOBS_MODIFYWIZARD_",
    													"patchmanagement/download_activate_bulletin_wizard.gif",
    													EVENT_PATCHPREMIUM_WIZARD, this, 3)
    {
    	public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
      {
    	  Vector vectSelected = GetChildrenTable().GetSelectedRows();
    	  
    	  if (vectSelected.size() == 1 )
    	  {
    		Integer integ0 = (Integer)(vectSelected.elementAt(0));  
    	    String strIconName = GetChildrenTable().GetRowObjectType(integ0);
	        // A folder row is rejected because actionPerformed later treats the selected row's
	        // object id as a patch job id.
	        if (strIconName.equals(Handler.OBJECTTYPE_PATCHJOB_FOLDER) )
	        {
	          setEnabled(false);
	          return;
	        }
    	  	// It can be create only if we have the ACCESS_WRITE operation 
    		setEnabled(fWriteAccess && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBASSIGN)
    				                && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBMANAGE));	
    	  }
    	  else
    		  setEnabled(false);
      }
    };
    // Uses the same enabling rule as the wizard item, so the two actions are always enabled or
    // disabled together.
    actionPatchJobEvaluation = new ActionItem("_ACTION_PATCHJOBS_EVALUATENOW_", "_TOOLTIP_PATCHJOBS_EVALUATENOW_",
    																	"menus/evaluate.png", EVENT_EVALUATENOW, 
    																	this, 1)
    {
      public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
      {
          Vector vectSelected = GetChildrenTable().GetSelectedRows();
          
          if (vectSelected.size() == 1 )
          {
	      	Integer integ0 = (Integer)(vectSelected.elementAt(0));  
	        String strIconName = GetChildrenTable().GetRowObjectType(integ0);
	        if (strIconName.equals(Handler.OBJECTTYPE_PATCHJOB_FOLDER) )
	        {
	          setEnabled(false);
	          return;
	        }
      	  	// It can be create only if we have the ACCESS_WRITE operation 
      		setEnabled(fWriteAccess && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBASSIGN)
  				                    && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBMANAGE));	
      	  }
      	  else
      		  setEnabled(false);
      }
    };
    
    // Parent initialisation runs only after the action items exist, then the security rights panel
    // is added for this folder's id and type.
    super.FinishInitialisation();
    
    AddSecurityRightsPanel(GetObjectId(),  GetObjectType(), GetConsole(), "");
  }
  //******************************************************************************
  //* GetObjectType    
  //******************************************************************************
  public String GetObjectType()
  {
    return(Handler.OBJECTTYPE_PATCHJOB_FOLDER);
  }
  //******************************************************************************
  //* GetHeaderPrincipalIconId    
  //******************************************************************************
  public String GetHeaderPrincipalIconId()
  {
    return("v360_headerPM.png");
  }
  //******************************************************************************
  //* GetHeaderIconId    
  //******************************************************************************
  public String GetHeaderIconId()
  {
    return("patchmanagement/patchjob_folder_l.png");
  }
  //******************************************************************************
  //* GetNodeIconId    
  //******************************************************************************
  public String GetNodeIconId()
  {
    return("patchmanagement/patchjob_folder.png");
  }
  
  /**
   * Maps a child row to a node: the folder type gives a nested folder node sharing this console,
   * and any other type string gives a patch job node that receives that type.
   */
  public ConsoleNode InstantiateEntry(String in_strName, String in_strObjectType, Integer in_iObjectId)
  {
    ConsoleNode nodeChild;
    
    if (in_strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB_FOLDER))
    {
      nodeChild = new OnePatchJobGroupCN(in_strName, in_iObjectId, GetConsole());
    }
    else
    {
      nodeChild = new OnePatchJobCN(in_strName, GetConsole(), in_strObjectType, in_iObjectId);
    }
    
    return(nodeChild);
  }
  
  //******************************************************************************
  //* Actions and events
  //******************************************************************************
  public void actionPerformed(ActionEvent in_evt)
  {
    // Creates a folder whose parent is this folder, linked through the direct subgroups relation;
    // the children table is handed to the helper as well.
    if(in_evt.getActionCommand().equals(EVENT_CREATE_FOLDER))
    {
      ObjectTools.CreateBasicObject("_DB_NEW_PJFOLDER_", Handler.OBJECTTYPE_PATCHJOB_FOLDER, Handler.OBJECTTYPE_PATCHJOB_FOLDER, 
                           GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
    }
    else if(in_evt.getActionCommand().equals(EVENT_CREATE_ENTRY))
    {
      // Opens the download-and-apply dialog on this folder's id to create a new patch job.
      PatchManagementPremiumDownloadAndApplyPopup dlgPremiumDownloadAndApply = new PatchManagementPremiumDownloadAndApplyPopup(GetConsole(), GetObjectId(),
        	  											Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, Handler.OBJECTTYPE_PATCHJOB, false );
      // If the dialog already reports CLOSE_OPTION after construction, it is never shown and
      // nothing else happens.
      if(dlgPremiumDownloadAndApply.GetHowClosed() != OptionPane.CLOSE_OPTION) //modal dialog, pause thread
      {
        dlgPremiumDownloadAndApply.setVisible(true);
        
        int iWhatToDo = dlgPremiumDownloadAndApply.GetHowClosed();
        String strPatchJobName = dlgPremiumDownloadAndApply.GetPatchJobName();
        
        // Only a YES close navigates to the new job, by the name the dialog returns; any other
        // result leaves the view on this folder.
        if(iWhatToDo == OptionPane.YES_OPTION)
        {
          GetConsole().GoToNode(strPatchJobName, Handler.OBJECTTYPE_PATCHJOB);
        }
      }
    }
    else if (in_evt.getActionCommand().equals(EVENT_PATCHPREMIUM_WIZARD)
    	|| in_evt.getActionCommand().equals(EVENT_EVALUATENOW))
    {
    	Integer integBulletinId = new Integer(0);

        Vector vectSelected = GetChildrenTable().GetSelectedRows();
        
        // Both events act on exactly one selected row; with none or several nothing happens, which
        // matches the enabling rule of their action items.
        if (vectSelected != null && vectSelected.size() == 1 )
        {
          Integer integ1 = (Integer)(vectSelected.elementAt(0));

          // The selected row index is turned into the row's object id, which serves as the patch
          // job id in both branches below.
          Integer integ = GetChildrenTable().GetRowObjectId(integ1);
    	
        	if (in_evt.getActionCommand().equals(EVENT_PATCHPREMIUM_WIZARD))
        	{
        		// Unlike the create branch, the wizard here is opened on the selected patch job's
        		// id rather than on this folder's id.
        		PatchManagementPremiumDownloadAndApplyPopup dlgPremiumDownloadAndApply = new PatchManagementPremiumDownloadAndApplyPopup(GetConsole(), integ,
             	  											Handler.OBJECTTYPE_PATCHJOB, "", true);
        		if(dlgPremiumDownloadAndApply.GetHowClosed() != OptionPane.CLOSE_OPTION) //modal dialog, pause thread
        		{
        			dlgPremiumDownloadAndApply.setVisible(true);
        		}
        	}
        	else
        	{
        		// Evaluate the selected patch job now
        		String strError = null;
        		// Evaluation is performed by the agent through the named action, with the patch
        		// job id as its only parameter.
        		AgentXmlProxy proxy = console.GetAgentProxy();
        		Hashtable hashParams = new Hashtable();
        		hashParams.put(Handler.DB_PARAM_PATCHJOBID, integ);

        		// A failed evaluation is written to standard output and shown to the user.
        		if (!proxy.PerformAction("V64DbPMPCalculatePatchJobDynamicResults", hashParams))
					strError = "The Dynamic Calculation failed.";
				// A false return from the agent only writes a line to standard output. When the
				// call succeeds but the latest result code is non-zero, that code forms a
				// localized error key, for example result 12 looks up _ERRORCODE_12_.
				if (strError != null)
				{
					System.out.println("***** FAILED to Evaluate the Patch Job *****");
				}	
				else if (proxy.GetLatestResult() != 0)
				{
					OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + proxy.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				}
        	}
        }
      }
	  else
	  {
		super.actionPerformed(in_evt);
	  }
  }  
   //******************************************************************************
  //* DATAS
  //******************************************************************************
  private Integer iObjectId= new Integer(0);
  /**
   * Set only in FinishInitialisation and read by each action item's enabling check.
   */
  boolean fWriteAccess = false;
  /**
   * All four are created in FinishInitialisation and stay null until it runs.
   */
  private ActionItem actionCreatePatchJob, actionCreatePatchJobFolder, actionPatchPremiumWizard, actionPatchJobEvaluation;

  //******************************************************************************
  //* EVENTS
  //******************************************************************************
  public static final String EVENT_CREATE_FOLDER = "create_folder";
  /**
   * Together with the folder event above, these command strings tie each ActionItem to its branch
   * in actionPerformed.
   */
  public static final String EVENT_CREATE_ENTRY = "create_entry";
  public static final String EVENT_PATCHPREMIUM_WIZARD = "patchpremium_wizard";
  public static final String EVENT_EVALUATENOW = "event_evaluatenow";
}
