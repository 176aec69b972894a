// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

import java.net.URL;
import java.util.Vector;

/** The viewer state of one STPanel2: model, selection, spotlights and layout style. */
public class StarTree
{
	private final STPanel2 panel;
	private final StdPainter painter = new StdPainter();
	private TreeDataModel tree;
	private Object selectedItem;
	final Vector spotlights = new Vector();
	int layoutStyle = 0;

	StarTree(STPanel2 panel)
	{
		this.panel = panel;
	}

	public StdPainter getPainter()
	{
		return painter;
	}

	/** The stand-in holds no licence: it refuses every one it is given. */
	public void setLicense(Object owner, String licenseFile, String companyFile) throws STLicenseException
	{
		throw new STLicenseException("licence refused");
	}

	public void setLicense(Object owner, URL license, URL company) throws STLicenseException
	{
		throw new STLicenseException("licence refused");
	}

	/** Shows a new model; its root is loaded at once when it is a surrogate. */
	public void setTree(TreeDataModel tree)
	{
		this.tree = tree;
		spotlights.clear();
		setSelectedItem(null);
		panel.treeChanged();
	}

	public TreeDataModel getTree()
	{
		return tree;
	}

	public void clearSpotlights()
	{
		spotlights.clear();
	}

	public void addSpotlight(Object node)
	{
		spotlights.add(node);
	}

	public int getLayoutStyle()
	{
		return layoutStyle;
	}

	/** Even styles lay the tree out left to right, odd styles top down. */
	public void setLayoutStyle(int layoutStyle)
	{
		this.layoutStyle = layoutStyle;
	}

	public void clearSelection()
	{
		setSelectedItem(null);
	}

	/** Selects node (null clears); the panel's selectionChanged hears of every change. */
	public void setSelectedItem(Object node)
	{
		Object previous = selectedItem;
		if (previous == node)
			return;
		selectedItem = node;
		panel.selectionChanged(node == null ? new Object[0] : new Object[] {node}, previous == null ? new Object[0] : new Object[] {previous});
		panel.repaint();
	}

	public Object getSelectedItem()
	{
		return selectedItem;
	}
}
