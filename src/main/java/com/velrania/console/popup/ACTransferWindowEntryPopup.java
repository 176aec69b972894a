/*
 * Shows a read-only view of one transfer window. The constructor stores the agent proxy and the
 * window name. CreateAndPlaceObjects lays out four non-editable text fields and an hour-by-day
 * table, and FillInformation asks the agent for the entry and writes its values into those
 * widgets. The slot string from the agent is split into 168 values, seven days of 24 hours, and
 * FillTableSchedule turns them into 24 rows with seven day columns. OkClicked does nothing, since
 * nothing here can be edited.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

/**
 * ACTransferWindowEntryPopup class
 * 
 */
public class ACTransferWindowEntryPopup extends ModuleSettingsPopup
{
	// Console services
	private ConsoleNodeServices consoleServices;

	// UI objects
	private AutoDisplayPopup.CollectableTextField textTWName;
	private AutoDisplayPopup.CollectableTextField textTWSlotType;
	private AutoDisplayPopup.CollectableTextField textTWDirection;
	private AutoDisplayPopup.CollectableTextField textTWShareType;
	
	/**
	 * Filled by FillTableSchedule with 24 rows; each row holds an hour label followed by one value
	 * per day.
	 */
	private DataTable tableSchedule;
	/**
	 * Sent to the agent as the only request parameter; it selects which entry is shown.
	 */
	private String strTransferWindowName;
	private AgentXmlProxy clientAgent;
	private DataColumn columnDay;
	private DataColumn columnHour;
	private DataColumn columnValue;

