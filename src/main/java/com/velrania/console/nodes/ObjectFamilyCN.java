/*
 * Builds one inventory-family node in the console tree (hardware, software, patch, security,
 * custom and others) for a parent object, picking the family by matching the node name against
 * localized node names. FinishInitialisation creates the base table. Its Reload asks the agent for
 * the family's object types and adds one ObjectNameCN child per type. Device parents outside the
 * vulnerability and connectivity families also get a paged history table with a filter header
 * panel, and, outside the patch family, a hidden-objects table. Filter widgets, toolbar actions
 * and popups all route through actionPerformed, which stores filter state in fields that the
 * history GetData reads, then starts an asynchronous reload. fManageInventory, computed once in
 * the constructor, controls whether the editing actions are enabled.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.AddInventoryObjectPopup;
import com.velrania.console.popup.InventoryAddBlackListedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.TreePath;

/**
 * The node is its own ActionListener: the combo boxes, date boxes, clear button, checkbox and
 * every ActionItem it creates send their commands to actionPerformed below, which tells them apart
 * only by action command string.
 */
public class ObjectFamilyCN extends ConsoleNode implements ActionListener {
    /**
     * Sets rights, family and actions only; the tables and header panel are built later in
     * FinishInitialisation. The enabling callbacks defined here run later, once childrenTable and
     * the object fields exist.
     */
    public ObjectFamilyCN(String NodeName, String ObjectName, Integer ObjectId, String ObjectType, String strIntegrationDate, ConsoleNodeServices services) {
        super(NodeName, services, false);

        this.strIntegrationDate = strIntegrationDate;

        // The inventory-manage capability grants editing rights. The flag is computed only here,
        // so a rights change made while the node exists is not picked up by it.
        if (CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE)) {
            fManageInventory = true;
        }

