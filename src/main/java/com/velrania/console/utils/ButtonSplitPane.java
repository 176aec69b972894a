/*
 * A button that stores separate vertical and horizontal icons, both starting as the constructor's
 * icon; the setters only store them and do not change the icon shown.
 */
package com.velrania.console.utils;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ButtonSplitPane extends JButton
{
	public ButtonSplitPane(ImageIcon IconIn)
	{
	
		super(IconIn);
		
		IconVertical = IconIn;
		IconHorizontal = IconIn;
	}
	
	public void SetVerticalImageIcon(ImageIcon IconIn)
	{
		
		IconVertical = IconIn;

	}
	
	public void SetHorizontalImageIcon(ImageIcon IconIn)
	{
		
		IconHorizontal = IconIn;

	}
	
	public ImageIcon GetVerticalIcon()
	{
		
		return (IconVertical);

	}
	
	public ImageIcon GetHorizontalIcon()
	{
		
		return (IconHorizontal);

	}
	
	ImageIcon IconVertical = null;
	ImageIcon IconHorizontal = null;
	
	
}
