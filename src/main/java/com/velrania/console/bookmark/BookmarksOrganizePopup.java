/*
 * Dialog with only a close button that hosts a BookmarkslOrganizeJPanel for editing bookmark
 * folders, inside resizable 500x300 margins. Both CloseWindow and OkClicked refresh the console's
 * bookmarks menu before disposing, so changes made in the panel show up in the menu.
 */
package com.velrania.console.bookmark;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class BookmarksOrganizePopup extends  PopupBase
{
    
    
    public BookmarksOrganizePopup(String strTitle,ConsoleNodeServices console)
    {
        super(strTitle,CLOSE_BUTTON , console);
        this.console = console;
        // A layout failure is only printed; the dialog is still packed and centred from whatever
        // was built.
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        this.pack();
        this.CenterWindow();
    }
    
    private void jbInit() throws Exception {
        jPanelMain.setLayout(new BorderLayout());
        
        jPanelMain.setMinimumSize(new Dimension(500, 300));
        jPanelMain.setPreferredSize(new Dimension(500, 300));
        
        this.GetPanel().add(jPanelMain,java.awt.BorderLayout.CENTER);
        jPanelMain.add(jPanelBorderRootSouth,  java.awt.BorderLayout.SOUTH);
        jPanelMain.add(jPanelBorderRootWest,  java.awt.BorderLayout.WEST);
        jPanelMain.add(jPanelBorderRootNorth, java.awt.BorderLayout.NORTH);       
        jPanelMain.add(jPanelBorderRootEast,  java.awt.BorderLayout.EAST);      
        // Each dialog builds a fresh organize panel bound to the console services.
        jPanelMain.add(new BookmarkslOrganizeJPanel(console), java.awt.BorderLayout.CENTER);
        this.setResizable(true);
    }
    
    public void CloseWindow() {
            console.UpdateBookMarksMenu();
            this.dispose();
    }
    protected void OkClicked() {
    
        // Refreshes the menu, then CloseWindow refreshes it once more before disposing.
        console.UpdateBookMarksMenu();
        CloseWindow();
    }
    
    private JPanel jPanelMain = new JPanel();
    private JPanel jPanelBorderRootSouth = new JPanel();
    private JPanel jPanelBorderRootWest = new JPanel();
    private JPanel jPanelBorderRootNorth = new JPanel();
 
    private JPanel jPanelBorderRootEast = new JPanel();
 
    
    private ConsoleNodeServices console;
}
