package com.velrania.console.datatable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Used for Checking the Mouse Events in the Header Table.
 */
class HeaderListener extends MouseAdapter
{

	private JTableHeader header;
	private DataTableHeaderRenderer headerRenderer;
	private ConsolePaneDataTable table;
	private boolean fLastClickWasResizer;

	public HeaderListener( JTableHeader header, DataTableHeaderRenderer headerRenderer, ConsolePaneDataTable table )
	{
		this.header = header;
		this.headerRenderer = headerRenderer;
		this.table = table;
	}

	@Override
	public void mousePressed( MouseEvent e )
	{
		final int col = header.columnAtPoint( e.getPoint() );

		// This is set before the early returns, so a release after a resize or a non-left click
		// saves column widths instead of reloading. Only a left click past those checks clears it.
		fLastClickWasResizer = true;
		if ( header.getResizingColumn() != null )
			return; // Resize in progress

		// the last column is not sortable
		if ( col >= header.getColumnModel().getColumnCount() - 1 )
			return;

		// any button other than the first fits the column to its content
		if ( e.getButton() != MouseEvent.BUTTON1 )
		{
			table.ResizeColToFit( col );
			return;
		}
		fLastClickWasResizer = false;

		// The view index is converted because columns may have been reordered.
		int realCol = header.getTable().convertColumnIndexToModel( col );

		if ( table.fIsPaging ) // Im PagingMode
		{
			headerRenderer.ColumnClicked( realCol );
		}
		else if ( table.fIsSorting ) // Nicht im PagingMode
		{
			headerRenderer.ColumnClicked( realCol );

			// Locale Sortieren
			if ( !table.fIsServerSorting && realCol != -1 )
			{
				if ( table.GetSortingOrder().equals( "Desc" ) )
				{
					table.GetSorter().sortByColumn( realCol, false );
				}
				else
				{
					table.GetSorter().sortByColumn( realCol, true );
				}
			}
			if ( table.fIsChildNodeSorting )
			{
				table.sortChildNodes();
			}
		}

		header.repaint();
	}

	@Override
	public void mouseReleased( MouseEvent e )
	{

		if ( fLastClickWasResizer )
		{
			table.SaveColumnsWidths();
			table.ApplyUserPrefsToCols();
			header.repaint();
			return;
		}

		// Paging and server sorting fetch data on release, after ColumnClicked updated the sort
		// state on press.
		if ( table.fIsPaging || table.fIsServerSorting )
		{
			// Trigger reloading the data for the new page/sorting
			table.startReloadAsync();
		}
		header.repaint();
	}
}
