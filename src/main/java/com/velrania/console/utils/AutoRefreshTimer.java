/*
 * A single shared Swing timer periodically refreshes the selected console pane, with a second
 * one-second timer advancing a status-bar progress bar. getInstance creates the timer or reuses it
 * with new services and a new status bar, and always returns it stopped, so the caller must call
 * StartTimer. Each firing refreshes when the interval is positive and then restarts, which rereads
 * the interval preference.
 */
package com.velrania.console.utils;

import com.velrania.console.StatusBar;
import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class AutoRefreshTimer extends Timer implements ActionListener
{       
	/**
	 * The delay argument is used only when the instance is first created; on reuse it is ignored.
	 */
	public static synchronized AutoRefreshTimer getInstance(ConsoleNodeServices consoleNodeServices, int intialDelay, StatusBar thisStatusBarAuto) 
	{
		if (instance != null) 
		{
			setNewInformation(consoleNodeServices, thisStatusBarAuto);
		}else
			instance = new AutoRefreshTimer(consoleNodeServices, intialDelay, thisStatusBarAuto);

		instance.StopTimer();
		return instance;
	}

	private AutoRefreshTimer(ConsoleNodeServices consoleNodeServices, int iDelaySec, StatusBar sBar)
	{
		// The delay is given in seconds and converted to milliseconds; the timer listens to
		// itself.
		super(iDelaySec*1000, null);		

		// Set the action listener
		this.addActionListener(this);		
		this.consoleServices = consoleNodeServices;
		this.statusBarAuto = sBar;
		this.currentType = "NormalAutoRefresh";

		// Adds one tick per second up to INEWDELAY; for example, a 30-second interval fills the
		// bar in 30 ticks. If the preference for the current type changes, the timer restarts at
		// once.
		progressBar = new Timer(1000, new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) {

				statusBarAuto.setMaximumProgressBarValue(INEWDELAY);
				int value = statusBarAuto.getProgressBarValue();
				value += 1;
				statusBarAuto.setProgressBarValue(value, INEWDELAY);

				if(  (("NormalAutoRefresh".equals(currentType)) &&
						(INEWDELAY != ((new Integer(consoleServices.GetPreference(
								"AutoRefreshInterval")))).intValue())))
				{
					StopTimer();
					StartTimer();
				}
				if(  (("QuickAutoRefresh".equals(currentType)) &&
						(INEWDELAY != ((new Integer(consoleServices.GetPreference(
								"QuickAutoRefreshInterval")))).intValue())))
				{
					StopTimer();
					StartTimer();
				}
			}
		});		
	}

	/**
	 * These fields are static, so every caller sees the replaced services and status bar.
	 */
	private static void setNewInformation(
			ConsoleNodeServices consoleNodeServices, StatusBar thisStatusBarAuto) 
	{
		consoleServices  = consoleNodeServices;
		statusBarAuto    = thisStatusBarAuto;
	}

	/**
	 * Only "NormalAutoRefresh" and "QuickAutoRefresh" select a preference; any other value leaves
	 * the delay at 0.
	 */
	public void SetTypeOfAutoRefresh(String s )
	{
		currentType = s;
	}

	public synchronized void StartTimer()
	{	
		// During an RC session the timer is not started and the bar is set to its OK color.
		if (consoleServices.GetSelectedConsoleNode().AskChildrenIfRCSession())
		{
			statusBarAuto.setProgressBarColorOK();
			return;
		}
		if (fIsAutoRefresh)
			StopTimerProtected();

		StartTimerProtected();
	}

	private void StartTimerProtected()
	{
		// What is the timer
		iTimerDelay=0;
		fIsAutoRefresh=true;
		if ("NormalAutoRefresh".equals(currentType))
			iTimerDelay = new Integer(consoleServices.GetPreference("AutoRefreshInterval"));
		if ("QuickAutoRefresh".equals(currentType))
			iTimerDelay = new Integer(consoleServices.GetPreference("QuickAutoRefreshInterval"));
		// A positive interval, for example 30, gives a 30000 ms delay. Otherwise the timer fires
		// after DISABLECHECK milliseconds without refreshing, and then rechecks.
		if (iTimerDelay>0)
		{
			setDelay(iTimerDelay*1000);
			setInitialDelay(iTimerDelay*1000);
			INEWDELAY = iTimerDelay;
		}else
		{
			setDelay(DISABLECHECK);
			setInitialDelay(DISABLECHECK);
			INEWDELAY = DISABLECHECK;
		}
		this.statusBarAuto.setProgressBarValue(0);
		if ("NormalAutoRefresh".equals(currentType))
			statusBarAuto.setProgressBarColorNormal();
		if ("QuickAutoRefresh".equals(currentType))
			statusBarAuto.setProgressBarColorQuick();
		progressBar.start();
		start();
	}

	public synchronized void StopTimer()
	{
		StopTimerProtected();
	}

	private void StopTimerProtected()
	{
		stop();
		fIsAutoRefresh=false;
		progressBar.stop();
		statusBarAuto.setProgressBarColorOK();
	}


	/**
	 * Refreshes only when the interval is positive, then restarts so the next cycle picks up any
	 * preference change.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Are we enabled to perform an autorefresh
		if (iTimerDelay > 0)
			consoleServices.RefreshCurrentlySelectedPane();
		
		// Reset the interval
		StartTimer();		
	}

	public		int			GetTimerDelay()			{return iTimerDelay;}

	public 	static	int 			DISABLECHECK 	= 1000;
	public 	static	int 			DISABLECHECKSEC 	= DISABLECHECK/1000;
	/**
	 * Interval last applied in seconds, or DISABLECHECK when refreshing is disabled; it is both
	 * the progress bar maximum and the value compared with the preference.
	 */
	private 		 static	int 			INEWDELAY 		= 0;
	private				int 				iTimerDelay  		= 0;
	public					boolean 	fAutoRefreshTimerInUse 	= false;
	private				Timer				progressBar;
	private static    		ConsoleNodeServices consoleServices;
	private	static			StatusBar		statusBarAuto;
	private					String    		currentType;
	private					boolean 	fIsAutoRefresh 			= false;
	private	static AutoRefreshTimer 	instance = null;
}
