/*
 * Describes one unit of work for JobRunner: its scheduling rule, whether it runs in the workspace
 * job, and its body. An optional secondaryDelegate is queued only after the body returns without
 * throwing. resource is stored for subclasses.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public abstract class JobDelegate {

	protected IResource resource;
	protected JobDelegate secondaryDelegate;
	
	public JobDelegate() {
		this(null, null);
	}
	
	public JobDelegate(IResource r) {
		this(r, null);
	}
	
	public JobDelegate(IResource r, JobDelegate secondaryDelegate) {
		resource = r;
		this.secondaryDelegate = secondaryDelegate;
	}
	
	public JobDelegate(JobDelegate secondaryDelegate) {
		this(null, secondaryDelegate);
	}
	
	public abstract ISchedulingRule getRule();
	public abstract boolean shouldRunInWorkspace();
	public abstract void run() throws CoreException;
}
