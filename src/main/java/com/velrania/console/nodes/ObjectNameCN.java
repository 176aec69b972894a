/*
 * Shows one inventory category of a single device or device group as a console tree node, and runs
 * the patch, vulnerability, software and custom-inventory actions offered on it. The constructor
 * only stores identifiers. FinishInitialisation then creates the action items for the family and
 * object type. For a group it turns the attribute list into ObjectPropertyCN children plus an
 * optional star-tree pane; for a device it builds one data-table pane, paginated for the software,
 * patch and vulnerability families. The tables defined here fetch objects through the agent proxy,
 * GetObjectAttributes parses their attribute descriptors into index-aligned vectors, and
 * DisplayByProperty or DisplayByInstance lays the rows out. actionPerformed handles menu, combo
 * and button commands using vecData, columnID and those vectors as left by the latest reload, and
 * ReloadHeader rebuilds a status header for patch devices.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneSoftCatalogInv;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.datatable.InventoryObjectsStarTree;
import com.velrania.console.popup.InventoryPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumBulletinPropertiesPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectPatchGroupPopup;
import com.velrania.console.popup.SoftwareAddToFilterWizardPopup;
import com.velrania.console.popup.VulnerabilityPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ApplicationTools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.PatchManagementTools;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.StringTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * This class displays the inventory data related to an object.
 */
public class ObjectNameCN extends ConsoleNode implements ActionListener
{
    /**
     * Current table layout: by property (one row per object) or by instance (one column per
     * object). The table menus and the edit and destroy checks read it. Only the non-paginated
     * Reload, which takes it from the stored preference, and the two display-type commands change
     * it, so a paginated table, whose menus offer no display-type command, keeps the by-property
     * layout it starts with.
     */
    private String strDisplayType = Handler.DISPLAYTYPE_BYPROPERTY;
    /**
     * Type of the object whose inventory is shown, compared against the device and device-group
     * constants throughout; it must be non-null because equals is called on it directly.
     */
    private String strObjectType;
    /**
     * Preference key that stores the chosen layout for this family, set in FinishInitialisation.
     * Custom inventory has its own key and patch and vulnerability leave it null. Every other
     * family, software included, falls through the conditional chain to the hardware,
     * security-products, power-management or security key. Only the non-paginated Reload and the
     * two display-type commands read or write it.
     */
    private String strDisplayPreference;
    /**
     * Index-aligned vectors: position i of vecAttributes (internal name), vecAttrType,
     * vecAttrUnits, vecTranslation and vecDisplayOrder all describe the same attribute.
     * GetObjectAttributes replaces all five with new vectors on each successful fetch, so after a
     * reload they describe the same reply. The layout methods walk vecAttributes and expect the
     * other four to be at least as long.
     */
    private Vector vecAttributes;
    private Vector vecAttrType;
    private Vector vecAttrUnits;
    private Vector vecTranslation;
    /**
     * Objects from the latest successful fetch, one Hashtable per inventory object, keyed by
     * internal attribute name plus DB_PARAM_OBJECTID. Table rows are built in this order, and the
     * row handlers find the Hashtable for a selected row by the object ID read from the hidden
     * column. It is null until the first fetch, and the paginated GetData uses that null to leave
     * out the sorting parameters on the first request.
     */
    private Vector vecData;
    private Vector vecDisplayOrder;
    /**
     * Menu actions created in FinishInitialisation only for particular families, object types and
     * non-mini consoles; each stays null otherwise. Their enable overrides run on each selection
     * change. The two custom-inventory ones depend only on the cached manage capability; hide,
     * EVENT_FIX_ENTRY and add-patch need at least one selected row plus a capability checked at
     * that moment.
     */
    private ActionItem actionAddInstance;
    private ActionItem actionRemove;
    private ActionItem actionFix;
    private ActionItem actionAddPatch;
    private ActionItem actionHideBulletin;

    /**
     * The device page's only data pane and the table that every row action reads its selection
     * from. It stays null on device-group pages, which show child nodes and the star tree instead.
     */
    private ConsolePaneDataTable subTableObj;
    /**
     * True for the software, patch and vulnerability families. It selects the paginated table with
     * server-side offset, count and sorting. It also stops DisplayByProperty from adding rows
     * itself, because the paginated Reload hands the returned rows to AddListRow.
     */
    private boolean fPagination = false;
    /**
     * Whether the user holds the inventory-manage capability, read once in FinishInitialisation.
     * The custom-inventory action overrides and the non-paginated edit and destroy checks use this
     * cached value and do not ask again.
     */
    private boolean fManageInventory = false;

    // Services from the parent node
    protected ConsoleNodeServices consoleNodeServices;

    /**
     * The hidden last column holding each row's object ID, and the visible first column. Both are
     * assigned only when DisplayByProperty rebuilds the columns. Row handlers call
     * columnID.GetAt(row) to get the object ID and then search vecData for the entry with that ID.
     */
    private DataColumn columnID;
    private DataColumn columnName;

    /**
     * Software-type filter. The empty combo created here is replaced for the software family, and
     * the paginated GetData reads its selected index on every request.
     */
    private JComboBox comboType = new JComboBox();
    /**
     * Enum of software types fetched from the agent, created only for the software family. It
     * turns the combo's selected index into the filter value sent with each page request.
     */
    private AgentEnum enumSWType;
    /**
     * Filter value sent with the previous software request. It starts empty, so any non-empty
     * first value counts as a change and resets the request to offset 0.
     */
    private String strFilterBak = "";

    /**
     * Star view of a group's elements, created only on device-group pages under the topology
     * license. It stays null elsewhere, and then the search command falls through to the parent
     * handler.
     */
    private InventoryObjectsStarTree starTree;

    /**
     * Identifiers stored by the constructor. strObjectName and iObjectId name the device or group;
     * strInvObject and iInvObjectId name the inventory object type; strFamily is the inventory
     * class that drives nearly every branch in this file.
     */
    private String strObjectName;
    private Integer iObjectId;
    private String strInvObject;
    private Integer iInvObjectId;
    private String strFamily;

    // Patch Management
    private JButton bouttonUpdateScan;
    /**
     * Assignment ID linking this device to the patch-scanning operation rule, set by ReloadHeader,
     * where 0 means no assignment yet. The scan command updates an existing assignment when this
     * is non-zero; otherwise it creates one and stores the new ID here.
     */
    private Integer iAssignID;
    /**
     * Patch configuration file version reported for the device, set by ReloadHeader. It is
     * compared with the agent version to choose the header status, and the update command sends it
     * back to the agent.
     */
    private String strDeviceVersion = "";

    /**
     * Constructs a new instance of this class.
     * 
     * @param strFamily
     *            The category that the object falls under.
     * @param strObjectName
     *            The name of the object.
     * @param iObjectId
     *            The ID of the object.
     * @param strObjectType
     *            The type of a child object.
     * @param strInvObject
     *            The name of any object that has one or more elements in the category that you are currently looking at.
     * @param iInvObjectId
     *            The ID of the object.
     * @param consoleNodeServices
     *            The current console node services to use.
     */
    public ObjectNameCN(String strFamily, String strObjectName, Integer iObjectId, String strObjectType, String strInvObject, Integer iInvObjectId,
            ConsoleNodeServices consoleNodeServices)
    {
        // The flag passed to the parent constructor is true only for device groups. The
        // strObjectType argument must be non-null because equals is called on it before any field
        // is set.
        super(strInvObject, consoleNodeServices, strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP));
        this.strObjectName = strObjectName;
        this.iObjectId = iObjectId;
        this.strInvObject = strInvObject;
        this.iInvObjectId = iInvObjectId;
        this.strFamily = strFamily;
        this.strObjectType = strObjectType;
        this.consoleNodeServices = consoleNodeServices;

