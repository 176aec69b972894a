/*
 * Dialog that bookmarks a console node: the user edits a name and picks a folder in an embedded
 * organize panel. OK then creates a bookmark object, stores the node's identity on it and files it
 * under the chosen folder. OkClicked drives the whole sequence and ends through CloseWindow, which
 * refreshes the bookmarks menu and disposes the dialog. The console node and console services kept
 * from the constructor are used by both the layout and OK.
 */
package com.velrania.console.bookmark;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BookmarksAddBookmarkPopup extends PopupBase {
    public BookmarksAddBookmarkPopup(String title,ConsoleNodeServices console,ConsoleNode consoleNode) {
        super(title, console);
        this.console = console;
        this.consoleNode = consoleNode;
        // A layout failure is only printed; the dialog is still packed and centred with whatever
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
        
        // The main panel is 500x300, with four empty panels on its edges serving as margins around
        // the centre.
        jPanelMain.setLayout(borderLayoutMain);
        jPanelMain.setMinimumSize(new Dimension(500, 300));
        jPanelMain.setPreferredSize(new Dimension(500, 300));
        
        
        jPanelBorderMainCenter.setLayout(borderLayoutCenter);
        
        jPanelMain.add(jPanelBorderRootSouth,  java.awt.BorderLayout.SOUTH);
        jPanelMain.add(jPanelBorderRootWest,  java.awt.BorderLayout.WEST);
        jPanelMain.add(jPanelBorderRootEast,   java.awt.BorderLayout.EAST);
        jPanelMain.add(jPanelBorderRootNorth, java.awt.BorderLayout.NORTH);
        jPanelMain.add(jPanelBorderMainCenter, java.awt.BorderLayout.CENTER);
        jPanelEditBookmakName.setMinimumSize(new Dimension(50, 50));
        jPanelEditBookmakName.setPreferredSize(new Dimension(50, 50));
        jPanelEditBookmakName.setLayout(borderLayoutPanelEditBookmarkName);
        jLabelBookmarkName.setText(WidgetLocale.Lookup("_POPUP_DEFINE_NAME_"));
        jLabelBookmarkName.setMinimumSize(new Dimension(200, 20));
        jPanelEditBookmakName.add(jLabelBookmarkName,  java.awt.BorderLayout.NORTH);
        jPanelEditBookmakName.add(jTextFieldBookmarkName,  java.awt.BorderLayout.CENTER);
        jPanelEditBookmakName.add(jPanelSeparator,  java.awt.BorderLayout.SOUTH);
        jPanelSeparator.setMinimumSize(new Dimension(0, 15));
        jPanelSeparator.setPreferredSize(new Dimension(0, 15));
        // The centre stacks the name editor at the top, with the folder tree below it taking the
        // remaining space.
        jPanelBorderMainCenter.add(jPanelEditBookmakName,  java.awt.BorderLayout.NORTH);
        bookmarkslOrganizeJPanel = new BookmarkslOrganizeJPanel(console);
        jPanelBorderMainCenter.add(bookmarkslOrganizeJPanel,  java.awt.BorderLayout.CENTER);
        // The name starts as the node's display text, so accepting without edits names the
        // bookmark after the node.
        jTextFieldBookmarkName.setText(consoleNode.toString());
       
        this.GetPanel().add(jPanelMain,java.awt.BorderLayout.CENTER);
    }
    public void CloseWindow() {
        console.UpdateBookMarksMenu();
        this.dispose();
    }
    
    protected void OkClicked() {
        String strName = jTextFieldBookmarkName.getText();
        // An empty name creates nothing and only closes the dialog.
        if(!strName.equals("")){
            BookMarksNode oBookMarkFolder = bookmarkslOrganizeJPanel.GetSelectedNode();
            Integer bookmarkId = ObjectTools.CreateObject(strName,Handler.OBJECTTYPE_BOOKMARK,console);
            // A returned id of 0 skips all attribute and relation work.
            if(bookmarkId.intValue() != 0) {
                // The bookmark stores the current admin id, the node's type id and object id, and
                // its parent's id and type id, so the node must have a parent node for these
                // calls.
                Hashtable params = new Hashtable();
                params.put(Handler.DB_PARAM_ADMINID, console.GetCurrentUserId());
                params.put(Handler.DB_ATTRNAME_BOOKMARK_OBJECTTYPE,console.GetObjectTypeID(consoleNode.GetObjectType()));
                params.put(Handler.DB_ATTRNAME_BOOKMARK_OBJECTID,consoleNode.GetObjectId());
                params.put(Handler.DB_ATTRNAME_BOOKMARK_OBJECTPARENTID,consoleNode.GetParentNode().GetObjectId());
                params.put(Handler.DB_ATTRNAME_BOOKMARK_OBJECTPARENTTYPE,console.GetObjectTypeID(consoleNode.GetParentNode().GetObjectType()));
                int iRet = ObjectTools.SetAttributes(bookmarkId,Handler.OBJECTTYPE_BOOKMARK,params,console);
                // The folder relation is made only when SetAttributes returns 0, with the selected
                // folder's iId as its target; otherwise the bookmark is created but not filed
                // under a folder.
                if(iRet == 0) {
                    
                    ObjectTools.CreateRelation(bookmarkId, Handler.OBJECTTYPE_BOOKMARK,Handler.OBJECTTYPE_BOOKMARK_FOLDER,oBookMarkFolder.iId,Handler.DB_RELATION_DIRECTMEMBERS,console  );
                }
                // The menu is refreshed here and again by CloseWindow.
                console.UpdateBookMarksMenu();
            }
        }
        CloseWindow();
    }
    private JPanel jPanelMain = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayoutMain = new BorderLayout();
    private JPanel jPanelBorderRootSouth = new JPanel();
    
    private BorderLayout borderLayoutCenter = new BorderLayout();
    private JPanel jPanelBorderRootWest = new JPanel();
    private JPanel jPanelBorderRootEast = new JPanel();
    private JPanel jPanelBorderMainCenter = new JPanel();
    private JPanel jPanelBorderRootNorth = new JPanel();
    private JPanel jPanelEditBookmakName = new JPanel();
    private JLabel jLabelBookmarkName = new JLabel();
    private JTextField jTextFieldBookmarkName = new JTextField();
    private JPanel jPanelSeparator = new JPanel();
    private BorderLayout borderLayoutPanelEditBookmarkName = new BorderLayout();
    private BookmarkslOrganizeJPanel bookmarkslOrganizeJPanel = null;
    private ConsoleNodeServices console;
    private ConsoleNode consoleNode;
}
