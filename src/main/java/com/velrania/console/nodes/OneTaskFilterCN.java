/*
 * Shows a paged, sortable list of tasks limited by one attribute (type, priority, status or
 * owner), which is fixed when the node is built, and fetches the rows from the agent with the
 * task-list action. The constructor stores the filter pair. FinishInitialisation builds the
 * anonymous table, defines seven visible columns and one hidden column, sets up paging and
 * sorting, and adds the table as the node's only pane. Reload fetches the current page through
 * GetData into vecRowList, which the double-click handler and the goto action both read to find
 * the selected row. The table must exist before GetData runs, because the request reads the
 * table's sorting state.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class OneTaskFilterCN extends ConsoleNode {

    private ConsoleNodeServices consoleServices;
    private Integer iObjectId;
    private String strFilterParam;
    private String strFilterParamValue;
    private DataTableSorting tableTaskList;
    private DataColumn columnTaskId;
    private Vector vecRowList;

    public OneTaskFilterCN(ConsoleNodeServices consoleNodeServices, String filterType, String filterValue) {
        // The node label is the localized filter value, so a status filter is shown under the
        // translated status name.
        super(WidgetLocale.Lookup(filterValue), consoleNodeServices, false);

        this.consoleServices = consoleNodeServices;
        this.strFilterParam= filterType;
        this.strFilterParamValue= filterValue;
    }

    /**
     * Returning false keeps the user from deleting this filter node.
     */
    protected boolean CanDestroyNode() {
        return false;
    }

    public void FinishInitialisation() {
        // Task list
        tableTaskList = new DataTableSorting(null, GetConsole(), "Persistency.TaskList", true) {

            // The anonymous table reads the outer filter fields and writes vecRowList, so the
            // outer node's handlers see the page it last loaded.
            public Vector GetActionLayer(int row) {
                Vector vecActions = new Vector();
                // The goto action is offered only in the two misc zones; any other layer gets an
                // empty vector.
                if (row == DynamicActions.ZONE_TABLE_MISC || row == DynamicActions.ZONE_JTREE_MISC) {
                    // This is passed rather than this, because inside the anonymous table this
                    // would be the table, and EVENT_GOTO must reach the node's actionPerformed.
                    vecActions.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO, This, 3) {});
                }
                return vecActions;
            }

            public void Reload() {
                // Rows are cleared first so that a reload replaces the page instead of adding to
                // it. vecRowList then holds only the page on screen, so row indexes used later
                // refer to that page.
                RemoveAllRows();
                vecRowList = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
                AddListRow(vecRowList);
                super.Reload();
            }

            /**
             * Specifies what to do when its tab pane is activated.
             */
            public void PaneSelected() {

                // Setup runs before any refresh timer starts.
                DoInitialSetupIfNeeded();

                // A null value or "NoAutoRefresh" leaves the timer off; FinishInitialisation sets
                // this table to "NormalAutoRefresh".
                if((typeOfAutoRefresh != null) && (!typeOfAutoRefresh.equals("NoAutoRefresh"))) {
                    GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
                }
            }


            /**
             * Retrieves data from the agent. If getObjectID is true, then a hidden column containing the task ID
             * is put into the vector of data vectors for each row of data. This gives each row a unique identifier that
             * can be used to identify the object (e.g. to go to its node).
             *
             * @param numLineOffset the first line displayed
             * @param numLineCount number of lines to retrieve
             * @param getObjectID whether to fetch a hidden object ID column
             * @return a vector containing vectors for displaying on this page, each of which contains the data for one row, with current sorting order applied.
             */
            public Vector GetData(Integer numLineOffset, Integer numLineCount, boolean getObjectID) {
                Vector vecList = new Vector();

                AgentXmlProxy xmlAgentProxy = GetConsole().GetAgentProxy();

                Hashtable propertyHashTable = new Hashtable();

                // Only one filter attribute goes into the request. An unknown filter type adds
                // none, so the request is then limited only by sort and paging. strFilterParam
                // must not be null, since equals is called on it.
                if (strFilterParam.equals("Type")) {
                    propertyHashTable.put(Handler.DB_ATTRNAME_TASK_TYPE, strFilterParamValue);
                }
                else if (strFilterParam.equals("Priority")) {
                    propertyHashTable.put(Handler.DB_ATTRNAME_PRIORITY, strFilterParamValue);
                }
                 else if (strFilterParam.equals("Status")) {
                    propertyHashTable.put(Handler.DB_ATTRNAME_TASKSTATUS, strFilterParamValue);
                }
                 else if (strFilterParam.equals("Owner")) {
                    propertyHashTable.put(Handler.DB_ATTRNAME_OWNER, strFilterParamValue);
                }

                // Sort order
                propertyHashTable.put("SortAttr", tableTaskList.GetSortingInternalName());
                propertyHashTable.put("SortOrder", tableTaskList.GetSortingOrder());
                propertyHashTable.put("Offset", numLineOffset);
                propertyHashTable.put("Count", numLineCount);

                if(xmlAgentProxy.PerformAction(Handler.DB_ACTNAME_TASKGETLIST, propertyHashTable))
                {
                    // The total lets the pager know how many lines exist in all. If the field is
                    // absent, the previous total stays set.
                    Vector vecValuesTotal = xmlAgentProxy.GetFieldAsVector("Total");

                    if(vecValuesTotal != null)
                    {
                        Integer numTotal = (Integer) vecValuesTotal.elementAt(0);
                        tableTaskList.SetTotalLineCount(numTotal);
                    }

                    Vector vecValues = xmlAgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if(vecValues != null)
                    {
                        for(int i = 0; i < vecValues.size(); ++i)
                        {
                            Vector vecData = new Vector();
                            // Each element of the values field is one task, given as a Hashtable
                            // of attributes.
                            Hashtable hashtable = (Hashtable) vecValues.elementAt(i);

                            Integer iId = (Integer) hashtable.get(Handler.DB_PARAM_OBJECTID);

                            String strSubject = (String) hashtable.get(Handler.DB_ATTRNAME_TASK_NAME);
                            String strTaskType = (String) hashtable.get(Handler.DB_ATTRNAME_TASK_TYPE);
                            String strStatus = (String) hashtable.get(Handler.DB_ATTRNAME_TASKSTATUS);
                            String strPriority = (String) hashtable.get(Handler.DB_ATTRNAME_PRIORITY);
                            String strStartDate = (String) hashtable.get(Handler.DB_ATTRNAME_STARTDATE);
                            String strDueDate = (String) hashtable.get(Handler.DB_ATTRNAME_DUEDATE);
                            String strOwner = (String) hashtable.get(Handler.DB_ATTRNAME_OWNER);

                            // The order of these adds must match the AddColumn order in
                            // FinishInitialisation: name, type, status, priority, start date, due
                            // date, owner.
                            vecData.add(strSubject);
                            // Type, status and priority arrive as locale keys and are translated
                            // for display; subject and owner are shown as received.
                            vecData.add(WidgetLocale.Lookup(strTaskType));
                            vecData.add(WidgetLocale.Lookup(strStatus));
                            vecData.add(WidgetLocale.Lookup(strPriority));
                            vecData.add(DateTools.FormatAs(strStartDate, GetConsole(), true, false));
                            vecData.add(DateTools.FormatAs(strDueDate, GetConsole(), true, false));
                            vecData.add(strOwner);

                            // The id goes last, into the hidden column at index 7. Reload always
                            // asks for it, so rows in vecRowList carry it.
                            if (getObjectID) {
                                vecData.add(iId);
                            }

                            vecList.add(vecData);
                        }
                    }
                }
                else
                {
					// query failed, probably the feature is not licenced
					OptionPane.ShowMessageDialog(GetConsole(),
					    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
						JOptionPane.ERROR_MESSAGE);
                }

                xmlAgentProxy = null;
                // When the action fails the list is empty, so Reload shows no rows after the
                // message.
                return vecList;
            }

            /**
             * Checks whether the user can edit this node's selection.
             *
             * @return false!
             */
            public boolean CanEditSelection() {
                return false;
            }

            public String GetRowObjectType(int index) {
                // Every row reports an empty object type.
                return "";
            }

            /**
             * Checks whether the use can destroy the selection.
             *
             * @return this is not allowed.
             */
            public boolean CanDestroySelection() {
                return false;
            }

            /**
             * Specifies what happens if the user double-clicks on a row in the list. The node of the selected task is shown.
             */
            public void RowDoubleClicked(int intNumRow) {

                // The row index comes from the first selected row, not from intNumRow. At least
                // one row must be selected. Element 0 of that row, the subject, is passed as the
                // node to go to.
                GetConsole().GoToNode((String)((Vector)vecRowList.elementAt(((Integer)tableTaskList.GetSelectedRows().elementAt(0)).intValue())).elementAt(0), Handler.OBJECTTYPE_TASK);
            }

            public ImageIcon GetRowIcon(int intNumRow) {
                // Every row gets the same task icon.
                return IconTable.LoadImageIcon("task/task.gif");
            }

        };

        // Column positions here fix the slots that GetData fills in each row vector; the second
        // argument is each column's internal name.
        tableTaskList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_SUBJECT);
        tableTaskList.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), Handler.DB_PARAM_TASKTYPE);
        tableTaskList.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_TASKSTATUS);
        tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PRIORITY_"), Handler.DB_PARAM_TASKPRIORITY);
        tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_STARTDATE_"), Handler.DB_PARAM_TASKSTARTDATE);
        tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DUEDATE_"), Handler.DB_PARAM_TASKDUEDATE);
        tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_OWNER_"), Handler.DB_PARAM_TASKOWNER);

        // The hidden column receives the task id that GetData appends to each row.
        columnTaskId = tableTaskList.AddHiddenColumn("");
        tableTaskList.SetupPaging();
        // By default the list is sorted on the first column, the task name.
        tableTaskList.SetSortingColumnNumber(0);
        tableTaskList.SetSortingOrder(false);
        tableTaskList.SetTypeOfAutoRefresh("NormalAutoRefresh");

        // The list is added as the node's single pane, at index 0.
        AddPane(tableTaskList, "_TABNAME_GENERAL_", 0);
    }

    public void actionPerformed(ActionEvent event) {
        // Only the goto command is handled here; every other command goes to ConsoleNode.
        if (event.getActionCommand().equals(EVENT_GOTO)) {

            // The lookup is the same as in RowDoubleClicked: the subject of the first selected row
            // on the loaded page.
            GetConsole().GoToNode((String)((Vector)vecRowList.elementAt(((Integer)tableTaskList.GetSelectedRows().elementAt(0)).intValue())).elementAt(0), Handler.OBJECTTYPE_TASK);
        } else {
            super.actionPerformed(event);
        }
    }

    /**
     * Gets the online help ID.
     *
     * @return the ID
     */
    public String GetOnlineHelpID() {
        return "fpac_objects/objects_concept_task_filtering_predef_type";
    }

    public String GetNodeIconId() {
        return "task/task_filter.png";
    }

    public String GetHeaderIconId() {
        return "task/task_filter_l.png";
    }

    public String GetHeaderPrincipalIconId() {
        return "RightBanner.png";
    }

    static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");
    /**
     * Gives the anonymous action item a reference to the node itself, since this inside the table
     * refers to the table.
     */
    final OneTaskFilterCN This = this;

    /**
     * The action item carries this command, and actionPerformed matches against it.
     */
    public static final String EVENT_GOTO = "goto";
}
