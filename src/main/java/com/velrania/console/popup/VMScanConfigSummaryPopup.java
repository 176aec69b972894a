/*
 * Shows a modal, read-only properties dialog for one scan configuration, with four tabs: general
 * attributes, active protocols, stages and scan ports. Each tab is a data table bound to the same
 * scan configuration id; all four override PropertiesInvoked to do nothing. The scan ports table
 * fills itself by asking the agent for the ports related to the configuration. The console's
 * auto-refresh timer is stopped in the constructor and restarted by CloseWindow, which both the
 * window-closing handler and the Close button call.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableConfigParams;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class VMScanConfigSummaryPopup extends PopupRaw 
{
	private DataColumn colName;
	private DataColumn colType;
	private DataColumn colValue;

	private DataColumn colPortId; // hidden column - HANDLER.DB_PARAM_OBJECTID of a ScanPort
	private DataColumn colAssignId; // hidden column - HANDLER.DB_PARAM_ASSIGNID of a relation between a ScanConfig and a ScanPort

	/**
	 * Id of the scan configuration that every tab loads from.
	 */
	private Integer iScanConfigId;
	private ConsoleNodeServices consoleNode;
	
	public VMScanConfigSummaryPopup(ConsoleNodeServices theConsoleNode, Integer iScanConfigId)
	{
		super(theConsoleNode.GetModalOwnerFrame(), WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), true);

		this.consoleNode = theConsoleNode;
		this.iScanConfigId = iScanConfigId;

		// The timer stays stopped while the dialog is open; CloseWindow restarts it.
		consoleNode.StopAutoRefreshTimer();

		CreateAndPlaceObjects();

		CenterWindow();
	}

	protected void CreateAndPlaceObjects()
	{
		// ---------------
		// T1: General
		// ---------------
		
		DataTableCollection general = new DataTableCollection(iScanConfigId, Handler.OBJECTTYPE_SCANCONFIGURATION, consoleNode, "PersistencyAttributCN", true)
		{
			// The general attributes tab is view-only.
			public boolean CanEditSelection()
			{	
				return false;
			}

			public void PropertiesInvoked() {}			
		};

		// ---------------
		// T2: Scan ports
		// ---------------

		ConsolePaneDataTable scanPorts = new ConsolePaneDataTable(null, consoleNode, "Persistency.ScanPort", true)
		{
			// The scan ports tab has no action layer, no editing and no properties action.
			public Vector GetActionLayer(int rowNum)
			{
				return null;
			}
			
			public boolean CanEditSelection()
			{
				return false;
			}

			public void PropertiesInvoked() {}
			
			// Every row in this table is a scan port.
			public String GetRowObjectType(int rowNum) {
				return Handler.OBJECTTYPE_SCANPORT;
			}
			// Uses the visible name column, which is assigned only after the table is constructed,
			// so this relies on the columns having been added first.
			public String GetRowObjectName(int rowNum) {
				return VMScanConfigSummaryPopup.this.colName.GetAt(rowNum).toString();
			}
			
			// Replaces all rows with the ports linked to the scan configuration through the
			// scan-config-port relation, in a single unpaged request.
			public void Reload()
			{
				AgentXmlProxy agentProxy = VMScanConfigSummaryPopup.this.consoleNode.GetAgentProxy();

				RemoveAllRows();				
				
				Hashtable hashParam = new Hashtable();

				hashParam.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SCANCONFIGURATION);
				hashParam.put(Handler.DB_PARAM_OBJECTID, VMScanConfigSummaryPopup.this.iScanConfigId);
				hashParam.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCANCONFIGPORT);
				
				// On a failed request or a missing values field the table stays empty after
				// RemoveAllRows.
				if(agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParam))
				{
					Vector vecObject = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

					if(vecObject != null)
					{
						Vector vecRows = new Vector();
						
						for(int i = 0; i < vecObject.size() ; i++)
						{
							Vector vecRowValues = new Vector();
						
							Hashtable hashTable = (Hashtable)vecObject.elementAt(i);

							// The object name is passed through the locale lookup, so the cell
							// shows its translated form.
							vecRowValues.add(WidgetLocale.Lookup((String)hashTable.get(Handler.DB_PARAM_OBJECTNAME)));
							vecRowValues.add((String)hashTable.get(Handler.DB_PARAM_PROTOCOL));
							vecRowValues.add((String)hashTable.get(Handler.DB_PARAM_VALUE));
							// Port id and relation assign id fill the two hidden columns.
							vecRowValues.add((Integer)hashTable.get(Handler.DB_PARAM_OBJECTID));
							vecRowValues.add((Integer)hashTable.get(Handler.DB_PARAM_ASSIGNID));							
						
							vecRows.add(vecRowValues);
						}

						AddListRow(vecRows);
					}
				}			
				super.Reload();
			}			
		};

		// Column order must match the five values built per row in Reload: name, protocol, port
		// range, then the two hidden ids.
		colName = scanPorts.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colType = scanPorts.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		colValue = scanPorts.AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_PORTRANGE));

		colPortId = scanPorts.AddHiddenColumn("");
		colAssignId = scanPorts.AddHiddenColumn("");

		// --------------------------------------------
		// T3: Active protocol (in scan configuration)
		// --------------------------------------------
		
		DataTableConfigParams activeProtocol = new DataTableConfigParams(iScanConfigId, "Protocol", consoleNode, "Persistency.ScanProtocol", true)
		{
			// Protocol and stage tabs are configuration-parameter tables of types "Protocol" and
			// "Stage" for the same scan configuration.
			public void PropertiesInvoked() {}			
		};
				
		// ----------------------------------
		// T4: Stages (in scan configuration)
		// ----------------------------------

		DataTableConfigParams propertiesStage = new DataTableConfigParams(iScanConfigId, "Stage", consoleNode, "Persistency.ScanStage", true)
		{
			public void PropertiesInvoked() {}			
		};
				
		// -------------------
		// Layout
		// -------------------

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		// Tab order differs from construction order: scan ports comes last.
		tabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_GENERAL_"), general.GetWidget());
		tabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_ACTIVEPROTOCOL_"), activeProtocol.GetWidget());
		tabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_STAGES_"), propertiesStage.GetWidget());
		tabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_SCANPORTS_"), scanPorts.GetWidget());

		// reload infos into tabs
		
		general.Reload();
		// Each table is loaded once here, after its widget is in the tabbed pane; nothing reloads
		// them later.
		activeProtocol.Reload();
		propertiesStage.Reload();
		scanPorts.Reload();
		
		// ---------------------------------
		// Close
		// ---------------------------------
		
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				CloseWindow();
			}
		});

		JButton buttonClose   = new JButton(WidgetLocale.Lookup("_ACTION_CLOSE_"));

		buttonClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CloseWindow();
			}
		});
		
		// --> Layout

		JPanel panelVertical = new JPanel();
		add(panelVertical);
		panelVertical.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;

		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;

		// Fixed preferred size, since the dialog is packed and then made non-resizable.
		tabbedPane.setPreferredSize(new Dimension(450, 400)); 
		panelVertical.add(tabbedPane, gbc);
		
		gbc.ipady = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		
		// The tabbed pane spans three grid columns, so Close at column 2 sits at the right edge
		// beneath it.
		gbc.gridx = 2;
		gbc.anchor = GridBagConstraints.EAST;
		panelVertical.add(buttonClose, gbc);
		
		pack();
		setResizable(false);
	}
	
	/**
	 * Restarts the auto-refresh timer stopped in the constructor, then disposes of the dialog.
	 */
	public void CloseWindow()
	{
		consoleNode.StartAutoRefreshTimerIfNeeded();
		dispose();
	}
}
