/*
 * Menu holding an Integer id beside its text and optional icon; both constructors replace the
 * default id 0.
 */
package com.velrania.console.bookmark;

import javax.swing.Icon;
import javax.swing.JMenu;

public class JMenuBookmark extends JMenu
{

	public Integer	iId = new Integer(0);
	
	public JMenuBookmark(String text,Integer iId)
	{
		super(text);
		this.iId = iId;
	}

	public JMenuBookmark(String text,Integer iId, Icon icon)
	{
		super(text);
		this.setIcon(icon);
		this.iId = iId;
	}
}
