/*
 * Prints one AWT component as a single page. The constructor runs Print at once, which shows the
 * page-setup dialog and then the print dialog, and prints only if the user confirms it. The print
 * job then calls print for each page index.
 */
package com.velrania.console.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintAWTComponent implements Printable 
{
	private Component componentToPrint = null;
	
	public PrintAWTComponent(final Component toprint)
	{
		componentToPrint = toprint;
		
		try { Print(); }
		catch (PrinterException e) {
			e.printStackTrace();
		}
	}
	
	public void Print() throws PrinterException
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		// If the page-setup dialog is cancelled, pageDialog returns the default page unchanged, so
		// printing still goes ahead with that format.
		printJob.setPrintable(this, printJob.pageDialog( printJob.defaultPage() ) );
		
		boolean bReply = printJob.printDialog();
		if( bReply )
		{  printJob.print(); }
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// Only page index 0 exists, so the job stops after one page.
		if (pageIndex > 0)
			return Printable.NO_SUCH_PAGE;
	
		Graphics2D g2d = (Graphics2D) g;
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		componentToPrint.paint(g2d);
		return Printable.PAGE_EXISTS;

	}
}
