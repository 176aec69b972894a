/*
 * The constructor stores its arguments, sets the row font and the minimum size, then calls
 * CreateAndPlaceObject to build the one panel the class Javadoc describes. OkClicked runs
 * checkChanges, which queries the agent before it lets the window close and clears
 * fisCancelClicked. Afterwards the caller reads isOkClicked and then calls saveChanges or
 * cancelOperation, each of which dispatches on strPopup to the panel's own save or restore calls.
 * The action button opens a second popup, built in TestProjectPopup, whose pane lives in
 * consolePaneOSDTestProject. GetType and GetName read the PanelOSDImage field, which only the
 * image branch fills.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneOSDTestProject;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.OSDEditProjectPanel;
import com.velrania.console.popup.panel.OSDEditTargetListPanel;
import com.velrania.console.popup.panel.OSDImageEditPanel;
import com.velrania.console.popup.panel.OSDModuleConfigPanel;
import com.velrania.console.popup.panel.OSDMulticastConfigPanel;
import com.velrania.console.popup.panel.ScheduleExecutionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Hosts one OSD edit panel chosen by strPopup: "ImagePopup", "ConfigPopup", "MulticastPopup",
 * "TargetListPopup", "ProjectPopup" or "SchedulePopup". The accessors read that panel back as
 * GetPanel().getComponent(0), so it must stay the only component there.
 */
public class OSDBasePopup extends PopupBase {

	private ConsoleNodeServices console = null;
	private AgentXmlProxy agent = null;
	private String strPopup;
	private Object obj;
	/**
	 * Starts true, so closing the window any way other than a validated OK makes isOkClicked
	 * report false.
	 */
	private boolean fisCancelClicked=true;
	/**
	 * Passed to the config and multicast panels; when true it also skips the 550x450 minimum size.
	 */
	private boolean fIsProxyOSD = false;
	/**
	 * Forwarded only to the multicast and schedule panels.
	 */
	private String strParam;

	@Override
	protected void ActionClicked() {
		//Display test project popup
		TestProjectPopup();
		//Close popup
		CloseWindow();
	}
	
	/**
	 * The test-project pane is created anew on each call and stored in a field so that the
	 * anonymous popup's OkClicked can read it back.
	 */
	public void TestProjectPopup(){
		consolePaneOSDTestProject = new ConsolePaneOSDTestProject(GetConsole());
   	PopupBase pw = new PopupBase("_POPUP_TESTPROJECT_TITLE_", PopupBase.OK_CANCEL_BUTTONS, GetConsole())
	   	{
				@Override
				public void OkClicked()
				{
					// If the pane rejects its input, nothing is sent and the inner popup stays
					// open.
					if(OSDBasePopup.this.consolePaneOSDTestProject.OkClicked())
					{
						Hashtable hParams = new Hashtable();
						hParams.put("Scope",OSDBasePopup.this.consolePaneOSDTestProject.GetScope());
						hParams.put("Language", WidgetLocale.GetActiveLocaleId());
						// Sends the pane's scope and the active locale id; on success the first
						// entry of the ProjectName field is taken as the new project's name, so an
						// empty vector would throw here.
						if(OSDBasePopup.this.agent.PerformAction("OSDCreateTestProject", hParams))
						{
							Vector v = OSDBasePopup.this.agent.GetFieldAsVector("ProjectName");
							String s = (String)v.elementAt(0);
		  				//Go to the created project
		  				ConsoleNode node = GetConsole().GetSelectedConsoleNode();
		  				// Navigates the console to the new project, relative to whichever node is
		  				// selected at this moment.
		  				OSDTools.GoToObject(GetConsole(), s , "_OBJECTTYPE_OSD_PROJECT_", node, "CustomDeploy");
						}
	  				//Close window when the pane has given all its data
	  				CloseWindow();				
		  		}
				}
			};
  	pw.AddBalloonTipButton();
  	pw.GetPanel().add(consolePaneOSDTestProject.GetWidget());
  	pw.show();
  }
	
	public OSDBasePopup(ConsoleNodeServices console, AgentXmlProxy agent, String title, String strPopup, Object obj) {		
		this(console, agent, title, strPopup, obj, false, "", "ok_cancel_btn");
	}
	
