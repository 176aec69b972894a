/*
 * Lists software inventory filter objects under one tree node, built on ObjectListConsoleNode with
 * the software inventory filter object type. It adds a create item to the tree menu, and to the
 * table menu only while the children table is the selected pane. Choosing that item creates an
 * auto-named object and opens its property editor. Each listed entry is shown as a
 * OneSwXmlInventoryFilterCN named after the entry.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class SwXmlInventoryFilterCN extends ObjectListConsoleNode
{
	
	private static final String EVENT_CREATE = "create_xmlInventory_called";
	
	public SwXmlInventoryFilterCN(ConsoleNodeServices consoleNodeServices)
	{
		super(WidgetLocale.Lookup("_NODENAME_SWINVENTORYFILTERS_"), consoleNodeServices, Handler.OBJECTTYPE_SWINVENTORYFILTER);
	}
	
	public Vector GetActionLayer(int type)
	{
		Vector pool = super.GetActionLayer(type);
		if (pool == null)
			pool = new Vector();
		
		// In the table's misc zone, the create item appears only while the children table is the
		// selected pane, not on the node's other panes.
		if ((type == DynamicActions.ZONE_JTREE_MISC) || (type == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable()))
		{
			// create software inventory menu items
			{
				// EVENT_CREATE software item menu
				ActionItem menuItem = new ActionItem("_ACTION_CREATE_SWINVENTORYFILTER_", "_TOOLTIP_CREATE_SWINVENTORYFILTER_", "inventory/filters/swfilters_create.gif", EVENT_CREATE, this, 1)
				{
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						// The capability is checked against the console when the menu selection
						// changes, so the item is greyed out for users without inventory-filter
						// manage rights.
						if (CheckCapabilitiesRights.CheckCapability(SwXmlInventoryFilterCN.this.GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
						{
							setEnabled(true);
						}
						else
						{
							setEnabled(false);
						}
					}
				};
				pool.add(menuItem);				
			}
		}
		return pool;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(EVENT_CREATE))
		{
			Integer i_ObjectId = new Integer(0);
			StringBuffer text = new StringBuffer("_DB_NEW_SWINVENTORY_");
			i_ObjectId = ObjectTools.CreateAutoName("_DB_NEW_SWINVENTORY_", Handler.OBJECTTYPE_SWINVENTORYFILTER, GetConsole());
			
			// An id of 0 from CreateAutoName marks a failed creation. Only a non-zero id goes on
			// to the property editor.
			if (i_ObjectId.intValue() != 0)
			{
				GetTargetTable().EditObjectProperties(Handler.OBJECTTYPE_SWINVENTORYFILTER, i_ObjectId, text.toString(), GetConsole());
			}
			else
				System.out.println("FAILED Create Object !! ************************");
		}
		else
			super.actionPerformed(e);
	}
	
	public ConsoleNode InstantiateEntry(String entryName, Integer objectId)
	{
		// The object id is not passed on, so the child node is built from the entry name and the
		// console alone.
		return new OneSwXmlInventoryFilterCN(entryName, GetConsole());
	}
	
	public String GetOnlineHelpID()
	{
		return "inventory/con_inv_invfilters_sw";
	}
	
	public String GetNodeIconId()
	{
		return "inventory/software.gif";
	}
	
	public String GetHeaderIconId()
	{
		return "inventory/software_l.gif";
	}
	
}
