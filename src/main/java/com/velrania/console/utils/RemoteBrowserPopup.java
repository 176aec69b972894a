package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.TabbedPanePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Remote Browser Popup, in order to navigate and select 
 * files or repositories on a remote agent.
 */
public class RemoteBrowserPopup extends TabbedPanePopup {

    // Variables

    /**
     * the super panel
     */
    protected JPanel superPanel;
    /**
     * the tree browser
     */
    private JTree treeBrowser;
    /**
     * our root node
     */
    private WinPopupTreeNode RootNode;
    /**
     * our tree model
     */
    private DefaultTreeModel treeModel;
    /**
     * the console services
     */
    private ConsoleNodeServices consoleServices;
    /**
     * the selected full path
     */
    private String strFullPath = "";
    /**
     * agent proxy
     */
    private AgentXmlProxy clientAgent;
    /**
     * does this tree accept only one selected node
     */
    private boolean fSingleSelection;
    /**
     * do we accept selecting a directory
     */
    private boolean fDirectory;
    /**
     * accept only drive selection
     */
    private boolean fDriveOnly;
    /**
     * executables only
     */
    private boolean fExecutablesOnly;
    /**
     * vector of extension
     */
    private Vector vecExtensions;
    /**
     * the top node title
     */
    private String strTopNode;

    /**
     * the constructor
     *
     * @param strTabCategoryName what category should be set
     * @param mStrPopupTitle the popup title
     * @param consoleServices the console services
     * @param mClientAgent the agent proxy
     * @param strTopNode the top of the tree browser
     * @param fSingleSelection is only a single selection accepted
     * @param fDriveOnly Drive only
     * @param fDirectoryAccepted Is it directory
     * @param vecRequestExtensions List of selectable extensions (e.g.
     *                             *.jpg, *.gif,...)
     */
    public RemoteBrowserPopup(String strTabCategoryName, String mStrPopupTitle, ConsoleNodeServices consoleServices, AgentXmlProxy mClientAgent, String strTopNode, boolean fSingleSelection, boolean fDriveOnly, boolean fDirectoryAccepted, Vector vecRequestExtensions) {
        // Same popup with no executable filter.
        this(strTabCategoryName, mStrPopupTitle, consoleServices, mClientAgent, strTopNode, fSingleSelection, fDriveOnly, fDirectoryAccepted, vecRequestExtensions, false);
    }

    public RemoteBrowserPopup(String strTabCategoryName, String mStrPopupTitle, ConsoleNodeServices consoleServices, AgentXmlProxy mClientAgent, String strTopNode, boolean fSingleSelection, boolean fDriveOnly, boolean fDirectoryAccepted, Vector vecRequestExtensions, boolean fExecutablesOnly) {

        // call the super contructor
        super(mStrPopupTitle +" " + WidgetLocale.Lookup("_MISC_FROM_") + " " + mClientAgent.getHostAddress(), consoleServices);

        // The tab panel must exist before CreateAndPlaceObjects, which lays out superPanel.
        superPanel = AddTabPanel(strTabCategoryName);
        this.consoleServices = consoleServices;
        this.clientAgent = mClientAgent;
        this.strTopNode = strTopNode;
        this.fSingleSelection = fSingleSelection;
        this.fDirectory = fDirectoryAccepted;
        this.fDriveOnly = fDriveOnly;
        this.vecExtensions = vecRequestExtensions;
        this.fExecutablesOnly = fExecutablesOnly;

        // All fields are assigned first because building the tree reads them. pack() follows so
        // the 350x420 preferred size is used.
        CreateAndPlaceObjects();
        pack();
        setResizable(true);
        CenterWindow();
    }

