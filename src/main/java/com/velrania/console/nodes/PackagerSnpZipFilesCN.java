/*
 * Shows a package's file contents as a tree node with a table. On each table reload, it clears its
 * child nodes and rows and asks the agent for the package's folder paths. It builds from them a
 * subtree of PackagerSnpZipFilesFolderCN nodes, one per path segment. It then lists one row per
 * top-level folder, followed by the files the agent reports at the package root.
 * FinishInitialisation must run before any reload, because ReloadChildren clears and fills
 * tablePackage. The anonymous table reads the shared column fields to choose row icons and to
 * handle double-clicks.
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

public class PackagerSnpZipFilesCN extends ConsoleNode
{
    /**
     * Package name sent with every agent request and handed to each folder node this node creates,
     * so the whole subtree queries the same package.
     */
    private String strRelativePath = null ;

    private AgentXmlProxy clientAgent = null;
    private ConsoleNodeServices consoleNodeServices = null;
    private ConsolePaneDataTable tablePackage = null;

    /**
     * Columns are assigned in FinishInitialisation. GetRowIcon reads ColSize and ColRatio and
     * RowDoubleClicked reads ColPath, so these must be set before the table shows a row.
     */
    private DataColumn ColPath = null;
    private DataColumn ColDate = null;
    private DataColumn ColSize = null;
    private DataColumn ColRatio = null;
    private DataColumn ColPacked = null;

    public PackagerSnpZipFilesCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
    {
        // The localized Files name given to super is the marker
        // PackagerSnpZipFilesFolderCN.FinishInitialisation looks for in the selected tree path;
        // the node names after it form a folder's location in the package.
        super(WidgetLocale.Lookup("_NODENAME_FILES_"),consoleNodeServices, false);
        this.clientAgent = clientAgent ;
        this.strRelativePath = strRelativePath ;
        this.consoleNodeServices = consoleNodeServices ;
    }

    public void FinishInitialisation()
    {
        // The table allows no edits or row destruction and offers no per-row actions. Its Reload
        // rebuilds both the folder nodes and every row through ReloadChildren.
        tablePackage = new ConsolePaneDataTable(null,consoleNodeServices,"PersistencyNODE_ID_MSIPACKAGECONTENTS",true)
        {
            public Vector GetActionLayer( int nRowIndex )
            {
                return null;
            }
            public void Reload()
            {
                // ReloadChildren runs before the base reload, so the tree children and rows are
                // already rebuilt when the base reload executes.
                ReloadChildren();
                super.Reload();
            }
            public boolean CanDestroySelection()
            {
                return false ;
            }
            public boolean CanEditSelection()
            {
                return false;
            }            
            // Folder rows carry empty strings in every column but the path, so empty size and
            // ratio select the folder icon. A file entry missing both values from the agent is
            // also stored as empty there and gets the folder icon.
            public ImageIcon GetRowIcon( int nRow )
            {
                String strColSize = (String)ColSize.GetAt( nRow );
                String strColRatio = (String)ColRatio.GetAt( nRow );
                if ( strColSize.length() == 0 && strColRatio.length() == 0 )
                {
                    return IconTable.LoadImageIcon( "device/directaccess/folder.gif" );
                }
                else
                {
                    return IconTable.LoadImageIcon( "device/directaccess/file.gif" );
                }
            }
            public void RowDoubleClicked( int nRow )
            {
                // For folder rows the path cell holds the object name of a child node of this
                // node, so the selection moves one level down the tree.
                GetConsole().SelectChildOfCurrent( ColPath.GetAt( nRow ).toString() );
            }
        };
        // Column order must match the order ReloadChildren appends cells to each row: name, date,
        // size, ratio, packed.
        ColPath = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_PATH_" ) );
        ColDate = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_DATE_" ) );
        ColSize = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_KSIZE_" ) );
        ColRatio = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_RATIO_" ) );
        ColPacked = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_PACKED_" ) );

        AddPane( tablePackage, "_TABNAME_PACKAGE_" );
    }

    public String GetOnlineHelpID()
    {
        return "swd/swd_con_filesnode"; 
    }

    public Vector GetActionLayer( int nRow )
    {
        return super.GetActionLayer(nRow);
    }

    //
    // Reload the list of files and subfolders here.
    //
    public void ReloadChildren()
    {

        // Both are cleared first because recurseCreatePath reuses existing children by name and
        // AddListRow appends, so a repeated reload would otherwise keep stale folders and repeat
        // rows.
        RemoveAllChildNode();
        tablePackage.RemoveAllRows();

        //
        // Get the structure of folders for this file package
        //
        Hashtable hashParams = new Hashtable();
        hashParams.put( Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME , strRelativePath );
        // A failed request is only logged; the code still goes on to read the values field from
        // the proxy.
        boolean success = clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_SNP_GETZIPFOLDERS, hashParams );        
        if (!success)
            System.out.println("*** Action called AGTMOD_ACTNAME_SNP_GETZIPFOLDERS failed.");

        // Each element is cast to a Hashtable whose folder entry holds a slash-separated path;
        // elements without that key add no folders.
        Vector vecZipParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

        //
        // If the folder parameters are valid, determine the effective folder structure and subtree
        // structure for all PackagerSnpZipFilesFolderCNs.  Do this by digging out the folder name
        // in each folder object's Values attribute in the database object, and then calling recurseCreatePath()
        // with that string of subfolders.
        //
        if (vecZipParams != null)
        {
            Vector vecFolders = new Vector();
            int iLen = vecZipParams.size();
            for (int i=0; i < iLen; i++)
            {
                Hashtable hashFolderParams = (Hashtable) vecZipParams.elementAt(i);
                String strFolderPath = (String) hashFolderParams.get(Handler.AGTMOD_PARAM_PACKAGER_FOLDER);
                // Paths sharing leading segments, such as "a/b" and "a/c", end up under a single
                // "a" node because recurseCreatePath reuses matching children.
                if (strFolderPath != null)                
                    recurseCreatePath(strFolderPath+"", this);               
            }
        }
        else
        {
            System.out.println("*** vecZipParams = null");
        }

        //
        // Need to fill the table with all the folders for this folder path.
        //
        // Iterate through the folder tree items.
        //
        int iNumFolders = this.GetJTreeNode().getChildCount();

        //
        // For each folder that we need to display to the user, add it to the table
        //
        Vector vecRows = new Vector();
        // Only direct children get a row here; deeper folders are listed by their own folder
        // node's table. The four empty strings keep each row five cells wide and mark it as a
        // folder for GetRowIcon.
        for (int j=0; j < iNumFolders; j++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.GetJTreeNode().getChildAt(j);
            ConsoleNode consoleNode = (ConsoleNode)node.getUserObject();
            Vector newFolderRow = new Vector();
            newFolderRow.addElement(consoleNode.GetObjectName());
            newFolderRow.addElement(new String());
            newFolderRow.addElement(new String());
            newFolderRow.addElement(new String());
            newFolderRow.addElement(new String());
            vecRows.add(newFolderRow);
        }
        // Folder rows are added before the file request, so folders come before files in the
        // table.
        tablePackage.AddListRow(vecRows);
 
       //
        // Request the information from the agent relating to this folder
        //
        hashParams = new Hashtable();
        hashParams.put( Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME , strRelativePath );
        String arg = "" ;
        // An empty folder argument requests the files at the package root; folder nodes send their
        // own path with a trailing slash instead.
        hashParams.put( Handler.AGTMOD_PARAM_PACKAGER_FOLDER , arg );
        boolean b = clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_SNP_GETZIPFILES, hashParams );

        if (b)
        {        
            Vector v =     clientAgent.GetFieldAsVector(  Handler.DB_PARAM_VALUES );

            if (v!= null)
            {
                int numFiles = v.size();
                // The folder rows were already handed to AddListRow, so clearing the vector keeps
                // them from being added a second time with the file rows.
                vecRows.clear();
                for (int i=0; i < numFiles; i++)
                {
                    Hashtable folder = (Hashtable) v.elementAt(i);
                    Vector newFileRow = new Vector();
                    String strPath = (String)folder.get(Handler.AGTMOD_PARAM_PACKAGER_PATH);
                    // An entry with a missing or empty path is dropped entirely; any other missing
                    // field becomes an empty string, so the row still has five cells.
                    if ( strPath != null && strPath.length() > 0 )
                    {
                        //
                        // Dig the file name out of the path
                        //
                        String strFileName = GetFileNameFromPath(strPath);
                        if ( strFileName != null )
                        {
                            newFileRow.add(strFileName);
                        }
                        else
                        {
                            newFileRow.add( "" );
                        }

                        String strDate = (String)folder.get(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE);
                        if ( strDate != null )
                        {
                            newFileRow.add( strDate );
                        }
                        else
                        {
                            newFileRow.add( "" );
                        }

                        String strSize = (String)folder.get(Handler.AGTMOD_PARAM_PACKAGER_SIZE);
                        if ( strSize != null )
                        {
                            newFileRow.add( strSize );
                        }
                        else
                        {
                            newFileRow.add( "" );
                        }

                        String strRatio = (String)folder.get(Handler.AGTMOD_PARAM_PACKAGERSNP_RATIO);
                        if ( strRatio != null )
                        {
                            newFileRow.add( strRatio );
                        }
                        else
                        {
                            newFileRow.add( "" );
                        }

                        String strPacked = (String)folder.get(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKED);
                        if ( strPacked != null )
                        {
                            newFileRow.add( strPacked );
                        }
                        else
                        {
                            newFileRow.add( "" );
                        }
                        vecRows.add(newFileRow);
                    }
                }
                tablePackage.AddListRow(vecRows);
            }

        }
    }

    //
    // Method to extract file name from path by finding the str after the last occurrence of "/"
    //
    String GetFileNameFromPath(String strPath)
    {
        // Keeps the last token split on "/": "docs/setup/readme.txt" gives "readme.txt",
        // "docs/setup/" gives "setup", and a path with no tokens, such as "" or "/", gives an
        // empty string rather than null.
        String strFileName = "";
        StringTokenizer st = new StringTokenizer(strPath,"/");
        int iNumToks = st.countTokens();
        for (int j=0; j < iNumToks; j++)
        {
            strFileName = st.nextToken();
        }
        return strFileName;
    }    

    //
    // recurseCreatePath() takes a full pathname as a parameter in string form
    // and then recurses itself, adding the resultant folders to the jtree and
    // at the same time creating the appropriate PackagerSnpZipFilesFolderCNs
    // to view the packager folders.
    //
    public void recurseCreatePath(String strPath, ConsoleNode parentCN)
    {
        // Handles one segment per call. For "a/b/c" it finds or creates "a" under parentCN,
        // recurses with "b/c/" under "a", then with "c/" under "b", and stops on the empty
        // remainder. Empty segments from doubled slashes are skipped by the tokenizer.
        int i, iNumToks;
        StringTokenizer st = new StringTokenizer(strPath,"/");
        iNumToks = st.countTokens();
        // A path with no segments, such as "" or "/", ends the recursion.
        if (iNumToks == 0)
            return;

        String strElements[] = new String[iNumToks];
        for (i=0; i < iNumToks; i++)
        {
            strElements[i] = st.nextToken();
        }

            //
            // Does the folder already exist.  Reuse it if so,
            // otherwise create it.
            //
        ConsoleNode folderConsoleNode = null;
        // Compares each child tree node's string form with the first segment and takes the first
        // match, which lets several paths share one folder node.
        for (i=0; i < parentCN.GetJTreeNode().getChildCount(); i++)
        {
            DefaultMutableTreeNode childNode = ((DefaultMutableTreeNode)parentCN.GetJTreeNode().getChildAt(i));
            String strChildName = childNode.toString();
            if (strChildName.equals(strElements[0]))
            {
                folderConsoleNode = ((ConsoleNode)childNode.getUserObject());
                break;
            }
        }
        if (folderConsoleNode == null)
        {
            // The new node is named only by its own segment; its full location in the package is
            // worked out later from the tree selection in its FinishInitialisation.
            folderConsoleNode = new PackagerSnpZipFilesFolderCN(strElements[0], strRelativePath, this.GetConsole(), this.clientAgent);
            parentCN.AddChildNode(folderConsoleNode);
        }

        //
        // Now step one more into the tree.
        //
        strPath = "";
        // The remaining segments are rejoined with a trailing slash, which the tokenizer ignores,
        // so each level shortens the path by exactly one segment.
        for (i=1; i < strElements.length; i++)
        {
            strPath += strElements[i];
            strPath += "/";
        }
        recurseCreatePath(strPath,folderConsoleNode);
    }

    public String GetNodeIconId()
    {
        return "device/packager/files.gif";
    }

    public String GetHeaderIconId()
    {
        return "device/packager/files_l.gif";
    }

}
