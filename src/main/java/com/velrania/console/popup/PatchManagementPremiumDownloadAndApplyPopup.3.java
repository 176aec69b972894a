package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.popup.panel.PMPatchJobCriteriaPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{
/***********************/
/*         Agent       */
/***********************/
  private AgentXmlProxy agent;
/***********************/
/*    Superseeded      */
/***********************/  
  private boolean fAffectedSuperseeded = false;
  protected PopupBase SuperseededPopup;
  private ConsolePaneDataTable tableSuperseeded;
  private Vector vecSuperseededList = new Vector();
/***********************/
/*   PatchManagement   */
/***********************/
  private boolean fManagePatchGroup = false;  // if patch group selected
  private boolean fManageTask = false;        // if create task
  private JPanel stepMailPanel;
  private JPanel stepFixSelectionPanel;;
  private JToggleButton cbSendEmail;
  private JCheckBox cbDownloadOnly;
  private JCheckBox cbDownloadAndApply;
  private JToggleButton cbTask = null;
  private JPanel stepPatchGroupPanel;
  private WizardObjectPage patchGroupCreation;
  private WizardObjectPage patchJobCreation;
  private JPanel stepObjectPanel;
  private JPanel PatchJobPanel;
  private JPanel stepAutomaticPanel;
  private JPanel PatchGroupPanel;
  private JTextField textPatchGroup;
  private JTextField textPatchJob;
  private JPanel stepPatchJobCriteriaPanel;
  private PMPatchJobCriteriaPanel patchJobCriteriaPanel;
  private JPanel stepPatchJobOfficePanel;
  private JPanel stepPatchJobSchedulePanel;
  private JPanel stepPatchJobDeploymentPanel;
  protected PMAddPatchToGroupPanel pmAddPatchToGroupPanel;
  private WizardTaskPage stepTaskPanel;
  private JCheckBox checkTask;
  private JComboBox comboTask;
  private Vector vecExistingTaskName = new Vector();
  private String strParentType = "";
  /**
   * Selects whether vecObjectIDs holds bulletin IDs or patch IDs in every query.
   */
  private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
  private Vector vecParentID;
  private Integer iParentID;
  /**
   * 0 means no product family filter.
   */
  private Integer iProductFamilyID = new Integer(0);
  private Integer iPatchManagerId;
  private String strPatchManagerName;
  private boolean fIsPatchJob = false;
  private Vector vecObjectIDs = new Vector();
  boolean fIsSuperseeded = false;
  /**
   * Defaults to true, so a skipped or failed availability check does not block.
   */
  boolean fIsPatchAvailable = true;
  private boolean fIsWizard = false;
  private boolean fFromFix = false;
  
  public static String WIZARDTASK_PANELS = "wizardtask_panels";
/**
 * AddPatchJobPages
 * 
 */
  private void AddPatchJobPages()
  {
    // Set first so that everything called below sees patch-job mode.
    fIsPatchJob = true;
    
    addPGOptions3Step();

    if(strPatchManagerName == null || strPatchManagerName.isEmpty())
    {
      // The returned name is ignored here; the call only updates iPatchManagerId, while
      // strPatchManagerName stays empty.
      GetAutomaticManager();
    }
        
    // Each step reuses its panel when one is already built; otherwise the builder creates it.
    AddPage(stepPatchJobDeploymentPanel != null ? stepPatchJobDeploymentPanel : addPatchJobDeploymentStep(), "_PMPD_STEP_PATCHJOBDEPLOYMENT_", "patch/patch_wizard_pj");      
    AddPage(stepPatchJobCriteriaPanel != null ? stepPatchJobCriteriaPanel : addPatchJobCriteriaStep(), "_PMPD_STEP_PATCHJOBCRITERIA_", "patch/patch_wizard_criteria");
    AddPage(stepPatchJobOfficePanel != null ? stepPatchJobOfficePanel : addPatchJobOfficeStep(), "_PMPD_STEP_PATCHJOBOFFICE_", "patch/patch_wizard_office");    
    AddPage(stepPatchJobSchedulePanel != null ? stepPatchJobSchedulePanel : addPatchJobScheduleStep(), "_PMPD_STEP_PATCHJOBSCHEDULE_", "patch/patch_wizard_howto");
    
    AddPage(stepObjectPanel != null ? stepObjectPanel : addObjectStep(), "_PMPD_STEP_OBJECT_", "patch/patch_wizard_assigneddevices1");
    addLanguagesStep();
    
    // The deployment page is shown only when the deployment options value is non-zero.
    // patchJobCriteriaPanel must be non-null by the next line.
    ManageStepPage("patchjobdeploymentpanel", GetDeploymentOptionsValue() != 0);
    ManageStepPage("patchjobofficepanel", patchJobCriteriaPanel.IsPJOfficeOptionSelected());
    
    InitialiseObjectListStep();    
    
    pack();
    CenterWindow();
  }
/**
 * AddPatchGroupPages
 * 
 */
  private void AddPatchGroupPages()
  {
    // The deployment-type page is added only once, even if this method runs again.
    if(!IsPageAvailable("automaticpanel"))
      AddPage(stepAutomaticPanel != null ? stepAutomaticPanel : addAutomaticStep(), "_PMPD_STEP_AUTOMATIC_", "patch/patch_wizard_deploymenttype");       

    if(fFromFix)
    {
      AddPage(stepFixSelectionPanel != null ? stepFixSelectionPanel : addFixSelectionStep(), "_PMPD_STEP_FIX_SELECTION_", "patch/patch_wizard_fix");       
    }
    AddPage(pmAddPatchToGroupPanel != null ? pmAddPatchToGroupPanel : addBulletinStep(), "_PMPD_STEP_BULLETIN_", "patch/patch_wizard_bulletins");
    AddPage(stepPatchGroupPanel != null ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
    if (fManagePatchGroup)
    {
      AddPage(patchGroupCreation != null ? patchGroupCreation : addCreatePatchGroupStep(), "_PMPD_STEP_SELECT_PATCH_GROUP_", "patch/patch_wizard_patchgroupconf");         
    }
    
    addPanels(WIZARDTASK_PANELS);
    if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT)  && fManageTask)
    {
      // The task page exists only with the task-management licence and fManageTask, and starts
      // hidden; ManageTaskAndEmail shows it later.
      AddPage(stepTaskPanel != null ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "patch/patch_wizard_task");                  
      ManageStepPage("taskpanel", false);
    }
    AddPage(stepMailPanel != null ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");    
    ManageStepPage("mailpanel", false);

    // page will manage themselves
    fIsWizard = true;
    // These pages are added hidden; ManageSteps reveals them according to the chosen download
    // mode.
    ManageStepPage("patchgrouppanel", false);
    ManageStepPage("createpatchgrouppanel", false);
    ManageStepPage("languagespanel", false);
    ManageStepPage("patchgroupoptionspanel1", false);
    ManageStepPage("patchgroupoptionspanel2", false);
    ManageStepPage("patchgroupoptionspanel3", false);
    ManageStepPage("objectpanel", false);
    ManageStepPage("severitypanel", false);
    ManageStepPage("schedulepanel", false);
    InitialiseDeployLabels(false);
    pack();
    CenterWindow();
  }
  private void ManageTaskAndEmail()
  {
    // The mail and task pages never show together: choosing email hides the task page, and
    // otherwise the task page follows cbTask. With the licence and fManageTask, cbTask must be
    // non-null.
    if (cbSendEmail.isSelected())
    {
      ManageStepPage("mailpanel", true);
      if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask)
      {
        ManageStepPage("taskpanel", false);        
      }
    }
    else
    {
      if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask)
      {
        ManageStepPage("taskpanel", cbTask.isSelected());
      }
      ManageStepPage("mailpanel", false);        
    }      
  }
  private void ManageSteps()
  {
    // Download-and-apply shows every deployment page. Download-only keeps just severity and
    // languages. Neither option hides them all.
    if (cbDownloadAndApply != null && cbDownloadAndApply.isSelected())
    {
      // When cbTask exists, checkTask and comboTask are assumed to exist too.
      if(cbTask != null)
      {
        cbTask.setEnabled(true);
        // The existing-task choice is enabled only when there are existing tasks to pick from.
        if(vecExistingTaskName.size() != 0)
        {
          checkTask.setEnabled(true);
          comboTask.setEnabled(true);
        }
      }

      ManageStepPage("patchgrouppanel", true);
      // The object and create-group pages are touched only when they were built. The severity page
      // applies only when working on bulletins.
      if (stepObjectPanel != null)
        ManageStepPage("objectpanel", true);
      if (fManagePatchGroup)
        ManageStepPage("createpatchgrouppanel", true);
      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
        ManageStepPage("severitypanel", true);
      ManageStepPage("languagespanel", true);                
      ManageStepPage("patchgroupoptionspanel1", true);     
      ManageStepPage("patchgroupoptionspanel2", true);            
      ManageStepPage("patchgroupoptionspanel3", true);            
      ManageStepPage("schedulepanel", true);    
    }
    else if (cbDownloadOnly != null && cbDownloadOnly.isSelected())
    {
      if(cbTask != null)
      {
        cbTask.setSelected(false);
        cbTask.setEnabled(false);
        checkTask.setSelected(false);
        checkTask.setEnabled(false);
        comboTask.setEnabled(false);
      }
      ManageStepPage("patchgrouppanel", false);
      if (stepObjectPanel != null)
        ManageStepPage("objectpanel", false);
      if (fManagePatchGroup)
        ManageStepPage("createpatchgrouppanel", false);      
      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
        ManageStepPage("severitypanel", true);
      ManageStepPage("languagespanel", true);                
      ManageStepPage("patchgroupoptionspanel1", false);     
      ManageStepPage("patchgroupoptionspanel2", false);      
      ManageStepPage("patchgroupoptionspanel3", false);            
      ManageStepPage("schedulepanel", false);            
    }
    else
    {
      if(cbTask != null)
      {
        cbTask.setSelected(false);
        cbTask.setEnabled(false);
        checkTask.setSelected(false);
        checkTask.setEnabled(false);
        comboTask.setEnabled(false);
      }
      ManageStepPage("patchgrouppanel", false);
      if (stepObjectPanel != null)
        ManageStepPage("objectpanel", false);
      if (fManagePatchGroup)
        ManageStepPage("createpatchgrouppanel", false);      
      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
        ManageStepPage("severitypanel", false);
      ManageStepPage("languagespanel", false);        
      ManageStepPage("patchgroupoptionspanel1", false);    
      ManageStepPage("patchgroupoptionspanel2", false);            
      ManageStepPage("patchgroupoptionspanel3", false);            
      ManageStepPage("schedulepanel", false);            
    }
  }
  private void ManageNextButton()
  {
    // In wizard mode the pages drive navigation, so the buttons are left alone.
    if(fIsWizard)
    {
      return;
    }
    // Finish is always disabled here; Next is enabled once any download, email or task option is
    // chosen.
    SetFinishButtonEnabled(false);
    if (cbDownloadOnly.isSelected() || cbDownloadAndApply.isSelected() || cbSendEmail.isSelected())
    {
      SetNextButtonEnabled(true);      
    }
    else if (cbTask != null && cbTask.isSelected())
    {
      SetNextButtonEnabled(true);      
    }
    else
    {
      SetNextButtonEnabled(false);                  
    }
  } 
  private int ContinueOnSuperseeded()
  {
    // 1 is returned when no superseded patch was reported, so the popup is shown only when
    // fIsSuperseeded is true.
    int iContinue = 1;

    if(fIsSuperseeded)
    {
      iContinue = SuperseededPopup();
    }

    return iContinue;
  }    
