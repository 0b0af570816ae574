/*
 * Looks up, as a hidden system job, the package fragment root of a Java project that holds a given
 * resource's full workspace path, and keeps it for the caller. The caller builds the job with the
 * project and resource, then schedules it. The root field stays null until run has finished its
 * lookup, so getPackageFragmentRoot should be read only after that.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;

public class FindPackageFragmentJob extends Job {

	private IJavaProject javaProject;
	private IResource resource;
	private IPackageFragmentRoot packageFragmentRoot;
	
	public IPackageFragmentRoot getPackageFragmentRoot() {
		return packageFragmentRoot;
	}

	public FindPackageFragmentJob(IJavaProject javaProject, IResource resource){
		super(FindPackageFragmentJob.class.getName());
		setSystem(true);
		this.javaProject = javaProject;
		this.resource = resource;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		
		try {
			// JDT returns null here when no root of the project matches the path.
			packageFragmentRoot = javaProject.findPackageFragmentRoot(resource.getFullPath()); 
		} catch (JavaModelException e) {
			// The error is both logged and returned as the job's status, and the root stays null.
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
			return StatusUtils.errorStatus(e);
		}

		return Status.OK_STATUS;
	}

}
