// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

/** Painting options; only the label length is used by the plain panel. */
public class StdPainter
{
	int maxChars = 0;
	int style;
	boolean fStyle;
	int textSizeMode;

	public void setStyle(int style, boolean fStyle)
	{
		this.style = style;
		this.fStyle = fStyle;
	}

	/** Labels longer than maxChars are cut; 0 keeps them whole. */
	public void setMaxChars(int maxChars)
	{
		this.maxChars = maxChars;
	}

	public void setTextSizeMode(int textSizeMode)
	{
		this.textSizeMode = textSizeMode;
	}
}
