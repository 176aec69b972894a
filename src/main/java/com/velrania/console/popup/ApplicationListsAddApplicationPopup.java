/*
 * Shows a popup with three switchable views (a group hierarchy tree, a table of all applications
 * and a searchable table) from which the user picks applications to add to the application list
 * whose id is passed to the constructor. A vertical button bar swaps the panel shown in
 * centralPanel, and the selected toggle's model later tells OkClicked which view to read the
 * selection from. The tree loads its children lazily through GetSubGroups when a group node is
 * selected. The search table is driven by an operator list fetched from the agent and a typed
 * value. On OK, each chosen id is linked to the list with ObjectTools.CreateRelation, and the ids
 * that succeeded are kept in vecApplicationID and vecAssignIds for callers to read.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataTableApplications;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//=================================================================================================
/**
 * Allows you to add applications into applicationlists
 */
public class ApplicationListsAddApplicationPopup
extends AutoDisplayPopup
	implements ActionListener
{

  /**
   * Icon names resolved from the console services in CreateAndPlaceObjects: the small icon for
   * application nodes, and the small and header icons for the folder group type. The tree and
   * GetSubGroups fall back to these when the agent returns an empty icon name.
   */
  protected String strAtomIcon;
  protected String strGroupIcon;
  protected String strGroupLargeIcon;
  /**
   * Id of the application list that receives the new members. It is the destination of every
   * relation created in OkClicked and is also sent to the agent when members of a group are
   * listed.
   */
  private Integer iParentId;
  private ConsoleNodeServices consoleServices;
  /**
   * Object type of the group nodes in the hierarchy tree. It is set in the constructor before
   * CreateAndPlaceObjects runs, because the icon lookups, the tree panel and the top node query
   * read it while the popup is being built.
   */
  private String strObjectGroupType;

  /**
   * Ids of the applications whose relation was created by the last OK. It is cleared before the
   * relations of an OK with at least one selected entry are created.
   */
  private Vector vecApplicationID = new Vector();
  /**
   * Assignment ids returned by CreateRelation, kept in the same order as vecApplicationID, so
   * index k in both belongs to the same successful relation.
   */
  protected Vector vecAssignIds = new Vector();

  public Vector vecMemberList = new Vector();

  // center panel
    private JPanel centralPanel;

    // left
	private	JButtonBar	leftMenuPane;
		/**
		 * Groups the three view toggles so only one stays selected. OkClicked compares its
		 * selection model with each toggle's model to decide where the chosen entries come from.
		 */
		private	ButtonGroup		leftButtonGroup;
		private	JToggleButton		sectionAtoms;
		private	JToggleButton		sectionSearch;
		private	JToggleButton		sectionHierarchy;
    // The show table
    private	DataTableApplications	tableApplications;
	// The search table
    private DataTableApplications   tableApplicationsSearch;

    /**
     * Hierarchy view. It is built with the default empty top node name and then given a new root
     * in CreateAndPlaceObjects once the top node parameters are known.
     */
    protected TreePanel TreePanelHierarchy = null;
 	/**
 	 * Default top node name and id, replaced by the values from GetTopNodeParams when that returns
 	 * a table. The TreePanel constructor reads them before that override, so its first root uses
 	 * these defaults.
 	 */
 	protected String strTopNode = "";
 	protected Integer iTopNodeId = new Integer(0);
 	
    private Vector vecOperators;		   // corresponding to index of comboOperators
	/**
	 * Shows the localized operator names. Its selected index is used directly as an index into
	 * vecOperators, so both must be filled together.
	 */
	private JComboBox comboOperators;
	
	private JTextField jTextFieldValues;
	private JButton  buttonSearch;
  /**
   * Object type sent with the operator query in FillInComboBox.
   */
  public static final String INSTALLED_SOFTWARE = "Installed Software";

//-------------------------------------------------------------------------------------------------
/**
 * constructor.
 */
public ApplicationListsAddApplicationPopup( Integer iParentId, ConsoleNodeServices consoleServices )
{
    // The base class gets two empty vectors; the popup's content is built afterwards by
    // CreateAndPlaceObjects.
    super( new Vector(), new Vector(), consoleServices );
    this.consoleServices = consoleServices;
    this.iParentId = iParentId;
	setTitle( WidgetLocale.Lookup( "_WINTITLE_APPLICATIONLISTS_POPUP_" ) );

    // Must be set before CreateAndPlaceObjects, which uses it for icon lookups, the tree root and
    // the top node query.
    strObjectGroupType = Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER;

    CreateAndPlaceObjects();

    // Loads the all-applications table once at open; the search table is only loaded when a search
    // is started.
    tableApplications.Reload();

	// pack runs before the central panel gets its preferred size, so the 480 by 350 size set next
	// is not part of this pack.
	pack();

	// Set the inner panel size and make it resizable
	centralPanel.setPreferredSize(new Dimension(480, 350));
	setResizable(true);

 	// CreateAndPlaceObjects ended by showing the all-applications view; this click switches to the
 	// hierarchy view so the popup opens on the tree.
 	this.sectionHierarchy.doClick();

	// Unlike the other two view actions, the hierarchy action does not disable OK, so OK is
	// disabled here until a selectable entry is chosen.
	SetIsOkButtonEnabled( false );
	CenterWindow();

}

//-------------------------------------------------------------------------------------------------
/**
 * Creates and places the objects of this popup.
 */
protected void CreateAndPlaceObjects( )
{
	// Set up the center layout manager which contains a JButton_Bar and separate views
	JPanel		centerLayout = new JPanel();
	// The left button bar goes in the west and the view container in the center of the popup's own
	// panel.
	centerLayout.setLayout( new BorderLayout() );
	GetPanel().add( centerLayout, BorderLayout.CENTER );

	// The JButton_Bar of the center panel
	leftMenuPane = new	JButtonBar( JButtonBar.VERTICAL );
	// The available views for the center panel
	centralPanel			= new	JPanel();
	leftButtonGroup		= new ButtonGroup();

	JTextField textField = new JTextField();
	
	// The temporary text field only supplies the current look and feel's text background colour
	// for the button bar.
	leftMenuPane.setBackground( textField.getBackground() );
	JScrollPane scrollPane = new JScrollPane( leftMenuPane );
	scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
	// Add the left menu panel
	centerLayout.add( scrollPane, BorderLayout.WEST );
	// Add the rest of the center panel
	centerLayout.add( centralPanel, BorderLayout.CENTER );
	// Each view action removes everything from centralPanel and adds one panel at CENTER, so the
	// container never holds more than one view.
	centralPanel.setLayout( new BorderLayout() );

    // ------ ATOM PANEL AND TABLE
	tableApplications = new DataTableApplications( GetConsole(), false,  "PersistencyManagedApplication", true,
    		iParentId, false, false, false, false, false )
	{
            // A double click confirms only when OK is already enabled, that is, after a selection
            // enabled it. Otherwise it does nothing.
            public void RowDoubleClicked( int iSelectedRow )
            {
                    if( IsOkButtonEnabled() )
                    {
                            OkClicked();
                    }
            }

		public void RowsSelected( Vector vecSelectedRows )
		{
            // Exactly one selected row enables OK. Other counts leave the button as it was, so an
            // earlier enable is not undone by selecting more rows.
            if( vecSelectedRows.size() == 1 )
            {
                // single selection
                SetIsOkButtonEnabled( true );
            }
		}
	};
	
    // Same setup as the all-applications table except for the last constructor flag. This table
    // gets its operator and condition from buttonSearchClicked.
    tableApplicationsSearch = new DataTableApplications( GetConsole(), false,  "PersistencyManagedApplication", true,
            iParentId, false, false, false, false, true )
    {
            public void RowDoubleClicked( int iSelectedRow )
            {
                    if( IsOkButtonEnabled() )
                    {
                            OkClicked();
                    }
            }

        public void RowsSelected( Vector vecSelectedRows )
        {
            if( vecSelectedRows.size() == 1 )
            {
                // single selection
                SetIsOkButtonEnabled( true );
            }
        }

            // Returns null in place of the base action layer for the search table's rows.
            @Override
            public Vector GetActionLayer(int iSelectedRow) {
            return( null );
            }
    };

    // Hierarchy objects
    strGroupIcon = consoleServices.GetNodeIconForObjectType( strObjectGroupType );
    // The group icon above and the header icon here must be resolved before the TreePanel is
    // built, because its constructor gives the first root the group icon.
    strGroupLargeIcon = consoleServices.GetHeaderIconForObjectType( strObjectGroupType );
    strAtomIcon = consoleServices.GetNodeIconForObjectType( Handler.OBJECTTYPE_MANAGEDAPPLICATION );

    // Create the tree panel and its control elements which are normally empty
	TreePanelHierarchy = new TreePanel( strTopNode, false );

    //--------------------------------------------------------------------------------------------------------------
    // Create panel for Hierarchy selection
    JPanel  panelHierarchy = new JPanel();
    // The hierarchy, all-applications and search panels each use GridBagLayout with a cell that
    // fills both directions with weight 1, so the tree or table grows with the window. gridy 2
    // only orders the cell, as nothing else shares that column.
    GridBagConstraints constraintsHierarchy	= new GridBagConstraints();
    panelHierarchy.setLayout( new GridBagLayout() );

    constraintsHierarchy.gridx				= 0;
    constraintsHierarchy.gridy				= 2;
    constraintsHierarchy.gridwidth			= GridBagConstraints.REMAINDER;
    constraintsHierarchy.gridheight			= 1;
    constraintsHierarchy.fill				= GridBagConstraints.BOTH;
    constraintsHierarchy.anchor				= GridBagConstraints.CENTER;
    constraintsHierarchy.weightx			= 1;
    constraintsHierarchy.weighty			= 1;
    constraintsHierarchy.insets				= new Insets( 5, 5, 5, 5 );
    panelHierarchy.add( TreePanelHierarchy, constraintsHierarchy );
    //--------------------------------------------------------------------------------------------------------------

    // Create panel for all Atoms selection
    JPanel  panelAtoms = new JPanel();
    GridBagConstraints constraintsTable	= new GridBagConstraints();
    panelAtoms.setLayout( new GridBagLayout() );
    
    constraintsTable.gridx				= 0;
    constraintsTable.gridy				= 2;
    constraintsTable.gridwidth			= GridBagConstraints.REMAINDER;
    constraintsTable.gridheight			= 1;
    constraintsTable.fill				= GridBagConstraints.BOTH;
    constraintsTable.anchor				= GridBagConstraints.CENTER;
    constraintsTable.weightx			= 1;
    constraintsTable.weighty			= 1;
    constraintsTable.insets				= new Insets( 5, 5, 5, 5 );
    panelAtoms.add( tableApplications.GetWidget(), constraintsTable );

    // Create panel for Search Selection
    JPanel  panelSearch = new JPanel();
    // panelDescribe holds the operator and value fields and the search button; it sits above the
    // search table inside panelSearch.
    JPanel panelDescribe = new JPanel();

    panelSearch.setLayout( new GridBagLayout() );
    GridBagConstraints constraintsDescribe	= new GridBagConstraints();
	// Now add the two elements underneath
	constraintsDescribe.gridx				= 0;
    // Row 2 with horizontal fill and no weight keeps the search form at its natural height, while
    // the table below in row 3 takes all extra space.
    constraintsDescribe.gridy				= 2;
    constraintsDescribe.gridwidth			= 1;
    constraintsDescribe.gridheight			= 1;
    constraintsDescribe.fill				= GridBagConstraints.HORIZONTAL;
    constraintsDescribe.anchor				= GridBagConstraints.CENTER;
    constraintsDescribe.insets				= new Insets( 5, 0, 0, 0 );
 
    // we need to organize this into one panelDescribe object.
    panelDescribe.setLayout( new GridBagLayout() );
    
    // A titled border, with an inner empty border of 5 pixels on each side.
    TitledBorder	border = BorderFactory.createTitledBorder( WidgetLocale.Lookup( "_POPUP_DESCRIBE_APPLICATION_" ) );
	border.setTitleFont( DefaultFontPB );
	panelDescribe.setBorder( BorderFactory.createCompoundBorder( border, BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) ) );
    
    panelSearch.add(panelDescribe, constraintsDescribe);
    
    constraintsDescribe.gridx				= 0;
    constraintsDescribe.gridy				= 3;
    constraintsDescribe.gridwidth			= GridBagConstraints.REMAINDER;
    constraintsDescribe.gridheight			= 1;
    constraintsDescribe.fill				= GridBagConstraints.BOTH;
    constraintsDescribe.anchor				= GridBagConstraints.CENTER;
    constraintsDescribe.weightx				= 1;
    constraintsDescribe.weighty				= 1;
    constraintsDescribe.insets				= new Insets( 5, 5, 5, 5 );
    panelSearch.add( tableApplicationsSearch.GetWidget(), constraintsDescribe );

    // Operators label, elements, entry field
    GridBagConstraints constraintsOperatorsLabel	= new GridBagConstraints();
    GridBagConstraints constraintsOperatorsField	= new GridBagConstraints();

    JLabel		labelOperators = new JLabel( WidgetLocale.Lookup( "_POPUP_OPERATOR_" ) );
    labelOperators.setFont( DefaultFontPB );

	// Replaced again inside FillInComboBox. The combo and this vector stay parallel only because
	// both are rebuilt there.
	vecOperators = new Vector();

	comboOperators = new JComboBox();
	comboOperators.setFont( DefaultFontPB );
	comboOperators.setMinimumSize( new Dimension( 100, 20 ) );
	// Forces the Metal UI on the combo, and below on the value field, whatever look and feel is
	// active.
	comboOperators.setUI( new MetalComboBoxUI() );

    // Form grid: row 0 holds the operator label and combo. Row 1 holds the value label, the value
    // field and the search button in column 2. Only the two input columns stretch.
    constraintsOperatorsLabel.gridx				= 0;
    constraintsOperatorsLabel.gridy				= 0;
    constraintsOperatorsLabel.gridwidth 		= 1;
    constraintsOperatorsLabel.gridheight		= 1;
    constraintsOperatorsLabel.anchor			= GridBagConstraints.CENTER;
    constraintsOperatorsLabel.weightx			= 0;
    constraintsOperatorsLabel.weighty			= 0;
    constraintsOperatorsLabel.insets			= new Insets( 5, 5, 5, 5 );
    panelDescribe.add( labelOperators, constraintsOperatorsLabel );

    constraintsOperatorsField.gridx				= 1;
    constraintsOperatorsField.gridy				= 0;
    constraintsOperatorsField.gridwidth			= 1;
    constraintsOperatorsField.gridheight		= 1;
    constraintsOperatorsField.fill				= GridBagConstraints.HORIZONTAL;
    constraintsOperatorsField.anchor			= GridBagConstraints.CENTER;
    constraintsOperatorsField.weightx			= 1;
    constraintsOperatorsField.weighty			= 0;
    constraintsOperatorsField.insets			= new Insets( 5, 5, 5, 5 );
    panelDescribe.add( comboOperators, constraintsOperatorsField );

    GridBagConstraints constraintsValuesLabel	= new GridBagConstraints();
    GridBagConstraints constraintsValuesField	= new GridBagConstraints();
    GridBagConstraints constraintsSearchButton	= new GridBagConstraints();

    JLabel		labelValues = new JLabel( WidgetLocale.Lookup( "_POPUP_VALUE_" ) );
    labelValues.setFont( DefaultFontPB );

    buttonSearch = new JButton( WidgetLocale.Lookup( "_ACTION_FIND_" ) );
	buttonSearch.setMinimumSize( new Dimension( 100, 30 ) );
	buttonSearch.setEnabled( true );
	// The click handler reads the combo index and the field text as they are at the moment of the
	// click.
	buttonSearch.addActionListener( new ActionListener()
    {
        public void actionPerformed( ActionEvent event )
        {
            buttonSearchClicked( event );
        }
    });
	
    jTextFieldValues = new JTextField();
    jTextFieldValues.setMinimumSize( new Dimension( 80, 20 ) );
	jTextFieldValues.setEditable( true );
	jTextFieldValues.setFont( DefaultFontPB );
	jTextFieldValues.setUI( new MetalTextFieldUI() );
	
    constraintsValuesLabel.gridx				= 0;
    constraintsValuesLabel.gridy				= 1;
    constraintsValuesLabel.insets				= new Insets( 5, 5, 5, 5 );
    panelDescribe.add( labelValues, constraintsValuesLabel );

    constraintsValuesField.gridx				= 1;
    constraintsValuesField.gridy				= 1;
    constraintsValuesField.gridwidth			= 1;
    constraintsValuesField.gridheight			= 1;
    constraintsValuesField.fill					= GridBagConstraints.HORIZONTAL;
    constraintsValuesField.anchor				= GridBagConstraints.CENTER;
    constraintsValuesField.weightx				= 1;
    constraintsValuesField.weighty				= 0;
    constraintsValuesField.insets				= new Insets( 5, 5, 5, 5 );
    panelDescribe.add( jTextFieldValues, constraintsValuesField );

    constraintsSearchButton.gridx				= 2;
    constraintsSearchButton.gridy				= 1;
    constraintsSearchButton.fill				= GridBagConstraints.HORIZONTAL;
    constraintsSearchButton.insets				= new Insets( 5, 5, 5, 5 );
    panelDescribe.add( buttonSearch, constraintsSearchButton );

    // Needs comboOperators and vecOperators created above, and asks the agent for the operator
    // list.
    FillInComboBox();

    String imageName="";
    // Construct the component tree

    // Create the three view buttons
    imageName = "application/apps_l.gif";

    // Final copies let the anonymous actions below reach the panels. Each action clears
    // centralPanel, adds its panel, then validates and repaints so the swap shows at once.
    final JPanel panelHierarchyFinal = panelHierarchy;
    AbstractAction actionLeft = new AbstractAction( WidgetLocale.Lookup( "_TABNAME_HIERARCHY_" ),
            IconTable.LoadImageIcon( strGroupLargeIcon ) ) {
            public void actionPerformed( ActionEvent event ) {
                centralPanel.removeAll();
                centralPanel.add( BorderLayout.CENTER, panelHierarchyFinal );
                centralPanel.validate();
                centralPanel.repaint();
            }
        };
    
    // Toggles are added to the button group and to the bar in the order hierarchy, all
    // applications, search.
    sectionHierarchy = new JToggleButton( actionLeft );
    leftButtonGroup.add( sectionHierarchy );
    leftMenuPane.add( sectionHierarchy );


    // Switching to the all-applications view disables OK, so an entry chosen in another view
    // cannot be confirmed here without selecting a row again.
    final JPanel panelAtomsFinal = panelAtoms;
    actionLeft = new AbstractAction( WidgetLocale.Lookup( "_TABNAME_ALLATOMS_" ),
        IconTable.LoadImageIcon( imageName ) ) {
        public void actionPerformed( ActionEvent event ) {
            centralPanel.removeAll();
            centralPanel.add( BorderLayout.CENTER, panelAtomsFinal );
            centralPanel.validate();
            centralPanel.repaint();
            SetIsOkButtonEnabled( false );
        }
    };
	sectionAtoms = new JToggleButton( actionLeft );
	leftButtonGroup.add( sectionAtoms );
	leftMenuPane.add( sectionAtoms );

    imageName = "search/search_l.gif";
	// search view button
 
    final JPanel panelSearchFinal = panelSearch;
	// Same for the search view. buttonSearchClicked also clicks this toggle, so a new search
	// disables OK until a row is chosen.
	actionLeft = new AbstractAction( WidgetLocale.Lookup( "_TABNAME_SEARCH_" ),
		IconTable.LoadImageIcon( imageName ) ) {
		public void actionPerformed( ActionEvent event ) {
			centralPanel.removeAll();
			centralPanel.add( BorderLayout.CENTER, panelSearchFinal );
			centralPanel.validate();
			centralPanel.repaint();
            SetIsOkButtonEnabled( false );
		}
	};
	sectionSearch = new JToggleButton( actionLeft );
	leftButtonGroup.add( sectionSearch );
	leftMenuPane.add( sectionSearch );

    // Instantiate node objects
    Hashtable hashTopNode = consoleServices.GetTopNodeParams( strObjectGroupType );

    // When the services return no parameters, the defaults of strTopNode and iTopNodeId stay in
    // use.
    if( hashTopNode != null )
    {
        // Override properties
        strTopNode = ( String )( hashTopNode.get( Handler.DB_PARAM_OBJECTNAME ) );
        iTopNodeId = ( Integer )( hashTopNode.get( Handler.DB_PARAM_OBJECTID ) );
    }

    // The root gets false for its last flag, as GetSubGroups gives group nodes, while member nodes
    // get true. The tree listener reads that flag as fSelectable.
    WinPopupTreeNode consoleNodeTop = new WinPopupTreeNode( iTopNodeId,
                                                             WidgetLocale.Lookup( strTopNode ),
                                                             strGroupIcon, strObjectGroupType,
                                                             false );

    // Replaces the placeholder root built by the TreePanel constructor.
    TreePanelHierarchy.SetRootNode( consoleNodeTop );

    // Shows the all-applications view; the constructor then switches to the hierarchy.
    this.sectionAtoms.doClick();

}

