/*
 * Tree node for one scanner device that can't be destroyed or bookmarked. It shows a name column
 * in its base table, and when initialisation finishes it adds one scheduled-jobs child for the
 * stored object id.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.Handler;

public class OneDeviceScannerCN extends ConsoleNode
{
	private ConsoleNodeServices consoleNodeServices;
	private Integer iObjectId;

	public OneDeviceScannerCN(ConsoleNodeServices consoleNodeServices, String strLabel, final Integer objectID)
	{
		super(strLabel, consoleNodeServices, true);
		this.consoleNodeServices 	= consoleNodeServices;
		// The id is kept here because FinishInitialisation passes it to the ScheduledJobsCN child.
		this.iObjectId = objectID;
		GetBaseTable().AddNameColumnDisplay();
	}

	/**
	 * @inherit
	 */
	public String GetOnlineHelpID() {
		return "vm/vm_con_individual_scanner";
	}

	protected boolean CanDestroyNode() {
		return false;
	}

	public boolean CanBookmarkNode() {
		return false;
	}

	/**
	 * Add the scheduled jobs child node
	 */
	public void FinishInitialisation()
	{
		AddChildNode(new ScheduledJobsCN(GetConsole(), iObjectId));
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_DEVICE;
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerVM.png";
	}

}
