/*
 * Shows a scrolling Swing dialog for editing the "modify" part of a software clean rule, with five
 * attribute groups: name, manufacturer, description, version and type. Each group has a checkbox
 * and four controls: a value combo, a match text field with a test button, a case combo and a data
 * field. The constructor builds the widgets, copies the rule's current entries into them, then
 * enables each group's controls to match its checkbox. Checkbox clicks re-run that enabling, and
 * test buttons open a RegularExpressionHelper tied to the group's match field. On OK the widgets
 * are written back into the same rule object and a flag records that the user confirmed.
 */
package com.velrania.console.popup;

import com.velrania.console.inventories.filter.sw.CleanModifyEntryAttributeCase;
import com.velrania.console.inventories.filter.sw.CleanModifyEntryAttributeValue;
import com.velrania.console.inventories.filter.sw.CleanModifyEntryObj;
import com.velrania.console.inventories.filter.sw.CleanRuleSwObj;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Registers itself as the ActionListener of all five checkboxes and all five test buttons, so
 * actionPerformed tells them apart by action command rather than by event source.
 */
public class SwCleanRuleModifyPopup extends PopupBase implements ActionListener
{
    /**
     * Action commands of the five group checkboxes; actionPerformed compares e.getActionCommand()
     * with these to decide which group's controls to enable or disable.
     */
    public static final String EVENT_CHECK_NAME = "updateName";

    public static final String EVENT_CHECK_MANU = "updateManu";

    public static final String EVENT_CHECK_DESC = "updateDesc";

    public static final String EVENT_CHECK_VERSION = "updateVersion";

    public static final String EVENT_CHECK_TYPE = "updateType";

    /**
     * Action commands of the five test buttons; each one selects which group's value combo and
     * match field are handed to the regular expression helper.
     */
    public static final String EVENT_EDIT_NAME = "editName";

    /**
     * The string value is "editManu", not "editManuf"; the command is only ever compared against
     * this constant, so the two names never need to agree.
     */
    public static final String EVENT_EDIT_MANUF = "editManu";

    public static final String EVENT_EDIT_DESC = "editDesc";

    public static final String EVENT_EDIT_VERSION = "editVersion";

    public static final String EVENT_EDIT_TYPE = "editType";

    /**
     * The rule object is edited in place: nothing is copied, so after OK the caller's own
     * reference already holds the new entries.
     */
    public SwCleanRuleModifyPopup(ConsoleNodeServices consoleServices, boolean fIsEditing, CleanRuleSwObj cleanRuleObj)
    {
        // The title is passed to PopupBase as a key string, like the keys looked up through
        // WidgetLocale.Lookup below.
        super("_WINTITLE_PROPERTIES_POPUP_", consoleServices);

        // Kept in this class's own field in addition to being handed to the superclass
        // constructor.
        this.consoleServices = consoleServices;

        this.cleanRuleObj = cleanRuleObj;
        this.fIsEditing = fIsEditing;

        // initGui must run first because synchronizeGuiWithBean and the update methods dereference
        // widget fields that stay null until initGui creates them.
        initGui();
        synchronizeGuiWithBean();
        // Called explicitly because JCheckBox.setSelected, used in synchronizeGuiWithBean, does
        // not fire an ActionEvent, so actionPerformed never sees the initial checkbox state;
        // without these calls every group would start enabled even when its entry is null.
        updateNameComponent();
        updateManuComponent();
        updateDescComponent();
        updateVersionComponent();
        updateTypeComponent();
        
        // pack runs before CenterWindow so the window already has its final size when it is
        // positioned.
        pack();
        CenterWindow();
    }

