package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.OneUserGroupCN;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SimplePropertiesPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The Users top node, built as RootConsoleNode builds it behind the licence check: a user
 * group is created and named, the stand-in's two users are added to it, then one is removed.
 */
public class UserGroupsTest
{
	@Test
	public void UsersAreAddedToAGroupAndRemoved() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Hashtable htTopNode = (Hashtable) ((Hashtable) console.GetHashtableTopNodes().get(Handler.OBJECTTYPE_USERGROUP)).clone();
		Integer oObjectId = (Integer) htTopNode.get(Handler.DB_PARAM_OBJECTID);
		String sName = WidgetLocale.Lookup((String) htTopNode.get(Handler.DB_PARAM_OBJECTNAME));
		htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
		OneUserGroupCN[] users = new OneUserGroupCN[1];
		SwingUtilities.invokeAndWait(() -> {
			users[0] = new OneUserGroupCN(sName, oObjectId, console);
			((ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject()).AddChildNode(users[0], oObjectId, htTopNode);
		});
		AssetDiscoveryTest.Select(console, users[0]);

		SwingUtilities.invokeLater(() -> users[0].actionPerformed(new ActionEvent(users[0], 0, OneUserGroupCN.EVENT_CREATE_GROUP)));
		Window properties = StandInSession.Await(w -> w instanceof SimplePropertiesPopup);
		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(properties, JTextField.class).setText("Sales"));
		DeviceGroupsTest.Click(properties, "event_ok");
		OneUserGroupCN sales = (OneUserGroupCN) AssetDiscoveryTest.Child(console, users[0], "Sales");
		AssetDiscoveryTest.Select(console, sales);

		SwingUtilities.invokeLater(() -> sales.actionPerformed(new ActionEvent(sales, 0, OneUserGroupCN.EVENT_ADD_USER)));
		Window select = StandInSession.Await(w -> w instanceof SelectObjectPopup);
		SwingUtilities.invokeAndWait(() -> ((JToggleButton) DeviceGroupsTest.Button(select, WidgetLocale.Lookup("_TABNAME_ALLATOMS_"))).doClick());
		JTable atoms = DeviceGroupsTest.First(select, JTable.class);
		DeviceGroupsTest.WaitFor(() -> atoms.getRowCount() == 2);
		SwingUtilities.invokeAndWait(() -> atoms.setRowSelectionInterval(0, 1));
		DeviceGroupsTest.Click(select, "event_ok");
		DeviceGroupsTest.WaitFor(() -> Members(sales).size() == 2 && sales.GetChildrenTable().RowSearch("mjones") >= 0);

		int iRow = sales.GetChildrenTable().RowSearch("mjones");
		SwingUtilities.invokeAndWait(() -> sales.GetChildrenTable().SetRowSelectionInterval(iRow, iRow));
		SwingUtilities.invokeLater(() -> sales.actionPerformed(new ActionEvent(sales, 0, OneUserGroupCN.EVENT_REMOVE)));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"))), "event_ok");
		DeviceGroupsTest.WaitFor(() -> Members(sales).size() == 1);
		assertEquals("jsmith", Members(sales).get(0));
		assertTrue(Members(users[0]).contains("Sales"));
	}

	/** The names the group holds, as the store has them. */
	private static Vector<Object> Members(OneUserGroupCN group) throws Exception
	{
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTID, group.GetObjectId());
		params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CHILDREN);
		Vector<Object> vecNames = new Vector<Object>();
		for (Object row : (Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params).getOrDefault(Handler.DB_PARAM_VALUES, new Vector()))
			vecNames.add(((Hashtable) row).get(Handler.DB_PARAM_OBJECTNAME));
		return vecNames;
	}
}
