/*
 * Sorts a wrapped DataTableModel in place by one column with a quicksort whose partition swaps
 * rows in the model itself, then fires a table-changed event so views repaint. Because the rows
 * are physically reordered, reads and writes pass straight to the model with no index mapping.
 * Values compare with nulls first, strings case-insensitively, other Comparables naturally and
 * image icons by description, each result reduced to -1, 0 or 1 and flipped for descending order.
 */
package com.velrania.console.datatable;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

//The following include the code necessary to switch
// between ascending and descending order.
///////////////////////////////////////////////////////////////////////
//
//	class TableSorter
//
//	-- Decorates any tablemodel to become sortable by columns
//
///////////////////////////////////////////////////////////////////////
public class TableSorter extends TableMap
	{
	Vector sortingColumns		= new Vector();
	boolean ascending				= true;
	int compares;

	public TableSorter(TableModel model)
		{
		setModel(model);
		}

	public void setModel(TableModel model)
		{
		super.setModel(model);
		}

	/**
	 * For example, "apple" against "Banana" gives -1 because case is ignored; values of any other
	 * unhandled type compare as equal.
	 */
	public int compareRowsByColumn(int row1, int row2, int column)
		{
		int result=0;
		TableModel data= model;

		// Check for nulls.
		Object o1= data.getValueAt(row1, column);
		Object o2= data.getValueAt(row2, column);

		// If both values are null, return 0.
		if (o1 == null && o2 == null)
			{
			return 0;
			}
		else if (o1 == null)// Define null less than everything.
			{
			return -1;
			}
		else if (o2 == null)
			{
			return 1;
			}

		if (o1 instanceof String)
			result= ((String) o1).compareToIgnoreCase((String) o2);
		else if ((o1 instanceof Comparable))
			result= ((Comparable) o1).compareTo(o2);
		else if (o1 instanceof ImageIcon)
			{
			ImageIcon ico1= (ImageIcon) o1;
			ImageIcon ico2= (ImageIcon) o2;
			String desc1= ico1.getDescription();
			String desc2= ico2.getDescription();
			// An icon without a description sorts before one with: null against "x" gives 0 - 1 =
			// -1.
			if (desc1 == null || desc2 == null)
				result= (desc1 == null ? 0 : 1) - (desc2 == null ? 0 : 1);
			else
				result= desc1.compareTo(desc2);
			}

		// Partition tests for exactly 1 and -1, so raw compareTo results must be normalized.
		if (result == 0) 
			return 0;
		else
			return (result < 0) ? -1 : 1;
		}

	public int compare(int row1, int row2)
		{
		// Counts comparisons for the current sort; reset to 0 at the start of each sort.
		compares++;
		for (int level= 0; level < sortingColumns.size(); level++)
			{
			Integer column= (Integer) sortingColumns.elementAt(level);
			int result= compareRowsByColumn(row1, row2, column.intValue());
			if (result != 0)
				return ascending ? result : -result;
			}
		return 0;
		}

	public void tableChanged(TableModelEvent e)
		{
		super.tableChanged(e);
		}

	public void sort(Object sender)
		{

		compares= 0;
		qsort(0, getRowCount() - 1);

		}

	public void qsort(int low, int high)
		{
		int middle;
		if (high > low)
			{
			middle= partition(low, high);
			qsort(low, middle - 1);
			qsort(middle + 1, high);
			}
		}

	/**
	 * The row at high is the pivot. For values 3, 1, 2 at rows 0-2: up stops at 0, down stops at
	 * 1, rows 0 and 1 swap giving 1, 3, 2; then up stops at 1, down at 0, the loop ends and rows 1
	 * and 2 swap giving 1, 2, 3, returning 1.
	 */
	public int partition(int low, int high)
		{
		int up,down;

		up= low - 1;
		down= high;
		do
			{
			do
				{
				up++;
				}
			while ((compare(high, up) == 1) && (up != high));

			do
				{
				down--;
				}
			while ((compare(high, down) == -1) && (down != low));

			if (up < down)
				{
				((DataTableModel) model).SwapRows(up, down);
				}
			}
		while (up < down);
		((DataTableModel) model).SwapRows(up, high);
		return (up);
		}
	
	public Object getValueAt(int row, int column)
		{
		return model.getValueAt(row,column);
		}
	
	public void setValueAt(Object aValue, int row, int column)
		{
		model.setValueAt(aValue,row,column);
		}

	public void sortByColumn(int column, boolean ascending)
		{
		this.ascending= ascending;
		sortingColumns.removeAllElements();
		// A new sort replaces any earlier column, so exactly one column orders the rows.
		sortingColumns.addElement(new Integer(column));
		sort(this);
		super.tableChanged(new TableModelEvent(this));
		}// end sortByColumn

	}
