// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/** The link from a parent node to one child; the root's link has no parent. */
public class Link
{
	private final Object parent;
	private final Object child;
	private final LinkData linkData = new LinkData();

	Link(Object parent, Object child)
	{
		this.parent = parent;
		this.child = child;
	}

	public Object getLinkParent()
	{
		return parent;
	}

	public Object getLinkChild()
	{
		return child;
	}

	public LinkData getLinkData()
	{
		return linkData;
	}
}
