// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/**
 * A tree model whose nodes may be linked under several parents. A node linked a second time is
 * shown again, as a copy, under its new parent.
 */
public class StdGraphDataModel extends StdTreeDataModel implements GraphDataModel
{
	/** Links child under parent; IllegalArgumentException if child is above parent. */
	public void addLink(TreeDataNode child, TreeDataNode parent)
	{
		StdTreeDataNode node = (StdTreeDataNode)child;
		if (((StdTreeDataNode)parent).isNodeAncestor(node))
			throw new IllegalArgumentException("the child is an ancestor of the parent");
		if (node.getParent() != null)
			node = (StdTreeDataNode)node.clone();
		insertChildAt(parent, node, ((StdTreeDataNode)parent).getChildCount());
	}

	/** Drops the link from parent to child; IllegalArgumentException if there is none. */
	public void removeChild(TreeDataNode child, TreeDataNode parent)
	{
		((StdTreeDataNode)parent).remove((StdTreeDataNode)child);
	}
}
