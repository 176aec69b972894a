package com.velrania.console.nodes;

import com.velrania.console.utils.Handler;

/**
 * Transfer windows assigned to one device or device group, seen from the device side: the
 * assigned monitored objects node with the transfer window relation, types, capabilities and icons.
 */
public class AssignedTransferWindowsCN extends AssignedMonitoredObjectsCN
{
	public AssignedTransferWindowsCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType)
	{
		super(consoleNodeServices, iParentId, strObjectType, "_NODENAME_TRANSFERWINDOWS_", "TRANSFERWINDOW", "assobjs/con_tw", "transfer/transfer",
				Handler.OBJECTTYPE_TRANSFERWINDOW, Handler.OBJECTTYPE_TW_FOLDER,
				Handler.DB_RELATION_TWGROUP, Handler.DB_RELATION_TWDEVICE, Handler.OBJECTTYPE_TWGROUPASSIGNS, Handler.OBJECTTYPE_TWDEVICEASSIGNS,
				Handler.DB_CAPABILITY_TWREAD, Handler.DB_CAPABILITY_TWASSIGN);
	}
}
