/*
 * Shows devices found by auto-discovery in a paged, sortable table and lets the user start an
 * agent rollout on them. Two heading combo boxes (discovery type and agent-installed filter) both
 * trigger Reload, which fetches one page through GetData using the agent proxy's list action. The
 * server's "Total" count drives paging, and SetPageOfChild jumps to the page holding a given
 * value. The rollout-wizard action collects the distinct device names and operating systems of the
 * selected rows and passes them to RolloutWizardPopup. In rollout mode the relay and hidden ID
 * columns are left out, and rows built by GetData follow the same reduced layout.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RolloutWizardPopup;
import com.velrania.console.popup.SimplePropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.RolloutTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Acts as its own ActionListener: both heading combos and the rollout-wizard action send their
 * commands to actionPerformed below.
 */
public class DataTableAutoDiscovery extends ConsolePaneDataTable implements ActionListener {
    /**
     * Maps the discovery-type combo's indexes to type names and values; GetAutoDiscType and the
     * wizard's enable check both read the combo through it.
     */
    AgentEnum myEnum;

    public DataColumn colName;

    private DataColumn colAddress;
    private DataColumn colOS;
    private DataColumn colNetwork;
    private DataColumn colMac;
    private DataColumn colDiscAt;
    private DataColumn colAgentVersion;
    private DataColumn colRelay;
    private DataColumn colIcon;
    private DataColumn colID;

    private JComboBox comboChoice;

    /**
     * comboAgentInstalled shows translated labels while vecAgentInstalledValues holds the matching
     * internal keys at the same indexes, so both must always be filled in the same order.
     */
    private JComboBox comboAgentInstalled;
    private Vector vecAgentInstalledValues;

    /**
     * When true, the relay and ID columns are not created, GetData adds no relay or ID cells, and
     * CanEditSelection always returns false.
     */
    private boolean fForRollout;

    /**
     * Action commands handled in actionPerformed; every command other than these two is passed to
     * the superclass.
     */
    public static final String EVENT_RELOAD = "event_reload";
    public static final String EVENT_ROLLOUTPUSH_WIZARD = "event_rolloutpush_wizard";

