package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A folder inside the RPM Files tree. Its table lists the subfolders and files that the agent
 * reports for strFilePath.
 */
public class PackagerRpmFilesFolderCN extends ConsoleNode {
	private DataColumn ColFileName;
	private DataColumn ColIsDir;
	private String strFilePath; // to help get all the files of a specific directory
	private String strSmallPath; // for the name in the tree
	private String strRelativePath;
			
	private AgentXmlProxy clientAgent;	
	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable tableFiles;
	private ConsoleNode consoleThis;

	public PackagerRpmFilesFolderCN (String path, String program, ConsoleNodeServices nodeServices, AgentXmlProxy client) {
		// Call the base initialisation method:		
		super(path, nodeServices, false);
		strSmallPath = path;
		strRelativePath = program;
		consoleNodeServices = nodeServices;
		clientAgent = client;
		GetBaseTable().AddNameColumnDisplay();
		// No delete in that window !!
		SetHasDestroyButton(false);
		// Inside the anonymous table "this" is the table, so this field hands the node itself to
		// recurseCreatePath.
		consoleThis = this;
	}
	
	public Vector GetActionLayer(int iRow)
	{
		Vector actions = super.GetActionLayer(iRow);
		if (actions == null)
			actions = new Vector();
		
		return actions;
	}	
		
