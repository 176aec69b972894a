/*
 * Builds a Swing panel where the user picks immediate or deferred execution (a date plus an hour),
 * optionally incremental or full build, and whether to publish. The constructor stores the
 * services and build status, creates and lays out every widget, then PreFill fills the hour list
 * and sets the defaults; that order matters because PreFill uses the combos created before it.
 * Callers then read the choices through isImmediat, GetEnableTime, IsNeedFullBuild and isPublish.
 * The build status string decides whether the build-level section exists and whether its choice
 * can be changed.
 */
package com.velrania.console.popup.panel;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

/// This panel allows a user to choose the date and time at which the execution will
/// occur, the build level and whether to publish.
public class ScheduleExecutionPanel extends JPanel {

	// ------------------------------------------------------------------------
	public ScheduleExecutionPanel(ConsoleNodeServices console, Font font, String strBuildStatus) {
		// store the services
		this.console = console;
		// Must be stored before CreateAndPlaceObject, which calls isEmpty on it; a null status
		// would throw NullPointerException there.
		this.strBuildStatus = strBuildStatus;

		// init the layout
		this.setLayout(new GridBagLayout());

		// Set before the widgets are built, because each widget receives this font when it is
		// created.
		DefaultFontPB = font;

		// fill the panel
		CreateAndPlaceObject();

		// Runs last because it fills comboTime and sets comboDate, which exist only after
		// CreateAndPlaceObject.
		PreFill();
	}

