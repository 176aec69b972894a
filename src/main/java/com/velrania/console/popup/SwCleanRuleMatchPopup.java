/*
 * Lets the user edit the match conditions of a software clean rule in a scrollable dialog, and
 * writes them back into the rule's match object when OK passes validation. There are five
 * conditions: name, manufacturer, version, type and file count. Each has a checkbox that decides
 * whether the condition exists. The first four each have value, operator and case combos, a data
 * field and a test button that opens a RegularExpressionHelper; file count has only an operator
 * and a number. The constructor loads the rule into the widgets and enables each group from its
 * checkbox; OkClicked validates, writes back and closes.
 */
package com.velrania.console.popup;

import com.velrania.console.inventories.filter.sw.CleanMatchEntryAttributeCase;
import com.velrania.console.inventories.filter.sw.CleanMatchEntryAttributeOperator;
import com.velrania.console.inventories.filter.sw.CleanMatchEntryAttributeValue;
import com.velrania.console.inventories.filter.sw.CleanMatchEntryObj;
import com.velrania.console.inventories.filter.sw.CleanRuleSwObj;
import com.velrania.console.inventories.filter.sw.TranslateSizeAttributeOperator;
import com.velrania.console.inventories.filter.sw.TranslateSizeObj;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.OptionPane;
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
import javax.swing.plaf.metal.MetalComboBoxUI;

public class SwCleanRuleMatchPopup extends PopupBase implements ActionListener { 
    /**
     * Action commands for the five checkboxes and the four test buttons. actionPerformed
     * dispatches by comparing these strings, so each must stay distinct from the others and from
     * any command the base class handles, or a click would reach the wrong branch.
     */
    public static final String EVENT_CHECK_NAME 		= "updateName";
    public static final String EVENT_CHECK_MANU 		= "updateManu";
    public static final String EVENT_CHECK_VERSION 		= "updateVersion";
    public static final String EVENT_CHECK_TYPE 		= "updateType";
    public static final String EVENT_CHECK_FILECOUNT 	= "updateFileCount";
    public static final String EVENT_EDIT_NAME			= "editName";
    public static final String EVENT_EDIT_MANUF			= "editManuf";
    public static final String EVENT_EDIT_VERSION		= "editVersion";
    public static final String EVENT_EDIT_TYPE			= "editType";
    
    /**
     * Constructor.
     */
    public SwCleanRuleMatchPopup( ConsoleNodeServices console, boolean fIsEditing, CleanRuleSwObj entity ) {
        // The window title is given as a localization key, as are all labels here, which go
        // through WidgetLocale.Lookup.
        super("_WINTITLE_PROPERTIES_POPUP_" , console);
        // Kept for the error dialog in OkClicked. The test buttons use GetConsole() instead.
        this.consoleServices = console;
        // The rule is edited in place: OkClicked replaces the entries of cleanRuleObj.getMatch(),
        // so the caller sees the changes through its own reference.
        this.cleanRuleObj = entity;
        this.fIsEditing = fIsEditing;

        // Order matters here. The widgets must exist before synchronizeGuiWithBean can fill them.
        initGui(); 
        // The checkboxes are loaded from the rule before their groups are enabled or disabled.
        synchronizeGuiWithBean();
        
        // setSelected on a JCheckBox does not fire an ActionEvent, so actionPerformed never ran
        // for the states just loaded. These five calls set each group's enabled state to match its
        // checkbox. For example, a rule without a version entry leaves chbVersion unchecked, and
        // updateVersionComponent then disables its three combos, its field and its test button.
        updateNameComponent();
        updateManuComponent();
        updateVersionComponent();
        updateTypeComponent();
        updateFileCountComponent();
        
        // pack sizes the window from the scroll pane's preferred 350 by 400, and centering comes
        // after it so the final size is known.
        pack();
        CenterWindow();
    }

