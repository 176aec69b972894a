/*
 * Lists the entries of one Windows event log read from a remote agent, a page at a time, and shows
 * one entry's properties in a popup. The constructor fixes which log (by index) and the label and
 * icons. FinishInitialisation builds a paged table whose Reload asks the agent for the current
 * page, sorted by the selected column. Each returned event becomes a row of six visible cells and
 * two hidden ones, the description and the raw type code. The icon lookup and the properties popup
 * read these back by row index.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DAWindowsEventPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class DAWindowsEventCN extends ConsoleNode {
	/**
	 * Kept for formatting each event's date and for building the properties popup.
	 */
	private ConsoleNodeServices consoleNodeServices;

	private ConsolePaneDataTable tableEntries;

	private AgentXmlProxy clientAgent;

	private String strLeafName;

	/**
	 * Sent with every request as the windows-events index, so the agent reads this node's log.
	 */
	private int iIndexEventLog;

	private String strNodeIcon;

	private String strHeaderIcon;

	private DataColumn EventTypeCol, EventDateCol, EventSourceCol,
			EventCategoryCol, EventIdCol, EventUserCol, EventDescription,
			EventTypeID;

	/**
	 * Event type codes as the agent sends them. The values are the Win32 event log type codes, so
	 * ERROR is 1 and AUDIT_FAILURE is 16.
	 */
	private final static int EVENTLOG_SUCCESS = 0,
			EVENTLOG_ERROR_TYPE = 1,
			EVENTLOG_WARNING_TYPE = 2,
			EVENTLOG_INFORMATION_TYPE = 4,
			EVENTLOG_AUDIT_SUCCESS = 8,
			EVENTLOG_AUDIT_FAILURE = 16;

	public DAWindowsEventCN(ConsoleNodeServices consoleNodeServices,
			String strLeafName, int iIndexEventLog, String strNodeIcon,
			String strHeaderIcon, AgentXmlProxy clientAgent) {
		super(strLeafName, consoleNodeServices, false);
		this.consoleNodeServices = consoleNodeServices;
		this.strLeafName = strLeafName;
		this.iIndexEventLog = iIndexEventLog;
		this.strNodeIcon = strNodeIcon;
		this.strHeaderIcon = strHeaderIcon;
		this.clientAgent = clientAgent;
	}

	public String GetOnlineHelpID() {
		return ("remotemgr/con_winevents");
	}

	public void FinishInitialisation() {

		final DAWindowsEventCN cn = this;
		tableEntries = new ConsolePaneDataTable(null, GetConsole(),
				"Persistency.DATopWindowsEventCN.tableEntries", true) {

			public Vector GetActionLayer(int iRowNumber) {
				return null;
			}

			// Always asks for details so the hidden description and type columns are filled. For
			// example, with a base index of 100 and 50 rows per page, the agent is asked for
			// Offset 100, Count 50.
			public void Reload() {
				RemoveAllRows();
				AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
						new Integer(GetRowCountPerPage()), true));
				super.Reload();
			}

			// Builds the request from the table's current sort attribute and order, the paging
			// window and the log index, then performs the get-events action. The agent's Total
			// field, when present, sets the line count the pager uses. If the action fails or the
			// values field is missing, a message is printed and an empty list is returned, leaving
			// the table empty.
			public Vector GetData(Integer iFrom, Integer iCount,
					boolean fMustGetDetails) {
				Vector vectList = new Vector();
				Hashtable htParams = new Hashtable();

				htParams.put("SortAttr", GetSortingInternalName());
				htParams.put("SortOrder", GetSortingOrder());
				htParams.put("Offset", iFrom);
				htParams.put("Count", iCount);

				// for windows events
				htParams.put(Handler.AGTMOD_PARAM_WINDOWSEVENTS_INDEX,
						new Integer(iIndexEventLog));

				if (clientAgent.PerformAction(
						Handler.AGTMOD_ACTNAME_WINDOWSEVENTS_GETEVENTS,
						htParams) == true) {

					Vector vIntTotal = clientAgent.GetFieldAsVector("Total");
					if (vIntTotal != null) {
						SetTotalLineCount(((Integer) vIntTotal.elementAt(0)));
					}

					Vector vectData = clientAgent
							.GetFieldAsVector(Handler.AGTMOD_PARAM_WINDOWSEVENTS_VALUES);
					Hashtable htOneEvent;
					if (vectData != null) 
					{
						for (int i = 0; i < vectData.size(); i++) 
						{
							htOneEvent = (Hashtable) vectData.elementAt(i);

							// The switch below unboxes this type, so each event must carry an
							// Integer type.
							Integer iType = (Integer) htOneEvent
									.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_TYPE);
							String strDateTime = (String) htOneEvent
									.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_DATETIME);
							String strSource = (String) htOneEvent
									.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_SOURCE);
							Integer iCategory = (Integer) htOneEvent
									.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATEGORY);
							Integer iId = (Integer) htOneEvent
									.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_ID);
							String strUser = (String) htOneEvent
									.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_USER);
							String strDescription = (String) htOneEvent
									.get(Handler.AGTMOD_PARAM_WINDOWSEVENTS_DESCRIPTION);

							// The agent's date string is reformatted for display using the
							// console's settings.
							strDateTime = DateTools.FormatAs(strDateTime,
									consoleNodeServices, false);

							String strType = new String();
							// Maps a code to its localized label; for example, 2 gives the warning
							// text. Any code outside the six known ones gets a fixed, unlocalized
							// label.
							switch (iType) 
							{
								case EVENTLOG_SUCCESS:
									strType = WidgetLocale
											.Lookup("_MISC_EVENTLOG_SUCCESS_");
									break;
								case EVENTLOG_ERROR_TYPE:
									strType = WidgetLocale
											.Lookup("_MISC_EVENTLOG_ERROR_");
									break;
								case EVENTLOG_WARNING_TYPE:
									strType = WidgetLocale
											.Lookup("_MISC_EVENTLOG_WARNING_");
									break;
								case EVENTLOG_INFORMATION_TYPE:
									strType = WidgetLocale
											.Lookup("_MISC_EVENTLOG_INFORMATION_");
									break;
								case EVENTLOG_AUDIT_SUCCESS:
									strType = WidgetLocale
											.Lookup("_MISC_EVENTLOG_AUDITSUCCESS_");
									break;
								case EVENTLOG_AUDIT_FAILURE:
									strType = WidgetLocale
											.Lookup("_MISC_EVENTLOG_AUDITFAILURE_");
									break;
								default: strType = "UNKNOW TYPE";
								break;
							}

							// Cell order must match the AddColumn and AddHiddenColumn order below.
							// With details the row has eight cells, and the last two fill the
							// hidden description and type-id columns.
							Vector vectAux = new Vector();
							vectAux.add(strType);
							vectAux.add(strDateTime);
							vectAux.add(strSource);
							vectAux.add(iCategory);
							vectAux.add(iId);
							vectAux.add(strUser);
							if (fMustGetDetails == true) 
							{
								vectAux.add(strDescription);
								vectAux.add(iType);
							}

							vectList.add(vectAux);
						}
					} 
					else System.out.println("No events to display");
				} 
				else System.out.println("Action getevents failed.");

				return (vectList);
			}

			public void RowDoubleClicked(int iRowNumber) {
				DisplayWindowsEventPropertiesPopup(iRowNumber);
			}

			// Only the first selected row is shown, and no selection returns without a popup.
			public void PropertiesInvoked() {
				Vector vectSelectedRows = GetSelectedRows();
				if (vectSelectedRows == null)
					return;
				int iRow = ((Integer) vectSelectedRows.elementAt(0))
						.intValue();

				DisplayWindowsEventPropertiesPopup(iRow);
			}
			
			public boolean CanSearch() 
			{
				return false;
			}

			// Reads the raw type code from the hidden column, not the label. Success and audit
			// success share one icon, and an unknown code loads the icon for an empty path.
			public ImageIcon GetRowIcon(int iRowNumber) {
				switch (((Integer) EventTypeID.GetAt(iRowNumber)).intValue()) {
					case EVENTLOG_SUCCESS:
						return IconTable.LoadImageIcon("device/directaccess/auditsuccess.gif");
					case EVENTLOG_ERROR_TYPE:
						return IconTable.LoadImageIcon("device/directaccess/error.gif");
					case EVENTLOG_WARNING_TYPE:
						return IconTable.LoadImageIcon("device/directaccess/warning.gif");
					case EVENTLOG_INFORMATION_TYPE:
						return IconTable.LoadImageIcon("device/directaccess/information.gif");
					case EVENTLOG_AUDIT_SUCCESS:
						return IconTable.LoadImageIcon("device/directaccess/auditsuccess.gif");
					case EVENTLOG_AUDIT_FAILURE:
						return IconTable.LoadImageIcon("device/directaccess/auditfailure.gif");
					default: return IconTable.LoadImageIcon("");
				}
			}
		};

		// Each visible column gets its localized header and, as a second argument, the agent
		// attribute name for that field.
		EventTypeCol = tableEntries.AddColumn(WidgetLocale
				.Lookup("_COLNAME_TYPE_"),
				Handler.AGTMOD_PARAM_WINDOWSEVENTS_TYPE);
		EventDateCol = tableEntries.AddColumn(WidgetLocale
				.Lookup("_COLNAME_DATE_"),
				Handler.AGTMOD_PARAM_WINDOWSEVENTS_DATETIME);
		EventSourceCol = tableEntries.AddColumn(WidgetLocale
				.Lookup("_COLNAME_SOURCE_"),
				Handler.AGTMOD_PARAM_WINDOWSEVENTS_SOURCE);
		EventCategoryCol = tableEntries.AddColumn(WidgetLocale
				.Lookup("_COLNAME_CATEGORY_"),
				Handler.AGTMOD_PARAM_WINDOWSEVENTS_CATEGORY);
		EventIdCol = tableEntries.AddColumn(WidgetLocale
				.Lookup("_COLNAME_EVENTID_"),
				Handler.AGTMOD_PARAM_WINDOWSEVENTS_ID);
		EventUserCol = tableEntries.AddColumn(WidgetLocale
				.Lookup("_COLNAME_USER_"),
				Handler.AGTMOD_PARAM_WINDOWSEVENTS_USER);
		// Added after the six visible columns, so they take the seventh and eighth cells of each
		// detailed row.
		EventDescription = tableEntries.AddHiddenColumn("");
		EventTypeID = tableEntries.AddHiddenColumn("");
        
        // Paging is set up after all columns exist and before the pane is added.
        tableEntries.SetupPaging();
		this.AddPane(tableEntries, null);
	}

	public String GetNodeIconId() {
		return (strNodeIcon);
	}

	public String GetHeaderIconId() {
		return (strHeaderIcon);
	}

	/**
	 * Builds a one-row attribute view of the given table row for the popup. The first vector
	 * describes each attribute as a name, a value type, a flag and a position from 0 to 7,
	 * starting with the large-icon entry. The hashtable maps the same names to this row's cell
	 * values, so each description's name must match its key exactly. The popup is also told
	 * whether the user may manage direct access.
	 */
	private void DisplayWindowsEventPropertiesPopup(int iRow) {
		// Attributes table columns standard names
		Vector vectResult = new Vector();
		Vector vectAux = new Vector();
		vectAux.add(new String("_DB_ATTR_LARGEICON_"));
		vectAux.add(new String("String"));
		vectAux.add(new Boolean(true));
		vectAux.add(new Integer(0));
		vectResult.add(vectAux);

		vectAux = new Vector();
		vectAux.add(new String(WidgetLocale.Lookup("_COLNAME_TYPE_")));
		vectAux.add(new String("String"));
		vectAux.add(new Boolean(true));
		vectAux.add(new Integer(1));
		vectResult.add(vectAux);

		vectAux = new Vector();
		vectAux.add(new String(WidgetLocale.Lookup("_COLNAME_DATE_")));
		vectAux.add(new String("String"));
		vectAux.add(new Boolean(true));
		vectAux.add(new Integer(2));
		vectResult.add(vectAux);

		vectAux = new Vector();
		vectAux.add(new String(WidgetLocale.Lookup("_COLNAME_SOURCE_")));
		vectAux.add(new String("String"));
		vectAux.add(new Boolean(true));
		vectAux.add(new Integer(3));
		vectResult.add(vectAux);

		vectAux = new Vector();
		vectAux.add(new String(WidgetLocale.Lookup("_COLNAME_CATEGORY_")));
		vectAux.add(new String("String"));
		vectAux.add(new Boolean(true));
		vectAux.add(new Integer(4));
		vectResult.add(vectAux);

		vectAux = new Vector();
		vectAux.add(new String(WidgetLocale.Lookup("_COLNAME_EVENTID_")));
		vectAux.add(new String("Integer"));
		vectAux.add(new Boolean(true));
		vectAux.add(new Integer(5));
		vectResult.add(vectAux);

		vectAux = new Vector();
		vectAux.add(new String(WidgetLocale.Lookup("_COLNAME_USER_")));
		vectAux.add(new String("String"));
		vectAux.add(new Boolean(true));
		vectAux.add(new Integer(6));
		vectResult.add(vectAux);

		vectAux = new Vector();
		vectAux.add(new String(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_")));
		vectAux.add(new String("Text"));
		vectAux.add(new Boolean(true));
		vectAux.add(new Integer(7));
		vectResult.add(vectAux);

		Hashtable ht = new Hashtable();
		ht.put("_DB_ATTR_LARGEICON_", GetHeaderIconId());
		ht.put(WidgetLocale.Lookup("_COLNAME_TYPE_"), EventTypeCol
				.GetAt(iRow));
		ht.put(WidgetLocale.Lookup("_COLNAME_DATE_"), EventDateCol
				.GetAt(iRow));
		ht.put(WidgetLocale.Lookup("_COLNAME_SOURCE_"), EventSourceCol
				.GetAt(iRow));
		ht.put(WidgetLocale.Lookup("_COLNAME_CATEGORY_"), EventCategoryCol
				.GetAt(iRow));
		ht.put(WidgetLocale.Lookup("_COLNAME_EVENTID_"), EventIdCol
				.GetAt(iRow));
		ht.put(WidgetLocale.Lookup("_COLNAME_USER_"), EventUserCol
				.GetAt(iRow));
		ht.put(WidgetLocale.Lookup("_COLNAME_DESCRIPTION_"),
				EventDescription.GetAt(iRow));

		// The popup takes a list of rows, and here the list holds a single event.
		Vector vet = new Vector();
		vet.add(ht);
		(new DAWindowsEventPropertiesPopup(clientAgent, vectResult, vet,
				consoleNodeServices, CheckCapabilitiesRights.CheckCapability(this.GetConsole(),Handler.DB_CAPABILITY_DIRECTACCESSMANAGE))).setVisible(true);
	}

	public void actionPerformed(ActionEvent ev) {
		super.actionPerformed(ev);
	}
}
