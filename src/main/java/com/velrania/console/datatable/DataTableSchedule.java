package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RequestValue;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ApplicationTools;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

// This class contains the definition of graphical view of a Schedule Template or a Transfer Window
public class DataTableSchedule extends ConsolePaneDataTable implements java.awt.event.MouseListener
{
	// Last key code pressed other than 'A' (used to detect CTRL + A)
	public int previousCode;
	// Cell where the current selection started
	int firstRow;
	/**
	 * Anchor of the rectangle built by Shift+click and by dragging; set by a plain or Ctrl click.
	 */
	int firstColumn;

	private DataColumn[] colDays = new DataColumn[7];	 // "colDays" is the list of each day
	private Integer iObjectId;							 // id of the Schedule or the Transfer Window
	private String strObjectType;						 // type of object handled by the class
	private String strPercentType;						 // type of percent
	private String strDirection;						 // type of direction
	private Vector vecOperators;						 // list of operators
	private Vector vecSlotTypes = new Vector();			 // list of slot types
	private Vector vecSlotDirections = new Vector();	 // list of slot directions

	public JComboBox comboSlotTypes = new JComboBox();

	// Filled only in Transfer Window mode
	public JComboBox transferDirectionComboBox = new JComboBox();
	public JCheckBox shareableCheckBox = new JCheckBox();
	public JPanel HeaderPanel = new JPanel();

	// Used only in Schedule Template mode
	public JLabel labelScheduleTemplateName = new JLabel();

	private AgentEnum enumSlotTypes;
	private AgentEnum enumDirections;

	public int iUnitCurSelectedIndex;
	public int iDirectionCurSelectedIndex;

	// Events
	private static final String			EVENT_EDIT_TWSLOT = "EVENT_EDIT_TWSLOT";
	private static final String			EVENT_ALLOW_PROHIBITEDAPPSLOT = "EVENT_ALLOW_PROHIBITEDAPPSLOT";
	private static final String			EVENT_DENY_PROHIBITEDAPPSLOT = "EVENT_DENY_PROHIBITEDAPPSLOT";
    
	// Data
	private static final String[] strListOfHoursSlots = {"00:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00","09:00","10:00","11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00","23:00"};

	// Parameters
	private static int nbColumn;
	/**
	 * Static, so shared by every instance; it stays 0 until the first Reload, and until then every
	 * selection loop does nothing.
	 */
	private static int nbRow;
	private boolean fIsFirstTime = true;
	// Default: Modification of Slots not allowed
	private boolean fModificationAllowed = false;                