    /**
     * Build the dialog box.
     */
    private void initGui() {

    	// Builds the grid of five condition groups in rows 1 to 23, then wraps it in a scroll pane
    	// in the centre of the base panel. Column 0 holds labels and the checkboxes, column 1 the
    	// combos and fields, and column 2 the test buttons. Each checkbox spans all three columns
    	// on its own row above its group.
    	AddBalloonTipButton();

        pMain = new JPanel();
        pMain.setLayout( new GridBagLayout() );

        chbName 			= new JCheckBox( WidgetLocale.Lookup("_ATTR_NAMETAG_"));
        chbName.setActionCommand( EVENT_CHECK_NAME );
        chbName.addActionListener( this );
	    // Tooltips are attached by constructing a BalloonTip on the component with a localization
	    // key; the instance is not kept.
	    new BalloonTip( chbName ,"_ATTR_NAMETAG_");
        pMain.add(chbName,getConstraintAttribut(1,3,false));
        
        lValueName = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueName.setFont( DefaultFontPB );
        pMain.add( lValueName, getConstraintAttribut( 2, 1, false) );
   
        // Each combo is filled with a copy of the shared VALUES list, so this dialog's combos do
        // not share one list. Later casts in synchronizeBeanWithGui rely on every item being of
        // the list's type.
        cbValueName = new JComboBox( new Vector( CleanMatchEntryAttributeValue.VALUES));
        // The Metal combo UI is set on every combo in this dialog, whatever look and feel is
        // installed.
        cbValueName.setUI( new MetalComboBoxUI( ));
        cbValueName.setFont( DefaultFontPB );
        cbValueName.setEnabled( true );
	    new BalloonTip( cbValueName ,"_ATTR_VALUE_SW_MATCH_");
        pMain.add( cbValueName, getConstraintValue( 2, 1, false) );
        
        lOperatorName = new JLabel(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
        lOperatorName.setFont( DefaultFontPB );
        pMain.add( lOperatorName, getConstraintAttribut( 3, 1, false) );
   
        cbOperatorName = new JComboBox( new Vector( CleanMatchEntryAttributeOperator.VALUES));
        cbOperatorName.setUI( new MetalComboBoxUI( ));
        cbOperatorName.setFont( DefaultFontPB );
        cbOperatorName.setEnabled( true );
	    new BalloonTip( cbOperatorName ,"_ATTR_OPERATOR_");
        pMain.add( cbOperatorName, getConstraintValue( 3, 1, false) );
        
        lCaseName = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseName.setFont( DefaultFontPB );
        pMain.add( lCaseName, getConstraintAttribut( 4, 1, false) );
   
        cbCaseName = new JComboBox( new Vector( CleanMatchEntryAttributeCase.VALUES));
        cbCaseName.setUI( new MetalComboBoxUI( ));
        cbCaseName.setFont( DefaultFontPB );
        cbCaseName.setEnabled( true );
	    new BalloonTip( cbCaseName ,"_ATTR_CASE_");
        pMain.add( cbCaseName, getConstraintValue( 4, 1, false) );
        
        lDataName = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataName.setFont( DefaultFontPB );
        pMain.add( lDataName, getConstraintAttribut( 5, 1, false) );
   
        tfDataName = new JTextField();
        tfDataName.setFont( DefaultFontPB );
        tfDataName.setEnabled( true );
	    new BalloonTip( tfDataName ,"_ATTR_DATA_");
        pMain.add( tfDataName, getConstraintValue( 5, 1, false) );
        
        // The test button sits in column 2 on the same row as the data field, and its command
        // tells actionPerformed which field and value combo to hand to the helper.
        buttonEditName = new JButton( WidgetLocale.Lookup( "_ACTION_TEST_" )); 
        buttonEditName.setActionCommand( EVENT_EDIT_NAME );
        buttonEditName.addActionListener( this );
        buttonEditName.setFont( DefaultFontPB );
        buttonEditName.setEnabled( true );
        pMain.add( buttonEditName, getConstraintButton( 5, 1, false) );
        
        // The manufacturer group repeats the name group's layout five rows lower, at rows 6 to 10.
        // The version group uses 11 to 15 and the type group 16 to 20.
        chbManu = new JCheckBox( WidgetLocale.Lookup("_ATTR_MANUFACTURERTAG_"));
        chbManu.setActionCommand( EVENT_CHECK_MANU );
        chbManu.addActionListener( this );
	    new BalloonTip( chbManu ,"_ATTR_MANUFACTURERTAG_");
        pMain.add(chbManu,getConstraintAttribut(6,3,false));
        
        lValueManu = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueManu.setFont( DefaultFontPB );
        pMain.add( lValueManu, getConstraintAttribut( 7, 1, false) );
   
        cbValueManu = new JComboBox( new Vector( CleanMatchEntryAttributeValue.VALUES));
        cbValueManu.setUI( new MetalComboBoxUI( ));
        cbValueManu.setFont( DefaultFontPB );
        cbValueManu.setEnabled( true );
	    new BalloonTip( cbValueManu ,"_ATTR_VALUE_SW_MATCH_");
        pMain.add( cbValueManu, getConstraintValue( 7, 1, false) );
        
        lOperatorManu = new JLabel(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
        lOperatorManu.setFont( DefaultFontPB );
        pMain.add( lOperatorManu, getConstraintAttribut( 8, 1, false) );
   
        cbOperatorManu = new JComboBox( new Vector( CleanMatchEntryAttributeOperator.VALUES));
        cbOperatorManu.setUI( new MetalComboBoxUI( ));
        cbOperatorManu.setFont( DefaultFontPB );
        cbOperatorManu.setEnabled( true );
	    new BalloonTip( cbOperatorManu ,"_ATTR_OPERATOR_");
        pMain.add( cbOperatorManu, getConstraintValue( 8, 1, false) );
        
        lCaseManu = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseManu.setFont( DefaultFontPB );
        pMain.add( lCaseManu, getConstraintAttribut( 9, 1, false) );
   
        cbCaseManu = new JComboBox( new Vector( CleanMatchEntryAttributeCase.VALUES));
        cbCaseManu.setUI( new MetalComboBoxUI( ));
        cbCaseManu.setFont( DefaultFontPB );
        cbCaseManu.setEnabled( true );
	    new BalloonTip( cbCaseManu ,"_ATTR_CASE_");
        pMain.add( cbCaseManu, getConstraintValue( 9, 1, false) );
        
        lDataManu = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataManu.setFont( DefaultFontPB );
        pMain.add( lDataManu, getConstraintAttribut( 10, 1, false) );
   
        tfDataManu = new JTextField();
        tfDataManu.setFont( DefaultFontPB );
        tfDataManu.setEnabled( true );
	    new BalloonTip( tfDataManu ,"_ATTR_DATA_");
        pMain.add( tfDataManu, getConstraintValue( 10, 1, false) );
        
        buttonEditManuf = new JButton( WidgetLocale.Lookup( "_ACTION_TEST_" )); 
        buttonEditManuf.setActionCommand( EVENT_EDIT_MANUF );
        buttonEditManuf.addActionListener( this );
        buttonEditManuf.setFont( DefaultFontPB );
        buttonEditManuf.setEnabled( true );
        pMain.add( buttonEditManuf, getConstraintButton( 10, 1, false) );
       
        chbVersion = new JCheckBox( WidgetLocale.Lookup("_ATTR_VERSIONTAG_"));
        chbVersion.setActionCommand( EVENT_CHECK_VERSION );
        chbVersion.addActionListener( this );
	    new BalloonTip( chbVersion ,"_ATTR_VERSIONTAG_");
        pMain.add(chbVersion,getConstraintAttribut(11,3,false));
        
        lValueVersion = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueVersion.setFont( DefaultFontPB );
        pMain.add( lValueVersion, getConstraintAttribut( 12, 1, false) );
   
        cbValueVersion = new JComboBox( new Vector( CleanMatchEntryAttributeValue.VALUES));
        cbValueVersion.setUI( new MetalComboBoxUI( ));
        cbValueVersion.setFont( DefaultFontPB );
        cbValueVersion.setEnabled( true );
	    new BalloonTip( cbValueVersion ,"_ATTR_VALUE_SW_MATCH_");
        pMain.add( cbValueVersion, getConstraintValue( 12, 1, false) );
        
        lOperatorVersion = new JLabel(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
        lOperatorVersion.setFont( DefaultFontPB );
        pMain.add( lOperatorVersion, getConstraintAttribut( 13, 1, false) );
   
        cbOperatorVersion = new JComboBox( new Vector( CleanMatchEntryAttributeOperator.VALUES));
        cbOperatorVersion.setUI( new MetalComboBoxUI( ));
        cbOperatorVersion.setFont( DefaultFontPB );
        cbOperatorVersion.setEnabled( true );
	    new BalloonTip( cbOperatorVersion ,"_ATTR_OPERATOR_");
        pMain.add( cbOperatorVersion, getConstraintValue( 13, 1, false) );
        
        lCaseVersion = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseVersion.setFont( DefaultFontPB );
        pMain.add( lCaseVersion, getConstraintAttribut( 14, 1, false) );
   
        cbCaseVersion = new JComboBox( new Vector( CleanMatchEntryAttributeCase.VALUES));
        cbCaseVersion.setUI( new MetalComboBoxUI( ));
        cbCaseVersion.setFont( DefaultFontPB );
        cbCaseVersion.setEnabled( true );
	    new BalloonTip( cbCaseVersion ,"_ATTR_CASE_");
        pMain.add( cbCaseVersion, getConstraintValue( 14, 1, false) );
        
        lDataVersion = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataVersion.setFont( DefaultFontPB );
        pMain.add( lDataVersion, getConstraintAttribut( 15, 1, false) );
   
        tfDataVersion = new JTextField();
        tfDataVersion.setFont( DefaultFontPB );
        tfDataVersion.setEnabled( true );
	    new BalloonTip( tfDataVersion ,"_ATTR_DATA_");
        pMain.add( tfDataVersion, getConstraintValue( 15, 1, false) );
        
        buttonEditVersion = new JButton( WidgetLocale.Lookup( "_ACTION_TEST_" )); 
        buttonEditVersion.setActionCommand( EVENT_EDIT_VERSION );
        buttonEditVersion.addActionListener( this );
        buttonEditVersion.setFont( DefaultFontPB );
        buttonEditVersion.setEnabled( true );
        pMain.add( buttonEditVersion, getConstraintButton( 15, 1, false) );
        
        chbType = new JCheckBox( WidgetLocale.Lookup("_ATTR_TYPETAG_"));
        chbType.setActionCommand( EVENT_CHECK_TYPE );
        chbType.addActionListener( this );
	    new BalloonTip( chbType ,"_ATTR_TYPETAG_");
        pMain.add(chbType,getConstraintAttribut(16,3,false));
        
        lValueType = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
        lValueType.setFont( DefaultFontPB );
        pMain.add( lValueType, getConstraintAttribut( 17, 1, false) );
   
        cbValueType = new JComboBox( new Vector( CleanMatchEntryAttributeValue.VALUES));
        cbValueType.setUI( new MetalComboBoxUI( ));
        cbValueType.setFont( DefaultFontPB );
        cbValueType.setEnabled( true );
	    new BalloonTip( cbValueType ,"_ATTR_VALUE_SW_MATCH_");
        pMain.add( cbValueType, getConstraintValue( 17, 1, false) );
        
        lOperatorType = new JLabel(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
        lOperatorType.setFont( DefaultFontPB );
        pMain.add( lOperatorType, getConstraintAttribut( 18, 1, false) );
   
        cbOperatorType = new JComboBox( new Vector( CleanMatchEntryAttributeOperator.VALUES));
        cbOperatorType.setUI( new MetalComboBoxUI( ));
        cbOperatorType.setFont( DefaultFontPB );
        cbOperatorType.setEnabled( true );
	    new BalloonTip( cbOperatorType ,"_ATTR_OPERATOR_");
        pMain.add( cbOperatorType, getConstraintValue( 18, 1, false) );
        
        lCaseType = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
        lCaseType.setFont( DefaultFontPB );
        pMain.add( lCaseType, getConstraintAttribut( 19, 1, false) );
   
        cbCaseType = new JComboBox( new Vector( CleanMatchEntryAttributeCase.VALUES));
        cbCaseType.setUI( new MetalComboBoxUI( ));
        cbCaseType.setFont( DefaultFontPB );
        cbCaseType.setEnabled( true );
	    new BalloonTip( cbCaseType ,"_ATTR_CASE_");
        pMain.add( cbCaseType, getConstraintValue( 19, 1, false) );
        
        lDataType = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataType.setFont( DefaultFontPB );
        pMain.add( lDataType, getConstraintAttribut( 20, 1, false) );
   
        tfDataType = new JTextField();
        tfDataType.setFont( DefaultFontPB );
        tfDataType.setEnabled( true );
	    new BalloonTip( tfDataType ,"_ATTR_DATA_");
        pMain.add( tfDataType, getConstraintValue( 20, 1, false) );
        
        buttonEditType = new JButton( WidgetLocale.Lookup( "_ACTION_TEST_" )); 
        buttonEditType.setActionCommand( EVENT_EDIT_TYPE );
        buttonEditType.addActionListener( this );
        buttonEditType.setFont( DefaultFontPB );
        buttonEditType.setEnabled( true );
        pMain.add( buttonEditType, getConstraintButton( 20, 1, false) );
        
        // The file count group has no value or case combo and no test button. Its operator comes
        // from TranslateSizeAttributeOperator, and its data must be a whole number, checked in
        // OkClicked.
        chbFileCount = new JCheckBox( WidgetLocale.Lookup("_ATTR_FILECOUNTTAG_"));
        chbFileCount.setActionCommand( EVENT_CHECK_FILECOUNT );
        chbFileCount.addActionListener( this );
	    new BalloonTip( chbFileCount ,"_ATTR_FILECOUNTTAG_");
        pMain.add(chbFileCount,getConstraintAttribut(21,3,false));
        
        lOperatorFileCount = new JLabel(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
        lOperatorFileCount.setFont( DefaultFontPB );
        pMain.add( lOperatorFileCount, getConstraintAttribut( 22, 1, false) );
   
        cbOperatorFileCount = new JComboBox( new Vector( TranslateSizeAttributeOperator.VALUES));
        cbOperatorFileCount.setUI( new MetalComboBoxUI( ));
        cbOperatorFileCount.setFont( DefaultFontPB );
        cbOperatorFileCount.setEnabled( true );
	    new BalloonTip( cbOperatorFileCount ,"_ATTR_OPERATOR_SW_MATCH_");
        pMain.add( cbOperatorFileCount, getConstraintValue( 22, 1, false) );
        
        lDataFileCount = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
        lDataFileCount.setFont( DefaultFontPB );
        pMain.add( lDataFileCount, getConstraintAttribut( 23, 1, false) );
   
        tfDataFileCount = new JTextField();
        tfDataFileCount.setFont( DefaultFontPB );
        tfDataFileCount.setEnabled( true );
	    new BalloonTip( tfDataFileCount ,"_ATTR_DATA_");
        pMain.add( tfDataFileCount, getConstraintValue( 23, 1, false) );
        
        // The grid panel scrolls inside a fixed preferred size of 350 by 400, so the dialog does
        // not grow with its 24 rows.
        scrollEditablePanel = new JScrollPane(pMain); 
        scrollEditablePanel.setPreferredSize(new Dimension(350, 400));

        scrollEditablePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollEditablePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Without a larger unit increment one wheel step or arrow click would move only a pixel or
        // so; 10 gives usable scrolling through the long form.
        scrollEditablePanel.getVerticalScrollBar().setUnitIncrement(10);
        
        GetPanel().add(scrollEditablePanel, BorderLayout.CENTER);
    }

    /**
     * Column 0 constraint for labels and checkboxes. fill is BOTH and the left inset is 10, so
     * labels line up at the left edge. Width 3 is passed for checkbox rows so they span every
     * column. The flag argument is not read.
     */
    private GridBagConstraints getConstraintAttribut(int y, int width, boolean flag) {
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.fill = GridBagConstraints.BOTH ;
        gridBagConstraints.insets = new Insets( 5, 10, 5, 5 );
       return gridBagConstraints;
    }
      
    /**
     * Column 1 constraint for combos and data fields. weightx 1.0 makes this the only column given
     * extra width when the dialog is wider than needed, and HORIZONTAL fill stretches the widgets
     * to it.
     */
    private GridBagConstraints getConstraintValue( int y, int width, boolean flag) 
    {
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = y;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 10 );
        return gridBagConstraints;
    }

    /**
     * Column 2 constraint for the test buttons, with no weight, so they keep their preferred width
     * while column 1 takes any extra space.
     */
    private GridBagConstraints getConstraintButton( int y, int width, boolean flag) 
    {
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 10 );
        return gridBagConstraints;
    }

    /**
     * @return the fDataValidate
     */
    public boolean isDataValidate() {
        // Is true only after OkClicked has passed validation and copied the widgets into the rule.
        // The caller should read it after the dialog closes to decide whether the rule changed.
        return fDataValidate;
    }

    /**
     * Ok Clicked. Call by super.
     */
    protected void OkClicked() {
        // A checked file count needs a number that parseLong accepts; otherwise the bad value is
        // shown and the dialog stays open with the count field focused.
        if ( chbFileCount.isSelected() ) {
        	// Only the file count is checked. The data fields of the other four groups go into the
        	// rule as typed, even when empty.
        	try
        	{
        		Long.parseLong( tfDataFileCount.getText() );
        	}
        	catch ( NumberFormatException e)
        	{
        		// The title and message are localization keys, as elsewhere in this dialog.
        		OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
        		tfDataFileCount.requestFocus();
        		return;
        	}
        }
        //Synchronize
        synchronizeBeanWithGui();
        // Set only after the rule has been updated, so a true value always means the rule holds
        // the dialog's contents.
        fDataValidate = true;
        CloseWindow();
    }

    /**
     * Copies each condition of the rule's match into its group. A null entry means the condition
     * is absent: its checkbox is cleared, and its combos and field keep whatever they hold, which
     * for a new dialog is the first item of each list and empty text.
     */
    private void synchronizeGuiWithBean(){
        if ( cleanRuleObj.getMatch().getName() != null ) {
        	chbName.setSelected( true );
        	// The combos are not editable, so setSelectedItem keeps the current selection when the
        	// given item equals no entry in the list. An entry holding a null or unknown value
        	// therefore shows the list's first item, and that item is saved on OK.
        	cbValueName.setSelectedItem( cleanRuleObj.getMatch().getName().getValue());
        	cbOperatorName.setSelectedItem( cleanRuleObj.getMatch().getName().getOperator() );
        	cbCaseName.setSelectedItem( cleanRuleObj.getMatch().getName().getCas() );
        	tfDataName.setText( cleanRuleObj.getMatch().getName().getData() );
        }
        else 
        	chbName.setSelected( false );
           
        if ( cleanRuleObj.getMatch().getManufacturer() != null ) {
        	chbManu.setSelected( true );
        	cbValueManu.setSelectedItem( cleanRuleObj.getMatch().getManufacturer().getValue());
        	cbOperatorManu.setSelectedItem( cleanRuleObj.getMatch().getManufacturer().getOperator() );
        	cbCaseManu.setSelectedItem( cleanRuleObj.getMatch().getManufacturer().getCas() );
        	tfDataManu.setText( cleanRuleObj.getMatch().getManufacturer().getData() );
        }
        else 
        	chbManu.setSelected( false );
        
        if ( cleanRuleObj.getMatch().getVersion() != null ) {
        	chbVersion.setSelected( true );
        	cbValueVersion.setSelectedItem( cleanRuleObj.getMatch().getVersion().getValue());
        	cbOperatorVersion.setSelectedItem( cleanRuleObj.getMatch().getVersion().getOperator() );
        	cbCaseVersion.setSelectedItem( cleanRuleObj.getMatch().getVersion().getCas() );
        	tfDataVersion.setText( cleanRuleObj.getMatch().getVersion().getData() );
        }
        else 
        	chbVersion.setSelected( false );
        
        if ( cleanRuleObj.getMatch().getType() != null ) {
        	chbType.setSelected( true );
        	cbValueType.setSelectedItem( cleanRuleObj.getMatch().getType().getValue());
        	cbOperatorType.setSelectedItem( cleanRuleObj.getMatch().getType().getOperator() );
        	cbCaseType.setSelectedItem( cleanRuleObj.getMatch().getType().getCas() );
        	tfDataType.setText( cleanRuleObj.getMatch().getType().getData() );
        }
        else 
        	chbType.setSelected( false );

        if ( cleanRuleObj.getMatch().getFileCount() != null ) {
        	chbFileCount.setSelected( true );
        	cbOperatorFileCount.setSelectedItem( cleanRuleObj.getMatch().getFileCount().getOperator() );
        	// Appending an empty string turns the stored size into text, so a size of 25 shows as
        	// "25" and OkClicked parses it back to the same number.
        	tfDataFileCount.setText( cleanRuleObj.getMatch().getFileCount().getSize() + "" );
        }
        else 
        	chbFileCount.setSelected( false );
    }

    /**
     * Writes every group back into the rule's match, building a new entry object for each checked
     * condition rather than changing the old one. An unchecked condition is set to null, so
     * unchecking removes it from the rule even if its fields still hold values.
     */
    private void synchronizeBeanWithGui(){
        if ( chbName.isSelected() ) {
        	CleanMatchEntryObj obj = new CleanMatchEntryObj();
        	// These casts hold because each combo was filled only from its matching VALUES list in
        	// initGui.
        	obj.setValue( (CleanMatchEntryAttributeValue )cbValueName.getSelectedItem());
           	obj.setOperator( ( CleanMatchEntryAttributeOperator ) cbOperatorName.getSelectedItem());
           	obj.setCas( ( CleanMatchEntryAttributeCase ) cbCaseName.getSelectedItem());
           	// The data text is stored exactly as typed, with no trimming. For the four text
           	// conditions, an empty field is saved as an empty string.
           	obj.setData( tfDataName.getText() );
           	cleanRuleObj.getMatch().setName(obj);
        }
        else 
        	cleanRuleObj.getMatch().setName( null );
           
        if ( chbManu.isSelected() ) {
        	CleanMatchEntryObj obj = new CleanMatchEntryObj();
        	obj.setValue( (CleanMatchEntryAttributeValue )cbValueManu.getSelectedItem());
           	obj.setOperator( ( CleanMatchEntryAttributeOperator ) cbOperatorManu.getSelectedItem());
           	obj.setCas( ( CleanMatchEntryAttributeCase ) cbCaseManu.getSelectedItem());
           	obj.setData( tfDataManu.getText() );
           	cleanRuleObj.getMatch().setManufacturer(obj);
        }
        else 
        	cleanRuleObj.getMatch().setManufacturer( null );
        
        if ( chbVersion.isSelected() ) {
        	CleanMatchEntryObj obj = new CleanMatchEntryObj();
        	obj.setValue( (CleanMatchEntryAttributeValue )cbValueVersion.getSelectedItem());
           	obj.setOperator( ( CleanMatchEntryAttributeOperator ) cbOperatorVersion.getSelectedItem());
           	obj.setCas( ( CleanMatchEntryAttributeCase ) cbCaseVersion.getSelectedItem());
           	obj.setData( tfDataVersion.getText() );
           	cleanRuleObj.getMatch().setVersion(obj);
        }
        else 
        	cleanRuleObj.getMatch().setVersion( null );
        
        if ( chbType.isSelected() ) {
        	CleanMatchEntryObj obj = new CleanMatchEntryObj();
        	obj.setValue( (CleanMatchEntryAttributeValue )cbValueType.getSelectedItem());
           	obj.setOperator( ( CleanMatchEntryAttributeOperator ) cbOperatorType.getSelectedItem());
           	obj.setCas( ( CleanMatchEntryAttributeCase ) cbCaseType.getSelectedItem());
           	obj.setData( tfDataType.getText() );
           	cleanRuleObj.getMatch().setType(obj);
        }
        else 
        	cleanRuleObj.getMatch().setType( null );
        
        
        if ( chbFileCount.isSelected() ) {
        	TranslateSizeObj obj = new TranslateSizeObj();
        	// The operator is set before the size is parsed, so it is stored even if the size line
        	// does not complete.
        	obj.setOperator( (TranslateSizeAttributeOperator )cbOperatorFileCount.getSelectedItem());
        	try
        	{
        		// parseLong accepts an optional sign and decimal digits only; OkClicked has
        		// already refused any other text.
        		obj.setSize( Long.parseLong( tfDataFileCount.getText()) );
        	}
        	catch ( NumberFormatException e)
        	{
        		e.printStackTrace();
        	}
           	// The new file count entry replaces the old one whether or not the size was set.
           	cleanRuleObj.getMatch().setFileCount(obj);
        }
        else 
        	cleanRuleObj.getMatch().setFileCount( null );
    }
    
    /**
     * Enables or disables the name group's combos, field and test button together from its
     * checkbox. Disabled widgets keep their contents, so re-checking brings back what was there.
     * The next three methods do the same for their groups.
     */
    private void updateNameComponent()
    {
    	cbValueName.setEnabled( chbName.isSelected() );
    	cbOperatorName.setEnabled( chbName.isSelected());
    	cbCaseName.setEnabled( chbName.isSelected());
    	tfDataName.setEnabled( chbName.isSelected());
    	buttonEditName.setEnabled( chbName.isSelected() );  
    }

    private void updateManuComponent()
    {
    	cbValueManu.setEnabled( chbManu.isSelected() );
    	cbOperatorManu.setEnabled( chbManu.isSelected());
    	cbCaseManu.setEnabled( chbManu.isSelected());
    	tfDataManu.setEnabled( chbManu.isSelected());
    	buttonEditManuf.setEnabled( chbManu.isSelected() );  
    }

    private void updateVersionComponent()
    {
    	cbValueVersion.setEnabled( chbVersion.isSelected() );
    	cbOperatorVersion.setEnabled( chbVersion.isSelected());
    	cbCaseVersion.setEnabled( chbVersion.isSelected());
    	tfDataVersion.setEnabled( chbVersion.isSelected());
    	buttonEditVersion.setEnabled( chbVersion.isSelected() );  
    }

    private void updateTypeComponent()
    {
    	cbValueType.setEnabled( chbType.isSelected() );
    	cbOperatorType.setEnabled( chbType.isSelected());
    	cbCaseType.setEnabled( chbType.isSelected());
    	tfDataType.setEnabled( chbType.isSelected());
    	buttonEditType.setEnabled( chbType.isSelected() );  
    }

    /**
     * The file count group has only two widgets to toggle, since it has no value, case or test
     * controls.
     */
    private void updateFileCountComponent()
    {
    	cbOperatorFileCount.setEnabled( chbFileCount.isSelected() );
    	tfDataFileCount.setEnabled( chbFileCount.isSelected());
    }
    
   
    /**
     * Event Management.
     */
    public void actionPerformed( ActionEvent event ) {
        
        // Dispatches on the action command. The five checkbox commands only refresh the enabled
        // state of their own group; the rule itself is not touched until OK.
        if( EVENT_CHECK_NAME.equals(event.getActionCommand()))
        	updateNameComponent();
        else if ( EVENT_CHECK_MANU.equals( event.getActionCommand()))
        	updateManuComponent();
        else if ( EVENT_CHECK_VERSION.equals( event.getActionCommand()))
        	updateVersionComponent();
        else if ( EVENT_CHECK_TYPE.equals( event.getActionCommand()))
        	updateTypeComponent();
        else if ( EVENT_CHECK_FILECOUNT.equals( event.getActionCommand()))
        	updateFileCountComponent();
        else if ( EVENT_EDIT_NAME.equals( event.getActionCommand() ) ) {
            // Each test click builds a new helper and passes it the selected value item and the
            // data field it should write into. The target field is set before the helper is shown,
            // so it is in place while the user works in the helper.
            RegularExpressionHelper helper = new RegularExpressionHelper( GetConsole(), cbValueName.getSelectedItem());
            helper.setTfToUpdate( tfDataName );
            helper.setVisible( true );
        }
        else if ( EVENT_EDIT_MANUF.equals( event.getActionCommand() ) ) {
            // Same as the name branch, but for the manufacturer's value combo and data field.
            RegularExpressionHelper helper = new RegularExpressionHelper( GetConsole(), cbValueManu.getSelectedItem());
            helper.setTfToUpdate( tfDataManu );
            helper.setVisible( true );
        }
        else if ( EVENT_EDIT_VERSION.equals( event.getActionCommand() ) ) {
            // Same as the name branch, but for the version's value combo and data field.
            RegularExpressionHelper helper = new RegularExpressionHelper( GetConsole(), cbValueVersion.getSelectedItem());
            helper.setTfToUpdate( tfDataVersion );
            helper.setVisible( true );
        }

        else if ( EVENT_EDIT_TYPE.equals( event.getActionCommand() ) ) {
            // Same as the name branch, but for the type's value combo and data field.
            RegularExpressionHelper helper = new RegularExpressionHelper( GetConsole(), cbValueType.getSelectedItem());
            helper.setTfToUpdate( tfDataType );
            helper.setVisible( true );
        }
        else
            super.actionPerformed( event );     
    }

    /**
     * Starts false and is set only in OkClicked after a successful write-back.
     */
    private boolean fDataValidate = false;

    /** The clean rule being edited. */
    private CleanRuleSwObj cleanRuleObj = null;

    /** The editing flag. */
    private boolean fIsEditing = false;

    /** The editable panel of the dialog box. */
    private JScrollPane scrollEditablePanel = null;
    
    /** main panel for the popup */
    private JPanel pMain = null;
   
    /** active the name condition */
    private JCheckBox chbName = null;
    /** value condition */
    private JLabel lValueName = null;
    /**
     * Combo over CleanMatchEntryAttributeValue.VALUES. Its selection is saved only while chbName
     * is checked, and it is also handed to the helper by the name test button.
     */
    private JComboBox cbValueName = null;
    private JLabel lOperatorName = null;
    /**
     * Operator combo over CleanMatchEntryAttributeOperator.VALUES, saved with the name entry.
     */
    private JComboBox cbOperatorName = null;
    private JLabel lCaseName = null;
    /**
     * Case combo over CleanMatchEntryAttributeCase.VALUES, saved as the entry's case setting.
     */
    private JComboBox cbCaseName = null;
    private JLabel lDataName = null;
    /**
     * Free text saved as the name entry's data. The helper opened by buttonEditName writes into
     * this field.
     */
    private JTextField tfDataName = null;
    /**
     * Enabled only while chbName is checked and opens the helper for tfDataName.
     */
    private JButton buttonEditName = null;
 
    /** active the manufacturer condition */
    private JCheckBox chbManu = null;
    /** value condition */
    private JLabel lValueManu = null;
    /**
     * Value combo of the manufacturer group, handed to the helper by buttonEditManuf.
     */
    private JComboBox cbValueManu = null;
    private JLabel lOperatorManu = null;
    private JComboBox cbOperatorManu = null;
    private JLabel lCaseManu = null;
    private JComboBox cbCaseManu = null;
    private JLabel lDataManu = null;
    /**
     * Manufacturer data, saved as typed and written by the helper.
     */
    private JTextField tfDataManu = null;
    private JButton buttonEditManuf = null;
    
    /** active the version condition */
    private JCheckBox chbVersion = null;
    /** value condition */
    private JLabel lValueVersion = null;
    /**
     * Value combo of the version group, handed to the helper by buttonEditVersion.
     */
    private JComboBox cbValueVersion = null;
    private JLabel lOperatorVersion = null;
    private JComboBox cbOperatorVersion = null;
    private JLabel lCaseVersion = null;
    private JComboBox cbCaseVersion = null;
    private JLabel lDataVersion = null;
    /**
     * Version data, saved as typed and written by the helper.
     */
    private JTextField tfDataVersion = null;
    private JButton buttonEditVersion = null;
    
    /** active the type condition */
    private JCheckBox chbType = null;
    /** value condition */
    private JLabel lValueType = null;
    /**
     * Value combo of the type group, handed to the helper by buttonEditType.
     */
    private JComboBox cbValueType = null;
    private JLabel lOperatorType = null;
    private JComboBox cbOperatorType = null;
    private JLabel lCaseType = null;
    private JComboBox cbCaseType = null;
    private JLabel lDataType = null;
    /**
     * Type data, saved as typed and written by the helper.
     */
    private JTextField tfDataType = null;
    private JButton buttonEditType = null;
    
    /** active the file count condition */
    private JCheckBox chbFileCount = null;
    /** operator condition */
    private JLabel lOperatorFileCount = null;
    /**
     * Operator combo over TranslateSizeAttributeOperator.VALUES, saved with the file count entry.
     */
    private JComboBox cbOperatorFileCount = null;
    private JLabel lDataFileCount = null;
    /**
     * Must hold text that Long.parseLong accepts when chbFileCount is checked. OkClicked refuses
     * to close otherwise.
     */
    private JTextField tfDataFileCount = null;
    /**
     * Set once in the constructor and used as the owner for the error message dialog.
     */
    protected ConsoleNodeServices consoleServices;
}
