package com.velrania.console;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.nodes.AllAdministratorsCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.GlobalSettingsCN;
import com.velrania.console.popup.AdministratorPropertiesPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Job 4: Global settings, built as RootConsoleNode builds it behind the licence check: two
 * administrators are created and named (their login) in their properties, then one is deleted
 * without handing its objects to another.
 */
public class GlobalSettingsTest
{
	@Test
	public void AdministratorsAreCreatedAndDeleted() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		GlobalSettingsCN[] settings = new GlobalSettingsCN[1];
		SwingUtilities.invokeAndWait(() -> {
			settings[0] = new GlobalSettingsCN(console, true);
			((ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject()).AddChildNode(settings[0]);
		});
		AllAdministratorsCN admins = (AllAdministratorsCN) AssetDiscoveryTest.Child(console, settings[0], WidgetLocale.Lookup("_NODENAME_ADMIN_"));
		AssetDiscoveryTest.Select(console, admins);

		for (String strLogin : new String[] { "job4-alice", "job4-bob" })
		{
			SwingUtilities.invokeLater(() -> admins.actionPerformed(new ActionEvent(admins, 0, "create_admin_called")));
			Window properties = StandInSession.Await(w -> w instanceof AdministratorPropertiesPopup);
			SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(properties, JTextField.class).setText(strLogin));
			DeviceGroupsTest.Click(properties, "event_ok");
			DeviceGroupsTest.WaitFor(() -> !properties.isShowing());
		}
		DeviceGroupsTest.WaitFor(() -> Logins().contains("job4-alice") && Logins().contains("job4-bob") && admins.GetChildrenTable().RowSearch("job4-bob") >= 0);

		int iRow = admins.GetChildrenTable().RowSearch("job4-bob");
		SwingUtilities.invokeAndWait(() -> admins.GetChildrenTable().SetRowSelectionInterval(iRow, iRow));
		SwingUtilities.invokeLater(() -> admins.actionPerformed(new ActionEvent(admins, 0, "event_destroy")));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"))), "event_no");
		DeviceGroupsTest.WaitFor(() -> !Logins().contains("job4-bob"));
		assertTrue(Logins().contains("job4-alice"));
		assertFalse(Logins().contains("job4-bob"));
	}

	/** The logins of the administrators, as the store has them. */
	private static Vector<Object> Logins() throws Exception
	{
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
		Vector<Object> vecLogins = new Vector<Object>();
		for (Object row : (Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_LIST, params).getOrDefault(Handler.DB_PARAM_VALUES, new Vector()))
			vecLogins.add(((Hashtable) row).get(Handler.DB_PARAM_OBJECTNAME));
		return vecLogins;
	}
}
