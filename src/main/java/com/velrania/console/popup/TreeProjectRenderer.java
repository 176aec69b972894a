package com.velrania.console.popup;

import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A specific tree cell renderer to show icons adapted to OSD projects nodes.
 *
 */
class TreeProjectRenderer extends DefaultTreeCellRenderer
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
            String strIcon = "osd/osdproject.png";
            // A leaf with no parent keeps the default project icon. Returning early here avoids
            // calling toString on a null parent.
            if (node.getParent()==null)
            {
                setIcon(IconTable.LoadImageIcon(strIcon));
                return this;
            }
            // A project leaf takes its icon from its parent's category label. These are matched
            // against the localized names, so the labels must come from the same lookup.
            String strNodeParent = node.getParent().toString();
            if (strNodeParent.equals(WidgetLocale.Lookup("CaptureImage")))
            {
                strIcon = "osd/osdprojectcaptureimage.png";
            }
            else if (strNodeParent.equals(WidgetLocale.Lookup("CustomDeploy")))
            {
                strIcon = "osd/osdprojectcustomdeploy.png";
            }
            else if (strNodeParent.equals(WidgetLocale.Lookup("DeploySetup")))
            {
                strIcon = "osd/osdprojectdeploysetup.png";
            }
            else if (strNodeParent.equals(WidgetLocale.Lookup("DeployImage")))
            {
                strIcon = "osd/osdprojectdeployimage.png";
            }
            setIcon(IconTable.LoadImageIcon(strIcon));
        }
        else
        {
            String strIcon = "osd/osdproject.png";
            // A container takes its icon from its own label, falling back to the default project
            // icon when the label is not one of the known categories.
            if (value.toString().equals(WidgetLocale.Lookup("_NODENAME_AVAILABLEPROJECTS_")))
                strIcon = "osd/osdproject.png";
            else if (value.toString().equals(WidgetLocale.Lookup("CaptureImage")))
                strIcon = "osd/osdprojectcaptureimage.png";
            else if (value.toString().equals(WidgetLocale.Lookup("CustomDeploy")))
                strIcon = "osd/osdprojectcustomdeploy.png";
            else if (value.toString().equals(WidgetLocale.Lookup("DeploySetup")))
                strIcon = "osd/osdprojectdeploysetup.png";
            else if (value.toString().equals(WidgetLocale.Lookup("DeployImage")))
                strIcon = "osd/osdprojectdeployimage.png";

            if (expanded)
                strIcon = strIcon;
            else
                strIcon = strIcon;

            setIcon(IconTable.LoadImageIcon(strIcon));
        }
        return this;
    }
}
