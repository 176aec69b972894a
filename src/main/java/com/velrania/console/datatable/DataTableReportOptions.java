package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ReportTemplateParameterValues;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ParameterFormatter;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

//-----------------------------------------------------------------------
// Class    :   public class DataTableReportOptions
// Extends  :   ConsolePaneDataTable
// Description  :   <b>report parameter list</b> for <i>currently handled report</i>.
//-----------------------------------------------------------------------
public class DataTableReportOptions extends ConsolePaneDataTable
{
    //-----------------------------------------------------------------------
    //  Function :   DataTableReportOptions()
    //  Purpose  :   Constructor of <b>ReportOptions</b>
    //  In       :   iReportId - the report id
    //  Out      :   none
    //-----------------------------------------------------------------------
    public DataTableReportOptions(Integer iReportId, ConsoleNodeServices consoleNodeServices, String strPaneTitle, boolean fFromPane)
    {
        super(null, consoleNodeServices, strPaneTitle, fFromPane);

        this.iReportId = iReportId;
        // There are two visible columns, the localized option name and its formatted value. There
        // is no hidden id column, so rows are not tied to object ids.
        AddColumn(WidgetLocale.Lookup("_COLNAME_OPTIONS_"));
        AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
    }

    /*!=====================================================================
        Purpose :   determines the  <b>online help id</b> for this panel; overriding {@link ConsolePaneDataTable#GetOnlineHelpID()}

        @return the <b>online help topic name</b> reflecting {@link DataTableReportOptions} aspects

    ======================================================================*/
    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_topic_report_options";
    }

    /*!=====================================================================
        Purpose :   determines the <b>administration actions</b> that can be done on this panel; overriding {@link com.velrania.console.utils.ConsoleDataTableModel#GetActionLayer(int)}

        @param nSelectedCount number of currently selected row(s); 0 for no selection within list
        @return the <b>action layer list</b> for this type of panel

    ======================================================================*/
    public Vector GetActionLayer(int nSelectedCount)
    {
        return new Vector();
    }

    /*!=====================================================================
        Purpose :   determines of current selection can be <b>cut</b> to clipboard; overriding {@link ConsoleDataTable#CanCutSelection()}

        @return <i>false</i> if selection is not cutable

    ======================================================================*/
    public boolean CanCutSelection()
    {
        return false;
    }

    /*!=====================================================================
        Purpose :   <b>refreshes</b> the info panel contents; overriding {@link ConsolePaneDataTable#Reload()}

    ======================================================================*/
    public void Reload()
    {
        RemoveAllRows();
        // The flag is reset before the query, so HasOptions is false whenever the call fails or
        // returns no parameters.
        fHasOptions = false;

        AgentXmlProxy xpAgent = GetConsole().GetAgentProxy();

        Hashtable xmlParams = new Hashtable();
        xmlParams.put(Handler.DB_PARAM_REPORTID, iReportId);

        // A failed call is only logged to standard error, and the table stays empty.
        if (!xpAgent.PerformAction(Handler.DB_ACTNAME_REPORT_GETPARAMETERS, xmlParams))
            System.err.println("failed calling action " + Handler.DB_ACTNAME_REPORT_GETPARAMETERS + " on master");
        else
        {
            Vector vParams = xpAgent.GetFieldAsVector(Handler.DB_PARAM_TEMPLATEPARAMETER);

            // A null or empty parameter list adds no rows and leaves fHasOptions false.
            if (vParams != null && !vParams.isEmpty())
            {
                Vector vRows = new Vector();

                for (int i = 0; i < vParams.size(); i++)
                {
                    Hashtable oParams = (Hashtable)vParams.elementAt(i);

                    // Only parameters whose value-set flag is true are listed. Unset parameters
                    // are skipped.
                    if (((Boolean)oParams.get(Handler.DB_PARAM_TEMPLATEPARAMETERVALUESET)).booleanValue())
                    {
                        Vector vRow = new Vector();
                        vRow.add(WidgetLocale.Lookup((String)oParams.get(Handler.DB_PARAM_TEMPLATEPARAMETERNAME)));
			   // The raw value is formatted according to the parameter's type before it is shown.
			   vRow.add(ParameterFormatter.Format((String)oParams.get(Handler.DB_PARAM_TEMPLATEPARAMETERVALUE), (String)oParams.get(Handler.DB_PARAM_TEMPLATEPARAMETERTYPE), GetConsole()));
                        vRows.add(vRow);
                    }
                }

                AddListRow(vRows);
                // This is set whenever the agent returned any parameters, even if none had a value
                // set. HasOptions can therefore be true while the table is empty.
                fHasOptions = true;
            }
        }

        super.Reload();
    }

    /*!=====================================================================
        Purpose :   handles <b>properties</b> action for this panel; overriding {@link ConsoleDataTable#PropertiesInvoked}

    ======================================================================*/
    public void PropertiesInvoked()
    {
        // All parameters of the report are edited in one dialog, not per row, and the table
        // reloads afterwards. This method does no access check itself; CanEditSelection reports
        // write access on the report.
        new ReportTemplateParameterValues(iReportId, GetConsole()).setVisible(true);
        Reload();
    }

    /*!=====================================================================
        Purpose :   determines of current selection can be <b>edited</b> by propertiesaction; overriding {@link ConsoleDataTable#CanEditSelection()}

        @return <i>true</i> if selection is editable

    ======================================================================*/
    public boolean CanEditSelection()
    {
        // Whether options can be edited depends on write access to the report, not on the selected
        // row.
        return ObjectTools.CheckAdminAccess(iReportId, Handler.OBJECTTYPE_REPORT, GetConsole(), Handler.CAPOPERATION_WRITE);
    }

    /*!=====================================================================
        Purpose :   returns status: if template has properties

        @return <i>true</i> if  has properties

    ======================================================================*/
    public boolean HasOptions()
    {
        // This reflects the last Reload. It is true when the agent returned at least one
        // parameter, whether or not any value was set.
        return fHasOptions;
    }

    // members
    private Integer iReportId;

    private boolean fHasOptions = false;
}
