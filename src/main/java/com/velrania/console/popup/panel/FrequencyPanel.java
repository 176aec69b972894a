package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * A panel allowing a selection of the frequency of a scheduled task:
 * <UL>
 * <LI>At startup</LI>
 * <LI>At session start or session end</LI>
 * <LI>By days: period, hours, days of month or week, and months</LI>
 * <LI>By a crontab-like specification</LI>
 * </UL>
 */
public class FrequencyPanel extends JPanel
{

public FrequencyPanel( String name, ConsoleNodeServices consoleServices, SchedulePopup schedulePopup ) {

	// initComponents must run first, because every control used below is still null until it has
	// created them.
	initComponents();
	setName( name );
	this.consoleServices = consoleServices;
	this.schedulePopup = schedulePopup;

	// These localised labels replace the texts given in initComponents, where the weekday and
	// month boxes get fixed English words that are overwritten here.
	radioStartup.setText( WidgetLocale.Lookup( "_SCHEDULE_RADIO_STARTUP_" ));
	radioSessionStartup.setText( WidgetLocale.Lookup( "_SCHEDULE_RADIO_SESSION_" ));
	radioSessionClosed.setText( WidgetLocale.Lookup( "_SCHEDULE_RADIO_ENDSESSION_" ));
	radioDays.setText( WidgetLocale.Lookup( "_SCHEDULE_BYDAYS_" ) );
	radioCronSpec.setText( WidgetLocale.Lookup( "_SCHEDULE_BYCRONSPEC_" ));

	chkJanuary.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_JANUARY_" ));
	chkFebruary.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_FEBRUARY_" ));
	chkMarch.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_MARCH_" ));
	chkApril.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_APRIL_" ));
	chkMay.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_MAY_" ));
	chkJune.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_JUNE_" ));
	chkJuly.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_JULY_" ));
	chkAugust.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_AUGUST_" ));
	chkSeptember.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_SEPTEMBER_" ));
	chkOctober.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_OCTOBER_" ));
	chkNovember.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_NOVEMBER_" ));
	chkDecember.setText( WidgetLocale.Lookup( "_SCHEDULE_MONTH_DECEMBER_" ));

	chkSunday.setText( WidgetLocale.Lookup( "_SCHEDULE_WEEKDAY_SUNDAY_" ));
	chkMonday.setText( WidgetLocale.Lookup( "_SCHEDULE_WEEKDAY_MONDAY_" ));
	chkTuesday.setText( WidgetLocale.Lookup( "_SCHEDULE_WEEKDAY_TUESDAY_" ));
	chkWednesday.setText( WidgetLocale.Lookup( "_SCHEDULE_WEEKDAY_WEDNESDAY_" ));
	chkThursday.setText( WidgetLocale.Lookup( "_SCHEDULE_WEEKDAY_THURSDAY_" ));
	chkFriday.setText( WidgetLocale.Lookup( "_SCHEDULE_WEEKDAY_FRIDAY_" ));
	chkSaturday.setText( WidgetLocale.Lookup( "_SCHEDULE_WEEKDAY_SATURDAY_" ));

   // One BalloonTip per top-level radio, each given the same locale key as that radio's label; the
   // fields only keep the references.
   radioStartupBalloon = new BalloonTip(radioStartup,"_SCHEDULE_RADIO_STARTUP_");
   radioSessionStartupBalloon = new BalloonTip(radioSessionStartup,"_SCHEDULE_RADIO_SESSION_");
   radioSessionClosedBalloon = new BalloonTip(radioSessionClosed,"_SCHEDULE_RADIO_ENDSESSION_");
   radioDaysBalloon = new BalloonTip(radioDays,"_SCHEDULE_BYDAYS_");
   radioCronSpecBalloon = new BalloonTip(radioCronSpec,"_SCHEDULE_BYCRONSPEC_");

	// One listener is shared by the period combo and the three day radios, so changing the period
	// or the day mode re-runs UpdateEnabled and flips which controls can be edited.
	ActionListener updateEnabled;
	updateEnabled = new ActionListener()
	{
		public void actionPerformed( ActionEvent actionEvent )
		{
			UpdateEnabled();
		}
	};

	// Each top-level radio goes through DisplayPanel rather than straight to UpdateEnabled,
	// because choosing by-days or cron-spec may also need the card switched, the fCronSpec flag
	// changed or a confirmation asked.
	radioStartup.addActionListener( new ActionListener()
	{
		public void actionPerformed( ActionEvent actionEvent )
		{
			DisplayPanel();
		}
	} );

	radioSessionStartup.addActionListener( new ActionListener()
	{
		public void actionPerformed( ActionEvent actionEvent )
		{
			DisplayPanel();
		}
	} );

	radioSessionClosed.addActionListener( new ActionListener()
	{
		public void actionPerformed( ActionEvent actionEvent )
		{
			DisplayPanel();
		}
	} );

	radioDays.addActionListener( new ActionListener()
	{
		public void actionPerformed( ActionEvent actionEvent )
		{
			DisplayPanel();
		}
	} );

	radioCronSpec.addActionListener( new ActionListener()
	{
		public void actionPerformed( ActionEvent actionEvent )
		{
			DisplayPanel();
		}
	} );

	// The period combo must refresh enabled states because the once item uses the at-time row
	// while every other item uses the between/and rows.
	cbPeriod.addActionListener( updateEnabled );
	radioEveryDay.addActionListener( updateEnabled );
	radioDOM.addActionListener( updateEnabled );
	radioDOW.addActionListener( updateEnabled );

	// Each of the four combos gets a Metal UI whatever look and feel is installed.
	cbPeriod.setUI( new MetalComboBoxUI() );
	cbTime.setUI( new MetalComboBoxUI() );
	cbStartTime.setUI( new MetalComboBoxUI() );
	cbEndTime.setUI( new MetalComboBoxUI() );

	// Item order is relied on elsewhere: index 0 is the once-a-day entry tested by UpdateEnabled,
	// GetMinutes, GetHours and IsValid, index 1 is every minute, indexes 2 to 6 are every 5, 10,
	// 15, 20 or 30 minutes, and index 7 is every hour.
	cbPeriod.addItem( WidgetLocale.Lookup( "_SCHEDULE_PERIOD_ONCE_" ));
	cbPeriod.addItem( WidgetLocale.Lookup( "_SCHEDULE_PERIOD_EVERYMINUTE_" ));

	// Each n becomes one item built from two localised parts around the number; GetMinutes parses
	// that same shape back into "%n" and FillPanel rebuilds it to reselect the item, so all three
	// must build it the same way.
	int[] period = {
			   5,
			   10,
			   15,
			   20,
			   30
	};
	for ( int i = 0; i < period.length; i++ )
	{
		cbPeriod.addItem( WidgetLocale.Lookup( "_SCHEDULE_PERIOD_FIRSTPART_" ) + period[i] + WidgetLocale.Lookup( "_SCHEDULE_PERIOD_SECONDPART_" ));

	}
	cbPeriod.addItem( WidgetLocale.Lookup( "_SCHEDULE_PERIOD_EVERYHOUR_" ));

	// Time and start items run from "0:00" to "23:00" while end items run from "1:00" to "24:00":
	// the end names the hour after the last one covered, and GetHours subtracts one, so start
	// "8:00" and end "18:00" become "8-17".
	for ( int i = 0; i < 24; i++ )
	{
		cbTime.addItem( i + ":00" );
		cbStartTime.addItem( i + ":00" );
		cbEndTime.addItem( ( i + 1 ) + ":00" );
	}

	// Keeps the end list strictly after the start: picking a start rebuilds the end choices from
	// the next hour up to "24:00".
	cbStartTime.addActionListener( new ActionListener()
	{
		public void actionPerformed( ActionEvent actionEvent )
		{
			int startIndex = cbStartTime.getSelectedIndex();

			// Remove end time that is not available for the current start time. If possible, keep
			// the time.
			String endItem = ( String )cbEndTime.getSelectedItem();
			cbEndTime.removeAllItems();

			// With start index 8 ("8:00") the loop adds "9:00" to "24:00"; an earlier end of
			// "18:00" is found and reselected, while an earlier "5:00" is no longer offered and
			// the selection stays where the model put it as items were added.
			for ( int i = startIndex;
						 i < 24; i++ )
			{
				String theItem = ( i + 1 ) + ":00";
				cbEndTime.addItem( theItem );
				if ( theItem.equals(
						   endItem ))
					cbEndTime.setSelectedItem( endItem );
			}
		}
	} );

	// Thirty-one localised entries; list index i stands for day i+1, the offset that GetDays adds
	// and FillPanel subtracts.
	DefaultListModel model = new DefaultListModel();
	for ( int i = 1; i < 32; i++ )
		model.addElement( WidgetLocale.Lookup( "_SCHEDULE_LIST_DOM_" + i + "_" ) );
	listDOM.setModel( model );

	// The panel starts with every weekday and month box cleared; radios, combos and the day list
	// are left as built.
	ResetComponents();
}

/**
 * Clears all weekday and month boxes and nothing else. FillPanel only ever ticks these boxes, so a
 * panel that is filled again keeps its earlier ticks unless this runs first.
 */
public void ResetComponents()
{
	chkSunday.setSelected( false );
	chkMonday.setSelected( false );
	chkTuesday.setSelected( false );
	chkWednesday.setSelected( false );
	chkThursday.setSelected( false );
	chkFriday.setSelected( false );
	chkSaturday.setSelected( false );

	chkJanuary.setSelected( false );
	chkFebruary.setSelected( false );
	chkMarch.setSelected( false );
	chkMay.setSelected( false );
	chkApril.setSelected( false );
	chkJune.setSelected( false );
	chkJuly.setSelected( false );
	chkAugust.setSelected( false );
	chkSeptember.setSelected( false );
	chkOctober.setSelected( false );
	chkNovember.setSelected( false );
	chkDecember.setSelected( false );
}

/**
 * This method is called from within the constructor to
 * initialize the form.
 */
private void initComponents()
{
   // Creates every control first, then lays them out; texts set here with fixed words are later
   // replaced by the constructor's localised ones.
   radioGroup = new ButtonGroup();
   radioStartup = new JRadioButton();
   radioSessionStartup = new JRadioButton();
   radioSessionClosed = new JRadioButton();
   radioDays = new JRadioButton();
   radioGroupDays = new ButtonGroup();
   radioEveryDay = new JRadioButton();
   radioCronSpec = new JRadioButton();
   radioDOM = new JRadioButton();
   panelDOM = new JPanel();
   jScrollPane1 = new JScrollPane();
   listDOM = new JList();
   radioDOW = new JRadioButton();
   panelDOW = new JPanel();
   chkSunday = new JCheckBox();
   chkMonday = new JCheckBox();
   chkTuesday = new JCheckBox();
   chkWednesday = new JCheckBox();
   chkThursday = new JCheckBox();
   chkFriday = new JCheckBox();
   chkSaturday = new JCheckBox();
   panelPeriod = new JPanel();
   lblPeriod = new JLabel();
   lblAt = new JLabel();
   lblBetween = new JLabel();
   lblAnd = new JLabel();
   cbPeriod = new JComboBox();
   cbTime = new JComboBox();
   cbStartTime = new JComboBox();
   cbEndTime = new JComboBox();
   panelMonths = new JPanel();
   chkJanuary = new JCheckBox();
   chkFebruary = new JCheckBox();
   chkMarch = new JCheckBox();
   chkApril = new JCheckBox();
   chkMay = new JCheckBox();
   chkJune = new JCheckBox();
   chkJuly = new JCheckBox();
   chkAugust = new JCheckBox();
   chkSeptember = new JCheckBox();
   chkOctober = new JCheckBox();
   chkNovember = new JCheckBox();
   chkDecember = new JCheckBox();
   textSecond = new JTextField();
   textMinute = new JTextField();
   textHour = new JTextField();
   textDay = new JTextField();
   textMonth = new JTextField();
   textWday = new JTextField();

   // Minimum sizes keep these fields from collapsing when GridBagLayout has less room than their
   // preferred width.
   textSecond.setMinimumSize(new java.awt.Dimension(80, 20));
   textMinute.setMinimumSize(new java.awt.Dimension(80, 20));
   textHour.setMinimumSize(new java.awt.Dimension(80, 20));
   textDay.setMinimumSize(new java.awt.Dimension(80, 20));
   textWday.setMinimumSize(new java.awt.Dimension(80, 20));

   // Top-level grid: startup on row 0, session start and end on row 1, by-days and cron-spec on
   // row 2, and the switching panel across both columns on row 3.
   this.setLayout(new GridBagLayout());

   // All five top-level radios share radioGroup, so selecting one deselects the others; the Is
   // methods and UpdateEnabled rely on at most one being selected.
   radioGroup.add(radioStartup);
   GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
   gridBagConstraints1.gridx = 0;
   gridBagConstraints1.gridy = 0;
   gridBagConstraints1.gridwidth = 1;
   gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
   this.add(radioStartup, gridBagConstraints1);

   radioGroup.add(radioSessionStartup);
   GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
   gridBagConstraints2.gridx = 0;
   gridBagConstraints2.gridy = 1;
   gridBagConstraints2.gridwidth = 1;
   gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
   this.add(radioSessionStartup, gridBagConstraints2);

   radioGroup.add(radioSessionClosed);
   GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
   gridBagConstraints3.gridx = 1;
   gridBagConstraints3.gridy = 1;
   gridBagConstraints3.gridwidth = 1;
   gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
   this.add(radioSessionClosed, gridBagConstraints3);

   radioGroup.add(radioDays);
   GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
   gridBagConstraints4.gridx = 0;
   gridBagConstraints4.gridy = 2;
   gridBagConstraints4.gridwidth = 1;
   gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
   this.add(radioDays, gridBagConstraints4);

   radioGroup.add(radioCronSpec);
   GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
   gridBagConstraints5.gridx = 1;
   gridBagConstraints5.gridy = 2;
   gridBagConstraints5.gridwidth = 1;
   gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
   this.add(radioCronSpec, gridBagConstraints5);

   // The two cards: panelDays for the by-days controls and panelCronSpec for the cron-like text
   // fields.
   panelDays = new JPanel(new GridBagLayout());
   panelDays.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_SCHEDULE_LABEL_BYDAYS_")));
   panelCronSpec = new JPanel(new GridBagLayout());
   panelCronSpec.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_SCHEDULE_BYCRONSPEC_")));

   // panelDynamic holds both cards under the DAYS_PANEL and CRONSPEC_PANEL names, and DisplayPanel
   // shows one of them by those same names.
   panelDynamic = new JPanel(new CardLayout());
   panelDynamic.add(panelDays, DAYS_PANEL);
   panelDynamic.add(panelCronSpec, CRONSPEC_PANEL);

   GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
   gridBagConstraints6.gridx = 0;
   gridBagConstraints6.gridy = 3;
   gridBagConstraints6.gridwidth = 2;
   gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
   this.add(panelDynamic, gridBagConstraints6);

   // Every day, day of month and day of week share radioGroupDays; GetDays, GetWeekDays and
   // UpdateEnabled branch on which of them is selected.
   radioGroupDays.add(radioEveryDay);
   radioEveryDay.setText(WidgetLocale.Lookup("_SCHEDULE_RADIO_EVERYDAY_"));
   GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
   gridBagConstraints11.gridx = 0;
   gridBagConstraints11.gridy = 2;
   gridBagConstraints11.gridwidth = 2;
   gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
   panelDays.add(radioEveryDay, gridBagConstraints11);

   radioGroupDays.add(radioDOM);
   radioDOM.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   radioDOM.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
   gridBagConstraints12.gridx = 0;
   gridBagConstraints12.gridy = 3;
   gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints12.insets = new Insets(5, 5, 0, 0);
   panelDays.add(radioDOM, gridBagConstraints12);

   // The day-of-month list sits in a scroll pane six rows high inside its titled panel, placed
   // right of radioDOM and spanning two rows.
   panelDOM.setLayout(new GridBagLayout());
   panelDOM.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_SCHEDULE_RADIO_DOM_")));
   panelDOM.setPreferredSize(new java.awt.Dimension(170, 60));
   panelDOM.setRequestFocusEnabled(false);
   listDOM.setVisibleRowCount(6);
   jScrollPane1.setViewportView(listDOM);

   GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
   gridBagConstraints13.gridx = 0;
   gridBagConstraints13.gridy = 0;
   gridBagConstraints13.fill = GridBagConstraints.BOTH;
   gridBagConstraints13.weightx = 1.0;
   gridBagConstraints13.weighty = 1.0;
   gridBagConstraints13.insets = new java.awt.Insets(4, 5, 4, 5);
   panelDOM.add(jScrollPane1, gridBagConstraints13);

   GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
   gridBagConstraints14.gridx = 1;
   gridBagConstraints14.gridy = 3;
   gridBagConstraints14.gridheight = 2;
   gridBagConstraints14.fill = GridBagConstraints.BOTH;
   gridBagConstraints14.anchor = GridBagConstraints.EAST;
   gridBagConstraints14.insets = new Insets(5, 0, 5, 5);

   panelDays.add(panelDOM, gridBagConstraints14);

   radioGroupDays.add(radioDOW);
   GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
   gridBagConstraints15.gridx = 0;
   gridBagConstraints15.gridy = 5;
   gridBagConstraints15.anchor = GridBagConstraints.NORTHWEST;
   gridBagConstraints15.insets = new Insets(5, 5, 0, 0);
   panelDays.add(radioDOW, gridBagConstraints15);

   // Weekday boxes are laid out in two columns of this panel, which is placed right of radioDOW.
   panelDOW.setLayout(new GridBagLayout());
   panelDOW.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_SCHEDULE_RADIO_DOW_")));
   chkSunday.setText("Sunday");
   chkSunday.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkSunday.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
	gridBagConstraints16.anchor = GridBagConstraints.WEST;
   gridBagConstraints16.insets = new Insets(5, 5, 5, 5);
   panelDOW.add(chkSunday, gridBagConstraints16);

   chkMonday.setText("Monday");
   chkMonday.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkMonday.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
   gridBagConstraints17.gridx = 0;
   gridBagConstraints17.gridy = 1;
	gridBagConstraints17.anchor = GridBagConstraints.WEST;
   gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
   panelDOW.add(chkMonday, gridBagConstraints17);

   chkTuesday.setText("Tuesday");
   chkTuesday.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkTuesday.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
   gridBagConstraints18.gridx = 0;
   gridBagConstraints18.gridy = 2;
	gridBagConstraints18.anchor = GridBagConstraints.WEST;
   gridBagConstraints18.insets = new Insets(5, 5, 5, 5);
   panelDOW.add(chkTuesday, gridBagConstraints18);

   chkWednesday.setText("Wednesday");
   chkWednesday.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkWednesday.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
   gridBagConstraints19.gridx = 0;
   gridBagConstraints19.gridy = 3;
	gridBagConstraints19.anchor = GridBagConstraints.WEST;
   gridBagConstraints19.insets = new Insets(5, 5, 5, 5);
   panelDOW.add(chkWednesday, gridBagConstraints19);

   chkThursday.setText("Thursday");
   chkThursday.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkThursday.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints110 = new GridBagConstraints();
	gridBagConstraints110.anchor = GridBagConstraints.WEST;
   gridBagConstraints110.insets = new Insets(5, 5, 5, 5);
   panelDOW.add(chkThursday, gridBagConstraints110);

   chkFriday.setText("Friday");
   chkFriday.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkFriday.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints111 = new GridBagConstraints();
   gridBagConstraints111.gridx = 1;
   gridBagConstraints111.gridy = 1;
	gridBagConstraints111.anchor = GridBagConstraints.WEST;
   gridBagConstraints111.insets = new Insets(5, 5, 5, 5);
   panelDOW.add(chkFriday, gridBagConstraints111);

   chkSaturday.setText("Saturday");
   chkSaturday.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkSaturday.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints112 = new GridBagConstraints();
   gridBagConstraints112.gridx = 1;
   gridBagConstraints112.gridy = 2;
	gridBagConstraints112.anchor = GridBagConstraints.WEST;
   gridBagConstraints112.insets = new Insets(5, 5, 5, 5);
   panelDOW.add(chkSaturday, gridBagConstraints112);

   GridBagConstraints gridBagConstraints114 = new GridBagConstraints();
   gridBagConstraints114.gridx = 1;
   gridBagConstraints114.gridy = 5;
   gridBagConstraints114.fill = GridBagConstraints.BOTH;
   gridBagConstraints114.anchor = GridBagConstraints.EAST;
   gridBagConstraints114.weighty = 0.7;
   gridBagConstraints114.insets = new Insets(5, 0, 5, 5);

   panelDays.add(panelDOW, gridBagConstraints114);

   // Period controls: each label in column 0 with its combo in column 1; UpdateEnabled enables
   // either the at-time row or the between/and rows depending on the period.
   panelPeriod.setLayout(new GridBagLayout());
   panelPeriod.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_SCHEDULE_FREQUENCY_HOUR_")));
   lblPeriod.setText(WidgetLocale.Lookup("_POPUP_DEFINE_PERIOD_"));

   GridBagConstraints gridBagConstraints211 = new GridBagConstraints();
   gridBagConstraints211.gridx = 0;
   gridBagConstraints211.gridy = 0;
   gridBagConstraints211.fill = GridBagConstraints.VERTICAL;
   gridBagConstraints211.anchor = GridBagConstraints.WEST;
   gridBagConstraints211.insets = new Insets(5, 5, 5, 5);
   panelPeriod.add(lblPeriod, gridBagConstraints211);

   lblAt.setText(WidgetLocale.Lookup("_POPUP_DEFINE_AT_"));
   GridBagConstraints gridBagConstraints212 = new GridBagConstraints();
   gridBagConstraints212.gridx = 0;
   gridBagConstraints212.gridy = 1;
   gridBagConstraints212.fill = GridBagConstraints.VERTICAL;
   gridBagConstraints212.anchor = GridBagConstraints.WEST;
   gridBagConstraints212.insets = new Insets(5, 5, 5, 5);
   panelPeriod.add(lblAt, gridBagConstraints212);

   lblBetween.setText(WidgetLocale.Lookup("_POPUP_DEFINE_BETWEEN_"));
   GridBagConstraints gridBagConstraints213 = new GridBagConstraints();
   gridBagConstraints213.gridx = 0;
   gridBagConstraints213.gridy = 2;
   gridBagConstraints213.fill = GridBagConstraints.VERTICAL;
   gridBagConstraints213.anchor = GridBagConstraints.WEST;
   gridBagConstraints213.insets = new Insets(5, 5, 5, 5);
   panelPeriod.add(lblBetween, gridBagConstraints213);

   lblAnd.setText(WidgetLocale.Lookup("_POPUP_DEFINE_AND_"));
   GridBagConstraints gridBagConstraints214 = new GridBagConstraints();
   gridBagConstraints214.gridx = 0;
   gridBagConstraints214.gridy = 3;
   gridBagConstraints214.fill = GridBagConstraints.VERTICAL;
   gridBagConstraints214.anchor = GridBagConstraints.WEST;
   gridBagConstraints214.insets = new Insets(5, 5, 5, 5);
   panelPeriod.add(lblAnd, gridBagConstraints214);

   GridBagConstraints gridBagConstraints215 = new GridBagConstraints();
   gridBagConstraints215.gridx = 1;
   gridBagConstraints215.gridy = 0;
   gridBagConstraints215.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints215.insets = new Insets(5, 5, 5, 5);
   panelPeriod.add(cbPeriod, gridBagConstraints215);

   // Editable so a time with minutes, such as "7:05", can be typed or set by FillPanel even though
   // the list offers whole hours only; IsValid checks the typed h:mm shape.
   cbTime.setEditable(true);
   GridBagConstraints gridBagConstraints216 = new GridBagConstraints();
   gridBagConstraints216.gridx = 1;
   gridBagConstraints216.gridy = 1;
   gridBagConstraints216.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints216.insets = new Insets(5, 5, 5, 5);
   panelPeriod.add(cbTime, gridBagConstraints216);

   GridBagConstraints gridBagConstraints217 = new GridBagConstraints();
   gridBagConstraints217.gridx = 1;
   gridBagConstraints217.gridy = 2;
   gridBagConstraints217.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints217.insets = new Insets(5, 5, 5, 5);
   panelPeriod.add(cbStartTime, gridBagConstraints217);

   GridBagConstraints gridBagConstraints218 = new GridBagConstraints();
   gridBagConstraints218.gridx = 1;
   gridBagConstraints218.gridy = 3;
   gridBagConstraints218.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints218.insets = new Insets(5, 5, 5, 5);
   panelPeriod.add(cbEndTime, gridBagConstraints218);

   GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
   gridBagConstraints22.gridx = 2;
   gridBagConstraints22.gridy = 2;
   gridBagConstraints22.gridheight = 2;
   gridBagConstraints22.fill = GridBagConstraints.BOTH;
   gridBagConstraints22.insets = new Insets(5, 5, 5, 5);
   // panelPeriod takes column 2 of the days card on rows 2 and 3, with the months panel below it
   // on rows 4 and 5.
   panelDays.add(panelPeriod, gridBagConstraints22);

   // Month boxes: January to June in column 0 and July to December in column 1, rows 0 to 5.
   panelMonths.setLayout(new GridBagLayout());
   panelMonths.setBorder(BorderFactory.createTitledBorder(WidgetLocale.Lookup("_SCHEDULE_MONTH_MONTHS_")));
   chkJanuary.setText("January");
   chkJanuary.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkJanuary.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
  	gridBagConstraints31.anchor = GridBagConstraints.WEST;
   gridBagConstraints31.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkJanuary, gridBagConstraints31);

