// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/** A node of a graph model. */
public class StdGraphDataNode extends StdTreeDataNode
{
	public StdGraphDataNode(String text)
	{
		super(text);
	}
}
