package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrania.console.bookmark.BookMarksNode;
import com.velrania.console.bookmark.BookmarksAddBookmarkPopup;
import com.velrania.console.bookmark.BookmarksCreateFolderPopup;
import com.velrania.console.bookmark.BookmarksOrganizePopup;
import com.velrania.console.bookmark.DnDJTree;
import com.velrania.console.bookmark.JMenuBookmark;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneDeviceGroupCN;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Bookmarks menu, built as ConsoleWindow builds it behind the licence check. A device
 * group is bookmarked, a folder is made in Organize and the bookmark dropped into it; the
 * bookmark in the folder's menu then opens the group.
 */
public class BookmarksTest
{
	@Test
	public void BookmarkFiledInAFolderOpensItsNode() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		OneDeviceGroupCN devices = DeviceGroupsTest.DevicesNode(console);
		DeviceGroupsTest.CreateGroup(devices, "Group");
		ConsoleNode group = AssetDiscoveryTest.Child(console, devices, "Group");
		AssetDiscoveryTest.Select(console, group);

		Field field = ConsoleWindow.class.getDeclaredField("menuBookmarks");
		field.setAccessible(true);
		JMenuBookmark menu = new JMenuBookmark(WidgetLocale.Lookup("_ACTION_BOOKMARKS_"),
			(Integer) ((Hashtable) console.GetHashtableTopNodes().get(Handler.OBJECTTYPE_BOOKMARK_FOLDER)).get(Handler.DB_PARAM_OBJECTID));
		field.set(console, menu);
		SwingUtilities.invokeAndWait(console::UpdateBookMarksMenu);

		SwingUtilities.invokeLater(Item(menu, "add bookmark")::doClick);
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof BookmarksAddBookmarkPopup), "event_ok");

		SwingUtilities.invokeLater(Item(menu, "organize bookmarks")::doClick);
		Window organize = StandInSession.Await(w -> w instanceof BookmarksOrganizePopup);
		DnDJTree tree = DeviceGroupsTest.First(organize, DnDJTree.class);
		SwingUtilities.invokeAndWait(() -> {
			MouseEvent click = new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3_MASK, 5, 5, 1, true, MouseEvent.BUTTON3);
			for (MouseListener listener : tree.getMouseListeners())
				listener.mouseReleased(click);
		});
		JPopupMenu popupMenu = DeviceGroupsTest.First(StandInSession.Await(w -> DeviceGroupsTest.First(w, JPopupMenu.class) != null), JPopupMenu.class);
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(popupMenu, "_ACTION_CREATE_BMFOLDER_")::doClick);
		Window folderName = StandInSession.Await(w -> w instanceof BookmarksCreateFolderPopup);
		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(folderName, JTextField.class).setText("Folder"));
		DeviceGroupsTest.Click(folderName, "event_ok");
		BookMarksNode root = (BookMarksNode) tree.getModel().getRoot();
		DeviceGroupsTest.WaitFor(() -> Child(root, "Folder") != null);
		assertTrue(tree.UpdateDataBaseRelation(root, Child(root, "Folder"), Child(root, "Group")));
		DeviceGroupsTest.Click(organize, "event_close");

		AssetDiscoveryTest.Select(console, devices);
		SwingUtilities.invokeAndWait(Item((JMenu) Item(menu, "Folder"), "Group")::doClick);
		assertEquals(group.GetObjectId(), console.GetSelectedConsoleNode().GetObjectId());
	}

	/** The menu item of that text or action command. */
	static JMenuItem Item(JMenu menu, String strText)
	{
		for (Component component : menu.getMenuComponents())
			if (component instanceof JMenuItem && (strText.equals(((JMenuItem) component).getText()) || strText.equals(((JMenuItem) component).getActionCommand())))
				return (JMenuItem) component;
		return null;
	}

	static BookMarksNode Child(BookMarksNode node, String strName)
	{
		for (int i = 0; i < node.getChildCount(); i++)
			if (node.getChildAt(i).toString().equals(strName))
				return (BookMarksNode) node.getChildAt(i);
		return null;
	}
}
