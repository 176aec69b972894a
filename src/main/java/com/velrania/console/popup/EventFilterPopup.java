/*
 * Shows a dialog where the user turns on up to five event filters: severity, category,
 * acknowledged-by, modifying admin and notes. Each filter is a row with a checkbox, an operator
 * combo and a value control. The constructor builds the rows, fills each operator combo alongside
 * a vector that holds its untranslated keys, and then restores the last saved filters from the
 * preferences in consoleServices. Ticking a checkbox enables or disables the rest of its row
 * through actionPerformed. OkClicked saves each row as an operator preference and a value
 * preference, writing blanks for rows that are off, then refreshes the selected pane and closes
 * the dialog.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Takes GetPanel, DefaultFontPB, CenterWindow, CloseWindow and the fallback actionPerformed from
 * PopupBase, and registers itself as the action listener for its five checkboxes.
 */
public class EventFilterPopup extends PopupBase {
  /**
   * The three setup calls must run in this order: CreateAndPlaceObjects creates the combos that
   * PreFillCombo fills, and ShowPreviousFilters looks up saved keys in the vectors that
   * PreFillCombo builds. Reordering them would hit null components or empty vectors.
   */
  public EventFilterPopup(ConsoleNodeServices consoleServices, ConsolePaneDataTable tableSource) {
    super(WidgetLocale.Lookup("_WINTITLE_EVENTFILTER_POPUP_"), consoleServices, 
      WidgetLocale.Lookup("_POPUP_EVENTFILTER_NOTE_"));

    //Remember the Services for when we click the OK button
    this.consoleServices = consoleServices;
    this.tableSource = tableSource;

    //Create and place the objects in the window
    CreateAndPlaceObjects();

    //Fill out the ComboBoxes
    PreFillCombo();

    //Fill out any previous entries the user made
    ShowPreviousFilters();

    // This runs after the setResizable(false) at the end of CreateAndPlaceObjects, so the finished
    // window is resizable; it is centred after pack has fixed its size.
    setResizable(true);
    CenterWindow();
  }



  /**
   * Lays out a grid with one row per filter: the checkbox in column 0, the operator combo in
   * column 1 and the value control in column 2. One constraints object is reused, which works
   * because GridBagLayout keeps its own copy of the constraints for each component as it is added.
   */
  private void CreateAndPlaceObjects() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GetPanel().add(panel);
    GridBagConstraints constraints = new GridBagConstraints();

    // Nothing is placed in row 0; the first filter row goes at gridy 1. With weightx 1.0 and fill
    // BOTH in every cell, extra width is shared across all three columns.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(5, 5, 5, 10);

    //Define which event severities will be shown
    constraints.gridx = 0;
    constraints.gridy = 1;
    checkSeverity = new JCheckBox(" "+ WidgetLocale.Lookup("_POPUP_DEFINE_SEVERITY_") +" ");
    // actionPerformed matches on this action command to tell which row's checkbox was toggled.
    checkSeverity.setActionCommand(EVENT_SEVERITY_CHECKED);
    checkSeverity.addActionListener(this);
    checkSeverity.setFont(DefaultFontPB);
    panel.add(checkSeverity, constraints);

    constraints.gridx = 1;
    constraints.gridy = 1;
    comboSeverityOperator = new JComboBox();
    comboSeverityOperator.setFont(DefaultFontPB);
    // Every operator and value combo is given MetalComboBoxUI, whatever the current look and feel.
    comboSeverityOperator.setUI(new MetalComboBoxUI());
    panel.add(comboSeverityOperator, constraints);

    constraints.gridx = 2;
    constraints.gridy = 1;
    // The value combo lists the severity enum's translated names, and OkClicked turns the selected
    // position back into a stored value with GetSelectedValue. The order of this list is therefore
    // the link between what is shown and what is saved.
    AgentEnum ae = new AgentEnum(Handler.DB_PARAM_ENUMEVENTSEVERITIES);
    comboSeverityValue = new JComboBox(ae.GetTranslatedNames());
    comboSeverityValue.setFont(DefaultFontPB);
    comboSeverityValue.setUI(new MetalComboBoxUI());
    panel.add(comboSeverityValue, constraints);



