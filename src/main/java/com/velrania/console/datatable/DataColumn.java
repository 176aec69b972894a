package com.velrania.console.datatable;

import java.util.Vector;

import org.jdesktop.swingx.JXTable;

/**
 * Implementation of a DataColumn
 */
public class DataColumn {

    /**
     * Creates a new column object
     * @param strLabel localized label
     * @param strInternalName Column name for language invariant operations
     */
    public DataColumn(String strLabel, String strInternalName, boolean fIsHidden) {
        this.strLabel = strLabel;
        this.strInternalName = strInternalName;
        this.fIsHidden = fIsHidden;
        // Columns start read-only. SetIsEditable changes that, and StartEditingAt overrides it for
        // a moment.
        this.fIsEditable = false;
        this.iIndex = -1;
    }

    /**
     * Returns the column name
     * @return The column name
     */
    public String GetLabel() {
        return strLabel;
    }

    /**
     * Returns the internal name of the column
     * @return The Internal name of the column
     */
    public String GetInternalName() {
        return strInternalName;
    }

    /**
     * Content debugger
     */
    public String toString() {
        return "[DataColumn <" + strLabel + "> " + vecCells + "]";
    }

    /**
     * Defines the editable flag of the column, that is the ability to edit
     * any cell of the column.
     * @param fIsEditable The new editable status of the column.
     */
    public void SetIsEditable(boolean fIsEditable) {
        this.fIsEditable = fIsEditable;
    }

    /**
     * Returns the editable flag of the column.
     * @return The editable flag of the column
     */
    public boolean IsEditable() {
        return fIsEditable;
    }

    /**
     * Returns the hidden status of the column
     * @return The hidden status
     */
    public boolean IsHidden() {
        return fIsHidden;
    }

    /**
     * Performs a simple lookup for cell with a given content
     * @param oValue The content to search for
     * @return The row of the column where the content occurs
     */
    public int LookupCellByValue(Object oValue) {
        // The scan stops at the first null cell as if the data ended there, so a match after a
        // null is not found. oValue must be non-null because equals is called on it. An empty
        // column returns -1.
        int iRow = 0;
        while (iRow < CountCells()) {
            Object oCell = GetAt(iRow);
            if (oCell == null) {
                return -1;
            } else if (oValue.equals(oCell)) {
                return iRow;
            }
            ++iRow;
        }
        return -1;
    }

    public void AddCell(Object oValue) {
        vecCells.add(oValue);
    }

    public void DeleteCellAt(int iRow) {
        vecCells.remove(iRow);
    }

    public void MakeEmpty() {
        vecCells.clear();
    }

    public int CountCells() {
        return vecCells.size();
    }

    public void SetAt(Object oValue, int iRow) {
        // iRow must be an existing row, otherwise Vector throws ArrayIndexOutOfBoundsException.
        vecCells.setElementAt(oValue, iRow);
    }

    public Object GetAt(int iRow) {
        return vecCells.elementAt(iRow);
    }

    public void InsertAt(Object oValue, int iRow) {
        // iRow may equal CountCells(), which appends the value at the end.
        vecCells.insertElementAt(oValue, iRow);
    }

    /**
     * Starts editing the current column at the given row.
     * @param objPatrolTable The table being edited
     * @param iRow The row where we want to start editing the column.
     */
    public void StartEditingAt(JXTable objPatrolTable, int iRow) {
        // The editable flag is forced on only for the editCellAt call and restored afterward, so
        // code can open an editor on a read-only column.
        boolean fTmpEditingStatus = fIsEditable; // as this can be called by any column and by any row, just force the edition
        fIsEditable = true;
        // The column's place in the table's model, shown at its place in the view.
        DataTableModel model = (DataTableModel)objPatrolTable.getModel();
        for (iIndex = model.CountActualColumns() - 1; iIndex >= 0 && model.ColumnAt(iIndex) != this; iIndex--);
        objPatrolTable.editCellAt(iRow, objPatrolTable.convertColumnIndexToView(iIndex));
        objPatrolTable.getEditorComponent().requestFocusInWindow();
        fIsEditable = fTmpEditingStatus;
    }
    private Vector vecCells = new Vector();
    private String strLabel, strInternalName;
    private boolean fIsEditable;
    private int iIndex;
    private boolean fIsHidden;
}
