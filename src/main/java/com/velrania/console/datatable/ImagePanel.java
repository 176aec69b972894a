package com.velrania.console.datatable;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that shows one image at its top-left corner. SetImage swaps the image and repaints.
 */
public class ImagePanel extends JPanel
{
	private Image image;

	public ImagePanel(Image image)
	{
		this.image = image;
	}

	public void SetImage(Image image)
	{
		this.image = image;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
