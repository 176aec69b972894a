/*
 * Shows an object's new alerts in a single auto-refreshing event log table placed on the new
 * alerts tab. FinishInitialisation builds the table and sets fObjectJustCreated, so the first
 * NodeSelected after creation does not reload it. Every later selection reloads the table only
 * when the console reports a new alarm icon, after the superclass selection has run.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableEventLogs;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;

/**
 * console node showing the new alerts of an object
 */
public class EventsCN
  extends ConsoleNode
{
    private DataTableEventLogs tableNew;
    private String strObjectType;
    private Integer iObjectID;

    public EventsCN(ConsoleNodeServices in_services,
                    Integer in_iObjectID,
                    String in_strObjectType) {
        super(WidgetLocale.Lookup("_NODENAME_EVENTS_"),
              in_services,
              false);

        iObjectID = in_iObjectID;
        strObjectType = in_strObjectType;
    }

    // Superclass overrides
    public void FinishInitialisation() {
        m_strMetricsIdentifier =
                                 "_METRICSIDENTIFIER_ALERTSANDEVENTS_";
        m_fPropagateMetricsIdentifier = true;

        // Marks the table as freshly built so the first NodeSelected skips an extra reload.
        fObjectJustCreated = true;

        // Create the new alerts table
        tableNew =
                   new DataTableEventLogs(GetConsole(),
                                          iObjectID,
                                          strObjectType,
                                          Handler.DB_EVENTLOG_MODELNAME_ALERT,
                                          "Persistency.EventLogsCN.tableEventLogs",
                                          true,
                                          "");

        AddPane(tableNew,
                                 "_TABNAME_NEWALERTS_");

        // Auto Refresh
        tableNew.SetIsAutoRefresh(true);
        tableNew.SetTypeOfAutoRefresh("NormalAutoRefresh");

        // make sure you call the superclass method!
        super.FinishInitialisation();
    } // method FinishInitialisation

    public Component NodeSelected() {

        // The superclass selection runs first; its component is returned unchanged after the
        // optional reload.
        Component returnValue = super.NodeSelected();

        // Refresh the table when a new alarm is signalled
        if (fObjectJustCreated == false &&
            GetConsole().IsNewAlarmIcon() == true) {

            // Reloads only on a later selection while the new alarm icon is set, for example after
            // an alarm arrived since the node was last shown.
            tableNew.Reload();
        }

        // Cleared on every selection, so only the first selection after FinishInitialisation is
        // exempt from the reload.
        fObjectJustCreated = false;

        return returnValue;

    } // method NodeSelected

    /*
     * GetOnlineHelpID
     * 
     * Superclass override.
     * 
     * return value: the Help ID corresponding to this node type.
     */
    public String GetOnlineHelpID() {
        return "fpac_introduction/fpac_concept_alerts_and_events";
    }

    public String GetHeaderIconId() {
        return "event/events_l.gif";
    }

    public String GetNodeIconId() {
        // An empty object type gets the top node icon; any other type gets the plain events icon.
        return strObjectType.length() == 0 ?
                                          "topnode/tni_events.png" :
                                          "event/events.gif";
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_EVENT;
    }

    /**
     * Set in FinishInitialisation and cleared by the first NodeSelected.
     */
    private boolean fObjectJustCreated = false;
}
