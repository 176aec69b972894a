/*
 * Renders a table cell as a combo box showing the cell value, with the background taken from three
 * preference colors for selected, even and odd rows. One instance is reused for every cell, so its
 * item list is rebuilt and its background reset on each call; focus gets no special border.
 */
package com.velrania.console.renderer;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.TableCellRenderer;

public class PrecisionComboBoxTableCellrenderer extends JComboBox implements TableCellRenderer
{
    private Color selectedColor;
    private Color oddColor;
    private Color evenColor;
    
  public PrecisionComboBoxTableCellrenderer(ConsoleNodeServices services)
  {
        this.setOpaque(true);
        // Installs the Metal combo box UI whatever look and feel is active.
        this.setUI(new MetalComboBoxUI());
        this.setBorder(noFocusBorder);
        
        evenColor = new Color(services.GetPreferenceInteger("RowColorEven"));
        oddColor = new Color(services.GetPreferenceInteger("RowColorOdd"));
        selectedColor = new Color(services.GetPreferenceInteger("RowColorSelected"));
  }        

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {      
      // Clearing first leaves the box holding only the current value, or nothing when the value is
      // null.
      this.removeAllItems();
      if (value != null)
      {
          this.addItem(value);
          this.setSelectedItem(value);
      }      

      if (isSelected) 
          this.setBackground(selectedColor); 
      else if (row%2 == 0) 
          this.setBackground(evenColor); 
      else 
          this.setBackground(oddColor); 
      
      return this;
  }
    
    protected static Border noFocusBorder = new EmptyBorder(0, 0, 0, 0);
}
