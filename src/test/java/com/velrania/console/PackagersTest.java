package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.PackagerBase;
import com.velrania.console.nodes.PackagerRpmCN;
import com.velrania.console.nodes.PackagerTopCustomCN;
import com.velrania.console.nodes.PackagerTopRpmCN;
import com.velrania.console.popup.PackagerRpmEditPopup;
import com.velrania.console.popup.PkgCustomCreatePopup;
import com.velrania.console.popup.PkgFromFileCreatePopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The packagers of the stand-in's agent, built as the package factory node of a device
 * builds them (on the agent's connection). Custom packages are made in the create popup, once
 * refused for an empty name; the packager's list, reloaded just behind its distribution licence
 * check, holds them. An RPM package is made from an rpm file of the device and published, as is
 * one whose name holds a comma. The remote file browser opens a folder whose name holds a comma.
 */
public class PackagersTest
{
	/** The device's folder holds three rpm files, one named with a comma, and a fourth in a folder whose name holds a comma. */
	@BeforeClass
	public static void AgentFiles() throws Exception
	{
		File folder = Files.createTempDirectory("packagers").toFile();
		System.setProperty("standin.agent.folder", folder.getPath());
		for (String strFile : new String[] { "tool.rpm", "lib.rpm", "web, api.rpm", "old, new/app.rpm" })
		{
			new File(folder, strFile).getParentFile().mkdirs();
			new File(folder, strFile).createNewFile();
		}
	}

	@Test
	public void PackagesMadeInTheCustomPackagerAreListed() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		Integer iAgent = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		AgentXmlProxy agent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iAgent, console, "", 0);
		PackagerTopCustomCN custom = new PackagerTopCustomCN(console, agent, "Windows 10", iAgent);
		SwingUtilities.invokeAndWait(() -> root.AddChildNode(custom));
		SwingUtilities.invokeLater(() -> console.GetJTree().setSelectionPath(new TreePath(custom.GetJTreeNode().getPath())));
		CloseLicenceError();

		CreatePackage(custom, "");
		Window warning = StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_")));
		StandInSession.Press(warning, WidgetLocale.Lookup("_ACTION_CLOSE_"));
		Window create = StandInSession.Await(w -> w instanceof PkgCustomCreatePopup);
		DeviceGroupsTest.Click(create, "event_cancel");
		CreatePackage(custom, "Package A");
		CreatePackage(custom, "Package B");

		Method reload = PackagerBase.class.getDeclaredMethod("ReloadChildren");
		reload.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try { reload.invoke(custom); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
		});
		assertEquals(Arrays.asList("Package A", "Package B"), Arrays.stream(custom.GetChildrenNodes()).map(Object::toString).toList());
	}

	/**
	 * An RPM package is made from an rpm file of the device, given another archive type in its
	 * properties, filled with a second rpm file and published: the Packages node then holds it.
	 */
	@Test
	public void AnRpmPackageFilledAndPublishedIsAPackage() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		PackagerRpmCN tool = RpmPackage(console, "tool");

		SwingUtilities.invokeLater(() -> tool.actionPerformed(new ActionEvent(tool, 0, PackagerRpmCN.BASE_EVENT_EDIT_PROPERTIES)));
		Window properties = StandInSession.Await(w -> w instanceof PackagerRpmEditPopup);
		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(properties, JComboBox.class).setSelectedItem("PKG"));
		DeviceGroupsTest.Click(properties, "event_ok");
		SwingUtilities.invokeLater(() -> tool.actionPerformed(new ActionEvent(tool, 0, PackagerRpmCN.EVENT_ADD_FILESTOZIP)));
		PickFile(StandInSession.Await(w -> w instanceof RemoteBrowserPopup), "lib.rpm");
		SwingUtilities.invokeAndWait(() -> tool.actionPerformed(new ActionEvent(tool, 0, PackagerRpmCN.EVENT_PUBLISH_PKG)));
		assertTrue(ObjectTools.GetObjectId("tool", Handler.OBJECTTYPE_OPPKG, console) != 0);
	}

	/** An RPM package made from an rpm file whose name holds a comma is published under that name. */
	@Test
	public void AnRpmPackageWithACommaInItsNameIsPublished() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		PackagerRpmCN web = RpmPackage(console, "web, api");
		SwingUtilities.invokeAndWait(() -> web.actionPerformed(new ActionEvent(web, 0, PackagerRpmCN.EVENT_PUBLISH_PKG)));
		assertTrue(ObjectTools.GetObjectId("web, api", Handler.OBJECTTYPE_OPPKG, console) != 0);
	}

	/** The file browser opens a folder whose name holds a comma and lists its rpm file. */
	@Test
	public void AFolderWithACommaInItsNameIsOpened() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		AgentXmlProxy agent = RemoteAccess.CheckGUIDAndGetRemoteConnection(ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console), console, "", 0);
		RemoteBrowserPopup[] browser = new RemoteBrowserPopup[1];
		SwingUtilities.invokeAndWait(() -> browser[0] = new RemoteBrowserPopup(WidgetLocale.Lookup("_TABNAME_ADDFILE_"), "", console, agent,
			"_NODENAME_AVAILABLEDRIVES_", true, false, false, new Vector(Arrays.asList(".rpm"))));
		JTree tree = DeviceGroupsTest.First(browser[0], JTree.class);
		DefaultMutableTreeNode drive = (DefaultMutableTreeNode) ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(drive.getPath())));
		DefaultMutableTreeNode folder = (DefaultMutableTreeNode) Collections.list(drive.children()).stream().filter(node -> node.toString().equals("old, new")).findFirst().get();
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(folder.getPath())));
		assertEquals(Arrays.asList("app.rpm"), Collections.list(folder.children()).stream().map(Object::toString).toList());
		SwingUtilities.invokeAndWait(browser[0]::dispose);
	}

	/**
	 * The agent's RPM packager, added under the root as the device's package factory adds it, makes
	 * a package from the device's rpm file of that name; the package's node, reloaded, is selected.
	 */
	private static PackagerRpmCN RpmPackage(ConsoleWindow console, String strName) throws Exception
	{
		ConsoleNode root = (ConsoleNode) ((DefaultMutableTreeNode) console.GetJTree().getModel().getRoot()).getUserObject();
		Integer iAgent = ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console);
		AgentXmlProxy agent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iAgent, console, "", 0);
		PackagerTopRpmCN rpm = new PackagerTopRpmCN(console, agent, iAgent);
		SwingUtilities.invokeAndWait(() -> root.AddChildNode(rpm));
		SwingUtilities.invokeLater(() -> console.GetJTree().setSelectionPath(new TreePath(rpm.GetJTreeNode().getPath())));
		CloseLicenceError();

		SwingUtilities.invokeLater(() -> rpm.actionPerformed(new ActionEvent(rpm, 0, PackagerTopRpmCN.EVENT_CREATE_PACKAGE)));
		PickFile(StandInSession.Await(w -> w instanceof PkgFromFileCreatePopup), strName + ".rpm");
		CloseLicenceError();
		Method reload = PackagerBase.class.getDeclaredMethod("ReloadChildren");
		reload.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try { reload.invoke(rpm); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
		});
		PackagerRpmCN rpmPackage = (PackagerRpmCN) Arrays.stream(rpm.GetChildrenNodes()).filter(node -> node.toString().equals(strName)).findFirst().get();
		SwingUtilities.invokeAndWait(() -> console.GetJTree().setSelectionPath(new TreePath(rpmPackage.GetJTreeNode().getPath())));
		return rpmPackage;
	}

	/** Selects the top of a file browser popup, opens the device's drive, selects a file of it and confirms. */
	private static void PickFile(Window browser, String strFile) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = DeviceGroupsTest.First(browser, JTree.class);
			tree.setSelectionRow(0);
			TreeNode drive = ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) drive).getPath()));
			for (int i = 0; i < drive.getChildCount(); i++)
				if (drive.getChildAt(i).toString().equals(strFile))
					tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) drive.getChildAt(i)).getPath()));
		});
		DeviceGroupsTest.Click(browser, "event_ok");
	}

	/** Names a new package in the create popup and confirms it; the packager's refresh then meets the licence check again. */
	private static void CreatePackage(PackagerTopCustomCN custom, String strName) throws Exception
	{
		SwingUtilities.invokeLater(() -> custom.actionPerformed(new ActionEvent(custom, 0, PackagerTopCustomCN.EVENT_CREATE_PACKAGE)));
		Window create = StandInSession.Await(w -> w instanceof PkgCustomCreatePopup);
		SwingUtilities.invokeAndWait(() -> DeviceGroupsTest.First(create, JTextField.class).setText(strName));
		SwingUtilities.invokeLater(DeviceGroupsTest.Button(create, "event_ok")::doClick);
		if (strName.isEmpty())
			return;
		CloseLicenceError();
		DeviceGroupsTest.WaitFor(() -> !create.isShowing());
	}

	/** The packager's table, reloaded, refuses for want of the distribution licence. */
	private static void CloseLicenceError() throws Exception
	{
		Window licence = StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")));
		StandInSession.Press(licence, WidgetLocale.Lookup("_ACTION_CLOSE_"));
	}
}
