/*
 * Shows a paged, filterable table of patch bulletins for one patch manager, with rows fetched from
 * the agent. InitialisePane builds a header of severity check boxes, date, product and text
 * filters and two buttons, restores the last filter from console preferences, and declares the
 * columns. The sort button copies the widget state into the filter fields, saves it and calls
 * Reload, which runs GetBulletins on a background thread and hands the rows to the Swing thread.
 * GetFormattedData turns each returned Hashtable into a row and fills the status, severity and
 * new-flag vectors that the icon methods read by row index. Hide and unhide actions send the
 * selected bulletin ids to the agent and then reload.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OnePatchManagerPremiumBulletinCN;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableBulletin extends ConsolePaneMultiThreadedDataTable implements ActionListener {
	/**
	 * Text sent as the "contains" filter, where empty means no filter; the sort action sets it
	 * from containsText unless the field shows the grey placeholder.
	 */
	public String strContainsFilter = "";
	/**
	 * Sent with every fetch. The wizard constructor sets it true, and InitialiseFilterOptions
	 * copies it into checkAffectedDevice.
	 */
	public boolean fAffectedDevice = false;
	public boolean fOnlyNew = false;
	/**
	 * Sent with every agent request and passed to each bulletin child node.
	 */
	private Integer iPatchManagerId = 0;
	private String strPatchManagerName;
	/**
	 * Product family filter, where null or 0 means any family; in the wizard layout the sort
	 * action sets it from the product combo.
	 */
	private Integer iProductId = 0;
	/**
	 * Switches the table to hidden bulletins: adds the notes column, reads notes from each row and
	 * offers unhide instead of hide.
	 */
	private boolean fBlackListed = false;
	/**
	 * When non-null it receives one child node per fetched row, and after a hide it shows the list
	 * of bulletins that could not be hidden.
	 */
	private ConsoleNode node;
	/**
	 * Only ever compared with the wizard type; that type adds the product combo and changes where
	 * the text field is placed.
	 */
	private String strType = "";
	/**
	 * While false, GetBulletins returns without querying the agent; the sort action or the wizard
	 * constructor sets it true.
	 */
	private boolean fShowData = true;
	/**
	 * When false, a leading properties column is added, which shifts the icon columns by one (see
	 * iDelta in GetRowIcon).
	 */
	private boolean fIsFromPane = true;
	boolean fIsUsed;
	/**
	 * vecSeverities, vecStatus and vecNewBulletin run parallel to the row index; GetFormattedData
	 * rebuilds them and GetRowIcon reads them.
	 */
	public Vector vecSeverities;
	public Vector vecStatus;
	public Vector vecNewBulletin; 
	
	
	//Common
	private JPanel panelHeader = new JPanel();
	
	////
	//Filter specific
	////
	public JComboBox comboProduct = new JComboBox();
	/**
	 * Runs parallel to comboProduct's items; index 0 holds 0 for the "any" entry, so a combo index
	 * maps directly to a product family id.
	 */
	private Vector vecProductIDs = new Vector();
	
	public JTextField containsText = new JTextField( );
	private JLabel labelDateFrom = new JLabel(WidgetLocale.Lookup("_MISC_DATE_FROM_"));
	private JLabel labelDateTo = new JLabel(WidgetLocale.Lookup("_MISC_DATE_TO_"));
	private JLabel labelProduct = new JLabel(WidgetLocale.Lookup("Product"));
	public DateComboBox comboDateFrom;
	public DateComboBox comboDateTo;
	public JCheckBox checkSeverityCritical = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL) + "  ");
	public JCheckBox checkSeverityImportant = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT) + "  ");
	public JCheckBox checkSeverityModerate = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE) + "  ");
	public JCheckBox checkSeverityLow = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW) + "  ");
	public JCheckBox checkSeverityUnrated = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED) + "  ");
	public JCheckBox checkOnlyNew = new JCheckBox(WidgetLocale.Lookup("_MISC_BULLETIN_ONLYNEW_") + "  ");
	public JCheckBox checkAffectedDevice = new JCheckBox(WidgetLocale.Lookup("_MISC_BULLETIN_AFFECTED_DEVICE_") + "  ");
	

	public JButton buttonReset = new JButton(WidgetLocale.Lookup("_ACTION_RESET_"));
	public JButton buttonSort = new JButton(WidgetLocale.Lookup("_ACTION_SORT_"));

	/**
	 * Comma-joined severity names such as "Critical,Low"; empty means no severity filter is sent.
	 */
	private String strSeverityList = "";
	/**
	 * Filter bounds in seconds with iLocalOffset added, where 0 means no bound. The iInitial*
	 * values are the ones restored from preferences.
	 */
	private Integer iDateFrom = 0;
	private Integer iInitialDateFrom = 0;
	private Integer iDateTo = 0;
	private Integer iInitialDateTo = 0;
	/**
	 * A single format shared by the date combos and the saved preferences; date parsing uses its own copy.
	 */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat ("MMM d, yyyy");
	private int iLocalOffset;
	/**
	 * The placeholder is detected by its grey foreground rather than by its text, so colorGrey
	 * must differ from colorOriginal.
	 */
	private Color colorOriginal;
	private Color colorGrey = Color.LIGHT_GRAY;
	

	//Column specific
	public DataColumn colBulletinId;
	private DataColumn colBulletinName;
	private DataColumn colNewBulletin;
	private DataColumn colTitle;
	private DataColumn colDatePosted;
	public DataColumn colDeviceCount;
	private DataColumn colSeverity;
	public DataColumn colPatchNumber;
	private DataColumn colSupportedLanguages;
	
	/**
	 * The most recently started reload thread. It is written only under mutex, and only this
	 * thread may post its results.
	 */
	private Thread reloadThread;
	/**
	 * A binary, non-fair semaphore that guards reloadThread between starting a thread and checking
	 * it.
	 */
	private Semaphore mutex = new Semaphore(1,false);
	/**
	 * Page being reloaded, used by Reload to skip a repeated request for the same page.
	 */
	private Integer iPageNumber = new Integer(0);
	/**
	 * The last sort attribute other than patch number, which is sent in its place when the user
	 * sorts by patch number.
	 */
	private String strSortingInternalNameBak = "";
	/**
	 * Raw result vectors, cleared at the start of each fetch and replaced on the Swing thread when
	 * a reload is displayed.
	 */
	public Vector vecBulletins;
	public Vector vecCount;

	////////////////////////////////////////////////////////////////////////////////////   
	public DataTableBulletin( DefaultMutableTreeNode triNode, ConsoleNodeServices contextParent, String strXMLMessage, Integer iPMID, String strPMName, ConsoleNode licensesPane, boolean isUsed, boolean isBlackListed, boolean isFromPane ) {
		// Constructor for the licenses pane, taking the blacklisted flag; strType stays empty, so
		// the non-wizard layout is built.
		super( triNode, contextParent, strXMLMessage, isFromPane );
    	   iPatchManagerId = iPMID;
    	   node = licensesPane;
    	   fIsUsed = isUsed;
    	   fBlackListed = isBlackListed;
    	   fIsFromPane = isFromPane;
    	   // No rows are fetched until the user runs a sort.
    	   fShowData = false;
    	   strPatchManagerName = strPMName;
    	   
    	   // Called last because InitialisePane reads fBlackListed, fIsFromPane and strType.
    	   InitialisePane();
       }
    
	/**
	 * The type string picks the layout. With the wizard type, data is fetched at once and the
	 * affected-device filter starts on.
	 */
	public DataTableBulletin( DefaultMutableTreeNode triNode, ConsoleNodeServices contextParent, String strXMLMessage, 
							  Integer iPMID, String strPMName, ConsoleNode patchwizard, 
							  boolean isUsed, String strParamType, boolean isFromPane ) {
		super( triNode, contextParent, strXMLMessage, isFromPane );
		iPatchManagerId = iPMID;
		strPatchManagerName = strPMName;
		node = patchwizard;
		fIsUsed = isUsed;
		strType = strParamType;
		fIsFromPane = isFromPane;
		fShowData = false;
		if (strType.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD)) {
   		   fShowData = true;
   		   fAffectedDevice = true;
		}
		
		InitialisePane();
	}
	
	////////////////////////////////////////////////////////////////////////////////////   
	public DataTableBulletin( DefaultMutableTreeNode triNode, ConsoleNodeServices contextParent, String strXMLMessage, Integer iPMID, String strPMName, ConsoleNode patchwizard, boolean isUsed, Integer iSelectedProduct, boolean isFromPane ) {
		// Stores a preset product family id. This constructor does not call InitialisePane, so no
		// header, columns or filter state are built here.
		super( triNode, contextParent, strXMLMessage, isFromPane );
		iPatchManagerId = iPMID;
		strPatchManagerName = strPMName;
		node = patchwizard;
		fIsUsed = isUsed;
		fIsFromPane = isFromPane;
		fShowData = false;
		iProductId = iSelectedProduct;
		
	}
	////////////////////////////////////////////////////////////////////////////////////
	public DataTableBulletin( DefaultMutableTreeNode triNode, ConsoleNodeServices contextParent, String strXMLMessage, Integer iPMID, String strPMName, ConsoleNode patchnode, boolean isUsed, boolean isFromPane ) {
       // Sets the same fields as the constructor above, minus the product id, and likewise does
       // not call InitialisePane.
       super( triNode, contextParent, strXMLMessage, isFromPane );
       iPatchManagerId = iPMID;
       strPatchManagerName = strPMName;
       node = patchnode;
       fIsUsed = isUsed;
       fIsFromPane = isFromPane;
       fShowData = false;
	}
