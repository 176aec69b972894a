package com.velrania.console.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.BusyPainter;

/**
 * BusyPanel
 * 
 * This class handles the creation and controling of the busy panel dialogue.
 * 
 */
public class BusyPanel extends JXPanel 
{
	/**
	 * The constructor treats any value other than SMALL and MEDIUM as LARGE.
	 */
	public enum BusyPanelSize 
	{
		SMALL,
		MEDIUM,
		LARGE
	};
	
	private BusyPanelSize iSize=BusyPanelSize.SMALL;
	static final int SMALL = 0;
	static final int MEDIUM = 1;
	static final int LARGE = 2;
	JXBusyLabel label;
	
	/**
	 * BusyPanel
	 * 
	 * Constructor - creates and set up the BusyPanel. 
	 * 
	 * @param iSize
	 * 		Defines the size for the busy panel.
	 */
	public BusyPanel(BusyPanelSize iSize)
	{
		int height; 
		int width;
		BusyPainter painter; 
		// Each size scales the point shape and its circular track to the square label of 25, 50 or
		// 100 pixels; e.g. MEDIUM uses a 35-pixel circle inset 7.5 on each side, filling 50.
		if (iSize == BusyPanelSize.SMALL)
		{
			height = 25;
			width = 25;
			painter = new BusyPainter(new Rectangle2D .Float(0, 0, 5.5f, 1), new Ellipse2D .Float(3.5f, 3.5f, 16, 16));
		}
		else if (iSize == BusyPanelSize.MEDIUM)
		{
			height = 50;
			width = 50;
			painter = new BusyPainter(new RoundRectangle2D .Float(0, 0, 7.5f, 3.5f, 5, 5), new Ellipse2D .Float(7.5f, 7.5f, 35, 35));
		}
		else
		{
			height = 100;
			width = 100;
			painter = new BusyPainter(new RoundRectangle2D .Float(0, 0, 17.5f, 7.6f, 10, 10), new Ellipse2D .Float(15, 15, 70, 70));
		}
		
		label = new JXBusyLabel(new Dimension(width, height));
		// Sixteen points on the circle, seven of them lit in the trail.
		painter.setTrailLength(7); 
		painter.setPoints(16);
		painter.setFrame(15);
		label.setPreferredSize(new Dimension(width, height)); 
		label.setHorizontalAlignment(JXBusyLabel.CENTER);
		label.setBusyPainter(painter);
		painter.setBaseColor(new Color(0,176,232));
		painter.setHighlightColor(new Color(0,246,252));
		label.setVisible(true);
		
		setBackground(Color.WHITE);
		
		// default layout - center objects inside the displayer
		setLayout(new GridBagLayout());
		// Row 0 holds the animation and row 1 the _MISC_PROCESSING_ text; both stretch
		// horizontally, stay centred and keep 10-pixel insets.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx=0; // column
		c.gridy=0; // row
		c.weightx=1.0; // stretch horizontally
		c.anchor=GridBagConstraints.CENTER;
		c.fill=GridBagConstraints.BOTH;
		c.insets=new Insets(10,10,10,10);
		add(label,c);

		JLabel textPrompt = new JLabel(WidgetLocale.Lookup("_MISC_PROCESSING_"));
		textPrompt.setForeground(Color.gray);
		textPrompt.setHorizontalAlignment(JLabel.CENTER);
		c.gridy=1; // row
		c.fill=GridBagConstraints.BOTH;
		add(textPrompt,c);
	}
	
	/**
	 * SetBusy
	 * 
	 * Switch the busy animation on or off 
	 */
	public void SetBusy(boolean fBusy)
	{
		// Animation only; visibility is unchanged.
		label.setBusy(fBusy);
	}
	
	/**
	 * SetVisible
	 * 
	 * Set the busy panel to be visisble or not 
	 */
	public void SetVisible(boolean fVisible)
	{
		this.setVisible(fVisible);
	}
	
	/**
	 * SetBusyAndVisible
	 * 
	 * Turn the busy indicator on and set the visibility at the same time
	 */
	public void SetBusyAndVisible(boolean fVisible)
	{
		// One flag drives both, so hiding also stops the animation.
		label.setBusy(fVisible);
		this.setVisible(fVisible);
	}
}