   chkFebruary.setText("Feburary");
   chkFebruary.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkFebruary.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
   gridBagConstraints32.gridx = 0;
   gridBagConstraints32.gridy = 1;
	gridBagConstraints32.anchor = GridBagConstraints.WEST;
   gridBagConstraints32.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkFebruary, gridBagConstraints32);

   chkMarch.setText("March");
   chkMarch.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkMarch.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
   gridBagConstraints33.gridx = 0;
   gridBagConstraints33.gridy = 2;
	gridBagConstraints33.anchor = GridBagConstraints.WEST;
   gridBagConstraints33.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkMarch, gridBagConstraints33);

   chkApril.setText("April");
   chkApril.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkApril.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
   gridBagConstraints34.gridx = 0;
   gridBagConstraints34.gridy = 3;
	gridBagConstraints34.anchor = GridBagConstraints.WEST;
   gridBagConstraints34.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkApril, gridBagConstraints34);

   chkMay.setText("May");
   chkMay.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkMay.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
   gridBagConstraints35.gridx = 0;
   gridBagConstraints35.gridy = 4;
	gridBagConstraints35.anchor = GridBagConstraints.WEST;
   gridBagConstraints35.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkMay, gridBagConstraints35);

   chkJune.setText("June");
   chkJune.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkJune.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
   gridBagConstraints36.gridx = 0;
   gridBagConstraints36.gridy = 5;
	gridBagConstraints36.anchor = GridBagConstraints.WEST;
   gridBagConstraints36.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkJune, gridBagConstraints36);

   chkJuly.setText("July");
   chkJuly.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkJuly.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
   gridBagConstraints37.gridx = 1;
   gridBagConstraints37.gridy = 0;
   gridBagConstraints37.anchor = GridBagConstraints.WEST;
   gridBagConstraints37.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkJuly, gridBagConstraints37);

   chkAugust.setText("August");
   chkAugust.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkAugust.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
   gridBagConstraints38.gridx = 1;
   gridBagConstraints38.gridy = 1;
   gridBagConstraints38.anchor = GridBagConstraints.WEST;
   gridBagConstraints38.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkAugust, gridBagConstraints38);

   chkSeptember.setText("September");
   chkSeptember.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkSeptember.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
   gridBagConstraints39.gridx = 1;
   gridBagConstraints39.gridy = 2;
   gridBagConstraints39.anchor = GridBagConstraints.WEST;
   gridBagConstraints39.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkSeptember, gridBagConstraints39);

   chkOctober.setText("October");
   chkOctober.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkOctober.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints310 = new GridBagConstraints();
   gridBagConstraints310.gridx = 1;
   gridBagConstraints310.gridy = 3;
   gridBagConstraints310.anchor = GridBagConstraints.WEST;
   gridBagConstraints310.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkOctober, gridBagConstraints310);

   chkNovember.setText("November");
   chkNovember.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkNovember.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints311 = new GridBagConstraints();
   gridBagConstraints311.gridx = 1;
   gridBagConstraints311.gridy = 4;
   gridBagConstraints311.anchor = GridBagConstraints.WEST;
   gridBagConstraints311.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkNovember, gridBagConstraints311);

   chkDecember.setText("December");
   chkDecember.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
   chkDecember.setMargin(new java.awt.Insets(0, 0, 0, 0));
   GridBagConstraints gridBagConstraints312 = new GridBagConstraints();
   gridBagConstraints312.gridx = 1;
   gridBagConstraints312.gridy = 5;
   gridBagConstraints312.anchor = GridBagConstraints.WEST;
   gridBagConstraints312.insets = new Insets(5, 5, 5, 5);
   panelMonths.add(chkDecember, gridBagConstraints312);

   GridBagConstraints gridBagConstraints33MonthPanel = new GridBagConstraints();
   gridBagConstraints33MonthPanel.gridx = 2;
   gridBagConstraints33MonthPanel.gridy = 4;
   gridBagConstraints33MonthPanel.gridheight = 2;
   gridBagConstraints33MonthPanel.fill = GridBagConstraints.BOTH;
   gridBagConstraints33MonthPanel.insets = new Insets(5, 5, 5, 5);
   panelDays.add(panelMonths, gridBagConstraints33MonthPanel);
   
   // Cron-spec card: one row per field, label in column 0 and field in column 1, seconds first and
   // weekday last.
   JLabel lblSecond = new JLabel(WidgetLocale.Lookup( "_MISC_SECOND_" ));
   GridBagConstraints gridBagConstraints23;
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 0;
   gridBagConstraints23.gridy = 0;
   gridBagConstraints23.weightx = 0.2;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(lblSecond, gridBagConstraints23);

   // The seconds field always shows "0" and cannot be edited, matching GetSeconds, which always
   // returns "0"; it gets no filter and IsValid does not check it.
   textSecond.setText("0");
   textSecond.setEnabled(false);
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 1;
   gridBagConstraints23.gridy = 0;
   gridBagConstraints23.weightx = 0.5;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(textSecond, gridBagConstraints23);

   JLabel lblMinute = new JLabel(WidgetLocale.Lookup( "_MISC_MINUTE_" ));
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 0;
   gridBagConstraints23.gridy = 1;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(lblMinute, gridBagConstraints23);

   // Accepted minute forms are "*", a range such as "5-30", a comma list such as "0,15,45", a
   // single value, or a step such as "%5", with values 0 to 59; the whole text must match one
   // form.
   AddFilterRegEx(textMinute,
         "[*]|[0-5]{0,1}[0-9]{1}[-][0-5]{0,1}[0-9]{1}|([0-5]{0,1}[0-9]{1})(,([0-5]{0,1}[0-9]{1}))*|[0-5]{0,1}[0-9]{1}|[%][1-5]{0,1}[0-9]{1}");
   textMinute.setText("0");
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 1;
   gridBagConstraints23.gridy = 1;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(textMinute, gridBagConstraints23);

   JLabel lblHour = new JLabel(WidgetLocale.Lookup( "_MISC_HOUR_" ));
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 0;
   gridBagConstraints23.gridy = 2;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(lblHour, gridBagConstraints23);

   // Hours accept the same forms with values 0 to 23, for example "8-17", "6,12,18" or "%1"; the
   // default "%1" set next is itself one of the accepted forms.
   AddFilterRegEx(textHour,
         "[*]|([0-9]{1}|1[0-9]{1}|2[0-3]{1})[-]([0-9]{1}|1[0-9]{1}|2[0-3]{1})|([0-9]{1}|1[0-9]{1}|2[0-3]{1})(,([0-9]{1}|1[0-9]{1}|2[0-3]{1}))*|[%]([0-9]{1}|1[0-9]{1}|2[0-3]{1})|[0-9]{1}|1[0-9]{1}|2[0-3]{1}");
   textHour.setText("%1");
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 1;
   gridBagConstraints23.gridy = 2;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(textHour, gridBagConstraints23);

   JLabel lblDay = new JLabel(WidgetLocale.Lookup( "_MISC_DAY_" ));
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 0;
   gridBagConstraints23.gridy = 3;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(lblDay, gridBagConstraints23);

   // Days of month accept the same five forms with values up to 31, for example "1-15" or "1,15".
   AddFilterRegEx(textDay,
         "[*]|([0-9]{1}|[1-2]{1}[0-9]{1}|3[0-1]{1})[-]([0-9]{1}|[1-2]{1}[0-9]{1}|3[0-1]{1})|([0-9]{1}|[1-2]{1}[0-9]{1}|3[0-1]{1})(,([0-9]{1}|[1-2]{1}[0-9]{1}|3[0-1]{1}))*|[%]([0-9]{1}|[1-2]{1}[0-9]{1}|3[0-1]{1})|[1-2]{1}[0-9]{1}|3[0-1]{1}");
   textDay.setText("*");
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 1;
   gridBagConstraints23.gridy = 3;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(textDay, gridBagConstraints23);

   JLabel lblMonth = new JLabel(WidgetLocale.Lookup( "_MISC_MONTH_" ));
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 0;
   gridBagConstraints23.gridy = 4;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(lblMonth, gridBagConstraints23);

   // Months accept the same forms with values up to 12, for example "3-9" or "1,7".
   AddFilterRegEx(textMonth,
         "[*]|([0-9]{1}|1[0-2]{1})[-]([0-9]{1}|1[0-2]{1})|([0-9]{1}|1[0-2]{1})(,([0-9]{1}|1[0-2]{1}))*|[%]([0-9]{1}|1[0-2]{1})|[0-9]{1}|1[0-2]{1}");
   textMonth.setText("*");
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 1;
   gridBagConstraints23.gridy = 4;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(textMonth, gridBagConstraints23);

   JLabel lblWeekday = new JLabel(WidgetLocale.Lookup( "_MISC_WDAY_" ));
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 0;
   gridBagConstraints23.gridy = 5;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(lblWeekday, gridBagConstraints23);

   // Weekday values here are single digits from 0 to 7, and the step "%n" takes one digit.
   AddFilterRegEx(textWday, "[*]|[0-7][-]{1}[0-7]{1}|[0-7]{1}(,[0-7]{1}{1})*|[0-7]{1}|[%][1-7]{1}");
   textWday.setText("*");
   gridBagConstraints23 = new GridBagConstraints();
   gridBagConstraints23.gridx = 1;
   gridBagConstraints23.gridy = 5;
   gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
   gridBagConstraints23.insets = new Insets(5, 5, 5, 5);
   panelCronSpec.add(textWday, gridBagConstraints23);
}

