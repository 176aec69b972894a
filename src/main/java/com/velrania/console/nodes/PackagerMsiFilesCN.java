package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Files node of an MSI. It fetches the file list, then builds a folder subtree from the agent's
 * directory list.
 */
public class PackagerMsiFilesCN extends ConsoleNode {

	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;

	public PackagerMsiFilesCN(ConsoleNodeServices consoleNodeServices,
			AgentXmlProxy clientAgent, String strRelativePath) {
		super(WidgetLocale.Lookup("_NODENAME_FILES_"), consoleNodeServices, true);
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		this.consoleNodeServices = consoleNodeServices;
		GetBaseTable().AddNameColumnDisplay();
	}

	public String GetOnlineHelpID() {
		return "swd/swd_con_filesnode";
	}

	// fetch the file list, then build the folder tree from the directory list
	public void FinishInitialisation() {
		Hashtable params = new Hashtable();
		params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,
				strRelativePath);
		// add FULLPATH empty
		params.put(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH, "");
		// On failure vecParams keeps its previous value, initially an empty Vector.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETFILELISTFROMMSI,params))
			vecParams = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_FILES);
		// A non-zero result shows a notice and builds no folders.
		if (clientAgent.GetLatestResult() != 0)
		{
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_UNDERCONSTRUCTION_"),OptionPane.WARNING_MESSAGE);
			return;
		}

		params = new Hashtable();
		params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,
				strRelativePath);
		// A failed directory listing is only logged; a null value list then skips the tree build.
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETLISTOFDIRFROMMSI,params))
		{
			System.out.println("*** Action called MSIGETLISTOFDIRFROMMSI failed.");
		}
		Vector vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
		if(vecValues!=null)
		{
			Vector vecPath=new Vector();
			String path = null;
			int folderMaxSize = vecValues.size();
			for(int i = 0;i<folderMaxSize;i++)
			{
				Hashtable hashFolder = (Hashtable) vecValues.elementAt(i);
				path = (String) hashFolder.get(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH);
				// Paths sharing a prefix reuse the folder nodes already created.
				recurseCreatePath(path,this);
			}
		}
	}
	Vector vecParams=new Vector();

	public String GetNodeIconId() {
		return "device/packager/files.gif";
	}

	public String GetHeaderIconId() {
		return "device/packager/files_l.gif";
	}
	
	
	/* This function allows the creation of a tree structure from a list of paths given by the agent
	 * The method expects a pathKey that represents the path that identifies the rightmost node, with subfolders separated by backslashes */
	private void recurseCreatePath(String pathKey ,ConsoleNode parent){
		// Example: "A\B\C" finds or creates A under parent, recurses on A with "B\C\", then with
		// "C\", and stops on "". The trailing backslash yields no empty token.
		int i =0;
		ConsoleNode node = null;
		//CHECK IF THE PATHKEY IS EMPTY
		if (pathKey.length()==0)
			return;
			//SPLIT THE PATHKEY IN A SET OF SUBFOLDERS
			StringTokenizer tok = new StringTokenizer(pathKey,"\\");
			int split =0;
			int tokCount = tok.countTokens();
			String[] split_tok_Keys = new String[tokCount];
			//CREATE AN ARRAY WITH THE SUBFOLDER STRINGS
			while(tok.hasMoreTokens()){
				split_tok_Keys[split]=tok.nextToken();
				split++;
			}
			
//FIND A CHILD NAMED AFTER THE FIRST SUBFOLDER
		for (i=0;i<parent.GetJTreeNode().getChildCount();i++){
			DefaultMutableTreeNode tempNode=(DefaultMutableTreeNode) parent.GetJTreeNode().getChildAt(i);
			// The first child with the same display name wins, so repeated names merge into one
			// node.
			if (tempNode.toString().equals(split_tok_Keys[0])){
				node=( ConsoleNode) tempNode.getUserObject();
				break;
			}
		}
		//IF NO NODE EXISTS CREATE ONE
		if (node==null){
				// Every folder node receives the same full vecParams list, not one filtered to its
				// own path.
				node= new PackagerMsiFilesFolderCN(vecParams,split_tok_Keys[0],strRelativePath,GetConsole(),clientAgent );
			//ADD NODE TO PARENT
			parent.AddChildNode(node);
		}
		
	      //REBUILD THE REMAINING PATH
          String newPathKey="";
	      for (int k = 1;k<split_tok_Keys.length;k++){
		     newPathKey+=split_tok_Keys[k];
		     newPathKey+="\\";
	         }//END FOR

        recurseCreatePath(newPathKey,node);
	}
}
