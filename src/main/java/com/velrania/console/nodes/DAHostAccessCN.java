/*
 * Lists an agent's or a rollout object's host-access entries in a DataTableHostAccess, which
 * receives the proxy, the object id and the mode flag together. The node adds a create entry to
 * the tree's misc action zone and forwards edit and create commands to the table. It handles
 * destroy itself: it checks the capability for the mode, asks for confirmation, deletes each
 * selected entry through ObjectTools and then reloads the table. Direct-access mode needs the
 * agent-config-manage capability, rollout mode the rollout-manage capability.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableHostAccess;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class DAHostAccessCN extends ConsoleNode implements ActionListener {
	private DataTableHostAccess tableHosts = null;
	private boolean fDirectAccess = false;
	private AgentXmlProxy clientAgent;
	private Integer iObject = null;
	/**
	 * Built in each constructor; whether it is enabled ignores the selection and depends only on
	 * the capability for the mode.
	 */
	private ActionItem actionCreateEntry;
	/**
	 * Action command of the create entry; actionPerformed forwards it unchanged to the table.
	 */
	public final static String EVENT_ADD_HOSTACCESS = "add_hostaccess";

	public DAHostAccessCN(ConsoleNodeServices services, AgentXmlProxy clientAgent) {
		super(WidgetLocale.Lookup("_NODENAME_HOSTACCESS_"), services, false);
		this.clientAgent = clientAgent;
		fDirectAccess = true;
		SetHasDestroyButton(true);
		actionCreateEntry = new ActionItem("_ACTION_CREATE_HOSTACCESS_", "_TOOLTIP_CREATE_HOSTACCESS_",
				"device/directaccess/hostaccess_create.gif", EVENT_ADD_HOSTACCESS, this,
				1) {
					////////////
					// override enabling method
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
							int cItemSelected) {
						// The enabled state follows the capability check alone, whatever is
						// selected.
						setEnabled(CheckCapabilitiesRights.CheckCapability(DAHostAccessCN.this.GetConsole(),
								Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) ? true : false);
					}
					////////////
				};
	}

	public DAHostAccessCN(ConsoleNodeServices services, Integer iObject) {
		super(/* sName */WidgetLocale.Lookup("_NODENAME_HOSTACCESS_"), services, false);
		this.iObject = iObject;
		fDirectAccess = false;
		SetHasDestroyButton(true);
		actionCreateEntry = new ActionItem("_ACTION_CREATE_HOSTACCESS_", "_TOOLTIP_CREATE_HOSTACCESS_",
				"device/directaccess/hostaccess_create.gif", EVENT_ADD_HOSTACCESS, this,
				1) {
					////////////
					// override enabling method
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
							int cItemSelected) {
						// Rollout mode gates creation on the rollout-manage capability instead.
						setEnabled(CheckCapabilitiesRights.CheckCapability(DAHostAccessCN.this.GetConsole(),
								Handler.DB_CAPABILITY_ROLLOUTMANAGE) ? true : false);
					}
					////////////
				};
	}

	public Vector GetActionLayer(int layerId) {
		// A null layer from the superclass is replaced by an empty vector so the create action can
		// be added; for other zones the superclass's layer is returned as is.
		Vector mydata = super.GetActionLayer(layerId);
		if (mydata == null)
			mydata = new Vector();
		if (layerId == DynamicActions.ZONE_JTREE_MISC) {
			mydata.add(actionCreateEntry);
		}
		return mydata;
	}

	/** @see ConsoleNode.FinishInitialisation() */
	public void FinishInitialisation() {
		super.FinishInitialisation();

		// Either clientAgent or iObject is null, depending on the constructor used; both are
		// passed together with fDirectAccess.
		tableHosts = new DataTableHostAccess(null, /* Console object */GetConsole(),
				"Persistency.DAHostAccessCN.tableHosts", clientAgent, iObject, fDirectAccess, true);
		AddPane(tableHosts, /* sCaption: */"_TABNAME_LIST_");
	}

	/** @see ConsoleNode.GetObjectType() */
	public String GetObjectType() {
		if (!fDirectAccess)
			return Handler.OBJECTTYPE_ROLLOUTHOSTACCESS;
		else
			return Handler.OBJECTTYPE_HOSTACCESS;
	}

	/** @see ConsoleNode.GetOnlineHelpID() */
	public String GetOnlineHelpID() {
		return "params/ref_hostaccess";
	}

	/** @see ConsoleNode.GetNodeIconId() */
	public String GetNodeIconId() {
		return "device/directaccess/hostaccess.gif";
	}

	/** @see ConsoleNode.GetHeaderIconId() */
	public String GetHeaderIconId() {
		return "device/directaccess/hostaccess_l.gif";
	}

	////////////////////////////////////////////////////////////////////////////
	// EVENT HANDLING:
	/** Makes the console node responsive to button pushes. */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		if (actionCommand.equals("event_edit_properties")) {
			tableHosts.actionPerformed(event);
		} else if (actionCommand.equals(this.EVENT_ADD_HOSTACCESS)) {
			tableHosts.actionPerformed(event);
		} else if (actionCommand.equals("event_destroy")) {
			// Without the mode's capability the destroy request is dropped, with no message shown.
			boolean fDestroyAllowed = true;
			if (fDirectAccess) {
				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),
						Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
					fDestroyAllowed = false;
			} else {
				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),
						Handler.DB_CAPABILITY_ROLLOUTMANAGE))
					fDestroyAllowed = false;
			}
			if (fDestroyAllowed) {
				Vector vSelectedRows = tableHosts.GetSelectedRows();
				Integer iRow = null;
				if (GetUserDestroyConfirm()) {
					// destroy the selected entries, last row first:
					for (int i = vSelectedRows.size() - 1; i >= 0; i--) {
						// Selected rows are handled from the last selected index to the first; a
						// selection of [1, 4] handles row 4, then row 1.
						iRow = (Integer) vSelectedRows.elementAt(i);
						String sHostName = "";
						Integer ssRowId = new Integer(0);
						// Direct-access entries are identified by host name with id 0, and rollout
						// entries by host id with an empty name; ObjectTools gets both values plus
						// the mode flag.
						if (fDirectAccess) {
							sHostName = tableHosts.GetHostName(iRow);
						} else {
							ssRowId = new Integer(tableHosts.GetHostId(iRow.intValue()));
						}
						ObjectTools.DestroyHostAccess(fDirectAccess, sHostName, ssRowId,
								this.GetConsole(), clientAgent);
					}
					// A single reload after all deletions refreshes the list; nothing is reloaded
					// if the user declines the confirmation.
					tableHosts.Reload();
				}
			} // END fDestroy
		} else { // some action, that is handled in the superclass:
			super.actionPerformed(event);
		}
	} // END actionPerformed(ActionEvent)
} // end class DAHostAccessCN
