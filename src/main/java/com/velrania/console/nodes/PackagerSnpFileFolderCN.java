/*
 * Acts as one directory level of a package file browser. FinishInitialisation builds a file table
 * pane, then asks the agent for the subdirectories of strPath and adds a child
 * PackagerSnpFileFolderCN for each one, so the tree gains one level each time a folder node is
 * initialised. The table's Reload calls ReloadFilesTable, which lists the child folder nodes
 * first, with empty size and date, and then appends the files the agent returns. GetRowIcon treats
 * an empty date as a folder, and a double click selects the child node whose name matches the
 * clicked row.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * File:			PackagerSnpFileFolderCN.java
 *
 * Description:		File browser for SNP packages.
 *
 */

public class PackagerSnpFileFolderCN extends ConsoleNode
{
	private String strLastDir;
	/**
	 * Full path of this directory. It is sent as the path parameter of both the list-dirs and
	 * list-files calls.
	 */
	private String strPath;
	private String strHeaderIcon;
	private String strNodeIcon;
	
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	private String strRelativePath;
	
	private ConsolePaneDataTable tableFiles;
	private DataColumn colFileName;
	private DataColumn colFileSize;
	private DataColumn colDate;

	
	public PackagerSnpFileFolderCN(String strDirectory, String strPathIn, ConsoleNodeServices cnServices,
							AgentXmlProxy client, String pathRel, 
							String headerIcon, String icon)
	{
		super(strDirectory, cnServices, false);
		strLastDir = strDirectory;
		strPath = strPathIn;
		clientAgent = client;
		consoleNodeServices = cnServices;
		strRelativePath = pathRel;
		strHeaderIcon = headerIcon;
		strNodeIcon = icon;
	}
	
	public void FinishInitialisation()
	{
		// Same table pattern as the driver section: no row actions, and Reload clears the rows,
		// refetches them, then lets the base class refresh.
		tableFiles = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			// No row actions
			public Vector GetActionLayer(int iRow)
			{
				return null;
			}
			
			public void Reload()
			{
				tableFiles.RemoveAllRows();
				ReloadFilesTable();
				super.Reload();
			}

			public void RowDoubleClicked(int iRow)
			{
				// Folder rows hold the child nodes' object names, and that clicked name is what
				// gets passed here to pick the child.
				this.GetConsole().SelectChildOfCurrent(colFileName.GetAt(iRow).toString());
			}

			// ReloadFilesTable writes an empty string into the date cell of every folder row, and
			// that empty date is the marker tested here.
			public ImageIcon GetRowIcon(int iRow)
			{
				// Get the date of the file
				String strDate = (String)colDate.GetAt(iRow);
				// If there is no date, it's a directory
				if (strDate.length() == 0)
				{
					return IconTable.LoadImageIcon("device/directaccess/folder.gif");
				}
				else
				{
					return IconTable.LoadImageIcon("device/directaccess/file.gif");
				}
			}
		};
        // The column references are kept in fields because RowDoubleClicked and GetRowIcon read
        // them. Those handlers run only after this assignment has happened.
        colFileName = tableFiles.AddColumn(WidgetLocale.Lookup("_COLNAME_FILE_"));
        colFileSize = tableFiles.AddColumn(WidgetLocale.Lookup("_COLNAME_KSIZE_"));
        colDate = tableFiles.AddColumn(WidgetLocale.Lookup("_COLNAME_MODIFIED_"));

		AddPane(tableFiles, "_TABNAME_FILES_", 0);

