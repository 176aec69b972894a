/*
 * Part of the plain stand-in for the management server (see ManagementServer): more actions of the
 * agent's OS deployment module (its environment is in DeploymentActions). PXE menus, target lists,
 * projects, OS images, target machines, drivers, disks and partitions are kept as objects of fields
 * (field names under the entity's prefix, values as text), made, changed, listed and deleted by id;
 * a machine belongs to the target list it was made in, a partition to its disk. A project's
 * edition type is its image's type. The project and image families are the types of the projects
 * and images kept; assigning an image or a target list to a project is kept
 * in the project (which answers the projects of an image, a target list or a target), a disk to a
 * target list in the list. New names are numbered, a target's with a hyphen (a computer name).
 * Checking a disk, a driver or an image, building a project, and exporting or importing an object
 * (the console's File menu, through OSDTools) command the manager: they answer success without
 * acting, and the export names no file.
 */
package com.velrania.standin;

import static com.velrania.standin.ObjectStore.Table;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Function;

public class OsDeploymentActions
{
	public static void Register(AgentActions agent)
	{
		if (agent == null)
			return;
		Map<String, Function<Hashtable, Hashtable>> actions = new Hashtable<String, Function<Hashtable, Hashtable>>();
		// Entity, prefix, default fields; the console's names of some fields, as set, are renamed for an entity (prefix, name set, name read)
		String[][] entities = { { "Menu", "BMen_", "Scope", "Global", "TimeOut", "30", "Status", "Activated", "Notes", "" },
			{ "Group", "MGrp_", "Architecture", "x86", "Notes", "" }, { "Project", "Prj_", "Description", "", "Notes", "" },
			{ "OsImage", "Img_", "Architecture", "x86", "Description", "", "Notes", "" },
			{ "Machine", "M_", "Architecture", "x86", "TargetMode", "MAC", "ProductKey", "", "Enabled", "Activated", "Status", "" },
			{ "Driver", "Drv_", "Architecture", "x86", "Type", "Deployment", "ClassFamily", "", "ImportTime", "", "DriverDesc", "", "Notes", "" },
			{ "Disk", "Dsk_", "Size", "0", "Wipe", "false", "Description", "", "Notes", "" },
			{ "Partition", "Prt_", "Size", "1024", "Format", "NTFS", "Extend", "No", "Active", "No", "Type", "Primary", "Letter", "C", "Label", "", "Description", "", "Notes", "" } };
		String[][] names = { { "M_", "Mode", "TargetMode" }, { "M_", "Key", "ProductKey" }, { "M_", "GroupId", "GrpId" }, { "Drv_", "Description", "DriverDesc" },
			{ "Img_", "Path", "Location" }, { "Img_", "Ghost", "GhostCmdLine" } };
		int[] iNextId = { 1 };
		for (String[] entity : entities)
		{
			String strPrefix = entity[1];
			Map<String, Hashtable> mapObjects = new TreeMap<String, Hashtable>();
			Function<Hashtable, Hashtable> fields = object -> {
				Hashtable result = ManagementServer.Ok("Name", new Vector(object.keySet()));
				result.put("Value", new Vector(object.values()));
				return result;
			};
			Function<Hashtable, Hashtable> set = p -> {
				for (Object id : List(p.get("Id")))
				{
					Hashtable object = mapObjects.get(String.valueOf(id));
					if (object == null || "".equals(p.get("Name")))
						return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
					for (Object key : p.keySet())
					{
						String strName = key.toString();
						for (String[] name : names)
							strName = strPrefix.equals(name[0]) && strName.equals(name[1]) ? name[2] : strName;
						if (!key.equals("Id") && !key.equals("ConsoleUser"))
							object.put(strPrefix + strName, p.get(key).toString());
					}
				}
				return ManagementServer.Ok();
			};
			// A machine may be made several at once (names, addresses as lists)
			actions.put("OSDCreate" + entity[0], p -> {
				Vector vecIds = new Vector();
				Vector vecNames = List(p.getOrDefault("Name", ""));
				for (int i = 0; i < vecNames.size(); i++)
				{
					String strName = String.valueOf(vecNames.get(i));
					if (strName.isEmpty() || mapObjects.values().stream().anyMatch(object -> strName.equals(object.get(strPrefix + "Name"))))
						return ManagementServer.Error(ManagementServer.ERROR_REFUSED);
					String strId = String.valueOf(iNextId[0]++);
					Hashtable object = new Hashtable();
					object.put(strPrefix + "Id", strId);
					for (int j = 2; j < entity.length; j += 2)
						object.put(strPrefix + entity[j], entity[j + 1]);
					mapObjects.put(strId, object);
					Hashtable params = new Hashtable();
					for (Object key : p.keySet())
						params.put(key, List(p.get(key)).get(Math.min(i, List(p.get(key)).size() - 1)));
					params.put("Id", strId);
					set.apply(params);
					vecIds.add(strId);
				}
				return ManagementServer.Ok("Id", vecIds);
			});
			actions.put("OSDSet" + entity[0], set);
			actions.put("OSDGet" + entity[0], p -> mapObjects.containsKey(String.valueOf(p.get("Id"))) ? fields.apply(mapObjects.get(String.valueOf(p.get("Id"))))
				: ManagementServer.Error(ManagementServer.ERROR_REFUSED));
			// The machines of a target list (Id), or all; the partitions of a disk (Id); the drivers of a type and class family, or all
			actions.put("OSDGet" + entity[0] + "List", p -> {
				Vector vecEntries = new Vector();
				for (Hashtable object : mapObjects.values())
					if ((!strPrefix.equals("M_") || !p.containsKey("Id") || p.get("Id").equals(object.get("M_GrpId")))
						&& (!strPrefix.equals("Prt_") || String.valueOf(p.get("Id")).equals(object.get("Prt_DiskId")))
						&& (!p.containsKey("DriverTypeFamily") || DriverFamily(object).equals(p.get("DriverTypeFamily")))
						&& (!p.containsKey("DriverClassFamily") || p.get("DriverClassFamily").equals(object.get("Drv_ClassFamily"))))
					{
						Hashtable entry = fields.apply(object);
						entry.remove("ErrorCode");
						vecEntries.add(entry);
					}
				return vecEntries.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok("Entry", vecEntries);
			});
			actions.put("OSDDelete" + entity[0], p -> {
				for (Object id : List(p.get("Id")))
					mapObjects.remove(String.valueOf(id));
				return ManagementServer.Ok();
			});
		}
		// The families: the types of the projects and images kept
		for (String[] family : new String[][] { { "Projects", "Project", "Prj_Type", "ProjectType" }, { "Images", "OsImage", "Img_Type", "ImageType" } })
			actions.put("OSDGet" + family[0] + "TypeList", p -> {
				Vector vecTypes = new Vector();
				for (Object entry : List(agent.Perform("OSDGet" + family[1] + "List", new Hashtable()).getOrDefault("Entry", new Vector())))
				{
					Vector vecNames = (Vector) ((Hashtable) entry).get("Name");
					int iType = vecNames.indexOf(family[2]);
					Object type = iType < 0 ? null : ((Vector) ((Hashtable) entry).get("Value")).get(iType);
					if (type != null && !vecTypes.contains(type))
						vecTypes.add(type);
				}
				return vecTypes.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok(family[3], vecTypes);
			});
		// The class families of the drivers of a type family (WinPE or system drivers)
		actions.put("OSDGetDriversClassFamilyList", p -> {
			Vector vecFamilies = new Vector();
			for (Object entry : List(agent.Perform("OSDGetDriverList", Table("DriverTypeFamily", p.get("DriverTypeFamily"))).getOrDefault("Entry", new Vector())))
			{
				Hashtable driver = (Hashtable) entry;
				Object family = ((Vector) driver.get("Value")).get(((Vector) driver.get("Name")).indexOf("Drv_ClassFamily"));
				if (!vecFamilies.contains(family))
					vecFamilies.add(family);
			}
			return vecFamilies.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok("DriverClassFamily", vecFamilies);
		});
		// The value lists the console asks for by group name, each as an entry of its values
		String[][] enums = { { "ColorGroup", "16", "32" }, { "VistaGroup", "Professional", "Enterprise" }, { "LanguageGroup", "en-US", "fr-FR" },
			{ "ResolutionGroup", "1024x768", "1280x1024" }, { "TimezoneGroup", "UTC", "Romance Standard Time" }, { "RefreshGroup", "60", "75" },
			{ "DriverType", "WinPE", "Windows" }, { "FormatType", "NTFS", "FAT32" }, { "PartitionType", "Primary", "Extended" } };
		actions.put("OSDGetEnum", p -> {
			Vector vecNames = new Vector();
			Vector vecEntries = new Vector();
			for (String[] values : enums)
				if (List(p.get("Name")).contains(values[0]))
				{
					vecNames.add(values[0]);
					vecEntries.add(Table("Name", new Vector(java.util.Arrays.asList(values).subList(1, values.length))));
				}
			Hashtable result = ManagementServer.Ok("Name", vecNames);
			result.put("Entry", vecEntries);
			return result;
		});
		// A free name for a new object of a type: the name asked, numbered; a target's is a computer name (no underscore)
		Map<Object, Integer> mapNames = new Hashtable<Object, Integer>();
		actions.put("OSDCreateAutoName", p -> ManagementServer.Ok("Name", List(p.get("Name") + ("_OBJECTTYPE_OSD_TARGET_".equals(p.get("Type")) ? "-" : "_")
			+ mapNames.merge(p.get("Type"), 1, Integer::sum))));
		// A project's editions: the type of its image (no editions or languages are kept)
		actions.put("OSDGetWindowsFlavours", p -> {
			Object image = Field(agent.Perform("OSDGetProject", Table("Id", p.get("Id"))), "Prj_ImageId");
			Object type = image == null ? null : Field(agent.Perform("OSDGetOsImage", Table("Id", image)), "Img_Type");
			return type == null ? ManagementServer.Ok() : ManagementServer.Ok("Type", List(type));
		});
		actions.put("OSDAssignImage", p -> agent.Perform("OSDSetProject", Table("Id", p.get("Id"), "ImageId", p.get("ImageId"))));
		actions.put("OSDAssignGroup", p -> agent.Perform("OSDSetProject", Table("Id", p.get("Id"), "GroupId", p.get("GroupId"))));
		actions.put("OSDAssignDisk", p -> agent.Perform("OSDSetGroup", Table("Id", p.get("Id"), "DiskId", p.get("DiskId"))));
		// The projects an image or a target list is assigned to; a target's are those of its target list (drivers are kept in no project)
		actions.put("OSDGetAssociatedProjects", p -> {
			Object id = "_OBJECTTYPE_OSD_TARGET_".equals(p.get("Type")) ? Field(agent.Perform("OSDGetMachine", Table("Id", p.get("Id"))), "M_GrpId") : p.get("Id");
			String strField = "_OBJECTTYPE_OSD_IMAGE_".equals(p.get("Type")) ? "Prj_ImageId" : "_OBJECTTYPE_OSD_DRIVER_".equals(p.get("Type")) ? null : "Prj_GroupId";
			Vector vecEntries = new Vector();
			for (Object entry : List(agent.Perform("OSDGetProjectList", new Hashtable()).getOrDefault("Entry", new Vector())))
				if (strField != null && id != null && String.valueOf(id).equals(Field((Hashtable) entry, strField)))
					vecEntries.add(entry);
			return vecEntries.isEmpty() ? ManagementServer.Ok() : ManagementServer.Ok("Entry", vecEntries);
		});
		// The checks of a disk, a driver or an image are the manager's, on devices: answered without acting; a driver has no hardware or tags kept; removing a driver from a project and the dashboard have nothing kept
		for (String strAction : new String[] { "OSDCheckDisk", "OSDCheckDriver", "OSDCheckOsImage", "OSDGetDriverHardwareList", "OSDGetTagList", "OSDRemoveDriver", "OSDGetProjectDashBoardData", "OSDGetProjectDashBoardTable" })
			actions.put(strAction, p -> ManagementServer.Ok());
		actions.put("OSDBuildProject", p -> ManagementServer.Ok());
		// Export and import pack and unpack the manager's own files
		for (String strAction : new String[] { "OSDExportObject", "OSDExportLocation", "OSDImportObject" })
			actions.put(strAction, p -> ManagementServer.Ok());
		agent.AddModule("OsDeployment", actions);
	}

	/** The type family of a driver kept: WinPE drivers or system drivers. */
	private static String DriverFamily(Hashtable object)
	{
		return String.valueOf(object.get("Drv_Type")).startsWith("WinPE") ? "WINPE_DRIVERS" : "SYSTEM_DRIVERS";
	}

	/** The value of a field of an object got (Name and Value lists), null when it has none. */
	private static Object Field(Hashtable object, String strName)
	{
		int iField = object.get("Name") instanceof Vector ? ((Vector) object.get("Name")).indexOf(strName) : -1;
		return iField < 0 ? null : ((Vector) object.get("Value")).get(iField);
	}

	/** A list of one value or of several. */
	private static Vector List(Object value)
	{
		if (value instanceof Vector)
			return (Vector) value;
		Vector vector = new Vector();
		if (value != null)
			vector.add(value);
		return vector;
	}
}
