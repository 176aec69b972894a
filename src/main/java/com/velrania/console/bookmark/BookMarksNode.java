/*
 * Bookmark tree node that keeps a BookMarksTransferable model in step with the Swing tree. Adding
 * or removing a child node also links or unlinks the child's user object under this node's user
 * object.
 */
package com.velrania.console.bookmark;

import com.velrania.console.utils.WinPopupTreeNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class BookMarksNode extends WinPopupTreeNode {
    public BookMarksNode(Integer iId,
                         String strName,
                         String strIcon,
                         String strDescription,
                         boolean fSelectable,
                         BookMarksTransferable userobject,boolean fFolder) {
        super(iId,strName,strIcon,strDescription,fSelectable,userobject);

        this.iId = iId;
        this.strIcon = strIcon;
        this.strDescription = strDescription;
        this.fSelectable = fSelectable;      
        this.fHaveChild = fFolder;
    }
    
    /**
     * With any child the node is not a leaf; with none, the fFolder constructor argument decides.
     */
    public boolean isLeaf() {
        if (getChildCount()>0 )
            return false;
        else
            return this.fHaveChild;
    }
    
    public boolean IsBookmarkLink() {
        return ((BookMarksTransferable)(this.getUserObject())).IsBookmarkLink(); 
    }
    /**
     * Overloads the library's add(MutableTreeNode) rather than overriding it, so only calls whose
     * argument is typed as DefaultMutableTreeNode mirror into the model. The child must be a
     * BookMarksNode with a BookMarksTransferable user object.
     */
    public void add(DefaultMutableTreeNode newChild) {
        
        super.add(newChild);
        BookMarksTransferable oNewChild = (BookMarksTransferable)((BookMarksNode)newChild).getUserObject();
        BookMarksTransferable oParent = oNewChild.getParent();
        BookMarksTransferable oMe = (BookMarksTransferable) this.getUserObject();
        oMe.add( oNewChild);
    }
    public void remove(DefaultMutableTreeNode oChild) {
        
        super.remove(oChild);
        BookMarksTransferable oOldChild = (BookMarksTransferable)((BookMarksNode)oChild).getUserObject();
        BookMarksTransferable oMe = (BookMarksTransferable) this.getUserObject();
        // The model link is cut only when this node itself has a parent, so removing a child of
        // the root leaves the root's model children as they were.
        if ( this.parent != null )
            oMe.remove( oOldChild);
    }
    boolean fHaveChild = false;
}