			// Prepare the call for the dir function :
			Hashtable vecValues = new Hashtable();
			vecValues.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
			vecValues.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);
			
			// A failed action is logged, but the method does not return; the result field is read
			// anyway.
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_LISTDIRS, vecValues))
				System.out.println("*** Action SNP_LISTDIRS failed");
			
			// Retrieve the list of directory
			Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			// Fill the tree
			if (vecParams != null)
			{
				int iDirectories = vecParams.size();
				for (int i=0; i<iDirectories; ++i)
				{
					Hashtable vecTitles = (Hashtable)vecParams.elementAt(i);
					Vector vecRow = new Vector();
					String strDirectory = (String)vecTitles.get(Handler.AGTMOD_PARAM_PACKAGERSNP_DIR);
					if (strDirectory != null)
					{
						// The child's title is the last backslash-separated component, while the
						// full returned path becomes the child's own path. For example,
						// "C:\Tools\Bin" gives the title "Bin".
						String strDirectoryName = getLastDir(strDirectory);

						// Children share this node's package and agent, and always use the folder
						// icons, whatever icons their parent had.
						PackagerSnpFileFolderCN cnTemp = new PackagerSnpFileFolderCN(strDirectoryName, 
																			strDirectory, GetConsole(),
																			clientAgent, strRelativePath,
																			"device/directaccess/directories_l.gif",
																			"device/directaccess/folder.gif");
						AddChildNode(cnTemp);
					}
				}
			}
			else
			{
				System.out.println("*** vecParams FileFolder = null");
			}
	}

	/**
	 * Keeps the last token produced by splitting on backslashes. StringTokenizer skips empty
	 * tokens, so "C:\Temp\" gives "Temp". A string with no backslash is returned unchanged, and an
	 * empty string or a run of backslashes gives "".
	 */
	String getLastDir(String strDirectory)
	{
		StringTokenizer st = new StringTokenizer(strDirectory, "\\");
	    String strDirectoryName = "";
	    
	    int iTokens = st.countTokens();
		for (int j=0; j<iTokens; ++j)
		{
			strDirectoryName = st.nextToken();
		}		
		return strDirectoryName;
	}
	
	public void ReloadFilesTable()
	{
		// Remove all rows and add all the children
		tableFiles.RemoveAllRows();
		// Add all the directories that are children of this node.
		int iNbChildren = this.GetJTreeNode().getChildCount();
		Vector vecRowContents = new Vector();
		
		for (int i=0; i<iNbChildren; ++i)
		{
			DefaultMutableTreeNode nodeTemp = 
				(DefaultMutableTreeNode)this.GetJTreeNode().getChildAt(i);
			ConsoleNode cnTemp = (ConsoleNode)(nodeTemp.getUserObject());
			Vector vecRow = new Vector();
			vecRow.addElement(cnTemp.GetObjectName());
			// Size and date stay empty for folder rows, and the empty date is what GetRowIcon
			// reads as the folder marker.
			vecRow.addElement("");
			vecRow.addElement("");
			
			vecRowContents.add(vecRow);
		}
		// Folder rows are added before the agent is asked for files, so they are listed above the
		// files.
		tableFiles.AddListRow(vecRowContents);
		
		// Prepare call.
			Hashtable vecValues = new Hashtable();
			vecValues.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
			vecValues.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);
			
			// Execute call.
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_LISTFILES, vecValues))
			{
				Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				// Fill the table
				if (vecParams != null)
				{
					int iFiles = vecParams.size();
					// Reuses the vector that carried the folder rows; the file rows go to the
					// table as a second batch.
					vecRowContents.clear();
					for (int i=0; i<iFiles; ++i)
					{
						Hashtable vecTitles = (Hashtable)vecParams.elementAt(i);
						Vector vecRow = new Vector();
						String strFile = (String)(vecTitles.get(Handler.AGTMOD_PARAM_PACKAGERSNP_FILE));
						if (strFile != null)
						{
							vecRow.add(strFile);
						}
						else
						{
							vecRow.add("");
						}

						// The size value is put into the row as returned, with no empty-string
						// substitute, unlike the name and date.
						vecRow.add((Integer)(vecTitles.get(Handler.AGTMOD_PARAM_PACKAGER_SIZE)));
						
						String strDate = (String)(vecTitles.get(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE));
						if (strDate != null)
						{
							vecRow.add(strDate);
						}
						else
						{
							vecRow.add("");
						}
						vecRowContents.add(vecRow);
					}
				
					tableFiles.AddListRow(vecRowContents);
				}
				else
				{
					System.out.println("*** vecParams = null in ReloadFilesTable");
				}
	        }
    }

	
	public String GetNodeIconId()
	{
		// Set by the creator: the file section passes drive icons for top-level nodes, while
		// folder nodes pass folder icons to their children.
		return strNodeIcon;
	}

	public String GetHeaderIconId()
	{
		return strHeaderIcon;
	}
	
    public String GetOnlineHelpID()
    {
        return "swd/swd_con_contentnode_snp_files";
    }
}
