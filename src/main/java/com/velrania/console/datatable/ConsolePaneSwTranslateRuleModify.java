/*
 * Builds a scrollable Swing form of five optional rows (name, manufacturer, description, version,
 * type) and copies its state to and from the create section of a TranslateRuleSwObj. Each row has
 * a checkbox; the row's value combo and data field are enabled only while it is ticked. The
 * constructor builds every component first, then runs the five update methods so the editors match
 * the unticked boxes. Checkbox clicks come back through actionPerformed, and two synchronize
 * methods move data between the form and the bean. Most ConsolePane methods here do nothing or
 * report false.
 */
package com.velrania.console.datatable;

import com.velrania.console.inventories.filter.sw.TranslateEntryAttributeValue;
import com.velrania.console.inventories.filter.sw.TranslateEntryObj;
import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Registers itself as the ActionListener of all five checkboxes and tells them apart only by
 * action command.
 */
public class ConsolePaneSwTranslateRuleModify implements ConsolePane, ActionListener {

    public ConsolePaneSwTranslateRuleModify(ConsoleNodeServices console, Font DefaultFontPB) {
        this.console = console;
        this.mainPanel = new JPanel(new GridBagLayout());
        this.DefaultFontPB = DefaultFontPB;
        // This must run before the update calls, since they dereference the components created
        // here; with it later they would throw NullPointerException.
        CreateAndPlaceObjects();

        // New checkboxes start unticked, so these calls disable every combo and text field and
        // override the setEnabled(true) made during creation.
        updateNameComponent();
        updateManuComponent();
        updateDescComponent();
        updateVersionComponent();
        updateTypeComponent();
    }


