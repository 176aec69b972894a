/*
 * Renders a Swing component onto a single printed page, shrinking it evenly when it is larger than
 * the page's imageable area. As a Printable, it is handed to a print job, which calls print for
 * each page index until NO_SUCH_PAGE comes back.
 */
package com.velrania.console.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

public class PrintConsolePane implements Printable 
{
	private JComponent jcomponentToPrint = null;
	
	public PrintConsolePane(final JComponent toprint)
	{
		jcomponentToPrint = toprint;
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException 
	{
    	if( pageIndex != 0 )
    	{  return Printable.NO_SUCH_PAGE; }
	
			// Retrieve the total size of the Component/Pane to print.
        double componentHeight = jcomponentToPrint.getHeight();
        double componentWidth = jcomponentToPrint.getWidth();
        
    	// Header / Footer 
    	g.drawString("toto", (new Double(componentWidth)).intValue() - 50, 5);

		// Initialize the new Graphic object.
		Graphics2D g2d = (Graphics2D)g;
	
		// Because this translation comes after the header text, the header sits relative to the
		// paper corner, while the component starts at the imageable origin.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		double availableHeight = pageFormat.getImageableHeight();
		double availableWidth = pageFormat.getImageableWidth();

		if (componentHeight > availableHeight || componentWidth > availableWidth) 
		{
			// Example: a 1000×500 component on a 500×700 area gives scaleW 0.5 and scaleH 1, so
			// the scale is 0.5. The smaller factor is applied to both axes to keep the aspect
			// ratio, and a component that fits is never enlarged.
			double scaleH = componentHeight > availableHeight ? 
								availableHeight / componentHeight : 1;
			double scaleW = componentWidth > availableWidth ? 
								availableWidth / componentWidth : 1;
			double scale = Math.min(scaleH, scaleW);
			g2d.scale(scale, scale);
		}
		
		jcomponentToPrint.printAll(g2d);
		
        return Printable.PAGE_EXISTS;
	}
}
