/*
 * Install step for the stub JAX-RS library provider; its execute leaves both the project and the
 * progress monitor untouched.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.v112.migration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

/**
 * Paired with JAXRSStubLibraryProviderUninstallOperation, which does the real work on removal.
 */
public class JAXRSStubLibraryProviderInstallOperation extends LibraryProviderOperation {

	// Nothing to install.
	public void execute(LibraryProviderOperationConfig config, IProgressMonitor monitor) throws CoreException
	{
	}
}
