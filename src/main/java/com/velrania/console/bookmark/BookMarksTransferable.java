/*
 * Bookmark model object that holds a name, a link-or-folder flag and parent/child links, and also
 * serves as the drag-and-drop payload. add and remove set the parent and child links together. The
 * only supported flavor hands back the object itself, so a drop receives the same instance rather
 * than a copy.
 */
package com.velrania.console.bookmark;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

public class BookMarksTransferable implements Transferable {

    public BookMarksTransferable( String strName,boolean fGender) {
        Children = new Vector();
        this.strName = strName;
        this.fGender = fGender;
    }
    public void  setName(String strName) {
        this.strName = strName;
    }
    public String toString() {
        return strName;
    }
    
    public boolean getGender() {
        return fGender;
    }
    /**
     * True for a link, matching fLeaf; false for a folder, matching fFolder.
     */
    public boolean IsBookmarkLink() {
        return this.getGender();
    }
    public void add(BookMarksTransferable newChild) {
        newChild.setParent( this);
        Children.add(newChild);
    }
    /**
     * Vector.remove uses equals, which this class does not override, so only this exact instance
     * is removed. A child that is not in the list is left out of the list but still loses its
     * parent link.
     */
    public void remove(BookMarksTransferable oOldChild) {
        oOldChild.setParent(null);
        Children.remove(oOldChild);
    }
    public BookMarksTransferable getParent() {
        return Parent;
    }
    public void setParent(BookMarksTransferable  Parent) {
        this.Parent = Parent;    
    }
    public final static boolean fLeaf = true;
    public final static boolean fFolder = !fLeaf ;   

    /**
     * Built from the class, so the flavor's MIME type is the Java serialized-object type, with
     * this class as the representation class.
     */
    public static final DataFlavor infoFlavor = new DataFlavor(com.velrania.console.bookmark.BookMarksTransferable.class, "BookMarksTransferable");
    private String strName = null;
    private boolean fGender = fLeaf;
    private BookMarksTransferable Parent = null;
    private Vector Children = null;

    public boolean isDataFlavorSupported(DataFlavor _flavor) {
        if(_flavor.equals(infoFlavor)) {
            return true;
        } else {
            return false;
        }
    }

    static DataFlavor flavors[] = { infoFlavor };

    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
        if(df.equals(infoFlavor)) {
            return this;
        } else {
            throw new UnsupportedFlavorException(df);
        }
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }
}