/**
 * FetchSuperseededList
 * 
 */
  private void FetchSuperseededList()
  {
    Hashtable valTable = new Hashtable();
    Vector vecOutput;

    valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, fAffectedSuperseeded);
    if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
    else 
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);
    // A product family of 0 or null means no family filter is sent.
    if (iProductFamilyID != null && iProductFamilyID.intValue() != 0)
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, iProductFamilyID);

    if (agent.PerformAction("V64DbPatchManagementPremiumIsSuperseeded", valTable))
    {
      vecOutput = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
      if(vecOutput == null)
      {
         System.out.println("***** FAILED to get superseeded informations");
         return;
      }   

      // The first result element must be a Boolean. On a failed action or a null result,
      // fIsSuperseeded and vecSuperseededList keep their previous values.
      fIsSuperseeded = ((Boolean) vecOutput.elementAt(0)).booleanValue();
      vecSuperseededList = (Vector) agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);       
    }
  }    
/**
 * GetAutomaticManager
 * 
 */
  private String GetAutomaticManager()
  {
    Hashtable valTable = new Hashtable();
    String strManagerDeviceName = "";
    Hashtable hsOutput;

    // Returns "" when the action fails or no device name comes back. iPatchManagerId is set only
    // when the device ID key is present, and is otherwise left as it was.
    if(agent.PerformAction("V64DbPatchManagementPremiumGetAutomaticPatchManager", valTable))
    {
      hsOutput = agent.GetHashTable();
      if (hsOutput != null)
      {
        if(hsOutput.containsKey(Handler.DB_PARAM_DEVICEID))
          iPatchManagerId = ((Integer)(hsOutput.get(Handler.DB_PARAM_DEVICEID)));
        if(hsOutput.containsKey(Handler.DB_PARAM_DEVICENAME))
          strManagerDeviceName = ((String)(hsOutput.get(Handler.DB_PARAM_DEVICENAME)));
      }
    }
    return strManagerDeviceName;
  }

