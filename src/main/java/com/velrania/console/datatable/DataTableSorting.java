package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *	Cette classe herite de {@link ConsolePaneDataTable} et permet
 *  de creer une table triable.
 */


public abstract class DataTableSorting extends ConsolePaneDataTable 
{
	/// Constructors
	//==============
		
	public DataTableSorting (DefaultMutableTreeNode treeNode, ConsoleNodeServices console, String strTreeNodeTitle, boolean changeButtonBar)
	{
		super (treeNode, console, strTreeNodeTitle, changeButtonBar);
		      
		// The widget shows the sorter wrapping the base model. SetupSorting runs only after the
		// model is in place.
		baseModel = new DataTableModel();
		sorter = new TableSorter (baseModel);
		spreadsheetWidget.setModel (sorter);		
		SetupSorting();
	}

	
	/// surcharge de Reload()
	//=========================================================================

	public void Reload()
	{
		/// Mise a jour
		//=============
		
		if (fIsServerSorting == false)
		{
			// Sorting happens on the client only. An exact "Desc" sorts descending; any other
			// value sorts ascending.
			int i = GetSortingColumnNumber();

			if (GetSortingOrder().equals ("Desc"))
				sorter.sortByColumn (i, false);
			else
				sorter.sortByColumn (i, true);

		}

		super.Reload();
	}


	
	/// place ou non la table en mode ChildNodeSorting
	//=============================================================================
	
	public void setChildNodeSorting (boolean fChildNodeSorting)
	{
		this.fIsChildNodeSorting = fChildNodeSorting;
	}
}
