package com.ibm.ast.ws.internal.service.policy.ui.utils;

/**
 * Usage: extend this controller class, adding code to the handleTimerEvent method.
 * Call startTimer method to start (or restart) a wait of 700 milliseconds; when the wait
 *   expires without another startTimer call, handleTimerEvent is called and the timer
 *   waits for the next startTimer call.
 * Call killTimer method to end the timer thread.
 */
public abstract class Timer extends Thread {
	private boolean done= false;
	private boolean waiting= true;
	private boolean interrupted= false;
	
	/**
	 * Setting interrupted keeps a pending wait from firing the event before the loop exits.
	 */
	public void killTimer() {
		synchronized (this) {
			done= true;
			interrupted= true;
			notify();
		}
	}
	
	public void startTimer() {
		synchronized (this) {
			interrupted= true;
			waiting= false;
			notify();
		}
	}
	
	@Override
	public void run() {
		// The whole loop holds the monitor; wait() releases it so startTimer and killTimer can get
		// in.
		synchronized (this) {
			while (!done) {
				try {
					if (waiting) {
						wait();
					}
					else {
						// Cleared before waiting so a startTimer call during the 700 ms sets it
						// again and restarts the wait.
						interrupted= false;
						wait(700);
					}
				}
				catch (InterruptedException exc) {
					interrupted= true;
				}
				
				// Reached on timeout only: no startTimer call and no kill came in, so the event
				// fires once and then idles.
				if (!interrupted && !waiting) {
					waiting= true;
					handleTimerEvent();
				}				
			}
		}
	}
	
	abstract public void handleTimerEvent();
}
