package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneComplianceRuleCN;
import com.velrania.console.popup.ComplianceCriteriaGroupPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ConsolePaneComplianceCriteria implements ConsolePane, ActionListener {

	// Localized label string identifier.
	private String strLabelLocaleId;
	
    public ConsolePaneComplianceCriteria(ConsoleNodeServices console_, Integer iCRuleId_, OneComplianceRuleCN complianceNode_, boolean updatable) {

		this.console = console_;
		iCRuleId = iCRuleId_;
		complianceNode = complianceNode_;

		// The agent must be set before GetCRuleAttributes, which queries it and silently verifies
		// the stored relation. That call also supplies strOperator and iStatus, which are used
		// further down.
		agent = GetConsole().GetAgentProxy();
		GetCRuleAttributes();

		actionVerifyRelation = new ActionItem( "_ACTION_VERIFYRELATION_", "_TOOLTIP_VERIFYRELATION_", "query/checksql.gif", EVENT_VERIFY, this, 1) {
			// ensure ActionVerifyRelation button is enabled only
			// if at least one group is defined
    		public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
    			
    			// Called on selection changes. It enables verification and relation editing only
    			// while the table holds at least one group. This also overrides the editable state
    			// set from updatable in the constructor.
    			setEnabled( true);
    			textRelation.setEditable( true);
    			
    	        // disable component if no Groups are defined
    			if( tableCriteria.GetRowCount() == 0) {
    				setEnabled( false);
        			textRelation.setEditable( false);
    			}
    		}			
		};
		
        // relation text is editable only if the rule may be updated
		if( updatable)
			textRelation.setEditable( true);
		else
			textRelation.setEditable( false);
		
		// listener to check whether SqlQuery has been modified
		textRelation.addKeyListener( new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// Marks the relation as changed and unverified; SaveSqlRelation writes only while
				// fModify is set.
				fModify = true;
				fVerify = false;
				
				// Selecting the inactive item fires EVENT_STATUS, and ModifyStatus then stores
				// status 0. An edited relation of an active rule therefore drops to inactive until
				// it is verified and activated again.
				if( iStatus.intValue() != 0)
					comboStatus.setSelectedIndex(0);
			}
		});
		
		textRelation.setLineWrap( true);
		textRelation.setWrapStyleWord( true);
		
		// rule relation text font type
        Font font = new Font( GetConsole().GetPreference( "RowFontType"),
                Font.PLAIN, GetConsole().GetPreferenceInteger( "RowFontHeight"));
		textRelation.setFont( font);
		
		mainPanel = new JPanel( new BorderLayout());
		mainPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5));
		
		// initialize table criteria with CriteriaGroups
		tableCriteria = new ConsolePaneDataTable( null, GetConsole(), "Persistency.CRuleCriteria", true) {
			
			public Vector GetActionLayer( int layerIndex)
			{
				return null;
			}
			
			public void Reload()
			{
		  		AgentXmlProxy agent = GetConsole().GetAgentProxy();

		  		// Rows are cleared first. An error result returns before super.Reload(), while a
		  		// failed request still reaches it.
		  		RemoveAllRows();
		  		
				Hashtable hash = new Hashtable();

				hash.put( Handler.DB_PARAM_OBJECTID, iCRuleId);
				// Paging and sorting come from the data table, so only the current page of groups
				// is fetched.
				hash.put( "Offset", GetCurrentBaseRowIndex());
				hash.put( "Count", GetRowCountPerPage());
				hash.put( "SortAttr", GetSortingInternalName());
				hash.put( "SortOrder", GetSortingOrder());

				if( agent.PerformAction( Handler.DB_ACTNAME_COMPLIANCEGETCRITERIAGROUPLIST, hash) == true) {
					int iResult = agent.GetLatestResult();
					if( iResult != 0) {
						OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				                WidgetLocale.Lookup( "_ERRORCODE_" + iResult + "_"), javax.swing.JOptionPane.ERROR_MESSAGE );
						return;
					}
	
					// determine and set total number of Criteria
		  			Vector vCount = agent.GetFieldAsVector( "Total");
					if( vCount != null)
						SetTotalLineCount( (Integer) vCount.elementAt(0));

					// get status and SQL query/relation for this criteria
					Vector vecHold = agent.GetFieldAsVector( Handler.DB_PARAM_STATUS);
					if( vecHold != null) {
						iStatus = (Integer) vecHold.elementAt(0);
					}

					vecHold = agent.GetFieldAsVector( Handler.DB_PARAM_SQLQUERY);
					if( vecHold != null) {
						// Every reload replaces the relation box text with the stored relation,
						// dropping unsaved edits.
						textRelation.setText( (String) vecHold.elementAt(0));
					}
			
					vecHold = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES);
					if( vecHold != null) {
			
						// update table with criteria groups
						Vector vecRowData = new Vector();
			
						for( int iIndex = 0; iIndex < vecHold.size(); ++iIndex)
						{
							Hashtable hashGroup = (Hashtable) vecHold.elementAt( iIndex);
							
                            // fill columns and populate table
							Integer nGroupNumber = (Integer) hashGroup.get( Handler.DB_PARAM_QUERYCRITERIONNUMBER);

							// Column order must match the AddColumn and AddHiddenColumn calls
							// below: number, name, localized type, then the hidden group id,
							// table, type key and class.
							Vector vecColumns = new Vector();
							vecColumns.add( nGroupNumber);
							vecColumns.add( (String) hashGroup.get( Handler.DB_PARAM_GROUPNAME));

							String strType = (String) hashGroup.get( Handler.DB_PARAM_OBJECTTYPE);
                            // Every group must carry an object type. The hidden type column keeps
                            // the locale key, not the translated text.
                            if(strType.equalsIgnoreCase( "PatchManagement"))
                                strType = "_NODENAME_MISSINGPATCHES_";
                                
							vecColumns.add( WidgetLocale.Lookup( strType));
							vecColumns.add( (Integer) hashGroup.get( Handler.DB_PARAM_GROUPID));
							
							// hidden table columns
							vecColumns.add( (String) hashGroup.get( "Table"));
							vecColumns.add( strType);
							vecColumns.add( (String) hashGroup.get( Handler.DB_PARAM_OBJECTCLASS));

							vecRowData.add( vecColumns);
						}

						AddListRow( vecRowData);
						
				  }                 
               } else
                   System.out.println( "*** FAILED !! ************************");  
		
               super.Reload();
		  }
          
			//--------------------------------------------------------------------------
	        public String GetRowObjectName(int iRow)
	    	{
	            return (String) colGroupName.GetAt( iRow);
	    	}

			//--------------------------------------------------------------------------
	        public Integer GetRowObjectId(int iRow)
	    	{
	           return( (Integer) colGroupId.GetAt(iRow));
	    	}
			//--------------------------------------------------------------------------
	        // check single currently selected element of group list
	        // for being modified or not
		    public boolean CanEditSelection()
		   	{
		   		// Editing needs exactly one selected row and write access to the compliance rule.
		   		if(	GetSelectedRows().size() == 1 &&
		   			ObjectTools.CheckAdminAccess( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), Handler.CAPOPERATION_WRITE) == true)
		   			return true;
	            else
	            	return false;
		   	}
	    
		   	//--------------------------------------------------------------------------
		    // handle double click in datatable
		    public void RowDoubleClicked( int iRow)
			{
	            if( CanEditSelection())
	                PropertiesInvoked();
	        }

			//--------------------------------------------------------------------------
	        // open the first selected criteria group of datatable for modification
	        public void PropertiesInvoked()
	    	{
	    		// Only the first selected row is opened, even when several are selected.
	    		Vector vecRows = GetSelectedRows();
	    		
	    		if( vecRows.size() > 0) {
    				Integer nRow = (Integer) vecRows.elementAt(0);
    				new ComplianceCriteriaGroupPopup( GetConsole(), iCRuleId,
    						(Integer) colGroupId.GetAt(nRow),
    						(Integer) colGroupNumber.GetAt(nRow),
    						(String) colGroupName.GetAt(nRow),
                            (String) colTable.GetAt(nRow),
    						(String) colType.GetAt(nRow),
    						(String) colClass.GetAt(nRow)).setVisible(true);
	    		}
	    	}
		};

		colGroupNumber = tableCriteria.AddColumn( WidgetLocale.Lookup( "_COLNAME_SESSIONINDEX_"), "GroupNumber");
		colGroupName   = tableCriteria.AddColumn( WidgetLocale.Lookup( "_COLNAME_NAME_"), "Name");
		tableCriteria.AddColumn( WidgetLocale.Lookup( "_COLNAME_TABLE_"), "SqlObjectType");
		
		// hidden columns
		colGroupId = tableCriteria.AddHiddenColumn("");
		colTable   = tableCriteria.AddHiddenColumn("");
		colType    = tableCriteria.AddHiddenColumn("");
		colClass   = tableCriteria.AddHiddenColumn("");
		
		tableCriteria.SetupPaging();
		
        // panel with following items
		// status(label) status(combobox)           operator(label) operator(combobox)
		
		JPanel panelHeading = new JPanel( new GridBagLayout());

		comboOp.addItem( "AND");
		comboOp.addItem( "OR");
		comboOp.setMinimumSize( new Dimension( 150, 20));

		// The listener is attached only afterwards, so this initial selection never reaches
		// actionPerformed.
		comboOp.setSelectedItem(strOperator);
		comboOp.setUI( new MetalComboBoxUI());
		
		comboStatus = new JComboBox();
		comboStatus.setUI( new MetalComboBoxUI());
		comboStatus.setFont( font);
		
		// inactive status
		String strText = "<html><font color=red><B> " + WidgetLocale.Lookup( "_CONST_INACTIVE_") + "";
		// Item order is the status value: index 0 is inactive (status 0) and index 1 is active
		// (status 1). UpdateStatusComboBox and ModifyStatus map between them directly.
		comboStatus.addItem( strText);
		
		// active status
		strText = "<html><font color=green> " + WidgetLocale.Lookup( "_CONST_ACTIVE_") + "";
		comboStatus.addItem( strText);

		comboStatus.setActionCommand( EVENT_STATUS);
		// Attached only after both items exist, because adding the first item selects it and fires
		// an action event that would otherwise run ModifyStatus.
		comboStatus.addActionListener( this);

		// gridbag constraint for "status" label
		GridBagConstraints cStatusLabel = new GridBagConstraints();  
		cStatusLabel.gridx = 0;
		cStatusLabel.gridy = 0;
		cStatusLabel.anchor = GridBagConstraints.WEST;
		
		// gridbag constraint for "status" combobox
		GridBagConstraints cStatusCombo = new GridBagConstraints(); 
		cStatusCombo.gridx = 1;
		cStatusCombo.gridy = 0;
		cStatusCombo.insets = new Insets( 5, 5, 5, 10);

		JLabel labelStatus = new JLabel( WidgetLocale.Lookup( "_DB_ATTR_STATUS_"));
		labelStatus.setFont( font);
				
		panelHeading.add( labelStatus, cStatusLabel);
		panelHeading.add( comboStatus, cStatusCombo);

		// gridbag constraint for "operator" label
		GridBagConstraints cOperatorLabel = new GridBagConstraints();  
		cOperatorLabel.gridx = 2;
		cOperatorLabel.gridy = 0;

		// gridbag constraint for "operator" combobox
		GridBagConstraints cOperatorCombo = new GridBagConstraints(); 
		cOperatorCombo.gridx = 3;
		cOperatorCombo.gridy = 0;
		cOperatorCombo.insets = new Insets( 5, 5, 5, 10);

		JLabel labelOperator = new JLabel( WidgetLocale.Lookup( "_DEFAULT_OPERATOR_"));
		labelOperator.setFont( font);
		comboOp.setFont( font);

		comboOp.setActionCommand( EVENT_SET_OPERATOR);
		// The selected operator is read only when AddCriterion appends new group numbers to the
		// relation.
		comboOp.addActionListener( this);
				
		panelHeading.add( labelOperator, cOperatorLabel);
		panelHeading.add( comboOp, cOperatorCombo);
		
		tableCriteria.SetHeadingPanel( panelHeading);

		// set a preferred size for the table to ensure text of SqlQuery is always visible
		tableCriteria.GetMainPanel().setPreferredSize( new Dimension( 250, 200));
		
		// assemble main panel
		mainPanel.add( tableCriteria.GetMainPanel(), BorderLayout.CENTER);

		// assemble SqlQuery panel
		// place SqlQuery textarea within a window
		JPanel panelSqlQuery = new JPanel( new BorderLayout());

		// place relation within a titled frame
		panelSqlQuery.setBorder( BorderFactory.createCompoundBorder(
		           BorderFactory.createTitledBorder( WidgetLocale.Lookup( "_GROUPRELATION_") ),
		           BorderFactory.createEmptyBorder( 0, 5, 5, 5)));

		GridBagConstraints c = new GridBagConstraints();  
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		
		// scroll pane for the relation text
		JScrollPane scrollpane = new JScrollPane( textRelation, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        scrollpane.setPreferredSize( new Dimension( 400, 100));
        	
		panelSqlQuery.add( scrollpane, BorderLayout.CENTER);

		mainPanel.add( panelSqlQuery, BorderLayout.SOUTH);
		
		// This replaces the initial empty scroll pane; SetHeaderView and SetupPopupListeners act
		// on this instance.
		scrollPane = new JScrollPane( mainPanel);
        
        GetConsole().NormalizeScrollingIncrements( scrollPane);
	}

	//--------------------------------------------------------------------------
  	public void Reload()
  	{
		// The table reload refreshes iStatus from the server, so it must run before the status
		// combo is synchronized with it.
		tableCriteria.Reload();
		
		// ensure combobox status reflects correct status, independent of Reload() or save
		UpdateStatusComboBox();
  	}

    //--------------------------------------------------------------------------
    public Vector GetActionLayer( int iLayer)
    {
        // set of available actions for this component
        Vector vec = new Vector();

        // Layer 6 offers only verification, layer 9 the full set, and every other layer an empty
        // list. The verify item is the shared instance, so its enabling follows the table.
        if (iLayer == DynamicActions.ZONE_JTREE_MISC) {
			vec.add( actionVerifyRelation);
                
            return vec;
        }
        
        if( iLayer != DynamicActions.ZONE_TABLE_MISC)
            return vec;

        vec.add( new ActionItem( "_ACTION_DELETE_CRITERIAGROUP_", "_TOOLTIP_DELETE_CRITERIAGROUP_", "query/criterion_minus.gif", EVENT_DELETE_CRITERIA, this,
		        2, KeyEvent.VK_DELETE, 0));

		vec.add( new ActionItem( "_ACTION_ADD_CRITERIAGROUP_", "_TOOLTIP_ADD_CRITERIAGROUP_", "query/criterion_plus.gif", EVENT_ADD_CRITERIA, this, 1));

		// Up is enabled only when min is 1 and lead is past the first row. Down mirrors this for
		// the last row.
		vec.add( new ActionItem( "_ACTION_UP_", "_TOOLTIP_UP_GROUP_", "menus/up.gif", EVENT_UP, this, 0) {

			//--------------------------------------------------------------------------
			// enable the event if current selection is not the first one
			public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
				// enable component accoring to if first row is selected
				setEnabled( cItemSelected == 1 && iSelectedIndex > 0);
			}
		});

		vec.add( new ActionItem( "_ACTION_DOWN_", "_TOOLTIP_DOWN_GROUP_", "menus/down.gif", EVENT_DOWN, this, 0) {

			//--------------------------------------------------------------------------
			// enable the event if current selection is not the last one
			public void SetEnabledAccordingToSelection( ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
				setEnabled( cItemSelected == 1 && iSelectedIndex < (tableCriteria.GetRowCount()-1));
			}
		});
		
		vec.add( actionVerifyRelation);

		return vec;
    }

    //--------------------------------------------------------------------------
    public Component GetWidget()
    {
        return scrollPane;
    }
    
    //--------------------------------------------------------------------------
    public JComponent GetMainPanel()
    {
        return mainPanel;
    }
    public String GetOnlineHelpID() { return "compliance/con_compliancecriteria"; }
    
    //--------------------------------------------------------------------------
    public void SetLabelLocaleId(String strId)
    {
    	this.strLabelLocaleId = strId;
    }

    //--------------------------------------------------------------------------
    public String getLabelLocaleId()
    {
    	return this.strLabelLocaleId;
    }

    //--------------------------------------------------------------------------
    public void SetHeaderView( JPanel pane)
    {
        scrollPane.setColumnHeaderView( pane);
    }

    //--------------------------------------------------------------------------
    public void AddMouseListener( MouseInputAdapter adapter)
    {

    }

	//--------------------------------------------------------------------------
    public void SaveAsCsv( String strPath, String strName, boolean fAll)
    {
    	
    }
    
	//--------------------------------------------------------------------------
    public void SaveAsHtml( String strPath, String strName, boolean fAll)
    {
    	
    }
    
	//--------------------------------------------------------------------------
    public void SaveAsXml( String strPath, String strName, boolean fAll)
    {
    	
    }
    
    //--------------------------------------------------------------------------
    public Object GetStatusbarCellContent( int iCell)
    {
        String s;
        int i;
        switch( iCell) {
            case 1:
                // Cell 1 shows rows over total plus a message chosen by 0, 1 or more; 3 rows of 12
                // gives "3/12 " followed by the plural message.
                s = tableCriteria.GetRowCount() + "/" + tableCriteria.GetCountTotalRows() + " ";

                switch( tableCriteria.GetRowCount()) {
                    case 0:
                        s += WidgetLocale.Lookup("_STATUSBAR_0ENTRY_MESSAGE_");
                        break;
                    case 1:
                        s += WidgetLocale.Lookup("_STATUSBAR_1ENTRY_MESSAGE_");
                        break;
                    default:
                        s += WidgetLocale.Lookup( "_STATUSBAR_2ENTRY_MESSAGE_");
                        break;
                }
                return( s);
            case 2:
                // Cell 2 counts selected rows the same way.
                i = tableCriteria.GetSelectedRowCount();
                s = i + " ";
                switch( i) {
                    case 0:
                        s += WidgetLocale.Lookup("_STATUSBAR_0ENTRYSELECTED_MESSAGE_");
                        break;
                    case 1:
                        s += WidgetLocale.Lookup("_STATUSBAR_1ENTRYSELECTED_MESSAGE_");
                        break;
                    default:
                        s += WidgetLocale.Lookup("_STATUSBAR_2ENTRYSELECTED_MESSAGE_");
                        break;
                }
                return( s);
            case 3:
                return( "");
            case 4:
                return( "");
            case 6:
                return( "");
            case 7:
                return( "");
            case 8:
                return( "");
        }

        // Cells without a case, such as 0 and 5, return null, while 3, 4, 6, 7 and 8 return an
        // empty string.
        return( null);
    }

    //--------------------------------------------------------------------------
    public boolean CanSaveView()
    {
        return( false);
    }
    
    //--------------------------------------------------------------------------
    public boolean CanSearch()
    {
        return( false);
    }

    //--------------------------------------------------------------------------
    public boolean CanEditSelection()
   	{
   		if(	tableCriteria.GetSelectedRows().size() == 1 &&
   			ObjectTools.CheckAdminAccess( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), Handler.CAPOPERATION_WRITE) == true)
   			return true;
            else
            	return false;
   	}
   	
	//--------------------------------------------------------------------------
    // open the first selected criteria group of datatable for modification
    public void PropertiesInvoked()
	{
		// Only the first selected row is opened, even when several are selected.
		Vector vecRows = tableCriteria.GetSelectedRows();
		
		if( vecRows.size() > 0) {
			Integer nRow = (Integer) vecRows.elementAt(0);
			
			new ComplianceCriteriaGroupPopup( GetConsole(), iCRuleId,
					(Integer) colGroupId.GetAt(nRow),
					(Integer) colGroupNumber.GetAt(nRow),
					(String) colGroupName.GetAt(nRow),
                    (String) colTable.GetAt(nRow),
					(String) colType.GetAt(nRow),
					(String) colClass.GetAt(nRow)).setVisible(true);
		}
	}

    //--------------------------------------------------------------------------
    public boolean CanCopySelection()
    {
    	if( tableCriteria.GetSelectedRows().size() > 0)
            return( true);
            
        return( false);
    }

    //--------------------------------------------------------------------------
    public boolean CanCutSelection()
    {
        return( false);
    }
    
    //--------------------------------------------------------------------------
    public boolean CanPaste()
    {
        return( true);
    }
    
    //--------------------------------------------------------------------------
	public int SetPageOfChild(String strNodeName, String localeIdAction)
	{
		return 0;
	}
    
    //--------------------------------------------------------------------------
    // setup popuplisteners for current pane
	public void SetupPopupListeners(MouseListener listener)
    {
		scrollPane.addMouseListener( listener);
		tableCriteria.SetupPopupListeners( listener);
    }

    //--------------------------------------------------------------------------
	private boolean fIsAutoRefresh = false;
    public void SetIsAutoRefresh( boolean fIsAutoRefresh_) { fIsAutoRefresh = fIsAutoRefresh_; }
    public boolean IsAutoRefresh() { return fIsAutoRefresh; }
    
	//--------------------------------------------------------------------------
    protected String typeOfAutoRefresh = "NoAutoRefresh";
	public void SetTypeOfAutoRefresh(String strTypeOfAutoRefresh_) { typeOfAutoRefresh = strTypeOfAutoRefresh_; }

	//--------------------------------------------------------------------------
	public void PaneSelected()
	{
		DoInitialSetupIfNeeded();
		
		if( typeOfAutoRefresh != null &&
			!"NoAutoRefresh".equals( typeOfAutoRefresh))
		{
			GetConsole().StartAutoRefreshTimer( typeOfAutoRefresh);
	    }
	}

	//--------------------------------------------------------------------------
	public void PaneDeselected()
	{
		GetConsole().StopAutoRefreshTimer();
	}

	//--------------------------------------------------------------------------
	public void PopulationChanged()
	{
		
	}

	//--------------------------------------------------------------------------
	public void DoInitialSetupIfNeeded()
	{
		// Data loads on the first selection only. InvalidateData clears the flag so the next
		// selection loads again.
		if(fInitialSetupDone == false)
		{
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}

	//--------------------------------------------------------------------------
	public void startReloadAsync()
	{
		Reload();
	}

	//--------------------------------------------------------------------------
	public void InvalidateData()
	{
		this.textRelation.setText("");
		fInitialSetupDone = false;
	}

	//--------------------------------------------------------------------------
	public ConsoleNodeServices GetConsole() { return this.console; }
	
	//--------------------------------------------------------------------------
    // check if ActionEvent is part of performed event, and if so
    // "react" on that event
    // i.e. command:=event_add entered by pressing the +(add) button
    public void actionPerformed( ActionEvent e) {

		if( e.getActionCommand().equals( EVENT_ADD_CRITERIA)) {
			if( ObjectTools.CheckAdminAccess( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), Handler.CAPOPERATION_WRITE) == true) {
				
				// determine current number of groups in table
				int iGroupCount = tableCriteria.GetRowCount();
				
				// create a new empty criteria group and open a new NewPopup window
				// i.e. use the same popup as used for modifying criteria groups
				new ComplianceCriteriaGroupPopup( GetConsole(), iCRuleId, new Integer( 0),
						iGroupCount + 1, "", "", "", "").setVisible( true);

				// if popup completed successfully reload and modify FilterExpression
				Reload();
				// Comparing counts around the popup tells whether a group was created. With 3
				// groups before and 4 after, AddCriterion(3, 4) appends group number 4. A new
				// group is passed id 0 and the number count plus one.
				if( iGroupCount != tableCriteria.GetRowCount())
					AddCriterion( iGroupCount, tableCriteria.GetRowCount());
				} else
	                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	                        WidgetLocale.Lookup( "_ERRORCODE_12_"), javax.swing.JOptionPane.ERROR_MESSAGE );
		} else if( e.getActionCommand().equals( EVENT_DELETE_CRITERIA)) {
			
			// fRemove stays set for the whole delete, so the combo changes made by Reload and
			// RemoveCriterion do not run ModifyStatus. It is cleared again whatever the outcome.
			fRemove = true;
			
			if( ObjectTools.CheckAdminAccess( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), Handler.CAPOPERATION_WRITE) == true) {
				
				// determine current number of groups in table
				int iGroupCount = tableCriteria.GetRowCount();
				
				// request current selection of table
				Vector vecRows = tableCriteria.GetSelectedRows();
				
				// ids of the criteria groups to be deleted
		        Vector vecCriteriaGroupsDeleted = new Vector();
		        
		        // ask for confirmation
		        if( complianceNode.GetUserRemoveConfirm( "_COMPLIANCEGROUPCRITERIA_") == true) {
		        	// Selected rows are walked from last to first, and all their group ids are
		        	// sent in one request.
		        	for( int iIndex = vecRows.size() - 1; iIndex >= 0 ; iIndex--) {
		        		// retrieve current row number to be deleted
		        		Integer nRow = (Integer) vecRows.elementAt(iIndex);
	
		        		// create Vector with ids of CriteriaGroups which have to be destroyed
		        		vecCriteriaGroupsDeleted.add( (Integer) colGroupId.GetAt( nRow.intValue()));
		        	}

		        	// destroy criteria groups AND keep this value for adaption of textRelation
        			DeleteCriteriaGroup( vecCriteriaGroupsDeleted);
				
					// if popup completed successfully reload and modify FilterExpression
					Reload();
					complianceNode.InvalidateData();
		        }
				
				// If the confirmation is declined nothing is deleted, the count stays equal and
				// the relation is left untouched.
				if( iGroupCount != tableCriteria.GetRowCount())
					RemoveCriterion( vecCriteriaGroupsDeleted);
				} else
	                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
	                        WidgetLocale.Lookup( "_ERRORCODE_12_"), javax.swing.JOptionPane.ERROR_MESSAGE );
		
			fRemove = false;
		}
		// modify Down button
		if( e.getActionCommand().equals( EVENT_DOWN)) {
			// Moving needs write access; without it an error is shown and nothing changes.
			if( ObjectTools.CheckAdminAccess( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), Handler.CAPOPERATION_WRITE) == false) {
	                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup( "_ERRORCODE_12_"), javax.swing.JOptionPane.ERROR_MESSAGE );
	                return;
			}
			
			Vector vecRows = tableCriteria.GetSelectedRows();
			
			// A move needs exactly one selected row, and the last row cannot move down.
			if( vecRows.size() == 1) {

				// move one row down, i.e. increase group number
				int iRow = ((Integer)vecRows.elementAt(0)).intValue();
                
                // increase CriteriaGroupNumber, unless iRow buutton is used on last criteria
				if( iRow != tableCriteria.GetRowCount() - 1)
					UpdateGroupNumber( iRow, iRow + 1);
			}  
		// modify Up button
		}  else if( e.getActionCommand().equals( EVENT_UP)) {
			
			if( ObjectTools.CheckAdminAccess( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), Handler.CAPOPERATION_WRITE) == false) {
	                OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup( "_ERRORCODE_12_"), javax.swing.JOptionPane.ERROR_MESSAGE );
	                return;
			}
			
			// request current selection of table
			Vector vecRows = tableCriteria.GetSelectedRows();
			
			// The first row cannot move up. After moving up, the moved row is selected again at
			// its new index.
			if( vecRows.size() == 1) {
		
				// move one row up, i.e. reduce group number
				int iRow = ((Integer)vecRows.elementAt(0)).intValue();
                
                // reduce CriteriaGroupNumber, unless iRow buutton is used on first criteria
				if( iRow != 0) {
					UpdateGroupNumber( iRow, iRow - 1);
					
					// keep the moved row selected
					tableCriteria.SetRowSelectionInterval( iRow - 1, iRow - 1);
				}
			}
			

        } else if(  e.getActionCommand().equals( EVENT_STATUS)) {

        	// handling of item removal is done entirely within RemoveCriterion(). Otherwise
        	// this method would be called each time ONE or MORE criteria were removed from
        	// this group, and that would cause multiple SQL operations, one of them
            // maybe with unapplicable parameters
        	if( fRemove == true)
        		return;

        	// modify status item of combobox
        	ModifyStatus();
        } else if(  e.getActionCommand().equals( EVENT_VERIFY)) {
        	// verify relation on demand of user
            SaveSqlRelation( true);
        }               
    }

	//--------------------------------------------------------------------------
    // get attributes of Compliance Rule
    private void GetCRuleAttributes()
    {
		Hashtable hash = new Hashtable();
		
		hash.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
		hash.put( Handler.DB_PARAM_OBJECTID, iCRuleId);
			
		if( agent.PerformAction( Handler.DB_ACTNAME_OBJECT_GETATTR, hash) == true)
		{
			Vector vecValues = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES);
			
			if( vecValues != null) {
				// Only the first attribute set is read. Later code reads iStatus and
				// strSqlRelation without null checks, so this request has to deliver them.
				Hashtable hashAttrValues = (Hashtable) vecValues.elementAt(0);

				strSqlRelation = (String) hashAttrValues.get( Handler.DB_ATTRNAME_SQLQUERY);
				iStatus  = (Integer) hashAttrValues.get( Handler.DB_ATTRNAME_STATUS);
				 
				strOperator = (String) hashAttrValues.get( Handler.DB_ATTRNAME_QUERYOPERATOR);
				 
				// present relation directly within GUI and ensure relation is valid
				textRelation.setText( strSqlRelation);
				// Silent verification sets fVerify for the stored relation without showing
				// dialogs.
				VerifySqlRelation( false);
			 }
		}
    }
    
	//--------------------------------------------------------------------------
    // delete selected CriteriaGroups(s)
	private void DeleteCriteriaGroup( Vector vecDeleteThisOne)
    {
    	// delete group from Filter
		Hashtable hash = new Hashtable();
		
		hash.put( Handler.DB_PARAM_OBJECTID, iCRuleId);
		// All selected group ids travel as one Vector in a single request.
		hash.put( Handler.DB_PARAM_GROUPID, vecDeleteThisOne);

		agent.PerformAction( Handler.DB_ACTNAME_COMPLIANCEREMOVECRITERIAGROUP, hash);
		// A failure is only logged; the caller reloads and compares counts to see what was
		// removed.
		if( agent.GetLatestResult() != 0) {
			System.out.println( "Failed to destroy criteria group");
		}
    }

	//--------------------------------------------------------------------------
    // append the numbers of newly added groups to the relation and save it
    // 
    public void AddCriterion( int iGroupCount, int iNewGroupCount)
    {
    	// only if criteria were modified, simply replace
    	int iCriterion = iGroupCount;
    	
    	// modify current FilterExpression
    	// update FilterExpression and get name (with resource id)
		for( int iCountNew = 0; iCountNew < iNewGroupCount-iGroupCount; iCountNew++) {
			
			// increase current group number
			iCriterion++;

			// The operator separates numbers only when the relation is not empty. With relation "1
			// OR 2", operator AND and counts 2 and 4, the result is "1 OR 2 AND 3 AND 4". An empty
			// relation with counts 0 and 2 becomes "1 AND 2".
			if( strSqlRelation.length() != 0) {
				// get operator
				strSqlRelation += " " + (String) comboOp.getSelectedItem() + " ";
		    }
			strSqlRelation += iCriterion;
		}
		
		// update SqlRelation
		Hashtable hash = new Hashtable();
		
		// The relation is stored in upper case. strSqlRelation keeps the appended text even when
		// the save fails; the text box changes only after a successful save.
		strSqlRelation = strSqlRelation.toUpperCase();
		hash.put( Handler.DB_ATTRNAME_SQLQUERY, strSqlRelation);

		// store query/relation
		if( ObjectTools.SetAttributes( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, hash, GetConsole()) == 0) {
			// Relation has now been stored
			textRelation.setText( strSqlRelation);
		}
    }
    
	//--------------------------------------------------------------------------
    // adapt relation and status after criteria groups have been removed
    // 
    private void RemoveCriterion( Vector vecDestroyedCriteriaGroups)
    {
		fModify = true;
		
    	// Called after the reload, so this is the number of groups that remain.
    	int iGroupCount = tableCriteria.GetRowCount();
    	
    	// determine current number of groups in table
    	if( iGroupCount == 0) {
    		// clear relation string
        	strSqlRelation = "";
    		// With no groups left the relation is emptied and saved below together with status 1.
    		fVerify = true;
    	// all except only ONE group have been removed, change SqlQuery to "1"
    	} else if( iGroupCount == 1) {
        	fVerify = true;
        	// A single remaining group makes the relation just that group number, saved below as
        	// active.
        	strSqlRelation = " 1 ";
            // This combo change does not run ModifyStatus, because the caller has set fRemove.
            comboStatus.setSelectedIndex(1);
            
    	// otherwise set status to inactive unless it already is
    	} else {
			// If number of criteria will be reduced set status to inactive as a
    		// first step, later on when relation has been successfully saved status will
    		// also be called to match that change
    		fVerify = false;
			
			// With two or more groups left the relation is not rewritten here; only the status is
			// forced to inactive. A rule that is already inactive returns without saving anything.
			if( comboStatus.getSelectedIndex() == 0) {
				return;
			}

	    	Hashtable hashAttr = new Hashtable();
			hashAttr.put( Handler.DB_ATTRNAME_STATUS, new Integer(0));
			
            if( ObjectTools.SetAttributes( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, hashAttr, GetConsole()) == 0) {
                iStatus = new Integer(0);
                comboStatus.setSelectedIndex(0);
			}
    	}

    	// only save valid SqlRelation
    	if( fVerify == true) {
			// save verified SqlQuery and set status to active
	    	Hashtable hashAttr = new Hashtable();
			strSqlRelation = strSqlRelation.toUpperCase();
			hashAttr.put( Handler.DB_ATTRNAME_SQLQUERY, strSqlRelation);
			hashAttr.put( Handler.DB_ATTRNAME_STATUS, new Integer(1));
			
            if( ObjectTools.SetAttributes( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE,
			           hashAttr, GetConsole()) == 0) {
			    // no reload necessary, textbox content has been modified in memory only
			    // if modification failed nothing happens, and value remains unchanged
			    textRelation.setText( strSqlRelation);
                // fModify is cleared only after the relation has been stored.
                fModify = false;
                iStatus = new Integer(1);
			}
        }
    }

	//--------------------------------------------------------------------------
    // update number of the group selected to upwards or downwards
	// moves group selected by +Criterion - button to the subsequent group number
	// and every other group has to be symbounlically exchanged
    //
    // !!!!!!      first group has group number "1"      !!!!!!
    //
    // therefore the group numbers are read from the table rows, not derived from row indexes!
    private void UpdateGroupNumber( int iCurrentNumber, int iNewNumber)
    {
    	// update group modifications
		Hashtable hash = new Hashtable();
		
		hash.put( Handler.DB_PARAM_OBJECTID, iCRuleId);
		// The group numbers shown in the selected row and its neighbour row are sent, so sorting
		// and paging of the table do not matter.
		hash.put( Handler.DB_PARAM_CURRENTNUMBER, (Integer) colGroupNumber.GetAt( iCurrentNumber));
		hash.put( Handler.DB_PARAM_NEWNUMBER, (Integer) colGroupNumber.GetAt( iNewNumber));
		
		agent.PerformAction( Handler.DB_ACTNAME_COMPLIANCESETGROUPNUMBER, hash);
		// The table is reloaded only on success, so a failed move leaves the display unchanged.
		if( agent.GetLatestResult() == 0) {
			// reload table to display modified number
			tableCriteria.Reload();
		}
    }

	//--------------------------------------------------------------------------
    // evaluate Compliance Score
    //
    public void EvaluateScore()
    {
    	// if not active do not allow evaluation
    	if( IsActive() == false) {
			// Evaluation is refused for inactive rules.
			OptionPane.ShowMessageDialog( GetConsole(),
	                WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
	                WidgetLocale.Lookup("_ERRORCODE_16204_"), javax.swing.JOptionPane.WARNING_MESSAGE);
		    return;
    	}
		
        Hashtable hashTmp = new Hashtable();
        hashTmp.put( Handler.DB_PARAM_PARENTID, iCRuleId);
		
        // If the request itself fails, nothing is shown.
        if( agent.PerformAction( Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, hashTmp))
		{
			int iRet = agent.GetLatestResult();
			if( iRet != 0) {
				OptionPane.ShowMessageDialog( GetConsole(),
		                WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
		                WidgetLocale.Lookup("_ERRORCODE_" + iRet + "_"), javax.swing.JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
    }

	//--------------------------------------------------------------------------
    // update combobox with status info
    //
    private void UpdateStatusComboBox()
    {
    	// JComboBox.setSelectedIndex fires an action event even when the index does not change, so
    	// this call runs ModifyStatus unless fRemove is set. For an active rule that verifies the
    	// relation again and may show error dialogs. iStatus must be 0 or 1: -1 clears the
    	// selection and any other value throws IllegalArgumentException.
    	comboStatus.setSelectedIndex(iStatus);
    }

	//--------------------------------------------------------------------------
    // apply the status selected in the combobox
    //
    public void ModifyStatus()
    {
    	
    	int iState = comboStatus.getSelectedIndex();
    	
    	// only if we modify status to active
    	if( iState == 1) {

    		// if group is empty it is not possible to set Status to ACTIVE
        	if( tableCriteria.GetRowCount() <= 0 ) {
        		// Activating needs at least one group. Resetting the combo fires EVENT_STATUS
        		// again, so a nested call handles index 0 and stores inactive if the saved status
        		// differs.
        		comboStatus.setSelectedIndex(0);
                return;                
        	}
            
    		// verify and save SqlRelation, showing errors to the user
    		fVerify = SaveSqlRelation( true);
    		if( fVerify == false) {
        	   comboStatus.setSelectedIndex(0);
        	   textRelation.requestFocusInWindow();
    		   return;
		    }
		}
		
    	// Only a real change is written, and iStatus follows only after a successful save.
    	if( iState != iStatus.intValue()) {
    		
    		// (re)set status only if modified by user
	    	Hashtable hashAttr = new Hashtable();
			hashAttr.put( Handler.DB_ATTRNAME_STATUS, new Integer( iState));
			
            if( ObjectTools.SetAttributes( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, hashAttr, GetConsole()) == 0) {
                iStatus = new Integer( iState);
			}
    	}
    }
    
	//--------------------------------------------------------------------------
    // Verify SqlQuery
    //
    public boolean VerifySqlRelation( boolean fDisplayMsgBox)
    {
    	// fVerify starts false, so a failed request to the agent returns false.
    	fVerify = false;
		// The trimmed text is checked, while SaveSqlRelation stores the untrimmed text in upper
		// case.
		String strRel = textRelation.getText().trim();
		Hashtable hash = new Hashtable();
		hash.put( Handler.DB_PARAM_SQLQUERY, strRel);
		hash.put( Handler.DB_PARAM_OBJECTID, iCRuleId);
		
        if( agent.PerformAction( Handler.DB_ACTNAME_COMPLIANCECHECKSQLRELATION, hash)) {

			int iError = agent.GetLatestResult();
			// Without dialogs a non-zero result does not return here; the Result and ErrorType
			// fields still decide.
			if(iError != 0 && fDisplayMsgBox){
				fVerify = false;
			    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				   WidgetLocale.Lookup( "_ERRORCODE_" + iError + "_"), javax.swing.JOptionPane.ERROR_MESSAGE );
				return false;
			}

            Vector vecValues = agent.GetFieldAsVector( Handler.DB_PARAM_RESULT);
			if( vecValues != null) {
				fVerify = ((Boolean) vecValues.elementAt(0)).booleanValue();
			    
                // SQL relation is false, query location error and display error message
                vecValues = agent.GetFieldAsVector( Handler.DB_PARAM_ERRORTYPE);
                // Any ErrorType forces the relation to unverified, even when Result was true.
                // Details, when present together with an error text, give the error position
                // passed to ErrorMessagePopup.
                if( vecValues != null) {

                	fVerify = false;
                	
                	if( fDisplayMsgBox) {
						Vector vecErrorText = agent.GetFieldAsVector( Handler.DB_PARAM_ERRORTEXT);
						Vector vecDetails = agent.GetFieldAsVector( Handler.DB_PARAM_DETAILS);
                
						String strError = (String) vecValues.elementAt(0);
						
                		if( vecDetails != null  &&  vecErrorText != null)
                			 ErrorMessagePopup( strError, (String) vecErrorText.elementAt(0), (Integer) vecDetails.elementAt(0));
                		else
		                    OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
		                                                  strError, javax.swing.JOptionPane.ERROR_MESSAGE );
                	}
			    }
			 }
	     }
        
        // return if ActionPerformed succeeded or failed
        return( fVerify);
    }

	//--------------------------------------------------------------------------
    // save verified SqlRelation
    public boolean SaveSqlRelation( boolean fDisplayMsgBox)
    {
		// verify that SQL attribute has correct syntax or not at all
		fVerify = VerifySqlRelation( fDisplayMsgBox);
		
    	// only save SQL relation if modification was verified
        if( fVerify && (fModify == true))
        {
			// save verified SqlQuery
	    	Hashtable hashAttr = new Hashtable();
			// Only a verified and edited relation is written; a verified unchanged one returns
			// true without a request. The box keeps the user's casing, while the stored copy and
			// strSqlRelation are upper case.
			String strRelation = textRelation.getText();
			strRelation = strRelation.toUpperCase();
			hashAttr.put( Handler.DB_ATTRNAME_SQLQUERY, strRelation);
			
            if( ObjectTools.SetAttributes( iCRuleId, Handler.OBJECTTYPE_COMPLIANCERULE, hashAttr, GetConsole()) == 0) {
    		    // no reload necessary, textbox content has been modified in memory only
    		    // if modification failed nothing happens, and value remains unchanged
    		    strSqlRelation = strRelation;
                fModify = false;
                return true;
			}
            else
            {
            	// A failed save leaves fModify set, so the next attempt writes again.
            	return false;
            }
        
        } else
        	return fVerify;
    }

    
	//--------------------------------------------------------------------------
    // display error message and highlight WHERE error occurs
    public void ErrorMessagePopup( String strHeader, String strText, Integer nPos)
	{
    	JLabel labelHeader = new JLabel( strHeader);
    	JLabel labelText = new JLabel( strText);

    	labelHeader.setIconTextGap( 4 );
    	labelHeader.setIcon( IconTable.LoadImageIcon( "menus/error.gif") );
		
		// A new popup is built on every call and kept in the field.
		ErrorMessagePopup = new PopupBase( "_MESSAGEBOXTITLE_ERROR_", PopupBase.CLOSE_BUTTON, GetConsole())
    	{
			//--------------------------------------------------------------------------
            // close the popup when the user confirms
            public void OkClicked()
            {
            	CloseWindow();
            }
	    };

	    String strErrorText = "<html>";
	    
	    // position of error in characters in SQL Query attribute
	    int iLen = strText.length();
	    
        // limit query to maximum of 30 characters, position error within first string
        if(  iLen > 30) {
		    // Text longer than 30 characters is cut to a 30-character window. At nPos 0 the first
		    // 30 are kept; at nPos equal to the length the last 30 are kept.
		    if( nPos.intValue() == 0)
		    	strText = strText.substring( 0, 30);
	    	else if( nPos.intValue() >= iLen) {
	    		// show only the LAST 30 characters
	    		strText = strText.substring( iLen - 30, iLen);
	    	} else {
	            // With length 50 and nPos 10, iSubCount is 40 and is capped to 29, so the window
	            // is substring(9, 39) and nPos becomes 1. With nPos 45 it is substring(44, 50).
	            // Either way the faulty character keeps one character of context before it.
	            int iSubCount = iLen - nPos.intValue();
	            if( iSubCount > 30)
	    		    iSubCount = 29;
	    		strText = strText.substring( nPos.intValue() - 1, nPos.intValue() - 1 + iSubCount + 1);
	    		nPos = new Integer(1);
	    	}
			
            // recalculate length of resized string
			iLen = strText.length();
        }
	    
	    // start of string
	    if( nPos.intValue() == 0) {
	    	// nPos is a zero-based character index; at 0 the first character is marked in red.
	    	String strChar = strText.substring( nPos.intValue(), nPos.intValue()+1);
	    	
	    	if( strChar.length() == 0) {
	    		strErrorText += "<font color=red><B>^</B></font>";
	    		strErrorText += strText;
	    	} else {
			    strErrorText += "<font color=red><B>" + strChar + "</B></font>";
	    		strErrorText += strText.substring( nPos.intValue() + 1);
	    	}
	    } else if( nPos.intValue() >= iLen) {
	        // A position at or past the end has no character to mark, so a red caret is appended
	        // after the text.
	        strErrorText += strText;
	    	strErrorText += "<font color=red><B>^</B></font>";
	    } else {
	    	// before ERROR character
	    	strErrorText += strText.substring( 0, nPos.intValue());
	    	
	    	// wrong character
	    	String strDummy = strText.substring( nPos.intValue(), nPos.intValue()+1);

	    	// A blank at the error position would be invisible in red, so a caret is shown in its
	    	// place. For "1 AND X" with nPos 6 the label reads "1 AND " followed by a red "X".
	    	String strCheck = strDummy.trim();
	    	
	    	// after ERROR character
	    	String strPost = strText.substring( nPos.intValue() + 1);

	    	if( strCheck.length() == 0)
			    strErrorText += "<font color=red><B>^</B></font>";
	    	else
			    strErrorText += "<font color=red><B>" + strDummy + "</B></font>";
	    	strErrorText += strPost;
	    }
	    
	    // The leading html tag makes the JLabel render the red font markup.
	    labelText.setText( strErrorText + "</html>");
	    labelText.setHorizontalTextPosition( SwingConstants.CENTER);
			
       	JPanel paneNew = new JPanel( new GridBagLayout());

    	GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 10, 5, 0);
		paneNew.add( labelHeader, gbc);

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0f; 
        gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
       	paneNew.add( labelText, gbc);

	   	ErrorMessagePopup.GetPanel().add( paneNew, BorderLayout.CENTER);
	   	
	   	ErrorMessagePopup.setPreferredSize( new Dimension(250,150));
	    ErrorMessagePopup.setVisible(true);
	 }
    
	//--------------------------------------------------------------------------
	// return DataTable object of current Criteria Pane
 	public ConsolePaneDataTable GetTable() { return( tableCriteria); }
    
 	//--------------------------------------------------------------------------
 	// return flag if current query is active or not
 	public boolean IsActive()
 	{
 		// Any non-zero status counts as active.
 		if( iStatus.intValue() != 0)
 		   return( true);
 		else
 		   return( false);
 	}
 	
 	//--------------------------------------------------------------------------
 	// return flag if current Query is verified or not
 	public boolean IsVerified()
 	{
 		// an unmodified relation counts as verified
 		if( fModify == true)
 			return( fVerify);
 		else
 			return( true);
 	}

 	//--------------------------------------------------------------------------
 	// set relation to "verified"
	// 
 	public void SetVerified()
 	{
 		fVerify = true;
 	}

 	//--------------------------------------------------------------------------
 	// return current SqlQuery string (including unsaved modifications!)
 	public String GetTextRelation() { return textRelation.getText(); }
 		
    
    private boolean fInitialSetupDone = false;
    
    // main panel and its scroll pane
    private JPanel mainPanel;
    private JScrollPane scrollPane = new JScrollPane();

    private ConsoleNodeServices console;
    private JViewport view = new JViewport();

    // text box with relation
    private JTextArea textRelation  = new JTextArea();
    
	private AgentEnum myEnum;
    
    // combo boxes for combining each criteria group with operators and status
    private JComboBox comboStatus   = new JComboBox();
    private JComboBox comboOp       = new JComboBox();
    
    private Integer iCRuleId;
    private OneComplianceRuleCN complianceNode;
    
	private ConsolePaneDataTable tableCriteria;

	private DataColumn colGroupId;
	private DataColumn colGroupNumber;
    private DataColumn colGroupName;
    private DataColumn colTable;
    private DataColumn colType;
	private DataColumn colClass;
	
    private String strSqlRelation;
    private String strOperator;
    private Integer iStatus;
    private boolean fModify      = false;
    private boolean fVerify      = false;
    private boolean fReload		= false;
    private boolean fRemove		= false;
    
    // local agent proxy
    private AgentXmlProxy agent;
    
    // action item
    private ActionItem actionVerifyRelation;
    
    // local popup
    private PopupBase ErrorMessagePopup;
    
    public static final String EVENT_STATUS       = "event_status";
    public static final String EVENT_SET_OPERATOR = "event_set_operator";
    public static final String EVENT_ADD_CRITERIA = "event_add";
    public static final String EVENT_DELETE_CRITERIA = "event_delete";
    public static final String EVENT_VERIFY       = "event_verify";

    // modify group number when pressing button
    public static final String EVENT_UP      = "event_up";
    public static final String EVENT_DOWN    = "event_down";
}
