package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.remotecontrol.DARemoteControlPanel;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Remote control options, built from the rows DARemoteControlPanel prepares. The panel's ID
 * fields give the index of each row's control in the general panel. On OK the options go to the
 * console preferences; the popup of a disconnected session (mode 1) also sends the
 * auto-disconnect and driver settings to the agent.
 */
public class DARemoteControlPopup extends AutoDisplayPopup
{
	public DARemoteControlPopup(DARemoteControlPanel panel, Vector vecAttributes, Vector vecValues,
			ConsoleNodeServices console, int iMode, boolean fDriverOptionAvailable)
	{
		super(vecAttributes, vecValues, console);
		this.panel = panel;
		this.console = console;
		this.iMode = iMode;
		this.fDriverOptionAvailable = fDriverOptionAvailable;

		CreateAndPlaceObjects();

		// The panel leaves the colour resolution list empty. Index i is stored as
		// "RemoteControlColorRes" and its bit count as "RemoteControlColorResEx", the two forms
		// WrcConnection sends without and with the driver.
		JComboBox comboResolution = (JComboBox)GetField(panel.IDColorResolution);
		for (int i = 0; i < COLOR_RESOLUTIONS.length; i++)
			comboResolution.addItem(WidgetLocale.Lookup(COLOR_RESOLUTIONS[i]));
		comboResolution.setSelectedIndex(console.GetPreferenceInteger(ConsoleNodeServices.PREF_REMOTECONTROL_COLORRES));

		// The time fields are editable only while auto-disconnect is ticked.
		if (iMode == MODE_DISCONNECTED)
		{
			final JCheckBox cbAutoDisconnect = (JCheckBox)GetField(panel.IDDisconnection);
			cbAutoDisconnect.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					((JTextField)GetField(DARemoteControlPopup.this.panel.IDHours)).setEditable(cbAutoDisconnect.isSelected());
					((JTextField)GetField(DARemoteControlPopup.this.panel.IDMinutes)).setEditable(cbAutoDisconnect.isSelected());
					((JTextField)GetField(DARemoteControlPopup.this.panel.IDSeconds)).setEditable(cbAutoDisconnect.isSelected());
				}
			});
		}

		pack();
		CenterWindow();
	}

	protected void OkClicked()
	{
		SavePreference(ConsoleNodeServices.PREF_REMOTECONTROL_WALLPAPER, panel.IDWallpaper);
		SavePreference(ConsoleNodeServices.PREF_REMOTECONTROL_AUTOSCROLL, panel.IDAutoScroll);
		SavePreference(ConsoleNodeServices.PREF_REMOTECONTROL_MKLOCK, panel.IDMouseAndKeybordLock);
		SavePreference(ConsoleNodeServices.PREF_REMOTECONTROL_VIEWONLY, panel.IDViewOnly);
		// The pointer positions and use driver rows exist only when the driver option is available.
		if (fDriverOptionAvailable)
			SavePreference(ConsoleNodeServices.PREF_REMOTECONTROL_GETPOINTERPOSITIONS, panel.IDPointerPositions);
		// The colour scheme choices are automatic, monochrome, color: "0", "1", "2".
		console.SetPreference(ConsoleNodeServices.PREF_REMOTECONTROL_COLOR,
				Integer.toString(((JComboBox)GetField(panel.IDColorSheme)).getSelectedIndex()));
		int iResolution = ((JComboBox)GetField(panel.IDColorResolution)).getSelectedIndex();
		console.SetPreference(ConsoleNodeServices.PREF_REMOTECONTROL_COLORRES, Integer.toString(iResolution));
		console.SetPreference(ConsoleNodeServices.PREF_REMOTECONTROL_COLORRES_EX, Integer.toString(COLOR_BITS[iResolution]));

		if (iMode == MODE_DISCONNECTED)
		{
			SavePreference(ConsoleNodeServices.PREF_REMOTECONTROL_DISPLAYACCELERATION, panel.IDDisplayAcceleration);
			panel.setAutoDisconnect(((JCheckBox)GetField(panel.IDDisconnection)).isSelected());
			panel.setAutoDisconnectHH(((JTextField)GetField(panel.IDHours)).getText());
			panel.setAutoDisconnectMM(((JTextField)GetField(panel.IDMinutes)).getText());
			panel.setAutoDisconnectSS(((JTextField)GetField(panel.IDSeconds)).getText());
			if (fDriverOptionAvailable)
				panel.SetUseDriver(((JCheckBox)GetField(panel.IDUseDriver)).isSelected());
			panel.SetRemoteControlProperties();
		}

		fOkClicked = true;
		CloseWindow();
	}

	/**
	 * @return true once the options were saved with OK.
	 */
	public boolean IsOkClicked()
	{
		return fOkClicked;
	}

	private Component GetField(int iID)
	{
		return GetGeneralPanel().getComponent(iID);
	}

	private void SavePreference(String strKey, int iID)
	{
		console.SetPreference(strKey, Boolean.toString(((JCheckBox)GetField(iID)).isSelected()));
	}

	private static final int MODE_DISCONNECTED = 1;

	/**
	 * Automatic, then the 16 colours, 256 colours and 16 bits of
	 * WrcConnection.GetAdaptedUserPreferenceColor, with their bit counts.
	 */
	private static final String[] COLOR_RESOLUTIONS = { "_POPUP_SELECT_AUTOMATICDETECTION_",
			"_POPUP_SELECT_LOWCOLORS_", "_POPUP_SELECT_MEDIUMCOLORS_", "_POPUP_SELECT_HIGHCOLORS_" };
	private static final int[] COLOR_BITS = { 0, 4, 8, 16 };

	private DARemoteControlPanel panel;
	private ConsoleNodeServices console;
	private int iMode;
	private boolean fDriverOptionAvailable;
	private boolean fOkClicked = false;
}