/**
 * InitialiseDeployLabels
 * 
 */
  private void InitialiseDeployLabels(boolean fIsPatchJob)
  {
    if(patchGroupCreation != null)
    {
      textPatchGroup.setText(patchGroupCreation.GetObjectName());      
    }
    if(patchJobCreation != null)
    {
      textPatchJob.setText(patchJobCreation.GetObjectName());      
    }
    String strPatchManagerDeviceName = "";
    // An explicit manager name wins; otherwise the automatic manager is looked up, which also
    // updates iPatchManagerId.
    if((strPatchManagerName != null) && ( ! strPatchManagerName.isEmpty()))
      strPatchManagerDeviceName = strPatchManagerName;
    else
      strPatchManagerDeviceName = GetAutomaticManager();
        
    Hashtable translateTabel = new Hashtable();
    if(! strPatchManagerDeviceName.equals(""))
    {
      translateTabel.put("_LABEL_DOWNLOADFROM_", WidgetLocale.Lookup("_MISC_PATCH_DOWNLOADFROM_"));
      translateTabel.put("_TEXTFIELD_DOWNLOADFROM_", strPatchManagerDeviceName);
    }
    else
    {
      translateTabel.put("_LABEL_DOWNLOADFROM_", WidgetLocale.Lookup("_MISC_PATCH_NODOWNLOADFROM_"));
      translateTabel.put("_TEXTFIELD_DOWNLOADFROM_", WidgetLocale.Lookup("_MISC_PM_NOMANAGERFOUND_"));
    }      

    // The parameter shadows the field of the same name and selects which summary panel gets the
    // labels.
    if(fIsPatchJob)
      UpdateAutomaticFields(PatchJobPanel, translateTabel);
    else 
      UpdateAutomaticFields(PatchGroupPanel, translateTabel);    
  }
  
  /**
   * Recursive walk that fills named widgets from translateTable. A component gets a value only
   * when its getName() equals a key; JPanels are searched rather than matched, and each nested
   * panel is searched again for every key of the outer loop. Values must be Strings, since they
   * are cast without a check. A null panel is a no-op.
   */
  private void UpdateAutomaticFields(JPanel panelToit, Hashtable translateTable)
  {
    if (panelToit == null)
      return;
    
    JPanel childPanel;
    Component component;
    String key;
    String text;
    Enumeration theEnum = translateTable.keys();
    int i;

      while(theEnum.hasMoreElements()) 
      {
        key = theEnum.nextElement().toString();
        
        for( i = 0; i < panelToit.getComponentCount(); i++)
        {
          component = panelToit.getComponent(i);
          if ( component instanceof JPanel )
          {
            childPanel = (JPanel)component;
            UpdateAutomaticFields(childPanel,translateTable);
          }
          else
          {
            if (component.getName() != null && component.getName().equals(key))
            {
              if(component instanceof JLabel)
              {
                  text = (String) translateTable.get(key);
                  ((JLabel) component).setText(text);
                  // The download-from label turns red when it carries the "no download source"
                  // text.
                  if(key.equals("_LABEL_DOWNLOADFROM_") && text.equals(WidgetLocale.Lookup("_MISC_PATCH_NODOWNLOADFROM_")))
                    ((JLabel) component).setForeground(Color.RED);
                  else if (key.equals("_LABEL_DOWNLOADFROM_") && !text.equals(WidgetLocale.Lookup("_MISC_PATCH_DOWNLOADFROM_")))
                    ((JLabel) component).setForeground(Color.BLACK);
              }
              else if (component instanceof JTextField)
              {
                  text = (String) translateTable.get(key);
                  ((JTextField)component).setText(text);
              }
              else if (component instanceof JCheckBox)
              {
                // For a JCheckBox only the icon changes: exactly "1" shows checkbox_yes, anything
                // else shows checkbox_no. A missing key cannot reach here, because the key came
                // from the table.
                if(((String)translateTable.get(key)).equals("1"))
                  ((JCheckBox) component).setIcon(IconTable.LoadImageIcon("checkbox_yes.png"));
                else 
                  ((JCheckBox) component).setIcon(IconTable.LoadImageIcon("checkbox_no.png"));
              }
            }
          }
        }        
      }
  }
  
  public int SuperseededPopup()
  {

    tableSuperseeded = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", false)
    {
        public Vector GetActionLayer(int iLayerID)
        {
            return null;  // no actions
        }

        /**
         * Method that reloads the table's data
         */
        public void Reload()
        {
            // Clears first so a reload rebuilds the rows from vecSuperseededList instead of
            // appending a second copy.
            PatchManagementPremiumDownloadAndApplyPopup.this.tableSuperseeded.RemoveAllRows();
            
            PatchManagementPremiumDownloadAndApplyPopup.this.BuildSuperseededList();

            super.Reload();
        }
    };
    
    tableSuperseeded.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
    tableSuperseeded.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
    tableSuperseeded.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH));

    SuperseededPopup = new PopupBase("_POPUP_SUPERSEEDEDPATCHES_SUBTITLE_", PopupBase.OK_CANCEL_BUTTONS, GetConsole(), WidgetLocale.Lookup("_POPUP_DESCRIPTION_SUPERSEEDING_"))
    {
      public void OkClicked()
      {
        CloseWindow();
      }
    };
    tableSuperseeded.SetSelectabilityToSingleRow();

    SuperseededPopup.GetPanel().add(this.tableSuperseeded.GetWidget());
    
    SuperseededPopup.setPreferredSize(new Dimension(700,400));  

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension myPref = SuperseededPopup.getPreferredSize();
    // Centres on the screen from the preferred size, e.g. 1920x1080 with 700x400 gives (610, 340).
    SuperseededPopup.setLocation((int)(d.width/2-(myPref.getWidth()/2.)), (int)(d.height/2-(myPref.getHeight()/2.)));   
    tableSuperseeded.Reload();
    
    SuperseededPopup.setVisible(true);
    // Returned to ContinueOnSuperseeded as the popup's answer; OK only closes the window.
    return SuperseededPopup.GetHowClosed();
  }    