    /**
     * Builds the two-row heading, adds columns in the exact order GetData fills its row vectors,
     * sets up paging and reads the rollout capability.
     */
    public DataTableAutoDiscovery(ConsoleNodeServices parentNodeServices, String locationName, boolean isForRollout,
            String initialItemTypeAttrName, String initialAgentInstalledAttrName, boolean showTranslatedHelpFiles) {
        super(null, parentNodeServices, locationName, showTranslatedHelpFiles);

        // set rollout flag
        fForRollout = isForRollout;

        // create heading
        JPanel pnlHeading = new JPanel(new GridBagLayout());

        // create based on property widget
        JLabel lblVirtualUsage = new JLabel(WidgetLocale.Lookup("_MISC_AUTOODISCTYPE_"));
        lblVirtualUsage.setFont(DefaultFontDT);

        // The combo is filled with translated names, and SetComboByName preselects the entry
        // matching initialItemTypeAttrName.
        myEnum = new AgentEnum(Handler.DB_PARAM_ENUMAUTODISCTYPES);
        comboChoice = new JComboBox(myEnum.GetTranslatedNames());

        // init the combobox based on the enum's values
        myEnum.SetComboByName(comboChoice, initialItemTypeAttrName);

        // use Metal look and feel
        comboChoice.setUI(new MetalComboBoxUI());

        // Labels go in column 0 and combos in column 1; the gridy values are changed before the
        // second row is added.
        GridBagConstraints constrLabel = new GridBagConstraints();
        constrLabel.gridx = 0;
        constrLabel.gridy = 0;
        constrLabel.anchor = GridBagConstraints.NORTHWEST;
        constrLabel.fill = GridBagConstraints.NONE;

        GridBagConstraints constrComp = new GridBagConstraints();
        constrComp.gridx = 1;
        constrComp.gridy = 0;
        constrComp.anchor = GridBagConstraints.NORTHWEST;
        constrComp.fill = GridBagConstraints.BOTH;
        constrComp.insets = new Insets(0, 10, 5, 0);

        comboChoice.setFont(DefaultFontDT);
        // Any selection change in this combo fires EVENT_RELOAD, so the table is reloaded with the
        // new type filter.
        comboChoice.setActionCommand(EVENT_RELOAD);
        comboChoice.addActionListener(this);

        pnlHeading.add(lblVirtualUsage, constrLabel);
        pnlHeading.add(comboChoice, constrComp);

        JLabel lblAgentStatus = new JLabel(WidgetLocale.Lookup("_MISC_AUTODISC_AGENT_INSTALLED_"));
        lblAgentStatus.setFont(DefaultFontDT);

        comboAgentInstalled = new JComboBox();
        vecAgentInstalledValues = new Vector();

        // The first added item becomes the selection, so "all" stays selected if the lookup below
        // matches none of the labels.
        comboAgentInstalled.addItem(WidgetLocale.Lookup(Handler.AUTODISC_AGENT_INSTALLED_ALL));
        vecAgentInstalledValues.add(Handler.AUTODISC_AGENT_INSTALLED_ALL);

        comboAgentInstalled.addItem(WidgetLocale.Lookup(Handler.AUTODISC_AGENT_INSTALLED_NO));
        vecAgentInstalledValues.add(Handler.AUTODISC_AGENT_INSTALLED_NO);

        comboAgentInstalled.addItem(WidgetLocale.Lookup(Handler.AUTODISC_AGENT_INSTALLED_YES));
        vecAgentInstalledValues.add(Handler.AUTODISC_AGENT_INSTALLED_YES);

        // Selection is made by comparing translated labels, so initialAgentInstalledAttrName must
        // be one of the three keys added above to take effect.
        comboAgentInstalled.setSelectedItem(WidgetLocale.Lookup(initialAgentInstalledAttrName));

        // use Metal look and feel
        comboAgentInstalled.setUI(new MetalComboBoxUI());

        comboAgentInstalled.setFont(DefaultFontDT);
        comboAgentInstalled.setActionCommand(EVENT_RELOAD);
        comboAgentInstalled.addActionListener(this);

        constrLabel.gridy = 1;
        pnlHeading.add(lblAgentStatus, constrLabel);

        constrComp.gridy = 1;
        pnlHeading.add(comboAgentInstalled, constrComp);

        // install heading
        SetHeadingPanel(pnlHeading);

        // create columns
        colName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_AUTODISCNAME);

        colAddress = AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEVICE_IPADDRESS_"), Handler.DB_PARAM_AUTODISCIPADDRESS);

