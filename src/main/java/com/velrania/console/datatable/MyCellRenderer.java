/*
 * Renders table cells with a single reused label that has a fixed font, a small left inset and an
 * icon. The icon comes from the value itself or, failing that, from the DataTable's per-cell icon.
 * JLabel values lend their text and icon, and ImageIcon values are shown centered with no text.
 */
package com.velrania.console.datatable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

class MyCellRenderer extends DefaultTableCellRenderer
{
    private Font cellFont;
    /**
     * Supplies a fallback icon for each cell position through GetRowIcon.
     */
    private DataTable rowIconProvider;

    public MyCellRenderer(Font cellFont, DataTable rowIconProvider)
    {
        super();
        this.cellFont = cellFont;
        this.rowIconProvider = rowIconProvider;
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                           int column)
    {
        // hasFocus is passed as false, so no cell gets the focus look. The returned component is
        // this renderer, so every setter below changes what gets painted.
        Component cellComp = super.getTableCellRendererComponent(table,
            value, isSelected, false, row, column);

        // Remove existing icon
        this.setIcon(null);
        // The one renderer paints every cell, which is why the icon is cleared first. A 5-pixel
        // left inset then replaces the superclass border.
        this.setBorder(
            new EmptyBorder(0,5,0,0));

        if (value instanceof JLabel )
        {
            this.setText(
                ((JLabel) value).getText());
            this.setIcon(((JLabel) value).getIcon());
        }

        // The fallback applies only to non-image values that brought no icon, such as a plain
        // String.
        if (!(value instanceof ImageIcon) && this.getIcon() == null)
            this.setIcon(rowIconProvider.GetRowIcon(row,column));

        this.setHorizontalAlignment(SwingConstants.LEADING);
        this.setHorizontalTextPosition(SwingConstants.TRAILING);

        this.setFont(cellFont);

        // If there's an image, remove text
        if (value instanceof ImageIcon)
        {
            // The superclass already set the text from the value's toString(), so it is cleared to
            // leave only the image.
            this.setText("");
            this.setIcon((ImageIcon) value);
            this.setHorizontalTextPosition(SwingConstants.CENTER);
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }

        cellComp.setEnabled(true);
        return cellComp;
    }
}
