/*
 * A Swing data table that pages through vulnerability records fetched from the agent proxy: the
 * whole list when the object id is zero, or the list filtered by an object (with type and parent)
 * otherwise, in either hidden or visible mode. Reload starts a worker thread that fetches one page
 * through GetDataToDisplay, then hands the result to the Swing event thread, where DisplayData
 * turns each returned Hashtable into a row. The column order set up in the constructor and the
 * value order built in GetFormattedData must stay identical. The hide, unhide and display-target
 * actions send the vulnerability ids read from colVmId for the selected rows, and a semaphore
 * guards reloadThread so that only the latest worker publishes its page.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.VMInfectedTargetListPopup;
import com.velrania.console.popup.VulnerabilityPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Data table listing vulnerabilities, either all of them or those filtered by an object.
 */
public class DataTableVulnerabilities
    extends ConsolePaneMultiThreadedDataTable implements ActionListener
{
    /**
     * Delegates with fTargetCount set to false, so tables built here get neither the device-count
     * column nor the display-target action.
     */
    public DataTableVulnerabilities(ConsoleNodeServices console,
                                    Integer iObjectId, String strObjectType, Integer iParentId,
                                    String strTitle, boolean fAlreadyHidden, boolean fDeviceInfo,
                                    boolean fUseCache, boolean fIsEnvScoreActivated)
    {
        // Call other cstor, with targetcount = false
        this(console, iObjectId, strObjectType, iParentId, strTitle, fAlreadyHidden, fDeviceInfo, false, fUseCache, fIsEnvScoreActivated);
    }

    // Private part
    private Integer iObjectId;
    /**
     * Sent as the object type in filtered queries and in the hide/unhide requests, and compared
     * against device and vulnerability-group types to pick the popup arguments in
     * PropertiesInvoked.
     */
    private String strObjectType;
    /**
     * True when the table lists hidden vulnerabilities. It decides which of hide or unhide is
     * offered, the hidden flag in every query, and the help id.
     */
    private boolean fHidden = false;
    /**
     * Only matters in filtered mode, where it adds the device name and IP address columns and
     * values.
     */
    private boolean fDeviceInfo = false;
    /**
     * When true in filtered mode, adds the device-count column, asks the agent for device counts,
     * and offers the display-target action.
     */
    private boolean fTargetCount = false;
    private Integer iParentId;
    /**
     * Zero means no job filter. Any other value is sent as DB_PARAM_JOBID in filtered and
     * page-locating queries.
     */
    private Integer iJobId = 0;

    /**
     * Builds the actions for the chosen mode, then the columns. The columns must be added in
     * exactly the order GetFormattedData fills each row.
     */
    private DataTableVulnerabilities(ConsoleNodeServices console,
                                     Integer iObjectId, String strObjectType, Integer iParentId,
                                     String strTitle, boolean fAlreadyHidden,
                                     boolean fDeviceInfo, boolean fTargetCount,
                                     boolean fUseCache, boolean fIsEnvScoreActivated
                                     )
    {
        super(null, console, strTitle, fUseCache);

        // get the object of interest.
        this.iObjectId = iObjectId;
        this.strObjectType = strObjectType;
        this.iParentId = iParentId;
        this.fHidden = fAlreadyHidden;
        this.fDeviceInfo = fDeviceInfo;
        this.fTargetCount = fTargetCount;
        this.fIsEnvScoreActivated = fIsEnvScoreActivated;

        // Only one of actionUnhide or actionHide is created. GetActionLayer tests the same flag,
        // so the one left null is never offered.
        if (fHidden)
        {
            actionUnhide = new ActionItem(
              "_ACTION_UNHIDE_VULNERABILITY_",
              "_TOOLTIP_UNHIDE_VULNERABILITY_",
              "vulnerabilitymanagement/log.gif", EVENT_UNHIDE,
              this, 2
            )
            {
                // Enabled only when at least one row is selected and the console grants the
                // vulnerability-manage capability. It is re-evaluated as the selection changes.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                           int iSelectedIndex,
                                                           int cItemSelected)
                {
                    if (GetSelectedRows().size() > 0)
                    {
                        this.setEnabled(
                            CheckCapabilitiesRights.CheckCapability(
                                GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYMANAGE
                            )
                        );
                    }
                    else
                    {
                        this.setEnabled(false);
                    }
                }
            };
        }
        else
        {
            actionHide = new ActionItem(
              "_ACTION_HIDE_VULNERABILITY_",
              "_TOOLTIP_HIDE_VULNERABILITY_",
              "vulnerabilitymanagement/log.gif", EVENT_HIDE,
              this, 2
            )
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                           int iSelectedIndex,
                                                           int cItemSelected)
                {
                    if (GetSelectedRows().size() > 0)
                    {
                        this.setEnabled(
                            CheckCapabilitiesRights.CheckCapability(
                                GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYMANAGE
                            )
                        );
                    }
                    else
                    {
                        this.setEnabled(false);
                    }
                }
            };
        }

        if (fTargetCount)
        {
            // This action uses the same icon-loading and command mechanism as hide/unhide, but
            // carries EVENT_DISPLAY_TARGET.
            actionDisplayTarget = new ActionItem(
                "_ACTION_DISPLAY_TARGET_",
                "_TOOLTIP_DISPLAY_TARGET_",
                "vulnerabilitymanagement/targetlist.gif",
                EVENT_DISPLAY_TARGET,
                this,
                2
            )
            {
                // Unlike hide/unhide, no capability is checked; any non-empty selection enables
                // it.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                           int iSelectedIndex,
                                                           int cItemSelected)
                {
                    if (GetSelectedRows().size() > 0)
                    {
                        this.setEnabled(true);
                    }
                    else
                    {
                        this.setEnabled(false);
                    }
                }
            };
        }

        // Column order is title, base score, optional environmental score, CVE, reference number,
        // date, vulnerability id, remote, local, fr, en, and then the filtered-only columns.
        // GetRowIcon expects the base score at column index 1.
        colAdvTitle = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVTITLE),
                                Handler.DB_PARAM_ADVTITLE);
        colCvss = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_CVSS),"BaseScore");
        // The environmental score column is inserted between base score and CVE only when
        // activated, and GetFormattedData adds its value under the same flag.
        if (this.fIsEnvScoreActivated)
        {
            colEnvScore = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ENVCVSS_SCORE),
                                      Handler.DB_PARAM_ENVCVSS_SCORE);
        }
        colAdvCve = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVCVE),
                                Handler.DB_PARAM_ADVCVE);
       colAdvRefNum = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVREFNUM),
                                Handler.DB_PARAM_ADVREFNUM);
        colDate = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVDATE),
                            Handler.DB_PARAM_ADVDATE);
        colVmId = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_VULNID),
                            Handler.DB_PARAM_VULNID);
        colRemote = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVREMOTE),
                            Handler.DB_PARAM_ADVREMOTE);
        colLocal = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_ADVLOCAL),
                            Handler.DB_PARAM_ADVLOCAL);
        colFr = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FR),
                            Handler.DB_PARAM_FR);
        colEn = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_EN),
                            Handler.DB_PARAM_EN);

        // we check if a filter will be applied.
        if (iObjectId.intValue() != 0)
        {
            // The filtered-only columns must match the block guarded by the same conditions in
            // GetFormattedData, including device info before status and target count last.
            if (fDeviceInfo)
            {
                colDeviceName = AddColumn(
                                    WidgetLocale.Lookup(Handler.DB_PARAM_DEVICENAME), Handler.DB_PARAM_DEVICENAME
                                );
                colIpAddress = AddColumn(
                                    WidgetLocale.Lookup("_COLNAME_IPADDRESS_") , Handler.DB_PARAM_IPADDRESS
                                );
            }
            colStatus = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS), Handler.DB_PARAM_STATUS);
            colPortTCP = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_PORTTCP), Handler.DB_PARAM_PORTTCP);
            colPortUDP = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_PORTUDP), Handler.DB_PARAM_PORTUDP);
            if (fTargetCount)
            {
                colTargetCount = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICECOUNT),Handler.DB_PARAM_DEVICECOUNT);
            }
        }

        // init paging controls
        SetupPaging();

        // Column 1 with order flag false is the initial sort. GetSortingInternalName and
        // GetSortingOrder feed SortAttr and SortOrder in every agent query.
        SetSortingColumnNumber(1);
        SetSortingOrder(false);
        SetVisibilityOfColumnControl(true);
    }

    /**
     * Only the ZONE_TABLE_MISC layer has items: hide or unhide depending on mode, plus
     * display-target when target counts are on. Any other layer gets an empty vector.
     */
    public Vector GetActionLayer(int iLayer)
    {
        Vector vecReturn = new Vector();

        switch (iLayer)
        {
            case DynamicActions.ZONE_TABLE_MISC:
                if (fHidden)
                {
                    vecReturn.add(actionUnhide);
                }
                else
                {
                    vecReturn.add(actionHide);
                }

                if (fTargetCount)
                {
                    vecReturn.add(actionDisplayTarget);
                }

                break;
        }
        return vecReturn;
    }

    public void startReloadAsync()
    {
        // Reload is already asynchronous, so this just forwards to it.
        Reload();
    }

    public void Reload()
    {

        // A reload already running for the same page is not restarted. A request for a different
        // page starts a new worker even while the old one runs.
        if (fIsReloading)
        {
            if (iPageNumber.intValue() == GetCurrentPageNumber())
            {
                return;
            }
        }
        // fIsReloading is cleared only by the Display task on the event thread, after the page has
        // been shown.
        fIsReloading = true;
        // Remembers which page the running worker is fetching, for the duplicate check above. For
        // example, while page 2 is loading, a second request for page 2 returns at once, but a
        // request for page 3 proceeds.
        iPageNumber = GetCurrentPageNumber();
        DisplayBusyLabel();

        Runnable worker = new Runnable()
        {
            public void run()
            {
                // Output holders filled by the fetch methods. If the agent action fails they are
                // left untouched.
                final VectorWrapper vecWValues = new VectorWrapper();
                final VectorWrapper vecWRows = new VectorWrapper();
                // Runs on the worker thread, so the blocking agent call stays off the event
                // thread.
                GetDataToDisplay(vecWValues, vecWRows);

                // Held while comparing against reloadThread, so the check cannot interleave with
                // the assignment of a newer worker below.
                mutex.acquireUninterruptibly();
                // A worker that was superseded by a later Reload drops its result. Only the most
                // recently started thread posts a Display task.
                if (reloadThread == Thread.currentThread())
                {
                       // Runs on the event thread. It stores the fetched total and values in
                       // vecCount and vecData, then builds the rows.
                       class Display implements Runnable
                    {
                        public Display(Vector vecValues, Vector vecRowCount)
                        {
                            this.vecValues = vecValues;
                            this.vecRowCount = vecRowCount;
                        }

                        public void run()
                        {
                            vecCount = vecWRows.vector;
                            vecData = vecWValues.vector;
                            DisplayData(vecValues, vecRowCount);
                            SuperReload();
                            fIsReloading = false;
                        }

                        Vector vecValues;
                        Vector vecRowCount;
                    }
                    // invokeLater moves all table updates onto the Swing event thread.
                    SwingUtilities.invokeLater(new Display(vecWValues.vector, vecWRows.vector));
                }
                mutex.release();
            }
        };

        // The mutex makes replacing reloadThread atomic with respect to the workers' identity
        // check. The new thread is started only after it has been recorded.
        mutex.acquireUninterruptibly();
        reloadThread = new Thread(worker);
        reloadThread.start();
        mutex.release();
    }

    /*
     * Calls the actions accordingly
     *
     */
    protected void GetDataToDisplay(VectorWrapper vecWValues, VectorWrapper vecWRows)
    {
        // These are reset on the worker thread before the fetch. The Display task later replaces
        // them with the fetched vectors.
        vecData = new Vector();
        vecCount = new Vector();

        // An object id of zero selects the unfiltered list. The base row index becomes the Offset
        // and the rows-per-page value becomes the Count sent to the agent.
        if (iObjectId.intValue() == 0)
            GetAllVulnerabilities(
              GetCurrentBaseRowIndex(),
              GetRowCountPerPage(),
              true, vecWValues, vecWRows
            );
        else
            GetFilteredVulnerabilities(
              GetCurrentBaseRowIndex(),
              GetRowCountPerPage(),
              true, vecWValues, vecWRows
            );
    }
    /**
     * vecLength holds the total number of matching rows in its first element, and that total
     * drives the paging controls. When the fetch failed and it is null, the previous total stays.
     */
    protected void DisplayData(Vector vecValues, Vector vecLength)
    {
        RemoveAllRows();
        Vector vecRow = new Vector();

        if(vecLength != null){
            Integer total = (Integer) vecLength.elementAt(0);
            SetTotalLineCount(total);
        }

            // All formatted rows for the page are added in one call after the old rows are
            // removed. A null vecValues yields an empty page.
            Vector temp = GetFormattedData(vecValues);
        AddListRow(temp);

        SuperReload();
        return;

    }

    /*
     * From Vector vecValues, a vector rows containing a Vector for data row, and an HeaderLine for the column header,
     *  This code will make the connection between the data name stored in a vector, and the value stored in another Vector,
     *  all of this data will be used to create a formatted data (with the correct type field)
     */

    public Vector GetFormattedData( Vector vecValues)
    {
        // Each element of vecValues is a Hashtable keyed by Handler.DB_PARAM_* names. Each becomes
        // a row vector whose positions follow the constructor's column order.
        Vector returnVec = new Vector();
        if (vecValues!=null)
        {
            for (int i = 0; i< vecValues.size();i++)
            {
                Vector row = new Vector();
                Hashtable h = (Hashtable) vecValues.elementAt(i);
                // The vulnerability id is kept as an Integer in the id column. colVmId is read
                // back from it for selection, popups and hide/unhide requests.
                Integer iId= (Integer) h.get(Handler.DB_PARAM_VULNID);
                row.add(h.get(Handler.DB_PARAM_ADVTITLE));
                row.add(h.get(Handler.DB_PARAM_CVSS));
                if (fIsEnvScoreActivated)
                {
                    row.add(h.get(Handler.DB_PARAM_ENVCVSS_SCORE));
                }
                row.add(h.get(Handler.DB_PARAM_ADVCVE));
                row.add(h.get(Handler.DB_PARAM_ADVREFNUM));

                String strDate = (String) h.get(Handler.DB_PARAM_ADVDATE);

                // Only the text before the first space is formatted, so any time part after a
                // space is dropped. The date value must be present, since a null string or one
                // with no token would throw.
                StringTokenizer strToken = new StringTokenizer(strDate, " ");
                String strYearMonthDay = strToken.nextToken();

                row.add(DateTools.FormatAs(strYearMonthDay, GetConsole()));

                row.add(iId);

                Integer remote= (Integer) h.get(Handler.DB_PARAM_ADVREMOTE);

                // Remote and local flags show a yes icon for 1 and a no icon for any other value.
                // Both must be present as Integers, since unboxing null would throw.
                if (remote.intValue() == 1)
                {
                    row.add(IconTable.LoadImageIcon("yes.png"));
                }
                else
                {
                    row.add(IconTable.LoadImageIcon("no.png"));
                }
                Integer local = (Integer) h.get(Handler.DB_PARAM_ADVLOCAL);
                if (local.intValue() ==1)
                {
                    row.add(IconTable.LoadImageIcon("yes.png"));
                }
                else
                {
                    row.add(IconTable.LoadImageIcon("no.png"));
                }

                // The fr and en flags show a yes icon for 1 and an empty cell otherwise, unlike
                // remote/local, which show a no icon.
                Integer fr = (Integer) h.get(Handler.DB_PARAM_FR);
                if (fr.intValue() ==1)
                {
                    row.add(IconTable.LoadImageIcon("yes.png"));
                }
                else
                {
                    row.add("");
                }

                Integer en = (Integer) h.get(Handler.DB_PARAM_EN);
                if (en.intValue() ==1)
                {
                    row.add(IconTable.LoadImageIcon("yes.png"));
                }
                else
                {
                    row.add("");
                }

                // in the case of a filtered view we display additional field
                if (iObjectId.intValue() != 0)
                {
                    if (fDeviceInfo)
                    {
                        row.add(h.get(Handler.DB_PARAM_DEVICENAME));
                        row.add(h.get(Handler.DB_PARAM_IPADDRESS));
                    }
                    // Status and port values are passed through WidgetLocale.Lookup as locale keys
                    // before display.
                    row.add(WidgetLocale.Lookup((String) h.get(Handler.DB_PARAM_STATUS)));
                    row.add(WidgetLocale.Lookup((String)h.get(Handler.DB_PARAM_PORTTCP)));
                    row.add(WidgetLocale.Lookup((String)h.get(Handler.DB_PARAM_PORTUDP)));
                    if (fTargetCount)
                    {
                        row.add(h.get(Handler.DB_PARAM_DEVICECOUNT));
                    }
                }
              returnVec.add(row);
            }
        }
        return returnVec;
    }

    private void GetAllVulnerabilities(Integer iMin, Integer iMax, boolean fDesc,
        VectorWrapper vecWFound, VectorWrapper vecWRows)
    {
        // Queries the full list for one page. iMin is the row offset and iMax the row count, sent
        // as Offset and Count.
        AgentXmlProxy agent = GetConsole().GetAgentProxy(true, false);
        String strAction = Handler.DB_ACTNAME_LISTVULNERABILITIES;
        Hashtable params = new Hashtable();

        params.put("SortAttr", GetSortingInternalName());
        params.put("SortOrder", GetSortingOrder());
        params.put("Offset", iMin);
        params.put("Count", iMax);
        // The hidden flag makes the same action return either hidden or visible vulnerabilities.
        params.put(Handler.DB_PARAM_HIDDEN, fHidden);

        // The language preference "Francais" sets the language flag to 1. Any other value sends 0.
        if(GetConsole().GetPreference("Language").equals("Francais")){
            params.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(1));
        }
        else{
            params.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(0));
        }

        // On success, "Total" fills the row-count holder and the values field fills the data
        // holder. On failure, both holders keep their prior contents.
        if (agent.PerformAction(strAction, params))
        {
            vecWRows.vector = agent.GetFieldAsVector("Total");
            vecWFound.vector = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        }
    }

    /**
     * Same paging and sorting parameters as the full list, plus the object id, type, parent id and
     * hidden flag that select the filtered set.
     */
    private void GetFilteredVulnerabilities(Integer iMin, Integer iMax, boolean fDesc,
        VectorWrapper vecWFound, VectorWrapper vecWRows)
    {
        AgentXmlProxy agent = GetConsole().GetAgentProxy(true, false);
        String strAction = Handler.DB_ACTNAME_GETFILTEREDVULN;
        Hashtable params = new Hashtable();

        params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        params.put(Handler.DB_PARAM_PARENTID, iParentId);
        params.put(Handler.DB_PARAM_HIDDEN, fHidden);

        if (!iJobId.equals(new Integer(0)))
        {
            params.put(Handler.DB_PARAM_JOBID, iJobId);
        }

        params.put("SortAttr", GetSortingInternalName());
        params.put("SortOrder", GetSortingOrder());
        params.put("Offset", iMin);
        params.put("Count", iMax);

        // Device counts are requested only when the target-count column exists, so that row values
        // line up with the columns.
        if (fTargetCount)
        {
            params.put(Handler.DB_PARAM_DEVICECOUNT, true);
        }

        // Sent on every filtered query, whether true or false, unlike the device-count flag, which
        // is sent only when set.
        params.put(Handler.DB_PARAM_ENVCVSS_ACTIVATED, fIsEnvScoreActivated);

        if (GetConsole().GetPreference("Language").equals("Francais"))
        {
            params.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(1));
        }
        else
        {
            params.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(0));
        }
        if (agent.PerformAction(strAction, params))
        {
            vecWRows.vector = agent.GetFieldAsVector("Total");
            vecWFound.vector = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        }
    }

    /**
     * Synchronous variant of the page fetch. It returns the formatted rows directly and discards
     * the total count.
     */
    public Vector GetData(Integer iMin, Integer iMax, boolean fDesc)
    {
        VectorWrapper vecWFound = new VectorWrapper();
        VectorWrapper vecWRows = new VectorWrapper();

        if (iObjectId.intValue() == 0)
            GetAllVulnerabilities(iMin, iMax, fDesc, vecWFound, vecWRows);
        else
            GetFilteredVulnerabilities(iMin, iMax, fDesc, vecWFound, vecWRows);

        return GetFormattedData(vecWFound.vector);
    }


    /**
     * Returns the distinct vulnerability ids of the selected rows, in selection order. For
     * example, selected rows with ids 42, 17, 42 give [42, 17].
     */
    public Vector GetSelectedVulnID(String strAgentCode)
    {
        Vector vecVuln = new Vector();

        Vector vecSelected = GetSelectedRows();

        for(int i = 0 ; i < vecSelected.size(); i++)
        {
            int iR = ((Integer) vecSelected.elementAt(i)).intValue();
            Integer iId = (Integer)colVmId.GetAt(iR);

            if (vecVuln.indexOf(iId) == -1)
            {
                vecVuln.add(iId);
            }
        }

        return vecVuln;
    }

    /**
     * Column 1 gets a severity icon when its header is the localized base-score name. A null,
     * empty or "Undefined" value counts as 0.0.
     */
    public ImageIcon GetRowIcon(int row, int col)
    {
        if (col == 1 && WidgetLocale.Lookup(Handler.DB_PARAM_CVSS).equals(this.GetColumnName(col)))
        {
            Object omedScore = GetValueAt(row, col);
            if (omedScore==null)
                omedScore="0.0";
            String medScore = omedScore.toString();
            if (medScore.length() == 0 || "Undefined".equals(medScore))
                medScore="0.0";

            Double dscore = new Double(medScore);
            // The bands are below 2.5 for low, below 5.0 for medium, below 7.5 for high, and
            // anything else for critical. For example, 6.8 gives high and 7.5 gives critical.
            if (dscore < 2.5)
            {
                return (IconTable.LoadImageIcon("vulnerabilitymanagement/low.gif"));
            }

            if (dscore < 5.0)
            {
                return (IconTable.LoadImageIcon("vulnerabilitymanagement/medium.gif"));
            }

            if (dscore < 7.5)
            {
                return (IconTable.LoadImageIcon("vulnerabilitymanagement/high.gif"));
            }
            return (IconTable.LoadImageIcon("vulnerabilitymanagement/critical.gif"));
        }
        else
        {
            // The environmental score column, found by its localized header at any index, uses the
            // same bands, except that a negative score shows the undefined icon. Its value must
            // parse as a double.
            if (WidgetLocale.Lookup(Handler.DB_PARAM_ENVCVSS_SCORE).equals(this.GetColumnName(col)))
            {
                Object omedScore = GetValueAt(row, col);
                if (omedScore==null)
                    omedScore="0.0";

                String medScore = omedScore.toString();
                double dscore = Double.parseDouble(medScore);
                if(dscore < 0)
                {
                    return(IconTable.LoadImageIcon("vulnerabilitymanagement/undefined.gif"));
                }

                if (dscore < 2.5)
                {
                    return (IconTable.LoadImageIcon("vulnerabilitymanagement/low.gif"));
                }

                if (dscore < 5.0)
                {
                    return (IconTable.LoadImageIcon("vulnerabilitymanagement/medium.gif"));
                }

                if (dscore < 7.5)
                {
                    return (IconTable.LoadImageIcon("vulnerabilitymanagement/high.gif"));
                }
                return (IconTable.LoadImageIcon("vulnerabilitymanagement/critical.gif"));
            }
        }
        // Every other cell has no icon.
        return null;
    }

    /*
     * Returns the online help ID for this control.
     */
    public String GetOnlineHelpID(){
        return fHidden ?
            "vm/vm_con_commonviews_hiddenvulns" :
            "vm/vm_con_commonviews_vulns";
    }

    /**
     * Asks the agent for the 1-based position of the row whose sort attribute matches
     * strChildLabel under strQueryOperator, then moves to the page holding it. It returns the
     * resulting page number.
     */
    public int SetPageOfChild(String strChildLabel, String strQueryOperator)
    {
        AgentXmlProxy agent = GetConsole().GetAgentProxy();
        int iNewPage = GetCurrentPageNumber();

        String strAction = Handler.DB_ACTNAME_LISTVULNERABILITIES;
        Hashtable params = new Hashtable();

        params.put("SortAttr", GetSortingInternalName());
        params.put("SortOrder", GetSortingOrder());

        params.put(Handler.DB_PARAM_ATTRNAME, GetSortingInternalName());
        params.put(Handler.DB_PARAM_ATTRVALUE, strChildLabel);
        params.put(Handler.DB_PARAM_QUERYOPERATOR, strQueryOperator);
        params.put(Handler.DB_PARAM_HIDDEN, fHidden);

        // In filtered mode the filter parameters are added and the action switches to the filtered
        // query, so the position is counted within the filtered list.
        if (iObjectId.intValue() != 0)
        {
            params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
            params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
            params.put(Handler.DB_PARAM_PARENTID, iParentId);
            params.put(Handler.DB_PARAM_HIDDEN, fHidden);

            if (!iJobId.equals(new Integer(0)))
            {
                params.put(Handler.DB_PARAM_JOBID, iJobId);
            }

            if (fTargetCount)
            {
                params.put(Handler.DB_PARAM_DEVICECOUNT, true);
            }

            params.put(Handler.DB_PARAM_ENVCVSS_ACTIVATED, fIsEnvScoreActivated);
             strAction = Handler.DB_ACTNAME_GETFILTEREDVULN;
        }

        if (GetConsole().GetPreference("Language").equals("Francais"))
        {
            params.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(1));
        }
        else
        {
            params.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(0));
        }

        if (agent.PerformAction(strAction, params))
        {
            Vector vecValuesFound = agent.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);
            if(vecValuesFound != null)
            {
                // The position is converted to 0-based. For example, 51 with 25 rows per page
                // gives index 50 and page 50/25 = 2. A reported 0 becomes -1 and leaves the page
                // unchanged.
                int iPos = ((Integer)vecValuesFound.elementAt(0)).intValue() - 1;
                if (iPos != -1)
                {
                    iNewPage = iPos / GetRowCountPerPage();
                    // Only a page change clears the detail selection, sets the page and reloads. A
                    // match on the current page leaves the table as it is.
                    if(iNewPage != GetCurrentPageNumber())
                    {
                        // we select a blank line in the detail pane
                        GetConsole().SetSelectedObject(null, "", strChildLabel, null);
                        SetPageNumber(iNewPage);
                        Reload();
                    }
                }
            }
        }
        agent = null;
        return iNewPage;
    }

    /**
     * Keeps the first ten characters. A string shorter than ten characters throws
     * StringIndexOutOfBoundsException.
     */
    private String cleanDate(String strDate)
    {
        // clean-up the time from the string
        return strDate.substring(0, 10);
    }

    public boolean CanSearch()
    {
        return true;
    }

    /**
     * Opens the details popup for the first selected row, which requires at least one selected
     * row. Popup arguments depend on the object type. In visible mode an extra true argument is
     * passed.
     */
    public void PropertiesInvoked()
    {
        Vector vecSelection = GetSelectedRows();
        int i = ((Integer) vecSelection.elementAt(0)).intValue();

        // here we check if we have a device selected. If it is
        // we check it as the paramaters of the popup window are not
        // the same
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        {
            // A device view passes the device id and its parent along with the vulnerability id.
            if(fHidden)
            {
                new VulnerabilityPopup(GetConsole(), (Integer)colVmId.GetAt(i),
                   iObjectId, iParentId).setVisible(true);
            }
            else {
                new VulnerabilityPopup(GetConsole(), (Integer)colVmId.GetAt(i),
                    iObjectId, iParentId, true).setVisible(true);
            }
        }
        else
        {
            // A vulnerability-group view passes 0 as the device and the group id in the parent
            // slot. Any other type passes only the vulnerability id and 0.
            if(strObjectType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
            {
                if (fHidden)
                {
                    new VulnerabilityPopup(GetConsole(), (Integer)colVmId.GetAt(i),
                        new Integer(0), iObjectId).setVisible(true);
                }
                else
                {
                    new VulnerabilityPopup(GetConsole(), (Integer)colVmId.GetAt(i),
                        new Integer(0), iObjectId, true).setVisible(true);
                }
            }
            else
            {
                new VulnerabilityPopup(GetConsole(), (Integer)colVmId.GetAt(i),
                    new Integer(0)).setVisible(true);
            }

        }
        vecSelection = null;
    }

    /**
     * Editing is allowed only for exactly one selected row.
     */
    public boolean CanEditSelection()
    {
        if (GetSelectedRows().size() == 1)
        {
            return true;
        }
        return false;
    }

    /**
    * Listens to the ActionItems for this data table.
    */
    public void actionPerformed(ActionEvent e)
    {
        // In filtered mode, write access to the object is checked before any command, including
        // display-target and those handled by the superclass. A denial shows an error and stops.
        if (iObjectId.intValue() != 0 &&
            !ObjectTools.CheckAdminAccess(iObjectId, strObjectType,
            GetConsole(), Handler.CAPOPERATION_WRITE))
        {
            OptionPane.ShowMessageDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_12_"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Captured by the hide popup and used later when OK is clicked.
        AgentXmlProxy agent = GetConsole().GetAgentProxy();

        // hide
        if (e.getActionCommand().equals(EVENT_HIDE))
        {
            // Hide asks for free-text notes first. The request is sent only from OkClicked.
            PopupBase popup = new PopupBase("_TITLE_HIDEVULNERABILITIES_",
                    GetConsole(),
                    "_MESSAGE_HIDEVULERABILITIES_")
            {
                JTextArea areaNotes = new JTextArea();

                // initialise the added panel
                {
                    areaNotes.setLineWrap(true);
                    JScrollPane scrollpane = new JScrollPane(areaNotes,
                                                              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    this.GetPanel().add(scrollpane);
                }

                // Enter is not forwarded to PopupBase's handler, so it stays in the notes area.
                // All other keys are forwarded.
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() != KeyEvent.VK_ENTER)
                    {
                        super.keyPressed(e);
                    }
                }

                // Reads the selection at click time, not when the popup opened. The ids are not
                // de-duplicated, unlike in GetSelectedVulnID.
                protected void OkClicked()
                {
                    // add all the vulnid and devid here and action it
                    Vector vecSelected = DataTableVulnerabilities.this.GetSelectedRows();
                    Vector vecIDs = new Vector();

                    for (int i = 0; i < vecSelected.size(); i++)
                    {
                        Integer iRow = (Integer) vecSelected.elementAt(i);
                        vecIDs.add((Integer) colVmId.GetAt(iRow.intValue()));
                    }

                    Hashtable params = new Hashtable();
                    params.put(Handler.DB_PARAM_VULNID, vecIDs);

                    if (iObjectId.intValue() != 0)
                    {
                        params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                        params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                    }

                    params.put(Handler.DB_PARAM_HIDDENNOTES, areaNotes.getText());
                    // The table reloads only when the call succeeds and the agent's latest result
                    // is 0. The popup closes either way.
                    if (agent.PerformAction(Handler.DB_ACTNAME_HIDEVULNERABILITIES,
                                             params) && agent.GetLatestResult() == 0)
                    {
                        DataTableVulnerabilities.this.Reload();
                    }

                    CloseWindow();
                }
            };
            popup.setVisible(true);
        } // unhide
        else if (e.getActionCommand().equals(EVENT_UNHIDE))
        {
            // Unhide is sent immediately, with no confirmation or notes. The object id and type
            // are added only in filtered mode.
            Vector vecSelected = GetSelectedRows();
            Vector vecIDs = new Vector();

            for (int i = 0; i < vecSelected.size(); i++)
            {
                Integer iRow = (Integer) vecSelected.elementAt(i);
                vecIDs.add((Integer) colVmId.GetAt(iRow.intValue()));
            }

            Hashtable params = new Hashtable();
            params.put(Handler.DB_PARAM_VULNID, vecIDs);

            if (iObjectId.intValue() != 0)
            {
                params.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
            }

            if (agent.PerformAction(Handler.DB_ACTNAME_UNHIDEVULNERABILITIES, params)
                 && agent.GetLatestResult() == 0)
            {
                Reload();
            }
        }
        else if(e.getActionCommand().equals(EVENT_DISPLAY_TARGET))
        {
          // Opens the infected-target popup for the current object with the selected vulnerability
          // ids.
          Vector vecIDs = new Vector();
          for (int i = 0; i < GetSelectedRows().size(); i++)
          {
              int iRow = ((Integer) GetSelectedRows().elementAt(i)).intValue();
              vecIDs.add((Integer) colVmId.GetAt(iRow));
          }
          VMInfectedTargetListPopup vwPopUp = new VMInfectedTargetListPopup(GetConsole(), iObjectId, vecIDs, true);
          vwPopUp.setVisible(true);
        }
        else
        {
            // Commands not handled here go to the superclass handler.
            super.actionPerformed(e);
        }
    }

    /**
     * Set Job id for vulnerability list
     * @param iJobId
     */
    public void SetJobId(Integer iJobId)
    {
        // Takes effect on the next query; it does not trigger a reload itself.
        this.iJobId = iJobId;
    }

    // data
    public Vector vecSeverities;
    public Vector vecStatus;
    /**
     * The last fetched page values and total, written on the worker thread when reset and on the
     * event thread when displayed.
     */
    private Vector vecData;
    private Vector vecCount;

    public DataColumn colId;
    private DataColumn colCvss;
    private DataColumn colCveId;
    private DataColumn colVendorId;
    private DataColumn colDeviceName;
    private DataColumn colIpAddress;
    private DataColumn colTitle;
    private DataColumn colStatus;
    private DataColumn colDate;
    private DataColumn colPortTCP;
    private DataColumn colPortUDP;
    private DataColumn colTargetCount;
    private DataColumn colEnvScore;
    public DataColumn colType;
    public DataColumn colAdvTitle;
    /**
     * The vulnerability id column, the source of every id sent in actions and popups.
     */
    public DataColumn colVmId;
    private DataColumn colAdvCve;
    private DataColumn colAdvRefNum;
    private DataColumn colRemote;
    private DataColumn colLocal;
    private DataColumn colFr;
    public DataColumn colEn;

    /**
     * The most recently started reload worker. Workers compare themselves to it under mutex before
     * posting results.
     */
    private Thread reloadThread;
    /**
     * A single-permit, non-fair semaphore used as a lock around reloadThread.
     */
    private Semaphore mutex = new Semaphore(1, false);
    /**
     * The page requested by the latest Reload, compared with the current page to skip duplicate
     * reloads.
     */
    private Integer iPageNumber = 0;

    private ActionItem actionHide;
    private ActionItem actionUnhide;
    private ActionItem actionDisplayTarget;
    /**
     * Action commands carried by the ActionItems and matched in actionPerformed.
     */
    public static final String EVENT_HIDE = "event_hid";
    public static final String EVENT_UNHIDE = "event_unhid";
    public static final String EVENT_DISPLAY_TARGET = "event_display_target";

    /**
     * Field initializers run before the constructor body, so the value assigned during
     * construction is the one seen by the column layout and queries.
     */
    private boolean fIsEnvScoreActivated = false;
}