////////////////////////////////////////////////////////////////////////////////////
protected void InitialisePane() {
   	// Replaces the field's initial panel; AddNamedPanel adds every sub-panel to this one.
   	panelHeader = new JPanel( new GridBagLayout( ));

   	// Column of the next panel in the header, and row of the next line in the filter panel
   int iPanel = 0;
	int iRow = 0;
   	// Both buttons are recreated with new labels. Action commands and listeners are attached only
   	// to these new instances.
   	buttonSort = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
    buttonSort.setToolTipText(WidgetLocale.Lookup("_ACTION_LAUNCHFIND_"));
  

	buttonReset = new JButton(WidgetLocale.Lookup("_ACTION_REINITIALIZE_"));
    buttonReset.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_LAUNCHRESET_"));
  
    

   	comboDateFrom = new DateComboBox(false);
    comboDateTo = new DateComboBox(false);
    
    //
    //Create filter
    //
   
    //Severity
    JPanel panel_Severity = new JPanel( new GridBagLayout( ));
    // The severity panel sits in header cell (0,0). Its first three boxes go in column 0 (rows
    // 0-2) and the other two in column 2, since each check box spans two columns.
    AddNamedPanel(panel_Severity, "Severity", iPanel, 0, panelHeader, false);
    AddCheckBox(checkSeverityCritical, 0, 0, panel_Severity );
    AddCheckBox(checkSeverityImportant, 0, 1, panel_Severity );
    AddCheckBox(checkSeverityModerate, 0, 2, panel_Severity );
    AddCheckBox(checkSeverityLow, 2, 0, panel_Severity );
    AddCheckBox(checkSeverityUnrated, 2, 1, panel_Severity );
    
    new  BalloonTip( panel_Severity, "Severity" );
    new  BalloonTip( checkSeverityCritical, "Critical" );
    new  BalloonTip( checkSeverityImportant, "Important" );
    new  BalloonTip( checkSeverityModerate, "Moderate" );
    new  BalloonTip( checkSeverityLow, "Low" );
    new  BalloonTip( checkSeverityUnrated, "Unrated" );
    
    //2nd panel -filter
    iPanel++;
    JPanel panel_Filter = new JPanel( new GridBagLayout( ));
    // The filter panel sits in header cell (1,0). iRow then counts rows inside it: in the wizard
    // layout the product combo takes row 0 and the dates take rows 1 and 2, otherwise the dates
    // take rows 0 and 1.
    AddNamedPanel(panel_Filter, "_DB_STEPPARAM_FILTER_", iPanel, iRow, panelHeader, false);
    
    
    if (strType.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD)) {
    	AddComboBox(labelProduct, comboProduct, 0, iRow++, panel_Filter);
    }
	AddDateComboBox(labelDateFrom, comboDateFrom, 0, iRow++, panel_Filter);
	AddDateComboBox(labelDateTo, comboDateTo, 0, iRow++, panel_Filter);
	// The check boxes stay at column 2, rows 0 and 1, in both layouts.
	AddCheckBox(checkAffectedDevice, 2, 0, panel_Filter );
	AddCheckBox(checkOnlyNew, 2, 1, panel_Filter );
	// In the wizard layout the text field goes short at (2,2); otherwise it goes at (0,2) and
	// spans four columns.
	if (strType.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD)) {
	  AddTextField(containsText, 2, 2, panel_Filter, true);
	}
    else AddTextField(containsText, 0, 2, panel_Filter, false);
	
	new  BalloonTip( comboProduct, "Product" );
	new  BalloonTip( comboDateFrom, "_MISC_DATE_FROM_" );
	new  BalloonTip( comboDateTo, "_MISC_DATE_TO_" );
	new  BalloonTip( checkAffectedDevice, "_MISC_BULLETIN_AFFECTED_DEVICE_" );
	new  BalloonTip( checkOnlyNew, "_MISC_BULLETIN_ONLYNEW_" );
	new  BalloonTip( containsText, "_MISC_BULLETIN_CONTAINS_TEXT_" );
        
	//3rd panel 
	JPanel panel_button = new JPanel( new GridBagLayout( ));
	// The button panel sits in header cell (0,1) and spans two columns, under both filter panels.
	AddNamedPanel(panel_button, "", 0, 1, panelHeader, true);
	AddButton( buttonReset, 0, 0, panel_button, true);
	AddButton( buttonSort, 1, 0, panel_button, true);
	
	
	//Bulletin only:
	if (!strType.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD))	
	{
		// Outside the wizard the product combo is never added to a panel; it is only disabled, and
		// the header becomes the table's heading panel.
		labelProduct.setEnabled(false);
		comboProduct.setEnabled(false);
		SetHeadingPanel(panelHeader);
	}
	
	// AddButton registered this table as listener, so these commands are dispatched in
	// actionPerformed.
	buttonSort.setActionCommand( EVENT_SORT );
	
	buttonReset.setActionCommand( EVENT_RESET );
	
	//Instruct to empty at first
	   colorOriginal = containsText.getForeground();
	   // Placeholder handling: losing focus with empty text shows the grey hint, and gaining focus
	   // clears the field only if it is grey, so typed text survives a focus change.
	   containsText.addFocusListener( new FocusListener()
	      {
	         @Override
	         public void focusLost( FocusEvent e )
	         {
	            if (( containsText.getText())==null || ( containsText.getText()).equals("" ))
	            {
	            	containsText.setText( WidgetLocale.Lookup("_MISC_BULLETIN_CONTAINS_TEXT_") );
	            	containsText.setForeground( colorGrey );
	            }
	         }


	         @Override
	         public void focusGained( FocusEvent e )
	         {
	            if (( containsText.getForeground()).equals( colorGrey ))
	            {
	            	containsText.setText( "" );
	            	containsText.setForeground( colorOriginal );
	            }
	         }
	      } );
	
	//Don't show properties icon in the pane.
    if ( !fIsFromPane )
		   AddColumn("");
   
   // The column order must match the order in which GetFormattedData adds values to vecRow: name,
   // new-flag icon, severity, device count, patch number, title, date, optional notes, then the
   // hidden id and languages.
   colBulletinName = AddColumn( WidgetLocale.Lookup( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME ), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME );
   colNewBulletin = AddColumn( WidgetLocale.Lookup( "New" ), Handler.AGTMOD_PATCHMANAGER_PARAM_NEWBULLETIN );

   colSeverity = AddColumn( WidgetLocale.Lookup( "_MISC_BULLETIN_SEVERITY_" ), Handler.AGTMOD_PATCHMANAGER_PARAM_MSSEVERITYID );
   colDeviceCount = AddColumn( WidgetLocale.Lookup( Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT), Handler.AGTMOD_PATCHMANAGER_PARAM_DEVICECOUNT );
   colPatchNumber = AddColumn( WidgetLocale.Lookup( Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER );
   colTitle = AddColumn( WidgetLocale.Lookup( Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE), Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE );
   colDatePosted = AddColumn( WidgetLocale.Lookup( Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED), Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED);
   
   if (fBlackListed)
	   AddColumn(WidgetLocale.Lookup( Handler.DB_PARAM_NOTES ), Handler.DB_PARAM_NOTES);
   
   // The hidden columns get values only when rows are built with fBuildNode true.
   colBulletinId = AddHiddenColumn( "" );
   colSupportedLanguages = AddHiddenColumn( "" );
   

      
      // Runs after the columns exist and before paging is set up; it fills the combos, the dates
      // and the check boxes from preferences.
      InitialiseFilterOptions();
      //Pagination
      SetupPaging();
       
       
   }

   ////////////////////////////////////////////////////////////////////////////////////
   private void AddNamedPanel( JPanel panel, String strTitle, int iCol, int iRow, JPanel panelWhere, boolean fWide  ) {
	   // Places a sub-panel at (iCol, iRow) and adds a titled border only when a title key is
	   // given. Every call passes panelHeader as panelWhere, so both adds target the same
	   // container, and Swing removes the component from its parent before re-adding it.
	   GridBagConstraints gbcOne = new GridBagConstraints();
	   gbcOne.gridx = iCol;
	   gbcOne.gridy =iRow;
	   gbcOne.insets = new Insets (2, 5, 2, 5);
	   gbcOne.anchor = GridBagConstraints.WEST;
	   gbcOne.fill = GridBagConstraints.HORIZONTAL;
	   if (fWide) gbcOne.gridwidth = 2;
	   
	   if (!strTitle.isEmpty()) {
			 TitledBorder titleborder = BorderFactory.createTitledBorder( WidgetLocale.Lookup(strTitle));       
			 titleborder.setTitleFont( DefaultFontDT );
			 panel.setBorder( BorderFactory.createCompoundBorder( titleborder, BorderFactory.createEmptyBorder( 2, 5, 2, 5 )));
	   		}
	   
	   panel.setMinimumSize( new Dimension( 150, 50 ));
	   panelHeader.add( panel, gbcOne );
	   panelWhere.add( panel, gbcOne );
    }
   ////////////////////////////////////////////////////////////////////////////////////
   private void AddComboBox( JLabel label, JComboBox combo, int iCol, int iRow, JPanel panel ) {
	   // The label goes at iCol and the combo at iCol+1 in the same row, with the combo fixed at
	   // 170x20.
	   GridBagConstraints gbcLabel = new GridBagConstraints();
	   gbcLabel.gridx =iCol;
	   gbcLabel.gridy =iRow;
	   gbcLabel.insets = new Insets( 5, 5, 5, 5 );
	   gbcLabel.anchor = GridBagConstraints.WEST;
	   gbcLabel.fill = GridBagConstraints.HORIZONTAL;

	   GridBagConstraints gbcCombo = new GridBagConstraints();
	   gbcCombo.gridx =iCol + 1;
	   gbcCombo.gridy =iRow;
	   gbcCombo.anchor = GridBagConstraints.WEST;
	   gbcCombo.fill = GridBagConstraints.HORIZONTAL;
	   gbcCombo.insets = new Insets( 5, 5, 5, 10 );

	   label.setFont(DefaultFontDT);
	   panel.add( label, gbcLabel );
	   combo.setMinimumSize( new Dimension( 170, 20 ));
	   combo.setPreferredSize( new Dimension( 170, 20 ));
	   // Forces the Metal combo UI whatever the current look and feel.
	   combo.setUI( new MetalComboBoxUI() );
       combo.setFont(DefaultFontDT);
       panel.add( combo, gbcCombo );
   }
   ////////////////////////////////////////////////////////////////////////////////////
   private void AddDateComboBox( JLabel label, DateComboBox combo, int iCol, int iRow, JPanel panel ) {
	   // Same layout as AddComboBox, but keeps the date combo's own UI.
	   GridBagConstraints gbcLabel = new GridBagConstraints();
	   gbcLabel.gridx =iCol;
	   gbcLabel.gridy =iRow;
	   gbcLabel.insets = new Insets( 5, 5, 5, 5 );
	   gbcLabel.anchor = GridBagConstraints.WEST;
	   gbcLabel.fill = GridBagConstraints.HORIZONTAL;

	   GridBagConstraints gbcCombo = new GridBagConstraints();
	   gbcCombo.gridx =iCol + 1;
	   gbcCombo.gridy =iRow;
	   gbcCombo.anchor = GridBagConstraints.WEST;
	   gbcCombo.fill = GridBagConstraints.HORIZONTAL;
	   gbcCombo.insets = new Insets( 5, 5, 5, 10 );

	   label.setFont(DefaultFontDT);
	   panel.add( label, gbcLabel );
	   combo.setMinimumSize( new Dimension( 170, 20 ));
	   combo.setPreferredSize( new Dimension( 170, 20 ));
	   combo.setFont(DefaultFontDT);
	   panel.add( combo, gbcCombo );

   }
   
   /*
    * Add text field
    */
   private void AddTextField( JTextField tfield, int iCol, int iRow, JPanel panel, boolean fShort ) { 

	   GridBagConstraints gbcTextfield = new GridBagConstraints();
	   gbcTextfield.gridx =iCol;
	   gbcTextfield.gridy =iRow;
	   gbcTextfield.anchor = GridBagConstraints.WEST;
	   gbcTextfield.fill = GridBagConstraints.HORIZONTAL;
	   // A non-short field spans four grid columns, so it fills the filter panel's width under the
	   // date rows.
	   if (!fShort) gbcTextfield.gridwidth = 4;

	   tfield.setMinimumSize( new Dimension( 150, 20 ));
	   tfield.setPreferredSize( new Dimension( 150, 20 ));
	   gbcTextfield.insets = new Insets( 5, 5, 5, 5 );
	   tfield.setFont( DefaultFontDT );
	   panel.add( tfield, gbcTextfield );
   }
   
   /*
    * Add check box
    */
   private void AddCheckBox( JCheckBox checkbox, int iCol, int iRow, JPanel panel ) { 

	   GridBagConstraints gbcCheckbox = new GridBagConstraints();
	   gbcCheckbox.gridx =iCol;
	   gbcCheckbox.gridy =iRow;
	   // Spanning two columns is why the second column of check boxes is placed at gridx 2.
	   gbcCheckbox.gridwidth = 2;
	   gbcCheckbox.anchor = GridBagConstraints.WEST;
	   gbcCheckbox.fill = GridBagConstraints.HORIZONTAL;
	   gbcCheckbox.insets = new Insets( 4, 5, 4, 5 );

	   checkbox.setHorizontalTextPosition(SwingConstants.RIGHT);
	   checkbox.setMinimumSize( new Dimension( 80, 20 ));
	   panel.add( checkbox, gbcCheckbox );
   }
   /*
    * Add button
    */
   private void AddButton( JButton button, int iCol, int iRow, JPanel panel, boolean fTwo ) { 
	   GridBagConstraints gbcButton = new GridBagConstraints();
	   gbcButton.gridx =iCol;
	   gbcButton.gridy =iRow;
	   gbcButton.gridheight = 1;
	   gbcButton.fill = GridBagConstraints.HORIZONTAL;
	   gbcButton.anchor = GridBagConstraints.WEST;
	   // fTwo selects tight horizontal insets; every call in this file passes true.
	   if (fTwo)   gbcButton.insets = new Insets( 0, 10, 0, 10 );
	   else   gbcButton.insets = new Insets( 17, 5, 17, 5 );

	   button.setMinimumSize( new Dimension( 120, 22 ));
	   button.setPreferredSize( new Dimension( 120, 22 ));
	   // Bold font, one point larger than the row font set in the console preferences.
	   button.setFont( new Font( GetConsole().GetPreference( "RowFontType" ), Font.BOLD, GetConsole().GetPreferenceInteger( "RowFontHeight" ) + 1 ) );

	   // Every button added here reports to this table's actionPerformed.
	   button.addActionListener(this);
	   panel.add( button, gbcButton );
   }
   
   ////////////////////////////////////////////////////////////////////////////////////
   @Override
   public Vector GetActionLayer( int iLayer )
   {
      Vector  vec = new Vector();

      // Only the misc table zone gets an action, hide or unhide depending on fBlackListed; any
      // other layer gets an empty vector.
      if ( iLayer == DynamicActions.ZONE_TABLE_MISC )
      {
    	  if (fBlackListed) {
    		  vec.add( new ActionItem( "_ACTION_UNHIDE_BULLETIN_", "_TOOLTIP_UNHIDE_BULLETIN_", "vulnerabilitymanagement/log.gif", EVENT_UNHIDEBULLETIN, this, 2 ));
    	  }
    	  else {
    		  vec.add( new ActionItem( "_ACTION_HIDE_BULLETIN_", "_TOOLTIP_HIDE_BULLETIN_", "vulnerabilitymanagement/log.gif", EVENT_HIDEBULLETIN, this, 2 ));
    	  }
      }
      return vec;
   }

   ////////////////////////////////////////////////////////////////////////////////////
   @Override
   public boolean CanSearch()
   {
      return false;
   }

   ////////////////////////////////////////////////////////////////////////////////////
   @Override
   public String GetOnlineHelpID()
   {
      return "patch/con_bulletins_all";
   }


   ////////////////////////////////////////////////////////////////////////////////////
   @Override
   public void RowDoubleClicked( int iRow )
   {
	   //Open/expand selected node
	   if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)) {		   
		   // Selects the child node whose name matches the row's bulletin name; these children are
		   // created in GetFormattedData. Without the premium license nothing happens.
		   GetConsole().SelectChildOfCurrent( colBulletinName.GetAt( iRow ).toString() );
	   }
    }
   ////////////////////////////////////////////////////////////////////////////////////
   @Override
   public ImageIcon GetRowIcon( int iRow )
   {
	   // The status icon for a row; an empty status vector gives a blank icon. Any status other
	   // than success, partial failure or failure shows gray.
	   if (vecStatus.isEmpty()) return( IconTable.LoadImageIcon(""));
	   
	   String sStatus = (String) vecStatus.elementAt(iRow);

	   if (sStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_SUCCESS))
		   return( IconTable.LoadImageIcon( "patchmanagement/bulletin_green.gif"));
	   else if (sStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_PARTIALFAILURE))	   
		   return( IconTable.LoadImageIcon( "patchmanagement/bulletin_yellow.gif"));
	   else  if (sStatus.equals(Handler.AGTMOD_PATCHMANAGER_BULLETIN_STATUS_FAILURE))	   
		   return( IconTable.LoadImageIcon( "patchmanagement/bulletin_red.gif"));
	   else	 return( IconTable.LoadImageIcon( "patchmanagement/bulletin_gray.gif"));
   	}
   
