/*
 * Shows the post-install files attached to one rollout as a sortable table of name, destination
 * path and a hidden id, and lets users add, remove and re-target them. Reload asks the agent proxy
 * for the rollout's files and rebuilds every row. Each editing path (double-click, the properties
 * command, the remove action and the add popup) sends its change to the server and then calls
 * Reload, so the table follows server state. Write access to the rollout is checked once in the
 * constructor into fRolloutManage, which sets whether both actions are enabled and what
 * CanEditSelection returns; a double-click checks access again at click time.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class DataTablePostInstallFiles extends DataTableSorting implements ActionListener {
    /**
     * Action commands fired by the two action items and matched in actionPerformed.
     */
    public static final String EVENT_ADD_POSTINSTALLFILE = "event_add_postinstallfiles";
    public static final String EVENT_REMOVE_POSTINSTALLFILE = "event_remove_postinstallfiles";

    /**
     * Rollout whose files are listed; it is sent as the object id on every load and add request
     * and is the object of the access checks.
     */
    private Integer iRolloutId;
    private ConsoleNodeServices consoleNodeServices;

    private DataColumn colFileName;
    private DataColumn colFilePath;
    private DataColumn colFileId;

    private ActionItem actionAddPostFile;
    private ActionItem actionDelPostFile;

    // Constructor
    public DataTablePostInstallFiles(ConsoleNodeServices p_consoleNodeServices, String strWindowTitle, Integer p_iRolloutId, boolean p_fReadOnly) {
        super(null, p_consoleNodeServices, strWindowTitle, p_fReadOnly);
        consoleNodeServices = p_consoleNodeServices;
        iRolloutId = p_iRolloutId;
        colFileName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colFilePath = AddColumn(WidgetLocale.Lookup("_COLNAME_DESTINATION_PATH_"));

        // The hidden column keeps the file's numeric id as a string; GetRowObjectId and the edit
        // paths parse it back into an Integer.
        colFileId = AddHiddenColumn("");
        // The field initializer for fRolloutManage runs before this constructor body, so the
        // result of this check is the value the actions and CanEditSelection see.
        fRolloutManage = ObjectTools.CheckAdminAccess(iRolloutId, Handler.OBJECTTYPE_ROLLOUT,
                GetConsole(),
                Handler.CAPOPERATION_WRITE);

        actionAddPostFile = new ActionItem(
                "_ACTION_ADD_POSTINSTALLFILE_",
                "_TOOLTIP_ADD_POSTINSTALLFILE_",
                "device/packager/file_add.gif",
                EVENT_ADD_POSTINSTALLFILE,
                this,
                1) {
            // The add action ignores selection: it is enabled whenever the user may write to the
            // rollout, even with no rows selected.
            @Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                setEnabled(fRolloutManage);
            }
        };
        actionDelPostFile = new ActionItem(
                "_ACTION_REMOVE_FILE_",
                "_TOOLTIP_REMOVE_FILE_",
                "device/packager/file_minus.gif",
                EVENT_REMOVE_POSTINSTALLFILE,
                this,
                2) {
            @Override
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {

                // Enabled while at least one row is selected.
                if (cItemSelected > 0) {
                    // A selection alone is not enough; without write access the remove action
                    // stays disabled.
                    setEnabled(fRolloutManage);
                } else {
                    setEnabled(false);
                }
            }
        };
    }

    /**
     * Both actions appear only in the misc table zone; any other layer gets an empty vector rather
     * than null.
     */
    public Vector GetActionLayer(int layer) {
        Vector items = new Vector();
        switch (layer) {
            case DynamicActions.ZONE_TABLE_MISC:
                items.add(actionAddPostFile);
                items.add(actionDelPostFile);
                break;
        }
        return items;
    }

    public void Reload() {
        Vector values = null;
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        // Rows are cleared before the request, so a failed request leaves the table empty rather
        // than stale.
        RemoveAllRows();
        Hashtable params = new Hashtable();
        params.put(Handler.DB_PARAM_OBJECTID, iRolloutId);
        // Each returned hashtable becomes one row of three strings in column order name, path, id;
        // an id of 17, for example, is stored as "17" in the hidden column, and all rows go in
        // through a single AddListRow call.
        if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUTGETPOSTINSTALLFILES, params)) {
            values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (values != null) {
                Vector listvalues = new Vector();
                for (int i = 0; i < values.size(); i++) {
                    Hashtable hash = (Hashtable)values.elementAt(i);
                    String strName = ((String)hash.get(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILENAME)).toString();
                    String strPath = ((String)hash.get(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILEPATH)).toString();
                    String strId = ((Integer)hash.get(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILEID)).toString();

                    Vector vColValues = new Vector();
                    vColValues.add(strName);
                    vColValues.add(strPath);
                    vColValues.add(strId);
                    listvalues.add(vColValues);
                }
                AddListRow(listvalues);
            }
        }
        // Called whether or not the request succeeded.
        super.Reload();
        values = null;
    }

    @Override
    public String GetOnlineHelpID() {
        return "rollout/con_rollout_postinstall_files";
    }

    public String GetRowObjectType(int iRow) {
        return Handler.OBJECTTYPE_ROLLOUTPOSTINTALLFILE;
    }

    public Integer GetRowObjectId(int iRow) {
        return new Integer((String)colFileId.GetAt(iRow));
    }

    public String GetRowObjectName(int iRow) {
        return colFileName.GetAt(iRow).toString();
    }

    /**
     * Access is checked again here instead of reading fRolloutManage, so a user without write
     * rights gets no dialog at all.
     */
    public void RowDoubleClicked(int iRow) {
        boolean fAdmin = ObjectTools.CheckAdminAccess(iRolloutId,
                Handler.OBJECTTYPE_ROLLOUT,
                GetConsole(),
                Handler.CAPOPERATION_WRITE);
        if (!fAdmin)
            return;

        Integer iFileId = new Integer((String)colFileId.GetAt(iRow));
        String strDestin = (String)colFilePath.GetAt(iRow);
        // The dialog is prefilled with the current path; a null return means the user cancelled,
        // and nothing is sent.
        String strUpDestin = OptionPane.ShowInputDialog(
                GetConsole(),
                WidgetLocale.Lookup("_POPUP_DESTINATION_PATH_"),
                WidgetLocale.Lookup("_POPUP_DEFINE_DESTINATIONPATH_"),
                strDestin,
                4);

        if (strUpDestin != null) {
            Hashtable table = new Hashtable();
            table.put(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILEPATH, strUpDestin);
            // Only the path attribute is written; name and id are unchanged, and the reload shows
            // the value now stored on the server.
            ObjectTools.SetAttributes(iFileId, Handler.OBJECTTYPE_ROLLOUTPOSTINTALLFILE, table, GetConsole());
            this.Reload();
        }
    }

    public boolean CanEditSelection() {
        return fRolloutManage;
    }

    public void actionPerformed(ActionEvent e) {
        // Edits the destination path of the first selected row only, like a double-click but
        // without the extra access check.
        if (e.getActionCommand().equals("event_edit_properties")) {
            Vector selectedRows = GetSelectedRows();

            Integer iFileId = new Integer((String)colFileId.GetAt(((Integer)selectedRows.elementAt(0)).intValue()));
            String strDestin = (String)colFilePath.GetAt((Integer)selectedRows.elementAt(0));

            String strUpDestin = OptionPane.ShowInputDialog(
                    GetConsole(),
                    WidgetLocale.Lookup("_POPUP_DESTINATION_PATH_"),
                    WidgetLocale.Lookup("_POPUP_DEFINE_DESTINATIONPATH_"),
                    strDestin,
                    4);

            if (strUpDestin != null) {
                Hashtable table = new Hashtable();
                table.put(Handler.DB_ATTRNAME_ROLLOUTPOSTINTALLFILEPATH, strUpDestin);
                ObjectTools.SetAttributes(iFileId, Handler.OBJECTTYPE_ROLLOUTPOSTINTALLFILE, table, GetConsole());
                this.Reload();
            }
        } else if (e.getActionCommand().equals(EVENT_REMOVE_POSTINSTALLFILE)) {
            Integer iFileId;
            Vector selectedRows = GetSelectedRows();
            // Each selected row's file is destroyed by id one at a time, and the table reloads
            // once after the loop.
            for (int i = selectedRows.size() - 1; i >= 0; i--) {
                iFileId = GetRowObjectId(((Integer)selectedRows.elementAt(i)).intValue());
                ObjectTools.DestroyObject(iFileId, Handler.OBJECTTYPE_ROLLOUTPOSTINTALLFILE, consoleNodeServices);
            }
            this.Reload();
        } else if (e.getActionCommand().equals(EVENT_ADD_POSTINSTALLFILE)) {
            Vector vFilter = new Vector();
            // This single pattern lets the remote browser list every file.
            vFilter.add(".*");

            RemoteBrowserPopup wPopup = new RemoteBrowserPopup(WidgetLocale.Lookup("_TABNAME_ADDFILE_"),
                    WidgetLocale.Lookup("_WINTITLE_ROLLOUT_POSTFILES_"),
                    consoleNodeServices,
                    consoleNodeServices.GetAgentProxy(),
                    "_NODENAME_AVAILABLEDRIVES_",
                    false,
                    false,
                    false,
                    vFilter) {
                // Runs when the user confirms the file choice and asks for one destination path
                // that applies to all chosen files.
                protected void OkClicked() {
                    String destination;
                    AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                    Vector selectedFiles = GetSelectedFiles();
                    Vector destinationvector = new Vector();
                    Hashtable tablevalues = new Hashtable();
                    destination = OptionPane.ShowInputDialog(
                            GetConsole(),
                            WidgetLocale.Lookup("_POPUP_DESTINATION_PATH_"),
                            WidgetLocale.Lookup("_POPUP_DEFINE_DESTINATIONPATH_"),
                            "",
                            4);
                    // Cancelling the path dialog returns before CloseWindow, so the browser stays
                    // open and nothing is added.
                    if (destination == null) {
                        return;
                    }
                    // The request carries two parallel vectors of equal length, names and paths;
                    // three selected files give three copies of the same destination.
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        destinationvector.add(destination);
                    }
                    tablevalues.put(Handler.DB_PARAM_NAME, selectedFiles);
                    tablevalues.put(Handler.DB_PARAM_PATH, destinationvector);

                    Hashtable props = new Hashtable();
                    props.put(Handler.DB_PARAM_OBJECTID, DataTablePostInstallFiles.this.iRolloutId);
                    props.put(Handler.DB_PARAM_VALUES, tablevalues);
                    if (proxy.PerformAction(Handler.DB_ACTNAME_ROLLOUTADDPOSTINSTALLFILES, props)) {
                        int result = proxy.GetLatestResult();
                        // A non-zero result means some files were not added; their names are
                        // joined, each followed by a space, as in "a.txt b.txt ", then printed and
                        // shown in one error dialog.
                        if (result != 0) {
                            Vector values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                            if (values != null) {
                                Hashtable hashtable;
                                String failedfile = new String("");
                                for (int i = 0; i < values.size(); i++) {
                                    hashtable = (Hashtable)(values.elementAt(i));
                                    failedfile +=
                                            (String)hashtable.get(Handler.DB_PARAM_NAME);

                                    failedfile += " ";
                                }
                                System.out.println(failedfile);
                                OptionPane.ShowMessageDialog(DataTablePostInstallFiles.this.consoleNodeServices,
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_FAILEDADDPOSTINSTALLFILE_"),
                                        WidgetLocale.Lookup("_MESSAGEBOX_FAILEDADDPOSTINSTALLFILE_") + " " + failedfile,
                                        OptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                    // Reached after any server reply, including a failed request, so the browser
                    // closes once the add attempt is over.
                    CloseWindow();
                }
            };
            wPopup.show();
            // Reloads as soon as show returns; rows added in OkClicked appear here only if show
            // waits for the popup to close.
            this.Reload();
        } else
            super.actionPerformed(e);
    }

    private boolean fRolloutManage = false;
}