/**
 * Rebuilds the operator combo from the agent's list of operators for the name attribute of
 * installed software. Each raw operator is stored in vecOperators at the same index as its
 * localized text in the combo. If the agent call fails or returns no values, both stay empty, and
 * buttonSearchClicked then returns early because no index is selected.
 */
public void FillInComboBox()
{

	AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

	// reset the operator list
	comboOperators.removeAllItems();
	vecOperators = new Vector();

	// ask the agent for the operators of the name attribute of installed software
	Hashtable queryData = new Hashtable();
	queryData.put( Handler.DB_PARAM_QUERYOBJECTTYPE, INSTALLED_SOFTWARE);
	queryData.put( Handler.DB_PARAM_QUERYATTRNAME,   Handler.DB_PARAM_NAME );
        
	// Results are read from the proxy with GetFieldAsVector only after PerformAction reports
	// success.
	if( agentProxy.PerformAction( Handler.DB_ACTNAME_QUERY_GETATTROPERATORS, queryData ) )
	{
            Vector possibleOperators = agentProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
            if( possibleOperators != null )
            {
                for( int index = 0; index < possibleOperators.size(); index++ )
                {
                    String possibleOperator = ( String )( possibleOperators.elementAt( index ) );
                    
					// the combo shows the localized text, vecOperators keeps the raw operator
					comboOperators.addItem( WidgetLocale.Lookup( possibleOperator ) );
					vecOperators.add( possibleOperator );
                }
             }
			// preselect the 'contains' operator
			comboOperators.setSelectedItem( WidgetLocale.Lookup( Handler.DB_QUERYOPERATOR_CONTAINS ) );
		}
		agentProxy = null;
}    

