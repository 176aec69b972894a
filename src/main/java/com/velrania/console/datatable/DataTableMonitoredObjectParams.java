/*
 * Shows one monitored object's parameters as a two-column table of names and display values,
 * fetched from the agent on each Reload. Reload sends the stored object id to the agent's
 * get-parameters action. It turns each returned record into a row whose second cell depends on the
 * record's type: a translated enum label, the raw integer text, yes/no for booleans, or a locale
 * lookup of the value. The table offers no actions for any layer, and only a few status bar
 * columns get text.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class DataTableMonitoredObjectParams extends ConsolePaneDataTable
{
    protected DataColumn colAttrNames;
    protected DataColumn colTypes;
    /**
     * Object id sent as the only input parameter of every Reload.
     */
    private Integer iObjectId;

    public DataTableMonitoredObjectParams( ConsoleNodeServices pConsoleService, Integer pZeObjectId, String pZeComputerName, boolean pbFilters ) {
        super( null, pConsoleService, pZeComputerName , pbFilters);

        iObjectId = pZeObjectId;
        // Reload builds each row as name first, then value, so these two AddColumn calls must stay
        // in this order; the value column is not kept in a field.
        colAttrNames    = AddColumn( WidgetLocale.Lookup( "_COLNAME_ATTRIBUTES_" )  );
        AddColumn(((WidgetLocale.Lookup("_COLNAME_VALUES_"))));

    }

    /**
     * DEF: recharge les données de cette table quand ce n'est pas une
     *      liste de type RefreshList.
     */
    public void Reload (  ) {
        AgentXmlProxy pAgent = GetConsole().GetAgentProxy();
        // Clearing first makes a reload replace the rows rather than append; if the agent call
        // fails the table is left empty.
        RemoveAllRows();

        Hashtable pInParams = new Hashtable();
        pInParams.put(Handler.DB_PARAM_OBJECTID,iObjectId);

        if(pAgent.PerformAction(Handler.DB_ACTNAME_MONITOBJGETPARAMS, pInParams)){
            Vector vParams = pAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vParams != null){
                Vector vData = new Vector();
                for (int i=0; i<vParams.size(); i++){
                    // Each record must carry a type, since parType is compared with equals before
                    // any other check; the enum text is only read for enum types.
                    Hashtable hInfo = (Hashtable)vParams.elementAt(i);
                    String parName     = (String)hInfo.get(Handler.DB_PARAM_NAME);
                    String parValue    = (String)hInfo.get(Handler.DB_PARAM_VALUE);
                    String parEnumText = (String)hInfo.get(Handler.DB_PARAM_ENUMNAME);
                    String parType     = (String)hInfo.get(Handler.DB_PARAM_OBJECTTYPE);

                    Vector vCurrent = new Vector();
                    vCurrent.add(WidgetLocale.Lookup(parName)); // COLUMN Paramètre
                    if (parType.equals(Handler.ATTRTYPE_ENUM)){
                        AgentEnum pEnum = new AgentEnum(parEnumText);
                        // The value's position in the enum's value list picks the translated name,
                        // e.g. values [A, B, C] with value B give index 1 and the second name.
                        int parValueIndex = pEnum.GetValues().indexOf(parValue);
                        vCurrent.add(WidgetLocale.Lookup(pEnum.GetSelectedTranslatedName(parValueIndex)));
                    }
                    else if (parType.equals(Handler.ATTRTYPE_INTEGER)){
                        vCurrent.add(parValue);
                    }
                    else if (parType.equals(Handler.ATTRTYPE_BOOL)){
                        // Only a case-insensitive "true" shows yes; any other text, such as "1",
                        // shows no.
                        if(parValue.equalsIgnoreCase("true"))
                            vCurrent.add(WidgetLocale.Lookup("_MISC_YES_"));
                        else
                            vCurrent.add(WidgetLocale.Lookup("_MISC_NO_"));
                    }
                    else vCurrent.add(WidgetLocale.Lookup(parValue));
                    vData.add(vCurrent);
                }
                // All rows are added in one call after the whole list is built.
                AddListRow(vData);
            }
        }
        else System.out.println("*** FAILED !! ************************");
        // The parent reload runs whether or not the agent call succeeded.
        super.Reload();
    }

    /** DEF: autorise l'édition sur la sélection? */
    public boolean CanEditSelection()
    {
        return true;
    }

    /**
     * Returns null rather than an empty vector, for every layer.
     */
    public Vector GetActionLayer( int iLayer )
    {
        Vector vectorActions = null;
        return vectorActions;
    }

    public Object GetStatusbarCellContent( int iColumn )
    {
        // Status bar columns 3, 4, 6, 7 and 8 get empty text; every other column gets null.
        switch( iColumn )
        {
            case 3:
                String zeText = "";
                return zeText;

            case 4:
                zeText = "";
                return zeText;

            case 6:
                zeText = "";
                return zeText;

            case 7:
                zeText = "";
                return zeText;

            case 8:
                zeText = "";
                return zeText;

            default:
                break;
        }

        return null;
    }



}
