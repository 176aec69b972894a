/*
 * Shows one kind of package change in three read-only tabs: changed, deleted and new. Each tab is
 * a data table. Its Reload clears its rows, asks the subclass through ReloadTableItemsOfStatus to
 * append the rows for that tab's status, and then runs the base reload. A subclass must call this
 * FinishInitialisation before adding its columns, and must then call SetAsBaseColumn on all three
 * tables, because each table's GetRowObjectName reads the column stored that way. Destroy is
 * enabled for a table when at least one of its rows is selected.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This abstract class is the ancestor of the package change nodes.
 * It hides the similarity of their changed, deleted and new tabs.
 */
public abstract class PackagerSnpChgAncestorCN extends ConsoleNode
{
	//=========================================================================================
	// Constants
	//=========================================================================================

	public static final int INT_CHANGED = 0x7FFD;
	/**
	 * Together with INT_CHANGED above and INT_NEW below, this is the status that a tab's Reload
	 * passes to ReloadTableItemsOfStatus. The three values differ, so each tab asks for its own
	 * set of items.
	 */
	public static final int INT_DELETED = 0x7FFC;
	public static final int INT_NEW = 0x7FFB;

	//=========================================================================================
	// Global Variables
	//=========================================================================================

	protected PackagerSnpChgDataTable tableChanged;
	/**
	 * These tables are built in FinishInitialisation and are null until then. Subclasses add their
	 * columns to them and compare the selected table against them by identity to choose a column.
	 */
	protected PackagerSnpChgDataTable tableDeleted;
	protected PackagerSnpChgDataTable tableNew;
	/**
	 * Subclass constructors assign this again with the same name.
	 */
	protected String strTitle;
	protected ConsoleNodeServices consoleNodeServices;
	/**
	 * Column read by each table's GetRowObjectName, stored only by that table's SetAsBaseColumn. A
	 * subclass must call SetAsBaseColumn on all three tables before a row name is requested, or
	 * the lookup has no column to read.
	 */
	private DataColumn dataColDisplayChg;
	private DataColumn dataColDisplayDel;
	private DataColumn dataColDisplayNew;


	//=========================================================================================
	// Constructor
	//=========================================================================================

	/**
	 * Constructs a PackagerSnpChgAncestorCN.
	 * @param name The tree node's name.
	 * @param consoleNodeServices The console node services object.
	 */
	public PackagerSnpChgAncestorCN(String name, ConsoleNodeServices consoleNodeServices)
	{
		super (name, consoleNodeServices, false);

		strTitle = name;
		this.consoleNodeServices = consoleNodeServices;

		// Shows the destroy button. The subclasses handle the event_destroy command in
		// actionPerformed, and each table's CanDestroySelection decides whether destroy applies.
		SetHasDestroyButton (true);
	}


	//=========================================================================================
	// Console Node Implementation
	//=========================================================================================

	/**
	 * Perform the rest of the initialization i.e. creating the changed, deleted
	 * and new tables and adding them as panes.
	 */
	public void FinishInitialisation()
	{
		// Each table is an anonymous subclass whose Reload and row-name methods refer back to this
		// node's fields. All three are built with a null tree node and the same node id.
		tableChanged = new PackagerSnpChgDataTable (null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			public Vector GetActionLayer (int row) {return null;}

			public void Reload()
			{
				// Clearing first is required because ReloadTableItemsOfStatus only appends rows.
				// Without it, every reload would stack the agent's items on top of the old ones.
				tableChanged.RemoveAllRows();
				ReloadTableItemsOfStatus (tableChanged, INT_CHANGED);
				// The base reload runs only after the new rows have been added.
				super.Reload();
			}

			public boolean CanDestroySelection()
			{
				// Destroy is allowed as soon as one row is selected; with no selection this
				// returns false.
				if (GetSelectedRows().size() > 0) return true;
				return false;
			}

			public String GetRowObjectType (int row) { return "_MISC_SNPPACKAGE_ITEM_"; }
			// The row name is the string form of the base column cell, such as the path in the
			// directories node or the driver name in the drivers node.
			public String GetRowObjectName (int row) { return dataColDisplayChg.GetAt(row).toString(); }

			public void SetAsBaseColumn (DataColumn dataColumn) { dataColDisplayChg = dataColumn; }
			// Only the changed table overrides this; the deleted and new tables keep the inherited
			// string.
			public String GetPatchedConfirmationString (String string) { return "_MISC_ITEM_"; }
		};

		tableDeleted = new PackagerSnpChgDataTable (null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			public Vector GetActionLayer (int row) {return null;}

			public void Reload()
			{
				tableDeleted.RemoveAllRows();
				ReloadTableItemsOfStatus (tableDeleted, INT_DELETED);
				super.Reload();
			}

			public boolean CanDestroySelection()
			{
				if (GetSelectedRows().size() > 0) return true;
				return false;
			}

			public String GetRowObjectType (int row) { return "_MISC_SNPPACKAGE_ITEM_"; }
			public String GetRowObjectName (int row) { return dataColDisplayDel.GetAt(row).toString(); }

			public void SetAsBaseColumn (DataColumn dataColumn) { dataColDisplayDel = dataColumn; }
		};

		tableNew = new PackagerSnpChgDataTable (null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			public Vector GetActionLayer (int row) {return null;}

			public void Reload()
			{
				tableNew.RemoveAllRows();
				ReloadTableItemsOfStatus (tableNew, INT_NEW);
				super.Reload();
			}

			public boolean CanDestroySelection()
			{
				if (GetSelectedRows().size() > 0) return true;
				return false;
			}

			public String GetRowObjectType (int row) { return "_MISC_SNPPACKAGE_ITEM_"; }
			public String GetRowObjectName (int row) { return dataColDisplayNew.GetAt(row).toString(); }

			public void SetAsBaseColumn (DataColumn dataColumn) { dataColDisplayNew = dataColumn; }
		};

		// Tabs are added at indices 0, 1 and 2, in changed, deleted, new order.
		AddPane (tableChanged, "_TABNAME_CHANGED_", 0);
		AddPane (tableDeleted, "_TABNAME_DELETED_", 1);
		AddPane (tableNew, "_TABNAME_NEW_", 2);
	}

	/**
	 * Reload the items of the tables corresponding to the spec status.
	 * @param tab The data table object.
	 * @param status The spec status.
	 */
	protected abstract void ReloadTableItemsOfStatus (ConsolePaneDataTable tab, int status);

	/**
	 * Called when the tab of the console node is selected.
	 */
	public void TabSelected()
	{
		super.TabSelected();
	}


//=========================================================================================
// Nested Classes
//=========================================================================================

	public abstract class PackagerSnpChgDataTable extends ConsolePaneDataTable
	{
		public PackagerSnpChgDataTable (DefaultMutableTreeNode node, ConsoleNodeServices consoleServices, String strNodeId, boolean boolHasUniqueId)
		{
			super (node, consoleServices, strNodeId, boolHasUniqueId);
		}

		/**
		 * None of the three tables can be edited. Rows only arrive from the agent and are removed
		 * through the destroy action followed by a reload.
		 */
		public boolean CanEditSelection() { return false; }

		/**
		 * Stores the column whose cells name each row; each anonymous table keeps it in its own
		 * dataColDisplay field.
		 */
		public abstract void SetAsBaseColumn (DataColumn dataColumn);
	}
}
