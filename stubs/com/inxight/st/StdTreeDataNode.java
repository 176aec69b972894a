// Stand-in for an unavailable commercial library (a hyperbolic tree viewer). Only the members
// this project calls, written from its callers; the tree is shown in a plain panel.
package com.inxight.st;

import java.awt.Color;
import java.awt.Image;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with its label, icon and colours. The client data is the Swing user object. A
 * surrogate node has children that are not loaded yet: the panel asks for them when it is clicked.
 */
public class StdTreeDataNode extends DefaultMutableTreeNode implements TreeDataNode
{
	String text;
	boolean fSurrogate = false;
	Image icon;
	Color nodeColor = Color.white;
	Color textColor = Color.black;
	Color cueColor = Color.white;
	Color cueBackgroundColor = Color.black;
	String tooltipText;
	Link link;

	public StdTreeDataNode(String text)
	{
		super(text);
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	/** The label, whatever the client data is. */
	public String toString()
	{
		return text;
	}

	public Object getNodeClientData()
	{
		return getUserObject();
	}

	public void setSurrogateData(int iData, boolean fSurrogate, String strUrl)
	{
		this.fSurrogate = fSurrogate;
	}

	public void setIcon(Image icon)
	{
		this.icon = icon;
	}

	public void setNodeColor(Color nodeColor)
	{
		this.nodeColor = nodeColor;
	}

	public void setTextColor(Color textColor)
	{
		this.textColor = textColor;
	}

	public void setCueColor(Color cueColor)
	{
		this.cueColor = cueColor;
	}

	public void setCueBackgroundColor(Color cueBackgroundColor)
	{
		this.cueBackgroundColor = cueBackgroundColor;
	}

	public void setTooltipText(String tooltipText)
	{
		this.tooltipText = tooltipText;
	}

	/** The link from this node's parent to it, set when the node is put into a model. */
	public Link getLink()
	{
		return link;
	}
}
