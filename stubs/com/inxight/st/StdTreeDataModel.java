// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

import java.util.Enumeration;

/** A tree model kept as Swing tree nodes under one root. */
public class StdTreeDataModel implements TreeDataModel
{
	StdTreeDataNode root;

	public void setRoot(TreeDataNode root)
	{
		this.root = (StdTreeDataNode)root;
		this.root.link = new Link(null, root);
	}

	/** Every node, the root first. */
	public Enumeration getNodes()
	{
		return root.preorderEnumeration();
	}

	public TreeDataNode getNodeData(Object node)
	{
		return (TreeDataNode)node;
	}

	public void insertChildAt(TreeDataNode parent, TreeDataNode child, int index)
	{
		((StdTreeDataNode)parent).insert((StdTreeDataNode)child, index);
		((StdTreeDataNode)child).link = new Link(parent, child);
	}
}
