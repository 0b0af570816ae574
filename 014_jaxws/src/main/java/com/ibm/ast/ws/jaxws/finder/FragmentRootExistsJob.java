/*
 * Checks, as a hidden system job, whether a package fragment root exists, and keeps the answer for
 * doesFragmentExist to read once the job has run.
 */
package com.ibm.ast.ws.jaxws.finder;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IPackageFragmentRoot;

public class FragmentRootExistsJob extends Job {

	private IPackageFragmentRoot fragmentRoot;
	private boolean result = false;
	
	public FragmentRootExistsJob(IPackageFragmentRoot fragmentRoot){
		super(FragmentRootExistsJob.class.getName());
		setSystem(true);
		this.fragmentRoot = fragmentRoot;
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// A null root leaves result false, so it counts as not existing.
		if (fragmentRoot != null){
			result = fragmentRoot.exists();
		}
		return Status.OK_STATUS;
	}
	
	public boolean doesFragmentExist(){
		return result;
	}
	
	
}
