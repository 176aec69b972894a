/*
 * Shows and edits an event log manager's settings in the console, either for one agent reached
 * directly or for a rollout object. The constructor used sets fDirectAccess, which
 * FinishInitialisation reads to build either one rollout parameters table or two agent-backed
 * tables: parameters and a model list. The agent-backed tables fetch data by calling
 * clientAgent.PerformAction and then reading the reply with GetFieldAsVector, and only when the
 * console holds the agent-config-read capability. Double-clicks and the "event_edit_properties"
 * command open a settings popup or a per-model entry popup.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACEventLogManagerEntryPopup;
import com.velrania.console.popup.ACEventLogManagerSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DAEventLogManagerCN extends ConsoleNode implements ActionListener {

	private ConsolePaneDataTable tableParams;
	private DataColumn colAttributes;
	private DataColumn colValues;
	private ConsolePaneDataTable tableModelList;
	private DataColumn colModelNameRaw;
	private DataColumn colModelName;
	private DataColumn colModelClass;
	private DataColumn colModelNote;
	private DataColumn colModelEnabled;
	/**
	 * True only when built with an agent; it picks which tables FinishInitialisation builds and
	 * which settings popup constructor actionPerformed uses.
	 */
	private boolean fDirectAccess;
	/**
	 * Set only by the agent constructor, so it stays null in rollout mode, where only iObject is
	 * set.
	 */
	private AgentXmlProxy clientAgent;
	private Integer iObject;

	public DAEventLogManagerCN(ConsoleNodeServices gui_services, AgentXmlProxy agent) {
		super(WidgetLocale.Lookup("_NODENAME_EVENTLOGMANAGER_"), gui_services, false);
		clientAgent = agent;
		fDirectAccess = true;
	}

	public DAEventLogManagerCN(ConsoleNodeServices gui_services, Integer nObject) {
		super(WidgetLocale.Lookup("_NODENAME_EVENTLOGMANAGER_"), gui_services, false);
		iObject = nObject;
		fDirectAccess = false;
	}

	/**
	 * Fills tableParams from the agent's values. Each hashtable in the returned vector yields up
	 * to three attribute/value rows, and keys that are absent are skipped. For example, an entry
	 * with upload true and gap 30 but no aggregation key gives two rows: the localized upload
	 * label with the Yes text, and the localized gap label with 30. Without the read capability it
	 * shows an error dialog and adds nothing; if the action fails or returns no vector, the table
	 * stays empty.
	 */
	private void ReloadParams() {
		Hashtable arguments;
		Vector vKeyValue;
		boolean fSuccess;
		Vector tableRows;
		Vector vRow;
		Object oTemp;

		vKeyValue = null;

		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
		{
			arguments = new Hashtable();
			fSuccess = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETVALUES, arguments);
			if (fSuccess)
			{
				vKeyValue = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}
		}
		else
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}

		if (vKeyValue != null) {
			tableRows = new Vector();

			for (int i = 0; i < vKeyValue.size(); i++) {
				arguments = (Hashtable) vKeyValue.elementAt(i);

				oTemp = arguments.get(Handler.AGTMOD_PARAM_ENABLEUPLOAD);
				if (oTemp != null) {
					vRow = new Vector();
					vRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_ENABLEUPLOAD));
					// The value is cast to Boolean and shown as localized Yes/No text rather than
					// the raw flag.
					if ((Boolean)oTemp) vRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
					else vRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
					tableRows.add(vRow);
				}

				oTemp = arguments.get(Handler.AGTMOD_PARAM_ENABLEAGGREGATION);
				if (oTemp != null) {
					vRow = new Vector();
					vRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_ENABLEAGGREGATION));
					if ((Boolean)oTemp) vRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
					else vRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
					tableRows.add(vRow);
				}

				oTemp = arguments.get(Handler.AGTMOD_PARAM_ALERTMINIMUMGAP);
				if (oTemp != null) {
					vRow = new Vector();
					vRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_ALERTMINIMUMGAP));
					// Unlike the two flags, the gap value goes into the table as received, not
					// localized.
					vRow.add(oTemp);
					tableRows.add(vRow);
				}
			}
			// All collected rows are added in one call, after every entry has been read.
			tableParams.AddListRow(tableRows);
		}
	}


	@Override
	public void FinishInitialisation() {
		super.FinishInitialisation();

		// Rollout mode builds only the parameters table; it is keyed by iObject and
		// "EventLogManager" and has no model list.
		if (fDirectAccess == false) {
			tableParams = new DataTableRolloutModulesParams(iObject, "EventLogManager", GetConsole(), "Persistency.DAEventLogManagerCN.tableEventLogManager", true) {
				public void RowDoubleClicked(int iRows) {
					// Editing here needs the rollout-manage capability, and the popup works on the
					// object id instead of an agent.
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
						ACEventLogManagerSettingsPopup popup = new ACEventLogManagerSettingsPopup(DAEventLogManagerCN.this.iObject, GetConsole());
						popup.setVisible(true);
					}
				}
				public boolean CanEditSelection() {
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) return true;
					else return false;
				}
				public String GetOnlineHelpID() {
					return "params/ref_eventlogmanager";
				}
			};
			AddPane(tableParams, "_TABNAME_PARAMETERS_");

		} else {
			tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAEventLogManagerCN.tableEventLogManager", true) {
				public Vector GetActionLayer(int iRows) {
					return null;
				}
				public String GetOnlineHelpID() {
					return "params/ref_eventlogmanager";
				}
				// Rows are cleared before ReloadParams appends, so repeated reloads do not stack
				// duplicate rows; super.Reload runs last, once the rows are in place.
				public void Reload() {
					tableParams.RemoveAllRows();
					ReloadParams();
					super.Reload();
				}
				public void RowDoubleClicked(int iRows) {
					// Direct mode needs the agent-config-manage capability to edit, unlike the
					// read capability that loading requires.
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
						ACEventLogManagerSettingsPopup popup = new ACEventLogManagerSettingsPopup(clientAgent, GetConsole());
						popup.setVisible(true);
					}
				}
				public boolean CanEditSelection() {
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) return true;
					else return false;
				}
			};
			// Column order must match the row vectors ReloadParams builds: attribute first, then
			// value.
			colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
			AddPane(tableParams, "_TABNAME_PARAMETERS_");

			tableModelList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAEventLogManagerCN.tableEventLogManager", true) {
				public Vector GetActionLayer(int iRows) {
					return null;
				}
				public String GetOnlineHelpID() {
					return "monitor/con_eventlogmanager_list";
				}
				public void Reload() {
					Hashtable arguments;
					Vector resultRows;
					Vector result;
					Hashtable row;
					boolean fSuccess;
					Vector tableRows, vRow;
					Vector vModelNames, vModelClasses, vModelNotes, vModelEnabled;
					Object oTemp;

					tableModelList.RemoveAllRows();

					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
					{
						arguments = new Hashtable();
						fSuccess = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETMODELNAMES, arguments);
						if (fSuccess)
						{
							resultRows = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);

							if (resultRows != null) {
								// Only the first result hashtable is read; each model attribute in
								// it holds values that line up by index, one per model.
								row = (Hashtable) resultRows.elementAt(0);

								if (row != null) {
									oTemp = null;
									// When only one model exists the attribute may be a single
									// value, so the Vector cast throws and the value is wrapped in
									// a one-element vector. A missing attribute gives null, which
									// casts without error and is caught by the null check below.
									try {
										vModelNames = (Vector) row.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELNAME);
									} catch (Exception e) {
										vModelNames = new Vector();
										vModelNames.add(row.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELNAME));
									}

									oTemp = null;
									try {
										vModelClasses = (Vector) row.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELCLASS);
									} catch (Exception e) {
										vModelClasses = new Vector();
										vModelClasses.add(row.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELCLASS));
									}

									oTemp = null;
									try {
										vModelNotes = (Vector) row.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELNOTE);
									} catch (Exception e) {
										vModelNotes = new Vector();
										vModelNotes.add(row.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELNOTE));
									}

									oTemp = null;
									try {
										vModelEnabled = (Vector) row.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELENABLED);
									} catch (Exception e) {
										vModelEnabled = new Vector();
										vModelEnabled.add(row.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MODELENABLED));
									}

									if (vModelNames != null && vModelClasses != null && vModelNotes != null && vModelEnabled != null) {
										tableRows = new Vector();
										// The loop is bounded by the names vector, so the class,
										// note and enabled vectors must be at least as long.
										// Example: names [A, B] with enabled [true, false] gives
										// two rows, the second showing the No text.
										for (int i = 0; i < vModelNames.size(); i++) {
											vRow = new Vector();
											vRow.add(WidgetLocale.Lookup((String)vModelNames.elementAt(i)));
											vRow.add(WidgetLocale.Lookup((String)vModelClasses.elementAt(i)));
											vRow.add(WidgetLocale.Lookup((String)vModelNotes.elementAt(i)));
											oTemp = vModelEnabled.elementAt(i);
											if ((Boolean)oTemp) vRow.add(WidgetLocale.Lookup("_MISC_YES_"));
											else vRow.add(WidgetLocale.Lookup("_MISC_NO_"));
											// The unlocalized name goes last, into the hidden
											// column, because the first column holds localized
											// text while the popups need the name as sent by the
											// agent.
											vRow.add(vModelNames.elementAt(i));
											tableRows.add(vRow);
										}
										tableModelList.AddListRow(tableRows);
									}
								}
							}
						}
					}
					else
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
					}

					// super.Reload runs after the rows are added, and also after a permission
					// error, when the table stays empty.
					super.Reload();
				}
				public void RowDoubleClicked(int iRows) {
					// Opening a model entry needs only the read capability, unlike editing the
					// settings.
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
					{
						// The enabled value read here is the localized Yes/No text from the table,
						// not a Boolean, so the popup receives that text.
						String	strModelName = new String((String)colModelNameRaw.GetAt(iRows));
						String	strModelClass = new String((String)colModelClass.GetAt(iRows));
						String	strModelNote = new String((String)colModelNote.GetAt(iRows));
						String	strModelEnabled = new String((String)colModelEnabled.GetAt(iRows));

						ACEventLogManagerEntryPopup popup = new ACEventLogManagerEntryPopup(clientAgent, strModelName, strModelClass, strModelNote, strModelEnabled, GetConsole());
						popup.setVisible(true);
					}
				}
				public boolean CanEditSelection() {
					return true;
				}
			};
			// Columns are added in the same order as each row vector: name, class, note, enabled,
			// then the hidden raw name fifth.
			colModelName = tableModelList.AddColumn(WidgetLocale.Lookup("_COLNAME_MODELNAME_"));
			colModelClass = tableModelList.AddColumn(WidgetLocale.Lookup("_COLNAME_MODELCLASS_"));
			colModelNote = tableModelList.AddColumn(WidgetLocale.Lookup("_COLNAME_MODELNOTE_"));
			colModelEnabled = tableModelList.AddColumn(WidgetLocale.Lookup("_COLNAME_MODELENABLED_"));
			colModelNameRaw = tableModelList.AddHiddenColumn("_COLNAME_MODELNAME_");
			AddPane(tableModelList, "_TABNAME_LIST_");
		}
	}

	public String GetOnlineHelpID() {
		return "monitor/con_eventlogmanager";
	}

	@Override
	public String GetNodeIconId() {
		return "device/directaccess/eventlogmanager.gif";
	}

	@Override
	public String GetHeaderIconId() {
		return "device/directaccess/eventlogmanager_l.gif";
	}


	//---------------------------------------------------------------------
	// actionPerformed
	//---------------------------------------------------------------------
	public void actionPerformed(ActionEvent evt) {
			String	strModelName;
			String	strModelClass;
			String	strModelNote;
			String	strModelEnabled;
			Vector	vSelectedRows;
			Integer vSelectedRow;

			// Any other command is passed to the superclass.
			if (evt.getActionCommand().equals("event_edit_properties")) {
				// With the model list selected, only the first selected row is edited; any other
				// table opens the settings popup for the current mode.
				if (GetSelectedDataTable() == tableModelList) {
					vSelectedRows = tableModelList.GetSelectedRows();
					// With nothing selected in the model list, the command does nothing.
					if (vSelectedRows.size() > 0) {
						vSelectedRow = (Integer) vSelectedRows.elementAt(0);

						strModelName = new String((String)colModelNameRaw.GetAt(vSelectedRow.intValue()));
						strModelClass = new String((String)colModelClass.GetAt(vSelectedRow.intValue()));
						strModelNote = new String((String)colModelNote.GetAt(vSelectedRow.intValue()));
						strModelEnabled = new String((String)colModelEnabled.GetAt(vSelectedRow.intValue()));

						ACEventLogManagerEntryPopup popup = new ACEventLogManagerEntryPopup(clientAgent, strModelName, strModelClass, strModelNote, strModelEnabled, GetConsole());
						popup.setVisible(true);
					}
				} else {
					// Direct mode builds the popup from the agent; rollout mode builds it from the
					// object id.
					if (fDirectAccess) {
						ACEventLogManagerSettingsPopup popup = new ACEventLogManagerSettingsPopup(clientAgent, GetConsole());
						popup.setVisible(true);
					} else {
						ACEventLogManagerSettingsPopup popup = new ACEventLogManagerSettingsPopup(iObject, GetConsole());
						popup.setVisible(true);
					}
				}
			}
			else {
				super.actionPerformed(evt);
			}
		}

	}
