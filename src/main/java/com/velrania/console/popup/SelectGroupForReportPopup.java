/*
 * Shows a dialog where the user picks one related group or patch job and, for some object types,
 * an output format, then passes the chosen object id and format to SaveUserInput on OK. The
 * constructor routes the relations vector to one of two lists by object type: plain group rows
 * fill the group combo with object names, while report rows fill it with group names and drive a
 * second combo of formats. vecObjectId is kept index-for-index with the group combo, so a selected
 * index maps straight to an id. Changing the group fires EVENT_UPDATEFORMATS, which rebuilds the
 * format list from the rows sharing the selected group id.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class SelectGroupForReportPopup extends PopupBase {
    /**
     * SelectGroupForReportPopup
     *
     * @param consoleServices ConsoleNodeServices
     * @param iObjectID Integer
     * @param vecRelations Vector
     * @param strObjectType String
     */
    public SelectGroupForReportPopup(ConsoleNodeServices consoleServices, Integer iObjectID,
                                     Vector vecRelations, String strObjectType) {
        super(WidgetLocale.Lookup("_WINTITLE_SELECTGROUP_POPUP_"), consoleServices);

        this.consoleServices = consoleServices;
        this.iReportId = iObjectID;
        this.strTemplateType = strObjectType;

        // These eight types are read later as report rows carrying group names, group ids and
        // per-format status, so they go to vecResults; any other type is read as plain rows with
        // object names and ids.
        if (this.strTemplateType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP) ||
            this.strTemplateType.equals(Handler.OBJECTTYPE_PATCHGROUP) ||
            this.strTemplateType.equals(Handler.OBJECTTYPE_PATCHJOB) ||
            this.strTemplateType.equals(Handler.OBJECTTYPE_COMPLIANCERULE) ||
            this.strTemplateType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) ||
            this.strTemplateType.equals(Handler.OBJECTTYPE_QUERY_PATCHGROUP) ||
            this.strTemplateType.equals(Handler.OBJECTTYPE_QUERY) ||
            this.strTemplateType.equals(Handler.OBJECTTYPE_DEVICE)) {
            vecResults = vecRelations;
        }
        else {
            vecGroups = vecRelations;
        }

        // Only the window title changes here; the label text is switched separately in
        // CreateAndPlaceObjects.
        if (this.strTemplateType.equals(Handler.OBJECTTYPE_PATCHJOB)) {
            setTitle(WidgetLocale.Lookup("_WINTITLE_SELECTPATCHJOB_POPUP_"));
        }

        // first create all the widgets
        CreateAndPlaceObjects();

        // pack the frame so it conforms with the preferred size of its components
        pack();
        CenterWindow();
    }

    /**
     * Lays out a two-column grid, with labels in column 0 and combos in column 1, where only the
     * combo column takes extra width. It fills the combos from whichever list the constructor set.
     */
    protected void CreateAndPlaceObjects() {
        JPanel mainPanel = new JPanel(new GridBagLayout());

        GetPanel().add(mainPanel, BorderLayout.CENTER);

        GridBagConstraints comboC = new GridBagConstraints();

        comboC.fill = GridBagConstraints.HORIZONTAL;
        comboC.insets = new Insets(5, 5, 5, 10);
        comboC.weightx = 1.0;

        comboC.gridx = 1;
        comboC.gridy = 0;

        GridBagConstraints labelC = new GridBagConstraints();

        labelC.gridx = 0;
        labelC.gridy = 0;

        labelC.fill = GridBagConstraints.HORIZONTAL;
        labelC.insets = new Insets(5, 10, 5, 5);

        // the label
        mainPanel.add(new JLabel(WidgetLocale.Lookup(this.strTemplateType.equals(Handler.OBJECTTYPE_PATCHJOB)
                                                 ? "_MISC_ASSIGNEDPATCHJOBS_" : "_MISC_ASSIGNEDGROUPS_")), labelC);
        // the combos
        // groups
        this.comboGroups = new JComboBox();
        this.comboGroups.setFont(DefaultFontPB);
        this.comboGroups.setUI(new MetalComboBoxUI());

        // A non-empty group list takes priority, and comboFormats is not created in this branch,
        // so no format row is shown.
        if (this.vecGroups.size() >= 1) {
            Hashtable relation;
            for (int i = 0; i < this.vecGroups.size(); i++) {
                relation = (Hashtable) this.vecGroups.elementAt(i);
                this.comboGroups.addItem((String) relation.get(Handler.DB_PARAM_OBJECTNAME));
                // Ids are appended in the same order as the names, keeping vecObjectId aligned
                // with the combo indexes.
                this.vecObjectId.add((Integer) relation.get(Handler.DB_PARAM_OBJECTID));
            }
            // add the combo box
            mainPanel.add(comboGroups, comboC);
        }
        else {
            // formats
            this.comboFormats = new JComboBox();
            this.comboFormats.setFont(DefaultFontPB);
            this.comboFormats.setUI(new MetalComboBoxUI());

            Hashtable report;

            // Each report row adds one entry, so a group id that appears in two rows is listed
            // twice.
            for (int i = 0; i < this.vecResults.size(); i++) {
                report = (Hashtable) this.vecResults.elementAt(i);
                // set the name of the group related to the report template
                this.comboGroups.addItem((String) report.get(Handler.DB_PARAM_GROUPNAME));
                // set the object id
                this.vecObjectId.add((Integer) report.get(Handler.DB_PARAM_GROUPID));
            }
            // add the combo box
            mainPanel.add(comboGroups, comboC);

            // The listener is attached only after the fill, so selection changes made while
            // filling are not handled; the explicit call below loads formats for the initially
            // selected group.
            comboGroups.setActionCommand(EVENT_UPDATEFORMATS);
            comboGroups.addActionListener(this);

            this.UpdateReportFormats();

            // Whether the format row exists is decided once, from the first selected group's
            // formats; later group changes refill comboFormats but never add or remove this row.
            if (this.comboFormats.getItemCount() >= 1) {
                // add the labels
                labelC.gridy = 1;
                mainPanel.add(new JLabel(WidgetLocale.Lookup("_MISC_FORMATS_")), labelC);
                // add the combo box
                comboC.gridy = 1;
                mainPanel.add(comboFormats, comboC);
            }
        }
    }

    // update report formats related to the selected group
    private void UpdateReportFormats() {
        // Scans every report row with the selected group id and adds xml, html and pdf, in that
        // order, for each status equal to STATUS_AVAILABLE. Example: rows (id 7, xml and pdf
        // available) and (id 9, html available) with group 7 selected give xml, pdf.
        int index = comboGroups.getSelectedIndex();
        // An empty group combo leaves the format list empty instead of indexing vecObjectId with
        // -1.
        if (index < 0) {
            comboFormats.removeAllItems();
            return;
        }

        Integer iObjectID = (Integer) this.vecObjectId.elementAt(index);
        Hashtable report;

        comboFormats.removeAllItems();

        if (this.vecResults.size() >= 1) {
            for (int i = 0; i < this.vecResults.size(); i++) {
                report = (Hashtable) this.vecResults.elementAt(i);
                // Objects.equals compares the boxed ids by value, so distinct Integer objects
                // holding the same number still match.
                if (java.util.Objects.equals(iObjectID, report.get(Handler.DB_PARAM_GROUPID))) {
                    // add selected formats
                    if (((String) report.get(Handler.DB_PARAM_XMLSTATUS)).equals(Handler.STATUS_AVAILABLE)) {
                        comboFormats.addItem("xml");
                    }
                    if (((String) report.get(Handler.DB_PARAM_HTMLSTATUS)).equals(Handler.STATUS_AVAILABLE)) {
                        comboFormats.addItem("html");
                    }
                    if (((String) report.get(Handler.DB_PARAM_PDFSTATUS)).equals(Handler.STATUS_AVAILABLE)) {
                        comboFormats.addItem("pdf");
                    }
                }
            }
        }
    }

    /**
     * Counts the formats currently offered for the selected group.
     */
    public int GetAvailableFormats() {
        return comboFormats.getItemCount();
    }

    // validate actual input
    public void ValidatePopup() {
        int id = comboGroups.getSelectedIndex();
        // With no group listed nothing is saved, as after Cancel.
        if (id < 0) {
            return;
        }

        // The selected combo index maps directly to its id because vecObjectId is filled in the
        // same order.
        Integer iObjectID = (Integer) this.vecObjectId.elementAt(id);

        String strReportFormat;

        // Patch group, patch job and query patch group take the format combo's selection. Other
        // types outside the four excluded here always send "html.xml". The four excluded types
        // take the selection, with "html" rewritten to "html.xml". For example, a device with pdf
        // selected sends "pdf", while a query sends "html.xml".
        if (!this.strTemplateType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP) &&
            !this.strTemplateType.equals(Handler.OBJECTTYPE_COMPLIANCERULE) &&
            !this.strTemplateType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) &&
            !this.strTemplateType.equals(Handler.OBJECTTYPE_DEVICE)) {
            if (this.strTemplateType.equals(Handler.OBJECTTYPE_PATCHGROUP) ||
                this.strTemplateType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) ||
                this.strTemplateType.equals(Handler.OBJECTTYPE_PATCHJOB) ||
                this.strTemplateType.equals(Handler.OBJECTTYPE_QUERY_PATCHGROUP)) {
                strReportFormat = (String) this.comboFormats.getSelectedItem();
            }
            else {
                strReportFormat = "html.xml";
            }
        }
        // html is delivered as html.xml
        else {
            // An empty format combo yields a null selection, which is passed on unchanged because
            // "html".equals(null) is false.
            strReportFormat = (String) this.comboFormats.getSelectedItem();
            if ("html".equals(strReportFormat)) {
                strReportFormat = "html.xml";
            }
        }
        SaveUserInput(iObjectID, strReportFormat);
    }

    @Override
    protected void OkClicked() {
        // The window closes even when ValidatePopup returned early without saving.
        ValidatePopup();
        CloseWindow();
    }

    /**
     * Receives the id from vecObjectId and the format string chosen in ValidatePopup, which may be
     * null or "html.xml".
     */
    public void SaveUserInput(Integer id, String format) {
    }

    protected void RefreshAfterClick() {
        // Asks the console services to redraw whichever pane is currently selected.
        consoleServices.RefreshCurrentlySelectedPane();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only the group combo carries EVENT_UPDATEFORMATS; every other command is handed to
        // PopupBase.
        if (event.getActionCommand().equals(EVENT_UPDATEFORMATS)) {
            this.UpdateReportFormats();
        }
        else {
            super.actionPerformed(event);
        }
    }

    private Vector vecGroups = new Vector();
    /**
     * Object ids parallel to the comboGroups entries: element i is the id for combo item i.
     */
    private Vector vecObjectId = new Vector();

    private Vector vecResults = new Vector();

    private JPanel mainPanel = null;

    private ConsoleNodeServices consoleServices;
    private Integer iReportId;
    private String strTemplateType;

    private JComboBox comboGroups;
    private JComboBox comboFormats;

    public static final String EVENT_UPDATEFORMATS = "event_updateformats";

}
