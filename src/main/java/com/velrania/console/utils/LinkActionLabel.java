/*
 * Turns a label into a clickable link with rollover feedback. Each constructor stores the console
 * and a command, sets colours, and installs one mouse listener that swaps colour, icon and cursor
 * on enter and exit. A click on an enabled label either sends its command through actionPerformed
 * to the stored ActionItem or, when the command is empty, selects the tree path built from
 * strTablePath in the console and scrolls it into view. COLOR_NORMAL is restored after press and
 * click, mouseOutDefault on exit.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

public class LinkActionLabel extends JLabel
	{
	ConsoleNodeServices console;

	public LinkActionLabel(ConsoleNodeServices console, String strLabel, String strCommand, ActionItem action, Color mouseOutDefault, Font font)
		{
		super(strLabel);
		this.console = console;
		this.strCommand = strCommand;
		// Only this constructor stores an ActionItem; with the others, actionPerformed forwards
		// nothing.
		this.action = action;
		addMouseListener();
		setForeground(mouseOutDefault);
		this.mouseOutDefault = mouseOutDefault;
		// Overwriting COLOR_NORMAL makes the caller's colour the one restored after a click,
		// instead of blue.
		this.COLOR_NORMAL = mouseOutDefault;
		setFont(font);
		setOpaque(false);
		setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}

	public LinkActionLabel(ConsoleNodeServices console, String strLabel, String strCommand, Color mouseOutDefault)
		{
		super(strLabel);
		this.console = console;
		this.strCommand = strCommand;
		addMouseListener();
		setForeground(mouseOutDefault);
		this.mouseOutDefault = mouseOutDefault;
		this.COLOR_NORMAL = mouseOutDefault;
		setOpaque(false);
		}
    	public LinkActionLabel(ConsoleNodeServices console, String strLabel, String strCommand, Color mouseOutDefault, Font font)
		{
		super(strLabel);
		this.console = console;
		this.strCommand = strCommand;
		addMouseListener();
		setForeground(mouseOutDefault);
		this.mouseOutDefault = mouseOutDefault;
		this.COLOR_NORMAL = mouseOutDefault;
		setOpaque(false);
		setFont(font);
		}

	public LinkActionLabel(ConsoleNodeServices console, String strLabel, String strCommand)
		{
		super(strLabel);
		this.console = console;
		this.strCommand = strCommand;
		addMouseListener();
		// COLOR_NORMAL is still its blue initial value here, since field initializers run before
		// this body.
		setForeground(COLOR_NORMAL);
		mouseOutDefault = COLOR_NORMAL;
		setOpaque(false);
		}

	public LinkActionLabel(ConsoleNodeServices console, ImageIcon icon, String strLabel, String strCommand)
		{
		super(strLabel);
		this.console = console;
		this.icon = icon;
		this.strCommand = strCommand;
		addMouseListener();
		setForeground(COLOR_NORMAL);
		mouseOutDefault = COLOR_NORMAL;
		setOpaque(false);
		setIcon(this.icon);
		}

    public LinkActionLabel(ConsoleNodeServices console, String toolTip, ImageIcon icon,ImageIcon iconRollover, String strCommand)
        {
        super("");
        this.console = console;
        this.icon = icon;
        this.iconRollover = iconRollover;
        this.strCommand = strCommand;
        addMouseListener();
        setForeground(COLOR_NORMAL);
        mouseOutDefault = COLOR_NORMAL;
        setOpaque(false);
        setIcon(this.icon);
        // The tooltip passes through WidgetLocale.Lookup before it is set.
        setToolTipText(WidgetLocale.Lookup(toolTip));
        }

	public LinkActionLabel(ConsoleNodeServices console, String strLabel, String iconName, String strTablePath)
		{
		super(strLabel);
		this.console = console;
		// Example: "Tables/Users" gives {"Tables","Users"}; empty pieces from leading or doubled
		// slashes are dropped, so "/a//b" gives {"a","b"}.
		StringTokenizer strTok = new StringTokenizer(strTablePath,"/");
		int n = strTok.countTokens();
		this.strTablePath = new String[n];
		for( int i = 0; i < n; i++ )
			this.strTablePath[i] = strTok.nextToken();
		// strCommand keeps its empty initial value here, so a click on this label takes the
		// tree-path branch.
		addMouseListener();
		setForeground(Color.black);
		// COLOR_NORMAL stays blue, so after a press or click the text returns blue rather than
		// black.
		mouseOutDefault = Color.black;
		setIcon(IconTable.LoadImageIcon(iconName));
		setIconTextGap(5);
		setHorizontalTextPosition(SwingConstants.RIGHT);
		setOpaque(false);
		}

	public void SetText(String strLabel)
		{
		setText(strLabel);
		}

	public void SetIcon(ImageIcon icon)
		{
		setIcon(icon);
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
				// Disabled labels ignore clicks but still get rollover colours from the other
				// handlers.
				if(isEnabled() )
         			{	
					setForeground(COLOR_NORMAL);
					mouseOutDefault = COLOR_NORMAL;
					if( icon != null )
						setIcon(icon);
					if( strCommand.length() != 0 )
						{
						// Here this is the listener, not the label; actionPerformed builds a fresh
						// event whose source is the label, so the ActionItem sees the label and
						// strCommand.
						actionPerformed( new ActionEvent(this,0,strCommand) );
						}
					else
						{
						TreePath path = new TreePath(strTablePath);
						console.SelectPath(path);
						console.ScrollPathToVisible();
						}
					}
				}

			public void mouseReleased(MouseEvent event) {}

			public void mousePressed(MouseEvent event)
				{
				// Resets the exit colour, so mouseExited after a press shows COLOR_NORMAL.
				mouseOutDefault = COLOR_NORMAL;
				if( icon != null )
					setIcon(icon);
				}

			public void mouseEntered(MouseEvent event)
				//on mouse over, change color to hover color
				{
				if( iconRollover != null )
					setIcon(iconRollover);
				setForeground(COLOR_HOVER);
				setBackground(COLOR_BG_ACTIVE);
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

			public void mouseExited(MouseEvent event)
				//on mouse exit, change color back to mouseOutDefault color
				{
				if( icon != null )
					setIcon(icon);
				setForeground(mouseOutDefault);
				setBackground(COLOR_BG_NORMAL);
				setCursor(Cursor.getDefaultCursor());
				}
			});
		}

	/**
	 * Does nothing when disabled or without an ActionItem; the incoming event is dropped and only
	 * strCommand is passed on.
	 */
	public void actionPerformed(ActionEvent arg0)
		{
		if(isEnabled() )
			{
			if( action != null )
				{
				action.actionPerformed(new ActionEvent(this,0,strCommand));
				}
			}
		}

	private String strCommand = new String();
	private String[] strTablePath;
	public  Color mouseOutDefault;
	private ImageIcon	icon = null,
                        iconRollover = null;
	private ActionItem action = null;
	private Color COLOR_NORMAL  = Color.BLUE;
	final Color COLOR_HOVER = new Color(234,140,70);
	final Color COLOR_BG_NORMAL = Color.LIGHT_GRAY;
	final Color COLOR_BG_ACTIVE = Color.LIGHT_GRAY;
	}
