package com.velrania.console.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * This object is both the Pageable and the Printable that every page wraps.
 */
public class PrintSwingComponent extends PrintPageable implements Printable 
{
	// The Current Swing Pane to print.
	private JComponent jcomponentToPrint = null;
	
	// Scale Parameters.
	private double dScaleX;
	private double dScaleY;
	
	/**
	 * Constructor of the Printable object.
	 */
	public PrintSwingComponent(final JComponent toprint, final PageFormat pageFormat)
	{
		this.pageFormat = pageFormat;
		// getPrintable therefore wraps this object's own print method with a per-page offset.
		this.entireSwingPrintable = this;
		
		// Fetch the component to print.
		jcomponentToPrint = toprint;
		
		// Retrieve the size in Pixel of the Object in Screen.
		Rectangle rect = jcomponentToPrint.getBounds(null);
		// The page count is based on the on-screen size in pixels, before any scaling.
		SetSize( rect.width, rect.height );

		// Defines the Scale. 
		SetScale( 1d, 1d );
	}
		
	/**
	 * Sets the scale values.
	 */
	protected void SetScale(double dScaleX, double dScaleY)
	{
		this.dScaleX = dScaleX;
		this.dScaleY = dScaleY;
	}


	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException 
	{
		// Initialize the new Graphic object.
		Graphics2D g2d = (Graphics2D)g;
		
		// Retrieve printable area.
		g2d.translate( pageFormat.getImageableX(), pageFormat.getImageableY() );
		// paint draws in the component's own coordinates, so its top-left corner lands at
		// the imageable origin.
		
		// Scale Graphic2D.
		g2d.scale( dScaleX, dScaleY );
		
		// Draw the current Swing component.
        boolean doubleBufferedOn = jcomponentToPrint.isDoubleBuffered();
        jcomponentToPrint.setDoubleBuffered(false);
        jcomponentToPrint.paint(g2d);
        jcomponentToPrint.setDoubleBuffered(doubleBufferedOn);
        
        return Printable.PAGE_EXISTS;
	}
}
