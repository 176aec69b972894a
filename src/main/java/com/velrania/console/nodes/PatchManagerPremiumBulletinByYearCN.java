package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableBulletin;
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

/**
 * Node with two bulletin panes, all bulletins and used bulletins. Both offer a fix action that
 * opens the download-and-apply wizard for the selected rows.
 */
public class PatchManagerPremiumBulletinByYearCN extends ConsoleNode
{
	/** patch manager object ID */
	private Integer iObjectId = null;
	/** patch manager name */
	private String strPatchManagerName = null;

	/** table of bulletins */
	private DataTableBulletin tableBulletinsList;
	/** table of used bulletins */
	private DataTableBulletin tableUsedBulletinsList;
		
	
	/** Constructor */
	public PatchManagerPremiumBulletinByYearCN(ConsoleNodeServices consoleNodeServicesI, Integer iObjectIdI, String strPatchManagerNameI) 
	{
		super(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUMBULLETINBYYEAR_"), consoleNodeServicesI, false);

		iObjectId = iObjectIdI;
		strPatchManagerName = strPatchManagerNameI;
	}

	/** Get the online help id */
	public String GetOnlineHelpID()
	{
		return "patch/con_bulletins_byyear";
	}

	/**
	 This finish the initialisation of the node - i.e. add additionnal panes
	 */
	public void FinishInitialisation()
	{
		// The fix actions name this node as their target, so EVENT_FIXENTRY reaches this node's
		// actionPerformed rather than the table's.
		final ConsoleNode node = this;
		tableBulletinsList = new DataTableBulletin(null, GetConsole(), "Persistency.DAPatchManagerCN.tableBulletinsList", iObjectId, strPatchManagerName, this, false, true)
		{
			public Vector GetActionLayer(int iActionLayerI)
			{
				Vector vReturn = super.GetActionLayer(iActionLayerI);
				if(vReturn == null) vReturn = new Vector();

				// A new fix action is created on every call for layers 9 and 6.
				if(iActionLayerI == DynamicActions.ZONE_TABLE_MISC || iActionLayerI == DynamicActions.ZONE_JTREE_MISC)
				{
					vReturn.add(new ActionItem("_ACTION_FIX_", "_TOOLTIP_FIX_", "patchmanagement/fix.gif", EVENT_FIXENTRY, node, 2)
					{
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
						{							
							// The action starts disabled. It is enabled only when at least one row
							// is selected and the user holds the patch group manage capability.
							setEnabled(false);
							Vector vData = GetSelectedRows(); // ensure at least one entry is selected
							if(vData != null && vData.size() > 0)
							{
								if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
								{
									setEnabled(true);
								}
							}
						}
					});
				}
				return vReturn;
			}
			
			public String GetOnlineHelpID()
			{
				return "patch/con_bulletins_all";
			}

			protected void DisplayData(Vector vData, Vector vResultCount)
			{
				// Each pane has its own flag, so InitialisePane runs once per table on its first
				// data display.
				if(!PatchManagerPremiumBulletinByYearCN.this.fInitialised)
				{
					InitialisePane();
					PatchManagerPremiumBulletinByYearCN.this.fInitialised = true;
				}
				
				// find out if is expanded, so that we can re-expand it
				TreePath parentPath = new TreePath(PatchManagerPremiumBulletinByYearCN.this.GetJTreeNode().getPath());
				boolean fExpanded = PatchManagerPremiumBulletinByYearCN.this.GetJTree().isExpanded(parentPath);
				
				RemoveAllRows(); // first remove all rows
				PatchManagerPremiumBulletinByYearCN.this.RemoveAllChildNode();
				
				if(vResultCount != null && vResultCount.size() > 0)
				{
					SetTotalLineCount((Integer)vResultCount.elementAt(0)); // set the total count
				}
				else
				{
					SetTotalLineCount(new Integer(0)); // set the total count
				}
				
				// add the bulletins in the table
				AddListRow(GetFormattedData(true,vData));

				// restore expand state
				if(fExpanded) PatchManagerPremiumBulletinByYearCN.this.GetJTree().expandPath(parentPath);
				
				SuperReload();
			}
		};
		// Sort events from this table also reach this node. actionPerformed takes no action for
		// them.
		tableBulletinsList.buttonSort.addActionListener(node); // to trigger load data when "sort" button pressed
		AddPane(tableBulletinsList, "_TABNAME_ALL_BULLETINS_");
		
		// This table differs from the first one only in its seventh argument, its help ID and its
		// initialisation flag.
		tableUsedBulletinsList = new DataTableBulletin(null, GetConsole(), "Persistency.DAPatchManagerCN.tableBulletinsList", iObjectId, strPatchManagerName, this, true, true)
		{
			public Vector GetActionLayer(int iActionLayerI)
			{
				Vector vReturn = super.GetActionLayer(iActionLayerI);
				if(vReturn == null) vReturn = new Vector();

				if(iActionLayerI == DynamicActions.ZONE_TABLE_MISC || iActionLayerI == DynamicActions.ZONE_JTREE_MISC)
				{
					vReturn.add(new ActionItem("_ACTION_FIX_", "_TOOLTIP_FIX_", "patchmanagement/fix.gif", EVENT_FIXENTRY, node, 2)
					{
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
						{							
							setEnabled(false);
							Vector vData = GetSelectedRows(); // ensure at least one entry is selected
							if(vData != null && vData.size() > 0)
							{
								if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
								{
									setEnabled(true);
								}
							}
						}
					});
				}
				return vReturn;
			}
			
			public String GetOnlineHelpID()
			{
				return "patch/con_bulletins_downloaded";
			}

			protected void DisplayData(Vector vData, Vector vResultCount)
			{
				if(!PatchManagerPremiumBulletinByYearCN.this.fUsedInitialised)
				{
					InitialisePane();
					PatchManagerPremiumBulletinByYearCN.this.fUsedInitialised = true;
				}
				
				// find out if is expanded, so that we can re-expand it
				TreePath parentPath = new TreePath(PatchManagerPremiumBulletinByYearCN.this.GetJTreeNode().getPath());
				boolean fExpanded = PatchManagerPremiumBulletinByYearCN.this.GetJTree().isExpanded(parentPath);
				
				RemoveAllRows(); // first remove all rows
				PatchManagerPremiumBulletinByYearCN.this.RemoveAllChildNode();
				
				if(vResultCount != null && vResultCount.size() > 0)
				{
					SetTotalLineCount((Integer)vResultCount.elementAt(0)); // set the total count
				}
				else
				{
					SetTotalLineCount(new Integer(0)); // set the total count
				}
				
				// add the bulletins in the table
				AddListRow(GetFormattedData(true,vData));

				// restore expand state
				if(fExpanded) PatchManagerPremiumBulletinByYearCN.this.GetJTree().expandPath(parentPath);
				
				SuperReload();
			}
		};
		tableUsedBulletinsList.buttonSort.addActionListener(node); // to trigger load data when "sort" button pressed
		AddPane(tableUsedBulletinsList, "_TABNAME_USED_BULLETINS_");	
	}

	/**
	 Handle Action Messages
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Both panes added here are DataTableBulletin. The cast fails if a pane of another type is
		// ever selected.
		DataTableBulletin table = (DataTableBulletin)GetSelectedPane();
		// Sort events from both tables are consumed here so they never reach the base class
		// handler.
		if(e.getActionCommand().equals("event_sort"))
		{
			//Do nothing
		}
		else if(e.getActionCommand().equals("event_edit_properties")) // edit bulletin properties
		{
			if(table != null)
			{
				Vector vData = table.GetSelectedRows(); // use the first selected entry
				if(vData.size() > 0)
				{
					Integer iIndex = (Integer)vData.elementAt(0);
					Integer iBulletinId = (Integer)table.colBulletinId.GetAt(iIndex);
					Integer iDeviceCount = (Integer)table.colDeviceCount.GetAt(iIndex);
					String strPatchNumber = (String)table.colPatchNumber.GetAt(iIndex);
					PatchManagementPremiumBulletinPropertiesPopup dBulletinProperties = new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(), iBulletinId, null, iDeviceCount, strPatchNumber, false);
					dBulletinProperties.setVisible(true);
				}
			}
		}
		else if(e.getActionCommand().equals(EVENT_FIXENTRY))
		{
			String strDownloadAndApplyTitle = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");
			// The wizard panels run in this order, startup panels first.
			Vector vStartOrder = new Vector();
			vStartOrder.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
			vStartOrder.add(PatchManagementPremiumDownloadAndApplyPopup.PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS);
			
			Vector vBulletinID = new Vector();
			Vector vAllLanguages = new Vector();
			// This is a bit mask. Bit 1 is set when any selected bulletin has a device count above
			// 0. For example, counts 0 and 3 give 1, and counts 0 and 0 give 0.
			int iAdditionnalDownloadAndApplySteps = 0;
			// With no selected pane the wizard still opens, with empty bulletin and language
			// lists.
			if(table != null)
			{
				Vector vData = table.GetSelectedRows();
				for(int i=0; i<vData.size(); i++)
				{
					Integer iIndex = (Integer)vData.elementAt(i);
					// The bulletin and language vectors stay index-aligned, one entry for each
					// selected row.
					vBulletinID.add((Integer)table.colBulletinId.GetAt(iIndex.intValue()));
				 	vAllLanguages.add((Integer)table.GetSupportedLanguagesColumn().GetAt(iIndex.intValue()));
				 	Integer iDeviceCount = (Integer)table.colDeviceCount.GetAt(iIndex);
				 	if(iDeviceCount.intValue() > 0)
				 	{
				 		// some devices are concerned by the bulletin
				 		iAdditionnalDownloadAndApplySteps = iAdditionnalDownloadAndApplySteps | 1;
				 	}
				}
			}
	
			PatchManagementPremiumDownloadAndApplyPopup dWizard = new PatchManagementPremiumDownloadAndApplyPopup(strDownloadAndApplyTitle, vAllLanguages, iObjectId, strPatchManagerName, vBulletinID, iAdditionnalDownloadAndApplySteps, vStartOrder, GetConsole(), true);
			// If construction leaves close code 2, the wizard is skipped. Otherwise the patch
			// group choice takes precedence over the task choice.
			if(dWizard.GetHowClosed() != OptionPane.CLOSE_OPTION)
			{
				dWizard.setVisible(true);
				if(dWizard.GetGoToPatchGroupSelected())
				{
					// navigate to the patch group
					GetConsole().GoToNode(dWizard.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
				}
				else if(dWizard.GetGoToTaskSelected())
				{
					// navigate to the task
					GetConsole().GoToNode(dWizard.GetTaskName(), Handler.OBJECTTYPE_TASK);
				}
			}
		}
		else
		{
			super.actionPerformed(e);
		}
	}

	/** Get the name of the image file to use as the background to the header panel */
	public String GetHeaderIconId()
	{
		return "patchmanagement/bulletin_l.gif";
	}

	/** Get the icon Id */
	public String GetNodeIconId()
	{
		return "patchmanagement/bulletin.gif";
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerPM.png";
	}
	
	/** boolean flag used to load data only when tree node selected the first time for the tabbed pane "All Bulletins" */
	private boolean fInitialised = false;
	/** boolean flag used to load data only when tree node selected the first time for the tabbed pane used bulletins */
	private boolean fUsedInitialised = false;
	
	public static final String EVENT_FIXENTRY = "event_fix_entry";
}
