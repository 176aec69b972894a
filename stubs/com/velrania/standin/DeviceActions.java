/*
 * Part of the plain stand-in for the management server (see ManagementServer): the device side of
 * its store. Register declares the device group and device types (group flag, the attributes the
 * console lists and edits, the values new objects start with) and the enumerations these
 * attributes take, and adds the server's answers about devices and groups.
 */
package com.velrania.standin;

import static com.velrania.standin.ManagementServer.List;
import static com.velrania.standin.ManagementServer.Table;
import static com.velrania.standin.ObjectStore.Rows;

import com.velrania.console.utils.Handler;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

public class DeviceActions
{
	private static final String ENUM_DISPLAYNODES = "EnumDisplayNodes";

	public static void Register(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map, AgentActions agent)
	{
		store.DeclareEnum(ENUM_DISPLAYNODES, "_DB_DISPLAYNODES_MEMBERS_", "_DB_DISPLAYNODES_MEMBERS_",
			"_DB_DISPLAYNODES_FUNCTIONNALITIES_", "_DB_DISPLAYNODES_FUNCTIONNALITIES_");
		store.DeclareEnum(Handler.DB_PARAM_ENUMDISPLAYMEMBER, "_DB_DISPLAYMEMBERS_ALL_", "_DB_DISPLAYMEMBERS_ALL_",
			"_DB_DISPLAYMEMBERS_WITHAGENT_", "_DB_DISPLAYMEMBERS_WITHAGENT_");
		store.DeclareType(Handler.OBJECTTYPE_DEVICE_GROUP, true,
			new Object[] { Handler.DB_ATTRNAME_DISPLAYNODES, "_DB_DISPLAYNODES_MEMBERS_", Handler.DB_ATTRNAME_DISPLAYMEMBERS, "_DB_DISPLAYMEMBERS_ALL_",
				Handler.DB_ATTRNAME_DYNAMICGROUP, 0, Handler.DB_ATTRNAME_GENERAL_NOTES, "", Handler.DB_ATTRNAME_GENERAL_SMALLICON, "devicegrp/group.gif",
				Handler.DB_ATTRNAME_GENERAL_LARGEICON, "devicegrp/group_l.gif" },
			ObjectStore.NAME_ATTRIBUTE,
			Attribute(Handler.DB_ATTRNAME_DISPLAYNODES, "-", Handler.ATTRTYPE_ENUM, ENUM_DISPLAYNODES, false, 2, false),
			Attribute(Handler.DB_ATTRNAME_DISPLAYMEMBERS, "-", Handler.ATTRTYPE_ENUM, Handler.DB_PARAM_ENUMDISPLAYMEMBER, false, 3, false),
			Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, "-", Handler.ATTRTYPE_TEXT, "-", false, 4, false),
			Attribute(Handler.DB_ATTRNAME_DYNAMICGROUP, "-", Handler.ATTRTYPE_INTEGER, "-", true, 0, false));
		// A device made by hand has no agent yet: its type is unknown until one reports. The
		// console knows the device type by its id (DataTableDeviceListFile).
		// The import of a device list matches its header to the column names and leaves the parent
		// out (ImportDevicesPopup).
		store.DeclareType(Handler.OBJECTTYPE_DEVICE, 100, false,
			new Object[] { Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE, "_DB_DEVTYPE_UNKNOWN_", Handler.DB_ATTRNAME_DEV_DEVICETYPE, "general purpose",
				Handler.DB_ATTRNAME_DEV_OSNAME, "", Handler.DB_ATTRNAME_DEV_OSVERMAJOR, 0, Handler.DB_ATTRNAME_DEV_OSVERMINOR, 0,
				Handler.DB_ATTRNAME_DEV_OSREVISION, "", Handler.DB_ATTRNAME_DEV_OSBUILD, 0, Handler.ATTRNAME_IPADDRESS, "", Handler.ATTRNAME_HTTPPORT, 1610, Handler.ATTRNAME_NETWORKNAME, "",
				Handler.ATTRNAME_MACADDRESS, "", Handler.DB_ATTRNAME_VPROAVAILABLE, false, Handler.DB_ATTRNAME_DEV_AGENTGUID, "",
				Handler.ATTRNAME_NETBIOSNAME, "", "_DB_ATTR_PARENT_", "", Handler.DB_ATTRNAME_GENERAL_LARGEICON, "device/device_l.gif",
				Handler.DB_ATTRNAME_GENERAL_SMALLICON, "device/device.gif", Handler.DB_ATTRNAME_DEV_AGENTVERMAJOR, 0, Handler.DB_ATTRNAME_DEV_AGENTVERMINOR, 0,
				Handler.DB_ATTRNAME_DEV_AGENTREVISION, 0, Handler.DB_ATTRNAME_DEV_AGENTBUILD, 0, Handler.ATTRNAME_HOSTID, "",
				Handler.ATTRNAME_FAMASSETTAG, "", Handler.ATTRNAME_PRIMARYUSER, "", Handler.DB_ATTRNAME_GENERAL_NOTES, "",
				Handler.DB_ATTRNAME_RISCANNER, false },
			Attribute(Handler.DB_ATTRNAME_GENERAL_NAME, "DeviceName", Handler.ATTRTYPE_STRING, "-", false, 1, true),
			Attribute(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE, "-", Handler.ATTRTYPE_STRING, "-", true, 2, true),
			Attribute(Handler.DB_ATTRNAME_DEV_OSNAME, "-", Handler.ATTRTYPE_STRING, "-", true, 3, true),
			Attribute(Handler.ATTRNAME_IPADDRESS, "IPAddress", Handler.ATTRTYPE_STRING, "-", false, 4, true),
			Attribute(Handler.DB_ATTRNAME_DEV_AGENTVERMAJOR, "-", Handler.ATTRTYPE_INTEGER, "-", true, 5, false),
			Attribute(Handler.DB_ATTRNAME_DEV_AGENTVERMINOR, "-", Handler.ATTRTYPE_INTEGER, "-", true, 0, false),
			Attribute(Handler.DB_ATTRNAME_DEV_AGENTREVISION, "-", Handler.ATTRTYPE_INTEGER, "-", true, 0, false),
			Attribute(Handler.DB_ATTRNAME_DEV_AGENTBUILD, "-", Handler.ATTRTYPE_INTEGER, "-", true, 0, false),
			Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, "-", Handler.ATTRTYPE_TEXT, "-", false, 6, false),
			Attribute("_DB_ATTR_PARENT_", "-", Handler.ATTRTYPE_STRING, "-", true, 0, false));

		store.DeclareSearchType(Handler.OBJECTTYPE_DEVICE_GROUP);
		store.DeclareSearchType(Handler.OBJECTTYPE_DEVICE);

		// The devices known by a MAC address of the virtual machines asked (DAVIMManagementPopup): one struct, by address
		map.put(Handler.AGTMOD_ACTNAME_DB_GETDEVICESINFOFROMMACADDRESS, p -> {
			Vector vecAsked = new Vector();
			for (Object machine : Rows(p))
				vecAsked.addAll((Vector) ((Hashtable) machine).get(Handler.AGTMOD_ATTRNAME_VIM_MACADDRESSES));
			Hashtable hashDevices = new Hashtable();
			for (Object row : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE))))
			{
				Hashtable attrs = store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)).hashAttrs;
				if (vecAsked.contains(attrs.get(Handler.ATTRNAME_MACADDRESS)))
					hashDevices.put(attrs.get(Handler.ATTRNAME_MACADDRESS), Table(Handler.DB_PARAM_DEVICENAME, attrs.get(Handler.DB_ATTRNAME_GENERAL_NAME),
						Handler.DB_PARAM_OPERATINGSYSTEM, attrs.get(Handler.DB_ATTRNAME_DEV_OSNAME), Handler.DB_PARAM_OBJECTSMALLICON, attrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON)));
			}
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, List(hashDevices));
		});

		// Bookmarks: folders hold subfolders and bookmarks; a bookmark keeps the object it opens,
		// and the name the user gives it (Object Name) is its name.
		store.DeclareType(Handler.OBJECTTYPE_BOOKMARK_FOLDER, true, new Object[0], ObjectStore.NAME_ATTRIBUTE);
		Function<Hashtable, Hashtable> setAttributes = map.get(Handler.DB_ACTNAME_OBJECT_SETATTR);
		map.put(Handler.DB_ACTNAME_OBJECT_SETATTR, p -> {
			Object attrs = p.get(Handler.DB_PARAM_OBJECTATTRS);
			if (Handler.OBJECTTYPE_BOOKMARK.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) && attrs instanceof Hashtable && ((Hashtable) attrs).containsKey(Handler.DB_ATTRNAME_BOOKMARK_OBJECTNAME))
				((Hashtable) attrs).put(Handler.DB_ATTRNAME_GENERAL_NAME, ((Hashtable) attrs).get(Handler.DB_ATTRNAME_BOOKMARK_OBJECTNAME));
			return setAttributes.apply(p);
		});
		map.put(Handler.DB_ACTNAME_CONSOLEBOOKMARKGETPATH, p -> BookmarkPath(store, p));

		// A forced delete (of what is still linked, or of a device whose creation was cancelled)
		// takes the object as a delete does: CHILDID, or OBJECTID.
		for (String strAction : new String[] { Handler.DB_ACTNAME_DEVICE_FORCEDESTROY, Handler.DB_ACTNAME_DEVICEGROUP_FORCEDESTROY })
			map.put(strAction, p -> store.Destroy(Table(Handler.DB_PARAM_OBJECTID, p.getOrDefault(Handler.DB_PARAM_CHILDID, p.getOrDefault(Handler.DB_PARAM_OBJECTID, 0)))));

		// Asset discovery: the scanners are the devices flagged RIScanner, listed by the devices'
		// property list; scanning itself is left to the scanners, which the stand-in has none of.
		map.put(Handler.DB_ACTNAME_DEVICESETRISCANNER, p -> {
			for (Object id : (Vector) p.get(Handler.DB_PARAM_OBJECTID))
				store.SetAttributes(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTID, id, Handler.DB_PARAM_OBJECTATTRS,
					Table(Handler.DB_PARAM_RISCANNER, p.get(Handler.DB_PARAM_VALUE).equals(1), Handler.DB_ATTRNAME_RISCANNER, p.get(Handler.DB_PARAM_VALUE).equals(1))));
			return ManagementServer.Ok();
		});
		// A scan configuration's parameter values (its protocols: on or off, with their accounts)
		Map<String, Vector> mapConfigValues = new Hashtable<String, Vector>();
		Function<Hashtable, Vector> configValues = p -> mapConfigValues.computeIfAbsent(p.get(Handler.DB_PARAM_OBJECTID) + "/" + p.get(Handler.DB_PARAM_ATTRNAME),
			k -> !Handler.DB_PARAM_PROTOCOL.equals(p.get(Handler.DB_PARAM_ATTRNAME)) ? new Vector() : new Vector(java.util.Arrays.asList(
				Protocol(1, "ICMP", 1, 0, ""), Protocol(2, "SNMP", 1, 0, "public"), Protocol(3, "SSH", 0, 1, ""), Protocol(4, "WMI", 0, 1, ""))));
		map.put(Handler.DB_ACTNAME_GETRICONFIGPARAMVALUES, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, configValues.apply(p)));
		map.put(Handler.DB_ACTNAME_SETRICONFIGPARAMVALUES, p -> {
			Vector vecAssignIds = (Vector) p.get(Handler.DB_PARAM_ASSIGNID);
			for (Object value : configValues.apply(p))
			{
				int i = vecAssignIds.indexOf(((Hashtable) value).get(Handler.DB_PARAM_ASSIGNID));
				if (i >= 0)
				{
					((Hashtable) value).put(Handler.DB_PARAM_ASSIGNMENTISACTIVATE, ((Vector) p.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE)).get(i));
					((Hashtable) value).put(Handler.DB_PARAM_ADMINLOGIN, ((Vector) p.get(Handler.DB_PARAM_ADMINLOGIN)).get(i));
				}
			}
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_RISCANNERGETINFOS, p -> {
			Vector vecRows = new Vector();
			for (ObjectStore.StoredObject device : Devices(store))
				if (Boolean.TRUE.equals(device.hashAttrs.get(Handler.DB_PARAM_RISCANNER)))
					vecRows.add(Table(Handler.DB_PARAM_DEVICENAME, device.GetName(), Handler.DB_PARAM_IPADDRESS, device.hashAttrs.get(Handler.ATTRNAME_IPADDRESS),
						Handler.DB_PARAM_OBJECTNAME, "", Handler.DB_PARAM_LICENSEEXCEEDED, 0, Handler.DB_PARAM_STATUS, "",
						Handler.DB_PARAM_OPERATINGSYSTEM, device.hashAttrs.get(Handler.DB_ATTRNAME_DEV_OSNAME), "TopologyType", device.hashAttrs.get(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE)));
			Hashtable result = ManagementServer.Ok("Total", List(vecRows.size()));
			if (!vecRows.isEmpty())
				result.put(Handler.DB_PARAM_VALUES, vecRows);
			return result;
		});

		// The device topology: the master at its top (the device 0), the devices that report to a
		// device below it, each with its topology type (TopologyCN, TopologyStarTree).
		Integer iMaster = (Integer) map.get(Handler.DB_ACTNAME_ADMIN_GETCONSOLEANDMASTERUIDS).apply(new Hashtable()).get(Handler.DB_PARAM_DEVICEID);
		store.Get(iMaster).hashAttrs.put(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE, "_DB_DEVTYPE_MASTER_");
		for (ObjectStore.StoredObject device : Devices(store))
			if ("_DB_DEVTYPE_CLIENT_".equals(device.hashAttrs.get(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE)))
				store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, iMaster, Handler.DB_PARAM_CHILDID, device.iId, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_TOPOLOGY));
		Function<Hashtable, Hashtable> getRelated = map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS);
		map.put(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, p -> {
			if (!Handler.OBJECTTYPE_DEVICE.equals(p.get(Handler.DB_PARAM_OBJECTTYPE))
				|| !(Handler.DB_RELATION_CHILDREN.equals(p.get(Handler.DB_PARAM_RELNAME)) || Handler.DB_RELATION_TOPOLOGY.equals(p.get(Handler.DB_PARAM_RELNAME))))
				return getRelated.apply(p);
			Hashtable asked = new Hashtable(p);
			asked.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_TOPOLOGY);
			Hashtable result = Integer.valueOf(0).equals(p.get(Handler.DB_PARAM_OBJECTID))
				? Table("ErrorCode", 0, Handler.DB_PARAM_VALUES, List(Table(Handler.DB_PARAM_OBJECTID, iMaster, Handler.DB_PARAM_OBJECTNAME, store.Get(iMaster).GetName(),
					Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTSMALLICON, store.Get(iMaster).hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON))), "Total", 1)
				: getRelated.apply(asked);
			for (Object row : Rows(result))
			{
				((Hashtable) row).put("TopologyType", store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)).hashAttrs.get(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE));
				((Hashtable) row).put(Handler.DB_PARAM_READACCESS, true);
			}
			return result;
		});

		// Inventory: the agent has the inventory modules, whose settings it keeps as it keeps any
		// module's; a device with an agent (client or master) reports the sample below
		for (String strModule : new String[] { "HardwareInventory", "SoftwareInventory", "CustomInventory", "SecurityInventory" })
			if (agent != null)
				agent.AddModule(strModule, new Hashtable<String, Function<Hashtable, Hashtable>>());
		map.put(Handler.DB_ACTNAME_INVENTORY_GETLASTDATE, p -> {
			Vector vecDates = new Vector();
			if (HasInventory(store, p.get(Handler.DB_PARAM_OBJECTID)))
				for (String strInventory : new String[] { "HardwareInventory", "SoftwareInventory", "SecurityInventory", "ConnectivityInventory2" })
					vecDates.add(Table(Handler.DB_PARAM_OBJECTTYPE, strInventory, Handler.DB_PARAM_DATE, INVENTORY_DATE, Handler.DB_PARAM_STATUS, "_STATUS_OK_"));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecDates);
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_GETOBJECTS, p -> {
			Vector vecTypes = new Vector();
			for (InventoryType type : Inventory(store, p.get(Handler.DB_PARAM_OBJECTTYPE), p.get(Handler.DB_PARAM_OBJECTID), p.get(Handler.DB_PARAM_OBJECTCLASS)))
				vecTypes.add(Table(Handler.DB_PARAM_OBJECTNAME, type.strName, Handler.DB_PARAM_OBJECTID, type.iId, Handler.DB_PARAM_DISPLAYORDER, type.iId));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecTypes);
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_GETDEVICE, p -> {
			InventoryType type = InventoryType(p.get(Handler.DB_PARAM_OBJECTTYPEID));
			Vector vecObjects = new Vector();
			Vector vecAttributes = new Vector();
			if (type != null && HasInventory(store, p.get(Handler.DB_PARAM_OBJECTID)))
			{
				for (int i = 0; i < type.values.length; i++)
				{
					Hashtable instance = Table(Handler.DB_PARAM_OBJECTID, type.iId * 100 + i, Handler.DB_PARAM_OBJECTNAME, type.strName, Handler.DB_PARAM_NAME, type.values[i][0]);
					for (int j = 0; j < type.attributes.length; j++)
						instance.put(type.attributes[j][0], type.values[i][j]);
					vecObjects.add(instance);
				}
				for (int j = 0; j < type.attributes.length; j++)
					vecAttributes.add(String.join("\u00ac", type.attributes[j][0], "-", type.attributes[j][1], "-", type.attributes[j][2], "-", String.valueOf(j + 1), "-", "false", "-"));
			}
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_OBJECT, vecObjects);
			result.put(Handler.DB_PARAM_OBJECTATTRS, vecAttributes);
			result.put("Total", List(vecObjects.size()));
			return result;
		});
		// A group's inventory: the attributes of an object type, and the values its devices report
		map.put(Handler.DB_ACTNAME_INVENTORY_GETATTRIBUTES, p -> {
			InventoryType type = InventoryType(p.get(Handler.DB_PARAM_OBJECTID));
			Hashtable result = ManagementServer.Ok();
			String[] keys = { Handler.DB_PARAM_ATTRID, Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_ATTRDISORDER, Handler.DB_PARAM_ATTRUNIT, Handler.DB_PARAM_ATTRTYPE,
				Handler.DB_PARAM_ATTRNEEDTRANSLATION };
			for (String strKey : keys)
				result.put(strKey, new Vector());
			for (int j = 0; type != null && j < type.attributes.length; j++)
			{
				Object[] values = { type.iId * 100 + j, type.attributes[j][0], j + 1, type.attributes[j][2].replace("-", ""), type.attributes[j][1], false };
				for (int k = 0; k < keys.length; k++)
					((Vector) result.get(keys[k])).add(values[k]);
			}
			return result;
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_GETBYATTRIBUTE, p -> {
			InventoryType type = InventoryType(p.get(Handler.DB_PARAM_OBJECTID));
			int j = (Integer) p.get(Handler.DB_PARAM_ATTRID) % 100;
			java.util.TreeMap<String, Integer> counts = new java.util.TreeMap<String, Integer>();
			for (Object member : Members(store, p.get(Handler.DB_PARAM_GROUPID)))
				if (type != null && HasInventory(store, ((Hashtable) member).get(Handler.DB_PARAM_OBJECTID)))
					for (String[] values : type.values)
						counts.merge(values[j], 1, Integer::sum);
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_ATTRVALUE, new Vector(counts.keySet()));
			result.put(Handler.DB_PARAM_ATTRCOUNT, new Vector(counts.values()));
			result.put(Handler.DB_PARAM_ATTRUNIT, new Vector(java.util.Collections.nCopies(counts.size(), type == null ? "" : type.attributes[j][2].replace("-", ""))));
			result.put("Total", List(counts.size()));
			return result;
		});
		// The software types a software inventory can be shown by: the sample knows only "All"
		map.put(Handler.DB_ACTNAME_GETSOFTTYPES, p -> {
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_ENUMNAME, List("All"));
			result.put(Handler.DB_PARAM_ENUMVALUE, List("All"));
			return result;
		});
		// One inventory so far: no change between inventories to show
		map.put(Handler.DB_ACTNAME_INVENTORY_GETHISTORY, p -> ManagementServer.Ok("Total", List(0)));
		// The objects and properties the history can hide (those of the sample, by family; the search: those whose names hold the text),
		// and the history's black list: the pairs hidden, by family.
		map.put(Handler.DB_ACTNAME_INVENTORYHISTORY_GETOBJECTANDPROPERTY, p -> {
			String strText = String.valueOf(p.getOrDefault(Handler.DB_PARAM_QUERYCRITERIONVALUE, "")).toLowerCase();
			Vector vecRows = new Vector();
			for (InventoryType type : INVENTORY)
				for (String[] attribute : type.attributes)
					if (type.strFamily.equals(p.get(Handler.DB_PARAM_OBJECTCLASS)) && (type.strName + "\n" + attribute[0]).toLowerCase().contains(strText))
						vecRows.add(Table(Handler.DB_PARAM_OBJECTNAME, type.strName, Handler.DB_PARAM_PROPERTYNAME, attribute[0]));
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
			result.put("Total", List(vecRows.size()));
			return result;
		});
		String strBlackListed = "InventoryHistoryBlackListEntry";
		map.put(Handler.DB_ACTNAME_INVENTORY_ADDHISTORYBLACKLISTOBJECTS, p -> {
			Vector vecNames = (Vector) p.get(Handler.DB_PARAM_OBJECTNAME);
			for (int i = 0; i < vecNames.size(); i++)
				store.Add(strBlackListed, "").hashAttrs.putAll(Table(Handler.DB_PARAM_OBJECTCLASS, p.get(Handler.DB_PARAM_OBJECTCLASS), Handler.DB_PARAM_OBJECTNAME, vecNames.get(i),
					Handler.DB_PARAM_PROPERTYNAME, ((Vector) p.get(Handler.DB_PARAM_PROPERTYNAME)).get(i)));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_DELETEHISTORYBLACKLISTOBJECTS, store::Destroy);
		map.put(Handler.DB_ACTNAME_INVENTORY_GETBLACKLISTEDOBJECTS, p -> {
			Vector vecRows = new Vector();
			for (Object row : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, strBlackListed))))
			{
				Hashtable entry = store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)).hashAttrs;
				if (entry.get(Handler.DB_PARAM_OBJECTCLASS).equals(p.get(Handler.DB_PARAM_OBJECTCLASS)))
					vecRows.add(Table(Handler.DB_PARAM_OBJECTID, ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID), Handler.DB_PARAM_OBJECTNAME, entry.get(Handler.DB_PARAM_OBJECTNAME),
						Handler.DB_PARAM_PROPERTYNAME, entry.get(Handler.DB_PARAM_PROPERTYNAME)));
			}
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
		});

		map.put(Handler.DB_ACTNAME_POPULATEDEVICEGROUP_FROMLIST, p -> PopulateFromList(store, p));
		map.put(Handler.DB_ACTNAME_INDEXSEARCH, p -> IndexSearch(store, p));
		map.put(Handler.DB_ACTNAME_INDEXGETOPERATIONS, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, List(Table(Handler.DB_PARAM_NAME, "V64Db_IndexUpdate",
			Handler.DB_PARAM_STATUS, INDEX_STATUS, Handler.DB_PARAM_DATE, iIndexDate))));
		map.put(Handler.DB_ACTNAME_INDEXSTARTUPDATE, p -> {
			iIndexDate = (int) (System.currentTimeMillis() / 1000);
			return ManagementServer.Ok();
		});
	}

	/** An object type of the sample inventory: its attributes (name, type, unit) and its instances' values. */
	private static class InventoryType
	{
		String strFamily;
		int iId;
		String strName;
		String[][] attributes;
		String[][] values;

		InventoryType(String strFamily, int iId, String strName, String[][] attributes, String[][] values)
		{
			this.strFamily = strFamily;
			this.iId = iId;
			this.strName = strName;
			this.attributes = attributes;
			this.values = values;
		}
	}

	private static final String INVENTORY_DATE = "2024/01/02 10:00:00";
	private static final InventoryType[] INVENTORY = {
		new InventoryType(Handler.OBJECTCLASS_HWINVENTORY, 1, "Processor", new String[][] { { "Name", "String", "-" }, { "Speed", "Integer", "MHz" } },
			new String[][] { { "CPU0", "2400" }, { "CPU1", "2400" } }),
		new InventoryType(Handler.OBJECTCLASS_HWINVENTORY, 2, "Memory", new String[][] { { "Name", "String", "-" }, { "Size", "Integer", "MB" } },
			new String[][] { { "DIMM0", "8192" } }),
		new InventoryType(Handler.OBJECTCLASS_SWINVENTORY, 3, "Installed Application", new String[][] { { "Name", "String", "-" }, { "Version", "String", "-" } },
			new String[][] { { "Text editor", "1.2" }, { "Web browser", "99.0" } }),
		new InventoryType(Handler.OBJECTCLASS_SECURITYINVENTORY, 4, "User Accounts", new String[][] { { "Name", "String", "-" }, { "Disabled", "String", "-" } },
			new String[][] { { "admin", "false" } }),
	};

	private static boolean HasInventory(ObjectStore store, Object id)
	{
		ObjectStore.StoredObject device = id instanceof Integer ? store.Get((Integer) id) : null;
		return device != null && device.strType.equals(Handler.OBJECTTYPE_DEVICE)
			&& java.util.Arrays.asList("_DB_DEVTYPE_CLIENT_", "_DB_DEVTYPE_MASTER_").contains(device.hashAttrs.get(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE));
	}

	private static InventoryType InventoryType(Object id)
	{
		for (InventoryType type : INVENTORY)
			if (Integer.valueOf(type.iId).equals(id))
				return type;
		return null;
	}

	/** The object types of a family that a device reports, or that any direct member of a group reports. */
	private static Vector<InventoryType> Inventory(ObjectStore store, Object strType, Object id, Object strFamily)
	{
		boolean fReported = HasInventory(store, id);
		if (Handler.OBJECTTYPE_DEVICE_GROUP.equals(strType))
			for (Object member : Members(store, id))
				fReported |= HasInventory(store, ((Hashtable) member).get(Handler.DB_PARAM_OBJECTID));
		Vector<InventoryType> vecTypes = new Vector<InventoryType>();
		for (InventoryType type : INVENTORY)
			if (fReported && type.strFamily.equals(strFamily))
				vecTypes.add(type);
		return vecTypes;
	}

	/** The index is the store itself, always up to date: its date is when it was last asked to update. */
	private static final String INDEX_STATUS = "Done";
	private static int iIndexDate = (int) (System.currentTimeMillis() / 1000);

	/** The device attributes the quick search looks in, with the text they are shown under. */
	private static final String[] INDEXED = { Handler.DB_ATTRNAME_GENERAL_NAME, Handler.ATTRNAME_IPADDRESS, Handler.DB_ATTRNAME_DEV_OSNAME,
		Handler.ATTRNAME_NETBIOSNAME, Handler.ATTRNAME_MACADDRESS, Handler.DB_ATTRNAME_GENERAL_NOTES };

	/**
	 * The quick device search. Params: IndexRequest, the text; Offset, Count. The answer holds one
	 * struct per device found (by its id as text) with the text found in it marked by <b></b>,
	 * and Date, Status and Total.
	 */
	private static Hashtable IndexSearch(ObjectStore store, Hashtable params)
	{
		String strText = String.valueOf(params.get(Handler.DB_PARAM_INDEXREQUEST)).toLowerCase();
		Vector vecFound = new Vector();
		for (ObjectStore.StoredObject device : Devices(store))
		{
			Hashtable attrs = device.hashAttrs;
			Hashtable context = new Hashtable();
			for (String strAttr : INDEXED)
			{
				String strValue = String.valueOf(attrs.getOrDefault(strAttr, ""));
				int iAt = strValue.toLowerCase().indexOf(strText);
				if (!strText.isEmpty() && iAt >= 0)
					context.put(strAttr, strValue.substring(0, iAt) + " <b>" + strValue.substring(iAt, iAt + strText.length()) + "</b> " + strValue.substring(iAt + strText.length()));
			}
			if (!context.isEmpty())
				vecFound.add(Table(Handler.DB_PARAM_OBJECTID, String.valueOf(device.iId), Handler.DB_PARAM_INDEXFILEHIT, context.size(), Handler.DB_PARAM_INDEXFILESCORE, 100 * context.size() / INDEXED.length,
					Handler.DB_PARAM_DEVICENAME, attrs.get(Handler.DB_ATTRNAME_GENERAL_NAME), Handler.DB_PARAM_DEVICEUSER, attrs.get(Handler.ATTRNAME_PRIMARYUSER),
					Handler.DB_PARAM_TYPE, attrs.get(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE), Handler.DB_PARAM_DOMAINNAME, attrs.get(Handler.ATTRNAME_NETWORKNAME),
					Handler.DB_PARAM_DEVICEIPADDRESS, attrs.get(Handler.ATTRNAME_IPADDRESS), Handler.DB_PARAM_OBJECTSMALLICON, attrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON),
					Handler.DB_PARAM_MACADDRESS, attrs.get(Handler.ATTRNAME_MACADDRESS), Handler.DB_PARAM_DEVICENETBIOSNAME, attrs.get(Handler.ATTRNAME_NETBIOSNAME),
					Handler.DB_PARAM_INDEXCONTEXT, context));
		}
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_DATE, List(iIndexDate));
		result.put(Handler.DB_PARAM_STATUS, List(INDEX_STATUS));
		result.put("Total", List(vecFound.size()));
		int iOffset = params.get("Offset") instanceof Integer ? (Integer) params.get("Offset") : 0;
		int iCount = params.get("Count") instanceof Integer && (Integer) params.get("Count") > 0 ? (Integer) params.get("Count") : vecFound.size();
		for (int i = iOffset; i < vecFound.size() && i < iOffset + iCount; i++)
			result.put(((Hashtable) vecFound.get(i)).remove(Handler.DB_PARAM_OBJECTID), vecFound.get(i));
		return result;
	}

	/**
	 * The import of a device list into a group. Params: PARENTID, the group; OBJECTATTRS, one
	 * struct of attributes per device, with its name; Authorized, whether a device not stored yet
	 * is made. Errors: one struct, device name to error code, for the devices left out.
	 */
	private static Hashtable PopulateFromList(ObjectStore store, Hashtable params)
	{
		Hashtable errors = new Hashtable();
		for (Object item : (Vector) params.get(Handler.DB_PARAM_OBJECTATTRS))
		{
			Hashtable attrs = (Hashtable) item;
			Object name = attrs.get(Handler.DB_ATTRNAME_GENERAL_NAME);
			Vector id = (Vector) store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTNAME, name)).get(Handler.DB_PARAM_OBJECTID);
			if (id == null && Boolean.TRUE.equals(params.get("Authorized")))
				id = (Vector) store.Create(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTNAME, name)).get(Handler.DB_PARAM_OBJECTID);
			if (id == null)
			{
				errors.put(name, ManagementServer.ERROR_REFUSED);
				continue;
			}
			store.SetAttributes(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE, Handler.DB_PARAM_OBJECTID, id, Handler.DB_PARAM_OBJECTATTRS, attrs));
			store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, params.get(Handler.DB_PARAM_PARENTID), Handler.DB_PARAM_CHILDID, id,
				Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS));
		}
		return ManagementServer.Ok(Handler.DB_PARAM_ERRORS, List(errors));
	}

	/**
	 * Where a bookmark leads. Params: BookmarkID. The path is the names from the top node down to
	 * the object, through the parent it was bookmarked under and the groups of that parent's type
	 * above it.
	 */
	private static Hashtable BookmarkPath(ObjectStore store, Hashtable params)
	{
		ObjectStore.StoredObject bookmark = store.Get((Integer) params.get(Handler.DB_PARAM_BOOKMARK_ID));
		ObjectStore.StoredObject object = bookmark == null ? null : store.Get((Integer) bookmark.hashAttrs.get(Handler.DB_ATTRNAME_BOOKMARK_OBJECTID));
		if (object == null)
			return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
		String strPath = object.GetName();
		ObjectStore.StoredObject parent = store.Get((Integer) bookmark.hashAttrs.get(Handler.DB_ATTRNAME_BOOKMARK_OBJECTPARENTID));
		while (parent != null)
		{
			strPath = parent.GetName() + "/" + strPath;
			String strType = parent.strType;
			parent = store.Parents(parent.iId).stream().filter(group -> group.strType.equals(strType)).findFirst().orElse(null);
		}
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_BOOKMARK_OBJECTPATH, List(strPath));
		result.put(Handler.DB_PARAM_BOOKMARK_OBJECTTYPE, List(object.strType));
		result.put(Handler.DB_PARAM_BOOKMARK_TOPOLOGY, List(false));
		return result;
	}

	private static Hashtable Protocol(int iAssignId, String strProtocol, int iActive, int iNeedLogin, String strAccounts)
	{
		return Table(Handler.DB_PARAM_ASSIGNID, iAssignId, Handler.DB_PARAM_ENUMVALUE, strProtocol, Handler.DB_PARAM_ASSIGNMENTISACTIVATE, iActive,
			Handler.DB_PARAM_ASSIGNMENTISAUTH, iNeedLogin, Handler.DB_PARAM_ADMINLOGIN, strAccounts);
	}

	private static Vector<ObjectStore.StoredObject> Devices(ObjectStore store)
	{
		Vector<ObjectStore.StoredObject> vecDevices = new Vector<ObjectStore.StoredObject>();
		for (Object row : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE))))
			vecDevices.add(store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)));
		return vecDevices;
	}

	/** The rows of a group's direct members. */
	private static Vector Members(ObjectStore store, Object idGroup)
	{
		return Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, idGroup, Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS)));
	}

	/** One attribute record as ObjectStore.DeclareType takes it; the topology type and the enumerations are translated. */
	private static String Attribute(String strName, String strColumn, String strType, String strEnum, boolean fReadOnly, int iDisplayOrder, boolean fInList)
	{
		return String.join("\u00ac", strName, strColumn, strType, strEnum, "-", String.valueOf(fReadOnly), String.valueOf(iDisplayOrder),
			String.valueOf(fInList), String.valueOf(strType.equals(Handler.ATTRTYPE_ENUM) || strName.equals(Handler.DB_ATTRNAME_DEV_TOPOLOGYTYPE)), "-", "-");
	}
}
