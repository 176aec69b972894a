package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

/**
 * Tree node for one device's remote inventory scanner. It can never be copied, cut, pasted into or
 * destroyed, and it gets child nodes only when a remote agent connection is obtained.
 */
public class OneDeviceRIScannerCN extends ConsoleNode
{
	/** constructor
	 *
	 * @param	consoleNodeServices	console node services
	 * @param	strLabel		this node's label in the tree
	 * @param	iObjectId		object id
	 */

	public OneDeviceRIScannerCN(ConsoleNodeServices consoleNodeServices, String strLabel, Integer iObjectId)
	{
		// The third argument is true here, as in OneDeviceScannerCN, and false in the directory
		// server and integration nodes.
		super(strLabel, consoleNodeServices, true);

		SetObjectId(iObjectId);
		// GetBaseTable creates the table on first call, so the name column is added to the same
		// instance that is reused later.
		GetBaseTable().AddNameColumnDisplay();
	}

	/**
 	 * Store and return a new children datatable for our JTree node object.
  	 * This table is used by our Content Pane object (the datatable at right hand side of console)...
	 * @return		Table with our label,icon,object that represent our node, for display in the parent content pane
	 */
	public DataTableChildren GetBaseTable()
	{
		// The table is built once and cached in baseTable, and every later call returns that same
		// object.
		if (baseTable == null)
		{
			baseTable = new DataTableChildren(GetJTreeNode(), GetConsole(), "PersistencyDefaultCN", true)
			{
				public void Reload()
				{
					// The node's own base data is reloaded before the inherited table reload runs.
					OneDeviceRIScannerCN.this.ReloadBaseTable();
					super.Reload();
				}

				public Vector GetEnabledStatusbarCells()
				{
					Vector vecEnabledCells = new Vector();
					vecEnabledCells.add(new Integer(4));
					vecEnabledCells.add(new Integer(3));
					vecEnabledCells.add(new Integer(1));
					vecEnabledCells.add(new Integer(2));

					return vecEnabledCells;
				}

				public boolean CanPaste()
				{
					return false;	//Disable paste
				}
			};
		}
		return baseTable;
	}

	/**
 	 * Always return false to prevent us to be copied
 	 * @return			boolean
 	 */
	protected boolean CanCopyNode()
	{
		return false;
	}

	/**
 	 * Always return false to prevent pasting in this node
 	 * @return			boolean
 	 */
	protected boolean CanPasteInNode()
	{
		return false;
	}

	/**
	 * Always return false to prevent us to be cut from Tree
	 * @return			     boolean
	 */
	protected boolean CanCutNode()
	{
		return false;
	}

	/**
	 * Always return false to prevent us to be destroyed from Tree
	 * @return			     boolean
	 */
	protected boolean CanDestroyNode()
	{
		return false;
	}

	public String GetOnlineHelpID()
	{
		return	"inventory/con_assdisc_scanner";
	}

	/**
	 * Connect to the remote agent and add our child nodes
	 */
	public void FinishInitialisation()
	{
		// A null proxy means no connection, so no children are added and an error dialog is shown
		// instead.
		AgentXmlProxy xmlProxy = RemoteAccess.CheckGUIDAndGetRemoteConnection(GetObjectId(), GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 0);

		if (null != xmlProxy)
		{
			DARemoteInventoryCN pnodeRI = new DARemoteInventoryCN(GetConsole(), xmlProxy)
			{
				// This remote inventory child always allows editing, whatever its own class
				// decides.
				protected boolean    CanEditNode()	{	return true; }
			};
			pnodeRI.SetStrOurLabel(WidgetLocale.Lookup("_NODENAME_ASSETDISCOVERY_REMOTEINVENTORY_"));
			AddChildNode(pnodeRI);

			RIScheduledJobsCN pnodeScanners = new RIScheduledJobsCN(GetConsole(), GetObjectId());
			AddChildNode(pnodeScanners);
		}
		else
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_1_"), OptionPane.ERROR_MESSAGE);
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_DEVICE;
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerRI.png";
	}
}