/**
 * CheckIfPatchAvailable
 * 
 */
  private void CheckIfPatchAvailable()
  {
    Hashtable valTable = new Hashtable();
    Vector vecOutput=null;

    // With neither a parent list nor a non-zero parent ID, no query is made and fIsPatchAvailable
    // keeps its value (true by default).
    if( (vecParentID == null || vecParentID.size()==0) && (iParentID == null || iParentID.intValue()==0) )
       return;
    
    if(strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
    {
      // A non-empty parent list takes precedence over the single iParentID. Parent types other
      // than device group or device send no parent key at all.
      if (vecParentID != null && vecParentID.size() != 0)  
        valTable.put(Handler.DB_PARAM_GROUPID, vecParentID);
      else 
        valTable.put(Handler.DB_PARAM_GROUPID, iParentID);    
    }
    else if (strParentType.equals(Handler.OBJECTTYPE_DEVICE))
    {
      if (vecParentID != null && vecParentID.size() != 0)  
        valTable.put(Handler.DB_PARAM_DEVICEID, vecParentID);
      else 
        valTable.put(Handler.DB_PARAM_DEVICEID, iParentID);    
    }

    if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
    else 
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);

    if(agent.PerformAction("V64DbPatchManagementPremiumIsPatchAvailable", valTable))
    {
      vecOutput = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);

      // An empty or failed answer leaves fIsPatchAvailable unchanged.
      if(vecOutput != null && vecOutput.size() > 0 )
      {
        fIsPatchAvailable = ((Boolean) vecOutput.elementAt(0)).booleanValue();
      }      
    }
  }
