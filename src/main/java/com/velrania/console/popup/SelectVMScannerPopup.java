/*
 * Shows a single-selection style table of scanner objects fetched from the agent, leaving out any
 * whose id is in the given list. The constructor stores that list and then builds the table, and
 * building ends with Reload, which queries the agent and adds one row per remaining object. Row
 * selection drives the OK button, and a double-click calls OkClicked when OK is enabled. OkClicked
 * does nothing in this class.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SelectVMScannerPopup extends PopupBase implements ComponentListener {
    JPanel superPanel = new JPanel();
    private ConsoleNodeServices consoleServices;

    /**
     * Ids matched with indexOf, so a row is dropped when an id in this list equals the row's
     * object id.
     */
    private Vector vecList;
    
	protected ConsolePaneDataTable tableObjects;

	/**
	 * The order of these columns must match the order of values in each row vector built in
	 * Reload.
	 */
	protected DataColumn columnName, columnId, columnIcon;
    /**
     * Constructs the popup
     * 
     * @param title
     *            Title
     * @param consoleServices
     *            ConsoleServices reference
     * @param vecList
     *            Ids of the objects that are not listed
     */
    public SelectVMScannerPopup(String title, ConsoleNodeServices consoleServices,Vector vecList) {
        super(title, consoleServices);
        this.consoleServices = consoleServices;
        // The list must be stored before CreateAndPlaceObjects runs, because that method ends with
        // Reload, which reads it.
        this.vecList = vecList;
        CreateAndPlaceObjects();
    }

    public void CreateAndPlaceObjects() {
		JPanel panelObjects = new JPanel(new BorderLayout());
		GetPanel().add(panelObjects, BorderLayout.CENTER);
		TitledBorder titledBorder = javax.swing.BorderFactory
				.createTitledBorder(WidgetLocale
						.Lookup("_POPUP_SELECTOBJECT_SUBTITLE_"));
		titledBorder.setTitleFont(DefaultFontPB);
		panelObjects.setBorder(BorderFactory.createCompoundBorder(
				titledBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		tableObjects = new ConsolePaneDataTable(null, consoleServices,
				"PersistencyPopup", false) {

			// No right-click menu in the popup.
			public Vector GetActionLayer(int iRow) {
				return null;
			}

			public void Reload() {
				// Clears existing rows first so that a repeated Reload does not duplicate them.
				RemoveAllRows();

				AgentXmlProxy proxyAgent = consoleServices.GetAgentProxy();

				Hashtable hashParam = new Hashtable();
				// Asks the agent to list target property values for the scanner attribute.
				hashParam.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_SCANNER);

				// Create the rows
				if (proxyAgent.PerformAction(
						Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, hashParam)) {
					Vector vecNames = proxyAgent
							.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					// A failed action or a null value vector leaves the table empty.
					if (vecNames != null) {
						for (int i = 0; i < vecNames.size(); ++i) {
							String strObjectName;
							String strObjectIcon;
							Integer iObjectId;
							Hashtable hashRow = (Hashtable) vecNames.elementAt(i);
							iObjectId = (Integer)hashRow.get(Handler.DB_PARAM_OBJECTID);
							
							// skip objects whose id is in the excluded list
							if (SelectVMScannerPopup.this.vecList.indexOf(iObjectId) == -1) {
								strObjectName = ((String) hashRow.get(Handler.DB_PARAM_OBJECTNAME));
								strObjectIcon = (String) hashRow
										.get(Handler.DB_PARAM_OBJECTSMALLICON);

								// Values go in column order: the visible name, then the hidden id
								// and icon name.
								Vector row = new Vector();
								row.add(strObjectName);
								row.add(iObjectId);
								row.add(strObjectIcon);
								AddRow(row);
							}
						}
					}
				}
				hashParam = null;
			}

			public void RowDoubleClicked(int iRow) {
				// A double-click confirms only when OK is enabled, so the same rule applies as for
				// the button.
				if (SelectVMScannerPopup.this.IsOkButtonEnabled()) {
					SelectVMScannerPopup.this.OkClicked();
				}
			}

			public void RowsSelected(Vector vecRows) {
				super.RowsSelected(vecRows);
				// OK is disabled first and re-enabled only when at least one row is selected, so
				// an empty selection leaves it off.
				SelectVMScannerPopup.this.SetIsOkButtonEnabled(false);
				if (vecRows.size() > 0) {
					SelectVMScannerPopup.this.SetIsOkButtonEnabled(true);
				}
			}

			public ImageIcon GetRowIcon(int iRow) {
				// The row icon is loaded from the file name kept in the hidden icon column.
				return IconTable
						.LoadImageIcon((String) SelectVMScannerPopup.this.columnIcon
								.GetAt(iRow));
			}

		};

		columnName = tableObjects
				.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		// The hidden columns hold the id and icon name for each row without showing them.
		columnId = tableObjects.AddHiddenColumn("");
		columnIcon = tableObjects.AddHiddenColumn("");

		panelObjects.add(tableObjects.GetWidget(), BorderLayout.CENTER);

		panelObjects.setPreferredSize(new Dimension(480, 350));

		setResizable(true);
		pack();
		CenterWindow();

		// Reload runs only after all three columns exist, since each added row fills all three.
		tableObjects.Reload();

		// OK stays disabled until the user selects a row.
		SetIsOkButtonEnabled(false);
	}

    /**
     * Does nothing.
     */
    public void OkClicked() {
    }

}