/**
 * Attaches a validity check to one text field: on every key release the whole text is matched
 * against regEx, the background turns pink or white, and the popup is told to recheck. The
 * background colour is the only record of validity, and IsValid reads it.
 */
private void AddFilterRegEx(JTextField addField, String regEx)
{
	// Compiled once per field and kept by the listener, so each key release only runs a match.
	final Pattern pattern = Pattern.compile(regEx);
	final JTextField textField = addField;
	// schedulePopup is read when a key is released, not when the listener is made, so the
	// constructor has assigned it by then even though initComponents runs first.
	textField.addKeyListener(new KeyListener() {
		public void keyPressed(KeyEvent e) {
		}

		// matches() needs the whole text to fit, so partial input such as "5-" shows pink until
		// completed. Colours change only here; text set with setText keeps its previous colour
		// until the next key release in that field.
		public void keyReleased(KeyEvent e) {
			if (!pattern.matcher(textField.getText()).matches())
			{
				textField.setBackground(Color.PINK);

				// Notify the popup so it checks the validity of all fields
				schedulePopup.actionPerformed( new ActionEvent( e.getSource(), 0, "event_frequency_changed" ));
			}
			else
			{
				textField.setBackground(Color.WHITE);

				// Notify the popup so it checks the validity of all fields
				schedulePopup.actionPerformed( new ActionEvent( e.getSource(), 0, "event_frequency_changed" ));

			}
		}

		public void keyTyped(KeyEvent e) {
		}
	});
}