    private void CreateAndPlaceObjects() {

        // Installs a fresh GridBagLayout in place of the one given in the constructor, before any
        // component is added, so all constraints below go to this manager.
        this.mainPanel.setLayout(new GridBagLayout());

        // Checkbox rows use width 2 so they span both the label and value columns; labels below
        // use width 1 in column 0.
        chbName = new JCheckBox(WidgetLocale.Lookup("_ATTR_NAMETAG_")); //"Name"
        chbName.setActionCommand(EVENT_CHECK_NAME);
        chbName.addActionListener(this);
        new BalloonTip(chbName,"_ATTR_NAMETAG_");
        mainPanel.add(chbName, getConstraintAttribut(1,2,false));

        lValueName = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_")); //"Value:"
        lValueName.setFont(DefaultFontPB);
        mainPanel.add(lValueName, getConstraintAttribut(2,1,false));
        // Each combo gets its own Vector built from VALUES, so the four combos never share one
        // backing list; a non-empty list starts with its first item selected.
        cbValueName = new JComboBox(new Vector(TranslateEntryAttributeValue.VALUES));
        // Forces Metal rendering for this combo whatever look and feel the rest of the console
        // uses.
        cbValueName.setUI(new MetalComboBoxUI());
        cbValueName.setFont(DefaultFontPB);
        // This enabled state is temporary; the constructor's update calls reset it from the
        // checkbox.
        cbValueName.setEnabled(true);
        new BalloonTip(cbValueName,"_ATTR_VALUE_SW_CREATE_");
        mainPanel.add(cbValueName, getConstraintValue(2,false));
        lDataName = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_")); //"Data:"
        lDataName.setFont(DefaultFontPB);
        mainPanel.add(lDataName, getConstraintAttribut(3,1,false));
        tfDataName = new JTextField();
        tfDataName.setFont(DefaultFontPB);
        tfDataName.setEnabled(true);
        new BalloonTip(tfDataName,"_ATTR_DATA_");
        mainPanel.add(tfDataName, getConstraintValue(3,false));


        chbManu = new JCheckBox(WidgetLocale.Lookup("_ATTR_MANUFACTURERTAG_")); //"Manufacturer"
        chbManu.setActionCommand(EVENT_CHECK_MANU);
        chbManu.addActionListener(this);
        new BalloonTip(chbManu,"_ATTR_MANUFACTURERTAG_");
        mainPanel.add(chbManu, getConstraintAttribut(4,2,false));

        lValueManu = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_")); //"Value:"
        lValueManu.setFont(DefaultFontPB);
        mainPanel.add(lValueManu, getConstraintAttribut(5,1,false));
        cbValueManu = new JComboBox(new Vector(TranslateEntryAttributeValue.VALUES));
        cbValueManu.setUI(new MetalComboBoxUI());
        cbValueManu.setFont(DefaultFontPB);
        cbValueManu.setEnabled(true);
        new BalloonTip(cbValueManu,"_ATTR_VALUE_SW_CREATE_");
        mainPanel.add(cbValueManu, getConstraintValue(5,false));
        lDataManu = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_")); //"Data:"
        lDataManu.setFont(DefaultFontPB);
        mainPanel.add(lDataManu, getConstraintAttribut(6,1,false));
        tfDataManu = new JTextField();
        tfDataManu.setFont(DefaultFontPB);
        tfDataManu.setEnabled(true);
        new BalloonTip(tfDataManu,"_ATTR_DATA_");
        mainPanel.add(tfDataManu, getConstraintValue(6,false));




        chbDesc = new JCheckBox(WidgetLocale.Lookup("_ATTR_DESCRIPTIONTAG_")); //"Description"
        chbDesc.setActionCommand(EVENT_CHECK_DESC);
        chbDesc.addActionListener(this);
        new BalloonTip(chbDesc,"_ATTR_DESCRIPTIONTAG_");
        mainPanel.add(chbDesc, getConstraintAttribut(7,2,false));

        lValueDesc = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_")); //"Value:"
        lValueDesc.setFont(DefaultFontPB);
        mainPanel.add(lValueDesc, getConstraintAttribut(8,1,false));
        cbValueDesc = new JComboBox(new Vector(TranslateEntryAttributeValue.VALUES));
        cbValueDesc.setUI(new MetalComboBoxUI());
        cbValueDesc.setFont(DefaultFontPB);
        cbValueDesc.setEnabled(true);
        new BalloonTip(cbValueDesc,"_ATTR_VALUE_SW_CREATE_");
        mainPanel.add(cbValueDesc, getConstraintValue(8,false));
        lDataDesc = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_")); //"Data:"
        lDataDesc.setFont(DefaultFontPB);
        mainPanel.add(lDataDesc, getConstraintAttribut(9,1,false));
        tfDataDesc = new JTextField();
        tfDataDesc.setFont(DefaultFontPB);
        tfDataDesc.setEnabled(true);
        new BalloonTip(tfDataDesc,"_ATTR_DATA_");
        mainPanel.add(tfDataDesc, getConstraintValue(9,false));


        chbVersion = new JCheckBox(WidgetLocale.Lookup("_ATTR_VERSIONTAG_")); //"Version"
        chbVersion.setActionCommand(EVENT_CHECK_VERSION);
        chbVersion.addActionListener(this);
        new BalloonTip(chbVersion,"_ATTR_VERSIONTAG_");
        mainPanel.add(chbVersion, getConstraintAttribut(10,2,false));

        lValueVersion = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_")); //"Value:"
        lValueVersion.setFont(DefaultFontPB);
        mainPanel.add(lValueVersion, getConstraintAttribut(11,1,false));
        cbValueVersion = new JComboBox(new Vector(TranslateEntryAttributeValue.VALUES));
        cbValueVersion.setUI(new MetalComboBoxUI());
        cbValueVersion.setFont(DefaultFontPB);
        cbValueVersion.setEnabled(true);
        new BalloonTip(cbValueVersion,"_ATTR_VALUE_SW_CREATE_");
        mainPanel.add(cbValueVersion, getConstraintValue(11,false));
        lDataVersion = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_")); //"Data:"
        lDataVersion.setFont(DefaultFontPB);
        mainPanel.add(lDataVersion, getConstraintAttribut(12,1,false));
        tfDataVersion = new JTextField();
        tfDataVersion.setFont(DefaultFontPB);
        tfDataVersion.setEnabled(true);
        new BalloonTip(tfDataVersion,"_ATTR_DATA_");
        mainPanel.add(tfDataVersion, getConstraintValue(12,false));


        // The type row has no value combo, only a data field, because the bean stores type as a
        // plain string rather than an entry object.
        chbType = new JCheckBox(WidgetLocale.Lookup("_ATTR_TYPETAG_")); //"Type"
        chbType.setActionCommand(EVENT_CHECK_TYPE);
        chbType.addActionListener(this);
        new BalloonTip(chbType,"_ATTR_TYPETAG_");
        mainPanel.add(chbType, getConstraintAttribut(13,2,false));

        lDataType = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_")); //"Data:"
        lDataType.setFont(DefaultFontPB);
        mainPanel.add(lDataType, getConstraintAttribut(14,1,false));
        tfDataType = new JTextField();
        tfDataType.setFont(DefaultFontPB);
        tfDataType.setEnabled(true);
        new BalloonTip(tfDataType,"_ATTR_DATA_");
        mainPanel.add(tfDataType, getConstraintValue(14,false));


        // The scroll pane, not mainPanel, is what GetWidget hands to the console; 450 by 290 is
        // only its preferred size, and bars appear when the grid is larger.
        scrollPane = new JScrollPane(mainPanel);
        scrollPane.setPreferredSize(new Dimension(450, 290));
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        // Relies on the console field, which the constructor sets before calling this method.
        GetConsole().NormalizeScrollingIncrements(scrollPane);
    }


