/*
 * Shows one stored query in the console tree as a node with tabs for its attributes, its criteria
 * or free SQL text, a paged preview of its results and its security rights. FinishInitialisation
 * first loads the query's attributes from the agent. Those attributes decide whether the second
 * tab is the criteria table or the SQL pane, and both of those are built around one shared preview
 * table. The preview reloads on a worker thread that asks the agent for one page and hands the
 * rows to the Swing thread; a semaphore and the reloadThread field make only the latest request
 * display. actionPerformed routes the node's menu commands, while UpdateParameters and
 * VerifyGoodEnding keep the tabs and the query's active status in step after edits.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneMultiThreadedDataTable;
import com.velrania.console.datatable.ConsolePaneQuery;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableCriteria;
import com.velrania.console.popup.CreateGroupAssignmentPopup;
import com.velrania.console.popup.QueriesTreePopup;
import com.velrania.console.popup.QueryParamsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Tree node for one query object that also listens for its own menu commands, so every ActionItem
 * created here passes this node as listener and is handled in actionPerformed.
 */
public class OneQueryCN
        extends ConsoleNode
        implements ActionListener {

    /**
     * True when the query is a free SQL query rather than a criteria query; set from the stored
     * attributes by GetQueryAttributes and by UpdateParameters, and it chooses between
     * queryConsolePane and tableCriteria throughout.
     */
    private boolean fFree = false;
    private String strQueryType, strOperator;
    /**
     * Reversed flag, operator and type are read from the stored query and passed to the
     * DataTableCriteria constructor, so they must be loaded before FinishInitialisation builds
     * that table.
     */
    private Integer iReversedQuery = new Integer(0);
    private Integer iQueryStatus;
    /**
     * SQL text stored on the server; CallQueryPreview sends it when the SQL pane's own text is
     * empty, and UpdateParameters pushes it into the pane after a refetch.
     */
    private String strSqlQuery;

    private ConsolePaneDataTable tableParams;
    private ConsolePaneDataTable tablePreview;
    private Vector vecIcons = null;
    private DataTableCriteria tableCriteria;
    /**
     * Hidden preview column holding each row's small icon path, read back by GetRowIcon; colName
     * is the first visible column, whose cell value the Goto command passes as the object name to
     * search for.
     */
    private DataColumn IconColumn;
    private DataColumn colName;

    private ConsolePaneQuery queryConsolePane;

    /**
     * Worker thread of the most recent preview reload; workers compare themselves to it under
     * mutex and discard their results if a newer reload has replaced them.
     */
    private Thread reloadThread;
    private Semaphore mutex = new Semaphore(1, false);
    /**
     * Page number of the last started reload; the preview's Reload skips a new request when one is
     * already running for this same page.
     */
    private Integer iPageNumber = new Integer(0);
    private JComboBox comboChoice = new JComboBox();
    /**
     * Sent to the agent as the QUERYSQLRESULTS flag; false while the result-type combo shows its
     * first entry, true when its second entry (index 1) is selected.
     */
    private boolean fObject = false;
    private boolean fReload = false;
    /**
     * Whether the query's object type can be searched; only then is the preview's Goto action
     * enabled.
     */
    private boolean fAvailableForSearch = false;
    /**
     * Action command of the last event passed to the base class, checked by VerifyGoodEnding to
     * skip its prompts after a destroy from the tree.
     */
    private String strLastEvent = new String();

    private ActionItem actionDeviceGroup;
    private ActionItem actionPatchGroup;
    private ActionItem actionUserGroup;

    /**
     * Action commands carried by this node's ActionItems and the combo box; actionPerformed
     * compares against these strings, and any other command goes to the base class.
     */
    public static final String EVENT_ADD_CRITERIA = "event_add";
    public static final String EVENT_DELETE_CRITERIA = "event_delete";
    public static final String EVENT_REFRESH_ASSIGNEDGROUP = "event_refresh_assign";
    public static final String EVENT_CREATE_DEVICEGROUP = "create_group";
    public static final String EVENT_CREATE_PATCHGROUP = "create_patchgroup";
    public static final String EVENT_CREATE_USERGROUP = "create_usergroup";
    public static final String EVENT_UPDATE_PREVIEW = "update_preview";
    public static final String EVENT_GOTO = "event_goto";

    /**
     * Builds the three group-creation actions; each recomputes its enabled state from strQueryType
     * whenever the selection changes, so strQueryType must be loaded before those callbacks run.
     */
    public OneQueryCN(String astrName, ConsoleNodeServices aConsole) {
        super(astrName, aConsole, false);

        actionDeviceGroup = new ActionItem("_ACTION_CREATE_DEVICEGROUP_FROMQUERY_", "_TOOLTIP_CREATE_DEVICEGROUP_FROMQUERY_",
                "devicegrp/querygroup_create.gif", EVENT_CREATE_DEVICEGROUP, this, 1) {

            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                // Disabled first so that any query type other than device leaves the action off;
                // the patch-group action below follows the same rule, while the user-group action
                // requires a user query instead.
                setEnabled(false);
                OneQueryCN.this.GetObjectId();
                if (OneQueryCN.this.strQueryType.equals(Handler.OBJECTTYPE_DEVICE)) {
                    setEnabled(true);
                }
            }
        };

        actionPatchGroup = new ActionItem("_ACTION_CREATE_PATCHGROUP_FROMQUERY_", "_TOOLTIP_CREATE_PATCHGROUP_FROMQUERY_",
                "patchmanagement/querygrouppatch_create.gif", EVENT_CREATE_PATCHGROUP, this, 1) {

            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                setEnabled(false);
                OneQueryCN.this.GetObjectId();
                if (OneQueryCN.this.strQueryType.equals(Handler.OBJECTTYPE_DEVICE)) {
                    setEnabled(true);
                }
            }
        };

        actionUserGroup = new ActionItem("_ACTION_CREATE_USERGROUP_FROMQUERY_", "_TOOLTIP_CREATE_USERGROUP_FROMQUERY_",
                "usergrp/querygroup_create.gif", EVENT_CREATE_USERGROUP, this, 1) {

            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                setEnabled(false);
                OneQueryCN.this.GetObjectId();
                if (OneQueryCN.this.strQueryType.equals(Handler.OBJECTTYPE_USER)) {
                    setEnabled(true);
                }
            }

        };
    }

    public String GetOnlineHelpID() {
        return "fpac_objects/objects_concept_queries";
    }

    /**
     * Adds the group-creation actions to the base class's actions for the given zone. In the tree
     * zone they are offered whenever the user's capabilities allow; in the table zone only while
     * the General tab (tableParams) is selected. The patch-group action needs both the premium
     * patch-management license and the patch-group capability. Any other zone returns the base
     * layer unchanged, or an empty vector when the base returns null.
     */
    public Vector GetActionLayer(int iLayer) {
        Vector vecLayer = super.GetActionLayer(iLayer);

        if (vecLayer == null) {
            vecLayer = new Vector();
        }

        switch (iLayer) {
            case DynamicActions.ZONE_JTREE_MISC:
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE)) {
                    vecLayer.add(actionDeviceGroup);
                }
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_USERGROUPPOPULATE)) {
                    vecLayer.add(actionUserGroup);
                }
                if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE)) {
                        vecLayer.add(actionPatchGroup);
                    }
                }

                break;

            case DynamicActions.ZONE_TABLE_MISC:
                if (GetSelectedPane() == tableParams) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE)) {
                        vecLayer.add(actionDeviceGroup);
                    }
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_USERGROUPPOPULATE)) {
                        vecLayer.add(actionUserGroup);
                    }
                    if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)) {
                        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE)) {
                            vecLayer.add(actionPatchGroup);
                        }
                    }

                }
                break;
        }

        return vecLayer;
    }

    /**
     * Decides whether the node may be left, returning false only when a free query's unsaved SQL
     * fails to save. The user is also offered to mark an inactive query active by writing 1 to its
     * QUERYSTATUS attribute; that answer does not change the return value. Trace for a free query:
     * unsaved text, user answers yes, SaveSqlQuery returns false, so fResult is false, neither
     * later branch runs and false is returned; had the user answered no, fResult stays true and
     * leaving is allowed.
     */
    public boolean VerifyGoodEnding() {
        // si cette fonction est appelee suite au jtree, inutile de resauver ailleur
        if (strLastEvent.equals("event_destroy_in_jtree")) {
            return (true);
        }

        // Only criteria queries reach the prompt here; free queries are first checked for unsaved
        // SQL, below.
        if (!fFree && !IsQueryActive()) {
            int iResult;
            iResult = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_QUERY_STATUSINACTIVE_"), OptionPane.QUESTION_MESSAGE);
            if (iResult == OptionPane.YES_OPTION) {
                // Sauvegarde de la nouvelle propriete
                Hashtable htAttrs = new Hashtable();
                htAttrs.put(Handler.DB_ATTRNAME_QUERYSTATUS, new Integer(1));
                // Persists the new status, then invalidates the editor pane for the query kind so
                // it re-reads the status.
                ObjectTools.SetAttributes(GetObjectId(), Handler.OBJECTTYPE_QUERY, htAttrs, GetConsole());
                if (fFree) {
                    queryConsolePane.InvalidateData();
                } else {
                    tableCriteria.InvalidateData();
                }
            }
            return (true);
        }

        // An active criteria query needs no further check.
        if (!fFree) {
            return (true);
        } else {
            boolean fResult = true;
            // Unsaved SQL: a yes answer tries to save and its result decides whether leaving
            // continues; a no answer discards the edits and keeps fResult true.
            if (!queryConsolePane.IsQuerySaveable()) {
                int iResult = OptionPane.ShowConfirmDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_SQLQUERY_NOTSAVED_"),
                    OptionPane.WARNING_MESSAGE);
                if (iResult == OptionPane.YES_OPTION) {
                    fResult = queryConsolePane.SaveSqlQuery();
                }
            }

            if (fResult && !IsQueryActive()) {
                int iResult = OptionPane.ShowConfirmDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_QUERY_STATUSINACTIVE_"),
                    OptionPane.QUESTION_MESSAGE);
                if (iResult == OptionPane.YES_OPTION) {
                    // Sauvegarde de la nouvelle propriete
                    Hashtable htAttrs = new Hashtable();
                    htAttrs.put(Handler.DB_ATTRNAME_QUERYSTATUS, new Integer(1));
                    ObjectTools.SetAttributes(GetObjectId(), Handler.OBJECTTYPE_QUERY, htAttrs, GetConsole());
                    if (fFree) {
                        queryConsolePane.InvalidateData();
                    } else {
                        tableCriteria.InvalidateData();
                    }
                }
                return (true);
            } else if (fResult && IsQueryActive()) {
                // console ok et query active
                return (true);
            }

            return (false);
        }
    }

    /**
     * Builds all tabs. GetQueryAttributes must run first because fFree, strQueryType, strOperator,
     * iReversedQuery, iQueryStatus and strSqlQuery feed the constructors below. Pane order
     * matters: General is added first and the criteria or SQL pane second, so UpdateCriteriaPane
     * can replace index 1 when the query kind changes; Preview and the security panel follow.
     */
    public void FinishInitialisation() {
        super.FinishInitialisation();

        // Cleared before the fetch; if the agent returns no values it stays null.
        strQueryType = null;

        GetQueryAttributes();

        JPanel jPaneSelect = new JPanel(new GridBagLayout());
        JLabel jLabelSelect = new JLabel(WidgetLocale.Lookup("_MISC_QUERY_RESULT_"));
        jLabelSelect.setFont(DefaultFontCN);

        // Result-type selector placed above the preview; its EVENT_UPDATE_PREVIEW command makes
        // actionPerformed set fObject from the selected index and reload the preview when that
        // flag changes.
        comboChoice = new JComboBox();
        comboChoice.addItem(WidgetLocale.Lookup("_MISC_QUERY_OBJECT_"));
        comboChoice.addItem(WidgetLocale.Lookup("_MISC_QUERY_SQLRESULT_"));

        comboChoice.setMinimumSize(new Dimension(150, 20));
        comboChoice.setUI(new MetalComboBoxUI());
        comboChoice.setSelectedIndex(0);
        // Matches the combo's initial index 0.
        fObject = false;

        // On le place dans un gridpanel
        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;

        GridBagConstraints gridConstraints2 = new GridBagConstraints();
        gridConstraints2.gridx = 1;
        gridConstraints2.gridy = 0;
        gridConstraints2.insets = new Insets(5, 5, 5, 5);

        comboChoice.setFont(DefaultFontCN);
        comboChoice.setActionCommand(EVENT_UPDATE_PREVIEW);
        comboChoice.addActionListener(this);

        // On l'ajoute au panel
        jPaneSelect.add(jLabelSelect, gridConstraints);
        jPaneSelect.add(comboChoice, gridConstraints2);

        final OneQueryCN queryNode = this;
        // Preview table: paged, reloaded on a worker thread and fed by the agent's query preview
        // action for this query. The criteria table and the SQL pane both receive this table as a
        // constructor argument.
        tablePreview = new ConsolePaneMultiThreadedDataTable(null, GetConsole(), "PersistencyQueryPreviewCN", true) {

            // Hold the columns, types, rows and totals of the last page displayed, assigned on the
            // Swing thread by Display.
            AgentXmlProxy agent = GetConsole().GetAgentProxy();
            Vector vecAttrType = new Vector(),
                vecCount = new Vector(),
                vecValues = new Vector(),
                vecColumns = new Vector();
            // When true, GetFormattedData adds the table's columns and appends each row's icon
            // path; GetData can turn this off to fetch rows without changing the table's columns.
            private boolean fWithHiddenColumn = true;
            // Set false when the agent reports Handler.OBJECTCLASS_EVENTLOG as the result's object
            // class; passed to DateTools.FormatAs for every date cell.
            private boolean fNotEventLog = true;

            // Replaces the inherited menu: the table zone offers only Goto, with queryNode as
            // listener and EVENT_GOTO as its command.
            public Vector GetActionLayer(int iLayer) {
                Vector aVecLayerMouse = new Vector();

                switch (iLayer) {
                    case DynamicActions.ZONE_TABLE_MISC:
                        // ajout du contextual menu
                        aVecLayerMouse.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO, queryNode, 3) {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                                // Goto is offered only when the query's object type is available
                                // for search and cItemSelected equals 1.
                                setEnabled(fAvailableForSearch && (cItemSelected == 1));
                            }
                        });
                        break;
                }

                return aVecLayerMouse;
            }

             public void startReloadAsync() {
                Reload();
            }

             // Starts an asynchronous page load. The request runs on a new thread which, under
             // mutex, becomes reloadThread, so if another Reload starts before it finishes, its
             // results are dropped. Example: page 2 then page 3 requested quickly; the page-2
             // worker finds reloadThread is the page-3 thread and discards its data, and only page
             // 3 is shown. fIsReloading stays true until the newest Display runs on the Swing
             // thread.
             public void Reload() {
                // A second request for the page already loading is ignored; a request for another
                // page starts a new worker even while one is running.
                if (fIsReloading && OneQueryCN.this.iPageNumber.intValue() == GetCurrentPageNumber()) {
                    return;
                }

                fIsReloading = true;
                OneQueryCN.this.iPageNumber = GetCurrentPageNumber();
                DisplayBusyLabel();

                Runnable thisThread;

                thisThread = new Runnable() {

                    public void run() {
                        VectorWrapper vecWColumns = new VectorWrapper(),
                            vecWAttrTypes = new VectorWrapper(),
                            vecWValues = new VectorWrapper(),
                            vecWTotals = new VectorWrapper();

                        // Recuperation des donnees de l'agent (thread)
                        GetDataToDisplay(vecWColumns, vecWAttrTypes, vecWValues, vecWTotals);

                        // Synchronisation des threads
                        OneQueryCN.this.mutex.acquireUninterruptibly();
                        // Only the newest worker displays; the check and the invokeLater call
                        // happen under mutex so reloadThread cannot change between them.
                        if (OneQueryCN.this.reloadThread == Thread.currentThread()) {

                            // Affichage des informations reçu par l'agent (AWT)
                            class Display
                                implements Runnable {

                                private Vector vecCols;
                                private Vector vecTypes;
                                private Vector vecData;
                                private Vector vecRowCount;

                                public Display(Vector aVecCols,
                                               Vector aVecTypes,
                                               Vector aVecData,
                                               Vector aVecRowCount) {
                                    vecCols = aVecCols;
                                    vecTypes = aVecTypes;
                                    vecData = aVecData;
                                    vecRowCount = aVecRowCount;
                                }

                                /**
                                 * Runs on the Swing thread: stores the page into the table's
                                 * fields, rebuilds columns and rows, refreshes, then clears
                                 * fIsReloading so later requests for this page are accepted again.
                                 */
                                public void run() {
                                    vecCount = vecWTotals.vector;
                                    vecColumns = vecWColumns.vector;
                                    vecAttrType = vecWAttrTypes.vector;
                                    vecValues = vecWValues.vector;

                                    DisplayData(vecCols, vecTypes, vecData, vecRowCount);
                                    SuperReload();
                                    fIsReloading = false;
                                }
                            }   // class Display

                            SwingUtilities.invokeLater(new Display(vecWColumns.vector,
                                vecWAttrTypes.vector,
                                vecWValues.vector,
                                vecWTotals.vector));
                        }
                        OneQueryCN.this.mutex.release();
                    }
                };

                // Assigning and starting the thread under mutex means the worker cannot reach its
                // own check before the field names it.
                OneQueryCN.this.mutex.acquireUninterruptibly();
                OneQueryCN.this.reloadThread = new Thread(thisThread);
                OneQueryCN.this.reloadThread.start();
                OneQueryCN.this.mutex.release();

            }

            // Free queries whose SQL the pane has not verified are not sent: rows are cleared, a
            // warning shows and totals are set to null. Otherwise the current page is requested
            // with the hidden icon column enabled.
            protected void GetDataToDisplay(VectorWrapper aVecColumns,
                                            VectorWrapper aVecAttrTypes,
                                            VectorWrapper aVecValues,
                                            VectorWrapper aVecTotals) {
                if (fFree && !queryConsolePane.IsQueryVerified()) {
                    tablePreview.RemoveAllRows();
                    OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_SQLQUERY_NOTVERIFIED_"),
                        OptionPane.WARNING_MESSAGE);
                    aVecTotals.vector = null;
                    return;
                }
                fWithHiddenColumn = true;

                // The base row index goes first, which CallQueryPreview sends as Offset, and the
                // rows per page second, sent as Count.
                CallQueryPreview(new Integer(GetCurrentBaseRowIndex()),
                    new Integer(GetRowCountPerPage()),
                    aVecColumns,
                    aVecAttrTypes,
                    aVecValues,
                    aVecTotals);
            }

            // Calls the agent's query preview for this query with the current sort column and
            // order and the combo's result-type flag. On a non-zero result code it sets the line
            // count to 0 and shows the message keyed by that code, e.g. code 12 looks up
            // "_ERRORCODE_12_", leaving the wrappers as the caller created them. On success the
            // Total, attribute name, attribute type and value fields are copied into the four
            // wrappers.
            private void CallQueryPreview(Integer aiRowCount,
                                     Integer aiStartingIndex,
                                     VectorWrapper aVecColumns,
                                     VectorWrapper aVecAttrTypes,
                                     VectorWrapper aVecValues,
                                     VectorWrapper aVecTotals) {
                AgentXmlProxy agentXml = GetConsole().GetAgentProxy(true, false);
                // Parametres de l'action a rentrer pour le XML
                Hashtable htParams = new Hashtable();
                htParams.put(Handler.DB_PARAM_OBJECTID, queryNode.GetObjectId());
                htParams.put(Handler.DB_PARAM_QUERYSQLRESULTS, new Boolean(fObject));
                htParams.put("SortAttr", new Integer(GetSortingColumnNumber()));
                htParams.put("SortOrder", GetSortingOrder());
                // Free queries also send the SQL: the pane's current text, or the stored
                // strSqlQuery when the pane is empty, so an untouched pane still previews the
                // saved query.
                if (fFree) {
                    String strSQL = queryConsolePane.GetSqlQuery();
                    if (strSQL.length() == 0) {
                        strSQL = strSqlQuery;
                    }
                    htParams.put(Handler.DB_PARAM_SQLQUERY, strSQL);
                }
                // The first parameter fills Offset and the second fills Count, whatever their
                // names say.
                htParams.put("Offset", aiRowCount);
                htParams.put("Count", aiStartingIndex);

                if (agentXml.PerformAction(Handler.DB_ACTNAME_QUERY_PREVIEW, htParams)) {
                    int iResultCode = agentXml.GetLatestResult();
                    if (iResultCode != 0) {
                        SetTotalLineCount(0);
                        OptionPane.ShowMessageDialog(GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_" + iResultCode + "_"),
                            OptionPane.ERROR_MESSAGE);
                        agentXml = null;
                        return;
                    } else {
                        Vector aVecObjectClass = agentXml.GetFieldAsVector(Handler.DB_PARAM_OBJECTCLASS);
                        // Only the first reported object class is checked.
                        if (aVecObjectClass != null) {
                            fNotEventLog = !((String) aVecObjectClass.elementAt(0)).equals(Handler.OBJECTCLASS_EVENTLOG);
                        }

                        aVecTotals.vector = agentXml.GetFieldAsVector("Total");
                        aVecColumns.vector = agentXml.GetFieldAsVector(Handler.DB_PARAM_ATTRNAME);
                        aVecAttrTypes.vector = agentXml.GetFieldAsVector(Handler.DB_PARAM_ATTRTYPE);
                        aVecValues.vector = agentXml.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    }
                }
                agentXml = null;
            }

            // Renders one page. Null totals mean the fetch was skipped, and the table is left as
            // it was. Otherwise rows and columns are cleared, the total line count is taken from
            // the first element of totals, and GetFormattedData re-adds the columns while building
            // the rows.
            protected void DisplayData(Vector avecColumns,
                                       Vector avecDatatypes,
                                       Vector avecData,
                                       Vector avecDataTotal) {

                if (avecDataTotal == null) {
                    return;
                }
                String BooleanCustomValuePrefix = "_";

                vecIcons = new Vector();
                Vector aVecReturn = new Vector();

                // on s'assure que la liste est vide
                tablePreview.RemoveAllRows();
                tablePreview.RemoveAllColumns();

                if (avecDataTotal != null) {
                    SetTotalLineCount(((Integer) avecDataTotal.elementAt(0)).intValue());
                }

                // Must follow RemoveAllColumns, since GetFormattedData adds the columns again.
                aVecReturn = GetFormattedData(avecColumns, avecDatatypes, avecData);

                AddListRow(aVecReturn);
                SuperReload();
            }

            // Fetches rows for the given range synchronously on the calling thread without going
            // through Reload; passing false for afWithHiddenColumn leaves the table's columns
            // untouched and omits the icon path from each row. The flag keeps the given value
            // until the next GetDataToDisplay sets it back to true. Totals go into a throwaway
            // wrapper.
            public Vector GetData(Integer aiRowCount, Integer aiStartingIndex, boolean afWithHiddenColumn) {
                VectorWrapper vecWColumns = new VectorWrapper(),
                    vecWAttrTypes = new VectorWrapper(),
                    vecWValues = new VectorWrapper();
                fWithHiddenColumn = afWithHiddenColumn;

                CallQueryPreview(aiRowCount, aiStartingIndex, vecWColumns, vecWAttrTypes, vecWValues, new VectorWrapper());

                return GetFormattedData(vecWColumns.vector, vecWAttrTypes.vector, vecWValues.vector);
            }

            // Turns the agent's reply into rows: one Vector of strings per row in attribute order,
            // with the icon path appended as the last cell when fWithHiddenColumn is set. The
            // values arrive as a single Hashtable keyed by attribute name, each value either a
            // Vector holding that column for every row or a single String for a one-row result.
            private Vector GetFormattedData(Vector avecWColumns,
                                       Vector avecWAttrTypes,
                                       Vector avecWValues) {
                // Attributs XML
                String BooleanCustomValuePrefix = "_",
                    strColName,
                    strColValue,
                    strAttrType;
                Vector vecData,
                    vecColNames;

                vecIcons = new Vector();
                Vector aVecReturn = new Vector();

                vecData = null;
                vecColNames = new Vector();

                // Colonnes
                if (avecWColumns != null) {
                    // The hidden icon column is added before the visible ones; visible columns
                    // take localized headers with the attribute name as identifier, and the first
                    // is kept in colName for Goto.
                    if (fWithHiddenColumn) {
                        IconColumn = tablePreview.AddHiddenColumn("");
                    }
                    for (int i = 0; i < avecWColumns.size(); i++) {
                        strColName = (String) avecWColumns.elementAt(i);
                        if (fWithHiddenColumn) {
                            if (i == 0) {
                                colName = tablePreview.AddColumn(WidgetLocale.Lookup(strColName), strColName);
                            } else {
                                tablePreview.AddColumn(WidgetLocale.Lookup(strColName), strColName);
                            }
                        }
                        // Names are collected even when no columns are added, so GetData can still
                        // read values by name.
                        vecColNames.add(strColName);
                    }
                }

                if (avecWValues != null) {
                    Hashtable htValue = (Hashtable) avecWValues.elementAt(0);

                    Vector vecColValues = new Vector();

                    // With no column names there is nothing to look up, so an empty result is
                    // returned.
                    if (vecColNames.size() == 0) {
                        return aVecReturn;
                    }
                    vecColValues.add(htValue.get((String) vecColNames.elementAt(0)));

                    // The first column's value type decides the layout: a Vector means column-wise
                    // data whose length gives the row count. Example: a first column with 3
                    // entries yields 3 rows, row i taking element i of every column's Vector.
                    if (vecColValues.elementAt(0) instanceof Vector) {
                        int iTableSize = ((Vector) vecColValues.elementAt(0)).size();
                        Vector vecV;
                        Vector vecRow;
                        Vector vecIcoSmall = new Vector();
                        // Small icon paths arrive as a parallel Vector, element i belonging to row
                        // i.
                        vecIcoSmall = (Vector) htValue.get(Handler.DB_PARAM_OBJECTSMALLICON);
                        for (int i = 0; i < iTableSize; i++) {
                            vecRow = new Vector();
                            for (int iColCount = 0; iColCount < vecColNames.size(); iColCount++) {
                                vecV = new Vector();
                                strColName = (String) vecColNames.elementAt(iColCount);
                                strAttrType = (String) avecWAttrTypes.elementAt(iColCount);

                                vecV = (Vector) htValue.get(strColName);
                                strColValue = (String) vecV.elementAt(i);

                                // Cell conversion: date attributes are reformatted; free-query
                                // values are localized only when wrapped in underscores and longer
                                // than one character, e.g. "_X_" is looked up while "_" and "X_"
                                // are not. Criteria-query values are localized when the
                                // criterion's translation code is 1, or when it is 2 and the value
                                // is wrapped the same way; in criteria mode an OS-name cell
                                // holding "_MISC_UNKNOWN_" is localized too.
                                if (strAttrType.equals(Handler.ATTRTYPE_DATE)) //cas d'un dateTime
                                {
                                    strColValue = DateTools.FormatAs(strColValue, GetConsole(), fNotEventLog);
                                } else if (fFree) {
                                    if ((strColValue.length() > 1) &&
                                        (strColValue.startsWith(BooleanCustomValuePrefix)) &&
                                        (strColValue.endsWith(BooleanCustomValuePrefix))) {
                                        strColValue = WidgetLocale.Lookup(strColValue);
                                    }

                                } else {
                                    // Translation
                                    int iTranslate = tableCriteria.IsCriteriaNeedTranslation(strColName);
                                    if ((iTranslate == 1) ||
                                        ((iTranslate == 2) &&
                                        (strColValue.length() > 1) &&
                                        (strColValue.startsWith(BooleanCustomValuePrefix)) &&
                                        (strColValue.endsWith(BooleanCustomValuePrefix)))) {
                                        strColValue = WidgetLocale.Lookup(strColValue);
                                    } else if ("_DB_ATTRALIAS_DEV_OSNAME_".equals(strColName) && "_MISC_UNKNOWN_".equals(strColValue)) {
                                        strColValue = WidgetLocale.Lookup(strColValue);
                                    }
                                }

                                vecRow.add(strColValue);
                            }
                            if (fWithHiddenColumn) {
                                vecRow.add(vecIcoSmall.elementAt(i));
                            }
                            aVecReturn.add(vecRow);
                        }
                    } else {
                        // Single-row form: each column's value is a String, converted by the same
                        // rules as above, giving exactly one row.
                        vecData = new Vector();
                        for (int i = 0; i < vecColNames.size(); i++) {
                            strColName = (String) vecColNames.elementAt(i);
                            strColValue = (String) htValue.get(strColName);

                            strAttrType = (String) avecWAttrTypes.elementAt(i);
                            if (strAttrType.equals(Handler.ATTRTYPE_DATE)) //cas d'un dateTime
                            {
                                strColValue = DateTools.FormatAs(strColValue, GetConsole(), fNotEventLog);
                            } else if (fFree) {
                                if ((strColValue.length() > 1) &&
                                    (strColValue.startsWith(BooleanCustomValuePrefix)) &&
                                    (strColValue.endsWith(BooleanCustomValuePrefix))) {
                                    strColValue = WidgetLocale.Lookup(strColValue);
                                }

                            } else {
                                // Translation
                                int iTranslate = tableCriteria.IsCriteriaNeedTranslation(strColName);
                                if ((iTranslate == 1) ||
                                    ((iTranslate == 2) &&
                                    (strColValue.length() > 1) &&
                                    (strColValue.startsWith(BooleanCustomValuePrefix)) &&
                                    (strColValue.endsWith(BooleanCustomValuePrefix)))) {
                                    strColValue = WidgetLocale.Lookup(strColValue);
                                } else if ("_DB_ATTRALIAS_DEV_OSNAME_".equals(strColName) && "_MISC_UNKNOWN_".equals(strColValue)) {
                                    strColValue = WidgetLocale.Lookup(strColValue);
                                }
                            }

                            vecData.add(strColValue);
                        }

                        if (fWithHiddenColumn) {
                            // In this form the icon path is one String rather than a Vector.
                            vecData.add((String) htValue.get(Handler.DB_PARAM_OBJECTSMALLICON));
                        }
                        aVecReturn.add(vecData);
                    }
                }
                return aVecReturn;
            }

            // Loads through IconTable the icon path stored in the hidden column for that row.
            public ImageIcon GetRowIcon(int aiRow) {
                return (IconTable.LoadImageIcon((String) IconColumn.GetAt(aiRow)));
            }

            public String GetOnlineHelpID() {
                return "fpac_objects/objects_concept_queries";
            }

            // Moves the preview to the page holding the first object matching the value and
            // operator. The agent reports a 1-based position; subtracting 1 gives a row index, and
            // integer division by rows per page gives the page. Example: position 51 with 25 rows
            // per page gives index 50 and page 2. Position 0 gives -1 and leaves the page
            // unchanged. Returns the page shown afterwards, or the current page when the search
            // yields nothing.
            public int SetPageOfChild(String astrValue, String astrOperator) {
                int iNewPage;
                AgentXmlProxy agentXml = GetConsole().GetAgentProxy();
                iNewPage = GetCurrentPageNumber();

                // Parametres de l'action a rentrer pour le XML
                Hashtable htParams = new Hashtable();
                htParams.put(Handler.DB_PARAM_OBJECTID, queryNode.GetObjectId());
                htParams.put(Handler.DB_PARAM_QUERYSQLRESULTS, new Boolean(fObject));
                htParams.put("SortAttr", new Integer(GetSortingColumnNumber()));
                htParams.put("SortOrder", GetSortingOrder());
                htParams.put(Handler.DB_PARAM_ATTRVALUE, astrValue);
                htParams.put(Handler.DB_PARAM_QUERYOPERATOR, astrOperator);

                if (GetConsole().GetAgentProxy().PerformAction(Handler.DB_ACTNAME_SEARCHQUERY_PREVIEW, htParams)) {
                    // The position is read from the proxy obtained at the start of the method.
                    Vector vecCurrent = agentXml.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);
                    if (vecCurrent != null) {

                        int iObjIndex = ((Integer) vecCurrent.elementAt(0)).intValue() - 1;
                        if (iObjIndex != -1) {
                            iNewPage = (iObjIndex / GetRowCountPerPage());
                            // Reloads only when the page actually changes.
                            if (iNewPage != GetCurrentPageNumber()) {
                                SetPageNumber(iNewPage);
                                Reload();
                            }
                        }
                    }
                }

                agentXml = null;
                return iNewPage;
            }

        };

        // Sets up paging and places the result-type selector above the rows.
        tablePreview.SetupPaging();
        tablePreview.SetHeadingPanel(jPaneSelect);

        // Criteria table for a classic query, built from the loaded type, operator and reversed
        // flag and given the preview table.
        tableCriteria = new DataTableCriteria(strQueryType, GetObjectId(), strOperator, iReversedQuery, GetConsole(), "PersistencyQueryCN", tablePreview, true) {
            // Context menu offers delete (also bound to the Delete key) and add criterion, both
            // handled by this node's actionPerformed.
            public Vector GetActionLayer(int iLayer) {
                Vector aVecLayerMouse = new Vector();

                switch (iLayer) {
                    case DynamicActions.ZONE_TABLE_MISC:
                        // ajout du contextual menu
                        aVecLayerMouse.add(new ActionItem("_ACTION_DELETE_CRITERION_", "_TOOLTIP_DELETE_CRITERION_", "query/criterion_minus.gif", EVENT_DELETE_CRITERIA, queryNode, 2, KeyEvent.VK_DELETE, 0));
                        aVecLayerMouse.add(new ActionItem("_ACTION_ADD_CRITERION_", "_TOOLTIP_ADD_CRITERION_", "query/criterion_plus.gif", EVENT_ADD_CRITERIA, queryNode, 1));

                        break;
                }

                return aVecLayerMouse;
            }

            // Opens the criteria tree popup for the first selected criterion, identified by the id
            // in its colCritId cell, only when IsQueryInUse is true; the preview is invalidated
            // after the popup returns since the criterion may have changed.
            public void PropertiesInvoked() {
                Vector avecSelected = GetSelectedRows();

                if (avecSelected.size() > 0 && IsQueryInUse()) {
                    Integer criterionRowIndex = (Integer) avecSelected.elementAt(0); //index du critere a editer
                    QueriesTreePopup queriesTree = new QueriesTreePopup(GetConsole(), OneQueryCN.this.GetObjectId(), OneQueryCN.this.strQueryType, (Integer) colCritId.GetAt(criterionRowIndex));
                    queriesTree.show();
                    OneQueryCN.this.tablePreview.InvalidateData();
                }
            }

        };
        // SQL editor pane for free queries, given the stored status and the preview table.
        queryConsolePane = new ConsolePaneQuery(GetConsole(), GetObjectId(), iQueryStatus, tablePreview);

        // General tab listing the query's attributes. Its Reload also rebuilds the node's
        // children: a dynamic-groups node for device and user queries, and an assigned-objects
        // node for every query type.
        tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_QUERY, GetConsole(), "PersistencyAttributCN", true) {

            public void Reload() {
                super.Reload();

                // reload des nodes enfants
                OneQueryCN.this.RemoveAllChildNode();
                if (OneQueryCN.this.strQueryType.equals(Handler.OBJECTTYPE_DEVICE) ||
                    OneQueryCN.this.strQueryType.equals(Handler.OBJECTTYPE_USER)) {
                    // on ajoute les groupes dynamiques
                    OneQueryCN.this.AddChildNode(new DynamicPopulationCN("_NODENAME_DYNAMICGROUPS_", GetConsole(), Handler.OBJECTTYPE_QUERY, OneQueryCN.this.GetObjectId(), OneQueryCN.this.toString(), OneQueryCN.this.strQueryType));
                }
                OneQueryCN.this.AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_QUERY, OneQueryCN.this.GetObjectId(), OneQueryCN.this.toString(), OneQueryCN.this.strQueryType));
            }
        };
        // The order of AddPane calls fixes the tab indexes: General is 0 and the criteria or SQL
        // pane is 1, which UpdateCriteriaPane relies on.
        AddPane(tableParams, "_TABNAME_GENERAL_");
        if (fFree) {
            AddPane(queryConsolePane, "_TABNAME_SQL_");
            // Server sorting is off for free queries; UpdateCriteriaPane turns it back on for
            // criteria queries.
            tablePreview.SetServerSorting(false);
        } else {
            AddPane(tableCriteria, "_TABNAME_CRITERIA_");
            // Criteria are loaded and validated right away, before the tab is shown.
            tableCriteria.Reload();
            tableCriteria.ValidateData();
        }
        AddPane(tablePreview, "_TABNAME_PREVIEW_");
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    /**
     * Swaps tab 1 to the editor matching fFree after the query kind changes and sets server
     * sorting to match; relies on the tab order set in FinishInitialisation.
     */
    public void UpdateCriteriaPane() {
        if (fFree) {
            ReplacePane(queryConsolePane, "_TABNAME_SQL_", 1);
            tablePreview.SetServerSorting(false);
        } else {
            ReplacePane(tableCriteria, "_TABNAME_CRITERIA_", 1);
            tablePreview.SetServerSorting(true);
        }
    }

    /**
     * Dispatches by action command string. Criterion edits need write access on the query and
     * IsQueryInUse to be true; without write access the message keyed "_ERRORCODE_12_" is shown.
     * Group creation opens a popup for the target group type. Unknown commands are stored in
     * strLastEvent before going to the base class.
     */
    public void actionPerformed(ActionEvent anAE) {
        if (anAE.getActionCommand().equals(EVENT_ADD_CRITERIA)) {
            if (ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_QUERY, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                if (!tableCriteria.IsQueryInUse())
                    return;
                QueriesTreePopup queriesTree = new QueriesTreePopup(GetConsole(), GetObjectId(), strQueryType, new Integer(0));
                queriesTree.show();

                // After the popup closes, criteria are reloaded and the preview invalidated so
                // both reflect the change.
                tableCriteria.Reload();
                tablePreview.InvalidateData();
            } else {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            }
        } else if (anAE.getActionCommand().equals(EVENT_DELETE_CRITERIA)) {
            if (ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_QUERY, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                if (!tableCriteria.IsQueryInUse())
                    return;
                Vector vecSelectedRows = tableCriteria.GetSelectedRows(); // SelectedRows du CriteriaTable
                Vector vecDeletedCritNumber = new Vector();
                int iRowNo;
                Integer criterionRowIndex;

                // Deletion happens only if the user confirms; the reload and invalidation below
                // run either way.
                if (GetUserRemoveConfirm()) {
                    for (int j = vecSelectedRows.size() - 1; j >= 0; j--) { // parcours a l'envers : les indices des lignes restantes ne bougent pas
                        criterionRowIndex = (Integer) vecSelectedRows.elementAt(j); // critere selectionne
                        iRowNo = criterionRowIndex.intValue(); // idem en int
                        // Criterion numbers are collected before deletion so they can be checked
                        // against the preview's sort column afterwards.
                        vecDeletedCritNumber.add(tableCriteria.GetCriterionNumber(iRowNo));
                        tableCriteria.DeleteRow(criterionRowIndex);
                    }
                }
                tableCriteria.Reload();
                tablePreview.InvalidateData();
                // If the preview was sorted by a deleted criterion's number, sorting falls back to
                // column 0. Example: deleting criterion 4 while the sort column number is 4 resets
                // it to 0.
                if (vecDeletedCritNumber.indexOf(new Integer(tablePreview.GetSortingColumnNumber())) != -1) {
                    tablePreview.SetSortingColumnNumber(0);
                }
            } else {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            }
        } else if (anAE.getActionCommand().equals(EVENT_CREATE_USERGROUP)) {

            CreateGroupAssignmentPopup groupPopup = new CreateGroupAssignmentPopup("_ACTION_CREATE_USERGROUP_FROMQUERY_", GetConsole(), Handler.OBJECTTYPE_USERGROUP, Handler.OBJECTTYPE_QUERY, GetObjectId(), toString());
            groupPopup.setVisible(true);
        } else if (anAE.getActionCommand().equals(EVENT_CREATE_DEVICEGROUP)) {

            CreateGroupAssignmentPopup groupPopup = new CreateGroupAssignmentPopup("_ACTION_CREATE_DEVICEGROUP_FROMQUERY_", GetConsole(), Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_QUERY, GetObjectId(), toString());
            groupPopup.setVisible(true);

        } else if (anAE.getActionCommand().equals(EVENT_CREATE_PATCHGROUP)) {
            // Looks up a device group whose name equals this node's name; when none exists (id 0)
            // the user must also hold the device-group populate capability, otherwise error 12 is
            // shown and no popup opens.
            String strGroupName = toString();
            Integer iDevGroupID = ObjectTools.GetObjectId(strGroupName, Handler.OBJECTTYPE_DEVICE_GROUP, GetConsole());
            if (iDevGroupID.intValue() == 0) {

                if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE)) {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            CreateGroupAssignmentPopup groupPopup = new CreateGroupAssignmentPopup("_ACTION_CREATE_PATCHGROUP_FROMQUERY_", GetConsole(), Handler.OBJECTTYPE_PATCHGROUP_FOLDER, Handler.OBJECTTYPE_QUERY, GetObjectId(), toString());
            groupPopup.setVisible(true);

        } else if (anAE.getActionCommand().equals(EVENT_UPDATE_PREVIEW)) {

            // Index 1 sets fObject; index 0 also resets the sort column and page to 0. The preview
            // reloads only when the flag actually changes, so reselecting the same entry triggers
            // no reload.
            boolean fIsObject = false;

            if (comboChoice.getSelectedIndex() == 1) {
                fIsObject = true;
            } else {
                tablePreview.SetSortingColumnNumber(0);
                tablePreview.SetPageNumber(0);
            }
            if (fIsObject != fObject) {
                fObject = fIsObject;
                tablePreview.Reload();
            }

        } else if (anAE.getActionCommand().equals("event_properties_in_jtree")) {
            EditProperties(true);
        } else if (anAE.getActionCommand().equals(EVENT_GOTO)) {
            // Goto needs exactly one selected row; that row's first-column value is the object
            // name searched under the query's type.
            Vector vecRows = tablePreview.GetSelectedRows();
            if (vecRows.size() == 1) {
                int iRowSelected = (int) ((Integer) vecRows.elementAt(0));
                GetConsole().GoToSearchNode(strQueryType, (String) colName.GetAt(iRowSelected), new Integer(0));
            }
        } else {
            // Recorded before delegating so VerifyGoodEnding can recognise
            // "event_destroy_in_jtree".
            strLastEvent = anAE.getActionCommand();
            super.actionPerformed(anAE);
        }
    }

    /**
     * Reads the query's stored attributes from the agent and copies those this node uses into
     * fields; nothing changes when the action fails or returns no values. fFree is unboxed
     * directly, so the reply must hold the free-query attribute. fAvailableForSearch is then
     * looked up in the object type list by the loaded type.
     */
    private void GetQueryAttributes() {
        AgentXmlProxy agentXml = GetConsole().GetAgentProxy();

        // recherche des attributs de la requete
        Hashtable htParams = new Hashtable();
        htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY);
        htParams.put(Handler.DB_PARAM_OBJECTID, GetObjectId());
        if (agentXml.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htParams)) {
            Vector vecValues = agentXml.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecValues != null) {
                Hashtable htAttrValues = (Hashtable) vecValues.elementAt(0);
                // on ne met a jour ce qui nous interesse
                strOperator = (String) htAttrValues.get(Handler.DB_ATTRNAME_QUERYOPERATOR);
                strQueryType = (String) htAttrValues.get(Handler.DB_ATTRNAME_QUERYTYPE);
                iReversedQuery = (Integer) htAttrValues.get(Handler.DB_ATTRNAME_REVERSEDQUERY);
                fFree = ((Boolean) htAttrValues.get(Handler.DB_ATTRNAME_FREEQUERY)).booleanValue();
                strSqlQuery = (String) htAttrValues.get(Handler.DB_ATTRNAME_SQLQUERY);
                iQueryStatus = (Integer) htAttrValues.get(Handler.DB_ATTRNAME_QUERYSTATUS);
                // on verifie si cette requete est available for search
                fAvailableForSearch = GetConsole().GetObjectTypeList().GetType(strQueryType).IsAvailableForSearch();
            }

        }
    }

    /**
     * Applies edited parameters to the open node. A change of the free flag refetches the stored
     * attributes, pushes the stored SQL into the editor and swaps tab 1. A new query type is
     * stored in strQueryType; for free queries the attributes are then fetched again, which
     * reassigns strQueryType from the stored value. All three panes are invalidated at the end,
     * whatever changed.
     */
    public void UpdateParameters(Hashtable ahtParams) {
        String strTmpQueryType = null;
        // Defaults to the current flag so a map without the free-query key counts as no change.
        boolean fTmpFree = fFree;

        // on recupere les nouveaux parametres
        if (ahtParams.containsKey(Handler.DB_ATTRNAME_QUERYTYPE)) {
            strTmpQueryType = (String) ahtParams.get(Handler.DB_ATTRNAME_QUERYTYPE);
        }
        if (ahtParams.containsKey(Handler.DB_ATTRNAME_FREEQUERY)) {
            fTmpFree = ((Boolean) ahtParams.get(Handler.DB_ATTRNAME_FREEQUERY)).booleanValue();
        }

        // si on change le type de requeterecherche
        if (fFree != fTmpFree) {
            // on associe les parametres requete et requete choisi
            fFree = fTmpFree;
            // on recherche les attributs de la requete pour mettre a jour la querystring
            GetQueryAttributes();
            // GetQueryAttributes has also reassigned fFree and strQueryType from the stored values
            // before the SQL is pushed here.
            queryConsolePane.SetSqlQuery(strSqlQuery);
            UpdateCriteriaPane();
        }
        // on traite différemment les changements de querytype, principalement pour les requetes
        // libres, on evite de certifier si possible
        if (strTmpQueryType != null) {
            strQueryType = strTmpQueryType;
            if (fFree) {
                //on recherche les attributs de la requete pour mettre a jour la querystring
                GetQueryAttributes();
                queryConsolePane.SetSqlQuery(strSqlQuery);
            }
        }

        // Every pane is invalidated, including the one not currently shown.
        tableCriteria.InvalidateData();
        tablePreview.InvalidateData();
        queryConsolePane.InvalidateData();
    }

    /**
     * Active status comes from whichever editor the query kind uses.
     */
    public boolean IsQueryActive() {
        if (fFree) {
            return (queryConsolePane.IsQueryActive());
        }
        // requetes classique
        return (tableCriteria.IsQueryActive());
    }

    /**
     * Opens the query parameters popup when the user has write access on the query; otherwise
     * shows the message keyed "_ERRORCODE_12_".
     */
    public void EditProperties(boolean afNodeStatus) {
        if (ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_QUERY, GetConsole(), Handler.CAPOPERATION_WRITE)) {
            QueryParamsPopup paramsPopup = new QueryParamsPopup(GetConsole(), GetObjectId(), true);

            paramsPopup.show();
        } else {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        }
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_QUERY;
    }
} //--OneQueryCN