    /**
     * Create all objects and place them in the popup window
     *
     */
    protected void CreateAndPlaceObjects() {

        superPanel.setLayout(new BorderLayout());

        superPanel.setBounds(0, 0, 350, 420);
        superPanel.setPreferredSize(new Dimension(350, 420));

        /* create a tree */
        treeBrowser = new JTree();
        treeBrowser.setBounds(10, 10, 150, 130);
        treeBrowser.setFont(DefaultFontPB);
        if (!fSingleSelection) {
            treeBrowser.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        } else {
            treeBrowser.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
        treeBrowser.setShowsRootHandles(true);

        // Create the root node (*)
        RootNode = new WinPopupTreeNode(WidgetLocale.Lookup(strTopNode), "?icon?", WidgetLocale.Lookup(strTopNode), false);
        
        treeModel = new DefaultTreeModel(RootNode);

        Hashtable hashGetFileSystemsN = new Hashtable();
        // A failed action is only logged. If the proxy then yields no values, the tree shows just
        // the root.
        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESYSTEMS, hashGetFileSystemsN)) {
            System.out.println("*** Action COREUTILS_GETFILESYSTEMS failed");
        }
        Vector vecResults = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

        if(vecResults != null){
        	int iSize = vecResults.size();
            for(int i = 0; i<iSize; i++){
                Hashtable hashDrives = (Hashtable)vecResults.elementAt(i);
                Vector vecErrors = new Vector();
                String strDriveName = (String) hashDrives.get(Handler.DB_PARAM_NAME);
                Integer iDriveType = (Integer) hashDrives.get(Handler.DB_PARAM_DRIVETYPE);
                String strVolumeName = (String) hashDrives.get(Handler.DB_PARAM_VOLUMENAME);
                // A missing drive type falls through to the default "Drive" category.
                if( iDriveType == null ){
					iDriveType = 0;
                }
                String strXmlParamCategory = "";
                // Types 2, 4, 5 and 6 select the removable, remote, CD-ROM and RAM disk
                // categories; any other value selects "Drive".
                switch(iDriveType){
				default:
					strXmlParamCategory = "Drive";
					break;
				case 2:
					strXmlParamCategory = "_NODENAME_REMOVABLEDISK_";
					break;
				case 4:
					strXmlParamCategory = "_NODENAME_REMOTEDISK_";
					break;
				case 5:
					strXmlParamCategory = "_NODENAME_CDROMDISK_";
					break;
				case 6:
					strXmlParamCategory = "_NODENAME_RAMDISK_";
					break;
                }
            	// Drives without a name are skipped. The "volume (drive)" label format is what the
            	// regexes in GetRelativePath strip back to the drive.
            	if(strDriveName != null ){
	                WinPopupTreeNode childRoot = new WinPopupTreeNode(strVolumeName + " ("
	            		 + strDriveName + ")", "?icon?", 
	            		 strXmlParamCategory , true, true);
	        
	                treeModel.insertNodeInto(childRoot, RootNode, RootNode.getChildCount());
            	}
            }
        }
        
        // make the tree have a model
        treeBrowser.setModel(treeModel);
        // Add a renderer for changing icon according to file type
        treeBrowser.setCellRenderer(new TreeBrowserFolderRenderer());

        NodeSelectionTreatment();

