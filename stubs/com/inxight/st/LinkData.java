// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/** Drawing data of a link: style 0 is a plain line, style 2 a dashed one. */
public class LinkData
{
	int linkStyle = 0;

	public void setLinkStyle(int linkStyle)
	{
		this.linkStyle = linkStyle;
	}
}
