/*
 * A console tree node that shows operational-rule settings in one of two modes. The constructor
 * used decides the mode: one works on a single agent through an AgentXmlProxy, the other on a
 * rollout module identified by an Integer id. FinishInitialisation branches on that mode to build
 * its tabs. Module mode gets only a parameter table, whose loading is left to
 * DataTableRolloutModulesParams. Direct mode gets a parameter table filled by ReloadParams, a rule
 * list filled by one list request plus one request per rule id, and a log-file pane. Toolbar
 * actions come back into actionPerformed, which opens edit popups or sends an immediate-process
 * request for each selected rule.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneLogFileEdition;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ACOpeRuleEntryPopup;
import com.velrania.console.popup.ACOpeRuleSettingsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DAOpeRulesCN extends  ConsoleNode implements ActionListener {
    /**
     * Rule list table, created only in direct mode, so it stays null when the node is built with a
     * module id. actionPerformed compares the selected table against it to choose which popup to
     * open.
     */
    private        DataTableSorting                       tableOpeRules;

    private        DataColumn                             opruleNameColumn;

    private        DataColumn                             opruleStepCountColumn;

    private        DataColumn                             opruleStatusColumn;

    /**
     * Hidden last column holding each rule's id string. Double-click and both toolbar actions turn
     * a selected row index into a rule id through this column.
     */
    private        DataColumn                             opruleIdColumn;


    /**
     * Parameter pane in both modes. It holds a different anonymous subclass per mode, so only the
     * direct-mode instance calls ReloadParams.
     */
    private        ConsolePaneDataTable                   tableParams;

    /**
     * Attribute and value columns are added only in direct mode. They match the two-element rows
     * that ReloadParams builds: localized label first, then display value.
     */
    private        DataColumn                             colAttributes;

    private        DataColumn                             colValues;

    /**
     * Log pane, created only in direct mode after the two tables, so it becomes the third tab.
     */
    private        ConsolePaneLogFileEdition              fileLog;

    private        boolean                                fDirectAccess;        // True for direct access to the agent, false for rollout module parameters

    /**
     * Set only by the agent constructor and null in module mode. Every agent request works in two
     * steps: PerformAction sends it, then GetFieldAsVector reads the reply from the same proxy.
     */
    private        AgentXmlProxy                          clientAgent;

    /**
     * Rollout module id, set only by the module constructor. It is passed to the module parameter
     * table and to the settings popup.
     */
    private        Integer                                iObject;

    /**
     * Command string carried by the ActionItem built in the rule table's GetActionLayer and
     * matched again in actionPerformed. Both places must use this same constant.
     */
    public static final String                            EVENT_EXECUTERULE           = "event_executerule";


    /**
     * Direct-access mode: iObject stays null and every later request goes to this agent proxy.
     */
    public DAOpeRulesCN(ConsoleNodeServices inServices, AgentXmlProxy clientAgent) {
        super(WidgetLocale.Lookup("_NODENAME_OPRULES_"), inServices, false);
        this.clientAgent = clientAgent;
        fDirectAccess    = true;
    }

    /**
     * Module mode: clientAgent stays null, so the direct-mode panes, which all use clientAgent,
     * are never built.
     */
    public DAOpeRulesCN(ConsoleNodeServices inServices, Integer moduleID) {
        super(WidgetLocale.Lookup("_NODENAME_OPRULES_"), inServices, false);
        iObject     = moduleID;
        fDirectAccess   = false;
    }

    /**
     * Fills the direct-mode parameter table from the agent's get-values reply. It needs the
     * agent-config-read capability; without it the method returns and the table stays as Reload
     * left it, cleared. The reply is a vector of hashtables. For each one, a fixed list of
     * attributes is checked in a fixed order, and each key that is present becomes one row. Absent
     * keys add no row, so a failed action or a null reply leaves the table empty. The method only
     * appends, so callers must clear the rows first.
     */
    private void ReloadParams() {
        // Declared once outside the loop and reused by every boolean attribute below. Each block
        // reassigns it before testing it, so a value never leaks from one attribute to the next.
        Boolean bValue = null;
        if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
            return;

        // The get-values request takes no arguments, hence the empty parameter table.
        Hashtable hParams = new Hashtable();
        if (clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_OPERULES_GETVALUES, hParams)) {
            // Each element is cast to Hashtable below; an element of another type would throw
            // ClassCastException and abort the reload.
            Vector vValues = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
            if (vValues != null) {
                Vector vCurrentRow;
                Vector vList = new Vector();
                for (int i = 0; i < vValues.size(); i++) {
                    Hashtable hValues = (Hashtable) vValues.elementAt(i);
                    Object oValue;
                    // Each branch below creates its own row Vector because rows are added to vList
                    // by reference. Reusing one Vector would make every row show the last values
                    // written.
                    vCurrentRow = new Vector();

                    // Non-boolean attributes such as this interval are shown with toString,
                    // whatever type the agent sent.
                    oValue = hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL);
                    if( oValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_STATUSINTERVAL));
                        vCurrentRow.add(oValue.toString());
                        vList.add(vCurrentRow);
                    }

                    // The cast assumes the reply stores this attribute as a Boolean; any other
                    // type throws ClassCastException here. The same holds for every boolean block
                    // below.
                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_RESUMEATSTARTUP));
                        // Boolean values are shown as localized words: true becomes the lookup of
                        // _MISC_YES_, false that of _MISC_NO_.
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEPACKAGE));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_PARALLELEXECUTION));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROATSTARTUP));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    oValue = hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME);
                    if( oValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROTIME));
                        vCurrentRow.add(oValue.toString());
                        vList.add(vCurrentRow);
                    }

                    oValue = hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP);
                    if( oValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_SYNCHROGAP));
                        vCurrentRow.add(oValue.toString());
                        vList.add(vCurrentRow);
                    }

                    oValue = hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY);
                    if( oValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_MASTERCHECKFREQUENCY));
                        vCurrentRow.add(oValue.toString());
                        vList.add(vCurrentRow);
                    }

                    oValue = hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY);
                    if( oValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_FAILUREEVENTFREQUENCY));
                        vCurrentRow.add(oValue.toString());
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_ADDEDRULES);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_ADDEDRULES));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_UPDATEDRULES));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEDRULES);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_DELETEDRULES));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_OPRULESPROCESS));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_SWRULESPROCESS));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_PUBLISHEDRULES));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_ONLYNOTRECEIVED));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    // The three debug-log entries use agent parameter key names instead of
                    // operational-rule attribute names. The same key is used for the hashtable
                    // read and for the label lookup.
                    oValue = hValues.get(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE);
                    if( oValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE));
                        vCurrentRow.add(oValue.toString());
                        vList.add(vCurrentRow);
                    }

                    oValue = hValues.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE);
                    if( oValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE));
                        vCurrentRow.add(oValue.toString());
                        vList.add(vCurrentRow);
                    }

                    oValue = hValues.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT);
                    if( oValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT));
                        vCurrentRow.add(oValue.toString());
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_ENABLEADVERTISEDUSERS));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_AUTOSTATUSUPLOAD));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_DROPDBWHENCHECKFAILS));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }

                    bValue = (Boolean) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY);
                    if( bValue != null) {
                        vCurrentRow = new Vector();
                        vCurrentRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULES_CHRONOLOGICALDEPPOLICY));
                        if(bValue.booleanValue())
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vCurrentRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vList.add(vCurrentRow);
                    }
                }

                // All rows are added in one call after the loop. If the reply holds several
                // hashtables, their rows appear one after another in reply order.
                tableParams.AddListRow(vList);
            }
        }
    }

    /**
     * Builds the panes once the base node is initialised. The order of the AddPane calls sets the
     * tab order: parameters, then rule list, then log file.
     */
    public void FinishInitialisation() {
        super.FinishInitialisation();
        // Captures the node itself. Inside the anonymous table classes, `this` is the table, while
        // the ActionItem must register the node as its listener so that actionPerformed here
        // receives EVENT_EXECUTERULE.
        final DAOpeRulesCN This = this;
        if(!fDirectAccess) {
            // Module mode: the table loads the module's "OperationalRules" parameters for iObject.
            // Double-click opens the module settings popup only for users with the rollout-manage
            // capability.
            tableParams = new DataTableRolloutModulesParams( iObject, "OperationalRules", GetConsole(), "Persistency.DAOpeRulesCN.tableOpeRules", true ) {
                public void RowDoubleClicked(int nRow) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                        new ACOpeRuleSettingsPopup( DAOpeRulesCN.this.iObject, GetConsole() ).setVisible(true);
                 }

                public String GetOnlineHelpID() {
                    return "params/ref_operationalrules";
                }
                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
                }

            };
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {
            // Direct mode: GetActionLayer returns null, so this table contributes no toolbar
            // actions. Editing is gated on the agent-config-manage capability.
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAOpeRulesCN.tableOpeRules", true) {
                public Vector GetActionLayer(int nRow) {
                    return null;
                }

                // Rows are cleared before ReloadParams runs, because ReloadParams only appends;
                // without the clear, every reload would duplicate the parameter list. super.Reload
                // runs after the rows are filled.
                public void Reload() {
                    tableParams.RemoveAllRows();
                    ReloadParams();
                    super.Reload();
                }

                public void RowDoubleClicked(int nRow) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                        new ACOpeRuleSettingsPopup(clientAgent, GetConsole()).setVisible(true);
                }

                public String GetOnlineHelpID() {
                    return "params/ref_operationalrules";
                }

                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
                }
            };

            // The column order must match the rows from ReloadParams, which put the label first
            // and the value second.
            colAttributes    = tableParams.AddColumn( WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_") );
            colValues        = tableParams.AddColumn( WidgetLocale.Lookup("_COLNAME_VALUES_") );

            AddPane(tableParams, "_TABNAME_PARAMETERS_");

            // Rule list for the agent, one row per rule returned by the list request. It shares
            // the persistency key string with the parameter table.
            tableOpeRules = new DataTableSorting(null,GetConsole(), "Persistency.DAOpeRulesCN.tableOpeRules", true) {
                    // Only the table's misc zone gets the execute-rule action; any other zone gets
                    // an empty vector, so no actions.
                    public Vector GetActionLayer( int nRow ) {
                        Vector vActionItems = new Vector();

                        if (nRow == DynamicActions.ZONE_TABLE_MISC)
                            vActionItems.add( new ActionItem("_ACTION_EXECUTERULE_", "_TOOLTIP_EXECUTERULE_", "or/oprules_activate.gif", EVENT_EXECUTERULE, This, 2) );

                        return vActionItems;
                    }

                    // Rebuilds the list in two stages. The LIST request returns a vector of rule
                    // id strings, captured in vValues before the loop. Then, for each id, a GET
                    // request returns a vector of hashtables, and each hashtable becomes one row.
                    // A failed LIST adds nothing; a failed GET skips only that id. super.Reload
                    // runs in every case after the rows are added.
                    public void Reload() {
                        tableOpeRules.RemoveAllRows();
                        Hashtable hParams = new Hashtable();
                        if (clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_OPERULES_LIST, hParams)) {
                            Vector vValues = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
                            if (vValues != null) {
                                Vector vCurrentRowList;
                                Vector vRulesList = new Vector();
                                for (int i = 0; i < vValues.size(); i++) {
                                    // Each list element is cast to String; a non-String element
                                    // throws ClassCastException and stops the reload.
                                    String sCurrentID = new String((String) vValues.elementAt(i));
                                    Hashtable hParam = new Hashtable();
                                    hParam.put(Handler.AGTMOD_PARAM_OPERULES_ID, sCurrentID);
                                    if (clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_OPERULES_GET, hParam)) {
                                        Vector vValuesRule = clientAgent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
                                        if (vValuesRule != null) {
                                            for (int j = 0; j < vValuesRule.size(); j++) {
                                                Hashtable hValues = (Hashtable) vValuesRule.elementAt(j);
                                                Integer iValue;
                                                long    lValue;

                                                // Name, step count and status must be present. A
                                                // missing one makes toString throw
                                                // NullPointerException, which aborts the whole
                                                // reload. The status string is shown through a
                                                // locale lookup.
                                                String sName  = hValues.get(Handler.AGTMOD_ATTRNAME_OPERULENAME).toString();
                                                String sSteps = hValues.get(Handler.AGTMOD_ATTRNAME_OPERULESTEPCOUNT).toString();
                                                String sStatus= hValues.get(Handler.AGTMOD_ATTRNAME_OPERULESTATUS).toString();

                                                vCurrentRowList = new Vector();
                                                vCurrentRowList.add( sName );
                                                vCurrentRowList.add( sSteps );
                                                vCurrentRowList.add( WidgetLocale.Lookup(sStatus) );

                                                // The error step number can be null; it goes into
                                                // the row unchanged, unlike the error type below.
                                                iValue = (Integer) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULEERRORSTEPNUMBER);
                                                Integer iType = (Integer) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULEERRORTYPE);
                                                String  sType = "";
                                                // Maps error type codes 0 to 3 to Handler's
                                                // error-type names, then looks them up. For example,
                                                // 2 gives the lookup of OPRULEERRORTYPE_MODULE. Any
                                                // other code leaves sType empty. iType must be
                                                // present, since compareTo on null throws
                                                // NullPointerException.
                                                if (iType.compareTo(new Integer(0)) == 0) {
                                                    sType = new String(WidgetLocale.Lookup(Handler.OPRULEERRORTYPE_NONE));
                                                } else if (iType.compareTo(new Integer(1)) == 0) {
                                                    sType = new String(WidgetLocale.Lookup(Handler.OPRULEERRORTYPE_CHILLI));
                                                } else if (iType.compareTo(new Integer(2)) == 0) {
                                                    sType = new String(WidgetLocale.Lookup(Handler.OPRULEERRORTYPE_MODULE));
                                                } else if (iType.compareTo(new Integer(3)) == 0) {
                                                    sType = new String(WidgetLocale.Lookup(Handler.OPRULEERRORTYPE_EXTERN));
                                                }

                                                Integer iCode = (Integer) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULEERRORCODE);

                                                String sText   = (String) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULEERRORTEXT);
                                                String sUser   = (String) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULEUSERLOGIN);

                                                // A missing date key leaves lValue at 0, which later
                                                // produces an empty cell. The Integer value is
                                                // widened to long before the multiply below, so
                                                // large second counts do not overflow. For example,
                                                // 1000000000 seconds becomes 1000000000000
                                                // milliseconds, which exceeds the int range.
                                                lValue = 0;
                                                if (hValues.containsKey(Handler.AGTMOD_ATTRNAME_OPERULELASTSTATUSCHANGEDATE))
                                                    lValue = (Integer) hValues.get(Handler.AGTMOD_ATTRNAME_OPERULELASTSTATUSCHANGEDATE);

                                                // seconds to milliseconds
                                                lValue *= 1000;

                                                // Row cells must follow the column order set up
                                                // after this class: name, steps, status, error type,
                                                // error code, error step, error text, user, date,
                                                // then the hidden id. Note that the code comes
                                                // before the step number here.
                                                vCurrentRowList.add( WidgetLocale.Lookup(sType) );
                                                vCurrentRowList.add( iCode );
                                                vCurrentRowList.add( iValue );
                                                vCurrentRowList.add( WidgetLocale.Lookup(sText) );
                                                vCurrentRowList.add( sUser );
                                                // A zero value, meaning absent, gives an empty
                                                // string. Any other value is formatted by DateTools
                                                // with style argument 0.
                                                if (lValue != 0)
                                                    vCurrentRowList.add( DateTools.FormatMillisAs(lValue, 0, GetConsole()) );
                                                else
                                                    vCurrentRowList.add( "" );

                                                // The id is appended last so that it lands in the
                                                // hidden column, which is added after all the
                                                // visible ones.
                                                vCurrentRowList.add( sCurrentID );
                                                vRulesList.add( vCurrentRowList );
                                            }
                                        }
                                    }
                                }

                                // All rule rows are added in a single call after every GET has
                                // finished.
                                tableOpeRules.AddListRow(vRulesList);
                            }
                        }
                        super.Reload();
                    }

                    // Reads the rule id of the clicked row from the hidden column and opens the
                    // entry popup for that rule. Unlike the parameter tables, no capability check
                    // is made here.
                    public void RowDoubleClicked(int nRow) {
                        String sID = (String)  opruleIdColumn.GetAt(nRow);
                        new ACOpeRuleEntryPopup( clientAgent, sID, GetConsole() ).setVisible(true);
                    }

                    public String GetOnlineHelpID() {
                        return "assobjs/con_operationalrules_list";
                    }

                    // Editing is allowed only when exactly one row is selected; with zero rows or
                    // two or more, this returns false.
                    public boolean CanEditSelection() {
                        Vector vSelectedRows = GetSelectedRows();
                        if (vSelectedRows.size() == 1)
                            return true;

                        return false;
                    }
            };

            // These nine visible columns, plus the hidden id column, must stay in the same order
            // as the cells that Reload appends to each row. Only the name, step count, status and
            // id columns are kept in fields.
            opruleNameColumn        = tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULENAME) );
            opruleStepCountColumn   = tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULESTEPCOUNT) );
            opruleStatusColumn      = tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULESTATUS) );
            tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULEERRORTYPE) );
            tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULEERRORCODE) );
            tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULEERRORSTEPNUMBER) );
            tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULEERRORTEXT) );
            tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULEUSERLOGIN) );
            tableOpeRules.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_OPERULELASTSTATUSCHANGEDATE) );

            // The hidden id column is added after all the visible ones, matching the id appended
            // as each row's last cell.
            opruleIdColumn          = tableOpeRules.AddHiddenColumn("");

            AddPane(tableOpeRules, "_TABNAME_LIST_");

            // Log-file pane bound to the same agent proxy. TypeFile returns "OperationalRules" to
            // name the kind of log it shows.
            fileLog = new ConsolePaneLogFileEdition(GetConsole(), clientAgent, false, false, true) {
                public String TypeFile() {
                    return "OperationalRules";
                }

                public String GetOnlineHelpID() {
                    return "remotemgr/con_logging_or";
                }
            };
            AddPane(fileLog, "_TABNAME_LOGFILE_");
        }
    }

    /**
     * The node's own help id is the same one the parameter tables return.
     */
    public String GetOnlineHelpID() {
        return "params/ref_operationalrules";
    }


    public String GetNodeIconId() {
        return "or/oprules.gif";
    }

    public String GetHeaderIconId() {
        return "or/oprules_l.gif";
    }

    /**
     * Dispatches on the action command string. Edit-properties and execute-rule are handled here;
     * any other command falls through to ConsoleNode.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        String sEvent = actionEvent.getActionCommand();
        // When the rule list is the selected table, the first selected row's id opens the entry
        // popup, so at least one row must be selected. Otherwise, the settings popup opens for the
        // agent or the module, depending on the mode fixed at construction.
        if (sEvent.equals("event_edit_properties")) {
            if (GetSelectedDataTable() == tableOpeRules) {
                Vector vSelectedRows = tableOpeRules.GetSelectedRows();
                Integer nRow1 = (Integer) vSelectedRows.elementAt(0);
                String  sID   = (String)  opruleIdColumn.GetAt(nRow1);
                new ACOpeRuleEntryPopup( clientAgent, sID, GetConsole() ).setVisible(true);
            } else if (fDirectAccess) {
                new ACOpeRuleSettingsPopup( clientAgent, GetConsole() ).setVisible(true);
            } else {
                new ACOpeRuleSettingsPopup( iObject, GetConsole() ).setVisible(true);
            }
        } else if (sEvent.equals(EVENT_EXECUTERULE)) {
            int i;
            Vector vSelectedRows = tableOpeRules.GetSelectedRows();
            for (i = 0; i < vSelectedRows.size(); i++) {
                Integer nRow = (Integer) vSelectedRows.elementAt(i);
                String sID   = (String)  opruleIdColumn.GetAt(nRow);

                Hashtable hParam = new Hashtable();
                hParam.put( Handler.AGTMOD_PARAM_OPERULES_ID, sID );
                hParam.put( Handler.AGTMOD_PARAM_OPERULES_RULEIMMEDIATE, new Boolean(true) );
                if (!clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_OPERULES_PROCESS, hParam)) {
                    // failures are ignored
                }
            }
        } else {
            // Any command not handled above is passed to the base node's handler.
            super.actionPerformed(actionEvent);
        }
    }
}