	// ------------------------------------------------------------------------
	private void CreateAndPlaceObject() {

		// Add info about deferred execution
		this.panelSchedule = new JPanel(new GridBagLayout());
		panelSchedule.setPreferredSize(new Dimension(300, 200));

		TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTEXECUTIONDATE_SUBTITLE_"));
		tb.setTitleFont(DefaultFontPB);
		this.panelSchedule.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		ButtonGroup bgroup = new ButtonGroup();

		// One constraints object is reused for every add; GridBagLayout keeps its own copy per
		// component, so later changes do not move widgets already added.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 5, 5, 5);

		rbImmediat = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINE_IMMEDIATE_"));
		rbImmediat.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				radioImmediatClicked(e);
			}
		});
		rbImmediat.setFont(DefaultFontPB);
		bgroup.add(rbImmediat);
		this.panelSchedule.add(rbImmediat, gbc);
		rbImmediatBalloon = new BalloonTip(rbImmediat, "_POPUP_DEFINE_IMMEDIATE_");

		// Deferred radio goes on row 2 and the date combo shares that row in column 1, so the date
		// sits beside the deferred choice.
		gbc.gridy = 2;
		rbDeferred = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINE_DEFERRED_"));
		rbDeferred.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				radioDeferredClicked(e);
			}
		});
		rbDeferred.setFont(DefaultFontPB);
		bgroup.add(rbDeferred);
		this.panelSchedule.add(rbDeferred, gbc);
		rbDeferredBalloon = new BalloonTip(rbDeferred, "_POPUP_DEFINE_DEFERRED_");

		// date and selection
		gbc.gridx = 1;
		comboDate = new DateComboBox();
		comboDate.setFont(DefaultFontPB);
		this.panelSchedule.add(comboDate, gbc);

		// "At" label
		gbc.gridx = 0;
		gbc.gridy = 3;
		// Leading spaces indent the label under the radio buttons.
		lAt = new JLabel("     " + WidgetLocale.Lookup("_POPUP_DEFINE_TIME_") + " ");
		lAt.setFont(DefaultFontPB);
		this.panelSchedule.add(lAt, gbc);

		// time combo
		gbc.gridx = 1;
		comboTime = new JComboBox();
		comboTime.setFont(DefaultFontPB);
		comboTime.setEditable(true);
		// Stays disabled until the deferred radio is chosen.
		comboTime.setEnabled(false);
		comboTime.setUI(new MetalComboBoxUI());
		this.panelSchedule.add(comboTime, gbc);

		// Only accept number on comboTime
		KeyListener kl[] = comboTime.getEditor().getEditorComponent().getKeyListeners();
		for (int i = 0; i < kl.length; i++) {
			comboTime.getEditor().getEditorComponent().removeKeyListener(kl[i]);
		}
		comboTime.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				// Any character other than a digit, backspace or delete beeps and is consumed, so
				// even ':' cannot be typed; the prefilled items supply the colon.
				if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE))) {
					comboTime.getEditor().getEditorComponent().getToolkit().beep();
					e.consume();
					if ((((String) comboTime.getEditor().getItem())).length() > 4)
						comboTime.getEditor().getEditorComponent().transferFocus();

				}
				// Once the editor text is longer than four characters, for example "12:00" with
				// five, typing a digit moves focus to the next component.
				if (Character.isDigit(c) && (((String) comboTime.getEditor().getItem())).length() > 4)
					comboTime.getEditor().getEditorComponent().transferFocus();
			}
		});

		// place the sub panels and the publish checkbox
		int iLine = 1;
		gbc.gridx = 0;
		gbc.gridy = iLine++;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(this.panelSchedule, gbc);

		// An empty status skips the build panel, leaving rbIncrementalBuild and rbFullBuild null.
		if (!strBuildStatus.isEmpty()) {
			gbc.gridx = 0;
			gbc.gridy = iLine++;
			this.add(GetPanelBuildLevel(), gbc);
		}

		chkPublish = new JCheckBox(WidgetLocale.Lookup("_ATTR_ACTIVATE_"));
		chkPublish.setSelected(true);
		gbc.gridx = 0;
		gbc.gridy = iLine;
		this.add(chkPublish, gbc);
		chkPublishBalloon = new BalloonTip(chkPublish, "_ATTR_ACTIVATE_");
	}

	// ------------------------------------------------------------------------
	private JPanel GetPanelBuildLevel() {
		// Used only when the build status is non-empty.
		JPanel panel = new JPanel(new GridBagLayout());
		TitledBorder titledBorder = BorderFactory.createTitledBorder("");
		titledBorder.setTitleFont(DefaultFontPB);
		panel.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		rbIncrementalBuild = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINE_INCREMENTALBUILD_"));
		rbFullBuild = new JRadioButton(WidgetLocale.Lookup("_POPUP_DEFINE_FULLBUILD_"));
		// These tips are not kept in fields, unlike the ones for the schedule radios and the
		// checkbox.
		new BalloonTip(rbIncrementalBuild, "_POPUP_DEFINE_INCREMENTALBUILD_");
		new BalloonTip(rbFullBuild, "_POPUP_DEFINE_FULLBUILD_");

		ButtonGroup bg = new ButtonGroup();
		bg.add(rbIncrementalBuild);
		bg.add(rbFullBuild);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.insets = new Insets(5, 5, 5, 5);

		panel.add(rbIncrementalBuild, gbc);
		gbc.gridy = 1;
		panel.add(rbFullBuild, gbc);

		// Only "SemiRebuild" or "NoRebuild" leave the choice open, with incremental preselected;
		// any other non-empty status selects full build and disables both buttons.
		if (strBuildStatus.equals("SemiRebuild") || strBuildStatus.equals("NoRebuild")) {
			rbIncrementalBuild.setSelected(true);
		} else {
			rbFullBuild.setSelected(true);
			rbFullBuild.setEnabled(false);
			rbIncrementalBuild.setEnabled(false);
		}

		return panel;
	}

	// ------------------------------------------------------------------------
	public Boolean isPublish() {
		// The boolean is autoboxed into a Boolean.
		return chkPublish.isSelected();
	}

	public boolean IsNeedFullBuild() {
		// When the status is empty the build panel is never created and rbFullBuild stays null.
		// This check fails first, so it is never read. A forced full build also returns true
		// here.
		if (!strBuildStatus.isEmpty() && rbFullBuild.isSelected())
			return true;

		return false;
	}

	// ------------------------------------------------------------------------
	// simply prefill the combo to enable keyboard input
	private void PreFill() {
		// time combo
		for (int nCur = 0; nCur <= 23; nCur++) {
			// Pads hours below ten, so 7 gives "07:00" and 15 gives "15:00"; the loop adds 24
			// items from "00:00" to "23:00".
			String strPrefix = "";
			if (nCur < 10)
				strPrefix = "0";
			String str = strPrefix + new Integer(nCur).toString();
			str += ":00";
			comboTime.addItem(str);
		}

		// init date and time
		comboDate.setEnabled(false);
		Calendar cal = Calendar.getInstance();

		// Same pattern as the date part of dateFormat, so the preselected date can be parsed later
		// with the time appended.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
		String strDate = sdf.format(cal.getTime());
		comboDate.setSelectedItem(strDate);

		// immediate by default
		comboTime.setEnabled(false);
		rbDeferred.setSelected(false);
		rbImmediat.setSelected(true);
	}

	// ------------------------------------------------------------------------
	// convert the choosed date and time into an universal second based value
	static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");

	/**
	 * Parses the text in the JVM default zone, converts milliseconds to seconds, subtracts the
	 * "TimeZoneOffset" preference, then subtracts getTimezoneOffset (minutes) times 60. Example:
	 * 1000000000000 ms gives 1000000000 s; a preference of 3600 gives 999996400; in a UTC+2 zone
	 * getTimezoneOffset is -120, so 7200 is added, giving 1000003600. The seconds pass through a
	 * string into Integer, so they must fit the int range.
	 */
	public Integer GetEnableTime() {
		try {
			// read date and time from the combos
			Date currentDate = new Date();
			String strDate = (String) comboDate.getSelectedItem();
			String strTime = (String) comboTime.getSelectedItem();
			String strDateTime = strDate + " " + strTime;
			// A null date or time returns 0; the concatenation above just yields "null" text and
			// is never parsed in that case.
			if (strDate == null)
				return 0;
			int nTimeZoneOffset = console.GetPreferenceInteger("TimeZoneOffset");

			if (strTime == null)
				return 0;

			Date d = dateFormat.parse(strDateTime);

			String strEnableTimeU = new Long(d.getTime() / 1000).toString();
			Integer nEnableTime = new Integer(new Integer(strEnableTimeU).intValue()) - nTimeZoneOffset;

			// add time zone
			int nOffsetGMT = d.getTimezoneOffset();
			nEnableTime = nEnableTime - (nOffsetGMT * 60);

			return nEnableTime;
		} catch (ParseException e) {
			// A parse failure also ends in 0, the same value as a null date or time.
			e.printStackTrace();
		}
		return 0;
	}

	// ------------------------------------------------------------------------
	// manage the enabling and the disabling of the date and time combos
	private void radioDeferredClicked(java.awt.event.ActionEvent evt) {
		// Enabling only controls editing; GetEnableTime reads the combos whichever radio is
		// chosen.
		comboDate.setEnabled(true);
		comboTime.setEnabled(true);
	}

	private void radioImmediatClicked(java.awt.event.ActionEvent evt) {
		comboDate.setEnabled(false);
		comboTime.setEnabled(false);
	}

	public boolean isImmediat() {
		// The caller checks this to know whether GetEnableTime is relevant.
		return rbImmediat.isSelected();
	}

	// ------------------------------------------------------------------------
	private ConsoleNodeServices console = null;
	/**
	 * Shared by every widget and border title in the panel.
	 */
	private Font DefaultFontPB = null;

	private JPanel panelSchedule = null; // panel for the deferred execution

	private JRadioButton rbDeferred = null;
	private JRadioButton rbImmediat = null;

	private JLabel lAt = null;
	private DateComboBox comboDate;
	private JComboBox comboTime;
	private JCheckBox chkPublish;
	/**
	 * Package-private and null when the build status is empty.
	 */
	JRadioButton rbIncrementalBuild;
	JRadioButton rbFullBuild;

	/**
	 * Kept alive for the lifetime of the panel alongside their widgets.
	 */
	private BalloonTip rbImmediatBalloon;
	private BalloonTip rbDeferredBalloon;
	private BalloonTip chkPublishBalloon;

	/**
	 * Decides whether the build panel exists and which build choice is forced or offered.
	 */
	private String strBuildStatus;
}
