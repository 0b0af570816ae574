/*
 * Runs when the JAXRS stub library provider is removed. It hands the project, the config, the
 * monitor and JAXRS_STUB_LIBRARY_CP_CONTAINER_ID to IBMJAXRSLibraryUninstallDelegate, so the stub
 * container ID, not the plain JAXRS one, is passed.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.migration;

import com.ibm.ast.ws.jaxrs.internal.project.facet.IBMJAXRSLibraryUninstallDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

/**
 *
 * Uninstall operation for the JAXRS stub library provider.
 */
public class JAXRSStubLibraryProviderUninstallOperation extends LibraryProviderOperation {

	public JAXRSStubLibraryProviderUninstallOperation() {
		super();
	}

	@Override
	public void execute(LibraryProviderOperationConfig config, IProgressMonitor monitor)   throws CoreException {

			// One unit of work. The delegate call runs on this same monitor before that unit is
			// reported.
			monitor.beginTask("", 1); //$NON-NLS-1$

			//remove class path entry using old jaxrs
			 IBMJAXRSLibraryUninstallDelegate.execute(config.getFacetedProject().getProject(), config, monitor,JAXRSStubLibraryClasspathContainer.JAXRS_STUB_LIBRARY_CP_CONTAINER_ID);

			try
			{
				monitor.worked(1);
			}
			finally
			{
				// Placed in finally, so the task is closed even if worked throws.
				monitor.done();
			}
	}

}
