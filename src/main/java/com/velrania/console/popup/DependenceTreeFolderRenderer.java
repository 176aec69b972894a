/*
 * Draws each dependence tree node with its default text and selection colours, then swaps the
 * icon: leaves get the rule image and branches get a folder image.
 */
package com.velrania.console.popup;

import com.velrania.console.utils.IconTable;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class DependenceTreeFolderRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The parent call sets the label text and colours and configures this same component, so
        // the icon must be set after it or the default icon would win.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode nod = (DefaultMutableTreeNode) value;
        if(leaf) {
          setIcon(IconTable.LoadImageIcon("or/oprules.gif"));
        }
        else {
          // Expanded and collapsed folders load the same image.
          setIcon(IconTable.LoadImageIcon(expanded ? "or/folder.gif" : "or/folder.gif"));
        }
        return this;
    }
}
