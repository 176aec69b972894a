package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.nodes.AllAdministratorsCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.DirectoryServersCN;
import com.velrania.console.nodes.GlobalSettingsCN;
import com.velrania.console.nodes.SystemVariablesCN;
import com.velrania.console.datatable.DataTableSystemVariables;
import com.velrania.console.popup.AdministratorPropertiesPopup;
import com.velrania.console.popup.DirectoryServerBrowserPopup;
import com.velrania.console.popup.DirectoryServerParamsPopup;
import com.velrania.console.popup.SystemVariablesPropertiesPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Global settings, built as RootConsoleNode builds it behind the licence check: two
 * administrators are created and named (their login) in their properties, then one is deleted
 * without handing its objects to another. Then two of the error paths and values it rests on: a
 * login another administrator has is refused (11) and the properties stay open with the error;
 * an Enum system variable is saved as its enumeration's value, not as the text shown. A directory
 * server is browsed (behind its login test) while it is created, then saved with its host.
 */
public class GlobalSettingsTest
{
	@Test
	public void AdministratorsAreCreatedAndDeleted() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		AllAdministratorsCN admins = Administrators(console);

		for (String strLogin : new String[] { "alice", "bob" })
		{
			Window properties = CreateAdministrator(admins, strLogin);
			DeviceGroupsTest.Click(properties, "event_ok");
			DeviceGroupsTest.WaitFor(() -> !properties.isShowing());
		}
		DeviceGroupsTest.WaitFor(() -> Logins().contains("alice") && Logins().contains("bob") && admins.GetChildrenTable().RowSearch("bob") >= 0);

