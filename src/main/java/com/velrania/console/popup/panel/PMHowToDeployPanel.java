/*
 * Builds a Swing panel for editing a patch job's deployment schedule. The schedule has a
 * recurrence choice (daily, weekly or monthly) with week-of-month and weekday toggles, and a time
 * period that is either a start/end hour window or anytime. The constructor loads hour items and
 * builds the controls, then LoadData asks the agent for the job's saved options and pushes them
 * into the controls. FillRequest later reads the controls back into a request hashtable, using the
 * same keys and string encodings. Between those calls, itemStateChanged and actionPerformed keep
 * the controls consistent. The index order of vecWeekF and vecDayF is what both directions of the
 * mapping rely on.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.HourItem;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Acts as the ItemListener and ActionListener for every toggle, radio button, combo and checkbox
 * it builds, so all interaction rules live in itemStateChanged and actionPerformed.
 */
public class PMHowToDeployPanel extends JPanel implements ItemListener, ActionListener
{
	private ConsoleNodeServices console;
	private AgentXmlProxy agent;
	/**
	 * Identifies the job whose schedule LoadData requests; it is the only parameter that request
	 * sends.
	 */
	private int iPatchJobId;
	
	//deployment frequency (weeksF)
	CustomToggleButton tbFirst;
	/**
	 * Declared as JToggleButton but created as CustomToggleButton, which itemStateChanged relies
	 * on when it tests the item's class name.
	 */
	JToggleButton tbSecond, tbThird, tbFourth;
	//deployment frequency (daysF)
	JToggleButton tbSunday, tbMonday, tbTuesday, tbWednesday, tbThursday, tbFriday, tbSaturday;
	/**
	 * Index order is set in BuildDeployementSchedulePanel: vecWeekF holds 1st..4th, so index + 1
	 * is the month occurrence, and vecDayF holds Sunday..Saturday, so index i is character i of
	 * the days string.
	 */
	Vector<JToggleButton> vecWeekF, vecDayF;
	//time period choice
	JRadioButton rbDeployPeriod, rbDeployAnytime;
	
	//sub-panels
	JPanel frequencyPanel, weekDaysPanel, deployPeriodPanel;
	
	//chooser line
	JComboBox cbRecurr, cbDeployPeriod;
	private JComboBox cbDateStart, cbDateEnd;
	JCheckBox ckbNoEnd;
	
	
	public PMHowToDeployPanel(ConsoleNodeServices console, AgentXmlProxy agent, int iPatchJobId) 
	{ 
		super();
		this.console = console;
		this.agent = agent;
		this.iPatchJobId = iPatchJobId;
		
		// Must run before CreateMainPanel, because BuildTimePeriodPanel hands aHourItems to both
		// hour combos; the field's own null initializer runs earlier, before this constructor
		// body, so it does not overwrite this value.
		aHourItems = HourItem.GetHourItems(this.console);
		
		CreateMainPanel();
		
		// Needs every control already built, since it selects values in them and its setSelected
		// calls trigger the listeners wired during construction.
		LoadData();
	}
	
	
	private void CreateMainPanel()
	{
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(20,10,10,10);
		this.add(new JLabel(WidgetLocale.Lookup("_WIZARD_PM_NOTE_HOWTODEPLOY_")), c);
		
		//1.deployment schedule
		c.gridy++;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		// The time-period row added below keeps this weighty and fill, so the two sections split
		// the spare height equally.
		c.weighty = 0.5;
		c.insets = new Insets(10,10,5,10);
		JPanel deploymentSchedulePanel = new JPanel(new GridBagLayout());
		BuildDeployementSchedulePanel(deploymentSchedulePanel);
		this.add(deploymentSchedulePanel, c); 
		
		//2.period
		c.gridy++;
		c.insets = new Insets(5,10,5,10);
		JPanel timePeriodPanel = new JPanel(new GridBagLayout());
		BuildTimePeriodPanel(timePeriodPanel);
		this.add(timePeriodPanel, c); 
	}
	
