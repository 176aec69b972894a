/*
 * Shows a styled balloon tooltip with a keyword's translated text while the mouse rests on a
 * component. Every constructor calls the same-named setup method, which styles the balloon,
 * resolves the translation and may attach a mouse listener whose enter and exit events call
 * ShowBalloon and HideBalloon. A timer task opens the balloon after a delay, and the shared
 * fMouseExited flag tells it whether the mouse has left in the meantime. Static setters hold the
 * font metrics, wrap width and on/off switch shared by all tips.
 */
package com.velrania.console.utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.java.balloontip.BalloonTip.AttachLocation;
import net.java.balloontip.BalloonTip.Orientation;
import net.java.balloontip.CustomBalloonTip;
import net.java.balloontip.styles.ModernBalloonStyle;

public class BalloonTip
{
	/**
	 * Starts true so that nothing shows until the mouse has entered; the delayed timer task reads
	 * it again before opening or closing the balloon.
	 */
	private boolean fMouseExited=true;
	private JComponent component;
	private Timer timer=null;
	public boolean fAlwaysDisplay=false;
	/**
	 * Global switch for all tips; a tip with fAlwaysDisplay set still shows when this is false.
	 */
	public static boolean fDisplayBalloonTips=false;
	public static int iWidth=0;
	private static FontMetrics fmPlain=null;
	private static FontMetrics fmBold=null;
	private static FontMetrics fmItalic=null;
	private static boolean fLanguageWithoutSpaces=false;
	private static int iAvailableScreenWidth=600;
	private String strKeyword;
	private String strKeywordTranslation;
	private Orientation balloonOrientation = Orientation.LEFT_BELOW;
	private AttachLocation balloonAttachLocation = AttachLocation.ALIGNED;
	private int iVerticalOffset=0;
	
	final Color start	= new Color( 0xbf, 0xd4, 0xe7);
	final Color end		= new Color( 255, 255, 255);
	final Color border	= new Color( 200, 200, 200);
	final ModernBalloonStyle style = new ModernBalloonStyle(10, 10, start, end, border);
	
	public BalloonTip(JComponent component, String strKeyword, boolean fAlwaysDisplay)
	{
		// Constructors without a width pass 80, and all of them call the void method named
		// BalloonTip below rather than another constructor.
		BalloonTip(component, strKeyword, 80, fAlwaysDisplay);
	}	
	public BalloonTip(JComponent component, String strKeyword)
	{
		BalloonTip(component, strKeyword, 80, false);
	}	
	public BalloonTip(JComponent component, String strKeyword, int iWidth)
	{
		BalloonTip(component, strKeyword, iWidth, false);
	}	
	public BalloonTip(JComponent component, String strKeyword, int iWidth, boolean fAlwaysDisplay)
	{
		BalloonTip(component, strKeyword, iWidth, fAlwaysDisplay);
	}	
	
	public void BalloonTip(JComponent component, String strKeyword, int iWidth, boolean fAlwaysDisplay)
	{
		style.setBorderThickness(1);
		String strLangId = new String(WidgetLocale.GetActiveLocaleId());	
		// Anti-aliasing is switched off only when the active locale id is "Japanese".
		boolean fJapanese = strLangId.equals("Japanese") ? true : false;	
		style.enableAntiAliasing(!fJapanese);
		
		this.iWidth = iWidth;
		this.fAlwaysDisplay = fAlwaysDisplay;
		this.component = component;
		this.strKeyword = strKeyword;
		this.strKeywordTranslation = WidgetLocale.ParamLookup(this.strKeyword);
		
		// check for module names and do not register mouse listener
		boolean fModuleName = this.strKeyword.startsWith("_MISC_") && this.strKeyword.endsWith("_MODULE_");
		
		// register mouse listener when info has been found
		if (!strKeywordTranslation.equals(WidgetLocale.Lookup(this.strKeyword)) && !fModuleName)
		{
			// The listener is attached only when ParamLookup and Lookup give different results for
			// the keyword and the keyword is not a _MISC_..._MODULE_ name. This is decided once
			// here, so SetKeyword later changes the text but never adds or removes the listener.
			this.component.addMouseListener(new MouseListener()
			{
				public void mouseClicked(MouseEvent e)
				{
				}

				public void mouseEntered(MouseEvent e)
				{
					ShowBalloon();
				}

				public void mouseExited(MouseEvent e)
				{
					HideBalloon();
				}

				public void mousePressed(MouseEvent e)
				{ 
				}

				public void mouseReleased(MouseEvent e)
				{
				} 
			});
		}
	}

