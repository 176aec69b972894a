/*
 * Builds and drives an editor for the filter options of one dynamic vulnerability group. It covers
 * CVSS severity check boxes, an integration date and time range, a disclosure date range, a
 * scanner list, a target list mixing target lists, device groups and devices, and an advanced
 * options card. Reload first fetches the stored options through the agent proxy in GetOptions,
 * shifts the timestamps into local time and fills the widgets, then rebuilds both tables from the
 * object vectors it filled. Widget events and toolbar actions all pass through actionPerformed,
 * which edits those vectors, checks date order and sets fNeedToSave. SaveAllParams undoes the time
 * shift, sends everything back and on success invalidates the linked charts and summary table,
 * while PaneDeselected offers to save or discard pending edits.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneVulnerabilityGroupCN;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SelectTargetListPopup;
import com.velrania.console.popup.SelectVMScannerPopup;
import com.velrania.console.popup.panel.AdvancedVGOptionPanel;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Acts as its own ActionListener: every check box and combo box registers this instance, and each
 * toolbar action forwards a synthetic event, so all edits meet in actionPerformed and are told
 * apart only by their action command strings.
 */
public class ConsolePaneDynamicVulnGroup implements ConsolePane, ActionListener {
	/**
	 * Stores the collaborators first because CreateAndPlaceObject reaches the console through
	 * GetConsole. fCreation is raised before the widgets exist, so date and time events fired
	 * while they are filled are ignored until GetOptions finishes. Options are loaded later by
	 * GetOptions, not here.
	 */
	public ConsolePaneDynamicVulnGroup(ConsoleNodeServices console, Integer iObjectId,
			VulnerabilityGroupCharts paneChart, ConsolePaneDataTable tableSummary,
			VulnerabilityGroupImpactCharts impactChart, OneVulnerabilityGroupCN cnGroup, boolean fWriteAccess) {

		this.console = console;
		this.iObjectId = iObjectId;

		this.paneChart = paneChart;
		this.impactChart = impactChart;
		this.tableSummary = tableSummary;
		this.cnGroup = cnGroup;

		this.fWriteAccess = fWriteAccess;

		fCreation = true;
		CreateAndPlaceObject();

		mainPanel = new JPanel(new BorderLayout());

		// The centre switches between the basic scroll pane and the advanced panel by card name;
		// the names given to add must match the strings passed to show in the two button
		// listeners.
		final JPanel contentPane = new JPanel(new CardLayout());
		// panelDynGroup is only assigned inside CreateAndPlaceObject, so that call must come
		// before this line.
		scrollPane = new JScrollPane(panelDynGroup);
		GetConsole().NormalizeScrollingIncrements(scrollPane);

		advPane = new AdvancedVGOptionPanel();
		advPane.setMinimumSize(new Dimension(350, 500));

		final JPanel panButtons = new JPanel();
		JButton buttonBasic = new JButton(WidgetLocale.Lookup("Basic"));
		JButton buttonAdvanced = new JButton(WidgetLocale.Lookup("Advanced"));
		panButtons.add(buttonBasic);
		panButtons.add(buttonAdvanced);

		contentPane.add(scrollPane, "basicOptionPane");
		contentPane.add(new JScrollPane(advPane), "advancedOptionPane");

		mainPanel.add(panButtons, BorderLayout.NORTH);
		mainPanel.add(contentPane, BorderLayout.CENTER);

		// Switching cards only changes which pane is visible; nothing is reloaded or saved, and
		// edits on either card are kept.
		buttonBasic.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				CardLayout cl = (CardLayout) (contentPane.getLayout());
				cl.show(contentPane, "basicOptionPane");
			}
		});

		buttonAdvanced.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				CardLayout cl = (CardLayout) (contentPane.getLayout());
				cl.show(contentPane, "advancedOptionPane");
			}
		});

		// Both offsets are read once here; GetOptions adds them to loaded timestamps and
		// SaveAllParams subtracts them again. The preference value is added to second values as
		// is, while getTimezoneOffset gives minutes (for example -60 for a zone one hour east of
		// UTC), which is why that term is multiplied by 60 wherever it is used.
		iDefaultOffsetPB = console.GetPreferenceInteger("TimeZoneOffset");
		iLocalOffset = new Date().getTimezoneOffset();

	}

	/**
	 * Fetches the stored options for iObjectId and pushes them into the widgets, the advanced
	 * panel and the four object vectors. fCreation is raised for the whole fill so the
	 * setSelectedItem calls on the date and time combos don't run the range checks or mark the
	 * pane dirty. If the request fails the widgets keep their values, but the read-only lock and
	 * the fCreation reset at the end still run.
	 */
	public void GetOptions() {
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		fCreation = true;

		Hashtable htRequest = new Hashtable();
		htRequest.put(Handler.DB_PARAM_GROUPID, iObjectId);

		if (proxy.PerformAction(Handler.DB_ACTNAME_GETDYNAMICVULNGROUPOPTIONS, htRequest)) {
			proxy.GetLatestResult();
			Vector vCVSS = proxy.GetFieldAsVector(Handler.DB_PARAM_CVSS);
			if (vCVSS == null)
				vCVSS = new Vector();
			// Each CVSS entry pairs a severity value with a selection count; its box is checked
			// when the count is above zero. The four branches use the same index order as
			// vecAllSeverities; an unknown value is skipped, and a severity absent from the reply
			// leaves its box as it was.
			for (int iAllSeverities = 0; iAllSeverities < vCVSS.size(); iAllSeverities++) {
				final Hashtable ht = (Hashtable) vCVSS.elementAt(iAllSeverities);
				String strCVSS = (String) ht.get(Handler.DB_PARAM_VALUE);
				Integer intIsSelected = (Integer) ht.get(Handler.DB_PARAM_ISSELECTED);
				if (Handler.CVSS_CRITICAL.equals(strCVSS))
					cbSeverity[0].setSelected(intIsSelected.intValue() > 0);
				else if (Handler.CVSS_HIGH.equals(strCVSS))
					cbSeverity[1].setSelected(intIsSelected.intValue() > 0);
				else if (Handler.CVSS_MEDIUM.equals(strCVSS))
					cbSeverity[2].setSelected(intIsSelected.intValue() > 0);
				else if (Handler.CVSS_LOW.equals(strCVSS))
					cbSeverity[3].setSelected(intIsSelected.intValue() > 0);
			}

			// The advanced options vector is handed to the panel exactly as returned, with no null
			// check here.
			Vector vAdvancedOptions = proxy.GetFieldAsVector("VGAdvancedOption");
			advPane.FillPanel(vAdvancedOptions);

			// A missing list becomes an empty vector, so the table reloads and the add and remove
			// handlers can call size, add and remove on these fields.
			vecScannerList = proxy.GetFieldAsVector(Handler.DB_PARAM_SCANNER);
			if (vecScannerList == null)
				vecScannerList = new Vector();
			vecTargetList = proxy.GetFieldAsVector(Handler.DB_PARAM_TARGETLIST);
			if (vecTargetList == null)
				vecTargetList = new Vector();
			vecGroups = proxy.GetFieldAsVector(Handler.DB_PARAM_DEVICEGROUP);
			if (vecGroups == null)
				vecGroups = new Vector();
			vecDevices = proxy.GetFieldAsVector(Handler.DB_PARAM_DEVICE);
			if (vecDevices == null)
				vecDevices = new Vector();

			// dateToday supplies the fallback for any date missing from the reply: the current
			// time in seconds.
			final Date dateToday = new Date();
			dateToday.getTimezoneOffset();

			// Only the first element of the enabled vector is read; any non-zero value ticks the
			// box, and a missing vector leaves the box unchanged.
			Vector vTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_DATEFROMENABLED);
			if (vTemp != null) {
				Integer intIsEnabled = (Integer) vTemp.elementAt(0);
				cbDateFromEnabled.setSelected(!(intIsEnabled.intValue() == 0));
			}

			// A stored value of zero is kept as zero; any other value is shifted into local time
			// by adding the preference offset and the local offset in seconds. Example: stored
			// 1000000, preference 0 and local offset -60 minutes give 1000000 + 0 - 3600 = 996400.
			vTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_DATEFROM);
			if (vTemp != null) {
				iDateFrom = (Integer) vTemp.elementAt(0);
				if (iDateFrom.intValue() != 0) {
					iDateFrom = iDateFrom + iDefaultOffsetPB;
					iDateFrom = iDateFrom + (iLocalOffset * 60);
				}
			} else
				iDateFrom = new Integer((int) (dateToday.getTime() / 1000));

			// The formatted string ends in a space plus HH:mm, so cutting six characters leaves
			// the date text and the last five give the time; a value ending in 14:30 puts 14:30 in
			// the time combo. A zero value still formats a date but leaves the start time alone,
			// and a negative value blanks both combos.
			long lSeconds = iDateFrom.longValue();
			if (lSeconds >= 0) {
				Date d = new Date(lSeconds * 1000);
				String strTemp = dateHourFormat.format(d);
				comboDateFrom.setSelectedItem(strTemp.substring(0, strTemp.length() - 6));
				if (iDateFrom.intValue() != 0) // If there is a date, set time
					comboTimeFrom.setSelectedItem(strTemp.substring(strTemp.length() - 5, strTemp.length()));
			} else {
				comboDateFrom.setSelectedItem("");
				comboTimeFrom.setSelectedItem("");
			}

			// The label and combos follow their check box, here and in actionPerformed, so a
			// disabled range shows greyed out.
			labelDateFrom.setEnabled(cbDateFromEnabled.isSelected());
			comboDateFrom.setEnabled(cbDateFromEnabled.isSelected());

			labelTimeFrom.setEnabled(cbDateFromEnabled.isSelected());
			comboTimeFrom.setEnabled(cbDateFromEnabled.isSelected());

			vTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_DATETOENABLED);
			if (vTemp != null) {
				Integer intIsEnabled = (Integer) vTemp.elementAt(0);
				cbDateToEnabled.setSelected(!(intIsEnabled.intValue() == 0));
			}

			// Same shift as the start date; here a zero value sets the end time to 00:00 instead
			// of leaving it.
			vTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_DATETO);
			if (vTemp != null) {
				iDateTo = (Integer) vTemp.elementAt(0);
				if (iDateTo.intValue() != 0) {
					iDateTo = iDateTo + iDefaultOffsetPB;
					iDateTo = iDateTo + (iLocalOffset * 60);
				}
			} else
				iDateTo = new Integer((int) (dateToday.getTime() / 1000));

			lSeconds = iDateTo.longValue();
			if (lSeconds >= 0) {
				Date d = new Date(lSeconds * 1000);
				String strTemp = dateHourFormat.format(d);
				comboDateTo.setSelectedItem(strTemp.substring(0, strTemp.length() - 6));
				if (iDateTo.intValue() != 0) // If there is a date, set time
					comboTimeTo.setSelectedItem(strTemp.substring(strTemp.length() - 5, strTemp.length()));
				else
					comboTimeTo.setSelectedItem("00:00");
			} else {
				comboDateTo.setSelectedItem("");
				comboTimeTo.setSelectedItem("");
			}

			labelDateTo.setEnabled(cbDateToEnabled.isSelected());
			comboDateTo.setEnabled(cbDateToEnabled.isSelected());

			labelTimeTo.setEnabled(cbDateToEnabled.isSelected());
			comboTimeTo.setEnabled(cbDateToEnabled.isSelected());

			// Disclosure dates get the same offset shift, but only the date part of the formatted
			// text is shown.
			vTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_DISCLOSUREDATEFROMENABLED);
			if (vTemp != null) {
				Integer intIsEnabled = (Integer) vTemp.elementAt(0);
				cbDisclosureDateFromEnabled.setSelected(!(intIsEnabled.intValue() == 0));
			}

			vTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_DISCLOSUREDATEFROM);
			if (vTemp != null) {
				iDisclosureDateFrom = (Integer) vTemp.elementAt(0);
				if (iDisclosureDateFrom.intValue() != 0) {
					iDisclosureDateFrom = iDisclosureDateFrom + iDefaultOffsetPB;
					iDisclosureDateFrom = iDisclosureDateFrom + (iLocalOffset * 60);
				}
			} else
				iDisclosureDateFrom = new Integer((int) (dateToday.getTime() / 1000));

			lSeconds = iDisclosureDateFrom.longValue();
			if (lSeconds >= 0) {
				Date d = new Date(lSeconds * 1000);
				String strTemp = dateHourFormat.format(d);
				comboDisclosureDateFrom.setSelectedItem(strTemp.substring(0, strTemp.length() - 6));
			} else
				comboDisclosureDateFrom.setSelectedItem("");

			labelDisclosureDateFrom.setEnabled(cbDisclosureDateFromEnabled.isSelected());
			comboDisclosureDateFrom.setEnabled(cbDisclosureDateFromEnabled.isSelected());

			vTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_DISCLOSUREDATETOENABLED);
			if (vTemp != null) {
				Integer intIsEnabled = (Integer) vTemp.elementAt(0);
				cbDisclosureDateToEnabled.setSelected(!(intIsEnabled.intValue() == 0));
			}

			vTemp = proxy.GetFieldAsVector(Handler.DB_PARAM_DISCLOSUREDATETO);
			if (vTemp != null) {
				iDisclosureDateTo = (Integer) vTemp.elementAt(0);
				if (iDisclosureDateTo.intValue() != 0) {
					iDisclosureDateTo = iDisclosureDateTo + iDefaultOffsetPB;
					iDisclosureDateTo = iDisclosureDateTo + (iLocalOffset * 60);
				}
			} else
				iDisclosureDateTo = new Integer((int) (dateToday.getTime() / 1000));

			lSeconds = iDisclosureDateTo.longValue();
			if (lSeconds >= 0) {
				Date d = new Date(lSeconds * 1000);
				String strTemp = dateHourFormat.format(d);
				comboDisclosureDateTo.setSelectedItem(strTemp.substring(0, strTemp.length() - 6));
			} else
				comboDisclosureDateTo.setSelectedItem("");

			labelDisclosureDateTo.setEnabled(cbDisclosureDateToEnabled.isSelected());
			comboDisclosureDateTo.setEnabled(cbDisclosureDateToEnabled.isSelected());
		}
		proxy = null;

		// For a read-only pane every input registered in vecComponents is disabled, plus the
		// advanced panel; the labels are not in that vector and keep the state set from their
		// check boxes.
		if (!fWriteAccess) {
			for (int i = 0; i < vecComponents.size(); i++) {
				Component comp = (Component) vecComponents.elementAt(i);
				comp.setEnabled(false);
			}
			advPane.SetEnabled(false);
		}

		// fCreation is cleared only after every widget is filled, which re-arms the date and time
		// handlers in actionPerformed.
		if (fCreation)
			fCreation = false;

	}

	/**
	 * Builds all basic-card widgets once, from the constructor. In panelDynGroup, row 0 holds the
	 * description over two columns; row 1 holds CVSS in column 0 and scanners in column 1; rows 2
	 * and 3 hold the integration and disclosure date panels in column 0, with the target panel
	 * spanning both rows in column 1. Each input widget is also added to vecComponents for the
	 * read-only lock in GetOptions.
	 */
	public void CreateAndPlaceObject() {

		// This order fixes the meaning of each cbSeverity index and the keys SaveAllParams sends
		// for severities; GetOptions maps replies onto the same indexes.
		vecAllSeverities = new Vector();
		vecAllSeverities.add(Handler.CVSS_CRITICAL);
		vecAllSeverities.add(Handler.CVSS_HIGH);
		vecAllSeverities.add(Handler.CVSS_MEDIUM);
		vecAllSeverities.add(Handler.CVSS_LOW);

		panelDynGroup = new JPanel(new GridBagLayout());
		vecComponents = new Vector();

		// Font family and height come from console preferences and are applied to titles, the
		// description text and the combos.
		String rowFontType = GetConsole().GetPreference("RowFontType");
		Font myFont = new Font(rowFontType, Font.PLAIN, GetConsole()
				.GetPreferenceInteger("RowFontHeight"));

		TitledBorder title = BorderFactory
				.createTitledBorder(WidgetLocale
						.Lookup("_MISC_ENABLE_DYNAMIC_VULNGROUP_SUBTITLE_"));
		title.setTitleFont(myFont);
		panelDynGroup.setBorder(BorderFactory.createCompoundBorder(
				title, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// One constraints object is reused for every child of panelDynGroup, so each later add
		// resets the gridx, gridy, gridwidth and gridheight it needs, while weightx, fill, anchor
		// and insets carry over.
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx =0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		JTextArea noteText = new JTextArea(WidgetLocale.Lookup("_MISC_VULNGROUP_DESC_"));
		noteText.setFont(myFont);
		noteText.setEditable(false);
		noteText.setLineWrap(true);
		noteText.setWrapStyleWord(true);
		noteText.setOpaque(false);
		panelDynGroup.add(noteText, gridBagConstraints);

		// CVSS PANEL
		JPanel panelCVSS = new JPanel(new GridBagLayout());
		TitledBorder titleCVSS = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_CVSS_SUBTITLE_"));
		titleCVSS.setTitleFont(myFont);
		panelCVSS.setBorder(BorderFactory.createCompoundBorder(titleCVSS, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		GridBagConstraints cvssGridBag = new GridBagConstraints();
		cvssGridBag.gridx = 0;
		cvssGridBag.gridy = 0;
		cvssGridBag.anchor = GridBagConstraints.NORTHWEST;
		cvssGridBag.fill = GridBagConstraints.BOTH;
		cvssGridBag.insets = new Insets(2, 2, 2, 2);
		// Four check boxes, one per entry of vecAllSeverities; each row puts the localized
		// severity name in column 0 with weight 0.2 and its box in column 1 with weight 0.8.
		cbSeverity = new JCheckBox[4];
		for (int iAllSeverities = 0; iAllSeverities < cbSeverity.length; iAllSeverities++) {
			JLabel cvssTitle = new JLabel(WidgetLocale.Lookup((String) vecAllSeverities.elementAt(iAllSeverities)));
			cvssGridBag.weightx = 0.2;
			cvssGridBag.gridx = 0;
			cvssGridBag.gridy = iAllSeverities;
			panelCVSS.add(cvssTitle, cvssGridBag);
			cvssGridBag.weightx = 0.8;
			cvssGridBag.gridx = 1;
			cvssGridBag.gridy = iAllSeverities;
			cbSeverity[iAllSeverities] = new JCheckBox();
			cbSeverity[iAllSeverities].addActionListener(this);
			cbSeverity[iAllSeverities].setActionCommand(EVENT_SEVERITYCHECKED);
			panelCVSS.add(cbSeverity[iAllSeverities], cvssGridBag);
			vecComponents.add(cbSeverity[iAllSeverities]);
		}

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		panelDynGroup.add(panelCVSS, gridBagConstraints);

		// INTEGRATIONDATE PANEL
		JPanel panelDate = new JPanel(new GridBagLayout());
		TitledBorder titleDate = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_INTEGRATIONDATE_SUBTITLE_"));
		titleDate.setTitleFont(myFont);
		panelDate.setBorder(BorderFactory.createCompoundBorder(
				titleDate, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 5, 5);

		// Both range check boxes are created here, before either is placed; their grid positions
		// come from the adds below.
		cbDateFromEnabled = new JCheckBox();
		cbDateFromEnabled.setActionCommand(EVENT_DATEFROMENABLED);
		cbDateFromEnabled.addActionListener(this);

		// second checkbox
		cbDateToEnabled = new JCheckBox();
		cbDateToEnabled.setActionCommand(EVENT_DATETOENABLED);
		cbDateToEnabled.addActionListener(this);

		panelDate.add(cbDateFromEnabled, c);
		vecComponents.add(cbDateFromEnabled);

		c.gridx = 1;
		c.weightx = 0.2;
		labelDateFrom = new JLabel(WidgetLocale.Lookup("_MISC_DATE_FROM_"));
		panelDate.add(labelDateFrom, c);

		c.gridx = 2;
		c.weightx = 0.4;

		// The date combos send EVENT_DATEFROMMODIFIED and EVENT_DATETOMODIFIED to this instance,
		// where the start and end values are compared.
		comboDateFrom = new DateComboBox(false);
		comboDateFrom.setFont(myFont);
		comboDateFrom.setActionCommand(EVENT_DATEFROMMODIFIED);
		comboDateFrom.addActionListener(this);
		comboDateFrom.setEnabled(true);
		comboDateFrom.setPreferredSize(new Dimension(130, 25));
		panelDate.add(comboDateFrom, c);
		vecComponents.add(comboDateFrom);

		c.gridx = 3;
		c.weightx = 0.1;
		c.insets = new Insets(5, 5, 5, 5);
		labelTimeFrom = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_TIME_"));
		labelTimeFrom.setFont(myFont);
		panelDate.add(labelTimeFrom, c);

		c.gridx = 4;
		c.weightx = 0.2;
		c.insets = new Insets(5, 5, 5, 5);
		// The time combos are editable with a fixed 80 by 25 size and get their hourly entries and
		// digit-only key filter from FillComboTime.
		comboTimeFrom = new JComboBox();
		comboTimeFrom.setEditable(true);
		comboTimeFrom.setUI(new MetalComboBoxUI());
		comboTimeFrom.setFont(myFont);
		comboTimeFrom.setActionCommand(EVENT_TIMEFROMMODIFIED);
		comboTimeFrom.addActionListener(this);
		comboTimeFrom.setPreferredSize(new Dimension(80, 25));
		comboTimeFrom.setMinimumSize(new Dimension(80, 25));
		comboTimeFrom.setMaximumSize(new Dimension(80, 25));
		FillComboTime(comboTimeFrom);
		panelDate.add(comboTimeFrom, c);
		vecComponents.add(comboTimeFrom);

		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 0.1;
		panelDate.add(cbDateToEnabled, c);
		vecComponents.add(cbDateToEnabled);

		c.gridx = 1;
		c.weightx = 0.2;
		labelDateTo = new JLabel(WidgetLocale.Lookup("_MISC_DATE_TO_"));
		panelDate.add(labelDateTo, c);

		c.gridx = 2;
		c.weightx = 0.4;

		comboDateTo = new DateComboBox(false);
		comboDateTo.setFont(myFont);
		comboDateTo.setActionCommand(EVENT_DATETOMODIFIED);
		comboDateTo.addActionListener(this);
		comboDateTo.setEnabled(true);
		comboDateTo.setPreferredSize(new Dimension(130, 25));
		panelDate.add(comboDateTo, c);
		vecComponents.add(comboDateTo);

		c.gridx = 3;
		c.weightx = 0.1;
		c.insets = new Insets(5, 5, 5, 5);
		labelTimeTo = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_TIME_"));
		labelTimeTo.setFont(myFont);
		panelDate.add(labelTimeTo, c);

		c.gridx = 4;
		c.weightx = 0.2;
		c.insets = new Insets(5, 5, 5, 5);
		comboTimeTo = new JComboBox();
		comboTimeTo.setEditable(true);
		comboTimeTo.setUI(new MetalComboBoxUI());

		comboTimeTo.setFont(myFont);
		comboTimeTo.setActionCommand(EVENT_TIMETOMODIFIED);
		comboTimeTo.addActionListener(this);
		comboTimeTo.setPreferredSize(new Dimension(80, 25));
		comboTimeTo.setMinimumSize(new Dimension(80, 25));
		comboTimeTo.setMaximumSize(new Dimension(80, 25));
		FillComboTime(comboTimeTo);

		panelDate.add(comboTimeTo, c);
		vecComponents.add(comboTimeTo);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		panelDynGroup.add(panelDate, gridBagConstraints);

		// DISCLOSUREDATE PANEL
		JPanel panelDisclosureDate = new JPanel(new GridBagLayout());

		TitledBorder titleDisclosureDate = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_DISCLOSUREDATE_SUBTITLE_"));
		titleDisclosureDate.setTitleFont(myFont);
		panelDisclosureDate.setBorder(BorderFactory.createCompoundBorder(
				titleDisclosureDate, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// cDate fills only vertically, unlike the integration panel, and the disclosure combos get
		// fixed minimum, preferred and maximum sizes of 130 by 25.
		GridBagConstraints cDate = new GridBagConstraints();
		cDate.gridx = 0;
		cDate.gridy = 0;
		cDate.weightx = 0.1;
		cDate.anchor = GridBagConstraints.NORTHWEST;
		cDate.fill = GridBagConstraints.VERTICAL;
		cDate.insets = new Insets(5, 5, 5, 5);

		cbDisclosureDateFromEnabled = new JCheckBox();
		cbDisclosureDateFromEnabled
				.setActionCommand(EVENT_DISCLOSUREDATEFROMENABLED);
		cbDisclosureDateFromEnabled.addActionListener(this);
		cbDisclosureDateToEnabled = new JCheckBox();
		cbDisclosureDateToEnabled
				.setActionCommand(EVENT_DISCLOSUREDATETOENABLED);
		cbDisclosureDateToEnabled.addActionListener(this);

		panelDisclosureDate.add(cbDisclosureDateFromEnabled, cDate);
		vecComponents.add(cbDisclosureDateFromEnabled);

		cDate.gridx = 1;
		cDate.weightx = 0.2;
		labelDisclosureDateFrom = new JLabel(
				WidgetLocale.Lookup("_MISC_DATE_FROM_"));
		panelDisclosureDate.add(labelDisclosureDateFrom, cDate);

		cDate.gridx = 2;
		cDate.weightx = 0.7;
		comboDisclosureDateFrom = new DateComboBox(false);
		comboDisclosureDateFrom.setFont(myFont);
		comboDisclosureDateFrom.setActionCommand(EVENT_DISCLOSUREFROM);
		comboDisclosureDateFrom.addActionListener(this);
		comboDisclosureDateFrom.setEnabled(true);
		comboDisclosureDateFrom.setMinimumSize(new Dimension(130, 25));
		comboDisclosureDateFrom.setPreferredSize(new Dimension(130, 25));
		comboDisclosureDateFrom.setMaximumSize(new Dimension(130, 25));
		panelDisclosureDate.add(comboDisclosureDateFrom, cDate);
		vecComponents.add(comboDisclosureDateFrom);
		cDate.gridx = 0;
		cDate.gridy = 2;
		cDate.weightx = 0.1;
		panelDisclosureDate.add(cbDisclosureDateToEnabled, cDate);
		vecComponents.add(cbDisclosureDateToEnabled);

		cDate.gridx = 1;
		cDate.weightx = 0.2;
		labelDisclosureDateTo = new JLabel(WidgetLocale.Lookup("_MISC_DATE_TO_"));
		panelDisclosureDate.add(labelDisclosureDateTo, cDate);

		cDate.gridx = 2;
		cDate.weightx = 0.7;
		comboDisclosureDateTo = new DateComboBox(false);
		comboDisclosureDateTo.setFont(myFont);
		comboDisclosureDateTo.setActionCommand(EVENT_DISCLOSURETO);
		comboDisclosureDateTo.addActionListener(this);
		comboDisclosureDateTo.setEnabled(true);
		comboDisclosureDateTo.setMinimumSize(new Dimension(130, 25));
		comboDisclosureDateTo.setPreferredSize(new Dimension(130, 25));
		comboDisclosureDateTo.setMaximumSize(new Dimension(130, 25));
		panelDisclosureDate.add(comboDisclosureDateTo, cDate);
		vecComponents.add(comboDisclosureDateTo);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		panelDynGroup.add(panelDisclosureDate, gridBagConstraints);

		// TARGETLIST
		JPanel paneTargets = new JPanel(new BorderLayout());
		TitledBorder titleTargets = BorderFactory
				.createTitledBorder(WidgetLocale
						.Lookup("_MISC_TARGETLIST_SUBTITLE_"));
		titleTargets.setTitleFont(myFont);
		paneTargets.setBorder(BorderFactory.createCompoundBorder(
				titleTargets, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// The target table is rebuilt entirely from vecTargetList, vecGroups and vecDevices; it
		// exposes no action layer and refuses edits.
		tableObject = new ConsolePaneDataTable(null, GetConsole(),
				"PersistencyObjectList", false) {

			@Override
			public Vector GetActionLayer(int x) {
				return null;
			}

			@Override
			public void Reload() {

				// The three ID vectors are cleared and refilled in row order, so after each call
				// vecTargetID, vecGroupID and vecDeviceID list the same objects in the same order
				// as their source vectors; the remove handler relies on this to turn an ID into a
				// list position. Rows appear as all target lists, then device groups, then
				// devices.
				RemoveAllRows();
				vecTargetID.clear();
				vecDeviceID.clear();
				vecGroupID.clear();
				if (vecTargetList != null) {
					String strType = WidgetLocale.Lookup(Handler.OBJECTTYPE_TARGETLIST);
					for (int iTargetList = 0; iTargetList < vecTargetList.size(); iTargetList++) {
						Hashtable ht = (Hashtable) vecTargetList.elementAt(iTargetList);
						Integer iObjectId = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
						String strObjectName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
						// The four values must follow the column order added after this table:
						// visible name, localized type, hidden raw type, hidden ID.
						Vector vRow = new Vector();
						vRow.add(strObjectName);
						vRow.add(strType);
						vRow.add(Handler.OBJECTTYPE_TARGETLIST);
						vRow.add(iObjectId);
						vecTargetID.add(iObjectId);
						AddRow(vRow);
					}
				}
				if (vecGroups != null) {
					String strType = WidgetLocale.Lookup(Handler.OBJECTTYPE_DEVICE_GROUP);
					for (int iGroups = 0; iGroups < vecGroups.size(); iGroups++) {
						Hashtable ht = (Hashtable) vecGroups.elementAt(iGroups);
						Integer iObjectId = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
						String strObjectName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
						Vector vRow = new Vector();
						vRow.add(strObjectName);
						vRow.add(strType);
						vRow.add(Handler.OBJECTTYPE_DEVICE_GROUP);
						vRow.add(iObjectId);
						vecGroupID.add(iObjectId);
						AddRow(vRow);
					}
				}
				if (vecDevices != null) {
					String strType = WidgetLocale.Lookup(Handler.OBJECTTYPE_DEVICE);
					for (int iDevices = 0; iDevices < vecDevices.size(); iDevices++) {
						Hashtable ht = (Hashtable) vecDevices.elementAt(iDevices);
						Integer iObjectId = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
						String strObjectName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
						Vector vRow = new Vector();
						vRow.add(strObjectName);
						vRow.add(strType);
						vRow.add(Handler.OBJECTTYPE_DEVICE);
						vRow.add(iObjectId);
						vecDeviceID.add(iObjectId);
						AddRow(vRow);
					}
				}
				// Rows are staged with AddRow first, and the base Reload runs only after all three
				// groups are added.
				super.Reload();
			}

			@Override
			public boolean CanEditSelection() {
				return false;
			}
		};

		// The hidden raw type column lets the remove handler tell which vector a row came from,
		// independent of the localized label.
		colObjectName = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colObjectType = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		colType = tableObject.AddHiddenColumn("");
		colObjectID = tableObject.AddHiddenColumn("");

		// Inside the anonymous actions this names the action itself, so the pane is captured as
		// self to reach its actionPerformed.
		final ConsolePaneDynamicVulnGroup self = this;

		// Each toolbar action only forwards a new event carrying its command to actionPerformed;
		// the locale key used for its label is the same string as the command constant.
		Action actionAddTarget = new AbstractAction(WidgetLocale.Lookup("event_add_targetlist"), IconTable.LoadImageIcon("vulnerabilitymanagement/targetlist_add.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				self.actionPerformed(new ActionEvent(this, 0, EVENT_ADD_TARGETLIST));
			}
		};

		Action actionAddGroup = new AbstractAction(WidgetLocale.Lookup("event_add_devicegroup"), IconTable.LoadImageIcon("devicegrp/group_plus.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				self.actionPerformed(new ActionEvent(this, 0, EVENT_ADD_DEVICEGROUP));
			}
		};

		Action actionAddDevice = new AbstractAction(WidgetLocale.Lookup("event_add_device"), IconTable.LoadImageIcon("device/client_plus.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				self.actionPerformed(new ActionEvent(this, 0, EVENT_ADD_DEVICE));
			}
		};

		Action actionRemove = new AbstractAction(WidgetLocale.Lookup("event_remove"), IconTable.LoadImageIcon("menus/remove.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				self.actionPerformed(new ActionEvent(this, 0, EVENT_REMOVE));
			}
		};

		actionAddTarget.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_ADD_TARGETLIST_"));
		actionAddGroup.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADDDEVICEGROUP_"));
		actionAddDevice.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_ADD_DEVICE_"));
		actionRemove.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));

		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);

		// Make the tool bar look like a cool grey bar
		toolbar.setBorder(null);
		toolbar.setFloatable(false);
		toolbar.setMargin(new Insets(5, 5, 5, 5));
		toolbar.setRollover(true);
		toolbar.add(actionAddTarget);
		toolbar.add(actionAddGroup);
		toolbar.add(actionAddDevice);
		toolbar.add(actionRemove);

		// Preferred sizes are 250 by 200 for the target table and 250 by 100 for the scanner
		// table.
		tableObject.GetWidget().setPreferredSize(new Dimension(250, 200));

		paneTargets.add(toolbar, BorderLayout.NORTH);
		paneTargets.add(tableObject.GetWidget(), BorderLayout.CENTER);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 2;
		panelDynGroup.add(paneTargets, gridBagConstraints);

		// SCANNERS
		JPanel panelScanner = new JPanel(new BorderLayout());

		TitledBorder titleScanner = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_SCANNERLIST_SUBTITLE_"));
		titleScanner.setTitleFont(myFont);
		panelScanner.setBorder(BorderFactory.createCompoundBorder(
				titleScanner, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// Scanner rows are a name plus a hidden ID, rebuilt from vecScannerList; vecScannerID is
		// cleared and refilled in the same order, so row i, element i of vecScannerList and
		// element i of vecScannerID describe one scanner.
		tableScanner = new ConsolePaneDataTable(null, GetConsole(),
				"PersistencyObjectList", false) {

			@Override
			public Vector GetActionLayer(int x) {
				return null;
			}

			@Override
			public void Reload() {
				vecScannerID.clear();
				RemoveAllRows();
				if (vecScannerList != null) {
					for (int i = 0; i < vecScannerList.size(); i++) {
						Hashtable ht = (Hashtable) vecScannerList.elementAt(i);
						Integer iObjectID = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
						String strObjectName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
						Vector vRow = new Vector();
						vRow.add(strObjectName);
						vRow.add(iObjectID);
						vecScannerID.add(iObjectID);
						AddRow(vRow);
					}
				}

				super.Reload();
			}

			@Override
			public boolean CanEditSelection() {
				return false;
			}
		};

		colName = tableScanner.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colScannerID = tableScanner.AddHiddenColumn("");
		tableScanner.GetWidget().setPreferredSize(new Dimension(250, 100));
		Action actionAddScanner = new AbstractAction(WidgetLocale.Lookup("event_add_scanner"), IconTable.LoadImageIcon("device/client_plus.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				self.actionPerformed(new ActionEvent(this, 0, EVENT_ADD_SCANNER));
			}
		};

		Action actionRemoveScanner = new AbstractAction(WidgetLocale.Lookup("event_remove_scanner"), IconTable.LoadImageIcon("menus/remove.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				self.actionPerformed(new ActionEvent(this, 0, EVENT_REMOVE_SCANNER));
			}
		};

		actionAddScanner.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_ADDSCANNER_"));
		actionRemoveScanner.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));

		JToolBar toolbarScanner = new JToolBar(JToolBar.HORIZONTAL);

		// Make the tool bar look like a cool grey bar
		toolbarScanner.setBorder(null);
		toolbarScanner.setFloatable(false);
		toolbarScanner.setMargin(new Insets(5, 5, 5, 5));
		toolbarScanner.setRollover(true);
		toolbarScanner.add(actionAddScanner);
		toolbarScanner.add(actionRemoveScanner);

		panelScanner.add(toolbarScanner, BorderLayout.NORTH);
		panelScanner.add(tableScanner.GetWidget(), BorderLayout.CENTER);

		// The scanner panel sits in row 1, column 1, beside the CVSS panel; gridheight goes back
		// to 1 after the target panel's span of 2.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		panelDynGroup.add(panelScanner, gridBagConstraints);

	}

	/**
	 * Runs GetOptions and then rebuilds both tables; the order matters because the tables read the
	 * vectors GetOptions fills. While fReload is false, during a device or device group popup, the
	 * whole reload is skipped so pending additions are not replaced by server data.
	 */
	@Override
	public void Reload() {
		if (fReload) {
			GetOptions();
			tableScanner.Reload();
			tableObject.Reload();
		}
	}

	/**
	 * Adds 24 hourly entries from 00:00 to 23:00; hours below 10 get a leading zero, so 7 becomes
	 * 07:00. Every key listener already on the editor component is removed first, so the filter
	 * added below is the only one there at that point.
	 */
	public void FillComboTime(JComboBox jComboTime) {
		for (int iHour = 0; iHour <= 23; iHour++) {
			String strPraHour = "";
			if (iHour < 10)
				strPraHour = "0";
			String strHour = strPraHour + (new Integer(iHour)).toString();
			jComboTime.addItem(strHour + ":00");
		}
		KeyListener[] kl = jComboTime.getEditor().getEditorComponent()
				.getKeyListeners();
		for (int iKeys = 0; iKeys < kl.length; iKeys++) {
			jComboTime.getEditor().getEditorComponent()
					.removeKeyListener(kl[iKeys]);
		}
		jComboTime.getEditor().getEditorComponent()
				.addKeyListener(new KeyAdapter() {
					@Override
					public void keyTyped(KeyEvent ke) {
						// Keys other than digits, backspace and delete beep and are consumed, so a
						// colon or Enter is never inserted. The text is read before the typed key
						// lands: once the editor already holds more than four characters, as in
						// 14:30, focus moves to the next component. Enter, after its beep, also
						// moves focus.
						char c = ke.getKeyChar();
						if (!Character.isDigit(c) && (c != KeyEvent.VK_BACK_SPACE)
								&& (c != KeyEvent.VK_DELETE)) {
							jComboTime.getEditor().getEditorComponent().getToolkit()
									.beep();
							ke.consume();
							String strTemp = (String) jComboTime.getEditor()
									.getItem();
							if (strTemp.length() > 4) {
								jComboTime.getEditor().getEditorComponent().transferFocus();
							}
						}
						if (c == KeyEvent.VK_ENTER) {
							jComboTime.getEditor().getEditorComponent().transferFocus();
						} else if (Character.isDigit(c)) {
							String strTemp = (String) jComboTime.getEditor()
									.getItem();
							if (strTemp.length() > 4) {
								jComboTime.getEditor().getEditorComponent().transferFocus();
							}
						}
					}
				});

	}

	/**
	 * Returns an unstarted thread; the caller decides when to start it. After Reload it reports
	 * completion to the request manager, refreshes the status bar and clears the console's
	 * reloading flag. A StopReloadException skips those three calls and only prints its message,
	 * and ThreadDeath is caught and logged to standard error.
	 */
	public Thread ReloadAsync() {
		Thread aThread = new Thread() {
			@Override
			public void run() {
				try {
					Reload();
					GetConsole().getDataRequestMgr().currentThreadFinish(this);
					GetConsole().TriggerStatusbarRefresh();
					GetConsole().setReloading(false);
				} catch (StopReloadException stopEx) {
					System.out.println("ConsolePaneVulnGroupDynamic >"
							+ stopEx.getMessage());
				} catch (ThreadDeath th) {
					System.err.println("java.lang.ThreadDeath CATCH");
				}
			}
		};
		return aThread;
	}

	/**
	 * Both accessors return the same outer panel, which holds the Basic and Advanced buttons and
	 * the card area.
	 */
	@Override
	public Component GetWidget() {
		return mainPanel;
	}

	@Override
	public JComponent GetMainPanel() {
		return mainPanel;
	}

	@Override
	public String GetOnlineHelpID() {
		return "vm/vm_con_vulngrp_options";
	}

	@Override
	public void SetLabelLocaleId(String s) {
		strLabelLocaleId = s;
	}

	@Override
	public String getLabelLocaleId() {
		return strLabelLocaleId;
	}

	/**
	 * The mouse listener hook and the three export methods do nothing for this pane.
	 */
	public void AddMouseListener(MouseInputAdapter mouseInputAdapter) {

	}

	public void SaveAsCsv(String stringa, String stringb, boolean flag) {
	}

	public void SaveAsHtml(String stringa, String stringb, boolean flag) {
	}

	public void SaveAsXml(String stringa, String stringb, boolean flag) {
	}

	/**
	 * Columns 3, 4, 6, 7 and 8 get an empty string; every other index gets null.
	 */
	@Override
	public Object GetStatusbarCellContent(int iColumn) {
		switch (iColumn) {
		case 3:
			return "";
		case 4:
			return "";
		case 6:
			return "";
		case 7:
			return "";
		case 8:
			return "";
		default:
			return null;
		}
	}

	/**
	 * This pane offers none of the edit, save-view, search, copy, cut or paste operations.
	 */
	@Override
	public boolean CanEditSelection() {
		return false;
	}

	@Override
	public boolean CanSaveView() {
		return false;
	}

	@Override
	public boolean CanSearch() {
		return false;
	}

	@Override
	public boolean CanCopySelection() {
		return false;
	}

	@Override
	public boolean CanCutSelection() {
		return false;
	}

	@Override
	public boolean CanPaste() {
		return false;
	}

	/**
	 * Ignores both arguments and returns 0.
	 */
	@Override
	public int SetPageOfChild(String strPageOfChild, String remarks) {
		return 0;
	}

	/**
	 * Only the ZONE_TABLE_MISC layer gets an item, the save action; other layers get an empty
	 * vector, not null. Each call creates a new ActionItem and stores it in actionSaveOptions, and
	 * its enabled state follows fWriteAccess whatever the selection.
	 */
	@Override
	public Vector GetActionLayer(int iLayer) {
		Vector vActionLayer = new Vector();
		switch (iLayer) {
		case DynamicActions.ZONE_TABLE_MISC:
			actionSaveOptions = new ActionItem("_ACTION_VULNGROUP_SAVEPARAMS_",
					"_TOOLTIP_VULNGROUP_SAVEPARAMS_", "menus/save.gif",
					EVENT_SAVE_PARAMS, this, 1) {
				@Override
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel, int iSelectedIndex,
						int cItemSelected) {
					setEnabled(fWriteAccess);
				}
			};
			vActionLayer.add(actionSaveOptions);
			break;
		}
		return vActionLayer;
	}

	/**
	 * The right-click listener goes on the basic scroll pane and is passed down to both tables.
	 */
	@Override
	public void SetupPopupListeners(
			MouseListener mouseListenerAdvancedPopupViaRightClick) {
		scrollPane.addMouseListener(mouseListenerAdvancedPopupViaRightClick);
		tableScanner
				.SetupPopupListeners(mouseListenerAdvancedPopupViaRightClick);
		tableObject
				.SetupPopupListeners(mouseListenerAdvancedPopupViaRightClick);
	}

	/**
	 * The auto-refresh settings are only stored here; PaneSelected is where the type takes effect.
	 */
	public void SetIsAutoRefresh(boolean fEnabled) {
		this.fIsAutoRefresh = fEnabled;
	}

	@Override
	public boolean IsAutoRefresh() {
		return fIsAutoRefresh;
	}

	public void SetTypeOfAutoRefresh(String strType) {
		typeOfAutoRefresh = strType;
	}

	/**
	 * Loads data on first selection, then starts the console auto-refresh timer unless the type is
	 * null or NoAutoRefresh.
	 */
	@Override
	public void PaneSelected() {
		DoInitialSetupIfNeeded();
		if (typeOfAutoRefresh != null
				&& !"NoAutoRefresh".equals(typeOfAutoRefresh)) {
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		}
	}

	/**
	 * Only a writable pane looks for pending edits; a read-only pane returns at once, before the
	 * timer stop at the end. Edits count as pending when fNeedToSave or the advanced panel's
	 * fIsModified is set.
	 */
	@Override
	public void PaneDeselected() {
		if (!fWriteAccess) {
			return;
		}
		if ((fNeedToSave || advPane.fIsModified)) {
			int iStatus = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale
					.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale
					.Lookup("_MESSAGEBOX_SAVEPARAMS_"), OptionPane.QUESTION_MESSAGE);
			// Yes saves and reloads the group node; any other answer refetches the options to
			// throw away the edits and then clears both dirty flags, since GetOptions does not
			// clear fNeedToSave.
			if (iStatus == OptionPane.YES_OPTION) {
				SaveAllParams();
				cnGroup.Reload();
			} else {
				Reload();
				fNeedToSave = false;
				advPane.fIsModified = false;
			}
		}
		GetConsole().StopAutoRefreshTimer();
	}

	@Override
	public void PopulationChanged() {
	}

	@Override
	public void PropertiesInvoked() {
	}

	/**
	 * Loads once until InvalidateData clears fInitialSetupDone, after which the next selection
	 * loads again. startReloadAsync runs Reload on the calling thread, so the flag is set only
	 * after that load returns.
	 */
	@Override
	public void DoInitialSetupIfNeeded() {
		if (!fInitialSetupDone) {
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}

	@Override
	public void startReloadAsync() {
		Reload();
	}

	@Override
	public void InvalidateData() {
		this.fInitialSetupDone = false;
	}

	@Override
	public ConsoleNodeServices GetConsole() {
		return console;
	}

	/**
	 * Builds one request from the current widgets and vectors and sends it with the set-options
	 * action. Each enabled date is parsed from its combos, shifted back by the same two offsets
	 * GetOptions added, and sent with an enabled flag of 1; a disabled date sends only the flag 0.
	 */
	public void SaveAllParams() {
		// The preference value is subtracted from second values as is, mirroring the addition in
		// GetOptions, so a load followed by a save returns the stored value for any time on a
		// whole minute.
		int iTimeZoneInMinutes = iDefaultOffsetPB;
		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		Hashtable htRequest = new Hashtable();
		htRequest.put(Handler.DB_PARAM_GROUPID, iObjectId);
		Integer iTrue = new Integer(1);
		Integer iFalse = new Integer(0);
		// Severity entries use the severity constants themselves as keys, with 1 for a checked box
		// and 0 otherwise.
		for (int iAllSeverities = 0; iAllSeverities < vecAllSeverities.size(); iAllSeverities++) {
			htRequest.put(vecAllSeverities.elementAt(iAllSeverities),
					cbSeverity[iAllSeverities].isSelected() ? iTrue : iFalse);
		}
		// get advanced options params
		advPane.FillRequest(htRequest);
		// iDateFrom is reset to 0 before parsing, so a failed parse leaves 0 in it rather than the
		// loaded value.
		if (cbDateFromEnabled.isSelected()) {
			try {
				iDateFrom = new Integer(0);
				Date dateToday = new Date();
				final String strDateFrom = (String) comboDateFrom
						.getSelectedItem();
				final String strTimeFrom = (String) comboTimeFrom.getSelectedItem();
				// An empty date sends the enabled flag as 0 and no date. If parsing throws, the
				// trace is printed, an error is shown and nothing is saved.
				if (strDateFrom.length() == 0) {
					iDateFrom = new Integer(-1);
					htRequest.put(Handler.DB_PARAM_DATEFROMENABLED, iFalse);
				} else {
					String temp = strDateFrom + " " + strTimeFrom;
					// The date and time text are joined with a space and parsed with the pattern
					// GetOptions used to split them. A nonzero result is shifted back: a parsed
					// 996400 with preference 0 and local offset -60 minutes gives 996400 - 0 +
					// 3600 = 1000000.
					Date d = dateHourFormat.parse(temp);
					// Milliseconds are divided down to seconds and narrowed to int through a
					// string round trip.
					iDateFrom = new Integer(new Integer((new Long(d.getTime() / 1000)).toString()).intValue());
					if (iDateFrom.intValue() != 0) {
						iDateFrom = iDateFrom - iTimeZoneInMinutes;
						iDateFrom = iDateFrom - (iLocalOffset * 60);
					}
					htRequest.put(Handler.DB_PARAM_DATEFROM, iDateFrom);
					htRequest.put(Handler.DB_PARAM_DATEFROMENABLED, iTrue);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						e.getLocalizedMessage(), OptionPane.ERROR_MESSAGE);
				return;
			}
		} else {
			htRequest.put(Handler.DB_PARAM_DATEFROMENABLED, iFalse);
		}
		// The end date is built the same way: a blank one sends the flag 0, and a parse error
		// shows the error and returns without sending anything.
		if (cbDateToEnabled.isSelected()) {
			try {
				iDateTo = new Integer(0);
				Date dateToday = new Date();
				final String strDateTo = (String) comboDateTo.getSelectedItem();
				final String strTimeTo = (String) comboTimeTo.getSelectedItem();
				if (strDateTo.length() == 0) {
					iDateFrom = new Integer(-1);
					htRequest.put(Handler.DB_PARAM_DATETOENABLED, new Integer(0));
				} else {
					String temp = strDateTo + " " + strTimeTo;
					Date d = dateHourFormat.parse(temp);
					iDateTo = new Integer(new Integer((new Long(d.getTime() / 1000)).toString()).intValue());
					if (iDateTo.intValue() != 0) {
						iDateTo = iDateTo - iTimeZoneInMinutes;
						iDateTo = iDateTo - (iLocalOffset * 60);
					}
					htRequest.put(Handler.DB_PARAM_DATETO, iDateTo);
					htRequest.put(Handler.DB_PARAM_DATETOENABLED, new Integer(1));
				}
			} catch (ParseException e) {
				e.printStackTrace();
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						e.getLocalizedMessage(), OptionPane.ERROR_MESSAGE);
				return;
			}
		} else {
			htRequest.put(Handler.DB_PARAM_DATETOENABLED, new Integer(0));
		}
		if (cbDisclosureDateFromEnabled.isSelected()) {
			try {
				iDisclosureDateFrom = new Integer(0);
				Date dateToday = new Date();
				final String strDateFrom = (String) comboDisclosureDateFrom
						.getSelectedItem();
				if (strDateFrom.length() == 0) {
					iDisclosureDateFrom = new Integer(-1);
					htRequest.put(Handler.DB_PARAM_DISCLOSUREDATEFROMENABLED, iFalse);
				} else {
					// Disclosure dates have no time part and use the date-only pattern. A parse
					// error here is only printed, and the save goes on with neither key for this
					// date in the request.
					Date d = dateFormat.parse(strDateFrom);
					iDisclosureDateFrom = new Integer(new Integer((new Long(d.getTime() / 1000)).toString()).intValue());
					if (iDisclosureDateFrom.intValue() != 0) {
						iDisclosureDateFrom = iDisclosureDateFrom - iTimeZoneInMinutes;
						iDisclosureDateFrom = iDisclosureDateFrom - (iLocalOffset * 60);
					}
					htRequest.put(Handler.DB_PARAM_DISCLOSUREDATEFROM, iDisclosureDateFrom);
					htRequest.put(Handler.DB_PARAM_DISCLOSUREDATEFROMENABLED, iTrue);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			htRequest.put(Handler.DB_PARAM_DISCLOSUREDATEFROMENABLED, iFalse);
		}
		if (cbDisclosureDateToEnabled.isSelected()) {
			try {
				iDisclosureDateTo = new Integer(0);
				Date dateToday = new Date();
				final String strDateTo = (String) comboDisclosureDateTo
						.getSelectedItem();
				if (strDateTo.length() == 0) {
					iDisclosureDateTo = new Integer(-1);
					htRequest.put(Handler.DB_PARAM_DISCLOSUREDATETOENABLED, new Integer(0));
				} else {
					Date d = dateFormat.parse(strDateTo);
					iDisclosureDateTo = new Integer(new Integer((new Long(d.getTime() / 1000)).toString()).intValue());
					if (iDisclosureDateTo.intValue() != 0) {
						iDisclosureDateTo = iDisclosureDateTo - iTimeZoneInMinutes;
						iDisclosureDateTo = iDisclosureDateTo - (iLocalOffset * 60);
					}
					htRequest.put(Handler.DB_PARAM_DISCLOSUREDATETO, iDisclosureDateTo);
					htRequest.put(Handler.DB_PARAM_DISCLOSUREDATETOENABLED, new Integer(1));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			htRequest.put(Handler.DB_PARAM_DISCLOSUREDATETOENABLED, new Integer(
					0));
		}
		// Each ID vector is sent only when non-empty; an empty list leaves its key out of the
		// request.
		if (vecScannerID.size() > 0)
			htRequest.put(Handler.DB_PARAM_SCANNER, vecScannerID);

		if (vecTargetID.size() > 0)
			htRequest.put(Handler.DB_PARAM_TARGETLIST, vecTargetID);

		if (vecGroupID.size() > 0)
			htRequest.put(Handler.DB_PARAM_DEVICEGROUP, vecGroupID);

		if (vecDeviceID.size() > 0)
			htRequest.put(Handler.DB_PARAM_DEVICE, vecDeviceID);

		boolean fSaved = proxy.PerformAction(Handler.DB_ACTNAME_SETDYNAMICVULNGROUPOPTIONS,
				htRequest);
		// When the latest result is 16002, the bad-filters warning is shown. If the request
		// failed, the flags below stay set and the dependent views are left as they are.
		if (16002 == proxy.GetLatestResult()) {
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
					WidgetLocale.Lookup("_ERROR_BAD_FILTERS_"), OptionPane.WARNING_MESSAGE);
		}
		if (!fSaved)
			return;
		// On success both dirty flags are cleared, InvalidateData is called on the two charts and
		// the summary table, and the group node is reloaded.
		advPane.fIsModified = false;
		fNeedToSave = false;

		paneChart.InvalidateData();
		tableSummary.InvalidateData();
		impactChart.InvalidateData();
		cnGroup.Reload();
		proxy = null;
	}

	/**
	 * Routes every widget and toolbar event by its action command. List edits change the vectors,
	 * set fNeedToSave and rebuild the affected table; date edits run a start-before-end check
	 * first, and while fCreation is true they are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(EVENT_ADD_SCANNER)) {
			SelectVMScannerPopup aPopup = new SelectVMScannerPopup(WidgetLocale
					.Lookup("_WINTITLE_ADDSCANNERINLIST_POPUP_"), GetConsole(),
					vecScannerID) {
				@Override
				public void OkClicked() {
					// For each selected popup row the ID and name become a hashtable shaped like
					// the server's entries, appended to vecScannerList with the ID added to
					// vecScannerID.
					Vector vSelected = tableObjects.GetSelectedRows();
					for (int i = 0; i < vSelected.size(); i++) {
						int pos = ((Integer) vSelected.elementAt(i)).intValue();
						Integer iObjectId = (Integer) columnId.GetAt(pos);
						String strName = (String) columnName.GetAt(pos);

						Hashtable ht = new Hashtable();
						ht.put(Handler.DB_PARAM_OBJECTID, iObjectId);
						ht.put(Handler.DB_PARAM_OBJECTNAME, strName);
						vecScannerList.add(ht);
						vecScannerID.add(iObjectId);
					}
					CloseWindow();
				}
			};
			aPopup.setVisible(true);
			// The pane is flagged for saving whatever the popup returned, and the table rebuild
			// then refills vecScannerID from vecScannerList.
			fNeedToSave = true;
			tableScanner.Reload();
		} else if (e.getActionCommand().equals(EVENT_REMOVE_SCANNER)) {
			Vector vRows = tableScanner.GetSelectedRows();
			// The selection is walked from its end, so with ascending row indexes each removal
			// leaves the positions still to be handled unchanged. The row index is used directly
			// as the position in vecScannerList, matching because Reload adds rows in list order,
			// and the ID is read from the table before it is rebuilt.
			for (int iSelected = vRows.size() - 1; iSelected >= 0; iSelected--) {
				Integer iRow = (Integer) vRows.elementAt(iSelected);
				vecScannerList.remove(iRow.intValue());
				Integer iObjectID = (Integer) colScannerID.GetAt(iRow);
				vecScannerID.removeElement(iObjectID);
			}
			fNeedToSave = true;
			tableScanner.Reload();
		} else if (e.getActionCommand().equals(EVENT_ADD_TARGETLIST)) {
			SelectTargetListPopup aPopup = new SelectTargetListPopup(WidgetLocale
					.Lookup("_WINTITLE_ADDTARGETLIST_POPUP_"), GetConsole(),
					vecTargetID) {
				@Override
				public void OkClicked() {
					Vector vSelected = tableObjects.GetSelectedRows();
					for (int i = 0; i < vSelected.size(); i++) {
						int pos = ((Integer) vSelected.elementAt(i)).intValue();
						Integer iObjectId = (Integer) columnId.GetAt(pos);
						String strName = (String) columnName.GetAt(pos);
						Hashtable ht = new Hashtable();
						ht.put(Handler.DB_PARAM_OBJECTID, iObjectId);
						ht.put(Handler.DB_PARAM_OBJECTNAME, strName);
						vecTargetID.add(iObjectId);
						vecTargetList.add(ht);
					}
					CloseWindow();
				}
			};
			aPopup.setVisible(true);
			fNeedToSave = true;
			tableObject.Reload();
		} else if (e.getActionCommand().equals(EVENT_ADD_DEVICEGROUP)) {
			// fReload stays false while the device group popup is up, so any Reload in that time
			// is skipped; it is set back after the table rebuild.
			fReload = false;
			SelectObjectPopup aPopup = new SelectObjectPopup(GetConsole(),
					iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP,
					Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP,
					"_WINTITLE_SELECTDEVICEGROUP_POPUP_",
					"_POPUP_SELECTDEVICEGROUP_NOTE_", SelectBasePopup.SELECT_GROUP,
					true, vecGroupID) {
				@Override
				public void SaveUserInput(Vector vUserInput) {
					// Each chosen entry is kept as the popup supplied it and added to vecGroups,
					// with its ID also appended to vecGroupID.
					for (int i = 0; i < vUserInput.size(); i++) {
						Hashtable htInput = (Hashtable) vUserInput.elementAt(i);
						Integer iFilterId = (Integer) htInput.get(Handler.DB_PARAM_OBJECTID);

						vecGroupID.add(iFilterId);
						vecGroups.add(htInput);
					}
				}
			};
			aPopup.setVisible(true);
			fNeedToSave = true;
			tableObject.Reload();
			fReload = true;
		} else if (e.getActionCommand().equals(EVENT_ADD_DEVICE)) {
			// Same guard and flow as the device group branch, but for single devices and the
			// device vectors.
			fReload = false;
			SelectObjectPopup aPopup = new SelectObjectPopup(GetConsole(),
					iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP,
					Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP,
					"_WINTITLE_SELECTDEVICE_POPUP_",
					"_POPUP_SELECTEXISTINGDEVICE_NOTE_", SelectBasePopup.SELECT_ATOM,
					true, vecDeviceID) {
				@Override
				public void SaveUserInput(Vector vUserInput) {
					for (int i = 0; i < vUserInput.size(); i++) {
						Hashtable htInput = (Hashtable) vUserInput.elementAt(i);
						Integer iFilterId = (Integer) htInput.get(Handler.DB_PARAM_OBJECTID);

						vecDeviceID.add(iFilterId);
						vecDevices.add(htInput);
					}
				}
			};
			aPopup.setVisible(true);
			fNeedToSave = true;
			tableObject.Reload();
			fReload = true;
		} else if (e.getActionCommand().equals(EVENT_REMOVE)) {
			// The hidden type column picks the vector pair, and the hidden ID is looked up with
			// indexOf in the matching ID vector to find the list position; with duplicate IDs the
			// first match is removed, and a row of unknown type is skipped.
			Vector vRows = tableObject.GetSelectedRows();
			for (int iSelected = vRows.size() - 1; iSelected >= 0; iSelected--) {
				Integer iRow = (Integer) vRows.elementAt(iSelected);
				String strType = (String) colType.GetAt(iRow);
				Integer iObjectID = (Integer) colObjectID.GetAt(iRow);
				if (strType.equals(Handler.OBJECTTYPE_TARGETLIST)) {
					int iPos = vecTargetID.indexOf(iObjectID);
					vecTargetList.remove(iPos);
					vecTargetID.removeElement(iObjectID);
				} else if (strType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
					int iPos = vecGroupID.indexOf(iObjectID);
					vecGroups.remove(iPos);
					vecGroupID.removeElement(iObjectID);
				} else if (strType.equals(Handler.OBJECTTYPE_DEVICE)) {
					int iPos = vecDeviceID.indexOf(iObjectID);
					vecDevices.remove(iPos);
					vecDeviceID.removeElement(iObjectID);
				}
			}
			fNeedToSave = true;
			tableObject.Reload();
		} else if (e.getActionCommand().equals(EVENT_SAVE_PARAMS)) {
			SaveAllParams();
		} else if (e.getActionCommand().equals(EVENT_DATEFROMENABLED)) {
			labelDateFrom.setEnabled(cbDateFromEnabled.isSelected());
			comboDateFrom.setEnabled(cbDateFromEnabled.isSelected());

			labelTimeFrom.setEnabled(cbDateFromEnabled.isSelected());
			comboTimeFrom.setEnabled(cbDateFromEnabled.isSelected());
			fNeedToSave = true;
		} else if (e.getActionCommand().equals(EVENT_DATETOENABLED)) {
			labelDateTo.setEnabled(cbDateToEnabled.isSelected());
			comboDateTo.setEnabled(cbDateToEnabled.isSelected());

			labelTimeTo.setEnabled(cbDateToEnabled.isSelected());
			comboTimeTo.setEnabled(cbDateToEnabled.isSelected());
			fNeedToSave = true;
		} else if (e.getActionCommand().equals(EVENT_DISCLOSUREDATEFROMENABLED)) {
			labelDisclosureDateFrom.setEnabled(cbDisclosureDateFromEnabled
					.isSelected());
			comboDisclosureDateFrom.setEnabled(cbDisclosureDateFromEnabled
					.isSelected());
			fNeedToSave = true;
		} else if (e.getActionCommand().equals(EVENT_DISCLOSUREDATETOENABLED)) {
			labelDisclosureDateTo.setEnabled(cbDisclosureDateToEnabled
					.isSelected());
			comboDisclosureDateTo.setEnabled(cbDisclosureDateToEnabled
					.isSelected());
			fNeedToSave = true;
		} else if (e.getActionCommand().equals(EVENT_DATETOMODIFIED)) {
			// While GetOptions fills the widgets this event is ignored. When both dates are
			// enabled and set, start and end with their times are compared; if the start is later,
			// for example 10:00 against 09:00 on the same day, an error is shown, the end date is
			// cleared and the pane is not flagged. Otherwise the pane is flagged and an empty end
			// time becomes 00:00.
			if (fCreation)
				return;
			if ((comboDateTo.isEnabled()) && (comboDateFrom.isEnabled())) {
				if (comboDateTo.getSelectedItem() == null) {
					return;
				}
				// check dates
				if (comboDateFrom.getSelectedItem() == null) {
					return;
				}

				String strTemp = (String) comboDateFrom.getSelectedItem();
				String strTime = (String) comboTimeFrom.getSelectedItem();
				final Integer iDateFrom = DateTools.GetDateAsInteger(strTemp
						+ " " + strTime, dateHourFormat);

				strTemp = (String) comboDateTo.getSelectedItem();
				strTime = (String) comboTimeTo.getSelectedItem();
				final Integer iDateTo = DateTools.GetDateAsInteger(strTemp + " "
						+ strTime, dateHourFormat);

				if (iDateFrom.intValue() > iDateTo.intValue()) {
					OptionPane.ShowMessageDialog(console,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
									.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_"),
							OptionPane.ERROR_MESSAGE);
					comboDateTo.setSelectedItem("");
					return;
				}
			}
			fNeedToSave = true;
			if (((String) comboTimeTo.getSelectedItem()).length() == 0)
				comboTimeTo.setSelectedItem("00:00");
		} else if (e.getActionCommand().equals(EVENT_DATEFROMMODIFIED)) {
			// Same check from the other side: a start later than the end clears the start date
			// instead.
			if (fCreation)
				return;
			if ((comboDateTo.isEnabled()) && (comboDateFrom.isEnabled())) {
				if (comboDateTo.getSelectedItem() == null) {
					return;
				}
				// check dates
				if (comboDateFrom.getSelectedItem() == null) {
					return;
				}
				String strTemp = (String) comboDateFrom.getSelectedItem();
				String strTime = (String) comboTimeFrom.getSelectedItem();

				final Integer iDateFrom = DateTools.GetDateAsInteger(strTemp
						+ " " + strTime, dateHourFormat);

				strTemp = (String) comboDateTo.getSelectedItem();
				strTime = (String) comboTimeTo.getSelectedItem();
				final Integer iDateTo = DateTools.GetDateAsInteger(strTemp + " "
						+ strTime, dateHourFormat);

				if (iDateFrom.intValue() > iDateTo.intValue()) {
					OptionPane.ShowMessageDialog(console,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
									.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_"),
							OptionPane.ERROR_MESSAGE);
					comboDateFrom.setSelectedItem("");
					return;
				}

			}
			fNeedToSave = true;
			if (((String) comboTimeFrom.getSelectedItem()).length() == 0)
				comboTimeFrom.setSelectedItem("00:00");
		} else if (e.getActionCommand().equals(EVENT_TIMETOMODIFIED)) {
			if (fCreation)
				return;
			String strTemp = (String) comboDateFrom.getSelectedItem();
			String strTime = (String) comboTimeFrom.getSelectedItem();
			String strDateTo = (String) comboDateTo.getSelectedItem();
			// The range is only checked when both dates are enabled and filled in.
			if (comboDateFrom.isEnabled() && comboDateTo.isEnabled() && strTemp != null
					&& strTemp.length() > 0 && strDateTo != null && strDateTo.length() > 0) {
				final Integer iDateFrom = DateTools.GetDateAsInteger(strTemp + " "
						+ strTime, dateHourFormat);

				strTemp = strDateTo;
				strTime = (String) comboTimeTo.getSelectedItem();
				final Integer iDateTo = DateTools.GetDateAsInteger(strTemp + " "
						+ strTime, dateHourFormat);

				if (iDateFrom.intValue() > iDateTo.intValue()) {
					OptionPane.ShowMessageDialog(console,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
									.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_"),
							OptionPane.ERROR_MESSAGE);
					// The end time is reset to 23:59, a value not among the hourly entries but
					// accepted by the editable combo.
					comboTimeTo.setSelectedItem("23:59");

					return;
				}
			}
			fNeedToSave = true;
		} else if (e.getActionCommand().equals(EVENT_TIMEFROMMODIFIED)) {
			// Unlike the end-time handler, this one compares without checking enablement or empty
			// dates, and a start later than the end resets the start time to 00:00 without
			// flagging the pane.
			if (fCreation)
				return;
			String strTemp = (String) comboDateFrom.getSelectedItem();
			String strTime = (String) comboTimeFrom.getSelectedItem();
			final Integer iDateFrom = DateTools.GetDateAsInteger(strTemp + " "
					+ strTime, dateHourFormat);

			strTemp = (String) comboDateTo.getSelectedItem();
			strTime = (String) comboTimeTo.getSelectedItem();
			final Integer iDateTo = DateTools.GetDateAsInteger(strTemp + " "
					+ strTime, dateHourFormat);

			if (iDateFrom.intValue() > iDateTo.intValue()) {
				OptionPane.ShowMessageDialog(console,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
								.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_"),
						OptionPane.ERROR_MESSAGE);
				comboTimeFrom.setSelectedItem("00:00");

				return;
			}
			fNeedToSave = true;
		} else if (e.getActionCommand().equals(EVENT_SEVERITYCHECKED))
			fNeedToSave = true;
		else if (e.getActionCommand().equals(EVENT_DISCLOSURETO)) {
			// Disclosure dates are compared by date only, with the date-only pattern; the pane is
			// flagged only when both combos are enabled and the order is valid, and a start after
			// the end clears the end date.
			if (fCreation)
				return;
			if ((comboDisclosureDateFrom.isEnabled())
					&& (comboDisclosureDateTo.isEnabled())) {
				if (comboDisclosureDateFrom.getSelectedItem() == null) {
					return;
				}
				if (comboDisclosureDateTo.getSelectedItem() == null) {
					return;
				}
				final Integer iDateFrom = DateTools
						.GetDateAsInteger((String) comboDisclosureDateFrom
								.getSelectedItem(), dateFormat);
				final Integer iDateTo = DateTools
						.GetDateAsInteger((String) comboDisclosureDateTo
								.getSelectedItem(), dateFormat);

				if (iDateFrom.intValue() > iDateTo.intValue()) {
					OptionPane.ShowMessageDialog(console,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
									.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_"),
							OptionPane.ERROR_MESSAGE);
					comboDisclosureDateTo.setSelectedItem("");
				} else
					fNeedToSave = true;
			}
		} else if (e.getActionCommand().equals(EVENT_DISCLOSUREFROM)) {
			// Mirror of the end-date handler: a start after the end clears the start date.
			if (fCreation)
				return;
			if ((comboDisclosureDateFrom.isEnabled())
					&& (comboDisclosureDateTo.isEnabled())) {
				if (comboDisclosureDateFrom.getSelectedItem() == null) {
					return;
				}
				if (comboDisclosureDateTo.getSelectedItem() == null) {
					return;
				}
				final Integer iDateFrom = DateTools
						.GetDateAsInteger((String) comboDisclosureDateFrom
								.getSelectedItem(), dateFormat);
				final Integer iDateTo = DateTools
						.GetDateAsInteger((String) comboDisclosureDateTo
								.getSelectedItem(), dateFormat);

				if (iDateFrom.intValue() > iDateTo.intValue()) {
					OptionPane.ShowMessageDialog(console,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
									.Lookup("_MESSAGEBOX_DATEFROM_GREATERTHAN_DATETO_"),
							OptionPane.ERROR_MESSAGE);
					comboDisclosureDateFrom.setSelectedItem("");
				} else
					fNeedToSave = true;
			}
		}
	}

	// data
	private boolean fIsAutoRefresh = false;
	/**
	 * Set by DoInitialSetupIfNeeded after the first load and cleared by InvalidateData.
	 */
	private boolean fInitialSetupDone = false;

	private JPanel panelDynGroup;
	private JScrollPane scrollPane;
	private JPanel mainPanel;

	private ConsoleNodeServices console;

	/**
	 * Read by PaneSelected; null or NoAutoRefresh means no timer is started.
	 */
	protected String typeOfAutoRefresh = "NoAutoRefresh";

	/**
	 * Preference read once in the constructor; added to loaded second values and subtracted again
	 * on save.
	 */
	private int iDefaultOffsetPB;
	/**
	 * Minutes from Date.getTimezoneOffset, captured at construction and multiplied by 60 wherever
	 * it shifts second values.
	 */
	private int iLocalOffset;

	/**
	 * Gate for Reload; false only while a device or device group popup is open.
	 */
	private boolean fReload = true;
	/**
	 * Raised by user edits in actionPerformed; cleared by a successful save or by a discard in
	 * PaneDeselected.
	 */
	private boolean fNeedToSave = false;
	/**
	 * True from construction until the end of each GetOptions; the date and time handlers return
	 * at once while it is set.
	 */
	private boolean fCreation = false;
	/**
	 * Fixed at construction; when false, inputs are disabled after each load, the save action is
	 * disabled and the leave prompt is skipped.
	 */
	private boolean fWriteAccess = false;

	/**
	 * Public, and its fIsModified flag is read and cleared directly by this pane.
	 */
	public AdvancedVGOptionPanel advPane; // advanced option panel

	/**
	 * Group whose options are loaded and saved; sent as the group ID parameter and passed to the
	 * device popups.
	 */
	private Integer iObjectId;

	/**
	 * The two charts and the summary table only receive InvalidateData after a successful save;
	 * cnGroup is reloaded after saving.
	 */
	private VulnerabilityGroupCharts paneChart;
	private ConsolePaneDataTable tableSummary;
	private OneVulnerabilityGroupCN cnGroup;
	private VulnerabilityGroupImpactCharts impactChart;

	private String strLabelLocaleId;

	private JCheckBox[] cbSeverity; // 0 = Critical, 1 = high, 2 = medium, 3 = low
	/**
	 * Severity constants in cbSeverity index order, filled in CreateAndPlaceObject.
	 */
	private Vector vecAllSeverities;

	// action param
	private Vector vecScannerList = new Vector();
	/**
	 * Source lists of hashtables carrying an object ID and name, from the server or added by
	 * popups; the tables are rebuilt from these.
	 */
	private Vector vecTargetList = new Vector();
	private Vector vecGroups = new Vector();
	private Vector vecDevices = new Vector();

	/**
	 * ID vectors refilled by the table reloads in the same order as their source lists, sent by
	 * SaveAllParams and handed to the selection popups.
	 */
	private Vector vecScannerID = new Vector();
	private Vector vecTargetID = new Vector();
	private Vector vecGroupID = new Vector();
	private Vector vecDeviceID = new Vector();

	/**
	 * Timestamps in seconds, -1 until loaded; GetOptions stores the shifted local value and
	 * SaveAllParams the value shifted back.
	 */
	private Integer iDateFrom = new Integer(-1);
	private Integer iDateTo = new Integer(-1);
	private JCheckBox cbDateFromEnabled;
	private JLabel labelDateFrom;
	private DateComboBox comboDateFrom;
	private JComboBox comboTimeFrom;
	private JLabel labelTimeFrom;
	private JCheckBox cbDateToEnabled;
	private JLabel labelDateTo;
	private DateComboBox comboDateTo;
	private JComboBox comboTimeTo;
	private JLabel labelTimeTo;

	/**
	 * Same convention for the disclosure range, whose combos carry dates only.
	 */
	private Integer iDisclosureDateFrom = new Integer(-1);
	private Integer iDisclosureDateTo = new Integer(-1);
	private JCheckBox cbDisclosureDateFromEnabled;
	private JLabel labelDisclosureDateFrom;
	private DateComboBox comboDisclosureDateFrom;
	private JCheckBox cbDisclosureDateToEnabled;
	private JLabel labelDisclosureDateTo;
	private DateComboBox comboDisclosureDateTo;

	// Scanner List
	private ConsolePaneDataTable tableScanner;

	/**
	 * Column handles returned by AddColumn and AddHiddenColumn; GetAt reads a row's value from
	 * them.
	 */
	private DataColumn colName;
	private DataColumn colScannerID;
	// Target List
	private ConsolePaneDataTable tableObject;

	private DataColumn colObjectName;
	private DataColumn colObjectType;
	/**
	 * Hidden raw object type and ID, read per selected row by the remove handler.
	 */
	private DataColumn colType;
	private DataColumn colObjectID;

	private JButton buttonAddTarget;
	private JButton buttonRemoveTarget;

	private JButton buttonAddScanner;
	private JButton buttonRemoveScanner;

	/**
	 * Every input widget of the basic card, disabled together for a read-only pane.
	 */
	private Vector vecComponents;

	// Actions
	private ActionItem actionRemoveTarget;
	private ActionItem actionRemoveScanner;
	/**
	 * Recreated on each GetActionLayer call for the misc zone.
	 */
	private ActionItem actionSaveOptions;

	/**
	 * Command strings matched in actionPerformed; the add and remove ones double as locale keys
	 * for the toolbar labels.
	 */
	public static final String EVENT_ADD_SCANNER = "event_add_scanner";
	public static final String EVENT_REMOVE_SCANNER = "event_remove_scanner";

	public static final String EVENT_ADD_TARGETLIST = "event_add_targetlist";
	public static final String EVENT_ADD_DEVICEGROUP = "event_add_devicegroup";
	public static final String EVENT_ADD_DEVICE = "event_add_device";
	public static final String EVENT_REMOVE = "event_remove";

	public static final String EVENT_SAVE_PARAMS = "event_save_params";

	public static final String EVENT_DATEFROMENABLED = "event_datefromenabled";
	public static final String EVENT_DATETOENABLED = "event_datetoenabled";
	public static final String EVENT_DISCLOSUREDATEFROMENABLED = "event_disclosuredatefromenabled";
	public static final String EVENT_DISCLOSUREDATETOENABLED = "event_disclosuredatetoenabled";
	public static final String EVENT_SEVERITYCHECKED = "event_severitychecked";
	public static final String EVENT_DATETOMODIFIED = "event_datetomodified";
	public static final String EVENT_DATEFROMMODIFIED = "event_datefrommodified";
	public static final String EVENT_TIMETOMODIFIED = "event_timetomodified";
	public static final String EVENT_TIMEFROMMODIFIED = "event_timefrommodified";
	public static final String EVENT_DISCLOSUREFROM = "event_disclosureFrom";
	public static final String EVENT_DISCLOSURETO = "event_disclosureTo";

	/**
	 * The pattern ends in a space and HH:mm, the six characters GetOptions cuts off to get the
	 * date text; month abbreviations follow the default locale. dateFormat is the date-only form
	 * used for disclosure dates.
	 */
	private static final SimpleDateFormat dateHourFormat = new SimpleDateFormat(
			"MMM d, yyyy HH:mm");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MMM d, yyyy");
}