/**
 * Loads a stored schedule into the controls. timerMode picks startup, session start, session end
 * or periodic; for periodic modes fCronSpec picks the cron-spec card, filled as given, or one of
 * the by-days modes. Whenever fCronSpec is false the fields are also parsed into the period, time,
 * day, weekday and month controls, whatever the mode.
 */
public void FillPanel( Integer timerMode, String min, String hour, String day, String month,
							  String wday, boolean fCronSpec )
{
   Pattern pattern;

	// By default
	this.fCronSpec = fCronSpec;

	// Each of the first three groups tests four mode constants, one per enable variant; a value
	// matching none of them is treated as periodic.
	if ( timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER.intValue() ||
				timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE.intValue() ||
				timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT.intValue() ||
				timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED.intValue() )
	{
		radioStartup.setSelected( true );
	}
	else if ( timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER.intValue() ||
				 timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE.intValue() ||
				 timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT.intValue() ||
				 timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED.intValue() )
	{
			radioSessionStartup.setSelected( true );
	}
	else if ( timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER.intValue() ||
				 timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE.intValue() ||
				 timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT.intValue() ||
				 timerMode.intValue() == Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED.intValue() )
	{
			radioSessionClosed.setSelected( true );
	}
	else
	// else PERIODIC in some way or another
	{
		if (this.fCronSpec)
		{
			//just fill the TextField
			radioCronSpec.setSelected( true );
			textMinute.setText(min);
			textHour.setText(hour);
			textDay.setText(day);
			textMonth.setText(month);
			textWday.setText(wday);
		}
		else
		{
			// Day of month wins over day of week: with day "1,15" and wday "1" the day-of-month
			// radio is chosen, and only with day "*" does a weekday list choose the day-of-week
			// radio.
			if ( day.equals( "*" ) && wday.equals( "*" ))
			{
				radioDays.setSelected( true );
				radioEveryDay.setSelected( true );
			}
			else
			{
				if ( !day.equals( "*" ))
				{
					radioDays.setSelected( true );
					radioDOM.setSelected( true );
				}
				else
				{
					if ( !wday.equals( "*" ))
					{
						radioDays.setSelected( true );
						radioDOW.setSelected( true );
					}
				}
			}
		}
	}

	// Wildcards are expanded first: hour "*" becomes the full range "0-23" and minute "*" becomes
	// "%1", so such a schedule selects every minute across the whole day.
	if (!this.fCronSpec)
	{
		// Expand wildcards
		if (hour.equals("*")) hour = "0-23";
		if (min.equals("*")) min = "%1";

		// First part - Hours
		pattern = Pattern.compile("(\\d{1,2})-(\\d{1,2})");
		// An hour range means a repeating period between a start and an end time; anything else is
		// read as a single hour for the once-a-day case.
		Matcher matcher = pattern.matcher(hour);
		if (matcher.matches())
		{
			// Period = every minutes(n)
			Matcher minMatcher = Pattern.compile("%(\\d{1,2})").matcher(min);
			// A step minute "%n" selects the every-minute item for n = 1, otherwise the item built
			// as in the constructor, so "%15" selects the 15-minute item. For an n not offered,
			// such as "%7", no such item exists and the uneditable combo keeps its current
			// selection.
			if (minMatcher.matches())
			{
				int i = Integer.valueOf(minMatcher.group(1));
				if (i == 1)
				{
					cbPeriod.setSelectedItem(WidgetLocale.Lookup("_SCHEDULE_PERIOD_EVERYMINUTE_"));
				}
				else
					cbPeriod.setSelectedItem(WidgetLocale.Lookup( "_SCHEDULE_PERIOD_FIRSTPART_") + i + WidgetLocale.Lookup("_SCHEDULE_PERIOD_SECONDPART_"));
			}
			else
			{
				// A fixed minute with an hour range selects the every-hour item, for example
				// minute "0" with hour "8-17".
				if (matcher.groupCount() == 2)
					cbPeriod.setSelectedItem(WidgetLocale.Lookup("_SCHEDULE_PERIOD_EVERYHOUR_"));
				else
					throw new UnsupportedOperationException("The cron spec do not support this");
			}

			// Start is set before end because selecting a start rebuilds the end list and would
			// drop an earlier end selection. For "8-17" the start is "8:00" and the end "18:00";
			// the start hour is used as written, so "08-17" would look for an "08:00" item that is
			// not offered.
			String strStartHour = matcher.group(1);
			int iEndHour = Integer.valueOf(matcher.group(2));
			cbStartTime.setSelectedItem(strStartHour + ":00");
			cbEndTime.setSelectedItem((iEndHour + 1) + ":00");
		}
		else
		{
			// Case only once every day
			cbPeriod.setSelectedIndex(0);
			// The once time is written as h:mm, so hour "7" with minute "5" gives "7:05" and
			// minute "30" gives "7:30"; cbTime is editable, so a text not in its list is still
			// taken. The minute must be a plain number here: a step such as "%5" with a single
			// hour makes Integer.valueOf throw NumberFormatException.
			if (Integer.valueOf(min) < 10)
				cbTime.setSelectedItem(hour + ":0" + min);
			else
				cbTime.setSelectedItem(hour + ":" + min);
			// The range is reset to the whole day, start then end, since setting the start
			// rebuilds the end list to "1:00" through "24:00" before "24:00" is picked.
			cbStartTime.setSelectedItem("0:00");
			cbEndTime.setSelectedItem("24:00");
		}

		// Second part - Day of month
		if (day.equals("*"))
			listDOM.getSelectionModel().setSelectionInterval(0, listDOM.getModel().getSize() - 1);
		else
		{
			// Here "*" has already selected all 31 entries; a day range such as "1-15" selects
			// list indexes 0 to 14 as one interval, and anything else is read as a comma list.
			pattern = Pattern.compile("(\\d{1,2})-(\\d{1,2})");
			matcher = pattern.matcher(day);
			if (matcher.matches())
			{
				int first = Integer.valueOf(matcher.group(1)).intValue() - 1;
				int last = Integer.valueOf(matcher.group(2)).intValue() - 1;
				listDOM.getSelectionModel().setSelectionInterval(first, last);
			}
			else
			{
				// With "1,15" indexes 0 and 14 are selected. Each entry goes through
				// Integer.valueOf, so a step such as "%2" throws NumberFormatException, while a
				// day of 0 gives index -1, which setSelectedIndices ignores like any index outside
				// the list.
				String[] tmpDay = day.split(",");
				int[] tmpInt = new int[tmpDay.length];
				for (int i = 0; i < tmpDay.length; i++)
					tmpInt[i] = Integer.valueOf(tmpDay[i]).intValue() - 1;
				listDOM.setSelectedIndices(tmpInt);
			}
		}

		// Third part - Day of week
		if (wday.equals("*"))
			wday = "0,1,2,3,4,5,6";
		else
		{
			// Only single-digit weekday ranges are expanded, so "1-5" becomes "1,2,3,4,5" before
			// the shared list handling below; "*" has already become all seven days 0 to 6.
			pattern = Pattern.compile("(\\d)-(\\d)");
			matcher = pattern.matcher(wday);
			if (matcher.matches())
			{
				int i = Integer.valueOf(matcher.group(1));
				int j = Integer.valueOf(matcher.group(2));

				StringBuffer out = new StringBuffer(13);
				out.append(i);

				// i is advanced before the loop because the first value is already in the buffer.
				for (i++; i <= j; i++)
					out.append(",").append(i);
				wday = out.toString();
			}
		}

		// Weekday numbers map 0 to Sunday through 6 to Saturday, the same mapping GetWeekDays
		// writes back; a value outside 0 to 6, such as 7, ticks nothing and is only reported on
		// standard error.
		String[] tmpWday = wday.split(",");
		for (int i = 0; i < tmpWday.length; i++)
		{
			int intWday = Integer.valueOf(tmpWday[i]).intValue();
			switch (intWday)
			{
				case 0:
					chkSunday.setSelected(true);
					break;
				case 1:
					chkMonday.setSelected(true);
					break;
				case 2:
					chkTuesday.setSelected(true);
					break;
				case 3:
					chkWednesday.setSelected(true);
					break;
				case 4:
					chkThursday.setSelected(true);
					break;
				case 5:
					chkFriday.setSelected(true);
					break;
				case 6:
					chkSaturday.setSelected(true);
					break;
				default:
					System.err.println("Weekday " + intWday + " do not exist");
			}
		}

		// Forth part - Months
		if (month.equals("*"))
			month = "1,2,3,4,5,6,7,8,9,10,11,12";
		else
		{
			// As for weekdays, only single-digit month ranges are expanded, so "3-9" becomes
			// "3,4,5,6,7,8,9". A range such as "10-12" does not match and reaches the list parsing
			// as one entry, where Integer.valueOf throws NumberFormatException.
			pattern = Pattern.compile("(\\d)-(\\d)");
			matcher = pattern.matcher(month);
			if (matcher.matches())
			{
				int i = Integer.valueOf(matcher.group(1));
				int j = Integer.valueOf(matcher.group(2));

				StringBuffer out = new StringBuffer(13);
				out.append(i);

				for (i++; i <= j; i++)
				{
					out.append(",").append(i);
				}
				month = out.toString();
			}

		}
		// Months map 1 to January through 12 to December; other values tick nothing and are only
		// reported on standard error.
		String[] tmpMonth = month.split(",");
		for (int i = 0; i < tmpMonth.length; i++)
		{
			int j = Integer.valueOf(tmpMonth[i]).intValue();
			switch (j)
			{
				case 1:
					chkJanuary.setSelected(true);
					break;
				case 2:
					chkFebruary.setSelected(true);
					break;
				case 3:
					chkMarch.setSelected(true);
					break;
				case 4:
					chkApril.setSelected(true);
					break;
				case 5:
					chkMay.setSelected(true);
					break;
				case 6:
					chkJune.setSelected(true);
					break;
				case 7:
					chkJuly.setSelected(true);
					break;
				case 8:
					chkAugust.setSelected(true);
					break;
				case 9:
					chkSeptember.setSelected(true);
					break;
				case 10:
					chkOctober.setSelected(true);
					break;
				case 11:
					chkNovember.setSelected(true);
					break;
				case 12:
					chkDecember.setSelected(true);
					break;
				default:
					System.err.println("Month " + j + " do not exist");
			}
		}
	}
	// Runs in every mode so the card, the fCronSpec flag and the enabled controls follow the radio
	// just selected; for startup and session modes this also clears fCronSpec.
	DisplayPanel();
}

