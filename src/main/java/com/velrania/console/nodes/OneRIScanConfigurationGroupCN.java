/*
 * Shows a folder of scan configurations as a console node whose children table lists subfolders
 * and configurations. Its two create actions appear in the tree menu, and in the table menu while
 * the children table is selected. actionPerformed turns their events into new folder or
 * configuration objects under this folder's id. InstantiateEntry turns listed rows into nested
 * folder nodes or configuration nodes. FinishInitialisation adds a general attributes pane unless
 * the folder is a top node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class OneRIScanConfigurationGroupCN extends ObjectRelatedsetConsoleNode
{
	public OneRIScanConfigurationGroupCN(String labelName, Integer objectID, ConsoleNodeServices services)
	{
		super(labelName, "Persistency.ScanConfigGroup", services, Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, objectID, Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_RISCANCONFIGURATION, null);
		
		// determine if it's a top node
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, objectID);

		// create all actions
		actionCreateScanConfigFolder		= new ActionItem("_ACTION_CREATE_RISCANCONFIGFOLDER_", "_TOOLTIP_CREATE_RISCANCONFIGFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1);
		actionCreateScanConfig				= new ActionItem("_ACTION_CREATE_RISCANCONFIG_", "_TOOLTIP_CREATE_RISCANCONFIG_", "assetdiscovery/scanconfig_create.png", EVENT_CREATE_ENTRY, this, 1);
	}

	/**
	 * Falls back to an empty Vector when the superclass returns null for the layer.
	 */
	public Vector GetActionLayer(int nLayer)
	{
		Vector result = super.GetActionLayer(nLayer);
		if (result == null)
			result = new Vector();
			
		// && binds tighter than ||, so the tree layer always gets both actions, while the table
		// layer gets them only when the children table is the selected pane.
		if (nLayer == DynamicActions.ZONE_JTREE_MISC || nLayer == DynamicActions.ZONE_TABLE_MISC && this.GetSelectedPane() == GetChildrenTable())
		{
			result.add(actionCreateScanConfigFolder);
			result.add(actionCreateScanConfig);
		}

		return result;
	}

	public String GetOnlineHelpID()
	{
		return "inventory/con_assdisc_config_config_scanconfigs";
	}

	public void FinishInitialisation()
	{
		// if not topnode, add the general attributes table
		if (!fIsTopNode)
		{
			// Top nodes skip this pane; index 0 places it before the superclass panes.
			tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, GetConsole(), "PersistencyAttributCN", true);
			AddPane(tableParams, "_TABNAME_GENERAL_", 0);
		}

		super.FinishInitialisation();

		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}
	
	public String GetObjectType ()
	{
		return Handler.OBJECTTYPE_RISCANCONFIG_FOLDER;
	}

	/**
	 * Folder rows recurse into this class; any other row becomes a OneRIScanConfigurationCN
	 * without its object id.
	 */
	public ConsoleNode InstantiateEntry(String strLabelName, String strObjectType, Integer objectID)
	{
		if  (strObjectType.equals(Handler.OBJECTTYPE_RISCANCONFIG_FOLDER))
			return new OneRIScanConfigurationGroupCN(strLabelName, objectID, GetConsole());
		else
			return new OneRIScanConfigurationCN(strLabelName, GetConsole());
	}
	
	public void actionPerformed(final ActionEvent e)
	{
		// special cases
		if (e.getActionCommand().equals(EVENT_CREATE_FOLDER))
		{
			// New folders use the direct-subgroups relation and new configurations use the
			// direct-members relation, both under this folder's id.
			ObjectTools.CreateBasicObject("_DB_NEW_RISCANCONFIGURATION_FOLDER_", Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
		}
		else if (e.getActionCommand().equals(EVENT_CREATE_ENTRY))
		{
			ObjectTools.CreateBasicObject("_DB_NEW_RISCANCONFIGURATION_", Handler.OBJECTTYPE_RISCANCONFIGURATION, Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable()); 
		}
		else
		{
			super.actionPerformed(e);
		}
	}

	/**
	 * The initializer runs before the constructor body, so the constructor's IsTopNode result is
	 * kept.
	 */
	private boolean fIsTopNode = false;

	private ConsolePaneDataTable tableParams;

	private ActionItem		actionCreateScanConfig;
	private ActionItem		actionCreateScanConfigFolder;

	// event consts for actionPerformed
	public static final String EVENT_CREATE_FOLDER		= "create_folder";
	public static final String EVENT_CREATE_ENTRY		= "create_entry";

}
