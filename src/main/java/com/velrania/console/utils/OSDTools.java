/*
 * Console-side helpers for OSD objects such as projects, target lists, images, drivers, disks,
 * timers and multicast sessions. Nearly every method packs parameters into a Hashtable and sends a
 * named action through AgentXmlProxy.PerformAction, then reads the reply with GetLatestResult or
 * GetFieldAsVector. Most failures surface as a localized error dialog keyed by the returned code.
 * loadObject supplies project attributes to ModifyProject, CheckCompatibilityProjectGroup and
 * CreateTimer, while DisconnectProject and CreateTimer record successes through
 * AuditLogMasterAddEntry. ImportObject and ExportObject pair a Swing file chooser with a
 * DASimpleTransferFilePopup and share the "SavingDirectory" preference; the remaining string
 * methods are pure lookups with no shared state.
 */
package com.velrania.console.utils;

import com.velrania.console.datatable.DataTable;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OSDTopDriverCN;
import com.velrania.console.nodes.OSDTopImageCN;
import com.velrania.console.nodes.OSDTopProjectCN;
import com.velrania.console.popup.DASimpleTransferFilePopup;

import java.awt.Component;
import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

public class OSDTools {
	
	/**
	 * Built with new String, so each constant is a distinct instance from the literal; compare it
	 * with equals, not ==.
	 */
	public final static String WINPE_DRIVERS = new String("WINPE_DRIVERS");
	public final static String SYSTEM_DRIVERS = new String("SYSTEM_DRIVERS");

	public static String CreateAutoName(ConsoleNodeServices services, AgentXmlProxy xmlProxy, 
			final String displayName, final String originalObjectName){
	
		Hashtable hash = new Hashtable(); 
		hash.put("Type", originalObjectName);
		hash.put("Name", WidgetLocale.Lookup(displayName));

		if (xmlProxy.PerformAction("OSDCreateAutoName", hash)){
			int result = xmlProxy.GetLatestResult();
			// A nonzero code is turned into a message key, for example result 5 gives
			// "_ERRORCODE_5_", the same pattern used by every error dialog in this class.
			if (result!=0){
				OptionPane.ShowMessageDialog(services, WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_ERRORCODE_" + result + "_"),
						OptionPane.ERROR_MESSAGE);
				return "";
			}

			Vector vNames = xmlProxy.GetFieldAsVector("Name");

			if (vNames != null) {
				if (vNames.size() > 0){
					return (String)vNames.elementAt(0);
				}
			}
		}
		return "";
	}

	/**
	 * Creates a target list in two agent calls: it first obtains an auto name, then sends
	 * OSDCreateGroup with it. Returns the new list's Id, or 0 when naming fails, the action does
	 * not run or the agent reports an error.
	 */
	public Integer CreateTargetList(ConsoleNodeServices services, AgentXmlProxy xmlProxy){
		String name = OSDTools.CreateAutoName(services, xmlProxy, WidgetLocale.Lookup("_DB_NEW_TARGETLIST_"),
				"_OBJECTTYPE_OSD_TARGETLIST_");
		if (name.length()==0){
			return new Integer(0);
		}

		Integer targetListId = new Integer(0);

		Hashtable hash = new Hashtable();
		hash.put("Name", name);

		if (xmlProxy.PerformAction("OSDCreateGroup", hash))
		{
			int result=xmlProxy.GetLatestResult();
			// On success the agent returns the new Id as a string in the first element of the "Id"
			// field, hence the parse.
			if (result == 0){
				// Get the ID of the created target list
				targetListId = Integer.parseInt((String)xmlProxy.GetFieldAsVector("Id").elementAt(0));
			}
			else{
				OptionPane.ShowMessageDialog(services, WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_ERRORCODE_" + result + "_"),
						OptionPane.ERROR_MESSAGE);
			}       	
		}
		return targetListId;
	}
	
	/**
	 * Fetches one object by Id and flattens its parallel "Name" and "Value" vectors into a map
	 * from attribute name to string value, for example "Prj_Name" to the project name. Returns an
	 * empty map when the action does not run or no names come back.
	 */
	public static Hashtable loadObject(AgentXmlProxy xmlProxy, Integer objectId, String objectTypeName){
		Hashtable hash = new Hashtable();
		Hashtable hashLoadedObject = new Hashtable();

		hash.put("Id", objectId.toString());
		String actionName="";
		if (objectTypeName.equals("_OBJECTTYPE_OSD_PROJECT_")){
			actionName="OSDGetProject";
		}
		else if (objectTypeName.equals("_OBJECTTYPE_OSD_TARGETLIST_")){
			actionName="OSDGetGroup";
		}
		else if (objectTypeName.equals("_OBJECTTYPE_OSD_IMAGE_")){
			actionName="OSDGetOsImage";
		}
		else if (objectTypeName.equals("_OBJECTTYPE_OSD_DRIVER_")){
			actionName="OSDGetDriver";
		}

		// A type string matching none of the four branches leaves actionName empty, and that empty
		// action is still sent.
		if (xmlProxy.PerformAction(actionName, hash)){
			Vector vNames  = xmlProxy.GetFieldAsVector("Name");
			if (vNames!=null){
				Vector vValues = xmlProxy.GetFieldAsVector("Value");

				// The two vectors are read by the same index; a repeated attribute name keeps only
				// its last value.
				for (int i=0; i<vNames.size(); i++){
					String name  = (String)vNames.elementAt(i);
					String value = (String)vValues.elementAt(i);
					hashLoadedObject.put(name, value);
				}
			}
		}
		return hashLoadedObject;
	}
	/**
	 * Sends OSDDisconnectProject and returns false only when the agent's first ErrorCode is
	 * nonzero, after showing the error. When the action does not run or no ErrorCode comes back,
	 * it returns true without writing the audit entry, which is only logged on an explicit code of
	 * 0.
	 */
	public static Boolean DisconnectProject(ConsoleNodeServices services, AgentXmlProxy xmlProxy, Integer projetctId)
	{
		Hashtable hash = new Hashtable();     
		hash.put("Id", projetctId.toString());

		if (xmlProxy.PerformAction("OSDDisconnectProject", hash))
		{
			Vector vAttrValues = xmlProxy.GetFieldAsVector("ErrorCode");
			if (vAttrValues!=null)
			{
				if (vAttrValues.size()>0)
				{
					Integer errorCode = (Integer) vAttrValues.elementAt(0);
					if (errorCode != 0)
					{
						OptionPane.ShowMessageDialog(services, WidgetLocale
								.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
								.Lookup("_ERRORCODE_" + errorCode + "_"),
								OptionPane.ERROR_MESSAGE);
						return false;
					}
					else{
						//===== write to Audit Log =====
						AuditLogMasterAddEntry(services, 
								Handler.AGTMOD_AUDITENUM_OBJECTOPDEACTIVATE, 
								"OSD Project Id", projetctId.toString());
					}
				}
			}
		}
		return true;
	}

