/*
 * Single-field dialog that asks for a bookmark folder name, laid out by AutoDisplayPopup from the
 * given key and header vectors. The caller reads the entry with GetFolderName after the dialog
 * closes.
 */
package com.velrania.console.bookmark;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AutoDisplayPopup;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

public class BookmarksCreateFolderPopup extends AutoDisplayPopup {
    public BookmarksCreateFolderPopup(Vector vResultKey,
                          Vector vResultHeaders,
                          ConsoleNodeServices console)
    {
        super(vResultKey, vResultHeaders, console);
        this.setTitle(WidgetLocale.Lookup("_WINTITLE_CREATEBMFOLDER_POPUP_"));
        CreateAndPlaceObjects();
        this.pack();
        this.CenterWindow();
    }
    
    protected void OkClicked() {
        // Assumes the input field is the second component of the general panel; its value is kept
        // as text.
        AutoDisplayPopup.PopupCollectable collectable = (AutoDisplayPopup.PopupCollectable) this.GetGeneralPanel().getComponent(1);
        strFolderName =  collectable.GetValue().toString();
        this.CloseWindow();
    }
    /**
     * Returns null if OK was never pressed.
     */
    public String  GetFolderName() {
        return strFolderName;
    }
    private String strFolderName;
}
