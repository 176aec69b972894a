package com.velrania.console.datatable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Small bevelled triangle for a sorted column header. Direction NONE draws nothing but keeps the
 * icon's size, so every header label keeps the same layout. A raised arrow has its light edge on
 * the left, a sunken one on the right; a pressed arrow is drawn one pixel lower.
 */
public class BevelArrowIcon implements Icon
{
	public static final int NONE = 0;
	public static final int DOWN = 1;
	public static final int UP = 2;

	private static final int SIZE = 8;

	private int direction;
	private boolean fRaised;
	private boolean fPressed;

	public BevelArrowIcon(int direction, boolean fRaised, boolean fPressed)
	{
		SetAs(direction, fRaised, fPressed);
	}

	public void SetAs(int direction, boolean fRaised, boolean fPressed)
	{
		this.direction = direction;
		this.fRaised = fRaised;
		this.fPressed = fPressed;
	}

	public int getIconWidth()
	{
		return SIZE;
	}

	public int getIconHeight()
	{
		return SIZE;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (direction == NONE)
			return;
		Color light = UIManager.getColor("controlLtHighlight");
		Color shadow = UIManager.getColor("controlShadow");
		if (light == null) light = Color.white;
		if (shadow == null) shadow = Color.gray;
		Color left = fRaised ? light : shadow;
		Color right = fRaised ? shadow : light;
		if (fPressed)
			y++;
		int mid = x + SIZE / 2;
		int top = y + 1;
		int bottom = y + SIZE - 1;
		if (direction == UP)
		{
			g.setColor(left);
			g.drawLine(x, bottom, mid, top);
			g.setColor(right);
			g.drawLine(mid, top, x + SIZE, bottom);
			g.drawLine(x, bottom, x + SIZE, bottom);
		}
		else
		{
			g.setColor(left);
			g.drawLine(x, top, mid, bottom);
			g.drawLine(x, top, x + SIZE, top);
			g.setColor(right);
			g.drawLine(mid, bottom, x + SIZE, top);
		}
	}
}
