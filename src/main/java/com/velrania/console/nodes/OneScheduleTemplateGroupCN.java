/*
 * Console node for a schedule-template folder; its ObjectRelatedsetConsoleNode base lists the
 * folder's children through the children relation, covering both subfolders and templates. The
 * constructor records whether this folder is the top node, registers drag-and-drop for folders and
 * templates with mode 2, and reads the manage capability. It also builds the two create actions,
 * which GetActionLayer shows in both the tree and table misc zones. actionPerformed creates a new
 * folder or template linked to this folder, and InstantiateEntry picks the node class for each
 * child by its type.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OneScheduleTemplateGroupCN  extends ObjectRelatedsetConsoleNode
{
	private boolean fManage = false;
  private boolean fIsTopNode = false;
  private DataTableCollection tableScheduleTemplate;
  private ActionItem actionAddScheduleTemplate;
  private ActionItem actionAddScheduleTemplateFolder;
  private Integer iGroupId;
  
  public OneScheduleTemplateGroupCN(String sName, Integer iGroupId, ConsoleNodeServices theConsole)
  {
    super(sName, "Persistency.OneScheduleTemplateGroup", theConsole, Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, iGroupId, 
    		Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_SCHEDULETEMPLATE, null);
    
    this.iGroupId = iGroupId;
    // Uses iGroupId, so it must come after the assignment above. The result decides in
    // FinishInitialisation whether a General tab is added.
    this.fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, this.iGroupId);
    
    RegisterDragDrop(Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, 2);
    RegisterDragDrop(Handler.OBJECTTYPE_SCHEDULETEMPLATE, 2);
    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCHEDULETEMPLATEMANAGE)) {
      this.fManage = true;
    }
    this.actionAddScheduleTemplateFolder = new ActionItem("_ACTION_CREATE_SCHEDULETEMPLATEFOLDER_", "_TOOLTIP_CREATE_SCHEDULETEMPLATEFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1);
    
    this.actionAddScheduleTemplate = new ActionItem("_ACTION_CREATE_SCHEDULETEMPLATE_", "_TOOLTIP_CREATE_SCHEDULETEMPLATE_", "application/scheduletemplate_create.gif", EVENT_ADD_SCHEDULETEMPLATE, this, 1)
    {
      // Selection is ignored: the create-template action is enabled exactly when the user holds
      // the schedule-template manage capability.
      public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
      {
        setEnabled(false);
        if (OneScheduleTemplateGroupCN.this.fManage) {
          setEnabled(true);
        }
      }
    };
  }
  
  public Vector GetActionLayer(int iLayer)
  {
    Vector vResult = super.GetActionLayer(iLayer);
    if (vResult == null) {
      vResult = new Vector();
    }
    // The same two actions appear in both the tree and table misc zones, folder creation first.
    if ((iLayer == DynamicActions.ZONE_JTREE_MISC) || (iLayer == DynamicActions.ZONE_TABLE_MISC))
    {
      vResult.add(this.actionAddScheduleTemplateFolder);
      vResult.add(this.actionAddScheduleTemplate);
    }
    return vResult;
  }
  
  public String GetOnlineHelpID()
  {
    return "inventory/con_appmgmt_scheds";
  }
  
  public void FinishInitialisation()
  {
    // The top folder gets no General tab. Other folders insert it at position 0 before the base
    // class adds its own panes.
    if (!this.fIsTopNode)
    {
      this.tableScheduleTemplate = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, GetConsole(), "PersistencyAttributCN", true)
      {
      };
      AddPane(this.tableScheduleTemplate, "_TABNAME_GENERAL_", 0);
    }
    super.FinishInitialisation();
  }
  
  public String GetNodeIconId()
  {
    return "application/scheduletemplate_folder.gif";
  }
  
  public String GetHeaderIconId()
  {
    return "application/scheduletemplate_folder_l.gif";
  }
  
  public void actionPerformed(ActionEvent theEvent)
  {
    if (theEvent.getActionCommand().equals(EVENT_CREATE_FOLDER))
    {
      // A new folder is linked as a direct subgroup, while a new template is linked as a direct
      // member. The children table is passed so it can show the new entry.
      ObjectTools.CreateBasicObject("_DB_NEW_SCHEDULETEMPLATEFOLDER_", Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
    }
    else if (theEvent.getActionCommand().equals(EVENT_ADD_SCHEDULETEMPLATE))
    {
      ObjectTools.CreateBasicObject("_DB_NEW_SCHEDULETEMPLATE_", Handler.OBJECTTYPE_SCHEDULETEMPLATE, Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());
    }
    else
    {
      super.actionPerformed(theEvent);
    }
  }
  
  public String GetObjectType()
  {
    return Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER;
  }
  
  /**
   * Returns the group id from the constructor, which is also the id the base was configured with.
   */
  public Integer GetObjectId()
  {
    return this.iGroupId;
  }
  
  public ConsoleNode InstantiateEntry(String sName, String sType, Integer iId)
  {
    // Only the folder type gets a folder node with its id. Any other type becomes a template node,
    // which receives just the name and console, not iId.
    if (sType.equals(Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER)) {
      return new OneScheduleTemplateGroupCN(sName, iId, GetConsole());
    }
    return new OneScheduleTemplateCN(sName, GetConsole());
  }
  
  public boolean CanEditNode()
  {
    // Folder nodes are never editable from the console.
    return false;
  }
  
  /**
   * These command strings link the two ActionItems to their branches in actionPerformed.
   */
  public static final String EVENT_CREATE_FOLDER = "create_scheduletemplate_folder";
  public static final String EVENT_ADD_SCHEDULETEMPLATE = "add_scheduletemplate_entry";
}
