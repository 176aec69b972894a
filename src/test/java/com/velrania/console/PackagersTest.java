package com.velrania.console;

import static org.junit.Assert.assertEquals;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.PackagerBase;
import com.velrania.console.nodes.PackagerTopCustomCN;
import com.velrania.console.popup.PkgCustomCreatePopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Job 10: the custom packager of the stand-in's agent, built as the package factory node of a
 * device builds it (on the agent's connection). Packages are made in it with its create popup,
 * once refused for an empty name; the packager's list, reloaded just behind its distribution
 * licence check, holds them.
 */
public class PackagersTest
{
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
		CreatePackage(custom, "Job10 Package A");
		CreatePackage(custom, "Job10 Package B");

		Method reload = PackagerBase.class.getDeclaredMethod("ReloadChildren");
		reload.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try { reload.invoke(custom); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
		});
		assertEquals(Arrays.asList("Job10 Package A", "Job10 Package B"), Arrays.stream(custom.GetChildrenNodes()).map(Object::toString).toList());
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
