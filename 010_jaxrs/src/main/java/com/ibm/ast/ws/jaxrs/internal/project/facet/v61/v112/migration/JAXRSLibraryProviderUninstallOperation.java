/*
 * Uninstall step for the JAX-RS library provider. It hands the project, config, monitor and the
 * JAX-RS container ID to IBMJAXRSLibraryUninstallDelegate, then closes out a one-unit progress
 * task.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.v112.migration;

import com.ibm.ast.ws.jaxrs.internal.project.facet.IBMJAXRSLibraryUninstallDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSLibraryProviderUninstallOperation extends LibraryProviderOperation {

	public void execute(LibraryProviderOperationConfig config, IProgressMonitor monitor) throws CoreException
	{
	monitor.beginTask("", 1);

    // Passing the ID lets the same delegate serve both this provider and the stub provider.
    IBMJAXRSLibraryUninstallDelegate.execute(config.getFacetedProject().getProject(), config, monitor, JAXRSLibraryClasspathContainer.JAXRS_LIBRARY_CP_CONTAINER_ID);
	try {
			monitor.worked(1);
		} finally {
			monitor.done();
		}
	}
}