    private void initGui()
    {
        // Called before any widget is created, so it runs ahead of the BalloonTip instances
        // attached below.
        this.AddBalloonTipButton();
        // Each group takes five grid rows: the checkbox, then Value, Match (with its test button),
        // Case and Data; name uses rows 1 to 5, manufacturer 6 to 10, description 11 to 15,
        // version 16 to 20 and type 21 to 25.
        pMain = new JPanel();
        pMain.setLayout(new GridBagLayout());

        // //NAME
        chbName = new JCheckBox(WidgetLocale.Lookup("_ATTR_NAMETAG_"));
        // Both the action command and the listener are needed: actionPerformed identifies this
        // checkbox only by the command string.
        chbName.setActionCommand(EVENT_CHECK_NAME);
        chbName.addActionListener(this);
        // The BalloonTip is constructed for its effect on the component; no reference to it is
        // kept.
        new BalloonTip(chbName, "_ATTR_NAMETAG_");
        // Checkbox sits in column 0 of row 1, above the four labelled rows of the name group.
        pMain.add(chbName, getConstraintAttribut(1, 3, false));

        lValueName = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueName.setFont(DefaultFontPB);
        pMain.add(lValueName, getConstraintAttribut(2, 1, false));
        // A fresh Vector is built from the shared VALUES list for each combo, so every combo gets
        // its own model and its own selection even though all five list the same entries.
        cbValueName = new JComboBox(new Vector(CleanModifyEntryAttributeValue.VALUES));
        // Forces the Metal combo box UI on this combo whatever look and feel is installed; every
        // combo in the dialog does the same.
        cbValueName.setUI(new MetalComboBoxUI());
        cbValueName.setFont(DefaultFontPB);
        // This initial enabled state is overridden in the constructor by updateNameComponent,
        // which follows the checkbox.
        cbValueName.setEnabled(true);
        new BalloonTip(cbValueName, "_ATTR_VALUE_SWCLEAN_MODIFY_");
        pMain.add(cbValueName, getConstraintValue(2, 1, false));

        lMatchName = new JLabel(WidgetLocale.Lookup("_ATTR_MATCH_"));
        lMatchName.setFont(DefaultFontPB);
        pMain.add(lMatchName, getConstraintAttribut(3, 1, false));
        tfMatchName = new JTextField();
        tfMatchName.setFont(DefaultFontPB);
        tfMatchName.setEnabled(true);
        new BalloonTip(tfMatchName, "_ATTR_MATCH_");
        pMain.add(tfMatchName, getConstraintValue(3, 1, false));
        
        // The button label comes from the "_ACTION_TEST_" key, while its action command is
        // EVENT_EDIT_NAME; actionPerformed uses only the command.
        buttonEditName = new JButton(WidgetLocale.Lookup("_ACTION_TEST_"));
        buttonEditName.setActionCommand(EVENT_EDIT_NAME);
        buttonEditName.addActionListener(this);
        buttonEditName.setFont(DefaultFontPB);
        buttonEditName.setEnabled(true);
        // Placed in column 2 of row 3, the same row as the match field, so the button appears to
        // its right.
        pMain.add(buttonEditName, getConstraintButton(3, 1, false));

        lCaseName = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseName.setFont(DefaultFontPB);
        pMain.add(lCaseName, getConstraintAttribut(4, 1, false));
        // Case combos are filled from CleanModifyEntryAttributeCase.VALUES; synchronizeBeanWithGui
        // casts the selected item back to that type.
        cbCaseName = new JComboBox(new Vector(CleanModifyEntryAttributeCase.VALUES));
        cbCaseName.setUI(new MetalComboBoxUI());
        cbCaseName.setFont(DefaultFontPB);
        cbCaseName.setEnabled(true);
        new BalloonTip(cbCaseName, "_ATTR_CASE_");
        pMain.add(cbCaseName, getConstraintValue(4, 1, false));

        lDataName = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataName.setFont(DefaultFontPB);
        pMain.add(lDataName, getConstraintAttribut(5, 1, false));
        tfDataName = new JTextField();
        tfDataName.setFont(DefaultFontPB);
        tfDataName.setEnabled(true);
        new BalloonTip(tfDataName, "_ATTR_DATA_");
        pMain.add(tfDataName, getConstraintValue(5, 1, false));

        // //MANUF
        chbManu = new JCheckBox(WidgetLocale.Lookup("_ATTR_MANUFACTURERTAG_"));
        chbManu.setActionCommand(EVENT_CHECK_MANU);
        chbManu.addActionListener(this);
        new BalloonTip(chbManu, "_ATTR_MANUFACTURERTAG_");
        pMain.add(chbManu, getConstraintAttribut(6, 3, false));

        lValueManu = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueManu.setFont(DefaultFontPB);
        pMain.add(lValueManu, getConstraintAttribut(7, 1, false));
        cbValueManu = new JComboBox(new Vector(CleanModifyEntryAttributeValue.VALUES));
        cbValueManu.setUI(new MetalComboBoxUI());
        cbValueManu.setFont(DefaultFontPB);
        cbValueManu.setEnabled(true);
        new BalloonTip(cbValueManu, "_ATTR_VALUE_SWCLEAN_MODIFY_");
        pMain.add(cbValueManu, getConstraintValue(7, 1, false));

        lMatchManu = new JLabel(WidgetLocale.Lookup("_ATTR_MATCH_"));
        lMatchManu.setFont(DefaultFontPB);
        pMain.add(lMatchManu, getConstraintAttribut(8, 1, false));
        tfMatchManu = new JTextField();
        tfMatchManu.setFont(DefaultFontPB);
        tfMatchManu.setEnabled(true);
        new BalloonTip(tfMatchManu, "_ATTR_MATCH_");
        pMain.add(tfMatchManu, getConstraintValue(8, 1, false));
        
        // Field is named buttonEditManuf while the other groups use the attribute name alone;
        // updateManuComponent refers to it by this name.
        buttonEditManuf = new JButton(WidgetLocale.Lookup("_ACTION_TEST_"));
        buttonEditManuf.setActionCommand(EVENT_EDIT_MANUF);
        buttonEditManuf.addActionListener(this);
        buttonEditManuf.setFont(DefaultFontPB);
        buttonEditManuf.setEnabled(true);
        pMain.add(buttonEditManuf, getConstraintButton(8, 1, false));

        lCaseManu = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseManu.setFont(DefaultFontPB);
        pMain.add(lCaseManu, getConstraintAttribut(9, 1, false));
        cbCaseManu = new JComboBox(new Vector(CleanModifyEntryAttributeCase.VALUES));
        cbCaseManu.setUI(new MetalComboBoxUI());
        cbCaseManu.setFont(DefaultFontPB);
        cbCaseManu.setEnabled(true);
        new BalloonTip(cbCaseManu, "_ATTR_CASE_");
        pMain.add(cbCaseManu, getConstraintValue(9, 1, false));

        lDataManu = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataManu.setFont(DefaultFontPB);
        pMain.add(lDataManu, getConstraintAttribut(10, 1, false));
        tfDataManu = new JTextField();
        tfDataManu.setFont(DefaultFontPB);
        tfDataManu.setEnabled(true);
        new BalloonTip(tfDataManu, "_ATTR_DATA_");
        pMain.add(tfDataManu, getConstraintValue(10, 1, false));

        // //DESC
        chbDesc = new JCheckBox(WidgetLocale.Lookup("_ATTR_DESCRIPTIONTAG_"));
        chbDesc.setActionCommand(EVENT_CHECK_DESC);
        chbDesc.addActionListener(this);
        new BalloonTip(chbDesc, "_ATTR_DESCRIPTIONTAG_");
        pMain.add(chbDesc, getConstraintAttribut(11, 3, false));

        lValueDesc = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueDesc.setFont(DefaultFontPB);
        pMain.add(lValueDesc, getConstraintAttribut(12, 1, false));
        cbValueDesc = new JComboBox(new Vector(CleanModifyEntryAttributeValue.VALUES));
        cbValueDesc.setUI(new MetalComboBoxUI());
        cbValueDesc.setFont(DefaultFontPB);
        cbValueDesc.setEnabled(true);
        new BalloonTip(cbValueDesc, "_ATTR_VALUE_SWCLEAN_MODIFY_");
        pMain.add(cbValueDesc, getConstraintValue(12, 1, false));

        lMatchDesc = new JLabel(WidgetLocale.Lookup("_ATTR_MATCH_"));
        lMatchDesc.setFont(DefaultFontPB);
        pMain.add(lMatchDesc, getConstraintAttribut(13, 1, false));
        tfMatchDesc = new JTextField();
        tfMatchDesc.setFont(DefaultFontPB);
        tfMatchDesc.setEnabled(true);
        new BalloonTip(tfMatchDesc, "_ATTR_MATCH_");
        pMain.add(tfMatchDesc, getConstraintValue(13, 1, false));
        
        buttonEditDesc = new JButton(WidgetLocale.Lookup("_ACTION_TEST_"));
        buttonEditDesc.setActionCommand(EVENT_EDIT_DESC);
        buttonEditDesc.addActionListener(this);
        buttonEditDesc.setFont(DefaultFontPB);
        buttonEditDesc.setEnabled(true);
        pMain.add(buttonEditDesc, getConstraintButton(13, 1, false));

        lCaseDesc = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseDesc.setFont(DefaultFontPB);
        pMain.add(lCaseDesc, getConstraintAttribut(14, 1, false));
        cbCaseDesc = new JComboBox(new Vector(CleanModifyEntryAttributeCase.VALUES));
        cbCaseDesc.setUI(new MetalComboBoxUI());
        cbCaseDesc.setFont(DefaultFontPB);
        cbCaseDesc.setEnabled(true);
        new BalloonTip(cbCaseDesc, "_ATTR_CASE_");
        pMain.add(cbCaseDesc, getConstraintValue(14, 1, false));

        lDataDesc = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataDesc.setFont(DefaultFontPB);
        pMain.add(lDataDesc, getConstraintAttribut(15, 1, false));
        tfDataDesc = new JTextField();
        tfDataDesc.setFont(DefaultFontPB);
        tfDataDesc.setEnabled(true);
        new BalloonTip(tfDataDesc, "_ATTR_DATA_");
        pMain.add(tfDataDesc, getConstraintValue(15, 1, false));

        // //VERSION
        chbVersion = new JCheckBox(WidgetLocale.Lookup("_ATTR_VERSIONTAG_"));
        chbVersion.setActionCommand(EVENT_CHECK_VERSION);
        chbVersion.addActionListener(this);
        new BalloonTip(chbVersion, "_ATTR_VERSIONTAG_");
        pMain.add(chbVersion, getConstraintAttribut(16, 3, false));

        lValueVersion = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueVersion.setFont(DefaultFontPB);
        pMain.add(lValueVersion, getConstraintAttribut(17, 1, false));
        cbValueVersion = new JComboBox(new Vector(CleanModifyEntryAttributeValue.VALUES));
        cbValueVersion.setUI(new MetalComboBoxUI());
        cbValueVersion.setFont(DefaultFontPB);
        cbValueVersion.setEnabled(true);
        new BalloonTip(cbValueVersion, "_ATTR_VALUE_SWCLEAN_MODIFY_");
        pMain.add(cbValueVersion, getConstraintValue(17, 1, false));

        lMatchVersion = new JLabel(WidgetLocale.Lookup("_ATTR_MATCH_"));
        lMatchVersion.setFont(DefaultFontPB);
        pMain.add(lMatchVersion, getConstraintAttribut(18, 1, false));
        tfMatchVersion = new JTextField();
        tfMatchVersion.setFont(DefaultFontPB);
        tfMatchVersion.setEnabled(true);
        new BalloonTip(tfMatchVersion, "_ATTR_MATCH_");
        pMain.add(tfMatchVersion, getConstraintValue(18, 1, false));
        
        buttonEditVersion = new JButton(WidgetLocale.Lookup("_ACTION_TEST_"));
        buttonEditVersion.setActionCommand(EVENT_EDIT_VERSION);
        buttonEditVersion.addActionListener(this);
        buttonEditVersion.setFont(DefaultFontPB);
        buttonEditVersion.setEnabled(true);
        pMain.add(buttonEditVersion, getConstraintButton(18, 1, false));

        lCaseVersion = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseVersion.setFont(DefaultFontPB);
        pMain.add(lCaseVersion, getConstraintAttribut(19, 1, false));
        cbCaseVersion = new JComboBox(new Vector(CleanModifyEntryAttributeCase.VALUES));
        cbCaseVersion.setUI(new MetalComboBoxUI());
        cbCaseVersion.setFont(DefaultFontPB);
        cbCaseVersion.setEnabled(true);
        new BalloonTip(cbCaseVersion, "_ATTR_CASE_");
        pMain.add(cbCaseVersion, getConstraintValue(19, 1, false));

        lDataVersion = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataVersion.setFont(DefaultFontPB);
        pMain.add(lDataVersion, getConstraintAttribut(20, 1, false));
        tfDataVersion = new JTextField();
        tfDataVersion.setFont(DefaultFontPB);
        tfDataVersion.setEnabled(true);
        new BalloonTip(tfDataVersion, "_ATTR_DATA_");
        pMain.add(tfDataVersion, getConstraintValue(20, 1, false));

        // //TYPE
        chbType = new JCheckBox(WidgetLocale.Lookup("_ATTR_TYPETAG_"));
        chbType.setActionCommand(EVENT_CHECK_TYPE);
        chbType.addActionListener(this);
        new BalloonTip(chbType, "_ATTR_TYPETAG_");
        pMain.add(chbType, getConstraintAttribut(21, 3, false));

        lValueType = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueType.setFont(DefaultFontPB);
        pMain.add(lValueType, getConstraintAttribut(22, 1, false));
        cbValueType = new JComboBox(new Vector(CleanModifyEntryAttributeValue.VALUES));
        cbValueType.setUI(new MetalComboBoxUI());
        cbValueType.setFont(DefaultFontPB);
        cbValueType.setEnabled(true);
        new BalloonTip(cbValueType, "_ATTR_VALUE_SWCLEAN_MODIFY_");
        pMain.add(cbValueType, getConstraintValue(22, 1, false));

        lMatchType = new JLabel(WidgetLocale.Lookup("_ATTR_MATCH_"));
        lMatchType.setFont(DefaultFontPB);
        pMain.add(lMatchType, getConstraintAttribut(23, 1, false));
        tfMatchType = new JTextField();
        tfMatchType.setFont(DefaultFontPB);
        tfMatchType.setEnabled(true);
        new BalloonTip(tfMatchType, "_ATTR_MATCH_");
        pMain.add(tfMatchType, getConstraintValue(23, 1, false));
        
        buttonEditType = new JButton(WidgetLocale.Lookup("_ACTION_TEST_"));
        buttonEditType.setActionCommand(EVENT_EDIT_TYPE);
        buttonEditType.addActionListener(this);
        buttonEditType.setFont(DefaultFontPB);
        buttonEditType.setEnabled(true);
        pMain.add(buttonEditType, getConstraintButton(23, 1, false));

        lCaseType = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseType.setFont(DefaultFontPB);
        pMain.add(lCaseType, getConstraintAttribut(24, 1, false));
        cbCaseType = new JComboBox(new Vector(CleanModifyEntryAttributeCase.VALUES));
        cbCaseType.setUI(new MetalComboBoxUI());
        cbCaseType.setFont(DefaultFontPB);
        cbCaseType.setEnabled(true);
        new BalloonTip(cbCaseType, "_ATTR_CASE_");
        pMain.add(cbCaseType, getConstraintValue(24, 1, false));

        lDataType = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataType.setFont(DefaultFontPB);
        pMain.add(lDataType, getConstraintAttribut(25, 1, false));
        tfDataType = new JTextField();
        tfDataType.setFont(DefaultFontPB);
        tfDataType.setEnabled(true);
        new BalloonTip(tfDataType, "_ATTR_DATA_");
        pMain.add(tfDataType, getConstraintValue(25, 1, false));

        // //CONTAINER SCROLL
        scrollEditablePanel = new JScrollPane(pMain);
        // Preferred size of 385 by 400 pixels; pack uses it, so the dialog opens at about that
        // size and scrolls rather than growing to fit every row.
        scrollEditablePanel.setPreferredSize(new Dimension(385, 400));
        scrollEditablePanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollEditablePanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Scrolls 10 pixels per arrow click or wheel unit instead of the much smaller default.
        scrollEditablePanel.getVerticalScrollBar().setUnitIncrement(10);
        // Added to the centre of the panel returned by PopupBase.GetPanel.
        this.GetPanel().add(scrollEditablePanel, BorderLayout.CENTER);
    }

