/*
 * Shows the licensed-applications configuration node as two tabbed tables: three numeric
 * parameters, and the schedule assigned to them. FinishInitialisation builds both tables. Each
 * table's Reload runs the agent action "V64DbLicensedApplicationsGetConfiguration" and reads the
 * returned fields from the shared agent proxy into this node's Integer fields.
 * ModifyConfigurationPopup edits the three parameters and sends them back with the set action. The
 * schedule table's properties action re-sends the parameters together with the schedule id, so
 * both tables and the popup read and write the same four fields.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * LicensedApplicationsConfigurationCN corresponds to the configuration
 * branch in the Application Management module:
 *
 * The branch displays the licensed applications configuration parameters
 * and the assigned schedule.
 */
public class LicensedApplicationsConfigurationCN extends ConsoleNode implements ActionListener
{
	//
	// Private data
	//
	private ConsoleNodeServices consoleNodeServices;

	// ctor
	public LicensedApplicationsConfigurationCN(ConsoleNodeServices consoleNodeServices)
	{
		// Java runs the field initializers, including the one for agent that calls GetConsole(),
		// right after this super call returns and before the next line.
		super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
	}

	/**
	 * Help topic for the node itself; each pane's table returns its own topic.
	 */
	public String GetOnlineHelpID()
	{ return "inventory/con_appmgmt_swlic_config"; }

	// ================
	// GUI setup
	// ================

	//
	// Overridables - implemented
	//
	public void FinishInitialisation()
	{
		tableConfiguration = new DataTableSorting(null, GetConsole(), "Persistency.LicensedAppsConfiguration", true)
		{
			//
			// Obligatory overridables
			//
			// No actions are offered on this table
			public Vector GetActionLayer(int iLayer)
			{
				// An empty vector on every layer, so this table offers no actions.
				return new Vector();
			}

			public void Reload()
			{
				Hashtable ht = new Hashtable();
				// The request map is empty; results are not read from ht but fetched afterwards
				// from the proxy with GetFieldAsVector. A failed action is only printed, and
				// reading continues with whatever the proxy holds.
				if (!agent.PerformAction("V64DbLicensedApplicationsGetConfiguration", ht))
				{
					System.out.println("***** Check for Available Updates failed *****");
				}
				// Clears old rows first, so repeated reloads do not pile up duplicate rows.
				this.RemoveAllRows();
				// Only element 0 is used and is cast to Integer. When the field is absent (null
				// vector), the previous value stays, which is 30 before any successful read.
				Vector vValueVector = agent.GetFieldAsVector("ExpirationDateLimit");
				if (vValueVector != null)
				{ iExpirationDateLimit = (Integer)vValueVector.elementAt(0); }
				vValueVector = agent.GetFieldAsVector("InstallationMinimumPercent");
				if (vValueVector != null)
				{ iInstallationMinimumPercent = (Integer)vValueVector.elementAt(0); }
				vValueVector = agent.GetFieldAsVector("ExceedingLicensePercent");
				if (vValueVector != null)
				{ iExceedingLicensePercent = (Integer)vValueVector.elementAt(0); }

				// Each row is [localized label, value], matching the order colAttribut then
				// colValue.
				Vector vRows = new Vector();

				Vector vRowDateExpiration = new Vector();
				vRowDateExpiration.add(WidgetLocale.Lookup("_MISC_EXPIRATIONDATELIMIT_"));
				vRowDateExpiration.add(iExpirationDateLimit);
				vRows.add(vRowDateExpiration);

				Vector vRowInstallationMinimumPercent = new Vector();
				vRowInstallationMinimumPercent.add(WidgetLocale.Lookup("_MISC_INSTALLATIONMINIMUMPERCENT_"));
				vRowInstallationMinimumPercent.add(iInstallationMinimumPercent);
				vRows.add(vRowInstallationMinimumPercent);

				Vector vRowExceedingLicensePercent = new Vector();
				vRowExceedingLicensePercent.add(WidgetLocale.Lookup("_MISC_EXCEEDINGLICENSEPERCENT_"));
				vRowExceedingLicensePercent.add(iExceedingLicensePercent);
				vRows.add(vRowExceedingLicensePercent);

				// All three rows are added in one call.
				tableConfiguration.AddListRow(vRows);
			}

			@Override
			public void PropertiesInvoked()
			{ if (CanEditSelection()) { ModifyConfigurationPopup(); } }

			@Override
			public String GetOnlineHelpID()
			{ return "inventory/con_appmgmt_swlic_config_params"; }

			@Override
			public boolean CanEditSelection()
			{
				// Editing needs exactly one selected row plus the licensed-apps configure
				// capability. Two selected rows or a missing capability both give false.
				return (GetSelectedRows().size() == 1 &&
						CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSCONFIGURE)) ?
						true : false;
			}
		};
		// Column creation order fixes the column order the rows in Reload fill.
		colAttribut = tableConfiguration.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		colValue = tableConfiguration.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		// Each AddPane call places a table on its own localized tab.
		AddPane(tableConfiguration, "_TABNAME_GENERAL_");

