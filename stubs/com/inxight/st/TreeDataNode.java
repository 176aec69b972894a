// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/** A node of a tree model, as the project reads it. */
public interface TreeDataNode
{
	String getText();
}
