/*
 * Shows one directory of a remote device as a console node with a paged table of its entries, and
 * turns the table's menu actions into requests sent through an agent proxy. Each reload clears the
 * table, fetches one page of the listing from the agent, fills four visible and six hidden
 * columns, and creates a child node of this same class for each subdirectory on that page, passing
 * on the same agent and device attributes. Row icons come from two lists rebuilt alongside the
 * rows, so they line up with the page last loaded. Menu items carry command strings that
 * actionPerformed matches to copy, paste, delete, property, create, run, define, edit and transfer
 * handlers, several of which finish by reloading the table. A copied path is kept in a static
 * field, so a paste in any directory node can use it.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.popup.ApplicationAddUserDefinedPopup;
import com.velrania.console.popup.DAFilePropertiesPopup;
import com.velrania.console.popup.DATransferFilesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.TextFileEditPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * A console tree node for one remote directory path; it also handles the action commands of its
 * own menu items and the table's copy, paste, destroy and property events.
 */
public class DADirectoryCN extends ConsoleNode implements ActionListener
{
    /**
     * Kept here as well as in the base class so the popups and dialogs opened below can be given
     * the services object that built this node.
     */
    private ConsoleNodeServices consoleServices;

    /**
     * The paged table is built in FinishInitialisation; every method that reads the selection or
     * the columns needs that call to have run first.
     */
    private ConsolePaneDataTable tableEntries;
    /**
     * Column handles returned by AddColumn and AddHiddenColumn. A row's values are stored in the
     * order the columns were added: the first four are visible and the last six hidden.
     */
    private DataColumn colName;
    private DataColumn colIsDir;
    private DataColumn colFilePath;
    private DataColumn colSize;
    private DataColumn colFileSize;
    private DataColumn colAccess;
    private DataColumn colModifDate;
    private DataColumn colIsWritable;
    private DataColumn colIsExecutable;
    private DataColumn colIsText;

    /**
     * Per-row directory flag and hidden flag. Both lists are rebuilt on every GetData call in step
     * with the rows it returns, so index i here matches row i of the page last loaded.
     */
    private Vector vecRowIcons;
    private Vector vecRowIsHidde;

    // Path of the file copied for the paste action
    private static String strCopyFilePath = new String();
    /**
     * Remote path this node lists, such as "/" for the root or "/var/log". It is the base for
     * every child path built here and is shown as the header title.
     */
    private String strFullPath;

    // Agent proxy
    private AgentXmlProxy clientAgent;
    private String strLeafName;

    /**
     * Icon ids chosen by whoever builds the node; a parent passes the hidden or normal folder icon
     * for each child directory.
     */
    private String strNodeIcon;

    private String strHeaderIcon;

    // DeviceObjectAttr
    private DeviceObjectAttr deviceObjectAttr = null;

    /**
     * Command strings for the menu actions; actionPerformed compares the event's command with
     * them. The ActionItems below repeat these values as literals, so a value changed here must
     * also be changed there.
     */
    public static final String EVENT_CREATE_DIRECTORY = "create_directory";
    public static final String EVENT_RUN_PROGRAM = "run_program";
    public static final String EVENT_DEFINE_AS_APPLICATION = "define_as_application";
    public static final String EVENT_EDIT_FILE = "edit_file";
    public static final String EVENT_TRANSFERT_FILES = "transfert_file";

    // Construct the object without children
    public DADirectoryCN(ConsoleNodeServices consoleServices, String strLeafName, String strFullPath, String strNodeIcon , String strHeaderIcon, AgentXmlProxy clientAgent, DeviceObjectAttr deviceObjectAttr)
    {
        // Construct parent without children
        super(strLeafName, consoleServices, false);

        // Save for later use
        this.consoleServices = consoleServices;

        // Save arguments
        this.strFullPath = strFullPath;
        // Arguments are only stored; nothing is fetched from the agent until FinishInitialisation
        // has built the table and a reload runs.
        this.strLeafName = strLeafName;
        this.strNodeIcon = strNodeIcon;
        this.strHeaderIcon = strHeaderIcon;
        this.clientAgent = clientAgent;
        this.deviceObjectAttr = deviceObjectAttr;
    }
    
    public String GetOnlineHelpID()
    {
        // Returns a fixed help topic id for every directory node.
        return "remotemgr/con_filesystem";
    }
    