		int iRow = admins.GetChildrenTable().RowSearch("bob");
		SwingUtilities.invokeAndWait(() -> admins.GetChildrenTable().SetRowSelectionInterval(iRow, iRow));
		SwingUtilities.invokeLater(() -> admins.actionPerformed(new ActionEvent(admins, 0, "event_destroy")));
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"))), "event_no");
		DeviceGroupsTest.WaitFor(() -> !Logins().contains("bob"));
		assertTrue(Logins().contains("alice"));
		assertFalse(Logins().contains("bob"));
	}

	@Test
	public void TakenLoginIsRefusedAndPropertiesStayOpen() throws Exception
	{
		AllAdministratorsCN admins = Administrators(StandInSession.Console());
		Window first = CreateAdministrator(admins, "carol");
		DeviceGroupsTest.Click(first, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !first.isShowing());

		Window properties = CreateAdministrator(admins, "carol");
		SwingUtilities.invokeLater(() -> DeviceGroupsTest.Button(properties, "event_ok").doClick());
		Window error = StandInSession.Await(w -> StandInSession.Texts(w).contains(WidgetLocale.Lookup("_ERRORCODE_11_")));
		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(error, JButton.class).doClick());
		DeviceGroupsTest.WaitFor(() -> !error.isShowing());
		assertTrue(properties.isShowing());
		assertEquals(1, Logins().stream().filter("carol"::equals).count());

		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(properties, JTextField.class).setText("dave"));
		DeviceGroupsTest.Click(properties, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !properties.isShowing() && Logins().contains("dave"));
	}

	@Test
	public void EnumSystemVariableIsSavedAsItsValue() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_GROUPNAME, Handler.DB_SYSVAR_GROUP_MAIL);
		params.put(Handler.DB_PARAM_NAME, Handler.DB_SYSVAR_MAIL_AUTHENTICATION);
		params.put(Handler.DB_PARAM_VALUE, "");
		StandInSession.Server().Perform(Handler.DB_ACTNAME_SYSTEMVARIABLES_SET, params);
		SystemVariable.RefreshGroup(Handler.DB_SYSVAR_GROUP_MAIL);
		SystemVariablesCN variables = (SystemVariablesCN) AssetDiscoveryTest.Child(console, Settings(console), WidgetLocale.Lookup("_NODENAME_SYSTEMVARIABLES_"));
		AssetDiscoveryTest.Select(console, variables);
		SwingUtilities.invokeAndWait(() -> variables.SetSelectedPane(Handler.DB_SYSVAR_GROUP_MAIL));
		DataTableSystemVariables mail = (DataTableSystemVariables) variables.GetSelectedPane();
		DeviceGroupsTest.WaitFor(() -> mail.GetRowCount() > 0);

		// The authentication shows its enumeration's first choice: OK saves it.
		SwingUtilities.invokeLater(mail::PropertiesInvoked);
		Window properties = StandInSession.Await(w -> w instanceof SystemVariablesPropertiesPopup);
		DeviceGroupsTest.Click(properties, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !properties.isShowing());
		params.remove(Handler.DB_PARAM_NAME);
		Object value = null;
		for (Object row : (Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_SYSTEMVARIABLES_GET, params).get(Handler.DB_PARAM_VALUES))
			if (((Hashtable) row).get(Handler.DB_PARAM_NAME).equals(Handler.DB_SYSVAR_MAIL_AUTHENTICATION))
				value = ((Hashtable) row).get(Handler.DB_PARAM_VALUE);
		assertEquals("_DB_SYSVAR_MAIL_AUTHENTICATENEVER_", value);
	}

	@Test
	public void DirectoryServerIsBrowsedAndCreated() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		DirectoryServersCN servers = (DirectoryServersCN) AssetDiscoveryTest.Child(console, Settings(console), WidgetLocale.Lookup("_NODENAME_DIRECTORYSERVERS_"));
		AssetDiscoveryTest.Select(console, servers);
		SwingUtilities.invokeLater(() -> servers.actionPerformed(new ActionEvent(servers, 0, "create_dirserver_called")));
		Window properties = StandInSession.Await(w -> w instanceof DirectoryServerParamsPopup);
		SwingUtilities.invokeAndWait(() -> {
			Field(properties, Handler.DB_ATTRNAME_LDAPNAME).setText("directory");
			Field(properties, Handler.DB_ATTRNAME_LDAPHOSTNAME).setText("directory.example.test");
		});
		SwingUtilities.invokeLater(() -> DeviceGroupsTest.Button(properties, WidgetLocale.Lookup("_BROWSE_")).doClick());
		DeviceGroupsTest.Click(StandInSession.Await(w -> w instanceof DirectoryServerBrowserPopup), "event_cancel");
		DeviceGroupsTest.Click(properties, "event_ok");
		DeviceGroupsTest.WaitFor(() -> !properties.isShowing() && servers.GetChildrenTable().RowSearch("directory") >= 0);

		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
		params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DIRECTORYSERVER);
		params.put(Handler.DB_PARAM_OBJECTID, servers.GetChildrenTable().GetRowObjectId(servers.GetChildrenTable().RowSearch("directory")));
		Hashtable values = (Hashtable) ((Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_OBJECT_GETATTR, params).get(Handler.DB_PARAM_VALUES)).get(0);
		assertEquals("directory.example.test", values.get(Handler.DB_ATTRNAME_LDAPHOSTNAME));
	}

	/** The showing text field of that name. */
	private static JTextField Field(Container container, String strName)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof JTextField && component.isShowing() && strName.equals(component.getName()))
				return (JTextField) component;
			if (component instanceof Container && Field((Container) component, strName) != null)
				return Field((Container) component, strName);
		}
		return null;
	}

	/** Global settings, as RootConsoleNode adds it under the root (once). */
	private static synchronized GlobalSettingsCN Settings(ConsoleWindow console) throws Exception
	{
		if (settings == null)
			SwingUtilities.invokeAndWait(() -> {
				settings = new GlobalSettingsCN(console, true);
				((ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject()).AddChildNode(settings);
			});
		return settings;
	}

	private static GlobalSettingsCN settings;

	private static AllAdministratorsCN Administrators(ConsoleWindow console) throws Exception
	{
		AllAdministratorsCN admins = (AllAdministratorsCN) AssetDiscoveryTest.Child(console, Settings(console), WidgetLocale.Lookup("_NODENAME_ADMIN_"));
		AssetDiscoveryTest.Select(console, admins);
		return admins;
	}

	/** Create administrator, and the login typed in the properties that open. */
	private static Window CreateAdministrator(AllAdministratorsCN admins, String strLogin) throws Exception
	{
		SwingUtilities.invokeLater(() -> admins.actionPerformed(new ActionEvent(admins, 0, "create_admin_called")));
		Window properties = StandInSession.Await(w -> w instanceof AdministratorPropertiesPopup);
		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(properties, JTextField.class).setText(strLogin));
		return properties;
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