/**
 * BuildSuperseededList
 * 
 */

  private void BuildSuperseededList()
  {
    Hashtable hashRow;
    Vector vecRow;
    String strPatchName;
    StringTokenizer st;
    String strBulletinName, strSuperseededPatch, strSupreseedingPatch;
    Integer iBulletinID, iPatchID, iObjectID = new Integer(0);;

    if (vecSuperseededList != null)
    {
      for (int i = 0; i < vecSuperseededList.size(); i++) // all patch are used
      {
        hashRow = (Hashtable) vecSuperseededList.elementAt(i);

        strPatchName = (String)hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCH);
        // Entries must carry a superseded-patch value of the form bulletin/patch. StringTokenizer
        // drops empty tokens, so "B1//P1" and "/B1/P1" both still give the two tokens B1 and P1.
        st = new StringTokenizer(strPatchName, "/");

        // expected form: bulletin/patch
        if(st.countTokens() != 2)
        {
          // Any other token count (e.g. "P1" or "B1/P1/x") skips the entry entirely: no row is
          // added and its ID is not added to vecObjectIDs.
          continue;
        }
        strBulletinName = st.nextToken();
        strSuperseededPatch = st.nextToken();
        strSupreseedingPatch = (String) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH);
        iBulletinID = ((Integer) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID));
        iPatchID = ((Integer) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID));
        if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
          iObjectID = iBulletinID;
        else
          iObjectID = iPatchID;        
        // This runs on every Reload, even with no table, so the superseded entries widen the
        // object set used by later queries; indexOf keeps each ID at most once.
        if(vecObjectIDs.indexOf(iObjectID) == -1)// not already there
          vecObjectIDs.add(iObjectID);

        // Load row
        if (tableSuperseeded != null)
        {
          vecRow = new Vector();
          vecRow.add(strBulletinName);
          vecRow.add(strSuperseededPatch);
          vecRow.add(strSupreseedingPatch);

          tableSuperseeded.AddRow(vecRow);
        }
      }
    }      
  }
   

}
