package com.velrania.console;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

//==============================================================================
// Class       : HotKeyEventQueue
// Description : Every java.awt.event dispatched by this queue comes here first.
//               The goal of this mechanism is to detect when the user press a key, or move its mouse for instance.
//               Thus one can implement the remotecontrol screen blanker.
//==============================================================================
class HotKeyEventQueue extends EventQueue {
	public HotKeyEventQueue(){
	}

	/**
	 * Only key and mouse events refresh the timestamp before dispatch, so idle time counts from
	 * the last user input.
	 */
	protected void dispatchEvent(AWTEvent ev) {
		if( ev instanceof KeyEvent || ev instanceof MouseEvent)
			latestBlankerEventDate = new Date();
		super.dispatchEvent(ev);
	}

	/**
	 * Set at construction, so idle time before any input counts from queue creation.
	 */
	public Date latestBlankerEventDate = new Date();
}
