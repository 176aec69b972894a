/*
 * Shows a read-only window describing one monitored event-log entry held by the agent.
 * CreateAndPlaceObjects lays out a header and five label/value rows, and gives each value field a
 * balloon tip built with the same key as its label. FillInformation then requests the entry by
 * name and turns the agent's raw log source, severity and status values into localized display
 * text. It writes into the fields that CreateAndPlaceObjects creates, so those must exist before
 * it runs.
 */
package com.velrania.console.popup;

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

public class ACMonitEventEntryPopup extends ModuleSettingsPopup {

	private ConsoleNodeServices consoleServices;

	private CollectableTextField textMonitObjName;
	private CollectableTextField textLogSource;
	private CollectableTextField textType;
	private CollectableTextField textEventId;
	private CollectableTextField textEnabled;

	private String strEntryName;
	private AgentXmlProxy clientAgent;


	public ACMonitEventEntryPopup(AgentXmlProxy clientAgent, String mname, ConsoleNodeServices services) {
		// Only services and the close-button flag go to the parent; the agent and entry name are
		// kept here for FillInformation.
		super(services, PopupBase.CLOSE_BUTTON);

		this.clientAgent = clientAgent;
		this.strEntryName = mname;
		this.consoleServices = services;

		// FillInformation is called after Init and writes into the text fields that
		// CreateAndPlaceObjects creates.
		Init();
		FillInformation();
	}