/**
 * Reacts to the top-level radio choice by showing the right card, keeping fCronSpec in step with
 * it and refreshing the enabled states. Called by each top-level radio's listener and at the end
 * of FillPanel.
 */
private void DisplayPanel()
{
   //checking that at least one of the radiobutton is selected
   boolean fchecked = false;
	fchecked = (radioStartup.isSelected() ||
         radioSessionStartup.isSelected() ||
         radioSessionClosed.isSelected() ||
         radioCronSpec.isSelected());

	if ( radioDays.isSelected() )
	{
      // Moving from cron-spec to by-days needs a confirmation through OptionPane, which is passed
      // consoleServices. Yes clears fCronSpec so the getters read the by-days controls again; any
      // other answer goes back to cron-spec.
      if (fCronSpec)
      {
         int rep = OptionPane.ShowConfirmDialog(consoleServices,
                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                  WidgetLocale.Lookup("_MESSAGEBOX_CRONSPECSYNTHAX_"),
                                  OptionPane.QUESTION_MESSAGE);
         
         if (rep == OptionPane.YES_OPTION)
         {
            fCronSpec = false;
         }
         else
         {
            // Selecting radioCronSpec in the shared group returns the selection to cron-spec; the
            // early return leaves the card and the cron fields as they were.
            radioDays.setSelected(false);
            radioCronSpec.setSelected(true);
            return;
         }
      }
		// Shows the by-days card and enables its controls for the chosen period and day mode.
		CardLayout cl = ( CardLayout )panelDynamic.getLayout();
		cl.show( panelDynamic, DAYS_PANEL );
		UpdateEnabled();         
	}
	else if (radioCronSpec.isSelected())
	{
		// Order matters: UpdateEnabled runs while fCronSpec still holds its old value. Coming from
		// by-days (false), the getters translate the by-days controls into the text fields, so
		// once at "7:05" every day in every month becomes minute "5", hour "7", day "*", month
		// "*"; coming from FillPanel (already true) the getters return the fields unchanged.
		CardLayout cl = ( CardLayout )panelDynamic.getLayout();
		cl.show( panelDynamic, CRONSPEC_PANEL );
		UpdateEnabled(); 
      fCronSpec = true;
	}
	else
	{
      // Startup and session choices leave cron mode and show the by-days card, whose combos, day
      // list and boxes UpdateEnabled then disables.
      fCronSpec = false;
		CardLayout cl = ( CardLayout )panelDynamic.getLayout();
		cl.show( panelDynamic, DAYS_PANEL );
		UpdateEnabled();         
	}
}

