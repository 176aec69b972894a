/*
 * Runs ThreadRequest objects one at a time. addThread starts a request at once if none is current,
 * and otherwise appends it to a first-in, first-out queue. When the running request reports its
 * end through currentThreadFinish, or is stopped alone, the oldest queued request starts.
 * stopAllThreads stops the current request and every queued one, then empties the queue. The
 * public methods that change state lock the manager, so the current request and the queue change
 * together.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;

import java.util.ArrayList;
import java.util.Iterator;

public class ThreadRequestManager {

	private ArrayList threadQueue = null;
	private ConsoleNodeServices console = null;
	private ThreadRequest currentThread = null;
	
	public ThreadRequestManager(ConsoleNodeServices console) {
		super();
		threadQueue = new ArrayList();
		this.console = console;
	}
	
	public synchronized void addThread( ThreadRequest threadRequest) {
		if (currentThread == null ) {
			currentThread = threadRequest;
			currentThread.start();
		} else {
			threadQueue.add(threadRequest);
		}		
	}

	/**
	 * The thread argument is not checked; any call clears the current request and starts the next
	 * one.
	 */
	public synchronized void currentThreadFinish(Thread thread) {
		currentThread = null;
		unPopAndLaunch();
	}
	
	public boolean stopAllThreads() {
		return stopThread(true);
	}
	
	public boolean stopCurrentThread() {
		return stopThread(false);
	}
	
	/**
	 * Returns true only when a current request existed and was stopped.
	 */
	private synchronized boolean stopThread(boolean stopAll) {
		boolean result = false;
		if (currentThread != null) {
			currentThread.stop();
			currentThread = null;
			result = true;
		}
		if (stopAll) {
			
			Iterator iter = threadQueue.iterator();
			ThreadRequest tempThreadRequest = null;			
			while (iter.hasNext() ) {
				tempThreadRequest = (ThreadRequest)iter.next();
				// Queued requests were never started, so their stop call only invalidates their
				// panes.
				tempThreadRequest.stop();
			}
			threadQueue.clear();
		} else {
			unPopAndLaunch();		
		}
		
		return result;
	}
	
	/**
	 * Called only from synchronized methods, so it runs under the manager's lock.
	 */
	private void unPopAndLaunch() {
		if (threadQueue.size() > 0) {
			currentThread = (ThreadRequest)threadQueue.get(0);
			threadQueue.remove(0);
			currentThread.start();
		}		
	}
	
	public synchronized ThreadRequest getCurrentThread() {
		return currentThread;
	}
	
	public synchronized boolean isThreadRunning() {
		if (currentThread != null) return true;
		else return false;
	}
}