	/**
	 * Constructor
	 * 
	 * Adds one Column for each day and for each the hourly slots
	 * 
	 * @param nodeMain
	 * @param objectId
	 * @param objectType
	 * @param services
	 * @param strName
	 * @param fReadOnly
	 */
	public DataTableSchedule(DefaultMutableTreeNode nodeMain, Integer objectId, String objectType, ConsoleNodeServices services, String strName, boolean fReadOnly)
	{
		// The hour column is added first, so each day's table column index is one more than its
		// colDays index.
		super(nodeMain, services, strName, fReadOnly);

		iObjectId = objectId;
		strObjectType = objectType;

		AddColumn(WidgetLocale.Lookup("_COLNAME_HOUR_"));
		colDays[0] = AddColumn(WidgetLocale.Lookup("_COLNAME_MONDAY_"));
		colDays[1] = AddColumn(WidgetLocale.Lookup("_COLNAME_TUESDAY_"));
		colDays[2] = AddColumn(WidgetLocale.Lookup("_COLNAME_WEDNESDAY_"));
		colDays[3] = AddColumn(WidgetLocale.Lookup("_COLNAME_THURSDAY_"));
		colDays[4] = AddColumn(WidgetLocale.Lookup("_COLNAME_FRIDAY_"));
		colDays[5] = AddColumn(WidgetLocale.Lookup("_COLNAME_SATURDAY_"));
		colDays[6] = AddColumn(WidgetLocale.Lookup("_COLNAME_SUNDAY_"));                

		// Must run before the first Reload, which writes the combos and the checkbox created here.
		CreateAndPlaceObjects();

		// Cell selection in schedule mode
		SetSelectabilityToScheduleMode();                

		// Check CA Rights
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCHEDULETEMPLATEMANAGE) == true)
		{
			fModificationAllowed = true;
		}
		else
		{
			fModificationAllowed = false;
		}

		// Listen to clicks on objects
		AddMouseListener(this);        

		// Drag selection: every drag event rebuilds the rectangle from the anchor (firstRow,
		// firstColumn) to the cell under the pointer.
		spreadsheetWidget.addMouseMotionListener( new java.awt.event.MouseMotionAdapter()
		{
			public void mouseDragged(java.awt.event.MouseEvent e)
			{
				int firstSelectedRow = 0;
				int firstSelectedCol = 0;
				int row = spreadsheetWidget.rowAtPoint(e.getPoint());
				int col = spreadsheetWidget.columnAtPoint(e.getPoint());
				// Case 1 - Drag Area forbideen
				if ((row == -1) || (col == -1))
					return;
				/////////////////////////////////////////////////////////////////////////////////////////////////////
				// Case 1 - Always Selection in first position
				//////////////////////////////////////////////////////////////////////////////////////////////////////
				else if ((row == firstRow) && (col == firstColumn))
				{
					// Back on the anchor: with Ctrl the snapshot from the last Ctrl+click comes
					// back, otherwise only the anchor stays selected.
					for(int k=0;k<nbRow;k++)
						for(int j=0;j<nbColumn;j++)
						{
							// Case 1 - If CTRL Key already tagged => Keep The same Row and select the Last One
							if (e.isControlDown())
								selectedCells[k][j]=selectedCellsTemp[k][j];
							// Case 2 - No CTRL key => Reset all except the first position
							else
								selectedCells[k][j]=false;
						}
					selectedCells[row][col]=true;
					spreadsheetWidget.repaint();
				}
				/////////////////////////////////////////////////////////////////////////////////////////////////////
				// Case 2 - Another Move occured
				//////////////////////////////////////////////////////////////////////////////////////////////////////
				else if ((row != secondRow) || (col != secondColumn) )
				{
					// Reinitialisation of previous steps
					for(int k=0;k<nbRow;k++)
						for(int j=0;j<nbColumn;j++)
						{
							// Case 1 - If CTRL Key already tagged => Keep The same tag state
							if (e.isControlDown())
								selectedCells[k][j]=selectedCellsTemp[k][j];//Always the same
							// Case 2 - No CTRL key => un select all rows and columns and select only this one
							else
								selectedCells[k][j]=false;
						}
					// Select Rows from the row to Last position otherwise from the last position to row
					int firstRow2Use = (row < firstRow)?(row):(firstRow);
					// Rectangle corners no matter which way the drag goes. Example: anchor (2,3)
					// dragged to (5,1) selects rows 2..5 and columns 1..3, 12 cells.
					int lastRow2Use = (row < firstRow)?(firstRow):(row);
					// Select Cols from the col to Last position otherwise from the last position to col
					int firstCols2Use = (col < firstColumn)?(col):(firstColumn);
					int lastCols2Use = (col < firstColumn)?(firstColumn):(col);                        

					// Case 4 - Select Row and Columns between the first position and this current position
					for(int k=firstRow2Use;k<=lastRow2Use;k++)
						for(int j=firstCols2Use;j<=lastCols2Use;j++)
						{                            
							// Area Selection becomes High
							selectedCells[k][j]=true;
						}
					// redraw
					spreadsheetWidget.repaint();
					// Remember for next step
					secondRow = row;
					// Further events inside this same cell then skip the rebuild.
					secondColumn = col;
				}
			}
		});

		spreadsheetWidget.addKeyListener(new java.awt.event.KeyListener()
		{
			public void keyPressed(java.awt.event.KeyEvent e)
			{
				// A is not stored, so after Ctrl then A previousCode still holds VK_CONTROL when A
				// is released.
				if (e.getKeyCode()==java.awt.event.KeyEvent.VK_A)//
					return;
				previousCode = e.getKeyCode();
			}
			public void keyReleased(java.awt.event.KeyEvent e)
			{
				// Key CTRL + A
				if (((e.getKeyCode()==java.awt.event.KeyEvent.VK_A)) && (previousCode==java.awt.event.KeyEvent.VK_CONTROL) && (spreadsheetWidget.getSelectedRowCount() == spreadsheetWidget.getRowCount()))
				{
					// Only when the table's own select-all has already selected every row does
					// this mark every cell, hour column included.
					for(int k=0;k<nbRow;k++)
						for(int j=0;j<nbColumn;j++)
							selectedCells[k][j]=true;
					spreadsheetWidget.repaint();
				}
			}
			public void keyTyped(java.awt.event.KeyEvent e)
			{
				// Key CTRL + A
				if (((e.getKeyCode()==java.awt.event.KeyEvent.VK_A)) && (previousCode==java.awt.event.KeyEvent.VK_CONTROL) && (spreadsheetWidget.getSelectedRowCount() == spreadsheetWidget.getRowCount()))
				{
					for(int k=0;k<nbRow;k++)
						for(int j=0;j<nbColumn;j++)
							selectedCells[k][j]=true;
					spreadsheetWidget.repaint();
				}                        
			}            
		});
	}

	/**
	 * CreateAndPlaceObjects
	 */
	private void CreateAndPlaceObjects()
	{
		// Header controls exist only for Transfer Windows; in Schedule Template mode the combos
		// stay empty and enumSlotTypes and enumDirections stay null.
		if (strObjectType == Handler.OBJECTTYPE_TRANSFERWINDOW)
		{
			// Header Panel
			HeaderPanel = new JPanel(new GridBagLayout());    
            
			JLabel jLabel = new JLabel(WidgetLocale.Lookup("_MISC_TRANSFERWINDOW_UNIT_"));
			jLabel.setFont(DefaultFontDT);
			GridBagConstraints gridConstraint1 = new GridBagConstraints();
			gridConstraint1.gridx=0;
			gridConstraint1.gridy=0;
			HeaderPanel.add(jLabel,gridConstraint1);

			GridBagConstraints gridConstraint2 = new GridBagConstraints();
			gridConstraint2.gridx=1;
			gridConstraint2.gridy=0;                
			gridConstraint2.insets = new Insets(5,5,5,5);			
			// Combo items are the enum's translated names, so a combo index is what maps back to a
			// stored value on save.
			enumSlotTypes = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMTWSLOTTYPES);
			Vector slottypes = enumSlotTypes.GetTranslatedNames();
			comboSlotTypes = new JComboBox(slottypes);
			comboSlotTypes.setUI(new MetalComboBoxUI());                        
			comboSlotTypes.setFont(DefaultFontDT);
			HeaderPanel.add(comboSlotTypes,gridConstraint2);

			/* Transmission Direction */
			GridBagConstraints gridConstraint5 = new GridBagConstraints();
			gridConstraint5.gridx=2;
			gridConstraint5.gridy=0;
			gridConstraint5.insets = new Insets(5,10,5,5);
			JLabel directionLabel = new JLabel(WidgetLocale.Lookup("_MISC_TRANSFERWINDOW_DIRECTION_"));
			directionLabel.setFont(DefaultFontDT);
			HeaderPanel.add(directionLabel, gridConstraint5);

			GridBagConstraints gridConstraint6 = new GridBagConstraints();
			gridConstraint6.gridx=3;
			gridConstraint6.gridy=0;                
			gridConstraint6.insets = new Insets(5,5,5,5);            
			enumDirections = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMTWDIRECTIONS);
			Vector twdirections = enumDirections.GetTranslatedNames();
			transferDirectionComboBox = new JComboBox(twdirections);
			transferDirectionComboBox.setUI(new MetalComboBoxUI());
			transferDirectionComboBox.setFont(DefaultFontDT);
			HeaderPanel.add(transferDirectionComboBox, gridConstraint6);


			/* Transmission Shareability */
			GridBagConstraints gridConstraint7 = new GridBagConstraints();
			gridConstraint7.gridx=4;
			gridConstraint7.gridy=0;
			gridConstraint7.insets = new Insets(5,10,5,5);
			JLabel shareableLabel = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TWSHARETYPE));
			shareableLabel.setFont(DefaultFontDT);
			HeaderPanel.add(shareableLabel, gridConstraint7);

			GridBagConstraints gridConstraint8 = new GridBagConstraints();
			gridConstraint8.gridx=5;
			gridConstraint8.gridy=0;                
			gridConstraint8.insets = new Insets(5,5,5,5);                
			shareableCheckBox = new JCheckBox();
			HeaderPanel.add(shareableCheckBox, gridConstraint8);


			//Set Header Panel
			SetHeadingPanel(HeaderPanel);
		}


	}

	/**
	 * Reload in order to update  contained info
	 */
	public void Reload()
	{
		AgentXmlProxy agentProxyCopy = this.GetConsole().GetAgentProxy();                
		RemoveAllRows();       
		boolean fAtLeastOneElement= false;
		// The agent returns slots day-major, 24 per day, so at least 168 values are needed.
		// Example: Tuesday 03:00 is index 1*24+3 = 27.
		if (strObjectType == Handler.OBJECTTYPE_TRANSFERWINDOW)
		{
			Hashtable twParameters = new Hashtable();
			twParameters.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			if (agentProxyCopy.PerformAction(Handler.DB_ACTNAME_TRANSFERWINDOW_GETSLOTS, twParameters))
			{
				Vector listOfValues = agentProxyCopy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				if (listOfValues != null)
				{
					// One column for each day
					Vector listOfValuesDays = new Vector();

					// Loop over all days in week (7)
					for(int i=0;i<7;i++)
					{
						// One column for each hour in the day
						Vector listOfValuesHoursInDay = new Vector();
						// Loop over all hours in one day (24)
						for(int j=0;j<24;j++)
						{
							// 24 hours consecutively in list of values
							listOfValuesHoursInDay.add(listOfValues.elementAt(i*24+j).toString());
						}
						// 7 Days, each a Vector of hours
						listOfValuesDays.add(listOfValuesHoursInDay);
					}
					// Transposed into rows: one per hour, holding the hour label then the seven
					// day values.
					Vector table = new Vector();
					// 24 Hours
					for(int hour=0;hour<24;hour++)
					{
						Vector elem = new Vector();
						elem.add(strListOfHoursSlots[hour]);
						// 7 Days
						for(int i=0;i<7;i++)
						{
							Vector tempVector = new Vector();
							//Get Column
							tempVector = (Vector)listOfValuesDays.elementAt(i);
							elem.add(tempVector.elementAt(hour));
						}
						// All elements - Synchronously
						table.add(elem);
					}
					// Display the table
					AddListRow(table);
					// Set only when the slot fetch succeeds; an attribute fetch alone still leads
					// to the fallback below.
					fAtLeastOneElement = true;
				}
			}


			Hashtable slotParameters = new Hashtable();
			slotParameters.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TRANSFERWINDOW);
			slotParameters.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			if (agentProxyCopy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, slotParameters))
			{
				Vector listOfValues = agentProxyCopy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (listOfValues != null)
				{
					Hashtable tableAttributes = (Hashtable)listOfValues.elementAt(0);
					// Stays -1 if the attribute fetch fails; otherwise it takes the combo index
					// after the stored values are applied.
					iUnitCurSelectedIndex=-1;
					iDirectionCurSelectedIndex=-1;

					enumSlotTypes.SetComboByValue(comboSlotTypes, (String)tableAttributes.get(Handler.ATTRNAME_TWSLOTTYPE));

					enumDirections.SetComboByValue(transferDirectionComboBox, (String)tableAttributes.get(Handler.ATTRNAME_TWDIRECTION));
					// The attribute must be present as a Boolean, or the cast or unboxing throws.
					shareableCheckBox.setSelected(((Boolean)tableAttributes.get(Handler.ATTRNAME_TWISSHAREABLE)).booleanValue());

					iUnitCurSelectedIndex = comboSlotTypes.getSelectedIndex();
					iDirectionCurSelectedIndex = transferDirectionComboBox.getSelectedIndex();    
				}
			}
		}
		if (strObjectType == Handler.OBJECTTYPE_SCHEDULETEMPLATE)
		{
			Hashtable twParameters = new Hashtable();
			twParameters.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			twParameters.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);

			if (agentProxyCopy.PerformAction(Handler.DB_ACTNAME_SCHEDULETEMPLATE_GETSLOTS, twParameters))
			{
				Vector listOfValues = agentProxyCopy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				if (listOfValues != null)
				{
					// One column for each day
					Vector listOfValuesDays = new Vector();

					// Loop over all days in week (7)
					for(int i=0;i<7;i++)
					{
						// One column for each hour in the day
						Vector listOfValuesHoursInDay = new Vector();
						// Loop over all hours in one day (24)
						for(int j=0;j<24;j++)
						{
							// 24 hours consecutively in list of values
							listOfValuesHoursInDay.add(listOfValues.elementAt(i*24+j).toString());
						}
						// 7 Days, each a Vector of hours
						listOfValuesDays.add(listOfValuesHoursInDay);
					}
					Vector table = new Vector();
					// 24 Hours
					for(int hour=0;hour<24;hour++)
					{
						Vector elem = new Vector();
						elem.add(strListOfHoursSlots[hour]);
						// 7 Days
						for(int i=0;i<7;i++)
						{
							Vector tempVector = new Vector();
							//Get Column
							tempVector = (Vector)listOfValuesDays.elementAt(i);
							// A stored 0 shows as the yes icon, any other number as the no icon;
							// SaveSlotsToDB maps them back to 0 and 1.
							if ((new Integer(tempVector.elementAt(hour).toString()).intValue() ) == 0)
								elem.add(IconTable.LoadImageIcon("yes.png"));
							else
								elem.add(IconTable.LoadImageIcon("no.png"));
						}
						// All elements - Synchronously
						table.add(elem);
					}
					// Display the table
					AddListRow(table);
					fAtLeastOneElement = true;
				}
			}


			Hashtable tableParameters = new Hashtable();
			tableParameters.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
			tableParameters.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			tableParameters.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE);
			// A localization key, shown through Lookup when no related object is found.
			String strScheduleName = "_MISC_NONE_";
			if (agentProxyCopy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, tableParameters))
			{
				Vector tableEntries = agentProxyCopy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (tableEntries != null)
				{
					// Only the first related object names the label.
					Hashtable table = (Hashtable)tableEntries.elementAt(0);
					strScheduleName = (String)table.get(Handler.DB_PARAM_OBJECTNAME);
				}

			}
			labelScheduleTemplateName.setText(WidgetLocale.Lookup(strScheduleName));
		}

		// When no slot data was loaded, every day cell gets the same value so the grid still has
		// 24 rows.
		if (!fAtLeastOneElement)
			ResetAllSlotsToGivenValue(33);
		super.Reload();
		agentProxyCopy = null;

		if (fIsFirstTime == true)
		{
			fIsFirstTime = false;
			// Taken after super.Reload, once per instance, so that the rows exist when counted.
			nbColumn = spreadsheetWidget.getColumnCount();
			nbRow = spreadsheetWidget.getRowCount();
		}
	}

	/**
	 * GetOnlineHelpID
	 */
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_tw_planning";
	}

	/**
	 * GetActionLayer
	 */
	public Vector GetActionLayer(int layer)
	{
		// Empty for every layer except 9.
		Vector actionVector = new Vector();

		// Actions are only provided for layer 9
		if (layer == DynamicActions.ZONE_TABLE_MISC)
		{
			//Perform the correct actions for each object type
			if (strObjectType == Handler.OBJECTTYPE_TRANSFERWINDOW)
			{
				// Edit units
				actionVector.add(new ActionItem("_ACTION_EDITSLOT_TRANSFERWINDOW_", "_TOOLTIP_EDITSLOT_TRANSFERWINDOW_", "transfer/timeslot.gif", EVENT_EDIT_TWSLOT, this, 2));
			}
			if (strObjectType == Handler.OBJECTTYPE_SCHEDULETEMPLATE)
			{
				actionVector.add(new ActionItem("_ACTION_ALLOWSLOT_PROHIBITEDAPPLICATION_", "_TOOLTIP_ALLOWSLOT_PROHIBITEDAPPLICATION_", "application/allowslot.gif", EVENT_ALLOW_PROHIBITEDAPPSLOT, this, 2)
				{                
					// Enabled by the rights check in the constructor alone, whatever the selection
					// size.
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Don't care how many
					setEnabled(fModificationAllowed);
				}
				});
				actionVector.add(new ActionItem("_ACTION_DENYSLOT_PROHIBITEDAPPLICATION_", "_TOOLTIP_DENYSLOT_PROHIBITEDAPPLICATION_", "application/denyslot.gif", EVENT_DENY_PROHIBITEDAPPSLOT, this, 2)
				{                
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Don't care how many
					setEnabled(fModificationAllowed);
				}
				});
			}
		}

		return actionVector;
	}

	/**
	 * ResetAllSlotsToGivenValue
	 */
	public void ResetAllSlotsToGivenValue(int Value)
	{
		// Reinitialize table and fill it with a unique value
		RemoveAllRows();                
		// Every day cell gets the value as text, not an icon, in both modes.
		for(int hour=0;hour<24;hour++)
		{
			Vector elem = new Vector();
			elem.add(strListOfHoursSlots[hour]);
			// 7 Days
			for(int i=0;i<7;i++)
			{
				elem.add(new Integer(Value).toString());
			}
			// All elements - Synchronously
			AddRow(elem);
		}
	}

	/**
	 * CheckCells
	 */
	public boolean CheckCells(int fromValue)
	{
		//return true if no cell holds a value greater than fromValue
		for(int i=1;i<=7;i++)
			for(int j=0;j<24;j++)
			{

				// Cells must hold integer strings; returns false on the first cell above
				// fromValue.
				if ((new Integer((String)colDays[i-1].GetAt(j)).intValue() ) > fromValue )
				{
					return false;
				}
			}
		return true;
	}

	/**
	 * CellModified
	 */
	public void CellModified(String strPercent)
	{
		// If "1" then "Deny", otherwise "Allow"
		if (strObjectType== Handler.OBJECTTYPE_SCHEDULETEMPLATE)
		{
			// In Schedule Template mode "1" means deny and any other value means allow, turned
			// into the localized words tested below.
			if (strPercent.equals("1"))
				strPercent = WidgetLocale.Lookup("_MISC_DENY_");
			else
				strPercent = WidgetLocale.Lookup("_MISC_ALLOW_");
		}

		for(int i=1;i<=7;i++)
			for(int j=0;j<24;j++)
			{

				if (IsCellSelected(j, i))
				{
					// Localized deny and allow words become icons; any other text is stored as
					// entered, which is the Transfer Window case.
					if (strPercent.equals(WidgetLocale.Lookup("_MISC_DENY_")))
						colDays[i-1].SetAt(IconTable.LoadImageIcon("no.png"), j );
					else if (strPercent.equals(WidgetLocale.Lookup("_MISC_ALLOW_")))
						colDays[i-1].SetAt(IconTable.LoadImageIcon("yes.png"), j );
					else
						colDays[i-1].SetAt(strPercent, j );
				}
			}

		if (strObjectType == Handler.OBJECTTYPE_TRANSFERWINDOW)
			SaveSlotsAndSlotTypeToDB();
		else if (strObjectType == Handler.OBJECTTYPE_SCHEDULETEMPLATE)
		{
			SaveSlotsToDB();                       
			AgentXmlProxy agentProxyCopy = this.GetConsole().GetAgentProxy();                

			Hashtable tableParameters = new Hashtable();
			tableParameters.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
			tableParameters.put(Handler.DB_PARAM_OBJECTID, iObjectId);
			tableParameters.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE);

			String strScheduleName = "_MISC_NONE_";

			if (agentProxyCopy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, tableParameters))
			{
				Vector tableEntries = agentProxyCopy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (tableEntries != null)
				{
					Hashtable table = (Hashtable)tableEntries.elementAt(0);
					strScheduleName = (String)table.get(Handler.DB_PARAM_OBJECTNAME);
				}
			}
			labelScheduleTemplateName.setText(WidgetLocale.Lookup(strScheduleName));
		}                

		// The grid is reloaded from the agent, so it shows what was stored rather than what was
		// typed.
		ClearSelection();
		Reload();
	}

	/**
	 * SaveSlotsToDB
	 */
	public int SaveSlotsToDB()
	{
		AgentXmlProxy agentProxyCopy = this.GetConsole().GetAgentProxy();                
		Vector newSlots = new Vector();
		ImageIcon noIcon = IconTable.LoadImageIcon("no.png");

		// Day-major, 168 entries, the same order Reload reads: a cell matching the no icon by
		// toString becomes 1, anything else 0.
		for(int i=0;i<7;i++)
			for(int j=0;j<24;j++)
				if(colDays[i].GetAt(j).toString().equals(noIcon.toString()))
				{
					newSlots.add(new Integer(1));
				}
				else
				{
					newSlots.add(new Integer(0));
				}

		int iRes = 0;

		boolean fActivationAutomatic = false;

		// If some Applications Lists are already connected to this class
		if (ApplicationTools.IsAnApplicationsListAssigned(iObjectId, strObjectType, GetConsole()))
		{
			String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_PROHIBITED_APPL_AUTOMATIC_ACTIVATION_");
			// Asked only when an applications list is assigned; only a result of 1 turns automatic
			// activation on.
			int optionChoosen = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), strMessage, JOptionPane.QUESTION_MESSAGE);

			// If agree, activate automatically
			if (optionChoosen == OptionPane.YES_OPTION)
			{    
				fActivationAutomatic = true;
			}
		}

		//Update Slots to Agent
		Hashtable twParameters = new Hashtable();
		twParameters.put(Handler.DB_PARAM_OBJECTID, iObjectId);
		twParameters.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);

		twParameters.put(Handler.DB_PARAM_ACTIVATION_AUTOMATIC, fActivationAutomatic);
		twParameters.put(Handler.DB_PARAM_SCHEDULETEMPLATE_SLOTVALUES, newSlots);

		if (agentProxyCopy.PerformAction(Handler.DB_ACTNAME_SCHEDULETEMPLATE_SETSLOTS, twParameters))
			iRes = agentProxyCopy.GetLatestResult();

		agentProxyCopy = null;
		return iRes;
	}

	/**
	 * SaveSlotsAndSlotTypeToDB
	 */
	public int SaveSlotsAndSlotTypeToDB()
	{
		AgentXmlProxy agentProxyCopy = this.GetConsole().GetAgentProxy();                
		Vector newSlots = new Vector();

		// Same day-major order as Reload. Each cell must parse as an Integer, or
		// NumberFormatException leaves the slots unsaved.
		for(int i=0;i<7;i++)
			for(int j=0;j<24;j++)
				newSlots.add(new Integer(colDays[i].GetAt(j).toString()));

		int iRes = 0;

		//Update Slots to Agent
		Hashtable twParameters = new Hashtable();
		twParameters.put(Handler.DB_PARAM_OBJECTID, iObjectId);
		twParameters.put(Handler.DB_PARAM_TRANSFERWINDOWSLOTVALUES, newSlots);

		if (agentProxyCopy.PerformAction(Handler.DB_ACTNAME_TRANSFERWINDOW_SETSLOTS, twParameters))
			iRes = agentProxyCopy.GetLatestResult();

		twParameters = null;
		newSlots = null;

		//Update Transfer Window Slot Attributes to Agent
		Hashtable TWAttributes = new Hashtable();                        
		TWAttributes.put(Handler.ATTRNAME_TWSLOTTYPE, enumSlotTypes.GetSelectedValue(comboSlotTypes.getSelectedIndex()));
		TWAttributes.put(Handler.ATTRNAME_TWDIRECTION, enumDirections.GetSelectedValue(transferDirectionComboBox.getSelectedIndex()));
		TWAttributes.put(Handler.ATTRNAME_TWISSHAREABLE, shareableCheckBox.isSelected());

		// The value returned is this attribute update's result; the slot update's result is
		// replaced here.
		iRes = ObjectTools.SetAttributes(iObjectId, Handler.OBJECTTYPE_TRANSFERWINDOW, TWAttributes, GetConsole());
		TWAttributes = null;

		agentProxyCopy = null;

		return iRes;
	}

	/**
	 * GetScheduleID
	 */
	public Integer GetScheduleID()
	{
		return iObjectId;
	}

	/**
	 * SetScheduleID
	 */
	public void SetScheduleID(Integer newID)
	{
		iObjectId=newID;
	}

	/**
	 * mouseReleased
	 */
	public void mouseReleased(MouseEvent e)
	{        
		// Must Select only one value and edit it
		boolean fFound = false;

		// Starts editing the first selected day cell, scanning Monday first and then hour by hour;
		// the hour column is never edited.
		for(int i=1;i<=7;i++)
		{
			for(int j=0;j<GetRowCount();j++)
			{
				if (IsCellSelected(j, i) && (fFound == false))
				{
					StartEditing(colDays[i-1], j );
					fFound = true;
					break;
				}
			}
			// No need for another search
			if (fFound == true)
				break;
		}
	}

	/**
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent e)
	{
		//If slot editing event is sent out, check the license and then check if the user
		//has write access.  If yes, allow the action to be performed, else show error message
		if (e.getActionCommand().equals(EVENT_EDIT_TWSLOT))
		{
			// Compares the combo's displayed text with the localized multicast name; multicast
			// slots need that license feature.
			if(((String)transferDirectionComboBox.getItemAt(transferDirectionComboBox.getSelectedIndex())).equals(WidgetLocale.Lookup("_DB_TRANSWINDIR_MULTICAST_"))
					&& (CheckLicensesRights.CheckLicense(consoleServices,
							Handler.DB_LICENSEFEATURE_MULTICAST) == false) )
			{
				OptionPane.ShowMessageDialog(
						consoleServices, 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_FEATURELICENSE_DISABLED_"), 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			else
			{
				//Check for write access
				if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_TRANSFERWINDOW, GetConsole(), Handler.CAPOPERATION_WRITE))
				{
					// The pattern admits only digits. An empty value ends the action without
					// change.
					RequestValue requestValue = new RequestValue(GetConsole(), "_WINTITLE_TWGETVALUE_POPUP_", "_POPUP_TWGETSLOTVALUE_NOTE_", "[0-9]*");			                    
					// Display this window
					requestValue.setVisible(true);
					String strValeur2Set = requestValue.GetValue();
					if (strValeur2Set.length()==0)
						return;
					CellModified(strValeur2Set);
				}
				else
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if (e.getActionCommand().equals(EVENT_ALLOW_PROHIBITEDAPPSLOT))
		{
			{
				//Check for write access
				if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_PROHIBITEDAPPLICATION, GetConsole(), Handler.CAPOPERATION_WRITE))
				{
					// "0" is the allow value and "1" the deny value expected by CellModified in
					// Schedule Template mode.
					CellModified(new Integer(0).toString());
				}
				else
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if (e.getActionCommand().equals(EVENT_DENY_PROHIBITEDAPPSLOT))
		{
			{
				//Check for write access
				if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_PROHIBITEDAPPLICATION, GetConsole(), Handler.CAPOPERATION_WRITE))
				{
					CellModified(new Integer(1).toString());
				}
				else
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else
		{
			super.actionPerformed(e);
		}
	}

	/**
	 * CanSearch: no search
	 */
	public boolean CanSearch()
	{
		return false;
	}

	/**
	 * Last cell handled by the drag listener, used to skip repeated events in the same cell.
	 */
	int secondRow = -1;
	int secondColumn = -1;

	/**
	 * mousePressed
	 */
	// First Click
	public void mousePressed(java.awt.event.MouseEvent e) 
	{            
		// Either index is -1 when the press is outside the cells.
		int currentRow = spreadsheetWidget.rowAtPoint(e.getPoint());
		int currentCol = spreadsheetWidget.columnAtPoint(e.getPoint());
		secondRow = -1;
		secondColumn = -1;
		if ((currentRow == -1) || (currentCol == -1))
			return;

		// Left Click of the Mouse         
		if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 1))
		{
			// Case 1 - Tag a new step
			// Conditions : Don't reset and keep previous steps
			if (e.isControlDown())
			{
				// Toggle
				selectedCells[currentRow][currentCol]=!selectedCells[currentRow][currentCol];
				//Row and column selection becomes non-zero 
				firstRow = currentRow;
				// The toggled cell becomes the new anchor, and the snapshot lets a later Ctrl+drag
				// keep the cells chosen so far.
				firstColumn = currentCol;

				for(int k=0;k<nbRow;k++)
					for(int j=0;j<nbColumn;j++)
						selectedCellsTemp[k][j] = selectedCells[k][j];
			}
			// Case 2 - Select all between the first step and Current Position
			// Conditions : Don't reset
			else if (e.isShiftDown())
			{
				// Reinitialize
				for(int k=0;k<nbRow;k++)
					for(int j=0;j<nbColumn;j++)
					{
						selectedCells[k][j]=false;
					}
				// Select Rows from the row to Last position otherwise from the last position to row
				int firstRow2Use = (currentRow < firstRow)?(currentRow):(firstRow);
				// Rectangle between the anchor and the pressed cell; the anchor itself does not
				// move.
				int lastRow2use = (currentRow < firstRow)?(firstRow):(currentRow);
				// Select Cols from the col to Last position otherwise from the last position to col
				int firstCols2Use = (currentCol < firstColumn)?(currentCol):(firstColumn);
				int lastCols2Use = (currentCol < firstColumn)?(firstColumn):(currentCol);

				for(int k=firstRow2Use;k<=lastRow2use;k++)
					for(int j=firstCols2Use;j<=lastCols2Use;j++)
					{
						/* Area Selection becomes High */
						selectedCells[k][j]=true;                                    
					}
			}
			// Case 3 - First step or Single Value
			else
			{
				// Reinitialise
				for(int k=0;k<nbRow;k++)
					for(int j=0;j<nbColumn;j++)
						//Row and column un select all old value
						selectedCells[k][j]=false;
				//Only One value to be particularly selected
				selectedCells[currentRow][currentCol]=true;
				//Row and column selection becomes non-zero 
				firstRow = currentRow;
				// A plain click starts a new selection with this cell as anchor.
				firstColumn = currentCol;
			}
		}
	}

	/**
	 * mouseClicked
	 */
	public void mouseClicked(java.awt.event.MouseEvent e)
	{
	}

	/**
	 * mouseEntered
	 */
	public void mouseEntered(java.awt.event.MouseEvent e)
	{
	}

	/**
	 * mouseExited
	 */
	public void mouseExited(java.awt.event.MouseEvent e)
	{
	}
}
