/*
 * Runs JobDelegate work on two queues, each drained by its own low-priority system job. A
 * WorkspaceJob takes delegates whose shouldRunInWorkspace is true, and a plain Job takes the rest.
 * A delegate found in the wrong queue is moved to the other one. Around each run the drainer holds
 * the delegate's rule, and afterwards it queues the secondaryDelegate on the queue it belongs to.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

public class JobRunner {

	public static final JobRunner INSTANCE = new JobRunner();
	
	private Queue<JobDelegate> queue = null;
	private Queue<JobDelegate> nonWorkspaceQueue = null;
	private Job dequeuer = null;
	private Job nonWorkspaceDequeuer = null;

	private JobRunner() {
		
		// queue for work that requires workspace level rule and job execution
	    queue = new ConcurrentLinkedQueue<JobDelegate>();

	    dequeuer = new WorkspaceJob(Messages.MSG_UPDATING_MARKERS) {

			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				Thread t= getThread();
				if (t != null) {
					t.setPriority(Thread.MIN_PRIORITY);
				}
				JobDelegate delegate = null;
				// Polls until the queue is empty, so delegates offered while the loop runs can be
				// handled in the same run.
				while ((delegate = queue.poll()) != null) {
					ISchedulingRule rule = delegate.getRule();
					try {
						if (rule != null) {
							Job.getJobManager().beginRule(rule, monitor);
						}
						if (delegate.shouldRunInWorkspace()) {
							delegate.run();
							// The secondary is queued only after run returns. If run throws, the
							// secondary is skipped, the exception is logged, and the loop moves on
							// to the next delegate.
							JobDelegate secondaryDelegate = delegate.secondaryDelegate;
							if (secondaryDelegate != null) {
								if (secondaryDelegate.shouldRunInWorkspace()) {
									queue(secondaryDelegate);
								} else {
									queueNonWorkspace(secondaryDelegate);
								}
							}
						} else {
							queueNonWorkspace(delegate);
						}
					} catch (Exception e) {
						Activator.getDefault().getLog().log(new Status(Status.ERROR, "com.ibm.ast.ws.jaxws.annotations", e.getMessage(), e));
					} finally {
						if (rule != null) {
							// endRule runs in finally so every beginRule is paired with an
							// endRule, as the job manager requires, even when beginRule or run
							// throws.
							Job.getJobManager().endRule(rule);
						}						
					}
				}
				return Status.OK_STATUS;
			}
	    };
	    dequeuer.setSystem(true);
	    
	    // queue for work that runs outside of a workspace job
	    nonWorkspaceQueue = new ConcurrentLinkedQueue<JobDelegate>();
	    nonWorkspaceDequeuer = new Job(Messages.MSG_UPDATING_MARKERS) {
	    	public IStatus run(IProgressMonitor monitor) {
				Thread t= getThread();
				if (t != null) {
					t.setPriority(Thread.MIN_PRIORITY);
				}
				JobDelegate delegate = null;
				while ((delegate = nonWorkspaceQueue.poll()) != null) {
					ISchedulingRule rule = delegate.getRule();
					try {
						if (rule != null) {
							Job.getJobManager().beginRule(rule, monitor);
						}
						if (delegate.shouldRunInWorkspace()) {
							queue(delegate);
						} else {
							delegate.run();
							JobDelegate secondaryDelegate = delegate.secondaryDelegate;
							if (secondaryDelegate != null) {
								if (secondaryDelegate.shouldRunInWorkspace()) {
									queue(secondaryDelegate);
								} else {
									queueNonWorkspace(secondaryDelegate);
								}
							}
						}
					} catch (Exception e) {
						Activator.getDefault().getLog().log(new Status(Status.ERROR, "com.ibm.ast.ws.jaxws.annotations", e.getMessage(), e));
					} finally {
						if (rule != null) {
							Job.getJobManager().endRule(rule);
						}						
					}
				}
				return Status.OK_STATUS;
			}
	    };
	    nonWorkspaceDequeuer.setSystem(true);
	}

	public void queue(JobDelegate delegate) {
		queue.offer(delegate);
	    // The 1000 ms delay lets several offers collect before a drain. Per Job.schedule, a
	    // drainer that is already running is run again after it finishes.
	    dequeuer.schedule(1000L);
	}

	public void queueNonWorkspace(JobDelegate delegate) {
		nonWorkspaceQueue.offer(delegate);
		nonWorkspaceDequeuer.schedule(1000L);
	}
}