	final long DISPLAY_DELAY = 400;
	protected CustomBalloonTip customBallon;

	/**
	 * display balloon 
	 */
	public void ShowBalloon()
	{
		fMouseExited = false;
		if(BalloonTip.fDisplayBalloonTips || fAlwaysDisplay) 
		{
			// A new Timer is made on each call; HideBalloon cancels it, so the delayed task does
			// not run if the mouse leaves before it starts.
			timer = new Timer();
			timer.schedule(new TimerTask() 
			{
	  			public void run() 
	  			{
	  				String strHtml = StringTools.StringToHtml(strKeywordTranslation, iAvailableScreenWidth, fmPlain, fmBold, fmItalic, fLanguageWithoutSpaces);
					// Widens the target 40 pixels to the left: for a 100x20 component the
					// rectangle spans x from -40 to 100 at y iVerticalOffset, with height 20.
					Rectangle positionRect = new Rectangle(-40, iVerticalOffset, component.getWidth()+40, component.getHeight());
					
	  				// open balloontip (if mouse is not exited meanwhile)
					if (!fMouseExited && customBallon == null)
					{
						// Created only if the mouse is still inside after DISPLAY_DELAY and no
						// balloon is already open, so repeated entries never open a second
						// balloon.
						customBallon = new CustomBalloonTip( component // the target component
										, new JLabel(strHtml) // content of balloon tip
										, positionRect // bounds of the target to point balloon tip at
										, style
										, balloonOrientation // orientation of balloon tip in relation to target
										, balloonAttachLocation // alignment of balloon tip
										, 70
										, 10
										, false// not closable
										);
						customBallon.setPadding(2);
					}
					
					// close balloontip (if mouse is exited meanwhile)
					if (customBallon != null && fMouseExited)
					{
						// Handles an exit that arrives while the balloon is being built on the
						// timer thread.
						customBallon.closeBalloon();
						customBallon = null;
					}
	  			}
			}, DISPLAY_DELAY);
		}
	}
	
	/**
	 * hide balloon 
	 */
	public void HideBalloon()
	{
		fMouseExited=true;
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (customBallon != null)
		{
			customBallon.closeBalloon();
			customBallon = null;
		}
	}
	
	public static void SetFontMetrics(FontMetrics fmPlain, FontMetrics fmBold, FontMetrics fmItalic, boolean fLanguageWithoutSpaces)
	{
		// These values are read each time a balloon's text is built, so they apply to every tip
		// shown afterwards.
		BalloonTip.fmPlain = fmPlain;
		BalloonTip.fmBold = fmBold;
		BalloonTip.fmItalic = fmItalic;
		BalloonTip.fLanguageWithoutSpaces = fLanguageWithoutSpaces;
	}
	
	public static void SetAvailableWidth(int iAvailableScreenWidth)
	{
		BalloonTip.iAvailableScreenWidth = iAvailableScreenWidth;
	}
	
	public void SetKeyword(String strKeyword)
	{
		this.strKeyword = strKeyword;
		this.strKeywordTranslation = WidgetLocale.ParamLookup(this.strKeyword);
	}

	public static  void SetVisible(boolean fDisplay)	
	{
		fDisplayBalloonTips = fDisplay;
	}
	
	public void SetOrientation(Orientation balloonOrientation)	
	{
		// Orientation, attach location and vertical offset are read only when a balloon is next
		// created, so an open balloon keeps its old placement.
		this.balloonOrientation = balloonOrientation;
	}
	public void SetAttachLocation(AttachLocation balloonAttachLocation)	
	{
		this.balloonAttachLocation = balloonAttachLocation;
	}
	public void SetVerticalOffset(int iVerticalOffset)	
	{
		this.iVerticalOffset = iVerticalOffset;
	}
}