/**
 * Starts a search with the selected operator and the typed value. The value is lower-cased before
 * it is passed as the condition, so 'Office' is sent as 'office'. The page is reset to 0 before
 * Reload so each new search starts at the first page, and the search view is then shown, which
 * also disables OK.
 */
protected void buttonSearchClicked( ActionEvent ev ) {
    String valueString = jTextFieldValues.getText().toString().toLowerCase();
    int queryOp = comboOperators.getSelectedIndex();
    // -1 means the combo is empty, as when the operator query failed.
    if( queryOp < 0 ) {
        return;
    }
    String tempOP=(String) vecOperators.elementAt(queryOp);
    tableApplicationsSearch.SetOperator( tempOP );
    tableApplicationsSearch.SetCondition( valueString );
    
    
    tableApplicationsSearch.SetPageNumber(0);
    tableApplicationsSearch.Reload();
    sectionSearch.doClick();
}






//-------------------------------------------------------------------------------------------------
/**
 * Get ApplicationID , to access outside the class
 */
public Vector GetApplicationID()
{
    // Returns the field itself, so its contents change with the next OK.
    return( vecApplicationID );
}

//-------------------------------------------------------------------------------------------------
/**
 * "Ok" Button clicked
 */
protected void OkClicked()
{
	// Confirms the selection of the visible view and creates one relation per chosen entry, taking
	// rows from that view's table or paths from the tree selection. If a table has focus on its
	// input, it returns without closing. Otherwise the window closes, even when nothing was
	// selected.
	Vector vecSelectedRows = new Vector();

    boolean bBoolean		= true;
    int			iUpdateResult	= 0;				// 0 OK, else error codes

    int iSelectedRowsLength = 0;

	// check which view is selected; a table with focus on its input keeps the popup open
	ButtonModel selectedButton = leftButtonGroup.getSelection();
    // The selected toggle's model identifies the visible view; anything other than the two table
    // views is treated as the hierarchy.
    if( selectedButton == sectionAtoms.getModel() )
    {
    	if( !tableApplications.IsFocusOnInput() )
    	{
            vecSelectedRows		= tableApplications.GetSelectedRows();
            iSelectedRowsLength	= vecSelectedRows.size();
        }
        else
        {
            return;
        }
    } else if( selectedButton == sectionSearch.getModel() ) {
    	if( !tableApplicationsSearch.IsFocusOnInput() )		// check the table's status
    	{
            vecSelectedRows		= tableApplicationsSearch.GetSelectedRows();
            iSelectedRowsLength	= vecSelectedRows.size();
        }
        else
        {
            return;
        }
    } else {
        // For the tree, the count includes group nodes; the loops below skip them by their
        // selectable flag.
        iSelectedRowsLength = TreePanelHierarchy.GetTree().getSelectionCount();
    }

	// Check if we have some rows, cannot do anything with zero entries
	if( iSelectedRowsLength > 0 )
	{
	    // Table
        Hashtable atomicValues = new Hashtable();

            Vector selected_Row = new Vector();

            for( int k = 0; k < iSelectedRowsLength; k++ )
            {
                WinPopupTreeNode  node  = null;
                if( selectedButton == sectionAtoms.getModel() )
                {
                    int selectedRow = ( ( Integer ) vecSelectedRows.elementAt( k ) ).intValue();
                    selected_Row.add( ( Integer ) tableApplications.colApplicationId.GetAt( selectedRow ) );
                }
                else if( selectedButton == sectionSearch.getModel() )
                {
                    int selectedRow = ( ( Integer ) vecSelectedRows.elementAt( k ) ).intValue();
                    selected_Row.add( ( Integer ) tableApplicationsSearch.colApplicationId.GetAt( selectedRow ) );
                } else {
                    TreePanel tree = TreePanelHierarchy;
                    TreePath[] paths = tree.GetTree().getSelectionPaths();
                    node = ( WinPopupTreeNode ) paths[ k ].getLastPathComponent();
                    if( node.fSelectable )
                    {
                        selected_Row.add( node.iId );
                    }
                }
            }



            // Holds the last CreateRelation result. A tree node skipped with continue leaves the
            // previous value, so the check after the loop reports the last relation actually
            // attempted.
            int iUpdateRequestResult = 0;
            Vector vecErrors     = new Vector();
            Vector vecErrorVals  = new Vector();

            // Clearing here means an OK with at least one selected entry replaces the previous
            // results, while one with none leaves them as they were.
            vecApplicationID.clear();
            vecAssignIds.clear();
            
            // Here for all selected atoms we create the relation to the application list
            for( int k = 0; k < iSelectedRowsLength; k++ )
            {
                String	strdescription="";
                String	strtype = "";
                String	strname = "";
                String	strnodeIcon="";
                Integer nodeId = new Integer(0);
                if( selectedButton == sectionAtoms.getModel() ) {
                  // vecSelectedRows holds Integer row indexes, and each column object's GetAt
                  // returns that row's value.
                  int selectedRow =( ( Integer ) vecSelectedRows.elementAt( k ) ).intValue();
                  strname	 = tableApplications.colName.GetAt( selectedRow ).toString();
                  strdescription	 = tableApplications.colVersion.GetAt( selectedRow ).toString();
                  strtype	 = tableApplications.colType.GetAt( selectedRow ).toString();
                  nodeId = ( Integer ) tableApplications.colApplicationId.GetAt( selectedRow );
                  strnodeIcon = tableApplications.colIcon.GetAt( selectedRow ).toString();
                } else if( selectedButton == sectionSearch.getModel() ) {
                  int selectedRow =( ( Integer ) vecSelectedRows.elementAt( k ) ).intValue();
                  strname = tableApplicationsSearch.colName.GetAt( selectedRow ).toString();
                  strdescription = tableApplicationsSearch.colVersion.GetAt(selectedRow).toString();
                  strtype = tableApplicationsSearch.colType.GetAt(selectedRow).toString();
                  nodeId =  ( Integer ) tableApplicationsSearch.colApplicationId.GetAt(selectedRow);
                  strnodeIcon = tableApplicationsSearch.colIcon.GetAt(selectedRow).toString();
                } else {
                  TreePanel tree = TreePanelHierarchy;
                  // Paths are read in the same order as for the count taken before the loop.
                  // Non-selectable group nodes are skipped with continue and create no relation.
                  TreePath[] paths = tree.GetTree().getSelectionPaths();
                  WinPopupTreeNode   node = ( WinPopupTreeNode ) paths[ k ].getLastPathComponent();
                  if( node.fSelectable ) {
                    strname = paths[k].getLastPathComponent().toString();
                    nodeId = node.iId;
                    strdescription =  node.strDescription;
                    strnodeIcon =  node.strIcon;
                  } else {
                    continue;
                  }
                }

                // we are getting object id from the above selected entity
                // and insert the relation so that
                // the selected entity becomes a member of the
                // current application list.
                String sourceType = Handler.OBJECTTYPE_MANAGEDAPPLICATION;
                String destType = Handler.OBJECTTYPE_APPLICATIONLISTS;
                // CreateRelation fills this wrapper with the id of the new assignment.
                IntegerWrapper assignmentid = new IntegerWrapper();
                
                // Links the application to the list given by iParentId. A result of 0 means
                // success; any other value is treated as an error code.
                iUpdateRequestResult = ObjectTools.CreateRelation( nodeId, sourceType, destType, iParentId, 
                        Handler.DB_RELATION_APPLISTSAPPLICATION, assignmentid, consoleServices );
                
                // Only successful relations are recorded, so both vectors can be shorter than the
                // selection.
                if( iUpdateRequestResult == 0 ){
                    vecApplicationID.add(nodeId);
                    vecAssignIds.add(assignmentid.integer);
                }
            }
            // only the result of the last relation is reported
            if( iUpdateRequestResult != 0 ){
                // The error text is looked up under a key built from the code, so result 5 gives
                // '_ERRORCODE_5_'. The error vectors are passed empty.
                consoleServices.GetSelectedConsoleNode().UserValidationPopup( WidgetLocale.Lookup( "_ERRORCODE_" + iUpdateRequestResult +  "_" ), vecErrors, vecErrorVals );
            }
        }

	// Close window
	CloseWindow();
}

