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
 * Lists the files of one RPM package. Directories become child folder nodes and also table rows
 * flagged 1; plain files are only rows, flagged 0.
 */
public class PackagerRpmFilesCN extends ConsoleNode {
	/** the offset of  what tokens must be discarded */
	private int iCurrentToken = 0;
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable childrenTable;
	private DataColumn ColFileName;
  private DataColumn ColIsDir;
  
	public PackagerRpmFilesCN (ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String program)
	{
		// Call the base initialisation method:
		
		super(WidgetLocale.Lookup("_NODENAME_FILES_"), consoleNodeServices, false);
		this.clientAgent = clientAgent;
		this.strRelativePath = program;
		this.consoleNodeServices = consoleNodeServices;
		}
		
	public void FinishInitialisation()
	{
		// Reload rebuilds the child nodes and rows through ReloadChildren before the base reload
		// runs.
		childrenTable = new ConsolePaneDataTable(null, consoleNodeServices, "PersistencyNODE_ID_MSIPACKAGECONTENTS", true) {
			public Vector GetActionLayer(int iRow) {return null;}
			public void Reload() {PackagerRpmFilesCN.this.ReloadChildren(); super.Reload();}
			public boolean CanDestroySelection() {return false;}
			public boolean CanEditSelection() {return false;}
			public ImageIcon GetRowIcon(int iRow)
			{
				// The hidden column holds Integer 1 for a directory row and 0 for a file row; the
				// cast expects every row to carry one.
				if (((Integer)ColIsDir.GetAt(iRow)).intValue() == 1)
					return IconTable.LoadImageIcon ("device/directaccess/folder.gif");
				else
					return IconTable.LoadImageIcon ("device/directaccess/file.gif");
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
		
		// Rows are built name first, flag second, so these two columns must keep this order.
		ColFileName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_FILENAME_"));
		ColIsDir = childrenTable.AddHiddenColumn("");
		AddPane(childrenTable, null);
	}
	
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_filesnode";
	}
	
	public Vector GetActionLayer(int iRow)
	{
		Vector actions = super.GetActionLayer(iRow);
		if (actions == null)
			actions = new Vector();
		
		return actions;
	}
	
	
	/**
	 * If the first request fails, only a message is printed and the existing tree and rows are
	 * left as they were.
	 */
	public synchronized void ReloadChildren()
	{
		Hashtable actionParams;
		Vector zipTargets, v;
		int i, j;
		String zipTarget;
		Hashtable zipEntry;
		
		// Clear the database table and remove any current children:
		actionParams = new Hashtable();
		actionParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME,strRelativePath);
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_ISZIPUNDERCONSTRUCTION, actionParams)) {
			System.out.println("*** Action RPM_ISZIPUNDERCONSTRUCTION failed");
		} else {
			// With result 41004 nothing is cleared or reloaded, and the current children and rows
			// remain.
			if (clientAgent.GetLatestResult() != 41004) {		
				RemoveAllChildNode();
				childrenTable.RemoveAllRows();			
					
				actionParams = new Hashtable();	
				
				// Retrieve the directories.
				actionParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME,strRelativePath);
				actionParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, "");
				if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETZIPFOLDERS, actionParams)) {
					System.out.println("*** Action called AGTMOD_ACTNAME_RPM_GETZIPFOLDERS failed.");
				}
				zipTargets = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
				if (zipTargets != null) {					
					for (j = 0,  i = zipTargets.size();j < i;j++) {
						zipEntry = (Hashtable)zipTargets.elementAt(j);
						// Resets the count of created directories, which recurseCreatePath
						// compares with the tokens left of this one path.
						iCurrentToken=0;
						zipTarget = (String)zipEntry.get(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH);
						if (zipTarget != null) {
							zipTarget = "" + zipTarget;
							recurseCreatePath(zipTarget, this);
						}
					}
				}
				
				// All the directories above have to be displayed in the table
				Vector row;
				ConsoleNode node;
				// Directory rows come from the child nodes built just above, so all directories
				// are listed before any file.
				for (i=0, j=this.GetJTreeNode().getChildCount();i<j;i++) {
					node = (ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(i)).getUserObject();
					row = new Vector();
					row.addElement(node.GetObjectName());
					row.addElement(new Integer(1));
					childrenTable.AddRow(row);						
				}
				
				// Get then the files.
				actionParams = new Hashtable();	
				actionParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME,strRelativePath);
				actionParams.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDER, "");			
				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETZIPFILES, actionParams)) {
					v = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
					if (v != null) {
						for (j = 0, i = v.size();j < i;j++) {
							zipEntry = (Hashtable)v.elementAt(j);
							row = new Vector();
							zipTarget = (String)zipEntry.get(Handler.AGTMOD_PARAM_PACKAGER_FILENAME);
							// Entries with a missing or empty file name get no row.
							if (zipTarget != null && zipTarget.length()>0) {
								// The file should be added to the display table.
								row.add(zipTarget);
								row.add(new Integer(0));
								childrenTable.AddRow(row);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Splits the path on "/" and creates one folder node per part under parent. StringTokenizer
	 * skips empty parts, so "a//b" yields a and b. An empty string ends the recursion.
	 */
	public void recurseCreatePath (String file, ConsoleNode parent) {
		StringTokenizer st = new StringTokenizer(file, "/");
		int tokens = st.countTokens();
		String[] path = new String[tokens];
		int i = 0;
		if (file.length()==0) {
			return;
		}
		while(i<tokens) {
			path[i++] = st.nextToken();
		}
		// A part is a branch unless it is the last one and the created directories equal the
		// tokens left. For "usr/lib" on an empty tree, "usr" is created (count 1), then "lib/"
		// has one token equal to the count and is handled as a leaf.
		if (iCurrentToken != tokens || tokens > 1) {
			// it is a tree branch we need to create
			ConsoleNode newChild = null;
			DefaultMutableTreeNode child;
			for (i = 0; i < parent.GetJTreeNode().getChildCount(); ++i) {
				child = (DefaultMutableTreeNode)parent.GetJTreeNode().getChildAt(i);
				// DefaultMutableTreeNode.toString gives the user object's text, so children are
				// matched by displayed name.
				if (child.toString().equals(path[0])) {
					// there is no need to create a new tree branch
					newChild = (ConsoleNode)child.getUserObject();
					break;
				}
			}  
			        
			if (newChild == null) {
				newChild = new PackagerRpmFilesFolderCN(path[0], strRelativePath, GetConsole(),clientAgent);
				parent.AddChildNode(newChild);
				// We took in charge one directory
				iCurrentToken++;
			}
			// Rebuilds the rest with a trailing slash, e.g. "usr/lib/x" leaves "lib/x/".
			String remainingPath = "";
			for (i = 1; i < path.length; ++i) {
				remainingPath += path[i];
				remainingPath+="/";
			}
			recurseCreatePath(remainingPath, newChild);
		} else {
			// it is a leaf we need to create
			ConsoleNode newChild = new PackagerRpmFilesFolderCN(path[0], strRelativePath, GetConsole(), clientAgent);
			parent.AddChildNode(newChild);
		}
	}	
	
	/**
		Obtains the name of the icon that represents this node.
	
		@return		PResource ID of icon.
	*/
	
	public String GetNodeIconId()
	{
		return "device/packager/files.gif";
	}
	
	
	/**
		Obtains the name of the icon that is used to signify objects of the
		same type as this when appearing in a header pane.
	
		@return		PResource ID of icon.
	*/
	
	public String GetHeaderIconId()
	{
		return "device/packager/files_l.gif";
	}
}
