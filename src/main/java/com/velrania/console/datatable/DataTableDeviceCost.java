/*
 * Shows the cost and lifetime figures of one device as a table with three columns: label, value
 * and details. The device id is fixed at construction and used by each Reload. Reload clears the
 * rows and asks the agent proxy to run the device cost action; on success it adds six rows, each
 * built from the first element of one returned field. The three columns are created by field
 * initializers, so they exist, in name, value, details order, before the constructor body runs.
 * The selection can be neither destroyed nor edited.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This datatable is used to display the various infos
 * and cost statistics for the selected equipment.
 *
 */
public class DataTableDeviceCost extends ConsolePaneDataTable
{
    //begin column definition section
    private DataColumn colName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
    private DataColumn colValue= AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
    private DataColumn colInfo = AddColumn(WidgetLocale.Lookup("_COLNAME_DETAILS_"));

    /**
     * Id of the device whose costs are queried; it is passed as the device id parameter on every
     * Reload.
     */
    private Integer iObjectId;

/*******************************************************************************
 *	constructor
 ******************************************************************************/

    /**
     * This constructor stores the current
     * device Id.
     */
    public DataTableDeviceCost(Integer iParamObjectId, ConsoleNodeServices pParentWindow, String strClassName, boolean bEnableBackgroundRefreshing)
    {
        super(null, pParentWindow, strClassName, bEnableBackgroundRefreshing);

        iObjectId = iParamObjectId;
    }//DataTableDeviceCost()

    /**
     * Unimplemented method.
     */
    public Vector GetActionLayer(int iRowIndex)
    {
        return(null);
    }//GetActionLayer()

/*******************************************************************************
 *	public methods
 ******************************************************************************/

    /**
     * This method is overriden to avoid the destruction
     * of the selection.
     */
    public boolean CanDestroySelection()
    {
        return(false);
    }//CanDestroySelection()

    /**
     * This method asks the agent for all the costs
     * related to the selected equipment.
     */
    public void Reload()
    {
        AgentXmlProxy proxyAgent = GetConsole().GetAgentProxy();

        // Rows are cleared before the request, so a failed action leaves the table empty rather
        // than showing stale figures.
        RemoveAllRows();

        //CURRENCY
        String strCurrencyName = SystemVariable.GetSysVar(Handler.DB_SYSVAR_FAM_CALCULATIONCOST, Handler.DB_SYSVAR_FAM_CURRENCY).toString();

        // The currency name is read before the request and appended to the first three labels, so
        // a currency "EUR" gives a label such as "<localized TotalDeviceCost> (EUR)"; the three
        // time rows carry no unit.
        Hashtable hParameters = new Hashtable();
        hParameters.put(Handler.DB_PARAM_DEVICEID, iObjectId);

        // The boolean result decides whether any rows are added; the figures are then read back
        // from the proxy by field name, so those reads must follow this call.
        boolean bReturn = proxyAgent.PerformAction("V64DbFAMGetDeviceCost", hParameters);

        if(bReturn==true)
        {
            Vector<Vector> vListRow = new Vector<Vector>();

            //CELL 1
            Vector<Object> vTableItems1 = new Vector<Object>();
            // Each field is expected to hold at least one element, since elementAt(0) throws on an
            // empty Vector; only that first element becomes the value cell.
            Vector vTotalDeviceCost = proxyAgent.GetFieldAsVector("TotalDeviceCost");

            // The agent field name doubles as the locale key for the row label, so each label
            // lookup must use the same key as the field read just before it.
            vTableItems1.add(WidgetLocale.Lookup("TotalDeviceCost")+" ("+strCurrencyName+")");
            vTableItems1.add(vTotalDeviceCost.elementAt(0));
            vTableItems1.add(WidgetLocale.Lookup("_MISC_DEVICECOST_DETAILS_"));

            vListRow.add(vTableItems1);

            //CELL 2
            Vector<Object> vTableItems2 = new Vector<Object>();
            Vector vGCost = proxyAgent.GetFieldAsVector("GCost");

            vTableItems2.add(WidgetLocale.Lookup("GCost")+" ("+strCurrencyName+")");
            vTableItems2.add(vGCost.elementAt(0));
            vTableItems2.add(WidgetLocale.Lookup("_MISC_GLOBALCOST_DETAILS_"));

            vListRow.add(vTableItems2);

            //CELL 3
            Vector<Object> vTableItems3 = new Vector<Object>();
            Vector vActualCost = proxyAgent.GetFieldAsVector("ActualCost");

            vTableItems3.add(WidgetLocale.Lookup("ActualCost")+" ("+strCurrencyName+")");
            vTableItems3.add(vActualCost.elementAt(0));
            vTableItems3.add(WidgetLocale.Lookup("_MISC_CURRENTESTIMATEDVALUE_DETAILS_"));

            vListRow.add(vTableItems3);

            //CELL 4
            Vector<Object> vTableItems4 = new Vector<Object>();
            Vector vTimeInStock = proxyAgent.GetFieldAsVector("TimeInStock");

            vTableItems4.add(WidgetLocale.Lookup("TimeInStock"));
            vTableItems4.add(vTimeInStock.elementAt(0));
            vTableItems4.add(WidgetLocale.Lookup("_MISC_TIMEINSTOCK_DETAILS_"));

            vListRow.add(vTableItems4);

            //CELL 5
            Vector<Object> vTableItems5 = new Vector<Object>();
            Vector vPastLifeTime = proxyAgent.GetFieldAsVector("PastLifeTime");

            vTableItems5.add(WidgetLocale.Lookup("PastLifeTime"));
            vTableItems5.add(vPastLifeTime.elementAt(0));
            vTableItems5.add(WidgetLocale.Lookup("_MISC_PASTLIFETIME_DETAILS_"));

            vListRow.add(vTableItems5);

            //CELL 6
            Vector<Object> vTableItems6 = new Vector<Object>();
            Vector vRemainingLifeTime = proxyAgent.GetFieldAsVector("RemainingLifeTime");

            vTableItems6.add(WidgetLocale.Lookup("RemainingLifeTime"));
            vTableItems6.add(vRemainingLifeTime.elementAt(0));
            vTableItems6.add(WidgetLocale.Lookup("_MISC_REMAININGLIFETIME_DETAILS_"));

            vListRow.add(vTableItems6);

            // All six rows are added in one call, in the order built: total, global and actual
            // cost, then stock time, past lifetime and remaining lifetime.
            AddListRow(vListRow);
        }

        // The base Reload runs whether or not the action succeeded, so the table is refreshed even
        // when it is empty.
        super.Reload();

        hParameters = null;
    }//Reload()

    public void PropertiesInvoked()
    {
    }//PropertiesInvoked()

    public boolean CanEditSelection()
    {
        return(false);
    }//CanEditSelection()

    /**
     * This method returns the name
     * of the item in the given row.
     */
    public String GetRowObjectName(int iRowIndex)
    {
        // Returns the label cell, which for these rows is the localized, possibly
        // currency-suffixed, label rather than the device's name.
        return((String)colName.GetAt(iRowIndex));
    }//GetRowObjectName()

}//class DataTableDeviceCost