		// Assigned scheduler
		tableSchedulerEntries = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_SCHEDULEASSIGNEDCN", true)
		{
			//
			// Overridables
			//
			public Vector GetActionLayer(int iLayer)
			{
				return new Vector();
			}

			@Override
			public void Reload()
			{
				Hashtable ht = new Hashtable();
				// This table runs the same get action on its own and reads only the schedule id
				// from the result.
				if (!agent.PerformAction("V64DbLicensedApplicationsGetConfiguration", ht))
				{
					System.out.println("***** Check for Available Updates failed *****");
				}
				Vector vValueVector = agent.GetFieldAsVector(Handler.DB_PARAM_SCHEDULEID);
				if (vValueVector != null)
				{ iScheduleId = (Integer)vValueVector.elementAt(0); }
				tableSchedulerEntries.RemoveAllRows();
				// The period vectors are initialised before TranslateSchedule uses them.
				ScheduleTools.InitPeriodVectors();
				// A schedule id of 0 (the initial value) leaves the table empty, since there is
				// nothing to translate.
				if (iScheduleId != 0)
				{
					// Translate the ScheduleID into a message to the user
					Vector vTimeDef = ScheduleTools.TranslateSchedule(iScheduleId, GetConsole());
					Vector vRow = new Vector();
					// TranslateSchedule must return at least three String elements: activation,
					// schedule and termination text.
					vRow.add((String)vTimeDef.elementAt(0)); // Activation
					vRow.add((String)vTimeDef.elementAt(1)); // Schedule
					vRow.add((String)vTimeDef.elementAt(2)); // Termination
					// The id goes into the fourth cell, the hidden colScheduleId column, where
					// GetRowObjectId reads it back.
					vRow.add(iScheduleId);
					AddRow(vRow);
				}
				// super.Reload runs after the rows are added.
				super.Reload();
			}

			@Override
			public Integer GetRowObjectId(int iRowIndex)
			{ return (Integer)colScheduleId.GetAt(iRowIndex); }

			@Override
			public String GetRowObjectType(int iRowIndex)
			{ return Handler.OBJECTTYPE_SCHEDULERENTRY; }

			@Override
			public boolean CanEditSelection()
			{
				return (GetSelectedRows().size() == 1 &&
						CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSCONFIGURE)) ?
						true : false;
			}

			@Override
			public void PropertiesInvoked()
			{
				if (CanEditSelection())
				{
					Vector vSelectedRows = GetSelectedRows();
					if (vSelectedRows.size() != 0)
					{
						// Selected rows are row indexes boxed as Integer; only the first is used.
						int iSelectedRow = (Integer)(vSelectedRows.elementAt(0));
						if (GetRowObjectType(iSelectedRow) != null)
						{
							// Open up the properties popup
							DBObjectPropertiesPopup.InstantiatePopup(GetRowObjectType(iSelectedRow).toString(), GetRowObjectId(iSelectedRow), GetConsole(), true);

							// Send the configuration back to the agent, so that the agent will be aware of the schedule entry
							Hashtable ht = new Hashtable();
							// Unlike OkClicked, this request also carries the schedule id, along
							// with the three current parameter values.
							ht.put(Handler.DB_PARAM_SCHEDULEID, iScheduleId);
							ht.put("ExpirationDateLimit", iExpirationDateLimit);
							ht.put("InstallationMinimumPercent", iInstallationMinimumPercent);
							ht.put("ExceedingLicensePercent", iExceedingLicensePercent);
							if (!agent.PerformAction("V64DbLicensedApplicationsSetConfiguration", ht))
							{
								System.out.println("***** ComplianceSetConfiguration failed *****");
							}
						}
					}
				}
			}

			@Override
			public String GetOnlineHelpID()
			{ return "inventory/task_appmgmt_swlic_config_schedule"; }

			@Override
			public boolean CanCutSelection()
			{ return false; }

			@Override
			public boolean CanCopySelection()
			{ return false; }