    // Do menu creation
    public Vector GetActionLayer(int Layer)
    {
        // Starts from the base class's items for this layer; a null result is replaced with an
        // empty vector so the file actions can still be added.
        Vector vector = super.GetActionLayer(Layer);
        if (vector == null) vector = new Vector();

        // The five file actions are offered only in the miscellaneous zones of the tree and the
        // table; other layers get the base items unchanged.
        if ((Layer == DynamicActions.ZONE_JTREE_MISC) || (Layer == DynamicActions.ZONE_TABLE_MISC))
        {
            // Create Directory
            vector.add(new ActionItem("_ACTION_CREATE_DIRECTORY_", "_TOOLTIP_CREATEDIRECTORY_", "device/directaccess/folder_add.gif", "create_directory", this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // Create directory depends only on the manage capability, not on what is
                    // selected.
                    setEnabled(CheckCapabilitiesRights.CheckCapability(DADirectoryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                }
            });

            // Run Program
            vector.add(new ActionItem("_ACTION_RUNPROGRAM_", "_TOOLTIP_RUNPROGRAM_", "device/directaccess/run.gif", "run_program", this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // enabled if a Runable is selected
                    Vector vecSelectedRows = tableEntries.GetSelectedRows();
                    // The selection holds row indexes. No selection, or several selected rows,
                    // falls through to disabled.
                    if (vecSelectedRows.size() == 1)
                    {
                        Integer currentRow = (Integer) vecSelectedRows.elementAt(0);
                        // Both flags are read as strings from hidden columns that GetData fills
                        // only when called with rowIcon true: executable is "yes" or "no", and
                        // directory is "true" or "false".
                        if (colIsExecutable.GetAt(currentRow.intValue()).toString().equals("yes") && colIsDir.GetAt(currentRow.intValue()).toString().equals("false"))
                        {
                            // Even a single executable file stays disabled without the direct
                            // access manage capability.
                            setEnabled(CheckCapabilitiesRights.CheckCapability(DADirectoryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                            return;
                        }
                    }
                    setEnabled(false);
                }
            });

            // Create as Application
            vector.add(new ActionItem("_ACTION_DEFINE_ASAPPLICATION_", "_TOOLTIP_DEFINE_ASAPPLICATION_", "application/add_exe.png", "define_as_application", this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // Verify rights
                    if ((CheckCapabilitiesRights.CheckCapability(DADirectoryCN.this.GetConsole(), Handler.DB_CAPABILITY_APPLISTSMANAGE) == false) || (CheckCapabilitiesRights.CheckCapability(DADirectoryCN.this.GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE) == false))
                    {
                        setEnabled(false);
                        return;
                    }

                    // enabled if a Runable is selected
                    Vector vecSelectedRows = tableEntries.GetSelectedRows();
                    if (vecSelectedRows.size() == 1)
                    {
                        Integer currentRow = (Integer) vecSelectedRows.elementAt(0);
                        if (colIsExecutable.GetAt(currentRow.intValue()).toString().equals("yes") && colIsDir.GetAt(currentRow.intValue()).toString().equals("false"))
                        {
                            setEnabled(CheckCapabilitiesRights.CheckCapability(DADirectoryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                            return;
                        }
                    }
                    setEnabled(false);
                }
            });

            // Edit text file
            vector.add(new ActionItem("_ACTION_EDIT_FILE_","_TOOLTIP_EDIT_FILE_", "device/directaccess/editfile.gif", "edit_file", this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // enabled if a text file is selected
                    Vector vecSelectedRows = tableEntries.GetSelectedRows();
                    if (vecSelectedRows.size() == 1)
                    {
                        Integer currentRow = (Integer) vecSelectedRows.elementAt(0);
                        // Same single-row test as Run Program, but on the text flag. GetData sets
                        // that flag from the agent's is-text field and uses "no" when the field is
                        // absent.
                        if (colIsText.GetAt(currentRow.intValue()).toString().equals("yes") && colIsDir.GetAt(currentRow.intValue()).toString().equals("false"))
                        {
                            setEnabled(CheckCapabilitiesRights.CheckCapability(DADirectoryCN.this.GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE));
                            return;
                        }
                    }
                    setEnabled(false);
                }
            });

            // Transferts files
            vector.add(new ActionItem("_ACTION_TRANSFERT_FILES_", "_TOOLTIP_TRANSFERT_FILES_", "device/directaccess/transfert_files.gif", "transfert_file", this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // Transfer is gated by the file transfer capability instead of the manage
                    // capability, and it works on the directory itself, so the selection is
                    // ignored.
                    setEnabled(CheckCapabilitiesRights.CheckCapability(DADirectoryCN.this.GetConsole(), Handler.DB_CAPABILITY_FILETRANSFERMANAGE));
                }
            });

        }

        return vector;
    }

    // Finish initialising the node
    public void FinishInitialisation()
    {
        // Create table
        tableEntries = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DADirectoryCN.tableEntries", true)
        {
            // Gather all possible action for this table
            public Vector GetActionLayer(int iLayerID)
            {
                // The table contributes no action items of its own here.
                return null;
            }

            // Reload directory listing
            public void Reload()
            {
                // Remove everything
                DADirectoryCN.this.RemoveAllChildNode();
                // Child nodes and rows are cleared before the capability check. A user without
                // read rights therefore ends up with an empty table and no subdirectory nodes
                // under this node.
                RemoveAllRows();

                // Verify capabilty for selecting the DA module
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                    return;
                }

                // Fetches only the current page, starting at the table's base row index and sized
                // by its rows per page. rowIcon is true so that child directory nodes and the
                // hidden columns are filled too.
                AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),new Integer(GetRowCountPerPage()),true));

