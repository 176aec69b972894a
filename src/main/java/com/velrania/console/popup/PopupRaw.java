/*
 * A JDialog base that adds close and centering helpers and gives every WindowListener callback an
 * empty body, so subclasses override only the events they need.
 */
package com.velrania.console.popup;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

public class PopupRaw extends JDialog implements WindowListener
{

	/**
	 * The boolean is passed to JDialog as its modal flag.
	 */
	public PopupRaw(Frame owner, String title, boolean fHasFrame)
    {
        super (owner, title, fHasFrame);

    }

	/**
	 * This form is always modal and ignores the window's close button, so closing must go through
	 * code such as CloseWindow.
	 */
	public PopupRaw(String title, Frame owner)
    {
        super (owner, title, true);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }

	public void CloseWindow()
	{
		this.dispose();
	}

	/**
	 * Centers using the current size, so call it after pack or setBounds. For example, a 1920x1080
	 * screen and a 400x300 dialog give (760, 390).
	 */
	public void CenterWindow()
	{
		Dimension 		dim 	= Toolkit.getDefaultToolkit().getScreenSize();
		Dimension 		size 	= this.getSize();
		int 			hPos 	= (int)(dim.width / 2 - size.getWidth() / 2.0);
		int 			vPos 	= (int)(dim.height / 2 - size.getHeight() / 2.0);

		this.setLocation(hPos, vPos);
	}

	/* WindowListener interfaces */
	public void windowOpened(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}
}
