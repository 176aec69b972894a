package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.velrania.console.nodes.AssetDiscoveryCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.TopologyCN;
import com.velrania.console.popup.AssetDiscoveryWizardPopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.function.BiFunction;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * From behind the licence check, the nodes built as RootConsoleNode builds them: the
 * device topology shows the master and the agent under it; the agent is made a scanner; the scan
 * wizard then opens, and Enter moves it to its next step as Next does.
 */
public class AssetDiscoveryTest
{
	@Test
	public void TopologyScannerAndWizard() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		ConsoleNode[] nodes = new ConsoleNode[2];
		SwingUtilities.invokeAndWait(() -> {
			nodes[0] = new AssetDiscoveryCN(console);
			root.AddChildNode(nodes[0]);
			nodes[1] = new TopologyCN(console, new Integer(0), "");
			root.AddChildNode(nodes[1]);
		});

		ConsoleNode master = Child(console, nodes[1], console.GetMasterName());
		Child(console, master, "agent");

		ConsoleNode scanners = Child(console, nodes[0], WidgetLocale.Lookup("_NODENAME_RISCANNERS_"));
		Select(console, scanners);
		SwingUtilities.invokeLater(() -> scanners.actionPerformed(new ActionEvent(scanners, 0, "event_add_device")));
		Window select = StandInSession.Await(w -> w instanceof SelectObjectPopup);
		JTree tree = DeviceGroupsTest.First(select, JTree.class);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
		DeviceGroupsTest.WaitFor(() -> tree.getRowCount() > 1);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals("agent"))
					tree.setSelectionRow(i);
		});
		DeviceGroupsTest.Click(select, "event_ok");
		Child(console, scanners, "agent");

		Select(console, nodes[0]);
		SwingUtilities.invokeLater(() -> ((AssetDiscoveryCN) nodes[0]).actionPerformed(new ActionEvent(nodes[0], 0, "EVENT_WIZARD")));
		Window wizard = StandInSession.Await(w -> w instanceof AssetDiscoveryWizardPopup);
		assertEquals(1, ((AssetDiscoveryWizardPopup) wizard).GetCurrentStep());
		Component radio = DeviceGroupsTest.First(wizard, JRadioButton.class);
		SwingUtilities.invokeAndWait(() -> ((AssetDiscoveryWizardPopup) wizard).keyPressed(new KeyEvent(radio, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		assertNotEquals(1, ((AssetDiscoveryWizardPopup) wizard).GetCurrentStep());
		DeviceGroupsTest.Click(wizard, "event_cancel");
	}

	/** A device menu entry run on the agent in the topology: the device's primary user, a name with a space, reaches the command as the one argument the entry puts it in. */
	@Test
	public void DeviceMenuEntryTakesTheUserNameAsOneArgument() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		File copy = UserCopyEntry(console, "Copy for user");
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		ConsoleNode[] topology = new ConsoleNode[1];
		SwingUtilities.invokeAndWait(() -> {
			topology[0] = new TopologyCN(console, new Integer(0), "");
			root.AddChildNode(topology[0]);
		});
		ConsoleNode agent = Child(console, Child(console, topology[0], console.GetMasterName()), "agent");
		RunMenuEntry(console, agent, "Copy for user");
		DeviceGroupsTest.WaitFor(copy::exists);
	}

	/**
	 * The agent's primary user set to a name with a space, and a device menu entry of that name that
	 * copies a file to a folder under the device's primary user; returns the copy the entry makes.
	 */
	static File UserCopyEntry(ConsoleWindow console, String strEntry) throws Exception
	{
		File folder = Files.createTempDirectory("menu").toFile();
		File source = File.createTempFile("menu", ".txt");
		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_GROUPNAME, Handler.DB_SYSVAR_GROUP_DEVICE);
		params.put(Handler.DB_PARAM_OBJECTNAME, strEntry);
		params.put(Handler.DB_PARAM_OBJECTID, ((Vector) StandInSession.Server().Perform(Handler.DB_ACTNAME_SYSTEMVARIABLES_CREATE, params).get(Handler.DB_PARAM_OBJECTID)).get(0));
		params.put(Handler.DB_PARAM_NAME, strEntry);
		params.put(Handler.DB_PARAM_VALUE, "cp " + source.getAbsolutePath() + " " + folder.getAbsolutePath() + "/{PrimaryUser}");
		StandInSession.Server().Perform(Handler.DB_ACTNAME_SYSTEMVARIABLES_SET, params);

		Hashtable attrs = new Hashtable();
		attrs.put(Handler.ATTRNAME_PRIMARYUSER, "Jane Doe");
		ObjectTools.SetAttributes(ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console), Handler.OBJECTTYPE_DEVICE, attrs, console);
		return new File(folder, "Jane Doe");
	}

	/** The node selected, then the device menu entry of that name clicked in its customised menu, on the event thread. */
	static void RunMenuEntry(ConsoleWindow console, ConsoleNode node, String strEntry) throws Exception
	{
		Select(console, node);
		SwingUtilities.invokeAndWait(() -> {
			for (Object item : node.GetActionLayer(DynamicActions.ZONE_JTREE_MISC))
				if (item instanceof JMenu)
					for (Component entry : ((JMenu) item).getMenuComponents())
						if (strEntry.equals(((JMenuItem) entry).getActionCommand()))
							((JMenuItem) entry).doClick();
		});
	}

	/** The folder of that type, made by make from its name and id and added under the root as RootConsoleNode adds it, and selected. */
	static <T extends ConsoleNode> T TopNode(ConsoleWindow console, String strType, BiFunction<String, Integer, T> make) throws Exception
	{
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		Hashtable htTopNode = (Hashtable) ((Hashtable) console.GetHashtableTopNodes().get(strType)).clone();
		Integer oObjectId = (Integer) htTopNode.get(Handler.DB_PARAM_OBJECTID);
		String sName = WidgetLocale.Lookup((String) htTopNode.get(Handler.DB_PARAM_OBJECTNAME));
		htTopNode.put(Handler.DB_ATTRNAME_GENERAL_NAME, sName);
		List<T> node = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			node.add(make.apply(sName, oObjectId));
			root.AddChildNode(node.get(0), oObjectId, htTopNode);
		});
		Select(console, node.get(0));
		return node.get(0);
	}

	/**
	 * The node selected as a user clicks it, once the pane shown has redrawn the reload its last command
	 * started (a reload that ends moves the tree's selection back to its node); then waited for until
	 * the node's pane shows, loaded.
	 */
	static void Select(ConsoleWindow console, ConsoleNode node) throws Exception
	{
		DeviceGroupsTest.WaitFor(() -> Shown(console, null));
		SwingUtilities.invokeAndWait(() -> console.GetJTree().setSelectionPath(new TreePath(node.GetJTreeNode().getPath())));
		DeviceGroupsTest.WaitFor(() -> Shown(console, node));
	}

	/**
	 * Whether no reload of the selected node or its pane runs (its thread has ended, and what it handed
	 * to the event thread has been shown) and, if a node is given, that node is selected with its pane showing.
	 */
	static boolean Shown(ConsoleWindow console, ConsoleNode node) throws Exception
	{
		Object[] shown = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			shown[0] = console.GetSelectedConsoleNode();
			shown[1] = shown[0] == null ? null : ((ConsoleNode) shown[0]).GetSelectedPane();
		});
		if (Reloading(shown[0]) || Reloading(shown[1]))
			return false;
		boolean[] fShown = new boolean[1];
		SwingUtilities.invokeAndWait(() -> fShown[0] = node == null || console.GetSelectedConsoleNode() == node && node.GetSelectedPane() != null && node.GetSelectedPane().GetWidget().isShowing());
		return fShown[0];
	}

	/** Whether the reload thread that the object's class (or one it extends) keeps is running. */
	private static boolean Reloading(Object object)
	{
		for (Class<?> type = object == null ? Object.class : object.getClass(); type != Object.class; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.getName().equals("reloadThread") && StandInSession.Member(object, type, "reloadThread") != null && ((Thread) StandInSession.Member(object, type, "reloadThread")).isAlive())
					return true;
		return false;
	}

	/** The node selected, then its child of that name, once it is there. */
	static ConsoleNode Child(ConsoleWindow console, ConsoleNode node, String strName) throws Exception
	{
		Select(console, node);
		ConsoleNode[] child = new ConsoleNode[1];
		DeviceGroupsTest.WaitFor(() -> {
			for (int i = 0; i < node.GetJTreeNode().getChildCount(); i++)
				if (((DefaultMutableTreeNode) node.GetJTreeNode().getChildAt(i)).getUserObject().toString().equals(strName))
					child[0] = (ConsoleNode) ((DefaultMutableTreeNode) node.GetJTreeNode().getChildAt(i)).getUserObject();
			return child[0] != null;
		});
		return child[0];
	}
}
