/*
 * Console tree node whose only pane is a search-results table. The constructor sets just the node
 * name, and FinishInitialisation creates the table, overrides it to offer no actions and adds it
 * under the basic-search tab at index 0.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableVMSearch;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class VMSearchCN extends ConsoleNode implements ActionListener {
    private DataTableVMSearch tableResults;
    
    // Constants for events
    public static final String  EVENT_NODESELECTED               = "event_nodeselected";
    public static final String  EVENT_OPENNODE                   = "event_opennode";

    // Constructor
    public VMSearchCN(ConsoleNodeServices cns) {
        super(WidgetLocale.Lookup("_NODENAME_KNOWLEDGEBASE_"), cns, false);
    }

    public void FinishInitialisation() {
        VMSearchCN container = this;
        // The table is built here rather than in the constructor, so tableResults stays null until
        // FinishInitialisation runs.
        tableResults = new DataTableVMSearch(null, GetConsole(), "PersistencyVMSearch", true, false) {
            // no actions are offered on the search results
            public Vector GetActionLayer(int iLayer) {
                return new Vector();
            }
        };
        AddPane(tableResults, "_TABNAME_BASICSEARCH_", 0);
    }

    /**
     * Adds no handling of its own: every event, including the two constants above, goes to
     * ConsoleNode.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }

    public String GetOnlineHelpID() {
        return "vm/vm_con_kbase";
    }

    public String GetHeaderIconId() {
        return "vulnerabilitymanagement/knowledgebase_l.gif";
    }

    public String GetNodeIconId() {
        return "vulnerabilitymanagement/knowledgebase.gif";
    }
}