	/**
	 * Builds the schedule section and fills vecWeekF and vecDayF; each week and day toggle gets
	 * this panel as its item listener.
	 */
	private void BuildDeployementSchedulePanel(JPanel panel)
	{
		GridBagConstraints c = new GridBagConstraints();
		panel.setBorder(BorderFactory.createTitledBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, java.awt.Color.GRAY), WidgetLocale.Lookup("_MISC_DEPLOYMENT_SCHEDULE_")));
		
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(10,10,10,10);
		JLabel label = new JLabel(WidgetLocale.Lookup("_MISC_RECURRENCE_"));
			new BalloonTip(label, "_MISC_RECURRENCE_");
		panel.add(label, c);
		// Writes into the application-wide UIManager defaults, so it affects toggle buttons
		// created anywhere afterwards, not only here; selected CustomToggleButtons cover it with
		// their own fill.
		UIManager.getDefaults().put("ToggleButton.selected", Color.RED);
		c.gridx++;
		c.weightx = 1.0;
		label = new JLabel(WidgetLocale.Lookup("_MISC_ON_"));
			new BalloonTip(label, "_MISC_ON_");
		panel.add(label, c);
		
		c.gridx = 0;
		c.gridy = 1;
		// The recurrence combo spans rows 1 and 2 so it sits beside both the week-of-month row and
		// the weekday row.
		c.gridheight = 2;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.insets = new Insets(0,10,0,10);
		this.cbRecurr = new JComboBox(this.aScheduleItems);
		this.cbRecurr.setUI(new MetalComboBoxUI());
		this.cbRecurr.addActionListener(this);
		// actionPerformed tells this combo apart by this command, and changing its index is what
		// shows or hides the week and weekday rows.
		this.cbRecurr.setActionCommand(EVENT_COMBOSCHEDULE_CHANGED);
		panel.add(this.cbRecurr, c);
		
		//a frequency panel
		this.frequencyPanel = new JPanel(new GridBagLayout());
		GridBagConstraints a = new GridBagConstraints();
		a.gridx = 0;
		a.gridy = 0;
		a.fill = GridBagConstraints.HORIZONTAL;
		a.anchor = GridBagConstraints.FIRST_LINE_START;
		a.weightx = 1.0;
		a.insets = new Insets(0,0,0,0);
		this.tbFirst = new CustomToggleButton(WidgetLocale.Lookup("1st"));
		this.tbFirst.addItemListener(this);
		this.frequencyPanel.add(this.tbFirst, a);
		a.gridx++;
		this.tbSecond = new CustomToggleButton(WidgetLocale.Lookup("2nd"));
		this.tbSecond.addItemListener(this);
		this.frequencyPanel.add(this.tbSecond, a);
		a.gridx++;
		this.tbThird = new CustomToggleButton(WidgetLocale.Lookup("3rd"));
		this.tbThird.addItemListener(this);
		this.frequencyPanel.add(this.tbThird, a);
		a.gridx++;
		this.tbFourth = new CustomToggleButton(WidgetLocale.Lookup("4th"));
		this.tbFourth.addItemListener(this);
		this.frequencyPanel.add(this.tbFourth, a);
		c.gridx = 1;
		c.gridy = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0,0,0,10);
		panel.add(frequencyPanel, c);
		this.frequencyPanel.setBackground(COLOR_UNSELECTED);
		//weekF vector
		this.vecWeekF = new Vector<JToggleButton>();
		this.vecWeekF.add(this.tbFirst);
		this.vecWeekF.add(this.tbSecond);
		this.vecWeekF.add(this.tbThird);
		this.vecWeekF.add(this.tbFourth);
		
		//another panel, with week days
		this.weekDaysPanel = new JPanel(new GridBagLayout());
		a = new GridBagConstraints();
		a.gridx = 0;
		a.gridy = 0;
		a.fill = GridBagConstraints.HORIZONTAL;
		a.anchor = GridBagConstraints.FIRST_LINE_START;
		a.weightx = 1.0;
		a.insets = new Insets(0,0,0,0);
		this.tbSunday = new CustomToggleButton(WidgetLocale.Lookup("Su"));
		this.tbSunday.addItemListener(this);
		this.weekDaysPanel.add(this.tbSunday, a);
		a.gridx++;
		this.tbMonday = new CustomToggleButton(WidgetLocale.Lookup("Mo"));
		this.tbMonday.addItemListener(this);
		this.weekDaysPanel.add(this.tbMonday, a);
		a.gridx++;
		this.tbTuesday = new CustomToggleButton(WidgetLocale.Lookup("Tu"));
		this.tbTuesday.addItemListener(this);
		this.weekDaysPanel.add(this.tbTuesday, a);
		a.gridx++;
		this.tbWednesday = new CustomToggleButton(WidgetLocale.Lookup("We"));
		this.tbWednesday.addItemListener(this);
		this.weekDaysPanel.add(this.tbWednesday, a);
		a.gridx++;
		this.tbThursday = new CustomToggleButton(WidgetLocale.Lookup("Th"));
		this.tbThursday.addItemListener(this);
		this.weekDaysPanel.add(this.tbThursday, a);
		a.gridx++;
		this.tbFriday = new CustomToggleButton(WidgetLocale.Lookup("Fr"));
		this.tbFriday.addItemListener(this);
		this.weekDaysPanel.add(this.tbFriday, a);
		this.weekDaysPanel.setBackground(COLOR_UNSELECTED);
		a.gridx++;
		this.tbSaturday = new CustomToggleButton(WidgetLocale.Lookup("Sa"));
		this.tbSaturday.addItemListener(this);
		this.weekDaysPanel.add(this.tbSaturday, a);
		
		// Reuses the frequency row's constraints (column 1, height 1) one row lower; weighty 1.0
		// gives this row the section's spare height.
		c.gridy = 2;
		c.weighty = 1.0;
		panel.add(this.weekDaysPanel, c);
		
		//days vector
		this.vecDayF = new Vector<JToggleButton>();
		this.vecDayF.add(this.tbSunday);
		this.vecDayF.add(this.tbMonday);
		this.vecDayF.add(this.tbTuesday);
		this.vecDayF.add(this.tbWednesday);
		this.vecDayF.add(this.tbThursday);
		this.vecDayF.add(this.tbFriday);
		this.vecDayF.add(this.tbSaturday);
	}
	
	
	/**
	 * Builds the time-period section; the period combo, hour combos and no-end checkbox made here
	 * are the controls that anytime mode disables.
	 */
	private void BuildTimePeriodPanel(JPanel panel)
	{
		GridBagConstraints c = new GridBagConstraints();
		panel.setBorder(BorderFactory.createTitledBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, java.awt.Color.GRAY), WidgetLocale.Lookup("_MISC_TIME_PERIOD_")));  

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(10,10,5,10);
		this.rbDeployPeriod = new JRadioButton(WidgetLocale.Lookup("_MISC_DEPLOY_PERIOD_"));
		this.rbDeployPeriod.addItemListener(this);
		// Period mode is the default until LoadData applies saved options; the SELECTED event this
		// fires for rbDeployPeriod has no branch in itemStateChanged.
		this.rbDeployPeriod.setSelected(true);
			new BalloonTip(this.rbDeployPeriod, "_MISC_DEPLOY_PERIOD_");
		panel.add(this.rbDeployPeriod, c);
		
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0,25,5,10);
		this.deployPeriodPanel = new JPanel(new GridBagLayout());
		GridBagConstraints b = new GridBagConstraints();
		b.gridx = 0;
		b.gridy = 0;
		// The period combo spans the three columns used by the start combo, end combo and no-end
		// checkbox below it.
		b.gridwidth = 3;
		b.weightx = 1.0;
		b.weighty = 0.0;
		b.fill = GridBagConstraints.HORIZONTAL;
		b.anchor = GridBagConstraints.FIRST_LINE_START;
		b.insets = new Insets(5,10,5,10);
		this.cbDeployPeriod = new JComboBox(this.aTimePeriodItems);
		this.cbDeployPeriod.setUI(new MetalComboBoxUI());
		this.deployPeriodPanel.add(this.cbDeployPeriod, b);
		b.gridx = 0;
		b.gridy++;
		b.gridwidth = 1;
		b.weightx = 0.0;
		b.insets = new Insets(5,10,5,10);
		JLabel label = new JLabel(WidgetLocale.Lookup("_MISC_START_"));
			new BalloonTip(label, "_MISC_START_");
		this.deployPeriodPanel.add(label, b);
		b.gridx++;
		label = new JLabel(WidgetLocale.Lookup("_MISC_END_"));
			new BalloonTip(label, "_MISC_END_");
		this.deployPeriodPanel.add(label, b);
		b.gridx = 0;
		b.gridy++;
		// Both hour combos are built from the same array, but each JComboBox copies it into its
		// own model, so their selections are independent.
		this.cbDateStart = new JComboBox(aHourItems);
		this.cbDateStart.setUI(new MetalComboBoxUI());
		// actionPerformed has no branch for this command or the end combo's, so choosing an hour
		// triggers nothing else.
		this.cbDateStart.setActionCommand(EVENT_COMBODATESTART_CHANGED);
		this.cbDateStart.addActionListener(this);
		this.deployPeriodPanel.add(this.cbDateStart, b);
		b.gridx++;
		this.cbDateEnd = new JComboBox(aHourItems);
		this.cbDateEnd.setUI(new MetalComboBoxUI());
		this.cbDateEnd.setActionCommand(EVENT_COMBODATEEND_CHANGED);
		this.cbDateEnd.addActionListener(this);
		this.deployPeriodPanel.add(this.cbDateEnd, b);
		b.gridx++;
		this.ckbNoEnd = new JCheckBox(WidgetLocale.Lookup("_MISC_NOEND_"));
		this.ckbNoEnd.setActionCommand(EVENT_NOEND_CHANGED);
		this.ckbNoEnd.addActionListener(this);
			new BalloonTip(this.ckbNoEnd, "_MISC_NOEND_");
		this.deployPeriodPanel.add(this.ckbNoEnd, b);
		b.gridx = 0;
		b.gridy++;
		b.gridwidth = 3;
		b.gridheight = 4;
		b.weighty = 1.0;
		JTextArea note = new JTextArea(WidgetLocale.Lookup("_DEPLOYPERIOD_NOTE_"));
		note.setBorder(null);
		note.setEditable(false);
		note.setOpaque(false);
		note.setLineWrap(true);
		note.setWrapStyleWord(true);
		note.setFont(new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight")));
		this.deployPeriodPanel.add(note, b);
		panel.add(this.deployPeriodPanel, c);
		
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(5,10,5,10);
		this.rbDeployAnytime = new JRadioButton(WidgetLocale.Lookup("_MISC_DEPLOY_ANYTIME_"));
		this.rbDeployAnytime.addItemListener(this);
			new BalloonTip(this.rbDeployAnytime, "_MISC_DEPLOY_ANYTIME_");
		panel.add(this.rbDeployAnytime, c);
		c.gridx = 0;
		c.gridy = 3;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0,25,5,10);
		panel.add(new JLabel(WidgetLocale.Lookup("_DEPLOY_ANYTIME_NOTE_")), c);
		
		//for only one selection
		ButtonGroup bg = new ButtonGroup();
		bg.add(this.rbDeployPeriod);
		bg.add(this.rbDeployAnytime);		
	}
	
	/**
	 * Encodes the seven day toggles as a seven-character 0/1 string, Sunday first; Monday and
	 * Wednesday on gives "0101000". LoadData reads the same layout, and actionPerformed rescans it
	 * to find selected days.
	 */
	private String GetWeekDays()
	{
		String sDays = "";
		for(int i=0;i<this.vecDayF.size();i++)
		{
			String sValue = (this.vecDayF.elementAt(i).isSelected()) ? "1" : "0"; 
			sDays += sValue;
		}
		return sDays;
	}
	
	/**
	 * Returns the 1-based position of the first selected week toggle as a string (the 3rd toggle
	 * gives "3"), or an empty string when none is selected.
	 */
	private String GetMonthOccurence()
	{
		String sMonthOccurence = "";
		for(int i=0;i<this.vecWeekF.size();i++)
		{
			if (this.vecWeekF.elementAt(i).isSelected())
			{
				sMonthOccurence += (i + 1);
				break;
			}
		}
		return sMonthOccurence;
	}
	
	/**
	 * Asks the agent for this job's saved options and fills the controls only if the request
	 * succeeds; otherwise they keep their construction defaults. Flags arrive as numeric strings
	 * and count as set when greater than zero.
	 */
	private void LoadData()
	{
		Hashtable hashtable = new Hashtable();    	
		hashtable.put(Handler.DB_PARAM_PATCHJOBID, this.iPatchJobId);
		//send request
   		if (this.agent.PerformAction("V64DbPMPGetPatchJobScheduleOptions", hashtable))
   		{
   			Hashtable optionsHash = this.agent.GetHashTable();
   			Boolean bDaily = Integer.valueOf((String)optionsHash.get(Handler.DB_PARAM_DAILY)) > 0;
   			Boolean bWeekly = Integer.valueOf((String)optionsHash.get(Handler.DB_PARAM_WEEKLY)) > 0;
   			Boolean bMonthly = Integer.valueOf((String)optionsHash.get(Handler.DB_PARAM_MONTHLY)) > 0;
   			Integer iMonthOccurence =  Integer.valueOf((String)optionsHash.get(Handler.DB_PARAM_MONTHOCCURENCE));
   			String sDays = (String)optionsHash.get(Handler.DB_PARAM_DAYS);
   			Boolean bDownloadInside = Integer.valueOf((String)optionsHash.get(Handler.DB_PARAM_STARTDOWNLOADINGATSTARTTIME)) > 0;
   			String sTimeStart = (String)optionsHash.get(Handler.DB_PARAM_WINDOWSTARTTIME);
   			String sTimeEnd = (String)optionsHash.get(Handler.DB_PARAM_WINDOWENDTIME);
   			Boolean bNoEnd = Integer.valueOf((String)optionsHash.get(Handler.DB_PARAM_NOENDTIME)) > 0;
   			Boolean bDeployAnytime = Integer.valueOf((String)optionsHash.get(Handler.DB_PARAM_DEPLOYANYTIME)) > 0;
   			
   			// Daily needs no toggles. Weekly turns on each day whose character in sDays is '1', so
   			// "0010100" turns on Tuesday and Thursday.
   			if (bDaily)
   				this.cbRecurr.setSelectedIndex(0);
   			else if (bWeekly)
   			{
   				this.cbRecurr.setSelectedIndex(1);
   				char[] aDays = sDays.toCharArray();
   				for(int i=0;i<aDays.length;i++)
   				{
   					if (aDays[i] == '1')
   						this.vecDayF.elementAt(i).setSelected(true);
   				}
   			}
   			else if (bMonthly)
   			{
   				// Switching to index 2 first runs the monthly branch of actionPerformed, which
   				// selects tbFirst if no occurrence is set. Selecting occurrence 3 then clears
   				// tbFirst through itemStateChanged. iMonthOccurence must be 1..4. If sDays
   				// contains no '1', no day is selected.
   				this.cbRecurr.setSelectedIndex(2);
   				this.vecWeekF.elementAt(iMonthOccurence - 1).setSelected(true);
   				int iDay = sDays.indexOf('1');
   				if (iDay >= 0)
   					this.vecDayF.elementAt(iDay).setSelected(true);
   			}
   			// setSelected(false) does not clear a grouped radio button; it is
   			// rbDeployAnytime.setSelected(true) on the next line that switches the group and fires
   			// the SELECTED event that disables the window controls.
   			this.rbDeployPeriod.setSelected(!bDeployAnytime);
   			this.rbDeployAnytime.setSelected(bDeployAnytime);
   			// Round-trips with FillRequest, which writes this combo's index as the download flag:
   			// a set flag selects index 1, otherwise index 0.
   			this.cbDeployPeriod.setSelectedIndex(bDownloadInside ? 1 : 0);
   			// Linear search for the hour item whose native form equals the saved start time; the
   			// same search is repeated for the end time below.
   			int iIndex = 0;
   			while (true)
   			{
   				if (iIndex >= this.aHourItems.length)
   					break;
   				if (this.aHourItems[iIndex].ToNative().equals(sTimeStart))
   					break;
   				iIndex++;
   			}
   			this.cbDateStart.setSelectedIndex(iIndex);
   			iIndex = 0;
   			while (true)
   			{
   				if (iIndex >= this.aHourItems.length)
   					break;
   				if (this.aHourItems[iIndex].ToNative().equals(sTimeEnd))
   					break;
   				iIndex++;
   			}
   			this.cbDateEnd.setSelectedIndex(iIndex);
   			// setSelected fires no ActionEvent, so the no-end handler in actionPerformed does not
   			// run and the end combo's state must be set explicitly next.
   			this.ckbNoEnd.setSelected(bNoEnd);
   			// The end combo stays disabled while there is no end time or deploy-anytime is set.
   			this.cbDateEnd.setEnabled(!bNoEnd && !bDeployAnytime);
   		}
	}
	
	/**
	 * Writes the current choices into the caller's hashtable as strings, using the keys and
	 * encodings LoadData reads. Daily forces all seven days on with occurrence "0". Weekly sends
	 * the day string with occurrence "0". Monthly sends both the day string and the week position.
	 * Toggle state left in hidden rows is not sent.
	 */
	public void FillRequest(Hashtable hashtable)
	{
		if (this.cbRecurr.getSelectedIndex() == 0) 
		{
			hashtable.put(Handler.DB_PARAM_DAILY, "1");
			hashtable.put(Handler.DB_PARAM_WEEKLY, "0");
			hashtable.put(Handler.DB_PARAM_MONTHLY, "0");
			hashtable.put(Handler.DB_PARAM_DAYS, "1111111");
			hashtable.put(Handler.DB_PARAM_MONTHOCCURENCE, "0");
		}
		else if (this.cbRecurr.getSelectedIndex() == 1) 
		{
			hashtable.put(Handler.DB_PARAM_DAILY, "0");
			hashtable.put(Handler.DB_PARAM_WEEKLY, "1");
			hashtable.put(Handler.DB_PARAM_MONTHLY, "0");
			hashtable.put(Handler.DB_PARAM_DAYS, GetWeekDays());
			hashtable.put(Handler.DB_PARAM_MONTHOCCURENCE, "0");
		}
		else if (this.cbRecurr.getSelectedIndex() == 2) 
		{
			hashtable.put(Handler.DB_PARAM_DAILY, "0");
			hashtable.put(Handler.DB_PARAM_WEEKLY, "0");
			hashtable.put(Handler.DB_PARAM_MONTHLY, "1");
			hashtable.put(Handler.DB_PARAM_DAYS, GetWeekDays());
			hashtable.put(Handler.DB_PARAM_MONTHOCCURENCE, GetMonthOccurence());
		}
		hashtable.put(Handler.DB_PARAM_DEPLOYANYTIME, this.rbDeployAnytime.isSelected() ? "1" : "0");
		hashtable.put(Handler.DB_PARAM_NOENDTIME, this.ckbNoEnd.isSelected() ? "1" : "0");
		// The period combo's index itself becomes the flag, "0" or "1".
		hashtable.put(Handler.DB_PARAM_STARTDOWNLOADINGATSTARTTIME, "" + this.cbDeployPeriod.getSelectedIndex());
		// Both hour combos are filled only from aHourItems, so their selected items are HourItems,
		// and ToNative gives the form LoadData compares against.
		hashtable.put(Handler.DB_PARAM_WINDOWSTARTTIME, ((HourItem)this.cbDateStart.getSelectedItem()).ToNative());
		hashtable.put(Handler.DB_PARAM_WINDOWENDTIME, ((HourItem)this.cbDateEnd.getSelectedItem()).ToNative());
	}
	
	public JPanel GetMainPanel()
	{
		return this;
	}
	
	
	/**
	 * Week and day toggles are recognised by their runtime class name, which matches every
	 * CustomToggleButton and no other control here.
	 */
	@Override
	public void itemStateChanged(ItemEvent evt) 
	{
		if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
		{
			//weeks and days buttons
			if (evt.getItem().getClass().toString().equals("class com.velrania.console.popup.panel.PMHowToDeployPanel$CustomToggleButton"))
			{
				//only monthly
				if (this.cbRecurr.getSelectedIndex() == 2)
				{
					// In monthly mode a newly selected toggle clears the others in its own group:
					// a week toggle clears the other weeks, a day toggle the other days. Those
					// clears fire DESELECTED events, which leave them cleared because the new
					// toggle is already selected.
					boolean bFoundButton = false;
					for(int i=0;i<this.vecWeekF.size();i++)
					{
						if (evt.getItem().equals(this.vecWeekF.elementAt(i)))
						{
							bFoundButton = true;
							break;
						}
					}
					if (bFoundButton)
					{
						for(int i=0;i<this.vecWeekF.size();i++)
						{
							if (!evt.getItem().equals(this.vecWeekF.elementAt(i)))
								this.vecWeekF.elementAt(i).setSelected(false);
						}
					}
					else
					{
						for(int i=0;i<this.vecDayF.size();i++)
						{
							if (!evt.getItem().equals(this.vecDayF.elementAt(i)))
								this.vecDayF.elementAt(i).setSelected(false);
						}
					}
				}
			}
			else if (evt.getItem().equals(rbDeployAnytime))
			{
				// Anytime mode disables every window control, including the no-end checkbox.
				this.cbDeployPeriod.setEnabled(false);
				this.cbDateStart.setEnabled(false);
				this.cbDateEnd.setEnabled(false);
				this.ckbNoEnd.setEnabled(false);			
			}
		}
		if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
		{
			//weeks and days buttons
			if (evt.getItem().getClass().toString().equals("class com.velrania.console.popup.panel.PMHowToDeployPanel$CustomToggleButton"))
			{
				//weekly, monthly
				if (this.cbRecurr.getSelectedIndex() >= 1)
				{
					// In weekly or monthly mode a toggle cannot leave its group empty: if clearing
					// it leaves no week (or no day) selected, it is selected again. In weekly mode
					// with only Tuesday on, clicking Tuesday turns it straight back on.
					boolean bFoundButton = false;
					for(int i=0;i<this.vecWeekF.size();i++)
					{
						if (evt.getItem().equals(this.vecWeekF.elementAt(i)))
						{
							bFoundButton = true;
							break;
						}
					}
					boolean bOneButtonSelected = false;
					if (bFoundButton)
					{
						for(int i=0;i<this.vecWeekF.size();i++)
						{
							if (this.vecWeekF.elementAt(i).isSelected())
							{
								bOneButtonSelected = true;
								break;
							}
						}
					}
					else
					{
						for(int i=0;i<this.vecDayF.size();i++)
						{
							if (this.vecDayF.elementAt(i).isSelected())
							{
								bOneButtonSelected = true;
								break;
							}
						}
					}
					if (!bOneButtonSelected)
						((JToggleButton)evt.getItem()).setSelected(true);
				}
			}
			else if (evt.getItem().equals(rbDeployAnytime))
			{
				// Leaving anytime mode re-enables the window controls, but enables the end combo
				// only when no-end is unticked.
				this.cbDeployPeriod.setEnabled(true);
				this.cbDateStart.setEnabled(true);
				this.ckbNoEnd.setEnabled(true);
				this.cbDateEnd.setEnabled(!this.ckbNoEnd.isSelected());				
			}
		}
	}	
	
	/**
	 * Only the recurrence combo and the no-end checkbox are handled; the hour combos' commands
	 * reach here and are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) 
	{
		if (evt.getActionCommand().equals(EVENT_COMBOSCHEDULE_CHANGED))
		{
			switch(this.cbRecurr.getSelectedIndex())
			{
				// Daily hides both toggle rows, weekly shows only the weekdays, and monthly shows
				// both; hidden toggles keep their selection.
				case 0:
					this.frequencyPanel.setVisible(false);
					this.weekDaysPanel.setVisible(false);
					break;
				case 1:
					this.frequencyPanel.setVisible(false);
					this.weekDaysPanel.setVisible(true);
					break;
				case 2:
					this.frequencyPanel.setVisible(true);
					this.weekDaysPanel.setVisible(true);
					//keep only the first selected day
					int iFirstDay = this.GetWeekDays().indexOf('1');
					if (iFirstDay >= 0)
					{
						this.vecDayF.elementAt(iFirstDay).setSelected(true);
						//deselect all other
						while(true)
						{
							// Rescans the day string after each clear and stops when no later '1'
							// remains. A search from iFirstDay + 1 returns -1 or at least 1, so
							// the <= 0 test means not found. "0101010" keeps Monday and clears
							// Wednesday, then Friday, leaving "0100000".
							iFirstDay = this.GetWeekDays().indexOf('1', iFirstDay + 1);
							if (iFirstDay <= 0)
								break;
							// Clearing a day fires DESELECTED with the combo already at index 2,
							// but the first day is still on, so nothing is reselected.
							this.vecDayF.elementAt(iFirstDay).setSelected(false);
						}
					}
					//if no frequency selected, then select first
					boolean bFrequencySelected = false;
					for(int i=0;i<this.vecWeekF.size();i++)
					{
						if (this.vecWeekF.elementAt(i).isSelected())
						{
							bFrequencySelected = true;
							break;
						}
					}
					// Selecting tbFirst fires its SELECTED event in monthly mode, which clears the
					// other week toggles, none of which are on here.
					if (!bFrequencySelected) 
						this.vecWeekF.elementAt(0).setSelected(true);
					break;
			}
		}
		else if (evt.getActionCommand().equals(EVENT_NOEND_CHANGED))
			this.cbDateEnd.setEnabled(!this.ckbNoEnd.isSelected());
	}
	
	/**
	 * Toggle button with its own flat look: a fill colour for the selected, hover and unselected
	 * states plus centred text. As an inner class it reads the outer panel's colour fields.
	 */
	private class CustomToggleButton extends JToggleButton
	{		
		CustomToggleButton(String text)
		{
			super();
			this.setText(text);
			
			// Only enter and exit matter: they flip bMouseOver and repaint, and paintComponent
			// uses the flag to pick the hover colour for unselected buttons.
			this.addMouseListener(new MouseListener(){
				@Override
				public void mouseClicked(MouseEvent e) {}
				@Override
				public void mouseEntered(MouseEvent e) 
				{ 
					bMouseOver = true;
					repaint();
				}
				@Override
				public void mouseExited(MouseEvent e) 
				{ 
					bMouseOver = false;
					repaint();
				}
				@Override
				public void mousePressed(MouseEvent e) {}
				@Override
				public void mouseReleased(MouseEvent e) {}
			});
		}
		
		@Override
		public void paintComponent(Graphics g)
		{
			// Default painting runs first and is then covered by a full-size fill, so only this
			// method's colours and text show.
			super.paintComponent(g);
			if (this.isSelected())
			{
				//rect
				int iWidth = this.getWidth();
				int iHeight = this.getHeight();
				String sText = this.getText();
				g.setColor(COLOR_SELECTED);
				g.fillRect(0, 0, iWidth, iHeight);
				g.setColor(Color.GRAY);
				g.drawRect(0, 0, iWidth-1, iHeight-1);
				//text
				g.setColor(SystemColor.controlText);
				// Centres the text: x is half the spare width plus 1, and the baseline is (height
				// + ascent) / 2 - 1. With width 40, text width 14, height 20 and ascent 12, x is
				// 14 and the baseline is 15.
				g.drawString(sText, (iWidth - g.getFontMetrics().stringWidth(sText))/2+1, (iHeight + g.getFontMetrics().getAscent())/2-1);
			}
			else
			{
				//rect
				int iWidth = this.getWidth();
				int iHeight = this.getHeight();
				String sText = this.getText();
				// Unselected buttons get no border, and hovering swaps the plain fill for a darker
				// shade.
				if (bMouseOver)
					g.setColor(COLOR_MOUSEOVER);
				else
					g.setColor(COLOR_UNSELECTED);
				g.fillRect(0, 0, iWidth, iHeight);
				//text
				g.setColor(SystemColor.controlText);
				g.drawString(sText, (iWidth - g.getFontMetrics().stringWidth(sText))/2+1, (iHeight + g.getFontMetrics().getAscent())/2-1);
			}
		}
		/**
		 * Starts false and is changed only by the mouse listener.
		 */
		boolean bMouseOver = false;
	} 
	
	//-- final data
	final String[] aScheduleItems = {WidgetLocale.Lookup("_SCHEDULE_DAILY_"), WidgetLocale.Lookup("_SCHEDULE_WEEKLY_"), WidgetLocale.Lookup("_SCHEDULE_MONTHLY_")};
	/**
	 * Indexes 0 and 1 of this list are the values stored as the start-downloading flag.
	 */
	final String[] aTimePeriodItems = {WidgetLocale.Lookup("_DEPLOY_PERIOD_DOWNLOAD_"), WidgetLocale.Lookup("_DEPLOY_PERIOD_DONOTDOWNLOAD_")};
	/**
	 * Set by the constructor from the console and shared by both hour combos.
	 */
	private HourItem[] aHourItems = null;

	final Color COLOR_UNSELECTED = new Color(201, 201, 205);
	final Color COLOR_SELECTED = new Color(142, 186, 227);
	final Color COLOR_MOUSEOVER = new Color(124, 162, 197);	

	
	//-- CONSTANTS
	final String EVENT_COMBOSCHEDULE_CHANGED = "event_schedule";
	final String EVENT_COMBODATESTART_CHANGED = "event_datestart";
	final String EVENT_COMBODATEEND_CHANGED = "event_dateend";
	final String EVENT_NOEND_CHANGED = "event_noend";	
}
