/*
 * Shows the services reported by a remote agent in a sortable table and lets the user start,
 * restart or stop the selected service, or open its properties. FinishInitialisation builds the
 * table as an anonymous DataTableSorting. Its Reload asks the agent for parallel field vectors and
 * turns each index into one row. The action items, the double-click handler and actionPerformed
 * all read values back from the stored DataColumn handles by row index, and a successful start,
 * restart or stop reloads the whole table. The write-access flag set in the constructor gates the
 * action items and sets a flag on three fields of the properties popup.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DAServicePropertiesPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class DATopServicesCN extends ConsoleNode implements ActionListener
{
	/**
	 * Constructor
	 * @param consoleNodeServices ConsoleNodeServices
	 * @param objectId Integer
	 * @param clientAgent AgentXmlProxy
	 */
	public DATopServicesCN(ConsoleNodeServices consoleNodeServices, Integer objectId, AgentXmlProxy clientAgent) {
		super(WidgetLocale.Lookup("_NODENAME_SERVICES_"), consoleNodeServices,false);
		this.clientAgent = clientAgent;
		this.consoleNodeServices = consoleNodeServices;
		// Write access is decided once here from the manage capability. Later, the action items
		// and the properties popup read the flag instead of checking the capability again.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DIRECTACCESSMANAGE))
			fWriteAccess = true;
	}

	/**
	 * Override the default help topic to point to this node's help topic
	 */
	public String GetOnlineHelpID() {
		return "remotemgr/con_services";
	}

	/**
	 * FinishInitialisation
	 */
	public void FinishInitialisation() {

		// The anonymous subclass supplies the agent-backed Reload, the action items and the
		// double-click behaviour. The string is the key handed to the table for its stored
		// settings.
		tableEntries = new DataTableSorting(null, GetConsole(), "Persistency.DATopServicesCN.tableEntries", true)
		{
			/**
			 *
			 * @param rowIndex int
			 * @return Vector
			 */
			public Vector	GetActionLayer(int rowIndex) {
				Vector actions = new Vector();
				// The rowIndex argument is compared against a zone constant here. Only the misc
				// zone gets the three service actions; any other value returns an empty vector.
				if (rowIndex == DynamicActions.ZONE_TABLE_MISC) {
				actions.add(
						new ActionItem(
								"_ACTION_START_",
								"_TOOLTIP_STARTSERVICE_",
								"menus/start.gif",
								EVENT_STARTSERVICE,
								DATopServicesCN.this,
								3
						)
						{
							// The enabled state is recomputed on each selection change. Without
							// write access the item stays disabled whatever is selected; otherwise
							// CanStart decides.
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								if (DATopServicesCN.this.fWriteAccess)
									setEnabled(DATopServicesCN.this.CanStart());
								else
									setEnabled(false);
							}
						}
				);
				actions.add(
						new ActionItem(
								"_ACTION_RESTART_",
								"_TOOLTIP_RESTARTSERVICE_",
								"menus/resume.gif",
								EVENT_RESTARTSERVICE,
								DATopServicesCN.this,
								3
						)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								// Same gating as Start, with CanReStart deciding when write access
								// is held.
								if (DATopServicesCN.this.fWriteAccess)
									setEnabled(DATopServicesCN.this.CanReStart());
								else
									setEnabled(false);
							}
						}
				);
				actions.add(
						new ActionItem(
								"_ACTION_STOP_",
								"_TOOLTIP_STOPSERVICE_",
								"menus/cancel.gif",
								EVENT_STOPSERVICE,
								DATopServicesCN.this,
								3
						)
						{
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								// Same gating as Start, with CanStop deciding when write access is
								// held.
								if (DATopServicesCN.this.fWriteAccess)
									setEnabled(DATopServicesCN.this.CanStop());
								else
									setEnabled(false);
							}
						}
				);
				}
				return actions;
			}
			/**
			 * Reload the table
			 */
			public void Reload() {
				// Clear the data currently held in the table.
				RemoveAllRows();
				// Without the read capability, an error dialog is shown and the table stays empty.
				// super.Reload still runs below.
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSREAD))
				{
					Hashtable	AgentParms = new Hashtable();
					// The list request sends no parameters. Each GetFieldAsVector call then reads
					// one named field from the agent's response to this action.
					if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SERVICES_LISTSERVICES, AgentParms))
					{
						Vector vsDisplayName = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_DISPLAYNAME);
						Vector vsServiceName = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME);
						Vector vsCurrentState = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_CURRENTSTATE);
						Vector vsDescription = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_DESCRIPTION);
						Vector vsBinaryPath = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_BINARYPATH);
						Vector vsStartName = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_STARTNAME);
						Vector vsStartType = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_STARTTYPE);

						// Only the display-name vector is null-checked. The loop relies on every
						// other vector having at least as many entries, aligned index by index.
						if (vsDisplayName != null)
						{
							// Get the data from the Agent resulting XML.
							Vector dataValues = new Vector();
							for (int i = 0; i < vsDisplayName.size(); i++)
							{
								// These values go into instance fields, not locals, so after the
								// loop they hold the last service's values.
								strDisplayName = (String)vsDisplayName.elementAt(i);
								strServiceName = (String)vsServiceName.elementAt(i);
								strCurrentState = (String)vsCurrentState.elementAt(i);
								strDescription = (String)vsDescription.elementAt(i);
								strBinaryPath = (String)vsBinaryPath.elementAt(i);
								strStartName = (String)vsStartName.elementAt(i);
								strStartType = (String)vsStartType.elementAt(i);

								// Gather the data itself
								Vector Row = new Vector();
								// Cell order must match the column order created in
								// FinishInitialisation: name, display name, status, start type,
								// binary path, logon, then the two hidden columns.
								Row.add(strServiceName);
								Row.add(strDisplayName);
								// Any state other than exactly SERVICE_RUNNING is shown as
								// stopped. For example, SERVICE_PAUSED falls through to the
								// stopped key.
								String stateStr = "_MISC_SERVICE_STOPPED_";
								if (strCurrentState.compareTo("SERVICE_RUNNING") == 0)
									stateStr =  "_MISC_SERVICE_STARTED_";
								Row.add(WidgetLocale.Lookup(stateStr));
								// SERVICE_AUTO_START maps to automatic and SERVICE_DEMAND_START
								// maps to manual. Every other start type, including null-free
								// unknown values, is shown as disabled.
								if (strStartType.compareTo("SERVICE_AUTO_START") == 0)
									Row.add(WidgetLocale.Lookup("_MISC_SERVICE_AUTOMATIC_"));
								else
								if (strStartType.compareTo("SERVICE_DEMAND_START") == 0)
									Row.add(WidgetLocale.Lookup("_MISC_SERVICE_MANUAL_"));
								else
									Row.add(WidgetLocale.Lookup("_MISC_SERVICE_DISABLED_"));
								Row.add(strBinaryPath);
								Row.add(strStartName);
								Row.add(strDescription);
								// The untranslated state key goes into the hidden last column.
								// That lets CanStart, CanReStart and CanStop compare against fixed
								// keys, whatever the display language.
								Row.add(stateStr);
								dataValues.add(Row);
							}
							// All rows are added in one call after the loop.
							AddListRow(dataValues);
						}
					}
					else
					{
						// Failed !!!
						System.out.println("*** FAILED !! ************************");
						// A failed list action shows a generic service error dialog and leaves the
						// table empty.
						OptionPane.ShowMessageDialog(
								 GetConsole(),
								 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								 WidgetLocale.Lookup("_ERROR_DA_WINDOWSSERVICE_"),
								 OptionPane.ERROR_MESSAGE);
					}
				}
				else
					// No authorisation block
					OptionPane.ShowMessageDialog(
							 GetConsole(),
							 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							 WidgetLocale.Lookup("_ERRORCODE_12_"),
							 OptionPane.ERROR_MESSAGE);
				// This runs in every branch, after the rows have been filled or left empty.
				super.Reload();
			}

			/**
			 * Display the properties popup for the service in the row
			 * @param rowIndex int
			 */
			public void RowDoubleClicked(int rowIndex) {
				DisplayServicePopup(rowIndex);
			}
		};
		// These handles are kept so other methods can read cells by row index. The order of the
		// AddColumn calls fixes which Row cell each column receives.
		ServiceNameColumn = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		DisplayNameColumn = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_DISPLAYNAME_"));
		CurrentStateColumn = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		StartTypeColumn = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_STARTUPTYPE_"));
		BinaryPathColumn = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_BINARYPATH_"));
		StartNameColumn = tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_LOGONAS_"));
		// The two hidden columns take the seventh and eighth cells. The description is shown only
		// in the popup, and the raw state key drives the enable checks.
		DescriptionColumn = tableEntries.AddHiddenColumn("");
		StateColumn = tableEntries.AddHiddenColumn("");
		AddPane(tableEntries, null);
	}

	/**
	 * Returns the icon id associated to this node.
	 * @return String
	 **/
	public String	GetNodeIconId()
	{
		return "device/directaccess/services.gif";
	}

	/**
	 * Returns the header icon id associated to this node.
	 * @return String
	 **/
	public String	GetHeaderIconId()
	{
		return "device/directaccess/services_l.gif";
	}

	/**
	 * actionPerformed
	 * @param event ActionEvent
	 */
	public void	actionPerformed(ActionEvent event) {
		// Every recognised command acts on the first entry of the selected-rows vector, so it
		// needs at least one selected row. Unmatched commands go to the base class.
		if (event.getActionCommand().equals("event_edit_properties"))
			DisplayServicePopup(((Integer)tableEntries.GetSelectedRows().get(0)).intValue());
		else
		if (event.getActionCommand().equals(EVENT_STARTSERVICE))
			StartClicked(((Integer)tableEntries.GetSelectedRows().get(0)).intValue());
		else
		if (event.getActionCommand().equals(EVENT_RESTARTSERVICE))
			RestartClicked(((Integer)tableEntries.GetSelectedRows().get(0)).intValue());
		else
		if (event.getActionCommand().equals(EVENT_STOPSERVICE))
			StopClicked(((Integer)tableEntries.GetSelectedRows().get(0)).intValue());
		else
			super.actionPerformed(event);
	}

	/**
	 * CanStart
	 * @return boolean
	 */
	private boolean	CanStart() {
		Vector /* Integer */ SelectedRows = tableEntries.GetSelectedRows();
		// Exactly one selected row is required; zero or several selected rows give false.
		if (SelectedRows.size() == 1) {
			int rowIndex = ((Integer)SelectedRows.get(0)).intValue();
			// Compares the raw key from the hidden state column, not the translated status text.
			if (((String)StateColumn.GetAt(rowIndex)).equals("_MISC_SERVICE_STOPPED_"))
				return true;
		}
		return false;
	}

	/**
	 * CanReStart
	 * @return boolean
	 */
	private boolean	CanReStart() {
		Vector /* Integer */ SelectedRows = tableEntries.GetSelectedRows();
		if (SelectedRows.size() == 1) {
			int rowIndex = ((Integer)SelectedRows.get(0)).intValue();
			// Restart needs a started service whose binary path does not contain mtxagent.exe,
			// ignoring case. For example, "C:\\Agent\\MTXAGENT.EXE -run" lowercases to a match, so
			// this returns false.
			if (((String)StateColumn.GetAt(rowIndex)).equals("_MISC_SERVICE_STARTED_") &&
					(((String)BinaryPathColumn.GetAt(rowIndex)).toLowerCase().indexOf("mtxagent.exe") == -1))
				return true;
		}
		return false;
	}

	/**
	 * CanStop
	 * @return boolean
	 */
	private boolean	CanStop() {
		Vector /* Integer */ SelectedRows = tableEntries.GetSelectedRows();
		if (SelectedRows.size() == 1) {
			int rowIndex = ((Integer)SelectedRows.get(0)).intValue();
			// Same test as CanReStart with the two checks in reverse order. Both are plain boolean
			// calls, so the result is identical.
			if (
					(((String)BinaryPathColumn.GetAt(rowIndex)).toLowerCase().indexOf("mtxagent.exe") == -1) &&
					(((String)StateColumn.GetAt(rowIndex)).equals("_MISC_SERVICE_STARTED_")))
				return true;
		}
		return false;
	}
	 /**
	  * DisplayServicePopup
	  */
	private void	DisplayServicePopup(int rowIndex)
	{
		// Each attribute vector holds a label key, a type, a boolean flag and a position index.
		// The position runs 0 to 7 in the same order the vectors are added to Attributes.
		Vector ServicesIcon = new Vector();
		ServicesIcon.add(new String("_DB_ATTR_LARGEICON_"));
		ServicesIcon.add(Handler.ATTRTYPE_STRING);
		ServicesIcon.add(new Boolean(true));
		ServicesIcon.add(new Integer(0));

		Vector ServicesName = new Vector();
		ServicesName.add(new String(WidgetLocale.Lookup("_COLNAME_NAME_")));
		ServicesName.add(Handler.ATTRTYPE_STRING);
		ServicesName.add(new Boolean(true));
		ServicesName.add(new Integer(1));

		Vector ServicesDisplayName = new Vector();
		ServicesDisplayName.add(new String(WidgetLocale.Lookup("_COLNAME_DISPLAYNAME_")));
		ServicesDisplayName.add(Handler.ATTRTYPE_STRING);
		// The flag is the inverse of write access here and for the description and start type. It
		// is true for every other attribute.
		ServicesDisplayName.add(new Boolean(!fWriteAccess));
		ServicesDisplayName.add(new Integer(2));

		Vector ServicesDescriptionName = new Vector();
		ServicesDescriptionName.add(new String(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_")));
		ServicesDescriptionName.add(Handler.ATTRTYPE_TEXT);
		ServicesDescriptionName.add(new Boolean(!fWriteAccess));
		ServicesDescriptionName.add(new Integer(3));

		Vector ServicesStartUpType = new Vector();
		ServicesStartUpType.add(new String(WidgetLocale.Lookup("_COLNAME_STARTUPTYPE_")));
		ServicesStartUpType.add(Handler.ATTRTYPE_USERCOMBO);
		ServicesStartUpType.add(new Boolean(!fWriteAccess));
		ServicesStartUpType.add(new Integer(4));
		// After the position 4, this extra count of 3 is followed by exactly three translated
		// choice strings.
		ServicesStartUpType.add(new Integer(3));
		ServicesStartUpType.add(WidgetLocale.Lookup("_POPUP_SELECT_AUTOMATIC_"));
		ServicesStartUpType.add(WidgetLocale.Lookup("_POPUP_SELECT_MANUAL_"));
		ServicesStartUpType.add(WidgetLocale.Lookup("_POPUP_SELECT_DISABLED_"));

		Vector ServicesBinaryPath = new Vector();
		ServicesBinaryPath.add(new String(WidgetLocale.Lookup("_COLNAME_BINARYPATH_")));
		ServicesBinaryPath.add(Handler.ATTRTYPE_STRING);
		ServicesBinaryPath.add(new Boolean(true));
		ServicesBinaryPath.add(new Integer(5));

		Vector ServicesLogonAs = new Vector();
		ServicesLogonAs.add(new String(WidgetLocale.Lookup("_COLNAME_LOGONAS_")));
		ServicesLogonAs.add(Handler.ATTRTYPE_STRING);
		ServicesLogonAs.add(new Boolean(true));
		ServicesLogonAs.add(new Integer(6));

		Vector ServicesStatus = new Vector();
		ServicesStatus.add(new String(WidgetLocale.Lookup("_COLNAME_STATUS_")));
		ServicesStatus.add(Handler.ATTRTYPE_STRING);
		ServicesStatus.add(new Boolean(true));
		ServicesStatus.add(new Integer(7));

		Vector Attributes = new Vector();
		Attributes.add(ServicesIcon);
		Attributes.add(ServicesName);
		Attributes.add(ServicesDisplayName);
		Attributes.add(ServicesDescriptionName);
		Attributes.add(ServicesStartUpType);
		Attributes.add(ServicesBinaryPath);
		Attributes.add(ServicesLogonAs);
		Attributes.add(ServicesStatus);

		// Keys are the same translated labels used as the first element of each attribute vector,
		// apart from the untranslated icon key. That lets the popup pair each attribute with its
		// value. Status and start type values are the translated display text, not the raw agent
		// strings.
		Hashtable tmpTable = new Hashtable();
		tmpTable.put("_DB_ATTR_LARGEICON_", GetHeaderIconId());
		tmpTable.put(WidgetLocale.Lookup("_COLNAME_NAME_"), ServiceNameColumn.GetAt(rowIndex));
		tmpTable.put(WidgetLocale.Lookup("_COLNAME_DISPLAYNAME_"), DisplayNameColumn.GetAt(rowIndex));
		tmpTable.put(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"), DescriptionColumn.GetAt(rowIndex));
		tmpTable.put(WidgetLocale.Lookup("_COLNAME_STARTUPTYPE_"), StartTypeColumn.GetAt(rowIndex));
		tmpTable.put(WidgetLocale.Lookup("_COLNAME_BINARYPATH_"), BinaryPathColumn.GetAt(rowIndex));
		tmpTable.put(WidgetLocale.Lookup("_COLNAME_LOGONAS_"), StartNameColumn.GetAt(rowIndex));
		tmpTable.put(WidgetLocale.Lookup("_COLNAME_STATUS_"), CurrentStateColumn.GetAt(rowIndex));

		Vector TableData = new Vector();
		TableData.add(tmpTable);
		// The popup receives the agent proxy and a one-row data vector built from the clicked row.
		DAServicePropertiesPopup dialog = new DAServicePropertiesPopup(clientAgent, Attributes, TableData, consoleNodeServices);
		dialog.setVisible(true);
	}
	/**
	 * The service name from the first column identifies the service to the agent. If PerformAction
	 * itself returns false, nothing is shown.
	 */
	protected void StartClicked(int rowIndex) {
		String ServiceId = (String)ServiceNameColumn.GetAt(rowIndex);

		// Set the parameters
		Hashtable	AgentParms = new Hashtable();
		AgentParms.put(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME, ServiceId);

		// Start the service
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SERVICES_STARTSERVICE, AgentParms))
		{
			Vector vsActionResult = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_ACTIONRESULT);
			// Start reads its result as an Integer, where 0 means success and triggers a reload.
			// Any other value is appended to the error message, e.g. a result of 5 gives the error
			// text followed by " 5".
			Integer whyResult = (Integer)vsActionResult.elementAt(0);
			if (whyResult.intValue() == 0)
			{
				tableEntries.Reload();
			}
			else {
				OptionPane.ShowMessageDialog(
						 GetConsole(),
						 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						 WidgetLocale.Lookup("_ERROR_DA_WINDOWSSERVICE_") + " " + whyResult,
						 OptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
	 * Restart reads its result as a Boolean and reloads only on true. A false result or a failed
	 * action produces no message.
	 */
	protected void RestartClicked(int rowIndex) {
		String ServiceId = (String)ServiceNameColumn.GetAt(rowIndex);

		// Set the parameters
		Hashtable	AgentParms = new Hashtable();
		AgentParms.put(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME, ServiceId);

		// Request a restart of the service
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SERVICES_RESTARTSERVICE, AgentParms))
		{
			Vector vsActionResult = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_ACTIONRESULT);
			Boolean whyResult = (Boolean)vsActionResult.elementAt(0);
			if (whyResult.booleanValue())
			{
				tableEntries.Reload();
			}
		}
	}
	/**
	 * Stop behaves like restart: it reloads only on a true Boolean result and otherwise stays
	 * silent.
	 */
	protected void StopClicked(int rowIndex) {
		String ServiceId = (String)ServiceNameColumn.GetAt(rowIndex);

		// Set the parameters
		Hashtable	AgentParms = new Hashtable();
		AgentParms.put(Handler.AGTMOD_PARAM_SERVICES_SERVICENAME, ServiceId);

		// Request stops the service
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SERVICES_STOPSERVICE, AgentParms))
		{
			Vector vsActionResult = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SERVICES_ACTIONRESULT);
			Boolean whyResult = (Boolean)vsActionResult.elementAt(0);
			if (whyResult.booleanValue())
			{
				tableEntries.Reload();
			}
		}
	}

	/**
	 * Created in FinishInitialisation. actionPerformed and the Can methods dereference it, so they
	 * need initialisation to have run first.
	 */
	private DataTableSorting tableEntries;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;

	// For The Reload function()
	private String strDisplayName;
	private String strBinaryPath;
	private String strStartType;
	private String strCurrentState;
	private String strDescription;
	private String strServiceName;
	private String strStartName;

	// Table columns
	private DataColumn ServiceNameColumn;
	private DataColumn DisplayNameColumn;
	private DataColumn DescriptionColumn;
	private DataColumn CurrentStateColumn;
	private DataColumn StartTypeColumn;
	private DataColumn BinaryPathColumn;
	private DataColumn StartNameColumn;
	// Called by the action function
	private DataColumn StateColumn;

	/**
	 * Starts false and is set only in the constructor.
	 */
	private boolean fWriteAccess = false;

	// Defines
	private static final String EVENT_STARTSERVICE = "event_startservice";
	/**
	 * These command strings are given to each ActionItem and matched back in actionPerformed.
	 */
	private static final String EVENT_RESTARTSERVICE = "event_restartservice";
	private static final String EVENT_STOPSERVICE = "event_stopservice";
}
