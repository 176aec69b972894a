package com.velrania.console.datatable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.table.TableCellRenderer;

/**
 * One label and one arrow icon serve every header cell, so each call must reset text, font, icon
 * state and alignment, or values from the previous column would show.
 */
public class DataTableHeaderRenderer implements TableCellRenderer 
{
    /** Builds a <b>DataTableHeaderRenderer</b> with the provided header font */
    public DataTableHeaderRenderer(Font headerFont) {
        this.headerFont = headerFont;
        // The border is set once here because the same label is returned for every column.
        renderingComponent.setBorder(new MetalBorders.Flush3DBorder());
        bevelArrow = new BevelArrowIcon(2, false, false);
        fOrder = true;
    }
    /** Enables the sorting functionality for the table which is using this header renderer */
    public void EnableSorting() { fAvailableSorting = true; }
    /**
     * Overriden method to create the rendering component
     * @param table        The table the header of wich has to be rendered
     * @param value        The value to be represented (usually the header text)
     * @param isSelected   Whether the cell is selected or not
     * @param hasFocus     Whether the cell has focus or not
     * @param row          The row being rendered.
     * @param column       The column being renderer
     * @return Component   The component that should be used to represent the header of the column
     *                     (populated with icons and text if the table has sorting enabled)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    { 
    	// A null header value throws NullPointerException here, so every column needs a non-null
    	// header value.
    	renderingComponent.setText(value.toString());
        renderingComponent.setHorizontalAlignment(JLabel.CENTER);
        renderingComponent.setFont(headerFont);
        
        // Sorting can only be switched on; with it off the label never gets an icon.
        if (fAvailableSorting)
        {
            renderingComponent.setIcon(bevelArrow);
            // Compares the model index, so the arrow stays on the sorted column after the user
            // drags columns into a new order.
            if (table.convertColumnIndexToModel(column) == columnSelectedForSorting)
                bevelArrow.SetAs(fOrder ? 2 : 1, false, false);
            else
            {
                // The icon instance is shared, so columns other than the sorted one must reset it
                // to state 0 before painting.
                bevelArrow.SetAs(0, false, false);                
            }
        }
        return renderingComponent; 
    }
    /**
     * This class method changes the sortOrder stored by the header renderer
     * @param columnSelectedForSorting The actual index of the changing column
     */
    public void ColumnClicked(int columnSelectedForSorting) {
        // A newly chosen column keeps the current order rather than resetting to ascending.
        // Because the selected column starts at 0, the first click on column 0 flips the order to
        // "Desc".
        if (this.columnSelectedForSorting != columnSelectedForSorting)      // newly selected column (or first time selection)
            this.columnSelectedForSorting = columnSelectedForSorting;
        else                                                                // the reverse order if clicked again
            fOrder = !fOrder;
    }
    /**
     * This class method returns the selected column for sorting
     * @return The selected column to be ordered
     */
    public int GetSortingColumn() { return columnSelectedForSorting; }
    /**
     * This class method returns the sort order requested for the selected column
     * @return The selected sort order (possible values are: <b>Asc</b> and <b>Desc</b>)
     */
    public String GetSortingOrdering() { return fOrder ?"Asc" : "Desc"; }
    /**
     * This class method sets manually the sort order requested for the selected column
     * @param fOrder The new selected sort order (possible values are: <b>true</b> for ascendant and <b>false</b> for descendant)
     */
    public void SetSortingOrder(boolean fOrder) { this.fOrder = fOrder; }
    /**
     * This class method sets manually the column to be selected for sorting
     * @param columnSelectedForSorting The new selected column
     */
    public void SetSortingColumnNumber(int columnSelectedForSorting) { this.columnSelectedForSorting = columnSelectedForSorting; }
    /** Contains the rendering component for the header of the column */
    private JLabel renderingComponent = new JLabel();
    /** Contains the BevelArrowIcon for representing the selected column to be sorted */
    private BevelArrowIcon bevelArrow;
    /** Contains the default header font */
    private Font headerFont;
    /** Enables the sorting functionality to be available */
    private boolean fAvailableSorting = false;    
    /** Column to perform sorting with */
    private int columnSelectedForSorting = 0;
    /** Flag controlling the sort order: true for ascendant, false for descendant */
    private boolean	  fOrder = true; 
}