//-------------------------------------------------------------------------------------------------
/**
 * The given node is expanded into the subgroups and atom IDs.
 */
protected void GetSubGroups( WinPopupTreeNode WPNODE, DefaultTreeModel treeModel )
{
    // Fills a group node with its children through two agent queries. The first lists the direct
    // subgroups, which are appended as group nodes with the last flag false. The second lists the
    // direct members, which are appended with their own object type and the flag true. Children go
    // after any existing ones, in the order the agent returns them. The tree selection listener
    // calls this only while the node has no children.
    Integer		iId;
    String		strName;
    String		strIconSmall;

    AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
    // A node with empty text is not queried at all.
    if( WPNODE. toString( ).length( ) == 0 ) {
        return;
    }
    iId = ( WPNODE ).iId;

    Hashtable dataCheck = new Hashtable();
    // Query parameters: the group type, the node's id and the direct-subgroups relation.
    dataCheck.put( Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType );
    dataCheck.put( Handler.DB_PARAM_OBJECTID,   iId );
    dataCheck.put( Handler.DB_PARAM_RELNAME,    Handler.DB_RELATION_DIRECTSUBGROUPS );

    if( agentProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, dataCheck ) ) {

        Vector tmpObjects = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if( tmpObjects != null ) {
            for( int i = 0; i < tmpObjects.size(); i++ ) {

                Hashtable compOb = (Hashtable) tmpObjects.elementAt(i);
                Integer iSubId	= ( Integer )	compOb.get(  Handler.DB_PARAM_OBJECTID );
                strName	= ( String )	compOb.get(  Handler.DB_PARAM_OBJECTNAME );
                strIconSmall    	= ( String )	compOb.get(  Handler.DB_PARAM_OBJECTSMALLICON );
                // An empty small icon from the agent falls back to the group icon; for members
                // below it falls back to the application icon.
                if( strIconSmall.length( ) == 0 ) {
                        strIconSmall = strGroupIcon;
                }
                treeModel.insertNodeInto(
                    new WinPopupTreeNode( iSubId, strName, strIconSmall, strObjectGroupType, false ),
                    WPNODE,	WPNODE.getChildCount( ) );
            }
        }
    }

    // try to insert the member objects also.
    dataCheck.clear( );
    // The same table is reused for the member query after clearing, with the list id added under a
    // plain key.
    dataCheck.put( Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType );
    dataCheck.put( Handler.DB_PARAM_OBJECTID,   iId );
    dataCheck.put( "ApplicationListsID",    iParentId);

    dataCheck.put( Handler.DB_PARAM_RELNAME,    Handler.DB_RELATION_DIRECTMEMBERS );		
        // a protected application list only takes applications
        Hashtable tmpAttrHash = ObjectTools.GetAttributes( iParentId, Handler.OBJECTTYPE_APPLICATIONLISTS, consoleServices );
        String sGroupType = ( String ) tmpAttrHash.get( Handler.DB_ATTRNAME_GENERAL_TYPE );
        
        if( sGroupType.equals( Handler.OBJECTTYPE_PROTECTEDAPPLICATION ) ) 
        {
            dataCheck.put( Handler.DB_PARAM_TYPE, Handler.OBJECTTYPE_APPLICATION );
        }

    if( agentProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS , dataCheck ) ) {
        Vector tmpObjects = agentProxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
        if( tmpObjects != null )
        {
            String strType;
            for( int i = 0; i < tmpObjects.size(); i++ ) {
                Hashtable compOb = (Hashtable) tmpObjects.elementAt(i);
                iId		= ( Integer ) compOb.get(  Handler.DB_PARAM_OBJECTID );
                strName	= ( String )compOb.get(  Handler.DB_PARAM_OBJECTNAME );
                strType	= ( String )compOb.get(  Handler.DB_PARAM_OBJECTTYPE );
                strIconSmall = ( String ) compOb.get(  Handler.DB_PARAM_OBJECTSMALLICON );
                if( strIconSmall.length( ) == 0 ) {
                    strIconSmall = strAtomIcon;
                }

                boolean isOkSelectable=true;

                Integer restricted = Integer.valueOf( 0 );

                if( isOkSelectable )
                {

				    treeModel.insertNodeInto(
                    	new WinPopupTreeNode( iId, strName, strIconSmall, strType, true ),
	                    WPNODE, WPNODE.getChildCount( ) );
                }
            }
        }
    }
    agentProxy = null;
}

