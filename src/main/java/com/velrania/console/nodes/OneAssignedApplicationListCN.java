package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Console node for one application list assignment to a device group. It shows the devices reached
 * through that assignment in a paged table with a status filter, plus bar and pie charts of the
 * per-status counts.
 */
public class OneAssignedApplicationListCN extends ConsoleNodeAssign  implements ActionListener {

	// Variables
	private String strCapability;										// Capability to check if allowed to assign
	private Integer iAssignId; 											// Id of assignment
	private Integer iApplicationListId; 								// Id of Application List
	private Integer iDeviceGroupId;										// Id of the Device Group
	private String strAssignObject; 									// Type of device assignment
	private String strObjectType; 										// Type of object assigned
	private String strSmallIcon;										// Name of object's small icon
	private ConsoleNodeServices consoleNodeServices;					// Link to ConsoleNodeServices
	// Panes
	private ConsolePaneDataTable tableDevice;						// Assigned devices
	private ConsolePaneChart paneBarChart;								// Chart display
	private ConsolePaneChart panePieChart;							// Chart display
	// Table columns
	private DataColumn colDevice;										// Name of device assigned
	private DataColumn colStatus;										// Status of the assigned object
	private DataColumn colDeviceId; 									// Device Id
	private DataColumn colAssignId; 									// Assignment Id
	private DataColumn colIcon; 										// Small Icon Name
	/**
	 * Rebuilt on every table load, so it never holds rows from an earlier page or filter.
	 */
	private Vector vecStatus;
	// Options
	private JPanel StatusPanel;											// Status View Mode Panel
	private JComboBox comboMode; 										// Status View Mode
	private Vector vecStatusFilter;										// Filter to apply to Query
	/**
	 * Index into the combo items and vecStatusFilter; 0 means all statuses.
	 */
	private Integer iStatusViewMode;									// Status View Mode

	// Constructor
	public OneAssignedApplicationListCN( ConsoleNodeServices argConsoleNodeServices, String argName, Integer argAssignId, Integer argApplicationListId, Integer argDeviceGroupId,
			 String argObjectType, String argSmallIcon ) {
		super( argName, argConsoleNodeServices, false );

		consoleNodeServices = argConsoleNodeServices;				// Link to ConsoleNodeServices
		iAssignId = argAssignId;									// Assignment Id
		iApplicationListId = argApplicationListId;					// Application List Id
		iDeviceGroupId = argDeviceGroupId;							// Device Group Id
		strObjectType = argObjectType;								// Type of the assigned object
		strSmallIcon = argSmallIcon;								// Small Icon Name of the assigned object
		strCapability = Handler.DB_CAPABILITY_APPLISTSASSIGN;
		strAssignObject = Handler.OBJECTTYPE_APPLICATIONLISTSDEVICEASSIGN;
		// Actions ------------------------------------------------------------
		actionUnassign = new ActionItem( "_ACTION_UNASSIGN_DEVICE_","_TOOLTIP_UNASSIGNDEVICE_APPLICATIONLISTS_",
				"menus/unlink.png",EVENT_UNASSIGN_DEVICE,this,2);
		actionActivate = new ActionItem( "_ACTION_ACTIVATE_APPLICATIONLISTS_","_TOOLTIP_ACTIVATE_APPLICATIONLISTS_",
				"menus/activate.png",EVENT_ACTIVATE_APPLIST,this,2);
		actionReassign = new ActionItem( "_ACTION_REASSIGN_APPLICATIONLISTS_","_TOOLTIP_REASSIGN_APPLICATIONLISTS_",
				"menus/evaluate.png",EVENT_REASSIGN_APPLIST,this,2);
	}

	/**
	 * Gets the help topic ID associated with this console node.
	 *
	 * @return The help topic associated with this console node.
	 */
	@Override
	public String GetOnlineHelpID()
	{
		return "assobjs/con_assigned_dg"; // The help id for the current topic
	}

	/** Override the NodeSelected method */
	@Override
	public Component NodeSelected()
	{
		return super.NodeSelected();
	}
	/**	Override the NodeDeselected method */
	@Override
	public void NodeDeselected()
	{
		// Clearing the flag lets the license count be checked again on the next selection.
		fNodeSelected = false;
		super.NodeDeselected();
	}