////////////////////////////////////////////////////////////////////////////////////
   @Override
   public ImageIcon GetRowIcon( int iRow, int iCol )
   {
	   // When the properties column is present (iDelta 1), column 1 shows the status icon on the
	   // name column, column 2 the new flag and column 3 the severity. Other columns return null.
	   int iDelta =0;
	   if (!fIsFromPane) iDelta = 1;

	   ImageIcon image = new ImageIcon();
	   if (iCol == iDelta) 
		   image = GetRowIcon( iRow );   //Status icon
	   else if (iCol == iDelta +1) {
		   	if (vecNewBulletin.isEmpty()) return( IconTable.LoadImageIcon(""));
		   	String sNewflag = "";
		   	sNewflag = (String) vecNewBulletin.elementAt(iRow);
		   
		   	// vecNewBulletin holds either this marker key or "". A non-new row keeps the empty
		   	// ImageIcon created above.
		   	if (sNewflag.equals("_MISC_BULLETIN_NEW_"))
		   		image = IconTable.LoadImageIcon( "patchmanagement/newbulletin.png" ); 
	   }
	   else if (iCol == iDelta +2) {  //Severity icon

		   if (vecSeverities.isEmpty()) return( IconTable.LoadImageIcon(""));
		   String sSeverity = "";

		   sSeverity = (String) vecSeverities.elementAt(iRow);
		   // vecSeverities stores localized names, so the comparison is against localized strings;
		   // a name with no match shows the unknown icon.
		   if (sSeverity.equals(WidgetLocale.Lookup("Critical"))) image = IconTable.LoadImageIcon( "patchmanagement/critical.gif" );
		   else if (sSeverity.equals(WidgetLocale.Lookup("Important"))) image = IconTable.LoadImageIcon( "patchmanagement/important.gif" );
		   else if (sSeverity.equals(WidgetLocale.Lookup("Moderate"))) image = IconTable.LoadImageIcon( "patchmanagement/moderate.gif" );
		   else if (sSeverity.equals(WidgetLocale.Lookup("Low"))) image = IconTable.LoadImageIcon( "patchmanagement/low.gif" );
		   else //Unknown		   
			   image = IconTable.LoadImageIcon( "patchmanagement/unknown.gif" );

	   }
	   else return null;

	   return image;
   }
   ////////////////////////////////////////////////////////////////////////////////////   
	public JCheckBox GetCbAffectedDevices() {return checkAffectedDevice;}
	////////////////////////////////////////////////////////////////////////////////////   
   @Override
   public boolean CanEditSelection() 
	{
      // Editing needs the premium license and exactly one selected row.
      if (!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)) return false;
      if ( GetSelectedRows().size() == 1) return true;
      else return false;
   }
   ////////////////////////////////////////////////////////////////////////////////////   
   private void  InitialiseFilterOptions (){	
	   // Fills the product combo, wizard layout only, from the agent, then restores the dates and
	   // severities from the preferences and the text, affected-device and only-new filters from
	   // the fields.
	   Hashtable tableParams = new Hashtable();   //Used by several calls
	   tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, iPatchManagerId );
	   AgentXmlProxy agent = GetConsole().GetAgentProxy();
	   //Get product list
	   if (strType.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD)){

		   vecProductIDs= new Vector();
		   //Add the 'Any' choice in any case
		   vecProductIDs.add(0, new Integer(0));
		   comboProduct.removeAllItems( );
		   comboProduct.addItem( WidgetLocale.Lookup( "_MISC_ANY_" ));

		   if (agent.PerformAction( "V64DbPatchManagementPremiumGetProductFamilyList", tableParams )) {
		   		Vector vecProductList = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
		   		if(vecProductList !=null) {
		   			for( int i = 0; i < vecProductList.size(); i++) {
		   				Hashtable hashProductList = (Hashtable) vecProductList.elementAt( i );
		   				// The id and the name are appended together, so a combo index always
		   				// points at its id.
		   				vecProductIDs.add( (Integer) hashProductList.get( Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID ));
		   				comboProduct.addItem( (String) hashProductList.get( Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME ));
		   			}
		   		}
		   }
		   comboProduct.setSelectedIndex( 0 );  //Default value =any

	   }
	   //Date
	   comboDateFrom.setDateFormat( dateFormat );
	   comboDateFrom.addActionListener( this );
	   // Read once here, taken off the saved dates below and added to every parsed filter date.
	   iLocalOffset =  consoleServices.GetPreferenceInteger( "TimeZoneOffset");
	   String strDateFrom = GetConsole().GetPreference( "PMFromDate");
	   iInitialDateFrom =0;
	   // An empty preference leaves the bound at 0.
	   if ( strDateFrom.length() > 0) {
		   // The preference holds seconds since the epoch with iLocalOffset added, which is taken
		   // off here. For example, with no offset "90000" gives 90000. A non-numeric value throws
		   // NumberFormatException.
		   Date dDate = new Date( (new Long (strDateFrom).longValue() - iLocalOffset)*1000 );
		   // Round trip back to whole seconds. A result outside the int range throws
		   // NumberFormatException at the Integer conversion.
		   long lDate = new Long (dDate.getTime()/1000).longValue();
		   String strDate = new Long (lDate).toString();
		   iInitialDateFrom = new Integer(new Integer( strDate).intValue());
		   }
	   // Values up to one day (86400) count as unset. With no offset, "86400" leaves the combo
	   // blank while "90000" shows a date.
	   if ((iInitialDateFrom > 0) && (iInitialDateFrom > 3600*24)) {   // == more than one day after the epoch
		   Date dateDateFrom = new Date( iInitialDateFrom *1000L);
		   comboDateFrom.setSelectedItem( dateFormat.format( dateDateFrom ));
	   	} else {
		   comboDateFrom.setSelectedItem( "" );
	   }
	   
	   comboDateTo.setDateFormat( dateFormat );
	   comboDateTo.addActionListener( this );
	   String strDateTo = GetConsole().GetPreference( "PMToDate");
	   iInitialDateTo =0;
	   if ( strDateTo.length() > 0) {
		   // Same decoding as the From date, using the PMToDate preference.
		   Date dDate = new Date( (new Long (strDateTo).longValue() - iLocalOffset)*1000 );
		   long lDate = new Long (dDate.getTime()/1000).longValue();
		   String strDate = new Long (lDate).toString();
		   iInitialDateTo = new Integer(new Integer( strDate).intValue());   // in sec
	   }
	   if ((iInitialDateTo > 0) && (iInitialDateTo > 3600*24)) {   // == more than one day after the epoch
		   Date dateDateTo = new Date( iInitialDateTo *1000L);
		   comboDateTo.setSelectedItem( dateFormat.format( dateDateTo ));
	   	} else {
		   comboDateTo.setSelectedItem( "" );
	   }
	   
	   //Check boxes for severity level last used =preference
	   String strList =GetConsole().GetPreference( "PMSeverity");
	   // Tokens are trimmed and matched case-insensitively, so "Critical, low" ticks Critical and
	   // Low. Unknown tokens are ignored, and no box is ever cleared here.
	   StringTokenizer st = new StringTokenizer (strList, ",");
	   String strLogtype =  "";
	   while (st.hasMoreTokens()) {
		   strLogtype = st.nextToken().trim().toLowerCase();   
		   if (strLogtype.equalsIgnoreCase("Critical")) { checkSeverityCritical.setSelected(true); }
		   else if (strLogtype.equalsIgnoreCase("Important")) { checkSeverityImportant.setSelected(true); }
		   else if (strLogtype.equalsIgnoreCase("Moderate")) { checkSeverityModerate.setSelected(true); }
		   else if (strLogtype.equalsIgnoreCase("Low")) {checkSeverityLow.setSelected(true); }
		   else if (strLogtype.equalsIgnoreCase("Unrated")) {checkSeverityUnrated.setSelected(true); }
	   }
	   
	   // strContainsFilter is empty unless set beforehand, so the grey hint shows first.
	   if (strContainsFilter.isEmpty()) {
		   containsText.setText(WidgetLocale.Lookup("_MISC_BULLETIN_CONTAINS_TEXT_"));
		   containsText.setForeground(colorGrey);		   
	   }
	   else { 
		   containsText.setText(strContainsFilter);
		   containsText.setForeground( colorOriginal );
	   }
	   checkAffectedDevice.setSelected(fAffectedDevice);
	   checkOnlyNew.setSelected(fOnlyNew);   
	   agent = null;
  }
   ////////////////////////////////////////////////////////////////////////////////////
   protected void GetBulletins( Integer offset, Integer count, VectorWrapper vecW, VectorWrapper vecWCount ) 
   {
	   // Results go into the wrappers rather than a return value; this runs on the reload thread
	   // when called from Reload.
	   vecBulletins = new Vector();
	   vecCount = new Vector();
	      
      //Extract the sorting order
      String strSortAttr = GetSortingInternalName();
      String strSortOrder = GetSortingOrder();
              
      //Sorting by patch number keeps the previous sort attribute
      if (strSortAttr.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER)) {
    	  strSortAttr = strSortingInternalNameBak;
      }
      else 
    	  strSortingInternalNameBak = strSortAttr;
      
      // The backup above is updated even when nothing is fetched; the wrappers are left untouched.
      if (!fShowData) return;
      
      if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)) {		   
    	  // Dates are re-read from the combos on every fetch, so paging picks up combo edits made
    	  // since the last sort. Severity and text only change on sort.
    	  updateDateFromFilter();
    	  updateDateToFilter();
    	  
	      Hashtable tableParams = new Hashtable();
	      
	      // A zero bound is left out; dates are sent as decimal strings of seconds.
	      if (iDateFrom != 0) 	    		  
	    	  tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINDATEFROM, iDateFrom.toString());
	      if (iDateTo != 0) 	       
	    	  tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINDATETO, iDateTo.toString());
	      if (!strSeverityList.equals(""))
	    	  tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINSEVERITY, strSeverityList );
	      if (!strContainsFilter.equals( ""))
	    	  tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINCONTAINS, strContainsFilter );	   	   
	      tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINAFFECTEDDEVICE, fAffectedDevice );
	      tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_NEWBULLETIN, fOnlyNew );
	   	   
	      tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINUSED, fIsUsed );
	      tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, iPatchManagerId );
	      //if product family is specified and 'any' not selected	   	   
	      if ((iProductId != null) && (iProductId !=0)){					   
	    	  tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, iProductId);
	    	  tableParams.put( Handler.DB_PARAM_FILTERONPRODUCTFAMILIES, fIsFromPane);
	      }
	      //Name filter setting
	      boolean fPatches=true;
	      // Patches are included unless the preference is exactly "false".
	      if (GetConsole().GetPreference( "PatchNameFilter").equals( "false")) fPatches=false;      
	      tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_INCLUDEPATCHES, fPatches );
	      
	      tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BLACKLIST, fBlackListed );
	      
	      tableParams.put( "SortAttr", strSortAttr );
	      tableParams.put( "SortOrder", strSortOrder );
	      tableParams.put( "Offset", offset );
	      tableParams.put( "Count", count );
	      AgentXmlProxy agent = GetConsole().GetAgentProxy( true, !fIsFromPane );
	      	      
		  // On success the first element of the "Total" field sets the total line count, or 0 when
		  // the field is absent. On failure the wrappers and the count are left unchanged.
		  if ( agent.PerformAction( "V64DbPatchManagementPremiumGetSortBulletinList", tableParams ) ) {         		  
			  vecW.vector = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
			  vecWCount.vector = agent.GetFieldAsVector( "Total");
			  if (vecWCount.vector  != null)      				  
				  SetTotalLineCount(( Integer )vecWCount.vector.elementAt( 0 ) );
			  else SetTotalLineCount(0);				  
		  }
	      agent = null;
        }

   }
    ////////////////////////////////////////////////////////////////////////////////////
   @Override
   public Vector GetData( Integer offset, Integer count, boolean fBuildNode ) {   //Used for multi-threaded
	   // Synchronous path for the multi-threaded base class; it fetches and formats in one call.
	   VectorWrapper vecW = new VectorWrapper();
	   VectorWrapper vecWCount = new VectorWrapper();
	    	
	   GetBulletins(offset, count, vecW, vecWCount);
	    return GetFormattedData(fBuildNode, vecW.vector);
   	}
   ////////////////////////////////////////////////////////////////////////////////////
   @Override
   public void startReloadAsync() {   //Reloading ready for paging   
	      Reload();
   		}
   ////////////////////////////////////////////////////////////////////////////////////
   @Override
   public void Reload()  //Reloading capability for paging
   {
	   // A second request for the page already loading is dropped, while a request for another
	   // page goes ahead and supersedes the first.
	   if (fIsReloading && iPageNumber.intValue() == GetCurrentPageNumber())
	    	return;

	    // Cleared on the Swing thread once the data is shown. Callers that must force a reload
	    // clear it themselves first.
	    fIsReloading = true;
	    iPageNumber = GetCurrentPageNumber();
	    
	    DisplayBusyLabel();
	    
	    // The fetch runs outside the mutex. Afterwards the thread checks under the mutex that it
	    // is still the latest; a stale thread returns without posting.
	    Runnable task = new Runnable() {
	   @Override
	   public void run() {
		  final VectorWrapper vecW = new VectorWrapper ();
	      final VectorWrapper vecWCount = new VectorWrapper ();
	      GetDataToDisplay(vecW,vecWCount);
	      
	      mutex.acquireUninterruptibly();
	    
	      try
	      {
	         //If from another thread = stop
	         if(reloadThread != Thread.currentThread())
	        	 return;

	         // Runs on the Swing thread. It publishes the raw vectors, shows the rows and only
	         // then clears fIsReloading.
	         class Display implements Runnable{
	        	 
	            private Vector vecData;
	            private Vector vecRowCount;
	            
	            public Display(Vector dat, Vector rows){
	               vecData = dat;
	               vecRowCount = rows;
	            }
	            
	            @Override
	            public void run(){
	                	vecCount = vecWCount.vector;    	           
		      	    	vecBulletins = vecW.vector;
	            	
	                    DisplayData(vecData, vecRowCount);
	               // DisplayData also calls SuperReload, so it runs twice per reload.
	               SuperReload();  //Take care of the paging
	               fIsReloading = false;
	            }
	         }
	         SwingUtilities.invokeLater(new Display(vecW.vector, vecWCount.vector));
	      }
	      finally
	      {
	         mutex.release();
	      }
	      }
	      };
	      // The mutex is held until after start, so the task cannot reach its reloadThread check
	      // before reloadThread refers to it.
	      mutex.acquireUninterruptibly();
	      try{
	         reloadThread = new Thread(task);
	         reloadThread.start();
	      }
	      finally{
	         mutex.release();
	      }
	   }
   ////////////////////////////////////////////////////////////////////////////////////
   protected void GetDataToDisplay(VectorWrapper vec, VectorWrapper vecCount){
	   // Fetches exactly one page, starting at the current page's first row.
	   GetBulletins(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), vec, vecCount);
   	}
   ////////////////////////////////////////////////////////////////////////////////////
   protected void DisplayData(Vector vecData, Vector vecCount){
	    // Replaces all rows. The total comes from the first element of the count vector, or 0 when
	    // there is none.
	    RemoveAllRows();
	    	       
	    Vector  vec = new Vector();
	    if (vecCount  != null)      				  
		  SetTotalLineCount(( Integer )vecCount.elementAt( 0 ) );
	    else SetTotalLineCount(0);
       
   	    vec = GetFormattedData(true, vecData);
      AddListRow( vec );
      SuperReload(); 
   	}
   
   ////////////////////////////////////////////////////////////////////////////////////
   public Vector GetFormattedData(boolean fBuildNode, Vector vecData) {
	   // Builds one display row per returned Hashtable. Null data gives an empty vector and leaves
	   // the parallel vectors as they were. Each key read with toString must be present, or a
	   // NullPointerException is thrown.
	   Vector  vec2 = new Vector();
	   
	   if (vecData!= null) {
		   vecSeverities = new Vector();
		   vecStatus = new Vector();
		   vecNewBulletin = new Vector();

		   for( int i = 0; i < vecData.size(); i++ )
		   {
	  
			   Hashtable hashPatches = (Hashtable) vecData.elementAt( i );
			   String strDisplayDate = "";
	      
			   Integer iBulletinId = (Integer) hashPatches.get(  Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID );
			   String strBulletinName =  hashPatches.get(   Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME ).toString();
			   Integer iNewBulletin = (Integer) hashPatches.get( Handler.AGTMOD_PATCHMANAGER_PARAM_NEWBULLETIN );
			   String strSeverity =  hashPatches.get(   Handler.AGTMOD_PATCHMANAGER_PARAM_NAME ).toString();
			   String strPatchNumber =  hashPatches.get(   Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNUMBER ).toString();
			   String strTitle=  hashPatches.get(   Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE ).toString();
			   strDisplayDate= DateTools.FormatAs( hashPatches.get(   Handler.AGTMOD_PATCHMANAGER_PARAM_DATEPOSTED ).toString(), GetConsole(), false);
			   Integer iDeviceCount = (Integer) hashPatches.get( Handler.DB_PATCHMANAGEMENT_DEVICECOUNT );
			   Integer iSupportedLanguages = (Integer) hashPatches.get( Handler.DB_PARAM_SUPPORTEDLANGUAGES );
			   String strStatus =  hashPatches.get(   Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS ).toString();
			   String strNotes = "";
			   if (fBlackListed)
				   strNotes =  hashPatches.get(   Handler.DB_PARAM_NOTES ).toString();
			   
	   
			   Vector vecRow = new Vector();

			   if (!fIsFromPane)
				   vecRow.add(IconTable.LoadImageIcon("menus/properties.gif"));
			   // A new-bulletin value above 0 marks the row; the value is unboxed, so it must not
			   // be null.
			   if (iNewBulletin > 0 ) vecNewBulletin.add("_MISC_BULLETIN_NEW_");
			   else vecNewBulletin.add("");
			   
			   vecRow.add( strBulletinName);
			   // Placeholder for the new-flag icon column, which GetRowIcon draws from
			   // vecNewBulletin.
			   vecRow.add("");  //Image column
			   vecRow.add( WidgetLocale.Lookup(strSeverity));		      
			   vecRow.add( iDeviceCount);
			   vecRow.add( strPatchNumber);
			   vecRow.add( strTitle);
			   vecRow.add( strDisplayDate);
			   if (fBlackListed)
				   vecRow.add( strNotes);
			   
			   // The hidden id and languages values, the status and severity entries and the child
			   // nodes are produced only in this branch.
			   if (fBuildNode){
				   vecRow.add( iBulletinId);
				   vecRow.add( iSupportedLanguages);
		      
				   vecStatus.add(strStatus);      
				   vecSeverities.add( WidgetLocale.Lookup( strSeverity));
				   
				   if (node != null) {
					   // Each child is named by bulletin name, which RowDoubleClicked later
					   // matches.
					   OnePatchManagerPremiumBulletinCN bulletinChild = new OnePatchManagerPremiumBulletinCN( GetConsole(), iPatchManagerId, strPatchManagerName, iBulletinId, strBulletinName  , strStatus, fBlackListed, iProductId );
					   node. AddChildNode(bulletinChild);
				   }
				   vec2.add(vecRow);
		      }        
		   }
	   }
	   return vec2;	   
   }
   
  ////////////////////////////////////////////////////////////////////////////////////
  public DataColumn  GetSupportedLanguagesColumn() { return colSupportedLanguages;}
  ////////////////////////////////////////////////////////////////////////////////////
  public DataColumn  GetBulletinNameColumn() { return colBulletinName;}
  ////////////////////////////////////////////////////////////////////////////////////
  public DataColumn  GetNewBulletinColumn() { return colNewBulletin;}
  ////////////////////////////////////////////////////////////////////////////////////
  public DataColumn  GetSeverityColumn() { return colSeverity;}
  ////////////////////////////////////////////////////////////////////////////////////
  public DataColumn  GetDeviceCountColumn() { return colDeviceCount;}
  ////////////////////////////////////////////////////////////////////////////////////
  public DataColumn  GetPatchNumberColumn() { return colPatchNumber;}
  ////////////////////////////////////////////////////////////////////////////////////
  public DataColumn  GetTitleColumn() { return colTitle;}
  ////////////////////////////////////////////////////////////////////////////////////
  public DataColumn  GetDatePostedColumn() { return colDatePosted;}
  ////////////////////////////////////////////////////////////////////////////////////
  public JPanel GetHeaderPanel() { return panelHeader; }
  ////////////////////////////////////////////////////////////////////////////////////
  private void  updateDateFromFilter(){
	  // Reset first so that an empty combo means no bound. A new SimpleDateFormat is used because
	  // the shared one is not thread-safe and this can run on the reload thread.
	  iDateFrom = new Integer(0);
	  String strTemp = (String) comboDateFrom.getSelectedItem();
      if (strTemp.isEmpty()) return;
	  iDateFrom = DateTools.GetDateAsInteger(strTemp, new SimpleDateFormat(dateFormat.toPattern()));
	  // Needed to make sure the rows of the From and to are displayed (and not off by x hours)	  
	  iDateFrom = iDateFrom + iLocalOffset;	  
  }
  ////////////////////////////////////////////////////////////////////////////////////
  private void  updateDateToFilter(){
	  // Mirrors updateDateFromFilter for the To combo.
	  iDateTo = new Integer(0);
	  String strTemp = (String) comboDateTo.getSelectedItem();
      if (strTemp.isEmpty()) return;
	  iDateTo = DateTools.GetDateAsInteger(strTemp, new SimpleDateFormat(dateFormat.toPattern()));
	  // Needed to make sure the rows of the From and to are displayed (and not off by x hours)	  	
		  iDateTo = iDateTo + iLocalOffset;
  }
  ////////////////////////////////////////////////////////////////////////////////////
      @Override
      public void actionPerformed( ActionEvent event ) {
      
      // SORT
      if ( event.getActionCommand().equals( EVENT_SORT ) ) {	
    	  //Get product selected
    	  if (strType.equals(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_TYPE_WIZARD))
    		  iProductId = (Integer) vecProductIDs.elementAt(comboProduct.getSelectedIndex());    	  
    	  updateDateFromFilter();
    	  updateDateToFilter();
    	  //Validate filter
    	  if ((iDateFrom >0) && (iDateTo >0) && (iDateFrom > iDateTo)) {
    		  OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_STARTDATE_GREATERTHAN_DUEDATE_"), OptionPane.ERROR_MESSAGE );
    		  return;
    	  }
    	  // Update filter variables    	  
    	  strSeverityList ="";
    	  if (checkSeverityCritical.isSelected()) strSeverityList = "Critical";
    	  if (checkSeverityImportant.isSelected()){ 
    		  if (!strSeverityList.isEmpty())strSeverityList=strSeverityList+",";
    		  strSeverityList=strSeverityList + "Important"; 
    	  }
        if (checkSeverityModerate.isSelected()){ 
    		  if (!strSeverityList.isEmpty())strSeverityList=strSeverityList+",";
    		  strSeverityList=strSeverityList + "Moderate"; 
    	  }
        if (checkSeverityLow.isSelected()){ 
    		  if (!strSeverityList.isEmpty())strSeverityList=strSeverityList+",";
    		  strSeverityList=strSeverityList + "Low"; 
    	  }
        if (checkSeverityUnrated.isSelected()){ 
    		  if (!strSeverityList.isEmpty())strSeverityList=strSeverityList+",";
    		  strSeverityList=strSeverityList + "Unrated"; 
    	  }	   
        
        // A grey field still shows the hint, so no text filter is used.
        if (!containsText.getForeground().equals( colorGrey))
    		strContainsFilter = containsText.getText();
    	else 
    		strContainsFilter ="";
    	fAffectedDevice = checkAffectedDevice.isSelected();
    	fOnlyNew = checkOnlyNew.isSelected();
    	
    	
     	// Save preferences
    	GetConsole().SetPreference("PMFromDate",iDateFrom.toString());
    	GetConsole().SetPreference("PMToDate",iDateTo.toString());    	
    	GetConsole().SetPreference("PMSeverity",strSeverityList);
    	   	
    	// Enables fetching, returns to the first page and clears fIsReloading so that Reload does
    	// not drop a request for page 0.
    	fShowData =true;
    	SetPageNumber( 0 );
    	fIsReloading = false;
    	Reload();
    	
      }
      // RESET
      else if ( event.getActionCommand().equals( EVENT_RESET ) ) {   
    	  // Only the widgets are reset. The filter fields, the preferences and the table keep
    	  // their values until the next sort.
    	  checkAffectedDevice.setSelected(false);
    	  checkOnlyNew.setSelected(false);

    	  checkSeverityCritical.setSelected(false);
    	  checkSeverityImportant.setSelected(false);
    	  checkSeverityModerate.setSelected(false);
    	  checkSeverityLow.setSelected(false);
    	  checkSeverityUnrated.setSelected(false);
    	  
    	  containsText.setText(WidgetLocale.Lookup("_MISC_BULLETIN_CONTAINS_TEXT_"));
    	  containsText.setForeground(colorGrey);
    	  
    	  comboDateFrom.setSelectedItem( ""); 
    	  comboDateTo.setSelectedItem( "");
    	  
      }
      //Hide a bulletin
      else if (event.getActionCommand().equals( EVENT_HIDEBULLETIN )) {
    	  // Asks for notes in a popup; the initializer block adds a wrapping text area in a scroll
    	  // pane to the popup's panel.
    	  PopupBase dPopup = new PopupBase( "_TITLE_HIDEBULLETINS_", GetConsole(), "_MESSAGE_HIDEBULLETINS_") { 	   
    		  JTextArea areaNotes = new JTextArea( );
    		  {    
    			  areaNotes.setLineWrap(true);
    			   
    			  JScrollPane scrollPane = new JScrollPane( areaNotes,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
    			  GetPanel().add( scrollPane );
    		  }
    		  @Override
    		  protected void OkClicked() {
    			  AgentXmlProxy agent = GetConsole().GetAgentProxy();
    			  // Selected row indices are mapped to bulletin ids through the hidden id column.
    			  Vector vecSelectedRowsId = DataTableBulletin.this.GetSelectedRows();

    			  Vector vecBulletinIds = new Vector();
    			  for( int i = 0; i < vecSelectedRowsId.size(); i++ ) {
    				  Integer iRowId = (Integer) vecSelectedRowsId.elementAt( i );
    				  vecBulletinIds.add((Integer)colBulletinId.GetAt( iRowId.intValue()));
    			  }
    			  
    			  Hashtable tableParams = new Hashtable();
    			  tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecBulletinIds );
    			  tableParams.put( Handler.DB_PARAM_NOTES,  areaNotes.getText() );
    					 
    			  if ( agent.PerformAction( "V64DbPatchManagementPremiumHideBulletin", tableParams )){

    				  // Returned values name bulletins that were not hidden because patch groups
    				  // use them; their names and groups are shown to the user.
    				  Vector vec = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
    				  if (vec != null && vec.size() >0) {
    					  String strBulletinList = "";
    					  Vector vecPatchGroup = new Vector();
    					  for( int i = 0; i < vec.size(); i++ ) {
    						  Hashtable hashPatchGroup = (Hashtable)vec.elementAt(i);
    						  vecPatchGroup.add((String) hashPatchGroup.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME));
    						  if (strBulletinList.length() >0) strBulletinList = strBulletinList + ", "; 
    						  strBulletinList = strBulletinList + (String) hashPatchGroup.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
    					  }
    					  node.UserValidationPopup(	WidgetLocale.Lookup("_ERRORCODE_CANNOTHIDEBULLETINSASSIGNEDTOFOLLOWINGPATCHGROUPS_") + "\r\n" + strBulletinList, vecPatchGroup, "patchmanagement/patch.gif");
    				  }
    			  }
    			  
    			  agent = null;
    			  // Reloads and closes the popup whatever the agent returned.
    			  DataTableBulletin.this.fIsReloading = false;
    			  DataTableBulletin.this.Reload();
    			  CloseWindow();		   
    		  }
    	  };
    	 dPopup.setVisible( true );
      }
      //Unhide a bulletin
      else if (event.getActionCommand().equals( EVENT_UNHIDEBULLETIN )) {
    	  Vector vecSelectedRowsId = GetSelectedRows();
    	  // Nothing happens without a selection. A failed unhide is only printed, and the table
    	  // reloads either way.
    	  if (vecSelectedRowsId.size() > 0){
    		  Vector vecBulletinIds = new Vector();
    		  for( int i = 0; i < vecSelectedRowsId.size(); i++ ) {
    			  Integer iRowId = (Integer) vecSelectedRowsId.elementAt( i );
    			  vecBulletinIds.add((Integer)colBulletinId.GetAt( iRowId.intValue()));
    		  }
    		  
    		  AgentXmlProxy agent = GetConsole().GetAgentProxy();
    		  
    		  Hashtable tableParams = new Hashtable();
    		  tableParams.put( Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecBulletinIds );
    		  if ( !agent.PerformAction( "V64DbPatchManagementPremiumUnhideBulletin", tableParams )) {
    			  System.out.println("***** FAILED to unhide bulletins");
    		  }
    		  
    		  agent = null;
    		  fIsReloading = false;
    		  Reload();
    	  }
	  
      }
      else
      {
         // Any other command goes to the base table's handler.
         super.actionPerformed( event );
      }
   }
   /**
    * Command strings shared by the buttons, the action items and the dispatch in actionPerformed.
    */
   public static final String EVENT_SORT = "event_sort";
   public static final String EVENT_RESET = "event_reset";
   public static final String EVENT_HIDEBULLETIN = "event_hidebulletin";
   public static final String EVENT_UNHIDEBULLETIN = "event_unhidebulletin";
	}
