/*
 * Shows the project type families as child nodes of this console tree node, using the list the
 * agent returns for the "OSDGetProjectsTypeList" action. The child list is rebuilt on first
 * initialisation, when the base table reloads, and on a refresh command. The create action makes a
 * name, opens the deployment wizard with it, and if the wizard is finished, moves to the new
 * project through GotToProject. The create action is offered in the tree and table misc zones, and
 * it is enabled only when the console holds the OS management capability.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.OSDeploymentWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OSDTopProjectCN extends ConsoleNode {
  protected AgentXmlProxy clientAgent;
  protected ConsoleNodeServices consoleNodeServices;
  protected Font DefaultFontPB;
  public OSDTopProjectCN(ConsoleNodeServices consoleNodeServices,
                         AgentXmlProxy clientAgent) {
    super(WidgetLocale.Lookup("_NODENAME_PROJECTS_"),consoleNodeServices,true);
    this.clientAgent = clientAgent;
    this.consoleNodeServices = consoleNodeServices;
    // The row font is built once, from the row font type and height preferences, when the node is
    // constructed.
    DefaultFontPB = new Font(this.consoleNodeServices.GetPreference("RowFontType"),Font.PLAIN, this.consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
    GetBaseTable().AddDisplayedAttribute("_COLNAME_PROJECTSTYPE_","_DB_ATTR_NAME_");
    
  }

  public String GetObjectType() {
    return "_OBJECTTYPE_OSD_PROJECT_";
  }
  
  public Integer GetObjectId() {
    return new Integer(0);
  }
  
    /**
   * informs the node that has to initialise:
   * loads the project type family sub-nodes
   */
  public void FinishInitialisation()  {
    AddChildNodes();
  }  
  
  /**
   * Retourne l'agent permettant un accès direct a la 
   * base de données de l'agent.
   */
  public AgentXmlProxy GetDirectAccessAgent(){
    return this.clientAgent;
  }

  /**
   * Cette méthode est invoquée par la table lorsque des 
   * données utilisateur ont été modifiées. Nous rechargeons la
   * liste de sous-noeuds.
   */
  public void ReloadBaseTable() {
    AddChildNodes();
  }
  
  private void AddChildNodes() {
    // Existing children are removed first so that each call replaces the family nodes instead of
    // adding duplicates. If the agent action below fails, the node is left with no children.
    RemoveAllChildNode();

     Hashtable hash = new Hashtable();
     if (clientAgent.PerformAction("OSDGetProjectsTypeList",hash)) {
     
     // Each element of the "ProjectType" field is cast to String and becomes one family child
     // node, in the order the agent returns them.
     Vector vec = clientAgent.GetFieldAsVector("ProjectType");
     if (vec != null) {
       for (int i=0;i<vec.size();i++) {
         String strProjectFamily = (String) vec.elementAt(i);
         AddChildNode(new OSDOneProjectTypeFamilyCN(strProjectFamily,clientAgent,consoleNodeServices));
       }
     }
     }
     else
       System.out.println("*** FAILED !! ************************");
  }
  
  public Vector GetActionLayer(int iLayer) {
    // The parent's actions are kept, and a null result becomes an empty vector so the create item
    // can still be appended.
    Vector vec = super.GetActionLayer(iLayer);
    if (vec == null) {
      vec = new Vector();
    }
    if (iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC) {
      vec.add(new ActionItem("_ACTION_CREATE_PROJECT_", "_TOOLTIP_CREATE_PROJECT_","osd/osdproject_create.png",EVENT_CREATE,this,1) {
       public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
          // The selection arguments are ignored; the enabled state depends only on the capability
          // check.
          setEnabled(CheckCapabilitiesRights.CheckCapability(OSDTopProjectCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
        }        
      });
    }
    
    return vec;
  }
  /**
   * Function called when an action is performed
   * @param ae the ActionEvent object that defines this Action
   */
  public void actionPerformed(ActionEvent ae) {
      
    if (ae.getActionCommand().equals(EVENT_CREATE)) {
      
      
      String osdeploymentName = OSDTools.CreateAutoName(consoleNodeServices,clientAgent,"_DB_NEW_PROJECT_","_OBJECTTYPE_OSD_PROJECT_");
      // An empty generated name cancels creation before the wizard opens.
      if (osdeploymentName.length() == 0)
        return;
      OSDeploymentWizardPopup osdeploymentWizardPopup = new OSDeploymentWizardPopup(consoleNodeServices,false);
      osdeploymentWizardPopup.SetProjectName(osdeploymentName);
      osdeploymentWizardPopup.setAgent(clientAgent);
      osdeploymentWizardPopup.setVisible(true);
      // Navigation happens only when the wizard was finished, and it uses the type and name read
      // back from the wizard, not the generated name.
      if(osdeploymentWizardPopup.isFinishClicked()){
        String strProjectType = osdeploymentWizardPopup.GetProjectType();
        String strProjet = osdeploymentWizardPopup.GetProjetcName();
        GotToProject(strProjectType,strProjet);
      }
    } 
    else if (ae.getActionCommand().equals("refresh_displayed_pane"))
    {
      // Children are rebuilt before the parent handles the same command.
      AddChildNodes();
      super.actionPerformed(ae);
    }
    else {
      super.actionPerformed(ae);
    }    
  }

  /**
   * Go to a specified project :
   * 1) update node list
   * 2) select the family node
   * 3) Refresh list
   * 4) select the specified project
   * @param strProjectFamily
   * @param strProjectName
   */
  public void GotToProject(String strProjectFamily, String strProjectName){
    // The steps run in order: rebuild the family nodes, select the family child whose name is the
    // localized lookup of the type key, reload its table, then select the project inside it.
    AddChildNodes();
    ConsoleNode node = SelectChildNode(WidgetLocale.Lookup(strProjectFamily));
    node.ReloadBaseTable();
    SelectChildNode(node,strProjectName);
  }
  
  public String GetNodeIconId() {
   return "osd/osdproject.png";
 }

  public String GetHeaderIconId() {
    return "osd/osdproject_l.png";
  }

  //------------------------------------------
  // ACTION IDs
  //------------------------------------------
  private final static String EVENT_CREATE          = "event_create";

  //------------------------------------------
  // Online Help methods
  //------------------------------------------

  public String GetOnlineHelpID() {
    return "osd/osd_concept_osd_manager_subnode_projects";
  }
  
}
