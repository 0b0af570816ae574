/*
 * Uninstall step for the stub JAX-RS library provider. It delegates to
 * IBMJAXRSLibraryUninstallDelegate with the stub container ID, then completes a one-unit progress
 * task.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.v112.migration;

import com.ibm.ast.ws.jaxrs.internal.project.facet.IBMJAXRSLibraryUninstallDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSStubLibraryProviderUninstallOperation extends LibraryProviderOperation {

	public void execute(LibraryProviderOperationConfig config, IProgressMonitor monitor) throws CoreException
	{
	// The single unit of work is counted once the delegate returns, and done is called in the
	// finally block even if worked throws.
	monitor.beginTask("", 1);
    IBMJAXRSLibraryUninstallDelegate.execute(config.getFacetedProject().getProject(), config, monitor, JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID);
	try {
			monitor.worked(1);
		} finally {
			monitor.done();
		}
	}
}
