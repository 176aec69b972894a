package com.velrania.console.remotecontrol;

import java.awt.DisplayMode;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

import javax.swing.JFrame;

/**
 * Wraps the default screen device for full-screen display.
 */
public class ScreenManager
{
	private GraphicsDevice device;

	public ScreenManager()
	{
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		device = environment.getDefaultScreenDevice();
	}

	public DisplayMode[] getCompatibleDisplayModes() 
	{
		return device.getDisplayModes();
	}
	/**
	 * Returns the first mode, in the caller's order, that the device supports, or null if none is
	 * supported.
	 */
	public DisplayMode findFirstCompatibleMode(DisplayMode modes[]) 
	{

		DisplayMode goodModes[] = device.getDisplayModes();

		for (int i = 0; i < modes.length; i++) 
		{
			for (int j = 0; j < goodModes.length; j++) 
			{
				if (displayModesMatch(modes[i], goodModes[j])) 
				{
					return modes[i];
				}
			}

		}
		return null;
	}
	public DisplayMode getCurrentDisplayMode()
	{
		return device.getDisplayMode();
	}
	/**
	 * Width and height must be equal. Bit depth and refresh rate act as wildcards when either side
	 * is multi or unknown. For example, 1024x768 at 60 Hz matches 1024x768 with an unknown rate.
	 */
	public boolean displayModesMatch(DisplayMode m1, DisplayMode m2) 
	{

		if (m1.getWidth() != m2.getWidth() || m1.getHeight() != m2.getHeight()) 
		{
			return false;
		}

		if (m1.getBitDepth() != DisplayMode.BIT_DEPTH_MULTI
		&& m2.getBitDepth() != DisplayMode.BIT_DEPTH_MULTI
		&& m1.getBitDepth() != m2.getBitDepth()) 
		{
			return false;
		}

		if (m1.getRefreshRate() != DisplayMode.REFRESH_RATE_UNKNOWN
			&& m2.getRefreshRate() != DisplayMode.REFRESH_RATE_UNKNOWN
			&& m1.getRefreshRate() != m2.getRefreshRate()) 
		{
			return false;
		}

		return true;
	}
	public void setFullScreen(DisplayMode displayMode)
	{
		frame = new JFrame();
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setUndecorated(true);
		frame.setIgnoreRepaint(true);
		frame.setResizable(false);

		// The window must be full screen before the display mode can be changed.
		device.setFullScreenWindow(frame);

		// A rejected mode is ignored and the current mode is kept, but the frame is still sized to
		// the requested mode.
		if (displayMode != null && device.isDisplayChangeSupported()) {
			try {
				device.setDisplayMode(displayMode);
			} catch (IllegalArgumentException ex) {
			}
			frame.setSize(displayMode.getWidth(), displayMode.getHeight());
		}
	}

	/**
	 * Valid only after setFullScreen, since frame is null until then.
	 */
	public Image CreateImage (ImageProducer producer)
	{
		return frame.createImage (producer);
	}
	
	public Graphics2D getGraphics() 
	{
		Window window = device.getFullScreenWindow();
		if (window != null) 
		{
			// Requires a buffer strategy to exist on the full-screen window.
			BufferStrategy strategy = window.getBufferStrategy();
			return (Graphics2D)strategy.getDrawGraphics();
		} else 
		{
			return null;
		}
	}
	public void update() 
	{
		Window window = device.getFullScreenWindow();
		if (window != null) 
		{
			BufferStrategy strategy = window.getBufferStrategy();
			// A frame whose buffer contents were lost is skipped rather than shown.
			if (!strategy.contentsLost()) 
			{
				strategy.show();
			}
		}
		Toolkit.getDefaultToolkit().sync();
	}

	public JFrame getFullScreenWindow ()
	{
		return (JFrame)device.getFullScreenWindow ();
	}


	/**
	 * Returns 0 when no window is in full screen.
	 */
	public int getWidth()
	{
		Window window = device.getFullScreenWindow();
		if (window != null) 
		{
			return window.getWidth();
		} else 
		{
			return 0;
		}
	}
	public int getHeight() 
	{
		Window window = device.getFullScreenWindow();
		if (window != null) 
		{
			return window.getHeight();
		} else 
		{
			return 0;
		}
	}
	public void restoreScreen()
	{
		System.out.println ("restoreScreen");
		Window window = device.getFullScreenWindow();
		// Leave full-screen mode before disposing the window.
		device.setFullScreenWindow(null);
		if (window != null) 
		{
			window.dispose();
		}
	}
	public BufferedImage createCompatibleImage(int width, int height, int transparency) 
	{
		Window window = device.getFullScreenWindow();
		if (window != null) 
		{
			GraphicsConfiguration gc = window.getGraphicsConfiguration();
			return gc.createCompatibleImage(width, height, transparency);
		}
		return null;
	}	
	JFrame frame = null;

}