    /**
     * Constraints for attribut column
     */
    private GridBagConstraints getConstraintAttribut(int y, int w, boolean weighty) {
        // Places a cell in column 0 at row y with width w (2 for checkboxes, 1 for labels); no
        // weightx is set here, so spare width goes to column 1.
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = y;
        c.gridwidth = w;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 10, 5, 5);     // top, left, bottom, right

        return c;
    }

    /**
     * Constraints for value column
     */

    private GridBagConstraints getConstraintValue(int y, boolean weighty) {
        // Places a cell in column 1 at row y; weightx 1 gives this column all extra horizontal
        // space, and the right inset of 10 mirrors the left inset of column 0.
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 1;
        c.gridy = y;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.insets = new Insets(5, 5, 5, 10);     // top, left, bottom, right

        return c;
    }

    /**
     * Ties the name combo and text field to the name checkbox; called from the constructor,
     * actionPerformed and synchronizeGuiWithBean, and each sibling below works the same way for
     * its row.
     */
    private void updateNameComponent() {
        cbValueName.setEnabled(chbName.isSelected());
        tfDataName.setEnabled(chbName.isSelected());
    }

    private void updateManuComponent() {
        cbValueManu.setEnabled(chbManu.isSelected());
        tfDataManu.setEnabled(chbManu.isSelected());
    }

    private void updateDescComponent() {
        cbValueDesc.setEnabled(chbDesc.isSelected());
        tfDataDesc.setEnabled(chbDesc.isSelected());
    }

    private void updateVersionComponent() {
        cbValueVersion.setEnabled(chbVersion.isSelected());
        tfDataVersion.setEnabled(chbVersion.isSelected());
    }

    private void updateTypeComponent() {
        tfDataType.setEnabled(chbType.isSelected());
    }


    /**
     * Writes the form into bean.getCreate(), which must be non-null. A ticked row yields a new
     * TranslateEntryObj even when its text is blank; an unticked row writes null. For example,
     * name ticked with text abc and type unticked gives setName(entry with data abc) and
     * setType(null).
     */
    public void synchronizeBeanWithGui(TranslateRuleSwObj bean) {
        if (chbName.isSelected()) {
            TranslateEntryObj entryObj = new TranslateEntryObj();
            // The cast assumes every combo item is a TranslateEntryAttributeValue; if nothing is
            // selected, null is stored as the value.
            entryObj.setValue((TranslateEntryAttributeValue) cbValueName.getSelectedItem());
            entryObj.setData(tfDataName.getText());
            bean.getCreate().setName(entryObj);
        } else {
            bean.getCreate().setName(null);
        }

        if (chbManu.isSelected()) {
            TranslateEntryObj entryObj = new TranslateEntryObj();
            entryObj.setValue((TranslateEntryAttributeValue) cbValueManu.getSelectedItem());
            entryObj.setData(tfDataManu.getText());
            bean.getCreate().setManufacturer(entryObj);
        } else {
            bean.getCreate().setManufacturer(null);
        }

        if (chbDesc.isSelected()) {
            TranslateEntryObj entryObj = new TranslateEntryObj();
            entryObj.setValue((TranslateEntryAttributeValue) cbValueDesc.getSelectedItem());
            entryObj.setData(tfDataDesc.getText());
            bean.getCreate().setDescription(entryObj);
        } else {
            bean.getCreate().setDescription(null);
        }

        if (chbVersion.isSelected()) {
            TranslateEntryObj entryObj = new TranslateEntryObj();
            entryObj.setValue((TranslateEntryAttributeValue) cbValueVersion.getSelectedItem());
            entryObj.setData(tfDataVersion.getText());
            bean.getCreate().setVersion(entryObj);
        } else {
            bean.getCreate().setVersion(null);
        }

        // Type is stored as the raw field text, with no entry object or value.
        if (chbType.isSelected()) {
            bean.getCreate().setType(tfDataType.getText());
        } else {
            bean.getCreate().setType(null);
        }
    }


    /**
     * Reverse of synchronizeBeanWithGui: a non-null attribute ticks its row and fills it, and a
     * null one only unticks it, so the old combo and text contents stay but become disabled.
     */
    public void synchronizeGuiWithBean(TranslateRuleSwObj bean) {
        if (bean.getCreate().getName() != null) {
            chbName.setSelected(true);
            // On a non-editable JComboBox, a value not among its items leaves the current
            // selection unchanged rather than clearing it.
            cbValueName.setSelectedItem(bean.getCreate().getName().getValue());
            tfDataName.setText(bean.getCreate().getName().getData());
        } else {
            chbName.setSelected(false);
        }

        if (bean.getCreate().getManufacturer() != null) {
            chbManu.setSelected(true);
            cbValueManu.setSelectedItem(bean.getCreate().getManufacturer().getValue());
            tfDataManu.setText(bean.getCreate().getManufacturer().getData());
        } else {
            chbManu.setSelected(false);
        }

        if (bean.getCreate().getDescription() != null) {
            chbDesc.setSelected(true);
            cbValueDesc.setSelectedItem(bean.getCreate().getDescription().getValue());
            tfDataDesc.setText(bean.getCreate().getDescription().getData());
        } else {
            chbDesc.setSelected(false);
        }

        if (bean.getCreate().getVersion() != null) {
            chbVersion.setSelected(true);
            cbValueVersion.setSelectedItem(bean.getCreate().getVersion().getValue());
            tfDataVersion.setText(bean.getCreate().getVersion().getData());
        } else {
            chbVersion.setSelected(false);
        }

        if (bean.getCreate().getType() != null) {
            chbType.setSelected(true);
            tfDataType.setText(bean.getCreate().getType());
        } else {
            chbType.setSelected(false);
        }

        // setSelected does not fire ActionEvents, so actionPerformed never runs for the changes
        // above; without these calls the enabled state would not follow the new checkbox state.
        updateNameComponent();
        updateManuComponent();
        updateDescComponent();
        updateVersionComponent();
        updateTypeComponent();
    }


    /**
     * Each constant is set as a checkbox's action command in CreateAndPlaceObjects and matched in
     * actionPerformed, so a changed value must still be unique among the five.
     */
    public static final String EVENT_CHECK_NAME = "updateName";
    public static final String EVENT_CHECK_MANU = "updateManu";
    public static final String EVENT_CHECK_DESC = "updateDesc";
    public static final String EVENT_CHECK_VERSION = "updateVersion";
    public static final String EVENT_CHECK_TYPE = "updateType";

    /**
     * Routes a checkbox click to its row's update method; commands that match none of the five
     * constants are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (EVENT_CHECK_NAME.equals(e.getActionCommand())) {
            updateNameComponent();
        } else if (EVENT_CHECK_MANU.equals(e.getActionCommand())) {
            updateManuComponent();
        } else if (EVENT_CHECK_DESC.equals(e.getActionCommand())) {
            updateDescComponent();
        } else if (EVENT_CHECK_VERSION.equals(e.getActionCommand())) {
            updateVersionComponent();
        } else if (EVENT_CHECK_TYPE.equals(e.getActionCommand())) {
            updateTypeComponent();
        }
    }

    /**
     * Empty, so startReloadAsync, PaneSelected and DoInitialSetupIfNeeded load nothing; the form's
     * content changes only through synchronizeGuiWithBean or the user.
     */
    public void Reload() {
        
    }

    /**
     * fIsAutoRefresh is private and never assigned after initialization, so this always returns
     * false.
     */
    public boolean IsAutoRefresh() {
        return fIsAutoRefresh;
    }

    /**
     * Calls Reload directly on the caller's thread; nothing is scheduled.
     */
    public void startReloadAsync() {   
        Reload();
    }

    public Component GetWidget() {
        return scrollPane;
    }

    public JComponent GetMainPanel(){
        return mainPanel;
    }

    /**
     * Items 3, 4, 6, 7 and 8 get an empty string and every other index gets null.
     */
    public Object GetStatusbarCellContent(int iItem) {
        switch (iItem) {
            case 3:
                return "";

            case 4:
                return "";

            case 6:
                return "";

            case 7:
                return "";

            case 8:
                return "";
            default:
                return null;
        }
    }

    /**
     * Supplies no action layers for any iLayer.
     */
    public Vector GetActionLayer(int iLayer) {
        return null;
    }

    public String GetOnlineHelpID() {
        // Appends the localized text of strLabelLocaleId to the help tab id of the selected
        // console node; strLabelLocaleId starts null, so SetLabelLocaleId should be called first.
        return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
    }

    public void SetLabelLocaleId(String LabelLocaleId) {
        this.strLabelLocaleId = LabelLocaleId;
    }

    public String getLabelLocaleId() {
        return this.strLabelLocaleId;
    }

    public void SetupPopupListeners(MouseListener ml) {
        
    }

    /**
     * On the first selection Reload runs twice, once inside DoInitialSetupIfNeeded and once here;
     * with an empty Reload this has no effect.
     */
    public void PaneSelected() {
        DoInitialSetupIfNeeded();
        Reload();
    }

    public void PaneDeselected() {
        
    }

    public void PopulationChanged() {
        
    }

    public void PropertiesInvoked() {
        
    }

    /**
     * The flag is set only after startReloadAsync returns, so if it throws, setup is tried again
     * on the next selection.
     */
    public void DoInitialSetupIfNeeded() {
        if(!fInitialSetupDone) {
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }

    /**
     * Clearing the flag makes the next PaneSelected repeat the initial setup.
     */
    public void InvalidateData() {
        fInitialSetupDone = false;
    }

    public ConsoleNodeServices GetConsole() {
        return console;
    }

    /**
     * The console's generic save, edit, search and clipboard commands are reported as unavailable
     * for this pane.
     */
    public boolean CanSaveView() {
        return false;
    }

    public boolean CanEditSelection() { return false;
    }

    public boolean CanSearch() {
        return false;
    }

    public boolean CanPaste() {
        return false;
    }

    public boolean CanCutSelection() {
        return false;
    }

    public boolean CanCopySelection() {
        return false;
    }

    /**
     * Returns 0 and changes no page.
     */
    public int SetPageOfChild(String sourceTabLabel, String destTabLabel) {
        return 0;
    }

    /**
     * The three export methods ignore their arguments and write nothing.
     */
    public void SaveAsXml(String file, String text, boolean selValOnly) {
    }

    public void SaveAsHtml(String file, String text, boolean selValOnly) {
    }

    public void SaveAsCsv(String file, String text, boolean selValOnly) {
    }

    /**
     * These getters return the live components, so callers can read or change them directly;
     * ticking a checkbox with setSelected from outside does not update its editors' enabled state.
     */
    public JCheckBox GetJCheckBoxName() {
        return this.chbName;
    }
    public JComboBox GetJComboBoxName() {
        return this.cbValueName;
    }
    public JTextField GetJTextFieldName() {
        return this.tfDataName;
    }
    public JCheckBox GetJCheckBoxManu() {
        return this.chbManu;
    }
    public JComboBox GetJComboBoxManu() {
        return this.cbValueManu;
    }
    public JTextField GetJTextFieldManu() {
        return this.tfDataManu;
    }
    public JCheckBox GetJCheckBoxDesc() { return this.chbDesc ; }
    public JComboBox GetJComboBoxDesc() {
        return this.cbValueDesc;
    }
    public JTextField GetJTextFieldDesc() {
        return this.tfDataDesc;
    }
    public JCheckBox GetJCheckBoxVersion() { return this.chbVersion ; }
    public JComboBox GetJComboBoxVersion() { return this.cbValueVersion; }
    public JTextField GetJTextFieldVersion() { return this.tfDataVersion; }
    public JCheckBox GetJCheckBoxType() {
        return this.chbType;
    }
    public JTextField GetJTextFieldType() {
        return this.tfDataType;
    }



    /**
     * Read by IsAutoRefresh; it keeps its initial false.
     */
    private boolean fIsAutoRefresh = false;
    private String strLabelLocaleId;
    /**
     * Guards the one-time setup in DoInitialSetupIfNeeded; InvalidateData resets it.
     */
    private boolean fInitialSetupDone = false;
    /**
     * Assigned first in the constructor because CreateAndPlaceObjects calls GetConsole.
     */
    private ConsoleNodeServices console = null;
    private Font DefaultFontPB = null;

    private JPanel mainPanel = null;
    private JScrollPane scrollPane = null;

    /**
     * Each row has a checkbox, a value label, a combo, a data label and a text field, except type,
     * which has only a checkbox, a data label and a text field; all are created in
     * CreateAndPlaceObjects.
     */
    private JCheckBox chbName = null;
    private JLabel lValueName = null;
    private JComboBox cbValueName = null;
    private JLabel lDataName = null;
    private JTextField tfDataName = null;
    private JCheckBox chbManu = null;
    private JLabel lValueManu = null;
    private JComboBox cbValueManu = null;
    private JLabel lDataManu = null;
    private JTextField tfDataManu = null;
    private JCheckBox chbDesc = null;
    private JLabel lValueDesc = null;
    private JComboBox cbValueDesc = null;
    private JLabel lDataDesc = null;
    private JTextField tfDataDesc = null;
    private JCheckBox chbVersion = null;
    private JLabel lValueVersion = null;
    private JComboBox cbValueVersion = null;
    private JLabel lDataVersion = null;
    private JTextField tfDataVersion = null;
    private JCheckBox chbType = null;
    private JLabel lDataType = null;
    private JTextField tfDataType = null;

}