/**
 * Enables only the controls that apply to the current choice. fchecked is true in by-days mode and
 * also when no top-level radio is selected yet; in cron-spec mode the current values are copied
 * into the text fields instead.
 */
public void UpdateEnabled()
{
   boolean fchecked = false;

   // true when none of these radio buttons is selected
	fchecked = !(radioStartup.isSelected() ||
               radioSessionStartup.isSelected() ||
               radioSessionClosed.isSelected() ||
               radioCronSpec.isSelected());

	// By default
	listDOM.setEnabled( false );
	// The day list and weekday boxes start disabled and are enabled again below only for the day
	// mode in use.
	chkSunday.setEnabled( false );
	chkMonday.setEnabled( false );
	chkTuesday.setEnabled( false );
	chkWednesday.setEnabled( false );
	chkThursday.setEnabled( false );
	chkFriday.setEnabled( false );
	chkSaturday.setEnabled( false );
	
	// Period labels, period combos and month boxes follow fchecked; within by-days the once or
	// repeating choice then narrows the time controls.
	lblPeriod.setEnabled( fchecked );
	lblAt.setEnabled( fchecked );
	lblBetween.setEnabled( fchecked );
	lblAnd.setEnabled( fchecked );
	cbPeriod.setEnabled( fchecked );
	cbTime.setEnabled( fchecked );
	cbStartTime.setEnabled( fchecked );
	cbEndTime.setEnabled( fchecked );

	chkJanuary.setEnabled(fchecked);
	chkFebruary.setEnabled(fchecked);
	chkMarch.setEnabled(fchecked);
	chkMay.setEnabled(fchecked);
	chkApril.setEnabled(fchecked);
	chkJune.setEnabled(fchecked);
	chkJuly.setEnabled(fchecked);
	chkAugust.setEnabled(fchecked);
	chkSeptember.setEnabled(fchecked);
	chkOctober.setEnabled(fchecked);
	chkNovember.setEnabled(fchecked);
	chkDecember.setEnabled(fchecked);
   
	if ( fchecked == true)
	{
		// Index 0 is once a day, where only the at-time combo is usable; any other period uses the
		// between/and range instead.
		if ( cbPeriod.getSelectedIndex() == 0 ) // Only once
		{
			cbTime.setEnabled( true );
			cbStartTime.setEnabled( false );
			cbEndTime.setEnabled( false );

			lblAt.setEnabled( true );
			lblBetween.setEnabled( false );
			lblAnd.setEnabled( false );
		}
		else // Every day or some minutes in the day
		{
			cbTime.setEnabled( false );
			cbStartTime.setEnabled( true );
			cbEndTime.setEnabled( true );

			lblAt.setEnabled( false );
			lblBetween.setEnabled( true );
			lblAnd.setEnabled( true );
		}

		// With neither day of month nor day of week chosen, every day is selected, so GetDays and
		// GetWeekDays find one of the three day radios set instead of throwing.
		if ( radioDOM.isSelected() )
		{
			listDOM.setEnabled( true );
		}
		else if ( radioDOW.isSelected() )
		{
			chkSunday.setEnabled( true );
			chkMonday.setEnabled( true );
			chkTuesday.setEnabled( true );
			chkWednesday.setEnabled( true );
			chkThursday.setEnabled( true );
			chkFriday.setEnabled( true );
			chkSaturday.setEnabled( true );
		}
		else
			radioEveryDay.setSelected( true );
		
	}
   
   //On the timer popup CRON-SPEC 
   else if ( radioCronSpec.isSelected() )
   {
      // A day radio is forced first for the same reason: GetDays and GetWeekDays throw when none
      // of the three is selected, and here they may read the by-days controls while fCronSpec is
      // still false.
      if ( !radioDOM.isSelected() && !radioDOW.isSelected() )
         radioEveryDay.setSelected( true );
      // See DisplayPanel for when these values come from the by-days controls and when they are
      // the fields' own text.
      textMinute.setText(this.GetMinutes());
      textHour.setText(this.GetHours());
      textDay.setText(this.GetDays());
      textMonth.setText(this.GetMonths());
      textWday.setText(this.GetWeekDays());

      //ensures that all months are selected
      chkJanuary.setSelected(true);
      // All twelve boxes are ticked only after the month field has been filled, so that copy still
      // reflects the earlier ticks.
      chkFebruary.setSelected(true);
      chkMarch.setSelected(true);
      chkMay.setSelected(true);
      chkApril.setSelected(true);
      chkJune.setSelected(true);
      chkJuly.setSelected(true);
      chkAugust.setSelected(true);
      chkSeptember.setSelected(true);
      chkOctober.setSelected(true);
      chkNovember.setSelected(true);
      chkDecember.setSelected(true);
    }
}

