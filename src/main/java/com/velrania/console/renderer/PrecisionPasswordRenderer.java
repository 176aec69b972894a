/*
 * Renders a table cell as a centered password field that never shows the cell value: the
 * constructor sets fixed text, and each call only restyles the background and border. Backgrounds
 * come from three preference colors for selected, even and odd rows, read once at construction.
 * One component serves every cell, so each call sets both again; focused cells take the
 * look-and-feel focus border, and focused editable unselected cells its focus colors.
 */
package com.velrania.console.renderer;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class PrecisionPasswordRenderer extends JPasswordField implements TableCellRenderer
{
    private Color selectedColor;
    private Color oddColor;
    private Color evenColor;

    public PrecisionPasswordRenderer(ConsoleNodeServices services)
    {
        this.setOpaque(true);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setBorder(BorderFactory.createEmptyBorder());
        
        evenColor = new Color(services.GetPreferenceInteger("RowColorEven"));
        oddColor = new Color(services.GetPreferenceInteger("RowColorOdd"));
        selectedColor = new Color(services.GetPreferenceInteger("RowColorSelected"));
        
        // This text is set once and shown masked in every cell, since value is never read.
        setText("xxxxxxxx");
    }

    @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (isSelected) 
            setBackground(selectedColor); 
        else if (row%2 == 0) 
            setBackground(evenColor); 
        else 
            setBackground(oddColor); 
        
        if (hasFocus) 
        { 
            Border border = null; 
            // The selected-cell focus border is preferred and the general one is the fallback; if
            // neither is defined the border becomes null.
            if (isSelected) 
                border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder"); 
            if (border == null) 
                border = UIManager.getBorder("Table.focusCellHighlightBorder"); 
            setBorder(border); 

            if (!isSelected && table.isCellEditable(row, column)) 
            { 
                Color color; 
                color = UIManager.getColor("Table.focusCellForeground"); 
                if (color != null) 
                    super.setForeground(color); 
                color = UIManager.getColor("Table.focusCellBackground"); 
                if (color != null) 
                    super.setBackground(color); 
            } 
        } 
        else
            this.setBorder(noFocusBorder);
        
        return this;
    }

    /**
     * When unfocused, a one-pixel empty inset replaces the focus border.
     */
    protected static Border noFocusBorder = 
      new EmptyBorder(1, 1, 1, 1);
}
