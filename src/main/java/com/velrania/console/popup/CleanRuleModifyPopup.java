/*
 * Shows a dialog for editing a clean rule's modify settings: a value picked from a fixed list, a
 * match expression, a case option, replacement data and a name. The constructor keeps the rule,
 * builds a grid of label and field rows inside a scroll pane, then copies the rule's current
 * values into the fields before packing and centering. Nothing is written back until OkClicked
 * copies every field into the rule, sets the validated flag and closes the window, so callers
 * check isDataValidate afterwards. Double-clicking the match field opens a regular expression
 * helper that fills that field.
 */
package com.velrania.console.popup;

import com.velrania.console.inventories.filter.hw.CleanRuleHwObj;
import com.velrania.console.inventories.filter.hw.ModifyHwAttributeCase;
import com.velrania.console.inventories.filter.hw.ModifyHwAttributeValue;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * This PopUp allows to edit the CleanRule, In case of editing and prompt
 * to ask data to create a CleanRule 
 * 
 */

public class CleanRuleModifyPopup extends PopupBase implements MouseListener {
  /**
   * Action command given to the match text field.
   */
  public final static String EVENT_EDIT = "editRegularExpression";

  /**
   * Data correct to valid ?
   */
  private boolean fDataValidate = false;
  /**
   * Rule to update
   */
  private CleanRuleHwObj cleanRuleObj = null;
  /**
   * Edition mode or creation mode
   */
  private boolean fIsEditing = false;
  /**
   * Container
   */
  private JScrollPane scrollEditablePanel = null;
  /**
   * Main panel holding the fields
   */
  private JPanel pMain = null;
  /**
   * Value label
   */
  private JLabel lValue = null;
  /**
   * Values authorized
   */
  private JComboBox<ModifyHwAttributeValue> cbValue = null;
  /**
   * Match label
   */
  private JLabel lMatch = null;
  /**
   * Match regular expression
   */
  private JTextField tfMatch = null;
  /**
   * Case label
   */
  private JLabel lCase = null;
  /**
   * Case authorized
   */
  private JComboBox<ModifyHwAttributeCase> cbCase = null;
  /**
   * Data label
   */
  private JLabel lData = null;
  /**
   * Replacement data
   */
  private  JTextField tfData = null;
  /**
   * Name label
   */
  private JLabel lName = null;
  /**
   * Name data
   */
  private  JTextField tfName = null;

  /**
   * Kept here as well as being handed to the superclass constructor.
   */
  protected ConsoleNodeServices consoleServices;

  /**
   * Builds the popup and fills it with the values of the rule
   * @param consoleServices Service for Console Handling
   */
  public CleanRuleModifyPopup(ConsoleNodeServices consoleServices, boolean isEditing, CleanRuleHwObj cleanRuleHwObj) {
    super("_WINTITLE_PROPERTIES_POPUP_", consoleServices);
    this.consoleServices = consoleServices;
    this.cleanRuleObj = cleanRuleHwObj;
    this.fIsEditing = isEditing;

    // initGui must run first because synchronizeGuiWithBean writes into the fields it creates;
    // pack comes after both so the window is sized around the filled content.
    this.initGui();
    this.synchronizeGuiWithBean();
    pack();
    CenterWindow();
  }

  /**
   * Add the new panel to the popup
   */
  private void initGui() {
    AddBalloonTipButton();

    pMain = new JPanel();
    pMain.setLayout(new GridBagLayout());
    
    this.lValue = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
    this.lValue.setFont(DefaultFontPB);
    // Rows are numbered 1 to 5, with each label in column 0 and its field in column 1 of the same
    // row.
    this.pMain.add(lValue, getConstraintAttribut(1, false));
    
    // The combo box gets a Vector copy of ModifyHwAttributeValue.VALUES, so its choices are
    // exactly that list in that order.
    this.cbValue = new JComboBox<ModifyHwAttributeValue>(new Vector<ModifyHwAttributeValue>(ModifyHwAttributeValue.VALUES));
    this.cbValue.setUI(new MetalComboBoxUI());
    this.cbValue.setFont(DefaultFontPB);
    this.cbValue.setEnabled(true);
    new BalloonTip(this.cbValue, "_ATTR_VALUE_HW_CLEAN_MODIFY_");
    this.pMain.add(cbValue, getConstraintValue(1, false));
    
    this.lMatch = new JLabel(WidgetLocale.Lookup("_ATTR_MATCH_"));
    this.lMatch.setFont(DefaultFontPB);
    this.pMain.add(lMatch, getConstraintAttribut(2, false));
    
    this.tfMatch = new JTextField();
    this.tfMatch.setFont(DefaultFontPB);
    this.tfMatch.setEnabled(true);
    this.tfMatch.setActionCommand(EVENT_EDIT);
    // This listener is what lets a double click on the match field open the helper in
    // mouseClicked.
    this.tfMatch.addMouseListener(this);
    new BalloonTip(this.tfMatch, "_ATTR_MATCH_");
    this.pMain.add(tfMatch, getConstraintValue(2, false));

    this.lCase = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
    this.lCase.setFont(DefaultFontPB);
    this.pMain.add(lCase, getConstraintAttribut(3, false));

    this.cbCase = new JComboBox<ModifyHwAttributeCase>(new Vector<ModifyHwAttributeCase>(ModifyHwAttributeCase.VALUES));
    this.cbCase.setUI(new MetalComboBoxUI());
    this.cbCase.setFont(DefaultFontPB);
    this.cbCase.setEnabled(true);
    new BalloonTip(this.cbCase, "_ATTR_CASE_");
    this.pMain.add(cbCase, getConstraintValue(3, false));    

    this.lData = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
    this.lData.setFont(DefaultFontPB);
    this.pMain.add(lData, getConstraintAttribut(4, false));
    
    this.tfData = new JTextField();
    this.tfData.setFont(DefaultFontPB);
    this.tfData.setEnabled(true);
    new BalloonTip(this.tfData, "_ATTR_DATA_");
    this.pMain.add(tfData, getConstraintValue(4, false));
    
    this.lName = new JLabel(WidgetLocale.Lookup("_ATTR_NAME_"));
    this.lName.setFont(DefaultFontPB);
    this.pMain.add(lName, getConstraintAttribut(5, false));
    
    this.tfName = new JTextField();
    this.tfName.setFont(DefaultFontPB);
    this.tfName.setEnabled(true);
    new BalloonTip(this.tfName, "_ATTR_NAME_");
    this.pMain.add(tfName, getConstraintValue(5, false));
    
    this.scrollEditablePanel = new JScrollPane(this.pMain);
    // Sets the scroll pane's preferred size to 400 by 260 before pack, so the dialog opens at that
    // size and scroll bars appear only if the rows need more room.
    this.scrollEditablePanel.setPreferredSize(new Dimension(400,260));
    this.scrollEditablePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.scrollEditablePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    GetPanel().add(this.scrollEditablePanel, BorderLayout.CENTER);
  }