    /**
     * Constraints for column 0: checkboxes and labels. fill is BOTH and the insets are 5 top, 10
     * left, 5 bottom, 5 right, which gives this column the wider left margin.
     */
    private GridBagConstraints getConstraintAttribut(int gridy, int gridwidth, boolean fIsLibelleTaxonomie)
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = gridy;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 10, 5, 5);
        // Every call in this class passes false, so labels and checkboxes are always anchored to
        // the top of their cell.
        if (!fIsLibelleTaxonomie)
        {
            constraints.anchor = GridBagConstraints.NORTH;
        }
        return constraints;
    }

    /**
     * Constraints for column 1: combos and text fields. weightx 1 makes this the only column with
     * weight, so any extra dialog width goes to these inputs, and fill HORIZONTAL stretches them
     * across it.
     */
    private GridBagConstraints getConstraintValue(int gridy, int gridwidth, boolean fIsLibelleTaxonomie)
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = gridy;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = gridwidth;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 5, 5, 10);
        return constraints;
    }
    
    /**
     * Constraints for column 2: the test buttons, with a 10-pixel right inset matching the value
     * column; no weight, so buttons keep their preferred width.
     */
    private GridBagConstraints getConstraintButton(int gridy, int gridwidth, boolean fIsLibelleTaxonomie)
    {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 10);
        return constraints;
    }

    /**
     * Reports whether the user confirmed with OK; the flag is set only in OkClicked, so it stays
     * false if the dialog is closed any other way.
     */
    public boolean isDataValidate()
    {
        return fDataValidate;
    }

    /**
     * Handles the OK action: writes the widgets into the rule, marks the data as validated, then
     * closes the dialog.
     */
    @Override
    protected void OkClicked()
    {
        // Runs before the flag is set and before the window closes, so a caller that sees
        // isDataValidate true already finds the updated entries in the rule object.
        synchronizeBeanWithGui();

        fDataValidate = true;
        CloseWindow();
    }

    /**
     * Copies each of the five modify entries into its group's widgets; a null entry leaves the
     * checkbox cleared and the widgets at their initial values (first combo item, empty text).
     */
    private void synchronizeGuiWithBean()
    {
        // cleanRuleObj and its getModify() result must both be non-null here, or this throws
        // NullPointerException; getModify() is called again for each field read.
        if (cleanRuleObj.getModify().getName() != null)
        {
            chbName.setSelected(true);
            // The stored value is selected by equality among the items built from
            // CleanModifyEntryAttributeValue.VALUES.
            cbValueName.setSelectedItem(cleanRuleObj.getModify().getName().getValue());
            tfMatchName.setText(cleanRuleObj.getModify().getName().getMatch());
            cbCaseName.setSelectedItem(cleanRuleObj.getModify().getName().getCas());
            tfDataName.setText(cleanRuleObj.getModify().getName().getData());
        }
        else
        {
            // Only the checkbox is cleared; updateNameComponent then disables the group's other
            // controls from this state.
            chbName.setSelected(false);
        }

        if (cleanRuleObj.getModify().getManufacturer() != null)
        {
            chbManu.setSelected(true);
            cbValueManu.setSelectedItem(cleanRuleObj.getModify().getManufacturer().getValue());
            tfMatchManu.setText(cleanRuleObj.getModify().getManufacturer().getMatch());
            cbCaseManu.setSelectedItem(cleanRuleObj.getModify().getManufacturer().getCas());
            tfDataManu.setText(cleanRuleObj.getModify().getManufacturer().getData());
        }
        else
        {
            chbManu.setSelected(false);
        }

        if (cleanRuleObj.getModify().getDescription() != null)
        {
            chbDesc.setSelected(true);
            cbValueDesc.setSelectedItem(cleanRuleObj.getModify().getDescription().getValue());
            tfMatchDesc.setText(cleanRuleObj.getModify().getDescription().getMatch());
            cbCaseDesc.setSelectedItem(cleanRuleObj.getModify().getDescription().getCas());
            tfDataDesc.setText(cleanRuleObj.getModify().getDescription().getData());
        }
        else
        {
            chbDesc.setSelected(false);
        }

        if (cleanRuleObj.getModify().getVersion() != null)
        {
            chbVersion.setSelected(true);
            cbValueVersion.setSelectedItem(cleanRuleObj.getModify().getVersion().getValue());
            tfMatchVersion.setText(cleanRuleObj.getModify().getVersion().getMatch());
            cbCaseVersion.setSelectedItem(cleanRuleObj.getModify().getVersion().getCas());
            tfDataVersion.setText(cleanRuleObj.getModify().getVersion().getData());
        }
        else
        {
            chbVersion.setSelected(false);
        }

        if (cleanRuleObj.getModify().getType() != null)
        {
            chbType.setSelected(true);
            cbValueType.setSelectedItem(cleanRuleObj.getModify().getType().getValue());
            tfMatchType.setText(cleanRuleObj.getModify().getType().getMatch());
            cbCaseType.setSelectedItem(cleanRuleObj.getModify().getType().getCas());
            tfDataType.setText(cleanRuleObj.getModify().getType().getData());
        }
        else
        {
            chbType.setSelected(false);
        }
    }

    /**
     * Rebuilds the rule's five modify entries from the widgets: a checked group replaces its entry
     * with a newly created object, an unchecked group sets the entry to null.
     */
    private void synchronizeBeanWithGui()
    {
        if (chbName.isSelected())
        {
            // A new object is created on every OK rather than updating the existing entry, so an
            // earlier entry object is never changed by this dialog.
            CleanModifyEntryObj obj = new CleanModifyEntryObj();
            // Safe cast because the combo's items come from CleanModifyEntryAttributeValue.VALUES;
            // if no item is selected, getSelectedItem returns null and null is stored.
            obj.setValue((CleanModifyEntryAttributeValue)cbValueName.getSelectedItem());
            // An empty field is stored as an empty string, not null; only unchecking the group
            // produces a null entry.
            obj.setMatch(tfMatchName.getText());
            obj.setCas((CleanModifyEntryAttributeCase)cbCaseName.getSelectedItem());
            obj.setData(tfDataName.getText());
            cleanRuleObj.getModify().setName(obj);
        }
        else
        {
            // Unchecking removes the entry even if its disabled widgets still show text. Example:
            // a rule with a name entry, name checkbox cleared, OK pressed gives getName() == null.
            cleanRuleObj.getModify().setName(null);
        }

        if (chbManu.isSelected())
        {
            CleanModifyEntryObj obj = new CleanModifyEntryObj();
            obj.setValue((CleanModifyEntryAttributeValue)cbValueManu.getSelectedItem());
            obj.setMatch(tfMatchManu.getText());
            obj.setCas((CleanModifyEntryAttributeCase)cbCaseManu.getSelectedItem());
            obj.setData(tfDataManu.getText());
            cleanRuleObj.getModify().setManufacturer(obj);
        }
        else
        {
            // Same rule for the manufacturer: a cleared checkbox removes the entry on OK.
            cleanRuleObj.getModify().setManufacturer(null);
        }

        if (chbDesc.isSelected())
        {
            CleanModifyEntryObj obj = new CleanModifyEntryObj();
            obj.setValue((CleanModifyEntryAttributeValue)cbValueDesc.getSelectedItem());
            obj.setMatch(tfMatchDesc.getText());
            obj.setCas((CleanModifyEntryAttributeCase)cbCaseDesc.getSelectedItem());
            obj.setData(tfDataDesc.getText());
            cleanRuleObj.getModify().setDescription(obj);
        }
        else
        {
            cleanRuleObj.getModify().setDescription(null);
        }

        if (chbVersion.isSelected())
        {
            CleanModifyEntryObj obj = new CleanModifyEntryObj();
            obj.setValue((CleanModifyEntryAttributeValue)cbValueVersion.getSelectedItem());
            obj.setMatch(tfMatchVersion.getText());
            obj.setCas((CleanModifyEntryAttributeCase)cbCaseVersion.getSelectedItem());
            obj.setData(tfDataVersion.getText());
            cleanRuleObj.getModify().setVersion(obj);
        }
        else
        {
            cleanRuleObj.getModify().setVersion(null);
        }

        // Type is handled last, but each group is independent, so the order of these five blocks
        // does not change the result.
        if (chbType.isSelected())
        {
            CleanModifyEntryObj obj = new CleanModifyEntryObj();
            obj.setValue((CleanModifyEntryAttributeValue)cbValueType.getSelectedItem());
            obj.setMatch(tfMatchType.getText());
            obj.setCas((CleanModifyEntryAttributeCase)cbCaseType.getSelectedItem());
            obj.setData(tfDataType.getText());
            cleanRuleObj.getModify().setType(obj);
        }
        else
        {
            cleanRuleObj.getModify().setType(null);
        }
    }

    /**
     * Sets the five controls of the name group to the checkbox state. Disabled controls keep their
     * contents, so unchecking then rechecking the box restores what was typed.
     */
    private void updateNameComponent()
    {
        cbValueName.setEnabled(chbName.isSelected());
        tfMatchName.setEnabled(chbName.isSelected());
        cbCaseName.setEnabled(chbName.isSelected());
        tfDataName.setEnabled(chbName.isSelected());
        buttonEditName.setEnabled(chbName.isSelected());
    }
    
    /**
     * Same as updateNameComponent for the manufacturer group, including its test button
     * buttonEditManuf.
     */
    private void updateManuComponent()
    {
        cbValueManu.setEnabled(chbManu.isSelected());
        tfMatchManu.setEnabled(chbManu.isSelected());
        cbCaseManu.setEnabled(chbManu.isSelected());
        tfDataManu.setEnabled(chbManu.isSelected());
        buttonEditManuf.setEnabled(chbManu.isSelected());
    }

    /**
     * Enables or disables the description group's five controls to match chbDesc.
     */
    private void updateDescComponent()
    {
        cbValueDesc.setEnabled(chbDesc.isSelected());
        tfMatchDesc.setEnabled(chbDesc.isSelected());
        cbCaseDesc.setEnabled(chbDesc.isSelected());
        tfDataDesc.setEnabled(chbDesc.isSelected());
        buttonEditDesc.setEnabled(chbDesc.isSelected());
    }

    /**
     * Enables or disables the version group's five controls to match chbVersion.
     */
    private void updateVersionComponent()
    {
        cbValueVersion.setEnabled(chbVersion.isSelected());
        tfMatchVersion.setEnabled(chbVersion.isSelected());
        cbCaseVersion.setEnabled(chbVersion.isSelected());
        tfDataVersion.setEnabled(chbVersion.isSelected());
        buttonEditVersion.setEnabled(chbVersion.isSelected());
    }

    /**
     * Enables or disables the type group's five controls to match chbType.
     */
    private void updateTypeComponent()
    {
        cbValueType.setEnabled(chbType.isSelected());
        tfMatchType.setEnabled(chbType.isSelected());
        cbCaseType.setEnabled(chbType.isSelected());
        tfDataType.setEnabled(chbType.isSelected());
        buttonEditType.setEnabled(chbType.isSelected());
    }

    /**
     * Dispatches on the action command. The ten command strings are all distinct, so at most one
     * branch matches; any other command, such as one from PopupBase's own buttons, goes to the
     * superclass handler.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A checkbox click only changes enabled state; the rule object is not touched until OK.
        if (EVENT_CHECK_NAME.equals(e.getActionCommand()))
        {
            updateNameComponent();
        }
        else if (EVENT_CHECK_MANU.equals(e.getActionCommand()))
        {
            updateManuComponent();
        }
        else if (EVENT_CHECK_VERSION.equals(e.getActionCommand()))
        {
            updateVersionComponent();
        }
        else if (EVENT_CHECK_TYPE.equals(e.getActionCommand()))
        {
            updateTypeComponent();
        }
        else if (EVENT_CHECK_DESC.equals(e.getActionCommand()))
        {
            updateDescComponent();
        }
        else if (EVENT_EDIT_NAME.equals(e.getActionCommand()))
        {
            // A new helper is built on every click from the item currently selected in the group's
            // value combo, and setTfToUpdate hands it this group's match field.
            RegularExpressionHelper helper = new RegularExpressionHelper(GetConsole(), cbValueName.getSelectedItem());
            helper.setTfToUpdate(tfMatchName);
            helper.setVisible(true);
        }
        else if (EVENT_EDIT_MANUF.equals(e.getActionCommand()))
        {
            RegularExpressionHelper helper = new RegularExpressionHelper(GetConsole(), cbValueManu.getSelectedItem());
            helper.setTfToUpdate(tfMatchManu);
            helper.setVisible(true);
        }
        else if (EVENT_EDIT_DESC.equals(e.getActionCommand()))
        {
            RegularExpressionHelper helper = new RegularExpressionHelper(GetConsole(), cbValueDesc.getSelectedItem());
            helper.setTfToUpdate(tfMatchDesc);
            helper.setVisible(true);
        }
        else if (EVENT_EDIT_VERSION.equals(e.getActionCommand()))
        {
            RegularExpressionHelper helper = new RegularExpressionHelper(GetConsole(), cbValueVersion.getSelectedItem());
            helper.setTfToUpdate(tfMatchVersion);
            helper.setVisible(true);
        }
        else if (EVENT_EDIT_TYPE.equals(e.getActionCommand()))
        {
            RegularExpressionHelper helper = new RegularExpressionHelper(GetConsole(), cbValueType.getSelectedItem());
            helper.setTfToUpdate(tfMatchType);
            helper.setVisible(true);
        }
        else
        {
            // Without this delegation PopupBase would never see its own commands, because this
            // override replaces its handler.
            super.actionPerformed(e);
        }
    }

    /**
     * Set to true only in OkClicked and read through isDataValidate.
     */
    private boolean fDataValidate = false;

    /**
     * The rule being edited, shared with the caller; both synchronize methods read and write its
     * getModify() object.
     */
    private CleanRuleSwObj cleanRuleObj = null;

    private boolean fIsEditing = false;

    private JScrollPane scrollEditablePanel = null;

    private JPanel pMain = null;

    /**
     * Name group widgets: the checkbox turns the group on or off, and the four fields after it
     * feed one CleanModifyEntryObj.
     */
    private JCheckBox chbName = null;

    private JLabel lValueName = null;

    /**
     * Holds CleanModifyEntryAttributeValue items; the selected item is also the one passed to the
     * regular expression helper.
     */
    private JComboBox cbValueName = null;

    private JLabel lMatchName = null;

    /**
     * The match text; the test button hands this field to the helper through setTfToUpdate.
     */
    private JTextField tfMatchName = null;

    private JButton buttonEditName = null;
    
    private JLabel lCaseName = null;

    private JComboBox cbCaseName = null;

    private JLabel lDataName = null;

    private JTextField tfDataName = null;
    
    /**
     * Manufacturer group widgets, in the same order as the name group.
     */
    private JCheckBox chbManu = null;

    private JLabel lValueManu = null;

    private JComboBox cbValueManu = null;

    private JLabel lMatchManu = null;

    private JTextField tfMatchManu = null;

    private JButton buttonEditManuf = null;
    
    private JLabel lCaseManu = null;

    private JComboBox cbCaseManu = null;

    private JLabel lDataManu = null;

    private JTextField tfDataManu = null;

    /**
     * Description group widgets.
     */
    private JCheckBox chbDesc = null;

    private JLabel lValueDesc = null;

    private JComboBox cbValueDesc = null;

    private JLabel lMatchDesc = null;

    private JTextField tfMatchDesc = null;
    
    private JButton buttonEditDesc = null;

    private JLabel lCaseDesc = null;

    private JComboBox cbCaseDesc = null;

    private JLabel lDataDesc = null;

    private JTextField tfDataDesc = null;

    /**
     * Version group widgets.
     */
    private JCheckBox chbVersion = null;

    private JLabel lValueVersion = null;

    private JComboBox cbValueVersion = null;

    private JLabel lMatchVersion = null;

    private JTextField tfMatchVersion = null;
    
    private JButton buttonEditVersion = null;

    private JLabel lCaseVersion = null;

    private JComboBox cbCaseVersion = null;

    private JLabel lDataVersion = null;

    private JTextField tfDataVersion = null;

    /**
     * Type group widgets.
     */
    private JCheckBox chbType = null;

    private JLabel lValueType = null;

    private JComboBox cbValueType = null;

    private JLabel lMatchType = null;

    private JTextField tfMatchType = null;

    private JButton buttonEditType = null;
    
    private JLabel lCaseType = null;

    private JComboBox cbCaseType = null;

    private JLabel lDataType = null;

    private JTextField tfDataType = null;

    /**
     * Set in the constructor from the same argument that is passed to PopupBase.
     */
    protected ConsoleNodeServices consoleServices;
}
