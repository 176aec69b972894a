package com.velrania.console.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Prepare the Pageable for Print in case of several pages.
 */
public class PrintPageable implements Pageable
{
	// Number of horizontal pages.
	private int iNumPagesX;
	
	// Number of vertical pages.
	private int iNumPagesY;
	
	// Total Number of Pages.
	private int iNumPages;
	
	// Format Of the Printed Page.	
	protected PageFormat pageFormat;
	
	/**
	 * The Printable of the Swing component to paint.
	 */
	protected Printable entireSwingPrintable;
	

	////////////
	// Pageable

	/**
	 * sets the number of the horizontal and vertical pages based
	 * on the size of the component and the size of the pageformat
	 */
	protected void SetSize(double dWidth, double dHeight)
	{
	    // Adding the page size minus 1 before truncating rounds up. Example: width 1000 on 468
	    // gives 1467/468 = 3 pages, while width 936 gives 2. Width 0 gives 0 pages.
	    double iWidth = dWidth + pageFormat.getImageableWidth() - 1;
	    double iHeight = dHeight + pageFormat.getImageableHeight() -1;

	    iNumPagesX = (int) ( iWidth / pageFormat.getImageableWidth());
	    iNumPagesY = (int) ( iHeight / pageFormat.getImageableHeight());
	    iNumPages = iNumPagesX * iNumPagesY;
	}
	
	/**
	 * returns the number of pages enough for the size of the component
	 * with the size of the imageable area of pageformat
	 */
	public int getNumberOfPages()
	{
	    // This is 0 until SetSize has run.
	    return iNumPages;
	}


	/**
	 * returns the pageformat of the page(s)
	 */
	public PageFormat getPageFormat(int pageIndex)
	    throws IndexOutOfBoundsException
	{
	    if (pageIndex >= iNumPages)
	    {
	        throw new IndexOutOfBoundsException();
	    }
	    return pageFormat;
	}


	/**
	 * returns the printable of the page(s)
	 */
	public Printable getPrintable(int pageIndex)
	    throws IndexOutOfBoundsException
	{
	    if (pageIndex >= iNumPages)
	    {
	        throw new IndexOutOfBoundsException();
	    }
	   
	    // create the new offset for the printjob
	    double x = (pageIndex % iNumPagesX) * pageFormat.getImageableWidth();
	    double y = (pageIndex / iNumPagesX) * pageFormat.getImageableHeight();
	    Point2D.Double origin = new Point2D.Double( x, y );
	   
	    // create a new TranslatedPrintable object with the new offset
	    return new TranslatedPrintable( entireSwingPrintable, origin );
	}

	/**
	 * This shifts the drawing by minus the page origin so that the slice belonging to the page
	 * lands on the sheet. The page count itself is decided by the Pageable.
	 */
	public final static class TranslatedPrintable implements Printable 
	{
	    private Printable swingPrintable;
	    private Point2D Origin;

	    public TranslatedPrintable(Printable printable, Point2D origin)
	    {
	        swingPrintable = printable;
	        Origin = origin;
	    }

	    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	        throws PrinterException 
	    {
	        Graphics2D newg2 = (Graphics2D)g;
	        newg2.translate(-Origin.getX(), -Origin.getY());
	        swingPrintable.print(newg2, pageFormat, 1);
        
	        return Printable.PAGE_EXISTS;
	    }
	}
}
