package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.Frame;

/**
 * Remembers the place, size and maximized state of a frame in the administrator's preferences,
 * under the keys prefix + "State", "XPosition", "YPosition", "Width" and "Height" (for the prefix
 * "MainWindow" these are the MAIN_WIN_ keys of ConsoleNodeServices).
 */
public class WindowFramePersistency
{
	private ConsoleNodeServices console;
	private String strPrefix;

	public WindowFramePersistency(ConsoleNodeServices console, String strPrefix)
	{
		this.console = console;
		this.strPrefix = strPrefix;
	}

	public void ApplyFrameFromConfig(Frame frame)
	{
		frame.setBounds(console.GetPreferenceInteger(strPrefix + "XPosition"),
						console.GetPreferenceInteger(strPrefix + "YPosition"),
						console.GetPreferenceInteger(strPrefix + "Width"),
						console.GetPreferenceInteger(strPrefix + "Height"));
		if ("maximized".equals(console.GetPreference(strPrefix + "State")))
			frame.setExtendedState(frame.getExtendedState() | Frame.MAXIMIZED_BOTH);
	}

	public void SaveFrameToConfig(Frame frame)
	{
		boolean fMaximized = (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
		console.SetPreference(strPrefix + "State", fMaximized ? "maximized" : "normal");
		// The bounds of a maximized frame are those of the screen, so the normal ones are kept.
		if (!fMaximized)
		{
			console.SetPreference(strPrefix + "XPosition", String.valueOf(frame.getX()));
			console.SetPreference(strPrefix + "YPosition", String.valueOf(frame.getY()));
			console.SetPreference(strPrefix + "Width", String.valueOf(frame.getWidth()));
			console.SetPreference(strPrefix + "Height", String.valueOf(frame.getHeight()));
		}
	}
}