			//
			// Deleting of the schedule entry is forbidden
			//
			@Override
			public boolean CanDestroySelection()
			{ return false; }
		};

		// The columns must be added in the same order as the cells in Reload: activation,
		// schedule, termination, then the hidden id.
		tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
		colSchedulerEntry = tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
		tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
		// A hidden column with an empty header holds the numeric schedule id.
		colScheduleId= tableSchedulerEntries.AddHiddenColumn("");

		AddPane(tableSchedulerEntries, "_TABNAME_ASSIGNEDSCHEDULE_");
	}

	public void actionPerformed(ActionEvent event)
	{
		// No event handling of its own; every event goes to the superclass.
		super.actionPerformed(event);
	}

	/**
	 * Builds a modal-style edit form with three pre-filled fields, shows it, and returns false in
	 * every case. Saving happens only in OkClicked.
	 */
	public boolean ModifyConfigurationPopup() {
		JLabel jLExpiration = new JLabel(WidgetLocale.Lookup("_MISC_EXPIRATIONDATELIMIT_"));
		final JTextField jTextExpiration = new JTextField();
		// The pattern matches 0, 1 to 999 with no leading zero, or 1000. For example "1000" and
		// "45" match, while "045" and "1001" do not.
		jTextExpiration.setDocument(new DocumentJTextFieldFilter("(1000)|([1-9]\\d?\\d?)|0"));
		jTextExpiration.setEditable(true);
		jTextExpiration.setPreferredSize(new Dimension(200, 20));
		// Pre-filled from the current fields, that is, the last loaded or saved values.
		jTextExpiration.setText(iExpirationDateLimit.toString());

		JLabel jLInstallationMinimumPercent = new JLabel(WidgetLocale.Lookup("_MISC_INSTALLATIONMINIMUMPERCENT_"));
		final JTextField jTextInstallationMinimumPercent = new JTextField();
		// This pattern matches 100, 0 to 99, or the empty string. "07" fails because [1-9]? cannot
		// take the 0. The empty match is why OkClicked checks the length.
		jTextInstallationMinimumPercent.setDocument(new DocumentJTextFieldFilter("(100)|([1-9]?\\d?)"));
		jTextInstallationMinimumPercent.setEditable(true);
		jTextInstallationMinimumPercent.setPreferredSize(new Dimension(200, 20));
		jTextInstallationMinimumPercent.setText(iInstallationMinimumPercent.toString());

		JLabel jLExceedingLicensePercent = new JLabel(WidgetLocale.Lookup("_MISC_EXCEEDINGLICENSEPERCENT_"));
		final JTextField jTextExceedingLicensePercent = new JTextField();
		jTextExceedingLicensePercent.setDocument(new DocumentJTextFieldFilter("(100)|([1-9]?\\d?)"));
		jTextExceedingLicensePercent.setEditable(true);
		jTextExceedingLicensePercent.setPreferredSize(new Dimension(200, 20));
		jTextExceedingLicensePercent.setText(iExceedingLicensePercent.toString());

		ModifyConfigurationPopup = new PopupBase("_WINTITLE_PROPERTIES_POPUP_", PopupBase.OK_CANCEL_BUTTONS, GetConsole())
		{

			@Override
			public void OkClicked()
			{
				// Save the data
				if (jTextExpiration.getText().length() != 0) {iExpirationDateLimit = new Integer(jTextExpiration.getText());}
				// As for expiration, an empty field keeps the previous value. Otherwise new
				// Integer parses the text, which the patterns above confine to digits.
				if (jTextInstallationMinimumPercent.getText().length() != 0) {iInstallationMinimumPercent = new Integer(jTextInstallationMinimumPercent.getText());}
				if (jTextExceedingLicensePercent.getText().length() != 0) {iExceedingLicensePercent = new Integer(jTextExceedingLicensePercent.getText());}

				// Only the three parameters are sent; the schedule id is left out of this request.
				Hashtable ht = new Hashtable();
				ht.put("ExpirationDateLimit", iExpirationDateLimit);
				ht.put("InstallationMinimumPercent", iInstallationMinimumPercent);
				ht.put("ExceedingLicensePercent", iExceedingLicensePercent);
				// A failed save is only printed. The table is still reloaded and the window still
				// closed.
				if (!agent.PerformAction("V64DbLicensedApplicationsSetConfiguration", ht))
				{
					System.out.println("***** ComplianceSetConfiguration failed *****");
				}
				// Update the console table
				tableConfiguration.Reload();
				// The window closes after the reload, so the general tab already shows the agent's
				// values.
				CloseWindow();
			}
		};

		// Two-column grid: labels in column 0 keep their natural size, and text fields in column 1
		// stretch horizontally.
		JPanel pStatus = new JPanel(new GridBagLayout());
		GridBagConstraints gbcStatus = new GridBagConstraints();

		// expiration
		gbcStatus.gridx = 0;
		gbcStatus.gridy = 0;
		gbcStatus.anchor = GridBagConstraints.NORTHWEST;
		gbcStatus.fill = GridBagConstraints.NONE;
		// gbcStatus is reused for every cell, so anchor, fill and insets are set again for each
		// cell.
		gbcStatus.insets = new Insets(5, 10, 5, 0);
		pStatus.add(jLExpiration, gbcStatus);

		gbcStatus.gridx = 1;
		gbcStatus.gridy = 0;
		gbcStatus.weightx = 1.0;
		gbcStatus.fill = GridBagConstraints.HORIZONTAL;
		gbcStatus.insets = new Insets(5, 5, 5, 5);

		pStatus.add(jTextExpiration, gbcStatus);
		// Adds a tooltip balloon to the field, keyed by the same text key as its label.
		new BalloonTip(jTextExpiration, "_MISC_EXPIRATIONDATELIMIT_");

		// installation minimum percent
		gbcStatus.gridx = 0;
		// weightx is never reset after the first text field, so this label and later ones also
		// carry weightx 1.0.
		gbcStatus.gridy = 1;
		gbcStatus.anchor = GridBagConstraints.NORTHWEST;
		gbcStatus.fill = GridBagConstraints.NONE;
		gbcStatus.insets = new Insets(5, 10, 5, 0);
		pStatus.add(jLInstallationMinimumPercent, gbcStatus);

		gbcStatus.gridx = 1;
		gbcStatus.gridy = 1;
		gbcStatus.weightx = 1.0;
		gbcStatus.fill = GridBagConstraints.HORIZONTAL;
		gbcStatus.insets = new Insets(5, 5, 5, 5);

		pStatus.add(jTextInstallationMinimumPercent, gbcStatus);
		new BalloonTip(jTextInstallationMinimumPercent, "_MISC_INSTALLATIONMINIMUMPERCENT_");

		// exceeding license percent
		gbcStatus.gridx = 0;
		gbcStatus.gridy = 2;
		gbcStatus.anchor = GridBagConstraints.NORTHWEST;
		gbcStatus.fill = GridBagConstraints.NONE;
		gbcStatus.insets = new Insets(5, 10, 5, 0);
		pStatus.add(jLExceedingLicensePercent, gbcStatus);

		gbcStatus.gridx = 1;
		gbcStatus.gridy = 2;
		gbcStatus.weightx = 1.0;
		gbcStatus.fill = GridBagConstraints.HORIZONTAL;
		gbcStatus.insets = new Insets(5, 5, 5, 5);

		pStatus.add(jTextExceedingLicensePercent, gbcStatus);
		new BalloonTip(jTextExceedingLicensePercent, "_MISC_EXCEEDINGLICENSEPERCENT_");

		// The grid panel fills the centre of the popup's panel. The size is set before setVisible
		// shows the window.
		ModifyConfigurationPopup.AddBalloonTipButton();
		ModifyConfigurationPopup.GetPanel().add(pStatus, BorderLayout.CENTER);
		ModifyConfigurationPopup.setPreferredSize(new Dimension(480, 230));
		ModifyConfigurationPopup.setVisible(true);
		return(false);
	}

	//
	// Overriddable: the icon
	//
	public String GetHeaderIconId()
	{ return "objects/configuration_l.png"; }

	/**
	 * Small icon for the tree; GetHeaderIconId above returns the large variant.
	 */
	public String GetNodeIconId()
	{ return "objects/configuration.png"; }

	// ======================
	// The user can only manipulate certain functions of the ConsoleNodeServices
	// ======================

	@Override
	public boolean CanEditNode()
	{ return false; }

	//
	// The object data
	//
	public String GetObjectType()
	{ return null; }

	//
	// Private part
	//
	private Integer iScheduleId = new Integer(0);
	/**
	 * Table for the general tab; its Reload fills the three parameter rows.
	 */
	private DataTableSorting tableConfiguration;
	private DataColumn colAttribut, colValue;
	/**
	 * Defaults of 30, 50 and 80, shown until a reload reads values from the agent. They are
	 * overwritten by each read or save.
	 */
	private Integer iExpirationDateLimit = new Integer(30), iInstallationMinimumPercent = new Integer(50), iExceedingLicensePercent = new Integer(80);

	private ConsolePaneDataTable tableSchedulerEntries;
	private DataColumn colSchedulerEntry, colScheduleId;

	//
	// Popups
	//
	private PopupBase ModifyConfigurationPopup;
	/**
	 * One shared proxy is used by both tables and the popup. Each action's results are read from
	 * it with GetFieldAsVector.
	 */
	private AgentXmlProxy agent = GetConsole().GetAgentProxy();
}
