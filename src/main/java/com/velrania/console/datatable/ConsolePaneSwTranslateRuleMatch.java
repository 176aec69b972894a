/*
 * Builds a Swing form for editing the match criteria of a software translate rule. There are two
 * optional conditions: a path condition (value, operator, case, data text, and a test button that
 * opens a regular expression helper) and a size condition (operator and numeric data). Each
 * condition is switched on by its own checkbox, and actionPerformed enables or disables that
 * condition's controls when the box is toggled. synchronizeGuiWithBean loads a rule's match into
 * the controls, and synchronizeBeanWithGui writes the controls back into the rule. The form sits
 * inside a vertically scrolling pane, and most of the other ConsolePane callbacks have empty
 * bodies or return false.
 */
package com.velrania.console.datatable;

import com.velrania.console.inventories.filter.sw.TranslatePathAttributeCase;
import com.velrania.console.inventories.filter.sw.TranslatePathAttributeOperator;
import com.velrania.console.inventories.filter.sw.TranslatePathAttributeValue;
import com.velrania.console.inventories.filter.sw.TranslatePathObj;
import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.inventories.filter.sw.TranslateSizeAttributeOperator;
import com.velrania.console.inventories.filter.sw.TranslateSizeObj;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RegularExpressionHelper;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ConsolePaneSwTranslateRuleMatch implements ConsolePane, ActionListener{
	/**
	 * The console and font fields must be set before CreateAndPlaceObjects runs, because it
	 * applies DefaultFontPB to the controls and calls GetConsole() to adjust the scroll pane.
	 */
	public ConsolePaneSwTranslateRuleMatch(ConsoleNodeServices s, Font f) {
		console = s;
		DefaultFontPB = f;
		// Create panel for showing software translate rule details.
		mainPanel = new JPanel();
		// mainPanel has to exist first, since every control is added straight into it.
		CreateAndPlaceObjects();
		// New checkboxes start unselected, so these two calls leave every path and size control
		// disabled until a box is ticked or a rule is loaded.
		updatePathComponent();
		updateSizeComponent();
	}
	
	/**
	 * Column 0 holds the checkboxes and labels, column 1 holds the input controls, and column 3
	 * holds the test button. The path group uses rows 1 to 5 and the size group uses rows 7 to 9.
	 */
	private void CreateAndPlaceObjects() {
		
		mainPanel.setLayout(new GridBagLayout());
			
			chbPath = new JCheckBox(WidgetLocale.Lookup("_ATTR_PATHTAG_"));
			chbPath.setActionCommand(CHECK_PATH);
			chbPath.addActionListener(this);
			new BalloonTip(chbPath, "_ATTR_PATHTAG_");
		mainPanel.add(chbPath,getConstraintAttribut(1,3,false));
			
			lValuePath = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
			lValuePath.setFont(DefaultFontPB);
		mainPanel.add(lValuePath,getConstraintAttribut(2,1,false));
			
			// Each combo box is filled from a copy of the type's VALUES collection, so the
			// selected items are those objects themselves, and the sync methods cast them straight
			// back.
			cbValuePath = new JComboBox<TranslatePathAttributeValue>(new Vector<TranslatePathAttributeValue>(TranslatePathAttributeValue.VALUES));
			cbValuePath.setUI(new MetalComboBoxUI());
			cbValuePath.setFont(DefaultFontPB);
			cbValuePath.setEnabled(true);
			new BalloonTip(cbValuePath, "_ATTR_VALUE_SW_MATCH_");
		mainPanel.add(cbValuePath,getConstraintValue(2,2,false));
		
			lOperatorPath = new JLabel(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
			lOperatorPath.setFont(DefaultFontPB);
		mainPanel.add(lOperatorPath,getConstraintAttribut(3,1,false));
			
			cbOperatorPath = new JComboBox<TranslatePathAttributeOperator>(new Vector<TranslatePathAttributeOperator>(TranslatePathAttributeOperator.VALUES));
			cbOperatorPath.setUI(new MetalComboBoxUI());
			cbOperatorPath.setFont(DefaultFontPB);
			cbOperatorPath.setEnabled(true);
			new BalloonTip(cbOperatorPath, "_ATTR_OPERATOR_");
		mainPanel.add(cbOperatorPath,getConstraintValue(3,2,false));
		
			lCasePath = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
			lCasePath.setFont(DefaultFontPB);
		mainPanel.add(lCasePath,getConstraintAttribut(4,1,false));
	
			cbCasePath = new JComboBox<TranslatePathAttributeCase>(new Vector<TranslatePathAttributeCase>(TranslatePathAttributeCase.VALUES));
			cbCasePath.setUI(new MetalComboBoxUI());
			cbCasePath.setFont(DefaultFontPB);
			cbCasePath.setEnabled(true);
			new BalloonTip(cbCasePath, "_ATTR_CASE_");
		mainPanel.add(cbCasePath,getConstraintValue(4,2,false));
		
			lDataPath = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
			lDataPath.setFont(DefaultFontPB);
		mainPanel.add(lDataPath,getConstraintAttribut(5,1,false));
			
			tfDataPath = new JTextField();
			tfDataPath.setFont(DefaultFontPB);
			tfDataPath.setEnabled(true);
			new BalloonTip(tfDataPath, "_ATTR_DATA_");
		// Unlike the other inputs, which span two columns, the path data field spans only column
		// 1, which leaves row 5 free for the test button in column 3.
		mainPanel.add(tfDataPath,getConstraintValue(5,1,false));
		
			buttonEditPath = new JButton(WidgetLocale.Lookup("_ACTION_TEST_"));
			buttonEditPath.setFont(DefaultFontPB);
			buttonEditPath.setEnabled(true);
			buttonEditPath.setActionCommand(EVENT_EDIT);
			buttonEditPath.addActionListener(this);
		mainPanel.add(buttonEditPath,getConstraintButton(5,1,false));
			
			chbSize = new JCheckBox(WidgetLocale.Lookup("_ATTR_SIZETAG_"));
			chbSize.setActionCommand(CHECK_SIZE);
			chbSize.addActionListener(this);
			new BalloonTip(chbSize, "_ATTR_SIZETAG_");
		mainPanel.add(chbSize,getConstraintAttribut(7,3,false));
		
			lOperatorSize = new JLabel(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
			lOperatorSize.setFont(DefaultFontPB);
		mainPanel.add(lOperatorSize,getConstraintAttribut(8,1,false));
			
			cbOperatorSize = new JComboBox<TranslateSizeAttributeOperator>(new Vector<TranslateSizeAttributeOperator>(TranslateSizeAttributeOperator.VALUES));
			cbOperatorSize.setUI(new MetalComboBoxUI());
			cbOperatorSize.setFont(DefaultFontPB);
			cbOperatorSize.setEnabled(true);
			new BalloonTip(cbOperatorSize, "_ATTR_OPERATOR_SW_MATCH_");
		mainPanel.add(cbOperatorSize,getConstraintValue(8,2,false));
			
			lDataSize = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
			lDataSize.setFont(DefaultFontPB);
		mainPanel.add(lDataSize,getConstraintAttribut(9,1,false));		
			
			tfDataSize = new JTextField();
			tfDataSize.setFont(DefaultFontPB);
			tfDataSize.setEnabled(true);
			new BalloonTip(tfDataSize, "_ATTR_DATA_");
		mainPanel.add(tfDataSize,getConstraintValue(9,2,false));

		// GetWidget hands out this scroll pane, while GetMainPanel hands out the inner panel it
		// wraps.
		scrollPane = new JScrollPane(mainPanel);
		
		scrollPane.setPreferredSize(new Dimension(520, 290));
		// With horizontal scrolling disabled, the GridBag form is squeezed to the viewport width,
		// and the vertical bar is always shown.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		GetConsole().NormalizeScrollingIncrements(scrollPane);
	}
	
	/**
	 * The height argument is applied as gridwidth, meaning the number of columns spanned. For
	 * example, (1,3) puts the path checkbox in row 1 across columns 0 to 2, while (2,1) puts a
	 * label in a single cell.
	 */
	private GridBagConstraints getConstraintAttribut(int position, int height, boolean isFille) {
		GridBagConstraints garentieConstraints = new GridBagConstraints();
		garentieConstraints.gridx = 0;
		garentieConstraints.gridy = position;
		garentieConstraints.gridwidth = height;
		garentieConstraints.fill = GridBagConstraints.BOTH;
		garentieConstraints.insets = new Insets(5, 10, 5, 5);
		return garentieConstraints;
	}

	/**
	 * With weightx set to 1, this input column takes all extra horizontal space when the pane
	 * widens, and the HORIZONTAL fill stretches each input across it.
	 */
	private GridBagConstraints getConstraintValue(int position, int height, boolean isFille) {
		GridBagConstraints garentieConstraints2 = new GridBagConstraints();

		garentieConstraints2.gridx = 1;
		garentieConstraints2.gridy = position;
		garentieConstraints2.fill = GridBagConstraints.HORIZONTAL;
		garentieConstraints2.gridwidth = height;
		garentieConstraints2.weightx = 1;
		garentieConstraints2.insets = new Insets(5, 5, 5, 10);
		return garentieConstraints2;
	}
	
	/**
	 * No fill or weight is set, so the button keeps its preferred size in column 3.
	 */
	private GridBagConstraints getConstraintButton(int position, int height, boolean isFille) {
		GridBagConstraints garentieConstraints2 = new GridBagConstraints();
		garentieConstraints2.gridx = 3;
		garentieConstraints2.gridy = position;
		garentieConstraints2.gridwidth = height;
		garentieConstraints2.insets = new Insets(5, 10, 5, 5);
		return garentieConstraints2;
	}
	
	/**
	 * Only the enabled state follows the checkbox. Disabled controls keep their contents, so
	 * ticking the box again brings back the earlier entries.
	 */
	public void updatePathComponent(){
		cbCasePath.setEnabled(chbPath.isSelected());
		cbOperatorPath.setEnabled(chbPath.isSelected());
		cbValuePath.setEnabled(chbPath.isSelected());
		tfDataPath.setEnabled(chbPath.isSelected());
		buttonEditPath.setEnabled(chbPath.isSelected());
	}
	
	public void updateSizeComponent(){
		cbOperatorSize.setEnabled(chbSize.isSelected());
		tfDataSize.setEnabled(chbSize.isSelected());
	}
	
	/**
	 * Each call replaces the match's path and size with newly built objects rather than editing
	 * the existing ones. getMatch() is dereferenced without a check, so the rule must already
	 * carry a match object. A cleared checkbox stores null, which discards whatever its disabled
	 * controls still show.
	 */
	public void synchronizeBeanWithGui(TranslateRuleSwObj translateRuleBean) {
		if (chbPath.isSelected()) {
			TranslatePathObj pathBean = new TranslatePathObj();
			pathBean.setValue((TranslatePathAttributeValue) cbValuePath.getSelectedItem());
			pathBean.setOperator((TranslatePathAttributeOperator) cbOperatorPath.getSelectedItem());
			pathBean.setCas((TranslatePathAttributeCase) cbCasePath.getSelectedItem());
			// The text is stored exactly as typed, with no validation.
			pathBean.setData(tfDataPath.getText());
			
			translateRuleBean.getMatch().setPath(pathBean);
		}else{
			translateRuleBean.getMatch().setPath(null);
		}
		
		if (chbSize.isSelected()){
			TranslateSizeObj sizeBean = new TranslateSizeObj();
			sizeBean.setOperator((TranslateSizeAttributeOperator) cbOperatorSize.getSelectedItem());
			// The size text is parsed as a long, so "1024" becomes 1024L. Text such as "" or "1
			// KB" throws, the stack trace is printed, setSize is skipped, and the size object is
			// still stored with whatever size it held after construction.
			try{
				sizeBean.setSize(Long.parseLong(tfDataSize.getText()));
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
			translateRuleBean.getMatch().setSize(sizeBean);
		}else{
			translateRuleBean.getMatch().setSize(null);
		}
		
	}
				
	/**
	 * Calling setSelected from code does not fire an ActionEvent, so the enabled state is
	 * refreshed explicitly at the end. When a condition is null, its box is cleared but its
	 * controls keep their previous values.
	 */
	public void synchronizeGuiWithBean(TranslateRuleSwObj translateRuleBean){
		if (translateRuleBean.getMatch().getPath()!= null){
			chbPath.setSelected(true);
			cbValuePath.setSelectedItem(translateRuleBean.getMatch().getPath().getValue());
			cbOperatorPath.setSelectedItem(translateRuleBean.getMatch().getPath().getOperator());
			cbCasePath.setSelectedItem(translateRuleBean.getMatch().getPath().getCas());
			tfDataPath.setText(translateRuleBean.getMatch().getPath().getData());
		}else{
			chbPath.setSelected(false);
		}
		if (translateRuleBean.getMatch().getSize() != null){
			chbSize.setSelected(true);
			cbOperatorSize.setSelectedItem(translateRuleBean.getMatch().getSize().getOperator());
			// The size is turned into text by string concatenation, so 1024 becomes "1024", which
			// Long.parseLong reads back unchanged on the next save.
			tfDataSize.setText(translateRuleBean.getMatch().getSize().getSize()+"");
		}else{
			chbSize.setSelected(false);
		}
		updatePathComponent();
		updateSizeComponent();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// This dispatches on the command strings assigned in CreateAndPlaceObjects, so those
		// strings and the constants below must stay in step.
		if(CHECK_PATH.equals(e.getActionCommand())){
			updatePathComponent();
		}else if(CHECK_SIZE.equals(e.getActionCommand())){
			updateSizeComponent();
		}else if(EVENT_EDIT.equals(e.getActionCommand())){
			// The helper is given the currently selected path value, and setTfToUpdate passes it
			// tfDataPath. A new helper is created on each click.
			RegularExpressionHelper regularExpressionHelper = new RegularExpressionHelper(GetConsole(), cbValuePath.getSelectedItem());
			regularExpressionHelper.setTfToUpdate(tfDataPath);
			regularExpressionHelper.setVisible(true);
		}
	}
	
	@Override
	public Component GetWidget() {
		return scrollPane;
	}
	@Override
	public Vector GetActionLayer(int index) {
		return null;
	}
	
	@Override
	public JComponent GetMainPanel() {
		return mainPanel;
	}
	
	public JCheckBox GetJCheckboxPath(){
		return chbPath;
	}
	
	public JComboBox GetJComboBoxValuePath(){
		return cbValuePath;
	}
	public JComboBox GetJComboBoxOperatorPath(){
		return cbOperatorPath;
	}
	public JComboBox GetJComboBoxCasePath(){
		return cbCasePath;
	}
	public JTextField GetJTextFieldDataPath(){
		return tfDataPath;
	}
	public JCheckBox GetJCheckboxSize(){
		return chbSize;
	}
	public JComboBox GetJComboBoxOperatorSize(){
		return cbOperatorSize;
	}
	public JTextField GetJTextFieldDataSize(){
		return tfDataSize;
	}
	public JButton GetJButtonEditPath(){
		return buttonEditPath;
	}
	
	@Override
	public Object GetStatusbarCellContent(int cellNo) {
		switch (cellNo) {
		// cell 8
		case 8: return "";
		// cell 7
		case 7: return "";
		// cell 6
		case 6: return "";
		// cell 4
		case 4: return "";
		// cell 3
		case 3: return "";
		}  
		return null;
	}
	
	
	/**
	 * These action command strings link the checkboxes and the test button to the branches of
	 * actionPerformed.
	 */
	public static final String EVENT_EDIT = "editRegularExpression";
	public static final String CHECK_PATH = "updatePath";
	public static final String CHECK_SIZE = "updateSIZE";
	private JScrollPane scrollPane = null;
	private JPanel mainPanel = null;
	private JLabel lValuePath = null;
	private JComboBox cbValuePath = null;
	private JLabel lOperatorPath = null;
	private JComboBox cbOperatorPath = null;
	private JLabel lCasePath = null;
	private JComboBox cbCasePath = null;
	private JLabel lDataPath = null;
	private JTextField tfDataPath = null;
	private JButton buttonEditPath = null;
	private JCheckBox chbSize = null;
	private JLabel lOperatorSize = null;
	private JComboBox cbOperatorSize = null;
	private JLabel lDataSize = null;
	private JTextField tfDataSize = null;
	private JCheckBox chbPath = null;
	
	@SuppressWarnings("unused")
	private boolean fIsAutoRefresh = false;
	@SuppressWarnings("unused")
	private String strLabelLocaleId;
	/**
	 * This flag makes DoInitialSetupIfNeeded act once, and InvalidateData clears it so the next
	 * pane selection runs setup again.
	 */
	private boolean fInitialSetupDone = false;
	private ConsoleNodeServices console = null;

	private Font DefaultFontPB = null;
	@Override
	public void Reload() {
	}
	@Override
	public boolean IsAutoRefresh() {
		return fIsAutoRefresh;
	}
	@Override
	public void startReloadAsync() {
		// Despite the name, this calls Reload directly on the caller's thread, and Reload has an
		// empty body.
		Reload();
	}
	@Override
	public void SetLabelLocaleId(String strLabelLocaleId) {
		this.strLabelLocaleId = strLabelLocaleId;
	}
	@Override
	public String getLabelLocaleId() {
		return strLabelLocaleId;
	}
	@Override
	public String GetOnlineHelpID() {
		// The help id is built by appending the localized text of the label id, set through
		// SetLabelLocaleId, to the help tab id of the currently selected console node.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
	}
	@Override
	public void SetupPopupListeners(MouseListener popupmenulistener) {
	}
	
	/**
	 * method invoked if user selects pane.
	 */
	@Override
	public void PaneSelected() {
		// The first selection after construction or invalidation reloads once through the setup
		// step, and then Reload runs again. Since Reload is empty, neither call changes the form.
		DoInitialSetupIfNeeded();
		Reload();
	}
	
	@Override
	public void PaneDeselected() {
	}	
	
	/**
	 * method invoked if there are relevant changes in Population
	 */
	@Override
	public void PopulationChanged() {
	}

	/**
	 * method invoked if user properties button in table pane.
	 */
	@Override
	public void PropertiesInvoked() {

	}



	@Override
	public void DoInitialSetupIfNeeded() {
		if (!fInitialSetupDone)
		{
			// The flag is set only after the reload call returns, so an exception thrown there
			// leaves setup pending for the next selection.
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}
	@Override
	public void InvalidateData() {
		fInitialSetupDone = false;
	}
	
	@Override
	public ConsoleNodeServices GetConsole() {
		return console;
	}

	/**
	 * This method and the five Can methods after it all return false, reporting that the pane
	 * offers no view saving, selection editing, search, paste, cut or copy.
	 */
	@Override
	public boolean CanSaveView() {
		return false;
	}

	@Override
	public boolean CanEditSelection() {
		return false;
	}

	@Override
	public boolean CanSearch() {
		return false;
	}

	@Override
	public boolean CanPaste() {
		return false;
	}

	@Override
	public boolean CanCutSelection() {
		return false;
	}

	@Override
	public boolean CanCopySelection() {
		return false;
	}

	@Override
	public int SetPageOfChild(String childName, String pageName) {
		return 0;
	}

	/**
	 * This save method and the HTML and CSV ones below have empty bodies, so exporting this pane
	 * writes nothing.
	 */
	@Override
	public void SaveAsXml(String targetFile, String viewName, boolean saveHeader) {
	}

	@Override
	public void SaveAsHtml(String targetFile, String viewName, boolean saveHeader) {
	}

	@Override
	public void SaveAsCsv(String targetFile, String viewName, boolean saveHeader) {
	}
	


}
