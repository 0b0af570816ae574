package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * A job that schedules the next job of the chain once it is done, so work that needs its output
 * (copying generated files after xjc, for instance) runs after it.
 */
public abstract class ChainedJob extends Job {
	private Job nextJob;

	public ChainedJob(String name) {
		super(name);
		addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				// The next job runs only after an OK result, so a failed or canceled run ends the
				// chain. nextJob is read when the job finishes, so setting it after scheduling
				// still takes effect.
				if (nextJob != null && event.getResult().isOK())
					nextJob.schedule();
			}
		});
	}

	public void setNextJob(Job job) {
		nextJob = job;
	}
}
