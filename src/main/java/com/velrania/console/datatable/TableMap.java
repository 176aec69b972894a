package com.velrania.console.datatable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

///////////////////////////////////////////////////////////////////////
//
//	class TableMap
//
//	-- Wraps a table model: every call goes through to it, and its
//	   change events are passed on to the listeners of the wrapper.
//
///////////////////////////////////////////////////////////////////////
public class TableMap extends AbstractTableModel implements TableModelListener
	{
	protected TableModel model;

	public void setModel(TableModel model)
		{
		this.model = model;
		model.addTableModelListener(this);
		}

	public int getRowCount()
		{
		return (model == null) ? 0 : model.getRowCount();
		}

	public int getColumnCount()
		{
		return (model == null) ? 0 : model.getColumnCount();
		}

	public String getColumnName(int column)
		{
		return model.getColumnName(column);
		}

	public Class getColumnClass(int column)
		{
		return model.getColumnClass(column);
		}

	public boolean isCellEditable(int row, int column)
		{
		return model.isCellEditable(row, column);
		}

	public Object getValueAt(int row, int column)
		{
		return model.getValueAt(row, column);
		}

	public void setValueAt(Object aValue, int row, int column)
		{
		model.setValueAt(aValue, row, column);
		}

	public void tableChanged(TableModelEvent e)
		{
		fireTableChanged(e);
		}
	}
