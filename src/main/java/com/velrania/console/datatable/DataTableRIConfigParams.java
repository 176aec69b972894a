/*
 * Lists the values of one configuration parameter, each with its activation state and description,
 * in a table that offers no actions and whose rows cannot be destroyed. Reload asks the agent
 * proxy for the values of strParam on iConfigId and builds one row per value. When the parameter
 * is "Protocol", an extra column sums up how many accounts each protocol uses. Editing happens
 * outside the table: PropertiesInvoked opens a popup for the whole parameter, and CanEditSelection
 * allows this only with write capability and a selection.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RIScanConfigParamsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class DataTableRIConfigParams extends ConsolePaneDataTable {
    private Integer iConfigId;
    private String strParam;

    public DataColumn colEnumName;
    private DataColumn colValue;
    private DataColumn colAccount;
    private DataColumn colAssignId;

    public DataColumn colDescription;

    public DataTableRIConfigParams(Integer p_iConfigId, String p_strParam, ConsoleNodeServices nserv, String strWindowTitle, boolean readOnly) {
        super(null, nserv, strWindowTitle, readOnly);

        iConfigId = p_iConfigId;
        strParam = p_strParam;

        // The field initializer for fProtocol runs before this body, so the flag set here decides
        // whether the accounts column is created.
        if (strParam.equals("Protocol"))
            fProtocol = true;

        // colEnumName first names the visible, localized name column and is later pointed at the
        // hidden raw-value column, so GetRowObjectName returns the raw enum value.
        colEnumName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colValue = AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATED_"));

        colDescription = AddColumn(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"));

        if (fProtocol) {
            colAccount = AddColumn(WidgetLocale.Lookup("_COLNAME_ACCOUNTS_"));
        }

        // Hidden columns hold the raw enum value and the assignment id
        colEnumName = AddHiddenColumn("");
        colAssignId = AddHiddenColumn("");
    }

    /**
     * Returns null rather than an empty vector, for every layer.
     */
    public Vector GetActionLayer(int layer) {
        return null;
    }

    @Override
    public String GetOnlineHelpID() {
        return "inventory/con_assdisc_config_config_scanconfig_actprot";
    }

    public boolean CanDestroySelection() {
        return false;
    }

    public void Reload() {
        Vector values = null;
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        // Rows are cleared first, so a failed request leaves an empty table.
        RemoveAllRows();
        Hashtable params = new Hashtable();
        params.put(Handler.DB_PARAM_ATTRNAME, strParam);
        params.put(Handler.DB_PARAM_OBJECTID, iConfigId);
        if (proxy.PerformAction(Handler.DB_ACTNAME_GETRICONFIGPARAMVALUES, params)) {
            values = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            Vector listvalues = new Vector();
            String enumvalue;
            Integer assignementId;
            Integer allowAuth;
            Integer isActivate;
            String description;
            String logins;
            String[] accounts = null;
            StringBuffer accountString = null;
            if (values != null) {
                for (int i = 0; i < values.size(); i++) {
                    Hashtable hash = (Hashtable)values.elementAt(i);
                    enumvalue = (String)hash.get(Handler.DB_PARAM_ENUMVALUE);
                    assignementId = (Integer)hash.get(Handler.DB_PARAM_ASSIGNID);
                    isActivate = (Integer)hash.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
                    description = (String)hash.get(Handler.DB_PARAM_DESCRIPTION);

                    Vector vColValues = new Vector();
                    vColValues.add(WidgetLocale.Lookup(enumvalue));
                    // The value "init" always shows a fixed icon, and its activation flag is not
                    // read.
                    if (enumvalue.equals("init"))
                        vColValues.add(IconTable.LoadImageIcon("admin/security/always.gif"));
                    else {
                        if (isActivate.intValue() == 1)
                            vColValues.add(IconTable.LoadImageIcon("yes.png"));
                        else
                            vColValues.add(IconTable.LoadImageIcon("no.png"));
                    }
                    vColValues.add(WidgetLocale.Lookup(description));
                    if (fProtocol) {
                        // When authentication is off, protocol rows get a fixed text; otherwise
                        // they get a count taken from the semicolon-separated logins.
                        allowAuth = (Integer)hash.get(Handler.DB_PARAM_ASSIGNMENTISAUTH);
                        logins = (String)hash.get(Handler.DB_PARAM_ADMINLOGIN);
                        accountString = new StringBuffer();
                        if (allowAuth.intValue() == 0) {
                            accountString.append(WidgetLocale.Lookup("_MISC_AUTHENTIFICATIION_NOT_REQUIRED_"));
                        } else {
                            if ("SNMP".equals(enumvalue)) {
                                if (!"".equals(logins)) {
                                    // With limit -1 the trailing empty piece is kept, and the
                                    // count is pieces minus one: "a;b;" splits into three pieces
                                    // and shows 2 with the plural label, while "a;" shows 1 with
                                    // the singular one. Empty logins add nothing and leave the
                                    // cell blank.
                                    accounts = logins.split(";", -1);
                                    accountString.append(accounts.length - 1).append(" ");
                                    if (accounts.length > 2) {
                                        accountString.append(WidgetLocale.Lookup("_MISC_SNMPCOMMUNITIES_"));
                                    } else {
                                        accountString.append(WidgetLocale.Lookup("_MISC_SNMPCOMMUNITY_"));
                                    }
                                }
                            } else {
                                if (!"".equals(logins)) {
                                    accounts = logins.split(";", -1);
                                    accountString.append(accounts.length - 1).append(" ");

                                    if (accounts.length > 2) {
                                        accountString.append(WidgetLocale.Lookup("_MISC_CREDENTIALS_"));
                                    } else {
                                        accountString.append(WidgetLocale.Lookup("_MISC_CREDENTIAL_"));
                                    }
                                }
                            }
                        }
                        // Added only for protocol rows, so the number of cells matches the number
                        // of columns created in the constructor.
                        vColValues.add(accountString.toString());
                    }
                    // The last two cells fill the hidden columns, holding the raw enum value and
                    // the assignment id.
                    vColValues.add(enumvalue);

                    vColValues.add(assignementId);
                    listvalues.add(vColValues);
                }
            }
            AddListRow(listvalues);
        }
        // Runs even when the request fails.
        super.Reload();
        values = null;
    }

    public boolean CanEditSelection() {
        // Needs both write capability on the scan configuration type and at least one selected
        // row.
        if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),
                Handler.OBJECTTYPE_RISCANCONFIGURATION,
                Handler.CAPOPERATION_WRITE,
                false)) {
            return false;
        }
        if (GetSelectedRows().size() < 1)
            return false;

        return true;
    }

    public String GetRowObjectName(int iRow) {
        return (String)colEnumName.GetAt(iRow);
    }

    public void PropertiesInvoked() {
        Vector selectedRows = GetSelectedRows();

        // Only a null selection stops the popup; the popup receives the configuration and
        // parameter, not the selected row, so it edits the parameter as a whole.
        if (selectedRows == null)
            return;

        RIScanConfigParamsPopup popup = new RIScanConfigParamsPopup(GetConsole(), iConfigId, strParam);
        popup.setVisible(true);
    }

    private boolean fProtocol = false;
}
