package com.velrania.console.utils;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the trees shown in popups. It displays strName (or its user object's text) and carries
 * the object id, icon, description, alias and selectable flag the popups read. Nodes sort by the
 * text they display.
 */
public class WinPopupTreeNode extends DefaultMutableTreeNode implements Comparable
{
	public WinPopupTreeNode(Integer iId, String strName, String strIcon, String strDescription, boolean fSelectable)
	{
		this(iId, strName, strIcon, strDescription, fSelectable, strName);
	}

	public WinPopupTreeNode(Integer iId, String strName, String strIcon, String strDescription, boolean fSelectable, Object userObject)
	{
		super(userObject);
		this.iId = iId;
		this.strName = strName;
		this.strIcon = strIcon;
		this.strDescription = strDescription;
		this.fSelectable = fSelectable;
	}

	public WinPopupTreeNode(String strName, String strIcon, String strDescription, boolean fSelectable)
	{
		this(new Integer(0), strName, strIcon, strDescription, fSelectable);
	}

	public WinPopupTreeNode(String strName, String strIcon, String strDescription, boolean fSelectable, boolean fDirectory)
	{
		this(new Integer(0), strName, strIcon, strDescription, fSelectable);
		this.fDirectory = fDirectory;
	}

	public WinPopupTreeNode(String strName, String strIcon, String strDescription, String strAlias, boolean fSelectable)
	{
		this(new Integer(0), strName, strIcon, strDescription, fSelectable);
		this.strAlias = strAlias;
	}

	public WinPopupTreeNode(String strName, String strIcon, String strDescription, String strAlias, boolean fNeedTranslation, boolean fSelectable)
	{
		this(strName, strIcon, strDescription, strAlias, fSelectable);
		this.fNeedTranslation = fNeedTranslation;
	}

	public String GetName()
	{
		return strName;
	}

	public String GetDescription()
	{
		return strDescription;
	}

	public boolean IsDirectory()
	{
		return fDirectory;
	}

	public int compareTo(Object o)
	{
		return toString().compareToIgnoreCase(o.toString());
	}

	public Integer iId;
	public String strName;
	public String strIcon;
	public String strDescription;
	public String strAlias = "";
	public boolean fSelectable;
	public boolean fNeedTranslation;
	/**
	 * Attributes of the object shown, when the popup keeps them.
	 */
	public Hashtable hParams;
	private boolean fDirectory;
}
