/*
 * Shows the push accounts of one rollout assignment as a table, with visible domain and login
 * columns and hidden account id and order columns, filled by Reload from the agent's account-list
 * action. Five action items (add, remove, move up, move down, check) are offered in the table's
 * misc zone. actionPerformed matches each command string, checks populate access where needed and
 * calls the agent. It then either reloads this table (wizard mode) or refreshes the current
 * console pane and sends a config-changed event to the owner node, if one is set. The hidden id
 * column ties each row to the account id used by the popups, remove and move calls.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.RolloutAccountPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RolloutTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Table listing the push accounts of a rollout assignment, used both in the
 * wizard and in the console panes.
 */

public class DataTableRolloutAccountList extends ConsolePaneDataTable
{
	Integer iAssignId;
	Integer iRolloutId;
	Integer iServerId;
	/**
	 * Set from the constructor's strFilterOther argument, not from its strObjectType argument,
	 * which goes to the superclass; returned by GetObjectType and passed to the add popup.
	 */
	String strObjectType;	// type of object this table is attached to
	/**
	 * When true, each change reloads this table directly and removal skips the console node's
	 * confirm preference; when false, the pane is refreshed and the owner is notified instead.
	 */
	Boolean fWizard;

	private DataColumn colAccountDomain;
	private DataColumn	colAccountLogin;
	private DataColumn	colAccountID;
	private DataColumn	colAccountOrder;

	/**
	 * Optional and null until SetOwner is called; when set, it receives EVENT_CONFIG_CHANGED after
	 * each non-wizard add, move or remove.
	 */
	private ConsoleNode nodeOwner;

	public DataTableRolloutAccountList(Integer iRolloutId, ConsoleNodeServices consRoots, String strObjectType, Integer iAssignId, Integer iServerId, Boolean fWizard, String strFilterOther, boolean fIsFromPane)
	{
		super(null, consRoots, strObjectType, fIsFromPane);

		this.iAssignId = iAssignId;
		this.iRolloutId = iRolloutId;
		this.iServerId = iServerId;
		this.fWizard = fWizard;
		this.strObjectType = strFilterOther;

		nodeOwner = null;

		// Column order must match the order Reload adds values to each row: domain, login, id,
		// order.
		colAccountDomain = AddColumn(WidgetLocale.Lookup("_COLNAME_ACCOUNTDOMAIN_"));
		colAccountLogin = AddColumn(WidgetLocale.Lookup("_COLNAME_ACCOUNTLOGIN_"));
		colAccountID = AddHiddenColumn("");
		colAccountOrder = AddHiddenColumn("");

		// setup tooltips and accelerators for the actions
		final boolean fAddAccount = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTPOPULATE);

