/*
 * Shows one monitored object as a console tree node. FinishInitialisation attaches a general
 * attributes pane, a parameters pane, a child node of assigned objects and a security-rights
 * panel. GetHeaderIconId and GetType each send the same attribute-fetch action through the agent
 * proxy and read a different key from the first entry of the reply. The parameters pane calls
 * GetType on every double-click to choose which edit popup to open.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableMonitoredObjectParams;
import com.velrania.console.popup.MonitoredObjectPerfCounterParamsPopup;
import com.velrania.console.popup.MonitoredObjectTypeParamsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class OneMonitoredObjectCN extends ConsoleNode implements ActionListener {

    private ConsolePaneDataTable tableParams = null;
    private DataTableMonitoredObjectParams tablesObjParams = null;

    public String GetOnlineHelpID() {
        // The help ID is the fixed tab prefix followed by the localized node name, so it changes
        // with the console language.
        return "_ObjectMonitoring_" + WidgetLocale.Lookup("_NODENAME_MONITOREDOBJ_");
    }

    public String GetOnlineHelpTabID() {
        return "_ObjectMonitoring_";
    }

    public OneMonitoredObjectCN(String name, ConsoleNodeServices node_services) {
        super(name, node_services, false);
    }

    // Get actions
    public Vector GetActionLayer(int iLayer) {
        // The superclass may return null for a layer, and this is replaced by an empty Vector so
        // callers always get a list to add to or iterate.
        Vector res = super.GetActionLayer(iLayer);

        if (res == null) res = new Vector();

        return res;
    }

    public void FinishInitialisation() {
        super.FinishInitialisation();

        // This anonymous subclass returns null from GetActionLayer for every layer, while the
        // parameters pane below returns an empty Vector.
        tableParams = new DataTableCollection(this.GetObjectId(), Handler.OBJECTTYPE_MONITOREDOBJECT, GetConsole(), "PersistencyAttributCN", true) 	{
            public Vector 	GetActionLayer(int iLayer) {
                return null;
            }
        };
        this.AddPane(tableParams, "_TABNAME_GENERAL_");

        // Parameters pane for this object, keyed by GetObjectId. Its edit actions open a popup
        // rather than editing cells in place.
        tablesObjParams = new DataTableMonitoredObjectParams(GetConsole(), this.GetObjectId(), "PersistencyAttributCN", true) {
            public Vector 	GetActionLayer(int iLayer) {
                return new Vector();
            }

            public void RowDoubleClicked(int row) {
                // GetType queries the agent again on each double-click, so the popup choice
                // follows the type stored in the database at that moment.
                if (OneMonitoredObjectCN.this.GetType().equals(Handler.DB_MONITOREDTYPE_NTPERFCOUNTER)) {
                    MonitoredObjectPerfCounterParamsPopup moParamsPopup = new MonitoredObjectPerfCounterParamsPopup(
                            OneMonitoredObjectCN.this.GetObjectId(), GetConsole());
                    moParamsPopup.setVisible(true);
                } else {
                    MonitoredObjectTypeParamsPopup moParamsPopup = new MonitoredObjectTypeParamsPopup(
                            OneMonitoredObjectCN.this.GetObjectId(), GetConsole());
                    moParamsPopup.setVisible(true);
                }

                // Reload is called right after the popup is shown, so the table reads the
                // parameters again.
                Reload();
            }

            public void PropertiesInvoked() {
                // RowDoubleClicked does not use its row argument, so passing 0 opens the same
                // popup as a double-click on any row.
                RowDoubleClicked(0);
            }
        };
        this.AddPane(tablesObjParams, "_TABNAME_MONITOBJPARAMS_");

        // The assigned-objects child is built with this node's object type, id and display text
        // from toString().
        this.AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_MONITOREDOBJECT, GetObjectId(), toString(), ""));

        // The security panel is added last, after both data panes and the child node.
        this.AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    public String GetHeaderIconId() {
        AgentXmlProxy Agent = GetConsole().GetAgentProxy();
        // Default icon, returned unchanged when the action fails or the reply has no value vector.
        String IconId = "monitoring/perfcounters_l.gif";

        Hashtable params = new Hashtable();
        params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_MONITOREDOBJECT);
        params.put(Handler.DB_PARAM_OBJECTID, GetObjectId());

        if (Agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params)) {
            Vector ListResults = Agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (ListResults != null) {
                // Only the first result entry is read, and its large-icon attribute replaces the
                // default.
                Hashtable FirstEntry = (Hashtable)ListResults.elementAt(0);
                IconId = (String)FirstEntry.get(Handler.DB_ATTRNAME_GENERAL_LARGEICON);
            }
        }
        return IconId;
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_MONITOREDOBJECT;
    }

    /* This function returns  valueof the type  attribute  */
    public String GetType() 	{
        AgentXmlProxy Agent = GetConsole().GetAgentProxy();
        Hashtable table_params = new Hashtable();
        table_params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_MONITOREDOBJECT);
        table_params.put(Handler.DB_PARAM_OBJECTID, GetObjectId());

        // Starting value, returned unchanged when the agent action fails or the reply has no value
        // vector.
        String Value = new String();

        if (Agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, table_params))
        {
            Vector ListResults = Agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (ListResults != null)
            {
                Hashtable FirstEntry = (Hashtable)ListResults.elementAt(0);
                // The monitored-object type attribute is read from the first result entry and cast
                // to String.
                Value = (String)FirstEntry.get(Handler.DB_ATTRNAME_MONITOREDOBJECTTYPE);
            }
        }
        return Value;
    }

}