        JScrollPane mScrollPane = new JScrollPane(treeBrowser);
        superPanel.add(mScrollPane, BorderLayout.CENTER);
    }

    /**
     * Node selection treatment
     */
    protected void NodeSelectionTreatment() {

        // Set the selection listener
        GetJTree().addTreeSelectionListener(new TreeSelectionListener() {
            // When a new node is selected
            public void valueChanged(TreeSelectionEvent e) {
                WinPopupTreeNode node = (WinPopupTreeNode) GetJTree().getLastSelectedPathComponent();

                if (node == null) {
                    return; // Nothing is selected.
                }
                String strText = node.toString();

                // Verify if it is a directory
                boolean fIsDirectory = node.IsDirectory();

                // OK is enabled for any file, and for a directory only when directories are
                // accepted.
                if (fIsDirectory && fDirectory || !fIsDirectory) {
                	SetIsOkButtonEnabled( true );
                	// Check for a directory
                    final TreePath path = new TreePath(node.getPath());
                    Object[] list = path.getPath();
                    strFullPath = "";
                    // Starts at 1 to leave out the root. For example, components "usr/" and "bin"
                    // give "usr/bin/", then "usr/bin" after the chop.
                    for (int i = 1; i < path.getPathCount(); i++) {
                        strFullPath += list[i].toString();
                        if (strFullPath.charAt(strFullPath.length() - 1) != '/') {
                            strFullPath += "/";
                        }
                	}
                    // Chop the last character as it is a /. The root alone leaves nothing to chop.
                    if (strFullPath.length() > 0) strFullPath = strFullPath.substring(0, strFullPath.length() - 1);

                } else {
                	SetIsOkButtonEnabled( false );
                }

                // Check for sub directories
                if (!fDriveOnly && fIsDirectory && node.getChildCount() == 0) {

                    // Must retrieve the full path from the tree root (not the part selected
                    // by the user but the path)
                    String strPath = GetRelativePath(GetJTree().getSelectionPath());

                    // send request to agent to get directory content 
                    Hashtable hashCDirList = new Hashtable();
                    hashCDirList.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strPath);
                    // Request the exact fields to be updated in the agent.
                    hashCDirList.put(Handler.AGTMOD_PARAM_COREUTILS_PARAMETERS , new Boolean( true));
                    if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETDIRLIST, hashCDirList)) {
                        System.out.println("*** Action COREUTILS_GETDIRLIST failed");
                    }

                    Vector vecCDL = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);


                    if (vecCDL != null) {

                        for (int i = 0; i < vecCDL.size(); i++) {
                            Hashtable hashFolders = (Hashtable) vecCDL.elementAt(i);
                            String strName = (String) hashFolders.get(Handler.DB_PARAM_NAME);
                            Boolean fIsDirectory2 = (Boolean) hashFolders.get(Handler.DB_PARAM_ISDIRECTORY);
							// Files are hidden by default. With no extension list, only
							// directories are added.
							boolean fShow = false;
                            // Filter by extensions
							
                            if( vecExtensions != null ){
	    						for(int j=0;j<vecExtensions.size();j++){
	    							// Only the name is lower-cased, so extensions match only when
	    							// given in lower case. ".*" matches every name.
	    							if( strName.toLowerCase().endsWith( vecExtensions.elementAt(j).toString() ) || 
	    							vecExtensions.elementAt(j).toString().equals(".*")){		
	    								fShow = true;
		    							break;	    	
	    							}
	    						}
                            }

	   						// Can only hide files that already passed the extension filter; it
	   						// never shows extra files. An entry whose mode the agent leaves out is
	   						// not judged by it.
	   						Object objModePermissions = hashFolders.get(Handler.DB_PARAM_MODE);
	   						if (fExecutablesOnly && objModePermissions != null) {
		                        Integer a = new Integer( objModePermissions.toString() );
		                        
		                        String strBinary = Integer.toBinaryString(a);
		                        
		                        // Third of the last nine permission bits
		                        char imp = strBinary.substring(strBinary.length() -9 ).charAt(2);
		                        if (imp!='1') {
		                        	fShow = false;
		                        }
	   						}
                            // Directories are always added so the user can keep navigating,
                            // whatever the filters.
                            if ( fIsDirectory2 ||  fShow  ) {

                                // This is the node just selected, so entries become its children,
                                // appended in agent order.
                                WinPopupTreeNode parentNode = (WinPopupTreeNode) GetJTree().getLastSelectedPathComponent();
                                WinPopupTreeNode childRoot = new WinPopupTreeNode(strName, "?icon?", "Path" , true, fIsDirectory2.booleanValue());
                                GetTreeModel().insertNodeInto(childRoot, parentNode, parentNode.getChildCount()); // Add as child of the selected node, at end of list
                            }
                        }
                    }
                }

            } // end of valueChanged
        });

        // Mouse handling for the tree
        GetJTree().addMouseListener(new TreeMouseAdapter( GetJTree(), consoleServices ));
    }

    /**
     * Gets the real relative path for this node
     */
    public String GetRelativePath(TreePath path) {

        // Each component is read whole, so a name holding a comma stays one token.
        int i = 0;

        // parse the path
        int iSize = path.getPathCount();

        String token = "";
        String strTreePath = "";
        boolean fFirstFolderFound = false;
        for (int j = 0; j < iSize; j++) {
            token = path.getPathComponent(j).toString();

            // Look for the first entry in the path, do not take the root.
            if (token.compareTo(WidgetLocale.Lookup(strTopNode)) == 0) {
                fFirstFolderFound = true;
            }

            if (fFirstFolderFound == true) {
                if (i != 0)  // Root is not part of the path expected by the agent
                {
                    if (j < iSize - 1) {
                        strTreePath += token;
                        if (!(strTreePath.charAt(strTreePath.length() - 1) == '/')) {
                            strTreePath += "/";
                        }
                    } else {
                        strTreePath += token;
                    }
                }

                i++;
            }
        }

        // CDrive case
        strTreePath = strTreePath.replaceAll("^.*\\((\\w:)\\)([^:]*)$","$1$2");
        // Root on Unix
        strTreePath = strTreePath.replaceAll("^.*\\(\\/\\)([^:]*)$","$1");

        return strTreePath;
    }

    /**
     * The list of selected folders
     * @return  list of strings
     */
    protected Vector GetSelectedFolders() {
        Vector vecSelectedFolders = new Vector();

        TreePath  arrTreePath[] = GetJTree().getSelectionPaths();
        // getSelectionPaths returns null when nothing is selected, giving an empty Vector.
        if( arrTreePath != null )  {
            int k, len = arrTreePath.length;
            WinPopupTreeNode data[] = new WinPopupTreeNode[arrTreePath.length];
            for ( k = 0; k < len; ++k)
            {
                WinPopupTreeNode node = (WinPopupTreeNode)arrTreePath[k].getLastPathComponent();

                // Only directory nodes are returned; GetSelectedFiles returns the complement.
                if( node.IsDirectory() ){
                    vecSelectedFolders.add( GetRelativePath(arrTreePath[k]) );
                }
            }
        }

        return vecSelectedFolders;
    }
    /**
     * The list of selected files
     * @return  list of strings
     */
    protected Vector GetSelectedFiles() {
        Vector vecSelectedFiles = new Vector();

        TreePath  arrTreePath[] = GetJTree().getSelectionPaths();
        if( arrTreePath != null )  {
            int k, len = arrTreePath.length;
            WinPopupTreeNode data[] = new WinPopupTreeNode[arrTreePath.length];
            for ( k = 0; k < len; ++k)
            {
                WinPopupTreeNode node = (WinPopupTreeNode)arrTreePath[k].getLastPathComponent();

                if( !node.IsDirectory() ){
                    vecSelectedFiles.add( GetRelativePath(arrTreePath[k]) );
                }
            }
        }

        return vecSelectedFiles;
    }

    /**
     * Nothing to do when Ok is clicked
     */
    protected void OkClicked() {
    }

    /**
     * Get the path
     * @return always an empty string
     */
    public String getPath() {
        return "";
    }

    /**
     * does the user click Ok
     * @return always false
     */
    public Boolean isOkClicked() {
        return false;
    }

    /**
     * Get jTree
     * @return the JTree
     */
    public JTree GetJTree() {
        return treeBrowser;
    }

    /**
     * gets the tree model
     * @return Tree model
     */
    protected DefaultTreeModel GetTreeModel() {
        return treeModel;
    }

    /**
    Retrieves the console services
    @return the console Services
    */
    protected ConsoleNodeServices GetConsole(){
        return consoleServices;
    }

}
