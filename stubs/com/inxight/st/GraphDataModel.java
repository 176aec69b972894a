// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/** A tree model whose nodes may be linked under more than one parent. */
public interface GraphDataModel extends TreeDataModel
{
}
