// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

import java.io.File;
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

	/** Takes the licence and company files; throws when either cannot be found. */
	public void setLicense(Object owner, String licenseFile, String companyFile) throws STLicenseException
	{
		if (licenseFile == null || companyFile == null || !new File(licenseFile).exists() || !new File(companyFile).exists())
			throw new STLicenseException("licence files not found");
	}

	public void setLicense(Object owner, URL license, URL company) throws STLicenseException
	{
		if (license == null || company == null)
			throw new STLicenseException("licence files not found");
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
