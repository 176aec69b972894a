/*
 * Shows a task folder in the console tree and, for the top folder only, a filter form above a
 * paged task list. FinishInitialisation builds the panes once. Folders that are not the top folder
 * get a general attribute table. The top folder gets a grid of date checkboxes, date combos and
 * text and combo filters, placed above a table whose GetData first asks the agent for the filter
 * choices and then for one page of tasks. The form's controls and the row list are fields shared
 * by the table's overridden methods and by actionPerformed, which turns checkbox, combo and button
 * events into stored filter values and asynchronous reloads.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.TaskParamsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class OneTaskManagerGroupCN extends ObjectRelatedsetConsoleNode
{
	/**
	 * True when the constructor finds that this folder is the console's top task folder. It
	 * decides which panes FinishInitialisation builds and whether the configuration and filter
	 * nodes are added as children.
	 */
	private boolean		fIsTopNode					= false;
	/**
	 * Task list pane, created only on the top folder; actionPerformed reloads it and reads its
	 * selection.
	 */
	private ConsolePaneDataTable 	tableTaskList;
	/**
	 * Hidden trailing column that matches the task id appended as the last element of each row
	 * when GetData is called with addRowObjectId true.
	 */
	private DataColumn 				columnTaskId;
	private JPanel			StatusPanel;
	/**
	 * Each date checkbox enables its own DateComboBox and decides in GetData whether the matching
	 * bound is sent to the agent.
	 */
	private JCheckBox		chkDateStartMin	= null;			// used for panel of Filters
	private JCheckBox		chkDateEndMin		= null;
	private JCheckBox		chkDateStartMax	= null;
	private JCheckBox		chkDateEndMax		= null;
	private DateComboBox	comboDateStartMin;
	private DateComboBox	comboDateStartMax;
	/**
	 * Last text read from the start-date combos, filled in by the combo change and checkbox
	 * events.
	 */
	private String			strDateStartFilterMin	= "";
	private String			strDateStartFilterMax	= "";
	/**
	 * Start-date bounds in seconds since the epoch, set when a combo changes. They are null until
	 * then, which makes GetData untick the checkbox, and 0 when the combo text is empty.
	 */
	private Integer			iDateStartFilterMin;
	private Integer			iDateStartFilterMax;
	private DateComboBox	comboDateEndMin;
	private DateComboBox	comboDateEndMax;
	/**
	 * Last text read from the due-date combos, filled in by the combo change and checkbox events.
	 */
	private String			strDateEndFilterMin	= "";
	private String			strDateEndFilterMax	= "";
	/**
	 * Due-date bounds in seconds, with the same null and 0 rules as the start-date bounds.
	 */
	private Integer			iDateEndFilterMin;
	private Integer			iDateEndFilterMax;
	/**
	 * Filter combos, rebuilt on each GetData; index 0 is always the localised "any" entry.
	 */
	private JComboBox 		comboTaskType					= null;
	private JComboBox 		comboTaskPriority				= null;
	private JComboBox 		comboTaskStatus					= null;
	private JComboBox 		comboTaskOwner					= null;
    private JTextField		txtTaskName;
	/**
	 * Each vector runs parallel to its combo: element i holds the raw value sent to the agent for
	 * combo index i, so index 0 maps to an empty string, meaning no filter.
	 */
	private Vector				vecTaskType;
	private Vector				vecTaskPriority;
	private Vector				vecTaskStatus;
	private Vector				vecOwner;
	/**
	 * Rows of the page last loaded by the task table's Reload, in display order. Element 0 of each
	 * row is the task name used to go to that task.
	 */
	private Vector				vecRowList;
	/**
	 * Menu actions handed out by GetActionLayer; they stay null until FinishInitialisation creates
	 * them.
	 */
	private ActionItem 		actionCreateTask;
	private ActionItem 		actionCreateTaskFolder;
	/**
	 * General attribute pane, created only on folders that are not the top folder.
	 */
	private ConsolePaneDataTable tableParams;
    
	/**
	 * Action commands. Each control registers one of these strings, and actionPerformed dispatches
	 * on it.
	 */
	public static final String EVENT_CREATE_FOLDER				= "create_folder";
	public static final String EVENT_CREATE_ENTRY				= "create_entry";
	public static final String EVENT_FILTER						= "filter";
	public static final String EVENT_COMBODATESTARTMIN_CHANGED	= "combodatestart_min_changed";
	public static final String EVENT_COMBODATESTARTMAX_CHANGED	= "combodatestart_max_changed";
	public static final String EVENT_COMBODATEENDMIN_CHANGED	= "combodateend_min_changed";
	public static final String EVENT_COMBODATEENDMAX_CHANGED	= "combodateend_max_changed";
	public static final String EVENT_CHECK_STARTDATEMIN			= "check_startdate_min";
	public static final String EVENT_CHECK_STARTDATEMAX			= "check_startdate_max";
	public static final String EVENT_CHECK_ENDDATEMIN			= "check_enddate_min";
	public static final String EVENT_CHECK_ENDDATEMAX			= "check_enddate_max";
	public static final String EVENT_GOTO						= "goto";
	public static final String EVENT_REINITIALIZE				= "reinitialize";
	
	/**
	 * Pattern used to parse the date combos' text. DateFormat.parse(String) stops once the pattern
	 * is matched, so the trailing ":00" that actionPerformed appends after "00:00" is ignored.
	 */
	static final DateFormat		dateFormat					= new SimpleDateFormat("MMM d, yyyy HH:mm");
	/**
	 * True only while FinishInitialisation builds the panes; the filter and reinitialize events
	 * skip their reload while it is set.
	 */
	private Boolean				fFinishInit;
	private int					iLocalOffset;
	
	/**
	 * Lets the anonymous classes inside FinishInitialisation pass this node, not themselves, as an
	 * action's listener, so the command reaches this class's actionPerformed.
	 */
	final OneTaskManagerGroupCN	This	= this;
	
	/**
	 * Registers the node with the base class as a task folder whose children relation lists task
	 * entries, then asks the console whether this id is the top folder.
	 */
	public OneTaskManagerGroupCN(String strObjectName, Integer objectId, ConsoleNodeServices consoleNodeServices )
	{
		super(strObjectName, "Persistency.TaskManagement",  consoleNodeServices, 
				Handler.OBJECTTYPE_TASK_FOLDER, objectId, Handler.OBJECTTYPE_TASK_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_TASK, null);
        fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_TASK_FOLDER, objectId);
	}
	
	/**
	 * Adds the two create actions to whatever the base class offers. They are added in the tree's
	 * misc zone, or in the table's misc zone when the children table is the selected pane. A null
	 * result from the base class becomes an empty vector.
	 */
	public Vector GetActionLayer(int iLayer)
	{
		Vector	vecActionItem= super.GetActionLayer(iLayer);
		if(vecActionItem==null) vecActionItem = new Vector();
		if(iLayer==DynamicActions.ZONE_JTREE_MISC || (iLayer==DynamicActions.ZONE_TABLE_MISC && this.GetSelectedPane()==this.GetChildrenTable()))
		{
			vecActionItem.add(actionCreateTask);
			vecActionItem.add(actionCreateTaskFolder);
		}
		return vecActionItem;
	}
	
	/**
	 * Child factory: a folder type yields another folder node, and every other type yields a task
	 * node.
	 */
	public ConsoleNode InstantiateEntry(String strObjectName, String strObjectType, Integer objectId)
	{
		if( strObjectType.equals(Handler.OBJECTTYPE_TASK_FOLDER) )
				return new OneTaskManagerGroupCN(strObjectName, objectId, GetConsole() );
		return new OneTaskManagerCN(strObjectName, objectId, GetConsole() );
	}
	
	public String GetOnlineHelpID()
	{
		return("fpac_objects/objects_concept_tasks");
	}
	
	/**
	 * Runs in a fixed order: the metrics identifier and create actions first, then the hard-coded
	 * child nodes, then the base initialisation, then this node's panes and finally the security
	 * panel. fFinishInit is held true for the whole build.
	 */
	public void FinishInitialisation()
	{
    	m_strMetricsIdentifier = "_METRICSIDENTIFIER_TASKMANAGEMENT_";
    	m_fPropagateMetricsIdentifier = true;
		actionCreateTask		= new ActionItem("_ACTION_CREATE_TASKFOLDER_", "_TOOLTIP_CREATE_TASKFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1);
		actionCreateTaskFolder	= new ActionItem("_ACTION_CREATE_TASK_", "_TOOLTIP_CREATE_TASK_", "task/task_create.gif", EVENT_CREATE_ENTRY, this, 1);
		// Only the top folder, and only for a user holding the task configure capability, gets the
		// configuration and filters nodes as fixed children.
		if ( fIsTopNode && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_TASKCONFIGURE ) )
		{
			Vector	vecHardCoded = new Vector();
			vecHardCoded.add( new TaskConfigurationCN( GetConsole()) );
			vecHardCoded.add( new TaskFiltersCN( GetConsole(), true) );
			SetHardCodedNodes( vecHardCoded, "_DB_ATTR_NAME_");
		}
		fFinishInit = true;
		super.FinishInitialisation();
		// Folders other than the top one show only their own attributes. The filter form and task
		// list exist only on the top folder, so fields such as the date combos stay null
		// elsewhere.
		if ( !fIsTopNode )
		{
			tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_TASK_FOLDER, GetConsole(), 
					"PersistencyAttributCN", true)
			{};
			AddPane( tableParams, "_TABNAME_GENERAL_");
		}
		else
		{
			// The form is a grid of four rows. Column 0 holds a date checkbox, 1 its label and 2
			// its date combo; columns 3 and 4 hold a label and a text or combo filter; column 6
			// holds the type combo or a button.
			StatusPanel = new JPanel();
			StatusPanel.setLayout (new GridBagLayout());
			// Two constraint objects are reused for every add. GridBagLayout copies the
			// constraints when a component is added, so each later add only sets the fields it
			// changes, and settings such as fill and weightx carry over until they are reset.
			GridBagConstraints gbcLabel = new GridBagConstraints();
			gbcLabel.anchor = GridBagConstraints.WEST;
			GridBagConstraints gbcValue = new GridBagConstraints();
			gbcValue.insets		= new Insets( 5, 5, 5, 10);
			gbcValue.anchor		= GridBagConstraints.WEST;
			chkDateStartMin = new JCheckBox();
			chkDateStartMin.setSelected(false);
			chkDateStartMin.setActionCommand(EVENT_CHECK_STARTDATEMIN);
			chkDateStartMin.addActionListener(this);
		    gbcLabel.gridx = 0; gbcLabel.gridy = 0;
			StatusPanel.add(chkDateStartMin, gbcLabel);
			JLabel StartDateMinLabel = new JLabel();
			StartDateMinLabel.setText(WidgetLocale.Lookup("_DB_ATTRALIAS_STARTDATEMIN_"));
			StartDateMinLabel.setFont(DefaultFontCN);
		    gbcLabel.gridx = 1; gbcLabel.gridy = 0;
			StatusPanel.add(StartDateMinLabel,gbcLabel);
			// Each date combo starts disabled and is enabled only by its checkbox; its change
			// event converts the chosen day into seconds.
			this.comboDateStartMin = new DateComboBox(false);
			this.comboDateStartMin.setFont(this.DefaultFontCN);
			this.comboDateStartMin.setEnabled(false);
			this.comboDateStartMin.setPreferredSize (new Dimension(150, 20) );
			this.comboDateStartMin.setActionCommand(EVENT_COMBODATESTARTMIN_CHANGED);
			this.comboDateStartMin.addActionListener(this);
		    gbcValue.gridx = 2; gbcValue.gridy = 0; gbcValue.weightx = 0.0;
			StatusPanel.add(comboDateStartMin, gbcValue);
			JLabel LabelName = new JLabel();
			LabelName.setText(WidgetLocale.Lookup("_MISC_NAME_"));
			LabelName.setFont(DefaultFontCN);
		    gbcLabel.gridx = 3; gbcLabel.gridy = 0;
		    StatusPanel.add(LabelName,gbcLabel);
			txtTaskName  = new JTextField(15);
			txtTaskName.setEditable(true);
			gbcValue.gridx = 4; gbcValue.gridy = 0;
			StatusPanel.add(txtTaskName, gbcValue);
			JLabel LabelType = new JLabel();
			LabelType.setText(WidgetLocale.Lookup("_DB_ATTRALIAS_TASK_TYPE_"));
			LabelType.setFont(DefaultFontCN);
		    gbcLabel.gridx = 5; gbcLabel.gridy = 0;
		    StatusPanel.add(LabelType,gbcLabel);
		    comboTaskType = new JComboBox();
		    comboTaskType.setFont(DefaultFontCN);
		    comboTaskType.setEditable(false);
		    comboTaskType.setUI(new MetalComboBoxUI());
		    // From here on, the value constraints stretch horizontally with weight 1. The
		    // following rows set weightx back to 0 before adding their date combos, while fill
		    // stays horizontal.
		    gbcValue.gridx = 6; gbcValue.gridy = 0; gbcValue.weightx = 1.0;
		    gbcValue.fill = GridBagConstraints.HORIZONTAL; gbcValue.anchor = GridBagConstraints.LINE_START;
		    StatusPanel.add( comboTaskType, gbcValue );
		    this.chkDateStartMax = new JCheckBox();
		    this.chkDateStartMax.setSelected(false);
		    this.chkDateStartMax.setActionCommand(EVENT_CHECK_STARTDATEMAX);
			this.chkDateStartMax.addActionListener(this);
		    gbcLabel.gridx = 0; gbcLabel.gridy = 1; gbcValue.weightx = 0.0;
			StatusPanel.add(this.chkDateStartMax, gbcLabel);
			JLabel StartDateMaxLabel = new JLabel();
			StartDateMaxLabel.setText(WidgetLocale.Lookup("_DB_ATTRALIAS_STARTDATEMAX_"));
			StartDateMaxLabel.setFont(this.DefaultFontCN);
		    gbcLabel.gridx = 1; gbcLabel.gridy = 1;
			StatusPanel.add(StartDateMaxLabel, gbcLabel);
			this.comboDateStartMax = new DateComboBox(false);
			this.comboDateStartMax.setFont(this.DefaultFontCN);
			this.comboDateStartMax.setEnabled(false);
			this.comboDateStartMax.setPreferredSize (new Dimension(150, 20) );
			this.comboDateStartMax.setActionCommand(EVENT_COMBODATESTARTMAX_CHANGED);
			this.comboDateStartMax.addActionListener(this);
		    gbcValue.gridx = 2; gbcValue.gridy = 1;
			StatusPanel.add(this.comboDateStartMax, gbcValue);
			JLabel LabelPriority = new JLabel();
			LabelPriority.setText(WidgetLocale.Lookup("_MISC_PRIORITY_"));
			LabelPriority.setFont(DefaultFontCN);
		    gbcLabel.gridx = 3; gbcLabel.gridy = 1;
		    StatusPanel.add(LabelPriority,gbcLabel);
		    comboTaskPriority = new JComboBox();
		    comboTaskPriority.setFont(DefaultFontCN);
		    comboTaskPriority.setEditable(false);
		    comboTaskPriority.setUI(new MetalComboBoxUI());
		    gbcValue.gridx = 4; gbcValue.gridy = 1; gbcValue.weightx = 1.0;
		    gbcValue.fill = GridBagConstraints.HORIZONTAL;
		    StatusPanel.add( comboTaskPriority, gbcValue );
			this.chkDateEndMin = new JCheckBox();
		    this.chkDateEndMin.setSelected(false);
		    this.chkDateEndMin.setActionCommand(EVENT_CHECK_ENDDATEMIN);
			this.chkDateEndMin.addActionListener(this);
		    gbcLabel.gridx = 0; gbcLabel.gridy = 2; gbcValue.weightx = 0.0;
			StatusPanel.add(this.chkDateEndMin, gbcLabel);
			JLabel DueDateMinLabel = new JLabel();
			DueDateMinLabel.setText(WidgetLocale.Lookup("_DB_ATTRALIAS_DUEDATEMIN_"));
			DueDateMinLabel.setFont(this.DefaultFontCN);
		    gbcLabel.gridx = 1; gbcLabel.gridy = 2;
			StatusPanel.add(DueDateMinLabel, gbcLabel);
			this.comboDateEndMin = new DateComboBox(false);
			this.comboDateEndMin.setFont(this.DefaultFontCN);
			this.comboDateEndMin.setEnabled(false);
			this.comboDateEndMin.setPreferredSize (new Dimension(150, 20) );
			this.comboDateEndMin.setActionCommand(EVENT_COMBODATEENDMIN_CHANGED);
			this.comboDateEndMin.addActionListener(this);
		    gbcValue.gridx = 2; gbcValue.gridy = 2;
			StatusPanel.add(this.comboDateEndMin, gbcValue);
			JLabel LabelStatus = new JLabel();
			LabelStatus.setText(WidgetLocale.Lookup("_DB_ATTR_STATUS_"));
			LabelStatus.setFont(DefaultFontCN);
		    gbcLabel.gridx = 3; gbcLabel.gridy = 2;
		    StatusPanel.add(LabelStatus,gbcLabel);
		    comboTaskStatus = new JComboBox();
		    comboTaskStatus.setFont(DefaultFontCN);
		    comboTaskStatus.setEditable(false);
		    comboTaskStatus.setUI(new MetalComboBoxUI());
		    gbcValue.gridx = 4; gbcValue.gridy = 2; gbcValue.weightx = 1.0;
		    gbcValue.fill = GridBagConstraints.HORIZONTAL;
		    StatusPanel.add( comboTaskStatus, gbcValue );
			// The reinitialize button clears the form and, through actionPerformed, starts a
			// reload.
			JButton Action_ReInitialize = new JButton();
			Action_ReInitialize.setText(WidgetLocale.Lookup("_ACTION_REINITIALIZE_"));
			Action_ReInitialize.setEnabled(true);
			Action_ReInitialize.setActionCommand(EVENT_REINITIALIZE);
			Action_ReInitialize.addActionListener(this);
		    gbcValue.gridx = 6; gbcValue.gridy = 2; gbcValue.weightx = 1.0;
		    StatusPanel.add(Action_ReInitialize,gbcValue);
			this.chkDateEndMax = new JCheckBox();
		    this.chkDateEndMax.setSelected(false);
		    this.chkDateEndMax.setActionCommand (EVENT_CHECK_ENDDATEMAX);
			this.chkDateEndMax.addActionListener(this);
		    gbcLabel.gridx = 0; gbcLabel.gridy = 3; gbcValue.weightx = 0.0;
			StatusPanel.add(this.chkDateEndMax, gbcLabel);
			JLabel DueDateMaxLabel = new JLabel();
			DueDateMaxLabel.setText(WidgetLocale.Lookup("_DB_ATTRALIAS_DUEDATEMAX_"));
			DueDateMaxLabel.setFont(this.DefaultFontCN);
		    gbcLabel.gridx = 1; gbcLabel.gridy = 3;
			StatusPanel.add(DueDateMaxLabel, gbcLabel);
			this.comboDateEndMax = new DateComboBox(false);
			this.comboDateEndMax.setFont(this.DefaultFontCN);
			this.comboDateEndMax.setEnabled(false);
			this.comboDateEndMax.setPreferredSize (new Dimension(150, 20) );
			this.comboDateEndMax.setActionCommand(EVENT_COMBODATEENDMAX_CHANGED);
			this.comboDateEndMax.addActionListener(this);
		    gbcValue.gridx = 2; gbcValue.gridy = 3;
			StatusPanel.add(this.comboDateEndMax, gbcValue);
			JLabel OwnerName = new JLabel();
			OwnerName.setText(WidgetLocale.Lookup("Owner"));
			OwnerName.setFont(DefaultFontCN);
		    gbcLabel.gridx = 3; gbcLabel.gridy = 3;
		    StatusPanel.add(OwnerName,gbcLabel);
		    comboTaskOwner = new JComboBox();
		    comboTaskOwner.setFont(DefaultFontCN);
		    comboTaskOwner.setEditable(false);
		    comboTaskOwner.setUI(new MetalComboBoxUI());
		    gbcValue.gridx = 4; gbcValue.gridy = 3;
		    gbcValue.fill = GridBagConstraints.HORIZONTAL;
		    StatusPanel.add( comboTaskOwner, gbcValue );
			// The search button sends the filter command, which reloads the list asynchronously
			// with the current form values.
			JButton Action_Search = new JButton();
			Action_Search.setText(WidgetLocale.Lookup("_ACTION_SORT_"));
			Action_Search.setEnabled(true);
			Action_Search.setActionCommand(EVENT_FILTER);
			Action_Search.addActionListener(this);
		    gbcValue.gridx = 6; gbcValue.gridy = 3; gbcValue.weightx = 1.0;
		    StatusPanel.add(Action_Search,gbcValue);

			// Anonymous table whose overrides supply the list's own actions, icon, navigation and
			// data loading. It reads and writes the outer node's filter controls and row list.
			tableTaskList = new ConsolePaneDataTable( null, GetConsole(), "Persistency.TaskList", true)
			{
				// Offers only the go-to action, in both misc zones, bound to the outer node
				// through This.
				public Vector GetActionLayer(int iLayer)
				{
					Vector	vecActionItem = new Vector();
					if(iLayer==DynamicActions.ZONE_TABLE_MISC || iLayer==DynamicActions.ZONE_JTREE_MISC)
					{
						vecActionItem.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO, This, 3)
						{
						});
					}
					return vecActionItem;
				}

				public ImageIcon GetRowIcon( int iRow )
				{
					return IconTable.LoadImageIcon("task/task.gif");
				}

				// Uses the first selected row as an index into the page held in vecRowList, and
				// goes to the task named in that row's first element.
				public void RowDoubleClicked(int iRow)
				{
					GetConsole().GoToNode((String)((Vector)vecRowList.elementAt( ((Integer)this.GetSelectedRows().elementAt(0)).intValue())).elementAt(0) , Handler.OBJECTTYPE_TASK);
				}

				public String GetRowObjectType( int iRow )
				{
					return "";
				}

				// Editing and destroying are refused for every selection in this list.
				public boolean CanEditSelection()
				{			
					return false;
				}

				public boolean CanDestroySelection()
				{			
					return false;
				}

				public String GetOnlineHelpID()
				{
					return("fpac_objects/objects_concept_task_filtering_filter");
				}

				// Replaces the rows with the current page. The base row index and the page size
				// become the offset and count of the request. The result is stored in the outer
				// vecRowList so that navigation can find the task names.
				public void Reload()
				{
					// remove all rows
					RemoveAllRows();
					vecRowList = this.GetData(new Integer(this.GetCurrentBaseRowIndex()),new Integer(this.GetRowCountPerPage()), true);
					AddListRow(vecRowList);

					super.Reload();

				}

				// Loads one page with two agent calls. The first rebuilds the four filter combos
				// from the agent's default filters while keeping the user's current choice. The
				// second sends the filters, the sort and the page window, and turns each returned
				// task into a display row.
				public Vector GetData(Integer iRowIndex, Integer iMaxItemsPerPage, boolean addRowObjectId)
				{
					Vector				vecRowList			= new Vector();
					AgentXmlProxy		objAgentXmlProxy	= GetConsole().GetAgentProxy();
					Hashtable			htParamList;
					Vector				vecTaskList;
					Hashtable			htTaskAttr;
					Vector				vecTaskAttr;				
					String				strTaskType			= "";
					String				strTaskOwner		= "";
					String				strTaskStatus		= "";
					String				strTaskPriority		= "";
					Date				date				= new Date();
					
					iLocalOffset = date.getTimezoneOffset(); 

					// Saves the selected display text before the combos are cleared. Index 0 is
					// "any", so it is saved as empty and later selects index 0 again.
					if(comboTaskType != null && comboTaskType.getSelectedIndex()>0) strTaskType = (String)comboTaskType.getSelectedItem();
					if(comboTaskOwner != null && comboTaskOwner.getSelectedIndex()>0) strTaskOwner = (String)comboTaskOwner.getSelectedItem();
					if(comboTaskStatus != null && comboTaskStatus.getSelectedIndex()>0) strTaskStatus = (String)comboTaskStatus.getSelectedItem();
					if(comboTaskPriority != null && comboTaskPriority.getSelectedIndex()>0) strTaskPriority = (String)comboTaskPriority.getSelectedItem();
					
					// Each combo and its value vector are refilled in step, so a combo index
					// always reads the matching value. The status list also has a fixed "not
					// closed" entry at index 1.
					comboTaskType.removeAllItems();
					comboTaskType.addItem(WidgetLocale.Lookup("_MISC_ANY_"));
					vecTaskType = new Vector();
					vecTaskType.add("");

					comboTaskOwner.removeAllItems();
					comboTaskOwner.addItem(WidgetLocale.Lookup("_MISC_ANY_"));
					vecOwner = new Vector();
					vecOwner.add("");

					comboTaskStatus.removeAllItems();
					comboTaskStatus.addItem(WidgetLocale.Lookup("_MISC_ANY_"));
					comboTaskStatus.addItem(WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_NOTCLOSED));
					vecTaskStatus = new Vector();
					vecTaskStatus.add("");
					vecTaskStatus.add(Handler.AGTMOD_TASKMANAGER_PARAM_NOTCLOSED);
					
					comboTaskPriority.removeAllItems();
					comboTaskPriority.addItem(WidgetLocale.Lookup("_MISC_ANY_"));
					vecTaskPriority = new Vector();
					vecTaskPriority.add("");
					
					htParamList = new Hashtable();

					// Called with an empty parameter list. If this call fails, the combos keep
					// only their fixed entries.
					if( objAgentXmlProxy.PerformAction( Handler.DB_ACTNAME_TASKGETLISTDEFAULTFILTERS, htParamList) )
					{
						vecTaskAttr = objAgentXmlProxy.GetFieldAsVector(Handler.DB_ATTRNAME_TASK_TYPE);						
						if(vecTaskAttr!=null)
						{
							for (int i2=0;i2<vecTaskAttr.size();i2++ )
							{
								comboTaskType.addItem(WidgetLocale.Lookup( (String)vecTaskAttr.elementAt(i2)) );
								vecTaskType.add(vecTaskAttr.elementAt(i2));
							}
						}						

						vecTaskAttr = objAgentXmlProxy.GetFieldAsVector(Handler.DB_ATTRNAME_OWNER);						
						if(vecTaskAttr != null)
						{
							for (int i2=0;i2<vecTaskAttr.size();i2++ )
							{
								// An empty owner value becomes a "None" entry whose sent value is
								// "None" rather than empty, so it stays distinct from "any".
								if (((String)vecTaskAttr.elementAt(i2)).equals(""))
								{
									comboTaskOwner.addItem(WidgetLocale.Lookup("None"));
									vecOwner.add("None");
								}
								else
								{
									comboTaskOwner.addItem(WidgetLocale.Lookup((String)vecTaskAttr.elementAt(i2)));
									vecOwner.add(vecTaskAttr.elementAt(i2));
								}
							}
						}						

						vecTaskAttr = objAgentXmlProxy.GetFieldAsVector(Handler.DB_ATTRNAME_TASKSTATUS);						
						if(vecTaskAttr != null)
						{
							for (int i2=0;i2<vecTaskAttr.size();i2++ )
							{
								comboTaskStatus.addItem(WidgetLocale.Lookup((String)vecTaskAttr.elementAt(i2)));
								vecTaskStatus.add(vecTaskAttr.elementAt(i2));
							}
						}						

						vecTaskAttr = objAgentXmlProxy.GetFieldAsVector(Handler.DB_ATTRNAME_PRIORITY);						
						if(vecTaskAttr != null)
						{
							for (int i2=0;i2<vecTaskAttr.size();i2++ )
							{
								// Empty priorities get the same "None" treatment as empty owners.
								if (((String)vecTaskAttr.elementAt(i2)).equals(""))
								{
									comboTaskPriority.addItem(WidgetLocale.Lookup("None"));
									vecTaskPriority.add("None");
								}
								else
								{
									comboTaskPriority.addItem(WidgetLocale.Lookup((String)vecTaskAttr.elementAt(i2)));
									vecTaskPriority.add(vecTaskAttr.elementAt(i2));
								}
							}
						}						
					}
					
					// Restores the earlier choice by its display text, which lines up because the
					// refilled entries pass through the same WidgetLocale lookup.
					if(strTaskType.length()!=0)
						comboTaskType.setSelectedItem(strTaskType);
					else comboTaskType.setSelectedIndex(0);
					if(strTaskOwner.length()!=0)
						comboTaskOwner.setSelectedItem(strTaskOwner);
					else comboTaskOwner.setSelectedIndex(0);
					if(strTaskStatus.length()!=0)
						comboTaskStatus.setSelectedItem(strTaskStatus);
					else comboTaskStatus.setSelectedIndex(0);
					if(strTaskPriority.length()!=0)
						comboTaskPriority.setSelectedItem(strTaskPriority);
					else comboTaskPriority.setSelectedIndex(0);

					String strSortAttr = tableTaskList.GetSortingInternalName();
					htParamList = new Hashtable();
					// A ticked date box with no computed bound is unticked and its combo disabled,
					// so the request goes out without that bound. A bound of 0 from an emptied
					// combo is still sent.
					if(chkDateStartMin.isSelected())
					{
						if(iDateStartFilterMin==null){chkDateStartMin.setSelected(false);comboDateStartMin.setEnabled(false);}
						else htParamList.put(Handler.DB_PARAM_STARTDATEMIN, iDateStartFilterMin);
					}
					if(chkDateStartMax.isSelected())
					{
						if(iDateStartFilterMax==null){chkDateStartMax.setSelected(false);comboDateStartMax.setEnabled(false);}
						else htParamList.put(Handler.DB_PARAM_STARTDATEMAX, iDateStartFilterMax);
					}
					if(chkDateEndMin.isSelected())
					{
						if(iDateEndFilterMin==null){chkDateEndMin.setSelected(false);comboDateEndMin.setEnabled(false);}
						else htParamList.put(Handler.DB_PARAM_DUEDATEMIN, iDateEndFilterMin);
					}
					if(chkDateEndMax.isSelected())
					{
						if(iDateEndFilterMax==null){chkDateEndMax.setSelected(false);comboDateEndMax.setEnabled(false);}
						else htParamList.put(Handler.DB_PARAM_DUEDATEMAX, iDateEndFilterMax);
					}
					// Filter values come from the value vectors at each combo's selected index.
					// For example, status index 1 sends the not-closed parameter, and index 0
					// sends an empty string.
					htParamList.put(Handler.DB_ATTRNAME_TASK_NAME, txtTaskName.getText());
					htParamList.put(Handler.DB_ATTRNAME_TASK_TYPE,vecTaskType.elementAt(comboTaskType.getSelectedIndex()));
					htParamList.put(Handler.DB_ATTRNAME_TASKSTATUS, vecTaskStatus.elementAt( comboTaskStatus.getSelectedIndex() ) );
					htParamList.put(Handler.DB_ATTRNAME_PRIORITY, vecTaskPriority.elementAt( comboTaskPriority.getSelectedIndex() ) );
					htParamList.put(Handler.DB_ATTRNAME_OWNER, vecOwner.elementAt( comboTaskOwner.getSelectedIndex() ) );
					htParamList.put("SortAttr", strSortAttr);
					htParamList.put("SortOrder", this.GetSortingOrder());
					
					// The page window: the offset is the first row of the page, and the count is
					// the page size.
					htParamList.put("Offset", iRowIndex);
					htParamList.put("Count", iMaxItemsPerPage);

					if( objAgentXmlProxy.PerformAction( Handler.DB_ACTNAME_TASKGETLIST, htParamList) )
					{
						// The first element of the Total field is the count across all pages,
						// which the table's paging uses.
						Vector	vecTotalCount = objAgentXmlProxy.GetFieldAsVector("Total");
						if(vecTotalCount!=null)
						{
							Integer iCount = (Integer)vecTotalCount.elementAt(0);
							this.SetTotalLineCount(iCount);
						}
					
						vecTaskList = objAgentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if( vecTaskList != null )
						{
							for (int i2=0;i2<vecTaskList.size();i2++ )
							{
								// Each task is a Hashtable of attributes. Rows are built in the
								// column order added below: name, type, status, priority, start,
								// due and owner, then the id when it is requested.
								htTaskAttr = (Hashtable)vecTaskList.elementAt(i2);
								Integer iTaskId = (Integer)htTaskAttr.get(Handler.DB_PARAM_OBJECTID);
								String strTaskName	= (String)htTaskAttr.get(Handler.DB_ATTRNAME_TASK_NAME);
								strTaskType		= (String)htTaskAttr.get(Handler.DB_ATTRNAME_TASK_TYPE);
								strTaskStatus	= (String)htTaskAttr.get(Handler.DB_ATTRNAME_TASKSTATUS);
								strTaskPriority	= (String)htTaskAttr.get(Handler.DB_ATTRNAME_PRIORITY);
								String strStartDate	= (String)htTaskAttr.get(Handler.DB_ATTRNAME_STARTDATE);
								String strDueDate	= (String)htTaskAttr.get(Handler.DB_ATTRNAME_DUEDATE);
								strTaskOwner	= (String)htTaskAttr.get(Handler.DB_ATTRNAME_OWNER);
								
								Vector	vecRow = new Vector();
								vecRow.add(strTaskName);
								vecRow.add(WidgetLocale.Lookup(strTaskType));
								vecRow.add(WidgetLocale.Lookup(strTaskStatus));
								vecRow.add(WidgetLocale.Lookup(strTaskPriority));
								// Formatted dates longer than 10 characters lose their last 9. A
								// 19-character text such as "2024-01-05 13:45:00" would keep only
								// its first 10 characters, the day.
								String strCDATE = DateTools.FormatAs(strStartDate, GetConsole());
								int len = strCDATE.length();
								if (len > 10)
								{
									vecRow.add(strCDATE.substring( 0, len - 9));
								}
								else
								{
									vecRow.add(strCDATE);
								}
								strCDATE = DateTools.FormatAs(strDueDate, GetConsole());
								len = strCDATE.length();
								if (len > 10)
								{
									vecRow.add(strCDATE.substring( 0, len - 9));
								}
								else
								{
									vecRow.add(strCDATE);
								}
								// The owner is shown raw, not passed through WidgetLocale like
								// type, status and priority.
								vecRow.add(strTaskOwner);
								if(addRowObjectId)vecRow.add(iTaskId);
								vecRowList.add(vecRow);
							}
						}
					}
					else
					{
						// A failed list request is reported with the feature-licence message, and
						// an empty page is returned.
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"), OptionPane.ERROR_MESSAGE);
					}		

					htParamList = null;
					return vecRowList;
				}
			};
			// The column order must match the element order of the rows built in GetData.
			tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTRALIAS_SUBJECT_"), Handler.DB_PARAM_SUBJECT);
			tableTaskList.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), Handler.DB_PARAM_TASKTYPE);
			tableTaskList.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_TASKSTATUS);
			tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PRIORITY_"), Handler.DB_PARAM_TASKPRIORITY);
			tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_STARTDATE_"), Handler.DB_PARAM_TASKSTARTDATE);
			tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DUEDATE_"), Handler.DB_PARAM_TASKDUEDATE);
			tableTaskList.AddColumn(WidgetLocale.Lookup("_DB_ATTR_OWNER_"), Handler.DB_PARAM_TASKOWNER);
			columnTaskId = tableTaskList.AddHiddenColumn("");
			// Paging, the initial sort on column 0 and the filter form as heading are all set
			// before the pane is added.
			tableTaskList.SetupPaging();
			tableTaskList.SetSortingColumnNumber( 0 );
			tableTaskList.SetSortingOrder( false );
			tableTaskList.SetHeadingPanel( StatusPanel );
			AddPane( tableTaskList, "_TABNAME_TASKFILTER_");
		}

		// Every folder, top or not, gets a security rights pane last.
		AddSecurityRightsPanel( GetObjectId(), GetObjectType(), GetConsole(), "");
		fFinishInit = false;
	}
	
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_TASK_FOLDER;
	}
	
	/**
	 * Clears the form back to no dates and "any" in each combo. The stored date bounds are left as
	 * they are but go unsent while their boxes are unticked. Only the top folder has these
	 * controls.
	 */
	public void ReInitialize()
	{
		this.comboDateStartMin.setEnabled(false);
		this.chkDateStartMin.setSelected(false);
		this.comboDateStartMax.setEnabled(false);
		this.chkDateStartMax.setSelected(false);
		this.comboDateEndMin.setEnabled(false);
		this.chkDateEndMin.setSelected(false);
		this.comboDateEndMax.setEnabled(false);
		this.chkDateEndMax.setSelected(false);
		this.comboTaskOwner.setSelectedIndex(0);
		this.comboTaskPriority.setSelectedIndex(0);
		this.comboTaskStatus.setSelectedIndex(0);
		this.comboTaskType.setSelectedIndex(0);
		this.txtTaskName.setText("");
	}
	
    /**
     * Selects owner and status by display text, then reloads synchronously. GetData keeps those
     * selections when it rebuilds the combos, as long as the same text is in the refreshed list.
     */
    public void SetDefaultValues(String Owner, String Status)
    {
    	this.comboTaskOwner.setSelectedItem(Owner);
    	this.comboTaskStatus.setSelectedItem(Status);
		this.tableTaskList.Reload();
    }

	/**
	 * Dispatches on the action command; any command not handled here goes to the base class.
	 */
	public void actionPerformed(ActionEvent e)
	{
    	if ( e.getActionCommand().equals(EVENT_CREATE_FOLDER) )
    	{
	   		ObjectTools.CreateBasicObject("_DB_NEW_TASKFOLDER_", Handler.OBJECTTYPE_TASK_FOLDER, Handler.OBJECTTYPE_TASK_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable() );
    	}
    	else if ( e.getActionCommand().equals(EVENT_CREATE_ENTRY) )
    	{
	   		// A returned id of 0 means no task was made, so nothing else happens. Otherwise the
	   		// list is refreshed, the parameters popup is shown for the new task and the new row is
	   		// selected.
	   		int objId = ObjectTools.CreateBasicObject("_DB_NEW_TASK_", Handler.OBJECTTYPE_TASK, Handler.OBJECTTYPE_TASK_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole() );
	   		if ( objId != 0 )
	   		{
				GetTargetTable().Reload();
				TaskParamsPopup TaskParams = new TaskParamsPopup( GetConsole(), objId, true);
				TaskParams.setVisible(true);
				GetTargetTable().SelectRowObjectId( objId, Handler.OBJECTTYPE_TASK);
	   		}
        }
    	else if ( e.getActionCommand().equals(EVENT_FILTER) )
    	{
    		// Skipped while FinishInitialisation is still running.
    		if ( !fFinishInit )
    		{
    			tableTaskList.startReloadAsync();
    		}
    	}
		else if ( e.getActionCommand().equals(EVENT_COMBODATESTARTMIN_CHANGED) )
		{
			// Each combo change turns the chosen day into seconds. An empty or null text gives 0;
			// otherwise the text is parsed at 00:00 and the milliseconds are divided by 1000
			// before the time-zone shift below. A parse failure is printed and leaves the previous
			// bound in place.
			try
			{
				Date currentDate = new Date();
				this.strDateStartFilterMin = (String)this.comboDateStartMin.getSelectedItem();
				if (this.strDateStartFilterMin == null || this.strDateStartFilterMin.equals(""))
				{
					this.iDateStartFilterMin = new Integer(0);
				}
				else
				{
					currentDate = dateFormat.parse(this.strDateStartFilterMin + " 00:00:00");
					iDateStartFilterMin = new Integer(new Long(currentDate.getTime()/1000).toString());
					// getTimezoneOffset gives UTC minus local time, in minutes. The parsed value
					// is local midnight, and this shifts it to midnight UTC of the same calendar
					// day. At UTC+2 the offset is -120, so -7200 is subtracted, which adds two
					// hours. The offset is taken from the parsed date, so it matches that day.
					iDateStartFilterMin = iDateStartFilterMin-currentDate.getTimezoneOffset()*60;
				}
			}
			catch (ParseException ex){ex.printStackTrace();}
		}
		else if ( e.getActionCommand().equals(EVENT_COMBODATESTARTMAX_CHANGED) )
		{
			// Same conversion for the upper start bound.
			try
			{
				Date currentDate = new Date();
				this.strDateStartFilterMax = (String)this.comboDateStartMax.getSelectedItem();
				if (this.strDateStartFilterMax == null || this.strDateStartFilterMax.equals(""))
				{
					iDateStartFilterMax = new Integer(0);
				}
				else
				{
					currentDate = dateFormat.parse(strDateStartFilterMax + " 00:00:00");
					this.iDateStartFilterMax = new Integer(new Long(currentDate.getTime()/1000).toString());
					iDateStartFilterMax = iDateStartFilterMax-currentDate.getTimezoneOffset()*60;
				}
			}
			catch (ParseException ex){ex.printStackTrace();}
		}
		else if ( e.getActionCommand().equals(EVENT_COMBODATEENDMIN_CHANGED) )
		{
			// Same conversion for the lower due-date bound.
			try
			{
				Date currentDate = new Date();
				this.strDateEndFilterMin = (String)this.comboDateEndMin.getSelectedItem();
				if (strDateEndFilterMin == null || this.strDateEndFilterMin.equals(""))
				{
					iDateEndFilterMin = new Integer(0);
				}
				else
				{
					currentDate = dateFormat.parse(strDateEndFilterMin + " 00:00:00");
					this.iDateEndFilterMin = new Integer(new Long(currentDate.getTime()/1000).toString());
					iDateEndFilterMin = iDateEndFilterMin-currentDate.getTimezoneOffset()*60;
				}
			}
			catch (ParseException ex){ex.printStackTrace();}
		}
		else if ( e.getActionCommand().equals(EVENT_COMBODATEENDMAX_CHANGED) )
		{
			// Same conversion for the upper due-date bound.
			try
			{
				Date currentDate = new Date();
				this.strDateEndFilterMax = (String)this.comboDateEndMax.getSelectedItem();
				if (this.strDateEndFilterMax == null || this.strDateEndFilterMax.equals(""))
				{
					iDateEndFilterMax = new Integer(0);
				}
				else
				{
					currentDate = dateFormat.parse(strDateEndFilterMax + " 00:00:00");
					this.iDateEndFilterMax = new Integer(new Long(currentDate.getTime()/1000).toString());
					iDateEndFilterMax = iDateEndFilterMax-currentDate.getTimezoneOffset()*60;
				}
			}
			catch (ParseException ex){ex.printStackTrace();}
		}
		else if ( e.getActionCommand().equals(EVENT_CHECK_STARTDATEMIN))
		{
			// Ticking a box enables its combo and opens the combo's popup when no date is chosen
			// yet. Unticking only disables the combo, and GetData then leaves that bound out.
			if (this.chkDateStartMin.isSelected())
			{
				this.comboDateStartMin.setEnabled(true);
				this.strDateStartFilterMin = (String)this.comboDateStartMin.getSelectedItem();
				if (this.strDateStartFilterMin == null || this.strDateStartFilterMin.equals(""))
					this.comboDateStartMin.showPopup();
			}
			else
				comboDateStartMin.setEnabled(false);
			this.comboDateStartMin.repaint();
		}
		else if ( e.getActionCommand().equals(EVENT_CHECK_STARTDATEMAX))
		{
			// Same handling for the upper start-date box.
			if (this.chkDateStartMax.isSelected())
			{
				comboDateStartMax.setEnabled(true);
				strDateStartFilterMax = (String)comboDateStartMax.getSelectedItem();
				if (this.strDateStartFilterMax == null || this.strDateStartFilterMax.equals(""))
					comboDateStartMax.showPopup();
			}
			else
				comboDateStartMax.setEnabled(false);
			comboDateStartMax.repaint();
		}
		else if ( e.getActionCommand().equals(EVENT_CHECK_ENDDATEMIN))
		{
			// Same handling for the lower due-date box.
			if (this.chkDateEndMin.isSelected())
			{
				this.comboDateEndMin.setEnabled(true);
				this.strDateEndFilterMin = (String)this.comboDateEndMin.getSelectedItem();
				if (this.strDateEndFilterMin == null || this.strDateEndFilterMin.equals(""))
					this.comboDateEndMin.showPopup();
			}
			else
				this.comboDateEndMin.setEnabled(false);
			this.comboDateEndMin.repaint();
		}
		else if ( e.getActionCommand().equals(EVENT_CHECK_ENDDATEMAX))
		{
			// Same handling for the upper due-date box.
			if (this.chkDateEndMax.isSelected())
			{
				this.comboDateEndMax.setEnabled(true);
				this.strDateEndFilterMax = (String)this.comboDateEndMax.getSelectedItem();
				if (this.strDateEndFilterMax == null || this.strDateEndFilterMax.equals(""))
					this.comboDateEndMax.showPopup();
			}
			else
				this.comboDateEndMax.setEnabled(false);
			this.comboDateEndMax.repaint();
		}
 	    else if (e.getActionCommand().equals(EVENT_GOTO))
	    {
			// Same navigation as a double click: the first selected row, and the task name from
			// element 0 of that page row.
			GetConsole().GoToNode((String)((Vector)vecRowList.elementAt(((Integer)this.tableTaskList.GetSelectedRows().elementAt(0)).intValue())).elementAt(0), Handler.OBJECTTYPE_TASK);
	    }
		else if ( e.getActionCommand().equals(EVENT_REINITIALIZE))
		{
			// The form is cleared before the reload, so the request carries no filters.
			ReInitialize();
			if ( !fFinishInit )
			{
    			tableTaskList.startReloadAsync();
			}
		}
		else super.actionPerformed(e);
	}		
}
