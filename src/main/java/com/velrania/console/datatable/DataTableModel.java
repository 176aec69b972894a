package com.velrania.console.datatable;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class does all the management of the actual data, i.e. it knows about the
 * different columns (object DataColumn) and does the basic operation on them
 */

public class DataTableModel extends AbstractTableModel {

  /**
   * what is the value for cell in column <iColumn> from row <iRow> ? it is a good
   * idea not to call this function directly, instead call the JTable member
   * (which wraps around the TableModel)
   * @param iRow the wanted row's index
   * @param iColumn the wanted column's index
   * @return the value in selected cell
   */
  public Object getValueAt(int iRow, int iColumn) {
    // Visible columns are always kept ahead of hidden ones, so an index below CountActualColumns
    // is a visible column.
    if (iColumn < CountActualColumns())
      return ColumnAt(iColumn).GetAt(iRow);
    else // TODO: maybe we need to throw an AttributeOutOfBounds or smth ?
      return null;
  }

  /**
   * Bounded by the number of all columns, hidden ones included. With 1 visible and 3 hidden columns,
   * indexes 0 to 3 are reached, index 1 being the first hidden column.
   */
  public Object getValueAtFromAllColumns(int iRow, int iColumn) {
    if (iColumn < vecColumns.size())
      return ColumnAt(iColumn).GetAt(iRow);
    else // TODO: maybe we need to throw an AttributeOutOfBounds or smth ?
      return null;
  }

  /** how many columns are visible */
  public int getColumnCount() {
    // One column more than the visible ones is reported. That extra column has an empty name and
    // null values. Example: 2 visible, 3 hidden gives 3.
    return CountActualColumns() + 1;
  }

  /** return the number of rows being currently displayed */
  public int getRowCount() {
    // Row count comes from the first column. AddRow keeps all columns the same length.
    return ColumnAt(0) != null ? ColumnAt(0).CountCells() : 0;
  }

  public String toString() { return vecColumns.toString(); }

  /**
   * gets the name of the <iColumn> column
   * @param iColumn the column to return name for's index
   * @return the column's name
   */
  public String getColumnName(int iColumn) {
    return iColumn < CountActualColumns() ? ColumnAt(iColumn).GetLabel() : "";
  }

  // *** LOW-LEVEL HANDLING OF COLUMNS (strictly linked to DataTableModel)
  /**
   * counts columns which are of real use, e.g. real attributes
   * @return the number of "functional" columns
   */
  public int CountActualColumns() {
    int iCols = 0;
    for (int i = 0; i < vecColumns.size(); i++) {
      if (!ColumnAt(i).IsHidden())
        iCols++;
    }
    return iCols;
  }

  /**
   * add a column; hidden columns go to the end, visible ones before the first hidden one
   * @param columnToAdd the column to add
   */
  public void AddColumn(DataColumn columnToAdd) {
    if (columnToAdd.IsHidden())
      vecColumns.add(columnToAdd);
    else { // add this one before first non-visible attribute
      int i = 0;
      // Goes up to size + 1 because ColumnAt returns null at index size, so i stops at the end
      // when no hidden column exists. Example: [A, B, hidden H] inserts at 2.
      for (; i < vecColumns.size() + 1; i++) {
        if (ColumnAt(i) == null || ColumnAt(i).IsHidden())
          break;
      }
      vecColumns.insertElementAt(columnToAdd, i);
    }
  }

  /**
   * add a fully filled line (values from a Vector) to the data
   * @param newRow the new row to add at end of existing values in the table window
   */
  public void AddRow(Vector newRow) {
    // A row of the wrong size is dropped entirely, with only a console message; no cell is added.
    if (newRow.size() != vecColumns.size())
      System.out.println("**** AddRow(vec) : vec does not have the same number of cells" +
                         " as we have columns !! (" + newRow.size() + " versus " + vecColumns.size() + ")");
    else {
      for (int i = 0; i < vecColumns.size(); i++)
        ColumnAt(i).AddCell(newRow.elementAt(i));
    }
  }

