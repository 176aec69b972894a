/*
 * Shows one product under a patch manager as a node whose panes depend on the type string: the
 * service pack type gets one service pack table, and any other type gets two bulletin tables that
 * differ only in one constructor flag, their initialisation flag and their tab names. Each
 * bulletin table offers a fix action and redraws itself through an overridden DisplayData that
 * clears old rows and child nodes, sets the total count and restores the tree expansion.
 * actionPerformed turns the fix action into the premium download-and-apply wizard over the
 * selected bulletins, opens a properties popup on edit, ignores sort commands from a bulletin pane
 * and passes anything else to the parent. FinishInitialisation creates the panes, so it must run
 * before events are handled.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableBulletin;
import com.velrania.console.datatable.DataTableServicePack;
import com.velrania.console.popup.PatchManagementPremiumBulletinPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class OnePatchManagerPremiumProductCN extends ConsoleNode
{
  
  /**
   * Only stores the identifiers; no pane exists until FinishInitialisation runs.
   */
  public OnePatchManagerPremiumProductCN(ConsoleNodeServices in_Console, 
		  								 Integer in_iParentID,
		  								 String in_strPatchManagerName,
		  								 Integer in_iProductID,
		  								 String in_strName,
		  								 String in_strType)
  {
    super(in_strName, in_Console, false);
    iParentID = in_iParentID;
    iProductID = in_iProductID;
    strPatchManagerName = in_strPatchManagerName;
    strType = in_strType;
  }
  
  public String GetOnlineHelpID()
  {
	  // Only the patch type selects the bulletin help page; every other type string gets the
	  // service pack page.
	  if (strType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCH))
	    return("patch/con_bulletins_byproduct");
	  else
		return("patch/con_servicepacks_byproduct");
  }

  public void FinishInitialisation()
  {
	if (strType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
	{	
		dataTableServicePack = new DataTableServicePack(null, GetConsole(),
				"Persistency.DAPatchManagerCN.tableBulletinsList", iParentID,
				strPatchManagerName, iProductID, true);
		AddPane(dataTableServicePack, "_TABNAME_SERVICEPACK_");
	}
	else
	{
		// Captured so the anonymous tables and action items can pass this node as the action
		// listener, since inside them this refers to the table or the item.
		OnePatchManagerPremiumProductCN This = this;

		tableBulletinsList = new DataTableBulletin(null, GetConsole(),
				"Persistency.DAPatchManagerCN.tableBulletinsList", iParentID,
				strPatchManagerName, this, false, iProductID, true)
		{
			// Adds a fix item to the table and tree misc zones, created anew on each call, whose
			// events go to this node's actionPerformed.
			public Vector GetActionLayer(int iLayer)
			{
				Vector vectActions = super.GetActionLayer(iLayer);

				if (vectActions == null)
				{
					vectActions = new Vector();
				}

				if (iLayer == DynamicActions.ZONE_TABLE_MISC
						|| iLayer == DynamicActions.ZONE_JTREE_MISC)
				{
					vectActions.add(new ActionItem("_ACTION_FIX_",
							"_TOOLTIP_FIX_", "patchmanagement/fix.gif",
							EVENT_FIX_ENTRY, This,
							2)
					{
						public void SetEnabledAccordingToSelection(
								ListSelectionModel selModel,
								int iSelectedIndex,
								int cItemSelected)
						{
							// Starts disabled and is enabled only when at least one row is
							// selected and the console has the patch group manage capability; any
							// number of selected rows above zero is allowed.
							setEnabled(false);

							Vector vectSelectedIndex = GetSelectedRows();

							if (vectSelectedIndex != null
									&& vectSelectedIndex.size() > 0)
							{
								if (CheckCapabilitiesRights
										.CheckCapability(
												GetConsole(),
												Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
								{
									setEnabled(true);
								}
							}
						}
					});
				}
				return vectActions;
			}

			public void DisplayData(Vector in_vectFormattedTable,
			              Vector in_vectExtrasData)

			{
			    // Pane setup runs once, guarded by a field on the enclosing node rather than on
			    // the table itself.
			    if(!OnePatchManagerPremiumProductCN.this.fInitialised)
			    {
			      InitialisePane();
			      OnePatchManagerPremiumProductCN.this.fInitialised = true;
			    }
			    // Save if the node was expended. (So we can expend it at the end of
			    // the display)
			    TreePath Path = new TreePath(OnePatchManagerPremiumProductCN.this.GetJTreeNode().getPath());
			    // Expansion state is captured before the child nodes are removed and is reapplied
			    // once the new rows have been added.
			    boolean expendedPublicAdmin = OnePatchManagerPremiumProductCN.this.GetJTree().isExpanded(Path);

			    // Remove all old display datas (Rows, subnode)
			    RemoveAllRows();
			    OnePatchManagerPremiumProductCN.this.RemoveAllChildNode();

			    Vector vectToBeSorted = new Vector();

			    // Set the total lines count
			    if( in_vectExtrasData != null && in_vectExtrasData.size() > 0)
			    {
			      // The first extras entry carries the total line count; a null or empty extras
			      // vector sets the count to 0.
			      Integer iTotalLineCount = (Integer)in_vectExtrasData.elementAt(0);
			      SetTotalLineCount(iTotalLineCount);
			    }
			    else
			    {
			      SetTotalLineCount(0);
			    }
			      
			      
			    // Add the data receive from the query already formatted by ConsoleNodeServices
			    AddListRow(GetFormattedData(true, in_vectFormattedTable));

			    // Now, the datas are loaded, if the parent Node was expend, so we have to
			    // expend the JTree
			    if (expendedPublicAdmin)
			      OnePatchManagerPremiumProductCN.this.GetJTree().expandPath(Path);

			    // The Widget icone must be updated
			    SuperReload();
			}
		};
		
		// Sort button clicks reach this node's actionPerformed, where a sort command arriving
		// while a bulletin pane is selected is ignored.
		tableBulletinsList.buttonSort.addActionListener(This);
		AddPane(tableBulletinsList, "_TABNAME_ALL_BULLETINS_");

		// Second bulletin table, built like the first except for the true flag, its own
		// initialisation flag and the used bulletins tab name.
		tableUsedBulletinsList = new DataTableBulletin(null, GetConsole(),
				"Persistency.DAPatchManagerCN.tableBulletinsList", iParentID,
				strPatchManagerName, this, true, iProductID, true)
		{
			public Vector GetActionLayer(int iLayer)
			{
				Vector vectActions = super.GetActionLayer(iLayer);

				if (vectActions == null)
				{
					vectActions = new Vector();
				}

				if (iLayer == DynamicActions.ZONE_TABLE_MISC
						|| iLayer == DynamicActions.ZONE_JTREE_MISC)
				{
					vectActions.add(new ActionItem("_ACTION_FIX_",
							"_TOOLTIP_FIX_", "patchmanagement/fix.gif",
							EVENT_FIX_ENTRY, This,
							2)
					{
						public void SetEnabledAccordingToSelection(
								ListSelectionModel selModel,
								int iSelectedIndex,
								int cItemSelected)
						{
							setEnabled(false);

							Vector vectSelectedIndex = GetSelectedRows();

							if (vectSelectedIndex != null
									&& vectSelectedIndex.size() > 0)
							{
								if (CheckCapabilitiesRights
										.CheckCapability(
												GetConsole(),
												Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
								{
									setEnabled(true);
								}
							}
						}
					});
				}
				return vectActions;
			}

			public void DisplayData(Vector in_vectFormattedTable,
			              Vector in_vectExtrasData)

			{
			    // Uses fUsedInitialised rather than fInitialised, so each bulletin table sets
			    // itself up independently of the other.
			    if(!OnePatchManagerPremiumProductCN.this.fUsedInitialised)
			    {
			      InitialisePane();
			      OnePatchManagerPremiumProductCN.this.fUsedInitialised = true;
			    }
			    // Save if the node was expended. (So we can expend it at the end of
			    // the display)
			    TreePath Path = new TreePath(OnePatchManagerPremiumProductCN.this.GetJTreeNode().getPath());
			    boolean expendedPublicAdmin = OnePatchManagerPremiumProductCN.this.GetJTree().isExpanded(Path);

			    // Remove all old display datas (Rows, subnode)
			    RemoveAllRows();
			    OnePatchManagerPremiumProductCN.this.RemoveAllChildNode();

			    Vector vectToBeSorted = new Vector();

			    // Set the total lines count
			    if( in_vectExtrasData != null && in_vectExtrasData.size() > 0)
			    {
			      Integer iTotalLineCount = (Integer)in_vectExtrasData.elementAt(0);
			      SetTotalLineCount(iTotalLineCount);
			    }
			    else
			    {
			      SetTotalLineCount(0);
			    }
			      
			      
			    // Add the data receive from the query already formatted by ConsoleNodeServices
			    AddListRow(GetFormattedData(true, in_vectFormattedTable));

			    // Now, the datas are loaded, if the parent Node was expend, so we have to
			    // expend the JTree
			    if (expendedPublicAdmin)
			      OnePatchManagerPremiumProductCN.this.GetJTree().expandPath(Path);

			    // The Widget icone must be updated
			    SuperReload();
			}
		};

		tableUsedBulletinsList.buttonSort.addActionListener(This);
		AddPane(tableUsedBulletinsList, "_TABNAME_USED_BULLETINS_");
	}

  }
  //******************************************************************************
  //**** ACTIONS AND EVENTS
  //******************************************************************************
  public void actionPerformed(ActionEvent in_evt)
  {
	DataTableBulletin dtCurrentPane = null;

	// Only bulletin panes supply a selection; while the service pack pane is selected,
	// dtCurrentPane stays null.
	if (GetSelectedPane() instanceof DataTableBulletin)
		dtCurrentPane = (DataTableBulletin) GetSelectedPane();
  	  
	if (dtCurrentPane != null && in_evt.getActionCommand().equals("event_sort"))
	{
		// Sort events on a bulletin table are ignored here
	}
	else if (in_evt.getActionCommand().equals(EVENT_FIX_ENTRY))
	{
		String strTitle = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");
		
		// The wizard receives these two stage constants, in this order.
		Vector vectDowloadStages = new Vector();
		vectDowloadStages.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
		vectDowloadStages.add(PatchManagementPremiumDownloadAndApplyPopup.PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS);
		
		Vector vectBulletins = new Vector();
		Vector vectBulletinsLaunguage = new Vector();
		int iHowToFindBulletins = 0;
		if (dtCurrentPane != null)
		{
			Vector vectSelection = dtCurrentPane.GetSelectedRows();
			// For each selected row, the bulletin id and its supported languages are added at the
			// same position, so the two vectors stay aligned index by index.
			for (int i = 0 ; i <vectSelection.size(); i++)
			{
				// Get the index position pointed by the i-th selection item
				Integer integIndexRow = (Integer)(vectSelection.elementAt(i));
				
				vectBulletins.add((Integer)dtCurrentPane.colBulletinId.GetAt(integIndexRow.intValue()));
				vectBulletinsLaunguage.add((Integer)dtCurrentPane.GetSupportedLanguagesColumn().GetAt(integIndexRow.intValue()));
				
				// Flag when one of the selected bulletins has a device count
				if (((Integer)dtCurrentPane.colDeviceCount.GetAt(integIndexRow)).intValue() > 0)
					iHowToFindBulletins = iHowToFindBulletins | 0x1;
			}	
		}
		
		// With no bulletin pane selected, the wizard still opens, with empty bulletin and language
		// vectors and a zero flag.
		PatchManagementPremiumDownloadAndApplyPopup dlgPremiumDownloadAndApply = new PatchManagementPremiumDownloadAndApplyPopup(
			strTitle, vectBulletinsLaunguage, iParentID, strPatchManagerName, vectBulletins, iProductID,
			iHowToFindBulletins, vectDowloadStages,GetConsole(), true);

		if(dlgPremiumDownloadAndApply.GetHowClosed() != OptionPane.CLOSE_OPTION) //modal dialog, pause thread
		{
			dlgPremiumDownloadAndApply.setVisible(true);
			// After the modal wizard returns, going to the patch group takes precedence over going
			// to the task; if neither was chosen, the view stays on this node.
			if (dlgPremiumDownloadAndApply.GetGoToPatchGroupSelected())
				GetConsole().GoToNode(dlgPremiumDownloadAndApply.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
			else if (dlgPremiumDownloadAndApply.GetGoToTaskSelected())
				GetConsole().GoToNode(dlgPremiumDownloadAndApply.GetTaskName(), Handler.OBJECTTYPE_TASK);
		}
	}
	else if (in_evt.getActionCommand().equals("event_edit_properties"))
	{
		if (dtCurrentPane != null)
        {
          Vector vectSelection = dtCurrentPane.GetSelectedRows();
          // Only the first selected row is used, even when several rows are selected.
          if(vectSelection.size() > 0)
          {
            // The popup receives that row's bulletin id, device count and patch number, with a
            // null and a false argument passed as they are.
            new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(), 
            		(Integer)dtCurrentPane.colBulletinId.GetAt((Integer)vectSelection.elementAt(0)),
            		null,
            		(Integer)dtCurrentPane.colDeviceCount.GetAt((Integer)vectSelection.elementAt(0)),
            		(String)dtCurrentPane.colPatchNumber.GetAt((Integer)vectSelection.elementAt(0)),
            		false).setVisible(true); 	
          }
        }
	}
	else
		super.actionPerformed(in_evt);
  }
  //******************************************************************************
  //* GetHeaderIconId
  //******************************************************************************
  public String GetHeaderIconId()
  {
	  return("patchmanagement/patchmanagement_l.gif");
  }
  //******************************************************************************
  //* GetNodeIconId
  //******************************************************************************
  public String GetNodeIconId()
  {
	  return("patchmanagement/patchmanagement.gif");
  }
  //******************************************************************************
  //* GetHeaderPrincipalIconId
  //******************************************************************************
  public String GetHeaderPrincipalIconId()
  {
    return("v360_headerPM.png");
  }
  
  private String strPatchManagerName;
  private Integer iParentID;
  private Integer iProductID; 
  private String strType;
  private DataTableBulletin tableBulletinsList;
  private DataTableBulletin tableUsedBulletinsList;
  private DataTableServicePack dataTableServicePack;
  /**
   * Set by the all bulletins table on its first DisplayData; fUsedInitialised plays the same role
   * for the used table.
   */
  private boolean fInitialised = false;
  private boolean fUsedInitialised = false;
  public static final String EVENT_FIX_ENTRY = "event_fix_entry";
}
