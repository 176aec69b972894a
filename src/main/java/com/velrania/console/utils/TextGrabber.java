package com.velrania.console.utils;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Reads and writes the text of the local system clipboard, so a remote control session can
 * exchange its clipboard with the console's.
 */
public class TextGrabber
{
	/**
	 * @return the text on the clipboard, or null when it holds no text or cannot be read.
	 */
	public static String GetClipboard()
	{
		try
		{
			Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
				return (String)contents.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception e)
		{
			System.out.println("TextGrabber.GetClipboard: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Puts the text on the clipboard. When another application holds the clipboard the text is
	 * dropped and the session goes on.
	 */
	public static void SetClipboard(String strText)
	{
		StringSelection selection = new StringSelection(strText);
		try
		{
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
		}
		catch (IllegalStateException e)
		{
			System.out.println("TextGrabber.SetClipboard: " + e.getMessage());
		}
	}
}