    //Define which event categories will be shown
    constraints.gridx = 0;
    constraints.gridy = 2;
    checkCategory = new JCheckBox(" "+ WidgetLocale.Lookup("_POPUP_DEFINE_CATEGORY_") +" ");
    checkCategory.setActionCommand(EVENT_CATEGORY_CHECKED);
    checkCategory.addActionListener(this);
    checkCategory.setFont(DefaultFontPB);
    panel.add(checkCategory, constraints);

    constraints.gridx = 1;
    constraints.gridy = 2;
    comboCategoryOperator = new JComboBox();
    comboCategoryOperator.setFont(DefaultFontPB);
    comboCategoryOperator.setUI(new MetalComboBoxUI());
    panel.add(comboCategoryOperator, constraints);

    constraints.gridx = 2;
    constraints.gridy = 2;
    // Category values come from a separate enum but follow the same position-to-value mapping as
    // severity.
    AgentEnum ae1 = new AgentEnum(Handler.DB_PARAM_ENUMEVENTCATEGORIES);
    comboCategoryValue = new JComboBox(ae1.GetTranslatedNames());
    comboCategoryValue.setFont(DefaultFontPB);
    comboCategoryValue.setUI(new MetalComboBoxUI());
    panel.add(comboCategoryValue, constraints);
    


    //Define which event acknowledgedby will be shown
    constraints.gridx = 0;
    constraints.gridy = 3;
    checkAcknowledgedBy = new JCheckBox(" "+ WidgetLocale.Lookup("_POPUP_DEFINE_ACKNOWLEDGEDBY_") +" ");
    checkAcknowledgedBy.setActionCommand(EVENT_ACKNOWLEDGEDBY_CHECKED);
    checkAcknowledgedBy.addActionListener(this);
    checkAcknowledgedBy.setFont(DefaultFontPB);
    panel.add(checkAcknowledgedBy, constraints);

    constraints.gridx = 1;
    constraints.gridy = 3;
    comboAcknowledgedByOperator = new JComboBox();
    comboAcknowledgedByOperator.setFont(DefaultFontPB);
    comboAcknowledgedByOperator.setUI(new MetalComboBoxUI());
    panel.add(comboAcknowledgedByOperator, constraints);

    constraints.gridx = 2;
    constraints.gridy = 3;
    // Acknowledged-by, modify-admin and notes take free text rather than an enum, so their value
    // is saved exactly as typed.
    textAcknowledgedByValue = new JTextField();
    textAcknowledgedByValue.setFont(DefaultFontPB);
    panel.add(textAcknowledgedByValue, constraints);
    


    //Define which event administrator will be shown
    constraints.gridx = 0;
    constraints.gridy = 4;
    checkModifyAdmin = new JCheckBox(" "+ WidgetLocale.Lookup("_POPUP_DEFINE_MODIFYADMIN_") +" ");
    checkModifyAdmin.setActionCommand(EVENT_MODIFYADMIN_CHECKED);
    checkModifyAdmin.addActionListener(this);
    checkModifyAdmin.setFont(DefaultFontPB);
    panel.add(checkModifyAdmin, constraints);

    constraints.gridx = 1;
    constraints.gridy = 4;
    comboModifyAdminOperator = new JComboBox();
    comboModifyAdminOperator.setFont(DefaultFontPB);
    comboModifyAdminOperator.setUI(new MetalComboBoxUI());
    panel.add(comboModifyAdminOperator, constraints);

    constraints.gridx = 2;
    constraints.gridy = 4;
    textModifyAdminValue = new JTextField();
    textModifyAdminValue.setFont(DefaultFontPB);
    panel.add(textModifyAdminValue, constraints);
    