	@Override
	public void FinishInitialisation()
	{

		// Assigned devices ------------------------------------------------
		tableDevice = new ConsolePaneDataTable(
				null,
				GetConsole(),
				"PersistencyGroupAssigned",true)
				{
			// The rows are fetched into the table before the base reload redraws it. Reload
			// therefore runs the query every time, including on auto refresh and paging.
			@Override
			public void Reload()
			{
				// The assignments are read again each time we refresh the data table
				GetAssignement();
				super.Reload();
			}

			@Override
			public String GetOnlineHelpID()
			{
				return "assobjs/con_assigned_dg_assdevs"; // The help id for the current topic
			}

			// The unassign, activate and reassign actions are offered only when iRow is 9. Any
			// other row gets an empty list.
			@Override
			public Vector GetActionLayer(int iRow)
			{
				Vector vecActionItems;				// Vector to populate and return

				// Create the list of action items
				vecActionItems = new Vector();

				// Append specific actions
				if (iRow == DynamicActions.ZONE_TABLE_MISC)
				{
					vecActionItems.add(actionUnassign);
					vecActionItems.add(actionActivate);
					vecActionItems.add(actionReassign);
				}

				// Return action items
				return vecActionItems;
			}

			// Row identity comes from the hidden device id column, not from the visible name.
			@Override
			public Integer GetRowObjectId( int iRow )
			{
				return (Integer)colDeviceId.GetAt(iRow);
			}

			@Override
			public String GetRowObjectType( int iRow )
			{
				return Handler.OBJECTTYPE_DEVICE;
			}

			@Override
			public String GetRowObjectName( int iRow )
			{
				return (String)colDevice.GetAt(iRow);
			}

			@Override
			public ImageIcon GetRowIcon( int iRow )
			{
				return (IconTable.LoadImageIcon((String)colIcon.GetAt(iRow)));
			}

			@Override
			public ImageIcon GetRowIcon( int iRow, int iColumn )
			{
				ImageIcon icon = new ImageIcon();
				String strColumn = GetColumnName(iColumn) ;

				// Overwrite the default icon management to get the status icon
				if (strColumn.equals(WidgetLocale.Lookup("_COLNAME_DEVICE_")))
					icon = GetRowIcon( iRow );
				else if (strColumn.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
				{
					Object objStatus;			// DBValue of Object Status

					objStatus = GetValueAt(iRow,iColumn);
					// An empty status cell gets no icon at all.
					if (objStatus == null) return null;
					String strStatus = objStatus.toString();

					// Compared with looked-up strings because the cell holds localized status
					// text. Any status not listed here falls through to the processing icon.
					if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNOK))
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK)))
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))
							|| strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
						icon = IconTable.LoadImageIcon("or/status_initial.gif");
					else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)))
						icon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
					else
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
				}
				else
					// No icon for the other columns
					icon = IconTable.LoadImageIcon("noIcon");

				// Return the icon
				return icon;
			}

			// The table allows no delete, edit, search, cut, copy or paste; changes go only
			// through the three actions.
			@Override
			public boolean CanDestroySelection()
			{
				return false;
			}

			@Override
			public boolean CanEditSelection()
			{
				return false;
			}

			@Override
			public boolean CanSearch()
			{
				return false;
			}

			@Override
			public boolean CanCutSelection()
			{
				return false;
			}

			@Override
			public boolean CanCopySelection()
			{
				return false;
			}

			@Override
			public boolean CanPaste()
			{
				return false;
			}

				};

				// Set options for using quick auto refresh
				tableDevice.SetIsAutoRefresh(true);
				tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
				tableDevice.SetVisibilityOfColumnControl(true);

				// Bar Chart -------------------------------------------------------------------
				paneBarChart = new ConsolePaneChart(consoleNodeServices,"Bar Chart")
				{
					// The five slots match indexes 0 to 4 filled by GetValues. If that query
					// fails, the arrays keep their last values, or null labels and zero values
					// before the first success.
					String labels[] = new String[5];
					double values[] = new double[5];

					@Override
					protected void GetDataToDisplay()
					{
						GetValues(labels,values);
					}

					@Override
					protected void DisplayData()
					{
						DrawChart(labels,values,true,"AssignedObjects","");
					}
					@Override
					public Vector GetActionLayer( int iRow )
					{
						return new Vector();
					}
				};
				paneBarChart.SetIsAutoRefresh(true);
				paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");

				paneBarChart.AddMouseListener(new MouseInputAdapter()
				{
					@Override
					public void mouseClicked( MouseEvent e )
					{
						if (e.getClickCount() == 2)
						{
							String strMode = paneBarChart.CheckSelection(e);

							// An empty string from CheckSelection means the click hit no chart
							// element, and nothing changes.
							if (!strMode.equals(""))
							{
								// The chart labels come from the same GRPCHLDSTATUS_ATTR_* lookups
								// as the combo items, so the clicked label matches an item.
								// Selecting it fires actionPerformed with EVENT_COMBO_CHANGED,
								// which reloads the table with that filter.
								comboMode.setSelectedItem(strMode);
								// Pane 0 is the device table (see the AddPane calls), so a
								// double-click on a chart switches to the filtered table.
								GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
							}
						}
					}
				});

				// Pie Chart ----------------------------------------------------------------------
				panePieChart = new ConsolePaneChart(GetConsole(),"Pie Chart")
				{
					String labels[] = new String[5];
					double values[] = new double[5];

					@Override
					protected void GetDataToDisplay()
					{
						GetValues(labels,values);
					}

					@Override
					protected void DisplayData()
					{
						DrawChart(labels,values,true,"AssignedObjects","");
					}

					@Override
					public Vector GetActionLayer( int iRow )
					{
						return new Vector();
					}
				};
				panePieChart.SetIsAutoRefresh(true);
				panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");

				panePieChart.AddMouseListener(new MouseInputAdapter()
				{
					@Override
					public void mouseClicked( MouseEvent e )
					{
						if (e.getClickCount() == 2)
						{
							String strMode = panePieChart.CheckSelection(e);

							if (!strMode.equals(""))
							{
								comboMode.setSelectedItem(strMode);
								GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
							}
						}
					}
				});

				// Define table columns --------------------------------------------------------------
				colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"),Handler.DB_PARAM_DEVICENAME);
				colStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),Handler.DB_PARAM_STATUS);
				tableDevice.AddColumn(WidgetLocale. Lookup("_COLNAME_ASSIGNEDBY_"),Handler.DB_PARAM_SPECIALCASE);
				tableDevice.AddColumn(WidgetLocale. Lookup("_COLNAME_USERNAME_"),Handler.DB_PARAM_USERDOMAIN);
				tableDevice.AddColumn(WidgetLocale. Lookup("_COLNAME_ASSIGNTIME_"),Handler.DB_PARAM_CREATETIME);
				// Hidden columns must stay in this order after the five visible ones. Each row
				// vector built in GetAssignement has eight entries in exactly this column order.
				colDeviceId = tableDevice.AddHiddenColumn("");
				colAssignId = tableDevice.AddHiddenColumn("");
				colIcon = tableDevice.AddHiddenColumn("");

				// Paging -----------------------------------------------------------------------------------------------------------------------------------
				tableDevice.SetupPaging();

				// Table heading view modes ------------------------------------------------------------------------------
				StatusPanel= new JPanel();												// declaration of a graphics panel
				StatusPanel.setLayout(new GridBagLayout());
				JLabel titleMode = new JLabel();										// declaration of a descriptive string
				titleMode.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));					// definition of the label text
				titleMode.setFont(DefaultFontCN);							// setting of the font to use
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;

				comboMode = new JComboBox();											// declaration of a drop-down box
				// vecStatusFilter runs parallel to the combo items: the filter at index i belongs
				// to the item at index i, and GetAssignement reads it by the selected index. Items
				// and filters must be added in pairs and in the same order, or the table shows the
				// wrong status.
				vecStatusFilter = new Vector();

				comboMode.setFont(DefaultFontCN);							// setting of the font to use
				comboMode.setEditable(false);										// prevent from writing into the box
				comboMode.addItem(WidgetLocale.Lookup("_MISC_ASSIGNMENT_VIEWMODE_ALL_"));
				// An empty filter means "all", and GetAssignement then sends the sort name alone.
				vecStatusFilter.add("");
				comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
				vecStatusFilter.add(Handler.STATUS_ASSIGNPAUSED);
				comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING));
				vecStatusFilter.add(Handler.STATUS_ASSIGNWAITING);
				comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT));
				vecStatusFilter.add(Handler.STATUS_ASSIGNSENT);
				comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK));
				vecStatusFilter.add(Handler.STATUS_ASSIGNOK);
				comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER));
				vecStatusFilter.add(Handler.STATUS_IMPOSSIBLESENDING);

				comboMode.setSelectedIndex(0);
				// Starts on "all", matching the empty filter at index 0.
				iStatusViewMode = new Integer(0);
				comboMode.setActionCommand(EVENT_COMBO_CHANGED);
				comboMode.addActionListener(this);
				comboMode.setUI(new MetalComboBoxUI());
				GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
				gridBagConstraints1.gridx = 1;
				gridBagConstraints1.gridy = 0;
				gridBagConstraints1.insets = new Insets(5,5,5,5);
				StatusPanel.add(titleMode, gridBagConstraints);
				StatusPanel.add(comboMode, gridBagConstraints1);
				tableDevice.SetHeadingPanel(StatusPanel);


				// Register tabs -----------------------------------------------------------------------------------
				AddPane( tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);
				AddPane( paneBarChart, "_TABNAME_BARCHART_", 1);
				AddPane( panePieChart, "_TABNAME_PIECHART_", 2);
	}

	//	----------------------------------------------------------------------------
	//  Data management
	// ----------------------------------------------------------------------------
	public void GetValues( String[] labels,double[] values )
	{
		// Fills the five chart slots with the per-status counts of this assignment. Slot order
		// matches the combo items after "all".
		AgentXmlProxy proxy = consoleNodeServices.GetAgentProxy(true,false);

		// Get Assignment Sumup
		Hashtable actionArguments = new Hashtable();

		// Set parameters for action
		actionArguments.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN);
		actionArguments.put(Handler.DB_PARAM_OBJECTID,iAssignId);
		actionArguments.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_APPLISTSGROUPCHILDSTATUS);

		// Get result of action
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, actionArguments))
		{
			Vector infos = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (infos !=null)
			{
				// Only the first returned entry is read. Each of the five counters must be present
				// as an Integer, or the unboxing fails.
				Hashtable assignement = (Hashtable) infos.elementAt(0);
				// Set chart elements
				labels[0] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED);
				values[0] = ((Integer)assignement.get(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED)).doubleValue();

				labels[1] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING);
				values[1] = ((Integer)assignement.get(Handler.GRPCHLDSTATUS_ATTR_NBWAITING)).doubleValue();

				labels[2] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT);
				values[2] = ((Integer)assignement.get(Handler.GRPCHLDSTATUS_ATTR_NBSENT)).doubleValue();

				labels[3] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK);
				values[3] = ((Integer)assignement.get(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK)).doubleValue();

				labels[4] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER);
				values[4] = ((Integer)assignement.get(Handler.GRPCHLDSTATUS_ATTR_NBOTHER)).doubleValue();
			}
		}
		// Check the license count once per node selection
		Vector errors = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
		// fNodeSelected is shared with GetAssignement, so whichever query first returns errors
		// runs the license check. No other check runs until NodeDeselected clears the flag. Only
		// the first error entry is passed on.
		if (!fNodeSelected && errors != null)
		{
			fNodeSelected = true;
			CheckLicensesRights.CheckLicenseCount((Hashtable)errors.elementAt(0));
		}
		Hashtable dummy = null;
	}

	/**	Get the current Application List assignements of the Object */
	private void GetAssignement()
	{
		// Retrieve proxy
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();

		// The rows and vecStatus are emptied before the query, so a failed query leaves an empty
		// table rather than stale rows.
		vecStatus = new Vector();
		tableDevice.RemoveAllRows();

		// Add status filter to the table sorting requirements if needed
		String strFilter = (String)vecStatusFilter.elementAt(iStatusViewMode.intValue());
		String strSorting;

		// With sort name S and a non-empty filter F, SortAttr becomes "S,F". With the empty filter
		// of entry 0 it stays "S".
		if (strFilter.length() == 0)
			strSorting = tableDevice.GetSortingInternalName();
		else
			strSorting = tableDevice.GetSortingInternalName()+","+strFilter;

		// Get the assigned devices
		Hashtable actionArguments = new Hashtable();

		// Set parameters for action
		actionArguments.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN);
		actionArguments.put(Handler.DB_PARAM_OBJECTID,iAssignId);
		actionArguments.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_APPLISTSGROUPCHILDREN);
		actionArguments.put("SortAttr",strSorting);
		actionArguments.put("SortOrder",tableDevice.GetSortingOrder());
		// Only one page is requested: it starts at the table's current base row index and holds at
		// most the rows per page. Total gives the full count used by the paging controls.
		actionArguments.put("Offset",new Integer(tableDevice.GetCurrentBaseRowIndex()));
		actionArguments.put("Count",new Integer(tableDevice.GetRowCountPerPage()));

		// Get result of action
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, actionArguments))
		{
			// Obtain the total of objects
			Vector vecResults = proxy.GetFieldAsVector ("Total");
			// Without a Total field, the previous line count is kept.
			if (vecResults != null)
			{
				Integer nbObjs =  (Integer) (vecResults.elementAt(0));
				tableDevice.SetTotalLineCount(nbObjs);
			}

			Vector infos = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (infos != null)
			{
				Hashtable assignement;			// building element

				Vector vecRow;						// Definition of a vector (array) to insert
				Vector vecInfosSet;					// Definition of the set of assignment infos

				vecInfosSet = new Vector();

				for (int i=0; i < infos.size(); i++)
				{
					assignement = (Hashtable) infos.elementAt(i);
					vecRow=new Vector();

					// Read device name
					String strDevice

					= (String)assignement.get(Handler.DB_PARAM_DEVICENAME);

					// Read object's Id parameters
					Integer iObjectId = (Integer)assignement.get(Handler.DB_PARAM_OBJECTID);

					// Read status parameters
					String strStatus = (String)assignement.get(Handler.DB_PARAM_STATUS);

					// Read assign Id parameters
					Integer iAssId = (Integer)assignement.get(Handler.DB_PARAM_ASSIGNID);

					// An enabled assignment is shown as assigned OK
					if(strStatus.equals(Handler.STATUS_ENABLED))
						strStatus = Handler.STATUS_ASSIGNOK;

					// vecStatus keeps the raw status of each loaded row, in row order, after the
					// enabled-to-OK mapping.
					vecStatus.add(strStatus);
					vecRow.add(strDevice);
					// The status cell holds the localized text, not the raw status. GetRowIcon and
					// ActivateApplicationList compare against WidgetLocale.Lookup of the status
					// for this reason.
					vecRow.add(WidgetLocale.Lookup(strStatus));
					// A special-case value of 6 shows the row as assigned by user; any other value
					// shows it as direct. The value must be a non-null Integer.
					if (((Integer)assignement.get(Handler.DB_PARAM_SPECIALCASE)).intValue() == 6)
						vecRow.add(WidgetLocale.Lookup("User"));
					else
						vecRow.add(WidgetLocale.Lookup("_MISC_DIRECT_"));
					vecRow.add((String)assignement.get(Handler.DB_PARAM_USERLOGIN));
					vecRow.add(DateTools.FormatAs((String)assignement.get("_DB_ATTR_CREATETIME_"),GetConsole()));
					// The last three entries feed the hidden device id, assignment id and icon
					// columns. Their order must match the AddHiddenColumn calls.
					vecRow.add(iObjectId);
					vecRow.add(iAssId);
					vecRow.add((String)assignement.get(Handler.DB_PARAM_OBJECTSMALLICON));

					vecInfosSet.add(vecRow);
				}

				// Add the assignment in the table view
				tableDevice.AddListRow(vecInfosSet);
			}
		}
		// Check the license count once per node selection
		Vector errors = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
		if (!fNodeSelected && errors != null)
		{
			fNodeSelected = true;
			CheckLicensesRights.CheckLicenseCount((Hashtable)errors.elementAt(0));
		}
		Hashtable dummy = null;
	}
	/**	Handle check boxes or buttons events */
	@Override
	public void actionPerformed( ActionEvent e )
	{

		// Read the unassign activation administration setting
		String strActivatePed = GetConsole().GetPreference("UnassignActivation");

		if (e.getActionCommand().equals(EVENT_COMBO_CHANGED))
		{
			Integer iValue = new Integer(comboMode.getSelectedIndex());
			// Check if there really is a change of status mode
			if (iValue.intValue() != iStatusViewMode.intValue())
			{
				iStatusViewMode = iValue;
				tableDevice.Reload();
				paneBarChart.InvalidateData();
				panePieChart.InvalidateData();
			}
		}
		else if (e.getActionCommand().equals(EVENT_UNASSIGN_DEVICE))
		{
			// Every action on the selection requires the assign capability first. Without it the
			// error is shown and nothing is changed.
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),strCapability))
			{
				//Console is not allowed to assign
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			else
			{
				// Ask for automatic activation if semi automatic activation is set
				if (strActivatePed.equals("_DB_ACTIVATION_SEMIAUTOMATIC_")) {
					// Only in semi-automatic mode is the user asked. A confirm result of 1 stores
					// "1" and anything else stores "0". The preference is written to the database
					// before the unassign confirmation.
					if (OptionPane.ShowConfirmDialog(GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
							WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"),
							OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
						GetConsole().SetPreference("SemiAutomaticActivation","1");
					else
						GetConsole().SetPreference("SemiAutomaticActivation","0");
					GetConsole().SendAllAdminPrefToDb();
				}

				Vector vecSelection = tableDevice.GetSelectedRows();
				int iNbSelected = vecSelection.size();
				int iRow;

				int iRightsError = 0;

				// If the user declines, nothing is changed, but the table is still reloaded at the
				// end.
				if (OptionPane.ShowConfirmDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
						WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"),
						OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
				{
					// Each selected row is checked on its own. Rows without assign rights on their
					// device are skipped and counted, not aborted on.
					for (int i=0; i<iNbSelected; i++)
					{
						iRow = ((Integer)(vecSelection.elementAt(i))).intValue();
						Integer iDevice =(Integer)colDeviceId.GetAt(iRow);

						// Check the assign rights on the selected device
						if (ObjectTools.CheckAdminAccess(new Integer(0),Handler.OBJECTTYPE_APPLICATIONLISTS ,GetConsole(),
								iDevice,Handler.OBJECTTYPE_DEVICE,Handler.CAPOPERATION_ASSIGN))
							ChangeStatus(iRow,Handler.STATUS_UNASSIGNPAUSED,EVENT_UNASSIGN_DEVICE,true);
						else
							iRightsError ++;
					}
					// One message covers all refused rows, however many there were.
					if (iRightsError != 0)
						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
								OptionPane.ERROR_MESSAGE);
				}
				tableDevice.Reload();
			}
		}
		else if (e.getActionCommand().equals(EVENT_ACTIVATE_APPLIST))
		{
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),strCapability))
			{
				//Console is not allowed to assign
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			ActivateApplicationList();
		}
		else if (e.getActionCommand().equals(EVENT_REASSIGN_APPLIST))
		{
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),strCapability))
			{
				//Console is not allowed to assign
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			Vector vecSelection = tableDevice.GetSelectedRows();
			int iNbSelected = vecSelection.size();
			int iRow;

			int iRightsError = 0;

			// Rows are processed from last selected to first. Each one either gets its status set
			// or adds to the rights error count.
			for (int i= iNbSelected-1; i>=0; i--)
			{
				iRow = ((Integer)(vecSelection.elementAt(i))).intValue();
				Integer iDevice =(Integer)colDeviceId.GetAt(iRow);
				// Check the assign rights on the selected device
				if (ObjectTools.CheckAdminAccess(new Integer(0),Handler.OBJECTTYPE_APPLICATIONLISTS ,GetConsole(),
						iDevice,Handler.OBJECTTYPE_DEVICE,Handler.CAPOPERATION_ASSIGN))
				{
					Hashtable hashAttr = new Hashtable();
					hashAttr.put(Handler.DB_PARAM_STATUS,Handler.STATUS_REASSIGNWAITING);
					// Reassign writes the status straight onto the row's own assignment id,
					// without going through ChangeStatus.
					ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iRow),strAssignObject,
							hashAttr,GetConsole());
				}
				else
					iRightsError ++;
			}
			if (iRightsError != 0)
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
						OptionPane.ERROR_MESSAGE);
			tableDevice.Reload();
		}
		else
			super.actionPerformed(e);
	}

	/**	Change the status of the row's assignment, or of the device group assignment for a device action */
	private int ChangeStatus( int iRow, String strNewStatus, String strAction, boolean fIsDeviceAction)
	{
		// Returns the SetAttributes result when an update is made. Every other path returns 0, the
		// initial value.
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		int iResult = 0; // success
		// Write access on the application list is required before any status change. Without it
		// the capability error is shown.
		if (ObjectTools.CheckAdminAccess(iApplicationListId,Handler.OBJECTTYPE_APPLICATIONLISTS,GetConsole(),Handler.CAPOPERATION_WRITE))
		{
			// For a device action the status goes onto the group assignment that links the
			// application list to iDeviceGroupId; iRow is not used in this branch. Otherwise it
			// goes onto the row's own assignment.
			if (fIsDeviceAction)
			{
				// Get the groups the application list is assigned to
				Hashtable actionArguments = new Hashtable();

				// Set parameters for action
				actionArguments.put(Handler.DB_PARAM_OBJECTID,iApplicationListId);
				actionArguments.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_APPLICATIONLISTS);
				actionArguments.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_APPLICATIONGROUPS);

				// Get result of action
				if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, actionArguments))
				{
					Vector infos = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (infos !=null)
					{
						Hashtable assignement = null;			// building element
						for (int i=0;i<infos.size();i++)
						{
							assignement = (Hashtable)infos.elementAt(i);
							Integer iRelatedId = (Integer)assignement.get(Handler.DB_PARAM_OBJECTID);
							// Only the relation to this node's device group is updated. The method
							// returns at the first match, so at most one relation changes.
							if (iRelatedId.equals(iDeviceGroupId))
							{
								if (ObjectTools.CheckAdminAccess(iApplicationListId,Handler.OBJECTTYPE_APPLICATIONLISTS ,GetConsole(),
										iRelatedId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN))
								{
									// Get attributes for update
									Integer iRelationId = (Integer)assignement.get(Handler.DB_PARAM_ASSIGNID);
									Hashtable hashAttr = new Hashtable();

									hashAttr.put(Handler.DB_PARAM_STATUS, strNewStatus);
									return ObjectTools.SetAttributes(iRelationId,Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN,
											hashAttr,GetConsole());
								}
								else
								{
									OptionPane.ShowMessageDialog(GetConsole(),
											WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
											OptionPane.ERROR_MESSAGE);
									return iResult;
								}
							}
						}
					}
					// When no related group matches iDeviceGroupId, nothing is written and 0 is
					// returned.
					return iResult;
				}
				return iResult;
			}
			else
			{
				Hashtable hashAttr = new Hashtable();

				hashAttr.put(Handler.DB_PARAM_STATUS, strNewStatus);

				iResult = ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iRow),strAssignObject,hashAttr,GetConsole());
				hashAttr = null;
				return iResult;
			}
		}
		OptionPane.ShowMessageDialog(GetConsole(),
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				WidgetLocale.Lookup("_ERRORCODE_12_"),
				OptionPane.ERROR_MESSAGE);
		return iResult;
	}