  /**
   * remove all rows currently available
   */
  public void RemoveAllRows() {
    int iRows = ColumnAt(0) != null ? ColumnAt(0).CountCells() : 0;

    if (iRows > 0) {
      for (int i = 0; i < vecColumns.size(); i++)
        ColumnAt(i).MakeEmpty();

      // The event fires only when rows existed, since fireTableRowsDeleted(0, -1) would be
      // meaningless.
      fireTableRowsDeleted(0, iRows - 1);
    }
  }

  /**
   * delete only row iRow of the table
   * @param iRow index of the row to remove
   */
  public void RemoveRow(int iRow) {
    for (int i = 0; i < vecColumns.size(); i++)
      ColumnAt(i).DeleteCellAt(iRow);

    fireTableRowsDeleted(iRow, iRow);
  }

  /**
   * swaps rows iRow1 and iRow2
   * @param iRow1 index of the first row
   * @param iRow2 index of the second row
   */
  public void SwapRows(int iRow1, int iRow2) {
    // No table event is fired; callers must trigger a repaint themselves.
    for (int i = 0; i < vecColumns.size(); i++) {
      Object objTemp = ColumnAt(i).GetAt(iRow1);
      ColumnAt(i).SetAt(ColumnAt(i).GetAt(iRow2), iRow1);
      ColumnAt(i).SetAt(objTemp, iRow2);
    }
  }

  /**
   * remove all columns currently available
   */
  public void RemoveAllColumns() {
    vecColumns.clear();
    fireTableStructureChanged();
  }

  /**
   * remove all visible columns, keeping the hidden ones
   */
  public void RemoveVisibleColumns() {
    // The index advances only when nothing was removed, because remove shifts later columns down.
    for (int i = 0; i < vecColumns.size(); ) {
      if (!ColumnAt(i).IsHidden())
        vecColumns.remove(i);
      else
        i++;
    }
    fireTableStructureChanged();
  }

  /** get the row number for the first occurence in column <iColumn> which begins
   * with <strObjectName> or -1 if there is no such value
   */
  public int RowSearch(String strObjectName, int iColumn, boolean sensitive) {
    String strValue;
    int iResult = -1, iRows = getRowCount();

    // Returns the first row whose value starts with strObjectName. Null cells are skipped; a null
    // strObjectName throws NullPointerException.
    for (int i = 0; i < iRows; i++) {
      Object value = ColumnAt(iColumn).GetAt(i);
      if (value != null) {
        if (!sensitive) {
          strValue = value.toString();
          if (strValue.toLowerCase().startsWith(strObjectName.toLowerCase())) {
            iResult = i;
            break;
          }
        } else {
          if (value.toString().startsWith(strObjectName)) {
            iResult = i;
            break;
          }
        }
      }
    }

    return iResult;
  }

  /** a cell can be edited when its column exists and is editable */
  public boolean isCellEditable(int iRow, int iColumn) {
    // what if dataColumn isn't defined by now ?
    if (ColumnAt(iColumn) == null)
      return false;
    else
      return ColumnAt(iColumn).IsEditable() ? true : false;
  }

  public Class getColumnClass(int iColumn) {
    if (iColumn < CountActualColumns() && ColumnAt(iColumn).IsEditable() && ColumnAt(iColumn).CountCells() > 0)
      return ColumnAt(iColumn).GetAt(0).getClass();
    else
      return super.getColumnClass(iColumn);
  }

  /** set the value in cell at (iRow, iColumn) to <object> */
  public void setValueAt(Object object, int iRow, int iColumn) {
    ColumnAt(iColumn).SetAt(object, iRow);
    fireTableCellUpdated(iRow, iColumn);
  }

  /** retrieve the <index>th column (provided it exists) */
  public DataColumn ColumnAt(int index) {
    // Indexes at or beyond the end give null. A negative index throws
    // ArrayIndexOutOfBoundsException from Vector.elementAt.
    return index < vecColumns.size() ? (DataColumn)vecColumns.elementAt(index) : null;
  }

  /** the columns for this table */
  private Vector vecColumns = new Vector();
}
