/*
 * Renders a table cell as a centered check box, checked when the value is true, on a background
 * chosen from three preference colors: one for selected rows and two alternating by row parity.
 * Each call restyles and returns this one component, so the check state, background and border are
 * set anew every time. Focused cells take the look-and-feel focus border, and focused editable
 * unselected cells its focus colors.
 */
package com.velrania.console.renderer;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class PrecisionCheckBoxRenderer extends JCheckBox implements TableCellRenderer
{
    private Color selectedColor;
    private Color oddColor;
    private Color evenColor;

    public PrecisionCheckBoxRenderer(ConsoleNodeServices services)
    {
        this.setOpaque(true);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setBorder(BorderFactory.createEmptyBorder());
        this.setBorderPainted(true); 
        
        // Each preference integer is read as packed RGB, and new Color(int) ignores the top byte,
        // so all three colors are fully opaque.
        evenColor = new Color(services.GetPreferenceInteger("RowColorEven"));
        oddColor = new Color(services.GetPreferenceInteger("RowColorOdd"));
        selectedColor = new Color(services.GetPreferenceInteger("RowColorSelected"));        
    }    
  
    @Override 
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Null shows unchecked; any other value is cast to Boolean.
        setSelected((value != null && ((Boolean)value).booleanValue()));
        
        if (isSelected) 
            setBackground(selectedColor); 
        else if (row%2 == 0) 
            setBackground(evenColor); 
        else 
            setBackground(oddColor); 
        
        if (hasFocus) 
        { 
            Border border = null; 
            if (isSelected) 
                border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder"); 
            if (border == null) 
                border = UIManager.getBorder("Table.focusCellHighlightBorder"); 
            setBorder(border); 
            
            // Only unselected editable cells get the focus colors, and each color only if the look
            // and feel defines it.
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
    
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
}