//	---------------------------------------------------------------------
	/**
	 * Activate the paused assignments of the selected devices.
	 */
	public void ActivateApplicationList ()
	{
		Integer iRow;					// Active row
		Vector vecSelection;			// List of selected objects
		int iRightsError; 				// Possible error return
		int iIndex;
		String strStatus;
		Integer iObjectId;

		// Get the list of selected objects
		vecSelection = tableDevice.GetSelectedRows();
		iRightsError = 0;

		// Only rows whose localized status is one of the three paused states move to the matching
		// waiting state. Other rows are left unchanged without a message.
		for (iIndex = vecSelection.size() - 1; iIndex>=0; iIndex--)
		{
			iRow = (Integer)(vecSelection.elementAt(iIndex));
			iObjectId = (Integer)colDeviceId.GetAt(iRow);
			strStatus = (String)colStatus.GetAt(iRow);
			// Check the assign rights on the selected device
			if (ObjectTools.CheckAdminAccess(new Integer(0),Handler.OBJECTTYPE_APPLICATIONLISTSGROUPASSIGN ,GetConsole(),
					iObjectId,Handler.OBJECTTYPE_DEVICE,Handler.CAPOPERATION_ASSIGN))
			{
				// colStatus holds localized text, so the paused statuses are compared through
				// WidgetLocale.Lookup.
				if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
										ChangeStatus(iRow,Handler.STATUS_ASSIGNWAITING,EVENT_ACTIVATE_APPLIST, false);
				else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
										ChangeStatus(iRow,Handler.STATUS_UNASSIGNEDWAITING,EVENT_ACTIVATE_APPLIST, false);
				else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
										ChangeStatus(iRow, Handler.STATUS_UPDATEWAITING, EVENT_ACTIVATE_APPLIST,false);
			}
			else
				iRightsError ++;

		}
		if (iRightsError != 0)
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
					OptionPane.ERROR_MESSAGE);

		tableDevice.Reload();
	}

	/**
	 * Get the name of the string to display in navigation tree.
	 *
	 * @return The entry name to display in navigation tree.
	 */
	@Override
	public String GetEntryName()
	{
		// The tree entry shows the parent node's text, so the node must be attached under a
		// parent.
		return GetJTreeNode().getParent().toString();
	}

	/**
	 * Get the Id of associated object.
	 * @return The Id of the associated object.
	 */
	@Override
	public Integer GetObjectId()
	{
		return iAssignId;
	}

	/**
	 * Get the type of associated object.
	 * @return The type of the associated object.
	 */
	@Override
	public String GetObjectType()
	{
		return strObjectType;
	}

	/**
	 * Get the Id of the icon to display for this node.
	 *
	 * @return The Id of the icon to display for this node.
	 */
	@Override
	public String GetNodeIconId()
	{
		// Distinguish application lists from other objects
		if (strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS))
			return strSmallIcon;
		else
			return GetConsole().GetNodeIconForObjectType(strObjectType);
	}

	/**
	 * Gets the object type of the object that is assigned.
	 *
	 * @param	iAssignedTo Not used.
	 * @return 	The object type of the object that is assigned.
	 */
	@Override
	protected String GetAssignObjectType( int iAssignedTo )
	{
		return Handler.OBJECTTYPE_DEVICE;
	}

	/** Tells whether the object can be deleted or not. */
	@Override
	public boolean CanDestroyNode()
	{
		return false;
	}
	// Set once the license count has been checked since the node was selected
	private boolean fNodeSelected = false;

	// ACTIONS --------------------------------------------
	private ActionItem actionUnassign;           	// Unassign the device
	private ActionItem actionActivate;           	// Activate the application list
	private ActionItem actionReassign;           	// Reassign the application list for the device

	// EVENTS --------------------------------------------
	public static final String EVENT_COMBO_CHANGED = "event_combo_changed";				// Combo boxes option event
	public static final String EVENT_UNASSIGN_DEVICE = "event_unassign_device"; 		// Unassign the application list for the device
	public static final String EVENT_ACTIVATE_APPLIST = "event_activate_application_list";  	// Activate the application list
	public static final String EVENT_REASSIGN_APPLIST = "event_reassign_application_list";   	// Reassign the application list for the device


}