	/**
	 * Constructor
	 *
	 * @param clientAgent agent proxy
	 */
	public ACTransferWindowEntryPopup( AgentXmlProxy clientAgent, String strTransferWindowName, ConsoleNodeServices consoleServices)
	{
		super(consoleServices, PopupBase.CLOSE_BUTTON);
		this.clientAgent =  clientAgent;
		this.strTransferWindowName = strTransferWindowName;
		this.consoleServices = consoleServices;
		// The fields are assigned before Init() and FillInformation(). FillInformation comes last
		// because it writes into textTWName and tableSchedule, which must already exist.
		Init();
		FillInformation();
	}
	
		
	//----------------------------------------------------------
	/**
	 * Creates and place popup objects into the panel
	 */	
	protected void CreateAndPlaceObjects() 
	{
		// Create constraints
		GridBagConstraints gbc = new GridBagConstraints();
		// Value column: fields sit in grid column 1 and take all extra width (weightx 1), with a
		// wider right inset.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.insets = new Insets( 5, 5, 5, 10 );
		gbc.weightx = 1;
		gbc.gridx = 1;
		
		// Create constraints
		GridBagConstraints l = new GridBagConstraints();
		// Label column: labels sit in grid column 0 with a wider left inset. The header starts
		// with gridwidth 2 so it spans both columns.
		l.fill = GridBagConstraints.HORIZONTAL;
		l.anchor = GridBagConstraints.SOUTHWEST;
		l.insets = new Insets( 5, 10, 5, 5 );
		l.gridx = 0;
		l.gridy = 0;
		l.gridwidth = 2;

		// Create the label
		CollectableLabel lblSelector = new CollectableLabel();
		lblSelector.setPreferredSize(new Dimension(100, 50));
		lblSelector.setIconTextGap(4);
		lblSelector.setText(WidgetLocale.Lookup("_MISC_TW_ENTRY_"));
		lblSelector.setIcon(IconTable.LoadImageIcon("transfer/transfer_l.gif"));
		GetGeneralPanel().add(lblSelector, l);
		// Reset so every later label occupies only column 0.
		l.gridwidth = 1;

		l.gridy = 1;
		CollectableLabel lblTWName = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TWNAME));
		GetGeneralPanel().add(lblTWName,l);
		
		// Each row below reuses the two constraint objects and sets gridy on both, so a label and
		// its field share a row: 1 name, 2 direction, 3 slot type, 4 share type.
		gbc.gridy = 1;
		textTWName = new AutoDisplayPopup.CollectableTextField();
		// Read-only and borderless so the value reads like plain text; FillInformation is the only
		// writer.
		textTWName.setEditable(false);
		textTWName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textTWName,gbc);
		BalloonTip balloonTWName = new BalloonTip(textTWName, Handler.AGTMOD_ATTRNAME_TWNAME);
		
		l.gridy = 2;
		gbc.gridy = 2;
		CollectableLabel lblTWDirection = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TWDIRECTION));
		GetGeneralPanel().add(lblTWDirection,l);
		
		textTWDirection = new AutoDisplayPopup.CollectableTextField();
		textTWDirection.setEditable(false);
		textTWDirection.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textTWDirection,gbc);
		BalloonTip balloonTWDirection = new BalloonTip(textTWDirection, Handler.AGTMOD_ATTRNAME_TWDIRECTION);
		
		l.gridy = 3;
		CollectableLabel lblTWSlotType = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TWSLOTTYPE));
		GetGeneralPanel().add(lblTWSlotType,l);
		gbc.gridy = 3;
		textTWSlotType = new AutoDisplayPopup.CollectableTextField();
		textTWSlotType.setEditable(false);
		textTWSlotType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textTWSlotType,gbc);
		BalloonTip balloonTWSlotType = new BalloonTip(textTWSlotType, Handler.AGTMOD_ATTRNAME_TWSLOTTYPE);

		l.gridy = 4;
		CollectableLabel lblTWShareType = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TWSHARETYPE));
		GetGeneralPanel().add(lblTWShareType,l);
		gbc.gridy = 4;
		textTWShareType = new AutoDisplayPopup.CollectableTextField();
		textTWShareType.setEditable(false);
		textTWShareType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textTWShareType,gbc);
		BalloonTip balloonTWShareType = new BalloonTip(textTWShareType, Handler.AGTMOD_ATTRNAME_TWSHARETYPE);

		// The table takes row 5, starts at column 0 and spans three columns, below all label and
		// field rows.
		gbc.gridy = 5;
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		tableSchedule = new DataTable(GetConsole());
        tableSchedule.GetTablePanel().setPreferredSize(new Dimension(350, 300));
		// Column order is fixed: hour first, then Monday to Sunday. FillTableSchedule adds cells
		// to each row in the same order.
		DataColumn columnHour = tableSchedule.AddColumn(WidgetLocale.Lookup("_COLNAME_HOUR_"));
		DataColumn columnMonday = tableSchedule.AddColumn(WidgetLocale.Lookup("_COLNAME_MONDAY_"));
		DataColumn columnTuesday = tableSchedule.AddColumn(WidgetLocale.Lookup("_COLNAME_TUESDAY_"));
		DataColumn columnWednesday = tableSchedule.AddColumn(WidgetLocale.Lookup("_COLNAME_WEDNESDAY_"));
		DataColumn columnThursday = tableSchedule.AddColumn(WidgetLocale.Lookup("_COLNAME_THURSDAY_"));
		DataColumn columnFriday = tableSchedule.AddColumn(WidgetLocale.Lookup("_COLNAME_FRIDAY_"));
		DataColumn columnSaturday = tableSchedule.AddColumn(WidgetLocale.Lookup("_COLNAME_SATURDAY_"));
		DataColumn columnSunday = tableSchedule.AddColumn(WidgetLocale.Lookup("_COLNAME_SUNDAY_"));

		GetGeneralPanel().add(tableSchedule.GetWidget(),gbc);
	}

	/**
	 * Fill the popup information
	 */
	protected void FillInformation()
	{
		// The request carries only the transfer window name.
		Hashtable hashTable = new Hashtable();

		hashTable.put(Handler.AGTMOD_PARAM_TRANFSERWINDOWNAME,  strTransferWindowName);

		// On failure the fields and table stay empty and only a console message is printed.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TRANFSERWINDOW_GETENTRY, hashTable))
		{
			Vector modules = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// Each returned entry overwrites the four text fields, while its schedule adds another
			// 24 rows. With several entries, the fields show the last entry and the table holds
			// every schedule in turn.
			for (int i = 0; i < modules.size(); i++)
			{
				Hashtable module = (Hashtable) modules.elementAt(i);

				textTWName.setText(module.get(Handler.AGTMOD_ATTRNAME_TWNAME).toString());
				// The casts expect an Integer here, an Integer for slot type and a Boolean for
				// share type. A missing attribute makes compareTo or booleanValue throw
				// NullPointerException.
				Integer iTWDirection = (Integer) module.get(Handler.AGTMOD_ATTRNAME_TWDIRECTION); 
				// Codes 1 to 3 map to the upstream, downstream and multicast texts; any other code
				// leaves the field as it was.
				if (iTWDirection.compareTo(new Integer(1)) == 0)
					textTWDirection.setText(WidgetLocale.Lookup("_DB_TRANSWINDIR_UPSTREAM_"));
				else if (iTWDirection.compareTo(new Integer(2)) == 0)
					textTWDirection.setText(WidgetLocale.Lookup("_DB_TRANSWINDIR_DOWNSTREAM_"));
				else if (iTWDirection.compareTo(new Integer(3)) == 0)
					textTWDirection.setText(WidgetLocale.Lookup("_DB_TRANSWINDIR_MULTICAST_"));

				Integer iTWSlotType = (Integer) module.get(Handler.AGTMOD_ATTRNAME_TWSLOTTYPE); 
				// Codes 1 to 8 map, in order, to eight localized unit labels; an unmatched code
				// leaves the field unchanged.
				if (iTWSlotType.compareTo(new Integer(1)) == 0)
					textTWSlotType.setText(WidgetLocale.Lookup("_DB_TRNWINSLOT_BYTESSECOND_"));
				else if (iTWSlotType.compareTo(new Integer(2)) == 0)
					textTWSlotType.setText(WidgetLocale.Lookup("_DB_TRNWINSLOT_KBYTESSECOND_"));
				else if (iTWSlotType.compareTo(new Integer(3)) == 0)
					textTWSlotType.setText(WidgetLocale.Lookup("_DB_TRNWINSLOT_MBYTESSECOND_"));
				else if (iTWSlotType.compareTo(new Integer(4)) == 0)
					textTWSlotType.setText(WidgetLocale.Lookup("_DB_TRNWINSLOT_BYTESTOTAL_"));
				else if (iTWSlotType.compareTo(new Integer(5)) == 0)
					textTWSlotType.setText(WidgetLocale.Lookup("_DB_TRNWINSLOT_KBYTESTOTAL_"));
				else if (iTWSlotType.compareTo(new Integer(6)) == 0)
					textTWSlotType.setText(WidgetLocale.Lookup("_DB_TRNWINSLOT_MBYTESTOTAL_"));
				else if (iTWSlotType.compareTo(new Integer(7)) == 0)
					textTWSlotType.setText(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERCENT_"));
				else if (iTWSlotType.compareTo(new Integer(8)) == 0)
					textTWSlotType.setText(WidgetLocale.Lookup("_DB_TRNWINSLOT_PERTHOUSAND_"));

				if (((Boolean) module.get(Handler.AGTMOD_ATTRNAME_TWSHARETYPE)).booleanValue())
					textTWShareType.setText(WidgetLocale.Lookup("_MISC_YES_"));
				else 
					textTWShareType.setText(WidgetLocale.Lookup("_MISC_NO_"));
				
				String strSlots = (String) module.get(Handler.AGTMOD_ATTRNAME_TWSLOTS);
				// Split on single spaces. Two spaces in a row yield an empty string that shifts
				// every later slot by one position, and split drops trailing empty strings.
				String[] slots = strSlots.split(" ");
				FillTableSchedule(slots);
			}
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
		}

	}

	private void FillTableSchedule( String[] slots)
	{
		// split never returns null, so this guard matters only for other callers; a null array
		// adds no rows.
		if (slots != null)
		{
			int counter = 0;
			
			// Slots are stored day by day, 24 hours per day
			Vector vecDays = new Vector();
			// Needs at least 168 slots (7 x 24): fewer throw ArrayIndexOutOfBoundsException, and
			// extra ones are ignored. The slot for day d and hour h is slots[d * 24 + h]; for
			// example, day 1 at 03:00 is slots[27].
			for (int i = 0; i < 7; i++)
			{
				Vector vecHoursDay = new Vector();
				for (int j = 0; j < 24; j++)
				{
					vecHoursDay.add(slots[counter]);
					counter++;
				}
				vecDays.add(vecHoursDay);
			}

			// One table row per hour, one column per day
			counter = 0;
			// Transposes the day-major vectors: row i takes hour label i, then hour i of each day.
			// So slots[27] lands in row 3 under the second day column.
			for (int i = 0; i < 24; i++)
			{
				Vector row = new Vector();
				row.add(strListOfHoursSlots[i]);
				for (int j = 0; j < 7; j++)
				{
					Vector vecHoursDay = new Vector();
					row.add(((Vector)vecDays.elementAt(j)).elementAt(i));
					counter++;
				}
				tableSchedule.AddRow(row);
			}
		}
	}

	/**
	 * Left empty: every field is read-only and nothing is sent back to the agent.
	 */
	protected void OkClicked()
	{

	}
	
	/**
	 * Hour labels indexed by row; the 24 entries must match the 24 rows built in
	 * FillTableSchedule.
	 */
	private static final String[] strListOfHoursSlots = 
	{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", 
	"14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
}