        // Rights on patch inventory also derives from a license
        if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_PATCHINVENTORY_"))) {
            boolean fPatchLicense = CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM);
            if (fPatchLicense) {
                fManageInventory = true;
            }
        }
        // Purge needs both the inventory flag and the device-manage capability, and these are
        // rechecked on every selection change. For a device parent it is enabled only when a
        // non-empty integration date was passed to the constructor. For any other parent it is
        // enabled only when the base table holds at least one row.
        actionPurge = new ActionItem("_ACTION_INVENTORY_PURGE_", "_TOOLTIP_INVENTORY_PURGE_", "no.png", EVENT_INVENTORY_PURGE, this, 1) {
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                if (fManageInventory && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE)) {
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                        setEnabled(strIntegrationDate.length() != 0);
                    } else {
                        setEnabled(childrenTable.GetRowCount() > 0);
                    }
                } else {
                    setEnabled(false);
                }
            }
        };
        // The node name is compared with locale lookups, so the family follows the current
        // localized names. A name that matches none of these falls through to the custom family.
        if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_HWINVENTORY_"))) {
            strFamily = Handler.OBJECTCLASS_HWINVENTORY;
        } else if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_SWINVENTORY_"))) {
            strFamily = Handler.OBJECTCLASS_SWINVENTORY;
        } else if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_PATCHINVENTORY_"))) {
            strFamily = Handler.OBJECTCLASS_PATCHINVENTORY;
        } else if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_SECURITYINVENTORY_"))) {
            strFamily = Handler.OBJECTCLASS_SECURITYINVENTORY;
        } else if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_VULNERABILITYINVENTORY_"))) {
            strFamily = Handler.OBJECTCLASS_VULNERABILITYINVENTORY;
        } else if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_POWERMANAGEMENTINVENTORY_"))) {
            strFamily = Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY;
        } else if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_CONNECTIVITYINVENTORY_"))) {
            strFamily = Handler.OBJECTCLASS_CONNECTIVITYINVENTORY;
        } else if (NodeName.equals(WidgetLocale.Lookup("_NODENAME_SECURITYPRODUCTSINVENTORY_"))) {
            strFamily = Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY;
        } else {
            // Only the custom family creates actionAdd and actionRemove. For every other family
            // they stay null, and GetActionLayer adds them only inside its custom-family branch.
            strFamily = Handler.OBJECTCLASS_CUSTOMINVENTORY;
            actionAdd = new ActionItem("_ACTION_ADD_CUSTINVOBJECTTYPE_", "_TOOLTIP_ADD_CUSTINVOBJECTTYPE_", "inventory/custom_add.gif", EVENT_ADD_ENTRY, this, 1) {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    setEnabled(fManageInventory);
                }
            };
            // Remove is enabled only when at least one row is selected and management is allowed,
            // and it is bound to the Delete key with no modifiers.
            actionRemove = new ActionItem("_ACTION_REMOVE_", "_TOOLTIP_REMOVE_CUSTINVOBJECTTYPE_", "menus/remove.gif", EVENT_REMOVE, this, 2, KeyEvent.VK_DELETE, 0) {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    if (cItemSelected >= 1) {
                        setEnabled(fManageInventory);
                    } else {
                        setEnabled(false);
                    }
                }
            };
        }


        // Stored after the actions are built. This is fine because their enabling callbacks read
        // strObjectType and childrenTable only when the console invokes them later.
        this.strObjectName = ObjectName;
        this.iObjectId = ObjectId;
        this.strObjectType = ObjectType;
    }

    /**
     * Delegates to the children table's asynchronous reload, so it works only once
     * FinishInitialisation has created childrenTable.
     */
    public void ReloadBaseTable() {
        childrenTable.startReloadAsync();
    }

    /**
     * Starts from the superclass's items for the layer, or an empty Vector when it returns null,
     * then appends this node's own actions.
     */
    public Vector GetActionLayer(int _iLayer) {
        Vector vecActionItems = super.GetActionLayer(_iLayer);

        if (vecActionItems == null) {
            vecActionItems = new Vector();
        }

        // Purge always appears in the tree's misc zone. In the table's misc zone it appears only
        // while the base table is the selected pane, not the history or hidden-objects tab.
        if (_iLayer == DynamicActions.ZONE_JTREE_MISC || (_iLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetBaseTable())) {
            vecActionItems.add(actionPurge);
        }

        // Custom inventory offers Add in the tree zone, and both Add and Remove in the table zone
        // when the base table is selected, since Remove acts on selected base-table rows.
        if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY)) {
            if (_iLayer == DynamicActions.ZONE_JTREE_MISC) {
                vecActionItems.add(actionAdd);
            } else if (_iLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetBaseTable()) {
                vecActionItems.add(actionAdd);
                vecActionItems.add(actionRemove);
            }
        }

        return vecActionItems;
    }

    /**
     * Device parents and other parents get different help topics for hardware, software, power
     * management and vulnerability. Patch, security, connectivity, security products and custom
     * share one topic per family in both branches.
     */
    public String GetOnlineHelpID() {
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            if (strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY)) {
                return "inventory/con_inv_hw";
            } else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
                return "inventory/con_swinv";
            } else if (strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY)) {
                return "git/git_con_inv_dev";
            } else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {
                return "patch/con_patchinventory";
            } else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)) {
                return "inventory/con_inv_secinv";
            } else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)) {
                return "vm/vm_con_inv_device";
            } else if (strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY)) {
                return "inventory/con_inv_conn";
            } else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY)) {
                return "inventory/con_secprodinv";
            } else {
                return "inventory/con_inv_custom";
            }
        } else {
            if (strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY)) {
                return "inventory/con_inv_dg_hw";
            } else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
                return "inventory/con_inv_dg_sw";
            } else if (strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY)) {
                return "git/git_con_inv_dg";
            } else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {
                return "patch/con_patchinventory";
            } else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)) {
                return "inventory/con_inv_secinv";
            } else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)) {
                return "vm/vm_con_inv_devicegrp";
            } else if (strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY)) {
                return "inventory/con_inv_conn";
            } else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY)) {
                return "inventory/con_secprodinv";
            } else {
                return "inventory/con_inv_custom";
            }

        }
    }

    /**
     * fFinishInit stays true for the whole build so that events fired while widgets are set up do
     * not start history reloads before the tables are ready. It is reset to false at the end.
     */
    public void FinishInitialisation() {
        fFinishInit = true;

        this.childrenTable = new DataTableChildren(this.GetJTreeNode(), this.GetConsole(), "PersistencyDefaultCN", true) {
            // Rebuilds the child nodes from scratch. It records whether this tree node is
            // expanded, drops every child, queries the agent for the family's object types,
            // re-adds them sorted, and re-expands the path afterwards if it was expanded.
            public void Reload() {
                AgentXmlProxy agent = this.GetConsole().GetAgentProxy();
                TreePath tp = new TreePath(ObjectFamilyCN.this.GetJTreeNode().getPath());
                boolean expanded = ObjectFamilyCN.this.GetJTree().isExpanded(tp);

                ObjectFamilyCN.this.RemoveAllChildNode();
                // vecInvObjectTypes collects the untranslated type names of the current children.
                // The add-entry action uses it to offer only types not already shown.
                vecInvObjectTypes = new Vector();
                Hashtable hshData = new Hashtable();
                hshData.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                hshData.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                hshData.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                // The table is hidden during the rebuild and shown again just before the
                // model-change notification.
                this.SetVisible(false);
                // A failed request shows the disabled-feature-license error unless the latest
                // result code is 16134. In both cases the code goes on to read whatever values the
                // proxy holds.
                if (!agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETOBJECTS, hshData)) {
                    if (agent == null || agent.GetLatestResult() != 16134) {
                        OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"), OptionPane.ERROR_MESSAGE);
                    }
                }

                if (agent != null) {
                    Vector vecObjects = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecObjects != null) {
                        int iObjectCount = vecObjects.size();
                        // Each entry is stored at its reply index i, so the array keeps the reply
                        // order until the sort below.
                        ObjectTypeAttr[] bufs = new ObjectTypeAttr[iObjectCount];

                        for (int i = 0; i < iObjectCount; i++) {
                            Hashtable hshDescription = (Hashtable) vecObjects.elementAt(i);
                            String strName = (String) hshDescription.get(Handler.DB_PARAM_OBJECTNAME);
                            Integer iId = (Integer) hshDescription.get(Handler.DB_PARAM_OBJECTID);
                            Integer iDisplayOrder = (Integer) hshDescription.get(Handler.DB_PARAM_DISPLAYORDER);
                            // A name equal to PatchManagement, ignoring case, is shown under the
                            // missing-patches label. Application and catalog-license types are
                            // skipped entirely when their license feature is not granted.
                            if (strName.equalsIgnoreCase("PatchManagement")) {
                                strName = WidgetLocale.Lookup("_NODENAME_MISSINGPATCHES_");
                            } else if (strName.equals(Handler.OBJECTTYPE_APPLICATION)) {
                                if (!CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_INVENTORY)) {
                                    continue;
                                }
                            } else if (strName.equals("_DB_OBJECTTYPE_CATALOGLICENSE_")) {
                                if (!CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_SWCATALOG)) {
                                    continue;
                                }
                            }
                            bufs[i] = new ObjectTypeAttr(iId, strName, "", false, true);
                            bufs[i].iDisplayOrder = iDisplayOrder;
                            // For patch inventory each entry is switched to display-order sorting
                            // before Arrays.sort. Other families keep ObjectTypeAttr's default
                            // comparison.
                            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {
                                bufs[i].SetSortByDisplayOrder();
                            }
                        }
                        // Skipped entries leave empty slots; drop them before sorting
                        Vector vecKept = new Vector();
                        for (int i = 0; i < bufs.length; i++) {
                            if (bufs[i] != null) {
                                vecKept.add(bufs[i]);
                            }
                        }
                        bufs = (ObjectTypeAttr[]) vecKept.toArray(new ObjectTypeAttr[vecKept.size()]);
                        // Arrays.sort on objects relies on ObjectTypeAttr being Comparable; a null
                        // slot would make the comparison fail, which is why the filtering above
                        // must come first.
                        Arrays.sort(bufs);
                        for (int i = 0; i < bufs.length; i++) {
                            ObjectTypeAttr objectType = bufs[i];
                            // The display name and row data use the translated name. The attribute
                            // id serves as both the row's object id and the child node key, and
                            // the raw name goes to vecInvObjectTypes.
                            vecInvObjectTypes.add(objectType.strName);
                            Hashtable hshRowData = new Hashtable();

                            hshRowData.put(Handler.DB_ATTRNAME_GENERAL_NAME, objectType.strTranslatedName);
                            hshRowData.put(Handler.DB_PARAM_OBJECTID, objectType.iAttrId);
                            ObjectFamilyCN.this.AddChildNode(new ObjectNameCN(strFamily, strObjectName, iObjectId, strObjectType, objectType.strTranslatedName, objectType.iAttrId, this.GetConsole()), objectType.iAttrId, hshRowData);
                        }
                    }
                }
                // Re-expands only if the node was expanded before its children were removed, so a
                // collapsed node stays collapsed.
                if (expanded) {
                    ObjectFamilyCN.this.GetJTree().expandPath(tp);
                }
                this.SetVisible(true);
                fireDataBaseModelChanged();

                super.Reload();
                agent = null;
            }

            // Edit, destroy, cut, copy and paste are all refused on this table. Removal of custom
            // types goes through the custom remove action instead.
            public boolean CanEditSelection() {
                return false;
            }

            public boolean CanDestroySelection() {
                return false;
            }

            public boolean CanCutSelection() {
                return false;
            }

            public boolean CanCopySelection() {
                return false;
            }

            public boolean CanPaste() {
                return false;
            }

            // Confirmation texts use the custom-inventory-type key whatever main text is passed
            // in.
            public String GetPatchedConfirmationString(String strMainText) {
                return "_CUSTINVOBJECTTYPE_";
            }
        };
        // The name column must be added before the table is registered as the base table under the
        // attributes tab. From then on GetBaseTable, used by the purge and remove actions, returns
        // it.
        this.childrenTable.AddNameColumnDisplay();
        SetBaseTable(this.childrenTable, "_TABNAME_ATTRIBUTES_");

        // The history and hidden-objects panes exist only for device parents outside the
        // vulnerability and connectivity families. For other nodes tableHistory, the combos, the
        // date boxes and the filter fields stay unset.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE) && !strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)
                && !strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY)) {

            // The header is a two-row GridBag. Row 0 holds the view mode, object name and limit
            // checkbox; row 1 holds the low and high dates and the clear button, in grid columns 1
            // to 5.
            StatusPanel = new JPanel();
            StatusPanel.setLayout(new GridBagLayout());

            JLabel label_viewmode = new JLabel();
            label_viewmode.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
            label_viewmode.setFont(DefaultFontCN);
            // label_const and combo_const are reused for later cells. GridBagLayout copies
            // constraints when a component is added, so changing gridx afterwards does not move
            // components already added.
            GridBagConstraints label_const = new GridBagConstraints();
            label_const.gridx = 1;
            label_const.gridy = 0;

            comboMode = new JComboBox();
            comboMode.setFont(DefaultFontCN);
            comboMode.setEditable(false);
            // comboMode's items and vecTypeFilter are parallel lists. Index 0 means all delta
            // types and maps to an empty filter; indexes 1 to 3 map to the added, deleted and
            // updated delta constants sent to the server.
            comboMode.addItem(WidgetLocale.Lookup("_MISC_INVENTORYHISTORY_VIEWMODE_ALL_"));
            comboMode.addItem(WidgetLocale.Lookup(Handler.DELTATYPE_ADDED));
            comboMode.addItem(WidgetLocale.Lookup(Handler.DELTATYPE_DELETED));
            comboMode.addItem(WidgetLocale.Lookup(Handler.DELTATYPE_UPDATED));
            vecTypeFilter = new Vector();
            vecTypeFilter.add("");
            vecTypeFilter.add(Handler.DELTATYPE_ADDED);
            vecTypeFilter.add(Handler.DELTATYPE_DELETED);
            vecTypeFilter.add(Handler.DELTATYPE_UPDATED);
            // The listener is attached only after the four items are added, so filling the combo
            // fires nothing into actionPerformed.
            comboMode.setActionCommand(EVENT_COMBOMODE_CHANGED);
            comboMode.addActionListener(This);
            comboMode.setUI(new MetalComboBoxUI());

            GridBagConstraints combo_const = new GridBagConstraints();
            combo_const.gridx = 2;
            combo_const.gridy = 0;
            combo_const.fill = GridBagConstraints.HORIZONTAL;
            combo_const.insets = new Insets(5, 5, 5, 5);

            StatusPanel.add(label_viewmode, label_const);
            StatusPanel.add(comboMode, combo_const);

            JLabel label_objectname = new JLabel();
            label_objectname.setText(WidgetLocale.Lookup("_MISC_OBJECTNAME_"));
            label_objectname.setFont(DefaultFontCN);
            label_const.gridx = 3;
            label_const.gridy = 0;

            // comboObjectName receives its listener only inside the history GetData, after its
            // items have been filled from the server.
            comboObjectName = new JComboBox();
            comboObjectName.setFont(DefaultFontCN);
            comboObjectName.setEditable(false);
            comboObjectName.setUI(new MetalComboBoxUI());
            comboObjectName.setActionCommand(EVENT_COMBOOBJECT_CHANGED);

            combo_const.gridx = 4;
            combo_const.gridy = 0;
            combo_const.fill = GridBagConstraints.HORIZONTAL;
            combo_const.insets = new Insets(5, 5, 5, 5);

            StatusPanel.add(label_objectname, label_const);
            StatusPanel.add(comboObjectName, combo_const);

            GridBagConstraints check_const = new GridBagConstraints();
            check_const.gridx = 5;
            check_const.gridy = 0;
            check_const.insets = new Insets(5, 5, 5, 5);
            // The checkbox's command leads to an immediate history reload, with no fFinishInit
            // check.
            checkLimit = new JCheckBox(WidgetLocale.Lookup("_MISC_LIMITTOOBJECT_"));
            checkLimit.setActionCommand(EVENT_CHECK_LIMIT);
            checkLimit.addActionListener(this);
            checkLimit.setFont(DefaultFontCN);

            StatusPanel.add(checkLimit, check_const);

            JLabel label_low = new JLabel();
            label_low.setText(WidgetLocale.Lookup("_MISC_DATELOW_"));
            label_low.setFont(DefaultFontCN);
            label_const.gridx = 1;
            label_const.gridy = 1;

            // Both date boxes start with nothing chosen, leaving iDateLowFilter and
            // iDateHighFilter at 0, meaning no bound.
            comboDateLow = new DateComboBox(false);
            comboDateLow.setFont(DefaultFontCN);
            comboDateLow.setEnabled(true);
            comboDateLow.setActionCommand(EVENT_COMBODATELOW_CHANGED);
            comboDateLow.addActionListener(This);

            combo_const.gridx = 2;
            combo_const.gridy = 1;
            combo_const.insets = new Insets(5, 5, 5, 5);

            StatusPanel.add(label_low, label_const);
            StatusPanel.add(comboDateLow, combo_const);

            JLabel label_high = new JLabel();
            label_high.setText(WidgetLocale.Lookup("_MISC_DATEHIGH_"));
            label_high.setFont(DefaultFontCN);
            label_const.gridx = 3;
            label_const.gridy = 1;

            comboDateHigh = new DateComboBox(false);
            comboDateHigh.setFont(DefaultFontCN);
            comboDateHigh.setEnabled(true);
            comboDateHigh.setActionCommand(EVENT_COMBODATEHIGH_CHANGED);
            comboDateHigh.addActionListener(This);

            combo_const.gridx = 4;
            combo_const.gridy = 1;
            combo_const.insets = new Insets(5, 5, 5, 5);

            StatusPanel.add(label_high, label_const);
            StatusPanel.add(comboDateHigh, combo_const);

            GridBagConstraints button_const = new GridBagConstraints();
            button_const.gridx = 5;
            button_const.gridy = 1;
            button_const.anchor = GridBagConstraints.WEST;
            button_const.insets = new Insets(5, 5, 5, 5);
            button_const.fill = GridBagConstraints.VERTICAL;
            // The clear button resets both dates and their numeric bounds in one step; see the
            // clear-date branch of actionPerformed.
            buttonClear = new JButton(IconTable.LoadImageIcon("inventory/resetdate.gif"));
            buttonClear.setToolTipText(WidgetLocale.Lookup("_MISC_CLEAR_DATE_"));
            buttonClear.setEnabled(true);
            buttonClear.setActionCommand(ObjectFamilyCN.EVENT_CLEAR_DATE);
            buttonClear.setPreferredSize(new Dimension(25, 25));
            buttonClear.addActionListener(This);

            StatusPanel.add(buttonClear, button_const);

            // HISTORY TABLE
            tableHistory = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_INVENTORYHISTORY", true) {
                // Returns one page of history rows starting at _iStart. Before that it refills the
                // object-name combo from the server, because the available names depend on which
                // history exists for this object and family.
                public Vector GetData(Integer _iStart, Integer _iCount, boolean _fUseFilters) {
                    Vector vecData = new Vector();
                    AgentXmlProxy agent = this.GetConsole().GetAgentProxy();
                    String strObjectName = "";

                    // The current choice is taken as its displayed text before the combo is
                    // cleared. If that text is no longer listed, the non-editable combo ignores
                    // setSelectedItem and keeps the Any entry that the first addItem selected.
                    if (comboObjectName != null && comboObjectName.getSelectedIndex() > 0) {
                        strObjectName = (String) comboObjectName.getSelectedItem();
                    }

                    // The listener is removed while repopulating so that addItem and
                    // setSelectedItem events do not set off another history reload from inside
                    // this one. It is re-added once the selection is restored.
                    comboObjectName.removeActionListener(This);
                    comboObjectName.removeAllItems();
                    comboObjectName.addItem(WidgetLocale.Lookup("_MISC_ANY_"));
                    // vecObjectNameFilter runs parallel to the combo items. Index 0 is the empty
                    // Any filter, and later indexes hold raw server names while the combo shows
                    // their localized form, so the filter value is read by the combo's selected
                    // index.
                    vecObjectNameFilter = new Vector();
                    vecObjectNameFilter.add("");
                    Hashtable hshParams = new Hashtable();
                    hshParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                    hshParams.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                    if (agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETHISTORYOBJECTNAME, hshParams)) {
                        Vector vecData2 = agent.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);

                        if (vecData2 != null) {
                            for (int i = 0; i < vecData2.size(); i++) {
                                // The raw SpManagement name is displayed through the Service Packs
                                // lookup, but the filter vector still receives the raw name.
                                if (vecData2.elementAt(i).equals("SpManagement")) {
                                    comboObjectName.addItem(WidgetLocale.Lookup("Service Packs"));
                                } else {
                                    comboObjectName.addItem(WidgetLocale.Lookup((String) vecData2.elementAt(i)));
                                }
                                vecObjectNameFilter.add(vecData2.elementAt(i));
                            }
                        }
                    }
                    if (strObjectName.length() != 0) {
                        comboObjectName.setSelectedItem(strObjectName);
                    } else {
                        comboObjectName.setSelectedIndex(0);
                    }
                    comboObjectName.addActionListener(This);

                    // iDeltaTypeViewMode must already be set by comboMode's first event, or
                    // intValue fails. With a chosen mode, the delta constant is appended to the
                    // sort name after a comma, giving for example the sorting name, a comma, then
                    // the added constant. All sends the sorting name alone.
                    String strMode = (String) vecTypeFilter.elementAt(iDeltaTypeViewMode.intValue());
                    String strSortType = "";
                    if (strMode.length() == 0) {
                        strSortType = this.GetSortingInternalName();
                    } else {
                        strSortType = this.GetSortingInternalName() + "," + strMode;
                    }
                    Hashtable hshDataFilter = new Hashtable();

                    hshDataFilter.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                    hshDataFilter.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                    hshDataFilter.put(Handler.DB_PARAM_OBJECTNAME, (String) vecObjectNameFilter.elementAt(comboObjectName.getSelectedIndex()));

                    // Both bounds are epoch seconds, where 0 means unbounded, the value left by
                    // clearing or by an empty selection.
                    hshDataFilter.put(Handler.DB_PARAM_DATELOW, iDateLowFilter);
                    hshDataFilter.put(Handler.DB_PARAM_DATEHIGH, iDateHighFilter);
                    hshDataFilter.put(Handler.DB_PARAM_LIMITTOOBJECT, new Boolean(checkLimit.isSelected()));
                    hshDataFilter.put("SortAttr", strSortType);
                    hshDataFilter.put("SortOrder", this.GetSortingOrder());
                    // Offset and Count come from the caller. Reload passes the current base row
                    // index and the rows per page.
                    hshDataFilter.put("Offset", _iStart);
                    hshDataFilter.put("Count", _iCount);

                    if (agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETHISTORY, hshDataFilter)) {
                        // When present, the first element of Total is the overall match count,
                        // which drives the pager.
                        Vector vecTotal = agent.GetFieldAsVector("Total");

                        if (vecTotal != null) {
                            Integer iTotal = (Integer) vecTotal.elementAt(0);

                            this.SetTotalLineCount(iTotal);
                        }
                        Vector vecRows = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                        if (vecRows != null) {
                            for (int i = 0; i < vecRows.size(); i++) {
                                Hashtable hshHistoryData = (Hashtable) vecRows.elementAt(i);
                                Integer iObjectTypeId = (Integer) hshHistoryData.get(Handler.DB_PARAM_OBJECTID);
                                String strRowObjectName = (String) hshHistoryData.get(Handler.DB_PARAM_OBJECTNAME);
                                // The raw SpManagement row name is replaced before the lookup used
                                // for the object-name column.
                                if (strRowObjectName.equals("SpManagement")) {
                                    strRowObjectName = "Service Packs";
                                }

                                String strInstance = (String) hshHistoryData.get(Handler.DB_PARAM_INSTANCENAME);
                                String strProperty = (String) hshHistoryData.get(Handler.DB_PARAM_PROPERTYNAME);
                                String strDate = (String) hshHistoryData.get(Handler.DB_PARAM_INTEGRATIONDATE);
                                String strOldValue = (String) hshHistoryData.get(Handler.DB_PARAM_OLDVALUE);
                                String strNewValue = (String) hshHistoryData.get(Handler.DB_PARAM_NEWVALUE);
                                String strDeltaType = (String) hshHistoryData.get(Handler.DB_PARAM_DELTATYPE);
                                // Old and new values are localized only when the row's
                                // need-translation flag is true. The flag is unboxed, so every row
                                // must carry it.
                                Boolean fTranslate = (Boolean) hshHistoryData.get(Handler.DB_PARAM_NEEDTRANSLATION);
                                if (fTranslate.booleanValue()) {
                                    strOldValue = WidgetLocale.Lookup(strOldValue);
                                    strNewValue = WidgetLocale.Lookup(strNewValue);
                                }
                                // Row order must match the columns added after construction: date,
                                // object name, instance, property, old value, new value. When
                                // _fUseFilters is set, the object id and delta type follow for the
                                // two hidden columns.
                                Vector vecRowData = new Vector();
                                vecRowData.add(DateTools.FormatAs(strDate, GetConsole()));
                                vecRowData.add(WidgetLocale.Lookup(strRowObjectName));
                                vecRowData.add(strInstance);
                                vecRowData.add(WidgetLocale.Lookup(strProperty));
                                vecRowData.add(strOldValue);
                                vecRowData.add(strNewValue);

                                if (_fUseFilters) {
                                    vecRowData.add(iObjectTypeId);
                                    vecRowData.add(strDeltaType);
                                }
                                vecData.add(vecRowData);
                            }
                        }
                    } else {
                        // On failure the error dialog is shown and the empty vector is returned,
                        // so the page is left blank.
                        OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"), OptionPane.ERROR_MESSAGE);
                    }

                    agent = null;

                    return vecData;
                }

                // The history pane offers a single table action, delete history, enabled whenever
                // management is allowed, whatever the selection.
                public Vector GetActionLayer(int _iLayer) {
                    Vector vecActionLayer = new Vector();

                    if (_iLayer == DynamicActions.ZONE_TABLE_MISC) {
                        vecActionLayer.add(new ActionItem("_ACTION_INVENTORYHISTORY_DELETE_", "_TOOLTIP_INVENTORYHISTORY_DELETE_", "inventory/deletehistory.gif", EVENT_INVENTORYHISTORY_DELETE,
                                                          This, 1) {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                                setEnabled(fManageInventory);
                            }
                        });
                    }
                    return vecActionLayer;
                }

                // Clears the rows and refetches only the current page, so the filter fields must
                // be set before the reload runs.
                public void Reload() {
                    this.RemoveAllRows();
                    this.AddListRow(this.GetData(new Integer(this.GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()), true));
                    super.Reload();
                }

                // The icon is chosen from the hidden delta-type column for the row. An empty or
                // unrecognized type yields a blank ImageIcon rather than null.
                public ImageIcon GetRowIcon(int row) {
                    ImageIcon imageicon = new ImageIcon();
                    String strDeltaType = "";
                    if (columnChangeType != null) {
                        strDeltaType = (String) columnChangeType.GetAt(row);
                    }

                    if (strDeltaType.equals(Handler.DELTATYPE_ADDED)) {
                        imageicon = IconTable.LoadImageIcon("inventory/add.gif");
                    } else if (strDeltaType.equals(Handler.DELTATYPE_DELETED)) {
                        imageicon = IconTable.LoadImageIcon("inventory/delete.gif");
                    } else if (strDeltaType.equals(Handler.DELTATYPE_UPDATED)) {
                        imageicon = IconTable.LoadImageIcon("inventory/edit.gif");
                    }
                    return imageicon;
                }

                public String GetOnlineHelpID() {
                    return "inventory/con_inv_history";
                }

                // Double-clicking selects the child node whose name equals the row's displayed,
                // localized object name.
                public void RowDoubleClicked(int _iRow) {
                    GetConsole().SelectChildOfCurrent(columnObjectName.GetAt(_iRow).toString());
                }

                public String GetRowObjectType(int row) {
                    return "";
                }

                public boolean CanEditSelection() {
                    return false;
                }

                public boolean CanDestroySelection() {
                    return false;
                }
            };
            // This column order defines the row layout that GetData builds. The first hidden
            // column receives the object id, and the second, kept as columnChangeType, receives
            // the delta type used by GetRowIcon.
            tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_DATE_"), Handler.DB_PARAM_INTEGRATIONDATE);
            this.columnObjectName = this.tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTNAME_"), Handler.DB_PARAM_OBJECTNAME);
            tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_INSTANCENAME_"), Handler.DB_PARAM_INSTANCENAME);
            tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_PROPERTYNAME_"), Handler.DB_PARAM_PROPERTYNAME);
            tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_OLDVALUE_"), Handler.DB_PARAM_OLDVALUE);
            tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_NEWVALUE_"), Handler.DB_PARAM_NEWVALUE);
            tableHistory.AddHiddenColumn("");
            columnChangeType = tableHistory.AddHiddenColumn("");
            // Paging is set up before the sort column and order so that the first page is
            // requested with sorting on column 0, the date.
            tableHistory.SetupPaging();
            tableHistory.SetSortingColumnNumber(0);
            tableHistory.SetSortingOrder(false);

            // setSelectedIndex(0) makes comboMode fire an action event even though index 0 is
            // already selected. actionPerformed then sets iDeltaTypeViewMode, which GetData needs,
            // while fFinishInit still blocks any reload.
            tableHistory.SetHeadingPanel(StatusPanel);
            comboMode.setSelectedIndex(0);
            //END OF SETTING UPHEADING PANEL FOR HISTORY TABLE

            AddPane(tableHistory, "_TABNAME_INVENTORYHISTORY_", 1);
            // Patch inventory gets no hidden-objects pane, so tableBlackList and colBlackListId
            // stay unset for that family.
            if (!strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {
                // HIDDEN OBJECTS TABLE
                this.tableBlackList = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_INVENTORYHISTORYBLACKLIST", true) {
                    // Fetches one page of hidden object-name and property pairs for this object
                    // and family. Each row ends with the object id, held in the hidden
                    // colBlackListId column that the unhide action sends back.
                    public Vector GetData(Integer _iStart, Integer _iCount, boolean _fUseFilters) {
                        Vector vecData = new Vector();
                        AgentXmlProxy agent = this.GetConsole().GetAgentProxy();
                        Hashtable hshDataFilter = new Hashtable();

                        hshDataFilter.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                        hshDataFilter.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                        hshDataFilter.put("SortAttr", this.GetSortingInternalName());
                        hshDataFilter.put("SortOrder", this.GetSortingOrder());
                        hshDataFilter.put("Offset", _iStart);
                        hshDataFilter.put("Count", _iCount);
                        if (agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETBLACKLISTEDOBJECTS, hshDataFilter)) {
                            Vector vecRows = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                            if (vecRows != null) {
                                for (int i = 0; i < vecRows.size(); i++) {
                                    Hashtable hshHistoryData = (Hashtable) vecRows.elementAt(i);
                                    Integer iObjectTypeId = (Integer) hshHistoryData.get(Handler.DB_PARAM_OBJECTID);
                                    String strObjectName = (String) hshHistoryData.get(Handler.DB_PARAM_OBJECTNAME);

                                    String strProperty = (String) hshHistoryData.get(Handler.DB_PARAM_PROPERTYNAME);
                                    Vector vecRowData = new Vector();

                                    vecRowData.add(WidgetLocale.Lookup(strObjectName));
                                    vecRowData.add(WidgetLocale.Lookup(strProperty));
                                    vecRowData.add(iObjectTypeId);
                                    vecData.add(vecRowData);
                                }
                            }
                        } else {
                            // On failure only a console line is printed and an empty page is
                            // returned.
                            System.out.println("*** FAILED !! ************************");
                        }
                        agent = null;

                        return vecData;
                    }

                    public Vector GetActionLayer(int _iLayer) {
                        Vector vecActionLayer = new Vector();

                        if (_iLayer == DynamicActions.ZONE_TABLE_MISC) {
                            // Hiding more objects opens a popup and needs only the management
                            // flag, not a selection.
                            vecActionLayer.add(new ActionItem("_ACTION_ADDOBJECT_INVHISTBLACKLIST_", "_TOOLTIP_ADDOBJECT_INVHISTBLACKLIST_", "inventory/hide.gif", EVENT_INVHISTBLACKLIST_ADD, This,
                                                              1) {
                                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                                    setEnabled(fManageInventory);
                                }
                            });
                            // Unhide is enabled only when rows are selected in tableBlackList.
                            // When management is not allowed, this callback leaves the enabled
                            // state as it was.
                            vecActionLayer.add(new ActionItem("_ACTION_DELETEOBJECT_INVHISTBLACKLIST_", "_TOOLTIP_DELETEOBJECT_INVHISTBLACKLIST_", "inventory/unhide.gif", EVENT_INVHISTBLACKLIST_DELETE,
                                                              This, 2) {
                                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                                    if (fManageInventory) {
                                        Vector vecSelectedRows = tableBlackList.GetSelectedRows();
                                        if (vecSelectedRows.size() > 0) {
                                            setEnabled(true);
                                        } else {
                                            setEnabled(false);
                                        }
                                    }
                                }
                            });
                        }
                        return vecActionLayer;
                    }

                    public void Reload() {
                        this.RemoveAllRows();
                        this.AddListRow(this.GetData(new Integer(this.GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()), true));
                        super.Reload();
                    }

                    public String GetRowObjectType(int row) {
                        return "";
                    }

                    public String GetOnlineHelpID() {
                        return "inventory/con_inv_hidden";
                    }

                    public boolean CanEditSelection() {
                        return false;
                    }

                    public boolean CanDestroySelection() {
                        return false;
                    }
                };
                // The two visible columns plus the trailing hidden id column match the three
                // values per row built in GetData.
                tableBlackList.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTNAME_"), Handler.DB_PARAM_OBJECTNAME);
                tableBlackList.AddColumn(WidgetLocale.Lookup("_COLNAME_PROPERTYNAME_"), Handler.DB_PARAM_PROPERTYNAME);
                colBlackListId = tableBlackList.AddHiddenColumn("");

                tableBlackList.SetupPaging();
                tableBlackList.SetSortingColumnNumber(0);
                tableBlackList.SetSortingOrder(false);

                AddPane(tableBlackList, "_TABNAME_INVHISTBLACKLIST_", 2);
                //END OF HIDDEN OBJECTS TABLE
            }
        }
        fFinishInit = false;
    }

    /**
     * Dispatches on the action command. Filter events update the fields that the history GetData
     * reads and then start an asynchronous reload unless FinishInitialisation is still running;
     * unknown commands go to the superclass.
     */
    public void actionPerformed(ActionEvent _actionevent) {
        AgentXmlProxy agent = this.GetConsole().GetAgentProxy();
        if (_actionevent.getActionCommand().equals(EVENT_COMBOMODE_CHANGED)) {
            // The selected index is stored directly and later used to index vecTypeFilter, so the
            // combo and vector must keep the same order.
            iDeltaTypeViewMode = new Integer(comboMode.getSelectedIndex());
            if (!fFinishInit) {
                tableHistory.startReloadAsync();
            }
        } else if (_actionevent.getActionCommand().equals(EVENT_CLEAR_DATE)) {
            // Listeners are detached while both date boxes are blanked so that their own events do
            // not reparse and reload. A single reload follows after both bounds are reset to 0.
            comboDateLow.removeActionListener(This);
            comboDateHigh.removeActionListener(This);
            comboDateLow.setSelectedItem("");
            iDateLowFilter = new Integer(0);

            comboDateHigh.setSelectedItem("");
            iDateHighFilter = new Integer(0);
            comboDateLow.addActionListener(This);
            comboDateHigh.addActionListener(This);
            if (!fFinishInit) {
                tableHistory.startReloadAsync();
            }
        } else if (_actionevent.getActionCommand().equals(EVENT_COMBOOBJECT_CHANGED)) {
            if (!fFinishInit) {
                tableHistory.startReloadAsync();
            }
        } else if (_actionevent.getActionCommand().equals(EVENT_COMBODATELOW_CHANGED)) {

            // Midnight is appended and the text parsed with dateFormat, which has minute
            // precision. Parsing stops after the minutes, so the trailing seconds are ignored.
            // Dividing getTime() by 1000 converts milliseconds to seconds, for example
            // 1,000,000,000,000 ms becomes 1,000,000,000.
            try {
                Date date = new Date();

                strDateLowFilter = (String) comboDateLow.getSelectedItem();
                if (strDateLowFilter != "" && strDateLowFilter != null) {
                    String strTemp = strDateLowFilter + " 00:00:00";
                    date = dateFormat.parse(strTemp);

                    // The filter is sent as seconds since the epoch
                    this.iDateLowFilter = new Integer((new Long(date.getTime() / 1000)).toString());

                } else {
                    iDateLowFilter = new Integer(0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!fFinishInit) {
                tableHistory.startReloadAsync();
            }
        } else if (_actionevent.getActionCommand().equals(EVENT_COMBODATEHIGH_CHANGED)) {

            // The high bound uses the last second of the chosen day and its own format with
            // seconds, so the whole day is included in the range.
            try {
                Date date = new Date();

                strDateHighFilter = (String) comboDateHigh.getSelectedItem();
                if (strDateHighFilter != "" && strDateHighFilter != null) {
                    String strTemp = strDateHighFilter + " 23:59:59";
                    date = new SimpleDateFormat("MMM d, yyyy HH:mm:ss").parse(strTemp);

                    this.iDateHighFilter = new Integer((new Long(date.getTime() / 1000)).toString());

                } else {
                    iDateHighFilter = new Integer(0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!fFinishInit) {
                tableHistory.startReloadAsync();
            }
        } else if (_actionevent.getActionCommand().equals(EVENT_ADD_ENTRY)) {
            // Lists every custom-inventory type from the server and offers, in
            // AddInventoryObjectPopup, only those not already present as children of this node.
            Hashtable hshArgs = new Hashtable();

            hshArgs.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_CUSTOMINVENTORY);
            Vector vecCustomInventoryTypes = new Vector();

            if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_LISTTYPES, hshArgs)) {
                Vector vecBuffer = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (vecBuffer != null) {
                    for (int i = 0; i < vecBuffer.size(); i++) {
                        String strElement = (String) vecBuffer.elementAt(i);
                        // Each entry is split on a separator character. The first token is skipped
                        // and the second is the type name compared with vecInvObjectTypes, which
                        // holds the untranslated names of the current children.
                        StringTokenizer strTokens = new StringTokenizer(strElement, "\u00ac");

                        strTokens.nextToken();
                        String strObjectType = strTokens.nextToken();
                        if (vecInvObjectTypes.indexOf(strObjectType) == -1) {
                            vecCustomInventoryTypes.add(strObjectType);
                        }
                    }
                }
            }
            // When no type is left to add, or the listing request fails, a no-data warning is
            // shown instead of the popup.
            if (vecCustomInventoryTypes.size() > 0) {
                AddInventoryObjectPopup dlagPopup = new AddInventoryObjectPopup(Handler.OBJECTCLASS_CUSTOMINVENTORY, strObjectType, iObjectId, vecCustomInventoryTypes, this.GetConsole());

                dlagPopup.setVisible(true);
            } else {
                OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERROR_NODATA_"), OptionPane.WARNING_MESSAGE);
            }
        } else if (_actionevent.getActionCommand().equals(EVENT_INVENTORYHISTORY_DELETE)) {
            // After confirmation, asks the server to delete this object's history for the family.
            // The history table reloads whether or not the request succeeded.
            int i = 0;

            i = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"), WidgetLocale.Lookup("_MESSAGEBOX_INVENTORYHISTORY_DELETE_"), OptionPane.QUESTION_MESSAGE);
            if (i == OptionPane.YES_OPTION) {
                Hashtable hshArgs = new Hashtable();
                hshArgs.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                hshArgs.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);

                if (agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_DELETEHISTORYFORDEVICE, hshArgs)) {
                }
                tableHistory.startReloadAsync();
            }
        } else if (_actionevent.getActionCommand().equals(EVENT_REMOVE)) {
            // The selection is read before the confirmation. Rows are walked from last to first
            // and each removal is sent separately with the row's object id as type id; the base
            // table reloads after every removal whose result is 0, so it may reload several times.
            Vector vecContextRows = GetBaseTable().GetSelectedRows();

            if (GetUserRemoveConfirm()) {
                for (int i = vecContextRows.size() - 1; i >= 0; i--) {

                    Integer iContextRow = (Integer) vecContextRows.elementAt(i);
                    Integer iRowId = GetBaseTable().GetRowObjectId(iContextRow);
                    Hashtable hshArgs = new Hashtable();

                    hshArgs.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                    hshArgs.put(Handler.DB_PARAM_OBJECTTYPEID, iRowId);
                    hshArgs.put(Handler.DB_PARAM_PARENTTYPE, strObjectType);
                    hshArgs.put(Handler.DB_PARAM_PARENTID, iObjectId);
                    if (agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_REMOVEOBJECTTYPE, hshArgs)) {
                        if (agent.GetLatestResult() == 0) {
                            GetBaseTable().startReloadAsync();
                        }
                    }
                }
            }
        } else if (_actionevent.getActionCommand().equals(EVENT_CHECK_LIMIT)) {
            // Toggling the limit checkbox reloads the history, which then sends the checkbox state
            // as the limit-to-object flag.
            tableHistory.startReloadAsync();
        } else if (_actionevent.getActionCommand().equals(EVENT_INVHISTBLACKLIST_ADD)) {
            // Both tables reload as soon as setVisible(true) returns.
            new InventoryAddBlackListedObjectPopup(strFamily, this.GetConsole()).setVisible(true);
            tableBlackList.startReloadAsync();
            tableHistory.startReloadAsync();
        } else if (_actionevent.getActionCommand().equals(EVENT_INVHISTBLACKLIST_DELETE)) {
            // The hidden ids of the selected rows are collected into one Vector and sent in a
            // single request under the object-id parameter. Both tables reload afterwards,
            // whatever the result.
            Vector vecContextRows = tableBlackList.GetSelectedRows();

            Vector vecData = new Vector();
            for (int i = vecContextRows.size() - 1; i >= 0; i--) {
                Integer iContextRow = (Integer) vecContextRows.elementAt(i);
                vecData.add((Integer) colBlackListId.GetAt(iContextRow.intValue()));

            }
            Hashtable hshArgs = new Hashtable();
            hshArgs.put(Handler.DB_PARAM_OBJECTID, vecData);
            if (agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_DELETEHISTORYBLACKLISTOBJECTS, hshArgs)) {
            }
            tableBlackList.startReloadAsync();
            tableHistory.startReloadAsync();
        } else if (_actionevent.getActionCommand().equals(EVENT_INVENTORY_PURGE)) {
            // After confirmation, purges this family's inventory for the parent and then reloads
            // the base table by calling Reload directly rather than startReloadAsync.
            int iConfirmation = OptionPane.ShowConfirmDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_INVENTORYPURGE_"), OptionPane.QUESTION_MESSAGE);
            if (iConfirmation == OptionPane.YES_OPTION) {
                Hashtable hshArgs = new Hashtable();

                hshArgs.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                hshArgs.put(Handler.DB_PARAM_PARENTTYPE, strObjectType);
                hshArgs.put(Handler.DB_PARAM_PARENTID, iObjectId);
                agent.PerformAction(Handler.DB_ACTNAME_INVENTORY_PURGE, hshArgs);

                this.GetBaseTable().Reload();
            }
        } else
            super.actionPerformed(_actionevent);
        agent = null;
    }

    /**
     * Uses the same family mapping as GetNodeIconId, but returns the large variants. Any family
     * not listed, including custom, gets the custom icon.
     */
    public String GetHeaderIconId() {
        if (strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY)) {
            return "inventory/hardware_l.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
            return "inventory/software_l.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {
            return "inventory/patchinventory_l.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)) {
            return "inventory/securitysettings_l.png";
        } else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)) {
            return "vulnerabilitymanagement/vulnerability_l.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY)) {
            return "inventory/powermanagement_l.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY)) {
            return "inventory/connectivity_l.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY)) {
            return "inventory/securityproducts_l.png";
        }

        return "inventory/custom_l.gif";
    }

    /**
     * Each family has its own icon, and anything unmatched, including custom, falls back to the
     * custom icon.
     */
    public String GetNodeIconId() {
        if (strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY)) {
            return "inventory/hardware.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) {
            return "inventory/software.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {
            return "inventory/patchinventory.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY)) {
            return "inventory/securitysettings.png";
        } else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)) {
            return "vulnerabilitymanagement/vulnerability.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY)) {
            return "inventory/powermanagement.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY)) {
            return "inventory/connectivity.gif";
        } else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY)) {
            return "inventory/securityproducts.png";
        }
        return "inventory/custom.gif";
    }


    /**
     * Only the patch and vulnerability families get their own header banner; every other family
     * uses the default banner.
     */
    public String GetHeaderPrincipalIconId() {
        if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)) {
            return "v360_headerPM.png";
        } else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY)) {
            return "v360_headerVM.png";
        }
        return "RightBanner.png";
    }


    private JComboBox comboObjectName = null;
    private JButton buttonClear = null;
    private JCheckBox checkLimit = null;
    private DateComboBox comboDateLow;
    /**
     * strDateLowFilter and strDateHighFilter hold the last selected date text. iDateLowFilter and
     * iDateHighFilter hold the epoch-second bounds sent to the server, with 0 meaning unbounded.
     */
    private String strDateLowFilter = "";
    private Integer iDateLowFilter = new Integer(0);
    private DateComboBox comboDateHigh;
    private String strDateHighFilter = "";
    private Integer iDateHighFilter = new Integer(0);
    /**
     * vecTypeFilter runs parallel to comboMode's items and maps the selected index to the
     * delta-type filter string.
     */
    private Vector vecTypeFilter;
    /**
     * Stays null until comboMode fires its first event during FinishInitialisation.
     */
    private Integer iDeltaTypeViewMode;
    /**
     * Rebuilt on every history fetch, parallel to comboObjectName's items, with index 0 for Any.
     */
    private Vector vecObjectNameFilter;

    /**
     * strFamily is the object class chosen in the constructor. strObjectName, strObjectType and
     * iObjectId identify the parent whose inventory is shown and are passed to every server
     * request and child node.
     */
    private String strFamily, strObjectName, strObjectType;
    private Integer iObjectId;
    /**
     * Raw type names of the current children, replaced on each base-table reload.
     */
    private Vector vecInvObjectTypes;

    /**
     * Action commands handled by actionPerformed. Each must stay distinct and match the command
     * set on its widget or ActionItem.
     */
    public static final String EVENT_ADD_ENTRY = "add_object";
    public static final String EVENT_REMOVE = "remove_object";
    public static final String EVENT_COMBOMODE_CHANGED = "combomode_changed";
    public static final String EVENT_COMBOOBJECT_CHANGED = "comboobject_changed";
    public static final String EVENT_COMBODATELOW_CHANGED = "combodatelow_changed";
    public static final String EVENT_COMBODATEHIGH_CHANGED = "combodatehigh_changed";
    public static final String EVENT_CLEAR_DATE = "clear_date";
    public static final String EVENT_INVENTORYHISTORY_DELETE = "history_delete";
    public static final String EVENT_CHECK_LIMIT = "check_limittoobject";
    public static final String EVENT_INVENTORY_PURGE = "purge_inventory";
    public static final String EVENT_INVHISTBLACKLIST_ADD = "blacklist_add";
    public static final String EVENT_INVHISTBLACKLIST_DELETE = "blacklist_delete";

    /**
     * columnChangeType and columnObjectName are the history table's hidden delta-type column and
     * visible object-name column, read by the row icon and double-click handlers.
     */
    private DataColumn columnChangeType;
    private DataColumn columnObjectName;
    private DataTableChildren childrenTable;
    private ConsolePaneDataTable tableHistory;
    private ConsolePaneDataTable tableBlackList;
    /**
     * Hidden id column of the hidden-objects table, read by the unhide action.
     */
    private DataColumn colBlackListId;
    private ActionItem actionAdd;
    private ActionItem actionRemove;
    private ActionItem actionPurge;
    private JPanel StatusPanel;
    private JComboBox comboMode;
    /**
     * A shared static format with minute precision, used only for the low date bound; the high
     * bound builds its own format that includes seconds.
     */
    static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");

    /**
     * Lets the anonymous tables and actions register this node as their listener without writing
     * ObjectFamilyCN.this.
     */
    final ObjectFamilyCN This = this;
    /**
     * True only while FinishInitialisation runs. Filter events test it to skip reloads during
     * setup.
     */
    private Boolean fFinishInit;
    /**
     * Set in the constructor from the inventory-manage capability, or for the patch node from the
     * premium patch license. The editing actions read it in their enabling callbacks.
     */
    private boolean fManageInventory = false;

    /**
     * An empty value disables purge for device parents.
     */
    private String strIntegrationDate;
}
