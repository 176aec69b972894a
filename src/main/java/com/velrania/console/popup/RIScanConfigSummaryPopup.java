/*
 * Shows a read-only summary of one scan configuration in two tabs: its general attributes and its
 * active protocol parameters, both built for the same id and filled by Reload before the window is
 * packed. The constructor stops the node's auto-refresh timer before building the layout. Both
 * ways of closing, the window's close box and the Close button, go through CloseWindow, which
 * starts the timer again if needed and then disposes the window.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.RIDataTableConfigParams;
import com.velrania.console.nodes.ConsoleNodeServices;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class RIScanConfigSummaryPopup extends PopupRaw {

	/**
	 * Identifies the configuration. Both tables are built with it, so they always show the same
	 * configuration.
	 */
	private Integer 				iScanConfigId;
	private ConsoleNodeServices 	consoleNode;
	
	/** Columns of the Table **/
	private DataColumn colName;
	private DataColumn colType;
	private DataColumn colValue;
	private DataColumn colPortId;
	private DataColumn colAssignId;
	

	/**
	 * Constructor
	 */
	public RIScanConfigSummaryPopup(ConsoleNodeServices consoleNode, Integer iScanConfigId) {
		// The owner frame comes from the node, and the title is looked up by locale key.
		super(consoleNode.GetModalOwnerFrame(), WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"), true);		
		
		// Init
		this.consoleNode = consoleNode;
		// This has to be set before CreateAndPlaceObjects runs, because both tables are built from
		// this id.
		this.iScanConfigId = iScanConfigId;
		
		// Stop autorefresh timer
		consoleNode.StopAutoRefreshTimer();
				
		// Create and place object
		CreateAndPlaceObjects();
		
		// Center the window
		CenterWindow();
	}

	
	/**
	 * Create and place object in the popup
	 */
	protected void CreateAndPlaceObjects()
	{
		/** General tabulation **/
		DataTableCollection widSummory = new DataTableCollection(iScanConfigId, 
																 Handler.OBJECTTYPE_RISCANCONFIGURATION,
																 consoleNode, 
																 "PersistencyAttributCN", 
																 true) {
			/**
			 * This table can never be edited directly
			 */
			public boolean CanEditSelection()
			{
				// Returning false keeps the general table read-only whatever the selection.
				return false;
			}
			
			// This empty override makes the properties action on this table do nothing.
			public void PropertiesInvoked()
			{
			}
		};
		
		/** Protocol tabulation **/
		RIDataTableConfigParams widSummaryProtocol = new RIDataTableConfigParams(iScanConfigId, 
																			"Protocol", 
																			 consoleNode, 
																			 "Persistency.ScanProtocol", 
																			 true) {
			// The protocol table gets the same empty properties action.
			public void PropertiesInvoked()
			{
				
			}
		}; 

		// Add Tabulation
		JTabbedPane tabulationPane = new JTabbedPane(SwingConstants.TOP);
		
		tabulationPane.addTab(WidgetLocale.Lookup("_TABNAME_GENERAL_"), widSummory.GetWidget());
		tabulationPane.addTab(WidgetLocale.Lookup("_TABNAME_ACTIVEPROTOCOL_"), widSummaryProtocol.GetWidget());
		
		// The tables are filled only after they have been added as tabs.
		widSummory.Reload();
		widSummaryProtocol.Reload();

		// Add Window listener (This specifies what to do when the window is close)
		this.addWindowListener(
				new WindowAdapter()
				{
					public void windowClosing(WindowEvent eWindow)
					{
						// Routing the close box here matters: without it, the timer stopped in the
						// constructor would stay stopped after the window closes.
						CloseWindow();
					}
				}
		);

		// Button Close
		JButton btnClose = new JButton(WidgetLocale.Lookup("_ACTION_CLOSE_"));
		btnClose.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent eAction)
					{
						CloseWindow();
					}
				}
		);
		
		// Main Panel
		JPanel jMainPanel = new JPanel();
		this.add(jMainPanel);
		jMainPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets( 5, 5, 5, 5 ); // top, left, bottom, right
		gbc.fill = GridBagConstraints.BOTH;

		// Tabs
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;

		// The 450x400 preferred size fixes the tab area, and pack below sizes the window around
		// it.
		tabulationPane.setPreferredSize(new Dimension(450, 400));
		jMainPanel.add(tabulationPane, gbc);

		// Close
		gbc.ipady = 0;
		// The Close button keeps its natural size. It sits in column 2 of row 1, anchored EAST, so
		// it lines up under the right edge of the tab pane, which spans three columns.
		gbc.fill = GridBagConstraints.NONE; 
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 2;
		gbc.anchor = GridBagConstraints.EAST;
		jMainPanel.add(btnClose, gbc);

		this.pack();
		this.setResizable(false);
	}
	

	/**
	 * Close the window
	 */
	public void CloseWindow()
	{
		// This pairs with StopAutoRefreshTimer in the constructor and must run before dispose.
		consoleNode.StartAutoRefreshTimerIfNeeded();
		this.dispose();
	}
}
