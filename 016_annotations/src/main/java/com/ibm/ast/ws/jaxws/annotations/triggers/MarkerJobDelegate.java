/*
 * Base for job delegates that change markers on one resource. Each delegate runs as a workspace
 * operation under the rule factory's marker rule for that resource.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public abstract class MarkerJobDelegate extends JobDelegate {
	public MarkerJobDelegate(IResource resource) {
		super(resource);
	}
	
	@Override
	public ISchedulingRule getRule() {
		return ResourcesPlugin.getWorkspace().getRuleFactory().markerRule(resource);
	}
	
	@Override
	public boolean shouldRunInWorkspace() {
		return true;
	}
}
