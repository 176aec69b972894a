package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ExportReportPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Displays <b>report export objects</b> of Export-Format-, Protocol-, User-, Host-, Port- and Path-details for the <i>currently handled report</i>
 */
public class DataTableReportExport extends DataTableSorting
{
    /* constructor */

    /**
     * Constructor of <b>export objects</b> (including <i>property view</i> for <i>fPropMode = true</i>
     */
    public DataTableReportExport(Integer   iReportId,
                                 ConsoleNodeServices console,
                                 String    strPaneTitle,
			         String    strReportType,
                                 boolean   fPropMode)
    {
        super(null, console, strPaneTitle, fPropMode);

        this.iReportId = iReportId;
	this.strReportType = strReportType;

        // Column order here must match the order in which Reload adds values to each row: format,
        // protocol, user, host, port, path, and then the hidden publish id.
        colExportFormat = AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EXPORTFORMAT));
        colProtocol = AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EXPORTPROTOCOL));
        colUser = AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EXPORTUSER));
        colHost = AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EXPORTHOST));
        colPort = AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EXPORTPORT));
        colPath = AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_EXPORTPATH));

        // This hidden column holds each row's export object id. It must stay the last value in
        // every row, because GetRowObjectId and EditRow read the id back from it.
        colPublishId = AddHiddenColumn("");
    }

    /* ConsoleDataPane method override section */

    /**
     * determines the <b>online help id</b> for this panel; overriding {@link ConsolePaneDataTable#GetOnlineHelpID()}
     *
     * @return the <b>online help topic name</b> reflecting {@link DataTableReportExport} aspects
     */
    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_task_create_export";
    }

    /**
     * determines the <b>administration actions</b> that can be done on this panel; overriding {@link com.velrania.console.utils.ConsoleTableModel#GetActionLayer(int)}
     *
     * @param nSelectedCount number of currently selected row(s); 0 for no selection within list
     * @return the <b>action layer list</b> for this type of panel
     */
    public Vector GetActionLayer(int nSelectedCount)
    {
        Vector vActions = new Vector();

        if (nSelectedCount == DynamicActions.ZONE_TABLE_MISC)
            vActions.add(new ActionItem("_ACTION_CREATE_EXPORT_", "_TOOLTIP_CREATE_EXPORT_", "report/export_create.gif", EVENT_ADD_EXPORT, this, 1));

        return vActions;
    }

    /**
     * determines of current selection can be <b>cut</b> to clipboard; overriding {@link ConsoleDataTable#CanCutSelection()}
     *
     * @return <i>false</i> if selection is not cutable
     */
    public boolean CanCutSelection()
    {
        return false;
    }

    /**
     * <b>refreshes</b> the info panel contents; using {@link com.velrania.console.utils.AgentXmlProxy}; overriding {@link DataTableSorting#Reload()}
     *
     */
    public void Reload()
    {
        // Rows are cleared before the query, so a failed call or a null result leaves the table
        // empty rather than showing old rows.
        AgentXmlProxy xpAgent = GetConsole().GetAgentProxy();
        RemoveAllRows();

	Hashtable xmlParams;

        xmlParams = new Hashtable();
        xmlParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_REPORT);
        xmlParams.put(Handler.DB_PARAM_OBJECTID, iReportId);

        // The query asks for every object related to this report through the report-exports
        // relation.
        xmlParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_REPORTEXPORTS);

        if (xpAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, xmlParams))
        {
            // Each element is a Hashtable holding one export's attributes. A null vector adds no
            // rows.
            Vector vFields = xpAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vFields != null)
            {
                Vector vRows = new Vector();

                for (int i = 0; i < vFields.size(); i++)
                {
                    Hashtable htParams   = (Hashtable)vFields.elementAt(i);

                    String    strExportFormat    =            (String)htParams.get(Handler.DB_PARAM_EXPORTFORMAT);
                    String    strProtocol = (String)htParams.get(Handler.DB_PARAM_PROTOCOL);
                    String    strUser     =     (String)htParams.get(Handler.DB_PARAM_USER);
                    String    strHost     =     (String)htParams.get(Handler.DB_PARAM_HOST);
                    // The port is kept as an Integer, not turned into text. Each cast throws
                    // ClassCastException if the agent returns a different type for that key.
                    Integer   iPort       =    (Integer)htParams.get(Handler.DB_PARAM_PORT);
                    String    strPath      =        (String)htParams.get(Handler.DB_PARAM_EXPORTPATH);

                    // The object id goes into the row last, to fill the hidden publish id column.
                    Integer   iPublishId  =    (Integer)htParams.get(Handler.DB_PARAM_OBJECTID);

                    Vector vRow = new Vector();
                    vRow.add(strExportFormat);
                    vRow.add(strProtocol);
                    vRow.add(strUser);
                    vRow.add(strHost);
                    vRow.add(iPort);
                    vRow.add(strPath);

                    vRow.add(iPublishId);
                    vRows.add(vRow);
                }

                // All rows are added in one call after the loop.
                AddListRow(vRows);
            }
        }

        // The base Reload runs whether or not the query succeeded.
        super.Reload();

        xmlParams = null;
    }

    /* ConsoleDataTable method override section */

    /**
     * handles <b>properties</b> action for this panel; overriding {@link ConsoleDataTable#PropertiesInvoked}
     */
    public void PropertiesInvoked()
    {
        // EditRow also performs the write-access check.
        EditRow();
    }

    /**
     * determines the current <b>object id</b> related to <i>iRow</i> used in {@link DataTableSorting}
     *
     * @param  iRow list line index
     * @return the <b>Object</b> entry for <i>iRow</i> (integer)
     */
    public Integer GetRowObjectId(int iRow)
    {
        return (Integer)colPublishId.GetAt(iRow);
    }

    /**
     * determines the corresponding <b>object type</b> used in {@link DataTableSorting}
     *
     * @param  iRow list line index (necessary for global uniqueness)
     * @return the corresponding <b>object type</b> (String OBJECTTYPE_REPORT_EXPORT
     */
    public String GetRowObjectType(int iRow) { return Handler.OBJECTTYPE_REPORT_EXPORT; }

    /**
     * get the <b>property key</b> used in message box for objects of current panel
     *
     * @param  strArg argument string
     * @return property key OBJECTTYPE_REPORT_EXPORT
     */
    public String GetPatchedConfirmationString(String strArg) { return Handler.OBJECTTYPE_REPORT_EXPORT; }

    /* helper section */

    /**
     * <b>pops up properties window</b> to edit currently selected entry
     */
    private void EditRow()
    {
        // Write access is checked on the parent report, not on the export object.
        if (ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE))
        {
            // Only the first selected row is edited. At least one row must be selected, or
            // elementAt(0) throws.
            Integer iSelRow = (Integer)GetSelectedRows().elementAt(0);
            Integer iPublishId = (Integer)colPublishId.GetAt(iSelRow);
	    // Style-based reports open the four-argument popup. Every other report type uses the
	    // overload that takes an extra empty string.
	    if(strReportType.equals(Handler.STYLE_BASED))
            	(new ExportReportPopup(GetConsole(), iReportId, iPublishId, true)).setVisible(true);
	    else
            	(new ExportReportPopup(GetConsole(), iReportId, iPublishId, true, "")).setVisible(true);

            // Outside a pane, the table reloads itself once the popup call returns.
            if (!fIsFromPane)
                Reload();
        }
        else
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    }

    /* ActionListener section */

    /**
     * listens to button <b>action events</b>; handling event <i>EVENT_ADD_EXPORT</i>
     * to create a new <b>export object</b>
     *
     * @param evt event performed by user action
     */
    public void actionPerformed(ActionEvent evt)
    {
        String strCmd = evt.getActionCommand();

        // add export task invoked
        if(strCmd.equals(EVENT_ADD_EXPORT))
        {
            // Creating an export needs write access on the report. Without it, an error dialog is
            // shown and nothing is created.
            if (ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE))
            {
                // create export skeleton
                Integer iPublishId = ObjectTools.CreateAutoName("_DB_NEW_REPORTEXPORT_", Handler.OBJECTTYPE_REPORT_EXPORT, GetConsole());

                // An id of 0 means creation failed, so nothing is related, reloaded or opened.
                if (iPublishId.intValue() != 0)
                {
                    // relate export to report
                    int iRet = ObjectTools.CreateRelation(iPublishId,   Handler.OBJECTTYPE_REPORT_EXPORT,
                        Handler.OBJECTTYPE_REPORT, iReportId,
                                                Handler.DB_RELATION_REPORTEXPORTS, GetConsole());

                    // Only a return of 0 counts as success. Any other value skips the reload and
                    // the popup.
                    if (iRet == 0)
                    {
                        Reload();

                        // The popup opens only when the preference is exactly "true". It is passed
                        // false here, where EditRow passes true.
                        if (GetConsole().GetPreference("OpenPropertiesAtObjectCreation").equals("true"))
                            if(strReportType.equals(Handler.STYLE_BASED))
			    	(new ExportReportPopup(GetConsole(), iReportId, iPublishId, false)).setVisible(true);
			    else
			    	(new ExportReportPopup(GetConsole(), iReportId, iPublishId, false, "")).setVisible(true);
                    }

                }
            }
            else
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        }
        else
            super.actionPerformed(evt);
    }
    
    /**
     * This only switches which popup variant later actions open. It does not reload the table.
     */
    public void SetReportType(String strReportType)
    {
	    this.strReportType = strReportType;
    }

    /* members */

    private Integer iReportId;
    private String strReportType = Handler.STYLE_BASED;

    private DataColumn colExportFormat;
    private DataColumn colProtocol;
    private DataColumn colUser;
    private DataColumn colPassword;
    private DataColumn colHost;
    private DataColumn colPort;
    private DataColumn colPath;
    private DataColumn colPublishId;

    // event names
    public static final String EVENT_ADD_EXPORT = "event_add_export";
}
