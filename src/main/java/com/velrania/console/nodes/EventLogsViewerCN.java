package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableEventLogs;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;

/**
 * Console node for displaying a "generic" machine's event logs
 */
public class EventLogsViewerCN
  extends ConsoleNode
{
    private DataTableEventLogs dataTableEventLogs;
    private Integer iObjectId;
    private String strObjectType;
    private String strOsName;

    /**
     * public constructor for event logs viewer console node
     * 
     * @param services
     *          the console node services
     * @param in_iObjectId
     *          id of the object whose event logs are shown
     * @param in_strObjectType
     *          type of that object
     * @param in_strOsName
     *          operating system name passed to the event logs table
     */
    public EventLogsViewerCN(ConsoleNodeServices services,
                             Integer in_iObjectId,
                             String in_strObjectType,
                             String in_strOsName) {

        // The node label is the localised events name, whatever the object type.
        super(WidgetLocale.Lookup("_NODENAME_EVENTS_"),
              services,
              false);

        iObjectId = in_iObjectId;
        strObjectType = in_strObjectType;
        strOsName = in_strOsName;
    }

    /*
     * OVERRIDES FROM SUPERCLASS...
     */
    public String GetOnlineHelpID() {
        return "fpac_introduction/fpac_concept_alerts_and_events";
    } // method GetOnlineHelpID

    public String GetOnlineHelpTabID() {
        return "_Events_";
    } // method GetOnlineHelpTabID

    public void FinishInitialisation() {
        m_strMetricsIdentifier =
                                 "_METRICSIDENTIFIER_ALERTSANDEVENTS_";
        m_fPropagateMetricsIdentifier = true;

        // The table is built here, not in the constructor, so NodeDeselected only works after
        // FinishInitialisation.
        dataTableEventLogs =
                             new DataTableEventLogs(GetConsole(),
                                                    iObjectId,
                                                    strObjectType,
                                                    "Persistency.EventLogsCN.tableEventLogs",
                                                    true,
                                                    strOsName);

        // The pane is added before the superclass FinishInitialisation runs.
        AddPane(dataTableEventLogs,
                                 "_TABNAME_GENERAL_");

        // make sure you call the superclass method!
        super.FinishInitialisation();
    } // FinishInitialisation

    public Component NodeSelected() {
        return super.NodeSelected();
    } // NodeSelected

    public void NodeDeselected() {
        // Re-enables the license popup each time the node is left, so it can show again on a later
        // visit.
        dataTableEventLogs.SetShowLicensePopup(true);
        super.NodeDeselected();
    } // NodeDeselected

    public String GetNodeIconId() {
        return "device/directaccess/eventlogmanager.gif";
    } // GetNodeIconId

    public String GetHeaderIconId() {
        return "device/directaccess/eventlogmanager_l.gif";
    } // GetHeaderIconId

    /**
     * Always the event log type, whatever strObjectType holds.
     */
    public String GetObjectType() {
        return Handler.OBJECTTYPE_EVENTLOG;
    } // GetObjectType
} // EventLogsViewerCN