        colDiscAt = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCDEVICEDISCOVERYTIME),
                Handler.DB_PARAM_AUTODISCTIME);

        colOS = AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEV_OSNAME_"), Handler.DB_PARAM_AUTODISCOS);

        colMac = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_AUTODISCMACADDRESS), Handler.DB_PARAM_AUTODISCMAC);

        colNetwork = AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEV_NETWORKNAME_"), Handler.DB_PARAM_AUTODISCNETWORK);

        colAgentVersion = AddColumn(WidgetLocale.Lookup("_COLNAME_AGENTVERSION_"),
                Handler.DB_PARAM_AUTODISCAGENTVERS);

        // Relay and hidden ID columns exist only outside rollout mode; GetData must add the
        // matching cells under the same condition or later cells would shift into the wrong
        // columns.
        if(!fForRollout) {
            colRelay = AddColumn(WidgetLocale.Lookup("_COLNAME_UPLOADEDRELAY_"), Handler.DB_PARAM_DEVICENAME);
            colID = AddHiddenColumn("");
        }

        // hidden virtual column for the row icon
        colIcon = AddHiddenColumn("");

        // allow to select the page size
        SetupPaging();

        // This assignment runs after the field initializer at the end of the class, so the
        // capability result is the value that is kept.
        fRolloutExecute = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTEXECUTE);
    }

    /**
     * Reload events refresh the current page; the wizard event builds the wizard's input from the
     * selected rows.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(EVENT_RELOAD)) {
            Reload();
        } else if (e.getActionCommand().equals(EVENT_ROLLOUTPUSH_WIZARD)) {
            // afterOS keeps its default only when nothing is selected, and in that case no wizard
            // is opened.
            Vector items = new Vector();
            Vector rows = GetSelectedRows();
            Vector OSList = new Vector();
            String afterOS = Handler.OS_ROLLOUTWINX32;

            if (rows.size() > 0) {
                for (int r = 0; r < rows.size(); r++) {
                    boolean notinlist = true;
                    int selectedrow = ((Integer) (rows.elementAt(r))).intValue();

                    String agentVersion = (String) colAgentVersion.GetAt(selectedrow);
                    String os = (String) colOS.GetAt(selectedrow);
                    String disc = (String) colName.GetAt(selectedrow);
                    // create list of OS
                    if (!OSList.contains(os)) {
                        OSList.add(os);
                    }
                    // create list of table entries
                    for (int l = 0; l < items.size(); l++) {
                        // Names are compared case-insensitively, so rows "pc1", "PC1", "pc2" give
                        // items ["pc1", "pc2"]; the first spelling seen is kept.
                        if (((String) items.elementAt(l)).toUpperCase().equals(disc.toUpperCase())) {
                            notinlist = false;
                            break;
                        }
                    }
                    if (notinlist)
                        items.add(disc);
                }
                // The distinct OS strings of all selected rows decide which rollout OS the wizard
                // starts with.
                afterOS = RolloutTools.GetRolloutOsName(OSList);
                RolloutWizardPopup WizardPopup = new RolloutWizardPopup(GetConsole(), items, afterOS,
                        Handler.ROLLOUT_TYPE_INSTALL, false);

                WizardPopup.setVisible(true);
            }
        } else {
            // pass other events to super
            super.actionPerformed(e);
        }
    }

    /**
     * The icon name comes from the hidden last column, which GetData fills from the object's
     * small-icon field.
     */
    public ImageIcon GetRowIcon(int nRowNumber) {
        return IconTable.LoadImageIcon((String) colIcon.GetAt(nRowNumber));
    }

    public String GetRowObjectType(int nRowNumber) {
        return Handler.OBJECTTYPE_AUTODISCOBJECT;
    }

    /**
     * Reads the hidden ID column, which is created only when the table is not in rollout mode.
     */
    public Integer GetRowObjectId(int nRowNumber) {
        return (Integer) colID.GetAt(nRowNumber);
    }

    public String GetRowObjectName(int nRowNumber) {
        return (String) colName.GetAt(nRowNumber);
    }

    public boolean CanPaste() {
        return false;
    }

    public String GetOnlineHelpID() {
        return "fpac_introduction/fpac_concept_autodiscobj";
    }

    /**
     * Editing is allowed only for exactly one selected row and never in rollout mode.
     */
    public boolean CanEditSelection() {
        if (GetSelectedRows().size() == 1)
            return !fForRollout;
        return false;
    }

    /**
     * Rows are cleared first so a new page replaces the old one rather than being appended to it.
     */
    public void Reload() {
        // clear old contents
        RemoveAllRows();

        // get data and add the rows
        AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));

        // let page turner calculate page and stuff
        super.Reload();

        // show column control
        SetVisibilityOfColumnControl(true);
    }

    /**
     * Requests one page (offset baseRow, at most limit rows) with the current sort and both
     * filters, and returns a Vector of row Vectors whose cell order matches the columns added in
     * the constructor.
     */
    public Vector GetData(Integer baseRow, Integer limit, boolean withIDs) {

        Vector table = new Vector();
        String selectedAutoDiscType = GetAutoDiscType();
        String selectedAutoDiscAgentInstalled = GetAutoDiscAgentInstalled();

        AgentXmlProxy proxy = GetConsole().GetAgentProxy();

        // create parameter hashtable
        Hashtable param = new Hashtable();
        // The sort attribute and order come from the table, so the server returns the page already
        // sorted.
        param.put("SortAttr", GetSortingInternalName());
        param.put("SortOrder", GetSortingOrder());
        param.put("Offset", baseRow);
        param.put("Count", limit);
        param.put(Handler.DB_PARAM_OBJECTTYPE, selectedAutoDiscType);
        param.put(Handler.DB_PARAM_AUTODISCAGENTINSTALLED, selectedAutoDiscAgentInstalled);

        // If the action fails, an empty table is returned and the total line count is left
        // unchanged.
        if (proxy.PerformAction(Handler.DB_ACTNAME_AUTODISCLIST, param)) {
            // extract total number of records
            Vector vTotal = proxy.GetFieldAsVector("Total");
            // Total counts all matching records, not just this page; paging uses it to work out
            // the number of pages.
            if (vTotal != null) {
                // adjust total count of entries
                SetTotalLineCount((Integer) vTotal.elementAt(0));
            }

            // extract values
            Vector vValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vValues != null) {
                // repeat for each value
                for (int i = 0; i < vValues.size(); ++i) {
                    Vector v_row = new Vector();
                    Hashtable hash_cell = (Hashtable) vValues.elementAt(i);

                    // extract object id
                    Integer nObjectId = (Integer) hash_cell.get(Handler.DB_PARAM_OBJECTID);

                    // extract values
                    v_row.add(hash_cell.get(Handler.DB_PARAM_OBJECTNAME));
                    v_row.add(hash_cell.get(Handler.DB_PARAM_AUTODISCIPADDRESS));
                    // The discovery time string is reformatted for display through the console's
                    // date settings.
                    v_row.add(DateTools.FormatAs((String) hash_cell.get(Handler.DB_PARAM_AUTODISCTIME), GetConsole()));
                    v_row.add(hash_cell.get(Handler.DB_PARAM_AUTODISCOS));
                    v_row.add(hash_cell.get(Handler.DB_PARAM_MACADDRESS));
                    v_row.add(hash_cell.get(Handler.DB_PARAM_AUTODISCNETWORK));
                    v_row.add(hash_cell.get(Handler.DB_PARAM_AUTODISCAGENTVERS));

                    // Relay (parent name) and, if withIDs is set, the object ID are added only
                    // outside rollout mode, matching the columns created in the constructor.
                    if(!fForRollout) {
                        v_row.add(hash_cell.get(Handler.DB_PARAM_PARENTNAME));

                        if (withIDs) {
                            v_row.add(nObjectId);
                        }
                    }

                    // hidden virtual column for the row icon
                    v_row.add(hash_cell.get(Handler.DB_PARAM_OBJECTSMALLICON));

                    // add row to result table
                    table.add(v_row);
                }
            }
        }
        param = null;

        // return result data
        return table;
    }

    /**
     * Only the miscellaneous table zone gets an extra action; every other layer gets an empty
     * vector.
     */
    public Vector GetActionLayer(int nLayerNumber) {
        Vector actions = new Vector();

        // extra actions
        if (nLayerNumber == DynamicActions.ZONE_TABLE_MISC) {
            // add rollout wizard item
            actions.add(new ActionItem("_ACTION_ROLLOUT_WIZARD_", "_TOOLTIP_ROLLOUT_WIZARD_",
                    "rollout/rollout_createwizard.gif", EVENT_ROLLOUTPUSH_WIZARD, this, 1) {
                // Starts disabled and is enabled only when the filter is not "installed", the type
                // is not printer, switch or firewall, at least one row is selected and the user
                // holds the rollout capability.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    // disable in default case
                    setEnabled(false);
                    // Compares the translated label, since the combo holds display strings rather
                    // than the internal keys.
                    if(((String)comboAgentInstalled.getSelectedItem()).equals(WidgetLocale.Lookup(Handler.AUTODISC_AGENT_INSTALLED_YES))) {
                        return;
                    }
                    // The type check uses the enum's name for the selected index, while
                    // GetAutoDiscType sends its value to the server.
                    String selectedValue = myEnum.GetSelectedName(comboChoice.getSelectedIndex());
                    if(
                            selectedValue.equals(Handler.AUTODISCTYPE_PRINTER)
                            || selectedValue.equals(Handler.AUTODISCTYPE_SWITCH)
                            || selectedValue.equals(Handler.AUTODISCTYPE_FIREWALL)
                    ) {
                        // don't allow agent installation on printers, switches or firewalls
                        return;
                    }

                    // check for capability
                    if (GetSelectedRowCount() > 0) {
                        // With several rows selected, the action is enabled whatever their agent
                        // versions are.
                        if (fRolloutExecute) {
                            setEnabled(fRolloutExecute);

                            if (GetSelectedRowCount() == 1) {
                                int selectedRow = ((Integer) GetSelectedRows().elementAt(0)).intValue();

                                String agentVersion = (String) colAgentVersion.GetAt(selectedRow);

                                // For a single row, an empty agent version is read as no agent
                                // installed: "" enables the action, while any non-empty version
                                // disables it.
                                if (agentVersion.length() == 0)
                                    setEnabled(true);
                                else
                                    setEnabled(false);
                            }
                        }
                    }
                }
            });
        }

        return actions;
    }

    /**
     * Returns the internal enum value for the selected index, not the displayed text.
     */
    public String GetAutoDiscType() {
        return myEnum.GetSelectedValue(comboChoice.getSelectedIndex());
    }
    /**
     * Maps the selected index to its internal key through the parallel vector filled in the
     * constructor.
     */
    public String GetAutoDiscAgentInstalled() {
        return (String)vecAgentInstalledValues.get(comboAgentInstalled.getSelectedIndex());
    }

    /**
     * Asks the server for the 1-based position of identityAttrValue in the sorted and filtered
     * list, moves to its page if needed, and returns the page number.
     */
    public int SetPageOfChild(String identityAttrName, String identityAttrValue) {
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();

        // set default return - current page
        int newPageNo = GetCurrentPageNumber();

        // create parameter hashtable
        Hashtable params = new Hashtable();
        params.put("SortAttr", GetSortingInternalName());
        params.put("SortOrder", GetSortingOrder());
        // The value is searched under the current sort attribute, so identityAttrValue has to be a
        // value of that attribute.
        params.put(Handler.DB_PARAM_ATTRNAME, GetSortingInternalName());
        params.put(Handler.DB_PARAM_ATTRVALUE, identityAttrValue);
        params.put(Handler.DB_PARAM_OBJECTTYPE, GetAutoDiscType());
        params.put(Handler.DB_PARAM_AUTODISCAGENTINSTALLED, GetAutoDiscAgentInstalled());

        // send request
        if (proxy.PerformAction(Handler.DB_ACTNAME_SEARCHAUTODISCLIST, params)) {
            // get current number
            Vector v_numbers = proxy.GetFieldAsVector(Handler.DB_PARAM_CURRENTNUMBER);
            if (v_numbers != null) {
                // value returned as 1-based, make 0-based
                int nNewRow = ((Integer) v_numbers.elementAt(0)).intValue() - 1;
                if (nNewRow != -1) {
                    // Pages are 0-based: position 57 with 25 rows per page gives row 56 and page
                    // 2.
                    newPageNo = nNewRow / GetRowCountPerPage();
                    // Reloads only when the page actually changes, which avoids a needless server
                    // round trip.
                    if (newPageNo != GetCurrentPageNumber()) {
                        SetPageNumber(newPageNo);
                        Reload();
                    }
                }
            }
        }

        params = null;

        // return result
        return newPageNo;
    }

    /**
     * Accessors that read the name, MAC and address cells of a given row.
     */
    public String GetColNameValue(int row) {
        return (String)colName.GetAt(row);
    }
    public String GetColMacValue(int row) {
        return (String)colMac.GetAt(row);
    }
    public String GetColAddressValue(int row) {
        return (String)colAddress.GetAt(row);
    }

    /**
     * Uses only the first selected row and reads its object ID from the hidden ID column to open
     * the properties popup.
     */
    public void PropertiesInvoked() {
        int s_row = ((Integer) GetSelectedRows().elementAt(0)).intValue();
        Integer objID = (Integer) colID.GetAt(s_row);
        SimplePropertiesPopup propertiesPopup = new SimplePropertiesPopup(Handler.OBJECTTYPE_AUTODISCOBJECT, objID,
                GetConsole(), true);

        propertiesPopup.setVisible(true);
    }
    
    /**
     * Defaults to false and is overwritten in the constructor; the wizard action's enable check
     * reads it.
     */
    private boolean fRolloutExecute = false;
}
