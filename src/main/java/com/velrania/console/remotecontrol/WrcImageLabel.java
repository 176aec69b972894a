package com.velrania.console.remotecontrol;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Keeps the image pinned to the top of the label instead of centered.
 */
public class WrcImageLabel extends JLabel 
{
	public WrcImageLabel ()
	{
		super ();
		setAlignmentY(TOP_ALIGNMENT);
		setVerticalTextPosition(SwingConstants.TOP);
		setVerticalAlignment (SwingConstants.TOP);
		revalidate();
	}
	public void setImage (Image image) 
	{
		// Top is the icon's description, not a position.
		setIcon (new ImageIcon (image,"Top"));
	}
}
