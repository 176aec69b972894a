package com.velrania.console.datatable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/*
 * This class provides a simple TableCellRenderer that renders the cell in the the disabled color (gray).
 * 
 */
class DisableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * The wrapped renderer does the actual painting; this class only changes the component it
	 * returns.
	 */
	private TableCellRenderer usedRenderer;
	
	public DisableCellRenderer(TableCellRenderer usedRenderer) {
		this.usedRenderer = usedRenderer;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean isFocus,
			int row,
			int column) {
		// Focus is always passed as false, so a focused cell is drawn like an unfocused one. The
		// component returned is the wrapped renderer's, not this one.
		Component renderedComponent = usedRenderer.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// Disable rendered component
		renderedComponent.setEnabled(false);
		
		return renderedComponent;
	}
}
