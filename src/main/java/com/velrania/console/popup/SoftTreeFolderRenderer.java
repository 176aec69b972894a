/*
 * Renders tree nodes with each node's own icon and appends the node's alias after a space when one
 * is set.
 */
package com.velrania.console.popup;

import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class SoftTreeFolderRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,	boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Every value is cast, so the tree must hold only WinPopupTreeNode nodes.
		WinPopupTreeNode node = (WinPopupTreeNode)value;

		setIcon(IconTable.LoadImageIcon(node.strIcon));

		if (node.strAlias != null && !node.strAlias.isEmpty())
			setText(getText() + " " + node.strAlias);

		return this;
	}
}
