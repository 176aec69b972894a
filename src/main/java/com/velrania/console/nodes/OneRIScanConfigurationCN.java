package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableRIConfigParams;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**==========================================================================*\
 = DataView:
 = One selected Scan Configuration data display and handling for params
 = and protocols.
 \*==========================================================================*/
public class OneRIScanConfigurationCN extends ConsoleNode implements ActionListener {

	/**
	 * 
	 * @param name
	 *            String with node (entry) name
	 * @param consoleServices
	 *            Console services instance
	 */
	public OneRIScanConfigurationCN(String name,
			ConsoleNodeServices consoleServices) {
		super(name, consoleServices, false);

		// keep instance of console services for our internal use
		this.consoleNodeServices = consoleServices;

	}

	public String GetOnlineHelpID() {
		return "inventory/con_assdisc_config_config_scanconfig";
	}

	/**
	 * Built after the superclass initialisation, in order: the general table, the active protocol
	 * table, the security rights panel, then the assigned-objects child node.
	 */
	public void FinishInitialisation() {
		super.FinishInitialisation();

		// Generate and add the general data table
		tableParams = new DataTableCollection(GetObjectId(),
				Handler.OBJECTTYPE_RISCANCONFIGURATION, GetConsole(),
				"PersistencyAttributCN", true) {
			// Paste, copy and cut are all refused on the general table.
			public boolean CanPaste() {
				return false;
			}

			public boolean CanCopySelection() {
				return false;
			}

			public boolean CanCutSelection() {
				return false;
			}
		};

		AddPane(tableParams, "_TABNAME_GENERAL_");

		// Generate and add the active protocol data table
		tableProtocols = new DataTableRIConfigParams(GetObjectId(), "Protocol",
				GetConsole(), "Persistency.ScanProtocol", true) {
			// Paste, copy and cut are refused on the protocol table as well.
			public boolean CanPaste() {
				return false;
			}

			public boolean CanCopySelection() {
				return false;
			}

			public boolean CanCutSelection() {
				return false;
			}
		};
		AddPane(tableProtocols, "_TABNAME_ACTIVEPROTOCOL_");

		// security rights pane
		AddSecurityRightsPanel(GetObjectId(),
				this.GetObjectType(), GetConsole(), "");
		
		// The child node lists objects assigned to this scan configuration and gets this node's
		// string form as its label.
		super.AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_RISCANCONFIGURATION, GetObjectId(), this.toString(), ""));

	}

	/**
	 * No command is handled here, so every event goes to the superclass.
	 */
	public void actionPerformed(final ActionEvent e) {
		
		// delegate non special cases to super-class
		super.actionPerformed(e);
	}

	// event consts for actionPerformed
	public static final String EVENT_ADD_SCANPORT = "event_add_scanport";
	public static final String EVENT_REMOVE_SCANPORT = "event_remove_scanport";

	public String GetObjectType() {
		return Handler.OBJECTTYPE_RISCANCONFIGURATION;
	}

	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable tableParams;
	private DataTableRIConfigParams tableProtocols;
	private ConsolePaneDataTable tablePorts;

	private ActionItem actionAddScanPort;
	private ActionItem actionRemoveScanPort;
		
	private DataColumn colName;
	private DataColumn colType;
	private DataColumn colValue;
	private DataColumn colPortId;
	private DataColumn colAssignId;

	public String GetHeaderPrincipalIconId() {
		return "v360_headerRI.png";
	}

}