        GetBaseTable().AddNameColumnDisplay();
        strDisplayType = Handler.DISPLAYTYPE_BYPROPERTY;

    }

    /**
     * Retrieves the online help page that is associated with this node/object.
     * 
     * @return String The page in the online help.
     */
    public String GetOnlineHelpID()
    {
        // Chooses the help page first by device versus anything else, then by family, and for some
        // families by the localized inventory object name. The two halves differ. On a device page
        // the custom family reaches the final default, while the other half matches custom
        // explicitly and sends unmatched families to the security-inventory page. Vulnerability
        // also has separate device and group pages.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        {
            if (strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY))
                return "inventory/topic_inv_hw_attibutes";
            else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)
                    && strInvObject.equals(WidgetLocale.Lookup("_DB_OBJECTTYPE_CATALOGLICENSE_")))
                return "inventory/con_swinv_licunits";
            else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
                return "inventory/topic_inv_sw_attibutes_apps";
            else if (strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY))
            {
                if (strInvObject.equals(WidgetLocale.Lookup("Capabilities")))
                    return "git/git_con_inv_dev_attr_capas";
                else if (strInvObject.equals(WidgetLocale.Lookup("GlobalPolicies")))
                    return "git/git_con_inv_dev_attr_global";
                else
                    return "git/git_con_inv_dev_attr_schemes";
            }
            else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
            {
                // Inventory object names are compared with their localized lookups. Any patch page
                // not matched by the first three tests, including the installed service packs one,
                // gets the installed-service-packs page.
                if (strInvObject.equals(WidgetLocale.Lookup("_NODENAME_MISSINGPATCHES_")))
                    return "patch/con_missingpatches_dev";
                else if (strInvObject.equals(WidgetLocale.Lookup("SpManagement")))
                    return "patch/con_missingservicepacks_dev";
                else if (strInvObject.equals(WidgetLocale.Lookup("_NODENAME_INSTALLEDPATCHES_")))
                    return "patch/con_installedpatches_dev";
                else
                    return "patch/con_installedservicepacks_dev";
            }
            else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY))
                return "inventory/topic_inv_secinv_obj";
            else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
                return "vm/vm_con_inv_device";
            else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY))
                return "inventory/con_secprodinv";
            else
                return "inventory/topic_inv_custom_attibutes";
        }
        else
        {
            // group
            if (strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY))
                return "inventory/topic_inv_hw_attibutes";
            else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)
                    && strInvObject.equals(WidgetLocale.Lookup("_DB_OBJECTTYPE_CATALOGLICENSE_")))
                return "inventory/con_swinv_licunits";
            else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
                return "inventory/topic_inv_sw_attibutes_apps";
            else if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY))
                return "inventory/topic_inv_custom_attibutes";
            else if (strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY))
            {
                if (strInvObject.equals(WidgetLocale.Lookup("Capabilities")))
                    return "git/git_con_inv_dev_attr_capas";
                else if (strInvObject.equals(WidgetLocale.Lookup("GlobalPolicies")))
                    return "git/git_con_inv_dev_attr_global";
                else
                    return "git/git_con_inv_dev_attr_schemes";
            }
            else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
            {
                if (strInvObject.equals(WidgetLocale.Lookup("_NODENAME_MISSINGPATCHES_")))
                    return "patch/con_missingpatches_dev";
                else if (strInvObject.equals(WidgetLocale.Lookup("SpManagement")))
                    return "patch/con_missingservicepacks_dev";
                else if (strInvObject.equals(WidgetLocale.Lookup("_NODENAME_INSTALLEDPATCHES_")))
                    return "patch/con_installedpatches_dev";
                else
                    return "patch/con_installedservicepacks_dev";
            }
            else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
                return "vm/vm_con_inv_devicegrp_vulns";
            else if (strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY))
                return "inventory/con_secprodinv";
            else
                return "inventory/topic_inv_secinv_obj";
        }
    }

    /**
     * Retrieves the action items necessary for the current pane. This is an automatically called method.
     * 
     * @param iLayer
     *            The pane index ID.
     * @return The action items of the pane.
     */
    public Vector GetActionLayer(int iLayer)
    {
        // Starts from the parent's items for this zone, or a new vector when the parent returns
        // null, then appends family-specific items. Custom inventories get add-instance (devices
        // only) and remove in the tree menu, and add-instance in the table menu. Patch and
        // vulnerability pages get items only in the table menu. In both table-menu cases the items
        // are added only while the base table is the selected pane.
        Vector vect = super.GetActionLayer(iLayer);
        if (vect == null)
        {
            vect = new Vector();
        }
        if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY))
        {
            if (iLayer == DynamicActions.ZONE_JTREE_MISC)
            {
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                {
                    vect.add(actionAddInstance);
                }
                vect.add(actionRemove);
            }
            else if (iLayer == DynamicActions.ZONE_TABLE_MISC)
            {
                if (GetSelectedPane() == GetBaseTable())
                {
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                    {
                        vect.add(actionAddInstance);
                    }
                }
            }
        }
        else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) || strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
        {
            // The tree menu of patch and vulnerability pages gets no extra items.
            if (iLayer == DynamicActions.ZONE_JTREE_MISC)
            {
            }
            else if (iLayer == DynamicActions.ZONE_TABLE_MISC)
            {
                if (GetSelectedPane() == GetBaseTable())
                {
                    // Mirrors the checks in FinishInitialisation that create these items: device
                    // pages outside the mini console, with hide left out on service-pack and
                    // installed pages and actionFix and add-patch left out on installed pages.
                    // Because the conditions match, no null item is appended for these two
                    // families.
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE) && !GetConsole().IsMiniConsole())
                    {
                        if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)
                                && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement"))
                                && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagementInstalled"))
                                && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("PatchManagementInstalled")))
                        {
                            vect.add(actionHideBulletin);
                        }
                        // Fix action
                        if (!strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagementInstalled"))
                                && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("PatchManagementInstalled")))
                        {
                            vect.add(actionFix);
                            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                            {
                                vect.add(actionAddPatch);
                            }
                        }
                    }
                }
            }
        }
        return vect;
    }

    /**
     * Initializes this class.
     */
    public void FinishInitialisation()
    {
        // The capability is checked once here and cached in fManageInventory; the custom-inventory
        // enable overrides below read the cached flag.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
            fManageInventory = true;

        if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY))
        {
            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
            {
                // If this is a custom inventory, allows the user to Add/Remove instances to the device.
                actionAddInstance = new ActionItem("_ACTION_ADD_INSTANCE_", "_TOOLTIP_ADD_INSTANCE_", "inventory/custominstance_add.gif",
                    EVENT_ADD_INSTANCE, this, 1)
                {
                    // Add-instance is enabled by the manage capability alone, whatever the
                    // selection.
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                    {
                        setEnabled(fManageInventory);
                    }
                };
            }

            // Remove is bound to the Delete key. Unlike add-instance, it is created for any custom
            // page, whether the object is a group or a device.
            actionRemove = new ActionItem("_ACTION_REMOVE_", "_TOOLTIP_REMOVE_CUSTINVOBJECTTYPE_", "menus/remove.gif", EVENT_REMOVE,
                this, 0, KeyEvent.VK_DELETE, 0)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(fManageInventory);
                }
            };
            // Custom pages use their own layout preference key, separate from the key shared by
            // the families handled in the final else branch.
            strDisplayPreference = "CustInventoryDisplayType";

        }
        else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
        {
            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
            {
                // Do not allow to hide a patch when the page is the pane of a mini console
                if (!GetConsole().IsMiniConsole())
                {
                    // Do not allow to hide a patch when the page displays Service Pack or booked patches
                    if (!strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement"))
                            && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagementInstalled"))
                            && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("PatchManagementInstalled")))
                    {
                        // If this is a Patch Inventory, allows the user to hide bulletins to the system.
                        actionHideBulletin = new ActionItem("_ACTION_HIDE_BULLETIN_", "_TOOLTIP_HIDE_BULLETIN_", "vulnerabilitymanagement/log.gif",
                            EVENT_HIDEBULLETIN, this, 2)
                        {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                            {
                                // Evaluated on every selection change. It needs at least one
                                // selected row in the device table and the patch-group-manage
                                // capability, which is checked at that moment and not cached.
                                if (subTableObj.GetSelectedRows().size() > 0
                                        && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
                                {
                                    setEnabled(true);
                                }
                                else
                                {
                                    setEnabled(false);
                                }
                            }
                        };
                    }
                }
                // Fix allows the user to fix/patch the entry
                if (!GetConsole().IsMiniConsole())
                {
                    // Do not allow to Fix a patch when the page displays booked patches
                    if (!strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagementInstalled"))
                            && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("PatchManagementInstalled")))
                    {
                        // actionFix is also created on service-pack pages, unlike hide; only the
                        // two installed pages leave it out.
                        actionFix = new ActionItem("_ACTION_FIX_", "_TOOLTIP_FIX_", "patchmanagement/fix.gif", EVENT_FIX_ENTRY, this,
                            2)
                        {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                            {
                                if (subTableObj.GetSelectedRows().size() > 0
                                        && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
                                {
                                    setEnabled(true);
                                }
                                else
                                {
                                    setEnabled(false);
                                }
                            }
                        };
                        // Service-pack pages use their own label and tooltip keys; the command,
                        // icon and enable rule stay the same.
                        String tit1 = "_ACTION_ADD_PATCHTOPATCHGROUP_";
                        String tit2 = "_TOOLTIP_ADD_PATCHTOPATCHGROUP_";
                        if (strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
                        {
                            tit1 = "_ACTION_ADD_SPTOPATCHGROUP_";
                            tit2 = "_TOOLTIP_ADD_SPTOPATCHGROUP_";
                        }
                        actionAddPatch = new ActionItem(tit1, tit2, "patchmanagement/add_patch_group.gif", EVENT_ADD_PATCH, this, 2)
                        {
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                            {
                                if (subTableObj.GetSelectedRows().size() > 0
                                        && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
                                {
                                    setEnabled(true);
                                }
                                else
                                {
                                    setEnabled(false);
                                }
                            }
                        };
                    }
                }
            }
        }
        else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
        {
            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
            {
                if (!GetConsole().IsMiniConsole())
                {
                    // The vulnerability item reuses EVENT_FIX_ENTRY. actionPerformed tells it
                    // apart from the patch case by family and opens the bulletin-based wizard.
                    actionFix = new ActionItem("_ACTION_FIXVULN_", "_TOOLTIP_FIXVULN_", "vulnerabilitymanagement/fixvuln.gif", EVENT_FIX_ENTRY, this,
                        2)
                    {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                        {
                            // Needs a selected row and the vulnerability-manage capability,
                            // checked at each selection change.
                            if (subTableObj.GetSelectedRows().size() > 0
                                    && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYMANAGE))
                            {
                                setEnabled(true);
                            }
                            else
                            {
                                setEnabled(false);
                            }
                        }
                    };
                }
            }
        }
        else
        {
            // Stores the preference for the object in order to launch the appropriate panel (instance or attribute).
            strDisplayPreference = strFamily.equals(Handler.OBJECTCLASS_HWINVENTORY) ? "HwInventoryDisplayType"
                    : strFamily.equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY) ? "SecurityProductsInventoryDisplayType"
                            : strFamily.equals(Handler.OBJECTCLASS_POWERMANAGEMENTINVENTORY) ? "PowerManagementInventoryDisplayType"
                                    : "SecurityInventoryDisplayType";
        }

        // These inventories require pagination
        if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY) || strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)
                || strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
        {
            // Paginated families get a ConsolePaneDataTable, or the catalog-license pane, with
            // server-side paging. All other families get the sorting table, which fetches every
            // object at once.
            fPagination = true;
        }

        AgentXmlProxy proxy = GetConsole().GetAgentProxy();

        // The attribute vectors are reset here, so a group page, which never calls
        // GetObjectAttributes, still has empty non-null lists.
        vecAttributes = new Vector();
        vecAttrUnits = new Vector();
        vecAttrType = new Vector();
        vecTranslation = new Vector();

        // Group pages show no data table. They get one child node per attribute and, if licensed,
        // a star view of the group's elements.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
        {
            Vector vecAttrId = new Vector();
            Vector vecAttrName = new Vector();
            Vector vecAttrDisOrder = new Vector();
            Vector vecAttrUnit = new Vector();
            Vector vecAttrTyp = new Vector();
            Vector vecAttrNeedsTranslation = new Vector();

            // Filtered but unsorted copies of IDs, internal names and translation flags, kept
            // index-aligned for the star tree. The star tree gets internal names, while the child
            // nodes get translated ones.
            Vector vecTmpAttrId = new Vector();
            Vector vecTmpAttrName = new Vector();
            Vector vecTmpAttrNeedsTranslation = new Vector();

            Hashtable parameters = new Hashtable();
            parameters.put(Handler.DB_PARAM_GROUPID, iObjectId);
            // The object class is mandatory
            parameters.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
            parameters.put(Handler.DB_PARAM_OBJECTID, iInvObjectId);
            // Queries the attribute list for the group ID and inventory object type ID. A failed
            // call only prints a line and leaves the page with no children and no star view.
            boolean fSuccess = proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETATTRIBUTES, parameters);
            if (fSuccess)
            {
                // The six result vectors are index-aligned: entry i of each describes one
                // attribute. Only the name vector is null-checked, so the other five are expected
                // whenever names come back.
                vecAttrId = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRID);
                vecAttrName = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRNAME);
                vecAttrDisOrder = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRDISORDER);
                vecAttrUnit = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRUNIT);
                vecAttrTyp = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRTYPE);
                vecAttrNeedsTranslation = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRNEEDTRANSLATION);
                if (vecAttrName != null)
                {
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < vecAttrName.size(); i++)
                    {
                        String strAttr = (String) vecAttrName.get(i);

                        // Some attributes are not displayed for patch and vulnerability inventories.
                        boolean fAdd = true;
                        // Patch pages drop SupportedLanguages and FileSize, and vulnerability
                        // pages drop ADVRisk and ADVID. A dropped attribute gets no child node and
                        // does not reach the star tree, although it stays in the full vectors
                        // handed to the children.
                        if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                        {
                            if (strAttr.equals("SupportedLanguages") || strAttr.equals("FileSize"))
                            {
                                fAdd = false;
                            }
                        }
                        else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
                        {
                            if (strAttr.equals("ADVRisk") || strAttr.equals("ADVID"))
                            {
                                fAdd = false;
                            }
                        }
                        if (fAdd)
                        {
                            boolean fNeedTranslation = ((Boolean) vecAttrNeedsTranslation.get(i)).booleanValue();
                            // A name that starts with a digit is shown raw. Any other name is
                            // replaced by its localized lookup, which is used for the child's
                            // title and for sorting; the internal name stays in vecAttrName.
                            if (!Character.isDigit(strAttr.charAt(0)))
                            {
                                strAttr = WidgetLocale.Lookup(strAttr);
                            }
                            list.add(new ObjectTypeAttr((Integer) vecAttrId.get(i), strAttr, "", fNeedTranslation, false));

                            vecTmpAttrId.add((Integer) vecAttrId.get(i));
                            vecTmpAttrName.add((String) vecAttrName.get(i));
                            vecTmpAttrNeedsTranslation.add((Boolean) vecAttrNeedsTranslation.get(i));
                        }
                    }
                    // Sort the attributes.
                    ObjectTypeAttr[] arrAttrs = new ObjectTypeAttr[list.size()];
                    for (int i = 0; i < list.size(); ++i)
                    {
                        arrAttrs[i] = (ObjectTypeAttr) list.get(i);
                    }
                    // The list is copied into an array, sorted in ObjectTypeAttr's natural order
                    // and copied back, so child nodes follow that order and not the agent's.
                    Arrays.sort(arrAttrs);
                    list.clear();
                    for (int i = 0; i < arrAttrs.length; ++i)
                    {
                        list.add(arrAttrs[i]);
                    }

                    // "DeviceCount"
                    if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)
                            || strInvObject.equals(WidgetLocale.Lookup("_DB_OBJECTTYPE_CATALOGLICENSE_")))
                    {
                        // DeviceCount is appended to the name, translation and unit vectors handed
                        // to every child, but not to the ID, type or display-order vectors. The
                        // sorted list is already built, so DeviceCount gets no child node of its
                        // own. This happens on patch pages and for the catalog-license object.
                        vecAttrName.add("DeviceCount");
                        vecAttrNeedsTranslation.add(Boolean.valueOf(false));
                        vecAttrUnit.add("");
                    }

                    for (int i = 0; i < list.size(); i++)
                    {
                        ObjectTypeAttr ota = (ObjectTypeAttr) list.get(i);
                        // Every child receives the same vector instances plus its own translated
                        // name, attribute ID and translation flag.
                        ObjectPropertyCN newnode = new ObjectPropertyCN(strInvObject, iInvObjectId, ota.strTranslatedName, Integer.valueOf(ota.iAttrId), strFamily, strObjectName,
                                iObjectId, vecAttrName, vecAttrTyp, vecAttrUnit, vecAttrDisOrder, vecAttrNeedsTranslation, ota.fNeedTranslation,
                                GetConsole());
                        AddChildNode(newnode);
                    }
                }

                // Add a pane with the star view of the group elements.
                if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TOPOLOGY))
                {
                    // The star tree gets this node's label and icon, the group and object-type
                    // IDs, and the filtered internal names, IDs and translation flags collected
                    // above.
                    starTree = new InventoryObjectsStarTree(GetConsole(), toString(), GetNodeIconId(), iObjectId, iInvObjectId, vecTmpAttrName, vecTmpAttrId,
                            vecTmpAttrNeedsTranslation, strFamily);
                    // Added as a named tab; device pages never add this pane.
                    AddPane(starTree, "_TABNAME_STARTREE_");
                }
            }
            else
            {
                System.out.println("*** FAILED !! ************************");
            }
        }
        else
        {
            // The anonymous classes below need this node as listener for the action items they
            // build. Inside them, this is the table, so the node is captured here under another
            // name.
            ObjectNameCN This = this;
            // For some pane, pagination is needed
            if (fPagination)
            {
                // Names the table associated with this inventory family.
                String strTableName = "TABLE_ID_INVDEVICE" + strFamily;

                // Initializes the data table depending on whether the inventory concerns software licensing or standard software inventories.
                if (strInvObject.equals(WidgetLocale.Lookup("_DB_OBJECTTYPE_CATALOGLICENSE_")))
                {
                    // This is reserved for license units.
                    subTableObj = new ConsolePaneSoftCatalogInv(GetConsole(), strFamily, strInvObject, iInvObjectId, iObjectId);
                }
                else
                {
                    // This is reserved for standard software inventories.
                    subTableObj = new ConsolePaneDataTable(null, GetConsole(), strTableName, true)
                    {

                        // Menu of the paginated table. Only the table-misc zone gets items, built
                        // fresh on each call without the parent's items. Patch and vulnerability
                        // entries appear only in the by-property layout and outside the mini
                        // console. Software entries also appear only outside the mini console.
                        public Vector GetActionLayer(int iLayer)
                        {
                            Vector vect = new Vector();

                            // Builds the popup menu items.
                            if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                            {
                                // In case of patch or vulnerability inventory
                                if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)
                                        || strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
                                {
                                    if (strDisplayType.equals(Handler.DISPLAYTYPE_BYPROPERTY))
                                    {
                                        // Do not allow to hide a patch when console is mini console
                                        if (!GetConsole().IsMiniConsole())
                                        {
                                            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)
                                                    && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement"))
                                                    && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagementInstalled"))
                                                    && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("PatchManagementInstalled")))
                                            {
                                                vect.add(actionHideBulletin);
                                            }
                                        }
                                        // Do not allow to fix an entry when console is mini console
                                        if (!GetConsole().IsMiniConsole())
                                        {
                                            // Do not allow to Fix patch that we have already installed
                                            if (!strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagementInstalled"))
                                                    && !strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("PatchManagementInstalled")))
                                            {
                                                vect.add(actionFix);
                                                if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                                                {
                                                    vect.add(actionAddPatch);
                                                }
                                            }
                                        }
                                    }
                                }
                                else if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY)) // If it is Software Inventory
                                {
                                    // Add To Managed Applications
                                    if (!GetConsole().IsMiniConsole())
                                    {
                                        if (CheckLicensesRights.CheckLicense(consoleNodeServices, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
                                        {
                                            // A new add-to-managed-applications item is built on
                                            // each menu request, with the node as listener, and
                                            // only under the application-management license.
                                            vect.add(new ActionItem("_ACTION_ADD_TO_MANAGED_APPS_", "_TOOLTIP_ADD_TO_MANAGED_APPS_", "application/add_swinvlist.gif",
                                                EVENT_ADD_TO_MANAGED_APPS, This, 1)
                                            {
                                                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                                                {
                                                    // Enabled only when the user has both application
                                                    // capabilities, at least one row is selected, and
                                                    // the layout is by property; in every other case it
                                                    // is disabled.
                                                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSMANAGE)
                                                            && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE))
                                                    {
                                                        if (subTableObj.GetSelectedRows().size() >= 1
                                                                && strDisplayType.equals(Handler.DISPLAYTYPE_BYPROPERTY))
                                                        {
                                                            setEnabled(true);
                                                        }
                                                        else
                                                        {
                                                            setEnabled(false);
                                                        }
                                                    }
                                                    else
                                                    {
                                                        setEnabled(false);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    // Add SW To Filter Wizard
                                    if (!GetConsole().IsMiniConsole())
                                    {
                                        // The filter wizard item has no enable override, and its
                                        // handler uses only the first selected row.
                                        vect.add(new ActionItem("_ACTION_WIZARD_SWADDTOFILTER_", "_TOOLTIP_WIZARD_SWADDTOFILTER_",
                                            "inventory/filters/swfilters_createwizard.gif", EVENT_SWADDTOFILTERWIZARD, This, 3));
                                    }
                                }
                            }
                            return vect;
                        }

                        // Icons come from the patch severity, read by localized prefix, and from
                        // the vulnerability CVSS score band and advisory risk level. A null return
                        // means no icon, which is what every other column and family gets.
                        public ImageIcon GetRowIcon(int iRow, int iCol)
                        {
                            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                            {
                                // Severity icon of the patch
                                if (GetColumnName(iCol).equals(WidgetLocale.Lookup("Severity")))
                                {
                                    ImageIcon icon = new ImageIcon();
                                    String strSeverity = "";
                                    Object o = GetValueAt(iRow, iCol);
                                    if (o != null)
                                        strSeverity = o.toString();
                                    // startsWith also matches severity texts that carry extra
                                    // trailing text. An unmatched or empty value gets the unknown
                                    // icon rather than none.
                                    if (strSeverity.startsWith(WidgetLocale.Lookup("Critical")))
                                        icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
                                    else if (strSeverity.startsWith(WidgetLocale.Lookup("Important")))
                                        icon = IconTable.LoadImageIcon("patchmanagement/important.gif");
                                    else if (strSeverity.startsWith(WidgetLocale.Lookup("Moderate")))
                                        icon = IconTable.LoadImageIcon("patchmanagement/moderate.gif");
                                    else if (strSeverity.startsWith(WidgetLocale.Lookup("Low")))
                                        icon = IconTable.LoadImageIcon("patchmanagement/low.gif");
                                    else
                                        icon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
                                    return icon;
                                }
                            }
                            else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
                            {
                                String strColName = GetColumnName(iCol);
                                // Icon depending on the CVSS score
                                if (strColName.equals(WidgetLocale.Lookup(Handler.DB_PARAM_CVSS)))
                                {
                                    // A missing, empty or "Undefined" score counts as 0.0 and gets
                                    // the low icon. The bands are below 2.5 low, below 5.0 medium,
                                    // below 7.5 high, and critical from 7.5 up; for example 4.9
                                    // gives medium and 7.5 gives critical. A non-numeric score
                                    // makes the Double constructor throw.
                                    Object o = GetValueAt(iRow, iCol);
                                    if (o == null)
                                        o = "0.0";
                                    String strScore = o.toString();
                                    if (strScore.length() == 0 || strScore.equals("Undefined"))
                                        strScore = "0.0";
                                    Double dScore = new Double(strScore);
                                    if (dScore < 2.5)
                                        return IconTable.LoadImageIcon("vulnerabilitymanagement/low.gif");
                                    if (dScore < 5.0)
                                        return IconTable.LoadImageIcon("vulnerabilitymanagement/medium.gif");
                                    if (dScore < 7.5)
                                        return IconTable.LoadImageIcon("vulnerabilitymanagement/high.gif");
                                    return IconTable.LoadImageIcon("vulnerabilitymanagement/critical.gif");
                                }
                                // Icon depending on the advisory risk
                                if (WidgetLocale.Lookup(Handler.DB_PARAM_ADVRISK).equals(strColName))
                                {
                                    // Risk text is compared exactly with the localized names,
                                    // giving icons 1 to 4 from low to critical; any other text
                                    // falls through to the null return.
                                    String strRisk = GetValueAt(iRow, iCol).toString();
                                    if (strRisk.equals(WidgetLocale.Lookup("Low")))
                                        return IconTable.LoadImageIcon("vulnerabilitymanagement/1.gif");
                                    if (strRisk.equals(WidgetLocale.Lookup("Moderate")))
                                        return IconTable.LoadImageIcon("vulnerabilitymanagement/2.gif");
                                    if (strRisk.equals(WidgetLocale.Lookup("High")))
                                        return IconTable.LoadImageIcon("vulnerabilitymanagement/3.gif");
                                    if (strRisk.equals(WidgetLocale.Lookup("Critical")))
                                        return IconTable.LoadImageIcon("vulnerabilitymanagement/4.gif");
                                }
                            }
                            return null;
                        }

                        // Deletion is never offered from the paginated table, whatever the family
                        // or selection.
                        public boolean CanDestroySelection()
                        {
                            return false;
                        }

                        // Opens a popup for the first selected row. Patch pages get the bulletin
                        // properties. Vulnerability pages get a VulnerabilityPopup keyed by the
                        // row's hidden object ID and this device. Other paginated families get the
                        // inventory properties of the vecData entry with the same object ID.
                        public void PropertiesInvoked()
                        {
                            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                            {
                                Vector vect = GetSelectedRows();
                                Integer iItem = Integer.valueOf(0);
                                if (vect.size() > 0)
                                {
                                    iItem = (Integer) vect.elementAt(0);
                                    DisplayBulletinPopup(iItem);
                                }
                            }
                            else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY))
                            {
                                Vector vect = GetSelectedRows();
                                Integer iItem = Integer.valueOf(0);
                                iItem = (Integer) vect.elementAt(0);
                                Integer id = (Integer) columnID.GetAt(iItem);

                                VulnerabilityPopup popup = new VulnerabilityPopup(GetConsole(), id, iObjectId);
                                popup.setVisible(true);
                            }
                            else
                            {
                                Vector vect = GetSelectedRows();
                                if (vect.size() > 0)
                                {
                                    Integer iItem = (Integer) vect.elementAt(0);
                                    Integer id = (Integer) columnID.GetAt(iItem);

                                    for (int i = 0; i < vecData.size(); i++)
                                    {
                                        // Linear search over the objects of the last fetch. The
                                        // popup gets only the matching Hashtable, wrapped in a
                                        // one-element vector, and the loop stops at the first
                                        // match.
                                        Hashtable objectRow = (Hashtable) vecData.elementAt(i);
                                        int objectId = ((Integer) objectRow.get(Handler.DB_PARAM_OBJECTID)).intValue();
                                        if (objectId == id.intValue())
                                        {
                                            Vector vecIds = new Vector();
                                            vecIds.add(objectRow);
                                            InventoryPropertiesPopup popup = new InventoryPropertiesPopup(strInvObject, iInvObjectId, id, GetConsole(),
                                                    strFamily, true, vecAttributes, vecAttrType, vecDisplayOrder, vecIds, null);
                                            popup.setVisible(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Editing needs exactly one selected row. It is allowed on vulnerability
                        // pages and on patch pages except the two service-pack lists, and refused
                        // everywhere else.
                        public boolean CanEditSelection()
                        {
                            Vector vect = GetSelectedRows();
                            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && vect.size() == 1)
                            {
                                if (strInvObject.equals(WidgetLocale.Lookup("SpManagement")))
                                    return false;
                                else if (strInvObject.equals(WidgetLocale.Lookup("SpManagementInstalled")))
                                    return false;
                                else
                                    return true;
                            }
                            else if (strFamily.equals(Handler.OBJECTCLASS_VULNERABILITYINVENTORY) && vect.size() == 1)
                                return true;
                            else
                                return false;
                        }

                        // Every row reports the inventory object type name as its type, and the
                        // value in the name column as its name.
                        public String GetRowObjectType(int iRow)
                        {
                            return strInvObject;
                        }

                        public String GetRowObjectName(int iRow)
                        {
                            return (String) columnName.GetAt(iRow);
                        }

                        // A double click on a patch row opens the bulletin popup; other families
                        // keep the table's default behaviour.
                        public void RowDoubleClicked(int iRow)
                        {
                            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                            {
                                DisplayBulletinPopup(iRow);
                            }
                            else
                            {
                                super.RowDoubleClicked(iRow);
                            }
                        }

                        // Turns the row into an object ID through the hidden column, finds that
                        // object in vecData and asks the agent for the bulletin ID by bulletin
                        // name. The popup opens only when the values field is non-null, using the
                        // first record's bulletin ID and the row's patch name. The search stops at
                        // the first matching object either way.
                        private void DisplayBulletinPopup(int iRow)
                        {
                            Integer id = (Integer) columnID.GetAt(iRow);

                            for (int i = 0; i < vecData.size(); i++)
                            {
                                Hashtable objectRow = (Hashtable) vecData.elementAt(i);
                                int objectId = ((Integer) objectRow.get(Handler.DB_PARAM_OBJECTID)).intValue();
                                if (objectId == id.intValue())
                                {
                                    AgentXmlProxy proxy = GetConsole().GetAgentProxy();

                                    // Gets the bulletin name.
                                    String strBulletinName = (String) objectRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);

                                    // Gets the bulletin ID.
                                    Hashtable parameters = new Hashtable();
                                    parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, strBulletinName);

                                    boolean fSuccess = proxy.PerformAction("V64DbPatchManagementPremiumGetBulletinID", parameters);
                                    // The values field holds records, each a Hashtable from which
                                    // the bulletin ID is read by key.
                                    Vector vecBulletinsIds = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                                    // Displays the bulletin popup
                                    if (vecBulletinsIds != null)
                                    {
                                        // Gets the patch name.
                                        String strPatchName = (String) objectRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);

                                        Integer iBulletinId = (Integer) ((Hashtable) vecBulletinsIds.elementAt(0))
                                                .get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);

                                        PatchManagementPremiumBulletinPropertiesPopup popup = new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(),
                                                iBulletinId, strPatchName, null, null, false);
                                        popup.setVisible(true);
                                    }
                                    break;
                                }
                            }
                        }

                        // Fetches the current page first, with the column rebuild forced, and
                        // hands the rows to AddListRow before the parent Reload runs. Then it
                        // rebuilds the header, which only does work on patch device pages.
                        public void Reload()
                        {
                            // Populates the cache view
                            AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                            super.Reload();
                            ReloadHeader();
                        }

                        // Builds one page request for this device and inventory object type, sends
                        // it, and turns the reply into rows. If the call fails, vecData keeps its
                        // previous contents and an empty vector is returned.
                        public Vector GetData(Integer iStartPosition, Integer iLineCount, boolean fForceCreateDic)
                        {
                            AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                            Vector vect = new Vector();
                            Hashtable param = new Hashtable();
                            param.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                            param.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectId);
                            param.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                            // In case of software inventory the application type is sent
                            if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
                            {
                                // The combo's selected index is mapped to an enum value, and "All"
                                // sends no filter. When the value differs from the previous
                                // request, the offset is forced to 0 and the pager is reset, so
                                // changing type while on a later page starts again from the first
                                // row instead of the old offset.
                                String strType = "";
                                strType = enumSWType.GetSelectedValue(comboType.getSelectedIndex());
                                if (!strType.equals("All"))
                                    param.put(Handler.DB_PARAM_OBJECTFILTERPARAM, strType);
                                if (!strFilterBak.equals(strType))
                                {
                                    iStartPosition = 0;
                                    SetPageNumber(iStartPosition.intValue());
                                    strFilterBak = strType;
                                }
                            }
                            else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                            {
                                // Patch pages always send an empty filter parameter.
                                param.put(Handler.DB_PARAM_OBJECTFILTERPARAM, "");
                            }

                            // Pagination
                            param.put("Offset", iStartPosition);
                            // Offset is the first row index of the page and Count the page size,
                            // both supplied by the pager through Reload.
                            param.put("Count", iLineCount);
                            // Sorting
                            if (vecData != null)
                            {
                                // Sorting keys are added only once vecData exists, so the very
                                // first request goes out unsorted.
                                param.put("SortAttr", GetSortingInternalName());
                                param.put("SortOrder", GetSortingOrder());
                            }

                            boolean fSuccess = proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETDEVICE, param);
                            if (fSuccess)
                            {
                                // vecData now holds only the objects of this page.
                                vecData = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECT);
                                Vector vecAttr = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTATTRS);
                                // Display Attributes. Create columns with Object Properties.
                                GetObjectAttributes(vecAttr);

                                // Displays object properties depending on retrieved data.
                                if (vecData != null)
                                {
                                    // Total is the object count across all pages, given to the
                                    // pager. When the reply has no Total, the previous count
                                    // stays.
                                    Vector vTotal = proxy.GetFieldAsVector("Total");
                                    if (vTotal != null)
                                        SetTotalLineCount((Integer) vTotal.elementAt(0));
                                    // Empty columns are kept only when the InventoryEmptyFields
                                    // preference is exactly "true". The rows are returned to the
                                    // caller because DisplayByProperty does not add them itself
                                    // when the table is paginated.
                                    vect = DisplayByProperty(GetConsole().GetPreference("InventoryEmptyFields").equals("true"), fForceCreateDic);
                                }
                                else
                                    RemoveAllRows();
                            }

                            return vect;
                        }
                    };

                    // In case of software, Add HeaderPanel to display the combo type
                    if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
                    {
                        // The software types come from the agent for this device.
                        enumSWType = new AgentEnum(Handler.DB_PARAM_ENUMSOFTWARETYPES)
                        {
                            // Fills the enum's names, translated names and values in step, one
                            // entry per agent record. A null proxy, a failed call or a missing
                            // name or value vector leaves the enum empty.
                            protected void FillEnumFromAgent(String strEnumName)
                            {
                                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                                if (proxy == null)
                                    return;
                                Hashtable parameters = new Hashtable();
                                parameters.put(Handler.DB_PARAM_DEVICEID, iObjectId);
                                if (proxy.PerformAction(Handler.DB_ACTNAME_GETSOFTTYPES, parameters))
                                {
                                    Vector vecEnumNames = proxy.GetFieldAsVector(Handler.DB_PARAM_ENUMNAME);
                                    Vector vecEnumValues = proxy.GetFieldAsVector(Handler.DB_PARAM_ENUMVALUE);
                                    if (vecEnumNames == null || vecEnumValues == null)
                                        return;
                                    for (int i = 0; i < vecEnumNames.size(); i++)
                                    {
                                        vecNames.add(vecEnumNames.elementAt(i).toString());
                                        String strName = vecEnumNames.elementAt(i).toString();

                                        // Translates each {key} part of the name.
                                        String strTranslated = WidgetLocale.Lookup(strName);
                                        // Each pass replaces the first {key} with its lookup and
                                        // then searches the new text again, so "A {x} B {y}"
                                        // becomes "A " + Lookup(x) + " B " + Lookup(y). A name
                                        // with no brace keeps the lookup of the whole name. A '{'
                                        // with no '}' ends the loop and keeps the translated text
                                        // as it stands at that point.
                                        int pos1 = strName.indexOf('{');
                                        while (pos1 >= 0)
                                        {
                                            int pos2 = strName.indexOf('}');
                                            if (pos2 == -1)
                                                break;
                                            String strAppType = strName.substring(pos1 + 1, pos2);
                                            strTranslated = strName.substring(0, pos1) + WidgetLocale.Lookup(strAppType);
                                            strTranslated += strName.substring(pos2 + 1);
                                            strName = strTranslated;
                                            pos1 = strName.indexOf('{');
                                        }
                                        vecTranslatedNames.add(strTranslated);
                                        vecValues.add(vecEnumValues.elementAt(i).toString());
                                    }
                                }
                            }
                        };
                        // The combo shows translated names, starts on the "All" entry, and sends
                        // EVENT_RELOAD to this node. The node's handler reloads the table, so
                        // GetData reads the new selection.
                        comboType = new JComboBox(enumSWType.GetTranslatedNames());
                        enumSWType.SetComboByName(comboType, "All");
                        comboType.setUI(new MetalComboBoxUI());
                        JPanel panel = new JPanel(new GridBagLayout());
                        JLabel lblType = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_TYPE));
                        // Position in HeaderPanel

                        // Add Type
                        GridBagConstraints gbc = new GridBagConstraints();
                        gbc.gridx = 0;
                        gbc.gridy = 0;
                        gbc.anchor = GridBagConstraints.EAST;
                        gbc.fill = GridBagConstraints.BOTH;
                        gbc.insets = new Insets(0, 10, 0, 0);
                        comboType.setActionCommand(EVENT_RELOAD);
                        // In this method, this is the node and not a table, so the combo's command
                        // is handled by this class's actionPerformed.
                        comboType.addActionListener(this);
                        panel.add(lblType, gbc);
                        gbc.gridx++;
                        panel.add(comboType, gbc);

                        // The type label and combo sit in one GridBag row in the heading panel
                        // above the software table.
                        subTableObj.SetHeadingPanel(panel);
                    }
                    // Patch Inventory
                    else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                    {
                        // The patch table gets its status header once at construction, and each
                        // later reload rebuilds it.
                        ReloadHeader();
                    }
                }
            }

            else
            { // The table is not paginated.
                String strTableName = "TABLE_ID_INVDEVICE" + strFamily;

                // Non-paginated table: each reload fetches every object, and the layout follows
                // the stored preference.
                subTableObj = new DataTableSorting(null, GetConsole(), strTableName, true)
                {
                    public void RowDoubleClicked(int iRow)
                    {
                        super.RowDoubleClicked(iRow);
                    }

                    // Only the table-misc zone gets items. Custom pages add add-instance, and
                    // every family except connectivity gets both layout switches, built fresh on
                    // each call with the node as listener.
                    public Vector GetActionLayer(int iLayer)
                    {
                        Vector vect = new Vector();
                        // Vector of the choices in the popup menu
                        if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                        {
                            // If this is a custom inventory, add an action to
                            // allow the user to add a custom inventory instance
                            if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY))
                            {
                                vect.add(actionAddInstance);
                            }

                            // Display type selector, except for the connectivity inventory
                            if (!strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY))
                            {
                                vect.add(new ActionItem("_ACTION_DISPLAY_BYINSTANCE_", "_TOOLTIP_DISPLAY_BYINSTANCE_", "inventory/by_instance.gif",
                                    EVENT_DISPLAY_BYINSTANCE, This, 1));

                                vect.add(new ActionItem("_ACTION_DISPLAY_BYPROPERTY_", "_TOOLTIP_DISPLAY_BYPROPERTY_", "inventory/by_object.gif",
                                    EVENT_DISPLAY_BYPROPERTY, This, 1));
                            }
                        }
                        return vect;
                    }

                    // Fetches every object with no offset or count, replaces vecData and the
                    // attribute vectors, then lays them out. The layout is read from the
                    // preference again on each reload, and any value other than by-property
                    // selects the instance layout. The objects are laid out only when the call
                    // succeeds and vecData is non-null.
                    public void Reload()
                    {
                        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                        // Display properties related to the inventory.
                        Hashtable parameters = new Hashtable();
                        parameters.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                        parameters.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectId);
                        parameters.put(Handler.DB_PARAM_OBJECTID, iObjectId);
                        if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                        {
                            parameters.put(Handler.DB_PARAM_OBJECTFILTERPARAM, "");
                        }

                        boolean fSuccess = proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETDEVICE, parameters);
                        if (fSuccess)
                        {
                            // Display Attributes. Create columns with Object Properties.
                            vecData = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECT);
                            Vector vecAttr = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTATTRS);
                            GetObjectAttributes(vecAttr);
                            // Displays object properties depending on retrieved data.
                            if (vecData != null)
                            {
                                strDisplayType = GetConsole().GetPreference(strDisplayPreference);
                                if (strDisplayType.equals(Handler.DISPLAYTYPE_BYPROPERTY))
                                {
                                    DisplayByProperty(GetConsole().GetPreference("InventoryEmptyFields").equals("true"), true);
                                }
                                else
                                {
                                    DisplayByInstance(GetConsole().GetPreference("InventoryEmptyFields").equals("true"));
                                }
                            }
                        }
                        super.Reload();
                        // The header rebuild only does work on patch device pages.
                        ReloadHeader();
                    }

                    // Editing is allowed only on custom pages in the by-property layout, with at
                    // least one selected row and the cached manage capability.
                    public boolean CanEditSelection()
                    {
                        Vector vect = GetSelectedRows();

                        if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY) && strDisplayType.equals(Handler.DISPLAYTYPE_BYPROPERTY) && vect.size() > 0
                                && fManageInventory)
                        {
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }

                    public boolean CanDestroySelection()
                    {
                        Vector vect = GetSelectedRows();

                        // Destroy uses the same rule as editing: custom pages, by-property layout,
                        // a selection and the cached manage capability.
                        if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY) && strDisplayType.equals(Handler.DISPLAYTYPE_BYPROPERTY) && vect.size() > 0
                                && fManageInventory)
                        {
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }

                    // Opens the inventory properties of the first selected row, found in vecData
                    // by its hidden object ID; with no selection nothing happens.
                    public void PropertiesInvoked()
                    {
                        Vector vect = GetSelectedRows();
                        if (vect.size() > 0)
                        {
                            Integer iItem = (Integer) vect.elementAt(0);

                            Integer id = (Integer) columnID.GetAt(iItem);

                            for (int i = 0; i < vecData.size(); i++)
                            {
                                Hashtable objectRow = (Hashtable) vecData.elementAt(i);
                                int objectId = ((Integer) objectRow.get(Handler.DB_PARAM_OBJECTID)).intValue();
                                if (objectId == id.intValue())
                                {
                                    Vector vecIds = new Vector();
                                    vecIds.add(objectRow);
                                    InventoryPropertiesPopup popup = new InventoryPropertiesPopup(strInvObject, iInvObjectId, id, GetConsole(), strFamily, true,
                                            vecAttributes, vecAttrType, vecDisplayOrder, vecIds, null);
                                    popup.setVisible(true);
                                    break;
                                }
                            }
                        }
                    }

                    // Uses the custom-instance confirmation key whatever string is passed in.
                    public String GetPatchedConfirmationString(String strConfirm)
                    {
                        return "_CUSTINVINSTANCE_";
                    }

                    // Pasting is refused for any family whose class string ends in INVENTORY_, the
                    // same test CanPasteInNode uses.
                    public boolean CanPaste()
                    {
                        if (strFamily.endsWith("INVENTORY_"))
                            return false;
                        else
                            return true;
                    }

                    public String GetRowObjectType(int iRow)
                    {
                        return strInvObject;
                    }

                    public String GetRowObjectName(int iRow)
                    {
                        return (String) columnName.GetAt(iRow);
                    }

                    // Only the connectivity family exposes devices, taking the last element of
                    // each selected list row as a device ID. Every other case, including an empty
                    // selection, returns a selection object built from ID 0 and an empty type.
                    public SelectedObjects GetSelectedObjects()
                    {
                        if (strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY))
                        {
                            Vector vect = GetSelectedRows();

                            if (vect.size() > 0)
                            {
                                ArrayList list = new ArrayList();
                                for (int i = 0; i < vect.size(); i++)
                                {
                                    int iiRow = ((Integer) vect.elementAt(i)).intValue();
                                    Vector row = (Vector) subTableObj.GetListRow().elementAt(iiRow);
                                    Integer id = (Integer) row.elementAt(row.size() - 1);
                                    ObjectInfo info = new ObjectInfo(id, Handler.OBJECTTYPE_DEVICE);
                                    list.add(info);
                                }
                                return new SelectedObjects(list);
                            }
                            else
                                return new SelectedObjects(Integer.valueOf(0), "");
                        }
                        else
                            return new SelectedObjects(Integer.valueOf(0), "");
                    }

                    // Connectivity rows point to devices, so the view context names the device
                    // type and the view destination. Other families return null.
                    public Hashtable GetViewContext()
                    {
                        if (strFamily.equals(Handler.OBJECTCLASS_CONNECTIVITYINVENTORY))
                        {
                            Hashtable hash = new Hashtable();
                            Hashtable objects = new Hashtable();
                            objects.put(Handler.OBJECTTYPE_DEVICE, "");
                            hash.put(Handler.OBJECTTYPE, objects);
                            hash.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_VIEW);
                            return hash;
                        }
                        return null;
                    }
                };
            }

            // Paging is enabled after the pane exists, for both the standard paginated table and
            // the catalog-license pane. The catalog-license pane is its own class, so none of the
            // overrides above apply to it.
            if (fPagination)
                subTableObj.SetupPaging();

            // The single device pane is added without a tab name.
            AddPane(subTableObj, null);
        }
    }

    /**
     * Rebuilds the heading panel with the patch status of the device.
     */
    private void ReloadHeader()
    {
        // Only patch pages of a single device get a header; other pages return at once. Each call
        // rebuilds the header from a new device-info query. A failed query or a missing device
        // name leaves the previous header in place.
        if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        {

            AgentXmlProxy proxy = GetConsole().GetAgentProxy();
            Hashtable parameters = new Hashtable();
            parameters.put(Handler.DB_PARAM_DEVICEID, iObjectId);
            boolean fSuccess = proxy.PerformAction("V64DbPatchManagementPremiumGetPatchInvDeviceInfo", parameters);

            if (fSuccess)
            {
                Vector vecResult = proxy.GetFieldAsVector(Handler.DB_PARAM_DEVICENAME);
                if (vecResult != null)
                {
                    // A null assign ID is turned into 0, which the scan command reads as no
                    // assignment yet.
                    iAssignID = (Integer) (proxy.GetFieldAsVector(Handler.DB_PARAM_ASSIGNID)).elementAt(0);
                    if (iAssignID == null)
                    {
                        iAssignID = new Integer(0);
                    }
                    // Three panels are built: the bordered header, a counts panel for missing and
                    // installed patches and service packs, and a version panel for the
                    // knowledge-base status.
                    JPanel panelHeader = new JPanel(new GridBagLayout());
                    panelHeader.setBackground(new Color(255, 255, 255));
                    panelHeader.setOpaque(true);
                    panelHeader.setBorder(BorderFactory.createLineBorder(new Color(138, 167, 190), 1));
                    JPanel panelMissings = new JPanel(new GridBagLayout());
                    panelMissings.setBackground(new Color(255, 255, 255));
                    panelMissings.setOpaque(true);
                    panelMissings.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                    JPanel panelVersion = new JPanel();
                    panelVersion.setBackground(new Color(255, 255, 255));
                    panelVersion.setOpaque(true);
                    panelVersion.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                    JLabel lblOS = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_OPERATINGSYSTEM));
                    JLabel lblIP = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_IPADDRESS));
                    JLabel lblNet = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_NETWORKNAME));
                    JLabel lblLastScan = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_LASTSCAN));
                    JLabel lblLastUpdate = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTINVENTORYUPDATE));
                    JLabel lblStatus = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_KBSTATUS));
                    JLabel lblMissedPatch = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_PARAM_MISSINGPATCHES));
                    JLabel lblMissedSP = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_PARAM_MISSINGSERVICEPACKS));
                    JLabel lblInstalledPatch = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_PARAM_INSTALLEDPATCHES));
                    JLabel lblInstalledSP = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_PARAM_INSTALLEDSERVICEPACKS));
                    lblOS.setFont(lblOS.getFont().deriveFont(Font.BOLD));
                    lblIP.setFont(lblIP.getFont().deriveFont(Font.BOLD));
                    lblNet.setFont(lblNet.getFont().deriveFont(Font.BOLD));
                    lblLastScan.setFont(lblLastScan.getFont().deriveFont(Font.BOLD));
                    lblLastUpdate.setFont(lblLastUpdate.getFont().deriveFont(Font.BOLD));
                    lblStatus.setFont(lblStatus.getFont().deriveFont(Font.BOLD));
                    lblMissedPatch.setFont(lblLastUpdate.getFont().deriveFont(Font.BOLD));
                    lblMissedSP.setFont(lblLastUpdate.getFont().deriveFont(Font.BOLD));
                    lblInstalledPatch.setFont(lblLastUpdate.getFont().deriveFont(Font.BOLD));
                    lblInstalledSP.setFont(lblLastUpdate.getFont().deriveFont(Font.BOLD));
                    // The update/scan button is recreated on each rebuild, so it starts enabled
                    // and visible, as a new JButton does, before the checks below adjust it. Its
                    // clicks go to this node's actionPerformed.
                    bouttonUpdateScan = new JButton();
                    bouttonUpdateScan.addActionListener(this);
                    bouttonUpdateScan.setActionCommand(EVENT_UPDATE_OR_SCAN_DEVICE);
                    GridBagConstraints gbc = new GridBagConstraints();

                    // Column 0, rows 1 to 3, holds the OS, IP and network labels, and column 3,
                    // rows 1 and 2, holds the two date labels. Their values are placed in columns
                    // 1 and 4 further down.
                    gbc.gridx = 0;
                    gbc.gridy = 1;
                    gbc.anchor = GridBagConstraints.NORTHWEST;
                    gbc.gridwidth = 1;
                    gbc.weightx = 0;
                    gbc.weighty = 1;
                    // Insets order: top, left, bottom, right
                    gbc.insets = new Insets(5, 5, 0, 0);

                    panelHeader.add(lblOS, gbc);
                    gbc.gridy++;
                    panelHeader.add(lblIP, gbc);
                    gbc.gridy++;
                    panelHeader.add(lblNet, gbc);

                    gbc.gridx = 3;
                    gbc.gridy = 1;
                    panelHeader.add(lblLastScan, gbc);
                    gbc.gridy++;
                    panelHeader.add(lblLastUpdate, gbc);

                    // In the counts panel, the missing patches and service packs go in column 0
                    // and the installed ones in column 2 with a wider left gap. The panel itself
                    // spans five columns on header row 4.
                    gbc.gridx = 0;
                    gbc.gridy = 0;
                    panelMissings.add(lblMissedPatch, gbc);
                    gbc.gridy++;
                    panelMissings.add(lblMissedSP, gbc);
                    gbc.gridx = 2;
                    gbc.gridy = 0;
                    // Insets order: top, left, bottom, right
                    gbc.insets = new Insets(5, 50, 0, 0);
                    panelMissings.add(lblInstalledPatch, gbc);
                    gbc.gridy++;
                    panelMissings.add(lblInstalledSP, gbc);

                    gbc.gridx = 0;
                    gbc.gridy = 4;
                    gbc.gridwidth = 5;
                    gbc.insets = new Insets(0, 0, 10, 0);
                    panelHeader.add(panelMissings, gbc);

                    // The device name fills row 0 in large coloured text with the device's large
                    // icon. The OS, IP, network, counts and version fields are read as
                    // single-element vectors, so the reply must contain each of them.
                    JLabel lblName = new JLabel((vecResult.elementAt(0)).toString());

                    lblName.setFont(new java.awt.Font(GetConsole().GetPreference("MenuFontType"), Font.PLAIN, 25));
                    lblName.setForeground(new java.awt.Color(97, 176, 232));
                    lblName.setIconTextGap(4);
                    lblName.setIcon(IconTable.LoadImageIcon((proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTLARGEICON)).elementAt(0).toString()));

                    JLabel lblOSTxt = new JLabel((proxy.GetFieldAsVector(Handler.DB_PARAM_OPERATINGSYSTEM)).elementAt(0).toString());
                    JLabel lblIPTxt = new JLabel((proxy.GetFieldAsVector(Handler.DB_PARAM_IPADDRESS)).elementAt(0).toString());
                    JLabel lblNetTxt = new JLabel((proxy.GetFieldAsVector(Handler.DB_PARAM_NETWORKNAME)).elementAt(0).toString());

                    JLabel lblMissedPatchTxt = new JLabel((proxy.GetFieldAsVector(Handler.DB_PARAM_PARAM_MISSINGPATCHES)).elementAt(0).toString());
                    JLabel lblMissedSPTxt = new JLabel((proxy.GetFieldAsVector(Handler.DB_PARAM_PARAM_MISSINGSERVICEPACKS)).elementAt(0).toString());
                    JLabel lblInstalledPatchTxt = new JLabel((proxy.GetFieldAsVector(Handler.DB_PARAM_PARAM_INSTALLEDPATCHES)).elementAt(0).toString());
                    JLabel lblInstalledSPTxt = new JLabel((proxy.GetFieldAsVector(Handler.DB_PARAM_PARAM_INSTALLEDSERVICEPACKS)).elementAt(0).toString());

                    // Three versions drive the status: the shared version, the agent's version and
                    // the device's patch configuration file version. The status flag decides
                    // whether the button can be used in the two cases that are not up to date.
                    String strSharedVersion = (proxy.GetFieldAsVector(Handler.DB_PARAM_ADDITIONALINFO)).elementAt(0).toString();
                    String strAgentVersion = (proxy.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION)).elementAt(0).toString();
                    strDeviceVersion = (proxy.GetFieldAsVector(Handler.DB_PARAM_PATCHCONFIGFILEVERSION)).elementAt(0).toString();
                    Boolean fVersionNeeded = (Boolean) (proxy.GetFieldAsVector(Handler.DB_PARAM_STATUS)).elementAt(0);
                    String strUpdateScan = WidgetLocale.Lookup("_ACTION_SCAN_DEVICE_");

                    JLabel lblStatusTxt = new JLabel("");
                    // If the shared version equals the agent version, the status is up to date
                    // (green) and the button is enabled as a scan. Otherwise, if the device
                    // version equals the agent version, a new scan is required (yellow) and the
                    // button is still a scan. Otherwise the scan is out of date (magenta) and the
                    // button becomes a knowledge-base update. In the last two cases the button is
                    // enabled only when the status flag is true, and a null flag disables it.
                    if (StringTools.CompareVersion(strSharedVersion, strAgentVersion) == 0)
                    {
                        lblStatusTxt.setIcon(IconTable.LoadImageIcon("sphere_green.png"));
                        lblStatusTxt.setText(WidgetLocale.Lookup("_STATUS_UPTODATE_"));
                        bouttonUpdateScan.setEnabled(true);
                    }
                    else
                    {
                        if (StringTools.CompareVersion(strDeviceVersion, strAgentVersion) == 0)
                        {
                            lblStatusTxt.setIcon(IconTable.LoadImageIcon("sphere_yellow.png"));
                            lblStatusTxt.setText(WidgetLocale.Lookup("_STATUS_NEWSCANREQUIRED_"));
                        }
                        else
                        {
                            strUpdateScan = WidgetLocale.Lookup("_ACTION_UPDATE_KB_");
                            lblStatusTxt.setIcon(IconTable.LoadImageIcon("sphere_magenta.png"));
                            lblStatusTxt.setText(WidgetLocale.Lookup("_STATUS_SCANOUTOFDATE_"));
                        }

                        bouttonUpdateScan.setEnabled(fVersionNeeded != null ? fVersionNeeded.booleanValue() : false);
                    }

                    bouttonUpdateScan.setText(strUpdateScan);
                    bouttonUpdateScan.setText(strUpdateScan);
                    // The scan button is shown only with the operation-rule assign capability; the
                    // update button keeps its default visibility.
                    if (strUpdateScan.equals(WidgetLocale.Lookup("_ACTION_SCAN_DEVICE_")))
                    {
                        bouttonUpdateScan.setVisible(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN));
                    }

                    panelVersion.add(lblStatus, BorderLayout.WEST);
                    panelVersion.add(lblStatusTxt, BorderLayout.EAST);

                    // Display the latest of the last inventory fields
                    String strLastScan = new String("");
                    // Both dates are optional and stay empty when their field is missing. The
                    // integration date always fills the lower value label and is the starting text
                    // of the upper one.
                    Vector vLastScan = proxy.GetFieldAsVector(Handler.DB_PARAM_INTEGRATIONDATE);
                    if (vLastScan != null && vLastScan.size() > 0)
                        strLastScan = DateTools.FormatAs((vLastScan.elementAt(0)).toString(), GetConsole());
                    JLabel lblLastTxt = new JLabel(strLastScan);

                    String strLastInventory = new String("");
                    Vector vLastInventory = proxy.GetFieldAsVector(Handler.DB_PARAM_LASTSCAN);
                    if (vLastInventory != null && vLastInventory.size() > 0)
                        strLastInventory = DateTools.FormatAs((vLastInventory.elementAt(0)).toString(), GetConsole());
                    JLabel lblLastScanTxt = new JLabel(strLastScan);
                    // The last inventory date is shown only when the last inventory has been made after the last integration
                    if (vLastScan != null && vLastScan.size() > 0 && vLastInventory != null && vLastInventory.size() > 0)
                    {
                        // The raw strings are compared before formatting, so which date counts as
                        // later depends on the agent's text format; the upper label switches to
                        // the last scan only when that string compares greater.
                        if (vLastInventory.elementAt(0).toString().compareTo(vLastScan.elementAt(0).toString()) > 0)
                            lblLastScanTxt.setText(strLastInventory);
                    }

                    // The name spans two columns with weight 1, so the header's extra horizontal
                    // space goes to the top row.
                    gbc.gridx = 0;
                    gbc.gridy = 0;
                    gbc.gridwidth = 2;
                    gbc.weightx = 1;
                    // Insets order: top, left, bottom, right
                    gbc.insets = new Insets(5, 10, 10, 0);
                    panelHeader.add(lblName, gbc);

                    gbc.gridwidth = 1;
                    gbc.gridx = 1;
                    gbc.gridy++;
                    gbc.insets = new Insets(5, 5, 0, 0);
                    panelHeader.add(lblOSTxt, gbc);
                    gbc.gridy++;
                    panelHeader.add(lblIPTxt, gbc);
                    gbc.gridy++;
                    gbc.insets = new Insets(5, 5, 15, 0);
                    panelHeader.add(lblNetTxt, gbc);

                    gbc.gridx = 4;
                    gbc.gridy = 1;
                    gbc.insets = new Insets(5, 5, 0, 0);
                    panelHeader.add(lblLastScanTxt, gbc);
                    gbc.gridy++;
                    gbc.insets = new Insets(5, 5, 0, 0);
                    panelHeader.add(lblLastTxt, gbc);

                    gbc.gridx = 3;
                    gbc.gridy++;
                    gbc.gridwidth = 2;
                    gbc.insets = new Insets(0, 0, 0, 0);
                    panelHeader.add(panelVersion, gbc);

                    gbc.gridx = 3;
                    gbc.gridy++;
                    gbc.insets = new Insets(0, 100, 0, 0);
                    panelHeader.add(bouttonUpdateScan, gbc);

                    gbc.gridx = 1;
                    gbc.gridy = 0;
                    gbc.gridwidth = 2;
                    gbc.insets = new Insets(5, 10, 0, 0);
                    panelMissings.add(lblMissedPatchTxt, gbc);
                    gbc.gridy++;
                    panelMissings.add(lblMissedSPTxt, gbc);
                    gbc.gridx = 3;
                    gbc.gridy = 0;
                    panelMissings.add(lblInstalledPatchTxt, gbc);
                    gbc.gridy++;
                    panelMissings.add(lblInstalledSPTxt, gbc);

                    gbc.gridx = 0;
                    gbc.gridy = 0;
                    gbc.gridwidth = 1;
                    gbc.gridheight = 1;
                    gbc.weightx = 1;
                    gbc.weighty = 0;
                    gbc.anchor = GridBagConstraints.NORTHWEST;
                    gbc.fill = GridBagConstraints.BOTH;
                    gbc.insets = new Insets(0, 0, 0, 0);
                    // Clearing the heading panel first stops repeated reloads from stacking
                    // headers. The final constraints make the new header fill the area from the
                    // top left.
                    subTableObj.GetHeadingPanel().removeAll();
                    subTableObj.SetHeadingPanel(panelHeader, gbc);
                }
            }
            proxy = null;
        }
    }

    /**
     * Parses the attribute descriptions returned with the inventory data.
     */
    private void GetObjectAttributes(Vector vecObjecAttrs)
    {
        // Five new vectors are created even when the input is null, so a reply without attribute
        // descriptors leaves empty layouts rather than the previous fetch's attributes.
        vecAttributes = new Vector();
        vecAttrUnits = new Vector();
        vecAttrType = new Vector();
        vecDisplayOrder = new Vector();
        vecTranslation = new Vector();

        if (vecObjecAttrs != null)
        {
            for (int i = 0; i < vecObjecAttrs.size(); i++)
            {
                String str = (String) vecObjecAttrs.elementAt(i);
                // Each descriptor is split on the tokenizer's separator character into ten tokens.
                // Name, type, unit, display order and translation flag are tokens 1, 3, 5, 7 and
                // 9, and each token after them is discarded. A "-" in name, type or unit means
                // empty. Fewer tokens throw NoSuchElementException, and a non-integer display
                // order throws NumberFormatException.
                StringTokenizer token = new StringTokenizer(str, "\u00ac");
                String strName = token.nextToken();
                if (strName.equals("-"))
                    strName = "";
                token.nextToken();
                String strType = token.nextToken();
                if (strType.equals("-"))
                    strType = "";
                token.nextToken();
                String strUnit = token.nextToken();
                if (strUnit.equals("-"))
                    strUnit = "";
                token.nextToken();
                Integer iDisplayOrder = new Integer(token.nextToken());
                token.nextToken();
                // Only the exact text "true" counts as true; any other token gives false.
                Boolean fTranslation = Boolean.valueOf(token.nextToken().equals("true"));
                token.nextToken();

                // Only attributes with a display order different from 0 are kept
                if (iDisplayOrder.intValue() != 0)
                {
                    vecAttributes.add(strName);
                    vecAttrUnits.add(strUnit);
                    vecAttrType.add(strType);
                    vecDisplayOrder.add(iDisplayOrder);
                    vecTranslation.add(fTranslation);
                }
            }
        }
    }

    /**
     * Display inventory data by property (as opposed to instances).
     * 
     * @param fShowEmptyFields
     *            Whether the empty properties are diplayed (true) or not (false).
     * @param fForceCreateDic
     *            Whether the columns model is re-created
     * @return Vector with a row for each datafield
     */
    private Vector DisplayByProperty(boolean fShowEmptyFields, boolean fForceCreateDic)
    {
        // A forced rebuild clears the columns and rows and hides the table. A paginated call
        // without forcing keeps the existing columns and only produces row data.
        if (fForceCreateDic)
        {
            subTableObj.RemoveAllColumns();
            subTableObj.RemoveAllRows();
            subTableObj.SetVisible(false);
        }

        // vecRows is built column by column: each entry is one column whose element 0 is the
        // header and element k is the value for vecData object k-1. vecDisplay holds the matching
        // keep flag, and the rows are transposed at the end.
        Vector vecColKeys = new Vector(); // Vector of columns keys (InternalName/Origin)
        Vector vecRows = new Vector(); // Vector of rows
        Vector vecReturn = new Vector(); // constructed rows concerned with data
        Vector vecDisplay = new Vector(); // Flag to show or not the corresponding line

        // SupportedLanguages is skipped on patch pages before its column key is recorded, so
        // vecColKeys stays index-aligned with vecRows.
        for (int i = 0; i < vecAttributes.size(); i++)
        {
            String strAttrName = (String) vecAttributes.elementAt(i);
            String strAttrType = (String) vecAttrType.elementAt(i);
            String strAttrUnit = (String) vecAttrUnits.elementAt(i);
            Boolean fNeedTranslation = (Boolean) vecTranslation.elementAt(i);

            // Do not display the supported languages for a Patch.
            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strAttrName.equalsIgnoreCase("SupportedLanguages"))
                continue;

            Vector vecIdentifier = new Vector();
            vecColKeys.add((String) vecAttributes.elementAt(i));
            // The header is the localized internal name, while the key recorded for AddColumn is
            // the raw internal name.
            vecIdentifier.add(WidgetLocale.Lookup((String) vecAttributes.elementAt(i)));
            // Loop into devices and add an entry for the concerned attribute
            // Keep in mind it is used after displaying to removing the columns having no value
            boolean fHasValue = false;
            for (int ii = 0; ii < vecData.size(); ii++)
            {
                // A column is kept if any object has a non-empty value, or if the show-empty
                // preference is on; since && binds tighter than ||, the preference alone is
                // enough.
                String strValue = (String) ((Hashtable) vecData.elementAt(ii)).get((String) vecAttributes.elementAt(i));
                if (strValue != null && !strValue.equals("") || fShowEmptyFields)
                    fHasValue = true;
                if (strAttrType.equals(Handler.ATTRTYPE_DATE))
                {
                    // On patch pages InstallDate is formatted with the extra false argument and
                    // other dates with the default. On patch pages the time is then cut: the text
                    // up to the first colon loses its last three characters, so a value shaped "D
                    // HH:MM" becomes "D". Values without a colon are kept as they are.
                    if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strAttrName.equalsIgnoreCase("InstallDate"))
                        strValue = DateTools.FormatAs(strValue, GetConsole(), false);
                    else
                        strValue = DateTools.FormatAs(strValue, GetConsole());
                    // Removes the time in order to decrease the size of the column.
                    if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
                    {
                        if (strValue.length() > 0)
                        {
                            StringTokenizer token = new StringTokenizer(strValue, ":");
                            String strShortName = token.nextToken();
                            if (strShortName.length() != strValue.length())
                                strValue = strShortName.substring(0, strShortName.length() - 3);
                        }
                    }
                }

                // Appends the unit when the attribute has one
                if (!strAttrUnit.equals("") && strValue != null && strValue.length() != 0)
                    strValue = strValue + " " + WidgetLocale.Lookup(strAttrUnit);

                // Display a security inventory
                if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY))
                {
                    boolean fOkToAdd = true;
                    try
                    {
                        // On security pages, numeric values are shown as they are, and any
                        // non-numeric text, including a number with a unit appended, goes through
                        // a localized lookup.
                        Integer.valueOf(strValue);
                    }
                    catch (NumberFormatException ex)
                    {
                        fOkToAdd = false;
                        vecIdentifier.add(WidgetLocale.Lookup(strValue));
                    }
                    if (fOkToAdd)
                        vecIdentifier.add(strValue);
                }
                // Patch Inventory - File Size is displayed with a unit
                else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strAttrName.equalsIgnoreCase("FileSize"))
                {
                    // A size of "0" or an empty size reads as Unknown; any other value goes
                    // through SizeConverter.
                    vecIdentifier.add((strValue.equals("0") || strValue.equals("")) ? WidgetLocale.Lookup("Unknown") : SizeConverter.Convert(strValue));
                }
                else if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY))
                { // Power Management
                    // Power-management objects are matched here only by their localized names,
                    // while DisplayByInstance also accepts the untranslated names.
                    if (strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Management"))
                            || strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Schemes")))
                    {
                        boolean fOkToAdd = true;
                        try
                        {
                            Integer.valueOf(strValue);
                        }
                        catch (NumberFormatException ex)
                        {
                            fOkToAdd = false;
                            vecIdentifier.add(WidgetLocale.Lookup(strValue));
                        }

                        if (fOkToAdd)
                        {
                            String strAttr = (String) vecAttributes.elementAt(i);
                            // Numeric timeouts are in seconds and map to fixed labels; for example
                            // 300 becomes the five-minute label and 0 the never label. An unlisted
                            // value such as 90 becomes "90" followed by the localized seconds
                            // word. The InstanceName attribute is passed through unchanged.
                            if (!strAttr.equals("InstanceName") && !strAttr.equals(WidgetLocale.Lookup("InstanceName")))
                            {
                                Integer iValue = new Integer(strValue);
                                switch (iValue.intValue())
                                {
                                    case 0:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_NEVER_");
                                        break;
                                    case 60:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1M_");
                                        break;
                                    case 120:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2M_");
                                        break;
                                    case 180:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3M_");
                                        break;
                                    case 300:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5M_");
                                        break;
                                    case 600:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_10M_");
                                        break;
                                    case 900:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_15M_");
                                        break;
                                    case 1200:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_20M_");
                                        break;
                                    case 1500:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_25M_");
                                        break;
                                    case 1800:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_30M_");
                                        break;
                                    case 2700:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_45M_");
                                        break;
                                    case 3600:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1H_");
                                        break;
                                    case 7200:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2H_");
                                        break;
                                    case 10800:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3H_");
                                        break;
                                    case 14400:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_4H_");
                                        break;
                                    case 18000:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5H_");
                                        break;
                                    default:
                                        strValue = strValue + " " + WidgetLocale.Lookup("_MISC_SECONDS_");
                                        break;
                                }
                            }
                            vecIdentifier.add(strValue);
                        }
                    }
                    else
                    {
                        // Other custom objects follow the per-attribute translation flag.
                        if (fNeedTranslation)
                        {
                            vecIdentifier.add(WidgetLocale.Lookup(strValue));
                        }
                        else
                        {
                            vecIdentifier.add(strValue);
                        }
                    }
                }
                else
                {
                    if (fNeedTranslation)
                        vecIdentifier.add(WidgetLocale.Lookup(strValue));
                    else
                        vecIdentifier.add(strValue);
                }
            }
            vecRows.add(vecIdentifier);
            // The flag decides both whether the column is created and whether its values go into
            // the rows.
            vecDisplay.add(Boolean.valueOf(fHasValue));
        }

        // Hidden column with the object IDs
        Vector vecHiddenIdentifier = new Vector();
        // The hidden ID column is appended after all attribute columns and always flagged for
        // display, so it is always the last entry of vecRows.
        vecHiddenIdentifier.add(WidgetLocale.Lookup("id"));

        for (int ii = 0; ii < vecData.size(); ii++)
        {
            Integer iObjectId = (Integer) ((Hashtable) vecData.elementAt(ii)).get(Handler.DB_PARAM_OBJECTID);
            vecHiddenIdentifier.add(iObjectId);
        }

        vecRows.add(vecHiddenIdentifier);
        vecDisplay.add(Boolean.valueOf(true));

        // Displays only visible columns
        if (fForceCreateDic)
        {
            // Rebuild the columns
            for (int i = 0; i < vecRows.size(); i++)
            {
                // Skip data with no values
                if (((Boolean) vecDisplay.elementAt(i)).booleanValue())
                {
                    // Entry 0 becomes the name column, the last entry becomes the hidden ID
                    // column, and every other kept entry becomes a visible column keyed by its
                    // internal name. Entries flagged empty get no column.
                    String strCol = (String) ((Vector) vecRows.elementAt(i)).elementAt(0);
                    // Names column.
                    if (i == 0)
                    {
                        columnName = subTableObj.AddColumn(strCol, (String) vecColKeys.elementAt(i));
                    }
                    else
                    {
                        // Hides column.
                        if (i == vecRows.size() - 1 && fForceCreateDic)
                            columnID = subTableObj.AddHiddenColumn(strCol);
                        else
                            subTableObj.AddColumn(strCol, (String) vecColKeys.elementAt(i));
                    }
                }
            }
        }

        // Data rows for each line
        for (int i = 1; i < ((Vector) vecRows.elementAt(0)).size(); i++)
        {
            // Transposes into one row per object, taken from the kept columns only. Without a
            // forced rebuild, the hidden ID value is left out of each row. For example, with two
            // kept attributes and three objects, a forced call gives three rows of three values
            // each: two attribute values plus the ID.
            Vector vecData = new Vector();
            for (int ii = 0; ii < vecRows.size(); ii++)
            {
                // Skip data not displayed
                if (ii == vecRows.size() - 1 && !fForceCreateDic)
                    continue;

                if (((Boolean) vecDisplay.elementAt(ii)).booleanValue())
                    vecData.add(((Vector) vecRows.elementAt(ii)).elementAt(i));
            }
            vecReturn.add(vecData);
        }
        // The sorting table receives the rows here. For paginated tables the caller adds them
        // through Reload instead.
        if (!fPagination)
            subTableObj.AddListRow(vecReturn);
        return vecReturn;
    }

    /**
     * Displays the inventory data according to the data objects. It is associated with the specified number of elements.
     * 
     * @param fShowEmptyFields
     *            Whether the empty properties are diplayed (true) or not (false).
     */
    private void DisplayByInstance(boolean fShowEmptyFields)
    {
        // The instance layout swaps the axes: the first column lists attribute names and each
        // object gets its own column. With three objects and five attributes, the table has four
        // columns and up to five rows. Columns are always rebuilt.
        subTableObj.RemoveAllRows();
        subTableObj.RemoveAllColumns();
        subTableObj.SetVisible(false);

        // Create columns
        subTableObj.AddColumn(WidgetLocale.Lookup("_COLNAME_INVENTORY_ATTRIBUTES_"));
        Vector vColumString = new Vector();
        for (int i = 0; i < vecData.size(); i++)
        {
            Hashtable objectRow = (Hashtable) vecData.elementAt(i);
            String strObjectName = (String) objectRow.get(Handler.DB_PARAM_OBJECTNAME);
            String strInstanceName = (String) objectRow.get(Handler.DB_PARAM_NAME);

            // Keeps the column names.
            vColumString.add(strObjectName);

            // Software columns are titled by instance name and others by object name. Security
            // titles that are not numbers are localized.
            if (!strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
            {
                // Display a security inventory
                if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY))
                {
                    boolean fOkToAdd = true;
                    try
                    {
                        Integer.valueOf(strObjectName);
                    }
                    catch (NumberFormatException ex)
                    {
                        fOkToAdd = false;
                        subTableObj.AddColumn(WidgetLocale.Lookup(strObjectName));
                    }
                    if (fOkToAdd)
                        subTableObj.AddColumn(strObjectName);
                }
                else
                {
                    subTableObj.AddColumn(strObjectName);
                }
            }
            else
            {
                subTableObj.AddColumn(strInstanceName);
            }
        }
        // The table is made visible once all columns exist and before the rows are added.
        subTableObj.SetVisible(true);

        // Create rows
        Vector vecTable = new Vector();
        for (int i = 0; i < vecAttributes.size(); i++)
        {
            Vector vecIdentifier = new Vector();
            // Gets the Attribute Type, Name and Unit,
            String strAttrType = (String) vecAttrType.elementAt(i);
            String strAttrName = (String) vecAttributes.elementAt(i);
            String strAttrUnit = (String) vecAttrUnits.elementAt(i);
            Boolean fNeedTranslation = (Boolean) vecTranslation.elementAt(i);

            // Translates the attribute name unless it starts with a digit.
            String strAttribute = strAttrName;
            // Empty names and names starting with a digit are kept raw. The SupportedLanguages
            // test only applies to names that were translated.
            if (strAttrName.length() != 0 && !Character.isDigit(strAttrName.charAt(0)))
            {
                strAttribute = WidgetLocale.Lookup(strAttrName);

                // Do not display the supported languages for a Patch.
                if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strAttribute.equals(WidgetLocale.Lookup("SupportedLanguages")))
                    continue;
            }
            vecIdentifier.add(strAttribute);

            boolean fHasValue = false;
            for (int ii = 0; ii < vColumString.size(); ii++)
            {
                // Column ii corresponds to vecData object ii, because vColumString was filled in
                // vecData order.
                Hashtable objectRow = (Hashtable) vecData.elementAt(ii);

                String strValue = (String) objectRow.get(strAttrName);
                // The keep rule matches the by-property layout but applies to attribute rows: a
                // row with no value in any object is dropped unless empty fields are shown. Dates
                // are formatted without the patch time trimming.
                if (strValue != null && !strValue.equals("") || fShowEmptyFields)
                    fHasValue = true;
                if (strAttrType.equals(Handler.ATTRTYPE_DATE))
                    strValue = DateTools.FormatAs(strValue, GetConsole());

                // Appends the unit when the attribute has one
                if (!strAttrUnit.equals("") && strValue != null && strValue.length() != 0)
                    strValue = strValue + " " + WidgetLocale.Lookup(strAttrUnit);

                // Display a security inventory
                if (strFamily.equals(Handler.OBJECTCLASS_SECURITYINVENTORY))
                {
                    boolean fOkToAdd = true;
                    try
                    {
                        Integer.valueOf(strValue);
                    }
                    catch (NumberFormatException ex)
                    {
                        fOkToAdd = false;
                        vecIdentifier.add(WidgetLocale.Lookup(strValue));
                    }
                    if (fOkToAdd)
                        vecIdentifier.add(strValue);
                }
                else if (strFamily.equals(Handler.OBJECTCLASS_CUSTOMINVENTORY))
                { // Power Management
                    // Power-management detection here also accepts the untranslated names.
                    if (strInvObject.equalsIgnoreCase("Power Management") || strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Management"))
                            || strInvObject.equalsIgnoreCase("Power Schemes") || strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("Power Schemes")))
                    {
                        boolean fOkToAdd = true;
                        try
                        {
                            Integer.valueOf(strValue);
                        }
                        catch (NumberFormatException ex)
                        {
                            fOkToAdd = false;
                            vecIdentifier.add(WidgetLocale.Lookup(strValue));
                        }

                        if (fOkToAdd)
                        {
                            // Same seconds-to-label mapping as the by-property layout, but here
                            // the InstanceName test uses the translated attribute name.
                            if (!strAttribute.equals("InstanceName") && !strAttribute.equals(WidgetLocale.Lookup("InstanceName")))
                            {
                                Integer iValue = new Integer(strValue);
                                switch (iValue.intValue())
                                {
                                    case 0:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_NEVER_");
                                        break;
                                    case 60:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1M_");
                                        break;
                                    case 120:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2M_");
                                        break;
                                    case 180:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3M_");
                                        break;
                                    case 300:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5M_");
                                        break;
                                    case 600:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_10M_");
                                        break;
                                    case 900:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_15M_");
                                        break;
                                    case 1200:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_20M_");
                                        break;
                                    case 1500:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_25M_");
                                        break;
                                    case 1800:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_30M_");
                                        break;
                                    case 2700:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_45M_");
                                        break;
                                    case 3600:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_1H_");
                                        break;
                                    case 7200:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_2H_");
                                        break;
                                    case 10800:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_3H_");
                                        break;
                                    case 14400:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_4H_");
                                        break;
                                    case 18000:
                                        strValue = WidgetLocale.Lookup("_DB_PWRTIMEOUT_5H_");
                                        break;
                                    default:
                                        strValue = strValue + " " + WidgetLocale.Lookup("_MISC_SECONDS_");
                                        break;
                                }
                            }

                            vecIdentifier.add(strValue);
                        }
                    }
                    else
                    {
                        if (fNeedTranslation)
                            vecIdentifier.add(WidgetLocale.Lookup(strValue));
                        else
                            vecIdentifier.add(strValue);
                    }
                }
                else
                {
                    if (fNeedTranslation)
                        vecIdentifier.add(WidgetLocale.Lookup(strValue));
                    else
                        vecIdentifier.add(strValue);
                }

            }
            if (fHasValue)
                vecTable.add(vecIdentifier);
        }

        // Add all the data items in the model.
        subTableObj.AddListRow(vecTable);
    }

    /**
     * Retrieves the object type.
     * 
     * @return The name of the object.
     */
    public String GetObjectType()
    {
        // Returns the inventory object type name, not strObjectType.
        return strInvObject;
    }

    /**
     * Retrieves the ID of the icon associated with the current node type.
     * 
     * @return The icon concerned.
     */
    public String GetNodeIconId()
    {
        // Software nodes get the catalog-license or scanned-applications icon, chosen by the
        // localized object name; every other family gets the bullet.
        if (strFamily.equals(Handler.OBJECTCLASS_SWINVENTORY))
            if (strInvObject.equals(WidgetLocale.Lookup("_DB_OBJECTTYPE_CATALOGLICENSE_")))
                return "inventory/softwareinventory.png";
            else
                return "inventory/scannedapplications.png";
        else
            return "bullet.gif";
    }

    /**
     * Retrieves the ID of the icon associated with the current node header.
     * 
     * @return Name of the icon to be used in the header.
     */
    public String GetHeaderIconId()
    {
        return "bullet.gif";
    }

    /**
     * Allows this object to react to events.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Handles the layout switches, custom-instance create, destroy and remove, bulletin
        // hiding, the patch-group and EVENT_FIX_ENTRY wizards, the software actions, reload, open
        // node, the scan/update button and pane refresh; any other command goes to the parent.
        // Most branches act on subTableObj's selection and look rows up through columnID and the
        // vecData of the last reload.
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();

        // The preference is stored even when unchanged. The table is redrawn, with a forced column
        // rebuild, only when the layout actually changes.
        if (e.getActionCommand().equals(EVENT_DISPLAY_BYPROPERTY))
        {
            // Stores the user choice.
            GetConsole().SetPreference(strDisplayPreference, Handler.DISPLAYTYPE_BYPROPERTY);
            if (!strDisplayType.equals(Handler.DISPLAYTYPE_BYPROPERTY))
            {
                strDisplayType = Handler.DISPLAYTYPE_BYPROPERTY;
                DisplayByProperty(GetConsole().GetPreference("InventoryEmptyFields").equals("true"), true);
            }
        }
        else if (e.getActionCommand().equals(EVENT_DISPLAY_BYINSTANCE))
        {
            // Stores the user choice.
            GetConsole().SetPreference(strDisplayPreference, Handler.DISPLAYTYPE_BYINSTANCE);
            if (!strDisplayType.equals(Handler.DISPLAYTYPE_BYINSTANCE))
            {
                strDisplayType = Handler.DISPLAYTYPE_BYINSTANCE;
                DisplayByInstance(GetConsole().GetPreference("InventoryEmptyFields").equals("true"));
            }
        }
        else if (e.getActionCommand().equals(EVENT_ADD_INSTANCE))
        {
            // Creates an object instance.
            Hashtable hParam = new Hashtable();
            hParam.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
            hParam.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectId);
            hParam.put(Handler.DB_PARAM_PARENTTYPE, strObjectType);
            hParam.put(Handler.DB_PARAM_PARENTID, iObjectId);
            // Creates a new instance under this page's parent object. A call that succeeds but
            // returns a non-zero result only prints a line.
            boolean fSuccess = proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_CREATEOBJECT, hParam);
            if (fSuccess)
            {
                int iRes = proxy.GetLatestResult();
                // Result 0 means success; only then are the ID read, the table reloaded and the
                // new row selected and opened.
                if (iRes == 0)
                {
                    // Once the object is created, the following tasks are performed: <br>
                    // The object identification. <br>
                    // Reloading of the current table. <br>
                    // Selecting of the entry that has just been created. <br>
                    // Displaying of the attribute page.
                    Vector vecResult = proxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
                    Integer id = (Integer) vecResult.elementAt(0);

                    subTableObj.Reload();

                    // When the OpenPropertiesAtObjectCreation preference is "true", the new row is
                    // selected by matching the hidden ID, and its properties popup opens on the
                    // refreshed vecData entry.
                    if (GetConsole().GetPreference("OpenPropertiesAtObjectCreation").equals("true"))
                    {
                        // Selects the new object.
                        for (int i = 0; i < subTableObj.GetRowCount(); i++)
                        {
                            if (id.equals(columnID.GetAt(i)))
                            {
                                subTableObj.SetRowSelectionInterval(i, i);
                                break;
                            }
                        }

                        // Opens the properties of the new object.
                        for (int i = 0; i < vecData.size(); i++)
                        {
                            Hashtable objectRow = (Hashtable) vecData.elementAt(i);
                            int objectId = ((Integer) objectRow.get(Handler.DB_PARAM_OBJECTID)).intValue();
                            if (objectId == id.intValue())
                            {
                                Vector vecIds = new Vector();
                                vecIds.add(objectRow);
                                InventoryPropertiesPopup popup = new InventoryPropertiesPopup(strInvObject, iInvObjectId, id, GetConsole(), strFamily, false,
                                        vecAttributes, vecAttrType, vecDisplayOrder, vecIds, null);
                                popup.setVisible(true);
                                break;
                            }
                        }
                    }
                }
                else
                    System.out.println("FAILED Create Object!! ************************");
            }
        }
        else if (e.getActionCommand().equals("event_destroy"))
        {
            // The capability is checked at this point. Without it, an error dialog shows and
            // nothing is removed.
            if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
            {
                Vector vect = subTableObj.GetSelectedRows();
                if (GetUserRemoveConfirm())
                {
                    int iRowCount = subTableObj.GetRowCount();
                    // iRes keeps the result of the last successful destroy call, and 999 means no
                    // call succeeded. The view refreshes only when iRes is 0. If rows remain, for
                    // example 2 deleted out of 5, this table reloads; if none remain, for example
                    // 3 of 3, the parent's base table reloads.
                    int iRes = 999;
                    for (int i = 0; i < vect.size(); i++)
                    {
                        Integer iItem = (Integer) vect.elementAt(i);
                        // The table is not reloaded inside the loop, so each selected row index
                        // still maps to its original object ID.
                        Integer id = (Integer) columnID.GetAt(iItem);

                        // Destroys the object.
                        Hashtable hParam = new Hashtable();
                        hParam.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
                        hParam.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectId);
                        hParam.put(Handler.DB_PARAM_OBJECTID, id);
                        boolean fSuccess = proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_DESTROYOBJECT, hParam);
                        if (fSuccess)
                            iRes = proxy.GetLatestResult();
                    }

                    if (iRes == 0)
                    {
                        // Reloads the current table.
                        if (iRowCount > vect.size())
                            subTableObj.Reload();
                        // Otherwise reloads the parent table.
                        else
                            GetParentNode().ReloadBaseTable();
                    }
                }
            }
            else
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"),
                        JOptionPane.ERROR_MESSAGE);
        }
        else if (e.getActionCommand().equals(EVENT_REMOVE))
        {
            // Removes all the custom instances related to the object that is currently open.
            Hashtable hParam = new Hashtable();
            hParam.put(Handler.DB_PARAM_OBJECTCLASS, strFamily);
            hParam.put(Handler.DB_PARAM_OBJECTTYPEID, iInvObjectId);
            hParam.put(Handler.DB_PARAM_PARENTTYPE, strObjectType);
            hParam.put(Handler.DB_PARAM_PARENTID, iObjectId);
            // Removes the whole object type from the parent; on result 0 the parent's base table
            // reloads.
            boolean fSuccess = proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_REMOVEOBJECTTYPE, hParam);
            if (fSuccess)
            {
                int iRes = proxy.GetLatestResult();
                if (iRes == 0)
                    GetParentNode().ReloadBaseTable();
            }
        }
        else if (e.getActionCommand().equals(EVENT_HIDEBULLETIN))
        {
            // Asks for notes, then hides the selected bulletins.
            new PopupBase("_TITLE_HIDEBULLETINS_", GetConsole(), "_MESSAGE_HIDEBULLETINS_")
            {
                // Notes typed here are sent with the hide request. The initializer block wraps the
                // area in a vertical scroll pane inside the popup's panel.
                JTextArea areaNotes = new JTextArea();

                {
                    areaNotes.setLineWrap(true);

                    JScrollPane scroll = new JScrollPane(areaNotes, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    GetPanel().add(scroll);
                }

                protected void OkClicked()
                {
                    AgentXmlProxy proxy = GetConsole().GetAgentProxy();

                    // Retrieves the bulletins' IDs.
                    Hashtable parameters = new Hashtable();
                    Vector vect = subTableObj.GetSelectedRows();
                    Vector vecBulletinsIds = new Vector();
                    for (int i = 0; i < vect.size(); i++)
                    {
                        Integer id = (Integer) vect.elementAt(i);
                        String strBulletinName = "";
                        // The bulletin name is found by scanning the model columns for the
                        // localized BulletinName header. Rows where that column or value is absent
                        // are skipped.
                        for (int iIndex = 0; iIndex < subTableObj.GetModelColumnCount(); iIndex++)
                        {
                            // Finds the bulletin name column.
                            if (subTableObj.GetModelColumnName(iIndex).equals(WidgetLocale.Lookup("BulletinName")))
                            {
                                // id here is the selected row index, used as the row argument.
                                Object o = subTableObj.GetValueAt(id, iIndex);
                                if (o != null)
                                    strBulletinName = o.toString();
                                break;
                            }
                        }

                        if (strBulletinName != null && strBulletinName.length() != 0)
                        {
                            parameters.clear();
                            parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, strBulletinName);
                            boolean fSuccess = proxy.PerformAction("V64DbPatchManagementPremiumGetBulletinID", parameters);
                            if (fSuccess)
                            {
                                Vector vecDatas = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                // For each name, only the first record's bulletin ID is kept.
                                if (vecDatas != null)
                                    vecBulletinsIds.add((Integer) ((Hashtable) vecDatas.elementAt(0)).get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID));
                            }
                        }
                    }

                    // Hides the selected bulletins.
                    parameters.clear();
                    // All IDs go in one hide call together with the notes; an empty ID list is
                    // still sent.
                    parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecBulletinsIds);
                    parameters.put(Handler.DB_PARAM_NOTES, areaNotes.getText());

                    boolean fSuccess = proxy.PerformAction("V64DbPatchManagementPremiumHideBulletin", parameters);
                    if (fSuccess)
                    {
                        Vector vecResults = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        // A non-empty result lists the bulletins that were not hidden because
                        // patch groups use them. Their names are joined with commas for the
                        // message, and the group names are passed to the validation popup.
                        if (vecResults != null && vecResults.size() > 0)
                        {
                            // Displays the message indicating that some bulletins cannot be hidden.
                            String strText = "";
                            Vector vecPatchGroups = new Vector();
                            for (int i = 0; i < vecResults.size(); i++)
                            {
                                Hashtable hash = (Hashtable) vecResults.elementAt(i);
                                vecPatchGroups.add((String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME));
                                if (strText.length() > 0)
                                    strText += ", ";
                                strText += (String) hash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
                            }

                            UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_CANNOTHIDEBULLETINSASSIGNEDTOFOLLOWINGPATCHGROUPS_") + "\r\n" + strText,
                                    vecPatchGroups, "patchmanagement/patch.gif");
                        }
                    }
                    parameters = null;
                    // The table reloads and the popup closes whatever the outcome of the hide
                    // call.
                    subTableObj.Reload();
                    CloseWindow();
                }
            }.setVisible(true);
        }
        else if (e.getActionCommand().equals(EVENT_ADD_PATCH))
        {
            // Before collecting patches, the platform must report at least one automatic patch
            // manager device. An empty reply shows an error and stops, while a failed call skips
            // this check and continues.
            boolean fSuccess = proxy.PerformAction("V64DbPatchManagementPremiumGetAutomaticPatchManager", new Hashtable());
            if (fSuccess)
            {

                // There must be at least one device into the platform
                Vector vecAutomaticPatchManager = proxy.GetFieldAsVector(Handler.DB_PARAM_DEVICEID);
                if (vecAutomaticPatchManager == null || vecAutomaticPatchManager.size() == 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MISC_PATCH_NODOWNLOADFROM_"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            Vector vecLangCodes = new Vector();
            Vector vecPatches = new Vector();
            Vector vecSPNames = new Vector();
            Vector vecAffectedProducts = new Vector();
            Vector vect = subTableObj.GetSelectedRows();

            // For each selected row, the matching vecData entry supplies a service-pack name and
            // affected product on service-pack pages, or a patch name otherwise, plus its language
            // code. The product and language vectors get one entry per matched row.
            for (int i = 0; i < vect.size(); i++)
            {
                Integer iItem = (Integer) vect.elementAt(i);
                Integer id = (Integer) columnID.GetAt(iItem);

                for (int ii = 0; ii < vecData.size(); ii++)
                {
                    Hashtable objectRow = (Hashtable) vecData.elementAt(ii);
                    int objectId = ((Integer) objectRow.get(Handler.DB_PARAM_OBJECTID)).intValue();
                    if (objectId == id.intValue())
                    {
                        if (strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
                        {
                            // Gets the SP name.
                            vecSPNames.add((String) objectRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME));
                            // Gets the affected product.
                            vecAffectedProducts.add((String) objectRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDPRODUCT));
                        }
                        else
                        {
                            // Gets the patch name.
                            vecPatches.add((String) objectRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
                            // A patch row adds a single space as its product entry, so the product
                            // vector still gets one entry for every matched row.
                            vecAffectedProducts.add(new String(" "));
                        }
                        vecLangCodes.add((String) objectRow.get(Handler.DB_PARAM_LANGUAGE));
                        break;
                    }
                }
            }

            // Gets the patches' (or the service packs') IDs AND associated languages.
            Hashtable parameters = new Hashtable();
            // Language codes are sent in the order the rows were collected.
            parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, vecLangCodes);

            if (strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
            {
                Hashtable paramSP = new Hashtable();
                paramSP.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME, vecSPNames);
                paramSP.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, vecAffectedProducts);
                // Service-pack IDs are looked up by name and product, and the returned ID vector
                // and the product list go to the patch-group popup. A failed lookup prints a line
                // and stops without a popup.
                fSuccess = proxy.PerformAction("V64DbPatchManagementPremiumGetServicePackIDs", paramSP);
                if (!fSuccess)
                {
                    System.out.println("***** FAILED to get the Service Pack IDs. *****");
                    return;
                }
                // Gets the SPs' IDs.
                parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, proxy.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID));
                parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecAffectedProducts);
            }
            else
            {
                Hashtable paramPatches = new Hashtable();
                paramPatches.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, vecPatches);
                // Patch IDs are looked up by name; a failed lookup prints a line and stops without
                // a popup.
                fSuccess = proxy.PerformAction("V64DbPatchManagementPremiumGetPatchIDs", paramPatches);
                if (!fSuccess)
                {
                    System.out.println("***** FAILED to get the Patch IDs. *****");
                    return;
                }
                // Gets the patches' IDs.
                parameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, proxy.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID));
            }

            // Allows the user to select the patch group/s from existing Patch Group
            SelectPatchGroupPopup popup = new SelectPatchGroupPopup(GetConsole(), strObjectType, iObjectId, parameters, false);
            // The group selection popup receives the object type and ID and the collected IDs and
            // languages.
            popup.setVisible(true);
        }
        else if (e.getActionCommand().equals(EVENT_FIX_ENTRY))
        {
            // Fixes premium patch management
            if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY) && strInvObject.equalsIgnoreCase(WidgetLocale.Lookup("SpManagement")))
            {
                // Gets the list of SP names and affected products.
                Vector vecLangList = new Vector();
                // Service-pack case: collects the name, affected product and language code of each
                // selected row's object. The language is parsed as an integer from the
                // SupportedLanguages string, so a non-numeric value throws NumberFormatException.
                Vector vecSPNames = new Vector();
                Vector vecAffectedProducts = new Vector();
                Vector vect = subTableObj.GetSelectedRows();
                for (int i = 0; i < vect.size(); i++)
                {
                    Integer iItem = (Integer) vect.elementAt(i);
                    Integer id = (Integer) columnID.GetAt(iItem);
                    for (int ii = 0; ii < vecData.size(); ii++)
                    {
                        Hashtable objectRow = (Hashtable) vecData.elementAt(ii);
                        int objectId = ((Integer) objectRow.get(Handler.DB_PARAM_OBJECTID)).intValue();
                        if (objectId == id.intValue())
                        {
                            // Gets the SP name.
                            vecSPNames.add((String) objectRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME));
                            // Gets the affected product.
                            vecAffectedProducts.add((String) objectRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDPRODUCT));
                            // Gets the supported language of the current patch entry.
                            int iNewLangCode = new Integer((String) objectRow.get(Handler.DB_PARAM_SUPPORTEDLANGUAGES)).intValue();
                            // Gets the list of supported languages associated to selected patch.
                            vecLangList.add(new Integer(iNewLangCode));
                            break;
                        }
                    }
                }

                // Run patch download + apply patches wizard
                String strName = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");
                Vector vecStartupPanels = new Vector();
                vecStartupPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
                vecStartupPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_LANG_PGOPT_SCHED_PANELS);
                Vector vecListDevices = new Vector();
                vecListDevices.add(iObjectId);
                // The wizard is shown only if it was not already in the closed state after being
                // built. Once the user closes it, the console goes to the chosen patch group or
                // task; the patch group wins when both are flagged.
                PatchManagementPremiumDownloadAndApplyPopup patchWizDlg = new PatchManagementPremiumDownloadAndApplyPopup(strName, strObjectType, vecListDevices,
                        Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK, vecSPNames, vecAffectedProducts, vecLangList, vecStartupPanels, GetConsole());
                if (patchWizDlg.GetHowClosed() != OptionPane.CLOSE_OPTION)
                {
                    patchWizDlg.setVisible(true);
                    if (patchWizDlg.GetGoToPatchGroupSelected())
                    {
                        GetConsole().GoToNode(patchWizDlg.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
                    }
                    else if (patchWizDlg.GetGoToTaskSelected())
                    {
                        GetConsole().GoToNode(patchWizDlg.GetTaskName(), Handler.OBJECTTYPE_TASK);
                    }
                }
            }
            else if (strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
            {
                // Gets the supported languages from selected patch entries.
                Vector vecLangList = new Vector();
                // Patch case: collects patch names and language codes the same way. The wizard
                // gets an empty vector and the patch names in the two slots the service-pack case
                // fills with names and products.
                Vector vecPatches = new Vector();
                Vector vect = subTableObj.GetSelectedRows();
                for (int i = 0; i < vect.size(); i++)
                {
                    Integer iItem = (Integer) vect.elementAt(i);
                    Integer id = (Integer) columnID.GetAt(iItem);

                    for (int ii = 0; ii < vecData.size(); ii++)
                    {
                        Hashtable objectRow = (Hashtable) vecData.elementAt(ii);
                        int objectId = ((Integer) objectRow.get(Handler.DB_PARAM_OBJECTID)).intValue();
                        if (objectId == id.intValue())
                        {
                            // Gets the patch name.
                            vecPatches.add((String) objectRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
                            // Gets the supported language of the current patch entry.
                            int iNewLangCode = new Integer((String) objectRow.get(Handler.DB_PARAM_SUPPORTEDLANGUAGES)).intValue();
                            // Gets the list of supported languages associated to selected patch.
                            vecLangList.add(new Integer(iNewLangCode));
                            break;
                        }
                    }
                }

                // Run patch download + apply patches wizard
                String strName = WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_");
                Vector vecStartupPanels = new Vector();
                vecStartupPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
                vecStartupPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_LANG_PGOPT_SCHED_PANELS);
                Vector vecListDevices = new Vector();
                vecListDevices.add(iObjectId);
                PatchManagementPremiumDownloadAndApplyPopup patchWizDlg = new PatchManagementPremiumDownloadAndApplyPopup(strName, strObjectType, vecListDevices,
                        Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, new Vector(), vecPatches, vecLangList, vecStartupPanels, GetConsole());
                if (patchWizDlg.GetHowClosed() != OptionPane.CLOSE_OPTION)
                {
                    patchWizDlg.setVisible(true);
                    if (patchWizDlg.GetGoToPatchGroupSelected())
                    {
                        GetConsole().GoToNode(patchWizDlg.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
                    }
                    else if (patchWizDlg.GetGoToTaskSelected())
                    {
                        GetConsole().GoToNode(patchWizDlg.GetTaskName(), Handler.OBJECTTYPE_TASK);
                    }
                }
            }
            else
            {
                // Vulnerability case: sends the hidden-column IDs of the selected rows, with
                // duplicates removed, as bulletin IDs together with the device ID, and uses the
                // PM_PG_SEV_LANG_PGOPT_SCHED_PANELS set.
                Vector vecBulletinsIds = new Vector();
                Vector vect = subTableObj.GetSelectedRows();
                for (int i = 0; i < vect.size(); i++)
                {
                    Integer iItem = (Integer) vect.elementAt(i);

                    Integer id = (Integer) columnID.GetAt(iItem);
                    if (vecBulletinsIds.indexOf(id) == -1)
                        vecBulletinsIds.add(id);
                }

                // Run patch download + apply patches wizard
                Vector vecListDevices = new Vector();
                vecListDevices.add(iObjectId);
                String strName = WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_");
                Vector vecStartupPanels = new Vector();
                vecStartupPanels.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
                vecStartupPanels.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_SEV_LANG_PGOPT_SCHED_PANELS);
                PatchManagementPremiumDownloadAndApplyPopup patchWizDlg = new PatchManagementPremiumDownloadAndApplyPopup(strName, strObjectType, vecListDevices,
                        Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecBulletinsIds, iObjectId, vecStartupPanels, GetConsole());
                if (patchWizDlg.GetHowClosed() != OptionPane.CLOSE_OPTION)
                {
                    patchWizDlg.setVisible(true);
                    if (patchWizDlg.GetGoToPatchGroupSelected())
                    {
                        GetConsole().GoToNode(patchWizDlg.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
                    }
                    else if (patchWizDlg.GetGoToTaskSelected())
                    {
                        GetConsole().GoToNode(patchWizDlg.GetTaskName(), Handler.OBJECTTYPE_TASK);
                    }
                }
            }

        }
        else if (e.getActionCommand().equals(EVENT_ADD_TO_MANAGED_APPS))
        {
            ApplicationTools appTools = new ApplicationTools(consoleNodeServices);
            appTools.AddSelectedManagedApplications();
        }
        else if (e.getActionCommand().equals("event_search"))
        {
            // Allows to run a search in the graphic zone in case the graph is open.
            if (GetSelectedPane().equals(starTree))
            {
                // The search runs in the star graph only while that pane is selected; otherwise
                // the parent's search handles it.
                starTree.SearchInGraph();
            }
            else
            {
                super.actionPerformed(e);
            }
        }
        else if (e.getActionCommand().equals(EVENT_SWADDTOFILTERWIZARD))
        {
            // Gets the selected row.
            Vector vecApps = new Vector();
            // The first selected row index is used directly as an index into vecData, which relies
            // on rows being in vecData order, the order DisplayByProperty builds them in. The same
            // index is also passed to the wizard.
            Integer iItem = (Integer) subTableObj.GetSelectedRows().elementAt(0);
            Hashtable objectRow = (Hashtable) vecData.elementAt(iItem);

            // Gets the application name.
            String strName = (String) objectRow.get(Handler.DB_PARAM_NAME);

            // Gets the application version.
            String strVersion = (String) objectRow.get(Handler.DB_PARAM_VERSION);

            // Gets the publisher.
            String strPublisher = (String) objectRow.get(Handler.DB_PARAM_MANUFACTURER);

            // Gets the path.
            String strPath = (String) objectRow.get(Handler.DB_PARAM_INSTALLDIRECTORY);

            SoftwareAddToFilterWizardPopup popup = new SoftwareAddToFilterWizardPopup(consoleNodeServices, iItem.intValue(), strName, strPath, strVersion,
                    strPublisher);
            popup.setVisible(true);
        }
        else if (e.getActionCommand().equals(EVENT_RELOAD))
        {
            // Sent by the software-type combo; reloading makes GetData read the new filter.
            subTableObj.Reload();
        }
        else if (e.getActionCommand().equals(EVENT_OPENNODE))
        {

            // Retrieves the associated table cell (column index 13).
            Vector vect = new Vector();
            // The device ID and name come from fixed positions in the selected list row; the local
            // iObjectId shadows the field.
            Integer iItem = (Integer) subTableObj.GetSelectedRows().elementAt(0);

            // Recovers the ID and the name of the device name.
            Vector vecObjectRow = (Vector) subTableObj.GetListRow().elementAt(iItem);
            Integer iObjectId = (Integer) vecObjectRow.elementAt(13);
            String strName = (String) vecObjectRow.elementAt(3);

            GetConsole().GoToSearchNode(Handler.OBJECTTYPE_DEVICE, strName, iObjectId);
        }
        else if (e.getActionCommand().equals(EVENT_UPDATE_OR_SCAN_DEVICE))
        {
            // The button text decides the branch: the scan label requests a scan, and any other
            // text requests a configuration file update.
            if (bouttonUpdateScan.getText().equals(WidgetLocale.Lookup("_ACTION_SCAN_DEVICE_")))
            {
                // Verify if OpRuleDeviceAssigns object has been already created for the current Device.
                if (iAssignID != null && iAssignID.intValue() != 0)
                {
                    // Sets the assignment back to waiting for forcing the local agent to restart the scan.
                    Hashtable hAssign = new Hashtable();
                    hAssign.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
                    ObjectTools.SetAttributes(iAssignID, Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS, Handler.OBJECTCLASS_BASIC, hAssign, GetConsole());
                }
                else
                {
                    // Create a relation between the Device and the Patch Scanning OpRule,
                    IntegerWrapper iAssignIDWrap = new IntegerWrapper();
                    // Creates a relation between the device and the patch-scanning operation rule.
                    // When the call returns error 0 with an ID, that ID is kept in iAssignID, so
                    // the next scan click updates the assignment instead of creating another. A
                    // failure only prints a line.
                    int error = ObjectTools.CreateRelation(iObjectId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_OPERULE,
                            PatchManagementTools.GetPatchScanningOpRuleID(GetConsole()), Handler.DB_RELATION_OPRULEDEVICE, iAssignIDWrap,
                            new Integer(8), GetConsole(), null);
                    if (error == 0 && iAssignIDWrap != null && iAssignIDWrap.integer != null)
                    {
                        iAssignID = iAssignIDWrap.integer;
                    }
                    if (iAssignID == null || iAssignID.intValue() == 0)
                    {
                        System.out.println("***** FAILED TO Create a relation between the Device and the Patch Scanning OpRule.");
                    }
                }
            }
            else
            {
                // Update Config Files are needed
                Hashtable hParameters = new Hashtable();
                hParameters.put(Handler.DB_PARAM_DEVICEID, iObjectId);
                // Sends the device's configuration file version from the last header rebuild.
                hParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_VERSION, strDeviceVersion);
                proxy.PerformAction("V64DbPatchManagementPremiumUpdateConfigFiles", hParameters);
            }
            // The button is disabled after either request and is enabled again only when
            // ReloadHeader rebuilds it.
            bouttonUpdateScan.setEnabled(false);
        }
        else if (e.getActionCommand().equals("refresh_displayed_pane") && strFamily.equals(Handler.OBJECTCLASS_PATCHINVENTORY)
                && strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        {
            // Pane refresh reloads the table only on patch device pages; the same command on any
            // other page goes to the parent handler.
            subTableObj.Reload();
        }
        else
            super.actionPerformed(e);
        proxy = null;
    }

    // These nodes cannot be edited, copied or destroyed.
    protected boolean CanEditNode()
    {
        return false;
    }

    protected boolean CanCopyNode()
    {
        return false;
    }

    protected boolean CanDestroyNode()
    {
        return false;
    }

    protected boolean CanPasteInNode()
    {
        // Families ending in INVENTORY_ refuse pasting, matching the table's CanPaste; others
        // defer to the parent.
        return strFamily.endsWith("INVENTORY_") ? false : super.CanPasteInNode();
    }

    public boolean isExportable()
    {
        return false;
    }

    /** Calls displaying by Property. */
    public static final String EVENT_DISPLAY_BYPROPERTY = "event_display_byproperty";

    /** Calls displaying by Instance. */
    public static final String EVENT_DISPLAY_BYINSTANCE = "event_display_byinstance";

    /** Adds an instance. Only for Custom Inventory */
    public static final String EVENT_ADD_INSTANCE = "add_instance";

    /** Removes the object. Only for Custom Inventory */
    public static final String EVENT_REMOVE = "remove_object";

    /** Adds the selected software applications to the applications list. */
    public static final String EVENT_ADD_TO_MANAGED_APPS = "add_to_managed_applications";

    /** Allows the user to open the wizard to create a software filter. */
    public static final String EVENT_SWADDTOFILTERWIZARD = "sw_add_to_filter_wizard";

    /** Reloads the table content. */
    public static final String EVENT_RELOAD = "event_reload";

    /** Opens the selected device node. */
    public static final String EVENT_OPENNODE = "event_opennode";

    /** Hides the selected bulletin(s) */
    public static final String EVENT_HIDEBULLETIN = "event_hidebulletin";

    /** Fixes the selected missings. */
    public static final String EVENT_FIX_ENTRY = "event_fix_entry";

    /** Adds the selected patches. */
    public static final String EVENT_ADD_PATCH = "event_add_patch";

    // Patch Management
    public static final String EVENT_UPDATE_OR_SCAN_DEVICE = "event_update_or_scan_device";

}