    //Define which event notes will be shown
    constraints.gridx = 0;
    constraints.gridy = 5;
    checkNotes = new JCheckBox(" "+ WidgetLocale.Lookup("_DB_ATTR_NOTES_") +" ");
    checkNotes.setActionCommand(EVENT_NOTES_CHECKED);
    checkNotes.addActionListener(this);
    checkNotes.setFont(DefaultFontPB);
    panel.add(checkNotes, constraints);

    constraints.gridx = 1;
    constraints.gridy = 5;
    comboNotesOperator = new JComboBox();
    comboNotesOperator.setFont(DefaultFontPB);
    comboNotesOperator.setUI(new MetalComboBoxUI());
    panel.add(comboNotesOperator, constraints);

    constraints.gridx = 2;
    constraints.gridy = 5;
    textNotesValue = new JTextField();
    textNotesValue.setFont(DefaultFontPB);
    panel.add(textNotesValue, constraints);
    


    //Re-size everything and don't let it resize again
    pack();
    setResizable(false);
  }


  /**
   * Maintains the rule that position i in each operator combo matches the key at position i in its
   * vector, so items and keys must always be added in pairs. Severity and category get equal and
   * not-equal; the three text rows get contains and not-contains.
   */
  private void PreFillCombo() {
    //Each combo shows the translated operator, the vector keeps its untranslated key
    comboSeverityOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_EQUAL_"));
    vecSeverityOperator.add("_DB_QUERYOPERATOR_EQUAL_");
    comboSeverityOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_NOTEQUAL_"));
    vecSeverityOperator.add("_DB_QUERYOPERATOR_NOTEQUAL_");

    comboCategoryOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_EQUAL_"));
    vecCategoryOperator.add("_DB_QUERYOPERATOR_EQUAL_");
    comboCategoryOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_NOTEQUAL_"));
    vecCategoryOperator.add("_DB_QUERYOPERATOR_NOTEQUAL_");

    comboAcknowledgedByOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_CONTAINS_"));
    vecAcknowledgedByOperator.add("_DB_QUERYOPERATOR_CONTAINS_");
    comboAcknowledgedByOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_NOTCONTAINS_"));
    vecAcknowledgedByOperator.add("_DB_QUERYOPERATOR_NOTCONTAINS_");

    comboModifyAdminOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_CONTAINS_"));
    vecModifyAdminOperator.add("_DB_QUERYOPERATOR_CONTAINS_");
    comboModifyAdminOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_NOTCONTAINS_"));
    vecModifyAdminOperator.add("_DB_QUERYOPERATOR_NOTCONTAINS_");

    comboNotesOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_CONTAINS_"));
    vecNotesOperator.add("_DB_QUERYOPERATOR_CONTAINS_");
    comboNotesOperator.addItem(WidgetLocale.Lookup("_DB_QUERYOPERATOR_NOTCONTAINS_"));
    vecNotesOperator.add("_DB_QUERYOPERATOR_NOTCONTAINS_");
  }



  /**
   * Rebuilds each row from its two preferences. A non-empty operator preference means the filter
   * was on. For example, if EventFilterNotesOperator holds _DB_QUERYOPERATOR_NOTCONTAINS_, indexOf
   * returns 1, so the combo shows the translated not-contains, the checkbox is ticked and the text
   * field gets the saved value.
   */
  private void ShowPreviousFilters() {
    String s = "";
    String s1 = "";
    String s2 = "";
    String s3 = "";

    //Show which severities are selected
    s = consoleServices.GetPreference("EventFilterSeverityOperator");
    s1 = consoleServices.GetPreference("EventFilterSeverityValue");
    // Only the operator key decides whether the row is on; a saved value with a blank operator
    // leaves the row off.
    if (!s.equals("")) {
      checkSeverity.setSelected(true);

      comboSeverityValue.setEnabled(true);
      AgentEnum ae = new AgentEnum(Handler.DB_PARAM_ENUMEVENTSEVERITIES);
      // AgentEnum's SetComboByValue selects the entry for the stored severity value, reversing the
      // GetSelectedValue mapping used when saving.
      ae.SetComboByValue(comboSeverityValue, s1);

      comboSeverityOperator.setEnabled(true);
      // If the saved key is not in the vector, indexOf returns -1, and setSelectedIndex(-1) leaves
      // the combo with nothing selected.
      comboSeverityOperator.setSelectedIndex(vecSeverityOperator.indexOf(s));
    }
    else {
      // Rows that are off start disabled, so the user has to tick the checkbox before editing
      // them.
      checkSeverity.setSelected(false);

      comboSeverityValue.setEnabled(false);
      comboSeverityOperator.setEnabled(false);
    }

    //Show the previous Category filter
    s2 = consoleServices.GetPreference("EventFilterCategoryValue");
    s3 = consoleServices.GetPreference("EventFilterCategoryOperator");
    if (!s3.equals("")) {
      checkCategory.setSelected(true);

      comboCategoryValue.setEnabled(true);
      AgentEnum ae = new AgentEnum(Handler.DB_PARAM_ENUMEVENTCATEGORIES);
      ae.SetComboByValue(comboCategoryValue, s2);

      comboCategoryOperator.setEnabled(true);
      comboCategoryOperator.setSelectedIndex(vecCategoryOperator.indexOf(s3));
    }
    else {
      checkCategory.setSelected(false);

      comboCategoryValue.setEnabled(false);
      comboCategoryOperator.setEnabled(false);
    }

    //Show the previous Acknowledgedby filter
    s2 = consoleServices.GetPreference("EventFilterAcknowledgedByValue");
    s3 = consoleServices.GetPreference("EventFilterAcknowledgedByOperator");
    if (!s3.equals("")) {
      checkAcknowledgedBy.setSelected(true);

      textAcknowledgedByValue.setEnabled(true);
      textAcknowledgedByValue.setText(s2);

      comboAcknowledgedByOperator.setEnabled(true);
      comboAcknowledgedByOperator.setSelectedIndex(vecAcknowledgedByOperator.indexOf(s3));
    }
    else {
      checkAcknowledgedBy.setSelected(false);

      textAcknowledgedByValue.setEnabled(false);
      comboAcknowledgedByOperator.setEnabled(false);
    }

    //Show the previous Modifyadmin filter
    s2 = consoleServices.GetPreference("EventFilterModifyAdminValue");
    s3 = consoleServices.GetPreference("EventFilterModifyAdminOperator");
    if (!s3.equals("")) {
      checkModifyAdmin.setSelected(true);

      textModifyAdminValue.setEnabled(true);
      textModifyAdminValue.setText(s2);

      comboModifyAdminOperator.setEnabled(true);
      comboModifyAdminOperator.setSelectedIndex(vecModifyAdminOperator.indexOf(s3));
    }
    else {
      checkModifyAdmin.setSelected(false);

      textModifyAdminValue.setEnabled(false);
      comboModifyAdminOperator.setEnabled(false);
    }

    //Show the previous Notes filter
    s2 = consoleServices.GetPreference("EventFilterNotesValue");
    s3 = consoleServices.GetPreference("EventFilterNotesOperator");
    if (!s3.equals("")) {
      checkNotes.setSelected(true);

      textNotesValue.setEnabled(true);
      textNotesValue.setText(s2);

      comboNotesOperator.setEnabled(true);
      comboNotesOperator.setSelectedIndex(vecNotesOperator.indexOf(s3));
    }
    else {
      checkNotes.setSelected(false);

      textNotesValue.setEnabled(false);
      comboNotesOperator.setEnabled(false);
    }
  }

  //This is done with the OK button
  protected void OkClicked() {
    //Write the severity values
    if (checkSeverity.isSelected()) {
      // Saves the untranslated key found at the combo's index, not the displayed text, so that
      // ShowPreviousFilters can find it again with indexOf.
      consoleServices.SetPreference("EventFilterSeverityOperator", 
        (String) vecSeverityOperator.elementAt(comboSeverityOperator.getSelectedIndex()));
      // GetSelectedValue converts the value combo's position into the enum value that
      // SetComboByValue reads back when the dialog reopens.
      AgentEnum ae = new AgentEnum(Handler.DB_PARAM_ENUMEVENTSEVERITIES);
      consoleServices.SetPreference("EventFilterSeverityValue", 
        ae.GetSelectedValue(comboSeverityValue.getSelectedIndex()));
    }
    else {
      //Clear prior prefs
      consoleServices.SetPreference("EventFilterSeverityOperator", "");
      // A blank operator is what ShowPreviousFilters treats as off, so clearing both preferences
      // turns the filter off when the dialog next opens.
      consoleServices.SetPreference("EventFilterSeverityValue", "");
    }


    //Write category values
    if (checkCategory.isSelected()) {
      // Category follows the same key-and-value scheme as severity, but uses its own vector and
      // enum.
      consoleServices.SetPreference("EventFilterCategoryOperator", 
        (String) vecCategoryOperator.elementAt(comboCategoryOperator.getSelectedIndex()));
      AgentEnum ae = new AgentEnum(Handler.DB_PARAM_ENUMEVENTCATEGORIES);
      consoleServices.SetPreference("EventFilterCategoryValue", 
        ae.GetSelectedValue(comboCategoryValue.getSelectedIndex()));
    }
    else {
      //Clear prior prefs
      consoleServices.SetPreference("EventFilterCategoryOperator", "");
      consoleServices.SetPreference("EventFilterCategoryValue", "");
    }

    //Write acknowledgedby values
    if (checkAcknowledgedBy.isSelected()) {
      consoleServices.SetPreference("EventFilterAcknowledgedByOperator", 
        (String) vecAcknowledgedByOperator.elementAt(comboAcknowledgedByOperator.getSelectedIndex()));
      // The text is stored as typed, even when empty. Because the operator is still non-empty, the
      // row reopens ticked with a blank value.
      consoleServices.SetPreference("EventFilterAcknowledgedByValue", 
        textAcknowledgedByValue.getText());
    }
    else {
      //Clear prior prefs
      consoleServices.SetPreference("EventFilterAcknowledgedByOperator", "");
      consoleServices.SetPreference("EventFilterAcknowledgedByValue", "");
    }

    //Write modifyadmin values
    if (checkModifyAdmin.isSelected()) {
      consoleServices.SetPreference("EventFilterModifyAdminOperator", 
        (String) vecModifyAdminOperator.elementAt(comboModifyAdminOperator.getSelectedIndex()));
      // Uses the same key-plus-raw-text pair as acknowledged-by, under the ModifyAdmin preference
      // names.
      consoleServices.SetPreference("EventFilterModifyAdminValue", 
        textModifyAdminValue.getText());
    }
    else {
      //Clear prior prefs
      consoleServices.SetPreference("EventFilterModifyAdminOperator", "");
      consoleServices.SetPreference("EventFilterModifyAdminValue", "");
    }

    //Write notes values
    if (checkNotes.isSelected()) {
      consoleServices.SetPreference("EventFilterNotesOperator", 
        (String) vecNotesOperator.elementAt(comboNotesOperator.getSelectedIndex()));
      // Notes uses the same key-plus-raw-text pair, under the Notes preference names.
      consoleServices.SetPreference("EventFilterNotesValue", 
        textNotesValue.getText());
    }
    else {
      //Clear prior prefs
      consoleServices.SetPreference("EventFilterNotesOperator", "");
      consoleServices.SetPreference("EventFilterNotesValue", "");
    }

    //Update the view
    consoleServices.RefreshCurrentlySelectedPane();

    // The dialog closes only after all ten preferences are written and the refresh is requested,
    // so the pane rebuilds from the complete new filter set.
    CloseWindow();
  }


  /**
   * Each checkbox sets its row's operator combo and value control to its own ticked state, which
   * keeps them in step with what OkClicked will save. Any other action command goes to PopupBase's
   * handler.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(EVENT_SEVERITY_CHECKED)) {
      if (checkSeverity.isSelected()) {
        comboSeverityOperator.setEnabled(true);
        comboSeverityValue.setEnabled(true);
      }
      else {
        comboSeverityOperator.setEnabled(false);
        comboSeverityValue.setEnabled(false);
      }
    }
    else if (e.getActionCommand().equals(EVENT_CATEGORY_CHECKED)) {
      if (checkCategory.isSelected()) {
        comboCategoryOperator.setEnabled(true);
        comboCategoryValue.setEnabled(true);
      }
      else {
        comboCategoryOperator.setEnabled(false);
        comboCategoryValue.setEnabled(false);
      }
    }
    else if (e.getActionCommand().equals(EVENT_ACKNOWLEDGEDBY_CHECKED)) {
      if (checkAcknowledgedBy.isSelected()) {
        comboAcknowledgedByOperator.setEnabled(true);
        textAcknowledgedByValue.setEnabled(true);
      }
      else {
        comboAcknowledgedByOperator.setEnabled(false);
        textAcknowledgedByValue.setEnabled(false);
      }
    }
    else if (e.getActionCommand().equals(EVENT_MODIFYADMIN_CHECKED)) {
      if (checkModifyAdmin.isSelected()) {
        comboModifyAdminOperator.setEnabled(true);
        textModifyAdminValue.setEnabled(true);
      }
      else {
        comboModifyAdminOperator.setEnabled(false);
        textModifyAdminValue.setEnabled(false);
      }
    }
    else if (e.getActionCommand().equals(EVENT_NOTES_CHECKED)) {
      if (checkNotes.isSelected()) {
        comboNotesOperator.setEnabled(true);
        textNotesValue.setEnabled(true);
      }
      else {
        comboNotesOperator.setEnabled(false);
        textNotesValue.setEnabled(false);
      }
    }

    else {
      super.actionPerformed(e);
    }
  }



  /**
   * Holds the preference store that this dialog reads and writes, and the pane refresh requested
   * from OK.
   */
  private ConsoleNodeServices consoleServices;
  private JCheckBox checkSeverity;
  private JCheckBox checkCategory;
  private JCheckBox checkAcknowledgedBy;
  private JCheckBox checkModifyAdmin;
  private JCheckBox checkNotes;
  private JComboBox comboSeverityOperator;
  private JComboBox comboSeverityValue;
  private JComboBox comboCategoryOperator;
  private JComboBox comboCategoryValue;
  private JComboBox comboAcknowledgedByOperator;
  private JTextField textAcknowledgedByValue;
  private JComboBox comboModifyAdminOperator;
  private JTextField textModifyAdminValue;
  private JComboBox comboNotesOperator;
  private JTextField textNotesValue;
  /**
   * Parallel to comboSeverityOperator: entry i is the untranslated key for combo item i. This key
   * is what is saved and later looked up again.
   */
  private Vector vecSeverityOperator = new Vector();
  private Vector vecCategoryOperator = new Vector();
  private Vector vecAcknowledgedByOperator = new Vector();
  private Vector vecModifyAdminOperator = new Vector();
  private Vector vecNotesOperator = new Vector();
  private ConsolePaneDataTable tableSource;

  /**
   * Action commands for the five checkboxes. actionPerformed compares them with equals in
   * sequence, so each must be distinct for its row to toggle.
   */
  public static final String EVENT_CATEGORY_CHECKED = "event_category_checked";
  public static final String EVENT_SEVERITY_CHECKED = "event_severity_checked";
  public static final String EVENT_ACKNOWLEDGEDBY_CHECKED = "event_acknowledgedby_checked";
  public static final String EVENT_MODIFYADMIN_CHECKED = "event_modifyadmin_checked";
  public static final String EVENT_NOTES_CHECKED = "event_notes_checked";

}
