package com.velrania.console.popup;

import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A specific tree cell renderer to show icons adapted to OSD drivers nodes.
 *
 */
class TreeDriverRenderer extends DefaultTreeCellRenderer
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
            // Leaves always get the driver icon, whatever their parent is.
            setIcon(IconTable.LoadImageIcon("osd/osddriver.png"));
        }
        else
        {
            String strIcon = "osd/osddriver.png";
            // Container nodes are matched by their localized labels, so node names must come from
            // the same lookup.
            if (value.toString().equals(WidgetLocale.Lookup("_NODENAME_AVAILABLEDRIVERS_")))
                strIcon = "osd/osddriver.png";
            else if (value.toString().equals(WidgetLocale.Lookup("_NODENAME_DRIVERSDEPLOYMENT_")))
                strIcon = "osd/osddriverdeployment.png";
            else if (value.toString().equals(WidgetLocale.Lookup("_NODENAME_DRIVERSOS_")))
                strIcon = "osd/osddriversos.png";
            else if (value.toString().equals(WidgetLocale.Lookup("_NODENAME_TAGS_")))
                strIcon = "osd/ObjectTag.png";
            else if (node.getParent() != null)
                if (node.getParent().toString().equals(WidgetLocale.Lookup("_NODENAME_TAGS_")))
                    strIcon = "osd/ObjectTag.png";

            setIcon(IconTable.LoadImageIcon(strIcon));
        }
        return this;
    }
}
