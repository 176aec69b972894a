/*
 * A plain stand-in for the management server, which is not rebuilt (it commands other machines):
 * it only lets the console run. It listens on localhost, on the port given on its command line,
 * for the console's XML-RPC calls (POST /RPC2, Basic authorization) and its GETs of the files
 * written to the store (ObjectStore.mapFiles), and accepts the one user
 * and password given at its start; any other gets HTTP 401, which the console shows as its
 * error 991. That user is the administrator and is granted every capability; every licence
 * check is refused. The object actions read and write an in-memory store (ObjectStore); the
 * actions that only command agents or devices, and every action not named here, answer an empty
 * success (ErrorCode 0) without acting, the unnamed ones being logged on stderr.
 *
 * Start: java -cp CLASSES com.velrania.standin.ManagementServer PORT USER PASSWORD
 */
package com.velrania.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrania.console.utils.Handler;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ManagementServer
{
	/** The answer code for what the stand-in refuses (licence import or trial, a taken name). */
	public static final int ERROR_REFUSED = 1;

	private final String strUser;
	private final String strPassword;
	private final ObjectStore store = new ObjectStore();
	private final Map<String, Function<Hashtable, Hashtable>> mapActions = new Hashtable<String, Function<Hashtable, Hashtable>>();
	private final Map<String, Hashtable> mapPreferences = new Hashtable<String, Hashtable>();
	private final String strConsoleUID = UUID.randomUUID().toString().toUpperCase();
	private final String strMasterUID = UUID.randomUUID().toString().toUpperCase();
	private final Hashtable hashTopNodes = new Hashtable();
	private ObjectStore.StoredObject master;

	public static void main(String[] args) throws Exception
	{
		if (args.length != 3)
		{
			System.err.println("usage: ManagementServer PORT USER PASSWORD");
			System.exit(2);
		}
		new ManagementServer(args[1], args[2]).Start(Integer.parseInt(args[0]));
	}

	public ManagementServer(String strUser, String strPassword)
	{
		this.strUser = strUser;
		this.strPassword = strPassword;
		FillStore();
		RegisterActions();
	}

	public HttpServer Start(int iPort) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), iPort), 0);
		server.createContext("/", this::Serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.err.println("management server stand-in listening on " + server.getAddress());
		return server;
	}

	//-----------------------------------------------------------------------
	// HTTP
	//-----------------------------------------------------------------------

	private void Serve(HttpExchange exchange)
	{
		try
		{
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (!Authorized(exchange.getRequestHeaders().getFirst("Authorization")))
			{
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"management server\"");
				exchange.sendResponseHeaders(401, -1);
			}
			else if (exchange.getRequestMethod().equals("GET") && store.mapFiles.containsKey(exchange.getRequestURI().getPath()))
			{
				byte[] file = store.mapFiles.get(exchange.getRequestURI().getPath());
				exchange.sendResponseHeaders(200, file.length);
				exchange.getResponseBody().write(file);
				exchange.getResponseBody().close();
			}
			else if (!exchange.getRequestMethod().equals("POST"))
			{
				exchange.sendResponseHeaders(404, -1);
			}
			else
			{
				XmlRpc.Call call = XmlRpc.ReadCall(body);
				byte[] answer = XmlRpc.WriteResponse(Perform(call.strAction, call.hashParams)).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try { exchange.sendResponseHeaders(500, -1); } catch (Exception ignore) {}
		}
		finally
		{
			exchange.close();
		}
	}

	/** The console sends Basic base64(login:password), or base64(login) alone when the password is empty. */
	private boolean Authorized(String strHeader)
	{
		if (strHeader == null || !strHeader.startsWith("Basic "))
			return false;
		String strCredentials = new String(Base64.getDecoder().decode(strHeader.substring(6).trim()), StandardCharsets.UTF_8);
		int iColon = strCredentials.indexOf(':');
		String strLogin = iColon < 0 ? strCredentials : strCredentials.substring(0, iColon);
		String strPass = iColon < 0 ? "" : strCredentials.substring(iColon + 1);
		return strLogin.equals(strUser) && strPass.equals(strPassword);
	}

	public Hashtable Perform(String strAction, Hashtable params)
	{
		Function<Hashtable, Hashtable> action = mapActions.get(strAction);
		if (action == null)
		{
			System.err.println("unhandled action " + strAction + " " + params.keySet());
			return Ok();
		}
		return action.apply(params);
	}

	//-----------------------------------------------------------------------
	// Answers: every answer carries ErrorCode, which the console reads as the result code.
	//-----------------------------------------------------------------------

	public static Hashtable Ok()
	{
		return Error(0);
	}

	public static Hashtable Ok(String strKey, Object value)
	{
		Hashtable result = Ok();
		result.put(strKey, value);
		return result;
	}

	public static Hashtable Error(int iCode)
	{
		Hashtable result = new Hashtable();
		result.put("ErrorCode", iCode);
		return result;
	}

	static Hashtable Table(Object... keysAndValues)
	{
		Hashtable table = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.put(keysAndValues[i], keysAndValues[i + 1]);
		return table;
	}

	static Vector List(Object... values)
	{
		Vector vector = new Vector();
		for (Object value : values)
			vector.add(value);
		return vector;
	}

	//-----------------------------------------------------------------------
	// The store at start: the administrator, the master device and the top nodes.
	//-----------------------------------------------------------------------

	private void FillStore()
	{
		Integer iAdminId = Handler.USERID_ADMIN;
		store.Add(iAdminId, Handler.OBJECTTYPE_ADMINISTRATOR, strUser).hashAttrs.put(Handler.DB_ATTRNAME_ADMIN_LOGIN, strUser);
		master = store.Add(Handler.OBJECTTYPE_DEVICE, "localhost");
		Object[][] topNodes = {
			{ Handler.OBJECTTYPE_DEVICE_GROUP, "Devices" },
			{ Handler.OBJECTTYPE_USERGROUP, "Users" },
			{ Handler.OBJECTTYPE_OPPKG_FOLDER, "Packages" },
			{ Handler.OBJECTTYPE_OPERULE_FOLDER, "Operational Rules" },
			{ Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, "Compliance Rules" },
			{ Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER, "Compliance Dashboards" },
			{ Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, "Managed Applications" },
			{ Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER, "Application Lists" },
			{ Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER, "Licensed Applications" },
			{ Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER, "Monitored Objects" },
			{ Handler.OBJECTTYPE_TASK_FOLDER, "Tasks" },
			{ Handler.OBJECTTYPE_QUERY_FOLDER, "Queries" },
			{ Handler.OBJECTTYPE_REPORT_FOLDER, "Reports" },
			{ Handler.OBJECTTYPE_ROLLOUT_FOLDER, "Rollouts" },
			{ Handler.OBJECTTYPE_TW_FOLDER, "Transfer Windows" },
			{ Handler.OBJECTTYPE_BOOKMARK_FOLDER, "Bookmarks" },
			{ Handler.OBJECTTYPE_PATCHGROUP_FOLDER, "Patch Groups" },
			{ Handler.OBJECTTYPE_PATCHJOB_FOLDER, "Patch Jobs" },
			{ Handler.OBJECTTYPE_SCANCONFIG_FOLDER, "Scan Configurations" },
			{ Handler.OBJECTTYPE_RISCANCONFIG_FOLDER, "Inventory Scan Configurations" },
			{ Handler.OBJECTTYPE_SCANPORT_FOLDER, "Scan Ports" },
			{ Handler.OBJECTTYPE_TARGETLIST_FOLDER, "Target Lists" },
			{ Handler.OBJECTTYPE_VULNERABILITY_GROUP_FOLDER, "Vulnerability Groups" },
			{ Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER, "Schedule Templates" },
			{ Handler.OBJECTTYPE_CRITERIACONSTANT, "Criteria Constants" },
		};
		for (Object[] topNode : topNodes)
		{
			ObjectStore.StoredObject object = store.Add((String) topNode[0], (String) topNode[1]);
			hashTopNodes.put(object.strType, Table(Handler.DB_PARAM_OBJECTID, object.iId, Handler.DB_PARAM_OBJECTNAME, object.GetName(),
				Handler.DB_PARAM_OBJECTTYPE, object.strType, Handler.DB_PARAM_CHECKSECURITY, 1, Handler.DB_ATTRNAME_GENERAL_SMALLICON, ""));
		}
	}

	/**
	 * One record per object type the console names (the Handler fields OBJECTTYPE_...), in the
	 * form ObjectTypeList reads: id, name, class, small icon, large icon, parent type, search,
	 * query, group, check security, split by the sign U+00AC, "-" for empty; the icons (as new objects of the type get them), the group flag and the
	 * attributes as the store has them declared.
	 */
	private Hashtable ListTypes(Hashtable params)
	{
		Vector vecTypes = new Vector();
		Vector vecAttrs = new Vector();
		for (Field field : Handler.class.getFields())
		{
			try
			{
				if (!field.getName().startsWith("OBJECTTYPE_") || !Modifier.isStatic(field.getModifiers()) || field.getType() != String.class)
					continue;
				String strType = (String) field.get(null);
				if (params.containsKey(Handler.DB_PARAM_OBJECTTYPE) && !strType.equals(params.get(Handler.DB_PARAM_OBJECTTYPE)))
					continue;
				vecTypes.add(store.TypeId(strType, vecTypes.size() + 1) + "\u00ac" + strType + "\u00ac-\u00ac" + store.TypeDefault(strType, Handler.DB_ATTRNAME_GENERAL_SMALLICON)
					+ "\u00ac" + store.TypeDefault(strType, Handler.DB_ATTRNAME_GENERAL_LARGEICON) + "\u00ac-\u00ac" + store.IsSearchType(strType) + "\u00ac" + store.IsQueryType(strType) + "\u00ac" + store.IsGroupType(strType) + "\u00acfalse");
				vecAttrs.add(Table(Handler.DB_PARAM_VALUES, store.TypeAttributes(strType)));
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		Hashtable result = Ok(Handler.DB_PARAM_OBJECTNAME, vecTypes);
		result.put(Handler.DB_PARAM_OBJECTATTRS, vecAttrs);
		return result;
	}

	//-----------------------------------------------------------------------
	// The actions
	//-----------------------------------------------------------------------

	private void On(String strAction, Function<Hashtable, Hashtable> action)
	{
		mapActions.put(strAction, action);
	}

	private void RegisterActions()
	{
		// Login and session (LogWindow, ConsoleWindow)
		On(Handler.DB_ACTNAME_ADMIN_CHECKLOGIN, p -> Ok(Handler.DB_PARAM_RESULT, 2));
		On(Handler.DB_ACTNAME_CONSOLE_MINVERSION, p -> Ok(Handler.DB_PARAM_VALUE, false));
		On(Handler.DB_ACTNAME_ADMIN_GETCONSOLEANDMASTERUIDS, p -> {
			Hashtable result = Ok(Handler.DB_PARAM_CONSOLEUID, strConsoleUID);
			result.put(Handler.DB_PARAM_MASTERUID, strMasterUID);
			result.put(Handler.DB_PARAM_ADMINID, Handler.USERID_ADMIN);
			result.put(Handler.DB_ATTRNAME_MODIFYINFO, true);
			result.put(Handler.DB_PARAM_DEVICEID, master.iId);
			result.put(Handler.DB_PARAM_DEVICENAME, master.GetName());
			return result;
		});
		// The master is reached directly: it says it takes no tunnel.
		On(Handler.DB_ACTNAME_ADMIN_GETDEVICEROUTE, p -> {
			Hashtable result = Ok(Handler.DB_PARAM_DEVICESUPPORTSTUNNEL, false);
			result.put(Handler.DB_PARAM_VALUES, List(Table(Handler.DB_PARAM_DEVICENAME, master.GetName(), Handler.DB_PARAM_GLOBALLYUNIQUEID, strMasterUID)));
			return result;
		});
		On(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, p -> Ok(Handler.DB_PARAM_VALUES, List(Table(Handler.DB_PARAM_DEVICEID, master.iId, Handler.DB_PARAM_DEVICENAME, master.GetName()))));
		On(Handler.DB_ACTNAME_ADMIN_GETPREF, p -> {
			Hashtable result = Ok();
			Hashtable stored = mapPreferences.get(String.valueOf(p.get(Handler.DB_PARAM_ADMINLOGIN)));
			if (stored != null)
				result.putAll(stored);
			return result;
		});
		On(Handler.DB_ACTNAME_ADMIN_SETPREF, p -> {
			Hashtable stored = mapPreferences.computeIfAbsent(String.valueOf(p.get(Handler.DB_PARAM_ADMINLOGIN)), k -> new Hashtable());
			Object preferences = p.get(Handler.DB_PARAM_PREFERENCES);
			if (preferences instanceof Hashtable)
				for (Object key : ((Hashtable) preferences).keySet())
					stored.put(key, ((Hashtable) preferences).get(key).toString());
			return Ok();
		});
		// The auto-save on exit and at times sends the changed preferences in the same form.
		On(Handler.DB_ACTNAME_CONSOLEAUTOSAVE, mapActions.get(Handler.DB_ACTNAME_ADMIN_SETPREF));
		On(Handler.DB_ACTNAME_SYSTEMVARIABLES_GET, store::GetSystemVariables);
		On(Handler.DB_ACTNAME_SYSTEMVARIABLES_SET, store::SetSystemVariables);
		On(Handler.ACTMOD_ACTNAME_GETSURVEY, p -> Ok(Handler.AGTMOD_PARAM_SURVEYDISPLAYPOPUP, false));
		On(Handler.ACTMOD_ACTNAME_HAVEMETRICS, p -> Ok(Handler.AGTMOD_PARAM_METRICS_HAVEMETRICS, false));

		// Licences: all refused
		On(Handler.DB_ACTNAME_GETAVAILABLELICENSES, p -> {
			Hashtable features = new Hashtable();
			Object asked = p.get(Handler.DB_PARAM_LICENSE_FEATURENAME);
			if (asked instanceof Vector)
				for (Object feature : (Vector) asked)
					features.put(feature, false);
			return Ok(Handler.DB_PARAM_RESULT, List(features));
		});
		On(Handler.DB_ACTNAME_EXPIRY_DATE_LICENSE_CHECK, p -> Ok(Handler.DB_PARAM_RESULT, false));
		On(Handler.DB_ACTNAME_LICENSE_CHECK, p -> Ok(Handler.DB_PARAM_RESULT, false));
		On(Handler.DB_ACTNAME_ROLLOUT_CHECKMODULELICENSE, p -> Ok(Handler.DB_PARAM_RESULT, false));
		On(Handler.DB_ACTNAME_LICENSE_IMPORT, p -> Error(ERROR_REFUSED));
		On(Handler.DB_ACTNAME_EVALUATELICENSES, p -> Error(ERROR_REFUSED));

		// Capabilities and access: all granted
		On(Handler.DB_ACTNAME_ADMIN_CHECKCAPABILITY, p -> Ok(Handler.DB_PARAM_RESULT, true));
		On(Handler.DB_ACTNAME_ADMIN_CHECKACCESS, p -> Ok(Handler.DB_PARAM_RESULT, true));
		On(Handler.DB_ACTNAME_ADMIN_REQUESTPRIVACYPROFILE, p -> Ok(Handler.DB_PARAM_RESULT, List(0, new Hashtable())));

		// Objects
		On(Handler.DB_ACTNAME_OBJECT_LISTTYPESANDATTRS, this::ListTypes);
		On(Handler.DB_ACTNAME_OBJECT_GETROOTNODES, p -> Ok(Handler.DB_PARAM_VALUES, List(hashTopNodes)));
		On(Handler.DB_ACTNAME_OBJECT_LIST, store::List);
		On(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, store::GetRelated);
		On(Handler.DB_ACTNAME_OBJECT_GETATTR, store::GetAttributes);
		On(Handler.DB_ACTNAME_OBJECT_SETATTR, store::SetAttributes);
		On(Handler.DB_ACTNAME_OBJECT_CREATE, store::Create);
		On(Handler.DB_ACTNAME_OBJECT_CREATEAUTONAME, store::CreateAutoName);
		On(Handler.DB_ACTNAME_OBJECT_DESTROY, store::Destroy);
		On(Handler.DB_ACTNAME_OBJECT_CREATERELATION, store::CreateRelation);
		On(Handler.DB_ACTNAME_OBJECT_DESTROYRELATION, store::DestroyRelation);
		On(Handler.DB_ACTNAME_OBJECT_SETRELATIONATTRS, store::SetRelationAttributes);
		On(Handler.DB_ACTNAME_OBJECT_GETID, store::GetId);
		On(Handler.DB_ACTNAME_OBJECT_GETPARENTS, store::GetParents);
		// Cut, copy and paste through the administrator's clipboard; export and import of objects
		ClipboardActions.Register(store, mapActions);

		// Known to want no more than an empty success on the start path
		String[] strEmpty = {
			Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, Handler.DB_ACTNAME_MRUREGISTER,
			Handler.DB_ACTNAME_MRUGETLIST, Handler.DB_ACTNAME_MRUREMOVEENTRY, Handler.DB_ACTNAME_EVENTS_GETNEWALARMS,
			Handler.DB_ACTNAME_LISTCAPABILITIES,
			Handler.DB_ACTNAME_CONSOLESTARTUP, Handler.DB_ACTNAME_GETLICENSES, "UpdateManagerMasterGetManagerValues", "V64DbFAMGetStatus",
		};
		for (String strAction : strEmpty)
			On(strAction, p -> Ok());
		AgentActions agent = AgentActions.Register(store, mapActions);
		// An object found by name or id, with the path of its groups or folders (ConsoleWindow.GoToDevice, GoToNode)
		On(Handler.DB_ACTNAME_OBJECT_SEARCH, store::Search);
		// The row of an object among a parent's children, to open the page that holds it (TopologyCN, ObjectRelatedsetConsoleNode)
		On(Handler.DB_ACTNAME_OBJECT_SEARCHGETROWNUM, store::SearchRowNum);
		On(Handler.DB_ACTNAME_ENUM_LIST, store::ListEnums);
		DeviceActions.Register(store, mapActions, agent);
		ReportActions.Register(store, mapActions);
		SettingsActions.Register(store, mapActions);
		MonitoringActions.Register(store, mapActions);
		DeploymentActions.Register(store, mapActions, agent);
		OsDeploymentActions.Register(agent);
	}
}
