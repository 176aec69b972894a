/*
 * Part of the plain stand-in for the management server (see ManagementServer): the global settings
 * side of its store (administrators and their groups, capabilities, user groups and users, the
 * other settings nodes). Register declares these object types (the attributes the console lists
 * and edits, the values new objects start with) and adds the server's answers about them. An
 * administrator's login is its name: the two are kept the same.
 */
package com.velrania.standin;

import static com.velrania.standin.ObjectStore.One;
import static com.velrania.standin.ObjectStore.Rows;
import static com.velrania.standin.ObjectStore.Table;

import com.velrania.console.utils.Handler;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

public class SettingsActions
{
	public static void Register(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map)
	{
		store.DeclareEnum(Handler.DB_PARAM_ENUMAUTHENTICATION, "_DB_AUTHENTICATION_LDAP_", "LDAP");
		store.DeclareType(Handler.OBJECTTYPE_ADMINISTRATOR, false,
			new Object[] { Handler.DB_ATTRNAME_PASSWORDCHECK, false, Handler.DB_ATTRNAME_AUTHENTICATION, "", Handler.DB_ATTRNAME_ACCOUNTENABLED, true,
				Handler.DB_ATTRNAME_ADMIN_FIRSTNAME, "", Handler.DB_ATTRNAME_ADMIN_LASTNAME, "", Handler.DB_ATTRNAME_ADMIN_MAILADDRESS, "",
				"_DB_ATTR_ENTRYDN_", "" },
			Attribute(Handler.DB_ATTRNAME_ADMIN_LOGIN, Handler.ATTRTYPE_STRING, "-", false, 1, true),
			Attribute(Handler.DB_ATTRNAME_ADMIN_FIRSTNAME, Handler.ATTRTYPE_STRING, "-", false, 2, true),
			Attribute(Handler.DB_ATTRNAME_ADMIN_LASTNAME, Handler.ATTRTYPE_STRING, "-", false, 3, true),
			Attribute(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS, Handler.ATTRTYPE_STRING, "-", false, 4, false),
			Attribute(Handler.DB_ATTRNAME_ACCOUNTENABLED, Handler.ATTRTYPE_BOOL, "-", false, 5, false));

		// The login is the name: a new administrator's login is the name given, a new login renames it.
		Function<Hashtable, Hashtable> create = map.get(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME);
		map.put(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, p -> {
			Hashtable result = create.apply(p);
			if (Handler.OBJECTTYPE_ADMINISTRATOR.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) && result.get(Handler.DB_PARAM_OBJECTID) instanceof Vector)
			{
				ObjectStore.StoredObject admin = store.Get((Integer) ((Vector) result.get(Handler.DB_PARAM_OBJECTID)).get(0));
				admin.hashAttrs.put(Handler.DB_ATTRNAME_ADMIN_LOGIN, admin.GetName());
			}
			// A new inventory filter's XML file is kept where the console reads it from.
			for (String[] filter : FILTERS)
				if (filter[0].equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) && result.get(Handler.DB_PARAM_OBJECTID) instanceof Vector)
				{
					Object id = ((Vector) result.get(Handler.DB_PARAM_OBJECTID)).get(0);
					store.Get((Integer) id).hashAttrs.put(INVENTPATH, "/Vision64Database/inventoryfilter/" + filter[1] + "/" + id + ".xml");
				}
			return result;
		});
		Function<Hashtable, Hashtable> setAttributes = map.get(Handler.DB_ACTNAME_OBJECT_SETATTR);
		map.put(Handler.DB_ACTNAME_OBJECT_SETATTR, p -> {
			Object attrs = p.get(Handler.DB_PARAM_OBJECTATTRS);
			if (attrs instanceof Hashtable && ((Hashtable) attrs).containsKey(Handler.DB_ATTRNAME_ADMIN_LOGIN))
				((Hashtable) attrs).put(Handler.DB_ATTRNAME_GENERAL_NAME, ((Hashtable) attrs).get(Handler.DB_ATTRNAME_ADMIN_LOGIN));
			// An external integration is listed under its instance name.
			if (attrs instanceof Hashtable && ((Hashtable) attrs).containsKey("_DB_ATTR_INSTANCENAME_"))
				((Hashtable) attrs).put(Handler.DB_ATTRNAME_GENERAL_NAME, ((Hashtable) attrs).get("_DB_ATTR_INSTANCENAME_"));
			// A device made a rollout server carries the property the device lists ask for.
			if (attrs instanceof Hashtable && ((Hashtable) attrs).containsKey(Handler.DB_ATTRNAME_ROLLOUTSERVER))
				((Hashtable) attrs).put(Handler.DB_PARAM_ROLLOUTSERVER, ((Hashtable) attrs).get(Handler.DB_ATTRNAME_ROLLOUTSERVER));
			Hashtable result = setAttributes.apply(p);
			// A name empty or taken is invalid data (11), for which the properties stay open.
			if (INVALID_NAME_TYPES.contains(p.get(Handler.DB_PARAM_OBJECTTYPE)) && result.get("ErrorCode").equals(ManagementServer.ERROR_REFUSED))
				result.put("ErrorCode", 11);
			return result;
		});
		// The place (from 1; 0: none) in its type's list of the object of that name, for the page a list shows it on.
		map.put(Handler.DB_ACTNAME_SEARCH_OBJECTLIST, p -> {
			Vector vecRows = Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, p.get(Handler.DB_PARAM_OBJECTTYPE))));
			int iPlace = 0;
			for (int i = 0; i < vecRows.size() && iPlace == 0; i++)
				if (((Hashtable) vecRows.get(i)).get(Handler.DB_PARAM_OBJECTNAME).equals(p.get(Handler.DB_PARAM_ATTRVALUE)))
					iPlace = i + 1;
			return ManagementServer.Ok(Handler.DB_PARAM_CURRENTNUMBER, One(iPlace));
		});
		// Params: OBJECTID, the administrator; ADMINID, who takes over its objects (0: none). The store keeps no owners.
		map.put(Handler.DB_ACTNAME_ADMIN_DESTROY, p -> store.Destroy(Table(Handler.DB_PARAM_OBJECTID, p.get(Handler.DB_PARAM_OBJECTID))));
		// An administrator's own properties, where it may not write its object: OBJECTID, OBJECTATTRS, written as the properties write them.
		map.put(Handler.DB_ACTNAME_ADMIN_SETATTR, p -> map.get(Handler.DB_ACTNAME_OBJECT_SETATTR).apply(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR,
			Handler.DB_PARAM_OBJECTID, p.get(Handler.DB_PARAM_OBJECTID), Handler.DB_PARAM_OBJECTATTRS, p.get(Handler.DB_PARAM_OBJECTATTRS))));
		// An administrator's group shares its objects with it only once set so.
		Function<Hashtable, Hashtable> getParents = map.get(Handler.DB_ACTNAME_OBJECT_GETPARENTS);
		map.put(Handler.DB_ACTNAME_OBJECT_GETPARENTS, p -> {
			Hashtable result = getParents.apply(p);
			if (result.get(Handler.DB_PARAM_VALUES) instanceof Vector)
				for (Object row : (Vector) result.get(Handler.DB_PARAM_VALUES))
					((Hashtable) row).putIfAbsent(Handler.DB_PARAM_ADMINSHAREABLE, 0);
			return result;
		});

		// Capabilities
		Vector vecCapabilities = DeclareCapabilities(store);
		map.put(Handler.DB_ACTNAME_LISTCAPABILITIES, p -> {
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_VALUES, new Vector());
			result.put(Handler.DB_PARAM_OBJECTATTRS, vecCapabilities);
			return result;
		});
		Function<Hashtable, Hashtable> getRelated = map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS);
		map.put(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, p -> Handler.DB_RELATION_ASSIGNEDCAPABILITY.equals(p.get(Handler.DB_PARAM_RELNAME))
			? AssignedCapabilities(store, p) : getRelated.apply(p));

		// Access rights of an administrator or a group on an object: one row per pair, as assigned.
		Vector<Hashtable> vecRights = new Vector<Hashtable>();
		String[] pair = { Handler.DB_PARAM_OBJECTTYPE, Handler.DB_PARAM_OBJECTID, Handler.DB_PARAM_ADMINOBJECTTYPE, Handler.DB_PARAM_ADMINOBJECTID };
		String[] rights = { Handler.DB_PARAM_READACCESS, Handler.DB_PARAM_WRITEACCESS, Handler.DB_PARAM_ASSIGNACCESS };
		map.put(Handler.DB_ACTNAME_OBJECT_UNASSIGNACCESSRIGHT, p -> {
			synchronized (vecRights)
			{
				vecRights.removeIf(row -> Matches(row, p, pair));
			}
			return ManagementServer.Ok();
		});
		Function<Hashtable, Hashtable> unassign = map.get(Handler.DB_ACTNAME_OBJECT_UNASSIGNACCESSRIGHT);
		map.put(Handler.DB_ACTNAME_OBJECT_ASSIGNACCESSRIGHT, p -> {
			unassign.apply(p);
			Hashtable row = new Hashtable();
			for (String strKey : pair)
				row.put(strKey, p.get(strKey));
			for (String strKey : rights)
				row.put(strKey, p.get(strKey));
			vecRights.add(row);
			return ManagementServer.Ok();
		});
		// Seen from the object: who holds rights on it; seen from an administrator or a group: the objects it holds rights on.
		map.put(Handler.DB_ACTNAME_OBJECT_GETASSIGNEDACCESSRIGHTS, p -> RightsRows(store, vecRights, p,
			Handler.DB_PARAM_OBJECTTYPE, Handler.DB_PARAM_OBJECTID, Handler.DB_PARAM_ADMINOBJECTID, Handler.DB_PARAM_ADMINOBJECTNAME));
		map.put(Handler.DB_ACTNAME_ADMINGETASSIGNEDRIGHTS, p -> RightsRows(store, vecRights, p,
			Handler.DB_PARAM_ADMINOBJECTTYPE, Handler.DB_PARAM_ADMINOBJECTID, Handler.DB_PARAM_OBJECTID, Handler.DB_PARAM_OBJECTNAME));

		// Transfer windows: direction, slot unit and shareability, and the 7 x 24 hourly slot values (0 at first).
		store.DeclareEnum(Handler.DB_PARAM_ENUMTWDIRECTIONS, "_DB_TRANSWINDIR_UPSTREAM_", "1", "_DB_TRANSWINDIR_DOWNSTREAM_", "2", "_DB_TRANSWINDIR_MULTICAST_", "3");
		store.DeclareEnum(Handler.DB_PARAM_ENUMTWSLOTTYPES, "_DB_TRNWINSLOT_BYTESSECOND_", "1", "_DB_TRNWINSLOT_KBYTESSECOND_", "2", "_DB_TRNWINSLOT_MBYTESSECOND_", "3",
			"_DB_TRNWINSLOT_BYTESTOTAL_", "4", "_DB_TRNWINSLOT_KBYTESTOTAL_", "5", "_DB_TRNWINSLOT_MBYTESTOTAL_", "6", "_DB_TRNWINSLOT_PERCENT_", "7", "_DB_TRNWINSLOT_PERTHOUSAND_", "8");
		store.DeclareType(Handler.OBJECTTYPE_TW_FOLDER, true, new Object[0], ObjectStore.NAME_ATTRIBUTE);
		store.DeclareType(Handler.OBJECTTYPE_TRANSFERWINDOW, false,
			new Object[] { Handler.ATTRNAME_TWDIRECTION, "2", Handler.ATTRNAME_TWSLOTTYPE, "7", Handler.ATTRNAME_TWISSHAREABLE, false },
			ObjectStore.NAME_ATTRIBUTE,
			Attribute(Handler.ATTRNAME_TWDIRECTION, Handler.ATTRTYPE_ENUM, Handler.DB_PARAM_ENUMTWDIRECTIONS, false, 2, true),
			Attribute(Handler.ATTRNAME_TWISSHAREABLE, Handler.ATTRTYPE_BOOL, "-", false, 3, true));
		Map<Object, Vector> mapSlots = new java.util.concurrent.ConcurrentHashMap<Object, Vector>();
		map.put(Handler.DB_ACTNAME_TRANSFERWINDOW_GETSLOTS, p -> {
			Vector vecSlots = new Vector();
			for (int i = 0; i < 7 * 24; i++)
				vecSlots.add(0);
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, mapSlots.getOrDefault(p.get(Handler.DB_PARAM_OBJECTID), vecSlots));
		});
		map.put(Handler.DB_ACTNAME_TRANSFERWINDOW_SETSLOTS, p -> {
			if (p.get(Handler.DB_PARAM_TRANSFERWINDOWSLOTVALUES) instanceof Vector)
				mapSlots.put(p.get(Handler.DB_PARAM_OBJECTID), (Vector) p.get(Handler.DB_PARAM_TRANSFERWINDOWSLOTVALUES));
			return ManagementServer.Ok();
		});
		// Schedule templates: their 7 x 24 hourly slots the same way (0 at first).
		map.put(Handler.DB_ACTNAME_SCHEDULETEMPLATE_GETSLOTS, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES,
			store.KeptValue(Handler.DB_ACTNAME_SCHEDULETEMPLATE_SETSLOTS, p.get(Handler.DB_PARAM_OBJECTID), new Vector(java.util.Collections.nCopies(7 * 24, 0)))));
		map.put(Handler.DB_ACTNAME_SCHEDULETEMPLATE_SETSLOTS, p -> {
			store.KeepValue(Handler.DB_ACTNAME_SCHEDULETEMPLATE_SETSLOTS, p.get(Handler.DB_PARAM_OBJECTID), p.get(Handler.DB_PARAM_SCHEDULETEMPLATE_SLOTVALUES));
			return ManagementServer.Ok();
		});

		// Directory servers; the master belongs to no domain.
		store.DeclareEnum(Handler.DB_PARAM_ENUMLDAPSERVERTYPES, "_LDAP_TYPE_MS_AD_", "_LDAP_TYPE_MS_AD_", "_LDAP_TYPE_IBM_DOMINO_", "_LDAP_TYPE_IBM_DOMINO_",
			"_LDAP_TYPE_NOVELL_EDIRECTORY_", "_LDAP_TYPE_NOVELL_EDIRECTORY_", "_LDAP_TYPE_LDAP_", "_LDAP_TYPE_LDAP_");
		store.DeclareType(Handler.OBJECTTYPE_DIRECTORYSERVER, false,
			new Object[] { Handler.DB_ATTRNAME_LDAPTYPE, "_LDAP_TYPE_MS_AD_", Handler.DB_ATTRNAME_LDAPHOSTNAME, "", Handler.DB_ATTRNAME_LDAPPORT, 389,
				Handler.DB_ATTRNAME_LDAPBASEDN, "", Handler.DB_ATTRNAME_LDAPDOMAINALIAS, "", Handler.DB_ATTRNAME_LDAPANONYMOUSACCESS, 0,
				Handler.DB_ATTRNAME_LDAPUSERDN, "", Handler.DB_ATTRNAME_LDAPPASSWORD, "", Handler.DB_ATTRNAME_GENERAL_NOTES, "",
				"_DB_ATTR_USERCLASS_", "user", "_DB_ATTR_COMPUTERCLASS_", "computer" },
			ObjectStore.NAME_ATTRIBUTE,
			Attribute(Handler.DB_ATTRNAME_LDAPTYPE, Handler.ATTRTYPE_ENUM, Handler.DB_PARAM_ENUMLDAPSERVERTYPES, false, 2, true),
			Attribute(Handler.DB_ATTRNAME_LDAPHOSTNAME, Handler.ATTRTYPE_STRING, "-", false, 3, true),
			Attribute(Handler.DB_ATTRNAME_LDAPPORT, Handler.ATTRTYPE_INTEGER, "-", false, 4, false),
			Attribute(Handler.DB_ATTRNAME_LDAPBASEDN, Handler.ATTRTYPE_STRING, "-", false, 5, false),
			Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, 6, false));
		// The directory object class and attributes each object type is read from, per server: its name in "cn" at first.
		Map<String, Hashtable> mapFields = new java.util.concurrent.ConcurrentHashMap<String, Hashtable>();
		Function<Hashtable, Hashtable> fields = p -> mapFields.computeIfAbsent(p.get(Handler.DB_PARAM_OBJECTID) + "/" + p.get(Handler.DB_PARAM_OBJECTTYPE),
			k -> Table(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTTYPE_DEVICE.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) ? "computer" : "user", Handler.DB_ATTRNAME_GENERAL_NAME, "cn"));
		map.put(Handler.DB_ACTNAME_DIRSERVER_GETOBJECTFIELDS, p -> {
			Hashtable result = ManagementServer.Ok();
			result.putAll(fields.apply(p));
			return result;
		});
		map.put(Handler.DB_ACTNAME_DIRSERVER_SETOBJECTFIELDS, p -> {
			if (p.get(Handler.DB_PARAM_VALUES) instanceof Hashtable)
				fields.apply(p).putAll((Hashtable) p.get(Handler.DB_PARAM_VALUES));
			return ManagementServer.Ok();
		});
		// The agent's directory look-ups, which the stand-in does not make: a login test passes, a directory holds no entry.
		for (String strAction : new String[] { Handler.AGTMOD_ACTNAME_LDAP_GETBINDINFO, Handler.AGTMOD_ACTNAME_LDAP_CHECKSERVER, Handler.AGTMOD_ACTNAME_LDAP_LISTDN })
			map.put(strAction, p -> ManagementServer.Ok());
		Function<Hashtable, Hashtable> master = map.get(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION);
		map.put(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, p -> {
			Hashtable result = master.apply(p);
			for (Object values : Rows(result))
				((Hashtable) values).putIfAbsent(Handler.DB_PARAM_DOMAINNAME, "");
			return result;
		});

		// Auto discovery: the kinds of device the agents report; the stand-in has no agent, so nothing is discovered.
		store.DeclareEnum(Handler.DB_PARAM_ENUMAUTODISCTYPES, Handler.AUTODISCTYPE_PC, "0", Handler.AUTODISCTYPE_PRINTER, "1", Handler.AUTODISCTYPE_FIREWALL, "2",
			"_DB_AUTODISCTYPE_OTHER_", "3", Handler.AUTODISCTYPE_SWITCH, "4", "_DB_AUTODISCTYPE_SERVER_", "5");
		for (String strAction : new String[] { Handler.DB_ACTNAME_AUTODISCLIST, Handler.DB_ACTNAME_SEARCHAUTODISCLIST })
			map.put(strAction, p -> ManagementServer.Ok("Total", 0));

		// System variables: the groups the settings node shows a tab for (name and tab title), the
		// kinds of device menu entry, and the device menu entries made and deleted there.
		String[] strGroups = { Handler.DB_SYSVAR_GROUP_SECURITY, Handler.DB_SYSVAR_GROUP_CONNMANAGEMENT, Handler.DB_SYSVAR_GROUP_MAIL,
			Handler.DB_SYSVAR_GROUP_OPRULE, Handler.DB_SYSVAR_GROUP_PATCHGROUP, Handler.DB_SYSVAR_GROUP_DEVICE, Handler.DB_SYSVAR_GROUP_REPORTS };
		Object[] groups = new Object[2 * strGroups.length];
		for (int i = 0; i < strGroups.length; i++)
			groups[2 * i] = groups[2 * i + 1] = strGroups[i];
		store.DeclareEnum(Handler.DB_PARAM_SYSTEMVARIABLES, java.util.Arrays.copyOf(groups, groups.length, String[].class));
		store.DeclareEnum(Handler.DB_PARAM_MENUDEVICETYPES, "_DB_CMD_", "_DB_CMD_", "_DB_EXE_", "_DB_EXE_", "_DB_HTTP_", "_DB_HTTP_");
		map.put(Handler.DB_ACTNAME_SYSTEMVARIABLES_CREATE, store::CreateSystemVariable);
		map.put(Handler.DB_ACTNAME_SYSTEMVARIABLES_DESTROY, store::DestroySystemVariable);
		// The indexed search tab shows each index operation with its schedule: activated at once, daily at 00:00.
		Function<Hashtable, Hashtable> indexOperations = map.get(Handler.DB_ACTNAME_INDEXGETOPERATIONS);
		if (indexOperations != null)
			map.put(Handler.DB_ACTNAME_INDEXGETOPERATIONS, p -> {
				Hashtable result = indexOperations.apply(p);
				for (Object operation : Rows(result))
				{
					((Hashtable) operation).putIfAbsent(Handler.DB_PARAM_SCHEDULEID, 0);
					((Hashtable) operation).putIfAbsent(Handler.DB_PARAM_OBJATTRS, ObjectStore.ScheduleDefaults());
				}
				return result;
			});

		// The update manager runs on the master: its values (schedule, proxy, components: none) as
		// last set; a check for new versions only records its time.
		Hashtable updateValues = Table("ManagerLastExternalCheckTime", 0L, "ManagerExternalCheckTimerSet", false, "ManagerProxyURL", "",
			"ManagerProxyUser", "", "Entities", new Hashtable());
		map.put("UpdateManagerMasterGetManagerValues", p -> {
			Hashtable result = ManagementServer.Ok("Values", new Hashtable(updateValues));
			result.put("MasterManagerId", 0);
			return result;
		});
		map.put("UpdateManagerMasterSetManagerValues", p -> {
			if (p.get("Values") instanceof Hashtable)
				for (Object key : ((Hashtable) p.get("Values")).keySet())
					if (!key.equals("Entities"))
						updateValues.put(key, ((Hashtable) p.get("Values")).get(key));
			return ManagementServer.Ok();
		});
		map.put("UpdateManagerMasterManagerCheckLatestVersions", p -> {
			updateValues.put("ManagerLastExternalCheckTime", System.currentTimeMillis() / 1000);
			return ManagementServer.Ok();
		});
		map.put("UpdateManagerMasterSetManager", p -> ManagementServer.Ok());

		// External integrations: the two kinds the console makes, the service's address and account.
		store.DeclareEnum(Handler.DB_PARAM_ENUM_INTEGRATION, Handler.ENUM_INTEGRATION_REMEDYFORCE, Handler.ENUM_INTEGRATION_REMEDYFORCE,
			Handler.ENUM_INTEGRATION_FOOTPRINTS, Handler.ENUM_INTEGRATION_FOOTPRINTS);
		store.DeclareType(Handler.OBJECTTYPE_EXTERNALINTEGRATION, false,
			new Object[] { "_DB_ATTR_INSTANCENAME_", "", Handler.DB_ATTR_INTEGRATIONTYPE, "", "_DB_ATTR_INTEGRATIONADMIN_", "", "_DB_ATTR_INTEGRATIONURL_", "",
				"_DB_ATTR_TIMEOUT_", 30, "_DB_ATTR_INTEGRATIONLOGIN_", "", "_DB_ATTR_INTEGRATIONPASSWD_", "", "_DB_ATTR_CERTIFICATE_SSL_", false },
			Attribute("_DB_ATTR_INSTANCENAME_", Handler.ATTRTYPE_STRING, "-", false, 1, false),
			Attribute(Handler.DB_ATTR_INTEGRATIONTYPE, Handler.ATTRTYPE_ENUM, Handler.DB_PARAM_ENUM_INTEGRATION, false, 2, false),
			Attribute("_DB_ATTR_INTEGRATIONADMIN_", Handler.ATTRTYPE_STRING, "-", false, 3, false),
			Attribute("_DB_ATTR_INTEGRATIONURL_", Handler.ATTRTYPE_STRING, "-", false, 4, false),
			Attribute("_DB_ATTR_TIMEOUT_", Handler.ATTRTYPE_INTEGER, "-", false, 5, false),
			Attribute("_DB_ATTR_INTEGRATIONLOGIN_", Handler.ATTRTYPE_STRING, "-", false, 6, false),
			Attribute("_DB_ATTR_INTEGRATIONPASSWD_", Handler.ATTRTYPE_PASSWD, "-", false, 7, false),
			Attribute("_DB_ATTR_CERTIFICATE_SSL_", Handler.ATTRTYPE_BOOL, "-", false, 8, false));

		// Diagnostics: the devices and device groups a diagnostic was asked for; the stand-in runs
		// none, so they have no status or result yet.
		// The accounts the diagnostics run under ("login:password;" each) are those of the last request.
		java.util.Set<Object> setDiagnosed = java.util.concurrent.ConcurrentHashMap.newKeySet();
		Hashtable diagnosticAccounts = Table(Handler.DB_PARAM_ADMINLOGIN, "");
		map.put("V64DbGetDiagnosticConfigParamValues", p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(new Hashtable(diagnosticAccounts))));
		map.put("V64DbRequestDiagnostic", p -> {
			Object ids = p.get(Handler.DB_PARAM_OBJECTID);
			setDiagnosed.addAll(ids instanceof Vector ? (Vector) ids : One(ids));
			if (p.get(Handler.DB_PARAM_ADMINLOGIN) instanceof Vector && !((Vector) p.get(Handler.DB_PARAM_ADMINLOGIN)).isEmpty())
				diagnosticAccounts.put(Handler.DB_PARAM_ADMINLOGIN, ((Vector) p.get(Handler.DB_PARAM_ADMINLOGIN)).get(0));
			return ManagementServer.Ok();
		});
		map.put("V64DbDeleteDiagnostic", p -> {
			Object ids = p.get(Handler.DB_PARAM_OBJECTID);
			setDiagnosed.removeAll(ids instanceof Vector ? (Vector) ids : One(ids));
			return ManagementServer.Ok();
		});
		String[][] diagnosedLists = { { "V64DbGetDeviceGroupsList", Handler.OBJECTTYPE_DEVICE_GROUP }, { "V64DbGetDeviceWithDt", Handler.OBJECTTYPE_DEVICE } };
		for (String[] list : diagnosedLists)
			map.put(list[0], p -> {
				Vector vecRows = new Vector();
				for (Object row : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, list[1]))))
					if (setDiagnosed.contains(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)))
					{
						Hashtable diagnosed = new Hashtable((Hashtable) row);
						diagnosed.put(Handler.DB_PARAM_OBJECTLARGEICON, "");
						diagnosed.put(Handler.DB_PARAM_RESULT, "");
						diagnosed.put(Handler.DB_PARAM_STATUS, "");
						vecRows.add(diagnosed);
					}
				Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
				result.put("Total", vecRows.size());
				return result;
			});

		// Custom inventory object types: kept in the store under a type of their own, each with its
		// class and its attributes (id, name, alias, type); a name empty or taken is invalid data (11).
		String strCustomType = "CustomInventoryObjectType";
		map.put(Handler.DB_ACTNAME_OBJECT_LISTTYPES, p -> {
			Vector vecTypes = new Vector();
			for (Object row : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, strCustomType))))
				if (store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)).hashAttrs.get(Handler.DB_PARAM_OBJECTCLASS).equals(p.get(Handler.DB_PARAM_OBJECTCLASS)))
					vecTypes.add(((Hashtable) row).get(Handler.DB_PARAM_OBJECTID) + "\u00ac" + ((Hashtable) row).get(Handler.DB_PARAM_OBJECTNAME));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecTypes);
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_CREATEOBJECTTYPE, p -> {
			String strName = String.valueOf(p.get(Handler.DB_PARAM_OBJECTTYPE)).trim();
			if (strName.isEmpty() || store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, strCustomType, Handler.DB_PARAM_OBJECTNAME, strName)).containsKey(Handler.DB_PARAM_OBJECTID))
				return ManagementServer.Error(11);
			ObjectStore.StoredObject type = store.Add(strCustomType, strName);
			type.hashAttrs.put(Handler.DB_PARAM_OBJECTCLASS, p.get(Handler.DB_PARAM_OBJECTCLASS));
			type.hashAttrs.put(Handler.DB_PARAM_VALUES, new Vector<Hashtable>());
			return ManagementServer.Ok(Handler.DB_PARAM_OBJECTID, One(type.iId));
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_DESTROYOBJECTTYPE, p -> store.Destroy(Table(Handler.DB_PARAM_OBJECTID, p.get(Handler.DB_PARAM_OBJECTTYPEID))));
		Function<Hashtable, Hashtable> getAttributes = map.get(Handler.DB_ACTNAME_INVENTORY_GETATTRIBUTES);
		String[] attributeKeys = { Handler.DB_PARAM_ATTRID, Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_ATTRALIAS, Handler.DB_PARAM_ATTRDISORDER, Handler.DB_PARAM_ATTRUNIT, Handler.DB_PARAM_ATTRTYPE };
		map.put(Handler.DB_ACTNAME_INVENTORY_GETATTRIBUTES, p -> {
			if (!Handler.OBJECTCLASS_CUSTOMINVENTORY.equals(p.get(Handler.DB_PARAM_OBJECTCLASS)) || getAttributes == null)
				return getAttributes == null ? ManagementServer.Ok() : getAttributes.apply(p);
			Hashtable result = ManagementServer.Ok();
			for (String strKey : attributeKeys)
				result.put(strKey, new Vector());
			ObjectStore.StoredObject type = store.Get((Integer) p.get(Handler.DB_PARAM_OBJECTID));
			if (type != null)
				for (Hashtable attribute : (Vector<Hashtable>) type.hashAttrs.get(Handler.DB_PARAM_VALUES))
					for (String strKey : attributeKeys)
						((Vector) result.get(strKey)).add(attribute.get(strKey));
			// A group's custom inventory shows its attribute names as given.
			result.put(Handler.DB_PARAM_ATTRNEEDTRANSLATION, new Vector(java.util.Collections.nCopies(((Vector) result.get(Handler.DB_PARAM_ATTRID)).size(), false)));
			return result;
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_ADDATTRIBUTE, p -> {
			ObjectStore.StoredObject type = store.Get((Integer) p.get(Handler.DB_PARAM_OBJECTTYPEID));
			String strName = String.valueOf(p.get(Handler.DB_PARAM_ATTRNAME)).trim();
			if (type == null || strName.isEmpty())
				return ManagementServer.Error(11);
			Vector<Hashtable> vecAttributes = (Vector<Hashtable>) type.hashAttrs.get(Handler.DB_PARAM_VALUES);
			int iId = type.iId * 100 + vecAttributes.size() + 1;
			for (Hashtable attribute : vecAttributes)
				iId = Math.max(iId, (Integer) attribute.get(Handler.DB_PARAM_ATTRID) + 1);
			vecAttributes.add(Table(Handler.DB_PARAM_ATTRID, iId, Handler.DB_PARAM_ATTRNAME, strName, Handler.DB_PARAM_ATTRALIAS, p.get(Handler.DB_PARAM_ATTRALIAS),
				Handler.DB_PARAM_ATTRDISORDER, vecAttributes.size() + 1, Handler.DB_PARAM_ATTRUNIT, "", Handler.DB_PARAM_ATTRTYPE, p.get(Handler.DB_PARAM_ATTRTYPE)));
			return ManagementServer.Ok();
		});
		String[][] attributeChanges = { { Handler.DB_ACTNAME_INVENTORY_MODIFYATTRALIAS, Handler.DB_PARAM_ATTRALIAS }, { Handler.DB_ACTNAME_INVENTORY_MODIFYATTRTYPE, Handler.DB_PARAM_ATTRTYPE },
			{ Handler.DB_ACTNAME_INVENTORY_REMOVEATTRIBUTE, null } };
		for (String[] change : attributeChanges)
			map.put(change[0], p -> {
				ObjectStore.StoredObject type = store.Get((Integer) p.get(Handler.DB_PARAM_OBJECTTYPEID));
				if (type != null)
				{
					Vector<Hashtable> vecAttributes = (Vector<Hashtable>) type.hashAttrs.get(Handler.DB_PARAM_VALUES);
					for (Hashtable attribute : new Vector<Hashtable>(vecAttributes))
						if (attribute.get(Handler.DB_PARAM_ATTRID).equals(p.get(Handler.DB_PARAM_ATTRID)))
						{
							if (change[1] == null)
								vecAttributes.remove(attribute);
							else
								attribute.put(change[1], p.get(change[1]));
						}
				}
				return ManagementServer.Ok();
			});
		// The custom types added to a device or group (a relation from it to the type), and their
		// objects: kept in the store, each with its type, its owner and a value per attribute name.
		String strCustomRelation = "CustomInventoryObjectTypes";
		String strCustomObject = "CustomInventoryObject";
		map.put(Handler.DB_ACTNAME_INVENTORY_ADDOBJECTTYPE, p -> {
			Object id = store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, strCustomType, Handler.DB_PARAM_OBJECTNAME, p.get(Handler.DB_PARAM_OBJECTTYPE))).get(Handler.DB_PARAM_OBJECTID);
			return id == null ? ManagementServer.Error(ManagementServer.ERROR_REFUSED)
				: store.CreateRelation(Table(Handler.DB_PARAM_PARENTID, p.get(Handler.DB_PARAM_PARENTID), Handler.DB_PARAM_CHILDID, id, Handler.DB_PARAM_RELNAME, strCustomRelation));
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_REMOVEOBJECTTYPE, p -> {
			store.DestroyRelation(Table(Handler.DB_PARAM_PARENTID, p.get(Handler.DB_PARAM_PARENTID), Handler.DB_PARAM_CHILDID, p.get(Handler.DB_PARAM_OBJECTTYPEID),
				Handler.DB_PARAM_RELNAME, strCustomRelation));
			return store.Destroy(Table(Handler.DB_PARAM_OBJECTID, CustomObjects(store, strCustomObject, p.get(Handler.DB_PARAM_OBJECTTYPEID), p.get(Handler.DB_PARAM_PARENTID))));
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_CREATEOBJECT, p -> {
			ObjectStore.StoredObject type = store.Get((Integer) p.get(Handler.DB_PARAM_OBJECTTYPEID));
			if (type == null)
				return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
			ObjectStore.StoredObject object = store.Add(strCustomObject, type.GetName());
			object.hashAttrs.putAll(Table(Handler.DB_PARAM_OBJECTTYPEID, type.iId, Handler.DB_PARAM_PARENTID, p.get(Handler.DB_PARAM_PARENTID)));
			for (Hashtable attribute : (Vector<Hashtable>) type.hashAttrs.get(Handler.DB_PARAM_VALUES))
				object.hashAttrs.put(attribute.get(Handler.DB_PARAM_ATTRNAME), Handler.ATTRTYPE_INTEGER.equals(attribute.get(Handler.DB_PARAM_ATTRTYPE)) ? (Object) 0 : "");
			return ManagementServer.Ok(Handler.DB_PARAM_OBJECTID, One(object.iId));
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_DESTROYOBJECT, p -> store.Destroy(Table(Handler.DB_PARAM_OBJECTID, p.get(Handler.DB_PARAM_OBJECTID))));
		map.put(Handler.DB_ACTNAME_INVENTORY_SETATTRIBUTES, p -> {
			ObjectStore.StoredObject object = store.Get((Integer) p.get(Handler.DB_PARAM_OBJECTID));
			if (object != null && object.strType.equals(strCustomObject) && p.get(Handler.DB_PARAM_OBJECTATTRS) instanceof Hashtable)
				object.hashAttrs.putAll((Hashtable) p.get(Handler.DB_PARAM_OBJECTATTRS));
			return ManagementServer.Ok();
		});
		// The custom inventory of a device or group: the types added to it, and a type's objects with their values (as text,
		// as the console reads every inventory value).
		Function<Hashtable, Hashtable> getObjects = map.get(Handler.DB_ACTNAME_INVENTORY_GETOBJECTS);
		map.put(Handler.DB_ACTNAME_INVENTORY_GETOBJECTS, p -> {
			if (!Handler.OBJECTCLASS_CUSTOMINVENTORY.equals(p.get(Handler.DB_PARAM_OBJECTCLASS)))
				return getObjects.apply(p);
			Vector vecTypes = new Vector();
			for (Object row : Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, p.get(Handler.DB_PARAM_OBJECTID), Handler.DB_PARAM_RELNAME, strCustomRelation))))
				vecTypes.add(Table(Handler.DB_PARAM_OBJECTNAME, ((Hashtable) row).get(Handler.DB_PARAM_OBJECTNAME), Handler.DB_PARAM_OBJECTID, ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID),
					Handler.DB_PARAM_DISPLAYORDER, ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecTypes);
		});
		Function<Hashtable, Hashtable> getDevice = map.get(Handler.DB_ACTNAME_INVENTORY_GETDEVICE);
		map.put(Handler.DB_ACTNAME_INVENTORY_GETDEVICE, p -> {
			ObjectStore.StoredObject type = store.Get((Integer) p.get(Handler.DB_PARAM_OBJECTTYPEID));
			if (!Handler.OBJECTCLASS_CUSTOMINVENTORY.equals(p.get(Handler.DB_PARAM_OBJECTCLASS)) || type == null)
				return getDevice.apply(p);
			Vector vecObjects = new Vector();
			for (Integer iId : CustomObjects(store, strCustomObject, type.iId, p.get(Handler.DB_PARAM_OBJECTID)))
			{
				Hashtable object = Table(Handler.DB_PARAM_OBJECTID, iId, Handler.DB_PARAM_OBJECTNAME, type.GetName());
				for (Hashtable attribute : (Vector<Hashtable>) type.hashAttrs.get(Handler.DB_PARAM_VALUES))
					object.put(attribute.get(Handler.DB_PARAM_ATTRNAME), String.valueOf(store.Get(iId).hashAttrs.getOrDefault(attribute.get(Handler.DB_PARAM_ATTRNAME), "")));
				vecObjects.add(object);
			}
			Vector vecAttributes = new Vector();
			for (Hashtable attribute : (Vector<Hashtable>) type.hashAttrs.get(Handler.DB_PARAM_VALUES))
				vecAttributes.add(String.join("\u00ac", attribute.get(Handler.DB_PARAM_ATTRNAME).toString(), "-", attribute.get(Handler.DB_PARAM_ATTRTYPE).toString(), "-", "-", "-",
					attribute.get(Handler.DB_PARAM_ATTRDISORDER).toString(), "-", "false", "-"));
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_OBJECT, vecObjects);
			result.put(Handler.DB_PARAM_OBJECTATTRS, vecAttributes);
			result.put("Total", One(vecObjects.size()));
			return result;
		});
		// The WMI classes the hardware filters read: an entry of their enumeration, class name to class id.
		map.put(Handler.DB_ACTNAME_INVENTORY_ADDWMICLASS, p -> {
			store.SetEnumEntry(Handler.DB_PARAM_ENUMWMICLASSES, String.valueOf(p.get(Handler.DB_PARAM_ENUMNAME)), String.valueOf(p.get(Handler.DB_PARAM_ENUMVALUE)));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_INVENTORY_DELETEWMICLASS, p -> {
			store.SetEnumEntry(Handler.DB_PARAM_ENUMWMICLASSES, String.valueOf(p.get(Handler.DB_PARAM_ENUMNAME)), null);
			return ManagementServer.Ok();
		});

		// Inventory filters: the file the console writes (as base64) on the master is kept for it to read back.
		for (String[] filter : FILTERS)
			store.DeclareType(filter[0], false, new Object[] { INVENTPATH, "" }, ObjectStore.NAME_ATTRIBUTE, Attribute(INVENTPATH, Handler.ATTRTYPE_STRING, "-", true, 0, false));
		map.put(Handler.AGTMOD_ACTNAME_COREUTILS_WRITEFILE, p -> {
			Object content = p.get(Handler.AGTMOD_PARAM_COREUTILS_FILECONTENT);
			store.mapFiles.put(String.valueOf(p.get(Handler.AGTMOD_PARAM_COREUTILS_PATH)),
				content instanceof byte[] ? (byte[]) content : java.util.Base64.getMimeDecoder().decode(String.valueOf(content)));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_INVFILTER_CHANGED, p -> ManagementServer.Ok());
		// An inventory filter assigned to a device or group: an assignment object under the relation's id, waiting at first.
		for (String strType : new String[] { Handler.OBJECTTYPE_FILTERDEVICEASSIGN, Handler.OBJECTTYPE_FILTERGROUPASSIGN })
			store.DeclareType(strType, false, new Object[] { Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING },
				Attribute(Handler.DB_PARAM_STATUS, Handler.ATTRTYPE_STRING, "-", true, 1, true));
		Function<Hashtable, Hashtable> createRelation = map.get(Handler.DB_ACTNAME_OBJECT_CREATERELATION);
		map.put(Handler.DB_ACTNAME_OBJECT_CREATERELATION, p -> {
			Hashtable result = createRelation.apply(p);
			String strType = Handler.DB_RELATION_FILTERDEVICE.equals(p.get(Handler.DB_PARAM_RELNAME)) ? Handler.OBJECTTYPE_FILTERDEVICEASSIGN
				: Handler.DB_RELATION_FILTERDEVICEGROUP.equals(p.get(Handler.DB_PARAM_RELNAME)) ? Handler.OBJECTTYPE_FILTERGROUPASSIGN : null;
			for (Object id : strType == null ? new Vector() : (Vector) result.get(Handler.DB_PARAM_ASSIGNID))
				if (store.Get(Integer.valueOf(id.toString())) == null)
					store.Add(Integer.valueOf(id.toString()), strType, "");
			return result;
		});
		// A filter assignment's activation time (0: at once), as its schedule sets it.
		map.put(Handler.DB_ACTNAME_INVFILTER_ASSIGNMENTSETDATATRANSFERT, p -> {
			store.KeepValue(Handler.DB_ACTNAME_INVFILTER_ASSIGNMENTSETDATATRANSFERT, p.get(Handler.DB_PARAM_OBJECTID), p.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME));
			return ManagementServer.Ok();
		});
		map.put(Handler.DB_ACTNAME_INVFILTER_ASSIGNMENTGETDATATRANSFERT, p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(Table(Handler.DB_PARAM_ASSIGNMENTENABLETIME,
			store.KeptValue(Handler.DB_ACTNAME_INVFILTER_ASSIGNMENTSETDATATRANSFERT, p.get(Handler.DB_PARAM_OBJECTID), 0)))));

		// Financial asset management: the depreciation of each kind of device (residual value, life
		// in months, method), the evaluation schedule (none at first), and the life cycle statuses
		// in their order: the first one built in, the ones added deletable.
		Vector<Hashtable> vecDeviceTypes = new Vector<Hashtable>();
		for (String strDeviceType : new String[] { "general purpose", "laptop", "server" })
			vecDeviceTypes.add(Table("DeviceTypeID", vecDeviceTypes.size() + 1, "DeviceType", strDeviceType, "ResidualValue", 0.0, "EstimatedLifeOfAsset", 36,
				"DepreciationType", "_STRAIGHTLINE_"));
		map.put("V64DbFAMGetDeviceTypeList", p -> ManagementServer.Ok(Handler.DB_PARAM_VALUES, new Vector(vecDeviceTypes)));
		map.put("V64DbFAMSetDeviceType", p -> {
			Object ids = p.get("DeviceTypeID");
			for (Hashtable deviceType : vecDeviceTypes)
				if ((ids instanceof Vector ? (Vector) ids : One(ids)).contains(deviceType.get("DeviceTypeID")) && p.get(Handler.DB_PARAM_VALUES) instanceof Hashtable)
					deviceType.putAll((Hashtable) p.get(Handler.DB_PARAM_VALUES));
			return ManagementServer.Ok();
		});
		Hashtable famConfiguration = Table(Handler.DB_PARAM_SCHEDULEID, 0);
		map.put("V64DbFAMGetConfiguration", p -> ManagementServer.Ok(Handler.DB_PARAM_SCHEDULEID, One(famConfiguration.get(Handler.DB_PARAM_SCHEDULEID))));
		map.put("V64DbFAMSetConfiguration", p -> {
			if (p.get(Handler.DB_PARAM_SCHEDULEID) != null)
				famConfiguration.put(Handler.DB_PARAM_SCHEDULEID, p.get(Handler.DB_PARAM_SCHEDULEID));
			return ManagementServer.Ok();
		});
		Vector<Hashtable> vecStatuses = new Vector<Hashtable>();
		vecStatuses.add(Table(Handler.DB_PARAM_OBJECTID, 1, "LifeCycleStatus", "_DB_FAMSTATUS_INSTOCK_", "StatusOrder", 1, "Deletable", 0));
		map.put("V64DbFAMGetStatus", p -> {
			Vector vecRows = new Vector(vecStatuses);
			vecRows.sort((a, b) -> (Integer) ((Hashtable) a).get("StatusOrder") - (Integer) ((Hashtable) b).get("StatusOrder"));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
		});
		map.put("V64DbFAMAddStatus", p -> {
			int iId = 1;
			for (Hashtable status : vecStatuses)
				iId = Math.max(iId, (Integer) status.get(Handler.DB_PARAM_OBJECTID) + 1);
			vecStatuses.add(Table(Handler.DB_PARAM_OBJECTID, iId, "LifeCycleStatus", p.get("LifeCycleStatus"), "StatusOrder", vecStatuses.size() + 1, "Deletable", 1));
			return ManagementServer.Ok();
		});
		map.put("V64DbFAMEditStatus", p -> {
			for (Hashtable status : vecStatuses)
				if (status.get(Handler.DB_PARAM_OBJECTID).equals(p.get(Handler.DB_PARAM_OBJECTID)))
					status.put("LifeCycleStatus", p.get("LifeCycleStatus"));
			return ManagementServer.Ok();
		});
		map.put("V64DbFAMSetStatusOrder", p -> {
			Vector vecIds = (Vector) p.get(Handler.DB_PARAM_OBJECTID);
			for (Hashtable status : vecStatuses)
				if (vecIds.contains(status.get(Handler.DB_PARAM_OBJECTID)))
					status.put("StatusOrder", ((Vector) p.get("StatusOrder")).get(vecIds.indexOf(status.get(Handler.DB_PARAM_OBJECTID))));
			return ManagementServer.Ok();
		});
		// No device carries a life cycle status in the stand-in, so a status goes at once.
		map.put("V64DbFAMRemoveStatus", p -> {
			vecStatuses.removeIf(status -> status.get(Handler.DB_PARAM_OBJECTID).equals(p.get(Handler.DB_PARAM_OBJECTID)));
			return ManagementServer.Ok();
		});

		// User groups and users. Users come to a server from its agents and directories, which the
		// stand-in has not: it starts with two, in no group.
		store.DeclareType(Handler.OBJECTTYPE_USERGROUP, true, new Object[] { Handler.DB_ATTRNAME_GENERAL_NOTES, "" }, ObjectStore.NAME_ATTRIBUTE,
			Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, 2, false));
		store.DeclareType(Handler.OBJECTTYPE_USER, false,
			new Object[] { Handler.DB_USER_LOGIN, "", Handler.DB_DOMAIN_NAME, "WORKGROUP", "_DB_ATTR_USERENABLED_", true, Handler.DB_ATTRNAME_ADMIN_FIRSTNAME, "",
				Handler.DB_ATTRNAME_ADMIN_LASTNAME, "", "_DB_ATTR_ENTRYDN_", "" },
			ObjectStore.NAME_ATTRIBUTE,
			Attribute(Handler.DB_USER_LOGIN, Handler.ATTRTYPE_STRING, "-", true, 2, true),
			Attribute(Handler.DB_DOMAIN_NAME, Handler.ATTRTYPE_STRING, "-", true, 3, true),
			Attribute("_DB_ATTR_USERENABLED_", Handler.ATTRTYPE_BOOL, "-", false, 4, true),
			Attribute(Handler.DB_ATTRNAME_ADMIN_FIRSTNAME, Handler.ATTRTYPE_STRING, "-", false, 5, false),
			Attribute(Handler.DB_ATTRNAME_ADMIN_LASTNAME, Handler.ATTRTYPE_STRING, "-", false, 6, false));
		for (String strLogin : new String[] { "jsmith", "mjones" })
			store.Add(Handler.OBJECTTYPE_USER, strLogin).hashAttrs.put(Handler.DB_USER_LOGIN, strLogin);
		// A forced delete (of what is still linked) takes the object as a delete does: CHILDID, or OBJECTID.
		for (String strAction : new String[] { Handler.DB_ACTNAME_USER_FORCEDESTROY, Handler.DB_ACTNAME_USERGROUP_FORCEDESTROY })
			map.put(strAction, p -> store.Destroy(Table(Handler.DB_PARAM_OBJECTID, p.getOrDefault(Handler.DB_PARAM_CHILDID, p.getOrDefault(Handler.DB_PARAM_OBJECTID, 0)))));
		// The properties of a rule's user and user group assignments: OBJECTID (list), OBJECTTYPE, OBJECTATTRS.
		map.put(Handler.DB_ACTNAME_USERGROUP_SETPROPERTIES, store::SetAttributes);

		// The choices of the preferences window: languages (as the Language preference names them),
		// time zones (offset in seconds), date formats, activations, user assignment and mail
		// authentication policies.
		store.DeclareEnum(Handler.DB_PARAM_ENUMLANGUAGES, "_DB_LANG_ENGLISH_", "English", "_DB_LANG_AMERICAN_", "American", "_DB_LANG_FRENCH_", "Francais",
			"_DB_LANG_SPANISH_", "Espanol", "_DB_LANG_GERMAN_", "Deutsch", "_DB_LANG_JAPANESE_", "Japanese");
		Vector<String> vecZones = new Vector<String>();
		for (int iHour = -12; iHour <= 14; iHour++)
		{
			vecZones.add(iHour == 0 ? "_DB_TIMEZONE_GMT_" : String.format("GMT%+03d:00", iHour));
			vecZones.add(String.valueOf(iHour * 3600));
		}
		store.DeclareEnum(Handler.DB_PARAM_ENUMTIMEZONE, vecZones.toArray(new String[0]));
		store.DeclareEnum(Handler.DB_PARAM_ENUMDATEFORMAT, "_DB_DATEFORMAT_EU_", "0", "_DB_DATEFORMAT_US_", "0", "_DB_DATEFORMAT_US_AMPM_", "0",
			"_DB_DATEFORMAT_DMY_", "0", "_DB_DATEFORMAT_MDY_", "0", "_DB_DATEFORMAT_MDY_AMPM_", "0", "_DB_DATEFORMAT_YMD_", "0", "_DB_DATEFORMAT_YMD_AMPM_", "0");
		store.DeclareEnum(Handler.DB_PARAM_ENUMACTIVATION, "_DB_ACTIVATION_AUTOMATIC_", "_DB_ACTIVATION_AUTOMATIC_", "_DB_ACTIVATION_SEMIAUTOMATIC_",
			"_DB_ACTIVATION_SEMIAUTOMATIC_", "_DB_ACTIVATION_MANUAL_", "_DB_ACTIVATION_MANUAL_");
		store.DeclareEnum(Handler.DB_PARAM_ENUMUSERASSIGNMENTPOLICY, "_ASSIGN_USERLOGIN_", "_ASSIGN_USERLOGIN_");
		store.DeclareEnum(Handler.DB_PARAM_ENUMMAILAUTHENTICATIONPOLICY, "_DB_SYSVAR_MAIL_AUTHENTICATENEVER_", "_DB_SYSVAR_MAIL_AUTHENTICATENEVER_");
		// The stand-in runs no survey (as it answers when asked for one).
		map.put(Handler.ACTMOD_ACTNAME_DOESADMINISTRATORCANPARTICIPATESURVEY, p -> ManagementServer.Ok(Handler.AGTMOD_PARAM_ADMINCANPARTICIPATESURVEY, false));

		// Lost and found: the devices and users that no group holds.
		map.put(Handler.DB_ACTNAME_OBJECT_GETLOSTANDFOUND, p -> {
			Vector vecLost = new Vector();
			for (String strType : new String[] { Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_USER })
				for (Object row : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, strType))))
					if (Rows(store.GetParents(Table(Handler.DB_PARAM_OBJECTID, ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID)))).isEmpty())
						vecLost.add(row);
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecLost);
		});

		// The relay list: the server keeps the list the console sends.
		Vector vecRelays = new Vector();
		map.put(Handler.DB_ACTNAME_V64DBGETRELAYLIST, p -> ManagementServer.Ok(Handler.AGTMOD_ATTRNAME_RELAYSUBNET, new Vector(vecRelays)));
		map.put(Handler.DB_ACTNAME_V64DBSETRELAYLIST, p -> {
			synchronized (vecRelays)
			{
				vecRelays.clear();
				if (p.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNET) instanceof Vector)
					vecRelays.addAll((Vector) p.get(Handler.AGTMOD_ATTRNAME_RELAYSUBNET));
			}
			return ManagementServer.Ok();
		});

		// Registered consoles: a console registers when it opens (it asks for the console and master
		// ids) and unregisters when it closes; the stand-in is reached on the loopback address only.
		Map<String, Integer> mapConsoles = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
		Function<Hashtable, Hashtable> register = map.get(Handler.DB_ACTNAME_ADMIN_GETCONSOLEANDMASTERUIDS);
		map.put(Handler.DB_ACTNAME_ADMIN_GETCONSOLEANDMASTERUIDS, p -> {
			mapConsoles.put(String.valueOf(p.get(Handler.AGTMOD_PARAM_PRIVACY_CONSOLEUSER)), (int) (System.currentTimeMillis() / 1000));
			return register.apply(p);
		});
		map.put(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, p -> {
			mapConsoles.remove(String.valueOf(p.get(Handler.AGTMOD_PARAM_PRIVACY_CONSOLEUSER)));
			return ManagementServer.Ok();
		});
		map.put("V64DbGetConnectedConsole", p -> {
			Vector vecRows = new Vector();
			for (Map.Entry<String, Integer> console : mapConsoles.entrySet())
				vecRows.add(Table(Handler.DB_PARAM_ADMINLOGIN, console.getKey(), Handler.DB_PARAM_IPADDRESS, "127.0.0.1", Handler.DB_PARAM_DATE, console.getValue()));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
		});
	}

	private static boolean Matches(Hashtable row, Hashtable params, String... keys)
	{
		for (String strKey : keys)
			if (!String.valueOf(row.get(strKey)).equals(String.valueOf(params.get(strKey))))
				return false;
		return true;
	}

	/** The rights rows whose side (type and id keys) is the one asked, each named after its other side (id key, name key). */
	private static Hashtable RightsRows(ObjectStore store, Vector<Hashtable> vecRights, Hashtable params, String strTypeKey, String strIdKey, String strOtherIdKey, String strOtherNameKey)
	{
		Vector vecRows = new Vector();
		synchronized (vecRights)
		{
			for (Hashtable row : vecRights)
				if (Matches(row, params, strTypeKey, strIdKey) && store.Get((Integer) row.get(strOtherIdKey)) != null)
				{
					Hashtable copy = new Hashtable(row);
					ObjectStore.StoredObject other = store.Get((Integer) row.get(strOtherIdKey));
					copy.put(strOtherNameKey, other.GetName());
					copy.put(Handler.DB_PARAM_GROUPNAME, "");
					copy.put(Handler.DB_PARAM_QUERYRIGHT, "");
					Object icon = other.hashAttrs.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON);
					copy.put(Handler.DB_PARAM_OBJECTSMALLICON, icon == null ? "" : icon);
					vecRows.add(copy);
				}
		}
		Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecRows);
		result.put("Total", vecRows.size());
		return result;
	}

	/** The types of these settings whose properties name them. */
	private static final java.util.List<String> INVALID_NAME_TYPES = java.util.Arrays.asList(Handler.OBJECTTYPE_ADMINISTRATOR, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
		Handler.OBJECTTYPE_USERGROUP, Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_DIRECTORYSERVER, Handler.OBJECTTYPE_TRANSFERWINDOW, Handler.OBJECTTYPE_TW_FOLDER,
		Handler.OBJECTTYPE_EXTERNALINTEGRATION);

	/** The inventory filter types, and the folder of their XML files. */
	private static final String[][] FILTERS = { { Handler.OBJECTTYPE_SWINVENTORYFILTER, "software" }, { Handler.OBJECTTYPE_HWINVENTORYFILTER, "hardware" } };
	private static final String INVENTPATH = "_DB_ATTR_INVENTPATH_";

	/** The capability's last word and the operation it grants, as the capability matrix reads it. */
	private static final String[][] OPERATIONS = {
		{ "READ", Handler.CAPOPERATION_READ }, { "MANAGE", Handler.CAPOPERATION_WRITE }, { "ASSIGN", Handler.CAPOPERATION_ASSIGN },
		{ "POPULATE", Handler.CAPOPERATION_POPULATE }, { "SCHEDULE", Handler.CAPOPERATION_SCHEDULE }, { "CONFIGURE", Handler.CAPOPERATION_CONFIGURE },
		{ "WITHOUTACKNOWUSERABSENT", Handler.CAPOPERATION_ACKNOWLEDGEUSERABSENT }, { "WITHOUTACKNOWWINLOGON", Handler.CAPOPERATION_ACKNOWLEDGEWINLOGON },
		{ "BYPASSWINAUTH", Handler.CAPOPERATION_BYPASSWINAUTH } };

	/**
	 * One capability object per capability the console names (the Handler fields DB_CAPABILITY_...),
	 * and the capability list: one record per capability that grants an operation on an area (the
	 * capability's name less that operation, as a locale key), as CapabilityList reads it: id, name, area, display
	 * order, section, operation, icon.
	 */
	private static Vector DeclareCapabilities(ObjectStore store)
	{
		store.DeclareType(Handler.OBJECTTYPE_CAPABILITY, false, new Object[0], ObjectStore.KEY_NAME_ATTRIBUTE);
		java.util.TreeMap<String, Vector> mapAreas = new java.util.TreeMap<String, Vector>();
		for (java.lang.reflect.Field field : Handler.class.getFields())
		{
			try
			{
				if (!field.getName().startsWith("DB_CAPABILITY_") || field.getType() != String.class)
					continue;
				String strName = (String) field.get(null);
				if (store.GetId(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_CAPABILITY, Handler.DB_PARAM_OBJECTNAME, strName)).containsKey(Handler.DB_PARAM_OBJECTID))
					continue;
				int iId = store.Add(Handler.OBJECTTYPE_CAPABILITY, strName).iId;
				String strWord = strName.substring("_DB_CAP_".length(), strName.length() - 1);
				for (String[] operation : OPERATIONS)
					if (strWord.endsWith(operation[0]) && strWord.length() > operation[0].length())
					{
						String strArea = "_DB_CAP_" + strWord.substring(0, strWord.length() - operation[0].length()) + "_";
						mapAreas.computeIfAbsent(strArea, k -> new Vector()).add(iId + "\u00ac" + strName + "\u00ac" + operation[1]);
						break;
					}
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		Vector vecRecords = new Vector();
		int iSection = 0;
		for (String strArea : mapAreas.keySet())
		{
			iSection++;
			for (Object capability : mapAreas.get(strArea))
			{
				String[] parts = capability.toString().split("\u00ac");
				vecRecords.add(String.join("\u00ac", parts[0], parts[1], strArea, String.valueOf(iSection), String.valueOf(iSection), parts[2], "settings/capabilities.gif"));
			}
		}
		return vecRecords;
	}

	/**
	 * The relation AssignedCapability seen from a capability: the administrators and groups that
	 * hold it, directly or through a group (GROUPNAME); seen from an administrator or a group: one
	 * struct, capability id (as text) to how it is held (direct 1, through a group 2, both 3).
	 */
	private static Hashtable AssignedCapabilities(ObjectStore store, Hashtable params)
	{
		Vector vecAdmins = Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR)));
		Vector vecGroups = Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR_GROUP)));
		Object id = params.get(Handler.DB_PARAM_OBJECTID);
		if (Handler.OBJECTTYPE_CAPABILITY.equals(params.get(Handler.DB_PARAM_OBJECTTYPE)))
		{
			Vector vecHolders = new Vector();
			for (Object group : vecGroups)
				if (Holds(store, group, id))
				{
					vecHolders.add(group);
					for (Object admin : Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, ((Hashtable) group).get(Handler.DB_PARAM_OBJECTID), Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS))))
						vecHolders.add(Row(admin, ((Hashtable) group).get(Handler.DB_PARAM_OBJECTNAME)));
				}
			for (Object admin : vecAdmins)
				if (Holds(store, admin, id))
					vecHolders.add(Row(admin, ""));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecHolders);
		}
		Vector vecGroupsOf = new Vector();
		if (Handler.OBJECTTYPE_ADMINISTRATOR.equals(params.get(Handler.DB_PARAM_OBJECTTYPE)))
			for (Object group : Rows(store.GetParents(Table(Handler.DB_PARAM_OBJECTID, id))))
				vecGroupsOf.add(Table(Handler.DB_PARAM_OBJECTID, ((Hashtable) group).get(Handler.DB_PARAM_OBJECTID)));
		Hashtable hashHeld = new Hashtable();
		for (Object capability : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_CAPABILITY))))
		{
			Object capabilityId = ((Hashtable) capability).get(Handler.DB_PARAM_OBJECTID);
			int iHeld = Holds(store, Table(Handler.DB_PARAM_OBJECTID, id), capabilityId) ? Handler.DB_PARAM_CAPABILITYASSIGN_DIRECT : 0;
			for (Object group : vecGroupsOf)
				if (Holds(store, group, capabilityId))
					iHeld |= Handler.DB_PARAM_CAPABILITYASSIGN_INDIRECT;
			hashHeld.put(capabilityId.toString(), iHeld);
		}
		return ManagementServer.Ok(Handler.DB_PARAM_VALUES, One(hashHeld));
	}

	private static boolean Holds(ObjectStore store, Object holder, Object capabilityId)
	{
		for (Object capability : Rows(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, ((Hashtable) holder).get(Handler.DB_PARAM_OBJECTID),
			Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ASSIGNEDCAPABILITY))))
			if (((Hashtable) capability).get(Handler.DB_PARAM_OBJECTID).equals(capabilityId))
				return true;
		return false;
	}

	private static Hashtable Row(Object row, Object group)
	{
		Hashtable copy = new Hashtable((Hashtable) row);
		copy.put(Handler.DB_PARAM_GROUPNAME, group);
		return copy;
	}

	/** The ids of the custom inventory objects of that type that the device or group holds. */
	private static Vector<Integer> CustomObjects(ObjectStore store, String strCustomObject, Object typeId, Object ownerId)
	{
		Vector<Integer> vecIds = new Vector<Integer>();
		for (Object row : Rows(store.List(Table(Handler.DB_PARAM_OBJECTTYPE, strCustomObject))))
		{
			ObjectStore.StoredObject object = store.Get((Integer) ((Hashtable) row).get(Handler.DB_PARAM_OBJECTID));
			if (object.hashAttrs.get(Handler.DB_PARAM_OBJECTTYPEID).equals(typeId) && object.hashAttrs.get(Handler.DB_PARAM_PARENTID).equals(ownerId))
				vecIds.add(object.iId);
		}
		return vecIds;
	}

	/** One attribute record as ObjectStore.DeclareType takes it; the enumerations are translated. */
	private static String Attribute(String strName, String strType, String strEnum, boolean fReadOnly, int iDisplayOrder, boolean fInList)
	{
		return String.join("\u00ac", strName, "-", strType, strEnum, "-", String.valueOf(fReadOnly), String.valueOf(iDisplayOrder),
			String.valueOf(fInList), String.valueOf(strType.equals(Handler.ATTRTYPE_ENUM)), "-", "-");
	}
}
