/*
 * Loads the parameters of one named agent module in a rollout from the agent proxy and shows them
 * as a two-column attribute/value table, with each row's attribute type kept in a hidden third
 * column. Reload collects the rows into a list ordered by display order, then turns each stored
 * value into display text by its type and by module-specific rules. Rows with display order 0 are
 * never shown, but for the PatchManagementPremium module two of them set the cron mode and enable
 * type used to format that module's cron spec row. Every reload first empties the table and ends
 * by calling the base class Reload.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class DataTableRolloutModulesParams extends ConsolePaneDataTable {
    /**
     * Column for the localized attribute names.
     */
    protected DataColumn       colAttrNames;
    /**
     * Hidden column holding each row's raw attribute type string, filled from the last value
     * Reload adds to each row.
     */
    protected DataColumn       colTypes;
    /**
     * Rollout id sent as the rollout parameter of the fetch action.
     */
    private Integer            iObjectId;
    /**
     * Module name sent with the fetch action; Reload also compares it with fixed module names to
     * choose special value formatting.
     */
    private String             strModuleName;
    /**
     * Kept only to pass on to ScheduleTools when formatting the PatchManagementPremium cron spec.
     */
    private ConsoleNodeServices consoleNodeServices = null;


    /**
     * The base class gets null as its first argument; columns are added in the order that Reload's
     * exported rows follow: attribute, value, then the hidden type.
     */
    public DataTableRolloutModulesParams (Integer iId, String strName, ConsoleNodeServices _consoleNodeServices, String strTitle, boolean fHasPanes) {
        super(null, _consoleNodeServices, strTitle, fHasPanes);
        iObjectId      = iId;
        strModuleName  = strName;
        consoleNodeServices = _consoleNodeServices;

        colAttrNames = AddColumn (WidgetLocale.Lookup ("_COLNAME_ATTRIBUTES_"));
        AddColumn (WidgetLocale.Lookup ("_COLNAME_VALUES_"));
        colTypes     = AddHiddenColumn("");
    }


    /**
     * Always reports the selection as editable, whatever is selected.
     */
    public boolean CanEditSelection ()
    {
        return true;
    }


    public Vector GetActionLayer (int iLayer)
    {
        // none to be added
        return (null);
    }

    /**
     * Search is turned off for this table.
     */
    public boolean CanSearch() {
        return (false);
    }

    /**
     * Rebuilds the table from the server; a missing read capability or a failed action leaves it
     * empty.
     */
    public void Reload  ()
    {
        int                 i, j;
        AgentXmlProxy    proxy  = GetConsole().GetAgentProxy();
        Vector              vecMain, vecValues, vecRow, vecExport;
        boolean             fAdded;
        boolean             fCronSpecMode;
        Hashtable           htNextRow;
        Integer             iOrder, iEnableType;
        String              strParamName, strValue, strType;
        Hashtable           htParams;

        // Rows are cleared before the capability check, so a user without read rights sees an
        // empty table rather than stale data.
        RemoveAllRows ();

        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD))
        {
            htParams = new Hashtable ();
            htParams.put (Handler.DB_PARAM_ROLLOUTID, iObjectId);
            htParams.put (Handler.DB_PARAM_NAME, strModuleName);

            // The action's result is read back from the same proxy through GetFieldAsVector, so it
            // must be read before the proxy performs any other action.
            if (proxy.PerformAction (Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, htParams))
            {
                vecMain = proxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);
                if (vecMain != null)
                {
                    // vecValues holds working rows laid out as name, type, display order, raw
                    // value; index 2 is the sort key and index 3 the value read in the export
                    // loop.
                    vecValues = new Vector ();
                    vecRow = new Vector ();
                    // Defaults used when the module sends no cron-mode or enable-type rows: cron
                    // mode off and enable type 0.
                    fCronSpecMode = false;
                    iEnableType = new Integer (0);
                    for (i = 0; i < vecMain.size (); i++)
                    {
                        vecRow = new Vector ();

                        htNextRow  = (Hashtable)vecMain.elementAt (i);
                        strParamName = htNextRow.get(Handler.DB_PARAM_ATTRALIAS).toString();
                        vecRow.add   (strParamName);
                        vecRow.add   (htNextRow.get(Handler.DB_PARAM_TYPE).toString());
                        // Cast straight to Integer, so the server must send display order as an
                        // Integer; a missing value would fail on the intValue call below.
                        iOrder     = (Integer)htNextRow.get (Handler.DB_PARAM_DISPLAYORDER);

                        // Display order 0 marks a row that is never shown; it still feeds the two
                        // PatchManagementPremium settings read here.
                        if (iOrder.intValue () == 0)
                        {
                            if ("PatchManagementPremium".equals(strModuleName)) {
                                if (strParamName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE)) {
                                    strValue = htNextRow.get(Handler.DB_PARAM_VALUE).toString();
                                    // Cron mode is on only for "1", "true" or "yes" in any case;
                                    // any other text turns it off, and a later row of the same
                                    // name overrides an earlier one.
                                    if ((strValue != null) &&
                                        (strValue.equalsIgnoreCase("1") ||
                                         strValue.equalsIgnoreCase("true") ||
                                         strValue.equalsIgnoreCase("yes"))) {
                                        fCronSpecMode = true;
                                    } else {
                                        fCronSpecMode = false;
                                    }
                                } else if (strParamName.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE)) {
                                    strValue = htNextRow.get(Handler.DB_PARAM_VALUE).toString();
                                    if (strValue != null) {
                                        // Parsed with the Integer constructor, so text that is not
                                        // a whole number throws NumberFormatException and ends the
                                        // reload.
                                        iEnableType = new Integer(strValue.toString());
                                    } else {
                                        iEnableType = new Integer(0);
                                    }
                                }
                            }

                            // Skipped rows are never added to vecValues, so they neither take part
                            // in ordering nor reach the table.
                            continue;
                        }
                        // The order is stored in the row so later rows can compare against it at
                        // index 2.
                        vecRow.add   (iOrder);
                        vecRow.add   (htNextRow.get(Handler.DB_PARAM_VALUE).toString());
                        fAdded     = false;


                        // Looks for two neighbouring rows whose orders strictly bracket the new
                        // one. With orders 1 and 5 in place, order 3 fails nothing: at j = 0, 3 >
                        // 1 and 3 < 5, so it goes to index 1, giving 1, 3, 5.
                        for (j = 0; (j < vecValues.size () - 1) && (!fAdded); j ++)
                        {
                            int iCurrentOrder = ((Integer)((Vector)vecValues.elementAt (j)).elementAt (2)).intValue ();
                            int iNextOrder    = ((Integer)((Vector)vecValues.elementAt (j + 1)).elementAt (2)).intValue ();

                            if ((iOrder.intValue () > iCurrentOrder) && (iOrder.intValue () < iNextOrder))
                            {
                                vecValues.insertElementAt (vecRow, j + 1);
                                fAdded = true;
                            }
                        }

                        // With one or more rows the new one goes after them when its order is
                        // above the first, else before them. With none it is appended, and an
                        // order equal to an existing one never passes the strict test above.
                        if (!fAdded)
                        {
                            if (vecValues.size () >= 1)
                            {
                                if (iOrder.intValue () > ((Integer)((Vector)vecValues.elementAt (0)).elementAt (2)).intValue ())
                                {
                                    vecValues.add (vecRow);
                                }
                                else
                                {
                                    vecValues.insertElementAt (vecRow, 0);
                                }
                            }
                            else
                            {
                                vecValues.add (vecRow);
                            }
                        }
                    }

                    // Second pass, run after every row has been read, so hidden cron settings
                    // count even when they come after the cron spec row.
                    vecExport = new Vector ();
                    for (i = 0; i < vecValues.size (); i ++)
                    {
                        Vector vecRowVals = new Vector ();

                        // The attribute name doubles as a locale key; the raw name at index 0 is
                        // still used below to pick special cases.
                        vecRowVals.add (WidgetLocale.Lookup((String)((Vector)vecValues.elementAt (i)).elementAt (0)));
                        strType = ((Vector)vecValues.elementAt (i)).elementAt (1).toString ();
                        strValue = (String)((Vector)vecValues.elementAt (i)).elementAt (3);

                        // Only string values are looked up in the locale table after formatting,
                        // so a value that is itself a locale key shows translated.
                        if (strType.equals (Handler.ATTRTYPE_STRING))
                        {
                            String strRes = strValue;

                            if ("PatchManagementPremium".equals(strModuleName)) {
                                if (Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC.equals((String)((Vector)vecValues.elementAt (i)).elementAt (0))) {
                                    // The formatted cron text depends on the enable type and cron
                                    // mode gathered in the first pass.
                                    strRes = ScheduleTools.FormatPMFrequencyParams(iEnableType, fCronSpecMode, strValue, consoleNodeServices);
                                }
                            }

                            vecRowVals.add(WidgetLocale.Lookup(strRes));
                        }
                        else if (strType.equals (Handler.ATTRTYPE_PASSWD))
                        {
                            // Password values are masked whatever they hold, including empty.
                            vecRowVals.add("********");
                        }
                        else if (strType.equals (Handler.ATTRTYPE_BOOL))
                        {
                            // Same truthy set as the cron mode test: "true", "yes" or "1" in any
                            // case shows yes, anything else shows no.
                            if (strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("yes") || strValue.equalsIgnoreCase("1")) {
                                vecRowVals.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            } else {
                                vecRowVals.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            }
                        }
                        else if (strType.equals (Handler.ATTRTYPE_INTEGER))
                        {
                            // Integer values are mapped to labels only for known attribute names
                            // of three modules; every other value or attribute shows its raw text.
                            if ("RemoteInventory".equals(strModuleName)) {
                                if (Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT.equals((String)((Vector)vecValues.elementAt (i)).elementAt (0))) {
                                    // Only the exact strings "5", "10" and "20" get labels; for
                                    // example "15" is shown as is.
                                    if ("5".equals(strValue)) {
                                        vecRowVals.add(WidgetLocale.Lookup("SCLow"));
                                    } else if ("10".equals(strValue)) {
                                        vecRowVals.add(WidgetLocale.Lookup("SCNormal"));
                                    } else if ("20".equals(strValue)) {
                                        vecRowVals.add(WidgetLocale.Lookup("SCHigh"));
                                    } else {
                                        vecRowVals.add(strValue);
                                    }
                                } else if (Handler.AGTMOD_ATTRNAME_UPLOADPOLICY.equals((String)((Vector)vecValues.elementAt (i)).elementAt (0))) {
                                    if ("0".equals(strValue)) {
                                        vecRowVals.add(WidgetLocale.Lookup("RINone"));
                                    } else if ("1".equals(strValue)) {
                                        vecRowVals.add(WidgetLocale.Lookup("RIImmediate"));
                                    } else if ("2".equals(strValue)) {
                                        vecRowVals.add(WidgetLocale.Lookup("At scan end"));
                                    } else {
                                        vecRowVals.add(strValue);
                                    }
                                } else {
                                    vecRowVals.add(strValue);
                                }
                            } else if ("Relay".equals(strModuleName)) {
                                // translate the tunnel type values
                                if (Handler.AGTMOD_ATTRNAME_RELAYPARENTTUNNEL.equals((String)((Vector)vecValues.elementAt (i)).elementAt (0))) {
                                    // A fresh enum is built from the proxy for each tunnel row to
                                    // translate the stored value.
                                    AgentEnum enumTunnel = new AgentEnum(proxy, Handler.DB_PARAM_ENUM_TUNNELTOPARENTTYPE);
                                    vecRowVals.add(enumTunnel.GetTranslatedValue(strValue));
                                } else {
                                    vecRowVals.add(strValue);
                                }
                            } else if ("PatchManagementPremium".equals(strModuleName)) {
                                // Storage option 0, 1 and 2 map to delete, keep and move labels;
                                // other values show raw.
                                if (Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION.equals((String)((Vector)vecValues.elementAt (i)).elementAt (0))) {
                                    if (strValue.equals("0")) {
                                        vecRowVals.add(WidgetLocale.Lookup("StoragePatchOptionDelete"));
                                    } else if (strValue.equals("1")) {
                                        vecRowVals.add(WidgetLocale.Lookup("StoragePatchOptionKeep"));
                                    } else if (strValue.equals("2")) {
                                        vecRowVals.add(WidgetLocale.Lookup("StoragePatchOptionMove"));
                                    } else {
                                        vecRowVals.add(strValue);
                                   }
                                } else {
                                    vecRowVals.add(strValue);
                                }
                            } else {
                                vecRowVals.add(strValue);
                            }
                        }
                        else
                        {
                            vecRowVals.add (strValue);
                        }

                        // The raw type goes last so it lands in the hidden type column.
                        vecRowVals.add (strType);
                        vecExport.add (vecRowVals);
                    }
                    // All rows are added in one call, in the order built above.
                    AddListRow (vecExport);
                }
            }
            else
            {
                System.out.println ("*** FAILED !! ************************");
            }
        }

        // Runs on every path, including failure, so the base class refreshes even when nothing was
        // loaded.
        super.Reload   ();
    }
}