	/**
	 * Reads a project and returns the value of its "Prj_ImageId" attribute as an Integer. Yields 0
	 * when the action fails, either vector is missing, the vectors differ in length or the
	 * attribute is absent, because imageIdStr keeps its "0" default.
	 */
	public static Integer LookupImageId(ConsoleNodeServices services, AgentXmlProxy xmlProxy, Integer projectId)
	{
		Hashtable hash = new Hashtable();    
		String imageIdStr="0";
		hash.put("Id", projectId.toString());
		Integer imageId=0;


		if (xmlProxy.PerformAction("OSDGetProject", hash)){

			Vector vNames = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_NAME);
			Vector vValues = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUE);

			if (vNames!=null && vValues!=null)
			{
				if (vValues.size()==vNames.size())
				{
					for (int i=0; i<vNames.size();i++)
					{
						String curName=(String)vNames.elementAt(i);
						if (curName.equals("Prj_ImageId"))
						{
							imageIdStr=(String)vValues.elementAt(i);
							break;
						}
					}
				}
			}
		}

		// Integer.valueOf throws NumberFormatException if the agent's value is not a decimal
		// integer.
		imageId=Integer.valueOf(imageIdStr);
		return imageId;
	}
	/**
	 * Single-project form; it wraps the Id in a one-element Vector so both overloads share the
	 * same confirmation and disconnect path.
	 */
	public static Boolean ModifyProject(ConsoleNodeServices services, AgentXmlProxy xmlProxy, Integer projetctId){
		Vector tmp = new Vector();
		tmp.add(projetctId);
		return ModifyProject(services, xmlProxy, tmp);
	}

	/**
	 * Before a change to the given projects, finds those currently online, lists them in a
	 * confirmation dialog and disconnects each on approval. Returns true when the list is null or
	 * empty, none is online, or all disconnects succeed; returns false on a NO answer or on the
	 * first failed disconnect.
	 */
	public static Boolean ModifyProject(ConsoleNodeServices services, AgentXmlProxy xmlProxy, Vector projetctsId)
	{
		if (projetctsId!=null){
			if (!projetctsId.isEmpty()) {
				Vector rowIcons		= new Vector();

				// The anonymous subclass gives each row the icon path stored at the same index in
				// rowIcons, so a row and its icon must be added together; rows past the end get no
				// icon.
				DataTable dataTable = new DataTable(services) {
					@Override
					public ImageIcon GetRowIcon(int line){
						if (rowIcons.size() > line ){
		
							return IconTable
									.LoadImageIcon((String)(rowIcons.elementAt(line)));
						}
						return null;
					}
				};
				dataTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
				Vector onlineProjectAr = new Vector();

				for (int i=0; i<projetctsId.size();i++)
				{
					Integer projectId = (Integer)projetctsId.elementAt(i);
					// An Id of 0 is skipped without contacting the agent.
					if (projectId != 0)
					{
						Hashtable projectHash = OSDTools.loadObject(xmlProxy, projectId, "_OBJECTTYPE_OSD_PROJECT_");
						String onlineStatus = (String) projectHash.get("Prj_Online");
						// Only the exact string "Yes" counts as online; a missing attribute or any
						// other value leaves the project out of the list.
						if (onlineStatus!=null)
							if (onlineStatus.equals("Yes"))
							{
								String projectName 	= (String) projectHash.get("Prj_Name");
								Vector values 		= new Vector();

								onlineProjectAr.add(projectId);

								values.add(projectName);
								dataTable.AddRow(values);
								rowIcons.add("osd/osdproject.png");
							}
					}
				}

				if (onlineProjectAr.size()>0){
					int buttonChoice = OptionPane.ShowConfirmListDialog(services, 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
							WidgetLocale.Lookup("_MESSAGEBOX_OSDPROJECTONLINE_"), dataTable.GetSpreadsheetWidget());

					// Any answer other than NO_OPTION goes on to disconnect every listed project.
					if(buttonChoice == OptionPane.NO_OPTION)
						return false;
					else {
						for (int i=0; i<onlineProjectAr.size();i++){
							// Stops at the first failure, so projects earlier in the list stay
							// disconnected while later ones are left online.
							if (DisconnectProject(services, xmlProxy, (Integer) onlineProjectAr.elementAt(i))==false){
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	public static Boolean CheckDrivers(ConsoleNodeServices services, AgentXmlProxy xmlProxy, Integer osImageId, boolean setPopupValues){
		return true;
	}
	
	public static Boolean CheckDrivers(ConsoleNodeServices services, AgentXmlProxy xmlProxy, Integer osImageId){
		return CheckDrivers(services, xmlProxy,  osImageId, true);
	}
	
	/**
	 * Navigates the console tree to an object. It keeps the first three elements of the current
	 * node's tree path and appends the localized category node chosen from the type key in title.
	 * Projects, drivers and images are then opened by their category node; targets, multicasts,
	 * sessions and history entries get a deeper path built from objectName and id. Any other title
	 * reloads the category's table and selects the child whose key is id.
	 */
	public static void GoToObject(ConsoleNodeServices services, String id, 
			String title, ConsoleNode consoleNode, String objectName){

		String childOfChild = "";
		
		// Titles not listed here, such as unknown types, leave childOfChild as "", so the first
		// path ends in an empty element.
		if (title.equals("_OBJECTTYPE_OSD_TARGETLIST_") ||
				title.equals("_OBJECTTYPE_OSD_TARGET_")){
			childOfChild = WidgetLocale.Lookup("_NODENAME_TARGETLISTS_");
		}
		else if (title.equals("_OBJECTTYPE_OSD_PROJECT_")){
			childOfChild = WidgetLocale.Lookup("_NODENAME_PROJECTS_");
		}
		else if (title.equals("_OBJECTTYPE_OSD_DRIVER_")){
			childOfChild = WidgetLocale.Lookup("_NODENAME_DRIVERS_");
		}
		else if (title.equals("_OBJECTTYPE_OSD_IMAGE_")){
			childOfChild = WidgetLocale.Lookup("_NODENAME_IMAGES_");
		}
		else if (title.equals("_OBJECTTYPE_OSD_DISK_")){
			childOfChild = WidgetLocale.Lookup("_NODENAME_HDDS_");
		}
		else if (title.equals("_OBJECTTYPE_OSD_SESSION_")||
				title.equals("_OBJECTTYPE_OSD_MULTICAST_")){
			childOfChild = WidgetLocale.Lookup("_NODENAME_MULTICASTS_");
		}		
		else if (title.equals("_OBJECTTYPE_OSD_MULTICASTHISTORY_") ||
			title.equals("_OBJECTTYPE_OSD_PROJECTHISTORY_")){
			childOfChild = WidgetLocale.Lookup("_TABNAME_HISTORY_");
		}
		
		// The current node's path must have at least three elements, and at least six or seven for
		// the session and history branches, or the indexing below throws
		// ArrayIndexOutOfBoundsException.
		Object[] selection = new TreePath(consoleNode.GetJTreeNode()
				.getPath()).getPath();

		// Example: from a path [A, B, C, D, E] with a project title, the path selected is [A, B,
		// C, localized projects node].
		Object[] temp = new Object[4];
		temp[0] = selection[0].toString();
		temp[1] = selection[1].toString();
		temp[2] = selection[2].toString();
		temp[3] = childOfChild;
		
		services.SelectPath(new TreePath(temp));

		// The cast below assumes SelectPath has made the category node the selection, so it is of
		// the console node class matching the title.
		ConsoleNode cNode = services.GetSelectedConsoleNode();
		
		if (title.equals("_OBJECTTYPE_OSD_PROJECT_")){
			((OSDTopProjectCN)cNode).GotToProject(objectName, id);
		}
		else if (title.equals("_OBJECTTYPE_OSD_DRIVER_")){
			((OSDTopDriverCN)cNode).GoToDriver(objectName, id);
		}
		else if (title.equals("_OBJECTTYPE_OSD_IMAGE_")){
			((OSDTopImageCN)cNode).GoToImage(objectName, id);
		}
		else if (title.equals("_OBJECTTYPE_OSD_TARGET_")){
			// Target paths go one level deeper than the category: [A, B, C, category, objectName,
			// id].
			temp = new Object[6];
			temp[0] = selection[0].toString();
			temp[1] = selection[1].toString();
			temp[2] = selection[2].toString();
			temp[3] = childOfChild;
			temp[4] = objectName;
			temp[5] = id;
			services.SelectPath(new TreePath(temp));

			cNode = services.GetSelectedConsoleNode();
		}
		else if (title.equals("_OBJECTTYPE_OSD_MULTICAST_")){
			temp = new Object[6];
			temp[0] = selection[0].toString();
			temp[1] = selection[1].toString();
			temp[2] = selection[2].toString();
			temp[3] = childOfChild;
			temp[4] = objectName;
			temp[5] = id;
			services.SelectPath(new TreePath(temp));

			cNode = services.GetSelectedConsoleNode();
		}
		else if (title.equals("_OBJECTTYPE_OSD_SESSION_")){
			// Sessions keep six elements of the current path before the category, so this branch
			// needs a current node at least six levels deep.
			temp = new Object[9];
			temp[0] = selection[0].toString();
			temp[1] = selection[1].toString();
			temp[2] = selection[2].toString();
			temp[3] = selection[3].toString();
			temp[4] = selection[4].toString();
			temp[5] = selection[5].toString();
			temp[6] = childOfChild;
			temp[7] = objectName;
			temp[8] = id;
			services.SelectPath(new TreePath(temp));

			cNode = services.GetSelectedConsoleNode();
		}
		
		else if (title.equals("_OBJECTTYPE_OSD_MULTICASTHISTORY_")){
			// In history paths objectName comes before the history tab name, unlike the target and
			// multicast branches where the category comes first.
			temp = new Object[7];
			temp[0] = selection[0].toString();
			temp[1] = selection[1].toString();
			temp[2] = selection[2].toString();
			temp[3] = selection[3].toString();
			temp[4] = objectName;
			temp[5] = childOfChild;
			temp[6] = id;
			services.SelectPath(new TreePath(temp));

			cNode = services.GetSelectedConsoleNode();
		}
		else if (title.equals("_OBJECTTYPE_OSD_PROJECTHISTORY_")){
			temp = new Object[10];
			temp[0] = selection[0].toString();
			temp[1] = selection[1].toString();
			temp[2] = selection[2].toString();
			temp[3] = selection[3].toString();
			temp[4] = selection[4].toString();
			temp[5] = selection[5].toString();
			temp[6] = selection[6].toString();
			temp[7] = objectName;
			temp[8] = childOfChild;
			temp[9] = id;
			services.SelectPath(new TreePath(temp));

			cNode = services.GetSelectedConsoleNode();
		}
		else {
			// Reached for target lists, disks and unrecognized titles: the selected node's table
			// is refreshed and, when id is non-empty, the child whose key is id is selected.
			cNode = services.GetSelectedConsoleNode();
			cNode.ReloadBaseTable();
			if (!id.equals("")){
				services.SelectChildOfCurrent(id);
			}
		}

		// Runs for every title so that the final selection scrolls into view.
		services.ScrollPathToVisible();
	}

	public static Boolean ModifyDisk(ConsoleNodeServices services, AgentXmlProxy xmlProxy, Integer diskId){
		return true;
	}

	/**
	 * Returns true only when OSDCheckDisk runs and its first ErrorCode is exactly 0; a failed
	 * call, a missing field or an empty field all give false, and no dialog is shown.
	 */
	public static boolean CheckDisk(ConsoleNodeServices services, AgentXmlProxy xmlProxy, 
			Integer diskId){
		Hashtable hash = new Hashtable();

		hash.put("Id", diskId.toString());

		if(xmlProxy.PerformAction("OSDCheckDisk", hash)){

			Vector vAttrValues = xmlProxy.GetFieldAsVector("ErrorCode");
			if (vAttrValues!=null){
				if (vAttrValues.size()>0){
					Integer errorCode = (Integer) vAttrValues.elementAt(0);
					if (errorCode != 0){
						return false;
					}
					else {
						return true;
					}
				}
				else{
					return false;
				}
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
	}

	public static boolean ModifyObject(ConsoleNodeServices services, AgentXmlProxy xmlProxy, 
			Integer objectId, String objectType){
		return true;
	}

	/**
	 * Asks the agent to copy an object and returns the new Id, parsed from the first element of
	 * the "Id" field. Returns 0 for an objectId of 0, when the action does not run, or when no Id
	 * comes back.
	 */
	public static Integer DuplicateObject(ConsoleNodeServices services, 
			AgentXmlProxy xmlProxy, Integer objectId, String objectType){
		Integer newIds = new Integer(0);

		if (objectId==0) return newIds;
		Hashtable hash = new Hashtable();

		hash.put("Id", objectId.toString());
		hash.put("Type", objectType);

		if (xmlProxy.PerformAction("OSDDuplicateObject", hash)){
			Vector vIdArray = xmlProxy.GetFieldAsVector("Id");

			if (vIdArray!=null){
				Vector ids = new Vector();

				for(int i=0; i<vIdArray.size(); i++){
					return Integer.valueOf((String)(vIdArray.elementAt(i)));
					
				}
			}
		}

		return newIds;
	}

	/**
	 * Lets the user pick a ZIP file, asks the agent for an import directory, uploads the file
	 * there, runs OSDImportObject on it and then deletes the uploaded copy. Returns -1 if the
	 * chooser is cancelled, 1 if no file is chosen or no import directory is returned, 43220 if
	 * the transfer popup is not confirmed, the agent's nonzero code from OSDExportLocation, or
	 * otherwise the OSDImportObject result.
	 */
	public static int ImportObject( ConsoleNodeServices services, final AgentXmlProxy xmlProxy, Object parent) 
	{
		JFileChooser fc;
		final String exportSavingDirectory = "SavingDirectory";
		FileFilter filterZIP;
		// The chooser filter matches ".zip" case-sensitively and keeps directories visible so the
		// user can browse; the later extension check works on a lowercased copy instead.
		filterZIP = new FileFilter() {
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}

				return f.getName().endsWith(".zip");
			}

			@Override
			public String getDescription() {
				return "ZIP Files";
			}
		};

		fc = new JFileChooser();
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(filterZIP);
		fc.setDialogTitle(WidgetLocale.Lookup("_WINTITLE_IMPORT_POPUP_"));

		// open standard dialogue
		String lastDirectory = services.GetPreference( exportSavingDirectory );
		if (lastDirectory != null) {
			fc.setCurrentDirectory(new File(lastDirectory));
		}

		int retVal = fc.showOpenDialog((Component)parent);
		// The browsed directory is stored as a preference even when the dialog is cancelled, with
		// backslashes turned into forward slashes so the value is portable.
		services.SetPreference(exportSavingDirectory, (fc.getCurrentDirectory().getAbsolutePath()) .replace('\\', '/'));
		if (retVal != JFileChooser.APPROVE_OPTION) {
			return -1;
		} else {
			File file = fc.getSelectedFile();
			if (file != null){
				String pathLCase = file.getAbsolutePath().toLowerCase();
				String path = file.getAbsolutePath();

				String importZipDir = new String();
				Hashtable hash = new Hashtable();
				int result = 0;

				// A name typed without the extension gets ".zip" appended, for example "backup"
				// becomes "backup.zip"; the upload then reads that path.
				if (!pathLCase.endsWith(".zip")) {
					path = path + ".zip";
				}

				hash.put("Path", path);

				// The agent's reply gives the directory to receive the upload; a nonzero result
				// returns at once, before any transfer.
				if (xmlProxy.PerformAction("OSDExportLocation", hash))
				{
					result=xmlProxy.GetLatestResult(); 

					if (result != 0 ) return result;
					Vector vTemp = xmlProxy.GetFieldAsVector("Path");

					if (vTemp != null) 
					{
						importZipDir = vTemp.elementAt(0).toString() ;
					}
				}

				// An empty directory means the action did not run or returned no "Path" field.
				if (importZipDir.length() == 0){
					return 1;
				}

				//=== transfer the file to the dir got back from the agent ===
				DASimpleTransferFilePopup agentTo = 
						new DASimpleTransferFilePopup(services, xmlProxy, importZipDir, path, parent, 0, false);

				agentTo.setVisible(true);

				if (!agentTo.isOkClicked()){
					// 43220 is returned when the transfer popup reports no OK, so callers can tell
					// it apart from a cancelled chooser (-1).
					return 43220;
				}
				else{

					result = 0;

					// Only the base name is kept, for example "C:\dir\obj.zip" becomes
					// "C:/dir/obj.zip" and then "obj.zip".
					String fileName = path.replaceAll("[\\\\]", "/");
					fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

					hash.clear();
					// The agent directory and file name are joined with no separator added, so
					// this relies on the returned directory's own trailing separator.
					hash.put("Path", importZipDir + fileName);
					if (xmlProxy.PerformAction("OSDImportObject", hash)) {

						// The import result is captured before the delete request, whose own
						// result only sets the local flag and never changes what is returned.
						result = xmlProxy.GetLatestResult();

						hash.clear();
						hash.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, importZipDir + fileName);

						boolean deleted = false;

						if (xmlProxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_DELETEFILE, hash)) {
							// Whether the file could be deleted does not change the import result
							if (xmlProxy.GetLatestResult() == 0) {
								deleted = true;
							}

						}
					}

					return result;
				}
			}
		}
		return 1;
	}

	/**
	 * Lets the user choose a ZIP destination, asks the agent to export the object to an agent-side
	 * file, then downloads that file through a transfer popup. Returns -1 on cancel or when the
	 * user declines to replace an existing file, 0 for an objectId of 0 or when no "Path" comes
	 * back, 43220 if the download popup is not confirmed, and otherwise the export action's result
	 * code.
	 */
	public static int ExportObject( ConsoleNodeServices services, final AgentXmlProxy xmlProxy, 
			Integer objectId, String objectType, Object parent) 
	{
		JFileChooser fc;
		final String exportSavingDirectory = "SavingDirectory";
		FileFilter filterZIP;
		filterZIP = new FileFilter() {
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}

				return f.getName().endsWith(".zip");
			}

			@Override
			public String getDescription() {
				return "ZIP Files";
			}
		};

		fc = new JFileChooser();
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(filterZIP);
		fc.setDialogTitle(WidgetLocale.Lookup("_WINTITLE_EXPORT_POPUP_"));

		String lastDirectory = services.GetPreference( exportSavingDirectory );
		if (lastDirectory != null) {
			fc.setCurrentDirectory(new File(lastDirectory));
		}
		
		int retVal = fc.showSaveDialog((Component) parent);
		services.SetPreference(exportSavingDirectory, (fc.getCurrentDirectory().getAbsolutePath()) .replace('\\', '/'));

		if (retVal != JFileChooser.APPROVE_OPTION) {
			return -1;
		}
		else {
			File file = fc.getSelectedFile();
			
			// A confirm result of 0 aborts with -1; any other answer deletes the existing file
			// before the export begins.
			if (file.exists()){
				if (OptionPane.ShowConfirmDialog(services, WidgetLocale.Lookup("_WINTITLE_FILEEXISTS_"), 
					WidgetLocale.Lookup("_POPUP_FILEEXISTS_"), OptionPane.QUESTION_MESSAGE) == 0){
						return -1;
				}
				else {
					file.delete();
				}
			}
		}

		Integer newIds = new Integer(0);

		// This check comes after the dialogs, so with an Id of 0 the chosen file may already have
		// been deleted.
		if (objectId==0) return newIds;
		Hashtable hash = new Hashtable();

		hash.put("Id", objectId.toString());
		hash.put("Type", objectType);

		
		int result = 0;
		
		if (xmlProxy.PerformAction("OSDExportObject", hash)){

			// The result is assigned inside the condition, so a nonzero code skips the transfer
			// and is returned as is.
			if ((result = xmlProxy.GetLatestResult()) == 0) {
			
				Vector vTemp = xmlProxy.GetFieldAsVector("Path");			
	
				if (vTemp != null) {
					// Here the "Path" reply is the agent-side export file, used as the download
					// source.
					String importZipDir = vTemp.elementAt(0).toString() ;
					String fileNamePos = new String();
	
					File file = fc.getSelectedFile();
					String path = file.getAbsolutePath();
					String pathLCase = path.toLowerCase();
	
					// The same ".zip" completion as in ImportObject is applied to the local
					// target, so "out" is saved as "out.zip".
					if (!pathLCase.endsWith(".zip")) {
						path = path+".zip";
					}
	
					DASimpleTransferFilePopup agentFrom = 
							new DASimpleTransferFilePopup(services, xmlProxy, importZipDir, path, parent, 1, true);
	
					agentFrom.setVisible(true);
	
					if (!agentFrom.isOkClicked()){
						return 43220;
					}
				}
	
				else{
					return 0;
				}
			}
		}

		// Also reached when OSDExportObject does not run, in which case result is still 0.
		return result;
	}

	/**
	 * Looks up the projects associated with a target list and returns true as soon as one has a
	 * "Prj_Type" of "CaptureImage". Returns false for an Id of 0, when the action fails or no
	 * entries come back.
	 */
	public static boolean isAssociatedProjectImageCaptureType(AgentXmlProxy xmlProxy, Integer objectId){

		if (objectId==0) return false;
		Hashtable hash = new Hashtable();

		hash.put("Id", objectId.toString());
		hash.put("Type", "_OBJECTTYPE_OSD_TARGETLIST_");

		if(xmlProxy.PerformAction("OSDGetAssociatedProjects", hash)){

			Vector vAttrValues = xmlProxy.GetFieldAsVector("Entry");
			if (vAttrValues!=null){
				if (vAttrValues.size()>0){
					for (int i=0; i<vAttrValues.size(); i++){
						// Each entry is a Hashtable holding its own parallel "Name" and "Value"
						// vectors, read by the same index.
						Hashtable tmpHash = (Hashtable)vAttrValues.elementAt(i);

						Vector vNames 	= (Vector)tmpHash.get("Name");
						Vector vValues 	= (Vector)tmpHash.get("Value");

						Integer ii=0;

						for (ii=0; ii<vNames.size(); ii++){
							String attrName = (String)vNames.elementAt(ii);
							if (attrName.equals("Prj_Type")){
								String value = (String)vValues.elementAt(ii);
								if (value.equals("CaptureImage")){
									return true;
								}    
								else{
									// Only the first "Prj_Type" attribute of an entry is checked;
									// the loop then moves to the next entry.
									break;
								}
							}
						}
					}
				}
			}
		}

		return false; 
	}

	/**
	 * Decides whether a project may be assigned to a group. Only "CaptureImage" projects are
	 * restricted: the group must hold exactly one machine, and that machine's "M_PxeSubnet" must
	 * be empty. Each violation shows its own error and returns false; if OSDGetMachineList does
	 * not run, the method returns true.
	 */
	public static boolean CheckCompatibilityProjectGroup(ConsoleNodeServices services, AgentXmlProxy xmlProxy, 
			Integer projectId, Integer groupId){

		Hashtable projectInfo;

		projectInfo = loadObject(xmlProxy, projectId, "_OBJECTTYPE_OSD_PROJECT_"); 
		String projectType = (String) projectInfo.get("Prj_Type");

		if (!projectType.equals("CaptureImage")) return true;

		Hashtable hash = new Hashtable();

		hash.put("Id", groupId.toString());

		if(xmlProxy.PerformAction("OSDGetMachineList", hash)){

			Vector vAttrValues = xmlProxy.GetFieldAsVector("Entry");
			if (vAttrValues!=null){
				// Zero machines and two or more machines both fail here, so the else branch below
				// only ever sees a single entry.
				if (vAttrValues.size()!=1){
					OptionPane.ShowMessageDialog(services, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
							WidgetLocale.Lookup("_ERROR_OSD_ONE_TARGET_"), OptionPane.ERROR_MESSAGE);
					return false;
				}
				else if (vAttrValues.size()>0){
					for (int i=0; i<vAttrValues.size(); i++){
						Hashtable tmpHash 	= (Hashtable)vAttrValues.elementAt(i);

						Vector vNames 		= (Vector)tmpHash.get("Name");
						Vector vValues 		= (Vector)tmpHash.get("Value");


						for (int ii=0; ii<vNames.size(); ii++){
							String attrName = (String)vNames.elementAt(ii);
							if (attrName.equals("M_PxeSubnet")){
								String value = (String)vValues.elementAt(ii);
								if (!value.equals("")){
									OptionPane.ShowMessageDialog(services, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
											WidgetLocale.Lookup("_ERROR_OSD_PXEMASK_"), OptionPane.ERROR_MESSAGE);
									return false;
								}
							}
						}
					}
				}
			}
			else{
				OptionPane.ShowMessageDialog(services, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERROR_OSD_ONE_TARGET_"), OptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		return true;
	}

	/**
	 * Removes an assignment with an action and key chosen by type: target lists send "GroupId",
	 * projects send "Id" to the same OSDUnassignGroup action, and disks send "Id" to
	 * OSDUnassignDisk. Returns true only for an ErrorCode of 0; a nonzero code shows a dialog, and
	 * a missing code or unrun action returns false silently.
	 */
	public static boolean UnassignTargetList(ConsoleNodeServices services, 
			AgentXmlProxy xmlProxy, Integer objectId, String objectTypeName){
		Hashtable hash = new Hashtable();   
		String actName="";

		if (objectTypeName.equals("_OBJECTTYPE_OSD_TARGETLIST_")){
			actName="OSDUnassignGroup";
			hash.put("GroupId", objectId.toString());
		}
		else if (objectTypeName.equals("_OBJECTTYPE_OSD_DISK_")){
			actName="OSDUnassignDisk";
			hash.put("Id", objectId.toString());
		}
		else if (objectTypeName.equals("_OBJECTTYPE_OSD_PROJECT_")){
			actName="OSDUnassignGroup";
			hash.put("Id", objectId.toString());
		}


		// An unrecognized type sends an empty action name with an empty parameter table.
		if (xmlProxy.PerformAction(actName, hash)){

			Vector vAttrValues = xmlProxy.GetFieldAsVector("ErrorCode");
			if (vAttrValues!=null){
				if (vAttrValues.size()>0){
					Integer errorCode = (Integer) vAttrValues.elementAt(0);
					if (errorCode != 0){
						OptionPane.ShowMessageDialog(services, WidgetLocale
								.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
								.Lookup("_ERRORCODE_" + errorCode + "_"),
								OptionPane.ERROR_MESSAGE);
					}
					else{
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Reorders two parallel attribute vectors in place for display. First it formats time values,
	 * then it swaps the first "…_Name" attribute to the front and fills the tail, working
	 * backward, with Notes, ModifyTime, Addition or CreationTime, InitTime, InitStatus and Status.
	 * Nothing happens unless both vectors are non-null, non-empty and of equal size.
	 */
	public static void sortVectorAttributes(ConsoleNodeServices services, Vector vAttrNames, Vector vAttrValues){

		if (vAttrNames !=null && vAttrValues != null){
			if (!vAttrNames.isEmpty() && !vAttrValues.isEmpty()){
				if (vAttrNames.size()==vAttrValues.size()){
					Integer shiftPos = 0;

					// convert all time attributes to a human readable format
					for(int i = 0; i < vAttrNames.size(); i++){
						String tmpName = (String)vAttrNames.elementAt(i);

						// A name counts as a time field only when its first "Time" sits at the
						// very end; for "Prj_ModifyTime" (length 14), indexOf gives 10, which
						// equals 14 - 4.
						Integer posTime = tmpName.indexOf("Time");
						Integer posRelTime = tmpName.length() - 4;


						if( (posTime > -1)&&(posTime.equals(posRelTime)) ){
							String tmpVal = (String)vAttrValues.elementAt(i);

							if (!tmpVal.equals("")){
								// Values are seconds since the epoch, parsed as int and widened to
								// milliseconds, so "60" becomes 60000; empty values are left
								// unchanged.
								long ldate = Integer.parseInt(tmpVal) * 1000L;
								String stime = DateTools.FormatMillisAs(ldate, 
										0, services);

								vAttrValues.setElementAt(stime, i);	
							}
						}	
					}


					for (int i=0; i < vAttrNames.size(); i++){
						String fullFld = (String)vAttrNames.elementAt(i);
						// The key is the text after the first underscore, so "Prj_Name" gives
						// "Name"; a name without an underscore gives the whole name, since indexOf
						// returns -1.
						String	position = (fullFld.substring(fullFld.indexOf("_") + 1));

						// Only the first match is moved; the entry previously at the front takes
						// its old slot, keeping names and values paired.
						if (position.equals("Name")){
							String tmpName = (String)vAttrNames.elementAt(shiftPos); 

							vAttrNames.setElementAt(vAttrNames.elementAt(i), shiftPos); 
							vAttrNames.setElementAt(tmpName, i);

							String tmpValue = (String)vAttrValues.elementAt(shiftPos);

							vAttrValues.setElementAt(vAttrValues.elementAt(i), shiftPos);
							vAttrValues.setElementAt(tmpValue, i);

							shiftPos++;
							break;
						}
					}

					// Each tail loop that finds its field swaps it into lastShiftPos and
					// decrements it, so a missing field leaves its slot to the next one; without
					// Notes, ModifyTime becomes last.
					Integer lastShiftPos=vAttrNames.size()-1;

					for (int i=0; i < vAttrNames.size(); i++){
						String fullFld = (String)vAttrNames.elementAt(i);
						String	position = (fullFld.substring(fullFld.indexOf("_") + 1));

						if (position.equals("Notes")){
							String tmpName = (String)vAttrNames.elementAt(lastShiftPos);
							// The Notes name is replaced with its localized label, so it no longer
							// keeps its "…_Notes" form.
							vAttrNames.setElementAt(WidgetLocale.Lookup("_DB_ATTR_NOTES_"), lastShiftPos);
							vAttrNames.setElementAt(tmpName, i);

							String tmpValue = (String)vAttrValues.elementAt(lastShiftPos);

							vAttrValues.setElementAt(vAttrValues.elementAt(i), lastShiftPos);
							vAttrValues.setElementAt(tmpValue, i);

							lastShiftPos--;
							break;
						}
					}

					for (int i=0; i < vAttrNames.size(); i++){ 
						String fullFld = (String)vAttrNames.elementAt(i);
						String	position = (fullFld.substring(fullFld.indexOf("_") + 1));

						// Matching is exact on the text after the first underscore, so
						// "Prj_InitStatus" is not taken by the later "Status" loop.
						if (position.equals("ModifyTime")){
							String tmpName = (String)vAttrNames.elementAt(lastShiftPos);

							vAttrNames.setElementAt(vAttrNames.elementAt(i), lastShiftPos); 
							vAttrNames.setElementAt(tmpName, i) ;

							String tmpValue = (String)vAttrValues.elementAt(lastShiftPos);

							vAttrValues.setElementAt(vAttrValues.elementAt(i), lastShiftPos);
							vAttrValues.setElementAt(tmpValue, i);

							lastShiftPos--;
							break;	
						}
					}

					for (int i=0; i < vAttrNames.size(); i++){ 
						String fullFld = (String)vAttrNames.elementAt(i);
						String	position = (fullFld.substring(fullFld.indexOf("_") + 1));

						if ((position.equals("AdditionTime"))||
							(position.equals("CreationTime"))){
							String tmpName = (String)vAttrNames.elementAt(lastShiftPos);
							// Both AdditionTime and CreationTime end up named "AdditionTime",
							// without any prefix.
							vAttrNames.setElementAt("AdditionTime", lastShiftPos); 
							vAttrNames.setElementAt(tmpName, i) ;

							String tmpValue = (String)vAttrValues.elementAt(lastShiftPos);

							vAttrValues.setElementAt(vAttrValues.elementAt(i), lastShiftPos);
							vAttrValues.setElementAt(tmpValue, i);

							lastShiftPos--;
							break;	
						}
					}

					for (int i=0; i < vAttrNames.size(); i++){ 
						String fullFld = (String)vAttrNames.elementAt(i);
						String	position = (fullFld.substring(fullFld.indexOf("_") + 1));

						if (position.equals("InitTime")){
							String tmpName = (String)vAttrNames.elementAt(lastShiftPos);

							vAttrNames.setElementAt(vAttrNames.elementAt(i), lastShiftPos); 
							vAttrNames.setElementAt(tmpName, i) ;

							String tmpValue = (String)vAttrValues.elementAt(lastShiftPos);

							vAttrValues.setElementAt(vAttrValues.elementAt(i), lastShiftPos);
							vAttrValues.setElementAt(tmpValue, i);

							lastShiftPos--;
							break;	
						}
					}

					for (int i=0; i < vAttrNames.size(); i++){ 
						String fullFld = (String)vAttrNames.elementAt(i);
						String	position = (fullFld.substring(fullFld.indexOf("_") + 1));

						if (position.equals("InitStatus")){
							String tmpName = (String)vAttrNames.elementAt(lastShiftPos);

							vAttrNames.setElementAt(vAttrNames.elementAt(i), lastShiftPos); 
							vAttrNames.setElementAt(tmpName, i) ;

							String tmpValue = (String)vAttrValues.elementAt(lastShiftPos);

							vAttrValues.setElementAt(vAttrValues.elementAt(i), lastShiftPos);
							vAttrValues.setElementAt(tmpValue, i);

							lastShiftPos--;
							break;	
						}
					}


					for (int i=0; i < vAttrNames.size(); i++){ 
						String fullFld = (String)vAttrNames.elementAt(i);
						String	position = (fullFld.substring(fullFld.indexOf("_") + 1));

						if (position.equals("Status")){
							String tmpName = (String)vAttrNames.elementAt(lastShiftPos);

							vAttrNames.setElementAt(vAttrNames.elementAt(i), lastShiftPos); 
							vAttrNames.setElementAt(tmpName, i) ;

							String tmpValue = (String)vAttrValues.elementAt(lastShiftPos);

							vAttrValues.setElementAt(vAttrValues.elementAt(i), lastShiftPos);
							vAttrValues.setElementAt(tmpValue, i);

							lastShiftPos--;
							break;	
						}
					}
					
				}
			}
		}
	}

	/**
	 * Schedules a one-shot project build at tmpTime, in seconds since the epoch. It validates the
	 * time, replaces any timer with the same name, creates a timer running OSDBuildProject, logs
	 * an audit entry, then stores the time as the project's "Schedule". Returns false for a zero
	 * or past time or when OSDSetProject returns a nonzero code; timer creation failures do not
	 * change the result.
	 */
	public static Boolean CreateTimer(ConsoleNodeServices services, AgentXmlProxy xmlProxy, 
			Integer tmpTime, Integer projectId, Boolean build, Boolean rebuild){

		if (tmpTime == 0){
			OptionPane.ShowMessageDialog(services, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_TIMEISNOTVALID_"), OptionPane.ERROR_MESSAGE);
			return false;
		}

		Date tmpDate = new Date();	


		// Current time is converted to seconds to match tmpTime; a time equal to now is still
		// accepted.
		if (tmpTime < (tmpDate.getTime()/1000)){
			OptionPane.ShowMessageDialog(services, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_CHOSENDATETOOOLD_"), OptionPane.ERROR_MESSAGE);
			return false;
		}

		Hashtable projectInfo = loadObject(xmlProxy, projectId, "_OBJECTTYPE_OSD_PROJECT_");

		// Example: project 12 named "Lab" of type "DeployImage" gives "12_Lab_DeployImage"; a
		// missing attribute is appended as "null".
		String timerName = new String(projectId.toString());
		timerName = timerName + '_' + projectInfo.get("Prj_Name");
		timerName = timerName + '_' + projectInfo.get("Prj_Type") ;

		Hashtable timerCreationInfo = new Hashtable();
		Hashtable timerActionInfo = new Hashtable();
		Hashtable timerParams = new Hashtable();

		timerParams.put(Handler.AGTMOD_PARAM_TIMERNAME, timerName); 

		// timerParams still holds only the name here, so the list and delete requests carry just
		// that name before the creation values are added.
		if (xmlProxy.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_LIST,  timerParams))
		{
			Vector vActions  = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			// delete an existing timer with the same name
			for(int i = 0; i < vActions.size(); i++) {
				if (((String)vActions.elementAt(i)).equals(timerName)){
					if (xmlProxy.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_DELETE, timerParams));
				}
			}
		}

		// Together with the all-fields cron spec and the enable time, a delete count of 1 makes
		// the timer serve one execution.
		timerCreationInfo.put(Handler.AGTMOD_ATTRNAME_TIMERDELETECOUNT, new Integer(1));   

		timerCreationInfo.put(Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME, "OSDBuildProject");
		timerActionInfo.put("Id", projectId.toString());  
		if (build)
			timerActionInfo.put("Publish", "Yes");
		if (rebuild)
			timerActionInfo.put("BuildRequired", "FullRebuild");

		Hashtable internalInfo = new Hashtable();
		// The scheduled action runs under the system user rather than the console user.
		internalInfo.put(Handler.HTTPPROTO_USER, Handler.USER_SYSTEM);

		timerActionInfo.put(Handler.HTTPPROTO_INFO, internalInfo);

		timerCreationInfo.put(Handler.AGTMOD_ATTRNAME_TIMERACTIONPARAMSCONT, timerActionInfo);

		timerCreationInfo.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE, Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEENABLETIME); 

		timerCreationInfo.put(Handler.AGTMOD_ATTRNAME_TIMERENABLETIME, tmpTime);

		timerCreationInfo.put(Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC, new String("* * * * * *"));

		// The same table is reused for creation, so it now carries both the timer name and its
		// values.
		timerParams.put(Handler.AGTMOD_PARAM_TIMERVALUES, timerCreationInfo);

		if (xmlProxy.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_CREATE, timerParams)){
			// The audit type depends only on build: planned activation when publishing, update
			// otherwise.
			if (build){
				//===== write to Audit Log =====
				AuditLogMasterAddEntry(services, 
						Handler.AGTMOD_AUDITENUM_OBJECTOPPLANACTIVATE, 
						"OSD Project Id", projectId.toString());
			}
			else{
				//===== write to Audit Log =====
				AuditLogMasterAddEntry(services, 
						Handler.AGTMOD_AUDITENUM_OBJECTOPUPDATE, "OSD Project Id", projectId.toString());
			}
		}




		// The schedule is stored even if the timer creation call did not run.
		Hashtable hash = new Hashtable();

		hash.put("Id", projectId.toString());
		hash.put("Schedule", tmpTime.toString());
		if (xmlProxy.PerformAction("OSDSetProject", hash))
		{       		
			int result=xmlProxy.GetLatestResult();       		
			if (result!=0)
			{	   
				OptionPane.ShowMessageDialog(services, WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_ERRORCODE_" + result + "_"),
						OptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;    	
	}

	/**
	 * Deletes a driver by Id; an Id of 0 is ignored, and a nonzero agent code is only reported in
	 * a dialog, with nothing returned to the caller.
	 */
	public static void RemoveDriver(Integer diverId, AgentXmlProxy xmlProxy, ConsoleNodeServices services){
		if (diverId==0){
			return;
		}
		Hashtable hash = new Hashtable();

		hash.put("Id", diverId.toString());

		if (xmlProxy.PerformAction("OSDDeleteDriver", hash))
		{
			int result=xmlProxy.GetLatestResult();
			if (result != 0)
			{
				OptionPane.ShowMessageDialog(services, WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_ERRORCODE_" + result + "_"),
						OptionPane.ERROR_MESSAGE);
			}
		} 
	}

	/**
	 * Maps a driver class code, matched case-sensitively, to its tree node name key; any other
	 * code, including lowercase forms, maps to the "other" family.
	 */
	public static String GetClassFamilyName(String className){
		if (className.equals("AUDIO")) 		return "_NODENAME_DRIVERSAUDIO_";
		if (className.equals("CDDVD")) 		return "_NODENAME_DRIVERSCDDVD_";
		if (className.equals("CHIPSET")) 	return "_NODENAME_DRIVERSCHIPSET_";
		if (className.equals("INPUT")) 		return "_NODENAME_DRIVERSINPUT_";
		if (className.equals("NIC")) 		return "_NODENAME_DRIVERSNIC_";
		if (className.equals("PRINTER")) 	return "_NODENAME_DRIVERSPRINTER_";
		if (className.equals("SATA")) 		return "_NODENAME_DRIVERSSATA_";
		if (className.equals("USB")) 		return "_NODENAME_DRIVERSUSB_";
		if (className.equals("VIDEO")) 		return "_NODENAME_DRIVERSVIDEO_";
		
		return "_NODENAME_DRIVERSOTHER_";
	}

	/**
	 * Gives the icon path for the same class codes as GetClassFamilyName, with the same "other"
	 * fallback.
	 */
	public static String GetClassFamilyIcon(String className){
		if (className.equals("AUDIO")) 		return "osd/DriverFamilyAudio.png";
		if (className.equals("CDDVD")) 		return "osd/DriverFamilyCDDVD.png";
		if (className.equals("CHIPSET")) 	return "osd/DriverFamilyChipset.png";
		if (className.equals("INPUT")) 		return "osd/DriverFamilyInput.png";
		if (className.equals("NIC")) 		return "osd/DriverFamilyNIC.png";
		if (className.equals("PRINTER")) 	return "osd/DriverFamilyPrinter.png";
		if (className.equals("SATA")) 		return "osd/DriverFamilySATA.png";
		if (className.equals("USB")) 		return "osd/DriverFamilyUSB.png";
		if (className.equals("VIDEO")) 		return "osd/DriverFamilyVideo.png";
		
		return "osd/DriverFamilyOther.png";
	}

	/**
	 * Unknown project types return "", which yields no icon rather than a default one.
	 */
	public static String GetProjectTypeFamilyIcon(String projectTypeName){
		if (projectTypeName.equals("DeploySetup")) 		return "osd/osdprojectdeploysetup.png";
		if (projectTypeName.equals("DeployImage")) 		return "osd/osdprojectdeployimage.png";
		if (projectTypeName.equals("CustomDeploy")) 	return "osd/osdprojectcustomdeploy.png";
		if (projectTypeName.equals("CaptureImage")) 	return "osd/osdprojectcaptureimage.png";
	
		return "";
	}


	/**
	 * Large header variants of the GetProjectTypeFamilyIcon paths, with the same "" fallback.
	 */
	public static String GetProjectTypeFamilyHeaderIcon(String projectTypeName){
		if (projectTypeName.equals("DeploySetup")) 		return "osd/osdprojectdeploysetup_l.png";
		if (projectTypeName.equals("DeployImage")) 		return "osd/osdprojectdeployimage_l.png";
		if (projectTypeName.equals("CustomDeploy")) 	return "osd/osdprojectcustomdeploy_l.png";
		if (projectTypeName.equals("CaptureImage")) 	return "osd/osdprojectcaptureimage_l.png";
		return "";
	}


	/**
	 * Unknown image types return "".
	 */
	public static String GetImageTypeFamilyIcon(String imageTypeName){
		if (imageTypeName.equals("SetupXP")) 			return "osd/ImgSetupXP.png";
		if (imageTypeName.equals("SetupVista")) 		return "osd/ImgSetupVista.png";
		if (imageTypeName.equals("Wim")) 				return "osd/ImgWim.png";
		if (imageTypeName.equals("WimXP2003")) 			return "osd/ImgWimXP2003.png";
		if (imageTypeName.equals("WimVista2008")) 		return "osd/ImgWimVista2008.png";
		if (imageTypeName.equals("GhostImage")) 		return "osd/ImgGhostImage.png";
		
		return "";
	}


	/**
	 * Converts a megabyte string to whole gigabytes with two rules: values ending in "000" drop
	 * those digits, so "4000" gives "4", while other values of four or more digits are divided by
	 * 1024, so "4096" gives "4" and "1500" gives "1". Values shorter than four digits, such as
	 * "512", give "1". An empty string is treated as "1024", which gives "1".
	 */
	public static String MegaToGiga(String megabyte){
		if (megabyte.isEmpty()) megabyte="1024";

		String gigabyte = String.valueOf(1);

		if (megabyte.length() >= 4) {
			if (megabyte.endsWith("000")) {
				gigabyte = megabyte.substring(0, megabyte.length() - 3);
			} else {
				// Integer division truncates, and a non-numeric string throws
				// NumberFormatException.
				gigabyte = Integer.valueOf(new Integer(megabyte) / 1024).toString();
			}
		}  
		return gigabyte;
	}


	/**
	 * Multiplies by 1024, so "3" gives "3072" and "" is treated as "1", giving "1024"; inputs
	 * above 2097151 overflow int and wrap negative.
	 */
	public static String GigaToMega(String gigaByte){
		if (gigaByte.isEmpty())  gigaByte="1";
		gigaByte = Integer.valueOf(new Integer(gigaByte) * 1024).toString();
		return gigaByte;
	}

	/**
	 * Resolves a proxy Id into a new AgentXmlProxy: it asks the master agent for the proxy's Port,
	 * Name and Guid, then opens a connection with them. Returns null when the action does not run
	 * or reports an error, the latter after a dialog.
	 */
	public static AgentXmlProxy GetXmlProxyToProxy(ConsoleNodeServices services, AgentXmlProxy xmlProxy, String proxyId){
		Hashtable hash = new Hashtable();
		Integer Port = new Integer(0);
		String  Name = new String();
		String  Guid = new String();
		AgentXmlProxy childProxy=null;

		// The Id is sent as an int, not as a string like the other actions, and a non-numeric
		// proxyId throws NumberFormatException.
		hash.put("Id", new Integer(proxyId).intValue());
		if (xmlProxy.PerformAction("OSDGetProxyDetails", hash))
		{

			int result = xmlProxy.GetLatestResult();
			if (result == 0)
			{
				Hashtable agentResult = xmlProxy.GetHashTable();
				Port = (Integer) (agentResult).get("Port");
				Name = (String) (agentResult).get("Name");
				Guid = (String) (agentResult).get("Guid");

				childProxy = RemoteAccess.GetConnection("", Port, 0, Guid,
						services, "", 0, Name);
			}
			else
			{
				OptionPane.ShowMessageDialog(services, WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_ERRORCODE_" + result + "_"),
						OptionPane.ERROR_MESSAGE);
			}
		}
		return childProxy;
	}

	/**
	 * Starts or stops a multicast session on the proxy identified by proxyId, through a connection
	 * opened by GetXmlProxyToProxy. When no connection can be opened, nothing is sent.
	 */
	public static void SendMulticastSessionStartStop(ConsoleNodeServices services, AgentXmlProxy xmlProxyMaster, String proxyId, String multicastInterface, String multicastProjectName, String sessionId, boolean start){

		AgentXmlProxy xmlProxy = GetXmlProxyToProxy(services, xmlProxyMaster, proxyId);

		if (xmlProxy!=null){
			Hashtable hash = new Hashtable();

			hash.put("MulticastInterface", multicastInterface);
			// The entity name gets ".project" appended, so "Lab" becomes "Lab.project"; sessionId
			// must be numeric for the Integer conversion.
			hash.put("MulticastEntityName", multicastProjectName + ".project");
			hash.put("MulticastSessionId", new Integer(sessionId));
			hash.put("MulticastSessionStart", new Boolean(start));

			if (xmlProxy.PerformAction("OSDMulticastStartStopSession", hash))
			{
				int result=xmlProxy.GetLatestResult();
				if (result != 0)
				{
					OptionPane.ShowMessageDialog(services, WidgetLocale
							.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
							.Lookup("_ERRORCODE_" + result + "_"),
							OptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Writes one audit record through the agent proxy obtained from services, not a
	 * caller-supplied one; the outcome of the action is not reported back to callers.
	 */
	public static void AuditLogMasterAddEntry(ConsoleNodeServices services, 
			Integer auditType, String objectTypeName, String objectIdOrName) {
		AgentXmlProxy xmlProxy = services.GetAgentProxy();
		
		Hashtable hashParams = new Hashtable();
		Vector missParams = null;
		Vector valParams = null;

		hashParams.put(Handler.AGTMOD_OSD_PARAM_AUDITTYPE, auditType);     
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, objectTypeName); 
		hashParams.put(Handler.DB_PARAM_OBJECTNAME, objectIdOrName); 

		boolean ret = false;

		ret = xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_AUDITLOG, hashParams);
		missParams = null;
		valParams  = null;
	}
}
