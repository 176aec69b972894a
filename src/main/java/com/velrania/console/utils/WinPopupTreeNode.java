package com.velrania.console.utils;

import javax.swing.tree.DefaultMutableTreeNode;

public class WinPopupTreeNode extends DefaultMutableTreeNode
{
}
