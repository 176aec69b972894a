package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Provision of common functionnalities for assignment case ; basically, it adds the ability to go to the assigned object,
 * when it is possible.
 */
public class ConsoleNodeAssign extends ConsoleNode {

    public ConsoleNodeAssign(String p_sNodeName, ConsoleNodeServices p_consoleNodeServices, boolean p_bDefaultExpand) {
        super(p_sNodeName, p_consoleNodeServices, p_bDefaultExpand);

        // Initialise fVuln flag
        fVuln = p_sNodeName.equals(WidgetLocale.Lookup("_NODENAME_ASSIGNEDVULN_"));

        actionGoToObject = new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif",
                EVENT_GOTO_OBJECT, this, 0) {
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                // disable action for mini console !
                if ( GetConsole().IsMiniConsole() || fVuln) {
                    setEnabled(false);
                } else {
                    setEnabled(CanGoToSelection());
                }
            }
        };
    }

    /**
     * Tells if the selection can be used to view the corresponding object.
     *
     * @return true if "view object" is accessible for the current selection
     */
    public boolean CanGoToSelection() {
        ConsolePaneDataTable table = GetSelectedDataTable();
        if (table != null) {
            Vector selection = table.GetSelectedRows();
            // Only a single-row selection can be followed, and its object type must be available
            // for search.
            if (selection.size() == 1) {
                Integer rowid = ((Integer) selection.elementAt(0)).intValue();
                return GetConsole().GetObjectTypeList().GetType(GetAssignObjectType(rowid)).IsAvailableForSearch();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Provides the navigation actions, such as view object
     */
    public Vector GetActionLayer(int iLayer) {
        Vector actions = super.GetActionLayer(iLayer);
        // When the superclass returns null, an empty list is returned without the go to action.
        // Otherwise the action is added for category 9 only.
        if (actions == null) {
            actions = new Vector();
        } else {
            if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                actions.add(actionGoToObject);
            }
        }
        return actions;
    }

    /**
     * We need this here since the object type depends on the pane for node assign.
     */
    public void actionPerformed(ActionEvent theEvent) {
        if (theEvent.getActionCommand().equals(EVENT_GOTO_OBJECT)) {
            // Goto object. Get the selected row and call to the search node.
            Integer rowid = ((Integer) GetSelectedDataTable().GetSelectedRows().elementAt(0)).intValue();
            String sObjectType = this.GetAssignObjectType(rowid);
            String sObjectName = GetSelectedDataTable().GetRowObjectName(rowid);
            GetConsole().GoToSearchNode(sObjectType, sObjectName, GetSelectedDataTable().GetRowObjectToGoId(rowid));
        } else {
            super.actionPerformed(theEvent);
        }
    }

    /**
     * Function to override in order to return the object type of what is displayed in the table.
     */
    protected String GetAssignObjectType(int rowid) {
        // Subclasses override this when the type depends on the pane or the row. The default is
        // the node's own object type.
        return GetObjectType();
    }

    // Toolbar buttons
    protected ActionItem actionGoToObject;

    // click event
    protected String EVENT_GOTO_OBJECT = "goto_object";
    
    /**
     * This initialiser runs after super(...) but before the constructor body, so the value set in
     * the constructor is kept.
     */
    private boolean	fVuln = false;
}
