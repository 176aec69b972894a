/*
 * Extends the default label renderer to stripe rows with three preference colors for selected,
 * even and odd rows. The superclass call first sets text, font and its own colors, then the
 * background is overwritten from those preferences, so selection and stripe colors win over the
 * look-and-feel defaults.
 */
package com.velrania.console.renderer;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PrecisionTableCellRenderer extends DefaultTableCellRenderer 
{
    private Color selectedColor;
    private Color oddColor;
    private Color evenColor;
    
    public PrecisionTableCellRenderer(ConsoleNodeServices services)
    {
        this.setOpaque(true);
        
        evenColor = new Color(services.GetPreferenceInteger("RowColorEven"));
        oddColor = new Color(services.GetPreferenceInteger("RowColorOdd"));
        selectedColor = new Color(services.GetPreferenceInteger("RowColorSelected"));
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
     {
         // The default renderer returns itself here, so setting the background on this or on
         // theComp changes the same label.
         Component theComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         if (isSelected) 
                this.setBackground(selectedColor); 
            else if (row%2 == 0) 
                theComp.setBackground(evenColor); 
            else 
                theComp.setBackground(oddColor);             
         return theComp;
     }
}