	public OSDBasePopup(ConsoleNodeServices console, AgentXmlProxy agent, String title, String strPopup, Object obj, boolean fIsProxyOSD, String strParam, String buttonsType) {		
		super(title, buttonsType, console);
		// Only ConfigPopup relabels the action button; ActionClicked serves that button by opening
		// the test-project popup.
		if(strPopup.equals("ConfigPopup"))
			buttonAction.setText(WidgetLocale.Lookup("CreateNewTestProject"));
		this.console = console;
		this.agent = agent;
		this.obj = obj;
		this.strPopup = strPopup;
		this.fIsProxyOSD = fIsProxyOSD;
		this.strParam = strParam;
		// The font must exist before CreateAndPlaceObject runs, because every panel constructor
		// receives DefaultFontPB.
		super.DefaultFontPB = new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, this.console.GetPreferenceInteger("RowFontHeight") );		
		if(!fIsProxyOSD && !strPopup.equals("SchedulePopup")) {
			POPUP_MINIMUM_SIZE_X = 550;
			POPUP_MINIMUM_SIZE_Y = 450;
		}
		// The panel is added before pack so the window is sized to fit it.
		CreateAndPlaceObject();
		super.pack();
	}
	
	
	private ConsolePaneOSDTestProject consolePaneOSDTestProject;
	
	/**
	 * Assigned only in the ImagePopup branch, so GetType and GetName return "" for every other
	 * popup kind.
	 */
	private OSDImageEditPanel PanelOSDImage;
	
	/**
	 * Return the image type
	 */
	public String GetType(){
		if(PanelOSDImage != null)
			return PanelOSDImage.GetImageType();
		
		return "";
	}
	
	/**
	 * Return the image name
	 */
	public String GetName(){
		if(PanelOSDImage != null)
			return PanelOSDImage.GetName();
		
		return "";
	}

	/**
	 * Only the image, target-list and project kinds have anything to save; the other kinds fall
	 * through and do nothing.
	 */
	public void saveChanges() {
		if(strPopup.equals("ImagePopup")){
			OSDImageEditPanel panel = (OSDImageEditPanel)GetPanel().getComponent(0);
			panel.setImage();
		}else
		if(strPopup.equals("TargetListPopup")){
			OSDEditTargetListPanel panel = (OSDEditTargetListPanel)GetPanel().getComponent(0);
			// Confirm(true) commits the list, while cancelOperation uses Confirm(false) on the
			// same panel to back out.
			panel.Confirm(true);
		}else
		if(strPopup.equals("ProjectPopup")){
			OSDEditProjectPanel panel = (OSDEditProjectPanel)GetPanel().getComponent(0);
			panel.setProject(false);
		}			
	}
	
	/**
	 * Returns false to keep the popup open after it has shown an error. If an agent action fails,
	 * its check is skipped and validation passes.
	 */
	private Boolean checkChanges(){
		if(strPopup.equals("ImagePopup")){
			OSDImageEditPanel panel = (OSDImageEditPanel)GetPanel().getComponent(0);
			Integer imageId = panel.GetImageId();
			Hashtable h = new Hashtable();
			h.put("Id", imageId.toString());
			h.put("Type", "_OBJECTTYPE_OSD_IMAGE_");
			// Asks which projects use this image; if any do, changing its architecture or image
			// type is refused.
			if(agent.PerformAction("OSDGetAssociatedProjects", h)){
				Vector v = agent.GetFieldAsVector("Entry");
				if(v != null && v.size()>0){
					if(panel.isArchitectureChanged()||panel.isImageTypeChanged()){
						OptionPane.ShowMessageDialog( console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_OSD_IMAGE_TYPE_ARCHI_"), OptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}else
		if(strPopup.equals("TargetListPopup")){
			OSDEditTargetListPanel panel = (OSDEditTargetListPanel)GetPanel().getComponent(0);
			Integer oldGroupId = panel.getGroupId();
			Hashtable h = new Hashtable();
			h.put("Id", oldGroupId.toString());
			h.put("Type", "_OBJECTTYPE_OSD_TARGETLIST_");
			if(agent.PerformAction("OSDGetAssociatedProjects", h)){
				Vector v = agent.GetFieldAsVector("Entry");
				if(v != null && v.size()>0){
					if(panel.isArchitectureChanged()){
						OptionPane.ShowMessageDialog( console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERROR_OSD_TARGETLIST_ARCHI_"), OptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			// A second agent query checks that the edited name is not taken by another group.
			h = new Hashtable();
			if(agent.PerformAction("OSDGetGroupList", h)){
				Vector v = agent.GetFieldAsVector("Entry");
				if(v != null){
					Vector vAllEntries = new Vector();
					Enumeration e = v.elements();
					while(e.hasMoreElements()){
						// Each entry carries parallel Name and Value vectors, which are zipped
						// into htEnt so fields can be looked up by key.
						Hashtable ht = (Hashtable)e.nextElement();
						Vector name = (Vector)ht.get("Name");
						Vector value = (Vector)ht.get("Value");
						Hashtable htEnt = new Hashtable();
						for(int i=0; i<name.size(); i++)
							htEnt.put((String)name.get(i), (String)value.get(i));
						String groupName = (String)htEnt.get("MGrp_Name");
						String groupId = (String)htEnt.get("MGrp_Id");
						// A match with the same id is the group itself and is allowed. For
						// example, group 7 renamed to "Lab" is rejected when the list holds "Lab"
						// with MGrp_Id "12", but passes when the only "Lab" entry has id 7.
						if(groupName.equals(panel.getGroupName()))
							if( ! oldGroupId.equals(Integer.valueOf(groupId))){
								OptionPane.ShowMessageDialog(console, "", WidgetLocale.Lookup("_ERRORCODE_11_"), OptionPane.WARNING_MESSAGE);
								return false;
							}
					}
				}
			}
		}else
		if(strPopup.equals("MulticastPopup")){
			// The multicast kind applies its configuration here during validation rather than in
			// saveChanges, and it always passes.
			OSDMulticastConfigPanel panel = (OSDMulticastConfigPanel)GetPanel().getComponent(0);
			panel.setConfiguration();
		}
		return true;
	}
	
	@Override
	protected void OkClicked() {
		if(! checkChanges())
			return;
		// The flag is cleared only after validation succeeds, so a refused OK still counts as a
		// cancel.
		fisCancelClicked = false;
		CloseWindow();
	}
	
	public boolean isOkClicked(){
		return ! fisCancelClicked;
	}

	/**
	 * Only image popups report an id; every other kind returns 0.
	 */
	public Integer getCreatedId() {
		if(strPopup.equals("ImagePopup")){
			OSDImageEditPanel panel = (OSDImageEditPanel)GetPanel().getComponent(0);
			return panel.GetImageId();
		}
		return 0;
	}

	/**
	 * This accessor and the three below it read the schedule panel only for SchedulePopup, and
	 * otherwise return false or 0.
	 */
	public boolean isImmediat() {
		if(strPopup.equals("SchedulePopup")){
			ScheduleExecutionPanel panel = (ScheduleExecutionPanel)GetPanel().getComponent(0);
			return panel.isImmediat();
		}
		return false;
	}
	

	public boolean isPublish() {
		if(strPopup.equals("SchedulePopup")){
			ScheduleExecutionPanel panel = (ScheduleExecutionPanel)GetPanel().getComponent(0);
			return panel.isPublish();
		}
		return false;
	}
	
	public boolean IsNeedFullBuild() {
		if(strPopup.equals("SchedulePopup")){
			ScheduleExecutionPanel panel = (ScheduleExecutionPanel)GetPanel().getComponent(0);
			return panel.IsNeedFullBuild();
		}
		return false;
	}
	
	public Integer GetEnableTime() {
		if(strPopup.equals("SchedulePopup")){
			ScheduleExecutionPanel panel = (ScheduleExecutionPanel)GetPanel().getComponent(0);
			return panel.GetEnableTime();
		}
		return new Integer(0);
	}
	
	public void cancelOperation(){
		cancelOperation(false);
	}
	
	/**
	 * forceDelete matters only for target lists; the no-argument overload passes false.
	 */
	public void cancelOperation(boolean forceDelete) {
		if(strPopup.equals("ImagePopup")){
			OSDImageEditPanel panelEdit = (OSDImageEditPanel)GetPanel().getComponent(0);
			// A zero image id means there is no stored image, so there is nothing to restore.
			if(panelEdit.GetImageId().intValue() != 0)
				panelEdit.restoreData();
		}else
		if(strPopup.equals("ConfigPopup")){
			OSDModuleConfigPanel panelConf = (OSDModuleConfigPanel)GetPanel().getComponent(0);
			panelConf.restoreData();
		}else
		if(strPopup.equals("MulticastPopup")){
			OSDMulticastConfigPanel panelMC = (OSDMulticastConfigPanel)GetPanel().getComponent(0);
			panelMC.restoreData();
		}else
		if(strPopup.equals("TargetListPopup")){
			OSDEditTargetListPanel panelTL = (OSDEditTargetListPanel)GetPanel().getComponent(0);
			Integer id = (obj==null)?new Integer(0):(Integer)obj;
			// An existing list is backed out with Confirm(false). A new list (id 0), which
			// CreateAndPlaceObject created up front, or any list when forceDelete is set, is
			// deleted instead.
			if(id.intValue() != 0 && ! forceDelete)
				panelTL.Confirm(false);
			else
				panelTL.DeleteTargetList();		
		}else
		if(strPopup.equals("ProjectPopup")){
			OSDEditProjectPanel panelPj = (OSDEditProjectPanel)GetPanel().getComponent(0);
			Integer id = (obj==null)?new Integer(0):(Integer)obj;
			// A zero id means the project was created during this edit, so it is deleted rather
			// than restored.
			if(id.intValue() == 0)
				panelPj.DeleteCreated();
			else
				panelPj.restoreData();		
		}
	}

	/**
	 * Each branch adds the balloon-tip button and exactly one panel. Each panel's
	 * SetEnableNextButton override drives this popup's OK button, and for the config and multicast
	 * kinds it also drives the action button.
	 */
	private void CreateAndPlaceObject() {
		if(strPopup.equals("ImagePopup")){
			AddBalloonTipButton();
			PanelOSDImage = new OSDImageEditPanel(console, super.DefaultFontPB, agent, false){
				@Override
				public void SetEnableNextButton(boolean isEnableNextButton) {
					OSDBasePopup.this.SetIsOkButtonEnabled(isEnableNextButton);
				}
			};
			Integer id = Integer.valueOf(0);
			String name = "";
			// An Integer obj edits an existing image by id, a String obj only seeds a new image's
			// name, and any other type leaves both defaults in place.
			if(obj != null){
				if(obj instanceof Integer)
					id = (Integer)obj;
				else if(obj instanceof String)
					name = (String)obj;
			}
			if(id.intValue() != 0){
				PanelOSDImage.setImageId(id);
				// The data is loaded only for an existing image, which pairs with cancelOperation
				// restoring only when the id is non-zero.
				PanelOSDImage.saveData();
			}else
				PanelOSDImage.SetName(name);
			super.GetPanel().add(PanelOSDImage);
		}else
		if(strPopup.equals("ConfigPopup")){
			AddBalloonTipButton();
			OSDModuleConfigPanel PanelOsdConfig = new OSDModuleConfigPanel(console, super.DefaultFontPB, agent, fIsProxyOSD){
				@Override
				public void SetEnableNextButton(boolean isEnableNextButton) {
					OSDBasePopup.this.SetIsOkButtonEnabled(isEnableNextButton);
					OSDBasePopup.this.SetIsActionButtonEnabled(isEnableNextButton);
					super.SetEnableNextButton(isEnableNextButton);
				}
			};
			String oldConfig = "";
			if(obj != null) {
				// For ConfigPopup, obj must be a String or null, and it is used as the deployer
				// name.
				oldConfig = (String)obj;
			}
			PanelOsdConfig.setDeployerName(oldConfig);
			PanelOsdConfig.saveData();
			super.GetPanel().add(PanelOsdConfig);
		}else
		if(strPopup.equals("MulticastPopup")){
			AddBalloonTipButton();
			OSDMulticastConfigPanel PanelOsdConfig = new OSDMulticastConfigPanel(console, super.DefaultFontPB, agent, fIsProxyOSD, false, strParam){
				@Override
				public void SetEnableNextButton(boolean isEnableNextButton) {
					OSDBasePopup.this.SetIsOkButtonEnabled(isEnableNextButton);
					OSDBasePopup.this.SetIsActionButtonEnabled(isEnableNextButton);
					super.SetEnableNextButton(isEnableNextButton);
				}
			};
			PanelOsdConfig.saveData();
			super.GetPanel().add(PanelOsdConfig);
		}else
		if(strPopup.equals("TargetListPopup")){
			// For target lists, obj must be an Integer or null; null is treated as 0, meaning a
			// new list.
			Integer id = (obj==null)?new Integer(0):(Integer)obj;
			AddBalloonTipButton();
			OSDEditTargetListPanel PanelOsdTargetList = new OSDEditTargetListPanel(console, super.DefaultFontPB, agent, id, true){
				@Override
				public void SetEnableNextButton(boolean isEnableNextButton) {
					OSDBasePopup.this.SetIsOkButtonEnabled(isEnableNextButton);
				}
			};
			if(id.intValue() != 0){
				PanelOsdTargetList.setGroupId(id);
				PanelOsdTargetList.saveData();
			}else
				PanelOsdTargetList.CreateTargetList();
			super.GetPanel().add(PanelOsdTargetList);
		}else
		if(strPopup.equals("ProjectPopup")){
			AddBalloonTipButton();
			OSDEditProjectPanel PanelOsdProject = new OSDEditProjectPanel(console, super.DefaultFontPB, "", agent){
				@Override
				public void SetEnableNextButton(boolean isEnableNextButton) {
					OSDBasePopup.this.SetIsOkButtonEnabled(isEnableNextButton);
				}
			};
			Integer id = (obj==null)?new Integer(0):(Integer)obj;
			if(id.intValue() != 0){
				PanelOsdProject.setProjectId(id);
				PanelOsdProject.saveData();
			}
			// setEditingPopup is called whether the project is new or existing.
			PanelOsdProject.setEditingPopup();
			super.GetPanel().add(PanelOsdProject);	
		}else
		if(strPopup.equals("SchedulePopup")){		
			AddBalloonTipButton();
			// The schedule panel gets neither the agent nor a button-enable callback, so the OK
			// button state is not tied to it.
			ScheduleExecutionPanel PanelOsdScheduleExecution = new ScheduleExecutionPanel(console, super.DefaultFontPB, strParam);
			super.GetPanel().add(PanelOsdScheduleExecution);	
		}
	}
}