	/**
	 * Derives strFilePath from the current selection, so this node must be the selected one when
	 * initialised. Each element of the path is read whole: Root, Pkg, Files, usr, lib becomes
	 * "usr/lib/".
	 */
	public void FinishInitialisation() {
		// Compute the folder from which we start to get the files of a folder
		TreePath selection;
		String path;
		int i, j, start;
		int tokens;
		
		start = 0;
		j = 0;
		path = "";
		strFilePath = "";
		i = 0;
		
		// The road between the root and the current node;
		selection = GetJTree().getSelectionPath();
		tokens = selection.getPathCount();
		
		//  Compute the "full" path from this node to the root
		while (i < tokens) {
			path = selection.getPathComponent(i).toString();
			
			// Everything up to and including the Files node is left out of the path.
			if (path.compareTo(WidgetLocale.Lookup("_NODENAME_FILES_"))==0) {
				j = 1;
			}
			if (j==1) {
				
				if (start != 0) {
					if (i < tokens-1) {
						strFilePath+=path;
						strFilePath+="/";
					}
					else
						strFilePath+=path;
				}
				start++;
			}
			i++;
		}
		
		// The folder sent to the agent always ends with "/".
		strFilePath+="/";
		// The panel itself
		tableFiles = new ConsolePaneDataTable(null, consoleNodeServices, "PersistencyNODE_ID_MSIPACKAGECONTENTS", true) 
		{			
			public Vector GetActionLayer(int iRow) {return null;}
			public void Reload()
			{
				Vector zipTargets;
				int i, j;
				String zipTarget, newZipTarget;
				Hashtable zipEntry;
				// Nodes and rows are cleared before the request, so a failed request leaves the
				// folder empty.
				PackagerRpmFilesFolderCN.this.RemoveAllChildNode();
				RemoveAllRows();					
				// Retrieve the directories.				
				String folder = strFilePath;
				Hashtable actionParams = new Hashtable();
				actionParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME,strRelativePath);
				actionParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, folder);
				if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETZIPFOLDERS, actionParams)) {
					System.out.println("*** Action called AGTMOD_ACTNAME_RPM_GETZIPFOLDERS failed.");
					return;
				}
				
				// Only results other than 41004, 41005 and 41006 rebuild the listing. With those
				// three the folder stays empty and the base reload is skipped. 41005 and 41006
				// show the archive publishing and cancelling messages.
				int res = clientAgent.GetLatestResult();
				if (res==41004) {
					// nothing to do
				} else if (res==41005) {
					// dialog box to get informed that the files to be added to the
					// ZIP archive are being published.			
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ADD_FILESTOZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_PUBLISHING_"), OptionPane.WARNING_MESSAGE);
				} else if (res==41006) {					
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ADD_FILESTOZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_CANCELLING_"), OptionPane.WARNING_MESSAGE);
				} else {
					
					zipTargets = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
					if (zipTargets != null) {
						i = zipTargets.size();
						for (int j1 = 0; j1 < i; ++j1) 
						{
							zipEntry = (Hashtable)zipTargets.elementAt(j1);
							zipTarget = (String)zipEntry.get(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH);
							if (zipTarget != null) {	
								newZipTarget = "" + zipTarget;
								recurseCreatePath(newZipTarget, consoleThis);
							}
						}
					}
					
					// All the directories above have to be displayed in the table
					ConsoleNode node;
					// Directory rows (flag 1) are added in one batch before the file rows.
					j = PackagerRpmFilesFolderCN.this.GetJTreeNode().getChildCount();
					Vector rows = new Vector();					
					for (i=0;i<j;i++) {
						node = (ConsoleNode)((DefaultMutableTreeNode)PackagerRpmFilesFolderCN.this.GetJTreeNode().getChildAt(i)).getUserObject();
						Vector row = new Vector();
						row.addElement(node.GetObjectName());
						row.addElement(new Integer(1));
						rows.add(row);
					}        
					tableFiles.AddListRow(rows);
					
					actionParams = new Hashtable();				
					actionParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME,strRelativePath);
					actionParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, folder);	
					if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETZIPFILES, actionParams)) {
						zipTargets = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
						if (zipTargets != null) {
							i = zipTargets.size();
							rows.clear();
							for (int j1 = 0; j1 < i; ++j1) 
							{
								zipEntry = (Hashtable)zipTargets.elementAt(j1);
								Vector row = new Vector();
								zipTarget = (String)zipEntry.get(Handler.AGTMOD_PARAM_PACKAGER_FILENAME);
								if (zipTarget != null && zipTarget.length()>0) 
								{
									// The file should be added to the display table.
									row.add(zipTarget);
									row.add(new Integer(0));
									rows.add(row);
								}
							}
							tableFiles.AddListRow(rows);
						}
					}
					// The base reload is reached only after a rebuilt listing.
					super.Reload();
				}
			}
			
			public ImageIcon GetRowIcon(int iRow)
			{
				if (((Integer)ColIsDir.GetAt(iRow)).intValue() == 1)
					return IconTable.LoadImageIcon ("device/directaccess/folder.gif");
				else
					return IconTable.LoadImageIcon ("device/directaccess/file.gif");
			}
			public boolean CanEditSelection() 
			{
				return false;
			}
			/**
				Displays the child node.
			*/
			
			public void RowDoubleClicked(int iRow)
			{
				// Display the child node.
				GetConsole().SelectChildOfCurrent(ColFileName.GetAt(iRow).toString());
			}
		};
		
		ColFileName = tableFiles.AddColumn(WidgetLocale.Lookup("_COLNAME_FILENAME_"));
		ColIsDir = tableFiles.AddHiddenColumn("");
		AddPane(tableFiles, "_TABNAME_RPMFILES_");
	}
	
	/**
	 * Unlike the Files node version, this always reuses an existing child of the same name before
	 * descending. So "a/b" then "a/c" give one "a" holding "b" and "c".
	 */
	public void recurseCreatePath (String file, ConsoleNode parent) {
		StringTokenizer st = new StringTokenizer(file, "/");
		int tokens = st.countTokens(), i;
		String[] path;
		ConsoleNode newChild;
		
		path = new String[tokens];
		i = 0;
		if (file.length()==0)
			return;
		while(i < tokens) {
			path[i++] = st.nextToken();
		}
		newChild = null;
		DefaultMutableTreeNode child;
		// I will check only the first element in the path array
		// to check I can go further into the tree
		for (i = 0; i < parent.GetJTreeNode().getChildCount(); ++i) {
			child = (DefaultMutableTreeNode)parent.GetJTreeNode().getChildAt(i);
			if (child.toString().equals(path[0])) {
				// there is no need to create a new tree branch
				newChild = (ConsoleNode)child.getUserObject();
				break;
			}
		}
		if (newChild == null) {
			newChild = new PackagerRpmFilesFolderCN(path[0], strRelativePath, GetConsole(),clientAgent);
			parent.AddChildNode(newChild);
		}
		// now in the branch find the correct element
		String remainingPath = "";
		// Leaves the rest with a trailing slash. An empty rest stops the recursion at the next
		// call.
		for (i = 1; i < path.length; ++i) {
			remainingPath += path[i];
			remainingPath+="/";
		}
		recurseCreatePath(remainingPath, newChild);
	}
	
/**
Obtains the name of the icon that represents this node.

@return		PResource ID of icon.
*/

public String GetNodeIconId()
{
	return "device/directaccess/folder.gif";
}


	public String GetHeaderIconId()
	{
	return "device/directaccess/directories_l.gif";
	}
}
