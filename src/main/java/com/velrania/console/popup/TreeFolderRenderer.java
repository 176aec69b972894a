package com.velrania.console.popup;

import com.velrania.console.utils.IconTable;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A specific tree cell renderer to show icons adapted to deployment steps containers and steps.
 *
 */
class TreeFolderRenderer extends DefaultTreeCellRenderer
{
    /**
     * Sets the value of the current tree cell to value. If selected is true, the cell will be drawn as if selected. 
     * If expanded is true the node is currently expanded and if leaf is true the node represets a leaf and if hasFocus 
     * is true the node currently has focus. tree is the JTree the receiver is being configured for. Returns the Component 
     * that the renderer uses to draw the value.
     * 
     * @param tree The JTree.
     * @param value The tree node.
     * @param selected Node selected or not.
     * @param expanded Node expanded or not.
     * @param leaf Node is a leaf or container (tree).
     * @param row The row.
     * @param hasFocus Node has focus or not.
     * 
     * @return the Component that the renderer uses to draw the value.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The base call sets the text, colors and selection look first; only the icon is replaced
        // afterwards.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        
        // Every node in this tree must be a DefaultMutableTreeNode, or this cast throws.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        if (leaf) 
        {
            // Every leaf gets the step icon. Containers get an open or closed folder icon
            // depending on their expanded state.
            setIcon(IconTable.LoadImageIcon("or/steps/step.gif"));
        }
        else
        {
            String strIcon = "";
            if (expanded)
                strIcon = "or/steps/openfolder.gif";
            else
                strIcon = "or/steps/closedfolder.gif";
            setIcon(IconTable.LoadImageIcon(strIcon));
        }
        return this;
    }
}
