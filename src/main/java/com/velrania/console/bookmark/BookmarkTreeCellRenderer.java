/*
 * Tree cell renderer that keeps the default label, colours and selection look but replaces the
 * icon. Links get a bookmark image, and other nodes get an open or closed folder image chosen by
 * their expansion state.
 */
package com.velrania.console.bookmark;

import com.velrania.console.utils.IconTable;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class BookmarkTreeCellRenderer extends DefaultTreeCellRenderer {
    public BookmarkTreeCellRenderer() {
        super();
    }
    
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
        
        super.getTreeCellRendererComponent(tree, value, sel,expanded,leaf, row,hasFocus);
        setIcon(GetCustomIcon(value, expanded));
        return this;
    }

    
    public ImageIcon GetCustomIcon(Object value,boolean expanded) {
        // Every value shown in the tree must be a BookMarksNode, or this cast throws
        // ClassCastException.
        BookMarksNode nodeAct = (BookMarksNode)value;
        
        if (nodeAct.IsBookmarkLink()) {
            return IconTable.LoadImageIcon("bookmark/bookmark.gif");
        }
        // A folder shows the open image while expanded and the closed image while collapsed, even
        // when it has no children.
        return IconTable.LoadImageIcon(expanded?"bookmark/openfolder.gif":"bookmark/closedfolder.gif");
    }
    
}