/**
 * This and the next three tests each read one top-level radio; at most one of the four can be true
 * because they share radioGroup.
 */
public boolean IsAtStartup()
{
	return radioStartup.isSelected();
}

public boolean IsAtOpenSession()
{
	return radioSessionStartup.isSelected();
}

public boolean IsAtEndSession()
{
	return radioSessionClosed.isSelected();
}

public boolean IsCronSpec()
{
	return radioCronSpec.isSelected();
}

/**
 * The seconds part is fixed at "0", matching the disabled seconds field.
 */
public String GetSeconds()
{
	return( "0" );
}

/**
 * Returns the minute field: the text field as typed in cron mode, otherwise a value derived from
 * the period combo.
 */
public String GetMinutes()
{
   if (fCronSpec)
   {
      return(textMinute.getText());
   }
   
	// Once a day takes the minutes after the colon of cbTime and drops leading zeros, so "7:05"
	// gives "5". This relies on the h:mm shape that IsValid checks; text without a colon has no
	// second part and the indexing throws.
	if ( cbPeriod.getSelectedIndex() == 0 )
		return String.valueOf(Integer.valueOf(((String)cbTime.getSelectedItem()).split(":")[1]).intValue());

	String str = ( String )cbPeriod.getSelectedItem();

	// Every minute maps to the step "%1" and every hour to the fixed minute "0".
	if ( str.equals( WidgetLocale.Lookup( "_SCHEDULE_PERIOD_EVERYMINUTE_" )))
	{
		return( "%1" );
	}
	else if ( str.equals( WidgetLocale.Lookup( "_SCHEDULE_PERIOD_EVERYHOUR_" )))
	{
		return( "0" );
	}
	else
	{
		String strMin;
		int i;
		Pattern pattern;

		// The n-minute items are matched by a pattern built from the same two localised parts used
		// to create them, capturing up to three digits, so the 15-minute item gives "%15".
		strMin = WidgetLocale.Lookup( "_SCHEDULE_PERIOD_FIRSTPART_" );
		strMin +="(\\d{0,3})";
		strMin += WidgetLocale.Lookup( "_SCHEDULE_PERIOD_SECONDPART_" );

		pattern = Pattern.compile( strMin );
		Matcher matcher = pattern.matcher( str );
		if ( matcher.matches() )
		{
			i = Integer.valueOf( matcher.group( 1 )).intValue();
			strMin = "%" + i;
			return( strMin );
		}
	}
	// Reached only when the selected item fits none of the known shapes.
	throw new UnsupportedOperationException( "Period is not available ='" +
			str +
			"'" );
}

/**
 * Returns the hour field: the text field in cron mode, the single hour of cbTime for once a day,
 * or a start-end range otherwise.
 */
public String GetHours()
{
   if (fCronSpec)
   {
      return(textHour.getText());
   }
   
	// The hour part goes through Integer, so both "7:05" and "07:05" give "7".
	if ( cbPeriod.getSelectedIndex() == 0 ) // Only once
		return String.valueOf(Integer.valueOf(((String)cbTime.getSelectedItem()).split(":")[0]).intValue());

	String str1, str2;

	str1 = ( String )cbStartTime.getSelectedItem();
	str2 = ( String )cbEndTime.getSelectedItem();

	Pattern pattern = Pattern.compile( "(\\d{1,2}):00" );
	Matcher matcher1 = pattern.matcher( str1 );
	Matcher matcher2 = pattern.matcher( str2 );

	// Both items have the form h:00 and the end names the hour after the last one covered, so one
	// is subtracted: "0:00" to "24:00" gives "0-23", the same range FillPanel expands "*" into.
	if ( matcher1.matches() && matcher2.matches() )
	{
		int h = Integer.valueOf( matcher1.group( 1 ));
		int h2 = Integer.valueOf( matcher2.group( 1 )).intValue() - 1;

		return( h + "-" + h2 );
	}

	throw new UnsupportedOperationException( "Typed hour is not available ='" +
			str1 +
			"' or '" + str2 + "'" );
}

/**
 * Returns the day-of-month field. Every day and day of week both give "*", leaving the weekday
 * field to restrict the days; day of month lists the selected entries.
 */
public String GetDays()
{
   int i;
   int[] days;
   StringBuffer sb;

   if (fCronSpec)
   {
      return(textDay.getText());
   }
      
	if ( radioEveryDay.isSelected() )
		return "*";
	else if ( radioDOW.isSelected() )
		return "*";
	else if ( radioDOM.isSelected() )
	{
		sb = new StringBuffer( 64 );
		// getSelectedIndices returns indexes in increasing order, and each is shifted by one, so
		// indexes 0 and 14 give "1,15". An empty selection gives "", which IsValid rejects in this
		// mode.
		days = listDOM.getSelectedIndices();
		if ( days.length > 0 )
			sb.append( days[0] + 1 );
		for ( i = 1; i < days.length; i++ )
		{
			sb.append( ',' ).append( days[i] + 1 );
		}

		return( sb.toString() );
	}

	// Reached only when none of the three day radios is selected; UpdateEnabled selects every day
	// to keep this from happening.
	throw new UnsupportedOperationException( "No radiobutton tick" );
}

/**
 * Returns the weekday field. Every day and day of month give "*"; day of week lists the ticked
 * boxes, Sunday as 0 through Saturday as 6.
 */
public String GetWeekDays()
{
   StringBuffer sb;

   if (fCronSpec)
   {
      return(textWday.getText());
   }
   
	if ( radioEveryDay.isSelected() )
		return( "*" );
	else if ( radioDOM.isSelected() )
		return( "*" );
	else if ( radioDOW.isSelected() )
	{
		// Each ticked day is written with a trailing comma and the last one is dropped, so Monday
		// and Friday give "1,5". The result is always a list, never a range, and no tick gives "".
		sb = new StringBuffer( 14 );
		if ( chkSunday.isSelected() )
			sb.append( 0 ).append( ',' );
		if ( chkMonday.isSelected() )
			sb.append( 1 ).append( ',' );
		if ( chkTuesday.isSelected() )
			sb.append( 2 ).append( ',' );
		if ( chkWednesday.isSelected() )
			sb.append( 3 ).append( ',' );
		if ( chkThursday.isSelected() )
			sb.append( 4 ).append( ',' );
		if ( chkFriday.isSelected() )
			sb.append( 5 ).append( ',' );
		if ( chkSaturday.isSelected() )
			sb.append( 6 ).append( ',' );
		if ( sb.length() > 0 )
			sb.deleteCharAt( sb.length() - 1 );
		return( sb.toString());
	}

	throw new UnsupportedOperationException( "No radiobutton tick" );
}

/**
 * Lists ticked months in calendar order, 1 for January to 12 for December; a full year collapses
 * to "*", the same value FillPanel expands back to all twelve. No tick gives "", which IsValid
 * rejects.
 */
public String GetMonths()
{
	String s = new String();

   if (fCronSpec)
   {
      return(textMonth.getText());
   }

	if ( chkJanuary.isSelected() )
		s = "1,";
	if ( chkFebruary.isSelected() )
		s += "2,";
	if ( chkMarch.isSelected() )
		s += "3,";
	if ( chkApril.isSelected() )
		s += "4,";
	if ( chkMay.isSelected() )
		s += "5,";
	if ( chkJune.isSelected() )
		s += "6,";
	if ( chkJuly.isSelected() )
		s += "7,";
	if ( chkAugust.isSelected() )
		s += "8,";
	if ( chkSeptember.isSelected() )
		s += "9,";
	if ( chkOctober.isSelected() )
		s += "10,";
	if ( chkNovember.isSelected() )
		s += "11,";
	if ( chkDecember.isSelected() )
		s += "12,";

	// Drops the trailing comma left by the last ticked month; an empty string stays empty.
	if ( s.length() > 0 )
		s = s.substring( 0, s.length() - 1 );

	// All months selected
	if ( s.equals("1,2,3,4,5,6,7,8,9,10,11,12") )
		s = "*";
      
	return s;
}

/**
 * Tells whether the current choices form a usable schedule. Startup and session modes always pass
 * and cron-spec passes when its five filtered fields are white; by-days, or no choice, needs a
 * non-empty selection for its day mode, at least one month and, once a day, a valid h:mm time.
 */
