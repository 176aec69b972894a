/*
 * Shows the performance counters that the client agent reports as enabled and lets the user choose
 * some of them. Reload lists the counters through the client agent, keeps only enabled entries,
 * and fills five visible columns plus a hidden GUID column. On OK the chosen GUIDs replace the
 * selection stored on the currently selected console node, which must be a DAPerfCountersCN, and
 * the pane is refreshed. An empty choice stores null instead. The constructor builds the table
 * before calling Reload because Reload relies on it.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DAPerfCountersCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public class SelectCounterPopup extends PopupBase
{
	public SelectCounterPopup(AgentXmlProxy clientAgent, ConsoleNodeServices consoleServices)
	{
		super(WidgetLocale.Lookup("_WINTITLE_SELECTCOUNTER_POPUP_"), consoleServices, WidgetLocale.Lookup("_POPUP_SELECTCOUNTER_NOTE_"));
		this.consoleServices = consoleServices;
		this.clientAgent = clientAgent;
		CreateAndPlaceObjects();
		tableCounters.Reload();
		setResizable(true);
		pack();
		CenterWindow();
	}

	private void CreateAndPlaceObjects()
	{
		superPanel = new JPanel();
		superPanel.setLayout(new GridBagLayout());
		GetPanel().add(superPanel);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Fill and weights are set once here and carry over to the table, the only component, so
		// it stretches with the window.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);

		// Add Counters Table
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		tableCounters = new DataTableSorting(null, GetConsole(), "Persistency.DAPerfCountersCN.tableCountersList", false)
		{
			@Override
			public Vector GetActionLayer(int column)
			{
				return null;
			}

			@Override
			public void Reload()
			{
				// Rows are cleared first so that a reload does not duplicate them.
				tableCounters.RemoveAllRows();
				Hashtable requestObject = new Hashtable();
				// If the listing fails or returns no values the table stays empty, but
				// super.Reload() still runs.
				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_NTPERF_LIST, requestObject))
				{
					Vector vecFieldList = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecFieldList != null)
					{
						Vector vecTable = new Vector();
						for (int i = 0; i < vecFieldList.size(); i++)
						{
							Hashtable singleLine = (Hashtable) vecFieldList.elementAt(i);
							String strEnabled = singleLine.get(Handler.AGTMOD_ATTRNAME_NTPERF_STATUS).toString();
							// Disabled counters are skipped, so the status column only ever shows
							// the localized enabled value.
							if (strEnabled.equals(Handler.STATUS_ENABLED))
							{
								String strGuid = (String) singleLine.get(Handler.AGTMOD_ATTRNAME_NTPERF_ENTRYNAME);
								String strMonitObjName = singleLine.get(Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME).toString();
								String strObjectName = singleLine.get(Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT).toString();
								String strCounterName = singleLine.get(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER).toString();
								String strInstance = singleLine.get(Handler.AGTMOD_ATTRNAME_NTPERF_INSTANCE).toString();
								// Values go in column order 0 to 5. The GUID is last, so it lands
								// in the hidden column.
								Vector vRow = new Vector();
								vRow.add(strMonitObjName);
								vRow.add(WidgetLocale.Lookup(strObjectName));
								vRow.add(WidgetLocale.Lookup(strCounterName));
								vRow.add(strInstance);
								vRow.add(WidgetLocale.Lookup(strEnabled));
								vRow.add(strGuid);
								vecTable.add(vRow);
							}
						}
						// fill table
						tableCounters.AddListRow(vecTable);
					}
				}
				super.Reload();
			}

			@Override
			public void RowDoubleClicked(int row)
			{
			}

			@Override
			public boolean CanEditSelection()
			{
				return false;
			}
		};
		colMonitObj = tableCounters.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_MONITOBJNAME)); // column 0
		colObjectName = tableCounters.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_OBJECT)); // column 1
		colCounterName = tableCounters.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_COUNTER)); // column 2
		colInstance = tableCounters.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_INSTANCE)); // column 3
		colEnabled = tableCounters.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_NTPERF_STATUS)); // column 4
		// hidden Counter column
		colCounterGUID = tableCounters.AddHiddenColumn(""); // hidden field - column 5
		superPanel.add(tableCounters.GetWidget(), gridBagConstraints);
	}

	/**
	 * Turns the selected row indices into counter GUIDs read from the hidden column.
	 */
	private Vector GetTableSelectionVector()
	{
		Vector vecSelectedRows = tableCounters.GetSelectedRows();
		int index;
		Vector vecSelectedCounters = new Vector();
		for (int i = 0; i < vecSelectedRows.size(); i++)
		{
			index = ((Integer) vecSelectedRows.elementAt(i)).intValue();
			vecSelectedCounters.add((String) colCounterGUID.GetAt(index));
		}
		return vecSelectedCounters;
	}

	@Override
	protected void OkClicked()
	{
		Vector vecSelectedCounters = GetTableSelectionVector();
		// The selected node must be a DAPerfCountersCN, or the cast throws.
		DAPerfCountersCN node = (DAPerfCountersCN) consoleServices.GetSelectedConsoleNode();
		if (vecSelectedCounters.size() > 0)
		{
			// A new vector replaces the earlier choices instead of adding to them. The pane is
			// refreshed once for each added GUID.
			node.vecSelectedCountersGUIDs = new Vector();
			for (int i = 0; i < vecSelectedCounters.size(); i++)
			{
				node.vecSelectedCountersGUIDs.add((String) vecSelectedCounters.elementAt(i));
				consoleServices.RefreshCurrentlySelectedPane();
			}
		}
		else
		{
			// Null marks that no counter is chosen, and no refresh is requested in this branch.
			node.vecSelectedCountersGUIDs = null;
		}
		CloseWindow();
	}

	// member variables
	private JPanel superPanel = new JPanel();
	private ConsoleNodeServices consoleServices;
	private AgentXmlProxy clientAgent;
	private DataTableSorting tableCounters;
	private DataColumn colMonitObj;
	private DataColumn colObjectName;
	private DataColumn colCounterName;
	private DataColumn colInstance;
	private DataColumn colEnabled;
	private DataColumn colCounterGUID;
	private int iStartupHeight, iStartupWidth;
}
