/*
 * Shows the WMI rules of one HwXmlInventoryObj as a tree node with a single table pane, and lets
 * users add, delete or save those rules. The table's Reload rebuilds two things from beanObj's
 * rule list: the child tree nodes and the table rows. setBeanObj supplies that object, and the
 * delete, add and save actions change it and call Reload again. vecClassNames maps each table row
 * to its raw class name; Reload rebuilds it, and double-click and delete read it, so they rely on
 * a Reload having run first. The update flag, XML content, save and top node are passed up to the
 * parent node when it implements IInventoryFilterConsoleNode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.inventories.filter.hw.HwXmlInventoryObj;
import com.velrania.console.inventories.filter.hw.WmiClassObj;
import com.velrania.console.popup.WmiRulePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * This is the base ConsoleNode class for Managed Wmi Classes
 */
public class HwWmiRulesCN
        extends ConsoleNode
        implements ActionListener, IInventoryFilterConsoleNode {

    /**
     * Created in FinishInitialisation; Reload fills each row in this column order, name first and
     * action second.
     */
    private DataColumn colName;
    private DataColumn colAction;

    /**
     * Raw, untranslated class name for each table row, at the same index as its row; null until
     * the first Reload.
     */
    private Vector<String> vecClassNames = null;
    /**
     * Kept so the add and save actions can check capabilities against the services given to the
     * constructor.
     */
    private ConsoleNodeServices consoleNodeServices;
    private ConsolePaneDataTable childrenTable = null;
    /**
     * Source of the rules; while it is null, Reload yields no child nodes and an empty table.
     */
    private HwXmlInventoryObj beanObj = null;

    /**
     * Action commands that actionPerformed compares against the incoming event.
     */
    public static final String EVENT_ADD = "addWmiRule";

    public static final String EVENT_DELETEWMICLASS = "event_delete_wmiclass";
    public static final String EVENT_SAVE = "SAVE_EVENT";

    /**
     * Constructor for HwWmiRulesCN.
     *
     * @param consoleServices services from console
     */
    public HwWmiRulesCN(ConsoleNodeServices consoleServices) {
        // The node label is looked up through WidgetLocale, and the third constructor argument is
        // passed as false.
        super(WidgetLocale.Lookup("_NODENAME_WMIFILTERS_"), consoleServices, false);
        this.consoleNodeServices = consoleServices;
    }

    /**
     * Initialize the base console node's pane(s) and the child
     * table pane details
     */
    @Override
    public void FinishInitialisation() {
        super.FinishInitialisation();
        // Members of a group
        childrenTable = new ConsolePaneDataTable(null, this.GetConsole(), "PersistencyDefaultCN", true) {

            /**
             * Actions on table
             * @param layer int handled
             * @return <code>Vector</code> of <code>Action</code>s
             */
            @Override
            public Vector GetActionLayer(int layer) {
                // The table returns no actions of its own.
                return null;
            }

            @Override
            public void Reload() {
                // The tree path and its expanded state are read before the children are removed,
                // so the expansion can be restored after the rebuild.
                TreePath path = new TreePath(HwWmiRulesCN.this.GetJTreeNode().getPath());
                boolean expanded = HwWmiRulesCN.this.GetJTree().isExpanded(path);
                // Child nodes and rows are both cleared first, so calling Reload again does not
                // duplicate entries.
                HwWmiRulesCN.this.RemoveAllChildNode();
                this.RemoveAllRows();

                // The vector is created once and then emptied, so row indices always start again
                // at 0.
                if (vecClassNames == null)
                    vecClassNames = new Vector<String>();
                else
                    vecClassNames.clear();

                Vector<Vector<String>> vec = new Vector<Vector<String>>();

                if (beanObj != null) {
                    Vector l = beanObj.getListWmiRules();
                    for (int i = 0; i < l.size(); i++) {
                        WmiClassObj classAction = (WmiClassObj) l.get(i);
                        // Each rule becomes a child tree node labelled with its localized class
                        // name and holding its WmiClassObj.
                        HwWmiRulesCN.this.AddChildNode(new OneHwWmiRuleCN(WidgetLocale.Lookup(classAction.getClassName().toString()), this.GetConsole(), classAction));

                        Vector<String> row = new Vector<String>();
                        // The row shows the localized name, but vecClassNames keeps the raw one,
                        // so row i maps back to rule i by its untranslated class name.
                        vecClassNames.add(classAction.getClassName().toString());
                        row.add(WidgetLocale.Lookup(classAction.getClassName().toString()));
                        row.add(WidgetLocale.Lookup(classAction.getClassAction().toString()));
                        vec.add(row);
                    }
                }
                // All collected rows are added in one call; the vector is empty when beanObj is
                // null.
                this.AddListRow(vec);

                // Re-expands the node only if it was expanded before its children were removed.
                if (expanded)
                    HwWmiRulesCN.this.GetJTree().expandPath(path);
                super.Reload();
            }

            /**
             * Child table double clicked.
             * @param rowindex        index of row in table double clicked
             */
            @Override
            public void RowDoubleClicked(int rowindex) {
                // Selects the child tree node named after the clicked row's raw class name; this
                // relies on vecClassNames being in row order.
                GetConsole().SelectChildOfCurrent(vecClassNames.elementAt(rowindex));
            }

            /**
             * Is editable?
             */
            @Override
            public boolean CanEditSelection() {
                return false;
            }

            /**
             * Can be destroyed?
             */
            @Override
            public boolean CanDestroySelection() {
                return false;
            }

            /**
             * Can be cut (clipboard)?
             */
            @Override
            public boolean CanCutSelection() {
                return false;
            }

            /**
             * Can be copied (clipboard)?
             */
            @Override
            public boolean CanCopySelection() {
                return false;
            }

            /**
             * Can be pasted (clipboard)?
             */
            public boolean CanPasteInTable() {
                return false;
            }

            @Override
            public ImageIcon GetRowIcon(int rowindex) {
                // Every row shows the same icon.
                return IconTable.LoadImageIcon("inventory/filters/wmi.gif");
            }
        };
        // Add columns to table
        colName = childrenTable.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
        // The column order must match the order in which Reload adds values to each row.
        colAction = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTION_"));
        // Add table pane to tabbed view
        AddPane(childrenTable, "_TABNAME_MEMBERS_");
    }

    @Override
    public boolean isDataUpdate() {
        // Reports the parent's update flag, or false when the parent is not an inventory filter
        // node.
        ConsoleNode node = this.GetParentNode();
        if (node instanceof IInventoryFilterConsoleNode)
            return ((IInventoryFilterConsoleNode) node).isDataUpdate();
        return false;
    }

    @Override
    public void setDataUpdate(boolean isDataUpdate) {
        // Does nothing unless the parent is an inventory filter node.
        ConsoleNode node = this.GetParentNode();
        if (node instanceof IInventoryFilterConsoleNode)
            ((IInventoryFilterConsoleNode) node).setDataUpdate(isDataUpdate);
    }

    @Override
    public ConsoleNode getXmlInventoryTopNode() {
        // Returns the parent's top node, or null when the parent is not an inventory filter node.
        ConsoleNode node = this.GetParentNode();
        if (node instanceof IInventoryFilterConsoleNode)
            return ((IInventoryFilterConsoleNode) node).getXmlInventoryTopNode();
        return null;
    }

    @Override
    public String getXmlFileContent() {
        // Returns the parent's XML content, or null when the parent is not an inventory filter
        // node.
        ConsoleNode node = GetParentNode();
        if (node instanceof IInventoryFilterConsoleNode)
            return ((IInventoryFilterConsoleNode) node).getXmlFileContent();
        return null;
    }

    @Override
    public void saveXmlFileContent() {
        // Saving is done entirely by the parent; without a matching parent nothing is saved.
        ConsoleNode node = this.GetParentNode();
        if (node instanceof IInventoryFilterConsoleNode)
            ((IInventoryFilterConsoleNode) node).saveXmlFileContent();
    }

    /**
     * Actions on base console node
     * @param iLayer int handled
     * @return <code>Vector</code> of <code>Action</code>s.
     */
    @Override
    public Vector GetActionLayer(int iLayer) {
        // Adds to the inherited actions, starting from an empty vector when the base class returns
        // none.
        Vector buttons = super.GetActionLayer(iLayer);
        if (buttons == null)
            buttons = new Vector();
        // The delete, add and save actions are offered only in the tree and table misc zones.
        if (iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC) {
            buttons.add(new ActionItem("_ACTION_DELETE_WMICLASS_", "_TOOLTIP_DELETE_WMICLASS_", "inventory/filters/wmi_minus.gif", EVENT_DELETEWMICLASS, this, 1) {
                @Override
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    // Enabled state depends only on the inventory-filter-manage capability, not on
                    // the selection.
                    if (CheckCapabilitiesRights.CheckCapability(HwWmiRulesCN.this.GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });

            buttons.add(new ActionItem("_ACTION_ADD_HWWMIFILTER_", "_TOOLTIP_ADD_HWWMIFILTER_", "inventory/filters/wmi_plus.gif", EVENT_ADD, this, 1) {
                @Override
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });

            buttons.add(new ActionItem("_ACTION_SAVE_INVENTORYFILTER_", "_TOOLTIP_SAVE_INVENTORYFILTER_", "inventory/filters/upload.gif", EVENT_SAVE, this, 1) {
                @Override
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });
        }
        return buttons;
    }

    /**
     * After the user confirms, removes from beanObj each rule whose class name matches a selected
     * row, reloads the table and marks the data as updated.
     */
    private void destroy() {
        if (OptionPane.ShowConfirmDialog(GetConsole()
                , WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_")
                , WidgetLocale.Lookup("_MESSAGEBOX_HWINVENTORY_DESTROYWMIRULE_")
                , OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
            Vector selectedRows = childrenTable.GetSelectedRows();
            // Reversed so we process row by row without effecting each other
            for (int iter = selectedRows.size() - 1; iter >= 0; iter--) {
                Integer iRow = (Integer) selectedRows.elementAt(iter);
                String cName = vecClassNames.elementAt(iRow);
                for (int i = 0; i < beanObj.getListWmiRules().size(); i++) {
                    // Matches on the raw class name stored by Reload, not on the localized text
                    // shown in the row.
                    if (cName.equals(((WmiClassObj) beanObj.getListWmiRules().elementAt(i)).getClassName())) {
                        beanObj.getListWmiRules().remove(i);
                        childrenTable.Reload();
                        setDataUpdate(true);
                    }
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Each action command is handled separately, and unknown commands fall through to the base
        // class.
        if (event.getActionCommand().equals(EVENT_DELETEWMICLASS)) {
            destroy();
            childrenTable.Reload();
        } else if (event.getActionCommand().equals(EVENT_ADD)) {
            // A new empty rule is filled in by the popup and is added to beanObj only when the
            // popup reports valid data.
            WmiClassObj wmiClass = new WmiClassObj();
            WmiRulePopup dialog = new WmiRulePopup(this.GetConsole(), false, wmiClass);
            dialog.setVisible(true);
            if (dialog.isDataValidate()) {
                beanObj.addWmiRule(wmiClass);
                setDataUpdate(true);
                childrenTable.Reload();
            }
        } else if (event.getActionCommand().equals(EVENT_SAVE)) {
            // Saving goes to the parent through saveXmlFileContent.
            saveXmlFileContent();
        } else
            super.actionPerformed(event);
    }

    /**
     * Returns the name of the htm page specific to the console node, this identifies.
     * @return <code>String</code> of the specific help page
     */
    @Override
    public String GetOnlineHelpID() {
        return "inventory/con_inv_invfilters_hw_filter_wmi";
    }

    /**
     * Returns the entry name
     * @return <code>String</code> the entry name
     */
    @Override
    public String GetEntryName() {
        // The entry name is the text of the parent tree node, not this node's own label.
        return this.GetJTreeNode().getParent().toString();
    }

    /**
     * Gets  node icon ID
     * @return <code>String</code> node icon ID
     */
    @Override
    public String GetNodeIconId() {
        return "inventory/filters/wmi.gif";
    }

    /**
     * Gets the header icon ID
     * @return <code>String</code> the header icon ID
     */
    @Override
    public String GetHeaderIconId() {
        return "inventory/filters/wmi_l.gif";
    }

    /**
     * Can be copied?
     * @return false
     */
    @Override
    protected boolean CanCopyNode() {
        return false;
    }

    /**
     * Can be cut?
     * @return false
     */
    @Override
    protected boolean CanCutNode() {
        return false;
    }

    /**
     * Can be pasted?
     * @return false
     */
    @Override
    protected boolean CanPasteInNode() {
        return false;
    }

    /**
     * Can be destroyed?
     * @return false
     */
    @Override
    protected boolean CanDestroyNode() {
        return false;
    }

    /**
     * Replaces the rule source and invalidates the base table's data; Reload reads beanObj afresh
     * each time it runs.
     */
    public void setBeanObj(HwXmlInventoryObj obj) {
        beanObj = obj;
        GetBaseTable().InvalidateData();
    }
}