//-------------------------------------------------------------------------------------------------
/**
 * Called with the selected tree nodes; nothing to do here
 */
public void GetRowsSelected ( Vector vecSelectedRows )
{
}

//=================================================================================================
/**
 * Renderer for the TreePanel
 */
class WinPopupRenderer
	extends		DefaultTreeCellRenderer
{
    //---------------------------------------------------------------------------------------------
    /**
     * Constructor
     */
    public WinPopupRenderer ( )
    {
		// Uses the default label and selection colours, with the icon replaced per cell below.
		super( );
    }

    //---------------------------------------------------------------------------------------------
    public Component getTreeCellRendererComponent ( JTree tree, Object value, boolean bSel,
													boolean bExpanded, boolean bLeaf, int iRow,
													boolean hasFocus )
    {
	    ImageIcon		icon;

		// The super call sets the text and selection colours first, and setIcon afterwards
		// overrides the default leaf or folder icon with the node's icon. Every value passed in
		// must be a WinPopupTreeNode, or the cast throws.
		super.getTreeCellRendererComponent( tree, value, bSel, bExpanded, bLeaf, iRow, hasFocus );

		// The value must be our WinPopupTreeNode type
 		WinPopupTreeNode  node = ( WinPopupTreeNode ) value;

	    icon = ( IconTable.LoadImageIcon( node.strIcon ) );
	   	setIcon( icon );

		return( this );
    }

};

