/*
 * Supplies the JAX-RS facet's library provider install operation, whose execute step does no work,
 * so running it leaves the project unchanged.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v9;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperation;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;

public class JAXRSLibraryProviderInstallOperation extends LibraryProviderOperation {

	/**
	 * Ignores both the config and the progress monitor and returns normally, never throwing the
	 * declared CoreException.
	 */
	@Override
	public void execute(final LibraryProviderOperationConfig config, final IProgressMonitor monitor) throws CoreException {
	}
}
