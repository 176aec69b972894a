/*
 * Shows a popup listing every device in one patch job for one named patch, with each device's
 * install status, group, assignment and last-attempt dates, retry count and error text. The
 * constructor stores the job ID, patch name and job node, then builds a header and a paged table.
 * The header description depends on whether the job's pane reports full access on devices. Each
 * page of rows comes from the agent action "V64DbPMPGetPatchJobDeviceListForPatch", which is sent
 * an offset, a count and the current sort settings. The status column and the first column get
 * icons through the shared columnStatus and colIcon fields.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OnePatchJobCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PatchJobDeviceListForPatchPopup extends PopupBase  {
    /**
     * Built by CreateTable; the popup's own Reload forwards to it, so Reload must not be called
     * before the constructor finishes.
     */
    ConsolePaneDataTable table;
    /**
     * Set from the AddColumn return value after the anonymous table is created; GetRowIcon reads
     * the localized status text of a row from it.
     */
    private DataColumn columnStatus;
    /**
     * First of the three hidden columns; holds the small icon path that GetRowIcon(int) loads for
     * column 0.
     */
    private DataColumn colIcon;

    //------------------------------------------------------------------------------------
    private ConsoleNodeServices console;

    /**
     * Sent with every agent request, together with iPatchJobID, to choose which job and patch the
     * rows belong to.
     */
    private String strPatchName;
    private Integer iPatchJobID;

    private OnePatchJobCN patchJobCN;

    /**
     * The fields must be assigned before Initialise runs, because CreateTable calls table.Reload,
     * which calls GetData, which reads iPatchJobID, strPatchName and console.
     */
    public PatchJobDeviceListForPatchPopup(ConsoleNodeServices console, String strLabel, String strPatchName, Integer iPatchJobID, OnePatchJobCN onePatchJobCN) {
        super(strLabel, PopupBase.CLOSE_BUTTON, console);

        this.console = console;
        this.strPatchName = strPatchName;
        this.iPatchJobID = iPatchJobID;
        this.patchJobCN = onePatchJobCN;

        // Set before Initialise so the sizes are in place when pack runs at the end of it.
        POPUP_MINIMUM_SIZE_X = 600;
        POPUP_MINIMUM_SIZE_Y = 400;

        Initialise();
    }

    protected void OkClicked() {
        // do nothing
    }

    public void keyPressed(KeyEvent e){
        // do nothing
    }

    private void Initialise() {
        JPanel panelMain;
        JPanel panelHeader;
        JPanel panelText;
        JPanel panelContainer;

        JLabel labelIllustration;
        JTextArea labelDesc;

        ConsolePane consolePane;

        panelMain = new JPanel(new BorderLayout());

        panelHeader = new JPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        String pHeaderText = WidgetLocale.Lookup( "_POPUP_PATCHJOBFULLDEVICELISTFORPATCHHEADERDESC_NOTE_" );

        // Without full access on devices a different localized description is shown; otherwise the
        // full-list text looked up above stays.
        if( ! this.patchJobCN.GetConsolePanePatchJob().GetFullAccessOnDevices() ){
            pHeaderText = WidgetLocale.Lookup( "_POPUP_PATCHJOBDEVICELISTFORPATCHHEADERDESC_NOTE_" );
        }
        labelDesc = new JTextArea(pHeaderText);

        labelDesc.setLineWrap(true);
        labelDesc.setWrapStyleWord(true);
        labelDesc.setEditable(false);
        labelDesc.setOpaque(false);
        labelDesc.setBorder(BorderFactory.createEmptyBorder(25, 0, 10, 20));

        panelText = new JPanel(new BorderLayout());

        panelText.add(labelDesc, "Center");

        panelContainer = new JPanel(new BorderLayout());

        panelContainer.add(panelText, "Center");

        labelIllustration = new JLabel(IconTable.LoadImageIcon("patchmanagement/patch_l.gif"));

        panelHeader.add(labelIllustration, "North");

        panelMain.add(panelHeader, "West");
        panelMain.add(panelContainer, "Center");

        // The header takes the north of the popup panel and the table fills the centre below it.
        GetPanel().add(panelMain, "North");


        consolePane = CreateTable();

        GetPanel().add(consolePane.GetWidget(), "Center");

        super.pack();
    }

    /**
     * Reloads the current page from the agent; used by callers to refresh the list.
     */
    public void Reload() {
        table.Reload();
    }

    private ConsolePaneDataTable CreateTable() {
        // No actions and no double-click behaviour; the overrides supply icons and fetch rows page
        // by page from the agent.
        table = new ConsolePaneDataTable(null, console, "DeviceListForPatch", true) {

            public Vector GetActionLayer(int iRow) {
                // no actions to return
                return null;
            }

            public void PaneDeselected() {
                super.PaneDeselected();
            }

            public void RowDoubleClicked(int iRow) {
                // do nothing
            }

            // Column 0 always shows the row's own icon. The status column maps the displayed
            // status text to one of three icons. Every other cell, and any status outside these
            // groups, gets no icon.
            public ImageIcon GetRowIcon(int iRow, int iColumn) {
                String sRowName = this.GetColumnName(iColumn);
                // the first column shows the row's own icon
                if( iColumn == 0 ) {
                    return this.GetRowIcon(iRow);
                }

                // The status cell holds WidgetLocale.Lookup of the agent's status (see GetData),
                // so the column name and each known status are compared through Lookup as well.
                if( sRowName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")) ){
                    String strStatus = (String) columnStatus.GetAt(iRow);

                    if( strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_")) ) {
                        return IconTable.LoadImageIcon("patchmanagement/executionpending.gif");
                    }

                    // Both an install failure and a download failure share the failed icon.
                    if( strStatus.equals(WidgetLocale.Lookup("_STATUS_INSTALLFAILED_")) ||
                            strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE))  ) {
                        return IconTable.LoadImageIcon("patchmanagement/installfailed.gif");
                    }

                    // Any of the three installed variants gets the success icon.
                    if (strStatus.equals(WidgetLocale.Lookup("Installed")) ||
                            strStatus.equals(WidgetLocale.Lookup("Effectively Installed")) ||
                            strStatus.equals(WidgetLocale.Lookup("Explicitly Installed"))
                        ) {
                        return IconTable.LoadImageIcon("patchmanagement/installedsuccessfully.gif");
                    }
                }


                // return null in case there is no icon required
                return null;
            }

            // Returns an empty vector when the agent action fails or sends no values. When "Total"
            // is missing, the table's total line count is left unchanged.
            public Vector GetData(Integer iFrom, Integer iCount, boolean sortedColumnOnly) {
                Vector vRow;
                Vector vTableData = new Vector();

                AgentXmlProxy proxy;
                Hashtable params = new Hashtable();
                Vector vAttributes;
                Hashtable hashRow;

                String strDeviceName;
                String strStatus;
                String strAssignmentDate;
                String strLastAttemptDate;
                String strErrorMessage;
                String strSmallIcon;
                String strLargeIcon;
                String strGroupName;
                Integer iNumberOfAttempt;
                Integer iDeviceID;

                params.put(Handler.DB_PARAM_PATCHJOBID, iPatchJobID);
                params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, strPatchName);

                // For example, a base row index of 100 with 50 rows per page asks the agent for
                // Offset 100 and Count 50.
                params.put("Offset", iFrom);
                params.put("Count", iCount);
                params.put("SortAttr", this.GetSortingInternalName());
                params.put(Handler.DB_PARAM_SORTORDER, this.GetSortingOrder());

                proxy = console.GetAgentProxy();

                if (proxy.PerformAction("V64DbPMPGetPatchJobDeviceListForPatch", params)) {
                    vAttributes = proxy.GetFieldAsVector("Total");

                    if (vAttributes != null) {

                        // Only the first element of the "Total" field is used, as the full row
                        // count for paging.
                        this.SetTotalLineCount((Integer) vAttributes.elementAt(0));
                    }

                    // rows returned by the agent
                    vAttributes = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (vAttributes != null) {
                        for (int iIndex = 0; iIndex < vAttributes.size(); iIndex++) {
                            hashRow = (Hashtable) vAttributes.elementAt(iIndex);

                            strDeviceName = (String) hashRow.get(Handler.DB_PARAM_DEVICENAME);
                            strStatus = (String) hashRow.get(Handler.DB_PARAM_STATUS);
                            strAssignmentDate = (String) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_ASSIGNMENTDATE);
                            strLastAttemptDate = (String) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTATTEMPTDATE);
                            strErrorMessage = (String) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_ERRORMESSAGE);
                            strSmallIcon = (String) hashRow.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            strLargeIcon = (String) hashRow.get(Handler.DB_PARAM_OBJECTLARGEICON);
                            iDeviceID = (Integer) hashRow.get(Handler.DB_PARAM_DEVICEID);
                            iNumberOfAttempt = (Integer) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_RETRYATTEMPTS);
                            strGroupName = (String) hashRow.get(Handler.DB_PARAM_GROUPNAME);

                            // Values are added in the same order the columns are added in
                            // CreateTable: seven visible columns, then small icon, large icon and
                            // device ID in the hidden columns.
                            vRow = new Vector();
                            vRow.add(strDeviceName);
                            // The status is stored localized, which is why GetRowIcon compares
                            // against looked-up strings.
                            vRow.add(WidgetLocale.Lookup(strStatus));
                            vRow.add(strGroupName);

                            // Both dates are formatted through DateTools with the console's
                            // settings before display.
                            vRow.add(DateTools.FormatAs(strAssignmentDate, console));
                            vRow.add(DateTools.FormatAs(strLastAttemptDate, console));
                            vRow.add(iNumberOfAttempt);
                            vRow.add(strErrorMessage);
                            vRow.add(strSmallIcon);
                            vRow.add(strLargeIcon);
                            vRow.add(iDeviceID);

                            vTableData.add(vRow);
                        }
                    }
                }
                return vTableData;
            }

            // Clears the rows, fetches the current page from GetData, adds it, and then lets the
            // base table finish its own reload.
            public void Reload() {
                this.RemoveAllRows();
                this.AddListRow(this.GetData(new Integer(this.GetCurrentBaseRowIndex()),new Integer(this.GetRowCountPerPage()), true));

                super.Reload();
            }

            // Loads the icon whose path sits in the small-icon hidden column of that row.
            public ImageIcon GetRowIcon(int iRow) {
                return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
            }
        };

        // Paging is set up before the columns and the first Reload, so GetData is called with a
        // page offset and size.
        table.SetupPaging();

        // The second argument is the internal name sent as "SortAttr" when the table is sorted by
        // that column.
        table.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"),Handler.DB_PARAM_DEVICENAME);
        columnStatus = table.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),Handler.DB_PARAM_STATUS);
        table.AddColumn( WidgetLocale.Lookup("_COLNAME_GROUPNAME_"),Handler.DB_PARAM_GROUPNAME);
        table.AddColumn( WidgetLocale.Lookup("Assignment"),Handler.DB_PARAM_CREATETIME);
        table.AddColumn( WidgetLocale.Lookup("_COLNAME_LASTATTEMPT_"),Handler.DB_PARAM_MODIFYTIME);
        table.AddColumn( WidgetLocale.Lookup("_COLNAME_NUMBEROFATTEMPT_"),"RetryAttempts");
        table.AddColumn( WidgetLocale.Lookup("_COLNAME_ERROR_"),Handler.AGTMOD_PATCHMANAGER_PARAM_ERRORMESSAGE);

        // The hidden columns keep the row width in step with the ten values GetData adds for each
        // row.
        colIcon = table.AddHiddenColumn(""); // for one of the small icons
        table.AddHiddenColumn("");      // for the big icon
        table.AddHiddenColumn("");      // device ID

        // First fetch; it runs only after columnStatus and colIcon are set, since the icon lookups
        // depend on them.
        table.Reload();

        return table;
    }
}
