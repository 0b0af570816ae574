package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.v112.migration;

import com.ibm.ast.ws.jaxrs.internal.project.facet.IBMJAXRSLibraryUninstallDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

/**
 * This class is responsible for removing the JAX-RS Library container. The
 * actual logic to do this is in IBMJAXRSLibraryUninstallDelegate.
 * 
 */
public class JAXRSLibraryProviderUninstallOperation extends LibraryProviderOperation {
	/**
	 * Removes the JAX-RS Library container from a Dynamic Web Project, if it
	 * exists.
	 */
	@Override
	public void execute(final LibraryProviderOperationConfig config, final IProgressMonitor monitor)
			throws CoreException {
		// One unit of work, reported only after the delegate returns.
		monitor.beginTask("", 1);
		// The container ID passed here decides which container is removed; it must equal the ID
		// that JAXRSLibraryClasspathContainer reports from getPath.
		IBMJAXRSLibraryUninstallDelegate.execute(config.getFacetedProject().getProject(), config, monitor,
				JAXRSLibraryClasspathContainer.JAXRS_LIBRARY_CP_CONTAINER_ID);

		// The finally block makes done run even if worked fails; if the delegate throws, neither
		// runs.
		try {
			monitor.worked(1);
		} finally {

			monitor.done();

		}
	}

}
