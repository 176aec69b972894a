package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrania.console.popup.OSDeploymentWizardPopup;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 13: the OS deployment wizard from the toolbar, with the stand-in's agent made an OS
 * deployment manager (as the OS deployment table does). The manager's environment is checked
 * first without the deployment tools path, which the check refuses, then with the paths it needs;
 * the wizard then goes on to the operation type.
 */
public class OsDeploymentTest
{
	@Test
	public void TheWizardChecksTheManagersEnvironmentBeforeGoingOn() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		Hashtable deployer = new Hashtable();
		deployer.put(Handler.AGTMOD_OSD_ATTRNAME, true);
		deployer.put(Handler.AGTMOD_OSD_PARENT_ATTRNAME, 0);
		ObjectTools.SetAttributes(ObjectTools.GetObjectId("agent", Handler.OBJECTTYPE_DEVICE, console), Handler.OBJECTTYPE_DEVICE, deployer, console);

		SwingUtilities.invokeLater(() -> console.actionPerformed(new ActionEvent(console, 0, ConsoleWindow.EVENT_OSD_WIZARD)));
		OSDeploymentWizardPopup wizard = (OSDeploymentWizardPopup) StandInSession.Await(w -> w instanceof OSDeploymentWizardPopup);
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		assertEquals("OSDeploymentModuleConfiguration", wizard.GetCurrentPanel().getName());
		Object config = Member(wizard, OSDeploymentWizardPopup.class, "PanelOSDModuleConfig");
		SwingUtilities.invokeAndWait(() -> {
			JTextField dhcp = (JTextField) Member(config, config.getClass().getSuperclass(), "tfDHCPAddress");
			dhcp.setText("192.168.0.1");
			for (KeyListener listener : dhcp.getKeyListeners())
				listener.keyReleased(new KeyEvent(dhcp, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
		});
		JButton check = (JButton) Member(config, config.getClass().getSuperclass(), "buttonCheckStatus");

		SwingUtilities.invokeLater(check::doClick);
		Window error = StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")));
		StandInSession.Press(error, WidgetLocale.Lookup("_ACTION_CLOSE_"));
		assertFalse(wizard.IsNextButtonEnabled());
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) Member(config, config.getClass().getSuperclass(), "tfAIKPath")).setText("C:\\WAIK");
			((JTextField) Member(config, config.getClass().getSuperclass(), "tfDriverFolder")).setText("C:\\Drivers");
			check.doClick();
		});

		assertTrue(wizard.IsNextButtonEnabled());
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_NEXT_"));
		assertEquals("OSDeploymentOperationType", wizard.GetCurrentPanel().getName());
		StandInSession.Press(wizard, WidgetLocale.Lookup("_ACTION_CANCEL_"));
	}

	private static Object Member(Object object, Class<?> type, String strName)
	{
		try
		{
			Field field = type.getDeclaredField(strName);
			field.setAccessible(true);
			return field.get(object);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
}