public boolean IsValid()
{
	if (radioStartup.isSelected()) return true;
	if (radioSessionStartup.isSelected()) return true;
	if (radioSessionClosed.isSelected()) return true;
	// Each field's validity is read from its background, which only the key filter sets; the
	// seconds field is fixed and not checked.
	if (radioCronSpec.isSelected())
   {
      //ensures that all TextFields contain a correct format
      if (( textMinute.getBackground().equals(Color.WHITE)) &&
         ( textHour.getBackground().equals(Color.WHITE)) &&
         ( textDay.getBackground().equals(Color.WHITE)) &&
         ( textMonth.getBackground().equals(Color.WHITE)) &&
         ( textWday.getBackground().equals(Color.WHITE)))
         return true;
      else return false;
   }

	// A day-of-month mode with no list selection would give an empty day field from GetDays.
	if ( radioDOM.isSelected() && listDOM.isSelectionEmpty() )
		return false;

	// Likewise a day-of-week mode with no ticks would give an empty weekday field.
	if ( radioDOW.isSelected() &&
		( !chkSunday.isSelected() && !chkMonday.isSelected() &&
		!chkTuesday.isSelected() && !chkWednesday.isSelected() &&
		!chkThursday.isSelected() && !chkFriday.isSelected() && !chkSaturday.isSelected() ) )
		return false;

	if ( !chkJanuary.isSelected() && !chkFebruary.isSelected() && !chkMarch.isSelected() &&
		!chkApril.isSelected() && !chkMay.isSelected() && !chkJune.isSelected() &&
		!chkJuly.isSelected() && !chkAugust.isSelected() && !chkSeptember.isSelected() &&
		!chkOctober.isSelected() && !chkNovember.isSelected() && !chkDecember.isSelected() )
		return false;


	// Only the once case reads cbTime: the editable text must be one or two hour digits, a colon
	// and two minute digits, with hour 0 to 23 and minute 0 to 59, so "7:05" passes while "7:5"
	// and "24:00" fail.
	if ( cbPeriod.getSelectedIndex() == 0 ) // Only once
	{
		Matcher matcher = null;
		Pattern pattern = Pattern.compile( "^(\\d{1,2}):(\\d{2})$" );
		matcher = pattern.matcher( ( String )cbTime.getSelectedItem() );

		if ( !matcher.matches() )
			return false;

		int i = Integer.valueOf( matcher.group( 1 ));
		if ( i < 0 || i >= 24 )
			return false;

		i = Integer.valueOf( matcher.group( 2 ));
		if ( i < 0 || i >= 60 )
			return false;
	}

	return true;
}

/**
 * Connects the controls to the popup so that each change reaches it as an action with the command
 * "event_frequency_changed". The regex filters notify it from construction on; every other control
 * notifies it only after this method has run.
 */
public void AddActionListeners()
{

	// Every radio and box carries the same command string, so the popup sees one kind of event
	// whichever control changed.
	radioStartup.setActionCommand( "event_frequency_changed" );
	radioSessionStartup.setActionCommand( "event_frequency_changed" );
	radioSessionClosed.setActionCommand( "event_frequency_changed" );
	radioDays.setActionCommand( "event_frequency_changed" );
	radioCronSpec.setActionCommand( "event_frequency_changed" );

	radioEveryDay.setActionCommand( "event_frequency_changed" );
	radioDOM.setActionCommand( "event_frequency_changed" );
	radioDOW.setActionCommand( "event_frequency_changed" );

	chkJanuary.setActionCommand( "event_frequency_changed" );
	chkFebruary.setActionCommand( "event_frequency_changed" );
	chkMarch.setActionCommand( "event_frequency_changed" );
	chkApril.setActionCommand( "event_frequency_changed" );
	chkMay.setActionCommand( "event_frequency_changed" );
	chkJune.setActionCommand( "event_frequency_changed" );
	chkJuly.setActionCommand( "event_frequency_changed" );
	chkAugust.setActionCommand( "event_frequency_changed" );
	chkSeptember.setActionCommand( "event_frequency_changed" );
	chkOctober.setActionCommand( "event_frequency_changed" );
	chkNovember.setActionCommand( "event_frequency_changed" );
	chkDecember.setActionCommand( "event_frequency_changed" );

	chkSunday.setActionCommand( "event_frequency_changed" );
	chkMonday.setActionCommand( "event_frequency_changed" );
	chkTuesday.setActionCommand( "event_frequency_changed" );
	chkWednesday.setActionCommand( "event_frequency_changed" );
	chkThursday.setActionCommand( "event_frequency_changed" );
	chkFriday.setActionCommand( "event_frequency_changed" );
	chkSaturday.setActionCommand( "event_frequency_changed" );

	radioStartup.addActionListener( schedulePopup );
	radioSessionStartup.addActionListener( schedulePopup );
	radioSessionClosed.addActionListener( schedulePopup );
	radioDays.addActionListener( schedulePopup );
	radioCronSpec.addActionListener( schedulePopup );

	radioEveryDay.addActionListener( schedulePopup );
	radioDOM.addActionListener( schedulePopup );
	radioDOW.addActionListener( schedulePopup );

	chkJanuary.addActionListener( schedulePopup );
	chkFebruary.addActionListener( schedulePopup );
	chkMarch.addActionListener( schedulePopup );
	chkApril.addActionListener( schedulePopup );
	chkMay.addActionListener( schedulePopup );
	chkJune.addActionListener( schedulePopup );
	chkJuly.addActionListener( schedulePopup );
	chkAugust.addActionListener( schedulePopup );
	chkSeptember.addActionListener( schedulePopup );
	chkOctober.addActionListener( schedulePopup );
	chkNovember.addActionListener( schedulePopup );
	chkDecember.addActionListener( schedulePopup );

	chkSunday.addActionListener( schedulePopup );
	chkMonday.addActionListener( schedulePopup );
	chkTuesday.addActionListener( schedulePopup );
	chkWednesday.addActionListener( schedulePopup );
	chkThursday.addActionListener( schedulePopup );
	chkFriday.addActionListener( schedulePopup );
	chkSaturday.addActionListener( schedulePopup );

	// JList fires selection events rather than action events, so each selection change is wrapped
	// into an ActionEvent with the same command.
	listDOM.addListSelectionListener( new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent e)
      {
         schedulePopup.actionPerformed( new ActionEvent( e.getSource(), 0, "event_frequency_changed" ));

      }
	} );

	// The combos are not given the command string, so their events reach the popup with the
	// combo's own default command.
	cbPeriod.addActionListener( schedulePopup );
	cbTime.addActionListener( schedulePopup );
	cbStartTime.addActionListener( schedulePopup );
	cbEndTime.addActionListener( schedulePopup );
}

private JComboBox cbEndTime;
private JComboBox cbPeriod;
private JComboBox cbStartTime;
private JComboBox cbTime;
private JCheckBox chkApril;
private JCheckBox chkAugust;
private JCheckBox chkDecember;
private JCheckBox chkFebruary;
private JCheckBox chkFriday;
private JCheckBox chkJanuary;
private JCheckBox chkJuly;
private JCheckBox chkJune;
private JCheckBox chkMarch;
private JCheckBox chkMay;
private JCheckBox chkMonday;
private JCheckBox chkNovember;
private JCheckBox chkOctober;
private JCheckBox chkSaturday;
private JCheckBox chkSeptember;
private JCheckBox chkSunday;
private JCheckBox chkThursday;
private JCheckBox chkTuesday;
private JCheckBox chkWednesday;
private JScrollPane jScrollPane1;
private JLabel lblAnd;
private JLabel lblAt;
private JLabel lblBetween;
private JLabel lblPeriod;
private JList listDOM;
private JPanel panelDOM;
private JPanel panelDOW;
private JPanel panelMonths;
private JPanel panelPeriod;
private JRadioButton radioDOM;
private JRadioButton radioDOW;
private JRadioButton radioEveryDay;

/**
 * Used only to be passed to the confirmation dialog in DisplayPanel.
 */
private ConsoleNodeServices consoleServices;

/**
 * Cron-spec fields: all but textSecond get a regex filter that colours them, and in cron mode the
 * getters return their text directly.
 */
private JTextField textSecond;
private JTextField textMinute;
private JTextField textHour;
private JTextField textDay;
private JTextField textMonth;
private JTextField textWday;

/**
 * radioGroup holds the five top-level radios, radioGroupDays the three day-mode radios of the
 * by-days card.
 */
private ButtonGroup radioGroup;
private ButtonGroup radioGroupDays;
private JRadioButton radioStartup;
private JRadioButton radioSessionStartup;
private JRadioButton radioSessionClosed;
private JRadioButton radioCronSpec;
private JRadioButton radioDays;

/**
 * Receives every frequency change, both as a registered action listener and through direct
 * actionPerformed calls from the key filters and the day list.
 */
private SchedulePopup schedulePopup;

/**
 * CardLayout container that shows either panelDays or panelCronSpec.
 */
private JPanel panelDynamic;
private JPanel panelDays;
private JPanel panelCronSpec;

/**
 * Card names used both when the cards are added and when DisplayPanel shows one, so each pair of
 * uses must stay equal.
 */
private String DAYS_PANEL = "DaysPanel";
private String CRONSPEC_PANEL = "CronSpecPanel";

// True if the user is using a crontab-like entry
boolean fCronSpec = false;
boolean fCronSpecValid = false;

/**
 * Tip objects created once in the constructor, one for each of the five top-level radios.
 */
BalloonTip radioStartupBalloon;
BalloonTip radioSessionStartupBalloon;
BalloonTip radioSessionClosedBalloon;
BalloonTip radioDaysBalloon;
BalloonTip radioCronSpecBalloon;
}