		// fAddAccount is evaluated once at construction, so these enabled states never pick up a
		// later capability change. Check ignores the selection and needs only the capability and
		// at least one row.
		actionCheckAccount = new ActionItem("_ACTION_CHECKACCOUNT_ROLLOUTPUSH_", "_TOOLTIP_CHECKACCOUNT_ROLLOUTPUSH_", "rollout/checkaccount.gif", EVENT_CHECK_ACCOUNT, this, 1)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// if no accounts then leave this option disabled
				setEnabled(fAddAccount && DataTableRolloutAccountList.this.GetRowCount() > 0);
			}

		};

		actionAddAccount = new ActionItem("_ACTION_ADDACCOUNT_ROLLOUTPUSH_", "_TOOLTIP_ADDACCOUNT_ROLLOUTPUSH_", "admin/administrator_plus.gif", EVENT_ADD_ACCOUNT, this, 1)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				setEnabled(fAddAccount);
			}

		};

		// Bound to the Delete key with no modifiers; needs the populate capability and at least
		// one selected row.
		actionRemoveAccount = new ActionItem("_ACTION_REMOVEACCOUNT_ROLLOUTPUSH_", "_TOOLTIP_REMOVEACCOUNT_ROLLOUTPUSH_", "admin/administrator_minus.gif", EVENT_REMOVE_ACCOUNT, this, 2, KeyEvent.VK_DELETE, 0)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				if (DataTableRolloutAccountList.this.GetSelectedRows().size() > 0)
				{
					setEnabled(fAddAccount);
				}
				else
				{
					setEnabled(false);
				}
			}

		};

		// Up and Down do not consult fAddAccount; access for them is checked only when
		// actionPerformed runs.
		actionAccountUp = new ActionItem("_ACTION_UP_ROLLOUTPUSHACCOUNT_", "_TOOLTIP_UP_ROLLOUTPUSHACCOUNT_", "menus/up.gif", EVENT_UP_ACCOUNT, this, 0)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// Up is enabled only when cItemSelected is 1 and iSelectedIndex is above 0.
				setEnabled(cItemSelected == 1 && iSelectedIndex > 0);
			}

		};

		actionAccountDown = new ActionItem("_ACTION_DOWN_ROLLOUTPUSHACCOUNT_", "_TOOLTIP_DOWN_ROLLOUTPUSHACCOUNT_", "menus/down.gif", EVENT_DOWN_ACCOUNT, this, 0)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// Down uses the row count as a bound. With 3 rows, it is enabled only while
				// iSelectedIndex is below 2.
				setEnabled(cItemSelected == 1 && iSelectedIndex < DataTableRolloutAccountList.this.GetRowCount() - 1);
			}

		};
	}

	public void SetOwner(ConsoleNode nodeOwner)
	{
		this.nodeOwner = nodeOwner;
	}

	@Override
	public Vector GetActionLayer(int iLayer)
	{
		Vector vecActions = new Vector();

		// Any other layer gets an empty vector; the order added here is the order the actions are
		// offered.
		if (iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			vecActions.add(actionAddAccount);
			vecActions.add(actionRemoveAccount);
			vecActions.add(actionAccountUp);
			vecActions.add(actionAccountDown);
			vecActions.add(actionCheckAccount);
		}

		return vecActions;

	}

	@Override
	public String GetRowObjectType(int row)
	{
		return Handler.OBJECTTYPE_PUSHACCOUNT;
	}

	@Override
	public String GetRowObjectName(int row) {
		// For example, domain CORP and login admin give the name "CORP admin".
		return colAccountDomain.GetAt(row).toString() + " " + colAccountLogin.GetAt(row).toString();
	}

	@Override
	public void Reload()
	{
		AgentXmlProxy proxyAgent = GetConsole().GetAgentProxy();

		// Rows are cleared before the agent call, so a failed or empty listing leaves the table
		// empty.
		RemoveAllRows();	// clear any existing rows

		Hashtable ht = new Hashtable();
		ht.put(Handler.DB_PARAM_ASSIGNID, iAssignId);

		if (proxyAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTLISTACCOUNTS, ht))
		{
			Vector vecAccountList = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (vecAccountList != null)
			{
				Object objectEntries;
				Hashtable htAccount;

				Vector vecEntries = new Vector();

				for (int i = 0; i < vecAccountList.size(); i++)
				{
					// Each list element holds its account entries under one attribute, either as a
					// vector of hashtables or as a single hashtable.
					objectEntries = ((Hashtable)vecAccountList.elementAt(i)).get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTENTRY);

					// This overwrites the vecAccounts field for every list element, so after
					// Reload GetAccounts returns only the entries of the last element.
					vecAccounts = new Vector();
					if (objectEntries instanceof Vector)
					{
						// more than one entry we have a vector of them.
						vecAccounts = (Vector)objectEntries;
					}
					else
					{
						vecAccounts.add((Hashtable)objectEntries);
					}

					for (int j = 0; j < vecAccounts.size(); j++)
					{
						htAccount = (Hashtable)vecAccounts.elementAt(j);

						// A null entry stops reading the rest of this element's entries, but later
						// list elements are still read.
						if (htAccount == null)
						{
							break;
						}

						Vector rowData = new Vector();
						rowData.add((String)htAccount.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN));
						rowData.add((String)htAccount.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN));
						rowData.add((Integer)htAccount.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID));
						rowData.add((Integer)htAccount.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTORDER));

						vecEntries.add(rowData);
					}
				}

				// now add these in one fell swoop
				AddListRow(vecEntries);
			}
		}

		// Runs whether or not the agent call succeeded.
		super.Reload();

		ht = null;
	}

	@Override
	public String GetOnlineHelpID() {
		return "rollout/topic_useraccounts";
	}

	@Override
	public boolean CanPaste()
	{
		// Pasting into this table is refused.
		return false;
	}

	@Override
	public boolean CanCopySelection()
	{
		// Copying the selection is refused.
		return false;
	}

	@Override
	public void RowDoubleClicked(int row)
	{
		// The hidden id column supplies the account the popup opens; this popup constructor takes
		// an account id, while the add branch uses one taking assignment and rollout ids.
		Integer iAccountId = (Integer)colAccountID.GetAt(row);
		RolloutAccountPopup newPopup = new RolloutAccountPopup (GetConsole(), iAccountId, fIsFromPane, this);
		newPopup.setVisible(true);
	}

	@Override
	public void PropertiesInvoked()
	{
		Vector vecSelected = this.GetSelectedRows();

		// only the first selected entry is shown
		if ( vecSelected.size() > 0)
		{
			Integer row = (Integer)vecSelected.elementAt(0);
			Integer iAccountId = (Integer)colAccountID.GetAt(row);
			RolloutAccountPopup newPopup = new RolloutAccountPopup (GetConsole(), iAccountId, fIsFromPane, this);
			newPopup.setVisible(true);
		}
	}

	@Override
	public String GetPatchedConfirmationString(String strActionListed)
	{
		// The same confirmation key is returned whatever action is listed.
		return "_ROLLOUTACCOUNT_";
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		AgentXmlProxy proxyAgent = GetConsole().GetAgentProxy();

		// Commands are matched against the EVENT_ constants; anything else falls through to the
		// superclass.
		if (actionEvent.getActionCommand().equals(EVENT_CHECK_ACCOUNT))
		{
			// check login details are correct on the account

			Vector Messages = new Vector();
			// Uses the rollout, assignment and server ids; unlike the other branches, no admin
			// access check runs here.
			RolloutTools.CheckPushAccount(iRolloutId, iAssignId, iServerId, Messages, GetConsole());
		}
		else
		if (actionEvent.getActionCommand().equals(EVENT_ADD_ACCOUNT))
		{
			// popup account add/edit
			if (!ObjectTools.CheckAdminAccess(iRolloutId, Handler.OBJECTTYPE_ROLLOUT, GetConsole(), Handler.CAPOPERATION_POPULATE))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			// The refresh below runs right after setVisible returns.
			RolloutAccountPopup newPopup = new RolloutAccountPopup (GetConsole(), iAssignId, iRolloutId, fIsFromPane, this, GetObjectType());
			newPopup.setVisible(true);

			if (fWizard)
			{
				// also get other account details (such as domain, and display)
				Reload();
			}
			else
			{
				// a non wizard page so lets refresh the display
				GetConsole().RefreshCurrentlySelectedPane();

				if (nodeOwner != null)
				{
					ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EVENT_CONFIG_CHANGED);
					nodeOwner.actionPerformed(e);
				}
			}
		}
		else
		if (actionEvent.getActionCommand().equals(EVENT_DOWN_ACCOUNT))
		{
			if (!ObjectTools.CheckAdminAccess(iRolloutId, Handler.OBJECTTYPE_ROLLOUT, GetConsole(), Handler.CAPOPERATION_POPULATE))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Only the first selected row is moved; the Down action is enabled only with exactly
			// one row selected that is not the last row.
			Integer iRow = (Integer)GetSelectedRows().elementAt(0);

			MoveAccountEntry(iRow, 1);

			if (fWizard)
			{
				// also get other account details (such as domain, and display)
				Reload();
			}
			else
			{
				// a non wizard page so lets refresh the display
				GetConsole().RefreshCurrentlySelectedPane();

				if (nodeOwner != null)
				{
					ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EVENT_CONFIG_CHANGED);
					nodeOwner.actionPerformed(e);
				}
			}

			// Selection follows the moved account, for example row 1 moved down selects row 2; it
			// is set even if the move failed, since MoveAccountEntry only prints on failure.
			SetRowSelectionInterval(iRow + 1, iRow + 1);
		}
		else
		if (actionEvent.getActionCommand().equals(EVENT_UP_ACCOUNT))
		{
			if (!ObjectTools.CheckAdminAccess(iRolloutId, Handler.OBJECTTYPE_ROLLOUT, GetConsole(), Handler.CAPOPERATION_POPULATE))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			Integer iRow = (Integer)GetSelectedRows().elementAt(0);

			MoveAccountEntry(iRow, -1);

			if (fWizard)
			{
				// also get other account details (such as domain, and display)
				Reload();
			}
			else
			{
				// a non wizard page so lets refresh the display
				GetConsole().RefreshCurrentlySelectedPane();

				if (nodeOwner != null)
				{
					ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EVENT_CONFIG_CHANGED);
					nodeOwner.actionPerformed(e);
				}
			}

			// For example, row 2 moved up selects row 1.
			SetRowSelectionInterval(iRow - 1, iRow - 1);
		}
		else
		if (actionEvent.getActionCommand().equals(EVENT_REMOVE_ACCOUNT))
		{
			if (!ObjectTools.CheckAdminAccess(iRolloutId, Handler.OBJECTTYPE_ROLLOUT, GetConsole(), Handler.CAPOPERATION_POPULATE))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			Vector vecSelected = this.GetSelectedRows();
			Integer iRow;

			// Stays true in wizard mode; otherwise the selected console node's preference decides,
			// and false means nothing is removed.
			Boolean fRemoveConfirm = true;
			if (!fWizard)
			{
				fRemoveConfirm = GetConsole().GetSelectedConsoleNode().GetUserRemoveConfirm();
			}

			if ( fRemoveConfirm )
			{
				Vector vecAccounts = new Vector();

				for (int i = 0; i < vecSelected.size(); i++)
				{
					iRow = (Integer)vecSelected.elementAt(i);
					// Ids of every selected row are gathered so a single agent call removes them
					// together.
					vecAccounts.add((Integer)colAccountID.GetAt(iRow));
				}

				Hashtable ht = new Hashtable();
				// The id list is nested in a values hashtable, sent with the assignment and
				// rollout ids as parameters.
				ht.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID, vecAccounts);

				Hashtable htParams = new Hashtable();
				htParams.put(Handler.DB_PARAM_ASSIGNID, iAssignId);
				htParams.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
				htParams.put(Handler.DB_PARAM_VALUES, ht);

				// If the agent call fails, no reload or refresh happens and the rows stay shown.
				if (proxyAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTREMOVEACCOUNT, htParams))
				{
					if (fWizard)
					{
						// also get other account details (such as domain, and display)
						Reload();
					}
					else
					{
						GetConsole().RefreshCurrentlySelectedPane();

						if (nodeOwner != null)
						{
							ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EVENT_CONFIG_CHANGED);
							nodeOwner.actionPerformed(e);
						}
					}
				}
			}
		}
		else
		{
			super.actionPerformed(actionEvent);
		}

		proxyAgent = null;
	}

	public String GetObjectType()
	{
		return strObjectType;
	}

	/**
	 * Sends the row's account id and a signed distance, -1 for up and +1 for down. A failure is
	 * only printed to standard output, and callers carry on with their refresh.
	 */
	private void MoveAccountEntry(Integer iRow, int iDistance)
	{
		Integer iAccountId = (Integer)colAccountID.GetAt(iRow);

		Hashtable ht = new Hashtable();
		ht.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID, iAccountId);
		ht.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTMOVE, new Integer(iDistance));

		if (!GetConsole().GetAgentProxy().PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTMOVE, ht))
		{
			System.out.println("*** Failed  *******************************");
		}

		iAccountId = null;
		ht = null;
	}

	/**
	 * Takes effect on the next Reload, add, remove or check, each of which reads iAssignId.
	 */
	public void SetAssignId(Integer iNewAssignId)
	{
		iAssignId = iNewAssignId;
	}

	/**
	 * Returns the field itself, never null, holding the entries from the last list element Reload
	 * read.
	 */
	public Vector GetAccounts()
	{
		if (vecAccounts == null)
		{
			vecAccounts = new Vector();
		}
		return vecAccounts;
	}

	/**
	 * Replaced during Reload for each list element read.
	 */
	private Vector vecAccounts = new Vector();

	public ActionItem actionCheckAccount;
	public ActionItem actionAddAccount;
	public ActionItem actionRemoveAccount;
	public ActionItem actionAccountUp;
	public ActionItem actionAccountDown;

	/**
	 * Each command string is shared between its ActionItem and the matching branch in
	 * actionPerformed.
	 */
	public static final String EVENT_CHECK_ACCOUNT = "event_check_account";
	public static final String EVENT_ADD_ACCOUNT = "event_add_account";
	public static final String EVENT_UP_ACCOUNT = "event_up_account";
	public static final String EVENT_DOWN_ACCOUNT = "event_down_account";
	public static final String EVENT_REMOVE_ACCOUNT = "event_remove_account";
	/**
	 * Sent to the owner node after each non-wizard change.
	 */
	public static final String EVENT_CONFIG_CHANGED = "event_config_changed";
}
