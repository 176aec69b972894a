/*
 * Pairs one request thread with the ConsolePane it serves, so that ThreadRequestManager can start
 * it and, on stop, force the thread to end and mark the pane's data invalid.
 */
package com.velrania.console.utils;

import com.velrania.console.datatable.ConsolePane;

public class ThreadRequest {

	private Thread requestThread = null;
	private ConsolePane  pane = null;
	
	public ThreadRequest() {
	}
	
	public void start() {
		if (requestThread != null) requestThread.start();
	}

	/**
	 * Ends the thread only if it is still alive, then invalidates the pane's data whether or not a
	 * thread was set.
	 */
	public void stop() {		
		if (requestThread != null) {
			System.err.flush();
			try
			{
				// This check only logs by class name; the thread is still stopped below.
				if (requestThread.getClass().getName().indexOf("EventDispatchThread") >= 0) {
					System.err.println("STOP THREAD AWT !!");
					System.err.flush();		
				}
				
				if (requestThread.isAlive()) {
					// Thread.stop raises ThreadDeath in the target thread.
					requestThread.stop();
				}		
			} catch(StopReloadException e) { 
				System.err.println("ThreadRequest.stop() >" + e.getMessage() );
			}
		}
		if (pane != null) pane.InvalidateData();
	}

	public ConsolePane getPane() {
		return pane;
	}

	public void setPane(ConsolePane pane) {
		this.pane = pane;
	}
	
	public Thread getRequestThread() {
		return requestThread;
	}
	
	public void setRequestThread(Thread requestThread) {
		this.requestThread = requestThread;
	}

	/**
	 * Null when no thread has been set.
	 */
	public String getName() {
		if (requestThread != null) return requestThread.getName();
		else return null;
	}
}
