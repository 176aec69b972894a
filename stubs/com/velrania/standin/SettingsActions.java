/*
 * Part of the plain stand-in for the management server (see ManagementServer): the global settings
 * side of its store (administrators and their groups, capabilities, user groups and users, the
 * other settings nodes). Register declares these object types (the attributes the console lists
 * and edits, the values new objects start with) and adds the server's answers about them. An
 * administrator's login is its name: the two are kept the same.
 */
package com.velrania.standin;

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
			Attribute(Handler.DB_ATTRNAME_ADMIN_LOGIN, Handler.ATTRTYPE_STRING, false, 1, true),
			Attribute(Handler.DB_ATTRNAME_ADMIN_FIRSTNAME, Handler.ATTRTYPE_STRING, false, 2, true),
			Attribute(Handler.DB_ATTRNAME_ADMIN_LASTNAME, Handler.ATTRTYPE_STRING, false, 3, true),
			Attribute(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS, Handler.ATTRTYPE_STRING, false, 4, false),
			Attribute(Handler.DB_ATTRNAME_ACCOUNTENABLED, Handler.ATTRTYPE_BOOL, false, 5, false));

		// The login is the name: a new administrator's login is the name given, a new login renames it.
		Function<Hashtable, Hashtable> create = map.get(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME);
		map.put(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, p -> {
			Hashtable result = create.apply(p);
			if (Handler.OBJECTTYPE_ADMINISTRATOR.equals(p.get(Handler.DB_PARAM_OBJECTTYPE)) && result.get(Handler.DB_PARAM_OBJECTID) instanceof Vector)
			{
				ObjectStore.StoredObject admin = store.Get((Integer) ((Vector) result.get(Handler.DB_PARAM_OBJECTID)).get(0));
				admin.hashAttrs.put(Handler.DB_ATTRNAME_ADMIN_LOGIN, admin.GetName());
			}
			return result;
		});
		Function<Hashtable, Hashtable> setAttributes = map.get(Handler.DB_ACTNAME_OBJECT_SETATTR);
		map.put(Handler.DB_ACTNAME_OBJECT_SETATTR, p -> {
			Object attrs = p.get(Handler.DB_PARAM_OBJECTATTRS);
			if (attrs instanceof Hashtable && ((Hashtable) attrs).containsKey(Handler.DB_ATTRNAME_ADMIN_LOGIN))
				((Hashtable) attrs).put(Handler.DB_ATTRNAME_GENERAL_NAME, ((Hashtable) attrs).get(Handler.DB_ATTRNAME_ADMIN_LOGIN));
			return setAttributes.apply(p);
		});
	}

	/** One attribute record as ObjectStore.DeclareType takes it, with no enumeration and not translated. */
	private static String Attribute(String strName, String strType, boolean fReadOnly, int iDisplayOrder, boolean fInList)
	{
		return String.join("\u00ac", strName, "-", strType, "-", "-", String.valueOf(fReadOnly), String.valueOf(iDisplayOrder),
			String.valueOf(fInList), "false", "-", "-");
	}
}
