/*
 * Builds the task-details console node: a change-history table for one task with a filter header
 * above it, plus a second pane showing the task's evolutions. FinishInitialisation creates the
 * header widgets and the table; the table's GetData reads the header widgets, asks the agent for
 * the filter lists and the change log, and turns each returned record into a display row.
 * actionPerformed keeps the header consistent: date picks become epoch-second bounds, and choosing
 * a changed field swaps which value editor is shown. The choice is driven by the task's attribute
 * types, fetched once in the constructor. The value fields (m_strFromValue/m_strToValue,
 * m_iDateFrom/m_iDateTo, fDateValue) carry filter state between the event handlers and GetData.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneTaskEvolutions;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.TaskAutoUpdateInfoPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class TaskDetailsCN extends ConsoleNode {

	//
	// private members
	//

	private ConsoleNodeServices m_ConsoleServices = null;
	/**
	 * Task id sent as the task parameter in every agent request this node makes, both the history
	 * fetches and the log removal.
	 */
	private Integer m_iObjectId = null;
	private String m_strObjectName = null;
	private DataTableSorting m_tableHistory = null;
	private DataColumn m_colChangeId = null;
	private JPanel m_StatusPanel = null;
	
	/**
	 * When a box is unchecked its date combo is disabled and GetData sends no bound for that side.
	 */
	private JCheckBox chkDateFrom = null;
	private JCheckBox chkDateTo = null;

	private String m_strTaskType = "";
	private DateComboBox comboDateFrom;
	/**
	 * Scratch copy of the last string given to ConvertDateToInt, for either bound or a value
	 * filter, not just the start date.
	 */
	private String m_strDateFrom = "";
	/**
	 * Display text of the current from/to value filter, captured by GetValueEntered so
	 * SetFromToFilterOptions can put it back after the changed-field combo is rebuilt.
	 */
	private String m_strFromValue = "";
	private String m_strToValue = "";
	/**
	 * Start bound in seconds, set only by the start date combo's change event; it stays null until
	 * a date is picked, and GetData then unchecks the box.
	 */
	private Integer m_iDateFrom;
	/**
	 * Set by GetValueEntered and SwitchObjects when the active value filter is a date; GetData
	 * sends it so the agent knows how to read the from/to values.
	 */
	private boolean fDateValue = false;
	
	private DateComboBox comboDateTo;
	private String m_strDateTo = "";
	private Integer m_iDateTo;
	private JComboBox comboChangedField = null;
	private JComboBox comboChangedBy = null;

	/**
	 * Each side has three editors (text, list, date) placed in the same grid cell; SwitchObjects
	 * decides which one is visible for the selected changed field.
	 */
	private JTextField txtFromValue;
	private JTextField txtToValue;
	private JComboBox comboFromValue;
	private JComboBox comboToValue;
	private DateComboBox dateFromValue;
	private DateComboBox dateToValue;

	/**
	 * Raw filter values parallel to the items of comboFromValue/comboToValue: index 0 is "" for
	 * Any, so a selected index maps directly to the value sent.
	 */
	private Vector vecFromValue;
	private Vector vecToValue;
	/**
	 * Raw field and user names parallel to the changed-field and changed-by combos, with "" at
	 * index 0 for Any; the combos show localized labels, these hold what the agent expects.
	 */
	private Vector vecChanged;
	private Vector vecChangedBy;
	/**
	 * Task attribute descriptors, fetched once in the constructor; every lookup from a
	 * changed-field label to an attribute type scans this list.
	 */
	private Vector vecTaskAttributes = new Vector();

	//		*------------------------------*
	//		*												*
	//		*		CTR / DTR / INI				*
	//		*												*
	//		*------------------------------*
	public TaskDetailsCN( ConsoleNodeServices consoleServices,
			Integer objectId,
			String strObjectName,
			String strTaskType) {
		super( WidgetLocale.Lookup( "_NODENAME_TASKDETAILS_" ), consoleServices, false );
		
		// The task id, name and type are kept for the whole life of the node; the type also
		// selects whether the auto-update help link is shown.
		m_iObjectId = objectId;
		m_ConsoleServices = consoleServices;
		m_strObjectName = strObjectName;
		m_strTaskType = strTaskType;

		// set object type attr
		vecTaskAttributes = m_ConsoleServices.GetObjectTypeAttributes(Handler.OBJECTTYPE_TASK);
	}

	//		*------------------------------*
	//		*												*
	//		*		OVERLOADED METHODS		*
	//		*												*
	//		*------------------------------*

	protected boolean CanDestroyNode() {
		// The task-details node cannot be removed from the tree on its own.
		return false;
	}
	
	public void FinishInitialisation(){
		// While true, EVENT_FILTER is ignored in actionPerformed, so widget events fired during
		// construction cannot start a table reload.
		this.fFinishInit = true;

		m_StatusPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		m_StatusPanel.setLayout( gbl );
		// The same constraint objects are reused for every add; GridBagLayout copies the
		// constraints at add time, so later changes to gridx/gridy do not move components already
		// placed.
		GridBagConstraints gbcLabel = new GridBagConstraints();
		gbcLabel.anchor = GridBagConstraints.WEST;

		GridBagConstraints gbcText = new GridBagConstraints();
		gbcText.insets = new Insets( 5, 5, 5, 10 );
		gbcText.anchor = GridBagConstraints.WEST;

		// The date bounds start inactive: box unchecked and combo disabled, until the user ticks
		// the box.
		chkDateFrom = new JCheckBox();
		chkDateFrom.setSelected( false );
		chkDateFrom.setActionCommand( EVENT_CHECK_STARTDATE );
		chkDateFrom.addActionListener(this);
		gbcLabel.gridx = 1;
		gbcLabel.gridy = 0;
		m_StatusPanel.add( chkDateFrom, gbcLabel );
		
		JLabel lblDateFrom = new JLabel();
		lblDateFrom.setText( WidgetLocale.Lookup("_MISC_DATE_FROM_") );
		lblDateFrom.setFont( DefaultFontCN);
		gbcLabel.gridx = 2;
		gbcLabel.gridy = 0;
		m_StatusPanel.add( lblDateFrom, gbcLabel );

		// Changing the selected date fires EVENT_COMBODATESTART_CHANGED, which converts it into
		// m_iDateFrom.
		comboDateFrom = new DateComboBox(false);
		
		comboDateFrom.setFont( DefaultFontCN);
		comboDateFrom.setEnabled( false);
		
		comboDateFrom.setPreferredSize( new Dimension(150,20) );
		
		comboDateFrom.setActionCommand( EVENT_COMBODATESTART_CHANGED );
		comboDateFrom.addActionListener( this);
		gbcText.gridx = 3;
		gbcText.gridy = 0;		
		m_StatusPanel.add( comboDateFrom, gbcText );

		chkDateTo = new JCheckBox();
		chkDateTo.setSelected( false );
		chkDateTo.setActionCommand( EVENT_CHECK_ENDDATE );
		chkDateTo.addActionListener(this);
		gbcLabel.gridx = 1;
		gbcLabel.gridy = 1;
		m_StatusPanel.add( chkDateTo, gbcLabel );
		
		JLabel lblDateTo = new JLabel();
		lblDateTo.setText( WidgetLocale.Lookup("_MISC_DATE_TO_") );
		lblDateTo.setFont( DefaultFontCN);
		gbcLabel.gridx = 2;
		gbcLabel.gridy = 1;
		m_StatusPanel.add( lblDateTo, gbcLabel );

		comboDateTo = new DateComboBox(false);
		
		comboDateTo.setFont( DefaultFontCN);
		comboDateTo.setEnabled( false);
		
		comboDateTo.setPreferredSize( new Dimension(150,20) );
		
		comboDateTo.setActionCommand( EVENT_COMBODATEEND_CHANGED );
		comboDateTo.addActionListener( this);
		gbcText.gridx = 3;
		gbcText.gridy = 1;		
		m_StatusPanel.add( comboDateTo, gbcText );
		
		JLabel lblChanged = new JLabel();
		lblChanged.setText( WidgetLocale.Lookup("_MISC_CHANGEDFIELD_") );
		lblChanged.setFont( DefaultFontCN);
		gbcLabel.gridx = 4;
		gbcLabel.gridy = 0;
		m_StatusPanel.add( lblChanged, gbcLabel );
		
		comboChangedField = new JComboBox();
		comboChangedField.setFont( DefaultFontCN);
		comboChangedField.setEditable( false);
		comboChangedField.setUI( new MetalComboBoxUI() );
		// Picking a changed field fires EVENT_MODIFY_CHANGEDFIELD, which reloads and swaps the
		// from/to editors for that field's type.
		comboChangedField.setActionCommand( EVENT_MODIFY_CHANGEDFIELD );
		comboChangedField.addActionListener( this);
		gbcText.gridx = 5;
		gbcText.gridy = 0;		
		// fill stays HORIZONTAL for every later add through gbcText, including the value editors,
		// the help link and the sort button.
		gbcText.fill = GridBagConstraints.HORIZONTAL;
		m_StatusPanel.add( comboChangedField, gbcText );

		JLabel lblChangedBy = new JLabel();
		lblChangedBy.setText( WidgetLocale.Lookup("_MISC_CHANGEDBY_") );
		lblChangedBy.setFont( DefaultFontCN);
		gbcLabel.gridx = 4;
		gbcLabel.gridy = 1;
		m_StatusPanel.add( lblChangedBy, gbcLabel );

		comboChangedBy = new JComboBox();
		comboChangedBy.setFont( DefaultFontCN);
		comboChangedBy.setEditable( false);
		comboChangedBy.setUI( new MetalComboBoxUI() );
		gbcText.gridx = 5;
		gbcText.gridy = 1;
		gbcText.fill = GridBagConstraints.HORIZONTAL;
		m_StatusPanel.add( comboChangedBy, gbcText );
		
		JLabel lblFrom = new JLabel();
		lblFrom.setText( WidgetLocale.Lookup("_MISC_FROMVALUE_") );
		lblFrom.setFont( DefaultFontCN);
		gbcLabel.gridx = 6;
		gbcLabel.gridy = 0;
		m_StatusPanel.add( lblFrom, gbcLabel );

		txtFromValue = new JTextField();
		txtFromValue.setPreferredSize( new Dimension(150,20) );
		txtFromValue.setEditable( true);
		
		comboFromValue = new JComboBox();
		comboFromValue.setPreferredSize( new Dimension(150,20) );
		comboFromValue.setFont( DefaultFontCN);
		comboFromValue.setEditable( false);
		comboFromValue.setUI( new MetalComboBoxUI() );

		dateFromValue = new DateComboBox(false );
		dateFromValue.setPreferredSize( new Dimension(150,20) );

		// All three from-value editors share cell (7,0); SwitchObjects hides the ones that do not
		// apply to the selected field.
		gbcText.gridx = 7;
		gbcText.gridy = 0;
		m_StatusPanel.add( comboFromValue, gbcText );
		m_StatusPanel.add( dateFromValue, gbcText );
		m_StatusPanel.add( txtFromValue, gbcText );
	  
		JLabel lblTo = new JLabel();
		lblTo.setText( WidgetLocale.Lookup("_MISC_TOVALUE_") );
		lblTo.setFont( DefaultFontCN);
		gbcLabel.gridx = 6;
		gbcLabel.gridy = 1;
		m_StatusPanel.add( lblTo, gbcLabel );
		
		txtToValue = new JTextField();
		txtToValue.setPreferredSize( new Dimension(150,20) );
		txtToValue.setEditable( true);

		comboToValue = new JComboBox();
		comboToValue.setPreferredSize( new Dimension(150,20) );
		comboToValue.setFont( DefaultFontCN);
		comboToValue.setEditable( false);
		comboToValue.setUI( new MetalComboBoxUI() );

		dateToValue = new DateComboBox(false );
		dateToValue.setPreferredSize( new Dimension(150,20) );

		gbcText.gridx = 7;
		gbcText.gridy = 1;
		m_StatusPanel.add( comboToValue, gbcText );
		m_StatusPanel.add( dateToValue, gbcText );
		m_StatusPanel.add( txtToValue, gbcText );
	  
		//label autoupdate
		if ( m_strTaskType.equals("_DB_ROLLOUTPUSH_")
				|| m_strTaskType.equals("_DB_OPRULEDEPLOYMENT_")
				|| m_strTaskType.equals("_DB_VULNSCAN_")
				|| m_strTaskType.equals("_DB_PATCHDEPLOYMENT_")
				|| m_strTaskType.equals("_DB_REMEDIATION_")){			
			// Shown only for the five listed task types; the anonymous subclass handles its own
			// click and opens the auto-update info popup for this task type.
			LinkActionLabel labAutoUpdateInfo = new LinkActionLabel(
					m_ConsoleServices,
					IconTable.LoadImageIcon("menus/help.gif"),
					WidgetLocale.Lookup("_MISC_AUTOUPDATEINFO_"),
					EVENT_AUTOUPDATEINFO) {

				public void actionPerformed(ActionEvent e) {
					if (isEnabled()) {
						TaskAutoUpdateInfoPopup infoPopup = new TaskAutoUpdateInfoPopup( TaskDetailsCN.this.GetConsole(), m_strTaskType );
						infoPopup.setVisible(true);
					}
				}
			};
			gbcText.gridx = 8;
			gbcText.gridy = 0;
			m_StatusPanel.add( labAutoUpdateInfo, gbcText);
		}

		
		// The sort button issues EVENT_FILTER, so clicking it reloads the table with the current
		// header filters.
		JButton btnSort = new JButton();
		btnSort.setText( WidgetLocale.Lookup("_ACTION_SORT_") );
		btnSort.setEnabled( true );
		btnSort.setActionCommand( EVENT_FILTER );
		btnSort.addActionListener( this );
		gbcText.gridx = 8;
		gbcText.gridy = 1;		
		m_StatusPanel.add( btnSort, gbcText );

		// table
		m_tableHistory = new DataTableSorting(
				null, GetConsole(), 
				"Persistency.TaskHistory",
				true){
			// Adds the remove-logs action only to the table and tree miscellaneous zones; for any
			// other layer the returned vector is empty.
			public Vector GetActionLayer( int iLayer ){
				Vector vecActions = new Vector();

				switch ( iLayer ){
				case DynamicActions.ZONE_TABLE_MISC:
				case DynamicActions.ZONE_JTREE_MISC:
					vecActions.add(
							new ActionItem(
									"_ACTION_REMOVELOGS_",
									"_TOOLTIP_REMOVELOGS_",
									"task/remove_log.gif",
									EVENT_REMOVELOGS,
									TaskDetailsCN.this.This,
									1 ) {

								public void SetEnabledAccordingToSelection(
										ListSelectionModel selModel,
										int iSelectedIndex,
										int cItemSelected)
								{
									// TaskManage capability
									if (!CheckCapabilitiesRights.CheckCapability( GetConsole(),Handler.DB_CAPABILITY_TASKMANAGE)) {
										setEnabled( false );
									} else {
										setEnabled( true );
									}
								}
							} );
					break;
				}

				return vecActions;
			}
			
			public void Reload() {
				// Clears the rows, then fetches one page starting at the current base row index,
				// with the id column requested, before the base reload runs.
				RemoveAllRows();	
				
				// this does data fetching for both filtering and initial loading
				Integer rowStartIndex = new Integer(GetCurrentBaseRowIndex());
				Integer totalRows = new Integer(GetRowCountPerPage());				
				AddListRow( GetData( rowStartIndex, totalRows, true ) );
			
				super.Reload();	
			}
			
			// Runs two agent requests: the first rebuilds the changed-field and changed-by lists,
			// the second fetches the filtered change log. Header values are read before the lists
			// are rebuilt and then put back, because rebuilding resets the selections and fires
			// the change-field handler.
			public Vector GetData(
					Integer rowStartIndex, Integer pageSize, boolean fGetColumnFromSource) {
				Vector vecResult = new Vector();

				AgentXmlProxy xmlreq = GetConsole().GetAgentProxy();
				
				String changedFilterField = "";
				String changedFilterBy = "";
				
				// Index 0 is Any, so only a real choice is remembered; the remembered value is the
				// localized label shown in the combo.
				if (comboChangedField != null && comboChangedField.getSelectedIndex() > 0) {
					changedFilterField = (String) comboChangedField.getSelectedItem();
				}
				
				if (comboChangedBy != null && comboChangedBy.getSelectedIndex() > 0) {
					changedFilterBy = (String) comboChangedBy.getSelectedItem();
				}
				// remember the current from and to values before the combos are rebuilt
				GetValueEntered(true);
				// Selecting items in the changed-field combo fires an action event, even when the
				// selection does not change, and the handler clears and reloads the value editors;
				// this snapshot keeps the typed filter values so they can be restored afterwards.
				GetValueEntered(false);

				// rebuild changed_field and changed_by content
				comboChangedField.removeAllItems();
				// Any is added first so that it sits at index 0 and lines up with the ""
				// placeholder added to vecChanged.
				comboChangedField.addItem( WidgetLocale.Lookup("_MISC_ANY_") );
				
				vecChanged = new Vector();				
				vecChanged.add( "" );

				comboChangedBy.removeAllItems();
				comboChangedBy.addItem( WidgetLocale.Lookup("_MISC_ANY_") );
				
				vecChangedBy = new Vector();				
				vecChangedBy.add( "" );

				// get lists of changed field and by
				Vector vecText;
				Hashtable hshParams = new Hashtable();

				// add objectid
				hshParams.put( Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, m_iObjectId );

				// If this request fails, the combos keep only Any; the change-log request below
				// still runs.
				if ( xmlreq.PerformAction( Handler.DB_ACTNAME_GETTASKDEFAULTFILTERS, hshParams ) ) {
					
					vecText = xmlreq.GetFieldAsVector( Handler.DB_PARAM_CHANGEDFIELD );
					if ( vecText != null ){
						for ( int iRow = 0; iRow < vecText.size(); iRow++ ){
							comboChangedField.addItem( WidgetLocale.Lookup( (String)vecText.elementAt( iRow ) ) );
							vecChanged.add( (String)vecText.elementAt( iRow ) );
						}
					}
	
					vecText = xmlreq.GetFieldAsVector( Handler.DB_PARAM_CHANGEDBY );
					if ( vecText != null ){
						for ( int iRow = 0; iRow < vecText.size(); iRow++ ){
							comboChangedBy.addItem( WidgetLocale.Lookup( (String)vecText.elementAt( iRow ) ) );
							vecChangedBy.add( (String)vecText.elementAt( iRow ) );
						}
					}
				}
				
				//set last selection
				if ( changedFilterField.length() != 0  ) {
					// Restores by label; on this non-editable combo a label no longer offered does
					// not change the selection, which stays on Any.
					comboChangedField.setSelectedItem(changedFilterField);
				} else {
					// set first one : any
					comboChangedField.setSelectedIndex( 0 );
				}
				
				if ( changedFilterBy.length() != 0  ) {
					comboChangedBy.setSelectedItem(changedFilterBy);
				} else {
					// set first one : any
					comboChangedBy.setSelectedIndex( 0 );
				}
				
				// restore the from and to filter values
				SetFromToFilterOptions();
				
				// The same table is reused for the change-log request, so it is cleared and the
				// task id is added again.
				hshParams.clear();
		
				// add objectid
				hshParams.put( Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, m_iObjectId );
				
				// A checked box with no date ever picked is treated as unchecked: the box is
				// cleared, the combo disabled, and no lower bound is sent.
				if ( chkDateFrom.isSelected() ){
					if ( m_iDateFrom == null ){
						chkDateFrom.setSelected( false );
						comboDateFrom.setEnabled( false);
					} else {							
						hshParams.put(Handler.DB_PARAM_CHANGEDDATEMIN, m_iDateFrom );}
				}
				
				if ( chkDateTo.isSelected() ) {
					if ( m_iDateTo == null ){
						chkDateTo.setSelected( false );
						comboDateTo.setEnabled( false);
					} else {							
						hshParams.put(Handler.DB_PARAM_CHANGEDDATEMAX, m_iDateTo );}
				}
			
				// The selected index picks the raw name from the parallel vectors, so Any (index
				// 0) sends "".
				hshParams.put(Handler.DB_PARAM_CHANGEDFIELD,  vecChanged.elementAt( comboChangedField.getSelectedIndex() ) );
				hshParams.put(Handler.DB_PARAM_CHANGEDBY,  vecChangedBy.elementAt( comboChangedBy.getSelectedIndex() ) );
				// fDateValue here is the value left by the GetValueEntered calls above and by any
				// change-field handler fired in between.
				hshParams.put(Handler.DB_PARAM_DATE, fDateValue);
		
				// Reads the editors again after the restore, so the values sent match what is now
				// visible.
				hshParams.put(Handler.DB_PARAM_FROMVALUE,  GetValueEntered(true));
				hshParams.put(Handler.DB_PARAM_TOVALUE,  GetValueEntered(false));				
	
				// Each returned record becomes one row: changed date, localized field name, user,
				// old value and new value, plus the object id when requested.
				if ( xmlreq.PerformAction( Handler.DB_ACTNAME_GETTASKCHANGELOG, hshParams ) ) {
					Vector vecResultsObject = xmlreq.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecResultsObject != null) {
	
						for (int nCount = 0; nCount < vecResultsObject.size(); nCount++) {
							Hashtable hte = (Hashtable)vecResultsObject.elementAt(nCount);
	
							Integer iObjectId = (Integer) hte.get(Handler.DB_PARAM_OBJECTID);
							String strChangedField = (String) hte.get(Handler.DB_PARAM_CHANGEDFIELD);
							String strChangedBy = (String) hte.get(Handler.DB_PARAM_CHANGEDBY);
							String strChangedDate = (String) hte.get(Handler.DB_PARAM_CHANGEDDATE);
							String strFromValue = (String) hte.get(Handler.DB_PARAM_FROMVALUE);
							String strToValue = (String) hte.get(Handler.DB_PARAM_TOVALUE);
														
							// add the rows
							Vector vecRow = new Vector();
	
							// The change date is formatted for display; the field name is
							// translated, while the user name is shown unchanged.
							vecRow.add( DateTools.FormatAs( strChangedDate, GetConsole() ) );
							vecRow.add( WidgetLocale.Lookup(strChangedField) );
							vecRow.add( strChangedBy );
	
							// special case for duedate and startdate: different interpretation
							if ( strChangedField.equals(Handler.DB_ATTRNAME_DUEDATE) || strChangedField.equals(Handler.DB_ATTRNAME_STARTDATE)) {
								// Values longer than 19 characters are cut to their first 19
								// before formatting; each value is checked on its own.
								if (strFromValue.length() > 19) {
									strFromValue = strFromValue.substring(0, 19);
								}
								if (strToValue.length() > 19) {
									strToValue = strToValue.substring(0, 19);
								}
	
								String strFrom = DateTools.FormatAs( strFromValue, GetConsole(), true, false );
								String strTo = DateTools.FormatAs( strToValue, GetConsole(), true, false );
	
								vecRow.add( strFrom );
								vecRow.add( strTo );
								
							} else if ( strChangedField.equals(Handler.DB_ATTRNAME_AUTOUPDATE)) {
								  
								// Boolean-like fields: an empty old value shows blank, "0" shows
								// No and anything else shows Yes, so "1" and "" become Yes and
								// blank.
								if (strFromValue.length() == 0)
									vecRow.add("");
								  else
									if ( strFromValue.equals("0"))
										vecRow.add( WidgetLocale.Lookup("No") );
									else
										vecRow.add( WidgetLocale.Lookup("Yes") );
								  
								  
								// The new value has no empty case, so an empty new value also
								// shows Yes.
								if ( strToValue.equals("0") )
									vecRow.add( WidgetLocale.Lookup("No") );
								else
									vecRow.add( WidgetLocale.Lookup("Yes") );
	
							}				
							else if ( strChangedField.equals(Handler.DB_ATTRNAME_EVALUATEIFCLOSED)) {
								  
								if (strFromValue.length() == 0)
									vecRow.add("");
								  else
									if ( strFromValue.equals("0"))
										vecRow.add( WidgetLocale.Lookup("No") );
									else
										vecRow.add( WidgetLocale.Lookup("Yes") );
								  
								  
								if ( strToValue.equals("0") )
									vecRow.add( WidgetLocale.Lookup("No") );
								else
									vecRow.add( WidgetLocale.Lookup("Yes") );
	
							}				
							else if ( strChangedField.equals(Handler.DB_ATTRNAME_EVALUATEIFREACHED)) {
								  
								if (strFromValue.length() == 0)
									vecRow.add("");
								  else
									if ( strFromValue.equals("0"))
										vecRow.add( WidgetLocale.Lookup("No") );
									else
										vecRow.add( WidgetLocale.Lookup("Yes") );
								  
								  
								if ( strToValue.equals("0") )
									vecRow.add( WidgetLocale.Lookup("No") );
								else
									vecRow.add( WidgetLocale.Lookup("Yes") );
	
							}				
							else {
								// Percent and item-count values are numbers and are shown raw; all
								// other values are treated as locale keys and translated.
								if (strChangedField.equals(Handler.DB_ATTRNAME_PERCENTERROR) 
									|| strChangedField.equals(Handler.DB_ATTRNAME_PERCENTCOMPLETE)
									|| strChangedField.equals(Handler.DB_ATTRNAME_NUMBEROFITEMS) )
										vecRow.add( strFromValue);
									else
										vecRow.add( WidgetLocale.Lookup(strFromValue) );

								if (strChangedField.equals(Handler.DB_ATTRNAME_PERCENTERROR) 
										|| strChangedField.equals(Handler.DB_ATTRNAME_PERCENTCOMPLETE)
										|| strChangedField.equals(Handler.DB_ATTRNAME_NUMBEROFITEMS) )
									vecRow.add( strToValue);
								else
									vecRow.add( WidgetLocale.Lookup(strToValue) );
								
								}
							// The id goes into the hidden last column; Reload always passes true.
							if ( fGetColumnFromSource )
								vecRow.add( iObjectId );
	
							vecResult.add( vecRow );
						}
					}
				}
				else {
					// Any failure of the change-log request is reported with the
					// feature-license-disabled message, and an empty row list is returned.
					OptionPane.ShowMessageDialog(
							GetConsole(),
							WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
							WidgetLocale.Lookup( "_MESSAGEBOX_FEATURELICENSE_DISABLED_" ), 
							OptionPane.ERROR_MESSAGE );					
				}
				
				xmlreq = null;
				
				return vecResult;
			}

			public boolean CanEditSelection(){
				return false;}

			public String GetRowObjectType( int iRow ) {
				return "";
			}

			public String GetOnlineHelpID() {
				return "fpac_objects/objects_concept_task_details_history";
			}

			public boolean CanDestroySelection() {
				return false;
			}
		};

		// Column order must match the order in which GetData appends row values; the hidden column
		// added after these holds the object id.
		m_tableHistory.AddColumn( WidgetLocale.Lookup("_COLNAME_CHANGEDDATE_"), Handler.DB_PARAM_CHANGEDDATE );
		m_tableHistory.AddColumn( WidgetLocale.Lookup("_COLNAME_CHANGEDFIELD_"), Handler.DB_PARAM_CHANGEDFIELD );
		m_tableHistory.AddColumn( WidgetLocale.Lookup("_COLNAME_CHANGEDBY_"), Handler.DB_PARAM_CHANGEDBY );
		m_tableHistory.AddColumn( WidgetLocale.Lookup("_COLNAME_OLDVALUE_"), Handler.DB_PARAM_FROMVALUE );
		m_tableHistory.AddColumn( WidgetLocale.Lookup("_COLNAME_NEWVALUE_"), Handler.DB_PARAM_TOVALUE );

		// hidden obj id
		m_colChangeId = m_tableHistory.AddHiddenColumn( "" );

		// The sort flag passed here is false.
		m_tableHistory.SetSortingOrder(false);
		
		// The filter panel built above is placed as the table's heading.
		m_tableHistory.SetHeadingPanel( m_StatusPanel );
		
		// The history table is added at index 0; the evolutions pane is appended after it.
		AddPane(m_tableHistory,"_TABNAME_HISTORY_", 0);	
		
		// tasks evolution pane
		AddPane(
				new ConsolePaneTaskEvolutions(
						GetConsole(),
						m_iObjectId,
						m_strTaskType),
						"_NODENAME_EVOLUTION_");
		
		// Construction is over, so EVENT_FILTER may now trigger reloads.
		this.fFinishInit = false;
	}

	//		*------------------------------*
	//		*												*
	//		*		  METHODS					*
	//		*												*
	//		*------------------------------*

	private void SetFromToFilterOptions(){
		int i;
		// Finds the attribute whose localized name matches the selected changed field and writes
		// the saved from/to text into the editor type that field uses. If the selected label is
		// the localized "Assignment", the first attribute in the list matches whatever its name.
		for ( i = 0; i<vecTaskAttributes.size(); i++ ) {
			ObjectTypeAttr ota = (ObjectTypeAttr)vecTaskAttributes.elementAt( i );

			// get correct attr type
			if (((String)comboChangedField.getSelectedItem()).equals(WidgetLocale.Lookup(ota.strName)) 
					|| ((String)comboChangedField.getSelectedItem()).equals(WidgetLocale.Lookup("Assignment"))) {

				// Enumerated and boolean fields are restored by display label, because the
				// snapshot stores the localized label for these.
				if ( ota.strEnumGroup.length() > 0) {	
					comboFromValue.setSelectedItem(m_strFromValue); 
					comboToValue.setSelectedItem( m_strToValue);
					
				} else {

					if (ota.strAttrType.equals(Handler.ATTRTYPE_BOOL)) {
						comboFromValue.setSelectedItem( m_strFromValue);
						comboToValue.setSelectedItem( m_strToValue);
					}
					else if (ota.strAttrType.equals(Handler.ATTRTYPE_DATE)) {
						dateFromValue.setSelectedItem( m_strFromValue);
						dateToValue.setSelectedItem( m_strToValue);						
					}	else {
						txtFromValue.setText( m_strFromValue);
						txtToValue.setText( m_strToValue);
					}
				}
				break;
			}
		}
		// Reaching the end of the loop means no attribute matched, such as Any or a field that is
		// not an attribute; the text editors are then used.
		if (i == vecTaskAttributes.size()) {
			// field not recognized...not an attribute. Delta event with any value.

			txtFromValue.setText( m_strFromValue);
			txtToValue.setText( m_strToValue);
		}
	}

	
	/**
	 * Fills both value lists with Any, No and Yes, and the parallel vectors with "", "0" and "1",
	 * so index 2 (Yes) sends "1".
	 */
	private void LoadBooleanValues(){
		comboFromValue.removeAllItems();
		comboToValue.removeAllItems();
				
		vecFromValue = new Vector();
		vecToValue = new Vector();
		
		comboFromValue.addItem( WidgetLocale.Lookup("_MISC_ANY_") );
		comboFromValue.addItem( WidgetLocale.Lookup("No") );
		comboFromValue.addItem( WidgetLocale.Lookup("Yes") );
		comboToValue.addItem( WidgetLocale.Lookup("_MISC_ANY_") );
		comboToValue.addItem( WidgetLocale.Lookup("No") );
		comboToValue.addItem( WidgetLocale.Lookup("Yes") );
				
		vecFromValue.add( "" );
		vecFromValue.add( "0" );
		vecFromValue.add( "1" );
		
		vecToValue.add( "" );
		vecToValue.add( "0" );
		vecToValue.add( "1" );		
	}

	/**
	 * Fills both value lists from the enum group: Any first, then each enum name translated for
	 * display, with the raw names kept at the same indexes in vecFromValue/vecToValue.
	 */
	private void LoadDefaultValues( String strEnumList ) {
		AgentEnum enumList = new AgentEnum( strEnumList );
	
	  comboFromValue.removeAllItems();
	  comboToValue.removeAllItems();
		
	  vecFromValue = new Vector();
	  vecToValue = new Vector();
	  
	  comboFromValue.addItem( WidgetLocale.Lookup("_MISC_ANY_") );
	  comboToValue.addItem( WidgetLocale.Lookup("_MISC_ANY_") );
	  
	  vecFromValue.add( "" );
	  vecToValue.add( "" );
	  
	  // fill the lists
	  Vector vecNames = enumList.GetNames();
	  for ( int i=0; i < vecNames.size(); i++ ) {
	  	comboFromValue.addItem( WidgetLocale.Lookup( (String)vecNames.elementAt( i ) ) );
	  	comboToValue.addItem( WidgetLocale.Lookup( (String)vecNames.elementAt( i ) ) );
	  	
	  	vecFromValue.add( (String)vecNames.elementAt( i ) );
	  	vecToValue.add( (String)vecNames.elementAt( i ) );
	  }	 
	}

	/**
	 * Returns the raw from value (true) or to value (false) for the agent and stores its display
	 * form in m_strFromValue/m_strToValue. The editor read depends on the attribute type matched
	 * for the selected changed field. Returns "" when the changed-field combo is missing or empty.
	 */
	private String GetValueEntered(boolean fromDate) {
		String strResult = "";
		// Cleared on each call and set again only for date attributes, so the last call decides
		// the flag GetData sends.
		fDateValue = false;
		
		if (comboChangedField == null || comboChangedField.getItemCount() == 0) {
			return strResult;
		}
		
		int i;
		for ( i = 0; i<vecTaskAttributes.size(); i++ ) {
			ObjectTypeAttr ota = (ObjectTypeAttr)vecTaskAttributes.elementAt( i );

			// get correct attr type
			if (((String)comboChangedField.getSelectedItem()).equals(WidgetLocale.Lookup(ota.strName)) 
					|| ((String)comboChangedField.getSelectedItem()).equals(WidgetLocale.Lookup("Assignment"))) {

				if ( ota.strEnumGroup.length() > 0) {
					if (fromDate == true)	{
						// The raw enum name comes from the parallel vector; index 0 gives "" for
						// Any. The display text is kept so SetFromToFilterOptions can reselect it
						// later.
						strResult =	(String) vecFromValue.elementAt( comboFromValue.getSelectedIndex() );
						m_strFromValue = WidgetLocale.Lookup(strResult);					
					}
					else {
						strResult =	(String) vecToValue.elementAt( comboToValue.getSelectedIndex() );
						m_strToValue = WidgetLocale.Lookup(strResult);
					}					
					
				} else {
					
					if (ota.strAttrType.equals(Handler.ATTRTYPE_BOOL)) {
						if (fromDate == true)	{
							strResult =	(String) vecFromValue.elementAt( comboFromValue.getSelectedIndex() );
							// For booleans the raw value is "", "0" or "1" and the display text is
							// the selected label.
							m_strFromValue = (String)comboFromValue.getSelectedItem();					
						}
						else {
							strResult =	(String) vecToValue.elementAt( comboToValue.getSelectedIndex() );
							m_strToValue = (String)comboToValue.getSelectedItem();
						}					
					}
					else if (ota.strAttrType.equals(Handler.ATTRTYPE_DATE)) {
						if (fromDate == true) {
							// Dates are sent as epoch seconds in text form; an empty or unparsable
							// date gives 0, which is turned into "" below so no bound is sent.
							strResult = ConvertDateToInt((String)dateFromValue.getSelectedItem()).toString();
							m_strFromValue = (String)dateFromValue.getSelectedItem();
						}
						else {
							strResult = ConvertDateToInt((String)dateToValue.getSelectedItem()).toString();
							m_strToValue = (String)dateToValue.getSelectedItem();
						}
						if (strResult.equals("0")){
							strResult = "";
						}
						fDateValue = true;
						
					} else {
						if (fromDate == true)	{
							strResult =	txtFromValue.getText();
							m_strFromValue = strResult;					
						}
						else {
							strResult =	txtToValue.getText();
							m_strToValue = strResult;
						}
					}
				}
				break;
			}
		}
		// Unmatched fields, including Any, read the free-text editors.
		if (i == vecTaskAttributes.size()) {
			// field not recognized...not an attribute. Delta event with any value.
			if (fromDate == true)	{
				strResult =	txtFromValue.getText();
				m_strFromValue = strResult;					
			}
			else {
				strResult =	txtToValue.getText();
				m_strToValue = strResult;
			}
		}
		if (strResult == null) strResult = "";
		
	 return strResult;
	}
	
	private final int FILTER_MODE_TEXT = 1;	
	private final int FILTER_MODE_NUMBER = 2;
	private final int FILTER_MODE_DATE = 3;
	private final int FILTER_MODE_DEFAULT = 4;
	
	/**
	 * Shows the editor pair that fits the filter mode and hides the others. Number and text modes
	 * also replace the field documents, which clears them and limits input by pattern. The date
	 * mode sets fDateValue, and any other mode value (0 for unmatched fields) shows the text
	 * fields disabled.
	 */
	private void SwitchObjects(int mode) {
		fDateValue = false;

		switch (mode) {
		case FILTER_MODE_NUMBER:
			txtFromValue.setText( "");
			txtToValue.setText( "");
	
			// "[0-9]*" lets only digits be typed, for integer attributes.
			txtFromValue.setDocument( new DocumentJTextFieldFilter("[0-9]*") );
			txtToValue.setDocument( new DocumentJTextFieldFilter("[0-9]*") );
			
			comboFromValue.setVisible( false);
			comboToValue.setVisible( false);
			dateFromValue.setVisible( false );
			dateToValue.setVisible( false );
			txtFromValue.setVisible( true);
			txtToValue.setVisible( true);
			
		    txtFromValue.setEnabled( true);
			txtToValue.setEnabled( true);

			break;			
			
		case FILTER_MODE_TEXT:		
			txtFromValue.setText( "");
			txtToValue.setText( "");
	
			txtFromValue.setDocument( new DocumentJTextFieldFilter("^.*$") );
			txtToValue.setDocument( new DocumentJTextFieldFilter("^.*$") );
			
			
			comboFromValue.setVisible( false);
			comboToValue.setVisible( false);
			dateFromValue.setVisible( false );
			dateToValue.setVisible( false );
			txtFromValue.setVisible( true);
			txtToValue.setVisible( true);
			
		    txtFromValue.setEnabled( true);
			txtToValue.setEnabled( true);			

			break;			

		case FILTER_MODE_DATE:		
			// The date editors are emptied so a previous date does not carry over to the new
			// field.
			dateFromValue.setSelectedItem("");
			dateToValue.setSelectedItem("");

			comboFromValue.setVisible( false);
			comboToValue.setVisible( false);
			txtFromValue.setVisible( false);
			txtToValue.setVisible( false);
			
		    txtFromValue.setEnabled( false);
			txtToValue.setEnabled( false);
			
			dateFromValue.setVisible( true );
			dateToValue.setVisible( true );
						
			fDateValue = true;

			break;			

		// Used after LoadDefaultValues or LoadBooleanValues have filled the lists; this mode only
		// changes visibility and does not touch the list contents.
		case FILTER_MODE_DEFAULT:
			dateFromValue.setVisible( false );
			dateToValue.setVisible( false );
			txtFromValue.setVisible( false);
			txtToValue.setVisible( false);
			
		    txtFromValue.setEnabled( false);
			txtToValue.setEnabled( false);
			
			comboFromValue.setVisible( true);
			comboToValue.setVisible( true);
			break;

		default: // unknown field: text fields shown but disabled
			txtFromValue.setText( "");
			txtToValue.setText( "");
			
			comboFromValue.setVisible( false);
			comboToValue.setVisible( false);
			dateFromValue.setVisible( false );
			dateToValue.setVisible( false );
			
			txtFromValue.setEnabled( false);
			txtToValue.setEnabled( false);
			
			txtFromValue.setVisible( true);
			txtToValue.setVisible( true);
			break;
		}
	}
	

	 /**
	  * Shared by all instances for parsing the date text that the combos produce.
	  */
	 static final DateFormat dateFormat =
   new SimpleDateFormat("MMM d, yyyy HH:mm");
	
	/**
	 * Turns a date string into epoch seconds for that day's midnight; null, empty or unparsable
	 * input gives 0, and a parse failure is printed to the error stream.
	 */
	private Integer ConvertDateToInt(String selectedDate) {
		Integer iValue = new Integer(0);
		
		try {
			m_strDateFrom = selectedDate;

			if ((m_strDateFrom == "") || (m_strDateFrom == null)) {
				iValue = new Integer(0);
			} else {
				// Set start time for day
				String strDate = m_strDateFrom + " 00:00:00";
	
				Date d1 = dateFormat.parse(strDate);
				// Example: with the clock at UTC+2, local midnight is 22:00 UTC of the day before,
				// and getTimezoneOffset returns -120. Subtracting -120*60 adds 7200 seconds, so
				// the result is 00:00 UTC of the chosen date.
				iValue = new Integer((new Long((d1.getTime() / 1000))).toString());
					
				iValue -= d1.getTimezoneOffset()*60;				
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return iValue;
	}
	
	/**
	 * Handles the header widget events and the remove-logs action; unknown commands go to the base
	 * class. The agent proxy fetched first is used only by the remove-logs branch.
	 */
	public void actionPerformed(ActionEvent e) {
		AgentXmlProxy xmlreq = this.GetConsole().GetAgentProxy();

		if (e.getActionCommand().equals( EVENT_FILTER)) {
			// The table reload runs asynchronously and calls GetData, which reads all header
			// filters at that time.
			if (!this.fFinishInit){
				m_tableHistory.startReloadAsync();
			}
		}
		else
		if (e.getActionCommand().equals( EVENT_COMBODATESTART_CHANGED)) {
			// Each date pick recomputes its bound at once, so the stored value always follows the
			// latest selection.
			m_iDateFrom = ConvertDateToInt((String)comboDateFrom.getSelectedItem());
		}
		else
		if (e.getActionCommand().equals( EVENT_COMBODATEEND_CHANGED)) {
			m_iDateTo = ConvertDateToInt((String)comboDateTo.getSelectedItem());
		}
		else
		if (e.getActionCommand().equals( EVENT_CHECK_STARTDATE)) {
			if (chkDateFrom.isSelected()) {
				comboDateFrom.setEnabled(true);			
				
				String strSelectedDate = (String)comboDateFrom.getSelectedItem(); 
				
				// Ticking the box with no date chosen yet opens the picker so a date can be
				// selected right away.
				if ((strSelectedDate == "") || (strSelectedDate == null)) comboDateFrom.showPopup();
			} else {
				comboDateFrom.setEnabled(false);
			}
			comboDateFrom.repaint();
		}
		else
		if (e.getActionCommand().equals( EVENT_CHECK_ENDDATE)) {
			if (chkDateTo.isSelected()) {
				comboDateTo.setEnabled(true);		
				
				String strSelectedDate = (String)comboDateTo.getSelectedItem(); 
				
				if ((strSelectedDate == "") || (strSelectedDate == null)) comboDateTo.showPopup();				
			} else {
				comboDateTo.setEnabled(false);
			}
			comboDateTo.repaint();
		}		
		else
		if (e.getActionCommand().equals( EVENT_MODIFY_CHANGEDFIELD)) {		
			// Guards against events fired while the combo is empty, for example during
			// removeAllItems in GetData.
			if (comboChangedField == null || comboChangedField.getItemCount() == 0) {
				return;
			}
	
			int i;
			// Enumerated attributes get a list filled from their enum group, booleans a No/Yes
			// list, dates the date pickers, integers digit-only fields, and any other type free
			// text.
			for ( i = 0; i<vecTaskAttributes.size(); i++ ) {
				ObjectTypeAttr ota = (ObjectTypeAttr)vecTaskAttributes.elementAt( i );

				// get correct attr type
				if (((String)comboChangedField.getSelectedItem()).equals(WidgetLocale.Lookup(ota.strName)) 
						|| ((String)comboChangedField.getSelectedItem()).equals(WidgetLocale.Lookup("Assignment"))) {
					if ( ota.strEnumGroup.length() > 0) {
						LoadDefaultValues(ota.strEnumGroup);	
						SwitchObjects( FILTER_MODE_DEFAULT );								
						
					} else {
						if (ota.strAttrType.equals(Handler.ATTRTYPE_BOOL)) {
							LoadBooleanValues();	
							SwitchObjects( FILTER_MODE_DEFAULT );									
						}
						else if (ota.strAttrType.equals(Handler.ATTRTYPE_DATE)) {
							SwitchObjects( FILTER_MODE_DATE );
						}					
						else if (ota.strAttrType.equals(Handler.ATTRTYPE_INTEGER)) {
							SwitchObjects( FILTER_MODE_NUMBER );
						}					
						else {
							SwitchObjects( FILTER_MODE_TEXT );
						}
					}										
					break;
				}
			}
			// No attribute matched (for example Any), so mode 0 falls to the default branch: text
			// fields cleared, shown and disabled.
			if (i == vecTaskAttributes.size()) {
				// field not recognized...not an attribute. Delta event with any value.
				SwitchObjects( 0 );
			}
		}		
		
		else if (e.getActionCommand().equals( EVENT_REMOVELOGS) ) {									
			
			// Logs are removed only after the user confirms with Yes.
			if ( OptionPane.ShowConfirmDialog(
					this.GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
					WidgetLocale.Lookup("_MESSAGEBOX_TASK_REMOVELOGS_"),
					OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION ){
			
				// remove evolutions logs
				Hashtable hshParams = new Hashtable();
				hshParams.put( Handler.DB_PARAM_TASKID , m_iObjectId );
				hshParams.put( Handler.AGTMOD_TASKMANAGER_PARAM_REMOVELOGS , true );
								
				// The removal is sent as a task-evaluation action with the remove-logs flag; a
				// failure is only printed to standard output.
				if (!xmlreq.PerformAction( Handler.DB_ACTNAME_TASKEVALUATION , hshParams )){
					System.out.println( "Impossible to remove logs for task: " + m_iObjectId );
				}
				
				// The current pane is refreshed whether or not the removal succeeded.
				GetConsole().RefreshCurrentlySelectedPane();
			}
		 }
		else super.actionPerformed( e );
	}

	public String GetOnlineHelpID() {
		return "fpac_objects/objects_concept_task_details";
	}

	//		*------------------------------*
	//		*												*
	//		*		CONST									*
	//		*												*
	//		*------------------------------*

	public static final String EVENT_FILTER = "filter";
	/**
	 * Action command strings that tie widgets to the branches of actionPerformed;
	 * EVENT_AUTOUPDATEINFO is handled by the link label itself.
	 */
	public static final String EVENT_COMBODATESTART_CHANGED = "combodatestart_changed";
	public static final String EVENT_COMBODATEEND_CHANGED = "combodateend_changed";
	public static final String EVENT_CHECK_STARTDATE = "check_startdate";
	public static final String EVENT_CHECK_ENDDATE = "check_enddate";
	
	public static final String EVENT_MODIFY_CHANGEDFIELD = "modify_changedfield";

	public static final String EVENT_REMOVELOGS = "remove_logs";
	public static final String EVENT_AUTOUPDATEINFO = "event_autoupdateinfo";

	/**
	 * Lets the anonymous table and action classes pass this node as the action target.
	 */
	final TaskDetailsCN This = this;
	
	/**
	 * Guards EVENT_FILTER in actionPerformed; it is set true at the start of FinishInitialisation
	 * and false at the end.
	 */
	private Boolean fFinishInit;
	
	public String GetNodeIconId(){
		return "task/task_details.gif";}
	public String GetHeaderIconId(){
		return "task/task_details_l.gif";}
	public String GetHeaderPrincipalIconId(){
		return "RightBanner.png";}	
	
}