	@Override
	protected void CreateAndPlaceObjects() {

		CollectableLabel labelHeader;
		CollectableLabel labelMonitObjName;
		CollectableLabel labelLogSource;
		CollectableLabel labelType;
		CollectableLabel labelEventId;
		CollectableLabel labelEnabled;

		/*
		 * Layout constraints for the value fields and their labels
		 */
		GridBagConstraints general = new GridBagConstraints();
		// Values sit in column 1 with weightx 1 so they absorb spare width, while labels stay in
		// column 0 at their preferred width.
		general.fill = GridBagConstraints.HORIZONTAL;
		general.anchor = GridBagConstraints.NORTH;
		general.insets = new Insets(5, 5, 5, 10);
		general.weightx = 1;
		general.gridx = 1;

		GridBagConstraints labels = new GridBagConstraints();
		labels.fill = GridBagConstraints.HORIZONTAL;
		labels.anchor = GridBagConstraints.NORTH;
		labels.insets = new Insets(5, 10, 5, 5);
		labels.gridx = 0;
		labels.gridy = 0;
		// The header spans both columns at row 0; the first data row sets the span back to 1.
		labels.gridwidth = 2;

		labelHeader = new CollectableLabel();
		labelHeader.setPreferredSize(new Dimension(100, 50));
		labelHeader.setIconTextGap(4);
		labelHeader.setText(WidgetLocale.Lookup("_MISC_MONITEVENT_ENTRY_"));
		labelHeader.setIcon(IconTable.LoadImageIcon("device/directaccess/winevent_l.gif"));
		GetGeneralPanel().add(labelHeader, labels);

		// ATTR_MONITOBJNAME

		labels.gridy = 1;
		labels.gridwidth = 1;
		labelMonitObjName = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME));
		GetGeneralPanel().add(labelMonitObjName, labels);

		general.gridy = 1;
		textMonitObjName = new CollectableTextField();
		textMonitObjName.setEditable(false);
		textMonitObjName.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textMonitObjName, general);
		// The balloon tip is given the same key string as this row's label.
		new BalloonTip(textMonitObjName,
				Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME);

		// ATTR_LOGSOURCE

		labels.gridy = 2;
		labelLogSource = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTEVENT_LOGSOURCE));
		GetGeneralPanel().add(labelLogSource, labels);

		general.gridy = 2;
		textLogSource = new CollectableTextField();
		textLogSource.setEditable(false);
		textLogSource.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textLogSource, general);
		new BalloonTip(textLogSource,
				Handler.AGTMOD_ATTRNAME_NTEVENT_LOGSOURCE);

		// ATTR_TYPE

		labels.gridy = 3;
		labelType = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTEVENT_TYPE));
		GetGeneralPanel().add(labelType, labels);

		general.gridy = 3;
		textType = new CollectableTextField();
		textType.setEditable(false);
		textType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textType, general);
		new BalloonTip(textType,
				Handler.AGTMOD_ATTRNAME_NTEVENT_TYPE);

		// EventID

		labels.gridy = 4;
		labelEventId = new CollectableLabel(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTEVENT_EVENTID));
		GetGeneralPanel().add(labelEventId, labels);

		general.gridy = 4;
		textEventId = new CollectableTextField();
		textEventId.setEditable(false);
		textEventId.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textEventId, general);
		new BalloonTip(textEventId,
				Handler.AGTMOD_ATTRNAME_NTEVENT_EVENTID);

		// Enabled or not

		labels.gridy = 5;
		// The status row has no Handler constant for its caption, so the plain column key is used
		// for both the label and the tip.
		labelEnabled = new CollectableLabel(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		GetGeneralPanel().add(labelEnabled, labels);

		general.gridy = 5;
		textEnabled = new CollectableTextField();
		textEnabled.setEditable(false);
		textEnabled.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		GetGeneralPanel().add(textEnabled, general);
		new BalloonTip(textEnabled,
				"_COLNAME_STATUS_");
	}

	/**
	 * Only the first returned row is used. A null or empty result leaves every field blank.
	 */
	protected void FillInformation() {

		Integer entryId;
		String category;
		String severity;

		Vector vRows;
		Hashtable parameters = new Hashtable();
		Hashtable rowAttributes;

		parameters.put(Handler.AGTMOD_ATTRNAME_NTEVENT_ENTRYNAME, strEntryName);

		// If the request fails, nothing is reported and every field stays blank.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_NTEVENT_GETENTRY, parameters))
		{
			vRows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vRows != null && !vRows.isEmpty()) {
				rowAttributes = (Hashtable)vRows.elementAt(0);

				// Read with toString, so any value type displays; the row must contain this key.
				textMonitObjName.setText(
						(rowAttributes.get(Handler.AGTMOD_ATTRNAME_NTEVENT_MONITOBJNAME)).toString());

				category = (rowAttributes.get(Handler.AGTMOD_ATTRNAME_NTEVENT_LOGSOURCE)).toString();
				severity = (rowAttributes.get(Handler.AGTMOD_ATTRNAME_NTEVENT_TYPE)).toString();

				// Exact, case-sensitive matching on the agent's raw value, with each known value
				// picking a locale key. For example, "Security" shows the text for
				// _DB_EVENTCATEGORY_NTSECURITYEVENT_. A value outside the four listed leaves the
				// field empty, since there is no else branch.
				if (category.compareTo("Any") == 0)
				{
					textLogSource.setText(
						WidgetLocale.Lookup("_DB_EVENTCATEGORY_ANY_"));
				} else if (category.compareTo("Application") == 0) {
					textLogSource.setText(
						WidgetLocale.Lookup("_DB_EVENTCATEGORY_NTAPPLICATIONEVENT_"));
				} else if (category.compareTo("Security") == 0) {
					textLogSource.setText(
						WidgetLocale.Lookup("_DB_EVENTCATEGORY_NTSECURITYEVENT_"));
				} else if (category.compareTo("System") == 0) {
					textLogSource.setText(
						WidgetLocale.Lookup("_DB_EVENTCATEGORY_NTSYSTEMEVENT_"));
				}

				// Severity follows the same scheme with six known values. "AuditFailure" shows the
				// text for _DB_EVENTSEVERITY_AUDITFAILURE_, while an unlisted value such as
				// lower-case "warning" leaves the field blank.
				if (severity.compareTo("Any") == 0)
				{
					textType.setText(
						WidgetLocale.Lookup("_DB_EVENTSEVERITY_ANY_"));
				} else if (severity.compareTo("Information") == 0) {
					textType.setText(
						WidgetLocale.Lookup("_DB_EVENTSEVERITY_INFORMATION_"));
				} else if (severity.compareTo("Warning") == 0) {
					textType.setText(
						WidgetLocale.Lookup("_DB_EVENTSEVERITY_WARNING_"));
				} else if (severity.compareTo("Error") == 0) {
					textType.setText(
						WidgetLocale.Lookup("_DB_EVENTSEVERITY_ERROR_"));
				} else if (severity.compareTo("AuditSuccess") == 0) {
					textType.setText(
						WidgetLocale.Lookup("_DB_EVENTSEVERITY_AUDITSUCCESS_"));
				} else if (severity.compareTo("AuditFailure") == 0) {
					textType.setText(
						WidgetLocale.Lookup("_DB_EVENTSEVERITY_AUDITFAILURE_"));
				}

				// The event id must arrive as an Integer, since it is cast rather than converted.
				entryId = (Integer) rowAttributes.get(Handler.AGTMOD_ATTRNAME_NTEVENT_EVENTID);
				textEventId.setText(entryId.toString());

				// The raw status value is itself used as the locale key, so the agent's status
				// string is translated directly rather than through a fixed mapping like the two
				// above.
				textEnabled.setText(
						WidgetLocale.Lookup(
								(rowAttributes.get(Handler.AGTMOD_ATTRNAME_NTEVENT_STATUS)).toString()));
			}
		}
	}

	/**
	 * Closing is the only action; every field here is read-only, so there is nothing to apply.
	 */
	protected void OkClicked() {

		CloseWindow();
	}
}
