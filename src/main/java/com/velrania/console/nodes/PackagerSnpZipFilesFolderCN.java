/*
 * A folder node inside a package's file tree, created by PackagerSnpZipFilesCN.recurseCreatePath
 * with only its own segment as its name. FinishInitialisation derives the folder's path within the
 * package from the node names after the Files node in the tree's current selection. It stores that
 * path in strFilePath, then creates a table. The table's Reload lists this node's child folders
 * followed by the files the agent reports for that path. This class never builds child nodes; the
 * Files node's reload attaches them. strFilePath must be set before the table exists, because
 * every reload sends it as the folder argument.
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

public class PackagerSnpZipFilesFolderCN extends ConsoleNode
{
    private ConsolePaneDataTable tablePackage = null;

    private DataColumn ColPath = null;
    private DataColumn ColDate = null;
    private DataColumn ColSize = null;
    private DataColumn ColRatio = null;
    private DataColumn ColPacked = null;

    /**
     * Folder location within the package: empty for the root, otherwise ending in "/". Set once in
     * FinishInitialisation and sent as the folder argument on every Reload.
     */
    private String strFilePath = null;
    private String strSmallPath = null;
    /**
     * Package name passed down from the Files node and sent with each file request.
     */
    private String strRelativePath = null;
    private AgentXmlProxy clientAgent = null;
    private ConsoleNodeServices consoleNodeServices = null;


    public PackagerSnpZipFilesFolderCN(String strFilelPathParam, String strRelativePath, ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
    {
        // The segment becomes the node's name, which the Files node's recurseCreatePath matches
        // against to reuse this node on later reloads.
        super(strFilelPathParam,consoleNodeServices, false);
        this.strSmallPath = strFilelPathParam ;
        this.strRelativePath = strRelativePath ;
        this.consoleNodeServices = consoleNodeServices ;
        this.clientAgent = clientAgent;

        GetBaseTable().AddNameColumnDisplay();
        SetHasDestroyButton(false);
    }

    public Vector GetActionLayer( int nRowIndex )
    {
        return super.GetActionLayer(nRowIndex);
    }

    public void FinishInitialisation()
    {
        int iTokenCount = 0;
        int iFilesTokenCount = 0;
        strFilePath = "" ;
        int iNumToken = 0;
        boolean bInFilesNode = false;
        String strTokenName = "";
        // The path comes from the tree's current selection, not from this node's own position in
        // the tree. A selection must exist when initialisation runs, since getSelectionPath
        // returns null otherwise.
        Object[] aPathNodes = GetJTree().getSelectionPath().getPath();

        //---
        // Parse the selected tree path to build this folder's path inside the package
        //---
        iNumToken = aPathNodes.length;
        // Example: for a selected path Root, Package, Files, a, b, everything before Files is
        // skipped, the Files name itself is counted but not added, and "a/b" is built, which
        // becomes "a/b/" below. With no Files node in the path, strFilePath stays empty and the
        // root files are requested.
        for( iTokenCount = 0; iTokenCount < iNumToken; iTokenCount++ )
        {
            strTokenName = String.valueOf( aPathNodes[iTokenCount] );
                //
                // The folder path is made of the node names that follow the Files node.
                //
            if ( strTokenName.compareTo( WidgetLocale.Lookup("_NODENAME_FILES_") ) == 0 )
            {
                bInFilesNode = true;
            }
            if( bInFilesNode == true )
            {
                // The first counted token is the Files node itself, which is not part of the
                // package path.
                if( iFilesTokenCount != 0 )
                {
                    if( (iTokenCount < (iNumToken-1)) )
                    {
                        // Every name except the last is followed by a separator.
                        strFilePath = strFilePath + strTokenName;
                        strFilePath = strFilePath + "/";
                    }
                    else
                    {
                        strFilePath = strFilePath + strTokenName;
                    }
                }
                iFilesTokenCount++;
            }
        }
        // An empty path stays empty, so it still requests the package root; otherwise the folder
        // argument always ends in a slash.
        if (strFilePath.length() > 0)
            strFilePath+="/";

        tablePackage = new ConsolePaneDataTable(null,consoleNodeServices,"PersistencyNODE_ID_MSIPACKAGECONTENTS",true)
        {
            public Vector GetActionLayer( int nRowIndex )
            {
                return null;
            }
            // Unlike the Files node, this reload does not rebuild child nodes. It lists whatever
            // folder children are attached, then the agent's files, and only then runs the base
            // reload.
            public void Reload()
            {
                //
                // Repopulate the table from scratch every time.
                //
                RemoveAllRows();

                //
                // First add all the node folders.
                //
                // Iterate through the folder tree items.
                //
                int iNumFolders = PackagerSnpZipFilesFolderCN.this.GetJTreeNode().getChildCount();

                //
                // For each folder that we need to display to the user, add it to the table
                //
                Vector vecRows = new Vector();
                // One row per direct child folder, with four empty cells so GetRowIcon shows it as
                // a folder.
                for (int j=0; j < iNumFolders; j++)
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)PackagerSnpZipFilesFolderCN.this.GetJTreeNode().getChildAt(j);
                    ConsoleNode consoleNode = (ConsoleNode)node.getUserObject();
                    Vector newFolderRow = new Vector();
                    newFolderRow.addElement(consoleNode.GetObjectName());
                    newFolderRow.addElement(new String());
                    newFolderRow.addElement(new String());
                    newFolderRow.addElement(new String());
                    newFolderRow.addElement(new String());
                    vecRows.add(newFolderRow);
                }
                tablePackage.AddListRow(vecRows);

                //
                // Request the information from the agent relating to this folder
                //
                Hashtable hashParams = new Hashtable();
                hashParams.put( Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME , strRelativePath );
                String strPath = strFilePath ;
                // strFilePath was fixed in FinishInitialisation before this table was created, so
                // every reload queries the same folder.
                hashParams.put( Handler.AGTMOD_PARAM_PACKAGER_FOLDER , strPath );
                boolean b = clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_SNP_GETZIPFILES, hashParams );

                if (b)
                {
                    Vector v = clientAgent.GetFieldAsVector(  Handler.DB_PARAM_VALUES );

                    if (v!= null)
                    {
                        int numFiles = v.size();
                        // Clears the folder rows already added so they are not added again
                        // together with the files.
                        vecRows.clear();
                        for (int i=0; i < numFiles; i++)
                        {
                            Hashtable folder = (Hashtable) v.elementAt(i);
                            Vector newFileRow = new Vector();
                            String strFilePathParam = (String)folder.get(Handler.AGTMOD_PARAM_PACKAGER_PATH);
                            // Entries with a missing or empty path produce no row; other missing
                            // fields become empty strings, keeping every row five cells wide in
                            // column order.
                            if ( strFilePathParam != null && strFilePathParam.length() > 0 )
                            {
                                //
                                // Dig the file name out of the path
                                //
                                String strFileName = GetFileNameFromPath(strFilePathParam);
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
                super.Reload();
            }

            // Rows with empty size and ratio get the folder icon; this covers folder rows and also
            // files lacking both values.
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

            public boolean CanEditSelection()
            {
                return false;
            }

            public void RowDoubleClicked( int nRow )
            {
                // Folder rows hold a child node's name, so double-clicking one selects that child
                // of the current node.
                GetConsole().SelectChildOfCurrent( ColPath.GetAt( nRow ).toString() );
            }
        };
        // Column order must match the cells appended in Reload: name, date, size, ratio, packed.
        ColPath = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_PATH_" ) );
        ColDate = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_DATE_" ) );
        ColSize = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_SIZE_" ) );
        ColRatio = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_RATIO_" ) );
        ColPacked = tablePackage.AddColumn( WidgetLocale.Lookup( "_COLNAME_PACKED_" ) );

        AddPane( tablePackage, "_TABNAME_PACKAGE_" );
    }

    //
    // Method to extract file name from path by finding the str after the last occurrence of "/"
    //
    String GetFileNameFromPath(String strPath)
    {
        // Returns the last "/"-separated token, so "a/b/file.dat" gives "file.dat". With no tokens
        // it returns "" and never null.
        String strFileName = "";
        StringTokenizer st = new StringTokenizer(strPath,"/");
        int iNumToks = st.countTokens();
        for (int j=0; j < iNumToks; j++)
        {
            strFileName = st.nextToken();
        }
        return strFileName;
    }

    public String GetNodeIconId()
    {
        return "device/directaccess/folder.gif";
    }

    public String GetHeaderIconId()
    {
        return "device/directaccess/directories_l.gif";
    }
}
