/*
 * Shows a one-line label as a hyperlink that opens its URL through BrowserControl.displayURL on
 * click, with hover colour, background and hand cursor while the URL is non-empty. setUrl
 * recolours the text black for no URL and blue otherwise. Only the no-argument constructor
 * installs the mouse listener and initial colours; the two-argument one sets text and URL alone.
 */
package com.velrania.console.utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class LinkLabel extends JLabel
	{
	private String HyperLinkUrl;
	Color		  mouseOutDefault;

	public LinkLabel(String linkLabel, String HyperLinkUrl)
		{
		// No listener is added here, so a label built with these arguments has no rollover or
		// click handling.
		super(linkLabel);
		this.HyperLinkUrl = HyperLinkUrl;
		}

	public LinkLabel()
		{
		// Delegates first so the URL is "" rather than null before the listener reads its length.
		this("","");
		addMouseListener();
		setForeground(COLOR_NORMAL);
		mouseOutDefault = COLOR_NORMAL;
		setSize((int) getPreferredSize().getWidth(),(int) getPreferredSize().getHeight());
		setOpaque(false);
		}

	public String getUrl()
		{
		return HyperLinkUrl;
		}

	public void setUrl(String HyperLinkUrl)
		{
		this.HyperLinkUrl = HyperLinkUrl;
		// Re-applies the current text unchanged; label and URL are set independently.
		setText(""+getText()+"");
		if(HyperLinkUrl.length() == 0)
			{
			setForeground(Color.BLACK);
			}
		else
			{
			setForeground(COLOR_ACTIVE);
			}
		}

	public String getText()
		{
		return super.getText();
		}

	public void setText(String linkLabel)
		{
		super.setText(linkLabel);
		}

	/**
	* Create a mouse listener so that
	* we can perform rollovers
	*/
	public void addMouseListener()
		{
		addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent event)
				{
				// COLOR_ACTIVE equals COLOR_NORMAL, so a click keeps the text blue and makes blue
				// the colour restored on exit.
				if(HyperLinkUrl.length() > 0)
         				{	
					setForeground(COLOR_ACTIVE);
					mouseOutDefault = COLOR_ACTIVE;
					BrowserControl.displayURL(HyperLinkUrl);
					}
				}

			public void mouseReleased(MouseEvent event) {}

			public void mousePressed(MouseEvent event)
				{
				if(HyperLinkUrl.length() > 0)
					mouseOutDefault = COLOR_ACTIVE;
				}

			public void mouseEntered(MouseEvent event)
				//on mouse over, change color to hover color
				{
				if(HyperLinkUrl.length() > 0)
         				{
					setForeground(COLOR_HOVER);
					setBackground(COLOR_BG_ACTIVE);
					Cursor cursor = getCursor();
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
				}

			public void mouseExited(MouseEvent event)
				//on mouse exit, change color back to mouseOutDefault color
				{
				if(HyperLinkUrl.length() > 0)
					{
					setForeground(mouseOutDefault);
					setBackground(COLOR_BG_NORMAL);
					Cursor cursor = getCursor();
					setCursor(Cursor.getDefaultCursor());
					}
				}
			});
		}

	final Color COLOR_NORMAL  = Color.BLUE;
	final Color COLOR_HOVER   = new Color(234,140,70);
	final Color COLOR_ACTIVE  = COLOR_NORMAL;
	final Color COLOR_BG_NORMAL = Color.LIGHT_GRAY;
	final Color COLOR_BG_ACTIVE = Color.LIGHT_GRAY;
	}
