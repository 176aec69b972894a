/*
 * Shows the contents of a package archive held by an agent as a table of folders and files, either
 * as a pane tied to a console tree node or as a stand-alone browser that moves between folders
 * itself. Reload asks the agent whether the archive is being built, published or cancelled. When
 * it is idle, Reload lists the subfolders and files of strCurrentFolder, and in pane mode it also
 * rebuilds the tree children through recurseCreatePath. The add, remove, cancel and mapping
 * commands come from the ActionItems built by GetActionLayer and reach actionPerformed, which
 * sends named agent actions with a parameter Hashtable through the AgentXmlProxy. Initialise picks
 * the action names and result base for CUSTOM or MSI packages, and every row vector Reload adds
 * follows the column order set up in the constructor.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.PackagerCustomFilesCN;
import com.velrania.console.nodes.PackagerCustomFilesFolderCN;
import com.velrania.console.nodes.PackagerMsiAdditionalFilesFolderCN;
import com.velrania.console.popup.PackagerCustomConfigurationPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.MsiPackagerUtils;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DataTablePackageFiles extends ConsolePaneDataTable implements ActionListener {

	//--------------------------//
	// Construction/Destruction //
	//--------------------------//

	public DataTablePackageFiles(
			  DefaultMutableTreeNode treeNode,
			  ConsoleNodeServices console, 
			  AgentXmlProxy clientAgent, 
			  String strRelativePath, 
			  String strName,
			  String strPackageType,
			  String strOSName,
			  boolean fIsFromPane)
	          {
		// Delegates with fMapping false, so the mapping actions in GetActionLayer stay hidden
		// unless SetMappingParameter turns the flag on before they are built.
		this(treeNode, console, clientAgent, strRelativePath, strName, strPackageType, false, strOSName, fIsFromPane);
	}

	public DataTablePackageFiles(
			  DefaultMutableTreeNode treeNode,
			  ConsoleNodeServices console, 
			  AgentXmlProxy clientAgent, 
			  String strRelativePath, 
			  String strName,
			  String strPackageType,
			  boolean fMapping,
			  String strOSName,
			  boolean fIsFromPane)
	          {
		super(treeNode, console, strName, fIsFromPane);

		this.treeNode = treeNode;
		this.console = console;
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		this.strPackageType = strPackageType;
		this.fIsFromPane = fIsFromPane;
		this.strCurrentFolder = "";
		this.fMapping = fMapping;
		this.strOSName = strOSName;

		// Initialise must run before strdefaultHeader is read and before the tree path is scanned,
		// because for MSI it replaces strNodename, the name the scan looks for. The field
		// initializers have already run once super returned, so the CUSTOM defaults are in place
		// for Initialise to override.
		Initialise();

		strdefaultHeader = strNodename;

		if (this.treeNode != null) {
			currentNode = (ConsoleNode) this.treeNode.getUserObject();

			// Extract the name of the current folder.
			TreePath selection = this.console.GetJTree().getSelectionPath();
			// Each element of the selection path, such as Root, Files, a, b, is read whole. The
			// folders after the one equal to strNodename are joined with "/", so this example gives
			// strCurrentFolder "a/b" and header "b". If the Files node itself is selected, the
			// folder stays "" and the header stays strNodename.
			int iToken = 0;
			int iCountToken = selection.getPathCount();
			int iFolderIndex = 0;
			String strToken = "";
			strCurrentFolder = "";
			int iFound = 0;

			while (iToken < iCountToken) {
				strToken = selection.getPathComponent(iToken).toString();
				// iFound stays 1 from the first match on, so a later folder that happens to share
				// strNodename is appended like any other folder.
				if (strToken.compareTo(strNodename) == 0) {
					iFound = 1;
				}
				if (iFound == 1) {
					// iFolderIndex 0 is the strNodename element itself, which is skipped; only the
					// elements after it build the folder path.
					if (iFolderIndex != 0) {
						if (iToken < iCountToken - 1) {
							strCurrentFolder += strToken;
							strCurrentFolder += "/";
						} else {
							strCurrentFolder += strToken;
							strdefaultHeader = strToken;
						}
					}
					iFolderIndex++;
				}
				iToken++;
			}
		} else {
			// Without a tree node, currentNode stays null and browsing starts in the folder given
			// as strRelativePath, the same string that is sent to the agent as the package name.
			strCurrentFolder = this.strRelativePath;
		}

		// Name of files.
		ColFileName = AddColumn(WidgetLocale.Lookup("_COLNAME_FILENAME_"));
		// Size of files.
		ColFileSize = AddColumn(WidgetLocale.Lookup("_COLNAME_FILESIZE_"));
		// Compressed Size of files.
		ColFileCompressedSize = AddColumn(WidgetLocale.Lookup("_COLNAME_COMPRESSED_"));
		// File Date.
		if (this.strPackageType.equals("CUSTOM")) {
			// No field keeps this date column, so Reload fills it by position. Every row vector
			// there follows this order: name, size, compressed size, this date for CUSTOM only,
			// then the hidden directory flag (1 for a folder, 0 for a file) and the full path.
			AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTUPDATE_"));
		}
		// Is Dir(Hidden).
		ColIsDir = AddHiddenColumn("");
		// Full Path(Hidden)
		ColFullPath = AddHiddenColumn("");

	}

	//----------------//
	// Public Methods //
	//----------------//

	public boolean CanPasteInTable() {
		// This table refuses pasting, in-place editing and destroying its selection through the
		// generic table commands.
		return false;
	}

	public boolean CanEditSelection() {
        return false;
    }

	public boolean CanDestroySelection() {
        return false;
    }

	/**
	 * Builds the actions offered for one zone; zones other than the table and tree misc zones get
	 * an empty Vector. The cancel and add items go into both zones, and each zone then adds its
	 * own mapping and remove items.
	 */
	public Vector GetActionLayer(int iLayer) {

		Vector vecDeleteActions = new Vector();
		if (iLayer == DynamicActions.ZONE_TABLE_MISC || iLayer == DynamicActions.ZONE_JTREE_MISC){
			
			// Cancel the construction of a Custom Package.
			if (this.strPackageType.equals("CUSTOM")) {
				vecDeleteActions.add(new ActionItem("_ACTION_CANCEL_PACKAGE_",
			   										"_TOOLTIP_CANCEL_PACKAGE_",
													"device/packager/filestozip_cancel.gif",
													EVENT_CANCEL_ZIP,
													this,
													1));
			}

			// Add file to the Package.
			vecDeleteActions.add(new ActionItem("_ACTION_ADD_FILE_",
			   								    "_TOOLTIP_ADD_FILE_",
											    "device/packager/filestozip_add.gif",
											    EVENT_ADD_FILESTOZIP,
											    this,
											    1) {
					// Adding files is enabled only at the archive root, where strCurrentFolder is
					// "".
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
																			   int iSelectedIndex,
																			   int cItemSelected) {
						
						if (strCurrentFolder.length() > 0) {
							setEnabled(false);
						} else {
							setEnabled(true);
						}
					}
			});
		}

		if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
			// Add mapping entry to the Package.
			if (this.strPackageType.equals("CUSTOM") && fMapping) {
				vecDeleteActions.add(new ActionItem("_ACTION_ADD_MAPPEDPATH_",
		   							    			"_TOOLTIP_ADD_MAPPEDPATH_",
						                            "device/packager/mapping_add.png",
						                            EVENT_ADD_MAPPEDPATH,
						                            this,
						                            3));
			}

			// Remove file from the Package.
			vecDeleteActions.add(new ActionItem("_ACTION_REMOVE_FILE_",
							    				"_TOOLTIP_REMOVE_FILE_",
							    				"device/packager/file_minus.gif",
							    				EVENT_REMOVE_FILE,
							    				this,
							    				2) {
					// Enabled unless the last Reload saw a dynamic value of 1 or 2. A null value,
					// which Reload stores when the agent omits the key, leaves it enabled.
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
																				 int iSelectedIndex,
																				 int cItemSelected) {
						// The construction is done dynamically.
						if (iDynamic == null || (iDynamic != 1 && iDynamic != 2)) {
							setEnabled(true);
						} else {
							setEnabled(false);
						}
					}
			});

		} else if (iLayer == DynamicActions.ZONE_JTREE_MISC) {
			// Add mapping entry to the Package.
			if (this.strPackageType.equals("CUSTOM") && fMapping) {
				vecDeleteActions.add(new ActionItem("_ACTION_ADD_MAPPEDPATH_",
							    					"_TOOLTIP_ADD_MAPPEDPATH_",
													"device/packager/mapping_add.png",
													EVENT_ADD_MAPPEDPATH_FROMJTREE,
													this,
													1) {
					// Mapping from the tree applies to the folder the node stands for, so it is
					// offered only below the root, the reverse of the add-file rule.
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
																				 int iSelectedIndex,
																				 int cItemSelected) {

						if (strCurrentFolder.length() > 0) {
							setEnabled(true);
						} else {
							setEnabled(false);
						}
					}
			});

			}

			// Remove file from the Package.
			vecDeleteActions.add(new ActionItem("_ACTION_REMOVE_FILE_",
							    				"_TOOLTIP_REMOVE_FILE_",
							    				"device/packager/file_minus.gif",
							    				EVENT_REMOVE_FILE_FROMJTREE,
							    				this,
							    				1) {
					// Here only a dynamic value of 1 disables removal; a value of 2 still allows
					// removing the folder from the tree.
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
																				 int iSelectedIndex,
																				 int cItemSelected) {
						// The construction is done dynamically.
						if (iDynamic != null && iDynamic == 1) {
							setEnabled(false);
						} else {
							setEnabled(true);
						}
					}
			});

		}

		return vecDeleteActions;
	}

	/**
	 * Relies on the hidden directory column holding an Integer for every row, which each AddRow in
	 * Reload supplies.
	 */
	public ImageIcon GetRowIcon(int iRow) {
        ImageIcon icon = null;
		if (((Integer) ColIsDir.GetAt(iRow)).intValue() == 1) {
			icon = IconTable.LoadImageIcon("device/directaccess/folder.gif");
		} else {
			icon = IconTable.LoadImageIcon("device/directaccess/file.gif");
		}
        return icon;
    }

	/**
	 * In pane mode the double click selects the matching child node, whose own table does the
	 * listing. Stand-alone mode moves into the folder itself, for example "a" plus row "b" gives
	 * "a/b", and then lists it.
	 */
	public void RowDoubleClicked(int iRow) {
		if (fIsFromPane) {
			GetConsole().SelectChildOfCurrent(ColFileName.GetAt(iRow).toString());
		} else {
			int iDir = ((Integer) ColIsDir.GetAt(iRow)).intValue();
			if (iDir == 0) {
				return;   // We want only to display the sub-folders of an archive.
			}
			// The separator is added only when already below the root, so the root plus "b" gives
			// "b" and not "/b".
			if (strCurrentFolder.length() > 0) {
				strCurrentFolder += "/";
			}
			strCurrentFolder += ColFileName.GetAt(iRow).toString();
			Reload();
		}
	}

	public void SetAgentXmlProxy(AgentXmlProxy agent){
		clientAgent=agent;
	}

	/**
	 * Drops the last segment of strCurrentFolder and lists the parent; at the root it returns
	 * without reloading.
	 */
	public void OneFolderUp(){

		if ( strCurrentFolder.length() == 0) {
			return;
		}

		boolean fSlashRoot = strCurrentFolder.startsWith("//");
		StringTokenizer tokenizer = new StringTokenizer(strCurrentFolder, "/");
		int iToken = 1;
		int iCountToken = tokenizer.countTokens();
		String strToken = "";
		strCurrentFolder = "";

		// Copies every token but the last: "a/b/c" has three tokens and becomes "a/b", and a
		// single token "a" gives "". For "//x/y" the tokens are x and y, the result "x" gets its
		// "//" back below, and "//x" goes up to "/".
		if (iCountToken > 1) {
			while (iToken < iCountToken) {
				strToken = tokenizer.nextToken();
				if (strCurrentFolder.length() > 0) {
					strCurrentFolder += "/";
				}
				strCurrentFolder += strToken;
				iToken++;
			}
		}

		// Folders below the "/" entry keep their "//" prefix; one level below it goes back to "/".
		if (fSlashRoot) {
			strCurrentFolder = (strCurrentFolder.length() > 0) ? "//" + strCurrentFolder : "/";
		}

		Reload();

	}

	public Vector GetFolderList() {
		return vecFolders;
	}

	public void SetFolderList(Vector vecFolderList) {
		vecFolders = vecFolderList;
	}

	public String GetRelativePath() {
		return strRelativePath;
	}

	public void SetRelativePath(String strRelativePath) {
		this.strRelativePath = strRelativePath;
	}

	/**
	 * Only MSI changes anything; any other type keeps the CUSTOM action names, the base of 41000
	 * and the Files node name from the field initializers. With MSI the agent states are compared
	 * against 35004, 35005 and 35006 instead of 41004 to 41006.
	 */
	private void Initialise() {

		if (strPackageType.equals("MSI")) {
			iErrorPrefix = 35000;
			strActionPackageName = Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME; 
			strActionIsZipUnderConstruction = Handler.AGTMOD_ACTNAME_MSI_ISZIPUNDERCONSTRUCTION;
			strActionSuppressFilesFromZip = Handler.AGTMOD_ACTNAME_MSI_SUPPRESSFILESFROMZIP;
			strActionGetZipFolders = Handler.AGTMOD_ACTNAME_MSI_GETZIPFOLDERS;
			strActionGetZipFiles = Handler.AGTMOD_ACTNAME_MSI_GETZIPFILES;
			strNodename = WidgetLocale.Lookup("_NODENAME_ADDITIONAL_FILES_");
		}

	}

	public String GetPackageType() {
		return this.strPackageType;
	}

	protected void SetPackageType(String strPackageType) {
		// Reload runs at once with the new type, while the action names and result base chosen by
		// Initialise in the constructor are not chosen again.
		this.strPackageType = strPackageType;
		this.Reload();
	}

	/**
	 * Proposes a mapping for the first selected row only. It needs write rights on the package
	 * object type, turns the row's full path into the form sent to the agent, asks for a suggested
	 * mapped path and opens the edit popup.
	 */
	public void AddMapping() {

		if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG,
																Handler.CAPOPERATION_WRITE)) {
			return;
		}
	
		Vector vecSelection = GetSelectedRows();

		if (vecSelection.size() == 0 ) {
			return;   // There is nothing selected
		}
		
		Integer iRow = (Integer)vecSelection.elementAt(0);

		String strSourcePath = "";
		String strMappedPath = "";

		strSourcePath = (String) ColFullPath.GetAt(iRow.intValue());  // Retrieve the Full Path.

		// Full paths built by Reload start with strCurrentFolder plus "/", so a row under the "/"
		// entry holds "//name", which becomes "/name". On an agent whose OS name contains Windows,
		// a root row "/data" becomes "data".
		if (strSourcePath.startsWith("//")) {
			strSourcePath = strSourcePath.substring(1, strSourcePath.length());
		} else if (strOSName.matches(".*Windows.*")) {
			if (strSourcePath.startsWith("/")) {
				strSourcePath = strSourcePath.substring(1, strSourcePath.length());
			}
		}

		Integer isDir = (Integer) ColIsDir.GetAt(iRow.intValue());

		// Retrieve a Proposed Mapped Path.
		Hashtable parameters = new Hashtable();
		parameters.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
		parameters.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_SOURCEPATH, strSourcePath);
		// If the action itself fails, the popup still opens with an empty mapped path; only a
		// success that returns no mapped-path field stops here.
		if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETMAPPEDPATHFORONEENTRY, parameters)) {
			Vector vResults = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDPATH);
			if (vResults == null)
			{
				System.out.println("*** FAILED !! ************************");
				return;
			}
			strMappedPath = (String) vResults.elementAt(0);

		}

		AddMappingModificationPopup(strSourcePath, strMappedPath, isDir);
	}

	
	////////////////////////////////////////////////////////////////////////////////
	private Boolean isConfirmationOK()
	////////////////////////////////////////////////////////////////////////////////
	{
	  // Returns true only when the user holds write rights, did not answer No, and the agent
	  // reports none of the three busy states. A failed state query also yields false, with only a
	  // console message.
	  Boolean bResult = false;
	  if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
	  {
		return bResult;
	  }

	  // Get the user confirmation for the deletion.
	  if (OptionPane.ShowConfirmDialog(GetConsole(),
							   WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
							   WidgetLocale.Lookup("_MESSAGEBOX_FILEDELETECONFIRM_"),
							   OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION) {
		return bResult;
	  }

	  // Test whether the archive is currently under construction.
	  Hashtable params = new Hashtable();
	  params.put(strActionPackageName, strRelativePath);
	  if(!clientAgent.PerformAction(strActionIsZipUnderConstruction, params)) {
		System.out.println("*** Action ISZIPUNDERCONSTRUCTION failed");
	  } else {
		// Results are offsets from iErrorPrefix: for CUSTOM, 41004 is under construction, 41005
		// publishing and 41006 cancelling. Any other value lets the removal go on.
		int iResult = clientAgent.GetLatestResult();

		  if (iResult == iErrorPrefix + 4) {
				// The package is currently under construction.
				OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_REMOVE_FILESFROMZIP_"),
							WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"),
							OptionPane.WARNING_MESSAGE);
		  } else if (iResult == iErrorPrefix + 5) {
				// The package is currently under publication.
				OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_REMOVE_FILESFROMZIP_"),
							WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_PUBLISHING_"),
							OptionPane.WARNING_MESSAGE);
		  } else if (iResult == iErrorPrefix + 6) {
				// The package is currently under cancelling a Custom one...
				OptionPane.ShowMessageDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_REMOVE_FILESFROMZIP_"),
							WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_CANCELLING_"),
							OptionPane.WARNING_MESSAGE);
		  } else {
			  bResult = true;
		  }
	  }
	  return bResult;
	}

	//////////////////////////////////////////////////////
	private String getCurrentFolder()
	//////////////////////////////////////////////////////
	{
	  // Turns strCurrentFolder into the prefix for entry names sent to the agent. With mapping on,
	  // a leading "//" is dropped, so "//x/y" gives "x/y/"; without mapping it stays "//x/y/". The
	  // root gives "", so names go out bare.
	  String strCurrentFolderForSuppress = strCurrentFolder;
  	  if (fMapping) {
		if (strCurrentFolderForSuppress.startsWith("//")) {
		  strCurrentFolderForSuppress = strCurrentFolderForSuppress.substring(2, strCurrentFolderForSuppress.length());
		}
	  }

	  if (strCurrentFolderForSuppress.length() > 0) {
		strCurrentFolderForSuppress += "/";
	  }
	  return strCurrentFolderForSuppress;
	}

	
	/////////////////////////////////////////////////////
	public void RemoveFilesFromZipArchive()
	/////////////////////////////////////////////////////
	{
	  // Rows leave the table as they are read, before the agent is called; if the action then
	  // fails they stay gone until the next Reload.
	  if(isConfirmationOK())
	  { 
		Vector vecFolderNames = new Vector();
		Vector vecSelection = GetSelectedRows();

		Vector vecFileNames = new Vector();
		Vector vecFolderNamesToSuppress = new Vector();

		// Get a list of all selected files.
		for (int iRowIndex = vecSelection.size() - 1; iRowIndex >= 0; iRowIndex--) {

		  // Walking from the last selected entry back keeps the indices still to be read valid
		  // while RemoveRow deletes, as long as the selection is in ascending order.
		  Integer iRow = (Integer) vecSelection.elementAt(iRowIndex);
		  Integer isDir = (Integer) ColIsDir.GetAt(iRow.intValue());

		  // In folder "a", a folder row "b" is sent as "a/b/" in the folder list and a file row
		  // "f.txt" as "a/f.txt" in the file list.
		  String strFullPath = getCurrentFolder() + (String) ColFileName.GetAt(iRow.intValue());
		  
		  if (isDir.intValue() == 1)
		  {
		    vecFolderNamesToSuppress.addElement(strFullPath + "/");
		  }
		  else
		  {
			vecFileNames.addElement(strFullPath);
		  }

		  // Delete the Row in the graphical interface
		  RemoveRow(iRow);
		}

		Hashtable parameters = new Hashtable();
		parameters.put(strActionPackageName, strRelativePath);
		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDERS, vecFolderNamesToSuppress);
		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_FILES, vecFileNames);

		if(!clientAgent.PerformAction(strActionSuppressFilesFromZip, parameters)) {
		 System.out.println("*** Action SUPPRESSFILESFROMZIPARCHIVE failed");
		} 
	  }
	}

	////////////////////////////////////////////////
	public void RemoveFilesFromZipArchiveViaJTree()
	////////////////////////////////////////////////
	{
	  // Removes the folder the tree node stands for, sent as a single folder entry with its
	  // trailing "/", for example "a/b/"; no file list goes into the parameters.
	  if(isConfirmationOK())
	  { 
		Vector vecFolderNamesToSuppress = new Vector();
		vecFolderNamesToSuppress.addElement(getCurrentFolder());

		Hashtable parameters = new Hashtable();
		parameters.put(strActionPackageName, strRelativePath);
		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDERS, vecFolderNamesToSuppress); // Only folders are set here ...

		if(!clientAgent.PerformAction(strActionSuppressFilesFromZip, parameters)) {
		 System.out.println("*** Action SUPPRESSFILESFROMZIPARCHIVE failed");
		} else {
          // The operation has been performed, so refresh the JTree Panel.
          // 1. Get the "Files" Node.
          ConsoleNode foFile = currentNode;
          // Walks up from this node past every custom folder node. The table is reloaded only when
          // the first other ancestor is the custom Files node, so MSI folder nodes are not
          // refreshed here.
          while (foFile instanceof PackagerCustomFilesFolderCN) {
            foFile = foFile.GetParentNode();           
          }

          if (foFile instanceof PackagerCustomFilesCN) {
            foFile.ReloadBaseTable();    // Refresh the "Files" node.
          }
		}
	  }
	}
    

	//////////////////////////////////////////////////////
	public void RemoveAllFiles()
	//////////////////////////////////////////////////////
	{
	  // Sends every row of the current table for removal, folders with a trailing "/" as in
	  // RemoveFilesFromZipArchive. It asks for no confirmation, checks neither rights nor the busy
	  // states, and leaves the rows in the table.
	  Vector vecFileNames = new Vector();
	  Vector vecFolderNamesToSuppress = new Vector();

	  // Get a list of all files.
	  for (int iRowIndex = GetRowCount() - 1; iRowIndex >= 0; iRowIndex--)
	  {
		Integer isDir = (Integer) ColIsDir.GetAt(iRowIndex);

		String strFullPath = getCurrentFolder() + (String) ColFileName.GetAt(iRowIndex);

		if (isDir.intValue() == 1)
		{
		  vecFolderNamesToSuppress.addElement(strFullPath + "/");
		}
		else
		{
		  vecFileNames.addElement(strFullPath);
		}
	  }

  	  Hashtable parameters = new Hashtable();
	  parameters.put(strActionPackageName, strRelativePath);
	  parameters.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
	  parameters.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDERS, vecFolderNamesToSuppress);
	  parameters.put(Handler.AGTMOD_PARAM_PACKAGER_FILES, vecFileNames);

	  if(!clientAgent.PerformAction(strActionSuppressFilesFromZip, parameters))
      {
          System.out.println("*** Action SUPPRESSFILESFROMZIPARCHIVE failed");
	   }
	}


	/**
	 * Checks write rights and that the archive is idle, then opens a remote browser on the agent
	 * whose OK button adds the picked entries. While the archive is busy only a warning is shown,
	 * and if the state query fails nothing is shown at all.
	 */
	public void AddFilesToZipArchive() {

		if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, 
																Handler.CAPOPERATION_WRITE)) {
			return;
		}

		Hashtable parameters = new Hashtable();
		parameters.put(strActionPackageName, strRelativePath);
		if(!clientAgent.PerformAction(strActionIsZipUnderConstruction, parameters)) {
			System.out.println("*** Action CUSTOM_ISZIPUNDERCONSTRUCTION failed");
		} else {
			int iResult = clientAgent.GetLatestResult();

			if (iResult == iErrorPrefix + 4) {
					// The package is currently under construction.
					OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ADD_FILESTOZIP_"),
								WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"),
								OptionPane.WARNING_MESSAGE);
			} else if (iResult == iErrorPrefix + 5) {
					// The package is currently under publication.
					OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ADD_FILESTOZIP_"),
								WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_PUBLISHING_"),
								OptionPane.WARNING_MESSAGE);
			} else if (iResult == iErrorPrefix + 6) {
					// The package is currently under cancelling a Custom one...
					OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ADD_FILESTOZIP_"),
								WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_CANCELLING_"),
								OptionPane.WARNING_MESSAGE);
			} else {

					Vector vecFilter = new Vector();
					// The filter ".*", read as a regular expression, matches every name.
					vecFilter.add(".*");

					new RemoteBrowserPopup(
						WidgetLocale.Lookup("_WINTITLE_ADDFILESTOPKG_POPUP_"),
						WidgetLocale.Lookup("_TABNAME_ADDFILE_"),
						GetConsole(), 
						clientAgent, 
						"_NODENAME_AVAILABLEDRIVES_",
						false,
						false,
						true,
						vecFilter) {

						private JCheckBox CheckBoxFullPath;
						private JCheckBox CheckBoxFastCreate;

						// The two check boxes exist only for CUSTOM packages; OkClicked reads them
						// only on its own CUSTOM branch, so the two tests must stay in step.
						protected void CreateAndPlaceObjects() {
							super.CreateAndPlaceObjects();

							if (strPackageType.equals("CUSTOM")) {
								JPanel middlePanel = new JPanel(new GridBagLayout());
								JLabel lblLabelFullPath = new JLabel(WidgetLocale.Lookup("_POPUP_ENABLE_FULLPATH_") + " ");
								CheckBoxFullPath = new JCheckBox();

								boolean bFullPath = false;
								String strPreferenceValue = GetConsole().GetPreference("EnableFullPath");
								// The full-path box starts from the console preference and is
								// checked only when it reads exactly "true". With mapping on it is
								// disabled, so that starting state is what gets sent.
								if (strPreferenceValue.equals("true")){
									bFullPath = true;
								}

								CheckBoxFullPath.setSelected(bFullPath);
								if (fMapping) {
									CheckBoxFullPath.setEnabled(false);
								}

								JLabel lblLabelFastCreate = new JLabel(WidgetLocale.Lookup("_POPUP_FAST_CREATE_") + " ");
								CheckBoxFastCreate = new JCheckBox();
								CheckBoxFastCreate.setSelected(false);

								// Labels go in column 0 and boxes in column 1, the full-path pair
								// on row 0 and the fast-create pair on row 1, with extra right
								// padding after each box.
								GridBagConstraints constraints = new GridBagConstraints();
								constraints.gridx = 0;
								constraints.gridy = 0;
								GridBagConstraints constraints2 = new GridBagConstraints();
								constraints2.gridx = 1;
								constraints2.gridy = 0;
								constraints2.insets = new Insets(5,5,5,10);

								GridBagConstraints constraints3 = new GridBagConstraints();
								constraints3.gridx = 0;
								constraints3.gridy = 1;
								GridBagConstraints constraints4 = new GridBagConstraints();
								constraints4.gridx = 1;
								constraints4.gridy = 1;
								constraints4.insets = new Insets(5,5,5,10);

								middlePanel.add(lblLabelFullPath, constraints);
								middlePanel.add(CheckBoxFullPath,constraints2);

								middlePanel.add(lblLabelFastCreate, constraints3);
								middlePanel.add(CheckBoxFastCreate, constraints4);

								superPanel.add(middlePanel, BorderLayout.SOUTH);

							}
						}

						protected void OkClicked() {

							// CUSTOM sends one action with the folders, the files and both flags.
							// MSI copies folders and files with two separate actions and starts
							// archive creation only when neither reported a non-zero result.
							if (strPackageType.equals("CUSTOM")) {
								Hashtable parameters = new Hashtable();
								parameters.put(strActionPackageName, strRelativePath);
								parameters.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
								parameters.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDERS, GetSelectedFolders());
								parameters.put(Handler.AGTMOD_PARAM_PACKAGER_FILES, GetSelectedFiles());
								parameters.put(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH, new Boolean(CheckBoxFullPath.isSelected()));
								parameters.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FASTCREATE, new Boolean(CheckBoxFastCreate.isSelected()));

								if(!DataTablePackageFiles.this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_ADDFILESTOZIPARCHIVE, parameters)) {
									System.out.println("*** Action CUSTOM_ADDFILESTOZIPARCHIVE failed");
								}
							} else if (strPackageType.equals("MSI")) {

								Boolean bOk = true;

								// Copy Folder(s).
								Hashtable params = new Hashtable();
								params.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strRelativePath);
								params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, GetSelectedFolders());

								// bOk turns false only on a non-zero result after a call that ran;
								// an action that fails to run leaves it true.
								if(DataTablePackageFiles.this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_COPYFOLDER, params)) {

									if (DataTablePackageFiles.this.clientAgent.GetLatestResult() != 0) {
										bOk = false;
									}
								}

								// Copy Files.
								Hashtable hDetails = new Hashtable();
								hDetails.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strRelativePath);
								hDetails.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, GetSelectedFiles());
								hDetails.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, DataTablePackageFiles.this.console.GetCurrentUser());
								if(DataTablePackageFiles.this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_COPYOPTIONALFILE, hDetails)) {

									if (DataTablePackageFiles.this.clientAgent.GetLatestResult() != 0) {
										bOk = false;
									}
								}

								if (!bOk) {
									OptionPane.ShowMessageDialog(DataTablePackageFiles.this.console,
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
										WidgetLocale.Lookup("_MESSAGEBOX_INVALIDPATH_"),
										OptionPane.WARNING_MESSAGE);
								} else {
									new MsiPackagerUtils(GetConsole(), DataTablePackageFiles.this.clientAgent).CreateZipArchive(strRelativePath);
								}
							}

							// For every type the window closes and the status shows the Files name
							// with " (0%)"; a type other than CUSTOM or MSI sends nothing. In
							// stand-alone mode the same reload flag is raised that Reload raises
							// while the archive is being built.
							CloseWindow();
							// Show the construction as just started.
							String strStatus = WidgetLocale.Lookup("_NODENAME_FILES_");
							strStatus += " (0%)";
							SetPackageStatus(strStatus);

							if (!fIsFromPane) {
								SetReloadThreadFlag(true);
							}
						}
			}.setVisible(true);
			}
		}
	}

	public String GetPackageStatus() {
		return strPackageStatus;
	}

	/**
	 * In pane mode the text also becomes the tree node's header label, which needs the currentNode
	 * that the constructor sets only when it is given a tree node.
	 */
	public void SetPackageStatus(String strPackageStatus) {
		this.strPackageStatus = strPackageStatus;
		if (fIsFromPane) {
			currentNode.SetHeaderLabel(this.strPackageStatus);
		}
	}

	public String GetCurrentFolder() {
		return strCurrentFolder;
	}

	public Integer GetDynamicParameter() {
		return iDynamic;
	}

	public void SetDynamicParameter(Integer iDynamic) {
		this.iDynamic = iDynamic;
	}

	public boolean GetMappingParameter() {
		return fMapping;
	}

	public void SetMappingParameter(boolean fMapping) {
		this.fMapping = fMapping;
	}

	public boolean GetReloadThreadFlag() {
		return fReloadThreadFlag;
	}

	public void SetReloadThreadFlag(boolean fReloadThreadFlag) {
		this.fReloadThreadFlag = fReloadThreadFlag;
	}

	/**
	 * Returns at once, without calling super.Reload, when there is no package name. Otherwise the
	 * reload flag is cleared first and raised again only if the archive turns out to be under
	 * construction in stand-alone mode.
	 */
	public void Reload() {
		
		if (strRelativePath == null) {
			return;
		} else if (strRelativePath.length() == 0) {
			return;
		} else {

			// Allow the reloading of the list of the arguments.
			SetReloadThreadFlag(false);

		Hashtable parameters = new Hashtable();

		parameters.put(strActionPackageName, strRelativePath);

		if (clientAgent != null) {
			// The return value is not checked; the state is read from the latest result even if
			// the action failed.
			clientAgent.PerformAction(strActionIsZipUnderConstruction, parameters);
			int iResult = clientAgent.GetLatestResult();
			String strStatus = "";
			if (iResult == iErrorPrefix + 4) {
					// The Zip Archive is currently under construction so get the status.

					if (!fIsFromPane) {
						SetReloadThreadFlag(true);
					}

					long lPackageDecompressionSize = 0;
					long lPackageDecompressionSizeDone = 0;

					// While the archive is being built, the table keeps its old rows and only the
					// status changes.
					Vector vResults = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
						if (vResults == null)
						{
							System.out.println("*** FAILED !! ************************");
							return;
						}
						else
						{
							parameters = (Hashtable) vResults.elementAt(0);
							strStatus = WidgetLocale.Lookup("_NODENAME_FILES_");

							// Get both values.
							Object objSize = parameters.get(Handler.AGTMOD_PARAM_PACKAGER_CONSTRUCTION_SIZE);
							if (objSize != null){
								lPackageDecompressionSize = ((Long) objSize).longValue();
							}
							objSize = parameters.get(Handler.AGTMOD_PARAM_PACKAGER_CONSTRUCTION_SIZE_DONE);
							if (objSize != null){
								lPackageDecompressionSizeDone = ((Long) objSize).longValue();
							}

							if (this.strPackageType.equals("CUSTOM")) {
								// For CUSTOM the dynamic value is taken from the agent on every
								// reload; if the key is absent, iDynamic becomes null, which
								// leaves both remove actions enabled.
								iDynamic = (Integer) parameters.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DYNAMIC);
							}

							if (iDynamic != null) {
								if (iDynamic.intValue() == 0) {
									// Progress is shown only when the dynamic value is 0. For
									// example, 250 done of 1000 gives 25, so the status reads the
									// Files name with " (25%)". The percentage is clamped to 0 to
									// 100, and a total of 0 leaves the bare node name.
									if (lPackageDecompressionSize != 0) {
										strStatus = WidgetLocale.Lookup("_NODENAME_FILES_");
										strStatus += " (";

										int iPercent = (int) (((double) lPackageDecompressionSizeDone / lPackageDecompressionSize) * 100);
										iPercent = (iPercent < 0) ? 0 : ((iPercent > 100) ? 100 : iPercent);

										strStatus += iPercent;			
										strStatus += "%)";
									}
									this.SetPackageStatus(strStatus);
								}
							}
						}

			} else if (iResult == iErrorPrefix + 5) {
					// The Zip Archive is currently under publication, so only warn the user.
					if (fIsFromPane) {
						// Publishing and cancelling only warn, and only in pane mode; rows and
						// status stay as they were.
						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"),
								WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_PUBLISHING_"),
								OptionPane.WARNING_MESSAGE);
					}
						
			} else if (iResult == iErrorPrefix + 6) {
                    if (fIsFromPane) {
                        OptionPane.ShowMessageDialog(GetConsole(),
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_CANCELLING_"),
                                OptionPane.WARNING_MESSAGE);
                    }
						
			} else {
					// clean the table before filling it.
					RemoveAllRows();   // The reload applies on all rows.
					// clean the JTree as well if necessary
					if (fIsFromPane) {

						currentNode.RemoveAllChildNode();
					}

					// Once the archive is idle the header goes back to the default name, which is
					// the last folder of the tree path or the root node name.
					SetPackageStatus(strdefaultHeader);

					// Adjust the quadrant of the navigation.
					String strCurrentFolderForList = strCurrentFolder;
					// The folder argument gets a trailing "/": the root stays "" and "a/b" becomes
					// "a/b/".
					if (strCurrentFolderForList.length() > 0) {
						strCurrentFolderForList += "/";
					}
		
					Hashtable params = new Hashtable();
					params.put(strActionPackageName, strRelativePath);
					params.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, strCurrentFolderForList);

					if(!clientAgent.PerformAction(strActionGetZipFolders, params)) {
						System.out.println("*** Action called GETZIPFOLDERS failed.");
					}

					// The folder list is read even when the action failed. vecFolders is replaced
					// only when a list comes back, so otherwise stand-alone mode shows the folders
					// of the previous listing.
					Vector vResults = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
					if (vResults != null)
					{
						Hashtable hFolder;
						vecFolders = new Vector();

						int size = vResults.size();
						// Each entry is one folder path; iCurrentToken is set back to 0 before
						// each entry because recurseCreatePath counts in it across its recursive
						// calls.
						for (int i = 0; i < size; i++) {
							// Folder names.
							hFolder = (Hashtable) vResults.elementAt(i);

							// Initialize some arguments.
							iCurrentToken = 0;

							String strFullPath = (String) hFolder.get(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH);
							// Add the name to the list of folders.
							if (strFullPath != null){
								if (strPackageType.equals("CUSTOM")) {
									recurseCreatePath("" + strFullPath, currentNode);
									// The entry with an empty full path carries the dynamic value
									// for CUSTOM and creates no node, since recurseCreatePath
									// returns on an empty path.
									if (strFullPath.equals("") && this.strPackageType.equals("CUSTOM")) {
										iDynamic = (Integer) hFolder.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DYNAMIC);
									}
								} else {
									recurseCreatePath("" + strFullPath, currentNode);
								}
							}
						}
					}

					// Create the folder hierarchy under the table.
					if (fIsFromPane) {
						// In pane mode the folder rows mirror the child nodes just created; in
						// stand-alone mode they come from the names gathered in vecFolders.
						String strTempNodePath = null;
						// Get the number of nodes under the JTree current node.
						int iNumChilds = treeNode.getChildCount();
						DefaultMutableTreeNode currentChild = null;
						for (int iChildIndex = 0; iChildIndex < iNumChilds; iChildIndex++) {
							currentChild = (DefaultMutableTreeNode) treeNode.getChildAt(iChildIndex);
							strTempNodePath = ((ConsoleNode) currentChild.getUserObject()).GetObjectName();

							Vector vecRowDir = new Vector();
							vecRowDir.addElement(strTempNodePath);
							// File Size.
							vecRowDir.addElement(new Integer(0));
							// File Compressed Size.
							vecRowDir.addElement(new Integer(0));

							if (this.strPackageType.equals("CUSTOM")) {
								// File date.
								vecRowDir.addElement("");
							}

							// Is Dir value.		 	
							vecRowDir.addElement(new Integer(1));
							// Full Path value.
							vecRowDir.addElement(strCurrentFolder + "/" + strTempNodePath);

							// At the root the full path is "/" plus the name, for example "/b",
							// and below the "/" entry it is "//b"; AddMapping strips these leading
							// slashes before asking the agent.
							AddRow(vecRowDir);
						}

					} else {
						for (int iRowIndex = 0; iRowIndex < vecFolders.size(); iRowIndex++) {
							String strFolderName = (String) vecFolders.elementAt(iRowIndex);

							Vector vecRowDir = new Vector();
							vecRowDir.addElement(strFolderName);
							// File Size.
							vecRowDir.addElement(new Integer(0));
							// File Compressed Size.
							vecRowDir.addElement(new Integer(0));
							if (this.strPackageType.equals("CUSTOM")) {
								// File date.
								vecRowDir.addElement("");
							}
							// Is Dir value.
							vecRowDir.addElement(new Integer(1));
							// Full Path value.
							vecRowDir.addElement(strCurrentFolder + "/" + strFolderName);
							AddRow(vecRowDir);
						}
					}

					// Add files to the table
					Hashtable hFilesParams = new Hashtable();
					hFilesParams.put(strActionPackageName, strRelativePath);
					hFilesParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, strCurrentFolderForList);

					// Files are listed only when the action succeeds, and entries with a null or
					// empty name are skipped.
					if (clientAgent.PerformAction(strActionGetZipFiles, hFilesParams)) {
		
					Vector vResults2 = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
					if (vResults2 != null)
					{
						int size = vResults2.size();
						for (int i = 0; i < size; i++) {
						// File names.
						Hashtable hFile = (Hashtable) vResults2.elementAt(i);
						Vector vecRow = new Vector();
						String strFileName = (String) hFile.get(Handler.AGTMOD_PARAM_PACKAGER_FILENAME);
						if (strFileName != null) {
							if (strFileName.length() > 0) {
								vecRow.add(strFileName);
								// File Size.
								vecRow.add((Integer) hFile.get(Handler.AGTMOD_PARAM_PACKAGER_SIZE));
								// File Compressed Size.
								vecRow.add((Integer) hFile.get(Handler.AGTMOD_PARAM_PACKAGER_COMPRESSED));
								// The agent gives the file date in seconds; multiplying by 1000
								// gives the milliseconds passed to FormatMillisAs, so 1000 seconds
								// becomes 1000000.
								if (this.strPackageType.equals("CUSTOM")) {
									// File date.
									vecRow.add(DateTools.FormatMillisAs((((Integer) hFile.get(Handler.AGTMOD_PARAM_PACKAGER_FILEDATE)).longValue()) * 1000, 0, GetConsole()));
								}
								// Is Dir value.
								vecRow.add(new Integer(0));
								// Full Path value.
								vecRow.add(strCurrentFolder + "/" + strFileName);
		
								// Add the Row to the DataWithTableModel
								AddRow(vecRow);
							}
						}
					}
					}
				}
			}
		} else {
			// No agent so fail the request!
			System.out.println("*** Action ISZIPUNDERCONSTRUCTION failed");
		}
		// Runs after every branch of the state check, including the no-agent case, but not after
		// the early returns for an empty package name or a missing values field.
		super.Reload(); 
	}
	}

	/**
	 * Turns one folder path from the agent into tree nodes in pane mode, or into one name in
	 * vecFolders in stand-alone mode. The path is split on "/", a path of just "/" is kept as a
	 * single token, and an empty path adds nothing.
	 */
	public void recurseCreatePath(String strFullPath, ConsoleNode parent) {

		String[] straTokens;
		int iTokens;

		if (!strFullPath.equals("/")) {
			StringTokenizer tokenizer = new StringTokenizer(strFullPath, "/" );
			int iCountToken = tokenizer.countTokens();
			// An empty path ends the recursion, since the caller passes "" once the last token has
			// been used.
			if (strFullPath.length() == 0) {
				return;
			}
			straTokens = new String[iCountToken];
			for( iTokens = 0; iTokens < iCountToken; iTokens++ )
			{
				straTokens[iTokens] = tokenizer.nextToken();
			}
		} else {
			// In case of a path with "/" only.
			straTokens = new String[1];
			straTokens[0] = strFullPath;
		}

		// iCurrentToken counts nodes created since Reload reset it; when it equals the number of
		// tokens left, the first token is added directly without looking for an existing child.
		// Tracing "a/b" with no nodes: "a" is created and the count becomes 1, then the call for
		// "b/" has one token, so "b" is added straight under "a".
		if (iCurrentToken == straTokens.length) {

			if (fIsFromPane) {
				if (strPackageType.equals("CUSTOM")) {
					parent.AddChildNode(new PackagerCustomFilesFolderCN(straTokens[0], strRelativePath, GetConsole(), clientAgent, fMapping, strOSName));
				} else if (strPackageType.equals("MSI")) {
					parent.AddChildNode(new PackagerMsiAdditionalFilesFolderCN(straTokens[0], strRelativePath, GetConsole(), clientAgent));
				}
			} else {
				// Add the name to the list of folders.
				vecFolders.add(straTokens[0]);
			}
		} else {
			// Pane mode finds or creates the node for the first token and recurses on the rest;
			// stand-alone mode keeps only the first segment, so "a/b" gives "a".
			if (fIsFromPane) {
				// Does the node exist already?
				ConsoleNode foChild = null;
				// An existing child with the same name is reused and does not raise the count, so
				// "a/c" after "a/b" reuses "a" and then looks for "c" under it.
				for (int i = 0; i < parent.GetJTreeNode().getChildCount(); i++) {
					DefaultMutableTreeNode node = 
						(DefaultMutableTreeNode)parent.GetJTreeNode().getChildAt(i);
					if (node.toString().equals(straTokens[0])) {
						// The name of the top node already exists, and so, does the path from root to bottom...
						foChild = (ConsoleNode) node.getUserObject();
						break;
					}
				}

				// Create a new node - if it does not.
				if (foChild == null) {
					if (strPackageType.equals("CUSTOM")) {
						foChild = new PackagerCustomFilesFolderCN(straTokens[0], strRelativePath, GetConsole(), clientAgent, fMapping, strOSName);
					} else if (strPackageType.equals("MSI")) {
						foChild = new PackagerMsiAdditionalFilesFolderCN(straTokens[0], strRelativePath, GetConsole(), clientAgent);
					}

					parent.AddChildNode(foChild);
					iCurrentToken++;
				}

				// Create the new full path before passing it to the function.
				String strNewPath = "";
				// Rebuilds the rest of the path with a trailing "/", so tokens a, b and c give
				// "b/c/" for the next call.
				for (int i = 1; i < straTokens.length; i++) {
					strNewPath += straTokens[i];
					strNewPath += "/";
				}

				recurseCreatePath("" + strNewPath, foChild);
			} else {
				// Add the name to the list of folders.
				vecFolders.add(straTokens[0]);
			}
		}
	}

	/**
	 * Builds a one-row table for the mapping popup. Each column is described by a Vector of its
	 * key, attribute type, a Boolean and an Integer, and the row is a Hashtable keyed by the same
	 * column keys.
	 */
	public void AddMappingModificationPopup(String strSourcePath, String strMappedPath, Integer isDir) {
		Vector vecColumns = new Vector();
		Vector vecRows = new Vector();
		Hashtable hRow = new Hashtable();

		// "Source Path" Column.
		Vector vecSourceColumn = new Vector();
		vecSourceColumn.add("_COLNAME_SOURCEPATH_");
		vecSourceColumn.add(new String(Handler.ATTRTYPE_STRING));
		vecSourceColumn.add(new Boolean(true));
		vecSourceColumn.add(new Integer(1));
		vecColumns.add(vecSourceColumn);

		// "Mapped Path".
		Vector vecMappedColumn = new Vector();
		vecMappedColumn.add("_COLNAME_MAPPEDPATH_");
		vecMappedColumn.add(Handler.ATTRTYPE_STRING);
		vecMappedColumn.add(new Boolean(false));
		vecMappedColumn.add(new Integer(2));
		vecColumns.add(vecMappedColumn);

		// Is Dir (Hidden)
		Vector vecParamIsDirColumn = new Vector();
		vecParamIsDirColumn.add("_COLNAME_ISDIR_");
		vecParamIsDirColumn.add(Handler.ATTRTYPE_INTEGER);
		vecParamIsDirColumn.add(new Boolean(true));
		vecParamIsDirColumn.add(new Integer(0));
		vecColumns.add(vecParamIsDirColumn);

		// Fill in the content.
		hRow.put("_COLNAME_SOURCEPATH_", strSourcePath);
		hRow.put("_COLNAME_MAPPEDPATH_", strMappedPath);
		hRow.put("_COLNAME_ISDIR_", isDir);

		// Add this row to the package.
		vecRows.add(hRow);

		// Display the popup.
		new PackagerCustomConfigurationPopup(vecColumns,
											vecRows,
											GetConsole(),
											strRelativePath,
											clientAgent,
											"_TABNAME_MAPPING_",
											false,
											true,
											strOSName).setVisible(true);
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// Commands other than those handled below fall through to the base class.
		if (actionEvent.getActionCommand().equals(EVENT_ADD_FILESTOZIP)) {
			AddFilesToZipArchive();
		} else if (actionEvent.getActionCommand().equals(EVENT_REMOVE_FILE)) {
			RemoveFilesFromZipArchive();
		} else if (actionEvent.getActionCommand().equals(EVENT_REMOVE_FILE_FROMJTREE)) {
			RemoveFilesFromZipArchiveViaJTree();
		} else if(actionEvent.getActionCommand().equals(EVENT_CANCEL_ZIP)) {

			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) {
				return;
			}

			// The cancel request always uses the CUSTOM package-name key; the cancel item is
			// offered only for CUSTOM packages.
			Hashtable parameters = new Hashtable();
			parameters.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_CANCELZIPPROCESS, parameters)) {
				System.out.println("*** Action CUSTOM_CANCELZIPPROCESS failed");
			}

		} else if (actionEvent.getActionCommand().equals(EVENT_ADD_MAPPEDPATH)) {
			AddMapping();

		} else if (actionEvent.getActionCommand().equals(EVENT_ADD_MAPPEDPATH_FROMJTREE)) {
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) {
				return;
			}

			// Maps the folder this tree node stands for: a "//x" folder is sent as "/x", and the
			// entry is marked as a directory with 1. Unlike AddMapping, no leading slash is
			// removed for Windows agents here.
			String strSourcePath = "";
			String strMappedPath = "";
			strSourcePath = strCurrentFolder;
			if (strSourcePath.startsWith("//")) {
				strSourcePath = strSourcePath.substring(1, strSourcePath.length());
			}

			// Retrieve a Proposed Mapped Path.
			Hashtable parameters = new Hashtable();
			parameters.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
			parameters.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_SOURCEPATH, strSourcePath);
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETMAPPEDPATHFORONEENTRY, parameters)) {
				Vector vResults = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPEDPATH);
				if (vResults == null)
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
				strMappedPath = (String) vResults.elementAt(0); 	
			}

			AddMappingModificationPopup(strSourcePath, strMappedPath, 1);
		} else {
			super.actionPerformed(actionEvent);
		}
	}

	/**
	 * Text last given to SetPackageStatus, such as the Files name with " (25%)".
	 */
	private String strPackageStatus = "";
	/**
	 * Cleared at the start of each Reload, raised in stand-alone mode while the archive is being
	 * built and after an add, and read through GetReloadThreadFlag.
	 */
	private boolean fReloadThreadFlag = false;
	private DefaultMutableTreeNode treeNode;
	/**
	 * The ConsoleNode behind treeNode; it stays null in stand-alone mode.
	 */
	private ConsoleNode currentNode;
	private AgentXmlProxy clientAgent;
	private String strOSName;
	private String strRelativePath;
	private String strPackageType;
	/**
	 * Folder being listed, relative to the archive: "" for the root, "a/b" below it, and "/" or
	 * "//x" under the "/" entry.
	 */
	private String strCurrentFolder;
	private String strdefaultHeader;   // Store the name of the default Header
	private boolean fIsFromPane;
	/**
	 * Subfolder names of the current listing in stand-alone mode.
	 */
	private Vector vecFolders = new Vector();
	/**
	 * Shared by the recursive recurseCreatePath calls; Reload sets it to 0 before each folder
	 * path.
	 */
	private int iCurrentToken;
	/**
	 * The remove actions are limited when it is 1 or 2, and Reload may set it to null.
	 */
	private Integer iDynamic = new Integer(0);   // Indicates if the creation of the Zip Archive is dynamic (Custom).
	private boolean fMapping;   // Allow displaying modification of mapped paths.
	/**
	 * Base for the agent state results; Initialise sets 35000 for MSI.
	 */
	private int iErrorPrefix = 41000;
	/**
	 * Name of the archive's root node, which the constructor looks for in the tree selection path.
	 */
	private String strNodename = WidgetLocale.Lookup("_NODENAME_FILES_");

	public DataColumn ColFileName;
	public DataColumn ColFileSize;
	private DataColumn ColFileCompressedSize;
	private DataColumn ColIsDir;
	private DataColumn ColFullPath;
	
	/**
	 * CUSTOM action and parameter names; Initialise swaps all five for the MSI ones.
	 */
	private String strActionPackageName = Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME;
	private String strActionIsZipUnderConstruction = Handler.AGTMOD_ACTNAME_CUSTOM_ISZIPUNDERCONSTRUCTION;
	private String strActionSuppressFilesFromZip = Handler.AGTMOD_ACTNAME_CUSTOM_SUPPRESSFILESFROMZIPARCHIVE;
	private String strActionGetZipFolders = Handler.AGTMOD_ACTNAME_CUSTOM_GETZIPFOLDERS;
	private String strActionGetZipFiles = Handler.AGTMOD_ACTNAME_CUSTOM_GETZIPFILES;

	private ConsoleNodeServices console;

	/**
	 * Action commands carried by the ActionItems and matched in actionPerformed.
	 */
	public static final String EVENT_ADD_FILESTOZIP = "add_files_to_zip";
	public static final String EVENT_REMOVE_FILE = "event_remove_file";
	public static final String EVENT_REMOVE_FILE_FROMJTREE = "event_remove_file_fromjtree";
	public static final String EVENT_CANCEL_ZIP = "event_cancel_zip";
	public static final String EVENT_ADD_MAPPEDPATH = "event_add_mappedpath";
	public static final String EVENT_ADD_MAPPEDPATH_FROMJTREE = "event_add_mappedpath_fromjtree";
}
