/*
 * Minimal table pane bound to a tree node: it offers no action layers, leaves AddPopupModification
 * empty, and allows destroying rows whenever at least one row is selected.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableConfiguration extends ConsolePaneDataTable
{
	public DataTableConfiguration( DefaultMutableTreeNode dmtnObject, ConsoleNodeServices cnService, String strTitle, boolean fMustBeLoadedOnDisplay)
	{
		super( dmtnObject, cnService, strTitle, fMustBeLoadedOnDisplay );
	}

	// action interface
	public Vector GetActionLayer( int iLayerId)
	{
		return( null);
	}

	public void AddPopupModification() {}

	public boolean CanDestroySelection()
	{
		// only possible when something is selected
		if( GetSelectedRows().size()>0)
			return( true);

		return( false);
	}
}
