/*
 * Presents the compliance rule configuration as three tabs: a one-row general table showing the
 * evaluation gap, a table of user-defined rule constants, and a compliance alerts table. Each
 * server exchange goes through the shared agent proxy, which is called with PerformAction and then
 * read back with GetFieldAsVector or GetLatestResult. The cached evaluation gap is shared by the
 * general table's Reload and the edit popup, which updates it and reloads. The tables are built in
 * FinishInitialisation, so actionPerformed and the popups depend on it having run first.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableComplianceAlerts;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ConstantParamsPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * This class is the node presenting basic general configuration for compliance rules : recurrence delay
 * and constants (user-defined properties for rules)
 */
public class ComplianceRuleConfigurationCN extends ConsoleNode implements ActionListener {
    /**
     * Creates the node and its actions
     */
    public ComplianceRuleConfigurationCN(ConsoleNodeServices consoleNodeServices) {
        // The field initializers below, including the agent proxy lookup through GetConsole(), run
        // after this super call returns, so the console must already be reachable once the parent
        // constructor finishes.
        super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), consoleNodeServices, false);

        // Actions
        actionAdd = new ActionItem("_ACTION_CREATE_CONSTANT_", "_TOOLTIP_CREATE_CONSTANT_",
                "compliancerule/constant_create.png", EVENT_CREATE, this, 1);

        // Export action
        actionExport = new ActionItem("_ACTION_EXPORT_", "_TOOLTIP_EXPORT_CRITERIACONSTANTS_", "menus/export.gif",
                EVENT_EXPORT, this, 1) {
            // number of cell selected
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                // Export is disabled first and only re-enabled when at least one item is selected,
                // so an empty selection never reaches the export handler with nothing to send.
                setEnabled(false);
                if (cItemSelected > 0) {
                    setEnabled(true);
                }
            }
        };

    }

    public String GetOnlineHelpID() {
        return "compliance/con_config";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.velrania.console.nodes.ConsoleNode#FinishInitialisation()
     */
    @Override
    public void FinishInitialisation() {

        // The general table holds exactly one attribute/value row, rebuilt from the server on each
        // Reload; it offers no contextual actions.
        tableConfiguration = new DataTableSorting(null, GetConsole(), "Persistency.ComplianceConfiguration", true) {
            public Vector GetActionLayer(int rowid) {
                return (new Vector());
            }

            public void Reload() {
                Hashtable params = new Hashtable();
                // The get-configuration call fills the proxy's result fields, which the
                // GetFieldAsVector call below reads, so it must come first.
                if (agent.PerformAction(Handler.DB_ACTNAME_COMPLIANCEGETCONFIGURATION, params) == false) {
                    System.out.println("***** Check for Available Updates failed *****");
                }

                // Rows are cleared before re-adding so that repeated reloads do not stack
                // duplicate gap rows.
                tableConfiguration.RemoveAllRows();

                Vector v2 = new Vector();
                // Get the vector of parameters we're interested in:
                Vector evaluationGap = agent.GetFieldAsVector(Handler.DB_PARAM_EVALUATIONGAP);
                if (evaluationGap != null) {
                    // Only the first element is used; when the server returns no vector the
                    // previously cached gap (initially 0) is shown unchanged.
                    iEvaluationGap = (Integer) evaluationGap.elementAt(0);
                }

                Vector v = new Vector();
                v.add(WidgetLocale.Lookup("_MISC_EVALUATIONGAP_APP_"));
                v.add(iEvaluationGap);
                v2.add(v);

                // Now create the columns rows
                tableConfiguration.AddListRow(v2);
            }

            // Double click => edit properties
            public void RowDoubleClicked(int nRow) {
                if (CanEditSelection()) {
                    ModifyConfigurationPopup();
                }
            }

            public String GetOnlineHelpID() {
                return "compliance/con_config_general";
            }

            public boolean CanEditSelection() {
                Vector selection = GetSelectedRows();
                // Editing requires exactly one selected row and the rule-management capability;
                // with two rows selected or without the right, double-clicking does nothing.
                if (selection.size() == 1 && CheckCapabilitiesRights.CheckCapability(GetConsole(),
                        Handler.DB_CAPABILITY_CRULEMANAGE)) {
                    return true;
                }

                return false;
            }
        };

        // Create the columns for this table.
        tableConfiguration.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        tableConfiguration.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
        // Panes are added in order general, constants, alerts, which is the tab order shown.
        this.AddPane(tableConfiguration, "_TABNAME_GENERAL_");

        tableConstants = new DataTableSorting(null, GetConsole(), "Persistency.ComplianceConstants", true) {
            public String GetOnlineHelpID() {
                return "compliance/con_constants";
            }

            public Vector GetActionLayer(int rowid) {
                Vector actions = new Vector();
                // Create and export are offered only in the table's miscellaneous action zone;
                // other zones get an empty list.
                if (rowid == DynamicActions.ZONE_TABLE_MISC) {
                    actions.add(actionAdd);
                    actions.add(actionExport);
                }
                return actions;
            }

            public void Reload() {

                // Rows are removed before the server call, so if the call or its value vector
                // fails the table stays empty while the property update at the end still runs.
                RemoveAllRows();

                Hashtable params = new Hashtable();
                if (agent.PerformAction(Handler.DB_ACTNAME_CRULECONSTANTS_LIST, params)) {
                    Vector v = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (v != null) {
                        Vector list = new Vector();
                        String s;
                        //
                        // List of constants
                        //
                        for (int i = 0; i < v.size(); i++) {
                            // Each server entry is a hashtable; the row is assembled as name,
                            // type, value, notes, id, icon, which must match the column order
                            // added after this table is created (four visible columns, then the
                            // two hidden ones).
                            Hashtable htTemp = (Hashtable) v.elementAt(i);
                            Vector row = new Vector();

                            row.add((String) htTemp.get(Handler.DB_PARAM_NAME));

                            s = (String) htTemp.get(Handler.DB_PARAM_TYPE);
                            // The raw type code is kept in s for the date test below, while the
                            // row shows its translated label from the constant type enum.
                            row.add(typeEnum.GetTranslatedValue(s));

                            // For date need a special treatment
                            if (s.equals(Handler.ATTRTYPE_DATE)) {
                                // Date values are reformatted for display through the console's
                                // date settings; every other type is shown as the server sent it.
                                row.add(DateTools.FormatAs((String) htTemp.get(Handler.DB_PARAM_VALUE), GetConsole()));
                            } else {
                                row.add((String) htTemp.get(Handler.DB_PARAM_VALUE));
                            }

                            row.add((String) htTemp.get(Handler.DB_PARAM_NOTES));
                            row.add((Integer) htTemp.get(Handler.DB_PARAM_OBJECTID));
                            row.add((String) htTemp.get(Handler.DB_PARAM_OBJECTSMALLICON));

                            list.add(row);
                        }
                        // All rows are added in one call after the loop rather than one by one.
                        tableConstants.AddListRow(list);
                    } else {
                        System.out.println("*** no vector !");
                    }
                } else {
                    System.out.println("*** DANG IT !!");
                }

                // Properties update after row reload
                super.Reload();

            }

            public ImageIcon GetRowIcon(int line) {
                // The row icon comes from the hidden icon column filled from the server's
                // small-icon field.
                return IconTable.LoadImageIcon((String) (IconColumn.GetAt(line)));
            }

            // Double click => popup
            public void RowDoubleClicked(int nRow) {
                PropertiesInvoked();
            }

            public void PropertiesInvoked() {
                Vector list = GetSelectedRows();
                // Only the first selected row is opened, even if several are selected.
                Integer selectedLine = (Integer) list.elementAt(0);

                Integer constId = GetRowObjectId(selectedLine);

                // Properties opened from an existing row are read-only; only creation opens the
                // popup editable.
                OpenPropertiesPopup(constId, true);
            }

            public String GetRowObjectType(int line) {
                return Handler.OBJECTTYPE_CRITERIACONSTANT;
            }

            public Integer GetRowObjectId(int line) {
                // The object id is read from the hidden id column, so it is valid only for rows
                // loaded by Reload.
                return (Integer) colConstId.GetAt(line);
            }

            public String GetPatchedConfirmationString(String destroyWarning) {
                // The destroy warning text passed in is ignored and the constant object type is
                // returned instead.
                return Handler.OBJECTTYPE_CRITERIACONSTANT;
            }

            // Constants cannot be cut
            public boolean CanCutSelection() {
                // Cutting is refused for constants; copy and paste are handled by the node's
                // actionPerformed.
                return false;
            }

        };

        // Create the columns for this table.
        colConstName = tableConstants.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        tableConstants.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
        tableConstants.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
        tableConstants.AddColumn(WidgetLocale.Lookup("_COLNAME_NOTES_"));
        // Hidden column holding each constant's object id, read by GetRowObjectId for properties,
        // copy, destroy and export.
        colConstId = tableConstants.AddHiddenColumn(""); // Id ...
        // Hidden column holding each row's icon path, read by GetRowIcon.
        IconColumn = tableConstants.AddHiddenColumn(""); // Row icon
        this.AddPane(tableConstants, "_TABNAME_CONSTANTS_");

        // Create a new table with no filter + full access right(constant)
        tableAlerts = new DataTableComplianceAlerts(GetConsole(), "Persistency.ComplianceAlerts", true);

        this.AddPane(tableAlerts, "_TABNAME_ALERTS_");
    }

    /**
     * Builds a fresh constant properties popup each call; readOnly decides whether the constant
     * can be edited in it.
     */
    private void OpenPropertiesPopup(Integer constId, boolean readOnly) {
        PopupBase popup;
        popup = new ConstantParamsPopup(GetConsole(), constId, readOnly);
        popup.setVisible(true);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent theEvent) {
        // Edit-properties is routed by the selected tab: constants open the read-only popup,
        // alerts delegate to their own table, and any other pane, the general tab, opens the
        // evaluation gap editor.
        if (theEvent.getActionCommand().equals("event_edit_properties")) {

            if (GetSelectedPane().equals(tableConstants)) {
                tableConstants.PropertiesInvoked();
            } else if (GetSelectedPane().equals(tableAlerts)) {
                tableAlerts.PropertiesInvoked();
            } else {
                ModifyConfigurationPopup(); // The modify configuration popup is loaded
            }
        } else if (theEvent.getActionCommand().equals("event_copy_from_current_table") && GetSelectedPane().equals(tableConstants)) {
            // COPY the selected constants, under the parent the paste below names (this node has no type)
            Vector vecIds = new Vector();
            // Ids and types are kept as parallel vectors, one entry per selected row, so index i
            // of each describes the same constant.
            Vector vecTypes = new Vector();
            for (Object row : tableConstants.GetSelectedRows()) {
                vecIds.add(tableConstants.GetRowObjectId(((Integer) row).intValue()));
                vecTypes.add(Handler.OBJECTTYPE_CRITERIACONSTANT);
            }
            // The parent id 0 and constant type given here are the same values the paste below
            // sends as its parent.
            GetConsole().CopyToServerClipboard(vecIds, vecTypes, false, new Integer(0), Handler.OBJECTTYPE_CRITERIACONSTANT);
        } else if (theEvent.getActionCommand().equals("event_paste_to_current_table")) {
            // PASTE if on Constants view only
            if (GetSelectedPane().equals(tableConstants)) {
                Hashtable params = new Hashtable();
                // Pasting always targets parent 0 of constant type, matching what the copy
                // recorded.
                params.put(Handler.DB_PARAM_PARENTID, new Integer(0));
                params.put(Handler.DB_PARAM_PARENTTYPE, Handler.OBJECTTYPE_CRITERIACONSTANT);

                // PerformAction returning true only means the request completed; the server's own
                // status is read from GetLatestResult, and 0 means success, after which the table
                // is reloaded.
                if (agent.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_PASTE, params)) {

                    int errorcode = agent.GetLatestResult();
                    if (errorcode == 0) {
                        tableConstants.Reload();
                    } else {
                        // TODO Add error management
                        System.out.println("Server-Side Error: " + errorcode);
                    }
                }
            }
        } else if (theEvent.getActionCommand().equals(EVENT_CREATE)) {
            new Integer(0);

            // CreateAutoName returns the new constant's id, with 0 meaning the creation did not
            // happen; on success the table is reloaded before the optional properties popup so the
            // new row is already listed.
            Integer id = ObjectTools.CreateAutoName("_DB_NEW_CRITERIACONSTANT_",
                    Handler.OBJECTTYPE_CRITERIACONSTANT, GetConsole());
            if (id.intValue() != 0) {
                tableConstants.Reload();
                // The preference is compared as the exact string "true"; any other value leaves
                // the popup closed.
                if (GetConsole().GetPreference("OpenPropertiesAtObjectCreation").equals("true")) {
                    // If configured, open properties
                    OpenPropertiesPopup(id, false);
                }
            } else {
                System.out.println("FAILED Create Object!! ************************");
            }

            // Destroy selection (main object class)
        } else if (theEvent.getActionCommand().equals("event_destroy")) {
            // Nothing is destroyed unless the user confirms.
            if (GetUserDestroyConfirm()) {
                Vector selection = tableConstants.GetSelectedRows();
                Hashtable htRulesInError = new Hashtable();

                // process truly the confirmed list
                for (int nSel = selection.size() - 1; nSel >= 0; nSel--) {
                    Integer row = (Integer) selection.elementAt(nSel);
                    Integer objectID = tableConstants.GetRowObjectId(row.intValue());
                    // The name is read before any reload, since it keys the in-use report; if two
                    // selected constants share a name, the entry stored later, the one earlier in
                    // the selection, replaces the other.
                    String constName = (String) colConstName.GetAt(row.intValue());

                    Hashtable params = new Hashtable();
                    params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_CRITERIACONSTANT);
                    params.put(Handler.DB_PARAM_OBJECTID, objectID);

                    if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_DESTROY, params)) {
                        int errorcode = agent.GetLatestResult();
                        if (errorcode != 0) {
                            // FAILED - consider the error
                            if (errorcode == 16203) {
                                // under the returned code, this means some rules are using this
                                // constant, so we ask for the concerned rules to
                                // return them to the user

                                // First, get the list of rules using this constant:
                                Hashtable listParams = new Hashtable();
                                listParams.put(Handler.DB_PARAM_OBJECTID, objectID);

                                if (agent.PerformAction(Handler.DB_ACTNAME_CRULEISCONSTANTINUSE, listParams)) {
                                    Vector vRules = agent.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);
                                    if (vRules != null) {
                                        // if the vector is null we are lost ...
                                        htRulesInError.put(constName, vRules);
                                    }
                                }
                            } else {
                                // other error, just print a message to the user
                                OptionPane.ShowMessageDialog(GetConsole(),
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERRORCODE_" + errorcode + "_"), // error code is
                                                                                              // appended to msg
                                        0);
                            }
                        }
                    }
                }

                tableConstants.Reload();

                // Show the rules still using the constants
                if (htRulesInError.isEmpty() == false) {
                    // The report table has one row per constant and rule pair, for example a
                    // constant used by three rules yields three rows.
                    DataTable dataTable = new DataTable(GetConsole());
                    dataTable.AddColumn(WidgetLocale.Lookup(Handler.OBJECTTYPE_CRITERIACONSTANT));
                    dataTable.AddColumn(WidgetLocale.Lookup(Handler.OBJECTTYPE_COMPLIANCERULE));

                    Enumeration e = htRulesInError.keys();
                    while (e.hasMoreElements()) {
                        String name = e.nextElement().toString();
                        Vector vRules = (Vector) (htRulesInError.get(name));
                        for (int i = 0; i < vRules.size(); i++) {
                            Vector v = new Vector();
                            v.add(name);
                            v.add((String) vRules.elementAt(i));
                            dataTable.AddRow(v);
                        }
                    }

                    // Display in the UI
                    OptionPane.ShowValidateListDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_16203_"),
                            OptionPane.ERROR_MESSAGE, dataTable.GetSpreadsheetWidget());
                }

            }
        } else if (theEvent.getActionCommand().equals(EVENT_EXPORT)) {
            // Get selection
            Vector selection = tableConstants.GetSelectedRows();

            // Get Output file from Console !
            File outfile = GetConsole().ChooseFile();
            // A null file means the chooser was cancelled, so nothing is sent to the server.
            if (outfile == null) { // cancel
                return;
            }

            Vector vIds = new Vector();

            // Ids are collected in selection order and sent together as one vector under the
            // object id parameter.
            for (int i = 0; i < selection.size(); i++) {
                Integer row = (Integer) selection.elementAt(i);
                Integer objectId = tableConstants.GetRowObjectId(row.intValue());

                vIds.add(objectId);
            }

            Hashtable move_params = new Hashtable();
            move_params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_CRITERIACONSTANT);
            move_params.put(Handler.DB_PARAM_OBJECTID, vIds);

            if (agent.PerformAction(Handler.DB_ACTNAME_CRITERIACONSTANT_EXPORT, move_params)) {
                int nResult = agent.GetLatestResult();
                if (nResult == 0) {
                    // On a zero result the server returns the export content as a vector of
                    // strings under the path field, which the console writes to the chosen file.
                    Vector vStrings = agent.GetFieldAsVector(Handler.DB_PARAM_PATH);
                    if (vStrings != null) {
                        GetConsole().WriteExportFile(outfile, vStrings, null, agent);
                    }

                }
            } else {
                System.out.println("FAILED ************" + move_params);
            }

        } else
            super.actionPerformed(theEvent);
    }

    /**
     * Opens the popup used to edit the evaluation gap
     */
    public boolean ModifyConfigurationPopup() {
        JLabel label;
        label = new JLabel(WidgetLocale.Lookup("_MISC_EVALUATIONGAP_APP_"));
        JTextField jTextGap = new JTextField();

        // document with filter!
        jTextGap.setDocument(new DocumentJTextFieldFilter("[0-9]{1,9}"));
        jTextGap.setEditable(true);

        jTextGap.setPreferredSize(new Dimension(200, 20));
        // The field starts with the cached gap, which is 0 until the general table has loaded a
        // value.
        jTextGap.setText(iEvaluationGap.toString());

        ModifyConfigurationPopup = new PopupBase("_WINTITLE_PROPERTIES_POPUP_", PopupBase.OK_CANCEL_BUTTONS,
                GetConsole()) {
            public void OkClicked() {
                // TODO Add coherency check

                String newValue = jTextGap.getText();
                // An empty field is taken as 0.
                Integer basicValue = new Integer(0);
                if (newValue.length() != 0) {
                    basicValue = new Integer(newValue);
                }

                // If the typed value equals the cached gap, for example 30 against 30, the window
                // closes without contacting the server.
                if (basicValue.intValue() == iEvaluationGap.intValue()) {
                    // nothing to do
                    this.CloseWindow();
                } else {
                    Hashtable params = new Hashtable();
                    params.put(Handler.DB_PARAM_EVALUATIONGAP, basicValue);
                    // Send the new value to the server
                    // A false return has already been shown to the user by the proxy.
                    if (agent.PerformAction(Handler.DB_ACTNAME_COMPLIANCESETCONFIGURATION, params) == false) {
                        System.out.println("***** ComplianceSetConfiguration failed *****");
                        // Returning here leaves the popup open so the user can retry or cancel.
                        return;
                    }
                    if (agent.GetLatestResult() != 0) {
                        OptionPane.ShowMessageDialog(GetConsole(),
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"),
                                OptionPane.ERROR_MESSAGE);
                        // A non-zero server result is shown as the matching localized error and
                        // the popup stays open.
                        return;
                    }

                    // Get the value of the new interval.
                    iEvaluationGap = basicValue;

                    // The cache is updated before the reload, and the reload then re-reads the gap
                    // from the server into the table.
                    tableConfiguration.Reload();

                    this.CloseWindow();
                }
            }
        };
        // The popup is stored in a field and replaced by a new instance on every call.
        ModifyConfigurationPopup.AddBalloonTipButton();

        JPanel jp = new JPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        // The label sits in column 0 of a single-row grid with left inset 10 so it lines up with
        // the dialog edge.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 10, 5, 0);
        jp.add(label, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        // Only the text field gets weight, so it takes all extra width when the dialog is wider
        // than its contents.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(5, 5, 5, 5);
        jp.add(jTextGap, constraints);

        new BalloonTip(jTextGap, "_MISC_EVALUATIONGAP_APP_");

        ModifyConfigurationPopup.GetPanel().add(jp, BorderLayout.CENTER);

        // Set up the dialog's size.
        Dimension size = new Dimension(500, 200);

        // The dialog is requested at 500 by 200 pixels regardless of its content's own size.
        ModifyConfigurationPopup.setPreferredSize(size);

        ModifyConfigurationPopup.setVisible(true);

        // Always returns false, whatever the user does in the popup.
        return false;
    }

    public String GetHeaderIconId() {

        return "objects/configuration_l.png";
    }

    public boolean CanEditNode() // can't configure a configuration
    {
        // The node itself cannot be edited; edits happen on rows of its tables.
        return false;
    }

    public String GetObjectType() {
        // The node reports no object type of its own; its constants declare theirs through the
        // table's GetRowObjectType.
        return null;
    }

    public String GetNodeIconId() {

        return "objects/configuration.png";
    }

    // Members
    private DataTableSorting tableConfiguration;

    /**
     * Cached evaluation gap, shared by the general table's Reload, the popup's initial text, and
     * the popup's unchanged-value check.
     */
    private Integer iEvaluationGap = new Integer(0);

    /**
     * Holds the most recently opened gap editor popup.
     */
    private PopupBase ModifyConfigurationPopup;

    private DataTableSorting tableConstants; // constantes

    /**
     * Hidden id column of the constants table, filled with each constant's object id.
     */
    private DataColumn colConstId;
    /**
     * Name column, read by the destroy handler to label rules still using a constant.
     */
    private DataColumn colConstName;

    /**
     * Hidden column with each constant row's icon path.
     */
    private DataColumn IconColumn;

    /**
     * Create and export actions, shown only in the constants table's miscellaneous zone.
     */
    private ActionItem actionAdd;
    private ActionItem actionExport;

    /**
     * Alerts table, built with no filter and full access.
     */
    private DataTableComplianceAlerts tableAlerts;

    // Constants
    private final String EVENT_CREATE = "add_create";
    /**
     * Command strings that actionPerformed compares against to dispatch the create and export
     * actions.
     */
    private final String EVENT_EXPORT = "event_export_constante";

    /**
     * Shared agent proxy used for every server action on this node and its tables.
     */
    private AgentXmlProxy agent = GetConsole().GetAgentProxy();

    /**
     * Enum of constant types, used to turn raw type codes into display labels.
     */
    private AgentEnum typeEnum = new AgentEnum(Handler.DB_PARAM_ENUMCONSTANTETYPES);

}