  /**
   * Label column constraints: weightx stays 0, so the column is only as wide as its widest label,
   * and the extra 10 pixels of left inset set the margin. Every call here passes false, so the
   * anchor is always NORTH.
   */
  private GridBagConstraints getConstraintAttribut(int y, boolean yExpand) {
    GridBagConstraints gridBagRequest = new GridBagConstraints();
    gridBagRequest.gridx = 0;
    gridBagRequest.gridy = y;
    gridBagRequest.fill = GridBagConstraints.BOTH;
    gridBagRequest.insets = new Insets(5,10,5,5);
    if (!yExpand) {
      gridBagRequest.anchor = GridBagConstraints.NORTH;
    }
    return gridBagRequest;
  }

  /**
   * Value column constraints: weightx 1 gives this column all the extra width, and the horizontal
   * fill stretches each field across it.
   */
  private GridBagConstraints getConstraintValue(int y, boolean yExpand) {
    GridBagConstraints gridBagRequest = new GridBagConstraints();
    gridBagRequest.gridx = 1;
    gridBagRequest.gridy = y;
    gridBagRequest.fill = GridBagConstraints.HORIZONTAL;
    gridBagRequest.weightx = 1;
    gridBagRequest.insets = new Insets(5,5,5,10);
    if (!yExpand) {
      gridBagRequest.anchor = GridBagConstraints.NORTH;
    }
    return gridBagRequest;
  }
  /**
   * Get the result of the data
   * @return Data correct
   */
  public boolean isDataValidate() {
    // Stays false unless OkClicked ran, so closing the dialog any other way reports the rule as
    // unchanged.
    return this.fDataValidate;
  }

  /**
   * OK pressed, I validate data
   */
  protected void OkClicked() {
    // The rule is updated before the flag is set and the window closed, so a true result always
    // means the fields have already been copied into the rule.
    this.synchronizeBeanWithGui();
    this.fDataValidate = true;
    CloseWindow();
  }

  /**
   * The values of the data are given and the interface initialized
   */
  private void synchronizeGuiWithBean() {
      // The selection comes from the rule's value part, while the name field below reads the
      // rule's name part. Since the combo box is not editable, Swing ignores a value that is not
      // in the list and keeps the current selection.
      this.cbValue.setSelectedItem(this.cleanRuleObj.getModify().getValue().getValue());
      this.tfMatch.setText(this.cleanRuleObj.getModify().getValue().getMatch());
      this.cbCase.setSelectedItem(cleanRuleObj.getModify().getValue().getCas());
      this.tfData.setText(this.cleanRuleObj.getModify().getValue().getData());
      this.tfName.setText(this.cleanRuleObj.getModify().getName().getData());
  }

  /**
   * Copies the values of the interface into the rule
   */
  private void synchronizeBeanWithGui() {
    // Both casts hold because the combo boxes contain only items from their VALUES lists.
    this.cleanRuleObj.getModify().getValue().setValue((ModifyHwAttributeValue)this.cbValue.getSelectedItem());
    this.cleanRuleObj.getModify().getValue().setMatch(this.tfMatch.getText());
    this.cleanRuleObj.getModify().getValue().setCas((ModifyHwAttributeCase)this.cbCase.getSelectedItem());
    this.cleanRuleObj.getModify().getValue().setData(tfData.getText());
    this.cleanRuleObj.getModify().getName().setData(tfName.getText());
  }

  /**
   * Activate the regular expression popup on double click
   */
  @Override
  public void mouseClicked(MouseEvent e) {
    // Only a double click opens the helper; single clicks on the match field do nothing.
    if (e.getClickCount()==2) {
      // Passes the value currently selected in the first combo box, which may differ from the
      // rule's stored value if the user has changed it.
      RegularExpressionHelper re = new RegularExpressionHelper(GetConsole(), this.cbValue.getSelectedItem());
      // The helper is given the match field itself so it can write the expression straight into
      // it.
      re.setTfToUpdate(this.tfMatch);
      re.setVisible(true);
    }
  }

  /**
   * The other four handlers are empty and exist only because MouseListener requires them.
   */
  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  @Override
  public void mousePressed(MouseEvent e) {
  }

  @Override
  public void mouseReleased(MouseEvent e) {
  }
}