                // Reload
                super.Reload();
            }

            // Add elements to table
            public Vector GetData(Integer offset, Integer count, boolean rowIcon)
            {
                // Stays empty when the agent call fails or returns no values; the table then shows
                // no rows.
                Vector vectRet = new Vector();

                // Create action
                Hashtable hashActionParams = new Hashtable();
                
                // Create full path
                String completePath = strFullPath.replaceAll("^.*\\((\\w:)\\)([^:]*)$", "$1$2").replaceAll("^.*\\(\\/\\)([^:]*)$", "$1");
                // The agent gets the node's full path as stored; offset, count, sort attribute and
                // sort order come from the table's current paging and sorting state.
                hashActionParams.put(Handler.DB_PARAM_KEYPATH, strFullPath);
                // Add action parameters
                hashActionParams.put("Offset", offset);
                hashActionParams.put("Count", count);
                hashActionParams.put("SortAttr", GetSortingInternalName());
                hashActionParams.put("SortOrder", GetSortingOrder());
                hashActionParams.put(Handler.AGTMOD_PARAM_COREUTILS_PARAMETERS, new Boolean(true));
                
                // The reply is read only when PerformAction returns true; the proxy then exposes
                // the reply fields through GetFieldAsVector.
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETDIRLIST, hashActionParams) == true)
                {
                    // Set total number of elements
                    Vector vectTotal = clientAgent.GetFieldAsVector("Total");
                    // Total number of entries in the directory, used by the paging controls; when
                    // the reply has no total, the previous count is kept.
                    if (vectTotal != null)
                        this.SetTotalLineCount((Integer) vectTotal.elementAt(0));

                    // Parse tree
                    Vector vectParsedFileList = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vectParsedFileList != null)
                    {
                        // Construct icon cache
                        vecRowIcons = new Vector();
                        // Both lists are replaced rather than appended to, so their indexes
                        // restart at zero for the new page.
                        vecRowIsHidde = new Vector();

                        for (int i = 0; i < vectParsedFileList.size(); i++)
                        {
                            // Get file info table
                            Hashtable fileInfo = (Hashtable) vectParsedFileList.elementAt(i);
                            // Retrieve file information
                            String strFileName = fileInfo.get(Handler.DB_PARAM_NAME).toString();
                            // Size, date, mode and directory flag are kept as raw objects. Size,
                            // date and mode may be null and later show as "?" or a default, while
                            // the directory flag is read through toString below.
                            Object strFileSize = fileInfo.get(Handler.DB_PARAM_SIZE);
                            Object strFileModifyDate = fileInfo.get(Handler.DB_PARAM_MODIFYDATE);
                            Object strFileMode = fileInfo.get(Handler.DB_PARAM_MODE);
                            Object strIsDirectory = fileInfo.get(Handler.DB_PARAM_ISDIRECTORY);
                            Boolean bIsTextFile = (Boolean)fileInfo.get(Handler.DB_PARAM_ISTEXT);
                            Boolean bIsHidden = (Boolean)fileInfo.get(Handler.DB_PARAM_ISHIDDEN);
                            // A missing hidden flag or text flag counts as false.
                            if (bIsHidden == null)
                                bIsHidden = false;
                            if (bIsTextFile == null)
                                bIsTextFile = new Boolean(false);

                            // Parsed from its text form, so only "true" (in any letter case) marks
                            // a directory.
                            boolean bIsdir = Boolean.valueOf(strIsDirectory.toString());

                            // Construct the new path object
                            String strNewPath;
                            // Special-casing the root avoids a doubled slash: "/" with "etc" gives
                            // "/etc", and "/var" with "log" gives "/var/log".
                            if (strFullPath.equals("/"))
                                strNewPath = "/" + strFileName;
                            else
                                strNewPath = strFullPath + "/" + strFileName;

                            // Add node if asked to do so
                            if (rowIcon == true)
                            {
                                // Add a node to our current console node if we're asked to do so
                                if (bIsdir == true)
                                {
                                    // Each subdirectory on the loaded page becomes a child node of
                                    // this class. The child gets the joined path, the same agent
                                    // and device attributes, and the hidden or normal folder icon;
                                    // only directories on the loaded page get a node.
                                    if (bIsHidden == true)
                                    {
                                        DADirectoryCN.this.AddChildNode(new DADirectoryCN(GetConsole(), strFileName, strNewPath, "device/directaccess/folder_hidden.gif", "device/directaccess/directories_l.gif", clientAgent, deviceObjectAttr));
                                    }
                                    else
                                    {
                                        DADirectoryCN.this.AddChildNode(new DADirectoryCN(GetConsole(), strFileName, strNewPath, "device/directaccess/folder.gif", "device/directaccess/directories_l.gif", clientAgent, deviceObjectAttr));
                                    }
                                }
                            }

                            // Construct the current row in the tree
                            Vector vecRow = new Vector();
                            // The first four values feed the visible columns in order: name, size,
                            // access and modified date.
                            vecRow.add(strFileName);
                            // Directories show an empty size; files show the converted size, or
                            // "?" when the agent sent none.
                            if (bIsdir == false)
                                vecRow.add((strFileSize != null) ? SizeConverter.Convert(strFileSize.toString()) : "?");
                            else
                                vecRow.add("");

                            // Adjust access according to OS
                            String strFilePermissions = (strFileMode != null) ? strFileMode.toString() : "?";

                            // The mode is read as a decimal number and written in binary. With no
                            // mode, 512 is used; its binary form is a one followed by nine zeros.
                            String strDigest = Integer.toBinaryString((strFileMode != null) ? new Integer(strFilePermissions).intValue() : 512);
                            // The last nine binary digits are the owner, group and other read,
                            // write and execute bits. For mode 420, binary 110100100 gives
                            // "rw-r--r--". For the 512 default all nine digits are zero, so every
                            // flag is "-".
                            String checkingDigest = strDigest.substring(strDigest.length()-9);

                            String strAccess = "";
                            // For the Windows OS family only the three owner bits are shown, so
                            // mode 420 appears as "rw-".
                            if (deviceObjectAttr.GetOSFamily() == OSFamily.WINDOWS)
                            {
                                // Retreive permisssion representation
                                strAccess = (checkingDigest.charAt(0)=='0'?"-":"r")
                                        +(checkingDigest.charAt(1)=='0'?"-":"w")
                                        +(checkingDigest.charAt(2)=='0'?"-":"x");
                            }
                            else
                            {
                                // Retreive permissons for OWNER of the file
                                strAccess =   (checkingDigest.charAt(0)=='0'?"-":"r")
                                        +(checkingDigest.charAt(1)=='0'?"-":"w")
                                        +(checkingDigest.charAt(2)=='0'?"-":"x");

                                // Retreive permissons for GROUP of the file
                                strAccess +=  (checkingDigest.charAt(3)=='0'?"-":"r")
                                        +(checkingDigest.charAt(4)=='0'?"-":"w")
                                        +(checkingDigest.charAt(5)=='0'?"-":"x");

                                // Retreive permissons for OTHERS of the file
                                strAccess +=  (checkingDigest.charAt(6)=='0'?"-":"r")
                                        +(checkingDigest.charAt(7)=='0'?"-":"w")
                                        +(checkingDigest.charAt(8)=='0'?"-":"x");
                            }


                            // Retreive writable attribute
                            String strWritableAttr = (strAccess.charAt(1)=='w')?"yes":"no";

                            // Retreive executable attribute
                            String strExecutableAttr = (strAccess.charAt(2)=='x')?"yes":"no";


                            // The access string fills the third column. The writable and
                            // executable flags computed just above read its positions 1 and 2, the
                            // owner part, on every OS family; "rw-r--r--" gives writable "yes" and
                            // executable "no".
                            vecRow.add(strAccess);
                            // The agent's modify date is in seconds. It is cast to long before the
                            // multiplication by 1000, so 1,700,000,000 seconds becomes
                            // 1,700,000,000,000 milliseconds without int overflow.
                            if (strFileModifyDate == null)
                                vecRow.add("?");
                            else
                                vecRow.add(DateTools.FormatMillisAs((long) Integer.parseInt(strFileModifyDate.toString()) * 1000, 0, GetConsole()));
                            // The six hidden values are added only when rowIcon is true, in the
                            // same order as the hidden columns: directory flag, full path,
                            // writable, executable, text flag and raw size.
                            if (rowIcon == true)
                            {
                                vecRow.add((bIsdir == true) ? "true" : "false");
                                vecRow.add(strNewPath);
                                vecRow.add(strWritableAttr);
                                vecRow.add(strExecutableAttr);
                                vecRow.add(bIsTextFile?"yes":"no");
                                // The raw size object is stored, not the converted text; the edit
                                // action later casts it to Long and compares it with its size
                                // limits.
                                vecRow.add(strFileSize);
                            }

                            // Add the current row to the vector that will be returned
                            vectRet.add(vecRow);

                            // Add row icon
                            vecRowIcons.add(strIsDirectory);
                            // One entry per row in both lists keeps them aligned with vectRet. The
                            // raw directory object stored here is later cast to Boolean by
                            // GetRowIcon.
                            vecRowIsHidde.add(bIsHidden);
                        }
                    }
                }

                return vectRet;
            }

            // Implement callback that reacts when a row is double clicked
            public void RowDoubleClicked(int row)
            {
                // Go into directory if the user double click on a directory
                if (colIsDir.GetAt(row).toString().equals("true"))
                {
                    // A directory opens by selecting the child node whose name matches the row's
                    // file name; Reload created one child per directory on the page, using that
                    // name as the leaf name.
                    GetConsole().SelectChildOfCurrent(colName.GetAt(row).toString());
                    return;
                }

                // Show properties of the file
                // Modify if we can writte on device
                if ((CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE)) && (colIsWritable.GetAt(row).toString().equals("yes")))
                    new DAFilePropertiesPopup(clientAgent, strFullPath, colName.GetAt(row).toString(), colSize.GetAt(row).toString(), colAccess.GetAt(row).toString(), colModifDate.GetAt(row).toString(), colIsDir.GetAt(row).toString().equals("true"), true, GetConsole()).setVisible(true);
                else
                    new DAFilePropertiesPopup(clientAgent, strFullPath, colName.GetAt(row).toString(), colSize.GetAt(row).toString(), colAccess.GetAt(row).toString(), colModifDate.GetAt(row).toString(), colIsDir.GetAt(row).toString().equals("true") , false, GetConsole()).setVisible(true);

                // The listing is reloaded after the popup is shown, which rebuilds both the rows
                // and the child nodes.
                Reload();
            }


            // Callback that enables application to add an icon to every row of the table
            public ImageIcon GetRowIcon(int row)
            {
                // The row index comes from the table, so it must fall within the page last
                // returned by GetData. Four icons cover the cases: directory or file, each hidden
                // or not.
                Boolean bisDirectory = (Boolean) vecRowIcons.elementAt(row);
                Boolean bisHidden = (Boolean) vecRowIsHidde.elementAt(row);

                if (bisDirectory)
                {
                    if (bisHidden)
                    {
                        return IconTable.LoadImageIcon("device/directaccess/folder_hidden.gif");
                    }
                    return IconTable.LoadImageIcon("device/directaccess/folder.gif");
                }
                else
                {
                    if (bisHidden)
                    {
                        return IconTable.LoadImageIcon("device/directaccess/file_hidden.gif");
                    }
                    return IconTable.LoadImageIcon("device/directaccess/file.gif");
                }
            }

            // CanEditSelection()
            public boolean CanEditSelection()
            {
                // Editing properties needs exactly one selected row.
                if (GetSelectedRows().size()==1) return true;
                return false;
            }

            // CanCopySelection()
            public boolean CanCopySelection()
            {
                // Copy needs the manage capability and exactly one selected row that is not a
                // directory, because paste sends a file copy request for the saved path.
                if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE))
                {
                    // Verify file type
                    Vector vecSelectedRows = GetSelectedRows();
                    if (vecSelectedRows.size() == 1)
                    {
                        Integer selectedRow = (Integer)vecSelectedRows.elementAt(0);
                        
                        // The hidden directory column holds the strings "true" or "false", set by
                        // GetData.
                        return ((String)colIsDir.GetAt(selectedRow)).equals("false");
                    }
                }
                return false;
            }

            // CanDestroySelection()
            public boolean CanDestroySelection()
            {
                // Delete and paste depend only on the manage capability; the handlers in
                // actionPerformed check the selection or the saved path themselves.
                return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE);
            }

            // CanPasteInTable()
            public boolean CanPasteInTable()
            {
                return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE);
            }
        };

        // Add columns to list
        colName = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_FILE_"), "_COLNAME_FILE_");
        colSize = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_SIZE_"), "_COLNAME_SIZE_");
        colAccess = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ACCESS_"), "_COLNAME_ACCESS_");
        colModifDate = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_MODIFIED_"), "_COLNAME_MODIFIED_");
        // Hidden columns are added in the order GetData appends their values. Reordering one side
        // without the other would shift every hidden value, and the enable checks and actions
        // would then read the wrong flag.
        colIsDir = tableEntries.AddHiddenColumn("");
        colFilePath = tableEntries.AddHiddenColumn("");
        colIsWritable = tableEntries.AddHiddenColumn("");
        colIsExecutable = tableEntries.AddHiddenColumn("");
        colIsText = tableEntries.AddHiddenColumn("");
        colFileSize = tableEntries.AddHiddenColumn("");

        // Invoke setup paging
        tableEntries.SetupPaging();

        // Add the new table to the children pane table
        AddPane(tableEntries, null);
    }


    /**
     * Returns the icon specified
     */
    public String GetNodeIconId()
    {
        return strNodeIcon;
    }

    /**
     * Returns the Header icon
     */
    public String GetHeaderIconId()
    {
        return strHeaderIcon;
    }

    /**
     * Returns the full path as header title
     */
    public String GetHeaderTitle()
    {
        return strFullPath;
    }

    // Implement action listener to perform actions
    public void actionPerformed(ActionEvent event)
    {
        // Event for copy
        if (event.getActionCommand().equals("event_copy_from_current_table"))
        {
            // Get the currently selected row
            Vector vecSeletedRows = tableEntries.GetSelectedRows();
            // Only the first selected row is copied. The path comes from the hidden path column,
            // so it is the full remote path and not just the name.
            if (vecSeletedRows.size() > 0)
            {
                Integer selectedRow = (Integer)vecSeletedRows.elementAt(0);

                // Save the full path in the internal variable
                strCopyFilePath = (String) colFilePath.GetAt(selectedRow);
            }
        }
        // Edit File properties
        else if (event.getActionCommand().equals("event_edit_properties"))
        {
            // Get the currently selected row
            Vector vecSeletedRows = tableEntries.GetSelectedRows();
            if (vecSeletedRows.size() > 0)
            {
                Integer selectedRow = (Integer)vecSeletedRows.elementAt(0);

                // Show properties of the file
                // Modify if we can writte on device
                if ((CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSMANAGE)) && (colIsWritable.GetAt(selectedRow).toString().equals("yes")))
                    new DAFilePropertiesPopup(clientAgent, strFullPath, colName.GetAt(selectedRow).toString(), colSize.GetAt(selectedRow).toString(), colAccess.GetAt(selectedRow).toString(), colModifDate.GetAt(selectedRow).toString(), colIsDir.GetAt(selectedRow).toString().equals("true"), true, GetConsole()).setVisible(true);
                else
                    new DAFilePropertiesPopup(clientAgent, strFullPath, colName.GetAt(selectedRow).toString(), colSize.GetAt(selectedRow).toString(), colAccess.GetAt(selectedRow).toString(), colModifDate.GetAt(selectedRow).toString(), colIsDir.GetAt(selectedRow).toString().equals("true") , false, GetConsole()).setVisible(true);

                // As with a double click, the table is reloaded after the popup. Edit mode again
                // needs both the manage capability and a row whose writable flag is "yes".
                tableEntries.Reload();
            }
        }
        // Event for destroy
        else if (event.getActionCommand().equals("event_destroy"))
        {
            // Get the currently selected row and the full path stored in the hidden column
            Vector vecSeletedRows = tableEntries.GetSelectedRows();
            // One confirmation covers all selected rows; any answer other than yes cancels the
            // whole deletion.
            if (vecSeletedRows.size() <= 0)
                return;

            // Display confirmation popup
            if (OptionPane.ShowConfirmDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_FILEDELETECONFIRM_"), OptionPane.QUESTION_MESSAGE) != OptionPane.YES_OPTION)
                return;

            // For each row
            for (int i=0;i<vecSeletedRows.size();i++)
            {
                // Each row is deleted by its hidden full path: directories recursively, files one
                // at a time. Agent results are not checked, so a failing row does not stop the
                // rest.
                Integer selectedRow = (Integer)vecSeletedRows.elementAt(i);

                // Get the path of the file or directory to remove
                String strFilePathToRemove = (String) colFilePath.GetAt(selectedRow);

                // Remove the directory or the file
                if (colIsDir.GetAt(selectedRow).toString().equals("true"))
                {
                    Hashtable hashActionParam = new Hashtable();
                    hashActionParam.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strFilePathToRemove);
                    hashActionParam.put(Handler.AGTMOD_PARAM_COREUTILS_RECURSIVE, new Boolean(true));
                    clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_DIRDELETE, hashActionParam);
                }
                else
                {
                    Hashtable hashActionParam = new Hashtable();
                    hashActionParam.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strFilePathToRemove);
                    clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_DELETEFILE, hashActionParam);
                }
            }

            // A single reload follows all deletions.
            tableEntries.Reload();
        }
        // Event for paste
        else if (event.getActionCommand().equals("event_paste_to_current_table"))
        {
            // If the filename is empty, simply do not execute the paste event
            if (strCopyFilePath.equals(""))
                return;

            // Get file name from full path
            String strFileName = new File(strCopyFilePath).getName();

            // Construct the new path object
            String strNewPath;
            // The copied file keeps its name in this directory: copying "/etc/hosts" and pasting
            // into "/tmp" sends destination "/tmp/hosts".
            if (strFullPath.equals("/"))
                strNewPath = "/" + strFileName;
            else
                strNewPath = strFullPath + "/" + strFileName;

            // Copy the file on the current exposed file system
            Hashtable hashActionParam = new Hashtable();
            hashActionParam.put(Handler.AGTMOD_PARAM_COREUTILS_SRCPATH, strCopyFilePath);
            hashActionParam.put(Handler.AGTMOD_PARAM_COREUTILS_DESTPATH, strNewPath);
            
            // The table reloads only when the copy request returns true.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_COPYFILE, hashActionParam) == true)
            {

                tableEntries.Reload();
            }
        }
        else if (event.getActionCommand().equals(this.EVENT_CREATE_DIRECTORY))
        {
            // Get the directory name, return if user press cancel in showinputdialog
            String strDirName = OptionPane.ShowInputDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CREATEDIRECTORY_"), WidgetLocale.Lookup("_MESSAGEBOX_CREATEDIRECTORY_"), WidgetLocale.Lookup("_MISC_NEW_DIRECTORY_"), 4);
            // Null means the user cancelled. An empty name is not rejected here and is joined to
            // the path as it is.
            if (strDirName == null) // user press cancel
                return;

            // Construct the new path object
            String strNewPath;
            if (strFullPath.equals("/"))
                strNewPath = "/" + strDirName;
            else
                strNewPath = strFullPath + "/" + strDirName;

            // Create action
            Hashtable hashActionParams = new Hashtable();
            hashActionParams.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strNewPath);

            // Reload happens whenever PerformAction returns true. A nonzero agent result only
            // prints a line to standard output.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_CREATEDIRECTORY, hashActionParams))
            {
                // Verify result
                if (clientAgent.GetLatestResult() != 0)
                {
                    System.out.println("***************   Failed");
                }
                tableEntries.Reload();
            }
        }
        else if (event.getActionCommand().equals(this.EVENT_RUN_PROGRAM))
        {
            // Get the command line parameters, return if user press cancel in showinputdialog
            String strParameters = OptionPane.ShowInputDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_PARAMETERS_"), WidgetLocale.Lookup("_MESSAGEBOX_COMMANDLINE_PARAMETERS_"), "", 4);
            // Null means cancel; an empty string still runs the program, just with no parameters.
            if (strParameters == null) // user press cancel
                return;

            // Get the file name
            Vector vecSeletedRows = tableEntries.GetSelectedRows();
            // No empty-selection check is made here. This relies on the menu item being enabled
            // only when exactly one executable file is selected.
            Integer selectedRow = (Integer)vecSeletedRows.elementAt(0);
            String strFileName = colName.GetAt(selectedRow).toString();
            
            // Construct the new path object
            String strNewPath;
            if (strFullPath.equals("/"))
                strNewPath = "/" + strFileName;
            else
                strNewPath = strFullPath + "/" + strFileName;

             // Create action
            Hashtable hashActionParams = new Hashtable();
            hashActionParams.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strNewPath);
            // The parameters typed by the user are passed to the agent unchanged, along with the
            // joined path.
            hashActionParams.put(Handler.AGTMOD_PARAM_COREUTILS_PARAMETERS, strParameters);

            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_RUNPROGRAM, hashActionParams))
            {
                // Verify result
                if (clientAgent.GetLatestResult() != 0)
                {
                    System.out.println("***************   Failed");
                }
                tableEntries.Reload();
            }
        }
        else if (event.getActionCommand().equals(this.EVENT_DEFINE_AS_APPLICATION))
        {
            // Get the file name
            Vector vecSeletedRows = tableEntries.GetSelectedRows();
            // Same single-row precondition as Run Program, guaranteed only by the menu item's
            // enable test.
            Integer selectedRow = (Integer)vecSeletedRows.elementAt(0);
            String strFileName = colName.GetAt(selectedRow).toString();

            // Construct the new path object
            String strNewPath;
            if (strFullPath.equals("/"))
                strNewPath = "/" + strFileName;
            else
                strNewPath = strFullPath + "/" + strFileName;

             // Create action
            Hashtable hashActionParams = new Hashtable();
            hashActionParams.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strNewPath);
            hashActionParams.put(Handler.AGTMOD_PARAM_COREUTILS_NAME, strFileName);
            
            // Asks the agent for the file's details, sending both the joined path and the bare
            // file name.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILEINFORMATION, hashActionParams))
            {
                // Verify result
                if (clientAgent.GetLatestResult() != 0)
                {
                    System.out.println("***************   Failed");
                    // A nonzero agent result prints a line and stops before any popup opens.
                    return;
                }

                // Each reply field is read as the first element of its vector; the size field is
                // cast to Integer.
                String appName = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_APPNAME).elementAt(0);
                String originalName = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_FILENAME).elementAt(0);
                String version = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_FILEVERSION).elementAt(0);
                String checksum = (String)clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_FILECHKSUM).elementAt(0);
                Integer iSize = (Integer)clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_COREUTILS_FILESIZE).elementAt(0);


                // An empty original name or application name falls back to the file name shown in
                // the table.
                if (originalName.compareTo("") == 0)
                {
                    originalName = strFileName;
                }

                if (appName.compareTo("") == 0)
                {
                    appName = strFileName;
                }

                // Prints the gathered values to standard output before the popup opens.
                System.out.println(appName + " - " + originalName + " - " + version + " - " + checksum + " - " + iSize);
                
                // put values in the hash table
                Hashtable applicationProperties = new Hashtable();
                // Keyed by column name ids; the popup receives this one entry wrapped in a
                // one-element vector.
                applicationProperties.put("_COLNAME_APPNAME_", appName);
                applicationProperties.put("_COLNAME_VERSION_",  version);
                applicationProperties.put("_COLNAME_ORIGINALFILENAME_", originalName);
                applicationProperties.put("_COLNAME_FILECHECKSUM_", checksum);
                applicationProperties.put("_COLNAME_FILESIZE_", iSize);
                
                Vector icons = new Vector();
                icons.add(applicationProperties);

                // Open a dynamic application pop up
                new ApplicationAddUserDefinedPopup(0, icons, true, consoleServices).setVisible(true);


            }
        }
        else if (event.getActionCommand().equals(this.EVENT_EDIT_FILE))
        {
            // Get the file name
            Vector vecSeletedRows = tableEntries.GetSelectedRows();
            Integer selectedRow = (Integer)vecSeletedRows.elementAt(0);
            String strFileName = colName.GetAt(selectedRow).toString();
            // The raw size stored by GetData is cast to Long. Sizes above 200000 are refused,
            // sizes from 50001 to 200000 need confirmation, and 50000 or less open directly.
            Long lFileSize = (Long)colFileSize.GetAt(selectedRow);

            // Refuse files that are too big, ask confirmation for big ones
            if (lFileSize.intValue() > 200000)
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_DISPLAY_FILETOOBIG_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            else if (lFileSize.intValue() > 50000)
            {
               if (OptionPane.ShowConfirmDialog(this.consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_DISPLAY_FILEBIG_"), OptionPane.WARNING_MESSAGE) != OptionPane.YES_OPTION)
                   return;
            }

            // Construct the new path object
            String strNewPath;
            if (strFullPath.equals("/"))
                strNewPath = "/" + strFileName;
            else
                strNewPath = strFullPath + "/" + strFileName;

            // The editor gets the agent and the joined path and shows OK and Cancel buttons; the
            // table is not reloaded afterwards.
            TextFileEditPopup textFileViewer = new TextFileEditPopup(
                    GetConsole(),
                    clientAgent,
                    strNewPath,
                    PopupBase.OK_CANCEL_BUTTONS);

            textFileViewer.setVisible(true);
        }
        else if (event.getActionCommand().equals(this.EVENT_TRANSFERT_FILES))
        {
            // Open the file transfert dialog
            DATransferFilesPopup dialog = new DATransferFilesPopup(this.consoleServices, clientAgent, strFullPath);
            // The transfer dialog works on this node's directory path, not on the selected rows.
            dialog.setVisible(true);
        }
        else
        {
            // Redirect unhandled events to superclass
            super.actionPerformed(event);
        }
    }
}
