package com.ibm.ast.ws.binding.config.ui.dialogs;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

/**
 * An event timer waits a given time after the most recent event before
 * executing a request. Any additional event received within the time
 * window resets the timer.
 *
 */
public class EventTimer {

	/**
	 * Lifecycle of the timer thread. All transitions happen while holding the runSet lock.
	 */
	enum ThreadState {
		starting,	// iniiating thread
		waiting,	// waiting for an event
		timing,		// waiting for timeout
		dying		// timer is stopping
	}
	
	private Set<Runnable> runSet = new HashSet<Runnable>();
	private TimerThread timerThread;
	
	/**
	 * A single shared instance, reference-counted by acquireTimer and releaseTimer.
	 */
	private static EventTimer timerInstance;
	private static int instanceCount;
	
	public synchronized static EventTimer acquireTimer() {
		if (timerInstance == null) {
			timerInstance = new EventTimer();
			instanceCount = 0;
		}
		instanceCount++;
		return timerInstance;
	}
	
	public synchronized static void releaseTimer() {
		instanceCount--;
		// Calling release more often than acquire drives the count below zero, so dispose is never
		// reached again.
		if (instanceCount == 0) {
			timerInstance.dispose();
			timerInstance = null;
		}
	}
	
	private EventTimer() {}
	
	/**
	 * Add a runnable to the set of runnables to process.  If the
	 * runnable exists in the set, no action is taken.
	 * 
	 * @param runnable
	 */
	public void add(Runnable runnable) {
		synchronized (runSet) {
			if (timerThread == null) {
				timerThread = new TimerThread();
				timerThread.start();
			}
			// Waits until the thread has entered its waiting state. A notify sent earlier would be
			// lost, and the runnable would stay queued until the next event.
			while (timerThread.getTimerState() == ThreadState.starting) {
				try {
					runSet.wait(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			runSet.add(runnable);
			// Wakes the thread. While timing, this wakeup cuts the wait short, so the 500 ms delay
			// starts again from the new event.
			runSet.notify();
		}
	}
	
	/**
	 * Dispose any resources allocated by this timer
	 */
	public void dispose() {
		if (timerThread != null) {
			timerThread.stopThread();
		}
	}
	
	private class TimerThread extends Thread {
		
		private ThreadState state = ThreadState.starting;
		private long waitTime = 500L;
		
		public ThreadState getTimerState() {
			return state;
		}
		
		public void stopThread() {
			synchronized(runSet) {
				state = ThreadState.dying;
				runSet.notify();
				// A later add() starts a new thread.
				timerThread = null;
			}
		}
		
		public void run() {
			synchronized(runSet) { 
				while (state != ThreadState.dying) {
					switch (state) {
					case starting:
						state = ThreadState.waiting;
						break;
					case waiting:
						try {
							runSet.wait();
							// A dying state ends the loop without running the queued runnables.
							if (runSet.size() > 0 && state != ThreadState.dying) {
								state = ThreadState.timing;
							}
						} catch (InterruptedException e) {
						}
						break;
					case timing:
						try {
							long timestamp = System.currentTimeMillis();
							runSet.wait(waitTime);
							// if the whole wait time elapsed without a new event, we've timed out
							if (timestamp + waitTime <= System.currentTimeMillis() || state == ThreadState.dying) {
								for (Runnable runnable : runSet) {
									try {
										// Runnables go to the UI thread, because they touch
										// widgets.
										Display.getDefault().asyncExec(runnable);
									} catch (Exception exc) {
										exc.printStackTrace();
									}
								}
								runSet.clear();
								if (state != ThreadState.dying) {
									state = ThreadState.waiting;
								}
								
							}
						} catch (InterruptedException e) {
						}
						break;
					}
				}
			}
		}
	}
}