//=================================================================================================
/**
 * Class TreePanel.
 * This is the content into the hierarchy tree panel. 
 */
class  TreePanel
	extends		JPanel
{
    // parent free members
    protected	JTree		 		tree;
    /**
     * Replaced by SetRootNode. The selection listener passes this field to GetSubGroups, so it
     * must always be the model currently set on the tree.
     */
    protected 	DefaultTreeModel	treeModel;
    /**
     * Placeholder root built from the outer class's top node id, group icon and group type at
     * construction.
     */
    private   	WinPopupTreeNode    RootNode;

    /**
     * Builds a scroll-wrapped JTree whose listener lazily expands groups, enables OK when any
     * selectable node is selected, and passes attribute tables of the selectable nodes to
     * GetRowsSelected.
     */
    public TreePanel ( String strRootNodeName, boolean fRootSelectable )
    {
	    GridBagConstraints 	constraints = new GridBagConstraints( );
	    GridBagConstraints 	constraintsFilter = new GridBagConstraints( );
	    GridBagConstraints 	constraintsMask = new GridBagConstraints( );
	    GridBagConstraints 	constraintsComparator = new GridBagConstraints( );

	    // level A
    	setLayout( new GridBagLayout( ) );

    	constraints.gridx				= 0;
    	constraints.gridy				= 2;
    	constraints.gridwidth			= GridBagConstraints.REMAINDER;
    	constraints.gridheight			= 1;
    	constraints.fill				= GridBagConstraints.BOTH;
    	constraints.anchor				= GridBagConstraints.CENTER;
    	constraints.weightx				= 1;
    	constraints.weighty				= 1;
    	constraints.insets				= new Insets( 5, 0, 0, 0 );

        // level B
        RootNode = new WinPopupTreeNode( iTopNodeId, WidgetLocale.Lookup( strRootNodeName ), strGroupIcon, strObjectGroupType, fRootSelectable );

        treeModel = new DefaultTreeModel( RootNode );
        tree = new JTree( treeModel );  // the display
        // Discontiguous selection lets the user pick several separate members, and OkClicked
        // creates one relation for each.
        tree.getSelectionModel( ).setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        tree.setShowsRootHandles( true );
		tree.setCellRenderer( new WinPopupRenderer( ) );
		tree.setFont( DefaultFontPB );
		// The scroll pane has a small preferred size of 100 by 100; the fill and weights let it
		// grow with the panel.
		JScrollPane s = new JScrollPane( tree );
		s.setPreferredSize( new Dimension( 100, 100 ) );
        add( s, constraints );

		// Selection handler (causes lazy loading)
		tree.addTreeSelectionListener(
		    new TreeSelectionListener( ){
		        public void valueChanged( TreeSelectionEvent e )
		        {
				    // Lazy loading is based on the last selected node only; a null node, as after
				    // clearSelection, ends the handler at once.
				    WinPopupTreeNode  node = ( WinPopupTreeNode ) tree.getLastSelectedPathComponent( );
				    if( node == null ) return;

				    // Expand the group if it is of the required type ( not a subobject and not initialized )
				    if( strObjectGroupType != null )
				    {
	        			// A group is queried only while it has no children, judged by comparing
	        			// its strDescription with the group type. A group whose queries return
	        			// nothing stays empty and is queried again each time it is selected.
	        			if( node.getChildCount( ) == 0 )
			    			if( node.strDescription.equals( strObjectGroupType ) )
			    	    	 	GetSubGroups( node, treeModel );

				        TreePath[] TP = tree.getSelectionPaths( );
	      	    	 	int        iTP = tree.getSelectionCount( );
	      	    	 	boolean		fSelectable = false;

						// OK is enabled if at least one selected node is selectable: a group plus
						// one application enables it, while two groups disable it.
						for( int i = 0; i < iTP; ++i )
						    if( ( ( WinPopupTreeNode ) ( TP[ i ].getLastPathComponent( ) ) ).fSelectable)
						    {
						        // Stop the loop at the first tag found
						        fSelectable = true;
						        break;
						    }
						SetIsOkButtonEnabled( fSelectable );
			    	}

					Hashtable treeAttributes = null;
				    Hashtable objectAttributes = null;
				    Hashtable shortAttributes = null;
				    Integer iObjectId = new Integer(0);
		    		Vector vecRows = new Vector( );

				    // Builds one attribute table per selectable node, holding its id, name, type
				    // and small icon, in selection order.
				    TreePath[] TP = tree.getSelectionPaths( );
	      	    	int        iTP = tree.getSelectionCount( );

				    for( int i = 0; i < iTP; ++i )
		    	    {
	             	    WinPopupTreeNode  node2 = ( WinPopupTreeNode ) ( TP[ i ].getLastPathComponent( ) );

	        	    	if( node2.fSelectable)
	        	    	{
			    	    	String strIcon = node2.strIcon;
			    	    	String strName = node2.toString( );
	    	    	 		String		strObjectType = node2.strDescription;
	    	    	 		iObjectId = node2.iId;

	    	    	 		objectAttributes = new Hashtable( );
	    	    	 		objectAttributes.put( Handler.DB_PARAM_OBJECTID,       iObjectId );
	     	    	  		objectAttributes.put( Handler.DB_PARAM_OBJECTNAME,     strName );
	    	    	  		objectAttributes.put( Handler.DB_PARAM_OBJECTTYPE,     strObjectType );
	    	    	 		objectAttributes.put( Handler.DB_PARAM_OBJECTSMALLICON, strIcon );

		    	    	  	vecRows.add( objectAttributes );

	      	        	}
		    	    }

		    	    // Passes the tables to the outer popup's GetRowsSelected, which does nothing
		    	    // in this class.
		    	    GetRowsSelected ( vecRows );

		        }
		    }
		);

		tree.addMouseListener( new TreeMouseAdapter( tree, consoleServices ) );

		// Select and expand the root, then clear the selection again
		tree.setSelectionRow( 0 );
		// Selecting row 0 fires the listener, which can load the root's children, so expandPath
		// then shows them. clearSelection fires the listener with no node, so OK keeps the state
		// set for the non-selectable root.
		tree.expandPath( tree.getSelectionPath( ) );
		tree.clearSelection( );
    }

	/**
	 * Swaps in a new model with the given root. The field is assigned first, so later lazy loads
	 * insert into the new model, and the select, expand and clear steps of the constructor are
	 * then repeated.
	 */
	public void SetRootNode( WinPopupTreeNode newRootNode )
	{
        treeModel = new DefaultTreeModel( newRootNode );
        tree.setModel( treeModel );
        tree.setSelectionRow( 0 );
        tree.expandPath( tree.getSelectionPath( ) );
        tree.clearSelection( );
	}

	public JTree GetTree()
	{
		return tree;
	}

};

};
//-------------------------------------------------------------------------------------------------
